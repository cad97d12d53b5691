package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Session;
import com.dalvatec.xmlmetadata.IExternId;

public interface IClarifyService
{
    /**
     * Codes passed as messageType to logRecord. Values may be stored with the record, so existing
     * numbers should not change.
     */
    final static int MESSAGE_TYPE_SUCCESS					    = 0;
    final static int MESSAGE_TYPE_REQUEST_RESUBMIT				= 1;
    final static int MESSAGE_TYPE_INFORMATION					= 25;
    final static int MESSAGE_TYPE_WARNING						= 50;
    final static int MESSAGE_TYPE_STATISTICS					= 75;
    final static int MESSAGE_TYPE_CONNECTION_ERROR			    = 100;	
    final static int MESSAGE_TYPE_FAILED						= 150;
    final static int MESSAGE_TYPE_FAILED_WITH_EXCEPTION		    = 151;
    final static int MESSAGE_TYPE_ILLEGAL_JMS_MESSAGE		    = 152;
    
    /**
      * Get the Clarify Session to be used to query the Clarify Database.
      * 
      */
    public Session getClarifySession( );
	
    /**
     * Log the status message in the clarify db.
     * 
     * @param source - Source of the status message.For example KGenericEventProcessor
     * @param objid - objid of the object for which the process is being perfomed. 
     * @param messageType - MESSAGE_TYPE_SUCCESS, MESSAGE_TYPE_FAILED, etc.
     * @param message - Message to be logged.
     * @param status - Status of the object - for example subscriber is "processed", "success", "failed", etc  
     * @param info - Additional Information about the sucess or the failure.
     * 
     */
     void logRecord( String source, String objid, int messageType, String message, 
    		 					String status, String info );
     
     /**
      * Same as the overload above, with the name of the logging class added.
      */
     void logRecord( String source, String objid, int messageType, String message, 
			String status, String info, String className );
     /**
       * Get the XML Metadata ExternID interface
       * 
       */
     public IExternId getExternId( );
     
}
