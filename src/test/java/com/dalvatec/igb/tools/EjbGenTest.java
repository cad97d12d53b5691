package com.dalvatec.igb.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EjbGenTest {
	private static final String XB = "com.dalvatec.igb.tools.TestOrderXB";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void xbeanConfigGivesInterfacesBeansResultClassesAndDescriptorsThatCompile() throws Exception {
		File dir = tmp.getRoot();
		ToolRun.write(new File(dir, "cfg.xml"), "<EjbGen version=\"2.0\">"
				+ "<Ejb name=\"Orders\" remoteInterface=\"t.ejb.Orders\" localInterface=\"t.ejb.OrdersLocal\""
				+ " ejbClass=\"t.srv.OrdersBean\" jndiName=\"t/Orders\">"
				+ "<EjbMethod name=\"place\" xbean=\"" + XB + "\"><Exceptions><Exception name=\"java.io.IOException\"/>"
				+ "</Exceptions></EjbMethod>"
				+ "<EjbMethod name=\"total\" xbean=\"" + XB + "\"><Outputs xbeanProperty=\"Total\"/></EjbMethod></Ejb>"
				+ "<Ejb name=\"Legacy\" ejbStyle=\"SessionId\" remoteInterface=\"t.ejb.Legacy\">"
				+ "<EjbMethod name=\"place\" xbean=\"" + XB + "\"/></Ejb>"
				+ "<Ejb name=\"Other\" remoteInterface=\"t.ejb.Other\"/></EjbGen>");
		ToolRun.run(dir, "com.dalvatec.igb.tools.EjbGen", "-config", "cfg.xml", "-generate", "Orders,Legacy", "-o", "gen");
		File gen = new File(dir, "gen");
		String[] files = { "t/ejb/OrdersHome.java", "t/ejb/Orders.java", "t/ejb/OrdersLocalHome.java",
				"t/ejb/OrdersLocal.java", "t/srv/OrdersBean.java", "t/srv/OrdersBeanPlaceResult.java",
				"t/ejb/LegacyBean.java", "META-INF/ejb-jar.xml", "META-INF/weblogic-ejb-jar.xml",
				"META-INF/ibm-ejb-jar-bnd.xmi" };
		for (String f : files)
			assertTrue(f, new File(gen, f).isFile());
		assertFalse(new File(gen, "t/ejb/OtherHome.java").exists());
		assertTrue(ToolRun.read(new File(gen, "META-INF/weblogic-ejb-jar.xml")).contains("<jndi-name>t/Orders</jndi-name>"));
		ToolRun.compile(gen);
	}

	@Test
	public void integrationBeansFromAListFileGiveSourcesThatCompile() throws Exception {
		File dir = tmp.getRoot();
		ToolRun.write(new File(dir, "beans.txt"), "com.dalvatec.igb.common.ClfyBulk\n  java.lang.String\n");
		String out = ToolRun.run(dir, "com.dalvatec.igb.tools.EjbGen", "-igb", "-beans", "@beans.txt", "-nodd", "-o", "gen");
		assertTrue(out, out.contains("Created 3 java files."));
		File gen = new File(dir, "gen");
		assertTrue(new File(gen, "com/dalvatec/igb/common/ejbserver/ClfyBulkBean.java").isFile());
		assertFalse(new File(gen, "META-INF").exists());
		ToolRun.compile(gen);
	}
}
