package com.dalvatec.igb.tools;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XvoGen and SvcParamGen log in through the engine stand-in, from the project root. */
public class XvoGenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String runInRoot(String mainClass, String logPrefix, String... args) throws Exception {
		File root = new File(System.getProperty("user.dir"));
		String out = ToolRun.run(root, mainClass, args);
		for (File log : root.listFiles((d, n) -> n.startsWith(logPrefix) && n.endsWith(".log"))) {
			out += ToolRun.read(log);
			log.delete();
		}
		return out;
	}

	@Test
	public void xvoGenLogsInAndReadsTheDataDictionary() throws Exception {
		String out = runInRoot("com.dalvatec.igb.tools.XvoGen", "XvoGen.",
				"-user", "sa", "-password", "sa", "-o", tmp.getRoot().getPath());
		assertTrue(out, out.contains("Login successful."));
		// The engine stand-in serves no data dictionary object, so the run ends there.
		assertTrue(out, out.contains("CboError") && out.contains("XvoDbMetadata.init"));
	}

	@Test
	public void svcParamGenFindsNoServicesInAnEmptyDatabase() throws Exception {
		String out = runInRoot("com.dalvatec.igb.tools.SvcParamGen", "SvcParamGen",
				"-user", "sa", "-password", "sa", "-o", tmp.getRoot().getPath());
		assertTrue(out, out.contains("SvcParamGen generation complete. 0 source files created."));
		assertTrue(out, out.contains("Logging out..."));
	}
}
