package com.dalvatec.clntsvrcommon;

/**
 * The status codes the notifier server (NotifyServer) and its clients exchange in NS-MESSAGE
 * replies, and the request type and status of the PMServlet alive check.
 */
public class CNRConst
{
	public static final String NS_OK = "NS_OK";
	public static final String NS_ERROR = "NS_ERROR";
	public static final String NS_NO_DATA = "NS_NO_DATA";
	public static final String NS_LOGIN_OK = "NS_LOGIN_OK";
	public static final String NS_LOGIN_SLM_OK = "NS_LOGIN_SLM_OK";
	public static final String NS_ALREADY_LOGGED_IN = "NS_ALREADY_LOGGED_IN";
	public static final String NS_SERVER_SHUTDOWN = "NS_SERVER_SHUTDOWN";
	public static final String CNR_CHK_ALIVE = "CNR_CHK_ALIVE";
	public static final String CNR_STATUS_OK = "CNR_STATUS_OK";
}
