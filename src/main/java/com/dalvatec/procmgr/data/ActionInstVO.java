package com.dalvatec.procmgr.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ActionInstVO class represents rqst_inst.
 */

public class ActionInstVO extends InstanceVO {

    static final long serialVersionUID = 8331923584123292324L;

    /**
     * RETRY_COUNT - Number of times action was retried
     */
    public static final int  ATTR_ID_RETRY_COUNT             = 23;
    private int              m_RetryCount      = 0;
    /**
     * rqst_inst.busy
     */
    public static final int  ATTR_ID_BUSY                    = 24;
    private int              m_Busy        = 0;
    /**
     * rqst_inst.interface_err_code
     */
    public static final int  ATTR_ID_INTERFACE_ERR_CODE      = 25;
    private String           m_InterfaceErrorCode  = null;
    /**
     * rqst_inst.duration.
     */
    public static final int  ATTR_ID_DURATION                = 26;
    private int              m_Duration    = 0;
    /**
     * ASYNC_PENDING_COUNT -- Async pending counter
     */
    public static final int  ATTR_ID_ASYNC_PENDING_COUNT     = 27;
    private int              m_AsyncPendingCount = 0;
    /**
     * REL_ACTION_OBJID - Reference to Action
     */
    public static final int  ATTR_ID_REL_ACTION_OBJID        = 28;
    private String           m_RelActionObjid= null;

    /**
     * ac_fld_inst records representing AC_ACTV_FLDS
     */
    public static final int  ATTR_ID_ACTIVATION_FLDINST_VOS  = 29;
    /**
     * Keyed by getRelActionFieldObjid. The dependent, async-output and output-constant maps use
     * the same key.
     */
    private HashMap          m_ActivationFldInstVOs = new HashMap();

    /**
     * ac_fld_inst records representing AC_INPUT_FLDS
     */
    public static final int  ATTR_ID_INPUT_FLDINST_VOS       = 30;
    /**
     * Keyed by getFldName, as is the output map. Two fields sharing a name therefore keep only the
     * first.
     */
    private HashMap          m_InputFldInstVOs = new HashMap();

    /**
     * ac_fld_inst rows representing depends_on AC_DEPEND_FLDS
     */
    public static final int  ATTR_ID_DEPENDENT_FLDINST_VOS   = 31;
    private HashMap          m_DependentFldInstVOs = new HashMap();

    /**
     * ac_fld_inst rows representing depends_on AC_OUTPUT_FLDS
     */
    public static final int  ATTR_ID_OUTPUT_FLDINST_VOS      = 32;
    private HashMap          m_OutputFldInstVOs = new HashMap();

    /**
     * ac_fld_inst rows representing depends_on AC_OUTPUTASYNC_FLDS
     */
    public static final int  ATTR_ID_OUTPUTASYNC_FLDINST_VOS = 33;
    private HashMap          m_OutputAsyncFldInstVOs = new HashMap();

    /**
     * Populated by subactions to pass map of output fields.
     * These won't be persisted and are for sub-actions only.
     * rows
     */
    public static final int  ATTR_ID_OUTPUTCONST_FLDINST_VOS = 34;
    private HashMap          m_OutputConstFldInstVOs = new HashMap();

    /**
     * DEPENDS_COUNT - Depends counter
     */
    public static final int  ATTR_ID_DEPENDS_COUNT           = 35;
    /**
     * This is the highest id, so LAST_ACTIONINSTVO_ATTR_ID below must stay equal to it.
     */
    private int              m_DependsCount       = 0;

    /**
     * Last constant for attribute indexing
     */
    public static final int  LAST_ACTIONINSTVO_ATTR_ID      = 35;


    /**
     * Constructs an ActionInstVO object.
     */

    public ActionInstVO() {
        // 35 + 1 = 36 slots, so every id up to 35 indexes directly.
        super("rqst_inst", LAST_ACTIONINSTVO_ATTR_ID + 1);
    }

    /**
     * Returns the busy.
     * @return the busy.
     */

    public int getBusy() {
        return m_Busy;
    }

    /**
     * Returns the duration.
     * @return the duration.
     */

    public int getDuration() {
        return m_Duration;
    }

    /**
     * Returns the interface err code.
     * @return the interface err code.
     */

    public String getInterfaceErrorCode() {
        return m_InterfaceErrorCode;
    }

    /**
     * Returns the retry count.
     * @return the retry count.
     */

    public int getRetryCount() {
        return m_RetryCount;
    }

    /**
     * Returns the async pending count.
     * @return the async pending count.
     */

    public int getAsyncPendingCount() {
        return m_AsyncPendingCount;
    }

    /**
     * Returns the rel action objid.
     * @return the rel action objid.
     */

    public String getRelActionObjid() {
        return m_RelActionObjid;
    }


    /**
     * Returns the ac_fld_inst vos representing AC_ACTV_FLDS.
     * @return the ac_fld_inst vos representing AC_ACTV_FLDS.
     */

    public HashMap getActivationFldInstVOs() {
        // Returns the live map, so entries changed through it mark nothing dirty.
        return m_ActivationFldInstVOs;
    }

    /**
     * Returns the given ac_fld_inst vo representing AC_ACTV_FLDS.
     * @param key the key.
     * @return the ac_fld_inst vo representing AC_ACTV_FLDS.
     */

    public ActionFldInstVO getActivationFldInstVO(String key) {
        // Look up by the same key the setter used (the field objid), not by field name.
        return (ActionFldInstVO) m_ActivationFldInstVOs.get(key);
    }

    /**
     * Returns the iterator for ac_fld_inst vos representing AC_ACTV_FLDS.
     * @return the iterator for ac_fld_inst vos representing AC_ACTV_FLDS.
     */

    public Iterator getActivationFldInstIter() {
        Collection collect = null;
        Iterator iter = null;

        collect = m_ActivationFldInstVOs.values();
        // Iterates the live values in HashMap order, which is unspecified. Changing the map during
        // iteration typically throws ConcurrentModificationException.
        iter = collect.iterator();

        return iter;
    }

    /**
     * Returns the ac_fld_inst vos representing AC_INPUT_FLDS.
     * @return the ac_fld_inst vos representing AC_INPUT_FLDS.
     */

    public HashMap getInputFldInstVOs() {
        return m_InputFldInstVOs;
    }

    /**
     * Returns the given ac_fld_inst vo representing AC_INPUT_FLDS.
     * @param key the key.
     * @return the ac_fld_inst vo representing AC_INPUT_FLDS.
     */

    public ActionFldInstVO getInputFldInstVO(String key) {
        // Look up by field name, matching the key used by setInputFldInstVO.
        return (ActionFldInstVO) m_InputFldInstVOs.get(key);
    }

   /**
     * Returns the iterator for ac_fld_inst vos representing AC_INPUT_FLDS.
     * @return the iterator for ac_fld_inst vos representing AC_INPUT_FLDS.
     */

   public Iterator getInputFldInstIter() {
        Collection collect = null;
        Iterator iter = null;

        collect = m_InputFldInstVOs.values();
        iter = collect.iterator();

        return iter;
    }


    /**
     * Returns the ac_fld_inst vos representing AC_DEPEND_FLDS.
     * @return the ac_fld_inst vos representing AC_DEPEND_FLDS.
     */

    public HashMap getDependentFldInstVOs() {
        return m_DependentFldInstVOs;
    }

    /**
     * Returns the given ac_fld_inst vo representing AC_DEPEND_FLDS.
     * @param key the key.
     * @return the ac_fld_inst vo representing AC_DEPEND_FLDS.
     */

    public ActionFldInstVO getDependentFldInstVO(String key) {
        return (ActionFldInstVO) m_DependentFldInstVOs.get(key);
    }

   /**
     * Returns the iterator for ac_fld_inst vos representing AC_DEPEND_FLDS.
     * @return the iterator for the ac_fld_inst vos representing AC_DEPEND_FLDS.
     */

   public Iterator getDependentFldInstIter() {
        Collection collect = null;
        Iterator iter = null;

        collect = m_DependentFldInstVOs.values();
        iter = collect.iterator();

        return iter;
    }

    /**
     * Returns the ac_fld_inst vos representing AC_OUTPUT_FLDS.
     * @return the ac_fld_inst vos representing AC_OUTPUT_FLDS.
     */

    public HashMap getOutputFldInstVOs() {
        return m_OutputFldInstVOs;
    }

    /**
     * Returns the given ac_fld_inst vo representing AC_OUTPUT_FLDS.
     * @param key the key.
     * @return the ac_fld_inst vo representing AC_OUTPUT_FLDS.
     */

    public ActionFldInstVO getOutputFldInstVO(String key) {
        // Keyed by field name, like the input map.
        return (ActionFldInstVO) m_OutputFldInstVOs.get(key);
    }

   /**
     * Returns the iterator for ac_fld_inst vos representing AC_OUTPUT_FLDS.
     * @return the iterator for the ac_fld_inst vos representing AC_OUTPUT_FLDS.
     */

   public Iterator getOutputFldInstIter() {
        Collection collect = null;
        Iterator iter = null;

        collect = m_OutputFldInstVOs.values();
        iter = collect.iterator();

        return iter;
    }


    /**
     * Returns the ac_fld_inst vos representing AC_OUTPUTASYNC_FLDS.
     * @return the ac_fld_inst vos representing AC_OUTPUTASYNC_FLDS.
     */

    public HashMap getOutputAsyncFldInstVOs() {
        return m_OutputAsyncFldInstVOs;
    }

    /**
     * Returns the given ac_fld_inst vo representing AC_OUTPUTASYNC_FLDS.
     * @param key the key.
     * @return the ac_fld_inst vo representing AC_OUTPUTASYNC_FLDS.
     */

    public ActionFldInstVO getOutputAsyncFldInstVO(String key) {
        // Keyed by field objid, like the activation map.
        return (ActionFldInstVO) m_OutputAsyncFldInstVOs.get(key);
    }

  /**
     * Returns the iterator for ac_fld_inst vos representing AC_OUTPUTASYNC_FLDS.
     * @return the iterator for ac_fld_inst vos representing AC_OUTPUTASYNC_FLDS.
     */

   public Iterator getOutputAsyncFldInstIter() {
        Collection collect = null;
        Iterator iter = null;
        collect = m_OutputAsyncFldInstVOs.values();
        iter = collect.iterator();
        return iter;
    }


    /**
     * Returns the ac_fld_inst vos representing fields to return to executing action.
     * @return the ac_fld_inst vos representing fields to return to executing action.
     */

    public HashMap getOutputConstFldInstVOs() {
        return m_OutputConstFldInstVOs;
    }

    /**
     * Returns the given ac_fld_inst vo representing fields to return to executing action.
     * @param key the key.
     * @return the ac_fld_inst vo representing fields to return to executing action.
     */

    public ActionFldInstVO getOutputConstFldInstVO(String key) {
        return (ActionFldInstVO) m_OutputConstFldInstVOs.get(key);
    }

  /**
     * Returns the iterator for ac_fld_inst vos representing outputconst fields.
     * @return the iterator for ac_fld_inst vos representing outputconst fields.
     */

   public Iterator getOutputConstFldInstIter() {
        Collection collect = null;
        Iterator iter = null;
        collect = m_OutputConstFldInstVOs.values();
        iter = collect.iterator();
        return iter;
    }



	/**
	 * Returns the depends_count.
	 * @return the depends_count.
	 */

	public int getDependsCount() {
	    return m_DependsCount;
	}



    /**
     * Sets the busy.
     * @param busy the busy.
     */

    public void setBusy(int busy)  {
	// Unchanged values return early so the attribute is not marked dirty.
	if(m_Busy == busy) {
	    return;
	}
	m_Busy = busy;
	setAttributeDirtyState(ATTR_ID_BUSY, true);
    }

    /**
     * Sets the duration.
     * @param duration the duration.
     */

    public void setDuration(int duration)  {
	if(m_Duration == duration) {
	    return;
	}
	m_Duration = duration;
	setAttributeDirtyState(ATTR_ID_DURATION, true);
    }


    /**
     * Sets the interface err code.
     * @param intErrCode the interface err code.
     */

    public void setInterfaceErrorCode(String intErrCode) {
        if(areEqual(m_InterfaceErrorCode, intErrCode)) {
            return;
        }
        m_InterfaceErrorCode = intErrCode;
        setAttributeDirtyState(ATTR_ID_INTERFACE_ERR_CODE, true);
    }

    /**
     * Sets the retry count.
     * @param retryCount the retry count.
     */

    public void setRetryCount(int retryCount) {
        // Unlike the other setters, this one always marks the attribute dirty, even when the count
        // is unchanged.
        m_RetryCount = retryCount;
        setAttributeDirtyState(ATTR_ID_RETRY_COUNT, true);
    }


    /**
     * Sets the async pending count.
     * @param apCount the async pending count.
     */

    public void setAsyncPendingCount(int apCount) {
	if(m_AsyncPendingCount == apCount) {
	    return;
	}
	m_AsyncPendingCount = apCount;
	setAttributeDirtyState(ATTR_ID_ASYNC_PENDING_COUNT, true);
    }

    /**
     * Sets the rel action objid.
     * @param relActionObjid the rel action objid.
     */

    public void setRelActionObjid(String relActionObjid) {
	if(areEqual(m_RelActionObjid, relActionObjid)) {
	    return;
	}
	m_RelActionObjid = relActionObjid;
	setAttributeDirtyState(ATTR_ID_REL_ACTION_OBJID, true);
    }

    /**
     * Sets the ac_fld_inst vo to be part of the list representing AC_ACTV_FLDS.
     * @param actionFldInstVO the ac_fld_inst vo to be part of the list representing AC_ACTV_FLDS.
     */

    public void setActivationFldInstVO(ActionFldInstVO actionFldInstVO) {
        // A null argument throws NullPointerException. A null field objid is allowed as a HashMap
        // key.
        ActionFldInstVO tempActionFldInstVO = (ActionFldInstVO) m_ActivationFldInstVOs.get(actionFldInstVO.getRelActionFieldObjid());
        //If entry already exists in the map, don't allow duplicates.
        if(tempActionFldInstVO != null) {
	    //Even though already exists,still want to mark attribute as dirty.
	    setAttributeDirtyState(ATTR_ID_ACTIVATION_FLDINST_VOS, true);
            // The first entry for a key is kept and the later one dropped, but the attribute is
            // still marked dirty.
            return;
        }
        m_ActivationFldInstVOs.put(actionFldInstVO.getRelActionFieldObjid(), actionFldInstVO);
        setAttributeDirtyState(ATTR_ID_ACTIVATION_FLDINST_VOS, true);
    }

    /**
     * Sets the ac_fld_inst vo to be part of the list representing AC_INPUT_FLDS.
     * @param actionFldInstVO the ac_fld_inst_vo to be part of the list representing AC_INPUT_FLDS.
     */

    public void setInputFldInstVO(ActionFldInstVO actionFldInstVO) {
        // Keyed by field name, so an entry for a different field objid with the same name is
        // dropped.
        ActionFldInstVO tempActionFldInstVO = (ActionFldInstVO) m_InputFldInstVOs.get(actionFldInstVO.getFldName());

 	//If entry already exists in the map, don't allow duplicates
 	if(tempActionFldInstVO != null) {
 	    //Even though already exists, still want to mark attribute as dirty.
 	    setAttributeDirtyState(ATTR_ID_INPUT_FLDINST_VOS, true);
 	    return;
 	}
 	m_InputFldInstVOs.put(actionFldInstVO.getFldName(), actionFldInstVO);
 	setAttributeDirtyState(ATTR_ID_INPUT_FLDINST_VOS, true);
     }

    /**
     * Sets the ac_fld_inst vo to be part of the list representing AC_DEPEND_FLDS.
     * @param actionFldInstVO the ac_fld_inst vo to be part of the list representing AC_DEPENDENT_FLDS.
     */

    public void setDependentFldInstVO(ActionFldInstVO actionFldInstVO) {
        // Keyed by field objid, with the same first-wins rule as the activation map.
        ActionFldInstVO tempActionFldInstVO = (ActionFldInstVO) m_DependentFldInstVOs.get(actionFldInstVO.getRelActionFieldObjid());
        //If entry already exists in the map, don't allow duplicates
        if(tempActionFldInstVO != null) {
	    //Even though already exists, still want to mark attribute as dirty.
	    setAttributeDirtyState(ATTR_ID_DEPENDENT_FLDINST_VOS, true);
	     return;
        }
        m_DependentFldInstVOs.put(actionFldInstVO.getRelActionFieldObjid(), actionFldInstVO);
        setAttributeDirtyState(ATTR_ID_DEPENDENT_FLDINST_VOS, true);
     }

    /**
     * Sets the ac_fld_inst vo to be part of the list representing AC_OUTPUT_FLDS.
     * @param actionFldInstVO the ac_fld_inst vo to be part of the list representing AC_OUTPUT_FLDS.
     */

    public void setOutputFldInstVO(ActionFldInstVO actionFldInstVO) {
        // Keyed by field name, so the first field seen under a name wins.
        ActionFldInstVO tempActionFldInstVO = (ActionFldInstVO) m_OutputFldInstVOs.get(actionFldInstVO.getFldName());
        //If entry already exists in the map, don't allow duplicates
        if(tempActionFldInstVO != null) {
	    //Even though already exists, still want to mark attribute as dirty.
	    setAttributeDirtyState(ATTR_ID_OUTPUT_FLDINST_VOS, true);
            return;
        }
        m_OutputFldInstVOs.put(actionFldInstVO.getFldName(), actionFldInstVO);
        setAttributeDirtyState(ATTR_ID_OUTPUT_FLDINST_VOS, true);
     }

    /**
    * Sets the ac_fld_inst vo to be part of the list representing AC_OUTPUTASYNC_FLDS.
    * @param actionFldInstVO the ac_fld_inst vo to be part of the list representing AC_OUTPUTASYNC_FLDS.
    */

    public void setOutputAsyncFldInstVO(ActionFldInstVO actionFldInstVO) {
        // Keyed by field objid. A duplicate still dirties the attribute.
        ActionFldInstVO tempActionFldInstVO = (ActionFldInstVO) m_OutputAsyncFldInstVOs.get(actionFldInstVO.getRelActionFieldObjid());
        //If entry already exists in the map, don't allow duplicates
        if(tempActionFldInstVO != null) {
	    //Even though already exists, still want to mark attribute as dirty.
	    setAttributeDirtyState(ATTR_ID_OUTPUTASYNC_FLDINST_VOS, true);
        return;
        }
        m_OutputAsyncFldInstVOs.put(actionFldInstVO.getRelActionFieldObjid(), actionFldInstVO);
        setAttributeDirtyState(ATTR_ID_OUTPUTASYNC_FLDINST_VOS, true);
    }

     /**
     * Sets the ac_fld_inst vo to be part of the list representing outputconst fields.
     * @param actionFldInstVO the ac_fld_inst vo to be part of the list representing outputconst fields.
     */

    public void setOutputConstFldInstVO(ActionFldInstVO actionFldInstVO) {
        // Keyed by field objid, with the same first-wins rule.
        ActionFldInstVO tempActionFldInstVO = (ActionFldInstVO) m_OutputConstFldInstVOs.get(actionFldInstVO.getRelActionFieldObjid());
        //If entry already exists in the map, don't allow duplicates
        if(tempActionFldInstVO != null) {
	    //Even though already exists, still want to mark attribute as dirty.
	    setAttributeDirtyState(ATTR_ID_OUTPUTCONST_FLDINST_VOS, true);
        return;
        }
        m_OutputConstFldInstVOs.put(actionFldInstVO.getRelActionFieldObjid(), actionFldInstVO);
        setAttributeDirtyState(ATTR_ID_OUTPUTCONST_FLDINST_VOS, true);
    }

    /**
     * Sets the depends_count.
     * @param dCount the depends_count.
     */

    public void setDependsCount(int dCount)  {
	if(m_DependsCount == dCount) {
	    return;
	}
	m_DependsCount = dCount;
	setAttributeDirtyState(ATTR_ID_DEPENDS_COUNT, true);
    }


    /**
     * Fills the given map with the values of the ActionInstVO.
     * @param actInst the map.
     */

	 @Override
	 public void toMap(Map actInst) {
	     // The parent's values go in first, so the keys written below overwrite any of the same
	     // name.
	     super.toMap(actInst);
	     // Counts are written as decimal strings; for example, 3 becomes "3".
	     actInst.put("async_pending_count", String.valueOf(m_AsyncPendingCount));
	     actInst.put("depends_count", String.valueOf(m_DependsCount));
	     actInst.put("duration", String.valueOf(m_Duration));
	     // The error code is put as it is, so a missing error code stays a null value.
	     actInst.put("interface_err_code", m_InterfaceErrorCode);
	     actInst.put("retry_count", String.valueOf(m_RetryCount));
	     // Relation objids are put as they are, so a missing relation stays a null value.
	     actInst.put("rqst_inst2svc_rqst", m_RelActionObjid);
		 actInst.put("rqst2function", getRelFunctionObjid());
		 actInst.put("rqst_inst2group_inst", getRelParentGroupInstObjid());
		 // Only scalar values and relations go into the map. The field-instance maps are not
		 // included.
		 actInst.put("rqst_inst2proc_inst", getRelProcInstObjid());
	 }

}
