package com.dalvatec.lpoms;

/**
 * Builds and runs DBMS scripts for the data dictionary: the object-id procedure, the Unicode
 * check and conversion, the schema save, and the conversion of many-to-many tables.
 */
class DdDbmsStore
{
	//---------------------------------------------------------------------
	//                       saveObjIdGetSPToDbms
	//---------------------------------------------------------------------
	/**
	 * Save the SQL-Proc that obtains the next object id from the system
	 * table adp_tbl_oid.
	 *
	 * @param dbmsSchema = the Data Dictionary Schema Component
	 */
	void saveObjIdGetSPToDbms(DdDataDictCompnt dbmsSchema)
	{
		// Each call drops and recreates the procedure, so the text built below is its full
		// definition on every run.
		String strTraceContext                = "SaveObjIdGetSPToDbms";
		int nStatementLength                  = 0;
		String strGetProcedureName            = "csp_new_objectid";
		String strDBCreateObjIdGetSP          = "";
		String strDBGrantGetSP                = "GRANT EXECUTE ON csp_new_objectid TO public";

		strDBCreateObjIdGetSP  = "\nCREATE PROC csp_new_objectid \n\t";
		strDBCreateObjIdGetSP += "@type_num int, \n\t";
		strDBCreateObjIdGetSP += "@num_ids int, \n\t";
		strDBCreateObjIdGetSP += "@site_id int, \n\t";
		strDBCreateObjIdGetSP += "@trav_enable int, \n\t";
		strDBCreateObjIdGetSP += "@out_num int output \n\t";
		// The UPDATE runs before the SELECT inside one transaction, so the value read back is the
		// counter after this call's whole block of @num_ids has been reserved. @out_num is the
		// highest id of that block, not the first.
		strDBCreateObjIdGetSP += "AS\nBEGIN TRAN \n\t";
		strDBCreateObjIdGetSP += "UPDATE adp_tbl_oid \n\t\t";
		strDBCreateObjIdGetSP += "SET obj_num = obj_num + @num_ids \n\t\t\t";
		strDBCreateObjIdGetSP += "WHERE type_id = @type_num \n\n\t\t";
		strDBCreateObjIdGetSP += "SELECT @out_num = obj_num \n\t\t\t";
		strDBCreateObjIdGetSP += "FROM adp_tbl_oid \n\t\t\t";
		strDBCreateObjIdGetSP += "WHERE type_id = @type_num \n\n\t\t";
		strDBCreateObjIdGetSP += "IF @site_id = 0 \n\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t";
		strDBCreateObjIdGetSP += "IF @trav_enable = 1 \n\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t";
		// 2147482647 is 2147483647 - 1000, leaving a margin of 1000 below the int maximum. For
		// site 0 with traveler enabled, passing it undoes the reservation and returns -100 instead
		// of an id.
		strDBCreateObjIdGetSP += "IF (select @out_num) > 2147482647 \n\t\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "ROLLBACK TRAN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "SELECT @out_num = -100 \n\t\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t\t";
		strDBCreateObjIdGetSP += "ELSE \n\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t";
		// Otherwise a counter between -1000 and 0 (exclusive) is refused. The reservation is
		// undone, -100 is returned, and RETURN skips the COMMIT.
		strDBCreateObjIdGetSP += "IF (SELECT @out_num) > -1000 and (SELECT @out_num) < 0 \n\t\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "ROLLBACK TRAN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "SELECT @out_num = -100 \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "RETURN \n\t\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t\t\t";
		// Past the margin, the counter wraps into the negative range instead of failing. For
		// example, with @num_ids = 10 the counter is set to -2147483648 + 10 = -2147483638, and
		// that value is returned.
		strDBCreateObjIdGetSP += "IF (SELECT @out_num) > 2147482647 \n\t\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "UPDATE adp_tbl_oid \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "SET obj_num = -2147483648+@num_ids \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "WHERE type_id = @type_num \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "SELECT @out_num = -2147483648+@num_ids \n\t\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t";
		strDBCreateObjIdGetSP += "END \n\t";
		strDBCreateObjIdGetSP += "COMMIT TRAN \n\n";

		nStatementLength = strDBCreateObjIdGetSP.length();

		if (nStatementLength > 0)
		{
			// object type 4: stored procedure
			testAndDropObjectInDbms(dbmsSchema, 4, strGetProcedureName, "");
			dbmsOperation(dbmsSchema, strTraceContext, strGetProcedureName, strDBCreateObjIdGetSP);
			// The grant must come after the create, because the procedure has to exist before it
			// can be granted.
			dbmsOperation(dbmsSchema, strTraceContext, strGetProcedureName, strDBGrantGetSP);
		}
	}

    //---------------------------------------------------------------------
	//                       isDbmsValidForUnicode
	//---------------------------------------------------------------------
	/**
	* Verify that current database is valid for Unicode.
	* The current set of DBMS's we can test for are:
	*
	*
	*  <li> Oracle - NLS_CHARACTERSET must contain UTF8
	*
	*
	* @return true if valid to do UNICODE, else false.
	*
	*/
	boolean isDbmsValidForUnicode(DdDataDictCompnt dbmsSchema)
	{
		CboResultSet objResultSet      = null;
		String strQuery                = "";
		boolean bFoundIt               = true;

		// Only Oracle is checked. Every other DBMS falls through and reports true.
		if (dbmsSchema.isOracle())
		{
			strQuery  = "\nSELECT * \n";
			strQuery += "  FROM V$NLS_PARAMETERS \n";
			strQuery += " WHERE PARAMETER = 'NLS_CHARACTERSET' \n";
			// A LIKE pattern is used so that any character set whose name contains UTF8 matches,
			// for example AL32UTF8.
			strQuery += "   and VALUE LIKE '%UTF8%' \n";

			objResultSet = executeSelectStatement(strQuery);

			// If we found a record, then we are good.
			if (objResultSet.getRowCount() > 0)
			{
				bFoundIt = true;
			}
			else
			{
				bFoundIt = false;
			}
		}

		return(bFoundIt);
	}

	//---------------------------------------------------------------------
	//                       convertAdpToUnicode
	//---------------------------------------------------------------------
	/**
	* Convert the character columns of the internal adp_ tables to unicode.
	*
	* @param dbmsSchema the schema
	*/
	void convertAdpToUnicode(DdDataDictCompnt dbmsSchema)
	{
		String strUpdate        = "";
		String strTraceContext  = "ConvertAdpToUnicode";
		String strTableName     = "";
		String strTextColumnName= "";

		strTableName = "adp_comment";
		// Each table's catalog indexes are dropped before its columns are altered. ALTER COLUMN
		// can be refused on a column that an index depends on.
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_comment ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_field";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_field ALTER COLUMN field_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_field ALTER COLUMN fld_default nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_field ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_header";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_header ALTER COLUMN db_name nvarchar (128) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_header ALTER COLUMN cust_schema_rev nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_index";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_index ALTER COLUMN index_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_index ALTER COLUMN field_names nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_index ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_join";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_join ALTER COLUMN palias nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_join ALTER COLUMN falias nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_join ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_native_sql";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_native_sql ALTER COLUMN sql_string_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_native_sql ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTextColumnName = "generic_sql";
		// The text columns of adp_native_sql are converted by dBConvertAdpTextColumn, one call per
		// column, rather than by an ALTER COLUMN here.
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		dBConvertAdpTextColumn(dbmsSchema, strTableName, strTextColumnName);

		strTextColumnName = "oracle_sql";
		dBConvertAdpTextColumn(dbmsSchema, strTableName, strTextColumnName);

		strTextColumnName = "mssql_sql";
		dBConvertAdpTextColumn(dbmsSchema, strTableName, strTextColumnName);

		strTextColumnName = "db2_sql";
		dBConvertAdpTextColumn(dbmsSchema, strTableName, strTextColumnName);

		strTableName = "adp_object";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_object ALTER COLUMN type_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_object ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_object ALTER COLUMN obj_group nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_relation";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN rel_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN target_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN inv_rel_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN rel_phy_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN focus_fldname nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN exclusive_set nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_view_field";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_view_field ALTER COLUMN alias nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_view_field ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
	}

	//---------------------------------------------------------------------
	//                       saveSchemaToDbms
	//---------------------------------------------------------------------
	/**
	 * Save the Data Dictionary SCHEMA tables to the database.
	 * Only the table csc_org is created here.
	 *
	 * @param dataDict    the Data Dictionary to save
	 * @param oldDataDict the previous Data Dictionary
	 */
	synchronized void saveSchemaToDbms (DataDictionary dataDict, DataDictionary oldDataDict)
	{
		String strTableName           = "";
		DdDataDictCompnt dbmsSchema   = dataDict.getDataDictCompnt();
		int nTypeIdx                  = 0;
		int nTypeMaxIdx               = dbmsSchema.getTableCount();
		DataDictTable ddTable         = null;
		DataDictHeader ddHeader       = null;
		boolean bUnicode              = false;
		boolean bTraveler             = false;

		// header flag 64: unicode enabled, flag 32: traveler
		ddHeader = dbmsSchema.getHeader();
		// Both flags are read once and passed to every table that gets created.
		bUnicode = ddHeader.isFlagSet(64);
		bTraveler= ddHeader.isFlagSet(32);

		for (nTypeIdx = 0; nTypeIdx < nTypeMaxIdx; nTypeIdx++)
		{
			ddTable  = dbmsSchema.getTable(nTypeIdx, true);
			strTableName = ddTable.getName();

			// The name match ignores case, so CSC_ORG and csc_org are both created. Every other
			// table in the schema is skipped here.
			if (strTableName.compareToIgnoreCase("csc_org") == 0)
			{
				dBCreateTable(dataDict, ddTable, bUnicode, bTraveler, oldDataDict);
			}

		}
	}

	//---------------------------------------------------------------------
	//                       dbConvertMTMTableFromIntToString
	//---------------------------------------------------------------------
	/**
	 * Convert the data found in an old-style Int MTM to the StringMTM.
	 * Rows are copied and then deleted from the old table in batches, separately
	 * for each combination of -2 values in the two relation columns, until none remain.
	 *
	 * @param dataDict    the Data Dictionary
	 * @param nType_id1   The 1st Type_ID in the original table
	 * @param nType_id2   The 2nd Type_ID in the original table
	 * @param strNewMTMTableName name of the new MTM-type table to copy into
	 * @param strOldMTMTableName name of the old MTM-type table to read from
	 * @param strMTMFromRelationName Name of the relationship to update from objid in string form
	 * @param strMTMInvRelationName Name of the Inverse relationship to update from objid in string form
	 * @param ConvertFromObjid true=convert the Relationship to objid in string form, false=just copy the data
	 * @param ConvertInverseObjid true=convert the INVRelationship to objid in string form, false=just copy the data
	 */
	void dbConvertMTMTableFromIntToString(DataDictionary dataDict, int nType_id1, int nType_id2, String strNewMTMTableName, String strOldMTMTableName, String strMTMFromRelationName,String strMTMInvRelationName, boolean ConvertFromObjid, boolean  ConvertInverseObjid)
	{
		CboResultSet objResultSet = null;
		int ix                    = 0;
		int nCount                = 0;
		int nDbType               = dataDict.getDataDictCompnt().getDbType();
		String strTraceContext    = "DdDbmsStore.dbConvertMTMTableFromIntToString";
		String strFromCopy        = "";
		String strInvCopy         = "";
		String strFromCopyM2      = "";
		String strInvCopyM2       = "";

		if (ConvertFromObjid)
		{
			strFromCopy =
				dataDict.getDataDictCompnt().getDbmsConvertObjidFromIntToString(nDbType, strMTMFromRelationName, nType_id1, false);
			strFromCopyM2 =
				dataDict.getDataDictCompnt().getDbmsConvertObjidFromIntToString(nDbType, strMTMFromRelationName, nType_id1, true);
		}
		else
		{
			strFromCopy   = strMTMFromRelationName;
			strFromCopyM2 = strMTMFromRelationName;
		}

		if (ConvertInverseObjid)
		{
			strInvCopy =
			   dataDict.getDataDictCompnt().getDbmsConvertObjidFromIntToString(nDbType, strMTMInvRelationName, nType_id2, false);
			strInvCopyM2 =
			   dataDict.getDataDictCompnt().getDbmsConvertObjidFromIntToString(nDbType, strMTMInvRelationName, nType_id2, true);
		}
		else
		{
			strInvCopy   = strMTMInvRelationName;
			strInvCopyM2 = strMTMInvRelationName;
		}

		String strTopRows = "";
		String strRowNum  = "";
		if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
		{
		   // On SQL Server, TOP limits each insert and delete to 25000 rows.
		   strTopRows = " top (25000) ";
		}

		if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType))
		{
		   // On Oracle, rownum < 25000 limits each pass to 24999 rows. For other DB types neither
		   // limit is set, so one pass moves all matching rows.
		   strRowNum = " and rownum < 25000 ";
		}

		// The delete reuses the filter of the copy it follows, so the rows just copied leave the
		// old table before the next pass.
		String strDelObjids = "Delete " + strTopRows + " from " + strOldMTMTableName;
		String strCountRows = "SELECT count (*) FROM " + strOldMTMTableName;

		// The four filters split the old rows by whether each relation column holds -2. Every row
		// falls into exactly one of them. Entry ix of strWhere pairs with entry ix of
		// strCopyObjids.
		String strWhere[] = {
			" where " + strMTMFromRelationName + " <> -2 and " + strMTMInvRelationName + " <> -2 " + strRowNum,
			" where " + strMTMFromRelationName + "  = -2 and " + strMTMInvRelationName + " <> -2 " + strRowNum,
			" where " + strMTMFromRelationName + " <> -2 and " + strMTMInvRelationName + "  = -2 " + strRowNum,
			" where " + strMTMFromRelationName + "  = -2 and " + strMTMInvRelationName + "  = -2 " + strRowNum};

		// The M2 conversion is used for a column exactly in the cases where its filter selects -2
		// for that column. Without conversion, both variants are the plain column name.
		String strCopyObjids[] = {
			"Insert into " + strNewMTMTableName + " select " + strTopRows + strFromCopy   + "," + strInvCopy   + " from " + strOldMTMTableName,
			"Insert into " + strNewMTMTableName + " select " + strTopRows + strFromCopyM2 + "," + strInvCopy   + " from " + strOldMTMTableName,
			"Insert into " + strNewMTMTableName + " select " + strTopRows + strFromCopy   + "," + strInvCopyM2 + " from " + strOldMTMTableName,
			"Insert into " + strNewMTMTableName + " select " + strTopRows + strFromCopyM2 + "," + strInvCopyM2 + " from " + strOldMTMTableName,
		};

		for (ix = 0; ix < 4; ix++)
		{
			// nCount starts at 1 so every filter runs at least one copy, delete and count, even
			// when no rows match it.
			nCount          = 1;
			// The loop ends only when the count of rows still matching the filter in the old table
			// returns 0.
			while (nCount > 0)
			{
				dbmsOperation(dataDict.getDataDictCompnt(), strTraceContext, strNewMTMTableName,  strCopyObjids[ix] + strWhere[ix]);
				dbmsOperation(dataDict.getDataDictCompnt(), strTraceContext, strNewMTMTableName,  strDelObjids   + strWhere[ix]);
				objResultSet = executeSelectStatement(strCountRows + strWhere[ix]);
				nCount = objResultSet.getInt(0,0);
			}

		}
	}

} // DdDbmsStore
