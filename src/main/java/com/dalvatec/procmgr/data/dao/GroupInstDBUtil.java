/*
 * Maps group_inst rows to GroupInstVO objects and back through generic CBO business objects,
 * covering inserts, updates, counter increments and view queries. The insert methods receive BOs
 * that already live in the caller's FormContext. They copy the VO's dirty attributes with
 * setBOValues and set the relations, but never write; the write happens when the caller updates
 * that context. The overloads differ in where the parent, the process instance and the context
 * rows come from. The read methods open their own FormContext on a Session and query
 * procinst_group_view. They fill a VO with setVOValuesFromView and then populateContextInst, which
 * moves the cursor forward, and release the context in finally. The counter and update helpers
 * also open a private context, write the row, and clear the VO's dirty bits so that later
 * setBOValues calls copy only new changes.
 */
package com.dalvatec.procmgr.data.dao;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ExecutionSummary;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.GroupVO;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.sam.FocusObjectImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class for GroupInstBO
 *
 */
public class GroupInstDBUtil
{
    /**
     * Tag passed to every Logger.log call, and as the source name to each ProcessManagerException
     * and NotFoundException thrown here.
     */
    private static final String CLASS_NAME = "GroupInstDBUtil";

    /**
     * Prepares a top-level group instance on groupBO, plus Var and Cdo context_inst rows on varBO
     * and cdoBO addressed by the VO's existing objids, without writing anything. The VO must name
     * a group and a parent process instance, must not name a function, and must carry
     * RelProcInstObjid; any other combination throws ProcessManagerException. A null or "0" objid
     * counts as absent throughout. On the accepted branch it also adds a cardinality constraint
     * keyed on the parent process instance objid before building the context rows.
     */
    public static GroupInstVO insertTopLevelGroupInst(FormContext formContext,
                                                Generic groupBO,
                                                GroupInstVO groupInstVO,
                                                Generic varBO,
                                                Generic cdoBO)
    {
        // ENTRY is logged on every call but EXIT only on the success path, so a thrown exception
        // leaves an ENTRY without a matching EXIT in the timing log.
        if (Logger.TIMING.isEnabled() )
            Logger.log(Logger.TIMING,
                        CLASS_NAME,
                        "insertTopLevelGroupInst",
                        "ENTRY");

        // iter_seqno is seeded from the process instance objid before setBOValues runs, so a VO
        // whose iteration-sequence attribute (dirty bit 15) is set overwrites this value.
        groupBO.setValue("iter_seqno", groupInstVO.getRelProcInstObjid());
        Session clfySession = formContext.getSession();
         //Set the values from the VO to the BO
        setBOValues(groupInstVO, groupBO);
        // The group relation is the first requirement, and missing it is the only failure in this
        // method that passes the PM_UNEXPECTED_ERROR key.
        if (groupInstVO.getRelGroupObjid()!=null && !"0".equals(groupInstVO.getRelGroupObjid()))
        {
            // groupBO is related before the remaining checks, so when a later branch throws, the
            // BO already carries this relation and the copied dirty values.
            groupBO.relateById(groupInstVO.getRelGroupObjid(), "group2func_group");
            // A top-level instance hangs off a process instance rather than a function, so a
            // function objid here is rejected.
            if (groupInstVO.getRelFunctionObjid()!=null && !"0".equals(groupInstVO.getRelFunctionObjid()))
            {
                throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else if (groupInstVO.getRelParentProcInstObjid()!=null && !"0".equals(groupInstVO.getRelParentProcInstObjid()))
            {
                //set the relationship to the process_inst bo
                groupBO.relateById(groupInstVO.getRelParentProcInstObjid(),"group2proc_inst");
                
                // Add a cardinality constraint on the relation to the process instance.
                groupBO.addCardinalityConstraint (
                    128 ,
                    "group2proc_inst" + " = " + 
                        clfySession.toSQLString( groupInstVO.getRelParentProcInstObjid() ,
                            0, 2) );              
                //set the relationship between the group instance and context instance
                groupBO.relateById((String) groupBO.getValue("objid"), "context_owner2group_inst");

                //set the values from the VO to the context bo
                varBO.setDBObjectName("context_inst");
                // addById addresses the context_inst row by the VO's existing Var objid instead of
                // starting a fresh row as insertContextOwner does; the Cdo row below is handled
                // the same way.
                varBO.addById(groupInstVO.getVarObjid());
                varBO.setValue("name", "Var");
                varBO.setValue("value", groupInstVO.getVar());

                // Each context row points back at the group instance through
                // context_inst2group_inst, using the objid read from groupBO, the same objid used
                // just above for context_owner2group_inst.
                varBO.relateById((String) groupBO.getValue("objid"), "context_inst2group_inst");

                cdoBO.setDBObjectName("context_inst");
                cdoBO.addById(groupInstVO.getCdoObjid());
                cdoBO.setValue("name", "Cdo");
                cdoBO.setValue("value", groupInstVO.getCdo());

                cdoBO.relateById((String) groupBO.getValue("objid"), "context_inst2group_inst");

                // RelProcInstObjid is checked only after the parent and context relations are set,
                // so a missing value throws with those changes already placed on the BOs.
                if (groupInstVO.getRelProcInstObjid() != null && !"0".equals(groupInstVO.getRelProcInstObjid()))
                {
                    groupBO.relateById(groupInstVO.getRelProcInstObjid(),"all_group_inst2proc_inst");

                    // When dirty bit 40 is set, the top-level instance is related to itself as
                    // topmost foreground. The nested inserts instead use the objid stored in the
                    // VO.
                    if (groupInstVO.isAttributeDirty(40))
                        groupBO.relateById((String) groupBO.getValue("objid"), "topmost_foreground2group_inst");

                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "insertTopLevelGroupInst",
                                    "EXIT.");
                    return groupInstVO;
                }
                else
                    //Throw an exception saying that there is no RelProcessInst set on the groupinst
                    throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else    //Throw an exception
                throw new ProcessManagerException(clfySession, CLASS_NAME);
        }
        else    //Throw an exception
        {
            throw new ProcessManagerException(clfySession, CLASS_NAME,
                    "PM_UNEXPECTED_ERROR");
         }
    }
    
    /**
     * Same checks in the same order as the other top-level insert. Here, though, the process
     * instance for both group2proc_inst and all_group_inst2proc_inst comes from procInstBo's
     * objid, and the VO's parent and process objids serve only as presence tests. The context BOs
     * are used as the caller prepared them: only their values and back-relations are set, and no
     * cardinality constraint is added.
     */
    public static GroupInstVO insertTopLevelGroupInst(FormContext formContext,
                                                Generic groupInstBO,
                                                GroupInstVO groupInstVO,
                                                Generic varContextInstBO,
                                                Generic cdoContextInstBO,
                                                Generic procInstBo)
    {
        if (Logger.TIMING.isEnabled() )
            Logger.log(Logger.TIMING,
                        CLASS_NAME,
                        "insertTopLevelGroupInst",
                        "ENTRY");

        // As in the other overload, the process instance objid seeds iter_seqno, and a dirty
        // iteration attribute in the VO replaces it when setBOValues runs.
        groupInstBO.setValue("iter_seqno", groupInstVO.getRelProcInstObjid());
        Session clfySession = formContext.getSession();
         //Set the values from the VO to the BO
        setBOValues(groupInstVO, groupInstBO);
        if (groupInstVO.getRelGroupObjid()!=null && !"0".equals(groupInstVO.getRelGroupObjid()))
        {
            groupInstBO.relateById(groupInstVO.getRelGroupObjid(), "group2func_group");
            if (groupInstVO.getRelFunctionObjid()!=null && !"0".equals(groupInstVO.getRelFunctionObjid()))
            {
                throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else if (groupInstVO.getRelParentProcInstObjid()!=null && !"0".equals(groupInstVO.getRelParentProcInstObjid()))
            {
                //set the relationship to the process_inst bo
                groupInstBO.relateById((String) procInstBo.getValue("objid"),"group2proc_inst");
                //set the relationship between the group instance and context instance
                groupInstBO.relateById((String) groupInstBO.getValue("objid"), "context_owner2group_inst");

                //set the values from the VO to the context bo
                varContextInstBO.setValue("value", groupInstVO.getVar());

                // The Var and Cdo BOs are not positioned or named here, so the caller must already
                // have them on the intended context_inst rows before this call.
                varContextInstBO.relateById((String) groupInstBO.getValue("objid"), "context_inst2group_inst");

                cdoContextInstBO.setValue("value", groupInstVO.getCdo());

                cdoContextInstBO.relateById((String) groupInstBO.getValue("objid"), "context_inst2group_inst");

                // The relation below uses procInstBo's objid, yet a null or "0" RelProcInstObjid
                // on the VO still makes this overload throw.
                if (groupInstVO.getRelProcInstObjid() != null && !"0".equals(groupInstVO.getRelProcInstObjid()))
                {
                    groupInstBO.relateById((String) procInstBo.getValue("objid"),"all_group_inst2proc_inst");

                    if (groupInstVO.isAttributeDirty(40))
                        groupInstBO.relateById((String) groupInstBO.getValue("objid"), "topmost_foreground2group_inst");

                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "insertTopLevelGroupInst",
                                    "EXIT.");
                    return groupInstVO;
                }
                else
                    //Throw an exception saying that there is no RelProcessInst set on the groupinst
                    throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else    //Throw an exception
                throw new ProcessManagerException(clfySession, CLASS_NAME);
        }
        else    //Throw an exception
        {
            throw new ProcessManagerException(clfySession, CLASS_NAME,
                    "PM_UNEXPECTED_ERROR");
         }
    }

    /**
     * Prepares a nested group instance. The parent objid for child2group_inst comes from procBO,
     * and the context owner is the one stored in procBO's context_owner2group_inst value, so no
     * context rows are created. Unlike the top-level case, a function objid is required. The
     * group, parent group instance and process instance objids must also be non-null and not "0",
     * otherwise ProcessManagerException is thrown. The parent presence test reads the VO, while
     * the relation uses procBO.
     */
    public static GroupInstVO insertGroupInst(FormContext formContext,
                                            Generic groupBO,
                                            GroupInstVO groupInstVO,
                                            Generic procBO)
    {
        if (Logger.TIMING.isEnabled() )
            Logger.log(Logger.TIMING,
                        CLASS_NAME,
                        "insertGroupInst",
                        "ENTRY");

        Session clfySession = formContext.getSession();
         //Set the values from the VO to the BO
        setBOValues(groupInstVO, groupBO);
        if (groupInstVO.getRelGroupObjid()!=null && !"0".equals(groupInstVO.getRelGroupObjid()))
        {
            groupBO.relateById(groupInstVO.getRelGroupObjid(), "group2func_group");
            // A missing function objid is rejected before the parent check, so a VO that lacks
            // both fails on this branch.
            if (groupInstVO.getRelFunctionObjid()==null || "0".equals(groupInstVO.getRelFunctionObjid()))
            {
                throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else if (groupInstVO.getRelParentGroupInstObjid()!=null && !"0".equals(groupInstVO.getRelParentGroupInstObjid()))
            {
                //set the relationship to the function bo
                groupBO.relateById(groupInstVO.getRelFunctionObjid(), "group2function");
                //set the relationship to the associated parent group instance
                groupBO.relateById((String) procBO.getValue("objid"), "child2group_inst");

                //set the relationship between the group instance and context instance
                groupBO.relateById((String) procBO.getValue("context_owner2group_inst"), "context_owner2group_inst");


                // The process instance relation is the last check, and the method returns only
                // when it passes.
                if (groupInstVO.getRelProcInstObjid() != null && !"0".equals(groupInstVO.getRelProcInstObjid()))
                {
                    groupBO.relateById(groupInstVO.getRelProcInstObjid(),"all_group_inst2proc_inst");

                    // For nested instances the topmost foreground is the VO's
                    // getTopMostForeground2GroupInst value, not this instance's own objid.
                    if (groupInstVO.isAttributeDirty(40))
                        groupBO.relateById(groupInstVO.getTopMostForeground2GroupInst(),"topmost_foreground2group_inst");

                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "insertGroupInst",
                                    "EXIT.");
                    return groupInstVO;
                }
                else
                    //Throw an exception saying that there is no RelProcessInst set on the groupinst
                    throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else    //Throw an exception if there is no parent group instance
                throw new ProcessManagerException(clfySession, CLASS_NAME);
        }
        else    //Throw an exception if there is no related group
            throw new ProcessManagerException(clfySession, CLASS_NAME);
    }
    
    /**
     * Variant of insertGroupInst that takes the parent group instance and the context owner objids
     * straight from the VO instead of from a parent BO. groupVo is used only to decide whether to
     * add a cardinality constraint. Validation order and failures match the other overload: group,
     * then function, then parent group instance, then process instance.
     */
    public static GroupInstVO insertGroupInst(FormContext formContext,
                                            Generic groupInstBO,
                                            GroupInstVO groupInstVO,
                                            GroupVO groupVo)
    {
        if (Logger.TIMING.isEnabled() )
            Logger.log(Logger.TIMING,
                        CLASS_NAME,
                        "insertGroupInst",
                        "ENTRY");

        Session clfySession = formContext.getSession();
        Generic varBO = null;
        Generic cdoBO = null;
         //Set the values from the VO to the BO
        setBOValues(groupInstVO, groupInstBO);
        if (groupInstVO.getRelGroupObjid()!=null && !"0".equals(groupInstVO.getRelGroupObjid()))
        {
            // The group relation is applied before the function check, so a VO rejected below
            // leaves this relation and the copied dirty values on groupInstBO.
            groupInstBO.relateById(groupInstVO.getRelGroupObjid(), "group2func_group");
            if (groupInstVO.getRelFunctionObjid()==null || "0".equals(groupInstVO.getRelFunctionObjid()))
            {
                throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else if (groupInstVO.getRelParentGroupInstObjid()!=null && !"0".equals(groupInstVO.getRelParentGroupInstObjid()))
            {
                //set the relationship to the function bo
                groupInstBO.relateById(groupInstVO.getRelFunctionObjid(), "group2function");
                //set the relationship to the associated parent group instance
                groupInstBO.relateById(groupInstVO.getRelParentGroupInstObjid(), "child2group_inst");

                //Add a cardinality
                if (groupVo.getFunctionType() != 1)
                {
                    // For function types other than 1, the insert is constrained on the
                    // combination of function, parent group instance and iteration sequence. For
                    // example, with function F, parent P and iter_seqno 3 the formula reads
                    // group2function = F AND child2group_inst = P AND iter_seqno = 3, each value
                    // first passed through the session's toSQLString.
                    groupInstBO.addCardinalityConstraint(
                            128,
                            "group2function" + " = " +
                                clfySession.toSQLString(groupInstVO.getRelFunctionObjid(), 0, 2) + " AND " +
                            "child2group_inst" + " = " +
                                clfySession.toSQLString(groupInstVO.getRelParentGroupInstObjid(), 0, 2) + " AND " +
                            "iter_seqno" + " = " +
                                clfySession.toSQLString(groupInstVO.getIterationSeqNumber(), 0, 2));
                    // The debug message rebuilds the same formula string, so the log shows what
                    // was handed to addCardinalityConstraint; a change to one has to be repeated
                    // in the other for the log to stay accurate.
                    if (Logger.DEBUG.isEnabled())
                		Logger.log(Logger.DEBUG,
                				CLASS_NAME,
		                		"insertGroupInst",
		                		"Cardinality: " +                		
		                		"group2function" + " = " +
		                		clfySession.toSQLString(groupInstVO.getRelFunctionObjid(), 0, 2) + " AND " +
		                		"child2group_inst" + " = " +
		                		clfySession.toSQLString(groupInstVO.getRelParentGroupInstObjid(), 0, 2) + " AND " +
		                		"iter_seqno" + " = " +
		                		clfySession.toSQLString(groupInstVO.getIterationSeqNumber(), 0, 2));
                }

                //set the relationship between the group instance and context instance
                groupInstBO.relateById(groupInstVO.getRelContextInstOwnerObjid(), "context_owner2group_inst");


                // Only here is RelProcInstObjid required; the context owner relation just above is
                // taken from the VO without any presence check.
                if (groupInstVO.getRelProcInstObjid() != null && !"0".equals(groupInstVO.getRelProcInstObjid()))
                {
                    groupInstBO.relateById(groupInstVO.getRelProcInstObjid(),"all_group_inst2proc_inst");

                    if (groupInstVO.isAttributeDirty(40))
                        groupInstBO.relateById(groupInstVO.getTopMostForeground2GroupInst(),"topmost_foreground2group_inst");

                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "insertGroupInst",
                                    "EXIT.");
                    return groupInstVO;
                }
                else
                    //Throw an exception saying that there is no RelProcessInst set on the groupinst
                    throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else    //Throw an exception if there is no parent group instance
                throw new ProcessManagerException(clfySession, CLASS_NAME);
        }
        else    //Throw an exception if there is no related group
            throw new ProcessManagerException(clfySession, CLASS_NAME);
    }

    /**
     * Prepares a group instance that owns its own context. Besides the nested-instance relations,
     * it relates the instance to itself as context owner and starts two new context_inst rows
     * named Var and Cdo that hold the VO's values. The parent objid for child2group_inst comes
     * from procBO, while the presence test reads the VO's parent group instance objid.
     * Requirements and failures match insertGroupInst.
     */
    public static GroupInstVO insertContextOwner(FormContext formContext,
                                            GroupInstVO groupInstVO,
                                            Generic groupBO,
                                            Generic varBO,
                                            Generic cdoBO,
                                            Generic procBO)
    {
        if (Logger.TIMING.isEnabled() )
            Logger.log(Logger.TIMING,
                        CLASS_NAME,
                        "insertContextOwner",
                        "ENTRY");

        Session clfySession = formContext.getSession();
        //Set the values from the VO to the BO
        setBOValues(groupInstVO, groupBO);
        if (groupInstVO.getRelGroupObjid()!=null && !"0".equals(groupInstVO.getRelGroupObjid()))
        {
            groupBO.relateById(groupInstVO.getRelGroupObjid(), "group2func_group");
            if (groupInstVO.getRelFunctionObjid()==null || "0".equals(groupInstVO.getRelFunctionObjid()))
            {
                throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else if (groupInstVO.getRelParentGroupInstObjid()!=null && !"0".equals(groupInstVO.getRelParentGroupInstObjid()))
            {
                //set the relationship to the function bo
                groupBO.relateById(groupInstVO.getRelFunctionObjid(), "group2function");
                //set the relationship to the associated parent group instance
                groupBO.relateById((String) procBO.getValue("objid"), "child2group_inst");

                //set the relationship between the group instance and context instance
                groupBO.relateById((String) groupBO.getValue("objid"), "context_owner2group_inst");

                //set the values from the VO to the context bo
                varBO.setDBObjectName("context_inst");
                // addNew starts a fresh context_inst row instead of addressing one by objid; this
                // method does not copy the new row's objid into the VO's Var objid.
                varBO.addNew();
                varBO.setValue("name", "Var");
                varBO.setValue("value", groupInstVO.getVar());

                // Both new context rows link back to the owner through context_inst2group_inst
                // using groupBO's objid, the same objid used above for context_owner2group_inst.
                varBO.relateById((String) groupBO.getValue("objid"), "context_inst2group_inst");

                cdoBO.setDBObjectName("context_inst");
                cdoBO.addNew();
                cdoBO.setValue("name", "Cdo");
                cdoBO.setValue("value", groupInstVO.getCdo());

                cdoBO.relateById((String) groupBO.getValue("objid"), "context_inst2group_inst");

                if (groupInstVO.getRelProcInstObjid() != null && !"0".equals(groupInstVO.getRelProcInstObjid()))
                {
                    groupBO.relateById(groupInstVO.getRelProcInstObjid(),"all_group_inst2proc_inst");

                    // Dirty bit 40 relates this context owner to the topmost foreground objid held
                    // in the VO.
                    if (groupInstVO.isAttributeDirty(40))
                        groupBO.relateById(groupInstVO.getTopMostForeground2GroupInst(),"topmost_foreground2group_inst");

                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "insertContextOwner",
                                    "EXIT.");
                    return groupInstVO;
                }
                else
                    //Throw an exception saying that there is no RelProcessInst set on the groupinst
                    throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else    //Throw an exception if there is no parent group instance
                throw new ProcessManagerException(clfySession, CLASS_NAME);
        }
        else    //Throw an exception if there is no related group
            throw new ProcessManagerException(clfySession, CLASS_NAME);
    }
    
    /**
     * Variant of insertContextOwner that takes the parent group instance from the VO and uses a
     * GroupVO to decide the cardinality constraint, as the GroupVO form of insertGroupInst does.
     * Both context rows are created with addNew; their names are written through DBUtil.setBOField
     * and their values through setValue.
     */
    public static GroupInstVO insertContextOwner(FormContext formContext,
                                            GroupInstVO groupInstVO,
                                            GroupVO groupVo,
                                            Generic groupInstBO,
                                            Generic varContextInstBO,
                                            Generic cdoContextInstBO)
    {
        if (Logger.TIMING.isEnabled() )
            Logger.log(Logger.TIMING,
                        CLASS_NAME,
                        "insertContextOwner",
                        "ENTRY");

        Session clfySession = formContext.getSession();
        //Set the values from the VO to the BO
        setBOValues(groupInstVO, groupInstBO);
        if (groupInstVO.getRelGroupObjid()!=null && !"0".equals(groupInstVO.getRelGroupObjid()))
        {
            groupInstBO.relateById(groupInstVO.getRelGroupObjid(), "group2func_group");
            if (groupInstVO.getRelFunctionObjid()==null || "0".equals(groupInstVO.getRelFunctionObjid()))
            {
                throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else if (groupInstVO.getRelParentGroupInstObjid()!=null && !"0".equals(groupInstVO.getRelParentGroupInstObjid()))
            {
                //set the relationship to the function bo
                groupInstBO.relateById(groupInstVO.getRelFunctionObjid(), "group2function");
                //set the relationship to the associated parent group instance
                groupInstBO.relateById(groupInstVO.getRelParentGroupInstObjid(), "child2group_inst");

                
                //Add a cardinality
                if (groupVo.getFunctionType() != 1)
                {
                    // Same formula as in insertGroupInst (function, parent group instance and
                    // iteration sequence together), skipped when the function type is 1. No debug
                    // log of the formula is written here.
                    groupInstBO.addCardinalityConstraint(
                            128,
                            "group2function" + " = " +
                                clfySession.toSQLString(groupInstVO.getRelFunctionObjid(), 0, 2) + " AND " +
                            "child2group_inst" + " = " +
                                clfySession.toSQLString(groupInstVO.getRelParentGroupInstObjid(), 0, 2) + " AND " +
                            "iter_seqno" + " = " +
                                clfySession.toSQLString(groupInstVO.getIterationSeqNumber(), 0, 2));
                }

                //set the relationship between the group instance and context instance
                groupInstBO.relateById((String) groupInstBO.getValue("objid"), "context_owner2group_inst");

                //set the values from the VO to the context bo
                varContextInstBO.setDBObjectName("context_inst");
                // A new Var row is started on varContextInstBO; the Cdo row below is built the
                // same way, and both are tied to the owner by its objid.
                varContextInstBO.addNew();
                DBUtil.setBOField(varContextInstBO, "name", "Var");
                varContextInstBO.setValue("value", groupInstVO.getVar());

                varContextInstBO.relateById((String) groupInstBO.getValue("objid"), "context_inst2group_inst");

                cdoContextInstBO.setDBObjectName("context_inst");
                cdoContextInstBO.addNew();
                DBUtil.setBOField(cdoContextInstBO, "name", "Cdo");
                cdoContextInstBO.setValue("value", groupInstVO.getCdo());

                cdoContextInstBO.relateById((String) groupInstBO.getValue("objid"), "context_inst2group_inst");

                if (groupInstVO.getRelProcInstObjid() != null && !"0".equals(groupInstVO.getRelProcInstObjid()))
                {
                    // As in the other overloads, the process instance relation is set only after
                    // every earlier relation, and a missing objid throws after those are in place.
                    groupInstBO.relateById(groupInstVO.getRelProcInstObjid(),"all_group_inst2proc_inst");

                    if (groupInstVO.isAttributeDirty(40))
                        groupInstBO.relateById(groupInstVO.getTopMostForeground2GroupInst(),"topmost_foreground2group_inst");

                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "insertContextOwner",
                                    "EXIT.");
                    return groupInstVO;
                }
                else
                    //Throw an exception saying that there is no RelProcessInst set on the groupinst
                    throw new ProcessManagerException(clfySession, CLASS_NAME);
            }
            else    //Throw an exception if there is no parent group instance
                throw new ProcessManagerException(clfySession, CLASS_NAME);
        }
        else    //Throw an exception if there is no related group
            throw new ProcessManagerException(clfySession, CLASS_NAME);
    }

    /**
     * Inserts a context-owning instance through insertContextOwner. If a topmost foreground VO is
     * given, it then loads that group_inst row by objid in the same FormContext and raises its
     * num_detached by one. No update is called, so both the insert and the increment take effect
     * only when the caller updates the form context. A null topmost foreground VO just skips the
     * increment, with no error.
     */
    public static GroupInstVO insertDetachGroup(FormContext formContext,
                                            GroupInstVO groupInstVO,
                                            GroupInstVO topMostForegroundVO,
                                            Generic groupBO,
                                            Generic varBO,
                                            Generic cdoBO,
                                            Generic procBO)
    {
        groupInstVO = insertContextOwner(formContext,
                                        groupInstVO,
                                        groupBO,
                                        varBO,
                                        cdoBO,
                                        procBO);
        Generic topForegroundBO = null;

        if (topMostForegroundVO!=null)
        {
            topForegroundBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            topForegroundBO.setDBObjectName("group_inst");
            topForegroundBO.addById(topMostForegroundVO.getObjid());
            // incr(1) raises num_detached by one relative to the row's stored value; for example a
            // foreground with 2 detached instances holds 3 once the context is updated.
            topForegroundBO.getFields().getItem("num_detached").incr(1);
        }
        return groupInstVO;
    }
    
    /**
     * GroupVO form of insertDetachGroup, differing in one rule: with no topmost foreground VO it
     * throws ProcessManagerException with PM_UNEXPECTED_ERROR. By then, insertContextOwner has
     * already prepared the instance and the context rows on the caller's BOs.
     */
    public static GroupInstVO insertDetachGroup(FormContext formContext,
                                            GroupInstVO groupInstVO,
                                            GroupVO groupVo,
                                            GroupInstVO topMostForegroundVO,
                                            Generic groupInstBO,
                                            Generic varContextInstBO,
                                            Generic cdoContextInstBO)
    {
        groupInstVO = insertContextOwner(formContext,
                                        groupInstVO,
                                        groupVo,
                                        groupInstBO,
                                        varContextInstBO,
                                        cdoContextInstBO);
        Generic topForegroundBO = null;

        // The increment is placed on a BO in the caller's FormContext, so, like the insert, it is
        // written only when that context is updated.
        if (topMostForegroundVO!=null)
        {
            topForegroundBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            topForegroundBO.setDBObjectName("group_inst");
            topForegroundBO.addById(topMostForegroundVO.getObjid());
            topForegroundBO.getFields().getItem("num_detached").incr(1);
            return groupInstVO;
        }
        else
        {
            //if we can not find the top most foreground, then throw an exception
            throw new ProcessManagerException(formContext.getSession(),CLASS_NAME, "PM_UNEXPECTED_ERROR");
        }
    }

    /**
     * Inserts a context-owning instance and then relates it to itself as topmost foreground,
     * making it the root of its own foreground. The self-relation is set after insertContextOwner
     * returns, so it comes after any relation that method made from the VO's stored foreground
     * when dirty bit 40 was set.
     */
    public static GroupInstVO insertTopMostForeground(FormContext formContext,
                                                    GroupInstVO groupInstVO,
                                                    Generic groupBO,
                                                    Generic varBO,
                                                    Generic cdoBO,
                                                    Generic procBO)
    {
        groupInstVO = insertContextOwner(formContext,
                                        groupInstVO,
                                        groupBO,
                                        varBO,
                                        cdoBO,
                                        procBO);
        groupBO.relateById((String) groupBO.getValue("objid"), "topmost_foreground2group_inst");

        return groupInstVO;
    }
    
    /**
     * GroupVO form of insertTopMostForeground: the same self-relation, set after the GroupVO form
     * of insertContextOwner, which also applies the function-type cardinality rule.
     */
    public static GroupInstVO insertTopMostForeground(FormContext formContext,
                                                    GroupInstVO groupInstVO,
                                                    GroupVO groupVo,
                                                    Generic groupInstBO,
                                                    Generic varContextInstBO,
                                                    Generic cdoContextInstBO)
    {
        groupInstVO = insertContextOwner(formContext,
                                        groupInstVO,
                                        groupVo,
                                        groupInstBO,
                                        varContextInstBO,
                                        cdoContextInstBO);
        groupInstBO.relateById((String) groupInstBO.getValue("objid"), "topmost_foreground2group_inst");

        return groupInstVO;
    }
    
    /**
     * Update the BO with parent and group VO information.  Some operations will
     * execute with only partial information.  Therefore, if provided, update the
     * group values and the parent's branch counts.
     */
    public static GroupInstVO updateGroupInst(FormContext formContext,
                                              Generic groupInstBO,
                                              GroupInstVO groupInstVO,
                                              String cardinalityConstraintFormula,
                                              Generic groupInstParentBO,
                                              GroupInstVO groupInstParentVO,
                                              int parentGroupType,
                                              Generic topMostForegroundBO,
                                              GroupInstVO topMostForegroundVO)
    {
        // Copies the VO's dirty state onto groupInstBO and adds an optional cardinality formula.
        // It refreshes the Var and Cdo context rows when their attributes are dirty, and adjusts
        // the parent's counters according to parentGroupType. Each change is only placed on BOs in
        // formContext and is not written until the caller updates that context, as the Session
        // overload does with updateAll. A null groupInstVO skips the instance part, and a null
        // parent VO skips the parent part.
        String METHOD_NAME = "updateGroupInst";
        if (Logger.TIMING.isEnabled() )
            Logger.log(Logger.TIMING,
                        CLASS_NAME,
                        "updateGroupInst",
                        "ENTRY");

        Session clfySession = formContext.getSession();
        Generic varContextInstBO = null;
        Generic cdoContextInstBO = null;

        //Set the values from the VO to the BO
        if (groupInstVO != null)
        {
            // Only dirty VO attributes are copied, so a freshly loaded VO with no changes leaves
            // the row's fields as they are.
            setBOValues(groupInstVO, groupInstBO);

            // If a cardinality constraint was passed, add it.
            if (cardinalityConstraintFormula!=null &&
                !cardinalityConstraintFormula.equals(""))
            {
                if (Logger.TIMING.isEnabled() )
                    Logger.log(Logger.TIMING,
                                CLASS_NAME,
                                "updateGroupInst",
                                "ENTRY-Add Cardinality");
                // The caller supplies the whole formula; an empty string is treated like null and
                // adds no constraint.
                groupInstBO.addCardinalityConstraint(
                    192,
                    cardinalityConstraintFormula);
                if (Logger.TIMING.isEnabled() )
                    Logger.log(Logger.TIMING,
                                CLASS_NAME,
                                "updateGroupInst",
                                "EXIT.-Add Cardinality");
            }

            // The Var row is rewritten only when dirty bit 28 is set and a Var objid is known;
            // without the objid there is no row to address, and the new value is not written.
            if (groupInstVO.isAttributeDirty(28) && groupInstVO.getVarObjid()!=null)
            {
                if (Logger.TIMING.isEnabled() )
                    Logger.log(Logger.TIMING,
                                CLASS_NAME,
                                "updateGroupInst",
                                "ENTRY-Update $Var Objid: " + groupInstVO.getVarObjid() );

                // A separate Generic BO is created in the same formContext for the context_inst
                // row, so it is written together with the group instance when the context is
                // updated.
                varContextInstBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
                varContextInstBO.setDBObjectName("context_inst");
                varContextInstBO.addById(groupInstVO.getVarObjid());
                varContextInstBO.setValue("value", groupInstVO.getVar());
                if (Logger.TIMING.isEnabled() )
                    Logger.log(Logger.TIMING,
                                CLASS_NAME,
                                "updateGroupInst",
                                "$Var Size: " + groupInstVO.getVar().length() + " bytes");

                if (Logger.TIMING.isEnabled() )
                    Logger.log(Logger.TIMING,
                                CLASS_NAME,
                                "updateGroupInst",
                                "EXIT.-Update $Var Objid: " + groupInstVO.getVarObjid());
            }

            // Unlike Var, the Cdo update depends only on dirty bit 29 and addresses the row by the
            // VO's Cdo objid.
            if (groupInstVO.isAttributeDirty(29))
            {
                if (Logger.TIMING.isEnabled() )
                    Logger.log(Logger.TIMING,
                                CLASS_NAME,
                                "updateGroupInst",
                                "ENTRY-Update $Cdo Objid: " + groupInstVO.getCdo() );

                cdoContextInstBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
                cdoContextInstBO.setDBObjectName("context_inst");
                cdoContextInstBO.addById(groupInstVO.getCdoObjid());
                cdoContextInstBO.setValue("value", groupInstVO.getCdo());

                if (Logger.TIMING.isEnabled() )
                    Logger.log(Logger.TIMING,
                                CLASS_NAME,
                                "updateGroupInst",
                                "EXIT.-Update $Cdo Objid: " + groupInstVO.getCdo());
            }

            // Dirty bit 40 points topmost_foreground2group_inst at the VO's stored objid, the same
            // relation the nested insert methods set.
            if (groupInstVO.isAttributeDirty(40))
            {
                if (Logger.TIMING.isEnabled() )
                    Logger.log(Logger.TIMING,
                                CLASS_NAME,
                                METHOD_NAME,
                                "ENTRY-RelateById");

                groupInstBO.relateById(groupInstVO.getTopMostForeground2GroupInst(),"topmost_foreground2group_inst");

                if (Logger.TIMING.isEnabled() )
                    Logger.log(Logger.TIMING,
                                CLASS_NAME,
                                METHOD_NAME,
                                "EXIT.-RelateById");
            }
        } // if (groupInstVO != null)

        // If GroupInstVO for associated parent is provided, update parent's
        // branch counts.
        if (groupInstParentVO != null)
        {
            
            // parentGroupType selects how the parent's counters change. Cases 1 and 3 share one
            // branch and case 2 has its own. Any other value, including the -1 passed by the
            // Session overload, leaves the parent untouched.
            switch( parentGroupType )
            {
                case 1:
                case 3:
                    // If detached, decrement the number_detached in the top-most
                    // foreground.
                    // if not detached, set seqno from the parent.
                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "updateGroupInst",
                                    "ENTRY-Update Parent Serial/Conditional");
                    // With a topmost foreground VO present, num_detached drops by one on
                    // topMostForegroundBO, which must then be non-null; otherwise the parent's
                    // seqno is copied from the parent VO, which needs groupInstParentBO. Exactly
                    // one of the two happens per call.
                    if (topMostForegroundVO != null)
                    {
                        topMostForegroundBO.getFields().getItem("num_detached").incr(-1);
                    }
                    else
                    {
                        groupInstParentBO.setValue(
                            "seqno",
                            groupInstParentVO.getSeqNumber() );
                    }
                    
                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "updateGroupInst",
                                    "EXIT.-Update Parent Serial/Conditional");
                    
                break;
                
                // In case 2 the parent BO must be non-null. no_functions is always decremented,
                // for example 4 becomes 3, and seqno is copied only when dirty bit 24 is set on
                // the parent VO. In the non-detached path of cases 1 and 3, seqno is copied
                // without that check.
                case 2:
                    // Update the no_functions field
                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "updateGroupInst",
                                    "ENTRY-Update Parent Parallel");
                    //decrement the num of children when Complete...
                    groupInstParentBO.getFields().getItem("no_functions").incr(-1);
                    // If highest seq number has changed, set it.
                    if ( groupInstParentVO.isAttributeDirty(24))
                    {
                        groupInstParentBO.setValue(
                            "seqno",
                            groupInstParentVO.getSeqNumber() );
                    }
                    if (Logger.TIMING.isEnabled() )
                        Logger.log(Logger.TIMING,
                                    CLASS_NAME,
                                    "updateGroupInst",
                                    "EXIT.-Update Parent Parallel");
                break;

                default:
                break;
            }
        }
        
        if (Logger.TIMING.isEnabled() )
            Logger.log(Logger.TIMING,
                        CLASS_NAME,
                        "updateGroupInst",
                        "EXIT.");

        // The same VO instance is returned with its dirty bits as they were; clearing them is left
        // to the caller, as the Session overload does after updateAll.
        return groupInstVO;
    }

    /**
     * Update a group_inst by ObjId directly without foreknowledge of the relevant
     * context objects members.
     */
    public static GroupInstVO updateGroupInst (
        Session clfySession,
        GroupInstVO groupInstVO) 
    {
        // Opens its own FormContext and loads the group_inst row by the VO's objid with all
        // fields. It then lets the nine-argument updateGroupInst place the changes, with no parent
        // or cardinality work, and commits them with updateAll. The context is released in finally
        // whether or not the update succeeds.
        FormContext formContext = null;
        
        if ( Logger.TIMING.isEnabled() )
            Logger.log ( Logger.TIMING,
                CLASS_NAME,
                "updateGroupInst",
                "ENTRY" );
        
        try
        {
            formContext = clfySession.createFormContext();
            Generic groupInstBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            groupInstBO.setDBObjectName("group_inst");
            groupInstBO.setDataFields( "*" );
            // addById binds the BO to the existing row named by the VO's objid, so that objid must
            // be set; setBOValues never copies it.
            groupInstBO.addById(groupInstVO.getObjid());
            
            // Populate Bo methods cross reference with VO methods.
            updateGroupInst (
                formContext,
                groupInstBO,
                groupInstVO,
                null,   // No cardinality constraint
                null,   // No parent BO
                null,   // No parent VO
                -1,     // No parent type
                null,   // No topmost foreground BO
                null ); // No topmost foreground VO
            
            formContext.updateAll(); // let the update CBO commands resolve all dirty BOs.
            // Dirty bits are cleared only after updateAll returns; if the update throws, they stay
            // set on the VO.
            groupInstVO.setAllDirtyBits(false);
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }
        
        if ( Logger.TIMING.isEnabled() )
            Logger.log ( Logger.TIMING,
                CLASS_NAME,
                "updateGroupInst",
                "EXIT." );
                
        return groupInstVO;
    }

    /**
     * Opens a private FormContext, loads the group_inst row by objid, adds incrementAmount to
     * no_functions, writes it with update and copies the resulting count back into the VO. A
     * negative amount decrements; for example 5 with -2 gives 3.
     */
    public static GroupInstVO incrementNoFunctions (
        Session clfySession,
        GroupInstVO groupInstVO,
        int incrementAmount) 
    {
        FormContext formContext = null;
        
        if ( Logger.TIMING.isEnabled() )
            Logger.log ( Logger.TIMING,
                CLASS_NAME,
                "incrementNoFunctions",
                "ENTRY" );
        
        try
        {
            formContext = clfySession.createFormContext();
            Generic groupBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            groupBO.setDBObjectName("group_inst");
            groupBO.addById(groupInstVO.getObjid());

            groupBO.getFields().getItem("no_functions").incr(
                incrementAmount);
            groupBO.update();
            // The count is read from the BO after update, so the VO reflects the stored value
            // rather than its own earlier one. Clearing every dirty bit afterwards also discards
            // any other unsaved changes pending on this VO.
            groupInstVO.setNumberFunctions( 
                (Integer) groupBO.getValue("no_functions") );
            groupInstVO.setAllDirtyBits(false);
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }
        
        if ( Logger.TIMING.isEnabled() )
            Logger.log ( Logger.TIMING,
                CLASS_NAME,
                "incrementNoFunctions",
                "EXIT." );
                
        return groupInstVO;
    }

    /**
     * Same pattern as incrementNoFunctions, applied to num_detached: load by objid, incr, update,
     * read back into the VO, clear dirty bits, release the context in finally.
     */
    public static GroupInstVO incrementNumDetached (
        Session clfySession,
        GroupInstVO groupInstVO,
        int incrementAmount) 
    {
        FormContext formContext = null;
        
        if ( Logger.TIMING.isEnabled() )
            Logger.log ( Logger.TIMING,
                CLASS_NAME,
                "incrementNumDetached",
                "ENTRY" );
        
        try
        {
            formContext = clfySession.createFormContext();
            Generic groupBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            groupBO.setDBObjectName("group_inst");
            groupBO.addById(groupInstVO.getObjid());

            groupBO.getFields().getItem("num_detached").incr(
                incrementAmount);
            groupBO.update();
            groupInstVO.setNumberDetached( 
                (Integer) groupBO.getValue("num_detached") );
            // As in incrementNoFunctions, clearing every dirty bit also drops unrelated pending
            // changes on this VO.
            groupInstVO.setAllDirtyBits(false);
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }
        
        if ( Logger.TIMING.isEnabled() )
            Logger.log ( Logger.TIMING,
                CLASS_NAME,
                "incrementNumDetached",
                "EXIT." );
                
        return groupInstVO;
    }    
    
    /**
     * Get next available iteration seq number for the Proc Inst. This is used to uniquely refer to an iteration   
     *
     * @param  clfySession  Session required by CBO
     * @param  iterGroupVO  Iteration Group for which iter seq no is to be found
     * @param  procInstObjid  Proc Inst under which the Group's Inst will be inserted
     *
     * @return  next available iteration seq number for the Proc Inst
     */
    public static int getNextIterSeqNo(Session clfySession, GroupVO iterGroupVO, String procInstObjid)
    {
        FormContext formContext = null;
        // Stays 0 when no instance of this group exists under the process instance, so the first
        // iteration is numbered 0.
        int nextIterSeqNo = 0;
        
        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "getNextIterSeqNo", "ENTRY");

        try
        {
            // The context exists only for this one query and is released in finally, even if the
            // query or the iter_seqno cast fails.
            formContext = clfySession.createFormContext();
            StringBuffer filter = new StringBuffer();
            // With group objid 11 and process instance 22 the filter reads group2func_group = 11
            // and all_group_inst2proc_inst = 22.
            filter.append("group2func_group")
                  .append(" = ")
                  .append(iterGroupVO.getObjid())
                  .append(" and ")
                  .append("all_group_inst2proc_inst")
                  .append(" = ")
                  .append(procInstObjid);
                  
            // Query Group Inst BO for that Group and ProcessInst in descending order of the sequence number
            // and get the top one
            Generic groupInstBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            groupInstBO.setDBObjectName("group_inst");
            groupInstBO.setDataFields("iter_seqno");
            groupInstBO.setFilter(filter.toString());
            // Sorting iter_seqno descending puts the highest number on the first row, so only that
            // row needs to be read.
            groupInstBO.setSortOrder("iter_seqno D");
            groupInstBO.query();

            if (groupInstBO.getCount() > 0)
            {
                groupInstBO.moveFirst();
                nextIterSeqNo = ((Integer)groupInstBO.getValue("iter_seqno")).intValue();
                // The next number is one past the current maximum, so gaps are not reused; for
                // example existing values 0, 1 and 4 yield 5.
                nextIterSeqNo++;
            }
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }

        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "getNextIterSeqNo", "EXIT.");

        return nextIterSeqNo;
    }

    /**
     * Loads one group instance from procinst_group_view by objid. The VO is filled from the first
     * row, and the Var and Cdo values from the following rows of the same instance. Throws
     * NotFoundException when the view has no row for the objid. The returned VO has its dirty bits
     * cleared, so it can be edited and passed to an update without rewriting unchanged fields.
     */
    public static GroupInstVO findGroupInstByObjid(Session clfySession, String objId)
    {
        GroupInstVO groupInstVO = new GroupInstVO();
        FormContext formContext = null;
        
        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "findGroupInstByObjid", "ENTRY");

        try
        {
            formContext = clfySession.createFormContext();
            //perform BO query. This will select one row
            Generic groupInstViewBO = (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            groupInstViewBO.setDBObjectName("procinst_group_view");
            groupInstViewBO.setDataFields("*");
            // Filtering on group_inst_objid limits the rows to this one instance; all of them are
            // read because populateContextInst takes one context_inst name and value per row.
            groupInstViewBO.setFilter("group_inst_objid" + " = " + objId);
            groupInstViewBO.query();

            //if nothing found, throw an exception
            if(groupInstViewBO.getCount() < 1)
            {
                throw new NotFoundException(clfySession, CLASS_NAME);
            }
            else
            {
                //Set the VO information from groupInstBO
                setVOValuesFromView(groupInstViewBO, groupInstVO);
                //get the context information for the groupInst
                populateContextInst(groupInstViewBO, groupInstVO);
                // Cleared again because populateContextInst calls VO setters after
                // setVOValuesFromView has already cleared the bits.
                groupInstVO.setAllDirtyBits(false);
            }
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }

        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "findGroupInstByObjid", "EXIT.");

        return groupInstVO;
    }


    /**
     * Find the top level group instance for the given Proc_Inst_Objid
     *
     * @param  clfySession
     * @param  procInstObjid
     * @return  GroupInstVO representing the top level group instance.  Throws NotFoundException if not found. 
     */
    public static GroupInstVO findTopLevelGroupInst(
        Session clfySession, 
        String procInstObjid) 
    {
		// Same loading steps as findGroupInstByObjid, but it selects the instance of the given
		// process instance whose parent group instance is NULL. NotFoundException is thrown when
		// none exists.
		GroupInstVO groupInstVO = new GroupInstVO();
		FormContext formContext = null;

		if (Logger.TIMING.isEnabled())
			Logger.log(
				Logger.TIMING,
				CLASS_NAME,
				"findTopLevelGroupInst",
				"ENTRY");

		try
        {
			formContext = clfySession.createFormContext();
			//perform BO query. This will select one row
			Generic groupInstViewBO =
				(Generic) formContext.createBO("com.dalvatec.cbo.Generic");
			groupInstViewBO.setDBObjectName("procinst_group_view");
			groupInstViewBO.setDataFields("*");
            StringBuffer filter = new StringBuffer();
            // For process instance 22 the filter reads proc_inst_objid = 22 and
            // parent_group_inst_objid is NULL. No sort order is set, so the VO takes its fields
            // from whichever matching row the query returns first.
            filter.append("proc_inst_objid")
                  .append(" = ")
                  .append(procInstObjid)
                  .append(" and ")
                  .append("parent_group_inst_objid")
                  .append(" is NULL");
            groupInstViewBO.setFilter(filter.toString());
			groupInstViewBO.query();

			//if nothing found, throw an exception
			if (groupInstViewBO.getCount() < 1)
				throw new NotFoundException(clfySession, CLASS_NAME);

			//Set the VO information from groupInstBO
			setVOValuesFromView(groupInstViewBO, groupInstVO);
			//get the context information for the groupInst
			populateContextInst(groupInstViewBO, groupInstVO);

			groupInstVO.setAllDirtyBits(false);
		} finally
        {
			if (formContext != null)
				formContext.release();
		}

		if (Logger.TIMING.isEnabled())
			Logger.log(
				Logger.TIMING,
				CLASS_NAME,
				"findTopLevelGroupInst",
				"EXIT.");

		return groupInstVO;
	}
    
    /**
     * Returns a new list of VOs, with Var and Cdo values attached, for the view rows matching the
     * caller's filter; no match gives an empty list. filter and order are passed through as CBO
     * expressions.
     */
    public static List findGroupInsts(Session clfySession, String filter, String order)
    {
        FormContext formContext = null;
        List groupInstVOs = Collections.EMPTY_LIST;

        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "findGroupInsts", "ENTRY");

        try
        {
        	formContext = clfySession.createFormContext();
			Generic groupInstViewBO =
				(Generic) formContext.createBO("com.dalvatec.cbo.Generic");
			groupInstViewBO.setDBObjectName("procinst_group_view");
			groupInstViewBO.setDataFields("*");
			groupInstViewBO.setFilter(filter);
            // group_inst_objid is appended as the last sort key so that all rows of one instance
            // sit next to each other, which populateContextInst relies on. For example the order
            // group_inst_start_time ASC becomes group_inst_start_time ASC,group_inst_objid ASC,
            // and a null order becomes group_inst_objid ASC alone.
            String sortOrder = new StringBuilder(order == null ? "" : order + ",")
            		.append("group_inst_objid").append(" ASC").toString();  
            groupInstViewBO.setSortOrder(sortOrder);
			groupInstViewBO.query();
        	
        	groupInstVOs = new ArrayList();
			//loop through the groupinsts
			while (!groupInstViewBO.getEOF())
			{
                GroupInstVO groupInstVO = new GroupInstVO();
    			//Set the VO information from groupInstBO
    			setVOValuesFromView(groupInstViewBO, groupInstVO);
    			//get the context information for the groupInst
    			populateContextInst(groupInstViewBO, groupInstVO);
                // The loop never calls moveNext itself. It ends because populateContextInst moves
                // the cursor past every row of the current instance, leaving it on the next
                // instance's first row or at EOF.
                groupInstVOs.add(groupInstVO);
			}
        }
        finally
        {
            if (formContext != null)
                 formContext.release();
        }
        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "findGroupInsts", "EXIT.");
        return groupInstVOs;
    }
    
    /**
     * Collects the direct children of a group instance: the group instances and the action
     * instances whose parent_group_inst_objid matches. The groups come first, in findGroupInsts
     * order, then the actions. For example 2 child groups and 3 child actions give a list of 5,
     * with the groups at indexes 0 and 1.
     */
    public static List findChildren(Session clfySession, String parentGroupInstObjid)
    {
        List childVOArrayList = null;
        FormContext formContext = null;
        List groupInstVOs = null;
        List actionInstVOs = null;
        
        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "findChildren", "ENTRY");

        try
        {
            formContext = clfySession.createFormContext();
            String filter = "parent_group_inst_objid" + " = " + parentGroupInstObjid;
            // The same filter string is passed to both finders, each with no extra sort order.
            groupInstVOs = findGroupInsts(clfySession, filter, null);
            int groupInstCount = groupInstVOs.size();
            actionInstVOs = ActionInstDBUtil.findActionInsts(clfySession, filter, null);
            int actionInstCount = actionInstVOs.size();
            // The list is presized to the combined count, so the two addAll calls fill it without
            // growing it.
            childVOArrayList = new ArrayList(groupInstCount + actionInstCount);
            childVOArrayList.addAll(groupInstVOs);
            childVOArrayList.addAll(actionInstVOs);
        }
        finally
        {
            if (formContext != null)
                 formContext.release();
        }
        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "findChildren", "EXIT.");
        return childVOArrayList;
    }

    /**
     * Reads the Var and Cdo context values for the instance on the current row of a
     * procinst_group_view result. Callers invoke it only with the cursor on a row. It moves
     * forward while group_inst_objid stays the same, so rows of one instance must be contiguous.
     * On return the cursor sits on the next instance's first row or at EOF, which the loop in
     * findGroupInsts depends on.
     */
    private static void populateContextInst(Generic groupInstBO, GroupInstVO groupInstVO)
    {
        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "populateContextInst", "ENTRY");

        // The starting row's objid fixes which instance is walked; it is read once, before the
        // loop moves the cursor.
        String groupInstObjid =
            (String) groupInstBO.getValue("group_inst_objid");

        //walk all rows that belong to the current group instance
        while ( !groupInstBO.getEOF()
            && groupInstObjid.equals((String) groupInstBO.getValue("group_inst_objid")))
        {
            //set the $Var information into the VO
            if ("Var".equals((String)groupInstBO.getValue("context_inst_name")))
            {
                groupInstVO.setVarObjid(
                    (String) groupInstBO.getValue(
                        "context_inst_objid"));
                groupInstVO.setVar(
                    (String) groupInstBO.getValue(
                        "context_inst_value"));
            }

            //set the $Cdo information into the VO
            else if ("Cdo".equals((String) groupInstBO.getValue("context_inst_name")))
            {
                groupInstVO.setCdoObjid(
                    (String) groupInstBO.getValue(
                        "context_inst_objid"));
                groupInstVO.setCdo(
                    (String) groupInstBO.getValue(
                        "context_inst_value"));
            }
            // moveNext runs for every row, matched or not, so the loop always advances. Rows named
            // neither Var nor Cdo are skipped, and if two rows share a name, the later row's
            // values win.
            groupInstBO.moveNext();
        }
        
        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "populateContextInst", "EXIT.");
    }
    
    /**
     * Sort a collection of objects by the given sort order and return the
     * iteration in a new sorted array.  This method sorts based on the
     * first object's type.
     *
     * @param   clfySession
     * @param   focusArray
     * @param   iterationOrder
     * @return  A new sorted array or, trivially, the original array if it
     *              was empty.
     */
    public static FocusObjectImpl[] sortIteration (
        Session clfySession,
        FocusObjectImpl[] focusArray,
        String iterationOrder )
    {
        // Reorders focus objects by querying their objids in one statement sorted by
        // iterationOrder, without loading the objects themselves. The result holds new
        // FocusObjectImpl instances, all typed with the first element's object type. An empty
        // input array is returned as it is.
        FormContext formContext = null;
        FocusObjectImpl[] returnArray;
        
        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "sortIteration", "ENTRY");

        // The early return keeps focusArray[0] from being read below; on this path no EXIT log is
        // written.
        if ( focusArray.length < 1 )
            return focusArray;
        
		try
        {
			// The BO type comes from the first element, so every objid in the array is looked up
			// against that same type.
			formContext = clfySession.createFormContext();
			//perform BO query.  To sort the entire collection without loading all objects
            // send a query for just the objids.
			Generic iterationBO =
				formContext.createGenericBO(focusArray[0].getObjType());
			
            // Only objid is fetched, because the query itself does the sorting and only the order
            // of objids is needed.
            iterationBO.setDataFields("objid");
            StringBuffer filter = new StringBuffer();
            
            // Build a query that lists the exact objids requested
            filter.append("objid in (")
                  .append(focusArray[0].getObjid());
            // For objids 11, 12 and 13 the filter becomes objid in (11,12,13); the first objid is
            // appended before the loop so that commas fall only between values.
            for (int n = 1; n < focusArray.length; n++)
            {
                filter.append(",")
                      .append(focusArray[n].getObjid());
            }
            filter.append(")");
			iterationBO.setFilter(filter.toString());
			// iterationOrder is a CBO sort expression applied to the first element's object type,
			// so the fields it names must exist on that type.
			iterationBO.setSortOrder(iterationOrder);
			iterationBO.query();
            
            // Create a new FocusObject with the original base type and
            // the objid in sorted order.
            int numberOfFocusObjs = iterationBO.getCount();
            // The result size is the query count, not the input length, so objids with no matching
            // row are left out, and an objid repeated in the input appears once.
            returnArray = new FocusObjectImpl[numberOfFocusObjs];
  
            for ( int arrayIndex = 0; 
                  arrayIndex<numberOfFocusObjs;
                  arrayIndex++ )
            {
                // setPosition is 1-based, hence arrayIndex+1: array slot 0 reads row 1.
                iterationBO.setPosition(arrayIndex+1);
                FocusObjectImpl focusObject =
                    new FocusObjectImpl (
                        focusArray[0].getObjType(),
                        (String)(iterationBO.getValue("objid")) );
                returnArray[arrayIndex] = focusObject;
            }
		}
        
        catch ( CboError ce )
        {
            throw ce;
        }
        
        finally
        {
			if (formContext != null)
				formContext.release();
		}

		if (Logger.TIMING.isEnabled())
			Logger.log(
				Logger.TIMING,
				CLASS_NAME,
				"sortIteration",
				"EXIT.");
				
		return returnArray;
    }

 /**
     * Generates a row in the $Activity Log TB
     *
     * @param   clfySession     Session required by CBO
     * @param   groupInstVO       Details about the Group Inst
     * @param   activityType    Activity Type
     */
    public static void groupGenActLogTB(Session clfySession, GroupInstVO groupInstVO, int activityType)
    {
        // Loads the group_inst row by the VO's objid in a private FormContext and hands that BO,
        // together with activityType, to DBUtil.genActLogTB. The context is released afterwards,
        // even on failure.
        FormContext formContext = null;
        try
        {
            formContext = clfySession.createFormContext();
            Generic groupInstBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            groupInstBO.setDBObjectName("group_inst");
            groupInstBO.addById(groupInstVO.getObjid());
            DBUtil.genActLogTB(clfySession, groupInstBO, activityType);
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }
    }

    /**
     * Copy the dirty values from a VO into a BO. The objid is not copied.
     */
    protected static void setBOValues(
                            GroupInstVO groupInstVO,
                            Generic groupInstBO)
    {
        // Each block copies one field only when its dirty bit is set; for example bit 24 maps to
        // seqno and bit 23 to no_functions. Bits 28, 29 and 40, which updateGroupInst handles
        // separately, have no block here, and objid is never written.
        if (groupInstVO.isAttributeDirty(4))
        {
            DBUtil.setBOField(groupInstBO,"status", groupInstVO.getStatus());
        }

        if (groupInstVO.isAttributeDirty(5))
        {
            DBUtil.setBOField(groupInstBO,"err_code", groupInstVO.getErrorCode());
        }

        if (groupInstVO.isAttributeDirty(6))
        {
            DBUtil.setBOField(groupInstBO,"err_mess", groupInstVO.getErrorMessage());
        }

        if (groupInstVO.isAttributeDirty(24))
        {
            DBUtil.setBOField(groupInstBO,"seqno", groupInstVO.getSeqNumber());
        }

        if (groupInstVO.isAttributeDirty(23))
        {
            DBUtil.setBOField(groupInstBO,"no_functions", groupInstVO.getNumberFunctions());
        }

        if (groupInstVO.isAttributeDirty(25))
        {
            DBUtil.setBOField(groupInstBO,"cond_val", groupInstVO.getConditionValue());
        }

        if (groupInstVO.isAttributeDirty(7))
        {
            DBUtil.setBOField(groupInstBO,"focus_type", groupInstVO.getFocusType());
        }

        if (groupInstVO.isAttributeDirty(8))
        {
            DBUtil.setBOField(groupInstBO,"focus_lowid", groupInstVO.getFocusLowid());
        }

        if (groupInstVO.isAttributeDirty(26))
        {
            DBUtil.setBOField(groupInstBO,"status_code", groupInstVO.getStatusCode());
        }
        
        if (groupInstVO.isAttributeDirty(15))
        {
            DBUtil.setBOField(groupInstBO,"iter_seqno", groupInstVO.getIterationSeqNumber());
        }

        if (groupInstVO.isAttributeDirty(2))
        {
            DBUtil.setBOField(groupInstBO,"start_time", groupInstVO.getStartDate());
        }

        if (groupInstVO.isAttributeDirty(3))
        {
            DBUtil.setBOField(groupInstBO,"end_time", groupInstVO.getEndDate());
        }

        if (groupInstVO.isAttributeDirty(9))
        {
            DBUtil.setBOField(groupInstBO,"focus_object", groupInstVO.getFocusObject());
        }

        if (groupInstVO.isAttributeDirty(27))
        {
            DBUtil.setBOField(groupInstBO,"iter_instance_count", groupInstVO.getIterationInstanceCount());
        }

        if (groupInstVO.isAttributeDirty(10))
        {
            DBUtil.setBOField(groupInstBO,"error_status", groupInstVO.getErrorStatus());
        }

        if (groupInstVO.isAttributeDirty(11))
        {
            DBUtil.setBOField(groupInstBO,"err_type", groupInstVO.getErrorType());
        }

        if (groupInstVO.isAttributeDirty(12))
        {
            DBUtil.setBOField(groupInstBO,"err_info", groupInstVO.getErrorInfo());
        }

        if (groupInstVO.isAttributeDirty(13))
        {
            DBUtil.setBOField(groupInstBO,"resume_focus_type", groupInstVO.getResumeFocusType());
        }

        if (groupInstVO.isAttributeDirty(14))
        {
            DBUtil.setBOField(groupInstBO,"resume_focus_lowid", groupInstVO.getResumeFocusLowid());
        }

        if (groupInstVO.isAttributeDirty(1))
        {
            DBUtil.setBOField(groupInstBO,"id", groupInstVO.getId());
        }

        if (groupInstVO.isAttributeDirty(30))
        {
            DBUtil.setBOField(groupInstBO,"client_id", groupInstVO.getClientId());
        }

        if (groupInstVO.isAttributeDirty(31))
        {
            DBUtil.setBOField(groupInstBO,"last_client_rqst_time", groupInstVO.getLastClientRqstTime());
        }

        if (groupInstVO.isAttributeDirty(32))
        {
            DBUtil.setBOField(groupInstBO,"client_session_id", groupInstVO.getClientSessionId());
        }
        
        if (groupInstVO.isAttributeDirty(36))
        {
            DBUtil.setBOField(groupInstBO,"is_detached", groupInstVO.getIsDetached());
        }
    
        if (groupInstVO.isAttributeDirty(37))
        {
            DBUtil.setBOField(groupInstBO,"is_foreground_complete", groupInstVO.getIsForeGroundComplete());
        }
        
        // This writes the VO's absolute num_detached, whereas incrementNumDetached and the detach
        // inserts change the stored count by a delta.
        if (groupInstVO.isAttributeDirty(38))
        {
            DBUtil.setBOField(groupInstBO,"num_detached", groupInstVO.getNumberDetached());
        }
        
        if (groupInstVO.isAttributeDirty(39))
        {
            DBUtil.setBOField(groupInstBO, "stall_check_time", groupInstVO.getStallCheckTime());
        }

        
    }

    /**
     * Copy values from a BO to VO.
     */
    protected static void setVOValues(
                            Generic groupInstBO,
                            GroupInstVO groupInstVO)
    {
        // Reads every column of a plain group_inst BO into the VO. focus_lowid and
        // resume_focus_lowid are cast to Integer and converted to strings, so a null in either
        // column throws NullPointerException.
        groupInstVO.setObjid((String)groupInstBO.getValue("objid"));
        groupInstVO.setStatus((String)groupInstBO.getValue("status"));
        groupInstVO.setErrorCode((String)groupInstBO.getValue("err_code"));
        groupInstVO.setErrorMessage((String)groupInstBO.getValue("err_mess"));
        groupInstVO.setSeqNumber((Integer)groupInstBO.getValue("seqno"));
        groupInstVO.setNumberFunctions((Integer)groupInstBO.getValue("no_functions"));
        groupInstVO.setConditionValue((String)groupInstBO.getValue("cond_val"));
        groupInstVO.setFocusType((Integer)groupInstBO.getValue("focus_type"));
        groupInstVO.setFocusLowid(((Integer)groupInstBO.getValue("focus_lowid")).toString());
        groupInstVO.setStatusCode((Integer)groupInstBO.getValue("status_code"));
        groupInstVO.setIterationSeqNumber((Integer)groupInstBO.getValue("iter_seqno"));
        groupInstVO.setStartDate((Calendar)groupInstBO.getValue("start_time"));
        groupInstVO.setEndDate((Calendar)groupInstBO.getValue("end_time"));
        groupInstVO.setFocusObject((String)groupInstBO.getValue("focus_object"));
        groupInstVO.setIterationInstanceCount((Integer)groupInstBO.getValue("iter_instance_count"));
        groupInstVO.setErrorStatus((String)groupInstBO.getValue("error_status"));
        groupInstVO.setErrorType((String)groupInstBO.getValue("err_type"));
        groupInstVO.setErrorInfo((String)groupInstBO.getValue("err_info"));
        groupInstVO.setResumeFocusType((Integer)groupInstBO.getValue("resume_focus_type"));
        groupInstVO.setResumeFocusLowid(((Integer)groupInstBO.getValue("resume_focus_lowid")).toString());
        groupInstVO.setId((String)groupInstBO.getValue("id"));
        groupInstVO.setClientId((String)groupInstBO.getValue("client_id"));
        groupInstVO.setLastClientRqstTime((Calendar)groupInstBO.getValue("last_client_rqst_time"));
        groupInstVO.setClientSessionId((String)groupInstBO.getValue("client_session_id"));
        groupInstVO.setIsDetached((Integer)groupInstBO.getValue("is_detached"));
        groupInstVO.setIsForegroundComplete((Integer)groupInstBO.getValue("is_foreground_complete"));
        groupInstVO.setNumberDetached((Integer)groupInstBO.getValue("num_detached"));
        groupInstVO.setStallCheckTime((Calendar)groupInstBO.getValue("stall_check_time"));
        groupInstVO.setTopMostForeground2GroupInst((String)groupInstBO.getValue("topmost_foreground2group_inst"));

        // Clearing dirty bits marks the VO as matching the row, so a later setBOValues copies only
        // fields changed after this load.
        groupInstVO.setAllDirtyBits(false);
    }

    /**
     * Copies values from a view BO to VO.
     */
    protected static void setVOValuesFromView(
                            Generic groupInstBO,
                            GroupInstVO groupInstVO)
    {
        // Maps one procinst_group_view row to the VO. Most instance columns carry a group_inst_
        // prefix, while a few, such as client_id and is_foreground_complete, are read without it.
        // It also fills the related function, parent, process instance, process, context owner,
        // function type and group objids that the insert and update methods check.
        groupInstVO.setObjid((String)groupInstBO.getValue("group_inst_objid"));
        groupInstVO.setStatus((String)groupInstBO.getValue("group_inst_status"));
        groupInstVO.setErrorCode((String)groupInstBO.getValue("group_inst_err_code"));
        groupInstVO.setErrorMessage((String)groupInstBO.getValue("group_inst_err_mess"));
        groupInstVO.setSeqNumber((Integer)groupInstBO.getValue("group_inst_seqno"));
        groupInstVO.setNumberFunctions((Integer)groupInstBO.getValue("group_inst_no_functions"));
        groupInstVO.setConditionValue((String)groupInstBO.getValue("group_inst_cond_val"));
        groupInstVO.setFocusType((Integer)groupInstBO.getValue("group_inst_focus_type"));
        // As in setVOValues, a null focus or resume focus lowid throws when converted to a string.
        groupInstVO.setFocusLowid(((Integer)groupInstBO.getValue("group_inst_focus_lowid")).toString());
        groupInstVO.setStatusCode((Integer)groupInstBO.getValue("group_inst_status_code"));
        groupInstVO.setStartDate((Calendar)groupInstBO.getValue("group_inst_start_time"));
        groupInstVO.setEndDate((Calendar)groupInstBO.getValue("group_inst_end_time"));
        groupInstVO.setFocusObject((String)groupInstBO.getValue("group_inst_focus_object"));
        groupInstVO.setIterationInstanceCount((Integer)groupInstBO.getValue("group_inst_iter_instance_count"));
        groupInstVO.setErrorStatus((String)groupInstBO.getValue("group_inst_error_status"));
        groupInstVO.setErrorType((String)groupInstBO.getValue("group_inst_err_type"));
        groupInstVO.setErrorInfo((String)groupInstBO.getValue("group_inst_err_info"));
        groupInstVO.setResumeFocusType((Integer)groupInstBO.getValue("group_inst_resume_focus_type"));
        groupInstVO.setResumeFocusLowid(((Integer)groupInstBO.getValue("group_inst_resume_focus_lowid")).toString());
        groupInstVO.setId((String)groupInstBO.getValue("group_inst_id"));
        groupInstVO.setClientId((String)groupInstBO.getValue("client_id"));
        groupInstVO.setLastClientRqstTime((Calendar)groupInstBO.getValue("last_client_rqst_time"));
        groupInstVO.setClientSessionId((String)groupInstBO.getValue("client_session_id"));
        groupInstVO.setIsDetached((Integer)groupInstBO.getValue("group_inst_is_detached"));
        groupInstVO.setIsForegroundComplete((Integer)groupInstBO.getValue("is_foreground_complete"));
        groupInstVO.setNumberDetached((Integer)groupInstBO.getValue("group_inst_num_detached"));
        // The topmost foreground objid is read from topfg_group_inst_objid; this is the value
        // later related through topmost_foreground2group_inst when dirty bit 40 is set.
        groupInstVO.setTopMostForeground2GroupInst((String)groupInstBO.getValue("topfg_group_inst_objid"));
        groupInstVO.setRelFunctionObjid((String)groupInstBO.getValue("function_objid"));
        groupInstVO.setRelParentGroupInstObjid((String)groupInstBO.getValue("parent_group_inst_objid"));
        groupInstVO.setRelProcInstObjid((String)groupInstBO.getValue("proc_inst_objid"));
        groupInstVO.setFunctionSeqNo((Integer)groupInstBO.getValue("function_seqno"));
        groupInstVO.setIterationSeqNumber((Integer)groupInstBO.getValue("group_inst_iter_seqno"));
        groupInstVO.setRelProcessObjid((String)groupInstBO.getValue("process_objid"));
        groupInstVO.setRelContextInstOwnerObjid((String)groupInstBO.getValue("context_group_inst_objid"));
        groupInstVO.setFunctionType((Integer)groupInstBO.getValue("function_type"));
        groupInstVO.setRelGroupObjid((String)groupInstBO.getValue("func_group_objid"));

        groupInstVO.setAllDirtyBits(false);
    }
    
    /**
     * Gets the count of the number of group instances returned by this filter
     *
     * @param   clfySession     Session required by CBO
     * @param   filter          Filter for the CBO query
     * @return  number of group instances found with this filter
     */
    public static int getCountOfGroupInsts(Session clfySession, String filter)
    {
        // Returns the row count of procinst_group_view for the caller's filter. The EXIT log is
        // written before getCount, and the context is released in finally after the count is
        // taken.
        FormContext formContext = null;
        
        if (Logger.TIMING.isEnabled())
            Logger.log(Logger.TIMING, CLASS_NAME, "getCountOfGroupInsts", "ENTRY");
            
        try
        {    
            formContext = clfySession.createFormContext();
            Generic groupInstBO =
                (Generic) formContext.createBO("com.dalvatec.cbo.Generic");
            groupInstBO.setDBObjectName("procinst_group_view");
            groupInstBO.setDataFields("*");
            groupInstBO.setFilter(filter);
            groupInstBO.query();
        
            if (Logger.TIMING.isEnabled())
                Logger.log(Logger.TIMING, CLASS_NAME, "getCountOfGroupInsts", "EXIT.");
            return groupInstBO.getCount();
    
        }
        finally
        {
            if (formContext != null)
                formContext.release();
        }
    }
    
    /**
     * Returns execution summaries for the group instances under the parent group
     * instance with the given focus.
     * @param         clfySession
     * @param         parentGroupInstObjid
     * @param         focusType
     * @param         focusLowid
     * @return        execution summaries
     */
    protected static List findExecutionSummaries( Session clfySession, String parentGroupInstObjid, String focusType, String focusLowid)
    {
        // Returned as it is, an immutable empty list, when no group instance matches.
        List executionSummaries = Collections.EMPTY_LIST;
        List groupInstances;
        // For parent 44, focus type 3 and lowid 7, the filter is parent_group_inst_objid = 44 AND
        // group_inst_focus_type = toSQLString of 3 AND group_inst_focus_lowid = toSQLString of 7;
        // only the parent objid goes in as given.
        String filter = "parent_group_inst_objid" + " = " + parentGroupInstObjid + " AND ";
        // check the entity
        filter = filter + "group_inst_focus_type" + " = " + clfySession.toSQLString(focusType, 0, 2) + " AND "
            + "group_inst_focus_lowid" + " = " + clfySession.toSQLString(focusLowid, 0, 2);
        // Ordering by start time ascending, with findGroupInsts appending group_inst_objid, lists
        // the executions oldest first.
        String order = "group_inst_start_time" + " " +  "ASC";

        // perform query
        groupInstances = findGroupInsts (clfySession, filter, order);
        
        if(groupInstances != null && !groupInstances.isEmpty())
        {
            int arrlen = groupInstances.size();
            executionSummaries = new ArrayList(arrlen);
            GroupInstVO groupInstVO = null;
            ExecutionSummary executionSummary = null;
            for (Iterator iter = groupInstances.iterator(); iter.hasNext(); )
            {
                groupInstVO = (GroupInstVO)iter.next();
                // The second argument is 2 when DBUtil.isSubProcess returns non-null for the
                // instance's function objid, and 0 otherwise. Status is passed twice: once mapped
                // through Utilities.getExecutionSummaryStatus and once as stored.
                executionSummary = new ExecutionSummary(groupInstVO.getId(),
                    DBUtil.isSubProcess(clfySession, groupInstVO.getRelFunctionObjid()) != null ? 2 : 0, 
                    groupInstVO.getStartDate(),
                    groupInstVO.getEndDate(),
                    Utilities.getExecutionSummaryStatus(clfySession, groupInstVO.getStatus()),
                    groupInstVO.getStatus(),
                    groupInstVO.getErrorCode(),
                    groupInstVO.getErrorMessage());
                executionSummaries.add(executionSummary);
            }
        }
        return executionSummaries;
    }
    
/**
     * finds the iteration sequence number to be assigned to the Error handler inside the PFG
     * This has to be done using update as CBO does not allow query and update on the 
     * same object.
     * 
     * @param clfySession  
     * @param parentGroupInstVO  The group instance of the PFG.
     * 
     * @return the incremented iteration instance count
     */
    public static int getIterSeqnoForErrorGroup(Session clfySession, GroupInstVO parentGroupInstVO)
    {
        // Adds one to the parent's iter_instance_count, writes it at once with update in a private
        // FormContext and returns the stored value; for example a count of 3 returns 4. The parent
        // VO is not changed, so its iteration instance count stays at the value it was loaded
        // with.
        FormContext formContext = null;
        try
        {      
            formContext = clfySession.createFormContext();
            Generic groupInstBO = formContext.createGenericBO("group_inst");
            groupInstBO.addById(parentGroupInstVO.getObjid());
            groupInstBO.getFields().getItem("iter_instance_count").incr(1);
            groupInstBO.update();
            // The value is read after update, so it is the incremented count; unboxing it throws
            // if the column is null.
            return (Integer)groupInstBO.getValue("iter_instance_count"); 
        }
        finally
        {    
            if(formContext != null)
                formContext.release();
        }
    }
}
