/*
 * Reads an XML descriptor for custom Xvos into nested maps that the generator can read through
 * getMetaData and getPackageName. init parses the file with external entities turned off. It
 * rejects a root PackageName equal to the Clarify Xvo package and treats each child of the root as
 * one Vo. For each Vo it collects trimmed attribute values, comma-separated field and lookup
 * lists, and an optional property map, then stores them under the Vo's name. Any parse or read
 * failure is printed, logged through Velocity, and turned into a false result.
 */
package com.dalvatec.igb.tools;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.velocity.app.Velocity;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Instantiate metadata for non-default xvos
 */

public class XvoNdfGenMetaData
{
    /**
     * Maps a Vo name to that Vo's map. That map is keyed by the VO_ATTR_* and VO_ELM_PROP_MAP
     * constants, with String, Object[] or nested HashMap values.
     */
    private HashMap m_VoNodeMap = new HashMap();
    /**
     * Stays null when the root element has no PackageName attribute.
     */
    private String m_strPackageName = null;

    /**
     * Name attribute of a Vo element, also used as the key of its trimmed value in the Vo map.
     */
    public static final String VO_ATTR_NAME = new String("Name");
    public static final String VO_ATTR_PACKAGE_NAME = new String("PackageName");
    public static final String VO_ATTR_DBOBJECT_NAME = new String("DBObjectName");
    public static final String VO_ATTR_INCLUDE_FIELDS =
            new String("IncludeFields");
    public static final String VO_ATTR_EXCLUDE_FIELDS =
            new String("ExcludeFields");
    public static final String VO_ATTR_EXCLUDE_LOOKUPS =
            new String("ExcludeLookups");

    /**
     * Child element of a Vo. Its own children each give one property, keyed by that property's
     * Name value.
     */
    public static final String VO_ELM_PROP_MAP = new String("PropertyMap");
    public static final String VO_ELM_PROP_FIELD_NAME_ATTR =
            new String("Name");
    public static final String VO_ELM_PROP_FIELD_JAVA_ATTR =
            new String("JavaMethod");

    /**
     * Package-private, so only classes in this package create it; init must be called before the
     * getters return anything.
     */
    XvoNdfGenMetaData()
    {
    }

    /*
     * Instantiate Meta data as per the xmlfile input
     * @return boolean
     */
    public boolean init(String strXmlFileName)
    {
        Document doc = null;
        try
        {
            File fNdffile = new File(strXmlFileName);
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            builder.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);
            doc = builder.build(fNdffile);
            Element elmRoot = doc.getRootElement();
            //get Vo
            HashMap voMap;
            String strValue = null;
            Attribute attrVo = elmRoot.getAttribute(VO_ATTR_PACKAGE_NAME);
            if (attrVo != null)
            {
                m_strPackageName = attrVo.getValue();
                // The trim and case-insensitive compare apply only to this check; the stored
                // package name keeps its surrounding spaces.
                if (m_strPackageName.trim().
                     compareToIgnoreCase("com.dalvatec.xvo") == 0)
                {
                    Velocity.error("Non-default Xvos cannot use the Clarify "
                    + "Xvo package (com.dalvatec.xvo)."
                    + "Xvo generation will be skipped.");
                    // Returns before any Vo is read, so getMetaData then returns an empty map.
                    return false;
                }
            }
            // Every child element of the root counts as a Vo, whatever its tag name is.
            for (Iterator itr = elmRoot.getChildren().iterator();
                    itr.hasNext(); )
            {
                voMap = new HashMap();
                Element elmVo = (Element) itr.next();
                String strVoName = null;
                //Vo name
                attrVo = elmVo.getAttribute(VO_ATTR_NAME);
                if (attrVo != null)
                {
                    strVoName = attrVo.getValue();
                    // Without a Name attribute strVoName stays null, and the Vo is stored under a
                    // null key. Any later Vo with the same name or with no name replaces the
                    // earlier one.
                    voMap.put(VO_ATTR_NAME, strVoName.trim());
                }
                //dbobjectname
                attrVo = elmVo.getAttribute(VO_ATTR_DBOBJECT_NAME);
                if (attrVo != null)
                {
                    strValue = attrVo.getValue();
                    voMap.put(VO_ATTR_DBOBJECT_NAME, strValue.trim());
                }
                //includefields
                attrVo = elmVo.getAttribute(VO_ATTR_INCLUDE_FIELDS);
                if (attrVo != null)
                {
                    strValue = attrVo.getValue();
                    String strFields = strValue.trim();
                    Vector vecStr = new Vector();
                    // Splits on commas and trims each piece. Empty pieces between commas are kept,
                    // and a trailing comma adds nothing. For example, "a, b,,c," gives "a", "b",
                    // "", "c".
                    int nIdx = strFields.indexOf(",");
                    while (nIdx >= 0)
                    {
                        String strField = strFields.substring(0, nIdx);
                        strFields = strFields.substring(nIdx + 1);
                        vecStr.add(strField.trim());
                        nIdx = strFields.indexOf(",");
                    }
                    if (strFields.length() > 0)
                        vecStr.add(strFields.trim());
                    // The list is stored as an Object[] only when it has at least one entry, so
                    // the key is missing when the attribute is blank.
                    if (vecStr.size() > 0)
                        voMap.put(VO_ATTR_INCLUDE_FIELDS, vecStr.toArray());
                }
                //excludefields
                attrVo = elmVo.getAttribute(VO_ATTR_EXCLUDE_FIELDS);
                if (attrVo != null)
                {
                    strValue = attrVo.getValue();
                    String strFields = strValue.trim();
                    Vector vecStr = new Vector();
                    // Splits the same way as the IncludeFields list.
                    int nIdx = strFields.indexOf(",");
                    while (nIdx >= 0)
                    {
                        String strField = strFields.substring(0, nIdx);
                        strFields = strFields.substring(nIdx + 1);
                        vecStr.add(strField.trim());
                        nIdx = strFields.indexOf(",");
                    }
                    if (strFields.length() > 0)
                        vecStr.add(strFields.trim());
                    if (vecStr.size() > 0)
                        voMap.put(VO_ATTR_EXCLUDE_FIELDS, vecStr.toArray());
                }
                //excludelookups
                attrVo = elmVo.getAttribute(VO_ATTR_EXCLUDE_LOOKUPS);
                if (attrVo != null)
                {
                    strValue = attrVo.getValue();
                    String strIdxs = strValue.trim();
                    Vector vecStr = new Vector();
                    // Splits the same way as the field lists, but the values name lookups to leave
                    // out.
                    int nIdx = strIdxs.indexOf(",");
                    while (nIdx >= 0)
                    {
                        String strIdx = strIdxs.substring(0, nIdx);
                        strIdxs = strIdxs.substring(nIdx + 1);
                        vecStr.add(strIdx.trim());
                        nIdx = strIdxs.indexOf(",");
                    }
                    if (strIdxs.length() > 0)
                        vecStr.add(strIdxs.trim());
                    if (vecStr.size() > 0)
                        voMap.put(VO_ATTR_EXCLUDE_LOOKUPS, vecStr.toArray());
                }
                //get propertymap
                Element propElm = elmVo.getChild(VO_ELM_PROP_MAP);
                if (propElm != null)
                {
                    //field
                    HashMap voPropMap = new HashMap();
                    for (Iterator itrProp = propElm.getChildren().iterator();
                            itrProp.hasNext(); )
                    {
                        // Holds the trimmed Name and JavaMethod values of one property.
                        HashMap map = new HashMap();
                        Element elmFld = (Element) itrProp.next();
                        String strPropFName = null; //fname
                        attrVo = elmFld.getAttribute(
                                VO_ELM_PROP_FIELD_NAME_ATTR);
                        if (attrVo != null)
                        {
                            strPropFName = attrVo.getValue();
                            map.put(VO_ELM_PROP_FIELD_NAME_ATTR,
                                    strPropFName.trim());
                        }
                        // jmethod
                        attrVo = elmFld.getAttribute(
                                VO_ELM_PROP_FIELD_JAVA_ATTR);
                        if (attrVo != null)
                        {
                            strValue = attrVo.getValue();
                            map.put(VO_ELM_PROP_FIELD_JAVA_ATTR,
                                    strValue.trim());
                        }
                        if (strPropFName != null && map != null)
                        {
                            // A property with no Name attribute is dropped. A repeated Name keeps
                            // the last one.
                            voPropMap.put(strPropFName, map);
                        }
                    }
                    if (voPropMap != null)
                        voMap.put(VO_ELM_PROP_MAP, voPropMap);
                }
                m_VoNodeMap.put(strVoName, voMap);
            }
            // Reached only when the whole file has been read; any exception above goes to the
            // catch block instead.
            return true;
        }
        catch (Exception e)
        {
            // Vos stored before the failure stay in m_VoNodeMap even though init returns false.
            String err = "\nAn error occured while parsing the XML file: "
                    + strXmlFileName
                    + ". Xvo generation will be skipped."
                    + " Message:\n" + e.toString();
            System.out.println(err);
            Velocity.error(err);
            return false;
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by callers are seen by later readers.
     */
    public HashMap getMetaData()
    {
        return m_VoNodeMap;
    }

    public String getPackageName()
    {
        return m_strPackageName;
    }
}
