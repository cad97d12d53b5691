/*
 * Shared forecast constants; TYPE_GROUP and TYPE_REQUEST start the child-map keys that
 * ForecastBranch builds.
 */
package com.dalvatec.procmgr.data;

/**
 * This class is for Forecast related constants.
 *
 **/
public class ForecastConstants {
  /**
   * Used when the item's related request objid is null or empty, giving keys like Group + group
   * objid + ":" + owner func + ":" + iter seqno.
   */
  public static final String TYPE_GROUP = "Group";

  public static final String TYPE_REQUEST = "Request";


  public static final int OVERRIDE_NO = 0;

  public static final int OVERRIDE_YES = 1;


  public static final int IS_MILESTONE_NO = 0;

  public static final int IS_MILESTONE_YES = 1;

  public static final String RQST_INST2GRP_INST = "rqst_inst2group_inst";

  public static final String CHILD2GRP_INST = "child2group_inst";


}
