package com.dalvatec.procmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvatec.cbo.CboError;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.procmgr.ejb.ProcessManagerBean;
import com.dalvatec.procmgr.ejb.ProcessManagerMDB;
import com.dalvatec.procmgr.engine.RequestDelegator;
import com.dalvatec.procmgr.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Test;

/**
 * The engine's entries: the session bean, RequestDelegator and the message-driven bean. With the
 * engine stand-in no instance can be read or created, so each stops at its first query.
 */
public class EngineTest {
	private static final String CANCEL = "<ProcMgrInternal><Cancel><ProcInstObjid>268435457</ProcInstObjid></Cancel></ProcMgrInternal>";

	@Test
	public void theBeanReportsAFailedCreateAndSendsNoRun() throws Exception {
		try {
			new ProcessManagerBean().executeProcess("p1", "1", "case", "268435457", null, null, "t");
			fail();
		} catch (ClarifyException e) {
			assertTrue(e.getMessage(), e.getMessage().length() > 0);
		}
	}

	@Test
	public void requestDelegatorRunsEachCommandThroughItsExecutor() {
		// CompleteAction needs no instance; ActionExec turns the failure into status 0.
		assertEquals(0, new RequestDelegator(0, "q", 4).processMessage(
				"<ProcMgrInternal><CompleteAction><ActionInstObjid>1</ActionInstObjid></CompleteAction></ProcMgrInternal>").getStatus());
		try {
			new RequestDelegator(0, "q", 4).processMessage(CANCEL);
			fail();
		} catch (CboError e) {
			// the instance is read before the command goes to ProcessExec
			assertTrue(Arrays.toString(e.getStackTrace()).contains("ProcInstDBUtil.findProcInstByObjid"));
		}
	}

	@Test
	public void theMessageDrivenBeanHandsATextMessageToRequestDelegator() throws Exception {
		ActiveMQTextMessage msg = new ActiveMQTextMessage();
		msg.setText(CANCEL);
		msg.setStringProperty("EXEC_DOMAIN_JMS_RESOURCE", "q");
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			new ProcessManagerMDB().onMessage(msg);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString().contains("onMessage - Request failed!"));
	}

	@Test
	public void aProcessRevisionIsLookedUpWithEachPartPaddedToFourDigits() {
		// ProcessDBUtil compares process_revision in this form
		assertEquals("12345.0001", Utilities.formatRevision("12345.1"));
	}
}
