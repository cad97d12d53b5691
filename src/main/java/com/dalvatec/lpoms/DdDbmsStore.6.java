package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.FileWriter;
import java.io.IOException;

class DdDbmsStore
{
	/**
	 * On MSSQL only, drops (bIsCreate false) or re-creates (true) every index of ddTable that has
	 * an index field whose relation, or whose field, carries status flag (1,10) or (1,8). The
	 * check is table-wide, so the ddField argument does not narrow which indexes are touched.
	 */
	void dBIndexTempDropAdd(DdDataDictCompnt dbmsSchema, DataDictTable ddTable, DataDictField ddField, boolean bIsCreate)
	{
		String strMethod = "DdDbmsStore.dBIndexTempDropAdd";

		// Only MSSQL needs the indexes dropped and re-added around a column alter.
		if (LPoms.isMssql() == false)
			return;

		// Declare/initialize locals.
		int nIndexIdx = 0;
		int nIndexCnt = 0;
		DataDictIndex ddIndex = null;
		int nIndexFldIdx = 0;
		int nIndexFldCnt = 0;
		DataDictField ddIndexField = null;
		DataDictRelation ddIndexRelation = null;
		String strIndexField = null;

		// Process the indexes for the table.
		boolean bIsReconstruct = false;
		nIndexCnt = ddTable.getIndexCount();
		// bIsReconstruct is reset per index, so one flagged index does not force a drop or create
		// of the next one.
		for (nIndexIdx=0; nIndexIdx<nIndexCnt; nIndexIdx++)
		{
			bIsReconstruct = false;
			ddIndex = ddTable.getIndex(nIndexIdx);

			// Validate the index.
			if (ddIndex == null)
				throw new CboError(strMethod, 145752281, "Failed to find index");

			// Process the fields for the index.
			nIndexFldCnt = ddIndex.getFieldCnt();
			for (nIndexFldIdx=0; nIndexFldIdx<nIndexFldCnt; nIndexFldIdx++)
			{
				// Figure out if we need to reconstruct this index.
				strIndexField = ddIndex.getFieldNameAt(nIndexFldIdx);
				if (strIndexField == null)
				{
					// Invalid field.
					throw new CboError(strMethod, 145752281, "Failed to find field name in index");
				} // ** End if: Invalid field.

				// The index is reconstructed when the relation or the field of an index
				// field carries one of the status flags.
				ddIndexRelation = ddTable.findRelation(strIndexField);
				// A field with no relation is never reconstructed, because its own flags are only
				// read inside this branch.
				if (ddIndexRelation != null)
				{
					if ((ddIndexRelation.isStatusFlagSet(1, 10) == true) ||
						(ddIndexRelation.isStatusFlagSet(1, 8) == true))
					{
						// The relation for the index is flagged.  This will force the
						// reconstruction of the index that the field exists on.
						bIsReconstruct = true;
					} // ** End if: The relation for the index is flagged.
					else
					{
						// The field is looked up only when the relation exists and is unflagged. A
						// relation without a matching field aborts the whole pass with a CboError.
						ddIndexField = ddTable.findField(strIndexField);
						if (ddIndexField == null)
						{
							// Invalid field.
							throw new CboError(strMethod, 145752281, "Failed to find field for index");
						} // ** End if: Invalid field.
						else
						{
							if ((ddIndexField.isStatusFlagSet(1, 10) == true) ||
								(ddIndexField.isStatusFlagSet(1, 8) == true))
							{
								// The index relation is not flagged.  However, the index
								// field is.  Set the flag for reconstruction.
								bIsReconstruct = true;
							} // ** End if: The index field is flagged.
						} // ** End else: Has valid fields.
					} // ** End else: The relation is not flagged.
				} // ** End if: Has valid relation.

				// Unflagged fields move on to the next field. After the first flagged field the
				// index is dropped or created and the loop breaks, so each index is handled at
				// most once per call.
				if (bIsReconstruct == false)
					continue;

				// We found a field in the index that requires reconstruction. Create or
				// delete the index as requested.
				if (bIsCreate)
					dBCreateIndex(dbmsSchema, ddTable, ddIndex);
				else
					dBDeleteIndex(dbmsSchema, ddIndex);

				// Break and stop processing the rest of this index' fields.
				break;
			} // ** End for: Each field in the index.
		} // ** End for: Each index in the table.

		return;
	}

	// Converts a text column to ntext by renaming it, adding the new column,
	// copying the data over and dropping the renamed column.
	void dBConvertAdpTextColumn(DdDataDictCompnt dbmsSchema, String strTableName, String strTextColumnName)
	{
		String strTraceContext = "dBConvertAdpTextColumn";
		String strDBTempColumn = "";
		String strDBRenameColumn = "";
		String strDBCreateColumn = "";
		String strDBDropColumn = "";
		String strDBCopyColumn = "";

		if (dbmsSchema.isMsSql() == false)
			return;

		// The temporary name is the column name plus "_1", e.g. notes becomes notes_1.
		strDBTempColumn = strTextColumnName + "_1";

		// We lean heavily on the facility sp_rename to change the name of the column.
		strDBRenameColumn = "sp_rename '" + strTableName + "." + strTextColumnName;
		strDBRenameColumn += "', '";
		strDBRenameColumn += strDBTempColumn;
		strDBRenameColumn += "', 'COLUMN' ";

		// The rename must come first to free the original name for the new ntext column added
		// next.
		dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBRenameColumn);

		// now create the new one...
		strDBCreateColumn = "ALTER TABLE " + strTableName + " ADD ";
		strDBCreateColumn += strTextColumnName;
		strDBCreateColumn += " ntext NULL ";

		dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateColumn);

		// now copy over the data.
		strDBCopyColumn = "UPDATE " + strTableName + " SET " + strTextColumnName + " = ";
		strDBCopyColumn += strDBTempColumn;
		strDBCopyColumn += " ";

		// The copy must run before the drop below, or the column's data is lost.
		dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCopyColumn);

		// now we can drop the old column
		strDBDropColumn = "ALTER TABLE " + strTableName + " DROP COLUMN ";
		strDBDropColumn += strDBTempColumn;
		strDBDropColumn += " ";

		dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBDropColumn);

		return;
	}

	void dBDropConstraint(
		DdDataDictCompnt dbmsSchema,
		DataDictTable ddTable,
		DataDictField ddField,
		boolean bUnicode)
	{
		String strTraceContext = "dBDropConstraint";
		int nDbType = -1;
		String strDBDropConstraint = "";
		String strDBDropConstraintList = "";
		String strDBDropConstraintStatement = "";
		String strQueryConstraint = "";
		String strQueryConstraintFormat = "";
		CboResultSet objConstraintSet = null;
		int nConstraintRow = 0;
		int nConstraintCnt = 0;
		String strConstraintTableName = "";
		String strConstraintColumnName = "";
		String strConstraintType = "";

		// These ordinals follow the SELECT list order: table, column, constraint name, xtype.
		int eColTableName = 0;
		int eColColumnName = 1;
		int eColConstraintName = 2;
		int eColConstraintType = 3;

		nDbType = dbmsSchema.getDbType();

		// for any non-mssql, return.
		if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType) == false)
			return;

		// If the field is not flagged, return.
		if (ddField.isStatusFlagSet(1, 8) == false)
			return;

		// Find the constraints on the column of the table.
		strQueryConstraintFormat  = "SELECT p.name, c.name, o.name, o.xtype \n";
		strQueryConstraintFormat += "  FROM       sysobjects o \n";
		strQueryConstraintFormat += "  INNER JOIN syscolumns c \n";
		// This matches objects bound to the column as its domain or its default.
		strQueryConstraintFormat += "          ON o.id IN (c.domain, c.cdefault) \n";
		strQueryConstraintFormat += "  INNER JOIN sysobjects p \n";
		strQueryConstraintFormat += "          ON c.id = p.id \n";
		// DBMS table names carry a "table_" prefix on the data dictionary name.
		strQueryConstraintFormat += " WHERE p.name = 'table_" + ddTable.getName() + "' \n";
		strQueryConstraintFormat += "   AND c.name = '" + ddField.getName() + "' \n\n";

		strQueryConstraint = strQueryConstraintFormat;
		objConstraintSet = executeSelectStatement(strQueryConstraint);
		nConstraintCnt = objConstraintSet.getRowCount();

		// build the list of constraints to drop
		for (nConstraintRow = 0; nConstraintRow < nConstraintCnt; nConstraintRow++)
		{
			strConstraintTableName = objConstraintSet.getString(nConstraintRow, eColTableName);
			strConstraintColumnName = objConstraintSet.getString(nConstraintRow, eColColumnName);
			strDBDropConstraint = objConstraintSet.getString(nConstraintRow, eColConstraintName);
			strConstraintType = objConstraintSet.getString(nConstraintRow, eColConstraintType);
			// Entries after the first are separated by a comma. Two rows give " CONSTRAINT a, \n\t
			// CONSTRAINT b".
			if (UtlMisc.isEmpty(strDBDropConstraintList) == false)
				strDBDropConstraintList += ", \n\t";

			strDBDropConstraintList += " CONSTRAINT ";
			strDBDropConstraintList += strDBDropConstraint;
		}// end for loop going thru n contraints

		// now drop the whole pile of them in one statement
		if (UtlMisc.isEmpty(strDBDropConstraint) == false)
		{
			// With no rows the last constraint name stays empty and no statement is sent.
			// Otherwise all constraints go in one ALTER TABLE ... DROP.
			strDBDropConstraintStatement = "\nALTER TABLE table_";
			strDBDropConstraintStatement += ddTable.getName();
			strDBDropConstraintStatement += " \n\tDROP\t";
			strDBDropConstraintStatement += strDBDropConstraintList;
			strDBDropConstraintStatement += " \n\n";

			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBDropConstraintStatement);
		}

		try
		{
			// The file is opened in append mode. It is written on every call that gets past the
			// flag check, even when nothing was dropped. Table and column come from the last row,
			// or are empty with no rows.
			FileWriter fileConstraints = new FileWriter("DroppedConstraints.txt", true);
			String strTableMsg = "Table Name = " + strConstraintTableName + "\n";
			fileConstraints.write(strTableMsg);
			String strColumnMsg = "Column Name = " + strConstraintColumnName + "\n";
			fileConstraints.write(strColumnMsg);
			String strConstraintMsg = "Constraint List = " + strDBDropConstraintList + "\n";
			fileConstraints.write(strConstraintMsg);
			fileConstraints.close();
		}
		catch (IOException ioe)
		{
			// Write failures are only reported on stderr, and the method still returns normally.
			String strErrMsg = "IO Error writing to log file: DroppedConstraints.txt";
			strErrMsg = strErrMsg + ioe.toString() + "\n";
			System.err.println(strErrMsg);
		}
		return;
	}

	void dBUpdateTable(
		DataDictionary dataDict,
		DataDictTable ddTable,
		boolean bUnicode,
		boolean bTraveler,
		DataDictionary oldDataDict)
	{
		String strTraceContext = "DBUpdateTable";
		String strTableName = "";
		String strCreateView = "";
		String strDBUpdateAddColumns = "";
		String strDBUpdateDeleteColumns = "";
		String strDBUpdateAlterColumn = "";
		String strDBAlterColumn = "";
		String strDBAlterFieldList = "";
		String strDBAlterColumnHeader = "";
		String strDBAlterColumnTail = "";
		String strDBGrant = "";

		// Process each field within the table.
		int nFieldIdx = 0;
		int nMaxFieldIdx = 0;
		DataDictField ddField = null;

		int nStatementLength = 0;

		// Do not alter logical tables.
		DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
		// Logical tables have no DBMS object, so nothing is altered for them.
		if (ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_LOGICAL_OBJECT))
			return;

		strTableName = "table_";
		strTableName += ddTable.getName();

		if (ddTable.isView())
		{
			// On DB2 the existing view is dropped before it is created again.
			if (dbmsSchema.isDb2())
				testAndDropObjectInDbms(dbmsSchema, 2, strTableName, "");

			// Create the view.
			String [] strTableNameArr = {strTableName};
			strCreateView = ddTable.getDbmsCreateStr(dataDict, strTableNameArr, bUnicode, true/* view*/, dbmsSchema.getDbType());
			// getDbmsCreateStr may replace the name in the one-element array, so it is read back
			// before it is used for grants and synonyms.
			strTableName = strTableNameArr[0];
			nStatementLength = strCreateView.length();
			if (nStatementLength > 0)
			{
				dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strCreateView);

				if (dbmsSchema.isDb2())
					dBGrantTable(dbmsSchema, ddTable, strTableName);

				if (dbmsSchema.isMsSql())
					dbUpdateGetStoredProcedure(dbmsSchema, ddTable);
			} // ** End if: Has a statement to create the view.

			// ************************************************************************
			// for oracle, create the synonym on a table if one does not exist
			// ************************************************************************
			if (dbmsSchema.isOracle())
				if (false == isObjectInDbms(dbmsSchema, 9, strTableName, ""))
					dBCreateSynonym(dbmsSchema, strTraceContext, strTableName);

		} // ** End if: Process the table as a view.
		else
		{
			// table (not a view.)
			// Drop the indexes, change the datatypes of the fields, drop and add columns.
			// Most of these options result in table alters which we manage by handling some in one
			// statement and others in a single statement per column.

			// Drop the indexes for the table.
			dBDeleteIndexes(dbmsSchema, ddTable);

			dbConvertColumns(dbmsSchema, ddTable, bUnicode);

			// Drop all columns that are being deleted for the table at once.
			strDBUpdateDeleteColumns = ddTable.getDbmsDropColumnsStr(dbmsSchema.getDbType());
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateDeleteColumns);

			// alter the columns

			if (dbmsSchema.isMsSql())
			{
				// add all of the columns at once.
				strDBUpdateAddColumns = ddTable.getDbmsAddColumnsStr(dbmsSchema.getDbType(), bUnicode);
				dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAddColumns);

				// Each Alter in MSSQL has to be individual.
				strDBAlterColumnHeader = "\nALTER TABLE ";
				strDBAlterColumnHeader += strTableName;
				strDBAlterColumnHeader += " \n\tALTER COLUMN\t";
				strDBAlterColumnTail = "";

				// Loop thru each field
				nMaxFieldIdx = ddTable.getFieldCount();
				// Each altered column on MSSQL runs in this order: drop its constraints, drop the
				// flagged indexes, ALTER COLUMN, re-create those indexes. The alter would run
				// against columns still held by constraints or indexes if this order changed.
				for (nFieldIdx=0; nFieldIdx< nMaxFieldIdx; nFieldIdx++)
				{
					ddField = ddTable.getField(nFieldIdx);

					strDBAlterColumn = ddField.getDbmsAlterColumnStr(dbmsSchema.getDbType(), bUnicode);

					nStatementLength = strDBAlterColumn.length();
					if (nStatementLength > 0)
					{
						// drop constraints for SS2K..
						dBDropConstraint(dbmsSchema, ddTable, ddField, bUnicode);

						// if field is an indexed field, drop it.
						dBIndexTempDropAdd(dbmsSchema, ddTable, ddField, false);

						// For example: ALTER TABLE table_X ALTER COLUMN <alter text>. One
						// statement is sent per column.
						strDBUpdateAlterColumn = strDBAlterColumnHeader;
						strDBUpdateAlterColumn += strDBAlterColumn;
						strDBUpdateAlterColumn += strDBAlterColumnTail;
						strDBUpdateAlterColumn += " \n\t";

						dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAlterColumn);

						// if field is an indexed field again, recreate/add it.
						dBIndexTempDropAdd(dbmsSchema, ddTable, ddField, true);
					} // ** End if: Has valid statement.
				} // ** End for: Each field in the table.
				dBUpdateS_Cols(dbmsSchema, ddTable);

			}// end handling of fields in SS2K
			else
			if (dbmsSchema.isOracle())
			{
				// add all of the columns at once.
				strDBUpdateAddColumns = ddTable.getDbmsAddColumnsStr(dbmsSchema.getDbType(), bUnicode);
				dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAddColumns);

				// Oracle alters all columns in a single MODIFY statement.
				strDBAlterColumnHeader = "\nALTER TABLE ";
				strDBAlterColumnHeader += strTableName;
				strDBAlterColumnHeader += " \n\tMODIFY (\t";
				strDBAlterColumnTail = ")";

				strDBAlterFieldList = "";

				// Loop thru each field and append its alter to the list
				nMaxFieldIdx = ddTable.getFieldCount();
				for (nFieldIdx=0; nFieldIdx< nMaxFieldIdx; nFieldIdx++)
				{
					ddField = ddTable.getField(nFieldIdx);

					strDBAlterColumn = ddField.getDbmsAlterColumnStr(dbmsSchema.getDbType(), bUnicode);
					if (strDBAlterColumn.length() > 0)
					{
						// The clauses are comma-separated inside one MODIFY, e.g. MODIFY ( a ...,
						// b ... ). An empty alter string adds nothing.
						if (strDBAlterFieldList.length() > 0)
							strDBAlterFieldList += ", \n\t\t";

						strDBAlterFieldList += strDBAlterColumn;
					}

				} //end for number fields

				// Send the statement, if one was built.
				if (false == UtlMisc.isEmpty(strDBAlterFieldList))
				{
					strDBUpdateAlterColumn = strDBAlterColumnHeader;
					strDBUpdateAlterColumn += strDBAlterFieldList;
					strDBUpdateAlterColumn += strDBAlterColumnTail;
					strDBUpdateAlterColumn += " \n\n";

					dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAlterColumn);
				}
				dBUpdateS_Cols(dbmsSchema, ddTable);
				// The sequence is processed after the MODIFY so that it sees the altered columns.
				dBProcessSequence(dbmsSchema, ddTable);
			}// end handling of fields in Oracle

			else if (dbmsSchema.isDb2())
			{
				// add all of the columns at once.
				strDBUpdateAddColumns = ddTable.getDbmsAddColumnsStr(dbmsSchema.getDbType(), bUnicode);
				dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAddColumns);

				// DB2 gets one ALTER COLUMN clause per column in a single statement.
				strDBAlterColumnHeader = "\nALTER TABLE ";
				strDBAlterColumnHeader += strTableName;

				// Loop thru each field and append its alter to the list
				nMaxFieldIdx = ddTable.getFieldCount();
				for (nFieldIdx=0; nFieldIdx< nMaxFieldIdx; nFieldIdx++)
				{
					ddField = ddTable.getField(nFieldIdx);

					strDBAlterColumn = ddField.getDbmsAlterColumnStr(dbmsSchema.getDbType(), bUnicode);

					if (strDBAlterColumn.length() > 0)
					{
						// DB2 clauses are concatenated without commas: ALTER TABLE table_X ALTER
						// COLUMN a ... ALTER COLUMN b .... The tail stays empty here.
						strDBAlterFieldList += "\n\t\t ALTER COLUMN ";
						strDBAlterFieldList += strDBAlterColumn;
					}
				} // end loop to change all columns in db2

				// Send the statement, if one was built.
				if (false == UtlMisc.isEmpty(strDBAlterFieldList))
				{
					strDBUpdateAlterColumn = strDBAlterColumnHeader;
					strDBUpdateAlterColumn += strDBAlterFieldList;
					strDBUpdateAlterColumn += strDBAlterColumnTail;
					strDBUpdateAlterColumn += " \n\n";

					dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAlterColumn);
				}
				dBUpdateS_Cols(dbmsSchema, ddTable);

			}// end handling of fields in Db2

			// these are called after fields are altered so that they can reference the new fields...
			dBPopulateML_Cols(dbmsSchema, ddTable);

			// Create the indexes for the table.
			dBCreateIndexes(dbmsSchema, ddTable);

			// Create the many to many tables after the column changes are made.
			dBCreateMTMTables(dataDict, ddTable, bTraveler, oldDataDict);

			// If the table had array columns, create the static arrays.
			dBCreateBinaryArrayTables(dbmsSchema, ddTable);

			// MSSQL stored procedure, or the Oracle synonym if it does not exist.
			if (dbmsSchema.isMsSql())
				dbUpdateGetStoredProcedure(dbmsSchema, ddTable);
			else
			if (dbmsSchema.isOracle())
				if (false == isObjectInDbms(dbmsSchema, 9, strTableName, ""))
					dBCreateSynonym(dbmsSchema, strTraceContext, strTableName);

		} // ** End else: Process the table as a standard table.

		return;
	}

	void dBCreateTable(
		DataDictionary dataDict,
		DataDictTable ddTable,
		boolean bUnicode,
		boolean bTraveler,
		DataDictionary oldDataDict)
	{
		String strTraceContext = "dBCreateTable";

		String strTableName = "";
		String strDBCreate = "";
		String strDBGrant = "";

		// Declare for strings length.
		int nStatementLength = 0;

		DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();

		// Create the table/view.
		String [] strTableNameArr = {strTableName};
		// strTableName starts empty and is filled in by getDbmsCreateStr through the array.
		// Everything below depends on that returned name.
		strDBCreate = ddTable.getDbmsCreateStr(dataDict, strTableNameArr, bUnicode, false/* view*/, dbmsSchema.getDbType());
		strTableName = strTableNameArr[0];
		nStatementLength = strDBCreate.length();
		// An empty create string skips all of the following, including grants, indexes and stored
		// procedures.
		if (nStatementLength > 0)
		{
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreate);

			// Create synonyms facilities (for oracle only)...
			if (dbmsSchema.isOracle())
			{
				// Any existing object of type 9 under this name is dropped first, so the synonym
				// can be created fresh.
				testAndDropObjectInDbms(dbmsSchema, 9, strTableName, "");
				dBCreateSynonym(dbmsSchema, strTraceContext, strTableName);
			}

			dBGrantTable(dbmsSchema, ddTable, strTableName);

			// If this is a table, then create the indexes.
			if (ddTable.isTable())
			{
				// Add indexes for the table.
				dBCreateIndexes(dbmsSchema, ddTable);

				// Create the many to many tables for the table.
				dBCreateMTMTables(dataDict, ddTable, bTraveler, oldDataDict);

				// If the table had array columns, create the static arrays.
				dBCreateBinaryArrayTables(dbmsSchema, ddTable);

				// for oracle, create the sequence used
				if (dbmsSchema.isOracle())
					dBProcessSequence(dbmsSchema, ddTable);
			} // ** End if: The object is a table.

			// MSSQL stored procedure.
			if (dbmsSchema.isMsSql())
				dbCreateGetStoredProcedure(dbmsSchema, ddTable);

		} // ** End if: Has valid statement.

		return;
	}
}
