/*
 * Holds one related database object for the wizard: its name, its relation name, and either a
 * field list or a relation type. Lookup, filter, list JSP, alias and URL-parameter settings are
 * set after construction. The first constructor leaves the relation type at its empty default, and
 * the second leaves the field list null. Optional strings start as empty strings and the flags as
 * false; getters return the stored values as they are.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.tools.common.CustUtil;

import java.util.List;

/**
 * 
 * This class holds and manages related object fields and other metadata
 * for UI mock up perposes.
 * 
 */

public class RelatedObjectProperty {
    
    private String m_strDBObjName;
    /**
     * The caller's list itself is held, so later changes to it show through getFields; null when
     * the three-string constructor is used.
     */
    private List m_lstFields;
    private String m_strRelationName;
    
    /*
     * Constructor for related object - to be held in collection.
     */
    
    public RelatedObjectProperty( String strDBObjName, String strRelationName, List lstFields )
    {
        m_strDBObjName = strDBObjName;
        m_strRelationName = strRelationName;
        m_lstFields = lstFields;
    }
    
    /*
     * Constructor for selected related object.
     */
    public RelatedObjectProperty( String strDBObjName, String strRelationName, String strRelationType ) {

        m_strDBObjName = strDBObjName;
        m_strRelationName = strRelationName;
        // Field initializers run before this body, so this assignment replaces the empty-string
        // default.
        m_strRelationType = strRelationType;
    }

    public boolean getUsingLookup () {
    	return m_bUsingLookup;
    }
    
    public void setUsingLookup (boolean bEnable) {
    	m_bUsingLookup = bEnable;
    }
    
    /*
     * Get/Set methods.
     */
    
    public String getObjName()
    {
        return m_strDBObjName;
    }
    
    public String getObjDisplayName()
    {
        // Display name derived from the object name by CustUtil.getXvoName.
        return CustUtil.getXvoName (m_strDBObjName);
    }

    
    public String getRelationName()
    {
        return m_strRelationName;
    }
    
    public String getRelationType ()
    {
        return m_strRelationType;
    }

    public List getFields()
    {
        return m_lstFields;
    }

    
    public void setLookupWB( String name )
    {
    	m_strLookupWB = name;
    }

    public void setXFilter( String name )
    {
        m_strXFilterName = name;
    }

    
    public void setListJsp( String name )
    {
        m_strListJspName = name;
    }
    
    public String getLookupWB()
    {
        return m_strLookupWB;
    }

    
    public String getXFilter()
    {
        return m_strXFilterName;
    }
    
    public String getListJsp()
    {
        return m_strListJspName;
    }

    
    /**
     * Stored as a boolean but read back as text by getValidateLookup.
     */
    public void setValidateLookup( boolean bValidate )
    {
        m_bValidateLookup = bValidate;
    }
    
    /*
     * Return true or false as text, for UI purposes
     */
    
    public String getValidateLookup()
    {
        // Gives the literal text "true" or "false" for display.
        return m_bValidateLookup ? "true" : "false";    
    }

    
    /*
     * Various related Object properties.
     */
    
    public String getUpperCaseName()
    {
        // Throws NullPointerException when the object name passed to the constructor was null.
        return m_strDBObjName.toUpperCase();    
    }
    
    public String getFilterUrlParam () {
        return m_strFilterUrlParam;
    }
    
    public void setFilterUrlParam (String strUrlParam) {
        m_strFilterUrlParam = strUrlParam;
    }
    
    /**
     * The alias is kept in m_strAlais and starts as an empty string.
     */
    public void setAlias (String strAlias) {
        m_strAlais = strAlias;
    }
    
    public String getAlias () {
        return m_strAlais;
    }

    /*
     ********************************************************************
     * Private data members.
     ********************************************************************
     */   

    private String m_strLookupWB = "";
    /**
     * Empty strings, not null, mark these settings as unset.
     */
    private String m_strXFilterName = "";
    private String m_strListJspName = "";
    private boolean m_bValidateLookup = false;
    private String m_strRelationType = ""; 
    private String m_strAlais = "";
    private String m_strFilterUrlParam = "" ;

    /**
     * Set only through setUsingLookup; false until then.
     */
    private boolean m_bUsingLookup = false;
    
    
    
}
