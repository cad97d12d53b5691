package com.dalvatec.xvo;

import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the view act_log_view, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class ActLogViewVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "act_log_view";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = { "objid", "msg_type", "msg_desc" };
    private static final String[] XVO_FIELDS = { "Objid", "MsgType", "MsgDesc" };
    private static final int[] DB_FIELD_TYPES = { 0x00, 0x00, 0x06 };

    public ActLogViewVo()
    {
        super(DB_OBJECT_NAME, false);
    }

    public int getMsgType()
    {
        return getIntValue("msg_type");
    }

    public void setMsgType(int value)
    {
        setIntValue("msg_type", value);
    }

    public void setMsgDesc(String value)
    {
        setStringValue("msg_desc", value);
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
