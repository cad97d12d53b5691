package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.email.vo.EmailMessage;
import com.dalvatec.sam.ServerActionMgr;

import java.util.HashMap;

/**
 * RetrieveEmailXB class implementation.
 *
 */
public class RetrieveEmailXB extends EmailXBBase {

    /**
     * Passed as the source of every CboError this class builds.
     */
    private final String ACTIONNAME = "com.dalvatec.email.actions.inbound.RetreiveEmailXB";

    // Properties - keys for properties in the resource configuration
    protected final String ROUTING                              = "Routing";
    /**
     * Keys read from the resource's configuration node by readParameters.
     */
    protected final String SEND_AUTO_CONFIRMATION               = "SendAutoConfirmation";
    protected final String FORMAT_FILE                          = "FormatFile";
    protected final String OBJECT                               = "Object";
    protected final String MARK_AS_READ                         = "MarkAsRead";
    protected final String TRACKING_OBJ_REG_EXPR                = "TrackingObjRegExp";
    protected final String EMAIL_TEMPLATE_FILE                  = "EmailTemplateFile";
    protected final String ADMIN_NOTIFICATION_ACTION            = "AdminNotificationAction";
    protected final String USER_FORMAT_NOTIFICATION_ACTION      = "UserFormatNotificationAction";
    protected final String AUTO_CONFIRMATION_ACTION             = "AutoConfirmationAction";
    protected final String DO_REOPEN_OBJECT                     = "DoReopenObject";
    protected final String OBJECT_BO                            = "ObjectBo";
    protected final String DEF_PART_DESC                        = "DefPartDesc";
    protected final String DEF_PART_NO                          = "DefPartNo";
    protected final String DEF_PART_REV                         = "DefPartRev";
    protected final String CR_SUBMITTER                         = "CRSubmitter";
    protected final String OUTBOUND_RESOURCE_NAME               = "OutboundResourceName";

    /* Trace */
    protected final String EMAIL_TRACE = "email";


    // Config parameters
     protected int      m_bRouting                      		= 0;         // int routing value
     /**
      * Each initializer is also the fallback that readParameters passes to the config reader when
      * a key is absent.
      */
     protected boolean  m_bSendAutoConfirmation         		= true;      // boolean whether to send auto confirmation
     protected String   m_strFormatFile                 		= "";        // string name of format file
     protected String   m_strObject                     		= "";        // string name of regular expression to look for in from or to
     protected boolean  m_bMarkAsRead                   		= false;     // boolean whether to mark email record as read or unread
     protected String   m_strTrackingObjRegExp          		= "";        // string regular expression for tracking objects
     protected String   m_strEmailTemplateFile          		= "";        // string name of template file for user format notification email
     protected String   m_strAdminNotificationAction    		= "";        // name of admin Notification Action
     protected String   m_strUserFormatNotificationAction 	= "";        // name of user format Notification Action
     protected String   m_strAutoConfirmationAction     		= "";        // name of auto confirmation action
     protected boolean  m_bDoReopenObject               		= true;      // to reopen object or not
     protected String   m_strObjectBo                   		= "";        // name of object bo
     protected String   m_strDefPartDesc                		= "";        // default part desc if uater cannot be found
     protected String   m_strDefPartNo                  		= "";        // default part no if uater cannot be found
     protected String   m_strDefPartRev                 		= "";        // default part rev if uater cannot be found
     protected String   m_strSubmitter             					= "";        // default Submitter if uater cannot be found
     /**
      * Has no initializer, so it stays null until readParameters assigns it.
      */
     protected String   m_strOutboundResourceName;                      // notification outbound resource name
    private String          m_strUID = "";           	// Unique identifier for the email
    private String			m_strResourceName = ""; 	// Resource name
    /**
     * Stays null until executeImpl succeeds; a failed fetch leaves the previous value in place.
     */
    private EmailMessage	m_Email = null;             // holding the email

    /**
     * Set email Message-ID
     *
     * @param strUID - email Message-ID
     */
    public void setUID(String strUID) {
        m_strUID = strUID;
    }

    /**
     * Set the bean with the location of the resource
     * @param strResourceName - resource name
     */
    public void setResourceName(String strResourceName)
    {
        m_strResourceName = strResourceName;
    }

    /**
     * return email object
     * @return the given EmailMessage
     */
    public EmailMessage  getEmail()
    {
            return(m_Email);
    }

    /**
     * return format file name
     * @return the format file
     */
    public String  getFormatFileName()
    {
            // Like the other getters, this returns the initializer value until readParameters has
            // run.
            return(m_strFormatFile);
    }

    /**
     * return user format notification action
     * @return the user format notification action
     */
    public String  getUserFormatNotificationAction()
    {
            return(m_strUserFormatNotificationAction);
    }

    /**
     * return admin notification action
     * @return the admin notification Action
     */
    public String  getAdminNotificationAction()
    {
            return(m_strAdminNotificationAction);
    }

    /**
     * return auto confirmation action
     * @return the auto confirmation action
     */
    public String  getAutoConfirmationAction()
    {
            return(m_strAutoConfirmationAction);
    }

    /**
     * return email template file
     * @return email template file
     */
    public String  getEmailTemplateFile()
    {
            return(m_strEmailTemplateFile);
    }

    /**
     * return object name
     * @return the object name
     */
    public String  getObjectName()
    {
            return(m_strObject);
    }

    /**
     * return object bo
     * @return the object bo
     */
    public String  getObjectBo()
    {
            return(m_strObjectBo);
    }

    /**
     * return tracking object regular expression pattern
     * @return the tracking object regular expression pattern
     */
    public String  getTrackingObjRegExp()
    {
            return(m_strTrackingObjRegExp);
    }

    /**
     * return default part description
     * @return the default part description
     */
    public String  getDefPartDesc()
    {
            return(m_strDefPartDesc);
    }

    /**
     * return default part number
     * @return default part number
     */
    public String  getDefPartNo()
    {
            return(m_strDefPartNo);
    }

    /**
     * return default part rev
     * @return the default part rev
     */
    public String  getDefPartRev()
    {
            return(m_strDefPartRev);
    }

    /**
     * return submitter 
     * @return the submitter
     */
    public String  getCRSubmitter()
    {
            return(m_strSubmitter);
    }

    /**
     * return outbound resource name
     * @return the outbound resource name
     */
    public String  getOutboundResourceName()
    {
            return(m_strOutboundResourceName);
    }

    /**
     * return doReopenObject boolean
     * @return the doReopenObject boolean.
     */
    public boolean  getDoReopenObject()
    {
            return(m_bDoReopenObject);
    }

    /**
     * return MarkAsRead boolean
     * @return the MarkAsread boolean.
     */
    public boolean  getMarkAsRead()
    {
            return(m_bMarkAsRead);
    }

    /**
     * return SendAutoConfirmation boolean
     * @return the SendAutoConfirmation boolean
     */
    public boolean  getSendAutoConfirmation()
    {
            return(m_bSendAutoConfirmation);
    }

    /**
     * return Routing value
     * @return the Routing value
     */
    public int      getRouting()
    {
            // Returns an int; readParameters accepts 0 and above.
            return(m_bRouting);
    }

    /**
     * Method to fetch the email with the given UID from the resource
     *
     */
    public void executeImpl(BoContext boContext) {
        try {

            // The license error is thrown inside the try, so the catch also traces it as not
            // retrieved and wraps it again.
            if( !boContext.getSession().isLicenseValid( "UNIV_NEE" ) )
                throw getCboError(ACTIONNAME, "EMAIL_INVALID_LICENSE",null);

            // Any Throwable is caught below, so Errors also leave as a wrapped CboError.
            m_Email = ServerActionMgr.getEmailByUID(boContext.getSession(), m_strResourceName, m_strUID);
            trace( boContext.getSession(),  EMAIL_TRACE, "EMAIL_RETRIEVED_TRACE", new String[] {m_strUID} );

        } catch (Throwable e) {
            trace( boContext.getSession(),  EMAIL_TRACE, "EMAIL_NOT_RETRIEVED_TRACE", new String[] {m_strUID});
            trace( e );
            throw getCboError(ACTIONNAME, e);
        }

    }

    /**
     * Read in configuration parameters.
     *
     * @param ms  - In memory session
     *
     */
    protected void readParameters(Session ms)
    {

        // Read in generic configuration parameters
        IEnvConfig cfg  = ms.getApp().getEnvConfigNode(null);

        // Get the specific section for the resource
        cfg = cfg.readNode("Resources/" + m_strResourceName.replace('.','/'));
        // A resource named "InboundEmail.InboundCR" is looked up at
        // Resources/InboundEmail/InboundCR; a missing node throws before any field changes.
        if (cfg == null)
                throw new CboError(ms, ACTIONNAME, "EMAIL_SAM_RES_NO_EXIST", new String[]{m_strResourceName});

        //mark as read
        m_bMarkAsRead = cfg.readBoolean(MARK_AS_READ, m_bMarkAsRead);
        //send auto confirmation
        m_bSendAutoConfirmation = cfg.readBoolean(SEND_AUTO_CONFIRMATION, m_bSendAutoConfirmation);
        //do reopen object
        m_bDoReopenObject = cfg.readBoolean(DO_REOPEN_OBJECT, m_bDoReopenObject);

        // Defaults to the current value, 0 at first; negative values are rejected.
        m_bRouting = cfg.readInt(ROUTING, m_bRouting);
        if(m_bRouting < 0)
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{ROUTING});

        // get format file
        m_strFormatFile = cfg.readString(FORMAT_FILE,m_strFormatFile);
        // Required, so a missing or invalid value throws before any later key is read.
        if ( !EmailUtils.isValidString(m_strFormatFile) )
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{FORMAT_FILE});

        //admin notification action
        m_strAdminNotificationAction = cfg.readString(ADMIN_NOTIFICATION_ACTION, m_strAdminNotificationAction);
        // Checked only for null or empty here rather than through isValidString.
        if (m_strAdminNotificationAction == null || m_strAdminNotificationAction.length() == 0)
        {
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{ADMIN_NOTIFICATION_ACTION});
        }

        //auto confirmation action
        m_strAutoConfirmationAction = cfg.readString(AUTO_CONFIRMATION_ACTION, m_strAutoConfirmationAction);
        if (m_strAutoConfirmationAction == null || m_strAutoConfirmationAction.length() == 0)
        {
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{AUTO_CONFIRMATION_ACTION});
        }

        m_strEmailTemplateFile = cfg.readString(EMAIL_TEMPLATE_FILE, m_strEmailTemplateFile);
        if (!EmailUtils.isValidString(m_strEmailTemplateFile) ) {
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{EMAIL_TEMPLATE_FILE});
        }

        m_strObject = cfg.readString(OBJECT, m_strObject);
        if (!EmailUtils.isValidString(m_strObject)) {
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{OBJECT});
        }

        m_strObjectBo = cfg.readString(OBJECT_BO, m_strObjectBo);
        if (!EmailUtils.isValidString(m_strObjectBo)) {
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{OBJECT_BO});
        }

        m_strTrackingObjRegExp = cfg.readString(TRACKING_OBJ_REG_EXPR, m_strTrackingObjRegExp);
        if (!EmailUtils.isValidString(m_strTrackingObjRegExp)) {
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{TRACKING_OBJ_REG_EXPR});
        }


        m_strUserFormatNotificationAction = cfg.readString(USER_FORMAT_NOTIFICATION_ACTION, m_strUserFormatNotificationAction);
        if (!EmailUtils.isValidString(m_strUserFormatNotificationAction)) {
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{USER_FORMAT_NOTIFICATION_ACTION});
        }

        m_strOutboundResourceName = cfg.readString(OUTBOUND_RESOURCE_NAME, m_strOutboundResourceName);
        if (!EmailUtils.isValidString(m_strOutboundResourceName)) {
            throw new CboError(ms, ACTIONNAME, "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID", new String[]{OUTBOUND_RESOURCE_NAME});
        }
 
        // optional default values
        m_strDefPartDesc = cfg.readString(DEF_PART_DESC, m_strDefPartDesc);
        // These values are not checked; an absent key keeps the current value, an empty string at
        // first.
        m_strDefPartNo = cfg.readString(DEF_PART_NO, m_strDefPartNo);
        m_strDefPartRev = cfg.readString(DEF_PART_REV, m_strDefPartRev);
        m_strSubmitter = cfg.readString(CR_SUBMITTER, m_strSubmitter);
    }


    /**
     * Test method
     */
    public static void main(String[] args) throws Exception {
        String strResourceName = "InboundEmail.InboundCR";
        try
        {
            // Set the parameters ...
            HashMap         inputs      = new HashMap();
            HashMap         outputs     = new HashMap();
            Application     app         = new Application();
            Session         cboSession  = app.createSession();
            cboSession.predefinedLogin();

            // Uses the first UID in the resource's mailbox and stops early when the list is null
            // or empty.
            String[] uids = ServerActionMgr.getEmailUIDList(cboSession, strResourceName);
            if (uids == null || uids.length == 0)
            {
                System.out.println("No emails in the mailbox. Please send an email to eResponseDev7.");
                return;
            }

            inputs.put("UID",uids[0]);// this is unique identifier for the email message
            inputs.put("ResourceName",strResourceName);

            System.out.println ("INPUT:");
            System.out.println ("======");
            System.out.println ("UID=" + inputs.get("UID"));
            System.out.println ("ResourceName=" + inputs.get("ResourceName"));

            // Run the action
            ServerActionMgr.invokeAction(
                                                 cboSession,
                                                 "ActionBean",
                                                 "execute",
                                                 "com.dalvatec.email.beans.inbound.RetrieveEmailXB",
                                                 inputs,
                                                 outputs
                                         );

            // Retrieve the results
            System.out.println ("OUTPUT:");
            System.out.println ("=======");
            System.out.println ("Email=" + outputs.get("Email"));
            System.out.println ("Routing=" + outputs.get("Routing"));
            System.out.println ("SendAutoConfirmation=" + outputs.get("SendAutoConfirmation"));
            System.out.println ("ConfigFileName=" + outputs.get("ConfigFileName"));
            System.out.println ("FormatFileName=" + outputs.get("FormatFileName"));
            System.out.println ("ObjectName=" + outputs.get("ObjectName"));
            System.out.println ("MarkAsRead=" + outputs.get("MarkAsRead"));
            System.out.println ("TrackingObjRegExp=" + outputs.get("TrackingObjRegExp"));
            System.out.println ("EmailTemplateFile=" + outputs.get("EmailTemplateFile"));
            System.out.println ("AdminNotificationAction=" + outputs.get("AdminNotificationAction"));
            System.out.println ("UserFormatNotificationAction=" + outputs.get("UserFormatNotificationAction"));
            System.out.println ("AutoConfirmationAction=" + outputs.get("AutoConfirmationAction"));
            System.out.println ("DoReopenObject=" + outputs.get("DoReopenObject"));
            System.out.println ("DefPartNo=" + outputs.get("DefPartNo"));
            System.out.println ("DefPartDesc=" + outputs.get("DefPartDesc"));
            System.out.println ("DefPartRev=" + outputs.get("DefPartRev"));
            System.out.println ("OutboundResourceName=" + outputs.get("OutboundResourceName"));
            System.out.println ("Successful!!!!!!!!");
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }
}
