/*
 * Holds the settings of a group function, whose object type "func_group" is passed to FunctionVO:
 * iteration and condition paths, focus values, target names and ids, filter lists, SQL fragments
 * and flags, plus a list of CdoContextVO entries. Fields are written and read through plain
 * setters and getters that check nothing and mark nothing dirty. The CDO list is the only state
 * created up front; setCdo appends to it and setCdoContext replaces it. copyData pushes every
 * field of this object onto another GroupVO, so a field added later must also be added there or
 * copies will silently lose it.
 */
package com.dalvatec.procmgr.data;

import java.util.ArrayList;
import java.util.List;

public class GroupVO extends FunctionVO {
    /**
     * Fixed so that serialized instances stay readable across builds while the field layout is
     * compatible; changing it makes older serialized forms fail to load.
     */
    static final long serialVersionUID = -7044631955478225131L;

    /**
     * Every field starts as null or 0 until a setter runs, so readers must expect those defaults
     * for settings that were never loaded.
     */
    private String m_Id = null;

    private int m_Type = 0;

    private int m_Iteration = 0;

    private String m_IterationPath = null;

    private int m_IterationFocus = 0;

    private String m_IterationOrder = null;

    private String m_ConditionalPath = null;

    private int m_ConditionalFocus = 0;

    private String m_IterationReversePath = null;

    private String m_IterationTargetName = null;

    private int m_IterationTargetId = 0;

    private String m_ConditionReversePath = null;

    private String m_ConditionTargetName = null;

    private int m_ConditionTargetId = 0;

    private String m_ConditionAttributeName = null;

    private String m_ConditionFilterList = null;

    private String m_IterationFilterList = null;

    private String m_IterationSqlFrom = null;

    private String m_IterationSqlWhere = null;

    private String m_ConditionSqlFrom = null;

    private String m_ConditionSqlWhere = null;

    private int m_ConditionAttributeType = 0;

    private int m_ConditionIsFlexible = 0;

    private int m_IterationExpected = 0;

    private int m_IsMilestone = 0;

    private int m_ExecutionType = 0;

    private int m_CheckpointMode = 0;
    
    private String m_IteratedItem = null;

    /**
     * Raw List that the constructor fills with CdoContextVO entries; setCdo and copyData both
     * dereference it, so it must be non-null whenever they run.
     */
    private List m_CdoContext = null;

    /**
     * Starts the CDO list empty so that setCdo can append immediately after construction.
     */
    public GroupVO() {
        super("func_group");
        m_CdoContext = new ArrayList<CdoContextVO>();
    }

    public int getConditionalFocus() {
        return m_ConditionalFocus;
    }

    public String getConditionalPath() {
        return m_ConditionalPath;
    }

    public String getConditionAttributeName() {
        return m_ConditionAttributeName;
    }

    public int getConditionAttributeType() {
        return m_ConditionAttributeType;
    }

    public String getConditionFilterList() {
        return m_ConditionFilterList;
    }

    public int getConditionIsFlexible() {
        return m_ConditionIsFlexible;
    }

    public String getConditionReversePath() {
        return m_ConditionReversePath;
    }

    public String getConditionSqlFrom() {
        return m_ConditionSqlFrom;
    }

    public String getConditionSqlWhere() {
        return m_ConditionSqlWhere;
    }

    public int getConditionTargetId() {
        return m_ConditionTargetId;
    }

    public String getConditionTargetName() {
        return m_ConditionTargetName;
    }

    public String getId() {
        return m_Id;
    }

    public int getIsMilestone() {
        return m_IsMilestone;
    }

    public int getIteration() {
        return m_Iteration;
    }

    public int getIterationExpected() {
        return m_IterationExpected;
    }

    public String getIterationFilterList() {
        return m_IterationFilterList;
    }

    public int getIterationFocus() {
        return m_IterationFocus;
    }

    public String getIterationOrder() {
        return m_IterationOrder;
    }

    public String getIterationPath() {
        return m_IterationPath;
    }

    public String getIterationReversePath() {
        return m_IterationReversePath;
    }

    public String getIterationSqlFrom() {
        return m_IterationSqlFrom;
    }

    public String getIterationSqlWhere() {
        return m_IterationSqlWhere;
    }

    public int getIterationTargetId() {
        return m_IterationTargetId;
    }

    public String getIterationTargetName() {
        return m_IterationTargetName;
    }

    public int getType() {
        return m_Type;
    }

    public int getExecutionType() {
        return m_ExecutionType;
    }

    public int getCheckpointMode() {
        return m_CheckpointMode;
    }
    
    public String getIteratedItem() {
        return m_IteratedItem;
    }
    
    /**
     * Returns the live list, not a copy, so adding or removing through it changes this object;
     * copyData relies on this to append to the target's list.
     */
    public List getCdoContext() {
        return m_CdoContext;
    }

    /**
     * Like every setter in this class, this stores the argument as given, with no range check and
     * no dirty flag, unlike the change-tracking setters of InstanceVO.
     */
    public void setConditionalFocus(int conditionalFocus) {
        m_ConditionalFocus = conditionalFocus;
    }

    public void setConditionalPath(String conditionalPath) {
        m_ConditionalPath = conditionalPath;
    }

    public void setConditionAttributeName(String conditionAttributeName) {
        m_ConditionAttributeName = conditionAttributeName;
    }

    public void setConditionAttributeType(int conditionAttributeType) {
        m_ConditionAttributeType = conditionAttributeType;
    }

    public void setConditionFilterList(String conditionFilterList) {
        m_ConditionFilterList = conditionFilterList;
    }

    public void setConditionIsFlexible(int conditionIsFlexible) {
        m_ConditionIsFlexible = conditionIsFlexible;
    }

    public void setConditionReversePath(String conditionReversePath) {
        m_ConditionReversePath = conditionReversePath;
    }

    public void setConditionSqlFrom(String conditionSqlFrom) {
        m_ConditionSqlFrom = conditionSqlFrom;
    }

    public void setConditionSqlWhere(String conditionSqlWhere) {
        m_ConditionSqlWhere = conditionSqlWhere;
    }

    public void setConditionTargetId(int conditionTargetId) {
        m_ConditionTargetId = conditionTargetId;
    }

    public void setConditionTargetName(String conditionTargetName) {
        m_ConditionTargetName = conditionTargetName;
    }

    public void setId(String id) {
        m_Id = id;
    }

    public void setIsMilestone(int isMilestone) {
        m_IsMilestone = isMilestone;
    }

    public void setIteration(int iteration) {
        m_Iteration = iteration;
    }

    public void setIterationExpected(int iterationExpected) {
        m_IterationExpected = iterationExpected;
    }

    public void setIterationFilterList(String iterationFilterList) {
        m_IterationFilterList = iterationFilterList;
    }

    public void setIterationFocus(int iterationFocus) {
        m_IterationFocus = iterationFocus;
    }

    public void setIterationOrder(String iterationOrder) {
        m_IterationOrder = iterationOrder;
    }

    public void setIterationPath(String iterationPath) {
        m_IterationPath = iterationPath;
    }

    public void setIterationReversePath(String iterationReversePath) {
        m_IterationReversePath = iterationReversePath;
    }

    public void setIterationSqlFrom(String iterationSqlFrom) {
        m_IterationSqlFrom = iterationSqlFrom;
    }

    public void setIterationSqlWhere(String iterationSqlWhere) {
        m_IterationSqlWhere = iterationSqlWhere;
    }

    public void setIterationTargetId(int iterationTargetId) {
        m_IterationTargetId = iterationTargetId;
    }

    public void setIterationTargetName(String iterationTargetName) {
        m_IterationTargetName = iterationTargetName;
    }

    public void setType(int type) {
        m_Type = type;
    }

    public void setExecutionType(int executionType) {
        m_ExecutionType = executionType;
    }

    public void setCheckpointMode(int checkpointMode) {
        m_CheckpointMode = checkpointMode;
    }

    public void setIteratedItem(String iteratedItem) {
        m_IteratedItem = iteratedItem;
    }

    /**
     * Appends one entry rather than replacing the list; duplicates are kept and insertion order is
     * preserved.
     */
    public void setCdo(CdoContextVO cdo) {
        m_CdoContext.add(cdo);
    }

    /**
     * Replaces the list reference itself, so this object and the caller share the same list
     * afterwards and later changes by either side are seen by both.
     */
    public void setCdoContext(List cdoContext) {
        m_CdoContext = cdoContext;
    }

    /**
     * Copies state onto the given target: of the inherited state only the objid is transferred,
     * and every field of this class is then set in turn. Strings are shared, which is harmless
     * because they are immutable, while the CDO entries are shared as references.
     */
    public void copyData(GroupVO clone) {
        clone.setObjid(getObjid());

        clone.setId(m_Id); 
        clone.setType(m_Type);
        clone.setIteration(m_Iteration);
        clone.setIterationPath(m_IterationPath); 
        clone.setIterationFocus(m_IterationFocus); 
        clone.setIterationOrder(m_IterationOrder); 
        clone.setConditionalPath(m_ConditionalPath); 
        clone.setConditionalFocus(m_ConditionalFocus); 
        clone.setIterationReversePath(m_IterationReversePath); 
        clone.setIterationTargetName(m_IterationTargetName); 
        clone.setIterationTargetId(m_IterationTargetId); 
        clone.setConditionReversePath(m_ConditionReversePath); 
        clone.setConditionTargetName(m_ConditionTargetName); 
        clone.setConditionTargetId(m_ConditionTargetId); 
        clone.setConditionAttributeName(m_ConditionAttributeName); 
        clone.setConditionFilterList(m_ConditionFilterList); 
        clone.setIterationFilterList(m_IterationFilterList); 
        clone.setIterationSqlFrom(m_IterationSqlFrom);
        clone.setIterationSqlWhere(m_IterationSqlWhere); 
        clone.setConditionSqlFrom(m_ConditionSqlFrom);
        clone.setConditionSqlWhere(m_ConditionSqlWhere);
        clone.setConditionAttributeType(m_ConditionAttributeType);
        clone.setConditionIsFlexible(m_ConditionIsFlexible);
        clone.setIterationExpected(m_IterationExpected); 
        clone.setIsMilestone(m_IsMilestone);
        clone.setExecutionType(m_ExecutionType); 
        clone.setCheckpointMode(m_CheckpointMode);  
        clone.setIteratedItem(m_IteratedItem); 
        // Appends instead of replacing, so entries already in the target survive: a target holding
        // 1 entry copied from a source with 2 ends with 3, and calling copyData twice on the same
        // target adds the source entries twice.
        clone.getCdoContext().addAll(m_CdoContext); 
    }
}
