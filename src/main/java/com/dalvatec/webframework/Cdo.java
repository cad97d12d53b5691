package com.dalvatec.webframework;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.BoUtil;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;
import com.dalvatec.cbo.Session;
import com.dalvatec.xvobase.ClfyChoiceData;
import com.dalvatec.xvobase.ClfyCurrency;
import com.dalvatec.xvobase.ClfyFlexAttr;
import com.dalvatec.xvobase.ClfyObjid;
import com.dalvatec.xvobase.Xvo;
import com.dalvatec.xvobase.XvoHelper;

/**
 * A client data object: named string fields standing for one row of a database object, with
 * child Cdos and CdoCols. Its string form (toString) is XML, and the constructor takes that XML
 * back.
 */
public class Cdo extends CdoBase
{
    private static final long serialVersionUID = 1L;

    /**
     * @param nameOrXml the name of the new, empty Cdo, or the XML of a Cdo as toString writes it
     *                  (text starting with '<'), which is read back with its name. Malformed XML
     *                  throws CdoError.
     */
    public Cdo(String nameOrXml)
    {
        super(nameOrXml);
        if (nameOrXml != null && nameOrXml.trim().startsWith("<"))
        {
            org.jdom.Element el = CdoMgrUtl.parse(nameOrXml, "Cdo");
            m_Name = el.getAttributeValue("name");
            fromElement(el);
        }
    }

    /** Same as getFieldValue. */
    public String getField(String fieldName)
    {
        return getFieldValue(fieldName);
    }

    /** Sets the value of the field, adding it when it does not exist yet, and marks it dirty. */
    public void setField(String fieldName, String value)
    {
        addField(fieldName, value);
        setFieldDirty(fieldName, true);
    }

    /** Sets the value of an existing field and marks it dirty; a missing field throws CdoError. */
    public void setFieldValue(String fieldName, String value)
    {
        field(fieldName).m_Value = value;
        setFieldDirty(fieldName, true);
    }

    /** Removes the fields, children, attributes and db object name; the name stays. */
    public void clear()
    {
        clearContent();
    }

    /**
     * Makes this Cdo a deep copy of the source (db object name, attributes, fields, children);
     * the name stays.
     */
    public void copy(Cdo source)
    {
        copyContent(source);
    }

    /**
     * Adds or sets one field per field of the BO's current row, as its string form, plus "objid";
     * the fields stay clean.
     */
    public void copyFromBO(Base bo)
    {
        Fields fields = bo.getFields();
        for (int i = 1; i <= fields.getCount(); i++)
        {
            Field field = fields.getItem(i);
            addField(field.getName(), BoUtil.formatString(field.getValue()));
        }
        addField("objid", bo.getId());
    }

    /**
     * Takes the db object name and the fields of the Xvo, each with the Xvo's dirty state, as
     * strings: an objid as its id, choice data as the choice id, a currency as its amount; flex
     * attributes are left out.
     */
    public void copyFromXvo(Session session, Xvo xvo)
    {
        m_DbObjectName = XvoHelper.internalGetDBObjectName(xvo);
        String[] names = XvoHelper.internalGetFieldNames(xvo);
        for (int i = 0; i < names.length; i++)
        {
            if (names[i] == null)
                continue;
            Object value = XvoHelper.internalGetFieldObject(xvo, names[i]);
            if (value instanceof ClfyFlexAttr)
                continue;
            if (value instanceof ClfyObjid)
                value = ((ClfyObjid) value).getObjid();
            else if (value instanceof ClfyChoiceData)
                value = ((ClfyChoiceData) value).getId();
            else if (value instanceof ClfyCurrency)
                value = ((ClfyCurrency) value).getDecValue();
            addField(names[i], value == null ? null : BoUtil.formatString(value));
            setFieldDirty(names[i], XvoHelper.checkFieldDirty_(xvo, names[i]));
        }
    }

    /** @return the XML form of this Cdo. */
    public String toString()
    {
        return CdoMgrUtl.output(toElement());
    }
}
