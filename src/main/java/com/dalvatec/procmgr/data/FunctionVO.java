/*
 * Holds the stored properties of one function as plain fields: its objid and sequence number, its
 * type, a value with its type and focus, a condition (type, operator, expected result), target and
 * attribute details, SQL from and where text, goto data and checkpoint settings. Each getter
 * returns its field unchanged, and each setter stores its argument without checks, so any range
 * rules live in the callers. copyData pushes most of these fields onto another instance through
 * its setters, so a caller can fill a fresh object or one of a subclass.
 */
package com.dalvatec.procmgr.data;

/**
 * Represents a Function value object.
 */
public class FunctionVO extends ValueObject
{

    /**
     * Serialization version id. Java serialization uses it to match streams with this class, so
     * changing it stops previously written instances from reading back.
     */
    static final long serialVersionUID = 8009497976252140263L;


    /**
     * Starts at -1, unlike every other int field here, which start at 0 or 1. Only subclasses and
     * code in this package can set it, and copyData does not copy it.
     */
    private int m_InstanceCheckpointMode = -1;

    /**
     * Kept as a String and null until set. copyData copies the reference as is, so a null objid
     * stays null in the target.
     */
    private String m_FunctionObjid = null;
    private int m_FunctionSeqNo = 0;
    private int m_FunctionType = 0;

    private String m_Value = null;
    private int m_ValueType = 0;
    private int m_ValueFocus = 0;

    /**
     * Condition type defaults to 1 while operator and expected value default to 0, so a new
     * instance carries condition type 1 until a setter changes it.
     */
    private int m_ConditionType = 1;
    private int m_ConditionOperator = 0;
    private int m_ConditionExpected = 0;

    private String m_ValueReversePath = null;
    private String m_ValueTargetName = null;
    private int m_ValueTargetId = 0;
    private String m_ValueAttributeName = null;
    private String m_ValueFilterList = null;
    private String m_SqlFrom = null;
    private String m_SqlWhere = null;
    private int m_ValueAttributeType = 0;
    private int m_ValueIsFlexible = 0;

    private String m_FocusObject = null;
    private int m_Flags = 0;
    private int m_Reforecast = 0;

    private int m_GotoSeqNo = 0;
    private String m_GotoCondition = null;
    private int m_GotoConditionSeqNo = 0;

    /**
     * Read with isCheckpoint() and written with the overload isCheckpoint(boolean). copyData does
     * not carry it over, so a copy keeps its own value.
     */
    private boolean m_IsCheckpoint = false;


    /**
     * Tags new instances with the object type "function" through the ValueObject constructor.
     */
    public FunctionVO()
    {
        super("function");
    }

    /**
     * Lets subclasses pass their own object type instead of "function" while keeping all the
     * fields and defaults declared here.
     */
    protected FunctionVO(String objectType)
    {
        super(objectType);
    }

    /**
     * Protected, so only subclasses and code in this package can change the mode. The public
     * getter below returns the stored value unchanged.
     */
    protected void setInstanceCheckpointMode(int instanceCheckpointMode) {
	m_InstanceCheckpointMode = instanceCheckpointMode;
    }

    public int getInstanceCheckpointMode() {
	return m_InstanceCheckpointMode;
    }

    /**
     * Fetch the conditionExpected property.
     */
    public int getConditionExpected()
    {
        return m_ConditionExpected;
    }

    /**
     * Fetch the conditionOperator property.
     */
    public int getConditionOperator()
    {
        return m_ConditionOperator;
    }

    /**
     * Fetch the conditionType property.
     */
    public int getConditionType()
    {
        return m_ConditionType;
    }

    /**
     * Fetch the flags property.
     */
    public int getFlags()
    {
        return m_Flags;
    }

    /**
     * Fetch the focusObject property.
     */
    public String getFocusObject()
    {
        return m_FocusObject;
    }

    /**
     * Fetch the reforecast property.
     */
    public int getReforecast()
    {
        return m_Reforecast;
    }

    /**
     * Fetch the functionObjid property.
     */
    public String getFunctionObjid()
    {
        return m_FunctionObjid;
    }

    /**
     * Fetch the functionType property.
     */
    public int getFunctionType()
    {
        return m_FunctionType;
    }

    /**
     * Fetch the functionSeqNo property.
     */
    public int getFunctionSeqNo()
    {
        return m_FunctionSeqNo;
    }

    /**
     * Fetch the sqlFrom property.
     */
    public String getSqlFrom()
    {
        return m_SqlFrom;
    }

    /**
     * Fetch the sqlWhere property.
     */
    public String getSqlWhere()
    {
        return m_SqlWhere;
    }

    /**
     * Fetch the value property.
     */
    public String getValue()
    {
        return m_Value;
    }

    /**
     * Fetch the valueAttributeName property.
     */
    public String getValueAttributeName()
    {
        return m_ValueAttributeName;
    }

    /**
     * Fetch the valueAttributeType property.
     */
    public int getValueAttributeType()
    {
        return m_ValueAttributeType;
    }

    /**
     * Fetch the valueFilterList property.
     */
    public String getValueFilterList()
    {
        return m_ValueFilterList;
    }

    /**
     * Fetch the valueFocus property.
     */
    public int getValueFocus()
    {
        return m_ValueFocus;
    }

    /**
     * Fetch the valueIsFlexible property.
     */
    public int getValueIsFlexible()
    {
        return m_ValueIsFlexible;
    }

    /**
     * Fetch the valueReversePath property.
     */
    public String getValueReversePath()
    {
        return m_ValueReversePath;
    }

    /**
     * Fetch the valueTargetId property.
     */
    public int getValueTargetId()
    {
        return m_ValueTargetId;
    }

    /**
     * Fetch the valueTargetName property.
     */
    public String getValueTargetName()
    {
        return m_ValueTargetName;
    }

    /**
     * Fetch the valueType property.
     */
    public int getValueType()
    {
        return m_ValueType;
    }


    /**
     * Fetch the gotoSeqNo property.
     */
    public int getGotoSeqNo()
    {
        return m_GotoSeqNo;
    }

    /**
     * Fetch the gotoCondition property.
     */
    public String getGotoCondition()
    {
        return m_GotoCondition;
    }

    /**
     * Fetch the gotoConditionSeqNo property.
     */
    public int getGotoConditionSeqNo()
    {
        return m_GotoConditionSeqNo;
    }

    /**
     * Reports the stored checkpoint flag, which is false by default. It is kept apart from
     * getInstanceCheckpointMode, and each has its own value.
     */
    public boolean isCheckpoint()
    {
        return m_IsCheckpoint;
    }


    /**
     * Like every setter here, it stores the argument with no range check, so any integer,
     * negatives included, is accepted.
     */
    public void setConditionExpected(int conditionExpected)
    {
        m_ConditionExpected = conditionExpected;
    }

    public void setConditionOperator(int conditionOperator)
    {
        m_ConditionOperator = conditionOperator;
    }

    public void setConditionType(int conditionType)
    {
        m_ConditionType = conditionType;
    }

    public void setFlags(int flags)
    {
        m_Flags = flags;
    }

    public void setFocusObject(String focusObject)
    {
        m_FocusObject = focusObject;
    }

    public void setReforecast(int reforecast)
    {
        m_Reforecast = reforecast;
    }

    public void setFunctionObjid(String functionObjid)
    {
        m_FunctionObjid = functionObjid;
    }

    public void setFunctionType(int functionType)
    {
        m_FunctionType = functionType;
    }

    public void setFunctionSeqNo(int functionSeqNo)
    {
        m_FunctionSeqNo = functionSeqNo;
    }

    public void setSqlFrom(String sqlFrom)
    {
        m_SqlFrom = sqlFrom;
    }

    public void setSqlWhere(String sqlWhere)
    {
        m_SqlWhere = sqlWhere;
    }

    public void setValue(String Value)
    {
        m_Value = Value;
    }

    public void setValueAttributeName(String valueAttributeName)
    {
        m_ValueAttributeName = valueAttributeName;
    }

    public void setValueAttributeType(int valueAttributeType)
    {
        m_ValueAttributeType = valueAttributeType;
    }

    public void setValueFilterList(String valueFilterList)
    {
        m_ValueFilterList = valueFilterList;
    }

    public void setValueFocus(int valueFocus)
    {
        m_ValueFocus = valueFocus;
    }

    public void setValueIsFlexible(int valueIsFlexible)
    {
        m_ValueIsFlexible = valueIsFlexible;
    }

    public void setValueReversePath(String valueReversePath)
    {
        m_ValueReversePath = valueReversePath;
    }

    public void setValueTargetId(int valueTargetId)
    {
        m_ValueTargetId = valueTargetId;
    }

    public void setValueTargetName(String valueTargetName)
    {
        m_ValueTargetName = valueTargetName;
    }

    public void setValueType(int valueType)
    {
        m_ValueType = valueType;
    }


    public void setGotoSeqNo(int gotoSeqNo)
    {
        m_GotoSeqNo = gotoSeqNo;
    }

    public void setGotoCondition(String gotoCondition)
    {
        m_GotoCondition = gotoCondition;
    }

    public void setGotoConditionSeqNo(int gotoConditionSeqNo)
    {
        m_GotoConditionSeqNo = gotoConditionSeqNo;
    }

    /**
     * Acts as the setter for m_IsCheckpoint despite its name. It shares the getter's name and
     * differs only by its boolean parameter.
     */
    public void isCheckpoint(boolean isCheckpoint)
    {
        m_IsCheckpoint = isCheckpoint;
    }

    
    /**
     * Copies this object's fields into the given target by calling the target's setters in turn,
     * so a subclass that overrides a setter sees each value. Strings are passed as references. The
     * instance checkpoint mode and the isCheckpoint flag are not copied. A null target throws
     * NullPointerException at the first call.
     */
    public void copyData(FunctionVO clone)
    {
        clone.setFunctionObjid(m_FunctionObjid);
        clone.setFunctionSeqNo(m_FunctionSeqNo);
        clone.setFunctionType(m_FunctionType);
        clone.setValue(m_Value);
        clone.setValueType(m_ValueType);
        clone.setValueFocus(m_ValueFocus);
        clone.setConditionType(m_ConditionType);
        clone.setConditionOperator(m_ConditionOperator);
        clone.setConditionExpected(m_ConditionExpected);
        clone.setValueReversePath(m_ValueReversePath);
        clone.setValueTargetName(m_ValueTargetName);
        clone.setValueTargetId(m_ValueTargetId);
        clone.setValueAttributeName(m_ValueAttributeName);
        clone.setValueFilterList(m_ValueFilterList);
        clone.setSqlFrom(m_SqlFrom);
        clone.setSqlWhere(m_SqlWhere);
        clone.setValueAttributeType(m_ValueAttributeType);
        clone.setValueIsFlexible(m_ValueIsFlexible);
        clone.setFocusObject(m_FocusObject);
        clone.setFlags(m_Flags);
        clone.setReforecast(m_Reforecast);
        clone.setGotoSeqNo(m_GotoSeqNo);
        clone.setGotoCondition(m_GotoCondition);
        clone.setGotoConditionSeqNo(m_GotoConditionSeqNo);
    }
}
