package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Keeps the master time, synchronized from the server, together with the
 * master time zone, and provides time zone conversion helpers.
 * <p>
 * If <code>clock.overrideDateTime( cal )</code> is called, the time is fixed
 * at the Calendar value <code>cal</code>.
 * <p>
 * The <code>Clock</code> has a master time zone and when
 * <code>clock.getMasterTime()</code> is invoked, a Calendar object is returned
 * in the master time zone.
 */
public class Clock {
    /**
     * Local time in ms of the last syncClock. A value of 0 means never synchronized, so
     * getMasterTime throws and isRefreshRequired returns true.
     */
    private long m_nRefreshTimeInMills = 0;

    /**
     * Set by overrideDateTime and never cleared here, so once the time is overridden, syncClock no
     * longer changes it.
     */
    private boolean m_bisOverRidden = false;

    /**
     * Built by makeTZInfo on first use for a null, empty or "Local" name, then reused.
     */
    private static TimeZoneInfo m_LocalTZInfo = null;

    /**
     * Static, so all Clock instances share one master zone and one synced time. It is replaced by
     * setMasterTZ, so override, sync, setMasterTZ and the ID cache lock the class instead.
     */
    private static TimeZoneInfo m_MasterTZInfo = new TimeZoneInfo();

    /**
     * 1800 seconds. Offsets in zone names are counted in half hours.
     */
    private static int SECS_PER_HALFHOUR = 30 * 60;

    private Calendar m_DateTime = Calendar.getInstance();

    /**
     * Filled on first use with the Java time zone IDs. Only the presence of a key matters.
     */
    private static volatile HashMap m_mapTZIds = null;

    /**
     * Set the Master Time Zone
     * @param dataDict 
     * @param strTZ
     *            Master Time Zone
     */
    public void setMasterTZ(DataDictionary dataDict, String strTZ) {
        synchronized (Clock.class) {
        // These reset the current shared object before it may be replaced below.
        m_MasterTZInfo.m_bClarify = false;
        m_MasterTZInfo.m_DaylightBias = 0;
        // A new syncClock is needed before getMasterTime can succeed again.
        m_nRefreshTimeInMills = 0;
        if (strTZ != null && strTZ.length() > 0) {
            // Replaces the shared object, so a previously synced m_Time is dropped as well.
            m_MasterTZInfo = Clock.getTimeZoneInfo(dataDict, strTZ);
        } else {
            // A null name makes isMasterTimeZoneSet false and makes makeTZInfo("Master") throw.
            m_MasterTZInfo.m_strTZName = null;
        }
        // The dictionary flag and daylight bias are kept only for names starting with "Local" in
        // any case. Other dictionary zones keep just their fixed offset, so convert applies no
        // dictionary daylight saving to them.
        if (m_MasterTZInfo.m_bClarify && (strTZ == null || strTZ.toUpperCase().indexOf("Local".toUpperCase()) != 0)) {
            m_MasterTZInfo.m_bClarify = false;
            m_MasterTZInfo.m_DaylightBias = 0; 
        }
        }
    }
    
    
    /**
     * Resolves a name in this order: a dictionary zone, then "Local" or "GMT" with an optional +/-
     * half-hour offset, then a Java ID. Anything else, or a malformed offset, throws CboError.
     */
    private static TimeZoneInfo getTimeZoneInfo(DataDictionary dataDict, String strTZName) {
        boolean bTzErr = false;
        TimeZoneInfo tzInfo = new TimeZoneInfo();
        tzInfo.m_bClarify = false;
        tzInfo.m_DaylightBias = 0;
       
        DataDictTimezone ddTimezone = null;
        //check if timezone is defined in the dict file or is a clarify timezone
        if (dataDict != null)  {
            DdTimezoneCompnt ddTimezoneCompnt = dataDict.getTimezoneCompnt();
            if (ddTimezoneCompnt != null) {
                ddTimezone = ddTimezoneCompnt.findTimezone(dataDict, strTZName, false);
            }
            // Dictionary zones become fixed-offset custom zones. Their daylight saving is applied
            // separately through getDSTOffset.
            if (ddTimezone != null) {
                // Offset in seconds, as createCustomTimeZone expects.
                int nOffsetInSecs = ddTimezone.getGmtDiff();
                tzInfo.m_bClarify = true;
                tzInfo.m_strClarifyTZName = strTZName;
                tzInfo.m_TimeZone = createCustomTimeZone(nOffsetInSecs);
            }
        }
        String strName = "";
        if (ddTimezone == null) {//Not clarify TZ, check for Java timezones...
            int nHalfHr = 0;
            boolean bIsNeg = false;

            // '+' is looked for first. bIsNeg only matters when a '-' is then found.
            int nIdx = strTZName.indexOf('+');
            if (nIdx < 0) {
                nIdx = strTZName.indexOf('-');
                bIsNeg = true;
            }
            // A full Java ID is taken whole, even when it contains a sign.
            if (Clock.isJavaTimeZoneId(strTZName)) {
                nIdx = -1;
            }

            // A sign at position 0 is not an offset, so "-5" is taken whole as a name.
            if (nIdx > 0) {                 
                String strBuf = "";
                strName = strTZName.substring(0, nIdx);
                if (strTZName.length() > nIdx) {
                    strBuf = strTZName.substring(nIdx + 1);
                }
                if (strBuf.length() > 0) {
                    // Counts the leading digits of the hour part.
                    for (nIdx = 0; nIdx < strBuf.length(); ++nIdx)  {
                        if (!Character.isDigit(strBuf.charAt(nIdx))) {
                            break;
                        }
                    }
                    if (nIdx > 0)   {
                        String tmpStr = strBuf.substring(0, nIdx);
                        nHalfHr = Integer.parseInt(tmpStr);
                    }
                }
                nHalfHr *= 2;
                // The character after the hour digits is a separator and is not checked. The one
                // after it must be '5', which adds half an hour, or '0'. Example: "GMT+5.5" gives
                // 11 half hours, "GMT-3" gives -6, and "GMT+5:30" is rejected.
                if (strBuf.length() > nIdx + 1) {
                    if  (strBuf.charAt(nIdx + 1) == '5') {
                        nHalfHr++;
                    } else if  (strBuf.charAt(nIdx + 1) != '0') {
                        bTzErr = true;
                    }
                }
                
                if(bIsNeg) {
                    nHalfHr = - nHalfHr;
                }

                // Offsets are limited to +/-12 hours. An explicit zero, as in "GMT+0" or "GMT+",
                // is rejected.
                if((nHalfHr < -24) || (nHalfHr > 24) || (nHalfHr == 0)) {
                    bTzErr = true;
                }
            } else {//No +- found
                strName = strTZName;
            }
            if(!bTzErr && strName.equalsIgnoreCase("Local")) {
                if(nHalfHr == 0) {
                    tzInfo.m_TimeZone = TimeZone.getDefault();
                } else {//get default and change offset
                    TimeZone tzLocalPlusOffset = TimeZone.getDefault();
                    int rawOffset = tzLocalPlusOffset.getRawOffset();
                    // Half hours to ms: 3 half hours add 5,400,000 ms to the local raw offset.
                    rawOffset += nHalfHr*SECS_PER_HALFHOUR*1000;
                    tzLocalPlusOffset.setRawOffset(rawOffset);
                    tzInfo.m_TimeZone = tzLocalPlusOffset;
                }
            } else if(!bTzErr && strName.equalsIgnoreCase("GMT")) {
                tzInfo.m_TimeZone = Clock.createCustomTimeZone(nHalfHr*SECS_PER_HALFHOUR);
            } else if (Clock.isJavaTimeZoneId(strName)) {
                tzInfo.m_TimeZone = TimeZone.getTimeZone(strName); 
            } else {      
                bTzErr = true;
            }
        }
        if(bTzErr) {
            throw new CboError(145752279, "Clock.getTimeZoneInfo",
                    new String[] { strTZName });
        }
        // The full given name, offset included, is kept as the zone name.
        tzInfo.m_strTZName = strTZName;
        return tzInfo;
    }
    
    
    /**
     * Builds a "GMT+h" or "GMT+h:m" ID from seconds, dropping leftover seconds. Example: 19800
     * gives "GMT+5:30", and -12600 gives "GMT-3:30".
     */
    private static TimeZone createCustomTimeZone(int noffsetInSecs) {
        TimeZone timeZone = null;

        int nTotalMinutes = (noffsetInSecs / 60);
        int nHours = nTotalMinutes / 60;
        int nMinutes = nTotalMinutes % 60;

        String strID = "GMT";
        if (noffsetInSecs >= 0) {
            strID += "+";
            strID = strID + Integer.toString(nHours);
        } else {
            strID = strID + "-" + Integer.toString(Math.abs(nHours));
        }
        if (nMinutes != 0) {
            strID += ":";
            strID = strID + Integer.toString(Math.abs(nMinutes));
        }
        // TimeZone.getTimeZone returns GMT for an ID it cannot parse rather than throwing.
        timeZone = TimeZone.getTimeZone(strID);
        return timeZone;
    }

    /**
     * Returns a timestamp - in YYYY-MM-DD HH:MM:SS format - for the date and
     * time referenced by this Clock, defaulting to the Master time zone.
     * 
     * @param bPrependTZ
     *            Boolean as to whether to prepend the Master time zone name.
     * @return String representing the Master time stamp.
     */
    public String getMasterTime(boolean bPrependTZ) {
        String strTime = "";
        // Throws if the clock was never synced and is not overridden.
        Calendar masterDateTime = this.getMasterTime();
        if (bPrependTZ) {
            // With no master zone set, the prefix becomes "null;".
            strTime = strTime + getMasterTZName();
            strTime += ';';
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats in the Calendar's own time zone, which need not be getMasterTZ().
        dateFormat.setCalendar(masterDateTime);
        strTime = strTime + dateFormat.format(masterDateTime.getTime());
        return strTime;
    }

    /**
     * Returns the Master Time Zone name as a String
     * 
     * @return Master Time Zone name as a String
     */
    public static String getMasterTZName() {
        return m_MasterTZInfo.m_strTZName;
    }

    /**
     * Returns the Master Time Zone as a java.util.TimeZone
     * 
     * @return Master Time Zone as a java.util.TimeZone
     */
    public static TimeZone getMasterTZ() {
        return m_MasterTZInfo.m_TimeZone;
    }
    
    /**
     * Returns a boolean indicating if Master Time Zone was set or not 
     * @return true if Master TimeZone was set, false if not
     */
    public static boolean isMasterTimeZoneSet() {
        return (m_MasterTZInfo.m_strTZName != null) && (m_MasterTZInfo.m_strTZName.length() > 0);
    }
    

    /**
     * Fixes the time returned by this Clock at the given Calendar value. Once
     * overridden, server synchronization no longer changes the time.
     * 
     * @param overrideValue
     *            Calendar override
     */
    public void overrideDateTime(Calendar overrideValue) {
        // Same lock as syncClock, so an override and a sync do not interleave.
        synchronized (Clock.class) {
            // The Calendar is kept by reference and returned as is by getMasterTime, so later
            // changes to it alter the clock.
            m_bisOverRidden = true;
            if (m_bisOverRidden)
                m_DateTime = overrideValue;
        }
    }

    /**
     * Returns the override value if set, otherwise the last synchronized
     * master time advanced by the local time elapsed since synchronization.
     * 
     * @return Master Time as a Calendar object
     */
    public Calendar getMasterTime() {
        // An overridden time stays fixed and is not advanced by elapsed time.
        if (m_bisOverRidden)
            return m_DateTime;
        if (m_nRefreshTimeInMills == 0)
            throw new CboError(145752266, "Clock.getMasterTime", null);
        // Elapsed local time since the last sync, so a change to the system clock shifts the
        // result. Example: synced at 10:00:00, 90,000 ms later gives 10:01:30.
        long timeDelta = Calendar.getInstance().getTimeInMillis() - m_nRefreshTimeInMills;
        // Works on a copy, so the synced m_Time stays the reference point.
        Calendar dateTime = addMillisToCalendar(m_MasterTZInfo.m_Time, timeDelta);
        return dateTime;
    }

    /**
     * Returns boolean as to whether the Clock should be refreshed from the
     * server. This is required if the Clock was never synchronized, if the
     * frequency is 0 or less, or if the given number of seconds has elapsed
     * since the last synchronization.
     * 
     * @param nClockUpdateFrequency
     *            update frequency in seconds
     * @return boolean as to whether the Clock should be refreshed
     */
    public boolean isRefreshRequired(long nClockUpdateFrequency) {
        long nCurTimeInMillis = System.currentTimeMillis();
        if (m_nRefreshTimeInMills == 0) { 
            return true;
        } else {
            // A zero or negative frequency means refresh on every call.
            if (nClockUpdateFrequency <= 0) {
                return true;
            } else {
                //Refresh already half a second before the frequency has fully elapsed
                if (nCurTimeInMillis - m_nRefreshTimeInMills > nClockUpdateFrequency*1000 - 500) {
                    // With a frequency of 60, this returns true once more than 59,500 ms have
                    // passed.
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Returns -3,600,000 ms when the date lies in the dictionary daylight period of a dictionary
     * zone, and 0 otherwise. dataDict must be non-null for dictionary zones.
     */
    private static int getDSTOffset(DataDictionary dataDict, Date date, TimeZoneInfo tzInfo) {
        //
        //If this is a clarify timeZone, check clarify daylightsaving
        //
        Calendar cal = Calendar.getInstance(tzInfo.m_TimeZone);
        cal.setTime(date);
        // Year as seen in the zone itself.
        int nYear = cal.get(Calendar.YEAR);
        int nDaylightBias = 0;
        if (tzInfo.m_bClarify) {
            DataDictDaylight ddDaylight = dataDict.findDaylight(tzInfo.m_strClarifyTZName, nYear, true);
            // A period found for this year may end next year and not yet have started. The date
            // may then fall in the previous year's period, which runs into this year, so that
            // period is checked instead.
            if ((ddDaylight != null) && (ddDaylight.getDstEnd().get(Calendar.YEAR) == (nYear + 1))
                    && (cal.getTimeInMillis() < ddDaylight.getDstStart().getTimeInMillis())) {
                ddDaylight = dataDict.findDaylight(tzInfo.m_strClarifyTZName, nYear - 1, false);
            }
            // Start inclusive, end exclusive.
            if ((ddDaylight != null) && (ddDaylight.getDstStart().getTimeInMillis() <= cal.getTimeInMillis())
                    && (cal.getTimeInMillis() < ddDaylight.getDstEnd().getTimeInMillis())) {
                nDaylightBias = -60 * 60 * 1000;
            }
        }

        return nDaylightBias;
    }

    /*
     * Returns a copy of calToAdd moved by lMillis; calToAdd itself is left unchanged.
     */
    private static Calendar addMillisToCalendar(Calendar calToAdd, long lMillis) {
        Calendar retCal = (Calendar) calToAdd.clone();

        retCal.setTimeInMillis(retCal.getTimeInMillis() + lMillis);

        return retCal;
    }

    /**
     * Converts date/time in 'fromTime' from timezone 'fromTZ' to timezone
     * 'toTZ'.
     * 
     * @param strFromTime
     *            the date/time in <i>fromTZ</i> timezone.
     * @param strFromTZ
     *            source timezone
     * @param strToTZ
     *            destination timezone
     * @throws CboError
     * @return the date/time converted to <i>toTZ</i> timezone
     */
    public static String convert(String strFromTime, String strFromTZ, String strToTZ) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DataDictionary dataDict = LPoms.getDict();
            TimeZoneInfo fromTzInfo = makeTZInfo(dataDict, strFromTZ);
            TimeZoneInfo toTzInfo = makeTZInfo(dataDict, strToTZ);

            //Parse in the source time zone; a time falling in the DST gap is moved back by the DST savings
            dateFormat.setTimeZone(fromTzInfo.m_TimeZone);
            Date date = dateFormat.parse(strFromTime);
            // The earlier instant is used only when the parsed one is in standard time and the
            // instant one DST saving earlier is in daylight time. Zones without DST have 0 savings
            // and are unaffected.
            Date dateInDST = new Date(date.getTime() - fromTzInfo.m_TimeZone.getDSTSavings());
            if ((!fromTzInfo.m_TimeZone.inDaylightTime(date)) && fromTzInfo.m_TimeZone.inDaylightTime(dateInDST)) {
                date = dateInDST;
            }

            //============ apply clarify daylight saving of the source time zone
            if (fromTzInfo.m_bClarify) {
                // dst is negative, so a source daylight period moves the instant one hour back,
                // and a destination one below moves it one hour forward.
                int dst = getDSTOffset(dataDict, date, fromTzInfo);
                if (dst != 0)
                    date.setTime(date.getTime() + dst);
            }

            //============ apply clarify daylight saving of the destination time zone
            if (toTzInfo.m_bClarify) {
                // Checked on the instant already shifted for the source zone.
                int dst = getDSTOffset(dataDict, date, toTzInfo);
                if (dst != 0)
                    date.setTime(date.getTime() - dst);
            }

            //
            // Convert to toTZ
            //
            dateFormat.setTimeZone(toTzInfo.m_TimeZone);
            String strToTime = dateFormat.format(date);

            // The range check uses the year of the shifted instant in the source zone.
            // Out-of-range dates return the input text unchanged.
            Calendar testMinMax = Calendar.getInstance(fromTzInfo.m_TimeZone);
            testMinMax.setTime(date);
            if (isInitOrFinalDate(testMinMax)) {
                return strFromTime;//let's return same not dst converted date if we're -Infinity or Infinity
            } else {
                return strToTime;
            }
        } catch (CboError cboError) {
            throw cboError;
        } catch (Exception exp) {
            // Parse errors and other failures are wrapped together with the input time.
            throw new CboError(null, "Clock.convert", new Integer(145752265),
                    new String[] { strFromTime }, exp);
        }
    }

    /**
     * Returns a copy of the given Calendar set to the given time zone. Special
     * dates (see <code>isInitOrFinalDate</code>) are returned unchanged.
     * 
     * @param dataDict
     *            the data dictionary
     * @param cal
     *            the date/time to adjust
     * @param strTZ
     *            desired timezone
     * @return the Calendar in the desired timezone
     */
    public static Calendar setTimeZone(DataDictionary dataDict, Calendar cal, String strTZ) {
        // For special dates the same object is returned, not a copy.
        if (Clock.isInitOrFinalDate(cal)) {
            return cal;//Do not change timezone if special date (year <= 1753 or >= 4712) 
        }
        Calendar newCal = (Calendar) cal.clone();
        // The instant is kept. Only the zone changes, and with it the field values.
        newCal.setTimeZone(makeTZInfo(dataDict, strTZ).m_TimeZone);
        return newCal;
    }

    /**
     * Returns the TimeZoneInfo for the given time zone name. A null, empty or
     * "Local" name gives the local time zone, "Master" the master time zone.
     * 
     * @param strTZName
     *            Time Zone Name as a String
     * @return TimeZoneInfo
     */
    public static TimeZoneInfo makeTZInfo(DataDictionary dataDict, String strTZName) {
        //Get the correct timezone
        TimeZoneInfo tzInfo = null;
        // The null test must come first, or compareToIgnoreCase would throw. "Local+2" does not
        // match here and goes through getTimeZoneInfo.
        if ((strTZName == null) || (strTZName.compareToIgnoreCase("Local") == 0) || (strTZName.length() <= 0)) {
            if (m_LocalTZInfo != null) {
                tzInfo = m_LocalTZInfo;
            } else {
                tzInfo = new TimeZoneInfo();
                tzInfo.m_TimeZone = Calendar.getInstance().getTimeZone();
                m_LocalTZInfo = tzInfo;
            }
        } else if (strTZName.compareToIgnoreCase("Master") == 0) {
            if (m_MasterTZInfo.m_strTZName == null) {
                throw new CboError(145752279, "Clock.makeTZInfo",
                        new String[] { "Master" });
            }
            // The shared master object itself is returned, so later syncClock calls change its
            // m_Time.
            tzInfo = m_MasterTZInfo;
        } else {
            // Builds a new object, with a dictionary lookup, on every call.
            tzInfo = getTimeZoneInfo(dataDict, strTZName);
        }
        return tzInfo;
    }

    /**
     * Sets the master time to the given server time and records the local
     * time of this synchronization. Has no effect while the time is
     * overridden.
     * 
     * @param dataDict
     *            the data dictionary
     * @param newMasterTime
     *            Calendar representing the Master Time Zone time
     * @return boolean as to whether the Clock was synchronized or not
     */
    public boolean syncClock(DataDictionary dataDict, Calendar newMasterTime) {
        synchronized (Clock.class) {
            // Returns true in every case, including when overridden.
            if (m_bisOverRidden)
                return true;
            // The caller's Calendar is stored by reference.
            m_MasterTZInfo.m_Time = newMasterTime;

            long nCurrTime = Calendar.getInstance().getTimeInMillis();
            // Local time of the sync, the base for the elapsed-time offset in getMasterTime.
            m_nRefreshTimeInMills = nCurrTime;
        }
        return true;
    }

    /**
     * Determines if the given ID is one of the IDs returned by
     * <code>TimeZone.getAvailableIDs()</code>. The IDs are cached on first use.
     * 
     * @param strTimeZoneId
     *            TimeZone ID string
     * @return true if this is a valid TimeZone ID, false otherwise.
     */
    public static boolean isJavaTimeZoneId(String strTimeZoneId) {
        boolean bRet = false;
        // A null or empty ID is false without building the cache.
        if ((strTimeZoneId != null) && (strTimeZoneId.length() > 0)) {
            if (m_mapTZIds == null) {
                synchronized (Clock.class) {
                    if (m_mapTZIds == null) {
                        //Use tmpMap to limit access to m_mapTZIds on the short-term
                        HashMap tmpMap = new HashMap();
                        Object tmpObj = new Object();
                        String[] strTZIds = TimeZone.getAvailableIDs();
                        for (int i = 0; i < strTZIds.length; i++) {
                            tmpMap.put(strTZIds[i], tmpObj);
                        }
                        m_mapTZIds = tmpMap;
                    }
                }
            }
            if (m_mapTZIds.get(strTimeZoneId) != null) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Returns true if the year of the date received as a parameter is outside
     * of the range of acceptable DB dates.
     * 
     * @param cal
     *            the received Calendar object to validate.
     * @return true if the year is &le; 1753 or if the year is &ge; 4712, false
     *         otherwise.
     */
    public static boolean isInitOrFinalDate(Calendar cal) {
        // The year is read in the Calendar's own zone, so near a year boundary the same instant
        // may pass in one zone and not in another.
        int year = cal.get(Calendar.YEAR);
        return (year <= 1753) || (year >= 4712);
    }

}
