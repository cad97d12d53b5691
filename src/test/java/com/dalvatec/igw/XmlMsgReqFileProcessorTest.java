/*
 * Runs the XML request-file processor two ways. Start.run passes it command-line flags, and it
 * stops at the licensed login after opening its outputs beside the input. Reflection builds the
 * processor, injects a session from Start.login and calls openOutputFiles, parseInputFile and
 * closeOutputFiles in that order, which reaches request handling with no licence check. Both tests
 * write their input into a TemporaryFolder, so the folder's listing shows only the input and what
 * the processor creates.
 */
package com.dalvatec.igw;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlMsgReqFileProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void requestFileOpensItsOutputsBesideItAndStopsAtTheLicensedLogin() throws Exception {
		File reqs = tmp.newFile("reqs.xml");
		Files.writeString(reqs.toPath(), "<CLFY_XML_REQ_LIST><CLFY_XML><Header><PartnerId>P</PartnerId></Header>"
				+ "<Body><Contact/></Body></CLFY_XML></CLFY_XML_REQ_LIST>");
		// Start.run returns the named main class's output for these arguments as text, and the
		// assertions search that text.
		String out = Start.run(XmlMsgReqFileProcessor.class.getName(),
				new String[] { "-input_file", reqs.getPath(), "-user", "sa", "-password", "sa" });
		assertTrue(out, out.contains("Input requests file: " + reqs.getPath()));
		assertTrue(out, out.contains("login with the licence types UNIV_ALL refused"));
		String[] names = tmp.getRoot().list();
		// Four entries are the input plus the responses, failed-requests and log outputs, so the
		// processor writes nothing else into the folder.
		assertEquals(4, names.length);
		for (String suffix : new String[] { ".responses.xml", ".failed_requests.xml", ".log" })
			assertTrue(String.join(",", names), String.join(",", names).contains(suffix));
		// The refused login still closes the outputs: the responses file ends its root element.
		DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(tmp.getRoot().listFiles((dir, name) -> name.endsWith(".responses.xml"))[0]);
	}

	@Test
	public void requestsWithEscapedTextAreProcessedOrListedAsFailed() throws Exception {
		File reqs = tmp.newFile("reqs.xml");
		Files.writeString(reqs.toPath(), "<CLFY_XML_REQ_LIST>"
				+ "<CLFY_XML><Header><PartnerId>P</PartnerId></Header><Body><Case title=\"1 &lt; 2\"><Title>A &amp; B</Title></Case></Body></CLFY_XML>"
				+ "<CLFY_XML><Header><PartnerId>P</PartnerId></Header><Body><Contact/></Body></CLFY_XML>"
				+ "</CLFY_XML_REQ_LIST>");
		// The run of processReqFromFile just past its licensed login, on a licence-free session.
		Constructor<XmlMsgReqFileProcessor> create = XmlMsgReqFileProcessor.class.getDeclaredConstructor(File.class,
				String.class, String.class, boolean.class, boolean.class, boolean.class);
		create.setAccessible(true);
		// The file and the two strings mirror the -input_file, -user and -password flags of the
		// first test; the three booleans follow in the private constructor's order.
		XmlMsgReqFileProcessor processor = create.newInstance(reqs, "sa", "sa", false, false, true);
		Field session = XmlMsgReqFileProcessor.class.getDeclaredField("clfySession");
		session.setAccessible(true);
		// Setting clfySession directly takes the place of the licensed login that refused the
		// first test, so the later calls have a live session.
		session.set(processor, Start.login());
		// Outputs are opened first, named from the input's absolute path, so they exist before
		// parsing writes results into them.
		call(processor, "openOutputFiles", reqs.getAbsolutePath());
		call(processor, "parseInputFile");
		// Closing ends the output documents, so the failed-requests file can be parsed as XML
		// below.
		call(processor, "closeOutputFiles");
		// The engine stand-in answers both with Status="Fail" (it holds no schema): both requests
		// are listed as failed, with their text and attribute values as they were.
		File failed = tmp.getRoot().listFiles((dir, name) -> name.endsWith(".failed_requests.xml"))[0];
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(failed);
		// Both requests are listed: the one carrying escaped text and the plain Contact one.
		assertEquals(2, doc.getElementsByTagName("CLFY_XML").getLength());
		// The parser decodes entities, so plain text here means the copied request kept &amp; and
		// &lt; escaped once: raw text would not parse, and double escaping would read back as A
		// &amp; B.
		assertEquals("A & B", doc.getElementsByTagName("Title").item(0).getTextContent());
		assertEquals("1 < 2", ((Element) doc.getElementsByTagName("Case").item(0)).getAttribute("title"));
	}

	/**
	 * Invokes a private processor method by name; only no-argument methods or ones taking one
	 * String are reachable, chosen by whether any argument is given.
	 */
	private static void call(XmlMsgReqFileProcessor processor, String method, String... args) throws Exception {
		Method m = XmlMsgReqFileProcessor.class.getDeclaredMethod(method,
				args.length == 0 ? new Class[0] : new Class[] { String.class });
		m.setAccessible(true);
		// The varargs array becomes the call's arguments; an empty array matches the no-argument
		// signature.
		m.invoke(processor, (Object[]) args);
	}
}
