package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * 
 * Data Dictionary Join class - Represents a business schema join. This join
 * exists either between two business objects or between a business object and a
 * business schema.
 * 
 * 
 */
public final class DataDictJoin extends SchemaStatus implements Cloneable, Serializable {
	/*-----------------
	 * Join types
	 ---------------*/
	static final int NO_OUTER_JOIN = 0;
	static final int P_REL_OUTER_JOIN = 1;
	static final int F_REL_OUTER_JOIN = 2;
	/**
	 * Join-flag values are compared with "< CROSS_JOIN" throughout, so only 0, 1 and 2 reference a
	 * relation; CROSS_JOIN and both UNION values (10, 11) are treated alike and skip relation
	 * handling.
	 */
	static final int CROSS_JOIN = 3;

	static final int UNION = 10;
	static final int UNION_ALL = 11;

	/*--------------------------------------
	 * Flags from the column f_join.flags
	 ---------------------------------*/
	/**
	 * flag indicating that the join has already been optimized.
	 */
	static final int JOIN_FLAGS_IS_OPTIMIZED = (1 << 0);

	/**
	 * flag indicating that the database object has not been customized. This
	 * object would have been created by a particular product version. Any
	 * given object would continue to have this flag per each product version.
	 * This flag is used as a baseline for comparison with the current
	 * version.
	 */
	static final int JOIN_FLAGS_BASELINE = (1 << 3);

	/**
	 * flag indicating that optimize utility should not perform optimization on this join
	 */
	static final int JOIN_FLAGS_DO_NOT_OPTIMIZE = (1 << 4);


	/*-----------------------------------------------------
	 * Join fields corresponding to the fields in the join table:
	 * adc_join, or f_join
	 ---------------------------------------------------*/
	/**
	 * Associated with the link column of the row join
	 */
	int m_nObjType = -1;

	/**
	 * The relation id for this join object 
	 */
	private int m_nRelId = -1;

	/**
	 * Identifies the first component of the alias name for this join 
	 */
	private String m_strPrimaryAlias = "";

	/**
	 * Identifies the foreign alias for this join object.
	 */
	private String m_strForeignAlias = "";

	/**
	 * Indicates the outer join status of the second component of the alias name. 
	 */
	int m_nJoinFlag = NO_OUTER_JOIN;

	/**
	 * The comment field which is just a description of what this join
	 * represents.
	 */
	private String m_strComment = "";

	/*----------------------------------------------------------
	 * Additional information kept for run-time information of the 
	 * in-memory objects
	 */

	/**
	 * The relation referenced by this join, resolved on demand
	 */
	private transient DataDictRelation m_rel;

	/**
	 * The view to which this join object belongs
	 */
	transient DataDictTable m_view;

	/**
	 * SeqId - for those rows, it applies
	 */
	private int m_nSeqId;


	/**
	 * Joins for view data
	 * @param view
	 */
	public DataDictJoin(DataDictTable view) {
		// Every other field keeps its default: aliases and comment stay empty, ids stay -1, the
		// join flag is NO_OUTER_JOIN and the seq id is 0.
		m_view = view;
	}

	public DataDictJoin(int nObjtype, int nRelid, String strPrimaryAlias,
		String strForeignAlias, int nJoinFlag, String strComment,
		DataDictTable view) {

		m_nObjType = nObjtype;
		m_nRelId = nRelid;

		// Null aliases and comment become empty strings, so compareSchemaJoin and the SQL builders
		// can call methods on them without null checks.
		m_strPrimaryAlias = (strPrimaryAlias == null) ? ("") : strPrimaryAlias;
		m_strForeignAlias = (strForeignAlias == null) ? ("") : strForeignAlias;

		m_nJoinFlag = nJoinFlag;

		m_strComment = (strComment == null) ? ("") : strComment;

		m_view = view;
	}

	public DataDictJoin(int nObjtype, int nRelid,
		String strPrimaryAlias, String strForeignAlias,
		int nJoinFlag, String strComment, int nSeqId, int nFlags, DataDictTable view) {
		m_nObjType = nObjtype;
		m_nRelId = nRelid;

		m_strPrimaryAlias = (strPrimaryAlias == null) ? ("") : strPrimaryAlias;
		m_strForeignAlias = (strForeignAlias == null) ? ("") : strForeignAlias;

		m_nJoinFlag = nJoinFlag;

		m_strComment = (strComment == null) ? ("") : strComment;

		m_nSeqId = nSeqId;
		m_nFlags = nFlags;
		m_view = view;
	}
	
	/**
	 * Copy Constructor
	 * 
	 * @param src DataDictJoin object to be copied. Must not be null.
	 * @param view The new view status for the copied view.
	 */
	public DataDictJoin(DataDictJoin src, DataDictTable view) {
		// m_rel is not copied; the new join resolves its relation again on the next getRel call.
		super();
		
		// Copy stuff. //
		//-------------//
		m_nObjType = src.m_nObjType;
		m_nRelId = src.m_nRelId;
	
		m_strPrimaryAlias = src.m_strPrimaryAlias;
		m_strForeignAlias = src.m_strForeignAlias;
	
		m_nJoinFlag = src.m_nJoinFlag;
	
		m_strComment = src.m_strComment;
	
		m_nSeqId = src.m_nSeqId;
		
		m_nFlags = src.m_nFlags;
	
		// DataDictTable pointer field--Use the one passed in //
		//----------------------------------------------------//
		m_view = view;
	}
	
   /**
	 * Create and Return a new instance of DataDictJoin that is a copy of this.
	 * The relation and the view are cloned as well; strings are not cloned.
	 */
	@Override
	public Object clone() {
		try {		
			// super.clone() copies references, so the relation, the view and the status control
			// array would otherwise be shared with this object.
			DataDictJoin obj = (DataDictJoin) super.clone();		

			// Instantiate an actual copy of DataDictJoin for assigned object members... //
			//---------------------------------------------------------------------------//
			// primary relation object ...
			if (null != m_rel)
				obj.m_rel = (DataDictRelation) m_rel.clone();
			
			// view copy
			if (null != m_view)
				obj.m_view = (DataDictTable) m_view.clone();
			
			// the copy gets its own, freshly initialized status control array
			obj.m_bControl = new boolean [2][18];
			// A new array is needed because the shallow copy would let status flags set on the
			// clone also change the original.
			obj.initControl();

			return obj;
		} catch (CloneNotSupportedException ex) {
			// Cloneable is implemented, so this path should not be reached; it turns the checked
			// exception into a CboError.
			throw new CboError(145752277,
				"DataDictJoin.clone", new String[] { "CloneNotSupported" });
		}
	}

	
	/**
	 * Compare this DataDictJoin object to the passed object. Return true if and
	 * only if they are equal. Is best used to compare two equivalent objects
	 * from different CBO's. m_view and m_rel are not necessarily set and may
	 * be null here.
	 * 
	 */
	boolean isEqual(DataDictJoin src) {
		String strMethodName = "DataDictJoin.isEqual";
		// A null argument is an error here, not a plain false result.
		if (src == null) {
			throw new CboError(145752617,
				strMethodName, new String[] { "" });
		}

		// Pointer identity.
		if (src == this) {
			return true;
		}

		// String fields. //
		//----------------//

		if (!DdDataDictCompnt.isDdStringEqual(m_strComment, src.m_strComment)) {
			return false;
		}

		// m_rel is never compared, because either side may not have resolved it yet.
		if ((!DdDataDictCompnt.isDdStringEqual(m_strPrimaryAlias, src.m_strPrimaryAlias))) {
			return false;
		}

		if ((!DdDataDictCompnt.isDdStringEqual(m_strForeignAlias, src.m_strForeignAlias))) {
			return false;
		}
		
		// m_view = parent, may be null; compare existence, then content
		if (m_view == null && src.m_view != null) {
			return false;
		}
		if (m_view != null && src.m_view == null) {
			return false;
		}
		if (m_view != null && src.m_view != null) {
			if (!m_view.isEqual(src.m_view)) {
				return false;
			}
		}

		// Integer compares.
		//------------------//
		return (m_nObjType == src.m_nObjType) && (m_nRelId == src.m_nRelId)
			&& (m_nJoinFlag == src.m_nJoinFlag) && (m_nSeqId == src.m_nSeqId)
			&& (m_nFlags == src.m_nFlags);
	}

	/*--------------------------------------------------
	 * Get referenced relation by Id
	 * Only applies to join types of  0, 1 or 2
	 */
	public DataDictRelation getRel(DataDictionary dict) {
		// The owning table must exist for every join type, including cross and union joins.
		DataDictTable table = dict.findTable(m_nObjType);

		if (table == null) {
			throw new CboError(145752467,
				"DataDictJoin.getRel",
				new String[] { "Business Object ID=" + m_nObjType });
		}

		// For cross and union joins no lookup happens, and whatever m_rel already holds is
		// returned, possibly null.
		if (getJoinFlag() < CROSS_JOIN) {
			// The resolved relation is cached in m_rel, replacing any earlier value.
			m_rel = table.findRelation(m_nRelId);
			if (m_rel == null) {
				DataDictTable objView = getView();
				String strMsg = "Table ID=" + table.getId() + " Relation ID="
					+ m_nRelId;

				// May be null for the view record
				if (objView != null) {
					strMsg += " in View " + objView.getId();
				}

				throw new CboError(145752469,
					"DataDictJoin.getRel", new String[] { strMsg });
			}
		}
		return m_rel;
	}

	/**
	 * get name of the primary alias field
	 * @return
	 */
	public String getPrimaryAlias() {
		return m_strPrimaryAlias;
	}

	/**
	 * get name of the foreign alias field
	 * @return
	 */
	public String getForeignAlias() {
		return m_strForeignAlias;
	}

	/**
	 * get join comment
	 * @return
	 */
	public String getComment() {
		return m_strComment;
	}

	/**
	 * set join comment
	 * @param strComment
	 */
	public void setComment(String strComment) {
		m_strComment = strComment;
	}

	public int getJoinFlag() {
		return m_nJoinFlag;
	}

	public int getObjType() {
		return m_nObjType;
	}

	/**
	 * get the Relation Id
	 * @return
	 */
	public int getRelId() {
		return m_nRelId;
	}

	/**
	 * set the Relation Id
	 */
	public void setRelId(int relId) {
		m_nRelId = relId;
	}

	public void setRel(DataDictRelation rel) {
		m_rel = rel;
	}

	public DataDictTable getView() {
		return m_view;
	}

	/**
	 * get the seqId field
	 * @return
	 */
	public int getSeqId() {
		return m_nSeqId;
	}

	/**
	 * set the seqId field
	 * @param nSeqId
	 */
	public void setSeqId(int nSeqId) {
		m_nSeqId = nSeqId;
	}

	void release() {

	}

	/**
	 * Retrieve the DataDictRelation represented by this DataDictJoin serial
	 * search used for recovery of IDs, since ids may not be available
	 * 
	 * @return the Relation object associated with this Join object.
	 */
	public DataDictRelation getRelBySerialSearch(DataDictionary dict) {

		DataDictRelation relTmp = null;

		DataDictTable table = dict.getTableBySerialSearch(m_nObjType);

		if (table == null) {
			throw new CboError(
				145752467,
				"DataDictJoin.getRelBySerialSearch",
				new String[] { "Business Object ID=" + m_nObjType });
		}

		if (table.getId() != getObjType()) {
		}

		if (getJoinFlag() >= CROSS_JOIN) {
		}

		// m_rel is cleared first, so a failed search leaves no stale relation behind before the
		// exception.
		m_rel = null;

		int relId = getRelId();
		int nRelationCnt = table.getRelationCount();
		// A linear scan by index, for use when id lookups cannot be relied on; the first relation
		// with a matching id wins.
		for (int nRelationIdx = 0; nRelationIdx < nRelationCnt; nRelationIdx++) {
			relTmp = table.getRelation(nRelationIdx);
			if (relId == relTmp.getId()) {
				m_rel = relTmp;
				break;
			}
		}

		if (m_rel == null)

		{
			throw new CboError(145752469,
				"DataDictJoin.getRelBySerialSearch", new String[] { "Table ID="
					+ table.getId() + "Relation ID=" + m_nRelId });
		}

		return m_rel;
	}

	/**
	 * Compare this DataDictJoin against the field in a baseline
	 * DataDictJoin, and update the metadata status.
	 * @param table the parent table of this join
	 * @param baseJoin the join object from the baseline object
	 */
	void compareSchemaJoin(DataDictTable table, DataDictJoin baseJoin) {

		// The object-id comparison result is the starting value. The else-if chain below stops at
		// the first difference, since one is enough.
		boolean bDiffers = bChangeObjId(baseJoin);

		/*
		 * Check the adp_join information
		 */
		if (!DdDataDictCompnt.isDdStringEqual(m_strComment,
			baseJoin.m_strComment)) {
			bDiffers = true;
		} else if (m_nSeqId != baseJoin.m_nSeqId) {
			bDiffers = true;
		} else if (isFlagSet(JOIN_FLAGS_BASELINE) != baseJoin
			.isFlagSet(JOIN_FLAGS_BASELINE))
		{
			bDiffers = true;
		}

		/*
		 * update the field status
		 */
		if (bDiffers) {
			table.setStatusFlag(0, 11);
			setStatusFlag(0, 8);
		}

		/*
		 * Check the f_join information
		 */
		bDiffers = false;
		if (m_nObjType != baseJoin.m_nObjType) {
			bDiffers = true;
		} else if (m_nRelId != baseJoin.m_nRelId) {
			bDiffers = true;
		} else if ((m_strPrimaryAlias.compareTo(baseJoin.m_strPrimaryAlias) != 0)) {
			bDiffers = true;
		} else if ((m_strForeignAlias.compareTo(baseJoin.m_strForeignAlias) != 0)) {
			bDiffers = true;
		} else if (m_nJoinFlag != baseJoin.m_nJoinFlag) {
			bDiffers = true;
		} else if (this.isFlagSet(JOIN_FLAGS_DO_NOT_OPTIMIZE) != baseJoin
			.isFlagSet(JOIN_FLAGS_DO_NOT_OPTIMIZE))
		{
			bDiffers = true;
		}

		// Re-optimize if the baseline join was optimized
		if (baseJoin.isFlagSet(DataDictJoin.JOIN_FLAGS_IS_OPTIMIZED)) {
			this.setStatusFlag(0, 3);
			table.setStatusFlag(0, 3);
		}

		/*
		 * update the object status
		 */
		if (bDiffers) {
			table.setStatusFlag(0, 11);
			table.setStatusFlag(1, 8);
			setStatusFlag(0, 8);
			setStatusFlag(1, 8);
		}
	}


	/**
	 * Get the SQL-92 SQL statement which can be used to query this
	 * table join from adp_join.
	 * 
	 * @return The SQL st string.
	 */
	String getAdpSelectStr() {
		StringBuffer strSelectTemplate = new StringBuffer();
		String strSelect = "";
		int nMaskedRelId = -1;
		// Optimized rows store the relation id with bit 0x4000 set. For example, relation 5 is
		// stored as 5 | 0x4000 = 16389, so the query matches both forms.
		nMaskedRelId = getRelId() | 0x4000;

		strSelectTemplate.append("SELECT ");
		strSelectTemplate.append("objid, seq_id, \n\t\t");
		strSelectTemplate.append("view_type_id, obj_spec_rel_id, obj_type_id, \n\t\t");
		strSelectTemplate.append("palias, falias, \n\t\t");
		strSelectTemplate.append("comments, flags, join_flag \n\t");
		strSelectTemplate.append("\tFROM adp_join ");

		strSelectTemplate.append(" WHERE view_type_id = {0} \n");
		strSelectTemplate.append("   AND (   obj_spec_rel_id = {1} ");
		strSelectTemplate.append("        OR obj_spec_rel_id = {2} ) \n");
		strSelectTemplate.append("   AND obj_type_id = {3} \n");
		// An empty alias must also match NULL, because the database may hold either for a missing
		// alias.
		if (UtlMisc.isEmpty(getPrimaryAlias())) {
			strSelectTemplate.append("   AND (  palias = ''{4}'' \n");
			strSelectTemplate.append("       or palias IS NULL \n");
			strSelectTemplate.append("       ) \n");
		} else {
			strSelectTemplate.append("   AND palias = ''{4}'' \n");
		}
		if (UtlMisc.isEmpty(getForeignAlias())) {
			strSelectTemplate.append("   AND (  falias = ''{5}'' \n");
			strSelectTemplate.append("       or falias IS NULL \n");
			strSelectTemplate.append("       ) \n\n");
		} else {
			strSelectTemplate.append("   AND falias = ''{5}'' \n\n");
		}

		// In MessageFormat, '' in the template yields one literal quote, so ''{4}'' becomes a
		// quoted SQL string. Quotes inside the values are doubled separately for SQL, because
		// MessageFormat does not reinterpret argument text.
		strSelect = MessageFormat.format(strSelectTemplate.toString(),
			new Object[] {//
				("" + getView().getId()), //
					("" + getRelId()), //
					("" + nMaskedRelId), //
					("" + getObjType()), //
					getPrimaryAlias().replaceAll("'", "''"), //
					getForeignAlias().replaceAll("'", "''"), //
					}
					);

		return strSelect;
	}

	/**
	 * Get the SQL-92 SQL statement which can be used to insert this 
	 * table join into adp_join, with the relation id masked if the row
	 * being inserted is to be optimized.
	 * 
	 * @return The SQL st string.
	 */
	String getAdpInsertStr(boolean bOptimized) {
		StringBuffer strInsertTemplate = new StringBuffer();
		String strInsert = "";
		String strComment = "";

		// Escape single quotes in comments.
		//--------------------------------------
		strComment = getComment().replaceAll("'", "''");

		strInsertTemplate.append("INSERT INTO adp_join \n\t\t(");
		strInsertTemplate.append("objid, seq_id, \n\t\t");
		strInsertTemplate.append("view_type_id, obj_type_id, obj_spec_rel_id, \n\t\t");
		strInsertTemplate.append("palias, falias, comments, \n\t\t");
		strInsertTemplate.append("flags, join_flag \n\t\t");
		strInsertTemplate.append(")\n\tVALUES (\n");
		strInsertTemplate.append("\t\t{0}, {1}, {2}, \n");
		strInsertTemplate.append("\t\t{3}, {4}, ''{5}'', \n");
		strInsertTemplate.append("\t\t''{6}'', ''{7}'', {8}, \n");
		strInsertTemplate.append("\t\t{9} \n) \n\n");

		strInsert = MessageFormat.format(strInsertTemplate.toString(),
			new Object[] { //
				"" + getObjId(), //
					"" + getSeqId(), //
					"" + getView().getId(), //
					"" + getObjType(), //
					"" + (bOptimized ? (getRelId() | 0x4000)
						: getRelId()), //
					getPrimaryAlias().replaceAll("'", "''"),
					getForeignAlias().replaceAll("'", "''"), strComment,
					"" + getFlags(), "" + getJoinFlag() });

		return strInsert;
	}

	/**
	 * Get the SQL-92 SQL statement which can be used to update this
	 * table join from adp_join.
	 * 
	 * @return The SQL st string.
	 */
	String getAdpUpdateStr(boolean bOptimized, int nDbType) {
		StringBuffer strUpdateTemplate = new StringBuffer();
		String strUpdate = "";
		String strComment = "";
		String strObjId = getObjId();
		int nMaskedRelId = getRelId() | 0x4000;
		// This is either 0 or JOIN_FLAGS_IS_OPTIMIZED. The WHERE clause then only matches rows
		// whose optimized bit equals this object's.
		int nOptimizedFlag = (getFlags() & JOIN_FLAGS_IS_OPTIMIZED);

		// Escape single quotes in comments.
		//--------------------------------------
		strComment = getComment().replaceAll("'", "''");

		strUpdateTemplate.append("UPDATE adp_join \n");
		strUpdateTemplate.append("\tSET\t");

		// Change the objid except for new (e.g. -10) records
		if (!strObjId.equals("-10")) {
			strUpdateTemplate.append("objid = {0}, \n\t\t");
		}
		strUpdateTemplate.append("seq_id = {1}, \n\t\t");
		strUpdateTemplate.append("comments = ''{2}'', \n");
		strUpdateTemplate.append("\t\tjoin_flag = {3}, \n");
		strUpdateTemplate.append("\t\tflags = {4}, \n");
		strUpdateTemplate.append("\t\tobj_spec_rel_id = {5} \n");

		strUpdateTemplate.append(" WHERE view_type_id = {6} \n");
		strUpdateTemplate.append("   AND (   obj_spec_rel_id = {7} \n");
		strUpdateTemplate.append("        OR obj_spec_rel_id = {8} \n");
		strUpdateTemplate.append("       ) \n");
		strUpdateTemplate.append("   AND obj_type_id = {9} \n");

		// Each database needs its own bitwise syntax: BITAND for Oracle and DB2, & for SQL Server.
		// For any other database type, the flags condition is left out entirely.
		if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType)
			|| LPomsConsts.PPOMS_DBTYPE_DB2_ALL(nDbType)) {
			strUpdateTemplate.append("   AND BITAND (flags, {10}) = {11} \n");
		} else if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
			strUpdateTemplate.append("   AND (flags & {10})= {11} \n");
		}

		if (UtlMisc.isEmpty(getPrimaryAlias())) {
			strUpdateTemplate.append("   AND (  palias = ''{12}'' \n");
			strUpdateTemplate.append("       or palias IS NULL \n");
			strUpdateTemplate.append("       ) \n");
		} else {
			strUpdateTemplate.append("   AND palias = ''{12}'' \n");
		}
		if (UtlMisc.isEmpty(getForeignAlias())) {
			strUpdateTemplate.append("   AND (  falias = ''{13}'' \n");
			strUpdateTemplate.append("       or falias IS NULL \n");
			strUpdateTemplate.append("       ) \n\n");
		} else {
			strUpdateTemplate.append("   AND falias = ''{13}'' \n\n");
		}

		strUpdate = MessageFormat.format(strUpdateTemplate.toString(),
			new Object[] { //
				strObjId, //
					"" + getSeqId(), strComment, "" + getJoinFlag(),
					"" + getFlags(),
					"" + (bOptimized ? (getRelId() | 0x4000) : getRelId()),
					"" + getView().getId(), "" + getRelId(),
					"" + nMaskedRelId, "" + getObjType(), "" + JOIN_FLAGS_IS_OPTIMIZED,
					"" + nOptimizedFlag, getPrimaryAlias().replaceAll("'", "''"),
					getForeignAlias().replaceAll("'", "''") });

		return strUpdate;
	}

	/**
	 * Get the SQL-92 SQL statement which can be used to delete this table join.
	 * Key columns must be set
	 * 
	 * @return The SQL st string.
	 */
	String getAdpDeleteStr() {
		StringBuffer strDeleteTemplate = new StringBuffer();
		String strDelete = "";
		int nMaskedViewId = -1;
		// As in the select, 0x4000 marks the optimized form of the relation id (5 becomes 16389),
		// so either stored form is deleted.
		nMaskedViewId = getRelId() | 0x4000;

		strDeleteTemplate.append("DELETE FROM adp_join \n\t\t");

		strDeleteTemplate.append(" WHERE view_type_id = {0} \n");
		strDeleteTemplate.append("   AND (   obj_spec_rel_id = {1} ");
		strDeleteTemplate.append("        OR obj_spec_rel_id = {2} ) \n");
		strDeleteTemplate.append("   AND obj_type_id = {3} \n");

		if (UtlMisc.isEmpty(getPrimaryAlias())) {
			strDeleteTemplate.append("   AND (  palias = ''{4}'' \n");
			strDeleteTemplate.append("       or palias IS NULL \n");
			strDeleteTemplate.append("       ) \n");
		} else {
			strDeleteTemplate.append("   AND palias = ''{4}'' \n");
		}
		if (UtlMisc.isEmpty(getForeignAlias())) {
			strDeleteTemplate.append("   AND (  falias = ''{5}'' \n");
			strDeleteTemplate.append("       or falias IS NULL \n");
			strDeleteTemplate.append("       ) \n\n");
		} else {
			strDeleteTemplate.append("   AND falias = ''{5}'' \n\n");
		}

		strDelete = MessageFormat.format(strDeleteTemplate.toString(),
			new Object[] {
					"" + getView().getId(),
					"" + getRelId(), "" + nMaskedViewId,
					"" + getObjType(), getPrimaryAlias().replaceAll("'", "''"),
					getForeignAlias().replaceAll("'", "''") });

		return strDelete;
	}

	/**
	 * update this object 
	 * 
	 * @param dict
	 * @param strTableName
	 * @param strRelName
	 * @param strPrimaryAlias
	 * @param strForeignAlias
	 * @param nJoinFlag
	 * @param strComment
	 */
	public void updateData(DataDictionary dict, String strTableName,
		String strRelName, String strPrimaryAlias, String strForeignAlias,
		int nJoinFlag, String strComment) {
		// Zero and empty values mean "keep the current value" in the full overload, so this
		// overload changes neither seq id nor flags.
		int nSeqId = 0;
		int nFlags = 0;
		updateData(dict, strTableName, strRelName, strPrimaryAlias,
			strForeignAlias, nJoinFlag, strComment, nFlags, nSeqId);
		return;

	}

	/**
	 * update this object 
	 * 
	 * @param dict
	 * @param strTableName
	 * @param strRelName
	 * @param strPrimaryAlias
	 * @param strForeignAlias
	 * @param nJoinFlag
	 * @param strComment
	 * @param nFlags
	 * @param nSeqId
	 */
	public void updateData(DataDictionary dict, String strTableName,
		String strRelName, String strPrimaryAlias, String strForeignAlias,
		int nJoinFlag, String strComment, int nFlags, int nSeqId) {
		DataDictTable view = getView();
		DataDictTable tableTmp = null;
		DataDictTable tableInvTmp = null;
		DataDictRelation relTmp = null;
		String strTableNameUp = "";
		String strRelNameUp = "";
		String strPrimaryAliasUp = "";
		String strForeignAliasUp = "";
		int nJoinFlagUp = 0;
		int nOrigTableId0 = -1;
		int nOrigTableId1 = -1;
		String strCommentUp = "";
		int nSeqIdUp = 0;
		DataDictTable table0 = null;
		DataDictTable table1 = null;

		if (getJoinFlag() < CROSS_JOIN) {
			// An empty table or relation name falls back to the one from the currently resolved
			// relation. Each getRel call resolves the relation again and overwrites m_rel.
			strTableNameUp = (!UtlMisc.isEmpty(strTableName)) ? (strTableName)
				: (getRel(dict).getFromTableName());

			strRelNameUp = (!UtlMisc.isEmpty(strRelName)) ? (strRelName)
				: (getRel(dict).getName());

			// Orig Ids to determine if any rel or view IDs need removal
			table0 = getRel(dict).getFromTable();
			table1 = getRel(dict).getInverseTable(dict, false);
			nOrigTableId0 = table0.getId();
			nOrigTableId1 = table1.getId();

		}

		strPrimaryAliasUp = (!UtlMisc.isEmpty(strPrimaryAlias)) ? (strPrimaryAlias)
			: (m_strPrimaryAlias);

		strForeignAliasUp = (!UtlMisc.isEmpty(strForeignAlias)) ? (strForeignAlias)
			: (m_strForeignAlias);

		// A zero join flag or seq id, or an empty string, keeps the current value. This method
		// therefore cannot set NO_OUTER_JOIN, a seq id of 0, or an empty alias or comment.
		nJoinFlagUp = (nJoinFlag != 0) ? (nJoinFlag) : (m_nJoinFlag);

		strCommentUp = (!UtlMisc.isEmpty(strComment)) ? (strComment)
			: (m_strComment);

		nSeqIdUp = (nSeqId != 0) ? (nSeqId) : (m_nSeqId);


		// check arguments so that the destination table/relationship joins to
		// source

		view.checkJoinArg(dict, strTableNameUp, strRelNameUp,
			strPrimaryAliasUp, strForeignAliasUp, nJoinFlagUp, this, true);

		// Set the table and relationship as needed

		if (nJoinFlagUp < CROSS_JOIN) {
			tableTmp = dict.findTable(strTableNameUp, true);
			relTmp = tableTmp.findRelation(dict, strRelNameUp);
			tableInvTmp = relTmp.getInverseTable(dict, false);
			m_nObjType = tableTmp.getId();
			m_nRelId = relTmp.getId();
		}

		// Set provided and not null
		m_strPrimaryAlias = strPrimaryAliasUp;
		m_strForeignAlias = strForeignAliasUp;
		m_nJoinFlag = nJoinFlagUp;
		m_strComment = strCommentUp;
		m_nSeqId = nSeqIdUp;
		if (nFlags != 0) {
			m_nFlags = nFlags;
		}

		// if the last reference to a table for a given view id has been
		// removed, the view id must be removed from the table's view array
		// and the corresponding relations

		if (table0 != null) {
			// tableIdInUse now sees the updated ids. Removal runs before the adds below, so when a
			// new table is one of the original ones, its view id is restored.
			if (!view.tableIdInUse(dict, nOrigTableId0)) {
				table0.removeViewId(view.getId());
			}

			if (!view.tableIdInUse(dict, nOrigTableId1)) {
				table1.removeViewId(view.getId());
			}
		}
		if (tableTmp != null) {
			tableTmp.addViewArray(view.getId());
			tableInvTmp.addViewArray(view.getId());
		}
		return;
	}

}
