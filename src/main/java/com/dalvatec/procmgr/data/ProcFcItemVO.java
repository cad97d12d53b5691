package com.dalvatec.procmgr.data;

import java.util.Calendar;

/**
 * Value object representing the proc_fc_item table.
 */
public class ProcFcItemVO
extends DirtyValueObject
{
    static final long serialVersionUID = -2449310385678828859L;
                                
    /**
     * Attribute ID for the Id attribute.
     */
    public static final int ATTR_ID_ID = 1;
    
    /**
     * Attribute ID for the Fc Start attribute.
     */
    public static final int ATTR_ID_FC_START = 2;
    
    /**
     * Attribute ID for the Fc End attribute.
     */
    public static final int ATTR_ID_FC_END = 3;
    
    /**
     * Attribute ID for the Actual Start attribute.
     */
    public static final int ATTR_ID_ACTUAL_START = 4;
    
    /**
     * Attribute ID for the Actual End attribute.
     */
    public static final int ATTR_ID_ACTUAL_END = 5;
    
    /**
     * Attribute ID for the Ov Start attribute.
     */
    public static final int ATTR_ID_OV_START = 6;
    
    /**
     * Attribute ID for the Ov End attribute.
     */
    public static final int ATTR_ID_OV_END = 7;
    
    /**
     * Attribute ID for the Override attribute.
     */
    public static final int ATTR_ID_OVERRIDE = 8;
    
    /**
     * Attribute ID for the Is Milestone attribute.
     */
    public static final int ATTR_ID_IS_MILESTONE = 9;
    
    /**
     * Attribute ID for the Iter Seqno attribute.
     */
    public static final int ATTR_ID_ITER_SEQNO = 10;
    
    /**
     * Attribute ID for the Subproc Owner Func attribute.
     */
    public static final int ATTR_ID_SUBPROC_OWNER_FUNC = 11;
    
    /**
     * Attribute ID for the Rel Proc Forecast Objid attribute.
     */
    public static final int ATTR_ID_REL_PROC_FORECAST_OBJID = 12;
    
    /**
     * Attribute ID for the Rel Func Group Objid attribute.
     */
    public static final int ATTR_ID_REL_FUNC_GROUP_OBJID = 13;
    
    /**
     * Attribute ID for the Rel Group Inst Objid attribute.
     */
    public static final int ATTR_ID_REL_GROUP_INST_OBJID = 14;
    
    /**
     * Attribute ID for the Rel Svc Rqst Objid attribute.
     */
    public static final int ATTR_ID_REL_SVC_RQST_OBJID = 15;
    
    /**
     * Attribute ID for the Rel Rqst Inst Objid attribute.
     */
    public static final int ATTR_ID_REL_RQST_INST_OBJID = 16;
    
    /**
     * Attribute ID for the Rel Fc Item Parent Objid attribute.
     */
    public static final int ATTR_ID_REL_FC_ITEM_PARENT_OBJID = 17;
    
    /**
     * Last attribute ID in this class.
     */
    public static final int LAST_PROCFCITEMVO_ATTR_ID = ATTR_ID_REL_FC_ITEM_PARENT_OBJID;
    
    //=========================================================================
    // Private Instance Data Attributes

    private String m_Id = null;
    /**
     * Dates stay null and ints stay 0 until set. A 0 read back cannot tell an int that was never
     * set from one set to 0.
     */
    private Calendar m_FcStart = null;
    private Calendar m_FcEnd = null;
    private Calendar m_ActualStart = null;
    private Calendar m_ActualEnd = null;
    private Calendar m_OvStart = null;
    private Calendar m_OvEnd = null;
    private int m_Override = 0;
    private int m_IsMilestone = 0;
    private int m_IterSeqno = 0;
    private String m_SubprocOwnerFunc = null;
    private String m_RelProcForecastObjid = null;
    private String m_RelFuncGroupObjid = null;
    private String m_RelGroupInstObjid = null;
    private String m_RelSvcRqstObjid = null;
    private String m_RelRqstInstObjid = null;
    private String m_RelFcItemParentObjid = null;

    /**
     * Default constructor.
     */
    public ProcFcItemVO()
    {
        // The highest attribute ID plus one is passed: 17 + 1 = 18. A new attribute takes ID 18,
        // and LAST_PROCFCITEMVO_ATTR_ID must move to it.
        super("proc_fc_item", LAST_PROCFCITEMVO_ATTR_ID + 1);
    }
    
    /**
     * Constructor for subclasses.
     */
    protected ProcFcItemVO(String objectType, int lastValidAttrId)
    {
        // Subclasses pass their own object type and count. Their own attribute IDs must start
        // above LAST_PROCFCITEMVO_ATTR_ID, at 18 onward, so they never reuse IDs 1 to 17 defined
        // here.
        super(objectType, lastValidAttrId);
    }
    
    //=========================================================================
    // Public Getters and Setters
    
    /**
     * Set the Id attribute.
     * @param id the new Id value.
     */
     public void setId(String id)
    {
        // An equal value returns early, so Id is marked dirty only on a real change. Nothing in
        // this class clears the flag.
        if ( areEqual(m_Id, id) )
            return;
        m_Id = id;
        setAttributeDirtyState(ATTR_ID_ID, true);
    }

    /**
     * Return the Id attribute.
     * @return the Id value.
     */
     public String getId()
    {
        return m_Id;
    }
    
    /**
     * Set the Fc Start attribute.
     * @param fcStart the new Fc Start value.
     */
     public void setFcStart(Calendar fcStart)
    {
        // The Calendar is stored by reference, not copied. Changing it in place after this call
        // does not mark Fc Start dirty; only a call with an unequal value does. The same holds for
        // every other date setter in this class.
        if ( areEqual(m_FcStart, fcStart) )
            return;
        m_FcStart = fcStart;
        setAttributeDirtyState(ATTR_ID_FC_START, true);
    }

    /**
     * Return the Fc Start attribute.
     * @return the Fc Start value.
     */
     public Calendar getFcStart()
    {
        return m_FcStart;
    }
    
    /**
     * Set the Fc End attribute.
     * @param fcEnd the new Fc End value.
     */
     public void setFcEnd(Calendar fcEnd)
    {
        if ( areEqual(m_FcEnd, fcEnd) )
            return;
        m_FcEnd = fcEnd;
        setAttributeDirtyState(ATTR_ID_FC_END, true);
    }

    /**
     * Return the Fc End attribute.
     * @return the Fc End value.
     */
     public Calendar getFcEnd()
    {
        return m_FcEnd;
    }
    
    /**
     * Set the Actual Start attribute.
     * @param actualStart the new Actual Start value.
     */
     public void setActualStart(Calendar actualStart)
    {
        if ( areEqual(m_ActualStart, actualStart) )
            return;
        m_ActualStart = actualStart;
        setAttributeDirtyState(ATTR_ID_ACTUAL_START, true);
    }

    /**
     * Return the Actual Start attribute.
     * @return the Actual Start value.
     */
     public Calendar getActualStart()
    {
        return m_ActualStart;
    }
    
    /**
     * Set the Actual End attribute.
     * @param actualEnd the new Actual End value.
     */
     public void setActualEnd(Calendar actualEnd)
    {
        if ( areEqual(m_ActualEnd, actualEnd) )
            return;
        m_ActualEnd = actualEnd;
        setAttributeDirtyState(ATTR_ID_ACTUAL_END, true);
    }

    /**
     * Return the Actual End attribute.
     * @return the Actual End value.
     */
     public Calendar getActualEnd()
    {
        return m_ActualEnd;
    }
    
    /**
     * Set the Ov Start attribute.
     * @param ovStart the new Ov Start value.
     */
     public void setOvStart(Calendar ovStart)
    {
        if ( areEqual(m_OvStart, ovStart) )
            return;
        m_OvStart = ovStart;
        setAttributeDirtyState(ATTR_ID_OV_START, true);
    }

    /**
     * Return the Ov Start attribute.
     * @return the Ov Start value.
     */
     public Calendar getOvStart()
    {
        return m_OvStart;
    }
    
    /**
     * Set the Ov End attribute.
     * @param ovEnd the new Ov End value.
     */
     public void setOvEnd(Calendar ovEnd)
    {
        if ( areEqual(m_OvEnd, ovEnd) )
            return;
        m_OvEnd = ovEnd;
        setAttributeDirtyState(ATTR_ID_OV_END, true);
    }

    /**
     * Return the Ov End attribute.
     * @return the Ov End value.
     */
     public Calendar getOvEnd()
    {
        return m_OvEnd;
    }
    
    /**
     * Set the Override attribute.
     * @param override the new Override value.
     */
     public void setOverride(int override)
    {
        // m_Override starts at 0, so setOverride(0) on a new object leaves the attribute clean.
        // Any other value marks ATTR_ID_OVERRIDE dirty.
        if ( m_Override == override )
            return;
        m_Override = override;
        setAttributeDirtyState(ATTR_ID_OVERRIDE, true);
    }

    /**
     * Return the Override attribute.
     * @return the Override value.
     */
     public int getOverride()
    {
        return m_Override;
    }
    
    /**
     * Set the Is Milestone attribute.
     * @param isMilestone the new Is Milestone value.
     */
     public void setIsMilestone(int isMilestone)
    {
        // Same as Override: 0 on a new object leaves Is Milestone clean.
        if ( m_IsMilestone == isMilestone )
            return;
        m_IsMilestone = isMilestone;
        setAttributeDirtyState(ATTR_ID_IS_MILESTONE, true);
    }

    /**
     * Return the Is Milestone attribute.
     * @return the Is Milestone value.
     */
     public int getIsMilestone()
    {
        return m_IsMilestone;
    }
    
    /**
     * Set the Iter Seqno attribute.
     * @param iterSeqno the new Iter Seqno value.
     */
     public void setIterSeqno(int iterSeqno)
    {
        // Same as Override: 0 on a new object leaves Iter Seqno clean.
        if ( m_IterSeqno == iterSeqno )
            return;
        m_IterSeqno = iterSeqno;
        setAttributeDirtyState(ATTR_ID_ITER_SEQNO, true);
    }

    /**
     * Return the Iter Seqno attribute.
     * @return the Iter Seqno value.
     */
     public int getIterSeqno()
    {
        return m_IterSeqno;
    }
    
    /**
     * Set the Subproc Owner Func attribute.
     * @param subprocOwnerFunc the new Subproc Owner Func value.
     */
     public void setSubprocOwnerFunc(String subprocOwnerFunc)
    {
        if ( areEqual(m_SubprocOwnerFunc, subprocOwnerFunc) )
            return;
        m_SubprocOwnerFunc = subprocOwnerFunc;
        setAttributeDirtyState(ATTR_ID_SUBPROC_OWNER_FUNC, true);
    }

    /**
     * Return the Subproc Owner Func attribute.
     * @return the Subproc Owner Func value.
     */
     public String getSubprocOwnerFunc()
    {
        return m_SubprocOwnerFunc;
    }
    
    /**
     * Set the Rel Proc Forecast Objid attribute.
     * @param relProcForecastObjid the new Rel Proc Forecast Objid value.
     */
     public void setRelProcForecastObjid(String relProcForecastObjid)
    {
        // Every objid setter below follows this rule. An equal string returns early, and only a
        // different one marks its attribute ID dirty.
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
    
    /**
     * Set the Rel Func Group Objid attribute.
     * @param relFuncGroupObjid the new Rel Func Group Objid value.
     */
     public void setRelFuncGroupObjid(String relFuncGroupObjid)
    {
        if ( areEqual(m_RelFuncGroupObjid, relFuncGroupObjid) )
            return;
        m_RelFuncGroupObjid = relFuncGroupObjid;
        setAttributeDirtyState(ATTR_ID_REL_FUNC_GROUP_OBJID, true);
    }

    /**
     * Return the Rel Func Group Objid attribute.
     * @return the Rel Func Group Objid value.
     */
     public String getRelFuncGroupObjid()
    {
        return m_RelFuncGroupObjid;
    }
    
    /**
     * Set the Rel Group Inst Objid attribute.
     * @param relGroupInstObjid the new Rel Group Inst Objid value.
     */
     public void setRelGroupInstObjid(String relGroupInstObjid)
    {
        if ( areEqual(m_RelGroupInstObjid, relGroupInstObjid) )
            return;
        m_RelGroupInstObjid = relGroupInstObjid;
        setAttributeDirtyState(ATTR_ID_REL_GROUP_INST_OBJID, true);
    }

    /**
     * Return the Rel Group Inst Objid attribute.
     * @return the Rel Group Inst Objid value.
     */
     public String getRelGroupInstObjid()
    {
        return m_RelGroupInstObjid;
    }
    
    /**
     * Set the Rel Svc Rqst Objid attribute.
     * @param relSvcRqstObjid the new Rel Svc Rqst Objid value.
     */
     public void setRelSvcRqstObjid(String relSvcRqstObjid)
    {
        if ( areEqual(m_RelSvcRqstObjid, relSvcRqstObjid) )
            return;
        m_RelSvcRqstObjid = relSvcRqstObjid;
        setAttributeDirtyState(ATTR_ID_REL_SVC_RQST_OBJID, true);
    }

    /**
     * Return the Rel Svc Rqst Objid attribute.
     * @return the Rel Svc Rqst Objid value.
     */
     public String getRelSvcRqstObjid()
    {
        return m_RelSvcRqstObjid;
    }
    
    /**
     * Set the Rel Rqst Inst Objid attribute.
     * @param relRqstInstObjid the new Rel Rqst Inst Objid value.
     */
     public void setRelRqstInstObjid(String relRqstInstObjid)
    {
        if ( areEqual(m_RelRqstInstObjid, relRqstInstObjid) )
            return;
        m_RelRqstInstObjid = relRqstInstObjid;
        setAttributeDirtyState(ATTR_ID_REL_RQST_INST_OBJID, true);
    }

    /**
     * Return the Rel Rqst Inst Objid attribute.
     * @return the Rel Rqst Inst Objid value.
     */
     public String getRelRqstInstObjid()
    {
        return m_RelRqstInstObjid;
    }
    
    /**
     * Set the Rel Fc Item Parent Objid attribute.
     * @param relFcItemParentObjid the new Rel Fc Item Parent Objid value.
     */
     public void setRelFcItemParentObjid(String relFcItemParentObjid)
    {
        if ( areEqual(m_RelFcItemParentObjid, relFcItemParentObjid) )
            return;
        m_RelFcItemParentObjid = relFcItemParentObjid;
        setAttributeDirtyState(ATTR_ID_REL_FC_ITEM_PARENT_OBJID, true);
    }

    /**
     * Return the Rel Fc Item Parent Objid attribute.
     * @return the Rel Fc Item Parent Objid value.
     */
     public String getRelFcItemParentObjid()
    {
        return m_RelFcItemParentObjid;
    }

}
