/*
 * Holds process-wide static query-timeout records: addTimedOutQuery appends query text to one
 * shared list, getTimedOutQueries hands out that same list, and getMonitorStart formats when
 * monitoring began.
 */
package com.dalvatec.lpoms;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * timeout monitor class
 */
public class QueryStats
{
  private static ArrayList m_TimedOutQueries = new ArrayList();
  /**
   * Captured once when the class is initialized, so the start time reported is class-load time.
   */
  private static Calendar m_calMonitorStart =  Calendar.getInstance();
  static String           m_strDesc =  "Query statistics";

  public static ArrayList getTimedOutQueries() {
    // Returns the live list itself, so callers see queries added later.
    return m_TimedOutQueries;
  }

  public static String getMonitorStart() {

    SimpleDateFormat     dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    dateFormat.setCalendar(m_calMonitorStart);
    String strTime = dateFormat.format(m_calMonitorStart.getTime());
    return strTime;
  }

  static void addTimedOutQuery(String strQuery) {
    m_TimedOutQueries.add(strQuery);
  }

  static String getCounterDesc() {
    return m_strDesc;
  }
}
