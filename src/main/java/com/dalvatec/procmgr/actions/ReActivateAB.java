/*
 * Reactivates a process action for a focus object. execute parses the focus-object string and
 * finds the action instance whose objid is the focus objid. It then asks ProcessManager to
 * reactivate that action within the instance's related process. initialize and
 * setFOCUS_OBJECT_STRING must run before execute.
 */
package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManager;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.dao.ActionInstDBUtil;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.sam.IActionBean;

public class ReActivateAB implements IActionBean {

	private Session m_Session;
	private String m_FocusObject;
	private String m_Body;
	private String m_TokenStream;
	
	public ReActivateAB() {		
	}

	public void initialize(Session clfySession) {
		m_Session = clfySession;
	}
	
	public void setFOCUS_OBJECT_STRING(String focusObject) {
		m_FocusObject = focusObject;
	}
	
	public void setBODY() {
		m_Body = "";
	}
	
	public void setBODY(String body) {
		m_Body = body;
	}

	public void execute() {
		FocusObjectImpl focus = new FocusObjectImpl();
		focus.fromClarifyId(m_FocusObject);
		
		// Any Throwable from the lookup or the reactivation is rethrown as a CboError with number
		// 0 and the original message only. The cause itself is not passed on.
		try {
			ActionInstVO actionInstVO = ActionInstDBUtil.findActionInstByObjid(m_Session, focus.getObjid());
			ProcessManager.reActivateAction(m_Session, actionInstVO.getRelProcInstObjid(), focus.getObjid());
		}
		catch (Throwable t) {
			// send the error back to the caller as a CBO error
			throw new CboError("ReActivateAB", 0, t.getMessage());
		}
		
	}

	public void terminate() {
	}

}
