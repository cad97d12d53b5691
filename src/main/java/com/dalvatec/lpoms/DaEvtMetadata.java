/*
 * Loads the data-change event configuration from the database and answers, per table and DML step,
 * which event triggers fire. initialize (or refreshMetadata) must run first: it clears state,
 * checks the license row, resolves the bg_action table id, then loadMetadata builds headers,
 * triggers, watched fields and log paths, and prepareInsertSqlStmts builds the INSERT templates
 * for bg_action and time_bomb. Triggers go into an open-addressed hash array keyed by target table
 * id, and two 37-byte slot maps give fast approximate prefilters (checkForTrigs, isCellValueReqd)
 * ahead of the exact getEventTriggers walk. makeNewTxId builds transaction ids from a lazily
 * fetched objid seed and a lock-guarded counter, and the static bg_action table id is shared by
 * every instance.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Holds one loaded snapshot of event metadata; every loaded structure is rebuilt by initialize,
 * while the transaction-id seed and counter persist across refreshes.
 */
class DaEvtMetadata
{
	/**
	 * Column names reused by prepareInsertSqlStmts when listing the bg_action fields that get
	 * bound placeholders.
	 */
	static final String				g_TxIdName = "transaction_id";
	static final String				g_PartitionIdName = "partition_id";
	static final String				g_EvtSeqIdName = "sequence_id";
	static final String				DAEVT_TRACEKEY = "DaEvt";
	static final int				DAEVT_PARTITION_COUNT = 1000;
	static final int				DAEVT_MAX_TXID_LEN = 48;
													//SELECT statement bind style
	static final int				EVTQ_STMT_MSSQL_BIND = 0;		//MSSQL parameterized
	static final int				EVTQ_STMT_MSSQL_NOBIND = 1;		//MSSQL plain SQL
	static final int				EVTQ_STMT_ORCL_BIND = 2;		//Oracle parameterized
	static final int				EVTQ_STMT_DB2_BIND = 3;			//DB2 parameterized
	
													//Event generator can be automatic or manual. Types of generators :
	static final int				EVTGENFLG_AUTO = 0;				//Event created by Poms
	static final int				EVTGENFLG_TBOMB = 1;			//TimeBomb only
	static final int				EVTGENFLG_BOTH = 2;				//Poms and SCC
	static final int				EVTGENFLG_MANUAL = 3;			//Mobile Field Worker
	
	
	/**
	 * Trigger operation codes from table_da_evt_trig.operation; loadMetadata skips rows outside
	 * OPER_FIRST..OPER_LAST and maps each code to a DML bit mask.
	 */
	static final int				OPER_NONE = 0;
	static final int				OPER_FIRST = 0;					
	static final int				OPER_INSERT = 1;
	static final int				OPER_UPDATE = 2;
	static final int				OPER_SAVE = 3;
	static final int				OPER_RELATE = 4;
	static final int				OPER_UNRELATE = 5;
	static final int				OPER_DELETE = 6;
	static final int				OPER_LAST = 6;					//OPER_DELETE
													//Event Queue Table related Field POSITIONS
	static final int				EVTQ_OBJID = 0;
	static final int				EVTQ_TX_ID = 1;
	static final int				EVTQ_EVT_SEQ_ID = 2;
	static final int				EVTQ_EVT_NAME = 3;
	static final int				EVTQ_TRIG_NAME = 4;
	static final int				EVTQ_ACT_TYPE = 5;
	static final int				EVTQ_F_OBJTYPE = 6;
	static final int				EVTQ_F_OBJID = 7;
	static final int				EVTQ_T_OBJTYPE = 8;
	static final int				EVTQ_T_OBJID = 9;
	static final int				EVTQ_OPER = 10;
	static final int				EVTQ_CREATE_TIME = 11;
	static final int				EVTQ_EVT_SRC = 12;
	static final int				EVTQ_LOG_DATA = 13;
	static final int				EVTQ_PARTITION_ID = 26;
													//Event Queue Status Table related Field POSITIONS
	static final int				EVTQS_OBJID = 14;
	static final int				EVTQS_PUB_NAME = 15;
	static final int				EVTQS_STAT_CODE = 16;
	static final	int				EVTQS_FK2EVTQ = 17;
													//cmit_timebomb related Field POSITIONS
	static final int				TBMB_OBJID = 18;
	static final int				TBMB_TITLE = 19;
	static final int				TBMB_CREATE_TIME = 20;
	static final int				TBMB_END_TIME = 21;
	static final int				TBMB_FOCUS_LOWID = 22;
	static final int				TBMB_FOCUS_TYPE = 23;
	static final int				TBMB_FLAGS = 24;
	static final int				TBMB_FK2EMPLOYEE = 25;
	
	/**
	 * Size and multiplier of the slot maps: mapTableToIdx computes (id * 13) % 37, so table id 5
	 * lands in slot 28 and ids 5 and 42 share that slot.
	 */
	static final int				m_nTblMapSize = 37;
	static final	int				m_nMultiplier = 13;
	/**
	 * 36 digits and letters plus '-'; makeNewTxId indexes with % 36, so only the first 36 entries
	 * are ever produced.
	 */
	static final	char[]			g_EncodeCharBuf = {'0','1','2','3','4','5','6','7','8','9',
		'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z','-'};
	static final	int				DAEVT_INVALID_TABLEID = -1;
	
		//the license required for using data change events is "UNIV_XIG"
	static final	String			IG_LIC_STR = "UNIV_XIG";				//Prog Name for Univ. Integration Gateway
	static final	String			CLFYTESTBO_STR = "ClfyTbo_";			//Prog Name for Clarify  Event TestCBO
	/**
	 * Static, so all instances see the last value set by initialize; makeNewTxId asks for objids
	 * of this type and createInsertStmt uses it to recognise table_bg_action.
	 */
	static int						g_nDaEvtQTypeId = DAEVT_INVALID_TABLEID;//the table ID of "table_bg_action"
	/**
	 * Zero means not yet fetched; makeNewTxId fills it on first use, and a derived seed of exactly
	 * 0 makes the next call fetch again.
	 */
	int								m_nTxIDSeed;
	/**
	 * Incremented only inside the m_txIDCrSect lock, so concurrent callers each get a distinct
	 * counter value until it wraps.
	 */
	int								m_nSeqID;
	Object							m_txIDCrSect = new Object();
	/**
	 * One byte per slot: a nonzero entry marks that a trigger table or log-path target table
	 * hashes to this slot.
	 */
	byte[]							m_tableLogMap;							//for quick lookup
	/**
	 * Per slot, the OR of the DML bit masks of all triggers whose target table maps here.
	 */
	byte[]							m_tableTrigMap;
	boolean							m_bHaveTrigs;							//must have atleast one trigger
	/**
	 * Twice the trigger row count after loading, so at most half the slots are ever filled and
	 * every probe chain reaches an empty slot.
	 */
	int								m_nEvtMapSize;
	DaEvtTrig[]						m_eventMap = null;
	/**
	 * Cache of accepted headers; getHdrForTrig returns a cached entry by objid so each header is
	 * parsed once per load.
	 */
	ArrayList						m_arrHdrs;								//will have only one entry for every unique Name
	/**
	 * Modulus used by hash; starts at 1 and is set equal to m_nEvtMapSize in loadMetadata so
	 * hashed indexes fall inside the map.
	 */
	int								m_nHashKey;
	boolean							m_bTraceDaEvt;
	EvtQDmlInfo						m_evtQDmlInfo;
	
	/**
	 * Builds empty maps; no triggers are visible until initialize succeeds.
	 */
	DaEvtMetadata()
	{
		//Initialize arrays: 37 Entries in each array
		m_tableTrigMap = new byte[m_nTblMapSize];
		m_tableLogMap = new byte[m_nTblMapSize];
		m_arrHdrs = new ArrayList();
		m_evtQDmlInfo = new EvtQDmlInfo();
		m_eventMap = null;
		m_nEvtMapSize = 0;
		m_nHashKey = 1;
		m_bHaveTrigs = false;
		m_nTxIDSeed = 0;
		m_nSeqID = 0;
		m_bTraceDaEvt = false;
	}
	
	/**
	 * Returns whether any usable trigger was loaded, so the early exits return false because
	 * cleanupMaps has just reset m_bHaveTrigs. The table id lookup happens before the enable
	 * check, so g_nDaEvtQTypeId is set even when events are disabled. Any failure is rethrown as
	 * CboError 145754578, nesting an inner CboError and stringifying anything else.
	 */
	boolean initialize( LPomsSvc lpmDataSvc, DataDictionary dict, boolean bEnableDaEvt, boolean bTraceDaEvt, boolean bIsRefresh)
	{
		// Clearing first matters because a refresh reuses this object; without it, triggers from
		// the previous load would stay in the maps.
		try {								//all cleanups done here, 'cos this has to be called for a refresh also
			m_bTraceDaEvt = bTraceDaEvt;
			cleanupMaps();
			m_evtQDmlInfo.cleanup();
			if ( !checkForLicenses(lpmDataSvc) ) {
				doDaEvtTrace(lpmDataSvc, "Could not find a valid license for data change events. No events will be logged from CBOs.");
				return m_bHaveTrigs;
			}
			String strEvtQ =				"bg_action";
			String[] strEvtQArr =			new String[1];
			strEvtQArr[0] =					strEvtQ;
			g_nDaEvtQTypeId =				getTableId(dict, strEvtQArr);
			strEvtQ =					strEvtQArr[0];
			if ( !bEnableDaEvt ) {
				doDaEvtTrace(lpmDataSvc, "DataChangeEvents not enabled in clarify.env. Data change events will not be logged.");
				return m_bHaveTrigs;
			}
			if ( g_nDaEvtQTypeId == DAEVT_INVALID_TABLEID ) {
				doDaEvtTrace(lpmDataSvc, "table_bg_action not found. Data change events will not be logged.");
				return m_bHaveTrigs;
			}
			// Insert statements are only prepared when at least one trigger survived validation.
			loadMetadata( lpmDataSvc, dict, bIsRefresh );			//see if any event triggers have been configured properly. Read objids of all events and triggers
			if ( m_bHaveTrigs ) {									//prepare stuff for the insert
				prepareInsertSqlStmts(lpmDataSvc, dict);			//db specific and parameterized vs. normal sql
			}
		}
		catch (CboError cboErr) {
			throw new CboError( 145754578, "DaEvtMetadata.initialize", null, cboErr );
		}
		catch (Throwable t) {
			throw new CboError( 145754578, "DaEvtMetadata.initialize", new String[] { t.toString() } );
		}
		return m_bHaveTrigs;
	}
	
	/**
	 * Same as initialize but with bIsRefresh true, which lets getHdrForTrig accept headers whose
	 * names contain CLFYTESTBO_STR.
	 */
	boolean refreshMetadata( LPomsSvc lpmDataSvc, DataDictionary dict, boolean bEnableDaEvt, boolean bTraceDaEvt )
	{
		return initialize( lpmDataSvc, dict, bEnableDaEvt, bTraceDaEvt, true );
	}
	
	/**
	 * Scans the lic_type column (index 0) for a case-insensitive match to IG_LIC_STR. Any
	 * exception from the query or the scan is swallowed and the result is false, because a match
	 * breaks out of the loop before anything else can run.
	 */
	boolean checkForLicenses( LPomsSvc lpmDataSvc )
	{
		LpmStats				qryStats = new LpmStats();
		CboResultSet			recLic;
		int						i, nCount, nLicType;
		boolean					bFoundLic;
		String					strLicQry;
		String					strLicType;
		
		bFoundLic = false;
		nLicType = 0;
		strLicQry =			"select lic_type from table_lic_count";
		try {
			recLic =				lpmDataSvc.execSelectStmt( strLicQry, qryStats, false );
			nCount =				recLic.getRowCount();
			for ( i = 0; i < nCount; i++ ) {
				strLicType =				recLic.getString( i, nLicType );
				if ( strLicType.compareToIgnoreCase(IG_LIC_STR) == 0 ) {
					bFoundLic =					true;
					break;
				}
			}
		}
		catch ( Throwable t ) {
		}
		return bFoundLic;
	}
	
	/**
	 * Returns a quoted id of the form '<strTime>_<8-digit seed>_<6 base-36 chars>', 30 characters
	 * inside the quotes when strTime is 14 digits. strTime must parse as yyyyMMddHHmmss or a
	 * CboError is thrown, and the string itself is embedded in the id.
	 */
	String makeNewTxId(GenPomsModSet modset, String strTime)
	{									// timestamp will be YYYYMMDDHHMMSS
										// allowed chars to make up sequence_id localid are alphanumeric only, 36 chars
			int							j, nSeqID;
			String						tmpStr, buffStr, strErrMsg;
			SimpleDateFormat			df;
			Date						date;
			Exception					exp;
			char[]						buf;
			CboResultSet				rec;
			String[]					strArr;
			
		// The seed comes from one objid reserved for the bg_action type: the result set row holds
		// type id and count 1, createObjids fills column 2 with a String array, and the first
		// entry is parsed.
		if ( m_nTxIDSeed == 0 ) {			//generate seed for transaction IDs, during the first use.
			rec =							new CboResultSet();
			rec.removeAll("CreateObjids", "lType,lFCount,sFTop");
			rec.setValue(0, 0, new Integer(g_nDaEvtQTypeId));
			rec.setValue(0, 1, new Integer(1));
			modset.createObjids(rec, false);
			strArr =						(String[])rec.getObject(0, 2);
			m_nTxIDSeed =					Integer.parseInt(strArr[0]);
			// Keeps the seed within 8 decimal digits so the zero-padding below yields exactly 8
			// characters; e.g. objid 1234004521 gives seed 4521 and text 00004521.
			m_nTxIDSeed =					m_nTxIDSeed % 100000000;
		}
										//generate seqid
										//date-time part 14 chars, underscore 1 char, seed with leading zeros 8 chars, underscore 1 char, next part of sequence_id 6 chars		
		df =							new SimpleDateFormat("yyyyMMddHHmmss");
		date =							Calendar.getInstance().getTime();
		try {
			date =					df.parse(strTime);
		}
		catch(Exception exp2){
			exp =					exp2;
			strErrMsg =				"Date-time string could not be parsed. String value "+strTime;
			strErrMsg += 			".\n Exception: ";
			strErrMsg +=			exp.toString();
			strErrMsg +=			".\n";
			throw new CboError(145754578, "DaEvtMetadata.makeNewTxId", new String[]{ strErrMsg } );
		}
	
		nSeqID =					0;
		synchronized(m_txIDCrSect) {
			// Pre-increments then wraps at 2,000,000,000, so the counter goes 1, 2, ...
			// 1999999999, 0; 36^6 is about 2.18 billion, so every value fits the six base-36
			// characters.
			m_nSeqID =				++m_nSeqID % 2000000000;
			nSeqID =				m_nSeqID;
		}
											//encode next part of sequence_id. Short values are padded at the front with '0'
		buf =						new char[6];			//encode into localid characters
		// Fills from the right, least significant digit last; e.g. 37 gives 37 % 36 = 1 then 1 %
		// 36 = 1, producing 000011.
		for ( j = 0; j < 6; j++) {
			buf[5-j] =				g_EncodeCharBuf[nSeqID % 36];
			nSeqID =				nSeqID / 36;
		}
		tmpStr =					"" + m_nTxIDSeed;
		while ( tmpStr.length() < 8 ) {
			tmpStr =					"0" + tmpStr;		
		}
		buffStr =					new String(buf);
		String				strRetBuf;				//'<date_time>_11111111_ZZZR93'
		strRetBuf = 							"'" + strTime + "_" + tmpStr + "_" + buffStr + "'";
		return strRetBuf;
	}
	
	/**
	 * Walks the probe chain from hash(nTableId) until an empty slot and counts triggers on that
	 * table whose DML mask has bit nDmlOper set. m_eventMap must be non-null, so callers first
	 * confirm triggers exist. For steps 3 and 4 a trigger also needs matching rows in recFld
	 * between nStartRow (inclusive) and nEndRow (exclusive), where column 2 is a field or relation
	 * name and column 3 its value. The return value counts all matches even when it exceeds
	 * nArraySize, while only the first nArraySize are stored, so callers can detect an overflow.
	 */
	int getEventTriggers( int nTableId, int nDmlOper,  DaEvtTrig[] evtTrigs, int nArraySize, CboResultSet recFld, int nStartRow, int nEndRow )
	{
		boolean					bFound;
		DaEvtTrig				trig;
		int						nIdx, nTrigCount, i, j;
		String					strVal;
		
		bFound = false;
		trig = null;
		nIdx = hash( nTableId ); 
		nTrigCount = 0;
		i = 0; j = 0;
		// Other tables' triggers share the chain after collisions, so the table id check below
		// filters them out.
		for ( ; (trig = m_eventMap[nIdx]) != null; nIdx = rehash(nIdx) ) {
			bFound = false;
				//validate table ID match and check for event triggers that have to be fired on this target DML step
			if ( (trig.m_nTObjTypeId == nTableId) && ((trig.m_nDmlOper & (1<<nDmlOper)) > 0) ) {
				// Steps other than 3 and 4 match on the mask alone; with the masks set in
				// loadMetadata, insert (1) and delete (6) triggers never carry bits 3 or 4, so
				// only update, save, relate and unrelate triggers reach the checks below.
				if ( (nDmlOper != 3) && (nDmlOper != 4) ) {
					bFound = true;
				}
				else if ( (trig.m_nEvtOper == OPER_UPDATE) || (trig.m_nEvtOper == OPER_SAVE) ){
					// Matches when any row's name equals any watched field, compared
					// case-sensitively; the inner break only stops the field scan, but bFound
					// stays true.
					for (i = nStartRow; i < nEndRow; i++) {
						for (j = 0; j < trig.m_arrFldsOrRels.size(); j++) {
							if ( ((String)trig.m_arrFldsOrRels.get(j)).compareTo( recFld.getString( i, 2 ) ) == 0 ) {
								bFound = true; 
								break;
							}
						}
					}
				}
				else if ( (trig.m_nEvtOper == OPER_RELATE) || (trig.m_nEvtOper == OPER_UNRELATE) ) {
					for (i = nStartRow; i < nEndRow; i++) {
						if ( trig.m_strRelPath.compareTo( recFld.getString(i, 2) ) != 0 )
							continue;
					
						// An empty value or one of the markers "-3" and "-2" counts as an
						// unrelate, any other value as a relate, and the trigger's own operation
						// decides which of these two cases it accepts.
						strVal = recFld.getString(i, 3);
						if ( (UtlMisc.isEmpty(strVal) || (strVal.equals("-3")) || (strVal.equals("-2"))) && (trig.m_nEvtOper == OPER_UNRELATE) ) {
							bFound = true; 
							break;
						}
						else if ( (!UtlMisc.isEmpty(strVal) && !strVal.equals("-3") && !strVal.equals("-2")) && (trig.m_nEvtOper == OPER_RELATE) ) {
							bFound = true; 
							break;
						}
					}
				}
			}
			if ( bFound ) {
				if ( nTrigCount < nArraySize ) {
					evtTrigs[ nTrigCount ] = trig;
				}
				nTrigCount++;
			}
		}
		return nTrigCount;
	}
	
	/**
	 * Reads triggers, active non-manual headers, field rows and publisher rows, then keeps each
	 * trigger only if its operation is in range, its target table exists, its header is accepted,
	 * and its relation path leads from the target to the focus table. Nothing is loaded unless
	 * both header and trigger queries return rows. The trace dump is built in every case and
	 * emitted only when tracing is on.
	 */
	boolean loadMetadata( LPomsSvc lpmDataSvc, DataDictionary dict, boolean bIsRefresh )
	{
		String      strEvts, strFK2Hdr;
		int			nCount, i, nIdxTObjid;
		int			nIdxTName, nIdxTObjType, nIdxTRelPath, nIdxTOper, nIdxTFK2Hdr;
		boolean		bRetVal;
		CboResultSet			recTrig, recHdr, recFld, recPub;
		DaEvtHdr				hdr, h[];
		DaEvtTrig				trig;
		DaEvtTrig				tempTrig;
		LpmStats				qryStats;
		String					strTrigQry;
		String					strHdrQry;
		String					strFldQry;
		String					strPubQry;
		String[]				strTmpArr;
		String[]				strTmpArr1;
		
		bRetVal = false;
		nCount = 0;
		strFK2Hdr = "";
		hdr = new DaEvtHdr();
		trig = null;
		qryStats = new LpmStats();
		nIdxTObjid = 0;
		nIdxTName = 1;
		nIdxTObjType = 2;
		nIdxTRelPath = 3;
		nIdxTOper = 4;
		nIdxTFK2Hdr = 5;
		
		strTrigQry =				"select objid, trig_name, trig_obj_type, relation_path, operation, daevt_trig2daevt_hdr ";
		strTrigQry +=				"from table_da_evt_trig ";
		strTrigQry +=				"order by daevt_trig2daevt_hdr";
		
		strHdrQry =					"select objid, event_name, description, evt_gen_type, timebomb_title, focus_obj_type ";
		strHdrQry +=				"from table_da_evt_hdr ";
		strHdrQry +=				"where inactive=0 and evt_gen_type <> 3 ";			//ignore mobile field worker based events
		strHdrQry +=				"order by objid";
		
		strFldQry =					"select objid, fld_type, path, daevt_fld2daevt_trig ";
		strFldQry +=				"from table_da_evt_fld ";
		strFldQry +=				"order by daevt_fld2daevt_trig asc";
		
		strPubQry = 				"select table_da_evt_hdr.objid, table_da_pub_hdr.publisher_name ";
		strPubQry +=				"from table_da_evt_hdr, table_da_pub_evt, table_da_pub_hdr ";
		strPubQry +=				"where table_da_pub_evt.dapub_evt2daevt_hdr = table_da_evt_hdr.objid and ";
		strPubQry +=				"table_da_pub_evt.dapub_evt2dapub_hdr = table_da_pub_hdr.objid ";
		strPubQry +=				"order by table_da_evt_hdr.objid";
		recTrig =					lpmDataSvc.execSelectStmt( strTrigQry, qryStats, false );
		recHdr =					lpmDataSvc.execSelectStmt( strHdrQry, qryStats, false );
		recFld =					lpmDataSvc.execSelectStmt( strFldQry, qryStats, false );
		recPub =					lpmDataSvc.execSelectStmt( strPubQry, qryStats, false );
		if ( (recHdr.getRowCount() > 0) && (recTrig.getRowCount() > 0) ) {
			nCount =					recTrig.getRowCount();
			// Doubling the row count leaves at least half the slots empty even when every row is
			// accepted, which keeps linear probing terminating; e.g. 10 trigger rows give 20 slots
			// and hash modulus 20.
			m_nEvtMapSize =				nCount * 2;
			m_eventMap =				new DaEvtTrig[m_nEvtMapSize];
			m_nHashKey =				m_nEvtMapSize;
			trig =						null;
			
									//here, we know kind of how many triggers exist, for this database
				
			for ( i = 0; i < nCount ; i++ ) {
				tempTrig =					new DaEvtTrig();
				tempTrig.cleanup();
				tempTrig.m_strObjid =		recTrig.getString( i, nIdxTObjid );
				tempTrig.m_nEvtOper =		recTrig.getInt( i, nIdxTOper );
				strFK2Hdr =					recTrig.getString( i, nIdxTFK2Hdr );
				tempTrig.m_strName =		recTrig.getString( i, nIdxTName );
				tempTrig.m_strTObjType =	recTrig.getString( i, nIdxTObjType );
				tempTrig.m_strRelPath =	recTrig.getString( i, nIdxTRelPath );
				
				if ( (tempTrig.m_nEvtOper < OPER_FIRST) || (tempTrig.m_nEvtOper > OPER_LAST) ) {
					continue;
				}
				strTmpArr =					new String[1];
				strTmpArr[0] =				tempTrig.m_strTObjType;
				tempTrig.m_nTObjTypeId =	getTableId( dict, strTmpArr);
				tempTrig.m_strTObjType =	strTmpArr[0];
				if ( tempTrig.m_nTObjTypeId == DAEVT_INVALID_TABLEID ) {
					continue;
				}
				// One-element arrays act as by-reference parameters; getHdrForTrig writes h[0]
				// only on success, so a rejected header leaves hdr as it was but the trigger is
				// skipped.
				h =							new DaEvtHdr[1];			//kind of const ref
				h[0] =						hdr;
				bRetVal =					getHdrForTrig( dict, recHdr, strFK2Hdr, recPub, h, bIsRefresh );
				hdr =						h[0];
				if ( !bRetVal ) {
					continue;
				}
				tempTrig.m_parent =			hdr;
				strTmpArr1 =				new String[1];
				strTmpArr1[0] =				tempTrig.m_strRelPath;
				bRetVal =					validateRelPath( dict, tempTrig.m_nTObjTypeId,
													hdr.m_nFObjTypeId, strTmpArr1 );
				if ( !bRetVal ) {
					continue;
				}
				tempTrig.m_strRelPath =		strTmpArr1[0];
				// A trigger on the focus table itself has no relation to follow, so relate and
				// unrelate triggers there are dropped.
				if ( tempTrig.m_nTObjTypeId == hdr.m_nFObjTypeId ) {
					if ( (tempTrig.m_nEvtOper == OPER_RELATE) || (tempTrig.m_nEvtOper == OPER_UNRELATE) ) {
						continue;
					}
					tempTrig.m_bTrigOnFocusObj =	true;
				} 
				else {
					tempTrig.m_bTrigOnFocusObj = false;
				}
				// DML masks by bit: insert 1 is bit 0, update 24 and relate/unrelate 24 are bits 3
				// and 4, save 25 adds bit 0 to those, delete 6 is bits 1 and 2; getEventTriggers
				// tests them with 1 << nDmlOper.
				switch ( tempTrig.m_nEvtOper ) {
				case OPER_INSERT:
						tempTrig.m_nDmlOper =	1;
						break;
				case OPER_UPDATE:
						tempTrig.m_nDmlOper =	24;
						// Update and save triggers collect their watched fields first; relate and
						// unrelate triggers list their relation path instead.
						getFldsForTrig( dict, tempTrig, recFld, true );
						break;
				case OPER_SAVE:
						tempTrig.m_nDmlOper =	25;
						getFldsForTrig( dict, tempTrig, recFld, true );
						break;
				case OPER_RELATE:
				case OPER_UNRELATE:
						tempTrig.m_nDmlOper =	24;
						tempTrig.m_arrFldsOrRels.add( tempTrig.m_strRelPath );
						break;
				case OPER_DELETE:
						tempTrig.m_nDmlOper =	6;
						break;
				}
				trig =						tempTrig;
				// Second pass over the same field rows with bUpdateFlds false collects the
				// log-data paths; it runs for every accepted trigger.
				getFldsForTrig( dict, trig, recFld, false );
				addTrigToMaps( trig );
				m_bHaveTrigs =				true;
			}
			// If every row was rejected, the maps are reset so an allocated but empty event map is
			// not left behind.
			if ( m_bHaveTrigs == false ) {
				cleanupMaps();
			}
		}
		strEvts =					convertToString();
		doDaEvtTrace( lpmDataSvc, strEvts );
		return m_bHaveTrigs;
	}
	
	/**
	 * Returns the header with objid strFK2Hdr through hdrArr[0], from the cache or by parsing the
	 * first matching recHdr row. A parsed header is accepted only if it is loaded on refresh or
	 * its name lacks CLFYTESTBO_STR, its focus table exists, its generator flag qualifies and it
	 * has at least one publisher. Rejected headers are not cached, so later triggers pointing to
	 * them rescan recHdr and are rejected again.
	 */
	boolean getHdrForTrig( DataDictionary dict, CboResultSet recHdr, String strFK2Hdr,
							CboResultSet recPub, DaEvtHdr[] hdrArr, boolean bIsRefresh )
	{											//use recHdr and the index to get Header
		DaEvtHdr				hdr, tempHdr;
		int 					i, nIdxObjid, nIdxEvtName, nIdxEvtDesc,
								nIdxFObjType, nIdxHFlags, nIdxTBomb;
		boolean					bGoodHdr = false;
		String[]				strTmpArr;
		
		hdr =					new DaEvtHdr();
	
		for ( i = 0; i < m_arrHdrs.size(); i++ ) {
			hdr =					(DaEvtHdr)m_arrHdrs.get(i);
			if ( hdr.m_strObjid.equals(strFK2Hdr) ) {
				hdrArr[0] = 			hdr;			//Write hdr into hdrArr[0]
				return true;
			}
		}
		tempHdr =				new DaEvtHdr();
		nIdxObjid = 			recHdr.getColIndex("objid");
		for ( i = 0; i < recHdr.getRowCount(); i++ ) {
			tempHdr.m_strObjid = 	recHdr.getString(i, nIdxObjid);
			bGoodHdr = false;

			if ( !tempHdr.m_strObjid.equals(strFK2Hdr) )
					continue;
			nIdxEvtName = 			recHdr.getColIndex("event_name");
			nIdxEvtDesc = 			recHdr.getColIndex("description");
			nIdxHFlags =			recHdr.getColIndex("evt_gen_type");
			nIdxTBomb = 			recHdr.getColIndex("timebomb_title");
			nIdxFObjType = 			recHdr.getColIndex("focus_obj_type");
			tempHdr.m_strName = 	recHdr.getString(i, nIdxEvtName);
			tempHdr.m_strDesc = 	recHdr.getString(i, nIdxEvtDesc);
			tempHdr.m_strFObjType = recHdr.getString(i, nIdxFObjType);
			tempHdr.m_strTBombTitle = recHdr.getString(i, nIdxTBomb);
			tempHdr.m_nFlags = 		recHdr.getInt(i, nIdxHFlags);
			strTmpArr =				new String[1];
			strTmpArr[0] =			tempHdr.m_strFObjType;
			tempHdr.m_nFObjTypeId =	getTableId( dict, strTmpArr);
			tempHdr.m_strFObjType = strTmpArr[0];
			if ( bIsRefresh || (tempHdr.m_strName.indexOf(CLFYTESTBO_STR) < 0) ) {
				if ( tempHdr.m_nFObjTypeId != DAEVT_INVALID_TABLEID ) {
					// Flag 0 is accepted outright, 1 and 2 need a non-empty timebomb title, and
					// any other value leaves bGoodHdr false.
					switch ( tempHdr.m_nFlags )
					{
					case EVTGENFLG_AUTO:
						bGoodHdr = true;
						break;
					case EVTGENFLG_BOTH:
					case EVTGENFLG_TBOMB:
						bGoodHdr = !UtlMisc.isEmpty(tempHdr.m_strTBombTitle);
						break;
					}
					if ( bGoodHdr ) {
						bGoodHdr = updateHdrPubNames( dict, recPub, tempHdr );
					}
				}
			}
			// Only the first row with a matching objid is examined.
			break;
		}
		if ( bGoodHdr ) {
			hdr =					tempHdr;
			m_arrHdrs.add( hdr );
			hdrArr[0] =				hdr;
			return true;
		}
		return false;
	}
	
	/**
	 * Appends the publisher name of every recPub row whose header objid matches, keeping
	 * duplicates, and reports whether at least one was found; a header without publishers is
	 * rejected by the caller.
	 */
	boolean updateHdrPubNames( DataDictionary dict, CboResultSet recPub, DaEvtHdr hdr )
	{
		int						i, nObjidIdx, nPubNameIdx;
		String					strHdrObjid, strPubName;
		boolean					bRet;
		
		strHdrObjid =			hdr.m_strObjid;
		nObjidIdx =				recPub.getColIndex( "objid" );
		nPubNameIdx =			recPub.getColIndex( "publisher_name" );
		for ( i = 0; i < recPub.getRowCount(); i++ ) {
			if ( strHdrObjid.equals(recPub.getString(i, nObjidIdx)) ) {
				strPubName =			recPub.getString( i, nPubNameIdx );
				hdr.m_arrPubNames.add( strPubName );
			}
		}
		bRet =					hdr.m_arrPubNames.size() > 0;
		return bRet;
	}
	
	/**
	 * Scans every field row of the trigger. With bUpdateFlds true it gathers watched fields
	 * (fld_type 0) that exist on the target table, using their physical names; with it false it
	 * turns fld_type 1 rows into log paths, except for timebomb-only headers. The second pass runs
	 * after trig.m_parent is set, which its header flag check needs.
	 */
	void getFldsForTrig( DataDictionary dict, DaEvtTrig trig, CboResultSet recFlds, boolean bUpdateFlds )
	{
		int							i, j, nFldType, nFldTypeIdx;
		int							nPathIdx, nFK2TrigIdx;
		String						strPath;
		DataDictTable				ddTable;
		DataDictField				ddFld;
		boolean						bFieldExists;
		String[]					strTmpArr;
		
		nFldTypeIdx =			recFlds.getColIndex( "fld_type" );
		nPathIdx =				recFlds.getColIndex( "path" );
		nFK2TrigIdx =			recFlds.getColIndex( "daevt_fld2daevt_trig" );
		
		for ( j = 0; j < recFlds.getRowCount(); j++ ) {
			if ( trig.m_strObjid.equals( recFlds.getString( j, nFK2TrigIdx ) ) ) {
				nFldType =				recFlds.getInt( j, nFldTypeIdx );
				strPath =				recFlds.getString( j, nPathIdx );		//Field object_type, name
				if ( (nFldType == 0) && bUpdateFlds ) {
					strTmpArr =				new String[1];
					strTmpArr[0] =			strPath;
					bFieldExists =			fieldExists( dict, trig.m_nTObjTypeId, strTmpArr );
					strPath =				strTmpArr[0];
					if ( bFieldExists ) {
						trig.m_arrFldsOrRels.add( strPath );
					}
				} 
				else if ( (nFldType == 1) &&
						 	(bUpdateFlds == false) && (trig.m_parent.m_nFlags != EVTGENFLG_TBOMB) ) {
					updateLogListPath( dict, strPath, trig );
				}
			}
		}
		// With no usable watched field, every non-key, non-foreign-key field except dev is watched
		// and m_bCheckAllFlds is set.
		if ( bUpdateFlds && (trig.m_arrFldsOrRels.size() == 0) ) {
				//All fields
			trig.m_bCheckAllFlds =		true;
			ddTable =					dict.findTable( trig.m_nTObjTypeId );
			if ( ddTable != null ) {
				ddFld = null;
				for ( i = 0; i < ddTable.getFieldCount(); i++ ) {
					ddFld =		ddTable.findField(i);
					if ( ddFld != null ) {
						if ( (ddFld.isForeignKey() == false) &&
							(ddFld.isKeyField() == false) &&
							(ddFld.getPhysicalName().compareToIgnoreCase("dev") != 0) ) {				
							trig.m_arrFldsOrRels.add( ddFld.getPhysicalName() );
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up a table by the name in strObjTypeArr[0]; on success returns its id and writes the
	 * dictionary's name back into the slot, otherwise returns DAEVT_INVALID_TABLEID and sets the
	 * slot to an empty string, including when the lookup throws.
	 */
	int getTableId( DataDictionary dict, String[] strObjTypeArr )
	{
		DataDictTable					ddTable;
		int								nObjTypeID;

		nObjTypeID =			DAEVT_INVALID_TABLEID;
		try {
			ddTable =			dict.findTable( strObjTypeArr[0] );
			if ( ddTable != null ) {
				nObjTypeID =		ddTable.getId();
				strObjTypeArr[0] =	ddTable.getName();
			}
			else {
				nObjTypeID = DAEVT_INVALID_TABLEID;
				strObjTypeArr[0] = "";
			}
		}
		catch ( Throwable t ) {
			nObjTypeID = DAEVT_INVALID_TABLEID;
			strObjTypeArr[0] = "";
		}
		return nObjTypeID;
	}
	
	/**
	 * Checks the field name in strFldNameArr[0] against table nObjType, replacing it with the
	 * physical name when found and with an empty string when not found or when any exception
	 * occurs.
	 */
	boolean fieldExists( DataDictionary dict, int nObjType, String[] strFldNameArr )
	{
		boolean							bExists;
		DataDictTable					ddTable;
		DataDictField					ddField;

		bExists = false;
		try {
			ddTable =			dict.findTable( nObjType );
			ddField =			ddTable.findField( strFldNameArr[0] );
			if ( ddField != null ) {
				bExists = true;
				strFldNameArr[0] = ddField.getPhysicalName();
			}
			else {
				bExists = false;
				strFldNameArr[0] = "";
			}
		}
		catch ( Throwable t ) {
			bExists = false;
			strFldNameArr[0] = "";
		}
		return bExists;
	}

	
	/**
	 * Validates a colon-separated relation path starting at nSrcObjType and rebuilds it in
	 * strRelPathArr[0] from the dictionary's relation names. Each hop must be a relation of type 2
	 * or 3, and the path is valid only if the last hop's inverse table is nDestObjType. Same-type
	 * endpoints require an empty path; different types require a non-empty one.
	 */
	boolean validateRelPath( DataDictionary dict, int nSrcObjType, int nDestObjType, String[] strRelPathArr )
	{
		boolean				bRelPathOK, bWrongRelType;
		DataDictTable		ddSrcTbl;
		DataDictRelation	ddRel;
		String				strRelName;						//strRelPath contains relation path
		StringTokenizer		utlTokStr;
		String				strPBuf1;
		
		strPBuf1 =				null;
		ddRel =				null;
		ddSrcTbl =			null;
		bRelPathOK =		false;
		bWrongRelType =		false;
		
		if ( (nSrcObjType < 0) || (nDestObjType < 0) ) {
			strRelPathArr[0] = "";
			return false;
		}									//no relation path is expected between two Objects of the same type
		if ( nSrcObjType == nDestObjType ) {
			if ( UtlMisc.isEmpty(strRelPathArr[0]) ) {
				return true;
			}
			else {
				strRelPathArr[0] = "";
				return false;
			}
		}
		
		if ( UtlMisc.isEmpty(strRelPathArr[0]) )
			return false;
		
		try {
				
			strPBuf1 =				strRelPathArr[0];			//truncate over-long paths
			// Paths longer than 260 characters are cut to their first 259 before tokenizing.
			if (strRelPathArr[0].length() > 260) {
				strPBuf1 =				strRelPathArr[0].substring(0, 259);
			}
												//First, validate relation path
			strRelPathArr[0] =		"";
			bWrongRelType =			false;
			ddRel =					null;
			ddSrcTbl =				dict.findTable( nSrcObjType );
			utlTokStr =				new StringTokenizer(strPBuf1, ":" );
			while ( utlTokStr.hasMoreTokens() ) {
				strRelName =				utlTokStr.nextToken();
				ddRel =						ddSrcTbl.findRelation( dict, strRelName );
				if ( ddRel == null ) {
					bWrongRelType = true;
					break;
				}
				if ( (ddRel.getRelType() != 2) &&
					 (ddRel.getRelType() != 3) ) {
					bWrongRelType = true;
					break;
				}
				bWrongRelType = false;			//relation type is OK
				if ( !UtlMisc.isEmpty(strRelPathArr[0]) ) {
					strRelPathArr[0] =		strRelPathArr[0] + ":";
				}
				strRelPathArr[0] =			strRelPathArr[0] + ddRel.getName();
				// Moving to the inverse table makes the next token resolve from the object reached
				// so far; a path of only colons yields no tokens, stays at the source table and
				// fails the final check.
				ddSrcTbl =					ddRel.getInverseTable( dict, true );	//for finding out if destination object reached.
			}
			if ( (!bWrongRelType) && ( nDestObjType == ddSrcTbl.getId() ) ) {
					//bRelPathOK indicates that the path does end up in DestObjTpe/focus obj type
				bRelPathOK = true;
			}
			else {
				bRelPathOK = false;
				strRelPathArr[0] = "";
			}
		}
		catch ( Throwable t ) {
			bRelPathOK = false;
			strRelPathArr[0] = "";
		}
		return bRelPathOK;
	}
	
	/**
	 * Parses a log path of the form Rel1:Rel2:...:field starting at the header's focus table,
	 * validates it, and merges it into trig.m_arrLLPaths. Returns whether the path was accepted;
	 * rejected paths leave the trigger untouched.
	 */
	boolean updateLogListPath( DataDictionary dict, String strPath, DaEvtTrig trig )
	{
		boolean						bBadPath, bPathHasWrongRel;
		LogListPath					llPath;
		DataDictTable				ddSrcTbl;
		DataDictRelation			ddRel, tmpRel;
		int							nTrigCurrObjTypeId, i, idx;
		String						strRelName, strFullPath, strSrcObjType, strFldName;
		String[]					strFldNameArr;
		ArrayList					arrRels1;
		boolean						bFieldExists;
		String						tok1, tok2, strPBuf1, strIBuf1;
		LogListPath					tmpLLPath;
		boolean						bFldFound, bPathFound;
		int							j;
		
		ddRel =				null;
		bBadPath =			false;
		bPathHasWrongRel =	false;
		llPath =			new LogListPath();
		strFullPath =		"";
		strFldName =		"";
		strSrcObjType =		"";
		tok1 =				null;
		tok2 =				null;			
		arrRels1 =			new ArrayList();
		ddSrcTbl =			null;
				//path format: Rel_Name1:Rel_Name2:...:field_name, starting at the focus object
				
		try {
					
			strSrcObjType =			trig.m_parent.m_strFObjType;
			ddSrcTbl =				dict.findTable( strSrcObjType );
			strPBuf1 = 				strPath;			//truncate over-long paths
			if (strPath.length() > 260) {
				strPBuf1 = strPath.substring(0, 259);
			}
			StringTokenizer			utlTokStr1 = new StringTokenizer(
				strPBuf1, ":" );
			// Reading one token ahead means the loop resolves every token except the last as a
			// relation, so tok1 ends holding the field name; a single-token path is a field on the
			// focus table with an empty relation path, and an empty path throws here and lands in
			// the catch.
			tok1 =					utlTokStr1.nextToken();		// store current token tok1
			while ( utlTokStr1.hasMoreTokens() ) {
				tok2 =					utlTokStr1.nextToken();		// peek ahead and store the next token tok2
				ddRel =					ddSrcTbl.findRelation( dict, tok1 );
				if ( ddRel == null ) {
					bBadPath = true;
					break;
				}
				// A hop that is not of type 2 or 3 is noted rather than rejected; such paths are
				// accepted later only if they retrace the trigger path.
				bPathHasWrongRel =		bPathHasWrongRel || 
										((ddRel.getRelType() != 2) &&
										(ddRel.getRelType() != 3));
				ddSrcTbl =				ddRel.getInverseTable( dict, true );		//table of object in consideration.
				// Inverse names are kept so the path can be compared against the trigger's own
				// relation path in the opposite direction.
				arrRels1.add( ddRel.getInverseName() );					//needed for path validation against the trigger path.
				
				if ( !UtlMisc.isEmpty(strFullPath) ) {
					strFullPath =			strFullPath + ":";
				}
				strFullPath = 			strFullPath + ddRel.getName();
				// The first hop's relation and table are stored apart from the remaining hops,
				// which go into m_strRestOfPath joined by ':'.
				if ( UtlMisc.isEmpty(llPath.m_strFirstHopRel) ) {
					llPath.m_strFirstHopRel =			ddRel.getName();		// during first token
					llPath.m_strFirstHopObjType =		ddSrcTbl.getName();
					llPath.m_nFirstHopObjTypeId =		ddSrcTbl.getId();
				}
				else {
					if ( !UtlMisc.isEmpty(llPath.m_strRestOfPath) )
						llPath.m_strRestOfPath =		llPath.m_strRestOfPath + ":";
					llPath.m_strRestOfPath = 			llPath.m_strRestOfPath + ddRel.getName();
				}
				tok1 = 					tok2;					//copy the newly got token tok2 to token tok1, for further processing.
			}
			strFldName =			tok1;
		}
		catch ( Throwable t ) {
			bBadPath = true;
		}
			
			//Validate field
		if ( !bBadPath ) {
			strFldNameArr =			new String[1];
			strFldNameArr[0] =		strFldName;
			bFieldExists =			fieldExists( dict, ddSrcTbl.getId(), strFldNameArr );
			strFldName =			strFldNameArr[0];
			if ( bFieldExists ) {
				llPath.m_strTargetObjType = ddSrcTbl.getName();
				llPath.m_nTargetObjTypeId =	ddSrcTbl.getId();
				llPath.m_strRelPath =		strFullPath;
				llPath.m_arrFields.add( strFldName );
				
				if ( llPath.m_nTargetObjTypeId == trig.m_parent.m_nFObjTypeId ) {
					llPath.m_bLogOnFocusObj = true;
				}
				else {
					llPath.m_bLogOnFocusObj = false;
				}
				
				// Such a path is accepted only if it ends at the trigger table and its inverse
				// relation names, read backwards, equal the trigger path names case-insensitively;
				// e.g. log hops x then y with inverses x' and y' match a trigger path y':x'.
				if ( bPathHasWrongRel ) {
							//confirm that this path leads to the trigger object.
					if ( llPath.m_nTargetObjTypeId == trig.m_nTObjTypeId ) {	//we are interested only in trigger object, in this case
								//find relation names along the trigger's relation path

						tmpRel =			null;
						ddSrcTbl =			null;
						nTrigCurrObjTypeId = trig.m_nTObjTypeId;
						ddSrcTbl =			dict.findTable( nTrigCurrObjTypeId );
						strIBuf1 = 			trig.m_strRelPath;
						if (trig.m_strRelPath.length() > 260) {
							strIBuf1 =				trig.m_strRelPath.substring(0, 259);
						}
						ArrayList				arrRels2 = new ArrayList();
						StringTokenizer			utlTokStr = new StringTokenizer(
							strIBuf1, ":");
						while ( utlTokStr.hasMoreTokens() ) {
							strRelName =				utlTokStr.nextToken();
							tmpRel =					ddSrcTbl.findRelation( dict, strRelName );
							arrRels2.add( tmpRel.getName() );
							ddSrcTbl =					tmpRel.getInverseTable( dict, true );
						}
						if ( arrRels1.size() == arrRels2.size() ) {
								//compare the inverse relations of the log path with the trigger path in reverse order
							idx = arrRels1.size();
							for ( i = 0; i < arrRels1.size(); i++ ) {
								idx--;
								if ( ((String)arrRels1.get(i)).compareToIgnoreCase( (String)arrRels2.get(idx) ) != 0 ) {
									bBadPath = true;
									break;
								}
							}
							if ( !bBadPath ) {
								llPath.m_bLogOnTrigObj = true;
							}
							else {
								llPath.m_bLogOnTrigObj = false;
							}
						}
						else {
							bBadPath = true;
						}
					}
					else {
						bBadPath = true;						//the object in llpath is not the same as the trigger object.
					}
				}
			}		
			else {
				bBadPath = true;
			}
		
			// Paths with the same target table and an identical relation string (case-sensitive)
			// are merged, adding the field if absent; a new path is linked back to the trigger and
			// marks its target's slot in m_tableLogMap.
			if ( !bBadPath ) {
				bPathFound =		false;
				bFldFound =			false;
				tmpLLPath =			null;
				for (i = 0; i < trig.m_arrLLPaths.size(); i++) {
					tmpLLPath =			(LogListPath)trig.m_arrLLPaths.get(i);
					if ( tmpLLPath.m_nTargetObjTypeId == llPath.m_nTargetObjTypeId ) {
						if ( tmpLLPath.m_strRelPath.compareTo( llPath.m_strRelPath ) == 0 ) {
							bPathFound = true;
							
							for (j = 0; j < tmpLLPath.m_arrFields.size(); j++) {
								if ( ((String)tmpLLPath.m_arrFields.get(j)).equals(strFldName) ) {
									bFldFound = true;
									break;
								}
							}
							if ( !bFldFound ) {
										//field is not there
								tmpLLPath.m_arrFields.add( strFldName );
							}
							break;		//break from the outer for-loop
						}
					}
				}
				if ( !bPathFound ) {
						//Path is not there
					tmpLLPath = llPath;
					trig.m_arrLLPaths.add( tmpLLPath );
					tmpLLPath.m_trig =			trig;
					int				nIdx;
					nIdx =						mapTableToIdx( llPath.m_nTargetObjTypeId );
					m_tableLogMap[nIdx] =		1;		//used for quick checks
				}
			}
		}
		return !bBadPath;
	}
		
	/**
	 * Records the trigger in both slot maps and in the first empty event-map slot on its probe
	 * chain, returning that slot index. Only the low seven mask bits go into the byte map.
	 */
	int addTrigToMaps( DaEvtTrig trig )
	{
		int							nTypeId, nIdx, nMapIdx, nCount;
		byte						byOperBit;
		
		nTypeId =			trig.m_nTObjTypeId;
		nMapIdx =			mapTableToIdx( nTypeId );
		byOperBit =			(byte)(trig.m_nDmlOper & 0x7F);
		m_tableTrigMap[nMapIdx] = (byte)(m_tableTrigMap[nMapIdx] | byOperBit);		//used for quick checks
		m_tableLogMap[nMapIdx] =	1;		//used for quick checks
		nIdx =				hash( nTypeId );
		nCount =			0;
		// Cannot loop forever, since the map holds twice as many slots as trigger rows and each
		// accepted trigger fills one.
		while ( m_eventMap[nIdx] != null ) {
			nIdx =				rehash(nIdx);
			nCount =			nCount + 1;
		}
		m_eventMap[nIdx] =	trig;
		return nIdx;
	}
	
	/**
	 * Starting slot for a table id; e.g. with 20 slots, table id 45 starts at slot 5.
	 */
	int hash( int nTableId )
	{
		return nTableId % m_nHashKey;
	}
	
	/**
	 * Next slot in the probe chain, wrapping from the last slot back to 0.
	 */
	int rehash( int nPrevIndex )
	{
		nPrevIndex++;			//linear open addressing
		return nPrevIndex % m_nEvtMapSize;
	}

	/**
	 * Picks the statement style for the database: Oracle always binds and adds search-column
	 * copies, DB2 adds search copies and binds when the connection config asks, and other
	 * databases bind or use plain SQL by that config without search copies. Then builds the
	 * bg_action insert, including publisher name and status code, and the time_bomb insert,
	 * recording which fields take values in m_evtQDmlInfo.
	 */
	void prepareInsertSqlStmts(LPomsSvc lpmDataSvc, DataDictionary dict)
	{
			//Prepare Insert Statements for table_bg_action and table_time_bomb. These strings/flags remain static for all future events.
		boolean					bAddSrchFlds;
		String					strTBmb;
		ArrayList				arrFlds;			// ArrayList of DaEvtDmlFld objects
		String[]				strTBmbArr;
		
		arrFlds =				new ArrayList();
		bAddSrchFlds =			false;

		if (LPoms.isOracle() ) {
			m_evtQDmlInfo.m_nStmtType =			EVTQ_STMT_ORCL_BIND;
			bAddSrchFlds =							true;
			m_evtQDmlInfo.m_bParameterize =		true;
		} 
		else if ( LPoms.isDB2() ) {
			m_evtQDmlInfo.m_nStmtType =			EVTQ_STMT_DB2_BIND;
			bAddSrchFlds =							true;
			if ( lpmDataSvc.m_dbConfigInfo.m_bParameterize ) {
				m_evtQDmlInfo.m_bParameterize =		true;
			}
		} 
		else {
			bAddSrchFlds =						false;
			if ( lpmDataSvc.m_dbConfigInfo.m_bParameterize ) {
				m_evtQDmlInfo.m_nStmtType =			EVTQ_STMT_MSSQL_BIND;
				m_evtQDmlInfo.m_bParameterize =		true;
			} 
			else {
				m_evtQDmlInfo.m_nStmtType =			EVTQ_STMT_MSSQL_NOBIND;
				m_evtQDmlInfo.m_bParameterize =		false;
			}
		}
										//Create INSERT statement for table_bg_action
		arrFlds.add(new DaEvtDmlFld("objid", EVTQ_OBJID, false));
		arrFlds.add(new DaEvtDmlFld(g_TxIdName, EVTQ_TX_ID, false));
		arrFlds.add(new DaEvtDmlFld(g_EvtSeqIdName, EVTQ_EVT_SEQ_ID, false));
		arrFlds.add(new DaEvtDmlFld("evt_name", EVTQ_EVT_NAME, false));
		arrFlds.add(new DaEvtDmlFld("event_source", EVTQ_EVT_SRC, false));
		arrFlds.add(new DaEvtDmlFld("trig_name", EVTQ_TRIG_NAME, false));
		arrFlds.add(new DaEvtDmlFld("action_type", EVTQ_ACT_TYPE, false));
		arrFlds.add(new DaEvtDmlFld("focus_obj_type", EVTQ_F_OBJTYPE, false));
		arrFlds.add(new DaEvtDmlFld("focus_objid", EVTQ_F_OBJID, false));
		arrFlds.add(new DaEvtDmlFld("trig_obj_type", EVTQ_T_OBJTYPE, false));
		arrFlds.add(new DaEvtDmlFld("trig_objid", EVTQ_T_OBJID, false));
		arrFlds.add(new DaEvtDmlFld("operation", EVTQ_OPER, false));
		arrFlds.add(new DaEvtDmlFld("create_time", EVTQ_CREATE_TIME, false));
		arrFlds.add(new DaEvtDmlFld("log_data", EVTQ_LOG_DATA, false));
		arrFlds.add(new DaEvtDmlFld(g_PartitionIdName, EVTQ_PARTITION_ID, false));
		arrFlds.add(new DaEvtDmlFld("publisher_name", EVTQS_PUB_NAME, false));
		arrFlds.add(new DaEvtDmlFld("status_code", EVTQS_STAT_CODE, false));				//publisher-related fields
	
		m_evtQDmlInfo.m_nDaEvtQPomsType =	g_nDaEvtQTypeId;
		m_evtQDmlInfo.m_strEvtQDmlStmt =	createInsertStmt( dict, m_evtQDmlInfo.m_nDaEvtQPomsType, bAddSrchFlds,
			m_evtQDmlInfo.m_nStmtType, arrFlds, m_evtQDmlInfo.m_evtQDmlFlds);
		
		doDaEvtTrace(lpmDataSvc, m_evtQDmlInfo.m_strEvtQDmlStmt);
										//Create INSERT statement for table_time_bomb
		arrFlds		= 			new ArrayList();
		arrFlds.add(new DaEvtDmlFld("objid", TBMB_OBJID, false));
		arrFlds.add(new DaEvtDmlFld("title", TBMB_TITLE, false));
		arrFlds.add(new DaEvtDmlFld("creation_time", TBMB_CREATE_TIME, false));
		arrFlds.add(new DaEvtDmlFld("end_time", TBMB_END_TIME, false));
		arrFlds.add(new DaEvtDmlFld("focus_lowid", TBMB_FOCUS_LOWID, false));
		arrFlds.add(new DaEvtDmlFld("focus_type", TBMB_FOCUS_TYPE, false));
		arrFlds.add(new DaEvtDmlFld("flags", TBMB_FLAGS, false));
		arrFlds.add(new DaEvtDmlFld("cmit_creator2employee", TBMB_FK2EMPLOYEE, false));
		
		strTBmb =							"time_bomb";
		strTBmbArr =						new String[1];
		strTBmbArr[0] =						strTBmb;
		m_evtQDmlInfo.m_nTBmbPomsType =		getTableId( dict, strTBmbArr );
		strTBmb =							strTBmbArr[0];
		m_evtQDmlInfo.m_strTBmbDmlStmt =	createInsertStmt( dict, m_evtQDmlInfo.m_nTBmbPomsType, bAddSrchFlds, m_evtQDmlInfo.m_nStmtType, arrFlds, m_evtQDmlInfo.m_tBmbDmlFlds );

		doDaEvtTrace(lpmDataSvc, m_evtQDmlInfo.m_strTBmbDmlStmt);
	}
	
	
	/**
	 * Builds "INSERT INTO table_<name> (cols) VALUES (vals) " over every dictionary field except
	 * dev, and item_order on bg_action. Fields named in dmlFldsIn get a %s placeholder and are
	 * appended to dmlFldsOut in table column order, not input order; the rest get literal
	 * defaults. E.g. fields objid, title, dev and an int count with an empty default, where only
	 * objid and title are listed, give (objid,title,count) VALUES (%s,%s,0).
	 */
	String createInsertStmt( DataDictionary dict, int nTblId, boolean bAddSrchFlds,
				 int nStmtType, ArrayList dmlFldsIn, ArrayList dmlFldsOut )
	{
		String						strRetStmt;
		String						strPart1, strPart2, strFldName, strPS, strFldVal;
		boolean						bAddComma, bFoundFldDef, bSrchFld;
		DaEvtDmlFld					dmlFld;
		DaEvtDmlFld					newDmlFld;
		DataDictTable				ddTbl;
		DataDictField				ddFld;
		int							i, j;
		String						strSFldName;		
	
		strRetStmt =		"";
		strPS =				"%s";
		strPart1 =			"INSERT INTO table_";
		strPart2 =			" VALUES ";
		strPart2 =			strPart2 + "(";			//open paranthesis once, at this location only.
		bAddComma =			false;
		dmlFld =			new DaEvtDmlFld();
		newDmlFld = 		new DaEvtDmlFld();
		
		ddTbl =				dict.findTable( nTblId );
		strPart1 =			strPart1 + ddTbl.getName();
		strPart1 =			strPart1 + " ";
		strPart1 =			strPart1 + "(";			//open paranthesis once, at this location only.
		
		for ( i = 0; i < ddTbl.getFieldCount(); i++ ) {
			ddFld =					ddTbl.getField( i );
			strFldName =			ddFld.getName();
			if ( ddTbl.getId() == g_nDaEvtQTypeId ) {					//table_bg_action
				if ( strFldName.equalsIgnoreCase("item_order") ) {
					continue;
				}
			}
			if ( strFldName.equalsIgnoreCase("dev") ) {
				continue;
			}
			bSrchFld = false;
			// A search copy needs search fields enabled, flag bit 0x100, DB type 6 or 7 and a
			// searchable database.
			if ( (bAddSrchFlds == true) && ((ddFld.getFlags() & 0x100) > 0) &&
					((ddFld.getDBType() == 6) ||
					 (ddFld.getDBType() == 7)) ) {
				if ( dict.getDataDictCompnt().isDbSearchable() ) {
					bSrchFld = true;
				}
			}
			
			bFoundFldDef =			false;
			for ( j = 0; j < dmlFldsIn.size(); j++) {
				dmlFld =				(DaEvtDmlFld)dmlFldsIn.get(j);
				if ( strFldName.equalsIgnoreCase(dmlFld.m_strFldName) ) {
					bFoundFldDef =				true;
					dmlFldsOut.add(dmlFld);
					break;
				}
			}
			strFldVal =				"";
			if ( bFoundFldDef ) {
				strFldVal =				strPS;
			}
			else {
				strFldVal =				ddFld.getDefaultValue();
				// Foreign keys of DB type 7 are quoted first, so an empty default becomes '' and
				// skips the type-based fallback below.
				if ( ddFld.isForeignKey() && (ddFld.getDBType() == 7) ) {
					strFldVal = "'" + strFldVal + "'";
				}
				if ( UtlMisc.isEmpty(strFldVal) ) {
					switch ( ddFld.getDBType() ) {
					case 0:
					case 1:
					case 2:
						strFldVal =		"0";
						break;
					case 3:
					case 4:
						strFldVal =		"0.0";
						break;
					case 5:
					case 6:
					case 7:
					case 8:
					case 10:
						strFldVal =		"''";
						break;
					// Type 9 gets a fixed date literal, written without dashes for the two MSSQL
					// statement types and with dashes otherwise.
					case 9:
						if ( (nStmtType == EVTQ_STMT_MSSQL_NOBIND) || (nStmtType == EVTQ_STMT_MSSQL_BIND) )
							strFldVal =		"'17530101 00:00:00'";
						else 
							strFldVal =		"'1753-01-01 00:00:00'";
						break;
					case 11:
					case 12:
						strFldVal =		"0";
						break;
					}
				}
			}
			if ( bAddComma ) {
				strPart1 =				strPart1 + ",";
				strPart1 =				strPart1 + strFldName;
				strPart2 =				strPart2 + ",";
				strPart2 =				strPart2 + strFldVal;
			}
			else {
				strPart1 =				strPart1 + strFldName;
				strPart2 =				strPart2 + strFldVal;
				bAddComma =				true;
			}
			// The s_ copy repeats the main column's value, and when that is a placeholder a second
			// DaEvtDmlFld with the same field id and the true flag follows the main one in
			// dmlFldsOut.
			if ( bSrchFld ) {
				if ( i != 0 ) {
					strPart1 =				strPart1 + ",";
					strPart2 =				strPart2 + ",";
				}
				strSFldName =			"s_" + strFldName;
				strPart1 =				strPart1 + strSFldName;
				strPart2 =				strPart2 + strFldVal;
				if ( bFoundFldDef ) {
					newDmlFld =				new DaEvtDmlFld(strSFldName, dmlFld.m_nFldId,
															true);
					dmlFldsOut.add(newDmlFld);
				}
				bSrchFld =				false;
			}
		}
		
		// On Oracle the bg_action insert takes item_order from the <table>_SEQ sequence instead of
		// a default.
		if ( ddTbl.getId() == g_nDaEvtQTypeId ) {
			if ( dict.getDataDictCompnt().isOracle() ) {
									//table_bg_action: item_order is filled from the table's sequence
				strPart1 =				strPart1 + ",item_order";
				strPart2 =				strPart2 + ",";
				strPart2 =				strPart2 + ddTbl.getName();
				strPart2 =				strPart2 + "_SEQ.NextVal";
			}
		}
		
		strPart1 =					strPart1 + ")";
		strPart1 =					strPart1 + " ";
		strPart2 =					strPart2 + ")";
		strPart2 =					strPart2 + " ";
	
		strRetStmt = strPart1;
		strRetStmt = strRetStmt + strPart2;
		return strRetStmt;
	}
	
	/**
	 * Builds the trace text: slot indexes set in each byte map, then every filled event-map slot
	 * with its trigger's own dump. With no triggers the whole text becomes a single message;
	 * otherwise it is prefixed with the count.
	 */
	String convertToString()
	{
		String						strRet;
		String						strTemp, strTemp1;
		boolean						bFirst;
		int 						i, nCount;
	
		strRet =					"";
		strTemp =					"";
		strTemp1 =					"";
		
		strRet = 					"\n\t***** Quick lookup maps *****\n";
		
		strRet += 					"Triggers on idx : ";
		bFirst = 						true;
										//figures out which interested tables when data is entered into the trig obj.
		for (i = 0; i < m_nTblMapSize; i++) {
			if (m_tableTrigMap[i] != 0) {
				if ( bFirst ) {
					bFirst = 		false;
				} 
				else {
					strTemp =		strTemp + ", ";
				}
				strTemp1 =		"" + i;
				strTemp = 		strTemp + strTemp1;
			}
		}
		strRet += 					strTemp;
		strRet += 					"\nLogData on idx : ";

		bFirst = 						true;
		strTemp =					"";
		strTemp1 =					"";
										//figures out which interested tables when there is activity on a related obj.
		for (i = 0; i < m_nTblMapSize; i++) {
			if (m_tableLogMap[i] != 0) {
				if ( bFirst ) {
					bFirst =		false;
				}
				else {
					strTemp =		strTemp + ", ";
				}
				strTemp1 = 		"" + i;
				strTemp = 		strTemp + strTemp1;
			}
		}
		strTemp =					strTemp + "\n";
		strRet += 					strTemp;
	
		strRet += 					"\n\t***** Event Map *****\n"; //List trigger info
		nCount = 					0;
		for (i = 0; i < m_nEvtMapSize; i++) {
			if (m_eventMap[i] != null) {
				strTemp =		"\n--- Trigger " + nCount + " :: EventMap index = " + i + " ---\n";
				strTemp = 		strTemp + m_eventMap[i].convertToString(true);
				strRet += 		strTemp;
				nCount =		nCount + 1;
			}
		}
		
		if (nCount < 1) {
			strRet = "Found zero correctly configured data change events.";
		} 
		else {
			strRet =				"Found " + nCount + " data change event(s).\n" + strRet;
		}
		return strRet;
	}
	
	/**
	 * Resets every loaded structure but keeps the transaction-id seed and counter, so ids keep
	 * advancing across refreshes.
	 */
	void cleanupMaps()
	{
		m_arrHdrs =			new ArrayList();
		m_eventMap =		null;
		m_nEvtMapSize =		0;
		m_bHaveTrigs =		false;
		m_tableTrigMap =	new byte[m_nTblMapSize];	//37
		m_tableLogMap =		new byte[m_nTblMapSize];	//37
	}
	
	/**
	 * Writes at INFO under DAEVT_TRACEKEY only when tracing was requested and a service is
	 * available.
	 */
	void doDaEvtTrace(LPomsSvc lpmDataSvc, String strTraceMsg)
	{
		if ( (m_bTraceDaEvt == true) && (lpmDataSvc != null) ) {
			lpmDataSvc.trace(DAEVT_TRACEKEY, strTraceMsg, SeverityLevel.INFO);
		}
	}
	
	int mapTableToIdx(int nTableId)
	{
		return (nTableId * m_nMultiplier) % m_nTblMapSize;
	}
	
	/**
	 * Can give false positives because tables sharing a slot also share its bits, but never misses
	 * a loaded trigger; getEventTriggers then makes the exact match.
	 */
	boolean checkForTrigs(int nTableId, int nDmlOper)
	{
		//This is an approximate, FAST-PATHish, check for finding out if event triggers have to be fired on this target DML step.
		return (  m_bHaveTrigs && ((m_tableTrigMap[mapTableToIdx(nTableId)] & (1<<nDmlOper)) > 0) );
	}
	
	/**
	 * True when a trigger table or log-path target table maps to the same slot, with the same
	 * false-positive allowance as checkForTrigs.
	 */
	boolean isCellValueReqd(int nTableId)
	{
		//This is an approximate, FAST-PATHish, check for finding out if pre-insert obj values have to be logged.
		return ( m_bHaveTrigs && (m_tableLogMap[mapTableToIdx(nTableId)] > 0) );
	}
	
	/**
	 * Returns the one EvtQDmlInfo created in the constructor; initialize cleans and refills it
	 * rather than replacing it.
	 */
	EvtQDmlInfo getDmlInfo()
	{
		return m_evtQDmlInfo;
	}
	
	boolean hasTriggers()
	{
		return m_bHaveTrigs;
	}
}
