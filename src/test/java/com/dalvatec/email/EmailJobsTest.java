/*
 * Runs the program's e-mail jobs against a GreenMail server started once for the class, with one
 * session logged in predefined and shared by every test. start puts two plain mails into support's
 * mailbox before any test runs. The poller test expects exactly those two as new UIDs, so the
 * inbound test deletes the mail it adds. Outbound tests send through the OutboundEmail.Smtp
 * resource, each to its own recipient, and find their mail with awaitMail. Tests that reach the
 * database or a licence check expect a CboError or ClarifyException and check its message text.
 */
package com.dalvatec.email;

import static org.junit.Assert.*;

import mellano.core.vo.VoBase;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.MspNodeConfiguration;
import com.dalvatec.cbo.MspServer;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.email.beans.inbound.RetrieveEmailXB;
import com.dalvatec.email.beans.outbound.CmcnOutboundDispatcherXB;
import com.dalvatec.email.poller.EmailManager;
import com.dalvatec.email.poller.EmailPoller;
import com.dalvatec.email.poller.Logger;
import com.dalvatec.email.poller.Mailbox;
import com.dalvatec.email.processor.EmailBean;
import com.dalvatec.email.processor.bo.DialogueSearch;
import com.dalvatec.email.vo.EmailAddress;
import com.dalvatec.email.vo.EmailAttachment;
import com.dalvatec.email.vo.EmailMessage;
import com.dalvatec.sam.ServerActionMgr;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

import javax.activation.DataHandler;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The e-mail jobs against GreenMail on loopback, at the ports that conf/root.conf names. */
public class EmailJobsTest {
	/**
	 * Inbound resource shared by the poller, the Mailbox and the ServerActionMgr e-mail calls;
	 * node() lists the same resource without the InboundEmail prefix.
	 */
	static final String RESOURCE = "InboundEmail.eResponseDev7";
	static GreenMail mail;
	/**
	 * Initialized once in start and passed to EmailPoller.initialize; its session is shared, so
	 * every test works in the same session and against the same mailboxes.
	 */
	static Application app;
	static Session session;

	@BeforeClass
	public static void start() {
		// SMTP_POP3_IMAP starts all three protocols, so outbound tests send over SMTP while the
		// inbound ones read the same user store.
		mail = new GreenMail(ServerSetupTest.SMTP_POP3_IMAP);
		mail.start();
		// The account the inbound resource reads; mail addressed to support@localhost is stored in
		// this user's mailbox.
		mail.setUser("support@localhost", "support", "secret");
		// These two mails arrive before any test;
		// pollerFetchesTheUidsOfTheNewMailsAndStopsAtTheDatabase counts on exactly two new UIDs.
		GreenMailUtil.sendTextEmailTest("support@localhost", "alice@example.com", "Printer 1 broken", "No ink.");
		GreenMailUtil.sendTextEmailTest("support@localhost", "bob@example.com", "Printer 2 broken", "Paper jam.");
		app = new Application();
		app.initialize();
		session = app.createSession();
		session.predefinedLogin();
	}

	@AfterClass
	public static void stop() {
		mail.stop();
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 s), for a received message whose first
	 * recipient equals to. It returns null on timeout, so the caller's dereference fails the test.
	 * Only the first recipient is compared.
	 */
	static MimeMessage awaitMail(String to) throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (MimeMessage m : mail.getReceivedMessages())
				if (m.getAllRecipients()[0].toString().equals(to))
					return m;
		return null;
	}

	/**
	 * Each node built here has process type EmailManager and lists the single resource
	 * eResponseDev7, so two names give two nodes that claim the same mailbox.
	 */
	static MspNodeConfiguration node(String name) {
		return new MspNodeConfiguration() {
			public String getNodeName() { return name; }
			public String getProcessTypeName() { return "EmailManager"; }
			public String[] getResourceList() { return new String[] { "eResponseDev7" }; }
		};
	}

	static EmailAddress[] address(String strAddress) {
		EmailAddress address = new EmailAddress();
		address.setAddress(strAddress);
		return new EmailAddress[] { address };
	}

	@Test
	public void emailManagerStartsAPollerPerResourceAndRefusesTwoNodesOnOneMailbox() throws Exception {
		// Starts node1 running EmailManager and waits up to about 10 s for it to report running
		// before removing it again.
		MspServer server = new MspServer(EmailManager.class.getName(), "node1");
		server.create();
		for (int i = 0; i < 100 && !server.isRunning(); i++)
			Thread.sleep(100);
		assertTrue(server.isRunning());
		server.remove();
		EmailManager manager = new EmailManager();
		VoBase node1 = manager.buildConfiguration(session, node("node1"));
		try {
			// node1 and node2 are built separately and then validated together; sharing one
			// resource makes validation throw, and the message ends with both node names.
			manager.validateConfiguration(session, node1, manager.buildConfiguration(session, node("node2")));
			fail();
		} catch (CboError e) {
			assertTrue(e.getMessage().endsWith("node1 and node2"));
		}
	}

	@Test
	public void pollerFetchesTheUidsOfTheNewMailsAndStopsAtTheDatabase() throws Exception {
		// its lease row in table emailpoller needs the database, which is not there
		assertFalse(new EmailPoller(RESOURCE).initialize(app, "EmailJobsTest"));
		// The Mailbox is driven directly, without the poller; it needs a Logger set before it is
		// used.
		Mailbox mailbox = new Mailbox(RESOURCE, "", 0, 0);
		Logger logger = new Logger();
		logger.initialize(session, null);
		mailbox.setLogger(logger);
		// The email_uid rows, queried with all fields, are what fetchNewUIDList compares the
		// mailbox against. The call ends in a database access error, yet the mailbox UIDs are
		// already read: getNextUID then hands out two, for start's mails, and then null.
		Generic uids = session.createBoContext().createGenericBO("email_uid");
		uids.setDataFields("*");
		uids.query();
		try {
			mailbox.fetchNewUIDList(uids);
			fail();
		} catch (CboError e) {
			assertTrue(e.getMessage().contains("Database access error"));
		}
		assertNotNull(mailbox.getNextUID(session));
		assertNotNull(mailbox.getNextUID(session));
		assertNull(mailbox.getNextUID(session));
	}

	@Test
	public void outboundEmailServiceSendsAMessageOverSmtp() throws Exception {
		// The message goes to the SendEmail action under the key EmailMessage; the output map
		// stays empty.
		EmailMessage message = new EmailMessage();
		message.setFromAddress(address("desk@localhost"));
		message.setToAddress(address("sales@localhost"));
		message.setSubject("Case 17 opened");
		message.setText("Your case was opened.");
		HashMap inputs = new HashMap();
		inputs.put("EmailMessage", message);
		ServerActionMgr.invokeAction(session, "OutboundEmail.Smtp", "SendEmail", null, inputs, new HashMap());
		// A recipient used by no other test lets awaitMail pick this mail out from everything the
		// shared server has received.
		assertEquals("Case 17 opened", awaitMail("sales@localhost").getSubject());
	}

	@Test
	public void outboundAttachmentWithANonAsciiNameKeepsItsMediaType() throws Exception {
		// createTempFile puts random characters between the non-ASCII prefix and .txt, so the name
		// differs on each run; deleteOnExit removes the file when the JVM ends.
		File file = File.createTempFile("\u00dcbersicht", ".txt");
		file.deleteOnExit();
		EmailAttachment attachment = new EmailAttachment();
		// The attachment is given as a bare file name plus its parent directory, not as one full
		// path.
		attachment.setFileName(file.getName());
		attachment.setFilePath(file.getParent());
		attachment.setMimeType("text/plain");
		EmailMessage message = new EmailMessage();
		message.setFromAddress(address("desk@localhost"));
		message.setToAddress(address("billing@localhost"));
		message.setSubject("Monthly totals");
		message.setText("Attached.");
		message.setAttachment(new EmailAttachment[] { attachment });
		HashMap inputs = new HashMap();
		inputs.put("EmailMessage", message);
		ServerActionMgr.invokeAction(session, "OutboundEmail.Smtp", "SendEmail", null, inputs, new HashMap());
		// Part 1 of the multipart holds the attachment, whose declared media type must survive the
		// non-ASCII file name.
		MimeMultipart parts = (MimeMultipart) awaitMail("billing@localhost").getContent();
		assertTrue(parts.getBodyPart(1).isMimeType("text/plain"));
	}

	@Test
	public void inboundServiceFetchesAMailWhoseWholeBodyIsOneFile() throws Exception {
		// A single-part message whose whole body is the PDF data with a file name on it, delivered
		// straight into support's mailbox without going through SMTP.
		MimeMessage scan = new MimeMessage(GreenMailUtil.getSession(ServerSetupTest.SMTP));
		scan.setSubject("Scanned invoice");
		scan.setDataHandler(new DataHandler(new ByteArrayDataSource(new byte[] { 37, 80, 68, 70 }, "application/pdf")));
		scan.setFileName("invoice.pdf");
		mail.getManagers().getUserManager().getUser("support").deliver(scan);
		// The last UID in the list is taken as the mail just delivered.
		String[] uids = ServerActionMgr.getEmailUIDList(session, RESOURCE);
		String uid = uids[uids.length - 1];
		try {
			EmailMessage fetched = ServerActionMgr.getEmailByUID(session, RESOURCE, uid);
			assertEquals("invoice.pdf", fetched.getAttachment()[0].getFileName());
		} finally {
			// the poller's test counts the two mails of start
			ServerActionMgr.deleteEmailByUID(session, RESOURCE, new String[] { uid });
		}
	}

	@Test
	public void dispatcherMailsTheErrorWhenItsDataCannotBeRetrieved() throws Exception {
		HashMap inputs = new HashMap();
		// The dispatcher runs through the generic ActionBean execute, named by class; the focus
		// object names one communication, and BODY names the outbound resource it should use.
		inputs.put("FOCUS_OBJECT_STRING", "communication:268435457");
		inputs.put("BODY", "ResourceName=OutboundEmail.Smtp");
		ServerActionMgr.invokeAction(session, "ActionBean", "execute", CmcnOutboundDispatcherXB.class.getName(),
			inputs, new HashMap());
		// retrieving the communication needs the database; the error goes to the resource's NotifyAddress
		assertTrue(GreenMailUtil.getBody(awaitMail("admin@localhost")).contains("RetrieveCmcnDataXB"));
	}

	@Test
	public void inboundBeanRunsThroughActionBeanBehindItsLicence() {
		// RetrieveEmailXB is stopped by its licence check before it can read UID 1 from the
		// resource.
		HashMap inputs = new HashMap();
		inputs.put("UID", "1");
		inputs.put("ResourceName", RESOURCE);
		try {
			ServerActionMgr.invokeAction(session, "ActionBean", "execute", RetrieveEmailXB.class.getName(), inputs,
				new HashMap());
			fail();
		} catch (CboError e) {
			assertTrue(e.getMessage().contains("EMAIL_INVALID_LICENSE"));
		}
	}

	@Test
	public void legacyProcessorRunsTheNamedStep() throws Exception {
		// processEmailInfo takes the processor step's class name and a Hashtable of inputs; only
		// the sender is given here.
		Hashtable inputs = new Hashtable();
		inputs.put("sender_address", "alice@example.com");
		try {
			new EmailBean().processEmailInfo("com.dalvatec.email.processor.EmailCaseCreate", inputs);
			fail();
		} catch (ClarifyException e) {
			// the step looks the sender up among the contacts, of which an empty database has none
			assertTrue(e.getMessage().startsWith("Failed to find contact"));
		}
	}

	@Test
	public void legacyProcessorTakesAnUnknownTrackingIdForANewDialogue() throws Exception {
		// An unknown tracking id gives false, so the mail starts a new dialogue; the subject
		// carries the tag DLG-7-1 while DLG-7 is searched for.
		assertFalse(new DialogueSearch(session).find("Re: Printer 1 broken <ID:DLG-7-1>", "DLG-7"));
	}
}
