/*
 * Checks that CaseTabInfo builds a form's tab list from the elements of its JSP marked with the
 * class tab. The page is written under target and named relative to the configured JSP root, as a
 * form records it. The form's private file name is set by reflection, and the tab list is then
 * built with a logged-in session. Each tab found on the page comes back marked for adding to the
 * database.
 */
package com.dalvatec.tools.objtypeadmin;

import static org.junit.Assert.*;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.ConfigParams;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;

public class CaseTabsTest {
	@Test
	public void theTabListOfAFormOffersTheTabsOfItsPageThatTheDatabaseLacks() throws Exception {
		String root = ConfigParams.getInstance().getJSPRootLocation();
		File page = new File(Files.createTempDirectory(Paths.get("target"), "forms").toFile(), "case_form.jsp");
		// Notes is a div with the tab class and a title. Log is a span whose class list includes
		// tab but which has no title. Body has no tab class and must not appear.
		Files.write(page.toPath(), ("<title>Case</title><div id=\"notes\" class=\"tab\" title=\"Notes\"></div>"
				+ "<span id=\"log\" class=\"small tab\"></span><div id=\"body\"></div>").getBytes());
		CaseFormInfo form = new CaseFormInfo();
		form.setWorkerBean("com.customer.CaseFormWB");
		Field jsp = CaseFormInfo.class.getDeclaredField("m_strJSPFileName");
		jsp.setAccessible(true);
		// The page's name under the JSP root, as the form records it.
		jsp.set(form, "/" + Paths.get(root).toAbsolutePath().relativize(page.toPath().toAbsolutePath()));
		Application app = new Application();
		app.initialize();
		Session session = app.createSession();
		session.predefinedLogin();
		ArrayList tabs = CaseTabInfo.buildCaseTabUIArray(form, null, session);
		assertEquals(2, tabs.size());
		CaseTabInfo notes = (CaseTabInfo) tabs.get(0), log = (CaseTabInfo) tabs.get(1);
		assertEquals("notes Notes true " + CaseTabInfo.DB_ACTION_ADD,
				notes.getTabID() + " " + notes.getTabName() + " " + notes.isDivTab() + " " + notes.getDBAction());
		// Without a title, log's tab name falls back to its id. As a span it is not a div tab.
		assertEquals("log log false " + CaseTabInfo.DB_ACTION_ADD, log.getTabID() + " " + log.getTabName() + " " + log.isDivTab() + " " + log.getDBAction());
	}
}
