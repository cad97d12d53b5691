package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;

/**
 * One index definition of a data dictionary table, holding its name, colon-separated field list,
 * flags, comment, storage and sequence id. Used to compare schemas and to build adapter and DDL
 * SQL.
 */
public final class DataDictIndex extends SchemaStatus implements Cloneable {

    // Index Flags

    /**
     * Index holds (must hold) unique values
     */
    final static int SCHEMA_INDEX_FLAGS_UNIQUE = 0x0001;
    /**
     * When auto-mapping, treat this index as one of the constructors (primary
     * indexes)
     */
    final static int SCHEMA_INDEX_FLAGS_CONSTRUCT = 0x0002;
    /**
     * Base index - map only to non-foreign languages
     */
    final static int SCHEMA_INDEX_FLAGS_BASELINE = 0x0008;
    /**
     * Based on a non-base language index
     */
    final static int SCHEMA_INDEX_FLAGS_NONBASE_LANGUAGE = 0x0020;

    /**
     * Must equal the number of colon-separated names in m_strFieldNames; getFieldNameAt uses it as
     * the upper bound.
     */
    private int m_nFldCount;
    private String m_strName = "";
    private String m_strFieldNames = "";
    private DataDictTable m_table;
    private String m_strComment = "";

    DataDictSqlString m_PhysicalStorageSqlString;

    private int m_nSeqId;

    // /////////////////////////////////////////////////////////////////////////
    // PUBLIC_METHODS //
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Creates an empty index bound to the given table.
     * 
     * @param tbl
     * 
     *            Table object to which this index is associated
     */
    public DataDictIndex(final DataDictTable tbl) {
        super();

        m_table = tbl;
    }

    /**
     * Constructor for DataDictIndex object.
     * 
     * @param tbl
     * 
     *            Table object to which this index is associated
     * 
     * @param strName
     * 
     *            Index name
     * 
     * @param nFlags
     * 
     *            Flags for this index
     * 
     * @param nFldCount
     * 
     *            Number of indexed fields
     * 
     * @param strFldNames
     * 
     *            Names of fields as colon separated list containing no spaces
     */
    public DataDictIndex(final DataDictTable tbl, final String strName,
            final int nFlags, final int nFldCount, final String strFldNames) {
        super();

        m_nFldCount = nFldCount;
        m_nFlags = nFlags;
        m_strName = (strName == null) ? "" : strName;
        m_strFieldNames = (strFldNames == null) ? "" : strFldNames;

        m_table = tbl;
    }

    /**
     * Constructor for DataDictIndex object.
     * 
     * @param table
     * 
     *            Table object to which this index is associated
     * 
     * @param name
     * 
     *            Index name
     * 
     * @param flags
     * 
     *            Flags for this index
     * 
     * @param fld_count
     * 
     *            Number of indexed fields
     * 
     * @param field_names
     * 
     *            Names of fields as colon separated list containing no spaces
     * 
     * @param comments
     * 
     *            Comments
     * 
     * @param physicalStorageSqlString
     * 
     *            Physical Storage for index
     * 
     * @param nSeqId
     * 
     *            Sequence Number of index
     */
    public DataDictIndex(final DataDictTable table, final String name,
            final int flags, final int fld_count, final String field_names,
            final String comments,
            final DataDictSqlString physicalStorageSqlString, final int nSeqId) {
        super();

        m_nFldCount = fld_count;
        m_nFlags = flags;
        m_strName = (name == null) ? "" : name;
        m_strFieldNames = (field_names == null) ? "" : field_names;

        m_PhysicalStorageSqlString = physicalStorageSqlString;
        m_nSeqId = nSeqId;

        m_table = table;
        m_strComment = (comments == null) ? "" : comments;
    }

    /**
     * Constructor copy DataDictIndex object.
     * 
     * @param src
     * 
     *            source table index which properties will be used to create new one
     * 
     * @param adjustTable
     * 
     *            not used; the new index keeps the table of src
     */
    public DataDictIndex(final DataDictIndex src, final DataDictTable adjustTable) {
        m_nFldCount = src.m_nFldCount;
        m_nFlags = src.m_nFlags;
        m_strName = (src.m_strName == null) ? "" : src.m_strName;
        m_strFieldNames = (src.m_strFieldNames == null) ? "" : src.m_strFieldNames;
        // The copy shares the same DataDictSqlString instance and table with src, unlike clone(),
        // which copies both.
        m_PhysicalStorageSqlString = src.m_PhysicalStorageSqlString;

        m_nSeqId = src.m_nSeqId;

        m_table = src.m_table;
        m_strComment = (src.m_strComment == null) ? "" : src.m_strComment;
    }

    /**
     * DataDictIndex constructor comment.
     */
    DataDictIndex() {
        super();
    }

    void readObject(final ObjectInputStream s) {
        try {
            m_nFldCount = s.readInt();

            m_nFlags = s.readInt();

            m_strName = s.readUTF();
            m_strFieldNames = s.readUTF();
            m_strComment = s.readUTF();

            // The physical storage object is always written, null included.
            m_PhysicalStorageSqlString = (DataDictSqlString) s.readObject();

            // Read Sequence ID
            m_nSeqId = s.readInt();

            // The object id comes last, after the sequence id. The read order here must match the
            // write order in writeObject field for field.
            m_strObjId = s.readUTF();

        } catch (final Exception e) {
            throw new CboError(145752267,
                    "DataDictIndex.readObject", new String[] { e.getMessage() });
        }
    }

    void writeObject(final ObjectOutputStream s) {
        try {
            s.writeInt(m_nFldCount);
            s.writeInt(m_nFlags);

            UtlMisc.writeStrigToOutputStream(m_strName, s);
            UtlMisc.writeStrigToOutputStream(m_strFieldNames, s);
            UtlMisc.writeStrigToOutputStream(m_strComment, s);

            s.writeObject(m_PhysicalStorageSqlString);

            // Save Sequence ID
            s.writeInt(m_nSeqId);

            // Save objId
            s.writeUTF(m_strObjId);
        } catch (final Exception e) {
            throw new CboError(145752267,
                    "DataDictIndex.writeObject", new String[] { e.getMessage() });
        }
    }

    /**
     * Clone index.
     * 
     * @return Copied index.
     */
    @Override
    public Object clone() {
        try {
            final DataDictIndex idx = (DataDictIndex) super.clone();

            if (m_table != null) {
                // The owning table is deep-copied, so the clone's isEqual compares against a
                // separate table instance.
                idx.m_table = (DataDictTable) m_table.clone();
            }
            if (m_PhysicalStorageSqlString != null) {
                idx.m_PhysicalStorageSqlString = (DataDictSqlString) m_PhysicalStorageSqlString
                        .clone();
            }

            // super.clone() is shallow, so without a fresh status matrix the copy would share
            // status flags with the original, and marking one would mark both.
            idx.m_bControl = new boolean[2][18];
            idx.initControl();

            return idx;
        } catch (final CloneNotSupportedException e) {
            throw new CboError(145752277,
                    "DataDictIndex.clone", new String[] { "CloneNotSupported" });
        }
    }

    /**
     * Compares this index with the specified destination index for equality.
     * 
     * @return <true> if index instances identical, <false> otherwise.
     */
    public boolean isEqual(final DataDictIndex src) {
        final String strMethodName = "DataDictIndex.isEqual";
        if (src == null) {
            // A null argument is an error rather than a plain false result.
            throw new CboError(145752617,
                    strMethodName, new String[] { "" });
        }
        if (src == this) {
            return true;
        }

        if (!DdDataDictCompnt.isDdStringEqual(m_strComment, src.m_strComment)) {
            return false;
        }

        if (!DdDataDictCompnt.isDdStringEqual(m_strName, src.m_strName)) {
            return false;
        }

        if (!DdDataDictCompnt.isDdStringEqual(m_strFieldNames, src.m_strFieldNames)) {
            return false;
        }
        if (m_PhysicalStorageSqlString == null) {
            if (src.m_PhysicalStorageSqlString != null) {
                return false;
            }
        } else if (!m_PhysicalStorageSqlString.isEqual(src.m_PhysicalStorageSqlString)) {
            return false;
        }

        // Two indexes without a table are equal on this point; with tables, the tables themselves
        // must compare equal.
        if (m_table == null && src.m_table != null) {
            return false;
        }
        if (m_table != null && src.m_table == null) {
            return false;
        }
        if (m_table != null && src.m_table != null) {
            if (!m_table.isEqual(src.m_table)) {
                return false;
            }
        }

        return m_nFldCount == src.m_nFldCount && m_nFlags == src.m_nFlags
                && m_nSeqId == src.m_nSeqId;
    }

    /**
     * Get index name.
     * 
     * @return Index name.
     */
    public String getName() {
        return m_strName;
    }

    /**
     * Set index name.
     */
    public void setName(final String strName) {
        // Unlike the constructors, a null name is stored as given.
        m_strName = strName;
    }

    /**
     * Get table to which this index is associated.
     * 
     * @return Table object to which this index is associated.
     */
    public DataDictTable getTable() {
        return m_table;
    }

    /**
     * Set table to which this index is associated.
     */
    public void setTable(final DataDictTable table) {
        m_table = table;
    }

    /**
     * Get colon separated list of indexed field names.
     * 
     * @return Colon separated list of indexed field names.
     */
    public String getFieldNames() {
        return m_strFieldNames;
    }

    /**
     * Set colon separated list of indexed field names.
     */
    public void setFieldNames(final String strFieldNames) {
        // Unlike the constructors, null is stored as given; the count is not updated to match the
        // new list.
        m_strFieldNames = strFieldNames;
    }

    /**
     * Get string containing nIndex'th field name.
     * 
     * @return Field name, or an empty string if nIndex is out of range.
     */
    public String getFieldNameAt(final int nIndex) {
        String strTmp = "";
        int i = 0;
        int idx = 0;
        int prevIdx = 0;

        // Index outside the field count
        if (nIndex < 0 || nIndex >= m_nFldCount) {
            return strTmp;
        }
        // A trailing colon lets the last name be cut out like the others. For example, "a:b:c"
        // becomes "a:b:c:"; for nIndex 2 the third colon is at 5 and prevIdx is 4, giving "c".
        final String strSource = m_strFieldNames + ":";

        // Find (nIndex + 1) colon's in the strSource
        for (i = 0; i <= nIndex; i++) {
            idx = strSource.indexOf(':', prevIdx);

            if (idx < 0) {
                return strTmp;
            }

            if (i == nIndex) {
                strTmp = strSource.substring(prevIdx, idx);
            }
            // Move to the position of the found colon
            prevIdx = idx + 1;
        }
        return strTmp;
    }

    /**
     * Get count of indexed fields.
     * 
     * @return Numer of indexed fields.
     */
    public int getFieldCnt() {
        return m_nFldCount;
    }

    /**
     * Get phycal storage of index.
     * 
     * @return DataDictSqlString of Index Physical Storage.
     */

    public DataDictSqlString getPhysicalStorageSqlString() {
        return m_PhysicalStorageSqlString;
    }

    /**
     * Get index comment.
     * 
     * @return Index comment string.
     */

    String getComment() {
        return m_strComment;
    }

    void setComment(final String strComment) {
        m_strComment = strComment;
    }

    /**
     * Get index sequence id .
     * 
     * @return Sequence id.
     */
    public int getSeqId() {
        return m_nSeqId;
    }

    // /////////////////////////////////////////////////////////////////////////
    // PRIVATE_METHODS //
    // /////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////
    // ABSTRACT IMPLEMENTATIONS //
    // //////////////////////////////////
    /*
     * Release objects and resources bound to this object.
     */
    void release() {
        // Holds nothing that needs releasing.
        return;
    }

    // //////////////////////////////////
    // HELPERS //
    // //////////////////////////////////

    void compareSchemaIndex(final DataDictTable table, // entity to which the
            // index belongs
            final DataDictIndex baseIndex,
            // index in base schema
            final boolean bForceDbmsCheck) {

        int nFlagMask = 0;
        int nFieldIdx;
        String strFieldName;
        DataDictField field;
        DataDictSqlString modifyingPhysicalStorageSqlString;
        DataDictSqlString basePhysicalStorageSqlString;

        boolean bDiffers = false;

        nFieldIdx = 0;
        strFieldName = "";
        field = null;
        modifyingPhysicalStorageSqlString = null;
        basePhysicalStorageSqlString = null;

        // Check if OBJECT ID changed
        bDiffers = bChangeObjId(baseIndex);

        if (!DdDataDictCompnt.isDdStringEqual(m_strComment, baseIndex.m_strComment)) {
            bDiffers = true;
        } else if (m_nFlags != baseIndex.m_nFlags) {
            bDiffers = true;
        } else if (m_nSeqId != baseIndex.m_nSeqId) {
            bDiffers = true;
        }

        if (bDiffers) {
            table.setStatusFlag(0, 11);
            this.setStatusFlag(0, 8);
        }

        if (bForceDbmsCheck) {
            table.setStatusFlag(1, 11);
            this.setStatusFlag(1, 16);
        }

        // Reset so the second pass marks the DBMS row (row 1) only for its own differences.
        bDiffers = false;

        /*---------------------------------
         Compare index name
         */
        if ((m_strName.compareTo(baseIndex.m_strName)) != 0) {
            // A renamed index is flagged for the DBMS row even though this block alone does not
            // set the row 0 flags.
            this.setStatusFlag(1, 16);
            bDiffers = true;
        }

        // Only the unique bit matters to the stored DBMS index; other flag differences were
        // already handled in the first pass.
        nFlagMask = SCHEMA_INDEX_FLAGS_UNIQUE;

        /*------------------------
        Compare index fields and the unique flag
        */
        if (m_nFldCount != baseIndex.m_nFldCount) {
            bDiffers = true;
        } else if (m_strFieldNames.compareTo(baseIndex.m_strFieldNames) != 0) {
            bDiffers = true;
        } else if ((m_nFlags & nFlagMask) != (baseIndex.m_nFlags & nFlagMask)) {
            bDiffers = true;
        }

        if (bDiffers) {
            table.setStatusFlag(0, 11);
            table.setStatusFlag(1, 11);
            this.setStatusFlag(0, 8);
            this.setStatusFlag(1, 10);
        }

        /*------------------------
         Analyze the index fields;
         field names is a : delimited string
         */
        for (nFieldIdx = 0; nFieldIdx < m_nFldCount; nFieldIdx++) {
            // Get index field name at nIndex'th position
            strFieldName = getFieldNameAt(nFieldIdx);

            // Every indexed name must exist in the table. A changed type (1,8) or flag (1,7) on
            // any indexed field forces the index to be rebuilt, just like a field list change.
            field = table.findField(strFieldName);
            if (field == null) {
                throw new CboError(145752277,
                        "DataDictIndex.compareSchemaIndex",
                        new String[] { "Field in index not found: "
                                + table.getName() + ":" + strFieldName });
            }
            final boolean changedType = field.isStatusFlagSet(1, 8);
            if (changedType || field.isStatusFlagSet(1, 7)) {
                table.setStatusFlag(0, 11);
                table.setStatusFlag(1, 11);
                this.setStatusFlag(0, 8);
                this.setStatusFlag(1, 10);
            }
        }

        modifyingPhysicalStorageSqlString = getPhysicalStorageSqlString();
        basePhysicalStorageSqlString = baseIndex.getPhysicalStorageSqlString();
        if (modifyingPhysicalStorageSqlString != null
                && basePhysicalStorageSqlString != null) {
            modifyingPhysicalStorageSqlString.compareSchemaSqlString(table,
                    basePhysicalStorageSqlString);
        } else if (modifyingPhysicalStorageSqlString != null
                && basePhysicalStorageSqlString == null) {
            // Storage that is new on this side is marked on both rows, along with the index.
            this.setStatusFlag(0, 8);
            this.setStatusFlag(1, 10);
            modifyingPhysicalStorageSqlString.setStatusFlag(0, 7);
            modifyingPhysicalStorageSqlString.setStatusFlag(1, 7);
        } else if (modifyingPhysicalStorageSqlString == null
                && basePhysicalStorageSqlString != null) {
            // When only the base has physical storage, this index takes over the base's instance
            // itself, not a copy.
            setPhysicalStorageSqlString(basePhysicalStorageSqlString);
        }
    }

    /**
     * Set (or replace) index properties.
     * 
     * @param strName       Index name.
     * @param nFlags        Index flags.
     * @param strFldNames   Field names.
     */
    public void updateData(final DataDictionary dict, final String strName,
            final int nFlags, final String strFldNames) {
        final String strEmptyComment = "";

        // The comment passed is "" rather than null, so this form replaces any existing comment,
        // while null storage keeps the current one.
        updateData(dict, strName, nFlags, strFldNames, strEmptyComment, null);

    }

    /**
     * Set (or replace) index properties.
     *
     * @param strName             Index name.
     * @param nFlags              Index flags.
     * @param strFldNames         Field names.
     * @param strComment          Memo
     * @param physicalStorageSqlString
     *                            Physical Storage for index
     */
    public void updateData(final DataDictionary dict, final String strName,
            final int nFlags, final String strFldNames, final String strComment,
            final DataDictSqlString physicalStorageSqlString) {
        final DataDictTable table = getTable();
        String strNameUp = "";
        int nFlagsUp = 0;
        String strFldNamesUp = "";
        String strCommentUp = "";
        DataDictSqlString physicalStorageSqlStringUp = null;

        // Null or zero arguments keep the current values; the construct flag
        // is never removed
        strNameUp = (strName != null) ? strName : m_strName;
        // Zero flags, like null arguments, keep the current value. The construct bit of the
        // current flags is always kept, so an index that has it can never lose it.
        nFlagsUp = (nFlags != 0) ? nFlags : m_nFlags;
        if ((m_nFlags & DataDictIndex.SCHEMA_INDEX_FLAGS_CONSTRUCT) != 0) {
            nFlagsUp |= DataDictIndex.SCHEMA_INDEX_FLAGS_CONSTRUCT;
        }
        strFldNamesUp = (strFldNames != null) ? strFldNames : m_strFieldNames;
        strCommentUp = (strComment != null) ? strComment : m_strComment;

        physicalStorageSqlStringUp = (physicalStorageSqlString != null) ? physicalStorageSqlString
                        : m_PhysicalStorageSqlString;

        // The field count comes from checkIndexArg, not from the caller. No field is changed
        // before it returns, and table must be non-null here.
        final int nFldCnt = table.checkIndexArg(dict, strNameUp, nFlagsUp,
                strFldNamesUp, false);

        m_nFldCount = nFldCnt;
        m_nFlags = nFlagsUp;
        m_strName = strNameUp;
        m_strFieldNames = strFldNamesUp;
        m_strComment = strCommentUp;

        m_PhysicalStorageSqlString = physicalStorageSqlStringUp;
    }

    /**
     * Insert index at DBMS adapter level
     * 
     * @return String for updating DBMS adapter level
     */
    String getAdpInsertStr() {
        final StringBuffer strInsertTemplate = new StringBuffer();
        String strInsert = "";
        String strComment = "";
        // "0" is written as the storage string id when the index has no physical storage object.
        String strPhysicalStorageStringId = "0";

        final DataDictSqlString sqlString = getPhysicalStorageSqlString();
        if (sqlString != null) {
            strPhysicalStorageStringId = sqlString.getObjId();
        }

        strComment = getComment();
        // Single quotes in the comment are doubled so the comment stays one SQL string literal;
        // for example, it's becomes it''s.
        strComment = strComment.replaceAll("'", "''");

        strInsertTemplate.append("INSERT INTO adp_index \n");
        strInsertTemplate.append("\t\t(objid, type_id, \n");
        strInsertTemplate.append("\t\tindex_name, flags, field_count, \n");
        strInsertTemplate.append("\t\tfield_names, comments, \n");
        strInsertTemplate.append("\t\tstorage_sql_str_id, seq_id \n\n)");
        strInsertTemplate.append("\tVALUES ( \n");
        // In a MessageFormat pattern, '' yields one literal quote, so ''{2}'' renders as a quoted
        // SQL string such as 'idx_name'.
        strInsertTemplate.append("\t\t{0}, {1}, \n"); // object id, type id of
        // the table
        strInsertTemplate.append("\t\t''{2}'', {3}, {4}, \n"); // Name of the
        // index, flags,
        // fieldcount
        strInsertTemplate.append("\t\t''{5}'', ''{6}'', {7}, {8} \n) \n\n"); // field_names,
        // comments, storage string id, sequence id

        strInsert = MessageFormat.format(strInsertTemplate.toString(), ""
                + getObjId(), "" + getTable().getId(), getName(), "" + getFlags(), "" +
                getFieldCnt(), getFieldNames(), strComment,
                strPhysicalStorageStringId, "" + getSeqId());

        return strInsert;
    }

    /**
     * Update index at DBMS adapter level.
     * 
     * @return String for updating DBMS adapter level.
     */
    String getAdpUpdateStr() {
        final StringBuffer strUpdateTemplate = new StringBuffer();
        String strUpdate = "";
        String strComment = "";
        String strPhysicalSqlStringId = "0";

        final String strObjId = getObjId();

        final DataDictSqlString physicalSqlString = getPhysicalStorageSqlString();
        if (physicalSqlString != null) {
            strPhysicalSqlStringId = physicalSqlString.getObjId();
        }

        strComment = getComment();
        strComment = strComment.replaceAll("'", "''");

        strUpdateTemplate.append("UPDATE adp_index \n");
        strUpdateTemplate.append("\tSET\tflags = {0}, \n");

        // objid is not updated when it is "-10"
        if (!strObjId.equals("-10")) {
            strUpdateTemplate.append("\t\tobjid = {8}, \n");
        }

        strUpdateTemplate.append("\t\tfield_count = {1}, \n");
        strUpdateTemplate.append("\t\tfield_names = ''{2}'', \n");
        strUpdateTemplate.append("\t\tcomments = ''{3}'', \n");
        strUpdateTemplate.append("\t\tstorage_sql_str_id = {4}, \n");
        strUpdateTemplate.append("\t\tseq_id = {5} \n\n");

        // Rows are located by table type id and index name, so index_name is a key here and is
        // never in the SET list.
        strUpdateTemplate.append(" WHERE type_id = {6}  \n");
        strUpdateTemplate.append("   AND index_name = ''{7}'' \n\n");

        // Numbers are passed as strings because MessageFormat would format an Integer with locale
        // grouping; for example, 12345 would become "12,345" inside the SQL.
        strUpdate = MessageFormat.format(strUpdateTemplate.toString(), ""
                + getFlags(), "" +
                getFieldCnt(),
                getFieldNames(), strComment, strPhysicalSqlStringId, "" +
                getSeqId(), "" +
                getTable().getId(),
                getName(), strObjId);

        return strUpdate;
    }

    /**
     * Delete index at DBMS adapter level.
     * 
     * @return String for updating DBMS adapter level.
     */
    String getAdpDeleteStr() {
        final StringBuffer strDeleteTemplate = new StringBuffer();
        String strDelete = "";

        strDeleteTemplate.append("DELETE FROM adp_index  \n\t\t");
        strDeleteTemplate.append(" WHERE type_id = {0}  \n");
        strDeleteTemplate.append("   AND index_name = ''{1}'' \n\n");

        strDelete = MessageFormat.format(strDeleteTemplate.toString(), ""
                + getTable().getId(), getName());

        return strDelete;
    }

    /**
     * Get the physical name of the index used in creating SQL statements.
     * 
     * @param dbmsSchema   Schema implied by dbms type.
     * @return Physical name of the index.
     */
    String getDbmsIndexName(final DdDataDictCompnt dbmsSchema) {
        String strIndexName = "";
        String strTypeId = "";

        // DB2: index name is truncated so that name plus type id fit in 18
        // characters
        if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(dbmsSchema.getDbType())) {
            // On DB2 the index name is cut so that name plus type id is at most 18 characters. For
            // example, "customer_name_idx" (17) with type id "1234" (4) is 21 > 18, so it becomes
            // "customer_name_" + "1234", exactly 18.
            strTypeId = "" + getTable().getId();

            final String strName = getName();
            strIndexName = (((strName.length() + strTypeId.length()) > 18)) ? strName
                            .substring(0, 18
                                            - strTypeId.length()) : strName;
            strIndexName = strIndexName + strTypeId;
        } else {
            // Other DBMSs use table name, "_", index name, with no length limit applied.
            strIndexName = getTable().getName() + "_" + getName();
        }

        return strIndexName;
    }

    // //////////////////////////////////
    // DDL_FUNCTIONS //
    // //////////////////////////////////
    /*
     * Get CREATE INDEX command with field names
     */
    String getDbmsCreateStr(final DdDataDictCompnt dbmsSchema,
            final DataDictTable ddTable) { // Table which
        // Index to create

        final String strMethod = "DataDictIndex.getDbmsCreateStr";
        int nFieldIdx = 0;
        String strFieldName = "";
        final StringBuffer strCreateIndex = new StringBuffer();
        String strIndexName = "";
        String strPhysicalStorage = "";
        DataDictSqlString sqlString = null;
        int nDbType = -1;
        DataDictField ddField = null;
        boolean bUnique = false; // Value of the UNIQUE flag

        bUnique = ((getFlags() & SCHEMA_INDEX_FLAGS_UNIQUE) == SCHEMA_INDEX_FLAGS_UNIQUE);

        nDbType = dbmsSchema.getDbType();

        strCreateIndex.append("CREATE ");

        if (bUnique) {
            strCreateIndex.append(" UNIQUE ");
        }

        // SQL Server indexes are created explicitly as NONCLUSTERED.
        if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
            strCreateIndex.append(" NONCLUSTERED  ");
        }
        strCreateIndex.append(" INDEX ");

        strIndexName = getDbmsIndexName(dbmsSchema);
        strCreateIndex.append(strIndexName);

        strCreateIndex.append(" ON table_");
        strCreateIndex.append(getTable().getName());

        strCreateIndex.append("\n( ");

        // While cycle to get each field name
        while (nFieldIdx >= 0) {
            // Get index field name at nIndex'th position
            strFieldName = getFieldNameAt(nFieldIdx);

            if (strFieldName.length() == 0) { // no more field in the index
                nFieldIdx = -1;
                continue;
            }

            if (nFieldIdx == 0) {
                strCreateIndex.append("\n\t");
            } else {
                strCreateIndex.append(",\n\t");
            }

            // if required, map field to 'searchable'
            if (LPomsConsts.PPOMS_DB_SEARCHABLE(nDbType)) {
                // A searchable DBMS needs the table's field definitions to decide the column name,
                // so a missing ddTable is an error here.
                if (ddTable == null) {
                    throw new CboError(145752467,
                            strMethod, new String[] { getTable().getName() });
                }

                ddField = ddTable.findField(strFieldName);

                if (ddField == null) {
                    // no such field
                    throw new CboError(145752468,
                            strMethod, new String[] { strFieldName });
                }

                // Fields with flag 256 are indexed through their "S_" prefixed column.
                if (ddField.isFlagSet(DataDictField.CASE_INSENSITIVE)) {
                    strFieldName = "S_"
                            + strFieldName;
                }
            }

            strCreateIndex.append(strFieldName);
            nFieldIdx++;
        }
        strCreateIndex.append("\n) \n");

        sqlString = getPhysicalStorageSqlString();

        // Without its own physical storage, the index falls back to the schema default of type 8.
        // Storage text is appended only for types 4 and 8.
        if (sqlString == null) {
            sqlString = dbmsSchema
                    .getDefaultSqlString(8);
        }
        if (sqlString != null && (sqlString.getType() == 4
                || sqlString.getType() == 8)) {
            strPhysicalStorage = sqlString.getCurDbmsSqlString(nDbType);

            strCreateIndex.append(strPhysicalStorage);
            strCreateIndex.append(" \n");
        }

        strCreateIndex.append(" \n");
        return strCreateIndex.toString();
    }

    /**
     * Marks the index for re-creation when converting to Unicode.
     * 
     * @param table
     * 
     * @param nDbType
     */
    public void convertToUnicode(final DataDictTable table, final int nDbType) {
        // Only do this for SQL Server
        if (!LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType)) {
            return;
        }
        table.setStatusFlag(0, 11);
        setStatusFlag(1, 7);
    }

    @Override
    public void setFlags(final int n_Flags) {
        m_nFlags = n_Flags;
    }

    public void setPhysicalStorageSqlString(
            final DataDictSqlString physicalStorageSqlString) {
        m_PhysicalStorageSqlString = physicalStorageSqlString;
    }

    public void setSeqId(final int nSeqId) {
        m_nSeqId = nSeqId;
    }
}
