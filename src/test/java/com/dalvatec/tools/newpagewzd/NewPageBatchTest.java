/*
 * Drives the new page wizard two ways. NewPageMainEngine processes spec files in batch, and the
 * tests check which JSPs and classes it writes. The search and create pages are run against a
 * loaded wizard document, and the tests check what they keep when shown again. The create page
 * test repeats the calls that Back and Next make on a page: clearData, then initData and
 * updataData. The login flag is saved first and restored in finally, since
 * CustUtil.IS_LOGIN_TO_CLFY_DB is shared by every test.
 */
package com.dalvatec.tools.newpagewzd;

import static org.junit.Assert.*;

import com.dalvatec.tools.common.BaseFldPanel;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.newpagewzd.engine.NewPageMainEngine;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JPanel;

import org.junit.Test;

public class NewPageBatchTest {
	@Test
	public void batchModeWritesThePagesOfASpecAndCompilesItsValueObject() throws Exception {
		// Loads the tool configuration before the engine runs.
		ConfigParams.getInstance();
		File dir = Files.createTempDirectory("newpage").toFile();
		CustUtil.CLASSES_OUTPUT_DIR = dir + "/classes";
		File spec = new File(dir, "pagespec_site.xml");
		// The spec has a create page with one title field and one CDOCdo field, Title, with no
		// list page section.
		Files.write(spec.toPath(), ("<newpagespec><appname>Custom</appname><mainobj>site</mainobj><name>Site</name>"
				+ "<package>com.customer</package><jsproot>" + dir + "/jsp</jsproot><javaroot>" + dir + "/src</javaroot>"
				+ "<createpage><mainobject><field><dbfield>title</dbfield><description>Title</description></field>"
				+ "</mainobject></createpage><cdocdo><field><name>Title</name><type>String</type></field></cdocdo>"
				+ "</newpagespec>").getBytes());
		// What NewPageWizard -c -f <spec> runs once logged in.
		NewPageMainEngine engine = new NewPageMainEngine();
		// Turns on compilation of the generated value object, which otherwise is only written as
		// source.
		engine.setCompileJavaFile(true);
		engine.process(spec.getPath());
		String create = new String(Files.readAllBytes(new File(dir, "jsp/custom/Site/Site_create.jsp").toPath()));
		assertTrue(create, create.contains("<td>Title</td><td><input type=\"text\" id=\"id_site_title\" name=\"title\">"));
		// The wizard test page is written along with the pages of the spec.
		assertTrue(new File(dir, "jsp/wizard/testWizard.jsp").isFile());
		// No list page is written, because the spec has no list page section.
		assertFalse(new File(dir, "jsp/custom/Site/Site_list.jsp").exists());
		// The CDOCdo fields make the custom value object, compiled into the classes folder.
		assertTrue(new File(dir, "classes/com/customer/site/vo/SiteAVo.class").isFile());
	}

	@Test
	public void aSpecWithTabsButNoListPageGetsNoMainListPage() throws Exception {
		ConfigParams.getInstance();
		File dir = Files.createTempDirectory("newpagetabs").toFile();
		File spec = new File(dir, "pagespec_site.xml");
		Files.write(spec.toPath(), ("<newpagespec><appname>Custom</appname><mainobj>site</mainobj><name>Site</name>"
				+ "<package>com.customer</package><jsproot>" + dir + "/jsp</jsproot><javaroot>" + dir + "/src</javaroot>"
				+ "<vieweditpage><mainobject><field><dbfield>title</dbfield><description>Title</description></field></mainobject>"
				+ "<tabpage name=\"contact\" relation=\"site2contact\" listingjsp=\"Site_contacts.jsp\">"
				+ "<field><dbfield>phone</dbfield><description>Phone</description></field></tabpage>"
				+ "</vieweditpage></newpagespec>").getBytes());
		// Compilation stays off here, so only pages are written.
		new NewPageMainEngine().process(spec.getPath());
		// The tab page's file name comes from its listingjsp attribute, and its fields become
		// column headers.
		String tab = new String(Files.readAllBytes(new File(dir, "jsp/custom/Site/Site_contacts.jsp").toPath()));
		assertTrue(tab, tab.contains("<th>Phone</th>"));
		// The tab's fields are no list page of the main object.
		assertFalse(new File(dir, "jsp/custom/Site/Site_list.jsp").exists());
	}

	@Test
	public void theSearchPageShownAgainForTheSameMainObjectStillNamesItsJavaVo() throws Exception {
		File data = File.createTempFile("wizarddata", ".xml");
		Files.write(data.toPath(), "<newpage><mainobj>site</mainobj><java-vo>com.customer.SiteVo</java-vo></newpage>".getBytes());
		// The login flag is static and is read by the wizard pages, so it is saved and restored.
		boolean login = CustUtil.IS_LOGIN_TO_CLFY_DB;
		try {
			// Logged in to the database, too, before the wizard has a value object.
			for (boolean loggedIn : new boolean[] { false, true }) {
				CustUtil.IS_LOGIN_TO_CLFY_DB = loggedIn;
				NewPageWizard wizard = new NewPageWizard();
				wizard.loadDocument(data.getPath());
				SearchExtFldPage page = new SearchExtFldPage("Search");
				wizard.addPage(page);
				page.createControl(new JPanel());
				page.initData(wizard.getData());
				// Back to the page with the same main object.
				page.initData(wizard.getData());
				// The first tab holds a panel whose first component is the field panel for the
				// main object.
				BaseFldPanel fields = (BaseFldPanel) ((JPanel) page.m_tabbedPane.getComponentAt(0)).getComponent(0);
				assertEquals("com.customer.SiteVo", fields.getDBObjName());
			}
		} finally {
			CustUtil.IS_LOGIN_TO_CLFY_DB = login;
		}
	}

	@Test
	public void theCreatePageShownAgainAfterBackKeepsItsRelatedObjectsUntilTheMainObjectChanges() throws Exception {
		// Two placeholders: the database field name and its description.
		String field = "<field><dbfield>%s</dbfield><dbtype>String</dbtype><description>%s</description><ctrltype>Edit</ctrltype>"
				+ "<choicelist></choicelist><validate></validate></field>";
		File project = File.createTempFile("pagespec_site", ".xml");
		Files.write(project.toPath(), ("<newpagespec><mainobj>site</mainobj><java-vo>com.customer.SiteVo</java-vo><createpage>"
				+ "<mainobject>" + String.format(field, "title", "Title") + "</mainobject>"
				+ "<relatedobject name=\"contact\" relation=\"primary2contact\" type=\"MTO\">" + String.format(field, "phone", "Phone")
				+ "</relatedobject><relatedobject name=\"address\" relation=\"cust_primaddr2address\" type=\"MTO\">"
				+ String.format(field, "city", "City") + "</relatedobject></createpage></newpagespec>").getBytes());
		boolean login = CustUtil.IS_LOGIN_TO_CLFY_DB;
		CustUtil.IS_LOGIN_TO_CLFY_DB = false;
		try {
			NewPageWizard wizard = new NewPageWizard();
			// The document is loaded as the project, so the page reads its related objects from
			// it.
			wizard.loadDocument(project.getPath(), false);
			CreateFieldPage page = new CreateFieldPage("Create Page");
			wizard.addPage(page);
			page.createControl(new JPanel());
			page.initData(wizard.getData());
			page.updataData(wizard.getData());
			// Back from the page, then Next into it again.
			page.clearData(wizard.getData());
			page.initData(wizard.getData());
			page.updataData(wizard.getData());
			// Three tabs are shown: the main object plus the two related objects, contact and
			// address.
			assertEquals(3, page.m_tabbedPane.getTabCount());
			// Leaving and re-entering the page still leaves two related objects in the data, not
			// duplicates of them.
			assertEquals(2, wizard.getData().getRootElement().getChild("createpage").getChildren("relatedobject").size());
			// Back, another main object with no project open, then Next: the old object's related objects go.
			wizard.m_projecXML = null;
			page.clearData(wizard.getData());
			wizard.getData().getRootElement().getChild("mainobj").setText("contact");
			page.initData(wizard.getData());
			page.updataData(wizard.getData());
			// With the main object changed to contact, the related objects of site are gone from
			// the data.
			assertEquals(0, wizard.getData().getRootElement().getChild("createpage").getChildren("relatedobject").size());
		} finally {
			CustUtil.IS_LOGIN_TO_CLFY_DB = login;
		}
	}
}
