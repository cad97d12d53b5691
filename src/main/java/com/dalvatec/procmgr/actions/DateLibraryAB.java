/*
 * Runs one date function picked by name in m_Function: the current time, a date shifted by an
 * amount in a unit, or the difference between two dates in a unit. The date setters convert their
 * strings to Calendar through ConvertType with m_Session when they are called, and the no-argument
 * setters clear a parameter. execute stores its answer in m_DateResult or m_IntResult and raises
 * an error for an unknown name or missing inputs. It never clears the other result field, so
 * callers should read only the getter that matches the function they ran.
 */
package com.dalvatec.procmgr.actions;

import mellano.core.util.ConvertType;

import java.util.Calendar;
import java.util.Map;

public class DateLibraryAB extends PMActionBean
{
  private String m_Function = null;
  private Calendar m_DateVal = null;
  private Calendar m_DateVal2 = null;
  private String m_StrVal = null;
  private Integer m_IntVal = null;
  private Integer m_IntResult = null;
  private Calendar m_DateResult = null;

  // Unit letters (year, month, day, hour, minute, second), matched to CAL_FIELDS by position
  protected static final String DATE_UNITS = "ymdhns";

  /**
   * Index into DATE_UNITS picks the field here, e.g. "m" at index 1 gives MONTH and "n" at index 4
   * gives MINUTE.
   */
  protected static final int[] CAL_FIELDS = {
    Calendar.YEAR,
    Calendar.MONTH,
    Calendar.DAY_OF_MONTH,
    Calendar.HOUR_OF_DAY,
    Calendar.MINUTE,
    Calendar.SECOND
  };

  public DateLibraryAB() { }

  public void setFunction(String function)
  {
    m_Function = function;
  }

  public void setDateVal(String dateVal)
  {
    m_DateVal = (Calendar)ConvertType.convert(m_Session, dateVal, Calendar.class);
  }

  public void setDateVal2(String dateVal2)
  {
    m_DateVal2 = (Calendar)ConvertType.convert(m_Session, dateVal2, Calendar.class);
  }

  public void setStrVal(String strVal)
  {
    m_StrVal = strVal;
  }

  public void setIntVal(Integer intVal)
  {
    m_IntVal = intVal;
  }

  public void setDateVal()
  {
    m_DateVal = null;
  }

  public void setStrVal()
  {
    m_StrVal = null;
  }

  public void setDateVal2()
  {
    m_DateVal2 = null;
  }

  public void setIntVal()
  {
    m_IntVal = null;
  }

  /**
   * The instance map is ignored and the call goes to the plain execute.
   */
  public void execute(Map instanceInfo)
  {
    execute();
  }

  public void execute()
  {
    String fname = m_Function;
    if ("Now".equalsIgnoreCase(fname)) {
      m_DateResult = m_Session.getCurrentDate();
    } else if ("DateAdd".equalsIgnoreCase(fname)) {
      if (m_DateVal == null || m_IntVal == null) {
        raiseError(this.getClass().getName(), 1, "1001", "Missing required parameters");
        return;
      }
      // Seconds are used when no unit is given or its first letter is not in DATE_UNITS. The
      // lookup is case-sensitive and reads only the first letter, so "Months" finds no 'M' and
      // falls back to seconds.
      int calendarField = Calendar.SECOND;
      if (m_StrVal != null && m_StrVal.length() > 0) {
        int pos = DATE_UNITS.indexOf(m_StrVal.charAt(0));
        if (pos >= 0) {
          calendarField = CAL_FIELDS[pos];
        }
      }
      // The clone leaves m_DateVal unchanged, and a negative m_IntVal moves the date backwards.
      m_DateResult = (Calendar)m_DateVal.clone();
      m_DateResult.add(calendarField, m_IntVal.intValue());
    } else if ("DateDiff".equalsIgnoreCase(fname)) {
      if (m_DateVal == null || m_DateVal2 == null) {
        raiseError(this.getClass().getName(), 1, "1001", "Missing required parameters");
        return;
      }
      int calendarField = Calendar.SECOND;
      if (m_StrVal != null && m_StrVal.length() > 0) {
        int pos = DATE_UNITS.indexOf(m_StrVal.charAt(0));
        if (pos >= 0) {
          calendarField = CAL_FIELDS[pos];
        }
      }
      switch (calendarField) {
      // Only the year fields are compared, so 31 Dec 2020 to 1 Jan 2021 counts as 1 year.
      case Calendar.YEAR:
        m_IntResult = new Integer(m_DateVal2.get(Calendar.YEAR)-m_DateVal.get(Calendar.YEAR));
        break;
      case Calendar.MONTH:
        {
          int startYear = m_DateVal.get(Calendar.YEAR);
          int startMonth = m_DateVal.get(Calendar.MONTH);
          int endYear = m_DateVal2.get(Calendar.YEAR);
          int endMonth = m_DateVal2.get(Calendar.MONTH);
          int sign = 1;
          // The two dates are swapped so that start is the earlier one, and sign restores the
          // direction afterwards.
          if (m_DateVal2.before(m_DateVal)) {
            startYear = m_DateVal2.get(Calendar.YEAR);
            startMonth = m_DateVal2.get(Calendar.MONTH);
            endYear = m_DateVal.get(Calendar.YEAR);
            endMonth = m_DateVal.get(Calendar.MONTH);
            sign = -1;
          }
          // This borrows a year when the end month is the smaller one. For Nov 2020 (10) to Feb
          // 2021 (1), endMonth becomes 13 and endYear 2020, which gives 13 - 10 = 3. Days of the
          // month are ignored.
          if (endMonth<startMonth) {
            endMonth += 12;
            endYear -= 1;
          }
          m_IntResult = new Integer(sign * ((endYear - startYear) * 12 + endMonth - startMonth));
          break;
        }
      case Calendar.DAY_OF_MONTH:
          // Milliseconds moved 1 away from zero, cut toward zero. Two days less 1 ms gives 172799999 + 1 =
          // 172800000, which is 2 days.
          m_IntResult = new Integer((int) ((m_DateVal2.getTime().getTime() - m_DateVal.getTime().getTime() + (m_DateVal2.before(m_DateVal) ? -1 : 1))/86400000));
        break;
      // This uses the same one-millisecond nudge as the day case. A span of minus one hour plus 1
      // ms gives -3599999 - 1 = -3600000, which is -1 hour.
      case Calendar.HOUR_OF_DAY:
          m_IntResult = new Integer((int) ((m_DateVal2.getTime().getTime() - m_DateVal.getTime().getTime() + (m_DateVal2.before(m_DateVal) ? -1 : 1))/3600000));
        break;
      case Calendar.MINUTE:
          m_IntResult = new Integer((int) ((m_DateVal2.getTime().getTime() - m_DateVal.getTime().getTime() + (m_DateVal2.before(m_DateVal) ? -1 : 1))/60000));
        break;
      case Calendar.SECOND:
          m_IntResult = new Integer((int) ((m_DateVal2.getTime().getTime() - m_DateVal.getTime().getTime() + (m_DateVal2.before(m_DateVal) ? -1 : 1))/1000));
        break;
      default:
        break;
      }
    } else {
      raiseError(this.getClass().getName(), 1, "1000", "Invalid Function");
    }
  }

  public String getDateResult()
  {
    // Returns null when no date has been produced, for example after only DateDiff has run.
    return (m_DateResult != null ?
      m_Session.toDateString(m_DateResult, "yyyy-MM-dd HH:mm:ss") : null);
  }

  public Integer getIntResult()
  {
    return m_IntResult;
  }
}
