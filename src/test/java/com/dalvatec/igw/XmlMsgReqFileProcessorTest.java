package com.dalvatec.igw;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlMsgReqFileProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void requestFileOpensItsOutputsBesideItAndStopsAtTheLicensedLogin() throws Exception {
		File reqs = tmp.newFile("reqs.xml");
		Files.writeString(reqs.toPath(), "<CLFY_XML_REQ_LIST><CLFY_XML><Header><PartnerId>P</PartnerId></Header>"
				+ "<Body><Contact/></Body></CLFY_XML></CLFY_XML_REQ_LIST>");
		String out = Start.run(XmlMsgReqFileProcessor.class.getName(),
				new String[] { "-input_file", reqs.getPath(), "-user", "sa", "-password", "sa" });
		assertTrue(out, out.contains("Input requests file: " + reqs.getPath()));
		assertTrue(out, out.contains("login with the licence types UNIV_ALL refused"));
		String[] names = tmp.getRoot().list();
		assertEquals(4, names.length);
		for (String suffix : new String[] { ".responses.xml", ".failed_requests.xml", ".log" })
			assertTrue(String.join(",", names), String.join(",", names).contains(suffix));
	}
}
