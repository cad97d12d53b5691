package com.dalvatec.procmgr.data;

/**
 * SubProcessBranch represents the branching in the object hierarchy caused by
 * a sub_process binding instance.
 */
public class SubProcessBranch implements Child {
    static final long serialVersionUID = -3434818635083898645L;

    private SubProcessVO m_SubProcessVO = null;
    private Parent       m_Parent       = null;
    private String       m_ProcessObj   = null;
    private boolean      m_BelongsErrorFunction = false;

    /**
     * Protected ctor. The branch belongs to an error function if its parent
     * is one or belongs to one.
     */
    protected SubProcessBranch(GroupBranch parent) {
    m_Parent = parent;
    // The error-function flag is fixed here from the first parent. setParent does not recompute
    // it, so a branch moved to another parent keeps its original membership.
    if (parent.isErrorFunction() || parent.belongsErrorFunction()) {
        m_BelongsErrorFunction = true;
    }
    }

    /**
     * Protected setter.
     */
    protected void setSubProcessVO(SubProcessVO subProcessVO) {
    m_SubProcessVO = subProcessVO;
    }

    public SubProcessVO getSubProcessVO() {
    return m_SubProcessVO;
    }

    public ValueObject getValueObject() {
    return getSubProcessVO();
    }

    public void setParent(Parent parent) {
    m_Parent = parent;
    }

    public Parent getParent() {
    return m_Parent;
    }

    public String getObjectType() {
    // setSubProcessVO must be called first. This getter and getObjid dereference the VO directly,
    // while the function getters below return null or 0 when no VO is set.
    return m_SubProcessVO.getObjectType();
    }

    public String getObjid() {
    return m_SubProcessVO.getObjid();
    }

    public String getFunctionObjid() {
    if (m_SubProcessVO != null) {
        return m_SubProcessVO.getFunctionObjid();
    }
    return null;
    }

    public int getFunctionType() {
    if (m_SubProcessVO != null) {
        return m_SubProcessVO.getFunctionType();
    }
    return 0;
    }

    public boolean getBelongsErrorFunction() {
    return m_BelongsErrorFunction;
    }

    // Stores the objid of the process that this branch refers to.
    protected void setProcessObjid(String processObjid) {
    // Stored separately from SubProcessVO.setProcessObjid. Setting one leaves the other unchanged.
    m_ProcessObj = processObjid;
    }

    public String getProcessObjid() {
    return m_ProcessObj;
    }


}
