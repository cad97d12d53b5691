/*
 * Connects through APIConnection instead of JNDI credentials. connect logs into a domain and
 * returns the API ticket as the connection string, and disconnect ends it. createEjbObject and
 * establishEjbOnCurrentThread reconnect with that ticket and reject results of the error info
 * type. createEjbObject takes the naming Context from the API result and hands it to the inherited
 * createEjbObject.
 */
package com.dalvatec.cb2ejb;

import mellano.APILink.accesscontrol.APIAccessInfo;
import mellano.APILink.accesscontrol.APIConnection;

import javax.naming.Context;

public class WsMellano extends EjbAccessor 
{
	public String	connect(String strHostUrl, String strUsr, String strPwd, String strDomain)
		{
		String				strTicket;
		APIAccessInfo		apiInfo;

		strTicket = null;
		apiInfo = null;

		// ----------------------------------------------------------------
		// Use the default domain if none was passed
		// ----------------------------------------------------------------
		if  (strDomain == null || strDomain.length() == 0)
			strDomain = "SUM";

		try
			{
			// Arguments go in the order domain, user, password, host URL. A result of the error
			// type leaves strTicket null, and the check below turns that into a RuntimeException.
			apiInfo = APIConnection.connect(strDomain, strUsr, strPwd, strHostUrl);
			// info type 69 marks an error result
			if (apiInfo.getInfoType() != 69) 
				strTicket = apiInfo.getTicket();
			}
		catch(Throwable t)
			{
			throw new RuntimeException("Connection to server " + strHostUrl + " failed." + t.toString());
			}

		if  (strTicket == null)
			throw new RuntimeException("Connection to server " + strHostUrl + " failed.");
		return strTicket;
		}

	public void 	disconnect(String strHostUrl, String strConn)
		{
		try
			{
			// Failures here are reported with the same connection-failed message used by connect.
			APIConnection.disconnect(strHostUrl, strConn);
			}
		catch(Throwable t)
			{
			throw new RuntimeException("Connection to server " + strHostUrl + " failed." + t.toString());
			}
		}


	public Object createEjbObject(String strHostUrl, String strConn, String JndiHomeName, String proxyHomeClassName, String proxyClassName)
		{
		APIAccessInfo		apiInfo;
		Context				initialContext;

		apiInfo = null;
		initialContext = null;

		try
			{
			// The two-argument connect reopens the session for the given ticket. The Context it
			// carries becomes the JNDI context for the inherited lookup.
			apiInfo = APIConnection.connect(strHostUrl, strConn);
			if (apiInfo.getInfoType() != 69) 	
				initialContext = apiInfo.getContext();
			else
				throw new Exception("APIConnection returned " + apiInfo.getInfo());
			}
		catch(Throwable t)
			{
			throw new RuntimeException("Connection to server " + strHostUrl + " failed." + t.toString());
			}

		return createEjbObject(initialContext, JndiHomeName, proxyHomeClassName, proxyClassName);
		}


	/**
	 * Reconnects with the ticket and discards the result. It returns normally unless the call
	 * fails or the result is of the error type.
	 */
	public void establishEjbOnCurrentThread(String strHostUrl, String strConn)
	{
	APIAccessInfo		apiInfo;
	
	apiInfo = null;

	try {
		apiInfo = APIConnection.connect(strHostUrl, strConn);
		if (apiInfo.getInfoType() == 69) 
			throw new Exception("APIConnection returned " + apiInfo.getInfo());
		}
	catch(Throwable t) {
		throw new RuntimeException("Connection to server " + strHostUrl + " failed." + t.toString());
		}
	}

}
