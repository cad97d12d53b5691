/*
 * Handles one poll's JMS message for KIGWMsgProcessor: onMessage copies the message and header
 * properties, offers the XML text to the preprocessors in order, runs KXngEngine unless a
 * preprocessor finished or rejected the message, and sends any response text to the reply resource
 * with the copied header properties. A new instance is made per poll and shares the processor's
 * session and preprocessor array; isMessageRead then reports whether a text message arrived.
 * Exceptions at each stage are written to the application trace log through processError.
 */
package com.dalvatec.jmshandler;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.IClfyJmsReceiver;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xmlengine.KXngEngine;
import com.dalvatec.xmlmetadata.XmdBase;
import com.dalvatec.xmlmetadata.XmdSvcMgr;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import javax.jms.Message;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

public class KIGWMsgReceiver implements IClfyJmsReceiver
{

	/**
	 * Only stores references; the session and the preprocessor array stay owned by the processor
	 * thread.
	 */
	public KIGWMsgReceiver(XmlIGWProcessor igwProc, String strReceiverName,
			IPreProcessor[] preProcessorClasses, Session cboSession,
			boolean bValidateEngine, String strPartnerId, String strXsltDir,
			String strSenderName)
	{
		m_IGWProc = igwProc;
		m_strReceiverName = strReceiverName;
		m_preProcessorClass = preProcessorClasses;
		m_bValidateEng = bValidateEngine;
		m_strSenderName = strSenderName;
		m_strPartnerId = strPartnerId;
		m_strXsltDir = strXsltDir;
		m_cboSession = cboSession;
	}

	/**
	 * The Message listener function which handles the incoming message and
	 * processed for the IGW engine
	 */
	public void onMessage(Map msg, Object body)
	{
		String msgText = null;
		String msgId = null;
		String strResp = null;
		String reqXSLTFileName = "";
		String respXSLTFileName = "";
		String propName = null;
		Hashtable headerProps = null;
		Hashtable msgProps = null;

		SAXBuilder builder = null;
		Document[] domOut = new Document[1];
		XMLOutputter outXml = null;
		int nTransformRes = IPreProcessor.CONTINUE;
		Object propValue = null;
		Message jmsRecvdMsg = null;
		try
		{

			// get the message's id
			msgId = ((Message) msg.get ("JMS_RECEIVED_MSG"))
					.getJMSMessageID ();
			// Only String bodies are processed; other bodies are just traced, and the message is
			// still counted at the end.
			if (body instanceof String)
			{
				// This copy of the delivery map is handed to the preprocessors and later supplies
				// the XSLT file names.
				msgProps = new Hashtable (msg); // Converting map to Hashtable
				msgText = (String) body;

				/**
				 * Retrieve the JMS properties and store it in a new hash table
				 */
				jmsRecvdMsg = (Message) msg
						.get ("JMS_RECEIVED_MSG");
				Enumeration jmsHdrProperties = jmsRecvdMsg
						.getPropertyNames ();
				headerProps = new Hashtable ();
				while (jmsHdrProperties.hasMoreElements ())
				{
					propName = (String) jmsHdrProperties.nextElement ();
					propValue = jmsRecvdMsg.getObjectProperty (propName);
					// Three JMSX properties are dropped, so neither the preprocessors nor the
					// reply see them.
					if ((propName.compareToIgnoreCase ("JMSXUserID") != 0)
							&& (propName.compareToIgnoreCase ("JMSXAppID") != 0)
							&& (propName
									.compareToIgnoreCase ("JMSXDeliveryCount") != 0))
						headerProps.put (propName, propValue);
				}

				m_IGWProc.traceMessage ("KIGWMsgReceiver", "onMessage",
						"info:Message Received from " + m_strReceiverName
								+ ": " + msgId + "\n", MSG_KEY);
				// Set before processing, so even a message that fails afterwards makes the
				// processor poll again without sleeping.
				m_bIsMsgRead = true;

				if ((m_preProcessorClass != null)
						&& (m_preProcessorClass.length > 0))
				{
					// REQUESTTYPE_UNKNOWN moves on to the next preprocessor; the first other
					// result ends the loop, e.g. if the first returns unknown and the second
					// CONTINUE, the third is never called.
					for (int i = 0; i < m_preProcessorClass.length; ++i)
					{

						try
						{
							/**
							 * Passing the input document to the transform
							 * method of supported PreProcessors inorder to
							 * precess the incoming request TODO: Need to
							 * optimize the instantiation of this object
							 */
							XmdSvcMgr svcMrg = (XmdSvcMgr) XmdBase
									.createXmdSvcMgr (m_cboSession);
							// The parser and document are rebuilt for each preprocessor, so each
							// one gets a fresh parse of the original text; external general and
							// parameter entities are switched off before parsing.
							builder = new SAXBuilder ();
							// do not resolve external entities of incoming messages
							builder.setFeature ("http://xml.org/sax/features/external-general-entities", false);
							builder.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
							outXml = new XMLOutputter ();

							Document domIn = builder
									.build (new InputSource (
											new StringReader (msgText)));
							nTransformRes = m_preProcessorClass[i]
									.transform (m_cboSession, svcMrg,
											domIn, msgProps, headerProps,
											domOut);
							if (nTransformRes == IPreProcessor.CONTINUE)
							{
								// CONTINUE replaces the text sent to the engine with the
								// preprocessor's output document.
								msgText = outXml.outputString (domOut[0]);
								break;

							}
							else if (nTransformRes == IPreProcessor.DONE_WITH_RESPONSE)
							{
								strResp = outXml.outputString (domOut[0]);
								break;
							}
							else if (nTransformRes == IPreProcessor.DONE_NO_RESPONSE)
							{
								// strResp stays null here, so no reply is sent.
								msgText = null;
								break;
							}
						}
						catch (Exception e)
						{
							String strErr = "Error: "
									+ "Exception during preprocessing : ";
							// The exception is only logged; the loop moves on and nTransformRes
							// keeps its previous value.
							processError (strErr, e);
						}
					}
				}

				/**
				 * process the msg thru Engine only if none of the
				 * preProcessor has finished it.
				 */
				try
				{
					// With no preprocessors nTransformRes is still its initial CONTINUE, so the
					// engine gets the raw message text.
					if (nTransformRes == IPreProcessor.CONTINUE)
					{
						KXngEngine xng = new KXngEngine (m_bValidateEng);
						// Request and response XSLT names come from message properties and stay
						// empty when absent.
						if (msgProps.containsKey ("XSLTReqFileName"))
							reqXSLTFileName = (String) msgProps
									.get ("XSLTReqFileName");
						if (msgProps.containsKey ("XSLTRespFileName"))
							respXSLTFileName = (String) msgProps
									.get ("XSLTRespFileName");
						// A rejected name throws here, before the engine call; the catch below
						// logs it and strResp stays null, so no reply goes out.
						checkXsltFileName (reqXSLTFileName);
						checkXsltFileName (respXSLTFileName);
						m_IGWProc.traceMessage ("KIGWMsgReceiver",
								"onMessage",
								"Sending Request to the Engine for MsgId : "
										+ msgId, MSG_KEY);
						strResp = xng.processUsingDefPartnerId (
								m_cboSession, msgText, reqXSLTFileName,
								respXSLTFileName, m_strXsltDir,
								m_strPartnerId);
						m_IGWProc.traceMessage ("KIGWMsgReceiver",
								"onMessage",
								"Request processed by the Engine for MsgId : "
										+ msgId, MSG_KEY);

						// Traced under the * key, separate from the per-message msgs entries.
						String strtraceMsg = "Request processed by the Engine for User : "
								+ m_cboSession.getItem ("user.login_name");
						strtraceMsg += ". Authorization for this session is "
								+ m_cboSession.isAuthorizationEnabled ();
						m_IGWProc.traceMessage ("KIGWMsgReceiver",
								"onMessage", strtraceMsg, "*");
					}
					else if (nTransformRes == IPreProcessor.REQUESTTYPE_UNKNOWN)
					{
						// Reached when every configured preprocessor answered REQUESTTYPE_UNKNOWN;
						// nothing is sent.
						String strErr = "Preprocessor Error : The request could not be recognized by any of the preprocessors configured : \n";
						processError (strErr, null);
					}
				}
				catch (Exception e)
				{
					String strErr = "error: "
							+ "Exception from the Engine while processing the Message: "
							+ msgId + "\n";
					processError (strErr, e);
				}

				/**
				 * For all the above cases, if the strResp != null, we send
				 * the response out on senderQueue given a handle to cbo and
				 * the sender queue name
				 */

				try
				{
					// A reply needs both a configured reply resource and a response from a
					// preprocessor or the engine.
					if ((m_strSenderName.length () != 0)
							&& (strResp != null))
					{
						// send the message
						ServerActionMgr.sendJmsMessage (m_cboSession,
								m_strSenderName, headerProps, strResp);
						String traceMsg = "Message Sent through "
								+ m_strSenderName
								+ " Original Msg ID : " + msgId + "\n";

						m_IGWProc.traceMessage ("KIGWMsgReceiver",
								"onMessage", traceMsg, MSG_KEY);
					}
				}
				catch (Exception e)
				{
					String strErr = "Error: "
							+ "Exception while sending message on : "
							+ m_strSenderName + "\n";
					processError (strErr, e);
				}
			}
			else
			{
				if (m_cboSession != null)
				{
					String strError = "XmlGateway Error: XML Gateway can not handle messages other than Text Messages";
					Application app = m_cboSession.getApp ();
					app.traceAlways_ (strError, false);
				}
				m_IGWProc.traceMessage ("KIGWMsgReceiver", "onMessage",
						"error:XML Gateway can not handle messages other than "
								+ "Text Messages.  Name:");
			}
		}
		catch (Exception e)
		{
			String strErr = "Error while processing message on "
					+ m_strReceiverName + ", MsgId:" + msgId + " : ";
			processError (strErr, e);
		}

		// Counted for every delivery, whatever the outcome, unless an Error escapes the handlers
		// above.
		m_IGWProc.incrementMsgsProcessed ();
	}

	/* Helper function to make sure an XSLT file name stays within the XSLT directory */
	private void checkXsltFileName(String name) throws IOException
	{
		// Empty or null names mean no XSLT file and pass unchecked.
		if (name == null || name.length () == 0)
			return;
		String dir = (m_strXsltDir == null || m_strXsltDir.length () == 0) ? "."
				: m_strXsltDir;
		File base = new File (dir).getCanonicalFile ();
		String basePath = base.getPath ();
		// The trailing separator keeps a sibling such as /x/xsltother from passing the prefix test
		// for /x/xslt; with that base, sub/r.xsl is accepted and ../a.xsl, resolving to /x/a.xsl,
		// is rejected.
		if (!basePath.endsWith (File.separator))
			basePath += File.separator;
		String target = new File (base, name).getCanonicalFile ().getPath ();
		// Absolute names are rejected even when they point inside the directory.
		if (new File (name).isAbsolute () || !target.startsWith (basePath))
		{
			throw new IllegalArgumentException (
					"XSLT file name is outside of the XSLT directory: " + name);
		}
	}

	/* Helper functin to log the error */
	private void processError(String strErr, Throwable t)
	{
		Exception er = null;
		String str2 = null;
		if (t != null)
		{
			// The cause's text and stack trace are appended when an exception is given.
			str2 = strErr + "\n" + t.toString ()
					+ CboError.getStackTraceAsString (t);
		}
		else
		{
			str2 = strErr;
		}

		// Errors go to the trace log only, not to the console
		if (m_cboSession != null)
		{
			Application app = m_cboSession.getApp ();
			app.traceAlways_ (str2, false);
		}
	}

	/* Getter for flag got message */
	boolean isMessageRead()
	{
		// Read by KIGWMsgProcessor right after the receive call to shorten its sleep.
		return m_bIsMsgRead;
	}

	/* flag for got message */
	private boolean m_bIsMsgRead = false;

	/* validate engine flag */
	private boolean m_bValidateEng = false;

	/* PRIVATE members */
	private String m_strReceiverName = "";
	/**
	 * An empty value means this resource sends no replies.
	 */
	private String m_strSenderName = null;
	private String m_strPartnerId = null;
	private String m_strXsltDir = null;

	private Session m_cboSession;

	private IPreProcessor[] m_preProcessorClass;

	/* members coming from the main thread */
	private XmlIGWProcessor m_IGWProc;

	/* The trace key used when logging messages */
	private String MSG_KEY = "msgs";

}
