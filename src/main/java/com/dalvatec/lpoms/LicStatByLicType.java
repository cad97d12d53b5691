/*
 * Keeps a net license count for one license type, raised by each checkout and lowered by each
 * checkin, plus a map from session ID to that session's last checkout time. LicenseStats creates
 * one on a type's first event, updates it through incrementStats and sorts instances by count.
 */
package com.dalvatec.lpoms;

import java.util.Calendar;
import java.util.HashMap;

class LicStatByLicType implements Comparable
{
	HashMap		m_sessionIDMap;		// Session ID and Timestamp
	String		m_strLicType;

	int			m_lTotalLicCheckedOut;
	int			m_lHighForHour;
	int			m_lLowForHour;
	Calendar	m_calLastTimeStamp;

	LicStatByLicType(String	strLicType, String strSessionID, int nCount, boolean bCheckOut)
	{
		m_sessionIDMap = new HashMap();
		m_strLicType = null;
		m_lTotalLicCheckedOut = 0;
		m_lHighForHour = 0;
		m_lLowForHour = 0;
		m_calLastTimeStamp = null;

		m_strLicType = strLicType;
		// The session is recorded even when the first event is a checkin, unlike in
		// incrementStats.
		m_sessionIDMap.put(strSessionID, Calendar.getInstance());

		if (bCheckOut)
			m_lTotalLicCheckedOut += nCount;
		else
			m_lTotalLicCheckedOut -= nCount;

	}

	void incrementStats(String strSessionID, int nCount, boolean bCheckOut)
	{
		if (bCheckOut)
		{
			m_sessionIDMap.put(strSessionID, Calendar.getInstance());
			m_lTotalLicCheckedOut += nCount;
		}
		else
		{
			m_sessionIDMap.remove(strSessionID);
			m_lTotalLicCheckedOut -= nCount;
		}
	}

	public int compareTo(Object o)
	{
		LicStatByLicType	toCompare = (LicStatByLicType) o;

		int nRet = 0;
		if (m_lTotalLicCheckedOut > toCompare.m_lTotalLicCheckedOut)
		{
			nRet = 1;
		}
		else if (m_lTotalLicCheckedOut < toCompare.m_lTotalLicCheckedOut)
		{
			nRet = -1;
		}

		return nRet;
	}
}
