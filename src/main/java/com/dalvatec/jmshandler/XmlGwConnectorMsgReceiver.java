/*
 * Handles one JMS message per onMessage call for an XmlGwConnectorMsgProcessor, which creates a
 * new instance for every poll. A text body is offered to the preprocessors in order until one
 * returns a code that settles it. Unless a preprocessor answered or dropped it, the body then goes
 * to the XML engine, with optional XSLT names taken from the message properties. The request's
 * header values and user properties are gathered into one table, which becomes the header of any
 * response sent on the sender resource. Session form contexts are then released, and the gateway's
 * message count and the processor's last-processed time are updated.
 */
package com.dalvatec.jmshandler;

import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.igw.XmlGwConnector;
import com.dalvatec.sam.IClfyJmsReceiver;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xmlengine.KXngEngine;
import com.dalvatec.xmlmetadata.XmdBase;
import com.dalvatec.xmlmetadata.XmdSvcMgr;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.Message;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Receives the JMS messages of a resource, passes them through the
 * configured preprocessors and the XML engine and sends the response
 * on the configured sender.
 */
public class XmlGwConnectorMsgReceiver implements
        IClfyJmsReceiver {

    /**
     * Constructor specifying the resource to be scanned.
     *
     * @param name - resource name
     */
    public XmlGwConnectorMsgReceiver(
            XmlGwConnectorMsgProcessor msgProcessor,
            String name, IPreProcessor[] preProcessorClass,
            Session session, boolean validateEngine,
            String strPartnerId, String strXsltDir, String strSender) {
        m_msgProcessor = msgProcessor;
        m_strReceiverName = name;
        m_preProcessorClass = preProcessorClass;
        m_bValidateEng = validateEngine;
        m_strSenderName = strSender;
        m_strPartnerId = strPartnerId;
        m_strXsltDir = strXsltDir;
        m_cboSession = session;
    }
    /**
     * Appended after a newline to the debug log texts about JMS header values.
     */
    private String MSG_KEY = "msgs";

    /**
     * Is called for each received JMS message.
     * @params msg - The message properties, including the received JMS message
     * @params body - The message body
     */
    public void onMessage(Map msg, Object body) {
        String msgText = null;
        String msgId = null;
        String strResp = null;
        
        String reqXSLTFileName = "";
        String respXSLTFileName = "";
        String propName = null;
        Hashtable headerProps = null, msgProps = null;
        SAXBuilder builder = null;
        // One-element array through which a preprocessor hands back its output document; it is
        // read only when the result is 0 or 2.
        Document[] domOut = new Document[1];
        XMLOutputter outXml = null;
        // 2: send to the XML engine, 0: send response, 1: no processing, 3: no such service
        int nTransformRes = 2;
        Object propValue = null;
        Message jmsRecvdMsg = null;
        
        long lBegTime = 0, lEndTime = 0;

        try {
            lBegTime = System.currentTimeMillis();

            // The raw javax.jms.Message travels in the property map under "JMS_RECEIVED_MSG", and
            // every header read below comes from it.
            msgId = ((Message) msg.get("JMS_RECEIVED_MSG")).getJMSMessageID(); 
            // A copy of the whole property map, passed to each preprocessor and searched later for
            // the XSLT file names.
            msgProps = new Hashtable(msg);
           
            headerProps = new Hashtable();
            if (body instanceof String) {
                msgText = (String) body;
                String jmfCorrelationID = ((Message) msg.get("JMS_RECEIVED_MSG")).getJMSCorrelationID();
                String jmsType = ((Message) msg.get("JMS_RECEIVED_MSG")).getJMSType();
                Destination replyTo = ((Message) msg.get("JMS_RECEIVED_MSG")).getJMSReplyTo();
                // Without a correlation ID, the request's own message ID is used, so any response
                // still carries an ID that points back to the request.
                if (jmfCorrelationID != null) {
                    headerProps.put("JMSCorrelationID", jmfCorrelationID);
                     XmlGwConnector.logInfo(m_cboSession.getApp(),
                            "onMessage info:JMSCorrelationID " + jmfCorrelationID + "\n" + MSG_KEY,
                            SeverityLevel.DEBUG);
                } else {
                    headerProps.put("JMSCorrelationID", msgId); 
                     XmlGwConnector.logInfo(m_cboSession.getApp(),
                            "onMessage info:JMSCorrelationID " + jmfCorrelationID + "\n" + MSG_KEY,
                            SeverityLevel.DEBUG);
                }
               
                if (jmsType != null) {
                    headerProps.put("JMSType", jmsType);
                    
                    XmlGwConnector.logInfo(m_cboSession.getApp(), "onMessage info:JMSType " + jmsType + "\n" + MSG_KEY,
                    		SeverityLevel.DEBUG);
                }
                
                // The reply destination is placed in the response header as well.
                if (replyTo != null){
                    headerProps.put("JMSReplyTo", replyTo);
                    XmlGwConnector.logInfo(m_cboSession.getApp(), "onMessage info:JMSReplyTo " + replyTo.toString() + "\n" + MSG_KEY,
                    		SeverityLevel.DEBUG);
                }
                
              // get all the properties set on the incomming JMS message.
                jmsRecvdMsg = (Message) msg.get("JMS_RECEIVED_MSG");
		Enumeration jmsHdrProperties = jmsRecvdMsg.getPropertyNames();
				
		// Each user property is copied with the value returned by getObjectProperty, so the
		// response header carries the request's properties.
		while (jmsHdrProperties.hasMoreElements()) {
                       propName = (String) jmsHdrProperties.nextElement();
                       propValue = jmsRecvdMsg.getObjectProperty(propName);
                        // these are reserved keywords for the JMS API  - to avoid overwriting  
                    if (propName.compareToIgnoreCase("JMSXUserID") != 0 &&  
                           propName.compareToIgnoreCase("JMSXAppID") != 0 &&                              
                            propName.compareToIgnoreCase("JMSXDeliveryCount") != 0 ) {
                            headerProps.put(propName, propValue);
                        }                                      
                    }
                // Only a text body marks the message as read; the processor uses this flag to
                // count the message and to poll again without sleeping.
                m_bIsMsgRead = true;
             
                XmlGwConnector.logInfo(m_cboSession.getApp(),
                        "Message Received on " + m_strReceiverName
                        + ", with MsgId : " + msgId
                        + "\n The content of the message is :\n" + msgText,
                        SeverityLevel.DEBUG);
                
                // If some Preprocessing is requiired- based on the preprocessor
                // classes instantiated in XmlGwConnectorMsgProcessor - process the 
                // message.
                if (m_preProcessorClass != null
                        && m_preProcessorClass.length > 0) {
                    // Preprocessors run in configured order; a result of 0, 1 or 2 ends the chain,
                    // while any other code, or an exception, passes the message on to the next
                    // one.
                    for (int i = 0; i < m_preProcessorClass.length; i++) {
                        try {
                            XmdSvcMgr svcMgr = (XmdSvcMgr) XmdBase.createXmdSvcMgr(m_cboSession);

                            builder = new SAXBuilder();
                            // the message comes from outside, so external entities and DTDs are not loaded
                            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                            outXml = new XMLOutputter();

                             // Each preprocessor parses msgText afresh, and that is still the
                             // original text, because msgText changes only when the loop breaks.
                             Document domIn = builder.build(new InputSource(new StringReader(msgText)));
                             // The preprocessor gets the same msgProps and headerProps tables that
                             // the engine step and the sender use afterwards.
                             nTransformRes = m_preProcessorClass[i].transform(m_cboSession, svcMgr, domIn, msgProps, headerProps, domOut);
                            XmlGwConnector.logInfo(m_cboSession.getApp(),
                                    "MsgId : " + msgId
                                    + " Processed by Preprocessor : "
                                    + m_preProcessorClass[i].getClass().getName()
                                    + " with return value=" + nTransformRes,
                                    SeverityLevel.DEBUG);

                            if (nTransformRes == 2) {
                                // The preprocessor might have made changes to the document,
                                // So get the new document and continue
                                // processing by Engine
                                msgText = outXml.outputString(domOut[0]);
                                break;
                            } else if (nTransformRes == 0) {
                                // With 0, the output document itself is the response and the
                                // engine step is skipped.
                                strResp = outXml.outputString(domOut[0]);
                                break;
                            } else if (nTransformRes == 1) {
                                // With 1, nothing reaches the engine and strResp stays null, so no
                                // response is sent.
                                msgText = null;
                                break;
                            }// if
                        } catch (Exception e) {
                            String strErr = "Error: Exception from Preprocessor : " + m_preProcessorClass[i].getClass().getName();

                            XmlGwConnector.logError(m_cboSession.getApp(), strErr, e);
                        }// catch
                    }// for
                }// if
                // Form contexts from preprocessing are released before the engine runs; the
                // finally block releases them again afterwards.
                m_cboSession.releaseFormContexts_();

                // If the format of the message is XML,
                // and the preprocessor did not
                // cause a response to be sent,
                // send it to the XML engine
                try {
                    // nTransformRes holds the last preprocessor's result: 2 goes to the engine, 3
                    // is logged, and 0 or 1 skip this block.
                    if (nTransformRes == 2) {
                        KXngEngine xng = new KXngEngine(m_bValidateEng);

                        // The XSLT names come from the request's properties; an absent one stays
                        // an empty string.
                        if (msgProps.containsKey("XSLTReqFileName")) {
                            reqXSLTFileName = (String) msgProps.get("XSLTReqFileName");
                        }

                        if (msgProps.containsKey("XSLTRespFileName")) {
                            respXSLTFileName = (String) msgProps.get("XSLTRespFileName");
                        }

                        strResp = xng.processUsingDefPartnerId(m_cboSession, msgText, reqXSLTFileName, respXSLTFileName, m_strXsltDir, m_strPartnerId);

                        XmlGwConnector.logInfo(m_cboSession.getApp(),
                                "Response from the XML Engine for MsgId : "
                                + msgId + "\n" + strResp,
                                SeverityLevel.DEBUG);
                    } else if (nTransformRes == 3) {
                        String strErr = "Preprocessor Error : The request could not be recognized by any of the preprocessors configured : \n";
                        XmlGwConnector.logError(m_cboSession.getApp(), strErr, null);
                    }
                } catch (Exception e) {
                    String strErr = "Exception from the Xml Engine while processing the Message: " + msgId + "\n";
                    XmlGwConnector.logError(m_cboSession.getApp(), strErr, e);
                }

                // If the length of response is non-null, then send
                // it on the specified sender.
                // The response is either from the Integration Engine
                // or the preprocessor plugged in.
                try {
                    // A response is sent only when a sender is configured and a preprocessor or
                    // the engine produced text; the header table built above goes with it.
                    if (m_strSenderName.length() != 0 && strResp != null) {
                        ServerActionMgr.sendJmsMessage(m_cboSession,
                                m_strSenderName, headerProps, strResp);
                        XmlGwConnector.logInfo(m_cboSession.getApp(),
                                "Sending Xml response through " + m_strSenderName
                                + "for  MsgId : " + msgId,
                                SeverityLevel.DEBUG);
                    }// if
                } catch (Exception e) {
                    String strErr = "Error: Exception while sending message on : "
                            + m_strSenderName;
                    XmlGwConnector.logError(m_cboSession.getApp(), strErr, e);
                }// catch
            } else {
                // A non-text body is only logged, and m_bIsMsgRead stays false, so the processor
                // does not count it.
                String strErr = "Received a non text message on : " + m_strReceiverName;

                XmlGwConnector.logError(m_cboSession.getApp(), strErr, null);
            }

            lEndTime = System.currentTimeMillis();
            XmlGwConnector.logInfo(m_cboSession.getApp(),
                    "Total processing time in millisecs for msg id : "
                    + msgId + " = " + (lEndTime - lBegTime),
                    SeverityLevel.DEBUG);
        } catch (Exception e) {
            String strErr = "Error while receiving message on : "
                    + m_strReceiverName;
            XmlGwConnector.logError(m_cboSession.getApp(), strErr, e);
        }
        finally {
            // Runs even when processing failed, so every call ends with the form contexts
            // released.
            m_cboSession.releaseFormContexts_();
        }// finally

        // These updates follow the try for every call whose finally completes, including non-text
        // and failed messages.
        XmlGwConnector.incrementMsgsProcessed();
        m_msgProcessor.setLastMessageProcessedAt(Calendar.getInstance());
    }

    /**
     * Determine if a message was read in onMessage()
     * @return boolean - true if message was read, else false
     */
    boolean isMessageRead() {

        // True only after a text message arrived in this instance's onMessage.
        return m_bIsMsgRead;
    }
    /**
     * Starts false; because each poll builds a new receiver, it never carries over between polls.
     */
    private boolean m_bIsMsgRead = false;
    private boolean m_bValidateEng = false;
    private String m_strReceiverName = "";
    private String m_strSenderName = null;
    private String m_strPartnerId = null;
    private String m_strXsltDir = null;
    private Session m_cboSession;
    private IPreProcessor[] m_preProcessorClass;
    private XmlGwConnectorMsgProcessor m_msgProcessor = null;
}
