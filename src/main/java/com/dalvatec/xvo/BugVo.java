/*
 * Describes the bug table to the Xvo base class: eight db fields, their Xvo names and packed
 * types, plus string getters and setters that store each value under its db field name. The three
 * arrays are parallel, so the entry at one index in each describes the same field, and both name
 * lookups and XBeanUtil.copyCdo2Vo rely on that pairing. A new instance is an existing row until
 * setNewRow changes it.
 */
package com.dalvatec.xvo;

import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the table bug, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class BugVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "bug";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = {
        "objid", "id_number", "type", "test_class", "domain", "priority", "reproducibility",
        "status"
    };
    /**
     * Must keep the same order and length as DB_FIELDS, because getXvoFieldName returns
     * XVO_FIELDS[i] for the match it finds at DB_FIELDS[i].
     */
    private static final String[] XVO_FIELDS = {
        "Objid", "IdNumber", "Type", "TestClass", "Domain", "Priority", "Reproducibility",
        "Status"
    };
    /**
     * One entry per db field, read by index alongside getXvoDbFields_; copyCdo2Vo masks each entry
     * for its flags and data type, so an added field needs its type at the same index.
     */
    private static final int[] DB_FIELD_TYPES = { 0x00, 0x06, 0x06, 0x06, 0x06, 0x06, 0x06, 0x06 };

    public BugVo()
    {
        // The second argument is the new-row flag; false treats the object as an existing row.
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

    public String getType()
    {
        return getStringValue("type");
    }

    public void setType(String value)
    {
        setStringValue("type", value);
    }

    public String getTestClass()
    {
        return getStringValue("test_class");
    }

    public void setTestClass(String value)
    {
        setStringValue("test_class", value);
    }

    public String getDomain()
    {
        return getStringValue("domain");
    }

    public void setDomain(String value)
    {
        setStringValue("domain", value);
    }

    public String getPriority()
    {
        return getStringValue("priority");
    }

    public void setPriority(String value)
    {
        setStringValue("priority", value);
    }

    public String getReproducibility()
    {
        return getStringValue("reproducibility");
    }

    public void setReproducibility(String value)
    {
        setStringValue("reproducibility", value);
    }

    public String getStatus()
    {
        return getStringValue("status");
    }

    public void setStatus(String value)
    {
        setStringValue("status", value);
    }

    public void setNewRow(boolean bNewRow)
    {
        super.setNewRow(bNewRow);
    }

    /**
     * Case-insensitive linear search, so "ID_NUMBER" gives "IdNumber"; a name not in the table
     * gives null.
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

    /**
     * The reverse lookup: "idnumber" gives "id_number", and an unknown name gives null.
     */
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
