package com.dalvatec.daevtpub;

import static org.junit.Assert.*;

import com.dalvatec.igw.Start;

import org.junit.Test;

public class EventProcessorStartTest {
	@Test
	public void eventProcessorReadsItsPublishersAndStopsAtTheLicence() throws Exception {
		// From the node's Publisher list in conf/root.conf; it logs in predefined and finds no
		// integration gateway licence, then ends the process.
		String out = Start.run("com.dalvatec.cbo.MspServer", new String[] { "EP", "node1" });
		assertTrue(out, out.contains("Number of publishers configured             : 1"));
		assertTrue(out, out.contains("Unable to create EventProcessorContext---com.dalvatec.cbo.CboError: XML_IGW_LICENSE_NOT_FOUND"));
		// Standalone, with the publisher on the command line, its login asks the licence for a server process.
		out = Start.run(ClarifyEventProcessor.class.getName(), new String[] { "sa", "sa", "-pl", "pub1" });
		assertTrue(out, out.contains("Number of publishers configured             : 1"));
		assertTrue(out, out.contains("login with the licence types SERVER_PROCESS refused"));
	}
}
