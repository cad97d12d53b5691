package com.dalvatec.tools.cmdline;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class SubclassWizardCmdLineToolTest {
	@Test(timeout = 60000)
	public void pipedAnswersAreReadInTurnAndEndOfInputEndsTheTool() throws Exception {
		String dir = Files.createTempDirectory("subclasscmd").toString();
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Two names of no bean type, then the end of input, before the tool's class reads System.in.
		System.setIn(new ByteArrayInputStream("no.such.Bean\nno.other.Bean\n".getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			new SubclassWizardCmdLineTool().start(new String[] { "SubclassWizard", "-user_name", "sa", "-password", "sa",
					"-java_source_dir", dir, "-java_output_dir", dir, "-default_package", "com.customer" });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Each answer is refused in turn; the end of input then ends the tool before its login.
		assertEquals(2, printed.toString().split("is not a load bean", -1).length - 1);
		assertFalse(printed.toString().contains("Starting the subclass wizard"));
	}
}
