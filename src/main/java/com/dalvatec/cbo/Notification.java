package com.dalvatec.cbo;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is a wrapper for the GenericBO class that improves handling of a
 * MESSAGE object. A MESSAGE object is used to notify a user that a particular
 * situation exists.
 * 
 * This wrapper doesn't add new functionality, it simply makes it easier on the
 * developer to use the message object. This object is for developers who want
 * to create messages and send them to a list of users.
 * 
 * 
 * @see Generic
 * @see Base#setFilter(String)
 */

public class Notification extends Generic {
	/**
	 * Set by getJeopardyId once m_jeoLevelBo holds the row for a color. The next setJeopardy then
	 * skips its own query by objid and clears the flag.
	 */
	private boolean m_bColorQueryFlag = false;
	private Generic m_userBo = null;
	/**
	 * Lookup object that is not related to the message. It is queried by color or objid only to
	 * copy color and title.
	 */
	private Generic m_jeoLevelBo = null;
	private Generic m_jpdyLevelBo = null;

	public Notification() {
		setDBObjectName("message");
		setDataFields("*");
	}

	public Notification(KJniDisp dispatch, FormContext form) {
		super(dispatch, form);
		setJavaFormContext(form);
		setDBObjectName("message");
	}

	// **********************************************************************
	// Internal methods related to child objects.
	// **********************************************************************

	protected void InitContainedBOs() {
		// The private getters create the contained objects. Methods that use the fields directly
		// need this to have run first.
		getUser();
		getJeoLevel();
		getJpdy_Level();
		super.InitContainedBOs();
	}

	private Generic getUser() {
		if (m_userBo == null) {
			m_userBo = createContainedGenericBO("user", "User", "", "objid, login_name", 0);
			m_userBo.setUpdateMode(2);
		}
		return m_userBo;
	}

	private Generic getJeoLevel() {
		if (m_jeoLevelBo == null) {
			m_jeoLevelBo = createContainedGenericBO("jpdy_level", "JeoLevel", "", "objid, color, title", 0);
			m_jeoLevelBo.setUpdateMode(2);
		}
		return m_jeoLevelBo;
	}

	public Generic getJpdy_Level() {
		if (m_jpdyLevelBo == null) {
			m_jpdyLevelBo = createContainedGenericBO("jpdy_level", "Jpdy_Level", "message2jpdy_level", "*", 0);
			m_jpdyLevelBo.setUpdateMode(2);
		}
		return m_jpdyLevelBo;
	}

	/**
	 * Only contained objects that already exist receive the context.
	 */
	public void setJavaFormContext(FormContext form) {
		super.setJavaFormContext(form);
		if (null != m_userBo)
			m_userBo.setJavaFormContext(form);
		if (null != m_jeoLevelBo)
			m_jeoLevelBo.setJavaFormContext(form);
		if (null != m_jpdyLevelBo)
			m_jpdyLevelBo.setJavaFormContext(form);
	}

	/**
	 * Contained objects are released before the parent.
	 */
	public synchronized void release() {
		if (null != m_userBo)
			m_userBo.release();
		if (null != m_jeoLevelBo)
			m_jeoLevelBo.release();
		if (null != m_jpdyLevelBo)
			m_jpdyLevelBo.release();
		super.release();
	}

	// **********************************************************************
	// Getters, setter and other methods.
	// **********************************************************************

	/**
	 * Returns the arrive time as a Calendar.
	 * 
	 * @return The time the message arrived.
	 * @see #setArriveTime
	 */
	public Calendar getArriveTime() {
		return (Calendar) getValue("arrive_time");
	}

	/**
	 * Gets the actual integer value for this message's jeopardy.
	 * 
	 * @see #setJeopardy(int)
	 * @see #setJeopardy(String)
	 */
	public Integer getJeopardy() {
		// Reads the related jeopardy level; the stored color must be an Integer, or the cast
		// fails.
		return (Integer) m_jpdyLevelBo.getValue("color");
	}

	/**
	 * Gets the message for this specific message instance.
	 * 
	 * @see #setMessage
	 */
	public String getMessage() {
		// If getValue returns null, toString throws NullPointerException.
		return getValue("message").toString();
	}

	/**
	 * Gets the user's login name for this message instance.
	 * 
	 * @see #setUserByLogin
	 */
	public String getUserName() {
		return getValue("user_name").toString();
	}

	/**
	 * For example, level 3 gives the filter "color = 3", and the objid of the current row is
	 * returned.
	 */
	private String getJeopardyId(int jeopardyLevel) {
		m_jeoLevelBo.setFilter("color = " + jeopardyLevel);
		m_jeoLevelBo.query();
		m_bColorQueryFlag = true;
		return m_jeoLevelBo.getValue("objid").toString();
	}

	/**
	 * Links a message with a user by the user's login name.
	 * 
	 * @see #getUserName
	 */
	public void setUserByLogin(String userName) {
		setValue("user_name", userName);
	}

	/**
	 * Links a message with a user by the user's database ID number.
	 * 
	 * @see #setUserByLogin
	 */
	public void setUserById(String userObjid) {
		// Costs a user query to turn the id into a login name.
		setUserByLogin(getUserById(userObjid));
	}

	private String getUserById(String userObjid) {
		String usrName = null;
		// set the filter for the user's objid that was passed to the method.
		m_userBo.setFilter("objid = " + objidLiteral(userObjid));
		// query the database
		m_userBo.query();

		return m_userBo.getValue("login_name").toString();
	}

	/**
	 * Only a parsed long reaches a filter. For example, " 0042 " gives "42". Non-numeric text
	 * throws NumberFormatException, and null throws NullPointerException.
	 */
	private static String objidLiteral(String objid) {
		return String.valueOf(Long.parseLong(objid.trim()));
	}

	private Vector getUserNames(Generic inUserBo) {
		// Walks from the first row and leaves inUserBo's cursor moved past the rows it read.
		Vector userNamesVector = new Vector(inUserBo.getCount());
		inUserBo.moveFirst();
		for (int i = 0; i < inUserBo.getCount(); i++) {
			userNamesVector.add(inUserBo.getValue("login_name").toString());
			inUserBo.moveNext();
		}
		return userNamesVector;
	}

	/**
	 * For example, ids 1, 2, 3 give the filter "objid In (1, 2, 3)". An empty vector gives "objid
	 * In ()".
	 */
	private Vector getUsersById(Vector userObjids) {
		String tempFilter = null;
		// create a sql filter from the objids passed to the method.
		StringBuffer idList = new StringBuffer("(");
		Enumeration idEnum = userObjids.elements();
		while (idEnum.hasMoreElements()) {
			// Elements may be any type whose string form is a whole number, such as Integer or
			// Long.
			idList.append(objidLiteral(String.valueOf(idEnum.nextElement())));
			if (idEnum.hasMoreElements())
				idList.append(", ");
		}
		idList.append(')');
		tempFilter = idList.toString();

		// set the filter for the user's objid that was passed to the method.
		m_userBo.setFilter("objid In " + tempFilter);
		// query the database
		m_userBo.query();

		return getUserNames(m_userBo);
	}

	/**
	 * Links this message with a specific jeopardy object as defined in <br>
	 * your Clarify database.
	 * 
	 * @param jeopardyId
	 *            The internal objid of the jeopardy.
	 * @see #getJeopardy
	 */
	public void setJeopardy(String jeopardyId) {

		// see if there has already been a color query, if so there is no
		// need to execute it again.
		if (!m_bColorQueryFlag) {
			// When the flag is set, m_jeoLevelBo already holds the row found by color, so the
			// objid query is skipped.
			m_jeoLevelBo.setFilter("objid = " + objidLiteral(jeopardyId));
			m_jeoLevelBo.query();
		}

		// Copies color and title into a new related row and then relates the message to
		// jeopardyId.
		m_jpdyLevelBo.addNew();
		m_jpdyLevelBo.setValue("color", m_jeoLevelBo.getValue("color"));
		m_jpdyLevelBo.setValue("title", m_jeoLevelBo.getValue("title"));
		relateById(jeopardyId, "message2jpdy_level");

		// now set the m_bColorQueryFlag to false so that further messages don't
		// use the old query info.
		m_bColorQueryFlag = false;
	}

	/**
	 * Links a message with the jeopardy object of the given level as defined in <br>
	 * your Clarify database.
	 * 
	 * @see #getJeopardy
	 */
	public void setJeopardy(int jeopardyLevel) {
		// getJeopardyId sets the flag, so setJeopardy reuses the color query instead of querying
		// again.
		setJeopardy(getJeopardyId(jeopardyLevel));
	}

	/**
	 * Sets the message for this specific message instance.
	 * 
	 * @see #getMessage
	 */
	public void setMessage(String message) {
		setValue("message", message);
	}

	/**
	 * Sets the arrive time to the session's current date.
	 * 
	 * @see #getArriveTime
	 */
	public void setArriveTime() {
		// Uses the session's date, not the local clock.
		setValue("arrive_time", getSession().getCurrentDate());
	}

	/**
	 * Sends a message to a single user.
	 * 
	 * @param loginName
	 *            Login name of the user who you wish to send the message to.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyId
	 *            The objid of the jeopardy to link the message with, or an
	 *            empty string for none.
	 * 
	 * @see #sendMsgById(String, String, String)
	 * @see #sendMsg(String, String, int)
	 * @see #sendMsgById(String, String, int)
	 */
	public void sendMsg(String loginName, String message, String jeopardyId) {
		Vector userNamesVector = new Vector(1);
		userNamesVector.add(loginName);
		sendMsg(userNamesVector, message, jeopardyId);
	}

	/**
	 * Sends a message to a single user.
	 * 
	 * @param userId
	 *            User id of the user who you wish to send the message to.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyId
	 *            The objid of the jeopardy to link the message with, or an
	 *            empty string for none.
	 * @see #sendMsg(String, String, String)
	 * @see #sendMsg(String, String, int)
	 * @see #sendMsgById(String, String, int)
	 */
	public void sendMsgById(String userId, String message, String jeopardyId) {
		// The id is parsed and resolved before any record is added, so a bad id adds nothing.
		sendMsg(getUserById(userId), message, jeopardyId);
	}

	/**
	 * Sends a message to a single user.
	 * 
	 * @param loginName
	 *            Login name of the user who you wish to send the message to.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyLevel
	 *            The color value of the jeopardy to link the message with.
	 * 
	 * @see #sendMsgById(String, String, String)
	 * @see #sendMsg(String, String, String)
	 * @see #sendMsgById(String, String, int)
	 */
	public void sendMsg(String loginName, String message, int jeopardyLevel) {
		Vector userNamesVector = new Vector(1);
		userNamesVector.add(loginName);
		sendMsg(userNamesVector, message, jeopardyLevel);
	}

	/**
	 * Sends a message to a single user.
	 * 
	 * @param userId
	 *            User id of the user who you wish to send the message to.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyLevel
	 *            The color value of the jeopardy to link the message with.
	 * 
	 * @see #sendMsgById(String, String, String)
	 * @see #sendMsg(String, String, String)
	 * @see #sendMsg(String, String, int)
	 */
	public void sendMsgById(String userId, String message, int jeopardyLevel) {
		sendMsg(getUserById(userId), message, jeopardyLevel);
	}

	/**
	 * Sends a message to all the users in the list of login names.
	 * 
	 * @param loginNames
	 *            A java.util.Vector of string that represents login names of
	 *            users.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyLevel
	 *            The color value of the jeopardy to link the message with.
	 * 
	 * 
	 * @see #sendMsgById(String, String, String)
	 * @see #sendMsg(String, String, String)
	 * @see #sendMsgById(String, String, int)
	 */
	public void sendMsg(Vector loginNames, String message, int jeopardyLevel) {
		// The color is resolved once. Only the first recipient reuses that query; setJeopardy
		// clears the flag, so later recipients query by objid.
		sendMsg(loginNames, message, getJeopardyId(jeopardyLevel));
	}

	/**
	 * Sends a message to all the users in the Id list passed in.
	 * 
	 * @param userIds
	 *            A java.util.Vector of string that represents user ids of
	 *            users.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyLevel
	 *            The color value of the jeopardy to link the message with.
	 * 
	 * 
	 * @see #sendMsgById(String, String, String)
	 * @see #sendMsg(String, String, String)
	 * @see #sendMsg(String, String, int)
	 */
	public void sendMsgById(Vector userIds, String message, int jeopardyLevel) {
		// Arguments are evaluated left to right: the user query runs first, then the color query.
		// They use separate objects, so neither overwrites the other.
		sendMsg(getUsersById(userIds), message, getJeopardyId(jeopardyLevel));
	}

	/**
	 * Sends a message to all the users in the Id list passed in.
	 * 
	 * @param userIds
	 *            A java.util.Vector of string that represents user ids of
	 *            users.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyId
	 *            The objid of the jeopardy to link the message with, or an
	 *            empty string for none.
	 * 
	 * 
	 * @see #sendMsg(Vector, String, String)
	 * @see #sendMsgById(String, String, String)
	 * @see #sendMsg(String, String, String)
	 * @see #sendMsg(String, String, int)
	 */
	public void sendMsgById(Vector userIds, String message, String jeopardyId) {
		sendMsg(getUsersById(userIds), message, jeopardyId);
	}

	/**
	 * This method is used to send a message to all the users whose login names
	 * are in the Generic BO that was queried earlier.
	 * 
	 * @param inUserBo
	 *            The generic bo to get the login names from.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyLevel
	 *            The color value of the jeopardy to link the message with.
	 * 
	 * 
	 * @see #sendMsg(String, String, int)
	 * @see #sendMsgById(String, String, String)
	 * @see #sendMsg(String, String, String)
	 * @see #sendMsg(Vector, String, int)
	 */
	public void sendMsg(Generic inUserBo, String message, int jeopardyLevel) {
		sendMsg(inUserBo, message, getJeopardyId(jeopardyLevel));
	}

	/**
	 * This method is used to send a message to all the users whose login names
	 * are in the Generic BO that was queried earlier.
	 * 
	 * @param inUserBo
	 *            The generic bo to get the login names from.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyId
	 *            The objid of the jeopardy to link the message with, or an
	 *            empty string for none.
	 * 
	 * 
	 * @see #sendMsg(String, String, int)
	 * @see #sendMsgById(String, String, String)
	 * @see #sendMsg(String, String, String)
	 * @see #sendMsg(Vector, String, String)
	 */
	public void sendMsg(Generic inUserBo, String message, String jeopardyId) {
		sendMsg(getUserNames(inUserBo), message, jeopardyId);
	}

	/**
	 * This method is used to send a message to all the users whose login names
	 * are in the vector list of login names passed to the method.
	 * 
	 * @param loginNames
	 *            The vector of login names to send to.
	 * @param message
	 *            The message text that you wish to send to the user.
	 * @param jeopardyId
	 *            The objid of the jeopardy to link the message with, or an
	 *            empty string for none.
	 * 
	 * 
	 * @see #sendMsg(String, String, int)
	 * @see #sendMsgById(String, String, String)
	 * @see #sendMsg(String, String, String)
	 * @see #sendMsg(Generic, String, int)
	 */
	public void sendMsg(Vector loginNames, String message, String jeopardyId) {
		// add a record to this instance of the message
		addNew();

		// loginNames must not be empty. nextElement would throw NoSuchElementException after
		// addNew has already run.
		Enumeration loginNamesEnum = loginNames.elements();

		setUserByLogin((String) loginNamesEnum.nextElement());
		setArriveTime();
		setMessage(message);
		// An empty jeopardyId skips linking. Null is not treated as empty and fails in
		// objidLiteral.
		if (!"".equals(jeopardyId))
			setJeopardy(jeopardyId);

		// while there are more users to get the message, add a new
		// record for each of them.
		while (loginNamesEnum.hasMoreElements()) {
			// Each further recipient gets its own record. Nothing is written until the single
			// updateAll after the loop.
			addNew();
			setArriveTime();
			setMessage(message);
			if (!"".equals(jeopardyId))
				setJeopardy(jeopardyId);
			setUserByLogin((String) loginNamesEnum.nextElement());
		}

		// when we get here, update the database.
		updateAll();
	}
}
