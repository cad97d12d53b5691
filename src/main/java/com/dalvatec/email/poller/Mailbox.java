/*
 * fetchNewUIDList starts each polling cycle. It refreshes the snapshot in the base class and runs
 * synchToMailbox, which adds rows for new UIDs, removes completed or exhausted ones from server
 * and table, and drops rows whose UID stays absent. getNextUID then walks the snapshot and returns
 * UIDs that have no row, are newly created, or failed long enough ago, up to an optional cap per
 * cycle. The static helpers update one row's status from a worker's own context.
 */
package com.dalvatec.email.poller;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.email.common.EmailException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps the email_uid table in step with the server mailbox and chooses which UIDs to dispatch.
 */
public class Mailbox extends InboundUIDRetriever {
    /**
     * Status codes stored in the status column: CREATED when synchToMailbox first sees a UID, NEW
     * once registerUID dispatches it, FAILED and COMPLETE from the worker's outcome.
     */
    public static final int UID_CREATED = 99;
    public static final int UID_NEW = 0;
    public static final int UID_PROCESSING = 1;
    public static final int UID_FAILED = 2;
    public static final int UID_COMPLETE = 3;
    /**
     * Limit for both aging maps; see incrementKey and checkMap.
     */
    public static final int CHECK_LIMIT = 20;
    private Vector m_vCompletedUID;
    private String m_strResourceName;
    private String m_strPollerObjid;
    /**
     * UID to a count that grows in each sync whose server list lacks that UID.
     */
    private Map m_MissingUidCounter;
    /**
     * UIDs recently sent for deletion on the server; getNextUID skips them and synchToMailbox will
     * not recreate their rows while they remain here.
     */
    private Map m_DeletedUidCounter;
    /**
     * Cap on UIDs returned per cycle; zero or negative means no cap.
     */
    private int m_nMaxPollingNumber;
    /**
     * Counts getNextUID calls since the last fetchNewUIDList, including calls that return null.
     */
    private int m_nPolledNumber;
    private int m_nRepeatTimes;
    /**
     * Wait before a failed UID is handed out again, in milliseconds.
     */
    private int m_nRepeatIfFailedTime;

    /**
     * This constructor leaves the retry wait and retry count at zero, so a failed UID is eligible
     * again at once and, since any retry_count is at least zero, is queued for server deletion at
     * the next sync.
     */
    public Mailbox(Session cboSession, String strResourceName, String strPollerObjid) {
        super(strResourceName);
        m_vCompletedUID = new Vector();
        m_strPollerObjid = null;
        m_MissingUidCounter = new HashMap();
        m_DeletedUidCounter = new HashMap();
        m_nMaxPollingNumber = -1;
        m_nPolledNumber = 0;
        m_nRepeatTimes = 0;
        m_nRepeatIfFailedTime = 0;
        m_strPollerObjid = strPollerObjid;
    }

    /**
     * Takes the retry wait in seconds and the number of attempts after which a failed UID is
     * removed.
     */
    public Mailbox(String strResourceName, String strPollerObjid, int nRepeatIfFailedTime, int nRepeatTimes) {
        super(strResourceName);
        m_vCompletedUID = new Vector();
        m_strPollerObjid = null;
        m_MissingUidCounter = new HashMap();
        m_DeletedUidCounter = new HashMap();
        m_nMaxPollingNumber = -1;
        m_nPolledNumber = 0;
        m_nRepeatTimes = 0;
        m_nRepeatIfFailedTime = 0;
        //Convert seconds to milliseconds
        m_nRepeatIfFailedTime = nRepeatIfFailedTime * 1000;
        m_nRepeatTimes = nRepeatTimes;
        m_strPollerObjid = strPollerObjid;
    }

    public void setMaxPollingNumber(int nMaxPollingNumber) {
        m_nMaxPollingNumber = nMaxPollingNumber;
    }

    /**
     * Walks the base snapshot from where the last call stopped. Example with a 60-second wait: a
     * row failed 45000 ms ago is skipped and 15000 ms left is logged, while one failed 60000 ms
     * ago is returned.
     */
    public String getNextUID(com.dalvatec.cbo.Generic boEmailUID) throws EmailException {
        checkState(boEmailUID);
        if(m_nMaxPollingNumber > 0 && m_nPolledNumber >= m_nMaxPollingNumber)
            return null;
        String strUIDforReturn = null;
        String strUID = super.getNextUID(boEmailUID.getSession());
        boolean bFound = false;
        for(; strUID != null; strUID = super.getNextUID(boEmailUID.getSession())) {
            // Skips UIDs already sent for deletion.
            if(m_DeletedUidCounter.containsKey(strUID))
                continue;
            bFound = boEmailUID.find("email_uid", strUID, 0);
            // No row yet: the UID is handed out, and registerUID can create the row when it is
            // dispatched.
            if(!bFound) {
                strUIDforReturn = strUID;
                break;
            }
            Object objStatus = boEmailUID.getValue("status");
            int status = ((Integer) objStatus).intValue();
            // Rows with any status other than FAILED or CREATED are passed over.
            if(status == UID_FAILED) {
                long lCurrentTime = (new Date()).getTime();
                long lFailedTime = ((Calendar) boEmailUID.getValue("start_time")).getTime().getTime();
                if(lCurrentTime - lFailedTime >= (long) m_nRepeatIfFailedTime) {
                    m_Logger.log(SeverityLevel.INFO, "EMAIL_FOUND_FAILED_EMAIL", new String[] {
                        strUID
                    });
                    strUIDforReturn = strUID;
                    break;
                }
                long elapsedTime = (long) m_nRepeatIfFailedTime - (lCurrentTime - lFailedTime);
                m_Logger.log(SeverityLevel.DEBUG, "EMAIL_FAILED_EMAIL_IN_PROCESS", new String[] {
                    strUID, Integer.toString((int) elapsedTime)
                });
                continue;
            }
            // Counted here and returned directly; the other return paths are counted after the
            // loop.
            if(status == UID_CREATED) {
                m_nPolledNumber++;
                return strUID;
            }
        }
        // The counter rises even when no UID is left, so an exhausted cycle still uses up one slot
        // of the cap.
        m_nPolledNumber++;
        return strUIDforReturn;
    }

    /**
     * Changes only the located row in the caller's object; nothing is committed here.
     */
    public void setUIDAsFailed(com.dalvatec.cbo.Generic boEmailUID, String strUID) throws EmailException {
        checkState(boEmailUID);
        if(!boEmailUID.find("email_uid", strUID, 0))
            throw new EmailException("Mailbox::setUIDAsFailed", "EMAIL_NOT_FOUND_IN_TABLE", new String[] {
                strUID
            });
        boEmailUID.setValue("status", UID_FAILED);
    }

    /**
     * Also resets start_time, which getNextUID measures the retry wait from; commits through the
     * context.
     */
    public static void setStatusAsFailed(BoContext m_boContext, String strUID) throws EmailException {
        com.dalvatec.cbo.Generic boEmailUID = m_boContext.createGenericBO("email_uid");
        boEmailUID.setDataFields("status, start_time");
        boEmailUID.setFilter("email_uid='" + quoteFilterValue(strUID) + "'");
        boEmailUID.query();
        if(boEmailUID.getCount() < 1)
            throw new EmailException("Mailbox::setStatusAsFailed", "EMAIL_NOT_FOUND_IN_TABLE", new String[] {
                strUID
            });
        boEmailUID.setValue("status", UID_FAILED);
        boEmailUID.setValue("start_time", new Date());
        m_boContext.updateAll();
    }

    /**
     * Needs a live context; creates or updates the row as NEW, commits, and returns the row id.
     */
    public static String registerUID(BoContext m_boContext, String strUID, String strPollerObjid) throws EmailException {
        if(m_boContext == null)
            throw new EmailException("Mailbox:registerUID", "ADM_INTRXN_MISSING_USER_SESSION", null);
        com.dalvatec.cbo.Generic boUID = m_boContext.createGenericBO("email_uid");
        updateUID(boUID, strUID, strPollerObjid, UID_NEW);
        m_boContext.updateAll();
        return boUID.getId();
    }

    /**
     * Does not commit. A new row starts with retry_count 0, while an existing one gains one per
     * call, so a row created by synchToMailbox reads 1 after its first dispatch and 2 after a
     * second. Each call relates the row to the poller and stamps start_time.
     */
    public static void updateUID(Generic boUID, String strUID, String strPollerObjid, int status) throws EmailException {
        if(boUID == null || boUID.getSession() == null || boUID.getBoContext() == null) {
            throw new EmailException("Mailbox:registerUID", "ADM_INTRXN_MISSING_USER_SESSION", null);
        } else {
            boUID.setDataFields("*");
            boUID.setFilter("email_uid='" + quoteFilterValue(strUID) + "'");
            boUID.query();
            int nCount = 0;
            if(boUID.getCount() == 0) {
                boUID.addNew();
                boUID.setValue("email_uid", strUID);
                boUID.setValue("retry_count", nCount);
            } else {
                nCount = ((Integer) boUID.getValue("retry_count")).intValue();
                boUID.setValue("retry_count", nCount + 1);
            }
            boUID.relateById(strPollerObjid, "email_uid2emailpoller");
            boUID.setValue("status", status);
            boUID.setValue("start_time", new Date());
            return;
        }
    }

    /**
     * Changes only the status, leaving start_time as set at dispatch or failure.
     */
    public static void setStatusAsCompleted(BoContext m_boContext, String strUID) throws EmailException {
        if(m_boContext == null)
            throw new EmailException("Mailbox:registerUID", "ADM_INTRXN_MISSING_USER_SESSION", null);
        com.dalvatec.cbo.Generic boEmailUID = m_boContext.createGenericBO("email_uid");
        boEmailUID.setDataFields("status");
        boEmailUID.setFilter("email_uid='" + quoteFilterValue(strUID) + "'");
        boEmailUID.query();
        if(boEmailUID.getCount() < 1)
            throw new EmailException("Mailbox::setStatusAsCompleted", "EMAIL_NOT_FOUND_IN_TABLE", new String[] {
                strUID
            });
        boEmailUID.setValue("status", UID_COMPLETE);
        m_boContext.updateAll();
    }

    // Doubles single quotes so a value cannot terminate the quoted filter literal
    private static String quoteFilterValue(String strValue) {
        // Null passes through unchanged.
        if(strValue == null)
            return null;
        return strValue.replace("'", "''");
    }

    /**
     * Adds 1 to the key's count, starting a new key at 1, and returns false without changing
     * anything once the count has reached nLimit. Example with limit 20: 19 becomes 20 and returns
     * true; the next call returns false.
     */
    private static synchronized boolean incrementKey(Map map, Object key, int nLimit) {
        if(map.containsKey(key)) {
            int nCount = ((Integer) map.get(key)).intValue();
            if(nCount >= nLimit)
                return false;
            map.put(key, new Integer(nCount + 1));
        } else {
            map.put(key, new Integer(1));
        }
        return true;
    }

    /**
     * Ages every entry by one and removes those already at nLimit. Keys are removed after
     * iteration because removing during iteration over entrySet would throw
     * ConcurrentModificationException; the increments only replace values of existing keys, which
     * does not disturb the iterator.
     */
    private static synchronized void checkMap(Map map, int nLimit) {
        Iterator itr = map.entrySet().iterator();
        Vector vec = new Vector();
        while(itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            if(!incrementKey(map, entry.getKey(), nLimit))
                vec.add(entry.getKey());
        }
        for(int i = 0; i < vec.size(); i++)
            map.remove(vec.get(i));
    }

    /**
     * Reconciles existing rows, deletes queued UIDs from server and table, then adds rows for new
     * server UIDs.
     */
    private void synchToMailbox(Generic boUID) throws EmailException {
        if(boUID.getCount() > 0) {
            boolean bDoDelete = false;
            int nStatus = 0;
            String strUID = null;
            Vector vUIDDelList = new Vector();
            boUID.moveFirst();
            while(!boUID.getEOF()) {
                bDoDelete = false;
                nStatus = ((Integer) boUID.getValue("status")).intValue();
                strUID = (String) boUID.getValue("email_uid");
                // An absent UID gains two counts per sync, one here and one in checkMap, so its
                // row is deleted on the eleventh consecutive sync that misses it; reappearing
                // clears the count.
                if(!super.isUIDExist(strUID)) {
                    if(!incrementKey(m_MissingUidCounter, strUID, CHECK_LIMIT)) {
                        m_Logger.log(SeverityLevel.SEVERE, "EMAIL_NOT_IN_MAILBOX_SO_DELETE", new String[] {
                            strUID
                        });
                        bDoDelete = true;
                        m_MissingUidCounter.remove(strUID);
                    }
                } else {
                    if(m_MissingUidCounter.containsKey(strUID))
                        m_MissingUidCounter.remove(strUID);
                    // Completed UIDs, and failed UIDs whose retry_count has reached
                    // m_nRepeatTimes, are queued for server deletion and marked in the deleted
                    // map.
                    if(nStatus == UID_COMPLETE) {
                        vUIDDelList.add(strUID);
                        incrementKey(m_DeletedUidCounter, strUID, CHECK_LIMIT);
                    } else if(nStatus == UID_FAILED) {
                        int nTried = ((Integer) boUID.getValue("retry_count")).intValue();
                        if(m_nRepeatTimes <= nTried) {
                            vUIDDelList.add(strUID);
                            incrementKey(m_DeletedUidCounter, strUID, CHECK_LIMIT);
                        }
                    }
                }
                // The cursor is advanced only when no row was deleted in this pass.
                if(bDoDelete)
                    boUID.delete();
                else
                    boUID.moveNext();
            }

            String arrDeleteList[] = (String[]) vUIDDelList.toArray(new String[vUIDDelList.size()]);
            // Only UIDs the server did not report back lose their table rows; the others keep them
            // for the next sync.
            String notDeleted[] = super.deleteUID(boUID.getSession(), arrDeleteList);
            for(int nIndex = 0; nIndex < arrDeleteList.length; nIndex++) {
                boolean bSkip = false;
                for(int nNotDelIndex = 0; nNotDelIndex < notDeleted.length; nNotDelIndex++)
                    if(arrDeleteList[nIndex].equals(notDeleted[nNotDelIndex]))
                        bSkip = true;

                if(!bSkip) {
                    boolean bFound = boUID.find("email_uid", arrDeleteList[nIndex], 0);
                    if(bFound)
                        boUID.delete();
                }
            }

            boUID.updateAll();
        }
        // Server UIDs with no row, other than ones in the deleted map, get a CREATED row with
        // retry_count 0 linked to the poller.
        boUID.moveFirst();
        boolean bFound = false;
        for(int i = 0; i < super.getList().length; i++) {
            String strUID = super.getList()[i];
            bFound = boUID.find("email_uid", strUID, 0);
            if(!bFound && !m_DeletedUidCounter.containsKey(strUID)) {
                m_Logger.log(SeverityLevel.CONFIG, "EMAIL_FOUND_NEW_EMAIL", new String[] {
                    strUID
                });
                boUID.addNew();
                boUID.setValue("email_uid", super.getList()[i]);
                boUID.setValue("retry_count", 0);
                boUID.relateById(m_strPollerObjid, "email_uid2emailpoller");
                boUID.setValue("status", UID_CREATED);
                boUID.setValue("start_time", new Date());
            }
        }

        // Commits the new rows, then ages both maps; a UID leaves the deleted map after about
        // CHECK_LIMIT syncs, after which a row can be created for it again if the server still
        // lists it.
        boUID.updateAll();
        checkMap(m_DeletedUidCounter, CHECK_LIMIT);
        checkMap(m_MissingUidCounter, CHECK_LIMIT);
    }

    /**
     * Resets the per-cycle count; if the base class defers the refresh because the previous
     * snapshot is not used up, the sync runs against that older snapshot.
     */
    public void fetchNewUIDList(Generic boUID) throws EmailException {
        m_nPolledNumber = 0;
        super.fetchUIDList(boUID.getSession());
        synchToMailbox(boUID);
    }

    /**
     * Rejects a null business object with IllegalStateException.
     */
    private void checkState(com.dalvatec.cbo.Generic boUID) throws EmailException {
        if(boUID == null)
            throw new IllegalStateException();
        else
            return;
    }

}
