/*
 * Collects the object inserts, updates, deletes, relations and field changes of one batch in
 * in-memory record sets and turns them into SQL. Callers open a batch with createSession and add
 * rows through createObject, setFieldData, relateObjects, unrelateAll and deleteObject, then call
 * commit once. commit resolves auto-increment and search-update fields against the database, sorts
 * and coalesces the field, object and MTM rows, and fetches new objids. It then builds the DML,
 * MTM and event statements and, when asked, runs them in one transaction; after that getFieldData
 * reads the results back and the mutating methods throw. A second path entered through
 * licProcessCmd builds lic_types, lic_count, lic_actvty, lic_heartbeat and lic_info rows in the
 * same record sets, signs them and writes them under row locks, retrying while counter rows change
 * underneath. fillIdSet, makeIdStrings and formatScheme turn number-scheme values into formatted
 * id strings.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import com.dalvatec.cbo.SeverityLevel;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Set;
import java.text.MessageFormat;
import com.dalvatec.cbo.KJniDisp;

/**
 * An instance holds the state of one batch: the record sets below are filled between createSession
 * and commit, and m_bCommitDone then rejects further changes until createSession clears it again.
 */
public class GenPomsModSet
{


	/**
	 * Database configuration taken from the service in the constructor; its database type, bind
	 * prefix, trace flags and m_bCvtToPosOp steer how SQL is generated.
	 */
	private LPoms.DBConfigInfo m_config = null;


	/**
	 * Data dictionary used to look up tables, fields, relations, localised strings and the license
	 * definition.
	 */
	private DataDictionary m_dict = null;


	/**
	 * Batch executor that runs statement lists, hands back result sets and opens and ends
	 * transactions.
	 */
	private DbAccess m_execBatch;


	/**
	 * Restarted by every logOperation call, so each logged step reports the time since the
	 * previous one.
	 */
	private StopTimer m_stopTimer = new StopTimer();


	/**
	 * Set at the end of commit, truncateTable and lockTables; createObject, setFieldData,
	 * relateObjects, unrelateAll, deleteObject, commit and licProcessCmd throw while it is set,
	 * and getFieldData throws while it is not.
	 */
	private boolean m_bCommitDone;


	/**
	 * Shared builder; every statement is produced by calling init and then makeDmlSql, so only one
	 * statement can be under construction at a time.
	 */
	private SqlDmlBuilder m_dmlBuilder = new SqlDmlBuilder();


	/**
	 * One row per object operation with the COL_OBJ_ columns; the row index is the handle
	 * createObject returns and every other method passes around.
	 */
	private CboResultSet m_recObj = new CboResultSet();


	/**
	 * One row per field assignment with the COL_FLD_ columns, pointing back at its object through
	 * COL_FLD_OBJHANDLE; processObj replaces its contents with the processed rows during commit.
	 */
	private CboResultSet m_recFld;


	/**
	 * One row per many-to-many change: op 5 inserts a link row, op 6 deletes link rows.
	 */
	private CboResultSet m_recMtm = new CboResultSet();


	/**
	 * One row per table touched: column 0 poms type, 1 count of objids fetched, 2 the String[] of
	 * fetched objids, 3 the row's own index, 4 the table name, 5 the count of new objids
	 * requested.
	 */
	private CboResultSet m_recTableDef = new CboResultSet();


	private int m_nMtmTableId;


	/**
	 * Maps a table name to its m_recTableDef row; filled by addTableDef and consulted by
	 * createObject before adding a new row.
	 */
	private HashMap m_tableNameMap = new HashMap();


	/**
	 * Handles of search-update objects (op 4) queued by unrelateAll when m_bCvtToPosOp is on;
	 * commit turns them into positional updates.
	 */
	private ArrayList m_srchUpdObjList = new ArrayList();


	/**
	 * Row indexes in m_recFld of fields whose value depends on the current database value; commit
	 * reads those values before building SQL.
	 */
	private ArrayList m_autoFldList = new ArrayList();


	/**
	 * Processing order of m_recObj rows after commit's tag sort; processObj and createSqlStmts
	 * visit objects through it.
	 */
	private int m_tagObj[];


	/**
	 * Processing order of m_recFld rows after commit's tag sort, which groups each object's
	 * fields; processFld stores positions in this array as field starts.
	 */
	private int m_tagFld[];


	/**
	 * Statistics object handed to every batch execution and to the constraint check.
	 */
	private LpmStats m_stats;


	/**
	 * Batch time in yyyy-MM-dd HH:mm:ss form; used for timestamps, elapsed-second values and
	 * license records.
	 */
	private String m_strTime;


	/**
	 * One bind-variable result set per generated statement, kept in the same order as the
	 * statement list.
	 */
	private ArrayList m_bindVarListArr = new ArrayList();


	/**
	 * Working bind variables of the statement currently being built; copied into m_bindVarListArr
	 * for each statement.
	 */
	private CboResultSet m_bindVars = new CboResultSet();


	/**
	 * One-element array so called methods can advance the bind variable counter; createSession
	 * resets it to 15.
	 */
	private int m_nBindVarBaseArr[] = new int[1];


	/**
	 * Trace text of operation timings accumulated by logOperation and commit.
	 */
	private String m_strLog = "";


	/**
	 * Set by licProcessCmd; while true createObject adds no default field values to new rows.
	 */
	private boolean m_bLicMode;


	/**
	 * m_recTableDef row of the object createSqlStmts is currently building; addFields reads it to
	 * find the table.
	 */
	private int m_nTableId;


	/**
	 * Conditional update statements copied in by setConditionalUpdate and tag-sorted by commit.
	 */
	private CboResultSet m_condUpStmts = null;


	/**
	 * Receives, after an executed commit, the returned bind rows of the batch.
	 */
	private CboResultSet m_condUpResults = null;


	/**
	 * Sorted order of m_condUpStmts rows built by commit.
	 */
	private int m_tagCondUpStmts[];


	/**
	 * Service that supplies objids and GUIDs, traces, and runs the post-update callback.
	 */
	private LPomsSvc m_lpomsSvc;


	/**
	 * Event metadata; processDaEvt does nothing when it reports no triggers.
	 */
	private DaEvtMetadata m_daEvtMetadata;


	/**
	 * Event helper initialised in the constructor; supplies event queue ids and builds the event
	 * SQL.
	 */
	private DaEvtHelper m_evtHelper = new DaEvtHelper();


	/**
	 * When false processDaEvt returns at once.
	 */
	private boolean m_bDaEvtEnabled = true;


	/**
	 * Receives the constraint check right before commit builds its statements.
	 */
	private LPomsModSet m_modSetNotify;


	/**
	 * Cached locale id of the current thread; 0 means it has not been fetched yet.
	 */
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

	/**
	 * Column indexes of m_recObj, whose layout createSession takes from
	 * LPomsConsts.rsmdDmlRecObjDef.
	 */
	static final int COL_OBJ_TABLEID = 0;
	static final int COL_OBJ_TABLENAME = 1;
	static final int COL_OBJ_SEQNUM = 2;
	static final int COL_OBJ_OBJID = 3;
	static final int COL_OBJ_OPTYPE = 4;
	static final int COL_OBJ_POMSTYPE = 5;
	static final int COL_OBJ_SEARCH = 6;
	static final int COL_OBJ_FLDSTART = 7;
	static final int COL_OBJ_FLDCOUNT = 8;

	/**
	 * COL_OBJ_NEW holds a RECOBJ_ value; COL_OBJ_MAPPEDHOBJ holds the handle plus one of the row a
	 * positional update was merged into, or -100 from clearRow, and getFieldData subtracts one
	 * before using it.
	 */
	static final int COL_OBJ_NEW = 9;
	static final int COL_OBJ_MAPPEDHOBJ = 10;

	/**
	 * Column indexes of m_recFld, in the order of the layout string createSession passes for the
	 * Fields set.
	 */
	static final int COL_FLD_SEQNUM = 0;
	static final int COL_FLD_OBJHANDLE = 1;
	static final int COL_FLD_FLDNAME = 2;
	static final int COL_FLD_FLDVAL = 3;
	static final int COL_FLD_FLDTYPE = 4;
	static final int COL_FLD_BODBTYPE = 5;
	static final int COL_FLD_NONSYNC = 6;

	/**
	 * Column positions match the order of names in g_DmlDeUpdateDef.
	 */
	static final int COL_DEU_ROW_ID = 0;
	static final int COL_DEU_ROW_VER = 1;
	static final int COL_DEU_PREV_ROW_VER = 2;
	static final int COL_DEU_TX_DETAIL = 3;
	static final int COL_DEU_TABLE_NAME = 4;

	static final String g_DmlDeUpdateDef = "sROW_ID,lROW_VER,lPREV_ROW_VER,tTX_DETAIL,sTABLE_NAME";

	static final String g_DeUpdates = "DE_UPDATES";

	static final String g_DmlRecCreateObjids = "lType,lFCount,sFTop";
	static final String g_LicActDef = "sUserName, " +
	                                  "lMajorEvent, " + "lMinorEvent, " +
	                                  "sLicTypeName, " + "sUpdateTime, " + "lIval_1";

	static final String g_LicHeartBeatDef = "sSessionId, sUpdateTime";

	/**
	 * Indexes into g_AdhocStmts: addAdhocStmt and fillIdSet read g_AdhocStmts[id], so each value
	 * must equal the position of its statement in the array.
	 */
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


	/**
	 * Argument layouts addAdhocStmt switches on; each one fixes which string arguments must be
	 * null or present and which values are bound and which are inserted as plain text.
	 */
	static final int STMT_FORMAT_BL = 0;
	static final int STMT_FORMAT_BLBL = 1;
	static final int STMT_FORMAT_BS = 2;
	static final int STMT_FORMAT_BLBS = 3;
	static final int STMT_FORMAT_USBL = 4;
	static final int STMT_FORMAT_USUSBL = 5;
	static final int STMT_FORMAT_USUS = 6;
	static final int STMT_FORMAT_USUSUS = 7;
	static final int STMT_FORMAT_BLBSBS = 8;

	/**
	 * Values of COL_OBJ_NEW set by createObject; only RECOBJ_NEWROWANDOBJID makes
	 * isNewRowAndNewObjid return 1, meaning the objid column still holds an index into the table's
	 * fetched objids.
	 */
	static final int RECOBJ_EXISTINGROW = 0;
	static final int RECOBJ_NEWROW = 1;
	static final int RECOBJ_NEWROWANDOBJID = 2;

	/**
	 * Length above which truncateSpecialFieldValues shortens the five long-text fields it lists.
	 */
	static final int LONG_TEXT_TRUNCATE_SIZE = 32500;

	/**
	 * commit swaps poms type g_ConditionTableId for g_ConditionTableTmpId before the object sort
	 * and back right after, so rows of that type are ordered by the temporary value.
	 */
	static final int g_ConditionTableTmpId = -2000;
	static final int g_ConditionTableId = 36;
	/**
	 * Poms types at or above this value get a flex table delete in front of their insert in
	 * createSqlStmts.
	 */
	static final int FA_TABLE_BASE_VALUE = 100000;

	private static final boolean LIC_ACT_USE_NUM_SCHEME = true;

	/**
	 * Statement templates: {n} markers are filled by MessageFormat in addAdhocStmt, ? markers are
	 * JDBC parameters set in fillIdSet, and each entry keeps its second constructor argument for
	 * addAdhocStmt to switch on. The scheme updates add the count to next_value, or restart from
	 * start_value plus the count once reset_period minutes have passed since reset_time.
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

	/**
	 * Column indexes of the conditional update statements, in the order listed by g_CondUpStmts.
	 */
	static final int COL_CONDUP_TYPEID = 0;
	static final int COL_CONDUP_TABLE_NAME = 1;
	static final int COL_CONDUP_OBJID = 2;
	static final int COL_CONDUP_SEQNUM = 3;
	static final int COL_CONDUP_DML = 4;
	static final int COL_CONDUP_BINDARRAY = 5;

	static final String g_CondUpStmts = "lObjType,sTableName,sObjid,lSeqNum,sSql,rBindArray";

	/**
	 * Column indexes of a conditional update bind array, in the order listed by g_CondUpBindArray.
	 */
	static final int COL_CONDUPBV_NAME = 0;
	static final int COL_CONDUPBV_VALUE = 1;
	static final int COL_CONDUPBV_VOIDPTR = 2;
	static final int COL_CONDUPBV_BODBTYPE = 3;
	static final int COL_CONDUPBV_INOUT = 4;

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
		// Keeps references to the shared service, dictionary and executor; the field and
		// conditional-update sets are created here, the others by their initialisers, and
		// createSession gives them their column layouts.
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

		// The event helper receives this instance, the dictionary, the event metadata, the batch
		// time and strEmpObjid; createObject later asks it for transaction and sequence ids of
		// event queue rows.
		m_evtHelper.initialize(this, m_lpomsSvc, m_dict, m_daEvtMetadata, m_strTime, strEmpObjid);
	}

	/**
	 * Fills the parallel out-arrays: each slot j still null in ddFieldArr receives the field with
	 * generic id genFldIdArr[j] and DB type genFldTypeArr[j], scanning fields from last to first
	 * so the last defined match wins. When rec is given, nColArr[j] receives that field's value
	 * column in rec. The scan stops on the first field checked after every slot is filled.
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
							// Value columns are searched from the last column backwards in steps
							// of two; for 11 columns the tries are 10, 8 and 6, and without a
							// matching field id the walk ends at 4, a value below 5 that the
							// setters treat as not present in the dataset.
							nColArr[j] = rec.getColCount() - 1;
							while(nColArr[j] >= 5
							        && rec.getFieldDef(nColArr[j]).getId() != ddField.getId())
								nColArr[j] -= 2;
						}

						ddFieldArr[j] = ddField;
					}

				}
			}
			if(!bEmptyFound)
				break;
		}
	}

	/**
	 * Returns the last field in definition order that has flag 0x400 and DB type 9, or null when
	 * there is none; setFieldData locates the matching dataset column itself after the call.
	 */
	static
	DataDictField findLastModField(DataDictTable ddTableDef, CboResultSet rec, int nCol)
	{
		DataDictField ddField = null;
		for(int i = ddTableDef.getFieldCount() - 1; i >= 0; --i)
		{
			ddField = ddTableDef.getField(i);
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
		// Clears every working set and gives it its column layout, empties the auto-field and
		// search-update lists, clears m_bCommitDone and restarts the bind counter at 15, so the
		// instance can collect a new batch.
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

		m_nBindVarBaseArr[0] = 15;
		m_bindVars.removeAll("BV", LPomsConsts.rsmdBindVarDef, 1);
	}


	/**
	 * Appends one row to m_recObj and returns its index, which all later calls use as the object
	 * handle. New rows get default values for their fields unless license mode is on, and every
	 * row gets the generated sync timestamp and modify locale, plus create locale and GUID on
	 * insert. When dataSet and nDataRow are given, the matching dataset cells are flagged and, for
	 * the timestamp, updated.
	 */
	public
	int createObject(DataDictTable ddTableDef,
	                 String strObjid, boolean bNew, boolean bNewObjid,
	                 int nSeqNum, CboResultSet dataSet, int nDataRow)
	{
		// Handles are the row count at the time of creation, so they run 0, 1, 2 and so on within
		// a session.
		int nObj = m_recObj.getRowCount();
		DataDictField ddField;
		int nRowType = 0;

		if(m_bCommitDone)
			throw new CboError("GenPomsModSet.createObject", -1, "Unexpected, commit done.");

		String strVal = ddTableDef.getTableName();



		// 0 = insert, 3 = update
		int nOp = (bNew) ? 0 : 3;
		m_recObj.setValue(nObj, COL_OBJ_OPTYPE, new Integer(nOp));


		int nTableId = 0;
		// One m_recTableDef row per table name: the first object of a table creates it through
		// addTableDef, later ones reuse its index, which becomes COL_OBJ_TABLEID.
		Integer intObj = (Integer) m_tableNameMap.get(strVal);
		if(intObj == null)
			nTableId = addTableDef(strVal, ddTableDef.getId(), 0);
		else
			nTableId = intObj.intValue();

		if(bNew)
		{
			if(bNewObjid)
			{
				// A generated objid starts as a running index, not an id: column 5 counts the
				// table's new-objid rows so far, so the first such row gets "0" and the second
				// "1". createNewObjids later fetches that many objids and createSqlStmts swaps
				// index k for the k-th one.
				nRowType = RECOBJ_NEWROWANDOBJID;
				// Column 5 of the table definition holds the next free objid
				strObjid = m_recTableDef.getString(nTableId, 5);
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


		// Defaults are skipped in license mode, where the license methods set each field they need
		// themselves.
		if(bNew && !m_bLicMode)
		{

			String strTmp = "";

			boolean bRequired = false;
			boolean bOTOP     = false;
			// isForeignKey writes its results into these one-element arrays, which are read right
			// after each call.
			boolean [] bRequiredArr = { bRequired };
			boolean [] bOTOPArr     = { bOTOP     };

			// Walks the fields from last to first; --i in the condition makes the first index
			// getFieldCount()-1.
			for(int i = ddTableDef.getFieldCount(); --i >= 0; )
			{

				ddField = ddTableDef.getField(i);
				int nDbType = ddField.getDBType();

				// Choice fields store the id of the default choice for the current thread's
				// locale; user choice ref id and title fields store the delimited ref id or title
				// of that choice.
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
					// An empty dictionary default is replaced by the per-type default from
					// LPomsConsts; string types and DB type 9 are delimited before they go into
					// the SQL.
					strVal = ddField.getDefaultValue();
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
              		strVal = m_evtHelper.getTransactionId();
					setFieldValue(nObj, strPhyFldName, nDbType, strVal, 0);
			     	continue;
				}
                else if (DaEvtMetadata.g_nDaEvtQTypeId == ddTableDef.getId() && strPhyFldName.compareToIgnoreCase("partition_id") == 0 ) { 
                	// Event queue partition ids are drawn uniformly from 0 to 999 with a new
                	// Random each time.
                	Random rand = new Random();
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

		// genFldIdArr, genFldTypeArr, ddFieldArr and nColArr are parallel: slot 0 is the sync
		// timestamp, 1 the GUID, 2 the create locale id, 3 the modify locale id, matching the
		// assignments after getGenFields.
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

		// getGenFields fills ddFieldArr and nColArr in place; the named locals receive the results
		// only through the assignments that follow.
		getGenFields(ddTableDef, dataSet, genFldIdArr, genFldTypeArr, ddFieldArr, nColArr);
		syncTimestampField = ddFieldArr[0];
		GUIDField = ddFieldArr[1];
		genLcidCreateField = ddFieldArr[2];
		genLcidModifyField = ddFieldArr[3];
		nSyncTimestampCol = nColArr[0];
		nGUIDCol = nColArr[1];
		nGenLcidCreateCol = nColArr[2];
		nGenLcidModifyCol = nColArr[3];

		// The sync timestamp is set for inserts and updates alike, the create locale and GUID only
		// for new rows, and the modify locale for every row.
		if(syncTimestampField != null)
			setTimeStamp(syncTimestampField, nObj, dataSet, nDataRow, nSyncTimestampCol);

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

	/**
	 * Same as the full overload without a dataset, so generated values are queued but nothing is
	 * flagged or copied back.
	 */
	public
	int createObject(DataDictTable ddTableDef,
	                 String strObjid, boolean bNew, boolean bNewObjid,
	                 int nSeqNum)
	{
		return createObject(ddTableDef, strObjid, bNew, bNewObjid,
		                    nSeqNum, null, -1);
	}


   /**
    *  formats the string representing the id
    *  strFormat  : String format used to gen the id;
    *               %Y, %y, %m, %d insert parts of the current date, %i inserts nVal
    *  nVal       : The Integer version of that id.
    */
   public static String formatScheme(String strFormat, int nMaxLen, boolean bPadded, int nVal)

   {
       // Builds the id by copying literal characters and expanding two-character codes. For %i the
       // number is left-padded with zeros to nMaxLen when bPadded, so format "ID-%i" with nMaxLen
       // 5 and nVal 42 gives "ID-00042"; a number longer than nMaxLen is kept whole. Day and month
       // always use two digits, %Y four and %y the last two.
       Calendar                curTime = Calendar.getInstance();
       int                     i, nTmp;
       String                  strRet = "";

       for (int j = 0; j < strFormat.length(); j++)
       {
           if (strFormat.charAt(j) != '%')
           {
               strRet = strRet + strFormat.charAt(j);
           }
           else
           {
               // ++j reads the code after '%'; a '%' as the last character makes charAt throw
               // StringIndexOutOfBoundsException.
               switch (strFormat.charAt(++j))
               {

               case 'd':
                    i = curTime.get(Calendar.DAY_OF_MONTH);
                    nTmp = i / 10;
                    strRet = strRet + String.valueOf( nTmp);
                    nTmp = i % 10;
                    strRet = strRet + String.valueOf( nTmp);
                    break;


               case 'm':
                    // Calendar.MONTH counts from 0, hence the +1.
                    i = curTime.get(Calendar.MONTH) + 1;
                    nTmp = i / 10;
                    strRet = strRet + String.valueOf( nTmp);
                    nTmp = i % 10;
                    strRet = strRet + String.valueOf( nTmp);
                    break;


               case 'Y':
               case 'y':
                    i = curTime.get(Calendar.YEAR);
                    if (strFormat.charAt(j) == 'Y')
                    {
                        // %Y adds the thousands and hundreds digits before the two digits it
                        // shares with %y.
                        nTmp = i / 1000;
                        strRet = strRet + String.valueOf( nTmp);
                        nTmp = i % 1000 / 100;
                        strRet = strRet + String.valueOf( nTmp);
                    }
                    int nTmp1 = i % 100 / 10;
                    strRet = strRet + String.valueOf( nTmp1);
                    nTmp1 = i % 10;
                    strRet = strRet + String.valueOf( nTmp1);
                    break;

               case 'i':
                    String strTmp = String.valueOf(nVal);
                    int    nLen = nMaxLen - strTmp.length();

                    if (bPadded)
                        for (int i1 = 0; i1 < nLen; i1++)
                            strRet = strRet + '0';

                    strRet = strRet + strTmp;
                    break;

               default:
                    // For an unknown code --j steps back, so '%' is appended now and the code
                    // letter is copied as a literal on the next pass: "%x" stays "%x".
                    strRet = strRet + strFormat.charAt(--j);
                    break;
               }
           }

       }
       return strRet;
   }


   /**
    * Appends nCount ids whose numbers end at nTopValue: top 110 and count 3 give numbers 108, 109
    * and 110, in that order. A non-positive width turns padding off, nMaxLen is capped at the
    * width, and a non-positive result falls back to 256.
    */
   public static void makeIdStrings(String strFormat, int nWidth, boolean bPadded, int nMaxLen, int nTopValue, int nCount, ArrayList strArr)
   {
       if (nWidth <= 0)
           bPadded = false;

       if(nMaxLen > nWidth)
           nMaxLen = nWidth;

       if(nMaxLen <= 0)
           nMaxLen = 256;

       for (int i = 0; i < nCount; i++)
       {
          String strScheme = formatScheme(strFormat, nMaxLen, bPadded, nTopValue - nCount +1 + i);
          strArr.add(strScheme);
       }
   }



    /**
     * Returns formatted ids for every scheme row in newIdSet, cached ids first and then ids
     * reserved in table_num_scheme, scheme by scheme. Columns used: 0 scheme name, 1 format, 2 max
     * length, 3 width, 4 padded flag, 5 ids originally requested, 6 and 7 the cache's top value
     * and count, 8 ids to fetch from the database, 9 the database top value, 10 ids left over for
     * the cache.
     */
    public ArrayList fillIdSet(NumIdCacheTbl numIdCacheTbl, CboResultSet newIdSet)
   //read references to stmts in g_AdhocStmts[] array and update them
   {
       ArrayList               strArr = new ArrayList();
       PreparedStatement       stmt=null;
       boolean bHaveTrans = false;

          try
          {
              // The cache table fills in what it can serve and how many ids still have to come
              // from the database.
              numIdCacheTbl.getCachedIds(newIdSet);

             // publish cached IDs
              int  nStmtCount = newIdSet.getRowCount();

              int nUpdStmtId = STMTID_UPDATESCHEME;
              // Clears the bind list shared with generated statements; the scheme statements below
              // are prepared directly through JDBC.
              m_bindVarListArr.clear();
              String   str = "";
              int      nRequestCount = 0;
              Connection conn = null;
              ResultSet   rsltSet = null;
              String   strSql = null;

              for (int nRow = 0; nRow < nStmtCount; nRow++)
              {
                  nRequestCount = newIdSet.getInt( nRow, 8);
                  if( nRequestCount > 0)
                  {
                     // A transaction is opened on the first scheme that needs database ids and
                     // covers all of them, so each re-read of next_value sees this transaction's
                     // own update.
                     if( bHaveTrans == false)
                     {
                        m_execBatch.beginNewTransaction();
                        conn = m_execBatch.getConnection();
                        bHaveTrans = true;
                     }

                     str = newIdSet.getString( nRow, 0);
                     // update TOPVAL col
                     if( m_config.m_nDbType == 1)
                        nUpdStmtId = STMTID_SQLSERVER_UPDATESCHEME;
                     else if( m_config.m_nDbType == 2)
                        nUpdStmtId = STMTID_DB2_UPDATESCHEME;

                      m_execBatch.m_timerPPoms.start( false);

                      // Database type 1 uses the CASE/datediff update, type 2 the CURRENT
                      // TIMESTAMP one, and every other type the DECODE/sysdate one; all three take
                      // the count twice and then the scheme name.
                      stmt = conn.prepareStatement(g_AdhocStmts[nUpdStmtId].m_strStmt);
                      // Both count parameters receive nRequestCount: one feeds the reset branch
                      // (start_value + n), the other the normal branch (next_value + n).
                      stmt.setInt(1, nRequestCount);
                      stmt.setInt(2, nRequestCount);
                      stmt.setString(3, str);
                      if (m_execBatch.m_pomsSvc.m_dbConfigInfo.m_bTraceSql)
                      {
                         m_execBatch.m_pomsSvc.traceAlways( "SQL Batch started", g_AdhocStmts[nUpdStmtId].m_strStmt);
                         m_execBatch.m_pomsSvc.traceAlways( "----BindVariables--  ",
                                  "?1="+nRequestCount+
                                  ", ?2="+str);
                      }
                      stmt.executeUpdate();
                      stmt.close();

                      // get (updated) TOPVAL col
                      stmt = conn.prepareStatement(g_AdhocStmts[2].m_strStmt);
                      stmt.setString(1, str);
                      if (m_execBatch.m_pomsSvc.m_dbConfigInfo.m_bTraceSql)
                      {
                         m_execBatch.m_pomsSvc.traceAlways( "SQL Batch started", g_AdhocStmts[2].m_strStmt);
                         m_execBatch.m_pomsSvc.traceAlways( "----BindVariables--  ",
                                  "?1="+str);
                      }
                      // Reading the row back after the update gives the format, width, padding
                      // flag and the next_value past the reserved block.
                      rsltSet = stmt.executeQuery();

                      // A missing scheme row ends the transaction and raises 145752409 with the
                      // scheme name.
                      if( rsltSet.next() == false)
                      {
                         stmt.close();
                         m_execBatch.m_timerPPoms.stop();
                         String   strTmp = newIdSet.getString( nRow, 0);
                         m_execBatch.endTransaction();
                         bHaveTrans = false;
                         throw new CboError("GenPomsModSet.fillIdSet", 145752409, strTmp);
                      }

                      // Column 9 keeps next_value - 1, the last reserved number: next_value 100
                      // and a request of 10 leave 110, so 109 is stored and 100 to 109 are
                      // reserved.
                      int nTopValFromDb = rsltSet.getInt( 2);
                      // save the values read from the db in the id set to be used to gen ids
                      newIdSet.setValue( nRow, 9, new Integer( nTopValFromDb - 1));
                      newIdSet.setValue( nRow, 3, rsltSet.getObject( 3));
                      newIdSet.setValue( nRow, 4, rsltSet.getObject( 4));
                      newIdSet.setValue( nRow, 1, rsltSet.getString(1));

                      m_execBatch.m_timerPPoms.stop();
                      rsltSet.close();
                      stmt.close();

                      // ids fetched beyond the ones still needed are left to be cached
                      int   nOrigCount = newIdSet.getInt( nRow, 5);
                      int   nNumIdsFromCache = newIdSet.getInt( nRow, 7);
                      int   nNumIdsToBeCached = nRequestCount - (nOrigCount - nNumIdsFromCache);
                      if( nNumIdsToBeCached > 0)
                      {
                         newIdSet.setValue( nRow, 10, new Integer( nNumIdsToBeCached));
                      }
                  }
              }

             if( bHaveTrans == true)
             {  // end current transaction
                m_execBatch.endTransaction();
                bHaveTrans = false;
             }


              // now fill in the latest idbuf from new tops
             numIdCacheTbl.fillIdSets(newIdSet);

              //  generate ids, get top value set
             for( int i = 0; i < nStmtCount; i++)
             {
                // Column 1 holds the scheme format, read from the database for every row that
                // fetched ids.
                strSql = newIdSet.getString( i, 1);

                int nMaxLen = newIdSet.getInt( i, 2);
                int nWidth =  newIdSet.getInt( i, 3);
                boolean bPadding = false;
                if( newIdSet.getInt( i, 4) > 0)
                   bPadding = true;

                // generate ids from cache
                int nNumIdsFromCache = newIdSet.getInt( i, 7);
                if( nNumIdsFromCache > 0)
                {
                   int nTopValueFromCache = newIdSet.getInt( i, 6);
                   makeIdStrings(strSql, nWidth, bPadding, nMaxLen, nTopValueFromCache, nNumIdsFromCache, strArr);
                }

                // generate ids fetched from Db
                nRequestCount = newIdSet.getInt( i, 8);
                if( nRequestCount > 0)
                {
                   // Database ids skip the top block kept for the cache: with top 109, 7 cached
                   // and 10 fetched, numbers 100 to 102 are generated.
                   int nNumIdsToBeCached =  newIdSet.getInt( i, 10);
                   int nTopValFromDb = newIdSet.getInt( i, 9);
                   makeIdStrings(  strSql, nWidth, bPadding, nMaxLen,
                                    nTopValFromDb - nNumIdsToBeCached,
                                    nRequestCount - nNumIdsToBeCached,
                                    strArr);
                }
             }
          }
          catch (SQLException sqlExc)
          {
             m_execBatch.m_timerPPoms.stop(); // end timer here
             sqlExc.printStackTrace();
             System.out.println("sqlExc message: " + sqlExc.getMessage());
             System.out.println("sqlExc state: " + sqlExc.getSQLState());
             // map the SQL state to an error number
             int nErrNum = 145752384;
             String strMess = sqlExc.getMessage();
             String strState = sqlExc.getSQLState();
             if(!UtlMisc.isEmpty(strState))
             {
                if( (strState.compareToIgnoreCase("23000") == 0)
                    || (strState.compareToIgnoreCase("S0003") == 0)
                    || (strState.compareToIgnoreCase("S0001") == 0) )
                {
                     nErrNum = 145752399;
                }
                else if(strState.compareToIgnoreCase("08S01") == 0)  // Communication link failure
                {
                  nErrNum = 145752379;
                }
             }
             if ( stmt != null )
             {
                 try
                 {
                     stmt.close();
                     stmt = null;
                 }
                 catch(SQLException ex){}
             }
             if ( bHaveTrans )
             {
                 m_execBatch.endTransaction();
             }
             throw new CboError(nErrNum, "GenPomsModSet.fillIdSet", new String[]{ strMess});

          }
          return strArr;
   }






    // ************************* PUBLIC METHODS *******************************

    public void deleteObject( int nObj, int nRowAttr)
    {
        // Turns the object into a positional delete (op 1) and unrelates it from its related
        // objects as the relation list and nRowAttr allow. Inserts (op 0) and calls after commit
        // are rejected.
        int                     nType = m_recObj.getInt( nObj, COL_OBJ_OPTYPE);
        int                     Ptype = m_recObj.getInt(nObj, COL_OBJ_POMSTYPE);
        String                  strFromId = m_recObj.getString( nObj, COL_OBJ_OBJID);
        int                     nSeqNum = m_recObj.getInt(nObj, COL_OBJ_SEQNUM);
        boolean bDelete = false;

        if (m_bCommitDone == true || nType == 0)
            throw new CboError("", -1, "Unexpected, Commit done or is not insert");

        m_recObj.setValue( nObj, COL_OBJ_OPTYPE, new Integer( 1));

        // unrelate owned objects
        CboResultSet    recRel = new CboResultSet( );
        m_dict.getRelationList( Ptype, recRel);

        int             nRelCount = recRel.getRowCount( );
        int   nPType,nRelFlags;
        String strRelName ="";

		// when rowattr is PLAIN_SQL or NO_RELATE, not all relations are unrelated;
		// the flex relation is marked for deletion by comparing relname to flexrelname
        String  strFlexRelName = "";

		// For a table with a flex data table the relation named <table>2fa_<table> is the one
		// whose children are deleted rather than detached, for example case2fa_case for table
		// case.
		if ( (m_dict.findTable(Ptype).hasFlexDataTable()) )
		{
			String strTableName = m_dict.findTable(Ptype).getName();
			strFlexRelName = strTableName + "2fa_" + strTableName;
		}

		for( int i = 0; i < nRelCount; i++)
        {
            nRelFlags = recRel.getInt( i, 4);

            // Column 4 holds the relation flags and column 5 the parent type, which decides
            // whether column 8 or 9 gives the relation name from this object's side.
            nPType = recRel.getInt( i, 5);
            // Relations with flag 0x10000000 are never unrelated; with nRowAttr bit 8 only
            // relations carrying flag 0x20000 are processed, with bit 0x10 only those without it.
            if( (nRelFlags & 0x10000000) > 0
                || ((nRowAttr & 8)> 0 && (nRelFlags & 0x20000) == 0 ) //for plain sql no need to unrelate
                || ((nRowAttr & 0x10)> 0 && (nRelFlags & 0x20000) != 0 ) //for no_relate no need to unrelate
               )
            {
				continue;
            }
			else
			{
				//Get the relation name as seen from this object's side
				strRelName = ( nPType ==  Ptype ? recRel.getString( i, 8) : recRel.getString( i, 9) );

				if( strFlexRelName.length() > 0)
				{
					// bDelete is recomputed for each relation only when a flex name exists;
					// otherwise it stays false.
					bDelete = (strFlexRelName.compareToIgnoreCase(strRelName) == 0);
				}
				
				unrelateAll( nSeqNum,
							strRelName,
							Ptype,
							strFromId,
							bDelete );
			}
        } //for loop
    } // deleteObject()

    /**
     * Shortens strValue in place and returns true when it changed it; values of at most 32500
     * characters are untouched. For case.case_history, subcase.description, probdesc.description,
     * workaround.description and bug.history the text is cut so that it, two newlines and a
     * localised warning total 32500; any other field is cut only at m_nBlobMaxMb million
     * characters, with no warning.
     */
    boolean truncateSpecialFieldValues(StringBuffer strValue, String strTableName, String strFieldName)
    {
       long nTruncatedLength=0;
       int nLength=strValue.length();;
       String strWarning="";
       if( nLength <= LONG_TEXT_TRUNCATE_SIZE )
           return false;

       if((strTableName.compareToIgnoreCase("case") == 0 && strFieldName.compareToIgnoreCase("case_history") == 0)||
          (strTableName.compareToIgnoreCase("subcase") == 0  && strFieldName.compareToIgnoreCase("description") == 0)||
          (strTableName.compareToIgnoreCase("probdesc") == 0 && strFieldName.compareToIgnoreCase("description") == 0)||
          (strTableName.compareToIgnoreCase("workaround") == 0  && strFieldName.compareToIgnoreCase("description") == 0)||
          (strTableName.compareToIgnoreCase("bug") == 0  && strFieldName.compareToIgnoreCase("history") == 0))
       {
               //This is one of the special fields, we truncate it taking into account the warning message

               int nLcid = getCurrentThreadLCID();

               //get the warning message
               strWarning = m_dict.findString(nLcid, 30408914, 0);

               // With a 40-character warning, 32458 characters are kept and the two newlines plus
               // the warning bring the length back to 32500; an empty warning keeps 32500
               // characters and adds no separator.
               nTruncatedLength=LONG_TEXT_TRUNCATE_SIZE - strWarning.length() - ((strWarning.length()>0)?2:0);

       }
       else if(nLength < (m_config.m_nBlobMaxMb *1000000L))
               return false;                                    //Max lob size is not exceeded
       else
       {
               strWarning = "";
               nTruncatedLength = m_config.m_nBlobMaxMb * 1000000;
       }

       while(strValue.length()>nTruncatedLength)
               strValue=strValue.deleteCharAt(strValue.length()-1);

       if(strWarning.length()>0)
           strValue.append("\n\n");
       strValue.append(strWarning);

       return true;
    }

    /**
     * Queues dataSet[nRow][nCol] as a field of object nObj. Delete operations ignore it, key
     * fields raise 145752383, object references (nFldType 5) become the referenced object's objid,
     * DB type 9 values are checked and normalised, strings are delimited, and the searchable copy
     * and last-modified field are queued too.
     */
    public void setFieldData( int nObj,
                              CboResultSet dataSet,
                              int nRow,
                              int nCol,
                              int nFldType)
    {

        long nOpType = m_recObj.getInt( nObj, COL_OBJ_OPTYPE);
        DataDictTable   ddTableDef = dataSet.getTableDef();
        DataDictField   ddFieldDef = dataSet.getFieldDef( nCol);

        if (m_bCommitDone == true)
        {
            throw new CboError("GenPomsModSet.setFieldData", -1, "Unexpected, commit done.");
        }

        // Ops 1 and 2 delete the row, so field values are dropped without error.
        if (nOpType == 1 || nOpType == 2)
        {
            return;
        }

        if (ddFieldDef.isKeyField())
        {
            throw new CboError("GenPomsModSet.setFieldData",
                               145752383,
                               ddFieldDef.getName());
        }
    // replace objid with id in object field value
        if( nFldType == 5)
        {
            // For type 5 the dataset holds the handle of another object in this set; it is
            // replaced by that object's objid column, which for a new-objid row is still an index,
            // and the field type is packed with the table row and new-objid flag so
            // getRecFldStringVal can resolve it once objids are fetched.
            int     hNewObj = dataSet.getInt( nRow, nCol);
            dataSet.setValue( nRow, nCol, m_recObj.getString( hNewObj, COL_OBJ_OBJID));
            nFldType = LPomsConsts.FLDTYPE_MAKEFLDTYPE( nFldType,
                                                             m_recObj.getInt( hNewObj, COL_OBJ_TABLEID),
                                                             isNewRowAndNewObjid( hNewObj) );
        }

        String     strVal = "" ;
        String     strTmp = "" ;
        DataDictField lastModField = null;
        String     strPhyFldName = ddFieldDef.getPhysicalName();
        int        nDBType = ddFieldDef.getDBType();
        int        nDatasetModCol = -1;

        strVal = dataSet.getString( nRow, nCol);

        // Flag 0x200 marks a field whose change also sets the table's last-modified field.
        if ((ddFieldDef.getFlags() & 0x200) > 0)
        {
          // nDatasetModCol is passed by value, so the dataset column of the field found is
          // located here for setTimeStamp below.
          lastModField = findLastModField( ddTableDef, dataSet, nDatasetModCol);
          if (lastModField != null)
          {
            // Same backward search as getGenFields: value columns are tried from the last column
            // down in steps of two while at least 5.
            nDatasetModCol = dataSet.getColCount() - 1;
            while (nDatasetModCol >= 5
                    && dataSet.getFieldDef(nDatasetModCol).getId() != lastModField.getId())
              nDatasetModCol -= 2;
          }
        }

        if (nDBType == 9)
        {

            String dateFormat = "yyyy-MM-dd HH:mm:ss";

            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            sdf.setLenient(false);
            Date newDate = null;
            try
            {
                // Flag 0x800 makes the field take the batch time m_strTime instead of the supplied
                // value; the same flag becomes the non-sync value below.
                if ((ddFieldDef.getFlags() & 0x800) > 0)
                {
                    newDate = sdf.parse(m_strTime);   // use glbl time
                }
                else
                {
                    newDate = sdf.parse(strVal);  // use given date
                }
            }
            catch (Exception e)
            {
                // The error names the text that failed to parse (the batch time or the given
                // value) and the field.
                String[] param = {((ddFieldDef.getFlags() & 0x800) > 0) ? m_strTime : strVal, strPhyFldName};
                throw new CboError(null, "GenPomsModSet.setFieldData", new Integer(145752388), param);
            }
            // Parsing with a non-lenient yyyy-MM-dd HH:mm:ss format and formatting again rejects
            // impossible values and normalises the text.
            strVal = sdf.format(newDate);
        }

        // Append types 6 and 7 stay undelimited here; their text is later concatenated with the
        // stored value by fillSrchAndAutoFields or coalesceFields.
        if (BodbType.isBoDbTypeString(nDBType) && (nFldType != 6) && (nFldType != 7))
        {
			//Truncate the field values before save.
			if (nDBType == 8) //character field
			{
				// DB type 8 text is truncated before delimiting, so the 32500 limit applies to the
				// raw characters.
				StringBuffer strBuff = new StringBuffer(strVal);
				truncateSpecialFieldValues(strBuff, ddTableDef.getName(), strPhyFldName);
				strVal = strBuff.toString();
			}
            strVal = UtlMisc.utlDelimitString( strVal);

        }

        // The last argument is flags & 0x800, so the non-sync column holds 0 or 2048.
        setFieldValue( nObj,
                       strPhyFldName,
                       nDBType,
                       strVal,
                       nFldType,
                       (ddFieldDef.getFlags() & 0x800) );



        int  nFlags = ddFieldDef.getFlags();
        // Unlike createObject, the upper-cased copy keeps the caller's nFldType, so an append or
        // increment applies to the S_ column too.
        if (     (nDBType == 6 || nDBType == 7)
                    && m_dict.getDataDictCompnt().isDbSearchable()
                    && ((nFlags & 0x100) > 0)    // field is searchable
           )
        {
            strTmp = "S_";
            strTmp += strPhyFldName;
            // search field setting with upper case value
            strVal = strVal.toUpperCase();
            setFieldValue(  nObj,
                            strTmp,
                            7,
                            strVal,
                            nFldType,
                            1);
        }
        // update lastmod automatically if exists
        if( lastModField != null)
        {
           // Runs after the field itself, so the last-modified row follows it in m_recFld.
           setTimeStamp( lastModField, nObj, dataSet, nRow, nDatasetModCol);
        }
    } // setFieldData()

    // set field value; return new field row
    public int setFieldValue( int hObj, String strPhyFldName, int nBoDbType, String strFldVal, int nFldType, int nNonSync)
    {
        // Appends a row to m_recFld and returns its index; the object's sequence number is copied
        // in so mergePosUpd can tell older changes from newer ones. A null value leaves the value
        // column unset.
        int  nNewRow =  m_recFld.getRowCount();

        m_recFld.setValue( nNewRow, COL_FLD_OBJHANDLE, new Integer( hObj));
        m_recFld.setValue( nNewRow, COL_FLD_SEQNUM, m_recObj.getObject( hObj, COL_OBJ_SEQNUM));
        m_recFld.setValue( nNewRow, COL_FLD_FLDNAME, strPhyFldName);
        m_recFld.setValue( nNewRow, COL_FLD_BODBTYPE, new Integer( nBoDbType));
        if( strFldVal != null)
           m_recFld.setValue( nNewRow, COL_FLD_FLDVAL, strFldVal);
        m_recFld.setValue( nNewRow, COL_FLD_FLDTYPE, new Integer( nFldType));
        // field row index needs to be saved when field has one of the automatic conversions
        if(((nFldType == 1) ||
            (nFldType == 2) ||
            (nFldType == 3) ||
            (nFldType == 4) ||
            (nFldType == 6) ||
            (nFldType == 7)) &&
           ( (m_config.m_bCvtToPosOp == true) || (nFldType == 7)))
        {
           // Increment, decrement and append types 1 to 4 and 6 are queued only when m_bCvtToPosOp
           // is on; type 7 is queued in every case.
           m_autoFldList.add( new Integer( nNewRow));
        }

        m_recFld.setValue( nNewRow, COL_FLD_NONSYNC, new Integer( nNonSync));
        return nNewRow;
    }

    /**
     * Same as the six-argument form with non-sync 0.
     */
    public int setFieldValue( int hObj, String strPhyFldName, int nBoDbType, String strFldVal, int nFldType)
    {
       return setFieldValue( hObj, strPhyFldName, nBoDbType, strFldVal, nFldType, 0);
    }

    // extracts field value from field buffer
    public void getFieldData( int hObj, CboResultSet dataSet, int nRow, int nCol)
    {
        // After commit, copies the final value of one field of object hObj back into
        // dataSet[nRow][nCol]. Key fields receive the objid, which createSqlStmts has by then
        // replaced with the fetched objid; other fields are looked up among the object's processed
        // fields, and only plain values (type 0) are copied, with delimiters stripped. A field the
        // object did not set leaves the dataset unchanged.
        int     nMappedHObj;    // array index of mapped row for POSUPDATE row

        if (m_bCommitDone != true)
        {
            throw new CboError("GenPomsModSet.getFieldData", -1, "Unexcepted. Commit not done");
        }

        DataDictField   ddFieldDef = dataSet.getFieldDef( nCol);
        String          strPhyFldName = ddFieldDef.getPhysicalName();


        // pseudo field:- object id
        if( ddFieldDef.isKeyField())
        {
            dataSet.setValue( nRow, nCol, m_recObj.getObject( hObj, COL_OBJ_OBJID));
            return;
        }

        // for POSUPDATE row, get field data from the mapped row
        nMappedHObj = m_recObj.getInt( hObj, COL_OBJ_MAPPEDHOBJ) - 1; // stored row nums start from 1
        // clearRow stores -100 for rows that were not merged, giving -101 here, which fails the
        // range check and keeps hObj.
        if( nMappedHObj >= 0 && nMappedHObj < m_recObj.getRowCount())
           hObj = nMappedHObj;

        int     nDmlType = m_recObj.getInt( hObj, COL_OBJ_OPTYPE);
        // Only inserts and positional updates keep their fields after processObj; any other op
        // raises an internal error after a warning trace.
        if (nDmlType != 0 && nDmlType != 3)
        {
            m_lpomsSvc.trace( "", "Field data is requested for row operation outside INSERT/POSUPDATE", SeverityLevel.WARNING);
            // do not allow to retrieve field data
            throw new CboError("GenPomsModSet.getFieldData", -1, "Lpoms Internal Error. Field data is requested for row operation outside INSERT/POSUPDATE" );
        }

        // After processObj these columns index m_recFld directly, because processObj rebuilt
        // m_recFld object by object.
        int         nFldIndex = m_recObj.getInt( hObj, COL_OBJ_FLDSTART);
        int         nFldCount = m_recObj.getInt( hObj, COL_OBJ_FLDCOUNT);
        int         i;

        for( i = 0; i < nFldCount; i++)
        {
            // Names are compared ignoring case; the first match in the object's range wins.
            if( strPhyFldName.compareToIgnoreCase( m_recFld.getString( i + nFldIndex, COL_FLD_FLDNAME)) == 0)
               break;
        }

        if( i >= nFldCount)
        {
            // field does not exist in field rec set
            return;
        }

        int     nFldType = 0;
        int[]   nFldTypeArr = { nFldType};
        // getRecFldStringVal resolves local objid references and reports type 0 for them, so those
        // values are copied as well.
        String  strVal = getRecFldStringVal( i + nFldIndex, nFldTypeArr);     // get a field
        nFldType = nFldTypeArr[ 0];

        if( nFldType == 0)
        {
            if( strVal != null)
            {
                String strTmp = strVal;
                strTmp = UtlMisc.utlPomsStripDelimiter( strTmp);
                strVal = strTmp;
             }
            dataSet.setValue(nRow,nCol, strVal);

        }

    }

	/**
	 * Records a relate (bRel true) or unrelate between two objects. A type of -1 means the
	 * matching handle names an object in this set; otherwise the id is an existing objid and
	 * getTable adds an op-7 row for it. One-to-many and one-to-one relations become a foreign key
	 * field on the child row, many-to-many relations (type 5) a row in m_recMtm.
	 */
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

			// A local handle gives field type 5 and takes the object's own poms type and new-objid
			// flag.
			if( nFromType == -1 )
			{
				nFromFld = 5;
				nFromType = m_recObj.getInt(hFromObj, COL_OBJ_POMSTYPE);
				nFromNewObjid = isNewRowAndNewObjid(hFromObj);
			}

			if( nToType == -1 )
			{
				nToFld = 5;
				nToType = m_recObj.getInt(hToObj, COL_OBJ_POMSTYPE);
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

			// checkRelation fills the one-element arrays with the inverse name, physical field
			// names, relation type, flags, parent and child types, MTM table or focus field name
			// and direction; it returns 0 for an unknown relation.
			int nRet = m_dict.checkRelation(nFromType, strRelName, strInvRelNameArr, strPhyPRelArr, strPhyFRelArr, nRelTypeArr, nRelFlagsArr, nPObjArr, nFObjArr, strMtmOrFocusNameArr, bParentToChildArr, m_config.m_TableQualifier, new String[1], new String[1]);
			strInvRelName = strInvRelNameArr[0];
			strPhyPRel = strPhyPRelArr[0];
			strPhyFRel = strPhyFRelArr[0];
			strMtmOrFocusName = strMtmOrFocusNameArr[0];
			nRelType = nRelTypeArr[0];
			nRelFlags = nRelFlagsArr[0];
			nPObj = nPObjArr[0];
			nFObj = nFObjArr[0];

			// The relation must exist and nToType must be the type at its other end as seen from
			// nFromType.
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
				// unrelateAll queues a search update that clears the relation field on every child
				// pointing at this parent, using the relation name as seen from the parent.
				unrelateAll(nSeqNum, bParentToChild ? strRelName : strInvRelName, nPType, strPObjid, false);
			}

			int[] nFromTypeArr = new int[] { nFromType };
			int[] hFromObjArr = new int[] { hFromObj };
			String[] strFromIdArr = new String[] { strFromId };
			// getTable returns the object's m_recTableDef row and, for an existing objid, the
			// handle of the op-7 row it created; the row is then packed into the field type with
			// the new-objid flag.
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

			nPFldType = bParentToChild ? nFromFld : nToFld;
			int nFFldType = bParentToChild ? nToFld : nFromFld;
			strPObjid = bParentToChild ? strFromId : strToId;
			String strFObjid = bParentToChild ? strToId : strFromId;
			int hFObj = bParentToChild ? hToObj : hFromObj;
			int hPObj = bParentToChild ? hFromObj : hToObj;
			nPType = (bParentToChild ? nFromType : nToType);

			if( nRelType != 5 )
			{
				// With flag 0x40000 an unrelate writes "-2" instead of leaving the foreign key
				// unset (null).
				String strFKey = (nRelFlags & 0x40000) > 0 ? "-2" : null; //REFERENTIAL INTEGRITY

				// If the object was marked deleted earlier but is referenced again, update it instead
				if( m_recObj.getInt(hFObj, COL_OBJ_OPTYPE) == 7 )
				{
					m_recObj.setValue(hFObj, COL_OBJ_OPTYPE, new Integer(3) );
				}

				// For 1-m and 1-1, the parent ID goes as a field value (Foreign key to the parent record)
				setFieldValue(hFObj, strPhyFRel, 0, (bRel ? strPObjid : strFKey), nPFldType, 0);

				// Flexible Relation is indicated by actual parent type being given in the flexible relation field.
				if( (nRelFlags & 1) > 0 )
				{
					// Only relating writes the parent type; unrelating leaves the focus field
					// alone.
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

				m_recMtm.setValue(nSeq, COL_MTM_TABLENAME, strMtmOrFocusName);
				// The MTM sequence is the row's position at creation; commit sorts m_recMtm on
				// table name and then this sequence.
				m_recMtm.setValue(nSeq, COL_MTM_SEQNUM, new Integer(nSeq) );
				// Op 5 inserts the link row, op 6 deletes it.
				m_recMtm.setValue(nSeq, COL_MTM_OPTYPE, new Integer(bRel ? 5 : 6) );
				m_recMtm.setValue(nSeq, COL_MTM_PVAL, strPObjid);
				m_recMtm.setValue(nSeq, COL_MTM_FVAL, strFObjid);
				m_recMtm.setValue(nSeq, COL_MTM_PREL, strPhyPRel );
				m_recMtm.setValue(nSeq, COL_MTM_FREL, strPhyFRel);
				m_recMtm.setValue(nSeq, COL_MTM_PFLDTYPE, new Integer(nPFldType));
				m_recMtm.setValue(nSeq, COL_MTM_FFLDTYPE, new Integer(nFFldType));
			}
	}

/**
 * Detaches every object related to strFromId through strRelName, or deletes them when bDelete.
 * Seen from the parent, children are found by their foreign key with a search update (op 4) or
 * search delete (op 2); seen from the child, the child row itself is updated (op 3) or deleted (op
 * 1). The foreign key field is then queued as null or "-2". Many-to-many relations queue an MTM
 * delete with only this side filled in.
 */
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

			// strVKeyArr starts as "", so this returns unless checkRelation stores null there.
			if( strVKey != null )
			{
				return;
			}

			// Any checkRelation result other than 1 raises the relation error.
			if( nRelObj != 1 )
			{
				throwRelationError("GenPomsModSet.unrelateAll", strRelName, nFromType);
			}

			if( nRelType != 5 )
			{
				int[] nFObjArr1 = new int[] { nFObj };
				int[] hFObjArr1 = new int[] { hFObj };
				String[] strFromIdArr1 = new String[] { strFromId };
				// getTable with bNew false adds an op-7 row of the child type whose objid column
				// holds strFromId; the op and search set below turn it into a statement.
				getTable(nSeqNum, nFObjArr1, hFObjArr1, strFromIdArr1, false);
				nFObj = nFObjArr1[0];
				hFObj = hFObjArr1[0];
				strFromId = strFromIdArr1[0];

				if( bParentToChild )
				{
				String strSearch = "";
				if( (nRelFlags & 1) > 0 )
				{
					// PPOMS_DBTYPE_DB2_ALL types compare the key as a number through sqlNumber,
					// others as a quoted string with doubled quotes, so id 12 gives fk=12 or
					// fk='12'; a flexible relation (flag 1) also requires the focus field to equal
					// the parent type.
					if( LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType) )
					{
						strSearch = strPhyFRel + "=" + sqlNumber(strFromId) + " AND " + strMtmOrFocusName + "=" + nFromType;
					}
					else
					{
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
				// Search updates and deletes keep this row only for grouping: the statement uses
				// COL_OBJ_SEARCH as its WHERE clause, because createSqlStmts builds an objid
				// search only for ops 1 and 3.
				m_recObj.setValue(hFObj, COL_OBJ_OPTYPE, new Integer(nOp) );
				m_recObj.setValue(hFObj, COL_OBJ_SEARCH, strSearch );

				// Search updates may be converted to positional operations
				if( (m_config.m_bCvtToPosOp) && (nOp == 4) )
				{
					//Mark for conversion
					m_srchUpdObjList.add(new Integer(hFObj));
				}
			}
			else
			{
				// From the child's side the child row itself is changed: deleted positionally or
				// updated.
				m_recObj.setValue(hFObj, COL_OBJ_OPTYPE, new Integer(bDelete ? 1 : 3) );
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

			// The object's field range is set to this single row; during commit processFld
			// recomputes the range from the sorted field set.
			int hFld = setFieldValue(hFObj, strPhyFRel, DBType, strFKey, 0, 0);
			m_recObj.setValue(hFObj, COL_OBJ_FLDSTART, new Integer(hFld));

			m_recObj.setValue(hFObj, COL_OBJ_FLDCOUNT, new Integer(1));
		}
		else
		{
			//Add a record to the MTM Rec
			int nSeq = m_recMtm.getRowCount();
			m_recMtm.setValue(nSeq, COL_MTM_TABLENAME, strMtmOrFocusName);
			m_recMtm.setValue(nSeq, COL_MTM_SEQNUM, new Integer(nSeq) );
			m_recMtm.setValue(nSeq, COL_MTM_OPTYPE, new Integer(6) );

			// Only the side matching nFromType is filled, so appendMtmStmts deletes every link row
			// of that object in the MTM table.
			if( nFromType == nPObj )
			{
				m_recMtm.setValue(nSeq, COL_MTM_PVAL, strFromId);
				m_recMtm.setValue(nSeq, COL_MTM_PREL, strPhyPRel );
			}
			else
			{
				m_recMtm.setValue(nSeq, COL_MTM_FVAL, strFromId);
				m_recMtm.setValue(nSeq, COL_MTM_FREL, strPhyFRel );
			}
		}
	}

	/**
	 * Doubles single quotes for use inside a quoted SQL literal: a'b becomes a''b; null stays
	 * null.
	 */
	private static String sqlString(String strVal)
	{
		return (strVal == null) ? null : strVal.replaceAll("'", "''");
	}

	/**
	 * Normalises a numeric key through BigDecimal: " 12 " becomes "12" and "1E3" becomes "1000";
	 * non-numeric text throws NumberFormatException, so only a number reaches the SQL.
	 */
	private static String sqlNumber(String strVal)
	{
		return (strVal == null) ? null : new java.math.BigDecimal(strVal.trim()).toPlainString();
	}

	/**
	 * Copies the caller's conditional statements and result layout; commit sorts the statements
	 * and appends returned bind rows to the results.
	 */
	public void setConditionalUpdate(CboResultSet condStmts, CboResultSet condResults)
	{
		m_condUpStmts.fromCboResultSet(condStmts, false);
		m_condUpResults.fromCboResultSet(condResults, false);
	}

	/**
	 * Turns the collected operations into SQL and, when bExecDml, runs them. Auto and
	 * search-update fields are resolved first because that can add objects and fields; the rows
	 * are then tag-sorted so matching rows lie together, coalesced by processFld, processObj and
	 * processMtm, and given objids by createNewObjids before createSqlStmts needs them. Without
	 * bExecDml the statements are only built into stmtArr.
	 */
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

		// With auto fields the transaction starts before conversion, so the locking selects issued
		// by convertSrchAndAutoFields and the later updates share one transaction.
		if( m_autoFldList.size() > 0 )
		{
			m_execBatch.beginTransaction();
			bTransact = true;
		}

		if( (m_autoFldList.size() > 0) || (m_srchUpdObjList.size() > 0) )
		{
			convertSrchAndAutoFields();
		}

		// Counts are taken after conversion, which may have appended objects and fields.
		int nObjCount = m_recObj.getRowCount();

		int	nFldCount = m_recFld.getRowCount();

		CboResultSet recDeUpdates = new CboResultSet();

		if( m_config.m_bTrace && m_config.m_bLpomsTrace )
		{
			logOperation(",AutoAndSrch=");
		}

		// m_tagObj and m_tagFld start as identity orders and tagSort permutes them; later code
		// reaches rows through these arrays.
		m_tagObj = new int[nObjCount];

		for( int i = 0; i < nObjCount; i++ )
		{
			m_tagObj[i] = i;

			// Temporarily remap type 36 for the sort
			if( m_recObj.getInt(i, COL_OBJ_POMSTYPE) == g_ConditionTableId )
			{
				m_recObj.setValue(i, COL_OBJ_POMSTYPE, new Integer(g_ConditionTableTmpId));
			}
		}

		m_recObj.tagSort(m_tagObj, nObjCount, objCols, 6, false);

		for( int i = 0; i < nObjCount; i++ )
		{
			if( m_recObj.getInt(i, COL_OBJ_POMSTYPE) == g_ConditionTableTmpId )
			{
				m_recObj.setValue(i, COL_OBJ_POMSTYPE, new Integer(g_ConditionTableId));
			}
		}

		m_tagFld = new int[nFldCount];

		for( int i = 0; i < nFldCount; i++ )
		{
			m_tagFld[i] = i;
		}

		m_recFld.tagSort(m_tagFld, nFldCount, fldCols, 3, false);

		// m_recMtm is sorted with sort rather than tagSort, and processMtm walks it by row index.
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

			// Conditional statements are tag-sorted on columns 1 and 2 plus the key given as
			// 67108867.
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

		// processFld must run first: it coalesces duplicate fields and writes each object's field
		// range, which processObj reads through m_tagFld before it replaces m_recFld.
		processFld();

		processObj();

		processMtm();

		if( m_config.m_bTrace && m_config.m_bLpomsTrace )
		{
			logOperation(",Process=");
		}

		// createSqlStmts, addFields and appendMtmStmts resolve objid indexes against the arrays
		// fetched here.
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

			// Both branches leave a transaction open, so every generated statement runs in one
			// transaction that endTransaction closes after the post-update callback.
			if(!bTransact)
			{
				m_execBatch.beginTransaction();
			}

			//Constraint checks before executing the statements
			m_modSetNotify.onCheckConstraint(m_stats);

			// Statements are appended in this order: object DML, then MTM statements, then event
			// statements, all run in one batch.
			createSqlStmts(stmtArr);
			appendMtmStmts(stmtArr);
			processDaEvt(stmtArr);
			execDmlBatch(stmtArr, recDeUpdates);

			m_lpomsSvc.executePostUpdateCallback();
			m_execBatch.endTransaction();

			//Copy returned rows of conditional updates into the results
			int nResultsRow = 0;

			// Rows of the per-statement bind sets whose column 3 is non-zero are appended to
			// m_condUpResults in statement order.
			for( int nListRow = 0; nListRow < m_bindVarListArr.size(); nListRow++ )
			{
				CboResultSet bindVarRec = (CboResultSet)m_bindVarListArr.get(nListRow);

				int nRowCount = bindVarRec.getRowCount();

				for( int nRow = 0; nRow < nRowCount; nRow++ )
				{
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

		// Set on both paths, so getFieldData works and further changes throw even when nothing
		// ran.
		m_bCommitDone = true;

		if( m_config.m_bTrace && m_config.m_bLpomsTrace )
		{
			logOperation(",DBExec=");
		}
	}

	/**
	 * Runs stmtArr as one batch with m_bindVarListArr and does nothing for an empty list; the last
	 * startBatch argument reports whether a conditional statement set exists.
	 */
	void execDmlBatch(ArrayList stmtArr, CboResultSet recDeUpdates )
	{
		int nStmtCount = stmtArr.size();

		if( nStmtCount <= 0 )
		{
			return;
		}

		//Execute Batch Commands
		m_execBatch.startBatch(stmtArr, m_bindVarListArr, m_stats, (m_condUpStmts != null));
		m_execBatch.execBatch(0, 0);
	}

	/**
	 * Builds the statements for each object in tag order into stmtArr, starting a fresh bind list
	 * parallel to it. Op-7 rows are skipped, new rows get their fetched objid, positional
	 * operations get an objid search, flex-table inserts are preceded by a delete, and inserts and
	 * updates receive their fields through addFields.
	 */
	void createSqlStmts(ArrayList stmtArr)
	{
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

			nOpType = m_recObj.getInt(nRow, COL_OBJ_OPTYPE);

			if( nOpType == 7 ) continue;

			nPomsType = m_recObj.getInt(nRow, COL_OBJ_POMSTYPE);

			// Get the Current table to make sql statements
			m_nTableId = m_recObj.getInt(nRow, COL_OBJ_TABLEID);

			nTableId = m_nTableId;
			nStart = m_recObj.getInt(nRow, COL_OBJ_FLDSTART);
			nEnd = nStart + m_recObj.getInt(nRow, COL_OBJ_FLDCOUNT);

			strSearch = m_recObj.getString(nRow, COL_OBJ_SEARCH);

			strObjid = m_recObj.getString(nRow, COL_OBJ_OBJID);

			// The objid column still holds the row's index into its table's fetched objids; the
			// objid is written back so getFieldData and later readers see it.
			if( (nOpType == 0) && (isNewRowAndNewObjid(nRow) == 1) )
			{
				strObjid = getNewObjid(nTableId, m_recObj.getInt(nRow, COL_OBJ_OBJID));
				m_recObj.setValue(nRow, COL_OBJ_OBJID, strObjid);
			}

			// Positional updates and deletes match by objid; PPOMS_DBTYPE_DB2_ALL types use a
			// numeric literal unless the key field's DB type is 7, all others a quoted string.
			if( (nOpType == 3) || (nOpType == 1) )
			{
				if( LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType) )
				{
					ddTableDef = m_dict.findTable(nPomsType);
					ddField = ddTableDef.findKeyField();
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
			if( (nPomsType >= FA_TABLE_BASE_VALUE) && (nOpType == 0) )
			{
				prepareDelStmtForFlexTbl(nStart, nEnd, nPomsType, nTableId, stmtArr);
			}

			// The table name comes from column 4 of the object's table definition row; the shared
			// builder is re-initialised for every statement.
			m_dmlBuilder.init(nOpType, m_recTableDef.getString(nTableId, 4 ), strSearch, m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);

			// Inserts set objid explicitly as DB type 7, except on PPOMS_DBTYPE_DB2_ALL types
			// whose key is not type 7, which use 0.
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

			// Deletes (ops 1 and 2) carry no fields.
			if( (nOpType != 1) && (nOpType != 2) )
			{
				addFields(nStart, nEnd, m_dmlBuilder);
			}

			// makeDmlSql appends the SQL text to stmtArr and its bind set to m_bindVarListArr.
			m_dmlBuilder.makeDmlSql(stmtArr, m_bindVarListArr, 32);
		}
	}

	/**
	 * Adds field rows nStart to nEnd-1 of the current object (m_nTableId) to dmlBuilder. Rows
	 * whose name was cleared by coalescing or by a missing auto-field row are skipped, and objid
	 * references are resolved through getRecFldStringVal.
	 */
	void addFields(int nStart, int nEnd, SqlDmlBuilder dmlBuilder)
	{
		String strFldName;
		String strFldVal;
		int nBoDbType;

		int nFldType;

		String strTmp;

		DataDictField ddField = null;
		DataDictTable ddTableDef;

				// Column 0 of the table definition row holds the poms type used to find the table
				// in the dictionary.
				int nTableId = m_recTableDef.getInt(m_nTableId, 0);
				ddTableDef = m_dict.findTable(nTableId);

				for( int j = nStart; j < nEnd; j++ )
				{
						strFldName = m_recFld.getString(j, COL_FLD_FLDNAME);

						if( (strFldName == null) || (strFldName.length() == 0) )
						{
							continue;
						}

						ddField = ddTableDef.findField(m_recFld.getString(j, COL_FLD_FLDNAME));

						nBoDbType = m_recFld.getInt(j, COL_FLD_BODBTYPE);

						// Objid-type fields use the dictionary's DB type
						if( (ddField != null) && ddField.isObjidType() )
						{
							nBoDbType = ddField.getDBType();
						}

						nFldType = 0;
						int[] nFldTypeArr = new int[] { nFldType };
						strFldVal = getRecFldStringVal(j, nFldTypeArr);
						nFldType = nFldTypeArr[0];

						// A field with generic id 154 is left out on database types 1 and 2; on
						// type 0 it is set to the expression <table>_SEQ.NextVal, flagged with 1
						// as the last setField argument.
						if( (m_config.m_nDbType == 1) || (m_config.m_nDbType == 2) )
						{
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
								strTmp = strTmp + "_SEQ.NextVal";
								strFldVal = strTmp;
								dmlBuilder.setField(strFldName, nBoDbType, strFldVal, nFldType, 1);
								continue;
							}
						}

						// On database type 1 date-time values lose their hyphens: yyyy-MM-dd
						// HH:mm:ss becomes yyyyMMdd HH:mm:ss.
						if( (strFldVal != null) && (nBoDbType == 9) && (m_config.m_nDbType == 1) )
						{
							String strTmp1 = strFldVal;
							strTmp1 = strTmp1.replaceAll("-", "");
							strFldVal = strTmp1;
						}

						dmlBuilder.setField(strFldName, nBoDbType, strFldVal, nFldType, 0);
				}
	} 
	// ************************************************************************
	
	//**********************************************************
	//****************   EVENT HANDLING  ***********************
	//**********************************************************
	void processDaEvt(ArrayList stmtArr)
	{
		// Reports each object's operation to the event helper when events are enabled and triggers
		// exist, then lets it write event records and append their SQL after the DML. Rows are
		// visited in m_recObj order, not tag order; ops 5, 6 and 7 are skipped, and ops 1 and 2
		// are reported without fields.
		if ((!m_bDaEvtEnabled) || (!m_daEvtMetadata.hasTriggers())) return;	
		int nOpType = 0;
		String strRowObjid;
		int nPomsType;
		
		for (int i = 0; i < m_recObj.getRowCount(); i++)
		{
			nOpType = m_recObj.getInt(i, COL_OBJ_OPTYPE);
			if ( nOpType == 7 ||
				 nOpType == 5 ||
				 nOpType == 6)
				continue;
			
			nPomsType = m_recObj.getInt(i, COL_OBJ_POMSTYPE);
			strRowObjid = m_recObj.getString(i, COL_OBJ_OBJID);
			// Only operations 0, 3 and 4 pass their fields on to the event check
			if (nOpType != 0 &&
				nOpType != 3 &&
				nOpType != 4)
			{
			    m_evtHelper.checkForEvents(nOpType, nPomsType, strRowObjid, null, 0,0);
				continue;
			}
			int nStart = m_recObj.getInt(i, COL_OBJ_FLDSTART);
			int nEnd = nStart + m_recObj.getInt(i, COL_OBJ_FLDCOUNT);
			m_evtHelper.checkForEvents(nOpType, nPomsType, strRowObjid, m_recFld, nStart, nEnd);
		}
			
		m_evtHelper.updateEventRecords();
		// The helper numbers its bind variables from the current base in m_nBindVarBaseArr.
		m_evtHelper.createEvtSql(stmtArr, m_bindVarListArr, m_nBindVarBaseArr[0]);
	}

    /**
     * Process the object records.
	 * Eliminate any objects that will be deleted.
	 * Merge the field definitions of each object's update requests.
	 * Process any position-based updates in which the object is identified by position.
     */
    void processObj() {
        /* Start of the logical elimination of records */
        int nObjCount;
        int nEndObjPos;           /* Ending position index */
        int nPosUpdCount;           /* Count of postion updates */
        int nPosDelCount;           /* Count of position deletes */
        int i;
        int nOpType;
        int nRow;

        int[] strCols = {3, -1};    /* objid col */
        int[] numCols = {5, -1};
        int[] nCols = {0};

        CboResultSet objList = new CboResultSet();          /* Temp list of objects */
        CboResultSet recTmpFld = new CboResultSet();

        objList.removeAll("List", "lCol1");
        recTmpFld.removeAll("Processed Fields", LPomsConsts.rsmdDmlRecFldDef, 1);


        // Walks the objects in tag order one block at a time, a block being a row plus the
        // following rows with the same objid (column 3) and poms type (column 5). Fields of kept
        // rows are copied into recTmpFld object by object, and recTmpFld replaces m_recFld at the
        // end, so afterwards COL_OBJ_FLDSTART indexes m_recFld directly instead of going through
        // m_tagFld.
        int nObjRowIdx = 0;
        while ((nObjCount = findMatch(m_recObj, strCols, numCols, nObjRowIdx, m_tagObj)) >= 0) {

            objList.purge();
            // findMatch returns how many following rows match, so the block spans nObjCount+1
            // rows.
            nEndObjPos = nObjRowIdx+nObjCount+1;

            /* Initialize the tags within the block of records. */
            nPosUpdCount = 0;
            nPosDelCount = 0;

            /* Separate the object records by operation type: records whose
             * fields are kept, deletes, and position-based updates.
             */
            for (i = nObjRowIdx; i < nEndObjPos; i++) {
                nRow = m_tagObj[i];
                switch (m_recObj.getInt(nRow, COL_OBJ_OPTYPE)) {
                    case 0:
                        addObjectAndFields(nRow,recTmpFld);
                        break;

                    case 2:
                        addObjectAndFields(nRow,null);
                        break;

                    case 1:
                        nPosDelCount++;
                        break;

                    case 3:
                        /* keep the row no. only */
                        objList.setValue(nPosUpdCount++, 0, new Integer(nRow));
                        break;

                    case 4:
                        addObjectAndFields(nRow,recTmpFld);
                        break;

                    default:
                        // Any other op, such as 7 for rows getTable added to carry an objid, is
                        // cleared.
                        clearRow(nRow,-100);
                        break;
                }
            }

            /* Handle position deletes.
             */
            if (nPosDelCount > 0) {
                /* Process the delete requests. For the last request,
                 * keep the object without its fields. Otherwise, remove the
                 * object.
                 */
                for (i = nObjRowIdx; i < nEndObjPos; i++) {
                    nRow = m_tagObj[i];
                    nOpType = m_recObj.getInt(nRow, COL_OBJ_OPTYPE);
                    if (nOpType == 1) {
                        // A block with positional deletes keeps only its last delete, without
                        // fields, and drops its positional updates: ops 3, 1, 1 clear the update
                        // and the first delete and keep the second delete.
                        if (--nPosDelCount != 0) {
                            clearRow(nRow,-100);
                        } else {
                            addObjectAndFields(nRow,null);
                        }
                    } else if (nOpType == 3) {
                        clearRow(nRow,-100);
                    }
                }
            } else {
                /* Handle position updates. Multiple updates to the same
                 * field are coalesced into a single update.
                 */
                if (nPosUpdCount > 1) {
                    /* Sort the object array in ascending row position order.*/
                    objList.sort(nCols, 1, false);
                }

                if (nPosUpdCount >= 1) {
                    // A single positional update also goes through mergePosUpd, which writes its
                    // field rows into recTmpFld.
                    mergePosUpd(objList, recTmpFld);
                }
            }
            nObjRowIdx = nEndObjPos;
        }

        // recTmpFld holds fields only for kept rows; every cleared row has start -1 and count 0.
        m_recFld.fromCboResultSet(recTmpFld, false);
    }

    /**
     * Add a particular table table definition to the list
     */
     private int addTableDef(String strName, int nPomsType, int nNewObjidCount) {

        // Appends a table definition row: column 0 poms type, 3 the row's own index, 4 the name, 5
        // the count of new objids wanted, which createObject increments and createNewObjids reads.
        // The name is also mapped to the row for createObject's lookup.
        int     nRow   = m_recTableDef.getRowCount();
        m_recTableDef.setValue(nRow, 4, strName);
        m_recTableDef.setValue(nRow, 0, new Integer(nPomsType));
        m_recTableDef.setValue(nRow, 5, new Integer(nNewObjidCount));
        m_recTableDef.setValue(nRow, 3, new Integer(nRow));
        m_tableNameMap.put(strName,new Integer(nRow));
        return (nRow);
    }

    /**
     * Returns a formatted string describing the last operation and
     * its time if a parameter is specified and returns the current
     * string of logged operations.
     */
    public String logOperation(String strName) {
        // Appends strName and the time elapsed since the timer was last started, then restarts the
        // timer; a null name only restarts it.
        if (strName != null) {
            m_strLog += strName;
            m_strLog += m_stopTimer.currentElapsedTimeAsString();
        }
        m_stopTimer.start(false);

        return m_strLog;
    }


    /**
     * Find or create an object.
     */
    int getTable(int nSeqNum, int[] nTypeArr, int[] hObjArr, String[] strIdArr, boolean bNew) {
        // Resolves one end of a relation into an m_recObj row. With bNew the handle already names
        // a row in this set and its objid and type are read back. Otherwise an update row for the
        // given type and objid is created and marked op 7 at once, so it emits no SQL unless a
        // later step gives it an operation. Returns the row's table definition index.
        if (bNew) {
            strIdArr[0] = m_recObj.getString(hObjArr[0], COL_OBJ_OBJID);
            nTypeArr[0] = m_recObj.getInt(hObjArr[0], COL_OBJ_POMSTYPE);
        } else {
            DataDictTable ddTableDef;

            ddTableDef = m_dict.findTable(nTypeArr[0]);
            hObjArr[0] = createObject(ddTableDef, strIdArr[0], false, false, nSeqNum, null, -1);
            m_recObj.setValue(hObjArr[0], COL_OBJ_OPTYPE, new Integer(7));
        }
        return(m_recObj.getInt(hObjArr[0], COL_OBJ_TABLEID));
    }

    /**
     * Is this a new row and has the objid been modified ?
     */
    int isNewRowAndNewObjid(int hObj) {
        // Returns 1 for a row whose objid column still holds an index into fetched objids, else 0;
        // the int feeds FLDTYPE_MAKEFLDTYPE.
        return m_recObj.getInt(hObj, COL_OBJ_NEW) == 2 ? 1 : 0;

    }

    /**
     * Merge the field definitions from one table.
     */
    void mergePosUpd(CboResultSet objList, CboResultSet recTmpFld) {
        // Merges the positional updates listed in objList into the first of them; later rows are
        // cleared with their mapped handle set to the first row's handle plus one. Field rows are
        // read through m_tagFld, and for a name seen twice the change with the lower sequence
        // number is folded into the one with the higher (ties go to the later one), which the map
        // then keeps. One row per distinct name is written to recTmpFld.
        int i,j;
        int nStart;
        int nCount;
        int nRow;
        int nFldRow = 0;
        int hObj = -1;
        String strName = "";
        String strVal = "";
        // Field names are map keys here, so they are matched exactly, while processFld compares
        // them ignoring case.
        HashMap map = new HashMap();

        for ( i = 0; i < objList.getRowCount(); i++ ) {
            nRow = objList.getInt(i, 0);
            nStart = m_recObj.getInt(nRow, COL_OBJ_FLDSTART);
            nCount = m_recObj.getInt(nRow, COL_OBJ_FLDCOUNT);
            if (i == 0) {
                hObj = nRow;
            } else {
                clearRow(nRow, hObj+1);
            }

            for(j=0;j<nCount;j++)
            {
                nFldRow = m_tagFld[nStart+j];
                strName = m_recFld.getString(nFldRow, COL_FLD_FLDNAME);
                if (strName!= null) {
                    if (strName.length() > 0) {
                        Integer tmpInt = (Integer)map.get(strName);
                        if (tmpInt != null) {
                            // Example: an earlier +5 (type 1) and a later -8 (type 2) on the same
                            // field fold into the later row as -3, stored as type 2 with value 3.
                            if (m_recFld.getInt(nFldRow, COL_FLD_SEQNUM) >=
                                    m_recFld.getInt(tmpInt.intValue(), COL_FLD_SEQNUM)) {
                                coalesceFields(tmpInt.intValue(), nFldRow);
                                map.put(strName, new Integer(nFldRow));
                            } else {
                                coalesceFields(nFldRow, tmpInt.intValue());
                            }
                        } else {
                            map.put(strName, new Integer(nFldRow));
                        }
                    }
                }
            }
        }

        nFldRow = recTmpFld.getRowCount();
        // The merged object's fields start at the current end of recTmpFld and count one per
        // distinct name, in HashMap iteration order, which is unspecified.
        m_recObj.setValue(hObj, COL_OBJ_FLDSTART, new Integer(nFldRow));
        m_recObj.setValue(hObj, COL_OBJ_FLDCOUNT, new Integer(map.size()));

        Set coll = map.keySet();

        for (Iterator itr = coll.iterator(); itr.hasNext();) {
            strName = (String)itr.next();
            Integer tmpInt = (Integer)map.get(strName);

            recTmpFld.setValue(nFldRow, 1, new Integer(hObj));
            recTmpFld.setValue(nFldRow, 2, strName);
            // Every merged field takes the surviving object's sequence number.
            recTmpFld.setValue(nFldRow, 0, m_recObj.getObject(hObj, COL_OBJ_SEQNUM));
            recTmpFld.setValue(nFldRow, 4, m_recFld.getObject(tmpInt.intValue(), COL_FLD_FLDTYPE));
            String tmpVal = m_recFld.getString(tmpInt.intValue(), COL_FLD_FLDVAL);
            if (tmpVal != null) recTmpFld.setValue(nFldRow, 3, tmpVal);

            recTmpFld.setValue(nFldRow, 5, m_recFld.getObject(tmpInt.intValue(), COL_FLD_BODBTYPE));
            recTmpFld.setValue(nFldRow, 6, m_recFld.getObject(tmpInt.intValue(), COL_FLD_NONSYNC));
            nFldRow++;
        }
    }

    /**
     * Clear a row
     */
    private void clearRow(int nObjRow, int nMappPObj) {
        // Neutralises an object row: op 7 is skipped by createSqlStmts and processDaEvt, the field
        // range becomes empty, and nMappPObj is what getFieldData follows later (handle plus one,
        // or -100 for none).
        m_recObj.setValue(nObjRow, COL_OBJ_OPTYPE, new Integer(7));
        m_recObj.setValue(nObjRow, COL_OBJ_FLDSTART, new Integer(-1));
        m_recObj.setValue(nObjRow, COL_OBJ_FLDCOUNT, new Integer(0));
        m_recObj.setValue(nObjRow, COL_OBJ_MAPPEDHOBJ, new Integer(nMappPObj));
    }

    /**
     * Add an object and its fields to a temporary record set.
     */
    private void addObjectAndFields(int nObjRow, CboResultSet recTmpFld) {

        // Copies the object's field rows, in m_tagFld order, into recTmpFld, skipping rows whose
        // name was cleared, and points the object at the copies. With a null recTmpFld the object
        // keeps no fields: start 0, count 0.
        int i,j;
        int nStart;
        int nCount;
        int nFldRow = 0;
        int nSrcRow;

        j = 0;
        if (recTmpFld != null) {
            nStart = m_recObj.getInt(nObjRow, COL_OBJ_FLDSTART);
            nCount = m_recObj.getInt(nObjRow, COL_OBJ_FLDCOUNT);
            nFldRow = recTmpFld.getRowCount();

            for(i=0;i<nCount;i++) {
                // Before processObj finishes, COL_OBJ_FLDSTART is a position in m_tagFld set by
                // processFld, hence the indirection.
                nSrcRow = m_tagFld[nStart++];
                if (m_recFld.getString(nSrcRow, COL_FLD_FLDNAME) != null) {
                    recTmpFld.copyRow(m_recFld, nSrcRow, nFldRow+j); // copy the content of the row
                    j++;
                }
            }
        }
        m_recObj.setValue(nObjRow, COL_OBJ_FLDSTART, new Integer(nFldRow));
        m_recObj.setValue(nObjRow, COL_OBJ_FLDCOUNT, new Integer(j));
    }


    /**
     * Set the value of the given time stamp field to the time held in m_strTime
     */
    private void setTimeStamp(DataDictField ddField,
                      int hObj,
                      CboResultSet dataSet,
                      int nRow,
                      int nDatasetModCol) {
        // Queues the batch time m_strTime as a DB type 9 value for the field. When the dataset
        // column was found (5 or above), column 2 of the row gets bit 0x80, the cell just before
        // the value gets bit 0x100, and the value is written so the caller sees the new time. An
        // unparsable m_strTime raises 145752388.
        if (ddField == null) {
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try {
            date = dateFormat.parse(m_strTime);
        } catch (ParseException ex) {
            String[] param = {m_strTime, ddField.getPhysicalName()};
            throw new CboError(null, "GenPomsModSet.setTimeStamp", new Integer(145752388), param);
        }

        String strVal = dateFormat.format(date);
        setFieldValue(hObj, ddField.getPhysicalName(), 9, strVal, 0, 0);
        if (nDatasetModCol >= 5) {
            int nTmp = dataSet.getInt(nRow, 2) | 0x80;
            dataSet.setValue(nRow, 2, new Integer(nTmp));

            int nCellAttr = dataSet.getInt(nRow, nDatasetModCol-1);
            nTmp = nCellAttr | 0x100;
            dataSet.setValue(nRow, nDatasetModCol-1, new Integer(nTmp));
            dataSet.setValue(nRow, nDatasetModCol, dateFormat.format(date));
        }
    }


    /**
     * Set the value of the given field to the locale id of the current thread
     */
    private void setGenFieldLcid(DataDictField ddField,
                      int hObj,
                      CboResultSet dataSet,
                      int nRow,
                      int nDatasetModCol) {
        // Queues the current thread's locale id as a DB type 0 value and, when the dataset column
        // was found, sets the same row and cell bits as setTimeStamp without writing the value
        // into the dataset.
        if (ddField == null) {
            return;
        }

        int nLcid = getCurrentThreadLCID();
        String strVal = String.valueOf(nLcid);
        setFieldValue(hObj, ddField.getPhysicalName(), 0, strVal, 0, 0); // set locale id
        if (nDatasetModCol >= 5) {
            int nTmp = dataSet.getInt(nRow, 2) | 0x80;
            dataSet.setValue(nRow, 2, new Integer(nTmp));

            nTmp = dataSet.getInt(nRow, nDatasetModCol-1) | 0x100;
            dataSet.setValue(nRow, nDatasetModCol-1, new Integer(nTmp));
        }
    }


    /**
     * Set the value of the given field to a newly generated GUID
     */
    private void setGenFieldGUID(DataDictField ddField,
                      int hObj,
                      CboResultSet dataSet,
                      int nRow,
                      int nDatasetModCol) {
        // Asks the service for one GUID string for the field's table and queues it with the
        // field's own DB type; dataset bits are set as in setGenFieldLcid and the value is not
        // copied back.
        if (ddField == null) {
            return;
        }

        String[] GUIDArr = m_lpomsSvc.getTableStringGuid(ddField.getTableId(), 1);
        setFieldValue(hObj, ddField.getPhysicalName(), ddField.getDBType(), GUIDArr[0], 0, 0);
        if (nDatasetModCol >= 5) {
            int nTmp = dataSet.getInt(nRow, 2) | 0x80;
            dataSet.setValue(nRow, 2, new Integer(nTmp));

            nTmp = dataSet.getInt(nRow, nDatasetModCol-1) | 0x100;
            dataSet.setValue(nRow, nDatasetModCol - 1, new Integer(nTmp));
        }
    }


    /**
     * Fill the search and auto field data values from the result of the batch processing
     * of the previously generated SQL.
     */
    private void fillSrchAndAutoFields(ArrayList stmtArr, ArrayList fldNameArr, int nAutoFldCount) {
        // Runs the selects built by convertSrchAndAutoFields and applies their results. Result i
        // belongs to statement i: the first nAutoFldCount are auto fields in m_autoFldList order,
        // the rest search-update objects in m_srchUpdObjList order, so the caller must have pruned
        // both lists to match the statements.
        int nCount = stmtArr.size();
        DataDictTable ddTableDef;
        CboResultSet record = null;

        m_execBatch.startBatch(stmtArr, m_bindVarListArr, m_stats);
        m_execBatch.execBatch(0, 0);

        for (int i = 0; i < nCount; i++) {
            // Each name in fldNameArr carries a one-character type prefix, which substring(1)
            // removes.
            String strFldName = ((String)fldNameArr.get(i)).substring(1);
            record = m_execBatch.getResultSet(i);

            if (i < nAutoFldCount) {
                int nFldType;
                String strAutoVal = "";
                int nVal1;
                int nVal2;
                double dbl1;
                double dbl2;
                int hFld = ((Integer)m_autoFldList.get(i)).intValue();

                // When the row no longer exists the field name is cleared, so addFields and
                // addObjectAndFields skip the field.
                if (record.getRowCount() == 0) {
                    // No row found: clear the field name
                    m_recFld.setValue(hFld, COL_FLD_FLDNAME, (String)null);
                } else {
                    nFldType = m_recFld.getInt(hFld, COL_FLD_FLDTYPE);
                    switch (nFldType) {
                        case 1:
                        case 2:
                            // Increment and decrement apply to the value read from the database:
                            // 10 read with a type 2 value of 3 gives "7".
                            nVal1 = record.getInt(0, 0);
                            nVal2 = m_recFld.getInt(hFld, COL_FLD_FLDVAL);
                            if (nFldType == 1) {
                                nVal1 += nVal2;
                            } else {
                                nVal1 -= nVal2;
                            }
                            strAutoVal = String.valueOf(nVal1);
                            break;

                        case 3:
                        case 4:
                            dbl1 = Double.parseDouble(record.getString(0, 0));
                            dbl2 = Double.parseDouble(m_recFld.getString(hFld, COL_FLD_FLDVAL));
                            if (nFldType == 3) {
                                dbl1 += dbl2;
                            } else {
                                dbl1 -= dbl2;
                            }
                            strAutoVal = Double.toString(dbl1);
                            break;

                        // Type 6 appends to the stored text and raises 145752449 when the result
                        // is longer than the field's array size; the result is delimited.
                        case 6:
                            strAutoVal = record.getString(0, 0);
                            strAutoVal += m_recFld.getString(hFld, COL_FLD_FLDVAL);
                            ddTableDef = m_dict.findTable(m_recObj.getInt(m_recFld.getInt(hFld, COL_FLD_OBJHANDLE), COL_OBJ_POMSTYPE));
                            if (ddTableDef != null) {
                                DataDictField ddFldDef = ddTableDef.findField(m_recFld.getString(hFld, COL_FLD_FLDNAME));
                                if (ddFldDef != null) {
                                    int nDefinedLen = ddFldDef.getArraySize();
                                    int nLen = strAutoVal.length();
                                    if (nDefinedLen > 0 && nLen > nDefinedLen) {
                                        throw new CboError("GenPomsModset::fillSrchAndAutoFields", 145752449, "");
                                    }
                                    strAutoVal = UtlMisc.utlDelimitString(strAutoVal);
                                }
                            }
                            break;

                        case 7:
                            strAutoVal = record.getString(0, 0);
                            // Type 7 treats a null database value as empty, appends, and truncates
                            // through truncateSpecialFieldValues.
                            if (strAutoVal == null) {
                                strAutoVal = "";
                            }
                            strAutoVal += m_recFld.getString(hFld, COL_FLD_FLDVAL);
                            ddTableDef = m_dict.findTable(m_recObj.getInt(m_recFld.getInt(hFld, COL_FLD_OBJHANDLE), COL_OBJ_POMSTYPE));
                            StringBuffer strBuff = new StringBuffer(strAutoVal);
                            truncateSpecialFieldValues(strBuff, ddTableDef.getName(), strFldName);
                            strAutoVal = strBuff.toString();
                            break;
                        default:
                            throw new CboError("GenPomsModSet.fillSrchAndAutoFields",
                                           -1,
                                           "Unknown Autofield type.");
                    }
                    m_recFld.setValue(hFld, COL_FLD_FLDTYPE, new Integer(0)); // now a plain data value
                    m_recFld.setValue(hFld, COL_FLD_FLDVAL, strAutoVal);
                }
            } else {
                // A search update becomes positional: each objid the search returned gets a new
                // update row with sequence -1, carrying the field row at the search object's start
                // index, which unrelateAll set to the foreign key row.
                int hObj = ((Integer)m_srchUpdObjList.get(i-nAutoFldCount)).intValue();
                int hFld = m_recObj.getInt(hObj, COL_OBJ_FLDSTART);

                for (int j = 0; j < record.getRowCount(); j++) {
                    ddTableDef = m_dict.findTable(m_recObj.getInt(hObj, COL_OBJ_POMSTYPE));
                    int hNewObj = createObject(ddTableDef, record.getString(j, 0), false, false, -1, null, -1);
                    setFieldValue(hNewObj,
                            m_recFld.getString(hFld, COL_FLD_FLDNAME),
                            m_recFld.getInt(hFld, COL_FLD_BODBTYPE),
                            m_recFld.getString(hFld, COL_FLD_FLDVAL),
                            0,
                            0);
                }

                /* Update record to no longer be a search update record. */
                clearRow(hObj,-100);
            }
        }
    }

    /**
     * Convert search-update objects and auto-increment fields to SQL statements.
     * Coalesce the results into the search-update and auto-increment fields themselves.
     */
    private void convertSrchAndAutoFields() {
        // Builds one locking select per auto field and one objid select per search-update object,
        // then calls fillSrchAndAutoFields. Entries that no longer qualify are removed from their
        // list, and i-- keeps the loop from skipping the element that moves into their place.
        ArrayList stmtArr = new ArrayList();
        int i;
        int hObj, hFld;
        String strPomsName, strFldName, str;
        int nStmtId, nFldType;
        int nObjid=0;
        ArrayList fldNameArr = new ArrayList();

        // A new bind list is started; createSqlStmts replaces it again later in commit.
        this.m_bindVarListArr=new ArrayList();

        /* Auto fields */
        for (i = 0; i < this.m_autoFldList.size(); i++) {
            hFld = ((Integer)this.m_autoFldList.get(i)).intValue();
            hObj = m_recFld.getInt(hFld, COL_FLD_OBJHANDLE);
            strFldName = m_recFld.getString(hFld, COL_FLD_FLDNAME);
            // Only named fields of positional updates (op 3) are converted; fields of other ops
            // drop out of the auto list.
            if (m_recObj.getInt(hObj, COL_OBJ_OPTYPE) == 3 && strFldName != null && strFldName.length() != 0) {
                /* Convert the auto-fields that we have to SQL.
                 * NOTE: we assume that the objid has not changed.
                 */
                strPomsName = m_recObj.getString(hObj, COL_OBJ_TABLENAME);

                // The select differs by database: type 1 uses the ROWLOCK/UPDLOCK form,
                // PPOMS_DBTYPE_ORACLE_ALL types FOR UPDATE, PPOMS_DBTYPE_DB2_ALL types the RS-lock
                // form with a numeric objid parsed by Integer.valueOf, which throws for
                // non-numeric text, and other types the plain select.
                nStmtId = STMTID_SELECTFIELD;
                nObjid = 0;
                if (m_config.m_nDbType == 1) {
                    nStmtId = STMTID_SQLSERVER_SELECTFIELD;
                } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType)) {
                    nStmtId = STMTID_ORACLE_SELECTFIELD;
                } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType)) {
                    nStmtId = STMTID_DB2_SELECTFIELD;
                    nObjid = Integer.valueOf(m_recObj.getString(hObj, COL_OBJ_OBJID)).intValue();
                }

                // Delimiters are stripped because the table name goes into the SQL text unbound.
                strPomsName = UtlMisc.utlPomsStripDelimiter(strPomsName);
                addAdhocStmt(nStmtId, stmtArr,m_bindVarListArr,
                        strFldName, strPomsName, m_recObj.getString(hObj, COL_OBJ_OBJID),
                        nObjid, 0, 0, 0, 0, 0);
                // Retrieve the field type of which we need the max value
                nFldType = m_recFld.getInt(hFld, COL_FLD_FLDTYPE);

                // Prefix the field name with a code for the type of the result
                if (nFldType == 6) str = "s";
                else if (nFldType == 7) str = "S";
                else if (nFldType != 3 && nFldType != 4) str = "l";
                else str = "s";

                str += strFldName;
                fldNameArr.add(str);
            } else {
                this.m_autoFldList.remove(i--);
            }
        }
        int nAutoFldCount = stmtArr.size();

        /* Search update objects */
        for (i = 0; i < this.m_srchUpdObjList.size(); i++) {
            hObj = ((Integer)this.m_srchUpdObjList.get(i)).intValue();
            str = m_recObj.getString(hObj, COL_OBJ_SEARCH);
            if (m_recObj.getInt(hObj, COL_OBJ_OPTYPE) == 4 && str != null && str.length() != 0) {
                /* Convert the search-update objects into SQL.
                 */
                strPomsName = m_recObj.getString(hObj, COL_OBJ_TABLENAME);
                strPomsName = UtlMisc.utlPomsStripDelimiter(strPomsName);

                // Statement 6 selects the objids matching the stored search; makeBoundFieldSearch
                // turns the literal values of the search into bind variables.
                addAdhocStmt(6, stmtArr,m_bindVarListArr,
                        strPomsName, str, null, 0, 0, 0, 0, 0, 0);


                str = "s";
                str += "objid";
                fldNameArr.add(str);
            } else {
                this.m_srchUpdObjList.remove(i--);
            }
        }
        fillSrchAndAutoFields(stmtArr, fldNameArr, nAutoFldCount);
    }

    /**
     * Adds the SQL for each MTM row after the object DML. A relate (op 5) inserts the pair,
     * preceded by a delete of the same pair when neither side is a local handle, so the table ends
     * with one row for it; an unrelate (op 6) deletes rows matching whichever sides are set. Local
     * handles with the new-objid flag are resolved to fetched objids.
     */
    private void appendMtmStmts(ArrayList stmtArr) {
        String strTable;
        String strPRel;
        String strFRel;
        String strPObjid;
        String strFObjid;
        String strSearch;
        String strTmp;
        int nPFldType;
        int nFFldType;

        for (int nRow = 0; nRow < m_recMtm.getRowCount(); nRow++) {
            strTable = m_recMtm.getString(nRow, COL_MTM_TABLENAME);
            strPRel  = m_recMtm.getString(nRow, COL_MTM_PREL);
            strFRel  = m_recMtm.getString(nRow, COL_MTM_FREL);
            strPObjid= m_recMtm.getString(nRow, COL_MTM_PVAL);
            strFObjid= m_recMtm.getString(nRow, COL_MTM_FVAL);

            nPFldType = m_recMtm.getInt(nRow, COL_MTM_PFLDTYPE);
            nFFldType = m_recMtm.getInt(nRow, COL_MTM_FFLDTYPE);

            if ( m_recMtm.getInt(nRow, COL_MTM_OPTYPE) == 5 )
            {
                if (LPomsConsts.FLDTYPE_TYPE(nPFldType) != 5 && LPomsConsts.FLDTYPE_TYPE(nFFldType) != 5) {
                    strSearch = strPRel + " = " + strPObjid + " AND " + strFRel + " = " + strFObjid;
                    m_dmlBuilder.init(2, strTable, strSearch, m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);
                    m_dmlBuilder.makeDmlSql(stmtArr, this.m_bindVarListArr, 32);
                }
                // The insert receives its two fields below and is emitted by the makeDmlSql after
                // the if/else.
                m_dmlBuilder.init(0, strTable, null, m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);

                // Local objids are replaced by their newly assigned objids
                if ( LPomsConsts.FLDTYPE_TYPE(nPFldType) == 5 &&		
                     LPomsConsts.FLDTYPE_FLAG(nPFldType) == 1 )
                {
                    strPObjid = getNewObjid(LPomsConsts.FLDTYPE_QUALIFIER(nPFldType), Integer.parseInt(strPObjid));
                }
                if ( LPomsConsts.FLDTYPE_TYPE(nFFldType) == 5 &&		
                     LPomsConsts.FLDTYPE_FLAG(nFFldType) == 1 )
                {
                     strFObjid = getNewObjid(LPomsConsts.FLDTYPE_QUALIFIER(nFFldType), Integer.parseInt(strFObjid));
                }
                m_dmlBuilder.setField(strPRel, 0, strPObjid, 0, 0);
                m_dmlBuilder.setField(strFRel, 0, strFObjid, 0, 0);
            }
            else
            {
                strSearch = "";
                if (strPRel != null)
                {
                    strTmp = strPRel + " = " + strPObjid;
                    strSearch += strTmp;
                }
                if (strFRel != null)
                {
                    if (strSearch.length() > 0)
                        strSearch += " AND ";
                    strTmp = strFRel + " = " + strFObjid;
                    strSearch += strTmp;
                }
                m_dmlBuilder.init(2, strTable, strSearch, m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);
            }

            m_dmlBuilder.makeDmlSql(stmtArr, this.m_bindVarListArr, 32);
        }
    }

    /**
     * Processes the current MTM record set.  Of each group of matching
     * rows only the last one is kept; inserts are counted.
     */
    private void processMtm()
    {
        // Removes repeated rows from the sorted m_recMtm: for each row, the following rows
        // matching it on table name and on columns 3 and 4 read as integers are counted, and that
        // many rows are deleted at position i, leaving the last row of the run in place. Relate
        // and unrelate rows match each other, so only the last change to a pair in a run survives.
        int i;
        int[] strCols = new int[] {0, -1};
        int[] numCols = new int[] {3, 4, -1};
        String TableName = "<MtmGeneric>";
        int nCount = 0;
        int nInsertCount = 0;
        int nOp;

        for (i=0; (nCount=findMatch(m_recMtm, strCols, numCols, i, null)) >= 0; i++)
        {
            // Example: rows A, B and C where B and C match A give nCount 2; deleting row i twice
            // moves C to position i.
            while (nCount-- > 0)
                m_recMtm.deleteRow(i);

            nOp = m_recMtm.getInt(i, COL_MTM_OPTYPE);
            switch (nOp)
            {
                case 5: // insert
                    nInsertCount++;
                    break;
            }
        }
        m_recMtm.setName("Processed Mtm");
    }

    /**
     * Coalesces consecutive changes to the same field of an object, using
     * the row order in m_tagFld, and records the start and count of each
     * object's fields in m_recObj.
     */
    private void processFld()
    {
        // Walks fields in tag order in blocks of one object (same column 1). Within a block,
        // adjacent rows with the same name, ignoring case, are coalesced into the later row and
        // the earlier row's name is cleared, so a run a, a, a ends with the combined value in the
        // third row. Each object's start, a position in m_tagFld, and count, including cleared
        // rows, are stored in m_recObj.
        int i = 0;
        int j;
        int nRow1, nRow2;
        int nCount = 0;
        String strFld1, strFld2;
        int nObjHandle;
        int[] numCols = new int[] {1,-1};
        for(nCount = findMatch(m_recFld, null, numCols, i, m_tagFld);
            nCount >= 0;
            nCount = findMatch(m_recFld, null, numCols, i, m_tagFld))
        {
            for (j=0; j<nCount; j++)
            {
                nRow1=m_tagFld[i+j];
                nRow2=m_tagFld[i+j+1];
                strFld1 = m_recFld.getString(nRow1, COL_FLD_FLDNAME);
                strFld2 = m_recFld.getString(nRow2, COL_FLD_FLDNAME);
                if ((strFld1 != null) && (strFld1.compareToIgnoreCase(
                                                                strFld2) == 0)) 
                {
                    coalesceFields(nRow1, nRow2);
                    m_recFld.setValue(nRow1, COL_FLD_FLDNAME, null);
                }
            }
            nObjHandle = m_recFld.getInt(m_tagFld[i], COL_FLD_OBJHANDLE);
            m_recObj.setValue(nObjHandle, COL_OBJ_FLDSTART, new Integer(i)); // record fld start in Obj
            m_recObj.setValue(nObjHandle, COL_OBJ_FLDCOUNT, new Integer(nCount+1)); //and fld count
            i+=nCount+1;
        }
    }

    /**
     * Make an attempt to process the values of conflicting row data.
     * Algebraically combine values as much as possible.
     */
    private void coalesceFields(int nRow1, int nRow2)
    {
        // Folds the change in nRow1 into nRow2 according to nRow2's type. For increments and
        // decrements (1 and 2 as ints, 3 and 4 as doubles) decrements count as negatives, the sum
        // is stored as a magnitude and the type flips to match its sign: +5 then -8 gives type 2
        // value 3; a zero sum keeps nRow2's type and stores 0. Appends (6 and 7) put nRow1's text
        // before nRow2's. Any other nRow2 type leaves nRow2 unchanged, so a later plain assignment
        // wins.
        int nVal1, nVal2;
        int nFldType1 = m_recFld.getInt(nRow1,COL_FLD_FLDTYPE);
        int nFldType2 = m_recFld.getInt(nRow2,COL_FLD_FLDTYPE);
        
        switch(nFldType2) {
            case 1:
            case 2:    
                nVal1=Integer.parseInt(m_recFld.getString(nRow1, COL_FLD_FLDVAL));
                nVal2=Integer.parseInt(m_recFld.getString(nRow2, COL_FLD_FLDVAL));
                if(nFldType2 == 2) nVal2 = -nVal2;
                if(nFldType1 == 2) nVal1 = -nVal1;
                nVal2 += nVal1;
                if(nVal2 < 0) {
                    if(nFldType2 == 1)
                        m_recFld.setValue(nRow2,COL_FLD_FLDTYPE,
                                        new Integer(2));
                    nVal2 = -nVal2;
                }
                else if(nVal2>0) {
                    if(nFldType2 == 2)
                        m_recFld.setValue(nRow2, COL_FLD_FLDTYPE, 
                                        new Integer(1));
                }
                m_recFld.setValue(nRow2,COL_FLD_FLDVAL,String.valueOf(nVal2));
                break;
            case 3:
            case 4:
                double dbl1 = Double.parseDouble(m_recFld.getString(nRow1, COL_FLD_FLDVAL));
                double dbl2 = Double.parseDouble(m_recFld.getString(nRow2, COL_FLD_FLDVAL));
                if(nFldType2 == 4)
                    dbl2 = -dbl2;
                if(nFldType1 == 4)
                    dbl1 = -dbl1;
                dbl2 += dbl1;
                if(dbl2 < 0.0) {
                    if(nFldType2 == 3)
                        m_recFld.setValue(nRow2, COL_FLD_FLDTYPE, 
                                        new Integer(4));
                    dbl2 = -dbl2;
                }
                else if(dbl2 > 0) {
                    if(nFldType2 == 4)
                        m_recFld.setValue(nRow2, COL_FLD_FLDTYPE, 
                                        new Integer(3));
                }
                m_recFld.setValue(nRow2, COL_FLD_FLDVAL, Double.toString(dbl2));
                break;
            case 6:
            case 7:
                String str = m_recFld.getString(nRow1, COL_FLD_FLDVAL);
                str += m_recFld.getString(nRow2, COL_FLD_FLDVAL);
                m_recFld.setValue(nRow2, COL_FLD_FLDVAL, str);
                break;
        }
    }

    /**
     * Counts the rows following nStart that match it on the given string
     * and numeric columns.  Returns -1 if nStart is past the last row.
     */
    private int findMatch(CboResultSet record, int[] strCols, 
                                     int[] numCols, int nStart, int rows[])
    {
        // Counts how many rows after nStart equal it on every listed column, stopping at the first
        // that differs; string columns compare ignoring case, numeric ones as ints, and each
        // column list ends with -1 or may be null. rows, when given, maps positions to row
        // numbers. Returns -1 when nStart is past the last row and 0 for the last row; with rows 2
        // and 3 matching row 1 and row 4 not, the result from 1 is 2.
        int i;
        int nLim = record.getRowCount()-nStart-1;
        if (nLim < 0)
            return(-1);
        if(nLim == 0)
            return 0;
        int nNewRow;
        int nStartRow = (rows != null) ? rows[nStart] : nStart;
        for (i=0; i<nLim; i++)
        {
            nNewRow = (rows != null) ? rows[nStart+i+1] : nStart+i+1;
            for (int j=0; (strCols != null) && (strCols[j] >= 0); j++)
            {
                String strCol1 = record.getString(nStartRow, strCols[j]);
                String strCol2 = record.getString(nNewRow, strCols[j]);
                if (strCol1.compareToIgnoreCase(strCol2) != 0)
                    return(i);
            }
            for (int j=0; (numCols != null) && (numCols[j] >= 0); j++)
            {
                int nCol1 = record.getInt(nStartRow, numCols[j]);
                int nCol2 = record.getInt(nNewRow, numCols[j]);
                if (nCol1 != nCol2)
                    return(i);
            }
        }
        return(i);
    }

    /**
     * Throws an invalid relation error for the given object type.
     */
    private void throwRelationError(String strMethod, 
                                    String strRelName, 
                                    int nPomsType) 
    {
        // Looks up the table name for the type and throws 145752380 with the relation name and
        // that name; when the lookup yields an empty name a fixed text is used.
        String  strTableName="";
        boolean bView=false;
        String[] strNameArr={strTableName};
        boolean[] bViewArr={bView};
        m_dict.getTableName(nPomsType, 
                            bViewArr, 
                            strNameArr, 
                            m_config.m_TableQualifier);
        if (strNameArr[0].length() <= 0)
            strNameArr[0] = "Object type nPomsType";
        String[] param = {strRelName, strNameArr[0]};
        CboError err = new CboError(null, 
                                    strMethod, 
                                    new Integer(145752380), 
                                    param);
        throw err;
    }

    /**
     * Traces the rows of a record in the given row order.
     */
    private void traceSortedRecord(CboResultSet record, int[] rows)
    {
        // Builds a text dump of every row and column in the given row order and traces it only
        // when both trace flags are on.
        String strTmp;
        String str = "";
        int nColCount = record.getColCount();
        int nCount = record.getRowCount();
        int nRow;
        for (int i=0; i<nCount; i++)
        {
            nRow = (rows != null) ? rows[i] : i;
            strTmp = "\r\n Row" + nRow + "-->";
            str += strTmp;
            for (int nCol=0; nCol<nColCount; nCol++)
            {
                strTmp = record.getString(nRow, nCol);
                if (nCol>0) str += ",";
                str += strTmp;
            }
        }
        if (m_config.m_bTrace && m_config.m_bLpomsTrace) 
        {
            strTmp = "\r\n Total number of rows = " + nCount;
            str += strTmp;
            m_lpomsSvc.trace(record.m_strName, str, SeverityLevel.INFO);
        }
    }


    /**
     * Format query WHERE clause with bound values.
     * @param strSrch is the search expression to scan
     * @param     strTableName is the name of the table we are deleting info
     * from.  If the known relation is not present the the table name is used
     * to provide a hint to the match the field name to a known data type.
     * @return string the new bound clause
     */
    private String makeBoundFieldSearch(String strSrch, String strTableName)
    {
        // Copies strSrch, replacing the value after each '=' with a bind marker from
        // getBoundFieldVal. The value runs to the next space; its type comes from a relation of
        // that name in any table, then a field of the named table, then a field of any table, and
        // 0 when none matches. The field name is everything copied so far minus the '=', which is
        // exactly the name for the first comparison, e.g. fk in fk='12'.
        String  strRet="", strFldName;
        DataDictTable ddTable = null;
        DataDictRelation rel = null;
        DataDictField fld = null;

        int nLen = strSrch.length();
        char[] chArr = strSrch.toCharArray();
        int j = 0, k, i;
        boolean bFound = false;
        for (j=0; j<nLen; j++)
        {
            strRet += chArr[j];
            if (chArr[j] == '=')
            {
                String tmpStr = "";
                for (k=0, j++; 
                     (j<nLen) && (chArr[j] != ' ') && (k<200);
                     j++, k++)
                    tmpStr += chArr[j];

                // value too long: stop and append the rest unbound
                if (k >= 200) {
                    strRet += tmpStr;
                    break;
                }
                j--;                    // to reset to space or EOS

                // Get the field name
                strFldName = strRet.substring(0, strRet.length()-1); //exclude the '='

                // Find a data type everywhere:
                bFound = false;
                for(i=0; i<m_dict.getTableCount(); i++) {
                    ddTable = m_dict.getTable(i, true);
                    if(ddTable != null) {
                        rel = ddTable.findRelation(m_dict, strFldName);
                        if(rel != null) {
                            strRet += getBoundFieldVal(rel.getDBType(), tmpStr);
                            bFound = true;
                            break;
                        }
                    }
                }
                if(!bFound) {
                    // Check the specific table next:
                    ddTable = m_dict.findTable(strTableName.substring(6));
                    if(ddTable != null) {
                        fld = ddTable.findField(strFldName);
                        if(fld != null) {
                            strRet += getBoundFieldVal(fld.getDBType(), tmpStr);
                            bFound = true;
                        }
                    }
                }
                // Check all tables for a field.
                if(!bFound) {
                    for(i=0; i<m_dict.getTableCount(); i++) {
                        ddTable = m_dict.getTable(i, true);
                        if(ddTable != null) {
                            fld = ddTable.findField(strFldName);
                            if(fld != null) {
                                strRet += getBoundFieldVal(fld.getDBType(), tmpStr);
                                bFound = true;
                                break;
                            }
                        }
                    }
                }
                if(!bFound)
                    strRet += getBoundFieldVal(0, tmpStr);
            }
        }
        // add everything else.
        if (j < strSrch.length())
            strRet += strSrch.substring(j);
        return(strRet);
    }


    /**
     * Returns the bound form of a value, adding it to the current bind
     * variables.
     * @param nBoDbType database data dictionary represented type from 
     *         data dictionary. Use 0 if we don't know.
     * @param strVal is the value to bind
     * @return string the bound value needed
     */
    private String getBoundFieldVal(int nBoDbType, String strVal)
    {
        // SortFilter adds the value and its type to m_bindVars and returns the text to place in
        // the SQL; the base array is passed so the counter can be advanced.
        String strRet = SortFilter.getBoundFieldVal(m_bindVars,
                                                    m_config.m_chBindPrefix,
                                                    m_nBindVarBaseArr,
                                                    nBoDbType, 
                                                    "", 
                                                    strVal);
        return(strRet);
    }

    /**
     * Format adhoc query strings with bound values and add them, with
     * a copy of their bind variables, to the given lists.
     * @param nStmtId index of the statement format in g_AdhocStmts
     * @param pstrP1, pstrP2, pstrP3 are names or values for the statement
     * @param nP3, nP4... etc are numeric values for the statement
     */
    private void addAdhocStmt(int            nStmtId, 
                              ArrayList      strStmts, 
                              ArrayList      recBindVarListArr, 
                              String         pstrP1, 
                              String         pstrP2, 
                              String         pstrP3, 
                              int            nP3, 
                              int            nP4,
                              int            nP5,
                              int            nP6,
                              int            nP7, 
                              int            nP8)
    {
        // Formats g_AdhocStmts[nStmtId] according to its stored format, binding numbers and
        // strings through getBoundFieldVal and inserting names as plain text. The SQL is appended
        // to strStmts and, when a bind prefix is configured, a copy of the bind variables to
        // recBindVarListArr. Each format requires particular string arguments to be null or
        // present and throws otherwise.
        String str = "";
        String strFormat = g_AdhocStmts[nStmtId].m_strStmt;
        // Bind variables are purged first so each statement's copy holds only its own values.
        SqlQryBuilder.purgeBindVars(m_bindVars, m_nBindVarBaseArr);
        String strTmp = "", strTmp2 = "", strTmp3 = "";
        switch(g_AdhocStmts[nStmtId].s_nFormat) 
        {
            case STMT_FORMAT_BL:
                if((pstrP1 != null) || (pstrP2 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                str = MessageFormat.format(strFormat, strTmp);
                break;
            case STMT_FORMAT_BLBL:
                if((pstrP1 != null) || (pstrP2 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                strTmp2 = getBoundFieldVal(0, String.valueOf(nP4));
                str = String.valueOf(nP5);
                // For statement 7 the numbers nP5 to nP8 and the two bound values fill {0} to {5};
                // for statement 9 nP6 is increased by nP3 and nP7 negated before the nine array
                // entries fill the markers by position.
                if(nStmtId == STMTID_SQLSERVER_UPDATEOID) {
                    String str2 = String.valueOf(nP6);
                    String str3 = String.valueOf(nP7),
                    str4 = String.valueOf(nP8);
                    Object[] objArr = {str, str2, str3, str4, strTmp, strTmp2};
                    str = MessageFormat.format(strFormat, objArr);
                }
                else if(nStmtId == STMTID_ORACLE_UPDATEOID) {
                    nP6 += nP3;
                    String str2 = String.valueOf(nP6);
                    nP7 *= -1;
                    String str3 = String.valueOf(nP7);
                    Object[] objArr = {strTmp, str, str2, strTmp,
                                       strTmp, str3, strTmp, strTmp, strTmp2};
                    str = MessageFormat.format(strFormat, objArr);
                }
                else {
                    Object[] objArr = {strTmp, strTmp2};
                    str = MessageFormat.format(strFormat, objArr);
                }
                break;
            case STMT_FORMAT_BS:
                if((pstrP1 == null) || (pstrP2 != null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                // Format BS binds pstrP1 as DB type 7, so a session id, for example, becomes a
                // bind variable rather than text.
                strTmp = getBoundFieldVal(7, pstrP1);
                str = MessageFormat.format(strFormat, strTmp);
                break;
            case STMT_FORMAT_BLBS:
                if((pstrP1 == null) || (pstrP2 != null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                strTmp2 = getBoundFieldVal(7, pstrP1);
                str = MessageFormat.format(strFormat, strTmp, strTmp2);
                break;
            case STMT_FORMAT_USBL:
                if((pstrP1 != null) )
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                str = MessageFormat.format(strFormat, pstrP1, strTmp);
                break;
            case STMT_FORMAT_USUSBL:
                if((pstrP1 == null) || (pstrP2 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                str = MessageFormat.format(strFormat, pstrP1, pstrP2, strTmp);
                break;
            case STMT_FORMAT_USUS: 
                // two args, first is name of table, second the search
                if((pstrP1 == null) || (pstrP2 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                // Format USUS inserts the table name as text and binds each value in the search.
                strTmp = makeBoundFieldSearch(pstrP2, pstrP1);
                Object[] objArr = {pstrP1, strTmp};
                str = MessageFormat.format(strFormat, objArr);
                break;
            case STMT_FORMAT_USUSUS:
                if((pstrP1 == null) || (pstrP2 == null) || (pstrP3 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                // The objid is bound as DB type 7; the field and table names go in as text.
                strTmp3 = getBoundFieldVal(7, pstrP3);
                Object[] objArr2 = {pstrP1, pstrP2, strTmp3};
                str = MessageFormat.format(strFormat, objArr2);
                break;
            case STMT_FORMAT_BLBSBS:
                if((pstrP1 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                strTmp2 = getBoundFieldVal(0, String.valueOf(nP4));
                strTmp3 = getBoundFieldVal(7, pstrP1);
                Object[] objArr1 = {strTmp, strTmp2, strTmp3};
                str = MessageFormat.format(strFormat, objArr1);
                break;
            default:
                throw new CboError("GenPomsModSet.addAdhocStmt", 
                                   -1,
                                   "Unknown statement format");
        }
        strStmts.add(str);
        if(m_config.m_chBindPrefix != 0) {
            CboResultSet cboRS = new CboResultSet();
            //Why do we need to use fromCboResultSet instead of just adding it to
            //list?!...Otherwise if we cleanup m_bindVars, our binds are gone!
            cboRS.fromCboResultSet(m_bindVars, false);
            recBindVarListArr.add(cboRS);
            // The statement and bind lists must stay the same length; a mismatch raises an error.
            if(strStmts.size() != recBindVarListArr.size())
                throw new CboError("GenPomsModSet.addAdhocStmt", 
                                   -1, "Unexpected.");
        }               
    }

    /**
     * Returns the value of a field row; an objid reference is resolved
     * to the new objid it refers to.
     */
    private String getRecFldStringVal(int nIndex, int[] nFldTypeArr)
    {
        // Returns a field row's value and, through nFldTypeArr[0], its type. A packed
        // objid-reference type (FLDTYPE_TYPE 5) with flag 1 holds an index: quotes are removed,
        // the number is parsed and replaced by the fetched objid at that index for the table row
        // in the qualifier, so "'3'" yields that table's fourth objid, or null when fewer were
        // fetched. Any type-5 value is reported as type 0.
        String strFldVal = m_recFld.getString(nIndex, COL_FLD_FLDVAL);
        nFldTypeArr[0] = m_recFld.getInt(nIndex,COL_FLD_FLDTYPE);
        
        if(( LPomsConsts.FLDTYPE_TYPE(nFldTypeArr[0]) == 
                                             5) )
        {
            if(LPomsConsts.FLDTYPE_FLAG(nFldTypeArr[0]) == 1)
            {
                //get the strFldVal, remove quotes etc and find in table
                strFldVal = strFldVal.replace('\'', ' ');
                strFldVal = strFldVal.trim();
                int nId = Integer.parseInt(strFldVal);
                int nTableId = LPomsConsts.FLDTYPE_QUALIFIER(nFldTypeArr[0]);
                strFldVal = getNewObjid( nTableId, nId );
            }
            nFldTypeArr[0] = 0;
        }
        
        return strFldVal;       
    }
    /**
     * Creates the requested number of objids for every row of rec.
     * @param bDistTxExists means if we are currently processing a master dd
     * for modvci.
     */
    public void createObjids(CboResultSet rec, boolean bDistTxExists)
    {
        // For each row with a positive count in column 1, stores in column 2 the objids the
        // service returns for the poms type in column 0.
        int nSiteId = m_config.m_nSiteId;
        nSiteId <<= 28;

        //loop through all the tables 
        int nObjidCount;
        String[] strObjids;

        for(int i=0; i<rec.getRowCount(); i++) 
        {
            nObjidCount = rec.getInt(i, 1);
            if( nObjidCount > 0)        // if empty tables, skip the processing
            {
                int nPomsType = rec.getInt(i, 0);
                strObjids = createObjid(nPomsType, nObjidCount);
                rec.setValue(i, 2, strObjids);
            }
        }
    }

    /**
     * Returns null for a zero count without asking the service.
     */
    private String[] createObjid(int nPomsType, int nObjidCount)
    {
        if(nObjidCount == 0)
            return null;
        String[] strObjids = m_lpomsSvc.getObjids(nPomsType, nObjidCount);
        return strObjids;
    }

    /**
     * For each table definition with a positive count in column 5, fetches that many objids into
     * column 2 and records the count in column 1; index k handed out by createObject maps to
     * element k.
     */
    private void createNewObjids()
    {
        int     nPomsType;
        String[]  strObjids;
        int     nObjidsNeeded;

        int nCount = m_recTableDef.getRowCount();
        for(int i=0; i<nCount; i++) {
            // do we have objids for this table:
            nObjidsNeeded = ((Integer)m_recTableDef.getObject(i, 5)).intValue();
            if(nObjidsNeeded > 0)
            //ok then create the objids for this table
            {
                nPomsType = ((Integer)m_recTableDef.getObject(i, 0)).intValue();
                strObjids = createObjid(nPomsType, nObjidsNeeded);
                m_recTableDef.setValue(i, 2, strObjids);
                m_recTableDef.setValue(i, 1, new Integer(nObjidsNeeded));
            }
        }        
    }

    /**
     * Returns the new objid at nIndex for table def row nTableId, or null.
     */
    String getNewObjid(int nTableId, int nIndex)
    {
        // Returns element nIndex of the table row's objid array, or null when the array is missing
        // or too short.
        String strObjid = null;
        String[] strObjids = (String[])m_recTableDef.getObject(nTableId, 2);

        if((strObjids != null) && (strObjids.length > nIndex))
            strObjid = strObjids[nIndex];
        
        return strObjid;
    }

    /**
     * Input is as follows: tablename, objid count
     */
    void getNewObjids(DataDictionary dataDict, CboResultSet recInput, 
                                               CboResultSet recResults)
    {
        // Appends a table definition row per input row (table name, count), fetches objids and
        // returns per input row the table name and a nested result set holding one objid per row.
        // Unknown tables raise 145752458. New rows start at nBase, the previous row count, so
        // results line up with the input.
        int nCount = recInput.getRowCount();
        int nBase = m_recTableDef.getRowCount();
        for(int i=0; i<nCount; i++) {
            // do we have objids for this table:
            String strTableName = recInput.getString(i, 0);
            DataDictTable ddTable = dataDict.findTable(strTableName, true);
            int nObjids = recInput.getInt(i, 1);
            if(null ==ddTable)
                throw new CboError("GenPomsModSet.getNewObjids", 145752458, strTableName);
            addTableDef(strTableName, ddTable.getId(), nObjids);
        }
        
        // createNewObjids walks every definition row with a positive count in column 5, including
        // rows added earlier in the session.
        createNewObjids();
        
        recResults.removeAll("", "");
        recResults.addColumn(0, 4096);
        recResults.addColumn(1, 6912);
        
        //now assemble the results
        for(int i=0; i<nCount; i++) {
            CboResultSet recTmp =new CboResultSet();
            String strTableName =  m_recTableDef.getString(nBase + i, 4);
            recResults.setValue(i, 0, strTableName);
            int nRequested = m_recTableDef.getInt(nBase + i, 3);
            int nObjidCount = m_recTableDef.getInt(nBase + i, 5);
            String[] strObjids = (String[])m_recTableDef.getObject(nBase + i, 2);
            recTmp.removeAll("", "");
            recTmp.addColumn(0, 4096);
            for(int j=0; j<nObjidCount; j++) {
                String strObjid = null;
                if(m_bLicMode)
                    strObjid = strObjids[j];
                else {
                    strObjid = strObjids[j] ;
                }
                recTmp.setValue(j, 0, strObjid);
            }
            recResults.setValue(i, 1, recTmp);
        }
    }

    /**
     * A string of exactly nSize characters is created from the one passed in.
     * It is padded with spaces at the end or trimmed.
     * @param strValue is the string to pad or trim
     * @param nSize is the size of the string needed
     */
    private String adjustLen(String strValue, int nSize)
    {
        // Pads with spaces or cuts to exactly nSize: ("abc", 5) gives "abc  " and ("abcdef", 4)
        // gives "abcd".
        int nLen = strValue.length();
        if(nLen < nSize) {
            for(int i=nLen; i<nSize; i++)
                strValue += " ";
        }
        else
            strValue = strValue.substring(0, nSize);
        return strValue;
    }

   /***********************************************************************************************

   DESC: Displays the current contents of the lpom arrays, mostly the object set for debugging

   PARM: strHeader

   RETN: None

   ***********************************************************************************************/
   private void dump(String strHeader)
   {
      // Prints the object and field sets as fixed-width columns to standard output when
      // m_config.m_bDebug is set, showing op types by name.
      int nObjCount;                     // Count of objects in the array
      int nFldCount;                     // Count of attributes for object

      if (!(m_config.m_bDebug))
         return;
      nObjCount = m_recObj.getRowCount();
      nFldCount = m_recFld.getRowCount();
      String strFormat = "";
      System.out.println("***************************************  " + strHeader + " ***************************************");

      System.out.println("==================================== RecObj Values ====================================");
      System.out.println("TABLEID    SEQNUM     OBJID      OPTYPE     POMSTYPE   OBJNAME         SEARCH  START   COUNT   NEW");

      for (int i = 0; i < nObjCount; i++)
      {
            String   strValue = "";         // Output line for the object
            String   strRecObjValue;  // string version of the recobj value
            String   objName;         // string version of the name of the object
            String   strOpType;         //string version of operation type
            strRecObjValue = m_recObj.getString(i,COL_OBJ_TABLEID);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            strRecObjValue = m_recObj.getString(i,COL_OBJ_SEQNUM);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            strRecObjValue = m_recObj.getString(i,COL_OBJ_OBJID);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            //optype
            strOpType = "";
            switch(m_recObj.getInt(i,COL_OBJ_OPTYPE))
            {
               case 0: strOpType = "INSERT"; break;
               case 1: strOpType = "POS_DEL"; break;
               case 2: strOpType = "SRCH_DEL"; break;
               case 3: strOpType = "POS_UPDT";break;
               case 4: strOpType = "SRCH_UPDT";break;
               case 5: strOpType = "REL"; break;
               case 6: strOpType = "UNREL"; break;
               case 7: strOpType = "NONE";break;
               default: break;
            }
            strRecObjValue = adjustLen(strOpType, 11);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recObj.getString(i,COL_OBJ_POMSTYPE);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            
            objName = m_dict.findTable(m_recObj.getInt(i,COL_OBJ_POMSTYPE)).getName();
            objName = adjustLen(objName, 16);
            strValue = strValue + objName;

            strRecObjValue = m_recObj.getString(i,COL_OBJ_SEARCH);
            if (strRecObjValue.length() <= 0)
            {
               strRecObjValue = "N/A";
            }
            strRecObjValue = adjustLen(strRecObjValue, 8);
            strValue = strValue + strRecObjValue;
            strRecObjValue = m_recObj.getString(i,COL_OBJ_FLDSTART);
            strRecObjValue = adjustLen(strRecObjValue, 8);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recObj.getString(i,COL_OBJ_FLDCOUNT);
            strRecObjValue = adjustLen(strRecObjValue, 8);
            strValue = strValue + strRecObjValue;
            strRecObjValue = m_recObj.getString(i,COL_OBJ_NEW);
            strRecObjValue = adjustLen(strRecObjValue, 8);
            strValue = strValue + strRecObjValue;
            //formatting of o/p complete:>
            System.out.println(strValue);

      }  // for loop ends here

      System.out.println("==================================== RecFld Values ====================================");
      //seqnum|objhandle|fldname|fldtype|fldval
      String strTmp = "";
      strTmp = strTmp + adjustLen("SEQNUM", 10);
      strTmp = strTmp + adjustLen("OBJHANDLE", 10);
      strTmp = strTmp + adjustLen("FLDNAME", 20);
      strTmp = strTmp + adjustLen("FLDTYPE", 10);
      strTmp = strTmp + adjustLen("FLDVAL", 30);
      System.out.println(strTmp);

      for ( int i = 0; i < nFldCount; i++ )
      {
            String   strValue = "";         // Output line for the field
            String   strRecObjValue;        // String ver for the record obj
            strRecObjValue = m_recFld.getString(i, COL_FLD_SEQNUM);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recFld.getString(i, COL_FLD_OBJHANDLE);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recFld.getString(i, COL_FLD_FLDNAME);
            strRecObjValue = adjustLen(strRecObjValue, 21);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recFld.getString(i, COL_FLD_FLDTYPE);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recFld.getString(i, COL_FLD_FLDVAL);
            strRecObjValue = adjustLen(strRecObjValue, 31);
            strValue = strValue + strRecObjValue;
            System.out.println(strValue);

      }  // for loop ends here
      System.out.println("***************************************  END ***************************************");
   }
   /***********************************************************************************************

   DESC: Returns the index to the row of the field being search for
         objSeqNum is the search-object seq node
         bThrowErr tells if error is to be thrown / returned
         See which of the above two, where the function is called

   PARM: searchFldName : Name of the field that will detrmine the row number of field
         objSeqNum

   RETN: Row index of the field, or -1 if not found

   ***********************************************************************************************/
   private int getFldRow(String searchFldName, int objSeqNum,
                          boolean bThrowErr, int nErrNo, String methodName)
   {
      // Assumed that ALL of the attached fields will be searched
      String   strErr;                           // String for constructing exception error
      // Finds the m_recFld row with the given name, ignoring case, and the given sequence number
      // by scanning every row. A name of the form obj:field first takes the sequence number of the
      // first object of type obj. On failure it throws nErrNo, naming the field only in debug
      // mode, or returns -1. The license methods give every object its own sequence number so the
      // pair picks one row.
      int      nFldCount = m_recFld.getRowCount();

      // If there is a colon in the search field name then it is referencing a field on
      // another object and THAT node must be retrieved

      int nIndex = searchFldName.indexOf(":");
      if (nIndex >= 0)
      {
         // The name of the object node is everything up to the colon
         String objName = searchFldName.substring(0, nIndex);
         // The part before the colon is a table name; a -1 from getObjSeqNum is passed through.
         objSeqNum = getObjSeqNum(objName, bThrowErr, nErrNo, methodName);
         if (objSeqNum == -1)
            return (-1);

         // The field name is everything after the colon
         searchFldName = searchFldName.substring(nIndex+1);
      }
      //Go through each row in rec fld till you find the obj.
      for (int rowNum = 0; rowNum < nFldCount; rowNum++)
      {
         if (m_recFld.getString(rowNum, COL_FLD_FLDNAME). compareToIgnoreCase(searchFldName) == 0 &&
                              m_recFld.getInt(rowNum,COL_FLD_SEQNUM) == objSeqNum)
            return (rowNum);
      }

      if (bThrowErr)
      {

         if (m_config.m_bDebug)
         {
            strErr = methodName;
            strErr += " (Missing Field = ";
            strErr += searchFldName + ")";
            throw new CboError("GenPomsModSet.getFldRow", nErrNo, strErr);
         }
         else
            throw new CboError("GenPomsModSet.getFldRow", nErrNo, methodName);

      }

      return (-1);
   }

   /***********************************************************************************************

   DESC: Retrieves the object seq num for a named object type

   PARM: searchObjName - name of the object type

   RETN: Object seq num, or -1 if not found

   ***********************************************************************************************/
   private int getObjSeqNum(String searchObjName, boolean bThrowErr, int nErrNo, String methodName)
   {
      // Returns the sequence number of the first object row whose poms type matches the named
      // table, or throws nErrNo or returns -1 when none does.
      int      nObjCount;  // Number of objects in the set
      int      nTypeId;    // Integer version of object type id

      nObjCount = m_recObj.getRowCount();

      // Get table id

      nTypeId = m_dict.findTable(searchObjName).getId();

      for (int rowNum = 0; rowNum < nObjCount; rowNum++)
      {
         if (m_recObj.getInt(rowNum, COL_OBJ_POMSTYPE) == nTypeId)
         {
            return (m_recObj.getInt(rowNum, COL_OBJ_SEQNUM));
         }
      }

      if (bThrowErr)
      {
         throw new CboError(methodName, nErrNo, "");
      }

      return (-1);
   }

   /******************************************************************************************

   DESC:    Retrieves nCount number of IDs from a particular sequence

   PARM:    strNumSchemeName  name of the ID scheme/sequence
            nCount            number of IDs to be returned

   RETN:    list of the generated IDs
 ******************************************************************************************/
   private ArrayList getNumScheme(String strNumSchemeName, int nCount)
   {
      // Set up id needs
      CboResultSet recNumSchemeMap = new CboResultSet();

      // Builds a one-row request for fillIdSet: the scheme name in column 0, maximum length 128 in
      // column 2 and the count in column 5, which fillIdSet reads as the originally requested
      // count.
      recNumSchemeMap.removeAll("GetNumScheme", LPomsConsts.rsmdNumSchemeMap, 1);  //reset result set with the num scheme map layout
      recNumSchemeMap.setValue(0, 0, strNumSchemeName);  //First store scheme name in result set,schemeName is at col 0
      recNumSchemeMap.setValue(0, 2, new Integer(128));  //Then store 128 at col 2
      recNumSchemeMap.setValue(0, 5, new Integer(nCount));  //Then store count at col 5
      return fillIdSet(LPoms.g_NumIdCacheTbl, recNumSchemeMap);
   }
   // Returns new objids for a request spec of the form "table:count", or null if none
   private String[] getNewObjids(String strRequestSpec)
   {
      // Parses a spec such as "lic_actvty:2, lic_heartbeat:1" into names and counts, gets the
      // objids through the result-set overload and flattens them in spec order, so this example
      // yields three ids with the heartbeat id last. A count mismatch raises an error; no ids give
      // null.
      ArrayList strObjNameArray;
      ArrayList strObjCountArray;
      String strTableName;
      String[] strObjids = null;

      CboResultSet recNewObjIdInput = new CboResultSet();
      recNewObjIdInput.removeAll(null,null);

      recNewObjIdInput.addColumn(0, 4096);
      recNewObjIdInput.addColumn(1, 2564);

      strObjNameArray = new ArrayList();
      strObjCountArray = new ArrayList();
      UtlMisc.utlGetItemArray(strRequestSpec, strObjNameArray, strObjCountArray);

      strTableName = "";
      for( int nRow = 0; nRow < strObjNameArray.size(); nRow++ )
      {
         recNewObjIdInput.setValue(nRow,0, strObjNameArray.get(nRow));
         recNewObjIdInput.setValue(nRow,1, new Integer((String)strObjCountArray.get(nRow)));

         if( m_dict.findTable((String)strObjNameArray.get(nRow), true) == null )
         {
            m_dict.findTable((String)strObjNameArray.get(nRow), false);
         }

      }

      CboResultSet recNewObjIdOutput = new CboResultSet();

      recNewObjIdOutput.removeAll(null,null);
      recNewObjIdOutput.addColumn(0, 4096);
      recNewObjIdOutput.addColumn(1, 6912);


      getNewObjids(m_dict, recNewObjIdInput, recNewObjIdOutput);

      CboResultSet recObjId;

      
      //Fill strIdsArr from recNewObjIdOutput and return its contents as array
      ArrayList strIdsArr = new ArrayList();
      for( int nRow = 0; nRow < strObjNameArray.size(); nRow++ )
      {
         recObjId = (CboResultSet)recNewObjIdOutput.getObject(nRow, 1);

         if( recObjId.getRowCount() != (Integer.valueOf((String)strObjCountArray.get(nRow)).intValue()) )
         {
            throw new CboError("getNewObjids", -1, "Unexpected.");
         }

         for(int i = 0; i < recObjId.getRowCount(); i++){
                    strIdsArr.add(recObjId.getString(i, 0));
            }
      }
      
      if (strIdsArr.size() > 0) {
         strObjids = new String[strIdsArr.size()];
         for (int nIdx = 0; nIdx < strIdsArr.size(); nIdx++) {
            strObjids[nIdx] = (String) strIdsArr.get(nIdx);
         }
      }
      return strObjids;
   }

   /**************************************************************************************************

   DESC: Prepares the delete statement for a flex table row

   PARM: nStart - start index of obj fields in rec fld
         nEnd - end index of obj fields in rec fld
         nPomsType - table type of the object
         nTableId - row of the table definition in rec table def
         stmtArr - sql statement output


   RETN: None
   **************************************************************************************************/
   private void prepareDelStmtForFlexTbl(int nStart, int nEnd, int nPomsType, int nTableId, ArrayList stmtArr)
   {
      // Before a flex table insert, queues a delete of existing rows with the same owner and
      // attribute_name. The owner field is named <table>2<part after the first underscore>, e.g.
      // fa_case2case for table fa_case, or the whole name twice when there is no underscore. Its
      // value and attribute_name's are taken from the object's fields and are bound when a bind
      // prefix is configured, placed in the text otherwise.
      int i;
      int nFldType = 0;
      int nBoFldDbType = 0, nBoAttrNameDbType = 0;
      String  strFldValue = "";
      String strAttribValue = "";
      String tmpFldName,tmpFldVal,strFldName,strTemp;
      String strSearch, strSearchWithBindVars;
      String strTblName = m_dict.findTable(nPomsType).getName();
      strSearch = "";
      strSearchWithBindVars = "";

      //create the fld name string of the form tablename2 to search in recfld
      strFldName = strTblName+"2";
      //append a tableentry name as suffix to the above formed string
      strFldName += strTblName.substring(strTblName.length()-(strTblName.length() - (strTblName.indexOf("_") + 1)));

      for (i = nStart; i < nEnd; i++)
      {
         tmpFldName =m_recFld.getString(i, COL_FLD_FLDNAME);    //get field name from recfld which is at col 2
         if (tmpFldName == null || tmpFldName.length() == 0)
            continue;

         if (tmpFldName.compareToIgnoreCase(strFldName) == 0)
         {
            int[] nFldTypeArr = {nFldType};
            tmpFldVal = getRecFldStringVal(i,nFldTypeArr);
            nFldType = nFldTypeArr[0];
            nBoFldDbType = m_recFld.getInt(i, COL_FLD_BODBTYPE);
            strFldValue = tmpFldVal;
         }
         if (tmpFldName.compareToIgnoreCase("attribute_name") == 0)
         {
            int[] nFldTypeArr = {nFldType};
            tmpFldVal = getRecFldStringVal(i,nFldTypeArr);
            nFldType = nFldTypeArr[0];
            nBoAttrNameDbType = m_recFld.getInt(i, COL_FLD_BODBTYPE);
            strAttribValue = tmpFldVal;
         }
         
      }

      SqlQryBuilder.purgeBindVars(m_bindVars, m_nBindVarBaseArr);
      //form search
      if(m_config.m_chBindPrefix!=0)
      {
         strSearchWithBindVars = strFldName+" = ";
         strTemp = String.valueOf(m_config.m_chBindPrefix);
         strSearchWithBindVars += strTemp;
         strSearchWithBindVars += " AND attribute_name = ";
         strTemp = String.valueOf(m_config.m_chBindPrefix);
         strSearchWithBindVars += strTemp;
         
      }
      else
      {
         strSearchWithBindVars = strFldName+" = "+strFldValue;
         strSearchWithBindVars += " AND attribute_name = ";
         strSearchWithBindVars += strAttribValue;
         
      }

      m_dmlBuilder.init(1, m_recTableDef.getString(nTableId, 4), strSearchWithBindVars,
                                 m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);

      // When the builder parameterises, two bind rows are added in marker order: the owner value,
      // then attribute_name, each with its DB type and the prefix character as name.
      if (m_dmlBuilder.isParameterize())
      {
            int nIndex = m_bindVars.getRowCount();

            m_bindVars.setValue(nIndex, 1, strFldValue);
            m_bindVars.setValue(nIndex, 2, new Integer(nBoFldDbType));
            strTemp = String.valueOf(m_config.m_chBindPrefix);
            m_bindVars.setValue(nIndex++, 0, strTemp);

            m_bindVars.setValue(nIndex, 1, strAttribValue);
            m_bindVars.setValue(nIndex, 2, new Integer(nBoAttrNameDbType));
            strTemp = String.valueOf(m_config.m_chBindPrefix);
            m_bindVars.setValue(nIndex++, 0, strTemp);
         
      }

      m_dmlBuilder.makeDmlSql(stmtArr, m_bindVarListArr, 32);
   }
   
   /**************************************************************************************************

   DESC: Returns the bind parameters

   PARM:

   RETN: None

   **************************************************************************************************/
   public void getBindParams(ArrayList bindParam)
   {
      // Replaces the caller's list contents with the bind sets of the last generated statements,
      // in statement order; the sets are shared, not copied.
      bindParam.clear();
      bindParam.addAll(m_bindVarListArr);
   }
   /**
    * Adds the row-lock syntax of the database type: type 1 gets WITH (rowlock, updlock) between
    * the select and where clauses, PPOMS_DBTYPE_ORACLE_ALL types a trailing for update,
    * PPOMS_DBTYPE_DB2_ALL types WITH RS USE AND KEEP UPDATE LOCKS. On type 1, "select a from t "
    * and "WHERE x=1" give "select a from t  WITH (rowlock, updlock) WHERE x=1".
    */
   private String createSqlSelectLockStmt(String strSelectClause, String strWhereClause)
   {
         String strFinal = strSelectClause;

         if (m_config.m_nDbType == 1)
            strFinal += " WITH (rowlock, updlock) ";

         strFinal += strWhereClause;

      if( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType) )
         strFinal += " for update";

      if( LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType) )
         strFinal += " WITH RS USE AND KEEP UPDATE LOCKS";

         return(strFinal);
   }
   /***********************************************************************************************
   DESC: Take each table in the list, lock it and delete all rows.  This is used by the init client
         process command.
   PARM: arrTypeNames - an array list containing the names of tables to truncate

   RETN: None

   ***********************************************************************************************/
   void truncateTable(ArrayList arrTypeNames)
   {
      // Runs the statements in arrTypeNames as one batch in a new transaction and marks the set
      // committed, so creation calls throw until createSession.
      CboResultSet recDeUpdates = new CboResultSet();

      recDeUpdates.removeAll(null, null);

      if (m_config.m_bTrace && m_config.m_bLpomsTrace)
         logOperation(",Process=");     // We're ensuring that this is the process, not db time

      m_execBatch.beginNewTransaction();
      execDmlBatch(arrTypeNames, recDeUpdates);
      m_execBatch.endTransaction();

      m_bCommitDone = true;

      if (m_config.m_bTrace && m_config.m_bLpomsTrace)
         logOperation(",DBExec=");
   }

   /***********************************************************************************************
   DESC: Runs the statements in the list in one transaction to lock the tables.
   PARM: arrTypeNames - an array list of the statements to execute

   RETN: None

   ***********************************************************************************************/
   void lockTables(ArrayList arrTypeNames)
   {
      // Same sequence as truncateTable: one batch in a new transaction, then m_bCommitDone.
      CboResultSet recDeUpdates = new CboResultSet();

      recDeUpdates.removeAll(null, null);

      if (m_config.m_bTrace && m_config.m_bLpomsTrace)
         logOperation(",Process=");     // We're ensuring that this is the process, not db time

      m_execBatch.beginNewTransaction();
      execDmlBatch(arrTypeNames, recDeUpdates);
      m_execBatch.endTransaction();

      m_bCommitDone = true;

      if (m_config.m_bTrace && m_config.m_bLpomsTrace)
         logOperation(",DBExec=");
   }
   /**********************************************************************************************

   DESC: Search for an existing heartbeat session.

   PARM: strSessionId - session to search for
         strLicTypeList - receives the license type list of the session
         strSessionObjIdFromHeartBeatArr - receives the objid of the session at index 0

   RETN: true if the session was found

   **********************************************************************************************/
   boolean findHeartBeatSession(String strSessionId, StringBuffer strLicTypeList,
                                       String[] strSessionObjIdFromHeartBeatArr)
   {
      // Selects the heartbeat row of strSessionId with statement 14, binding the id as a string.
      // On a hit the first row's objid goes to strSessionObjIdFromHeartBeatArr[0] and its license
      // type list is appended to strLicTypeList. Returns whether any row came back.
      CboResultSet recATOUInit;

      ArrayList bindVarListArr = new ArrayList();
      ArrayList stmtArr = new ArrayList();

      addAdhocStmt(14, stmtArr, bindVarListArr, strSessionId, null,
                              null, 0, 0, 0, 0, 0, 0);

      m_execBatch.startBatch(stmtArr, bindVarListArr, m_stats);
      m_execBatch.execBatch(0,0,0);

      recATOUInit = m_execBatch.getResultSet(0);


      m_execBatch.endBatch();

      int nRows = recATOUInit.getRowCount();
      if (nRows > 0)
      {
         strSessionObjIdFromHeartBeatArr[0] = recATOUInit.getString(0, 0);
         strLicTypeList.append(recATOUInit.getString(0, 1));
      }
      recATOUInit.close();
      return (nRows >= 1);
   }
   /**********************************************************************************************

   DESC: Create lic_heartbeat object

   PARM: strSessionId

   RETN: next sequence number

   **********************************************************************************************/
   int createHeartbeatObject(boolean bInsertObj, String strObjId, int nSeq,
                             int currElapsedSec, String strSessionId,
                             String strLicTypeList, String strCheckOutTime)
   {
      // Queues an insert or update of a lic_heartbeat row with sequence nSeq and returns nSeq + 1.
      // Values are quoted with doubled quotes and the signature starts empty for signRows to fill.
      // The five fields are appended one after another, so their first row and count (5) go
      // straight into columns 7 and 8; the license paths build SQL without commit's field
      // processing.
      int hNewObj;
      int hFldStart;
      int hFldEnd;
      int nFldCount;

      DataDictTable ddTableLicHeartBeatDef = m_dict.findTable("lic_heartbeat");
      if (bInsertObj)
      {
         hNewObj = createObject(ddTableLicHeartBeatDef, strObjId, true, false, nSeq++,
                                null, -1);
      }
      else
      {
         hNewObj = createObject(ddTableLicHeartBeatDef, strObjId, false, false, nSeq++,
                                null, -1);
      }
      hFldStart = setFieldValue(hNewObj, "sessionid", 7, quoteLiteral(strSessionId), 0, 0);
      setFieldValue(hNewObj, "last_update", 9, quoteLiteral(strCheckOutTime), 0, 0);
      setFieldValue(hNewObj, "str_val", 7, quoteLiteral(strLicTypeList), 0, 0);
      setFieldValue(hNewObj, "i_val", 0, String.valueOf(currElapsedSec), 0, 0);
      
      hFldEnd = setFieldValue(hNewObj, "signature", 7, "", 0, 0);

      nFldCount = hFldEnd - hFldStart + 1;
      m_recObj.setValue(hNewObj, 7, new Integer(hFldStart));
      m_recObj.setValue(hNewObj, 8, new Integer(nFldCount));

      return (nSeq);
   }
   
   /**********************************************************************************************

   DESC: Create lic_info object

   PARM: strVal1 - name, strTime - value

   RETN: next sequence number

   **********************************************************************************************/
   int createLicInfoObject
   (
      boolean bInsertObj, 
      String strObjId, int nSeq,
      String strVal1, String strTime
   )
   {
      // Queues a lic_info insert, with an objid fetched through the spec lic_info:1, or an update
      // of strObjId. Name and value are quoted, the signature row starts empty with non-sync -1,
      // and the field range is written as in createHeartbeatObject. Returns nSeq + 1.
      int hNewObj;
      int hFldStart;
      int hFldEnd;
      int nFldCount;
      
      DataDictTable ddTableLicInfoDef = m_dict.findTable("lic_info");
      if (bInsertObj)
      {
         String strObjIdSpec = "lic_info:1";

         String[] strNewObjIdArray = getNewObjids(strObjIdSpec);
         hNewObj = createObject(ddTableLicInfoDef, strNewObjIdArray[0],true, false, nSeq++, 
                                null, -1);
      }
      else
      {
         hNewObj = createObject(ddTableLicInfoDef, strObjId, false, false,nSeq++, null, -1);
      }
      hFldStart = setFieldValue(hNewObj, "name", 7, quoteLiteral(strVal1), 0, 0);
      setFieldValue(hNewObj, "value", 7, quoteLiteral(strTime), 0, 0);
      hFldEnd = setFieldValue(hNewObj, "signature", 7, "", 0, -1);
      nFldCount = hFldEnd - hFldStart + 1;
      m_recObj.setValue(hNewObj, 7, new Integer(hFldStart));
      m_recObj.setValue(hNewObj, 8, new Integer(nFldCount));
      return (nSeq);
   }
   /**********************************************************************************************

   DESC: Wraps a value in single quotes as an SQL string literal, doubling embedded quotes

   PARM: strValue - value to quote

   RETN: quoted literal

   **********************************************************************************************/
   private static String quoteLiteral(String strValue)
   {
      // String.valueOf turns null into "null", so null yields 'null'; a'b yields 'a''b'.
      return "\'" + String.valueOf(strValue).replace("\'", "\'\'") + "\'";
   }
   /**********************************************************************************************

   DESC: Seconds elapsed from the reference time to the server time in m_strTime
         (format yyyy-MM-dd HH:mm:ss); the current time is used if it cannot be parsed.

   PARM: None

   RETN: elapsed seconds

   **********************************************************************************************/
   long getReferenceElapsedTime()
   {
      // Returns whole seconds between a fixed reference moment and m_strTime, falling back to the
      // current time when m_strTime does not parse. The heartbeat and poller code compare these
      // values with stored i_val and i_value columns. Calendar months count from 0, so the month
      // argument 1 in set denotes the second month.
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date;
      Calendar currDbTime;
      Calendar referenceTime;
      long currElapsedSpan;
      long nRet;

      date = Calendar.getInstance().getTime();
      try
      {
         date = df.parse(m_strTime);
      }
      catch(Exception exp)
      {
      }

      currDbTime = Calendar.getInstance();
      currDbTime.setTime(date);

      referenceTime = Calendar.getInstance();
      referenceTime.set(1990, 1, 1, 0, 0, 0);

      currElapsedSpan = currDbTime.getTimeInMillis() - referenceTime.getTimeInMillis();
      nRet = currElapsedSpan/1000;
      return nRet;
   }
   /**********************************************************************************************

   DESC: Return the license object for the caller if the license system is turned on.

   PARM:

   RETN: return license object if license system is turned on.

   **********************************************************************************************/
   DdLicense isLicenseSystemEnabled()
   {
      // Returns the license only when licensing is not switched off globally and the dictionary's
      // license exists and reports itself enabled; null otherwise, which licProcessCmd treats as
      // nothing to do.
      if (com.dalvatec.lpoms.LPoms.getInstance().isLicOff())
         return null;
      else
      {
         DdLicense license = m_dict.getLicense("", false);
         if (license == null)
            return null;
         if (license.isLicenseSystemEnabled())
            return license;
         else
            return null;
      }
   }

    // Builds a quoted SQL string literal, doubling any embedded single quotes
    private static String sqlQuote(String str)
    {
        // Same result as quoteLiteral, built character by character: null gives 'null'.
        String strVal = String.valueOf(str);
        StringBuffer buf = new StringBuffer(strVal.length() + 2);
        buf.append('\'');
        for (int i = 0; i < strVal.length(); ++i) {
            char c = strVal.charAt(i);
            if (c == '\'')
                buf.append('\'');
            buf.append(c);
        }
        buf.append('\'');
        return buf.toString();
    }

    private void licCheckInOut
    (
        DdLicense  license,
        String     strUserName,
        String     strSessionId,
        String     strLicTypeList,
        CboResultSet recOutput,
        boolean    bCheckOut,
        boolean    bTransac,
        String     strSessionIdCheckInSQLList,
        int        nMinorEventType,
        String     strInvokerName
    )
    {
        recOutput.setValue(0, 0, new Integer( 0 ) );

        // a check-in that comes with a session SQL list is a heartbeat check-in
        boolean bHeartBeatCheckIn = (!bCheckOut) && strSessionIdCheckInSQLList.length()>0;

        int        nIncCount    = 1;    // Default increment count
        String    strMethodName    = "GenPomsModSet.licCheckInOut";
        String    strTraceMsg    = "";
        String    strInstanceName = license.getInstanceName();
        license.getCompanyName();
        boolean   bPreventNewLicCheckoutOnDDCEnabled =  license.getPreventNewLicCheckoutOnDDCEnabled() && bCheckOut;
        boolean    bDynamicDataCheckEnabled = license.getDynamicDataCheckEnabled();
        boolean    bTraceLic = license.isTraceEnabled(1);
        boolean bCheckSeqNum = false;
        if( bTraceLic ) {
            strTraceMsg = "START: " + m_strTime + 
                 " - CheckOut = " + bCheckOut +
                 ", HeartBeatCheckIn = " + bHeartBeatCheckIn +
                 ", lictype = " + strLicTypeList;
            m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
        }

        // a heartbeat check-in list also carries an increment count per license type
        ArrayList strLicTypeArray = new ArrayList();
        ArrayList strLicTypeIncCountArray = new ArrayList();
        if( bHeartBeatCheckIn )
            UtlMisc.utlGetItemArray( strLicTypeList, strLicTypeArray, strLicTypeIncCountArray );
        else
            strLicTypeArray = UtlMisc.utlGetItemArray( strLicTypeList, ',' );

        StringBuffer strLicTypeListFromHeartBeat = new StringBuffer();
        String strLicHeartBeatUpdateObjId = "0";
        String [] strLicHeartBeatUpdateObjIdArr = { strLicHeartBeatUpdateObjId };
        boolean bHasHeartBeatSession = findHeartBeatSession( strSessionId, strLicTypeListFromHeartBeat, strLicHeartBeatUpdateObjIdArr );
        strLicHeartBeatUpdateObjId = strLicHeartBeatUpdateObjIdArr[0];
        boolean bHasUnivAll = false;
        // license types already held by this heartbeat session are not checked out again
        if( bCheckOut && bHasHeartBeatSession )
        {
            UtlMisc.utlRemoveItemFromArray( strLicTypeArray, strLicTypeListFromHeartBeat.toString() );
            if( strLicTypeArray.size() == 0 )
                return;
        }
        HashMap strLicTypesObjidMap = new HashMap();
        boolean[] bHasUnivAllArr = { bHasUnivAll };
        String  strSelectLicTypeNameInClause = "";
        String  [] strSelectLicTypeNameInClauseArr = { strSelectLicTypeNameInClause };
        CboResultSet recATOUInit = getObjidsOfLicTypes (  
                strLicTypeArray, strLicTypesObjidMap, bHasUnivAllArr,
                strSelectLicTypeNameInClauseArr, bTraceLic);
        bHasUnivAll = bHasUnivAllArr[0];
        strSelectLicTypeNameInClause = strSelectLicTypeNameInClauseArr[0];

        // Handle missing rows in the lic_types table
        String strMissingLicTypesList = "";
        String [] strMissingLicTypesListArr = { strMissingLicTypesList };
        String [] strLicTypeListArr = { strLicTypeList };
        boolean bRetMissing = LicenseSrv.g_LicenseSrv.handleMissingLicTypesRows
                (bHeartBeatCheckIn, recATOUInit, 
                strLicTypeListArr, strLicTypeArray, strLicTypeIncCountArray,
                recOutput, strMissingLicTypesListArr, m_strTime);
        strMissingLicTypesList = strMissingLicTypesListArr[0];
        strLicTypeList = strLicTypeListArr[0];
        if ( bRetMissing ) {
            if (bTraceLic) {
                String strMsg = strMissingLicTypesList + " are missing"; 
                m_lpomsSvc.trace("LicenseDDC", strMsg, SeverityLevel.INFO);
            }
            if (strLicTypeList.length() <= 0) {
                return;
            }
        }

        String updateLicCountUnivAllObjId = "0";
        if( bHasUnivAll )
        {
            updateLicCountUnivAllObjId = getObjidOfUNIV_ALL();
        }

        // Create Objids for BOs
        String strNewObjIdSpec = "lic_actvty:" + strLicTypeArray.size();
        if( bCheckOut && !bHasHeartBeatSession )
            strNewObjIdSpec += ", lic_heartbeat:1";
        String[] strNewObjIdArray = getNewObjids(strNewObjIdSpec);

        String strLicHeartBeatNewObjId = "0";
        if( bCheckOut && !bHasHeartBeatSession )
            strLicHeartBeatNewObjId = strNewObjIdArray[strLicTypeArray.size()];

        // Sequence numbers for the lic_actvty records; "-1" when the scheme is not available
        ArrayList strLicActNumSchemeArray = new ArrayList();
        String strNumSchemeName = "Lic Act Seq ID";
        try {
            strLicActNumSchemeArray = getNumScheme(strNumSchemeName, strLicTypeArray.size());
        } catch (CboError error) {
            for (int i = 0; i < strLicTypeArray.size(); ++i)
                strLicActNumSchemeArray.add("-1");
        }

        DataDictTable ddTableLicActDef = m_dict.findTable( "lic_actvty" );
        DataDictTable ddTableLicTypes = m_dict.findTable( "lic_types" );
        DataDictTable ddTableLicCount = m_dict.findTable( "lic_count" );

        long       currElapsedSec = getReferenceElapsedTime();
        String    strCheckOutTime = m_strTime;

        int      nSeq          = 0;
        if (bCheckOut) {
            if (!bHasHeartBeatSession)
                nSeq = createHeartbeatObject(true, strLicHeartBeatNewObjId, nSeq, (int) currElapsedSec, strSessionId, strLicTypeList, strCheckOutTime);
            else
                nSeq = createHeartbeatObject(false, strLicHeartBeatUpdateObjId, nSeq, (int) currElapsedSec, strSessionId, strLicTypeList, strCheckOutTime);
        }

        String    strLicTypeName  = "";

        int  hLicUsedObjSeq    = 0;

        // Create and populate all lic_types and lic_count BO images
        HashMap strLicTypesPosMap = new HashMap();
        for (int nLicType = 0; nLicType < strLicTypeArray.size(); ++nLicType)
        {
            String updateObjId = "0";
            strLicTypeName = (String) strLicTypeArray.get(nLicType);
            updateObjId = (String) strLicTypesObjidMap.get(strLicTypeName);

            int hNewObj = createObject(ddTableLicTypes, updateObjId, false, false, nSeq++, null, -1);
            strLicTypesPosMap.put(strLicTypeName, new Integer( hNewObj ));

            if (m_config.m_bDebug) {
                System.out.println("LicTypesPos: "+ strLicTypeName +" = "+ hNewObj );
            }

            int hFldStart = setFieldValue(hNewObj, "typename", 7, sqlQuote(strLicTypeName), 0);
            setFieldValue(hNewObj, "checked_out", 0, "-1", 0);
            setFieldValue(hNewObj, "overdraft", 0, "-1", 0);
            int hFldEnd = setFieldValue(hNewObj, "signature", 7, "-1", 0);

            int nFldCount = hFldEnd - hFldStart + 1;
            m_recObj.setValue(hNewObj, 7, new Integer(hFldStart));
            m_recObj.setValue(hNewObj, 8, new Integer( nFldCount ) );

            if ( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 )
            {
                hLicUsedObjSeq = createObject(ddTableLicCount, updateLicCountUnivAllObjId, false, false, nSeq++);
                if (m_config.m_bDebug) {
                    System.out.println("LicTypesPos: "+ strLicTypeName +" = "+ hNewObj );
                }

                hFldStart = setFieldValue(hLicUsedObjSeq, "lic_used", 0, "-1", 0);
                hFldEnd = hFldStart;
                nFldCount = hFldEnd - hFldStart + 1;
                m_recObj.setValue(hLicUsedObjSeq, 7, new Integer(hFldStart));
                m_recObj.setValue(hLicUsedObjSeq, 8, new Integer(nFldCount));
            }        
        }

        // Create and populate the lic_actvty BO images
        HashMap strLicActPosMap = new HashMap();

        for (int nLicType = 0; nLicType < strLicTypeArray.size(); ++nLicType)
        {
            strLicTypeName = (String) (strLicTypeArray.get(nLicType));

            int hNewObj = createObject(ddTableLicActDef, strNewObjIdArray[nLicType], true, false, nSeq++);                
            strLicActPosMap.put(strLicTypeName, new Integer(hNewObj));

            if (m_config.m_bDebug) {
                System.out.println("LicActPos: "+ strLicTypeName +" = "+ hNewObj );
            }

            int hFldStart = setFieldValue(hNewObj, "user_name", 7, sqlQuote(strUserName), 0);
            setFieldValue(hNewObj, "seq", 0, (String)(strLicActNumSchemeArray.get(nLicType)), 0);
            if( bCheckOut )
                setFieldValue(hNewObj, "major_event_type", 0, String.valueOf( 1 ), 0);
            else
                setFieldValue(hNewObj, "major_event_type", 0, String.valueOf( 2 ), 0);
            setFieldValue(hNewObj, "minor_event_type", 0, "0", 0);
            setFieldValue(hNewObj, "lic_type_name", 7, sqlQuote(strLicTypeName), 0);
            setFieldValue(hNewObj, "update_time", 9, "'"+ strCheckOutTime +"'", 0);
            setFieldValue(hNewObj, "str_val1", 7, sqlQuote(strSessionId), 0);
            setFieldValue(hNewObj, "str_val2", 7, "''", 0);
            setFieldValue(hNewObj, "str_val3", 7, "''", 0);
            setFieldValue(hNewObj, "i_val1", 0, String.valueOf(currElapsedSec), 0);
            setFieldValue(hNewObj, "i_val2", 0, "0", 0);
            setFieldValue(hNewObj, "i_val3", 0, "0", 0);
            int hFldEnd = setFieldValue(hNewObj, "signature", 7, "", 0);

            int nFldCount = hFldEnd - hFldStart + 1;
            m_recObj.setValue(hNewObj, 7, new Integer(hFldStart));
            m_recObj.setValue(hNewObj, 8, new Integer( nFldCount ) );
        }

        // to Tag the objects to process
        m_tagObj = new int[m_recObj.getRowCount()];
        for (int i = 0; i < m_recObj.getRowCount(); ++i)
        {
            m_tagObj[i] = i;
        }

        ArrayList strSelectLicTypeArray = new ArrayList();
        String strATOU = "select typename, checked_out, overdraft, signature from table_lic_types";
        strATOU += " WHERE " + strSelectLicTypeNameInClause;
        strSelectLicTypeArray.add( strATOU );
        int nRetry = 0;
        ArrayList stmtQueryTransacArr = new ArrayList();
        ArrayList stmtLicCountQueryTransacArr = new ArrayList();
        ArrayList stringLicTypeToLicSrvArr = new ArrayList();
        ArrayList stmtArr = new ArrayList();
        HashMap licTypeCountStatMap = new HashMap();
        for( ;; )
        {
            if( ++nRetry > 1000 )
            {
                throw new CboError( strMethodName, 145752454, "" );
            }
            
            stmtArr.clear();
            stmtQueryTransacArr.clear();
            stmtLicCountQueryTransacArr.clear();
            stringLicTypeToLicSrvArr.clear();

            int nLicUsedCount = getLicUsedCount (bHasUnivAll);

            if (bTraceLic) {
                for (int itm = 0; itm < strSelectLicTypeArray.size(); ++itm) {
                    strTraceMsg = "SelectLicTypeSQL[" + itm + "]: SQL = " + strSelectLicTypeArray.get(itm);
                    m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                }
            }
            // Read the current counters of the license types
            m_execBatch.startBatch( strSelectLicTypeArray, null, m_stats );
            m_execBatch.execBatch( 0, 0, 0 );
            CboResultSet recResults = m_execBatch.getResultSet(0);
            m_execBatch.endBatch();

            int nInstallCountDecryptFromDb =0;
            int nInstallCountDecryptWriteToDb = 0;
            double nLicSeqDecryptFromDb = 0.0;
            double nLicSeqWriteToDb = 0.0;
            String strOverdraftBeginLicTypeList = "";
            String strOverdraftEndLicTypeList = "";
            String strDigitalSignature = "";

            String strLicTypeNameDecryptFromDb = "";
            String strInstanceNameDecryptFromDb = "";
            String strISOEndDateDecryptFromDb = "";
            String strISOEndDateWriteToDb = "";
            int nCheckedOutDecryptFromDb = 0;
            int nOverDraftDecryptFromDb =0;

            // Iterate through each License Type
            int nLenRowCount =  recResults.getRowCount();
            int nRow;
            for (nRow = 0; nRow < nLenRowCount; ++nRow)
            {
                boolean bInvalidLicense = false;
                boolean bFirstCBOInstanceToDetectDDC = false;
                nIncCount    = 1;
                
                strLicTypeName = recResults.getString(nRow, 0);

                int nChecked_out = recResults.getInt(nRow, 1);
                int nOverdraft = recResults.getInt(nRow, 2);
                
                strDigitalSignature = recResults.getString(nRow, 3);            

                int nLicTypeMaxCheckOutCount = license.getMaxCount( strLicTypeName );
                int nTotalMaxCount = license.getTotalMaxCount(strLicTypeName);
                int errType = 0;

                int nInstallCountFromLicSrv = 0; 
                int nInstallCountToLicSrv = 0;
                double nSeqNumFromLicSrv = 0; 
                double nSeqNumToLicSrv = 0;
                StringBuffer strISOEndDateFromLicSrvBuff = new StringBuffer();
                String strISOEndDateFromLicSrv=null;

                int[] nInstallCountFromLicSrvArr = { nInstallCountFromLicSrv };
                double[] nSeqNumFromLicSrvArr = { nSeqNumFromLicSrv };
                LicenseSrv.g_LicenseSrv.getAllInfo( strLicTypeName,
                                                    nSeqNumFromLicSrvArr,
                                                    nInstallCountFromLicSrvArr,
                                                    strISOEndDateFromLicSrvBuff );
                nSeqNumFromLicSrv = nSeqNumFromLicSrvArr[0];                    
                nInstallCountFromLicSrv = nInstallCountFromLicSrvArr[0]; 
                strISOEndDateFromLicSrv = strISOEndDateFromLicSrvBuff.toString();

                // Initialize Write To LicSrv Values
                nInstallCountToLicSrv = nInstallCountFromLicSrv; 
                nSeqNumToLicSrv = nSeqNumFromLicSrv;
                String strISOEndDateToLicSrv = strISOEndDateFromLicSrv;

                java.util.Calendar dtGraceExpiryDateFromLicSrc = java.util.Calendar.getInstance();
                if( strISOEndDateFromLicSrv.compareTo("NoGraceExpiryDateSet")!=0 )
                {    
                    bInvalidLicense = true;

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date= sdf.parse(strISOEndDateFromLicSrv);
                        dtGraceExpiryDateFromLicSrc.setTime(date);
                    } catch (Exception e) {
                        // keeps the current time when the date cannot be parsed
                    }
                }    

                //-------------------------------------------------------
                // Decrypt the signature stored in the db
                //-------------------------------------------------------
                if( strDigitalSignature.length() > 0 )
                {
                    StringBuffer strLicTypeNameDecryptFromDbBuff = new StringBuffer();
                    StringBuffer strInstanceNameDecryptFromDbBuff = new StringBuffer();
                    int[] nCheckedOutDecryptFromDbArr = { nCheckedOutDecryptFromDb };
                    int[] nOverDraftDecryptFromDbArr = { nOverDraftDecryptFromDb };
                    double [] nLicSeqDecryptFromDbArr = { nLicSeqDecryptFromDb };
                    StringBuffer strISOEndDateDecryptFromDbBuff = new StringBuffer();
                    int[] nInstallCountDecryptFromDbArr = { nInstallCountDecryptFromDb };                    
                    boolean bRet = UtlEncrypt.utlDecryptCounterDigitalSignature(
                        strDigitalSignature,
                        strLicTypeNameDecryptFromDbBuff, strInstanceNameDecryptFromDbBuff, nCheckedOutDecryptFromDbArr, nOverDraftDecryptFromDbArr, nLicSeqDecryptFromDbArr, strISOEndDateDecryptFromDbBuff, nInstallCountDecryptFromDbArr );
                    strLicTypeNameDecryptFromDb = strLicTypeNameDecryptFromDbBuff.toString();
                    strInstanceNameDecryptFromDb = strInstanceNameDecryptFromDbBuff.toString();
                    nCheckedOutDecryptFromDb = nCheckedOutDecryptFromDbArr[0];
                    nOverDraftDecryptFromDb = nOverDraftDecryptFromDbArr[0];
                    nLicSeqDecryptFromDb = nLicSeqDecryptFromDbArr[0];
                    strISOEndDateDecryptFromDb = strISOEndDateDecryptFromDbBuff.toString();
                    nInstallCountDecryptFromDb = nInstallCountDecryptFromDbArr[0];

                    if( !bRet )
                    {
                        errType = 100;
                    }

                    if( bTraceLic )
                    {    
                        strTraceMsg = "[TEMP] READ-DECRYPT-DB << LicType = " + strLicTypeNameDecryptFromDb + ", nSeqNum = " + nLicSeqDecryptFromDb + ",  nInstallCount = " + nInstallCountDecryptFromDb + 
                            ", CheckedOut = " + nCheckedOutDecryptFromDb + ", Overdraft = " +  nOverDraftDecryptFromDb + ", strISOEndDate = " + strISOEndDateDecryptFromDb + " ";
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                        strTraceMsg = "[TEMP] READ-SRV <<<<<<<<< nSeqNum = " + nSeqNumFromLicSrv + ", nInstallCount = " + nInstallCountFromLicSrv  + ", strISOEndDate = " + strISOEndDateFromLicSrv;
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                        strTraceMsg = "[TEMP] READ-DB <<<<<<<<<< LicType = " + strLicTypeName + ", CheckedOut = " + nChecked_out + ", OverDraft  = " + nOverdraft + " ";
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                    }
                    if( errType != 100 ) 
                    {    
                        if ( nCheckedOutDecryptFromDb != nChecked_out || nOverDraftDecryptFromDb !=nOverdraft )
                        {
                            errType = 101;
                        }
                        else if( license!=null && license.getInstanceName().compareTo(strInstanceNameDecryptFromDb) !=0 )
                        {
                            if( bTraceLic)
                            {
                                strTraceMsg = "Warning: Instance name mismatch: Detected name = " + strInstanceNameDecryptFromDb +
                                              ", Installed name = " + license.getInstanceName();
                                m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                            }
                        }
                        else if (strLicTypeNameDecryptFromDb.compareTo(strLicTypeName) != 0)
                        {
                            errType = 104;
                        }
                        else if( strISOEndDateDecryptFromDb.compareTo("NoGraceExpiryDateSet")!=0 )
                        {
                            errType = 100;
                        }
                        else
                        {
                            // Set the write values... default
                            strISOEndDateWriteToDb = strISOEndDateDecryptFromDb;
                            nInstallCountDecryptWriteToDb = nInstallCountDecryptFromDb;

                            // Recovering from Dynamic Data Corruption
                            if( bInvalidLicense && 
                                    strISOEndDateDecryptFromDb.compareTo("NoGraceExpiryDateSet")==0 &&
                                    nInstallCountDecryptFromDb>nInstallCountFromLicSrv )
                            { 
                                bInvalidLicense = false;
                                nLicSeqWriteToDb = nLicSeqDecryptFromDb + 1;
                                strISOEndDateToLicSrv = strISOEndDateDecryptFromDb;
                                nInstallCountToLicSrv = nInstallCountDecryptFromDb;
                                if( bTraceLic ) {
                                    strTraceMsg = "[TEMP] Dynamic Data Corruption condition removed for Licesnse Type " +  strLicTypeNameDecryptFromDb;
                                    m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                                }
                            }
                            else if( nLicSeqDecryptFromDb>=nSeqNumFromLicSrv )
                            {
                                nLicSeqWriteToDb = nLicSeqDecryptFromDb + 1;
                            }
                            else if( bCheckSeqNum && nLicSeqDecryptFromDb<nSeqNumFromLicSrv )
                            {
                                errType = 103;
                                if (bTraceLic )
                                {
                                    strTraceMsg = "\n\n[TEMP] Bad LicSeqNum: nLicSeqDecryptFromDb = " +  nLicSeqDecryptFromDb +
                                                  ",  nSeqNumFromLicSrv = " + nSeqNumFromLicSrv + ", lictype = " + strLicTypeNameDecryptFromDb;
                                    m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                                }
                            }

                            nSeqNumToLicSrv = nLicSeqWriteToDb;
                        }
                    }
                }
                else
                    errType = 100;

                if (errType!=0)
                {
                    strTraceMsg = "[TEMP] Error!: DDC detected for Licesnse Type (" +  strLicTypeNameDecryptFromDb + ") Code = " +  errType;
                    m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);

                    // Exception when in invalidLic && DDC=1 && past grace period && checkout
                    Calendar currMasterTime = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date= sdf.parse(m_strTime);
                        currMasterTime.setTime(date);
                    } catch (Exception e) {
                        // keeps the current time when the date cannot be parsed
                    }
                    if( bDynamicDataCheckEnabled && bCheckOut &&
                        bInvalidLicense && currMasterTime.getTimeInMillis()>dtGraceExpiryDateFromLicSrc.getTimeInMillis())
                    {
                            throw new CboError(strMethodName, 145752459, LicenseSrv.g_LicenseSrv.getDDCGraceExpiryDateString( strLicTypeName ) );
                    }

                    // Sets the Grace Peroid
                    if( !bInvalidLicense )
                    {
                        if( strISOEndDateDecryptFromDb.compareTo("NoGraceExpiryDateSet")!=0 )
                            strISOEndDateToLicSrv = strISOEndDateDecryptFromDb;
                        else
                        {
                            strISOEndDateToLicSrv = LicenseSrv.g_LicenseSrv.createDDCGraceExpiryDateString( m_strTime );
                            strISOEndDateWriteToDb = strISOEndDateToLicSrv;
                            bFirstCBOInstanceToDetectDDC = true;
                        }
                        bInvalidLicense = true;
                        strTraceMsg = "[TEMP] Error: Dynamic Data Corruption Detected for Licesnse Type (" + strLicTypeNameDecryptFromDb+
                                        "): Grace Period ends on " + strISOEndDateToLicSrv ;
                        m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                    }
                    if(bPreventNewLicCheckoutOnDDCEnabled && bDynamicDataCheckEnabled )
                    {
                        String[] strParams = { strLicTypeName, String.valueOf( errType ) };
                        throw new CboError( null, strMethodName, new Integer( 145752456 ), strParams );
                    }
                } 
                else if( !bInvalidLicense && strISOEndDateDecryptFromDb.compareTo("NoGraceExpiryDateSet")!=0 )
                {
                    bInvalidLicense = true;
                    strISOEndDateToLicSrv = strISOEndDateDecryptFromDb;
                    strTraceMsg = "[TEMP] Error: DDC detected for Licesnse Type (" + strLicTypeNameDecryptFromDb+
                                ": Grace Period set to match value read from Db ("+ strISOEndDateToLicSrv +")\n)";
                    m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                }

                String strValToLicSrv = strLicTypeName + ';' + String.valueOf(nSeqNumToLicSrv) + ';' + 
                                        String.valueOf(nInstallCountToLicSrv) + ';' +
                                        strISOEndDateToLicSrv + ';' +
                                        String.valueOf(errType);
                stringLicTypeToLicSrvArr.add(strValToLicSrv);

                // Lock statement that only matches the row if its counters are unchanged
                strATOU = "select objid, checked_out, overdraft, signature from table_lic_types";
                if (m_config.m_nDbType == 1) {
                    strATOU += " WITH (rowlock, updlock) ";
                }
                strATOU += " WHERE ";

                String strTmp = "";
                if(strDigitalSignature.length() <= 0 && m_config.m_nDbType != 1)
                {
                    strTmp = "checked_out = " + nChecked_out + " and overdraft = " +  nOverdraft + " and signature is null and typename = " + sqlQuote(strLicTypeName); 
                }
                else
                {
                    strTmp = "checked_out = " + nChecked_out + " and overdraft = " + nOverdraft + " and signature=" + sqlQuote(strDigitalSignature) + " and typename = " + sqlQuote(strLicTypeName); 
                }
                strATOU += strTmp;

                if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType))
                    strATOU += " for update";
                if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType))
                    strATOU += " WITH RS USE AND KEEP UPDATE LOCKS";
                stmtQueryTransacArr.add(strATOU);
                if( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 )
                {
                    strATOU = "select lic_used from table_lic_count";
                    if (m_config.m_nDbType == 1) {
                        strATOU += " WITH (rowlock, updlock) ";
                    }
                    strATOU += " WHERE ";
                    strTmp = "lic_type = 'UNIV_ALL' and lic_used = " +  nLicUsedCount;
                    strATOU += strTmp;
                    if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType))
                        strATOU += " for update";
                    if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType))
                        strATOU += " WITH RS USE AND KEEP UPDATE LOCKS";
                    stmtLicCountQueryTransacArr.add(strATOU);
                }

                // heartbeat check-in: take the increment count that belongs to this license type
                if( bHeartBeatCheckIn )
                {
                    int        nNameIdx = 0;
                    for( nNameIdx=0; nNameIdx<strLicTypeArray.size(); nNameIdx++ )
                    {
                            if( ((String) strLicTypeArray.get(nNameIdx)).compareToIgnoreCase(strLicTypeName)==0 )
                            break;
                    }

                    nIncCount = Integer.parseInt( (String) strLicTypeIncCountArray.get(nNameIdx) );
                }

                if ( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 )
                {
                    if( nLicUsedCount < (nChecked_out + nOverdraft) )
                        nLicUsedCount = nChecked_out + nOverdraft;

                    // update the lic_count lic_used        
                    if( bCheckOut )
                        nLicUsedCount += nIncCount;
                    else
                        nLicUsedCount -= nIncCount;

                    if( nLicUsedCount < 0)
                        nLicUsedCount = 0;
                }

                if( bCheckOut )
                    nChecked_out += nIncCount;
                else
                    nChecked_out -= nIncCount;

                boolean bOverDraftBegin = false;
                boolean bOverDraftEnd = false;

                if (nTotalMaxCount >= 0 )
                {
                    if (bCheckOut)
                    {
                        if( bDynamicDataCheckEnabled && !bInvalidLicense )
                        {
                            if( nTotalMaxCount >= 0 && (nChecked_out + nOverdraft) > nTotalMaxCount )
                            {
                                    if(strLicTypeName.compareToIgnoreCase("EAPPS") != 0)
                                    {
                                        String[] strParams = { strLicTypeName };
                                        throw new CboError( 145752452,
                                                strMethodName, strParams );
                                    }
                                    recOutput.setValue(0, 0, new Integer( 2003 ) );
                                    recOutput.setValue(0, 4, strLicTypeName );
                            }

                            // Check UNIV_ALL lic_used count agains Max count
                            if ( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 && nLicUsedCount > nTotalMaxCount )
                            {
                                String strLicUsedTypeName = strLicTypeName + " (lic_used)";
                                String[] strParams = { strLicUsedTypeName };
                                throw new CboError( 145752452, strMethodName, strParams );
                            }
                        }

                        // If over draft max check out count then set overdraft to the difference
                        if ( nChecked_out > nLicTypeMaxCheckOutCount )
                        {
                            if (nOverdraft == 0)
                            {
                                // if first time set overdraft start 
                                bOverDraftBegin = true;
                            }
                            nOverdraft += nChecked_out - license.getMaxCount(strLicTypeName);
                            nChecked_out = nLicTypeMaxCheckOutCount;
                        }

                    } else if (nOverdraft >= 1)  // Do CheckIn from Overdraft first
                    {
                        int nOverFlow = 0;
                        // if last overdraft check in set overdraft end  
                        if ((nOverdraft - nIncCount) <= 0)
                        {
                            bOverDraftEnd = true;
                        }
                        // if count > overdraft count reduce checkout count
                        if (nIncCount > nOverdraft)
                        {
                            nOverFlow = nIncCount - nOverdraft;
                            nOverdraft = 0;
                        } else {
                            nOverdraft -= nIncCount;
                        }
                        nChecked_out += nIncCount;
                        if( nOverFlow > 0 )
                        {
                            nChecked_out -= nOverFlow;
                        }
                    }

                    if (nChecked_out < 0)
                    {
                        nChecked_out = 0;
                    }
                    if (nOverdraft < 0)
                    {
                        nOverdraft = 0;
                    }
                }
                if (nChecked_out < 0)
                {
                    nChecked_out = 0;
                }

                int hObjSeq = ((Integer)strLicTypesPosMap.get(strLicTypeName)).intValue();
                int hFldRow = getFldRow("checked_out", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, String.valueOf(nChecked_out));
                hFldRow = getFldRow("overdraft", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, String.valueOf(nOverdraft));
                hFldRow = getFldRow("signature", hObjSeq, true, 145752451, strMethodName);
                String strLicTypesDigitalSignature = UtlEncrypt.utlCreateCountersDigitalSignature
                        (
                          strLicTypeName,  
                          strInstanceName,
                          String.valueOf(nChecked_out), 
                          String.valueOf(nOverdraft), 
                          String.valueOf(nLicSeqWriteToDb),
                          strISOEndDateWriteToDb,
                          String.valueOf(nInstallCountDecryptWriteToDb)
                        ); 

                if( bInvalidLicense )
                {
                    // Keep the values from the db, only the first detection writes the grace period
                    if( !bFirstCBOInstanceToDetectDDC )
                    {
                        m_recFld.setValue(hFldRow, 3, sqlQuote(strDigitalSignature));
                    }
                    else
                    {
                        String strDigitalSignatureWithExpiryDateSet = UtlEncrypt.utlCreateCountersDigitalSignature
                        (
                          strLicTypeNameDecryptFromDb,  
                          strInstanceNameDecryptFromDb,
                          String.valueOf(nCheckedOutDecryptFromDb), 
                          String.valueOf(nOverDraftDecryptFromDb), 
                          String.valueOf(nLicSeqDecryptFromDb),
                          strISOEndDateWriteToDb,
                          String.valueOf(nInstallCountDecryptFromDb)
                        );
                        m_recFld.setValue(hFldRow, 3, "'"+ strDigitalSignatureWithExpiryDateSet+"'");
                    }
                }
                else
                    m_recFld.setValue(hFldRow, 3, "'"+ strLicTypesDigitalSignature+"'");

                if( bHasUnivAll && strLicTypeName.compareToIgnoreCase("UNIV_ALL")==0 )
                {
                    hFldRow = getFldRow("lic_used", hLicUsedObjSeq, true, 145752451, strMethodName);
                    m_recFld.setValue(hFldRow, 3, String.valueOf(nLicUsedCount));
                }

                hObjSeq = ((Integer) strLicActPosMap.get(strLicTypeName)).intValue();
                hFldRow = getFldRow("i_val2", hObjSeq, true, 145752451, strMethodName);
                // integer part of the sequence number
                String strTmpDec = String.valueOf(nLicSeqWriteToDb);
                int nDecIdx = strTmpDec.indexOf('.');
                if (nDecIdx >= 0) 
                    strTmpDec=strTmpDec.substring(0, nDecIdx);
                m_recFld.setValue(hFldRow, 3, strTmpDec);

                hFldRow = getFldRow("i_val3", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, String.valueOf(nIncCount));                        

                hFldRow = getFldRow("minor_event_type", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, String.valueOf(nMinorEventType));
                
                // set overdraft begin on checkout or overdraft end on checkin
                if( bCheckOut && bOverDraftBegin )
                {
                    recOutput.setValue(0, 0, new Integer( 1 ) );
                    if (strOverdraftBeginLicTypeList.length() > 0) 
                        strOverdraftBeginLicTypeList += ",";
                    strOverdraftBeginLicTypeList += strLicTypeName;
                    recOutput.setValue(0, 4, strOverdraftBeginLicTypeList);
                    if (bTraceLic) {
                        strTraceMsg = "[TEMP] Overdraft Begin:  LicType = " + strLicTypeName + ", TotalMaxCount = " + nLicTypeMaxCheckOutCount + ", MaxCount = " + nTotalMaxCount + " ";
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                    }    

                }
                else if (!bCheckOut && bOverDraftEnd)
                {
                    recOutput.setValue(0, 0, new Integer( 2 ) );
                    if (strOverdraftEndLicTypeList.length() > 0) 
                        strOverdraftEndLicTypeList += ",";
                    strOverdraftEndLicTypeList += strLicTypeName;
                    recOutput.setValue(0, 4, strOverdraftEndLicTypeList);
                    if (bTraceLic) {
                        strTraceMsg = "[TEMP] Overdraft End:  LicType = " + strLicTypeName + ", TotalMaxCount = " + nLicTypeMaxCheckOutCount + ", MaxCount = " + nTotalMaxCount + " ";
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                    }    
                }

                // capture the signature as it was read, before the changes made above
                hFldRow = getFldRow("str_val2", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, sqlQuote(strDigitalSignature));
                hFldRow = getFldRow("str_val3", hObjSeq, true, 145752451, strMethodName);
                m_recFld.setValue(hFldRow, 3, sqlQuote(strInvokerName));

                signRows(license);

                if( nRetry==1 )
                {    
                    licTypeCountStatMap.put(strLicTypeName, new Integer(nIncCount) );
                }
            }

            if (m_config.m_bDebug) {
                dump("");
            }

            ArrayList stmtUpdateArr = new ArrayList();
            createSqlStmts( stmtUpdateArr );

            if (bTransac) 
            {
                if (bTraceLic) {
                    m_lpomsSvc.trace(" License Transaction BEGIN ", "", SeverityLevel.INFO);
                }
                m_execBatch.beginNewTransaction();
            }

            // false when a counter row changed since it was read (lock contention)
            boolean bAllThere = true;
            try
            {
                m_execBatch.startBatch( stmtQueryTransacArr, null, m_stats );
                m_execBatch.execBatch( 0, 0 );

                for ( nRow = 0; nRow < stmtQueryTransacArr.size(); ++nRow)
                {
                    if (bTraceLic) 
                    {
                        strTraceMsg = (String) stmtQueryTransacArr.get(nRow);
                        m_lpomsSvc.trace("licCheckInOut LOCK STMTS", strTraceMsg, SeverityLevel.INFO);
                    }
                    CboResultSet recLockResults = m_execBatch.getResultSet(nRow);

                    if( recLockResults.getRowCount() == 0 )
                    {
                        bAllThere = false;
                        break;
                    }
                }
                m_execBatch.endBatch();

                if( bHasUnivAll )
                {
                    m_execBatch.startBatch( stmtLicCountQueryTransacArr, null, m_stats );
                    m_execBatch.execBatch( 0, 0 );

                    for ( nRow = 0; nRow < stmtLicCountQueryTransacArr.size(); ++nRow)
                    {
                        if (bTraceLic) 
                        {
                            strTraceMsg = (String) stmtLicCountQueryTransacArr.get(nRow);
                            m_lpomsSvc.trace("licCheckInOut LIC_COUNT LOCK STMTS", strTraceMsg, SeverityLevel.INFO);
                        }
                        CboResultSet recLicCountLockResults = m_execBatch.getResultSet(nRow);

                        if( recLicCountLockResults.getRowCount() == 0 )
                        {
                            bAllThere = false;
                            break;
                        }
                    }
                    m_execBatch.endBatch();
                }

                // Do Retry on lock contention
                if( !bAllThere )
                {
                    m_execBatch.endTransaction();
                    if( bTraceLic) {
                        String strRetryTrace = "" + nRetry + " th time";
                        m_lpomsSvc.trace("------- Retry License Transaction ", strRetryTrace, SeverityLevel.INFO);
                    }
                    continue;
                }

                //=======================================================================
                // Perform actual updates
                //=======================================================================
                int nStmtCount = stmtUpdateArr.size();

                m_execBatch.startBatch( stmtUpdateArr, m_bindVarListArr, m_stats );
                m_execBatch.execBatch( 0, 0 );

                for ( int i = 0; i < nStmtCount; ++i ) 
                {
                    try {
                        if (bTraceLic) 
                        {
                            strTraceMsg = (String) stmtUpdateArr.get(i);
                            m_lpomsSvc.trace("LicCheckInOut UPDATE STMTS", strTraceMsg, SeverityLevel.INFO);
                        }
                    } catch (CboError cboErr) {
                        if (cboErr.getNumber() == 145752399) {
                            m_execBatch.endBatch();
                            if( bTransac ) m_execBatch.endTransaction();
                            if (bTraceLic) {
                                strTraceMsg = "ConstraintViolation Error!";
                                m_lpomsSvc.trace(" License Transaction END ", strTraceMsg, SeverityLevel.INFO);
                            }
                            return;
                        }
                    }
                }
                m_execBatch.endBatch();

                if (!bCheckOut) // Remove the heartbeat records on Checkin
                {
                    boolean bNoDelete = false;
                    stmtArr.clear();
                    if (bHeartBeatCheckIn)
                    {
                        bNoDelete = true; 
                    }

                    if( !bNoDelete ) 
                    {
                        ArrayList bindVarListArr = new ArrayList();
                        bindVarListArr.clear();
                        addAdhocStmt( 16, stmtArr, bindVarListArr, strSessionId, null, null, 0, 0, 0, 0, 0, 0 );
                        m_execBatch.startBatch( stmtArr, bindVarListArr, m_stats );
                        m_execBatch.execBatch( 0, 0, 0 );
                        m_execBatch.endBatch();
                    }
                }

                if( bTransac ) m_execBatch.endTransaction();
            }
            catch (CboError cboErr) {
                strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + cboErr.getMessage() + ", checkout = " +  (bCheckOut ? "Yes" : "No");
                if( bTransac ) 
                {
                    m_execBatch.endBatch();
                    m_execBatch.endTransaction();
                }
                m_lpomsSvc.trace("********** LicCheckInOut Transaction Error! **", strTraceMsg, SeverityLevel.INFO);
                return;
            }
            catch (Throwable t) {
                if( bTransac ) 
                {
                    m_execBatch.endBatch();
                    m_execBatch.endTransaction();
                }
                strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", checkout = " +  (bCheckOut ? "Yes" : "No");
                m_lpomsSvc.trace("********** LicCheckInOut Transaction Error! **", strTraceMsg, SeverityLevel.INFO);
                return;
            }
            if( bTraceLic) 
            {
                strTraceMsg = "No error!";
                m_lpomsSvc.trace(" License Transaction END ", strTraceMsg, SeverityLevel.INFO);
            }

            // Write the new values back to the license server
            int nCount = stringLicTypeToLicSrvArr.size();
            if( nCount>0 )
            {
                ArrayList itemArray = new ArrayList();
                String strGracePeriodInfo = "";
                String strErrTypeInfo = "";
                int index=0;
                int nInvalid = 0;
                for( index=0; index<nCount; index++ ) 
                {
                    itemArray = UtlMisc.utlGetItemArray((String)stringLicTypeToLicSrvArr.get(index) , ';');
                    double dbl = Double.parseDouble((String)itemArray.get(1));
                    int intVal = Integer.parseInt((String)itemArray.get(2));                     
                    String strVal0 = new String((String)itemArray.get(0));
                    String strVal3 = new String((String)itemArray.get(3));

                    LicenseSrv.g_LicenseSrv.setAllInfo(
                            strVal0, 
                            dbl, 
                            intVal, 
                            strVal3
                        );

                    if( bTraceLic ) {
                        strTraceMsg = "WRITE-SRV <<<<<<<<< nSeqNumToLicSrv = " + dbl + ", endDateToSrv = " + strVal3 + ", lictype = " + strVal0;
                        m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
                    }

                    // collect the grace period and error info of license types in a grace period
                    if( !bPreventNewLicCheckoutOnDDCEnabled && bDynamicDataCheckEnabled && strVal3.compareTo("NoGraceExpiryDateSet")!=0 )
                    {
                        nInvalid++;
                        if( nInvalid>1 )
                        {
                            strGracePeriodInfo += ",";
                            strErrTypeInfo += ",";
                        }
                        strGracePeriodInfo += strVal0 + " on " + strVal3;
                        strErrTypeInfo += strVal0 + ":" + (String)itemArray.get(4); 
                    }
                }
                // Invalid Records Found
                if( nInvalid!=0 )
                {
                    if( bTraceLic) {
                        strTraceMsg = "[REAL]:  # of DDC = " + nInvalid + ", " +  strGracePeriodInfo;
                        m_lpomsSvc.trace("LicenseDDC", strTraceMsg, SeverityLevel.INFO);
                    }
                    recOutput.setValue(0, 0, new Integer( 2002 ) );
                    recOutput.setValue(0, 4, strGracePeriodInfo);
                    recOutput.setValue(0, 5, strErrTypeInfo);
                }
            }

            if( LicenseStats.m_bCounersEnabled )
            {
                Set keySet = licTypeCountStatMap.keySet();
                Iterator itr = keySet.iterator();
                while( itr.hasNext() )
                {
                    String strLicType = (String) itr.next();
                    Integer intVal = (Integer) licTypeCountStatMap.get(strLicType);
                    if( intVal!=null )
                        LicenseStats.incrementStats( strLicType, strSessionId, intVal, bCheckOut );
                }
            }
            return;
        }
    }
	
	private void signRows( DdLicense license )
	{
		String					strMethodName = "GenPomsModSet.signRows";
		int						objRow;
		String					strObjName, strSignatureFieldName, strDigSig, strFieldSet;
		int						nFldRow, nObjSeqNum, nObjCount = m_recObj.getRowCount();
	    HashMap                 signNameMap = license.getRowSignNameMap();
	    ArrayList						fieldSetArray;
	    String						tmpStrings[];
	    String						strValue;

	    if(signNameMap == null) return;
	    
	    // Only the table of the first object row is checked for a signature definition
	    objRow = 0;
	    if( objRow < nObjCount ) {
	    	String name = m_recObj.getString(objRow, 1);
	    	if(name.substring(0, 6).compareToIgnoreCase("table_") == 0)
	    		name = name.substring(6,name.length());
	    		
	    	strValue = (String)signNameMap.get( name );
	    	if( strValue == null )
	    		return;
	    }
	    
	    license.getInstanceName();
	    
	    int nTypeIdLicTypes;
       	nTypeIdLicTypes = m_dict.findTable("lic_types").getId();
	    
	    String strCheckedOut;
	    String strOverdraft;
		strCheckedOut = "";
		strOverdraft = "";
		
		String strRowSignInstanceName;
		String strRowSignCompanyName;
       	strRowSignInstanceName = license.getInstanceName();
        strRowSignCompanyName = license.getCompanyName();
	                       
	    for ( objRow = 0;  objRow < nObjCount;  ++objRow )
	    {
	    	// Skip op codes 1 and 2
	    	if(m_recObj.getInt( objRow, 4 ) == 1 || m_recObj.getInt( objRow, 4) == 2) continue;
	    	// Do not process ops for lic_types
			if(m_recObj.getInt(objRow, 5) == nTypeIdLicTypes)continue;
				 
			strObjName = m_dict.findTable(m_recObj.getInt(objRow, 5)).getName();
	        strFieldSet = (String)signNameMap.get( strObjName );
	    	if( strFieldSet == null ) 
	    		continue; // table is not signed

	    	nObjSeqNum = m_recObj.getInt(objRow, 2);
            fieldSetArray = license.getFieldSetArray( strObjName );
	        strSignatureFieldName = license.getRowSignName( strObjName );
	        if(strObjName.compareToIgnoreCase("lic_heartbeat") == 0 ||
	           strObjName.compareToIgnoreCase("lic_actvty") == 0){
	        	// these two tables use fixed internal sign infos
	        	strRowSignInstanceName = "INTERNAL_INSTANCE_NAME_PLACEHOLDER";
    			strRowSignCompanyName = "INTERNAL_COMPANY_NAME_PLACEHOLDER";
	        }
	        
	        tmpStrings = new String[fieldSetArray.size()];	
	        for(int idx = 0; idx<fieldSetArray.size(); idx++)
	        	tmpStrings[idx] = (String)fieldSetArray.get(idx);
	        
	        strDigSig = calculateDigitalSignature( objRow, tmpStrings, strRowSignInstanceName, strRowSignCompanyName );
	        
	        nFldRow = getFldRow( strSignatureFieldName, nObjSeqNum, true, 145752451, strMethodName);
	        m_recFld.setValue( nFldRow, 3, strDigSig ); //update
	    }
	} // public void signRows()
	
	String calculateDigitalSignature( int objRow,
									  String[] strFieldSetArray, 
									  String strInstanceName,
									  String strCompanyName  )
	{
		String 	strMethodName = "GenPomsModSet.calculateDigitalSignature";
		int 	nObjSeqNum;
		int		nRow;
		String	strDigitalSignature;
		
		nObjSeqNum = m_recObj.getInt(objRow, 2);

		String strConcat = "";
		for( int iFldSet=0; iFldSet< strFieldSetArray.length; iFldSet++ )
		{
			nRow = getFldRow(strFieldSetArray[iFldSet], nObjSeqNum, true, 145752451, strMethodName);
			String strFieldValue = m_recFld.getString(nRow, 3); 
			// strip surrounding quotes
			if(strFieldValue.substring(0,1).compareTo("\'") == 0)
				strFieldValue = strFieldValue.substring(1, strFieldValue.length() - 1);

			strConcat += strFieldValue;
		}

		strDigitalSignature = "'" + UtlEncrypt.utlCreateDigitalSignature(strConcat, strInstanceName, strCompanyName) + "'";
		
		return strDigitalSignature;
	}
	
	void licProcessCmd(CboResultSet recInput, CboResultSet recOutput) 
	{
		String 		strMethodName = "GenPomsModSet.licProcessCmd";
		
		if( m_bCommitDone )
			throw new CboError(strMethodName, -1, "Unexcepted. Commit not done");

	    // return if there is no license
		{
		DdLicense pLicense = isLicenseSystemEnabled();
	    if( pLicense == null )
	    	return;
	    
		{
			CboResultSet recInput_local;
			recInput_local=  new CboResultSet();
			m_bLicMode = true;
			String strSessionId = "";
			String strLicTypeList = "";
			String strUserName = "";
			String strVal1 = "";
			String strVal2 = "";
			for (int row = 0; row < recInput.getRowCount(); row++) {
				int nCmd = recInput.getInt(row, 1);
				strSessionId = recInput.getString(row, 0);
			    strLicTypeList = recInput.getString(row, 2);
				strUserName = recInput.getString(row, 3);
				strVal1 = recInput.getString(row, 4);
				strVal2 = recInput.getString(row, 5);
				switch (nCmd) {
					case 1: // checkout
						licCheckInOut(pLicense, strUserName, strSessionId, strLicTypeList, recOutput, true, true, "", 0, strVal1);
						break;
					case 2: // checkin
						licCheckInOut(pLicense, strUserName, strSessionId, strLicTypeList, recOutput, false, true, "", 0, "");
						break;
				
					case 3: // heartbeat from clients
						licUpdateHeartBeat(pLicense, strUserName,
								   strSessionId, strLicTypeList, recOutput);
						break;
						
					case 4: // heartbeat poller check
						licHeartBeatPollerCheck(pLicense, strSessionId, strVal1, recOutput);
						break;
						case 7: // updating license product info
							licUpdateInfo(pLicense, strVal1, strVal2, recOutput);
							break; 
					default: // invalid command
						 break;	
			    } // switch (nCmd)
			} // for (int row = 0; row < recInput.getRowCount(); row++)
		}
	}
} // void licProcessCmd()

	
	private void createNewLicenseHeartbeatPollerLastUpdateRow(String strInstIdPlusTime) {
		// Insert the LicenseHeartbeatPollerLastUpdate row into config_itm
		m_dict.findTable("config_itm");
						
		String strObjIdSpec = "config_itm:1";
		
		//Generate all object ids for this batch
		String strNewObjIdArray[] = getNewObjids( strObjIdSpec );			
		
		ArrayList	stmtArr = new ArrayList();
		
		String fields, values;
		fields = "objid,name,i_value,str_value";
		values = String.valueOf(strNewObjIdArray[0]) + ", " 
		+ "\'" + "LicenseHeartbeatPollerLastUpdate" + "\'" + ", " 
		+ "0" + ", " 
		+ "\'" + String.valueOf(strInstIdPlusTime).replace("'", "''") + "\'";
		
     	String configItemSql = "INSERT INTO table_" +
			 					"config_itm" +
			 					" (" + fields + ")" +
		     					" VALUES ( " + values + ")";
     	stmtArr.add(configItemSql);
    	
		if(m_config.m_bTrace && m_config.m_bLpomsTrace) {
			m_lpomsSvc.trace(
					"GenPomsModSet.createNewLicenseHeartbeatPollerLastUpdateRow mssing",
					"Insert a new row", SeverityLevel.INFO);
		}
		m_execBatch.beginNewTransaction();
		try{
		    m_execBatch.startBatch(stmtArr,null,m_stats);
		    m_execBatch.execBatch(0, 0, 0);
		}
		catch (CboError cboErr)
		{
			// Catch exception for the transaction
			String strTraceMsg = "Exception caught: ErrMsg = " + cboErr.getCompleteInfo();
			// Trace message
			m_lpomsSvc.trace("********** CreateNewLicenseHeartbeatPollerLastUpdateRow Transaction Error! **", strTraceMsg, SeverityLevel.INFO);
		    return;
		}
		catch (Throwable t)
		{
			// Catch exception for the transaction
			m_lpomsSvc.trace("********** CreateNewLicenseHeartbeatPollerLastUpdateRow Transaction Error! **", "Exception caught" + t.toString(), SeverityLevel.INFO);
			return;
		}						
		finally {
		    m_execBatch.endBatch();
		    m_execBatch.endTransaction();		
		}
	}
	
	//*********************************************************************
	// Purpose: Delete expired sessions from the lic_heartbeat table
	// Description: At most once per poll interval, deletes the expired
	//				lic_heartbeat rows of other sessions, checks in the licenses
	//				of the valid ones and deletes rows with invalid signatures.
	// Input: Instance Id - id of the polling instance
	// Output: recOutput
	//*********************************************************************
	private void licHeartBeatPollerCheck(DdLicense pLicense, String strSessionId, String strInstanceId, CboResultSet recOutput) {
		recOutput.setValue(0, 0, new Integer(0)); //init
		String strMethodName = "GenPomsModSet.licHeartBeatPollerCheck";
		String strConfigItemName  = "";
		String strConfigItemSql = "";
		String strWhereClause = "";
		String strTmp = "";
		
		// Get lic_heartbeat object for procesing
		String strObjName = "lic_heartbeat";
		
		CboResultSet recATOUResults = new CboResultSet();
		CboResultSet recConfigItemResults1 = new CboResultSet();
		
    	String strInstanceIdPlusTime = strInstanceId + ", " + m_strTime;
    	String strSqlSessionId = String.valueOf(strSessionId).replace("'", "''");
		
    	strConfigItemSql = "select name, i_value from table_config_itm WHERE name like 'LicenseHeartbeat%'";
        ArrayList	stmtArr = new ArrayList();
		stmtArr.add(strConfigItemSql);
	    m_execBatch.startBatch(stmtArr,null,m_stats);
	    m_execBatch.execBatch(0, 0, 0);
	    CboResultSet recConfigItemResults2 = m_execBatch.getResultSet(0);
		m_execBatch.endBatch();						
	
		int nPollInterval = 600;
		int nMaxVal = 24*60*60; //upper bound 24 hours by default
		int nTimeOutSec = 1800;
		int nLastUpdateTime = 0;
		int nConfigRow = 0;
		boolean bLastUpdateItemFound = false;
		String strName = "";

		for( nConfigRow = 0; nConfigRow < recConfigItemResults2.getRowCount(); nConfigRow++ ) {
			// Retrieve configuration name
			strName = recConfigItemResults2.getString( nConfigRow, 0 );
			int iValue = recConfigItemResults2.getInt( nConfigRow, 1 );
			  
			if( strName.compareToIgnoreCase(DdLicense.g_LicCfgItmNames[0]) == 0 ) { // poll interval
				nPollInterval = iValue;
				if(nPollInterval > nMaxVal) {
					nPollInterval = nMaxVal;
					m_lpomsSvc.trace("licHeartBeatPollerCheck Warning!",
							"HeartbeatPollInterval value larger than max value of 24 hours. CBO will use 24 hours instead.",
							SeverityLevel.WARNING);
				}
			}
			else
				if( strName.compareToIgnoreCase(DdLicense.g_LicCfgItmNames[1]) == 0 ) { // expired timeout
					nTimeOutSec = iValue;
					if(nTimeOutSec > nMaxVal) {
						nTimeOutSec = nMaxVal;
						m_lpomsSvc.trace("licHeartBeatPollerCheck Warning!",
								"HeartbeatExpiredTimeout value larger than max value of 24 hours. CBO will use 24 hours instead.",
								SeverityLevel.WARNING);
					}
				}//if..if..else
				else{
					if( strName.compareToIgnoreCase("LicenseHeartbeatPollerLastUpdate") == 0 ) { 
						nLastUpdateTime = iValue;
						bLastUpdateItemFound = true;
					}
				}//if..else
		} //for
						
		// Skip if the poller already ran within the poll interval
		if( nLastUpdateTime <= getReferenceElapsedTime() && 
			(nLastUpdateTime + nPollInterval) > getReferenceElapsedTime()) 
			return;
    					
		if( !bLastUpdateItemFound ) {
			// Add a new row
			createNewLicenseHeartbeatPollerLastUpdateRow(strInstanceIdPlusTime);
		}
		stmtArr.clear();
		
		strWhereClause = "WHERE name = 'LicenseHeartbeatPollerLastUpdate'";
		strConfigItemSql = createSqlSelectLockStmt("select objid, i_value, str_value from table_config_itm ", strWhereClause);
		
		stmtArr.add(strConfigItemSql);

		m_execBatch.beginNewTransaction();
		try {
			m_execBatch.startBatch(stmtArr, null, m_stats);
			m_execBatch.execBatch(0, 0, 0);
			CboResultSet recLockConfigItmResult = m_execBatch.getResultSet(0);
			m_execBatch.endBatch();
			if(recLockConfigItmResult.getRowCount() == 0) {
				// Nothing to do
				m_execBatch.endTransaction();
				return;
			}
			
		    int nObjId = 0;			
		    nObjId = recLockConfigItmResult.getInt(0, 0);
		    nLastUpdateTime = recLockConfigItmResult.getInt(0, 1);
		    strTmp = recLockConfigItmResult.getString(0, 2);
		    	
				// Using lock
		    strConfigItemSql = "UPDATE table_config_itm set i_value = " + getReferenceElapsedTime() + ", str_value ='" + strInstanceIdPlusTime.replace("'", "''") + "' where objid = " + nObjId;

			stmtArr.clear();
			stmtArr.add(strConfigItemSql);
		    m_execBatch.startBatch(stmtArr, null, m_stats);
			m_execBatch.execBatch(0,0,0);
			CboResultSet recDoLock = m_execBatch.getResultSet(0);
			m_execBatch.endBatch();
			m_execBatch.endTransaction();
		}
		catch (CboError cboErr)
		{
			String strTraceMsg = "Exception caught: ErrMsg = " + cboErr.getMessage();
			m_execBatch.endBatch();
			m_execBatch.endTransaction();
			m_lpomsSvc.trace("********** LicHeartBeatPollerCheck Transaction Error! **", strTraceMsg, SeverityLevel.INFO);
		}
		catch (Throwable t)
		{
			m_execBatch.endBatch();
			m_execBatch.endTransaction();
			m_lpomsSvc.trace("********** LicHeartBeatPollerCheck Transaction Error! **", "Exception: " + t.toString(), SeverityLevel.INFO);
		}
		
		stmtArr.clear();
		strWhereClause = "WHERE i_val + " + nTimeOutSec + " < " + getReferenceElapsedTime() + " and sessionid <> \'" + strSqlSessionId + "\'";
		String strHeartbeatSql = createSqlSelectLockStmt("select objid, sessionid, last_update, i_val, str_val, signature from table_lic_heartbeat ", strWhereClause);
		
		stmtArr.add(strHeartbeatSql);
		
		String strDeleteExpiredSessionSql = "DELETE from table_lic_heartbeat where i_val + "
		           + nTimeOutSec + " < " + getReferenceElapsedTime() + " and sessionid <> \'" + strSqlSessionId + "\'"; 
		stmtArr.add(strDeleteExpiredSessionSql);
		
		// Select and delete the expired heartbeat rows in one transaction
	    m_execBatch.beginNewTransaction();
		try {
			m_execBatch.startBatch(stmtArr, null, m_stats);
			m_execBatch.execBatch(0, 0);
			recATOUResults = m_execBatch.getResultSet(0);
	
			if(recATOUResults.getRowCount() <= 0) { // no expired row to update exit
				m_execBatch.endBatch();
				m_execBatch.endTransaction();
				if( m_config.m_bTrace && m_config.m_bLpomsTrace){
					String stmt = "Instance Id = " + strInstanceId + ", No Expired Session";
					m_lpomsSvc.trace("------- LPoms Heartbeat Poller Check", stmt,SeverityLevel.INFO);
				}
				return;
			}	
			
			m_execBatch.getResultSet(1);
			m_execBatch.endBatch();
			m_execBatch.endTransaction();
		}
		catch (CboError cboErr)
		{
			String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + cboErr.getMessage();
			m_execBatch.endBatch();
			m_execBatch.endTransaction();

			// Trace message
			m_lpomsSvc.trace("********** LicHeartBeatPollerCheck Transaction Error! **", strTraceMsg,SeverityLevel.WARNING);												
			return;
		}
		catch (Throwable t)
		{
			// Catch exception for the transaction
			String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + t.toString();
			m_execBatch.endBatch();
			m_execBatch.endTransaction();

			// Trace message
			m_lpomsSvc.trace("********** LicHeartBeatPollerCheck Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
			return;
		}
		

		HashMap licTypeNameCountMap = new HashMap();
		HashMap invalidHearBeatObjIdMap = new HashMap();
		licTypeNameCountMap.clear();
		invalidHearBeatObjIdMap.clear();

		int nValidHeartbeatRowCount = 0;
		
		ArrayList strCheckedOutLicTypeArray = new ArrayList();
		String strSqlSessionIdDeleteList = "";
		String strCheckInLicTypeList = "";
		String strHBstr_val = "";
		int nLicItem;
		ArrayList strInvalidRowArray = new ArrayList();
		int nDeleteIdx = 0;

	    String strLastUpdate;
		ArrayList fieldSetArray;
		fieldSetArray = pLicense.getFieldSetArray( strObjName );
     	
     	// Verify each expired heartbeat row
	    for( int nRow = 0;    nRow < recATOUResults.getRowCount();    ++nRow ) { 
			int nHBobjid = recATOUResults.getInt(nRow, 0);
			
			String strHBsessionid = recATOUResults.getString(nRow, 1);
			
			Calendar dtHBlast_update  = recATOUResults.getDate(nRow, 2);
	    	
			Calendar dateLastUpdate1 = dtHBlast_update;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			
		    strLastUpdate = sdf.format(dateLastUpdate1.getTime());
			
			int nHBi_val = recATOUResults.getInt(nRow, 3);
			
			strHBstr_val = recATOUResults.getString(nRow, 4);
			
			String strHBsignature = recATOUResults.getString(nRow, 5);

			// Skip the caller's own session
			if( strHBsessionid.compareToIgnoreCase(strSessionId) != 0 ) {
				nDeleteIdx++;
				String strHBIVal = Long.toString(nHBi_val);
				String strVerifyDigitalSignature = UtlEncrypt.utlCreateHeartbeatDigitalSignature(
						pLicense.getInstanceName(),
						pLicense.getCompanyName(), 
						nHBobjid,
						strHBsessionid,
						strLastUpdate,
						strHBstr_val,
						strHBIVal, 
						fieldSetArray);
				if(nDeleteIdx > 1)
					strSqlSessionIdDeleteList += ", ";
				strSqlSessionIdDeleteList += "\'" + strHBsessionid + "\'";

				if( strVerifyDigitalSignature.compareTo(strHBsignature) != 0) {
					// Put this into delete list
					{
						invalidHearBeatObjIdMap.put(strHBsessionid, new Integer(nHBobjid));
				 		String strInfo = Long.toString(nHBobjid)+"^"+strHBsessionid+"^"+strLastUpdate+"^"+strHBIVal+"^"+strHBstr_val+"^"+strHBsignature;
				 		strInvalidRowArray.add(strInfo);	
					}
				} // if
				// Valid lic_heartbeat record found
				else {
					// Count the checked out licenses per license type
					strCheckedOutLicTypeArray = UtlMisc.utlGetItemArray(strHBstr_val,',');
					for(int nItem = 0; nItem < strCheckedOutLicTypeArray.size(); nItem++) {
						nValidHeartbeatRowCount++;
						String strLicTypeName = (String)strCheckedOutLicTypeArray.get(nItem);
						Integer nObj = (Integer)licTypeNameCountMap.get(strLicTypeName);
						if(nObj == null) {
							licTypeNameCountMap.put(strLicTypeName, new Integer(1));
						}
						else {
							int nThisLicTypeOnlyValidRowCount = nObj.intValue();
							nThisLicTypeOnlyValidRowCount++;
							licTypeNameCountMap.put(strLicTypeName, new Integer(nThisLicTypeOnlyValidRowCount));
						}
					} //for
				} //if else
			} // if		
		} // for
		
		// Create the amount string for check in
		Set set; 	// Obtain a set of the entries
	    Iterator 	itr;			// Get an iterator
		nLicItem = 0;
		int nExpiredCount = 0;
		set = licTypeNameCountMap.keySet();
		itr = set.iterator();
		while(itr.hasNext()) {
			String strLicTypeName = (String)itr.next();		
			Integer expiredCount = (Integer)licTypeNameCountMap.get(strLicTypeName);
			nExpiredCount = 0;
			if(expiredCount != null)
				nExpiredCount = expiredCount.intValue();
			if(nLicItem > 0)
				strCheckInLicTypeList += ", "; 
			strCheckInLicTypeList += strLicTypeName + ":" + String.valueOf(nExpiredCount);
			nLicItem++;
		}
		
		String strLogMsg = "Instance Id = " + strInstanceId + ", # of expired = " + nDeleteIdx +
			", # of invalid row = " + (nDeleteIdx - nValidHeartbeatRowCount) +
			", # of valid row = " + nValidHeartbeatRowCount; 
			
		if( m_config.m_bTrace && m_config.m_bLpomsTrace){
			String stmt = strLogMsg + ", SessionList = " + strSqlSessionIdDeleteList +
									", LicTypeList = " + (nValidHeartbeatRowCount > 0 ? strCheckInLicTypeList : "None");
			m_lpomsSvc.trace("------- LPoms Heartbeat Poller Check", 
					stmt, SeverityLevel.INFO);
		
		}
		
		// Check in the licenses held by the expired valid sessions
		if(nValidHeartbeatRowCount > 0) {
			licCheckInOut(pLicense, "_Poller", strSessionId, strCheckInLicTypeList, recOutput, false, true, strSqlSessionIdDeleteList, 4, "");
		}
	
		if(nDeleteIdx - nValidHeartbeatRowCount > 0 ) {
			recOutput.setValue(0, 0, new Integer(2001));
			recOutput.setValue(0, 1, new Integer(nDeleteIdx - nValidHeartbeatRowCount));
			recOutput.setValue(0, 4, strLogMsg);
		}
		
		if(invalidHearBeatObjIdMap.size() > 0) {
			stmtArr.clear();//reuse 
			
	 		// Create delete list if needed
			int nDelItem = 0;
			String strInvalidHeartbeatObjIdList = "";
		    set = invalidHearBeatObjIdMap.keySet();			
		    itr = set.iterator();
		    while(itr.hasNext()) {
				String strInvalidHeartbeatSessionId = (String)itr.next();		
				Integer intObj = (Integer)invalidHearBeatObjIdMap.get(strInvalidHeartbeatSessionId);
				int nDelObjId = intObj.intValue();
				
				if( nDelItem > 0 ) {
					strInvalidHeartbeatObjIdList += ",";
				}
				nDelItem++;
			strInvalidHeartbeatObjIdList += String.valueOf(nDelObjId);
			}
			String strDeleteInvalidHeartbeatRowSql = "DELETE from table_lic_heartbeat where objid in (" + strInvalidHeartbeatObjIdList + ")"; 
			stmtArr.add(strDeleteInvalidHeartbeatRowSql);
		
			m_execBatch.beginNewTransaction();
			try {
				m_execBatch.startBatch(stmtArr, null, m_stats);
				m_execBatch.execBatch(0, 0, 0);
				CboResultSet recDeleteResult = m_execBatch.getResultSet(0);
				m_execBatch.endBatch();
				m_execBatch.endTransaction();
			}
			catch (CboError cboErr) {
				String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + cboErr.getMessage();
				m_execBatch.endBatch();
				m_execBatch.endTransaction();
				// Trace message
				m_lpomsSvc.trace("********** LicHeartBeatPollerCheck DELETE Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);				
				return;
			}
			catch (Throwable t) {
				String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + t.toString();
				m_execBatch.endBatch();
				m_execBatch.endTransaction();
				// Trace message
				m_lpomsSvc.trace("********** LicHeartBeatPollerCheck DELETE Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);				
				return;
			}
			if( m_config.m_bTrace && m_config.m_bLpomsTrace){
				String strDelLogMsg = "Invalid heartbeat rows list = " + strInvalidHeartbeatObjIdList;
				m_lpomsSvc.trace("------- LPoms Heartbeat Poller Check", 
								strDelLogMsg, SeverityLevel.INFO);
			}		
		} // if(invalidHearBeatObjIdMap.size() > 0)
	}

    private void licUpdateHeartBeat(
            DdLicense license,
            String strUserName,
            String strSessionId,
            String strLicTypeList,
            CboResultSet recOutput)
    {
        recOutput.setValue(0, 0, new Integer(0));

        String strMethodName = "GenPomsModSet.licUpdateHeartBeat";
        ArrayList stmtUpdateArr = new ArrayList();

        String strLicHeartBeatUpdateObjId = "0";
        int nSeq = 0;
        boolean bSessionFound = true;

        boolean bTraceLic = license.isTraceEnabled(2);

        ArrayList bindVarListArr = new ArrayList();//BLOB

        // Start preparing query statement's
        ArrayList strStmts = new ArrayList();

        int nStmtId = 14;
        if (m_lpomsSvc.m_dbConfigInfo.m_nDbType == 1)
        {
            nStmtId = 15;
        }

        addAdhocStmt(nStmtId, strStmts, bindVarListArr, strSessionId, null, null, 0, 0, 0, 0, 0, 0);

        // Append the row lock clause for the database type
        String strTmp = (String) strStmts.get(0);

        //add "for update" for Oracle
        if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_lpomsSvc.m_dbConfigInfo.m_nDbType))
        {
            strTmp += " for update";
        }
        //add "WITH RS USE AND KEEP UPDATE LOCKS" for DB2
        if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_lpomsSvc.m_dbConfigInfo.m_nDbType))
        {
            strTmp += " WITH RS USE AND KEEP UPDATE LOCKS";
        }
        strStmts.set(0, strTmp);

        m_execBatch.beginNewTransaction();
        try
        {
            m_execBatch.startBatch(strStmts, bindVarListArr, m_stats);
            m_execBatch.execBatch(0, 0);

            for (int nRow = 0; nRow < strStmts.size(); nRow++)
            {
                CboResultSet recLockResults = m_execBatch.getResultSet(nRow);
                if (recLockResults.getRowCount() == 0)
                {
                    bSessionFound = false;
                    break;
                }
                else
                {
                    strLicHeartBeatUpdateObjId = recLockResults.getString(nRow, 0);
                }
            }
            m_execBatch.endBatch();

            if (bSessionFound)
            {
                if (bTraceLic)
                {
                    String strTraceMsg = "Session Id (" + strSessionId + ") found in lic_heartbeat";
                    m_lpomsSvc.trace("licUpdateHeartBeat", strTraceMsg, SeverityLevel.INFO);
                }

                nSeq = createHeartbeatObject(false, strLicHeartBeatUpdateObjId, nSeq, (int) getReferenceElapsedTime(), strSessionId, strLicTypeList, m_strTime);

                //******** Create All Statements for Transaction BEGIN ***********

                m_tagObj = new int[ m_recObj.getRowCount()];
                for (int i = 0; i < m_recObj.getRowCount(); i ++)
                {
                    m_tagObj[i] = i;

                }
                signRows(license);

                stmtUpdateArr.clear();
                createSqlStmts(stmtUpdateArr);

               //************** Starting batch execution for Transaction ***************
                int nStmtCount = stmtUpdateArr.size();
                if (nStmtCount > 0)
                {
                    m_execBatch.startBatch(stmtUpdateArr, m_bindVarListArr, m_stats);
                    m_execBatch.execBatch(0, 0);
                    for (int i = 0; i < nStmtCount; i++)
                    {
                        if (bTraceLic)
                        {
                            String strTraceMsg = (String) stmtUpdateArr.get(i);
                            m_lpomsSvc.trace("licUpdateHeartBeat STMT", strTraceMsg, SeverityLevel.INFO);
                        }
                    }
                    m_execBatch.endBatch();
                }
                m_execBatch.endTransaction();
            }
            else //session not found in HeartBeat
            {
                m_execBatch.endTransaction();
                licCheckInOut(license, strUserName, strSessionId, strLicTypeList, recOutput, true, true, "", 3, "");
            }
        }
        catch (CboError cboErr)
        {
            String strTraceMsg = "Exception caught: Session Id = " + strSessionId + ", ErrMsg = " + cboErr.getMessage();
            m_execBatch.endBatch();
            m_execBatch.endTransaction();
            m_lpomsSvc.trace("********** LicUpdateHeartBeat Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
        }
        catch (Throwable t)
        {
            m_execBatch.endBatch();
            m_execBatch.endTransaction();
            String strTraceMsg = "Exception caught: Session Id = " + strSessionId;
            strTraceMsg += ", Message: " + t.toString();
            m_lpomsSvc.trace("********** LicUpdateHeartBeat Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
        }
    }

    private void licUpdateInfo(
            DdLicense ddLicense,
            String strMachineName,
            String strJavaVersion,
            CboResultSet recOutput)
    {
        recOutput.setValue(0, 0, new Integer(10));

        ArrayList stmtQueryTransacArr = new ArrayList();
        String strMethodName = "GenPomsModSet.licUpdateInfo";

        ArrayList tagQueryTransacLockInfo = new ArrayList();

        //************** Creating Query Statements for Transaction BEGIN ***************

        String strSelectClause = "SELECT objid, value, signature from table_lic_info";
        // Quotes are doubled so the value stays a single SQL literal
        String strWhereClause = " WHERE name = '" + (strMachineName == null ? null : strMachineName.replace("'", "''")) + "'";

        String strSelectLockStmt = createSqlSelectLockStmt(strSelectClause, strWhereClause);

        stmtQueryTransacArr.add(strSelectLockStmt);

        boolean bInsert = true;
        String strLicInfoObjId = "0";
        int nSeqNum = 0;

        m_execBatch.beginNewTransaction();
        try
        {
            m_execBatch.startBatch(stmtQueryTransacArr, null, m_stats);
            m_execBatch.execBatch(0, 0);

            for (int nRow = 0; nRow < stmtQueryTransacArr.size(); nRow++)
            {
                CboResultSet recLockInfoResult = m_execBatch.getResultSet(nRow);

                if (recLockInfoResult.getRowCount() > 0)
                {
                    strLicInfoObjId = recLockInfoResult.getString(nRow, 0);
                    String strLastUpdateTime = recLockInfoResult.getString(nRow, 1);
                    bInsert = false;

                    Calendar currMasterTime = Calendar.getInstance();
                    Calendar lastUpdateTime = Calendar.getInstance();
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try
                    {
                        date = sdf.parse(m_strTime);
                        currMasterTime.setTime(date);
                    }
                    catch (Exception e) {}

                    String strCurrDateOnly = sdf.format(currMasterTime.getTime()).toString();

                    try
                    {
                        date = sdf.parse(strLastUpdateTime);
                        lastUpdateTime.setTime(date);
                    }
                    catch (Exception e) {}

                    String strLastUpdateDate = sdf.format(lastUpdateTime.getTime()).toString();

                    if (strCurrDateOnly.compareTo(strLastUpdateDate) == 0)
                    {
                        m_execBatch.endTransaction();
                        recOutput.setValue(0, 0, new Integer(11));
                        return;
                    }
                }
            }
            m_execBatch.endBatch();

            ArrayList stmtUpdateArr = new ArrayList();

            createLicInfoObject(bInsert, strLicInfoObjId, nSeqNum, strMachineName, m_strTime);

            //******** Create All Statements for Transaction BEGIN ***********

            m_tagObj = new int[ m_recObj.getRowCount()];
            for (int i = 0; i < m_recObj.getRowCount(); i ++)
            {
                m_tagObj[i] = i;
            }
            signRows(ddLicense);

            stmtUpdateArr.clear();
            createSqlStmts(stmtUpdateArr);

            int nStmtCount = 0;
            nStmtCount = stmtUpdateArr.size();


            //************** Starting batch execution for Transaction ***************
            if (nStmtCount > 0)
            {
                m_execBatch.startBatch(stmtUpdateArr, m_bindVarListArr, m_stats);
                m_execBatch.execBatch(0, 0);
                for (int i = 0; i < nStmtCount; i++)
                {
                }
                m_execBatch.endBatch();
            }
            m_execBatch.endTransaction();
        }

        catch (CboError cboErr)
        {
            String strTraceMsg = "Exception : ErrMsg = " + cboErr.getMessage();
            m_execBatch.endBatch();
            m_execBatch.endTransaction();
            m_lpomsSvc.trace("********** LicUpdateInfo Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
        }
        catch (Throwable t)
        {
            String strTraceMsg = "Exception : ErrMsg = " + t.toString();
            m_execBatch.endBatch();
            m_execBatch.endTransaction();
            m_lpomsSvc.trace("********** LicUpdateInfo Transaction Error! **", strTraceMsg, SeverityLevel.WARNING);
        }
    }

    String getObjidOfUNIV_ALL()
    {
        ArrayList stmtArr = new ArrayList();

        String strSQL = "select objid from table_lic_count where lic_type='UNIV_ALL'";
        stmtArr.add(strSQL);

        m_execBatch.startBatch(stmtArr, null, m_stats);
        m_execBatch.execBatch(0, 0, 0);

        CboResultSet recObjId = m_execBatch.getResultSet(0);
        m_execBatch.endBatch();
        return recObjId.getString(0, 0);
    }

    CboResultSet getObjidsOfLicTypes(
            ArrayList strLicTypeArray,
            HashMap strLicTypesObjidMap,
            boolean[] bHasUnivAllArr,
            String[] strSelectLicTypeNameInClauseArr,
            boolean bTraceLic)
    {
        boolean bHasUnivAll = false;
        String strSelectLicTypeNameInClause = "typename in (";
        String strSQL = "select typename, objid from table_lic_types where ";
        for (int i = 0; i < strLicTypeArray.size(); i ++ )
        {
            if (i > 0)
            {
                strSelectLicTypeNameInClause += ", ";
            }
            String strTmp = (String) strLicTypeArray.get(i);
            // Quotes are doubled so each type name stays a single SQL literal
            strSelectLicTypeNameInClause += "'" + (strTmp == null ? null : strTmp.replace("'", "''")) + "'";

            if (strTmp.compareToIgnoreCase("UNIV_ALL") == 0)
            {
                bHasUnivAll = true;
            }
        }
        strSelectLicTypeNameInClause += ")";
        strSQL += strSelectLicTypeNameInClause;

        // get objids of license type names
        ArrayList stmtArr = new ArrayList();
        stmtArr.add(strSQL);
        if (bTraceLic)
        {
            String strTraceMsg = "SQL Select Clause : " + strSQL;
            m_lpomsSvc.trace("LicCheckInOut", strTraceMsg, SeverityLevel.INFO);
        }
        m_execBatch.startBatch(stmtArr, null, m_stats);
        m_execBatch.execBatch(0, 0, 0);

        CboResultSet recATOUInit = m_execBatch.getResultSet(0);
        m_execBatch.endBatch();

        if (recATOUInit.getRowCount() > 0)
        {
            for (int i = 0; i < recATOUInit.getRowCount(); i ++)
            {
                strLicTypesObjidMap.put(recATOUInit.getString(i, 0)/*key/typename*/, recATOUInit.getString(i, 1)/*value/objid*/);
            }
        }
        bHasUnivAllArr[0] = bHasUnivAll;
        strSelectLicTypeNameInClauseArr[0] = strSelectLicTypeNameInClause;
        return recATOUInit;
    }

    int getLicUsedCount(boolean bHasUnivAll)
    {
        int nLicUsedCount = 0;
        if (bHasUnivAll)
        {
            String strSQL = "select lic_used from table_lic_count where lic_type = 'UNIV_ALL'";
            ArrayList stmtArr = new ArrayList();
            stmtArr.add(strSQL);
            m_execBatch.startBatch(stmtArr, null, m_stats);
            m_execBatch.execBatch(0, 0, 0);
            CboResultSet recLicUsedResults = m_execBatch.getResultSet(0);
            m_execBatch.endBatch();
            nLicUsedCount = recLicUsedResults.getInt(0, 0);
        }
        return nLicUsedCount;
    }

    private int getCurrentThreadLCID()
    {
        if (m_nCurrentThreadLCID == 0)
        {
            Object[] paramArr = new Object[0];

            LPoms.getInstance();
            m_nCurrentThreadLCID = LPoms.m_appTrace.getDispatcher().invokeInt(KJniDisp.CBOMETHODID_GET_THREAD_LOCALEID, paramArr);
        }
        return m_nCurrentThreadLCID;
    }
}
