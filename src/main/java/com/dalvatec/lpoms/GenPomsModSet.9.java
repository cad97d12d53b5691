package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Writes license heartbeat and machine info rows and reads license type and count data, running
 * each write as a locked select followed by a signed batch in one transaction.
 */
public class GenPomsModSet
{
    private DbAccess m_execBatch;
    
    // Return dataset and tagged object array
    private CboResultSet m_recObj = new CboResultSet();
    /**
     * Indexes of the m_recObj rows to sign and turn into statements. It is rebuilt after each row
     * is created so that it covers every row.
     */
    private int[] m_tagObj;
    private LpmStats m_stats;
    private String m_strTime;
    /**
     * Bind values that go with the statements built by createSqlStmts. They are passed to the
     * write batch, not to the lock query.
     */
    private ArrayList m_bindVarListArr = new ArrayList();
    private LPomsSvc m_lpomsSvc;
    private int m_nCurrentThreadLCID = 0;

    private void licUpdateHeartBeat(
            DdLicense license,
            String strUserName,
            String strSessionId,
            String strLicTypeList,
            CboResultSet recOutput)
    {
        // Starts at 0. Errors caught below are only traced, so the caller still gets 0 when the
        // write fails.
        recOutput.setValue(0, 0, new Integer(0));

        String strMethodName = "GenPomsModSet.licUpdateHeartBeat";
        ArrayList stmtUpdateArr = new ArrayList();

        String strLicHeartBeatUpdateObjId = "0";
        int nSeq = 0;
        boolean bSessionFound = true;

        boolean bTraceLic = license.isTraceEnabled(2);

        ArrayList bindVarListArr = new ArrayList();//BLOB

        // Start preparing query statement's
        ArrayList strStmts = new ArrayList();

        // Database type 1 uses a different statement id.
        int nStmtId = 14;
        if (m_lpomsSvc.m_dbConfigInfo.m_nDbType == 1)
        {
            nStmtId = 15;
        }

        // Adds exactly one statement, so only index 0 of strStmts is changed below.
        addAdhocStmt(nStmtId, strStmts, bindVarListArr, strSessionId, null, null, 0, 0, 0, 0, 0, 0);

        // Append the row lock clause for the database type
        String strTmp = (String) strStmts.get(0);

        //add "for update" for Oracle
        if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_lpomsSvc.m_dbConfigInfo.m_nDbType))
        {
            strTmp += " for update";
        }
        //add "WITH RS USE AND KEEP UPDATE LOCKS" for DB2
        if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_lpomsSvc.m_dbConfigInfo.m_nDbType))
        {
            strTmp += " WITH RS USE AND KEEP UPDATE LOCKS";
        }
        strStmts.set(0, strTmp);

        m_execBatch.beginNewTransaction();
        try
        {
            m_execBatch.startBatch(strStmts, bindVarListArr, m_stats);
            m_execBatch.execBatch(0, 0);

            for (int nRow = 0; nRow < strStmts.size(); nRow++)
            {
                CboResultSet recLockResults = m_execBatch.getResultSet(nRow);
                // An empty lock result means the session has no heartbeat row.
                if (recLockResults.getRowCount() == 0)
                {
                    bSessionFound = false;
                    break;
                }
                else
                {
                    // With a single statement, nRow is 0, so this reads the objid of the first
                    // locked row.
                    strLicHeartBeatUpdateObjId = recLockResults.getString(nRow, 0);
                }
            }
            m_execBatch.endBatch();

            if (bSessionFound)
            {
                if (bTraceLic)
                {
                    String strTraceMsg = "Session Id (" + strSessionId + ") found in lic_heartbeat";
                    m_lpomsSvc.trace("licUpdateHeartBeat", strTraceMsg, SeverityLevel.INFO);
                }

                nSeq = createHeartbeatObject(false, strLicHeartBeatUpdateObjId, nSeq, (int) getReferenceElapsedTime(), strSessionId, strLicTypeList, m_strTime);

                //******** Create All Statements for Transaction BEGIN ***********

                m_tagObj = new int[ m_recObj.getRowCount()];
                for (int i = 0; i < m_recObj.getRowCount(); i ++)
                {
                    m_tagObj[i] = i;

                }
                signRows(license);

                stmtUpdateArr.clear();
                createSqlStmts(stmtUpdateArr);

               //************** Starting batch execution for Transaction ***************
                int nStmtCount = stmtUpdateArr.size();
                if (nStmtCount > 0)
                {
                    m_execBatch.startBatch(stmtUpdateArr, m_bindVarListArr, m_stats);
                    m_execBatch.execBatch(0, 0);
                    for (int i = 0; i < nStmtCount; i++)
                    {
                        if (bTraceLic)
                        {
                            String strTraceMsg = (String) stmtUpdateArr.get(i);
                            m_lpomsSvc.trace("licUpdateHeartBeat STMT", strTraceMsg, SeverityLevel.INFO);
                        }
                    }
                    m_execBatch.endBatch();
                }
                m_execBatch.endTransaction();
            }
            else //session not found in HeartBeat
            {
                // The transaction ends and the lock is released before licCheckInOut starts its
                // own work.
                m_execBatch.endTransaction();
                licCheckInOut(license, strUserName, strSessionId, strLicTypeList, recOutput, true, true, "", 3, "");
            }
        }
        catch (CboError cboErr)
        {
            String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + cboErr.getMessage();
            m_execBatch.endBatch();
            m_execBatch.endTransaction();
            m_lpomsSvc.trace("********** LicUpdateHeartBeat Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
        }
        catch (Throwable t)
        {
            m_execBatch.endBatch();
            m_execBatch.endTransaction();
            String strTraceMsg = "Exception caught: Session Id = " + strSessionId;
            strTraceMsg += ", Message: " + t.toString();
            m_lpomsSvc.trace("********** LicUpdateHeartBeat Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
        }
    }

    private void licUpdateInfo(
            DdLicense ddLicense,
            String strMachineName,
            String strJavaVersion,
            CboResultSet recOutput)
    {
        // Starts at 10. It becomes 11 only when the stored value matches the current time, and
        // then nothing is written.
        recOutput.setValue(0, 0, new Integer(10));

        ArrayList stmtQueryTransacArr = new ArrayList();
        String strMethodName = "GenPomsModSet.licUpdateInfo";

        ArrayList tagQueryTransacLockInfo = new ArrayList();

        //************** Creating Query Statements for Transaction BEGIN ***************

        String strSelectClause = "SELECT objid, value, signature from table_lic_info";
        // Quotes are doubled so the value stays a single SQL literal
        String strWhereClause = " WHERE name = '" + (strMachineName == null ? null : strMachineName.replace("'", "''")) + "'";

        // Locks the table_lic_info row for this machine. If there is no row, bInsert stays true
        // and a new row is created.
        String strSelectLockStmt = createSqlSelectLockStmt(strSelectClause, strWhereClause);

        stmtQueryTransacArr.add(strSelectLockStmt);

        boolean bInsert = true;
        String strLicInfoObjId = "0";
        int nSeqNum = 0;

        m_execBatch.beginNewTransaction();
        try
        {
            m_execBatch.startBatch(stmtQueryTransacArr, null, m_stats);
            m_execBatch.execBatch(0, 0);

            for (int nRow = 0; nRow < stmtQueryTransacArr.size(); nRow++)
            {
                CboResultSet recLockInfoResult = m_execBatch.getResultSet(nRow);

                if (recLockInfoResult.getRowCount() > 0)
                {
                    strLicInfoObjId = recLockInfoResult.getString(nRow, 0);
                    String strLastUpdateTime = recLockInfoResult.getString(nRow, 1);
                    bInsert = false;

                    // If a time cannot be parsed, that calendar keeps the current clock time.
                    Calendar currMasterTime = Calendar.getInstance();
                    Calendar lastUpdateTime = Calendar.getInstance();
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try
                    {
                        date = sdf.parse(m_strTime);
                        currMasterTime.setTime(date);
                    }
                    catch (Exception e) {}

                    // The pattern includes hours, minutes and seconds, so the comparison below
                    // needs both strings equal to the second.
                    String strCurrDateOnly = sdf.format(currMasterTime.getTime()).toString();

                    try
                    {
                        date = sdf.parse(strLastUpdateTime);
                        lastUpdateTime.setTime(date);
                    }
                    catch (Exception e) {}

                    String strLastUpdateDate = sdf.format(lastUpdateTime.getTime()).toString();

                    if (strCurrDateOnly.compareTo(strLastUpdateDate) == 0)
                    {
                        m_execBatch.endTransaction();
                        recOutput.setValue(0, 0, new Integer(11));
                        return;
                    }
                }
            }
            m_execBatch.endBatch();

            ArrayList stmtUpdateArr = new ArrayList();

            // nSeqNum is always 0 here.
            createLicInfoObject(bInsert, strLicInfoObjId, nSeqNum, strMachineName, m_strTime);

            //******** Create All Statements for Transaction BEGIN ***********

            m_tagObj = new int[ m_recObj.getRowCount()];
            for (int i = 0; i < m_recObj.getRowCount(); i ++)
            {
                m_tagObj[i] = i;
            }
            signRows(ddLicense);

            stmtUpdateArr.clear();
            createSqlStmts(stmtUpdateArr);

            int nStmtCount = 0;
            nStmtCount = stmtUpdateArr.size();


            //************** Starting batch execution for Transaction ***************
            if (nStmtCount > 0)
            {
                m_execBatch.startBatch(stmtUpdateArr, m_bindVarListArr, m_stats);
                m_execBatch.execBatch(0, 0);
                for (int i = 0; i < nStmtCount; i++)
                {
                }
                m_execBatch.endBatch();
            }
            m_execBatch.endTransaction();
        }

        catch (CboError cboErr)
        {
            String strTraceMsg = "Exception : ErrMsg = " + cboErr.getMessage();
            m_execBatch.endBatch();
            m_execBatch.endTransaction();
            m_lpomsSvc.trace("********** LicUpdateInfo Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
        }
        catch (Throwable t)
        {
            String strTraceMsg = "Exception : ErrMsg = " + t.toString();
            m_execBatch.endBatch();
            m_execBatch.endTransaction();
            m_lpomsSvc.trace("********** LicUpdateInfo Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
        }
    }

    /**
     * Requires a UNIV_ALL row in table_lic_count. The result is read at row 0 without checking the
     * row count.
     */
    String getObjidOfUNIV_ALL()
    {
        ArrayList stmtArr = new ArrayList();

        String strSQL = "select objid from table_lic_count where lic_type='UNIV_ALL'";
        stmtArr.add(strSQL);

        m_execBatch.startBatch(stmtArr, null, m_stats);
        m_execBatch.execBatch(0, 0, 0);

        CboResultSet recObjId = m_execBatch.getResultSet(0);
        m_execBatch.endBatch();
        return recObjId.getString(0, 0);
    }

    /**
     * The arrays are out parameters. Only element 0 of bHasUnivAllArr and
     * strSelectLicTypeNameInClauseArr is set, so each needs length at least 1. Matching objids are
     * added to strLicTypesObjidMap, keyed by typename.
     */
    CboResultSet getObjidsOfLicTypes(
            ArrayList strLicTypeArray,
            HashMap strLicTypesObjidMap,
            boolean[] bHasUnivAllArr,
            String[] strSelectLicTypeNameInClauseArr,
            boolean bTraceLic)
    {
        boolean bHasUnivAll = false;
        // For example, ["A", "O'B"] gives typename in ('A', 'O''B'). An empty list gives typename
        // in ().
        String strSelectLicTypeNameInClause = "typename in (";
        String strSQL = "select typename, objid from table_lic_types where ";
        for (int i = 0; i < strLicTypeArray.size(); i ++ )
        {
            if (i > 0)
            {
                strSelectLicTypeNameInClause += ", ";
            }
            String strTmp = (String) strLicTypeArray.get(i);
            // Quotes are doubled so each type name stays a single SQL literal
            strSelectLicTypeNameInClause += "'" + (strTmp == null ? null : strTmp.replace("'", "''")) + "'";

            // The UNIV_ALL check ignores case, but the SQL IN match uses the database's own
            // comparison.
            if (strTmp.compareToIgnoreCase("UNIV_ALL") == 0)
            {
                bHasUnivAll = true;
            }
        }
        strSelectLicTypeNameInClause += ")";
        strSQL += strSelectLicTypeNameInClause;

        // get objids of license type names
        ArrayList stmtArr = new ArrayList();
        stmtArr.add(strSQL);
        if (bTraceLic)
        {
            String strTraceMsg = "SQL Select Clause : " + strSQL;
            m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
        }
        m_execBatch.startBatch(stmtArr, null, m_stats);
        m_execBatch.execBatch(0, 0, 0);

        CboResultSet recATOUInit = m_execBatch.getResultSet(0);
        m_execBatch.endBatch();

        if (recATOUInit.getRowCount() > 0)
        {
            for (int i = 0; i < recATOUInit.getRowCount(); i ++)
            {
                // Keys use the typename spelling returned by the database, not the spelling that
                // was passed in. Names with no row in the table are left out.
                strLicTypesObjidMap.put(recATOUInit.getString(i, 0)/*key/typename*/, recATOUInit.getString(i, 1)/*value/objid*/);
            }
        }
        bHasUnivAllArr[0] = bHasUnivAll;
        strSelectLicTypeNameInClauseArr[0] = strSelectLicTypeNameInClause;
        return recATOUInit;
    }

    /**
     * Returns 0 without a query when UNIV_ALL was not requested. Otherwise it reads the first row,
     * which must exist.
     */
    int getLicUsedCount(boolean bHasUnivAll)
    {
        int nLicUsedCount = 0;
        if (bHasUnivAll)
        {
            String strSQL = "select lic_used from table_lic_count where lic_type = 'UNIV_ALL'";
            ArrayList stmtArr = new ArrayList();
            stmtArr.add(strSQL);
            m_execBatch.startBatch(stmtArr, null, m_stats);
            m_execBatch.execBatch(0, 0, 0);
            CboResultSet recLicUsedResults = m_execBatch.getResultSet(0);
            m_execBatch.endBatch();
            nLicUsedCount = recLicUsedResults.getInt(0, 0);
        }
        return nLicUsedCount;
    }

    private int getCurrentThreadLCID()
    {
        // 0 means "not fetched yet". If the dispatcher returns 0, it is called again on every
        // request.
        if (m_nCurrentThreadLCID == 0)
        {
            Object[] paramArr = new Object[0];

            LPoms.getInstance();
            m_nCurrentThreadLCID = LPoms.m_appTrace.getDispatcher().invokeInt(-15, paramArr);
        }
        return m_nCurrentThreadLCID;
    }
} // end of class - GenPomsModSet
