/*
 * Holds the state that email handlers share: a connection, the current message, a logger, a
 * value-object factory and a MIME message that subclasses use. The session, transport and store
 * getters fetch from the connection on each call, so they return whatever it holds at that moment.
 * The trace methods here ignore their input.
 */
package com.dalvatec.email.common;

import com.dalvatec.email.vo.EmailMessage;

import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

abstract class EmailHandlerBase {
    
    protected EmailHandlerBase (EmailConnection connection) {
        m_Connection = connection;
    }
    
    public EmailConnection getEmailConnection() {
        return m_Connection;
    }
    
    Session getSession(){
       return m_Connection.getSession();
    }
    Transport getTransport(){
       return m_Connection.getTransport();
    }
    
    Store getStore(){
       return m_Connection.getStore();
    }
    
    void  setLogger (EmailLogger logger) {
        m_Logger = logger;
    }
    
    // Tracing is disabled; these methods intentionally do nothing.
    void trace(Object traceObj) {
    }
    
    void trace(String strKey, Object traceObj) {
    }
    
    public void setEmailMessage(EmailMessage emailMessage) {
        m_EmailMessage = emailMessage;
    }
    
    public EmailMessage getEmailMessage() {
        return m_EmailMessage;
    }
    
   /**
	* Returns a String representation of this object
	*
	* @return a String representation of this object
	*/
	 public String toString()
	 {
		  // Only the connection is printed, followed by a newline. Message, factory and MIME
		  // message are left out.
		  StringBuffer strBuffer = new StringBuffer();
		  strBuffer.append("Connection=").append(getEmailConnection());
		  strBuffer.append("\n");
		  return strBuffer.toString();
	 }
    
  	public void setVOFactory(EmailVOFactory VOFactory) {
         m_VOFactory = VOFactory;
    }
    
    protected EmailMessage m_EmailMessage;
    protected EmailConnection m_Connection;
    private EmailLogger m_Logger;
	protected EmailVOFactory m_VOFactory;
    protected MimeMessage m_Message;
}
