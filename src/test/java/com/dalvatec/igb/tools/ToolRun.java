/*
 * Runs a tool's main class in a child JVM that shares this JVM's class path and library path, and
 * compiles generated sources with the system Java compiler, asserting success. The child is
 * started in the directory passed to run, so relative paths in the tool's arguments resolve
 * against it.
 */
package com.dalvatec.igb.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/**
 * Starts a tool's main class in a new JVM in the given directory, as its start command does, and
 * compiles what it generated.
 */
class ToolRun {
	/**
	 * The library path and cbo.moduledir are made absolute because the child's working directory
	 * differs; cbo.moduledir falls back to conf. Output and errors are merged and read fully
	 * before waitFor, so a talkative tool cannot block on a full pipe. The exit code is not
	 * checked, so callers assert on the returned output.
	 */
	static String run(File dir, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File(System.getProperty("java.library.path")).getAbsolutePath(),
				"-Dcbo.moduledir=" + new File(System.getProperty("cbo.moduledir", "conf")).getAbsolutePath(),
				"-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	/** Compiles every java file under srcDir into srcDir/classes and fails on a compile error. */
	static void compile(File srcDir) throws Exception {
		// Classes go to srcDir/classes, the directory the tests then put on a URLClassLoader.
		List<String> args = new ArrayList<String>(Arrays.asList("-nowarn", "-d", new File(srcDir, "classes").getPath(),
				"-cp", System.getProperty("java.class.path")));
		try (Stream<java.nio.file.Path> files = Files.walk(srcDir.toPath())) {
			args.addAll(files.map(Object::toString).filter(f -> f.endsWith(".java")).collect(Collectors.toList()));
		}
		// Null streams send compiler messages to the standard streams; a nonzero result means a
		// compile error.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
