/*
 * Serializable record of one callback action: an action instance objid, a function objid and a map
 * of inputs, all set and read through plain accessors.
 */
package com.dalvatec.procmgr.engine;

import java.io.Serializable;
import java.util.Map;

class CallbackAction implements Serializable {

    /**
     * Version of this class for serialization purposes.
     */
    static final long serialVersionUID = 7129870945801660072L;    

    public CallbackAction() {
    }
    
	private String m_ActionInstObjid = null;
	private String m_FunctionObjid = null;
	/**
	 * The setter stores the given map itself rather than a copy, and the field stays null until it
	 * is set.
	 */
	private Map m_Inputs = null;
	
	public String getActionInstObjid() {
		return m_ActionInstObjid;
	}
	public String getFunctionObjid() {
		return m_FunctionObjid;
	}
	public Map getInputs() {
		return m_Inputs;
	}
	public void setActionInstObjid(String actionInstObjid) {
		m_ActionInstObjid = actionInstObjid;
	}
	public void setFunctionObjid(String functionObjid) {
		m_FunctionObjid = functionObjid;
	}
	public void setInputs(Map inputs) {
		m_Inputs = inputs;
	}
}
