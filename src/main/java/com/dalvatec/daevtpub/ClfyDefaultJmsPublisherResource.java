/*
 * Tracks whether a JMS resource has been opened: open reads its name from "InitResource", checks
 * that a private connection can be created and removed, then sets a flag that close clears and
 * isOpen reports.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.sam.ConnectionError;
import com.dalvatec.sam.ServerActionMgr;

import java.util.Hashtable;

/*
 *  Sample JMS publisher resource class
 */
public class ClfyDefaultJmsPublisherResource implements IPublisherResource
{
	public synchronized void open(IClarifyService clfyService,Hashtable initConfig)
	{
		// Parse the resource name
		m_strResourceName = (String)initConfig.get("InitResource");
		// A missing "InitResource" entry fails before any connection is attempted.
		if (m_strResourceName == null)
			throw new ConnectionError(clfyService.getClarifySession(), 
									  "ClfyDefaultJmsPublisherResource.open", 
									  "DCE_ILLEGAL_RESOURCE_NAME", null);
		// Create and release a private connection to the resource
		ServerActionMgr.createPrivateConnection(clfyService.getClarifySession(), m_strResourceName);
		ServerActionMgr.removePrivateConnection(clfyService.getClarifySession(), m_strResourceName);
		
		// Reached only after both connection calls return, so a failure there leaves the flag as
		// it was.
		m_Open = true;
	}

	public synchronized void close(IClarifyService clfyService)
	{
		m_Open = false;
	}

	public boolean isOpen()
	{
		return(m_Open);	
	}

	boolean m_Open 				= false;
	String 	m_strResourceName;
	ServerActionMgr m_ServerActionMgr;
}
