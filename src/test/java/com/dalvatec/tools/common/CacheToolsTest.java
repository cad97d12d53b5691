package com.dalvatec.tools.common;

import static org.junit.Assert.*;

import com.dalvatec.cbo.CboError;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class CacheToolsTest {
	@Test
	public void chooseBeanDlgListsTheBusinessObjectsOfTheClarifyJars() throws Exception {
		File dir = Files.createTempDirectory("bocache").toFile();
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
}
