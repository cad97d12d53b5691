/*
 * Workflow-specific CboError: each constructor hands its arguments unchanged to the matching
 * CboError constructor.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

/**
 * <p>
 * Error raised by the workflow action beans.
 * </p>
 *
 * @exclude
 */
public class WorkFlowException extends CboError
{
	public WorkFlowException(String source, int errorNumber, String errorMessage) {
		super(source, errorNumber, errorMessage);
	}

	/**
	 * Builds the message from a string id with no substitution arguments, passing an empty array
	 * instead of null.
	 */
	public WorkFlowException(Session cboSession, String source, String errorStringId) {
		super(cboSession, source, errorStringId, new String[0]);
	}

	public WorkFlowException(Session cboSession, String source, String errorStringId, String[] args) {
		super(cboSession, source, errorStringId, args);
	}

}
