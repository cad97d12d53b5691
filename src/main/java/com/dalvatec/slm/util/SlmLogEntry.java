/*
 * Holds one SLM log record as public fields named after the slm_log columns and its links to other
 * rows. init fills the code, times and link ids from its arguments and stamps the update time from
 * the session's current date.
 */
package com.dalvatec.slm.util;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;

import java.util.Calendar;

public class SlmLogEntry {

    public String objid = null;

    public int slm_code = 0;

    public java.util.Calendar event_time = null;

    public short is_suspended = 0;

    public long period_elapsed = 0;

    public long period_business = 0;

    public long period_clock = 0;

    public long total_elapsed = 0;

    public long total_business = 0;

    public long total_clock = 0;

    public java.lang.String current_milestone = null;

    public long current_remaining = 0;

    public java.lang.String fix_milestone = null;

    public long fix_remaining = 0;

    public java.lang.String event_milestone = null;

    /**
     * Starts at 1, the value of SlmConst.SLM_LOG_ERR_INIT; init sets it back to 1.
     */
    public int err_code = 1;

    public java.util.Calendar update_time = null;

    public java.lang.String slm_log2slm = null;

    public java.lang.String slm_log2gbst_elm = null;

    public java.lang.String slm_log2act_entry = null;

    public java.lang.String current_log2slm_target = null;

    public java.lang.String fix_log2slm_target = null;

    public java.lang.String event_log2slm_target = null;

    public java.lang.String current2jpdy_level = null;

    public java.lang.String fix2jpdy_level = null;

    public java.lang.String event2jpdy_level = null;

    Session m_Session = null;

    FormContext m_FormCtx = null;

    /**
     * Leaves m_Session null, so init throws NullPointerException on an entry built this way.
     */
    public SlmLogEntry() {

    }

    public SlmLogEntry(Session clfySession, FormContext clfyFormCtx) {

        m_Session = clfySession;
        m_FormCtx = clfyFormCtx;

    }

    /**
     * Needs the session from the two-argument constructor. Leaves the period, total, milestone and
     * jeopardy fields unchanged.
     */
    public void init(int slmCode, Calendar eventTime, String slmObjid,
            String slmLogObjid, String actEntryObjid, String priorityObjid) {

        // A null event time falls back to the session's current date.
        if (eventTime == null) {
            eventTime = m_Session.getCurrentDate();
        }

        objid = slmLogObjid;
        slm_code = slmCode;
        event_time = eventTime;
        err_code = 1;
        update_time = m_Session.getCurrentDate();
        slm_log2slm = slmObjid;
        slm_log2gbst_elm = priorityObjid;
        slm_log2act_entry = actEntryObjid;

    }

}
