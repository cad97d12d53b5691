package com.dalvatec.lpoms;

public class LpmStats extends PpmStats {

	StopTimer s_Timer;
	long s_LpomsTime;       // time spent in lpoms
	long s_PpomsTime;       // time spent in ppoms
	long s_JdbcTime;        // time spent in jdbc 
	long s_ConnTime;        // time spent connecting
	long s_Target1Time;     // time spent for case 1 target
	
	int s_ConnCount;        // number of connections
	long s_RetryCount;      // number of retries
	long s_FailCount;       // number of query failures
	boolean s_bObjidAsc;    // order by objid or not

	public LpmStats()
	{      
		s_Timer = new StopTimer();

		s_bObjidAsc = false;
		// Needs s_Timer, so the timer is created first.
		clearLpm();
	}

	/**
	 * Zeroes the timing, retry and failure counters, restarts the timer and then clears the base
	 * statistics. s_ConnCount, s_bObjidAsc and the m_l read totals are left as they are.
	 */
	void clearLpm()
	{      
		s_FailCount = s_RetryCount = s_Target1Time =
			s_ConnTime = s_JdbcTime = s_PpomsTime =
			s_LpomsTime = 0;

		s_Timer.start(true);
		clearPpm();
	}
	
	// summary of reads, related to time reading is spent 
	long m_lExecStmtTime = 0;
	long m_lUpgGetRsltTime = 0;
	long m_lGetRsltTime = 0;
	long m_lPopuCboRsltTime = 0;

}
