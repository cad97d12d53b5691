package com.dalvatec.procmgr.webframework;

import javax.servlet.http.HttpServletRequest;

/**
 * The web side of a running process instance. This program runs process instances in the engine
 * and its JMS commands, never within an HTTP request, so there is no current request.
 */
public class ProcessInstance
{
	public static HttpServletRequest getHttpServletRequest()
	{
		return null;
	}
}
