/*
 * Holds the string keys and integer codes shared by the business activity processing code. The
 * keys include object type names passed to BO creation, field names read and written on result
 * rows, and keys for search conditions and message data. The integer codes cover status-choice
 * ranks and action codes. In the code shown, ActHistoryLB uses BG_ACTION as a BO type,
 * STATUS_VALUE, LAST_UPDATE and CREATE_DATE as row fields and condition keys, and the rank
 * constants to classify each action's status choice.
 */
package com.dalvatec.igwadmin.bap;

/**
 *
 * This class is the main repository for all constants used by Business Activity Processing. 
 */
public class BapConstants {
    /**
     * Passed as the object type to createGenericBO when ActHistoryLB loads the actions linked to
     * each history row.
     */
    public static final String  BG_ACTION                = "bg_action";
    public static final String RQST_INST                = "rqst_inst";
    public static final String BG_ACTION_VIEW                = "bg_action_view";
    public static final String  LOG                      = "da_pub_log";
    public static final String ACT_HISTORY_VIEW                = "act_history_view";
    public static final String ACTION_LOG_VIEW                = "act_log_view";
    public static final String SVC_RQST_ACT_VIEW                = "svc_rqst_activity_view";
    /**
     * ActHistoryLB names this type inside the relation string "bg_action2act_entry" rather than
     * through this constant.
     */
    public static final String ACT_ENTRY                = "act_entry";
    /**
     * These ranks are compared with the rank of an action's status_desc choice. ActHistoryLB
     * treats ranks 2, 3 and 4 as finished, 5 and 6 as stalled, and 0, 1, 7 or any other value as
     * still open, so renumbering one moves its status into another group.
     */
    public static final int STATUS_PENDING_RANK           = 0;
    public static final int STATUS_FUTURE_RANK           = 1;
    public static final int STATUS_COMPLETE_RANK           = 2;
    public static final int STATUS_MAN_COMPLETED_RANK      = 3;
    public static final int STATUS_CANCELED_RAMK          = 4;
    public static final int STATUS_SUSPEND_RANK           = 5;
    public static final int STATUS_FAILED_RANK            = 6;
    public static final int STATUS_PM_SUSPEND_RANK        = 7;
    public static final String BUTTON_STS_CDO                          = "buttonStsCdo";
    public static final String ABORT_DISABLED                          = "abort_disabled";
    public static final String RETRY_DISABLED                          = "retry_disabled";
    public static final String SUSPEND_DISABLED                        = "suspend_disabled";
    public static final String FIRST_FAILED_INDEX                      = "firstFailedIndex";
    public static final String ACTIONS_CDO                             = "ACTIONS";
    public static final String ACTION_CDO_COL                          = "actionCdoCol";
    public static final String OBJID                                   = "objid";
    public static final String ACT_CODE                                = "act_code";
    public static final String ACT_NAME                                = "act_name";
    public static final String ACTIVITY_ID                             = "activity_id";
    public static final String ROUTING_ID                              = "routing_id";
    public static final String EVENT_NAME                              = "evt_name";
    public static final String SERVICE_NAME                            = "service_name";
    public static final String DEPENDENT_ID                            = "dependent_id";
    public static final String STATUS_CODE                             = "status_code";
    /**
     * Plays two roles in ActHistoryLB: it is the key of a search condition that is taken out of
     * the query and applied in memory. It is also the field overwritten with the derived UI code,
     * stored as a string such as "-1" or "3".
     */
    public static final String STATUS_VALUE                            = "status_value";
    public static final String SUBMIT_COUNT                            = "submit_count";
    /**
     * Plays the same two roles in ActHistoryLB: the key of the removed date conditions, and the
     * field overwritten with the latest action update time. For rows with no actions it is
     * overwritten with the row's create_time instead.
     */
    public static final String LAST_UPDATE                             = "update_time";
    public static final String LOG_DATA                                = "log_data";
    public static final String PROC_INST                               = "proc_inst_id";
    public static final String CREATE_DATE                             = "create_time";
    public static final String ACTION_TYPE                             = "action_type";
    public static final String DEP_TYPE                                = "dependency_type";
    public static final String EFFECTIVE_TIME                          = "effective_time";
    public static final String RETRY_AFTER                             = "retry_after_time";
    public static final String LOGIN_NAME                              = "login_name";
    public static final String ADDNL_INFO                              = "addnl_info";
    public static final String GROUP_INST_ID                           = "group_inst_id";
    public static final String ORIG_FROM_PM                            = "orig_from_pm";
    public static final String  FOCUS_TYPE                             = "focus_type";
    public static final String  FOCUS_ID                               = "focus_objid";
    public static final String  ACTION_ID                              = "action_objid";
    public static final String  LOG_TYPE                               = "msg_type";
    public static final String  SOURCE_NAME                            = "msg_source";
    public static final String  CLASS_NAME                             = "msg_class";
    public static final String  MESSAGE                                = "msg_desc";
    public static final String  LOG_ADD_INFO                           = "msg_addnl_info";
    public static final String  RESPONSE_TIME                          = "response_time";
    /**
     * Has the same "x2y" form as the bg_action2act_entry relation string that ActHistoryLB passes
     * to setFilterRelated.
     */
    public static final String LOG2BG_ACTION = "da_pub_log2bg_action";
    public static final String  RQST_SERVICE_NAME                   = "rqst_service_name";
    public static final String  RQST_STATUS                         = "rqst_status";
    public static final String  RQST_START_TIME                     = "rqst_start_time";
    public static final String  RQST_DESC                         = "rqst_desc";
    public static final String  INTERNAL_STATUS                            = "internal_status";
    public static final String  FUNCTIONAL_STATUS                            = "functional_status";
    public static final String  CHANGE_TYPE                            = "change_type";
    /**
     * The action codes are distinct consecutive ints from 1 to 6, so each can serve as its own
     * switch case without clashing with another.
     */
    public static final int AC_RETRY_SELECTED                           = 1;
    public static final int AC_RETRY_ALL                                = 2;
    public static final int AC_MARK_COMPLETED                           = 3;
    public static final int AC_MARK_CANCELED                            = 4;
    public static final int AC_SUSPEND                                  = 5;
    public static final int AC_EXECUTE                                  = 6;
    public static final String BLOCK_ACTIVITY                           = "BLOCK_ACTIVITY";
    public static final String ACTIVITY_HISTORY                          = "ACTIVITY_HISTORY";
    public static final String SEARCH_ACTIVITY                           = "SEARCH_ACTIVITY";
    public static final String BLOCKED                             = "blocked";
    public static final String RADIO_FIELD                         = "radio_objid";
    /**
     * Differs from LOG_TYPE, whose value is "msg_type", so the two keys address different fields.
     */
    public static final String MSG_TYPE                            = "msg_type_id";
     /**
      * Message types are kept as digit strings "0" to "4", so they must be compared with equals
      * against stored text, not as numbers.
      */
     public static final String MSG_TYPE_INFO                       = "0";
    public static final String MSG_TYPE_ERROR                      = "1";
    public static final String MSG_TYPE_WARNING                    = "2";
    public static final String MSG_TYPE_PROGRESS                   = "3";
    public static final String MSG_TYPE_SUMMARY                    = "4";
    /**
     * These values repeat "1" and "2" from MSG_TYPE_ERROR and MSG_TYPE_WARNING, so a value alone
     * does not tell which set it came from.
     */
    public static final String ACTIVITY_DETAILS                    = "1";
    public static final String SRV_RQST_ACTIVITY_DETAILS           = "2";
    
    public static final String LOG_CDO = "LOG_CDO";
    public static final String LOG_PARAMETERS_CDO = "logParametersCdo";
    public static final String DBOBJECT_NAME = "dbobject_name";
    /**
     * Not interchangeable with LOG_TYPE: this key is "log_type", while LOG_TYPE is "msg_type".
     */
    public static final String LOG_TYPE_ATTR  = "log_type";
    public static final String DEFAULT_VALUE = "";
    
}
