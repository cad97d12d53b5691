package com.dalvatec.slm.jbo;

import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.slm.adaptor.SLMBaseAdaptor;

import java.util.Calendar;

/**
 * The SLM rows (table "slm", all fields) of one focus object, with the slm_log and slm_target
 * rows of the current SLM. The adaptor names the focus object and its relation to the SLM.
 * <p>
 * The milestone, target and jeopardy level in force at a time are those recorded by the newest
 * log entry with err_code 0 at or before that time; the fix values are those of the newest such
 * entry. A target row holds its calendars in work_hour2biz_cal_hdr, holiday2biz_cal_hdr and
 * target2time_zone. The SLM origin is the origin_time of the SLM row.
 */
public class SlmJBO extends Generic
{
	private transient SLMBaseAdaptor m_adaptor = null;
	private transient Generic m_slmLogBO = null;
	private transient Generic m_slmTargetBO = null;
	/** The objid of the SLM row whose children m_slmLogBO and m_slmTargetBO hold. */
	private transient String m_childrenOf = null;

	public SlmJBO()
	{
		super();
		setDBObjectName("slm");
		setDataFields("*");
	}

	/**
	 * Takes over the adaptor, which is released with this object, and queries the SLMs of its
	 * focus object.
	 */
	public void initAdaptor(SLMBaseAdaptor adaptor)
	{
		m_adaptor = adaptor;
		addFilterCondition(adaptor.getSLMRelToFocusObject(), "=", adaptor.getFocusObjectObjid());
		query();
	}

	/** The log entries of the current SLM, oldest event first. */
	public Generic getSlmLogBO()
	{
		forCurrentRow();
		if (m_slmLogBO == null)
			m_slmLogBO = createChildBO("slm_log", "slm_log2slm", "event_time A");
		return m_slmLogBO;
	}

	public Generic getSlmTargetBO()
	{
		forCurrentRow();
		if (m_slmTargetBO == null)
			m_slmTargetBO = createChildBO("slm_target", "slm_target2slm", "objid A");
		return m_slmTargetBO;
	}

	/** Drops the children read for another SLM row once the cursor has moved. */
	private void forCurrentRow()
	{
		String objid = getId();
		if (objid.equals(m_childrenOf))
			return;
		if (null != m_slmLogBO)
			m_slmLogBO.release();
		if (null != m_slmTargetBO)
			m_slmTargetBO.release();
		m_slmLogBO = m_slmTargetBO = null;
		m_childrenOf = objid;
	}

	private Generic createChildBO(String table, String relation, String sortOrder)
	{
		Generic bo = getFormContext().createGenericBO(table);
		bo.setDataFields("*");
		bo.addFilterCondition(relation, "=", getId());
		bo.setSortOrder(sortOrder);
		bo.query();
		return bo;
	}

	public Calendar getSlmOrigin()
	{
		return (Calendar) getValue("origin_time");
	}

	/**
	 * SLM_IS_SUSPENDED when the newest suspend or resume entry before the time is a suspend.
	 */
	public short isSuspended(Calendar eventTime)
	{
		Generic log = getSlmLogBO();
		for (log.moveLast(); !log.getBOF(); log.movePrevious())
		{
			if (isValidAt(log, eventTime))
			{
				int slmCode = Integer.parseInt(log.getValue("slm_code").toString());
				if (slmCode == SlmConst.SLM_CODE_SUSPEND)
					return SlmConst.SLM_IS_SUSPENDED;
				if (slmCode == SlmConst.SLM_CODE_RESUME)
					break;
			}
		}
		return SlmConst.SLM_IS_NOT_SUSPENDED;
	}

	private static boolean isValidAt(Generic log, Calendar eventTime)
	{
		return (eventTime == null || !eventTime.before(log.getValue("event_time")))
			&& Integer.parseInt(log.getValue("err_code").toString()) == SlmConst.SLM_LOG_ERR_SUCCEED;
	}

	/** The field of the newest valid log entry at or before the time (the newest for null). */
	private String logValue(Calendar eventTime, String field)
	{
		Generic log = getSlmLogBO();
		for (log.moveLast(); !log.getBOF(); log.movePrevious())
		{
			if (isValidAt(log, eventTime))
				return toText(log.getValue(field));
		}
		return null;
	}

	private String targetValue(String targetObjid, String field)
	{
		if (targetObjid == null || !getSlmTargetBO().find("objid", targetObjid, 0))
			return null;
		return toText(getSlmTargetBO().getValue(field));
	}

	private static String toText(Object value)
	{
		return value == null ? null : value.toString();
	}

	public String getCurrentSlmTargetObjid(Calendar eventTime)
	{
		return logValue(eventTime, "current_log2slm_target");
	}

	public String getCurrentMilestoneTitle(Calendar eventTime)
	{
		return logValue(eventTime, "current_milestone");
	}

	public String getCurrentSlmTargetJpdyLevelObjid(Calendar eventTime)
	{
		return logValue(eventTime, "current2jpdy_level");
	}

	public String getCurrentSlmTargetWorkHourBizCalHdrObjid(Calendar eventTime)
	{
		return targetValue(getCurrentSlmTargetObjid(eventTime), "work_hour2biz_cal_hdr");
	}

	public String getCurrentSlmTargetHolidayGroupBizCalHdrObjid(Calendar eventTime)
	{
		return targetValue(getCurrentSlmTargetObjid(eventTime), "holiday2biz_cal_hdr");
	}

	public String getCurrentSlmTargetTimeZoneObjid(Calendar eventTime)
	{
		return targetValue(getCurrentSlmTargetObjid(eventTime), "target2time_zone");
	}

	public String getFixSlmTargetObjid()
	{
		return logValue(null, "fix_log2slm_target");
	}

	public String getFixMilestoneTitle()
	{
		return logValue(null, "fix_milestone");
	}

	public String getFixSlmTargetJpdyLevelObjid(Calendar eventTime)
	{
		return logValue(null, "fix2jpdy_level");
	}

	public String getFixSlmTargetWorkHourBizCalHdrObjid()
	{
		return targetValue(getFixSlmTargetObjid(), "work_hour2biz_cal_hdr");
	}

	public String getFixSlmTargetHolidayGroupBizCalHdrObjid()
	{
		return targetValue(getFixSlmTargetObjid(), "holiday2biz_cal_hdr");
	}

	public String getFixSlmTargetTimeZoneObjid()
	{
		return targetValue(getFixSlmTargetObjid(), "target2time_zone");
	}

	public void setJavaFormContext(FormContext form)
	{
		super.setJavaFormContext(form);
		if (null != m_slmLogBO)
			m_slmLogBO.setJavaFormContext(form);
		if (null != m_slmTargetBO)
			m_slmTargetBO.setJavaFormContext(form);
	}

	public synchronized void release()
	{
		if (null != m_slmLogBO)
			m_slmLogBO.release();
		if (null != m_slmTargetBO)
			m_slmTargetBO.release();
		if (null != m_adaptor)
			m_adaptor.release();
		super.release();
	}
}
