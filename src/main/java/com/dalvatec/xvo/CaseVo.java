/*
 * Describes the case table to the Xvo base class: five db fields with their Xvo names and packed
 * types, and string accessors that keep each value under its db field name. The arrays are
 * parallel by index, which the two name lookups and XBeanUtil.copyCdo2Vo depend on. The
 * no-argument constructor makes an existing row, and setNewRow exposes that flag to callers.
 */
package com.dalvatec.xvo;

import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the table case, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class CaseVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "case";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = {
        "objid", "id_number", "title", "case_type", "severity"
    };
    private static final String[] XVO_FIELDS = {
        "Objid", "IdNumber", "Title", "CaseType", "Severity"
    };
    /**
     * Five entries, one per DB_FIELDS position; an added field needs its type at the same index.
     */
    private static final int[] DB_FIELD_TYPES = { 0x00, 0x06, 0x06, 0x06, 0x06 };

    public CaseVo()
    {
        super(DB_OBJECT_NAME, false);
    }

    public String getIdNumber()
    {
        return getStringValue("id_number");
    }

    public void setIdNumber(String value)
    {
        setStringValue("id_number", value);
    }

    public String getTitle()
    {
        return getStringValue("title");
    }

    public void setTitle(String value)
    {
        setStringValue("title", value);
    }

    public String getCaseType()
    {
        return getStringValue("case_type");
    }

    public void setCaseType(String value)
    {
        setStringValue("case_type", value);
    }

    public String getSeverity()
    {
        return getStringValue("severity");
    }

    public void setSeverity(String value)
    {
        setStringValue("severity", value);
    }

    public void setNewRow(boolean bNewRow)
    {
        super.setNewRow(bNewRow);
    }

    /**
     * Matches ignoring case: "CASE_TYPE" gives "CaseType", and an unknown field gives null.
     */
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

    /**
     * objid, the first db field, is the key; copyCdo2Vo treats an absent or empty objid as a new
     * row.
     */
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
