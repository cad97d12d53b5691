/*
 * Starts ClsfyEngineClient with argument 42 in a separate JVM with the test's class and library
 * paths, then reads its merged output line by line. Each round prints the call, its result and a
 * prompt, and a newline written to its input starts the next round. Two rounds are checked, then
 * the process must exit 0 within ten seconds.
 */
package com.dalvatec.clsfy;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ClsfyEngineClientTest {
	@Test
	public void classifiesOnEachEnter() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File(System.getProperty("java.library.path")).getAbsolutePath(), "-cp",
				System.getProperty("java.class.path"), "com.dalvatec.clsfy.jniclient.ClsfyEngineClient", "42")
				.redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
			for (int call = 0; call < 2; call++) {
				assertEquals("Calling ClassifyIt(5208, 42)", out.readLine());
				assertTrue(out.readLine().startsWith("ClassifyIt(5208 42) ["));
				assertEquals("Press a key to repeat...", out.readLine());
				p.getOutputStream().write('\n');
				p.getOutputStream().flush();
			}
			// the end of standard input ends the client
			p.getOutputStream().close();
			assertTrue(p.waitFor(10, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			p.destroy();
		}
	}
}
