package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Turns each input datapath into a select statement, merges column selects that share tables and
 * filters, runs them, and writes one output row per input row.
 */
class DBDataPathRead
{
	static final String g_TblPrefix = "table_";
	static final int COL_ATT               = 0; // If the last token is attribute
	static final int REL_ATT               = 1; // If relation
	static final int FLEX_ATT              = 2; // If flex attribute or flex rel

	static final int OP_MERGED             = 0; // If a query is merged with another query
	static final int OP_REGULAR            = 1; // Regular query

	static final int PATH_MOD_FILTER       = 0; // Mod filter
	static final int PATH_REL_FILTER       = 1; // Relation filter
	static final int PATH_FROM             = 2; // where 'from' tables are stored
	static final int PATH_SELECT_STMT      = 3; // final select stmt
	static final int PATH_LAST_TOK         = 4; // Indication about the last token.
										    // means if this is an attribute, relation
											// or a flex-attribute
	static final int PATH_DP               = 5; // datapath without modifiers
	static final int PATH_BIND_PARAM       = 6; // Bind parameters for the statement
	static final int PATH_QRY_RESULT       = 7; // result from the query
	static final int PATH_NO_OP            = 8; // If this statement is merged
	static final int PATH_FLD_REC          = 9; // fld record
	static final int PATH_FLAG_BLOB        = 10; // blob flag from the input record

	/**
	 * Column layout of the per-path record. The PATH_* constants are the indexes of these columns,
	 * in this order.
	 */
	static final String g_pathRec =
					"sMod,"            +  // 0, modifiers
					"sRel,"            +  // 1, relations filter
					"sFrom,"           +  // 2, from
					"sSelect,"         +  // 3
					"lLastTok,"        +  // 4
					"sDP,"             +  // 5
					"rBindPrm,"        +  // 6
					"rQryRes,"         +  // 7, qry resultset
					"lNoOp,"           +  // 8
					"rFld,"            +  // 9
					"lFlagBlob"           ;// 10

	static final int FLD_SOURCE_INDX         = 0; // source index
	static final int FLD_TGT_DD_TBL          = 1;
	static final int FLD_TGT_FLD             = 2;
	static final int FLD_TGT_FLD_ALIAS       = 3;
	static final int FLD_TGT_TBL_ALIAS       = 4;

	/**
	 * Column layout of the field record. The FLD_* constants are the indexes of these columns, in
	 * this order.
	 */
	static final String g_TgtFldRec = "lIndx,sDdTbl,sDdFld,sFldAlias,sTblAlias";

	/**
	 * Counts the bind parameters of the path being resolved. It is shared by resolveFocusFilter
	 * and resolveModifier and reset after each path.
	 */
	private int    m_nBindCounter   = 0;

	DBDataPathRead()
	{

	}

/*!
 *  This function is responsible for generating sql statements from the incoming datapath
 *  and execute them.
 *
 */
	void readItems(LPomsSvc      dataSvc,
				   DataDictionary      dataDict,
				   CboResultSet inpRec,
				   CboResultSet outRec,
				   Clock       clk,
				   boolean     bCloseTx)
	{
		String            strDataPath = "";
		String            strLeft     = "";
		String            strRight    = "";
		String            strFocus    = "";
		String            strTrace    = "";

        ArrayList    selectRows  = new ArrayList();
		CboResultSet pathRec = new CboResultSet();
		pathRec.removeAll("CommamdSet",g_pathRec);

		try
		{
			int nIndex        = 0;
			int lRecCount     = inpRec.getRowCount();
			int nFlag         = 0;
			ArrayList         tempRows    = new ArrayList();

			// Iterate through all the incoming rows
			for (int i=0 ; i < lRecCount; i++)
			{
				strDataPath = inpRec.getString(i, 0);
				strFocus = inpRec.getString(i, 1);
                nFlag = inpRec.getInt(i, 2);
				strTrace = "Datapath ReadItems: Path = " + strDataPath + ", Focus = "+ strFocus + " Index = "+i;
				dataSvc.trace("DBDataPathRead.readItems", strTrace,SeverityLevel.INFO);

				// Insert a ':' before the last '@' unless one is already there
				nIndex = strDataPath.lastIndexOf("@");

				if (nIndex > 0 && strDataPath.charAt(nIndex-1) != ':')
				{
                    // find the first ':' from the '@' character position
					if (strDataPath.indexOf(':', nIndex) < 0)
                    {
                        strLeft  = strDataPath.substring(0, nIndex);
                        strRight = strDataPath.substring(nIndex);
			            strLeft  = strLeft + ':';
                        strDataPath = strLeft + strRight;
                    }
				}

				try
				{
					// Every path starts with exactly one field row, at row 0. FLD_SOURCE_INDX = i
					// ties the results back to output row i, even after mergeStmts reorders the
					// rows.
					CboResultSet fldRec = new CboResultSet();
					fldRec.removeAll("CommamdSet",g_TgtFldRec);
					fldRec.setValue(0, 0, new Integer(i));

					CboResultSet bindRec = new CboResultSet();
					bindRec.removeAll("BV","sName,sVal,lBoDbType,lInOut");

					// These columns must be set before resolveQuery, which reads the field record
					// and the bind record while it builds filters.
					pathRec.setValue(i, PATH_FLD_REC, fldRec);
					pathRec.setValue(i, PATH_NO_OP, new Integer(OP_REGULAR));
					pathRec.setValue(i, PATH_BIND_PARAM, bindRec);
					pathRec.setValue(i, PATH_FLAG_BLOB, new Integer(nFlag));

                    // Resolve the query
                    resolveQuery(dataSvc,
                                  pathRec,
                                  i,
                                  dataDict,
                                  strDataPath,
                                  strFocus);
				}
				catch(CboError e)
				{
					strTrace = strTrace + "\r\n";
					strTrace = strTrace + "Exception: " + e.toString();
					dataSvc.trace("DBDataPathRead.readItems", strTrace, SeverityLevel.SEVERE);
					throw e;
				}
				// Bind numbering restarts for each path, because each path becomes its own
				// statement with its own bind record.
				m_nBindCounter = 0;
			}

			// Merge select statements that can be merged into one
			mergeStmts(dataSvc, pathRec);

			constructSelectStmts(pathRec,
								 selectRows);

			// Output columns: type code, value, data dictionary table, objid. There is one output
			// row per input row, indexed by FLD_SOURCE_INDX.
			outRec.removeAll("", "l,s,s,l");

			processSqlStmts(dataSvc,
							dataDict,
							selectRows,
							pathRec,
							outRec,
                            clk,
                            bCloseTx);
		}
		catch (CboError cboError)
		{
			throw cboError;
		}
		catch (Throwable t)
		{
			dataSvc.trace("DBDataPathRead.readItems", "Exception in readItems:\n" + t.toString(), SeverityLevel.SEVERE);
			throw new CboError(
				null,
				"DBDataPathRead.readItems",
				"DTP_READ_ERR",
				new String[] { "" });
		}
	}

	void mergeStmts(LPomsSvc dataSvc, CboResultSet resRec)
	{
		int []fldCols = {PATH_LAST_TOK, PATH_FROM, PATH_REL_FILTER, PATH_MOD_FILTER};
		int  nColCount = fldCols.length;
		int  j = 0;
		int x = 0;
		int  lDestIndex = 0;
		try
		{
			int        nRecCount = resRec.getRowCount();

			// Sorting on last token type, from, relation filter and modifier filter puts mergeable
			// rows next to each other, so each row is compared only with the current destination
			// row. After the sort, a row index no longer equals the input index, and
			// FLD_SOURCE_INDX carries the input index.
			resRec.sort(fldCols, nColCount, false);

			for (int i = 1; i < nRecCount; i++)
			{
				// Only column attributes can be merged; compare the remaining
				// sort columns with the current destination row
				if (resRec.getInt(i, fldCols[0]) == COL_ATT)
				{
					for (j =1; j < nColCount; j++)
					{
						String strSrc = resRec.getString(i, fldCols[j]);
						if (strSrc == null)
							strSrc = "";
						String strDest = resRec.getString(lDestIndex, fldCols[j]);
						if (strDest == null)
							strDest = "";
						if (!strSrc.equalsIgnoreCase(strDest))
						{
							break;
						}
					}
				}
	            else
		            j=0;

				// j reaches nColCount only when from, relation filter and modifier filter all
				// match the destination, compared without regard to case, with null treated as "".
				if (j == nColCount)
				{
					//We are here becoz these two records can be merged.
					//Now copy the source to dest.

					// Check if the parameter records are the same.
					// If they are not the same we cannot merge them!
					CboResultSet srcParam  = (CboResultSet)resRec.getObject(i,PATH_BIND_PARAM);
					CboResultSet destParam = (CboResultSet)resRec.getObject(lDestIndex,PATH_BIND_PARAM);

					// now check if the source and dest. rowcount matches
					if ( srcParam.getRowCount() == destParam.getRowCount())
					{
						// now check the parameter values
						for ( x=0; x < srcParam.getRowCount(); x++)
						{
							String strParamSrc  = srcParam.getString(x, 1);
							if (strParamSrc==null) strParamSrc ="";
							String strParamDest = destParam.getString(x, 1);
							if (strParamDest==null) strParamDest ="";

							// Match the src value with the dest value.
							if ( (strParamDest).compareTo(strParamSrc) != 0)
							{
								// we didnt find a match. no need to look further!
								break;
							}
						}
						if (x != srcParam.getRowCount())
							return;

						CboResultSet src = (CboResultSet)resRec.getObject(i, PATH_FLD_REC);
						CboResultSet dest = (CboResultSet)resRec.getObject(lDestIndex, PATH_FLD_REC);

						//Get target rows count
						int lDestRow = dest.getRowCount();

						//Now we copied the source columns into this statement. So, this
						//is a case of no-operation

						resRec.setValue(i, PATH_NO_OP, new Integer(OP_MERGED));

						// The source fields go after the destination's own fields, in source
						// order. The select lists columns in this row order, and fillSAOutRec
						// reads result column k for field row k, so this order must be kept.
						for (int k = 0; k < src.getRowCount(); k++)
						{
							// It is important to know that the rows would be added at the
							// end of the record in the order of the src record
							dest.setValue(lDestRow, FLD_SOURCE_INDX, src.getObject(k, FLD_SOURCE_INDX));
							dest.setValue(lDestRow, FLD_TGT_DD_TBL,  src.getString(k, FLD_TGT_DD_TBL));
							dest.setValue(lDestRow, FLD_TGT_FLD,     src.getString(k, FLD_TGT_FLD));
							dest.setValue(lDestRow, FLD_TGT_FLD_ALIAS, src.getString(k, FLD_TGT_FLD_ALIAS));
							dest.setValue(lDestRow, FLD_TGT_TBL_ALIAS, src.getString(k, FLD_TGT_TBL_ALIAS));
							lDestRow++;
						}
					}
				}
				else
					lDestIndex = i;
			}
		}
		catch (Throwable t)
		{
			String strTrace;
			strTrace = "Failed in mergeStmts: " + t.toString();
			dataSvc.trace("DBDataPathRead.mergeStmts", strTrace, SeverityLevel.SEVERE);
			throw new CboError(
				null,
				"DBDataPathRead.mergeStmts",
				"DTP_READ_ERR",
				new String[] { "" },
				t);
		}
	}

	/*!
	 *  Builds one select statement per path record.
	 *  Merged records get an empty statement.
	 * ***/
	void constructSelectStmts(CboResultSet resRec, ArrayList selects)
	{
	    int nCount = resRec.getRowCount();
		CboResultSet flds = null;
		int nFldCount = 0;
		String         strSelect = "";

	    for (int i=0; i < nCount; i++)
	    {
	        if (resRec.getInt(i, PATH_NO_OP) == OP_MERGED)
				strSelect = "";
			else
	        {
				String strCol    = "";
	            String strFrom   = resRec.getString(i, PATH_FROM);
				flds = (CboResultSet)resRec.getObject(i, PATH_FLD_REC);
	            String strWhere  = resRec.getString(i, PATH_MOD_FILTER);
	            String strRel    = resRec.getString(i, PATH_REL_FILTER);
				if (!UtlMisc.isEmpty(strRel))
				{
					if (UtlMisc.isEmpty(strWhere))
						strWhere = "";
					else
						strWhere = strWhere + "AND";
					strWhere = strWhere + strRel;
				}

				nFldCount = flds.getRowCount();
				for (int j=0; j < nFldCount; j++)
				{
					strCol += flds.getString(j, FLD_TGT_FLD_ALIAS);
					if (j != nFldCount - 1)
	 					strCol += ",";
				}

				/*!
					For column attributes the objid of the owning table is
					selected as the last column. Flex attributes and relations
					already select an objid column.
				*/
				if ( resRec.getInt(i, PATH_LAST_TOK) == COL_ATT )
				{
					strCol += ",";
					// Row 0's alias serves all merged fields, since merged rows have the same from
					// list and all select from the last table.
					strCol += flds.getString(0, FLD_TGT_TBL_ALIAS);
					strCol += ".objid"; // We append objid to the end of the column record here.
				}

				// Organize the columns to select
				strSelect    = "SELECT " + strCol;
				strSelect    = strSelect + " " + "FROM" + " " + strFrom;
				if (!UtlMisc.isEmpty(strWhere))
					strSelect = strSelect + " " + "WHERE" + strWhere;

	        }
			selects.add(strSelect);
	    }
	}

	/*!
	*   Executes the select statements and fills
	*   the output record from their results.
	*/
	void processSqlStmts(LPomsSvc      dataSvc,
	                     DataDictionary      dataDict,
	                     ArrayList       arrSelectStmts,
	                     CboResultSet resolveRec,
	                     CboResultSet outRec,
                         Clock       clk,
                         boolean     bCloseTx)
	{
	    String            strSelect       = "";
		String            strSelCount     = "";
		String            strTrace        = "";
	    CboResultSet      selectRec       = null;
		CboResultSet      fldRec          = null;
	    CboResultSet      bindParam        = null;
	    ArrayList         qryRec          = new ArrayList();
	    LpmStats          stats           = new LpmStats();
	    ArrayList         strSel   = new ArrayList();

	    for (int i=0; i< resolveRec.getRowCount(); i++)
	    {
	        if (resolveRec.getInt(i, PATH_NO_OP) == OP_MERGED)
				continue;

			strSel.clear();
	        // Each statement runs alone, as a one-element batch with its own bind record.
	        strSelect =(String) arrSelectStmts.get(i);
	        strSel.add(strSelect);
	        try
	        {
				bindParam = (CboResultSet) resolveRec.getObject(i, PATH_BIND_PARAM);
				// execute the sql query and get the record back
                ArrayList bindArr = new ArrayList();
				bindArr.add(bindParam);
	            dataSvc.execSelectStmtBatch(strSel,
	                                        bindArr,
	                                        qryRec,
	                                        stats,
                                            bCloseTx);
	            // Now form the output record
	            selectRec = (CboResultSet) qryRec.get(0);

	            if (selectRec.getRowCount() != 0)
	            {
					// now fill the output record from the selectRec
	                int lLastTok = resolveRec.getInt(i, PATH_LAST_TOK);
	                switch (lLastTok)
	                {
	                    // A relation path is never merged, so its field record has only row 0.
	                    // Every result row is one related object, taken from result column 0.
	                    case REL_ATT:
							fldRec = (CboResultSet) resolveRec.getObject(i, PATH_FLD_REC);
							String strObjid = "";
	                        // The result is a record of (table, objid) rows,
	                        // one for each related object
	                        CboResultSet resultSet = new CboResultSet();
							resultSet.removeAll("","s,s");
	                        int nRowCount = selectRec.getRowCount();
	                        for (int k=0; k <nRowCount; k++)
	                        {
	                            strObjid=selectRec.getString(k, 0);
	                            // set the values in resSet
	                            resultSet.setValue(k, 0, fldRec.getString(0, FLD_TGT_DD_TBL));
	                            resultSet.setValue(k, 1,strObjid);
	                        }

							// For relations, column 0 holds the fixed code 14 rather than a column
							// type, and column 1 holds the nested (table, objid) record.
							outRec.setValue(fldRec.getInt(0, FLD_SOURCE_INDX), 0, new Integer(14));
							outRec.setValue(fldRec.getInt(0, FLD_SOURCE_INDX), 1, resultSet);
	                        break;

	                    // Only the first result row is used, and only field row 0, since flex
	                    // paths are never merged.
	                    case FLEX_ATT:
							fldRec = (CboResultSet) resolveRec.getObject(i, PATH_FLD_REC);
	                        // if the last token was a flex attribute, we just need to store the result
	                        // in output.
	                        fillFAOutRec(selectRec,
	                                     dataDict,
	                                     fldRec.getInt(0, FLD_SOURCE_INDX),
	                                     fldRec,
	                                     outRec,
                                         clk);
	                        break;

	                    // Every field row, including rows appended by mergeStmts, reads its own
	                    // column from result row 0 and writes to its own output row.
	                    case COL_ATT:
	                    default:
						{
							int lBlobFlag = resolveRec.getInt(i,PATH_FLAG_BLOB);
							fldRec = (CboResultSet) resolveRec.getObject(i, PATH_FLD_REC);
	                        // fill up the entire outrec for each column that has been projected
							for (int k=0; k < fldRec.getRowCount(); k++)
							{
		                        fillSAOutRec(selectRec,
		                                     dataDict,
		                                     fldRec.getInt(k, FLD_SOURCE_INDX),
		                                     fldRec,
		                                     outRec,
							                 k,
                                             clk,
                                             lBlobFlag);
							}
					        break;
						}
	                } // switch
	            }// if selRec
	            else
				{
					// no need to move any values in output. Send NULLS back
					fldRec = (CboResultSet) resolveRec.getObject(i, PATH_FLD_REC);
					for (int k=0; k< fldRec.getRowCount(); k++)
					{
						int outRecIndex = fldRec.getInt(k, FLD_SOURCE_INDX);
						outRec.setValue(outRecIndex, 0, new Integer(-1));
						outRec.setValue(outRecIndex, 1, null);
						outRec.setValue(outRecIndex, 2, null);
						outRec.setValue(outRecIndex, 3, null);
					}
				}

				selectRec = null;
	        } // try
	        catch (CboError e)
	        {
	            strTrace = "Error while processing stmt: " +strSelect;
	            strTrace = strTrace + "\r\n";
	            strTrace = strTrace + e.toString();
	            dataSvc.trace("DBDataPathRead.processSqlStmts",strTrace, SeverityLevel.SEVERE);
	            throw e;
	        }
	    }
	}

	/*!
	 *  fills an output record into the output set.
	 *  This function is called when the incoming datapath has a
	 *  flex attribute at the end.
	 */
	void fillFAOutRec(CboResultSet    selectRec,
					  DataDictionary  dataDict,
					  int lIndex,
					  CboResultSet    fldRec,
					  CboResultSet     outRec,
                      Clock       clk)
	{
		int    nDbType   =  0; // Type

		nDbType = selectRec.getInt(0, 1);
	    outRec.setValue(lIndex, 0, new Integer(nDbType));
		switch (nDbType)
		{
			case 0:
			case 1:
			case 2:
	    	{
	            String strFlexAtt = selectRec.getString(0, 0);
	            int    nFlexVal   = UtlMisc.utlFlexStringToInteger(strFlexAtt);
	            outRec.setValue(lIndex, 1, new Integer(nFlexVal));
	        	break;
	        }
			case 3:
			{
	        	outRec.setValue(lIndex,1,(selectRec.getObject(0, 0)));
	        	break;
			}

			case 6:
			case 7:
			case 8:
			case 10:
			{
	            String strFlexAtt = selectRec.getString(0, 0);
	        	outRec.setValue(lIndex, 1, strFlexAtt);
	            break;
	        }
			case 9:
			{
				outRec.setValue(lIndex,1,(selectRec.getObject(0, 0)));
				break;
			}
			case 11:
			{
				String strFlexAtt = selectRec.getString(0, 0);
				BigDecimal flexVal = UtlMisc.utlFlexStringToDecimal(strFlexAtt);
	            outRec.setValue(lIndex, 1, flexVal);
				break;
			}
			// Any datatype code not listed fails the whole read with DTP_READ_INVALID_DATATYPE.
			default:
				throw new CboError(
					null,
					"DBReadDataPath.fillFAOutRec",
					"DTP_READ_INVALID_DATATYPE",
					new String[] {"" + nDbType});

		}

		outRec.setValue(lIndex, 2, fldRec.getString(0, FLD_TGT_DD_TBL));
		outRec.setValue(lIndex, 3, selectRec.getObject(0, 2));
	}

	/*!
	 *  Fills the output record entry for one selected column.
	 * */

	void fillSAOutRec( CboResultSet    recSelectRes,
					  DataDictionary  dataDict,
					  int             outRecIndex,
					  CboResultSet    fldRec,
					  CboResultSet     outRec,
					  int             lFldRecIndex,
                      Clock          clk,
                      int            lBlobFlag)
	{
		int    nDbType   =  0; // dbtype
		nDbType = recSelectRes.getColTypeSql(lFldRecIndex);
		outRec.setValue(outRecIndex, 0, new Integer(nDbType));
		outRec.setValue(outRecIndex, 1, recSelectRes.getObject(0, lFldRecIndex));
		outRec.setValue(outRecIndex, 2, fldRec.getString(lFldRecIndex, FLD_TGT_DD_TBL));
		outRec.setValue(outRecIndex, 3, recSelectRes.getObject(0, recSelectRes.getColCount() - 1));
	}

	/*!
	 * Resolve the select query fired.
	 */
	void resolveQuery(LPomsSvc      dataSvc,
	                  CboResultSet pathRec,
	                  int lIndex,
	                  DataDictionary      dataDict,
	                  String            strDataPath,
	                  String            strFocus)
	{
		// Prepare Datapath without filters
		preparePathWithoutModifiers(pathRec,
		                            lIndex,
									strDataPath,
									strFocus);

	    // Setting From Relations
		setRelations(pathRec,
					lIndex,
					strDataPath,
	           		strFocus,
					dataSvc,
					dataDict);

	    // Setting Modifiers
	    setModifiers(pathRec,
					lIndex,
	                 dataSvc,
	                 dataDict,
					 strDataPath,
					 strFocus);
	}

	/*!
	 * resolveFocusFilter : Builds the objid filter for the focus object
	 * Input : strFrom, Focus
	 * Output : filter string
	 *
	 */
	String resolveFocusFilter(String       From,
							String       Focus,
							int          nDBType,
							String       strDatapath,
							LPomsSvc     dataSvc,
							char         cBindPrefix,
							DataDictionary     dataDict,
							CboResultSet bindRec)
	{
		String     strFilter          = "";
		int        nIndexFrom         =  0;
		String     strAlias           = "";
		String     strTable           = "";  // Table name
		String     strFocus           = Focus;
		String     strObjid           = "";
		String     strFrom            = From;
		SortFilter sortFilter         = new SortFilter();
		StringBuffer     strAliasBuff       = new StringBuffer("");
		String     strPathErr         = "";

		strTable = splitFromToken(strFrom, strAliasBuff);
		strAlias = strAliasBuff.toString();

		//adding "." to the strAlias so that when we process
		//the filter we dont need to worry about the "."
		strAlias += ".";

		// Focus has the form tablename:objid
		// find the index of the table name.
	    nIndexFrom = strFocus.indexOf(':');
		if ( nIndexFrom < 0) // only a focus, no object id
		{
			strPathErr = "Invalid focus object for Datapath: " + strDatapath + ", Focus : " + strFocus + ", FromToken " + strFrom ;
		    dataSvc.trace("DBDataPathRead.resolveFocusFilter", strPathErr, SeverityLevel.SEVERE);
            throw new CboError(
                null,
                "DBDataPathRead.resolveFocusFilter",
                "DTP_WRITE_INVALID_FOCUS",
                new String[] {strFocus});
        }

		//Objid comes after the ":"
		strObjid  = strFocus.substring(nIndexFrom+1);

		// Now form the filter fro objid
		strFilter = "objid = " + strObjid;

		// Now get the table object
		DataDictTable ddTable = dataDict.findTable(strTable);
		if ( ddTable == null) // table not found
		{
			strPathErr = "Table " + strTable +" not found for Datapath: " + strDatapath + ", Focus : " + strFocus + ", FromToken " + strFrom ;
		    dataSvc.trace("DBDataPathRead.resolveFocusFilter", strPathErr, SeverityLevel.SEVERE);
            throw new CboError(
                null,
                "DBDataPathRead.resolveFocusFilter",
                "DTP_WRITE_INVALID_FOCUS",
                new String[] {strFocus});
        }

		// processFilter advances the bind counter through this one-element array. The value is
		// copied back so that later filters on the same statement continue the numbering.
		boolean[] bFlexAttr = new boolean[1];
		int[] nBindCounterArr = new int[1];
		nBindCounterArr[0] = m_nBindCounter;
		bFlexAttr[0] = true;
		strFilter = sortFilter.processFilter(strFilter,
									strAlias,
									ddTable.getId(),
									dataDict,
									nDBType,
									cBindPrefix,
									bindRec,
									nBindCounterArr,
									bFlexAttr);
		m_nBindCounter = nBindCounterArr[0];

		return strFilter;
	}

		/*
		 *  resolveModifiers : resolves a filter within '(' and ')'.
		 *  Input : strFrom, strPath
		 *  Output : strFilter.
		 */
		String resolveModifier(String       From,
							String       Path,
							int          nDBType,
							LPomsSvc     dataSvc,
							char         chBindPrefix,
							DataDictionary      dataDict,
							CboResultSet bindParam)
		{
			String     strFilter  = "";
			int        nIndexStart = 0;
			int        nIndexEnd   = 0;
			String     strAlias    = "";
			String     strTable    = "";
			String     strPathErr  = "";
			String     strPath     = Path;
			SortFilter filter      = new SortFilter();
			StringBuffer     strAliasBuff = new StringBuffer("");
			String     strModifier = "";

			try
			{
				nIndexStart = strPath.indexOf('(');
				if (nIndexStart == -1)
				{
					return strFilter;
				}

				nIndexEnd   = strPath.indexOf(')', nIndexStart);
				if (nIndexEnd == -1)
				{
					throw new CboError(
						null,
						"DBDataPathRead.resolveModifier",
						"DTP_READ_INVALID_PATH",
						new String[] {Path});
				}

				if ((nIndexEnd - nIndexStart) >= 2)
				{
                    //get the alias mapping
					strTable = splitFromToken(From,strAliasBuff);
					strAlias = strAliasBuff.toString();

					//adding "." to the strAlias so that when we process
					//the filter we dont need to worry about the "." in the filter
					strAlias += ".";

                    DataDictTable ddTable = dataDict.findTable(strTable);
					if ( ddTable == null) // table not found
					{
						strPathErr = "Table " + strTable +" not found for Datapath: " + strPath;
					    dataSvc.trace("lpoms", strPathErr, SeverityLevel.SEVERE);
				        throw new CboError(
				            null,
				            "ResolveModifier",
				            "DTP_READ_INVALID_PATH",
				            new String[] {strPath});
					}

					strModifier = strPath.substring(nIndexStart + 1, nIndexEnd);

					// strip off any double quote if there are any
					strModifier = UtlMisc.utlPomsStripDelimiter(strModifier, '"');

					boolean[] bArr = new boolean[1];
					int[] bindCounterArr = new int[1];
					bindCounterArr[0] = m_nBindCounter;
					bArr[0] = true;
					strFilter = filter.processFilter(strModifier,
											strAlias,
											ddTable.getId(),
											dataDict,
											nDBType,
											chBindPrefix,
											bindParam,
											bindCounterArr,
											bArr);
					m_nBindCounter = bindCounterArr[0];

					return strFilter;
				}
				else
				{
					return strFilter;
				}
			}
			catch (CboError e)
			{
				throw e;
			}
		}

		/*
		 *  findStartingTable : finds the table the datapath starts from.
		 *  Input : Focus / Datapath
		 *  Output : table name with the table prefix.
		 */
		String findStartingTable(String Focus, String Datapath)
		{
			String strFocus     = Focus;
			String strDatapath  = Datapath;
			String strTable     = "";
			String strFirstPath = "";
			int    lIndex       = 0;

	        // Check if we need to determine the starting
			// table from the focus or the datapath
			if (UtlMisc.isEmpty(strFocus))
			{
				// determine the starting table from the first part of the datapath
				lIndex = strDatapath.indexOf(':');
				if (lIndex == -1) // only a path with no relations
					strFirstPath = strDatapath;
				else
					strFirstPath = strDatapath.substring(0, lIndex);

				lIndex = strFirstPath.indexOf('(');
				if (lIndex == -1) // only a path with no modification
					strTable = g_TblPrefix + strFirstPath;
				else
					strTable = g_TblPrefix + strFirstPath.substring(0, lIndex);
			}
			else
			{
				// determine the startingtable from the focus. A focus has to be of
				// this form
				// tablename:objid

			    // use this part of the string as the table
			    // remember to prepend the string "table_"
				lIndex = strFocus.indexOf(':');
				strTable = g_TblPrefix + strFocus.substring(0, lIndex);
			}

			return strTable;
		}

		/*
		 *  setRelations : relation filters and from filters are built.
		 *  RelationFilter would be sobjid = fobjid and sobjid = fobjid etc..
		 *  FromParamsStr is for the FROM sql parameter.
		 *  Input : Focus, DataPathString.
		 *  Output : RelationsString, FromParamsString
		 */
		void setRelations(CboResultSet pathRec,
							int          lIndex,
							String       DataPath,
							String       Focus,
							LPomsSvc     dataSvc,
							DataDictionary     dataDict)
		{
			String     strLHTable            =  "";
			String     strMidTable           =  "";
			String     strRHTable            =  "";
			String     strMidTblAlias        =  "";
			String     strRelation           =  "";
			String     strWhere              =  "";
			String     strRHTblAlias         =  "";
			String     strFrom               =  "";
			String     strTrace              =  "";
			String     strRel                =  "";
			String     strLHTblAlias         =  "";
			String     strRelFilter          =  "";
			String     strLastTok            =  "";
			String     strRHFrom             =  "";
			String     strMidFrom            =  "";
			// Aliases are numbered from 100, so the starting table is T100, and each table or mid
			// table added later takes the next number.
			int        nAliasCounter         =  100;
			int        nExclId               =  0;
			DataDictTable    ddTable             =  null;
			DataDictTable    ddInv               =  null;
			DataDictRelation   ddRelation          =  null;
			SortFilter sortFilter            = new SortFilter();
			ArrayList    whereArr              = new ArrayList();

			try
			{
				// Aliases for the tables start at T100.

				strLastTok = findLastTokStr(pathRec.getString(lIndex, PATH_DP));

				strLHTable   = findStartingTable(Focus, DataPath);
				//Formatting alias for the table and the From string
				StringBuffer strLHTblAliasBuff = new StringBuffer("");
				StringBuffer strFromBuff = new StringBuffer("");
				nAliasCounter = formatAliasAndFromStr(strLHTable, strLHTblAliasBuff, strFromBuff, nAliasCounter);
				strLHTblAlias = strLHTblAliasBuff.toString();
				strFrom = strFromBuff.toString();

				StringTokenizer tokenizer = new StringTokenizer (pathRec.getString(lIndex, PATH_DP), ":");
				while( tokenizer.hasMoreTokens())
				{
					strRelation = tokenizer.nextToken();
					//If the its a datapath ending with relation, then table name may have
					//'table_' in it. So, we remove it
					if (strLHTable.indexOf(g_TblPrefix) != -1)
						strLHTable = strLHTable.substring(6);

					ddTable = dataDict.findTable(strLHTable);
	        		if ( ddTable == null) // 1st Alias resolution
					{
							strTrace = "Table " + strLHTable +" not found for Datapath: " + DataPath;
					    dataSvc.trace("DBDataPathRead.setRelations", strTrace, SeverityLevel.SEVERE);
						throw new CboError(
	                        null,
	                        "DBDataPathRead.setRelations",
	                        "DTP_READ_INVALID_PATH",
	                        new String[] {DataPath});

	                }

					ddRelation = ddTable.findRelation(dataDict,strRelation);

					if ( ddRelation == null)  // 2nd Alias resolution
					{
						/*
						The token is not a relation, so it must be the last token:
						a flex attribute ('@'), the table name itself or an attribute
						of the table.
						*/

						if (strLastTok.compareToIgnoreCase(strRelation) != 0)
						{
						 	throw new CboError(
			                 	null,
			                 	"DBDataPathRead.setRelation",
			                 	"DTP_READ_INVALID_PATH",
			                 	new String[] {DataPath});

						}

						// strLastTok equals a non-empty token here, so charAt(0) is in range.
						if (strLastTok.charAt(0) == '@')
						{
							pathRec.setValue(lIndex, PATH_FROM, strFrom);
							processLastToken(pathRec, lIndex,dataSvc, dataDict,FLEX_ATT, strRelation);
						}
					   // we are only checking for the table name with the strLastTok.
						// This is to support path like 't_case:t_contact
						else if(strLastTok.compareToIgnoreCase(strLHTable) == 0)
						{
							pathRec.setValue(lIndex, PATH_FROM, strFrom);
							// However If the last token is a data type of attribute we rightly support
							// that like 't_case:creation_time.
							// i.e we do like to support the creation_time as an attribute
							if (ddTable.findField(strLastTok) == null)
								processLastToken(pathRec, lIndex,dataSvc, dataDict,REL_ATT, strRelation); // process as relation
							else
								processLastToken(pathRec, lIndex,dataSvc, dataDict,COL_ATT, strRelation); // process as an attribute

						}
						else
						{
							if (ddTable.findField(strLastTok) == null)
							{
								// the last token is neither a relation nor an attribute
								throw new CboError(
			                     	null,
			                     	"DBDataPathRead.setRelation",
			                     	"DTP_READ_INVALID_PATH",
			                     	new String[] {DataPath});
							}
							else
							{
								pathRec.setValue(lIndex, PATH_FROM, strFrom);
								processLastToken(pathRec, lIndex,dataSvc, dataDict, COL_ATT, strRelation);
							}
						}

						continue;
					}
					else // we are here if(relations is found)
					{
						//Relation is found. So, use this string and get the
						//inverse table
						strRHTable = ddRelation.getInverseTableName();
						ddInv = ddRelation.getInverseTable(dataDict,true);

						strRHTable = g_TblPrefix + strRHTable;
					    StringBuffer strRHTblAliasBuff = new StringBuffer("");
					    StringBuffer strRHFromBuff = new StringBuffer("");
						nAliasCounter = formatAliasAndFromStr(strRHTable, strRHTblAliasBuff, strRHFromBuff, nAliasCounter);
						strRHFrom = strRHFromBuff.toString();
					    strRHTblAlias = strRHTblAliasBuff.toString();

						switch(ddRelation.getRelType())
						{
							// For these types the right-hand table holds the key to the left
							// objid. With flag bit 1 set, the right row must also have its focus
							// column equal to the left table's id.
							case 1:
							case 4:
								nExclId = ddTable.getId();
								if ((ddRelation.getFlags() & 1) != 0 )
								{
									// exclusive relation: also filter on the focus type
									strWhere   = strRHTblAlias + ddRelation.getPhysRelName()  + "=" + strLHTblAlias + "objid";
									strWhere  += " AND " ;
									strWhere  += strRHTblAlias + ddRelation.getFocusFieldName() + "=" + nExclId;
								}
								else
								{
									//There is no exclusive clause, so use the inversename value
									strWhere   = strRHTblAlias + ddRelation.getInverseName() + "=" + strLHTblAlias + "objid";
								}
								whereArr.add(strWhere);
								break;

							// For these types the left table holds the key to the right objid.
							// With flag bit 1 set, its focus column must equal the right table's
							// id.
							case 2:
							case 3:
								nExclId = ddInv.getId();
								if ((ddRelation.getFlags() & 1) != 0 )
								{
									// exclusive relation: also filter on the focus type
									strWhere   = strLHTblAlias + ddRelation.getPhysRelName()  + "=" + strRHTblAlias + "objid";
									strWhere  += " AND " ;
									strWhere  += strLHTblAlias + ddRelation.getFocusFieldName() + "=" + nExclId;
								}
								else
								{
									strWhere  = strLHTblAlias + strRelation + "=" + strRHTblAlias + "objid";
								}
								whereArr.add(strWhere);
								break;

							// The mid table takes the alias after the right-hand table and is
							// joined to both sides. It enters the from list before the right-hand
							// table.
							case 5:
								StringBuffer strMidTblAliasBuff = new StringBuffer("");
								StringBuffer strMidFromBuff = new StringBuffer("");
								nAliasCounter = formatAliasAndFromStr(ddRelation.getMTMTableName(dataDict), strMidTblAliasBuff, strMidFromBuff, nAliasCounter);
								strMidTblAlias = strMidTblAliasBuff.toString();
								strMidFrom = strMidFromBuff.toString();

								// There is a mid table involved here. So, concatenate the name to the from params
								strFrom += ",";
							    strFrom += strMidFrom;

								strWhere  = strLHTblAlias + "objid" + "=" + strMidTblAlias + strRelation;
								whereArr.add(strWhere);
								strWhere  = strRHTblAlias + "objid" + "=" + strMidTblAlias + ddRelation.getInverseName();
								whereArr.add(strWhere);
								break;

							default:
								break;
						} // switch (ddRel.getReltype())

						strFrom += ",";
						strFrom += strRHFrom;
						// The right-hand table becomes the left side for the next token, so a
						// chain of relations is joined step by step.
						strLHTable = strRHTable;
						strLHTblAlias = strRHTblAlias;
						// The relation is the last token of the datapath
	                    if (strLastTok.compareTo(strRelation) == 0)
	                    {
							pathRec.setValue(lIndex, PATH_FROM, strFrom);
							processLastToken(pathRec, lIndex,dataSvc, null, REL_ATT, strRelation);
						}
					} // if(Relation is found)
				}// Enf Of Loop

				/*
				 * An empty last token is processed as a relation
				 */
				if (UtlMisc.isEmpty(strLastTok))
				{
					pathRec.setValue(lIndex, PATH_FROM, strFrom);
					processLastToken(pathRec, lIndex,dataSvc, dataDict, REL_ATT, strLastTok);
				}

				// Append relation filters for the previous table as well
			    strRelFilter = pathRec.getString(lIndex, PATH_REL_FILTER);
				for (int i = 0; i < whereArr.size(); i++)
				{
					if (!UtlMisc.isEmpty(strRelFilter))
					{
						strRelFilter += " ";
						strRelFilter += "AND";
						strRelFilter += " ";
					}
					strRel = "(" + (String)whereArr.get(i) + ")";
					// A null starting filter is replaced rather than appended to. Appending to
					// null in Java would produce the text "null".
					if (strRelFilter != null)
						strRelFilter += strRel;
					else
						strRelFilter = strRel;
				}
				//Set everything in the output record
				pathRec.setValue(lIndex, PATH_REL_FILTER, strRelFilter);
			} // End Of Try Block
			catch (CboError e)
			{
				strTrace = "Failed in setRelation for "+ DataPath;
				strTrace += "\nException: " + e.toString();
				dataSvc.trace("DBDataPathRead.setRelation", strTrace, SeverityLevel.SEVERE);
				throw e;
			}
			catch(Throwable t)
			{
				strTrace = "Failed in SetRelation for "+ DataPath;
				strTrace += "\nException: " + t.toString();
				dataSvc.trace("DBDataPathRead.setRelation", strTrace, SeverityLevel.SEVERE);
				throw new CboError(
                    null,
                    "DBDataPathRead.readItems",
                    "DTP_READ_ERR",
                    new String[] { DataPath },
					t);
			}
		} // End Of Function

		/*
		 *  setModifiers : modifiers are resolved.
		 *  Input : Path, From
		 *  Output : Modifier string.
		 */
		void setModifiers(CboResultSet resovedRec,
							int lIndex,
							LPomsSvc      dataSvc,
							DataDictionary      dataDict,
							String            DataPath,
							String            Focus)
		{
			String       strTemp     =  "";
			String       strPathToken    =  "";
			String       strFocus        =  Focus;
			String       strFromTok      =  "";
			String       strFilter       =  "";
			String       strMod          =  "";
			String       strModTemp      =  "";
			String       strTable        =  "";
			String       strAlias        =  "";
			ArrayList           strWhereArr=  new ArrayList();

			try
			{
				UtlTokStr pathTok =  new UtlTokStr(DataPath, ':');
				UtlTokStr fromTok =  new UtlTokStr(resovedRec.getString(lIndex, PATH_FROM), ',');

				strMod = resovedRec.getString(lIndex, PATH_MOD_FILTER);

				// If there is a focus, filter the first table by the focus objid
				if (!UtlMisc.isEmpty(strFocus))
				{
					strFromTok = fromTok.getNextToken();
					strFilter = resolveFocusFilter(strFromTok,
													Focus,
													dataSvc.m_dbConfigInfo.m_nDbType,
													DataPath,
													dataSvc,
													dataSvc.m_dbConfigInfo.m_chBindPrefix,
													dataDict,
													(CboResultSet)resovedRec.getObject(lIndex, PATH_BIND_PARAM));
					strWhereArr.add(strFilter);
				}

				// From tokens and path tokens are taken in step. A table missing from the data
				// dictionary takes no path token and adds no filter.
				while((strFromTok = fromTok.getNextToken())!=null)
				{
					// Skip tables that are not in the data dictionary
					StringBuffer strAliasBuff = new StringBuffer("");
					strTable = splitFromToken(strFromTok, strAliasBuff);
					strAlias = strAliasBuff.toString();
					DataDictTable ddTable = dataDict.findTable(strTable);
	         
					if (ddTable == null)
						continue;

					strFilter = "";
					strPathToken = pathTok.getNextToken();

					strFilter = resolveModifier(strFromTok,
						 		strPathToken,
								dataSvc.m_dbConfigInfo.m_nDbType,
								dataSvc,
								dataSvc.m_dbConfigInfo.m_chBindPrefix,
								dataDict,
								(CboResultSet)resovedRec.getObject(lIndex, PATH_BIND_PARAM));

					if (!UtlMisc.isEmpty(strFilter))
						strWhereArr.add(strFilter);
				}

				// Join the existing modifier filter with the collected filters
				if (!UtlMisc.isEmpty(strMod))
				{
					strMod += " ";
					strMod += "AND";
					strMod += " ";
				}

				// Each filter is wrapped in parentheses and joined with AND, after any modifier
				// text set earlier for a flex attribute.
				for (int i=0; i < strWhereArr.size(); i++)
				{
					strModTemp = "(" + (String)strWhereArr.get(i) + ")";
					if (strMod != null)
						strMod += strModTemp;
					else
						strMod = strModTemp;

					if (i< strWhereArr.size() -1)
					{
						strMod += " ";
						strMod += "AND";
					}
				}

				resovedRec.setValue(lIndex, PATH_MOD_FILTER, strMod);
			}
			catch(CboError e)
			{
				strTemp = "Failed to set Modifiers for path: " + DataPath;
				dataSvc.trace("DBDataPathRead.setModifiers", strTemp, SeverityLevel.SEVERE);
				throw e;
			}
			catch(Throwable t)
			{
				strTemp = "ReadItems : Failed to set Modifiers for path "+DataPath;
				strTemp += "\nException: " + t.toString();
				dataSvc.trace("lpoms", strTemp, SeverityLevel.SEVERE);
				throw new CboError();
			}
		}

		/*!
		 *  preparePathWithoutModifiers : the datapath without any modifiers is stored in the record.
		 *  Input : datapath, focus
		 *  Output : PATH_DP column of the record.
		 */
		void preparePathWithoutModifiers(CboResultSet resolveRec,int lIndex, String strDataPath,String strFocus)
		{
			String strPath   = strDataPath;

		    int    nIndex    = 0;

			// Without a focus, the first token is the starting table and is dropped. Example:
			// "case(id=3):case_reporter:first_name" becomes "case_reporter:first_name". A path
			// with no ':' is kept whole.
			if (UtlMisc.isEmpty(strFocus))  // remove the tabname:objid part from the datapath
			{
				nIndex = strPath.indexOf(':');
				if (nIndex != -1)
				{
					if ((nIndex + 1) < strPath.length())
						strPath = strPath.substring(nIndex+1);
					else
						strPath ="";
				}
			}

		    // remove every '(...)' modifier from the path
			nIndex = 0;
			while(nIndex != -1)
			{
				nIndex = strPath.indexOf('(');

				if (nIndex != -1)
				{
					int nPrev = nIndex;
					// go up to the matching ')'
					nIndex = strPath.indexOf(')', nIndex);
					if (nIndex == -1)
						throw new CboError(
						null,
						"DBDataPathRead.preparePathWithoutModifiers",
						"DTP_READ_INVALID_PATH",
						new String[] {strDataPath});

					// cut the modifier including the ')'
					if ( (nIndex + 1) < strPath.length())
						strPath = strPath.substring(0,nPrev) + strPath.substring(nIndex + 1);
					else
						strPath = strPath.substring(0,nPrev);
				}
			}

			resolveRec.setValue(lIndex, PATH_DP ,strPath);
		}

		/*!
		 *  processLastToken : Handles last token.
		 *  Datapath last token which is not resolved would be either a REL_ATT or FLEX_ATT or COL_ATT.
		 *  Input : Last token string.
		 *  Output : none.
		 *
		 *  This function adds the target column name as the select column
		 *  into the field record. This will be later used to construct the
		 *  select statement
		 */
		void processLastToken(CboResultSet resolveRec,int  lIndex,
							LPomsSvc dataSvc,
							DataDictionary dataDict,
							int             nColType,
							String          LastTok)
		{
			String  strLastTblTok = "";   // Lst table token
			String  strLastTblAlias     = ""; // Lst table alias
			String  strTable            = "";
			String  strFrom             = "";
			String  strFromTemp         = "";
			String  strFlexTbl          = "";
			String  strAlias            = "";
			String  strCol              = "";
			String  strFlexRel          = "";
			String  strLHS              = "";
			String  strFlexKey          = "";
			String  strLastTok          = "";
			String  strMod              = "";
			String  strRelFilter        = "";
			int     nSrchIdx            = 0;   // the position of an index
			int     nAliasCount         = 0;
		    CboResultSet fldRec   = new CboResultSet();
			String  strPathErr          = "";

			try
			{
				// The last table of the from string is the table the last token belongs to
				strFrom     = resolveRec.getString(lIndex, PATH_FROM);
				fldRec = (CboResultSet)resolveRec.getObject(lIndex, PATH_FLD_REC);


				nSrchIdx = strFrom.lastIndexOf(',');
				if (nSrchIdx != -1) {
					if ( (nSrchIdx + 1) < strFrom.length() )
						strLastTblTok = strFrom.substring(nSrchIdx+1);
					else
						strLastTblTok = "";
				}
				else
					strLastTblTok = strFrom;

				StringBuffer strLastTblAliasBuff = new StringBuffer("");
				strTable = splitFromToken(strLastTblTok, strLastTblAliasBuff);
				strLastTblAlias = strLastTblAliasBuff.toString();
				// Every path has exactly one field row at this point, so row 0 is written.
				fldRec.setValue(0, FLD_TGT_DD_TBL, strTable);
				// Now get the field info record
				if ( nColType == REL_ATT )
				{
					// a relation or a path ending with a table name selects the objid
					strCol = strLastTblAlias + "." + "objid";
					fldRec.setValue(0, FLD_TGT_FLD_ALIAS, strCol);
					fldRec.setValue(0, FLD_TGT_FLD,  "objid");
	                fldRec.setValue(0, FLD_TGT_TBL_ALIAS, strLastTblAlias);
				}
				else if (nColType == COL_ATT)
				{
	                strCol = strLastTblAlias + "." + LastTok;
					fldRec.setValue(0, FLD_TGT_FLD_ALIAS, strCol);
					fldRec.setValue(0, FLD_TGT_FLD,  LastTok);
	               fldRec.setValue(0, FLD_TGT_TBL_ALIAS, strLastTblAlias);
				}
				else
				{
					// A flex attribute: the flex table gets a new alias, is added to the
					// from clause, and is joined to the last table with a relation filter
					// like (T100.objid=T101.fa_<table>2<table>)
					strMod      = resolveRec.getString(lIndex, PATH_MOD_FILTER);
	                strRelFilter= resolveRec.getString(lIndex, PATH_REL_FILTER);
					StringBuffer strFlexKeyBuff = new StringBuffer("");

	               strFlexTbl = getFlexTableInfo(strTable, strFlexKeyBuff);

					strFlexKey = strFlexKeyBuff.toString();

		            nSrchIdx = strLastTblAlias.indexOf("T");
		            String strCounter  = "0";

					if ( (nSrchIdx + 1) < strLastTblAlias.length() )
		               strCounter  = strLastTblAlias.substring(nSrchIdx+1);

		            // The flex table takes the first alias number above the last table's alias
		            // that the from list does not use yet, e.g.
		            // a last table "table_case T101" gives the join
		            // "(T101.objid=T102.fa_case2case)" and the from entry "table_fa_case T102".
		            nAliasCount = Integer.parseInt(strCounter);
	                // The alias of the last table is the LHS.
					strLHS = "T" + nAliasCount;
	                // The flex table gets the next alias not yet in the from list
	                nAliasCount ++;
	                while ((strFrom + ",").indexOf(" T" + nAliasCount + ",") != -1)
	                    nAliasCount ++;
					strAlias    = "T" + nAliasCount;
					// Now append strFlexTbl to FROM.
					strFromTemp =  g_TblPrefix+ strFlexTbl + " " + strAlias;
					strFrom     = strFrom + "," + strFromTemp;
					// Remove the leading '@'.
					strLastTok = LastTok;
					if ( 1 < strLastTok.length() )
						strLastTok = strLastTok.substring(1);
					else
						strLastTok = "";

					// strip off any double quote if there are any
					strLastTok = UtlMisc.utlPomsStripDelimiter(strLastTok, '"');

					// create the condition like attribute_name = "condition_string"
					String strCondition = "(" + "attribute_name" + "=" + "'" + strLastTok + "'" +")";

					String strFilter =  resolveModifier(strFromTemp,
						 		strCondition,
								dataSvc.m_dbConfigInfo.m_nDbType,
								dataSvc,
								dataSvc.m_dbConfigInfo.m_chBindPrefix,
								dataDict,
								(CboResultSet)resolveRec.getObject(lIndex, PATH_BIND_PARAM));
					if (UtlMisc.isEmpty(strMod))
						strMod = "(" + strFilter + ")";
					else
						strMod = strMod + " " + "(" + strFilter + ")";
					strFlexRel = strLHS + ".objid="   + strAlias + "." + strFlexKey;
	                if (!UtlMisc.isEmpty(strRelFilter))
						strRelFilter += " " + "AND";
					else
						strRelFilter = "";
					strRelFilter += " (" + strFlexRel + ")";
	                // Finally set ref back
					resolveRec.setValue(lIndex, PATH_FROM, strFrom);
					resolveRec.setValue(lIndex, PATH_REL_FILTER, strRelFilter);
					resolveRec.setValue(lIndex, PATH_MOD_FILTER,  strMod);

					// Select value, datatype and objid of the flex attribute
					strCol = strAlias + ".attribute_value" + "," + strAlias + ".attribute_datatype" + "," + strAlias + ".objid";
					fldRec.setValue(0, FLD_TGT_FLD_ALIAS, strCol);
					fldRec.setValue(0, FLD_TGT_DD_TBL,  strFlexTbl);
	               fldRec.setValue(0, FLD_TGT_TBL_ALIAS, strLastTblAlias);
				} //if
				// Lets set an indication about the 'LastToken'. This is important
	            // because when results are right from the execute call, may not be able
	            // to figure out if this was for a column or if it was a flex attribute
	            // or if it was a relation.
	            resolveRec.setValue(lIndex, PATH_LAST_TOK, new Integer(nColType));
			}
			catch(CboError e)
			{
				strPathErr= "ReadItems: Process Last Token failed for "+LastTok;
				dataSvc.trace("DBDataPathRead.processLastToken", strPathErr, SeverityLevel.SEVERE);

				throw e;
			}
			catch(Throwable t)
			{
				strPathErr= "ReadItems: Process Last Token failed for "+LastTok;
				strPathErr += "\n" + t.toString();
				dataSvc.trace("DBDataPathRead.processLastToken", strPathErr, SeverityLevel.SEVERE);

				throw new CboError(
					null,
					"DatapathReadItems::ProcessLastToken",
					"DTP_READ_ERR",
					new String[] {LastTok},
					t);
			}
		}

		/*!
		 *  Returnes the last token of a datapath after going through a datapath string.
		 */
		String findLastTokStr(String strDP)
		{
			String  strLastTok = "";
			int     nIndex     = 0;

			nIndex = strDP.lastIndexOf(':');

			if (nIndex != -1)
			{
				if ( (nIndex + 1) < strDP.length() )
					strLastTok = strDP.substring(nIndex+1);
			}
			else
				strLastTok = strDP;

			// stip off the double quote if there is one
			strLastTok = UtlMisc.utlPomsStripDelimiter(strLastTok, '"');

			return strLastTok;
		}

		/**
		 * Example: table "table_case" with counter 100 gives alias buffer "T100." and from buffer
		 * "table_case T100", and returns 101. The alias keeps its trailing dot, so join text is
		 * built as alias plus column name, e.g. "T101.objid".
		 */
		int formatAliasAndFromStr(String strTable, StringBuffer strTblAliasBuff,StringBuffer strFromBuff,int nAliasCounter)
		{
			// Assigns the alias T<aliascounter> to the table: the alias buffer gets
			// "T<aliascounter>." and the from buffer "<table> T<aliascounter>".
			// Returns the next alias counter.
			strTblAliasBuff.append(new StringBuffer("T" + nAliasCounter + "."));
			strFromBuff.append(strTable + " " + "T" + nAliasCounter);
			nAliasCounter++;
			return nAliasCounter;
		}

		/**
		 * Example: "case" gives the flex table "fa_case" and the key column "fa_case2case".
		 */
		String getFlexTableInfo(String strTableName, StringBuffer strFlexKeyBuff)
		{
			String strTable = strTableName;
			String    strFlexTable   = "fa_";

			strFlexTable =  strFlexTable + strTable;

			strFlexKeyBuff.append("fa_");
			strFlexKeyBuff.append(strTable);
			strFlexKeyBuff.append("2");
			strFlexKeyBuff.append(strTable);
			return strFlexTable;
		}

		/**
		 * Splits a from token of the form "<table> <alias>", e.g. "table_case T100" gives "case"
		 * and alias "T100". The token must contain a space, otherwise substring(0, -1) throws.
		 */
		String splitFromToken(String          FromTok,
							StringBuffer    strAliasBuff)
		{
			String     strFromTok = FromTok;
			int        nIndex     = 0;
			String     strAlias   = "";
			String     strTbl     = "";

			nIndex    = strFromTok.indexOf(' ');
			strTbl    = strFromTok.substring(0, nIndex);

			if ( (nIndex + 1) < strFromTok.length() )
				strAlias  = strFromTok.substring(nIndex+1);

			// check to see if the table name has the table prefix. If present strip that off.
			if (strTbl.indexOf(g_TblPrefix) != -1)
				strTbl =  strTbl.substring(6);

			strAliasBuff.append(strAlias);

			return strTbl;

		}
}
