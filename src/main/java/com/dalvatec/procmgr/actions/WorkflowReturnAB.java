package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManager;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.sam.IActionBean;

/**
 * <p>
 * This class can be used by an action instance to do a return call to workFlow_return on behalf of
 * a focus object.  The focus object must be a type that extends Workflow and related to an active
 * process instance.  Only one focus object per action instance may be specified.
 * </p>
 *
 * @exclude
 */
public class WorkflowReturnAB implements IActionBean {

	private Session m_Session;
	private String m_FocusObject;
	private String m_Body;
	private String m_TokenStream;
	
	public WorkflowReturnAB() {		
	}

	public void initialize(Session clfySession) {
		m_Session = clfySession;
	}
	
	public void setFOCUS_OBJECT_STRING(String focusObject) {
		m_FocusObject = focusObject;
	}
	
	public void setBODY(String body) {
		m_Body = body;
	}

	/**
	 * FOCUS_OBJECT_STRING and BODY must both be set before this runs, because trim is called on
	 * the body.
	 */
	public void execute() {
		FocusObjectImpl focus = new FocusObjectImpl();
		focus.fromClarifyId(m_FocusObject);
		
		m_TokenStream = m_Body.trim();
		
		// The body holds the event name, parameter name and value, in that order. Missing tokens
		// come back as empty strings, and anything after the third token is ignored. For example,
		// done status "in progress" gives done, status and in progress.
		String eventName = getNextToken();
		String paramName = getNextToken();
		String paramValue = getNextToken();
		
		// A CboError is logged and rethrown unchanged. Any other failure is logged and wrapped in
		// a ProcessManagerException.
		try {
			ProcessManager.workflowReturn(m_Session, focus.getObjType(), focus.getObjid(), eventName, paramName, paramValue);
		}
		catch(CboError ce) {
			Logger.log(this.getClass().getName(), "execute()", ce);
			throw ce;
		}
		catch(Throwable t) {
			Logger.log(this.getClass().getName(), "execute()", t);
			throw new ProcessManagerException(m_Session,
					this.getClass().getName(), t.getLocalizedMessage());
		}
		
		
	}
	
	public void terminate() {
	}

	
	// Method to find the next token in the token stream delimited by spaces or quotes.
	String getNextToken() {
		// A null stream marks that the last token was taken, and an empty stream means nothing is
		// left. Both return an empty token.
		String token = "";
		int endIdx=-1;

		if (m_TokenStream == null || m_TokenStream.length() == 0) return token;
		
		char delimiter = m_TokenStream.charAt(0);
		if ((delimiter == '\'') || (delimiter == '"')) {
			// A quoted token runs to the next quote of the same kind, with the quotes dropped. An
			// unclosed quote takes the rest of the stream.
			endIdx = m_TokenStream.indexOf(delimiter, 1);
			if (endIdx < 0) {
				token = m_TokenStream.substring(1);
				m_TokenStream = null;
			}
			else {
				token = m_TokenStream.substring(1, endIdx);
				m_TokenStream = m_TokenStream.substring(endIdx+1).trim();
			}
		}
		else {
			// Only a space ends an unquoted token. Trimming the rest afterwards drops repeated
			// spaces, so "a   b" gives "a" and then "b".
			endIdx = m_TokenStream.indexOf(' ');
			if (endIdx < 0) {
				token = m_TokenStream.substring(0);
				m_TokenStream = null;
			}
			else {
				token = m_TokenStream.substring(0, endIdx);
				m_TokenStream = m_TokenStream.substring(endIdx+1).trim();
			}
		}	
		
		
		return token;
	}
}
