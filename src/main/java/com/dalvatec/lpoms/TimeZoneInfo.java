package com.dalvatec.lpoms;

import java.util.Calendar;
import java.util.TimeZone;

// Holds the timezone information
public class TimeZoneInfo {
    // timezone name
    public String m_strTZName = "";
    // Daylight bias, in units of minutes.
    public int  m_DaylightBias = 0;
    // true if Clarify timezone info is used
    public boolean  m_bClarify = false;

    // Clarify timezone name
    public String m_strClarifyTZName = null;
    // Java timezone
    public TimeZone m_TimeZone = null;
    // A time, for the purpose of calculating the offset under daylight saving.
    public Calendar m_Time = null;
}
