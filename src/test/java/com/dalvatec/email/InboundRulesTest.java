/*
 * Exercises the inbound e-mail beans and a save bean without a mail server: each gets its inputs
 * by setters, runs execute on the shared BoContext and is read back by getters. The helpers
 * bounced, trackingId and checkFormat build and run a fresh bean per call. Some tests run one bean
 * several times to show its outputs follow the latest inputs. Failures are checked by the error
 * code in the CboError or InvalidFormatError message.
 */
package com.dalvatec.email;

import static org.junit.Assert.*;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.eRM.dialogue.savebean.DialogueCreateSB;
import com.dalvatec.email.beans.inbound.CheckBounceXB;
import com.dalvatec.email.beans.inbound.CheckFormatXB;
import com.dalvatec.email.beans.inbound.CreateReplyEmailMessageXB;
import com.dalvatec.email.beans.inbound.ExtractErrorNameXB;
import com.dalvatec.email.beans.inbound.FindTrackingIdXB;
import com.dalvatec.email.beans.inbound.InvalidFormatError;
import com.dalvatec.email.beans.inbound.TextScrubXB;
import com.dalvatec.email.vo.EmailMessage;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.xvo.CaseVo;
import com.dalvatec.xvo.ContactVo;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the inbound beans and their save beans that need no mail server; the expressions come from conf/root.conf. */
public class InboundRulesTest {
	/**
	 * Made once by login and used by every bean; the save bean test derives a new context from its
	 * session.
	 */
	static BoContext context;

	@BeforeClass
	public static void login() {
		Session session = new Application().createSession();
		session.predefinedLogin();
		context = session.createBoContext();
	}

	/**
	 * Returns the bean's bounced code; the asserts below give 1 for a bounce, 2 for an auto-reply
	 * and 0 otherwise.
	 */
	static int bounced(String sender, String subject, String text) {
		CheckBounceXB xb = new CheckBounceXB();
		xb.setSender(sender);
		xb.setSubject(subject);
		xb.setText(text);
		xb.execute(context);
		return xb.getBounced();
	}

	@Test
	public void bounceNeedsABounceTextAndAMailerSenderAndAnAutoReplyItsSubject() {
		assertEquals(1, bounced("MAILER-DAEMON@example.com", "Undeliverable: Case 17", ""));
		assertEquals(1, bounced("postmaster@example.com", "Re: Case 17", "Delivery Status Notification"));
		// A bounce subject alone is not enough from an ordinary sender, and an out-of-office
		// phrase in the body is not taken as an auto-reply.
		assertEquals(0, bounced("alice@example.com", "Undeliverable: Case 17", ""));
		assertEquals(2, bounced("alice@example.com", "Out of Office: Case 17", ""));
		assertEquals(0, bounced("alice@example.com", "Case 17", "I am out of office"));
	}

	@Test
	public void scrubCutsTheTextAtTheQuotedMessage() {
		TextScrubXB xb = new TextScrubXB();
		// The delimiter and everything after it are cut, while the newline before it stays; text
		// without a delimiter comes back unchanged.
		xb.setText("Fixed now.\n----- Original Message -----\nPrinter broken");
		xb.execute(context);
		assertEquals("Fixed now.\n", xb.getText());
		xb.setText("Fixed now.");
		xb.execute(context);
		assertEquals("Fixed now.", xb.getText());
		// another bean scrubs with the map it is given
		xb = new TextScrubXB();
		// Given its own map, the bean cuts at the signature pattern; this pattern begins with the
		// newline, so the newline goes too.
		xb.setRegExp(java.util.Collections.singletonMap("Signature", "\n-- "));
		xb.setText("Fixed now.\n-- \nBob");
		xb.execute(context);
		assertEquals("Fixed now.", xb.getText());
	}

	/**
	 * Searches the subject and text with Case (\d+) and returns the object id the bean settles on;
	 * an empty given id means none was known before.
	 */
	static String trackingId(String subject, String text, String given) {
		FindTrackingIdXB xb = new FindTrackingIdXB();
		xb.setRegExpr("Case (\\d+)");
		xb.setSubject(subject);
		xb.setText(text);
		xb.setObjectId(given);
		xb.execute(context);
		return xb.getObjectId();
	}

	@Test
	public void trackingIdComesFromTheSubjectBeforeTheTextAndMustMatchTheGivenOne() {
		// The subject wins over the text, and nothing found leaves the empty id; a subject id that
		// differs from a non-empty given one raises DIFF_TRACKING_ID_FOUND.
		assertEquals("17", trackingId("Re: Case 17", "about Case 18", ""));
		assertEquals("18", trackingId("Re: printer", "about Case 18", ""));
		assertEquals("", trackingId("Re: printer", "no number", ""));
		try {
			trackingId("Re: Case 17", "", "18");
			fail();
		} catch (CboError e) {
			assertTrue(e.getMessage().contains("DIFF_TRACKING_ID_FOUND"));
		}
	}

	@Test
	public void errorNameSplitsAFailedActionMessageWhoseErrorIsAClass() {
		ExtractErrorNameXB xb = new ExtractErrorNameXB();
		// The type in the first angle brackets becomes the action, the class after the second
		// bracket the error code, and the rest after the colon the message.
		xb.setErrorMessage("Invocation of method <execute> on object of type <a.CheckFormatXB> failed. "
			+ "Target exception message: <com.dalvatec.cbo.CboError: Bad format");
		xb.execute(context);
		assertEquals("a.CheckFormatXB", xb.getAction());
		assertEquals("com.dalvatec.cbo.CboError", xb.getErrorCode());
		assertEquals("Bad format", xb.getErrorMessage());
		// Text without the failed-invocation form gives a null code and is kept whole as the
		// message.
		xb.setErrorMessage("Connection refused");
		xb.execute(context);
		assertNull(xb.getErrorCode());
		assertEquals("Connection refused", xb.getErrorMessage());
		// The wording after failed differs here and the error names no class that exists; the bean
		// gives an empty code, not null, and keeps the whole text.
		String other = "Invocation of method <execute> on object of type <a.B> failed: <no.SuchError: Bad format";
		xb.setErrorMessage(other);
		xb.execute(context);
		assertEquals("", xb.getErrorCode());
		assertEquals(other, xb.getErrorMessage());
	}

	@Test
	public void replyGoesToTheReplyToElseTheSenderAndQuotesTheOriginal() {
		EmailMessage original = new EmailMessage();
		original.setFromAddress(EmailJobsTest.address("alice@example.com"));
		original.setToAddress(EmailJobsTest.address("support@localhost"));
		original.setText("Printer broken");
		CreateReplyEmailMessageXB xb = new CreateReplyEmailMessageXB();
		xb.setEmailMessage(original);
		xb.setText("Fixed");
		xb.setOriginalMessageDelimiter("--- original ---");
		xb.execute(context);
		EmailMessage reply = xb.getEmailMessage();
		// The reply is sent from the original's To address and to its sender; its text is the new
		// text, a blank line, the delimiter and the quoted original text.
		assertEquals("support@localhost", reply.getFromAddress()[0].getAddress());
		assertEquals("alice@example.com", reply.getToAddress()[0].getAddress());
		assertEquals("Fixed\n\n--- original ---\nPrinter broken", reply.getText());
		// With a reply-to address set, the reply goes there instead of to the sender.
		original.setReplyToAddress(EmailJobsTest.address("help@example.com"));
		xb = new CreateReplyEmailMessageXB();
		xb.setEmailMessage(original);
		xb.execute(context);
		assertEquals("help@example.com", xb.getEmailMessage().getToAddress()[0].getAddress());
	}

	/** The bean as it runs, but for the check of the values against the tables: the engine stand-in holds no schema. */
	static class FormatCheck extends CheckFormatXB {
		protected void checkIfOutputValid(BoContext boContext, Format format) {
		}
	}

	/**
	 * Every check reads conf/EmailFormat.xml for object case with free-form mail allowed, so
	 * unformatted text gets defaults rather than an error.
	 */
	static CheckFormatXB checkFormat(String text) {
		CheckFormatXB xb = new FormatCheck();
		xb.setFormatFileName("conf/EmailFormat.xml");
		xb.setObjectName("case");
		xb.setAllowFreeForm(Boolean.TRUE);
		xb.setText(text);
		xb.execute(context);
		return xb;
	}

	@Test
	public void formattedMailFillsTheFormatsVosAndFreeFormMailItsDefaults() {
		// Text before CASE_START is ignored; each KEYWORD: value line inside the block fills a
		// field of the case or contact vo, and the format's action is CreateCase.
		CheckFormatXB xb = checkFormat("Hello\nCASE_START\nCASE_SUMMARY: Slow printer\nSEVERITY: High\n"
			+ "CONTACT_LAST_NAME: Doe\nCONTACT_FIRST_NAME: John\nCASE_END\n");
		assertTrue(xb.getIsFormated());
		assertEquals("CreateCase", xb.getAction());
		CaseVo kase = (CaseVo) xb.getVoMap().get("case");
		assertEquals("Slow printer", kase.getTitle());
		assertEquals("High", kase.getSeverity());
		assertEquals("Doe", ((ContactVo) xb.getVoMap().get("contact")).getLastName());
		assertEquals("John", ((ContactVo) xb.getVoMap().get("contact")).getFirstName());
		// One vo each for the case and the contact; the format's defaults are kept apart in the
		// default vo map.
		assertEquals(2, xb.getVoList().length);
		assertEquals("Problem", ((CaseVo) xb.getDefaultVoMap().get("case")).getCaseType());
		// Free-form text gets a case vo filled only from the defaults, with severity Medium and
		// type Problem.
		xb = checkFormat("My printer is slow.");
		assertFalse(xb.getIsFormated());
		kase = (CaseVo) xb.getVoMap().get("case");
		assertEquals("Medium", kase.getSeverity());
		assertEquals("Problem", kase.getCaseType());
		try {
			// without the space after its colon the summary is no keyword, so no case is parsed
			checkFormat("CASE_START\nCONTACT_LAST_NAME: Doe\nCASE_SUMMARY:Slow printer\nCASE_END");
			fail();
		} catch (InvalidFormatError e) {
			assertTrue(e.getMessage().contains("EMAIL_FORMAT_INVALID"));
		}
	}

	@Test
	public void aSaveBeanJoinsTheContextOfItsCallerWhichCommitsElseCommitsItsOwn() {
		BoContext caller = context.getSession().createBoContext();
		// Created in the caller's context and initialized with a factory on it, so exec only adds
		// the new dialogue row there; the caller's updateAll then tries to store it and fails on
		// that row.
		DialogueCreateSB sb = (DialogueCreateSB) caller.createBean(DialogueCreateSB.class.getName());
		Cdo dialogue = new Cdo("dialogue");
		dialogue.setField("objid", "");
		sb.setDialogue(dialogue);
		sb.init(new BeanFactory(caller));
		sb.exec();
		try {
			caller.updateAll();
			fail();
		} catch (CboError e) {
			assertTrue(e.getMessage().contains("1 new row(s) of Dialogue"));
		}
		// With a factory on the session, the bean has no caller context and stores in its own
		// context, where the row cannot be stored.
		sb.init(new BeanFactory(caller.getSession()));
		try {
			sb.exec();
			fail();
		} catch (CboError e) {
			assertTrue(e.getMessage().contains("cannot be stored"));
		}
	}
}
