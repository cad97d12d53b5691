/*
 * Collects shared constants for the process manager: numeric focus type codes, instance event
 * codes 1 to 13 with their matching event names, short path type tags, two constraint error codes
 * and the name of a process manager configuration item.
 */
package com.dalvatec.procmgr.data;

public class ProcMgrConstants {

  public static final int    PROC_INST_FOCUS_TYPE   = 9756;
  public static final int    GROUP_INST_FOCUS_TYPE  = 9757;
  public static final int    RQST_INST_FOCUS_TYPE   = 9758;

  //InstanceEvent types;
  public static final int INSTANCE_CREATION     = 1;
  public static final int INSTANCE_SUSPENSION   = 2;  
  public static final int INSTANCE_RESUMPTION   = 3;  
  public static final int INSTANCE_CANCELLATION = 4;
  public static final int INSTANCE_COMPLETION   = 5;
  public static final int INSTANCE_FALLOUT      = 6;
  public static final int INSTANCE_ERROR        = 7;
  public static final int FORECAST_RUN          = 8;
  public static final int FORECAST_MISSED       = 9;
  public static final int MANUAL_COMPLETION     = 10;
  public static final int ACTION_RESUBMITTED    = 11;
  public static final int INSTANCE_RECOVERY     = 12;
  /**
   * The highest event code, 13, is also the last index of EVENT_NAMES, so every code from 1 to 13
   * has a name.
   */
  public static final int INSTANCE_TERMINATION  = 13;  
  
  public static final int EVENT_OFFSET = 9000;
  
  /**
   * Index 0 is a blank entry so that an event code indexes its own name directly; for example
   * EVENT_NAMES[INSTANCE_FALLOUT] is EVENT_NAMES[6], which is "PM_INSTANCE_FALLOUT". A new event
   * code needs its name appended at the matching position.
   */
  public static final String EVENT_NAMES[] = {"",
        "PM_INSTANCE_CREATION","PM_INSTANCE_SUSPENSION","PM_INSTANCE_RESUMPTION",
        "PM_INSTANCE_CANCELLATION","PM_INSTANCE_COMPLETION","PM_INSTANCE_FALLOUT",
        "PM_INSTANCE_ERROR","PM_FORECAST_RUN","PM_FORECAST_MISSED",
        "PM_MANUAL_COMPLETION","PM_ACTION_RESUBMITTED","PM_INSTANCE_RECOVERY",
        "PM_INSTANCE_TERMINATION"};

  //Path types
  public static final String PATH_TYPE_FOCUS     = "Focus";
  public static final String PATH_TYPE_ACTION    = "ActInst";
  public static final String PATH_TYPE_GROUP     = "GroupInst";
  public static final String PATH_TYPE_XML       = "Xml";
  public static final String PATH_TYPE_MAP       = "Var";
  public static final String PATH_TYPE_CDOMGR    = "Cdo";
  public static final String PATH_TYPE_ASYNC_SIM = "AsyncSim";
  public static final String PATH_TYPE_ITER      = "Iter";

  //Constraint Error codes
  public static final int ERROR_CARDINALITY_CONSTRAINT = 147849276;
  public static final int ERROR_CONSTRAINT_VIOLATION   = 145752399;

  //Configuration Item specific to Process Manager
  public static final String CONFIG_ITEM_PM_SYSTEM = "process manager system";

}
