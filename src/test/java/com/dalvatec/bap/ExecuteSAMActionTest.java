/*
 * Drives two background-action paths against a logged-in session.
 * ExecuteSAMAction.processConnectionError runs under a three-try service policy and is checked
 * through the processor's failed and reconnect counters. CreateQueue.doCreate runs against a queue
 * that refuses the action and is checked through captured standard output. Both tests set the
 * static BgActionProcessor.m_App first, and the shared action helper varies only the connection
 * count.
 */
package com.dalvatec.bap;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.daevtpub.KGenericQueue;
import com.dalvatec.igw.Start;
import com.dalvatec.sam.ActionSpec;
import com.dalvatec.sam.ConnectionError;
import com.dalvatec.sam.ServicePolicy;

public class ExecuteSAMActionTest {
	@Test
	public void actionPastItsConnectionRetryLimitIsNotRetried() throws Exception {
		Session session = Start.login();
		BgActionProcessor.m_App = session.getApp(); // as the processor that runs the actions holds it
		BoContext btx = session.createBoContext();
		// The service's rqst_policy row (the engine stand-in's database has none): three connection tries.
		Map values = Map.of("policy_name", "ThreeTries", "max_conn_retries", 3, "conn_retry_interval", 30);
		Generic row = new Generic() {
			public Object getValue(String fieldName) {
				return values.get(fieldName);
			}

			public String getId() {
				return "268435457";
			}
		};
		// readServicePolicy is reached by reflection with setAccessible and invoked with a null
		// receiver, so it is static, and it reads the anonymous row.
		Method read = ActionSpec.class.getDeclaredMethod("readServicePolicy", Generic.class);
		read.setAccessible(true);
		ServicePolicy policy = (ServicePolicy) read.invoke(null, row);
		// Status 1100 (MAX RETRY REACHED) counts as a failed action, status 45 (retry again) as a
		// reconnect attempt; the bg_log row written next needs the database the stand-in lacks.
		BgActionProcessor counts = new BgActionProcessor();
		// The counters are read before the calls and compared as differences, so counts left by
		// other tests do not matter.
		long failed = counts.getBgFailedSAMActions();
		long reconnects = counts.getReconnectAttempts();
		// With max_conn_retries 3, a connection count of 99 is past the limit and adds one failed
		// action, while 1 is under it and adds one reconnect attempt; the catch accepts the
		// database error that can follow each call.
		for (int connectionCount : new int[] { 99, 1 })
			try {
				ExecuteSAMAction.processConnectionError(btx, action(connectionCount), policy, new ConnectionError(), 0);
			} catch (CboError e) {
				assertTrue(e.getMessage(), e.getMessage().contains("ORA-12541"));
			}
		assertEquals(failed + 1, counts.getBgFailedSAMActions());
		assertEquals(reconnects + 1, counts.getReconnectAttempts());
		btx.release();
	}

	@Test
	public void actionsTheQueueRefusesAreLogged() throws Exception {
		BgActionProcessor.m_App = Start.login().getApp();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			CreateQueue.doCreate(new KGenericQueue("ActionQueue", 0), new ActionInfo[] { action(0) });
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString(), buf.toString().contains("1 action(s) not queued :java.lang.Exception: Queue is full"));
	}

	private static ActionInfo action(int connectionCount) {
		return new ActionInfo("268435457", "", "", "Svc", "", "", null, "", "", "", "", "", 0, "", "", null, 55,
				null, 0, connectionCount, 0, 0, "", "", "");
	}
}
