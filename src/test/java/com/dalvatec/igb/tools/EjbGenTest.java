/*
 * Feeds config files to the EjbGen tool in a separate JVM and checks the sources, deployment
 * descriptors and jar it writes, then compiles the output. The first test also loads two generated
 * beans and runs their methods against the two XBeans of this package. Each test writes its own
 * config into a fresh temporary folder and names the output directory gen relative to it, because
 * ToolRun starts the tool in that folder.
 */
package com.dalvatec.igb.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EjbGenTest {
	/**
	 * Class name of the test XBean with one input and two outputs, used as the xbean attribute of
	 * several methods.
	 */
	private static final String XB = "com.dalvatec.igb.tools.TestOrderXB";

	/**
	 * Two methods shared by several Ejb elements: place runs TestOrderXB in a Required transaction
	 * and declares IOException, and count runs TestCountXB.
	 */
	private static final String PLACE_AND_COUNT = "<EjbMethod name=\"place\" xbean=\"" + XB + "\" transactionAttrib=\"Required\">"
			+ "<Exceptions><Exception name=\"java.io.IOException\"/></Exceptions></EjbMethod>"
			+ "<EjbMethod name=\"count\" xbean=\"com.dalvatec.igb.tools.TestCountXB\"/>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void xbeanConfigGivesBeansThatCompileAndRunTheirXBeans() throws Exception {
		File dir = tmp.getRoot();
		// Four Ejb elements. Orders has no ejbStyle and has remote, local and bean classes and a
		// JNDI name. Api has style API_Invoker. Legacy has style SessionId, and its sum output
		// type Sums gathers the named outputs; sum also carries an Exception element with no name.
		// Other is left out of -generate.
		ToolRun.write(new File(dir, "cfg.xml"), "<EjbGen version=\"2.0\">"
				+ "<Ejb name=\"Orders\" remoteInterface=\"t.ejb.Orders\" localInterface=\"t.ejb.OrdersLocal\""
				+ " ejbClass=\"t.srv.OrdersBean\" jndiName=\"t/Orders\">"
				+ PLACE_AND_COUNT
				+ "<EjbMethod name=\"total\" xbean=\"" + XB + "\"><Outputs xbeanProperty=\"Total\"/></EjbMethod></Ejb>"
				+ "<Ejb name=\"Api\" ejbStyle=\"API_Invoker\" remoteInterface=\"t.ejb.Api\">" + PLACE_AND_COUNT + "</Ejb>"
				+ "<Ejb name=\"Legacy\" ejbStyle=\"SessionId\" remoteInterface=\"t.ejb.Legacy\">"
				+ "<EjbMethod name=\"place\" xbean=\"" + XB + "\"/><EjbMethod name=\"sum\" xbean=\"" + XB + "\">"
				+ "<Exceptions><Exception/></Exceptions><Outputs dataType=\"t.ejb.Sums\"><Output name=\"Sum\" dataType=\"int\"/>"
				+ "<Output xbeanProperty=\"Total\"/></Outputs></EjbMethod></Ejb>"
				+ "<Ejb name=\"Other\" remoteInterface=\"t.ejb.Other\"/></EjbGen>");
		// -generate names the Ejbs to build, so Other gets no files, as the OtherHome.java check
		// below relies on.
		ToolRun.run(dir, "com.dalvatec.igb.tools.EjbGen", "-config", "cfg.xml", "-generate", "Orders,Api,Legacy", "-o", "gen");
		File gen = new File(dir, "gen");
		// Orders yields home, remote, local home, local and bean classes plus a result class for
		// place. Legacy yields its bean and the Sums output type. Three descriptor formats are
		// expected under META-INF.
		String[] files = { "t/ejb/OrdersHome.java", "t/ejb/Orders.java", "t/ejb/OrdersLocalHome.java",
				"t/ejb/OrdersLocal.java", "t/srv/OrdersBean.java", "t/srv/OrdersBeanPlaceResult.java",
				"t/ejb/LegacyBean.java", "t/ejb/Sums.java", "META-INF/ejb-jar.xml", "META-INF/weblogic-ejb-jar.xml",
				"META-INF/ibm-ejb-jar-bnd.xmi" };
		for (String f : files)
			assertTrue(f, new File(gen, f).isFile());
		assertFalse(new File(gen, "t/ejb/OtherHome.java").exists());
		// The JNDI name and the transaction attribute from the config must reach the descriptors
		// as written.
		assertTrue(ToolRun.read(new File(gen, "META-INF/weblogic-ejb-jar.xml")).contains("<jndi-name>t/Orders</jndi-name>"));
		assertTrue(ToolRun.read(new File(gen, "META-INF/ejb-jar.xml")).contains("<trans-attribute>Required</trans-attribute>"));
		ToolRun.compile(gen);
		// style 3 (OrdersBean) and API_Invoker (ApiBean) run their XBeans behind the predefined login
		try (URLClassLoader loader = new URLClassLoader(new URL[] { new File(gen, "classes").toURI().toURL() },
				getClass().getClassLoader())) {
			for (String cls : new String[] { "t.srv.OrdersBean", "t.ejb.ApiBean" }) {
				Object bean = loader.loadClass(cls).getConstructor().newInstance();
				// ejbCreate is invoked by hand before any business method, as a container would.
				bean.getClass().getMethod("ejbCreate").invoke(bean);
				// place hands "7" to TestOrderXB.setOrderId and returns a result whose getStatus
				// echoes it, so "7" must come back.
				Object placed = bean.getClass().getMethod("place", String.class).invoke(bean, "7");
				assertEquals(cls, "7", placed.getClass().getMethod("getStatus").invoke(placed));
				// count returns TestCountXB.getCount as it is, and "a,b,c" splits into 3.
				assertEquals(cls, 3, bean.getClass().getMethod("count", String.class).invoke(bean, "a,b,c"));
			}
		}
	}

	@Test
	public void outputsWithARepeatedOrIllegalNameStillGiveCodeThatCompiles() throws Exception {
		File dir = tmp.getRoot();
		// The repeated Sum is skipped and 2nd is defaulted to its property's name, Status.
		ToolRun.write(new File(dir, "cfg.xml"), "<EjbGen version=\"2.0\"><Ejb name=\"Legacy\" ejbStyle=\"SessionId\""
				+ " remoteInterface=\"t.ejb.Legacy\"><EjbMethod name=\"sum\" xbean=\"" + XB + "\"><Outputs dataType=\"t.ejb.Sums\">"
				+ "<Output name=\"Sum\" xbeanProperty=\"Total\"/><Output name=\"Sum\" xbeanProperty=\"Status\"/>"
				+ "<Output name=\"2nd\" xbeanProperty=\"Status\"/></Outputs></EjbMethod></Ejb></EjbGen>");
		ToolRun.run(dir, "com.dalvatec.igb.tools.EjbGen", "-config", "cfg.xml", "-o", "gen");
		// Sums must hold getStatus, the accessor defaulted for the illegal name 2nd. The compile
		// below shows that the skipped duplicate Sum left no clash.
		assertTrue(ToolRun.read(new File(dir, "gen/t/ejb/Sums.java")).contains("getStatus"));
		ToolRun.compile(new File(dir, "gen"));
	}

	@Test
	public void localOnlyBeansGoIntoTheJarWithTheirInterfaces() throws Exception {
		File dir = tmp.getRoot();
		ToolRun.write(new File(dir, "cfg.xml"), "<EjbGen version=\"2.0\"><Ejb name=\"Stock\" localInterface=\"t.local.Stock\""
				+ " ejbClass=\"t.srv.StockBean\">" + PLACE_AND_COUNT + "</Ejb></EjbGen>");
		// -jardir has the tool package into jar/ClfyXbEjb.jar. A bean with only a local interface
		// must still bring its local home and interface classes into the jar.
		ToolRun.run(dir, "com.dalvatec.igb.tools.EjbGen", "-config", "cfg.xml", "-o", "gen", "-jardir", "jar");
		try (JarFile jar = new JarFile(new File(dir, "jar/ClfyXbEjb.jar"))) {
			for (String entry : new String[] { "t/local/StockHome.class", "t/local/Stock.class", "t/srv/StockBean.class" })
				assertNotNull(entry, jar.getEntry(entry));
		}
	}

	@Test
	public void integrationBeansFromAListFileGiveSourcesThatCompile() throws Exception {
		File dir = tmp.getRoot();
		// @beans.txt makes -beans read its class names from this file, one per line, with the
		// leading blanks of the second line as written.
		ToolRun.write(new File(dir, "beans.txt"), "com.dalvatec.igb.common.ClfyBulk\n  java.lang.String\n");
		String out = ToolRun.run(dir, "com.dalvatec.igb.tools.EjbGen", "-igb", "-beans", "@beans.txt", "-nodd", "-o", "gen");
		// The printed count of three files is checked exactly, and no META-INF directory is
		// expected from this run.
		assertTrue(out, out.contains("Created 3 java files."));
		File gen = new File(dir, "gen");
		assertTrue(new File(gen, "com/dalvatec/igb/common/ejbserver/ClfyBulkBean.java").isFile());
		assertFalse(new File(gen, "META-INF").exists());
		ToolRun.compile(gen);
	}
}
