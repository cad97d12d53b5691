package com.dalvatec.webframework;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdom.Element;

/**
 * Common part of a Cdo (client data object): a name, the database object it stands for, custom
 * attributes, an ordered list of string fields and named child Cdos and CdoCols. Each field keeps
 * its value, a dirty flag, a data type name, a maximum length and custom attributes of its own.
 * A field that does not exist is an error (CdoError) for every field accessor except addField.
 */
public abstract class CdoBase implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected String m_Name;
    protected String m_DbObjectName = "";
    protected Map m_CustomAttrs = new LinkedHashMap();
    /** field name -> CdoField, in the order the fields were added */
    protected Map m_Fields = new LinkedHashMap();
    protected Map m_ChildCdos = new LinkedHashMap();
    protected Map m_ChildCdoCols = new LinkedHashMap();

    /** One field of a Cdo. */
    static class CdoField implements Serializable
    {
        private static final long serialVersionUID = 1L;

        String m_Value;
        boolean m_bDirty;
        String m_DataType = "";
        int m_MaxLength;
        Map m_CustomAttrs = new LinkedHashMap();
    }

    protected CdoBase(String name)
    {
        m_Name = name;
    }

    public String getName()
    {
        return m_Name;
    }

    public String getDbObjectName()
    {
        return m_DbObjectName;
    }

    public void setDbObjectName(String dbObjectName)
    {
        m_DbObjectName = dbObjectName;
    }

    /** Same as setDbObjectName. */
    public void setDbObject(String dbObjectName)
    {
        setDbObjectName(dbObjectName);
    }

    /** @return the custom attribute, or null when it is not set. */
    public String getCustomAttr(String attrName)
    {
        return (String) m_CustomAttrs.get(attrName);
    }

    public void setCustomAttr(String attrName, String value)
    {
        m_CustomAttrs.put(attrName, value);
    }

    /**
     * Adds a clean field with the given value; an existing field of that name takes the value and
     * keeps its place and attributes.
     */
    public void addField(String fieldName, String value)
    {
        CdoField field = (CdoField) m_Fields.get(fieldName);
        if (field == null)
        {
            field = new CdoField();
            m_Fields.put(fieldName, field);
        }
        field.m_Value = value;
    }

    public boolean containsField(String fieldName)
    {
        return m_Fields.containsKey(fieldName);
    }

    /** @return the field names in the order the fields were added. */
    public List getFieldNameList()
    {
        return new Vector(m_Fields.keySet());
    }

    public String getFieldValue(String fieldName)
    {
        return field(fieldName).m_Value;
    }

    public boolean isFieldDirty(String fieldName)
    {
        return field(fieldName).m_bDirty;
    }

    public void setFieldDirty(String fieldName, boolean bDirty)
    {
        field(fieldName).m_bDirty = bDirty;
    }

    /** @return the data type name of the field, "" when none was set. */
    public String getDataType(String fieldName)
    {
        return field(fieldName).m_DataType;
    }

    public void setDataType(String fieldName, String dataType)
    {
        field(fieldName).m_DataType = dataType == null ? "" : dataType;
    }

    public int getMaxLength(String fieldName)
    {
        return field(fieldName).m_MaxLength;
    }

    public void setMaxLength(String fieldName, int maxLength)
    {
        field(fieldName).m_MaxLength = maxLength;
    }

    public String getFieldCustomAttr(String fieldName, String attrName)
    {
        return (String) field(fieldName).m_CustomAttrs.get(attrName);
    }

    public void setFieldCustomAttr(String fieldName, String attrName, String value)
    {
        field(fieldName).m_CustomAttrs.put(attrName, value);
    }

    /** @return the child Cdo of that name, or null. */
    public CdoBase getChildCdoByName(String name)
    {
        return (CdoBase) m_ChildCdos.get(name);
    }

    /** @return the child CdoCol of that name, or null. */
    public CdoColBase getChildCdoColByName(String name)
    {
        return (CdoColBase) m_ChildCdoCols.get(name);
    }

    /** Creates an empty child Cdo, replacing one of the same name. */
    public CdoBase createChildCdo(String name)
    {
        Cdo child = new Cdo(name);
        m_ChildCdos.put(name, child);
        return child;
    }

    /** Creates an empty child CdoCol, replacing one of the same name. */
    public CdoColBase createChildCdoCol(String name)
    {
        CdoCol child = new CdoCol(name);
        m_ChildCdoCols.put(name, child);
        return child;
    }

    CdoField field(String fieldName)
    {
        CdoField field = (CdoField) m_Fields.get(fieldName);
        if (field == null)
            throw new CdoError("Field " + fieldName + " does not exist in Cdo " + m_Name);
        return field;
    }

    /** Removes fields, children and attributes; the name stays. */
    void clearContent()
    {
        m_DbObjectName = "";
        m_CustomAttrs.clear();
        m_Fields.clear();
        m_ChildCdos.clear();
        m_ChildCdoCols.clear();
    }

    /** Replaces the content of this Cdo by a deep copy of the source's; the name stays. */
    void copyContent(CdoBase source)
    {
        if (source == this)
            return;
        clearContent();
        m_DbObjectName = source.m_DbObjectName;
        m_CustomAttrs.putAll(source.m_CustomAttrs);
        for (Iterator i = source.m_Fields.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            CdoField from = (CdoField) e.getValue();
            CdoField to = new CdoField();
            to.m_Value = from.m_Value;
            to.m_bDirty = from.m_bDirty;
            to.m_DataType = from.m_DataType;
            to.m_MaxLength = from.m_MaxLength;
            to.m_CustomAttrs.putAll(from.m_CustomAttrs);
            m_Fields.put(e.getKey(), to);
        }
        for (Iterator i = source.m_ChildCdos.values().iterator(); i.hasNext();)
        {
            CdoBase child = (CdoBase) i.next();
            createChildCdo(child.getName()).copyContent(child);
        }
        for (Iterator i = source.m_ChildCdoCols.values().iterator(); i.hasNext();)
        {
            CdoColBase child = (CdoColBase) i.next();
            createChildCdoCol(child.getName()).copyContent(child);
        }
    }

    /** @return this Cdo as a "Cdo" element. */
    Element toElement()
    {
        Element el = CdoMgrUtl.header("Cdo", m_Name, m_DbObjectName, m_CustomAttrs);
        for (Iterator i = m_Fields.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            CdoField field = (CdoField) e.getValue();
            Element fieldEl =
                CdoMgrUtl.header("Field", (String) e.getKey(), null, field.m_CustomAttrs);
            fieldEl.setAttribute("dataType", field.m_DataType);
            fieldEl.setAttribute("maxLength", String.valueOf(field.m_MaxLength));
            fieldEl.setAttribute("dirty", String.valueOf(field.m_bDirty));
            if (field.m_Value != null)
                fieldEl.addContent(new Element("Value").setText(field.m_Value));
            el.addContent(fieldEl);
        }
        for (Iterator i = m_ChildCdos.values().iterator(); i.hasNext();)
            el.addContent(((CdoBase) i.next()).toElement());
        for (Iterator i = m_ChildCdoCols.values().iterator(); i.hasNext();)
            el.addContent(((CdoColBase) i.next()).toElement());
        return el;
    }

    /** Replaces the content of this Cdo by that of a "Cdo" element; the name stays. */
    void fromElement(Element el)
    {
        clearContent();
        m_DbObjectName = CdoMgrUtl.readHeader(el, m_CustomAttrs);
        for (Iterator i = el.getChildren().iterator(); i.hasNext();)
        {
            Element child = (Element) i.next();
            String name = child.getAttributeValue("name");
            if (child.getName().equals("Field"))
            {
                Element valueEl = child.getChild("Value");
                addField(name, valueEl == null ? null : valueEl.getText());
                CdoField field = field(name);
                CdoMgrUtl.readHeader(child, field.m_CustomAttrs);
                field.m_DataType = child.getAttributeValue("dataType", "");
                field.m_MaxLength = Integer.parseInt(child.getAttributeValue("maxLength", "0"));
                field.m_bDirty = Boolean.valueOf(child.getAttributeValue("dirty")).booleanValue();
            }
            else if (child.getName().equals("Cdo"))
                createChildCdo(name).fromElement(child);
            else if (child.getName().equals("CdoCol"))
                createChildCdoCol(name).fromElement(child);
        }
    }
}
