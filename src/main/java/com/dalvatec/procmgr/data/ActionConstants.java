package com.dalvatec.procmgr.data;

/**
 * Action constants.
 */

public class ActionConstants {

  //Action structure type
  public static final int ACTION_TYPE      = 0;
  /**
   * Structure types run 0 to 6, each distinct, and are compared by value, not as flags.
   */
  public static final int NULL_TYPE        = 1;
  public static final int FALLOUT_TYPE     = 2;
  public static final int RAISE_ERROR_TYPE = 3;
  public static final int RESUME_TYPE      = 4;
  public static final int RAISE_CANCEL_TYPE= 5;	  
  public static final int SHOW_PAGE_TYPE = 6;
  
  //Action field type
  public static final int FLD_ACTIVATION_TYPE       = 1;
  /**
   * Field types start at 1, so 0 matches none of them.
   */
  public static final int FLD_INPUT_TYPE            = 2;
  public static final int FLD_DEPENDENT_TYPE        = 3;
  public static final int FLD_OUTPUT_TYPE           = 4;
  public static final int FLD_OUTPUT_ASYNC_TYPE     = 5;
  public static final int FLD_CONSTANT_TYPE 	    = 6;
  public static final int FLD_OUTPUT_CONSTANT_TYPE  = 7;
  public static final int FLD_OUTPUT_OPTIONAL_TYPE  = 8;
  public static final int FLD_INPUT_OPTIONAL_TYPE   = 9;

  //Action request dependency
  public static final int RQST_DEPEND_NULL         = 0;
  public static final int RQST_ACTIVATION          = 1;
  public static final int RQST_DEPEND_VALUE        = 2;
  public static final int RQST_ACTIVATION_DIRECT   = 3;

  //Object flags
  public static final int PARAM_IN       = 0x0001;
  /**
   * PARAM_INOUT is PARAM_IN | PARAM_OUT (1 | 2 = 3), so test direction with a bitwise AND.
   */
  public static final int PARAM_OUT      = 0x0002;
  public static final int PARAM_INOUT    = 0x0003;
  public static final int PARAM_ASYNCRET = 0x0004;

  /**
   * These reuse the bit values of the direction flags, so PARAM_REQUIRED equals PARAM_IN. A flag
   * word must be read against the right group.
   */
  public static final int PARAM_REQUIRED  = 0x0001;
  public static final int PARAM_LOCKED    = 0x0002;
  public static final int PARAM_CREATE_ALWAYS = 0x0004;
  public static final int PARAM_CREATE_NEVER = 0x0008;
  

  // R_INST_OBJID = Async Request Instance ID
  public static final String R_INST_OBJID = "R_INST_OBJID";
  // PROC_INST_OBJID = Instance ID of the parent process
  //                   of the action being activated asynchronously
  public static final String PROC_INST_OBJID = "PROC_INST_OBJID";
  // SVC_SUCCESS = Service Success Flag
  public static final String SVC_SUCCESS = "SVC_SUCCESS"; 
  // SVC_ERRCODE = Service Error Code
  public static final String SVC_ERRCODE = "SVC_ERRCODE";
  // SVC_ERRMSG = Service Error Message
  public static final String SVC_ERRMSG = "SVC_ERRMSG";

}
