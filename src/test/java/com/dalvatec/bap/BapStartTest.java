package com.dalvatec.bap;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.dalvatec.igw.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BapStartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void bapNodeStartsItsProcessorWhichStopsAtTheLicensedLogin() throws Exception {
		String out = Start.run("com.dalvatec.cbo.MspServer", new String[] { "BAP", "node1" },
				"Failed in initialization", "STATUS", "STOPPED", "CONFIG", "START command", "QUIT");
		// The processor read node1 from conf/root.conf and logged in as its cbo_def_username, with
		// the server process licence the engine stand-in refuses; the failed start is not running.
		assertTrue(out, out.contains("Failed in initialization : No licence is granted by the engine stand-in: "
				+ "login with the licence types SERVER_PROCESS refused check username, password. User: sa"));
		assertTrue(out, out.contains("\nSTOPPED"));
		assertTrue(out, out.contains("Server is currently not running."));
	}

	@Test
	public void aNodeNameInOtherLetterCaseStartsItsProcessor() throws Exception {
		// conf/root.conf names node1; the connector matches it as the configuration does.
		String out = Start.run("com.dalvatec.cbo.MspServer", new String[] { "BAP", "NODE1" },
				"Failed in initialization", "QUIT");
		assertTrue(out, out.contains("Failed in initialization : No licence is granted"));
	}

	@Test
	public void eachNodeRunsWithItsOwnOptions() throws Exception {
		// A copy of conf/ where node1 has options and a node2 has none; node2 is started, after
		// node1's configuration was built for the validation.
		Path dir = tmp.getRoot().toPath();
		Files.writeString(dir.resolve("clarify.env"), Files.readString(Paths.get("conf/clarify.env"))
				.replaceAll("(?m)^(config_file_location|TraceFilePath)=.*$", "$1=" + dir.toString().replace("\\", "/")));
		Files.writeString(dir.resolve("root.conf"), Files.readString(Paths.get("conf/root.conf")).replace(
				"<name>node1</name>\n              <WorkerThreads _type=\"2\">2</WorkerThreads>\n            </ServerNode>",
				"<name>node1</name>\n<options>-AsyncTimeOut 45 -ShowStatus</options></ServerNode>"
						+ "<ServerNode><name>node2</name></ServerNode>"));
		Start.runIn(dir.toString(), "com.dalvatec.cbo.MspServer", new String[] { "BAP", "node2" },
				"Failed in initialization", "QUIT");
		String trace = "";
		for (File f : dir.toFile().listFiles())
			if (f.getName().endsWith(".log"))
				trace += Files.readString(f.toPath());
		assertTrue(trace, trace.contains("BAP Node name :node2"));
		assertTrue(trace, trace.contains("AsyncTimeOut Check Interval :" + BgActionProcessor.DEFAULT_ASYNC_TIMEOUT + " Secs"));
	}
}
