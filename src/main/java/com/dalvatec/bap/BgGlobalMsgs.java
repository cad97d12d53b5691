package com.dalvatec.bap;

import com.dalvatec.cbo.Session;

import java.util.HashMap;

/**
 * Static cache of translated strings, keyed by the same names passed to findString.
 */
public class BgGlobalMsgs
{
//HashMap used to cache the generic messages found with findString,
//rather than finding them every time.
  static HashMap m_GlobalMsgs=new HashMap();

  /**
   * Each constant's value equals its name, and serves both as the map key and as the string looked
   * up.
   */
  final static String BG_MSG_SUCCESS="BG_MSG_SUCCESS";
  final static String BG_MSG_FAILED="BG_MSG_FAILED";
  final static String BG_MSG_CONNECTION_ERROR="BG_MSG_CONNECTION_ERROR";
  final static String BG_MSG_RETRYABLE_ERROR="BG_MSG_RETRYABLE_ERROR";
 
  final static String BG_MSG_FORCED_SUCCESS="BG_MSG_FORCED_SUCCESS";
  final static String BG_MSG_FAILED_IN_SUCCESS_HNDLR="BG_MSG_FAILED_IN_SUCCESS_HNDLR";
  final static String BG_MSG_RESUBMIT="BG_MSG_RESUBMIT";
  final static String BG_MSG_CANCEL="BG_MSG_CANCEL";
  final static String BG_MSG_SUSPEND="BG_MSG_SUSPEND";
 
  final static String BG_MSG_FAILED_IN_ERROR_HNDLR="BG_MSG_FAILED_IN_ERROR_HNDLR";

  final static String BG_MSG_PM_COMPLETE_REPLY="BG_MSG_PM_COMPLETE_REPLY";
  final static String BG_MSG_JMS_COMPLETE_REPLY="BG_MSG_JMS_COMPLETE_REPLY";

//admin CBOS
  final static String BG_MSG_ADMIN_STATUS_CHG_ACTION_COMPLETE="BG_MSG_ADMIN_STATUS_CHG_ACTION_COMPLETE";
  final static String BG_MSG_ADMIN_ACTION_IMMEDIATE_COMPLETE="BG_MSG_ADMIN_ACTION_IMMEDIATE_COMPLETE";
  final static String BG_MSG_ADMIN_ACTION_IGNORED="BG_MSG_ADMIN_ACTION_IGNORED";


/**
 * <h1>initMsgMap() : method: </h1>
 * Call this method once, so that using the map is faster, 
 *  if you want to find the generic messages for BAP. 
 * Used to get translated string by using findString()
 *@param session for the running Bap engine.
 */
  public static void initMsgMap(Session session)
  {
	// Any lookup failure prints a hint and ends the whole JVM with exit status 0, so callers never
	// see an exception from here.
	try{
	m_GlobalMsgs.put(BG_MSG_SUCCESS, session.findString(BG_MSG_SUCCESS));
	m_GlobalMsgs.put(BG_MSG_FAILED, session.findString(BG_MSG_FAILED));
	m_GlobalMsgs.put(BG_MSG_CONNECTION_ERROR, session.findString(BG_MSG_CONNECTION_ERROR));
	m_GlobalMsgs.put(BG_MSG_RETRYABLE_ERROR, session.findString(BG_MSG_RETRYABLE_ERROR));
	m_GlobalMsgs.put(BG_MSG_FORCED_SUCCESS, session.findString(BG_MSG_FORCED_SUCCESS));
	m_GlobalMsgs.put(BG_MSG_FAILED_IN_SUCCESS_HNDLR, session.findString(BG_MSG_FAILED_IN_SUCCESS_HNDLR));
	m_GlobalMsgs.put(BG_MSG_RESUBMIT, session.findString(BG_MSG_RESUBMIT));
	m_GlobalMsgs.put(BG_MSG_CANCEL, session.findString(BG_MSG_CANCEL));
	m_GlobalMsgs.put(BG_MSG_SUSPEND, session.findString(BG_MSG_SUSPEND));
	m_GlobalMsgs.put(BG_MSG_FAILED_IN_ERROR_HNDLR, session.findString(BG_MSG_FAILED_IN_ERROR_HNDLR));
	m_GlobalMsgs.put(BG_MSG_PM_COMPLETE_REPLY, session.findString(BG_MSG_PM_COMPLETE_REPLY));
	m_GlobalMsgs.put(BG_MSG_JMS_COMPLETE_REPLY, session.findString(BG_MSG_JMS_COMPLETE_REPLY));
	m_GlobalMsgs.put(BG_MSG_ADMIN_STATUS_CHG_ACTION_COMPLETE, session.findString(BG_MSG_ADMIN_STATUS_CHG_ACTION_COMPLETE));
	m_GlobalMsgs.put(BG_MSG_ADMIN_ACTION_IMMEDIATE_COMPLETE, session.findString(BG_MSG_ADMIN_ACTION_IMMEDIATE_COMPLETE));
	m_GlobalMsgs.put(BG_MSG_ADMIN_ACTION_IGNORED, session.findString(BG_MSG_ADMIN_ACTION_IGNORED));
	}catch(Throwable t)
	{
		System.out.println("You don't have latest version of DAT file imported, build DCE.str and CboString.dat and import, can't continue now"+ t.toString());
		System.exit(0);
	}
	return;
 }

/**
 * <h1>getMessage(String msgName) : method: </h1>
 * Returns the message cached for the given name by initMsgMap.
 */
  public static String getMessage(String msgName)
  {

	// Returns null for a name that was never loaded, or when initMsgMap has not run yet. The map
	// is a plain HashMap, so initMsgMap should finish before other threads read it.
	return((String)m_GlobalMsgs.get(msgName));
  }

}
