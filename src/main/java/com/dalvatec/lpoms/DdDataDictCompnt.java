/*
 * Holds the in-memory schema dictionary read from the adp_* metadata tables: tables with their
 * fields, relations, indexes, view fields and joins, plus SQL strings, comments, languages and the
 * database header. loadData drives the load, using a data service from m_poms, and each load step
 * fills the shared lists and maps that the find, create and delete methods then read and edit,
 * mostly under the object's lock. Each kind of entry is kept as an ordered list plus lookup maps
 * by name or ID, and the add and delete methods update the list together with those maps. The
 * object can also stream its tables, header and languages, build per-database SQL that turns an
 * integer objid into its string form, and write schema script and trace output for a schema tool.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final
class DdDataDictCompnt
	extends DdComponent
	implements Serializable
{
    /**
     * Static and so shared by all instances; every constructor call overwrites it, so it holds the
     * version given to the most recently constructed component.
     */
    static long g_nDBVer;
// Key: Table Name/Table ID, Object: DataDictTable
	HashMap 		m_MapName2Table = new HashMap();
	HashMap 		m_MapID2Table = new HashMap();
	/**
	 * SQL string maps are keyed by exact, case-sensitive name, by the Integer parsed from the
	 * string's objid, and by sequence ID; the sequence-ID map is filled only by
	 * fillSqlStringSeqIdMap.
	 */
	HashMap 		m_MapName2SqlString = new HashMap();
	/**
	 * Filled only by fillTableSeqIdMap; addTable, loadData, release and the delete methods do not
	 * touch it.
	 */
	HashMap 		m_MapSeqID2Table = new HashMap();
	HashMap 		m_MapID2SqlString = new HashMap();
	HashMap 		m_MapSeqID2SqlString = new HashMap();
	/**
	 * Comments are keyed by comment ID (the seq_num column), and languages by the locale name the
	 * language object reports.
	 */
	HashMap 		m_MapID2Comment = new HashMap();
	HashMap 		m_MapName2Language = new HashMap();
	/**
	 * Ordered lists behind the index-based getters; each keeps insertion order, which for loaded
	 * data is the ORDER BY of its load query, and parallels the maps above.
	 */
	ArrayList 		m_TableArray = new ArrayList();
	ArrayList 		m_SqlStringArray = new ArrayList();
	ArrayList 		m_CommentArray = new ArrayList();
	ArrayList 		m_LanguageArray = new ArrayList();
	int 			m_nDbVer; // User DB version
	/**
	 * Computed by setAdpBaseObjid from the header's site id and site bit count; 0 when no header
	 * is set.
	 */
	int 			m_nAdpBaseObjid;
	DataDictHeader m_Header;
	/**
	 * Schema tool options: only m_bPreview is read elsewhere in this class, where it prefixes
	 * traced operations with Preview:, while force, populate, filter, scope, range and subject are
	 * only stored and returned.
	 */
	boolean 		m_bPreview;
	boolean 		m_bPopulate;
	boolean 		m_bForce;
	String 			m_strFilter = "";
	String 			m_strScope = "";
	String 			m_strRange = "";
	String 			m_strSubject = "";
	/**
	 * Selects what schemaScript writes (full, adp, dbms, or one object name) and is compared with
	 * the object name by schemaConditionalTrace.
	 */
	String 			m_strScriptLevel = "";
	String 			m_strScriptFileName = "";
	FileWriter 		m_FileScript;
	/**
	 * Severity thresholds: trace lines reach m_FileTrace only at or above m_nTraceLevel, and
	 * output is echoed to the console only at or above m_nEcho.
	 */
	int 			m_nTraceLevel;
	String 			m_strTraceFileName = "";
	FileWriter 		m_FileTrace;
	boolean 		m_bDevTimer;
	int 			m_nEcho;

	//////////////////////////////////////////////////////////////
	// Public
	//////////////////////////////////////////////////////////////

	public
	DdDataDictCompnt(long nVer)
	{
		super (0, nVer);
		// The long version is narrowed to int here, so a value outside int range would wrap; the
		// static keeps the full long value.
		m_nDbVer = (int)nVer;
        g_nDBVer = nVer;
	}

	public void
	release()
	{
		// Clears only the table collections and the loaded flag; SQL strings, comments, languages,
		// the header and both sequence-ID maps survive, so a later load adds to them and their add
		// methods skip keys already present.
		m_MapName2Table.clear();
		m_MapID2Table.clear();
		m_TableArray.clear();
		m_bIsLoaded = false;
	}

	//////////////////////////////////////////////////////////////
	// Implementation
	//////////////////////////////////////////////////////////////

	void
	readObject(ObjectInputStream s)
	{
		// Reads the layout writeObject produces: an int table count and that many tables, an int
		// header marker where 1 means a serialized header follows, then an int language count and
		// that many languages. Any failure is rethrown as a CboError carrying the cause's message.
		try {
			DataDictTable table = null;
			int NumObj2Read = s.readInt();
			// Read all the objects from stream
			while ( NumObj2Read-- > 0 ) {
				table = new DataDictTable();
				table.readObject(s);
				// addTable skips a table whose ID is already present, so with a repeated ID in the
				// stream the first table read is kept.
				addTable(table);
			}

			int nHeadInd = s.readInt();
			if ( nHeadInd == 1 )
			{
				m_Header = new DataDictHeader();
				m_Header = (DataDictHeader)s.readObject();
			}

			// Runs only after every table from the stream has been added, so
			// restoreInverseInfoOnRel can find any other table through this component.
			Iterator itr = m_MapID2Table.entrySet().iterator();
			while ( itr.hasNext() ){
				Map.Entry			keyObj = null;

				keyObj = (Map.Entry)itr.next();
				table = (DataDictTable)keyObj.getValue();
				if ( table != null ) {
					table.restoreInverseInfoOnRel(this);
				}
			}

			// Languages go through addLanguage, so entries whose locale names match ignoring case
			// and hyphen versus underscore keep only the first one read.
			int nNumLangs = s.readInt();
			for (int nLangIdx = 0; nLangIdx < nNumLangs; nLangIdx++)
			{
				DataDictLanguage lang = new DataDictLanguage();
				lang.readObject(s);
				addLanguage(lang);
			}

		} catch(Exception e) {
			throw new CboError(145752267, "DdDataDictCompnt.readObject", new String[]{e.getMessage()});
		}
	}

	void
	writeObject(ObjectOutputStream s)
	{
		// Tables are written in the ID map's iteration order, which HashMap does not define, so
		// after a read m_TableArray can hold them in a different order than before.
		try {
			s.writeInt(m_MapID2Table.size());
			DataDictTable table = null;
			Iterator itr = m_MapID2Table.entrySet().iterator();
			// Write all the objects to stream
			while ( itr.hasNext() ){
				Map.Entry			keyObj = null;
				keyObj = (Map.Entry)itr.next();
				table = (DataDictTable)keyObj.getValue();
				if ( table != null ) {
					table.writeObject(s);
				}
			}

			// The 1 or 0 marker tells readObject whether a header object follows in the stream.
			if ( m_Header != null )
			{
				s.writeInt(1);
				s.writeObject(m_Header);
			}else
				s.writeInt(0);

// Now write language stuff
			if ( m_LanguageArray != null )
			{
				s.writeInt(m_LanguageArray.size());
				itr = m_LanguageArray.iterator();
				while (itr.hasNext())
				{
					DataDictLanguage lang = (DataDictLanguage)itr.next();
					if (lang != null ) 
						lang.writeObject(s);
				}
			}else
				s.writeInt(0);
			
		} catch(Exception e) {
			throw new CboError(145752267, "DdDataDictCompnt.writeObject", new String[]{e.getMessage()});
		}
	}

	//////////////////////////////////////////////////////////////
	// Export functions to appliction
	//////////////////////////////////////////////////////////////
	public int
	getDbType()
	{
		// Database type questions are forwarded to the owning m_poms object; this component keeps
		// no database type of its own.
		return m_poms.getDbType();
	}

	public boolean
	isDb2()
	{
		return m_poms.isDB2();
	}

	public boolean
	isMsSql()
	{
		return m_poms.isMssql();
	}

	public boolean
	isDbSearchable()
	{
		// Reports false only for MS SQL Server; every other database type is searchable.
		return isMsSql()?false:true;
	}

	public int
	getDbVer()
	{
		return m_nDbVer;
	}

	public void
	setDbVer(int nDbVer)
	{
		m_nDbVer = nDbVer;
	}

	public static boolean
	isDdStringEqual(
		String strBase,
		String strCompare)
	{
		// Two nulls are equal and one null never equals a string; otherwise both are trimmed and
		// compared ignoring case, so " Table_A " equals "table_a".
		if ( (strBase == null) && (strCompare != null) ) return false;
		if ( (strBase != null) && (strCompare == null) ) return false;
		if ( (strBase == null) && (strCompare == null) ) return true;

		if ( ((strBase.trim()).compareToIgnoreCase(strCompare.trim())) == 0 ) 
			return true;

		return false;
	}

	//////////////////////////////////////////////////////////////////////////
	// Load schema information from the DB. If dataSvc is null, a svc will be
	// allocated from the pool. Otherwise the passed in svc will be used and
	// it's caller's responsibility to return it to the pool.
	//////////////////////////////////////////////////////////////////////////
	public synchronized void
	loadData(
		DataDictionary dict,
		LPomsSvc dataSvc)
	{
		boolean bReturnSvc;
		StopTimer timer = new StopTimer();
		StopTimer wholeTimer = new StopTimer();

		// release runs before the version check, so a failed check leaves the table collections
		// empty and m_bIsLoaded false.
		release();
		bReturnSvc = (dataSvc == null)? true:false;
		if ( bReturnSvc )
			dataSvc = m_poms.getDataSvc(0);

		try {
			// Verify whether the database meets the minimum version requirement.
			if (m_poms.getDbVersionInfo().getDbVer() < 18) {
				String strMethodName = "DdDataDictCompnt.loadData";
				String strCurRev = "";
				String strReqRev = "";
				strCurRev = "" + m_poms.getDbVersionInfo().getDbVer();
				strReqRev = "18";
				String [] strArr = {strCurRev, strReqRev};
				throw new CboError(null, strMethodName, new Integer(145752565), strArr);
			}

			// The header, SQL strings and comments load only in design mode, and they load first
			// because loadTablesAndFields and loadIndex look up storage, view and filter SQL
			// strings by ID in that mode.
			if ( m_bDesignMode )
			{
				loadHeader();
				loadSqlString(dataSvc);
				loadComment(dataSvc);
			}

			loadLanguages(dataSvc);    // we always load these at init time.
			// Order matters: languages come first because field names are stripped of multilingual
			// codes using them, and tables with fields must exist before relations, view fields,
			// joins and indexes, which look tables up by ID and skip rows or fail when one is
			// missing.
			loadTablesAndFields(dict, dataSvc);
			loadRelations(dict, dataSvc);
			loadViewFields(dict, dataSvc);
			loadJoins(dict, dataSvc);
			loadIndex(dict, dataSvc);
			// Choice fields and flex metadata are skipped when m_poms reports isOnlyAdp.
			if (!m_poms.isOnlyAdp() ) {
				loadChoiceFields(dict, dataSvc);
				loadFlexMetadata(dict, dataSvc);
			}

			// Set only after every step finished; an exception leaves the flag false, as release
			// set it.
			m_bIsLoaded = true;

		} finally {
			if (bReturnSvc) {
				m_poms.returnDataSvc(dataSvc);
				dataSvc = null;
			}
		}
	}
	

	//////////////////////////////////////////////////////////////
	// Implementation
	//////////////////////////////////////////////////////////////
	public static String
	g_type_to_dbstring(
		int type,
		int dbtype,
		boolean bUnicode)
	{
		// Returns the type name at index type from BodbType's array for the database family, the
		// Unicode MS SQL array when bUnicode is set; bUnicode has no effect for Oracle and DB2, an
		// unrecognized database type gives an empty string, and type must be a valid index into
		// the chosen array.
		if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(dbtype) ) {
			if ( bUnicode )
				return BodbType.bodbtype_datatype_string_mssql_unicode[type];
			else
				return BodbType.bodbtype_datatype_string_mssql[type];
		} else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(dbtype) ) {
			return BodbType.bodbtype_datatype_string_oracle[type];
		} else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(dbtype) ) {
			return BodbType.bodbtype_datatype_string_db2[type];
		}
		return "";
	}

	//////////////////////////////////////////////////////////////
	// Table API
	//////////////////////////////////////////////////////////////
	public synchronized void
	addTable(DataDictTable table)
	{
		// A table whose ID is already present is ignored without error; the check uses bLocalOnly
		// true, so it never reloads from the database. A new table goes into the array, the
		// lower-cased name map and the ID map.
		if ( (findTable(null, table.getId(), true)) == null ) {
			m_TableArray.add(table);
			m_MapName2Table.put(table.getName().toLowerCase(), table);
			m_MapID2Table.put(new Integer(table.getId()), table);
		}
	}

	// Fills HashMap containing the Table SeqId, Table object pairs
	public synchronized void
	fillTableSeqIdMap() 
	{
		DataDictTable table = null;
		// When two tables share a sequence ID, the one earlier in m_TableArray keeps the map slot;
		// a null entry at a counted index throws.
		for(int i=0;i<getTableCount();i++) 
		{
			table = getTable(i, true);
			if ( table == null )
				throw new CboError(145752483, "DdDataDictCompnt.fillTableSeqIdMap", new String[]{"Index in HashMap: "+ i});
			
			if ( findTableBySeqId(table.getSeqId()) == null )
				m_MapSeqID2Table.put(new Integer(table.getSeqId()), table);
		}
	}

	public synchronized DataDictTable
	findTable(DataDictionary dict, int nId, boolean bLocalOnly)
	{
		// On a local miss with bLocalOnly false, borrows a data service, rereads tables and fields
		// through loadTablesAndFields, which adds only what is not yet present, and retries
		// locally. dict must be non-null on that path because the reload looks tables up through
		// it, and the service is returned even if the reload throws.
		DataDictTable table = (DataDictTable)m_MapID2Table.get(new Integer(nId));
		if (table==null && !bLocalOnly) {
			LPomsSvc dataSvc = null;
			try {
				dataSvc = m_poms.getDataSvc(0);
				loadTablesAndFields(dict, dataSvc);
				table = findTable(null, nId, true);
			} finally {
				if (dataSvc != null) m_poms.returnDataSvc(dataSvc);
			}
		}
		return table;
	}
	
	public synchronized DataDictTable
	findTableBySeqId(int nSeqId)
	{
		return (DataDictTable)m_MapSeqID2Table.get(new Integer(nSeqId));
	}

	synchronized int
	getTableSeqIdCount()
	{
		return m_MapSeqID2Table.size();
	}

	// Get max seq_id for Table table
	// Skips flex tables and records with status flag 9 set
	synchronized int
	getTableMaxSeqId()
	{
		DataDictTable table = null;
		// Starts at -1, which is also the result when no table qualifies, for example when the
		// array is empty.
		int nMaxSeqId = -1;

		for(int i=0;i<getTableCount();i++) 
		{
			table = getTable(i, true);
			if ( table == null )
				throw new CboError(145752483, "DdDataDictCompnt.getTableMaxSeqId", new String[]{"Index in Table Array: "+ i});
			
			if ( table.getSeqId() > nMaxSeqId )
				if ( !table.isFlagSet(DataDictTable.TABLE_FLAGS_FLEX_TABLE) &&
				     !table.isStatusFlagSet(0, 9) ) 
					nMaxSeqId = table.getSeqId();
		}

		return nMaxSeqId;
	}

	public synchronized DataDictTable
	findTable(DataDictionary dict, String strName, boolean bLocalOnly)
	{
		// strName is lower-cased, so it must not be null; a miss with bLocalOnly false reloads
		// tables and fields just as the ID overload does.
		DataDictTable table = (DataDictTable)m_MapName2Table.get(strName.toLowerCase());
		if (table==null && !bLocalOnly) {
			LPomsSvc dataSvc = null;
			try {
				dataSvc = m_poms.getDataSvc(0);
				loadTablesAndFields(dict, dataSvc);
				table = findTable(null, strName, true);
			} finally {
				if (dataSvc != null) m_poms.returnDataSvc(dataSvc);
			}
		}
		return table;
	}

	synchronized int
	getTableCount()
	{
		return m_TableArray.size();
	}

	public synchronized DataDictTable
	getTable(int nIndex, boolean bLocalOnly)
	{
		// Only local lookups are supported, so passing false throws. An index at or past the end
		// returns null, while a negative index reaches ArrayList.get, which throws.
		if (!bLocalOnly) {
			throw new CboError(145752265, "DdDataDictCompnt.getTable", new String[]{"bLocalOnly"});
		}
		if (nIndex<m_TableArray.size()) {
			return (DataDictTable)m_TableArray.get(nIndex);
		}else {
			return null;
		}
	}


	//////////////////////////////////////////////////////////////
	// Build-time API : Load tables
	//////////////////////////////////////////////////////////////

	// Checks to see if the Table is within Table ID Range
	// User mode and Clfy mode each have their own Table ID Range
	// Throws CboError if ID out of Range
	void
	checkTableId(DataDictionary dict, int nID)
	{
		// User mode accepts an ID inside either user range, both ends inclusive; clfy mode accepts
		// any ID from CLFY_RANGE1_START through CLFY_RANGE2_END, so IDs lying between the two clfy
		// ranges also pass.
		if ( !(dict.isClfyMode()) ) 
		{
			// User Mode Table ID
			if (!((nID >=  DataDictTable.USER_RANGE1_START) && (nID <= DataDictTable.USER_RANGE1_END)) &&
				!((nID >=  DataDictTable.USER_RANGE2_START) && (nID <= DataDictTable.USER_RANGE2_END)))
			throw new CboError(145752483, "DdDataDictCompnt.checkTableId", new String[]{"User Mode, ID="+ nID});
		}else
		{
			// Clfy Mode Table ID
			if ((nID > DataDictTable.CLFY_RANGE2_END) || (nID < DataDictTable.CLFY_RANGE1_START))
			throw new CboError(145752483, "DdDataDictCompnt.checkTableId", new String[]{"Clfy Mode, ID="+ nID});
		}
	}

	DataDictTable
	getTableBySerialSearch(int nTypeId)
	{
		DataDictTable table = null;
		int nTableCnt = getTableCount();
		int nTableIdx;
		// Linear scan of m_TableArray comparing IDs and stopping at the first match; it does not
		// use the ID map.
		for ( nTableIdx = 0; nTableIdx < nTableCnt; nTableIdx++ ) {

			table = getTable(nTableIdx, true);
			if ( table.getId() == nTypeId ) {
				break;
			}
		}
		return table;
	}

private void traceFields(DataDictTable table,String fieldName)
{
	// Logs at INFO the table name, the field name that was searched for, then every field name the
	// table has; loadChoiceFields calls it just before throwing a missing-field error so the trace
	// shows what was available.
	LPoms.traceMsg(SeverityLevel.INFO,"create",0,new Object[]{table.getName()});
	LPoms.traceMsg(SeverityLevel.INFO,"create",0,new Object[]{fieldName});
	LPoms.traceMsg(SeverityLevel.INFO,"create",0,new Object[]{"Printing FieldNames "});
	for(int i =0; i < table.getFieldCount(); i++)
	{
		LPoms.traceMsg(SeverityLevel.INFO,"create",0,new Object[]{table.getField(i).getName()});
	}
	LPoms.traceMsg(SeverityLevel.INFO,"create",0,new Object[]{"End Printing Field Names"});

}
	void
	loadHeader()
	{
		LPomsSvc dataSvc = null;

		try {
			// Borrows its own service from the pool instead of using the one loadData holds, and
			// returns it in the finally block.
			dataSvc = m_poms.getDataSvc(0);
			final int eColNum_DbName = 0;
			final int eColNum_CreateDate = 1;
			final int eColNum_LastFullBackup = 2;
			final int eColNum_LastIncrBackup = 3;
			final int eColNum_UpSince = 4;
			final int eColNum_LastModify = 5;
			final int eColNum_SiteId = 6;
			final int eColNum_DbRev = 7;
			final int eColNum_SchemaRev = 8;
			final int eColNum_CustIntSchRev = 9;
			final int eColNum_GmtDiff = 10;
			final int eColNum_CustSchemaRev = 11;
			final int eColNum_Flags = 12;
			final int eColNum_ClarifySchemaDate = 13;
			final int eColNum_CustSchemaDate = 14;
			final int eColNum_SiteNumBits = 15;
			final int eColNum_SiteIdOffline = 16;
			final int eColNum_ObjId = 17;
			final int eColNum_DatabaseId = 18;


			// Find the ADP Header equivalent.
			StringBuffer strSelectHeader= new StringBuffer();
			// Values are read by position, so the column order of this SELECT must match the
			// eColNum_ constants above.
			strSelectHeader.append(
				"SELECT db_name, create_date, last_full_backup, ").append(
					"last_incr_backup, up_since, last_modify, site_id, ").append(
				"db_rev, schema_rev, cust_int_sch_rev, gmt_diff, ").append(
				"cust_schema_rev, flags, clarify_schema_date, ").append(
				"cust_schema_date, site_num_bits, site_id_offline, ").append("objid, database_id ").append(
				" from adp_header");

			CboResultSet objResultSet = dataSvc.execSelectStmt(strSelectHeader.toString(), new LpmStats(), true);

			int nRowCount = 0;
			// Each row builds a header and replaces the stored one, so with several rows the last
			// wins; with no rows m_Header keeps its earlier value, since release does not clear
			// it.
			while (objResultSet.next())
			{
				nRowCount++;
				String strDbName = objResultSet.getString(eColNum_DbName);
				Calendar dtCreateDate = objResultSet.getDate(eColNum_CreateDate);
				Calendar dtLastFullBackup = objResultSet.getDate(eColNum_LastFullBackup);
				Calendar dtLastIncrBackup = objResultSet.getDate(eColNum_LastIncrBackup);
				Calendar dtUpSince = objResultSet.getDate(eColNum_UpSince);
				Calendar dtLastModify = objResultSet.getDate(eColNum_LastModify);
				int nSiteId = objResultSet.getInt(eColNum_SiteId);
				int nDbRev = objResultSet.getInt(eColNum_DbRev);
				int nSchemaRev = objResultSet.getInt(eColNum_SchemaRev);
				int nCustIntSchRev = objResultSet.getInt(eColNum_CustIntSchRev);
				int nGmtDiff = objResultSet.getInt(eColNum_GmtDiff);
				String strCustSchemaRev = objResultSet.getString(eColNum_CustSchemaRev);
				int nFlags = objResultSet.getInt(eColNum_Flags);
				Calendar dtClarifySchemaDate = objResultSet.getDate(eColNum_ClarifySchemaDate);
				Calendar dtCustSchemaDate = objResultSet.getDate(eColNum_CustSchemaDate);
				int nSiteNumBits = objResultSet.getInt(eColNum_SiteNumBits);
				int nSiteIdOffline = objResultSet.getInt(eColNum_SiteIdOffline);
				String strObjId = objResultSet.getString(eColNum_ObjId);
				String strDatabaseId = objResultSet.getString(eColNum_DatabaseId);
	
				// Create the new DdHeader object.
				DataDictHeader header = new DataDictHeader(strDbName, dtCreateDate, dtLastFullBackup,
					dtLastIncrBackup, dtUpSince, dtLastModify, nSiteId, nDbRev, nSchemaRev,
					nCustIntSchRev, nGmtDiff, strCustSchemaRev, nFlags, dtClarifySchemaDate,
					dtCustSchemaDate, nSiteNumBits, nSiteIdOffline, strObjId, strDatabaseId);	

				// Store the new DdHeader object.
				setHeader(header);
			}
			objResultSet.close();
		if (nRowCount !=1 ) { nRowCount++; nRowCount--; }

		} finally {
			m_poms.returnDataSvc(dataSvc);
		}

	}


	
	// Retrieves all sql strings from SQL String table and saves them
	// in global hash map
	void
	loadSqlString(LPomsSvc dataSvc)
	{
		final int eColNum_SqlStringName = 0;
		final int eColNum_SqlStringType = 1;
		final int eColNum_SeqId = 2;
		final int eColNum_Flags = 3;
		final int eColNum_strComment = 4;
		final int eColNum_GenericSql = 5;
		final int eColNum_OracleSql = 6;
		final int eColNum_MsSqlSql = 7;
		final int eColNum_Db2Sql = 8;
		final int eColNum_ObjId = 9;

		StringBuffer strSelectSqlString = new StringBuffer();

		// Rows arrive in seq_id order, so m_SqlStringArray ends up in sequence order, apart from
		// names already present, which addSqlString skips.
		strSelectSqlString.append(
			"SELECT sql_string_name, sql_string_type, ").append(
			"seq_id, flags, comments, generic_sql, ").append(
			"oracle_sql, mssql_sql, db2_sql, ").append(
			"objid ").append(
			"FROM adp_native_sql ").append(
			"ORDER BY seq_id ");

		// Retrieve all records from SQL String table into result set
		CboResultSet objResultSet = dataSvc.execSelectStmt(strSelectSqlString.toString(), 
			new LpmStats(), true);

		DataDictSqlString sqlString = null;
		String strSqlStringName = "";
		int nSqlStringType = 0;
		int nSeqId = 0;
		String strComment = "";
		int nFlags = 0;
		String strGenericSql = "";
		String strOracleSql = "";
		String strMsSqlSql = "";
		String strDb2Sql = "";

		// Cycle through all records in result set
		while (objResultSet.next())
		{	
			// Get the values of interest and create new DataDictSqlString object
			strSqlStringName = objResultSet.getString(eColNum_SqlStringName);
			nSqlStringType = objResultSet.getInt(eColNum_SqlStringType);
			nSeqId = objResultSet.getInt(eColNum_SeqId);
			nFlags = objResultSet.getInt(eColNum_Flags);
			strComment = objResultSet.getString(eColNum_strComment);
			strGenericSql = objResultSet.getString(eColNum_GenericSql);
			strOracleSql = objResultSet.getString(eColNum_OracleSql);
			strMsSqlSql = objResultSet.getString(eColNum_MsSqlSql);
			strDb2Sql = objResultSet.getString(eColNum_Db2Sql);
			sqlString = new DataDictSqlString(strSqlStringName, nSqlStringType, 
					nSeqId, nFlags, strComment, strGenericSql, strOracleSql, 
					strMsSqlSql, strDb2Sql);

			// Finish DataDictSqlString by setting the required fields and 
			// add the newly creted object to the sql string array
			sqlString.setObjId(objResultSet.getString(eColNum_ObjId));
			addSqlString(sqlString);
		}

		objResultSet.close();
	}

	// Retrieves all comments from Comment table and saves them
	// in global hash map
	private void
	loadComment(LPomsSvc dataSvc)
	{
		final int eColNum_CommentId = 0;
		final int eColNum_CommentDate = 1;
		final int eColNum_CommentSql = 2;
		final int eColNum_ObjId = 3;

		StringBuffer strSelectComment = new StringBuffer();

		strSelectComment.append(
			"SELECT seq_num, comment_date, comments, \n").append(
			"\tobjid ").append("  FROM adp_comment \n").append(
			"ORDER BY seq_num ");

		// Retrieve all records from Comment table into result set
		CboResultSet objResultSet = dataSvc.execSelectStmt(strSelectComment.toString(), 
			new LpmStats(), true);

		DataDictComment comment = null;
		int nCommentId = 0;
		// comment_date is read as text and parsed with the default locale's date format; on DB2 a
		// fixed time of day is appended to the text first.
		DateFormat df =  DateFormat.getDateInstance();
		// This one Calendar is updated for every row and passed to each comment; when parsing
		// fails it keeps the previous row's value, or the current time on the first row.
		Calendar dtCommentDate = Calendar.getInstance();
		String strComment = "";

		// Cycle through all records in result set
		String strTemp = "";
		while (objResultSet.next())
		{	
			// Get the values of interest and create new DataDictComment object
			nCommentId = objResultSet.getInt(eColNum_CommentId);
			strComment = objResultSet.getString(eColNum_CommentSql);
			strTemp = objResultSet.getString(eColNum_CommentDate);
			if (LPoms.isDB2()) {
				strTemp = strTemp+" 12:12:12";
			}
			
			try {
				dtCommentDate.setTime(df.parse(strTemp));
			} catch (ParseException ex) {
			}
			comment = new DataDictComment(nCommentId, dtCommentDate, strComment);
			comment.setObjId(objResultSet.getString(eColNum_ObjId));

			addComment(comment);
		}

		objResultSet.close();
	}

	private void
	loadLanguages(LPomsSvc dataSvc)
	{
		final int eColNum_SeqId = 0;
		final int eColNum_Flags = 1;
		final int eColNum_Comment = 2;
		final int eColNum_IsoLang = 3;
		final int eColNum_IsoCntry = 4;
		final int eColNum_Locale_Name = 5;
		final int eColNum_MultilingualCode = 6;
		final int eColNum_CollationOracle = 7;
		final int eColNum_eColNum_CollationMssql = 8;
		final int eColNum_CollationDb2 = 9;
		final int eColNum_InstallDate = 10;
		final int eColNum_ModifyDate = 11;
		final int eColNum_TranslateVersion = 12;
		final int eColNum_TranslateBaseDate = 13;
		final int eColNum_TranslateLastDate = 14;
		final int eColNum_LanguageObjId = 15;

		StringBuffer strSelectLanguage = new StringBuffer();

		strSelectLanguage.append(
			"SELECT seq_id, flags, comments, ").append(
			"iso_lang, iso_cntry, ").append(
			"locale_name, multilingual_code, ").append(
			"collation_oracle, collation_mssql, collation_db2, ").append(
			"install_date, modify_date, ").append(
			"translate_version, translate_base_date, translate_last_date, objid ").append(
			"FROM adp_language ").append(
			"ORDER BY seq_id ");

		// Retrieve all records from Language table into result set
		CboResultSet objResultSet = dataSvc.execSelectStmt(strSelectLanguage.toString(), 
			new LpmStats(), true);

		DataDictLanguage objLanguage = null;
		String strIsoLang = "";
		String strIsoCntry = "";
		String strLocale = "";
		String strTemp = "";
		DateFormat df =  DateFormat.getDateInstance();
		String strMultilingualCode = "";
		Calendar dtInstallDate = Calendar.getInstance();
		Calendar dtModifyDate = Calendar.getInstance();
		String strTranslationVersion = "";
		Calendar dtTranslationBaseDate = Calendar.getInstance();
		Calendar dtTranslationLastDate = Calendar.getInstance();
		String strCollationOracle = "";
		String strCollationMssql = "";
		String strCollationDb2 = "";
		int nFlags = 0;
		String strComment = "";
		int nSeqId = 0;

		// Cycle through all records in result set
		while (objResultSet.next())
		{	
			// The locale comes from iso_lang and iso_cntry; an empty country gives a language-only
			// locale, such as en rather than en_US, whose name is then just the language code.
			strIsoLang = objResultSet.getString(eColNum_IsoLang);
			strIsoCntry = objResultSet.getString(eColNum_IsoCntry);
			Locale objLocale;
			if (strIsoCntry.length() == 0) {
				objLocale = new Locale(strIsoLang);
			} else {
				objLocale = new Locale(strIsoLang, strIsoCntry);
			}

			strLocale = objResultSet.getString(eColNum_Locale_Name);
						
			String strLocaleTemp=""; 
			strLocaleTemp = objLocale.getDisplayLanguage();
			strLocaleTemp = objLocale.getDisplayCountry();
			strLocaleTemp = objLocale.toString();
			if(strLocale.compareTo(objLocale.toString()) != 0) {
				// The stored locale name may differ from Java's; it is ignored.
			}
			// All four dates are parsed in one try block, so if one fails the rest for that row
			// are not read and keep their previous values; as in loadComment, each of the four
			// Calendars is a single object reused across rows.
			try {
				strTemp = objResultSet.getString(eColNum_InstallDate);
				if (LPoms.isDB2()) {
					strTemp = strTemp+" 12:12:12";
				}
				dtInstallDate.setTime(df.parse(strTemp));

				strTemp = objResultSet.getString(eColNum_ModifyDate);
				if (LPoms.isDB2()) {
					strTemp = strTemp+" 12:12:12";
				}
				dtModifyDate.setTime(df.parse(strTemp));

				strTemp = objResultSet.getString(eColNum_TranslateBaseDate);
				if (LPoms.isDB2()) {
					strTemp = strTemp+" 12:12:12";
				}
				dtTranslationBaseDate.setTime(df.parse(strTemp));

				strTemp = objResultSet.getString(eColNum_TranslateLastDate);
				if (LPoms.isDB2()) {
					strTemp = strTemp+" 12:12:12";
				}
				dtTranslationLastDate.setTime(df.parse(strTemp));
			} catch (ParseException ex) {
			}
			
			// Multilingual codes are trimmed to be safe.
			strMultilingualCode = objResultSet.getString(eColNum_MultilingualCode);
			strMultilingualCode = strMultilingualCode.trim();  
			strTranslationVersion = objResultSet.getString(eColNum_TranslateVersion);
			strCollationOracle = objResultSet.getString(eColNum_CollationOracle);
			strCollationMssql = objResultSet.getString(eColNum_eColNum_CollationMssql);
			strCollationDb2 = objResultSet.getString(eColNum_CollationDb2);
			nSeqId = objResultSet.getInt(eColNum_SeqId);
			nFlags = objResultSet.getInt(eColNum_Flags);
			strComment = objResultSet.getString(eColNum_Comment);

			objLanguage = new DataDictLanguage(objLocale, strMultilingualCode, 
					dtInstallDate, dtModifyDate, 
					strTranslationVersion, dtTranslationBaseDate, 
					dtTranslationLastDate, strCollationOracle, 
					strCollationMssql, strCollationDb2, nFlags, strComment, nSeqId);

			// Finish DataDictLanguage by setting the required fields and 
			// add the newly creted object to the language array
			objLanguage.setObjId(objResultSet.getString(eColNum_LanguageObjId));
			// Rows are added in seq_id order, which fixes the list order that getLanguage(int),
			// getNextMultilingualCode and stripMultilingualCode walk.
			addLanguage(objLanguage);
		}

		objResultSet.close();
	}


	/**
	 * Reads every field joined to its owning object in one query ordered by type ID then field ID,
	 * so all rows of a table are adjacent. The first row seen for a table ID creates the table
	 * unless dict already has it, and each row then adds at most one field; the result is true
	 * unless an exception propagates to the caller.
	 */
	private boolean loadTablesAndFields(DataDictionary dict, LPomsSvc dataSvc)
	{
		try 
		{
		DataDictTable table = null;
		boolean bRes = true;
		String strSqlQuery = "";
		CboResultSet resultSet;
		DataDictField field = null;

        final int eColNum_FieldTableID = 0;
        final int eColNum_FieldName = 1;
        final int eColNum_FieldCmnType = 2;
        final int eColNum_FieldDbType = 3;
        final int eColNum_FieldArraySize = 4;
        final int eColNum_FieldDecPrecision = 5;
        final int eColNum_FieldDecScale = 6;
        final int eColNum_FieldFlags = 7;
        final int eColNum_FieldGenID = 8;
        final int eColNum_FieldID = 9;
        final int eColNum_FieldDefault = 10;
        final int eColNum_TableID = 11;
        final int eColNum_TableFlags = 12;
        final int eColNum_TableName = 13;
        final int eColNum_TableGroup = 14;
        final int eColNum_FieldComment = 15;
        final int eColNum_TableComment = 16;
        final int eColNum_TablePhysStorId = 17;
        final int eColNum_TableSqlViewId = 18;
        final int eColNum_TableFilterId = 19;
        final int eColNum_TableSeqId = 20;
        final int eColNum_TableObjId = 21;
        final int eColNum_FieldObjId = 22;
        strSqlQuery = "SELECT f.type_id, f.field_name, f.cmn_type, ";
        strSqlQuery += "f.db_type, f.array_size, f.dec_p, ";
        strSqlQuery += "f.dec_s, f.flags, f.gen_field_id, ";
        strSqlQuery += "f.spec_field_id, f.fld_default, ";
        strSqlQuery += "o.type_id, o.type_flags, o.type_name, ";
        strSqlQuery += "o.obj_group, ";
        // Outside design mode two empty string literals stand in for the comment columns, so every
        // later column keeps the same position in both modes.
        if (m_bDesignMode) {
        strSqlQuery += "f.comments, o.comments, ";
        } else {
        strSqlQuery += "'','', ";
        }
        strSqlQuery += "o.storage_sql_str_id,  ";
        strSqlQuery += "o.sql_view_sql_str_id, ";
        strSqlQuery += "o.filter_sql_str_id, ";
        strSqlQuery += "o.seq_id, ";
        strSqlQuery += "o.objid, f.objid ";
        strSqlQuery += "FROM adp_object o, adp_field f ";
        strSqlQuery += "WHERE o.type_id = f.type_id ";
        strSqlQuery += "ORDER BY f.type_id, f.spec_field_id ";
        resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);
        int nTableId = -1;
        int nFieldId = -1;
            
		while ( resultSet.next() ){
			nTableId = resultSet.getInt(eColNum_TableID);
			// Checked through dict with a local lookup, so a rerun from findTable reuses tables
			// already loaded and only fills in what is absent.
			table = dict.findTable(nTableId, true);

			if ( table == null ) {
				DataDictSqlString objPhysicalStorageSqlString = null;
				DataDictSqlString objSqlViewSqlString = null;
				DataDictSqlString objFilterSqlString = null;
				int nPhysicalStorageSqlStringId = 0;
				int nSqlViewSqlStringId = 0;
				int nFilterSqlStringId = 0;

				// Storage, view and filter SQL strings are resolved by ID only in design mode,
				// where loadSqlString has already filled the ID map; other modes pass nulls to the
				// table.
				if (m_bDesignMode) {
					nPhysicalStorageSqlStringId = resultSet.getInt(eColNum_TablePhysStorId);
					nSqlViewSqlStringId = resultSet.getInt(eColNum_TableSqlViewId);
					nFilterSqlStringId = resultSet.getInt(eColNum_TableFilterId);
					objPhysicalStorageSqlString = dict.getDataDictCompnt().findSqlString(nPhysicalStorageSqlStringId);
					objSqlViewSqlString = dict.getDataDictCompnt().findSqlString(nSqlViewSqlStringId);
					objFilterSqlString = dict.getDataDictCompnt().findSqlString(nFilterSqlStringId);
					
				} 

				table = new DataDictTable( 
					resultSet.getString(eColNum_TableName),
					(m_bDesignMode ? resultSet.getString(eColNum_TableComment) : ""),
					resultSet.getString(eColNum_TableGroup),
					new Integer(nTableId),
					new Integer(resultSet.getInt(eColNum_TableFlags)), 
					objPhysicalStorageSqlString, objSqlViewSqlString,
					objFilterSqlString,
					new Integer(resultSet.getInt(eColNum_TableSeqId)));
				table.setObjId(resultSet.getString(eColNum_TableObjId));
				table.setSQLStatement("");
				dict.getDataDictCompnt().addTable(table);
			}

			// add field
			nFieldId = resultSet.getInt(eColNum_FieldID);
			long nFlags = resultSet.getInt(eColNum_FieldFlags);

			// A field is added only if the table lacks its spec_field_id and bit 0x20 of its flags
			// is clear; rows with that bit set are handled by the next block instead.
			if ( table.findField(nFieldId) == null && ((nFlags&0x20L)==0 ))
			{
				String strDefault = resultSet.getString(eColNum_FieldDefault);
				String strFieldName =  resultSet.getString(eColNum_FieldName);
				field = new DataDictField(strFieldName, "", 
					nTableId, resultSet.getInt(eColNum_FieldDbType), 
					resultSet.getInt(eColNum_FieldArraySize), 
					resultSet.getInt(eColNum_FieldDecPrecision),
					resultSet.getInt(eColNum_FieldDecScale), 
					resultSet.getInt(eColNum_FieldFlags),
					resultSet.getInt(eColNum_FieldCmnType), 
					resultSet.getInt(eColNum_FieldGenID),
					nFieldId, 
					strDefault,
					(m_bDesignMode ? resultSet.getString(eColNum_FieldComment) : ""),
					table);

// Multilingual fields get their base language name
				if (field.isFlagSet(DataDictField.MULTILINGUAL)) {
					// stripMultilingualCode uses the languages loaded earlier in loadData; with no
					// additional language codes the base name equals the field name.
					field.setBaseLanguageName(stripMultilingualCode(field.getName()));
				} else {
					field.setBaseLanguageName(field.getName());
				}
				field.setObjId(resultSet.getString(eColNum_FieldObjId));
				table.addField(field); 
			}

// Binary fields are only added in design mode
			if ( m_bDesignMode && ((nFlags&0x20L)!=0 )) 
			{
				field = new DataDictField(
					resultSet.getString(eColNum_FieldName), "", 
					nTableId, resultSet.getInt(eColNum_FieldDbType), 
					resultSet.getInt(eColNum_FieldArraySize), 
					resultSet.getInt(eColNum_FieldDecPrecision), 
					resultSet.getInt(eColNum_FieldDecScale), 
					resultSet.getInt(eColNum_FieldFlags),
					resultSet.getInt(eColNum_FieldCmnType), 
					resultSet.getInt(eColNum_FieldGenID),
					nFieldId, 
					resultSet.getString(eColNum_FieldDefault),
					resultSet.getString(eColNum_FieldComment), 
					table);
				field.setObjId(resultSet.getString(eColNum_FieldObjId));
				table.addBinaryField(field); 
			} 
        }
			
		resultSet.close();
		bRes = true;

		return bRes;
		
		}catch ( Throwable e)
		{
			throw e;
		}
	}

	void
	loadRelations(DataDictionary dict, LPomsSvc dataSvc)
	{
		DataDictTable table;
		CboResultSet resultSet;

		String strSqlQuery = "";

		final int eColNum_RelTableID = 0;
		final int eColNum_RelName = 1;
		final int eColNum_RelType = 2;
		final int eColNum_RelInvTableName = 3;
		final int eColNum_RelGenID = 4;
		final int eColNum_RelID = 5;
		final int eColNum_RelInvRelName = 6;
		final int eColNum_RelRelFlags = 7;
		final int eColNum_RelPhysFKName = 8;
		final int eColNum_RelFocusFieldName = 9;
		final int eColNum_RelFlags = 10;
		final int eColNum_RelExclusiveSetName = 11;
		final int eColNum_RelComment = 12;
		final int eColNum_RelObjId = 13;

		DataDictRelation relation = null;

		// Relations are read per table in spec_rel_id order; rows whose table is unknown or is a
		// view are skipped below.
		strSqlQuery = "SELECT type_id, rel_name, rel_type, ";
		strSqlQuery += "target_name, gen_rel_id, spec_rel_id, ";
		strSqlQuery += "inv_rel_name, rel_flags, ";
		strSqlQuery += "rel_phy_name, focus_fldname, flags, exclusive_set, ";

		if ( m_bDesignMode ){
			strSqlQuery += "comments, ";
		}else{ 
			strSqlQuery +=  "'', ";
		}

		strSqlQuery += "objid ";
		strSqlQuery += "FROM  adp_relation ";
		strSqlQuery += "ORDER BY type_id, spec_rel_id";

		resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);
        int nTableID = -1;
			
		while ( resultSet.next() ){
			nTableID = resultSet.getInt(eColNum_RelTableID);
			table = dict.findTable(nTableID, true);
			if ( table == null ||  table.isView() ) continue;
			
			// The combined flags take the low 16 bits from rel_flags and the higher bits from
			// flags: rel_flags 0x12345 with flags 0x70001 gives 0x2345 | 0x70000 = 0x72345.
			int nRelFlags = resultSet.getInt(eColNum_RelRelFlags);
			nRelFlags &=  0x00FFFF;
			
			int nFlags = resultSet.getInt(eColNum_RelFlags);
			nFlags &= ~0x00FFFF;
			
			nFlags |= nRelFlags;

			// add relation
			int nRelType = resultSet.getInt(eColNum_RelType);
			relation = new DataDictRelation( 
				resultSet.getString(eColNum_RelName), "",
				nRelType,
				resultSet.getInt(eColNum_RelID), 
				resultSet.getInt(eColNum_RelGenID), nFlags,
				resultSet.getString(eColNum_RelInvTableName), 
				resultSet.getString(eColNum_RelInvRelName),
				resultSet.getString(eColNum_RelFocusFieldName), 
				resultSet.getString(eColNum_RelPhysFKName),
				(m_bDesignMode ? resultSet.getString(eColNum_RelComment) : ""), 
				table, 
				resultSet.getString(eColNum_RelExclusiveSetName));
			relation.setObjId(resultSet.getString(eColNum_RelObjId));
			table.addRelation(relation); 
// Add the field

			nRelType = nRelType & ~8;
			// The relation keeps its raw type; only for this test bit 8 is cleared, so type 10
			// counts as 2 and 11 as 3. Types 2 and 3 whose combined flags have bit 1 clear get an
			// extra field on this table typed like the inverse table's objid field.
			if ( (nRelType == 2) || 
			     (nRelType == 3) ) {
				if (!((nFlags & 1) != 0) ) {
					// Looked up locally, so the inverse table must already be loaded and have an
					// objid field; the new field takes the relation's physical name and the
					// table's current field count as its ID.
					DataDictTable ddInvTable = relation.getInverseTable(dict, true); 
					DataDictField ddInvObjidField = ddInvTable.findField("objid");
					// Field flags always include 0x4000, add 32768 when bit 0x40000 is set, add 1
					// and 8 when 0x100000 is set, and add 65536 for type 3, so type 3 with flags
					// 0x40000 yields 0x1C000; the default text is -2 with bit 0x40000 and -3
					// without.
					DataDictField field = new DataDictField(
						relation.getPhysicalName(), "", 
							table.getId(),  
							ddInvObjidField.getDBType(), 
							ddInvObjidField.getArraySize(), 
							-1,-1, 
							(0x4000
							 | ((nFlags & 0x40000) != 0 ? 32768 : 0)
							 | ((nFlags & 0x100000) != 0 ? 1 : 0)
							 | ((nFlags & 0x100000) != 0 ? 8 : 0)
							 | (nRelType == 3 ? 65536 : 0)), 
							ddInvObjidField.getCmnType(), 
							-1, 
							table.getFieldCount(), 
							(nFlags & 0x40000) != 0 ? "-2" : "-3",
							"", table);
					table.addField(field);
				}
			}
		}

		resultSet.close();
	}

	void
	loadViewFields(DataDictionary dict, LPomsSvc dataSvc)
	{
		DataDictTable view = null;
		CboResultSet resultSet;

		String strSqlQuery = "";

		final int eColNum_TypeId = 0;
		final int eColNum_SpecId = 1;
		final int eColNum_TableId = 2;
		final int eColNum_FieldId = 3;
		final int eColNum_Alias = 4;
		final int eColNum_ViewFieldFlags = 5;
		final int eColNum_Comment = 6;
		final int eColNum_Objid = 7;

		strSqlQuery = "SELECT view_type_id, view_spec_field_id, ";
		strSqlQuery += "from_obj_type, from_field_id, alias, flags, ";
		if ( m_bDesignMode ){
			strSqlQuery += "comments ";
		}else{ 
			strSqlQuery +=  "'' ";
		}

		strSqlQuery += ", objid ";
		strSqlQuery += "FROM adp_view_field ";
		// Sorting by view, then flags, then field ID puts rows of one view with equal flags next
		// to each other, which the grouping below depends on.
		strSqlQuery += "ORDER BY view_type_id, flags, view_spec_field_id ";

		resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);
        int nViewID = -1;
        int nOldID = -1;
		int nOriginFieldId = -1;
		int nOriginTableId = -1;
		int nOriFlag = -1;
		int nNewFlag = -1;
		DataDictTable originTable = null;
		DataDictField viewField = null;
		DataDictField originField = null;
			
		while ( resultSet.next() ){
			nViewID = resultSet.getInt(eColNum_TypeId);
			// On the first row of each view, remembers that row's flags and, for SQL or union
			// views, sets the base table name from that row's from_obj_type, or an empty name when
			// that table is not loaded.
			if ( view == null || nViewID != nOldID ) {
				nOriFlag = resultSet.getInt(eColNum_ViewFieldFlags);
				view = dict.findTable(nViewID, true);
				nOldID = nViewID;
				if (view.isSqlView() || view.isUnionView() ) {
					DataDictTable baseTable = dict.findTable(resultSet.getInt(eColNum_TableId), true);
					if (baseTable == null) {
						view.setSQLBaseTableName("");
					} else {
						view.setSQLBaseTableName(baseTable.getName());
					}
				}
			}
			nNewFlag = resultSet.getInt(eColNum_ViewFieldFlags);

			// Only rows whose low flag bit matches that of the view's first, smallest flags value
			// are used, so of a view's rows with both values of that bit only one group is
			// applied; rows of non-views, or naming a field the view lacks, are skipped too.
			if ( ((nOriFlag&1)!=(nNewFlag&1)) ||
				(view == null) || (!(view.isView())) ) continue;
			
			if ( (viewField = view.findField(resultSet.getInt(eColNum_SpecId))) == null ) {
				continue;
			}

			nOriginTableId = resultSet.getInt(eColNum_TableId);
			nOriginFieldId = resultSet.getInt(eColNum_FieldId);

		    viewField.setViewInfo(
			nOriginTableId,
			nOriginFieldId, 
			resultSet.getString(eColNum_Alias),
			(m_bDesignMode ? resultSet.getString(eColNum_Comment) : ""));

			// The optimized flag is 1 only when the flags value is exactly 0; any other value,
			// even with the same low bit, gives 0.
			if ( nNewFlag == 0 ) {
				viewField.setOptimizedFlag(1);
			}else{
				viewField.setOptimizedFlag(0);
			}
			viewField.setObjId(resultSet.getString(eColNum_Objid));
			// Add view id to table's view list and view's fields
			originTable = null;
			// When the view field comes from an origin table's objid field, the view ID is
			// recorded on that table; this lookup is local only.
			originTable = dict.findTable(nOriginTableId, true);
			if (originTable != null) { 
				originField = originTable.findField(nOriginFieldId);
				if ( originField != null) {
				   if ( originField.getName().compareToIgnoreCase("objid") == 0 ) {
					originTable.addViewId(nViewID);
				}
			   }
			}

			// Non-constant fields look the origin table up with bLocalOnly false, which may reload
			// tables from the database, and the view is added to that table's view array even if
			// the origin field itself is not found.
			if (!(viewField.isFlagSet(DataDictField.CONSTANT_VALUE))) 
			{
			   originTable = null;
			   originTable = dict.findTable(nOriginTableId, false);
			   if (originTable != null) {
				originField = originTable.findField(nOriginFieldId);
				if (originField != null) {
				   viewField.setOriginFieldName(originField.getName());
				}

				// Add view id to table's view array
			   	originTable.addViewArray(nViewID);
			   }
			}
			
		}
		resultSet.close();
	}

	void
	loadJoins(DataDictionary dict, LPomsSvc dataSvc)
	{
		DataDictTable view = null;
		CboResultSet resultSet;
		String strSqlQuery = "";

		final int eColNum_ViewId = 0;
		final int eColNum_ObjTypeId = 1;
		final int eColNum_RelId = 2;
		final int eColNum_PAlias = 3;
		final int eColNum_FAlias = 4;
		final int eColNum_Flags = 5;
		final int eColNum_JoinFlags = 6;
		final int eColNum_JoinComment = 7;
		final int eColNum_JoinSeqId = 8;
		final int eColNum_JoinObjId = 9;

		// Grouped as in loadViewFields: the first row of a view fixes the low flag bit, and rows
		// with the other low bit, or whose ID is not a view, are skipped.
		strSqlQuery = "SELECT view_type_id, obj_type_id, obj_spec_rel_id, ";
		strSqlQuery += "palias, falias, flags, join_flag, comments, ";
		strSqlQuery += "seq_id, objid ";
		strSqlQuery += "FROM adp_join ";
		strSqlQuery += "ORDER BY view_type_id, flags, seq_id ";

		resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);

        int nViewID = -1;
        int nOldID = -1;		
		int nOriFlag = -1;
		int nNewFlag = -1;
		DataDictJoin join = null;
		DataDictTable table = null;
		DataDictTable invTable = null;
		DataDictRelation relation = null;
			
		while ( resultSet.next() ){
			nViewID = resultSet.getInt(eColNum_ViewId);
			if ( view == null || nViewID != nOldID ) {
				nOriFlag = resultSet.getInt(eColNum_Flags);
				view = dict.findTable(nViewID, true);
				if (view != null && (!(view.isView())) ) {
					view = null;
				}
				nOldID = nViewID;
			}
			nNewFlag =  resultSet.getInt(eColNum_Flags);

			if (((nOriFlag&1)!=(nNewFlag&1))
				|| (view == null) )  continue;
			
		        // The low bit of the stored flags is inverted before it reaches the join: 0
		        // becomes 1, 1 becomes 0 and 3 becomes 2, with other bits passed through.
		        if (( nNewFlag&1) == 1 ) {
					nNewFlag &= ~1;
				}else {
					nNewFlag |= 1;
				}

			join = new DataDictJoin(
				resultSet.getInt(eColNum_ObjTypeId),
				resultSet.getInt(eColNum_RelId),
				resultSet.getString(eColNum_PAlias),
				resultSet.getString(eColNum_FAlias),
				resultSet.getInt(eColNum_JoinFlags),
				resultSet.getString(eColNum_JoinComment),
				resultSet.getInt(eColNum_JoinSeqId),
				nNewFlag,
				view);
			join.setObjId(resultSet.getString(eColNum_JoinObjId)); 
			view.defineJoin(join);
			// Joins whose join flag is below 3 also register the view with both tables of the
			// join's relation; the relation and both tables must resolve, and the inverse table
			// lookup may reload tables.
			if (join.getJoinFlag() < 3) {
			// add tableid to view array
				relation = join.getRel(dict);
				table = relation.getFromTable();
				invTable = relation.getInverseTable(dict, false);

				table.addViewArray(nViewID);
				invTable.addViewArray(nViewID);
			}
		}
		resultSet.close();
	}

	void
	loadIndex(DataDictionary dict, LPomsSvc dataSvc)
	{
		CboResultSet resultSet;
		String strSqlQuery = "";

		final int eColNum_Id = 0;
		final int eColNum_Name = 1;
		final int eColNum_Flags = 2;
		final int eColNum_Fld_Count = 3;
		final int eColNum_Fld_Names = 4;
		final int eColNum_Comment = 5;
		final int eColNum_SqlStringId = 6;
		final int eColNum_SeqId = 7;
		final int eColNum_ObjId = 8;

		strSqlQuery = "SELECT type_id, index_name, flags, field_count, field_names, ";
		strSqlQuery += "comments, storage_sql_str_id, seq_id, objid ";
		strSqlQuery += "FROM adp_index ";
		strSqlQuery += "ORDER BY type_id, seq_id ";

		resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);

		DataDictTable table = null;
		DataDictIndex index = null;
		DataDictSqlString objPhysicalStorageSqlString = null;
		int nPhysicalStorageSqlStringId = 0;
			
		while ( resultSet.next() ){
			table = dict.findTable(resultSet.getInt(eColNum_Id), true);
			if ( table == null ){ continue;}
			int nIndexFlags =  resultSet.getInt(eColNum_Flags);
			String fieldNames = resultSet.getString(eColNum_Fld_Names);
			// Rows for tables not loaded are skipped. Field lists of indexes with bit 1 set go to
			// the table in every mode, while full index objects with their storage SQL string are
			// built only in design mode.
			if ( (nIndexFlags&1) == 1) {
				table.processIndexFields(fieldNames);
			}
			
			if ( m_bDesignMode ) {
				nPhysicalStorageSqlStringId = resultSet.getInt(eColNum_SqlStringId);
				objPhysicalStorageSqlString = dict.getDataDictCompnt().findSqlString(nPhysicalStorageSqlStringId);
				index= new DataDictIndex(
					table,
					resultSet.getString(eColNum_Name),
					nIndexFlags,
					resultSet.getInt(eColNum_Fld_Count),
					fieldNames,
					resultSet.getString(eColNum_Comment),
					objPhysicalStorageSqlString,
					resultSet.getInt(eColNum_SeqId));
					
				index.setObjId(resultSet.getString(eColNum_ObjId));
				table.addIndex(index);
			}
		}
		resultSet.close();
	}

	void
	loadChoiceFields(DataDictionary dict, LPomsSvc dataSvc)
	{
		final ArrayList arrChildUserLevels = new ArrayList();
		final HashMap mapObjIdToIndex = new HashMap();

		final int eColNum_ObjId = 0;
		final int eColNum_ReferringTableId = 1;
		final int eColNum_LogicalName = 2;
		final int eColNum_RelName = 3; 
		final int eColNum_DfltList = 4;
		final int eColNum_DfltListRefId = 5;
		final int eColNum_FieldName = 6;
		final int eColNum_Flags = 7;
		final int eColNum_Choice2ListStruct = 8;
		final int eColNum_ChldPrnt2ChoiceFld = 9;

		String strSqlQuery = "SELECT objid, referring_type, logical_name, ";
		strSqlQuery += "rel_name, default_list, default_list_ref_id, ";
		strSqlQuery += "field_name, flags, choice2list_struct, ";
		strSqlQuery += "chld_prnt2choice_fld ";
		strSqlQuery += "FROM table_choice_fld";

		// Unlike the other loads this result set is read by row index through getRowCount and
		// getInt(row, column), which lets the second pass below revisit parent and child rows.
		CboResultSet ChoiceFieldsResultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, false);
		String strLogicalName = "";
		String strFieldName ="";
		String strRelField="",strTitleField="";
		String strRefId = "";
		String strObjId = "";
		String strLoadMethodName = "DdDataDictCompnt.loadChoiceFields";
		// First pass: every row must name a loaded table, and the low three bits of flags choose
		// the list type; types 1 and 2 attach choice info to the field named by rel_name, type 4
		// uses the usage bits below, and any other value throws.
		for ( int nRowNum = 0; nRowNum < ChoiceFieldsResultSet.getRowCount(); nRowNum++)
		{
			//strLogicalName is strGlobalName
			String strChoiceFldObjId = ""+ChoiceFieldsResultSet.getInt(nRowNum, eColNum_ObjId);
			int nParentObjid = ChoiceFieldsResultSet.getInt(nRowNum, eColNum_ChldPrnt2ChoiceFld);
			int nDataTableId = ChoiceFieldsResultSet.getInt(nRowNum, eColNum_ReferringTableId);
			DataDictTable table = dict.findTable(nDataTableId, true);
			if (table == null)
			{
				String strId = ""+nDataTableId;
				throw new CboError(145752515,
					strLoadMethodName, new String[]{strChoiceFldObjId,strId});
			}
			int nFlags = ChoiceFieldsResultSet.getInt(nRowNum, eColNum_Flags);
			int nListType = (nFlags&7);

			switch (nListType)
			{
			case 1:
			case 2:
				strFieldName = ChoiceFieldsResultSet.getString(nRowNum,eColNum_RelName);
				DataDictField field = table.findField(strFieldName);
				strObjId =  ""+ChoiceFieldsResultSet.getInt(nRowNum, eColNum_Choice2ListStruct);
				if (field == null)
				{
				
						traceFields(table,strFieldName);
					throw new CboError(145752514,
					strLoadMethodName, new String[]{strObjId,table.getName(), strFieldName});
				}

				strLogicalName = ChoiceFieldsResultSet.getString(nRowNum,eColNum_LogicalName);
				if(strLogicalName == null) strLogicalName = "";
				// A non-empty logical name must not match a field already on the table, otherwise
				// the load fails; a null or empty logical name is accepted.
				if ((strLogicalName.length() !=0)
				    && (table.findField(strLogicalName) != null))
				{
					throw new CboError(145752560,
							strLoadMethodName, new String[]{strChoiceFldObjId, strLogicalName});
				}

				strRefId = ChoiceFieldsResultSet.getString(nRowNum,eColNum_DfltListRefId);
				field.setChoiceInfo(strObjId,
					strFieldName,
					ChoiceFieldsResultSet.getString(nRowNum,eColNum_DfltList),
					strRefId,strLogicalName, strChoiceFldObjId, nListType);
				break;
				
			case 4:
				strRelField = ChoiceFieldsResultSet.getString(nRowNum,eColNum_RelName);
				strTitleField = ChoiceFieldsResultSet.getString(nRowNum, eColNum_FieldName);
				if(strRelField == null) strRelField ="";
				if(strTitleField == null) strTitleField = "";
				DataDictField relField = (strRelField.length() !=0)? 
					table.findField(strRelField):null;
				DataDictField titleField = (strTitleField.length() !=0)?
					table.findField(strTitleField):null;
				
				// Rows with a parent take no default list or reference ID of their own; both stay
				// empty for them.
				String strDefaultList = (nParentObjid !=0)?"":
					ChoiceFieldsResultSet.getString(nRowNum,eColNum_DfltList);
				String strDefaultListRefId = (nParentObjid !=0)?"":
					ChoiceFieldsResultSet.getString(nRowNum,eColNum_DfltListRefId);
				if(strDefaultList ==null) strDefaultList = "";
				if(strDefaultListRefId == null) strDefaultListRefId = "";
				// Usage comes from bits 0x38: 8 sets user choice info on the title field, 16 on
				// both title and rel fields with each pointing at the other's ID, and 32 on the
				// rel field only. For example flags 0x94 give list type 4 and usage 16, and since
				// 0x80 is set the title field's usage becomes 0x88.
				int nUsage = (nFlags & 0x38);
			
				switch (nUsage)
				{
				case 8:
					if (titleField == null)
					{
						traceFields(table,strTitleField);
						throw new CboError(145752514,
							strLoadMethodName, new String[]{strChoiceFldObjId,table.getName(), strTitleField});
					}
					int tempUsage = 8;
					// Bit 0x80 is carried only into the title field's usage; a rel field always
					// gets plain 32.
					if ((nFlags & 0x80) != 0)
					{
						tempUsage |= 0x80;
					}
					
					titleField.setUserChoiceInfo(tempUsage,
							strTitleField,
							strDefaultList,strDefaultListRefId,
							"",strChoiceFldObjId, -1, nListType);
							
					break;
				case 16:
					if (titleField == null)
					{
						traceFields(table,strTitleField);
						throw new CboError(145752514,
							strLoadMethodName, new String[]{strChoiceFldObjId,table.getName(), strTitleField});
					}

					if (relField == null)
					{
						traceFields(table,strRelField);
						throw new CboError(145752514,
							strLoadMethodName, new String[]{strChoiceFldObjId,table.getName(), strRelField});
					}
					
					tempUsage = 8;
	
					if ((nFlags & 0x80) != 0)
					{
						tempUsage |= 0x80;
					}
					titleField.setUserChoiceInfo(tempUsage,
							strTitleField,
							strDefaultList,strDefaultListRefId,
							"",strChoiceFldObjId, relField.getId(), nListType);
					relField.setUserChoiceInfo(32,
							strRelField,
							strDefaultList,strDefaultListRefId,
							"",strChoiceFldObjId, titleField.getId(), nListType);
									
					break;
				case 32:
					if (relField== null)
					{
						traceFields(table,strRelField);
						throw new CboError(145752514,
							strLoadMethodName, new String[]{strChoiceFldObjId,table.getName(), strRelField});
					}
					
					strLogicalName = ChoiceFieldsResultSet.getString(nRowNum,eColNum_LogicalName);
					if(strLogicalName == null) strLogicalName = "";
					if ((strLogicalName.length() !=0)
					    && (table.findField(strLogicalName) != null))
					{
						throw new CboError(145752560,
								strLoadMethodName, new String[]{strChoiceFldObjId, strLogicalName});
					}
					relField.setUserChoiceInfo(32,
							strRelField,
							strDefaultList,strDefaultListRefId,
							strLogicalName,strChoiceFldObjId, -1, nListType);
					break;
				default:
					throw new CboError(145752517,
						strLoadMethodName, new String[]{strChoiceFldObjId});
				} // End switch(nUsage)
					
				//update the hashmap ChoicObjId,Index
				mapObjIdToIndex.put(new Integer(ChoiceFieldsResultSet.getInt(nRowNum,eColNum_ObjId)),
						     new Integer(nRowNum));
				// Only type-4 rows are entered in the objid-to-row map above, so a parent must
				// itself be a type-4 row; rows that name a parent are queued for the second pass.
				if (nParentObjid != 0)
					arrChildUserLevels.add(new Integer(nRowNum));
				break;
			default:
				throw new CboError(145752516,
					strLoadMethodName, new String[]{strChoiceFldObjId});
			} //End Switch(nListType)
		} //End for loop
		// Second pass: each queued child needs its parent among the mapped rows, identical flags
		// and the same referring table; then its rel and title fields, where present, are linked
		// to the parent's fields of the same role, each side recording the other's field ID.
		String strChildObjId = "";
		String strParentObjId="";
		// Get to childUserLevels from the array list and complete the
		// relationship for the Tree structure
		for (int nArrIndex = 0; nArrIndex < arrChildUserLevels.size(); nArrIndex++)
		{
			int nChildRow = ((Integer)arrChildUserLevels.get(nArrIndex)).intValue();
			strChildObjId = ""+ChoiceFieldsResultSet.getInt(nChildRow, eColNum_ObjId);
			int nParentObjid = ChoiceFieldsResultSet.getInt(nChildRow,eColNum_ChldPrnt2ChoiceFld);
			Integer nTemp = (Integer) mapObjIdToIndex.get(new Integer(nParentObjid));
			// if parent not found
			if(nTemp ==null)
			{
			    strParentObjId = ""+nParentObjid;
				throw new CboError (145752518,
					strLoadMethodName, new String[] {strChildObjId, strParentObjId});
			}
			//get integer value for the parent
			int nParentRow = nTemp.intValue();
			// Error check for appropriate Flags
			if(ChoiceFieldsResultSet.getInt(nChildRow, eColNum_Flags)
					!=ChoiceFieldsResultSet.getInt(nParentRow, eColNum_Flags))
			{
				throw new CboError (145752519,
					strLoadMethodName, new String[] {strChildObjId});
			}

			// Both lookups are local and cannot miss, because the first pass already threw for any
			// row whose table was not loaded.
			DataDictTable chldTable = dict.findTable(
				ChoiceFieldsResultSet.getInt(nChildRow, eColNum_ReferringTableId),true);
			DataDictTable parentTable = dict.findTable(
				ChoiceFieldsResultSet.getInt(nParentRow, eColNum_ReferringTableId),true);
			// Error checking: child and parent must be in the same table
			if (parentTable.getId()!= chldTable.getId())
			{
				throw new CboError(145752520,
													strLoadMethodName, new String[] {strChildObjId});
			}
			// get the child and parent fields and update their info for choice
			String strChldRelField = ChoiceFieldsResultSet.getString(nChildRow,eColNum_RelName);
			String strChldTitleField = ChoiceFieldsResultSet.getString(nChildRow, eColNum_FieldName);
			if(strChldRelField == null) strChldRelField ="";
			if(strChldTitleField == null) strChldTitleField = "";
			DataDictField chldRelField = (strChldRelField.length() !=0)? 
					chldTable.findField(strChldRelField):null;
			DataDictField chldTitleField = (strChldTitleField.length() !=0)?
					chldTable.findField(strChldTitleField):null;
			
			// A child without a rel or title field skips that link, but when it has one the parent
			// row must name an existing field of the same role.
			if ((chldRelField!=null))
			{
				String strParentRelField = ChoiceFieldsResultSet.getString(nParentRow,eColNum_RelName);
				if(strParentRelField == null) strParentRelField ="";
				// Error checking- parent field must exist
				DataDictField parentRelField = (strParentRelField.length() !=0)? 
					parentTable.findField(strParentRelField):null;
					if (parentRelField == null)
					{
					throw new CboError(145752514,
								strLoadMethodName, new String[]{strChildObjId,parentTable.getName(), strParentRelField});
					}
					
					chldRelField.setUserChoiceParentInfo(parentRelField.getId());

					parentRelField.setUserChoiceChildInfo(chldRelField.getId());
			}
			if ((chldTitleField!=null))
			{
				String strParentTitleField = ChoiceFieldsResultSet.getString(nParentRow, eColNum_FieldName);
				if(strParentTitleField == null) strParentTitleField = "";
				// final Error check for appropriate parent field
				DataDictField parentTitleField = (strParentTitleField.length() !=0)? 
					parentTable.findField(strParentTitleField):null;
				if (parentTitleField == null)
				{
					throw new CboError(145752514,
								strLoadMethodName, new String[]{strChildObjId,parentTable.getName(), strParentTitleField});
				}
				
				chldTitleField.setUserChoiceParentInfo(parentTitleField.getId());

				parentTitleField.setUserChoiceChildInfo(chldTitleField.getId());
				
			}
		} // End For loop for FillingUp Tree for Populating User Level Choice fields
	}
	
	void
	loadFlexMetadata(DataDictionary dict, LPomsSvc dataSvc)
	{
		DataDictTable table;
		DataDictTable tmplTable;
		DataDictFlexTemplate template;
		DataDictFlexDefinition definition;
		
		// Returns without loading anything unless a non-view flex_tmpl table exists with the
		// flex_tmpl2flex_defn relation and that relation names a many-to-many table; that table's
		// name is spliced into the query text.
		table = dict.findTable("flex_tmpl", true);
		if ( table==null || table.isView() ) return; 

		String RelationName = "flex_tmpl2flex_defn";
		DataDictRelation rel = table.findRelation(dict, RelationName);
	
		if ( rel == null ) return;
		String MTMTableName = rel.getMTMTableName(dict);
		if ( MTMTableName == null || MTMTableName.length() ==0 ) return;
		
		final int eColNum_TmplObjID = 0;
		final int eColNum_TmplName = 1;
		final int eColNum_TmplTypeID = 2;
		final int eColNum_TmplType = 3;
		final int eColNum_TmplDescription = 4;
		final int eColNum_TmplCondition = 5;
		final int eColNum_DefnObjID = 6;
		final int eColNum_DefnName = 7;
		final int eColNum_DefnDataType = 8;
		final int eColNum_DefnDefaultValue = 9;
		final int eColNum_DefnDescription = 10;
		final int eColNum_DefnIsSearchable = 11;
		final int eColNum_DefnIsRequired = 12;
		final int eColNum_DefnValidValues = 13;
		final int eColNum_DefnStartDate = 14;
		final int eColNum_DefnEndDate = 15;
		final int eColNum_DefnLabel = 16;
		final int eColNum_DefnFlags = 17;

		String strSqlQuery = "SELECT table_flex_tmpl.objid, table_flex_tmpl.tmpl_name, table_flex_tmpl.type_id, ";
		strSqlQuery += "table_flex_tmpl.tmpl_type, table_flex_tmpl.description, table_flex_tmpl.condition, ";
		strSqlQuery += "table_flex_defn.objid, table_flex_defn.attribute_name, table_flex_defn.attribute_datatype, ";
		strSqlQuery += "table_flex_defn.default_value, table_flex_defn.description, table_flex_defn.is_searchable, ";
		strSqlQuery += "table_flex_defn.is_required, table_flex_defn.valid_values, ";
		strSqlQuery += "table_flex_defn.effective_start_date, table_flex_defn.effective_end_date, ";
		strSqlQuery += "table_flex_defn.label, table_flex_defn.flags ";
		strSqlQuery += " FROM " + MTMTableName + ", table_flex_tmpl, table_flex_defn ";
		strSqlQuery += " WHERE table_flex_tmpl.objid = " + MTMTableName + ".flex_tmpl2flex_defn AND ";
		strSqlQuery += "table_flex_defn.objid = " + MTMTableName + ".flex_defn2flex_tmpl";


		CboResultSet resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);

        int nTableID = -1;
		String strTemplateID = "-1";

		// A template is created the first time its objid is seen on its owning table and found
		// again for later rows; each row adds one definition to it.
		while ( resultSet.next() ){
			nTableID = resultSet.getInt(eColNum_TmplTypeID);
			tmplTable = dict.findTable(nTableID, true);
			if ( tmplTable == null || tmplTable.isView() ) continue;
			strTemplateID = resultSet.getString(eColNum_TmplObjID);
			template = tmplTable.findFlexTemplateById(strTemplateID);
			if ( template==null ) {
				template = new DataDictFlexTemplate( 
					strTemplateID,
					resultSet.getString(eColNum_TmplName),
					resultSet.getInt(eColNum_TmplType),
					resultSet.getString(eColNum_TmplDescription),
					resultSet.getString(eColNum_TmplCondition),					
					tmplTable);
				tmplTable.addFlexTemplate(template);
			}
			// The constructor takes is_required before is_searchable, the reverse of their column
			// order in the query.
			definition = new DataDictFlexDefinition(
				resultSet.getString(eColNum_DefnObjID),
				resultSet.getString(eColNum_DefnName),
				resultSet.getInt(eColNum_DefnDataType),
				resultSet.getString(eColNum_DefnDefaultValue),
				resultSet.getString(eColNum_DefnDescription),
				resultSet.getInt(eColNum_DefnIsRequired),
				resultSet.getInt(eColNum_DefnIsSearchable),
				resultSet.getString(eColNum_DefnValidValues),
				resultSet.getDate(eColNum_DefnStartDate),
				resultSet.getDate(eColNum_DefnEndDate),
				resultSet.getString(eColNum_DefnLabel),
				resultSet.getInt(eColNum_DefnFlags),
				tmplTable);
					   
			template.addFlexDefinition(definition);
   		}	
		resultSet.close();

// Load all the flex template without defintions here:
		strSqlQuery = "SELECT table_flex_tmpl.objid, table_flex_tmpl.tmpl_name, table_flex_tmpl.type_id, ";
		strSqlQuery += "table_flex_tmpl.tmpl_type, table_flex_tmpl.description, table_flex_tmpl.condition ";
		strSqlQuery += " FROM table_flex_tmpl ";
		strSqlQuery += " WHERE table_flex_tmpl.tmpl_type = 1";

		// The first six eColNum_ constants still apply because this SELECT lists the same template
		// columns in the same order, and findFlexTemplateById keeps templates already made by the
		// join query from being added twice.
		resultSet = dataSvc.execSelectStmt(strSqlQuery, m_Stats, true);
		while ( resultSet.next() ){
			nTableID = resultSet.getInt(eColNum_TmplTypeID);
			tmplTable = dict.findTable(nTableID, true);
			if ( tmplTable == null || tmplTable.isView() ) continue;
			strTemplateID = resultSet.getString(eColNum_TmplObjID);
			template = tmplTable.findFlexTemplateById(strTemplateID);
			if ( template==null ) {
				template = new DataDictFlexTemplate( 
					strTemplateID,
					resultSet.getString(eColNum_TmplName),
					resultSet.getInt(eColNum_TmplType),
					resultSet.getString(eColNum_TmplDescription),
					resultSet.getString(eColNum_TmplCondition),				
					tmplTable);
				tmplTable.addFlexTemplate(template);
			}
		}
		
		resultSet.close();
	}


	//////////////////////////////////////////////////////////////
	// DataDict Header
	//////////////////////////////////////////////////////////////
	void
	setHeader(DataDictHeader header)
	{
		m_Header = header;
	}

	DataDictHeader
	getHeader()
	{
		return m_Header;
	}

	void
	setAdpBaseObjid(){
		int nSizeOfInt;
		int nSiteId = -1;
		int nSiteIdSize = -1;
		int nSiteBitShift = -1;
		int nBaseObjid = -1;

		nSizeOfInt = 32;

		DataDictHeader header = getHeader();

		// With no header the base is 0. Otherwise the site id is shifted left by 32 * 8 minus
		// site_num_bits and 1 is added; Java uses only the low five bits of an int shift distance,
		// so for site_num_bits 10 the distance 246 acts as 22 and site id 3 gives (3 << 22) + 1 =
		// 12582913.
		if ( header == null ) { m_nAdpBaseObjid = 0; return;}

		nSiteId = header.getSiteId();
		nSiteIdSize = header.getSiteNumBits();
		nSiteBitShift = (nSizeOfInt * 8) - nSiteIdSize;

		nBaseObjid = nSiteId << nSiteBitShift;
		m_nAdpBaseObjid = nBaseObjid + 1;
		
	}

	//////////////////////////////////////////////////////////////
	// DdSqlString
	//////////////////////////////////////////////////////////////

	// Add DdSqlString for SQL String table to appropriate hash maps
	public synchronized void 
	addSqlString(DataDictSqlString sqlString)
	{
		// Names are unique and case-sensitive here; a string whose name is already present is
		// dropped without error, and the ID map key is parsed from the objid text.
		if ((findSqlString(sqlString.getName())) == null)
		{
			m_SqlStringArray.add(sqlString);
			m_MapName2SqlString.put(sqlString.getName(), sqlString);
			m_MapID2SqlString.put(new Integer(sqlString.getObjId()), sqlString);
		}
	}

	// Fills HashMap containing the SqlString SeqId, SqlString object pairs
	public synchronized void 
	fillSqlStringSeqIdMap() 
	{
		DataDictSqlString sqlString = null;
		// The first string in list order with a given seq id keeps the map slot; a null entry at a
		// counted index throws.
		for(int i = 0;i < getSqlStringCount(); i++) 
		{
			sqlString = getSqlString(i);
			if ( sqlString == null )
				throw new CboError(145752595, 
					"DdDataDictCompnt.fillSqlStringSeqIdMap", new String[]{""+i});

			if ( findSqlStringBySeqId(sqlString.getSeqId()) == null )
				m_MapSeqID2SqlString.put(new Integer(sqlString.getSeqId()), sqlString);
		}
	}

	// Retrieve SQL String by SeqID from SqlString Hash Map
	public synchronized DataDictSqlString
	findSqlStringBySeqId(int nSeqId)
	{
		return (DataDictSqlString)m_MapSeqID2SqlString.get(new Integer(nSeqId));
	}

	// Retrieve SQL String by Name from SqlString Hash Map
	public synchronized DataDictSqlString
	findSqlStringByName(String strDdSqlStringName)
	{
		return (DataDictSqlString)m_MapName2SqlString.get(strDdSqlStringName);
	}

	synchronized int
	getSqlStringSeqIdCount()
	{
		return m_MapSeqID2SqlString.size();
	}

	// Get max seq_id for Sql String table
	synchronized int
	getSqlStringMaxSeqId()
	{
		DataDictSqlString sqlString = null;
		int nMaxSeqId = -1;

		// Strings with status flag 9 are not counted, and -1 comes back when nothing qualifies,
		// for example with an empty list.
		for(int i = 0;i < getSqlStringCount(); i++) 
		{
			sqlString = getSqlString(i);
			if ( sqlString == null )
				throw new CboError(145752595,
					"DdDataDictCompnt.getSqlStringMaxSeqId", new String[]{""+i});

			if ( sqlString.getSeqId() > nMaxSeqId )
				if ( !sqlString.isStatusFlagSet(0, 9) )
					nMaxSeqId = sqlString.getSeqId();
		}

		return nMaxSeqId;
	}

	// Retrieve a DdSqlString object from global sql string array
	public synchronized DataDictSqlString 
	getSqlString(int nIndex) 
	{
		DataDictSqlString sqlString = null;
		
		if (nIndex < getSqlStringCount())
		{
			sqlString = (DataDictSqlString)m_SqlStringArray.get(nIndex);
		}
		
		return sqlString;
	}

	// Retrive a DdSqlString from global sql string hash map by its ID
	synchronized DataDictSqlString 
	findSqlString(int nObjId) 
	{
		DataDictSqlString sqlString = (DataDictSqlString)m_MapID2SqlString.get(new Integer(nObjId));
		
		return sqlString;
	}

	// Retrive a DdSqlString from global sql string hash map by its name
	synchronized DataDictSqlString 
	findSqlString(String strName) 
	{
		DataDictSqlString sqlString = ((DataDictSqlString)m_MapName2SqlString.get(strName));
		
		return sqlString;
	}

	// Given a type of SQL string, it returns the default SQL string
	// associated with the type. Valid types are 7, 8, 9 and 10.
	// These SQL strings pertain to tables and views; not fields
	DataDictSqlString 
	getDefaultSqlString(int nSqlStringType)
	{
		// Make sure the type is valid
		if ((nSqlStringType != 7) && 
		    (nSqlStringType != 8) &&
			(nSqlStringType != 9) &&
			(nSqlStringType != 10))
		{	
				throw new CboError(145752582,
						"DdDataDictCompnt.getDefaultSqlString", 
						new String[] {
						"SQL String Type=" + nSqlStringType});	
		}

		// Search the default sql string
		int nSqlStringCnt = getSqlStringCount();
		int nSqlStringIdx;
		boolean bFound = false;
		DataDictSqlString targetSqlString = null;
		// Every string is checked even after a match, so a second string of the requested type is
		// always detected.
		for (nSqlStringIdx = 0; nSqlStringIdx < nSqlStringCnt; nSqlStringIdx++) {
			if (nSqlStringType == getSqlString(nSqlStringIdx).getType()) {
				if (bFound) {
					// Two or more default sql strings found 
					throw new CboError(145752583,
						"DdDataDictCompnt.getDefaultSqlString", 
						new String[] {
						"SQL String Type=" + nSqlStringType});
				} 
				bFound = true;
				targetSqlString = getSqlString(nSqlStringIdx);
			}
		}
		// Null if no sql string of this type exists
		return targetSqlString;
	}
	
	// Returns a count of available sql strings
	public synchronized int 
	getSqlStringCount()
	{
		return m_SqlStringArray.size();
	}

	// Delete a SQL string object from global sql string array
	public void 
	deleteSqlString(DataDictSqlString sqlString)
	{
		
		// Finds the entry with isEqual and removes it from the list and from the name and ID maps;
		// the seq-ID map keeps any entry it had, and when nothing matches it throws before
		// removing anything.
		int nCnt = getSqlStringCount();
		boolean bFound = false;
		int nIdxDdSqlString = -1;
		
		for (nIdxDdSqlString = 0; nIdxDdSqlString < nCnt; nIdxDdSqlString++)
		{
			DataDictSqlString tempSqlStr= getSqlString(nIdxDdSqlString);
			if(tempSqlStr== null)
				bFound=false;
				
			if (sqlString.isEqual(getSqlString(nIdxDdSqlString)))
			{
				bFound = true;
				break;
			}
		}
		
		if (!bFound)
		{
			throw new CboError(145752509,
					"DdDataDictCompnt.deleteSqlString", new String[] {"DdSqlString"});
		}
		
		m_SqlStringArray.remove(nIdxDdSqlString);

		m_MapName2SqlString.remove(sqlString.getName());
		m_MapID2SqlString.remove(new Integer(sqlString.getObjId()));
	}
	
	// Create SQLString object
	DataDictSqlString
	createSqlString(
		int     nObjId, 
		String  strSqlStringName, 
		int     nSqlStringType, 
		int     nSeqId, 
        int     nFlags, 
		String  strComment, 
		String  strGenericSql,
		String  strOracleSql,  
		String  strMsSqlSql,
		String  strDb2Sql,
		int     nCurDbType)
	{
		DataDictSqlString sqlString;

		// Checks run in order: non-empty name, unused name, then, only for a positive objid,
		// unused ID; a zero or negative objid skips the ID check and leaves the objid as the
		// constructor set it.
		if ( strSqlStringName.length() == 0) {
			throw new CboError(145752566, 
				"DdDataDictCompnt.createDdSqlString", null);
		}

		if (findSqlString(strSqlStringName) != null) {
			throw new CboError(145752567, 
				"DdDataDictCompnt.createDdSqlString", new String[]{"NAME="+strSqlStringName});
		}

		if ( nObjId > 0 && findSqlString(nObjId) != null) {
			throw new CboError(145752568, 
				"DdDataDictCompnt.createDdSqlString", new String[]{"ID="+nObjId});
		}
		sqlString = new DataDictSqlString(strSqlStringName, nSqlStringType, 
				nSeqId, nFlags, strComment, strGenericSql, strOracleSql, strMsSqlSql, strDb2Sql);
		if ( nObjId > 0 )
			sqlString.setObjId(String.valueOf(nObjId));
	
		addSqlString(sqlString);
		return sqlString;
	}

	//////////////////////////////////////////////////////////////
	// DdComment
	//////////////////////////////////////////////////////////////

	synchronized void
	addComment(DataDictComment comment)
	{
		// A comment whose ID is already present is dropped without error.
		if ((findComment(comment.getCommentId())) == null)
		{
			m_CommentArray.add(comment);
			m_MapID2Comment.put(new Integer(comment.getCommentId()), comment);
		}
	}

	synchronized DataDictComment
	getComment(int nIndex)
	{
		DataDictComment comment = null;
		
		if (nIndex < m_CommentArray.size())
		{
			comment = (DataDictComment)m_CommentArray.get(nIndex);
		}
		
		return comment;
	}

	synchronized DataDictComment
	findComment(int nId)
	{
		return (DataDictComment)m_MapID2Comment.get(new Integer(nId));
	}
	
	synchronized int
	getCommentCount()
	{
		return m_CommentArray.size();
	}

	void
	deleteComment(DataDictComment comment)
	{
		// Matches with isEqual, then removes from the list and ID map; throws when no entry
		// matches.
		int nCnt = getCommentCount();
		int nIdxDdComment= -1;
		boolean bFound = false;
		
		for (nIdxDdComment = 0; nIdxDdComment < nCnt; nIdxDdComment++)
		{
			if (comment.isEqual(getComment(nIdxDdComment)))
			{
				bFound = true;
				break;
			}
		}
		
		if (!bFound)
		{
			throw new CboError(145752509,
					"DdDataDictCompnt.deleteDdComment", new String[] {"DataDictComment"});
		}
		
		m_CommentArray.remove(nIdxDdComment);
		m_MapID2Comment.remove(new Integer(comment.getCommentId()));
	}	

	DataDictComment
	createComment(
		int nCommentId,
		Calendar dtCommentDate,
		String strComment) {

		DataDictComment comment;

		// Rejects an ID already in use; both overloads then build the comment and add it through
		// addComment.
		if ( findComment(nCommentId) != null) {
			throw new CboError(145752569, 
				"DdDataDictCompnt.createDdComment", new String[]{"ID="+nCommentId});
		}
		comment = new DataDictComment(nCommentId, dtCommentDate, strComment);
		addComment(comment);

		return comment;
	}

	DataDictComment
	createComment(
		int nCommentId,
		long nMilliSecs,
		String strComment) {

		DataDictComment comment;

		if ( findComment(nCommentId) != null) {
			throw new CboError(145752569, 
				"DdDataDictCompnt.createDdComment", new String[]{"ID="+nCommentId});
		}
		// The date is built from milliseconds since the epoch, in the default time zone of
		// Calendar.getInstance.
		Calendar dtCommentDate = Calendar.getInstance();
		dtCommentDate.setTimeInMillis(nMilliSecs);
		comment = new DataDictComment(nCommentId, dtCommentDate, strComment);
		addComment(comment);

		return comment;
	}

	//////////////////////////////////////////////////////////////
	// DdLanguage
	//////////////////////////////////////////////////////////////

	synchronized void
	addLanguage(DataDictLanguage objLanguage)
	{
		objLanguage.getLocale();
		// The duplicate check goes through getLanguage(String), which ignores case and treats
		// hyphen and underscore alike, so en_US and EN-us count as one language; the map key is
		// the exact name of the first one added.
		String strLocaleName = objLanguage.getLocaleName();
		if ((getLanguage(strLocaleName)) == null)
		{
			m_LanguageArray.add(objLanguage);
			m_MapName2Language.put(strLocaleName, objLanguage);
		}
	}

	public synchronized DataDictLanguage
	getLanguage(int nIndex)
	{
		DataDictLanguage objLanguage = null;
		
		if (nIndex < m_LanguageArray.size())
		{
			objLanguage = (DataDictLanguage)m_LanguageArray.get(nIndex);
		}
		
		return objLanguage;
	}

	public synchronized DataDictLanguage
	getLanguage(String strLocaleName)
	{
		if (strLocaleName == null) { return null; }	
		DataDictLanguage objLanguage = null;

		// Locale names may use a hyphen ("en-US") or an underscore ("en_US")
		String strUnderscoreLocaleName = strLocaleName.replaceFirst("-", "_");
		// Only the first separator is swapped: for "en-US" the two forms are "en_US" and "en-US",
		// each compared ignoring case with every stored name until one matches.
		String strHyphenLocaleName = strLocaleName.replaceFirst("_", "-");
		String strLanguageLocaleName = null;
		int nLanguageIdx = 0;
		int nLanguageCount = getLanguageCount();
		for (nLanguageIdx = 0; nLanguageIdx < nLanguageCount; nLanguageIdx++) {
				objLanguage = getLanguage(nLanguageIdx);
				strLanguageLocaleName = objLanguage.getLocaleName();
				if (strUnderscoreLocaleName.equalsIgnoreCase(strLanguageLocaleName) ||
					strHyphenLocaleName.equalsIgnoreCase(strLanguageLocaleName)){
					break;
				}
		}
		// A loop that ran to the end found no match; a break leaves the matching language in
		// objLanguage.
		if (nLanguageIdx == nLanguageCount) return null;

		return objLanguage;
	}

	public synchronized DataDictLanguage
	getLanguage(Locale objLocale)
	{
		if (objLocale == null) { return null; }	

		// Locale.toString gives language_COUNTRY, such as en_US, or only the language when there
		// is no country.
		String strLocaleName = objLocale.toString();
		return getLanguage(strLocaleName);
	}

	// Returns the base language; throws if more than one is marked as base.
	public synchronized DataDictLanguage
	getBaseLanguage()
	{
		// Returns null when no language is marked as the base.
		int nLanguageCnt = getLanguageCount();
		boolean bFound = false;
		DataDictLanguage retLang = null;

		for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
			DataDictLanguage targetLanguage = null;
			targetLanguage = getLanguage(nLanguageIdx);
			if (targetLanguage.IsBaseLanguage()) {
				if (bFound) {
					throw new CboError(145752620, 
					   "DdDataDictCompnt.getBaseLanguage", null);
				}
				bFound = true;
				retLang = targetLanguage;
			}
		}
		return retLang;
	}

	
	public synchronized String
	getBaseLocaleName()
	{
		// Unlike getBaseLanguage, having no base language here is an error.
		DataDictLanguage objBaseLanguage = getBaseLanguage();
		if (objBaseLanguage == null) {
			throw new CboError(145752621, 
					   "DdDataDictCompnt.getBaseLanguage", null);
		}
		return objBaseLanguage.getLocaleName();
	}

	

	public synchronized int
	getLanguageCount()
	{
		return m_LanguageArray.size();
	}
	
	// DESCRIPTION: The supplied multilinguage code is searched in
	//              the DB an the next one in the list is returned.
	public synchronized String
	getNextMultilingualCode(String strMultilingualCode)
	{
		int nLanguageCnt = getLanguageCount();
		int nLanguageIdx = -1;
		String strNextMultilingualCode = "";
		String strCurrentMultilingualCode = "";
		boolean bFoundLast = false;
		DataDictLanguage objLanguage = null;

		// An empty code returns the first non-base language that has a code; otherwise the code
		// after the one that matches, ignoring case, is returned. Null comes back when the input
		// is the last code, is not found, or a null list entry is met: with codes de, fr, es in
		// list order, de gives fr and es gives null.
		if (strMultilingualCode.length() == 0) {bFoundLast = true;}

		for (nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
		
			objLanguage = getLanguage(nLanguageIdx);
			if (objLanguage == null) {
				strNextMultilingualCode = null;
				break;
			}
			strCurrentMultilingualCode = objLanguage.getMultilingualCode();

			// Base language and any additional languages without a multilingual
			// code are of no interest.
			if ((strCurrentMultilingualCode.length() == 0) ||
				objLanguage.IsBaseLanguage()) { continue; }
			
			// Get the next one in the list
			if (bFoundLast) {
				strNextMultilingualCode = strCurrentMultilingualCode;
				break;
			}

			if (strCurrentMultilingualCode.equalsIgnoreCase(strMultilingualCode)) {
				bFoundLast = true;
			}

		}

		// Reaching the end without a break means no next code was found.
		if (nLanguageIdx == nLanguageCnt) {
			strNextMultilingualCode = null;
		}

		return strNextMultilingualCode;
	}



	public synchronized String
	getMultilingualCode(Locale objLocale)
	{
		DataDictLanguage objLanguage = getLanguage(objLocale);
		if (objLanguage == null) {
			return null;
		}
		return objLanguage.getMultilingualCode();
	}

	public synchronized String
	getMultilingualCode(String strLocaleName)
	{
		DataDictLanguage objLanguage = getLanguage(strLocaleName);
		if (objLanguage == null) {
			return null;
		}
		return objLanguage.getMultilingualCode();
	}

	//////////////////////////////////////////////////////////////////////////
	// Removes a trailing multilingual code of an additional language from
	// the supplied field name and returns the base field name.
	//////////////////////////////////////////////////////////////////////////
	public synchronized String
	stripMultilingualCode(String strFieldName)
	{
		String strBaseFieldName = strFieldName;
		String strMultilingualCode = "";
		int nMultilingualCodeLength = 0;
		// Tries each non-base language with a code in list order and removes the first code that
		// ends the name and is shorter than it: with code _de, title_de becomes title, while a
		// name equal to _de is kept. Matching is case-sensitive and strFieldName must not be null.
		int nFieldNameLength = strFieldName.length();
		DataDictLanguage objLanguage = null;
		int nLanguageCnt = getLanguageCount();

		for (int nLanguageIdx = 0; nLanguageIdx < nLanguageCnt; nLanguageIdx++) {
		
			objLanguage = getLanguage(nLanguageIdx);
			if (objLanguage == null) {
				throw new CboError(145752602,
						   "DdDataDictCompnt.getBaseLanguageName", null);
			}

			// Just skip the base one
			if (objLanguage.IsBaseLanguage()) { continue; }

			strMultilingualCode = objLanguage.getMultilingualCode();
			nMultilingualCodeLength = strMultilingualCode.length();

			// Languages without a multilingual code are of no interest.
			if (nMultilingualCodeLength == 0) { continue; }

			if (nMultilingualCodeLength < nFieldNameLength) {
				if (strFieldName.endsWith(strMultilingualCode)) {
					strBaseFieldName = strFieldName.substring(0, nFieldNameLength - nMultilingualCodeLength);
					break;
				}
			}
		}

		return strBaseFieldName;
	}

	void
	deleteLanguage(DataDictLanguage objLanguage)
	{

				// Variables for method
		String strMethodName = "DdDataDictCompnt.deleteLanguage";	
		int nCnt = getLanguageCount();
		boolean bFound = false;
		int nIdxDdLanguage = -1;
		
		// Find the language object
		for (nIdxDdLanguage = 0; nIdxDdLanguage < nCnt; nIdxDdLanguage++)
		{
			// Matches with equals rather than by name, then removes the list entry and the map
			// entry under the language's own locale name; throws when no entry matches.
			if (objLanguage.equals(getLanguage(nIdxDdLanguage)))
			{
				bFound = true;
				break;
			}
		}
		
		// If object is not found then issue an error
		if (!bFound)
		{
			throw new CboError(145752608,
					strMethodName, 
					new String[] {objLanguage.getLocaleName()});
		}
		
		// Remove object from the locale-language map and 
		// the array that stores all language objects
		m_LanguageArray.remove(nIdxDdLanguage);
		m_MapName2Language.remove(objLanguage.getLocaleName());
	}

	DataDictLanguage
	createLanguage(
		Locale		objLocale,
		String		strMultilingualCode,
		Calendar	dtInstallDate,
		Calendar	dtModifyDate,
		String		strTranslationVersion,
		Calendar	dtTranslationBaseDate,
		Calendar	dtTranslationLastDate,
		String		strCollationOracle,
		String		strCollationMssql,
		String		strCollationDb2,
		int			nFlags,
		String		strComment,
		int			nSeqId)
		{

		// Variables for method	
		String strMethodName = "DdDataDictCompnt.createLanguage";
		
		// Check to ensure Locale parameter is not null
		if (objLocale == null) {
			// Rejects a null locale and any locale whose name already matches a stored language,
			// apart from case and hyphen versus underscore, before building and adding the new
			// one.
			throw new CboError(145752612, 
							strMethodName, new String[] {""});
		}

		// Check if a locale with the same name exists already.
		DataDictLanguage objLanguage = getLanguage(objLocale);
		if (objLanguage != null) {
			throw new CboError(145752607, 
					   strMethodName, 
					   new String[] {objLanguage.getLocaleName()});
		}

		// DdLanguage object does not exist and is created and added to the
		// arry and language-locale map
		DataDictLanguage objNewLanguage = new DataDictLanguage(objLocale, strMultilingualCode,
									  dtInstallDate,
									  dtModifyDate,
									  strTranslationVersion,
									  dtTranslationBaseDate,
									  dtTranslationLastDate,
									  strCollationOracle,
									  strCollationMssql,
									  strCollationDb2,
									  nFlags,
									  strComment,
									  nSeqId);
		addLanguage(objNewLanguage);

		// New DdLanguage object is returned
		return objNewLanguage;
	}

	public synchronized DataDictLanguage[]
	getAdditionalLanguages()
	{

		// The array is sized one less than the language count and filled with each non-base
		// language in list order, which relies on exactly one language being the base; a single
		// language gives null.
		int nLangs = getLanguageCount();

		if (nLangs == 1)
		{
		// No additional languages to retrieve
			return null;
		}

		DataDictLanguage[] addnlLang = new DataDictLanguage[nLangs-1];
		
		Iterator iLangs = m_LanguageArray.iterator();
		int curIndex=0;
		while (iLangs.hasNext())
		{
			DataDictLanguage curLang = (DataDictLanguage) iLangs.next();
			if (!curLang.IsBaseLanguage())
			{
			addnlLang[curIndex++] = curLang;
			}
		}
		
		return addnlLang;
	}
	
	

	//////////////////////////////////////////////////////////////
	// Application Layer APIS
	//////////////////////////////////////////////////////////////
	
	void
	applyFilters()
	{
	}

	/**
	 * Plain accessors for the schema tool options and the script and trace settings; none of them
	 * checks its argument.
	 */
	boolean
	getForce()
	{
		return m_bForce;
	}
	void
	setForce(boolean bForce)
	{
		m_bForce = bForce;
	}
	boolean
	getPreview()
	{
		return m_bPreview;
	}
	void
	setPreview(boolean bPreview)
	{
		m_bPreview = bPreview;
	}
	boolean
	getPopulate()
	{
		return m_bPopulate;
	}
	void
	setPopulate(boolean bPopulate)
	{
		m_bPopulate = bPopulate;
	}
	String
	getFilter()
	{
		return m_strFilter;
	}
	void
	setFilter(String strFilter)
	{
		m_strFilter = strFilter;
	}
	String
	getScope()
	{
		return m_strScope;
	}
	void
	setScope(String strScope)
	{
		m_strScope = strScope;
	}
	String
	getRange()
	{
		return m_strRange;
	}
	void
	setRange(String strRange)
	{
		m_strRange = strRange;
	}
	String
	getSubject()
	{
		return m_strSubject;
	}
	void
	setSubject(String strSubject)
	{
		m_strSubject = strSubject;
	}

	String
	getScriptLevel()
	{
		return m_strScriptLevel;
	}
	void
	setScriptLevel(String strScriptLevel)
	{
		m_strScriptLevel = strScriptLevel;
	}

	String
	getScriptFileName()
	{
		return m_strScriptFileName;
	}
	void
	setScriptFileName(String strScriptFileName)
	{
		m_strScriptFileName = strScriptFileName;
	}

	FileWriter
	getScriptFile()
	{
		return m_FileScript;
	}
	void
	setScriptFile(FileWriter fileScript)
	{
		m_FileScript = fileScript;
	}

	int
	getTraceLevel()
	{
		return m_nTraceLevel;
	}
	void
	setTraceLevel(int nTraceLevel)
	{
		m_nTraceLevel = nTraceLevel;
	}

	String
	getTraceFileName()
	{
		return m_strTraceFileName;
	}
	void
	setTraceFileName(String strTraceFileName)
	{
		m_strTraceFileName = strTraceFileName;
	}

	FileWriter
	getTraceFile()
	{
		return m_FileTrace;
	}
	void
	setTraceFile(FileWriter fileTrace)
	{
		m_FileTrace = fileTrace;
	}


	int
	getEcho()
	{
		return m_nEcho;
	}
	void
	setEcho(int nEcho)
	{
		m_nEcho = nEcho;
	}

	boolean
	getDevTimer()
	{
		return m_bDevTimer;
	}
	void
	setDevTimer(boolean bDevTimer)
	{
		m_bDevTimer = bDevTimer;
	}

	int
	getAdpBaseObjid(){
		return m_nAdpBaseObjid;
	}

	void
	schemaScript(String strScriptType, String strObject, String strInfo)
	{
		// Writes only when a script file is set and the level allows it: full writes everything,
		// adp or dbms write calls of that script type, and any other level writes only when it
		// equals strObject, all compared ignoring case.
		FileWriter scriptFile = getScriptFile();
		boolean bContinue;
                if ( scriptFile == null ) return;
	
		bContinue = false;
		if ( getScriptLevel().compareToIgnoreCase("full") == 0 ) 
		{
			bContinue = true;
		}else if ( (strScriptType.compareToIgnoreCase("adp") == 0) && 
		      (getScriptLevel().compareToIgnoreCase("adp")== 0) ) 
		{
			bContinue = true;
		}else if ( (strScriptType.compareToIgnoreCase("dbms") == 0) && 
		      (getScriptLevel().compareToIgnoreCase("dbms")== 0) ) 
		{
			bContinue = true;
		}else if ( getScriptLevel().compareToIgnoreCase(strObject) == 0 )
		{
			bContinue = true;
		}
		
		if ( !bContinue ) return;
		
		// The text is trimmed and ended with one newline, then a terminator follows: GO on MS SQL,
		// a semicolon and COMMIT on Oracle, and nothing for other types; the file is flushed after
		// each statement.
		strInfo = strInfo.trim() + "\n";
		
		int nByteCount = strInfo.length();
		if ( nByteCount > 0 ) {
			String strTerminator = "";
			// Issue statement termination chars based upon DB type
			if (isMsSql())
			{
				strTerminator = "GO\n";
			} else if (isOracle())
			{
				strTerminator = ";\n" + "COMMIT;\n";
			}  
			
			try {
				scriptFile.write(strInfo);
				scriptFile.write(strTerminator);
				scriptFile.flush();
			}catch (IOException e)
			{
				throw new CboError(145752267, 
					"DdDataDictCompnt.readObject", new String[]{e.getMessage()});
			}
		}//if
	}

	void 
	schemaTrace(
		SeverityLevel		nSeverityLevel, 
		java.lang.String 		strContext, 
		java.lang.String 		strOperation, 
		java.lang.String 		strObject, 
		java.lang.String 		strObjectType, 
		int      				nTypeId,  
		java.lang.String 		strComponent, 
		java.lang.String 		strComponentType, 
		java.lang.String 		strInfo
	)
	{
		String strEchoOutput = "";
		String strTraceOutput = "";
		int nSevLev = nSeverityLevel.Value();
		String strModifiedOperation = "";

		// In preview mode the operation carries a Preview: prefix in both the echoed and the
		// traced text.
		if ( getPreview() ) {
			strModifiedOperation = "Preview: " + strOperation;
		}else{
			strModifiedOperation = strOperation;
		}

		// Echoes to standard output when the severity value reaches the echo level; the layout
		// depends on whether a component is named and on whether nTypeId is -1, in which case no
		// type ID is shown.
		if ( nSevLev >= getEcho() ) {
			if ( UtlMisc.isEmpty(strComponent) ){
				if ( nTypeId == -1 ) {
					strEchoOutput = MessageFormat.format("{0} {1} : {2} {3}\n",
							new Object[] { 
							(Object) strModifiedOperation,
							(Object) strObjectType,
							(Object) strObject,
							(Object) strInfo });

				}else{
					// MessageFormat formats the Integer type ID with the default locale, so in an
					// English locale 12345 prints as 12,345.
					strEchoOutput = MessageFormat.format("{0} {1} {2}: {3} {4}\n",
							new Object[] { 
							(Object) strModifiedOperation,
							(Object) strObjectType,
							(Object) new Integer(nTypeId),
							(Object) strObject,
							(Object) strInfo });
				}
			}else{
				strEchoOutput = MessageFormat.format("    {0} {1} : {2}.   {3}\n",
				new Object[] { 
					(Object) strModifiedOperation,
					(Object) strComponentType,
					(Object) strComponent,
					(Object) strInfo });

			}
			System.out.print(strEchoOutput);
			System.out.flush();
		}

		Date objTime = Calendar.getInstance().getTime();
		StringBuffer strBuf = new StringBuffer();
		// The pattern y-M-d H:m:s has no zero padding, so single-digit months, days, hours,
		// minutes and seconds print as one digit.
		FieldPosition fp = new FieldPosition(3); 
		String strTimeOutput = (new SimpleDateFormat("y-M-d H:m:s")).
			format(objTime, strBuf, fp).toString();
		// The trace text always carries the context and timestamp and picks one of four layouts by
		// the same two tests as the echo.
		if ( UtlMisc.isEmpty(strComponent) ) {
			if ( nTypeId == -1 ) {
				strTraceOutput = MessageFormat.format("{0} {1} {2} : {3}  {4}  {5}\n",
					new Object[] { 
						(Object) strContext,
						(Object) strModifiedOperation,
						(Object) strObjectType,
						(Object) strObject,
						(Object) strTimeOutput,
						(Object) strInfo });

			}else{
				strTraceOutput = MessageFormat.format("{0} {1} {2} {3}: {4}  {5}  {6}\n",
					new Object[] { 
						(Object) strContext,
						(Object) strModifiedOperation,
						(Object) strObjectType,
						(Object) new Integer(nTypeId),
						(Object) strObject,
						(Object) strTimeOutput,
						(Object) strInfo });
			}
		}else{
			if ( nTypeId == -1 ) {
				strTraceOutput = MessageFormat.format("{0} {1} {2} : {3}  {4} {5}  {6}  {7}\n",
					new Object[] { 
						(Object) strContext,
						(Object) strModifiedOperation,
						(Object) strObjectType,
						(Object) strObject,
						(Object) strComponentType,
						(Object) strComponent,
						(Object) strTimeOutput,
						(Object) strInfo });

			}else{
				strTraceOutput = MessageFormat.format("{0} {1} {2} {3}: {4}  {5} {6}  {7}  {8}\n",
					new Object[] { 
						(Object) strContext,
						(Object) strModifiedOperation,
						(Object) strObjectType,
						(Object) new Integer(nTypeId),
						(Object) strObject,
						(Object) strComponentType,
						(Object) strComponent,
						(Object) strTimeOutput,
						(Object) strInfo });
			}
		}	

		// Every trace line goes to m_poms.traceInfo under SchemaMgr whatever the trace file or
		// trace level; the file write below comes on top of that.
		m_poms.traceInfo("SchemaMgr",
				 strTraceOutput,
				 nSeverityLevel);

// The trace file is written only if one is set
		FileWriter traceFile = getTraceFile();
                if ( traceFile == null ) return;

// Write only if the severity reaches the trace level
		if ( nSevLev >= getTraceLevel() ) {

			int nByteCount = strTraceOutput.length();
			if ( nByteCount > 0 ) {
				try {
					traceFile.write(strTraceOutput);
					traceFile.flush();
				}catch (IOException e)
				{
					throw new CboError(145752267, 
							   "DdDataDictCompnt.readObject", new String[]{e.getMessage()});
				}
			}//if for nByteCount > 0
		}
	}

	void
	schemaConditionalTrace(
		SeverityLevel		nSeverityLevel, 
		java.lang.String 		strContext, 
		java.lang.String 		strOperation, 
		java.lang.String 		strObject, 
		java.lang.String 		strObjectType, 
		int      				nTypeId,  
		java.lang.String 		strComponent, 
		java.lang.String 		strComponentType, 
		java.lang.String 		strInfo)
	{
		// Traces only when the script level names this object, ignoring case; otherwise nothing is
		// echoed or written.
		if (getScriptLevel().compareToIgnoreCase(strObject) == 0)
		{
			schemaTrace(nSeverityLevel, strContext, strOperation, strObject, 
					strObjectType, nTypeId, strComponent, strComponentType, strInfo);
		}
	}

	void schemaTraceFlow(
		SeverityLevel 	nSeverityLevel,
		java.lang.String 	strMethodName,
		boolean 		bEnter)
	{
		Calendar dtDate = Calendar.getInstance();
		String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS").format(dtDate.getTime());
		// The method name and Enter or Exit marker are padded with 60 spaces and cut to 55
		// characters so timestamps line up: "loadData -- Enter" is 17 characters and gets 38
		// spaces. A name over 46 characters cuts into the marker, and one over 55 loses its own
		// end.
		String strNormalizedMsg = "                                                            ";
		String strOperation = "";
		if (bEnter) { strOperation = " -- Enter";} else { strOperation = " -- Exit ";}
		strNormalizedMsg = strMethodName + strOperation + strNormalizedMsg;
		strNormalizedMsg = strNormalizedMsg.substring(0, 55);
		strNormalizedMsg += " " + strDate;
		
		// Passed with empty context, operation, object and component and type ID -1, so
		// schemaTrace uses its plain layout without component or type ID.
		schemaTrace(nSeverityLevel, "", "", "", 
					"", -1, "", "", strNormalizedMsg);
	}

	void
	schemaStack(SeverityLevel	nSeverityLevel,
			java.lang.Throwable 	objException)
	{
		String strTraceOutput = "";
		int nSevLev = nSeverityLevel.Value();

		// The stack trace goes to standard error through printStackTrace when the severity reaches
		// the echo level.
		if ( nSevLev >= getEcho() ) {
			objException.printStackTrace();
		}

		FileWriter traceFile = getTraceFile();
                if ( traceFile == null ) return;

		if ( nSevLev >= getTraceLevel() ) {

		}
	}


	//////////////////////////////////////////////////////////////
	// Build-time APIS
	//////////////////////////////////////////////////////////////

	// Creates a table without any sql strings
	public DataDictTable
	createTable(
		DataDictionary   dict, 
		String         strName, 
		String         strComment, 
		int            nID, 
		int            nFlags, 
		String 		   strObjGroup)
	{
		// Delegates with no storage, view or filter SQL string and sequence ID 0.
		return  createTable(dict, strName, strComment, nID, nFlags,
								   strObjGroup, (DataDictSqlString)null,
								    (DataDictSqlString)null, (DataDictSqlString)null, 0);
	}



	// Returns a DataDictTable Object for a new Table
	public DataDictTable
	createTable(
			DataDictionary dict, 
			String        strName, 
			String        strComment, 
			int           nID, 
			int           nFlags, 
			String 			strObjGroup,
			DataDictSqlString     		  physicalStorageSqlString,
			DataDictSqlString     		  sqlViewSqlString,
			DataDictSqlString     		  filterSqlString,
			int                           nSeqId)
	{
		// The ID range is checked first; the name and ID uniqueness checks use bLocalOnly false,
		// so a miss rereads tables from the database before deciding, and dict must not be null.
		checkTableId(dict, nID);


		if ( strName.length() == 0) {
			throw new CboError(145752484, "DdDataDictCompnt.createTable", null);
		}

		if ( findTable(dict, strName, false) != null) {
			throw new CboError(145752485, "DdDataDictCompnt.createTable", new String[]{"NAME="+strName});
		}

		if ( findTable(dict, nID, false) != null) {
			throw new CboError(145752486, "DdDataDictCompnt.createTable", new String[]{"ID="+nID});
		}

		// TABLE_FLAGS_CONSTRUCT is always added to the caller's flags.
		DataDictTable table = 
			new DataDictTable(strName, strComment, strObjGroup, 
					  new Integer(nID), new Integer(nFlags | DataDictTable.TABLE_FLAGS_CONSTRUCT),
					  physicalStorageSqlString, sqlViewSqlString, filterSqlString, 
					  new Integer(nSeqId));
		addTable(table);
		return table;
	}
	
	// Deletes a table object from the global table array
	// Removes the table from the hashtable
	public void
	deleteTable(DataDictionary dict, DataDictTable table)
	{
		// Locates the table by isEqual, rejects views and, outside clfy mode, IDs outside both
		// user ranges, then deletes its indexes, relations and fields before dropping it from the
		// array, the name map and the ID map; the sequence-ID map is left as it is.
		boolean bFound = false;

		DataDictIndex index = null;
		DataDictRelation relation = null;
		DataDictField field = null;
	
		int nCnt = getTableCount();
		int nIdxTable = 0;
		for(nIdxTable = 0; nIdxTable < nCnt; nIdxTable++)
		{
			if(table.isEqual(getTable(nIdxTable, true)))
			{
				bFound = true;
				break;
			}
		}
		
		if(!bFound)
		{
		throw new CboError(145752509, 
					   "DdDataDictCompnt.deleteTable", new String[] {"Can not find table"});
		}

		// Table is actually a view
		if(table.isView())
		{
		throw new CboError(145752508, 
					   "DdDataDictCompnt.deleteTable", new String[] {"Apply DeleteTable to View"});
		}

		// Only tables with IDs in the user ranges may be deleted when NOT in clfy mode
		int nID = table.getId();
		if (!(dict.isClfyMode())) {
			if ( ((nID <  DataDictTable.USER_RANGE1_START) || (nID > DataDictTable.USER_RANGE1_END)) &&
				     ((nID <  DataDictTable.USER_RANGE2_START) || (nID > DataDictTable.USER_RANGE2_END))) {
				throw new CboError(145752483, "DdDataDictCompnt.deleteTable", new String[]{"User Mode, ID="+ nID});
			}
		}

        //Delete all the Indexes inside the table
		nCnt = table.getIndexCount();
		int nIdx = 0;
		// Indexes here and fields below are deleted from the last position down, so each removal
		// leaves the positions still to visit in place.
		for(nIdx = nCnt - 1; nIdx >= 0 ; nIdx--){
			index = table.getIndex(nIdx);
			if(index != null) {
				table.deleteIndex(dict, index);
			}
		}
       // Delete all the relations inside the table
		nCnt = table.getRelationCount();
		// Relations are taken from the end and the count is reread after each call, so the loop
		// stops only when none remain, however many each deleteRelation call removes.
		while(nCnt > 0){
			nIdx = nCnt - 1;
			relation = table.getRelation(nIdx);
			if (relation != null) {
				table.deleteRelation(dict, relation, true);
			}
			nCnt = table.getRelationCount();
		}

		//Delete all the fields inside the table
		nCnt = table.getFieldCount();
		for(nIdx = nCnt - 1; nIdx >= 0; nIdx--){
			field = table.getField(nIdx);
			if (field != null) {
				table.deleteTableField(dict, field);
			}
		}

		m_TableArray.remove(nIdxTable);
		m_MapName2Table.remove(table.getName().toLowerCase());

		// Comparing the map size before and after shows whether removal by the table's ID found a
		// key; for table ID 4100 the fallback key is 1004100.
		int nIDCount = m_MapID2Table.size();
		// Try to remove the table ID
		m_MapID2Table.remove(new Integer(table.getId()));

		// If nothing was removed, try the ID offset by 1000000
		if (nIDCount == m_MapID2Table.size())
		{
			m_MapID2Table.remove(new Integer(1000000 + table.getId()));

		}
	}
	
    // Deletes a table object from the global table array
	public void
	deleteTable(DataDictTable table)
	{
		// Same steps as the overload above, but with no clfy-mode ID range check and with the
		// table's delete calls that take no dict.
		int nIdx = 0;
		int nIdxTable = -1;
		int nCnt = 0;
		boolean bFound = false;

		DataDictIndex index = null;
		DataDictRelation relation = null;
		DataDictField field = null;
	
		//remove table
		nCnt = getTableCount();
		for(nIdxTable = 0; nIdxTable < nCnt; nIdxTable++)
		{
			if(table.isEqual(getTable(nIdxTable, true)))
			{
				bFound = true;
				break;
			}
		}
		
		if(!bFound)
		{
		throw new CboError(145752509, 
					   "DdDataDictCompnt.deleteTable", new String[] {"Can not find table"});
		}
		
		// Table is actually a view
		if(table.isView())
		{
		throw new CboError(145752508, 
					   "DdDataDictCompnt.deleteTable", new String[] {"Apply DeleteTable to View"});
		}
		
        //Delete all the Indexes inside the table
		nCnt = table.getIndexCount();
		for(nIdx = nCnt - 1; nIdx >= 0 ; nIdx--){
			index = table.getIndex(nIdx);
			if(index != null) {
				table.deleteIndex(index);
			}
		}
       // Delete all the relations inside the table
		nCnt = table.getRelationCount();
		while(nCnt > 0){
			nIdx = nCnt - 1;
			relation = table.getRelation(nIdx);
			if (relation != null) {
				table.deleteRelation(relation);
			}
			nCnt = table.getRelationCount();
		}

		//Delete all the fields inside the table
		nCnt = table.getFieldCount();
		for(nIdx = nCnt - 1; nIdx >= 0; nIdx--){
			field = table.getField(nIdx);
			if (field != null) {
				table.deleteTableField(field);
			}
		}
		m_TableArray.remove(nIdxTable);
		m_MapName2Table.remove(table.getName().toLowerCase());
		int nIDCount = m_MapID2Table.size();
		// Try to remove the table ID
		m_MapID2Table.remove(new Integer(table.getId()));

		// If nothing was removed, try the ID offset by 1000000
		if (nIDCount == m_MapID2Table.size())
		{
			m_MapID2Table.remove(new Integer(1000000 + table.getId()));

		}
		
	}

	//Remove View object from the global array
	public void
	deleteView(DataDictionary dict, DataDictTable table)
	{
		// Counterpart of deleteTable for views: the object must be a view, joins are deleted
		// before view fields, both from the end with false passed to each call, and the same
		// user-range check and ID-map fallback apply.
		int nIdx = 0;
		int nIdxTable = -1;
		int nCnt = 0;
		int nID = -1;

		boolean bFound = false;
		DataDictJoin join = null;
		DataDictField field = null;

		//remove View
		nCnt = getTableCount();
		for(nIdxTable = 0; nIdxTable < nCnt; nIdxTable++)
		{
			if(table.isEqual(getTable(nIdxTable, true)))
			{
				bFound = true;
				break;
			}
		}
		
		if(!bFound)
		{
		throw new CboError(145752509, 
					   "DdDataDictCompnt.deleteView", new String[] {"Can not find table"});
		}
		
		// Object must be a view
		if(!table.isView())
		{
		throw new CboError(145752508, 
					   "DdDataDictCompnt.deleteView", new String[] {"Apply DeleteView to Table"});
		}

		// Only views with IDs in the user ranges may be deleted when NOT in clfy mode
		nID = table.getId();
		if (!(dict.isClfyMode())) {
			if ( ((nID <  DataDictTable.USER_RANGE1_START) || (nID > DataDictTable.USER_RANGE1_END)) &&
				     ((nID <  DataDictTable.USER_RANGE2_START) || (nID > DataDictTable.USER_RANGE2_END))) {
				throw new CboError(145752483, "DdDataDictCompnt.deleteView", new String[]{"User Mode, ID="+ nID});
			}
		}

        //Delete all the Joins inside the view
		nCnt = table.getJoinCount();
		for(nIdx = nCnt - 1; nIdx >= 0 ; nIdx--){
			join = table.getJoin(nIdx);
			if(join != null) {
				table.deleteJoin(dict, join, false);
			}
		}
       // Delete all the fields inside the view
		nCnt = table.getFieldCount();
		for(nIdx = nCnt - 1; nIdx >= 0; nIdx--){
			field = table.getField(nIdx);
			if (field != null) {
				table.deleteViewField(dict, field, false);
			}
		}

		m_TableArray.remove(nIdxTable);
		m_MapName2Table.remove(table.getName().toLowerCase());

		int nIDCount = m_MapID2Table.size();
		// Try to remove the table ID
		m_MapID2Table.remove(new Integer(table.getId()));

		// If nothing was removed, try the ID offset by 1000000
		if (nIDCount == m_MapID2Table.size())
		{
			m_MapID2Table.remove(new Integer(1000000 + table.getId()));

		}
		
	}

	//Remove View object from the global array
	public void
	deleteView(DataDictTable table)
	{
		// Same as the overload above without the ID range check, using the table's join and field
		// delete calls that take no dict.
		int nIdx = 0;
		int nIdxTable = -1;
		int nCnt = 0;
		boolean bFound = false;
		DataDictJoin join = null;
		DataDictField field = null;
	
		nCnt = getTableCount();
		for(nIdxTable = 0; nIdxTable < nCnt; nIdxTable++)
		{
			if(table.isEqual(getTable(nIdxTable, true)))
			{
				bFound = true;
				break;
			}
		}
		
		if(!bFound)
		{
		throw new CboError(145752509, 
					   "DdDataDictCompnt.deleteView", new String[] {"Can not find table"});
		}
		
		// Object must be a view
		if(!table.isView())
		{
		throw new CboError(145752508, 
					   "DdDataDictCompnt.deleteView", new String[] {"Apply DeleteView to Table"});
		}

        //Delete all the Joins inside the view
		nCnt = table.getJoinCount();
		for(nIdx = nCnt - 1; nIdx >= 0 ; nIdx--){
			join = table.getJoin(nIdx);
			if(join != null) {
				table.deleteJoin(join);
			}
		}
       // Delete all the fields inside the view 
		nCnt = table.getFieldCount();
		for(nIdx = nCnt - 1; nIdx >= 0; nIdx--){
			field = table.getField(nIdx);
			if (field != null) {
				table.deleteViewField(field);
			}
		}
		m_TableArray.remove(nIdxTable);
		m_MapName2Table.remove(table.getName().toLowerCase());

		int nIDCount = m_MapID2Table.size();
		// Try to remove the table ID
		m_MapID2Table.remove(new Integer(table.getId()));

		// If nothing was removed, try the ID offset by 1000000
		if (nIDCount == m_MapID2Table.size())
		{
			m_MapID2Table.remove(new Integer(1000000 + table.getId()));

		}
		
	}

	/**************************************************************************************** 
	 * 
	 * Creates the SQL for Oracle, MSSQL and DB2 that converts an integer objid to a String.
	 ****************************************************************************************/
	
		
		String
		getDbmsConvertObjidFromIntToString(
			int nDbType, 
			String strIntColName, 
			int nType_id,
			boolean bMinus2)
		{

			// Returns SQL expression text, not a value: the integer column's digits are rearranged
			// and joined with fixed text, the database ID and the type ID. An unknown database
			// type gives an empty string.
			String strDBConvertString = "";

			// Pad the type id to 7 digits
			String strType_id = "" + nType_id;
            while (strType_id.length() < 7) strType_id = "0" + strType_id;

			// The type ID has just been zero-padded to seven digits, so 42 becomes 0000042; the
			// header's database ID, or deflt when it is null, is padded on the left with hyphens
			// to five characters, so ab becomes ---ab. A header must be set, and loadData reads it
			// only in design mode.
			String strDatabaseId = getHeader().getDatabaseId();
			if ( strDatabaseId == null ) strDatabaseId = "deflt";

            while (strDatabaseId.length() < 5) strDatabaseId = "-" + strDatabaseId;

			// With bMinus2 the column is not used: the result is a quoted constant ending in the
			// padded type ID, the same for every database type.
			if (bMinus2 )
			{
				strDBConvertString = "'ZZZZZZZZ(ZZZZZZZZ)ZZZZZ~" + strType_id + "'";
			} else if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
				// MS SQL: str(col, 9) right-aligns the number in nine characters and spaces become
				// zeros, so 1234567 gives 001234567; its last eight characters, with a minus sign
				// turned into Z, come first, then an opening parenthesis and its first two
				// characters.
				strDBConvertString = " replace ( ( right( replace(str(" + strIntColName + ",9),' ','0'), 8 ) ), '-', 'Z' ) + " + 
					" '(' + left( replace(str(" + strIntColName + ",9),' ','0'), 2 ) + 'ZZZZZZ)" + strDatabaseId + "~" + strType_id + "'";
			} else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)) {
				// Oracle: to_char with fm0000000009 gives ten digits, and characters 3 to 10 come
				// before characters 1 and 2, so 1234567890 gives 34567890 followed by an opening
				// parenthesis and 12.
				strDBConvertString = "concat ( substr( to_char("+strIntColName +",'fm0000000009'), 3, 8 ), " + 
						" concat( '(', concat( substr( to_char("+strIntColName+",'fm0000000009'), 1, 2 ), 'ZZZZZZ)" + strDatabaseId + "~" + strType_id + "') ) ) ";
			} else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {
				// DB2 follows the MS SQL layout, using char(col) and concat in place of str and +.
				strDBConvertString = " replace ( ( right( replace(char(" + strIntColName + "),' ','0'), 8 ) ), '-', 'Z' ) concat " + 
					" '(' concat left( replace(char(" + strIntColName + "),' ','0'), 2 ) concat 'ZZZZZZ)" + strDatabaseId + "~" + strType_id + "'";
			}

			return strDBConvertString;
		} 

		 /**************************************************************************************** 
         * 
         * Creates the SQL for Oracle, MSSQL and DB2 that converts an integer objid to a String,
         * taking the type id from a column.
         ****************************************************************************************/
		
		String
		getDbmsConvertObjidFromIntToStringExclRel(
			int nDbType, 
			String strIntColName, 
			String strTypeCol, 
			boolean bMinus2)
		{

			// Same layout as getDbmsConvertObjidFromIntToString, but the type ID comes from the
			// strTypeCol column and is zero-padded to seven digits inside the SQL, and bMinus2 is
			// handled within each database branch, so an unknown database type gives an empty
			// string even with bMinus2 set.
			String strDBConvertString = "";
			String strDatabaseId = getHeader().getDatabaseId();
			if ( strDatabaseId == null ) strDatabaseId = "deflt";

            while (strDatabaseId.length() < 5) strDatabaseId = "-" + strDatabaseId;

			if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
				if (bMinus2 )
				{
					strDBConvertString = "'ZZZZZZZZ(ZZZZZZZZ)ZZZZZ~' + replace(str(" + strTypeCol + ",7),' ','0')";
				}
				else 
				{
				strDBConvertString = " replace ( ( right( replace(str(" + strIntColName + ",9),' ','0'), 8 ) ), '-', 'Z' ) + " + 
					" '(' + left( replace(str(" + strIntColName + ",9),' ','0'), 2 ) + 'ZZZZZZ)" + strDatabaseId + "~' + replace(str(" + strTypeCol + ",7),' ','0') ";
				}
			} else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)) 
			{
				if (bMinus2 )
				{
				strDBConvertString =  "concat( 'ZZZZZZZZ(ZZZZZZZZ)ZZZZZ~', to_char("+strTypeCol+",'fm0000009') )";	
				}
				else
				{
				strDBConvertString = "concat ( substr( to_char("+strIntColName +",'fm0000000009'), 3, 8 ), " + 
						" concat( '(', concat( substr( to_char("+strIntColName+",'fm0000000009'), 1, 2 ), concat( 'ZZZZZZ)" + strDatabaseId + "~', to_char("+strTypeCol+",'fm0000009') ) ) ) ) ";
				}
			}
			else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) 
			{
				if (bMinus2 )
				{
				strDBConvertString =  "'ZZZZZZZZ(ZZZZZZZZ)ZZZZZ~' concat replace(char(" + strTypeCol + ",7),' ','0')";
				}
				else
				{
				strDBConvertString =  " replace ( ( right( replace(char(" + strIntColName + "),' ','0'), 8 ) ), '-', 'Z' ) concat " + 
					"'(' concat left( replace(char(" + strIntColName + "),' ','0'), 2 ) concat 'ZZZZZZ)" + strDatabaseId + "~' concat replace(char(" + strTypeCol + ",7),' ','0') ";
				}
			}

			return strDBConvertString;
		} 

} //end DdDataDictCompnt class
