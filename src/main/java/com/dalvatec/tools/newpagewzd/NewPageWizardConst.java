/*
 * Names shared by the wizard's XML handling: element tags and attribute names for the page
 * specification, the fixed values some attributes take, and keys for context entries.
 * NewPageWizard uses STR_ROOT_ELEMENT both to build an empty document and to check whether a
 * loaded document's root marks it as a project file. Each constant is a plain string, so the
 * value, not the constant's name, is what appears in the XML or the context.
 */
package com.dalvatec.tools.newpagewzd;

/**
 * NewPageWizard implements this interface, so it refers to these names without qualification.
 */
public interface NewPageWizardConst {
    
    // ELEMENT TAG NAMES
    
    public static final String STR_ROOT_ELEMENT = "newpagespec";
    public static final String TAG_CREATEPAGE = "createpage";
    public static final String TAG_VIEWEDITPAGE = "vieweditpage";
    public static final String TAG_LISTPAGE = "listpage";
    public static final String TAG_MAINOBJECT = "mainobject";
    public static final String TAG_RELATEDOBJECT = "relatedobject";
    public static final String TAG_EXTDOBJECT = "externalobject";
    public static final String TAG_MAINOBJ = "mainobj";
    public static final String TAG_FIELD = "field";
    public static final String TAG_DBFIELD = "dbfield";
    public static final String TAG_NAME = "name";
    public static final String TAG_DBTYPE = "dbtype";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_CHOICELIST = "choicelist";
    public static final String TAG_MAXLENGTH = "maxlength";
    
    public static final String TAG_TABPAGE = "tabpage";
    public static final String TAG_VIEW_INFO = "viewinfo" ;
    public static final String TAG_CHILDTABLE = "childtable" ;

    // ELEMENT ATTRIBUTE NAMES

    public static final String ATTR_VIEWFLD = "viewfield";
    public static final String ATTR_LISTINGJSP = "listingjsp";
    public static final String ATTR_XFILTER = "xfilter";
    public static final String ATTR_EXTOBJ = "extobj";
    public static final String ATTR_RELATION = "relation";
    public static final String ATTR_TYPE = "type";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_ALIAS = "alias";
    public static final String ATTR_FILTERURLPARAM = "filterUrlParam";
    /**
     * The attribute name is the string value exactly as spelled here, not the constant's name.
     */
    public static final String ATTR_LIST_UNIQUEFLD = "listunqiuefield" ; // unique field for child table
    public static final String ATTR_CHOICELIST = "choicelist" ;
    public static final String ATTR_ISVIEW = "isview" ;
    public static final String ATTR_UPDATABLE = "updatable" ;
    public static final String ATTR_UNIQUEFIELD = "uniquefield" ;
    
    // VALUES OF RELATION TYPES
    public static final String STR_MTO = "MTO" ;
    /**
     * Relation type values are upper-case strings; RelatedObjectProperty stores a relation type as
     * a plain string that starts out empty.
     */
    public static final String STR_OTOP = "OTOP" ;
    public static final String STR_OTM = "OTM" ;
    public static final String STR_MTM = "MTM" ;
    
    // VALUE OF HYPERLINK
    public static final String STR_HYPERLINK = "HyperLink" ;
    
    public static final String STR_COUNTRY = "[country]";
    public static final String STR_STATE_PROV = "[state_prov]";
    public static final String STR_TIME_ZONE = "[time_zone]";
    
    // field type
    public static final String STR_STRING = "String" ;
    // child table selection type
    public static final String STR_SINGLE_SELECT = "singleselect" ;
    /**
     * Three selection values for a child table, stored as the lower-case strings shown.
     */
    public static final String STR_MULTI_SELECT = "multiselect" ;
    public static final String STR_NO_SELECT = "noselect" ;
    
    // CONTEXT KEYS 

    public static final String CTX_LIST_IN_TAB = "is_list_in_tab";
    /**
     * Each key below has a distinct value; two constants with the same value would name the same
     * context entry.
     */
    public static final String CTX_LISTINGPAGE_FIELDS = "listpage_fields";
    public static final String CTX_LISTINGPAGE_XFILTER = "listingpage_xfilter";
    public static final String CTX_LISTINGPAGE_EXTOBJ = "listingpage_ext_obj";
    public static final String CTX_CDOCDO_FIELDS = "cdocdo_fields";
    
    /**
     * These keys include a leading underscore in the value itself, unlike the keys above.
     */
    public static final String CTX_MAINOBJECT_FIELDS = "_mainobjfields";
    public static final String CTX_RELOBJ_IN_TAB = "_relatedobjects_in_tab";
    
    public static final String CTX_LIST_TYPE = "listpage_type";
    
    public static final String CTX_VIEW_UNIQUEFIELD = "_uniquefield" ;
    
    public static final String CTX_VIEW_NAME = "_viewname";
    public static final String CTX_MAINTABLE_ALIAS = "_maintablealias";
}
