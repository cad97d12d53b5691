package com.dalvatec.bap;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;

import java.util.Calendar;

/**
 * The KReadBgActionRecords class includes functions to do a query on the database
 * to get all the un-marked action objects. 
 * This is exception safe.
 */

public class KReadBgActionRecords
{

    /** <p>The max number of rows to retrieve</p> */

    private static final int MAX_ROWS_TO_RETRIEVE = 20000;


    /**
     * <p>Call the appropriate functions to query and collect all the BgAction objects 
     * based on the field list and filter criteria passed.</p>
     *
     *
     * @param session    session object.
     * @param strFieldList  Fields to be retrieved from the database.
     * @param strFilterCriteria  Criteria to include in the filter.
     * @param strSortCriteria The sort order of the action objects.
     *
     * @return ActionInfo[] ActionInfo array is returned.
     */

    static ActionInfo[] queryBgAction(Session session, String strFieldList, String strFilterCriteria,
		String strSortCriteria)
    {
        FormContext frm = null;
        ActionInfo[] actionRecords = null;

        int i = 0;

        java.util.Calendar cal = session.getCurrentDate();

        if (strFilterCriteria != null && strFilterCriteria.length() > 0)
        {
            strFilterCriteria = "(action_type>" + 5 + " and (" 
				+ strFilterCriteria + ")" + "and (effective_date<=" 
				+ session.toSQLString(cal, 0, 6)
				+ "))";
        }

        try
        {
	    session.establishOnCurrentThread();
            frm = session.createFormContext();
            Generic boBgAction = frm.createGenericBO("bg_action");
            
            boBgAction.setDataFields(strFieldList);

            boBgAction.setFilter(strFilterCriteria);

            if (BgActionProcessor.DEBUG)
                session.getApp().trace("Igw.Bap.Info", SeverityLevel.DEBUG,
					"*****BAP. Filter criteria :" + strFilterCriteria);

               //Set the sort order before retrieving the records 
                boBgAction.setSortOrder(strSortCriteria);

                boBgAction.setMaxCount(MAX_ROWS_TO_RETRIEVE);

            boBgAction.query();
			
           	int recCount = boBgAction.getCount();

            actionRecords = new ActionInfo[recCount];
						
            int statusFieldCount = 0;

	    for(boBgAction.moveFirst();
                !boBgAction.getEOF(); )
            {
                       String objid = (String) boBgAction.getValue("objid");
                       
                       String strTxId = (String) boBgAction.getValue("transaction_id");
                       
                       String strEvtSeqId = (String) boBgAction.getValue("sequence_id");
                    
					   String serviceName = (String) boBgAction.getValue("service_name");
					   
					   String routingId = (String) boBgAction.getValue("routing_id");
					   
					   String dependentId = (String) boBgAction.getValue("dependent_id");
					   
					   Calendar effectiveDate = (Calendar) boBgAction.getValue("effective_date");
					  
					  String sequenceKey = (String) boBgAction.getValue("sequence_key");
					  
					  String procInstObjid = (String) boBgAction.getValue("proc_inst_id");
					  
					  String groupInstObjid = (String) boBgAction.getValue("group_inst_id");
					  
					  String refRelId = (String) boBgAction.getValue("ref_rel_id");
					  
					  int isProxyReady  = 
					     ((java.lang.Integer) boBgAction.getValue("is_proxy_ready")).intValue();
					     
					  String activityId = (String) boBgAction.getValue("activity_id");
					  
					  String focusObjType = (String) boBgAction.getValue("focus_obj_type");
					  
					  String focusObjid = (boBgAction.getValue("focus_objid")).toString();
					  
					  Calendar createTime = (Calendar) boBgAction.getValue("create_time");
					  
					  int status_code = 
					     ((java.lang.Integer) boBgAction.getValue("status_code")).intValue();
					     
					  Calendar updateTime = (Calendar) boBgAction.getValue("update_time");
					  
					  int submit_count = 
					     ((java.lang.Integer) boBgAction.getValue("submit_count")).intValue();
					  int action_type = 
					     ((java.lang.Integer) boBgAction.getValue("action_type")).intValue();
				  	  int dependency_type = 
					     ((java.lang.Integer) boBgAction.getValue("dependency_type")).intValue();
					     
					  int connCount = 
					     ((java.lang.Integer) boBgAction.getValue("conn_count")).intValue();
					  
					  String logData = (String) boBgAction.getValue("log_data");
					  
					  java.lang.Object rqstInst = boBgAction.getValue("bg_action2rqst_inst");
					  java.lang.Object stepInst = boBgAction.getValue("bg_action2step_inst");
					  String userObjid = (String) boBgAction.getValue("bg_action2user");
					  
					  String rqstInstObjid = null;
					  
					  if (rqstInst != null)
					  {
						rqstInstObjid = rqstInst.toString();
					  }
					  else if (stepInst != null)
					  {
						rqstInstObjid = stepInst.toString();
					  }
					  // create an object of ActionInfo class
					  ActionInfo actionInfo = new ActionInfo(objid, strTxId, strEvtSeqId, serviceName, 
									routingId, dependentId, effectiveDate, sequenceKey,
									activityId, procInstObjid, groupInstObjid, refRelId,
									isProxyReady, focusObjType, focusObjid, createTime, 
									status_code, updateTime, submit_count, connCount, 
								        action_type, dependency_type, rqstInstObjid,logData,
									userObjid);
					// populate the ActionInfo into the array
                    actionRecords[i++] = actionInfo;
					
					boBgAction.moveNext();
             }   
			
			if (BgActionProcessor.DEBUG)
                        session.getApp().trace("Igw.Bap.Info", SeverityLevel.DEBUG,
			"*****BAP. Action records read :" + recCount);
        }
	catch(Throwable t)
	{
             BgActionProcessor.printAndLogException(session, t,
			"BAP-KReadBgActionRecords", "BG_MSG_INTERNAL_EXCEPTION",
			1001, null);
        }
        finally
        {
            if (frm != null)
            {
                try
                {
                    frm.release();
                }
                catch (Exception e2)
                {
                }
            }
        }

        return actionRecords;
    }


 /**
 * Query to determine the user name.
 *
 * @param boCtxt the current BoContext object.
 * @param objid the objid to query for	
 */

    static String queryUserName(BoContext boCtxt, String objid)
    {

        Generic boUser = boCtxt.createGenericBO("user");
        boUser.setFilter("objid=" + objid);
        boUser.setDataFields("login_name");
        boUser.query();
        String retValue = (String) boUser.getFields().getItem("login_name").getValue();
        boUser.release();

        return retValue;

    } // end of queryUserName

}
