package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;
import java.text.MessageFormat;

/**
 * DataDictTable provides access to information on a particular
 * Table in a DataDictionary.
 */
public final class DataDictTable extends SchemaStatus
implements Cloneable, Serializable
{
	/**
	 * Returns the fields part of the dbms SELECT statement of a view,
	 * such as "table_case.objid, table_case.title".
	 *
	 * @param dict the data dictionary.
	 * @param nDbType the target dbms type.
	 */
	String getDbmsCreateViewSelectFieldsStr(DataDictionary dict, int nDbType)
	{
		// The dictionary is needed to resolve origin tables, fields and relations.
		if (dict == null)
			throw new CboError(145752277, "DataDictTable.getDbmsCreateViewSelectFieldsStr",new String[]{"bad input params"});

		int					nTableId = -1;
		int					nFieldId = -1;
		DataDictField		field = null,
							originField = null;
		DataDictTable		table = null;
		StringBuffer		strViewFields = new StringBuffer();
		String				strTableName = "",
							strViewFieldName = "";

		int nMaxFieldIdx = getFieldCount();
		for (int nFieldIdx = 0; nFieldIdx<nMaxFieldIdx; nFieldIdx++)
		{
			// Fields are looked up by serial index first; if none matches, the same index offset
			// by 1000000 is tried, so index 3 falls back to 1000003. A field found under neither
			// is an error here, unlike the view-column list, which skips it.
			field = findFieldBySerialSearch(nFieldIdx, false);
			if (field == null)
				field = findFieldBySerialSearch(1000000 + nFieldIdx, false);
			if (field == null)
				throw new CboError(145752277, "DataDictTable.getDbmsCreateViewSelectFieldsStr",new String[]{"field is null"});

			// Fields with flag 32 or status flag (1,9) produce no select column.
			if (field.isFlagSet(32) || field.isStatusFlagSet(1, 9))
				continue;

			if (nFieldIdx > 0)
				strViewFields.append(", \n\t");

			if (field.isFlagSet(2097152))
			{
				// field with a constant value: select its default value
				switch (field.getDBType())
				{
					case 0: 
					case 1: 
					case 2: 
					case 3:
					case 4: 
					case 5: 
					case 11: 
					case 12: 
						strViewFields.append(field.getDefaultValue());
						break;

					case 6:
					case 7: 
						strViewFields.append("'");
						strViewFields.append(field.getDefaultValue());
						strViewFields.append("'");
						// The collation is chosen from the dictionary component's db type, not
						// from nDbType. Flag 8388608 selects the case-sensitive collation.
						if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(dict.getDataDictCompnt().getDbType()))
						{
							if (field.isFlagSet(8388608))
								strViewFields.append(" COLLATE SQL_Latin1_General_CP1_CS_AS ");
							else
								strViewFields.append(" COLLATE database_default ");
						}

						// For a constant searchable string, the S_ column is filled with UPPER of
						// the constant.
						if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDbType) && 
								field.isFlagSet(256))
						{
							strViewFields.append(", \n\t");
							strViewFields.append(" UPPER('");
							strViewFields.append(field.getDefaultValue());
							strViewFields.append("')");
						}
						break;

					case 9: 
						strViewFields.append("'");
						strViewFields.append(field.getDefaultValue());
						strViewFields.append("'");
						break;
					default: 
						break;
				}
			}
			else // view field
			{
				strViewFields.append("table_");
				// Status flag (0,2) takes the origin table, alias and column name from the
				// optimized values. Otherwise the source alias and origin field are used. In both
				// branches an empty alias falls back to the table name.
				if (field.isStatusFlagSet(0, 2))
				{
					nTableId = field.getOptimizedOriginTableId();
					table = dict.findTable(nTableId, true);
					strTableName = field.getOptimizedAlias();
					if (UtlMisc.isEmpty(strTableName))
						strTableName = table.getName();

					nFieldId = field.getOptimizedOriginFieldId();
					strViewFieldName = field.getOptimizedExclusiveFieldName();
					if (UtlMisc.isEmpty(strViewFieldName))
					{
						// With no exclusive field name, the column is the name of the relation
						// found by the origin field id, using the same 1000000 offset fallback.
						DataDictRelation relation = table.findRelationBySerialSearch(nFieldId);
						if (relation == null)
							relation = table.findRelationBySerialSearch(nFieldId + 1000000);
						if (relation == null)
							throw new CboError(145752277, "DataDictTable.getDbmsCreateViewSelectFieldsStr",new String[]{"relation is null"});
						strViewFieldName = relation.getName();
					}
				}
				else
				{
					nTableId = field.getOriginTableId();
					table = dict.findTable(nTableId, true);
					strTableName = field.getSrcAlias();
					if (UtlMisc.isEmpty(strTableName))
						strTableName = table.getName();

					originField = field.getOriginFieldBySerialSearch(dict, true);
					if (originField == null)
						throw new CboError(145752277, "DataDictTable.getDbmsCreateViewSelectFieldsStr",new String[]{"origin field is null"});

					strViewFieldName = originField.getName();
				}

				strViewFields.append(strTableName);
				strViewFields.append(".");
				strViewFields.append(strViewFieldName);

				// A searchable string field adds a second select column, its S_ counterpart. It
				// pairs with the extra S_ name listed by getDbmsCreateViewFieldsStr.
				if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDbType) && 
						field.isFlagSet(256) && 
						(field.getDBType() == 6 || 
						 field.getDBType() == 7))
				{
					strViewFields.append(", \n\t");
					strViewFields.append("table_");
					strViewFields.append(strTableName);
					strViewFields.append(".S_");
					strViewFields.append(strViewFieldName);
				}
			}
		}
		return strViewFields.toString();
	}

	String getDbmsCreateViewFieldsStr(int nDbType, DataDictionary objDataDict, DataDictTable objUnionParent)
	{
		String strMethodName = "DataDictTable.getDbmsCreateViewFieldsStr";
		StringBuffer strViewFields = new StringBuffer();
		DataDictField field = null;

		int nMaxFieldIdx = getFieldCount();
		for (int nFieldIdx = 0; nFieldIdx<nMaxFieldIdx; nFieldIdx++)
		{
			field = findFieldBySerialSearch(nFieldIdx, true);
			if (field == null)
				field = findFieldBySerialSearch(1000000 + nFieldIdx, true);
			// Fields are skipped when they are missing, have flag 32 or status flag (1,9), or have
			// flag 16384 without flag 262144.
			if (field == null || 
					field.isFlagSet(32) ||
					(field.isFlagSet(16384) && 
					 !field.isFlagSet(262144)) ||
					field.isStatusFlagSet(1, 9))
			{
				continue;
			}

			// The first entry is preceded by a tab and later entries by a comma, newline and tab.
			// This also covers the relation columns appended below.
			if (strViewFields.length()>0)
				strViewFields.append(", \n\t");
			else
				strViewFields.append("\t");
			strViewFields.append(field.getName());

			// Without a union parent, this field's own flag 256 decides whether an S_ column is
			// listed.
			if (objUnionParent == null)
			{
				if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDbType) && 
						field.isFlagSet(256) && 
						!this.isSqlView())
				{
					strViewFields.append(", \n\tS_");
					strViewFields.append(field.getName());
				}
			}
			else
			{
				// The dictionary is required only when a union parent is given.
				if (objDataDict == null)
					throw new CboError(145752604, strMethodName,new String[]{""});
				int nFieldId = field.getId();
				DataDictField objUnionField = objUnionParent.findFieldBySerialSearch(nFieldId, true);

				// With a union parent, the parent's matching field decides. If the parent field is
				// searchable and this one is not, parent flag 67108864 repeats the plain column in
				// the S_ position. Otherwise error 145752626 is raised, naming both tables and
				// fields.
				if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDbType) && 
						!this.isSqlView() && 
						objUnionField.isFlagSet(256))
				{
					if (field.isFlagSet(256))
					{
						strViewFields.append(", \n\tS_");
						strViewFields.append(field.getName());
					}
					else if (objUnionField.isFlagSet(67108864))
					{
						strViewFields.append(", \n\t");
						strViewFields.append(field.getName());
					}
					else
					{
						throw new CboError(145752626, strMethodName,new String[]{objUnionParent.getName(), objUnionField.getName(), this.getName(), field.getName()});
					}
				}
			}
		}

		DataDictRelation relation = null;
		int nMaxRelationIdx = this.getRelationCount();
		int nRelType = -1;
		for (int nRelationIdx = 0; nRelationIdx<nMaxRelationIdx; ++nRelationIdx)
		{
			relation = this.findRelationBySerialSearch(nRelationIdx);
			if (relation == null)
				relation = this.findRelationBySerialSearch(1000000 + nRelationIdx);

			if (relation == null ||
					relation.isStatusFlagSet(1, 9) || 
					relation.isFlagSet(1))
				continue;

			nRelType = relation.getRelType();
			// Only relation types 2, 10, 3 and 11 add a column. Relations with flag 1 or status
			// flag (1,9) are skipped.
			if (nRelType == 2 || nRelType == 10 || 
					nRelType == 3 || nRelType == 11 )
			{	
				if (strViewFields.length()>0)
					strViewFields.append(", \n\t");
				else
					strViewFields.append("\t");
				strViewFields.append(relation.getName());
			}
		}

		return strViewFields.toString();
	}

	/**
	 * Names are returned through the first element of each array argument.
	 */
	String getDbmsCreateMTMStr(DataDictionary dict, int nRelationIdx, String[] strMTMTableName, int nDbType, String[] strTableName, String[] strRelationName)
	{
		if (dict == null)
			throw new CboError(145752277, "DataDictTable.getDbmsCreateMTMStr",new String[]{"dict is null"});

		DataDictRelation relation = this.getRelation(nRelationIdx);
		int nRelationType = relation.getRelType();

		// only many-to-many relations have a link table
		if (nRelationType != 5)
			return "";

		StringBuffer strCreateMTM = new StringBuffer();
		DataDictSqlString sqlString = null;

		// the link table is created once, from the side with the lower table id (then relation id)
		DataDictRelation invRelation = relation.getInverse(dict, true);
		// The link table is built only from the side whose from-table has the lower id, or the
		// lower relation id when both sides share a table. For table ids 10 and 20, only the side
		// from table 10 builds it. The other side returns "" and leaves the output arrays
		// untouched.
		if (invRelation != null &&
			 (relation.getFromTable().getId() < invRelation.getFromTable().getId() ||
			  (relation.getFromTable().getId() == invRelation.getFromTable().getId() && 
			   relation.getId() < invRelation.getId())))
		{

			strTableName[0] = relation.getFromTableName();
			strRelationName[0] = relation.getName();
			strMTMTableName[0] = this.getDbmsMTMNameStr(dict, relation);
		}
		else
			return strCreateMTM.toString();

		strCreateMTM.append("\nCREATE TABLE ");
		strCreateMTM.append(strMTMTableName[0]);
		strCreateMTM.append(" \n(\t");
		strCreateMTM.append(relation.getName());
		strCreateMTM.append(" ");
		DataDictTable Table1 = this;
		DataDictField Objid1 = Table1.findField("objid");
		if (Objid1 != null && Objid1.getGenericId() != 3)
		{
		}
		strCreateMTM.append(DdDataDictCompnt.g_type_to_dbstring(Objid1.getDBType(), nDbType, false));
		if(Objid1.getArraySize() > 0)
		{
			strCreateMTM.append(" (" + Objid1.getArraySize() + ") ");
			if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(dict.getDataDictCompnt().getDbType())) 
			{
				if(Objid1.isFlagSet(8388608))
					strCreateMTM.append(" COLLATE SQL_Latin1_General_CP1_CS_AS ");
				else
					strCreateMTM.append(" COLLATE database_default ");
			}

		}
		strCreateMTM.append(" NOT NULL, \n\t");

		strCreateMTM.append(relation.getInverseName());
		strCreateMTM.append(" ");
		DataDictTable Table2 = relation.getInverseTable(dict, true);
		DataDictField Objid2 = Table2.findField("objid");
		if (Objid2 != null && Objid2.getGenericId() != 3)
		{
		}
		strCreateMTM.append(DdDataDictCompnt.g_type_to_dbstring(Objid2.getDBType(), nDbType, false));
		if(Objid2.getArraySize() > 0)
		{
			strCreateMTM.append(" (" + Objid2.getArraySize() +") ");

			if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(dict.getDataDictCompnt().getDbType())) 
			{
				if(Objid2.isFlagSet(8388608))
					strCreateMTM.append(" COLLATE SQL_Latin1_General_CP1_CS_AS ");
				else
					strCreateMTM.append(" COLLATE database_default ");
			}
		}
		strCreateMTM.append(" NOT NULL \n\t");
		strCreateMTM.append("\n) \n");

		// Default SQL string 9 supplies a storage clause for the link table when it is defined.
		sqlString = dict.getDataDictCompnt().getDefaultSqlString(9);
		if (sqlString != null)
		{
			String strPhysicalStorage = sqlString.getCurDbmsSqlString(nDbType);
			strCreateMTM.append(strPhysicalStorage);
			strCreateMTM.append(" \n");
		}

		strCreateMTM.append(" \n");
		return strCreateMTM.toString();
	}

	String getDbmsCreateMTMIndexStr(DataDictionary objDataDict, DdDataDictCompnt dbmsSchema, int nRelationIdx, String strMTMTableName, String[] strMTMIndexName,
			String[] strMTMFirstRelationName, String[] strMTMSecondRelationName, int nIndexOneOrTwo, int nDbType)
	{
		if (dbmsSchema == null)
			throw new CboError(145752277, "DataDictTable.getDbmsCreateMTMIndexStr",new String[]{"dbmsSchema is null"});

		StringBuffer strCreateMTMIndex = new StringBuffer();
		String strMTMIndexFirstChar = "";

		DataDictRelation objRelation = this.getRelation(nRelationIdx);
		DataDictRelation objInvRelation = objRelation.getInverse(objDataDict, true);
		DataDictTable objTable = objRelation.getFromTable();
		DataDictTable objInvTable = objInvRelation.getFromTable();

		int nFirstTypeId = objTable.getId();
		int nFirstRelId = objRelation.getId();
		int nSecondTypeId = objInvTable.getId();
		int nSecondRelId = objInvRelation.getId();
		// A value of 1 puts the relation's own name first and uses prefix "k". Any other value
		// swaps the column order and uses "j", so the two indexes get distinct names.
		if(nIndexOneOrTwo == 1)
		{
			strMTMFirstRelationName[0] = objRelation.getName();
			strMTMSecondRelationName[0] = objRelation.getInverseName();
			strMTMIndexFirstChar = "k";
		}
		else
		{
			strMTMSecondRelationName[0] = objRelation.getName();
			strMTMFirstRelationName[0] = objRelation.getInverseName();
			strMTMIndexFirstChar = "j";
		}

		// Ids are turned into strings first so MessageFormat does not add locale grouping (1000
		// would become "1,000"). For ids 10, 3, 20, 4 and index one, the name is "k10_3_20_4".
		String strFormat = "{0}{1}_{2}_{3}_{4}";
		Object objFormParams[] = new Object[5];
		objFormParams[0] = strMTMIndexFirstChar;
		objFormParams[1] = ""+nFirstTypeId;
		objFormParams[2] = ""+nFirstRelId;
		objFormParams[3] = ""+nSecondTypeId;
		objFormParams[4] = ""+nSecondRelId;
		strMTMIndexName[0] = MessageFormat.format(strFormat, objFormParams);
		strMTMIndexName[0] = strMTMIndexName[0].toLowerCase();

		strCreateMTMIndex.append("\nCREATE UNIQUE INDEX ");
		strCreateMTMIndex.append(strMTMIndexName[0]);
		strCreateMTMIndex.append(" \n\tON ");
		strCreateMTMIndex.append(strMTMTableName);
		strCreateMTMIndex.append(" \n\t(");
		strCreateMTMIndex.append(strMTMFirstRelationName[0]);
		strCreateMTMIndex.append(", ");
		strCreateMTMIndex.append(strMTMSecondRelationName[0]);
		strCreateMTMIndex.append(") \n");

		// Default SQL string 8 supplies a storage clause for the index when it is defined.
		DataDictSqlString sqlString = dbmsSchema.getDefaultSqlString(8);
		if (sqlString != null)
		{
			String strPhysicalStorage = sqlString.getCurDbmsSqlString(nDbType);
			strCreateMTMIndex.append(strPhysicalStorage);
			strCreateMTMIndex.append(" \n");
		}

		strCreateMTMIndex.append(" \n");

		return strCreateMTMIndex.toString();
	}

	String getMsSqlDbmsCreateGetSPStr(String[] strGetProcedureName, boolean bAlter, int nDbType)
	{
		StringBuffer strCreateGetSP = new StringBuffer();
		String strCreateOrAlter = "";

		if (bAlter)
			strCreateOrAlter = "ALTER";
		else
			strCreateOrAlter = "CREATE";

		String strPrimaryKey = getMsSqlDbmsPrimaryKeyFieldStr();
		// With no primary key field, no procedure is generated and the name array is left
		// unchanged.
		if (!UtlMisc.isEmpty(strPrimaryKey))
		{
			String strTableName = getName();

			// procedure names are limited to 30 characters
			String strTemp = "csp_get_"+strTableName;
			// "csp_get_" is 8 characters, so table names longer than 22 characters are cut to keep
			// the name at 30.
			strGetProcedureName[0] = (strTemp.length() > 30)
				? strTemp.substring(0, 30):strTemp;

			strCreateGetSP.append("\n");
			strCreateGetSP.append(strCreateOrAlter);
			strCreateGetSP.append(" PROCEDURE ");
			strCreateGetSP.append(strGetProcedureName[0]);
			strCreateGetSP.append(" (@oid int) AS ");

			strCreateGetSP.append("\n\t");
			strCreateGetSP.append("SELECT ");
			String strViewFields = getDbmsCreateViewFieldsStr(nDbType, null, null);
			strCreateGetSP.append(strViewFields);
			strCreateGetSP.append(" \n\t  FROM ");
			strCreateGetSP.append("table_");
			strCreateGetSP.append(strTableName);
			strCreateGetSP.append(" \n\t WHERE ");
			strCreateGetSP.append(strPrimaryKey);
			strCreateGetSP.append(" = @oid \n\n");
		}

		return strCreateGetSP.toString();
	}

	/**
	 * A table must have exactly one key field. A second key raises 145752511, and none raises
	 * 145752495. A non-table with no key returns "".
	 */
	String getMsSqlDbmsPrimaryKeyFieldStr()
	{
		String strPrimaryKeyField = "";
		String strTableName = getName();

		int nMaxFieldIdx = this.getFieldCount();
		boolean bFoundKeyField = false;
		DataDictField field = null;
		for (int nFieldIdx = 0; nFieldIdx<nMaxFieldIdx; nFieldIdx++)
		{
			field = this.getField(nFieldIdx);
			if (field.isKeyField())  
			{
				if (bFoundKeyField)
					throw new CboError(145752511, "DataDictTable.getMsSqlDbmsPrimaryKeyFieldStr",new String[]{strTableName});
				strPrimaryKeyField = field.getName();
				bFoundKeyField = true;
			}
		}

		if (isTable() && !bFoundKeyField)
			throw new CboError(145752495, "DataDictTable.getMsSqlDbmsPrimaryKeyFieldStr",new String[]{strTableName});
		return strPrimaryKeyField;
	}

	String getMsSqlDbmsGrantGetSPStr(String strGetProcedureName)
	{
		StringBuffer strGrantGetSP = new StringBuffer();
		strGrantGetSP.append("\nGRANT EXECUTE \n   ON ");
		strGrantGetSP.append(strGetProcedureName);
		strGrantGetSP.append(" \n   TO PUBLIC \n\n");
		return strGrantGetSP.toString();
	}

	String getMsSqlDbmsCreateRlSPStr(int nRelationIdx, boolean bAlter, String[] strProcedureName)
	{
		int nRelationType = -1;
		String strCreateOrAlter = "";

		if (bAlter)
			strCreateOrAlter = "ALTER";
		else
			strCreateOrAlter = "CREATE";

		DataDictRelation relation = this.getRelation(nRelationIdx);
		nRelationType = relation.getRelType();

		// Only relation types 1 and 4 get an rl_ procedure; any other type returns "".
		if (nRelationType != 1 && 
				nRelationType != 4)
		{
			return "";
		}

		String strPrimaryKeyObjectName = this.getName();
		String strPrimaryRelationName = relation.getName();
		int nPrimaryTypeId = this.getId();
		String strPrimaryTypeId = "" + nPrimaryTypeId;
		int nPrimaryTypeIdLength = strPrimaryTypeId.length();
		String strForeignKeyObjectName = relation.getInverseTableName();
		String strForeignRelationName = relation.getInverseName();
		String strExclusiveTypeFieldName = relation.getFocusFieldName();
		String strExclusiveIdFieldName = relation.getPhysRelName();

		String strPrimaryKeyTableName = "table_" + strPrimaryKeyObjectName;
		String strForeignKeyTableName = "table_" + strForeignKeyObjectName;

		// The suffixes "1" and "2" keep the two parameter names distinct even when both ends are
		// the same table.
		String strPrimaryKeyName = strPrimaryKeyObjectName+"1";
		String strForeignKeyName = strForeignKeyObjectName+"2";

		// keep "rl_" plus the relation name within 30 characters
		String strTemp = (strPrimaryRelationName.length() > 27)
			? strPrimaryRelationName.substring(0, 27):strPrimaryRelationName;
		strProcedureName[0] = "rl_" + strTemp;

		// An exclusive relation also writes this table's id into the focus type field, e.g.
		// "focus_type = 42" for table id 42.
		boolean bExclusive = relation.isFlagSet(1);
		String strCreateRlSP = "";
		StringBuffer strCreateRlSPTemplate = new StringBuffer();
		Object[] formParams = new Object[11];
		formParams[0] = strCreateOrAlter;
		formParams[1] = strProcedureName[0];
		formParams[2] = strPrimaryKeyName;
		formParams[3] = strForeignKeyName;
		formParams[4] = strForeignKeyTableName;
		if(!bExclusive)
		{
			strCreateRlSPTemplate.append("\n{0} PROCEDURE {1} ( @{2} int, @{3} int ) \n")
				.append("AS \tUPDATE {4} \n")
				.append("\t  SET \t{5} = @{6} \n")
				.append("\t  WHERE \tobjid = @{7} \n\n");
			formParams[5] = strForeignRelationName;
			formParams[6] = strPrimaryKeyName;
			formParams[7] = strForeignKeyName;
		}
		else
		{
			strCreateRlSPTemplate.append("\n{0} PROCEDURE {1} ( @{2} int, @{3} int ) \n")
				.append("AS \tUPDATE {4} \n")
				.append("\t  SET \t{5} = @{6}, {7} = {8} \n")
				.append("\t  WHERE \tobjid = @{9} \n\n");
			formParams[5] = strExclusiveIdFieldName;
			formParams[6] = strPrimaryKeyName;
			formParams[7] = strExclusiveTypeFieldName;
			formParams[8] = ""+nPrimaryTypeId;
			formParams[9] = strForeignKeyName;
		}
		strCreateRlSP = MessageFormat.format(strCreateRlSPTemplate.toString(), formParams);

		return strCreateRlSP;

	}

	String getMsSqlDbmsGrantRlSPStr(String strRlProcedureName)
	{
		StringBuffer strGrantRlSP = new StringBuffer();
		strGrantRlSP.append("GRANT EXECUTE \n   ON ")
			.append(strRlProcedureName)
			.append(" \n   TO PUBLIC \n\n");
		return strGrantRlSP.toString();
	}

	String getDbmsDropColumnsStr(int nDbType)
	{
		StringBuffer strDropFieldList = new StringBuffer();
		StringBuffer strDropFromTable = new StringBuffer();
		String strDropField = "";
		DataDictField field = null;

		int nMaxFieldIdx = getFieldCount();
		for( int nFieldIdx=0; nFieldIdx<nMaxFieldIdx; nFieldIdx++ )
		{
			field = getField(nFieldIdx);
			strDropField = field.getDbmsDropColumnStr(nDbType); 
			if (strDropField != null && (strDropField.length() > 0))
			{
				if (strDropFieldList.length() > 0)
					strDropFieldList.append(", \n\t\t");
				strDropFieldList.append(strDropField);
			}
		}

		// If no field yields a drop clause, the result is "".
		if (strDropFieldList.length() > 0)
		{
			strDropFromTable.append("\nALTER TABLE table_");
			strDropFromTable.append(this.getName());
			// SQL Server takes a plain comma list after DROP, while Oracle needs the list in
			// parentheses.
			if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
			{
				strDropFromTable.append(" \n\tDROP\t");
				strDropFromTable.append(strDropFieldList);
			}
			else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType))
			{
				strDropFromTable.append(" \n\tDROP (\t");
				strDropFromTable.append(strDropFieldList);
				strDropFromTable.append(" \n\t) ");
			}
			else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType))
			{
				strDropFromTable.append("");
			}
			else
			{
				strDropFromTable.append("");
				return strDropFromTable.toString();
			}
			strDropFromTable.append(" \n\n");
		}
		return strDropFromTable.toString();
	}
}
