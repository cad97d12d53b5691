package com.dalvatec.slm.jbo;

/**
 * Holds shared SLM codes. Many short and int values match stored column values, so changing a
 * number changes how existing rows read. For slm_log err_code, zero and positive values mean
 * success or information. Values from -1 to -112 mean processing errors, values from -201 down
 * mean table data errors, and -999 means an unhandled exception.
 */
public class SlmConst {

    /*
     * Slm service environment variable values
     */

    // The value origin_time must be one of: SLM, Milestone, Case
    public static final String SLM_ENV_VALUE_ORIGIN_TIME_SLM = "SLM";
    /**
     * The origin_time values mix upper case ("SLM") and mixed case ("Case", "Milestone"), so match
     * them exactly as written.
     */
    public static final String SLM_ENV_VALUE_ORIGIN_TIME_CASE = "Case";
    public static final String SLM_ENV_VALUE_ORIGIN_TIME_MILESTONE = "Milestone";
    public static final String SLM_ENV_VALUE_SIGNAL_JPDY_ACTION = "SignalSlmJeopardyAB";

    /**
     * Default upper bound on entries for the business calendar cache.
     */
    public static final int SLM_COMMONUTIL_BIZCALUTIL_CACHE_DEFAULT_MAX_SIZE = 1000;

    // State logic procedures
    public static final int SLM_CODE_CREATE = 531132194;
    /**
     * These codes are not in step order: START is smaller than CREATE. Never infer a sequence or
     * range from their numeric values.
     */
    public static final int SLM_CODE_START = 530935336;
    public static final int SLM_CODE_STOP = 531000972;
    public static final int SLM_CODE_CHANGE = 531066608;
    public static final int SLM_CODE_ACHIEVE_MILESTONE = 531590996;
    public static final int SLM_CODE_NEXT_MILESTONE = 531656632;
    public static final int SLM_CODE_SKIP_MILESTONE = 531722268;
    public static final int SLM_CODE_SUSPEND = 532246656;
    public static final int SLM_CODE_RESUME = 532312292;
    public static final int SLM_CODE_CANCEL = 532377928;
    public static final int SLM_CODE_SIGNAL_JEOPARDY = 532902316;
    public static final int SLM_CODE_FAILURE = 532967952;

    public static final String SLM_RM_FOCUS_OBJECT = "case";
    public static final String SLM_RM_FOCUS_OBJECT_SLM_JPDY = "slm_jpdy";

    // Flag the site (Clarify entities: gbst_elm and contact)
    public static final short SLM_CONST_INTERNAL_SITE = 0;
    /**
     * Only 0 and 1 are defined, so any other stored value matches neither site flag.
     */
    public static final short SLM_CONST_CUSTOMER_SITE = 1;

    /*
     * Stores the apply holidays flag for TB calculations.
     * SLM_CONST_APPLY_HOLIDAYS = Apply holidays
     * SLM_CONST_APPLY_NO_HOLIDAYS = Do not apply holidays
     * Descr=bizcal_apply_holidays
     * Type=short
     */
    public static final short SLM_CONST_APPLY_HOLIDAYS = 1;
    public static final short SLM_CONST_APPLY_NO_HOLIDAYS = 0;

    /*
     * Indicates whether the milestone is only the current milestone or the fix
     * milestones only
     * SLM_MILESTONE_CURRENT - current milestone only
     * SLM_MILESTONE_FIX - fixed milestones only
     * Descr:milestone_restriction
     * Type=short
     */

    public static final short SLM_MILESTONE_CURRENT = 0;
    public static final short SLM_MILESTONE_FIX = 1;
    /*
     * Is entitelment suspended flag for MultiSLM.
     * Table entitlement - is_suspended
     */
    public static final short SLM_IS_NOT_SUSPENDED = 0;
    public static final short SLM_IS_SUSPENDED = 1;

    /*
     * Is entitelment closed flag for MultiSLM.
     * Table entitlement - is_closed
     */
    public static final short SLM_IS_ACTIVE = 0;
    public static final short SLM_IS_CLOSED = 1;

    /*
     * Is milestone suspended flag for MultiSLM.
     * Table slm_milestone - target_state
     */
    public static final short SLM_TARGET_INACTIVE = 0;
    public static final short SLM_TARGET_ACTIVE = 1;
    /**
     * The achievement flags reuse 0 and 1 from target_state above, so a stored 1 means ACTIVE or
     * ACHIEVED depending on which column is read. SKIPPED (2) exists only among the achievement
     * flags.
     */
    public static final short SLM_TARGET_UNACHIEVED_FLAG = 0;
    public static final short SLM_TARGET_ACHIEVED_FLAG = 1;
    public static final short SLM_TARGET_SKIPPED_FLAG = 2;

    /*
     * Is milestone fixed flag for MultiSLM.
     * Table slm_milestone - is_fixed
     */
    public static final short SLM_TARGET_IS_FIX = 1;

    /*
     * Is milestone mandatory flag for MultiSLM.
     * Table slm_milestone - is_mandatory
     */
    public static final short SLM_TARGET_IS_MANDATORY = 1;

    //Jep group parameter Type
    public static final short JEOPARY_PARAM_TYPE_PERIOD = 0;
    public static final short JEOPARY_PARAM_TYPE_PERCENTAGE = 1;

    /*
     * Is slm_log valid flag
     * Table slm_log - valid
     */
    public static final short SLM_LOG_NOT_VALID = 0;
    public static final short SLM_LOG_IS_VALID = 1;

    /*
     * slm_log manual flag.
     * Table slm_log - manual
     */
    public static final short SLM_LOG_NOT_MANUAL = 0;
    /**
     * Manual has two non-zero states, so test against NOT_MANUAL (0) to ask whether an entry is
     * manual at all.
     */
    public static final short SLM_LOG_IS_MANUAL_NOT_CALCULATED = 1;
    public static final short SLM_LOG_IS_MANUAL_CALCULATED = 2;

    /*
     * Error codes
     */
    public static final int SLM_STATUS_ERR = -1;
    /**
     * These status codes are separate from slm_log err_code. SLM_STATUS_ERR and
     * SLM_LOG_ERR_INCOMPLETE are both -1, so do not compare one set against the other.
     */
    public static final int SLM_STATUS_SUCCEED = 0;
    /**
     * NOT_START is positive, so a check such as status < 0 treats it as no error.
     */
    public static final int SLM_STATUS_NOT_START = 1;

    /*
     * slm_log - err_code.
     * Table slm_log - err_code
     */
    // Slm log contains good data and was not handled by slm_adm job successfully
    // yet.
    public static final int SLM_LOG_ERR_SUCCEED = 0;
    // Slm log contains data that was processed successfully for this case's
    // initialization
    public static final int SLM_LOG_ERR_INIT = 1;
    // No SLA
    public static final int SLM_LOG_ERR_NO_SLA = 2;
    // No support program
    public static final int SLM_LOG_ERR_NO_SUPPORT_PROGRAM = 3;

    // Slm log contains incomplete data and cannot be processed by slm_adm job
    public static final int SLM_LOG_ERR_INCOMPLETE = -1;
    // Slm log contains irrelevant data affecting period calculations
    public static final int SLM_LOG_ERR_TIME_PROCESSING = -101;
    // Slm log contains irrelevant data affecting TB calculations
    public static final int SLM_LOG_ERR_TB_PROCESSING = -102;
    // There is a resume without matching suspend (and no previous suspend)
    public static final int SLM_LOG_ERR_NO_MATCHING_SUSPEND = -103;
    // Not allowed to suspend twice (without resume between them)
    public static final int SLM_LOG_ERR_DUPLICATED_SUSPEND = -104;
    // Not allowed to resume twice (without suspend between them)
    public static final int SLM_LOG_ERR_DUPLICATED_RESUME = -105;
    // Not allowed to close twice
    public static final int SLM_LOG_ERR_DUPLICATED_CLOSE = -106;
    // Support program has no fix milestone
    public static final int SLM_LOG_ERR_SP_NO_FIX_MILESTONE = -107;
    // SLM JPDY no default JPDY group
    public static final int SLM_LOG_ERR_NO_DEFAULT_JPDY_GROUP = -108;
    // SLM Calculation failed no site business calendar header
    public static final int SLM_LOG_ERR_NO_SITE_BIZ_CAL_HDR = -109;
    // SLM Calculation failed no site time zone
    public static final int SLM_LOG_ERR_NO_SITE_TIME_ZONE = -110;
    // SLM Calculation failed no event slm code
    public static final int SLM_LOG_ERR_NO_SLM_EVENT_CODE = -111;
    // SLM SLM ASN processing - Invalid start
    public static final int SLM_LOG_ERR_INVALID_START = -112;

    // There was an error on slm table
    public static final int SLM_LOG_ERR_DATA_SLM = -201;
    // There was an error on slm_target table
    public static final int SLM_LOG_ERR_DATA_SLM_TARGET = -202;
    // There was an error on slm_jpdy (entitlement) table
    public static final int SLM_LOG_ERR_DATA_SLM_JPDY = -203;
    // There was an error on slm_summary (entitlement) table
    public static final int SLM_LOG_ERR_DATA_SLM_SUMMARY = -204;
    public static final int SLM_LOG_ERR_DATA_SLM_LOG = -204;
    // There was an error on focus object (case) table
    public static final int SLM_LOG_ERR_DATA_FOCUS_OBJECT = -205;
    // There was an error on sla table
    public static final int SLM_LOG_ERR_DATA_SLA = -206;
    // There was an error on entitlement table
    public static final int SLM_LOG_ERR_DATA_ENTITLEMENT = -207;
    // There was an error on slm_milestone table
    public static final int SLM_LOG_ERR_DATA_MILESTONE = -208;
    // There was an error on slm_jpdy_group table
    public static final int SLM_LOG_ERR_DATA_JPDY_GROUP = -209;
    // There was an error on slm_jpdy_set table
    public static final int SLM_LOG_ERR_DATA_JPDY_SET = -210;
    // There was an error on slm_jpdy_param table
    public static final int SLM_LOG_ERR_DATA_JPDY_PARAM = -211;
    // There was an error on slm_jpdy_level table
    public static final int SLM_LOG_ERR_DATA_JPDY_LEVEL = -212;

    // Unhandled exception was thrown from the code
    public static final int SLM_LOG_ERR_UNKNOWN = -999;
}
