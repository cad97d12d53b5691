package com.dalvatec.daevtadmin;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import com.dalvatec.igw.Start;

import org.junit.Test;

public class DataChangeEventAdminTest {
	@Test
	public void theEditorNamesEveryMissingArgumentAndStopsAtTheLicensedLogin() throws Exception {
		String out = Start.run("com.dalvatec.daevtadmin.DataChangeEventAdmin", new String[] { "-user", "sa", "-dbport" });
		assertTrue(out, out.contains("Password not specified\nDatabase not specified\nDatabase server not specified\n"
				+ "Database port not specified\nCommand line params supported:"));
		// All given: the login with the Customization Center licence is refused and no editor opens.
		// A layout value in .dceaconf that is no number is passed over on the way there.
		File conf = new File(".dceaconf");
		Files.write(conf.toPath(), "Width = wide\nHeight = 500\n".getBytes());
		try {
			out = Start.run("com.dalvatec.daevtadmin.DataChangeEventAdmin", new String[] { "-user", "sa", "-password", "sa",
					"-dbname", "clarify", "-dbserver", "localhost", "-dbport", "1521" });
		} finally {
			conf.delete();
		}
		assertTrue(out, out.endsWith(DceaConstants.DCEA_ERR_CBO_INIT + "\n"));
	}
}
