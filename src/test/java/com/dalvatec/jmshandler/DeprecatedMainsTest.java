/*
 * Runs each deprecated main, JmsHandler and XmlMsgProcessor, with no arguments through Start.run
 * and checks that its output sends the user to MspServer with that server's usage line.
 */
package com.dalvatec.jmshandler;

import static org.junit.Assert.*;

import com.dalvatec.igw.Start;
import com.dalvatec.igw.XmlMsgProcessor;

import org.junit.Test;

public class DeprecatedMainsTest {
	@Test
	public void oldMainsPointToMspServer() throws Exception {
		for (String main : new String[] { JmsHandler.class.getName(), XmlMsgProcessor.class.getName() }) {
			String out = Start.run(main, new String[0]);
			assertTrue(out, out.contains("This class has been deprecated. To start the XML Message Processor, run the com.dalvatec.cbo.MspServer"));
			assertTrue(out, out.contains("Usage: java com.dalvatec.cbo.MspServer <ApplicationName> <ServerNodeName>"));
		}
	}
}
