/*
 * Shared constant values: single-bit flags for object kinds, page codes, and tables of type and
 * relation names.
 */
package com.dalvatec.tools.common;

public class CustConstants {

    /**
     * Each flag is one bit, so kinds combine with |; for example TABLEOBJ | VIEWOBJ is 6. CUSTOM
     * covers bits 8 to 15.
     */
    public static final int TABLEVIEW = (1 << 0);   /* 00000001 */
    public static final int TABLEOBJ =  (1 << 1);   /* 00000010 */
    public static final int VIEWOBJ =   (1 << 2);   /* 00000100 */
    public static final int XFILTER =   (1 << 3);   /* 00001000 */
    public static final int CUSTOM =    (0xFF00);

    /**
     * The page values are distinct powers of two, so they can be combined the same way.
     */
    public static final int VIEW_PAGE = 1;
    public static final int EDIT_PAGE = 2;
    public static final int LIST_PAGE = 4;

    public static final String CBO_TYPES[] = {
        "NULL",
        "NULL",
        "Integer",
        "Float",
        "Double",
        "String",
        "Datetime",
        "Currency",
        "Decimal"
    };
    
    /**
     * Its 13 entries use only the four names listed in SIMPLE_DB_TYPES.
     */
    public static final String DB_TYPES[] = {
        "Number",
        "Number",
        "Number",
        "Number",
        "Number",
        "String",
        "String",
        "String",
        "String",
        "Datetime",
        "String",
        "Number",
        "Currency"
    };
    
    public static final String SIMPLE_DB_TYPES[] = {
        "Number",
        "String",
        "Datetime",
        "Currency"
    };
    
    public static final String JAVA_DATA_TYPES[] = {
        "String",
        "int",
        "long",
        "float",
        "double"
    };

    public static final String RELATION_TYPES[] = {
        "ANY",
        "OTM",
        "MTO",
        "OTOP",
        "OTOF",
        "MTM"
    };

}
