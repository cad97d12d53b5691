package com.dalvatec.procmgr.data;

/**
 * This class defines the various constants that are used in the
 * process engine with respect to the group object.
 *
 */
public class GroupConstants
{
    /** Function Execution Status **/
    public static final int NORMAL = 0;
    /**
     * Status values are 0 to 2, with NORMAL as 0.
     */
    public static final int SUSPEND = 1;
    public static final int CANCEL = 2;

    /** Value Object related flags **/
    public static final int VO_EMPTY = 0;
    /**
     * VO_EMPTY is 0, so an unset int state reads as empty.
     */
    public static final int VO_UNCHANGED = 1;
    public static final int VO_NEW = 2;
    public static final int VO_UPDATED = 3;
    public static final int VO_DELETED = 4;

    /** Group Types **/
    public static final int GROUP_TYPE_SERIAL = 1;
    /**
     * Group types start at 1; 0 is not a group type.
     */
    public static final int GROUP_TYPE_PARALLEL = 2;
    public static final int GROUP_TYPE_CONDITIONAL = 3;
    public static final int GROUP_TYPE_ASSOCIATIVE = 4;

    /** Iterator types **/
    public static final int ITER_TYPE_NONE = 0;
    public static final int ITER_TYPE_NONSEQUENTIAL = 1;
    public static final int ITER_TYPE_SEQUENTIAL = 2;
    public static final int ITER_TYPE_PRECHECK_COND = 3;
    public static final int ITER_TYPE_POSTCHECK_COND = 4;

    /** Group Colors **/
    public static final int BACKGROUND = 0;
    /**
     * The other two colors, BACKGROUND and FOREGROUND, are 0 and 1.
     */
    public static final int FOREGROUND = 1;
    // GENERAL will be used by: group that is neither an Error/Foreground/Background function
    public static final int GENERAL = 2;

    public static final String CONTEXT_VAR = "Var";
    public static final String CONTEXT_CDO = "Cdo";
    
    public static final int DEFAULT = 0;
    /**
     * DEFAULT is 0, so an unset int reads as DEFAULT.
     */
    public static final int AUTOMATIC = 1;
    public static final int MANUAL = 2;
    
}
