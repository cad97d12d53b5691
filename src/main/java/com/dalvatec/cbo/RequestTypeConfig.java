package com.dalvatec.cbo;

/**
*  <PRE>
*  RequestTypeConfig: Configuration Data for RequestType.
*
*/

public class RequestTypeConfig
{
	private String strRequestName;
	private int nMaxConRequestCount;
	private long nMaxWaitTimeInSecs;

	/**
	 * DEFAULT_MAX_WAIT_TIME equals INFINITE, so the default config admits one request at a time
	 * and waits without limit.
	 */
	static public final int DEFAULT_MAX_CONCURRENT_REQUEST = 1;
	static public final int DEFAULT_MAX_WAIT_TIME = -1;
	static public final int INFINITE = -1;

	static public final String REQUEST_TYPE_MAX_CONCURRENT_REQUEST = "MaxConncurrentRequestCount";  //$JL-NON-NLS$
	static public final String REQUEST_TYPE_MAX_WAIT_TIME = "MaxWaitTimeInSecs";  //$JL-NON-NLS$
	static public final String REQUEST_TYPE_DEFAULT = "default";  //$JL-NON-NLS$

	/**
	 * @param name refers to RequestType
	 * @param maxConCount Refers to maximum concurrent threads
	 * @param maxWaitTime Refers to the time in seconds to wait till getting the control
	 * -1 refers to INFINITE
	 */

	public RequestTypeConfig()
	{
		strRequestName = REQUEST_TYPE_DEFAULT;
		nMaxConRequestCount = DEFAULT_MAX_CONCURRENT_REQUEST;
		nMaxWaitTimeInSecs = DEFAULT_MAX_WAIT_TIME;
	}

	/**
	 * No checks are made: name, count and wait time are stored as given. A wait of INFINITE (-1)
	 * means no limit.
	 */
	public RequestTypeConfig(String name, int maxConCount, long maxWaitTime)
	{
		strRequestName = name;
		nMaxConRequestCount = maxConCount;
		nMaxWaitTimeInSecs = maxWaitTime;
	}

	public String getRequestName()
	{
		return strRequestName;
	}

	public int getMaxConcurrentRequestCount()
	{
		return nMaxConRequestCount;
	}

	public long getMaxWaitTimeInSecs()
	{
		return nMaxWaitTimeInSecs;
	}
}
