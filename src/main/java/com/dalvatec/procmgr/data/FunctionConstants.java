/*
 * Integer codes grouped by the comments above each block: function status, value type,
 * values-table focus, condition type and operator, wait period type, expected-condition flag and
 * version flag. Codes in each group start at 0 and rise by one with no gaps, so the same number
 * appears in many groups and only the field it is stored in tells which meaning applies.
 */
package com.dalvatec.procmgr.data;

/**
 * This class is for Function related constants.
 *
 **/
public class FunctionConstants {
  // Function status

  public static final int NORMAL = 0;
  /**
   * Status codes run from NORMAL at 0 up to COMPLETE at 6.
   */
  public static final int ERROR = 1;
  public static final int CANCEL = 2;
  public static final int PAUSED = 3;
  public static final int SUSPENDED = 4;
  public static final int ACTIVE = 5;
  public static final int COMPLETE = 6;

  // map_vo_path_data type

  public static final int VAL_TYPE_PATH = 0;
  public static final int VAL_TYPE_CONSTANT = 1;

  // Values Table focus

  public static final int FOCUS_OBJECT = 0;
  public static final int GROUP_INST = 1;

  // Condition Table Type

  public static final int COND_TYPE_VALUE = 0;
  public static final int COND_TYPE_DEFAULT = 1;
  public static final int COND_TYPE_ACTION = 2;

  // Condition Table Operators

  public static final int OPER_EQUAL_TO = 0;
  public static final int OPER_GREATER_THAN = 1;
  public static final int OPER_LESS_THAN = 2;
  public static final int OPER_GREATER_THAN_EQUAL_TO = 3;
  public static final int OPER_LESS_THAN_EQUAL_TO = 4;
  public static final int OPER_IN_TYPE = 5;
  public static final int OPER_CONTAINS = 6;
  public static final int OPER_NOT_EQUAL = 7;
  public static final int OPER_SUBSTRING = 8;
  public static final int OPER_STARTS_WITH = 9;
  /**
   * Highest operator code, giving eleven operators numbered 0 to 10.
   */
  public static final int OPER_ENDS_WITH = 10;

  // WAIT PERIOD TYPE

  public static final int FIXED = 0;
  public static final int FLEXIBLE = 1;

  // WAIT FOR ALL EXPECTED CONDITIONS

  public static final int COND_NOT_EXPECTED = 0;
  public static final int COND_EXPECTED = 1;

  // FLAG

  public static final int FLAG_THIS_VERSION = 0;
  public static final int FLAG_LATEST_VERSION = 1;

}
