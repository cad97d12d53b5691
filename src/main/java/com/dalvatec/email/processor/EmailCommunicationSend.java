/*
 * Gathers what is needed to send an outbound communication named by communication_objid. It loads
 * the communication, its CC addresses, its dialogue's id number and its attachment paths, and
 * writes them to the output buffer. All business objects come from one FormContext that is
 * released in finally. The CC roles and addresses are chained as children of the communication
 * before its query, then read in step. Any exception is rethrown as a ClarifyException carrying
 * the original message and stack trace.
 */
package com.dalvatec.email.processor;

import com.dalvatec.cbo.Communication;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.Dialogue;
import com.dalvatec.cbo.DocInst;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;

import java.util.Vector;

public class EmailCommunicationSend extends EmailProcessBase {
    /**
     * Created anew in each process call; getCharacterSet uses it too, so it must be set before
     * that helper runs.
     */
    private FormContext m_FormContext = null;
    private Communication m_boCommunication = null;
    private Dialogue m_boDialogue = null;
    private Generic m_boEAddrComRole = null;
    private Generic m_boEAddr = null;
    private String m_strCommunicationObjid = null;
    
    /**
     * Finds the charset of the locale row whose win32_lcid equals the communication's gen value
     * and returns "" when no row matches. The value goes into the filter unquoted.
     */
    protected String getCharacterSet(String strGenField) {
        String strCharset = "";
        
        Generic boLocale = (Generic)m_FormContext.createBO("com.dalvatec.cbo.Generic");
        boLocale.setDBObjectName("locale");
        boLocale.setDataFields("charset");
        boLocale.setFilter("win32_lcid=" + strGenField);
        boLocale.query();
        
        if (boLocale.getCount() > 0) {
            strCharset = (String)(boLocale.getFields().getItem("charset").getValue());
        }
        return strCharset;
    }
    
    @Override
    public void process(Session CboSession) throws ClarifyException {

        try {
            
            // Parsing and reformatting the trimmed input leaves a plain decimal number for the
            // filters below; a missing or non-numeric id makes parseLong throw, and the catch
            // wraps that.
            m_strCommunicationObjid = String.valueOf(
                    Long.parseLong(getInValue("communication_objid").trim()));
            m_FormContext = CboSession.createFormContext();
            m_boCommunication = (Communication)m_FormContext.createBO(
                                    "com.dalvatec.cbo.Communication");
            
            // gen is fetched only if the data dictionary lists it on the communication table, and
            // the encoding output depends on the same check.
            DdField GenField = 
                ((DdDataDict)CboSession.createObj("Clarify.DdDataDict")).
                getTableByName("communication").getFieldByName("gen");
            
            if (GenField == null) {
                m_boCommunication.setDataFields("objid,from_address,to_list,title,text,communication2dialogue");
            }
            else {
                m_boCommunication.setDataFields(
                    "objid,from_address,to_list,title,text,gen,communication2dialogue");
            }
            
            m_boCommunication.setFilter("objid=" + m_strCommunicationObjid);
            
            //CC email addresses of the communication
            m_boEAddrComRole = (Generic)m_FormContext.createBO(
                                        "com.dalvatec.cbo.Generic");
            // Only roles with role_type 2 are read, and the related filter below further limits
            // them to roles linked back to this communication.
            m_boEAddrComRole.setDBObjectName("edr_com_role");
            m_boEAddrComRole.setDataFields("role_type");
            m_boEAddrComRole.setParentRelation("cmcn2edr_com_role");
            m_boEAddrComRole.setFilter("role_type=2");
            m_boEAddrComRole.setParentBO(m_boCommunication);
            
            m_boEAddr = (Generic)m_FormContext.createBO(
                                        "com.dalvatec.cbo.Generic");
            m_boEAddr.setDBObjectName("e_addr");
            m_boEAddr.setDataFields("e_num");
            m_boEAddr.setParentRelation("edr_role2e_addr");
            m_boEAddrComRole.setFilterRelated("edr_role2communication;objid = " 
                                                + m_strCommunicationObjid);
            m_boEAddr.setParentBO(m_boEAddrComRole);
            
            // One query on the communication; the role and address children are never queried on
            // their own and are read only after this point.
            m_boCommunication.query();
            //extract communication info to outhashtable
            setOutValue("sender_address", (String)m_boCommunication.
                        getFields().getItem("from_address").getValue());
            setOutValue("recipient_address", (String)m_boCommunication.
                        getFields().getItem("to_list").getValue());
            setOutValue("subject", (String)m_boCommunication.getFields().
                        getItem("title").getValue());
            setOutValue("message", (String)m_boCommunication.getFields().
                        getItem("text").getValue());
            // Without the gen field, encoding is sent as an empty string.
            if (GenField == null) {
                setOutValue("encoding", "");
            }
            else {
                setOutValue("encoding", 
                    getCharacterSet(m_boCommunication.getFields().getItem(
                        "gen").getValue().toString()));
            }
            
            // Both cursors are rewound and advanced together, once per CC role, taking one e_num
            // per step, so the address rows are expected to line up with the role rows.
            m_boEAddrComRole.moveFirst();
            m_boEAddr.moveFirst();
            Vector CCAddresses = new Vector();
            int numEdrComRoleCC = m_boEAddrComRole.getCount();
            for (int i = 0; i < numEdrComRoleCC; i++) {
                CCAddresses.add(m_boEAddr.getFields().getItem
                    ("e_num").toString());
                m_boEAddrComRole.moveNext();
                m_boEAddr.moveNext();
            }
            setOutObjectValue("cc_address", CCAddresses);
                
            m_boDialogue = (Dialogue)m_FormContext.createBO(
                                        "com.dalvatec.cbo.Dialogue");
            m_boDialogue.setDataFields("objid,id_number");
            // The dialogue is found through the objid held in the communication's
            // communication2dialogue field.
            m_boDialogue.setFilter("objid=" + m_boCommunication.getValue(
                                    "communication2dialogue"));

            m_boDialogue.query();

            setOutValue("dialogue_id_number", (String)m_boDialogue.getFields()
                                                .getItem("id_number").getValue());
            //attachments
            DocInst boDocPath = m_boCommunication.getAttachment();
            Vector attachments = new Vector();
            String strPath = null;
            boDocPath.moveFirst();
            while (!boDocPath.getEOF()) {
                strPath = (String)boDocPath.getDocPath().getFields().
                            getItem("path").getValue();
                attachments.add(strPath);
                boDocPath.moveNext();
            }
            setOutObjectValue("attachments", attachments);
            
        } catch (Exception err) {
            // The wrapper copies the original stack trace and message but does not keep the
            // original exception as its cause.
            ClarifyException ce = new ClarifyException(
                                "ClfyEmailProcessor", err.getMessage());
            ce.setStackTrace(err.getStackTrace());
            throw ce;
        } finally {
            // Runs on success and on failure, so the context is released even when a query throws.
            if (m_FormContext != null)
                m_FormContext.release();
        }
    }
}
