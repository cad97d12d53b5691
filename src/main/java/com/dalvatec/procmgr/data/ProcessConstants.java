/*
 * Integer codes for process status, milestone and override flags, forecast modes and group
 * instance focus types.
 */
package com.dalvatec.procmgr.data;

public class ProcessConstants {

  public static final int   SUSPENDED                    = 0;
  public static final int   PENDING                      = 1;
  public static final int   COMPLETE                     = 2;
  public static final int   ACTIVE                       = 3;
  
  public static final int   IS_MILESTONE_NO              = 0;
  public static final int   IS_MILESTONE_YES             = 1;

  public static final int   DO_OVERRIDE_NO               = 0;
  public static final int   DO_OVERRIDE_YES              = 1;
  
  /**
   * ProcessVO.getForecast holds one of these four modes.
   */
  public static final int NO_FORECAST              = 0;
  public static final int FORECAST_ON_CREATE       = 1;
  public static final int FORECAST_AT_MILESTONE    = 2;
  public static final int FORECAST_AFTER_ACTION    = 3;

  //group instance focus type;
  public static final int   FOCUS_TYPE                   = 0;
  public static final int   XGROUPINST_TYPE              = 1;
  /**
   * Shares the value 1 with XGROUPINST_TYPE, so a focus type of 1 matches both names.
   */
  public static final int   XRQSTINST_TYPE               = 1;
  public static final int   ABSOLUTE_TYPE                = 2;

}
