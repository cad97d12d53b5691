package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;
import java.text.MessageFormat;

//////////////////////////////////////////////////////////////////////////
//                              DdDbmsStore                             //
//////////////////////////////////////////////////////////////////////////
// Creates DBMS SQL statements from Data Dictionary objects.

class DdDbmsStore
{
    // Create the MTM tables and their indexes in the DBMS based on the
    // relationships that are defined in the Data Dictionary table.
				
	void dBCreateMTMTables(DataDictionary dataDict, DataDictTable ddTable,
		boolean bTraveler, DataDictionary ddOldDataDict)
	{
		String strTraceContext = "DBCreateMTMTables";
		int nStatementLength = 0;
		int nRelationIdx;
		int nOldRelationIdx = 0;
		int nMaxRelationIdx;
		boolean bConflict = true;
		boolean bNewMTMExists = false;
		boolean bOldMTMExists = false;
		String strTableName = "";
		String strRelationName = "";
		String strMTMTableName = "";
		String strOldMTMTableName = "";
		String strDBCreateMTMTable = "";
		String strDBCreateMTMIndex1 = "";
		String strDBCreateMTMIndex2 = "";
		String strMTMIndexName1 = "";
		String strMTMIndexName2 = "";
		String strExistMTMIndexName1 = "";
		String strExistMTMIndexName2 = "";
		String strOldMTMIndexName1 = "";
		String strOldMTMIndexName2 = "";
		String strDBCreateOldMTMIndex1 = "";
		String strDBCreateOldMTMIndex2 = "";
		String strMTMFirstRelationName1 = "";
		String strMTMFirstRelationName2 = "";
		String strMTMSecondRelationName1 = "";
		String strMTMSecondRelationName2 = "";
		String strOldMTMFirstRelationName1 = "";
		String strOldMTMFirstRelationName2 = "";
		String strOldMTMSecondRelationName1 = "";
		String strOldMTMSecondRelationName2 = "";
		DataDictRelation ddRelation = null;
		DataDictTable ddOldTable = null;
		DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();

		// Loop through the relations of this table and create each MTM table.
		nMaxRelationIdx = ddTable.getRelationCount();
		
		bConflict = true;
		int times_through_loop = 0;
		// Each pass walks every relation again. A pass repeats only while a relation still finds
		// both its new and a differently named old MTM table. The cap of 100 passes keeps an
		// unresolved conflict from looping forever.
		while( bConflict && times_through_loop < 100 )
		{
			times_through_loop ++;

			if( times_through_loop > 20 )
			{
				System.out.println("test");
			}

			bConflict = false;
			
			
			for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx; nRelationIdx++)
			{
				// Establish a description of the new MTM table that will be created
				// using the relation's options.
				
				strTableName = "";
				strRelationName = "";

				// Single-element arrays act as out-parameters. The callee writes the MTM table
				// name, owning table name and relation name into element 0, and these are copied
				// back below.
				String[] strMTMTableNameArr = { strMTMTableName };
				String[] strTableNameArr = { strTableName };
				String[] strRelationNameArr = { strRelationName	};

				strDBCreateMTMTable =
					ddTable.getDbmsCreateMTMStr(dataDict, nRelationIdx,	strMTMTableNameArr,	dbmsSchema.getDbType(),	strTableNameArr, strRelationNameArr);

				strMTMTableName = strMTMTableNameArr[0];
				strTableName = strTableNameArr[0];
				strRelationName = strRelationNameArr[0];

				nStatementLength = strDBCreateMTMTable.length();
				// An empty statement means this relation has no MTM table to create, and the
				// relation is skipped.
				if (nStatementLength > 0)
				{
					// Find the table and relation that correspond to the
					// relation in the old data dictionary
					ddOldTable = ddOldDataDict.findTable(strTableName, true);

					// The matching relation index in the old table comes back through element 0.
					// It is used later to build the old index names.
					int [] nOldRelationIdxArr = { nOldRelationIdx };
					strOldMTMTableName =
						getOldMTMNameStr(ddOldDataDict, ddOldTable, strRelationName, nOldRelationIdxArr);
					nOldRelationIdx = nOldRelationIdxArr[0];

					// Find out if the old MTM table exists in the DBMS
					if (UtlMisc.isEmpty(strOldMTMTableName))
						bOldMTMExists = false;
					else
						bOldMTMExists = isObjectInDbms(dbmsSchema, 1, strOldMTMTableName, "");
	
					// Check the status flags of the relation
					ddRelation = ddTable.getRelation(nRelationIdx);
					if (ddRelation.isStatusFlagSet(1, 9))
					{
						// Don't create the new MTM table; drop the old one, if it
						// exists, once, and mark the relation as handled.
						if (!ddRelation.isStatusFlagSet(1, 0))
						{
							if (bOldMTMExists)
							{
								dropObjectInDbms(dbmsSchema, 1, strOldMTMTableName, "");
								// On Oracle, any object of kind 9 with the old table's name is
								// also removed.
								if (dbmsSchema.isOracle())
									testAndDropObjectInDbms(dbmsSchema, 9, strOldMTMTableName, "");
							}

							ddRelation.setStatusFlag(1, 0);
						}
					}
					else
					{
						String[] strMTMIndexName1Arr = { strMTMIndexName1 };
						String[] strMTMFirstRelationName1Arr = { strMTMFirstRelationName1 };
						String[] strMTMSecondRelationName1Arr = { strMTMSecondRelationName1 };

						// Generate the SQL statements to create the two indexes for the
						// new MTM table.
						strDBCreateMTMIndex1 =
							ddTable.getDbmsCreateMTMIndexStr(dataDict, dbmsSchema,
								nRelationIdx, strMTMTableName, strMTMIndexName1Arr,
								strMTMFirstRelationName1Arr, strMTMSecondRelationName1Arr,
								1, dbmsSchema.getDbType());

						strMTMIndexName1 = strMTMIndexName1Arr[0];
						strMTMFirstRelationName1 = strMTMFirstRelationName1Arr[0];
						strMTMSecondRelationName1 = strMTMSecondRelationName1Arr[0];

						String[] strMTMIndexName2Arr = { strMTMIndexName2 };
						String[] strMTMFirstRelationName2Arr = { strMTMFirstRelationName2 };
						String[] strMTMSecondRelationName2Arr = {
							strMTMSecondRelationName2	};

						strDBCreateMTMIndex2 =
							ddTable.getDbmsCreateMTMIndexStr(dataDict, dbmsSchema,
								nRelationIdx, strMTMTableName, strMTMIndexName2Arr,
								strMTMFirstRelationName2Arr, strMTMSecondRelationName2Arr,
								2, dbmsSchema.getDbType());

						strMTMIndexName2 = strMTMIndexName2Arr[0];
						strMTMFirstRelationName2 = strMTMFirstRelationName2Arr[0];
						strMTMSecondRelationName2 = strMTMSecondRelationName2Arr[0];

						// Check for the existence of the current new MTM table in the
						// Database.  If it doesn't exist, then need to create it.
						// Otherwise, compare names and indexes vs. our generated table.

						bNewMTMExists = DdDbmsStore.this.
								isObjectInDbms(dbmsSchema, 1, strMTMTableName, "");

						if (bNewMTMExists)
						{
							strExistMTMIndexName1 = "";
							strExistMTMIndexName2 = "";

							// Names are compared ignoring case. An empty old name always leaves
							// bOldMTMExists false, so it can never raise a conflict here.
							if (strMTMTableName.compareToIgnoreCase(strOldMTMTableName) != 0 && bOldMTMExists)
							{
								// Both the new and a differently named old MTM table exist:
								// loop over the relations again until no conflict is left.
								bConflict = true;
							}
							else
							{
								// Otherwise, create the indexes that are missing
								String[] strIdxBuff = { strExistMTMIndexName1 };
								// On success, strIdxBuff[0] receives the name of the index found
								// on those two columns. That name can differ from the generated
								// one.
								boolean bRet2 = isTwoColumnIndexInDbms(dbmsSchema, strMTMTableName,
										strMTMFirstRelationName1, strMTMSecondRelationName1,
										strIdxBuff);
								strExistMTMIndexName1 = strIdxBuff[0];
								if (bRet2)
								{
									// The first index exists under a different name.  Fix it.
									if (strExistMTMIndexName1.compareToIgnoreCase(
										strMTMIndexName1) != 0)
									{
										DdDbmsStore.this.renameObjectInDbms(dbmsSchema, 3,
										   strExistMTMIndexName1, strMTMIndexName1, strMTMTableName);
									}
								}
								else
								{
									// A failed index create is only traced at SEVERE and not
									// rethrown, so the other index and the remaining relations are
									// still processed. The creates in the other branches below are
									// not caught, and a failure there leaves the method.
									try
									{
										dbmsOperation(dbmsSchema, strTraceContext,
											strTableName, strDBCreateMTMIndex1);
									}
									catch (Throwable e)
									{
										// Message 145752584 takes the index name as {0} and the
										// owning table name as {1}.
										String strError = ClfyResource.getString(
											UtlMisc.getResourceIdFromMsgID(145752584));

										String[] strParamArr1 = new String[] {strMTMIndexName1,
																			   strTableName};
										strError = MessageFormat.format(
											strError, (Object[]) strParamArr1);

										dbmsSchema.schemaTrace(SeverityLevel.SEVERE,
											strTraceContext, "Creating", strMTMTableName,
											"Relation", ddRelation.getId(), "Index",
											strMTMIndexName1, strError);
									}
								}

								// The buffer is reused for the second index, so it is reset to
								// that index's value first.
								strIdxBuff[0] = strExistMTMIndexName2;
								bRet2 =	isTwoColumnIndexInDbms(dbmsSchema, strMTMTableName,
									strMTMFirstRelationName2, strMTMSecondRelationName2,
									strIdxBuff);
								strExistMTMIndexName2 = strIdxBuff[0];

								if (bRet2)
								{
									// The second index exists under a different name.  Fix it.
									if (strExistMTMIndexName2.compareToIgnoreCase(
										strMTMIndexName2) != 0)
									{
										DdDbmsStore.this.renameObjectInDbms(dbmsSchema, 3,
											strExistMTMIndexName2, strMTMIndexName2, strMTMTableName);
									}
								}
								else
								{
									try
									{
										dbmsOperation(dbmsSchema, strTraceContext,
											strTableName, strDBCreateMTMIndex2);
									}
									catch (Throwable e)
									{
										String strError = ClfyResource.getString(
											UtlMisc.getResourceIdFromMsgID(145752584));

										String[] strParamArr1 = new String[] {strMTMIndexName2, 
												strTableName};
										strError = MessageFormat.format(
											strError, (Object[]) strParamArr1);

										dbmsSchema.schemaTrace(SeverityLevel.SEVERE,
											strTraceContext, "Creating", strMTMTableName,
											"Relation", ddRelation.getId(), "Index",
											strMTMIndexName2, strError);
									}
								}
								bConflict = false;
							}
						}
						else if (!bOldMTMExists)
						{
							bConflict = false;
							
							// Create the new MTM table
							dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMTable);
	
							// On Oracle, a same-named object of kind 9 is cleared before the
							// synonym for the new table is created.
							if (dbmsSchema.isOracle())
							{
								testAndDropObjectInDbms(dbmsSchema, 9,
									strMTMTableName, "");
	
								dBCreateSynonym(dbmsSchema, strTraceContext, strMTMTableName);
							}
	
							// Grants for the MTM table are taken from the owning table ddTable.
							dBGrantTable(dbmsSchema, ddTable, strMTMTableName); 

							// Any index already matching this name or these columns is dropped
							// before each create below.
							dBDropMTMIndex(dbmsSchema, strMTMTableName,
									strMTMIndexName1, strMTMFirstRelationName1,
									strMTMSecondRelationName1);
							
							// Create the first index on the new MTM table
							dbmsOperation(dbmsSchema, strTraceContext, strTableName, 
									strDBCreateMTMIndex1);

							dBDropMTMIndex(dbmsSchema, strMTMTableName,
									strMTMIndexName2, strMTMFirstRelationName2,
									strMTMSecondRelationName2);
							// Create the second index on the new MTM table
							dbmsOperation(dbmsSchema, strTraceContext, strTableName, 
									strDBCreateMTMIndex2);
						}
						else
						{
							bConflict = false;
							// The old MTM name exists but not the new name, so we'll
							// rename it so we can just alter it instead of re-creating it
							renameObjectInDbms(dbmsSchema,
									1, strOldMTMTableName,
									strMTMTableName, "");

							String[] strOldMTMIndexName1Arr = { strOldMTMIndexName1 };
							String[] strOldMTMFirstRelationName1Arr = {	strOldMTMFirstRelationName1	};
							String[] strOldMTMSecondRelationName1Arr = { strOldMTMSecondRelationName1 };
							
							// Old index names come from the old dictionary's table and relation
							// index, so they match what was built before.
							strDBCreateOldMTMIndex1 =
								ddOldTable.getDbmsCreateMTMIndexStr(dataDict, dbmsSchema,
									nOldRelationIdx, strOldMTMTableName, strOldMTMIndexName1Arr,
									strOldMTMFirstRelationName1Arr, strOldMTMSecondRelationName1Arr,
									1, dbmsSchema.getDbType());
								
							strOldMTMIndexName1 = strOldMTMIndexName1Arr[0];
							strOldMTMFirstRelationName1 = strOldMTMFirstRelationName1Arr[0];
							strOldMTMSecondRelationName1 = strOldMTMSecondRelationName1Arr[0];

							String[] strOldMTMIndexName2Arr = { strOldMTMIndexName2 };
							String[] strOldMTMFirstRelationName2Arr = {	strOldMTMFirstRelationName2	};
							String[] strOldMTMSecondRelationName2Arr = { strOldMTMSecondRelationName2 };

							strDBCreateOldMTMIndex2 =
								ddOldTable.getDbmsCreateMTMIndexStr(dataDict, dbmsSchema,
									nOldRelationIdx, strOldMTMTableName, strOldMTMIndexName2Arr,
									strOldMTMFirstRelationName2Arr, strOldMTMSecondRelationName2Arr,
									2, dbmsSchema.getDbType());

							strOldMTMIndexName2 = strOldMTMIndexName2Arr[0];
							strOldMTMFirstRelationName2 = strOldMTMFirstRelationName2Arr[0];
							strOldMTMSecondRelationName2 = strOldMTMSecondRelationName2Arr[0];

							// Drop the new-named indexes, then rename the old ones
							// or create them if they don't exist
							dBDropMTMIndex(dbmsSchema, strMTMTableName,
								strMTMIndexName1, strMTMFirstRelationName1,
								strMTMSecondRelationName1);

							// The old index now belongs to the renamed table, so it is looked up
							// under the new table name.
							if( DdDbmsStore.this.isObjectInDbms(dbmsSchema, 3, strOldMTMIndexName1, strMTMTableName))
							{
								renameObjectInDbms(dbmsSchema, 3, strOldMTMIndexName1, strMTMIndexName1, strMTMTableName);
							}
							else
							{
								try
								{
									dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMIndex1);
								}
								catch (Throwable e)
								{
									String strError = ClfyResource.getString(
										UtlMisc.getResourceIdFromMsgID(145752584));

									String[] strParamArr1 = new String[] {strMTMIndexName1,
											strTableName};
									strError = MessageFormat.format(
										strError, (Object[]) strParamArr1);

									dbmsSchema.schemaTrace(SeverityLevel.SEVERE,
										strTraceContext, "Creating", strMTMTableName,
										"Relation", ddRelation.getId(), "Index",
										strMTMIndexName1, strError);
								}
							}

							dBDropMTMIndex(dbmsSchema, strMTMTableName,
								strMTMIndexName2, strMTMFirstRelationName2,
								strMTMSecondRelationName2);

							if( DdDbmsStore.this.isObjectInDbms(dbmsSchema, 3, strOldMTMIndexName2, strMTMTableName))
							{
								renameObjectInDbms(dbmsSchema, 3, strOldMTMIndexName2, strMTMIndexName2, strMTMTableName);
							}
							else
							{
								try
								{
									dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMIndex2);
								}
								catch (Throwable e)
								{
									String strError = ClfyResource.getString(
										UtlMisc.getResourceIdFromMsgID(145752584));

									String[] strParamArr1 = new String[] {strMTMIndexName2,
											strTableName};
									strError = MessageFormat.format(
										strError, (Object[]) strParamArr1);

									dbmsSchema.schemaTrace(SeverityLevel.SEVERE,
										strTraceContext, "Creating", strMTMTableName,
										"Relation", ddRelation.getId(), "Index",
										strMTMIndexName2, strError);
								}
							}
						}
						// Runs after any of the three branches above, including the conflict
						// branch, whenever an old MTM table was found for this relation.
						if (bOldMTMExists)
						{
							// If the objid type of the table or of the inverse table changed
							// to string, rebuild the MTM table and convert its contents.
							DataDictTable ddInvTable = ddRelation.getInverseTable(dataDict, true);
							if (ddInvTable == null)
							{
								// Thrown out of the whole method. Relations not yet processed in
								// this pass are left untouched.
								throw new CboError(145752273, "DdDbmsStore.dBCreateMTMTables",
										new String[] { "Couldn't find inverse table for " + ddRelation.getName() });
							}

							DataDictTable ddOldInvTable = ddOldDataDict.findTable(ddRelation.getInverseTableName(), true);
							// False when the inverse table is absent from the old dictionary, so a
							// newly added inverse table never triggers conversion.
							boolean ConvertInverseObjid = ddOldInvTable != null &&
								ddInvTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID) && 
								!ddOldInvTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID);
							boolean ConvertFromObjid = ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID) && 
								!ddOldTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID);

							if (ddOldInvTable != null && bOldMTMExists && (ConvertInverseObjid || ConvertFromObjid))
							{
								// Order matters. The current table is moved aside under this fixed
								// name, the new table is created empty, and its rows are converted
								// from the moved one. The moved table is dropped only after that.
								// The indexes are built last, on the converted data. An object
								// already holding this name would block the rename.
								String strTempMTMName = "adp_adp_adp_adp_mtm";
								renameObjectInDbms(dbmsSchema, 1, strMTMTableName, strTempMTMName, "");
								// Create the new MTM table
								dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMTable);
		
								if (dbmsSchema.isOracle())
								{
									testAndDropObjectInDbms(dbmsSchema, 9,
											strMTMTableName, "");
		
									dBCreateSynonym(dbmsSchema, strTraceContext, strMTMTableName);
								}
								dBGrantTable(dbmsSchema, ddTable, strMTMTableName); 

								dbConvertMTMTableFromIntToString(dataDict, ddTable.getId(), ddInvTable.getId(), 
										strMTMTableName, strTempMTMName, strMTMFirstRelationName1, strMTMSecondRelationName1, ConvertFromObjid, ConvertInverseObjid);
								testAndDropObjectInDbms(dbmsSchema, 1, strTempMTMName, ""); 
								
								// Create the indexes on the new MTM table
								dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMIndex1);
								dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMIndex2);
							}
						}
						// Called for every relation not flagged (1, 9), with the two index names
						// this relation expects.
						dBDropDeadMTMIndex(dbmsSchema, strMTMTableName, strMTMIndexName1, strMTMIndexName2);
					}
				}
			}
		} // END LOOP

		// Reached with bConflict true only when the last of the 100 passes still left a conflict.
		// Tables and indexes made in earlier passes stay in the DBMS.
		if (bConflict)
		{
			throw new CboError (145752273, "DdDbmsStore.dBCreateMTMTables",new String[] {"Couldn't create all MTM tables"});
		}
	}

			
	//------------------------------------------------------------------------------------
	//-----------------------------ProcedureOnly---------------------------------------------
	
	
	// following function creates miscellaneous get... procedure apply to MS SQL database,
	// only the case of table has objid is applicable.
	//
	void dbCreateGetStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable)
	{
		String strTraceContext = "dbCreateGetStoredProcedure";
		int nStatementLength = 0;
		String strGetProcedureName = "";
		String strDBCreateGetSP;
		String strDBGrantGetSP;

		String[] strGetProcedureNameArr = { strGetProcedureName };
		strDBCreateGetSP = 
			ddTable.getMsSqlDbmsCreateGetSPStr(strGetProcedureNameArr,
				       false, dbmsSchema.getDbType());
		strGetProcedureName = strGetProcedureNameArr[0];

		nStatementLength = strDBCreateGetSP.length();

		// An empty statement means this table gets no get procedure, and nothing is dropped,
		// created or granted.
		if (nStatementLength > 0)
		{
			dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext,
				"Creating", strGetProcedureName, "Procedure", ddTable.getId(),
				"", "Get", "Only for MS SQL Server");

			// Any existing object of this name is dropped first, so the create does not collide
			// with an earlier one.
			testAndDropObjectInDbms(dbmsSchema, 4, strGetProcedureName, "");
			
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateGetSP);

			// grant permission on the created procedure
			strDBGrantGetSP = ddTable.getMsSqlDbmsGrantGetSPStr(strGetProcedureName);

			// The grant is issued only after the create, since it refers to the procedure by name.
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBGrantGetSP);
		}
		return;
	}

	// following function creates/alters miscellaneous get... procedure apply to MS SQL database,
	// only the case of table has objid is applicable.
	
	void dbUpdateGetStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable)
	{
		String strTraceContext = "dbUpdateGetStoredProcedure";
		int nStatementLength = 0;
		String strGetProcedureName = "";
		String strDBCreateGetSP;
		String strDBGrantGetSP;

		String[] strGetProcedureNameArr = { strGetProcedureName };
		strDBCreateGetSP =
			ddTable.getMsSqlDbmsCreateGetSPStr(strGetProcedureNameArr,
				       false, dbmsSchema.getDbType());

		strGetProcedureName = strGetProcedureNameArr[0];
		nStatementLength = strDBCreateGetSP.length();
		if (nStatementLength > 0)
		{
			dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext,
				"Updating", strGetProcedureName, "Procedure", ddTable.getId(),
				"", "Get", "Only for MS SQL Server");

			// Updating is a drop and re-create, not an alter. Grants from before the drop are
			// issued again below.
			testAndDropObjectInDbms(dbmsSchema, 4, strGetProcedureName, "");
			
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateGetSP);


			// grant permission on the updated procedure
			strDBGrantGetSP = ddTable.getMsSqlDbmsGrantGetSPStr(strGetProcedureName);

			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBGrantGetSP);
		}
		return;
	}

	// following function deletes miscellaneous get... procedure apply to MS SQL database,
	// only the case of table has objid is applicable.
	
	void dbDeleteGetStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable)
	{
		String strTraceContext = "dbDeleteGetStoredProcedure";
		String strGetProcedureName = "";

		// only the procedure name is needed here
		String[] strGetProcedureNameArr = { strGetProcedureName };
		ddTable.getMsSqlDbmsCreateGetSPStr(strGetProcedureNameArr,
			true, dbmsSchema.getDbType());
		strGetProcedureName = strGetProcedureNameArr[0];

		dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext,
			"Deleting", strGetProcedureName, "Procedure", ddTable.getId(),
			"", "Get", "Only for MS SQL Server");

		// The procedure is removed whether or not the table would produce a create statement.
		testAndDropObjectInDbms(dbmsSchema, 4, strGetProcedureName, "");
			
		return;
	}

}
