package com.dalvatec.lpoms;
import com.dalvatec.cbo.SeverityLevel;
import java.text.MessageFormat;

/**
 * Applies data-dictionary changes to the native DBMS schema. Table, index and stored-procedure
 * status flags select the operation.
 */
class DdDbmsStore {


    //      ==============================================================
    //        TITLE: dBCreateIndex
    //        DESC : Creates the index in the database, tracing any failure
    //      PARAMS : DdDataDictCompnt dbmsSchema, DataDictTable ddTable,
    //             :  DataDictIndex ddIndex
    //      RETURN :
    //      ==============================================================
    void dBCreateIndex(DdDataDictCompnt dbmsSchema, DataDictTable ddTable,
	    DataDictIndex ddIndex) {
	String strIndex = "";
	String strTraceContext = "dBCreateIndex";
	String strIndexName = "";
	String strTableName = "";
	int nTableId = 0;

	//STEP 1: Grab member variable information
	strIndex = ddIndex.getDbmsCreateStr(dbmsSchema, ddTable);
	strTableName = ddIndex.getTable().getName();
	nTableId = ddIndex.getTable().getId();
	strIndexName = ddIndex.getName();

	// Only the DBMS operation is guarded here. A failure while building the create string above
	// reaches the caller.
	try {
	    //STEP 2: Perform the dbms operation
	    dbmsOperation(dbmsSchema, strTraceContext, strTableName, strIndex);
	} catch (Throwable t) {
		String strDbmsIndexName = ddIndex.getDbmsIndexName(dbmsSchema);
		// Names over 30 characters get a message that also reports the DBMS-side index name (three
		// arguments). The other message takes only the index and table names.
		if (strDbmsIndexName.length() > 30) {
    		//STEP 1: Process generic exceptions
    	    String strErrLongNameFormat = ClfyResource.getString(UtlMisc.getResourceIdFromMsgID(145752594));
    		String[] strLongNameArr = new String[] { strIndexName, strTableName, strDbmsIndexName };
    		String strErr = MessageFormat.format(strErrLongNameFormat, strLongNameArr);
    		dbmsSchema.schemaTrace(SeverityLevel.SEVERE, strTraceContext,
		    	    "Creating",strTableName,"Table",nTableId,"Index",strIndexName,strErr);
		} else {
		    //STEP 1: Process generic exceptions
		    String strErrFormat = ClfyResource.getString(UtlMisc.getResourceIdFromMsgID(145752584));
		    String[] strArr = new String[] { strIndexName, strTableName };
		    String strErr = MessageFormat.format(strErrFormat, strArr);
		    dbmsSchema.schemaTrace(SeverityLevel.SEVERE, strTraceContext,
		    	    "Creating",strTableName,"Table",nTableId,"Index",strIndexName,strErr);
		}

   	    // The raw exception text is traced as a second SEVERE entry. The failure is not rethrown,
   	    // so the caller goes on with the next index.
   	    dbmsSchema.schemaTrace(SeverityLevel.SEVERE, strTraceContext,
		    "Creating",strTableName,"Table",nTableId,"Index",strIndexName,
		    t.getLocalizedMessage());
	}
    }		

    //      ==============================================================
    //        TITLE: dBDeleteIndex
    //        DESC : Drops the index from the database if it exists
    //      PARAMS : DdDataDictCompnt dbmsSchema, DataDictIndex ddIndex
    //      RETURN :
    //      ==============================================================
    void dBDeleteIndex(DdDataDictCompnt dbmsSchema, 
		       DataDictIndex ddIndex) {
	String strTraceContext = "dBDeleteIndex";
	String strIndexName = "";
	String strParentName = "";

	// The "table_" prefix must match the parent name used for the rename case in dBCreateIndexes.
	strParentName = "table_" + ddIndex.getTable().getName();

	if (dbmsSchema.isMsSql()) {
	    // On MS SQL the index is also dropped under its logical name, before the drop under its
	    // DBMS name below. Each drop goes through testAndDropObjectInDbms.
	    testAndDropObjectInDbms(dbmsSchema, 3, ddIndex.getName(), strParentName);
	}

	strIndexName = ddIndex.getDbmsIndexName(dbmsSchema);
	testAndDropObjectInDbms(dbmsSchema, 3,
				strIndexName, strParentName);
    }

    //      ==============================================================
    //        TITLE: dBDeleteIndexes
    //        DESC : Drops the table's indexes whose status flags mark
    //             :  them as deleted or changed
    //      PARAMS : DdDataDictCompnt dbmsSchema, DataDictTable ddTable
    //      RETURN :
    //      ==============================================================
    void dBDeleteIndexes(DdDataDictCompnt dbmsSchema, 
			 DataDictTable ddTable) {
	int nIndexIdx = 0;
	int nIndexMaxIdx = 0;
	DataDictIndex ddIndex = null;

	nIndexMaxIdx = ddTable.getIndexCount();
	for (nIndexIdx = 0; nIndexIdx < nIndexMaxIdx; nIndexIdx++) {
	    ddIndex = ddTable.getIndex(nIndexIdx);
	    // Any of the three flags triggers the drop, but only (1, 9) is cleared afterwards. Flags
	    // (1, 10) and (1, 8) stay set, so dBCreateIndexes still recreates these indexes later.
	    if ( ddIndex.isStatusFlagSet(1, 9)  ||
		 ddIndex.isStatusFlagSet(1, 10) ||
		 ddIndex.isStatusFlagSet(1, 8)
		 ) {
		dBDeleteIndex(dbmsSchema, ddIndex);

		// If one of the change status's is set, make sure to unset
		//  delete status
		ddIndex.unSetStatusFlag(1, 9);
	    }
	}

    }

    //      ==============================================================
    //        TITLE: dBDropDbmsCatalogIndexes
    //        DESC : This function drops all old table indexes in order to
    //             :  recreate the indexes and statistics if necessary
    //             :
    //      PARAMS : DdDataDictCompnt dbmsSchema, String strTableName
    //           :   boolean bOnlyStatistics - If true, just drop statistics
    //             :   Table indexes will not be dropped
    //           : 
    //      RETURN :
    //      ==============================================================
    void dBDropDbmsCatalogIndexes(DdDataDictCompnt dbmsSchema,
			       String strTableName, boolean bOnlyStatistics) {
	String strTraceContext = "dBDropDbmsCatalogIndexes";	//internal use
	CboResultSet objResultSet = null;
	String strQueryTemplate = "";
	String strQuery = "";
	int nIndexIdx = 0;
	int nIndexCnt = 0;
	String strIndexName = "";
	String strColumnName = "";
	int nIndexId = -1;
	int nColumnId = -1;
	int nTableId = -1;
	int nKeyNum = -1;

	// Only MS SQL is handled; for any other DBMS this method does nothing.
	if (dbmsSchema.isMsSql()) {
	    // These positions must match the column order of the SELECT below.
	    final int eColNumableId     = 0;
	    final int eColNum_IndexId   = 1;
	    final int eColNumableName   = 2;
	    final int eColNum_IndexName = 3;
	    final int eColNum_ColumnId  = 4;
	    final int eColNum_KeyNum    = 5;
	    final int eColNum_ColumnName= 6;
	    //STEP 1: Trace the current operation
	    dbmsSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext,
				"DroppingIndexes",strTableName,"Table",-1,"","","");
	
	    //STEP 2: Grab a result set of all the old table indexes for following the tableName
	    strQueryTemplate = "SELECT k.id, k.indid, o.name \"tablename\", i.name \"indexname\", \n";
	    strQueryTemplate = strQueryTemplate + "       MAX(k.colid) \"colid\", MAX(k.keyno) \"keyno\", \n";
	    strQueryTemplate = strQueryTemplate + "       MAX(c.name) \"columnname\" \n";
	    strQueryTemplate = strQueryTemplate + "  FROM sysobjects o \n";
	    strQueryTemplate = strQueryTemplate + "  INNER JOIN \tsysindexes i   ON o.id = i.id \n";
	    strQueryTemplate = strQueryTemplate + "  INNER JOIN \tsysindexkeys k ON i.id = k.id AND i.indid = k.indid \n";
	    strQueryTemplate = strQueryTemplate + "  INNER JOIN \tsyscolumns c   ON k.id = c.id AND k.colid = c.colid \n";
	    // Quotes in the table name are doubled so it stays a single SQL literal
	    strQueryTemplate = strQueryTemplate + " WHERE o.name = '" + String.valueOf(strTableName).replace("'", "''") + "' \n";
	    // Only rows with indid from 1 to 254 are read.
	    strQueryTemplate = strQueryTemplate + "   AND i.indid < 255 \n";
	    strQueryTemplate = strQueryTemplate + "   AND i.indid > 0 \n";
	    strQueryTemplate = strQueryTemplate + "   GROUP BY k.id, k.indid, o.name, i.name \n\n";
	    strQuery = strQueryTemplate;

	    objResultSet = executeSelectStatement(strQuery);
	    // With zero rows the loop is skipped and nothing is dropped.
	    nIndexCnt = objResultSet.getRowCount();

	    //STEP 4: Go through the current indexes and delete them
	    for (nIndexIdx = 0; nIndexIdx < nIndexCnt; nIndexIdx++) {
		strIndexName = objResultSet.getString(nIndexIdx, eColNum_IndexName);
		strColumnName = objResultSet.getString(nIndexIdx, eColNum_ColumnName);
		nIndexId = objResultSet.getInt(nIndexIdx, eColNum_IndexId);
		nColumnId = objResultSet.getInt(nIndexIdx, eColNum_ColumnId);
		nTableId = objResultSet.getInt(nIndexIdx, eColNumableId);
		nKeyNum = objResultSet.getInt(nIndexIdx, eColNum_KeyNum);

		//Drop the index if it is not the primary index
		if (!( (nKeyNum == 1) && 
		       (strColumnName.compareToIgnoreCase("objid") == 0) )) {
              
		    //STEP 5: Drop the indexes and statistics
		    try {
			//Check to see if we can just drop statistics first
			if ( (strIndexName.length() > 7) && 
			     (strIndexName.substring(0, 8).compareToIgnoreCase("_WA_Sys_") == 0 ) ) {
			    try {
				dbmsSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext,
							"Deleting",strTableName,"Table",-1,strIndexName,"Statistics",
							"");
				
				// If the drop as type 11 fails, the catch below retries it as type 3. If that
				// retry also fails, the outer catch traces it and the loop moves on.
				dropObjectInDbms(dbmsSchema, 11, 
						 strIndexName, strTableName);

			    } catch (Throwable t) {
				//Only try to drop a regular index if dropping as statistics fails
				dbmsSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext,
							"Deleting",strTableName,"Table",-1,strIndexName,"Index",
							"");
				dropObjectInDbms(dbmsSchema, 3,
						 strIndexName, strTableName);
			    }

			//Otherwise drop the regular index unless only statistics are requested
			} else if (!bOnlyStatistics) {
			    dbmsSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext,
						"Deleting",strTableName,"Table",-1,strIndexName,"Index",
						"");
			    dropObjectInDbms(dbmsSchema, 3,
					     strIndexName, strTableName);
			}
			
		    } catch (Throwable t) {
			String strErrFormat   = ClfyResource.getString(UtlMisc.getResourceIdFromMsgID(145752593));
			String[] strArr = new String[] { strIndexName, strTableName };
			String strErr = MessageFormat.format(strErrFormat, strArr);
			dbmsSchema.schemaTrace(SeverityLevel.SEVERE, strTraceContext,
						"Deleting",strTableName,"Table",-1,"Index",strIndexName,strErr);
		    }
		}
	    }
	}
    }

    //      ==============================================================
    //        TITLE: dBCreateIndexes
    //        DESC : Recreates the table's new or changed indexes and
    //             :  handles renamed indexes on MS SQL
    //      PARAMS : DdDataDictCompnt dbmsSchema, DataDictTable ddTable
    //      RETURN :
    //      ==============================================================
    void dBCreateIndexes(DdDataDictCompnt dbmsSchema, 
	   		 DataDictTable ddTable) {
	int nIndexIdx = 0;
	int nIndexMaxIdx = 0;
	DataDictIndex ddIndex = null;
	String strOldIndexName = "";
	String strNewIndexName = "";
	String strTableName    = "";
	boolean bOldIndexExists = false;
	boolean bNewIndexExists = false;

	nIndexMaxIdx = ddTable.getIndexCount();
	for (nIndexIdx = 0; nIndexIdx < nIndexMaxIdx; nIndexIdx++) {
	    ddIndex = ddTable.getIndex(nIndexIdx);
	    // A table flagged (1, 7) recreates every index, whatever the index's own flags are.
	    if ( ddTable.isStatusFlagSet(1, 7) ) {
		dBDeleteIndex(dbmsSchema, ddIndex);
		dBCreateIndex(dbmsSchema, ddTable, ddIndex);
	    } else if ( ddIndex.isStatusFlagSet(1, 7) ) {
		dBDeleteIndex(dbmsSchema, ddIndex);
		dBCreateIndex(dbmsSchema, ddTable, ddIndex);
	    } else if ( ddIndex.isStatusFlagSet(1,10) ) {
		dBDeleteIndex(dbmsSchema, ddIndex);
		dBCreateIndex(dbmsSchema, ddTable, ddIndex);
	    } else if ( ddIndex.isStatusFlagSet(1,8) ) {
		dBDeleteIndex(dbmsSchema, ddIndex);
		dBCreateIndex(dbmsSchema, ddTable, ddIndex);
	    } else if ( ddIndex.isStatusFlagSet(1,16)) {
		//This handles the renamed index case for mssql
		if (dbmsSchema.isMsSql() ) {
		    strOldIndexName = ddIndex.getName();
		    strNewIndexName = ddIndex.getDbmsIndexName(dbmsSchema);
		    strTableName = "table_";
		    strTableName += ddTable.getName();
		    bOldIndexExists = isObjectInDbms(dbmsSchema, 3,
						     strOldIndexName, strTableName);
		    bNewIndexExists = isObjectInDbms(dbmsSchema, 3, 
						     strNewIndexName, strTableName);
		    // With both names present the old one is redundant, so only it is dropped.
		    if ( bNewIndexExists && bOldIndexExists ) {
			dropObjectInDbms(dbmsSchema, 3,
					 strOldIndexName, strTableName);
		    } else if (( !bNewIndexExists ) && ( !bOldIndexExists )) {
			dBCreateIndex(dbmsSchema, ddTable, ddIndex);
		    } else if (( !bNewIndexExists ) && ( bOldIndexExists )) {
			// Renaming keeps the existing index rather than rebuilding it.
			renameObjectInDbms(dbmsSchema, 3, 
					   strOldIndexName, strNewIndexName, strTableName);
		    }
		    
		}
	    }
	}
    }
 
    //      ==============================================================
    //        TITLE: saveObjectToDbms
    //        DESC : Saves the current object to the database
    //             :  
    //             :  
    //      PARAMS : DataDictionary dataDict, DataDictTable ddTable,
    //             :   DataDictionary oldDataDict
    //             :   
    //      RETURN : true
    //      ==============================================================
    synchronized boolean saveObjectToDbms(DataDictionary dataDict, 
			     DataDictTable ddTable, 
			     DataDictionary oldDataDict
			     ) {
	String strCreateView = "";
	String strTableName = "";
	String strObjectType = "";
	String strOperation = "";
	String strContext = "";
	int nTableId = -1;
	DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
	DataDictHeader ddHeader = null;
	boolean bUnicode = false;
	boolean bTraveler = false;
	String strTimingOutput = "";
	long nStartTime = System.currentTimeMillis();
				//for tracing method overall process time
		
	ddHeader = dbmsSchema.getHeader();
	// Header flags 64 and 32 are read once per call and passed to every table operation below.
	bUnicode = ddHeader.isFlagSet(64);
	bTraveler = ddHeader.isFlagSet(32);

	//Set tableName and tableId for tracing and timing
	strTableName = ddTable.getName();
	nTableId = ddTable.getId();
	strObjectType = ddTable.getObjectType();
	//Set operation for status flag checking
	if ( ddTable.isStatusFlagSet(1, 9) ) {
	    strOperation = "Deleting";
	} else if ( ddTable.isStatusFlagSet(1, 7) ) {
	    strOperation = "Creating";
	} else if ( ddTable.isStatusFlagSet(1, 8) || ddTable.isStatusFlagSet(1, 11) ) {
	    strOperation = "Updating";
       
	} else if ( ddTable.isStatusFlagSet(1, 10) ) {
	    strOperation = "Updating";
	} else if ( ddTable.isStatusFlagSet(0, 8 ) || ddTable.isStatusFlagSet(0, 11) ) {
	    strOperation = "Updating";
	}

	// No trace is written when no flag matched.
	if ( !UtlMisc.isEmpty(strOperation) ) {
	    dbmsSchema.schemaTrace(SeverityLevel.INFO, strContext,
				strOperation,strTableName,strObjectType,nTableId,"","","");
	}

	// Native database schema processing
	if ( ddTable.isStatusFlagSet(1, 9) ) {
	    //DELETE
	    dBDeleteTable(dataDict, ddTable);
	} else if ( ddTable.isStatusFlagSet(1, 7) ) {
	    //CREATE
	    dBCreateTable(dataDict, ddTable, bUnicode, bTraveler, oldDataDict);
	} else if ( ddTable.isStatusFlagSet(1, 8) || ddTable.isStatusFlagSet(1, 11) || ddTable.isStatusFlagSet(1, 16)) {
	    //ALTER
	    dBUpdateTable(dataDict, ddTable, bUnicode, bTraveler, oldDataDict);
	} else if ( ddTable.isStatusFlagSet(1, 10) ) {
	    dBUpdateTable(dataDict, ddTable, bUnicode, bTraveler, oldDataDict);
	} else if ((ddTable.isStatusFlagSet(0, 8) || ddTable.isStatusFlagSet(0, 11)) &&
		    ddTable.isNormalView()) {
	    //ALTERED Views
	    String[] strTableNameArr = new String[] { strTableName };
	    // strTableNameArr is passed as an array so getDbmsCreateStr can hand back a table name.
	    // The name read back replaces strTableName for the timing output.
	    strCreateView = ddTable.getDbmsCreateStr(dataDict, strTableNameArr, bUnicode, true, dbmsSchema.getDbType());
	    strTableName = strTableNameArr[0];
	}
	
        // If timing output is on, report it
        strTimingOutput = DdAdpStore.reportTime(nStartTime);
        // The elapsed time is always computed but printed only when the dev timer is on.
        if (dbmsSchema.getDevTimer()) {
            System.out.println(strTimingOutput + " " + strOperation + " " + strObjectType + " (" + nTableId + " ): " +
			       strTableName);
        }
	
	// The result is always true, whatever flags were set.
	return true;

    }

    //      ==============================================================
    //        TITLE: saveRelationStoredProcedureToDbms
    //        DESC : Saves the current relation's stored procedure to the database
    //             :  
    //             :  
    //      PARAMS : DataDictionary dataDict, DataDictTable ddTable
    //             :   
    //             :   
    //      RETURN : true
    //      ==============================================================
    synchronized boolean saveRelationStoredProcedureToDbms(DataDictionary dataDict, 
                             DataDictTable ddTable) {
        DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
        DataDictHeader ddHeader = null;
        boolean bTraveler = false;
        String strTimingOutput = "";
        long nStartTime = System.currentTimeMillis();
                                //for tracing method overall process time
                
        ddHeader = dbmsSchema.getHeader();
        bTraveler = ddHeader.isFlagSet(32);

        // Native database schema processing
        if ( ddTable.isStatusFlagSet(1, 9) ) {
            dbDeleteRelationStoredProcedure(dbmsSchema, ddTable, bTraveler);
        } else if ( ddTable.isStatusFlagSet(1, 7) ) {
            dbCreateRelationStoredProcedure(dbmsSchema, ddTable, bTraveler);
        } else if ( ddTable.isStatusFlagSet(1, 8) || ddTable.isStatusFlagSet(1, 11) || 
		    	    ddTable.isStatusFlagSet(1, 10) ) {
            dbUpdateRelationStoredProcedure(dbmsSchema, ddTable, bTraveler);
        }
        
        // If timing output is on, report it
        strTimingOutput = DdAdpStore.reportTime(nStartTime);
        if (dbmsSchema.getDevTimer()) {
            System.out.println(strTimingOutput + " saveRelationStoredProcedureToDbms (" + ddTable.getId() + "): " +
                       ddTable.getName());
        }
        
        // The result is always true.
        return true;
    }
    
}
