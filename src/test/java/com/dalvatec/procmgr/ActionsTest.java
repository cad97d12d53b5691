/*
 * Action beans run through ServerActionMgr.invokeAction with an input map and an output map.
 * DateLibraryAB's DateDiff is checked in three units, and InstantiateXB for array creation.
 * SynchronizationStartXB's complete callback is expected to fail when it reaches its close
 * request.
 */
package com.dalvatec.procmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.igw.Start;
import com.dalvatec.procmgr.actions.DateLibraryAB;
import com.dalvatec.procmgr.xbeans.CallbackConstants;
import com.dalvatec.procmgr.xbeans.InstantiateXB;
import com.dalvatec.procmgr.xbeans.SynchronizationStartXB;
import com.dalvatec.sam.ServerActionMgr;

/**
 * The process manager's action beans, run as a process's action runs them: through the SAM
 * ActionBean resource, after a licence-free login.
 */
public class ActionsTest {
	/**
	 * One session, logged in once, is shared by every test in the class.
	 */
	private static final Session session = Start.login();

	private static Object dateDiff(String unit) {
		HashMap inputs = new HashMap();
		inputs.put("Function", "DateDiff");
		inputs.put("DateVal", "2024-03-10 12:00:00");
		inputs.put("DateVal2", "2024-03-09 12:00:00");
		inputs.put("StrVal", unit);
		HashMap outputs = new HashMap();
		// The bean reads the first map and writes into the second; DateDiff puts its result under
		// IntResult.
		ServerActionMgr.invokeAction(session, "ActionBean", "execute", DateLibraryAB.class.getName(), inputs, outputs);
		return outputs.get("IntResult");
	}

	@Test
	public void dateDiffCountsWholeUnitsBackwardsAndDefaultsAnEmptyUnitToSeconds() {
		// The second date is one day before the first, so results are negative: -1 day, -24 hours,
		// and with an empty unit -24 × 3600 = -86400 seconds.
		assertEquals(-1, dateDiff("days"));
		assertEquals(-24, dateDiff("hours"));
		assertEquals(-86400, dateDiff(""));
	}

	@Test
	public void instantiateMakesAnArrayOfTheLengthInBrackets() {
		HashMap inputs = new HashMap();
		// A length in brackets after the class name asks for an array of that class instead of one
		// instance.
		inputs.put("Class", "java.util.Vector[10]");
		HashMap outputs = new HashMap();
		ServerActionMgr.invokeAction(session, "ActionBean", "execute", InstantiateXB.class.getName(), inputs, outputs);
		Object[] array = (Object[]) outputs.get("Object");
		assertEquals(10, array.length);
		// The last slot, index 9, holds a Vector, so elements are created rather than left null.
		assertTrue(array[9] instanceof java.util.Vector);
	}

	@Test
	public void aSynchronizationCallbackRequestsTheCloseOfTheGivenSequenceId() {
		HashMap inputs = new HashMap();
		inputs.put("RoutingId", "r1");
		inputs.put("FocusTypeName", "");
		// A complete callback type selects the close request for the sequence id given below.
		inputs.put(CallbackConstants.CALLBACK_TYPE, CallbackConstants.COMPLETE_INTERGER);
		inputs.put("SequenceId", "268435457");
		try {
			ServerActionMgr.invokeAction(session, "ActionBean", "execute", SynchronizationStartXB.class.getName(), inputs, new HashMap());
			fail();
		} catch (CboError e) {
			// the close request is written to bg_asynrply, which needs the database
			assertTrue(Arrays.toString(e.getStackTrace()).contains("BackgroundActions.requestAsyncActionClose"));
		}
	}
}
