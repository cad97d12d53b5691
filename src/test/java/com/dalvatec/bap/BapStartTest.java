package com.dalvatec.bap;

import static org.junit.Assert.*;

import com.dalvatec.igw.Start;

import org.junit.Test;

public class BapStartTest {
	@Test
	public void bapNodeStartsItsProcessorWhichStopsAtTheLicensedLogin() throws Exception {
		String out = Start.run("com.dalvatec.cbo.MspServer", new String[] { "BAP", "node1" },
				"Failed in initialization", "STATUS", "STOPPED", "CONFIG", "START command", "QUIT");
		// The processor read node1 from conf/root.conf and logged in as its cbo_def_username, with
		// the server process licence the engine stand-in refuses; the failed start is not running.
		assertTrue(out, out.contains("Failed in initialization : No licence is granted by the engine stand-in: "
				+ "login with the licence types SERVER_PROCESS refused check username, password. User: sa"));
		assertTrue(out, out.contains("\nSTOPPED"));
		assertTrue(out, out.contains("Server is currently not running."));
	}
}
