package com.dalvatec.sam;

//
//  Defines constants used for SAM.DataPath syntax/behaviour.
//
public class DataPathConst {
    // Predefined context types. These are defined as int values so they
    // can be used as indices in internal DataPath routines.
    public static final int CT_DB		= 0;   // Focus/DB column direct
    public static final int CT_SESSION	= 1;   // JCBO session
    public static final int CT_FOCUS		= 2;   // Session focus object
    public static final int CT_CDOMGR	= 3;   // Session CDO manager
    public static final int CT_XML		= 4;   // XML (fields are Document, etc)
    public static final int CT_MAP		= 5;   // Generic Map
    public static final int CT_OBJ		= 6;   // Generic object
    public static final int CT_CDO		= 7;   // CDO object
    public static final int CT_CDO_COL	= 8;   // CDO Collection
    public static final int CT_BO		= 9;   // BO-based object
    public static final int CT_LB		= 10;  // LiveBindings
    public static final int CT_HTTP		= 11;  // HttpMethod info
    /**
     * The highest context type. Arrays indexed by context type therefore need 13 slots.
     */
    public static final int CT_CHOICE     = 12;

    // Special characters defined in the path syntax. All of the following 
    // characters must not be alphanumeric. Otherwise unexpected parsing behavior can result.
    public static final char PATH_CONTEXT_PREFIX	= '$';
    /**
     * '$' serves both as the context prefix and as the indirect marker. Likewise, '@' and '!' each
     * carry two meanings, so the parser tells them apart by where they appear.
     */
    public static final char PATH_INDIRECT_INDTR	= '$';    // Next path is a literal

    public static final char PATH_DB_PROPNAME_PREFIX  = '!';    // XML child element prefix
    public static final char PATH_XML_ATTR_PREFIX	= '@';    // XML attribute prefix. This is distinct from storage 
                                                              // in XML context cells.
    public static final char PATH_DB_FLEXATTR_PREFIX  = '@';  // Flex attribute prefix for database fields. Equivalent
                                                              // to PATH_XML_ATTR_PREFIX for CT_DB
    public static final char PATH_XML_PROP_PREFIX	= '!';	// XML property access prefix.
    /**
     * The parsers split on this character outside quotes, so a ':' inside a quoted literal does
     * not start a new token.
     */
    public static final char PATH_SEPARATOR		= ':';	// Object traversal separator
    public static final char PATH_FILTER_START_TOKN   = '(';
    public static final char PATH_FILTER_END_TOKN	= ')';
    public static final char PATH_MULTI_PART_TOK	= '.';	// Separates parts of a multi-part modifier/target

    // Defined Path Type Strings
    public static final String PATH_TYPE_DBABS		= new String("DB");
    /**
     * The names cross over: PATH_TYPE_DB is "FOCUS", while the absolute database type is "DB".
     */
    public static final String PATH_TYPE_DB		= new String("FOCUS"); 
    public static final String PATH_TYPE_SESSION	= new String("SESSION");
    public static final String PATH_XML_ELEMENT	= new String("ELEMENT");

    // Defined Path Operators. The forward-reference operator alters context to be
    // the referenced value, similarly to indirect context.
    public static final String PATH_REFERENCE_OPTR	= new String("->");

    public static final int CboDbP_PATH_SYNTAX = 0;
    public static final int CboDbP_ZEROROWS = 1;
    public static final int CboDbP_MANYROWS = 2;
    public static final int CboDbP_INVALID_PARAM = 3;
    public static final int CboDbP_MULTIPATH_ERROR = 4;
    public static final int CboDbP_INVALIDPATH_ERROR = 5;
    public static final int CboDbP_ABSNOTPERMITTED_ERROR = 6;

    /** Output Mode Constants 
    	Create path as neccessary
    	Always create path -- in the case of OutputText, always write a new cell for each invocation
                              in the case of OutputObj, default behavior is to throw error for multiple matches
    	Never create path -- in the case of OutputText, state must already exist.
                              in the case of OutputObj, a null root is disallowed
    	Truncate paths as neccessary ( applies to CT_DB ContextType only )
	*/
    public static final int OUTPUT_PATH_CREATE_AS_NEEDED            =        0;  // 0
    /**
     * These are bit flags, so the truncate flag can be combined with a create mode. For example,
     * OUTPUT_PATH_NEVER_CREATE | OUTPUT_TRUNCATE_AS_NEEDED is 0x1002, which is 4098.
     */
    public static final int OUTPUT_PATH_ALWAYS_CREATE               =    0x0001;  // 1
    public static final int OUTPUT_PATH_NEVER_CREATE                =    0x0002;  // 2
    public static final int OUTPUT_TRUNCATE_AS_NEEDED               =    0x1000;  // 4096
    public static final int CDOMgrPathRootSave = 3;
    public static final int PATH_FLG_INDIRECT = 1;

    /** Reserved words which must be context names 
    **/
    public static final String [] PATH_RESERVED_WORDS = {
	    PATH_TYPE_DBABS,
	    PATH_TYPE_DB,
	    PATH_TYPE_SESSION
    };

    /** These contexts may not be modified during validateItem or update ops if the global dstate flag is false **/
    public static final int [] NON_GLOBAL_PATH_CONTEXT_TYPES = {
          CT_FOCUS,
          CT_CDOMGR,
          CT_XML, 
          CT_MAP,
          CT_CDO,
          CT_CDO_COL,
          CT_BO,
          CT_LB,
          CT_HTTP,
          CT_CHOICE
    };
}
