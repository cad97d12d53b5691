/*
 * Describes an element type as a tag name plus attribute names and default values matched by
 * index.
 */
package com.dalvatec.xmlmetadata;

public class XmdSchemaDef {
    private String m_TypeName;
    private String[] m_AttrNames;
    private String[] m_Defaults;

    public XmdSchemaDef(String typeName, String[] attrNames, String[] defaults){
        m_TypeName = typeName;
        m_AttrNames = attrNames;
        m_Defaults = defaults;
    }

    public String getAttrName(int index){
        return m_AttrNames[index];
    }

    public String getDefaultVal(int index){
        // A defaults array shorter than the names yields null for the rest.
        if (index < m_Defaults.length){
            return m_Defaults[index];
        }
        return null;
    }

    public int getAttrCount() {
        return m_AttrNames.length;
    }

    public int findAttr(String attrName){
        int i;
        // Case-insensitive; with no match it returns getAttrCount, which callers treat as invalid.
        for (i=0; i< m_AttrNames.length; i++){
            if (m_AttrNames[i].compareToIgnoreCase(attrName) == 0){
                break;
            }
        }
        return i;
    }

    public String getTypeName() {
        return m_TypeName;
    }
    public boolean isHiddenName(int index){
        // A leading '-' makes write output only the quoted value.
        return m_AttrNames[index].charAt(0) == '-';
    }
}
