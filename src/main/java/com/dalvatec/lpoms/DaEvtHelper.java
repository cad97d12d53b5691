package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 Here's how these classes fit together:

 DaEvtHelper: 
 Interface to clients; collects the event records for a modset
 
 DaEvtMetaData: 
 Table of all active triggers

 DaEvtTrig: 
 Local attributes of a single trigger

 LogListPath:
 Path information for one log/list of target fields

 EvtQDmlInfo:
 Info on table and fields to write to,
 plus the formatted SQL statements for inserting records into that table.

 DaEvtDmlFld:
 Local attributes of a single field in an insert DML operation

 EventQRowRec:
 A single row of event queue info

 LogDataElement:
 A single element in the event queue's logged data string.

*/
class DaEvtHelper {
    /**
     * Quotes are part of the value because it is placed directly into SQL text or bound exactly as
     * given.
     */
    static final String      DAEVT_EVTSRC_LPOMS     = "'LPOMS'";       /* for use in SQL  */
    static final String      DAEVT_ACTION_TYPE      = "0";            // Action type  
    static final String      DAEVT_EVTSTATUS_UNPROCESSED = "'0'";     // Status For unprocessed Event
    static final String      DAEVT_TBFLG_IS_SCHED_TB = "2";            // Table flags value for a scheduled time-based mailbox
    static final int         MAX_EVT_TRIGS          = 64;
    static final int         INVALID_QRYIDX         = ( -1 );

    private GenPomsModSet   m_modset = null;     // The modset for this event helper
	private LPomsSvc m_lpmDataSvc;
    private DataDictionary  m_dict;             // The data dictionary for this event helper
    DaEvtMetadata           m_daEvtMetaData;    // The DA Event metadata for the data service.
    private HashMap         m_cellValuesMap = new HashMap();

    private ArrayList       m_eventRecords  = new ArrayList();   // The event records collected so far

    private CboResultSet    m_recInpFObjid = new CboResultSet();    // Path read input datastructure items for focus objid
    private CboResultSet    m_recInpLogData = new CboResultSet();   // Path read input datastructure for logged data/list items

    private int             m_nEvtSeqId;       // Rolling counter of last-used evt_seq_id.
    private String          m_strTxIdBuf = ""; // The last generated transaction id.
    private String          m_strCreateTime;   // Stored as String; we just insert as given; we don't do anything with it here.
    private String          m_strFK2Employee;   // Stored as String; we just insert as given; we don't do anything with it here.
    private int             m_nEvtQRowCount;
    private int             m_nTBmbRowCount;

    DaEvtHelper() {
        // Starting at -1 makes the first sequence id 0.
        m_nEvtSeqId = -1;
        m_nEvtQRowCount = 0 ;
        m_nTBmbRowCount = 0 ;
        m_strTxIdBuf = "";
    }

    void initialize(GenPomsModSet modset,
                    LPomsSvc config,
                    DataDictionary dict,
                    DaEvtMetadata daEvtMetaData,
                    String strTime,
                    String strEmpObjid) {
        m_modset = modset;                      // Our modset
		m_dict   = dict;                        // The data dictionary requested
        m_daEvtMetaData = daEvtMetaData;        // Set reference to global DA Event Metadata
        m_strFK2Employee   = strEmpObjid;           //Set the Employee Id
        m_lpmDataSvc = config;
        m_strCreateTime = strTime;									  // Note execution time parms
    }

    /**
     ** Given information about an evt inserted row, collects data, and builds data records for the data being stored.
     ** NOTE: Also does conditional caching of requested values.
     ** <pre>
     ** Returns: count of triggers hit... Either the number of triggers satisfied, or the # available if it exceeds the max.
     **
     ** Logic:
     **  ToObjtype and DmlOper have already been used to create the array of triggers.
     ** If ToObjid = FocusObjId, we already know both focus and ToObjid.
     ** If not, we have an existing value for focus objid in the cache
     ** ... or we have to add a query to find out what it is.
     ** </pre>
     **/
    int checkForEvents(int nDmlOper,
                       int nTableId,
                       String strRowObjid,
                       CboResultSet recFld,
                       int nStartRow,
                       int nEndRow) {
        // Store cell value(s) in cache, if any cells are required for the triggers for this object type
        if ((recFld != null) && m_daEvtMetaData.isCellValueReqd(nTableId)) {
            // The cache is filled before the trigger check, so cell values are kept even for
            // operations that fire no trigger.
            setCellValuesMap(nTableId, strRowObjid, recFld, nStartRow, nEndRow);
        }

        if ( ! m_daEvtMetaData.checkForTrigs(nTableId, nDmlOper) ) {
            return 0;
        }

        // Fixed buffer for the common case. getEventTriggers returns the full trigger count even
        // when it exceeds the buffer size, which is what the re-read below relies on.
        DaEvtTrig tempTrigs[] = new DaEvtTrig[MAX_EVT_TRIGS];
        int       nItmCount = m_daEvtMetaData.getEventTriggers(nTableId, nDmlOper, tempTrigs, MAX_EVT_TRIGS, recFld, nStartRow, nEndRow);
        // No matching triggers means no records and no objid counts for this row.
        if (nItmCount < 1) {
            return 0;
        }

        DaEvtTrig evtTrigsArr[] = null;
        boolean   bDelTrigs     = false;
        String    strFObjid     = "";

        // If the # triggers exceeds the size of our cache, we'll have to explicitly allocate an array and re-read
        if (nItmCount <= MAX_EVT_TRIGS) {
            // Use the temp buffer
            evtTrigsArr = tempTrigs;
        }
        else {
            // Allocate a local array
            evtTrigsArr = new DaEvtTrig[nItmCount];
            bDelTrigs = true;
            // Second read with an array sized to the full count, so no trigger is dropped.
            m_daEvtMetaData.getEventTriggers(nTableId, nDmlOper, evtTrigsArr, nItmCount, recFld, nStartRow, nEndRow);
        }

        DaEvtTrig trig;
        String strTmp = "";

        // Build the "database read request" java structures for needed focus objids
        getTransactionId();
        // Resets the focus objid request with its column layout. rec.m_nQryIdx values are row
        // numbers in this result set.
        m_recInpFObjid.removeAll("", "s,s,l");

        EventQRowRec rec = null;
        // loop through and evaluate each trigger, to determine what data we'll need to collect
        for (int i = 0; i < nItmCount; i++) {
            trig = evtTrigsArr[i];

            // *** Log this event info ***

            rec = new EventQRowRec();           // Allocate a new row record object
            // A record is added for every matched trigger, whether or not its focus objid gets
            // resolved.
            m_eventRecords.add(rec);            // Add it to the array belonging to the DaEvtHelper
            rec.m_trig = trig;
            rec.m_strEvtSeqId = getNextEvtSeqId();
            rec.m_strTObjid = strRowObjid;
            rec.m_nDmlOper = nDmlOper;

            // Increment event queue row count and time based mailbox row count if applicable
            switch(trig.m_parent.m_nFlags){
                // Only flag values 0, 1 and 2 are counted. Any other value adds no queue or
                // mailbox rows.
                case 0 :     // DA Event SUBSCRIPTION flags
                    m_nEvtQRowCount += trig.m_parent.m_arrPubNames.size() ;
                    break;
                case 1 :     // DA Event MAILBOX flags
                    m_nTBmbRowCount++ ;
                    break;
                case 2 :     // DA Event SUBSCRIPTION and MAILBOX flags
                    m_nEvtQRowCount += trig.m_parent.m_arrPubNames.size() ;               
                    m_nTBmbRowCount++ ;
                    break;
            }

            // Attempt to resolve the Focus Objid: trigger object, cache, or database query.
            if (trig.m_bTrigOnFocusObj) {       // Trigger is on focus obj...
                rec.m_strFObjid = rec.m_strTObjid;       // .. so simply copy the value
            }
            else {
                // The relation path is used as the field name in the cache key, so a hit needs a
                // cached cell named exactly like the path for this row.
                if ((strTmp = getCellValue(trig.m_nTObjTypeId, strRowObjid, trig.m_strRelPath)) != null) {       // check for cached focus objid?                    
                    // focusobjid was cached; just use it.
                    strFObjid = strTmp;
                    rec.m_strFObjid = strFObjid;
                }
                else {       /** Focus objId not cached         */
                    // For operation 0, no query is added, and the record keeps whatever focus
                    // objid EventQRowRec starts with.
                    if (nDmlOper != 0) {       // No query for operation 0.
                        // no focus objid in cache => Add to database query
                        rec.m_nQryIdx = addToDbQuery(m_recInpFObjid, trig.m_strTObjType, rec.m_strTObjid, trig.m_strRelPath, null);
                    }
                }
            }
        }       // for all triggers
        return nItmCount;
    }

    /**
     ** <pre>
     ** - Reads the focus objids that require a query from the DB.
     ** - Creates the log data elements for each event record.
     ** - Reads the queried log/list values from the DB and stores them in the log data elements.
     ** </pre>
     **/
    void updateEventRecords() {
        // Without records, nothing is queried.
        if (m_eventRecords.size() < 1) {
            return;
        }

        // Order matters: log data elements take their target and query focus from rec.m_strFObjid,
        // so focus objids must be resolved first, and updateLogDataElements reads the request that
        // createLogDataElements builds.
        updateFocusObjids();        // Update needed focus objids, using information we've added to DbQuery.
        createLogDataElements();        // For each event record, allocate and initialize each needed log data element.
        updateLogDataElements();        // update the log/list fields for all log data elements.
    }

    /**
     ** Formats and packages all event data needed to do inserts
     **/
    int createEvtSql(ArrayList stmtArr, ArrayList bindVarListArr, int nBindVarBase) {
        // Nothing to insert, so the bind variable base is returned unchanged.
        if (m_eventRecords.size() < 1) {
            return nBindVarBase;
        }

        EventQRowRec rec = null;
        DaEvtTrig    trig = null;

        EvtQDmlInfo qDmlInfo = m_daEvtMetaData.getDmlInfo();
        CboResultSet qBindVars = new CboResultSet();             // Place holder for temp push/pop 
        if ( qDmlInfo.m_bParameterize ) {
            qBindVars.removeAll("BVDaEvtQ", "sName,sVal,lBoDbType,lInOut");
        }

        int              nDbType = 0;
        String           strQStmt = "";
        String           strVal = "";
        String           strOut = "";
        String           strPubName = "";
        ArrayList       strQVals = new ArrayList();
        int              nPartitionId = 0 ;
                        
        int              nEvtQFldCount = qDmlInfo.m_evtQDmlFlds.size() ;
        int              nTBmbFldCount = qDmlInfo.m_tBmbDmlFlds.size() ;
        // Reserve objids for all event queue and mailbox rows to be inserted
        String[] evtQObjid = m_lpmDataSvc.getObjids(qDmlInfo.m_nDaEvtQPomsType,m_nEvtQRowCount) ;
        String[] tBmbObjids = m_lpmDataSvc.getObjids(qDmlInfo.m_nTBmbPomsType,m_nTBmbRowCount) ;
        int nTBmbObjidIdx = 0;
        int nEvtQObjidIdx = 0;

        // Loop through all event records, create the appropriate insert DMLs for each, and store into the stmtArr.
        for(int i = 0; i < m_eventRecords.size(); i++) {
            rec = (EventQRowRec) m_eventRecords.get(i);
            trig = rec.m_trig;

            // Process optional insert into DA Event MAILBOX table
            if ((trig.m_parent.m_nFlags == 1) || (trig.m_parent.m_nFlags == 2)) {       // MAILBOX flag, alone or with SUBSCRIPTION
                // Mailbox rows are written only when an employee objid was passed to initialize.
                if ( ! UtlMisc.isEmpty(m_strFK2Employee) ) { // Only when an employee objid is known

                    // Now build the SQL insert DML, and add it to the main list
                    strQVals.clear(); 		// Empty out the vector of previous parameter values
                    if ( qDmlInfo.m_bParameterize ) {
                        int[] nBindVarBaseArr = new int[]{ nBindVarBase };  // Must pass as array, so we can return a modified value
                        // qBindVars is purged before each statement, so the copy made after the
                        // statement is built is the only record of that statement's bind values.
                        SqlQryBuilder.purgeBindVars( qBindVars, nBindVarBaseArr );
                        nBindVarBase = nBindVarBaseArr[0];
                    }
                    for (int j = 0; j < nTBmbFldCount; j++) {
                        // Specify other field-specific info
                        switch(((DaEvtDmlFld) qDmlInfo.m_tBmbDmlFlds.get(j)).m_nFldId) {
                            case 18:
								nDbType = 0;                            
                                // Mailbox objids are used in record order, one per mailbox insert.
                                // Records skipped for lack of an employee objid leave reserved
                                // objids unused.
                                String strRowObjid = tBmbObjids[nTBmbObjidIdx++]; // Consume the next objid for the time based mailbox
                                strVal = strRowObjid;
                                break;
                            case 19:
                                nDbType = 7;				
                                strVal = trig.m_parent.m_strTBombTitle;                                
                                strVal = UtlMisc.utlDelimitString(strVal) ;
                                break;
                            case 20:
                            case 21:
                                nDbType = 9;
                                strVal = UtlMisc.utlDelimitString(m_strCreateTime);
                                break;
                            case 22:
                                nDbType = 0;								
                                strVal = rec.m_strTObjid;      
                                break;
                            case 23:   
                                nDbType = 0;								
                                strVal = "" + trig.m_nTObjTypeId;     
                                break;
                            case 24:   
                                nDbType = 0;								
                                strVal = DAEVT_TBFLG_IS_SCHED_TB; 
                                break;
                            case 25:
                                nDbType = 0;								
                                strVal = m_strFK2Employee;
                                break;
                        }
                        int[] nBindVarBaseArr = new int[]{ nBindVarBase };
                        strOut = setFieldVal( qDmlInfo, strVal, nDbType, strOut, qBindVars, nBindVarBaseArr);
                        nBindVarBase = nBindVarBaseArr[0];
                        strQVals.add(strOut) ;
                    }

                    strQStmt = formatSqlString(qDmlInfo.m_strTBmbDmlStmt, strQVals);
                    stmtArr.add(strQStmt);
                    
                    // Pick up the stmtArr index that we just finished adding a value to, and use that to link into the bindVarListArr...
                    int nStmtIdx = ( stmtArr.size() - 1 );

                    // Store the array to the (global) list of bind var lists
                    if ( qDmlInfo.m_bParameterize ) {
                        CboResultSet tmpRS = new CboResultSet();
                        // Copy the rows out before the next purge empties qBindVars for the
                        // following statement.
                        tmpRS.fromCboResultSet( qBindVars, false );
                        // The bind list is inserted at the statement's own index, keeping
                        // bindVarListArr parallel to stmtArr. ArrayList.add(index, ...) throws
                        // IndexOutOfBoundsException if the list is shorter than nStmtIdx.
                        bindVarListArr.add( nStmtIdx, tmpRS );
                    }
                }
            }
                            
            // Process insert into DA Event QUEUE table: one insert per publication.			
            for (int k = 0; k < trig.m_parent.m_arrPubNames.size(); k++) {

                // The flag check sits inside the publication loop. Mailbox-only triggers (flag 1)
                // produce no queue rows however many publications they list.
                if (  ( trig.m_parent.m_nFlags == 0 ) || ( trig.m_parent.m_nFlags == 2 )) {       // SUBSCRIPTION flag
               
                    // Now build the SQL insert DML, and add it to the main list
                    strQVals.clear(); 		// Empty out the vector of previous parameter values
                    if ( qDmlInfo.m_bParameterize ) {
                        int[] nBindVarBaseArr = new int[]{ nBindVarBase };        // Must pass as array, so we can return a modified value
                        SqlQryBuilder.purgeBindVars( qBindVars, nBindVarBaseArr );
                        nBindVarBase = nBindVarBaseArr[0];
                    }
                    for (int j = 0; j < nEvtQFldCount; j++) {
                        // Specify other field-specific info
                        switch(((DaEvtDmlFld) qDmlInfo.m_evtQDmlFlds.get(j)).m_nFldId) {
                            case 0:
								nDbType = 0;                            
                                // One queue objid per publication row, matching the
                                // m_arrPubNames.size() added per record in checkForEvents.
                                strVal = evtQObjid[nEvtQObjidIdx++];
                                break;
                            case 1:
                                nDbType = 7;								
                                // Each call makes a new transaction id and overwrites
                                // m_strTxIdBuf, so every queue row gets its own id.
                                strVal = getTransactionId();
                                break;
                            case 2:
                                nDbType = 7;                                
                                // This advances the same counter used for rec.m_strEvtSeqId, so
                                // the stored row gets a sequence id different from the one on the
                                // record.
                                strVal = getNextEvtSeqId();
                                break;
                            case 3:
                                nDbType = 7;								
                                strVal = trig.m_parent.m_strName;                                
                                strVal = UtlMisc.utlDelimitString(strVal) ;
                                break;
                            case 4:
                                nDbType = 7;								
                                strVal = trig.m_strName;                                
                                strVal = UtlMisc.utlDelimitString(strVal) ;
                                break;
        
                            case 5:   
                                nDbType = 0;								
                                strVal = DAEVT_ACTION_TYPE; // Action type  
                                break;

                            case 6:
                                nDbType = 7;								
                                strVal = UtlMisc.utlDelimitString(trig.m_parent.m_strFObjType);
                                break;

                            case 7:
								nDbType = 0;
                                strVal = rec.m_strFObjid;      
                                break;

                            case 8:
                                nDbType = 7;								
                                strVal = UtlMisc.utlDelimitString(trig.m_strTObjType);
                                break;

                            case 9:
								nDbType = 0;                                
                                strVal = rec.m_strTObjid;      
                                break;

                            case 10: 
								nDbType = 0;                                  
                                strVal = "" + rec.m_trig.m_nEvtOper;     
                                break;

                            case 11:
                                nDbType = 9;
                                strVal = UtlMisc.utlDelimitString(m_strCreateTime);
                                break;

                            case 12:
                                nDbType = 7;								
                                strVal = DAEVT_EVTSRC_LPOMS;
                                break;

        
                            case 13:
                                nDbType = 8; // CLOB payload
                                strVal = rec.getLogDataXml();
                                strVal = UtlMisc.utlDelimitString(strVal);
                                break;

                            case 15:
                                // Populate the Pub Name field
                                nDbType = 7;								
                                strVal = (String) trig.m_parent.m_arrPubNames.get(k);                                
                                strVal = UtlMisc.utlDelimitString(strVal) ;
                                break;

                            case 16:       // Processing status of an unprocessed event is '0'
								nDbType = 2;                                
								strVal = DAEVT_EVTSTATUS_UNPROCESSED;
                                break;
                                
                            case 26:       // Partition number in the range 0-999
								nDbType = 0;                                
                                Random rand = new Random();
                                nPartitionId = rand.nextInt(1000);                                
								strVal = Integer.toString(nPartitionId);
                                break;
                        }
                        int[] nBindVarBaseArr = new int[]{ nBindVarBase };
                        strOut = setFieldVal( qDmlInfo, strVal, nDbType, strOut, qBindVars, nBindVarBaseArr );
                        nBindVarBase = nBindVarBaseArr[0];
                        strQVals.add(strOut) ;
                    }

                    strQStmt = formatSqlString(qDmlInfo.m_strEvtQDmlStmt, strQVals);
                    stmtArr.add(strQStmt);

                    // Store the array to the (global) list of bind var lists
                    int nStmtIdx = ( stmtArr.size() - 1 );
                    if ( qDmlInfo.m_bParameterize  ) {
                        CboResultSet tmpVar = new CboResultSet();      // Allocate a new RS
                        tmpVar.fromCboResultSet( qBindVars, false );  // pull in the rows
                        bindVarListArr.add( nStmtIdx, tmpVar );
                    }
                } // Complete processing for a single QDml insert statement
            }
        }
        return nBindVarBase;            // updated bind var base
    }
	
    /**
     ** Formats and dumps out all event data needed to do inserts
     **/
    int traceSqlAndData(ArrayList stmtArr, CboResultSet bindVarListArr, int nStartFrom, String strHeader) {
        String strRet = "";
        String strTemp = "";

        // Show the SQL stmt array
        strRet = "-------------- " + strHeader + " --------------\nStmtArr has " + stmtArr.size() + " stmts\n";
        // The returned count includes statements before nStartFrom, which are not printed.
        int nSize = stmtArr.size();
        for (int ii = nStartFrom; ii < stmtArr.size(); ii++) {
            strTemp = "Stmt " + ii + ": " + stmtArr.get(ii) + "\n";
            strRet += strTemp;
        }

        // List out all of the bind var sets that were created
        strTemp = "BVListArr has " + bindVarListArr.getRowCount() + " BindVar records\n";
        strRet += strTemp;

        for (int ii = nStartFrom; ii < bindVarListArr.getRowCount(); ii++) {
            // Each row of bindVarListArr holds one statement's bind list in column 0. Printing
            // from nStartFrom assumes the rows line up with stmtArr.
            CboResultSet bvRec = (CboResultSet) bindVarListArr.getObject(ii, 0);
            strTemp = "BVRec " + ii + " has " + bvRec.getRowCount() + " rows\n";
            strRet += strTemp;

            for (int jj = 0; jj < bvRec.getRowCount(); jj++) {
                strTemp = "BVRec row " + jj + ": Name=" + bvRec.getString(jj, 0)
                          + "; Value=" + bvRec.getString(jj, 1)
                          + "; dbtype=" + bvRec.getInt(jj, 2)
                          + "\n";
                strRet += strTemp;
            }
        }

        // Output the trace info to the datalog
        m_daEvtMetaData.doDaEvtTrace(m_lpmDataSvc,strRet);
        return nSize;
    }
    /**
    ** Create an individual field config sring for the SQL statment.
    **/
    String setFieldVal( EvtQDmlInfo qDmlInfo, String strFldVal, int nDbType, String strOut, CboResultSet bindVars, int[] nBindVarBaseArr ) {
        
        if ( ( nDbType == 9 ) && ( ( qDmlInfo.m_nStmtType == 0 ) || ( qDmlInfo.m_nStmtType == 1 ) ) ) {
            strFldVal = strFldVal.replaceAll( "-", "" );
        }

        if ( qDmlInfo.m_bParameterize ) {

            // Package the parameters for binding later
            int nIndex = bindVars.getRowCount();
            bindVars.setValue( nIndex, 1, strFldVal );         // Column "Val"
            bindVars.setValue( nIndex, 2, new Integer(nDbType) ); 
            int nBindVarBase = nBindVarBaseArr[0];
            // Every bound value advances the base by one. A 7-field insert starting at base 10
            // leaves it at 17.
            nBindVarBase++;
            nBindVarBaseArr[0] = nBindVarBase;
            // With parameters, the statement text gets a placeholder and the value travels in
            // bindVars. Without them, the value is spliced in as-is, which is why string values
            // are delimited before they reach here.
            strOut = "?";               // String for inclusion in overall statement
            bindVars.setValue( nIndex, 0, strOut );        // Column "Name"
        }
        else {
            strOut = strFldVal;           // Value goes directly into the statement text
        }
        return strOut;
    }

    /**
     ** Formats and dumps out all event record data collected
     **/
    void logEventRecords() {
        String strRecs = "";
        strRecs = evtRecordsToString();
        m_daEvtMetaData.doDaEvtTrace(m_lpmDataSvc,strRecs);
    }

    
    // Formats and returns all event record data collected for printing.
    String evtRecordsToString() {
        String strRet = "";
        String strTemp = "";

        int nEvtCount = m_eventRecords.size();

        if (nEvtCount < 1) {
            strRet += "There were ZERO event records.\n";
        }
        else {
            for (int i = 0; i < nEvtCount; i++) {
                strTemp = "\n--- Event Record # " + i + " of " + nEvtCount + "; tx_id = " + m_strTxIdBuf + "; create_time = " + m_strCreateTime + "---\n";
                strTemp += ((EventQRowRec) m_eventRecords.get(i)).convertToString(true);
                strTemp = strTemp + "\n";
                strRet += strTemp;
            }
        }
        return strRet;
    }

    /**
     ** Drives focus objid query and fills in corresponding event data records
     **/
    void updateFocusObjids() {
        if (m_recInpFObjid.getRowCount() < 1) {
            return;
        }

        // Call DB read w/ query created; get results
        CboResultSet recOutFObjid = new CboResultSet();
        CboResultSet recFObjid = new CboResultSet();
        DBDataPathRead fObjidQuery = new DBDataPathRead();
        Clock clk = new Clock();
        fObjidQuery.readItems(m_lpmDataSvc, m_dict, m_recInpFObjid, recOutFObjid, clk, false);

        // Update the focus objid of each record whose query succeeded
        EventQRowRec rec = null;
        for (int i = 0; i < m_eventRecords.size(); i++) {
            rec = (EventQRowRec) m_eventRecords.get(i);
            // Only rows that exist in the output and whose status column is 14 are used. The objid
            // is in row 0, column 1 of the nested result set.
            if (( rec.m_nQryIdx != INVALID_QRYIDX )
                    && (rec.m_nQryIdx < recOutFObjid.getRowCount())
                    && (14 == recOutFObjid.getInt(rec.m_nQryIdx, 0))) {
                recFObjid = (CboResultSet) recOutFObjid.getObject(rec.m_nQryIdx, 1);
                rec.m_strFObjid = recFObjid.getString(0, 1);                // Parse out the Objid, and update!
            }
        }
    }

    /**
     ** Drives creation of in-memory data structures to be filled in by log/list query,
     ** and creates log data elements for logged fields present in cache.
     **/
    void createLogDataElements() {
        // Build the "database read request" java structures for needed log data
        String strFirstHopObjid = "";
        m_recInpLogData.removeAll("", "s,s,l");

        // Iterate through the individual events, and create log data elements as needed...
        for (int i = 0; i < m_eventRecords.size(); i++) {
            EventQRowRec rec = (EventQRowRec) m_eventRecords.get(i);
            DaEvtTrig trig = rec.m_trig;

            // Flag 1 is mailbox-only. Such records get no log data elements.
            if (trig.m_parent.m_nFlags == 1) {
                continue;           /** Mailbox-only triggers have no log/lists      */
            }

            for (int j = 0; j < trig.m_arrLLPaths.size(); j++) {       // loop through all the trigger's log/list paths
                LogListPath lLPath = (LogListPath) trig.m_arrLLPaths.get(j);
                // Skip the path if the focus objid is unresolved and the path does not log the trigger object
                if (rec.m_strFObjid.equals("-3") && !lLPath.m_bLogOnTrigObj) {
                    continue;
                }

                LogDataElement llElement = new LogDataElement();        // Allocate a new log data element
                rec.m_arrLogDataElements.add(llElement);
                llElement.m_rec = rec;
                llElement.m_llPath = lLPath;
                String tmpStr = "";

                if (lLPath.m_bLogOnFocusObj) {
                    // *** LOG ON FOCUSOBJECT ***
                    llElement.m_strTargetObjid = rec.m_strFObjid;
                }
                else if (lLPath.m_bLogOnTrigObj) {
                    // *** LOG ON TRIGOBJECT ***
                    llElement.m_strTargetObjid = rec.m_strTObjid;
                }
                else // **** LOG PATH GOES ONTO A RELATED OBJECT *** 
                {
                    // For operation 1 on the focus object, only a cached first-hop objid is used.
                    // If it is not cached, no target query is added, and the element keeps its
                    // initial target objid.
                    if ( trig.m_nEvtOper == 1 && trig.m_bTrigOnFocusObj ) {
                        // -- .... Attempt to access cached first hop objid
                        if ((tmpStr = getCellValue(trig.m_nTObjTypeId, rec.m_strFObjid, lLPath.m_strFirstHopRel)) != null) {
                            String strFldVal = tmpStr;
                            strFirstHopObjid = strFldVal;               // we now have strFirstHopObjid!
                            
                            if (!UtlMisc.isEmpty(lLPath.m_strRestOfPath)) // Now see if we need to traverse any more hops?
                            	{                                                                        									
                                // Query only the remaining hops, starting from the cached
                                // first-hop object.
                                llElement.m_nQryIdx = addToDbQuery(m_recInpLogData, lLPath.m_strFirstHopObjType, strFirstHopObjid, lLPath.m_strRestOfPath, null);
                            }
                            else {
                                llElement.m_strTargetObjid = strFirstHopObjid;
                            }
                        }
                    }
                    else if (trig.m_nEvtOper != 1) {
                        // Add the full path to the query...
                        llElement.m_nQryIdx = addToDbQuery(m_recInpLogData, trig.m_parent.m_strFObjType, rec.m_strFObjid, lLPath.m_strRelPath, null);
                    }
                }
                
                // Loop through the log path/list's fields, using cached values where possible and queuing queries otherwise.
                for (int k = 0; k < lLPath.m_arrFields.size(); k++) {
                    int nQryIdx = INVALID_QRYIDX;
                    
                    // If target objid is unresolved, we can't pull in any cached values.
                    if ( ! llElement.m_strTargetObjid.equals("-3"))
					{                                                    
						if ((tmpStr = getCellValue(lLPath.m_nTargetObjTypeId, llElement.m_strTargetObjid, (String) lLPath.m_arrFields.get(k))) != null) {
							String strFldVal = tmpStr;
							
							// Attempt to store in existing location
							if (k < llElement.m_arrFldVals.size()) {
								llElement.m_arrFldVals.set(k, strFldVal);
							}
							else {
								llElement.m_arrFldVals.add(strFldVal);	            // No value (yet) at this location; just add the object.
							}
                            
							// Attempt to store in existing location
							if (k < llElement.m_arrQryIdx.size()) {
								llElement.m_arrQryIdx.set(k, new Integer(nQryIdx));
							}
							else {
								llElement.m_arrQryIdx.add(new Integer(nQryIdx));	// No value (yet) at this location; just add the object.
							}
							continue;
						}	// if we could get a cached value
					}	// If it's even possible we'd have a cached value as first alternative.

                    // No cached value for this field; we'll have to query for it...
                    if ( ( trig.m_nEvtOper == 1 ) && trig.m_bTrigOnFocusObj) {
                        // Query from the first-hop objid instead
                        if ( ! UtlMisc.isEmpty( lLPath.m_strRestOfPath ) ) {
                            // There is a rest of path; check the cache for this field on the first-hop object.
                            if ( ( tmpStr = getCellValue( lLPath.m_nFirstHopObjTypeId, strFirstHopObjid, (String) lLPath.m_arrFields.get(k) ) ) != null ) {
                                String strFldVal = tmpStr;
                                llElement.m_arrFldVals.add(strFldVal);
                                llElement.m_arrQryIdx.add(k, new Integer(nQryIdx));
                                continue;           // OK. We have a single value from cache and don't need a query.
                            }   // if we have a cached value for the 1st-hop column; we don't need a query.
                        }
                        // Field query from the first-hop object along the rest of the path. With
                        // an empty rest of path, the query is the field alone.
                        nQryIdx = addToDbQuery(m_recInpLogData, lLPath.m_strFirstHopObjType, strFirstHopObjid, lLPath.m_strRestOfPath, (String) lLPath.m_arrFields.get(k));
                    }
					else {
						nQryIdx = addToDbQuery(m_recInpLogData, trig.m_parent.m_strFObjType, rec.m_strFObjid, lLPath.m_strRelPath, (String) lLPath.m_arrFields.get(k));
					}
                    
                    llElement.m_arrQryIdx.add(k, new Integer(nQryIdx)); // Store the query index for this field
                }
            	
            }       /*** for LLPaths     */
        }	/*** for Event Records     */
    }

    /**
     ** Drives log/list query and fills in corresponding log data elements
     **/
    void updateLogDataElements() {
        if (m_recInpLogData.getRowCount() < 1)
            return;

        // Call DB read w/ query created; get results
        CboResultSet recOutLogData = new CboResultSet();
        DBDataPathRead logDataQuery = new DBDataPathRead();
        Clock clk = new Clock();
        logDataQuery.readItems(m_lpmDataSvc, m_dict, m_recInpLogData, recOutLogData, clk, false);

        // Iterate through the individual events, and update log data elements as needed...
        int nTQryIdx, nFldQryIdx;
        for (int i = 0; i < m_eventRecords.size(); i++) {
            EventQRowRec rec = (EventQRowRec) m_eventRecords.get(i);

            for (int j = 0; j < rec.m_arrLogDataElements.size(); j++) {
                LogDataElement lLElement = (LogDataElement) rec.m_arrLogDataElements.get(j);
                // See if the external target objid really came from the query.
                nTQryIdx = lLElement.m_nQryIdx;
                // Same success test as for focus objids: the row must exist and have status 14
                // before its nested objid is read.
                if ( ( nTQryIdx != INVALID_QRYIDX )
                        && (recOutLogData.getRowCount() > 0)
                        && (nTQryIdx < recOutLogData.getRowCount())
                        && (14 == recOutLogData.getInt(nTQryIdx, 0))) {
                    CboResultSet recObjid = (CboResultSet) recOutLogData.getObject(nTQryIdx, 1);
                    lLElement.m_strTargetObjid = recObjid.getString(0, 1);  // Parse out the Objid
                }

                // No usable target objid; skip this element.
                if ( lLElement.m_strTargetObjid.equals( "-3" ) ) {
                    continue;
                }

                // Now iterate through the individual fields for this log/list path, update info as needed.
                for (int k = 0; k < lLElement.m_llPath.m_arrFields.size(); k++) {
                    // Relies on createLogDataElements having stored one query index per field of
                    // the path.
                    nFldQryIdx = ((Integer) lLElement.m_arrQryIdx.get(k)).intValue();       // Get this field's query index value
                    // Fields with no query, or with an index beyond the output rows, keep whatever
                    // value they already have.
                    if ( (nFldQryIdx != INVALID_QRYIDX) && (nFldQryIdx < recOutLogData.getRowCount())) // The query still has potentially useful data; proceed with updating the value
					{
						String tmpStr = "";																		// This field has a cached value; use that instead!
						if ((tmpStr = getCellValue(lLElement.m_llPath.m_nTargetObjTypeId, lLElement.m_strTargetObjid, (String) lLElement.m_llPath.m_arrFields.get(k))) != null) {							
							String strFldVal = tmpStr;
							lLElement.m_arrFldVals.add(strFldVal);
						}
						else {
							// No cache value: take the value from the query result.
							int nFldDbType = recOutLogData.getInt(nFldQryIdx, 0);
							lLElement.m_arrDbType.add(new Integer(nFldDbType));     // Set field's type ID (so we know what type it truly is when retrieving from vector)
							String strFldVal = "";
							// The returned type id selects the conversion. Type 9 is formatted as
							// text, and any type outside 0–12 aborts the whole update with a
							// CboError.
							switch (nFldDbType) {
								case 0 :
								case 1 :
								case 2 :
									strFldVal = UtlMisc.asString(recOutLogData.getObject(nFldQryIdx, 1));
									break;

                                case 3 :
                                case 4 :
                                    strFldVal = UtlMisc.asString(recOutLogData.getObject(nFldQryIdx, 1));                                
                                    break;

								case 5 :
								case 6 :
								case 7 :
								case 8 :
								case 10 :
								case 11 :
								case 12 :
									strFldVal = UtlMisc.asString(recOutLogData.getObject(nFldQryIdx, 1));
									break;

                                case 9 :		// Date/time value
									// Fixed 19-character form, year first, 24-hour clock.
									SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									strFldVal = dateFormat.format(recOutLogData.getObject(nFldQryIdx, 1));
									break;
	
								default :
									String strErrMsg = "Incorrect data type (" + nFldDbType + ").";
									throw new CboError(145752277, "DaEvtHelper.updateLogDataInfo",new String[] { strErrMsg });
							}
							lLElement.m_arrFldVals.add(k, strFldVal);
							
							}     
                    }
                }    
            }   
        }
    }

    //------------------------- XML output methods -------------------------
    // Iterates through event records, collecting the log data XML of each.
    String getLogDataXml() {
        String strRet = "";
        String strTemp = "";

        strRet = "\n[--LOG DATA AS XML: Total record count = " + m_eventRecords.size() + "]\n";

        for (int i = 0; i < m_eventRecords.size(); i++) {
            strTemp = "--LogData Row " + i + "--\n";
            strRet += strTemp;
            strRet = strRet + ((EventQRowRec) m_eventRecords.get(i)).getLogDataXml();
        }
        return strRet;
    }

    /**
     ** Adds one item to a DbQuery request
     **/
    int addToDbQuery(CboResultSet inpRec, String strSrcObjType, String nSrcObjid, String strRelPath, String strFieldName) {
        
        String strPath = "";
        
        if( strRelPath != null && strRelPath.length() > 0 ) {
            strPath = strRelPath;
        }
        
        // Path and field are joined with ':'. Path "a2b" with field "x" gives "a2b:x". No path
        // with field "x" gives "x".
        if( strFieldName != null && strFieldName.length() > 0 ) {
            if( ! UtlMisc.isEmpty( strPath ) ) {
                strPath += ":";
            }
            strPath += strFieldName;
        }
        
        // A null or empty objid becomes "0". Type T with objid "" gives focus "T:0".
        String srcObj = ( nSrcObjid != null && nSrcObjid.length() > 0 ) ? nSrcObjid : "0" ;
        
        String strFocus = strSrcObjType + ":" + srcObj;
        
          // Add a new record of the item being queried against
          int nRowIdx = inpRec.getRowCount();
          // Column 0 holds the path and column 1 the "type:objid" focus. The returned row number
          // is the index into the read output.
          inpRec.setValue(nRowIdx, 0, strPath);
          inpRec.setValue(nRowIdx, 1, strFocus);
         return nRowIdx;
    }


    /**
     ** Iterate through all rows and for each row, store the new value in the map
     ** under a key built from the table id, the row objid and the field name.
     **/
    void setCellValuesMap(int nTableId, String strRowObjid, CboResultSet recFld, int nStartRow, int nEndRow) {
        // Create a cached value entry for each fetched value for the row. nStartRow and nEndRow are indexes into the row operations array.
        for (int i = nStartRow; i < nEndRow; i++) {
            String strFldName = recFld.getString(i, 2);
            // Field names are stored lower-case, matching the lower-casing of the whole key in
            // getCellValue.
            strFldName = strFldName.toLowerCase();
			// Key form is table_objid_field. Table 5, objid 100, field "Title" gives
			// "5_100_title". A later write with the same key replaces the earlier value.
			String strKey = nTableId + "_" + strRowObjid + "_" + strFldName;
            String strFldVal = recFld.getString(i, 3);
            // Values are cached without their single-quote delimiters, so cached values can be
            // reused as plain text.
            strFldVal = UtlMisc.utlPomsStripDelimiter(strFldVal, '\'');
            m_cellValuesMap.put(strKey, strFldVal);
        }

        // Add an entry for the row objid
        String strFldName = "objid";
        String strKey = nTableId + "_" + strRowObjid + "_" + strFldName;
        String strFldVal = strRowObjid;
        m_cellValuesMap.put(strKey, strFldVal);
        
    }

    /**
     ** Returns a field's value from the map
     **/
    String getCellValue(int nTableId, String strRowObjid, String strFieldName) {
        String strFieldValue = null;
        String strKey = nTableId + "_" + strRowObjid + "_" + strFieldName;
        // The whole key is lower-cased, so both field name and objid are matched
        // case-insensitively.
        strKey = strKey.toLowerCase();
        strFieldValue = (String) m_cellValuesMap.get(strKey);        
        return strFieldValue;
    }

    /**
    ** Generates a new transaction id via the DA Event metadata and stores it.
    **/
    String getTransactionId() {
        // The id depends on the modset and the create time set in initialize, so initialize must
        // run first.
        m_strTxIdBuf = m_daEvtMetaData.makeNewTxId( m_modset, m_strCreateTime);
        return m_strTxIdBuf;
    }

    /**
     **Return the next evt seq id for this DA Evt trigger invocation
     **/
    String getNextEvtSeqId() {
        String strRetBuf ;
        m_nEvtSeqId++;    
        // Padding zeros go in front of the opening quote, up to 8 characters in all. For example,
        // 5 becomes 00000'5'. From 6 digits on, no padding is added.
        strRetBuf = "'" + m_nEvtSeqId  + "'";
        while ( strRetBuf.length() < 8 ) {
            strRetBuf = "0" + strRetBuf;
        }
        return strRetBuf;
    }
    
     /**
     ** Formats and adds to an sql statement
     **/
    String formatSqlString(String strFormat, ArrayList arrParams) {
        StringBuilder sb = new StringBuilder();
        int nPos = 0;
        for (int i = 0; i < arrParams.size(); i++) {
            // Each "%s" is replaced in order by the next parameter. Surplus parameters are
            // ignored, and surplus "%s" markers stay in the text. "(%s,%s)" with "?","?" gives
            // "(?,?)".
            int nIdx = strFormat.indexOf("%s", nPos);
            if (nIdx < 0) {
                break;
            }
            sb.append(strFormat, nPos, nIdx);
            sb.append((String) arrParams.get(i));
            // Skip the two characters of "%s" so the search continues after it.
            nPos = nIdx + 2;
        }
        // Append the tail after the last replaced marker, or the whole format if none was found.
        sb.append(strFormat.substring(nPos));
        return sb.toString();
    }
}
