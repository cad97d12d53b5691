/*
 * Holds one HTTP session's session object and, when unbound, logs it out and releases it, ignoring
 * errors; doPost stores it under SDKHttpSessionListenerObj and sets its session on every XML
 * request.
 */
package com.dalvatec.wirelessui;

import com.mellano.fesdk.webframework.SDKHttpSessionListener;
import com.dalvatec.cbo.Session;

import javax.servlet.http.HttpSessionBindingEvent;

/**
 * Controller for Integration Gateway Session lifetime object.
 */
public class IgwHttpSessionListener extends SDKHttpSessionListener

{
    // member data
    protected Session m_Session = null;

	public void setSession(Session ClfySession)
    {
        m_Session = ClfySession;
    }

	public Session getSession()
    {
	    return m_Session;
    }
	
    public void valueUnbound(HttpSessionBindingEvent event)
    {
    	if (m_Session != null)
        {
        	try
            {
		    m_Session.logout();
		    m_Session.release();
		    m_Session = null;
            }
            catch (Exception ignore) {}
        }
    }
}
