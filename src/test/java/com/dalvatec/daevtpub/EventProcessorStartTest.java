package com.dalvatec.daevtpub;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Map;

import javax.jms.Connection;


import com.dalvatec.cbo.Session;
import com.dalvatec.igw.Start;
import com.dalvatec.pag.daevt.ClfyPAGPublisherEventHandler;
import com.dalvatec.pag.daevt.UpdateContactDataCollector;
import com.dalvatec.sam.ServerActionMgr;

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

	@Test
	public void pagMessageCarriesTheEventsTime() throws Exception {
		// The in-VM broker of conf/root.conf's AIF queue Requests, where the publisher sends.
		Connection broker = Start.broker();
		try {
			Session session = Start.login();
			// A connection of this session, so none that SAM pooled for another broker of this process is used.
			ServerActionMgr.createPrivateConnection(session, "JMSQueue.Requests");
			Calendar created = new GregorianCalendar(2020, Calendar.JANUARY, 2, 3, 4, 5);
			KDaEventQueueRecord rec = new KDaEventQueueRecord("268435457", "tx1", "1", "ContactChanged", "contact", 7,
					"contact", 7, "", 1, "db", "", created, 0, created, "pub1", 0, created, 0, created, created);
			// system_timestamp as KReadEventQueueRecordsJdbc reads it, 5 ms past the second
			rec.setEventTimeStamp(Timestamp.valueOf("2026-12-17 05:06:07.005"));
			Hashtable config = new Hashtable();
			config.put("SendResourceName", "JMSQueue.Requests");
			KClarifyEventInfo info = new KClarifyEventInfo(null, null, rec, "pub1",
					ClfyPAGPublisherEventHandler.class.getName(), config, 0, 0, 0, "268435458", 0, 0, 0, 0, null);
			// The handler's event before this one had a data collector; this one has none.
			Hashtable collectorConfig = new Hashtable(config);
			collectorConfig.put("EvtDataCollector", UpdateContactDataCollector.class.getName());
			KClarifyEventInfo earlier = new KClarifyEventInfo(null, null, new KDaEventQueueRecord("268435459", "tx0", "1",
					"UpdateContact", "contact", 7, "contact", 7, "", 1, "db", "<log_data/>", created, 0, created, "pub1", 0,
					created, 0, created, created), "pub1", ClfyPAGPublisherEventHandler.class.getName(), collectorConfig,
					0, 0, 0, "268435458", 0, 0, 0, 0, null);
			ClfyPAGPublisherEventHandler handler = new ClfyPAGPublisherEventHandler();
			KClarifyService service = new KClarifyService(session);
			earlier.setCboSession(session);
			info.setCboSession(session);
			handler.collectEventData(service, earlier, new int[1]);
			handler.collectEventData(service, info, new int[1]);
			assertEquals(0, handler.publishEvent(service, info, new int[1]));
			Map message = null;
			for (int i = 0; i < 50 && (message == null || !"ContactChanged".equals(message.get("EVENT_NAME"))); i++, Thread.sleep(100))
				message = (Map) ServerActionMgr.receiveJmsMessage(session, "JMSQueue.Requests", null);
			assertNotNull(message);
			assertTrue((String) message.get("EVENT_TIMESTAMP"), ((String) message.get("EVENT_TIMESTAMP")).startsWith("2026-12-17T05:06:07.005"));
			assertEquals("ContactChanged", message.get("MessageType"));
			ServerActionMgr.removePrivateConnection(session, "JMSQueue.Requests");
		} finally {
			broker.close();
		}
	}
}
