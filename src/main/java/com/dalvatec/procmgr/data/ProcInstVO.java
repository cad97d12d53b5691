package com.dalvatec.procmgr.data;

import java.util.Calendar;

/**
 * Value object representing the proc_inst table.
 */
public class ProcInstVO
extends DirtyValueObject
implements ContextInstances
{
    static final long serialVersionUID = -2004720635810448698L;
                                
    /**
     * Attribute ID for the Start Date attribute.
     */
    public static final int ATTR_ID_START_DATE = 1;
    
    /**
     * Attribute ID for the End Date attribute.
     */
    public static final int ATTR_ID_END_DATE = 2;
    
    /**
     * Attribute ID for the Status attribute.
     */
    public static final int ATTR_ID_STATUS = 3;
    
    /**
     * Attribute ID for the Error Code attribute.
     */
    public static final int ATTR_ID_ERROR_CODE = 4;
    
    /**
     * Attribute ID for the Error Message attribute.
     */
    public static final int ATTR_ID_ERROR_MESSAGE = 5;
    
    /**
     * Attribute ID for the Focus Type attribute.
     */
    public static final int ATTR_ID_FOCUS_TYPE = 6;
    
    /**
     * Attribute ID for the Focus Low Id attribute.
     */
    public static final int ATTR_ID_FOCUS_LOW_ID = 7;
    
    /**
     * Attribute ID for the Duration attribute.
     */
    public static final int ATTR_ID_DURATION = 8;
    
    /**
     * Attribute ID for the Rel Process Objid attribute.
     */
    public static final int ATTR_ID_REL_PROCESS_OBJID = 9;
    
    /**
     * Attribute ID for the Rel Owner Objid attribute.
     */
    public static final int ATTR_ID_REL_OWNER_OBJID = 10;
    
    /**
     * Attribute ID for the Rel Biz Cal Hdr Objid attribute.
     */
    public static final int ATTR_ID_REL_BIZ_CAL_HDR_OBJID = 11;
    
    /**
     * Attribute ID for the System Suspend attribute.
     */
    public static final int ATTR_ID_SYSTEM_SUSPEND = 12;
    
    /**
     * Attribute ID for the Exec Tag attribute.
     */
    public static final int ATTR_ID_EXEC_TAG = 13;
    
    /**
     * Attribute ID for the Var attribute.
     */
    public static final int ATTR_ID_VAR = 14;
    
    /**
     * Attribute ID for the Cdo attribute.
     */
    public static final int ATTR_ID_CDO = 15;
    
    /**
     * Attribute ID for the Jms Priority attribute.
     */
    public static final int ATTR_ID_JMS_PRIORITY = 16;
    
    /**
     * Attribute ID for the Jms Resource attribute.
     */
    public static final int ATTR_ID_JMS_RESOURCE = 17;
    
    /**
     * Last attribute ID in this class.
     */
    public static final int LAST_PROCINSTVO_ATTR_ID = ATTR_ID_JMS_RESOURCE;
    
    //=========================================================================
    // Private Instance Data Attributes

    private Calendar m_StartDate = null;
    private Calendar m_EndDate = null;
    private String m_Status = null;
    private String m_ErrorCode = null;
    private String m_ErrorMessage = null;
    private int m_FocusType = 0;
    private String m_FocusLowid = null;
    private int m_Duration = 0;
    private String m_RelProcessObjid = null;
    private String m_RelOwnerObjid = null;
    private String m_RelBizCalHdrObjid = null;
    /**
     * Unset dates and strings stay null, ints stay 0 and SystemSuspend stays false until a setter
     * changes them.
     */
    private boolean m_SystemSuspend = false;
    private String m_ExecTag = null;
    /**
     * Var and Cdo values count toward this object's dirty state under ATTR_ID_VAR and ATTR_ID_CDO.
     * Their objids do not.
     */
    private ContextInstVO m_Var = null;
    private ContextInstVO m_Cdo = null;
    private int m_JmsPriority = 0;
    private String m_JmsResource = null;

    /**
     * Default constructor.
     */
    public ProcInstVO()
    {
        // The highest attribute ID plus one is passed: 17 + 1 = 18. Var and Cdo are created only
        // here and never reassigned, so the context getters never meet a null holder.
        super("proc_inst", LAST_PROCINSTVO_ATTR_ID + 1);
        m_Var = new ContextInstVO("Var");
        m_Cdo = new ContextInstVO("Cdo");
    }
    
    //=========================================================================
    // Public Getters and Setters
    
    /**
     * Returns the Duration attribute.
     *
     * @return the Duration attribute
     */
    public int getDuration()
    {
        return m_Duration;
    }

    /**
     * Returns the EndDate attribute.
     *
     * @return the EndDate attribute
     */
    public Calendar getEndDate()
    {
        return m_EndDate;
    }

    /**
     * Returns the ErrorCode attribute.
     *
     * @return the ErrorCode attribute
     */
    public String getErrorCode()
    {
        return m_ErrorCode;
    }

    /**
     * Returns the ErrorMessage attribute.
     *
     * @return the ErrorMessage attribute
     */
    public String getErrorMessage()
    {
        return m_ErrorMessage;
    }

    /**
     * Returns the FocusLowid attribute.
     *
     * @return the FocusLowid attribute
     */
    public String getFocusLowid()
    {
        return m_FocusLowid;
    }

    /**
     * Returns the FocusType attribute.
     *
     * @return the FocusType attribute
     */
    public int getFocusType()
    {
        return m_FocusType;
    }

    /**
     * Returns the StartDate attribute.
     *
     * @return the StartDate attribute
     */
    public Calendar getStartDate()
    {
        return m_StartDate;
    }

    /**
     * Returns the Status attribute.
     *
     * @return the Status attribute
     */
    public String getStatus()
    {
        return m_Status;
    }

    /**
     * Returns the JmsResource attribute.
     *
     * @return the JmsResource attribute
     */
	public String getJmsResource() 
	{
		return m_JmsResource;
	}
	
    /**
     * Returns the JmsPriority attribute.
     *
     * @return the JmsPriority attribute
     */
	public int getJmsPriority() 
	{
		return m_JmsPriority;
	}	
		
	/**
     * Returns the SystemSuspend attribute.
     *
     * @return the SystemSuspend attribute
     */
    public boolean getSystemSuspend()
    {
        return m_SystemSuspend;
    }
    
    /**
     * Returns the ExecTag attribute.
     *
     * @return the ExecTag attribute
     */
    public String getExecTag()
    {
        return m_ExecTag;
    }

    /**
     * Returns the RelProcessObjid attribute.
     *
     * @return the RelProcessObjid attribute
     */
    public String getRelProcessObjid()
    {
        return m_RelProcessObjid;
    }

    /**
     * Returns the RelOwnerObjid attribute.
     *
     * @return the RelOwnerObjid attribute
     */
    public String getRelOwnerObjid()
    {
        return m_RelOwnerObjid;
    }

    /**
     * Returns the RelBizCalHdrObjid attribute.
     *
     * @return the RelBizCalHdrObjid attribute
     */
    public String getRelBizCalHdrObjid()
    {
        return m_RelBizCalHdrObjid;
    }



    /**
     * Sets the Duration attribute.
     *
     * @param _duration the Duration attribute
     */
    public void setDuration(int _duration)
    {
        // m_Duration starts at 0, so setDuration(0) on a new object leaves the attribute clean.
        if ( m_Duration == _duration )
            return;
        m_Duration = _duration;
        setAttributeDirtyState(ATTR_ID_DURATION, true);
    }
    
    /**
     * Sets the EndDate attribute.
     *
     * @param _endDate the EndDate attribute
     */
    public void setEndDate(Calendar _endDate)
    {
        // The Calendar is stored by reference, not copied. Changing it in place after this call
        // does not mark End Date dirty; only a call with an unequal value does. Start Date follows
        // the same rule.
        if ( areEqual(m_EndDate, _endDate) )
            return;
        m_EndDate = _endDate;
        setAttributeDirtyState(ATTR_ID_END_DATE, true);
    }

    /**
     * Sets the ErrorCode attribute.
     *
     * @param _errorCode the ErrorCode attribute
     */
    public void setErrorCode(String _errorCode)
    {
        if ( areEqual(m_ErrorCode, _errorCode) )
            return;
        m_ErrorCode = _errorCode;
        setAttributeDirtyState(ATTR_ID_ERROR_CODE, true);
    }

    /**
     * Sets the ErrorMessage attribute.
     *
     * @param _errorMessage the ErrorMessage attribute
     */
    public void setErrorMessage(String _errorMessage)
    {
        if ( areEqual(m_ErrorMessage, _errorMessage) )
            return;
        m_ErrorMessage = _errorMessage;
        setAttributeDirtyState(ATTR_ID_ERROR_MESSAGE, true);
    }

    /**
     * Sets the FocusLowid attribute.
     *
     * @param _focusLowid the FocusLowid attribute
     */
    public void setFocusLowid(String _focusLowid)
    {
        if ( areEqual(m_FocusLowid, _focusLowid) )
            return;
        m_FocusLowid = _focusLowid;
        // The field is m_FocusLowid, but the ID used is ATTR_ID_FOCUS_LOW_ID. Both name the same
        // attribute, 7.
        setAttributeDirtyState(ATTR_ID_FOCUS_LOW_ID, true);
    }

    /**
     * Sets the FocusType attribute.
     *
     * @param _focusType the FocusType attribute
     */
    public void setFocusType(int _focusType)
    {
        // m_FocusType starts at 0, so 0 on a new object leaves Focus Type clean.
        if ( m_FocusType == _focusType )
            return;
        m_FocusType = _focusType;
        setAttributeDirtyState(ATTR_ID_FOCUS_TYPE, true);
    }
    
    /**
     * Sets the JmsPriority attribute.
     *
     * @param jmsPriority the JmsPriority attribute
     */
    public void setJmsPriority( int jmsPriority)
    {
        // Same rule as the other setters, written the other way round. An equal priority leaves
        // the object untouched, and any change marks ATTR_ID_JMS_PRIORITY dirty. 0 on a new object
        // stays clean.
        if ( this.m_JmsPriority != jmsPriority)
        {
        	this.setAttributeDirtyState(ATTR_ID_JMS_PRIORITY, true);
        	this.m_JmsPriority = jmsPriority;
        }
    }

    /**
     * Sets the JmsResource attribute.
     *
     * @param jmsResource the JmsResource attribute
     */
    public void setJmsResource(String jmsResource )
    {
    	// The negated check matches the early-return setters: only an unequal value is stored and
    	// marked dirty.
    	if (!areEqual(m_JmsResource, jmsResource))
        {
    		this.m_JmsResource = jmsResource;
        	this.setAttributeDirtyState(ATTR_ID_JMS_RESOURCE, true);      	
        }
    }
    
    /**
     * Sets the StartDate attribute.
     *
     * @param _startDate the StartDate attribute
     */
    public void setStartDate(Calendar _startDate)
    {
        if ( areEqual(m_StartDate, _startDate) )
            return;
        m_StartDate = _startDate;
        setAttributeDirtyState(ATTR_ID_START_DATE, true);
    }
    
    /**
     * Sets the Status attribute.
     *
     * @param _status the Status attribute
     */
    public void setStatus(String _status)
    {
        if ( areEqual(m_Status, _status) )
            return;
        m_Status = _status;
        setAttributeDirtyState(ATTR_ID_STATUS, true);
    }
    
    /**
     * Sets the SystemSuspend attribute.
     *
     * @param _systemSuspend the SystemSuspend attribute
     */
    public void setSystemSuspend(boolean _systemSuspend)
    {
        // m_SystemSuspend starts false, so setSystemSuspend(false) on a new object leaves it
        // clean.
        if ( m_SystemSuspend == _systemSuspend )
            return;
        m_SystemSuspend = _systemSuspend;
        setAttributeDirtyState(ATTR_ID_SYSTEM_SUSPEND, true);
    }
    
    /**
     * Sets the ExecTag attribute.
     *
     * @param _execTag the ExecTag attribute
     */
    public void setExecTag(String _execTag)
    {
        if ( areEqual(m_ExecTag, _execTag) )
            return;
        m_ExecTag = _execTag;
        setAttributeDirtyState(ATTR_ID_EXEC_TAG, true);
    }
    
    /**
     * Sets the RelProcessObjid attribute.
     *
     * @param _relProcessObjid the RelProcessObjid attribute
     */
    public void setRelProcessObjid(String _relProcessObjid)
    {
        if ( areEqual(m_RelProcessObjid, _relProcessObjid) )
            return;
        m_RelProcessObjid = _relProcessObjid;
        setAttributeDirtyState(ATTR_ID_REL_PROCESS_OBJID, true);
    }

    /**
     * Sets the RelOwnerObjid attribute.
     *
     * @param _relOwnerObjid the RelOwnerObjid attribute
     */
    public void setRelOwnerObjid(String _relOwnerObjid)
    {
        if ( areEqual(m_RelOwnerObjid, _relOwnerObjid) )
            return;
        m_RelOwnerObjid = _relOwnerObjid;
        setAttributeDirtyState(ATTR_ID_REL_OWNER_OBJID, true);
    }

    /**
     * Sets the RelBizCalHdrObjid attribute.
     *
     * @param _relBizCalHdrObjid the RelBizCalHdrObjid attribute
     */
    public void setRelBizCalHdrObjid(String _relBizCalHdrObjid)
    {
        if ( areEqual(m_RelBizCalHdrObjid, _relBizCalHdrObjid) )
            return;
        m_RelBizCalHdrObjid = _relBizCalHdrObjid;
        setAttributeDirtyState(ATTR_ID_REL_BIZ_CAL_HDR_OBJID, true);
    }

    //=========================================================================    
	// Variable context related methods
    
    /**
     * Get the Objid attribute for the context instance Variable
	 * @return the Objid attribute for the context instance Variable
	 */
	public String getVarObjid() 
	{
		return m_Var.getObjid();
	}

    /**
     * Get the Value attribute for the context instance Variable
	 * @return the Value attribute for the context instance Variable
	 */
	public String getVar() 
	{
		return m_Var.getValue();
	}

    /**
     * Set the Value attribute for the context instance Variable
	 * @param var the Value attribute for the context instance Variable
	 */
	public void setVar(String var) 
	{
        // Compares against the value held in m_Var. The dirty flag is set on this proc_inst object
        // under ATTR_ID_VAR.
        if ( areEqual(m_Var.getValue(), var) )
            return;
        m_Var.setValue(var);
        setAttributeDirtyState(ATTR_ID_VAR, true);
	}
	
    /**
     * Set the Objid attribute for the context instance Variable
	 * @param objid the Objid attribute for the context instance Variable
	 */
	public void setVarObjid(String objid) 
	{
		// Sets the objid only, with no equality check and no dirty flag. A change to the objid
		// alone leaves this object's dirty state as it was.
		m_Var.setObjid(objid);
	}
	
    //=========================================================================
    // Cdo context related methods
    
    /**
     * Get the Objid attribute for the context instance Cdo
	 * @return the Objid attribute for the context instance Cdo
	 */
	public String getCdoObjid() 
	{
		return m_Cdo.getObjid();
	}

    /**
     * Get the Value attribute for the context instance Cdo
	 * @return the Value attribute for the context instance Cdo
	 */
	public String getCdo() 
	{
		return m_Cdo.getValue();
	}

    /**
     * Set the Value attribute for the context instance Cdo
	 * @param cdo the Value attribute for the context instance Cdo
	 */
	public void setCdo(String cdo) 
	{
        // Compares against the value held in m_Cdo. The dirty flag is set on this proc_inst object
        // under ATTR_ID_CDO.
        if ( areEqual(m_Cdo.getValue(), cdo) )
            return;
        m_Cdo.setValue(cdo);
        setAttributeDirtyState(ATTR_ID_CDO, true);
	}
	
    /**
     * Set the Objid attribute for the context instance Cdo
	 * @param objid the Objid attribute for the context instance Cdo
	 */
	public void setCdoObjid(String objid) 
	{
		// As with setVarObjid, this has no equality check and does not touch this object's dirty
		// state.
		m_Cdo.setObjid(objid);
	}
	
}
