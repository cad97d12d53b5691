package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Timezones are kept twice: by name for lookup and in a list for index order. addTimezone keeps
 * both in step and drops duplicate names.
 */
public final class DdTimezoneCompnt extends DdComponent implements Serializable
{
    //!
    //!  \brief Timezone component constructor
    //!
    //!  \param nVer	version number
    //!
    //!  \return N/A.
    //!
    public DdTimezoneCompnt( long nVer
                            )
    {
        super (5, nVer);
    }

    //!
    //!	\brief Read the TimezoneCompnt object for a deep copy.
    //!	\param s   stream for reading the object from.
    //!
    @Override
    void readObject(ObjectInputStream s) 
    {
        try 
        {
            // Read the number of timezones
            int nNumObj2Read = s.readInt();
            DataDictTimezone tz = null;

            // Items go through addTimezone, so a name that is already present is dropped.
            while (nNumObj2Read-- > 0) 
            {
                // Read single timezone item and add it to the Timezone Component
                tz = (DataDictTimezone) s.readObject();

                addTimezone(tz);
            }
        } 
        catch (Exception e) 
        {
            // On failure the component is cleared, including timezones loaded before this read, so
            // it is never left partly filled.
            release();
	        throw new CboError( 145752267,
				            "DdTimezoneCompnt.readObject", new String[] {e.getMessage()});
        }
    }

    //!
    //!	\brief Write this TimezoneCompnt object for a deep copy.
    //!	\param s   stream for writing the object to.
    //!
    @Override
    void writeObject(ObjectOutputStream s) 
    {
        try 
        {
            // Items are written by index in insertion order, so readObject adds them back in the
            // same order.
            int nCount = getTimezoneCount();

           // Write the timezone count to stream
            s.writeInt(nCount);

            DataDictTimezone tz = null;

            // loop the array and write each timezone to oputput stream
            for (int i = 0; i < nCount; i++) 
            {
                tz = getTimezone(i);

                // add the timezone item to output stream

                s.writeObject(tz);
            }
        } 
        catch (IOException e) 
        {
	        // Only IOException is wrapped; runtime exceptions pass through unchanged.
	        throw new CboError( 145752267,
			                    "DdTimezoneCompnt.writeObject", new String[] {e.getMessage()});
        }
    }

    //!
    //!  \brief Find a timezone data dictionary item based on unique timezone name
    //!
    //!  \param ddDict			- Data dictionary
    //!  \param strTimezoneName	- Unique timezone name
    //!  \param bLocalOnly		- Search in cache only, if no found then look in database
    //!
    //!  \return The timezone data dictionary  object
    //!
    public DataDictTimezone findTimezone(DataDictionary ddDict, String strTimezoneName,
                                         boolean bLocalOnly)
    {
        DataDictTimezone timezone = (DataDictTimezone)
                                     m_MapName2Timezone.get(strTimezoneName);

        // The lazy load runs only while the list is empty and a dictionary is given. Once anything
        // is loaded, a missing name returns null without another query.
        if (timezone == null && !bLocalOnly)
        {
            // If timezone list is not loaded al all from db then do lazy load now

            if (m_TimezoneArray.size() == 0 && ddDict != null)
            {
                // Reload the whole timezone data from database
                loadData(ddDict, null);

                // The retry is cache-only, so it cannot trigger a second load.
                timezone = findTimezone(null, strTimezoneName, true);
            }
        }

        return (timezone);
    }

    //!
    //!  \brief Timezone count
    //!
    //!  \return int - number of timezones loaded from db.
    //!
    public synchronized int getTimezoneCount()
    {
        return m_TimezoneArray.size();
    }

    //!
    //!  \brief get timezone
    //!
    //!  \param nIndex	- Index in timezone array
    //!
    //!  \return null or DataDictTimezone
    //!
    public synchronized DataDictTimezone getTimezone(int nIndex)
    {
        // Only indexes past the end give null; a negative index throws from ArrayList.
        if (nIndex < m_TimezoneArray.size())
        {
            return (DataDictTimezone) m_TimezoneArray.get(nIndex);
        }
        else
            return null;
    }

    //!
    //!  \brief add timezone to Timezone component
    //!
    //!  \param timezone		- new timezone to added
    //!  
    //!  \return None.
    //!
    public void addTimezone(DataDictTimezone timezone)
    {
        // If the timezone is found from the local repository, ignore it.

        if (findTimezone(null, timezone.getName(), true) == null)
        {
            m_MapName2Timezone.put(timezone.getName(), timezone);
            m_TimezoneArray.add(timezone);
        }
    }

    //!
    //!  \brief Load all timezones from Timezone table to Timezone component
    //!
    //!  \param dict	- datadictionary from where function was called
    //!  \param dataSvc	- data service to use; if null one is taken from the pool and returned
    //!			  
    //!  \return void
    //!
    @Override
    public void loadData(DataDictionary dict, LPomsSvc dataSvc)
    {
        // Only a service taken from the pool here is returned in finally.
        boolean bReturnSvc = ((dataSvc == null) ?true : false);

        if (bReturnSvc)
            dataSvc = m_poms.getDataSvc(0);

        try
        {
            // Timer class to compile the statistics for this function, starts from here
            new StopTimer();
            // These indexes are zero-based positions in the select list below and must follow its
            // order.
            int eColNum_Id = 0;
            int eColNum_Name = 1;
            int eColNum_FullName = 2;
            int eColNum_GmtDiff = 3;
            int eColNum_IsDefault = 4;
            int eColNum_JavaTimezoneId = 5;
            int eColNum_RefId = 6;

            String strSqlQuery = "SELECT objid, name, full_name, gmt_diff, is_default, java_timezone_id, ref_id ";
            strSqlQuery += "FROM table_time_zone order by objid";

            CboResultSet resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);

            try
            {
            while ( resultSet.next())
            {
                // Create a DataDictTimezone and add it to collection
                DataDictTimezone obj = new DataDictTimezone(
                        resultSet.getString(eColNum_Id), resultSet.getString(eColNum_Name),
                        resultSet.getString(eColNum_FullName), resultSet.getInt(eColNum_GmtDiff),
                        resultSet.getInt(eColNum_IsDefault), 
                        resultSet.getString(eColNum_JavaTimezoneId), resultSet.getString(eColNum_RefId));
                // Rows go through dict, so dict must not be null, and addTimezone skips names
                // already loaded.
                dict.getTimezoneCompnt().addTimezone(obj);
            }
            }
            finally
            {
                resultSet.close();
            }

            /* Mark loading has been completed */
            m_bIsLoaded = true;
        }

        finally
        {
            if (bReturnSvc)
                m_poms.returnDataSvc(dataSvc);
        }
    }

    //!
    //!  \brief Nothing to initialize for this component.
    //!
    void initialize()
    {
    }

    //!
    //!	\brief Release this TimezoneCompnt item and all the child items.
    //!
    @Override
    public void release()
    {
        /* Clear the maps and vectors and mark the properties are unloaded. */
        m_MapName2Timezone.clear();
        m_TimezoneArray.clear();
        // The static id list is left as built.
        m_bIsLoaded = false;
    }

    //!
    //!  \brief Comma separated list of all timezone ids available in Java,
    //!         built once and cached.
    //!
    //!  \return Java timezone Ids.
    //!
    public static String getJavaTimezoneIds()
    {
            // Built on the first call and kept for the life of the class; later calls return the
            // same string.
            if(m_strTimezoneIds == null)
            {
                    String strIds = "";

                    String[] strTZIds = TimeZone.getAvailableIDs();

                    for(int i =0; i< strTZIds.length; i++)
                    {
                            // A comma goes before every id but the first: ids A, B and C give
                            // "A,B,C".
                            if(i>0)
                            strIds += ",";

                            strIds += strTZIds[i];
                    }

                    m_strTimezoneIds = strIds;
            }

            return m_strTimezoneIds;

    }

    private HashMap		m_MapName2Timezone	= new HashMap();
    private ArrayList	m_TimezoneArray		= new ArrayList();
    private static String m_strTimezoneIds = null;
}
