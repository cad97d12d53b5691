/*
 * Holds one snapshot of the server's UID list for a mail resource and hands its entries out one at
 * a time through a cursor. A refresh requested while entries remain is deferred and carried out
 * once the cursor reaches the end, so a batch is drained before it is replaced. Subclasses read
 * the snapshot, test membership and ask the server to delete UIDs through the protected methods.
 */
package com.dalvatec.email.poller;

import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.email.common.EmailException;
import com.dalvatec.sam.ServerActionMgr;

public class InboundUIDRetriever {
    private String m_strResourceName = null;
    private String[] m_arrUID;
    private int m_nNextIndex;
    /**
     * Set when fetchUIDList was asked for a new list before the current one was used up.
     */
    private boolean m_bRetrieveSkipped;
    protected Logger m_Logger;

    public InboundUIDRetriever(String strResourceName) {
        m_strResourceName = strResourceName;
        m_nNextIndex = 0;
        m_bRetrieveSkipped = false;
        m_arrUID = new String[0];
    }

    /**
     * This method is called to set the logger for this class.
     * @param logger the logger to set
     */
    public void setLogger(Logger logger) {
        m_Logger = logger;
    }

    public String getNextUID(Session theSession) throws EmailException {
        return getNextUID(theSession, false);
    }

    /**
     * Returns null at the end of the list unless a refresh is pending; then the list is fetched
     * and read once more, which returns null if the new list is empty.
     */
    public String getNextUID(Session theSession, boolean bRecursiveCall) throws EmailException {
        if(m_nNextIndex < m_arrUID.length) {
            String strUID = m_arrUID[m_nNextIndex];
            m_nNextIndex++;
            return strUID;
        } else {
            if(m_bRetrieveSkipped) {
                fetchUIDList(theSession);
                return getNextUID(theSession, true);
            } else {
                return null;
            }
        }
    }

    protected String[] getList() {
        return m_arrUID;
    }

    /**
     * Passes the list to the server and returns whatever the server reports back, which Mailbox
     * reads as the UIDs it could not delete; the log lists every UID asked for, not only those
     * removed.
     */
    protected String[] deleteUID(Session theSession, String[] UIDList) {
        String notDeleted[] = null;
        notDeleted = ServerActionMgr.deleteEmailByUID(theSession, m_strResourceName, UIDList);
        if(UIDList != null && UIDList.length > 0) {
            m_Logger.log(SeverityLevel.INFO, "EMAIL_FOLLOWING_EMAILS_REMOVED", null);
            for(int i = 0; i < UIDList.length; i++) {
                m_Logger.log(SeverityLevel.INFO, "    " + UIDList[i]);
            }
        }
        return notDeleted;
    }

    public void fetchUIDList(Session theSession) throws EmailException {
        // A request made while entries remain only sets the flag; getNextUID performs the fetch
        // once the cursor reaches the end.
        if(m_nNextIndex < m_arrUID.length) {
            m_bRetrieveSkipped = true;

        } else {
            m_nNextIndex = 0;
            // A null reply from the server is kept as an empty list so the cursor checks never see
            // null.
            m_arrUID = ServerActionMgr.getEmailUIDList(theSession, m_strResourceName);
            if(m_arrUID == null)
                m_arrUID = new String[0];
            m_bRetrieveSkipped = false;
            m_Logger.log(SeverityLevel.CONFIG, "EMAIL_NUMBER_EMAILS_IN_MAILBOX", new String[]{Integer.toString(m_arrUID.length)});
        }
        if(m_arrUID == null)
            m_arrUID = new String[0];
    }

    /**
     * Linear scan of the current snapshot.
     */
    protected boolean isUIDExist(String strUID) {
        boolean bResult = false;
        for(int i = 0; i < m_arrUID.length; i++) {
            if(m_arrUID[i].equals(strUID)) {
                return true;
            }
        }
        return bResult;
    }

    private void checkState()
                      throws EmailException {
    }
}
