package com.dalvatec.xvo;

import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the view svc_rqst_activity_view, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class SvcRqstActivityViewVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "svc_rqst_activity_view";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = { "objid", "focus_objid", "focus_type" };
    private static final String[] XVO_FIELDS = { "Objid", "FocusObjid", "FocusType" };
    private static final int[] DB_FIELD_TYPES = { 0x00, 0x00, 0x06 };

    public SvcRqstActivityViewVo()
    {
        super(DB_OBJECT_NAME, false);
    }

    public int getFocusObjid()
    {
        return getIntValue("focus_objid");
    }

    public void setFocusObjid(int value)
    {
        setIntValue("focus_objid", value);
    }

    public void setFocusType(String value)
    {
        setStringValue("focus_type", value);
    }

    protected boolean isView()
    {
        return true;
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
