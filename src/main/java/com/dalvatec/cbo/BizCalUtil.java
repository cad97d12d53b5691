package com.dalvatec.cbo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Business-time arithmetic on one business calendar. The working hours are the work_hr rows
 * (day_of_week 1 to 7 as Calendar.SUNDAY to SATURDAY, start_time and end_time in seconds after
 * midnight) of the calendars (biz_cal) under the work-hour header. The holidays are the holiday
 * rows (start_time, end_time) of the holiday groups of the calendars under the holiday header.
 * Days are counted in the zone of the time_zone row (java_timezone_id), or in the JVM zone.
 * A header without working time, or no header, is worked around the clock, so business seconds
 * are then elapsed seconds.
 */
public class BizCalUtil
{
	/** Working periods per Calendar day of week, each {start, end} in seconds after midnight. */
	private ArrayList[] m_workHours = new ArrayList[8];
	private boolean m_bAllDay = true;
	/** Holiday periods, each {start, end} in epoch milliseconds. */
	private ArrayList m_holidays = new ArrayList();
	private TimeZone m_timeZone = TimeZone.getDefault();

	public BizCalUtil(Session session, String workHourBizCalHdrObjid)
	{
		this(session, workHourBizCalHdrObjid, null, null);
	}

	public BizCalUtil(Session session, String workHourBizCalHdrObjid, String holidayBizCalHdrObjid,
			String timeZoneObjid)
	{
		for (int i = 0; i < m_workHours.length; i++)
			m_workHours[i] = new ArrayList();
		FormContext form = session.createFormContext();
		try
		{
			if (workHourBizCalHdrObjid != null)
			{
				Generic bizCal = query(form, "biz_cal", "biz_cal2biz_cal_hdr", workHourBizCalHdrObjid);
				for (bizCal.moveFirst(); !bizCal.getEOF(); bizCal.moveNext())
				{
					Generic hours = query(form, "work_hr", "work_hr2biz_cal", bizCal.getId());
					for (hours.moveFirst(); !hours.getEOF(); hours.moveNext())
					{
						long[] secs = {intValue(hours, "start_time"), intValue(hours, "end_time")};
						if (secs[1] > secs[0])
						{
							m_workHours[intValue(hours, "day_of_week")].add(secs);
							m_bAllDay = false;
						}
					}
				}
			}
			if (holidayBizCalHdrObjid != null)
			{
				Generic bizCal = query(form, "biz_cal", "biz_cal2biz_cal_hdr", holidayBizCalHdrObjid);
				for (bizCal.moveFirst(); !bizCal.getEOF(); bizCal.moveNext())
				{
					Generic group = query(form, "holiday_grp", "holiday_grp2biz_cal", bizCal.getId());
					for (group.moveFirst(); !group.getEOF(); group.moveNext())
					{
						Generic days = query(form, "holiday", "holiday2holiday_grp", group.getId());
						for (days.moveFirst(); !days.getEOF(); days.moveNext())
							m_holidays.add(new long[] {((Calendar) days.getValue("start_time")).getTimeInMillis(),
								((Calendar) days.getValue("end_time")).getTimeInMillis()});
					}
				}
			}
			if (timeZoneObjid != null)
			{
				Generic zone = query(form, "time_zone", "objid", timeZoneObjid);
				if (zone.getCount() > 0)
					m_timeZone = TimeZone.getTimeZone(zone.getValue("java_timezone_id").toString());
			}
		}
		finally
		{
			form.release();
		}
	}

	/** The rows of the table whose field equals the value. */
	private static Generic query(FormContext form, String table, String field, String value)
	{
		Generic bo = form.createGenericBO(table);
		bo.setDataFields("*");
		bo.addFilterCondition(field, "=", value);
		bo.query();
		return bo;
	}

	private static int intValue(Base bo, String field)
	{
		return Integer.parseInt(bo.getValue(field).toString());
	}

	/** Midnight, in the calendar's zone, of the day that holds the given instant. */
	private Calendar dayStart(long millis)
	{
		Calendar day = Calendar.getInstance(m_timeZone);
		day.setTimeInMillis(millis);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	private static Calendar nextDay(Calendar day)
	{
		Calendar next = (Calendar) day.clone();
		next.add(Calendar.DAY_OF_MONTH, 1);
		return next;
	}

	/** The working periods of one day, {start, end} in epoch milliseconds, holidays taken out. */
	private ArrayList workPeriods(Calendar day)
	{
		ArrayList periods = new ArrayList();
		long midnight = day.getTimeInMillis();
		if (m_bAllDay)
			periods.add(new long[] {midnight, nextDay(day).getTimeInMillis()});
		else
		{
			ArrayList hours = m_workHours[day.get(Calendar.DAY_OF_WEEK)];
			for (int i = 0; i < hours.size(); i++)
			{
				long[] secs = (long[]) hours.get(i);
				periods.add(new long[] {timeOfDay(day, secs[0]), timeOfDay(day, secs[1])});
			}
		}
		for (int h = 0; h < m_holidays.size(); h++)
		{
			long[] holiday = (long[]) m_holidays.get(h);
			ArrayList kept = new ArrayList();
			for (int i = 0; i < periods.size(); i++)
			{
				long[] p = (long[]) periods.get(i);
				if (holiday[0] > p[0])
					kept.add(new long[] {p[0], Math.min(p[1], holiday[0])});
				if (holiday[1] < p[1])
					kept.add(new long[] {Math.max(p[0], holiday[1]), p[1]});
			}
			periods = kept;
		}
		return periods;
	}

	private static long timeOfDay(Calendar day, long seconds)
	{
		Calendar time = (Calendar) day.clone();
		time.set(Calendar.HOUR_OF_DAY, (int) (seconds / 3600));
		time.set(Calendar.MINUTE, (int) (seconds / 60 % 60));
		time.set(Calendar.SECOND, (int) (seconds % 60));
		return time.getTimeInMillis();
	}

	/**
	 * The instant that lies the given number of business seconds after start. Time outside working
	 * hours does not count, so a start outside them moves on to the next working period.
	 */
	public Calendar addSeconds(Calendar start, long seconds)
	{
		Calendar result = (Calendar) start.clone();
		long remaining = seconds * 1000;
		long time = start.getTimeInMillis();
		Calendar day = dayStart(time);
		while (remaining > 0)
		{
			ArrayList periods = workPeriods(day);
			for (int i = 0; i < periods.size() && remaining > 0; i++)
			{
				long[] p = (long[]) periods.get(i);
				if (p[1] <= time)
					continue;
				time = Math.max(time, p[0]);
				long used = Math.min(remaining, p[1] - time);
				time += used;
				remaining -= used;
			}
			day = nextDay(day);
		}
		result.setTimeInMillis(time);
		return result;
	}

	/**
	 * The business seconds between start and end; negative when end is before start.
	 */
	public long diffSeconds(Calendar start, Calendar end)
	{
		long from = start.getTimeInMillis();
		long to = end.getTimeInMillis();
		if (to < from)
			return -diffSeconds(end, start);
		long total = 0;
		for (Calendar day = dayStart(from); day.getTimeInMillis() < to; day = nextDay(day))
		{
			ArrayList periods = workPeriods(day);
			for (int i = 0; i < periods.size(); i++)
			{
				long[] p = (long[]) periods.get(i);
				total += Math.max(0, Math.min(p[1], to) - Math.max(p[0], from));
			}
		}
		return total / 1000;
	}

	/**
	 * The working seconds of an average working day: the weekly working time divided by the days
	 * that have working hours. A calendar worked around the clock gives 86400.
	 */
	public long secondsInWorkingDay()
	{
		if (m_bAllDay)
			return 86400;
		long total = 0;
		int days = 0;
		for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++)
		{
			ArrayList hours = m_workHours[d];
			for (int i = 0; i < hours.size(); i++)
			{
				long[] secs = (long[]) hours.get(i);
				total += secs[1] - secs[0];
			}
			if (!hours.isEmpty())
				days++;
		}
		return total / days;
	}
}
