package com.dalvatec.lpoms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

/*
* This class caries out counter and statistical functionality for NumScheme. All of the member functions
* are static, so the statistics are shared by every caller.
*/
// ----------------------------------------------------------------------------
//	CLASS				: NumSchemeStats
//	PACKAGE				: com.dalvatec.lpoms
//	Inherits From		: None
//	NOTES				: Implementation of the NumScheme Statistics
// ----------------------------------------------------------------------------
/** General purpose statistics which is used by NumScheme*/
public class NumSchemeStats   {

	// global variables

	/** global variable to decide whether counter should be enabled or not*/  
	static boolean  m_bCounersEnabled = true;

	 /** member to hold the total number of numbers generated
	*/
	private static long m_lTotalNumSchemesGenerated = 0 ;

	/** member to hold the total number of requests made so far
	*/
	private static long m_lTotalNumSchemesReqsts = 0 ;

	 /** member to hold the average number of numbers generated per generation request
	*/
	private static long m_lAvgNumSchemesGenerated = 0 ;

	/** member to hold the last scheme generation time
	*/
	private static Calendar m_calLastNumSchemeGenTime = null;


	/** member to hold the total number of hits made to the local cache
	*/
	private static long m_lTotalCacheHits = 0;


	/** member to hold the total number of hits which missed the local cache
	*/
	private static long m_lTotalCacheMissed = 0 ;


	/** member to hold the reference to the NumSchemeStatsByScheme Object
	*/
	private static HashMap m_mapNumSchemeObject = new HashMap();

	/** member holding the counter description
	*/
	static String m_strDesc = "NumScheme generation" ;

	public static long getTotalNumSchemesGenerated()
	{
		return m_lTotalNumSchemesGenerated;
	}

	public static long getTotalNumSchemesReqsts()
	{
		return m_lTotalNumSchemesReqsts;
	}

	public static long getAvgNumSchemesGenerated()
	{
		return m_lAvgNumSchemesGenerated;
	}

	public static Calendar getLastNumSchemeGenTime()
	{
		return m_calLastNumSchemeGenTime;
	}

	public static long getTotalCacheHits()
	{
		return m_lTotalCacheHits ;
	}

	public static long getTotalCacheMissed()
	{
		return m_lTotalCacheMissed ;
	}

	/**
	 * Adds one generation request of nCount numbers to the global totals and to the entry for
	 * strNumScheme. While counters are disabled nothing changes, not even the last generation
	 * time.
	 */
	static void incrementStats(String strNumScheme, int nCount, boolean bCacheHit)
	{
		// this is done so that NumScheme counters can be disabled. default is count enabled
		if (m_bCounersEnabled == false)
		{
			return;
		}

		synchronized(m_mapNumSchemeObject)
		{
		m_lTotalNumSchemesGenerated += nCount ;
		m_lTotalNumSchemesReqsts++;
		
		if (bCacheHit)
		{
			m_lTotalCacheHits++;
		}
		else
		{
			m_lTotalCacheMissed ++;
		}
		}

		// The lookup and the put share one lock, so two first requests for the same scheme name
		// still end up in a single entry.
		synchronized(m_mapNumSchemeObject)				//obtain lock of the symbol table
		{
			NumSchemeStatsByScheme objCurrentScheme = (NumSchemeStatsByScheme)m_mapNumSchemeObject.get(strNumScheme);
			if ( objCurrentScheme != null)
			{
				objCurrentScheme.incrStats(nCount, bCacheHit);
			}
			else
			{
				// create a new one, this object should be put in HashMap
				objCurrentScheme	= new NumSchemeStatsByScheme(strNumScheme, nCount, bCacheHit);
				m_mapNumSchemeObject.put(strNumScheme,objCurrentScheme);
			}
		}

		// Set on every counted request, whether it was a cache hit or a miss.
		m_calLastNumSchemeGenTime = Calendar.getInstance();
	}
	
	// returns the names of the (at most) five schemes with the highest totals
	static ArrayList getNumSchemes()
	{
		ArrayList arrList = new ArrayList();
		Object[] arrTopFiveSchemes = null;
		
		synchronized(m_mapNumSchemeObject)
		{
			Collection clcCount = m_mapNumSchemeObject.values(); // this is dynamic view
			arrTopFiveSchemes = clcCount.toArray(); // this is coppy of the above thing, it should not affect the fv members of the components
			Arrays.sort(arrTopFiveSchemes);
		}
		
		// The sort runs inside the lock on the copied array. compareTo orders by total ascending,
		// so the largest totals end up at the end.

		int nCount = 0;
		// take only top five and put them in arrList
		for (int nCnt = arrTopFiveSchemes.length-1; nCnt >= 0; nCnt--)
		{
			nCount++;
			// Walking back from the end gives names in descending order of total. With fewer than
			// five schemes every name is returned, and with none the list is empty.
			NumSchemeStatsByScheme objTop = (NumSchemeStatsByScheme)arrTopFiveSchemes[nCnt];
			arrList.add(objTop.m_strNumSchemeName);
			if ( nCount >= 5)
			{
				break;
			}
		}

		return arrList;
	}
	
	static String getCounterDesc()
	{
		return m_strDesc;
	}
	
	// generation rate per minute since the last query; resets the per-query counter
	static int getNumSchemeGenRate( String strKey)
	{
		// An unknown scheme name yields 0.
		int nRet = 0;
		NumSchemeStatsByScheme objSchemeStats = null;
		synchronized(m_mapNumSchemeObject)				//obtain lock of the symbol table
		{
			objSchemeStats = (NumSchemeStatsByScheme) m_mapNumSchemeObject.get(strKey);
		// what should we do if objSchemeStats is NULL
		if ( objSchemeStats != null)
		{
			// Whole seconds since this scheme's entry was created or last queried here. For
			// example, 600 numbers over 300 s gives 600 / 300 * 60 = 120 per minute. Under one
			// second the raw count is returned as it is.
			long nQueryInterval = System.currentTimeMillis() -
				objSchemeStats.m_calTotalSince.getTimeInMillis();
			
			nQueryInterval /= 1000; //make it seconds
			
			if(nQueryInterval >0)
			nRet = (int) ((objSchemeStats.m_lTotalSince * 60) / nQueryInterval);
			else
			nRet = (int) (objSchemeStats.m_lTotalSince);
			
			// Resetting means each call covers only the span since the previous call. Two callers
			// querying the same scheme therefore split the interval between them.
			objSchemeStats.m_lTotalSince = 0;
			objSchemeStats.m_calTotalSince = Calendar.getInstance();
		}
		}
		return nRet;
	}

	static int getNumSchemeCacheHitRatio( String strKey)
	{
		int nRet = 0;
		NumSchemeStatsByScheme objSchemeStats = null;
		synchronized(m_mapNumSchemeObject)				//obtain lock of the symbol table
		{
			objSchemeStats = (NumSchemeStatsByScheme) m_mapNumSchemeObject.get(strKey);
		}
		// what should we do if objSchemeStats is NULL
		if ( objSchemeStats != null)
		{
			nRet = (int)(objSchemeStats.m_lCacheHit * 100 / objSchemeStats.m_lTotalRqsts);
		}
		return nRet;
	}

	static long getNumSchemeGenCount( String strKey)
	{
		long nRet = 0;
		NumSchemeStatsByScheme objSchemeStats = null;
		synchronized(m_mapNumSchemeObject)				
		{
			objSchemeStats = (NumSchemeStatsByScheme) m_mapNumSchemeObject.get(strKey);
		}
		// what should we do if objSchemeStats is NULL
		if ( objSchemeStats != null)
		{
			// m_lTotal is never reset, unlike m_lTotalSince.
			nRet = objSchemeStats.m_lTotal;
		}
		return nRet;
	}
	
}
