package com.dalvatec.webframework;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Reads and writes the XML form of a CdoManager and of its Cdos and CdoCols:
 * <pre>
 * &lt;CdoManager dbObject=""&gt;
 *   &lt;Cdo name="case" dbObject="case"&gt;
 *     &lt;Attr name="..."&gt;value&lt;/Attr&gt;
 *     &lt;Field name="title" dataType="" maxLength="0" dirty="true"&gt;
 *       &lt;Value&gt;text&lt;/Value&gt; &lt;Attr .../&gt;
 *     &lt;/Field&gt;
 *     &lt;Cdo .../&gt; &lt;CdoCol .../&gt;
 *   &lt;/Cdo&gt;
 *   &lt;CdoCol name="tasks" dbObject="task"&gt;&lt;Cdo .../&gt;...&lt;/CdoCol&gt;
 * &lt;/CdoManager&gt;
 * </pre>
 * A field without a Value element holds null.
 */
public class CdoMgrUtl
{
    /** Loads the XML of a stored CdoManager (as its toString wrote it) into cdoMgr. */
    public static void getUpgradeCdoMgr(String xml, CdoManager cdoMgr)
    {
        cdoMgr.setXML(xml);
    }

    /** @return the root element of the XML, which must be named rootName; else CdoError. */
    static Element parse(String xml, String rootName)
    {
        Element root;
        try
        {
            SAXBuilder builder = new SAXBuilder();
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            root = builder.build(new StringReader(xml)).getRootElement();
        }
        catch (Exception e)
        {
            throw new CdoError("Invalid " + rootName + " XML: " + e.getMessage());
        }
        if (!root.getName().equals(rootName))
            throw new CdoError("Invalid " + rootName + " XML: root element " + root.getName());
        return root;
    }

    static String output(Element el)
    {
        Format format = Format.getPrettyFormat();
        format.setTextMode(Format.TextMode.PRESERVE);
        return new XMLOutputter(format).outputString(el);
    }

    /**
     * @return an element with a name attribute, a dbObject attribute unless null, and one Attr
     *         child per attribute
     */
    static Element header(String tag, String name, String dbObjectName, Map attrs)
    {
        Element el = new Element(tag);
        el.setAttribute("name", name == null ? "" : name);
        if (dbObjectName != null)
            el.setAttribute("dbObject", dbObjectName);
        for (Iterator i = attrs.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            Element attr = new Element("Attr");
            attr.setAttribute("name", (String) e.getKey());
            if (e.getValue() != null)
                attr.setText((String) e.getValue());
            el.addContent(attr);
        }
        return el;
    }

    /** Reads the Attr children into attrs. @return the dbObject attribute, "" when absent. */
    static String readHeader(Element el, Map attrs)
    {
        for (Iterator i = el.getChildren("Attr").iterator(); i.hasNext();)
        {
            Element attr = (Element) i.next();
            attrs.put(attr.getAttributeValue("name"), attr.getText());
        }
        return el.getAttributeValue("dbObject", "");
    }
}
