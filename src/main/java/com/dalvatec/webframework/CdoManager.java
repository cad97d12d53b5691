package com.dalvatec.webframework;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.jdom.Element;

/**
 * Holds the named Cdos and CdoCols of one context (a page, a request or a process instance). Its
 * string form (toString) is XML, which setXML reads back; the process manager stores it that way.
 */
public class CdoManager implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String m_DbObjectName = "";
    private Map m_Cdos = new LinkedHashMap();
    private Map m_CdoCols = new LinkedHashMap();

    public void setDbObjectName(String dbObjectName)
    {
        m_DbObjectName = dbObjectName;
    }

    /** Creates an empty Cdo, replacing one of the same name. */
    public Cdo createCdo(String name)
    {
        Cdo cdo = new Cdo(name);
        m_Cdos.put(name, cdo);
        return cdo;
    }

    /** Creates an empty CdoCol, replacing one of the same name. */
    public CdoCol createCdoCol(String name)
    {
        CdoCol cdoCol = new CdoCol(name);
        m_CdoCols.put(name, cdoCol);
        return cdoCol;
    }

    /** @return the Cdo of that name, or null. */
    public Cdo getCdoByName(String name)
    {
        return (Cdo) m_Cdos.get(name);
    }

    /** @return the CdoCol of that name, or null. */
    public CdoCol getCdoColByName(String name)
    {
        return (CdoCol) m_CdoCols.get(name);
    }

    /** @return the names of the Cdos (not of the CdoCols), in creation order. */
    public Vector getCdoNameList()
    {
        return new Vector(m_Cdos.keySet());
    }

    public Cdo[] getCdoList()
    {
        return (Cdo[]) m_Cdos.values().toArray(new Cdo[0]);
    }

    public CdoCol[] getCdoColList()
    {
        return (CdoCol[]) m_CdoCols.values().toArray(new CdoCol[0]);
    }

    /**
     * Replaces the whole content by the XML that toString writes. Null or empty text leaves the
     * manager empty; malformed XML throws CdoError.
     */
    public void setXML(String xml)
    {
        m_DbObjectName = "";
        m_Cdos.clear();
        m_CdoCols.clear();
        if (xml == null || xml.trim().length() == 0)
            return;
        Element root = CdoMgrUtl.parse(xml, "CdoManager");
        m_DbObjectName = root.getAttributeValue("dbObject", "");
        for (Iterator i = root.getChildren().iterator(); i.hasNext();)
        {
            Element el = (Element) i.next();
            String name = el.getAttributeValue("name");
            if (el.getName().equals("Cdo"))
                createCdo(name).fromElement(el);
            else if (el.getName().equals("CdoCol"))
                createCdoCol(name).fromElement(el);
        }
    }

    /** @return the XML form of all the Cdos and CdoCols. */
    public String toString()
    {
        Element root = new Element("CdoManager");
        root.setAttribute("dbObject", m_DbObjectName == null ? "" : m_DbObjectName);
        for (Iterator i = m_Cdos.values().iterator(); i.hasNext();)
            root.addContent(((Cdo) i.next()).toElement());
        for (Iterator i = m_CdoCols.values().iterator(); i.hasNext();)
            root.addContent(((CdoCol) i.next()).toElement());
        return CdoMgrUtl.output(root);
    }
}
