package com.dalvatec.igw;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.TextMessage;

import org.junit.Test;

import com.dalvatec.cbo.Session;
import com.dalvatec.jmshandler.XmlGwConnectorMsgProcessor;
import com.dalvatec.jmshandler.XmlGwConnectorMsgReceiver;
import com.dalvatec.sam.ServerActionMgr;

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

	@Test
	public void processorReceivesFromAndAnswersOnTheAifQueue() throws Exception {
		// The in-VM broker that conf/root.conf's AIF connection Broker names.
		Connection broker = Start.broker();
		try {
			Session session = Start.login();
			String queue = XmlGwConnectorMsgProcessor.getResourceName(session, "Requests");
			assertEquals("JMSQueue.Requests", queue);
			// A connection of this session, so none that SAM pooled for another broker of this process is used.
			ServerActionMgr.createPrivateConnection(session, queue);
			Map props = new HashMap();
			props.put("JMSCorrelationID", "req-1");
			String request = "<CLFY_XML><Header><PartnerId>P</PartnerId></Header><Body><Contact/></Body></CLFY_XML>";
			ServerActionMgr.sendJmsMessage(session, queue, props, request);
			// The processor's cycle, just past its licensed login, answering on the same queue.
			XmlGwConnectorMsgProcessor processor = new XmlGwConnectorMsgProcessor();
			for (int i = 0; i < 50 && processor.getLastMessageProcessedAt() == null; i++, Thread.sleep(100))
				ServerActionMgr.receiveJmsMessageWithAck(session, queue, new XmlGwConnectorMsgReceiver(processor,
						queue, null, session, false, "P", "", queue));
			assertNotNull("the request was not received", processor.getLastMessageProcessedAt());
			Map answer = null;
			for (int i = 0; i < 50 && answer == null; i++, Thread.sleep(100))
				answer = (Map) ServerActionMgr.receiveJmsMessage(session, queue, null);
			assertNotNull("no answer", answer);
			assertEquals("req-1", ((Message) answer.get("JMS_RECEIVED_MSG")).getJMSCorrelationID());
			assertNotEquals(request, answer.get("BODY"));
			assertTrue((String) answer.get("BODY"), ((String) answer.get("BODY")).contains("CLFY_XML"));
			ServerActionMgr.removePrivateConnection(session, queue);
		} finally {
			broker.close();
		}
	}

	@Test
	public void mdbAnswersATransformedRequestAndSendsNoEmptyReplyForOneItCouldNotTransform() throws Exception {
		Connection broker = Start.broker();
		try {
			broker.start();
			javax.jms.Session jms = broker.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
			MessageConsumer replies = jms.createConsumer(jms.createQueue("XmlGatewayReplies"));
			XmlMsgProcessorMDB mdb = new XmlMsgProcessorMDB();
			mdb.ejbCreate();
			TextMessage msg = jms.createTextMessage("<CLFY_XML><Header><PartnerId>P</PartnerId></Header><Body><Contact/></Body></CLFY_XML>");
			msg.setJMSDestination(jms.createQueue("XmlGatewayQueue"));
			msg.setJMSMessageID("ID:req-1");
			// The first message reads the MdbRequests settings; its UNIV_ALL login is refused, so the
			// next ones run just past it, on a licence-free session.
			mdb.onMessage(msg);
			Field session = XmlMsgProcessorMDB.class.getDeclaredField("m_cboSession");
			session.setAccessible(true);
			session.set(mdb, Start.login());
			mdb.onMessage(msg);
			TextMessage answer = (TextMessage) replies.receive(5000);
			assertEquals("ID:req-1", answer.getJMSCorrelationID());
			assertTrue(answer.getText(), answer.getText().contains("CLFY_XML"));
			// A request XSLT outside the XSLT directory makes the transformation throw: no reply.
			msg.setStringProperty("XSLTReqFileName", new File(System.getProperty("java.io.tmpdir"), "req.xsl").getPath());
			mdb.onMessage(msg);
			assertNull(replies.receive(2000));
			mdb.ejbRemove();
		} finally {
			broker.close();
		}
	}
}
