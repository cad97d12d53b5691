package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class GenPomsModSet
{


	private LPoms.DBConfigInfo m_config = null;


	private DataDictionary m_dict = null;


	private DbAccess m_execBatch;


	private StopTimer m_stopTimer = new StopTimer();


	private boolean m_bCommitDone;


	private SqlDmlBuilder m_dmlBuilder = new SqlDmlBuilder();


	private CboResultSet m_recObj = new CboResultSet();


	private CboResultSet m_recFld;


	private CboResultSet m_recMtm = new CboResultSet();


	private CboResultSet m_recTableDef = new CboResultSet();


	private int m_nMtmTableId;


	private HashMap m_tableNameMap = new HashMap();


	private ArrayList m_srchUpdObjList = new ArrayList();


	private ArrayList m_autoFldList = new ArrayList();


	private int m_tagObj[];


	private int m_tagFld[];


	private LpmStats m_stats;


	private String m_strTime;


	private ArrayList m_bindVarListArr = new ArrayList();


	private CboResultSet m_bindVars = new CboResultSet();


	private int m_nBindVarBaseArr[] = new int[1];


	private String m_strLog = "";


	private boolean m_bLicMode;


	private int m_nTableId;


	private CboResultSet m_condUpStmts = null;


	private CboResultSet m_condUpResults = null;


	private int m_tagCondUpStmts[];


	private LPomsSvc m_lpomsSvc;


	private DaEvtMetadata m_daEvtMetadata;


	private DaEvtHelper m_evtHelper = new DaEvtHelper();


	private boolean m_bDaEvtEnabled = true;


	private LPomsModSet m_modSetNotify;


	private int m_nCurrentThreadLCID = 0;


	///// COL definition for record obj and mtm

	static final int COL_MTM_TABLENAME = 0;
	static final int COL_MTM_SEQNUM = 1;
	static final int COL_MTM_OPTYPE = 2;
	static final int COL_MTM_PVAL = 3;
	static final int COL_MTM_FVAL = 4;
	static final int COL_MTM_PREL = 5;
	static final int COL_MTM_FREL = 6;
	static final int COL_MTM_PFLDTYPE = 7;
	static final int COL_MTM_FFLDTYPE = 8;

	static final int COL_OBJ_TABLEID = 0;
	static final int COL_OBJ_TABLENAME = 1;
	static final int COL_OBJ_SEQNUM = 2;
	static final int COL_OBJ_OBJID = 3;
	static final int COL_OBJ_OPTYPE = 4;
	static final int COL_OBJ_POMSTYPE = 5;
	static final int COL_OBJ_SEARCH = 6;
	static final int COL_OBJ_FLDSTART = 7;
	static final int COL_OBJ_FLDCOUNT = 8;

	static final int COL_OBJ_NEW = 9;
	static final int COL_OBJ_MAPPEDHOBJ = 10;

	/**
	 * COL_FLD_ values index the columns of the "Fields" definition in createSession, lSeq through
	 * lNonSync; the two must stay in the same order.
	 */
	static final int COL_FLD_SEQNUM = 0;
	static final int COL_FLD_OBJHANDLE = 1;
	static final int COL_FLD_FLDNAME = 2;
	static final int COL_FLD_FLDVAL = 3;
	static final int COL_FLD_FLDTYPE = 4;
	static final int COL_FLD_BODBTYPE = 5;
	static final int COL_FLD_NONSYNC = 6;

	static final int COL_DEU_ROW_ID = 0;
	static final int COL_DEU_ROW_VER = 1;
	static final int COL_DEU_PREV_ROW_VER = 2;
	static final int COL_DEU_TX_DETAIL = 3;
	static final int COL_DEU_TABLE_NAME = 4;

	/**
	 * Column order here matches the COL_DEU_ indexes 0 to 4.
	 */
	static final String g_DmlDeUpdateDef = "sROW_ID,lROW_VER,lPREV_ROW_VER,tTX_DETAIL,sTABLE_NAME";

	static final String g_DeUpdates = "DE_UPDATES";

	static final String g_DmlRecCreateObjids = "lType,lFCount,sFTop";
	static final String g_LicActDef = "sUserName, " +
	                                  "lMajorEvent, " + "lMinorEvent, " +
	                                  "sLicTypeName, " + "sUpdateTime, " + "lIval_1";

	static final String g_LicHeartBeatDef = "sSessionId, sUpdateTime";

	static final int STMTID_SELECTOID = 0;
	static final int STMTID_UPDATEOID = 1;
	static final int STMTID_SELECTSCHEME = 2;
	static final int STMTID_UPDATESCHEME = 3;
	static final int STMTID_SELECTDEV = 4;
	static final int STMTID_SELECTFIELD = 5;
	static final int STMTID_SELECTSRCH = 6;
	static final int STMTID_SQLSERVER_UPDATEOID = 7;
	static final int STMTID_SQLSERVER_UPDATESCHEME = 8;
	static final int STMTID_ORACLE_UPDATEOID = 9;
	static final int STMTID_SQLSERVER_SELECTFIELD = 10; ///add lock to select field so that it locks the row
	static final int STMTID_ORACLE_SELECTFIELD = 11;
	static final int STMTID_SELECT_EXPIRE_HEARTBEAT = 12;
	static final int STMTID_DB2_SELECTFIELD = 13;
	static final int STMTID_SELECT_SESSIONID = 14;
	static final int STMTID_SELECT_SESSIONID_MSSQL = 15;
	static final int STMTID_DELETE_HTBT_SESSIONID = 16;
	static final int STMTID_DB2_UPDATESCHEME = 17;


	static final int STMT_FORMAT_BL = 0;
	static final int STMT_FORMAT_BLBL = 1;
	static final int STMT_FORMAT_BS = 2;
	static final int STMT_FORMAT_BLBS = 3;
	static final int STMT_FORMAT_USBL = 4;
	static final int STMT_FORMAT_USUSBL = 5;
	static final int STMT_FORMAT_USUS = 6;
	static final int STMT_FORMAT_USUSUS = 7;
	static final int STMT_FORMAT_BLBSBS = 8;

	static final int RECOBJ_EXISTINGROW = 0;
	static final int RECOBJ_NEWROW = 1;
	static final int RECOBJ_NEWROWANDOBJID = 2;

	static final int LONG_TEXT_TRUNCATE_SIZE = 32500;

	static final int g_ConditionTableTmpId = -2000;
	static final int g_ConditionTableId = 36;
	static final int FA_TABLE_BASE_VALUE = 100000;

	private static final boolean LIC_ACT_USE_NUM_SCHEME = true;

	/**
	 * Entries are in the same order as the STMTID_ constants, so entry n holds the text for id n
	 * (0 to 17). A new statement goes at the end with the next id, or every later lookup by
	 * position shifts.
	 */
	static final AdhocStmt g_AdhocStmts[] = {
	    new AdhocStmt(
	        "SELECT obj_num " +
	        "FROM adp_tbl_oid " +
	        " WHERE type_id = {0}",STMTID_SELECTOID),
	    new AdhocStmt(
	        "UPDATE adp_tbl_oid " +
	        "SET obj_num = obj_num + {0} " +
	        "WHERE type_id = {1}",STMTID_UPDATEOID),
	    new AdhocStmt(
	        "SELECT format, next_value, value_width, padded " +
	        "FROM table_num_scheme " +
	        "WHERE name = ?",STMTID_SELECTSCHEME),
	    new AdhocStmt(
	        "UPDATE table_num_scheme " +
	        "SET next_value = DECODE( sign (DECODE( RESET_PERIOD, 0,-1,null,-1,(sysdate -  (RESET_TIME +  NUMTODSINTERVAL(RESET_PERIOD,'MINUTE'))))), 1, start_value + ?, -1, next_value + ?)," +
	        "RESET_TIME = DECODE( sign (DECODE( RESET_PERIOD, 0,-1,null,-1,(sysdate -  (RESET_TIME +  NUMTODSINTERVAL(RESET_PERIOD,'MINUTE'))))), 1, sysdate, -1, RESET_TIME) " +
	        "WHERE name = ?",
	        STMT_FORMAT_BLBSBS),
	    new AdhocStmt(
	        "SELECT objid, dev from {0} " +
	        "WHERE objid = {1}",
	        STMTID_SELECTDEV),
	    new AdhocStmt(
	        "SELECT {0} from {1} " +
	        "WHERE objid = {2}",
	        STMTID_SELECTFIELD),
	    new AdhocStmt(
	        "SELECT objid from {0} " +
	        "WHERE {1}",
	        STMTID_SELECTSRCH),
	    new AdhocStmt(
	        "UPDATE adp_tbl_oid " +
	        "WITH (ROWLOCK, UPDLOCK) SET obj_num = " +
	        "CASE " +
	        "obj_num " +
	        "WHEN {0} THEN {1} " +
	        "WHEN  {2} THEN {3} " +
	        "ELSE obj_num + {4} " +
	        "END " +
	        "WHERE type_id = {5}",
	        STMTID_UPDATEOID),
	    new AdhocStmt(
	        "UPDATE table_num_scheme " +
	        "WITH (ROWLOCK, UPDLOCK)  " +
	        "SET next_value = CASE sign(case reset_period when 0 THEN -1 else datediff(mi,dateadd(mi, reset_period, reset_time), getdate()) END) WHEN  1  THEN start_value + ? ELSE next_value + ? END," +
	        "RESET_TIME = CASE sign(case reset_period when 0 THEN -1 else datediff(mi,dateadd(mi, reset_period, reset_time), getdate()) END) WHEN  1  THEN getdate() " +
	        " ELSE RESET_TIME END" +
	        " WHERE name = ? ",
	        STMTID_SQLSERVER_UPDATESCHEME),
	    // Oracle: a single UPDATE statement to get new OBJIDs
	    new AdhocStmt(
	        "UPDATE adp_tbl_oid "+
	        "SET obj_num = DECODE( sign (obj_num), 1, "+
	        "DECODE (sign(obj_num + {0} - {1}),1, {2}, obj_num+{3})," +
	        "DECODE (sign(obj_num + {5} + {6}),1,"+"{7}, obj_num+{8})) " +
	        "WHERE type_id = {9}",
	        STMTID_UPDATEOID),
	    // Locks the selected row on SQL Server
	    new AdhocStmt(
	        "SELECT {0} from {1} WITH (ROWLOCK, UPDLOCK) " +
	        "WHERE objid = {2}",STMT_FORMAT_USUSUS),
	    // Locks the selected row on Oracle
	    new AdhocStmt(
	        "SELECT {0} from {1} " +
	        "WHERE objid = {2} FOR UPDATE",
	        STMT_FORMAT_USUSUS),
	    new AdhocStmt(
	        "SELECT objid, sessionid, last_update, i_val, str_val, signature from table_lic_heartbeat " +
	        "WHERE i_val + {0} < {1}",
	        STMT_FORMAT_BLBL),
	    // Locks the selected row on DB2
	    new AdhocStmt(
	        "SELECT {0} from {1} " +
	        "WHERE objid = {2} " +
	        "WITH RS USE AND KEEP UPDATE LOCKS",STMT_FORMAT_USUSBL),
	    new AdhocStmt(
	        "SELECT objid, str_val from table_lic_heartbeat "
	        + "where sessionid = {0}",
	        STMT_FORMAT_BS),
	    // Locks the heartbeat row on SQL Server
	    new AdhocStmt(
	        "SELECT objid, str_val from table_lic_heartbeat " +
	        "WITH (rowlock, updlock) " +
	        "where sessionid = {0}",
	        STMT_FORMAT_BS),
	    new AdhocStmt(
	        "DELETE from table_lic_heartbeat WHERE sessionid = {0}",
	        STMT_FORMAT_BS),
	    new AdhocStmt(
	        "UPDATE table_num_scheme "+
	        "SET next_value = CASE SIGN(CASE reset_period WHEN 0 " +
	        "THEN -1 ELSE (CURRENT TIMESTAMP - " +
	        "CAST((reset_time + reset_period MINUTES)" +
	        "as TIMESTAMP)) " +
	        "END) WHEN 1 THEN start_value + ? " +
	        "ELSE next_value + ? " +
	        "END,reset_time " +
	        "= CASE SIGN(CASE reset_period WHEN 0 " +
	        "THEN -1 ELSE (CURRENT TIMESTAMP - " +
	        "CAST((reset_time + reset_period MINUTES) " +
	        "as TIMESTAMP)) " +
	        "END) WHEN 1 THEN CURRENT TIMESTAMP " +
	        "ELSE reset_time " +
	        "END " +
	        "WHERE name = ?",
	        STMT_FORMAT_BLBSBS)
	};

	static final int COL_CONDUP_TYPEID = 0;
	static final int COL_CONDUP_TABLE_NAME = 1;
	static final int COL_CONDUP_OBJID = 2;
	static final int COL_CONDUP_SEQNUM = 3;
	static final int COL_CONDUP_DML = 4;
	static final int COL_CONDUP_BINDARRAY = 5;

	/**
	 * Column order here matches the COL_CONDUP_ indexes 0 to 5.
	 */
	static final String g_CondUpStmts = "lObjType,sTableName,sObjid,lSeqNum,sSql,rBindArray";

	static final int COL_CONDUPBV_NAME = 0;
	static final int COL_CONDUPBV_VALUE = 1;
	static final int COL_CONDUPBV_VOIDPTR = 2;
	static final int COL_CONDUPBV_BODBTYPE = 3;
	static final int COL_CONDUPBV_INOUT = 4;

	/**
	 * Column order here matches the COL_CONDUPBV_ indexes 0 to 4.
	 */
	static final String g_CondUpBindArray = "sName,sValue,lPtr,lBoDbType,lInOut";

	//////////////////////////////////////////////////////////
	//
	//  This class implements generation of LPOMS direct SQL pdml.
	//
	//////////////////////////////////////////////////////////


	public GenPomsModSet(LPomsSvc lpomsSvc,
	                     LpmStats stats,
	                     DataDictionary dict,
	                     DbAccess execBatch,
	                     String strTime,
	                     boolean bCspObjid,
	                     LPomsModSet modSetNotify,
	                     DaEvtMetadata daEvtMetadata,
	                     boolean bDaEvtEnabled,
	                     String strEmpObjid)
	{
		// lpomsSvc must not be null, since its m_dbConfigInfo is read directly.
		m_lpomsSvc = lpomsSvc;
		m_config = lpomsSvc.m_dbConfigInfo;
		m_dict = dict;
		m_execBatch = execBatch;
		m_bCommitDone = false;
		m_tagObj = null;
		m_tagFld = null;
		m_stats = stats;
		m_strTime = strTime;
		m_nMtmTableId = -1;
		m_bLicMode = false;
		m_recFld = new CboResultSet();
		m_condUpStmts = new CboResultSet();
		m_condUpResults = new CboResultSet();
		m_modSetNotify = modSetNotify;

		m_daEvtMetadata = daEvtMetadata;
		m_bDaEvtEnabled = bDaEvtEnabled;

		// Runs last because it passes m_dict, m_daEvtMetadata and m_strTime, which are still null
		// until assigned above.
		m_evtHelper.initialize(this, m_lpomsSvc, m_dict, m_daEvtMetadata, m_strTime, strEmpObjid);
	}

	/**
	 * Fills the out arrays in place. For each slot j still null in ddFieldArr, the first matching
	 * field found scanning from the last field backwards wins, so a later-declared field beats an
	 * earlier one. Slots already filled by the caller are never changed.
	 */
	static
	void getGenFields(DataDictTable ddTableDef,
	                  CboResultSet rec,
	                  int [] genFldIdArr,
	                  int [] genFldTypeArr,
	                  DataDictField [] ddFieldArr,
	                  int [] nColArr)
	{
		DataDictField ddField = null;
		boolean bEmptyFound = false;
		for(int i = ddTableDef.getFieldCount() - 1; i >= 0; --i)
		{
			ddField = ddTableDef.getField(i);
			//	Go thru gen field ids and check if the fld matches.
			bEmptyFound = false;
			for(int j = 0; j < genFldIdArr.length; ++j)
			{
				if(ddFieldArr[j] == null)
				{
					bEmptyFound = true;
					if(ddField.getGenericId() == genFldIdArr[j] &&
					        ddField.getDBType() == genFldTypeArr[j])
					{
						if(rec != null)
						{
							// Columns of rec are walked from the last one backwards two at a time,
							// stopping at 5. If no column has the field's id, the index ends below
							// 5; with 10 columns it goes 9, 7, 5, then 3.
							nColArr[j] = rec.getColCount() - 1;
							while(nColArr[j] >= 5
							        && rec.getFieldDef(nColArr[j]).getId() != ddField.getId())
								nColArr[j] -= 2;
						}

						ddFieldArr[j] = ddField;
					}

				}
			}
			// Stops once a pass finds no empty slot, which is the field after the one that filled
			// the last slot.
			if(!bEmptyFound)
				break;
		}
	}

	/**
	 * Returns the last field in table order that has flag 0x400 set and DB type 9, or null if
	 * there is none.
	 */
	static
	DataDictField findLastModField(DataDictTable ddTableDef, CboResultSet rec, int nCol)
	{
		DataDictField ddField = null;
		for(int i = ddTableDef.getFieldCount() - 1; i >= 0; --i)
		{
			ddField = ddTableDef.getField(i);
			// 0x400 is positive, so the masked value is 0 or 0x400 and this skips fields without
			// the flag.
			if((ddField.getFlags() & 0x400) <= 0)
				continue;

			if(ddField.getDBType() != 9)
				continue;

			if(rec != null)
			{
				nCol = rec.getColCount() - 1;
				while(nCol >= 5 && rec.getFieldDef(nCol).getId() != ddField.getId())
					nCol -= 2;
			}

			return ddField;
		}

		return null;
	}

	//////////////////////////////////////////////////////////
	//
	//  Object creation methods
	//
	//////////////////////////////////////////////////////////


	public
	void createSession()
	{
		// Clears every per-session record set and list so a new batch starts empty, and resets the
		// commit flag so createObject works again.
		m_recTableDef.removeAll("Tables", LPomsConsts.rsmdDmlTableDef, 1);
		m_recObj.removeAll("Objects", LPomsConsts.rsmdDmlRecObjDef, 1);
		m_recFld.removeAll("Fields", "lSeq,lObjHandle,sFldName,sFldVal,lFldType,lBoDbType,lNonSync");
		m_recMtm.removeAll("MtmRecords", LPomsConsts.rsmdDmlRecMtmDef, 1);
		m_autoFldList.clear();
		m_srchUpdObjList.clear();
		m_bCommitDone = false;
		if(m_bindVarListArr == null)
			m_bindVarListArr = new ArrayList();
		else
			m_bindVarListArr.clear();

		// Each session restarts the bind variable base at 15.
		m_nBindVarBaseArr[0] = 15;
		m_bindVars.removeAll("BV", LPomsConsts.rsmdBindVarDef, 1);
	}


	public
	int createObject(DataDictTable ddTableDef,
	                 String strObjid, boolean bNew, boolean bNewObjid,
	                 int nSeqNum, CboResultSet dataSet, int nDataRow)
	{
		// The new object's row is appended at the current row count. This index is the handle the
		// method returns and the row the field values below are written under.
		int nObj = m_recObj.getRowCount();
		DataDictField ddField;
		int nRowType = 0;

		// Objects cannot be added after commit until createSession runs again.
		if(m_bCommitDone)
			throw new CboError("GenPomsModSet.createObject", -1, "Unexpected, commit done.");

		String strVal = ddTableDef.getTableName();



		// 0 = insert, 3 = update
		int nOp = (bNew) ? 0 : 3;
		m_recObj.setValue(nObj, COL_OBJ_OPTYPE, new Integer(nOp));


		int nTableId = 0;
		// Each table name is registered once; later objects of the same table reuse the cached id.
		Integer intObj = (Integer) m_tableNameMap.get(strVal);
		if(intObj == null)
			nTableId = addTableDef(strVal, ddTableDef.getId(), 0);
		else
			nTableId = intObj.intValue();

		if(bNew)
		{
			if(bNewObjid)
			{
				nRowType = RECOBJ_NEWROWANDOBJID;
				// Column 5 of the table definition holds the next free objid
				strObjid = m_recTableDef.getString(nTableId, 5);
				// Advancing the stored value by one gives consecutive new objects of the same
				// table consecutive objids in a session, for example 500 then 501. A non-numeric
				// value makes parseInt throw NumberFormatException.
				m_recTableDef.setValue(nTableId, 5,
				                       new Integer(Integer.parseInt(strObjid) + 1));
			}
			else
				nRowType = RECOBJ_NEWROW;
		}
		m_recObj.setValue(nObj, COL_OBJ_SEQNUM, new Integer(nSeqNum));
		m_recObj.setValue(nObj, COL_OBJ_TABLEID, new Integer(nTableId));
		m_recObj.setValue(nObj, COL_OBJ_TABLENAME, strVal);
		m_recObj.setValue(nObj, COL_OBJ_OBJID, strObjid);
		m_recObj.setValue(nObj, COL_OBJ_POMSTYPE, new Integer(ddTableDef.getId()));

		m_recObj.setValue(nObj, COL_OBJ_NEW, new Integer(nRowType));


		// Defaults are filled only for inserts and never in license mode; updates get no default
		// values here.
		if(bNew && !m_bLicMode)
		{

			String strTmp = "";

			boolean bRequired = false;
			boolean bOTOP     = false;
			// One-element arrays act as out parameters for isForeignKey.
			boolean [] bRequiredArr = { bRequired };
			boolean [] bOTOPArr     = { bOTOP     };

			for(int i = ddTableDef.getFieldCount(); --i >= 0; )
			{

				ddField = ddTableDef.getField(i);
				int nDbType = ddField.getDBType();

				// Key fields, and foreign keys that are not required or are OTOP, get no default
				// and are skipped. Choice ids are written as they are, while user-choice ref ids,
				// titles and string or type 9 defaults go through utlDelimitString.
				if(ddField.isChoice())
				{
					strTmp = ddField.getDefaultChoice(m_dict,getCurrentThreadLCID()).getId();
				}
				else if(ddField.isUserChoiceRefIdField())
				{
					strVal = ddField.getDefaultChoice(m_dict,getCurrentThreadLCID()).getRefId();
					strVal = UtlMisc.utlDelimitString(strVal);
					strTmp = strVal;
				}
				else if(ddField.isUserChoiceTitleField())
				{
					strVal = ddField.getDefaultChoice(m_dict,getCurrentThreadLCID()).getTitle();
					strVal = UtlMisc.utlDelimitString(strVal);
					strTmp = strVal;
				}
				else if(ddField.isKeyField() ||
				        ddField.isForeignKey(bRequiredArr, bOTOPArr) && (!bRequiredArr[0] || bOTOPArr[0]))
					continue;
				else
				{
					strVal = ddField.getDefaultValue();
					// An empty dictionary default falls back to the per-type default from
					// LPomsConsts.
					if(strVal.length() <= 0)
						strVal = LPomsConsts.getDefaultValue(nDbType);
					if(BodbType.isBoDbTypeString(nDbType) ||
					        nDbType == 9)
					{
						strVal = UtlMisc.utlDelimitString(strVal);
					}
					strTmp = strVal;
				}

				String strPhyFldName = ddField.getPhysicalName();

				// Event queue rows get their transaction, partition and sequence ids here.
				if (DaEvtMetadata.g_nDaEvtQTypeId == ddTableDef.getId() && strPhyFldName.compareToIgnoreCase("transaction_id") == 0 ) {
              		// Event queue ids bypass the default path: they use the five-argument
              		// setFieldValue and never get an S_ column.
              		strVal = m_evtHelper.getTransactionId();
					setFieldValue(nObj, strPhyFldName, nDbType, strVal, 0);
			     	continue;
				}
                else if (DaEvtMetadata.g_nDaEvtQTypeId == ddTableDef.getId() && strPhyFldName.compareToIgnoreCase("partition_id") == 0 ) { 
                	Random rand = new Random();
					// nextInt(1000) gives a partition id from 0 to 999 inclusive.
					int nPartitionId = rand.nextInt(1000);
					strVal = Integer.toString( nPartitionId );

                    setFieldValue( nObj, strPhyFldName, nDbType, strVal, 0 );
					continue;
					}
                else if (DaEvtMetadata.g_nDaEvtQTypeId == ddTableDef.getId() && strPhyFldName.compareToIgnoreCase("sequence_id") == 0 ) { 
					String strEvtSeqId = m_evtHelper.getNextEvtSeqId();
					setFieldValue(nObj, strPhyFldName, nDbType, strEvtSeqId, 0);
				    continue;
					}
					
				// Else default behavior

				setFieldValue(nObj, strPhyFldName, nDbType, strTmp, 0, 0);

				// Also set the upper-cased search column S_<field> for searchable string fields
				if((nDbType == 6 || nDbType == 7) &&
				        m_dict.getDataDictCompnt().isDbSearchable() &&
				        (ddField.getFlags() & 0x100) > 0)
				{
					// The search column is always written as type 7, whether the field itself is
					// type 6 or 7; its value is uppercased, so 'abc' becomes 'ABC'.
					strTmp = "S_";
					strTmp = strTmp + strPhyFldName;
					String strVal2 = strVal;
					strVal2 = strVal2.toUpperCase();

					setFieldValue(nObj, strTmp, 7, strVal2, 0, 1);

				}
			}
		}

		//	Check if table has sync_timestamp, gen_lcid_create, gen_lcid_modify or guid fields
		DataDictField syncTimestampField = null;
		DataDictField genLcidCreateField = null;
		DataDictField genLcidModifyField = null;
		DataDictField GUIDField = null;

		int nSyncTimestampCol = -1;
		int nGenLcidCreateCol = -1;
		int nGenLcidModifyCol = -1;
		int nGUIDCol = -1;

		// The four arrays are index-aligned: slot 0 sync timestamp, 1 GUID, 2 lcid create, 3 lcid
		// modify. Reordering one without the others mismatches ids, types and results.
		int [] genFldIdArr = {	46,
		                        155,
		                        152,
		                        153,
		                     };
		int [] genFldTypeArr = {9, 7, 0, 0};
		DataDictField [] ddFieldArr = {	syncTimestampField,
		                                GUIDField,
		                                genLcidCreateField,
		                                genLcidModifyField,
		                             };
		int [] nColArr = {nSyncTimestampCol, nGUIDCol, nGenLcidCreateCol, nGenLcidModifyCol,};

		// getGenFields writes into the arrays, and the values are copied back into the locals
		// below. A column stays -1 when dataSet is null, since nColArr is then never written.
		getGenFields(ddTableDef, dataSet, genFldIdArr, genFldTypeArr, ddFieldArr, nColArr);
		syncTimestampField = ddFieldArr[0];
		GUIDField = ddFieldArr[1];
		genLcidCreateField = ddFieldArr[2];
		genLcidModifyField = ddFieldArr[3];
		nSyncTimestampCol = nColArr[0];
		nGUIDCol = nColArr[1];
		nGenLcidCreateCol = nColArr[2];
		nGenLcidModifyCol = nColArr[3];

		// The sync timestamp is set on both inserts and updates.
		if(syncTimestampField != null)
			setTimeStamp(syncTimestampField, nObj, dataSet, nDataRow, nSyncTimestampCol);

		// Creation lcid and GUID are set only for new objects, while the modify lcid below is set
		// every time.
		if(bNew)
		{
			if(genLcidCreateField != null)
				setGenFieldLcid(genLcidCreateField, nObj, dataSet, nDataRow, nGenLcidCreateCol);

			if(GUIDField != null)
			{
				setGenFieldGUID(GUIDField, nObj, dataSet, nDataRow, nGUIDCol);
			}
		}

		if(genLcidModifyField != null)
		{
			setGenFieldLcid(genLcidModifyField, nObj, dataSet, nDataRow, nGenLcidModifyCol);
		}

		return nObj;
	}

	public
	int createObject(DataDictTable ddTableDef,
	                 String strObjid, boolean bNew, boolean bNewObjid,
	                 int nSeqNum)
	{
		return createObject(ddTableDef, strObjid, bNew, bNewObjid,
		                    nSeqNum, null, -1);
	}


}
