package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.common.EmailConst;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.email.common.EmailVOFactory;
import com.dalvatec.email.vo.EmailAddress;
import com.dalvatec.email.vo.EmailMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a generic outbound email dispatcher.
 * 
 * <P> This class provides a flexible dispatching process for producing and
 * sending outbound emails. Clients can add or change the logic of this class
 * by overriding default implementations of this class's interceptor methods.
 * 
 * <P> The following diagram illustrates the generic dispatcher processing
 * logic.<BR>
 * 
 * <PRE>
 * RESOURCE NAME BODY TEXT ----> PARSE BODY TEXT TO MAP
 * FOCUS INFORMATION OBJTYPE + OBJID --> INSERT INTO MAP
 * 
 * =======================================================================
 * ----> RETRIEVE DATA
 *       -----------------
 *       | PRE RETRIEVE  | ----------
 *       -----------------           |
 *                                   |
 *       -----------------<-----------                 
 *       | RETRIVE       |                      
 *       ----------------- ---------             
 *                                   |
 *       -----------------<-----------                 
 *       | POST RETRIVE  |                      
 *       -----------------                      
 *                                              
 * =======================================================================
 * 
 * IF TEMPLATE PROCESSING IS NEEDED
 * 
 * ----> PROCESS TEMPLATE_i
 *       -----------------
 *       | PRE PROCESS   | ----------
 *       -----------------           |
 *                                   |
 *       -----------------<-----------                 
 *       | PROCESS       |                      
 *       ----------------- ---------             
 *                                   |
 *       -----------------<-----------                 
 *       | POST PROCESS  |                      
 *       -----------------                      
 *                                              
 * =======================================================================
 * 
 * ----> SEND OUTBOUND EMAIL
 *       -----------------
 *       | PRE SEND      |   
 *       -----------------           
 *                     ----------       
 *       -----------------<-----------                 
 *       | SEND          |                      
 *       ----------------- ---------             
 *                                   |
 *       -----------------<-----------                 
 *       | POST SEND     |                      
 *       -----------------                      
 * 
 * =======================================================================
 * 
 * ----> UPDATE TABLE STATUS
 *          may use variable MAIL_STATUS (==MailStatus==)
 *       -----------------
 *       | PRE UPDATE    | ----------
 *       -----------------           |
 *                                   |
 *       -----------------<-----------                 
 *       | UPDATE        |                      
 *       ----------------- ---------             
 *                                   |
 *       -----------------<-----------                 
 *       | POST UPDATE   |                      
 *       -----------------                      
 * 
 * =======================================================================
 * 
 * OVERALL ERROR HANDLING MECHANISM
 *       -----------------
 *       | ERROR OCCURS  |
 *       -----------------
 *         |           |
 *   No Email           The email notifying error
 *   Specified          is produced and sent out
 *                      to "NotifyAddress" when
 *                      "ErrorNotification" is set
 *                      for the resource
 * =======================================================================
 * 
 * </PRE>
 *
 */

public abstract class OutboundEmailDispatcherXBBase 
extends EmailRuleMgrXBBase{

    /**
     * This tag name defines tags sam administrator desires to use.
     */
    public static final String TAG_CLARIFY_ENV  = "ClarifyEnv";

    /**
     * This tag name for ESM configuration file section ("ClarifyEnv")
     */
    public static final String TAG_RESOURCES = "Resources";

    /**
     * This tag name for ESM configuration file section ("ClarifyEnv")
     */
    public static final String TAG_OUTBOUND_EMAIL_RES = "OutboundEmail";

    /**
     * This tag name for ESM configuration file section ("ClarifyEnv")
     */
    public static final String TMPL_FILE_NAME = "TemplateFileName";

    /**
     * This tag name for ESM configuration file section ("ClarifyEnv")
     */
    public static final String TEXT_CON_TYPE = "TextContentType";

    /**
     * This tag name for ESM configuration file section ("ClarifyEnv")
     */
    public static final String ERR_NOTIFY_SER = "ErrorNotification";    

    /**
     * This tag name for ESM configuration file section ("ClarifyEnv")
     */
    public static final String NOTIFY_ACCT_NAME = "NotifyName";; 

    /**
     * This tag name for ESM configuration file section ("ClarifyEnv")
     */
    public static final String NOTIFY_ACCT_ADDRESS = "NotifyAddress";

    public static final String TMPL_VALUE_MAP = "ValueMap";
    public static final String ACTION = "Action";
    public static final String ERROR_ACTION = "ErrorAction";
    public static final String MAIL_STATUS ="MailStatus";

    // common qualifier 
    public static final String QUAL_PROCESS_TEMPL 
                                      = ProcessEmailTemplateXB.class.getName();
    public static final String QUAL_SEND_EMAIL
                                      = SendEmailXB.class.getName(); 


    // keep variable different values that maybe set by underline processes
    // such as data retrieving 
    protected HashMap m_InputMap = new HashMap();
    protected HashMap m_OutputMap = new HashMap();

    // SAM resource name
    // may set by end user at javascript side
    // SAM resource node
    public static final String SAM_RES_NAME = "ResourceName";
    protected String   m_strSAMResourceName; 

    // action specified
    public static final String DEF_ERR_ACTION_VAL = "Error";
    protected String   m_strAction;

    // get from environment
    protected String   m_strTemplateFileName;
    // error notification
    protected String   m_strSAMErrorNotifyResName;
    // notify account
    protected String   m_strNotifyName;
    protected String   m_strNotifyAddress;
    // text content type
    protected int      m_nTextContentType;

    /**
     * Constructor with no parameters.
     */
    public OutboundEmailDispatcherXBBase(){
        super();
    }

    /**
     * Default implementation of executeImpl.
     *
     * @param boContext one BoContext.
     */
    @Override
    protected void executeImpl(BoContext boContext){
        String strMethodName = "OutboundEmailDispatcherXBBase:executeImpl";
        init(boContext.getSession());
        try {
            // initialize input map
            initInputMap(boContext);
            // retrieve data
            retrieveData_i(boContext);

            // process template if necessary
            processTemplate_i(boContext);

            // send email out
            sendEmail_i(boContext);

            // update table
            updateStatus_i(boContext);

        } catch(CboError ex){
            trace(ex);
            try {
                sendErrorMail(boContext, ex);
            } catch(Throwable t){
                trace(t);
            }
        } catch(Throwable t){
            trace(t);
            try {
                sendErrorMail(boContext, t);
            } catch(Throwable e){
                trace(e);
            }
        }

    }

    /**
     * Initialize input map
     * parse body text and store into input map
     * keep focus information
     *
     * @param boContext, one BoContext
     */
    private void initInputMap(BoContext boContext){
        String strMethodName = "OutboundEmailDispatcherXBBase:initInputMap";
        Session session = boContext.getSession();
        
        // initialize input map
        m_InputMap.put("FocusType", m_strFocusObjType);
        m_InputMap.put("ObjId", m_strFocusObjId);

        // parse body
        Map Values = parseBody(boContext);

        // retrieve SAM resource name
        m_strSAMResourceName = (String)Values.get(SAM_RES_NAME);
        if(!isValidString(m_strSAMResourceName)){
            throw new CboError(session, strMethodName,
                "EMAIL_NO_INP_SAM_RES",
                new String[] {});
        }
        m_strSAMResourceName = m_strSAMResourceName.trim();

        // read environment values into memory
        retrieveEnvValues(session, m_strSAMResourceName);

        // action if it specified
        m_strAction = (String)Values.get(ACTION);

        // merge parsed values
        m_InputMap.putAll(Values);

    }

    /**
     * Read the configuration values of the given SAM resource into memory.
     *
     * @param session, a valid clarify session.
     * @param strResName, SAM resource name.
     */
    private void retrieveEnvValues(Session session, String strResName){
        String strMethod = "OutboundEmailDispatcherXBBase:retrieveEnvValues";
        Application application = session.getApp();
        // read from environment
        StringBuffer strConfig = new StringBuffer();
        strConfig.append(TAG_CLARIFY_ENV)
                 .append("/").append(TAG_RESOURCES)
                 .append("/").append(strResName.replace('.','/'));
        IEnvConfig iConfig = application.getEnvConfigNode(strConfig.toString());
        if(null == iConfig){
            throw new CboError(session, strMethod,
                "EMAIL_SAM_RES_NO_EXIST",
                new String[] { strConfig.toString() });
        }

        // template file name
        m_strTemplateFileName = iConfig.readString(TMPL_FILE_NAME, "");
        m_strTemplateFileName = m_strTemplateFileName.trim();

        // error notification
        m_strSAMErrorNotifyResName = iConfig.readString(ERR_NOTIFY_SER, "");
        if(isValidString(m_strSAMErrorNotifyResName)){
            m_strSAMErrorNotifyResName = m_strSAMErrorNotifyResName.trim();
            // get notification email address
            m_strNotifyAddress = iConfig.readString(NOTIFY_ACCT_ADDRESS, "");
            if(!isValidString(m_strNotifyAddress)){
                throw new CboError(session, strMethod, 
                    "EMAIL_NOTIFY_ADD_NO_EXIST",
                    new String[] {strConfig.toString(), NOTIFY_ACCT_ADDRESS});
            }
            // consistent with above
            m_strNotifyAddress = m_strNotifyAddress.trim();
            m_strNotifyName = iConfig.readString(NOTIFY_ACCT_NAME, "");
        }

        // text content type
        m_nTextContentType = iConfig.readInt(TEXT_CON_TYPE, 0);
    }

    /**
     * Retrieve data.
     * 
     * retrieveData_i() invokes interceptor functions:
     *
     * preRetrieveData, retrieveData, postRetrieveData
     *
     * @param boContext, one boContext.
     */
    private void retrieveData_i(BoContext boContext){
        //
        // =============================================
        // RETRIEVE DATA    
        // =============================================
        //
        preRetrieveData(boContext, m_InputMap);

        traceMap(m_InputMap, "BEFORE RETRIEVEING DATA");

        m_OutputMap.clear(); // make sure empty before use

        retrieveData(boContext, m_InputMap, m_OutputMap);

        postRetrieveData(boContext, m_OutputMap);

        traceMap(m_OutputMap, "AFTER RETRIEVING DATA");

        m_InputMap.putAll(m_OutputMap);
    }

    /**
     * Process Template.
     * <PRE>
     *
     * PreProcessTemplate, processTemplate, postProcessTemplate.
     * </PRE>
     *
     *
     * @param boContext, one boContext.
     */
    private void processTemplate_i(BoContext boContext){
        if(!isValidString(m_strTemplateFileName)){
            return;
        }
        // special handling for email message
        EmailMessage Message = getEmailMessage(m_InputMap);

        String strText = "";
        String strSubject = "";
        String strCharset = EmailConst.DEF_MIME_CHAR_SET;
        if(null != Message){
            strText = Message.getText();
            strSubject = Message.getSubject();
            strCharset = Message.getCharset();
        }
        // ----
        // this value may already set up from retrieve data
        // but setting some defaults also helps
        // ----
        HashMap valueMap = new HashMap();
        valueMap.putAll(m_InputMap);
        // add necessary values
        if(!valueMap.containsKey("ObjId")){
            valueMap.put("ObjId", m_strFocusObjId);
        }
        // set action and template name
        m_InputMap.put(TMPL_VALUE_MAP, valueMap);
        m_InputMap.put("Text", strText);
        m_InputMap.put("Subject", strSubject);
        m_InputMap.put("Charset", strCharset);
        m_InputMap.put(TMPL_FILE_NAME, m_strTemplateFileName);
        m_InputMap.put(ACTION, m_strAction);

        preProcessTemplate(boContext, m_InputMap);
        traceMap(m_InputMap, "BEFORE PROCESSING TEMPLATE");

        m_OutputMap.clear(); // make sure empty before use

        processTemplate(boContext, m_InputMap, m_OutputMap);

        if(null != Message && !m_OutputMap.isEmpty()){
            strText = (String)m_OutputMap.get("Text");
            strSubject = (String)m_OutputMap.get("Subject");
            String strHtmlText = (String)m_OutputMap.get("HtmlText");
            Message.setText(strText);
            Message.setHtmlText(strHtmlText);
            // subject set too
            Message.setSubject(strSubject);
        }
        postProcessTemplate(boContext, m_OutputMap);

        traceMap(m_OutputMap, "AFTER PROCESSING TEMPLATE");

        // put together
        m_InputMap.putAll(m_OutputMap);
    }

    /**
     * Send Email by self qualifier function.
     *
     * <PRE>
     * preSendEmail, sendEmail, postSendEmail.
     * </PRE>
     *
     * @param boContext, one valid Clarify boContext.
     */
    private void sendEmail_i(BoContext boContext){
        // tricky here, put resource name also into this map for sending
        // email vo factory
        m_InputMap.put(SAM_RES_NAME,m_strSAMResourceName);

        // special handling email message
        EmailMessage Message = getEmailMessage(m_InputMap);
        if(null != Message){
            Message.setTextContentType(m_nTextContentType);
        }

        preSendEmail(boContext, m_InputMap);
        traceMap(m_InputMap, "BEFORE SENDING MAIL");

        m_OutputMap.clear(); // make sure empty before use

        sendEmail(boContext, m_InputMap, m_OutputMap);

        postSendEmail(boContext, m_OutputMap);
        traceMap(m_OutputMap, "AFTER SENDING MAIL");

        // put together
        m_InputMap.putAll(m_OutputMap);
    }

    /**
     * Keep status.
     * <PRE>
     * preUpdateStatus, updateStatus, postUpdateStatus.
     * </PRE>
     *
     * @param boContext, one valid ELM boContext.
     */
    private void updateStatus_i(BoContext boContext){
        // default mail status when none was set earlier;
        // may be changed in preUpdateStatus or updateStatus
        if(!m_InputMap.containsKey(MAIL_STATUS)){
            m_InputMap.put(MAIL_STATUS, new Integer(2));
        }
        preUpdateStatus(boContext, m_InputMap);
        traceMap(m_InputMap, "BEFORE UPDATING STATUS");

        m_OutputMap.clear(); // make sure empty before use

        updateStatus(boContext, m_InputMap, m_OutputMap);

        postUpdateStatus(boContext, m_OutputMap);
        traceMap(m_OutputMap, "AFTER UPDATING STATUS");

        // put together
        m_InputMap.putAll(m_OutputMap);

    }

    /**
     * Retrieve Data to construct email content.
     * It is a interceptor calling.
     *
     * @param boContext, one valid Clarify boContext.
     * @param inputMap, input arguments required by this qualifier.
     * @param outputMap, output arguments provided by this qualifier.
     *
     */
    protected abstract void  retrieveData
                (BoContext boContext, HashMap inputMap, HashMap outputMap);

    /**
     * Interceptor before retrieveData.
     *
     * @param boContext, one valid Clarify boContext.
     * @param inputMap, input arguments required by retrieveData.
     */
    protected void preRetrieveData(BoContext boContext, HashMap inputMap){

    }

    /**
     * Interceptor after retrieveData.
     *
     * @param boContext, one valid Clarify boContext.
     * @param outputMap, output arguments provided by retrieveData.
     */
    protected void postRetrieveData(BoContext boContext, HashMap outputMap){

    }

    /**
     * Parse template content and add data into email content.
     * It is actually a intercetor candidate.
     *
     * @param boContext, one valid Clarify boContext.
     * @param inputMap, input arguments required by this qualifier.
     * @param outputMap, output arguments providied by this qualifier.
     */
    protected void processTemplate
         (BoContext boContext, HashMap inputMap, HashMap outputMap){
        // process template only when an action is given
        String strAction = (String)inputMap.get(ACTION);
        if(null != strAction && strAction.length() > 0){
            invokeXBean(boContext, QUAL_PROCESS_TEMPL,
                inputMap, outputMap);
        }
    }

    /**
     * Interceptor before processTemplate.
     *
     * @param boContext, one vailid Clarify boContext.
     * @param inputMap, input arguments required by processTemplate.
     */
    protected void preProcessTemplate(BoContext boContext, HashMap inputMap){

    }

    /**
     * Interceptor after processTemplate.
     *
     * @param boContext, one vailid Clarify boContext.
     * @param outputMap, output arguments required by processTemplate.
     *
     */
    protected void postProcessTemplate(BoContext boContext, HashMap outputMap){

    }

    /**
     * Send Email out.
     * It is a interceptor calling.
     *
     * @param boContext, one vailid Clarify boContext.
     * @param inputMap, input arguments required by sendEmail.
     * @param outputMap, output arguments required by sendEmail.
     */
    protected void sendEmail
           (BoContext boContext, HashMap inputMap, HashMap outputMap){
        invokeXBean(boContext,QUAL_SEND_EMAIL, inputMap, outputMap);
    }

    /**
     * Interceptor before sendEmail.
     *
     * @param boContext, one valid Clarify boContext.
     * @param inputMap, input arguments required by sendEmail.
     */
    protected void preSendEmail(BoContext boContext, HashMap inputMap){

    }

    /**
     * Interceptor after sendEmail.
     *
     * @param boContext, one valid Clarify boContext.
     * @param outputMap, output arguments provided by sendEmail.
     */
    protected void postSendEmail(BoContext boContext, HashMap outputMap){

    }

    /**
     * Update table after mail sent by map coming along.
     * It also is a interceptor calling.
     *
     * @param boContext, one valid Clarify boContext.
     * @param inputMap, input arguments required by updateStatus.
     * @param outputMap, output arguments provided by updateStatus.
     *
     */
    protected abstract void updateStatus
        (BoContext boContext, HashMap inputMap, HashMap outputMap);

    /**
     * Interceptor before updateStatus.
     * @param inputMap, input arguments required by updateStatus.
     * @param boContext, one valid Clarify boContext.
     *
     */
    protected void preUpdateStatus(BoContext boContext, HashMap inputMap){

    }

    /**
     * Interceptor after updateStatus.
     *
     * @param boContext, one valid Clarify boContext.
     * @param outputMap, output arguments provided by updateStatus.
     */
    protected void postUpdateStatus(BoContext boContext, HashMap outputMap){

    }

    /**
     * Send Error Mail.
     * Regular two parameters:
     *   1) BoContext
     *   2) Throwable
     *
     * @param boContext, one valid Clarify boContext.
     * @param t, the error to report.
     */
    private void sendErrorMail(BoContext boContext, Throwable t){
        // generate subject, body text, etc
        Session session = boContext.getSession();
        StringBuffer strErrMessage = new StringBuffer();
        String strOrgSubject = "";
        String strOrgMessage = "";
        if(m_InputMap.containsKey("Subject")){
            strOrgSubject = (String)m_InputMap.get("Subject");
        }
        // subject
        strErrMessage.append(session.formatMessage("EMAIL_SUBJECT",
            new String[]{ "" }))
            .append("\n").append(strOrgSubject)
            .append("\n").append("\n");
        if(m_InputMap.containsKey("Text")){
            strOrgMessage = (String)m_InputMap.get("Text");
        }
        // text
        strErrMessage.append(session.formatMessage("EMAIL_TEXT",
            new String[]{ "" }))
            .append("\n").append(strOrgMessage)
            .append("\n").append("\n");
        strErrMessage.append(session.formatMessage("EMAIL_ERR_MSG",
            new String[]{ "" }))
            .append("\n").append(t.getMessage())
            .append("\n").append("\n");
        strErrMessage.append(session.formatMessage("EMAIL_ERR_DET_MSG",
            new String[]{ "" }));
        // dump detail message
        StringBuffer strDetailMsg = new StringBuffer("\n");
        // It uses CboError mechanism
        if(t instanceof CboError){
            CboError cboError = (CboError)t;
            strDetailMsg.append(cboError.getCompleteInfo());
        } else {
            strDetailMsg.append(CboError.getStackTraceAsString(t));
        }
        strErrMessage.append(strDetailMsg.toString());
        // generate subject
        String strErrSubject = session.formatMessage("EMAIL_ERR_SUBJECT",
            new String[]{ strOrgSubject });
        // call worker function
        sendErrorMail(boContext, strErrSubject, strErrMessage.toString());
    }

    /**
     * Worker function for produce message contianer istance and send it.
     * The subject and text are passed to the error template processing;
     * the result is then passed to the sending mail function.
     *
     * <PRE>
     * 
     * If template processing fails, the given subject and text are used
     * as they are, with a default HTML text built from the text.
     * Errors are traced and not thrown.
     *
     * </PRE>
     * @param boContext, one valid Clarify boContext
     * @param strSubject, message's subject
     * @param strText, message's body
     *
     */
    protected void sendErrorMail(BoContext boContext, 
                      String strSubject, String strText){      
        try {

        String strMethodName = "OutboundEmailDispatcherXBBase:sendErrorMail";


        if(null == m_strSAMErrorNotifyResName || null == m_strNotifyAddress){
            return;
        }

        if(!isValidString(strSubject) || !isValidString(strText)){
            throw new CboError(boContext.getSession(), strMethodName,
                "EMAIL_NO_SUBJECT_MSG",
                new String[] {});
        }
        HashMap map = null;
        try {
            map = processErrorTemplate(boContext, strSubject, strText);
        } catch(Throwable t){
            // fall back to default content
            map = new HashMap();
            map.put("Subject", strSubject);
            map.put("Text", strText);
            // set strHtmlText by produce a default one string
            map.put("HtmlText",
                EmailUtils.getDefaultHtmlText(EmailUtils.toHtmlString(strText)));
        }
        // call standard function
        sendErrorMail(boContext, 
             (String)map.get("Subject"),
             (String)map.get("Text"),
             (String)map.get("HtmlText"));
        } catch(Throwable t){
            trace(t);
        }
    }

    /**
     * Worker function for produce error message container and send it.
     * It is used together with the default implementation of 
     * method "processErrorTemplate".
     * 
     * @param boContext, one valid Clarify boContext
     * @param strSubject, message's subject
     * @param strText, message's body
     * @param strHtmlText, message's html text if possible
     *
     */
    protected void sendErrorMail(BoContext boContext, 
                                 String strSubject,
                                 String strText, 
                                 String strHtmlText){

        if(null == m_strSAMErrorNotifyResName || null == m_strNotifyAddress){
            return;
        }
        // generate one email message
        EmailMessage ErrMessage 
                     = EmailVOFactory.createEmailMessage(boContext);
        // set values produced by the template
        ErrMessage.setSubject(strSubject);
        ErrMessage.setText(strText);
        ErrMessage.setHtmlText(strHtmlText);

        // regular information
        // if from was given originial , use original
        String strCharset = EmailConst.DEF_MIME_CHAR_SET;
        int nContentType = 0;
        EmailAddress ToAddress = 
            EmailVOFactory.createEmailAddress(boContext,
                m_strNotifyName,
                m_strNotifyAddress);
        EmailAddress[] FromAddresses  = {ToAddress};
        EmailMessage OrgMessage = 
            (EmailMessage)m_InputMap.get("EmailMessage");
        if(null != OrgMessage){
            strCharset = OrgMessage.getCharset();
            nContentType = OrgMessage.getTextContentType();
            // from
            FromAddresses = OrgMessage.getFromAddress();
        }
        ErrMessage.setFromAddress(FromAddresses);
        // to
        ErrMessage.setToAddress(new EmailAddress[]{ToAddress});
        ErrMessage.setCharset(strCharset);
        ErrMessage.setPriority(1);
        ErrMessage.setTextContentType(nContentType);

        // generate input map
        HashMap inputMap = new HashMap();
        inputMap.put("EmailMessage", ErrMessage);
        inputMap.put(SAM_RES_NAME, m_strSAMErrorNotifyResName);

        traceMap(inputMap, "BEFORE SENDING ERROR MAIL");

        // invoke sending mail
        HashMap outputMap = new HashMap();
        // call standard function
        sendEmail(boContext, inputMap, outputMap);
    }

    /**
     * Process error notification template.
     * <PRE>
     * Uses the default MIME character set when no original
     * EmailMessage is found in the input map.
     * </PRE>
     *
     * @param boContext, valid Clarify boContext.
     * @param strSubject, error message's subject.
     * @param strText, error message's body.
     * @return HashMap, map keeps resources for notification producing.
     */
    private HashMap processErrorTemplate(BoContext boContext, 
        String strSubject, String strText){
        HashMap inputMap = new HashMap();
        HashMap valueMap = new HashMap();
        valueMap.putAll(m_InputMap);
        // add necessary values
        // constant field id
        valueMap.put("ObjId", m_strFocusObjId);
        inputMap.put(TMPL_VALUE_MAP, valueMap);
        // try get character set
        EmailMessage OrgMessage 
                     = (EmailMessage)m_InputMap.get("EmailMessage");
        String strCharset = EmailConst.DEF_MIME_CHAR_SET;
        if(null != OrgMessage){
            strCharset = OrgMessage.getCharset();
        }
        inputMap.put("Subject", strSubject);
        inputMap.put("Text", strText);
        inputMap.put("Charset", strCharset);
        inputMap.put(TMPL_FILE_NAME, m_strTemplateFileName);
        if(m_InputMap.containsKey(ERROR_ACTION)){
            inputMap.put(ACTION, m_InputMap.get(ERROR_ACTION));
        } else {
            inputMap.put(ACTION, DEF_ERR_ACTION_VAL);
        }
        // log information
        traceMap(inputMap, "BEFORE PROCESSING TEMPLATE FOR ERROR MAIL");

        HashMap outputMap = new HashMap();
        processTemplate(boContext, inputMap, outputMap);

        // log information
        traceMap(outputMap, "AFTER PROCESSING TEMPLATE FOR ERROR MAIL");

        return outputMap;
    }

    /**
     * Get EmailMessage instance from Map.
     *
     * @param map, one map.
     * @return EmailMessage, one object of EmailMessage.
     */
    protected EmailMessage getEmailMessage(Map map){
        EmailMessage Message = null;
        Object obj = map.get("EmailMessage");
        if(null != obj && obj instanceof EmailMessage){
            Message = (EmailMessage)map.get("EmailMessage");
        }
        return Message;
    }

    /**
     * Trace map content.
     *
     * @param map, one map.
     * @param strMsg, label written around the map content.
     */
    private void traceMap(Map map, String strMsg){
        trace("\n*************" + strMsg + " (1) *********************\n");
        traceMap(map);
        trace("\n*************" + strMsg + " (2) *********************\n");
    }

}
