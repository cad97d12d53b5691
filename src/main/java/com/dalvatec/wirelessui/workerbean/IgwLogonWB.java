package com.dalvatec.wirelessui.workerbean;

import com.dalvatec.cbo.Session;
import com.dalvatec.webframework.LogonBaseWB;

import javax.servlet.http.HttpServletRequest;

public class IgwLogonWB extends LogonBaseWB
{   
	
	/***********************************************************************************************
	* Overriding method to log in the session.
	*************************************************************************************************/
    protected boolean sessionLogin(HttpServletRequest request, Session ClfySession) 
    {
        try 
        {
        	// Set the request encoding from the session's browser charset
        	String m_Charset = (String)ClfySession.getItem("locale.browser_charset") ;
        	request.setCharacterEncoding( m_Charset );
        }
        catch (Exception charException)
        {
        }
        
        
        String strUserName = request.getParameter("__username");
        String strPassword = request.getParameter("__password");
        request.getParameter("Login_To");
        int expirationTime = 0;
       
        // If the UseIgwLogonFlag attribute is set, the session timeout comes from the
        // IgwSessionTimeout attribute.
        try
        {
        	Boolean bIgwLogonFlag = (Boolean)request.getAttribute("UseIgwLogonFlag");
        	if ( bIgwLogonFlag != null && bIgwLogonFlag.booleanValue() == true )
        	{
        		Integer strTimeout = (Integer)request.getAttribute("IgwSessionTimeout");
        		expirationTime = strTimeout.intValue();
			}

	        String strExternalLogonFlag = (String) request.getAttribute("clfyExternalAuthLogonFlag");
	        if(strExternalLogonFlag != null && strExternalLogonFlag.equalsIgnoreCase("true"))
	        	ClfySession.login(strUserName, strPassword, 5, "", 0,
	        			expirationTime, true, null);
	        else
	        	ClfySession.login(strUserName, strPassword, 5, "", 0, expirationTime);
	    
			return true;
        }
        catch (Exception e) 
        {
        	// ignore this failure - it should cause out to return false.
        }
    
        return false;
        
    }	

}
