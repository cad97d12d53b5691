/*
 * Checks two tools from the metadata package. The schema and sample generators are each run
 * through Start.run with login arguments and must report both a failed login and a database error,
 * leaving no schema file behind. A hand-written schema that opens with a comment is passed to
 * MarkElementsForApinvoker, which must return text carrying both the response mark and the field
 * mark.
 */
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
		// The file sits in the temporary folder and must not exist after the runs, because both
		// generators stop at login.
		File xsd = new File(tmp.getRoot(), "clfy.xsd");
		String[] args = { "-user", "sa", "-password", "sa", "-dirlist", tmp.getRoot().getPath(),
				"-schemafile", xsd.getPath(), "-outdir", tmp.getRoot().getPath() };
		// The session's locale needs the data dictionary, which LPoms reads from a database these
		// machines don't hold.
		for (String main : new String[] { XmdSchemaGen.class.getName(), XmdSampleGen.class.getName() }) {
			// The text Start.run returns is searched for both messages; the assertion shows that
			// text when it fails.
			String out = Start.run(main, args);
			assertTrue(out, out.contains("Login failed.") && out.contains("Database access error"));
		}
		assertFalse(xsd.exists());
	}

	@Test
	public void apinvokerMarksRequestResponseAndFieldsOfASchemaThatBeginsWithAComment() {
		// The schema holds a request (GetCase), a response (GetCaseResp) and one field
		// (id_number), and places a comment between the declaration and the root element.
		String marked = MarkElementsForApinvoker.markElements("<?xml version=\"1.0\"?><!-- by hand -->"
				+ "<xsi:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema\"><xsi:complexType name=\"CLFY_XML_TYPE\">"
				+ "<xsi:choice><xsi:sequence><xsi:element name=\"Body\"><xsi:complexType><xsi:choice>"
				+ "<xsi:element name=\"GetCase\" type=\"GetCaseType\"/><xsi:element name=\"GetCaseResp\" type=\"GetCaseRespType\"/>"
				+ "</xsi:choice></xsi:complexType></xsi:element></xsi:sequence></xsi:choice></xsi:complexType>"
				+ "<xsi:complexType name=\"GetCaseType\"><xsi:sequence><xsi:element name=\"id_number\" type=\"xsi:string\"/>"
				+ "</xsi:sequence></xsi:complexType></xsi:schema>");
		assertTrue(marked, marked != null && marked.contains(MarkElementsForApinvoker.START_RESP_MARK)
				&& marked.contains(MarkElementsForApinvoker.START_FIELD_MARK));
	}
}
