package com.dalvatec.igb.common.ejb.ws;

import mellano.awsi.common.ContextHelper;

import javax.naming.Context;

/**
 * Carries the login arguments to the controller and keeps the string the remote login returns,
 * readable through getLoginReturn().
 */
public class ClfySessionLoginOperation implements
		mellano.awsi.common.Operation, mellano.awsi.common.ContextReceiver {
	private String userName;

	private String passWord;

	private int loginType;

	private String strAssocDefName;

	private String strLocale;

	private boolean bExternAuth;

	private String loginReturn;

	/**
	 * Shared by all instances and created lazily under the class lock in execute(); once set it is
	 * never replaced.
	 */
	static private com.dalvatec.igb.common.ejb.ClfySession _target;

	/**
	 * Getter for property userName.
	 * 
	 * @return Value of property userName.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Setter for property userName.
	 * 
	 * @param userName
	 *            New value of property userName.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Getter for property passWord.
	 * 
	 * @return Value of property passWord.
	 */
	public String getPassWord() {
		return passWord;
	}

	/**
	 * Setter for property passWord.
	 * 
	 * @param passWord
	 *            New value of property passWord.
	 */
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * Getter for property loginType.
	 * 
	 * @return Value of property loginType.
	 */
	public int getLoginType() {
		return loginType;
	}

	/**
	 * Setter for property loginType.
	 * 
	 * @param loginType
	 *            New value of property loginType.
	 */
	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	/**
	 * Getter for property strAssocDefName.
	 * 
	 * @return Value of property strAssocDefName.
	 */
	public String getStrAssocDefName() {
		return strAssocDefName;
	}

	/**
	 * Setter for property strAssocDefName.
	 * 
	 * @param strAssocDefName
	 *            New value of property strAssocDefName.
	 */
	public void setStrAssocDefName(String strAssocDefName) {
		// Null becomes an empty string, so the remote login never receives null for this argument.
		this.strAssocDefName = strAssocDefName == null ? "" : strAssocDefName;
	}

	/**
	 * Getter for property strLocale.
	 * 
	 * @return Value of property strLocale.
	 */
	public String getStrLocale() {
		return strLocale;
	}

	/**
	 * Setter for property strLocale.
	 * 
	 * @param strLocale
	 *            New value of property strLocale.
	 */
	public void setStrLocale(String strLocale) {
		// Same null-to-empty rule as strAssocDefName.
		this.strLocale = strLocale == null ? "" : strLocale;
	}

	/**
	 * Getter for property bExternAuth.
	 * 
	 * @return Value of property bExternAuth.
	 */
	public boolean getBExternAuth() {
		return bExternAuth;
	}

	/**
	 * Setter for property bExternAuth.
	 * 
	 * @param bExternAuth
	 *            New value of property bExternAuth.
	 */
	public void setBExternAuth(boolean bExternAuth) {
		this.bExternAuth = bExternAuth;
	}

	/**
	 * Getter for property loginReturn.
	 * 
	 * @return Value of property loginReturn.
	 */
	public String getLoginReturn() {
		return loginReturn;
	}

	/**
	 * This operation uses no common header.
	 */
	public Object getCommonHeader() {
		return null;
	}

	public Object get_target() {
		return null;
	}

	/**
	 * No return object is expected from this operation.
	 */
	public Class get_resultType() {
		return null;
	}

	/**
	 * The login result is read through getLoginReturn(), not this accessor, which always returns
	 * null.
	 */
	public Object get_result() {
		return null;
	}

	public void set_result(Object result) {
	}

	/**
	 * Context handed in by the caller; when null, execute() opens its own and closes it
	 * afterwards.
	 */
	private transient Context _context;

	public void set_context(Context ctx) {
		_context = ctx;
	}

	public void execute() throws Exception {
		// A supplied context is used as is; otherwise a new one is obtained for this call only.
		Context _ctx = _context != null ? _context : ContextHelper.getContext();
		try {
			// the session bean is looked up once and shared by all operations
			synchronized (ClfySessionLoginOperation.class) {
				// Checked inside the lock so concurrent first calls create the bean only once.
				if (_target == null) {
					com.dalvatec.igb.common.ejb.ClfySessionHome home = (com.dalvatec.igb.common.ejb.ClfySessionHome) _ctx
							.lookup("com.dalvatec.igb.common.ejb.ClfySessionHome");
					_target = home.create();
				}
			}
			// Runs outside the lock, so logins on the shared bean are not serialized here.
			loginReturn = _target.login(userName, passWord, loginType,
					strAssocDefName, strLocale, bExternAuth);

		} finally {
			// Closes only a context this method opened; a supplied context stays open for its
			// owner.
			if (_context == null && _ctx != null) {
				_ctx.close();
			}
		}
	}
}
