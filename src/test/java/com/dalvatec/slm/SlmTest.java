/*
 * Tests the SLM code of a case and the time helpers of SlmCommonUtil, using one session that is
 * logged in once for the whole class. The suspend-time tests map slm_log rows to LogRows and build
 * SLM rows as SlmRows. Both classes read and write fields through the engine's dispatch calls, via
 * the shared field helper. Log entries are added while an SLM row is current, and the suspend
 * total is then computed for whichever row is current.
 */
package com.dalvatec.slm;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.KJniDisp;
import com.dalvatec.cbo.Session;
import com.dalvatec.slm.jbo.SlmConst;
import com.dalvatec.slm.jbo.SlmError;
import com.dalvatec.slm.jbo.SlmJBO;
import com.dalvatec.slm.util.SlmCommonUtil;

public class SlmTest {
	/**
	 * Shared by every test and set once in login, so the tests must not log out or replace it.
	 */
	static Session session;

	@BeforeClass
	public static void login() {
		Application app = new Application();
		app.initialize();
		session = app.createSession();
		session.predefinedLogin();
	}

	@Test
	public void caseBuildsItsAdaptorAsFarAsTheEngineStandInAllows() {
		FormContext form = session.createFormContext();
		Case focus = (Case) form.createBO("com.dalvatec.cbo.Case");
		// Querying the new case object before adding a row leaves it with no focus. getSlmJBO then
		// has to fail with the data-focus error number.
		focus.query();
		try {
			focus.getSlmJBO();
			fail("SLM of a case that is not there");
		} catch (SlmError e) {
			assertEquals(SlmConst.SLM_LOG_ERR_DATA_FOCUS_OBJECT, e.getNumber());
		}
		focus.addNew();
		try {
			focus.getSlmJBO();
			fail("the stand-in holds no data dictionary");
		} catch (CboError e) {
			// without the UNIV_CCN licence the CSCM adaptor is built; it asks for the case's type id
			assertTrue(e.getMessage(), e.getMessage().contains(String.valueOf(KJniDisp.CBOMETHODID_BASEBO_GET_DB_OBJECT_TYPE_ID)));
			assertTrue(CboError.getStackTraceAsString(e).contains("SLMCaseCSCMAdaptor.<init>"));
		}
	}

	@Test
	public void calendarWithoutWorkingHoursCountsElapsedTime() {
		SlmJBO slm = (SlmJBO) session.createFormContext().createBO("com.dalvatec.slm.jbo.SlmJBO");
		slm.query();
		Calendar friday = new GregorianCalendar(2024, Calendar.MARCH, 1, 17, 0);
		// The calendar has no working hours, so time runs without pause. Two days of seconds
		// (172800) from Friday 17:00 land on Sunday 17:00, over the weekend.
		Calendar target = SlmCommonUtil.calculateTargetTime(session, "268435457", null, friday, 2 * 86400, null);
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 3, 17, 0).getTime(), target.getTime());
		// The business period back from the target equals the span added, 172800 seconds.
		assertEquals(2 * 86400, SlmCommonUtil.calculatePeriodBusiness(session, "268435457", null, friday, target, null));
		assertNull(slm.getCurrentMilestoneTitle(target));
	}

	@Test
	public void suspendTimePairsASuspendWithItsResumeOverOtherEntriesForTheCurrentSlmRow() {
		// Rows of slm_log created as Generic are made as LogRows, so the log BO uses the field
		// helper below.
		session.getApp().setClassMapEntry("com.dalvatec.cbo.Generic:slm_log", LogRows.class.getName());
		SlmJBO slm = (SlmJBO) session.createFormContext().createBO(SlmRows.class.getName());
		slm.query();
		// Two SLM rows are added. After the loop, row "2" is current and receives the log entries.
		for (String objid : new String[] { "1", "2" }) {
			slm.addNew(objid);
			slm.setValue("origin_time", at(8));
			slm.setValue("last_resume_time", at(16));
		}
		// suspend at 9, another entry at 12, resume at 16: 7 hours on a calendar without working hours
		int[][] entries = { { SlmConst.SLM_CODE_SUSPEND, 9 }, { 532377929, 12 }, { SlmConst.SLM_CODE_RESUME, 16 } };
		for (int[] entry : entries) {
			slm.getSlmLogBO().addNew();
			slm.getSlmLogBO().setValue("slm_code", Integer.valueOf(entry[0]));
			slm.getSlmLogBO().setValue("err_code", Integer.valueOf(0));
			slm.getSlmLogBO().setValue("event_time", at(entry[1]));
		}
		assertEquals(25200, SlmCommonUtil.calculateTotalSuspendPeriodTime(slm, "268435457", null, null));
		slm.moveFirst();
		// With row "1" current, the total is 0. The entries added while row "2" was current count
		// only for that row.
		assertEquals(0, SlmCommonUtil.calculateTotalSuspendPeriodTime(slm, "268435457", null, null));
	}

	@Test
	public void aResumeThatEndsTheScanOfALaterResumeIsStillPairedWithItsSuspend() {
		session.getApp().setClassMapEntry("com.dalvatec.cbo.Generic:slm_log", LogRows.class.getName());
		SlmJBO slm = (SlmJBO) session.createFormContext().createBO(SlmRows.class.getName());
		slm.query();
		slm.addNew("3");
		slm.setValue("origin_time", at(8));
		slm.setValue("last_resume_time", at(16));
		// suspend at 9, resume at 11, a second resume at 16 with no suspend of its own: 2 hours
		int[][] entries = { { SlmConst.SLM_CODE_SUSPEND, 9 }, { SlmConst.SLM_CODE_RESUME, 11 }, { SlmConst.SLM_CODE_RESUME, 16 } };
		for (int[] entry : entries) {
			slm.getSlmLogBO().addNew();
			slm.getSlmLogBO().setValue("slm_code", Integer.valueOf(entry[0]));
			slm.getSlmLogBO().setValue("err_code", Integer.valueOf(0));
			slm.getSlmLogBO().setValue("event_time", at(entry[1]));
		}
		assertEquals(7200, SlmCommonUtil.calculateTotalSuspendPeriodTime(slm, "268435457", null, null));
	}

	/**
	 * Every log and SLM time in these tests falls on the same day and differs only by the hour.
	 */
	private static Calendar at(int hour) {
		return new GregorianCalendar(2024, Calendar.MARCH, 1, hour, 0);
	}

	/**
	 * Field values straight through the engine: the program's Fields load the data dictionary from the
	 * database, which these machines do not have.
	 */
	static Object field(KJniDisp bo, String name, Object value) {
		// Gets the Fields collection, then the named item. A null value reads the field and
		// anything else sets it, so null can never be written through this helper.
		KJniDisp field = bo.invokeDispatch(KJniDisp.CBOMETHODID_BASEBO_GET_FIELDS, null)
				.invokeDispatch(KJniDisp.CBOMETHODID_FIELDS_GET_ITEM, new Object[] { name });
		return value == null ? field.invokeObject(KJniDisp.CBOMETHODID_FIELD_GET_VALUE, null)
				: field.invokeObject(KJniDisp.CBOMETHODID_FIELD_SET_VALUE, new Object[] { value });
	}

	/**
	 * Only getValue and setValue are redirected through the field helper; all other SlmJBO
	 * behaviour is inherited unchanged.
	 */
	public static class SlmRows extends SlmJBO {
		public Object getValue(String name) { return field(m_Disp, name, null); }
		public void setValue(String name, Object value) { field(m_Disp, name, value); }
	}

	public static class LogRows extends Generic {
		public Object getValue(String name) { return field(m_Disp, name, null); }
		public void setValue(String name, Object value) { field(m_Disp, name, value); }
	}

	/**
	 * calculateTargetTime must throw SlmError for this calendar id.
	 */
	@Test(expected = SlmError.class)
	public void targetTimeNeedsAWorkHourCalendar() {
		SlmCommonUtil.calculateTargetTime(session, "", null, Calendar.getInstance(), 60, null);
	}
}
