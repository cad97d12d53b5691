package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class manages the data dictionary daylight component.
 * An object that represents a DdDaylightCompnt.
 */

public final class DdDaylightCompnt extends DdComponent implements Serializable {

	/**
	 * Keyed by time zone name followed by the year, for example "EST" and 2024 give "EST2024". The
	 * array keeps insertion order, for index access and serialization.
	 */
	HashMap    m_MapDaylightKey2Daylight = new HashMap();
	ArrayList   m_DaylightArray = new ArrayList();

	public DdDaylightCompnt(long nVer) {
		super(6, nVer);
	}

	@Override
	void readObject(ObjectInputStream s) {
		try {
			int nNumObj2Read = 0;
			DataDictDaylight dl = null;

			nNumObj2Read = s.readInt();
			while (nNumObj2Read-- > 0) {
				dl = (DataDictDaylight)s.readObject();
				addDaylight(dl);
			}
		} catch (Exception e) {
			// Clearing on failure means a failed read leaves the component empty and not loaded,
			// rather than partly filled.
			release();
			throw new CboError(
							145752267,
							"DdDaylightCompnt.readObject",
							new String[] { e.getMessage() } );
		}
	}

	@Override
	void writeObject(ObjectOutputStream s) {
		try {
			int nCount = 0;

			nCount = getDaylightCount();
			s.writeInt(nCount);

			DataDictDaylight dl = null;
			for (int i = 0; i < nCount; i++) {
				dl = getDaylight(i);
				s.writeObject(dl);
			}
		} catch (IOException e) {
			throw new CboError(
							145752267,
							"DdDaylightCompnt.writeObject",
							new String[] { e.getMessage() } );
		}
	}

	/**
		Find a DataDictDaylight object by time zone name and year. Load
		component data if not found locally.
	*/
	public synchronized DataDictDaylight findDaylight (DataDictionary dict, String strTimezoneName, int nYear, boolean bLocalOnly) {
		String strKey = strTimezoneName + nYear;
		return findDaylight(dict, strKey, bLocalOnly);
	}

	/***
		Find a timezone/daylight tuple in this component.

		@param dict		data dictionary
		@param strKey		time zone name followed by the year
		@param bLocalOnly	whether to look only in the local data
	 */
	public synchronized DataDictDaylight findDaylight (DataDictionary dict, String strKey, boolean bLocalOnly) {
		DataDictDaylight  daylight = (DataDictDaylight)m_MapDaylightKey2Daylight.get(strKey);

		// If the daylight time is not found locally, try loading it from
		// the database.

		if (daylight == null && !bLocalOnly && dict != null) {
			loadData(dict, null);
			// The repeat lookup is local-only, so a key still missing after the reload returns
			// null instead of recursing.
			daylight = findDaylight(null, strKey, true);
		}

		return daylight;
	}

	/**
		Get the number of daylight elements in this data dictionary component.
	*/
	public synchronized int    getDaylightCount() {
		return m_DaylightArray.size();
	}

	/**
		Get a particular daylight based on an index into the daylight array.
	*/
	public synchronized DataDictDaylight getDaylight(int nIndex) {
		// An index at or past the end returns null; a negative index throws from ArrayList.
		if (nIndex < m_DaylightArray.size()) {
			return (DataDictDaylight)m_DaylightArray.get(nIndex);
		}
		return null;
	}

	/**
		Add a daylight object, unless one with the same key is already present.
		@param		daylight	DataDictDaylight object
	*/
	public void addDaylight(DataDictDaylight daylight) {
		String strKey = daylight.getKey();
		// First one wins: an object whose key is already present is ignored, so reloading keeps
		// existing entries.
		if (findDaylight(null, strKey, true) == null) {
			m_MapDaylightKey2Daylight.put(strKey, daylight);
			m_DaylightArray.add(daylight);
		}
	}

	/**
		Load the daylight elements into the data dictionary, given a LPomsSvc.
		Obtain a LPomsSvc, if one is not provided.
		@param		dict		    DataDictionary object
		@param		dataSvc		a LPomsSvc, may be null
	*/
	@Override
	public void loadData(DataDictionary dict, LPomsSvc dataSvc) {
		boolean 	bReturnSvc = (dataSvc == null);

		if (bReturnSvc)
			dataSvc = m_poms.getDataSvc(0);

		try
		{
			StopTimer 	tmr = new StopTimer();
			int        		eColNum_Id           =  0;
			int        		eColNum_Start        =  1;
			int        		eColNum_End          =  2;
			int			eColNum_Timezone	=  3;
			String			strSqlQuery = null;

			// get all Daylight time data
			strSqlQuery =  "SELECT table_daylight_hr.objid, start_time, end_time, name ";
			strSqlQuery += "FROM table_daylight_hr, table_time_zone ";
			strSqlQuery += "WHERE daylight_hr2time_zone = table_time_zone.objid ";
			// Ordered by time zone name, so rows for one zone are added next to each other.
			strSqlQuery += "order by name";

			CboResultSet resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);
			DataDictDaylight obj;
			try {

			while (resultSet.next()) {
				//issue the call and fetch the  attrs

				obj = new DataDictDaylight(resultSet.getString(eColNum_Id),		// objid
							resultSet.getString(eColNum_Timezone),	// name
							resultSet.getDate(eColNum_Start),	// start time
							resultSet.getDate(eColNum_End) );	// end time

				// Rows are added to the component returned by dict, so dict must not be null here.
				dict.getDaylightCompnt().addDaylight(obj);

			}
			} finally {
				resultSet.close();
			}
			m_bIsLoaded = true;
		}
		finally {
			if (bReturnSvc)
				m_poms.returnDataSvc(dataSvc);
		}
	}

    void initialize() {
    }
	
    /**
        Release the lookup tables held in the DdDaylightCompnt.
        Sets the m_bIsLoaded flag to false.
    */
    @Override
    public void release() {
	m_MapDaylightKey2Daylight.clear();
	m_DaylightArray.clear();
	m_bIsLoaded = false;
    }
}
