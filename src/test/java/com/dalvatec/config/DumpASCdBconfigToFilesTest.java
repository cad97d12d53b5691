/*
 * Runs DumpASCdBconfigToFiles through ConvertConfigTest.run with conf/ as the module directory,
 * where the test expects the database named in clarify.env to be unreachable. The dump must report
 * the failed connect, exit non-zero and write no root.conf, while -help prints usage with exit 0.
 * DBconUtil.generateKey must raise a ConfigException when no connection exists.
 */
package com.dalvatec.config;

import static org.junit.Assert.*;

import com.mellano.config.core.exception.ConfigException;

import java.io.File;

import org.junit.Test;

public class DumpASCdBconfigToFilesTest {
	static final String MAIN = "com.dalvatec.config.DumpASCdBconfigToFiles";

	@Test
	public void reportsTheFailedConnectToTheDatabaseOfClarifyEnv() throws Exception {
		File out = new File("target/dump-config");
		String text = ConvertConfigTest.run(new File("."), new File("conf"), MAIN, out.getPath());
		assertTrue(text, text.contains("dumping configuration into folder: " + out.getPath()));
		// the Oracle URL of conf/clarify.env: jdbc_db_server localhost, jdbc_db_port 1521
		assertTrue(text, text.contains("localhost port 1521"));
		// Only exit 0 is ruled out; any failing code passes.
		assertFalse(text, text.endsWith("exit 0"));
		assertFalse(new File(out, "root.conf").exists());
	}

	@Test
	public void anObjidWithoutADatabaseConnectionIsAConfigError() throws Exception {
		try {
			new DBconUtil().generateKey();
			fail("no database is reachable");
		} catch (ConfigException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("objid"));
		}
	}

	@Test
	public void helpPrintsUsage() throws Exception {
		String text = ConvertConfigTest.run(new File("."), new File("conf"), MAIN, "-help");
		assertTrue(text, text.contains("destination directoy") && text.endsWith("exit 0"));
	}
}
