package com.dalvatec.procmgr.data;

import java.util.Calendar;

/**
 * Value object representing the proc_fc_data table.
 */
public class ProcFcDataVO
extends DirtyValueObject
{
    static final long serialVersionUID = 8077586034791573978L;
                                
    /**
     * Attribute ID for the Name attribute.
     */
    public static final int ATTR_ID_NAME = 1;
    
    /**
     * Attribute ID for the Description attribute.
     */
    public static final int ATTR_ID_DESCRIPTION = 2;
    
    /**
     * Attribute ID for the Type attribute.
     */
    public static final int ATTR_ID_TYPE = 3;
    
    /**
     * Attribute ID for the Date Value attribute.
     */
    public static final int ATTR_ID_DATE_VALUE = 4;
    
    /**
     * Attribute ID for the Update Stamp attribute.
     */
    public static final int ATTR_ID_UPDATE_STAMP = 5;
    
    /**
     * Attribute ID for the Rel Proc Forecast Objid attribute.
     */
    public static final int ATTR_ID_REL_PROC_FORECAST_OBJID = 6;
    
    /**
     * Last attribute ID in this class.
     */
    public static final int LAST_PROCFCDATAVO_ATTR_ID = ATTR_ID_REL_PROC_FORECAST_OBJID;
    
    //=========================================================================
    // Private Instance Data Attributes

    private String m_Name = null;
    /**
     * Unset strings and dates stay null and Type stays 0 until a setter changes them.
     */
    private String m_Description = null;
    private int m_Type = 0;
    private Calendar m_DateValue = null;
    private Calendar m_UpdateStamp = null;
    private String m_RelProcForecastObjid = null;

    /**
     * Default constructor.
     */
    public ProcFcDataVO()
    {
        // The second argument is the highest attribute ID plus one: 6 + 1 = 7 here. A new
        // attribute takes ID 7, and LAST_PROCFCDATAVO_ATTR_ID must move to it so this argument
        // grows with it.
        super("proc_fc_data", LAST_PROCFCDATAVO_ATTR_ID + 1);
    }
    
    //=========================================================================
    // Public Getters and Setters
    
    /**
     * Set the Name attribute.
     * @param name the new Name value.
     */
     public void setName(String name)
    {
        // An equal value returns early, so Name is marked dirty only on a real change. Nothing in
        // this class ever clears the flag again.
        if ( areEqual(m_Name, name) )
            return;
        m_Name = name;
        setAttributeDirtyState(ATTR_ID_NAME, true);
    }

    /**
     * Return the Name attribute.
     * @return the Name value.
     */
     public String getName()
    {
        return m_Name;
    }
    
    /**
     * Set the Description attribute.
     * @param description the new Description value.
     */
     public void setDescription(String description)
    {
        if ( areEqual(m_Description, description) )
            return;
        m_Description = description;
        setAttributeDirtyState(ATTR_ID_DESCRIPTION, true);
    }

    /**
     * Return the Description attribute.
     * @return the Description value.
     */
     public String getDescription()
    {
        return m_Description;
    }
    
    /**
     * Set the Type attribute.
     * @param type the new Type value.
     */
     public void setType(int type)
    {
        // m_Type starts at 0, so setType(0) on a new object changes nothing and leaves Type clean.
        if ( m_Type == type )
            return;
        m_Type = type;
        setAttributeDirtyState(ATTR_ID_TYPE, true);
    }

    /**
     * Return the Type attribute.
     * @return the Type value.
     */
     public int getType()
    {
        return m_Type;
    }
    
    /**
     * Set the Date Value attribute.
     * @param dateValue the new Date Value.
     */
     public void setDateValue(Calendar dateValue)
    {
        // The Calendar is kept by reference, not copied. Changing it in place after this call does
        // not mark Date Value dirty; only a call with an unequal value does.
        if ( areEqual(m_DateValue, dateValue) )
            return;
        m_DateValue = dateValue;
        setAttributeDirtyState(ATTR_ID_DATE_VALUE, true);
    }

    /**
     * Return the Date Value attribute.
     * @return the Date Value.
     */
     public Calendar getDateValue()
    {
        return m_DateValue;
    }
    
    /**
     * Set the Update Stamp attribute.
     * @param updateStamp the new Update Stamp value.
     */
     public void setUpdateStamp(Calendar updateStamp)
    {
        // Same rule as Date Value: the stored Calendar is the caller's object, and only a call
        // with an unequal value marks Update Stamp dirty.
        if ( areEqual(m_UpdateStamp, updateStamp) )
            return;
        m_UpdateStamp = updateStamp;
        setAttributeDirtyState(ATTR_ID_UPDATE_STAMP, true);
    }

    /**
     * Return the Update Stamp attribute.
     * @return the Update Stamp value.
     */
     public Calendar getUpdateStamp()
    {
        return m_UpdateStamp;
    }
    
    /**
     * Set the Rel Proc Forecast Objid attribute.
     * @param relProcForecastObjid the new Rel Proc Forecast Objid value.
     */
     public void setRelProcForecastObjid(String relProcForecastObjid)
    {
        // An equal objid returns early and leaves the attribute clean.
        if ( areEqual(m_RelProcForecastObjid, relProcForecastObjid) )
            return;
        m_RelProcForecastObjid = relProcForecastObjid;
        setAttributeDirtyState(ATTR_ID_REL_PROC_FORECAST_OBJID, true);
    }

    /**
     * Return the Rel Proc Forecast Objid attribute.
     * @return the Rel Proc Forecast Objid value.
     */
     public String getRelProcForecastObjid()
    {
        return m_RelProcForecastObjid;
    }

}
