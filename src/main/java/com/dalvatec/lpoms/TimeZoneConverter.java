/*
 * Converts instants and formatted datetimes between the JVM's local zone, a configured master
 * zone, and zones named in the data dictionary or by offset strings, and keeps a master clock.
 * Zone names resolve through getTimeZoneInfo into TimeZoneInfo records wrapping a ClfyTimeZone,
 * which applies per-year daylight rules from the dictionary over a base Java or fixed-offset zone.
 * Local and master zone info are static and shared by every instance; init lazily builds both from
 * the configured master name the first time a conversion needs them. The master clock is set by
 * syncClock, read by getMasterTime as the synced time plus local elapsed time, and can be frozen
 * by overrideDateTime. Instants outside the MIN_MILLIS to MAX_MILLIS range pass through
 * unconverted.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;

public class TimeZoneConverter   {

      /**
       * Local wall-clock millis taken at the last syncClock call. A value of 0 means no sync since
       * construction or since setMasterTZ, and then getMasterTime throws unless the clock is
       * overridden.
       */
      private long m_nRefreshTimeInMills = 0;
      /**
       * Once overrideDateTime sets this, no shown code clears it: getMasterTime returns the
       * override and syncClock ignores new times from then on.
       */
      private boolean m_bisOverRidden = false;

      //To hold Local and Master TimeZone
      private static volatile TimeZoneInfo m_LocalTZInfo = null;
      /**
       * Shared by every instance and replaced wholesale by setMasterTZ and init; its m_Time holds
       * the master reading stored by the last syncClock.
       */
      private static TimeZoneInfo m_MasterTZInfo = new TimeZoneInfo();

      /**
       * 1800 seconds. Offset strings are parsed in half-hour steps, so '+5.5' gives 11 steps, or
       * 19800 seconds.
       */
      private static int SECS_PER_HALFHOUR = 30 * 60;      // seconds per half hour
      /**
       * The initial Calendar is never read, because getMasterTime returns this field only after an
       * override has replaced it.
       */
      private Calendar m_DateTime = Calendar.getInstance();

      /**
       * Lazily built set of Java zone ids used only as a membership test. It is volatile so the
       * double-checked build in isJavaTimeZoneId publishes a fully filled map.
       */
      private static volatile HashMap m_mapTZIds = null;
      // Dates outside these bounds are not converted
      private static final long MIN_MILLIS;
      private static final long MAX_MILLIS;
      static { 
         // Both bounds are computed in the JVM default zone, so their instants depend on that
         // zone.
         Calendar cal = Calendar.getInstance();

         cal.set(Calendar.MILLISECOND, 0);
         // Day 0 of January rolls back in the lenient calendar to 31 December 1753 at midnight.
         // Milliseconds were cleared first because set(y,m,d,h,m,s) does not touch them.
         cal.set(1754, 0, 0, 0, 0, 0);
         MIN_MILLIS = cal.getTimeInMillis();
         // Last second of 4712; the milliseconds are raised to 999 afterwards for the same reason.
         cal.set(4712, Calendar.DECEMBER, 31, 23, 59, 59);
         cal.set(Calendar.MILLISECOND, 999);
         MAX_MILLIS = cal.getTimeInMillis();
      }
      
     // One date format per thread
     private static final ThreadLocal dt = new ThreadLocal() {
         // SimpleDateFormat is not thread-safe, so convert uses this per-thread instance instead
         // of a shared one; it parses and formats in the JVM default zone.
         protected Object initialValue() { 
             return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         }
     };

     /**
      * A name starting with 'Local', in any case, pulls in dictionary daylight rules, but only
      * when the dictionary knows the name. The sync time is cleared, so getMasterTime throws until
      * syncClock runs again, unless the clock is overridden. A null or empty name keeps the
      * current object but nulls its name, so isMasterTimeZoneSet then returns false.
      */
     public void setMasterTZ( DataDictionary dataDict, String strTZ)
     {
        synchronized(TimeZoneConverter.class)
        {
            m_MasterTZInfo.m_bClarify = false;
            m_MasterTZInfo.m_DaylightBias = 0;
            m_nRefreshTimeInMills = 0;
            boolean useClfyDaylight = strTZ != null && strTZ.toUpperCase().startsWith("Local".toUpperCase());
               if (strTZ != null && strTZ.length() > 0)
                  {
                     m_MasterTZInfo = getTimeZoneInfo( dataDict, strTZ, useClfyDaylight);
                  }
            else
                    m_MasterTZInfo.m_strTZName = null;
        }
     }

     /**
      * Resolves a zone name in this order: a dictionary timezone of that name, then 'Local' or
      * 'GMT' with an optional signed offset, then a plain Java zone id. Anything else throws
      * CboError 145752279. The result always keeps the full input string as its name.
      */
     private static TimeZoneInfo getTimeZoneInfo(DataDictionary dataDict, String strTZName, boolean useClfyDatelight)
     {
             boolean bTzErr = false;
             TimeZoneInfo tzInfo = new TimeZoneInfo();
             tzInfo.m_bClarify = false;
             tzInfo.m_DaylightBias = 0;
             DataDictTimezone ddTimezone = null;

             if (dataDict != null)
             {
                  DdTimezoneCompnt ddTimezoneCompnt = dataDict.getTimezoneCompnt();
                  // A missing component or an unknown name leaves ddTimezone null, which sends
                  // control to the offset-string parsing below.
                  if (ddTimezoneCompnt != null) ddTimezone = ddTimezoneCompnt.findTimezone(dataDict, strTZName, false);
                  if (ddTimezone != null)
                    {
                      tzInfo.m_strClarifyTZName = strTZName;
                      // Only this flag brings in the dictionary's per-year daylight records;
                      // without it the zone follows its base Java or fixed-offset zone alone.
                      if (useClfyDatelight)
                      {
                        tzInfo.m_bClarify = true;
                        tzInfo.m_TimeZone = new ClfyTimeZone(dataDict, ddTimezone);
                      }
                      else
                      {
                         tzInfo.m_TimeZone = new ClfyTimeZone(ddTimezone);
                      }
                    }
             }

             String strName = "";
             if (ddTimezone == null)
             {
                 int nHalfHr = 0;
                 boolean bIsNeg = false;
                 // '+' is tried first and '-' only when there is no '+'. bIsNeg then matters only
                 // if a '-' is found after the first character.
                 int nIdx = strTZName.indexOf('+');
                 if (nIdx < 0)
                     {
                         nIdx = strTZName.indexOf('-');
                         bIsNeg = true;
                     }
                 // A sign at index 0, or no sign at all, keeps the whole string as the name with
                 // zero offset.
                 if (nIdx > 0)
                     {
                         String strBuf = "";
                         strName = strTZName.substring(0, nIdx);
                         if (strTZName.length() > nIdx)
                             strBuf = strTZName.substring(nIdx+1);
                         if (strBuf.length() > 0) {
                           // Counts the leading digits after the sign; those digits are whole
                           // hours.
                           for (nIdx = 0; (nIdx < strBuf.length() && Character.isDigit(strBuf.charAt(nIdx))); nIdx++);
                           if (nIdx > 0)
                             {
                             String tmpStr = strBuf.substring(0, nIdx);
                             nHalfHr = Integer.parseInt(tmpStr);
                             }
                           }
                         nHalfHr *= 2;
                         // The character two past the hour digits is the half-hour marker. For
                         // 'GMT+5.5' the digits are '5', then '.', then '5', giving 10 + 1 = 11
                         // half hours; '0' there adds nothing and any other character is an error.
                         if (strBuf.length() > nIdx + 1)
                             {
                                 if (strBuf.charAt(nIdx + 1) == '5')
                                     nHalfHr++;
                                 else if (strBuf.charAt(nIdx + 1) != '0')
                                     bTzErr = true;
                             }
                         if (bIsNeg)
                             nHalfHr = -nHalfHr;

                         // Rejects offsets beyond plus or minus 12 hours, and also an explicit
                         // zero such as 'GMT+0'.
                         if (nHalfHr < -24 || nHalfHr > 24 || nHalfHr == 0)
                             bTzErr = true;
                     }
                 else
                     strName = strTZName;
                 if (!bTzErr && strName.equalsIgnoreCase("Local"))
                     {
                        // Plain 'Local' wraps the default zone as it is. 'Local+2' becomes a fixed
                        // zone at the default raw offset plus the parsed offset: with a
                        // 3600-second raw offset that is 3600 + 4 * 1800 = 10800 seconds.
                        if ( nHalfHr == 0 )
                        {
                             tzInfo.m_TimeZone = new ClfyTimeZone(TimeZone.getDefault());
                        }
                        else
                        {
                            tzInfo.m_TimeZone = new ClfyTimeZone(TimeZone.getDefault().getRawOffset() / 1000 + (nHalfHr * SECS_PER_HALFHOUR));
                        }
                     }
                 else if (!bTzErr && strName.equalsIgnoreCase("GMT"))
                     {
                         // 'GMT' alone gives offset 0; 'GMT-3' gives -6 half hours, which is
                         // -10800 seconds.
                         tzInfo.m_TimeZone = new ClfyTimeZone(nHalfHr * SECS_PER_HALFHOUR);
                     }
                 else if ( isJavaTimeZoneId(strName) )
                     {
                         tzInfo.m_TimeZone = new ClfyTimeZone(TimeZone.getTimeZone(strName));
                     }
                 else
                         bTzErr = true;
             }

             if (bTzErr)
                 throw new CboError(145752279, "Clock.getTimeZoneInfo", new String[]{strTZName});
             tzInfo.m_strTZName = strTZName;
             return tzInfo;
     }


     /**
      * Builds a custom 'GMT±H[:M]' id from an offset in seconds. For example, 19800 gives 330
      * minutes, 'GMT+5:30'; -1800 gives -30 minutes with hours 0, 'GMT-0:30'. The sign is taken
      * from total minutes so that negative offsets under an hour keep their minus sign.
      */
     private static TimeZone createCustomTimeZone(int noffsetInSecs)
     {
      TimeZone timeZone = null;
      int nTotalMinutes = noffsetInSecs/60;
      int nHours = nTotalMinutes/60;
      int nMinutes = nTotalMinutes % 60;
      String strID = "GMT";
      if( nTotalMinutes >= 0 )
      {
        strID += "+";
        strID += Integer.toString( nHours );
      }
      else
      {
        strID += "-";
        strID += Integer.toString( Math.abs(nHours) );
      }

      if ( nMinutes != 0 )
      {
        strID += ":";
        strID += Integer.toString( Math.abs(nMinutes) );
      }
      timeZone = TimeZone.getTimeZone(strID);
      return timeZone;
     }



     /**
     * Returns the current master time, prefixed by the master timezone
     * name if the 'bPrependTZ' parameter is set to true.
     *
     * @param bPrependTZ specifies whether we should prefix the returned
     *        value with the master timezone name.
     * @return The formatted current master time.
     */
    public String getMasterTime(boolean bPrependTZ)
    {
      String strTime = "";
      Calendar masterDateTime = getMasterTime();

      if (bPrependTZ)
      {
          // A null master name is appended as the text 'null'.
          strTime += getMasterTZName();
          strTime += ';';
      }

      // Binding a fresh formatter to the master calendar makes it format in that calendar's zone
      // rather than the default zone.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      dateFormat.setCalendar(masterDateTime);

      strTime += dateFormat.format(masterDateTime.getTime());
      return strTime;
    }

     /**
     * Returns the master timezone name
     *
     * @return The master timezone name
     */
    public static String getMasterTZName()
    {
        return m_MasterTZInfo.m_strTZName;
    }

     /**
     * Returns the master timezone
     *
     * @return The master timezone
     */
    public static TimeZone getMasterTZ()
    {
        return m_MasterTZInfo.m_TimeZone;
    }

    public static boolean isMasterTimeZoneSet()
    {
        // True only for a non-null, non-empty name.
        return (m_MasterTZInfo.m_strTZName != null) && (m_MasterTZInfo.m_strTZName.length() > 0);
    }

     /**
      * The calendar is stored by reference and getMasterTime returns that same object, so changes
      * any caller makes to it show through. The inner check always passes because the flag is set
      * just before it.
      */
     public void overrideDateTime(Calendar  overrideValue)
     {
        synchronized(TimeZoneConverter.class)
        {
          m_bisOverRidden = true;
          if ( m_bisOverRidden )
          {
            m_DateTime = overrideValue;
          }
        }
     }


    /**
     * returns the current master time.
     *
     * @return The current master time.
     */
    public Calendar getMasterTime()
    {
        // Order of precedence: an override wins, then an unsynced clock throws CboError 145752266,
        // and otherwise master time advances by local elapsed time.
        if ( m_bisOverRidden )
        {
            return m_DateTime;
        }
        else if (m_nRefreshTimeInMills == 0)
        {
        throw new CboError(145752266,
                "Clock.getMasterTime", null); 
        }
        else
        {
            // Example: if the clock was synced to master 10:00:00 and 90,000 ms of local time have
            // passed since, the result is 10:01:30 in the master calendar's zone.
            long timeDelta = Calendar.getInstance().getTimeInMillis() - m_nRefreshTimeInMills;
            Calendar dateTime =  addMillisToCalendar(m_MasterTZInfo.m_Time, timeDelta);
            return dateTime;
        }
    }

      private static Calendar addMillisToCalendar(Calendar calToAdd, long lMillis)
      {
          // Cloning leaves the stored sync time unchanged, so every call adds the full elapsed
          // time to the same base.
          Calendar retCal = (Calendar) calToAdd.clone();
          retCal.setTimeInMillis(retCal.getTimeInMillis() + lMillis);
          return retCal;
      }

    /**
     * Converts a datetime from one timezone to another.
     *
     * @param strFromTime The datetime to be converted.
     * @param strFromTZ The source timezone.
     * @param strToTZ The destination timezone.
     * @return The converted datetime.
     */
    public static String convert(String strFromTime, String strFromTZ, String strToTZ)
    {
      try
      {
          // Parsing and formatting use the same default-zone formatter, so shifting the instant by
          // the offset difference moves the wall-clock reading. With no dictionary entries for
          // these names, 10:00:00 converted from 'GMT' to 'GMT+2' becomes 12:00:00.
          DateFormat df = (DateFormat) dt.get();
          
          Date fromDate = df.parse(strFromTime);        
          
          long millis = fromDate.getTime();         
          Date toDate = new Date( convertMillis( millis, strFromTZ, strToTZ));        
          return df.format( toDate );
      }
      catch(CboError cboError)
      {
          // CboError from zone resolution passes through unwrapped. Other failures, such as a
          // parse error, are wrapped with code 145752265 and the input string.
          throw cboError;
      }
      catch (Exception exp)
      {
        throw new CboError( null, "Clock.convert",
            new Integer(145752265),
            new String[] { strFromTime }, exp);
      }
    }


    public static long convertLocalToMasterMillis(long millis ) {
        // Out-of-range instants, including init and final sentinel dates, are returned unchanged.
        if ( millis < MIN_MILLIS || millis > MAX_MILLIS )
        {
            return millis;
        }
        
        init();
        // Both offsets are taken at the same input instant; for example, master GMT+2 with local
        // GMT adds 7,200,000 ms.
        return (millis + m_MasterTZInfo.m_TimeZone.getOffset(millis)) - m_LocalTZInfo.m_TimeZone.getOffset(millis);
    }
    

    public static long convertMasterToLocalMillis(long millis ) {
        if ( millis < MIN_MILLIS || millis > MAX_MILLIS )
        {
          return millis;
        }
        
        init();
        // Inverse of convertLocalToMasterMillis: the local offset is added and the master offset
        // removed.
        return (millis + m_LocalTZInfo.m_TimeZone.getOffset(millis)) - m_MasterTZInfo.m_TimeZone.getOffset(millis);
    }


    public static long convertMillis(long millis, String strFromTZ, String strToTZ )
    {
        if ( millis < MIN_MILLIS || millis > MAX_MILLIS )
        {
          return millis;
        }

        init();
        DataDictionary dataDict = LPoms.getDict();

        // Names resolve through makeTZInfo: null, empty or 'Local' mean the local zone and
        // 'Master' the current master info. Any other name is resolved again on every call.
        TimeZoneInfo fromTZ = makeTZInfo(dataDict, strFromTZ);
        TimeZoneInfo toTZ = makeTZInfo(dataDict, strToTZ);
        // convert from the from to TO
        
        long rv = (millis + toTZ.m_TimeZone.getOffset(millis)) - fromTZ.m_TimeZone.getOffset(millis);

        return rv;
    }

    /**
     * The body runs only while local info is null. It rebuilds master info from the configured
     * master name and assigns local info last, so a thread that reads a non-null local info also
     * sees the rebuilt master info.
     */
    private static void init() {
        if ( m_LocalTZInfo == null )
        {
            DataDictionary dataDict = LPoms.getDict();
            LPoms.DBConfigInfo configInfo =
                LPoms.getInstance().getDataSvcForDBTime().m_dbConfigInfo ;
            String masterTZName = configInfo.m_MasterTZ;
            boolean useClfyDaylight = masterTZName != null && masterTZName.toUpperCase().startsWith("Local".toUpperCase());
            Calendar syncedTime = m_MasterTZInfo.m_Time;
            // Any master info set earlier by setMasterTZ is replaced here by the configured name's
            // info, but the last synced time is carried over.
            m_MasterTZInfo = getTimeZoneInfo(dataDict, masterTZName, useClfyDaylight);                
            m_MasterTZInfo.m_Time = syncedTime;
            m_LocalTZInfo = getTimeZoneInfo(dataDict, "Local", false);
        }

    }

    /**
     * Returns a copy that reads the same instant in the named zone. Calendars in years up to 1753
     * or from 4712 are returned as given rather than copied.
     */
    public static Calendar setTimeZone(DataDictionary dataDict, Calendar cal, String strTZ)
    {
      // if the init-date or final-date return the original date
      if ( isInitOrFinalDate(cal) ) 
      {
        return cal;    
      }
      // clone it for thread safety reasons
      Calendar newCal = (Calendar) cal.clone();      
      // set the timezone
      newCal.setTimeZone(makeTZInfo(dataDict, strTZ).m_TimeZone);
      return newCal;
    }

    public static TimeZoneInfo makeTZInfo(DataDictionary dataDict, String strTZName)
    {
            TimeZoneInfo tzInfo = null;

            // compareToIgnoreCase lets 'LOCAL' or 'master' match as well; a null or empty name
            // falls through to local.
            if ((strTZName != null) && ( strTZName.compareToIgnoreCase("Local") != 0) &&  ( strTZName.length() > 0))
            {
                // 'Master' returns the shared master object itself. Any other name is resolved
                // with dictionary daylight rules turned on.
                if (strTZName.compareToIgnoreCase("Master") == 0)
                    tzInfo = m_MasterTZInfo;
                else
                    tzInfo = getTimeZoneInfo( dataDict, strTZName, true);
            }
            else
            {
                // Local info may not exist yet, so init builds it on first use.
                init();
                tzInfo = m_LocalTZInfo;
            }

        return tzInfo;
    }

    public boolean syncClock(DataDictionary dataDict, Calendar newMasterTime)
    {

            // Uses the same class lock as setMasterTZ and overrideDateTime.
            synchronized(TimeZoneConverter.class)
            {
                if ( m_bisOverRidden )
                {
                    // Do not sync , as the Master clock
                    // is an virtual(artificial) clock
                    return true;

                }
                // Stores the master reading together with the local instant it was taken, which is
                // the base getMasterTime extrapolates from. The method returns true in every case.
                m_MasterTZInfo.m_Time = newMasterTime;
                long nCurrTime = Calendar.getInstance().getTimeInMillis();
                 m_nRefreshTimeInMills = nCurrTime;
                 return true;
            }
     }

    public static boolean isJavaTimeZoneId(String strTimeZoneId)
    {
    boolean bRet = false;
        if ( strTimeZoneId != null &&  strTimeZoneId.length() > 0 )
        {
          // Double-checked build: the map is filled in a local variable and assigned to the
          // volatile field only when complete, so readers never see a partial map.
          if ( m_mapTZIds == null )
          {
              synchronized(TimeZoneConverter.class)
              {
                  if ( m_mapTZIds == null )
                  {
                      HashMap tmpMap = new HashMap();
                      Object tmpObj = new Object();  
                      String[] strTZIds = TimeZone.getAvailableIDs();
                      for( int i = 0; i < strTZIds.length; i++ )
                      {
                        tmpMap.put( strTZIds[i], tmpObj);
                      }
                      m_mapTZIds = tmpMap;
                  }
              }
          }

          // Exact, case-sensitive match against the ids the runtime reports; the stored values are
          // just a shared marker object.
          if ( m_mapTZIds.get( strTimeZoneId ) != null )
            bRet = true;
        }
        return bRet;
    }
  
     /**
     * Returns whether the date is the artificial init-date or final-date (forever).
     *
     * @param cal The Calendar from which we need to know if it's an Init-date or Final-date
     * @return true if the date is the init or final date, else false
     */
     public static boolean isInitOrFinalDate(Calendar cal) {
         // The year is read in the calendar's own zone; 1753 and earlier, or 4712 and later, count
         // as sentinel dates.
         int year = cal.get(Calendar.YEAR);
         return year <= 1753 || year >= 4712;
     }

     /**
      * A TimeZone that picks, per instant or per year, a SimpleTimeZone built from that year's
      * dictionary daylight record, and otherwise falls back to a base Java or fixed-offset zone.
      * Its raw offset cannot be changed.
      */
     private static class ClfyTimeZone
         extends TimeZone
     {
         /**
          * A one-year rule built from one dictionary daylight record. It is an inner class because
          * it reads the enclosing baseTimeZone, which must be set before any rule is built.
          */
         private class DstRule implements Comparable
         {
             int year;
             long yearStart;
             long yearEnd;
             SimpleTimeZone simpleTimeZone;
             DstRule( DataDictDaylight ddDayllight )
             {
                 year = ddDayllight.getDstStart().get( Calendar.YEAR );
                 // The rule zone uses the base raw offset, so it differs from the base zone only
                 // in daylight saving.
                 simpleTimeZone = new SimpleTimeZone( baseTimeZone.getRawOffset(), ddDayllight.getId() );
                 simpleTimeZone.setStartYear( year );

                 Calendar start = ddDayllight.getDstStart();
                 // Start and end rules come from the record's month, date and hour-of-day fields;
                 // setStartYear applies the rule from its own year onward.
                 simpleTimeZone.setStartRule( start.get( Calendar.MONTH ), start.get( Calendar.DATE ),
                                              start.get( Calendar.HOUR_OF_DAY ) );

                 Calendar end = ddDayllight.getDstEnd();
                 simpleTimeZone.setEndRule( end.get( Calendar.MONTH ), end.get( Calendar.DATE ),
                                            end.get( Calendar.HOUR_OF_DAY ) );

                 Calendar cal = Calendar.getInstance(simpleTimeZone);
                 // Day 0 of January rolls back to 31 December of the prior year, so yearStart
                 // falls one day before the year begins; yearEnd is the last millisecond of 31
                 // December.
                 cal.set( year, Calendar.JANUARY, 0, 0, 0, 0 );
                 cal.set( Calendar.MILLISECOND, 0);
                 yearStart = cal.getTimeInMillis();
                 cal.set( year, Calendar.DECEMBER, 31, 23, 59, 59 );
                 cal.set( Calendar.MILLISECOND, 999 );
                 yearEnd = cal.getTimeInMillis();
             }

             // Rules are ordered by year
             public int compareTo( Object o )
             {
              DstRule other = ( DstRule )o;
              // Equal years compare as 0, so the TreeSet keeps only the first record added for any
              // given year.
              return (year - other.year);
             }
         }

         private static final long serialVersionUID = 1L;
         private TimeZone baseTimeZone;
         private DstRule[] dstRules;
         // year of the first rule, counted from 1970
         private int minYear;
         /**
          * Years of 365 days, so an index estimated from this drifts by leap days; the walk in
          * getTimeZone makes up for the drift.
          */
         private static final long MILLLIS_IN_YEAR = 365L*24L*60L*60L*1000L;

         /**
          * True when any dictionary rule exists, otherwise whatever the base zone reports.
          * getOffset adds daylight saving only when this is set.
          */
         private boolean useDST;

         ClfyTimeZone( DataDictionary dict, DataDictTimezone ddTimezone )
         {
             // A known Java id wins; otherwise a fixed zone is built from the dictionary GMT
             // difference, taken as seconds.
             if ( isJavaTimeZoneId( ddTimezone.getJavaTimezoneId()) )
             {
               baseTimeZone = TimeZone.getTimeZone( ddTimezone.getJavaTimezoneId());
             }
             else
             {
               baseTimeZone = createCustomTimeZone( ddTimezone.getGmtDiff() );
             }
             
             Set rules = new TreeSet();
             String name = ddTimezone.getName();
         
             DdDaylightCompnt ddComponent = dict.getDaylightCompnt();
             int count = ddComponent.getDaylightCount();
             for ( int i = 0; i < count; i++ )
             {
                 DataDictDaylight ddDayllight = ddComponent.getDaylight( i );
                 // Daylight records are matched by exact, case-sensitive timezone name.
                 if ( ddDayllight.getTimezone().equals(name) )
                 {
                     DstRule rule = new DstRule( ddDayllight );
                     rules.add(rule);
                 }
             }
             
             dstRules = (DstRule[]) rules.toArray( new DstRule[rules.size()]);
             if ( dstRules.length > 0 )
             {
                 // Rules are sorted by year, so the first one sets minYear, which is subtracted
                 // from years since 1970 to guess an array index.
                 minYear = dstRules[0].year - 1970;
                 useDST = true;
             }
             else
             {
                 useDST = baseTimeZone.useDaylightTime();
             }
         }

        /**
         * Same choice of base zone as above, but with no dictionary daylight rules.
         */
        ClfyTimeZone( DataDictTimezone ddTimezone )
        {
            if ( isJavaTimeZoneId( ddTimezone.getJavaTimezoneId()) )
            {
              baseTimeZone = TimeZone.getTimeZone( ddTimezone.getJavaTimezoneId());
            }
            else
            {
              baseTimeZone = createCustomTimeZone( ddTimezone.getGmtDiff() );
            }

            dstRules = new DstRule[0]; 
            useDST = baseTimeZone.useDaylightTime();
         }
        
         ClfyTimeZone( TimeZone tz )
         {
             baseTimeZone = tz;
             dstRules = new DstRule[0];
             useDST = baseTimeZone.useDaylightTime();
         }

        /**
         * Offset is in seconds, as createCustomTimeZone expects.
         */
        ClfyTimeZone( int rawoffset )
        {
            baseTimeZone = createCustomTimeZone( rawoffset );
            dstRules = new DstRule[0];
            useDST = baseTimeZone.useDaylightTime();
        }
         
         private TimeZone getTimeZone( long millis )
         {
             if ( dstRules.length == 0 )
             {
                return baseTimeZone;
             }
             
             // Guesses the rule index from 365-day years since 1970, clamped to the array.
             // Example: rules for 2020 to 2022 give minYear 50, and an instant in mid-2021 is
             // about 51 such years, so the index is 1.
             int index = Math.max(Math.min((int) (millis/MILLLIS_IN_YEAR)-minYear, dstRules.length - 1), 0);
             int direction = 0;
             // The walk moves in one direction only. A reversal means the instant falls between
             // rule spans, so it stops and uses the base zone; running off either end of the array
             // also falls back to the base zone.
             while ( index >= 0 && index < dstRules.length )
             {
                 DstRule rule = dstRules[index];
            
                 if ( millis < rule.yearStart )
                 {
                     if ( direction == 1 )
                     {
                         break;
                     }
                
                     --index;
                     direction = -1;
                 }
                 else if ( millis <= rule.yearEnd )
                 {
                     return rule.simpleTimeZone;
                 }
                 else
                 {
                     if ( direction == -1 )
                     {
                         break;
                     }
                
                     ++index;
                     direction = 1;
                 }
             }
        
             return baseTimeZone;
         }
         
         /**
          * Year-based counterpart of the lookup above, used by the field-based getOffset; a year
          * matches a rule only when the two are equal.
          */
         private TimeZone getTimeZone( int year )
         {
             if ( dstRules.length == 0 )
             {
                 return baseTimeZone;
             }
             
             // The index is clamped to the array; the walk then finds the rule for the year or
             // falls back to the base zone.
             int index = Math.max(Math.min(year - 1970 - minYear, dstRules.length - 1), 0);
             int direction = 0;
             while ( index >= 0 && index < dstRules.length )
             {
                 DstRule rule = dstRules[index];
                 
                 if ( year < rule.year )
                 {
                     if ( direction == 1 )
                     {
                         break;
                     }
                     
                     --index;
                     direction = -1;
                 }
                 else if ( year <= rule.year )
                 {
                    return rule.simpleTimeZone;
                 }
                 else
                 {
                     if ( direction == -1 )
                     {
                        break;
                     }
                     
                     ++index;
                     direction = 1;
                 }
             }
             
             return baseTimeZone;
         }
          
         /**
          * Field-based offsets choose the rule zone by year alone.
          */
         public int getOffset(int era, int year, int month, int day,int dayOfWeek, int milliseconds)
         {
             return getTimeZone( year ).getOffset( era, year, month, day, dayOfWeek, milliseconds );
         }

         public int getRawOffset()
         {
             return baseTimeZone.getRawOffset();
         }

         public boolean inDaylightTime(Date date)
         {
             // Daylight time holds whenever the offset at that instant differs from the raw
             // offset.
             return getOffset(date.getTime()) != getRawOffset();
         }

         public void setRawOffset(int offsetMillis)
         {
             // The raw offset always comes from the base zone and is fixed.
             throw new UnsupportedOperationException();
         }

         public boolean useDaylightTime()
         {
        
             return useDST;
         }

         public int getOffset( long date )
         {
            TimeZone timeZone = getTimeZone( date );
            int offset = timeZone.getRawOffset();
            // Rule zones share the base raw offset; the saving is added only when this zone uses
            // daylight time.
            if ( useDST )
            {
              int dstSaving = timeZone.getDSTSavings();
              // The second check also covers the span just after daylight time ends. With a
              // 3,600,000 ms saving, an instant 30 minutes past the end still tests as in daylight
              // and gets the saving.
              if (timeZone.inDaylightTime(new Date(date)) || timeZone.inDaylightTime(new Date(date - dstSaving)))
                  offset += dstSaving;
            }
            return offset;
         }

     }
}
