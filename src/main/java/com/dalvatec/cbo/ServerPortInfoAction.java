/*
 * Reads the listen port of the web container endpoint from the WebSphere configuration service
 * inside a privileged action. The endpoint is the secure default host for HTTPS and the plain one
 * otherwise. The action queries every NamedEndPoint, matches it by endPointName and takes the
 * "port" attribute of the first match. Any failure is swallowed, and a warning is printed only
 * while the shared flag is still true. The configuration session is discarded in finally, and the
 * port is returned as a string, or null if not found.
 */
package com.dalvatec.cbo;

import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;

import java.security.PrivilegedAction;
import java.util.Iterator;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

class ServerPortInfoAction implements PrivilegedAction
{
	ConfigService configService = null;

	com.ibm.websphere.management.Session  wasSession = null;

	ObjectName namedEndPointObject = null;

	ObjectName[] ePMatches = null;

	String portNum = null;
	String ePName = null;

	String rqstProtocol = null;

	String webChannelHost = null;

	/**
	 * A single-element array so that several actions built with the same array share one "warn
	 * only once" flag.
	 */
	boolean[] bFirstTimePort = new boolean[]{true};

	public ServerPortInfoAction()
	{
		// The default protocol is HTTP, which selects WC_defaulthost.
		rqstProtocol = "HTTP";
	}

	public ServerPortInfoAction(String rProtocol, boolean[] bFTime)
	{
	  rqstProtocol = rProtocol;
	  bFirstTimePort = bFTime;
	}

	public Object run()
	{
		try
	    {
			// The match is case-insensitive. Any value other than HTTPS, such as "http" or "ftp",
			// selects the non-secure host.
			if (rqstProtocol.toUpperCase().equals("HTTPS"))
			{
				webChannelHost = "WC_defaulthost_secure";
			}
			else
			{
			    webChannelHost = "WC_defaulthost";
			}

			wasSession = new com.ibm.websphere.management.Session();
			configService = ConfigServiceFactory.getConfigService();
			// Uses null for the name, so the pattern matches every NamedEndPoint object.
			namedEndPointObject = ConfigServiceHelper.createObjectName (null, "NamedEndPoint", null);
			ePMatches = configService.queryConfigObjects (wasSession, null, namedEndPointObject, null);

			for (int j=0;j < ePMatches.length;j++)
			{
				ePName = (String)configService.getAttribute(wasSession,ePMatches[j],"endPointName");

				if(ePName.equals(webChannelHost))
				{
					AttributeList endPoint = (AttributeList)configService.getAttribute(wasSession,ePMatches[j],"endPoint");

					Iterator ePIter = endPoint.iterator();

					while(ePIter.hasNext())
					{
						Attribute tempAttr = (Attribute)ePIter.next();
						if(tempAttr.getName().equals("port"))
						{
							portNum = String.valueOf(tempAttr.getValue());
							break;
						}
					}
					// Stops at the first matching endpoint that has a port. A match without a port
					// lets the scan continue.
					if(portNum!=null) break; //We have got what we need
				}
			}
		}
		catch(Throwable t)
		{
			if (bFirstTimePort[0])
			{
				// Cleared on the first failure, so later failures through the same array print
				// nothing.
				bFirstTimePort[0]= false;
				System.out.println("******Warning: Could not get server PMServlet listen port."+CboError.getStackTraceAsString(t));
				System.out.println("Current clarify.env ASC configuration includes WebsphereTrustedUserName="+Application.m_strWebSphereTrustedUserName);
				System.out.println("It is possible to get this exception when security is enabled. Try setting WebsphereTrustedUserName, WebsphereTrustedUserPassword parameters in ASC");
			}
		}
		finally
		{
			// Discards only when both objects were created. An exception from discard is ignored
			// so that it cannot hide the return value.
			if (configService != null && wasSession != null)
			{
				try
				{
					configService.discard(wasSession);
				}
				catch (Throwable t)
				{
					// Nothing more can be done if the session cannot be discarded.
				}
			}
		}
		// Null when no endpoint matched or the lookup failed.
		return portNum;
	}
}
