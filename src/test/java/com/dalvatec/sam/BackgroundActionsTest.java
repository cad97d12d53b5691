/*
 * Checks which status code BackgroundActions gives an action from its effective date, measured
 * against the database clock: a date a week ahead yields 15 (future) and one ten minutes ahead
 * yields 0 (pending).
 */
package com.dalvatec.sam;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class BackgroundActionsTest {
	@Test
	public void actionDueLaterThanHalfAnHourIsSubmittedAsFuture() throws Exception {
		// The status code submit stores for an action's effective date (15 FUTURE, 0 PENDING).
		Method status = BackgroundActions.class.getDeclaredMethod("calculateStatusCode", Date.class, Calendar.class);
		// The helper is private and static, so access is opened first and invoke is given null as
		// its target.
		status.setAccessible(true);
		Calendar dbNow = Calendar.getInstance();
		Date nextWeek = new Date(dbNow.getTimeInMillis() + 7L * 24 * 3600 * 1000);
		Date inTenMinutes = new Date(dbNow.getTimeInMillis() + 10L * 60 * 1000);
		assertEquals(15, status.invoke(null, nextWeek, dbNow));
		assertEquals(0, status.invoke(null, inTenMinutes, dbNow));
	}
}
