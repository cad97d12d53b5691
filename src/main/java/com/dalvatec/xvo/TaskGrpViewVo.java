/*
 * Maps rows of task_grp_view to a value object. Typed accessors read and write values under the db
 * column names through Xvo's string and int value methods. The protected overrides give Xvo the
 * object name, the key field, the column list, the packed types and the two-way translation
 * between db and Xvo field names. The three static arrays are parallel, so index i of each
 * describes one column, and isView reports true.
 */
package com.dalvatec.xvo;

import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the view task_grp_view, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class TaskGrpViewVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "task_grp_view";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = {
        "objid", "id", "title", "task_def_objid", "source_type", "type", "value", "is_hidden",
        "hidden_value", "is_readonly", "is_required", "param_title", "parent_path", "example_path",
        "example_value", "workflow", "workflow_target", "task_obj_objid"
    };
    /**
     * Parallel to DB_FIELDS: both hold 18 entries in the same order, so DB_FIELDS[3]
     * task_def_objid pairs with TaskDefObjid. Adding a column means adding it at the same index in
     * all three arrays, because both name lookups return the entry at the matching index.
     */
    private static final String[] XVO_FIELDS = {
        "Objid", "Id", "Title", "TaskDefObjid", "SourceType", "Type", "Value", "IsHidden",
        "HiddenValue", "IsReadonly", "IsRequired", "ParamTitle", "ParentPath", "ExamplePath",
        "ExampleValue", "Workflow", "WorkflowTarget", "TaskObjObjid"
    };
    /**
     * Each column read through getIntValue below carries 0x00 here, and each read as a string
     * carries 0x06; objid also carries 0x00.
     */
    private static final int[] DB_FIELD_TYPES = {
        0x00, 0x06, 0x06, 0x06, 0x00, 0x00, 0x06, 0x00, 0x06, 0x00, 0x00, 0x06, 0x06, 0x06, 0x06,
        0x00, 0x06, 0x06
    };

    public TaskGrpViewVo()
    {
        // Passes false for the argument that SiteVo's one-argument constructor names bNewRow.
        super(DB_OBJECT_NAME, false);
    }

    public String getId()
    {
        return getStringValue("id");
    }

    public void setId(String value)
    {
        setStringValue("id", value);
    }

    public String getTaskObjObjid()
    {
        return getStringValue("task_obj_objid");
    }

    public String getTitle()
    {
        return getStringValue("title");
    }

    public void setTitle(String value)
    {
        setStringValue("title", value);
    }

    public String getTaskDefObjid()
    {
        return getStringValue("task_def_objid");
    }

    public void setTaskDefObjid(String value)
    {
        setStringValue("task_def_objid", value);
    }

    public int getSourceType()
    {
        return getIntValue("source_type");
    }

    public void setSourceType(int value)
    {
        setIntValue("source_type", value);
    }

    public int getType()
    {
        return getIntValue("type");
    }

    public void setType(int value)
    {
        setIntValue("type", value);
    }

    public String getValue()
    {
        return getStringValue("value");
    }

    public void setValue(String value)
    {
        setStringValue("value", value);
    }

    /**
     * is_hidden, is_readonly and is_required are read and written as int values, matching their
     * 0x00 entries in DB_FIELD_TYPES.
     */
    public int getIsHidden()
    {
        return getIntValue("is_hidden");
    }

    public void setIsHidden(int value)
    {
        setIntValue("is_hidden", value);
    }

    public String getHiddenValue()
    {
        return getStringValue("hidden_value");
    }

    public void setHiddenValue(String value)
    {
        setStringValue("hidden_value", value);
    }

    public int getIsReadonly()
    {
        return getIntValue("is_readonly");
    }

    public void setIsReadonly(int value)
    {
        setIntValue("is_readonly", value);
    }

    public int getIsRequired()
    {
        return getIntValue("is_required");
    }

    public void setIsRequired(int value)
    {
        setIntValue("is_required", value);
    }

    public String getParamTitle()
    {
        return getStringValue("param_title");
    }

    public void setParamTitle(String value)
    {
        setStringValue("param_title", value);
    }

    public String getParentPath()
    {
        return getStringValue("parent_path");
    }

    public void setParentPath(String value)
    {
        setStringValue("parent_path", value);
    }

    public String getExamplePath()
    {
        return getStringValue("example_path");
    }

    public void setExamplePath(String value)
    {
        setStringValue("example_path", value);
    }

    public String getExampleValue()
    {
        return getStringValue("example_value");
    }

    public void setExampleValue(String value)
    {
        setStringValue("example_value", value);
    }

    public int getWorkflow()
    {
        return getIntValue("workflow");
    }

    public void setWorkflow(int value)
    {
        setIntValue("workflow", value);
    }

    public String getWorkflowTarget()
    {
        return getStringValue("workflow_target");
    }

    public void setWorkflowTarget(String value)
    {
        setStringValue("workflow_target", value);
    }

    protected boolean isView()
    {
        return true;
    }

    protected String getXvoFieldName(String dbField)
    {
        // Linear, case-insensitive scan: TASK_DEF_OBJID matches index 3 and returns TaskDefObjid.
        // A name not in DB_FIELDS, or null, falls through to return null.
        for (int i = 0; i < DB_FIELDS.length; i++)
        {
            if (DB_FIELDS[i].equalsIgnoreCase(dbField))
                return XVO_FIELDS[i];
        }
        return null;
    }

    protected String getDbFieldName(String xvoField)
    {
        // Mirror of getXvoFieldName: workflowtarget matches XVO_FIELDS[16] and returns
        // workflow_target.
        for (int i = 0; i < XVO_FIELDS.length; i++)
        {
            if (XVO_FIELDS[i].equalsIgnoreCase(xvoField))
                return DB_FIELDS[i];
        }
        return null;
    }

    protected String getKeyFieldName_()
    {
        // objid, index 0 of DB_FIELDS, is the key field name handed to Xvo.
        return "objid";
    }

    protected String[] getXvoDbFields_()
    {
        // Returns the shared static array itself, so a caller that writes into it changes the
        // column list for every instance.
        return DB_FIELDS;
    }

    protected int[] getXvoDbFieldTypes_()
    {
        return DB_FIELD_TYPES;
    }
}
