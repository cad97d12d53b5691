package com.dalvatec.procmgr.data;

/**
 * ActionInstBranch class represents an action instance in the tree.
 */

public class ActionInstBranch implements Child {


    /**
     * Tree node wrapping an ActionInstVO. Getters fall back to null or 0 until the VO is set.
     */
    static final long serialVersionUID = 7399482972919674631L;

    /**
     * Member variables
     */

    private ActionInstVO m_ActionInstVO = null;
    private Parent   m_Parent = null;

    /**
     * Constructs an ActionInstBranch object.
     * @param parent the parent
     */

    protected ActionInstBranch(Parent parent) {
		// Accepts any Parent and, unlike ActionBranch, tracks no error-function flag.
		m_Parent = parent;
    }

    /**
     * Sets the ActionInstVO.
     * @param actionInstVO the ActionInstVO.
     */

    protected void setActionInstVO(ActionInstVO actionInstVO) {
        m_ActionInstVO = actionInstVO;
    }

    /**
     * Returns the ActionInstVO.
     * @return the ActionInstVO.
     */

    public ActionInstVO getActionInstVO() {
        return m_ActionInstVO;
    }

    /**
     * Returns the value object.
     * @return the value object.
     */

    public ValueObject getValueObject() {
        return getActionInstVO();
    }

    /**
     * Sets the parent.
     * @param parent the parent.
     */

    public void setParent(Parent parent) {
	m_Parent = parent;
    }

    /**
     * Returns the parent.
     * @return the parent.
     */

    public Parent getParent() {
	return m_Parent;
    }

    /**
     * Returns the object type.
     * @return the object type.
     */

    public String getObjectType() {
	if(m_ActionInstVO != null) {
	    return m_ActionInstVO.getObjectType();
	}
	return null;
    }

    /**
     * Returns the object id.
     * @return the object id.
     */

    public String getObjid() {
	if(m_ActionInstVO!= null) {
	    return m_ActionInstVO.getObjid();
	}
	return null;
    }

    /**
     * Returns the objid of function.
     * @return the objid of function.
     */

    public String getFunctionObjid() {
	if(m_ActionInstVO!= null) {
	    // Read from the instance's function relation rather than from an ActionVO.
	    return m_ActionInstVO.getRelFunctionObjid();
	}
	return null;
    }


    /**
     * Returns the type of function.
     * @return the type of function.
     */

    public int getFunctionType() {
	if(m_ActionInstVO!= null) {
	    return m_ActionInstVO.getFunctionType();
	}
	// 0 stands for a missing ActionInstVO, so it cannot be told apart from a function type of 0.
	return 0;
    }

}
