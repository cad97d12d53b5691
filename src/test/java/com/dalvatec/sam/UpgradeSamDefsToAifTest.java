/*
 * Runs UpgradeSamDefsToAif as a command-line program through Start.run, with a minimal environment
 * file and a log file in a temporary folder. The test checks that the tool reports errors, logs
 * that the one EJB resource lacks jndi-names, and finds no services to migrate.
 */
package com.dalvatec.sam;

import static org.junit.Assert.*;

import com.dalvatec.igw.Start;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpgradeSamDefsToAifTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void upgradeReadsTheResourcesAndFindsNoServices() throws Exception {
		File env = tmp.newFile("clarifyEnv.xml");
		// The only resource is an EJB with a name and no jndi-names element, which is what
		// produces the logged error.
		Files.writeString(env.toPath(), "<clarifyEnv><Resources><EJB name=\"Billing\"/></Resources></clarifyEnv>");
		File log = new File(tmp.getRoot(), "up.log");
		String out = Start.run(UpgradeSamDefsToAif.class.getName(), new String[] { "-cboUser", "sa", "-cboPwd", "sa",
				"-outMetadataDir", tmp.getRoot().getPath(), "-clarifyEnv", env.getPath(), "-logfile", log.getPath() });
		assertTrue(out, out.contains("Errors in upgrading SAM services."));
		String text = Files.readString(log.toPath());
		assertTrue(text, text.contains("resource Billing. The element jndi-names is missing."));
		// The service definitions come from rqst_def, which holds no rows here.
		assertTrue(text, text.contains("0 services will be migrated"));
	}
}
