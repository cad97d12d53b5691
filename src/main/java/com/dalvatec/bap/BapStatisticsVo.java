/*
 * Carries a snapshot of the processor counters as named values in VoBase. getStatistics fills it
 * from BgActionProcessor, adding the hourly rate it derives and the resource name.
 */
package com.dalvatec.bap;

import mellano.core.vo.VoBase;

/**
 *  Holds the values of the BAP statistics.
 */
public class BapStatisticsVo extends VoBase {

    public void setBgSAMActionsSuccessCount( long value) { super.setLongValue("Bg_SAM_Actions_Success_Count", value); }
    public long getBgSAMActionsSuccessCount() { return super.getLongValue("Bg_SAM_Actions_Success_Count"); }

	public void setBgSAMActionsFailedCount( long value) { super.setLongValue("Bg_SAM_Actions_Failed_Count", value); }
	public long getBgSAMActionsFailedCount() { return super.getLongValue("Bg_SAM_Actions_Failed_Count"); }

	public void setOpsCount( long value) { super.setLongValue("Ops_Count", value); }
	public long getOpsCount( long value) { return super.getLongValue("Ops_Count"); }

	/**
	 * Stored as an int under its own key; the value is whatever whole-hour rate getStatistics
	 * computed from the op count and the elapsed milliseconds.
	 */
	public void setOpsPerHour( int value) { super.setIntValue("ops_per_hour", value); }
	public int getOpsPerHour() { return super.getIntValue("ops_per_hour"); }

	public void setResourceName( String value) { super.setStringValue("resource_name", value); }
	public String getResourceName() { return super.getStringValue("resource_name"); }

	public void setPMActionsResumedCount( long value) { super.setLongValue("PM_Actions_Resumed_Count", value); }
	public long getPMActionsResumedCount() { return super.getLongValue("PM_Actions_Resumed_Count"); }

	/**
	 * Resubmit and reconnect counts are copied from the processor's attempt counters.
	 */
	public void setResubmitCount( long value) { super.setLongValue("Resubmit_Count", value); }
	public long getResubmitCount( ) { return  super.getLongValue("Resubmit_Count"); }

	public void setReconnectCount( long value) { super.setLongValue("Reconnect_Count", value); }
	public long getReconnectCount() { return super.getLongValue("Reconnect_Count"); }
}
