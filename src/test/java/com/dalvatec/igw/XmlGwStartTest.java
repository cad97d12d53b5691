package com.dalvatec.igw;

import static org.junit.Assert.*;

import org.junit.Test;

public class XmlGwStartTest {
	@Test
	public void gatewayNodeStartsOneProcessorPerResourceWhichStopsAtItsLogin() throws Exception {
		String out = Start.run("com.dalvatec.cbo.MspServer", new String[] { "XMLGW", "node1" },
				"XmlMsgProcessor started", "STATUS", "STOPPED", "QUIT");
		// The resource Requests of node1 was found in the AIF resources as a JMS queue; the
		// processor's login with the UNIV_ALL licence is refused, so it never reaches its receive.
		assertTrue(out, out.contains("Error: Initialization failed for Resource : JMSQueue.Requests"));
		assertTrue(out, out.contains("XMLGateway> STOPPED"));
	}
}
