/*
 * Runs EjbXbGenCfgFileConverter in a separate JVM on an old ClfyGen config and compares the
 * written version 2.0 config as one string. Whitespace between tags is removed first, so only
 * names, attributes and order count. In the expected text, the remote interface t.ejb.Old gives
 * both the Ejb name Old and the JNDI name, and returnType becomes an Outputs dataType. Of the two
 * listed exceptions, only IOException is kept.
 */
package com.dalvatec.igb.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EjbXbGenCfgFileConverterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void oldConfigIsRewrittenAsVersionTwo() throws Exception {
		File dir = tmp.getRoot();
		ToolRun.write(new File(dir, "old.xml"), "<ClfyGen><ClfyEJB remoteInterface=\"t.ejb.Old\">"
				+ "<XBean ejbMethodName=\"place\" class=\"t.PlaceXB\" returnType=\"t.Result\""
				+ " exceptions=\"java.io.IOException, java.lang.IllegalStateException\"/></ClfyEJB></ClfyGen>");
		String out = ToolRun.run(dir, "com.dalvatec.igb.tools.EjbXbGenCfgFileConverter", "-oldCfg", "old.xml",
				"-newCfg", "new.xml");
		assertTrue(out, out.contains("Conversion complete."));
		String cfg = ToolRun.read(new File(dir, "new.xml")).replaceAll(">\\s+<", "><");
		assertEquals("<?xml version=\"1.0\"?><EjbGen version=\"2.0\"><Ejb name=\"Old\" remoteInterface=\"t.ejb.Old\""
				+ " jndiName=\"t.ejb.Old\" transactionType=\"Bean\"><EjbMethod name=\"place\" xbean=\"t.PlaceXB\">"
				+ "<Outputs dataType=\"t.Result\" /><Exceptions><Exception name=\"java.io.IOException\" />"
				+ "</Exceptions></EjbMethod></Ejb></EjbGen>", cfg.trim());
	}
}
