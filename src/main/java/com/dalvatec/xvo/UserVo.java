package com.dalvatec.xvo;

import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the table user, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class UserVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "user";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = { "objid", "login_name" };
    private static final String[] XVO_FIELDS = { "Objid", "LoginName" };
    private static final int[] DB_FIELD_TYPES = { 0x00, 0x06 };

    public UserVo()
    {
        super(DB_OBJECT_NAME, false);
    }

    public String getObjid()
    {
        return getStringValue("objid");
    }

    public void setObjid(String value)
    {
        setStringValue("objid", value);
    }

    public String getLoginName()
    {
        return getStringValue("login_name");
    }

    public void setLoginName(String value)
    {
        setStringValue("login_name", value);
    }

    /** The lookup that finds the row when the lookups are resolved. */
    public void setLookupByLoginIndex(UserLookupByLoginIndex lookup)
    {
        m_LookupClass = lookup;
    }

    public void setNewRow(boolean bNewRow)
    {
        super.setNewRow(bNewRow);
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
