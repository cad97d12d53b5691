package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.util.ArrayList;

public class GenPomsModSet
{
	private LPoms.DBConfigInfo m_config = null;
	private DataDictionary m_dict = null;
	private DbAccess m_execBatch;
	private boolean m_bCommitDone;

	private SqlDmlBuilder m_dmlBuilder = new SqlDmlBuilder();

	// Object rows
	private CboResultSet m_recObj = new CboResultSet();
	// Field rows
	private CboResultSet m_recFld;

	// MTM rows
	private CboResultSet m_recMtm = new CboResultSet();

	private CboResultSet m_recTableDef = new CboResultSet();

	private ArrayList m_srchUpdObjList = new ArrayList();	// Objects whose search updates are converted to positional operations
	private ArrayList m_autoFldList = new ArrayList();

	private int m_tagObj[];
	private int m_tagFld[];

	private LpmStats m_stats;

	private ArrayList m_bindVarListArr = new ArrayList();
	private CboResultSet m_bindVars = new CboResultSet();
	private int m_nBindVarBaseArr[] = new int[1];

	//Logging operation
	private String m_strLog = "";

	private int m_nTableId;//Table Id of the object row being processed

	// Conditional UPDATE
	private CboResultSet	m_condUpStmts = null;
	private CboResultSet	m_condUpResults = null;
	private	int				m_tagCondUpStmts[];

	//Callback
	private LPomsSvc		m_lpomsSvc;
	private LPomsModSet		m_modSetNotify;

	public void	relateObjects(int nSeqNum, String strRelName, int nFromType, String strFromId, int hFromObj, int nToType, String strToId, int hToObj, boolean bRel)
	{
			if( m_bCommitDone ) throw new CboError("GenPomsModSet.relateObjects", -1, "Unexpected. Commit done");

			String strPhyPRel = "";	// physical name of the parent relation field (1-m) or the MTM associative table.
			String strPhyFRel = "";	// physical name of the child relation field (1-m)
			String strInvRelName = "";
			String strMtmOrFocusName = "";
			int nRelType = 0;		// 1-m or m-m relation
			int nPObj = 0;			// parent Object of this relation
			int nFObj = 0;			// child Object of this relation
			int nRelFlags = 0;		// relation flags
			boolean bParentToChild = true;

			int nFromFld = 0;
			int nToFld = 0;
			int nFromNewObjid = 0;
			int nToNewObjid = 0;

			// A type of -1 means the object is a pending row at the given handle. Its type comes
			// from column 5, and field marker 5 records that its id is taken from that row.
			if( nFromType == -1 )
			{
				nFromFld = 5;
				nFromType = m_recObj.getInt(hFromObj, 5);
				nFromNewObjid = isNewRowAndNewObjid(hFromObj);
			}

			if( nToType == -1 )
			{
				nToFld = 5;
				nToType = m_recObj.getInt(hToObj, 5);
				nToNewObjid = isNewRowAndNewObjid(hToObj);
			}

			String[] strInvRelNameArr = new String[] { strInvRelName };
			String[] strPhyPRelArr = new String[] { strPhyPRel };
			String[] strPhyFRelArr = new String[] { strPhyFRel };
			String[] strMtmOrFocusNameArr = new String[] { strMtmOrFocusName };
			int[] nRelTypeArr = new int[] { nRelType };
			int[] nRelFlagsArr = new int[] { nRelFlags };
			int[] nPObjArr = new int[] { nPObj };
			int[] nFObjArr = new int[] { nFObj };
			boolean[] bParentToChildArr = new boolean[] { bParentToChild };

			int nRet = m_dict.checkRelation(nFromType, strRelName, strInvRelNameArr, strPhyPRelArr, strPhyFRelArr, nRelTypeArr, nRelFlagsArr, nPObjArr, nFObjArr, strMtmOrFocusNameArr, bParentToChildArr, m_config.m_TableQualifier, new String[1], new String[1]);
			strInvRelName = strInvRelNameArr[0];
			strPhyPRel = strPhyPRelArr[0];
			strPhyFRel = strPhyFRelArr[0];
			strMtmOrFocusName = strMtmOrFocusNameArr[0];
			nRelType = nRelTypeArr[0];
			nRelFlags = nRelFlagsArr[0];
			nPObj = nPObjArr[0];
			nFObj = nFObjArr[0];

			// The lookup must succeed and the target type must be the other end of the relation:
			// if the from type is the parent type, the to type must be the child type, otherwise
			// it must be the parent type.
			if( nRet == 0 || nToType != ( (nFromType == nPObj) ? nFObj : nPObj ))
			{
				throwRelationError("GenPomsModSet.relateObject", strRelName, nFromType);
			}

			bParentToChild = bParentToChildArr[0];
			int nPFldType = bParentToChild ? nFromFld : nToFld;
			int nPType = bParentToChild ? nFromType : nToType;
			String strPObjid = bParentToChild ? strFromId : strToId;

			// Flush any changes on this relation field before setting the new value
			if( bRel && nRelType == 4 && nPFldType != 5 )
			{
				// unrelateAll gets the relation name as seen from the parent, so the inverse name
				// is used when the call came from the child side.
				unrelateAll(nSeqNum, bParentToChild ? strRelName : strInvRelName, nPType, strPObjid, false);
			}

			int[] nFromTypeArr = new int[] { nFromType };
			int[] hFromObjArr = new int[] { hFromObj };
			String[] strFromIdArr = new String[] { strFromId };
			// getTable may replace the type, handle and id, so they are read back from the arrays
			// and the parent/child values are recomputed afterwards.
			int nTableId = getTable(nSeqNum, nFromTypeArr, hFromObjArr, strFromIdArr, nFromFld == 5);
			nFromType = nFromTypeArr[0];
			hFromObj = hFromObjArr[0];
			strFromId = strFromIdArr[0];
			nFromFld = LPomsConsts.FLDTYPE_MAKEFLDTYPE(nFromFld, nTableId, nFromNewObjid);

			int[] nToTypeArr = new int[] { nToType };
			int[] hToObjArr = new int[] { hToObj };
			String[] strToIdArr = new String[] { strToId };
			nTableId = getTable(nSeqNum, nToTypeArr, hToObjArr, strToIdArr, nToFld == 5);
			nToType = nToTypeArr[0];
			hToObj = hToObjArr[0];
			strToId = strToIdArr[0];
			nToFld = LPomsConsts.FLDTYPE_MAKEFLDTYPE(nToFld, nTableId, nToNewObjid);

			// Recomputed because getTable may have changed handles and ids, and the field types
			// now carry the table id and the new-objid flag.
			nPFldType = bParentToChild ? nFromFld : nToFld;
			int nFFldType = bParentToChild ? nToFld : nFromFld;
			strPObjid = bParentToChild ? strFromId : strToId;
			String strFObjid = bParentToChild ? strToId : strFromId;
			int hFObj = bParentToChild ? hToObj : hFromObj;
			int hPObj = bParentToChild ? hFromObj : hToObj;
			nPType = (bParentToChild ? nFromType : nToType);

			if( nRelType != 5 )
			{
				// With flag 0x40000, unrelating writes "-2" into the foreign key instead of null.
				String strFKey = (nRelFlags & 0x40000) > 0 ? "-2" : null; //REFERENTIAL INTEGRITY

				// If the object was marked deleted earlier but is referenced again, update it instead
				if( m_recObj.getInt(hFObj, 4) == 7 )
				{
					m_recObj.setValue(hFObj, 4, new Integer(3) );
				}

				// For 1-m and 1-1, the parent ID goes as a field value (Foreign key to the parent record)
				setFieldValue(hFObj, strPhyFRel, 0, (bRel ? strPObjid : strFKey), nPFldType, 0);

				// Flexible Relation is indicated by actual parent type being given in the flexible relation field.
				if( (nRelFlags & 1) > 0 )
				{
					if( bRel )
					{
						setFieldValue(hFObj, strMtmOrFocusName, 0, String.valueOf(nPType), 0, 0);
					}
				}
			}
			else
			{
				//Add a record to the MTM Rec
				int nSeq = m_recMtm.getRowCount();

				// Column 1 holds the row's own sequence number, so sorting on columns 0 and 1 at
				// commit keeps insertion order within each MTM table.
				m_recMtm.setValue(nSeq, 0, strMtmOrFocusName);
				m_recMtm.setValue(nSeq, 1, new Integer(nSeq) );
				// 5 adds a link row and 6 removes one.
				m_recMtm.setValue(nSeq, 2, new Integer(bRel ? 5 : 6) );
				m_recMtm.setValue(nSeq, 3, strPObjid);
				m_recMtm.setValue(nSeq, 4, strFObjid);
				m_recMtm.setValue(nSeq, 5, strPhyPRel );
				m_recMtm.setValue(nSeq, 6, strPhyFRel);
				m_recMtm.setValue(nSeq, 7, new Integer(nPFldType));
				m_recMtm.setValue(nSeq, 8, new Integer(nFFldType));
			}
	}

public	void	unrelateAll(int nSeqNum, String strRelName, int nFromType, String strFromId, boolean bDelete)
	{
			if( m_bCommitDone ) throw new CboError("GenPomsModSet.unrelateAll", -1, "Unexpected. Commit done");

			String strInvRelName = "";	// Not used
			String strPhyPRel = "";		// physical name of the parent relation field
			String strPhyFRel = "";		// physical name of the relation field (1-m)
			String	strVKey = "";
			int		nRelObj = 0;		// Relation Object
			int		nRelType = 0;		// 1-m or m-m relation
			int		nPObj = 0;			// parent Object of this relation
			int		nFObj = 0;			// child Object of this relation
			int		nRelFlags = 0;		// relation flags
			int		hFObj = 0;			// Foreign child object
			String	strMtmOrFocusName = "";	// Physical name of the MTM table or the flexible relation field.

			boolean bParentToChild = false;

			String[] strInvRelNameArr = new String[] { strInvRelName };
			String[] strPhyPRelArr = new String[] { strPhyPRel };
			String[] strPhyFRelArr = new String[] { strPhyFRel };
			String[] strMtmOrFocusNameArr = new String[] { strMtmOrFocusName };
			String[] strVKeyArr = new String[] { strVKey };
			int[] nRelTypeArr = new int[] { nRelType };
			int[] nRelFlagsArr = new int[] { nRelFlags };
			int[] nPObjArr = new int[] { nPObj };
			int[] nFObjArr = new int[] { nFObj };
			boolean[] bParentToChildArr = new boolean[] { bParentToChild };

			nRelObj = m_dict.checkRelation(nFromType, strRelName, strInvRelNameArr, strPhyPRelArr, strPhyFRelArr, nRelTypeArr, nRelFlagsArr, nPObjArr, nFObjArr, strMtmOrFocusNameArr, bParentToChildArr, m_config.m_TableQualifier, strVKeyArr, new String[1]);
			strInvRelName = strInvRelNameArr[0];
			strPhyPRel = strPhyPRelArr[0];
			strPhyFRel = strPhyFRelArr[0];
			strMtmOrFocusName = strMtmOrFocusNameArr[0];
			strVKey = strVKeyArr[0];
			nRelType = nRelTypeArr[0];
			nRelFlags = nRelFlagsArr[0];
			nPObj = nPObjArr[0];
			nFObj = nFObjArr[0];
			bParentToChild = bParentToChildArr[0];

			// A non-null strVKey from checkRelation ends the call with nothing recorded.
			if( strVKey != null )
			{
				return;
			}

			// Only a return of 1 is accepted here, while relateObjects rejects only 0.
			if( nRelObj != 1 )
			{
				throwRelationError("GenPomsModSet.unrelateAll", strRelName, nFromType);
			}

			if( nRelType != 5 )
			{
				int[] nFObjArr1 = new int[] { nFObj };
				int[] hFObjArr1 = new int[] { hFObj };
				String[] strFromIdArr1 = new String[] { strFromId };
				getTable(nSeqNum, nFObjArr1, hFObjArr1, strFromIdArr1, false);
				nFObj = nFObjArr1[0];
				hFObj = hFObjArr1[0];
				strFromId = strFromIdArr1[0];

				if( bParentToChild )
				{
				String strSearch = "";
				if( (nRelFlags & 1) > 0 )
				{
					if( LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType) )
					{
						// DB2 compares the key as a number. The id must parse as a BigDecimal, or
						// a NumberFormatException is thrown. For example, " 0042 " becomes 42.
						strSearch = strPhyFRel + "=" + sqlNumber(strFromId) + " AND " + strMtmOrFocusName + "=" + nFromType;
					}
					else
					{
						// Other databases compare a quoted string. Quotes are doubled, so a'b
						// becomes 'a''b'.
						strSearch = strPhyFRel + "='" + sqlString(strFromId) + "' AND " + strMtmOrFocusName + "=" + nFromType;
					}
				}
				else
				{
					if( LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType) )
					{
						strSearch = strPhyFRel + "=" + sqlNumber(strFromId);
					}
					else
					{
						strSearch = strPhyFRel + "='" + sqlString(strFromId) + "'";
					}
				}

				int nOp = 0;
				if( bDelete )
				{
					nOp = 2;
				}
				else
				{
					nOp = 4;
				}
				// Column 6 holds the search condition that replaces objid addressing for this row.
				m_recObj.setValue(hFObj, 4, new Integer(nOp) );
				m_recObj.setValue(hFObj, 6, strSearch );

				// Search updates may be converted to positional operations
				if( (m_config.m_bCvtToPosOp) && (nOp == 4) )
				{
					//Mark for conversion
					m_srchUpdObjList.add(new Integer(hFObj));
				}
			}
			else
			{
				m_recObj.setValue(hFObj, 4, new Integer(bDelete ? 1 : 3) );
			}

			String strFKey = (nRelFlags & 0x40000) > 0 ? "-2" : null; //REFERENTIAL INTEGRITY

			//Add m_recFld record
			DataDictTable DDTable = m_dict.findTable(nFObj);
			DataDictField DDField = null;
			int DBType = 0;
			if( DDTable != null )
			{
				DDField = DDTable.findField(strPhyFRel);
			}

			if( DDField != null )
			{
				DBType = DDField.getDBType();
			}

			// Column 7 holds the handle of the first field row and column 8 holds the count.
			// createSqlStmts emits fields from index start up to start+count-1.
			int hFld = setFieldValue(hFObj, strPhyFRel, DBType, strFKey, 0, 0);
			m_recObj.setValue(hFObj, 7, new Integer(hFld));

			m_recObj.setValue(hFObj, 8, new Integer(1));
		}
		else
		{
			//Add a record to the MTM Rec
			int nSeq = m_recMtm.getRowCount();
			m_recMtm.setValue(nSeq, 0, strMtmOrFocusName);
			m_recMtm.setValue(nSeq, 1, new Integer(nSeq) );
			m_recMtm.setValue(nSeq, 2, new Integer(6) );

			// Only the side that was given is filled. The other id and name columns of the MTM row
			// stay unset.
			if( nFromType == nPObj )
			{
				m_recMtm.setValue(nSeq, 3, strFromId);
				m_recMtm.setValue(nSeq, 5, strPhyPRel );
			}
			else
			{
				m_recMtm.setValue(nSeq, 4, strFromId);
				m_recMtm.setValue(nSeq, 6, strPhyFRel );
			}
		}
	}

	private static String sqlString(String strVal)
	{
		// Doubles single quotes for use inside a quoted SQL literal. Null stays null.
		return (strVal == null) ? null : strVal.replaceAll("'", "''");
	}

	private static String sqlNumber(String strVal)
	{
		// Normalizes a numeric id to plain decimal form. For example, "1E+3" becomes "1000". Null
		// stays null.
		return (strVal == null) ? null : new java.math.BigDecimal(strVal.trim()).toPlainString();
	}

	public void setConditionalUpdate(CboResultSet condStmts, CboResultSet condResults)
	{
		m_condUpStmts.fromCboResultSet(condStmts, false);
		m_condUpResults.fromCboResultSet(condResults, false);
	}

	public void commit(ArrayList stmtArr, boolean bExecDml, boolean bDistTxExists)
	{
		// Sort columns for objects, MTM rows, fields and conditional statements
		int objCols[] = { 5, 1, 9, 3, 67108866, 4 };
		int mtmCols[] = { 0, 1 };
		int fldCols[] = { 1, 2, 67108864 };
		int condUpCols[] = { 1, 2, 67108867 };

		// Transaction exists if autofield is set
		boolean bTransact = false;

		if( m_bCommitDone ) throw new CboError("GenPomsModSet.commit", -1, "Unexpected. Commit done");

		// With auto fields present, the transaction starts before convertSrchAndAutoFields, so
		// that conversion runs inside it.
		if( m_autoFldList.size() > 0 )
		{
			m_execBatch.beginTransaction();
			bTransact = true;
		}

		if( (m_autoFldList.size() > 0) || (m_srchUpdObjList.size() > 0) )
		{
			convertSrchAndAutoFields();
		}

		int nObjCount = m_recObj.getRowCount();

		int	nFldCount = m_recFld.getRowCount();

		CboResultSet recDeUpdates = new CboResultSet();

		if( m_config.m_bTrace && m_config.m_bLpomsTrace )
		{
			logOperation(",AutoAndSrch=");
		}

		// The tag arrays hold row indexes in sorted order. Rows stay where they are, and
		// createSqlStmts and later steps walk m_recObj through m_tagObj.
		m_tagObj = new int[nObjCount];

		for( int i = 0; i < nObjCount; i++ )
		{
			m_tagObj[i] = i;

			// Temporarily remap type 36 for the sort
			if( m_recObj.getInt(i, 5) == 36 )
			{
				m_recObj.setValue(i, 5, new Integer(-2000));
			}
		}

		m_recObj.tagSort(m_tagObj, nObjCount, objCols, 6, false);

		// Restores type 36 in every row that the loop above changed.
		for( int i = 0; i < nObjCount; i++ )
		{
			if( m_recObj.getInt(i, 5) == -2000 )
			{
				m_recObj.setValue(i, 5, new Integer(36));
			}
		}

		m_tagFld = new int[nFldCount];

		for( int i = 0; i < nFldCount; i++ )
		{
			m_tagFld[i] = i;
		}

		m_recFld.tagSort(m_tagFld, nFldCount, fldCols, 3, false);

		m_recMtm.sort(mtmCols, 2, false);

		if( m_config.m_bTrace && m_config.m_bLpomsTrace )
		{
			m_strLog += ",Fields=";
			m_strLog += nFldCount + nObjCount + m_recMtm.getRowCount();
			logOperation(",Sort=");
		}

		//Tag Sort the conditional Stmts
		int nCondUpStmts = 0;

		if( m_condUpStmts != null )
		{
			nCondUpStmts = m_condUpStmts.getRowCount();

			String str = "";
			for( int i = 0; i < nCondUpStmts; i++ )
			{
				str = m_condUpStmts.getString(i, 1);

				str = null;
			}

			m_tagCondUpStmts = new int[nCondUpStmts];

			for( int i = 0; i < nCondUpStmts; i++ )
			{
				m_tagCondUpStmts[i] = i;
			}

			m_condUpStmts.tagSort(m_tagCondUpStmts, nCondUpStmts, condUpCols, 3, false);

			if( m_config.m_bTrace && m_config.m_bLpomsTrace )
			{
				m_strLog += ",Order=";
				for( int i = 0; i < nCondUpStmts; i++ )
				{
					m_strLog += m_tagCondUpStmts[i];
					m_strLog += ",";
				}
			}
		}

		if( m_config.m_bTrace && m_config.m_bLpomsTrace )
		{
			m_strLog += ",Conditional Stmts=";
			m_strLog += nCondUpStmts;
			logOperation(",Conditional Update Stmts=");
		}

		processFld();

		processObj();

		processMtm();

		if( m_config.m_bTrace && m_config.m_bLpomsTrace )
		{
			logOperation(",Process=");
		}

		// New objids are created before statements are built, because insert rows take their objid
		// in createSqlStmts.
		createNewObjids();

		//If we are in the Commit DB then we need to actually execute
		if( bExecDml )
		{
			//We execute when autofield requires transaction
			if( (m_autoFldList.size() > 0) && !bTransact )
			{
				m_execBatch.beginTransaction();
				bTransact = true;
			}

			// Opens a transaction if none is open yet, so the checks and the DML batch always run
			// inside one.
			if(!bTransact)
			{
				m_execBatch.beginTransaction();
			}

			//Constraint checks before executing the statements
			m_modSetNotify.onCheckConstraint(m_stats);

			createSqlStmts(stmtArr);
			appendMtmStmts(stmtArr);
			processDaEvt(stmtArr);
			execDmlBatch(stmtArr, recDeUpdates);

			// The post-update callback runs before endTransaction, inside the same transaction.
			m_lpomsSvc.executePostUpdateCallback();
			m_execBatch.endTransaction();

			//Copy returned rows of conditional updates into the results
			int nResultsRow = 0;

			for( int nListRow = 0; nListRow < m_bindVarListArr.size(); nListRow++ )
			{
				CboResultSet bindVarRec = (CboResultSet)m_bindVarListArr.get(nListRow);

				int nRowCount = bindVarRec.getRowCount();

				for( int nRow = 0; nRow < nRowCount; nRow++ )
				{
					// Only bind-variable rows whose column 3 is nonzero are copied. They are
					// packed in order into m_condUpResults, starting at row 0 and crossing all
					// statements.
					if( bindVarRec.getInt(nRow, 3) != 0 )
					{
						m_condUpResults.copyRow(bindVarRec, nRow, nResultsRow++);
					}
				}
			}
		}
		else
		{
			createSqlStmts(stmtArr);
			appendMtmStmts(stmtArr);
			processDaEvt(stmtArr);
		}

		// From here on, relateObjects, unrelateAll and commit throw.
		m_bCommitDone = true;

		if( m_config.m_bTrace && m_config.m_bLpomsTrace )
		{
			logOperation(",DBExec=");
		}
	}

	void execDmlBatch(ArrayList stmtArr, CboResultSet recDeUpdates )
	{
		int nStmtCount = stmtArr.size();

		// An empty statement list skips the batch, so no batch is started.
		if( nStmtCount <= 0 )
		{
			return;
		}

		//Execute Batch Commands
		m_execBatch.startBatch(stmtArr, m_bindVarListArr, m_stats, (m_condUpStmts != null));
		m_execBatch.execBatch(0, 0);
	}

	void createSqlStmts(ArrayList stmtArr)
	{
		// The statement and bind-variable lists are rebuilt on each call, and stmtArr's previous
		// content is discarded.
		stmtArr.clear();
		m_bindVarListArr = new ArrayList();

		int nPomsType;
		int nOpType;
		int nStart;
		int nEnd;
		String strObjid;
		String strSearch;
		int nTableId;

		DataDictTable ddTableDef;
		DataDictField ddField = null;

		int nObjCount = m_recObj.getRowCount();

		for( int i = 0; i < nObjCount; i++ )
		{
			int nRow = m_tagObj[i];

			nOpType = m_recObj.getInt(nRow, 4);

			// Rows marked deleted (op 7) produce no statement.
			if( nOpType == 7 ) continue;

			nPomsType = m_recObj.getInt(nRow, 5);

			// Get the Current table to make sql statements
			m_nTableId = m_recObj.getInt(nRow, 0);

			nTableId = m_nTableId;
			nStart = m_recObj.getInt(nRow, 7);
			nEnd = nStart + m_recObj.getInt(nRow, 8);

			strSearch = m_recObj.getString(nRow, 6);

			strObjid = m_recObj.getString(nRow, 3);

			// Insert rows flagged as new get their objid now. It is written back to column 3 so
			// that later steps see the real id.
			if( (nOpType == 0) && (isNewRowAndNewObjid(nRow) == 1) )
			{
				strObjid = getNewObjid(nTableId, m_recObj.getInt(nRow, 3));
				m_recObj.setValue(nRow, 3, strObjid);
			}

			// Ops 3 and 1 address the row by objid, overriding any search condition from column 6.
			if( (nOpType == 3) || (nOpType == 1) )
			{
				if( LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType) )
				{
					ddTableDef = m_dict.findTable(nPomsType);
					ddField = ddTableDef.findKeyField();
					// Only key fields of DB type 7 get a quoted objid; other key types use the
					// numeric form.
					if( ddField.getDBType() != 7 )
					{
						strSearch = "objid = " + sqlNumber(strObjid);
					}
					else
					{
						strSearch = "objid = '" + sqlString(strObjid) + "'";
					}
				}
				else
				{
					strSearch = "objid = '" + sqlString(strObjid) + "'";
				}
			}

			// Delete statements for flexible tables
			if( (nPomsType >= 100000) && (nOpType == 0) )
			{
				// Types 100000 and above queue delete statements for their field rows before the
				// insert.
				prepareDelStmtForFlexTbl(nStart, nEnd, nPomsType, nTableId, stmtArr);
			}

			m_dmlBuilder.init(nOpType, m_recTableDef.getString(nTableId, 4 ), strSearch, m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);

			if( nOpType == 0 )
			{
				if( LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType) )
				{
					ddTableDef = m_dict.findTable(nPomsType);
					ddField = ddTableDef.findKeyField();
					if( ddField.getDBType() != 7 )
					{
						m_dmlBuilder.setField("objid", 0, strObjid, 0, 0);
					}
					else
					{
						m_dmlBuilder.setField("objid", 7, strObjid, 0, 0);
					}
				}
				else
				{
					m_dmlBuilder.setField("objid", 7, strObjid, 0, 0);
				}
			}

			// Ops 1 and 2 carry no field values.
			if( (nOpType != 1) && (nOpType != 2) )
			{
				addFields(nStart, nEnd, m_dmlBuilder);
			}

			m_dmlBuilder.makeDmlSql(stmtArr, m_bindVarListArr, 32);
		}
	}

	void addFields(int nStart, int nEnd, SqlDmlBuilder dmlBuilder)
	{
		String strFldName;
		String strFldVal;
		int nBoDbType;

		int nFldType;

		String strTmp;

		DataDictField ddField = null;
		DataDictTable ddTableDef;

				// m_nTableId is a row of m_recTableDef, and its column 0 gives the dictionary
				// table id. createSqlStmts sets it, so addFields must run after that.
				int nTableId = m_recTableDef.getInt(m_nTableId, 0);
				ddTableDef = m_dict.findTable(nTableId);

				for( int j = nStart; j < nEnd; j++ )
				{
						strFldName = m_recFld.getString(j, 2);

						if( (strFldName == null) || (strFldName.length() == 0) )
						{
							continue;
						}

						ddField = ddTableDef.findField(m_recFld.getString(j, 2));

						nBoDbType = m_recFld.getInt(j, 5);

						// Objid-type fields use the dictionary's DB type
						if( (ddField != null) && ddField.isObjidType() )
						{
							nBoDbType = ddField.getDBType();
						}

						nFldType = 0;
						int[] nFldTypeArr = new int[] { nFldType };
						strFldVal = getRecFldStringVal(j, nFldTypeArr);
						nFldType = nFldTypeArr[0];

						if( (m_config.m_nDbType == 1) || (m_config.m_nDbType == 2) )
						{
							// Fields with generic id 154 are left out for database types 1 and 2.
							if( (ddField != null) && (ddField.getGenericId() == 154) )
							{
								continue; // skipped for these database types
							}
						}
						else if( (m_config.m_nDbType == 0) )
						{
							if( (ddField != null) && (ddField.getGenericId() == 154) )
							{
								// Object reference. Use sequence
								strTmp = ddTableDef.getName();
								// For a table named T the value becomes T_SEQ.NextVal. It is
								// passed with the last argument set to 1 instead of 0.
								strTmp = strTmp + "_SEQ.NextVal";
								strFldVal = strTmp;
								dmlBuilder.setField(strFldName, nBoDbType, strFldVal, nFldType, 1);
								continue;
							}
						}

						// For database type 1, hyphens are removed from type 9 values, so a-b-c
						// becomes abc.
						if( (strFldVal != null) && (nBoDbType == 9) && (m_config.m_nDbType == 1) )
						{
							String strTmp1 = strFldVal;
							strTmp1 = strTmp1.replaceAll("-", "");
							strFldVal = strTmp1;
						}

						dmlBuilder.setField(strFldName, nBoDbType, strFldVal, nFldType, 0);
				}
	}

}
