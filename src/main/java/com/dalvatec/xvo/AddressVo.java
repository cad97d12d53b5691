package com.dalvatec.xvo;

import com.dalvatec.xvobase.ClfyObjid;
import com.dalvatec.xvobase.Xvo;

/**
 * Value object of the table address, in the shape that igb.tools.XvoDbGen
 * generates, with the fields the program uses. Values are kept under the db field names.
 */
public class AddressVo extends Xvo
{
    private static final long serialVersionUID = 1L;

    private static final String DB_OBJECT_NAME = "address";
    /** db field names, their Xvo field names and their packed types (type code, flags, length) */
    private static final String[] DB_FIELDS = { "objid" };
    private static final String[] XVO_FIELDS = { "Objid" };
    private static final int[] DB_FIELD_TYPES = { 0x00 };

    public AddressVo()
    {
        super(DB_OBJECT_NAME, false);
    }

    public AddressVo(boolean bNewRow)
    {
        super(DB_OBJECT_NAME, bNewRow);
    }

    public boolean isNewRow()
    {
        return super.isNewRow();
    }

    public ClfyObjid getClfyObjid()
    {
        return super.getClfyObjid();
    }

    public void setClfyObjid(ClfyObjid objid)
    {
        super.setClfyObjid(objid);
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
