/*
 * Starts the process manager's command-line tools in separate JVMs and checks their combined
 * output text. Two further checks run in process: UpdateExecScope.findActiveChildren with a bad
 * group id, and ApmMonitorAuthenticator granting a login without admin rights. run builds a java
 * command from the current JVM's home, library path, module directory and class path, so each
 * child loads the same classes and configuration as the test.
 */
package com.dalvatec.procmgr;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.engine.UpdateExecScope;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mellano.bpm.monitor.MonitorAuthData;
import mellano.bpm.monitor.MonitorAuthResult;

import org.junit.Test;

/**
 * The process manager's command-line tools, each started as its start command does. The engine
 * stand-in's database is empty: its queries find no rows.
 */
public class ToolsTest {
	private static String run(String mainClass, String... args) throws Exception {
		// cbo.moduledir is passed on and defaults to conf when unset; the library path is passed
		// as an absolute path.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File(System.getProperty("java.library.path")).getAbsolutePath(),
				"-Dcbo.moduledir=" + System.getProperty("cbo.moduledir", "conf"),
				"-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		// Standard error is merged into standard output, so error keys such as PM_RECORD_NOT_FOUND
		// end up in the returned text.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// The output is read to end of stream before waitFor, so the child cannot block on a full
		// pipe while the test waits for it.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	@Test
	public void administerPrintsItsUsageAndFindsNoSystemConfigItemOnACommand() throws Exception {
		String out = run("com.dalvatec.procmgr.Administer");
		// With no arguments Administer prints its usage key and its command list, stop among them,
		// indented.
		assertTrue(out, out.contains("PM_ADMIN_ERR_USAGE") && out.contains("        stop"));
		out = run("com.dalvatec.procmgr.Administer", "status");
		// The status command finds no configuration row and reports the missing record with a
		// trace through Administer.main.
		assertTrue(out, out.contains("PM_RECORD_NOT_FOUND") && out.contains("Administer.main"));
	}

	@Test
	public void upgradeOfAllProcessesFindsNoneInAnEmptyDatabase() throws Exception {
		// Without -a or -A, Upgrade prints its usage.
		assertTrue(run("com.dalvatec.procmgr.Upgrade").contains("usage: Upgrade -a [ -A ]"));
		String out = run("com.dalvatec.procmgr.Upgrade", "-A");
		// -A covers every process, none here, and the tool still exits normally.
		assertTrue(out, out.contains("Upgrade completed: 0 process(s) upgraded.") && out.contains("Exiting application"));
	}

	@Test
	public void reactivateDependencyLogsInAndQueriesThePendingRows() throws Exception {
		String out = run("com.dalvatec.procmgr.ReactivateDependency");
		assertTrue(out, out.contains("Checking for existing rqst_pending rows ...")
				&& out.contains("Looking up Process Manager EJB resource ..."));
	}

	@Test
	public void verifyDeserializationFindsNoContextsAndReleasesTheStatusKeeper() throws Exception {
		String out = run("com.dalvatec.procmgr.VerifyDeserialization", "5");
		assertTrue(out, out.contains("Terminating process ...") && out.contains("VerifyDeserialization finished")
				&& out.contains("0 rows processed"));
	}

	@Test
	public void updateExecScopeTestModeNamesTheInstanceAndFindsNoRows() throws Exception {
		// Test mode is named in the output, and an empty result still ends with the success line.
		String out = run("com.dalvatec.procmgr.engine.UpdateExecScope", "test", "268435457");
		assertTrue(out, out.contains("Process Instance : 268435457") && out.contains("TESTING MODE")
				&& out.contains("Completed the Upgrade Successfully!!"));
	}

	@Test
	public void updateExecScopeHandsOnAFailedChildrenQuery() throws Exception {
		// An in-process application and session; logout in finally ends the session whether or not
		// the call throws.
		Application app = new Application();
		app.initialize();
		Session session = app.createSession();
		session.predefinedLogin();
		try {
			// a group id the query cannot take fails the children query; the caller must not get
			// an empty list, or it reports the group COMPLETED
			UpdateExecScope.findActiveChildren(session, "group 7");
			fail();
		} catch (CboError e) {
			// The error message carries the rejected group id.
			assertTrue(e.getMessage(), e.getMessage().contains("group 7"));
		} finally {
			session.logout();
		}
	}

	@Test
	public void monitorLoginOfAUserWithoutTheAdministratorClassGrantsNoAdminRights() {
		// Slots for the two flags the authenticator reports: authenticated at 0 and admin at 1.
		final boolean[] granted = new boolean[2];
		// No ticket is given, only a user name and a password.
		new ApmMonitorAuthenticator().authenticate(new MonitorAuthData() {
			public String getAsmTicket() { return null; }
			public String getUserName() { return "jdoe"; }
			public String getUserPassword() { return "secret"; }
		}, new MonitorAuthResult() {
			public void setUserName(String userName) {}
			public void setAuthenticated(boolean bAuthenticated) { granted[0] = bAuthenticated; }
			public void setAdmin(boolean bAdmin) { granted[1] = bAdmin; }
		});
		// the empty database holds no System Administrator privilege class for the user
		assertTrue(granted[0]);
		// Login succeeds while the admin flag stays false.
		assertTrue(!granted[1]);
	}
}
