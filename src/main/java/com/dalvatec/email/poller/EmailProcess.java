/*
 * Dispatches one mailbox UID on its own thread. run records the UID in the email_uid table with
 * status new under its poller, then starts the named process, transient or persistent. The process
 * gets a focus object pointing at that row and a parameter map holding the resource name and UID.
 * Any failure marks the row failed, and the business-object context opened for the run is released
 * at the end whenever one was created.
 */
package com.dalvatec.email.poller;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.procmgr.ProcessManager;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;

import java.util.HashMap;

/**
 * Provides a mechanism to thread email processing.
 */
public class EmailProcess extends Thread {
    private String m_strProcessName;
    private String m_strProcessVersion;
    private String m_strUID;
    private String m_strResourceName;
    private Session m_Session;
    private String m_strPollerObjid;    
    /**
     * Chooses executeTransient over executeProcess in run.
     */
    private boolean m_isTransient;
    /**
     * Must be set through setLogger before the thread starts, since run logs through it without a
     * null check.
     */
    private Logger m_Logger = null;

    public EmailProcess(Session session, String strPollerObjid, String strProcessName, String strProcessVersion, String strUID, String strResourceName, boolean isTransient) {
        m_strProcessName = strProcessName;
        m_strProcessVersion = strProcessVersion;
        m_strUID = strUID;
        m_strResourceName = strResourceName;
        m_Session = session;
        m_strPollerObjid = strPollerObjid;
        m_isTransient = isTransient;
    }

    public void setLogger(Logger logger) {
        m_Logger = logger;
    }

    public void run() {
        // Each run opens its own context from the shared session and releases it in the finally
        // block.
        BoContext m_boContext = null;
        String objid = "";
        try {
            m_boContext = m_Session.createBoContext();
            // Inserts or updates the row for this UID with status new, commits it, and gives back
            // the row id used as the focus object's id.
            objid = Mailbox.registerUID(m_boContext, m_strUID, m_strPollerObjid);
            FocusObject foEmail = new FocusObjectImpl("email_uid", objid);            
            // The process receives the mail resource and the server UID as named parameters.
            HashMap hm = new HashMap();
            hm.put("ResourceName", m_strResourceName);
            hm.put("UID", m_strUID);
            m_Logger.log(SeverityLevel.CONFIG, "EMAIL_PROCESSING", new String[]{m_strUID + ":" + objid});
            if(m_isTransient) {
                ProcessManager.executeTransient(m_Session, m_strProcessName, m_strProcessVersion,
                        foEmail, null, hm, null);
            } else {
                ProcessManager.executeProcess(m_Session, m_strProcessName, m_strProcessVersion,
                    foEmail, null, hm, null);
            }
            m_Logger.log(SeverityLevel.INFO, "EMAIL_SENT_FOR_PROCESSING", new String[]{m_strUID});
        } catch(Exception exp) {
            m_Logger.log(SeverityLevel.SEVERE, "EMAIL_FAILED_WHILE_PROCESS", new String[]{m_strUID});
            m_Logger.log(exp);
            // Marking the row failed is guarded separately so a second error is only logged; if
            // the context was never created this step fails too and is just logged. The failed
            // status and fresh start_time let Mailbox hand the UID out again after its retry wait.
            try {
                Mailbox.setStatusAsFailed(m_boContext, m_strUID);
            } catch(Exception exp1) {
                m_Logger.log(SeverityLevel.SEVERE, "EMAIL_FAILED_WHILE_PROCESS", new String[]{m_strUID});
                m_Logger.log(exp1);
            }
        } finally {
            if(m_boContext != null)
                m_boContext.release();
        }
    }

    class EmailFocusObject implements FocusObject {
        private String m_strObjid = "";
        private String m_strObjType = null;

        public String getObjType() {
            return m_strObjType;
        }

        public String getObjid() {
            return m_strObjid;
        }

        public void setObjType(String strObjectType) {
            m_strObjType = strObjectType;
        }

        public void setObjid(String strObjid) {
            m_strObjid = strObjid;
        }

        public void fromExternId(Session session, String strPartnerId) {
        }

        public void fromClarifyId(String strClarifyId) {
        }		
    }
}
