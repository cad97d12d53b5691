/*
 * Holds the fields of one group instance and records which of them changed, through per-attribute
 * dirty flags indexed by the ATTR_ID constants and set with setAttributeDirtyState from
 * InstanceVO. Each setter returns early when the new value equals the current one, so only a real
 * change marks an attribute dirty. setDirtyAtrributes pushes just the dirty attributes, including
 * inherited ones addressed by small numbers, onto another GroupInstVO through that object's own
 * setters. toMap writes the fields into a map under column-style keys after the superclass has
 * written its own. Two ContextInstVO holders carry the Var and Cdo values together with their
 * objids.
 */
package com.dalvatec.procmgr.data;

import java.util.Calendar;
import java.util.Map;

/**
*<br>
*Title:This Data Access Class wraps a row from the GROUP_INST table.<br>
*<br>
*
**/

public class GroupInstVO extends InstanceVO implements ContextInstances
{
    static final long serialVersionUID = -605868542861971713L;

    // attribute ids
    public static final int ATTR_ID_NUMBER_FUNCTIONS = 23;
    public static final int ATTR_ID_SEQ_NUMBER = 24;
    public static final int ATTR_ID_CONDITION_VALUE = 25;
    public static final int ATTR_ID_STATUS_CODE = 26;
    public static final int ATTR_ID_ITERATION_INSTANCE_COUNT = 27;
    public static final int ATTR_ID_VAR = 28;
    public static final int ATTR_ID_CDO = 29;
    public static final int ATTR_ID_CLIENT_ID = 30;
    public static final int ATTR_ID_LAST_CLIENT_RQST_TIME = 31;
    public static final int ATTR_ID_CLIENT_SESSION_ID = 32;
    public static final int ATTR_ID_REL_GROUP_OBJID = 33;
    public static final int ATTR_ID_REL_PARENT_PROC_INST_OBJID = 34;
    public static final int ATTR_ID_REL_CONTEXT_INST_OWNER = 35;
    public static final int ATTR_ID_IS_DETACHED = 36;
    public static final int ATTR_ID_IS_FOREGROUND_COMPLETE = 37;
    public static final int ATTR_ID_NUMBER_DETACHED = 38;
    public static final int ATTR_ID_STALL_CHECK_TIME = 39;
    public static final int ATTR_ID_TOPMOST_FOREGROUND2GROUP_INST = 40;
    /**
     * Both constructors pass this value plus one, here 41, to the superclass with the type name;
     * an attribute given an id above 40 means pointing this constant at the new highest id.
     */
    public static final int LAST_GROUPINSTVO_ATTR_ID = ATTR_ID_TOPMOST_FOREGROUND2GROUP_INST;

    private int m_NumberFunctions = 0;
    private int m_SeqNumber = 0;
    private String m_ConditionValue = null;
    private int m_StatusCode = 0;
    private int m_IterationInstanceCount = 0;

    /**
     * Both constructors create these holders, so they are never null afterwards and the Var and
     * Cdo accessors dereference them without checks.
     */
    private ContextInstVO m_Var = null;
    private ContextInstVO m_Cdo = null;

    private String m_ClientId = null;
    private Calendar m_LastClientRqstTime = null;
    private String m_ClientSessionId = null;

    private String m_RelGroupObjid = null;
    private String m_RelParentProcInstObjid = null;
    private String m_RelContextInstOwnerObjid = null;

    /**
     * Kept as ints, not booleans; their setters and toMap treat them as plain numbers, for example
     * 1 becomes "1" in the map.
     */
    private int m_IsDetached = 0;
    private int m_IsForegroundComplete = 0;
    private int m_NumberDetached = 0;

    // this variable holds a timestamp value
    private Calendar m_StallChekTime = null;

    private String m_TopMostForeground2GroupInst = null;

    public GroupInstVO()
    {
        // Starts with empty Var and Cdo holders whose objids stay unset until setVarObjid or
        // setCdoObjid is called.
        super("group_inst", LAST_GROUPINSTVO_ATTR_ID + 1);
        m_Var = new ContextInstVO("Var");
        m_Cdo = new ContextInstVO("Cdo");
    }

    /**
     * Copies the objid and value of the parent's Var and Cdo straight into the new holders rather
     * than through setVar or setCdo, so ATTR_ID_VAR and ATTR_ID_CDO are not marked dirty by
     * construction.
     */
    public GroupInstVO(ContextInstances parentInstanceVo)
    {
        super("group_inst", LAST_GROUPINSTVO_ATTR_ID + 1);

        m_Var = new ContextInstVO("Var");
        m_Var.setObjid(parentInstanceVo.getVarObjid());
        m_Var.setValue(parentInstanceVo.getVar());

        m_Cdo = new ContextInstVO("Cdo");
        m_Cdo.setObjid(parentInstanceVo.getCdoObjid());
        m_Cdo.setValue(parentInstanceVo.getCdo());
    }

    public String getConditionValue()
    {
        return m_ConditionValue;
    }


    public int getIterationInstanceCount()
    {
        return m_IterationInstanceCount;
    }


    public int getNumberFunctions()
    {
        return m_NumberFunctions;
    }


    public int getSeqNumber()
    {
        return m_SeqNumber;
    }


    public int getStatusCode()
    {
        return m_StatusCode;
    }


    public String getRelGroupObjid()
    {
        return m_RelGroupObjid;
    }


    public String getRelParentProcInstObjid()
    {
        return m_RelParentProcInstObjid;
    }


    public String getRelContextInstOwnerObjid()
    {
        return m_RelContextInstOwnerObjid;
    }


    public void setConditionValue(String conditionValue)
    {
        // Returning before the assignment keeps the flag untouched, so setting the value it
        // already holds causes no change to be recorded.
        if (areEqual(m_ConditionValue, conditionValue))
        {
            return;
        }

        m_ConditionValue = conditionValue;
        // The flag is only ever set to true here; nothing in this class clears it.
        setAttributeDirtyState(ATTR_ID_CONDITION_VALUE, true);
    }


    public void setIterationInstanceCount(int iterationInstanceCount)
    {
        if (m_IterationInstanceCount == iterationInstanceCount)
        {
            return;
        }

        m_IterationInstanceCount = iterationInstanceCount;
        setAttributeDirtyState(ATTR_ID_ITERATION_INSTANCE_COUNT, true);
    }


    public void setNumberFunctions(int numberFunctions)
    {
        if (m_NumberFunctions == numberFunctions)
        {
            return;
        }

        m_NumberFunctions = numberFunctions;
        setAttributeDirtyState(ATTR_ID_NUMBER_FUNCTIONS, true);
    }


    public void setSeqNumber(int seqNumber)
    {
        if (m_SeqNumber == seqNumber)
        {
            return;
        }

        m_SeqNumber = seqNumber;
        setAttributeDirtyState(ATTR_ID_SEQ_NUMBER, true);
    }


    public void setStatusCode(int statusCode)
    {
        if (m_StatusCode == statusCode)
        {
            return;
        }

        m_StatusCode = statusCode;
        setAttributeDirtyState(ATTR_ID_STATUS_CODE, true);
    }


    public void setRelGroupObjid(String relGroupObjid)
    {
        if (areEqual(m_RelGroupObjid, relGroupObjid))
        {
            return;
        }

        m_RelGroupObjid = relGroupObjid;
        setAttributeDirtyState(ATTR_ID_REL_GROUP_OBJID, true);
    }


    public void setRelParentProcInstObjid(String relParentProcInstObjid)
    {
        if (areEqual(m_RelParentProcInstObjid, relParentProcInstObjid))
        {
            return;
        }

        m_RelParentProcInstObjid = relParentProcInstObjid;
        setAttributeDirtyState(ATTR_ID_REL_PARENT_PROC_INST_OBJID, true);
    }


    public void setRelContextInstOwnerObjid(String relContextInstOwnerObjid)
    {
        if (areEqual(m_RelContextInstOwnerObjid, relContextInstOwnerObjid))
        {
            return;
        }

        m_RelContextInstOwnerObjid = relContextInstOwnerObjid;
        setAttributeDirtyState(ATTR_ID_REL_CONTEXT_INST_OWNER, true);
    }


    public String getVarObjid()
    {
        return m_Var.getObjid();
    }


    public String getVar()
    {
        return m_Var.getValue();
    }


    public void setVar(String var)
    {
        if (areEqual(m_Var.getValue(), var))
        {
            return;
        }

        // Only the value marks ATTR_ID_VAR dirty; setVarObjid below changes the objid with no
        // dirty flag at all.
        m_Var.setValue(var);
        setAttributeDirtyState(ATTR_ID_VAR, true);
    }


    public void setVarObjid(String objid)
    {
        m_Var.setObjid(objid);
    }


    public String getCdoObjid()
    {
        return m_Cdo.getObjid();
    }


    public String getCdo()
    {
        return m_Cdo.getValue();
    }


    public void setCdo(String cdo)
    {
        if (areEqual(m_Cdo.getValue(), cdo))
        {
            return;
        }

        m_Cdo.setValue(cdo);
        setAttributeDirtyState(ATTR_ID_CDO, true);
    }


    public void setCdoObjid(String objid)
    {
        m_Cdo.setObjid(objid);
    }


    public void setClientId(String clientId)
    {
        if (areEqual(m_ClientId, clientId))
        {
            return;
        }

        m_ClientId = clientId;
        setAttributeDirtyState(ATTR_ID_CLIENT_ID, true);
    }


    public String getClientId()
    {
        return m_ClientId;
    }


    public void setLastClientRqstTime(Calendar lastClientRqstTime)
    {
        if (areEqual(m_LastClientRqstTime, lastClientRqstTime))
        {
            return;
        }

        // The Calendar object itself is stored, not a copy, so a later change made to it by the
        // caller alters this field without marking it dirty.
        m_LastClientRqstTime = lastClientRqstTime;
        setAttributeDirtyState(ATTR_ID_LAST_CLIENT_RQST_TIME, true);
    }


    public Calendar getLastClientRqstTime()
    {
        return m_LastClientRqstTime;
    }


    public void setClientSessionId(String clientSessionId)
    {
        if (areEqual(m_ClientSessionId, clientSessionId))
        {
            return;
        }

        m_ClientSessionId = clientSessionId;
        setAttributeDirtyState(ATTR_ID_CLIENT_SESSION_ID, true);
    }


    public String getClientSessionId()
    {
        return m_ClientSessionId;
    }

    public int getIsDetached()
    {
        return m_IsDetached;
    }


    public void setIsDetached(int isDetached)
    {
        if(m_IsDetached == isDetached)
            return;

        m_IsDetached = isDetached;
        setAttributeDirtyState(ATTR_ID_IS_DETACHED, true);
    }


    public int getIsForeGroundComplete()
    {
        return m_IsForegroundComplete;
    }


    public void setIsForegroundComplete(int isForegroundComplete)
    {
        if(m_IsForegroundComplete == isForegroundComplete)
            return;

        m_IsForegroundComplete = isForegroundComplete;
        setAttributeDirtyState(ATTR_ID_IS_FOREGROUND_COMPLETE, true);
    }

    public int getNumberDetached()
    {
        return m_NumberDetached;
    }


    public void setNumberDetached(int numberDetached)
    {
        if (m_NumberDetached == numberDetached)
            return;

        m_NumberDetached = numberDetached;
        setAttributeDirtyState(ATTR_ID_NUMBER_DETACHED, true);
    }


    public Calendar getStallCheckTime()
    {
        return m_StallChekTime;
    }


    public void setStallCheckTime(Calendar stallCheckTime)
    {
        if (areEqual(m_StallChekTime, stallCheckTime))
            return;

        m_StallChekTime = stallCheckTime;
        setAttributeDirtyState(ATTR_ID_STALL_CHECK_TIME, true);
    }


    public String getTopMostForeground2GroupInst()
    {
        return m_TopMostForeground2GroupInst;
    }


    public void setTopMostForeground2GroupInst(String topMostForeground2GroupInst)
    {
        if (areEqual(m_TopMostForeground2GroupInst, topMostForeground2GroupInst))
            return;

        m_TopMostForeground2GroupInst = topMostForeground2GroupInst;
        setAttributeDirtyState(ATTR_ID_TOPMOST_FOREGROUND2GROUP_INST, true);
    }

    /**
     * For every attribute dirty here, calls the matching setter on the target with this object's
     * value; the target's setter marks it dirty there only if its own value differs. Example: if
     * only ATTR_ID_STATUS_CODE (26) is dirty with value 3 and the target already holds 3, the
     * target stays clean. Var, Cdo, their objids and the three relation objids of this class have
     * no branch below, so they are never copied.
     */
    public void setDirtyAtrributes(GroupInstVO targetGroupInstVO)
    {
        // Each literal id from 1 to 15 is paired here with the inherited getter and setter it
        // guards; this pairing is what must change if those inherited ids move.
        if (isAttributeDirty(4))
        {
            targetGroupInstVO.setStatus(getStatus());
        }

        if (isAttributeDirty(5))
        {
            targetGroupInstVO.setErrorCode(getErrorCode());
        }

        if (isAttributeDirty(6))
        {
            targetGroupInstVO.setErrorMessage(getErrorMessage());
        }

        if (isAttributeDirty(ATTR_ID_SEQ_NUMBER))
        {
            targetGroupInstVO.setSeqNumber(this.getSeqNumber());
        }

        if (isAttributeDirty(ATTR_ID_NUMBER_FUNCTIONS))
        {
            targetGroupInstVO.setNumberFunctions(this.getNumberFunctions());
        }

        if (isAttributeDirty(ATTR_ID_CONDITION_VALUE))
        {
            targetGroupInstVO.setConditionValue(this.getConditionValue());
        }

        if (isAttributeDirty(7))
        {
            targetGroupInstVO.setFocusType(this.getFocusType());
        }

        if (isAttributeDirty(8))
        {
            targetGroupInstVO.setFocusLowid(this.getFocusLowid());
        }

        if (isAttributeDirty(ATTR_ID_STATUS_CODE))
        {
            targetGroupInstVO.setStatusCode(getStatusCode());
        }

        // Id 15 carries the iteration sequence number, the same value GroupInstBranch combines
        // with the function objid to form its child map key.
        if (isAttributeDirty(15))
        {
            targetGroupInstVO.setIterationSeqNumber(this.getIterationSeqNumber());
        }

        if (isAttributeDirty(2))
        {
            targetGroupInstVO.setStartDate(this.getStartDate());
        }

        if (isAttributeDirty(3))
        {
            targetGroupInstVO.setEndDate(this.getEndDate());
        }

        if (isAttributeDirty(9))
        {
            targetGroupInstVO.setFocusObject(this.getFocusObject());
        }

        if (isAttributeDirty(ATTR_ID_ITERATION_INSTANCE_COUNT))
        {
            targetGroupInstVO.setIterationInstanceCount(this.getIterationInstanceCount());
        }

        if (isAttributeDirty(10))
        {
            targetGroupInstVO.setErrorStatus(this.getErrorStatus());
        }

        if (isAttributeDirty(11))
        {
            targetGroupInstVO.setErrorType(this.getErrorType());
        }

        if (isAttributeDirty(12))
        {
            targetGroupInstVO.setErrorInfo(this.getErrorInfo());
        }

        if (isAttributeDirty(13))
        {
            targetGroupInstVO.setResumeFocusType(this.getResumeFocusType());
        }

        if (isAttributeDirty(14))
        {
            targetGroupInstVO.setResumeFocusLowid(this.getResumeFocusLowid());
        }

        // The id itself is copied last among the inherited attributes, only when it was changed on
        // this object.
        if (isAttributeDirty(1))
        {
            targetGroupInstVO.setId(getId());
        }

        if (isAttributeDirty(ATTR_ID_CLIENT_ID))
        {
            targetGroupInstVO.setClientId(getClientId());
        }

        if (isAttributeDirty(ATTR_ID_LAST_CLIENT_RQST_TIME))
        {
            targetGroupInstVO.setLastClientRqstTime(getLastClientRqstTime());
        }

        if (isAttributeDirty(ATTR_ID_CLIENT_SESSION_ID))
        {
            targetGroupInstVO.setClientSessionId(getClientSessionId());
        }

        // The detachment and foreground flags and counters are copied individually; a dirty flag
        // on one does not carry the others.
        if (isAttributeDirty(ATTR_ID_IS_DETACHED))
        {
            targetGroupInstVO.setIsDetached(getIsDetached());
        }

        if (isAttributeDirty(ATTR_ID_IS_FOREGROUND_COMPLETE))
        {
            // The getter is spelled getIsForeGroundComplete while the setter is
            // setIsForegroundComplete; both touch the same field.
            targetGroupInstVO.setIsForegroundComplete(getIsForeGroundComplete());
        }

        if (isAttributeDirty(ATTR_ID_NUMBER_DETACHED))
        {
            targetGroupInstVO.setNumberDetached(getNumberDetached());
        }

        if (isAttributeDirty(ATTR_ID_STALL_CHECK_TIME))
        {
            targetGroupInstVO.setStallCheckTime(getStallCheckTime());
        }

        if (isAttributeDirty(ATTR_ID_TOPMOST_FOREGROUND2GROUP_INST))
        {
            targetGroupInstVO.setTopMostForeground2GroupInst(getTopMostForeground2GroupInst());
        }

    }


	/**
	 * Calls the superclass first, so any key it wrote that this method also uses is replaced by
	 * the value put here.
	 */
	public void toMap(Map groupInst)
	{
	    super.toMap(groupInst);

	    // Int fields are turned into strings with String.valueOf, so an unset count of 0 appears
	    // as "0" rather than being left out.
	    groupInst.put("seqno", String.valueOf(m_SeqNumber));
	    groupInst.put("no_functions", String.valueOf(m_NumberFunctions));
	    // String fields are put as they are, so a null field puts a null value under its key,
	    // which HashMap accepts but some Map types reject.
	    groupInst.put("cond_val", m_ConditionValue);
		groupInst.put("status_code", String.valueOf(m_StatusCode));
	    groupInst.put("iter_instance_count", String.valueOf(m_IterationInstanceCount));

	    groupInst.put("client_id", m_ClientId);
	    // Put as the Calendar object itself, not a string, unlike the int fields around it.
	    groupInst.put("last_client_rqst_time", m_LastClientRqstTime);
	    groupInst.put("client_session_id", m_ClientSessionId);

	    groupInst.put("is_detached", String.valueOf(m_IsDetached));
	    groupInst.put("is_foreground_complete", String.valueOf(m_IsForegroundComplete));
	    groupInst.put("num_detached", String.valueOf(m_NumberDetached)); 
	    groupInst.put("topmost_foreground2group_inst", m_TopMostForeground2GroupInst); 
		
        // The three relation keys come from inherited getters; this class's own m_RelGroupObjid,
        // m_RelParentProcInstObjid, m_RelContextInstOwnerObjid and the stall check time are not
        // written to the map.
        groupInst.put("group2function",getRelFunctionObjid());
        groupInst.put("child2group_inst",getRelParentGroupInstObjid());
        groupInst.put("group2proc_inst",getRelProcInstObjid());
	}
}
