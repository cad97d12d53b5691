package com.dalvatec.lpoms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

// ========================================================================
//	Statistics maintained here -
//
//		Total # of licenses checked out since the start of the license server.
//
//		Time that the last license was checked out from licsrv.
//
//		The # of licenses checked out for each license type.
//
//	NOTE - LicenseStats is loosly syncronized as it is close to impossible
//		to keep the 2 elements in sync. i.e. If this is being run with 
//		other operations ( checkout / checkin ) then close to impossible
//		to get counts correct
// =========================================================================
public class LicenseStats
{

	// License counters enable/disable switch
	static	boolean				m_bCounersEnabled = true;

	/**
	 * Updated outside the map lock, which is why the class note calls the counts loose.
	 */
	private static long			m_lTotalLicensesCheckedOut = 0;
	private static Calendar		m_calLastLicenseCheckOutTime = null;

	// This is a map of string to LicStatByLicType objects
	private static HashMap		m_mapLicenseTypeAndCheckOutCount = new HashMap();

	// Metadata
	private static String		m_strDesc ="License checked-out counter";

	// ---------------------------------------------------------------------
	//	Accessor for getting TOTAL licenses checked out from the LS.
	//
	//	NOTE -	There is a possibility of an error of +1/-1 as this is not 
	//			syncronized and it is not practical to do so. 
	// ---------------------------------------------------------------------
	public static long getTotalLicensesCheckedOut()
	{
		return m_lTotalLicensesCheckedOut;
	}

	// ---------------------------------------------------------------------
	//	Accessor for getting the time at which last licesne was checked
	//	out.
	// ---------------------------------------------------------------------
	public static Calendar getLastLicenseCheckOutTime()
	{
		return m_calLastLicenseCheckOutTime;
	}

	// ---------------------------------------------------------------------
	//	Accessor takes in a license type str and returns the count for 
	//	that type.
	// ---------------------------------------------------------------------
	public static long getCheckedCountForLicenseType(String strLicenseType)
	{
		// All map access locks the map object itself, so every reader and writer shares one
		// monitor.
		synchronized(m_mapLicenseTypeAndCheckOutCount)
		{
			LicStatByLicType licStatByLicType = (LicStatByLicType) m_mapLicenseTypeAndCheckOutCount.get(strLicenseType);
			if(licStatByLicType != null)
				return licStatByLicType.m_lTotalLicCheckedOut;

			else
				return 0;
		}
	}

	// =====================================================================
	// =====================================================================
	// Package visible funcs -
	// =====================================================================
	// =====================================================================



	// ---------------------------------------------------------------------
	//	Updates the stats for us. Package visible only.
	// ---------------------------------------------------------------------
	static void incrementStats(String strLicenseType, String strSessionID, int nCount, boolean bCheckOut)
	{
		// While disabled, none of the total, the per-type counts or the last checkout time change.
		// Re-enabling resumes from the old values.
		if(!m_bCounersEnabled)
			return;

		// The total is net, checkouts minus check-ins: out 5 then in 2 leaves 3.
		if(bCheckOut)
		{
			m_lTotalLicensesCheckedOut += nCount;
		}
		else
		{
			m_lTotalLicensesCheckedOut -= nCount;
		}

		{
			synchronized(m_mapLicenseTypeAndCheckOutCount)
			{
				LicStatByLicType licStatByLicType = (LicStatByLicType)m_mapLicenseTypeAndCheckOutCount.get(strLicenseType);

				if(licStatByLicType != null)
				{
					licStatByLicType.incrementStats(strSessionID,nCount,bCheckOut);
				}
				else
				{		
					// The first event for a type creates its entry, even a check-in, which starts
					// that type negative.
					licStatByLicType = new LicStatByLicType(strLicenseType, strSessionID, nCount, bCheckOut);
					// Add this to the hash map
					m_mapLicenseTypeAndCheckOutCount.put(strLicenseType,licStatByLicType);
				}
			}
		}

		// Only checkouts move the last checkout time. Check-ins leave it.
		if(bCheckOut)
			m_calLastLicenseCheckOutTime = Calendar.getInstance();
	}

	 
	// ---------------------------------------------------------------------	 	 
	//	Returns an array of 5 LicTypes names corresponding to the 5 largest #s
	//	of licenses checked out.	
	// ---------------------------------------------------------------------	 	 
	static ArrayList getLicTypes()
	{
		ArrayList arrList = new ArrayList();
		Object [] objArr = null;
		synchronized(m_mapLicenseTypeAndCheckOutCount)
		{
			Collection c = m_mapLicenseTypeAndCheckOutCount.values();
			// The values are copied under the lock. Sorting runs outside it, so the lock is not
			// held during the sort.
			objArr = c.toArray();
		}
		
		Arrays.sort(objArr);
		int nCount = 0;
		// Walks from the end of the ascending sort so the largest totals come first. With fewer
		// than five types, all are returned, and ties come in no set order.
		for(int i = objArr.length - 1;i >= 0; i--)
		{
			nCount++;
			LicStatByLicType licStatByLicType = (LicStatByLicType)objArr[i];
			arrList.add(licStatByLicType.m_strLicType);
			if(nCount >= 5)
				break;
		}
		return arrList;
	}
	
	// =====================================================================
	// =====================================================================
	// Package visible funcs -
	// =====================================================================
	// =====================================================================

	// ---------------------------------------------------------------------
	//	Get the metadata for this handler
	// ---------------------------------------------------------------------
	static String getLicCounterDesc()
	{
		return m_strDesc;
	}


	// ---------------------------------------------------------------------
	//	Get the  # of licenses checked out so far for key specified.
	// ---------------------------------------------------------------------
	static int getLicensesCheckedOut(String strKey)
	{
		int nRet = 0;

		LicStatByLicType		licStatByLicType = null;
		{
			synchronized(m_mapLicenseTypeAndCheckOutCount)
			{
				licStatByLicType = (LicStatByLicType)m_mapLicenseTypeAndCheckOutCount.get(strKey);
			}
		}

		if(licStatByLicType != null)
		{
			// Read after the lock is released.
			nRet = licStatByLicType.m_lTotalLicCheckedOut;
		}
		return nRet;
	}
}
