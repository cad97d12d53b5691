package com.dalvatec.procmgr.data;

/**
 * ActionBranch class represents an action in the tree.
 */

public class ActionBranch implements Child {


    /**
     * Tree leaf wrapping an ActionVO. Every value getter falls back to null or 0 while no ActionVO
     * is set.
     */
    static final long serialVersionUID = 6782084973150371824L;

    /**
     * Member variables
     */

    private ActionVO m_ActionVO = null;
    private Parent   m_Parent = null;
    private String   m_ProcessObj = null;
    private boolean  m_BelongsErrorFunction = false;

    /**
     * Constructs an ActionBranch object.
     * @param groupBranch the group branch.
     */

    protected ActionBranch(GroupBranch groupBranch) {
        // The error flag is fixed here from the group. A later setParent does not recompute it.
        m_Parent = groupBranch;
        //If group or it's parent belong to an error rule,
        //so does action.
        if(groupBranch.isErrorFunction() ||
           groupBranch.belongsErrorFunction()) {
            m_BelongsErrorFunction = true;
        }
    }

    /**
     * Sets the ActionVO.
     * @param actionVO the ActionVO.
     */

    protected void setActionVO(ActionVO actionVO) {
        m_ActionVO = actionVO;
    }

    /**
     * Returns the ActionVO.
     * @return the ActionVO.
     */

    public ActionVO getActionVO() {
        return m_ActionVO;
    }

    /**
     * Returns the value object.
     * @return the value object.
     */

    public ValueObject getValueObject() {
        return getActionVO();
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
        if(m_ActionVO != null) {
            return m_ActionVO.getObjectType();
        }
        // Returns null until setActionVO has been called.
        return null;
    }

    /**
     * Returns the object id.
     * @return the object id.
     */

    public String getObjid() {
        if(m_ActionVO!= null) {
            return m_ActionVO.getObjid();
        }
        return null;
    }

    /**
     * Returns the objid of function.
     * @return the objid of function.
     */

    public String getFunctionObjid() {
        if(m_ActionVO!= null) {
            return m_ActionVO.getFunctionObjid();
        }
        return null;
    }

    /**
     * Returns the type of function.
     * @return the type of function.
     */

    public int getFunctionType() {
        if(m_ActionVO!= null) {
            return m_ActionVO.getFunctionType();
        }
        // 0 stands for a missing ActionVO, so callers cannot tell that apart from a function type
        // of 0.
        return 0;
    }

    /**
     * Returns true if action or its parent belongs to an error rule.
     * @return true if action or its parent belongs to an error rule.
     */

    public boolean belongsErrorFunction() {
        return m_BelongsErrorFunction;
    }

    /**
     * Sets the process obj id.
     * This is for convenience.
     * @param procObj the process obj id.
     */

    protected void setProcessObjid(String procObj) {
        // Held separately from the ActionVO and set by the builder, so it stays null until set.
        m_ProcessObj = procObj;
    }

    /**
     * Returns the process obj id.
     * @return the process obj id.
     */

    public String getProcessObjid() {
        return m_ProcessObj;
    }

}
