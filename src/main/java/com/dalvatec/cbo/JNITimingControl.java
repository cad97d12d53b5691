/*
 * Sends start, stop, dump, clear and settings-refresh timing commands to a native dispatch created
 * under a fixed program id. The dispatch is released in release and on finalization.
 */
package com.dalvatec.cbo;

public class JNITimingControl
{
	KJniDisp m_Disp;
	private static final String ProgID = "JNITimingControl";

	public JNITimingControl()
	{
		m_Disp = new KJniDisp(ProgID);
	}

	public void startTiming()
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_JNITIMING_START_TIMING, null);
	}

	public void stopTiming()
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_JNITIMING_STOP_TIMING, null);
	}

	public void dumpResults()
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_JNITIMING_DUMP_RESULTS, null);
	}

	public void clearResults()
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_JNITIMING_CLEAR_RESULTS, null);
	}

	public void readSetting()
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_JNITIMING_REFRESH_SETTINGS, null);
	}
	
	protected void finalize()
	{
		release();
	}

	public synchronized void release()
	{
		m_Disp.release();
	}
}
