/*
 * Sets one communication's delivery_status to 2: it loads the communication named by
 * communication_objid, changes the field and writes it back with updateAll, inside a FormContext
 * that is released in finally.
 */
package com.dalvatec.email.processor;

import com.dalvatec.cbo.Communication;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;

/**
* Parameters:
* communication_objid
*/
public class EmailCommunicationUpdateStatus extends EmailProcessBase {
    public EmailCommunicationUpdateStatus() {
    }

    @Override
    public void process(Session CboSession) throws ClarifyException {

        FormContext formContext = null;
        Communication boCommunication = null;
        String strCommunciationObjid = null;
        
        try {
                // A missing or non-numeric id fails in parseLong and is rethrown as a
                // ClarifyException with the original message and stack trace.
                strCommunciationObjid = String.valueOf(
                        Long.parseLong(getInValue("communication_objid").trim()));
                formContext = CboSession.createFormContext();
                boCommunication = (Communication)formContext.createBO(
                                   "com.dalvatec.cbo.Communication");
                boCommunication.setDataFields("objid,delivery_status");
                boCommunication.setFilter("objid=" + strCommunciationObjid);
                boCommunication.query();
                boCommunication.setValue("delivery_status", 2);
                boCommunication.updateAll();
                
                  
        } catch (Exception err) {
                        ClarifyException ce = new ClarifyException("ClfyEmailProcessor", err.getMessage());
                        ce.setStackTrace(err.getStackTrace());
                        throw ce;
         } finally {
                // Released on every path, including when the query or update throws.
                if (formContext != null) {
                        formContext.release();
                }
         }
         
    }
}
