package com.dalvatec.cbo;

/**
 * Thin wrapper over a native dispatch. Each method makes a single native call with no arguments.
 */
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
		m_Disp.invokeInt(890, null);
	}

	public void stopTiming()
	{
		m_Disp.invokeInt(891, null);
	}

	public void dumpResults()
	{
		m_Disp.invokeInt(892, null);
	}

	public void clearResults()
	{
		m_Disp.invokeInt(893, null);
	}

	public void readSetting()
	{
		m_Disp.invokeInt(894, null);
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
