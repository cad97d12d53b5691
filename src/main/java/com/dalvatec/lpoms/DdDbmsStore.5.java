package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

class DdDbmsStore
{
    private DataDictionary        m_dict                      = null;

    /**
     * Converts the flagged columns of one table in place. The steps are: rename each to a temp
     * name, add a new column under the original name, and copy the data back in objid chunks (key
     * and foreign-key objids go through the DBMS conversion expression). Then rows with -2 and
     * null are repaired, the primary key is restored, and the temp columns are dropped. The order
     * matters: the rename frees the name for the new column, and the drop must come last.
     */
    void dbConvertColumns (DdDataDictCompnt dbmsSchema, DataDictTable ddTable, boolean bUnicode)
    {
        String                   strTraceContext              = "dbConvertColumns";

        int                      nDbType                      = -1;

        // The temp name is this base plus the field index, e.g. field 3 becomes
        // "adp_adp_adp_adp_adp_3". The second loop rebuilds the same names from the index, so
        // field order must not change between the loops. The SQL Server constraint query also
        // finds the temp columns by this prefix.
        String                   strDBTempColumnBaseName      = "adp_adp_adp_adp_adp_";
        String                   strDBTempColumnName          = "";


        String                   strDBRenameColumn            = "";

        String                   strDBCreateColumn            = "";
        String                   strDBCreateColumnList        = "";
        String                   strDBCreateColumnStatement   = "";

        String                   strDBDropColumn              = "";
        String                   strDBDropColumnList          = "";
        String                   strDBDropColumnStatement     = "";

        String                   strDBDropConstraint          = "";
        String                   strDBDropConstraintList      = "";
        String                   strDBDropConstraintStatement = "";


        String                   strDBCopyColumn              = "";
        String                   strDBCopyColumnList          = "";
        String                   strDBCopyColumnStatement     = "";

        String                   strQueryObjid                = "";
        String                   strQueryConstraint           = "";
        String                   strQueryConstraintFormat     = "";
	    // Column used for MIN/MAX and range checks while copying. It becomes the temp column when
	    // the key field is converted.
	    String                   strNumericObjidColumnName	  = "objid";
	    boolean                  bIsObjidBeingModified		  = false;

        CboResultSet             objResultSet                 = null;
        CboResultSet             objConstraintSet             = null;
	    int                      nConstraintRow               = 0;
	    int                      nConstraintCnt               = 0;

        int			 			 nMinObjid					  = -1;
        int			 			 nMaxObjid					  = -1;
        int			 			 nCntObjid					  = -1;
        int			 			 nChunkIdx					  = 0;

        String				 	 strMinObjid				  = "";
        String					 strMaxObjid				  = "";
        String               strChunkLow               = "";
        String               strChunkHigh              = "";

        int                      nFieldIdx                    = 0;
        int                      nMaxFieldIdx                 = 0;

        DataDictField            ddField                      = null;

        nDbType = dbmsSchema.getDbType ();

        nMaxFieldIdx = ddTable.getFieldCount ();

		// convert all col names using DB table rename oper.
		// Also create a big list of columns for use with the top-level
		// CREATE statement.
		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++)
		{
		    boolean bConvert = false;
			ddField = ddTable.getField (nFieldIdx);

            // Fields with flag 16384 but not 262144 take the convert decision from the relation of
            // the same name, not from the field's own status flag. A missing relation aborts the
            // whole conversion before anything is renamed for this field.
            if (ddField.isFlagSet(16384) &&
                ! ddField.isFlagSet(262144))
            {
                String strRelName = ddField.getName();
                DataDictRelation objRelation = ddTable.findRelation(strRelName);
                if (objRelation != null)
                {
                    // Look for status flags for this relation
                    if (objRelation.isStatusFlagSet(1, 10))
                    {
                        bConvert = true;
                    }
                }
                else
                {
                    throw new CboError("DdDbmsStore::dbConvertColumns", 145752281, "Couldn't find relation: " + strRelName);
                }
            }
            else
            {
                if ( ddField.isStatusFlagSet(1, 10) )
                {
                    bConvert = true;
                }
            }

            if (bConvert)
            {
				strDBTempColumnName = strDBTempColumnBaseName + nFieldIdx;

                // Renaming before the CREATE is what lets the new column take the original name.
                renameObjectInDbms (dbmsSchema, 12, ddField.getName(),
                    strDBTempColumnName, "table_" + ddTable.getName () );

				strDBCreateColumn = ddField.getDbmsCreateStr (nDbType, bUnicode);

				// Make sure new column is NULLable.
				if (ddField.isKeyField ())
				{
					// a key could also just have a primary key constraint, which we never want to copy
					strDBCreateColumn = strDBCreateColumn.replaceFirst ("NOT NULL", "NULL");
					strDBCreateColumn = strDBCreateColumn.replaceFirst ("PRIMARY KEY", "");
				}

                if (! UtlMisc.isEmpty (strDBCreateColumnList)) //if list not empty
                {
                    // add a comma to the existing list
                    strDBCreateColumnList = strDBCreateColumnList + ", \n\t";
                }

				strDBCreateColumnList = strDBCreateColumnList + strDBCreateColumn;


				// set up for later: drop the old column. It was earlier renamed to the temp name,
				// so dropping the temp column leaves the newly created column

				if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL (nDbType))
				{
					// SQL Server drops take "COLUMN name" entries, while Oracle and DB2 take bare
					// names.
					strDBDropColumn = " COLUMN ";
					strDBDropColumn = strDBDropColumn + strDBTempColumnName;
				}
                else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL (nDbType) ||
                         LPomsConsts.PPOMS_DBTYPE_DB2_ALL (nDbType))
                {
                    strDBDropColumn = strDBTempColumnName;
                }


                if (! UtlMisc.isEmpty (strDBDropColumnList)) //if list not empty
				{
					// add a comma to the existing list
					strDBDropColumnList = strDBDropColumnList + ", \n\t";
				}

				strDBDropColumnList = strDBDropColumnList + strDBDropColumn;


				// set up for later: copy the data from the old column to the new column.
				// To do this we will convert the objids as necessary.

				// set up the statement based on whether it's a key, non key, or exclusive rel:
				if (ddField.isKeyField () ||
					ddField.isForeignKey ())
				{
					// Exclusive-relation fields need the type field as well. It is found through
					// the relation whose physical name equals the field name, ignoring case, and
					// that relation's focus field gives it.
					if (ddField.isFlagSet(262144))
                    { //we have to use special Exclusive rel conversion methods, and we need the type field
                        //so let's find out what type field we're supposed to use here
                        int nMaxRelIdx = ddTable.getRelationCount ();
                        DataDictField ddTypeField = null;
                        DataDictRelation ddRel = null;

                        for (int nRelIdx = 0; nRelIdx < nMaxRelIdx; nRelIdx++)
                        {
                            ddRel = ddTable.getRelation (nRelIdx);

                            if (0 == ddRel.getPhysRelName ().compareToIgnoreCase (ddField.getName ()))
                            {
                                ddTypeField = ddTable.findField (ddRel.getFocusFieldName ());
                                break;
                            }
                        }

                        if (null == ddTypeField)
                        {
                            throw new CboError("DdDbmsStore.dBConvertColumns", 145752281, "Couldn't find type field for exclusive relation:" + ddRel.getName ());
                        }

                        strDBCopyColumn = ddField.getName ();
                        // This first pass passes false. The -2 repair pass below builds the same
                        // expression with true.
                        strDBCopyColumn = strDBCopyColumn + " = " +
                                          dbmsSchema.getDbmsConvertObjidFromIntToStringExclRel
                                          (nDbType,
                                              strDBTempColumnName,
                                              ddTypeField.getName (),
                                              false);
                    }
					else
					{
                        // for table's own objid, table's own ID
                        int ntype_id = ddTable.getId ();

                        if (ddField.isKeyField ())
				        {
				        	// Once the key column itself is converted, the new objid column is
				        	// still empty. The old numeric values live only in the temp column, so
				        	// the chunk ranges must be read from that column. This also turns off
				        	// the string-objid chunking path.
				        	strNumericObjidColumnName = strDBTempColumnName;
							bIsObjidBeingModified = true;
				        }
				        else
				        {
					        // for FK's objid, foreign table's ID:
                            ntype_id = ddTable.findRelation (ddField.getName ()).getInverseTable (m_dict, true).getId ();
				        }

				        strDBCopyColumn = ddField.getName ();
				        strDBCopyColumn = strDBCopyColumn + " = " +
					        dbmsSchema.getDbmsConvertObjidFromIntToString (nDbType, strDBTempColumnName, ntype_id, false);
			        }
                }
				else
				{
					// it's a non FK column; just copy it.
					strDBCopyColumn = ddField.getName () + " = " + strDBTempColumnName;
				}

                if (! UtlMisc.isEmpty (strDBCopyColumnList)) //if list not empty
				{
					// add a comma to the existing list
					strDBCopyColumnList = strDBCopyColumnList + ", \n\t";
				}

				strDBCopyColumnList = strDBCopyColumnList + strDBCopyColumn;
			}
		}

		// do all the adding to the schema together
        if (! UtlMisc.isEmpty (strDBCreateColumnList)) //if list not empty
	    {
		    // compose the statement
            strDBCreateColumnStatement = "\nALTER TABLE table_";
		    strDBCreateColumnStatement = strDBCreateColumnStatement + ddTable.getName ();

		    // SQL Server and DB2 take a bare column list after ADD, and Oracle needs it in
		    // parentheses.
		    if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL (nDbType) ||
			    LPomsConsts.PPOMS_DBTYPE_DB2_ALL (nDbType)
		       )
		    {
			    strDBCreateColumnStatement = strDBCreateColumnStatement + " \n\tADD\t";
			    strDBCreateColumnStatement = strDBCreateColumnStatement + strDBCreateColumnList;
		    }
		    else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL (nDbType))
		    {
			    strDBCreateColumnStatement = strDBCreateColumnStatement + " \tADD (\t";
			    strDBCreateColumnStatement = strDBCreateColumnStatement + strDBCreateColumnList;
			    strDBCreateColumnStatement = strDBCreateColumnStatement + ") ";
		    }

		    strDBCreateColumnStatement = strDBCreateColumnStatement + " \n\n";

		    // perform the creation
            dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCreateColumnStatement);
	    }

		// now perform the big data copy, in chunks of objids

        int eColObjid = 0;

        if (! UtlMisc.isEmpty (strDBCopyColumnList)) //if list not empty
                {
					if ((ddTable.isFlagSet (DataDictTable.TABLE_FLAGS_STR_OBJID)) && !bIsObjidBeingModified) // query the table for string objids
					{
						// get the lowest objid
						strQueryObjid = "SELECT MIN (" + strNumericObjidColumnName + ") FROM table_" +
										ddTable.getName () + " ";

						objResultSet = executeSelectStatement (strQueryObjid);
						strMinObjid = objResultSet.getString (0, eColObjid);

						nCntObjid = objResultSet.getRowCount();

						strQueryObjid = "SELECT " + strNumericObjidColumnName + " FROM table_" + ddTable.getName() +
										" WHERE " + strNumericObjidColumnName + " = '" + strMinObjid + "'";

						objResultSet = executeSelectStatement (strQueryObjid);

						nCntObjid = objResultSet.getRowCount();

						strQueryObjid = "SELECT MAX (" + strNumericObjidColumnName + ") FROM table_" +
										ddTable.getName () + " ";

						objResultSet = executeSelectStatement (strQueryObjid);
						strMaxObjid = objResultSet.getString (0, eColObjid);
						strChunkLow = strMinObjid;

						// If no row matches the minimum, for example on an empty table, both
						// bounds are blanked so the loop below does not run.
						if (nCntObjid == 0)
						{
							strChunkLow = "";
							strMaxObjid = "";
						}

						// String objids are chunked by rows, not by value. Each high bound is the
						// largest objid among about 25000 rows starting at the low bound. Both
						// bounds are inclusive, so the boundary row is updated again as the next
						// chunk's low. The loop ends only when the low bound equals the maximum,
						// compared case-insensitively.
						while (0 != strChunkLow.compareToIgnoreCase (strMaxObjid) )
						{
							// SQL Server limits the rows with TOP. Oracle uses rownum < 25000, so
							// its chunks hold at most 24999 rows.
							if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL (nDbType))
								strQueryObjid = "SELECT max(objid) from ( select top " + 25000 + " objid FROM table_" +
											ddTable.getName () + " where objid >= '" +	strChunkLow + "') as objid";

							if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL (nDbType))
                                strQueryObjid = "SELECT max(objid) FROM table_" + ddTable.getName () + " where objid >= '" + strChunkLow +
											"' and rownum < " + 25000;

						    objResultSet = executeSelectStatement (strQueryObjid);
						    strChunkHigh = objResultSet.getString (0, eColObjid);

					        strDBCopyColumnStatement = "UPDATE table_" + ddTable.getName () + " \nSET\t" + strDBCopyColumnList + " \n" +
							    " WHERE objid >= '" + strChunkLow + "' AND objid <= '" + strChunkHigh + "' \n";

                            dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCopyColumnStatement);
							strChunkLow = strChunkHigh;

					    } //while chunkLow < maxObjid

					} //if objid is a string

				else
					{
						strQueryObjid = "SELECT MIN (" + strNumericObjidColumnName + ") FROM table_" +
										ddTable.getName () + " ";

						objResultSet = executeSelectStatement (strQueryObjid);
						nMinObjid = objResultSet.getInt (0, eColObjid);

						nCntObjid = objResultSet.getRowCount();

						strQueryObjid = "SELECT MAX (" + strNumericObjidColumnName + ") FROM table_" +
										ddTable.getName () + " ";

						objResultSet = executeSelectStatement (strQueryObjid);
						nMaxObjid = objResultSet.getInt (0, eColObjid);

						// The value 0 is the stop marker for the loop below, so a minimum objid of
						// 0 starts the first chunk at -1 instead. If the count is 0 the loop is
						// skipped. Example: minimum 0 gives a first range of -1 up to, but not
						// including, 24999.
						if (nMinObjid == 0)
							nChunkIdx = -1;
						else if (nCntObjid == 0)
							nChunkIdx = 0;
						else
							nChunkIdx = nMinObjid;

						// Each chunk covers the half-open range [nChunkIdx, nChunkIdx + 25000).
						// The next start is the smallest objid at or above the range end, which
						// skips gaps. Example: minimum 7 updates 7..25006; if the next objid is
						// 60000, the next range is 60000..84999.
						while (0 != nChunkIdx &&
							   nChunkIdx <= nMaxObjid)
						{
							strDBCopyColumnStatement = "UPDATE table_" + ddTable.getName () + " \nSET\t" + strDBCopyColumnList + " \n" +
								" WHERE " + strNumericObjidColumnName + " >= " + nChunkIdx + " AND " + strNumericObjidColumnName + " < " + (nChunkIdx + 25000) + " \n";

							// perform the data copy statement
							dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCopyColumnStatement);

							strQueryObjid = "SELECT MIN (" + strNumericObjidColumnName + ") FROM table_" +
											ddTable.getName () + "  WHERE " + strNumericObjidColumnName + " >= " + (nChunkIdx + 25000);

							objResultSet = executeSelectStatement (strQueryObjid);
							// The loop ends when this MIN query yields 0 or a value above the
							// maximum.
							nChunkIdx = objResultSet.getInt (0, eColObjid);
					 	} //end while

					} //end else (objid is integer type)
	    } // data copy column list not empty

		// after copying the converted oids into the final id column, do a couple of updates on marked values
		// and put the primary key back where the objid was converted

		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++)
		{
			ddField = ddTable.getField (nFieldIdx);

			strDBTempColumnName = strDBTempColumnBaseName + nFieldIdx;

			if (ddField.isStatusFlagSet(1, 10))
			{
                int ntype_id = 0;
                if (ddField.isKeyField ())
                {
                    ntype_id = ddTable.getId ();
                }
                else if (!ddField.isFlagSet(262144))
                {
                    if (ddField.isForeignKey ())
                    {
                        ntype_id = ddTable.findRelation (ddField.getName ()).getInverseTable (m_dict, true).getId ();
                    }
                    else
                    {
                        //non-ERs can be ignored here
                        continue;
                    }
                }
                if (ddField.isFlagSet(262144))
                {
                    int nMaxRelIdx = ddTable.getRelationCount ();
                    DataDictField ddTypeField = null;
                    DataDictRelation ddRel = null;

                    for (int nRelIdx = 0; nRelIdx < nMaxRelIdx; nRelIdx++)
                    {
                        ddRel = ddTable.getRelation (nRelIdx);

                        if (0 == ddRel.getPhysRelName ().compareToIgnoreCase (ddField.getName ()))
                        {
                            ddTypeField = ddTable.findField (ddRel.getFocusFieldName ());
                            break;
                        }
                    }

                    if (null == ddTypeField)
                    {
                        throw new CboError("DdDbmsStore.dBConvertColumns", 145752281, "Couldn't find type field for exclusive relation:" + ddRel.getName ());
                    }

                    strDBCopyColumn = ddField.getName ();
                    strDBCopyColumn = strDBCopyColumn + " = " +
                                      dbmsSchema.getDbmsConvertObjidFromIntToStringExclRel
                                      (nDbType,
                                          strDBTempColumnName,
                                          ddTypeField.getName (),
                                          true);
                }
                else
                {
                    strDBCopyColumn = ddField.getName () + " = " +
                                      dbmsSchema.getDbmsConvertObjidFromIntToString
                                      (nDbType,
                                          strDBTempColumnName,
                                          ntype_id,
                                          true);
                }

                strDBTempColumnName = strDBTempColumnBaseName + nFieldIdx;

                strDBCopyColumnStatement = "UPDATE table_" + ddTable.getName () + " \nSET\t" + strDBCopyColumn +
                    " WHERE " + strDBTempColumnName + " = -2 \n";
                dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCopyColumnStatement);

                // keep the values that were null as null

                strDBCopyColumnStatement = "UPDATE table_" + ddTable.getName () + " \nSET\t" +
                                          ddField.getName () + " = " + strDBTempColumnName +
                    " WHERE " + strDBTempColumnName + " is null \n";
                dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCopyColumnStatement);

                if (ddField.isKeyField ())
                {
                    if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType))
                    {
                        // Any existing primary key is dropped before it is re-added on objid.
                        testAndDropObjectInDbms(dbmsSchema, 13, "", "table_" + ddTable.getName());
                        String strCorrectPrimKey = "\nalter table table_" + ddTable.getName() +
                            " add primary key (objid)";

                        dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strCorrectPrimKey);
                    }

                    // on SQL Server, restore the objid primary key constraint
                    if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
                    {
                        // restore the full objid column definition, which the copy column left nullable
                        String strCorrectPrimKey = "alter table table_" + ddTable.getName() + " alter column " + ddField.getDbmsCreateStr (nDbType, bUnicode);
                        dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName(), strCorrectPrimKey);

                        // Drop any existing i_oid_ constraint first, so the add below does not
                        // collide with it.
                        testAndDropObjectInDbms(dbmsSchema, 13, "i_oid_" + ddTable.getName(), "table_" + ddTable.getName());
                        strCorrectPrimKey = "\n alter table table_" + ddTable.getName() +
                            " add constraint i_oid_" + ddTable.getName() + " primary key (objid)";

                        dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strCorrectPrimKey);
                    }
                }
			}
		}

		// finally, drop the temp columns we renamed off to the side

        if (! UtlMisc.isEmpty (strDBDropColumnList)) //if list not empty
	    {
			// SQL Server refuses to drop a column that still has a bound default or rule. This
			// query finds those objects, through syscolumns.cdefault and syscolumns.domain, on the
			// temp columns so they can be dropped first. In LIKE, the doubled % acts as a single
			// wildcard, and the underscores in the prefix match any single character.
			if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
			{

				String strConstraintTableName = "";

				String strConstraintColumnName = "";
				String strConstraintType = "";

				int eColTableName = 0;
				int eColColumnName = 1;
				int eColConstraintName = 2;
				int eColConstraintType = 3;


				strQueryConstraintFormat = "SELECT p.name, c.name, o.name, o.xtype \n";
				strQueryConstraintFormat += "  FROM       sysobjects o \n";
				strQueryConstraintFormat += "  INNER JOIN syscolumns c \n";
				strQueryConstraintFormat += "          ON o.id IN (c.domain, c.cdefault) \n";
				strQueryConstraintFormat += "  INNER JOIN sysobjects p \n";
				strQueryConstraintFormat += "          ON c.id = p.id \n";
				strQueryConstraintFormat += " WHERE p.name = 'table_" + ddTable.getName() + "' \n";
				strQueryConstraintFormat += "   AND c.name like '" + strDBTempColumnBaseName + "%%' \n\n";

		        strQueryConstraint = strQueryConstraintFormat;

				objConstraintSet = executeSelectStatement (strQueryConstraint);
				nConstraintCnt = objConstraintSet.getRowCount();



				for (nConstraintRow = 0; nConstraintRow < nConstraintCnt; nConstraintRow++)
					{
						strConstraintTableName = objConstraintSet.getString (nConstraintRow, eColTableName);
						strConstraintColumnName = objConstraintSet.getString (nConstraintRow, eColColumnName);
						strDBDropConstraint = objConstraintSet.getString (nConstraintRow, eColConstraintName);
						strConstraintType  = objConstraintSet.getString (nConstraintRow, eColConstraintType);
                        if (! UtlMisc.isEmpty (strDBDropConstraintList)) //if list not empty
					      {
                            //if temp drop constraint list not empty, put a comma after it
						    strDBDropConstraintList = strDBDropConstraintList + ", \n\t";
					      }

                        // This builds "CONSTRAINT a, CONSTRAINT b" for a single ALTER TABLE ...
                        // DROP.
                        strDBDropConstraintList += " CONSTRAINT ";
                        strDBDropConstraintList = strDBDropConstraintList + strDBDropConstraint;
					} //end for each constraint

                // This holds the last name read, so it is non-empty only after at least one
                // constraint row was returned.
                if (! UtlMisc.isEmpty (strDBDropConstraint)) // there were constraints requested

                    {
                    // compose the statement
                    strDBDropConstraintStatement = "ALTER TABLE table_";
                    strDBDropConstraintStatement = strDBDropConstraintStatement + ddTable.getName ();

                    strDBDropConstraintStatement = strDBDropConstraintStatement + " \n\tDROP\t";
                    strDBDropConstraintStatement = strDBDropConstraintStatement + strDBDropConstraintList;

                    strDBDropConstraintStatement = strDBDropConstraintStatement + " \n\n";

                    // perform the constraint dropping
                    dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBDropConstraintStatement);
                    }

				// Indexes are dropped before the columns and recreated after a successful drop.
				dBIndexTempDropAdd (dbmsSchema, ddTable, ddField, false); //drop index id constraints

			} //constraint cleanup for mssql

            strDBDropColumnStatement = "ALTER TABLE table_";
		    strDBDropColumnStatement = strDBDropColumnStatement + ddTable.getName ();

            if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL (nDbType))
            {
                strDBDropColumnStatement = strDBDropColumnStatement + " \n\tDROP\t";
                strDBDropColumnStatement = strDBDropColumnStatement + strDBDropColumnList;
            }
            else
            if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL (nDbType))
            {
			    strDBDropColumnStatement = strDBDropColumnStatement + " \n\tDROP (\t";
			    strDBDropColumnStatement = strDBDropColumnStatement + strDBDropColumnList;
			    strDBDropColumnStatement = strDBDropColumnStatement + " \n\t) ";
            }

            strDBDropColumnStatement = strDBDropColumnStatement + " \n\n";

            // By this point the data is already copied. A failed drop is traced and rethrown as a
            // CboError carrying the DBMS message, and the temp columns are left in the table.
            try
            {
                // perform the column dropping
                dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBDropColumnStatement);
            }
            catch(Throwable t)
            {
                // failed to drop an old column
                String strErr = ClfyResource.getString(UtlMisc.getResourceIdFromMsgID(145752619));
                dbmsSchema.schemaTrace (SeverityLevel.SEVERE, strTraceContext,
                                        "Converting", ddTable.getName (), "", ddTable.getId (), "", "", strErr);

                throw new CboError (145752267, "DdDbmsStore.dbConvertColumns",
                               new String[]{ t.getMessage() });
            }
            if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
            {
                dBIndexTempDropAdd (dbmsSchema, ddTable, ddField, true); //recreate the index id constraints
            }
		}

	}
}
