package com.dalvatec.xvo;

import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the table tm_task_obj, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class TmTaskObjVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "tm_task_obj";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = { "objid", "example_object", "example_field" };
    private static final String[] XVO_FIELDS = { "Objid", "ExampleObject", "ExampleField" };
    private static final int[] DB_FIELD_TYPES = { 0x00, 0x06, 0x06 };

    public TmTaskObjVo()
    {
        super(DB_OBJECT_NAME, false);
    }

    public String getExampleObject()
    {
        return getStringValue("example_object");
    }

    public void setExampleObject(String value)
    {
        setStringValue("example_object", value);
    }

    public String getExampleField()
    {
        return getStringValue("example_field");
    }

    public void setExampleField(String value)
    {
        setStringValue("example_field", value);
    }

    protected String getXvoFieldName(String dbField)
    {
        for (int i = 0; i < DB_FIELDS.length; i++)
        {
            if (DB_FIELDS[i].equalsIgnoreCase(dbField))
                return XVO_FIELDS[i];
        }
        return null;
    }

    protected String getDbFieldName(String xvoField)
    {
        for (int i = 0; i < XVO_FIELDS.length; i++)
        {
            if (XVO_FIELDS[i].equalsIgnoreCase(xvoField))
                return DB_FIELDS[i];
        }
        return null;
    }

    protected String getKeyFieldName_()
    {
        return "objid";
    }

    protected String[] getXvoDbFields_()
    {
        return DB_FIELDS;
    }

    protected int[] getXvoDbFieldTypes_()
    {
        return DB_FIELD_TYPES;
    }
}
