package com.dalvatec.bap;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

/**
 * Writes rows to da_pub_log.
 */
public class BgLogActions
{
  BgLogActions(){}


  /**
   * Log the status of the engine to the Da Pub Log
   * @param session the session to be used
   * @param logEntryType the log entry type
   * @param nMsgType the message type
   * @param msgDesc the message to be put into the description field of the Pub Log entry
   *
   */


    public static void LogStatus(final Session session,int logEntryType,int nMsgType,String msgCls,String msgDesc,
                                String msgAddlnInfo)
    {
      // logRecord only adds the row to this context. updateAll commits it, and the context is then
      // released.
      BoContext boCtx=session.createBoContext();
      try
      {
      logRecord(boCtx, null, 
                logEntryType, -1, -1, 
                nMsgType, "BAP-Status", msgCls, msgDesc, msgAddlnInfo, 
                0);

      boCtx.updateAll();
      }
      finally
      {
      boCtx.release();
      }
    }

 /**
  * Adds one new da_pub_log row to btx and returns it without committing. The caller must update
  * and release btx.
  */
 public static Generic logRecord(BoContext btx, String strActionObjid, int nLogEntryType,
                                               int fromStatus,int toStatus, int nMsgType, 
																							 String msgSource, String msgClass, String msgDescription,
  																						 String msgAdditionalInfo, int responseTime)
 {
  Generic boDaPubLog=btx.createGenericBO("da_pub_log");
  boDaPubLog.addNew();

  if(msgSource != null)
  {
    // Truncation for msg_source is enabled before its value is set below, and only when a source
    // is given.
    Field fld=boDaPubLog.getFields().getItem("msg_source");
    fld.setAutoTruncate(true);
  }

//
//attach to the Action Log as necessary
//
  if(strActionObjid != null)
  {
    // A null or empty objid leaves the log row unrelated to any action.
    if(strActionObjid.length() > 0)
  	  boDaPubLog.relateById(strActionObjid,"da_pub_log2bg_action");
  }

  boDaPubLog.setValue("log_entry_source",nLogEntryType);
  boDaPubLog.setValue("msg_type",nMsgType);
  boDaPubLog.setValue("from_status_code",fromStatus);
  boDaPubLog.setValue("to_status_code",toStatus);

  // Truncation for msg_desc is always enabled, so long descriptions are cut rather than rejected.
  Field fld=boDaPubLog.getFields().getItem("msg_desc");
  fld.setAutoTruncate(true);


  if(msgClass != null)
    boDaPubLog.setValue("msg_class",msgClass);

  if(msgDescription != null)
    boDaPubLog.setValue("msg_desc",msgDescription);

  if(msgSource != null)
    boDaPubLog.setValue("msg_source",msgSource);

  if(msgAdditionalInfo != null)
    boDaPubLog.setValue("msg_addnl_info",msgAdditionalInfo);
 
  // Always written, so callers with no timing pass 0.
  boDaPubLog.setValue("response_time",responseTime);

  return(boDaPubLog);
}

}
