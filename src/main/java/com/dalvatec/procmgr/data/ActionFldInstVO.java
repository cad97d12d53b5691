package com.dalvatec.procmgr.data;

/**
 * ActionFldInstVO class represents fld_inst.
 */

public class ActionFldInstVO extends DirtyValueObject {

    static final long serialVersionUID = 7281874461014395948L;

    /**
     * FLD_FIELD_NAME - Field Name
     */
    public static final int  ATTR_ID_FLD_NAME = 1;
    private String           m_FldName = null;
    /**
     * FLD_VALUE - Field Value
     */
    public static final int  ATTR_ID_VALUE    = 2;
    private String           m_Value   = null;
    /**
     * FLD_TYPE - Field Type
     */
    public static final int  ATTR_ID_TYPE    = 3;
    private int              m_Type   = 0;
    /**
     * REL_ACTION_FIELDS_OBJID
     */
    public static final int  ATTR_ID_REL_ACTION_FIELD_OBJID = 4;
    private String           m_RelActionFieldObjid = null;
    /**
     * REL_ACTION_INST
     */
    public static final int  ATTR_ID_REL_ACTION_INST_OBJID = 5;
    private String           m_RelActionInstObjid = null;
     
	  /**
	   * REL_ACTION_PENDING_OBJID
	   */
	 public static final int  ATTR_ID_IS_PENDING = 6;
	 /**
	  * Holds the pending object itself rather than an objid.
	  */
	 private ActionPendingVO  m_IsPending = null;

    /**
     * Must equal the highest ATTR_ID above. The superclass is given 6 + 1 = 7 slots, so ids 1 to 6
     * index directly.
     */
    public static final int  LAST_ACTIONFLDINSTVO_ATTR_ID = 6;

    public ActionFldInstVO() {
        super("fld_inst", LAST_ACTIONFLDINSTVO_ATTR_ID + 1);
    }

    /**
     * Returns the field name.
     * @return the field name.
     */
    public String getFldName() {
        return m_FldName;
    }

    /**
     * Returns the fld value.
     * @return fld value.
     */
    public String getValue() {
        return m_Value;
    }

   /**
     * Returns the fld type.
     * @return fld type.
     */
    public int getType() {
        return m_Type;
    }

    /**
     * Returns the rel action field objid.
     * @return the rel action field objid.
     */
    public String getRelActionFieldObjid() {
        return m_RelActionFieldObjid;
    }

	/**
	 * Returns the rel action instance id.
	 * @return the rel action instance id.
	 */


    public String getRelActionInstObjid() {
        return m_RelActionInstObjid;
    }
    
	/**
	 * Returns the rel pending object.
	 * @return the rel pending object.
	 */


    public ActionPendingVO getIsPending() {
        return m_IsPending;
    }
	
    /**
     * Sets the fld name.
     * @param fldName the fld name.
     */
    public void setFldName(String fldName) {
        // Setting an equal value returns early, so a no-op never marks the attribute dirty.
        if(areEqual(m_FldName, fldName)) {
            return;
        }
        m_FldName = fldName;        
        setAttributeDirtyState(ATTR_ID_FLD_NAME, true);
    }

    /**
     * Sets the fld value.
     * @param value the fld value.
     */

    public void setValue(String value) {
        if(areEqual(m_Value, value)) {
            return;
        }
        m_Value = value;
        setAttributeDirtyState(ATTR_ID_VALUE, true);
    }

    /**
     * Sets the fld type.
     * @param type the fld type.
     */

    public void setType(int type) {
       // Ints are compared with ==, while strings go through areEqual.
       if(m_Type == type) {
            return;
        }
        m_Type = type;
        setAttributeDirtyState(ATTR_ID_TYPE, true);
    }

    /**
     * Sets the fld ref objid.
     * @param rel the fld ref objid.
     */

    public void setRelActionFieldObjid(String rel){
        if(areEqual(m_RelActionFieldObjid, rel)) {
            return;
        }
        m_RelActionFieldObjid = rel;
        setAttributeDirtyState(ATTR_ID_REL_ACTION_FIELD_OBJID, true);
    }

	/**
	 * Sets the rel action instance objid.
	 * @param rel the rel action instance objid.
	 */

	public void setRelActionInstObjid(String rel){
        if(areEqual(m_RelActionInstObjid, rel)) {
            return;
        }
        m_RelActionInstObjid = rel;
        setAttributeDirtyState(ATTR_ID_REL_ACTION_INST_OBJID, true);
    }
	
	/**
	 * Sets the action pending object.
	 * @param rel the pending object.
	 */

	public void setIsPending(ActionPendingVO rel){
		// There is no equality check here, so even the same object marks the attribute dirty.
		m_IsPending = rel;
		setAttributeDirtyState(ATTR_ID_IS_PENDING, true);
	}	
	
}
