package com.dalvatec.daevtadmin;

/**
 * The *_NOT_SPECIFIED texts match the literals printed by DceaConfiguration.processArgs, so
 * changing one means changing the other. Several strings are fragments with leading or trailing
 * spaces, for example a name followed by DCEA_DUPLICATE_NAME.
 */
public class
DceaConstants {

    /**
     * The *_LEN values are maximum field lengths, as noted beside each one. The error codes 1 to 9
     * are all distinct. EVTCFG_ERR_STR_EXCEED_MAX_LEN_GENERIC ends in a space so a limit can
     * follow it, as in "field length must be at most 32".
     */
    public static final int
    EVTCFG_FOBJ_TYPE_LEN            = 32,  // length for the pointer f_obj_type field
    EVTCFG_NAME_LEN                 = 32,  // length for the name field
    EVTCFG_DESC_LEN                 = 255, // length for the description field
    EVTCFG_TIMEBOMB_TITLE_LEN       = 40,  // length for timebomb title field
    EVTCFG_TRG_NAME_LEN             = 32,  // length for trigger name
    EVTCFG_TRG_OBJ_TYPE_LEN         = 32,  // length for trigger object type
    EVTCFG_TRG_REL_PATH_LEN         = 255, // length for trigger relation path
    PECCFG_RECEIVE_RES_LEN			= 64,  // length for the channel receive resource field
    PECCFG_CHC_LENGTH				= 255, // length for CHANNEL_HANDLER field

    // These constants are for easy identification of the type of the error
    EVTCFG_ERR_MISSING_PARAM            = 1,
	EVTCFG_ERR_MISSING_TIMEBOMB_TITLE	= 2,
    EVTCFG_ERR_DUPLICATE_TITLE			= 3,
    EVTCFG_ERR_MISSING_TRIGGER			= 4,
    EVTCFG_ERR_INVALID_RELATION_PATH	= 5,
    EVTCFG_ERR_EXCEED_MAX_LEN           = 6,
    EVTCFG_ERR_MISSING_PUBLISHER        = 7,
    EVTCFG_ERR_INVALID_NUM_ENTRY        = 8,
    EVTCFG_ERR_EXCEED_MAX_LEN32         = 9;

    // error and message strings
    public static final String
    EVTCFG_ERR_STR_MISSING_PARAM              = "Missing required parameters",
	EVTCFG_ERR_STR_MISSING_TIMEBOMB_TITLE	  = "Timebomb title is missing.",
    EVTCFG_ERR_STR_DUPLICATE_TITLE			  = "Name already exists",
    EVTCFG_ERR_STR_MISSING_TRIGGER			  = "At least one trigger should be specified for the event before it can be saved",
    EVTCFG_ERR_STR_INVALID_RELATION_PATH	  = "Relation path is invalid or empty",
    EVTCFG_ERR_STR_EXCEED_MAX_LEN_GENERIC     = "field length must be at most ",
    EVTCFG_ERR_STR_MISSING_PUBLISHER          = "Missing publisher definition",
    EVTCFG_ERR_STR_INVALID_NUM_ENTRY          = "Invalid entry for number field",
    EVTCFG_ERR_ONE_OF_TWO_CHECKBOXES          = "One of the two Event Option check boxes must be selected.",


    ERR_STR_MUST_SELECT_SOMETHING             = "For this operation to proceed, you must select an object.",
    ERR_STR_CLARIFY_OWNED                     = "It is not possible to remove a clarify-owned publisher from a clarify-owned event.",
    ERR_STR_CLARIFY_OWNED1                    = "Are you sure you want to remove the clarify owned publisher ",
    ERR_STR_CLARIFY_OWNED2                    = " from the clarify owned event ",
    DCEA_ERR_SAVE_OBJECT                      = "Please save the object before copying",
    DCEA_DUPLICATE_NAME                       = " already exists.  Please use a different name.",
    DCEA_ERR_USER_NOT_SPECIFIED               = "User not specified",
    DCEA_ERR_PASSWORD_NOT_SPECIFIED           = "Password not specified",
    DCEA_ERR_DBNAME_NOT_SPECIFIED             = "Database not specified",
    DCEA_ERR_SERVER_NOT_SPECIFIED             = "Database server not specified",
    DCEA_ERR_PORT_NOT_SPECIFIED               = "Database port not specified",
    DCEA_ERR_CBO_INIT                         = "Application initialization failed. Please check your input parameters",
    DCEA_ERR_INT_NEGATIVE_OR_TOO_LARGE        = "must be a non-negative 32 bit integer",
    DCEA_ERR_OR_LEAVE_EMPTY                   = " or must be left empty for default.",

    DCEA_ERR_ICON_FILE_MISSING                = "Cannot find application icon file ";

    public static final int UI_TITLE2FLDSHIFT       = 3;
    public static final int UI_FLD2NEXTTITLESHIFT   = 3;
    public static final int UI_BUTTON_SHIFT         = 5;

    // Label text
    public static final String LAB_TEXT_SELECT_PUBLISHER = "Please select the publishers for this event:";

    // debug switch to show debug information in the messages
    static boolean debug = true;

}
