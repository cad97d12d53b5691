package com.dalvatec.lpoms;

import java.util.Calendar;

/*
* This class holds the statistics for each NumSchemes mainly the Namescheme name, Total number generated for any number scheme
* total number of requests received for that number scheme, hits to the local cache etc.
*/

//----------------------------------------------------------------------------
//	CLASS				: NumSchemeStatsByScheme
//	PACKAGE				: com.dalvatec.lpoms
//	Inherits From		: None
//	NOTES				: Class for Maintaing the NumScheme specific Statistics
// implement Comparable for sorting of arrays based on member m_lTotal
//----------------------------------------------------------------------------
class NumSchemeStatsByScheme implements java.lang.Comparable
{
	// global variables

	/** member to hold NumSchemeName
	* NumScheme Name
	*/
	String	m_strNumSchemeName ;

	/** member to hold the total number of number generated
	*/
	long	m_lTotal ;

	/** member to hold the total number since last query of stats
	*/
	long m_lTotalSince ;

	/** member to hold the total number of requests
	*/
	long		m_lTotalRqsts ;


	/** member to hold the total number of cache hits
	*/
	long		m_lCacheHit;

	// this is updated every time when m_lTotalSince reset in GetNumSchemeGenRate
	/** member to hold the Previous Query Time
	*/
	Calendar 		m_calTotalSince = null;  

	
	// constructor
	/** constructor for class NumSchemeStatsByScheme
	*/	
	NumSchemeStatsByScheme(String strSchemeName , int nCount ,boolean bCacheHit)
	{
		m_strNumSchemeName = strSchemeName ;
		// The fields start at zero, so these adds just take the first request's values.
		m_lTotal += nCount ;
		m_lTotalSince += nCount ;
		m_lTotalRqsts++;
		if(bCacheHit)
		{
			m_lCacheHit++;
	
		}
		// This is always null at this point, so the rate window starts when the scheme is first
		// seen.
		if(m_calTotalSince == null)
		{
			m_calTotalSince = Calendar.getInstance();
		}
	}

	// member functions
	void incrStats(int ncont , boolean bCacheHit)
	{
		// NumSchemeStats calls this while holding the lock on its scheme map.
		m_lTotal += ncont ;
		m_lTotalSince += ncont ;
		m_lTotalRqsts++;
		if(bCacheHit)
			m_lCacheHit++;
	}

	/**
	* Compares this object with the specified object for order.
	* Returns a negative integer, zero, or a positive integer as this object is less
	* than, equal to, or greater than the specified object.
	*
	* @param o the Object to be compared.
	* @return the value 0 if x == y; a value less than 0 if x < y; and a value greater than 0 if x > y
	*/
	public int compareTo( Object o)
	{
		// Orders by total only, so schemes with equal totals compare as 0. Any argument of another
		// type throws ClassCastException.
		NumSchemeStatsByScheme objToCompare = (NumSchemeStatsByScheme)o;
		int nRet = 0;
		if ( this.m_lTotal > objToCompare.m_lTotal)
		{
			nRet = 1;
		}
		else if ( this.m_lTotal < objToCompare.m_lTotal)
		{
			nRet = -1;
		}
		return nRet;
	}

}
