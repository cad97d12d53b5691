/*
 * Holds the shared constants and small helpers for the lpoms package: column positions paired with
 * comma-separated column definition strings, bit flags, command and status codes, and SQL keyword
 * fragments. Each group of COL_ indices has to stay in step with the definition string it indexes.
 * The bit-packing helpers split packed ints into their parts: FLDTYPE_MAKEFLDTYPE builds a field
 * type that FLDTYPE_TYPE, FLDTYPE_QUALIFIER and FLDTYPE_FLAG take apart, and GET_QUERYTYPE and
 * GET_QUERYQUAL split a query type from its qualifier bits. The static ResultSetGen fields exist
 * from class load, but their metadata fields stay null until initResultSetMetaData has run.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

/**
 * Every member is static, so callers use the class name and never need an instance; final blocks
 * subclassing.
 */
final class LPomsConsts
{
	/**
	 * These indices 0 to 10 select entries in both g_DicCompntNames and g_DicConfigItemNames, and
	 * DIC_CMPNT_COUNT (11) equals the length of each array, so it can bound loops over them.
	 */
	final static int DIC_CMPNT_DATADICT			= 0;
	final static int DIC_CMPNT_STRINGS			= 1;
	final static int DIC_CMPNT_CHOICETABLES		= 2;
	final static int DIC_CMPNT_USERCHOICELISTS	= 3;
	final static int DIC_CMPNT_CURRENCY			= 4;
	final static int DIC_CMPNT_TIMEZONE			= 5;
	final static int DIC_CMPNT_DAYLIGHT			= 6;
	final static int DIC_CMPNT_LOCALE			= 7;
	final static int DIC_CMPNT_ST_TRANS			= 8;
	final static int DIC_CMPNT_AUTHORIZATION	= 9;
	final static int DIC_CMPNT_LICENSE			= 10;
	final static int DIC_CMPNT_COUNT			= 11;

	/**
	 * Tests bit index of the mask; a zero mask returns false for every index. Example:
	 * DIC_CMPNT_CURRENCY (4) with mask 0x10 gives 1 << 4 = 16, 16 & 16 is nonzero, so the result
	 * is true. The shift is done in int, so it is only meaningful for index 0 to 30.
	 */
	final static boolean SELECTED_COMPNT_DISABLED(int index, long dwBitMask)
	{
		return (dwBitMask != 0 && (((1 << index) & dwBitMask) != 0));
	}

	/**
	 * One entry per DIC_CMPNT_ index, in the same order; the leading letter of each entry is part
	 * of the stored string and must be kept when editing.
	 */
	final static String g_DicCompntNames[] = {
		"YDataDict",
		"YStrings",
		"YChoiceTables",
		"NUserChoiceLists",
		"YCurrency",
		"YTimeZone",
		"YDayLight",
		"YLocale",
		"YStatusTransitions",
		"YAuthorization",
		"NLicense"
	};

	/**
	 * Parallel to g_DicCompntNames: entry i describes the item for component i, so both arrays
	 * must be reordered together.
	 */
	final static String g_DicConfigItemNames[] = {
		"PLACE_HOLEDR FOR DATADICT",
		"time stamp of string_db",
		"time stamp of application lists",
		"time stamp of user lists",
		"time stamp of currency",
		"time stamp of time_zone",
		"time stamp of time_zone",
		"time stamp of locale",
		"time stamp of status transitions",
		"time stamp of Authorization",
		"time stamp of license"
	};

	//Database Revision Levels
	final static int DB_REV_STRUCTURE				= 18;
	final static int DB_REV_CURRENT					= 19;

	/**
	 * The numeric code and the objid string both hold -10; parsed as a number, that objid fails
	 * IS_VALID_OBJID because it lies between -1 and -255.
	 */
	final static int SCHEMA_MGR_INITIALIZED 		= -10;
	final static String ADP_UNINITIALIZED_OID 		= "-10";
	//supported databases
	final static String STR_OLEDB					= "OleDB";
	final static String STR_ODBC					= "Odbc";
	final static String STR_ORACLE					= "Oracle";
	final static String STR_CTLIB					= "Sybase";
	final static String STR_SQLSERVER7				= "Mssql70";
	final static String STR_SQLSERVER2005			= "Mssql2005";
	final static String STR_ORACLE_9				= "Oracle90";
	final static String STR_ORACLE_10				= "Oracle10";
	final static String STR_DB2_81					= "DB2_81";
	// DATABASE indexing
	final static int N_ORACLE						= 0x0;
	final static int N_MSSQL						= 0x1;
	final static int N_DB2							= 0x2;
	// query flags
	final static int PPOMS_QRYFLG_MINSET			= 0x1;
	final static int PPOMS_QRYFLG_OBJID				= 0x2;

	// Database flags
	final static int DBFLAGS_NO_FLAGS					= 0x0000;
	final static int DBFLAGS_CASE_SENSITIVE				= 0x0001;
	final static int DBFLAGS_PASSWORD_IS_ENCRYPTED		= 0x0002;
	final static int DBFLAGS_DWE_ENABLED				= 0x0004;
	final static int DBFLAGS_SECURITY_ENABLED			= 0x0008;
	final static int DBFLAGS_VTEXT_ENABLED				= 0x0010;
	final static int DBFLAGS_TRAVELER_ENABLED			= 0x0020;
	final static int DBFLAGS_UNICODE_ENABLED   			= 0x0040;
	final static int DBFLAGS_UNICODE_EXPANDED  			= 0x0080;
	final static int DBFLAGS_UPDATE_MUTEX				= 0x1000;

	/**
	 * Windows locale identifier for English (United States).
	 */
	final static int eLCID_ENGLISH						= 0x0409;

	// built-in encryption keys
	final static String DEFAULT_ENCRYPTION_KEY = "<default-encryption-key>";
	final static String LICENSE_ENCRYPTION_KEY = "<license-encryption-key>";
	/**
	 * Meant for String.format with two string arguments, so values a and b become "a:b".
	 */
	final static String LICENSE_KEY_FORMAT_STRING = "%s:%s";

	// String constants for query building
	final static String STR_SELECT 					= "SELECT";
	final static String STR_DISTINCT 				= "DISTINCT";
	final static String STR_FROM					= "FROM";
	final static String STR_WHERE					= "WHERE";
	final static String STR_IN     					= "IN";
	final static String STR_ORDERBY 				= "ORDER BY";
	final static String STR_GROUPBY 				= "GROUP BY";
	final static String STR_JOIN 					= "INNER JOIN";
	final static String STR_LEFTOUTERJOIN 			= "LEFT OUTER JOIN";
	final static String STR_ON 						= "ON";
	final static String STR_SP 						= " ";
	final static String STR_LP 						= "(";
	final static String STR_RP 						= ")";
	final static String STR_COLON					= ":";
	final static String STR_AND 					= "AND";
	final static String STR_OR 						= "OR";
	final static String STR_EQ 						= "=";
	// String constants for DML Statement building
	final static String STR_UPDATE 					= "UPDATE";
	final static String STR_INSERT 					= "INSERT";
	final static String STR_INSERTINTO				= "INSERT INTO";
	final static String STR_DELETEFROM				= "DELETE FROM";
	final static String STR_DELETE 					= "DELETE";
	final static String STR_CREATE 					= "CREATE";
	final static String STR_DROP 					= "DROP";
	final static String STR_GRANT 					= "GRANT";
	final static String STR_RENAME 					= "SP_RENAME";
	final static String STR_ALTER 					= "ALTER";
	final static String STR_REVOKE 					= "REVOKE";
	final static String STR_SET 					= "SET";
	final static String STR_VALUES 					= "VALUES";
	final static String STR_NULL 					= "NULL";
	final static String STR_COMMA 					= ",";		
	final static String STR_EMPTY 					= "";		
	final static String STR_EXEC 					= "EXEC";		
	final static String STR_TOP 					= "TOP";
	final static String STR_BEGIN 					= "BEGIN";
	final static String STR_DECLARE 				= "DECLAR";
	final static String STR_DERIVEDTBL  			= "DERIVEDTBL";
	final static String STR_ROWNUM  				= "ROWNUM";
	final static String STR_UNION				 	= "UNION ALL";
	/**
	 * Opens an optimizer hint comment in the Oracle hint syntax; STR_CLOSE_COMMENT closes it.
	 */
	final static String STR_OPEN_COMMENT 			= "/*+";		
	final static String STR_CLOSE_COMMENT 			= "*/";
	final static String STR_OPTION 					= "OPTION";

	// Field types
	final static int FLDTYPE_NORMAL				= 0;
	final static int FLDTYPE_ADDL				= 1;
	final static int FLDTYPE_SUBTRACTL			= 2;
	final static int FLDTYPE_ADDF				= 3;
	final static int FLDTYPE_SUBTRACTF			= 4;
	final static int FLDTYPE_NEWOBJID			= 5;
	final static int FLDTYPE_APPEND				= 6;
	final static int FLDTYPE_APPEND_BLOB		= 7;
	final static int FLDTYPE_BLOB_ADDRESS		= 8;
	final static int FLDTYPE_LAST				= 9;
	final static long SITEID_BIT_OFFSET			= 28;
	final static long ROW_ATTRIB_NEWDUPLICATEROW= 0x20;

	/**
	 * These state bits start at bit 16, so they can be ORed with values that use only the low 16
	 * bits.
	 */
	final static int RESULT_STATE_DUPS				= 0x00010000 /*pdsDuplicated*/;
	final static int	RESULT_STATE_IN				= 0x00020000 /* pdsInSubQuery */;
		
	final static int RELOBJ_NONE 				= 0;	// no relation traversal
	final static int RELOBJ_TABLE_TO_TABLE 		= 1;	// all source objects are tables(always)
	final static int RELOBJ_VIEW_TO_TABLE 		= 2;	// source is a view
	final static int RELOBJ_TABLE_TO_VIEW 		= 3;	// target is a view

	//Column Index for Total Table
	final static int COL_TOTAL_DBCHANNEL	= 0;
	final static int COL_TOTAL_CONNECT		= 1;
	final static int COL_TOTAL_ROWNAME		= 2;
	final static int COL_TOTAL_ELAPSETIME	= 3;
	final static int COL_TOTAL_EXECTIME		= 4;
	final static int COL_TOTAL_CALLCOUNT	= 5;
	final static int COL_TOTAL_SQLSTMTS		= 6;
	final static int COL_TOTAL_BATCHCOUNT	= 7;
	final static int COL_TOTAL_ROWCOUNT		= 8;
	final static int COL_TOTAL_RETRYCOUNT	= 9;
	final static int COL_TOTAL_FAILCOUNT	= 10;
	final static int COL_TOTAL_PPOMSTIME	= 11;

	// Row Index for Total Recordset
	final static int ROW_TOTAL_QUERY	= 0;
	final static int ROW_TOTAL_MODSET	= 1;
	final static int REC_TOTAL_SETSIZE	= 2;
	final static int REC_TOTAL_MAXCONN	= 4;

	// Total Recordet Def
	final static String g_TotalRecDef =
		"lChannel, lConnectId, sRowName,"+
		"lElapseTime,lExecTime,lCallCount,"+
		"lStmtCount,lBatchCount,lRowCount,lRetryCount,lFailCount,lPPomsTime";

	//Column Index for Detail Table
	final static int COL_DETAIL_TOTALROW		= 0;
	final static int COL_DETAIL_EXECTIME		= 1;
	final static int COL_DETAIL_SQLSTMTS		= 2;
	final static int COL_DETAIL_BATCHCOUNT		= 3;
	final static int COL_DETAIL_ROWCOUNT		= 4;
	final static int COL_DETAIL_PPOMSTIME		= 5;

	// Detail RecordSet def
	final static String g_DetailRecDef =
		"lTotalRow,lExecTime,lStmtCount,lBatchCount,lRowCount,lPPomsTime";


	//Column Index for Field Table
	final static int COL_FIELD_RECTYPE			= 0;
	final static int COL_FIELD_PHYSICAL_NAME	= 1;
	final static int COL_FIELD_PREC				= 2;
	final static int COL_FIELD_SCALE			= 3;
	final static int COL_FIELD_FLAGS			= 4;
	final static int COL_FIELD_DEFAULT			= 5;
	final static int COL_FIELD_SQLTYPE			= 6;
	final static int COL_FIELD_KEYFIELD			= 7;
	final static int COL_FIELD_CHOICE			= 8;
	final static int COL_FIELD_ALIAS			= 9;
	final static int COL_FIELD_LOGICAL_NAME		= 10;

	// Field list def for passing POMS data
	final static String g_FieldRecDef =
		"lRecType,sPhysicalName,lPrec,lScale,lFlags,sDefault,lSqlType,lKeyField,lLookup,sAlias,sLogicalName";


	//Column Index for Relation Table
	final static int COL_REL_OBJTYPE			= 0;
	final static int COL_REL_PREL_PHYSICAL_NAME	= 1;
	final static int COL_REL_FREL_PHYSICAL_NAME	= 2;
	final static int COL_REL_PHYSICAL_TYPE		= 3;
	final static int COL_REL_FLAGS				= 4;
	final static int COL_REL_POBJ				= 5;
	final static int COL_REL_FOBJ				= 6;
	final static int COL_REL_FMTM				= 7;
	final static int COL_REL_PREL_LOGICAL_NAME	= 8;
	final static int COL_REL_FREL_LOGICAL_NAME	= 9;
	final static int COL_REL_LOGICAL_TYPE		= 10;
	final static int COL_REL_ROLE_FIELD			= 11;
	final static int COL_REL_ROLE_VALUE			= 12;

	final static String g_RelRecDef = 
		"lObjType,sPhysRel,sFPhysRel,lType,lFlags,lPObj,lFObj,sMTM,sPRel,sFRel,lPhysType,sRoleField, sRoleValue";

	/**
	 * Positions 0 to 10 index the eleven names in g_NewIdSet, which both rsNumSchemeMap and
	 * rsNewIdSet are built from.
	 */
	final static int COL_NEWID_SCHEME			= 0;
	final static int COL_NEWID_FORMAT			= 1;
	final static int COL_NEWID_MAXLEN			= 2;
	final static int COL_NEWID_WIDTH			= 3;
	final static int COL_NEWID_PADDED			= 4;
	final static int COL_NEWID_COUNT			= 5;
	final static int COL_NEWID_TOPVAL_FROMCACHE	= 6;
	final static int COL_NEWID_RETCOUNT			= 7;
	final static int COL_NEWID_REQUIRED			= 8;
	final static int COL_NEWID_TOPVAL_FROMDB	= 9;
	final static int COL_NEWID_COUNT_FORCACHE	= 10;

	// Set used by GetNumScheme() for returning numbering scheme information to caller
	final static String g_NewIdSet =
		"sScheme,sFormat,lMaxLen,lWidth,lPadding,lCount,lTopFromCache,lRetCount,lRequired,lTopFromDb,lNumTOCache";

	/**
	 * A two-column set: one string column and one l column.
	 */
	final static String g_LicModeSet = "sLicModeBitMask,lSet";

	// Column index of ProcessLicense input parameters
	final static int COL_LIC_PROCESS_IN_PARAM_SESSION_ID		= 0;
	final static int COL_LIC_PROCESS_IN_PARAM_CMD				= 1;
	final static int COL_LIC_PROCESS_IN_PARAM_LIC_TYPELIST		= 2;
	final static int COL_LIC_PROCESS_IN_PARAM_USERNAME			= 3;
	final static int COL_LIC_PROCESS_IN_PARAM_STRVAL1			= 4;
	final static int COL_LIC_PROCESS_IN_PARAM_STRVAL2			= 5;

	// Set used by ProcessLicense() for passing command parameters
	final static String g_LicProcessCmdSet =
		"sSessionId, lCmd, sLicTypeList, sUserName, sStrVal1, sStrVal2";

	// ProcessLicense Call parameter Index used for querysetData execution
	final static int eLIC_PROCESS_IN_PARAM_CMD					= 0;

	// Absolute column positions for table rvLinkSet
	final static int COL_LINK_CHILDROW			= 2;
	final static int COL_LINK_PARENTROW			= 3;

	// Special objids
	final static String OBJID_NULL				= "-3";
	final static String OBJID_BOGUS				= "-2";

	// Database channels
	final static int DBCHANNEL_INTERACTIVE		= -1;
	final static int DBCHANNEL_DEFAULT			= 0;
	final static int DBCHANNEL_MAX				= 7;

	//POMS Query types
	final static int POMS_QRYTYPE_FLAT				= 10;
	final static int POMS_QRYTYPE_PARENTEDBYID		= POMS_QRYTYPE_FLAT + 1;
	final static int POMS_QRYTYPE_PARENTEDBYQRY		= POMS_QRYTYPE_FLAT + 2;
	final static int POMS_QRYTYPE_LOOKUP			= POMS_QRYTYPE_FLAT + 3;
	final static int POMS_QRYTYPE_PARENTEDBYIDLIST	= POMS_QRYTYPE_FLAT + 4;
	final static int POMS_QRYTYPE_ADHOC				= POMS_QRYTYPE_FLAT + 5;
	final static int POMS_QRYTYPE_CHILDVIEWTABLE	= POMS_QRYTYPE_FLAT + 10;

	/**
	 * Qualifiers use bits 6 to 8 (0x40, 0x80, 0x100), which is exactly the 448 mask in
	 * GET_QUERYQUAL. The combined values are 0xC0 for CHECK_ONEROW and 0x140 for
	 * CHECK_ONEORMOREROWS.
	 */
	final static int POMS_QRYQUAL_TRANSACT			= 0x40;
	final static int POMS_QRYQUAL_CHECK_ZEROROWS	= 0x80;
	final static int POMS_QRYQUAL_CHECK_ONEROW		= POMS_QRYQUAL_TRANSACT | POMS_QRYQUAL_CHECK_ZEROROWS;
	final static int POMS_QRYQUAL_CHECK_ZEROORONEROW=0x100;
	final static int POMS_QRYQUAL_CHECK_ONEORMOREROWS=POMS_QRYQUAL_TRANSACT | POMS_QRYQUAL_CHECK_ZEROORONEROW;
	
	/**
	 * Consecutive command codes: relate 30, unrelate 31, unrelate all 32, delete all 33.
	 */
	final static int POMS_RELATE				= 30;
	final static int POMS_UNRELATE				= 1 + POMS_RELATE;
	final static int POMS_UNRELATE_ALL			= 1 + POMS_UNRELATE;
	final static int POMS_DELETE_ALL			= 1 + POMS_UNRELATE_ALL;

	// Special bit settings for row attribute
	final static int ROW_ATTRIB_NEW				= 0x01;
	final static int ROW_ATTRIB_DIRTY			= 0x02;
	final static int ROW_ATTRIB_DELETED			= 0x04;
	final static int ROW_ATTRIB_NO_UNRELATE_STD	= 0x08;
	final static int ROW_ATTRIB_NO_UNRELATE_USER= 0x10;
	final static int ROW_ATTRIB_NEWOBJID		= 0x20;
	final static int ROW_ATTRIB_NEWCELL				= 0x80;
	/**
	 * The complement of this mask is 0x3F, so ANDing with ~ROW_ATTRIB_UNUSED keeps bits 0x01 to
	 * 0x20 only.
	 */
	final static int ROW_ATTRIB_UNUSED				= 0xFFFFFFC0;
 
	/**
	 * Cell flags occupy bits 8 to 13 (0x100 to 0x2000), above the row attribute byte.
	 */
	final static int CELL_ATTRIB_DIRTY				= 0x100;
	final static int CELL_ATTRIB_ADD				= 0x200;
	final static int CELL_ATTRIB_SUBTRACT			= 0x400;
	final static int CELL_ATTRIB_APPEND				= 0x800;
	final static int CELL_ATTRIB_NEWOBJID			= 0x1000;
	final static int CELL_ATTRIB_ADDRESS			= 0x2000;
	/**
	 * The complement is 0x3F00, exactly the six cell flags 0x100 to 0x2000.
	 */
	final static int CELL_ATTRIB_UNUSED				= 0xFFFFC0FF;

	final static String g_ObjidName					= "objid";
	final static String g_DevName					= "dev";

	// Query result recordset 
	final static int COL_RESULT_RESULT					= 0;
	final static int COL_RESULT_RETVAL					= 1;
	final static int COL_RESULT_STATE					= 2;
	final static int COL_RESULT_LINKTABLE				= 3;
	final static int COL_RESULT_TRAVMAPINDEX			= 4;
	final static int COL_RESULT_TRAVMAPCOUNT			= 5;
	final static int COL_RESULT_PARENT					= 6;
	final static int COL_RESULT_ROWCOUNT				= 7;

	final static String g_ResultSetDef=
		"rResult,lRetVal,lState,rLinkTable,lTravMapIndex,lTravMapCount,lParent,lRowCount";

	// Query set
	final static int COL_QRYSET_QRYTYPE					= 0;
	final static int COL_QRYSET_OBJTYPE					= 1;
	final static int COL_QRYSET_INSTANCE				= 2;
	final static int COL_QRYSET_PARENTOBJID				= 3;
	final static int COL_QRYSET_PARENTINSTANCE			= 4;
	final static int COL_QRYSET_RELATION				= 5;
	final static int COL_QRYSET_LOOKUPLIST				= 6;
	final static int COL_QRYSET_TABLEALIAS				= 6;
	final static int COL_QRYSET_FIELDLIST				= 7;
	final static int COL_QRYSET_SEARCH					= 8;
	final static int COL_QRYSET_SORT					= 9;
	final static int COL_QRYSET_MAXROWS					= 10;
	final static int COL_QRYSET_GROUPBY					= 11;
	final static int COL_QRYSET_POWERQRY				= 12;
	final static int COL_QRYSET_QUERYHINT				= 13;
	final static int COL_QRYSET_LOGQUERY_ON_MAX_COUNT	= 14;
	final static int COL_QRYSET_THROWEXCEPTION			= 15;
	final static int COL_QRYSET_PARENTEDQRY				= 16;

	final static String g_QuerySetDef=
		"lQryType,lObjType,lInstance,"+
		"sParentObjid,lParentInstance,sRelation,"+
		"sLookupList,sFieldList,sSearch,sSort,lMaxRows,sGroupBy,rPowerQry,sQueryHint,lLogQuery,lThrowException,lParentedQry"
	;
	// Column index for ModSet
	final static int COL_MODSET_OBJTYPE					= 0;
	final static int COL_MODSET_INSTANCE				= 1;
	final static int COL_MODSET_IDSET					= 2;
	final static int COL_MODSET_RELATESET				= 3;
	final static int COL_MODSET_DATASET					= 4;
	final static int COL_MODSET_CHECK_QUERYSET			= 5;
	final static int COL_MODSET_CMD						= 6;
	final static int COL_MODSET_CONDUPSTMTS				= 7;

	// mod set command
	final static int MODSET_CMD_EXECUTE_DML				= 0;
	final static int MODSET_CMD_FETCH					= 1;

	// ModSet definition
	final static String g_ModSetDef=
		"lObjType,lInstance,"+
		"rIdSet,rRelateSet,rDataSet,rQuerySet, lCmd, rCondUpStmts";

	// Column index for conditional update statements
	final static int COL_CONDUP_TYPEID					= 0;
	final static int COL_CONDUP_SEQNUM					= 1;
	final static int COL_CONDUP_DML						= 2;
	final static int COL_CONDUP_BINDARRAY				= 3;

	final static String g_CondUpStmts=
		"lObjType,lSeqNum,sSql,rBindArray"
	;
	// Recordset column defs for BindArray passsing
	final static int COL_CONDUPBV_NAME					= 0;
	final static int COL_CONDUPBV_VALUE					= 1;
	final static int COL_CONDUPBV_VOIDPTR				= 2;
	final static int COL_CONDUPBV_BODBTYPE				= 3;
	final static int COL_CONDUPBV_INOUT					= 4;

	final static String g_CondUpBindArray=
		"sName,sValue,lPtr,lBoDbType,lInOut"
	;
	// recordset column defs for BindArray passsing
	final static int COL_BV_NAME						= 0;
	final static int COL_BV_VAL							= 1;
	final static int COL_BV_BODBTYPE					= 2;
	final static int COL_BV_INOUT						= 3;

	final static String g_BindVarDef=
		"sName,sVal,lBoDbType,lInOut"
	;

	// Factory numbering scheme - Generate numbers based on objid of given object
	final static int TYP_SCH_OBJ						= 2;

	// Record set column definition for id set
	final static int COL_IDSET_SEQNUM			= 0;
	final static int COL_IDSET_SCHEME			= 1;
	final static int COL_IDSET_OBJID			= 2;
	final static int COL_IDSET_TABLEID			= 3;
	final static int COL_IDSET_FIELDNAME		= 4;
	final static int COL_IDSET_MAXLEN			= 5;
		
	final static String g_IdSetDef=
		"lSeq,sScheme,sObjid,lTableId,sFieldName,lMaxLen";
	
	// Record set column definition for relate set
	final static int COL_RELSET_SEQNUM			= 0;
	final static int COL_RELSET_RELTYPE			= 1;
	final static int COL_RELSET_RELNAME			= 2;
	final static int COL_RELSET_FROMATTR		= 3;
	final static int COL_RELSET_FROMID			= 4;
	final static int COL_RELSET_FROMTYPE		= 5;
	final static int COL_RELSET_TOATTR			= 6;
	final static int COL_RELSET_TOID			= 7;
	final static int COL_RELSET_TOTYPE			= 8;

	final static String g_RelateSetDef=
		"lSeq,lRelType,sRelName,lFromAttr,"+
		"sFromId,lFromType,lToAttr,sToId,lToType";
	
	// Column Index for Dataset 
	final static int COL_DATASET_NEWTEMPID			= 0;
	final static int COL_DATASET_SEQNUM				= 1; 
	final static int COL_DATASET_ROWATTR			= 2;
	final static int COL_DATASET_OBJID				= 3;
	final static int COL_DATASET_CELLATTR1			= 4;
	final static int COL_DATASET_CELLDATA1			= 5;

	final static String g_DataSetDef=
		"lTempId,lSeq,lRowAttr,sObjid";
	
	// Column Index for Linkset Table
	final static int COL_LINK_PARENT			= 0;
	final static int COL_LINK_CHILD				= 1;

	final static String g_LinkSetDef=
		"sParentId,sChildId";
			
	//ArrayLayout of POMSUpdateResultSet
	// Update result Recordset def
	final static int COL_MODRESULT_RESULT				= 0;
	final static int COL_MODRESULT_RETVAL				= 1;
	final static int COL_MODRESULT_STATE				= 2;
	final static int COL_MODRESULT_DML_SET				= 3;
	final static int COL_MODRESULT_CONDUPRESULTS		= 4;

	final static String g_ModResultSetDef=
		"rResult,"+
		"lRetVal,lState,rDmlSet,rCondUpResults";

	// Column def for DMLSet
	final static int COL_DML_SET_STMT					= 0;
	final static int COL_DML_BIND_PARAM					= 1;

	// DML bindparam Def
	final static String g_DmlSet=
		"rDmlStmtRec, rBindParam"
	;

	// Column def for DatasetResult
	final static int COL_DATASETRESULT_ROW				= 0;
	final static int COL_DATASETRESULT_RETVAL			= 1;
	final static int COL_DATASETRESULT_STATE			= 2;
	final static int COL_DATASETRESULT_ROWATTR			= 3;
	final static int COL_DATASETRESULT_OBJID			= 4;
	final static int COL_DATASETRESULT_CELLDATA1		= 5;

	/**
	 * Positions 0 to 3 follow the four names in g_ObjListDef.
	 */
	final static int COL_OBJ_TYPEID						= 0;
	final static int COL_OBJ_TYPENAME					= 1;
	final static int COL_OBJ_ISOBJ						= 2;
	final static int COL_OBJ_FLDCNT						= 3;

	final static String g_ObjListDef=
		"lTypeId,sTypeName,lIsObj,lFldCnt"
	;
	//Column Index for Power Query Row
	final static int COL_PWQ_FLAGS				= 0;
	final static int COL_PWQ_RELPATH			= 1;
	final static int COL_PWQ_SEARCH				= 2;
	final static int COL_PWQ_SORT				= 3;

	// Power query flags
	final static int PWQ_FLG_ANDFILTER			= 0;
	final static int PWQ_FLG_UNIONFILTER		= 1;
	final static int PWQ_FLG_PREPENDSORT		= 2;

	final static String g_PowerQrySetDef=
		"lFlags,sRelPath,sSearch,sSort"
	;
	//Column Index for Table SortField
	final static int COL_SORTFIELD_ROWSETINDEX	= 0;
	final static int COL_SORTFIELD_NAME			= 1;
	final static int COL_SORTFIELD_PHYNAME		= 2;

	final static String g_SortSetDef=
		"lRowSetIdx,sFieldName,sPhyFieldName"
	;
	/**
	 * Six columns; COL_LIC_ACTVTY_ indices 0 to 5 follow this order.
	 */
	final static String g_LicActvtyResultSetDef = "li_val1,li_val2, li_val3, sstr_val1,sstr_val2, sstr_val3";

	// Column Index of ActivityResultSet
	final static int COL_LIC_ACTVTY_IVAL1		= 0;
	final static int COL_LIC_ACTVTY_IVAL2		= 1;
	final static int COL_LIC_ACTVTY_IVAL3		= 2;
	final static int COL_LIC_ACTVTY_STR_VAL1	= 3;
	final static int COL_LIC_ACTVTY_STR_VAL2	= 4;
	final static int COL_LIC_ACTVTY_STR_VAL3	= 5;

	// DD buld process object status
	final static int DD_OBJECT_STATUS_PROCESSED			= 0;
	final static int DD_OBJECT_STATUS_ANALYZED			= 1;
	final static int DD_OBJECT_STATUS_OPTIMIZE			= 2;
	final static int DD_OBJECT_STATUS_WAS_OPTIMIZED		= 3;
	final static int DD_OBJECT_STATUS_ERRORS			= 4;
	final static int DD_OBJECT_STATUS_DEPENDS_CHECKED	= 5;
	final static int DD_OBJECT_STATUS_DEPENDS_CLEARED	= 6;
	final static int DD_OBJECT_STATUS_CREATE			= 7;
	final static int DD_OBJECT_STATUS_UPDATE			= 8;
	final static int DD_OBJECT_STATUS_DELETE			= 9;
	final static int DD_OBJECT_STATUS_RECONSTRUCT		= 10;
	final static int DD_OBJECT_STATUS_MEMBER_UPDATE		= 11;
	final static int DD_OBJECT_STATUS_IMPLICIT_CREATE	= 12;
	final static int DD_OBJECT_STATUS_IMPLICIT_UPDATE	= 13;
	final static int DD_OBJECT_STATUS_IMPLICIT_DELETE	= 14;
	final static int DD_OBJECT_STATUS_RENAME			= 15;
	final static int DD_OBJECT_STATUS_DEFERRED_CHECK	= 16;
	final static int DD_OBJECT_STATUS_INIT_VALUE		= 17;
	final static int DD_OBJECT_STATUS_COUNT				= 18;

	/**
	 * Two status kinds, 0 and 1, with DD_OBJECT_STATUS_TYPE_COUNT as their count.
	 */
	final static int DD_OBJECT_ADP_STATUS				= 0;
	final static int DD_OBJECT_DBMS_STATUS				= 1;
	final static int DD_OBJECT_STATUS_TYPE_COUNT		= 2;

	// DD schema error source
	final static int DD_SCHEMA_ERROR_UNIT				= 0x00000001;
	final static int DD_SCHEMA_ERROR_SELF_CROSS_REF		= 0x00000002;
	final static int DD_SCHEMA_ERROR_ADP_CROSS_REF		= 0x00000003;
	final static int DD_SCHEMA_ERROR_XML_CROSS_REF		= 0x00000004;
	final static int DD_SCHEMA_ERROR_DBMS_CROSS_REF		= 0x00000005;


	/**
	 * Separate bits that can be combined with OR.
	 */
	final static int DBCONN_FLG_RESTORE					= 0x0001;
	final static int DBCONN_FLG_NOTEST					= 0x0400;
	final static int DBCONN_FLG_NOLOAD					= 0x2000;

	/**
	 * Separate bits, combinable with OR; the values are not in ascending order in the
	 * declarations.
	 */
	final static int REFRESH_CONFIG_ENVFILE						= 0x0001;
	final static int REFRESH_CONFIG_DICTIONARY					= 0x0200;
	final static int REFRESH_CONFIG_LOADDICTIONARY				= 0x1000;
	final static int REFRESH_CONFIG_LOADDAEVT					= 0x0400;
	final static int REFRESH_CONFIG_LOADDICTIONARY_LICENSE_SET	= 0x0800;
	final static int REFRESH_CONFIG_FORCE_LOADDICTIONARY		= 0x2000;


	/**
	 * The default level is the same string as STR_SEVERITY_LEVEL_INFO.
	 */
	final static String STR_DEFAULT_SEVERITY_LEVEL	= "INFO";
	final static String STR_SEVERITY_LEVEL_SEVERE	= "SEVERE";
	final static String STR_SEVERITY_LEVEL_WARNING	= "WARNING";
	final static String STR_SEVERITY_LEVEL_INFO		= "INFO";
	final static String STR_SEVERITY_LEVEL_CONFIG	= "CONFIG";
	final static String STR_SEVERITY_LEVEL_DEBUG	= "DEBUG";

	/**
	 * Positions 0 to 10 follow the eleven names in g_DmlRecTableDef.
	 */
	final static int COL_TBL_POMSTYPE		= 0;
	final static int COL_TBL_FETCHEDIDCOUNT	= 1;
	final static int COL_TBL_FETCHEDTOPID	= 2;
	final static int COL_TBL_TABLEID		= 3;
	final static int COL_TBL_NAME			= 4;
	final static int COL_TBL_NEWIDCOUNT		= 5;
	final static int COL_TBL_CACHEDTOPID	= 6;
	final static int COL_TBL_CACHEDIDCOUNT	= 7;
	final static int COL_TBL_UNUSEDTOPID	= 8;
	final static int COL_TBL_UNUSEDIDCOUNT	= 9;
	final static int COL_TBL_WHERECACHED	= 10;

	/**
	 * A single bit, bit 19.
	 */
	final static int TYP_SCH_CACHEOBJIDS		= 0x00080000;

	final static int ADP_DB_PASSWORD_IS_ENCRYPTED			= 0x0002;

	final static String g_DmlRecTableDef=
		"lType,lFCount,sFTop,lId,sName,lNewIdC,lCTop,lCCount,lUTop,lUCount,lWC";

	final static String g_DmlRecFldDef=
		"lSeq,lObjHandle,sFldName,sFldVal,lFldType,lBoDbType,lNonSync";

	final static String g_DmlRecObjDef=
		"lTableId,sTableName,lSeq,sObjid,lOpType,lPomsType,sSearch,lFldStart,lFldCount,lNew,lMappedHobj";

	final static String g_DmlRecMtmDef=
		"sTableName,lSeqNum,lOpType,sPVal,sFVal,sPRel,sFRel,lPFldtype,lFFldtype";
	
	final static String g_BVDef=
		"sName, sVal, lPtr, lBoDbType, lInOut";

	/**
	 * Sort flags live in bits 24 to 26 and the column index in the low 16 bits. Example: column 5
	 * descending is 5 | SORT_DESC = 0x01000005; AND with SORT_COL_MASK gives 5, AND with
	 * SORT_FLAGS_MASK gives 0x01000000.
	 */
	final static int SORT_DESC		= 1 << 24;
	final static int SORT_CASE		= 1 << 25;
	final static int SORT_UNSIGNED	= 1 << 26;
	/**
	 * 0x0700 << 16 is 0x07000000, exactly the three sort flag bits.
	 */
	final static int SORT_FLAGS_MASK= 0x0700 << 16;
	final static int SORT_COL_MASK	= 0x0000FFFF;

	/**
	 * Equal to Integer.MAX_VALUE and Integer.MIN_VALUE; 0x80000000 as an int is -2147483648.
	 */
	final static int KINT_MAX				= 0x7FFFFFFF;
	final static int KINT_MIN				= 0x80000000;
		
	/**
	 * Separate bits from 0x0001 to 0x0040 across both groups, so any of them can be combined with
	 * OR.
	 */
	final static int LOCALONLY				= 0x0001;
	final static int LOCAL_PRIMLANGONLY		= 0x0002;
	final static int ENFORCE_LOCALE_ID		= 0x0004;
	final static int DO_NOT_TRACE_IF_ABSENT	= 0x0008;

	final static int GET_STRING_STR_ID		= 0x0010;
	final static int GET_BY_REF_ID			= 0x0020;
	final static int NO_NOT_FOUND_EXCEPTION	= 0x0040;

	final static int DCU_HGSL_DUMMY_STR			= 0x02500056;
	final static int ADM_DGSL_DEFAULT_STR		= 0x02A00018;
	final static int ADM_DGSL_INACTIVE_STR		= 0x02A00020;
	final static int GEN_ACT_32K_WARNING_MESSAGE= 0x01D000D2;

	// define default license mode bits
	final static int LIC_MODE_ENABLE_ALL				= 0x7FFFFFFF;
	final static int LIC_MODE_MASK_OFF_BIT				= 0x80000000;
	final static int LIC_MODE_LOAD_LICENSE_BIT			= 0x00000001;
	final static int LIC_MODE_RUN_LICENSE_BIT			= 0x00000002;

	final static int MAX_PRECISION				= 42; //Max # of digits for numeric/decimal values
	final static int MAX_SCALE					= 10; //Max scale in # of digits after decimal point for numeric/decimal values.
	final static int CURRENCY_PRECISION			= 19; //Precision used for currency type
	final static int CURRENCY_SCALE				= 4;  //Scale used for currency type

	final static String STR_TRUE = "TRUE";
	final static String STR_FALSE = "FALSE";

	// login parameter indexes
	final static int eLOGIN_IN_PARAM_FIRST						= 0;
	final static int eLOGIN_IN_PARAM_SESSION_ID 				= 0;
	final static int eLOGIN_IN_PARAM_LOGIN_NAME					= 1;
	final static int eLOGIN_IN_PARAM_PASSWORD 					= 2;
	final static int eLOGIN_IN_PARAM_DB_CHANNEL_ID				= 3;
	final static int eLOGIN_IN_PARAM_MACHINE_ID					= 4;
	final static int eLOGIN_IN_PARAM_LOCALE_ID					= 5;
	final static int eLOGIN_IN_PARAM_LOGIN_TYPE					= 6;
	final static int eLOGIN_IN_PARAM_DEFAULT_ASSOCIATION		= 7;
	final static int eLOGIN_IN_PARAM_CRT_LOCALE_NAME			= 8;
	final static int eLOGIN_IN_PARAM_LAST						= 9;

	/**
	 * Output positions 0 and 1; eLOGIN_OUT_PARAM_LAST (2) is the count.
	 */
	final static int eLOGIN_OUT_PARAM_FIRST						= 0;
	final static int eLOGIN_OUT_PARAM_SESSION_CONTEXT			= 0;
	final static int eLOGIN_OUT_PARAM_USER_CONTEXT				= 1;
	final static int eLOGIN_OUT_PARAM_LAST						= 2;
	
	/**
	 * Three states, 0 to 2.
	 */
	final static int	POMS_XA_UNKNOWN			= 0;
	final static int	POMS_XA_ACTIVE			= 1;
	final static int	POMS_XA_INACTIVE		= 2;

	/**
	 * For non-negative n this keeps the low seven bits; Java's % keeps the sign, so negative n
	 * gives a negative result. Example: 643 % 128 = 3.
	 */
	final static int FLDTYPE_TYPE(int n) 
	{ 
        return ((n) % 128); 
    }
	/**
	 * Arithmetic shift drops the low eight bits; 643 >> 8 = 2.
	 */
	final static int FLDTYPE_QUALIFIER(int n) 
	{
        return ((n) >> 8); 
    }
    /**
     * Shifts bit 7 down and takes it modulo 2; 643 >> 7 = 5 and 5 % 2 = 1.
     */
    final static int FLDTYPE_FLAG(int n) 
    {
        return (((n) >> 7) % 2); 
    }
	/**
	 * Packs type into bits 0 to 6, flag into bit 7 and qualifier from bit 8 up. Example: (3, 2, 1)
	 * gives 3 | 512 | 128 = 643, which the three helpers above split back into 3, 2 and 1. A type
	 * of 128 or more is not masked and overlaps the flag and qualifier bits, so only 0 to 127
	 * survives the round trip.
	 */
	final static int FLDTYPE_MAKEFLDTYPE(int nType, int nQualifier, int nFlag) 
	{
        return (((nType) | ((nQualifier) << 8) | (((nFlag) & 1) << 7))); 
    }

    static boolean PPOMS_DBTYPE_ORACLE_ALL(int x) 
    {
    	return 
    		(x == LPomsConsts.N_ORACLE);
    }
    static boolean PPOMS_DBTYPE_SQLSERVER_ALL(int x) 
    { 
    	return (x ==LPomsConsts.N_MSSQL); 
    }
	static boolean PPOMS_DBTYPE_DB2_ALL(int x)
	{
		return (x ==LPomsConsts.N_DB2); 
	}
	/**
	 * True for Oracle (0) and DB2 (2), false for SQL Server (1) and any other code.
	 */
	static boolean PPOMS_DB_SEARCHABLE(int x) 
	{ 
		return (PPOMS_DBTYPE_ORACLE_ALL(x) || PPOMS_DBTYPE_DB2_ALL(x)); 
	}

	/**
	 * Rejects only -1 through -255; zero, positive values and anything below -255 pass. Examples:
	 * -2 gives false, -256 gives true.
	 */
	final static boolean IS_VALID_OBJID(long x) 
	{ 
		return (x >=0 || x < -255); 
	}
	/**
	 * 63 is 0x3F, the low six bits. Example: 13 | 0xC0 = 205 gives 205 & 63 = 13.
	 */
	final static int GET_QUERYTYPE(int n) 
	{ 
		return ((n) & 63); 
	}
	/**
	 * 448 is 0x1C0, bits 6 to 8. Example: 205 & 448 = 192, i.e. 0xC0, CHECK_ONEROW.
	 */
	final static int GET_QUERYQUAL(int n) 
	{ 
		return ((n) & 448); 
	}

	// default value by field type code
	public static String getDefaultValue(int nDBType)
	{
		String strVal = null;
		// Maps a type code to a default literal: codes 0 to 5, 11 and 12 give "0"; 6, 7, 8 and 10
		// give an empty string; 9 gives a date-time string. The result is never null for codes
		// that return.
		switch (nDBType)
		{
			case 0: //fall through.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 11:
			case 12:
				strVal = "0";
				break;
			case 6:
			case 7:
			case 8:
			case 10:
				strVal = "";      
				break;
			// A fixed date-time literal in yyyy-MM-dd HH:mm:ss form.
			case 9:
				strVal = "1753-01-01 00:00:00";
				break;
			// Any other code, negative ones included, throws CboError with the code passed as its
			// text argument instead of returning a value.
			default:
				throw new CboError("getDefaultValue", 145752385, String.valueOf(nDBType), null);
		}
		return strVal;
	}

	/**
	 * Generators are created when the class loads; each paired metadata field stays null until
	 * initResultSetMetaData assigns it.
	 */
	static ResultSetGen rsSortField = new ResultSetGen();
	static CboResultSetMetaData rsmdSortField;

	static ResultSetGen rsDmlTableDef = new ResultSetGen();
	static CboResultSetMetaData rsmdDmlTableDef;

	static ResultSetGen rsDmlRecObjDef = new ResultSetGen();
	static CboResultSetMetaData rsmdDmlRecObjDef;

	static ResultSetGen rsDmlRecFldDef = new ResultSetGen();
	/**
	 * The only metadata field declared public, so code outside the package can read it.
	 */
	public static CboResultSetMetaData rsmdDmlRecFldDef;

	static ResultSetGen rsDmlRecMtmDef = new ResultSetGen();
	static CboResultSetMetaData rsmdDmlRecMtmDef;

	static ResultSetGen rsBindVarDef = new ResultSetGen();
	static CboResultSetMetaData rsmdBindVarDef;

	static ResultSetGen rsNumSchemeMap = new ResultSetGen();
	static CboResultSetMetaData rsmdNumSchemeMap;

	static ResultSetGen rsBvListArr = new ResultSetGen();
	static CboResultSetMetaData rsmdBvListArr;

	static ResultSetGen rsModResultSetDef = new ResultSetGen();
	
	static CboResultSetMetaData rsmdModResultSetDef;

	static ResultSetGen rsCondUpStmts = new ResultSetGen();
	
	static CboResultSetMetaData rsmdCondUpStmts;

	static ResultSetGen rsCondUpBindArray = new ResultSetGen();
	static CboResultSetMetaData rsmdCondUpBindArray;

	static ResultSetGen rsQuerySetDef = new ResultSetGen();
	static CboResultSetMetaData rsmdQuerySetDef;
	
	static ResultSetGen rsNewIdSet = new ResultSetGen();
	static CboResultSetMetaData rsmdNewIdSet;

	static ResultSetGen rsResultSetDef = new ResultSetGen();
	static CboResultSetMetaData rsmdResultSetDef;

	static ResultSetGen rsLicActvtyResultSetDef = new ResultSetGen();
	static CboResultSetMetaData rsmdLicActvtyResultSetDef;

	static ResultSetGen rsUCBVDef = new ResultSetGen();
	static CboResultSetMetaData rsmdUCBVDef;

	/**
	 * Runs removeAll on each generator with a set name and its definition string, then caches that
	 * generator's m_metaData in the matching static field. This must run before anything reads the
	 * rsmd fields; before that they are null.
	 */
	static void initResultSetMetaData() {
		rsSortField.removeAll("SortField", g_SortSetDef);
		rsmdSortField = rsSortField.m_metaData;

		rsDmlTableDef.removeAll("Tables", g_DmlRecTableDef);
		rsmdDmlTableDef = rsDmlTableDef.m_metaData;

		rsDmlRecObjDef.removeAll("Objects", g_DmlRecObjDef);
		rsmdDmlRecObjDef = rsDmlRecObjDef.m_metaData;

		rsDmlRecFldDef.removeAll("Fields", g_DmlRecFldDef);
		rsmdDmlRecFldDef = rsDmlRecFldDef.m_metaData;

		rsDmlRecMtmDef.removeAll("MtmRecords", g_DmlRecMtmDef);
		rsmdDmlRecMtmDef = rsDmlRecMtmDef.m_metaData;

		rsBindVarDef.removeAll("BV", g_BindVarDef);
		rsmdBindVarDef = rsBindVarDef.m_metaData;

		// rsNumSchemeMap and rsNewIdSet both use g_NewIdSet but under different set names.
		rsNumSchemeMap.removeAll("GetNumScheme", g_NewIdSet);
		rsmdNumSchemeMap = rsNumSchemeMap.m_metaData;

		// A one-column definition given inline rather than through a constant.
		rsBvListArr.removeAll("BvListArr", "rBvList");
		rsmdBvListArr = rsBvListArr.m_metaData;

		rsModResultSetDef.removeAll("ModResultSet", g_ModResultSetDef);
		rsmdModResultSetDef = rsModResultSetDef.m_metaData;

		rsCondUpStmts.removeAll("CondUpStmts", g_CondUpStmts);
		rsmdCondUpStmts = rsCondUpStmts.m_metaData;

		rsCondUpBindArray.removeAll("CondUpResults", g_CondUpBindArray);
		rsmdCondUpBindArray = rsCondUpBindArray.m_metaData;

		rsQuerySetDef.removeAll("CheckQuerySet", g_QuerySetDef);
		rsmdQuerySetDef = rsQuerySetDef.m_metaData;

		rsNewIdSet.removeAll("NewIdSet", g_NewIdSet);
		rsmdNewIdSet = rsNewIdSet.m_metaData;

		rsResultSetDef.removeAll("ResultSet", g_ResultSetDef);
		rsmdResultSetDef = rsResultSetDef.m_metaData;

		rsLicActvtyResultSetDef.removeAll("LicActvtyResult", g_LicActvtyResultSetDef);
		rsmdLicActvtyResultSetDef = rsLicActvtyResultSetDef.m_metaData;

		// Uses the same set name "BV" as rsBindVarDef but the five-column g_BVDef instead of the
		// four-column g_BindVarDef.
		rsUCBVDef.removeAll("BV", g_BVDef);
		rsmdUCBVDef = rsUCBVDef.m_metaData;
	}

}
