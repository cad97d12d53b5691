/*
 * Error type for expression code: each constructor forwards to CboError, either a plain source and
 * message or a session-backed message key with parameters.
 */
package com.dalvatec.expr;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

/**
 * ExprError
 * Class definition
 */

public class ExprError extends CboError {

	public ExprError(String source, String errorMessage) {
		super(source, 0, errorMessage);
	}

	/**
	 * Supplies an empty parameter array, not null, for message keys that take no arguments.
	 */
	public ExprError(Session cboSession, String source, String stringDbName) {
		super(cboSession, source, stringDbName, new String[] {});
	}

	public ExprError(Session cboSession, String source, String stringDbName, String[] parameters) {
		super(cboSession, source, stringDbName, parameters);
	}

}
