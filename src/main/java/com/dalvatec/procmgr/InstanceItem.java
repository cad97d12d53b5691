package com.dalvatec.procmgr;

import java.io.Serializable;

/**
 * Contains a Process or Group instance and its status, parents;
 */
public class InstanceItem implements Serializable
{
    
    static final long serialVersionUID = -2004725635410448697L;
    
    /** The process instance that is related to the entity. */
    private String m_ProcInstObjid = null;
    /** The group instance that is related to the entity. */
    private String m_GroupInstObjid = null;
    /** The action instance that is related to the entity. */
    private String m_ActionInstObjid = null;
    /** The status of the related entity. */
    private int m_Status = -1;
    /** The canonical status of the the related entity. */
    private String m_CanonicalStatus = null;

    /** A type to indicate that the entity is a process instance. */
    public static final int PROCESS_INSTANCES = 0;
    /** A type to indicate that the entity is a paused group instance. */
    public static final int PAUSED_GROUPS = 1;
    /** A type to indicate that the entity is a active action instance. */
    public static final int ACTIVE_STEP_INSTANCES = 2;
    /** A type to indicate that the entity is a paused showPage. */
    public static final int PAUSED_SHOWPAGES = 3;

    /**
     * Create a new InstanceItem instance and initialize it.
     * @param procInstObjid the process instance Objid related to the
     *        entity.
     * @param groupInstObjid the group instance related to the
     *        entity. 
     * @param actionInstObjid the action instance related to the
     *        entity. (may be null)
     * @param status the status of the entity.
     * @param canonicalStatus the canonical status of the entity.
     */
    public InstanceItem(String procInstObjid, String groupInstObjid, 
                        String actionInstObjid, int status, 
                        String canonicalStatus)
    {
        m_ProcInstObjid = procInstObjid;
        m_GroupInstObjid = groupInstObjid;
        m_ActionInstObjid = actionInstObjid;
        m_Status = status;
        m_CanonicalStatus = canonicalStatus;
    }
    
    /**
     * Returns the process instance for this entity.
     * @return the process instance for this entity.
     */
    public String getProcInstObjid()
    {
        return m_ProcInstObjid;
    }

    /**
     * Returns the group instance (if any) for this entity. (may be null)
     * @return the group instance for this entity.
     */
    public String getGroupInstObjid()
    {
        return m_GroupInstObjid;
    }    
    
    /**
     * Returns the action instance (if any) for this entity. (may be null)
     * @return the action instance for this entity.
     */
    public String getActionInstObjid()
    {
        return m_ActionInstObjid;
    } 

    /**
     * Returns the status of this entity. (may be not initialized)
     * @return the status of this entity.
     */
    public int getStatus()
    {
        return m_Status;
    }   

    /**
     * Returns the canonical status of this entity. (may be not initialized)
     * @return the status of this entity.
     */
    public String getCanonicalStatus()
    {
        return m_CanonicalStatus;
    }   
}
