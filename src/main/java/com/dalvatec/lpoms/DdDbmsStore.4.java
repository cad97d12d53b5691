package com.dalvatec.lpoms;

import com.dalvatec.cbo.SeverityLevel;

/**
 * Builds and runs the DBMS statements for a data dictionary table's relation stored procedures,
 * objid sequences and derived column values.
 */
class DdDbmsStore {

	/**************************************************************************
	 * This method will create the relation stored procedures of a table.
	 * <P>
	 * Only for MS SQL Server.
	 * 
	 * @param dbmsSchema
	 *            Schema in which to create the procedures
	 * @param ddTable
	 *            Table to perform
	 * @param bTraveler
	 *            Not used by this method.
	 *             
	 **************************************************************************
	 */
	void dbCreateRelationStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable, boolean bTraveler) {
		final String strTraceContext = "dbCreateRelationStoredProcedure";
		int nStatementLength = 0;
		int nRelationIdx = 0;
		int nMaxRelationIdx = 0;
		String strRlProcedureName = "";
		String strDBCreateRlSP = "";
		String strDBGrantRlSP = "";

		if (ddTable.isTable()) {
			nMaxRelationIdx = ddTable.getRelationCount();

			for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx; nRelationIdx++) {
				// The one-element array lets the callee hand back the procedure name. Element 0
				// starts with the previous relation's name and is read back right after the call.
				String[] strRlProcedureNameArr = { // Array for passing
													// strRlProcedureName by
													// reference
						strRlProcedureName };
				strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
				strRlProcedureName = strRlProcedureNameArr[0];
				nStatementLength = strDBCreateRlSP.length();

				// An empty statement means this relation has no procedure. It is skipped without
				// any drop, create or grant.
				if (nStatementLength > 0) {
					dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext, "Creating", strRlProcedureName,
							"Procedure", ddTable.getId(), "", "Relation", "Only for MS SQL Server");

					// Drop stored procedure
					testAndDropObjectInDbms(dbmsSchema, 4, strRlProcedureName, "");

					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateRlSP);

					// The grant is built from the name returned with the create statement, so it
					// must come after that call.
					strDBGrantRlSP = ddTable.getMsSqlDbmsGrantRlSPStr(strRlProcedureName);

					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBGrantRlSP);
				} // END: if (nStatementLength > 0)
			} // END: for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx;
				// nRelationIdx++)
		} // END: if (ddTable.isTable())
	} // END: dbCreateRelationStoredProcedure

	/**************************************************************************
	 * This method will delete the relation stored procedures of a table.
	 * <P>
	 * Only for MS SQL Server.
	 * 
	 * @param dbmsSchema
	 *            Schema in which to delete the procedures
	 * @param ddTable
	 *            Table to perform
	 * @param bTraveler
	 *            Not used by this method.
	 *             
	 **************************************************************************
	 */
	void dbDeleteRelationStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable, boolean bTraveler) {
		final String strTraceContext = "dbDeleteRelationStoredProcedure";
		int nStatementLength = 0;
		int nRelationIdx = 0;
		int nMaxRelationIdx = 0;
		String strRlProcedureName = "";
		String strDBCreateRlSP = "";

		if (ddTable.isTable()) {
			nMaxRelationIdx = ddTable.getRelationCount();

			for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx; nRelationIdx++) {
				String[] strRlProcedureNameArr = { // Array for passing
													// strRlProcedureName by
													// reference
						strRlProcedureName };
				// Only the name returned here is needed. The statement is used just to decide
				// whether this relation has a procedure at all.
				strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
				strRlProcedureName = strRlProcedureNameArr[0];
				nStatementLength = strDBCreateRlSP.length();

				if (nStatementLength > 0) {
					dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext, "Deleting", strRlProcedureName,
							"Procedure", ddTable.getId(), "", "Relation", "Only for MS SQL Server");

					// Drop stored procedure
					testAndDropObjectInDbms(dbmsSchema, 4, strRlProcedureName, "");
				} // END: if (nStatementLength > 0)
			} // END: for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx;
				// nRelationIdx++)
		} // END: if (ddTable.isTable())
	} // END: dbDeleteRelationStoredProcedure

	/**************************************************************************
	 * This method will update the relation stored procedures of a table
	 * according to the status of each relation.
	 * <P>
	 * Only for MS SQL Server.
	 * 
	 * @param dbmsSchema
	 *            Schema in which to update the procedures
	 * @param ddTable
	 *            Table to perform
	 * @param bTraveler
	 *            Not used by this method.
	 *             
	 **************************************************************************
	 */
	void dbUpdateRelationStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable, boolean bTraveler) {
		final String strTraceContext = "dbUpdateRelationStoredProcedure";
		int nStatementLength = 0;
		int nRelationIdx = 0;
		int nMaxRelationIdx = 0;
		String strRlProcedureName = "";
		String strDBCreateRlSP = "";
		String strDBGrantRlSP = "";
		DataDictRelation ddRelation = null;

		if (ddTable.isTable()) {
			nMaxRelationIdx = ddTable.getRelationCount();

			for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx; nRelationIdx++) {
				ddRelation = ddTable.getRelation(nRelationIdx);

				// A relation with status flag (1, 9) only has its procedure dropped. It is never
				// recreated in the same pass.
				if (ddRelation.isStatusFlagSet(1, 9)) {

					String[] strRlProcedureNameArr = { // Array for passing
														// strRlProcedureName by
														// reference
							strRlProcedureName };
					strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
					strRlProcedureName = strRlProcedureNameArr[0];
					dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext, "Deleting", strRlProcedureName,
							"Procedure", ddTable.getId(), "", "Relation", "Only for MS SQL Server");

					// Drop stored procedure
					testAndDropObjectInDbms(dbmsSchema, 4, strRlProcedureName, "");
				} // END: if (ddRelation.isStatusFlagSet(1, 9))
				else {
					if (ddRelation.isStatusFlagSet(1, 7)) {
						String[] strRlProcedureNameArr = { // Array for passing
															// strRlProcedureName
															// by reference
								strRlProcedureName };
						strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
						strRlProcedureName = strRlProcedureNameArr[0];
					} // END: if (ddRelation.isStatusFlagSet(1, 7))
					else {
						String[] strRlProcedureNameArr = { // Array for passing
															// strRlProcedureName
															// by reference
								strRlProcedureName };
						strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
						strRlProcedureName = strRlProcedureNameArr[0];
						// When the procedure already exists, the statement is rebuilt with the
						// alter flag set to true, so no drop is needed before it runs.
						if (this.isObjectInDbms(dbmsSchema, 4, strRlProcedureName, "")) {
							// Change SQL Statement create to alter
							strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, true,
									strRlProcedureNameArr);
						} // END: if (this.isObjectInDbms(dbmsSchema, 4, strRlProcedureName, ""))
					}

					// Both the (1, 7) branch and the existing-or-not branch reach this check. An
					// empty statement runs nothing.
					nStatementLength = strDBCreateRlSP.length();
					if (nStatementLength > 0) {
						dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext, "Updating", strRlProcedureName,
								"Procedure", ddTable.getId(), "", "Relation", "Only for MS SQL Server");

						this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateRlSP);
					} // END: if (nStatementLength > 0)
				}
			} // END: for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx;
				// nRelationIdx++)
		} // END: if (ddTable.isTable())
	} // END: dbUpdateRelationStoredProcedure

	/**************************************************************************
	 * This method will process sequences after create, update, delete
	 * statuscode
	 * 
	 * @param dbmsSchema
	 *            Schema in which to populate sequence
	 * @param ddTable
	 *            Table to perform
	 **************************************************************************
	 */
	void dBProcessSequence(DdDataDictCompnt dbmsSchema, DataDictTable ddTable) {
		final String strTraceContext = "dBCreateSequence";
		String strDBCreateSequence = "";
		String strGrantSequence = "";
		String strDBSequenceName = "";
		String strDBGrant = "";
		int nFieldIdx = 0;
		int nMaxFieldIdx = 0;
		DataDictField ddField = null;
		int nStatementLength = 0;

		strDBSequenceName = ddTable.getName();

		// Keeps only the last 26 characters, so adding "_seq" yields at most 30. For example, a
		// 30-character name loses its first 4 characters before the suffix is added.
		if (strDBSequenceName.length() > 26) {
			strDBSequenceName = strDBSequenceName.substring(strDBSequenceName.length() - 26);
		} // END: if (strDBSequenceName.length() > 26)

		strDBSequenceName = strDBSequenceName + "_seq";
		// The same upper-cased name is used for the sequence, its synonym and the grant.
		strDBSequenceName = strDBSequenceName.toUpperCase();

		// Search for objid field
		nMaxFieldIdx = ddTable.getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
			ddField = ddTable.getField(nFieldIdx);
			if (ddField.getGenericId() == 154) {
				// Status flag (1, 9) on the matching field removes the synonym first, then the
				// sequence.
				if (ddField.isStatusFlagSet(1, 9)) {
					// Drop sequence synonym
					testAndDropObjectInDbms(dbmsSchema, 9, strDBSequenceName, "");

					// Drop sequence
					testAndDropObjectInDbms(dbmsSchema, 10, strDBSequenceName, "");
				} // END: if (ddField.isStatusFlagSet(1, 9))
				else {
					// An existing sequence is left untouched. The synonym and grant are only
					// (re)made together with a new sequence.
					if (!isObjectInDbms(dbmsSchema, 10, strDBSequenceName, "")) {
						// Create Statement
						strDBCreateSequence = "CREATE SEQUENCE " + strDBSequenceName + " ORDER NOCACHE \n\n";

						nStatementLength = strDBCreateSequence.length();
						if (nStatementLength > 0) {
							this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateSequence);

							// Drop the synonym if it exists
							testAndDropObjectInDbms(dbmsSchema, 9, strDBSequenceName, "");

							// Create synonym
							this.dBCreateSynonym(dbmsSchema, strTraceContext, strDBSequenceName);

							strGrantSequence = "\nGRANT SELECT ON " + strDBSequenceName
									+ " TO CLARIFY_USER,CLARIFY_REPORTER \n\n";
							this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strGrantSequence);
						} // END: if (nStatementLength > 0)
					} // END: if (!isObjectInDbms(dbmsSchema, 10, strDBSequenceName, ""))
				}
				// Stops at the first field with generic id 154. This leaves the index below the
				// field count, which the check after the loop relies on.
				break;
			} // END: if (ddField.getGenericId() == 154)
		} // END: for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++)

		// The index equals the count only when the loop ran to the end without a break, meaning no
		// field with generic id 154 was found.
		if (nFieldIdx == nMaxFieldIdx) { // no objid field found
			if (isObjectInDbms(dbmsSchema, 10, strDBSequenceName, "")) {
				// Drop sequence
				this.dropObjectInDbms(dbmsSchema, 10, strDBSequenceName, "");
				// Drop the synonym if it exists
				this.testAndDropObjectInDbms(dbmsSchema, 9, strDBSequenceName, "");
			} // END: if (isObjectInDbms(dbmsSchema, 10, strDBSequenceName, ""))
		} // END: if (nFieldIdx == nMaxFieldIdx)
	} // END: dBProcessSequence

	/**
	 * Recomputes the S_ columns of flagged fields (Oracle and Db2 only) and fills null GUID fields
	 * from objid. It uses one UPDATE per objid range.
	 */
	void dBUpdateS_Cols(DdDataDictCompnt dbmsSchema, DataDictTable ddTable) {
		final String strTraceContext = "dBUpdateS_Cols";

		// Used in creating update statement
		String strDBUpdateColumn = "";
		String strDBUpdateColumnList = ""; // One
										// or
										// more
										// S_
										// Columns
		String strDBUpdateColumnStatement = "";
		String strQueryObjid = "";

		CboResultSet objResultSet = null;
		int nMinObjid = -1;
		int nMaxObjid = -1;
		int nCntObjid = 0;
		String strMinObjid = "";
		String strMaxObjid = "";
		String strChunkLow = "";
		String strChunkHigh = "";

		// Search for upshifted and GUID fields
		int nFieldIdx = 0;
		int nMaxFieldIdx = 0;
		boolean bFoundUpshift = false;
		boolean bFoundGUID = false;
		String strGUIDFieldName = "";
		DataDictField ddField = null;

		nMaxFieldIdx = ddTable.getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
			ddField = ddTable.getField(nFieldIdx);
			// Upshift columns are collected only on Oracle or Db2, and only for fields with flag
			// 256 and status flag (1, 12).
			if ((dbmsSchema.isOracle() || dbmsSchema.isDb2()) && (ddField.isFlagSet(256)
					&& ddField.isStatusFlagSet(1, 12))) {
				// One more column to update in the upshifted column
				if (dbmsSchema.isOracle())
					strDBUpdateColumn = "S_" + ddField.getName() + " = UPPER(" + ddField.getName() + ")";
				else
					strDBUpdateColumn = "S_" + ddField.getName() + " = UCASE(" + ddField.getName() + ")";
				// The separator goes before every item except the first, so the SET list never
				// starts with a comma.
				if (!UtlMisc.isEmpty(strDBUpdateColumnList))
					strDBUpdateColumnList += ", \n\t";
				strDBUpdateColumnList += strDBUpdateColumn;
				bFoundUpshift = true;
			}

			if ((ddField != null) && (ddField.getGenericId() == 155)) {
				strGUIDFieldName = ddField.getName();
				// Coalesce of the old GUID field and the objid
				strDBUpdateColumn = strGUIDFieldName + " = ";
				// The CASE keeps a GUID that is already set and fills only a null one from the
				// objid.
				strDBUpdateColumn += "CASE WHEN " + strGUIDFieldName + " IS NOT NULL THEN " + strGUIDFieldName
						+ " ELSE ";
				strDBUpdateColumn += dbmsSchema.getDbmsConvertObjidFromIntToString(dbmsSchema.getDbType(), // nDbmsID
						"objid", // Objid column name
						ddTable.getId(), // Table Id
						false);
				strDBUpdateColumn += " END ";

				if (!UtlMisc.isEmpty(strDBUpdateColumnList))
					strDBUpdateColumnList += ", \n\t";
				strDBUpdateColumnList += strDBUpdateColumn;
				bFoundGUID = true;
			}
		}

		// Perform the updates
		int eColObjid = 0;
		// With no upshift or GUID fields the list is empty, and no query or update runs.
		if (!UtlMisc.isEmpty(strDBUpdateColumnList)) {
			if (!ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID)) {
				// Perform update in batches for a table with integer ObjIDs
				// 1) Get min ObjID
				strQueryObjid = "SELECT MIN ( objid ) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				nMinObjid = objResultSet.getInt(0, eColObjid);
				nCntObjid = objResultSet.getRowCount();

				// Assert
				strQueryObjid = "SELECT objid FROM table_" + ddTable.getName()
						+ " WHERE objid = " + nMinObjid; // objid column
															// always the first
															// column
				objResultSet = executeSelectStatement(strQueryObjid);
				nCntObjid = objResultSet.getRowCount();

				// Get max objid
				strQueryObjid = "SELECT MAX (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				nMaxObjid = objResultSet.getInt(0, eColObjid);

				// Update the S_ columns in chunks using objid ranges
				for (int nChunkIdx = nMinObjid; nChunkIdx <= nMaxObjid; nChunkIdx += 25000) {
					strDBUpdateColumnStatement =
							"UPDATE table_" + ddTable.getName() + " \n" + "SET\t"
									+ strDBUpdateColumnList + " \n" + " WHERE " + "objid >= " + nChunkIdx + " AND "
									+ "objid < " + (nChunkIdx + 25000) + " \n";
					// When only GUID fields are updated, rows with a GUID already set are filtered
					// out. With any upshift column every row in the range must be touched.
					if (!bFoundUpshift && bFoundGUID)
						strDBUpdateColumnStatement += " AND " + strGUIDFieldName + " is null \n";
					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateColumnStatement);
				}
			} // END to perform update in batches for a table with integer objid
			else {
				// A table with a string ObjID
				// 1) Get min ObjID
				strQueryObjid = "SELECT MIN (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				strMinObjid = objResultSet.getString(0, eColObjid);
				nCntObjid = objResultSet.getRowCount();

				// Assert
				strQueryObjid = "SELECT objid FROM table_" + ddTable.getName()
						+ " WHERE objid = '" + strMinObjid + "'"; // objid
																	// column
																	// always
																	// the first
																	// column
				objResultSet = executeSelectStatement(strQueryObjid);
				nCntObjid = objResultSet.getRowCount();

				// 2) get max objid
				strQueryObjid = "SELECT MAX (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				strMaxObjid = objResultSet.getString(0, eColObjid);

				// 3) update the S_ columns in chunks using ObjID ranges
				strChunkLow = strMinObjid;
				// The loop ends when the low bound equals the maximum, compared ignoring case.
				// Each chunk's upper bound becomes the next chunk's lower bound.
				while (strChunkLow.compareToIgnoreCase(strMaxObjid) != 0) {
					strQueryObjid = "SELECT max(objid) FROM table_" + ddTable.getName() + " where objid >= '"
							+ strChunkLow + "' and rownum < " + 25000;
					objResultSet = executeSelectStatement(strQueryObjid);
					strChunkHigh = objResultSet.getString(0, eColObjid);

					strDBUpdateColumnStatement =
							"UPDATE table_" + ddTable.getName() + " \n" + "SET\t"
									+ strDBUpdateColumnList + " \n" + " WHERE " + "objid >= '" + strChunkLow + "' AND "
									+ "objid <= '" + strChunkHigh + "' \n";

					if (!bFoundUpshift && bFoundGUID)
						strDBUpdateColumnStatement += " AND " + strGUIDFieldName + " is null \n";
					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateColumnStatement);

					strChunkLow = strChunkHigh;
				} // perform updates in batches
			} // END to perform update in batches for a table with a string ObjID
		} // END to perform the updates
	} // END: dBUpdateS_Cols

	/**
	 * Copies each multilingual field's base-language column into the field, and on Oracle also its
	 * S_ column. Updates run in objid ranges, as in dBUpdateS_Cols.
	 */
	void dBPopulateML_Cols(DdDataDictCompnt dbmsSchema, DataDictTable ddTable) {
		final String strTraceContext = "dBPopulateML_Cols";

		// Used in creating update statement
		String strDBUpdateColumn = "";
		String strDBUpdateColumnList = ""; // One
										// or
										// more
										// columns
		String strDBUpdateColumnStatement = "";
		String strQueryObjid = "";

		CboResultSet objResultSet = null;
		int nMinObjid = -1;
		int nMaxObjid = -1;
		int nCntObjid = 0;
		String strMinObjid = "";
		String strMaxObjid = "";
		String strChunkLow = "";
		String strChunkHigh = "";

		// Search for multilingual fields
		int nFieldIdx = 0;
		int nMaxFieldIdx = ddTable.getFieldCount();
		String strBaseColumnName = "";

		DataDictField ddField = null;

		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
			ddField = ddTable.getField(nFieldIdx);
			// A field qualifies only with flag 33554432 and status flag (1, 17) or (1, 7).
			if ((ddField.isFlagSet(33554432)
					&& (ddField.isStatusFlagSet(1, 17)
							|| ddField.isStatusFlagSet(1, 7)))) {
				// One more column to update in the Multilingual column
				strBaseColumnName = ddField.getBaseLanguageName(dbmsSchema, ddTable);
				strDBUpdateColumn = ddField.getName() + " = " + strBaseColumnName;
				if (!UtlMisc.isEmpty(strDBUpdateColumnList))
					strDBUpdateColumnList += ", \n\t";
				strDBUpdateColumnList += strDBUpdateColumn;
				// On Oracle, a field with flag 256 also gets its S_ column copied from the base
				// column's S_ column. The pair is appended with the same separator rule.
				if ((dbmsSchema.isOracle()) && (ddField.isFlagSet(256))) {
					strDBUpdateColumn = "S_" + ddField.getName() + " = S_" + strBaseColumnName;
					if (!UtlMisc.isEmpty(strDBUpdateColumnList))
						strDBUpdateColumnList += ", \n\t";
					strDBUpdateColumnList += strDBUpdateColumn;
				}
			}
		}

		// Perform the updates
		int eColObjid = 0;
		// No qualifying fields means an empty list, and nothing is queried or updated.
		if (!UtlMisc.isEmpty(strDBUpdateColumnList)) {
			if (!ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID)) {
				// Perform update in batches for a table with integer ObjIDs
				// 1) Get min ObjID
				strQueryObjid = "SELECT MIN ( objid ) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				nMinObjid = objResultSet.getInt(0, eColObjid);
				nCntObjid = objResultSet.getRowCount();

				// Assert
				strQueryObjid = "SELECT objid FROM table_" + ddTable.getName()
						+ " WHERE objid = " + nMinObjid; // objid column
															// always the first
															// column
				objResultSet = executeSelectStatement(strQueryObjid);
				nCntObjid = objResultSet.getRowCount();

				// Get max objid
				strQueryObjid = "SELECT MAX (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				nMaxObjid = objResultSet.getInt(0, eColObjid);

				// Update the columns in chunks using objid ranges
				for (int nChunkIdx = nMinObjid; nChunkIdx <= nMaxObjid; nChunkIdx += 25000) {
					strDBUpdateColumnStatement =
							"UPDATE table_" + ddTable.getName() + " \n" + "SET\t"
									+ strDBUpdateColumnList + " \n" + " WHERE " + "objid >= " + nChunkIdx + " AND "
									+ "objid < " + (nChunkIdx + 25000) + " \n";
					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateColumnStatement);
				}
			} // END to perform update in batches for a table with integer objid
			else {
				// A table with a string ObjID
				// 1) Get min ObjID
				strQueryObjid = "SELECT MIN (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				strMinObjid = objResultSet.getString(0, eColObjid);
				nCntObjid = objResultSet.getRowCount();

				// Assert
				strQueryObjid = "SELECT objid FROM table_" + ddTable.getName()
						+ " WHERE objid = '" + strMinObjid + "'"; // objid
																	// column
																	// always
																	// the first
																	// column
				objResultSet = executeSelectStatement(strQueryObjid);
				nCntObjid = objResultSet.getRowCount();

				// 2) get max objid
				strQueryObjid = "SELECT MAX (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				strMaxObjid = objResultSet.getString(0, eColObjid);

				// 3) update the columns in chunks using ObjID ranges
				strChunkLow = strMinObjid;
				// The string-objid chunks are inclusive at both ends and chained through the
				// previous upper bound. The loop stops once the low bound equals the maximum,
				// ignoring case.
				while (strChunkLow.compareToIgnoreCase(strMaxObjid) != 0) {
					strQueryObjid = "SELECT max(objid) FROM table_" + ddTable.getName() + " where objid >= '"
							+ strChunkLow + "' and rownum < " + 25000;
					objResultSet = executeSelectStatement(strQueryObjid);
					strChunkHigh = objResultSet.getString(0, eColObjid);

					strDBUpdateColumnStatement =
							"UPDATE table_" + ddTable.getName() + " \n" + "SET\t"
									+ strDBUpdateColumnList + " \n" + " WHERE " + "objid >= '" + strChunkLow + "' AND "
									+ "objid <= '" + strChunkHigh + "' \n";
					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateColumnStatement);

					strChunkLow = strChunkHigh;
				} // perform updates in batches
			} // END to perform update in batches for a table with a string ObjID
		} // END to perform the updates
	} // END: dBPopulateML_Cols

}
