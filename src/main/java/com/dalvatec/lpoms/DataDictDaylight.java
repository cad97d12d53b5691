package com.dalvatec.lpoms;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Represents an object of DST.
 * 
 *
 */
public final class DataDictDaylight 
        implements Serializable {

    /**
     * Object Id.
     */
    private String m_strObjId = "";    

    /**
     * Timezone location as a String value
     */
    private String m_strTimezone;  

    /**
     * Initial start date of daylight saving time
     */
    private Calendar m_dtDstStart;    

    /**
     * Initial end date of daylight saving time
     */
    private Calendar m_dtDstEnd;

    /**
     * Constructs an empty DST.
     *
     */
    public DataDictDaylight() {
        m_strObjId = "";
    }

    /**
     * Constructs a DST.
     *
     * @param strObjId daylight saving time object id
     * @param strTimezone timezone location string value
     * @param nDtDstStart initial start date of daylight saving time in a long value
     * @param ntDstEnd initial end date of daylight saving time in a long value
     */
    public DataDictDaylight(
            String strObjId,
            String strTimezone,
            long nDtDstStart,
            long ntDstEnd ) {

        m_strObjId = strObjId;
        m_strTimezone = strTimezone;
        // Each date gets its own Calendar in the default time zone, built from the given instant.
        m_dtDstStart = Calendar.getInstance();
        m_dtDstStart.setTimeInMillis(nDtDstStart);
        m_dtDstEnd = Calendar.getInstance();
        m_dtDstEnd.setTimeInMillis(ntDstEnd);
    }

    /**
     * Constructs a DST.
     *
     * @param strObjId daylight saving time object id
     * @param strTimezone timezone location string value
     * @param dtDstStart initial start date of daylight saving time in a calendar value
     * @param dtDstEnd initial end date of daylight saving time in a calendar value
     */
    public DataDictDaylight(
            String strObjId,
            String strTimezone,
            Calendar dtDstStart,
            Calendar dtDstEnd ) {

        m_strObjId = strObjId;
        m_strTimezone = strTimezone;
        // The given Calendars are stored without copying, so later changes made through them show
        // up here.
        m_dtDstStart = dtDstStart;
        m_dtDstEnd = dtDstEnd;
    }

    /**
     * This member method gets the object id of DST.
     *
     * @return the DST object id
     */
    public String getId() { 
        return m_strObjId; 
    }
    
    /**
     * This member method gets the timezone of DST.
     *
     * @return the DST timezone location
     */
    public String getTimezone() { 
        return m_strTimezone; 
    }

    /**
     * This member method gets the initial start date of daylight saving time in a SQL formatted value
     *
     * @return the initial start date of daylight saving time in a SQL formatted value
     */
    public String getDstStartDateAsStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        // The formatter uses the stored Calendar's time zone, so the string shows wall-clock time
        // in that zone. m_dtDstStart must be non-null.
        dateFormat.setCalendar( m_dtDstStart );
        String strTime = dateFormat.format( m_dtDstStart.getTime() );
        return strTime;
    }

    /** This member method gets the initial start date of daylight saving time in a Calendar value
     *
     * @return the initial start date of daylight saving time in a Calendar value
     */
    public Calendar getDstStart() {
        return m_dtDstStart;
    }
        
    /**
     * This member method gets the initial end date of daylight saving time in a SQL formatted value
     *
     * @return the initial end date of daylight saving time in a SQL formatted value
     */
    public String getDstEndDateAsStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Same as the start date: the formatter takes the zone of m_dtDstEnd, which must be
        // non-null.
        dateFormat.setCalendar(m_dtDstEnd);
        String strTime = dateFormat.format(m_dtDstEnd.getTime());
        return strTime;
    }

    /** This member method gets the initial end date of daylight saving time in a Calendar value
     *
     * @return the initial end date of daylight saving time in a Calendar value
     */
    public Calendar getDstEnd() {
        return m_dtDstEnd;
    }

    
    /**
     * This member method gets a key to find the DST in a Map
     *
     * @return a key string based on timezone and year
     */
    public String getKey() {
        Calendar cal = getDstStart();
        
        String strYear = "";
        if( cal != null ) {
            // Only the start year is used, read in the start Calendar's own zone. A null start
            // adds no year.
            strYear = strYear + getDstStart().get(Calendar.YEAR);
        }
        
        String strTimezone = getTimezone();
        if( strTimezone == null )
        {
            strTimezone = "";
        }                
        
        // For example, timezone "T1" with a start in year 2000 gives "T12000". A null timezone
        // gives just the year.
        return strTimezone + strYear;
    }

    
}
