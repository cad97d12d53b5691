package com.dalvatec.common;

import java.util.LinkedList;

import javax.servlet.http.HttpServletResponse;

/**
 * One logged-in instance (unique id) of a notifier user: its NotifyServer.MNS_FL_* flags, the
 * messages cached for it, the held response the next messages are written to, and its counters.
 */
public class NRUserIdData
{
	public long lFlags = 0;
	public LinkedList mns_messages = new LinkedList();
	public HttpServletResponse response = null;
	public long lMsgsSent = 0;
	public long lMsgsUnAcked = 0;
}
