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
import com.dalvatec.cbo.Session;
import com.dalvatec.slm.jbo.SlmError;
import com.dalvatec.slm.jbo.SlmJBO;
import com.dalvatec.slm.util.SlmCommonUtil;

public class SlmTest {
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
		focus.query();
		try {
			focus.getSlmJBO();
			fail("SLM of a case that is not there");
		} catch (SlmError e) {
			assertEquals(-205, e.getNumber());
		}
		focus.addNew();
		try {
			focus.getSlmJBO();
			fail("the stand-in holds no data dictionary");
		} catch (CboError e) {
			// without the UNIV_CCN licence the CSCM adaptor is built; it asks for the case's type id
			assertTrue(e.getMessage(), e.getMessage().contains("2363"));
			assertTrue(CboError.getStackTraceAsString(e).contains("SLMCaseCSCMAdaptor.<init>"));
		}
	}

	@Test
	public void calendarWithoutWorkingHoursCountsElapsedTime() {
		SlmJBO slm = (SlmJBO) session.createFormContext().createBO("com.dalvatec.slm.jbo.SlmJBO");
		slm.query();
		Calendar friday = new GregorianCalendar(2024, Calendar.MARCH, 1, 17, 0);
		Calendar target = SlmCommonUtil.calculateTargetTime(session, "268435457", null, friday, 2 * 86400, null);
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 3, 17, 0).getTime(), target.getTime());
		assertEquals(2 * 86400, SlmCommonUtil.calculatePeriodBusiness(session, "268435457", null, friday, target, null));
		assertNull(slm.getCurrentMilestoneTitle(target));
	}

	@Test(expected = SlmError.class)
	public void targetTimeNeedsAWorkHourCalendar() {
		SlmCommonUtil.calculateTargetTime(session, "", null, Calendar.getInstance(), 60, null);
	}
}
