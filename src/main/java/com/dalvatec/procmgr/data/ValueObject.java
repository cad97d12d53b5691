package com.dalvatec.procmgr.data;

import java.io.Serializable;

/**
 * ValueObject represents the base class for all value objects.
 */
public class ValueObject implements Serializable {
    static final long   serialVersionUID  = 4495671424210472672L;

    /**
     * Fixed at construction; there is no setter for the object type.
     */
    private String m_ObjectType = null;

    /**
     * Null until setObjid is called.
     */
    private String m_Objid      = null;
    /**
     * False unless the IsNew(boolean) setter is called. Nothing in this class sets it on insert.
     */
    private boolean m_IsNew = false;

    public ValueObject(String objectType) {
    m_ObjectType = objectType;
    }

    public String getObjectType() {
    return m_ObjectType;
    }

    public void setObjid(String objid) {
    m_Objid = objid;
    }

    public String getObjid() {
    return m_Objid;
    }

    /**
     * Setter method used to indicate that a record 
     * corresponding to this VO has been inserted. 
     * 
     * @param isNew
     */
    public void IsNew(boolean isNew) {
        m_IsNew = isNew;
    }
    
    /**
     * Getter method for 'isNew'.
     * 
     * @see ValueObject.IsNew method.
     * 
     * @return true if the record has just been inserted into
     * the db. False otherwise.
     */
    public boolean IsNew() {
        return m_IsNew;
    }

}
