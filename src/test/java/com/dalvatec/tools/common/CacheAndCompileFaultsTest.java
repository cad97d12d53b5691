/*
 * Checks two failure-prone tool paths. Building the business object cache from a jar directory
 * that does not exist must return -1 and leave no cache file behind. Compiling with the javac
 * program must work when both the source and output folders contain spaces.
 */
package com.dalvatec.tools.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CacheAndCompileFaultsTest {
	@Test
	public void boCacheOfAMissingJarDirectoryFailsAndLeavesNoFile() throws Exception {
		File dir = Files.createTempDirectory("bocache").toFile();
		File cache = new File(dir, "ClarifyJarBO.xml");
		// A partial file would stop the bean chooser from generating it again.
		assertEquals(-1, ChooseBeanDlg.generateBOCache(cache.getPath(), dir + "/WEB-INF/lib"));
		assertFalse(cache.exists());
	}

	@Test
	public void theJavacProgramCompilesIntoAFolderWithASpace() throws Exception {
		File dir = Files.createTempDirectory("compile").toFile();
		File src = new File(dir, "my src/Hello.java");
		src.getParentFile().mkdirs();
		Files.write(src.toPath(), "public class Hello {}".getBytes());
		String strOldDir = CustUtil.CLASSES_OUTPUT_DIR;
		StringBuffer msgs = new StringBuffer();
		try {
			// CLASSES_OUTPUT_DIR is a static shared by every user of CustUtil, so it is restored
			// in finally.
			CustUtil.CLASSES_OUTPUT_DIR = dir + "/my classes";
			assertTrue(msgs.toString(), CustCompiler.compile(src.getPath(), msg -> msgs.append(msg + "\n"), true));
		} finally {
			CustUtil.CLASSES_OUTPUT_DIR = strOldDir;
		}
		// A class file only appears if the paths with spaces reached javac intact.
		assertTrue(new File(dir, "my classes/Hello.class").exists());
	}
}
