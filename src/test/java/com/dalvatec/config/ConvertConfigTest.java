/*
 * Runs the ConvertConfig conversion as a separate process in a temporary module directory. inputs
 * fills that directory with a copy of root.conf, a clarify.env pointing at it, and small legacy
 * files: clarifyenv.xml, web.xml, jdbcschema.xml and ifmap.properties. One test runs every step
 * but configitm and checks the saved root.conf through XPath. The others run steps that fail and
 * check exit 1, the log, and that root.conf is unchanged. The run and read helpers are also used
 * by DumpASCdBconfigToFilesTest.
 */
package com.dalvatec.config;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ConvertConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Starts a main class in a new JVM in dir, as its start command does; returns its output and exit code. */
	static String run(File dir, File moduleDir, String mainClass, String... args) throws Exception {
		// The child gets the same java binary, class path and native library path as this JVM,
		// plus -Dcbo.moduledir naming where the configuration files are.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + new File(System.getProperty("java.library.path")).getAbsolutePath(),
				"-Dcbo.moduledir=" + moduleDir.getAbsolutePath(), "-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		// Standard error is merged into the output so one read gets all text; reading to the end
		// of the stream before waitFor keeps a full pipe from blocking the child.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The exit code is appended after a newline as exit N, so tests check it with endsWith.
		return out + "\nexit " + p.waitFor();
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** The module directory: clarify.env pointing at a copy of root.conf, and the legacy files. */
	File inputs() throws Exception {
		File dir = tmp.getRoot();
		Files.copy(new File("conf/root.conf").toPath(), new File(dir, "root.conf").toPath());
		// config_file_location and TraceFilePath are rewritten to the temporary directory, so the
		// conversion writes root.conf and its log there rather than into conf/; MyCustomSetting is
		// an extra key that must be carried into the tree.
		Files.writeString(new File(dir, "clarify.env").toPath(), read(new File("conf/clarify.env"))
				.replaceAll("(?m)^(config_file_location|TraceFilePath)=.*$", "$1=" + dir) + "MyCustomSetting=42\n");
		// node1 sets WorkerThreads 4 and node2 sets none; the Orders queue has a connection host
		// while Invoices has none.
		Files.writeString(new File(dir, "clarifyenv.xml").toPath(), "<clarifyEnv><ServerManagedProcesses><BAP>"
				+ "<ServerNode><node1 WorkerThreads=\"4\"/><node2/></ServerNode></BAP></ServerManagedProcesses>"
				+ "<Resources><JMSQueue><Orders jms_destination=\"q/Orders\"><Connection HostId=\"t3://localhost:7001\"/>"
				+ "</Orders><Invoices jms_destination=\"q/Invoices\"/></JMSQueue>"
				+ "<LocalJdbc><MainResource conn_url=\"jdbc:x\"><Connection/></MainResource></LocalJdbc></Resources>"
				+ "<ServiceSimulation simulate=\"true\"><CustGet/></ServiceSimulation></clarifyEnv>");
		Files.writeString(new File(dir, "web.xml").toPath(), "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\">"
				+ "<servlet><servlet-name>IgwHttpHandler</servlet-name>"
				+ "<init-param><param-name>StatelessMode</param-name><param-value>true</param-value></init-param></servlet></web-app>");
		Files.writeString(new File(dir, "jdbcschema.xml").toPath(), "<s><Resource name=\"MainResource\"><Table name=\"table_case\">"
				+ "<PropNames><Property name=\"id\" prop_path=\"id_number\"/></PropNames><Relations/></Table></Resource></s>");
		Files.writeString(new File(dir, "ifmap.properties").toPath(), "Cust*=CustIf\n");
		return dir;
	}

	@Test
	public void convertsTheLegacyFilesIntoTheSavedTree() throws Exception {
		File dir = inputs();
		// configitm needs a database, so it is skipped here; the next test runs it to check the
		// failure.
		run(dir, dir, "com.dalvatec.config.conversion.ConvertConfig", "-clrafienvxml", dir.getPath(), "-webxml",
				dir + "/web.xml", "-jdbcschema", dir.getPath(), "-ifmapfile", dir + "/ifmap.properties", "-skipsteps", "configitm");
		assertTrue(read(new File(dir, "ConvertConfig.log")).contains("Conversion process finished successfully."));
		Document tree = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "root.conf"));
		XPath xp = XPathFactory.newInstance().newXPath();
		String env = "/MellanoConfig/crm/baseConfig/clarifyEnv/";
		assertEquals("4", xp.evaluate(env + "ServerManagedProcesses/BAP/ServerNode[name='node1']/WorkerThreads", tree));
		// node2 gets WorkerThreads 5 although clarifyenv.xml gives it none.
		assertEquals("5", xp.evaluate(env + "ServerManagedProcesses/BAP/ServerNode[name='node2']/WorkerThreads", tree));
		assertEquals("42", xp.evaluate(env + "MyCustomSetting", tree));
		// boot parameters stay in clarify.env
		assertEquals("", xp.evaluate(env + "Predef_User_Name", tree));
		assertEquals("t3://localhost:7001", xp.evaluate(env + "Resources/JMSQueue[name='Orders']/Connection/HostId", tree));
		assertEquals("true", xp.evaluate("//servlets/IgwHttpHandler/StatelessMode", tree));
		assertEquals("../../../Schemas/Schema[Name='MainSchema']", xp.evaluate("//Jdbc/Resources/Local[Name='MainResource']/Schema", tree));
		assertEquals("id_number", xp.evaluate("//Jdbc/Schemas/Schema[Name='MainSchema']/Table[Name='table_case']/Properties[PropName='id']/PropPath", tree));
		assertEquals("q/Orders", xp.evaluate("//aif/Resources/JMSQueue[Name='Orders']/JmsDestinationJndiName", tree));
		// The queue names its connection by a value that the nested XPath uses to find the
		// Connection holding the provider URL.
		assertEquals("t3://localhost:7001", xp.evaluate("//aif/Connections/Connection[Name=//aif/Resources/JMSQueue[Name='Orders']/Connection]/ProviderUrl", tree));
		// The ifmap pattern Cust* maps the simulated CustGet to the interface CustIf, giving one
		// operation CustIf.CustGet.
		assertEquals("1", xp.evaluate("count(//aif/Simulation/Operation[Name='CustIf.CustGet'])", tree));
	}

	@Test
	public void configItmStepReportsTheMissingDatabaseAndSavesNothing() throws Exception {
		File dir = inputs();
		String before = read(new File(dir, "root.conf"));
		String out = run(dir, dir, "com.dalvatec.config.conversion.ConvertConfig", "-steps", "clarifyenv,configitm");
		assertTrue(out, out.endsWith("exit 1"));
		String log = read(new File(dir, "ConvertConfig.log"));
		assertTrue(log, log.contains("Error while trying to connect the to database") && log.contains("Exiting..."));
		assertFalse(log.contains("finished successfully"));
		assertEquals(before, read(new File(dir, "root.conf")));
	}

	@Test
	public void aifStepWithAnUnreadableClarifyEnvXmlExitsWithFailure() throws Exception {
		File dir = inputs();
		String before = read(new File(dir, "root.conf"));
		// The truncated file cannot be parsed, so the aif step fails before anything is saved.
		Files.writeString(new File(dir, "clarifyenv.xml").toPath(), "<clarifyEnv><Resources>");
		String out = run(dir, dir, "com.dalvatec.config.conversion.ConvertConfig", "-clrafienvxml", dir.getPath(),
				"-ifmapfile", dir + "/ifmap.properties", "-steps", "aif");
		assertTrue(out, out.contains("Error loading clarifyenv.xml") && out.endsWith("exit 1"));
		assertFalse(read(new File(dir, "ConvertConfig.log")).contains("finished successfully"));
		assertEquals(before, read(new File(dir, "root.conf")));
	}
}
