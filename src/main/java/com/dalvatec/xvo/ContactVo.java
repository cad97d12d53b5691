package com.dalvatec.xvo;

import com.dalvatec.xvobase.ClfyObjid;
import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the table contact, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class ContactVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "contact";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = {
        "objid", "first_name", "last_name", "phone", "e_mail"
    };
    private static final String[] XVO_FIELDS = {
        "Objid", "FirstName", "LastName", "Phone", "EMail"
    };
    private static final int[] DB_FIELD_TYPES = { 0x00, 0x06, 0x06, 0x06, 0x06 };

    public ContactVo()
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

    public String getFirstName()
    {
        return getStringValue("first_name");
    }

    public void setFirstName(String value)
    {
        setStringValue("first_name", value);
    }

    public String getLastName()
    {
        return getStringValue("last_name");
    }

    public void setLastName(String value)
    {
        setStringValue("last_name", value);
    }

    public String getPhone()
    {
        return getStringValue("phone");
    }

    public void setPhone(String value)
    {
        setStringValue("phone", value);
    }

    public String getEMail()
    {
        return getStringValue("e_mail");
    }

    public void setEMail(String value)
    {
        setStringValue("e_mail", value);
    }

    /** The lookup that finds the row when the lookups are resolved. */
    public void setLookupByNameIndex(ContactLookupByNameIndex lookup)
    {
        m_LookupClass = lookup;
    }

    /** Copies the values, dirty flags, new-row flag and lookup into the target. */
    public void copyMe(ContactVo target)
    {
        copyMe_(target);
    }

    public boolean isNewRow()
    {
        return super.isNewRow();
    }

    public void setNewRow(boolean bNewRow)
    {
        super.setNewRow(bNewRow);
    }

    public ClfyObjid getClfyObjid()
    {
        return super.getClfyObjid();
    }

    public void setClfyObjid(ClfyObjid objid)
    {
        super.setClfyObjid(objid);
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
