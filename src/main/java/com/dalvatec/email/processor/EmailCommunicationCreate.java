/*
 * Files an incoming email as a communication on a dialogue. It finds the dialogue matching the
 * subject and id number, or creates one through EmailDialogueCreate. It then fills a communication
 * save bean and two CDOs from the input buffer and runs the bean. After saving it writes
 * is_dialogue_new, dialogue_id_number and communication_objid to the output and hands the buffer
 * to EmailAttachmentCreate with a per-communication directory. Finally it may reopen the dialogue,
 * flag it bounced and route it, and the save bean is kept in a field so setEmailAddresses can fill
 * its address lists.
 */
package com.dalvatec.email.processor;

import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.eRM.communication.savebean.CommunicationSaveSB;
import com.dalvatec.email.processor.bo.ChannelSearch;
import com.dalvatec.email.processor.bo.DialogueSearch;
import com.dalvatec.email.processor.util.EmailCdoManager;

import java.util.Vector;

public class EmailCommunicationCreate extends EmailProcessBase {
    
    /**
     * Value of num_bounceback that means an ordinary message; any other number marks the dialogue
     * bounced in process.
     */
    private static int NUM_NORMALCOMM = 0;
    private static int NUM_BOUNCEBACK = 1;
    private static int NUM_OUTOFOFFICERPLY = 2;
    
    /**
     * Assigned in process from EmailBeanRunner.getBeanInstance and read by setEmailAddresses, so
     * it is null until process reaches that step.
     */
    private CommunicationSaveSB m_CmcnSaveBean = null;

    public EmailCommunicationCreate() {
    }

    @Override
    public void process(Session CboSession) throws ClarifyException {
        
        EmailDialogueCreate NewDlg = null;

        String strParentObjid = null;
        // Stays 0 when a new dialogue is created, so the attachment directory suffix for a new
        // dialogue is 1.
        int nParentCommCount = 0;
        DialogueSearch Dlg = null;
        boolean isDialogueNew = false;
        String strParentId = getInValue("dialogue_id_number");
        String strSubject = getInValue("subject");
        
        Dlg = new DialogueSearch(CboSession);
        // look for the dialogue with the id number and the subject
        if (!Dlg.find(strSubject, strParentId)) {
            // The dialogue is not found
            NewDlg = new EmailDialogueCreate(Dlg.getDialogueSubject());
            // On a miss the new dialogue takes the subject the search resolved, and its objid and
            // id replace the input id for every step below.
            NewDlg.createDialogue(CboSession);
            strParentObjid = NewDlg.getNewDialogueObjid();
            strParentId = NewDlg.getNewDialogueId();
            isDialogueNew = true;
        } else  {
            strParentObjid = Dlg.getDialogueObjid();
            strParentId = Dlg.getDialogueId();
            nParentCommCount = Dlg.getCommunicationCount();
        }
        
        EmailBeanRunner beanRunner = new EmailBeanRunner(
                            CboSession, 
                            "com.dalvatec.eRM.communication.savebean.CommunicationSaveSB");
        // The cast through Object lets the runner's generic instance be used as the concrete save
        // bean type.
        m_CmcnSaveBean = (CommunicationSaveSB)(Object)beanRunner.getBeanInstance();
        // dialogue.title
        m_CmcnSaveBean.setCommunicationTitle(Dlg.getDialogueSubject());

        //设置channel_objid
        String strDesignation = getInValue("channel_designation");
        ChannelSearch Channel = new ChannelSearch(CboSession);
        // Looks up the channel by the channel_designation input and passes its objid to the bean.
        Channel.find(strDesignation);
        m_CmcnSaveBean.setChannelObjid(Channel.getChannelObjid());
        // communication.message_text
        m_CmcnSaveBean.setMessageText(getInValue("message"));
        // communication.parent
        m_CmcnSaveBean.setParentObjid(strParentObjid);
        // communication.direction = 1
        m_CmcnSaveBean.setDirection("1");
        // Must come after the bean is assigned above, because setEmailAddresses writes into
        // m_CmcnSaveBean.
        setEmailAddresses();
        
        //communication_delivery_status = 3
        m_CmcnSaveBean.setDeliveryStatus("3");

        // Title, text, direction "1" and delivery status "3" are written again into the
        // communication CDO, so changing any of them means changing both the bean setter and the
        // CDO field.
        EmailCdoManager cdoMgr = new EmailCdoManager("communication");
        cdoMgr.setField("title", Dlg.getDialogueSubject());
        cdoMgr.setField("text", getInValue("message"));
        cdoMgr.setField("direction", "1");
        cdoMgr.setField("delivery_status", "3");
        m_CmcnSaveBean.setCDO(cdoMgr.getCdo());

        //cmcn_email
        EmailCdoManager CmcnEmailCdo = 
                        new EmailCdoManager("CmcnEmailCdo");
        // The email part of the communication takes message_id and message_text, which is a
        // separate input key from message.
        CmcnEmailCdo.setField("message_id", getInValue("message_id"));
        CmcnEmailCdo.setField("text", getInValue("message_text"));
        m_CmcnSaveBean.setCmcnEmailCDO(CmcnEmailCdo.getCdo());

        // Both directions of the dialogue and communication relation are named so the save links
        // the new communication to strParentObjid.
        m_CmcnSaveBean.setParent2CmcnRelation("dialogue2communication");
        m_CmcnSaveBean.setCmcn2ParentRelation("communication2dialogue");
        m_CmcnSaveBean.setERMSInteg("true");
        m_CmcnSaveBean.setAction("save");
        // Runs the save; the communication objid can only be read from the bean after this call.
        beanRunner.processBean();

        // Counts the communication just saved. Example: an existing dialogue with 3 communications
        // gives 4.
        nParentCommCount= (nParentCommCount + 1);
        String strCommunicationObjid = m_CmcnSaveBean.getCommunicationObjid();
        if (isDialogueNew) {
            setOutValue("is_dialogue_new", "true");
        } else {
            setOutValue("is_dialogue_new", "false");
        }
        // Return the dialogue id number
        setOutValue("dialogue_id_number", strParentId);
        // Return the communication objid
        setOutValue("communication_objid", strCommunicationObjid);
        // Process attachments
        // Construct a directory for the communication
        String dir = strParentId + "_" + nParentCommCount;
        // The directory is the dialogue id plus the count, e.g. id 1001 with 4 communications
        // gives 1001_4, and a new dialogue gives 1001_1. EmailAttachmentCreate shares this
        // object's data buffer and links each document instance to the new communication.
        EmailAttachmentCreate Attachments = 
                new EmailAttachmentCreate(getDataBuffer());
        Attachments.setTargetObject("communication");
        Attachments.setTargetObjid(strCommunicationObjid);
        Attachments.setDir(dir);
        Attachments.setRelationDocInstToTarget("doc_inst2communication");
        Attachments.process(CboSession);
        System.out.println("Communication with objid " + strCommunicationObjid + " is created and attachments are processed");
        // A dialogue whose condition, as read by the search, is 4 is reopened once the new mail is
        // filed.
        if (Dlg.getDialogueCondition() == 4) {
            Dlg.dialogueReopen(strParentId);
            System.out.println("The dialogue is reopened");
        }
        // num_bounceback must hold an integer: a missing key gives "" from getInValue and new
        // Integer then throws NumberFormatException. Any value other than NUM_NORMALCOMM, 0, marks
        // the dialogue bounced.
        if(new Integer(getInValue("num_bounceback")).intValue() != NUM_NORMALCOMM) {
            Dlg.setDialogueBounced(strParentId);
        }
            
            
            
        //check if need to route the dialogue
        String strRoute = getInValue("route_dialogue");
        // Routing is optional; an absent or empty route_dialogue skips it, while a non-numeric
        // value throws NumberFormatException.
        if (strRoute != null && strRoute.length() > 0) {
                int nRoute = new Integer(strRoute).intValue();
                //route option 1 applies only to a new dialogue
                if (nRoute > 0 && (nRoute != 1 || isDialogueNew)) {
                    // Example: on an existing dialogue "1" is skipped but "2" is routed, and 0 or
                    // a negative value never routes. The routing parent info is set up before
                    // route runs.
                    initializeRoutingParentObjectInfo("5200", strParentObjid, "dialogue",
                        "dialogue_owner2user", "r_rqst2dialogue");
                    route(nRoute, isDialogueNew, strCommunicationObjid, CboSession);
                }
        } 

    }
    
    /**
     * Copies the sender fields and joins each recipient, cc and reply-to list into one string
     * separated by "; ", e.g. a@x and b@y become "a@x; b@y". A missing key leaves that bean field
     * unset, while an empty list sets it to "". Elements are converted with toString.
     */
    private void setEmailAddresses()  throws ClarifyException {
        //communication.from_address
        m_CmcnSaveBean.setFromAddress(getInValue("sender_address"));
        // communication.from_name
        m_CmcnSaveBean.setFromName(getInValue("sender_name"));
        // communication.to_list
        String strToAddresses = "";
        Vector ToAddresses = (Vector)getInObjectValue("recipient_address");
        if (ToAddresses != null) {
            for (int i = 0; i < ToAddresses.size(); i++) {
                if (i > 0)
                    strToAddresses += "; ";
                strToAddresses += ToAddresses.get(i).toString();
            }
            m_CmcnSaveBean.setToAddresses(strToAddresses);
        }
        //communication.to_name
        String strToNames = "";
        Vector ToNames = (Vector)getInObjectValue("recipient_name");
        if (ToNames != null) {
            for (int i = 0; i < ToNames.size(); i++) {
                if (i > 0)
                    strToNames += "; ";
                strToNames += ToNames.get(i).toString();
            }
            m_CmcnSaveBean.setToNames(strToNames);
        }
        //communication.cc_list
        String strCCAddresses = "";
        Vector CCAddresses = (Vector)(getInObjectValue("cc_address"));
        if (CCAddresses != null) {
            for (int i = 0; i < CCAddresses.size(); i++) {
                if (i > 0)
                    strCCAddresses += "; ";
                strCCAddresses += CCAddresses.get(i).toString();
            }
            m_CmcnSaveBean.setCCAddresses(strCCAddresses);
        }
        //communication.cc_names
        String strCCNames = "";
        Vector CCNames = (Vector)getInObjectValue("cc_name");
        if (CCNames != null) {
            for (int i = 0; i < CCNames.size(); i++) {
                if (i > 0)
                    strCCNames += "; ";
                strCCNames += CCNames.get(i).toString();
            }
            m_CmcnSaveBean.setCCNames(strCCNames);
        }
        //communication.reply_to
        String strReplyToAddresses = "";
        Vector ReplyToAddresses = (Vector)getInObjectValue("replyto_address");
        if (ReplyToAddresses != null) {
            for (int i = 0; i < ReplyToAddresses.size(); i++) {
                if (i > 0)
                    strReplyToAddresses += "; ";
                strReplyToAddresses += ReplyToAddresses.get(i).toString();
            }
            m_CmcnSaveBean.setReplyToAddresses(strReplyToAddresses);
        }
        //communication.reply_to_name
        String strReplyToNames = "";
        Vector ReplyToNames = (Vector)getInObjectValue("replyto_name");
        if (ReplyToNames != null) {
            for (int i = 0; i < ReplyToNames.size(); i++) {
                if (i > 0)
                    strReplyToNames += "; ";
                strReplyToNames += ReplyToNames.get(i).toString();
            }
            m_CmcnSaveBean.setReplyToNames(strReplyToNames);
        }
    
    
    }

}
