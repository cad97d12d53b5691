package com.dalvatec.sam;

/**
 * This class holds symbolic constants used by the Automation Event Processor.
 */
public class BgActConsts {
  /**
   * Package-private, so instances can only be created inside com.dalvatec.sam. The class only holds
   * constants.
   */
  BgActConsts() {}

  /**
   * Constants for GBL_GLOBAL:s.status_cd
   */
  public static final int CHANGE_STATUS_TO_SUSPEND = 400;

  /**
   * 500 equals BgStatusCodes.STATUS_CODE_CANCEL, and 400 above equals STATUS_CODE_SUSPENDED, so
   * these change requests and the resulting statuses share values.
   */
  public static final int CHANGE_STATUS_TO_CANCEL = 500;
  /**
   * 40 equals BgStatusCodes.STATUS_CODE_RESUBMIT_PENDING.
   */
  public static final int CHANGE_STATUS_TO_RESUBMIT = 40;
  /**
   * 201 equals BgStatusCodes.STATUS_CODE_FORCED_COMPLETE.
   */
  public static final int CHANGE_STATUS_TO_FORCED_SUCCESS = 201;


  // new Action _Config.Event API related
  /**
   * Old delivery method used while action registration
   */
  public static final int ACTION_TYPE_GROUP_LOCK_TYPE = 20;

  /**
   * delivery method used when event is triggered on proxy object
   */
  public static final int ACTION_TYPE_PROXY_ACTION_EXCLUSIVE = 25;

  /**
   * delivery method used when event is triggered on proxy object
   */
  public static final int ACTION_TYPE_PROXY_ACTION_SHARED = 26;

  /**
   * delivery method used in old Event Processor architecture
   */
  public static final int ACTION_TYPE_EP_ACTION = 0;

  /**
   * delivery method used while action registration
   */
  public static final int ACTION_TYPE_LOG_RECORD = 5;

  /**
   * delivery method used while action registration
   */
  public static final int ACTION_TYPE_FG_ACTION_LOG_RECORD = 4;

  /**
   * delivery method used when event is triggered synchronously on base object
   */
  public static final int ACTION_TYPE_SAM_ACTION_SYNCHRONOUS = 50;

  /**
   * delivery method used when event is triggered asynchronously on base object
   */
  public static final int ACTION_TYPE_SAM_ACTION_ASYNCHRONOUS = 55;

  /**
   * delivery method used when event is triggered on proxy object
   */
  public static final int ACTION_TYPE_PM_ACTION = 60;



  /**
   * Status codes used on Automation Object System Action Event Processor while publishing log msg
   * to jms.
   */
  public static final int DA_PUB_LOG_MSG_TYPE_SUCCESS = 0;

  /**
   * Values in the DA_PUB_LOG_MSG_TYPE group are only unique within the group. 0 here is also
   * ACTION_TYPE_EP_ACTION and BG_ASYNC_ACT_FAILED, so a bare code must be read together with the
   * group it came from.
   */
  public static final int DA_PUB_LOG_MSG_TYPE_FAILED = 150;

  /**
   * 60 is also ACTION_TYPE_PM_ACTION and BgStatusCodes.STATUS_CODE_PENDING_ACK_RECEIPT. Do not
   * compare codes from different groups.
   */
  public static final int DA_PUB_LOG_MSG_TYPE_RESUBMIT = 60;

  /**
   * 61 is this group's forced-success message type. The matching status change code is
   * CHANGE_STATUS_TO_FORCED_SUCCESS, which is 201.
   */
  public static final int DA_PUB_LOG_MSG_TYPE_FORCED_SUCCESS = 61;

  /**
   * 62 to 70 are consecutive apart from 63 and 64. Adding a type there must not reuse a value
   * already taken in this group.
   */
  public static final int DA_PUB_LOG_MSG_TYPE_ERROR_HANDLER = 62;

  public static final int DA_PUB_LOG_MSG_TYPE_PM_ACT_INITIATED = 65;

  // used when a connection error such as ConnectionException or RemoteException occurs
  public static final int DA_PUB_LOG_MSG_TYPE_CONNECTION_ERROR = 66;

  // used to log all PM administrative actions such as suspend, resume and cancel
  // it also stores the fact whether that particular request was successful or not
  // and if it failed then also records the details
  public static final int DA_PUB_LOG_MSG_TYPE_ADMIN_ACTION = 67;

  // used to log illegal jms message packets i.e. all those messages that
  // had an unknown delivery method
  public static final int DA_PUB_LOG_MSG_TYPE_ILLEGAL_JMS_MESSAGE = 68;

  // used by PM Action Queue Processor to log PM queue asynchronous action entries
  public static final int DA_PUB_LOG_MSG_TYPE_ASYNC_ACTION = 69;

  // used by PM Action Queue Processor to log receipt of illegal action requests i.e.
  // the failure information along with JMS MESSAGE id
  public static final int DA_PUB_LOG_MSG_TYPE_ILLEGAL_ASYNC_ACTION_RQST = 70;

  /**
   * Create actions use 100 in this group, while the log-entry group uses
   * LOG_ENTRY_TYPE_AUTO_CREATE_ACTION = 3 for the same kind of event.
   */
  public static final int DA_PUB_LOG_MSG_TYPE_CREATE_ACTION = 100;

  // used by PM to log a request for change status event on proxy
  public static final int DA_PUB_LOG_MSG_TYPE_RQST_CHANGE_STATUS = 120;

  // used by PM to log a request for immediate execution on proxy
  public static final int DA_PUB_LOG_MSG_TYPE_RQST_IMMEDIATE_EXEC = 121;

  // used by PM to log PM queue processor statistics
  public static final int DA_PUB_LOG_MSG_TYPE_BAP_PROCESS_STATS = 250;

  // used by PM to log any exception it has received.
  public static final int DA_PUB_LOG_MSG_TYPE_EXCEPTION_OCCURRED = 1001;


  // used by foreground SAM to determine what type of logging has been enabled.. based on this
  // foreground SAM decides what type of information to be published out.


  /**
   * foreground SAM will not be generating any logging information.
   */
  public static final int LOG_LEVEL_FG_SAM_ACTS_NO_LOG = 0;

  /**
   * foreground SAM will just log a short description kind of information about the action without
   * the parameters that were passed.
   */
  public static final int LOG_LEVEL_FG_SAM_ACTS_LOG_CALLS_ONLY = 1;

  /**
   * foreground SAM will log a detail description kind of information about the action along-with
   * the parameters that were passed.
   */
  public static final int LOG_LEVEL_FG_SAM_ACTS_LOG_CALLS_WITH_PARAMS = 2;

  /*
   * defines the types of asynch reply that was generated from the sub-system . Here the sub-system
   * can either be PesRtAdapter or Clarify CRM foreground client. Description for each of these is
   * given below.
   */

  /**
   * indicates that the reply objects to a create action request from PM
   */
  public static final int BG_ASYNC_REPLY_ACT_TYPE_PM_COMPLETE_ACTION = 0;

  /**
   * indicates that the reply objects to any bgcustom asynch action request, or resuntimeadapter
   * request, created by any SAM based action.
   */
  public static final int BG_ASYNC_REPLY_ACT_TYPE_JMS_COMPLETE_ACTION = 1;

  /**
   * indicates that the reply objects is to be used for queing up immediate execution request. This
   * reply object will be published into PM jms queue by PM subsystem only on request from the
   * foreground client.
   */
  public static final int BG_ASYNC_REPLY_ACT_TYPE_EXEC_IMMEDIATE = 10;

  /**
   * indicates that the reply objects to a change-status request from Cl CRM client or PM adapter
   */
  public static final int BG_ASYNC_REPLY_ACT_TYPE_CHANGE_STATUS = 15;

  /**
   * indicates that the PM protion of the action call has status FAILED
   */
  public static final int BG_ASYNC_ACT_FAILED = 0;

  /**
   * indicates that the action was executed successfully.
   */
  public static final int BG_ASYNC_ACT_SUCCESS = 1;

  /**
   * indicates that the action had success with some data about the execution of other activities
   * executed.
   */
  public static final int BG_ASYNC_ACT_SUCCESS_WITH_DATA = 2;

  /**
   * indicates that the PM process has been suspended on failure.
   */
  public static final int BG_ASYNC_ACT_PM_SUSPENDED = 3;

  /**
   * indicates that the PM process has been resumed
   */
  public static final int BG_ASYNC_ACT_PM_RESUMED = 4;

  /**
   * indicates that the PM process has been cancelled
   */
  public static final int BG_ASYNC_ACT_PM_CANCELLED = 5;


  /* different types of log entries confirming to BG Action Log Entry Format */

  /**
   * given any action that was executed on an object. LPBAD:s has the following information in this
   * string field
   */
  public static final int LOG_ENTRY_TYPE_AUTO_FG_SAM = 0;

  /**
   * given any action that was executed on an object. LPBAD:s has the following information in this
   * string field
   */
  public static final int LOG_ENTRY_TYPE_AUTO_BG_SAM = 1;

  /**
   * given any request of a PM action on proxy obj. LPBAD:s has the following information in this
   * string field name of the proxy bo name and its object id
   */
  public static final int LOG_ENTRY_TYPE_AUTO_PM_ACTION = 2;

  /**
   * given any Create request
   */
  public static final int LOG_ENTRY_TYPE_AUTO_CREATE_ACTION = 3;

  /*
   * an asynch reply entry i.e. given any request to a subsystem for reply is done via an entry of
   * this category LPBAD:s has following information in str field 1 . name of the subsystem from
   * where reply is requested 2 . reply-to informatio 3 . correlation id
   */
  public static final int LOG_ENTRY_TYPE_ASYNC_PM_REPLY = 4;

  /*
   * asynch reply from a subsystem is done via an entry of this category LPBAD:s has following
   * information in str field: 1 . name of the subsystem that generated the reply 2 . correlation id
   * associated with the asynch reply
   */
  public static final int LOG_ENTRY_TYPE_ASYNC_REPLY = 5;


  /* log entries starting from 20 are PM actions @messages requested by Clarify CRM Client */

  /*
   * BG_ADMIN_ACT_LOG entry . LPBAD:s has following information in str field 1 . tool-name/version
   * 2 . action-issued by 3 . command
   */
  public static final int LOG_ENTRY_TYPE_ADMIN_ACT = 20;


  /*
   * BG_ADMIN_ACT_COMPLETE_LOG entry . LPBAD:s has following information in str field 1 .
   * tool-name/version 2 . myPrGuid 3 . status
   */
  public static final int LOG_ENTRY_TYPE_ADMIN_ACT_COMPELTE = 21;

  /*
   * BG_ASYNC_ACT_COMPLETE_LOG entry . LPBAD:s has following information in str field 1 . subsystem
   * 2 . correlation id
   */
  public static final int LOG_ENTRY_TYPE_ASYNC_ACT_COMPELTE = 22;

  /*
   * BAP_STATUS_LOG entry . LPBAD:s has following information in str field 1 . bap status i.e.
   * started, stopped, etc
   */
  public static final int LOG_ENTRY_TYPE_BAP_STATUS = 33;

  /*
   * defines the user category log type property
   */
  public static final int LOG_ENTRY_TYPE_USER_LOG = 50;

  /**
   * Constants for PES features Constants for jms message properties. these are used by foreground
   * SAM for creating jms properties and by action event processor for retrieving jms properties.
   */
  public static final String JMS_MSG_PROPERTY_KEY_SOURCE = "SOURCE";

  /**
   * These property keys are written by the publisher and read back by the event processor. Both
   * sides must use the same strings, so renaming one breaks messages already queued.
   */
  public static final String JMS_MSG_PROPERTY_KEY_ACTIONOBJID = "ACTIONOBJID";
  public static final String JMS_MSG_PROPERTY_KEY_ACTION_STATUS = "ACTION_STATUS";
  public static final String JMS_MSG_PROPERTY_KEY_ADDITIONAL_INFO = "ADDITIONAL_INFO";
  /**
   * SUCCESS and FAILED are the status strings defined next to ACTION_STATUS. Readers compare
   * against these exact strings.
   */
  public static final String JMS_MSG_PROPERTY_ACTION_STATUS_SUCCESS = "SUCCESS";
  public static final String JMS_MSG_PROPERTY_ACTION_STATUS_FAILED = "FAILED";

}// end class : BgActConsts
