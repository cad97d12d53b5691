/*
 * Gives inbound handlers access to the connection's folder, plus a fetch that retries when a
 * message in the batch was removed. Any other failure ends the fetch at once, wrapped in an
 * EmailException.
 */
package com.dalvatec.email.common;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessageRemovedException;

abstract class EmailInboundBase extends EmailHandlerBase{
    
    protected EmailInboundBase(EmailConnection connection) {
        super(connection);
    }
    
    
    protected Folder getFolder() {
        return m_Connection.getFolder();
    }
	
    protected void fetch(Message[] messages,
                       FetchProfile profile)
						                  throws EmailException{
		  MessageRemovedException removedEx = null; 
		  // There are at most ten attempts with 500 ms between them, so the fetch gives up after
		  // about five seconds of removed-message failures.
		  for (int i=0; i<10; i++)
		  {
			try
			{
				m_Connection.getFolder().fetch(messages, profile);
				return;
			}
			catch (MessageRemovedException ex)
			{
			  // Message within batch removed - wait 0.5 seconds then attempt again
				removedEx = ex;
				try
				{
					Thread.sleep(500);
				}
				catch (InterruptedException ie){
					// The interrupt flag is restored so callers can still see the interruption
					// after the exception.
					Thread.currentThread().interrupt();
					throw new EmailException("EmailInboundBase::fetch",removedEx);
				}
			}
			catch (Exception e) {
				throw new EmailException("EmailInboundBase::fetch",e);
			} 
		  }
		  // This is reached only after all ten attempts failed on a removed message, and the last
		  // such exception is wrapped.
		  throw new EmailException("EmailInboundBase::fetch",removedEx);
	  
    }   
    
}
