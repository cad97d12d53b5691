package com.dalvatec.procmgr.data;

/**
 * Value object representing the proc_forecast table.
 */
public class ProcForecastVO
extends DirtyValueObject
{
    static final long serialVersionUID = 1350569547144889372L;
                                
    /**
     * Attribute ID for the Bizcal Daylength attribute.
     */
    public static final int ATTR_ID_BIZCAL_DAYLENGTH = 1;
    
    /**
     * Attribute ID for the Rel Proc Inst Objid attribute.
     */
    public static final int ATTR_ID_REL_PROC_INST_OBJID = 2;
    
    /**
     * Last attribute ID in this class.
     */
    public static final int LAST_PROCFORECASTVO_ATTR_ID = ATTR_ID_REL_PROC_INST_OBJID;
    
    //=========================================================================
    // Private Instance Data Attributes

    private int m_BizcalDaylength = 0;
    private String m_RelProcInstObjid = null;

    /**
     * Default constructor.
     */
    public ProcForecastVO()
    {
        // The Bizcal Daylength and Rel Proc Inst Objid IDs, 1 and 2, are tracked on this object.
        super("proc_forecast", LAST_PROCFORECASTVO_ATTR_ID);
    }
    
    //=========================================================================
    // Public Getters and Setters
    
    /**
     * Set the Bizcal Daylength attribute.
     * @param bizcalDaylength the new Bizcal Daylength value.
     */
     public void setBizcalDaylength(int bizcalDaylength)
    {
        // m_BizcalDaylength starts at 0, so setting 0 on a new object changes nothing and leaves
        // the attribute clean. Any other value marks ATTR_ID_BIZCAL_DAYLENGTH dirty.
        if ( m_BizcalDaylength == bizcalDaylength )
            return;
        m_BizcalDaylength = bizcalDaylength;
        setAttributeDirtyState(ATTR_ID_BIZCAL_DAYLENGTH, true);
    }

    /**
     * Return the Bizcal Daylength attribute.
     * @return the Bizcal Daylength value.
     */
     public int getBizcalDaylength()
    {
        return m_BizcalDaylength;
    }
    
    /**
     * Set the Rel Proc Inst Objid attribute.
     * @param relProcInstObjid the new Rel Proc Inst Objid value.
     */
     public void setRelProcInstObjid(String relProcInstObjid)
    {
        // An equal objid returns early, so only a real change marks ATTR_ID_REL_PROC_INST_OBJID
        // dirty.
        if ( areEqual(m_RelProcInstObjid, relProcInstObjid) )
            return;
        m_RelProcInstObjid = relProcInstObjid;
        setAttributeDirtyState(ATTR_ID_REL_PROC_INST_OBJID, true);
    }

    /**
     * Return the Rel Proc Inst Objid attribute.
     * @return the Rel Proc Inst Objid value.
     */
     public String getRelProcInstObjid()
    {
        return m_RelProcInstObjid;
    }

}
