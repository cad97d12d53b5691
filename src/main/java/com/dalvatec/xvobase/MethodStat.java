/*
 * Holds call statistics for one named method: invocation and error counts plus total, minimum and
 * maximum times, in public fields that the constructor zeroes through clear().
 */
package com.dalvatec.xvobase;

import java.io.Serializable;

public class MethodStat
	implements Serializable
{

	private static final long serialVersionUID = -2178158337221294468L;
	public MethodStat( String name )
	{	m_Name = name;
		clear();
	}
	
	/**
	  * Resets all counters and timings.
	  */
	public void clear()
	{	m_InvokeCount = 0;
		m_totTime = 0L;
		// The minimum is reset to zero like the other fields, so while m_InvokeCount is zero the
		// minimum and maximum hold no measured time.
		m_minTime = 0L;
		m_maxTime = 0L;
		m_ErrorCount = 0;
	}
	
	public int m_InvokeCount;
	public int m_ErrorCount;
	public long m_totTime;
	public long m_minTime;
	public long m_maxTime;
	public String m_Name;
}
