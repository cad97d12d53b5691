package com.dalvatec.webframework;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Common part of a CdoCol: a named, ordered collection of Cdos of one database object, with
 * custom attributes.
 */
public abstract class CdoColBase implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected String m_Name;
    protected String m_DbObjectName = "";
    protected Map m_CustomAttrs = new LinkedHashMap();
    protected List m_Cdos = new ArrayList();

    protected CdoColBase(String name)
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

    /** Appends a new, empty Cdo named like the collection and returns it. */
    public CdoBase addNew()
    {
        Cdo cdo = new Cdo(m_Name);
        m_Cdos.add(cdo);
        return cdo;
    }

    public int getCdoCount()
    {
        return m_Cdos.size();
    }

    /** @return the Cdo at the 0-based index. */
    public CdoBase getCdoAt(int index)
    {
        return (CdoBase) m_Cdos.get(index);
    }

    /** Removes the Cdo at the 0-based index; the later ones move down by one. */
    public void removeByIndex(int index)
    {
        m_Cdos.remove(index);
    }

    public void removeAll()
    {
        m_Cdos.clear();
    }

    /**
     * Replaces the content by a deep copy of the source's (db object name, attributes, Cdos);
     * the name stays.
     */
    void copyContent(CdoColBase source)
    {
        if (source == this)
            return;
        m_DbObjectName = source.m_DbObjectName;
        m_CustomAttrs.clear();
        m_CustomAttrs.putAll(source.m_CustomAttrs);
        m_Cdos.clear();
        for (Iterator i = source.m_Cdos.iterator(); i.hasNext();)
            addNew().copyContent((CdoBase) i.next());
    }

    /** @return this collection as a "CdoCol" element. */
    Element toElement()
    {
        Element el = CdoMgrUtl.header("CdoCol", m_Name, m_DbObjectName, m_CustomAttrs);
        for (Iterator i = m_Cdos.iterator(); i.hasNext();)
            el.addContent(((CdoBase) i.next()).toElement());
        return el;
    }

    /** Replaces the content by that of a "CdoCol" element; the name stays. */
    void fromElement(Element el)
    {
        m_CustomAttrs.clear();
        m_DbObjectName = CdoMgrUtl.readHeader(el, m_CustomAttrs);
        m_Cdos.clear();
        for (Iterator i = el.getChildren("Cdo").iterator(); i.hasNext();)
            addNew().fromElement((Element) i.next());
    }
}
