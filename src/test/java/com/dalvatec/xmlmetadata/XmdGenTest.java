package com.dalvatec.xmlmetadata;

import static org.junit.Assert.*;

import com.dalvatec.igw.Start;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmdGenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void generatorsLogInAndStopAtTheDatabase() throws Exception {
		File xsd = new File(tmp.getRoot(), "clfy.xsd");
		String[] args = { "-user", "sa", "-password", "sa", "-dirlist", tmp.getRoot().getPath(),
				"-schemafile", xsd.getPath(), "-outdir", tmp.getRoot().getPath() };
		// The session's locale needs the data dictionary, which LPoms reads from a database these
		// machines don't hold.
		for (String main : new String[] { XmdSchemaGen.class.getName(), XmdSampleGen.class.getName() }) {
			String out = Start.run(main, args);
			assertTrue(out, out.contains("Login failed.") && out.contains("Database access error"));
		}
		assertFalse(xsd.exists());
	}
}
