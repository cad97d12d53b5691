/*
 * Receives JMS text messages, turns each into a reply through the XML engine, and sends that reply
 * to a configured queue or topic. The static block creates one shared Application, and init()
 * loads the static configuration nodes once for the class. Each bean then lazily builds its engine
 * and logged-in session on its first text message, using the XMLGateway entry whose
 * MDB_Logical_QueueName matches the message's destination, and reuses them for later messages. The
 * container calls setMessageDrivenContext and ejbCreate before onMessage, and ejbRemove logs out
 * and releases the session; onMessage catches every exception itself, so none reaches the
 * container.
 */
package com.dalvatec.igw;

import com.mellano.aif.AifInitializer;
import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xmlengine.KXngEngine;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 *
 * This is XML Gateway MDB.
 * Listens to JMS queue, performs the XML transformation CBO Object <--> XML message
 * and return the response to a Specified queue/topic
 */

public class XmlMsgProcessorMDB implements MessageDrivenBean, MessageListener
{
    /**
     * Writes to standard output; error paths call it together with m_App.trace.
     */
    private void
    log(String s)
    {

        System.out.println(s);
    }

    /**
     * MDB life cycle methods
     */
    public void
    ejbActivate()
    {
        //Not used
    }

    /**
     * MDB life cycle methods
     */
    public void
    ejbPassivate()
    {
        // Only the references are dropped here; with m_cboSession null, the next text message
        // repeats the configuration lookup and login.
        m_mdCtx = null;
        m_XmlEngine = null;
        m_cboSession = null;
    }

    /**
     * MDB life cycle methods
     */
    public void
    ejbCreate() throws CreateException
    {
        //Initialize the Gateway
        init();
    }

    /**
     * MDB life cycle methods
     */
    public void
    ejbRemove()
    {
        // Logs out and releases the session, then drops the engine.
        exit();
    }

    /**
     * MDB life cycle methods - set Message Driven Context
     */
    public void
    setMessageDrivenContext(MessageDrivenContext mdCtx)
    {
        m_mdCtx = mdCtx;
    }

    /**
     * MDB life cycle methods - called when a new message is available
     */
    public void
    onMessage(Message msg)
    {
        // Filled only when a sender resource is configured; it is the source of the XSLT file
        // names and the property set sent with the reply.
        Hashtable msgProps = new Hashtable();
        Hashtable msgPropTypes = new Hashtable();

        // Stays null when the engine throws, and a null response suppresses the reply further
        // down.
        String strResponse = null;
        try
        {
            // Non-text messages go to the else branch, where they are only traced.
            if (msg instanceof TextMessage)
            {
                //Retrieve the receive resource name for which the msg is sent...
                Destination receiveDest = msg.getJMSDestination();
                // This string form of the destination is what gets compared, ignoring case, with
                // each MDB_Logical_QueueName, so the configured value must match it.
                String receiveResource = receiveDest.toString();
                /**
                 * Create only one instance per session.
                 */

                if (m_cboSession == null)
                {
                    //Create engine instance;
                    if (m_XmlEngine == null)
                    {
                        m_XmlEngine = new KXngEngine();
                    }

                    if (m_cboSession == null)
                    {
                        // Returns null when no MDB=Y entry matches; the fields then keep their
                        // earlier values, which on a first message leaves m_MDB null, so the
                        // message is only traced.
                        IEnvConfig myResource = searchQueueConfig(cfgGateway, receiveResource);
                        if (myResource != null)
                        {
                            // Empty strings mean "not set": an empty cbo_username selects the
                            // gateway-wide default credentials, and an empty sender disables the
                            // reply.
                            m_CboUserName = myResource.readString("cbo_username", "");
                            m_CboPassword = myResource.readString("cbo_password", "");
                            m_SendResName = myResource.readString("sender", "");
                            m_XsltDir = myResource.readString("xslt_dir", "");
                            m_PartnerId = myResource.readString("partner_id", "");
                            m_Transformers = myResource.readString("transformers", "");
                            m_DefAssocName = myResource.readString("cbo_defassoc", "");
                            m_Validate = myResource.readString("validate", "N");
                            m_MDB = myResource.readString("MDB", "N");

                        }
                        // searchQueueConfig only returns entries with MDB=Y, so this branch is
                        // taken whenever a matching entry has been read.
                        if ((m_MDB != null) && (m_MDB.compareToIgnoreCase("Y") == 0))
                        {
                            Session session = m_App.createSession();
                            try
                            {
                            // Four login forms: credentials come from the entry or from the
                            // gateway defaults, and a non-empty cbo_defassoc switches from (0, "",
                            // "UNIV_ALL") to (1, name, "EAPPS"). For example, an empty user name
                            // with association "A1" logs in with the default credentials, 1, "A1",
                            // "EAPPS".
                            if (m_CboUserName.compareToIgnoreCase("") == 0)
                            {
                                if (m_DefAssocName.compareToIgnoreCase("") == 0)
                                {
                                    session.login(m_DefaultUserName, m_DefaultPassword, 0, "", 0, 0, "UNIV_ALL");
                                }
                                else
                                {
                                    session.login(m_DefaultUserName, m_DefaultPassword, 1, m_DefAssocName, 0, 0, "EAPPS");
                                }
                            }
                            else
                            {
                                if (m_DefAssocName.compareToIgnoreCase("") == 0)
                                {
                                    session.login(m_CboUserName, m_CboPassword, 0, "", 0, 0, "UNIV_ALL");
                                }
                                else
                                {
                                    session.login(m_CboUserName, m_CboPassword, 1, m_DefAssocName, 0, 0, "EAPPS");
                                }
                            }
                            }
                            catch (Exception e)
                            {
                                // The unused session is released, and the rethrown exception
                                // reaches the outer catch, which only logs it. m_cboSession stays
                                // null, so the next message re-reads the entry and logs in again.
                                session.release();
                                throw e;
                            }
                            // kept only once the login succeeded: a refused login is tried again with the next message
                            m_cboSession = session;
                            // Without AIF adoption, the sender is looked up under
                            // Resources/JMSQueue and then Resources/JMSTopic and prefixed with
                            // that kind. For example, "Out1" found under JMSQueue becomes
                            // "JMSQueue.Out1"; a name found in neither stays unprefixed.
                            if (m_App.isAifAdoption_() == false)
                            {
                                if (m_SendResName.compareToIgnoreCase("") != 0)
                                {
                                    IEnvConfig cfgqueues = null;
                                    IEnvConfig cfgtopics = null;
                                    if (cfgQueueService != null)
                                    {
                                        cfgqueues = cfgQueueService.readNode(m_SendResName);
                                    }
                                    // Topics are searched only when the queue lookup found
                                    // nothing, so a queue wins when both define the name.
                                    if (cfgqueues == null && cfgTopicService != null)
                                    {
                                        cfgtopics = cfgTopicService.readNode(m_SendResName);
                                    }
                                    if (cfgqueues != null)
                                    {
                                        m_SendResName = "JMSQueue." + m_SendResName;
                                    }
                                    else if (cfgtopics != null)
                                    {
                                        m_SendResName = "JMSTopic." + m_SendResName;
                                    }
                                }
                            }

                            else
                            {

                                //Get SendResName from ConfigNode
                                //Here m_SendResName is only Name of the actual AIF resource so we need actual JNDI name of the
                                //resource to create connection
                                // so we read AIF config the get name to pass to sendMessage
                                // sendMessge derifes two types(Queue - Topic) based on "Queue" & "Topic " key-words in the
                                //actual AIF Resource name.

                                if (m_SendResName.length() > 0)
                                {
                                    // With AIF adoption, the prefix comes from the AIF resource
                                    // node that declares this name.
                                    m_SendResName = getResourceName(m_SendResName);
                                }
                            }
                            m_App.trace("XmlGatewayMsgBean", "Receive resource name: " + receiveResource + " Send resource name:" + m_SendResName + "\n");

                        }
                        else
                        {
                            // No entry matched, so the session stays null and setup is tried again
                            // with the next message.
                            m_App.trace("XmlGatewayMsgBean", "XML Gateway Receive resource name: " + receiveResource + " not configured to receive MDB messages, Will not process this message. Keep MDB=Y and MDB_Logical_QueueName in corresponding XMLGateway resource tag" + "\n");
                        }
                    }
                }
                // Processing is gated by the same flag as setup, so a message on an unconfigured
                // destination gets no engine call.
                if ((m_MDB != null) && (m_MDB.compareToIgnoreCase("Y") == 0))
                {
                    if (m_cboSession != null)
                    {
                        // Binds the session to the thread running this delivery before the engine
                        // uses it.
                        m_cboSession.establishOnCurrentThread();
                    }

                    // Headers are read here so that they can be copied into the reply's
                    // properties.
                    String msgID = msg.getJMSMessageID();
  String jmsCorrelationID = msg.getJMSCorrelationID();
  String jmsType = msg.getJMSType();
  Destination replyTo = msg.getJMSReplyTo();

                    String msgText = ((TextMessage) msg).getText();

                    //Here we are making porperities to send them to the output queue,
       //The key can not be null, hence if OUT MQ_ID is null we are using input message id as properties key
       if (m_SendResName.compareToIgnoreCase("") != 0)
       {
    // A missing correlation ID falls back to the request's message ID, so a reply can always be
    // matched. For example, no correlation ID and message ID "ID:7" gives JMSCorrelationID "ID:7".
    if(jmsCorrelationID != null)
          msgProps.put("JMSCorrelationID", jmsCorrelationID);
       else
          msgProps.put("JMSCorrelationID", msgID);
    
    if(jmsType != null)
          msgProps.put("JMSType", jmsType);
    
    if(replyTo != null)
          msgProps.put("JMSReplyTo", replyTo);

          // Every message property is copied; one with the same name as an entry above replaces it
          // in the table.
          Enumeration propNames = msg.getPropertyNames();
          while (propNames.hasMoreElements())
          {
      String name = (String) propNames.nextElement();
      Object value = msg.getObjectProperty(name);
           msgProps.put(name, value);
   }

       }
                    // Both names come only from message properties, so they are null when the
                    // property is absent or no sender is configured; isWithinDir accepts null.
                    String strXSLTReqFileName = (String) msgProps.get("XSLTReqFileName");
                    String strXSLTRespFileName = (String) msgProps.get("XSLTRespFileName");
                    m_App.trace("XmlGatewayMsgBean", "Sending Request " + msgID + " to XMLEngine.");
                    try
                    {
                        m_App.trace("XmlGatewayMsgBeanEx", "RequestXML:   " + msgText);
                        // Both file names must resolve inside the XSLT directory; otherwise the
                        // thrown exception is caught below, logged, and no reply is sent.
                        if (!isWithinDir(m_XsltDir, strXSLTReqFileName) || !isWithinDir(m_XsltDir, strXSLTRespFileName))
                        {
                            throw new IllegalArgumentException("XSLT file name outside of the configured XSLT directory: " + m_XsltDir);
                        }
                        // The engine gets the bound session, the request XML, the optional XSLT
                        // names, the configured directory and the partner ID.
                        strResponse = m_XmlEngine.processUsingDefPartnerId(m_cboSession, msgText, strXSLTReqFileName, strXSLTRespFileName, m_XsltDir, m_PartnerId);
                        m_App.trace("XmlGatewayMsgBeanEx", "ResponseXML: " + strResponse);
                        m_App.trace("XmlGatewayMsgBeanEx", "ResponseXML: " + strResponse);
                        // A response starting with <FATAL_ERROR> is only traced through onError
                        // and is still sent as the reply below.
                        if (strResponse.startsWith("<FATAL_ERROR>"))
                        {
                            onError(msg, strResponse);
                        }

                    }
                    catch (Exception e)
                    {
                        String strErr = "Error - exception from the Engine while processing the Message: " + msgID + "\n" + CboError.getStackTraceAsString(e);
                        m_App.trace("XmlGatewayMsgBean", strErr);
                        log(strErr);
                    }
                    finally
                    {
                        // Form contexts are released after every engine call, whether it succeeded
                        // or not, and a failure here is ignored.
                        if (m_cboSession != null)
                        {
                            try
                            {
                                m_cboSession.releaseFormContexts_();
                            }
                            catch (Exception e)
                            {
                                ;/*say to no op. */
                            }
                        }
                    }
                    m_App.trace("XmlGatewayMsgBean", "Received Response for " + msgID + " from XMLEngine.");
                    try
                    {
                        // Send return message  to resName if configured...
                        if ((m_SendResName != null) && (m_SendResName.length() > 0))
                        {
                            // After an engine exception, strResponse stays null and no reply
                            // is sent.
                            if (strResponse != null)
                            {
                                // The reply carries the copied headers and properties, and goes to
                                // the prefixed resource name.
                                ServerActionMgr.sendJmsMessage(m_cboSession, m_SendResName, msgProps, strResponse);
                                m_App.trace("XmlGatewayMsgBean", "Response sent to resource" + m_SendResName + " from XMLEngine.");
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        String strErr = "Error while sending response: " + CboError.getStackTraceAsString(e);
                        log(strErr);
                        m_App.trace("XmlGatewayMsgBean", strErr);
                    }
                }
            }
            else
            {
                // A null message and a non-text message both get only a trace line.
                if (msg != null)
                {
                    m_App.trace("XmlGatewayMsgBean", "UnknownText Message - Message acknowledged without response. MessageID" + msg.getJMSMessageID());
                }
                else
                {
                    m_App.trace("XmlGatewayMsgBean", "UnknownText Message - Message acknowledged without response. Message null");
                }
            }
        }
        catch (Exception e)
        {
            // Catches failures from setup, login and reading JMS headers; each is logged and the
            // message is then left alone.
            log("onMessage Exception > " + CboError.getStackTraceAsString(e));
        }
    }

    /**
     * Perform all initializations
     */
    private synchronized void
    init()
    {
        // gather Resources from A&I
        if (cfgRoot == null)
        {
            // Synchronized and guarded by the static cfgRoot, so the shared configuration is read
            // once per class. If getEnvConfigNode returns null, cfgRoot stays null and the next
            // ejbCreate tries again.
            try
            {
                cfgRoot = m_App.getEnvConfigNode(null);
                if (cfgRoot != null)
                {
                    cfgResources = cfgRoot.readNode("Resources");
                    cfgGateway = cfgRoot.readNode("XMLGateway");
                    if (cfgGateway != null)
                    {
                        // Either service node may be null; onMessage checks both before reading a
                        // sender from them.
                        cfgTopicService = cfgResources.readNode("JMSTopic");
                        cfgQueueService = cfgResources.readNode("JMSQueue");

                        m_App.trace("XmlGatewayMsgBean", "init() - XMLGateway config read");


                    }
                    else
                    {
                        m_App.trace("XmlGatewayMsgBean", "init() - No XMLGateway config found");
                        log("No Gateway configuration found");
                    }
                }
            }
            catch (Exception e)
            {
                String strMsg = "init()-Exception while reading XML Gateway configuration >" + CboError.getStackTraceAsString(e);
                log(strMsg);
                m_App.trace("XmlGatewayMsgBean", strMsg);
            }
            if (cfgGateway != null)
            {
                // These defaults are used for logins when an entry has an empty cbo_username.
                m_DefaultUserName = cfgGateway.readString("cbo_def_username", "");
                m_DefaultPassword = cfgGateway.readString("cbo_def_psswd", "");
            }
        }
    }

    /**
     * Clean up , free resources
     */
    public void
    exit()
    {
        // Logout and release are tried separately, so release still runs after a failed logout;
        // clearing the field makes a second exit() a no-op.
        if (m_cboSession != null)
        {
            try
            {
                m_cboSession.logout();
            }
            catch (Exception e)
            {
                ;/* Swallow logging off exception */
            }
            try
            {
                m_cboSession.release();
            }
            catch (Exception e)
            {
                ;/* Swallow release exception */
            }
            m_cboSession = null;
        }
        m_XmlEngine = null;
    }

    /**
     * Tells whether a file name resolves to a path inside baseDir; a null name is accepted.
     */
    private static boolean isWithinDir(String baseDir, String fileName) throws IOException
    {
        if (fileName == null)
        {
            return true;
        }
        // A null baseDir becomes "", whose canonical file is the current working directory.
        File base = new File(baseDir == null ? "" : baseDir).getCanonicalFile();
        File target = new File(fileName);
        if (!target.isAbsolute())
        {
            // Relative names are resolved against the base, and absolute names are checked as they
            // are.
            target = new File(base, fileName);
        }
        String basePath = base.getPath();
        // Canonicalising resolves ".." and links. For example, base /x/xslt and "../etc/a.xsl"
        // give /x/etc/a.xsl, which fails the check.
        String targetPath = target.getCanonicalFile().getPath();
        // The trailing separator keeps a sibling such as /x/xslt2 from passing as being under
        // /x/xslt.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Walks the gateway entries in enumeration order and returns the first with MDB=Y whose
     * MDB_Logical_QueueName equals the destination, ignoring case, or null if none matches.
     */
    private IEnvConfig searchQueueConfig(IEnvConfig cfg, String resourceName)
    {
        Enumeration enums = cfg.enumChildren();
        if (enums != null)
        {
            while (enums.hasMoreElements())
            {
                String value = enums.nextElement().toString() ;
                IEnvConfig myResource =   cfg.readNode(value);
                if(myResource!=null)
                {
                    String MDB = myResource.readString("MDB", "N");
                    String MDB_Logical_QueueName = myResource.readString("MDB_Logical_QueueName", "");
                    if (MDB.compareToIgnoreCase("Y") == 0)
                    {
                        if ((resourceName.compareToIgnoreCase(MDB_Logical_QueueName) == 0))
                        {
                            return myResource;
                        }

                    }

                }
            }
        }
        return null;
    }

    /**
     * Traces the request and the error response.
     */
    public void
    onError(Message reqMsg, String responseXML)
    {
        // Only called for TextMessage requests, so the cast holds; a failure reading the text is
        // logged.
        try
        {
            String msgText = ((TextMessage) reqMsg).getText();
            m_App.trace("XmlGatewayMsgBean", "OnError RequestXML:   " + msgText);
            m_App.trace("XmlGatewayMsgBean", "ResponseXML: " + responseXML);
        }
        catch (JMSException e)
        {
            log("onMessage/onError Exception > " + CboError.getStackTraceAsString(e));
        }
    }

    /*
     * return Import/Export Queue/Topic resource name from AIF configuration.
     */

    private String getResourceName(String resName)
    {
        // Scans the AIF Resources children named JmsTopic or JmsQueue (ignoring case) for one
        // whose Name equals resName exactly, and returns that node's name, a dot and resName. For
        // example, a JmsQueue node with Name "Out1" gives "JmsQueue.Out1"; without a match,
        // resName comes back unchanged.
        CNode aifNode = AifInitializer.getConfigNode();
        try
        {
            CNode resources = aifNode.getChildNode("Resources");
            if (resources != null)
            {
                List childList = resources.getChildren();
                for (int i = 0; i < childList.size(); i++)
                {
                    CNode node = (CNode) childList.get(i);
                    if (node != null)
                    {
                        String myName = node.getName();
                        if ((myName != null) && ((myName.compareToIgnoreCase("JmsTopic") == 0) || (myName.compareToIgnoreCase("JmsQueue") == 0)))
                        {
                            String name = node.getString("Name", "");
                            if (name.compareTo(resName) == 0)
                            {
                                return myName + "." + resName;
                            }
                        }
                    }
                }
            }
            return resName;

        }
        catch (ConfigException e)
        {
            //Fall back to the given resource name
            return resName;
        }
    }

    private final static boolean VERBOSE = true;
    private MessageDrivenContext m_mdCtx = null;
    /**
     * Created once by the static block and shared by every bean instance.
     */
    private static Application m_App = null;
    private KXngEngine m_XmlEngine = null;
    /**
     * Non-null only after a successful login; its presence marks this instance's setup as done.
     */
    private Session m_cboSession = null;
    private String m_CboUserName = null;
    private String m_CboPassword = null;
    /**
     * Read from the entry, then rewritten with its JMSQueue./JMSTopic. prefix once the session
     * exists.
     */
    private String m_SendResName = null;
    private String m_XsltDir = null;
    private String m_PartnerId = null;
    private String m_Transformers = null;
    private String m_DefAssocName = null;
    private String m_Validate = null;
    private String m_MDB = null;
    /**
     * Static gateway-wide settings are written only by init() and shared by all instances.
     */
    private static String m_DefaultUserName = null;
    private static String m_DefaultPassword = null;
    private static IEnvConfig cfgResources = null;
    private static IEnvConfig cfgGateway = null;
    /**
     * Also marks whether init() has already read the configuration.
     */
    private static IEnvConfig cfgRoot = null;
    private static IEnvConfig cfgTopicService = null;
    private static IEnvConfig cfgQueueService = null;

    /**
     * Runs once when the class loads, before any bean instance exists, so init() can already use
     * m_App.
     */
    static
    {
        m_App = new Application();
        m_App.initialize();
        m_App.trace("XmlGateWayMsgBean", "XmlGatewayMsgBean initialized");
    }
}
