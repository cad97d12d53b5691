/*
 * Tests the tools' cache builders on temporary files. The business object chooser's jar scan, the
 * worker bean info cache, and the bean cache jar parser are each tested on their own. One
 * end-to-end test writes a small JSP tree, regenerates the caches, searches them through
 * ClfyBrowserCache and extracts worker bean info. Tests that need a login call logInAsTheTools,
 * which puts the application and session into LogonFrame's statics where the tools look for them.
 * Work that reaches the jsp_cache table is expected to end with a database access error.
 */
package com.dalvatec.tools.common;

import static org.junit.Assert.*;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.cache.BeanCacheJarParser;
import com.dalvatec.tools.cache.ClfyBrowserCache;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class CacheToolsTest {
	@Test
	public void chooseBeanDlgListsTheBusinessObjectsOfTheClarifyJars() throws Exception {
		File dir = Files.createTempDirectory("bocache").toFile();
		// Both jars get the same real class files, copied from the test classpath, so the result
		// shows which jar is read and which classes are kept.
		for (String jar : new String[] { "clfybo.jar", "userbo.jar" })
			try (ZipOutputStream zip = new ZipOutputStream(new java.io.FileOutputStream(new File(dir, jar)))) {
				// A business object, an abstract one, a class that is none, and an inner class.
				for (String cls : new String[] { "Site", "Base", "CboError", "EnvConfig$NameValueItem" }) {
					zip.putNextEntry(new ZipEntry("com/dalvatec/cbo/" + cls + ".class"));
					try (InputStream in = CboError.class.getResourceAsStream(cls + ".class")) {
						in.transferTo(zip);
					}
				}
			}
		// 0 means the cache was written.
		assertEquals(0, ChooseBeanDlg.generateBOCache(dir + "/ClarifyJarBO.xml", dir.getPath()));
		// Only the clfy jar is read, and only its business object that can be made is listed.
		assertEquals("<BeanData>\n<BOName>com.dalvatec.cbo.Site</BOName>\n</BeanData>\n",
				new String(Files.readAllBytes(new File(dir, "ClarifyJarBO.xml").toPath())));
	}

	@Test
	public void buildWbInfoCacheReadsTheJspEntriesAndLogsInThenStopsWithNoDatabase() throws Exception {
		File xml = File.createTempFile("JspWBInfoCache", ".xml");
		Files.write(xml.toPath(), ("<JspWBInfoCache><Jsp name='case.jsp' title='Case'><WB name='CaseWB' desc='case'/>"
				+ "</Jsp><Jsp name='site.jsp' title='Site'/></JspWBInfoCache>").getBytes());
		// The cache file is given as a URI, not a plain path.
		BuildWbInfoCache cache = new BuildWbInfoCache(xml.toURI().toString(), "sa", "sa");
		cache.setIsInvokedFromCustCenter(false);
		try {
			cache.buildJspWbInfoCache();
			fail("the jsp_cache table was read");
		} catch (CboError e) {
			// Logged in (no licence asked) and made the jsp_cache object; its query finds no database.
			assertTrue(e.getMessage(), e.getMessage().startsWith("Database access error"));
		}
	}

	@Test
	public void aJarThatCannotBeReadStopsTheBeanCachesFromBeingWrittenAsComplete() throws Exception {
		File dir = Files.createTempDirectory("jarcache").toFile();
		File jar = new File(dir, "broken.jar");
		Files.write(jar.toPath(), "not a jar".getBytes());
		String base = dir + "/ClarifyJar";
		// The file named .jar is plain text, so opening it as a jar fails. The exception names the
		// file.
		RuntimeException e = assertThrows(RuntimeException.class, () -> new BeanCacheJarParser()
				.parseJarFiles(jar.getPath(), base + "LB.xml", base + "SB.xml", base + "XB.xml", base + "WB.xml"));
		assertTrue(e.getMessage(), e.getMessage().contains("broken.jar"));
		// No LB cache is left behind, so a failed run cannot pass for a complete cache.
		assertFalse(new File(base + "LB.xml").exists());
	}

	/** Logs in without a licence type and hands the session to LogonFrame, as its logon does. */
	static void logInAsTheTools() throws Exception {
		Application app = new Application();
		app.initialize();
		Session session = app.createSession();
		session.predefinedLogin();
		// Each pair is a private static field name of LogonFrame and the object to set into it.
		for (Object[] field : new Object[][] { { "m_Application", app }, { "m_Session", session } }) {
			Field f = LogonFrame.class.getDeclaredField((String) field[0]);
			f.setAccessible(true);
			f.set(null, field[1]);
		}
	}

	@Test
	public void regeneratedCachesLetTheBrowserFindThePagesOfTheJspRoot() throws Exception {
		// Loads the tool configuration before CustUtil's paths are overridden below.
		ConfigParams.getInstance();
		logInAsTheTools();
		File root = Files.createTempDirectory("jsproot").toFile();
		new File(root, "case").mkdirs();
		new File(root, "common").mkdirs();
		Files.write(new File(root, "case/case_list.jsp").toPath(), ("<html><head><title>Case List</title></head><form>"
				+ "<input type=\"hidden\" id=\"listWB\" name=\"WorkerBean\" value=\"com.customer.CaseListWB\">"
				+ "<%@ include file=\"../common/header_inc.jsp\" %></form></html>").getBytes());
		Files.write(new File(root, "case/case_edit.jsp").toPath(),
				"<title>Edit Case</title><jsp:include page=\"/common/header_inc.jsp\"/>".getBytes());
		Files.write(new File(root, "common/header_inc.jsp").toPath(), "<b>CRM</b>".getBytes());
		CustUtil.JSP_ROOT = root.getPath();
		CustUtil.CLASSES_OUTPUT_DIR = root + "/classes";
		// Writes the cache files under the JSP root, which ClfyBrowserCache then reads.
		CustCommonSrvrClient.regenerateCache();
		ClfyBrowserCache.init(root.getPath());
		assertTrue(ClfyBrowserCache.doCacheFilesExit());
		ClfyBrowserCache.buildCache();
		// Both pages match the file-name fragment. The results are sorted so the comparison does
		// not depend on their order.
		assertEquals(Arrays.asList("/case/case_edit.jsp", "/case/case_list.jsp"),
				ClfyBrowserCache.searchJSPFileName("case_").stream().sorted().collect(java.util.stream.Collectors.toList()));
		// "list" matches the title "Case List" though the letters differ in case. "Edit Case" has
		// no such word.
		assertEquals(Arrays.asList("/case/case_list.jsp"), ClfyBrowserCache.searchJSPsForTitle("list"));
		assertEquals(Arrays.asList("/case/case_list.jsp"), ClfyBrowserCache.searchJSPsContainsWB("CaseListWB"));
		// The header has two parent pages, one from the relative include directive and one from
		// the jsp:include with a root-based path.
		assertEquals(2, ClfyBrowserCache.getParentPages("/common/header_inc.jsp").size());
		JSPWBInfo[] beans = new JNIWBInfo().getWorkerBeanInfo(root + "/case/case_list.jsp");
		// Bean name, control id and control type come from the value, id and type of the hidden
		// WorkerBean input.
		assertEquals("com.customer.CaseListWB listWB hidden",
				beans[0].getWBName() + " " + beans[0].getControlID() + " " + beans[0].getControlType());
		// The worker bean info cache lists each page with the beans it calls, then fills the
		// jsp_cache table, which needs the database.
		try {
			new CustWBInfoCache().extractWBInfoAndUpdateJspCacheTable();
			fail("the jsp_cache table was read");
		} catch (CboError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Database access error"));
		}
		// The XML cache file was written before the table update failed.
		String xml = new String(Files.readAllBytes(new File(root, "JspWbInfoCache.xml").toPath()));
		assertTrue(xml, xml.contains("<Jsp name=\"/case/case_list.jsp\" title=\"Case List\">\n"
				+ "<WBInfo name=\"com.customer.CaseListWB\" desc=\"listWB\"/>\n</Jsp>"));
	}
}
