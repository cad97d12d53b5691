package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class GenPomsModSet 
{
	private LPoms.DBConfigInfo m_config = null;
	private DataDictionary	m_dict = null;
	private DbAccess		m_execBatch;
	private boolean			m_bCommitDone;
	private CboResultSet	m_recObj = new CboResultSet();
	private CboResultSet	m_recFld;
	private LpmStats	m_stats;
	private String			m_strTime;
	// set while license commands are processed
	private boolean			m_bLicMode;
	private LPomsSvc		m_lpomsSvc;
	
	/**
	 * Writes a digital signature into the signature field of every object row whose table has a
	 * signed field set. Column 4 holds the op code, column 5 the table type id and column 2 the
	 * sequence number used to find field rows.
	 */
	private void signRows( DdLicense license )
	{
		String					strMethodName = "GenPomsModSet.signRows";
		int						objRow;
		String					strObjName, strSignatureFieldName, strDigSig, strFieldSet;
		int						nFldRow, nObjSeqNum, nObjCount = m_recObj.getRowCount();
	    HashMap                 signNameMap = license.getRowSignNameMap();
	    ArrayList						fieldSetArray;
	    String						tmpStrings[];
	    String						strValue;

	    if(signNameMap == null) return;
	    
	    // Only the table of the first object row is checked for a signature definition
	    objRow = 0;
	    // Only the first object row decides whether signing runs at all; its name loses a leading
	    // "table_", so "table_contact" is looked up as "contact".
	    if( objRow < nObjCount ) {
	    	String name = m_recObj.getString(objRow, 1);
	    	if(name.substring(0, 6).compareToIgnoreCase("table_") == 0)
	    		name = name.substring(6,name.length());
	    		
	    	strValue = (String)signNameMap.get( name );
	    	if( strValue == null )
	    		return;
	    }
	    
	    license.getInstanceName();
	    
	    int nTypeIdLicTypes;
       	nTypeIdLicTypes = m_dict.findTable("lic_types").getId();
	    
	    String strCheckedOut;
	    String strOverdraft;
		strCheckedOut = "";
		strOverdraft = "";
		
		String strRowSignInstanceName;
		String strRowSignCompanyName;
       	strRowSignInstanceName = license.getInstanceName();
        strRowSignCompanyName = license.getCompanyName();
	                       
	    // Rows with op code 1 or 2 and rows for lic_types are never signed.
	    for ( objRow = 0;  objRow < nObjCount;  ++objRow )
	    {
	    	// Skip op codes 1 and 2
	    	if(m_recObj.getInt( objRow, 4 ) == 1 || m_recObj.getInt( objRow, 4) == 2) continue;
	    	// Do not process ops for lic_types
			if(m_recObj.getInt(objRow, 5) == nTypeIdLicTypes)continue;
				 
			strObjName = m_dict.findTable(m_recObj.getInt(objRow, 5)).getName();
	        strFieldSet = (String)signNameMap.get( strObjName );
	    	if( strFieldSet == null ) 
	    		continue; // table is not signed

	    	nObjSeqNum = m_recObj.getInt(objRow, 2);
            fieldSetArray = license.getFieldSetArray( strObjName );
	        strSignatureFieldName = license.getRowSignName( strObjName );
	        if(strObjName.compareToIgnoreCase("lic_heartbeat") == 0 ||
	           strObjName.compareToIgnoreCase("lic_actvty") == 0){
	        	// these two tables use fixed internal sign infos
	        	strRowSignInstanceName = "INTERNAL_INSTANCE_NAME_PLACEHOLDER";
    			strRowSignCompanyName = "INTERNAL_COMPANY_NAME_PLACEHOLDER";
	        }
	        
	        // The field set order is the concatenation order, so reordering it changes every
	        // signature.
	        tmpStrings = new String[fieldSetArray.size()];	
	        for(int idx = 0; idx<fieldSetArray.size(); idx++)
	        	tmpStrings[idx] = (String)fieldSetArray.get(idx);
	        
	        strDigSig = calculateDigitalSignature( objRow, tmpStrings, strRowSignInstanceName, strRowSignCompanyName );
	        
	        nFldRow = getFldRow( strSignatureFieldName, nObjSeqNum, true, 145752451, strMethodName);
	        // The signature is stored already wrapped in single quotes, as returned below.
	        m_recFld.setValue( nFldRow, 3, strDigSig ); //update
	    }
	} // public void signRows()
	
	/**
	 * Concatenates the listed field values of one object row in array order and signs the result
	 * together with the instance and company names. A value starting with a quote loses its first
	 * and last character, so "'abc'" contributes "abc".
	 */
	String calculateDigitalSignature( int objRow,
									  String[] strFieldSetArray, 
									  String strInstanceName,
									  String strCompanyName  )
	{
		String 	strMethodName = "GenPomsModSet.calculateDigitalSignature";
		int 	nObjSeqNum;
		int		nRow;
		String	strDigitalSignature;
		
		nObjSeqNum = m_recObj.getInt(objRow, 2);

		String strConcat = "";
		for( int iFldSet=0; iFldSet< strFieldSetArray.length; iFldSet++ )
		{
			nRow = getFldRow(strFieldSetArray[iFldSet], nObjSeqNum, true, 145752451, strMethodName);
			String strFieldValue = m_recFld.getString(nRow, 3); 
			// strip surrounding quotes
			if(strFieldValue.substring(0,1).compareTo("\'") == 0)
				strFieldValue = strFieldValue.substring(1, strFieldValue.length() - 1);

			strConcat += strFieldValue;
		}

		// The result is wrapped in single quotes so it can be stored like the other quoted field
		// values.
		strDigitalSignature = "'" + UtlEncrypt.utlCreateDigitalSignature(strConcat, strInstanceName, strCompanyName) + "'";
		
		return strDigitalSignature;
	}
	
	/**
	 * Each input row is one command: column 0 holds the session id, 1 the command code, 2 the
	 * license type list, 3 the user name, and 4 and 5 extra values. Unknown codes are ignored.
	 * Nothing happens when the license system is disabled.
	 */
	void licProcessCmd(CboResultSet recInput, CboResultSet recOutput) 
	{
		String 		strMethodName = "GenPomsModSet.licProcessCmd";
		
		if( m_bCommitDone )
			throw new CboError(strMethodName, -1, "Unexcepted. Commit not done");

	    // return if there is no license
		{
		DdLicense pLicense = isLicenseSystemEnabled();
	    if( pLicense == null )
	    	return;
	    
		{
			CboResultSet recInput_local;
			recInput_local=  new CboResultSet();
			// License mode stays set after this method returns.
			m_bLicMode = true;
			String strSessionId = "";
			String strLicTypeList = "";
			String strUserName = "";
			String strVal1 = "";
			String strVal2 = "";
			for (int row = 0; row < recInput.getRowCount(); row++) {
				int nCmd = recInput.getInt(row, 1);
				strSessionId = recInput.getString(row, 0);
			    strLicTypeList = recInput.getString(row, 2);
				strUserName = recInput.getString(row, 3);
				strVal1 = recInput.getString(row, 4);
				strVal2 = recInput.getString(row, 5);
				switch (nCmd) {
					case 1: // checkout
						// Only checkout passes the extra value from column 4.
						licCheckInOut(pLicense, strUserName, strSessionId, strLicTypeList, recOutput, true, true, "", 0, strVal1);
						break;
					case 2: // checkin
						licCheckInOut(pLicense, strUserName, strSessionId, strLicTypeList, recOutput, false, true, "", 0, "");
						break;
				
					case 3: // heartbeat from clients
						licUpdateHeartBeat(pLicense, strUserName,
								   strSessionId, strLicTypeList, recOutput);
						break;
						
					case 4: // heartbeat poller check
						licHeartBeatPollerCheck(pLicense, strSessionId, strVal1, recOutput);
						break;
						case 7: // updating license product info
							licUpdateInfo(pLicense, strVal1, strVal2, recOutput);
							break; 
					default: // invalid command
						 break;	
			    } // switch (nCmd)
			} // for (int row = 0; row < recInput.getRowCount(); row++)
		}
	}
} // void licProcessCmd()

	
	/**
	 * Inserts the poller's last-update config item with i_value 0 in its own transaction. Errors
	 * are traced and swallowed, and the finally block still ends the batch and the transaction.
	 */
	private void createNewLicenseHeartbeatPollerLastUpdateRow(String strInstIdPlusTime) {
		// Insert the LicenseHeartbeatPollerLastUpdate row into config_itm
		m_dict.findTable("config_itm");
						
		String strObjIdSpec = "config_itm:1";
		
		//Generate all object ids for this batch
		String strNewObjIdArray[] = getNewObjids( strObjIdSpec );			
		
		ArrayList	stmtArr = new ArrayList();
		
		String fields, values;
		fields = "objid,name,i_value,str_value";
		// Quotes are doubled so that, for example, "O'Brien" stays a single SQL literal as
		// "O''Brien".
		values = String.valueOf(strNewObjIdArray[0]) + ", " 
		+ "\'" + "LicenseHeartbeatPollerLastUpdate" + "\'" + ", " 
		+ "0" + ", " 
		+ "\'" + String.valueOf(strInstIdPlusTime).replace("'", "''") + "\'";
		
     	String configItemSql = "INSERT INTO table_" +
			 					"config_itm" +
			 					" (" + fields + ")" +
		     					" VALUES ( " + values + ")";
     	stmtArr.add(configItemSql);
    	
		if(m_config.m_bTrace && m_config.m_bLpomsTrace) {
			m_lpomsSvc.trace(
					"GenPomsModSet.createNewLicenseHeartbeatPollerLastUpdateRow mssing",
					"Insert a new row", SeverityLevel.INFO);
		}
		m_execBatch.beginNewTransaction();
		try{
		    m_execBatch.startBatch(stmtArr,null,m_stats);
		    m_execBatch.execBatch(0, 0, 0);
		}
		catch (CboError cboErr)
		{
			// Catch exception for the transaction
			String strTraceMsg = "Exception caught: ErrMsg = " + cboErr.getCompleteInfo();
			// Trace message
			m_lpomsSvc.trace("********** CreateNewLicenseHeartbeatPollerLastUpdateRow Transaction Error! **", strTraceMsg, SeverityLevel.INFO);
		    return;
		}
		catch (Throwable t)
		{
			// Catch exception for the transaction
			m_lpomsSvc.trace("********** CreateNewLicenseHeartbeatPollerLastUpdateRow Transaction Error! **", "Exception caught" + t.toString(), SeverityLevel.INFO);
			return;
		}						
		finally {
		    m_execBatch.endBatch();
		    m_execBatch.endTransaction();		
		}
	}
	
	//*********************************************************************
	// Purpose: Delete expired sessions from the lic_heartbeat table
	// Description: At most once per poll interval, deletes the expired
	//				lic_heartbeat rows of other sessions, checks in the licenses
	//				of the valid ones and deletes rows with invalid signatures.
	// Input: Instance Id - id of the polling instance
	// Output: recOutput
	//*********************************************************************
	private void licHeartBeatPollerCheck(DdLicense pLicense, String strSessionId, String strInstanceId, CboResultSet recOutput) {
		// Status 0 is the default result; only the invalid-signature path below changes it.
		recOutput.setValue(0, 0, new Integer(0)); //init
		String strMethodName = "GenPomsModSet.licHeartBeatPollerCheck";
		String strConfigItemName  = "";
		String strConfigItemSql = "";
		String strWhereClause = "";
		String strTmp = "";
		
		// Get lic_heartbeat object for procesing
		String strObjName = "lic_heartbeat";
		
		CboResultSet recATOUResults = new CboResultSet();
		CboResultSet recConfigItemResults1 = new CboResultSet();
		
    	// This value is stored in str_value, for example "inst1, " followed by the current time
    	// text.
    	String strInstanceIdPlusTime = strInstanceId + ", " + m_strTime;
    	String strSqlSessionId = String.valueOf(strSessionId).replace("'", "''");
		
    	// One query reads all LicenseHeartbeat* config items; it runs before any new transaction
    	// is begun.
    	strConfigItemSql = "select name, i_value from table_config_itm WHERE name like 'LicenseHeartbeat%'";
        ArrayList	stmtArr = new ArrayList();
		stmtArr.add(strConfigItemSql);
	    m_execBatch.startBatch(stmtArr,null,m_stats);
	    m_execBatch.execBatch(0, 0, 0);
	    CboResultSet recConfigItemResults2 = m_execBatch.getResultSet(0);
		m_execBatch.endBatch();						
	
		// Defaults are a 600 s poll interval and an 1800 s expiry timeout. Configured values above
		// 86400 s (24*60*60) are capped.
		int nPollInterval = 600;
		int nMaxVal = 24*60*60; //upper bound 24 hours by default
		int nTimeOutSec = 1800;
		int nLastUpdateTime = 0;
		int nConfigRow = 0;
		boolean bLastUpdateItemFound = false;
		String strName = "";

		for( nConfigRow = 0; nConfigRow < recConfigItemResults2.getRowCount(); nConfigRow++ ) {
			// Retrieve configuration name
			strName = recConfigItemResults2.getString( nConfigRow, 0 );
			int iValue = recConfigItemResults2.getInt( nConfigRow, 1 );
			  
			if( strName.compareToIgnoreCase(DdLicense.g_LicCfgItmNames[0]) == 0 ) { // poll interval
				nPollInterval = iValue;
				if(nPollInterval > nMaxVal) {
					nPollInterval = nMaxVal;
					m_lpomsSvc.trace("licHeartBeatPollerCheck Warning!",
							"HeartbeatPollInterval value larger than max value of 24 hours. CBO will use 24 hours instead.",
							SeverityLevel.WARNING);
				}
			}
			else
				if( strName.compareToIgnoreCase(DdLicense.g_LicCfgItmNames[1]) == 0 ) { // expired timeout
					nTimeOutSec = iValue;
					if(nTimeOutSec > nMaxVal) {
						nTimeOutSec = nMaxVal;
						m_lpomsSvc.trace("licHeartBeatPollerCheck Warning!",
								"HeartbeatExpiredTimeout value larger than max value of 24 hours. CBO will use 24 hours instead.",
								SeverityLevel.WARNING);
					}
				}//if..if..else
				else{
					if( strName.compareToIgnoreCase("LicenseHeartbeatPollerLastUpdate") == 0 ) { 
						nLastUpdateTime = iValue;
						bLastUpdateItemFound = true;
					}
				}//if..else
		} //for
						
		// Skip if the poller already ran within the poll interval
		if( nLastUpdateTime <= getReferenceElapsedTime() && 
			(nLastUpdateTime + nPollInterval) > getReferenceElapsedTime()) 
			return;
    					
		// Execution reaches this point when no run falls within the interval. With a last run at
		// 1000 and an interval of 600, a time of 1500 returns early and 1600 continues. A stored
		// time ahead of the reference time also continues.
		if( !bLastUpdateItemFound ) {
			// Add a new row
			createNewLicenseHeartbeatPollerLastUpdateRow(strInstanceIdPlusTime);
		}
		// The insert above commits in its own transaction before the select below runs. If it
		// failed, the select finds no row and the method returns.
		stmtArr.clear();
		
		strWhereClause = "WHERE name = 'LicenseHeartbeatPollerLastUpdate'";
		strConfigItemSql = createSqlSelectLockStmt("select objid, i_value, str_value from table_config_itm ", strWhereClause);
		
		stmtArr.add(strConfigItemSql);

		m_execBatch.beginNewTransaction();
		try {
			m_execBatch.startBatch(stmtArr, null, m_stats);
			m_execBatch.execBatch(0, 0, 0);
			CboResultSet recLockConfigItmResult = m_execBatch.getResultSet(0);
			m_execBatch.endBatch();
			if(recLockConfigItmResult.getRowCount() == 0) {
				// Nothing to do
				m_execBatch.endTransaction();
				return;
			}
			
		    // The stored time is overwritten with the current reference time in the same
		    // transaction as the select, before the expiry scan runs.
		    int nObjId = 0;			
		    nObjId = recLockConfigItmResult.getInt(0, 0);
		    nLastUpdateTime = recLockConfigItmResult.getInt(0, 1);
		    strTmp = recLockConfigItmResult.getString(0, 2);
		    	
				// Using lock
		    strConfigItemSql = "UPDATE table_config_itm set i_value = " + getReferenceElapsedTime() + ", str_value ='" + strInstanceIdPlusTime.replace("'", "''") + "' where objid = " + nObjId;

			stmtArr.clear();
			stmtArr.add(strConfigItemSql);
		    m_execBatch.startBatch(stmtArr, null, m_stats);
			m_execBatch.execBatch(0,0,0);
			CboResultSet recDoLock = m_execBatch.getResultSet(0);
			m_execBatch.endBatch();
			m_execBatch.endTransaction();
		}
		catch (CboError cboErr)
		{
			String strTraceMsg = "Exception caught: ErrMsg = " + cboErr.getMessage();
			m_execBatch.endBatch();
			m_execBatch.endTransaction();
			m_lpomsSvc.trace("********** LicHeartBeatPollerCheck Transaction Error! **", strTraceMsg, SeverityLevel.INFO);
		}
		catch (Throwable t)
		{
			m_execBatch.endBatch();
			m_execBatch.endTransaction();
			m_lpomsSvc.trace("********** LicHeartBeatPollerCheck Transaction Error! **", "Exception: " + t.toString(), SeverityLevel.INFO);
		}
		
		stmtArr.clear();
		// A session counts as expired once its stored time plus the timeout is below the reference
		// time. With i_val 1000 and a 1800 s timeout, the row expires after 2800. The caller's own
		// session is never selected.
		strWhereClause = "WHERE i_val + " + nTimeOutSec + " < " + getReferenceElapsedTime() + " and sessionid <> \'" + strSqlSessionId + "\'";
		String strHeartbeatSql = createSqlSelectLockStmt("select objid, sessionid, last_update, i_val, str_val, signature from table_lic_heartbeat ", strWhereClause);
		
		stmtArr.add(strHeartbeatSql);
		
		String strDeleteExpiredSessionSql = "DELETE from table_lic_heartbeat where i_val + "
		           + nTimeOutSec + " < " + getReferenceElapsedTime() + " and sessionid <> \'" + strSqlSessionId + "\'"; 
		// The delete uses the same condition as the select and runs in the same batch and
		// transaction, so the rows removed are the ones read above.
		stmtArr.add(strDeleteExpiredSessionSql);
		
		// Select and delete the expired heartbeat rows in one transaction
	    m_execBatch.beginNewTransaction();
		try {
			m_execBatch.startBatch(stmtArr, null, m_stats);
			m_execBatch.execBatch(0, 0);
			recATOUResults = m_execBatch.getResultSet(0);
	
			if(recATOUResults.getRowCount() <= 0) { // no expired row to update exit
				m_execBatch.endBatch();
				m_execBatch.endTransaction();
				if( m_config.m_bTrace && m_config.m_bLpomsTrace){
					String stmt = "Instance Id = " + strInstanceId + ", No Expired Session";
					m_lpomsSvc.trace("------- LPoms Heartbeat Poller Check", stmt,SeverityLevel.INFO);
				}
				return;
			}	
			
			m_execBatch.getResultSet(1);
			m_execBatch.endBatch();
			m_execBatch.endTransaction();
		}
		catch (CboError cboErr)
		{
			String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + cboErr.getMessage();
			m_execBatch.endBatch();
			m_execBatch.endTransaction();

			// Trace message
			m_lpomsSvc.trace("********** LicHeartBeatPollerCheck Transaction Error! **", strTraceMsg,SeverityLevel.WARNING);												
			return;
		}
		catch (Throwable t)
		{
			// Catch exception for the transaction
			String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + t.toString();
			m_execBatch.endBatch();
			m_execBatch.endTransaction();

			// Trace message
			m_lpomsSvc.trace("********** LicHeartBeatPollerCheck Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
			return;
		}
		

		HashMap licTypeNameCountMap = new HashMap();
		HashMap invalidHearBeatObjIdMap = new HashMap();
		licTypeNameCountMap.clear();
		invalidHearBeatObjIdMap.clear();

		int nValidHeartbeatRowCount = 0;
		
		ArrayList strCheckedOutLicTypeArray = new ArrayList();
		String strSqlSessionIdDeleteList = "";
		String strCheckInLicTypeList = "";
		String strHBstr_val = "";
		int nLicItem;
		ArrayList strInvalidRowArray = new ArrayList();
		int nDeleteIdx = 0;

	    String strLastUpdate;
		ArrayList fieldSetArray;
		fieldSetArray = pLicense.getFieldSetArray( strObjName );
     	
     	// Verify each expired heartbeat row
	    for( int nRow = 0;    nRow < recATOUResults.getRowCount();    ++nRow ) { 
			int nHBobjid = recATOUResults.getInt(nRow, 0);
			
			String strHBsessionid = recATOUResults.getString(nRow, 1);
			
			Calendar dtHBlast_update  = recATOUResults.getDate(nRow, 2);
	    	
			Calendar dateLastUpdate1 = dtHBlast_update;
			// The signature input uses last_update as "yyyy-MM-dd HH:mm:ss" text, so changing this
			// pattern changes every recomputed signature.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			
		    strLastUpdate = sdf.format(dateLastUpdate1.getTime());
			
			int nHBi_val = recATOUResults.getInt(nRow, 3);
			
			strHBstr_val = recATOUResults.getString(nRow, 4);
			
			String strHBsignature = recATOUResults.getString(nRow, 5);

			// Skip the caller's own session
			if( strHBsessionid.compareToIgnoreCase(strSessionId) != 0 ) {
				nDeleteIdx++;
				String strHBIVal = Long.toString(nHBi_val);
				String strVerifyDigitalSignature = UtlEncrypt.utlCreateHeartbeatDigitalSignature(
						pLicense.getInstanceName(),
						pLicense.getCompanyName(), 
						nHBobjid,
						strHBsessionid,
						strLastUpdate,
						strHBstr_val,
						strHBIVal, 
						fieldSetArray);
				if(nDeleteIdx > 1)
					strSqlSessionIdDeleteList += ", ";
				// The list holds every expired session of another caller, with both valid and
				// invalid signatures, for example "'s1', 's2'".
				strSqlSessionIdDeleteList += "\'" + strHBsessionid + "\'";

				// A row whose stored signature differs from the recomputed one is queued for
				// deletion by objid. The map is keyed by session id, so for a repeated session
				// only its last objid is kept.
				if( strVerifyDigitalSignature.compareTo(strHBsignature) != 0) {
					// Put this into delete list
					{
						invalidHearBeatObjIdMap.put(strHBsessionid, new Integer(nHBobjid));
				 		String strInfo = Long.toString(nHBobjid)+"^"+strHBsessionid+"^"+strLastUpdate+"^"+strHBIVal+"^"+strHBstr_val+"^"+strHBsignature;
				 		strInvalidRowArray.add(strInfo);	
					}
				} // if
				// Valid lic_heartbeat record found
				else {
					// Count the checked out licenses per license type
					strCheckedOutLicTypeArray = UtlMisc.utlGetItemArray(strHBstr_val,',');
					for(int nItem = 0; nItem < strCheckedOutLicTypeArray.size(); nItem++) {
						// This counts license items, not rows: a valid row whose str_val is "A,B"
						// adds 2 here and one to each type's count.
						nValidHeartbeatRowCount++;
						String strLicTypeName = (String)strCheckedOutLicTypeArray.get(nItem);
						Integer nObj = (Integer)licTypeNameCountMap.get(strLicTypeName);
						if(nObj == null) {
							licTypeNameCountMap.put(strLicTypeName, new Integer(1));
						}
						else {
							int nThisLicTypeOnlyValidRowCount = nObj.intValue();
							nThisLicTypeOnlyValidRowCount++;
							licTypeNameCountMap.put(strLicTypeName, new Integer(nThisLicTypeOnlyValidRowCount));
						}
					} //for
				} //if else
			} // if		
		} // for
		
		// Create the amount string for check in
		Set set; 	// Obtain a set of the entries
	    Iterator 	itr;			// Get an iterator
		nLicItem = 0;
		int nExpiredCount = 0;
		set = licTypeNameCountMap.keySet();
		itr = set.iterator();
		// Builds the check-in list as "type:count" pairs, for example "A:2, B:1". The pair order
		// follows HashMap iteration and is not defined.
		while(itr.hasNext()) {
			String strLicTypeName = (String)itr.next();		
			Integer expiredCount = (Integer)licTypeNameCountMap.get(strLicTypeName);
			nExpiredCount = 0;
			if(expiredCount != null)
				nExpiredCount = expiredCount.intValue();
			if(nLicItem > 0)
				strCheckInLicTypeList += ", "; 
			strCheckInLicTypeList += strLicTypeName + ":" + String.valueOf(nExpiredCount);
			nLicItem++;
		}
		
		String strLogMsg = "Instance Id = " + strInstanceId + ", # of expired = " + nDeleteIdx +
			", # of invalid row = " + (nDeleteIdx - nValidHeartbeatRowCount) +
			", # of valid row = " + nValidHeartbeatRowCount; 
			
		if( m_config.m_bTrace && m_config.m_bLpomsTrace){
			String stmt = strLogMsg + ", SessionList = " + strSqlSessionIdDeleteList +
									", LicTypeList = " + (nValidHeartbeatRowCount > 0 ? strCheckInLicTypeList : "None");
			m_lpomsSvc.trace("------- LPoms Heartbeat Poller Check", 
					stmt, SeverityLevel.INFO);
		
		}
		
		// Check in the licenses held by the expired valid sessions
		if(nValidHeartbeatRowCount > 0) {
			// Licenses of all valid expired sessions are checked in together under the "_Poller"
			// user, with the expired session list passed along.
			licCheckInOut(pLicense, "_Poller", strSessionId, strCheckInLicTypeList, recOutput, false, true, strSqlSessionIdDeleteList, 4, "");
		}
	
		if(nDeleteIdx - nValidHeartbeatRowCount > 0 ) {
			// Status 2001 reports invalid rows: column 1 carries their count and column 4 the log
			// text.
			recOutput.setValue(0, 0, new Integer(2001));
			recOutput.setValue(0, 1, new Integer(nDeleteIdx - nValidHeartbeatRowCount));
			recOutput.setValue(0, 4, strLogMsg);
		}
		
		// Rows with bad signatures are removed by objid in a separate transaction after the
		// check-in. Errors are traced and end the method.
		if(invalidHearBeatObjIdMap.size() > 0) {
			stmtArr.clear();//reuse 
			
	 		// Create delete list if needed
			int nDelItem = 0;
			String strInvalidHeartbeatObjIdList = "";
		    set = invalidHearBeatObjIdMap.keySet();			
		    itr = set.iterator();
		    while(itr.hasNext()) {
				String strInvalidHeartbeatSessionId = (String)itr.next();		
				Integer intObj = (Integer)invalidHearBeatObjIdMap.get(strInvalidHeartbeatSessionId);
				int nDelObjId = intObj.intValue();
				
				if( nDelItem > 0 ) {
					strInvalidHeartbeatObjIdList += ",";
				}
				nDelItem++;
			strInvalidHeartbeatObjIdList += String.valueOf(nDelObjId);
			}
			String strDeleteInvalidHeartbeatRowSql = "DELETE from table_lic_heartbeat where objid in (" + strInvalidHeartbeatObjIdList + ")"; 
			stmtArr.add(strDeleteInvalidHeartbeatRowSql);
		
			m_execBatch.beginNewTransaction();
			try {
				m_execBatch.startBatch(stmtArr, null, m_stats);
				m_execBatch.execBatch(0, 0, 0);
				CboResultSet recDeleteResult = m_execBatch.getResultSet(0);
				m_execBatch.endBatch();
				m_execBatch.endTransaction();
			}
			catch (CboError cboErr) {
				String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + cboErr.getMessage();
				m_execBatch.endBatch();
				m_execBatch.endTransaction();
				// Trace message
				m_lpomsSvc.trace("********** LicHeartBeatPollerCheck DELETE Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);				
				return;
			}
			catch (Throwable t) {
				String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + t.toString();
				m_execBatch.endBatch();
				m_execBatch.endTransaction();
				// Trace message
				m_lpomsSvc.trace("********** LicHeartBeatPollerCheck DELETE Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);				
				return;
			}
			if( m_config.m_bTrace && m_config.m_bLpomsTrace){
				String strDelLogMsg = "Invalid heartbeat rows list = " + strInvalidHeartbeatObjIdList;
				m_lpomsSvc.trace("------- LPoms Heartbeat Poller Check", 
								strDelLogMsg, SeverityLevel.INFO);
			}		
		} // if(invalidHearBeatObjIdMap.size() > 0)
	}	// void licHeartBeatPollerCheck() 	
}
