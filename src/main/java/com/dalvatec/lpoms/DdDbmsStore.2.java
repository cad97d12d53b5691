package com.dalvatec.lpoms;

// Helpers that test, drop, rename and create database objects and indexes, and that build
// the queries used to inspect them.
class DdDbmsStore {

	/**
	 * 	This method checks to see if the specified object of the specified type
	 *	exists in the database schema.  If yes, the object is dropped.
	 *
	 *  Parameters:
	 *
	 *	nObjectType			=	type of object to be checked and dropped
	 *	strObjectName		=	name of object to be checked and dropped
	 *	strParentName		=	name of parent object (leave blank if N/A)
	 *
	 *	Return Value:
	 *
	 *	--
	 */
	void	testAndDropObjectInDbms(DdDataDictCompnt dbmsSchema,
									int nObjectType,
									String strObjectName,
									String strParentName)
	{
		// The existence check lets callers ask for a drop whether or not the object is there.
		if (isObjectInDbms (dbmsSchema, nObjectType, strObjectName, strParentName) == true)
		{
			dropObjectInDbms (dbmsSchema, nObjectType, strObjectName, strParentName);
		}
	}

	void	testAndRenameObjectInDbms(DdDataDictCompnt dbmsSchema,
									int nObjectType,
									String strOldObjectName,
									String strNewObjectName,
									String strParentName)

	{
		// The rename happens only when the old name exists and the new one is free. Otherwise
		// nothing happens, so repeating the call is harmless.
		if ((isObjectInDbms (dbmsSchema,
						     nObjectType, 
                             strOldObjectName,
                             strParentName) == true) &&
            (isObjectInDbms (dbmsSchema,
						     nObjectType, 
                             strNewObjectName,
                             strParentName) == false))
		{
			renameObjectInDbms (dbmsSchema, 
                                nObjectType, 
                                strOldObjectName, 
		                        strNewObjectName,
		                        strParentName);
		}
	}

	/**
	 *	This method creates a public SYNONYM for the specified table
	 * 
	 *  Parameters:
	 * 
	 *	strObjectName	=	name of table for which synonym is to be created
	 * 
	 *	Return Value:
	 * 
	 *	--
	 */
	void	dBCreateSynonym(DdDataDictCompnt dbmsSchema,
						     String strTraceContext,
						     String strObjectName)
	{
		// The public synonym takes the table's own name.
		String strDBCreateSynonym =	"\nCREATE PUBLIC SYNONYM "	+ 
											strObjectName + " FOR " + strObjectName + " \n\n";
		dbmsOperation (dbmsSchema, strTraceContext, strObjectName, strDBCreateSynonym);
	}

	/**
	 * Reports whether the table has an index on exactly the two given columns, first and second in
	 * that order. strIndexNameBuff[0] is read as the starting name and overwritten with the name
	 * of each index examined. On true it holds the name of the matching index.
	 */
	boolean isTwoColumnIndexInDbms(DdDataDictCompnt dbmsSchema, 
                                   String strTableName,
                                   String strFirstColumnName,
                                   String strSecondColumnName,
                                   String strIndexNameBuff[])
	{
        final int eColNum_TableName = 0;
        final int eColNum_IndexName = 1;
        final int eColNum_ColumnName = 2;
        final int eColNum_ColumnPosition = 3;
        final int eColNum_UniqueFlag = 4;
	
        int nRow = 0;
		int nRowCnt = 0;
		String strQuery = "";
		String strDbmsIndexName = "";
		String strDbmsColumnName = "";
        int nDbmsColumnPosition = -1;
        int nDbmsUniqueFlag = -1;
		int nMatchCount = -1;
		int nTargetMatchCount = -1;
        boolean bFound = false;
		CboResultSet objResultSet = new CboResultSet ();

		// Build query to determine if the index already exists

		if (dbmsSchema.isMsSql())
		{
			strQuery  =  "SELECT \t" + "o.name \"TABLE_NAME\", " + "i.name \"INDEX_NAME\", \n";
			strQuery +=  "\t\t" + "c.name \"COLUMN_NAME\", " + "k.keyno \"COLUMN_POSITION\", \n";
			strQuery +=  "\t\t" + "INDEXPROPERTY (o.id , i.name , 'IsUnique') \"UNIQUE_FLAG\" \n";
			strQuery +=  "  FROM "+ "sysindexes i \n";
			strQuery +=  " INNER JOIN " + "sysobjects o \t" + "ON "+ " o.id = i.id \n";
			strQuery +=  " INNER JOIN " + "sysindexkeys k \t" + "ON "+ " k.indid = i.indid \n";
			strQuery +=  "\t\t\t\t" + "AND "+ "k.id = i.id \n";
			strQuery +=  " INNER JOIN " + "syscolumns c" + "\t" + "ON "+ " c.id = k.id \n";
			strQuery +=  "\t\t\t\t" + "AND "+ "c.colid = k.colid \n";
			// The indid > 0 condition skips the row sysindexes keeps for the table itself.
			strQuery +=  "WHERE "+ "i.indid > 0 \n";
			strQuery +=  "   AND " + "o.name = '" + strTableName + "' \n";
			// The scan below depends on each index's columns arriving together and in key order.
			strQuery +=  "ORDER BY k.id, k.indid, k.keyno \n\n";
		}
		else if (dbmsSchema.isOracle())
		{
			strQuery += "SELECT " + "INDEX_NAME" + " \n";
            
			strQuery  =  "SELECT \t" + "i.TABLE_NAME \"TABLE_NAME\", " + "i.INDEX_NAME \"INDEX_NAME\", \n";
			strQuery +=  "\t\t" + "c.COLUMN_NAME \"COLUMN_NAME\", " + "c.COLUMN_POSITION \"COLUMN_POSITION\", \n";
			strQuery +=  "\t\t" + "CASE WHEN i.UNIQUENESS = 'UNIQUE' THEN 1 ELSE 0 END \"UNIQUE_FLAG\" \n";
			strQuery +=  "  FROM "+ "ALL_INDEXES i \n";
			strQuery +=  " INNER JOIN " + "ALL_IND_COLUMNS c" + " \n";
			strQuery +=  "\t\t " + "ON" + " i.TABLE_OWNER" + " = " + "c.TABLE_OWNER" + " \n";
			strQuery +=  "\t\t " + "AND" + " i.OWNER" + " = " + "c.INDEX_OWNER" +  " \n";
			strQuery +=  "\t\t " + "AND" + " i.TABLE_NAME" + " = " + "c.TABLE_NAME" + " \n";
			strQuery +=  "\t\t " + "AND" + " i.INDEX_NAME" + " = " + "c.INDEX_NAME" + " \n";
			// Oracle and DB2 only look at tables owned by schema 'sa'. Names are upper-cased to
			// match the catalog.
			strQuery +=  " WHERE i."+ "TABLE_NAME = UPPER('" + strTableName + "') \n";
			strQuery +=  "   AND " + "i.TABLE_OWNER = UPPER ('sa') \n";
			strQuery +=  "ORDER BY i.TABLE_NAME, " + " i.INDEX_NAME" + ", c.COLUMN_POSITION \n\n";
        }
        else if (dbmsSchema.isDb2())
		{
			strQuery  =  "select i.tabname AS TABLE_NAME, i.indname AS INDEX_NAME, \n";
			strQuery +=  "c.colname AS COLUMN_NAME, c.colseq AS COLUMN_POSITION, \n";
			strQuery +=  "case i.uniquerule when 'U' then 1 else 0 end AS UNIQUE_FLAG \n";
			strQuery +=  "from syscat.indexes i, syscat.indexcoluse c \n";
			strQuery +=  "where i.indname = c.indname and i.indschema = c.indschema \n";
			strQuery +=  "and i.tabschema=ucase('sa') and i.tabname = ucase('" + strTableName+ "') \n";
			strQuery +=  "ORDER BY TABLE_NAME, " + " INDEX_NAME" + ", COLUMN_POSITION \n";
        }			
		if (!UtlMisc.isEmpty (strQuery))
		{			
		    objResultSet = executeSelectStatement (strQuery);
            nRowCnt = objResultSet.getRowCount ();
        }			
        // For an unrecognised database type no query is built, so the row count stays 0 and the
        // result is false.
        if (nRowCnt != 0)
		{
        	nTargetMatchCount = 2;   // number of desired columns
        	
            for (nRow=0; nRow<nRowCnt; nRow++)
			{
            	strDbmsIndexName = objResultSet.getString (nRow, eColNum_IndexName);                

                // Rows arrive grouped by index and ordered by column position, so a change of name
                // marks the start of a new index. The break below runs before the buffer and the
                // position are overwritten, so both still describe the matched index.
                if (strDbmsIndexName.compareToIgnoreCase(strIndexNameBuff[0]) != 0)
				{
                	// index differs; either it's the first index, or we have already processed 
                	// all rows for previous index
            		
                	if (nMatchCount == nTargetMatchCount)
                	{
                		// We already stored match for previous index
                		break;		// get out of for loop
                	}

            		
            		strIndexNameBuff[0] = strDbmsIndexName;
            		nDbmsUniqueFlag = objResultSet.getInt (nRow, eColNum_UniqueFlag);
                    
            		// Start checking new index
                	nMatchCount = 0;
                	
                	bFound = false;
                }

            	nDbmsColumnPosition = objResultSet.getInt (nRow, eColNum_ColumnPosition);
            	
            	// Column names compare without regard to case. Rows at positions other than 1 and
            	// 2 add nothing to the count.
            	if (nDbmsColumnPosition == 1)				// checking for First Desired Column Name
            	{
            		strDbmsColumnName = objResultSet.getString (nRow, eColNum_ColumnName);
            		
            		if (strDbmsColumnName.compareToIgnoreCase(strFirstColumnName) == 0)
            		{
            			++nMatchCount;
            		}
            	}
            	else if (nDbmsColumnPosition == 2)			// checking for Second Desired Column Name
            	{
            		strDbmsColumnName = objResultSet.getString (nRow, eColNum_ColumnName);
            		
            		if (strDbmsColumnName.compareToIgnoreCase(strSecondColumnName) == 0)
            		{
            			++nMatchCount;
            		}
            	}
            }
            
            // This is true only when the index that ended the scan has exactly these two columns.
            // Example rows IX_A/objid/1, IX_A/seq_num/2, IX_B/x/1: the IX_B row breaks with a
            // count of 2 and a last position of 2, so the result is true and "IX_A" is in the
            // buffer. A third column at position 3 leaves the last position at 3, and the result
            // is false.
            if ((nMatchCount == nTargetMatchCount)  &&
            		(nDbmsColumnPosition == nTargetMatchCount))
            {
            	// Last index of dbms index rows shows both columns with positions specified
    			bFound = true;
            }

            return (bFound);
		}
		else
		{
			bFound = false;
            return (bFound);
		}
	}

	void	dBGrantTable(DdDataDictCompnt dbmsSchema, 
						  DataDictTable ddTable,
						  String strTableName)
	{
		String strTraceContext = "dBGrantTable";
		// Three separate grant statements, kinds 1 to 3, are each executed on their own.
		String strDBGrant = ddTable.getDbmsGrantStr (strTableName, 
													  1, 
													  dbmsSchema.getDbType());
		dbmsOperation (dbmsSchema, strTraceContext, strTableName, strDBGrant);

		strDBGrant = ddTable.getDbmsGrantStr (strTableName, 
											   2, 
											   dbmsSchema.getDbType());
		dbmsOperation (dbmsSchema, strTraceContext, strTableName, strDBGrant);

		strDBGrant = ddTable.getDbmsGrantStr (strTableName, 
											   3, 
											   dbmsSchema.getDbType());
		dbmsOperation (dbmsSchema, strTraceContext, strTableName, strDBGrant);
	}

	/**
	 * 	This method processes the deletion in the dbms of the following:
	 *
	 *  1.	Delete MTM tables and binary array tables (if the object is a table)
	 *  2.	Delete the table or view itself
	 *  3.	Oracle: delete the synonym and process the sequence
	 *  4.	MSSQL: delete the get stored procedure
	 *
	 *  Parameters:
	 *
	 *	ddTable			=	table or view to be deleted
	 *
	 *	Return Value:
	 *
	 *	--
	 */
	void	dBDeleteTable(DataDictionary dataDict, 
						   DataDictTable ddTable)
	{
		int nObjectType = -1;

		DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
        // Database object names carry the "table_" prefix in front of the dictionary name.
        String strTableName = "table_";
		strTableName += ddTable.getName ();

		if (ddTable.isTable () == true)
		{
			// Type 1 is used for tables and type 2 for views. MTM and binary array tables are
			// removed before the table itself; views have neither.
			nObjectType = 1;
			dBDeleteMTMTables (dataDict, ddTable);
            dBDeleteBinaryArrayTables (dbmsSchema, ddTable);
		}
		else
		{
			nObjectType = 2;
		}

		testAndDropObjectInDbms (dbmsSchema, nObjectType, strTableName, "");
        
        if (dbmsSchema.isOracle())
        {
   			// Type 9 is the Oracle synonym from the steps listed above.
   			testAndDropObjectInDbms (dbmsSchema, 9, strTableName, "");
	    	dBProcessSequence (dbmsSchema, ddTable);
        }
        else if (dbmsSchema.isMsSql())
        {
            dbDeleteGetStoredProcedure (dbmsSchema, ddTable);
        }
	}

	void	dBDeleteMTMTables(DataDictionary dataDict, 
							   DataDictTable ddTable)
	{
        DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
		int nRelationCount = 0;
		int nRelationIdx = 0;
		DataDictRelation ddRelation = null;
		String strMTMName = "";

		nRelationCount = ddTable.getRelationCount ();
		for (nRelationIdx = 0; nRelationIdx < nRelationCount; 
             nRelationIdx++)
		{
			 ddRelation = ddTable.getRelation (nRelationIdx);
			 // Only relations of type 5 are treated as owning an MTM table. An empty name means
			 // there is nothing to drop.
			 if (ddRelation.getRelType ()==5)
			 {
			 	strMTMName = ddTable.getDbmsMTMNameStr (dataDict, ddRelation);
			 	if (!UtlMisc.isEmpty (strMTMName))
			 	{
			 		testAndDropObjectInDbms (dbmsSchema, 
											   1, 
											   strMTMName, 
											   "");
				}
			}
		}
	}

    void	dBDeleteBinaryArrayTables(DdDataDictCompnt dbmsSchema, 
                                           DataDictTable ddTable)
	{
        String strTraceContext = "dBDeleteBinaryArrayTables";
		int nBinaryArraySuffix = 0;
		int nBinaryArrayCount = 0;
		DataDictField ddBinaryField = null;

        nBinaryArrayCount = ddTable.getBinaryFieldCount ();

        // Set "delete status_flag" of all binary array tables
		while (nBinaryArraySuffix < nBinaryArrayCount) 
        {
	   		ddBinaryField = ddTable.getBinaryField (nBinaryArraySuffix);

            nBinaryArraySuffix += 1;

            // Every binary field is marked first so that the create routine called next takes its
            // drop branch for each of them. Calling it before marking would create the tables
            // instead.
            ddBinaryField.setStatusFlag (1, 
                                         9);
        }

        // Delete all binary tables as necessary
		dBCreateBinaryArrayTables (dbmsSchema, ddTable);
    }

    void	dBCreateBinaryArrayTables(DdDataDictCompnt dbmsSchema, DataDictTable ddTable)
	{
        String strTraceContext = "dBCreateBinaryArrayTables";
        int nStatementLength = 0;
		int nBinaryArraySuffix = 0;
		int nBinaryArrayCount = 0;
        String strBinaryArrayName = "";
        String strBinaryIndexName = "";
        String strDBCreateBinaryArray = "";
        String strDBCreateBinaryArrayIndex = "";
        String strDBConflictIndexName = "";
    	DataDictField ddBinaryField = null;

        nBinaryArrayCount = ddTable.getBinaryFieldCount ();
		while (nBinaryArraySuffix < nBinaryArrayCount) 
        {
	   		ddBinaryField = ddTable.getBinaryField (nBinaryArraySuffix);

            // The suffix is incremented before use, so the first binary field gets suffix 1.
            nBinaryArraySuffix += 1;

            // The buffer carries in the name from the previous pass. The call writes this field's
            // table name into it, which is read back on the next line.
            StringBuffer strBuff = new StringBuffer (strBinaryArrayName);             
            strDBCreateBinaryArray = ddTable.getDbmsCreateBinaryArrayStr (strBuff, nBinaryArraySuffix, dbmsSchema.getDbType());
            strBinaryArrayName = strBuff.toString();
            nStatementLength = strDBCreateBinaryArray.length (); 
    
            // An empty statement means there is nothing to build for this field, so it is skipped
            // whether it is marked or not.
            if (nStatementLength > 0)
            {
                // If table is marked to be deleted, then delete it
                if (ddBinaryField.isStatusFlagSet (1, 
                                                   9))
                {
                    testAndDropObjectInDbms (dbmsSchema, 1, strBinaryArrayName, "");
         
                     // On Oracle the table's type 9 object is removed along with it.
                     if (dbmsSchema.isOracle())
                     {
                        testAndDropObjectInDbms (dbmsSchema, 9, strBinaryArrayName, "");
                     }
                }
                else
                {
                    // If table does not exist, then create it
                    if (isObjectInDbms (dbmsSchema, 1, strBinaryArrayName, "") == false)
                    {
                        dbmsOperation (dbmsSchema,
                                       strTraceContext,
                                       ddTable.getName (),
	                                   strDBCreateBinaryArray);

                        if (dbmsSchema.isOracle())
                        {
                            // Any existing type 9 object under this name is dropped first so the
                            // public synonym can be created afresh.
                            testAndDropObjectInDbms (dbmsSchema, 9, strBinaryArrayName, "");
                            dBCreateSynonym (dbmsSchema, strTraceContext, strBinaryArrayName);
                        }
            
                        dBGrantTable (dbmsSchema, ddTable, strBinaryArrayName);
                    }
            
                    // Check to see if binary array index is there
                    strDBCreateBinaryArrayIndex = ddTable.getDbmsCreateBinaryArrayIndexStr (strBinaryArrayName, 
                                                                                                      strBinaryIndexName, 
                                                                                                      dbmsSchema.getDbType());
                    if (isObjectInDbms (dbmsSchema, 
                                        3, 
                                        strBinaryIndexName, 
                                        strBinaryArrayName) == false)
                    {
                        String strIndexBuff[] = {strDBConflictIndexName};
                        
                        // An index that already covers objid and seq_num under another name is
                        // dropped before the expected index is created. strDBConflictIndexName
                        // carries over between fields and is only the starting value of the
                        // buffer.
                        boolean bRet = isTwoColumnIndexInDbms (dbmsSchema, strBinaryArrayName, "objid", "seq_num", strIndexBuff);
                        
                        strDBConflictIndexName = strIndexBuff[0];
                        
                    	if (bRet == true)
            			{
                    		dropObjectInDbms (dbmsSchema,
                    						  3,
                    						  strDBConflictIndexName,
                    						  strBinaryArrayName);
            			}

                        dbmsOperation (dbmsSchema, 
                                       strTraceContext,
                                       ddTable.getName(),
                                       strDBCreateBinaryArrayIndex);
                    }
                }
            }
		}
    }
    
	String	getOldMTMNameStr(DataDictionary dataDict, DataDictTable ddTable, String strRelationName, 
								 int[] nRelationIdxArr)
	{
		String strMTMName = "";
		int nRelIdx = 0;
		
		// With a null table the out slot is left as it was and an empty name is returned.
		if (ddTable != null)
		{
			int nRelationCnt = ddTable.getRelationCount();
			
			for (nRelIdx=0; nRelIdx<nRelationCnt; nRelIdx++)
			{
				DataDictRelation ddRelation = ddTable.getRelation(nRelIdx);
				
				// The first relation whose name matches, ignoring case, wins.
				if ((ddRelation.getName().compareToIgnoreCase(strRelationName) == 0))
				{
					// found desired relation
					strMTMName = ddTable.getDbmsMTMNameStr(dataDict, ddRelation);
					nRelationIdxArr[0] = nRelIdx;
					break;
				}
			}
			
			// The loop ran out without a match, so -1 in the out slot tells the caller. The
			// returned name stays empty.
			if (nRelIdx == nRelationCnt)
			{
				//  Desired relation was not found
                nRelationIdxArr[0] = -1;
			}
				
			return (strMTMName);
		}
		else
		{
			return (strMTMName);
		}
	}

	/**
	 * 	This method drops the specified MTM index from the specified MTM table and checks
	 *  to see if there is an index based on the old relations' columns in the specified table.
	 *  If there is, it drops that index also.
	 *
	 *  Parameters:
	 *
     *  dbmsSchema          = dbms schema
	 *	strMTMTableName		=	name of mtm table from which index is to be dropped
	 *	strMTMIndexName		=	name of index to be dropped
	 *	strMTMFirstRelationName		= 	name of old first relation column in mtm table
	 *	strMTMSecondRelationName 	= 	name of old second relation column in mtm table
	 *
	 *	Return Value:
	 *
	 *	--
	 */
	void	dBDropMTMIndex(DdDataDictCompnt dbmsSchema, 
                           String strMTMTableName, 
                           String strMTMIndexName, 
						   String strMTMFirstRelationName, 
                           String strMTMSecondRelationName)
	{	
        String strDBConflictMTMIndexNameBuff[] = {""};

		// The named index goes first. Then any index on exactly the old two relation columns,
		// under whatever name, is dropped as well.
		testAndDropObjectInDbms (dbmsSchema, 
								  3, 
								  strMTMIndexName, 
								  strMTMTableName);

		if (isTwoColumnIndexInDbms (dbmsSchema, 
									strMTMTableName, 
									strMTMFirstRelationName, 
									strMTMSecondRelationName, 
									strDBConflictMTMIndexNameBuff) == true)
		{
			dropObjectInDbms (dbmsSchema,
								3,
								strDBConflictMTMIndexNameBuff[0],
								strMTMTableName);		
		}
	}


	/**
	 * 	This method drops ALL indexes in the specified mtm table except for the two
	 *	specified indexes and the "_WA_Sys_" statistics entries.
	 *
	 *  Parameters:
	 *
     *  dbmsSchema          = dbms schema
	 *	strMTMTableName		=	name of mtm table from which the indexes are to be dropped
	 *	strMTMIndexName1	= 	first index name to be excluded from deletion	
	 *	strMTMIndexName2 	= 	second index name to be excluded from deletion	
	 *	
	 *
	 *	Return Value:
	 *
	 *	--
	 */
	void	dBDropDeadMTMIndex(DdDataDictCompnt dbmsSchema, 
                               String strMTMTableName, 
                               String strMTMIndexName1, 
							   String strMTMIndexName2)
	{
		CboResultSet objResultSet = null;
		int nRow = 0, nRowCnt = 0;
		String strQuery = "";
		String strDbmsIndexName = "";
		int eColNumableName = 0, eColNum_IndexName = 1;

		// Build query to list the indexes of the table
		if (dbmsSchema.isMsSql())
		{
			strQuery  =  "SELECT \t" + "o.name \"TABLE_NAME\", " + "i.name \"INDEX_NAME\" \n";
			strQuery +=  "  FROM "+ "sysindexes i \n";
			strQuery +=  " INNER JOIN " + "sysobjects o \t" + "ON "+ " o.id = i.id \n";
			strQuery +=  "WHERE "+ "i.indid > 0 \n";
			strQuery +=  "   AND " + "o.name = '" + strMTMTableName + "' \n\n";
		}
		else if (dbmsSchema.isOracle())
		{
			strQuery =  "SELECT \t" + "i.TABLE_NAME \"TABLE_NAME\", " + "i.INDEX_NAME \"INDEX_NAME\" \n";
			strQuery += "  FROM "+ "ALL_INDEXES i \n";
			strQuery += " WHERE i."+ "TABLE_NAME = UPPER('" + strMTMTableName + "') \n";
			strQuery += "   AND " + "i.TABLE_OWNER = UPPER ('sa') \n\n";
        }
		else if (dbmsSchema.isDb2())
		{
			strQuery =  "SELECT \ti.TABNAME \"TABLE_NAME\", " + "i.INDNAME \"INDEX_NAME\" \n";
			strQuery += " from syscat.indexes i  \n";
			strQuery += " where i.tabname = ucase('" + strMTMTableName + "') \n";
			strQuery += " and i.tabschema = ucase('sa') \n\n";
        }
		// For an unrecognised database type no query is built and nothing is dropped. objResultSet
		// is then never read.
		if (!UtlMisc.isEmpty (strQuery))
		{
		    objResultSet = executeSelectStatement (strQuery);
            nRowCnt = objResultSet.getRowCount ();
        }            

        for (nRow=0; nRow<nRowCnt; nRow++)
		{
        	strDbmsIndexName = objResultSet.getString (nRow, eColNum_IndexName);                

            // The comparison ignores case, so the two kept names need not match the catalog's
            // casing.
            if (strDbmsIndexName.compareToIgnoreCase(strMTMIndexName1) == 0 ||
            	strDbmsIndexName.compareToIgnoreCase(strMTMIndexName2) == 0)
            {
            	// Index matches one of the specified indexes, so don't drop index
            }
            else 
            {
            	// Index does not match the specified indexes
            	if (strDbmsIndexName.length() < 8)
            	{
                	dropObjectInDbms (dbmsSchema,
									  3,
									  strDbmsIndexName,
									  strMTMTableName);		
            	}
            	else if (strDbmsIndexName.substring(0, 8).compareToIgnoreCase("_WA_Sys_") != 0)
	        	{
	            	dropObjectInDbms (dbmsSchema,
									   3,
									   strDbmsIndexName,
									   strMTMTableName);		
	        	}
            }
        }		
	}

}
