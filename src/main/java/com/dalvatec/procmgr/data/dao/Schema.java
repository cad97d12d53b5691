/*
 * Defines a fixed set of lowercase name strings as public static final constants, with no methods,
 * no mutable state and no required order of use. The outer class lists 38 top-level names, 11 of
 * them ending in _view. Its 37 nested classes list further names, and most of these classes are
 * named after one top-level constant, such as Process after PROCESS or GroupInst after GROUP_INST.
 * In most nested classes a first block holds plain names and a second block holds names that join
 * two words around a '2', such as process2func_group. The classes ending in View mostly repeat
 * names from other nested classes behind a prefix, so one base word can recur in several classes.
 */
package com.dalvatec.procmgr.data.dao;

/**
 * Every constant here is static, final and set from a string literal, which makes it a
 * compile-time constant. The Java compiler therefore copies its text into each class that reads
 * it, so after a value changes, every class that uses it must be recompiled or it keeps the old
 * text. Equal literals are interned, so Process.OBJID and FuncGroup.OBJID are the same String
 * instance, and these constants can serve as switch case labels.
 */
public class Schema
{
  /**
   * These four _view values share the procdef_ prefix. By spelling they pair with the nested
   * classes ProcdefView, ProcdefNodeView, ProcdefActionView and ProcdefCdomapView, which hold the
   * names that go with each.
   */
  public static final String PROCDEF_VIEW           = "procdef_view";
  public static final String PROCDEF_NODE_VIEW      = "procdef_node_view";
  public static final String PROCDEF_ACTION_VIEW    = "procdef_action_view";
  public static final String PROCDEF_CDOMAP_VIEW    = "procdef_cdomap_view";

  /**
   * The three procinst_ _view values pair by spelling with ProcinstGroupView, ProcinstActionView
   * and ProcinstParamView. Those classes repeat names from GroupInst, RqstInst and FldInst behind
   * group_inst_, rqst_inst_ and fld_inst_ prefixes.
   */
  public static final String PROCINST_GROUP_VIEW    = "procinst_group_view";
  public static final String PROCINST_ACTION_VIEW   = "procinst_action_view";
  public static final String PROCINST_PARAM_VIEW    = "procinst_param_view";

  /**
   * Of the four forecast _view values, only proc_fc_item_view keeps the proc_ prefix. The other
   * three start with fc_ and pair with FcGroupView, FcRqstView and FcSubprocView, whose names
   * overlap heavily with each other.
   */
  public static final String PROC_FC_ITEM_VIEW      = "proc_fc_item_view";
  public static final String FC_GROUP_VIEW          = "fc_group_view";
  public static final String FC_RQST_VIEW           = "fc_rqst_view";
  public static final String FC_SUBPROC_VIEW        = "fc_subproc_view";

  /**
   * These five values also appear as the tails of joined names elsewhere; for example
   * FuncGroup.FUNC_GROUP2PROCESS ends in "process" and Function.FUNCTION2SVC_RQST ends in
   * "svc_rqst". Each joined name is its own literal, so editing a value here leaves those strings
   * unchanged.
   */
  public static final String PROCESS                = "process";
  public static final String FUNC_GROUP             = "func_group";
  public static final String FUNCTION               = "function";
  public static final String SVC_RQST               = "svc_rqst";
  public static final String SVC_FLD                = "svc_fld";

  /**
   * Each of the five nested classes ProcInst, GroupInst, RqstInst, FldInst and RqstPending begins
   * with OBJID = "objid" and lists the names that go with one of these values.
   */
  public static final String PROC_INST              = "proc_inst";
  public static final String GROUP_INST             = "group_inst";
  public static final String RQST_INST              = "rqst_inst";
  public static final String FLD_INST               = "fld_inst";
  public static final String RQST_PENDING           = "rqst_pending";

  /**
   * CDO_CONTEXT and CONTEXT_INST pair with the nested classes CdoContext and ContextInst. The text
   * cdo_context_map also appears in ProcdefCdomapView.CDO_CONTEXT_MAP_OBJID,
   * Function.FUNCTION2CDO_CONTEXT_MAP and the two CdoContext names that end in 2cdo_context_map.
   */
  public static final String SHOWPAGE               = "showpage";
  public static final String CDO_CONTEXT            = "cdo_context";
  public static final String CDO_CONTEXT_MAP        = "cdo_context_map";
  public static final String CONTEXT_INST           = "context_inst";

  /**
   * ProcForecast, ProcFcItem and ProcFcData hold the names for these three values. ProcForecast's
   * second block spells joined names ending in proc_fc_item and proc_fc_data.
   */
  public static final String PROC_FORECAST          = "proc_forecast";
  public static final String PROC_FC_ITEM           = "proc_fc_item";
  public static final String PROC_FC_DATA           = "proc_fc_data";

  /**
   * Both pair with the small nested classes ProcPoller and PmAdmin. Neither class has a second
   * block of joined names.
   */
  public static final String PROC_POLLER            = "proc_poller";
  public static final String PM_ADMIN               = "pm_admin";

  /**
   * These four pair with ConfigItm, ActEntry, Participant and GenAlst. Of the four classes, only
   * ConfigItm and ActEntry list an OBJID.
   */
  public static final String CONFIG_ITM             = "config_itm";
  public static final String ACT_ENTRY              = "act_entry";
  public static final String PARTICIPANT            = "participant";
  public static final String GEN_ALST               = "gen_alst";

  /**
   * These pair with TimeBomb, ComTmplte, TmTaskGrp and TmTaskDef. TimeBomb's TRCKR_INFO2COM_TMPLTE
   * ends in this block's com_tmplte value.
   */
  public static final String TIME_BOMB              = "time_bomb";
  public static final String COM_TMPLTE             = "com_tmplte";
  public static final String TM_TASK_GRP            = "tm_task_grp";
  public static final String TM_TASK_DEF            = "tm_task_def";


  /**
   * Holds the names for PROCESS: 19 plain names followed by five joined ones. ProcdefView and
   * ProcdefNodeView repeat 13 of the plain names behind a process_ prefix; for example BIZCAL_PATH
   * "bizcal_path" appears there as "process_bizcal_path". Adding a plain name here adds no
   * prefixed copy in those views.
   */
  public static class Process
  {
    /**
     * The value "objid" is shared by the OBJID constants of 26 other nested classes. A text search
     * for the value finds all of them, so search for the qualified constant to find uses of this
     * one.
     */
    public static final String OBJID                   = "objid";
    public static final String ID                      = "id";
    public static final String DESCRIPTION             = "description";
    public static final String DURATION                = "duration";
    public static final String REVISION                = "revision";
    public static final String VERSION                 = "version";
    public static final String STATUS                  = "status";
    public static final String FOCUS_OBJECT            = "focus_object";
    /**
     * Only BIZCAL_PATH has a process_-prefixed copy in the procdef views; bizcal_rev_path does
     * not.
     */
    public static final String BIZCAL_PATH             = "bizcal_path";
    public static final String BIZCAL_REV_PATH         = "bizcal_rev_path";
    public static final String OWNER_PATH              = "owner_path";
    public static final String FORECASTING             = "forecasting";
    public static final String CREATION_TIME           = "creation_time";
    public static final String LAST_MOD_TIME           = "last_mod_time";
    public static final String CATEGORY                = "category";
    public static final String TYPE                    = "type";
    public static final String EXEC_DOMAIN             = "exec_domain";
    public static final String IS_TRANSIENT            = "is_transient";
    public static final String IS_SYNCHRONOUS          = "is_synchronous";

    /**
     * Joined names of the form a2b. PROCESS2FUNC_GROUP is mirrored by
     * FuncGroup.FUNC_GROUP2PROCESS, and PROCESS2FUNCTION by Function.FUNCTION2PROCESS, so each
     * pair is spelled once from each side.
     */
    public static final String PROCESS2FUNC_GROUP      = "process2func_group";
    /**
     * Follows the same inst2 pattern as FuncGroup.INST2GROUP_INST, svc_rqst.INST2RQST_INST and
     * svc_fld.INST2FLD_INST. Each of these has a reverse spelling in the matching instance class,
     * here ProcInst.PROC_INST2PROCESS.
     */
    public static final String INST2PROC_INST          = "inst2proc_inst";
    public static final String PROCESS2FUNCTION        = "process2function";
    public static final String AUTHOR2USER             = "author2user";
    public static final String PROCESS2PROC_DIAG       = "process2proc_diag";
  };

  /**
   * Holds the names for FUNC_GROUP. ProcdefNodeView repeats 15 of its 16 plain names behind a
   * group_ prefix, all except seq_key_expr. ProcdefView repeats 13 of them; it leaves out
   * iter_rev_path and iterated_item.
   */
  public static class FuncGroup
  {
    public static final String OBJID                   = "objid";
    public static final String ID                      = "id";
    public static final String TYPE                    = "type";
    public static final String ITER                    = "iter";
    public static final String ITER_PATH               = "iter_path";
    public static final String ITER_FOCUS              = "iter_focus";
    /**
     * The iter_ and cond_ names appear as group_iter_* and group_cond_* in both procdef views.
     * FcGroupView and FcSubprocView carry iter_expected without any prefix.
     */
    public static final String ITER_ORDER              = "iter_order";
    public static final String COND_PATH               = "cond_path";
    public static final String COND_FOCUS              = "cond_focus";
    public static final String ITER_EXPECTED           = "iter_expected";
    public static final String IS_MILESTONE            = "is_milestone";
    public static final String EXEC_TYPE               = "exec_type";
    public static final String CHECKPOINT_MODE         = "checkpoint_mode";
    public static final String ITER_REV_PATH           = "iter_rev_path";
    public static final String ITERATED_ITEM           = "iterated_item";
    /**
     * The only plain FuncGroup name with no group_-prefixed copy in ProcdefNodeView. GroupInst
     * separately lists seq_key and seq_id.
     */
    public static final String SEQ_KEY_EXPR            = "seq_key_expr";

    /**
     * The names CONTAINS2FUNCTION and FUNC_GROUP2FUNCTION both end in function, while Function
     * lists BELONGS2FUNC_GROUP and FUNCTION2FUNC_GROUP, both ending in func_group. So two distinct
     * joined spellings link the same pair of words; pick by the exact constant, not by its ends.
     */
    public static final String FUNC_GROUP2PROCESS      = "func_group2process";
    public static final String CONTAINS2FUNCTION       = "contains2function";
    public static final String FUNC_GROUP2FUNCTION     = "func_group2function";
    public static final String INST2GROUP_INST         = "inst2group_inst";
    public static final String FUNC_GROUP2PROC_FC_ITEM = "func_group2proc_fc_item";
    public static final String FUNC_GROUP2CDO_CONTEXT  = "func_group2cdo_context";
  }

  /**
   * Holds the names for FUNCTION: 27 plain names and seven joined ones. ProcdefNodeView repeats 16
   * of the plain names behind a function_ prefix; for example GOTO_COND_SEQNO "goto_cond_seqno"
   * becomes "function_goto_cond_seqno".
   */
  public static class Function
  {
    public static final String OBJID                   = "objid";
    /**
     * The value "dev" also appears in svc_rqst and svc_fld. None of the view classes here repeats
     * it.
     */
    public static final String DEV                     = "dev";
    public static final String SEQNO                   = "seqno";
    public static final String FUNC_TYPE               = "func_type";
    public static final String VALUE                   = "value";
    public static final String VAL_TYPE                = "val_type";
    public static final String VAL_FOCUS               = "val_focus";
    /**
     * COND_EXPECTED "cond_expected" appears without a prefix in FcGroupView, FcRqstView and
     * FcSubprocView. The procdef views use "function_cond_expected".
     */
    public static final String COND_TYPE               = "cond_type";
    public static final String COND_OPERATOR           = "cond_operator";
    public static final String COND_EXPECTED           = "cond_expected";
    public static final String VAL_REV_PATH            = "val_rev_path";
    public static final String VAL_TARGET_NAME         = "val_target_name";
    public static final String VAL_TARGET_ID           = "val_target_id";
    public static final String VAL_ATTRIB_NAME         = "val_attrib_name";
    public static final String VAL_FILTER_LIST         = "val_filter_list";
    public static final String VAL_SQLFROM             = "val_sqlfrom";
    public static final String VAL_SQLWHERE            = "val_sqlwhere";
    public static final String VAL_ATTRIB_TYPE         = "val_attrib_type";
    public static final String VAL_IS_FLEXIBLE         = "val_is_flexible";
    public static final String FOCUS_OBJECT            = "focus_object";
    public static final String FLAGS                   = "flags";
    public static final String REFORECAST              = "reforecast";
    /**
     * ProcinstGroupView and ProcinstActionView carry function_goto_seqno next to function_seqno.
     * These are the only function_ names those two views share with this class apart from
     * function_objid.
     */
    public static final String GOTO_SEQNO              = "goto_seqno";
    public static final String GOTO_COND               = "goto_cond";
    public static final String GOTO_COND_SEQNO         = "goto_cond_seqno";
    public static final String IS_CHECKPOINT           = "is_checkpoint";
    public static final String EXEC_LOC                = "exec_loc";

    /**
     * BELONGS2FUNC_GROUP pairs by spelling with FuncGroup.CONTAINS2FUNCTION. FUNCTION2SVC_RQST
     * pairs with svc_rqst.SVC_RQST2FUNCTION, and FUNCTION2RQST_INST with RqstInst.RQST2FUNCTION.
     */
    public static final String BELONGS2FUNC_GROUP      = "belongs2func_group";
    public static final String FUNCTION2FUNC_GROUP     = "function2func_group";
    public static final String FUNCTION2SVC_RQST       = "function2svc_rqst";
    public static final String FUNCTION2PROCESS        = "function2process";
    public static final String FUNCTION2GROUP_INST     = "function2group_inst";
    public static final String FUNCTION2RQST_INST      = "function2rqst_inst";
    public static final String FUNCTION2CDO_CONTEXT_MAP= "function2cdo_context_map";
  }

  /**
   * Named in lowercase like its value. ProcdefNodeView repeats 12 of its 14 plain names behind an
   * action_ prefix, all except dev and description. That prefix is why ACTION_SPEC "action_spec"
   * appears there as "action_action_spec".
   */
  public static class svc_rqst
  {
    public static final String OBJID                   = "objid";
    public static final String DEV                     = "dev";
    public static final String ID                      = "id";
    public static final String DESCRIPTION             = "description";
    public static final String TYPE                    = "type";
    public static final String SVC_NAME                = "svc_name";
    /**
     * The value "duration" is shared with Process, ProcInst, RqstInst and FcRqstView. Only
     * ProcdefNodeView separates the definition-side ones, as process_duration and action_duration.
     */
    public static final String DURATION                = "duration";
    public static final String MAX_RETRIES             = "max_retries";
    public static final String RETRY_INTERVAL          = "retry_interval";
    public static final String CB_EXESUB               = "cb_exesub";
    public static final String SUB_SERVICE             = "sub_service";
    public static final String SUB_FIELD               = "sub_field";
    public static final String USE_ELAPSED             = "use_elapsed";
    public static final String ACTION_SPEC             = "action_spec";

    /**
     * Each of these three has a reverse spelling elsewhere: Function.FUNCTION2SVC_RQST,
     * svc_fld.FLD2SVC_RQST and RqstInst.RQST_INST2SVC_RQST.
     */
    public static final String SVC_RQST2FUNCTION       = "svc_rqst2function";
    public static final String RQST2SVC_FLD            = "rqst2svc_fld";
    public static final String INST2RQST_INST          = "inst2rqst_inst";

    /**
     * The tail rqst_def matches no top-level value in this class; svc_fld.SVC_FLD2FLD_DEF follows
     * the same form. SVC_RQST2PROC_FC_ITEM and SVC_RQST2SHOWPAGE are mirrored by
     * ProcFcItem.FC_ITEM2SVC_RQST and Showpage.SHOWPAGE2SVC_RQST.
     */
    public static final String SVC_RQST2RQST_DEF       = "svc_rqst2rqst_def";
    public static final String SVC_RQST2PROC_FC_ITEM   = "svc_rqst2proc_fc_item";
    public static final String SVC_RQST2ACTION         = "svc_rqst2action";
    public static final String SVC_RQST2SHOWPAGE       = "svc_rqst2showpage";
  }

  /**
   * Holds the names for SVC_FLD. ProcdefActionView repeats six of them behind a param_ prefix:
   * fld_name, path, type, field_flags, focus and depends_on. For example FIELD_FLAGS "field_flags"
   * becomes "param_field_flags".
   */
  public static class svc_fld
  {
    public static final String OBJID                   = "objid";
    public static final String DEV                     = "dev";
    public static final String FLD_NAME                = "fld_name";
    public static final String PATH                    = "path";
    public static final String TYPE                    = "type";
    public static final String FIELD_FLAGS             = "field_flags";
    public static final String FOCUS                   = "focus";
    public static final String DEPENDS_ON              = "depends_on";
    public static final String OBJECT_PATH             = "object_path";

    public static final String FLD2SVC_RQST            = "fld2svc_rqst";
    public static final String INST2FLD_INST           = "inst2fld_inst";
    public static final String SVC_FLD2FLD_DEF         = "svc_fld2fld_def";
  }

  /**
   * Holds the names for PROC_INST. ProcinstActionView carries only proc_inst_objid and
   * proc_inst_status from it, and ProcinstGroupView and ProcinstParamView carry only
   * proc_inst_objid.
   */
  public static class ProcInst
  {
    public static final String OBJID                   = "objid";
    public static final String START_TIME              = "start_time";
    public static final String END_TIME                = "end_time";
    public static final String STATUS                  = "status";
    public static final String ERR_CODE                = "err_code";
    public static final String ERR_MESS                = "err_mess";
    /**
     * The pair focus_type and focus_lowid also appears in GroupInst, RqstInst, RqstPending and
     * TimeBomb; Participant lists only focus_type. Because the values are identical across
     * classes, the class qualifier is the only thing that tells the uses apart.
     */
    public static final String FOCUS_TYPE              = "focus_type";
    public static final String FOCUS_LOWID             = "focus_lowid";
    public static final String ARCH_IND                = "arch_ind";
    public static final String DURATION                = "duration";
    public static final String SYSTEM_SUSPEND          = "system_suspend";
    public static final String EXEC_TAG                = "exec_tag";
    public static final String JMS_RESOURCE            = "jms_resource";
    public static final String JMS_PRIORITY            = "jms_priority";

    /**
     * These joined names have reverse spellings elsewhere. GroupInst has GROUP2PROC_INST and
     * ALL_GROUP_INST2PROC_INST, RqstInst has RQST_INST2PROC_INST, ContextInst has
     * CONTEXT_INST2PROC_INST, and ProcForecast has FC2PROC_INST.
     */
    public static final String PROC_INST2PROCESS       = "proc_inst2process";
    public static final String PROC2GROUP_INST         = "proc2group_inst";
    public static final String PROC_INST2RQST_INST     = "proc_inst2rqst_inst";
    public static final String PROC_INST2BIZ_CAL_HDR   = "proc_inst2biz_cal_hdr";
    public static final String PROC_INST_OWNER2USER    = "proc_inst_owner2user";
    public static final String PROC_INST2PROC_FORECAST = "proc_inst2proc_forecast";
    public static final String PROC_INST2ALL_GROUP_INST= "proc_inst2all_group_inst";
    public static final String PROC_INST2CONTEXT_INST  = "proc_inst2context_inst";
  }

  /**
   * Holds the largest first block, 31 plain names. ProcinstGroupView repeats most of them behind a
   * group_inst_ prefix and carries the three client names without a prefix.
   */
  public static class GroupInst
  {
    public static final String OBJID                   = "objid";
    /**
     * STATUS, STATUS_CODE and ERROR_STATUS are three separate names. RqstInst has status and
     * error_status but no status_code, so code shared between the two classes cannot rely on
     * status_code.
     */
    public static final String STATUS                  = "status";
    public static final String ERR_CODE                = "err_code";
    public static final String ERR_MESS                = "err_mess";
    public static final String SEQNO                   = "seqno";
    public static final String NO_FUNCTIONS            = "no_functions";
    public static final String COND_VAL                = "cond_val";
    public static final String FOCUS_TYPE              = "focus_type";
    public static final String FOCUS_LOWID             = "focus_lowid";
    public static final String STATUS_CODE             = "status_code";
    public static final String ITER_SEQNO              = "iter_seqno";
    public static final String START_TIME              = "start_time";
    public static final String END_TIME                = "end_time";
    public static final String FOCUS_OBJECT            = "focus_object";
    public static final String ITER_INSTANCE_COUNT     = "iter_instance_count";
    public static final String ERROR_STATUS            = "error_status";
    public static final String ERR_TYPE                = "err_type";
    public static final String ERR_INFO                = "err_info";
    /**
     * RqstInst also lists resume_focus_type and resume_focus_lowid. Their prefixed copies are
     * group_inst_resume_* and rqst_inst_resume_* in the two procinst views.
     */
    public static final String RESUME_FOCUS_TYPE       = "resume_focus_type";
    public static final String RESUME_FOCUS_LOWID      = "resume_focus_lowid";
    public static final String ID                      = "id";
    public static final String STEP_SEQNO              = "step_seqno";
    public static final String STALL_CHECK_TIME        = "stall_check_time";
    /**
     * ProcinstGroupView repeats these three with the same values and no group_inst_ prefix.
     */
    public static final String LAST_CLIENT_RQST_TIME   = "last_client_rqst_time";
    public static final String CLIENT_ID               = "client_id";
    public static final String CLIENT_SESSION_ID       = "client_session_id";
    public static final String IS_DETACHED             = "is_detached";
    public static final String IS_FOREGROUND_COMPLETE  = "is_foreground_complete";
    public static final String NUM_DETACHED            = "num_detached";
    /**
     * No view class in this file repeats seq_key or seq_id, in either plain or prefixed form.
     */
    public static final String SEQ_KEY                 = "seq_key";
    public static final String SEQ_ID                  = "seq_id";

    /**
     * CHILD2GROUP_INST, PARENT2GROUP_INST and TOPMOST_FOREGROUND2GROUP_INST all end in group_inst,
     * this class's own top-level value. ProcinstGroupView carries the related
     * parent_group_inst_objid and topfg_group_inst_objid.
     */
    public static final String GROUP2FUNC_GROUP        = "group2func_group";
    public static final String GROUP2PROC_INST         = "group2proc_inst";
    public static final String CHILD2GROUP_INST        = "child2group_inst";
    public static final String PARENT2GROUP_INST       = "parent2group_inst";
    public static final String GROUP2RQST_INST         = "group2rqst_inst";
    public static final String GROUP2FUNCTION          = "group2function";
    public static final String GROUP_INST2PROC_FC_ITEM = "group_inst2proc_fc_item";
    public static final String GROUP_INST2CONTEXT_INST = "group_inst2context_inst";
    public static final String ALL_GROUP_INST2PROC_INST= "all_group_inst2proc_inst";
    public static final String CONTEXT_OWNER2GROUP_INST= "context_owner2group_inst";
    public static final String TOPMOST_FOREGROUND2GROUP_INST = "topmost_foreground2group_inst";
  }

  /**
   * Holds the names for RQST_INST. Each of its 22 plain names appears in ProcinstActionView behind
   * a rqst_inst_ prefix; for example ASYNC_PENDING_COUNT "async_pending_count" becomes
   * "rqst_inst_async_pending_count". A name added here needs its own entry there as well.
   */
  public static class RqstInst
  {
    public static final String OBJID                   = "objid";
    public static final String START_TIME              = "start_time";
    public static final String END_TIME                = "end_time";
    public static final String STATUS                  = "status";
    public static final String FOCUS_TYPE              = "focus_type";
    public static final String FOCUS_LOWID             = "focus_lowid";
    public static final String RETRY_COUNT             = "retry_count";
    public static final String ERR_CODE                = "err_code";
    public static final String ERR_MESS                = "err_mess";
    public static final String BUSY                    = "busy";
    public static final String FOCUS_OBJECT            = "focus_object";
    public static final String ERROR_STATUS            = "error_status";
    public static final String ERR_TYPE                = "err_type";
    public static final String ERR_INFO                = "err_info";
    public static final String RESUME_FOCUS_TYPE       = "resume_focus_type";
    public static final String RESUME_FOCUS_LOWID      = "resume_focus_lowid";
    public static final String INTERFACE_ERR_CODE      = "interface_err_code";
    public static final String ID                      = "id";
    public static final String DURATION                = "duration";
    public static final String STEP_SEQNO              = "step_seqno";
    public static final String ASYNC_PENDING_COUNT     = "async_pending_count";
    public static final String DEPENDS_COUNT           = "depends_count";

    /**
     * RQST2RQST_PENDING pairs with RqstPending.PENDING2RQST_INST, RQST_INST2FLD_INST with
     * FldInst.FLD2RQST_INST, and RQST_INST2GROUP_INST with GroupInst.GROUP2RQST_INST. RQST2QUEUE
     * ends in a word that no top-level constant spells.
     */
    public static final String RQST_INST2SVC_RQST      = "rqst_inst2svc_rqst";
    public static final String RQST_INST2GROUP_INST    = "rqst_inst2group_inst";
    public static final String RQST_INST2FLD_INST      = "rqst_inst2fld_inst";
    public static final String RQST2RQST_PENDING       = "rqst2rqst_pending";
    public static final String RQST2FUNCTION           = "rqst2function";
    public static final String RQST2QUEUE              = "rqst2queue";
    public static final String RQST_INST2PROC_INST     = "rqst_inst2proc_inst";
    public static final String RQST_INST2PROC_FC_ITEM  = "rqst_inst2proc_fc_item";
  }

  /**
   * Holds the names for FLD_INST. All six plain names reappear in ProcinstParamView behind a
   * fld_inst_ prefix; for example FLEX_OWNER_OBJID becomes "fld_inst_flex_owner_objid".
   */
  public static class FldInst
  {
    public static final String OBJID                   = "objid";
    public static final String FLD_NAME                = "fld_name";
    public static final String VALUE                   = "value";
    public static final String IS_PENDING              = "is_pending";
    public static final String FLEX_OWNER_OBJID        = "flex_owner_objid";
    public static final String TYPE                    = "type";

    public static final String FLD2SVC_FLD             = "fld2svc_fld";
    public static final String FLD2RQST_INST           = "fld2rqst_inst";
  }

  /**
   * Holds the names for RQST_PENDING. PATH and VALUE share their values with svc_fld.PATH and
   * FldInst.VALUE, so the class qualifier is what separates them.
   */
  public static class RqstPending
  {
    public static final String OBJID                   = "objid";
    public static final String START_TIME              = "start_time";
    public static final String IS_ACTIVATION           = "is_activation";
    public static final String FOCUS_TYPE              = "focus_type";
    public static final String FOCUS_LOWID             = "focus_lowid";
    public static final String PATH                    = "path";
    public static final String VALUE                   = "value";
    public static final String DIVIDER                 = "divider";

    public static final String PENDING2RQST_INST        = "pending2rqst_inst";
    /**
     * The only value in this file with uppercase letters, so any step that lowercases names would
     * change it.
     */
    public static final String PENDING2N_ATTRIBUTEVALUE = "pending2N_AttributeValue";
  }

  /**
   * Holds the names for CDO_CONTEXT. SHOW_CONTEXT2SHOWPAGE and PROCEED_CONTEXT2SHOWPAGE are
   * mirrored by Showpage.SHOW2CDO_CONTEXT and Showpage.PROCEED2CDO_CONTEXT. The two map names use
   * the prefixes from_ and to_, while ProcdefCdomapView uses source_ and target_.
   */
  public static class CdoContext
  {
    public static final String OBJID                    = "objid";
    public static final String NAME                     = "name";
    public static final String DESCRIPTION              = "description";
    public static final String CDO_TYPE                 = "cdo_type";
    public static final String DB_TYPE                  = "db_type";
    public static final String CALL_TYPE                = "call_type";
    public static final String PRIMITIVE                = "primitive";

    public static final String CDO_CONTEXT2FUNC_GROUP   = "cdo_context2func_group";
    public static final String CDO_CONTEXT2ACTION       = "cdo_context2action";
    public static final String SHOW_CONTEXT2SHOWPAGE    = "show_context2showpage";
    public static final String PROCEED_CONTEXT2SHOWPAGE = "proceed_context2showpage";
    public static final String FROM_CONTEXT2CDO_CONTEXT_MAP = "from_context2cdo_context_map";
    public static final String TO_CONTEXT2CDO_CONTEXT_MAP   = "to_context2cdo_context_map";
  }

  /**
   * Holds the names for SHOWPAGE. ProcdefActionView carries showpage_objid, and ProcdefNodeView
   * carries action_showpage_type.
   */
  public static class Showpage
  {
    public static final String OBJID           = "objid";
    public static final String NAME            = "name";
    public static final String WB_NAME         = "wb_name";

    public static final String SHOW2CDO_CONTEXT          = "show2cdo_context";
    public static final String PROCEED2CDO_CONTEXT       = "proceed2cdo_context";
    public static final String SHOWPAGE2SVC_RQST = "showpage2svc_rqst";
  }

  /**
   * Every value in this class also appears in ProcdefNodeView, which adds function_ and action_
   * names and four more group_ names. The 13 group_ names come from FuncGroup's plain names.
   */
  public static class ProcdefView
  {
    public static final String PROCESS_OBJID            = "process_objid";
    public static final String PROCESS_ID               = "process_id";
    public static final String PROCESS_DURATION         = "process_duration";
    public static final String PROCESS_STATUS           = "process_status";
    public static final String PROCESS_REVISION         = "process_revision";
    public static final String PROCESS_VERSION          = "process_version";
    public static final String PROCESS_FOCUS_OBJECT     = "process_focus_object";
    public static final String PROCESS_BIZCAL_PATH      = "process_bizcal_path";
    public static final String PROCESS_OWNER_PATH       = "process_owner_path";
    public static final String PROCESS_FORECASTING      = "process_forecasting";
    public static final String PROCESS_IS_TRANSIENT     = "process_is_transient";
    /**
     * The one process_ name here with no plain counterpart in Process. ProcdefNodeView also
     * carries it.
     */
    public static final String PROCESS_TLIST            = "process_tlist";
    public static final String PROCESS_EXEC_DOMAIN      = "process_exec_domain";
    public static final String PROCESS_IS_SYNCHRONOUS   = "process_is_synchronous";

    public static final String GROUP_OBJID              = "group_objid";
    public static final String GROUP_ID                 = "group_id";
    public static final String GROUP_TYPE               = "group_type";
    public static final String GROUP_ITER               = "group_iter";
    public static final String GROUP_ITER_PATH          = "group_iter_path";
    public static final String GROUP_ITER_FOCUS         = "group_iter_focus";
    public static final String GROUP_ITER_ORDER         = "group_iter_order";
    public static final String GROUP_COND_PATH          = "group_cond_path";
    public static final String GROUP_COND_FOCUS         = "group_cond_focus";
    public static final String GROUP_ITER_EXPECTED      = "group_iter_expected";
    public static final String GROUP_IS_MILESTONE       = "group_is_milestone";
    public static final String GROUP_EXEC_TYPE          = "group_exec_type";
    public static final String GROUP_CHECKPOINT_MODE    = "group_checkpoint_mode";
  }

  /**
   * Repeats all of ProcdefView's names and adds parent_group_objid, 16 function_ names, 15 action_
   * names and four more group_ names. Each prefixed name is the base name from Function, svc_rqst
   * or FuncGroup with the prefix in front.
   */
  public static class ProcdefNodeView
  {
    /**
     * The value parent_group_objid also appears in FcGroupView, FcRqstView and FcSubprocView.
     */
    public static final String PARENT_GROUP_OBJID       = "parent_group_objid";

    public static final String FUNCTION_OBJID           = "function_objid";
    public static final String FUNCTION_SEQNO           = "function_seqno";
    public static final String FUNCTION_FUNC_TYPE       = "function_func_type";
    public static final String FUNCTION_VALUE           = "function_value";
    public static final String FUNCTION_VAL_TYPE        = "function_val_type";
    public static final String FUNCTION_VAL_FOCUS       = "function_val_focus";
    public static final String FUNCTION_COND_TYPE       = "function_cond_type";
    public static final String FUNCTION_COND_OPERATOR   = "function_cond_operator";
    public static final String FUNCTION_COND_EXPECTED   = "function_cond_expected";
    public static final String FUNCTION_FOCUS_OBJECT    = "function_focus_object";
    public static final String FUNCTION_FLAGS           = "function_flags";
    public static final String FUNCTION_REFORECAST      = "function_reforecast";
    public static final String FUNCTION_GOTO_SEQNO      = "function_goto_seqno";
    public static final String FUNCTION_GOTO_COND       = "function_goto_cond";
    public static final String FUNCTION_GOTO_COND_SEQNO = "function_goto_cond_seqno";
    public static final String FUNCTION_IS_CHECKPOINT   = "function_is_checkpoint";

    public static final String ACTION_OBJID             = "action_objid";
    public static final String ACTION_ID                = "action_id";
    public static final String ACTION_TYPE              = "action_type";
    public static final String ACTION_SVC_NAME          = "action_svc_name";
    public static final String ACTION_DURATION          = "action_duration";
    public static final String ACTION_MAX_RETRIES       = "action_max_retries";
    public static final String ACTION_RETRY_INTERVAL    = "action_retry_interval";
    public static final String ACTION_CB_EXESUB         = "action_cb_exesub";
    public static final String ACTION_SUB_SERVICE       = "action_sub_service";
    public static final String ACTION_SUB_FIELD         = "action_sub_field";
    public static final String ACTION_USE_ELAPSED       = "action_use_elapsed";
    /**
     * The action_ prefix is added to svc_rqst.ACTION_SPEC "action_spec", which gives the doubled
     * word.
     */
    public static final String ACTION_ACTION_SPEC       = "action_action_spec";
    /**
     * These three action_ names have no plain counterpart in svc_rqst.
     */
    public static final String ACTION_IS_RERUNNABLE     = "action_is_rerunnable";
    public static final String ACTION_SHOWPAGE_TYPE     = "action_showpage_type";
    public static final String ACTION_CALLBACK_FLAGS    = "action_callback_flags";

    public static final String PROCESS_OBJID            = "process_objid";
    public static final String PROCESS_ID               = "process_id";
    public static final String PROCESS_DURATION         = "process_duration";
    public static final String PROCESS_STATUS           = "process_status";
    public static final String PROCESS_REVISION         = "process_revision";
    public static final String PROCESS_VERSION          = "process_version";
    public static final String PROCESS_FOCUS_OBJECT     = "process_focus_object";
    public static final String PROCESS_BIZCAL_PATH      = "process_bizcal_path";
    public static final String PROCESS_OWNER_PATH       = "process_owner_path";
    public static final String PROCESS_FORECASTING      = "process_forecasting";
    public static final String PROCESS_IS_TRANSIENT     = "process_is_transient";
    public static final String PROCESS_TLIST            = "process_tlist";
    public static final String PROCESS_EXEC_DOMAIN      = "process_exec_domain";
    public static final String PROCESS_IS_SYNCHRONOUS   = "process_is_synchronous";

    public static final String GROUP_OBJID              = "group_objid";
    public static final String GROUP_ID                 = "group_id";
    public static final String GROUP_TYPE               = "group_type";
    public static final String GROUP_ITER               = "group_iter";
    public static final String GROUP_ITER_PATH          = "group_iter_path";
    public static final String GROUP_ITER_FOCUS         = "group_iter_focus";
    public static final String GROUP_ITER_ORDER         = "group_iter_order";
    public static final String GROUP_COND_PATH          = "group_cond_path";
    public static final String GROUP_COND_FOCUS         = "group_cond_focus";
    public static final String GROUP_ITER_EXPECTED      = "group_iter_expected";
    public static final String GROUP_IS_MILESTONE       = "group_is_milestone";
    public static final String GROUP_EXEC_TYPE          = "group_exec_type";
    public static final String GROUP_CHECKPOINT_MODE    = "group_checkpoint_mode";
    /**
     * Of these four, iter_rev_path and iterated_item are FuncGroup plain names behind the group_
     * prefix. group_iter_target_name and group_iter_target_id have no FuncGroup counterpart.
     */
    public static final String GROUP_ITER_TARGET_NAME   = "group_iter_target_name";
    public static final String GROUP_ITER_TARGET_ID     = "group_iter_target_id";
    public static final String GROUP_ITER_REV_PATH      = "group_iter_rev_path";
    public static final String GROUP_ITERATED_ITEM      = "group_iterated_item";
  }

  /**
   * Shares action_objid with ProcdefNodeView. Lists param_-prefixed versions of six svc_fld names
   * plus param_objid, showpage_objid and three more param_ values.
   */
  public static class ProcdefActionView
  {
    public static final String ACTION_OBJID             = "action_objid";

    public static final String PARAM_OBJID              = "param_objid";
    public static final String PARAM_FLD_NAME           = "param_fld_name";
    public static final String PARAM_PATH               = "param_path";
    public static final String PARAM_TYPE               = "param_type";
    public static final String PARAM_FIELD_FLAGS        = "param_field_flags";
    public static final String PARAM_FOCUS              = "param_focus";
    public static final String PARAM_DEPENDS_ON         = "param_depends_on";

    public static final String SHOWPAGE_OBJID           = "showpage_objid";
    /**
     * The value carries the param_ prefix used by the names around it, even though the constant
     * name does not.
     */
    public static final String DB_ATTRIB_TYPE           = "param_db_attrib_type";
    public static final String PARAM_TARGET_NAME        = "param_target_name";
    public static final String PARAM_VALUE              = "param_value";
  }

  /**
   * Mirrors GroupInst behind a group_inst_ prefix, for example SEQNO "seqno" as
   * "group_inst_seqno". It adds function_, proc_inst_, process_, context_ and parent/top group
   * names from other classes.
   */
  public static class ProcinstGroupView
  {
    public static final String GROUP_INST_OBJID                 = "group_inst_objid";
    public static final String GROUP_INST_STATUS                = "group_inst_status";
    public static final String GROUP_INST_ERR_CODE              = "group_inst_err_code";
    public static final String GROUP_INST_ERR_MESS              = "group_inst_err_mess";
    public static final String GROUP_INST_SEQNO                 = "group_inst_seqno";
    public static final String GROUP_INST_NO_FUNCTIONS          = "group_inst_no_functions";
    public static final String GROUP_INST_COND_VAL              = "group_inst_cond_val";
    public static final String GROUP_INST_FOCUS_TYPE            = "group_inst_focus_type";
    public static final String GROUP_INST_FOCUS_LOWID           = "group_inst_focus_lowid";
    public static final String GROUP_INST_STATUS_CODE           = "group_inst_status_code";
    public static final String GROUP_INST_ITER_SEQNO            = "group_inst_iter_seqno";
    public static final String GROUP_INST_START_TIME            = "group_inst_start_time";
    public static final String GROUP_INST_END_TIME              = "group_inst_end_time";
    public static final String GROUP_INST_FOCUS_OBJECT          = "group_inst_focus_object";
    public static final String GROUP_INST_ITER_INSTANCE_COUNT   = "group_inst_iter_instance_count";
    public static final String GROUP_INST_ERROR_STATUS          = "group_inst_error_status";
    public static final String GROUP_INST_ERR_TYPE              = "group_inst_err_type";
    public static final String GROUP_INST_ERR_INFO              = "group_inst_err_info";
    public static final String GROUP_INST_RESUME_FOCUS_TYPE     = "group_inst_resume_focus_type";
    public static final String GROUP_INST_RESUME_FOCUS_LOWID    = "group_inst_resume_focus_lowid";
    public static final String GROUP_INST_ID                    = "group_inst_id";
    public static final String GROUP_INST_IS_DETACHED           = "group_inst_is_detached";
    public static final String GROUP_INST_IS_FOREGROUND_COMPLETE= "is_foreground_complete";
    public static final String GROUP_INST_NUM_DETACHED          = "group_inst_num_detached";

    /**
     * function_objid, proc_inst_objid and parent_group_inst_objid appear in all three procinst
     * views. function_seqno and function_goto_seqno are shared only with ProcinstActionView.
     */
    public static final String FUNCTION_OBJID                   = "function_objid";
    public static final String FUNCTION_SEQNO                   = "function_seqno";
    public static final String FUNCTION_GOTO_SEQNO              = "function_goto_seqno";
    public static final String PROC_INST_OBJID                  = "proc_inst_objid";
    public static final String PARENT_GROUP_INST_OBJID          = "parent_group_inst_objid";
    public static final String GROUP_INST_STEP_SEQNO            = "group_inst_step_seqno";

    public static final String PROCESS_OBJID                    = "process_objid";
    /**
     * ContextInst's NAME and VALUE reappear here as context_inst_name and context_inst_value, next
     * to context_inst_objid and context_group_inst_objid.
     */
    public static final String CONTEXT_GROUP_INST_OBJID         = "context_group_inst_objid";
    public static final String CONTEXT_INST_OBJID               = "context_inst_objid";
    public static final String CONTEXT_INST_NAME                = "context_inst_name";
    public static final String CONTEXT_INST_VALUE               = "context_inst_value";
    public static final String LAST_CLIENT_RQST_TIME            = "last_client_rqst_time";
    public static final String CLIENT_ID                        = "client_id";
    public static final String CLIENT_SESSION_ID                = "client_session_id";

    /**
     * This view and ProcinstActionView spell the type as function_type, while ProcdefNodeView uses
     * function_func_type, built from Function.FUNC_TYPE.
     */
    public static final String FUNCTION_TYPE                    = "function_type";
    public static final String FUNC_GROUP_OBJID                 = "func_group_objid";

    public static final String TOPFG_GROUP_INST_OBJID           = "topfg_group_inst_objid";
  }

  /**
   * Mirrors all 22 RqstInst plain names behind a rqst_inst_ prefix. It then adds function_,
   * proc_inst_, parent group, process and svc_rqst names.
   */
  public static class ProcinstActionView
  {
    public static final String RQST_INST_OBJID           = "rqst_inst_objid";
    public static final String RQST_INST_START_TIME      = "rqst_inst_start_time";
    public static final String RQST_INST_END_TIME        = "rqst_inst_end_time";
    public static final String RQST_INST_STATUS          = "rqst_inst_status";
    public static final String RQST_INST_FOCUS_TYPE      = "rqst_inst_focus_type";
    public static final String RQST_INST_FOCUS_LOWID     = "rqst_inst_focus_lowid";
    public static final String RQST_INST_RETRY_COUNT     = "rqst_inst_retry_count";
    public static final String RQST_INST_ERR_CODE        = "rqst_inst_err_code";
    public static final String RQST_INST_ERR_MESS        = "rqst_inst_err_mess";
    public static final String RQST_INST_BUSY            = "rqst_inst_busy";
    public static final String RQST_INST_FOCUS_OBJECT    = "rqst_inst_focus_object";
    public static final String RQST_INST_ERROR_STATUS    = "rqst_inst_error_status";
    public static final String RQST_INST_ERR_TYPE        = "rqst_inst_err_type";
    public static final String RQST_INST_ERR_INFO        = "rqst_inst_err_info";
    public static final String RQST_INST_RESUME_FOCUS_TYPE    = "rqst_inst_resume_focus_type";
    public static final String RQST_INST_RESUME_FOCUS_LOWID   = "rqst_inst_resume_focus_lowid";
    public static final String RQST_INST_INTERFACE_ERR_CODE   = "rqst_inst_interface_err_code";
    public static final String RQST_INST_ID              = "rqst_inst_id";
    public static final String RQST_INST_DURATION        = "rqst_inst_duration";
    public static final String RQST_INST_STEP_SEQNO      = "rqst_inst_step_seqno";
    public static final String RQST_INST_ASYNC_PENDING_COUNT = "rqst_inst_async_pending_count";
    public static final String RQST_INST_DEPENDS_COUNT   = "rqst_inst_depends_count";
    public static final String FUNCTION_OBJID            = "function_objid";
    public static final String FUNCTION_SEQNO            = "function_seqno";
    public static final String FUNCTION_GOTO_SEQNO       = "function_goto_seqno";
    /**
     * proc_inst_status is the only ProcInst name besides proc_inst_objid that appears in any
     * procinst view.
     */
    public static final String PROC_INST_OBJID           = "proc_inst_objid";
    public static final String PROC_INST_STATUS          = "proc_inst_status";
    public static final String PARENT_GROUP_INST_OBJID   = "parent_group_inst_objid";

    public static final String PROCESS_OBJID             = "process_objid";
    public static final String FUNCTION_TYPE             = "function_type";
    public static final String SVC_RQST_OBJID            = "svc_rqst_objid";
  }

  /**
   * Holds fld_inst_ copies of FldInst's six plain names, with fld_inst_type listed apart from the
   * rest. It also holds the shared rqst_inst_objid, svc_fld_objid, function_objid, proc_inst_objid
   * and parent_group_inst_objid.
   */
  public static class ProcinstParamView
  {
    public static final String FLD_INST_OBJID                  = "fld_inst_objid";
    public static final String FLD_INST_FLD_NAME               = "fld_inst_fld_name";
    public static final String FLD_INST_VALUE                  = "fld_inst_value";
    public static final String FLD_INST_IS_PENDING             = "fld_inst_is_pending";
    public static final String FLD_INST_FLEX_OWNER_OBJID       = "fld_inst_flex_owner_objid";

    public static final String RQST_INST_OBJID           = "rqst_inst_objid";
    public static final String SVC_FLD_OBJID             = "svc_fld_objid";
    public static final String FUNCTION_OBJID            = "function_objid";
    public static final String PROC_INST_OBJID           = "proc_inst_objid";
    public static final String PARENT_GROUP_INST_OBJID   = "parent_group_inst_objid";

    public static final String FLD_INST_TYPE             = "fld_inst_type";
  }

  /**
   * Uses source_ and target_ pairs for both context objid and name, plus is_fieldmap with
   * source_field and target_field. Its function_objid value matches the one in the procdef and
   * procinst views.
   */
  public static class ProcdefCdomapView
  {
    public static final String CDO_CONTEXT_MAP_OBJID    = "cdo_context_map_objid";
    public static final String SOURCE_CONTEXT_OBJID     = "source_context_objid";
    public static final String SOURCE_CONTEXT_NAME      = "source_context_name";
    public static final String TARGET_CONTEXT_OBJID     = "target_context_objid";
    public static final String TARGET_CONTEXT_NAME      = "target_context_name";
    public static final String FUNCTION_OBJID           = "function_objid";
    public static final String IS_FIELDMAP              = "is_fieldmap";
    public static final String SOURCE_FIELD             = "source_field";
    public static final String TARGET_FIELD             = "target_field";
  }

  /**
   * Holds only objid, name and value, plus two joined names mirrored by
   * GroupInst.GROUP_INST2CONTEXT_INST and ProcInst.PROC_INST2CONTEXT_INST.
   */
  public static class ContextInst
  {
    public static final String OBJID                   = "objid";
    public static final String NAME                    = "name";
    public static final String VALUE                   = "value";

    public static final String CONTEXT_INST2GROUP_INST   = "context_inst2group_inst";
    public static final String CONTEXT_INST2PROC_INST    = "context_inst2proc_inst";
  }

  /**
   * Holds the names for ACT_ENTRY. FACT2PARTICIPANT ends in the participant value, and
   * Participant.PARTICIPANT2ACT_ENTRY ends in act_entry.
   */
  public static class ActEntry
  {
    public static final String OBJID                   = "objid";
    public static final String ACT_CODE                = "act_code";
    public static final String ENTRY_TIME              = "entry_time";

    public static final String ENTRY_NAME2GBST_ELM       = "entry_name2gbst_elm";
    public static final String FACT2PARTICIPANT          = "fact2participant";
  }

  /**
   * Lists three separate value names, i_value, f_value and str_value, beside value_type. Its
   * last_mod_time value matches Process.LAST_MOD_TIME.
   */
  public static class ConfigItm
  {
    public static final String OBJID                   = "objid";
    public static final String NAME                    = "name";
    public static final String I_VALUE                 = "i_value";
    public static final String F_VALUE                 = "f_value";
    public static final String STR_VALUE               = "str_value";
    public static final String DESCRIPTION             = "description";
    public static final String SCOPE                   = "scope";
    public static final String LAST_MOD_TIME           = "last_mod_time";
    public static final String VALUE_TYPE              = "value_type";
  }

  /**
   * Lists no objid; its plain names are focus_type and role_code.
   */
  public static class Participant
  {
    public static final String FOCUS_TYPE              = "focus_type";
    public static final String ROLE_CODE               = "role_code";

    public static final String PARTICIPANT2ACT_ENTRY     = "participant2act_entry";
  }

  /**
   * Lists no plain objid. It has entry_objid and parent_objid together with parent_type and
   * parent_role.
   */
  public static class GenAlst
  {
    public static final String ENTRY_OBJID             = "entry_objid";
    public static final String PARENT_TYPE             = "parent_type";
    public static final String PARENT_ROLE             = "parent_role";
    public static final String PARENT_OBJID            = "parent_objid";
  }

  /**
   * TOP2PROC_FC_ITEM and FC2PROC_FC_ITEM are mirrored by ProcFcItem.TOP2PROC_FORECAST and
   * ProcFcItem.FC_ITEM2PROC_FORECAST. FC2PROC_INST is mirrored by
   * ProcInst.PROC_INST2PROC_FORECAST.
   */
  public static class ProcForecast
  {
    public static final String OBJID                 = "objid";
    public static final String BIZCAL_DAYLENGTH      = "bizcal_daylength";

    public static final String FC2PROC_FC_DATA       = "fc2proc_fc_data";
    public static final String FC2PROC_FC_ITEM       = "fc2proc_fc_item";
    public static final String TOP2PROC_FC_ITEM      = "top2proc_fc_item";
    public static final String FC2PROC_INST          = "fc2proc_inst";
  }

  /**
   * Holds the names for PROC_FC_ITEM. ProcFcItemView repeats all 12 plain names without a prefix
   * and adds proc_forecast_objid, proc_inst_objid and parent_fc_item_objid.
   */
  public static class ProcFcItem
  {
    public static final String OBJID                 = "objid";
    public static final String ID                    = "id";
    /**
     * The fc_start and fc_end pair here and in ProcFcItemView is spelled planned_start and
     * planned_end in the three fc_ views. The ov_ and actual_ pairs keep the same spelling in all
     * of them.
     */
    public static final String FC_START             = "fc_start";
    public static final String FC_END               = "fc_end";
    public static final String ACTUAL_START         = "actual_start";
    public static final String ACTUAL_END           = "actual_end";
    public static final String OV_START             = "ov_start";
    public static final String OV_END               = "ov_end";
    public static final String OVERRIDE             = "override";
    public static final String IS_MILESTONE         = "is_milestone";
    public static final String ITER_SEQNO           = "iter_seqno";
    /**
     * subproc_owner_func appears in ProcFcItemView, FcGroupView, FcRqstView and FcSubprocView as
     * well.
     */
    public static final String SUBPROC_OWNER_FUNC   = "subproc_owner_func";

    public static final String FC_ITEM2PROC_FORECAST= "fc_item2proc_forecast";
    public static final String TOP2PROC_FORECAST    = "top2proc_forecast";
    public static final String FC_ITEM2FUNC_GROUP   = "fc_item2func_group";
    public static final String FC_ITEM2GROUP_INST   = "fc_item2group_inst";
    public static final String FC_ITEM2SVC_RQST     = "fc_item2svc_rqst";
    public static final String FC_ITEM2RQST_INST    = "fc_item2rqst_inst";
    /**
     * Both joined names point from fc_item back to fc_item, one ending in _parent and one in
     * _children. The views carry parent_fc_item_objid as a plain name.
     */
    public static final String FC_ITEM2FC_ITEM_PARENT   = "fc_item2fc_item_parent";
    public static final String FC_ITEM2FC_ITEM_CHILDREN = "fc_item2fc_item_children";
  }

  /**
   * Holds objid, rank, server_name and last_poll_time, with no joined names.
   */
  public static class ProcPoller
  {
    public static final String OBJID              = "objid";
    public static final String RANK               = "rank";
    public static final String SERVER_NAME        = "server_name";
    public static final String LAST_POLL_TIME     = "last_poll_time";
  }

  /**
   * Holds the names for PROC_FC_DATA. Its one joined name is mirrored by
   * ProcForecast.FC2PROC_FC_DATA.
   */
  public static class ProcFcData
  {
    public static final String OBJID              = "objid";
    public static final String NAME               = "name";
    public static final String DESCRIPTION        = "description";
    public static final String TYPE               = "type";
    public static final String DATE_VALUE         = "date_value";
    public static final String UPDATE_STAMP       = "update_stamp";

    public static final String PROC_FC_DATA2PROC_FORECAST= "proc_fc_data2proc_forecast";
  }

  /**
   * Same values as ProcFcItem's plain names, with no prefix, unlike the procdef and procinst
   * views. It adds forecast, instance and parent item objid names.
   */
  public static class ProcFcItemView
  {
    public static final String OBJID                 = "objid";
    public static final String ID                    = "id";
    public static final String FC_START             = "fc_start";
    public static final String FC_END               = "fc_end";
    public static final String ACTUAL_START         = "actual_start";
    public static final String ACTUAL_END           = "actual_end";
    public static final String OV_START             = "ov_start";
    public static final String OV_END               = "ov_end";
    public static final String OVERRIDE             = "override";
    public static final String IS_MILESTONE         = "is_milestone";
    public static final String PROC_FORECAST_OBJID  = "proc_forecast_objid";
    public static final String PROC_INST_OBJID      = "proc_inst_objid";
    public static final String ITER_SEQNO           = "iter_seqno";
    public static final String SUBPROC_OWNER_FUNC   = "subproc_owner_func";
    public static final String PARENT_FC_ITEM_OBJID = "parent_fc_item_objid";
  }

  /**
   * Shares 19 names with FcRqstView and FcSubprocView, from parent_group_objid through
   * parent_fc_item_objid. It adds func_group_objid, func_group_id, iter_expected, iter_type and
   * is_milestone.
   */
  public static class FcGroupView
  {
    public static final String PARENT_GROUP_OBJID   = "parent_group_objid";
    public static final String PARENT_GROUP_ID      = "parent_group_id";
    public static final String PROC_INST_OBJID      = "proc_inst_objid";
    public static final String FORECAST_OBJID       = "forecast_objid";
    public static final String FUNC_OBJID           = "func_objid";
    public static final String FUNC_GROUP_OBJID     = "func_group_objid";
    public static final String FUNC_GROUP_ID        = "func_group_id";
    public static final String OBJID                 = "objid";
    public static final String PLANNED_START        = "planned_start";
    public static final String PLANNED_END          = "planned_end";
    public static final String OVERRIDE             = "override";
    public static final String OV_START             = "ov_start";
    public static final String OV_END               = "ov_end";
    public static final String SEQNO                = "seqno";
    public static final String PARENT_GROUP_TYPE    = "parent_group_type";
    public static final String ITER_EXPECTED        = "iter_expected";
    public static final String ITER_TYPE            = "iter_type";
    public static final String COND_EXPECTED        = "cond_expected";
    public static final String ITER_SEQNO           = "iter_seqno";
    public static final String ACTUAL_START         = "actual_start";
    public static final String ACTUAL_END           = "actual_end";
    public static final String IS_MILESTONE         = "is_milestone";
    public static final String SUBPROC_OWNER_FUNC   = "subproc_owner_func";
    public static final String PARENT_FC_ITEM_OBJID = "parent_fc_item_objid";
  }

  /**
   * Holds the 19 names shared with the other fc_ views, plus svc_rqst_objid, svc_rqst_id, duration
   * and use_elapsed. The last two match the plain names in svc_rqst.
   */
  public static class FcRqstView
  {
    public static final String PARENT_GROUP_OBJID   = "parent_group_objid";
    public static final String PARENT_GROUP_ID      = "parent_group_id";
    public static final String PROC_INST_OBJID      = "proc_inst_objid";
    public static final String FORECAST_OBJID       = "forecast_objid";
    public static final String FUNC_OBJID           = "func_objid";
    public static final String SVC_RQST_OBJID       = "svc_rqst_objid";
    public static final String SVC_RQST_ID          = "svc_rqst_id";
    public static final String DURATION             = "duration";
    public static final String OBJID                 = "objid";
    public static final String PLANNED_START        = "planned_start";
    public static final String PLANNED_END          = "planned_end";
    public static final String OVERRIDE             = "override";
    public static final String OV_START             = "ov_start";
    public static final String OV_END               = "ov_end";
    public static final String SEQNO                = "seqno";
    public static final String PARENT_GROUP_TYPE    = "parent_group_type";
    public static final String COND_EXPECTED        = "cond_expected";
    public static final String ITER_SEQNO           = "iter_seqno";
    public static final String ACTUAL_START         = "actual_start";
    public static final String ACTUAL_END           = "actual_end";
    public static final String USE_ELAPSED          = "use_elapsed";
    public static final String SUBPROC_OWNER_FUNC   = "subproc_owner_func";
    public static final String PARENT_FC_ITEM_OBJID = "parent_fc_item_objid";
  }

  /**
   * Holds the 19 shared fc_ names, plus subproc_objid and subproc_id. It also has
   * func_group_objid, iter_expected and iter_type in common with FcGroupView.
   */
  public static class FcSubprocView
  {
    public static final String PARENT_GROUP_OBJID   = "parent_group_objid";
    public static final String PARENT_GROUP_ID      = "parent_group_id";
    public static final String PROC_INST_OBJID      = "proc_inst_objid";
    public static final String FORECAST_OBJID       = "forecast_objid";
    public static final String FUNC_OBJID           = "func_objid";
    public static final String SUBPROC_OBJID        = "subproc_objid";
    public static final String SUBPROC_ID           = "subproc_id";
    public static final String OBJID                 = "objid";
    public static final String PLANNED_START        = "planned_start";
    public static final String PLANNED_END          = "planned_end";
    public static final String OVERRIDE             = "override";
    public static final String OV_START             = "ov_start";
    public static final String OV_END               = "ov_end";
    public static final String SEQNO                = "seqno";
    public static final String PARENT_GROUP_TYPE    = "parent_group_type";
    public static final String COND_EXPECTED        = "cond_expected";
    public static final String ITER_SEQNO           = "iter_seqno";
    public static final String ACTUAL_START         = "actual_start";
    public static final String ACTUAL_END           = "actual_end";
    public static final String FUNC_GROUP_OBJID     = "func_group_objid";
    public static final String ITER_EXPECTED        = "iter_expected";
    public static final String ITER_TYPE            = "iter_type";
    public static final String SUBPROC_OWNER_FUNC   = "subproc_owner_func";
    public static final String PARENT_FC_ITEM_OBJID = "parent_fc_item_objid";
  }

  /**
   * Lists no objid. Its focus pair reuses the shared focus_lowid and focus_type values.
   */
  public static class TimeBomb
  {
    public static final String TITLE                = "title";
    /**
     * The constant name has an extra underscore, but the value is the same focus_lowid used in
     * ProcInst, GroupInst, RqstInst and RqstPending.
     */
    public static final String FOCUS_LOW_ID         = "focus_lowid";
    public static final String FOCUS_TYPE           = "focus_type";
    public static final String ESCALATE_TIME        = "escalate_time";
    public static final String FLAGS                = "flags";

    /**
     * TRCKR_INFO2COM_TMPLTE ends in com_tmplte, whose names are in ComTmplte.
     * CMIT_CREATOR2EMPLOYEE ends in a word that no top-level constant spells.
     */
    public static final String TRCKR_INFO2COM_TMPLTE   = "trckr_info2com_tmplte";
    public static final String CMIT_CREATOR2EMPLOYEE   = "cmit_creator2employee";
  }

  /**
   * Holds only objid and title; title shares its value with TimeBomb.TITLE.
   */
  public static class ComTmplte
  {
    public static final String OBJID                 = "objid";
    public static final String TITLE                = "title";
  }

  /**
   * Holds objid, command, process_objid and timestamp. process_objid shares its value with the
   * procdef, procinst-group and procinst-action views.
   */
  public static class PmAdmin
  {
    public static final String OBJID                 = "objid";
    public static final String COMMAND              = "command";
    public static final String PROCESS_OBJID        = "process_objid";
    public static final String TIMESTAMP            = "timestamp";
  }

  /**
   * Besides objid, its only name is mirrored by TmTaskDef.TASK_DEF2TM_TASK_GRP.
   */
  public static class TmTaskGrp
  {
    public static final String OBJID                = "objid";
    public static final String TASK_GRP2TM_TASK_DEF = "task_grp2tm_task_def";
  }

  /**
   * Besides objid, its only name is mirrored by TmTaskGrp.TASK_GRP2TM_TASK_DEF.
   */
  public static class TmTaskDef
  {
    public static final String OBJID                = "objid";
    public static final String TASK_DEF2TM_TASK_GRP = "task_def2tm_task_grp";
  }
}
