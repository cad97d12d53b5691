package com.dalvatec.xvo;

import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the table email_log, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class EmailLogVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "email_log";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = { "objid", "recipient", "cc_list", "message" };
    private static final String[] XVO_FIELDS = { "Objid", "Recipient", "CcList", "Message" };
    private static final int[] DB_FIELD_TYPES = { 0x00, 0x06, 0x06, 0x06 };

    public EmailLogVo()
    {
        super(DB_OBJECT_NAME, false);
    }

    public String getRecipient()
    {
        return getStringValue("recipient");
    }

    public void setRecipient(String value)
    {
        setStringValue("recipient", value);
    }

    public String getCcList()
    {
        return getStringValue("cc_list");
    }

    public void setCcList(String value)
    {
        setStringValue("cc_list", value);
    }

    public String getMessage()
    {
        return getStringValue("message");
    }

    public void setMessage(String value)
    {
        setStringValue("message", value);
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
