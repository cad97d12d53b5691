package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.ActionPendingVO;
import com.dalvatec.procmgr.data.ActionVO;
import com.dalvatec.procmgr.data.ContextInstances;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.GroupVO;
import com.dalvatec.procmgr.data.InstanceVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.TimeBombVO;
import com.dalvatec.procmgr.data.ValueObject;
import com.dalvatec.procmgr.data.dao.ActionInstDBUtil;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.webframework.CdoManager;
import com.dalvatec.webframework.CdoMgrUtl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Context for a given ProcessGroup. The context will contain the current
 * reference to the process instances. $Var objects, and $Cdo objects.
 *
 */
public final class EngineContext implements Serializable
{
    /** Used by trace routine */
    public static final String CLASS_NAME = "EngineContext";

    private ProcessTree m_ProcessTree = null;

    private ProcInstVO m_ProcInstVo = null;

    //Variable context
    private HashMap m_Var = null;

    //Cdo manager of the context
    private CdoManager m_CdoMgr = null;

    //Used for storing callbackactions
    private Map m_GroupCallbackActions = null;

    //Used for persisting ram cache to database
    private Map m_CachedInstVOs = null;
    private Map m_ListOfAllVOs = null;
    private Map m_OnlyParent = null;

    //Used for transient use only
    private Map m_GroupInstMap = null;
    private Map m_ActInstMap = null;

    private boolean m_HasAnyActionCompleted = false;
    private boolean m_IsTransient = false;
    private boolean m_IsSyncronous = false;
    private boolean m_IsManualCheckpoint = false;
    private boolean m_IsSystemSuspend = false;
    private boolean m_ReachedTopLevelGroup = false;
    private boolean m_InRecoveryMode = false;
    private boolean m_InForegroundMode = false;

    private int m_NextObjId = 0;
    private String m_JmsResource = null;
    /**
     * The priority stays 4 unless initialize or the ProcInstVO constructor sets it.
     */
    private int m_JmsPriority = 4;

    private static final int INITIAL_CACHE_SIZE = 300;

    /** Assure this does not conflict with Var_Id */
    public static final String CALLBACK_ACTION = "____DeLiCo__AdMiNiStRaToR__DeNuMeRaTiO__ReVoCo__AcTiO____";
    private static final String CALLBACK_ACTIONS = "CALLBACK_ACTIONS";
    private static final String CALLBACK_TYPES = "CALLBACK_TYPES";

    //Used for switch statments to directly access correct type of cacheItem
    private static final int NULL = 0;
    private static final int PROCESS = 1;
    private static final int GROUP = 2;
    private static final int ACTION = 3;
    private static final int ACTION_PENDING = 4;
    private static final int TIME_BOMB = 5;
    private static final int ACT_LOG_TB = 6;

    /**
     * Deserializes the cdo manager from the given xml before initializing
     * the context.
     *
     * @param clfySession used to look up the JMS properties of the process.
     */
    protected EngineContext(Session clfySession, ProcessTree processTree, HashMap var, String cdoXml)
    {
        CdoManager cdoMgr = new CdoManager();
        // Null or empty xml leaves the cdo manager empty.
        if ((cdoXml != null) && !(cdoXml.equals("")))
        {
            CdoMgrUtl.getUpgradeCdoMgr(cdoXml, cdoMgr);
        }

        initialize(clfySession, processTree, var, cdoMgr);
    }

    /**
     * Only the process-tree flags are set. The cache maps stay null.
     */
    protected EngineContext(ProcessTree processTree)
    {
        m_ProcessTree = processTree;
        m_IsTransient = m_ProcessTree.getProcessVO().isTransient();
        m_IsSyncronous = m_ProcessTree.getProcessVO().isSynchronous();
    }

    protected EngineContext(Session clfySession, ProcessTree processTree, HashMap var, CdoManager cdoMgr)
    {
        initialize(clfySession, processTree, var, cdoMgr);
    }

    protected EngineContext(ProcessTree processTree, ProcInstVO procInstVo)
    {
        // The caches and JMS settings come from the process instance. The tree and its flags are
        // applied afterwards.
        this(procInstVo);

        m_ProcessTree = processTree;
        m_IsTransient = m_ProcessTree.getProcessVO().isTransient();
        m_IsSyncronous = m_ProcessTree.getProcessVO().isSynchronous();
    }

    /**
     * Only the caches and JMS settings are set here. m_Var, m_CdoMgr, the callback map and the
     * process tree stay null until setProcessTree and one of the restore$Var$Cdo methods have run.
     */
    public EngineContext(ProcInstVO procInstVo)
    {
        m_ProcInstVo = procInstVo;
        m_JmsResource = procInstVo.getJmsResource();
        m_JmsPriority = procInstVo.getJmsPriority();

        m_CachedInstVOs = new LinkedHashMap(INITIAL_CACHE_SIZE);
        m_ListOfAllVOs = new HashMap(INITIAL_CACHE_SIZE);
        m_OnlyParent = new HashMap(INITIAL_CACHE_SIZE);
    }

    public void setProcessTree(ProcessTree processTree)
    {
        m_ProcessTree = processTree;
        m_IsTransient = m_ProcessTree.getProcessVO().isTransient();
        m_IsSyncronous = m_ProcessTree.getProcessVO().isSynchronous();
    }

    /**
     * Insert the reference to the process VO Instance, The temporary id of
     * the instance is generated on this method.
     * @param clfySession
     * @param procInstVo Reference to process instance VO
     * @return the given procInstVo for convenience
     */
    protected ProcInstVO insertProcInst(Session clfySession, ProcInstVO procInstVo)
    {
        CacheItem cacheItem = new ProcessCacheItem();
        insertIntern(clfySession, procInstVo, cacheItem, "proc_inst");
        m_ProcInstVo = procInstVo;

        return procInstVo;
    }

    /**
     * Updates the process VO that is sitting in the context. We also
     * check if the update is a completed or terminated process.
     * @param clfySession
     * @param procInstVo Reference to process instance VO
     */
    protected void updateProcInst(Session clfySession, ProcInstVO procInstVo)
    {
        // Status strings are looked up through DbString. A completed process gets a completion
        // act-log entry on flush. Termination is only recorded on the item.
        CacheItem cacheItem = updateIntern(clfySession, procInstVo, "proc_inst", PROCESS);
        if (DbString.findString(clfySession, "PM_PROC_INST_COMPLETE").equals(procInstVo.getStatus()))
        {
            cacheItem.m_IsComplete = true;
        }
        else if (DbString.findString(clfySession, "PM_PROC_INST_TERMINATED").equals(procInstVo.getStatus()))
        {
            cacheItem.m_IsTerminated = true;
        }

        checkRecoveryMode(clfySession);
    }

    /**
     * Since top-level groups are in a different table, we need an extra insertTopLevelGroupInst method
     *
     * @param clfySession
     * @param groupInstVo Reference to top-level group instance
     * @return the group instance
     */
    protected GroupInstVO insertTopLevelGroupInst(Session clfySession, GroupInstVO groupInstVo)
    {
        // A top-level group is found on flush through getRelParentProcInstObjid rather than a
        // parent group, and is inserted through insertTopLevelGroupInst.
        CacheItem cacheItem = new GroupCacheItem();
        ((GroupCacheItem) cacheItem).m_IsTopLevelGroup = true;
        insertGroup(clfySession, groupInstVo, cacheItem);

        return groupInstVo;
    }

    protected GroupInstVO insertGroupInst(Session clfySession, GroupInstVO groupInstVo, GroupVO groupVo)
    {
        CacheItem cacheItem = new GroupCacheItem();
        ((GroupCacheItem) cacheItem).m_GroupVo = groupVo;
        insertGroup(clfySession, groupInstVo, cacheItem);

        return groupInstVo;
    }

    /**
     * Inserts a group that owns the variable context. The serialized
     * variable and cdo managers are set on the group, and their objids
     * are nulled out to make sure they get inserted into database instead of updated.
     *
     * @param clfySession
     * @param groupInstVo Reference to group instance to be inserted
     * @return the reference to the group instance
     */
    protected GroupInstVO insertContextOwnerGroupInst(Session clfySession, GroupInstVO groupInstVo, GroupVO groupVo)
    {
        // The var and cdo are serialized as they stand at insert time. Later changes reach the
        // group only through updateVar or updateCdo.
        groupInstVo.setVar(Utilities.serializeObject(m_Var));
        groupInstVo.setVarObjid(null);
        groupInstVo.setCdo(m_CdoMgr.toString());
        groupInstVo.setCdoObjid(null);

        CacheItem cacheItem = new GroupCacheItem();
        ((GroupCacheItem) cacheItem).m_GroupVo = groupVo;
        ((GroupCacheItem) cacheItem).m_IsContextOwner = true;
        insertGroup(clfySession, groupInstVo, cacheItem);

        return groupInstVo;
    }

    /**
     * Inserts a detached group, which owns its variable context and keeps
     * a reference to the top-most foreground group instance.
     *
     * @param clfySession
     * @param groupInstVo
     * @param groupVo
     * @param topMostForegroundVO
     * @return
     */
    protected GroupInstVO insertDetachGroupInst(Session clfySession, GroupInstVO groupInstVo, GroupVO groupVo, GroupInstVO topMostForegroundVO)
    {
        // Same snapshot as for other context owners. The detached group also records the top-most
        // foreground instance, used on flush.
        groupInstVo.setVar(Utilities.serializeObject(m_Var));
        groupInstVo.setVarObjid(null);
        groupInstVo.setCdo(m_CdoMgr.toString());
        groupInstVo.setCdoObjid(null);

        CacheItem cacheItem = new GroupCacheItem();
        ((GroupCacheItem) cacheItem).m_GroupVo = groupVo;
        ((GroupCacheItem) cacheItem).m_IsContextOwner = true;
        ((GroupCacheItem) cacheItem).m_IsDetach = true;
        ((GroupCacheItem) cacheItem).m_TopMostForegroundVO = topMostForegroundVO;
        insertGroup(clfySession, groupInstVo, cacheItem);

        return groupInstVo;
    }

    /**
     * Inserts the top-most foreground group, which owns the variable context.
     * The serialized variable and cdo managers are set on the group and their
     * objids are cleared.
     *
     * @param clfySession
     * @param groupInstVo
     * @param groupVo
     * @return
     */
    protected GroupInstVO insertTopMostForegroundGroupInst(Session clfySession, GroupInstVO groupInstVo, GroupVO groupVo)
    {
        // Same snapshot as for other context owners. The second flush pass makes this group its
        // own top-most foreground.
        groupInstVo.setVar(Utilities.serializeObject(m_Var));
        groupInstVo.setVarObjid(null);
        groupInstVo.setCdo(m_CdoMgr.toString());
        groupInstVo.setCdoObjid(null);

        CacheItem cacheItem = new GroupCacheItem();
        ((GroupCacheItem) cacheItem).m_GroupVo = groupVo;
        ((GroupCacheItem) cacheItem).m_IsContextOwner = true;
        ((GroupCacheItem) cacheItem).m_IsTopMostForeground = true;
        insertGroup(clfySession, groupInstVo, cacheItem);

        return groupInstVo;
    }

    protected ActionInstVO insertActionInst(Session clfySession, ActionInstVO actionInstVo, ActionVO actionVO)
    {
        CacheItem cacheItem = new ActionCacheItem();
        ((ActionCacheItem) cacheItem).m_ActionVO = actionVO;
        insertAction(clfySession, actionInstVo, cacheItem);

        return actionInstVo;
    }

    /**
     * Updates vo and it's relationship to parents for groups.
     *
     * @param groupInstVo
     * @return
     */
    public GroupInstVO updateGroupInst(Session clfySession, GroupInstVO groupInstVo)
    {
        checkGroup(clfySession, groupInstVo, updateGroup(clfySession, groupInstVo));
        checkRecoveryMode(clfySession);

        return groupInstVo;
    }

    /**
     * Updates vo and the objs foreign key for a group.
     *
     * @param clfySession
     * @param groupInstVo
     * @param cardinalityConstraint
     * @return
     */
    protected GroupInstVO updateGroupInstWithCardinality(Session clfySession, GroupInstVO groupInstVo, String cardinalityConstraint)
    {
        CacheItem cacheItem = updateGroup(clfySession, groupInstVo);
        cacheItem.m_Cardinality = cardinalityConstraint;
        checkGroup(clfySession, groupInstVo, cacheItem);
        checkRecoveryMode(clfySession);

        return groupInstVo;
    }

    /**
     * Updates vo and it's relationship to parents for groups.
     *
     * @param clfySession
     * @param groupInstVo
     * @param parentGroupInstVO
     * @param parentGroupType
     * @return
     */
    protected GroupInstVO updateGroupInstAndParent(Session clfySession, GroupInstVO groupInstVo, GroupInstVO parentGroupInstVO, int parentGroupType)
    {
        CacheItem cacheItem = updateGroup(clfySession, groupInstVo);
        cacheItem.m_ParentInstVO = parentGroupInstVO;
        cacheItem.m_ParentType = parentGroupType;
        // Registering the parent VO lets findGroupInstByObjid and findChildren see it, and lets
        // validateData replace it with a newer copy.
        m_ListOfAllVOs.put("group_inst" + parentGroupInstVO.getObjid(), parentGroupInstVO);
        checkGroup(clfySession, groupInstVo, cacheItem);
        checkRecoveryMode(clfySession);

        return groupInstVo;
    }

    /** Updates a detached group instance.
     *
     * @param clfySession
     * @param groupInstVo
     * @param parentGroupInstVO
     * @param parentGroupType
     * @param topMostForegroundVO
     * @return
     */
    protected GroupInstVO updateDetachedGroupInst(Session clfySession, GroupInstVO groupInstVo, GroupInstVO parentGroupInstVO, int parentGroupType, GroupInstVO topMostForegroundVO)
    {
        CacheItem cacheItem = updateGroup(clfySession, groupInstVo);
        cacheItem.m_ParentInstVO = parentGroupInstVO;
        cacheItem.m_ParentType = parentGroupType;
        ((GroupCacheItem) cacheItem).m_TopMostForegroundVO = topMostForegroundVO;
        m_ListOfAllVOs.put("group_inst" + parentGroupInstVO.getObjid(), parentGroupInstVO);
        m_ListOfAllVOs.put("group_inst" + topMostForegroundVO.getObjid(), topMostForegroundVO);
        checkGroup(clfySession, groupInstVo, cacheItem);
        checkRecoveryMode(clfySession);

        return groupInstVo;
    }

    /**
     * Updates vo and it's relationship to parents for groups. This method
     * simple inserts the objid for the parent only
     *
     * @param clfySession
     * @param groupInstVo
     * @param parentGroupInstVO
     * @param parentGroupType
     * @return
     */
    protected GroupInstVO updateParentGroup(Session clfySession, GroupInstVO groupInstVo, GroupInstVO parentGroupInstVO, int parentGroupType)
    {
        CacheItem cacheItem = null;
        // A group that is not cached yet gets an item with no VO. flushCache then only updates the
        // parent row.
        if ((cacheItem = (CacheItem) m_CachedInstVOs.get("group_inst" + groupInstVo.getObjid())) == null)
        {
            cacheItem = new GroupCacheItem();
            m_CachedInstVOs.put("group_inst" + groupInstVo.getObjid(), cacheItem);
        }

        cacheItem.m_ParentInstVO = parentGroupInstVO;
        cacheItem.m_ParentType = parentGroupType;
        m_ListOfAllVOs.put("group_inst" + parentGroupInstVO.getObjid(), parentGroupInstVO);
        // m_OnlyParent maps the parent's key to this child item. validateData uses it to point the
        // item's m_ParentInstVO at a newer parent instance.
        m_OnlyParent.put("group_inst" + parentGroupInstVO.getObjid(), cacheItem);
        checkRecoveryMode(clfySession);

        return groupInstVo;
    }

    /**
     * Updates vo and it's relationship to parents for actions.
     *
     * @param clfySession
     * @param actionInstVo
     * @param actionVO
     * @return
     */
    public ActionInstVO updateActionInst(Session clfySession, ActionInstVO actionInstVo, ActionVO actionVO)
    {
        CacheItem cacheItem = updateAction(clfySession, actionInstVo);
        ((ActionCacheItem) cacheItem).m_ActionVO = actionVO;
        checkActionComplete(clfySession, actionInstVo, actionVO, cacheItem);
        checkRecoveryMode(clfySession);

        return actionInstVo;
    }

    /**
     * Updates vo and the objs foreign key for an action.
     *
     * @param clfySession
     * @param actionInstVo
     * @param actionVO
     * @param m_CardinalityConstraint
     * @return
     */
    protected ActionInstVO updateActionInstWithCardinality(Session clfySession, ActionInstVO actionInstVo, ActionVO actionVO, String m_CardinalityConstraint)
    {
        CacheItem cacheItem = updateAction(clfySession, actionInstVo);
        ((ActionCacheItem) cacheItem).m_ActionVO = actionVO;
        cacheItem.m_Cardinality = m_CardinalityConstraint;
        checkActionComplete(clfySession, actionInstVo, actionVO, cacheItem);
        checkRecoveryMode(clfySession);

        return actionInstVo;
    }

    /**
     * Updates vo, the objs foreign key and the relationship to the parent
     * for an action.
     *
     * @param clfySession
     * @param actionInstVo
     * @param actionVO
     * @param m_CardinalityConstraint
     * @param parentGroupInstVO
     * @param groupType
     * @return
     */
    protected ActionInstVO updateActionInstAndParentWithCardinality(Session clfySession, ActionInstVO actionInstVo, ActionVO actionVO, String m_CardinalityConstraint, GroupInstVO parentGroupInstVO, int groupType)
    {
        CacheItem cacheItem = updateAction(clfySession, actionInstVo);
        ((ActionCacheItem) cacheItem).m_ActionVO = actionVO;
        cacheItem.m_Cardinality = m_CardinalityConstraint;
        cacheItem.m_ParentInstVO = parentGroupInstVO;
        cacheItem.m_ParentType = groupType;
        m_ListOfAllVOs.put("group_inst" + parentGroupInstVO.getObjid(), parentGroupInstVO);
        checkActionComplete(clfySession, actionInstVo, actionVO, cacheItem);
        checkRecoveryMode(clfySession);

        return actionInstVo;
    }

    /**
     * Updates vo and it's relationship to parents for actions.
     *
     * @param clfySession
     * @param actionInstVo
     * @param actionVO
     * @param parentGroupInstVO
     * @param groupType
     * @return
     */
    protected ActionInstVO updateActionInstAndParent(Session clfySession, ActionInstVO actionInstVo, ActionVO actionVO, GroupInstVO parentGroupInstVO, int groupType)
    {
        CacheItem cacheItem = updateAction(clfySession, actionInstVo);
        ((ActionCacheItem) cacheItem).m_ActionVO = actionVO;
        cacheItem.m_ParentInstVO = parentGroupInstVO;
        cacheItem.m_ParentType = groupType;
        m_ListOfAllVOs.put("group_inst" + parentGroupInstVO.getObjid(), parentGroupInstVO);
        checkActionComplete(clfySession, actionInstVo, actionVO, cacheItem);
        checkRecoveryMode(clfySession);

        return actionInstVo;
    }

    protected void insertActLogTB(Session clfySession, ActionInstVO actionInstVo, int activityType)
    {
        CacheItem cacheItem = new ActLogTBCacheItem(actionInstVo, activityType);
        // Keyed by "act_entry" plus the item's own toString, so each item object has its own
        // entry. The action is resolved to a BO only when the cache is flushed.
        insertNoVO(clfySession, cacheItem.toString(), cacheItem, "act_entry");
    }

    /**
     * Insert the reference to the timebomb VO Instance, The temporary id
     * of the instance is generated on this method.
     * @param clfySession
     * @param timeBombVO Reference to timeBomb VO
     * @return
     */
    protected TimeBombVO insertTimeBomb(Session clfySession, TimeBombVO timeBombVO)
    {
        // Time bombs and pending requests use a plain CacheItem whose type alone selects their
        // flush branch.
        insertIntern(clfySession, timeBombVO, new CacheItem(TIME_BOMB), "time_bomb");

        return timeBombVO;
    }

    /**
     * Insert the reference to the action pending VO Instance, The temporary id
     * of the instance is generated on this method.
     * @param clfySession
     * @param actionPendingVO Reference to actionPending VO
     * @return
     */
    protected ActionPendingVO insertActionPending(Session clfySession, ActionPendingVO actionPendingVO)
    {
        insertIntern(clfySession, actionPendingVO, new CacheItem(ACTION_PENDING), "rqst_pending");

        return actionPendingVO;
    }

    /** Used for inserting acts_log, and eventually anything */
    private void insertNoVO(Session clfySession, String objidPrefix, CacheItem cacheItem, String prefixStr)
    {
        String tmpId = prefixStr + objidPrefix;
        if (m_CachedInstVOs.containsKey(tmpId))
        {
            System.out.println("Bad, really bad");
        }

        m_CachedInstVOs.put(tmpId, cacheItem);
        checkRecoveryMode(clfySession);
    }

    protected void removeActionInstVO(Session clfySession, ActionInstVO actionInst)
    {
        // The action is removed from the two maps only. Callback entries and any act-log or
        // pending items that refer to it are left in place.
        String tmpId = "rqst_inst" + actionInst.getObjid();
        m_CachedInstVOs.remove(tmpId);
        m_ListOfAllVOs.remove(tmpId);
    }

    /** Used for insert actioninst from the overridded public methods */
    private void insertAction(Session clfySession, ActionInstVO actionInstVo, CacheItem cacheItem)
    {
        // A transient action gets a fresh map on every insert. getActInstContext returns that map
        // and updateAction writes into it, so it always reflects the action inserted last.
        if (m_IsTransient)
        {
            m_ActInstMap = new HashMap();
            actionInstVo.toMap(m_ActInstMap);
        }

        insertIntern(clfySession, actionInstVo, cacheItem, "rqst_inst");
    }

    /**
     * Used for insert group from the overridded public methods.
     *
     * @param clfySession
     * @param groupInstVo
     * @param cacheItem
     */
    private void insertGroup(Session clfySession, GroupInstVO groupInstVo, CacheItem cacheItem)
    {
        // A group insert replaces the group map and drops the action map, so a transient action
        // context never carries over from the previous group.
        if (m_IsTransient)
        {
            m_GroupInstMap = new HashMap();
            groupInstVo.toMap(m_GroupInstMap);

            m_ActInstMap = null;
        }

        insertIntern(clfySession, groupInstVo, cacheItem, "group_inst");
    }

    /**
     * Used by all insertProc/Group/Action methods to:
     *      - generate a new temporary objid for the new obj
     *      - register the obj in the cache
     *
     * @param clfySession
     * @param valueObject
     * @param cacheItem
     */
    private void insertIntern(Session clfySession, ValueObject valueObject, CacheItem cacheItem, String prefixStr)
    {
        // The temporary objid is the VO's toString plus a counter kept per context. Example: if
        // toString gives "T" and the counter is 7, the objid becomes "T7" and the cache key
        // becomes "group_instT7". The next insert gets "T8". The counter restarts at 0 in
        // clearCache, once a flush has replaced every temporary id with a database one.
        valueObject.setObjid(valueObject.toString() + m_NextObjId++);

        cacheItem.m_InstanceVO = valueObject;
        // The new flag makes flushCache insert the row with addNew rather than load it by objid.
        // The flag stays set until the second pass of a successful flush clears it.
        valueObject.IsNew(true);
        String tmpId = prefixStr + valueObject.getObjid();
        m_CachedInstVOs.put(tmpId, cacheItem);
        m_ListOfAllVOs.put(tmpId, valueObject);
        checkRecoveryMode(clfySession);
    }

    /**
     * Used for update action from the overridded public methods
     */
    private CacheItem updateAction(Session clfySession, ActionInstVO actionInstVo)
    {
        if (m_IsTransient)
        {
            actionInstVo.toMap(m_ActInstMap);
        }

        return updateIntern(clfySession, actionInstVo, "rqst_inst", ACTION);
    }

    /**
     * Used for update group from the overridded public methods.
     *
     * @param clfySession
     * @param groupInstVo
     * @return
     */
    private CacheItem updateGroup(Session clfySession, GroupInstVO groupInstVo)
    {
        if (m_IsTransient)
        {
            groupInstVo.toMap(m_GroupInstMap);
        }

        return updateIntern(clfySession, groupInstVo, "group_inst", GROUP);
    }

    /**
     * Used by all update action/process/group to register the updated
     * vo in the cache.
     *
     * @param clfySession
     * @param valueObject
     * @param prefixStr
     * @param cacheType
     * @return
     */
    private CacheItem updateIntern(Session clfySession, ValueObject valueObject, String prefixStr, int cacheType)
    {
        String tmpId = prefixStr + valueObject.getObjid();
        CacheItem cacheItem = null;

        // An instance that is not cached here already exists in the database. A fresh item of the
        // requested type is registered, so flushCache loads the row by objid and updates it. Only
        // PROCESS, GROUP and ACTION reach this switch.
        if ((cacheItem = (CacheItem) m_CachedInstVOs.get(tmpId)) == null)
        {
            switch (cacheType)
            {
                case PROCESS:
                    cacheItem = new ProcessCacheItem();
                    break;
                case GROUP:
                    cacheItem = new GroupCacheItem();
                    break;
                case ACTION:
                    cacheItem = new ActionCacheItem();
                    break;
            }

            cacheItem.m_InstanceVO = valueObject;
            m_CachedInstVOs.put(tmpId, cacheItem);
            m_ListOfAllVOs.put(tmpId, valueObject);
        }
        else
        {
            cacheItem.m_InstanceVO = valueObject;
            m_ListOfAllVOs.put(tmpId, valueObject);

            // The VO was inserted and then updated before the next flush. flushCache then runs the
            // matching update call right after the insert, so the later changes are written as
            // well.
            if (valueObject.IsNew())
            {
                cacheItem.m_IsNewAndHasBeenUpdated = true;
            }
        }

        return cacheItem;
    }

    /**
     * This method is used for updating the variable context of a group
     * because the group return can alter the var context.
     *
     * @param clfySession
     * @param groupInstVo
     */
    protected void updateVar(Session clfySession, GroupInstVO groupInstVo)
    {
        groupInstVo.setVar(get$VarSerialized());
        updateGroupInst(clfySession, groupInstVo);
    }

    /**
     * Same as updateVar but it is used for when we update cdo manager
     *
     * @param clfySession
     * @param groupInstVo
     */
    protected void updateCdo(Session clfySession, GroupInstVO groupInstVo)
    {
        groupInstVo.setCdo(get$CdoSerialized());
        updateGroupInst(clfySession, groupInstVo);
    }

    /**
     * Used to validate the data in the zombie groupinst vos that resides in
     * ram cache against the given valid group instance.
     *
     * @param groupInstVo
     */
    protected void validateData(GroupInstVO groupInstVo)
    {
        GroupInstVO cachedInstVO = null;

        // Only a VO that is already registered is replaced. The given instance is passed to the
        // cached one's setDirtyAtrributes. It then becomes the instance held in m_ListOfAllVOs and
        // in the cache item that refers to it, either as that item's own VO or, for parent-only
        // items, as its parent.
        if ((cachedInstVO = (GroupInstVO) m_ListOfAllVOs.get("group_inst" + groupInstVo.getObjid())) != null)
        {
            cachedInstVO.setDirtyAtrributes(groupInstVo);
            m_ListOfAllVOs.put("group_inst" + groupInstVo.getObjid(), groupInstVo);

            CacheItem cachedItem = null;
            if ((cachedItem = (CacheItem) m_CachedInstVOs.get("group_inst" + groupInstVo.getObjid())) != null)
            {
                cachedItem.m_InstanceVO = groupInstVo;
            }
            else if ((cachedItem = (CacheItem) m_OnlyParent.get("group_inst" + groupInstVo.getObjid())) != null)
            {
                cachedItem.m_ParentInstVO = groupInstVo;
            }
        }
    }

    protected void clearCache()
    {
        if (Logger.DEBUG.isEnabled())
        {
            Logger.log(Logger.DEBUG, CLASS_NAME, "clearCache", "ENTER");
        }
        // m_GroupCallbackActions is not cleared. It lives inside m_Var and outlasts a flush.
        m_CachedInstVOs.clear();
        m_ListOfAllVOs.clear();
        m_OnlyParent.clear();
        m_HasAnyActionCompleted = false;
        m_NextObjId = 0;
    }

    /** Flushes the cache if any action has completed */
    protected boolean checkCache(Session clfySession)
    {
        // The flag is set by checkActionComplete and reset by clearCache after a successful flush.
        if (m_HasAnyActionCompleted)
        {
            flushCache(clfySession);
            return true;
        }

        return false;
    }

    /** Flushes the cache only in manual checkpoint mode when the group is a checkpoint */
    protected boolean checkCache(Session clfySession, GroupVO groupVO)
    {
        // Group completion flushes here only in manual mode and only for checkpoint groups. In
        // automatic mode this never flushes.
        if (m_IsManualCheckpoint)
        {
            if (Logger.DEBUG.isEnabled())
            {
                Logger.log(Logger.DEBUG, CLASS_NAME, "checkCache", "Group Complete Manual Checkpoint");
            }

            if (groupVO.isCheckpoint())
            {
                if (Logger.DEBUG.isEnabled())
                {
                    Logger.log(Logger.DEBUG, CLASS_NAME, "checkCache", "Group Complete Force Checkpoint");
                }

                flushCache(clfySession);

                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if (Logger.DEBUG.isEnabled())
            {
                Logger.log(Logger.DEBUG, CLASS_NAME, "checkCache", "Group Complete Automatic Checkpoint, don't flush");
            }
        }

        return false;
    }

    protected boolean checkPoint(Session clfySession, ActionVO actionVO)
    {
        // In automatic mode every call flushes. In manual mode only checkpoint actions flush.
        if (m_IsManualCheckpoint)
        {
            if (actionVO.isCheckpoint())
            {
                if (Logger.DEBUG.isEnabled())
                {
                    Logger.log(Logger.DEBUG, CLASS_NAME, "checkCache", "In Manual Checkpoint Mode and is Checkpoint, flushing cache.");
                }
                flushCache(clfySession);

                return true;
            }
            else
            {
                if (Logger.DEBUG.isEnabled())
                {
                    Logger.log(Logger.DEBUG, CLASS_NAME, "checkCache", "In Manual Checkpoint Mode and is not Checkpoint, not flushing cache.");
                }

                return false;
            }
        }
        else
        {
            if (Logger.DEBUG.isEnabled())
            {
                Logger.log(Logger.DEBUG, CLASS_NAME, "checkCache", "In Automatic Checkpoint Mode, flushing cache.");
            }
            flushCache(clfySession);

            return true;
        }
    }

    /**
     * Writes the cache that was built up during the lifetime of the group.
     * When the process is transient only the transaction is committed, and
     * when the cache is empty nothing is written.
     *
     * @param clfySession
     */
     protected void flushCache(Session clfySession)
     {
        final String METHOD_NAME = "flushCache";

        if (Logger.TIMING.isEnabled())
        {
            Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY");
        }

        BoContext boContext = null;
        try
        {
            // Transient processes write nothing from the cache. Only the open GT transaction is
            // committed and, outside foreground mode, replaced by a new one.
            if (m_IsTransient)
            {
                if (Utilities.isGTEnabled())
                {
                    clfySession.getBoContextInGT().commitTransaction();
                    if (m_InForegroundMode)
                    {
                        clfySession.getBoContextInGT();
                    }
                    else
                    {
                        clfySession.getBoContextInGT().release();
                       clfySession.createBoContext().beginTransaction();
                    }
                }
                return;
            }

            // An empty cache returns before any BoContext is obtained, so the finally block
            // releases nothing.
            if (m_CachedInstVOs.isEmpty())
            {
                return;
            }

            //Get the BoContext
            if (Utilities.isGTEnabled())
            {
                boContext = clfySession.getBoContextInGT();
            }
            else
            {
                boContext = clfySession.createBoContext();
            }

            //init
            CacheItem cacheItem = null;

            //init
            ProcessCacheItem processCacheItem = null;
            GroupCacheItem groupCacheItem = null;
            ActionCacheItem actionCacheItem = null;

            // init
            ProcInstVO procInstVo = null;
            GroupInstVO groupInstVo = null;
            ActionInstVO actionInstVo = null;

            // init
            CacheItem parent = null;
            CacheItem focus = null;

            //init
            Generic varBO = null;
            Generic cdoBO = null;

            Iterator iter = null;

            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY - Setting up Bos");
            }

            try
            {
                // m_CachedInstVOs is a LinkedHashMap, so items are visited in the order they were
                // inserted. Later items depend on that order. A child looks up its parent's
                // m_InstanceBO, a pending request reads its action's BO, and a time bomb reads its
                // focus action's BO. Each of those BOs must already have been built earlier in
                // this same pass.
                iter = m_CachedInstVOs.values().iterator();
                while (iter.hasNext())
                {
                    cacheItem = (CacheItem) iter.next();
                    switch (cacheItem.m_CacheType)
                    {
                        case PROCESS:
                            procInstVo = (ProcInstVO) cacheItem.m_InstanceVO;
                            cacheItem.m_InstanceBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                            cacheItem.m_InstanceBO.setDBObjectName("proc_inst");

                            processCacheItem = (ProcessCacheItem) cacheItem;

                            if (procInstVo.IsNew())
                            {
                                // The VO objid is cleared so the insert receives a database objid.
                                // The cache key keeps the temporary id until clearCache.
                                procInstVo.setObjid(null);
                                cacheItem.m_InstanceBO.addNew();

                                processCacheItem.m_VarBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                                processCacheItem.m_CdoBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                                ProcInstDBUtil.insertProcInst(boContext, cacheItem.m_InstanceBO, procInstVo, processCacheItem.m_VarBO, processCacheItem.m_CdoBO);

                                // A new process gets an act-log entry of type 1 when inserted. A
                                // completed one also gets type 5 below.
                                DBUtil.genActLogTB(boContext, cacheItem.m_InstanceBO, 1);

                                //If the procinst has already been updated prior to creation of the procinst.
                                if (cacheItem.m_IsNewAndHasBeenUpdated)
                                {
                                    ProcInstDBUtil.updateProcInst(boContext, cacheItem.m_InstanceBO, procInstVo);
                                }
                            }
                            else
                            {
                                cacheItem.m_InstanceBO.addById(procInstVo.getObjid());
                                ProcInstDBUtil.updateProcInst(boContext, cacheItem.m_InstanceBO, procInstVo);
                            }

                            if (cacheItem.m_IsComplete)
                            {
                                DBUtil.genActLogTB(boContext, cacheItem.m_InstanceBO, 5);
                            }
                            break;

                        case GROUP:
                            groupInstVo = (GroupInstVO) cacheItem.m_InstanceVO;

                            if (groupInstVo != null)
                            {
                                groupCacheItem = (GroupCacheItem) cacheItem;

                                if (groupInstVo.IsNew())
                                {
                                    //Get Callback Actions
                                    if (groupInstVo.getObjid() != null) // null when a failed flush already took the holder
                                    {
                                        groupCacheItem.m_ActionHolder = (Map) m_GroupCallbackActions.get(groupInstVo.getObjid());
                                        m_GroupCallbackActions.remove(groupInstVo.getObjid()); //Remove from master
                                    }

                                    groupInstVo.setObjid(null);

                                    // createParentBO, called for an earlier child, may already
                                    // have created this group's BO with addNew. Reusing that BO
                                    // keeps parent and child on one new row instead of two.
                                    if (cacheItem.m_InstanceBO == null) // not null if a child already created it
                                    {
                                        cacheItem.m_InstanceBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                                        cacheItem.m_InstanceBO.setDBObjectName("group_inst");
                                        cacheItem.m_InstanceBO.addNew();
                                    }

                                    if (groupCacheItem.m_IsTopLevelGroup)
                                    {
                                        parent = (CacheItem) m_CachedInstVOs.get("proc_inst" + groupInstVo.getRelParentProcInstObjid());
                                        // A top-level group whose process was inserted in this
                                        // same flush is linked through the process BO. It shares
                                        // the process's var and cdo BOs. Otherwise the group gets
                                        // its own var and cdo BOs and is linked by the objid held
                                        // in its VO.
                                        if ((parent == null) || (!parent.m_InstanceVO.IsNew()))
                                        {
                                            groupCacheItem.m_VarBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                                            groupCacheItem.m_CdoBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                                            GroupInstDBUtil.insertTopLevelGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, groupCacheItem.m_VarBO, groupCacheItem.m_CdoBO);

                                            //update since the group has been updated after being inserted
                                            if (cacheItem.m_IsNewAndHasBeenUpdated)
                                            {
                                                GroupInstDBUtil.updateGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, null, null, null, -1, null, null);
                                            }
                                        }
                                        else
                                        {
                                            cacheItem.m_UpdateRelation = true;
                                            groupCacheItem.m_VarBO = ((ProcessCacheItem) parent).m_VarBO;
                                            groupCacheItem.m_CdoBO = ((ProcessCacheItem) parent).m_CdoBO;
                                            GroupInstDBUtil.insertTopLevelGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, groupCacheItem.m_VarBO, groupCacheItem.m_CdoBO, parent.m_InstanceBO);

                                            //update since the group has been updated after being inserted
                                            if (cacheItem.m_IsNewAndHasBeenUpdated)
                                            {
                                                GroupInstDBUtil.updateGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, null, null, null, -1, null, null);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if (groupCacheItem.m_IsContextOwner)
                                        {
                                            // A context owner always gets fresh var and cdo BOs.
                                            // Its insert methods nulled the var and cdo objids on
                                            // the VO when it was cached.
                                            groupCacheItem.m_VarBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                                            groupCacheItem.m_CdoBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");

                                            parent = (CacheItem) m_CachedInstVOs.get("group_inst" + groupInstVo.getRelParentGroupInstObjid());
                                            // A parent group inserted in this same flush has no
                                            // database objid yet. The relation is therefore set
                                            // through the parent BO, and m_UpdateRelation tells
                                            // the second pass to read the parent objid back from
                                            // the new row.
                                            if ((parent != null) && (parent.m_InstanceVO.IsNew()))
                                            {
                                                cacheItem.m_UpdateRelation = true;
                                                if (groupCacheItem.m_IsDetach)
                                                {
                                                    GroupInstDBUtil.insertDetachGroup(boContext, groupInstVo, groupCacheItem.m_TopMostForegroundVO, cacheItem.m_InstanceBO, groupCacheItem.m_VarBO, groupCacheItem.m_CdoBO, parent.m_InstanceBO);

                                                }
                                                else if (groupCacheItem.m_IsTopMostForeground)
                                                {
                                                    GroupInstDBUtil.insertTopMostForeground(boContext, groupInstVo, cacheItem.m_InstanceBO, groupCacheItem.m_VarBO, groupCacheItem.m_CdoBO, parent.m_InstanceBO);
                                                }
                                                else
                                                {
                                                    GroupInstDBUtil.insertContextOwner(boContext, groupInstVo, cacheItem.m_InstanceBO, groupCacheItem.m_VarBO, groupCacheItem.m_CdoBO, parent.m_InstanceBO);
                                                }

                                                if (cacheItem.m_IsNewAndHasBeenUpdated)
                                                {
                                                    if (cacheItem.m_ParentInstVO != null)
                                                    {
                                                        // The parent BO is only needed when a parent
                                                        // relation was recorded. For a new parent it is the
                                                        // BO just used for the insert.
                                                        cacheItem.m_ParentInstBO = parent.m_InstanceBO;
                                                    }

                                                    createTopForegroundBO(boContext, groupCacheItem);
                                                    GroupInstDBUtil.updateGroupInst(boContext,
                                                                                    cacheItem.m_InstanceBO,
                                                                                    groupInstVo,
                                                                                    null,
                                                                                    cacheItem.m_ParentInstBO,
                                                                                    cacheItem.m_ParentInstVO,
                                                                                    cacheItem.m_ParentType,
                                                                                    groupCacheItem.m_TopMostForegroundBO,
                                                                                    groupCacheItem.m_TopMostForegroundVO);
                                                }
                                            }
                                            else
                                            {
                                                if (groupCacheItem.m_IsDetach)
                                                {
                                                    GroupInstDBUtil.insertDetachGroup(boContext, groupInstVo, groupCacheItem.m_GroupVo, groupCacheItem.m_TopMostForegroundVO, cacheItem.m_InstanceBO, groupCacheItem.m_VarBO, groupCacheItem.m_CdoBO);
                                                }
                                                else if (groupCacheItem.m_IsTopMostForeground)
                                                {
                                                    GroupInstDBUtil.insertTopMostForeground(boContext, groupInstVo, groupCacheItem.m_GroupVo, cacheItem.m_InstanceBO, groupCacheItem.m_VarBO, groupCacheItem.m_CdoBO);
                                                }
                                                else
                                                {
                                                    GroupInstDBUtil.insertContextOwner(boContext, groupInstVo, groupCacheItem.m_GroupVo, cacheItem.m_InstanceBO, groupCacheItem.m_VarBO, groupCacheItem.m_CdoBO);
                                                }

                                                if (cacheItem.m_IsNewAndHasBeenUpdated)
                                                {
                                                    createParentBO(boContext, cacheItem);
                                                    createTopForegroundBO(boContext, groupCacheItem);
                                                    GroupInstDBUtil.updateGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, null, cacheItem.m_ParentInstBO, cacheItem.m_ParentInstVO, cacheItem.m_ParentType, groupCacheItem.m_TopMostForegroundBO, groupCacheItem.m_TopMostForegroundVO);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            parent = (CacheItem) m_CachedInstVOs.get("group_inst" + groupInstVo.getRelParentGroupInstObjid());
                                            // Same parent rule as for context owners: a parent
                                            // inserted in this flush is linked through its BO, any
                                            // other parent through the objid on the VO.
                                            if ((parent != null) && (parent.m_InstanceVO.IsNew()))
                                            {
                                                cacheItem.m_UpdateRelation = true;
                                                GroupInstDBUtil.insertGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, parent.m_InstanceBO);

                                                if (cacheItem.m_IsNewAndHasBeenUpdated)
                                                {
                                                    if (cacheItem.m_ParentInstVO != null)
                                                    {
                                                        cacheItem.m_ParentInstBO = parent.m_InstanceBO;
                                                    }

                                                    GroupInstDBUtil.updateGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, null, cacheItem.m_ParentInstBO, cacheItem.m_ParentInstVO, cacheItem.m_ParentType, null, null);
                                                }
                                            }
                                            else
                                            {
                                                GroupInstDBUtil.insertGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, groupCacheItem.m_GroupVo);

                                                if (cacheItem.m_IsNewAndHasBeenUpdated)
                                                {
                                                    createParentBO(boContext, cacheItem);
                                                    GroupInstDBUtil.updateGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, null, cacheItem.m_ParentInstBO, cacheItem.m_ParentInstVO, cacheItem.m_ParentType, null, null);
                                                }
                                            }
                                        }
                                    }
                                }
                                else // update
                                {
                                    // A group item created only to update a parent relation may
                                    // already have a BO, made for it as a parent by
                                    // createParentBO. Otherwise the row is loaded by objid here.
                                    if (cacheItem.m_InstanceBO == null) //we have to check in the case this cacheitem is an updated parent only
                                    {
                                        cacheItem.m_InstanceBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                                        cacheItem.m_InstanceBO.setDBObjectName("group_inst");
                                        cacheItem.m_InstanceBO.addById(groupInstVo.getObjid());
                                    }

                                    createParentBO(boContext, cacheItem);
                                    createTopForegroundBO(boContext, groupCacheItem);
                                    GroupInstDBUtil.updateGroupInst(boContext, cacheItem.m_InstanceBO, groupInstVo, cacheItem.m_Cardinality, cacheItem.m_ParentInstBO, cacheItem.m_ParentInstVO, cacheItem.m_ParentType, groupCacheItem.m_TopMostForegroundBO, groupCacheItem.m_TopMostForegroundVO);
                                }
                            }
                            else // only parent is updated
                            {
                                // The item was created by updateParentGroup and has no VO of its
                                // own. Only the parent group row is touched, so no instance BO or
                                // VO is passed.
                                createParentBO(boContext, cacheItem);
                                GroupInstDBUtil.updateGroupInst(boContext, null, null, null, cacheItem.m_ParentInstBO, cacheItem.m_ParentInstVO, cacheItem.m_ParentType, null, null);
                            }

                            break;
                        case ACTION:
                            //init
                            actionInstVo = (ActionInstVO) cacheItem.m_InstanceVO;
                            cacheItem.m_InstanceBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                            cacheItem.m_InstanceBO.setDBObjectName("rqst_inst");
                            actionCacheItem = (ActionCacheItem) cacheItem;

                            if (actionInstVo.IsNew())
                            {
                                //Get Callback Actions and save
                                if ((actionCacheItem.m_CallbackActions != null) && (actionInstVo.getObjid() != null))
                                {
                                    // The same re-keying for an action's own callback.
                                    // m_CallbackActions is the owning group's callback map, shared
                                    // with its ActionHolder.
                                    actionCacheItem.m_CallbackAction = (CallbackAction) actionCacheItem.m_CallbackActions.get(actionInstVo.getObjid());
                                    actionCacheItem.m_CallbackActions.remove(actionInstVo.getObjid()); //Remove from master
                                }

                                // As for processes, the objid is cleared so the database assigns
                                // one. The temporary id survives only in the cache key.
                                actionInstVo.setObjid(null);
                                cacheItem.m_InstanceBO.addNew();

                                parent = (CacheItem) m_CachedInstVOs.get("group_inst" + actionInstVo.getRelParentGroupInstObjid());
                                if ((parent != null) && (parent.m_InstanceVO.IsNew()))
                                {
                                    cacheItem.m_UpdateRelation = true;
                                    ActionInstDBUtil.insertActionInst(boContext, cacheItem.m_InstanceBO, actionInstVo, parent.m_InstanceBO);

                                    // Only actions with a positive duration get act-log entries:
                                    // type 1 on insert and type 5 on completion. Instantaneous
                                    // actions get none.
                                    if (actionCacheItem.m_ActionVO.getDuration() > 0) // action is non-instantaneous
                                    {
                                        DBUtil.genActLogTB(boContext, cacheItem.m_InstanceBO, 1);
                                    }

                                    if (cacheItem.m_IsNewAndHasBeenUpdated)
                                    {
                                        if (cacheItem.m_ParentInstVO != null)
                                        {
                                            cacheItem.m_ParentInstBO = parent.m_InstanceBO;
                                        }

                                        ActionInstDBUtil.updateActionInst(boContext, cacheItem.m_InstanceBO, actionInstVo, actionCacheItem.m_ActionVO, null, cacheItem.m_ParentInstBO, cacheItem.m_ParentInstVO, cacheItem.m_ParentType);
                                    }
                                }
                                else
                                {
                                    ActionInstDBUtil.insertActionInst(boContext, cacheItem.m_InstanceBO, actionInstVo, actionCacheItem.m_ActionVO);

                                    //Add to acts_log
                                    if (actionCacheItem.m_ActionVO.getDuration() > 0) // action is non-instantaneous
                                    {
                                        DBUtil.genActLogTB(boContext, cacheItem.m_InstanceBO, 1);
                                    }

                                    if (cacheItem.m_IsNewAndHasBeenUpdated)
                                    {
                                        createParentBO(boContext, cacheItem);
                                        ActionInstDBUtil.updateActionInst(boContext, cacheItem.m_InstanceBO, actionInstVo, actionCacheItem.m_ActionVO, null, cacheItem.m_ParentInstBO, cacheItem.m_ParentInstVO, cacheItem.m_ParentType);
                                    }
                                }
                            }
                            else
                            {
                                cacheItem.m_InstanceBO.addById(actionInstVo.getObjid());
                                createParentBO(boContext, cacheItem);
                                ActionInstDBUtil.updateActionInst(boContext, cacheItem.m_InstanceBO, actionInstVo, actionCacheItem.m_ActionVO, cacheItem.m_Cardinality, cacheItem.m_ParentInstBO, cacheItem.m_ParentInstVO, cacheItem.m_ParentType);
                            }

                            if (cacheItem.m_IsComplete)
                            {
                                if (actionCacheItem.m_ActionVO.getDuration() > 0) // action is non-instantaneous
                                {
                                    DBUtil.genActLogTB(boContext, cacheItem.m_InstanceBO, 5);
                                }
                            }

                            break;
                        case ACTION_PENDING:
                            ActionPendingVO actionPendingVO = (ActionPendingVO) cacheItem.m_InstanceVO;
                            String actionInstObjid = actionPendingVO.getRelActionInstObjid();

                            if ((parent = (CacheItem) m_CachedInstVOs.get("rqst_inst" + actionInstObjid)) != null)
                            {
                                // The pending row must point at the action's database objid. When
                                // the action is cached, its BO, built earlier in this pass,
                                // supplies that objid in place of a temporary one.
                                actionInstObjid = (String) parent.m_InstanceBO.getValue("objid");
                            }
                            ActionInstDBUtil.insertActionPending(clfySession, actionPendingVO, actionInstObjid, boContext);

                            break;
                        case TIME_BOMB:
                            TimeBombVO timeBombVO = (TimeBombVO) cacheItem.m_InstanceVO;

                            // check to see if timebomb has a focus that is within the context
                            if (((focus = (CacheItem) m_CachedInstVOs.get("rqst_inst" + timeBombVO.getFocusLowid())) != null)
                                    && focus.m_InstanceVO.IsNew())
                            {
                                // A focus action inserted in this flush still has a temporary
                                // objid. The time bomb therefore takes the id of that action's new
                                // BO.
                                timeBombVO.setFocusLowid(focus.m_InstanceBO.getId());
                            }

                            DBUtil.createTimeBomb(boContext, (TimeBombVO) cacheItem.m_InstanceVO);

                            break;
                        case ACT_LOG_TB:
                            /*
                             * Used to write to the acts_log table for action instances.
                             */
                            ActLogTBCacheItem actLogTBCacheItem = (ActLogTBCacheItem) cacheItem;
                            ActionInstVO actLogTBActionInstVO = actLogTBCacheItem.m_ActionInstVO;
                            String objid = actLogTBActionInstVO.getObjid();

                            // The action is not cached, so its row is loaded by objid only so the
                            // act-log entry can be attached to it.
                            if ((parent = (CacheItem) m_CachedInstVOs.get("rqst_inst" + objid)) == null)
                            {
                                Generic actionInstBO = boContext.createGenericBO("rqst_inst");
                                actionInstBO.addById(objid);
                                parent = new CacheItem();
                                parent.m_InstanceBO = actionInstBO;
                            }
                            DBUtil.genActLogTB(boContext, parent.m_InstanceBO, actLogTBCacheItem.m_ActivityType);
                            break;
                    }
                }
            }
            finally
            {
                if (Logger.TIMING.isEnabled())
                {
                    Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT. - Setting up Bos");
                }
            }

            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, clfySession.getApp().getDiagnosticInfo());
            }

            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "Max heapsize: " + Runtime.getRuntime().maxMemory() + " - Heapsize : " + Runtime.getRuntime().totalMemory() + " - HeapFreeSize : " + Runtime.getRuntime().freeMemory());
            }

            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY - BoContext.updateAll()");
            }

            // Every BO built in the first pass is written by this single call. Database objids
            // only exist after it, which is why they are read back in a separate second loop.
            boContext.updateAll();

            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT. - BoContext.updateAll()");
            }

            if (Utilities.isGTEnabled())
            {
                if (Logger.TIMING.isEnabled())
                {
                    Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY - BoContext.commitTransaction()");
                }
                boContext.commitTransaction();
                if (Logger.TIMING.isEnabled())
                {
                    Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT. - BoContext.commitTransaction()");
                }
            }

            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY - Reading Bos");
            }

            try
            {
                // Second pass over the same items, in the same order. It copies the database
                // objids back onto the value objects, clears the new flag and the dirty bits, and
                // puts callback maps back under the new keys. A process item must come before its
                // top-level groups, because the group branch reads processCacheItem as left by an
                // earlier iteration of this loop.
                iter = m_CachedInstVOs.values().iterator();
                while (iter.hasNext())
                {
                    cacheItem = (CacheItem) iter.next();

                    switch (cacheItem.m_CacheType)
                    {
                        case PROCESS:
                            procInstVo = (ProcInstVO) cacheItem.m_InstanceVO;
                            processCacheItem = (ProcessCacheItem) cacheItem;

                            if (procInstVo.IsNew())
                            {
                                procInstVo.setObjid(cacheItem.m_InstanceBO.getId());
                                procInstVo.setVarObjid(processCacheItem.m_VarBO.getId());
                                procInstVo.setCdoObjid(processCacheItem.m_CdoBO.getId());
                                procInstVo.IsNew(false);
                            }

                            // Dirty bits are cleared only after updateAll has succeeded. A failed
                            // write never reaches this loop, so the bits stay set.
                            procInstVo.setAllDirtyBits(false);
                            break;
                        case GROUP:
                            groupInstVo = (GroupInstVO) cacheItem.m_InstanceVO;

                            if (groupInstVo != null)
                            {
                                groupCacheItem = (GroupCacheItem) cacheItem;

                                if (groupInstVo.IsNew())
                                {
                                    groupInstVo.setObjid(cacheItem.m_InstanceBO.getId());
                                    // Stores the callback holder under the database objid that
                                    // replaced the temporary one.
                                    m_GroupCallbackActions.put(groupInstVo.getObjid(), groupCacheItem.m_ActionHolder);

                                    if (groupCacheItem.m_IsTopLevelGroup)
                                    {
                                        groupInstVo.setRelContextInstOwnerObjid(groupInstVo.getObjid());
                                        groupInstVo.setTopMostForeground2GroupInst(groupInstVo.getObjid());
                                        if (cacheItem.m_UpdateRelation)
                                        {
                                            // processCacheItem is the process item last seen in
                                            // this loop. With m_UpdateRelation set, this group
                                            // shared that process's var and cdo BOs in the first
                                            // pass, so the same ids apply.
                                            groupInstVo.setVarObjid(processCacheItem.m_VarBO.getId());
                                            groupInstVo.setCdoObjid(processCacheItem.m_CdoBO.getId());
                                            groupInstVo.setRelParentProcInstObjid(((String) cacheItem.m_InstanceBO.getValue("group2proc_inst")));
                                            groupInstVo.setRelProcInstObjid(((String) cacheItem.m_InstanceBO.getValue("all_group_inst2proc_inst")));
                                        }
                                    }
                                    else
                                    {
                                        if (groupCacheItem.m_IsContextOwner)
                                        {
                                            groupInstVo.setRelContextInstOwnerObjid(groupInstVo.getObjid());
                                            groupInstVo.setVarObjid(groupCacheItem.m_VarBO.getId());
                                            groupInstVo.setCdoObjid(groupCacheItem.m_CdoBO.getId());
                                            if (groupCacheItem.m_IsTopMostForeground)
                                            {
                                                groupInstVo.setTopMostForeground2GroupInst(groupInstVo.getObjid());
                                            }

                                            if (cacheItem.m_UpdateRelation)
                                            {
                                                groupInstVo.setRelParentGroupInstObjid((String) cacheItem.m_InstanceBO.getValue("child2group_inst"));
                                            }
                                        }
                                        else
                                        {
                                            if (cacheItem.m_UpdateRelation)
                                            {
                                                groupInstVo.setRelParentGroupInstObjid((String) cacheItem.m_InstanceBO.getValue("child2group_inst"));
                                            }
                                        }
                                    }

                                    // The refresh reads values from BOs that exist only if the
                                    // update call ran in the first pass. For a new group that
                                    // happens only when it was updated after being inserted.
                                    if (cacheItem.m_IsNewAndHasBeenUpdated)
                                    {
                                        refreshParent(cacheItem);
                                        refreshTopMostForeground(groupCacheItem);
                                    }

                                    groupInstVo.IsNew(false);
                                }
                                else
                                {
                                    refreshParent(cacheItem);
                                    refreshTopMostForeground(groupCacheItem);
                                }
                                groupInstVo.setAllDirtyBits(false);
                            }
                            else
                            {
                                if (cacheItem.m_ParentInstVO != null)
                                {
                                    refreshParent(cacheItem);
                                }
                            }

                            break;
                        case ACTION:
                         actionInstVo = (ActionInstVO) cacheItem.m_InstanceVO;
                            actionCacheItem = (ActionCacheItem) cacheItem;

                            if (actionInstVo.IsNew())
                            {
                                actionInstVo.setObjid(cacheItem.m_InstanceBO.getId());
                                if (actionCacheItem.m_CallbackAction != null)
                                {
                                    // The callback learns its action's database objid and is
                                    // stored again under that key.
                                    actionCacheItem.m_CallbackAction.setActionInstObjid(actionInstVo.getObjid());
                                    actionCacheItem.m_CallbackActions.put(actionInstVo.getObjid(), actionCacheItem.m_CallbackAction);
                                }

                                if (cacheItem.m_UpdateRelation)
                                {
                                    actionInstVo.setRelParentGroupInstObjid(((String) cacheItem.m_InstanceBO.getValue("rqst_inst2group_inst")));
                                }

                                //The new action instance might have been updated after being inserted
                                if (cacheItem.m_IsNewAndHasBeenUpdated)
                                {
                                    refreshAction(cacheItem, cacheItem.m_InstanceBO, actionInstVo);
                                    refreshParent(cacheItem);
                                }

                                actionInstVo.IsNew(false);
                            }
                            else
                            {
                                refreshAction(cacheItem, cacheItem.m_InstanceBO, actionInstVo);
                                refreshParent(cacheItem);
                            }
                            actionInstVo.setAllDirtyBits(false);

                            break;
                    }
                }
            }
            finally
            {
                if (Logger.TIMING.isEnabled())
                {
                    Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT. - Reading Bos");
                }
            }

            clearCache();
        }
        //Catching the error so we can log which records were in the cache
        catch (CboError cboe)
        {
            // Only the BOs are dropped. The cache itself survives, because clearCache is not
            // reached on this path, so the same items can be flushed again later with freshly
            // built BOs. The loop only logs what was pending before the error is rethrown.
            Iterator iter = m_CachedInstVOs.values().iterator();
            while (iter.hasNext())
            {
                CacheItem cacheItem = (CacheItem) iter.next();
                cacheItem.m_InstanceBO = null;

                if (cacheItem instanceof ProcessCacheItem)
                {
                    if (Logger.DEBUG.isEnabled())
                    {
                        Logger.log(Logger.DEBUG, CLASS_NAME, "flushCache", "ProcInst Status: " + ((ProcInstVO) cacheItem.m_InstanceVO).getStatus());
                    }
                }
                else if (cacheItem instanceof GroupCacheItem)
                {
                    if (cacheItem.m_InstanceVO != null)
                    {
                        if (Logger.DEBUG.isEnabled())
                        {
                            Logger.log(Logger.DEBUG, CLASS_NAME, "flushCache", "GroupInst Status: " + ((GroupInstVO) cacheItem.m_InstanceVO).getStatus());
                        }
                    }
                    else
                    {
                        if (Logger.DEBUG.isEnabled())
                        {
                            Logger.log(Logger.DEBUG, CLASS_NAME, "flushCache", "GroupInst Status: null");
                        }
                    }
                }
                else if (cacheItem instanceof ActionCacheItem)
                {
                    if (Logger.DEBUG.isEnabled())
                    {
                        Logger.log(Logger.DEBUG, CLASS_NAME, "flushCache", "ActionInst Status: " + ((ActionInstVO) cacheItem.m_InstanceVO).getStatus());
                    }
                }

                if (cacheItem.m_InstanceVO != null)
                {
                    if (Logger.DEBUG.isEnabled())
                    {
                        Logger.log(Logger.DEBUG, CLASS_NAME, "flushCache", "VO objid: " + cacheItem.m_InstanceVO.getObjid() + " - BO objid: " + (cacheItem.m_InstanceBO != null ? cacheItem.m_InstanceBO.getId() : null));
                    }

                    if (Logger.DEBUG.isEnabled())
                    {
                        Logger.log(Logger.DEBUG, CLASS_NAME, "flushCache", "Cardinality: " + cacheItem.m_Cardinality);
                    }
                }

                if (cacheItem.m_ParentInstVO != null)
                {
                    if (Logger.DEBUG.isEnabled())
                    {
                        Logger.log(Logger.DEBUG, CLASS_NAME, "flushCache", "Parent VO objid: " + cacheItem.m_ParentInstVO.getObjid() + " - Parent BO objid: " + (cacheItem.m_ParentInstBO != null ? cacheItem.m_ParentInstBO.getId() : null));
                    }
                }
            }

            throw cboe;
        }
        finally
        {
            // With GT enabled in foreground mode, the session's GT BoContext is kept. Otherwise it
            // is released and a new transaction is begun on a fresh context, so later work has one
            // open. Without GT the context is only released.
            if (boContext != null)
            {
                //If we are in GT then release and recreate
                //otherwise just release
                if (Utilities.isGTEnabled())
                {
                    if (m_InForegroundMode)
                    {
                        boContext = clfySession.getBoContextInGT();
                    }
                    else
                    {
                        boContext.release();

                        if (Logger.TIMING.isEnabled())
                        {
                            Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, clfySession.getApp().getDiagnosticInfo());
                        }

                        if (Logger.TIMING.isEnabled())
                        {
                            Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "Max heapsize: " + Runtime.getRuntime().maxMemory() + " - Heapsize : " + Runtime.getRuntime().totalMemory() + " - HeapFreeSize : " + Runtime.getRuntime().freeMemory());
                        }

                      clfySession.createBoContext().beginTransaction();
                        if (Logger.DEBUG.isEnabled())
                        {
                            Logger.log(Logger.DEBUG, CLASS_NAME, "flushCache", "BoContext.beginTransaction()");
                        }
                    }

                }
                else
                {
                    boContext.release();

                    if (Logger.TIMING.isEnabled())
                    {
                        Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, clfySession.getApp().getDiagnosticInfo());
                    }

                    if (Logger.TIMING.isEnabled())
                    {
                        Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "Max heapsize: " + Runtime.getRuntime().maxMemory() + " - Heapsize : " + Runtime.getRuntime().totalMemory() + " - HeapFreeSize : " + Runtime.getRuntime().freeMemory());
                    }
                }

                boContext = null;
            }

            if (Logger.TIMING.isEnabled())
            {
                Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT.");
            }
        }
    }

    /**
     * Used for switching back to regular mode after attempting to fix a corrupted
     * EngineContext ram cache.
     *
     * @param clfySession
     */
    private void checkRecoveryMode(Session clfySession)
    {
        if (m_InRecoveryMode)
        {
            try
            {
                // Recovery mode is turned off before flushing, so a successful flush leaves the
                // context in normal mode.
                m_InRecoveryMode = false;
                flushCache(clfySession);
            }
            catch (CboError cboe)
            {
                // For these two error numbers recovery mode is switched back on, so the next cache
                // insert or update retries the flush. Any other CboError leaves recovery mode off.
                // Either way the error propagates.
                if ((cboe.getNumber() != 147849276) && (cboe.getNumber() != 145752399))
                {
                    throw cboe;
                }

                //for these errors we need to stay in recovery mode
                m_InRecoveryMode = true;
                throw cboe;
            }
        }
    }

    /**
     * Used for tracking if ram cache needs to be flushed when an action
     * completes.
     *
     * @param clfySession
     * @param actionInstVo
     * @param actionVO
     * @param cacheItem
     */
    private void checkActionComplete(Session clfySession, ActionInstVO actionInstVo, ActionVO actionVO, CacheItem cacheItem)
    {
        if (DbString.findString(clfySession, "PM_ACTION_INST_COMPLETE").equals(actionInstVo.getStatus()))
        {
            cacheItem.m_IsComplete = true;
            // Only type 0 actions mark the cache for flushing through checkCache(Session). Other
            // completed actions only get m_IsComplete, which drives the completion act-log entry.
            if (actionVO.getType() == 0)
            {
                m_HasAnyActionCompleted = true;
            }
        }
    }

    /** Used for tracking if ram cache needs to be flushed */
    private void checkGroup(Session clfySession, GroupInstVO groupInstVo, CacheItem cacheItem)
    {
        if (DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE").equals(groupInstVo.getStatus()))
        {
            cacheItem.m_IsComplete = true;
        }
        else if (DbString.findString(clfySession, "PM_GROUP_INST_SUSPENDED").equals(groupInstVo.getStatus()))
        {
            //nothing is tracked for suspended groups
        }
    }

    /**
     * Called by flush cache to create the bo of the parent group
     * instance of the given cache item.
     *
     * @param boContext
     * @param cacheItem
     */
    private void createParentBO(FormContext boContext, CacheItem cacheItem)
    {
        if (cacheItem.m_ParentInstVO != null)
        {
            // A new parent that is not in the cache leaves m_ParentInstBO null.
            if (cacheItem.m_ParentInstVO.IsNew())
            {
                CacheItem cachedItem = (CacheItem) m_CachedInstVOs.get("group_inst" + cacheItem.m_ParentInstVO.getObjid());
                if (cachedItem != null)
                {
                    if (cachedItem.m_InstanceBO != null)
                    {
                        cacheItem.m_ParentInstBO = cachedItem.m_InstanceBO;
                    }
                    else
                    {
                        // The parent is new and has not been visited yet in this pass. Its BO is
                        // created here and handed to the parent's own cache item, and when the
                        // parent is reached later it reuses this BO.
                        cacheItem.m_ParentInstBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                        cacheItem.m_ParentInstBO.setDBObjectName("group_inst");
                        cacheItem.m_ParentInstBO.addNew(); //vo already has objid assigned
                        cachedItem.m_InstanceBO = cacheItem.m_ParentInstBO;
                    }
                }
            }
            else
            {
                // A parent that is already persisted is loaded by its database objid.
                cacheItem.m_ParentInstBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
                cacheItem.m_ParentInstBO.setDBObjectName("group_inst");
                cacheItem.m_ParentInstBO.addById(cacheItem.m_ParentInstVO.getObjid());
            }
        }
    }

    /**
     * Called by all the groups that need to know if there is a top-most foreground
     * group or not.
     *
     * @param boContext
     * @param groupCacheItem
     */
    private void createTopForegroundBO(FormContext boContext, GroupCacheItem groupCacheItem)
    {
        if (groupCacheItem.m_TopMostForegroundVO != null)
        {
            groupCacheItem.m_TopMostForegroundBO = (Generic) boContext.createBO("com.dalvatec.cbo.Generic");
            groupCacheItem.m_TopMostForegroundBO.setDBObjectName("group_inst");
            // The top-most foreground group is always loaded by objid and never created here.
            groupCacheItem.m_TopMostForegroundBO.addById(groupCacheItem.m_TopMostForegroundVO.getObjid());
        }
    }

    /**
     *  Refreshes the parent group instance vo from its bo after the update.
     *
     * @param cacheItem
     */
    private void refreshParent(CacheItem cacheItem)
    {
        if (cacheItem.m_ParentInstVO != null)
        {
            switch (cacheItem.m_ParentType)
            {
                case 1:
                case 3:
                    // Parent types 1 and 3 read seqno back from the parent BO and type 2 reads
                    // no_functions. The VO takes the database value and a dirty bit is cleared.
                    // Any other type, including -1, is ignored.
                    cacheItem.m_ParentInstVO.setSeqNumber(((Integer) cacheItem.m_ParentInstBO.getValue("seqno")).intValue());
                    cacheItem.m_ParentInstVO.setAttributeDirtyState(24, false);
                    break;
                case 2:
                    cacheItem.m_ParentInstVO.setNumberFunctions(((Integer) cacheItem.m_ParentInstBO.getValue("no_functions")).intValue());
                    cacheItem.m_ParentInstVO.setAttributeDirtyState(23, false);
                    break;
            }
        }
    }

    private void refreshTopMostForeground(GroupCacheItem groupCacheItem)
    {
        if (groupCacheItem.m_TopMostForegroundVO != null)
        {
            // Requires the BO that createTopForegroundBO built in the first pass.
            groupCacheItem.m_TopMostForegroundVO.setNumberDetached(((Integer) groupCacheItem.m_TopMostForegroundBO.getValue("num_detached")).intValue());
            groupCacheItem.m_TopMostForegroundVO.setAttributeDirtyState(38, false);
        }
    }

    /**
     *  Refreshes the dirty counters of the action instance vo from its bo
     *  and then refreshes the parent.
     *
     * @param cacheItem
     * @param actionInstBO
     * @param actionInstVo
     */
    private void refreshAction(CacheItem cacheItem, Generic actionInstBO, ActionInstVO actionInstVo)
    {
        // The counters are re-read from the BO only when the VO has them flagged dirty.
        if (actionInstVo.isAttributeDirty(27))
        {
            actionInstVo.setAsyncPendingCount(((Integer) actionInstBO.getValue("async_pending_count")).intValue());
        }

        if (actionInstVo.isAttributeDirty(23))
        {
            actionInstVo.setRetryCount(((Integer) actionInstBO.getValue("retry_count")).intValue());
        }

        //update parent
        refreshParent(cacheItem);
    }


    /**
     * Returns the associated ProcessTree Info.
     * @return ProcessTree
     */
    protected ProcessTree getProcessTree()
    {
        return m_ProcessTree;
    }

    /**
     * Returns the context info pertaining to process instance.
     * @return ProInstVO
     */
    protected ProcInstVO getProcInstVo()
    {
        return m_ProcInstVo;
    }

    /**
     * Returns the value of the process tree bean attribute: transient.
     * @return boolean
     */
    protected boolean isTransient()
    {
        return m_IsTransient;
    }

    /**
     * Returns the value of the process tree bean attribute: synchronous.
     * @return
     */
    protected boolean isSynchronous()
    {
        return m_IsSyncronous;
    }

    /**
     * Returns the value or process tree bean attribute: manual_checkpoint.
     * @return boolean
     */
    protected boolean isManualCheckpoint()
    {
        return m_IsManualCheckpoint;
    }

    /**
     * Returns the value that verifies if top-level process group is
     * encountered or not.
     * @return boolean
     */
    protected boolean getReachedTopLevelGroup()
    {
        return m_ReachedTopLevelGroup;
    }

    /**
     * Returns the boolean telling use of recovery mode are we or not.
     * @return boolean
     */
    protected boolean isInRecoveryMode()
    {
        return m_InRecoveryMode;
    }

    /**
     * Returns the value determining if the current process is a foreground
     * process or not.
     * @return boolean
     */
    protected boolean isInForegroundMode()
    {
        return m_InForegroundMode;
    }

    /**
     * Returns the system suspend value
     */
    protected boolean isSystemSuspend()
    {
        return m_IsSystemSuspend;
    }

    /**
     * JMS resource to be used for queue send
     */
    protected String getJmsResource()
    {
        return m_JmsResource;
    }

    /**
     * JMS priority to be used for queue sends
     */
    protected int getJmsPriority()
    {
        return m_JmsPriority;
    }

    /**
     * Returns the Variable Context information.
     * @return HashMap
     */
    public HashMap get$Var()
    {
        return m_Var;
    }

    /**
     * Returns the $Cdo Object that contains info about the cdo
     * @return
     */
    public CdoManager get$Cdo()
    {
        return m_CdoMgr;
    }

    /**
     * return the variable context in a serailized string format.
     * @return
     */
    protected String get$VarSerialized()
    {
        return Utilities.serializeObject(m_Var);
    }

    /**
     * Returns the serialized cdo stored in this the engine context
     * @return
     */
    protected String get$CdoSerialized()
    {
        return m_CdoMgr.toString();
    }

    /**
     * Sets the variable that is used to determine if checkpoints
     * should be placed at every process group or only where set.
     *
     * @param boolean
     */
    protected void setManualCheckpoint(boolean isManualCheckpoint)
    {
        m_IsManualCheckpoint = isManualCheckpoint;
    }

    /**
     * Sets the reachedTopLevelGroup.
     * @param boolean
     */
    protected void setReachedTopLevelGroup(boolean reachedTopLevelGroup)
    {
        m_ReachedTopLevelGroup = reachedTopLevelGroup;
    }

    /**
     * Sets the value determining which mode we processing under.
     * @param boolean
     */
    protected void setInRecoveryMode(boolean inRecoveryMode)
    {
        m_InRecoveryMode = inRecoveryMode;
    }

    /**
     * Sets if the process should be processed in forground modes.
     * @param boolean
     */
    protected void setInForegroundMode(boolean inForegroundMode)
    {
        m_InForegroundMode = inForegroundMode;
    }

    /**
     * Sets the system suspend value
     */
    protected void setSystemSuspend(boolean systemSuspend)
    {
        m_IsSystemSuspend = systemSuspend;
    }

    /**
     * Sets the JMS resource to be used for queue sends
     */
    protected void setJmsResource(String jmsResource)
    {
        m_JmsResource = jmsResource;
    }

    /**
     * Set the JMS priority
     */
    protected void setJmsPriority(int jmsPriority)
    {
        m_JmsPriority = jmsPriority;
    }

    /**
     * Used to set the variables in the engine context.
     * @param hashmap
     */
    protected void set$Var(HashMap var)
    {
        m_Var = var;
    }

    /**
     * Used for setting modified cdomanager into context
     *
     * @param cdoMgr
     */
    protected void set$Cdo(CdoManager cdoMgr)
    {
        m_CdoMgr = cdoMgr;
    }

    /**
     * Interogates the object space to a RamCache Instance VO based on the object id.
     *
     * @param groupInstObjid
     * @return
     */
    public GroupInstVO findGroupInstByObjid(String groupInstObjid)
    {
        return (GroupInstVO) m_ListOfAllVOs.get("group_inst" + groupInstObjid);
    }

    /**
     * Checks the cache to see if child instance vos exist in memory and
     * associated with the given parent object id.  The list of children
     * is returned.
     *
     * @param parentGroupInstObjid
     * @return
     */
    public ArrayList findChildren(String parentGroupInstObjid)
    {
        ArrayList children = new ArrayList();

        Iterator vos = m_ListOfAllVOs.values().iterator();
        while (vos.hasNext())
        {
            ValueObject vo = (ValueObject) vos.next();

            if (vo instanceof InstanceVO)
            {
                InstanceVO instVO = (InstanceVO) vo;
                // Compares with the parent objid stored on each VO. Before a flush that may be a
                // temporary objid, afterwards it is the database one. Every registered VO is
                // scanned, parents included.
                if (parentGroupInstObjid.equals(instVO.getRelParentGroupInstObjid()))
                {
                    children.add(instVO);
                }
            }
        }
        return children;
    }

    /**
     * Get Action Context.  If process instance is not transient it will instantiate a new FocusObjectImpl and return it.
     * If process is transient it will simply return the transient map used by engine.
     *
     * @param actionInstVO
     * @return
     */
    public Object getActInstContext(ActionInstVO actionInstVo)
    {
        if (m_IsTransient)
        {
            return m_ActInstMap;
        }
        return new FocusObjectImpl(actionInstVo.getObjectType(), actionInstVo.getObjid());
    }
    public Object getGroupInstContext(GroupInstVO groupInstVo)
    {
        if (m_IsTransient)
        {
            return m_GroupInstMap;
        }
        return new FocusObjectImpl(groupInstVo.getObjectType(), groupInstVo.getObjid());

    }
    /**
     * Used by constructor methods to initialize the state of the class
     *
     * @param clfySession
     * @param processTree
     * @param var
     * @param cdoMgr
     */
    private void initialize(Session clfySession, ProcessTree processTree, HashMap var, CdoManager cdoMgr)
    {
        m_ProcessTree = processTree;
        m_IsTransient = m_ProcessTree.getProcessVO().isTransient();
        m_IsSyncronous = m_ProcessTree.getProcessVO().isSynchronous();

        if (var == null)
        {
            m_Var = new HashMap();
        }
        else
        {
            m_Var = var;
        }

        m_CdoMgr = cdoMgr;

        m_CachedInstVOs = new LinkedHashMap(INITIAL_CACHE_SIZE);
        m_ListOfAllVOs = new HashMap(INITIAL_CACHE_SIZE);
        m_OnlyParent = new HashMap(INITIAL_CACHE_SIZE);

        //CallBack Actions
        m_GroupCallbackActions = new HashMap();
        // The callback map is stored inside m_Var under CALLBACK_ACTION, so it is serialized and
        // restored together with the variable context.
        m_Var.put(CALLBACK_ACTION, m_GroupCallbackActions);

        m_ProcessTree.getProcessVO().getExecDomain();

        try
        {
            List jmsProperties = SamJmsHandler.getJmsProperties(clfySession, m_ProcessTree.getProcessVO().getExecDomain());
            m_JmsResource = (String) jmsProperties.get(0);
            // Index 0 holds the JMS resource and index 1 the priority.
            m_JmsPriority = ((Integer) jmsProperties.get(1)).intValue();
        }
        catch (ProcessManagerException pme)
        {
            //Only when the top-level group has execution type 0 are the
            //JMS resources required
            if (m_ProcessTree.getTopLevelGroup().getGroupVO().getExecutionType() == 0)
            {
                throw pme;
            }
        }

    }

    /**
     * From the process instance VO get the var and cdo from there database location
     *
     * @param clfySession
     */
    protected void restore$Var$CdoFromProcInst(Session clfySession)
    {
        restore$Var$Cdo(clfySession, m_ProcInstVo);

        //Initialize callback Action
        m_GroupCallbackActions = new HashMap();
        m_Var.put(CALLBACK_ACTION, m_GroupCallbackActions);
    }

    /**
     * Used for when we moved up to next group, sets cdomgr, var, and callbackactions
     * for the group
     *
     * @param groupInstVo
     */
    protected void restore$Var$Cdo(Session clfySession, GroupInstVO groupInstVo)
    {
        restore$Var$Cdo(clfySession, (ContextInstances) groupInstVo);
        initCallbackActions(groupInstVo);
    }

    /**
     * Used to restore $Var and $Cdo, no callback extraction or
     * processing is attempted
     *
     * @param contextInstances
     */
    private void restore$Var$Cdo(Session clfySession, ContextInstances contextInstances)
    {
        //Get Var and Cdo
        m_Var = (HashMap) Utilities.restoreContextInstance(contextInstances, "Var");
        m_CdoMgr = (CdoManager) Utilities.restoreContextInstance(contextInstances, "Cdo");

        // A missing var or cdo becomes an empty one, so after a restore neither is null.
        if (m_Var == null)
        {
            m_Var = new HashMap();
        }
        if (m_CdoMgr == null)
        {
            m_CdoMgr = new CdoManager();
        }
    }

    /**
     * Gets the callback action map from the variable context, creating it
     * if it is missing.
     *
     * key = group_inst objid
     * value = ActionHolder
     *      callback types of the group
     *      map of callback actions
     *          key = rqst_inst objid
     *          value = callbackaction object
     *
     * @param groupInstVo
     */
    protected void initCallbackActions(GroupInstVO groupInstVo)
    {
        // Unlike the process restore, a callback map already present in the restored var is kept.
        m_GroupCallbackActions = (Map) m_Var.get(CALLBACK_ACTION);

        if (m_GroupCallbackActions == null)
        {
            m_GroupCallbackActions = new HashMap();
            m_Var.put(CALLBACK_ACTION, m_GroupCallbackActions);
        }
    }

    /** Used to create emtpty callback action holder */
    private void createCallbackActions(GroupInstVO groupInstVo)
    {
        m_GroupCallbackActions.put(groupInstVo.getObjid(), new ActionHolder());
    }

    /** Called by other methods to check if group has a callback action or not */
    private void checkCallbackActions(GroupInstVO groupInstVo)
    {
        if (m_GroupCallbackActions.get(groupInstVo.getObjid()) == null)
        {
            createCallbackActions(groupInstVo);
        }
    }

    /** Used to remove the callback actions of the group that reside in the map */
    protected void removeCallbackActions(Session clfySession, GroupInstVO groupInstVo)
    {
        m_GroupCallbackActions.remove(groupInstVo.getObjid());

        //Update groupInstVo
        groupInstVo.setVar(get$VarSerialized());
        updateGroupInst(clfySession, groupInstVo);
    }

    /**
     * Adds a callback to be executed after the Completion  of a group instance executes
     *
     * @param actionInstVo
     * @param callbackAction
     */
    protected void addCompleteCallback(GroupInstVO groupInstVo, ActionInstVO actionInstVo, CallbackAction callbackAction)
    {
        //Add Action
        addCallbackAction(groupInstVo, actionInstVo, callbackAction);

        //Add Type
        ((ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid())).m_CallbackTypes.m_CallbackComplete.add(callbackAction.getActionInstObjid());
    }

    /**
     * Adds a callback to be executed after the cancellation of a group instance executes
     *
     * @param actionInstVo
     * @param callbackAction
     */
    protected void addCancelCallback(GroupInstVO groupInstVo, ActionInstVO actionInstVo, CallbackAction callbackAction)
    {
        //Add Action
        addCallbackAction(groupInstVo, actionInstVo, callbackAction);

        //Add Type
        ((ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid())).m_CallbackTypes.m_CallbackCancel.add(callbackAction.getActionInstObjid());
    }


    /**
     * Adds a callback to be executed after the suspension of a group instance executes
     *
     * @param actionInstVo
     * @param callbackAction
     */
    protected void addSuspendCallback(GroupInstVO groupInstVo, ActionInstVO actionInstVo, CallbackAction callbackAction)
    {
        //Add Action
        addCallbackAction(groupInstVo, actionInstVo, callbackAction);

        //Add Type
        ((ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid())).m_CallbackTypes.m_CallbackSuspend.add(callbackAction.getActionInstObjid());
    }

    /**
     * Adds a callback to be executed after the resumption of a group instance executes
     *
     * @param actionInstVo
     * @param callbackAction
     */
    protected void addResumeCallback(GroupInstVO groupInstVo, ActionInstVO actionInstVo, CallbackAction callbackAction)
    {
        //Add Action
        addCallbackAction(groupInstVo, actionInstVo, callbackAction);

        //Add Type
        ((ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid())).m_CallbackTypes.m_CallbackResume.add(callbackAction.getActionInstObjid());
    }

    /**
     * Adds a callback to be executed after the termination of a group instance executes
     *
     * @param actionInstVo
     * @param callbackAction
     */
    protected void addTerminateCallback(GroupInstVO groupInstVo, ActionInstVO actionInstVo, CallbackAction callbackAction)
    {
        //Add Action
        addCallbackAction(groupInstVo, actionInstVo, callbackAction);

        //Add Type
        ((ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid())).m_CallbackTypes.m_CallbackTerminate.add(callbackAction.getActionInstObjid());
    }

    /** Called by other methods to add an action to the structure */
    private void addCallbackAction(GroupInstVO groupInstVo, ActionInstVO actionInstVo, CallbackAction callbackAction)
    {
        // The group's holder is created on first use. A new action must already be cached through
        // insertActionInst, otherwise ProcessManagerException is thrown. Its item then shares the
        // group's callback map so flushCache can re-key the entry.
        checkCallbackActions(groupInstVo);

        ActionHolder actionHolder = (ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid());
        actionHolder.m_CallbackAction.put(callbackAction.getActionInstObjid(), callbackAction);


        //Get ActionInst Cache Item and if needed set map
        if (actionInstVo.IsNew())
        {
            ActionCacheItem actionCacheItem = null;

            if ((actionCacheItem = (ActionCacheItem) m_CachedInstVOs.get("rqst_inst" + actionInstVo.getObjid())) == null)
            {
                throw new ProcessManagerException();
            }

            //Add to current cacheItem
            actionCacheItem.m_CallbackActions = actionHolder.m_CallbackAction;
        }
    }

    /** Gets the list of complete callback actions for the given group instance object id */
    protected List getCompleteCallback(GroupInstVO groupInstVo)
    {
        ActionHolder actionHolder = (ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid());

        if (actionHolder == null)
        {
            return Collections.EMPTY_LIST;
        }

        // The result is a read-only view of the holder's live list, not a copy, so later additions
        // show through.
        return Collections.unmodifiableList(actionHolder.m_CallbackTypes.m_CallbackComplete);
    }

    /** Gets the list of cancel callback actions for the given group instance object id */
    protected List getCancelCallback(GroupInstVO groupInstVo)
    {
        ActionHolder actionHolder = (ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid());

        if (actionHolder == null)
        {
            return Collections.EMPTY_LIST;
        }

        return Collections.unmodifiableList(actionHolder.m_CallbackTypes.m_CallbackCancel);
    }

    /** Gets the list of suspend callback actions for the given group instance object id */
    protected List getSuspendCallback(GroupInstVO groupInstVo)
    {
        // Only this getter tolerates a callback map that was never set up. The other getters
        // require initialize, initCallbackActions or a restore to have run first.
        if (m_GroupCallbackActions == null) return Collections.EMPTY_LIST;
        ActionHolder actionHolder = (ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid());

        if (actionHolder == null)
        {
            return Collections.EMPTY_LIST;
        }

        return Collections.unmodifiableList(actionHolder.m_CallbackTypes.m_CallbackSuspend);
    }

    /** Gets the list of resume callback actions for the given group instance object id */
    protected List getResumeCallback(GroupInstVO groupInstVo)
    {
        ActionHolder actionHolder = (ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid());

        if (actionHolder == null)
        {
            return Collections.EMPTY_LIST;
        }

        return Collections.unmodifiableList(actionHolder.m_CallbackTypes.m_CallbackResume);
    }

    /** Gets the list of termination callback actions for the given group instance object id */
    protected List getTerminateCallback(GroupInstVO groupInstVo)
    {
        ActionHolder actionHolder = (ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid());

        if (actionHolder == null)
        {
            return Collections.EMPTY_LIST;
        }

        return Collections.unmodifiableList(actionHolder.m_CallbackTypes.m_CallbackTerminate);
    }

    /** Gets the callback action for the given action object id */
    protected CallbackAction getCallbackAction(GroupInstVO groupInstVo, String actionInstObjid)
    {
        ActionHolder actionHolder = (ActionHolder) m_GroupCallbackActions.get(groupInstVo.getObjid());

        if (actionHolder == null)
        {
            return null;
        }

        // Returns null when the group has a holder but no callback for this action objid.
        return ((CallbackAction) actionHolder.m_CallbackAction.get(actionInstObjid));
    }
	
	 /** Entry of the ram cache */
	 private class CacheItem {

		 /** Keeps reference to the instance in the group */
		 private ValueObject m_InstanceVO = null;
		 /**
		  * Built in the first flush pass and set to null when the flush fails with a CboError.
		  */
		 private Generic m_InstanceBO = null;

		 /** Used for updating cardinality */
		 private String m_Cardinality = null;

		 /** Used for updating the parent group instance */
		 private GroupInstVO m_ParentInstVO = null;
		 private Generic m_ParentInstBO = null;
		 /**
		  * -1 means no parent type.
		  */
		 private int m_ParentType = -1;

		 private boolean m_IsNewAndHasBeenUpdated = false;
		 /**
		  * Set when the relation was made through a new parent BO. It tells the second pass to
		  * read the parent objid back from the written row.
		  */
		 private boolean m_UpdateRelation = false;
		 private boolean m_IsComplete = false;
		 private boolean m_IsTerminated = false;

		 /**
		  * NULL has no branch in flushCache. The plain item created while writing act-log entries
		  * only serves as a holder for a BO.
		  */
		 private int m_CacheType = NULL;

		 protected CacheItem() {
		 }

		 protected CacheItem(int cacheType) {
			 m_CacheType = cacheType;
		 }
	 }

	 private class ProcessCacheItem extends CacheItem {

		 private Generic m_VarBO = null;
		 private Generic m_CdoBO = null;
		 
		 protected ProcessCacheItem() {
			 super(PROCESS);
		 }
	 }

	 private class GroupCacheItem extends CacheItem {

		 private GroupVO m_GroupVo = null;
		 private Generic m_VarBO = null;
		 private Generic m_CdoBO = null;
		 
		 private GroupInstVO m_TopMostForegroundVO = null;
		 private Generic m_TopMostForegroundBO = null;

		 private boolean m_IsTopLevelGroup = false;
		 private boolean m_IsContextOwner = false;
		 private boolean m_IsDetach = false;
		 private boolean m_IsTopMostForeground = false;

		 /**
		  * Holds the group's callback holder between the two flush passes while its key changes
		  * from the temporary to the database objid.
		  */
		 private Map m_ActionHolder = null;

		 protected GroupCacheItem() {
			 super(GROUP);
		 }
 }

	 private class ActionCacheItem extends CacheItem {

		 private ActionVO m_ActionVO = null;
		 /**
		  * The owning group's callback map, shared with its ActionHolder.
		  */
		 private Map m_CallbackActions = null;
		 private CallbackAction m_CallbackAction = null;

		 protected ActionCacheItem() {
			 super(ACTION);
		 }
	 }

	 private class ActLogTBCacheItem extends CacheItem {

		 private ActionInstVO m_ActionInstVO;
		 private int m_ActivityType;

		 protected ActLogTBCacheItem (ActionInstVO actionInstVo, int activityType) {
			 super(ACT_LOG_TB);
			 m_ActionInstVO = actionInstVo;
			 m_ActivityType = activityType;
		 }
	 }

    /** clean as much as we can */
    @Override
    protected void finalize() {

        m_ProcessTree = null;
        m_ProcInstVo = null;
        m_CdoMgr = null;

        if (m_Var != null) {
            m_Var.clear();
            m_Var = null;
        }
        if (m_GroupCallbackActions != null) {
            m_GroupCallbackActions.clear();
            m_GroupCallbackActions = null;
        }
        if (m_CachedInstVOs != null) {
            m_CachedInstVOs.clear();
            m_CachedInstVOs = null;
        }
        if (m_ListOfAllVOs != null) {
            m_ListOfAllVOs.clear();
            m_ListOfAllVOs = null;
        }
    }

    protected List getActiveGroupInsts(Session clfySession) {

        List activeGroupInsts = new ArrayList();
        Iterator iter = m_CachedInstVOs.values().iterator();

        while (iter.hasNext()) {

            CacheItem cacheItem = (CacheItem) iter.next();
            if (cacheItem.m_CacheType == GROUP) {
                GroupInstVO groupInstVo = (GroupInstVO) cacheItem.m_InstanceVO;
                // Only groups still in the cache are considered. A successful flush empties it
                // through clearCache.
                if ((groupInstVo != null) && groupInstVo.getStatus().equals(DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE"))) {
                    activeGroupInsts.add(groupInstVo);
                }
            }
        }
        return activeGroupInsts;
    }
}
