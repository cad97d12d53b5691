package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds lic_types, lic_count, lic_actvty and heartbeat object images in cached result sets and
 * writes them through batched SQL.
 */
public class GenPomsModSet {

    //Data members
    private LPoms.DBConfigInfo m_config = null;
    private DataDictionary m_dict = null;

    private DbAccess m_execBatch;
    private CboResultSet m_recObj = new CboResultSet();    // CboResultSet to cache objects
    private CboResultSet m_recFld; // CboResultSet to cache fields
    /**
     * Indexes of the cached objects to process.
     */
    private int [] m_tagObj;
    private LpmStats m_stats;
    private String m_strTime;
    /**
     * Bind variables handed to the update batch.
     */
    private ArrayList m_bindVarListArr = new ArrayList();
    private LPomsSvc m_lpomsSvc;

    // Builds a quoted SQL string literal, doubling any embedded single quotes
    private static String sqlQuote(String str)
    {
        String strVal = String.valueOf(str);
        StringBuffer buf = new StringBuffer(strVal.length() + 2);
        buf.append('\'');
        for (int i = 0; i < strVal.length(); ++i) {
            char c = strVal.charAt(i);
            if (c == '\'')
                buf.append('\'');
            buf.append(c);
        }
        buf.append('\'');
        return buf.toString();
    }

    private void licCheckInOut
    (
        DdLicense  license,
        String     strUserName,
        String     strSessionId,
        String     strLicTypeList,
        CboResultSet recOutput,
        boolean    bCheckOut,
        boolean    bTransac,
        String     strSessionIdCheckInSQLList,
        int        nMinorEventType,
        String     strInvokerName
    )
    {
        // recOutput column 0 is the status: 0 by default, 1 for overdraft begin, 2 for overdraft
        // end, 2002 for types in a grace period, 2003 for EAPPS over its total. Column 4 carries
        // the matching type names and column 5 the error types.
        recOutput.setValue(0, 0, new Integer( 0 ) );

        // a check-in that comes with a session SQL list is a heartbeat check-in
        boolean bHeartBeatCheckIn = (!bCheckOut) && strSessionIdCheckInSQLList.length()>0;

        int        nIncCount    = 1;    // Default increment count
        String    strMethodName    = "GenPomsModSet.licCheckInOut";
        String    strTraceMsg    = "";
        String    strInstanceName = license.getInstanceName();
        license.getCompanyName();
        boolean   bPreventNewLicCheckoutOnDDCEnabled =  license.getPreventNewLicCheckoutOnDDCEnabled() && bCheckOut;
        boolean    bDynamicDataCheckEnabled = license.getDynamicDataCheckEnabled();
        boolean    bTraceLic = license.isTraceEnabled(1);
        boolean bCheckSeqNum = false;
        if( bTraceLic ) {
            strTraceMsg = "START: " + m_strTime + 
                 " - CheckOut = " + bCheckOut +
                 ", HeartBeatCheckIn = " + bHeartBeatCheckIn +
                 ", lictype = " + strLicTypeList;
            m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
        }

        // a heartbeat check-in list also carries an increment count per license type
        ArrayList strLicTypeArray = new ArrayList();
        ArrayList strLicTypeIncCountArray = new ArrayList();
        // A heartbeat list yields parallel name and increment-count arrays. Any other list is
        // split on commas and every type uses an increment of 1.
        if( bHeartBeatCheckIn )
            UtlMisc.utlGetItemArray( strLicTypeList, strLicTypeArray, strLicTypeIncCountArray );
        else
            strLicTypeArray = UtlMisc.utlGetItemArray( strLicTypeList, ',' );

        StringBuffer strLicTypeListFromHeartBeat = new StringBuffer();
        String strLicHeartBeatUpdateObjId = "0";
        // Single-element arrays serve as out-parameters throughout. The local is reloaded from
        // element 0 after each call.
        String [] strLicHeartBeatUpdateObjIdArr = { strLicHeartBeatUpdateObjId };
        boolean bHasHeartBeatSession = findHeartBeatSession( strSessionId, strLicTypeListFromHeartBeat, strLicHeartBeatUpdateObjIdArr );
        strLicHeartBeatUpdateObjId = strLicHeartBeatUpdateObjIdArr[0];
        boolean bHasUnivAll = false;
        // license types already held by this heartbeat session are not checked out again
        if( bCheckOut && bHasHeartBeatSession )
        {
            UtlMisc.utlRemoveItemFromArray( strLicTypeArray, strLicTypeListFromHeartBeat.toString() );
            if( strLicTypeArray.size() == 0 )
                return;
        }
        HashMap strLicTypesObjidMap = new HashMap();
        boolean[] bHasUnivAllArr = { bHasUnivAll };
        String  strSelectLicTypeNameInClause = "";
        String  [] strSelectLicTypeNameInClauseArr = { strSelectLicTypeNameInClause };
        CboResultSet recATOUInit = getObjidsOfLicTypes (  
                strLicTypeArray, strLicTypesObjidMap, bHasUnivAllArr,
                strSelectLicTypeNameInClauseArr, bTraceLic);
        bHasUnivAll = bHasUnivAllArr[0];
        strSelectLicTypeNameInClause = strSelectLicTypeNameInClauseArr[0];

        // Handle missing rows in the lic_types table
        String strMissingLicTypesList = "";
        String [] strMissingLicTypesListArr = { strMissingLicTypesList };
        String [] strLicTypeListArr = { strLicTypeList };
        boolean bRetMissing = LicenseSrv.g_LicenseSrv.handleMissingLicTypesRows
                (bHeartBeatCheckIn, recATOUInit, 
                strLicTypeListArr, strLicTypeArray, strLicTypeIncCountArray,
                recOutput, strMissingLicTypesListArr, m_strTime);
        strMissingLicTypesList = strMissingLicTypesListArr[0];
        strLicTypeList = strLicTypeListArr[0];
        if ( bRetMissing ) {
            if (bTraceLic) {
                String strMsg = strMissingLicTypesList + " are missing"; 
                m_lpomsSvc.trace("LicenseDDC", strMsg, SeverityLevel.INFO);
            }
            // The missing-rows handler may rewrite the list. If no type is left, nothing is
            // written.
            if (strLicTypeList.length() <= 0) {
                return;
            }
        }

        String updateLicCountUnivAllObjId = "0";
        if( bHasUnivAll )
        {
            updateLicCountUnivAllObjId = getObjidOfUNIV_ALL();
        }

        // Create Objids for BOs
        String strNewObjIdSpec = "lic_actvty:" + strLicTypeArray.size();
        if( bCheckOut && !bHasHeartBeatSession )
            strNewObjIdSpec += ", lic_heartbeat:1";
        String[] strNewObjIdArray = getNewObjids(strNewObjIdSpec);

        String strLicHeartBeatNewObjId = "0";
        if( bCheckOut && !bHasHeartBeatSession )
            strLicHeartBeatNewObjId = strNewObjIdArray[strLicTypeArray.size()];

        // Sequence numbers for the lic_actvty records; "-1" when the scheme is not available
        ArrayList strLicActNumSchemeArray = new ArrayList();
        String strNumSchemeName = "Lic Act Seq ID";
        // Without the number scheme every lic_actvty row gets seq "-1", so the list still has one
        // entry per type.
        try {
            strLicActNumSchemeArray = getNumScheme(strNumSchemeName, strLicTypeArray.size());
        } catch (CboError error) {
            for (int i = 0; i < strLicTypeArray.size(); ++i)
                strLicActNumSchemeArray.add("-1");
        }

        DataDictTable ddTableLicActDef = m_dict.findTable( "lic_actvty" );
        DataDictTable ddTableLicTypes = m_dict.findTable( "lic_types" );
        DataDictTable ddTableLicCount = m_dict.findTable( "lic_count" );

        // The elapsed time goes to the heartbeat as an int and to i_val1 as a long.
        long       currElapsedSec = getReferenceElapsedTime();
        String    strCheckOutTime = m_strTime;

        // Sequence positions run in order: the heartbeat object first, then the lic_types and
        // UNIV_ALL lic_count objects, then the lic_actvty objects.
        int      nSeq          = 0;
        if (bCheckOut) {
            if (!bHasHeartBeatSession)
                nSeq = createHeartbeatObject(true, strLicHeartBeatNewObjId, nSeq, (int) currElapsedSec, strSessionId, strLicTypeList, strCheckOutTime);
            else
                nSeq = createHeartbeatObject(false, strLicHeartBeatUpdateObjId, nSeq, (int) currElapsedSec, strSessionId, strLicTypeList, strCheckOutTime);
        }

        String    strLicTypeName  = "";

        int  hLicUsedObjSeq    = 0;

        // Create and populate all lic_types and lic_count BO images
        HashMap strLicTypesPosMap = new HashMap();
        for (int nLicType = 0; nLicType < strLicTypeArray.size(); ++nLicType)
        {
            String updateObjId = "0";
            strLicTypeName = (String) strLicTypeArray.get(nLicType);
            updateObjId = (String) strLicTypesObjidMap.get(strLicTypeName);

            int hNewObj = createObject(ddTableLicTypes, updateObjId, false, false, nSeq++, null, -1);
            strLicTypesPosMap.put(strLicTypeName, new Integer( hNewObj ));

            if (m_config.m_bDebug) {
                System.out.println("LicTypesPos: "+ strLicTypeName +" = "+ hNewObj );
            }

            // checked_out, overdraft and signature start as "-1". Each pass of the loop below
            // overwrites them before any SQL is built. The same holds for the lic_actvty fields
            // i_val2, i_val3, minor_event_type, str_val2 and str_val3.
            int hFldStart = setFieldValue(hNewObj, "typename", 7, sqlQuote(strLicTypeName), 0);
            setFieldValue(hNewObj, "checked_out", 0, "-1", 0);
            setFieldValue(hNewObj, "overdraft", 0, "-1", 0);
            int hFldEnd = setFieldValue(hNewObj, "signature", 7, "-1", 0);

            // Fields of one object are added in consecutive rows. The first row and the count are
            // stored in columns 7 and 8, e.g. rows 12 to 15 give a count of 4.
            int nFldCount = hFldEnd - hFldStart + 1;
            m_recObj.setValue(hNewObj, 7, new Integer(hFldStart));
            m_recObj.setValue(hNewObj, 8, new Integer( nFldCount ) );

            if ( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 )
            {
                hLicUsedObjSeq = createObject(ddTableLicCount, updateLicCountUnivAllObjId, false, false, nSeq++);
                if (m_config.m_bDebug) {
                    System.out.println("LicTypesPos: "+ strLicTypeName +" = "+ hNewObj );
                }

                hFldStart = setFieldValue(hLicUsedObjSeq, "lic_used", 0, "-1", 0);
                hFldEnd = hFldStart;
                nFldCount = hFldEnd - hFldStart + 1;
                m_recObj.setValue(hLicUsedObjSeq, 7, new Integer(hFldStart));
                m_recObj.setValue(hLicUsedObjSeq, 8, new Integer(nFldCount));
            }        
        }

        // Create and populate the lic_actvty BO images
        HashMap strLicActPosMap = new HashMap();

        for (int nLicType = 0; nLicType < strLicTypeArray.size(); ++nLicType)
        {
            strLicTypeName = (String) (strLicTypeArray.get(nLicType));

            int hNewObj = createObject(ddTableLicActDef, strNewObjIdArray[nLicType], true, false, nSeq++);                
            strLicActPosMap.put(strLicTypeName, new Integer(hNewObj));

            if (m_config.m_bDebug) {
                System.out.println("LicActPos: "+ strLicTypeName +" = "+ hNewObj );
            }

            int hFldStart = setFieldValue(hNewObj, "user_name", 7, sqlQuote(strUserName), 0);
            setFieldValue(hNewObj, "seq", 0, (String)(strLicActNumSchemeArray.get(nLicType)), 0);
            // The major event type is 1 for check-out and 2 for check-in.
            if( bCheckOut )
                setFieldValue(hNewObj, "major_event_type", 0, String.valueOf( 1 ), 0);
            else
                setFieldValue(hNewObj, "major_event_type", 0, String.valueOf( 2 ), 0);
            setFieldValue(hNewObj, "minor_event_type", 0, "0", 0);
            setFieldValue(hNewObj, "lic_type_name", 7, sqlQuote(strLicTypeName), 0);
            setFieldValue(hNewObj, "update_time", 9, "'"+ strCheckOutTime +"'", 0);
            setFieldValue(hNewObj, "str_val1", 7, sqlQuote(strSessionId), 0);
            setFieldValue(hNewObj, "str_val2", 7, "''", 0);
            setFieldValue(hNewObj, "str_val3", 7, "''", 0);
            setFieldValue(hNewObj, "i_val1", 0, String.valueOf(currElapsedSec), 0);
            setFieldValue(hNewObj, "i_val2", 0, "0", 0);
            setFieldValue(hNewObj, "i_val3", 0, "0", 0);
            int hFldEnd = setFieldValue(hNewObj, "signature", 7, "", 0);

            int nFldCount = hFldEnd - hFldStart + 1;
            m_recObj.setValue(hNewObj, 7, new Integer(hFldStart));
            m_recObj.setValue(hNewObj, 8, new Integer( nFldCount ) );
        }

        // to Tag the objects to process
        m_tagObj = new int[m_recObj.getRowCount()];
        for (int i = 0; i < m_recObj.getRowCount(); ++i)
        {
            m_tagObj[i] = i;
        }

        ArrayList strSelectLicTypeArray = new ArrayList();
        // Rows come back in database order, not request order. Every per-type value is therefore
        // looked up by name through the position maps.
        String strATOU = "select typename, checked_out, overdraft, signature from table_lic_types";
        strATOU += " WHERE " + strSelectLicTypeNameInClause;
        strSelectLicTypeArray.add( strATOU );
        int nRetry = 0;
        ArrayList stmtQueryTransacArr = new ArrayList();
        ArrayList stmtLicCountQueryTransacArr = new ArrayList();
        ArrayList stringLicTypeToLicSrvArr = new ArrayList();
        ArrayList stmtArr = new ArrayList();
        HashMap licTypeCountStatMap = new HashMap();
        // Optimistic locking loop. Each pass re-reads the counters and builds lock selects that
        // match a row only if its counters are still what was read. If any lock select comes back
        // empty, the transaction is ended and the pass starts over. The counter is raised before
        // the test, so at most 1000 passes run before error 145752454 is thrown.
        for( ;; )
        {
            if( ++nRetry > 1000 )
            {
                throw new CboError( strMethodName, 145752454, "" );
            }
            
            // The statement lists are cleared on every pass so that lock selects and license
            // server strings from a failed pass are not executed or written again.
            stmtArr.clear();
            stmtQueryTransacArr.clear();
            stmtLicCountQueryTransacArr.clear();
            stringLicTypeToLicSrvArr.clear();

            int nLicUsedCount = getLicUsedCount (bHasUnivAll);

            if (bTraceLic) {
                for (int itm = 0; itm < strSelectLicTypeArray.size(); ++itm) {
                    strTraceMsg = "SelectLicTypeSQL[" + itm + "]: SQL = " + strSelectLicTypeArray.get(itm);
                    m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                }
            }
            // Read the current counters of the license types
            m_execBatch.startBatch( strSelectLicTypeArray, null, m_stats );
            m_execBatch.execBatch( 0, 0, 0 );
            CboResultSet recResults = m_execBatch.getResultSet(0);
            m_execBatch.endBatch();

            int nInstallCountDecryptFromDb =0;
            int nInstallCountDecryptWriteToDb = 0;
            double nLicSeqDecryptFromDb = 0.0;
            double nLicSeqWriteToDb = 0.0;
            String strOverdraftBeginLicTypeList = "";
            String strOverdraftEndLicTypeList = "";
            String strDigitalSignature = "";

            String strLicTypeNameDecryptFromDb = "";
            String strInstanceNameDecryptFromDb = "";
            String strISOEndDateDecryptFromDb = "";
            String strISOEndDateWriteToDb = "";
            int nCheckedOutDecryptFromDb = 0;
            int nOverDraftDecryptFromDb =0;

            // Iterate through each License Type
            int nLenRowCount =  recResults.getRowCount();
            int nRow;
            for (nRow = 0; nRow < nLenRowCount; ++nRow)
            {
                boolean bInvalidLicense = false;
                boolean bFirstCBOInstanceToDetectDDC = false;
                nIncCount    = 1;
                
                strLicTypeName = recResults.getString(nRow, 0);

                int nChecked_out = recResults.getInt(nRow, 1);
                int nOverdraft = recResults.getInt(nRow, 2);
                
                strDigitalSignature = recResults.getString(nRow, 3);            

                int nLicTypeMaxCheckOutCount = license.getMaxCount( strLicTypeName );
                int nTotalMaxCount = license.getTotalMaxCount(strLicTypeName);
                int errType = 0;

                int nInstallCountFromLicSrv = 0; 
                int nInstallCountToLicSrv = 0;
                double nSeqNumFromLicSrv = 0; 
                double nSeqNumToLicSrv = 0;
                StringBuffer strISOEndDateFromLicSrvBuff = new StringBuffer();
                String strISOEndDateFromLicSrv=null;

                int[] nInstallCountFromLicSrvArr = { nInstallCountFromLicSrv };
                double[] nSeqNumFromLicSrvArr = { nSeqNumFromLicSrv };
                LicenseSrv.g_LicenseSrv.getAllInfo( strLicTypeName,
                                                    nSeqNumFromLicSrvArr,
                                                    nInstallCountFromLicSrvArr,
                                                    strISOEndDateFromLicSrvBuff );
                nSeqNumFromLicSrv = nSeqNumFromLicSrvArr[0];                    
                nInstallCountFromLicSrv = nInstallCountFromLicSrvArr[0]; 
                strISOEndDateFromLicSrv = strISOEndDateFromLicSrvBuff.toString();

                // Initialize Write To LicSrv Values
                nInstallCountToLicSrv = nInstallCountFromLicSrv; 
                nSeqNumToLicSrv = nSeqNumFromLicSrv;
                String strISOEndDateToLicSrv = strISOEndDateFromLicSrv;

                java.util.Calendar dtGraceExpiryDateFromLicSrc = java.util.Calendar.getInstance();
                // Any value from the license server other than "NoGraceExpiryDateSet" means the
                // type is already in a grace period. If the date cannot be parsed, the grace
                // expiry stays at the current time.
                if( strISOEndDateFromLicSrv.compareTo("NoGraceExpiryDateSet")!=0 )
                {    
                    bInvalidLicense = true;

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date= sdf.parse(strISOEndDateFromLicSrv);
                        dtGraceExpiryDateFromLicSrc.setTime(date);
                    } catch (Exception e) {
                        // keeps the current time when the date cannot be parsed
                    }
                }    

                //-------------------------------------------------------
                // Decrypt the signature stored in the db
                //-------------------------------------------------------
                if( strDigitalSignature.length() > 0 )
                {
                    StringBuffer strLicTypeNameDecryptFromDbBuff = new StringBuffer();
                    StringBuffer strInstanceNameDecryptFromDbBuff = new StringBuffer();
                    int[] nCheckedOutDecryptFromDbArr = { nCheckedOutDecryptFromDb };
                    int[] nOverDraftDecryptFromDbArr = { nOverDraftDecryptFromDb };
                    double [] nLicSeqDecryptFromDbArr = { nLicSeqDecryptFromDb };
                    StringBuffer strISOEndDateDecryptFromDbBuff = new StringBuffer();
                    int[] nInstallCountDecryptFromDbArr = { nInstallCountDecryptFromDb };                    
                    boolean bRet = UtlEncrypt.utlDecryptCounterDigitalSignature(
                        strDigitalSignature,
                        strLicTypeNameDecryptFromDbBuff, strInstanceNameDecryptFromDbBuff, nCheckedOutDecryptFromDbArr, nOverDraftDecryptFromDbArr, nLicSeqDecryptFromDbArr, strISOEndDateDecryptFromDbBuff, nInstallCountDecryptFromDbArr );
                    strLicTypeNameDecryptFromDb = strLicTypeNameDecryptFromDbBuff.toString();
                    strInstanceNameDecryptFromDb = strInstanceNameDecryptFromDbBuff.toString();
                    nCheckedOutDecryptFromDb = nCheckedOutDecryptFromDbArr[0];
                    nOverDraftDecryptFromDb = nOverDraftDecryptFromDbArr[0];
                    nLicSeqDecryptFromDb = nLicSeqDecryptFromDbArr[0];
                    strISOEndDateDecryptFromDb = strISOEndDateDecryptFromDbBuff.toString();
                    nInstallCountDecryptFromDb = nInstallCountDecryptFromDbArr[0];

                    if( !bRet )
                    {
                        errType = 100;
                    }

                    if( bTraceLic )
                    {    
                        strTraceMsg = "[TEMP] READ-DECRYPT-DB << LicType = " + strLicTypeNameDecryptFromDb + ", nSeqNum = " + nLicSeqDecryptFromDb + ",  nInstallCount = " + nInstallCountDecryptFromDb + 
                            ", CheckedOut = " + nCheckedOutDecryptFromDb + ", Overdraft = " +  nOverDraftDecryptFromDb + ", strISOEndDate = " + strISOEndDateDecryptFromDb + " ";
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                        strTraceMsg = "[TEMP] READ-SRV <<<<<<<<< nSeqNum = " + nSeqNumFromLicSrv + ", nInstallCount = " + nInstallCountFromLicSrv  + ", strISOEndDate = " + strISOEndDateFromLicSrv;
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                        strTraceMsg = "[TEMP] READ-DB <<<<<<<<<< LicType = " + strLicTypeName + ", CheckedOut = " + nChecked_out + ", OverDraft  = " + nOverdraft + " ";
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                    }
                    if( errType != 100 ) 
                    {    
                        if ( nCheckedOutDecryptFromDb != nChecked_out || nOverDraftDecryptFromDb !=nOverdraft )
                        {
                            errType = 101;
                        }
                        else if( license!=null && license.getInstanceName().compareTo(strInstanceNameDecryptFromDb) !=0 )
                        {
                            if( bTraceLic)
                            {
                                strTraceMsg = "Warning: Instance name mismatch: Detected name = " + strInstanceNameDecryptFromDb +
                                              ", Installed name = " + license.getInstanceName();
                                m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                            }
                        }
                        else if (strLicTypeNameDecryptFromDb.compareTo(strLicTypeName) != 0)
                        {
                            errType = 104;
                        }
                        else if( strISOEndDateDecryptFromDb.compareTo("NoGraceExpiryDateSet")!=0 )
                        {
                            errType = 100;
                        }
                        else
                        {
                            // Set the write values... default
                            strISOEndDateWriteToDb = strISOEndDateDecryptFromDb;
                            nInstallCountDecryptWriteToDb = nInstallCountDecryptFromDb;

                            // Recovering from Dynamic Data Corruption
                            if( bInvalidLicense && 
                                    strISOEndDateDecryptFromDb.compareTo("NoGraceExpiryDateSet")==0 &&
                                    nInstallCountDecryptFromDb>nInstallCountFromLicSrv )
                            { 
                                bInvalidLicense = false;
                                nLicSeqWriteToDb = nLicSeqDecryptFromDb + 1;
                                strISOEndDateToLicSrv = strISOEndDateDecryptFromDb;
                                nInstallCountToLicSrv = nInstallCountDecryptFromDb;
                                if( bTraceLic ) {
                                    strTraceMsg = "[TEMP] Dynamic Data Corruption condition removed for Licesnse Type " +  strLicTypeNameDecryptFromDb;
                                    m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                                }
                            }
                            else if( nLicSeqDecryptFromDb>=nSeqNumFromLicSrv )
                            {
                                nLicSeqWriteToDb = nLicSeqDecryptFromDb + 1;
                            }
                            else if( bCheckSeqNum && nLicSeqDecryptFromDb<nSeqNumFromLicSrv )
                            {
                                errType = 103;
                                if (bTraceLic )
                                {
                                    strTraceMsg = "\n\n[TEMP] Bad LicSeqNum: nLicSeqDecryptFromDb = " +  nLicSeqDecryptFromDb +
                                                  ",  nSeqNumFromLicSrv = " + nSeqNumFromLicSrv + ", lictype = " + strLicTypeNameDecryptFromDb;
                                    m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                                }
                            }

                            nSeqNumToLicSrv = nLicSeqWriteToDb;
                        }
                    }
                }
                else
                    errType = 100;

                // A check-out on a type whose grace period, taken from the license server, has
                // already ended fails with 145752459. This applies only with dynamic data checking
                // on. m_strTime is the reference time, or now if it cannot be parsed.
                if (errType!=0)
                {
                    strTraceMsg = "[TEMP] Error!: DDC detected for Licesnse Type (" +  strLicTypeNameDecryptFromDb + ") Code = " +  errType;
                    m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);

                    // Exception when in invalidLic && DDC=1 && past grace period && checkout
                    Calendar currMasterTime = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date= sdf.parse(m_strTime);
                        currMasterTime.setTime(date);
                    } catch (Exception e) {
                        // keeps the current time when the date cannot be parsed
                    }
                    if( bDynamicDataCheckEnabled && bCheckOut &&
                        bInvalidLicense && currMasterTime.getTimeInMillis()>dtGraceExpiryDateFromLicSrc.getTimeInMillis())
                    {
                            throw new CboError(strMethodName, 145752459, LicenseSrv.g_LicenseSrv.getDDCGraceExpiryDateString( strLicTypeName ) );
                    }

                    // Sets the Grace Peroid
                    if( !bInvalidLicense )
                    {
                        if( strISOEndDateDecryptFromDb.compareTo("NoGraceExpiryDateSet")!=0 )
                            strISOEndDateToLicSrv = strISOEndDateDecryptFromDb;
                        else
                        {
                            strISOEndDateToLicSrv = LicenseSrv.g_LicenseSrv.createDDCGraceExpiryDateString( m_strTime );
                            strISOEndDateWriteToDb = strISOEndDateToLicSrv;
                            bFirstCBOInstanceToDetectDDC = true;
                        }
                        bInvalidLicense = true;
                        strTraceMsg = "[TEMP] Error: Dynamic Data Corruption Detected for Licesnse Type (" + strLicTypeNameDecryptFromDb+
                                        "): Grace Period ends on " + strISOEndDateToLicSrv ;
                        m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                    }
                    // Only on check-out, since bPreventNewLicCheckoutOnDDCEnabled already includes
                    // bCheckOut. The type name and errType go into the error parameters.
                    if(bPreventNewLicCheckoutOnDDCEnabled && bDynamicDataCheckEnabled )
                    {
                        String[] strParams = { strLicTypeName, String.valueOf( errType ) };
                        throw new CboError( null, strMethodName, new Integer( 145752456 ), strParams );
                    }
                } 
                else if( !bInvalidLicense && strISOEndDateDecryptFromDb.compareTo("NoGraceExpiryDateSet")!=0 )
                {
                    bInvalidLicense = true;
                    strISOEndDateToLicSrv = strISOEndDateDecryptFromDb;
                    strTraceMsg = "[TEMP] Error: DDC detected for Licesnse Type (" + strLicTypeNameDecryptFromDb+
                                ": Grace Period set to match value read from Db ("+ strISOEndDateToLicSrv +")\n)";
                    m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                }

                // Layout is name;seq;installCount;endDate;errType, split again by ';' after the
                // transaction, e.g. "UNIV_ALL;42.0;3;NoGraceExpiryDateSet;0". A ';' inside any
                // part would shift the fields.
                String strValToLicSrv = strLicTypeName + ';' + String.valueOf(nSeqNumToLicSrv) + ';' + 
                                        String.valueOf(nInstallCountToLicSrv) + ';' +
                                        strISOEndDateToLicSrv + ';' +
                                        String.valueOf(errType);
                stringLicTypeToLicSrvArr.add(strValToLicSrv);

                // Lock statement that only matches the row if its counters are unchanged
                strATOU = "select objid, checked_out, overdraft, signature from table_lic_types";
                // The type 1 row lock hint must sit between the table name and WHERE. The Oracle
                // and DB2 lock clauses are appended after the whole condition.
                if (m_config.m_nDbType == 1) {
                    strATOU += " WITH (rowlock, updlock) ";
                }
                strATOU += " WHERE ";

                String strTmp = "";
                // An empty signature is matched with "signature is null" on every database type
                // except type 1. Type 1 compares against the quoted empty string instead.
                if(strDigitalSignature.length() <= 0 && m_config.m_nDbType != 1)
                {
                    strTmp = "checked_out = " + nChecked_out + " and overdraft = " +  nOverdraft + " and signature is null and typename = " + sqlQuote(strLicTypeName); 
                }
                else
                {
                    strTmp = "checked_out = " + nChecked_out + " and overdraft = " + nOverdraft + " and signature=" + sqlQuote(strDigitalSignature) + " and typename = " + sqlQuote(strLicTypeName); 
                }
                strATOU += strTmp;

                if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType))
                    strATOU += " for update";
                if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType))
                    strATOU += " WITH RS USE AND KEEP UPDATE LOCKS";
                stmtQueryTransacArr.add(strATOU);
                if( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 )
                {
                    strATOU = "select lic_used from table_lic_count";
                    if (m_config.m_nDbType == 1) {
                        strATOU += " WITH (rowlock, updlock) ";
                    }
                    strATOU += " WHERE ";
                    // Matches lic_used only if it still equals the count read by getLicUsedCount
                    // at the start of this pass. A concurrent change to it therefore forces a
                    // retry too.
                    strTmp = "lic_type = 'UNIV_ALL' and lic_used = " +  nLicUsedCount;
                    strATOU += strTmp;
                    if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType))
                        strATOU += " for update";
                    if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType))
                        strATOU += " WITH RS USE AND KEEP UPDATE LOCKS";
                    stmtLicCountQueryTransacArr.add(strATOU);
                }

                // heartbeat check-in: take the increment count that belongs to this license type
                if( bHeartBeatCheckIn )
                {
                    int        nNameIdx = 0;
                    for( nNameIdx=0; nNameIdx<strLicTypeArray.size(); nNameIdx++ )
                    {
                            if( ((String) strLicTypeArray.get(nNameIdx)).compareToIgnoreCase(strLicTypeName)==0 )
                            break;
                    }

                    nIncCount = Integer.parseInt( (String) strLicTypeIncCountArray.get(nNameIdx) );
                }

                // lic_used for UNIV_ALL is first raised to at least checked_out plus overdraft as
                // read, then moved by the increment and never allowed below zero.
                if ( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 )
                {
                    if( nLicUsedCount < (nChecked_out + nOverdraft) )
                        nLicUsedCount = nChecked_out + nOverdraft;

                    // update the lic_count lic_used        
                    if( bCheckOut )
                        nLicUsedCount += nIncCount;
                    else
                        nLicUsedCount -= nIncCount;

                    if( nLicUsedCount < 0)
                        nLicUsedCount = 0;
                }

                // Worked check-out: max count 10, checked_out 10, overdraft 0, increment 1. The 11
                // exceeds the max, so overdraft begins, overdraft becomes 1 and checked_out is
                // capped back to 10.
                if( bCheckOut )
                    nChecked_out += nIncCount;
                else
                    nChecked_out -= nIncCount;

                boolean bOverDraftBegin = false;
                boolean bOverDraftEnd = false;

                // A negative total max count skips the ceiling and overdraft handling entirely.
                // Only the clamp of checked_out at zero below still applies.
                if (nTotalMaxCount >= 0 )
                {
                    if (bCheckOut)
                    {
                        // The hard ceiling on checked_out plus overdraft is enforced only while
                        // dynamic data checking is on and the license is not in a grace period.
                        // EAPPS does not throw; it reports status 2003 and its name in recOutput
                        // instead.
                        if( bDynamicDataCheckEnabled && !bInvalidLicense )
                        {
                            if( nTotalMaxCount >= 0 && (nChecked_out + nOverdraft) > nTotalMaxCount )
                            {
                                    if(strLicTypeName.compareToIgnoreCase("EAPPS") != 0)
                                    {
                                        String[] strParams = { strLicTypeName };
                                        throw new CboError( 145752452,
                                                strMethodName, strParams );
                                    }
                                    recOutput.setValue(0, 0, new Integer( 2003 ) );
                                    recOutput.setValue(0, 4, strLicTypeName );
                            }

                            // Check UNIV_ALL lic_used count agains Max count
                            if ( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 && nLicUsedCount > nTotalMaxCount )
                            {
                                String strLicUsedTypeName = strLicTypeName + " (lic_used)";
                                String[] strParams = { strLicUsedTypeName };
                                throw new CboError( 145752452, strMethodName, strParams );
                            }
                        }

                        // If over draft max check out count then set overdraft to the difference
                        if ( nChecked_out > nLicTypeMaxCheckOutCount )
                        {
                            if (nOverdraft == 0)
                            {
                                // if first time set overdraft start 
                                bOverDraftBegin = true;
                            }
                            nOverdraft += nChecked_out - license.getMaxCount(strLicTypeName);
                            nChecked_out = nLicTypeMaxCheckOutCount;
                        }

                    } else if (nOverdraft >= 1)  // Do CheckIn from Overdraft first
                    {
                        int nOverFlow = 0;
                        // if last overdraft check in set overdraft end  
                        if ((nOverdraft - nIncCount) <= 0)
                        {
                            bOverDraftEnd = true;
                        }
                        // if count > overdraft count reduce checkout count
                        if (nIncCount > nOverdraft)
                        {
                            nOverFlow = nIncCount - nOverdraft;
                            nOverdraft = 0;
                        } else {
                            nOverdraft -= nIncCount;
                        }
                        nChecked_out += nIncCount;
                        if( nOverFlow > 0 )
                        {
                            nChecked_out -= nOverFlow;
                        }
                    }

                    if (nChecked_out < 0)
                    {
                        nChecked_out = 0;
                    }
                    if (nOverdraft < 0)
                    {
                        nOverdraft = 0;
                    }
                }
                if (nChecked_out < 0)
                {
                    nChecked_out = 0;
                }

                int hObjSeq = ((Integer)strLicTypesPosMap.get(strLicTypeName)).intValue();
                int hFldRow = getFldRow("checked_out", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, String.valueOf(nChecked_out));
                hFldRow = getFldRow("overdraft", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, String.valueOf(nOverdraft));
                hFldRow = getFldRow("signature", hObjSeq, true, 145752451, strMethodName);
                String strLicTypesDigitalSignature = UtlEncrypt.utlCreateCountersDigitalSignature
                        (
                          strLicTypeName,  
                          strInstanceName,
                          String.valueOf(nChecked_out), 
                          String.valueOf(nOverdraft), 
                          String.valueOf(nLicSeqWriteToDb),
                          strISOEndDateWriteToDb,
                          String.valueOf(nInstallCountDecryptWriteToDb)
                        ); 

                // For an invalid type the freshly computed signature is not used. The row keeps
                // the signature read from the database, or on first detection one rebuilt from the
                // decrypted values plus the new grace date.
                if( bInvalidLicense )
                {
                    // Keep the values from the db, only the first detection writes the grace period
                    if( !bFirstCBOInstanceToDetectDDC )
                    {
                        m_recFld.setValue(hFldRow, 3, sqlQuote(strDigitalSignature));
                    }
                    else
                    {
                        String strDigitalSignatureWithExpiryDateSet = UtlEncrypt.utlCreateCountersDigitalSignature
                        (
                          strLicTypeNameDecryptFromDb,  
                          strInstanceNameDecryptFromDb,
                          String.valueOf(nCheckedOutDecryptFromDb), 
                          String.valueOf(nOverDraftDecryptFromDb), 
                          String.valueOf(nLicSeqDecryptFromDb),
                          strISOEndDateWriteToDb,
                          String.valueOf(nInstallCountDecryptFromDb)
                        );
                        m_recFld.setValue(hFldRow, 3, "'"+ strDigitalSignatureWithExpiryDateSet+"'");
                    }
                }
                else
                    m_recFld.setValue(hFldRow, 3, "'"+ strLicTypesDigitalSignature+"'");

                if( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 )
                {
                    hFldRow = getFldRow("lic_used", hLicUsedObjSeq, true, 145752451, strMethodName);
                    m_recFld.setValue(hFldRow, 3, String.valueOf(nLicUsedCount));
                }

                hObjSeq = ((Integer) strLicActPosMap.get(strLicTypeName)).intValue();
                hFldRow = getFldRow("i_val2", hObjSeq, true, 145752451, strMethodName);
                // integer part of the sequence number
                String strTmpDec = String.valueOf(nLicSeqWriteToDb);
                int nDecIdx = strTmpDec.indexOf('.');
                if (nDecIdx >= 0) 
                    strTmpDec=strTmpDec.substring(0, nDecIdx);
                m_recFld.setValue(hFldRow, 3, strTmpDec);

                hFldRow = getFldRow("i_val3", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, String.valueOf(nIncCount));                        

                hFldRow = getFldRow("minor_event_type", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, String.valueOf(nMinorEventType));
                
                // set overdraft begin on checkout or overdraft end on checkin
                if( bCheckOut && bOverDraftBegin )
                {
                    recOutput.setValue(0, 0, new Integer( 1 ) );
                    if (strOverdraftBeginLicTypeList.length() > 0) 
                        strOverdraftBeginLicTypeList += ",";
                    strOverdraftBeginLicTypeList += strLicTypeName;
                    recOutput.setValue(0, 4, strOverdraftBeginLicTypeList);
                    if (bTraceLic) {
                        strTraceMsg = "[TEMP] Overdraft Begin:  LicType = " + strLicTypeName + ", TotalMaxCount = " + nLicTypeMaxCheckOutCount + ", MaxCount = " + nTotalMaxCount + " ";
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                    }    

                }
                else if (!bCheckOut && bOverDraftEnd)
                {
                    recOutput.setValue(0, 0, new Integer( 2 ) );
                    if (strOverdraftEndLicTypeList.length() > 0) 
                        strOverdraftEndLicTypeList += ",";
                    strOverdraftEndLicTypeList += strLicTypeName;
                    recOutput.setValue(0, 4, strOverdraftEndLicTypeList);
                    if (bTraceLic) {
                        strTraceMsg = "[TEMP] Overdraft End:  LicType = " + strLicTypeName + ", TotalMaxCount = " + nLicTypeMaxCheckOutCount + ", MaxCount = " + nTotalMaxCount + " ";
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                    }    
                }

                // capture the signature as it was read, before the changes made above
                hFldRow = getFldRow("str_val2", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, sqlQuote(strDigitalSignature));
                hFldRow = getFldRow("str_val3", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, sqlQuote(strInvokerName));

                signRows(license);

                // The increment per type is recorded only on the first pass, so retries do not
                // count it twice. The counters are incremented only after a pass succeeds.
                if( nRetry==1 )
                {    
                    licTypeCountStatMap.put(strLicTypeName, new Integer(nIncCount) );
                }
            }

            if (m_config.m_bDebug) {
                dump("");
            }

            ArrayList stmtUpdateArr = new ArrayList();
            createSqlStmts( stmtUpdateArr );

            if (bTransac) 
            {
                if (bTraceLic) {
                    m_lpomsSvc.trace(" License Transaction BEGIN ", "", SeverityLevel.INFO);
                }
                m_execBatch.beginNewTransaction();
            }

            // false when a counter row changed since it was read (lock contention)
            boolean bAllThere = true;
            try
            {
                m_execBatch.startBatch( stmtQueryTransacArr, null, m_stats );
                m_execBatch.execBatch( 0, 0 );

                for ( nRow = 0; nRow < stmtQueryTransacArr.size(); ++nRow)
                {
                    if (bTraceLic) 
                    {
                        strTraceMsg = (String) stmtQueryTransacArr.get(nRow);
                        m_lpomsSvc.trace("licCheckInOut LOCK STMTS", strTraceMsg, SeverityLevel.INFO);
                    }
                    CboResultSet recLockResults = m_execBatch.getResultSet(nRow);

                    // No row means another session changed checked_out, overdraft or signature
                    // after this pass read them. The update must not run on values that are out of
                    // date.
                    if( recLockResults.getRowCount() == 0 )
                    {
                        bAllThere = false;
                        break;
                    }
                }
                m_execBatch.endBatch();

                if( bHasUnivAll )
                {
                    m_execBatch.startBatch( stmtLicCountQueryTransacArr, null, m_stats );
                    m_execBatch.execBatch( 0, 0 );

                    for ( nRow = 0; nRow < stmtLicCountQueryTransacArr.size(); ++nRow)
                    {
                        if (bTraceLic) 
                        {
                            strTraceMsg = (String) stmtLicCountQueryTransacArr.get(nRow);
                            m_lpomsSvc.trace("licCheckInOut LIC_COUNT LOCK STMTS", strTraceMsg, SeverityLevel.INFO);
                        }
                        CboResultSet recLicCountLockResults = m_execBatch.getResultSet(nRow);

                        if( recLicCountLockResults.getRowCount() == 0 )
                        {
                            bAllThere = false;
                            break;
                        }
                    }
                    m_execBatch.endBatch();
                }

                // Do Retry on lock contention
                if( !bAllThere )
                {
                    m_execBatch.endTransaction();
                    if( bTraceLic) {
                        String strRetryTrace = "" + nRetry + " th time";
                        m_lpomsSvc.trace("------- Retry License Transaction ", strRetryTrace, SeverityLevel.INFO);
                    }
                    continue;
                }

                //=======================================================================
                // Perform actual updates
                //=======================================================================
                int nStmtCount = stmtUpdateArr.size();

                m_execBatch.startBatch( stmtUpdateArr, m_bindVarListArr, m_stats );
                m_execBatch.execBatch( 0, 0 );

                for ( int i = 0; i < nStmtCount; ++i ) 
                {
                    try {
                        if (bTraceLic) 
                        {
                            strTraceMsg = (String) stmtUpdateArr.get(i);
                            m_lpomsSvc.trace("LicCheckInOut UPDATE STMTS", strTraceMsg, SeverityLevel.INFO);
                        }
                    } catch (CboError cboErr) {
                        // Error 145752399 ends the batch and any transaction and returns without a
                        // retry and without updating the license server.
                        if (cboErr.getNumber() == 145752399) {
                            m_execBatch.endBatch();
                            if( bTransac ) m_execBatch.endTransaction();
                            if (bTraceLic) {
                                strTraceMsg = "ConstraintViolation Error!";
                                m_lpomsSvc.trace(" License Transaction END ", strTraceMsg, SeverityLevel.INFO);
                            }
                            return;
                        }
                    }
                }
                m_execBatch.endBatch();

                // Heartbeat rows for the session are deleted, inside the same transaction, only on
                // a plain check-in. A heartbeat check-in keeps them.
                if (!bCheckOut) // Remove the heartbeat records on Checkin
                {
                    boolean bNoDelete = false;
                    stmtArr.clear();
                    if (bHeartBeatCheckIn)
                    {
                        bNoDelete = true; 
                    }

                    if( !bNoDelete ) 
                    {
                        ArrayList bindVarListArr = new ArrayList();
                        bindVarListArr.clear();
                        addAdhocStmt( 16, stmtArr, bindVarListArr, strSessionId, null, null, 0, 0, 0, 0, 0, 0 );
                        m_execBatch.startBatch( stmtArr, bindVarListArr, m_stats );
                        m_execBatch.execBatch( 0, 0, 0 );
                        m_execBatch.endBatch();
                    }
                }

                if( bTransac ) m_execBatch.endTransaction();
            }
            catch (CboError cboErr) {
                strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + cboErr.getMessage() + ", checkout = " +  (bCheckOut ? "Yes" : "No");
                if( bTransac ) 
                {
                    m_execBatch.endBatch();
                    m_execBatch.endTransaction();
                }
                m_lpomsSvc.trace("********** LicCheckInOut Transaction Error! **", strTraceMsg, SeverityLevel.INFO);
                return;
            }
            catch (Throwable t) {
                if( bTransac ) 
                {
                    m_execBatch.endBatch();
                    m_execBatch.endTransaction();
                }
                strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", checkout = " +  (bCheckOut ? "Yes" : "No");
                m_lpomsSvc.trace("********** LicCheckInOut Transaction Error! **", strTraceMsg, SeverityLevel.INFO);
                return;
            }
            if( bTraceLic) 
            {
                strTraceMsg = "No error!";
                m_lpomsSvc.trace(" License Transaction END ", strTraceMsg, SeverityLevel.INFO);
            }

            // Write the new values back to the license server
            int nCount = stringLicTypeToLicSrvArr.size();
            if( nCount>0 )
            {
                ArrayList itemArray = new ArrayList();
                String strGracePeriodInfo = "";
                String strErrTypeInfo = "";
                int index=0;
                int nInvalid = 0;
                for( index=0; index<nCount; index++ ) 
                {
                    itemArray = UtlMisc.utlGetItemArray((String)stringLicTypeToLicSrvArr.get(index) , ';');
                    double dbl = Double.parseDouble((String)itemArray.get(1));
                    int intVal = Integer.parseInt((String)itemArray.get(2));                     
                    String strVal0 = new String((String)itemArray.get(0));
                    String strVal3 = new String((String)itemArray.get(3));

                    LicenseSrv.g_LicenseSrv.setAllInfo(
                            strVal0, 
                            dbl, 
                            intVal, 
                            strVal3
                        );

                    if( bTraceLic ) {
                        strTraceMsg = "WRITE-SRV <<<<<<<<< nSeqNumToLicSrv = " + dbl + ", endDateToSrv = " + strVal3 + ", lictype = " + strVal0;
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                    }

                    // collect the grace period and error info of license types in a grace period
                    if( !bPreventNewLicCheckoutOnDDCEnabled && bDynamicDataCheckEnabled && strVal3.compareTo("NoGraceExpiryDateSet")!=0 )
                    {
                        nInvalid++;
                        if( nInvalid>1 )
                        {
                            strGracePeriodInfo += ",";
                            strErrTypeInfo += ",";
                        }
                        strGracePeriodInfo += strVal0 + " on " + strVal3;
                        strErrTypeInfo += strVal0 + ":" + (String)itemArray.get(4); 
                    }
                }
                // Invalid Records Found
                if( nInvalid!=0 )
                {
                    if( bTraceLic) {
                        strTraceMsg = "[REAL]:  # of DDC = " + nInvalid + ", " +  strGracePeriodInfo;
                        m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                    }
                    // Status 2002 is written after the loop, so it replaces an overdraft begin or
                    // end status set for this call.
                    recOutput.setValue(0, 0, new Integer( 2002 ) );
                    recOutput.setValue(0, 4, strGracePeriodInfo);
                    recOutput.setValue(0, 5, strErrTypeInfo);
                }
            }

            if( LicenseStats.m_bCounersEnabled )
            {
                Set keySet = licTypeCountStatMap.keySet();
                Iterator itr = keySet.iterator();
                while( itr.hasNext() )
                {
                    String strLicType = (String) itr.next();
                    Integer intVal = (Integer) licTypeCountStatMap.get(strLicType);
                    if( intVal!=null )
                        LicenseStats.incrementStats( strLicType, strSessionId, intVal, bCheckOut );
                }
            }
            return;
        }
    }

}
