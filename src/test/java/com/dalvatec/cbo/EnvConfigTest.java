/*
 * Tests EnvConfig reading of XML configuration. readNode follows slash-separated paths and matches
 * element names in any letter case; readInt, readBoolean and readString fall back to their
 * defaults, and a missing node gives null. A malformed file becomes a CboError, and one test reads
 * the node tree of an initialized Application instead of a temporary file.
 */
package com.dalvatec.cbo;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EnvConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readConfigReadsNestedKeysIgnoringCase() throws Exception {
		File f = tmp.newFile("ClarifyEnv.xml");
		Files.writeString(f.toPath(), "<clarifyEnv>\n"
				+ " <ServerManagedProcesses><BAP><PollInterval>15</PollInterval><Enabled>yes</Enabled></BAP></ServerManagedProcesses>\n"
				+ " <Trace level=\" 5\">on</Trace>\n"
				+ "</clarifyEnv>\n");
		IEnvConfig cfg = EnvConfig.readConfig(f.getPath());
		IEnvConfig bap = cfg.readNode("serverManagedProcesses/bap");
		assertNotNull(bap);
		assertEquals(15, bap.readInt("pollinterval", 0));
		// Enabled holds yes, which readBoolean reads as true.
		assertTrue(bap.readBoolean("Enabled", false));
		assertEquals("dflt", bap.readString("Missing", "dflt"));
		assertNull(cfg.readNode("ServerManagedProcesses/XMLGW"));
		// Attribute values are not trimmed, so " 5" is not a number and the default stands.
		assertEquals(7, cfg.readNode("Trace").readInt("level", 7));
	}

	@Test
	public void applicationConfigReadNodeMissesAMissingMiddlePart() {
		Application app = new Application();
		app.initialize();
		IEnvConfig env = app.getEnvConfigNode("clarifyEnv");
		// EmailManager, the last child scanned, has a ServerNode; NoSuch matches nothing.
		assertNull(env.readNode("ServerManagedProcesses/NoSuch/ServerNode"));
		// A trailing slash still resolves to the node before it.
		assertEquals("EmailManager", env.readNode("EmailManager/").getNodeName());
		app.shutdown();
	}

	@Test(expected = CboError.class)
	public void readConfigOnBrokenFileThrowsCboError() throws Exception {
		File f = tmp.newFile("Broken.xml");
		// The open element is never closed, so parsing fails.
		Files.writeString(f.toPath(), "<clarifyEnv><open></clarifyEnv>");
		EnvConfig.readConfig(f.getPath());
	}
}
