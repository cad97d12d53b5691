/*
 * Supplies static helpers for SLM bookkeeping: converting time spans into wall-clock or business
 * seconds, filling the derived figures of a new SLM log entry from the earlier entries in the SLM
 * object's log, and creating or deleting action time bombs. Every business-time figure goes
 * through calculatePeriodBusiness, which gets a BizCalUtil from a per-thread cache keyed on the
 * work-hour calendar, holiday calendar and time zone, and calls diffSeconds on it. The setSLMLog*
 * methods share the log and target cursors of the SlmJBO and read fields already written on the
 * entry. setSLMLogTotalBusiness must run before setSLMLogTotalClock, and setSLMLogPeriodBusiness
 * before setSLMLogPeriodClock.
 */
package com.dalvatec.slm.util;

import com.dalvatec.cbo.ActionTimeBomb;
import com.dalvatec.cbo.BizCalUtil;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.slm.jbo.SlmError;
import com.dalvatec.slm.jbo.SlmJBO;
import com.dalvatec.xvobase.ClfyObjid;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

/**
 * The private constructor stops instances from being made, so every member is used statically.
 */
public class SlmCommonUtil {

    /**
     * Cache key for one BizCalUtil. The three objid strings are fixed at construction, so a key's
     * hash stays stable while it sits in the map.
     */
    private static class BizCalUtilIndex {

        protected String m_bizCalHdrObjid;
        protected String m_holidayBizCalHdrObjid;
        protected String m_timeZoneObjid;

        BizCalUtilIndex(String workHourBizCalHdrObjid, String holidayBizCalHdrObjid, String timeZoneObjid) {
            m_bizCalHdrObjid = workHourBizCalHdrObjid;
            m_holidayBizCalHdrObjid = holidayBizCalHdrObjid;
            m_timeZoneObjid = timeZoneObjid;
        }

        /**
         * Gives true only when all three objids match as strings, with a pair of nulls counting as
         * a match. A null field on this side against a non-null one on the other side raises a
         * NullPointerException, and a non-index argument raises a ClassCastException. The catch
         * turns both into false.
         */
        public boolean equals(Object obj)
        {
        	boolean ret = false;
        	boolean ret_bizCalHdrObjid = false;
        	boolean ret_holidayBizCalHdrObjid = false;
        	boolean ret_timeZoneObjid = false;
        	try
        	{
        		BizCalUtilIndex index = (BizCalUtilIndex) obj;
				ret_bizCalHdrObjid = (m_bizCalHdrObjid == null && index.m_bizCalHdrObjid == null) || m_bizCalHdrObjid.equals(index.m_bizCalHdrObjid);
				ret_holidayBizCalHdrObjid = (m_holidayBizCalHdrObjid == null && index.m_holidayBizCalHdrObjid == null) || m_holidayBizCalHdrObjid.equals(index.m_holidayBizCalHdrObjid);
				ret_timeZoneObjid = (m_timeZoneObjid == null && index.m_timeZoneObjid == null) || m_timeZoneObjid.equals(index.m_timeZoneObjid);
                ret = ret_bizCalHdrObjid && ret_holidayBizCalHdrObjid && ret_timeZoneObjid;
        	}
        	catch (Exception ex)
        	{
        	}

        	return ret;
        }

        public int hashCode()
        {
        	int ret = 0;
        	try
        	{
                // Null parts concatenate as the text "null", so ("A", null, null) hashes
                // "Anullnull". Keys like ("ab","c",x) and ("a","bc",x) share a hash, but equals
                // still tells them apart.
                String key = m_bizCalHdrObjid + m_holidayBizCalHdrObjid + m_timeZoneObjid;
            	ret = key.hashCode();
        	}
        	catch (Exception ex)
        	{
        	}

        	return ret;
        }
    }

    /**
     * Holds the BizCalUtil objects of one thread in a plain HashMap and evicts one entry at random
     * when the map reaches the size limit.
     */
    private static class BizCalUtilCache {
        /**
         * Runs once per thread, on that thread's first getBizCalUtil call. A present but
         * non-numeric config value becomes an SlmError. An absent one leaves the limit as it is.
         */
        public BizCalUtilCache(Session session)
        {
        	//check to see if BizCalUtilCacheMaxSize config item exists
		    if (session.getItem("Config_itm.BizCalUtilCacheMaxSize.i_value") != null)
		    {
		    	try
		    	{
		            String str_bizcalutil_cache_max_size = session.getItem("Config_itm.BizCalUtilCacheMaxSize.i_value").toString();
		            // The limit is static, so the value parsed by any thread applies to the caches
		            // of all threads.
		            bizcalutil_cache_max_size = Integer.parseInt(str_bizcalutil_cache_max_size);
		    	}
		    	catch (Exception e)
		    	{
		            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::BizCalUtilCache", -1, session.findString("SLM_ERR_INVALID_BIZCALUTIL_CACHE_SIZE"));

		    	}
        }

        }

        /**
         * Raw map of BizCalUtilIndex to BizCalUtil, reached only by the thread that owns this
         * cache.
         */
        private HashMap m_bizCalUtilHashMap = new HashMap();

        public HashMap getCache() {
            return m_bizCalUtilHashMap;
        }

        public BizCalUtil get(BizCalUtilIndex key) {
            return (BizCalUtil) getCache().get(key);
        }

        /**
         * Default limit, used until a config item overrides it.
         */
        public static int bizcalutil_cache_max_size = 1000;
        public static IEnvConfig m_slmEnvConfig = null;
        /**
         * getBizCalUtil calls this only after a miss, so the key is new and the eviction makes
         * room for it.
         */
        public void put(BizCalUtilIndex key, BizCalUtil bizCalUtil) {
		    if(	m_bizCalUtilHashMap.size()>=bizcalutil_cache_max_size)
		    {
                    // remove a random entry
                    int random_victim=(int)(Math.random() * bizcalutil_cache_max_size);
                    // random_victim lies in 0..max-1, and the map holds at least max entries here,
                    // so one entry remains after skipping. With max 1000 and a random value of
                    // 0.4213, 421 keys are skipped and the 422nd is removed.
                    Iterator itr=m_bizCalUtilHashMap.keySet().iterator();
		        	for(int i=0;i<random_victim && itr.hasNext();i++)
		        		itr.next();

                    // With a limit of 0 the map can be empty at this point. The guard then skips
                    // the removal, and the map never grows past one entry.
                    if (itr.hasNext()) {
                        itr.next();
                        itr.remove();
                    }

            }
            // The new entry is stored even after an eviction, so the size limit is kept exactly.
            m_bizCalUtilHashMap.put(key, bizCalUtil);
        }
    }

    /**
     * Gives each thread its own BizCalUtilCache, so the unsynchronized HashMap is never shared
     * between threads.
     */
    private static ThreadLocal bizCalUtilLocalThreadCache = new ThreadLocal();

    private SlmCommonUtil() {

    }

    /**
     * Returns the cached BizCalUtil for the three objids, or builds and caches a new one on a
     * miss.
     */
    public static BizCalUtil getBizCalUtil(Session clfySession, String workHourBizCalHdrObjid,
            String holidayBizCalHdrObjid, String timeZoneObjid) {
        // The work-hour calendar is required. Null or empty stops the call before any cache work.
        if (workHourBizCalHdrObjid == null || workHourBizCalHdrObjid.equals("")) {
            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::getBizCalUtil", -1, clfySession
                    .findString("SLM_ERR_INVALID_WH_BIZ_CAL_HEADER"));
        }

        // The empty string becomes null before the key is built, so "" and null share one cache
        // entry.
        if ("".equals(holidayBizCalHdrObjid)) {
            holidayBizCalHdrObjid = null;
        }

        if ("".equals(timeZoneObjid)) {
            timeZoneObjid = null;
        }

        // The first call on a thread creates its cache, and that is when the size limit is read
        // from the session config.
        BizCalUtilCache m_bizCalUtilCache = (BizCalUtilCache) bizCalUtilLocalThreadCache.get();
        
            
        if (m_bizCalUtilCache == null) {
            m_bizCalUtilCache = new BizCalUtilCache(clfySession);
            bizCalUtilLocalThreadCache.set(m_bizCalUtilCache);
        }


        BizCalUtilIndex key = new BizCalUtilIndex(workHourBizCalHdrObjid, holidayBizCalHdrObjid, timeZoneObjid);
        BizCalUtil ret = m_bizCalUtilCache.get(key);

        if (ret == null) {
            ret = new BizCalUtil(clfySession, workHourBizCalHdrObjid, holidayBizCalHdrObjid, timeZoneObjid);
            m_bizCalUtilCache.put(key, ret);
        }

        return ret;

    }

    /**
     * Gives the business seconds from startTime to endTime, less the business seconds spent
     * suspended according to the SLM log. Any failure surfaces as an SlmError with code -101.
     */
    public static long calculateActualResponseTime(SlmJBO slmJBO, Session clfySession,
            String workHourBizCalHdrObjid, String holidayBizCalHdrObjid, Calendar startTime, Calendar endTime,
            String timeZoneObjid) {
        try {
            long totalRespTime = calculatePeriodBusiness(clfySession, workHourBizCalHdrObjid,
                    holidayBizCalHdrObjid, startTime, endTime, timeZoneObjid);
            long totalSuspendPeriodTime = calculateTotalSuspendPeriodTime(slmJBO, workHourBizCalHdrObjid,
                    holidayBizCalHdrObjid, timeZoneObjid);
            // The suspended time is measured with the same calendars as the response time, so the
            // subtraction compares like with like.
            return totalRespTime - totalSuspendPeriodTime;
        } catch (Exception e) {
            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::calculateTargetTime", -101, clfySession
                    .findString("SLM_ERR_TIME_PROCESSING"));
        }
    }

    public static Calendar calculateTargetTime(Session clfySession, String workHourBizCalHdrObjid,
            String holidayBizCalHdrObjid, Calendar startTime, long interval, String timeZoneObjid) {
        try {
            BizCalUtil bizCalUtil = getBizCalUtil(clfySession, workHourBizCalHdrObjid, holidayBizCalHdrObjid,
                    timeZoneObjid);
            // addSeconds moves forward by interval business seconds on these calendars, so the
            // target can fall well past startTime plus interval when it crosses non-working hours.
            return bizCalUtil.addSeconds(startTime, interval);
        } catch (Exception e) {
            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::calculateTargetTime", -101, clfySession
                    .findString("SLM_ERR_TIME_PROCESSING"));
        }
    }

	// Jeopardy time is not calculated; always returns 0.
	public static long calculateJeopardyLevel(Generic slmJBO, long lFlag)
    {
        long lTotalJeopardyTime = 0;
        return lTotalJeopardyTime;
	}

    /**
     * Division truncates toward zero: 2500 ms gives 2 and -2500 ms gives -2. An endTime before
     * startTime yields a negative count.
     */
    public static long calculateElapsedTime(Calendar startTime, Calendar endTime) {
        long lTotalElapsedTime = (endTime.getTimeInMillis() - startTime.getTimeInMillis()) / 1000;
        return lTotalElapsedTime;
    }

    /**
     * Wall-clock seconds from the SLM origin to the event, whatever the log holds.
     */
    public static void setSLMLogTotalElapsed(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        long total_elapsed = calculateElapsedTime(slmBO.getSlmOrigin(), eventTime);
        slmLog.total_elapsed = total_elapsed;
    }


    /**
     * Adds the business seconds since the latest usable log entry to that entry's total_business.
     * When no entry qualifies, it adds them from the SLM origin, starting at 0. It uses the fixed
     * target's calendars.
     */
    public static void setSLMLogTotalBusiness(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {

        if (slmBO.getSlmLogBO().getCount() == 0) {
            slmLog.total_business = 0;
        } else {
            slmBO.getSlmLogBO().moveLast();
            // Walks back from the last log entry until one has event_time not after eventTime and
            // err_code 0, or until BOF. Later-dated entries and entries with an error are skipped.
            while (!(slmBO.getSlmLogBO().getBOF() || (!(eventTime
                    .before(slmBO.getSlmLogBO().getValue("event_time")) && Integer.parseInt(slmBO
                    .getSlmLogBO().getValue("err_code").toString()) == 0)))) {
                slmBO.getSlmLogBO().movePrevious();
            }
            long last_total_biz = 0;
            Calendar last_event_time = null;
            try {
                last_total_biz = Long.parseLong(slmBO.getSlmLogBO().getValue("total_business").toString());
    			// For slm_code 531066608, when the config item SLMOriginTime equals "SLM", the
    			// running total restarts at 0 but still counts from the found entry's event time.
    			if(slmLog.slm_code==531066608){
    				if(slmBO.getSession().getItem("Config_itm.SLMOriginTime.str_value")!=null)
    				{
    					String m_slmOriginTime=slmBO.getSession().getItem("Config_itm.SLMOriginTime.str_value").toString();
    					if(m_slmOriginTime.compareTo("SLM")==0)
    					{
    						last_total_biz=0;
    					}
    				}
    			}
                last_event_time = (Calendar) slmBO.getSlmLogBO().getValue("event_time");
            } catch (Exception e) {
                //no data left
            }
            // Reached when the walk hit BOF and reading the fields failed. Counting restarts from
            // the SLM origin with a zero total.
            if (last_event_time == null) {
                last_event_time = slmBO.getSlmOrigin();
                last_total_biz = 0;
            }

            // For example, a previous total of 1200 with 300 business seconds since that entry
            // gives 1500.
            slmLog.total_business = last_total_biz
                    + SlmCommonUtil.calculatePeriodBusiness(slmBO.getSession(), slmBO
                            .getFixSlmTargetWorkHourBizCalHdrObjid(), slmBO
                            .getFixSlmTargetHolidayGroupBizCalHdrObjid(), last_event_time, eventTime, slmBO
                            .getFixSlmTargetTimeZoneObjid());
        }
    }

    /**
     * Depends on slmLog.total_business being set already, since the clock advances by how much
     * that total grew since the found entry.
     */
    public static void setSLMLogTotalClock(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {

        if (slmBO.getSlmLogBO().getCount() == 0) {
            slmLog.total_clock = 0;
        } else {
            // Finds the previous entry with the same rule as setSLMLogTotalBusiness, so both
            // totals count from the same point.
            slmBO.getSlmLogBO().moveLast();
            
            while (!(slmBO.getSlmLogBO().getBOF() || ((!(eventTime
                    .before(slmBO.getSlmLogBO().getValue("event_time")))) && (Integer.parseInt(slmBO
                    .getSlmLogBO().getValue("err_code").toString()) == 0)))) {
                slmBO.getSlmLogBO().movePrevious();
            }
            
            long last_total_clock = 0;
            long last_total_biz = 0;
            Calendar last_event_time = null;

            try {
                last_total_clock = Long.parseLong(slmBO.getSlmLogBO().getValue("total_clock").toString());
                last_total_biz = Long.parseLong(slmBO.getSlmLogBO().getValue("total_business").toString());
                last_event_time = (Calendar) slmBO.getSlmLogBO().getValue("event_time");
    			// Same SLMOriginTime reset as for total business, which applies to the clock as
    			// well.
    			if(slmLog.slm_code==531066608){
    				if(slmBO.getSession().getItem("Config_itm.SLMOriginTime.str_value")!=null)
    				{
    					String m_slmOriginTime=slmBO.getSession().getItem("Config_itm.SLMOriginTime.str_value").toString();
    					if(m_slmOriginTime.compareTo("SLM")==0)
    					{
    						last_total_biz=0;
    						last_total_clock=0;
    					}
    				}
    			}
            } catch (Exception e) {
                //no more data left
            }

            // While suspended the clock stays at the previous total. An entry with slm_code
            // 532246656 is still charged the business time up to it.
            if (slmBO.isSuspended(eventTime) == 1 && slmLog.slm_code != 532246656) {
                //suspended, not suspending event, not resuming event
                slmLog.total_clock = last_total_clock;
            } else {
                // For example, last clock 300, last business 500 and new total_business 800 give
                // 300 + 300 = 600.
                slmLog.total_clock = last_total_clock + (slmLog.total_business - last_total_biz);
            }
        }

    }

    /**
     * Wall-clock seconds between the latest usable log entry and the event, or from the SLM origin
     * when none qualifies.
     */
    public static void setSLMLogPeriodElapsed(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        if (slmBO.getSlmLogBO().getCount() == 0) {
            slmLog.period_elapsed = 0;
        } else {
            Calendar last_event_time = null;
            slmBO.getSlmLogBO().moveLast();
            // Same backward search as the totals, written with an explicit break. A log with only
            // later or failed entries leaves last_event_time null.
            while (!slmBO.getSlmLogBO().getBOF()) {
                if (!eventTime.before(slmBO.getSlmLogBO().getValue("event_time"))
                        && Integer.parseInt(slmBO.getSlmLogBO().getValue("err_code").toString()) == 0) {
                    last_event_time = ((Calendar) slmBO.getSlmLogBO().getValue("event_time"));
                    break;
                }
                slmBO.getSlmLogBO().movePrevious();
            }
            if (last_event_time == null) {
                last_event_time = slmBO.getSlmOrigin();
            }

            long elapsed = calculateElapsedTime(last_event_time, eventTime);
            slmLog.period_elapsed = elapsed;
        }
    }

    /**
     * Debug output to standard out. MONTH is zero-based and HOUR is the 12-hour field.
     */
    private static void printCal(Calendar calendar) {
        System.out.println("++++++ eventTime = " + calendar.getTimeInMillis());
        System.out.print("YEAR: " + calendar.get(Calendar.YEAR));
        System.out.print("| MONTH: " + calendar.get(Calendar.MONTH));
        System.out.print("| DATE: " + calendar.get(Calendar.DATE));//day of the month
        System.out.print("| HOUR: " + calendar.get(Calendar.HOUR));
        System.out.print("| MINUTE: " + calendar.get(Calendar.MINUTE));
        System.out.print("| SECOND: " + calendar.get(Calendar.SECOND));
        System.out.println("| MILLISECOND: " + calendar.get(Calendar.MILLISECOND));

    }

    /**
     * Business seconds since the latest usable entry, or since the origin. Unlike the totals, it
     * uses the calendars of the target current at eventTime.
     */
    public static void setSLMLogPeriodBusiness(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        if (slmBO.getSlmLogBO().getCount() == 0) {
            slmLog.period_business = 0;
        } else {
            Calendar last_event_time = null;
            slmBO.getSlmLogBO().moveLast();
            while (!slmBO.getSlmLogBO().getBOF()) {
                if (!eventTime.before(slmBO.getSlmLogBO().getValue("event_time"))
                        && Integer.parseInt(slmBO.getSlmLogBO().getValue("err_code").toString()) == 0) {
                    last_event_time = ((Calendar) slmBO.getSlmLogBO().getValue("event_time"));
                    break;
                }
                slmBO.getSlmLogBO().movePrevious();
            }
            if (last_event_time == null) {
                last_event_time = slmBO.getSlmOrigin();
            }

            slmLog.period_business = SlmCommonUtil.calculatePeriodBusiness(slmBO.getSession(), slmBO
                    .getCurrentSlmTargetWorkHourBizCalHdrObjid(eventTime), slmBO
                    .getCurrentSlmTargetHolidayGroupBizCalHdrObjid(eventTime), last_event_time, eventTime, slmBO
                    .getCurrentSlmTargetTimeZoneObjid(eventTime));
        }
    }


    /**
     * Must follow setSLMLogPeriodBusiness, whose result it copies unless the SLM is suspended.
     */
    public static void setSLMLogPeriodClock(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        
        if (slmBO.getSlmLogBO().getCount() == 0) {
            slmLog.period_clock = 0;
        } else {
            slmBO.getSlmLogBO().moveLast();
            while (!(slmBO.getSlmLogBO().getBOF() || (!(eventTime
                    .before(slmBO.getSlmLogBO().getValue("event_time")) && Integer.parseInt(slmBO
                    .getSlmLogBO().getValue("err_code").toString()) == 0)))) {
                slmBO.getSlmLogBO().movePrevious();
            }
            long last_period_clock = 0;
            Calendar last_event_time = null;

            try {
                last_period_clock = Long.parseLong(slmBO.getSlmLogBO().getValue("period_clock").toString());
                last_event_time = ((Calendar) slmBO.getSlmLogBO().getValue("event_time"));
            } catch (Exception e) {
                //no data left
            }

            // Suspended at eventTime with any slm_code other than 532246656 gives 0. Otherwise the
            // period clock equals period_business.
            if (slmBO.isSuspended(eventTime) == 1 && slmLog.slm_code != 532246656) {
                //suspended, not suspending event, not resuming event
                slmLog.period_clock = 0;
            } else {
                slmLog.period_clock = slmLog.period_business;
            }
        }
    }

    /**
     * Remaining seconds against the current target, clamped at 0. Total_clock serves directly when
     * the current calendars match the fixed ones; otherwise business time is recomputed from the
     * origin.
     */
    public static void setSLMLogCurrentRemaining(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        // Saves the target BO's position, because find moves it and callers may depend on it.
        String targetBO_cursor = slmBO.getSlmTargetBO().getId();
        slmBO.getSlmTargetBO().find("objid", slmBO.getCurrentSlmTargetObjid(eventTime), 0);
        long target_response = Long
                .parseLong(slmBO.getSlmTargetBO().getValue("target_response").toString());
        String current_hg_bizcal_objid = slmBO.getCurrentSlmTargetHolidayGroupBizCalHdrObjid(eventTime);
        String current_wh_bizcal_objid = slmBO.getCurrentSlmTargetWorkHourBizCalHdrObjid(eventTime);
        String current_tz_objid = slmBO.getCurrentSlmTargetTimeZoneObjid(eventTime);
        // Objects.equals counts two nulls as equal, so a target with no holiday calendar or time
        // zone can still match the fixed one.
        if (Objects.equals(current_hg_bizcal_objid, slmBO.getFixSlmTargetHolidayGroupBizCalHdrObjid())
                && Objects.equals(current_wh_bizcal_objid, slmBO.getFixSlmTargetWorkHourBizCalHdrObjid())
                && Objects.equals(current_tz_objid, slmBO.getFixSlmTargetTimeZoneObjid())) {
            //current == fix
            long current_remaining = target_response - slmLog.total_clock;
            // For example, target_response 3600 with total_clock 4000 gives -400, which is stored
            // as 0.
            slmLog.current_remaining = (current_remaining < 0) ? 0 : current_remaining;
        } else {
            //should count holidays, timezone, etc.
            long total_business = SlmCommonUtil.calculatePeriodBusiness(slmBO.getSession(), slmBO
                    .getCurrentSlmTargetWorkHourBizCalHdrObjid(eventTime), slmBO
                    .getCurrentSlmTargetHolidayGroupBizCalHdrObjid(eventTime), slmBO.getSlmOrigin(), eventTime,
                    slmBO.getCurrentSlmTargetTimeZoneObjid(eventTime));
            //total business includes the suspended periods, so they are added back
            long total_suspended = SlmCommonUtil.calculateTotalSuspendPeriodTime(slmBO, current_wh_bizcal_objid,
                    current_hg_bizcal_objid, current_tz_objid);
            // total_business = total_suspended + total_clock
            long current_remaining = target_response - total_business + total_suspended;
            slmLog.current_remaining = (current_remaining < 0) ? 0 : current_remaining;
        }
        // Moves the cursor back only if find left it on another row.
        if (!targetBO_cursor.equals(slmBO.getSlmTargetBO().getId())) {
            slmBO.getSlmTargetBO().find("objid", targetBO_cursor, 0);
        }
    }

    /**
     * Remaining seconds against the fixed target, taken from total_clock and clamped at 0. The
     * target cursor is restored afterwards, as in the current variant.
     */
    public static void setSLMLogFixRemaining(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        String targetBO_cursor = slmBO.getSlmTargetBO().getId();
        slmBO.getSlmTargetBO().find("objid", slmBO.getFixSlmTargetObjid(), 0);
        long target_response = Long
                .parseLong(slmBO.getSlmTargetBO().getValue("target_response").toString());
        long fix_remaining = target_response - slmLog.total_clock;
        slmLog.fix_remaining = (fix_remaining < 0) ? 0 : fix_remaining;
        if (!targetBO_cursor.equals(slmBO.getSlmTargetBO().getId())) {
            slmBO.getSlmTargetBO().find("objid", targetBO_cursor, 0);
        }

    }

    /**
     * The setters from here through setSLMLogIsSuspended copy a single value from the SlmJBO onto
     * the entry, with no derivation.
     */
    public static void setSLMLogCurrentMilestone(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        slmLog.current_milestone = slmBO.getCurrentMilestoneTitle(eventTime);
    }

    public static void setSLMLogCurrentSlmTargetObjid(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        slmLog.current_log2slm_target = slmBO.getCurrentSlmTargetObjid(eventTime);
    }

    public static void setSLMLogCurrentSlmTargetJpdyLevelObjid(SlmLogEntry slmLog, SlmJBO slmBO,
            Calendar eventTime) {
        slmLog.current2jpdy_level = slmBO.getCurrentSlmTargetJpdyLevelObjid(eventTime);
    }

    public static void setSLMLogFixMilestone(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        slmLog.fix_milestone = slmBO.getFixMilestoneTitle();
    }

    public static void setSLMLogFixSlmTargetObjid(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        slmLog.fix_log2slm_target = slmBO.getFixSlmTargetObjid();
    }

    public static void setSLMLogFixSlmTargetJpdyLevelObjid(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        slmLog.fix2jpdy_level = slmBO.getFixSlmTargetJpdyLevelObjid(eventTime);
    }

    public static void setSLMLogIsSuspended(SlmLogEntry slmLog, SlmJBO slmBO, Calendar eventTime) {
        slmLog.is_suspended = slmBO.isSuspended(eventTime);
    }

    /**
     * Same result as calculatePeriodBusiness, but a failure is reported under this method's name.
     */
    public static long calculateTotalBusinessTime(Session clfySession, String workHourBizCalHdrObjid,
            String holidayBizCalHdrObjid, Calendar startTime, Calendar endTime, String timeZoneObjid) {
        try {
            return calculatePeriodBusiness(clfySession, workHourBizCalHdrObjid, holidayBizCalHdrObjid,
                    startTime, endTime, timeZoneObjid);
        } catch (Exception e) {
            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::calculateTotalBusinessTime", -101,
                    clfySession.findString("SLM_ERR_TIME_PROCESSING"));
        }
    }

    public static long calculatePeriodElapsed(Calendar start_time, Calendar end_time) {
        return calculateElapsedTime(start_time, end_time);
    }

    /**
     * The single path to business time: looks up or builds the cached BizCalUtil, then diffSeconds
     * gives the seconds between the two calendars. Any exception becomes an SlmError with code
     * -101.
     */
    public static long calculatePeriodBusiness(Session clfySession, String workHourBizCalHdrObjid,
            String holidayBizCalHdrObjid, Calendar startTime, Calendar endTime, String timeZoneObjid) {
        try {
            BizCalUtil bizcalutil = getBizCalUtil(clfySession, workHourBizCalHdrObjid, holidayBizCalHdrObjid,
                    timeZoneObjid);
            return bizcalutil.diffSeconds(startTime, endTime);
        } catch (Exception e) {
            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::calculatePeriodBusiness", -101, clfySession
                    .findString("SLM_ERR_TIME_PROCESSING"));
        }
    }

	/**
	 * Sums business seconds over each suspend-to-resume span in the log, measured with the given
	 * calendars. It leaves the log cursor at BOF whenever the scan runs.
	 */
	public static long calculateTotalSuspendPeriodTime(SlmJBO slmJBO, String whBizCalObjid, String hgBizCalObjid, String tzObjid)
    {
        long total_suspended = 0;
        Calendar last_resume_time = (Calendar) slmJBO.getValue("last_resume_time");
        // Without a resume later than the origin the log is not scanned and 0 is returned.
        if (last_resume_time != null && last_resume_time.after(slmJBO.getSlmOrigin()))
        {
            Generic slmLogBO = slmJBO.getSlmLogBO();
            slmLogBO.moveLast();
        
            int slmCode, errCode;
            Calendar suspend_time = null;
            Calendar resume_time = null;
            
            // walk the log backwards, pairing each resume entry with its preceding suspend entry
            while (!slmLogBO.getBOF())
            {
                slmCode = Integer.parseInt(slmLogBO.getValue("slm_code").toString());
                errCode = Integer.parseInt(slmLogBO.getValue("err_code").toString());
                // Only a 532312292 entry with err_code 0 opens a pair. Everything else is stepped
                // over by the move at the end of the outer loop.
                if (slmCode == 532312292 && errCode == 0) 
                {
                    resume_time = ((Calendar) slmLogBO.getValue("event_time"));
                    slmLogBO.movePrevious();
                    while (!slmLogBO.getBOF())
                    {
                        slmCode = Integer.parseInt(slmLogBO.getValue("slm_code").toString());
                        errCode = Integer.parseInt(slmLogBO.getValue("err_code").toString());
                        if (errCode == 0)
                        {
                            // Among error-free entries, reaching another 532312292 or a 532377928
                            // first leaves this resume unpaired and adds nothing. A 532246656
                            // closes the span. For example, spans of 1800 and 900 business seconds
                            // sum to 2700.
                            if (slmCode == 532312292 || slmCode == 532377928)
                                break;
                            else if (slmCode == 532246656)
                            {
                                suspend_time = ((Calendar) slmLogBO.getValue("event_time"));
                                total_suspended += calculatePeriodBusiness(slmJBO.getSession(), whBizCalObjid, hgBizCalObjid, suspend_time, resume_time, tzObjid);
                                break;
                            }
                        }
                        slmLogBO.movePrevious();
                    }
                    // After a pairing the current entry is 532246656, so the outer move steps past
                    // it. After an early stop on 532312292 the continue makes the outer loop read
                    // that entry again.
                    resume_time = null;
                    suspend_time = null;
                    // The scan stopped on another resume entry; process it next instead of stepping past it.
                    if (!slmLogBO.getBOF() && slmCode == 532312292 && errCode == 0)
                        continue;
                }
                // Also reached after the inner scan hits BOF, where this move is harmless and ends
                // the loop.
                slmLogBO.movePrevious();
            }		
        }
        return total_suspended;
    }
    
    /**
     * A null eventTime means the session's current date.
     */
    public static Calendar checkEventTime(Session clfySession, Calendar eventTime)
    {
        Calendar retTime = null;
        if (eventTime == null)
        {
            retTime = clfySession.getCurrentDate();
        }
        else
        {
            retTime = eventTime;
        }
        return retTime;
    }

    public static Calendar checkEventTime(Session clfySession, Calendar eventTime, Calendar slmOrigin)
    {
        // Calendar.after returns false for a null argument, so a null eventTime passes this check
        // and then becomes the current date. An origin later than the event is an error.
        if(slmOrigin!=null && slmOrigin.after(eventTime))
        {
            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::checkEventTime", -101, clfySession
                    .findString("SLM_ERR_INVALID_EVENT_TIME"));
        }
        return checkEventTime(clfySession, eventTime);
    }    
    
    /**
     * Starts a new row on the given ActionTimeBomb BO and fills in the rule, escalate time and
     * focus object. Any failure surfaces as an SlmError with code -102.
     */
    public static void slmCreateActionTimeBomb(Session clfySession, ActionTimeBomb atbBO, String focusObjType,String focusObjId,String comTmplteTitle, Calendar escalateTime,String supplInfo) {
        try {
            atbBO.addNew();
            atbBO.setRuleDetails(comTmplteTitle,"","");
            atbBO.setValue("escalate_time",escalateTime);
            ClfyObjid focusObj = new ClfyObjid(focusObjType,focusObjId);
            atbBO.setFocusObject(focusObj);
            // suppl_info is written only when supplied, so a null leaves the field as addNew set
            // it.
            if (supplInfo!=null)
            {
                atbBO.setValue("suppl_info",supplInfo);
            }
        } catch (Exception e) {
            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::slmCreateActionTimeBomb", -102, clfySession
                    .findString("SLM_ERR_CREATE_ACTION_TIMEBOMB"));
        }
    }

    /**
     * Sets the rule title and focus object on the BO before deleteActionTimeBombs runs, so the
     * call acts on that rule and object. It starts no new row.
     */
    public static void slmDeleteActionTimeBomb(Session clfySession, ActionTimeBomb atbBO, String focusObjType,String focusObjId,String comTmplteTitle) {
        try {
            atbBO.setRuleDetails(comTmplteTitle,"","");
            ClfyObjid focusObj = new ClfyObjid(focusObjType,focusObjId);
            atbBO.setFocusObject(focusObj);
            atbBO.deleteActionTimeBombs();
        } catch (Exception e) {
            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::slmDeleteActionTimeBomb", -102, clfySession
                    .findString("SLM_ERR_DELETE_ACTION_TIMEBOMB"));
        }
    }

    /**
     * Starts a new row holding the focus object, SRC time and SRC flag. Any failure surfaces as an
     * SlmError with code -102.
     */
    public static void slmSRCTimeBomb(Session clfySession, ActionTimeBomb atbBO, String focusObjType,String focusObjId,Calendar srcTime,int srcFlag) {
        try {
            atbBO.addNew();
            ClfyObjid focusObj = new ClfyObjid(focusObjType,focusObjId);
            atbBO.setFocusObject(focusObj);
            atbBO.setSRCTime(srcTime);
            atbBO.setSRCFlag(srcFlag);
        } catch (Exception e) {
            throw new SlmError("com.dalvatec.slm.util.SlmCommonUtil::slmSRCTimeBomb", -102, clfySession
                    .findString("SLM_ERR_SRC_TIMEBOMB"));
        }
    }
}
