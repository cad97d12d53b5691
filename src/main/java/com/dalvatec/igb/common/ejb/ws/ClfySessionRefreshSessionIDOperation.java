package com.dalvatec.igb.common.ejb.ws;

import mellano.awsi.common.ContextHelper;

import javax.naming.Context;

/**
 * Carries a session id to the controller and keeps the refreshed id the remote call returns.
 */
public class ClfySessionRefreshSessionIDOperation implements
		mellano.awsi.common.Operation, mellano.awsi.common.ContextReceiver {
	private String sessionID;

	private String refreshSessionIDReturn;

	/**
	 * Separate from the login operation's bean; each operation class creates its own once and
	 * shares it.
	 */
	static private com.dalvatec.igb.common.ejb.ClfySession _target;

	/**
	 * Getter for property sessionID.
	 * 
	 * @return Value of property sessionID.
	 */
	public String getSessionID() {
		return sessionID;
	}

	/**
	 * Setter for property sessionID.
	 * 
	 * @param sessionID
	 *            New value of property sessionID.
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * Getter for property refreshSessionIDReturn.
	 * 
	 * @return Value of property refreshSessionIDReturn.
	 */
	public String getRefreshSessionIDReturn() {
		return refreshSessionIDReturn;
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

	public Object get_result() {
		return null;
	}

	public void set_result(Object result) {
	}

	private transient Context _context;

	public void set_context(Context ctx) {
		_context = ctx;
	}

	public void execute() throws Exception {
		Context _ctx = _context != null ? _context : ContextHelper.getContext();
		try {
			// the session bean is looked up once and shared by all operations
			synchronized (ClfySessionRefreshSessionIDOperation.class) {
				// Checked under the class lock so only one bean is created.
				if (_target == null) {
					com.dalvatec.igb.common.ejb.ClfySessionHome home = (com.dalvatec.igb.common.ejb.ClfySessionHome) _ctx
							.lookup("com.dalvatec.igb.common.ejb.ClfySessionHome");
					_target = home.create();
				}
			}
			// The refreshed id is read afterwards through getRefreshSessionIDReturn().
			refreshSessionIDReturn = _target.refreshSessionID(sessionID);

		} finally {
			// Only a context opened by this method is closed here.
			if (_context == null && _ctx != null) {
				_ctx.close();
			}
		}
	}
}
