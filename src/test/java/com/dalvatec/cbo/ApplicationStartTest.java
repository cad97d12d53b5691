/*
 * Checks the Application life cycle: initialize gives status 1 and shutdown gives 0,
 * predefinedLogin fills user.login_name, and logout or a refused login leaves it null. A login
 * that names licence types must fail with a CboError saying so.
 */
package com.dalvatec.cbo;

import static org.junit.Assert.*;

import org.junit.Test;

public class ApplicationStartTest {
	@Test
	public void startLoginLogoutShutdown() {
		Application app = new Application();
		app.initialize();
		assertEquals(1, app.getStatus());
		Session session = app.createSession();
		session.predefinedLogin();
		assertEquals("sa", session.getItem("user.login_name"));
		session.logout();
		assertNull(session.getItem("user.login_name"));
		app.shutdown();
		assertEquals(0, app.getStatus());
	}

	@Test
	public void loginNamingLicenceTypesIsRefused() {
		Application app = new Application();
		app.initialize();
		Session session = app.createSession();
		try {
			session.login("sa", "sa", 0, "", 0, 0, new String[] {"CaseMgr"});
			fail("licence granted");
		} catch (CboError e) {
			assertTrue(e.getCompleteInfo(), e.getCompleteInfo().contains("licence types"));
		}
		assertNull(session.getItem("user.login_name"));
	}
}
