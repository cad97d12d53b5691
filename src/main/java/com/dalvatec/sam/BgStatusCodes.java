package com.dalvatec.sam;

/**
 * This class holds symbolic constants for Background statuses
 */
public class BgStatusCodes {

  /** Status code doesn't exist in Automation Process actions */
  public static final int STATUS_CODE_INVALID = -1;

  /**
   * Codes are grouped by range. 0 to 70 are waiting or running states, 200 to 888 cover
   * completion, blocking, suspend, cancel and deletion, and 1000 and up are failures.
   */
  public static final int STATUS_CODE_PENDING = 0;
  public static final int STATUS_CODE_FUTURE_PENDING = 15;
  public static final int STATUS_CODE_PROXY_PENDING = 20;
  public static final int STATUS_CODE_DEFERRED_EVENT = 30;
  /**
   * 40 is also BgActConsts.CHANGE_STATUS_TO_RESUBMIT.
   */
  public static final int STATUS_CODE_RESUBMIT_PENDING = 40;
  public static final int STATUS_CODE_RECONNECT_PENDING = 45;
  public static final int STATUS_CODE_IN_EXECUTION_PM_PROC = 50;
  public static final int STATUS_CODE_IN_EXEC = 55;
  public static final int STATUS_CODE_PENDING_ACK_RECEIPT = 60;
  public static final int STATUS_CODE_PENDING_CUSTOM_ACK = 70;

  /** Status codes for normal background processing */
  public static final int STATUS_CODE_COMPLETE = 200;

  /**
   * 201 is also BgActConsts.CHANGE_STATUS_TO_FORCED_SUCCESS.
   */
  public static final int STATUS_CODE_FORCED_COMPLETE = 201;
  public static final int STATUS_CODE_DOUBTFULL = 222;
  /** status code used for status transition from future_pending to in execution */
  public static final int STATUS_CODE_BLOCKED = 777;

  public static final int STATUS_CODE_BLOCKED_PROXY = 888;

  /** Suspend status. */
  public static final int STATUS_CODE_SUSPENDED = 400;

  /** Cancel status. */
  public static final int STATUS_CODE_CANCEL = 500;

  public static final int STATUS_CODE_PROXY_READY_TO_DELETE = 666;

  /** All failed status codes */
  public static final int STATUS_CODE_FAILED = 1000;
  public static final int STATUS_CODE_FAILED_POST_EXECUTE = 1020;
  /**
   * Sits in the 1000+ failure block, so a range test for failure also matches this suspended
   * state.
   */
  public static final int STATUS_CODE_IN_PM_PROC_SUSPENDED = 1050;
  public static final int STATUS_CODE_FAILED_MAX_CONN_REACHED = 1100;
  public static final int STATUS_CODE_FAILED_MAX_RESUMBITS_REACHED = 1101;
  public static final int STATUS_CODE_FAILED_MAX_CUST_ACK_CHECK_REACHED = 1102;
  public static final int STATUS_CODE_ERROR_OCCURRED = 1200;
  public static final int STATUS_CODE_ERROR_DATA_COLLECT = 1201;
  public static final int STATUS_CODE_ERROR_PUBLISH_DATA = 1202;
  public static final int STATUS_CODE_ERROR_CUSTOM_ACK_CHECK = 1203;
  public static final int STATUS_CODE_CUSTOM_ACK_TIMEDOUT = 1500;
  public static final int STATUS_CODE_FAILED_TIMEOUT = 1501;

}// end class : BgStatusCodes
