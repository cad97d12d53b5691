/*
 * Holds the settings of one service policy: handler class names, an async reply service name, and
 * integer settings for logging, error strategy, resubmits, connection retries and async timeout.
 * Values are set by a constructor and read through getters, though the fields also have package
 * access.
 */
package com.dalvatec.sam;

public final class ServicePolicy {
	String m_strObjid;
	String m_strPolicyName;
	String m_strDescription;
	String m_strSuccessHandlerClass;
	String m_strErrorHandlerClass;
	String m_strAsyncReplyServiceName;
	/**
	 * Integer settings are stored exactly as passed, and no range is checked here.
	 */
	int m_nAsyncAction;
	int m_nLogLevel;
	int m_nErrorStrategy;
	int m_nMaxResubmitCount;
	int m_nMinResubmitInterval;
	int m_nMaxConnRetries;
	int m_nMinConnRetryInterval;
	int m_nAsyncTimeOut;

	/**
	 * The error handler class comes before the success handler class in the parameters, the
	 * reverse of the field order. Callers must pass them in this order.
	 */
	public ServicePolicy(String objid, String policyName, String description,
			String errorHdlrClass, String successHdlrClass,
			int logLevel, int errorStrategy, int asyncAction,
			int maxResubmits, int minResubmitInterval,
			int maxConRetries, int minConRetryInterval, String asyncReplyServiceName,
			int asyncTimeOut)
	{
		m_strObjid = objid;
		m_strPolicyName = policyName;
		m_strDescription = description;
		m_strSuccessHandlerClass = successHdlrClass;
		m_strErrorHandlerClass = errorHdlrClass;
		m_strAsyncReplyServiceName = asyncReplyServiceName;
		m_nAsyncAction = asyncAction;
		m_nLogLevel = logLevel;
		m_nErrorStrategy = errorStrategy;
		m_nMaxResubmitCount = maxResubmits;
		m_nMinResubmitInterval = minResubmitInterval;
		m_nMaxConnRetries = maxConRetries;
		m_nMinConnRetryInterval = minConRetryInterval;
		m_nAsyncTimeOut = asyncTimeOut;
	}

    /**
     * Strings become empty and integers zero. The two connection-retry fields are not assigned
     * here and keep Java's default of zero for int fields.
     */
    public ServicePolicy() {
    		m_strObjid = "";
    		m_strPolicyName = "";
    		m_strDescription = "";
    		m_strSuccessHandlerClass = "";
    		m_strErrorHandlerClass = "";
    		m_strAsyncReplyServiceName ="";
    		m_nAsyncAction = 0;
    		m_nLogLevel = 0;
    		m_nErrorStrategy = 0;
    		m_nMaxResubmitCount = 0;
    		m_nMinResubmitInterval = 0;
    		m_nAsyncTimeOut = 0;
    }

	public String getObjid() {
		return m_strObjid;
	}

	public String getPolicyName() {
		return m_strPolicyName;
	}

	public String getDescription() {
		return m_strDescription;
	}

	public String getSuccessHandlerClass() {
		return m_strSuccessHandlerClass;
	}

	public String getErrorHandlerClass() {
		return m_strErrorHandlerClass;
	}


	public String getAsyncReplyServiceName() {
		return m_strAsyncReplyServiceName;
	}

	public int getAsyncAction() {
		return m_nAsyncAction;
	}

	public int getLogLevel() {
		return m_nLogLevel;
	}

	public int getErrorStrategy() {
		return m_nErrorStrategy;
	}

	public int getMaxResubmitCount() {
		return m_nMaxResubmitCount;
	}

	public int getMinResubmitInterval() {
		return m_nMinResubmitInterval;
	}

	public int getMaxConnRetries() {
		return m_nMaxConnRetries;
	}

	public int getMinConnRetryInterval() {
		return m_nMinConnRetryInterval;
	}

	public int getAsyncTimeOut() {
		return m_nAsyncTimeOut;
	}

}
