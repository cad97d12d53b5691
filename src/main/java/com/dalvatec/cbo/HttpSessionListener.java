/*
 * Logs out and releases a held Session when this listener is unbound from an HTTP session, so the
 * container's unbinding drives cleanup. The id and application setters do nothing, and
 * getAppObject always returns null.
 */
package com.dalvatec.cbo;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class HttpSessionListener implements HttpSessionBindingListener {

	public HttpSessionListener()
	{
	}
	public void valueBound( HttpSessionBindingEvent event )
	{
		// do nothing
	}

	public void valueUnbound( HttpSessionBindingEvent event )
	{
		try
		{
			if (m_Session != null)
			{
				try
				{
					m_Session.logout();
				}
				finally
				{
					m_Session.release();
					// Cleared in finally, so a later unbinding skips the session even if logout
					// threw; the outer catch swallows any exception.
					m_Session = null;
				}
			}	
		}
		catch(Exception e) 
		{
		}
	}

	public void setSession (Session mySession)
	{
		m_Session = mySession;
	}
	public Session getSession ()
	{
		return m_Session;
	}

	public void setSessionId(String sessionId)
	{
	}
	public String getSessionId()
	{
		String sessionId = null;
		
		if (m_Session != null)
			sessionId = m_Session.getSessionId();
		return sessionId;
	}
	
	public void setAppObject(Application appObj)
	{
	}
	public Application getAppObject()
	{
		Application appObj = null;
		
		return appObj;
	}

	
	Session m_Session;
	String m_SessionId;
	
}
