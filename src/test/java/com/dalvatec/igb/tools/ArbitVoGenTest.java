/*
 * Runs the ArbitVoGen tool in a separate JVM on a base config and a custom value-object config,
 * compiles the generated sources and exercises one class by reflection. The custom config adds a
 * field to a class of the base config and declares a new class, so the generated OrderAVo must
 * carry fields from both files. The compiled classes are loaded by a URLClassLoader over
 * gen/classes with the test's loader as parent, so they can resolve the library types they use.
 */
package com.dalvatec.igb.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArbitVoGenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void baseAndCustomConfigsGiveValueObjectsThatKeepTheirFields() throws Exception {
		File dir = tmp.getRoot();
		// quantity is marked isDirty, which is expected to give an isQuantityDirty accessor that
		// returns true after setQuantity.
		ToolRun.write(new File(dir, "base.xml"), "<Vos><Vo className=\"t.vo.OrderAVo\">"
				+ "<Field name=\"quantity\" type=\"int\" isDirty=\"true\"/><Field name=\"paid\" type=\"boolean\"/>"
				+ "<Field name=\"due\" type=\"java.util.Date\"/><Field name=\"lines\" type=\"String[]\"/></Vo></Vos>");
		ToolRun.write(new File(dir, "cust.xml"), "<Vos><Vo className=\"t.vo.OrderAVo\"><Field name=\"note\" type=\"String\"/>"
				+ "</Vo><Vo className=\"t.vo.NoteAVo\"><Field name=\"text\" type=\"String\"/></Vo></Vos>");
		ToolRun.run(dir, "com.dalvatec.igb.tools.ArbitVoGen", "-baseconfig", "base.xml", "-custconfig", "cust.xml",
				"-o", "gen");
		File gen = new File(dir, "gen");
		assertTrue(new File(gen, "t/vo/NoteAVo.java").isFile());
		ToolRun.compile(gen);
		try (URLClassLoader loader = new URLClassLoader(new URL[] { new File(gen, "classes").toURI().toURL() },
				getClass().getClassLoader())) {
			Object vo = loader.loadClass("t.vo.OrderAVo").getConstructor().newInstance();
			vo.getClass().getMethod("setQuantity", int.class).invoke(vo, 3);
			vo.getClass().getMethod("setNote", String.class).invoke(vo, "n");
			// invoke returns the int boxed, so 3 is compared as an Integer.
			assertEquals(3, vo.getClass().getMethod("getQuantity").invoke(vo));
			assertEquals(Boolean.TRUE, vo.getClass().getMethod("isQuantityDirty").invoke(vo));
			assertEquals("n", vo.getClass().getMethod("getNote").invoke(vo));
		}
	}
}
