package com.dalvatec.daevtpub;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.xmlmetadata.IExternId;
import com.dalvatec.xmlmetadata.IXmdSvcMgr;
import com.dalvatec.xmlmetadata.XmdSvcMgr;

/**
* An implementation of interface IClarifyService.
*/

class KClarifyService implements IClarifyService
{
/**
* Constructor for KClarifyService
* 
*/
    KClarifyService (Session sess)
    {
        m_Session = sess;
        // A new service counts as connected. Only setConnectionStatus changes this flag.
        m_bConnectionStatus = true;
    }

   /**
   * Returns the session object.
   *
   * @return CBO Session object
   */
   public Session getClarifySession () 
   {
       return m_Session;
   }
    
   void setConnectionStatus(boolean val)
   {
       m_bConnectionStatus = val;
   }
   
   boolean getConnectionStatus()
   {
       return m_bConnectionStatus;
   }
    
   /** 
   * Log Record to da_pub_log.
   *
   * @param daevtqObjid type String
   * @param dapubHdrObjid type String
   * @param messageType type int
   * @param messageSource type String
   * @param messageDescription type String
   * @param messageClass type String
   */
   public void logRecord(String daevtqObjid, 
                         String dapubHdrObjid,
                         int messageType, 
                         String messageSource, 
                         String messageDescription,
                         String messageClass) 
    {
        // Passes null additional info, which is stored as an empty string unless the description
        // is longer than 85 characters.
        logRecord(daevtqObjid,dapubHdrObjid, messageType,messageSource,messageDescription,messageClass,null);
    }
    
	/** 
	 * Log Record to da_pub_log.
	 *
	 * @param daevtqObjid type String
    * @param dapubhdrObjid type String
	 * @param messageType type int
	 * @param messageSource type String
	 * @param messageDescription type String
    * @param messageClass type String
    * @param messageAdditionalInfo type String
	*/
    public void logRecord(String daevtqObjid, 
                          String dapubhdrObjid, 
                          int messageType, 
                          String messageSource, 
                          String messageDescription,
                          String messageClass,
                          String messageAdditionalInfo) 
    {
        // Declared outside the try so the form context can be released after a successful update.
        FormContext frm = null;
        String      msgSrc;
		String      msgDesc;
		String      msgClass;
		String      msgAddInfo;
		Field       fld;

        // test for validity of messageType
        if (isValidMessageType(messageType))
		{                      
			try 
			{
				// Each log call uses its own form context, released below, so records do not share
				// unsaved state.
				frm = m_Session.createFormContext();

				Generic logBo = frm.createGenericBO ("da_pub_log");
				logBo.addNew();
				logBo.setValue ("msg_type", messageType);
              
				// Null arguments become empty strings, so every text column gets a value.
				if (messageSource == null ) 
				{
					msgSrc = "";
				}
				else 
				{
					msgSrc = messageSource;
				}
             
				fld=logBo.getFields().getItem("msg_source");
				// Auto-truncate cuts values that are too long for the column instead of letting
				// the update fail.
				fld.setAutoTruncate(true);
				fld.setValue (msgSrc);
             
             
				if (messageDescription == null ) 
				{
					msgDesc = "";
				}
				else 
				{
					msgDesc = messageDescription;
				}

				fld=logBo.getFields().getItem("msg_desc");
				fld.setAutoTruncate(true);
				fld.setValue (msgDesc);
             
				if (messageClass == null ) 
				{
					msgClass = "";
				}
				else
				{
					msgClass = messageClass;
				}
				
				fld=logBo.getFields().getItem("msg_class");
				fld.setAutoTruncate(true);
				fld.setValue (msgClass);
             
				// long descriptions are also kept in full in the additional info
				if( (messageDescription != null) && (messageDescription.length() > 85) )
				{
					// Six spaces separate the full description from the extra info. For example, a
					// 100-character description plus "abc" gives 109 characters. Auto-truncate
					// below may still shorten the result.
					msgAddInfo = messageDescription + "      " + (messageAdditionalInfo != null ? messageAdditionalInfo : "");
					
				}
				else if( messageAdditionalInfo != null )
				{
					msgAddInfo = messageAdditionalInfo;
				}
				else
				{
					msgAddInfo = "";
				}
				
				fld = logBo.getFields().getItem("msg_addnl_info");
				fld.setAutoTruncate(true);
				fld.setValue (msgAddInfo);

				if (daevtqObjid != null ) 
				{
					// Ids are trimmed. A blank or whitespace-only id leaves the record unrelated
					// instead of failing the relate.
					daevtqObjid = daevtqObjid.trim();
					if( daevtqObjid.length() > 0 ) 
						logBo.relateById (daevtqObjid, "dapub_log2daevt_q");
				}
					
                if( dapubhdrObjid != null )
              {
				 dapubhdrObjid = dapubhdrObjid.trim();
				 if( dapubhdrObjid.length() > 0 ) 
					logBo.relateById (dapubhdrObjid, "dapub_log2dapub_hdr");
         }
                
				logBo.update();
			}
			catch (Exception e) 
			{ 
				// Any failure while building or saving the row is wrapped in a CboError
				// (DCE_EXCEPTION_LOG_RECORD), written to the publisher log and rethrown.
				String [] params = new String [1];
				params[0] = e.toString();
				CboError err = new CboError(m_Session, "IClarifyService.logRecord", "DCE_EXCEPTION_LOG_RECORD", 
											params);
				KPublisherUtil.log("Exception occurred while writing da_pub_log" + err.getMessage(), true);
				if (frm != null)
				{
					try
					{
						frm.release();
					}
					catch (Exception releaseEx)
					{
					}
				}
				throw err;
			}

        // Errors during release are ignored, so a record that was already written is not reported
        // as a failure.
        if (frm != null) 
		{
          try 
		  { 
              frm.release();
          } catch (Exception e) 
			{
		 }
        }
    }
    else // messageType is not valid
    {
      // An invalid type is rejected before any session work, and the offending number is carried
      // in the error.
      String [] params = new String [1];
      params[0] = (new Integer(messageType)).toString();
      CboError err = new CboError(m_Session, "KClarifyService.StatusLogger", 
                                  "DCE_ILLEGAL_MESSAGE_TYPE", params);
      KPublisherUtil.log(err.getCompleteInfo(), true);
      
      throw err;
    }
  }

  /**
	 * Returns a instance of IExternId, which can be used to retrieve business
	 * record based on the extern data. 
	 *
	 * @return IExternId instance
	 */
 	public IExternId getExternId() 
	{
		// Created on first use and then reused until close() clears it.
		if( m_IExternId == null ) 
			m_IExternId = XmdSvcMgr.createXmdSvcMgr(m_Session);
			
			return m_IExternId;
  }

  /**
	 * Call this method when you finish using this object. This method 
	 * releases the extern id service and logs out the session.
	 */
	void close() {
		// The extern id service is released before the session it was created from is logged out.
		// Both fields are set to null, so a second close() does nothing. Exceptions are swallowed
		// so close() never throws.
		try {
			if( m_IExternId != null )
				m_IExternId.release();
			m_IExternId = null;
			if( m_Session != null )
				m_Session.logout();
			m_Session = null;
		}
		catch( Exception e ) {}
	}

  @Override
  protected void finalize()
  {
      close();
  }
  
  /**
   * Helper method, to check if the messageType to log is a valid one
   * 
   * @return TRUE if messageType is valid. FALSE otherwise
   */
  boolean isValidMessageType(int messageType)
  {
      // Only these message types can be logged. Any other value makes logRecord throw
      // DCE_ILLEGAL_MESSAGE_TYPE.
      switch (messageType)
      {
          case 0 :
          case 1 :
          case 25 :
          case 50 :
          case 75 :
          case 100 :
          case 150 :
          case 151 :
          case 152 :
              return true;
          default :
              return false;
      }
  }
  

  /*
    This object is used to retrieve extern data. 
  */
  private IXmdSvcMgr m_IExternId = null;   
  private Session m_Session;
  
  //maximum size for message source
  private static final int MAX_SIZE_OF_MSG_SOURCE = 80;
  
  //maximum size for message description 
  private static final int MAX_SIZE_OF_MSG_DESCRIPTION = 255;
  
  //maximum size for message class 
  private static final int MAX_SIZE_OF_MSG_CLASS = 80;
  
  private boolean m_bConnectionStatus;
}
