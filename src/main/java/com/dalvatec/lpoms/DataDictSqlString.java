/*
 * Holds one named SQL string of the data dictionary (a type code, sequence number, flags, comment,
 * and a generic text plus separate texts for Oracle, SQL Server and DB2) and turns it into SQL
 * that writes the matching adp_native_sql row on a target dictionary. compareSchemaSqlString
 * compares the object with its base-schema counterpart, raises status flags on itself and on the
 * owning table, and adopts the base objid. Every generated INSERT, UPDATE and DELETE keys on
 * getObjId(), so after that comparison they address the base row. For Oracle targets, a text
 * longer than the literal chunk size is written in two stages: the INSERT or UPDATE carries only
 * the first chunk, and getAdpOracleAppendStr adds PL/SQL that appends the rest to the CLOB column
 * inside one anonymous block. getOracleChunkEnd picks chunk ends so that a doubled quote is never
 * split; other targets get each text inline as one quote-doubled literal.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Builds on SchemaStatus, which supplies members used here but not declared here: m_nFlags,
 * getFlags, getObjId, setObjId, bChangeObjId, setStatusFlag, initControl and m_bControl.
 */
public final class DataDictSqlString extends SchemaStatus
    implements Cloneable, Serializable
{
    /**
     * Type codes held in m_nSqlStringType. SQL_STR_MAXIMUM is one above the highest listed code,
     * 14, and SQL_STR_BASELINE has the same value, 8, as SQL_STR_DEFAULT_INDEX_STORAGE.
     */
    static final int SQL_STR_UNDEFINED                      = 0;
    static final int SQL_STR_SQL_VIEW                       = 1;
    static final int SQL_STR_FILTER                         = 2;
    static final int SQL_STR_TABLE_STORAGE                  = 3;
    static final int SQL_STR_INDEX_STORAGE                  = 4;
    static final int SQL_STR_MTM_STORAGE                    = 5;
    static final int SQL_STR_FLEXTABLE_STORAGE              = 6;
    static final int SQL_STR_DEFAULT_TABLE_STORAGE          = 7;
    static final int SQL_STR_DEFAULT_INDEX_STORAGE          = 8;
    static final int SQL_STR_DEFAULT_MTM_STORAGE            = 9;
    static final int SQL_STR_DEFAULT_FLEXTABLE_STORAGE      = 10;
    static final int SQL_STR_FLD_EXPRESSION                 = 11;
    static final int SQL_STR_AGGREGATE                      = 12;
    static final int SQL_STR_OBJID_INDEX_STORAGE            = 13;
    static final int SQL_STR_BINARYARRAY_STORAGE            = 14;
    static final int SQL_STR_MAXIMUM                        = 15;
    static final int SQL_STR_BASELINE                       = 8;
    
    // String storage for CLOBs is broken down into strings of
    // no more than this many characters.
    static final int KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE     = 3000;
    
    static final int SQL_STR_MAX_LENGTH                     = 5 * 1000;

    //
    // ADP columns
    //
    
    /**
     * Text Name of SQL String
     */
    String m_strSqlStringName;


    /**
     * Type of SQL String
     */
    int    m_nSqlStringType;

    /**
     * Sequence number of SQL string.
     */
    int    m_nSeqId;

    /**
     * Comments for SQL String
     */
    String m_strComment;

    /**
     * SQL String in the most generic form possible
     */
    String m_strGenericSql;

    /**
     * Oracle specific SQL String
     */
    String m_strOracleSql;

    /**
     * MsSql specific SQL String
     */
    String m_strMsSqlSql;

    /**
     * DB2 specific SQL String
     */
    String m_strDb2Sql;


    //---------------------------------------------------------------------
    /** 
     * Constructor. Null texts are stored as empty strings.
     */
    public DataDictSqlString(
        String strSqlStringName,
        int nSqlStringType,
        int nSeqId,
        int nFlags,
        String strComment,
        String strGenericSql,
        String strOracleSql,
        String strMsSqlSql,
        String strDb2Sql
    )
    {
        // The name is stored as given, so unlike the texts below it may be null; the SQL
        // generators test getName() for null before escaping it.
        m_strSqlStringName = strSqlStringName;
        m_nSqlStringType = nSqlStringType;
        m_nSeqId = nSeqId;
        // m_nFlags is not declared in this class; it is inherited and is compared by isEqual and
        // compareSchemaSqlString and written by every generated INSERT and UPDATE.
        m_nFlags = nFlags;
        // Turning null texts into empty strings lets the SQL generators call replaceAll on
        // getComment() and the text getters directly, as long as no setter has stored a null
        // since.
        m_strComment = strComment == null ? "" : strComment;
        m_strGenericSql = strGenericSql == null ? "" : strGenericSql;
        m_strOracleSql = strOracleSql == null ? "" : strOracleSql;
        m_strMsSqlSql = strMsSqlSql == null ? "" : strMsSqlSql;
        m_strDb2Sql = strDb2Sql == null ? "" : strDb2Sql;

        // Sets up the inherited control table once all fields are assigned; clone() repeats this
        // on a fresh array.
        initControl();
    }


    //---------------------------------------------------------------------
    /** 
     * Default constructor just for clones. 
     */
    DataDictSqlString()
    {
    }


    //---------------------------------------------------------------------
    /** 
     * Clones this object and gives the clone its own control table.
     */
    public Object clone(
    )
    {
        final String strMethodName = "DataDictSqlString.clone";
        DataDictSqlString obj = null;
        try
        {
            // Object.clone copies fields shallowly, so without the fresh array assigned next the
            // clone would share the original's m_bControl and changes to one would show in the
            // other.
            obj = (DataDictSqlString)super.clone();
            obj.m_bControl = new boolean[2][18];
            obj.initControl();
        }
        catch (CloneNotSupportedException ex)
        {
            // CloneNotSupportedException is checked, so it is wrapped in the unchecked CboError
            // and clone never returns null.
            throw new CboError(
                145752277,
                strMethodName,
                new String[] { "CloneNotSupported" }
                );
        }
        return (obj);
    }

    //---------------------------------------------------------------------
    /**
     * Compares two SQL String objects for equality.
     *
     * @param src  DataDictSqlString object to compare with
     * @return <code>TRUE</code> if two DataDictSqlString objects are equal.
     *
     */
    public boolean isEqual(
        DataDictSqlString src
    )
    {
        final String strMethodName = "DataDictSqlString.isEqual";

        // A null argument is treated as an error, not as unequal, so callers must check for null
        // before comparing.
        if (src == null)
        {
            throw new CboError(
                145752617,
                strMethodName,
                new String[] { "" }
                );
        }

        // The six texts are compared first through DdDataDictCompnt.isDdStringEqual, returning
        // false at the first difference; type, sequence id and flags are compared only once all
        // six texts match.
        if (!DdDataDictCompnt.isDdStringEqual(m_strSqlStringName, src.m_strSqlStringName))
        {
            return false;
        }

        if (!DdDataDictCompnt.isDdStringEqual(m_strComment, src.m_strComment))
        {
            return false;
        }

        if (!DdDataDictCompnt.isDdStringEqual(m_strGenericSql, src.m_strGenericSql))
        {
            return false;
        }

        if (!DdDataDictCompnt.isDdStringEqual(m_strOracleSql, src.m_strOracleSql))
        {
            return false;
        }

        if (!DdDataDictCompnt.isDdStringEqual(m_strMsSqlSql, src.m_strMsSqlSql))
        {
            return false;
        }

        if (!DdDataDictCompnt.isDdStringEqual(m_strDb2Sql, src.m_strDb2Sql))
        {
            return false;
        }

        return (m_nSqlStringType == src.m_nSqlStringType &&
                m_nSeqId         == src.m_nSeqId &&
                m_nFlags         == src.m_nFlags);
    }


    //--------------------------------------------------------------------
    // getters
    //--------------------------------------------------------------------
    public String getName()              { return (m_strSqlStringName); }
    
    public int    getSeqId()             { return (m_nSeqId);        }
    
    public int    getType()              { return (m_nSqlStringType);        }

    /**
     * The getters return the stored references; after construction the texts are non-null unless a
     * setter has stored null.
     */
    public String getComment()           { return (m_strComment);        }
    
    public String getGenericSql()        { return (m_strGenericSql);        }
    
    public String getOracleSql()         { return (m_strOracleSql);        }
    
    public String getMsSqlSql()          { return (m_strMsSqlSql);         }
    
    public String getDb2Sql()            { return (m_strDb2Sql);         }
    
    //--------------------------------------------------------------------
    // setters
    //--------------------------------------------------------------------

    public void setSqlName(
        String strSqlStringName
    )
    { m_strSqlStringName = strSqlStringName; }

    /**
     * Setters store the value as given, null included, without the constructor's null-to-empty
     * step; the SQL generators call replaceAll on the comment and the texts, which needs non-null
     * values.
     */
    public void setComment(
        String strComment
    )
    { m_strComment = strComment; }

    public void setGenericSql(
        String strGenericSql
    )
    { m_strGenericSql = strGenericSql; }

    public void setOracleSql(
        String strOracleSql
    )
    { m_strOracleSql = strOracleSql; }

    public void setMsSqlSql(
        String strMsSqlSql
    )
    { m_strMsSqlSql = strMsSqlSql; }

    public void setDb2Sql(
        String strDb2Sql
    )
    { m_strDb2Sql = strDb2Sql; }

    public void setType(
        int nSqlStringType
    )
    { m_nSqlStringType = nSqlStringType; }
    
    
    //--------------------------------------------------------------------
    /**
     * Compares this SQL String object with the SQL String from the base
     * schema. Sets the appropriate status flags after comparison and
     * takes over the object id of the base schema string.
     *
     * @param table owning table, may be null
     * @param baseSqlString base schema SQL String object
     * @return void
     */
    void compareSchemaSqlString(
        DataDictTable    table,
        DataDictSqlString baseSqlString
    )
    {
        //
        // GENERIC PROPERTIES
        //
        boolean bChanged = bChangeObjId(baseSqlString);

        // bChanged starts with what bChangeObjId returns for the base object, and the checks below
        // can only set it, never clear it. Comment and name share one if/else chain, so the name
        // is compared only when the comments match; it uses String.compareTo directly, so both
        // names must then be non-null.
        if (!DdDataDictCompnt.isDdStringEqual(m_strComment, baseSqlString.m_strComment))
        {
            bChanged = true;
        }
        else if (m_strSqlStringName.compareTo(baseSqlString.m_strSqlStringName) != 0)
        {
            bChanged = true;
        }
        
        // Sequence id and flags are tested separately so either one alone counts as a change, e.g.
        // flags 0 against base flags 1 marks the object even if everything else matches.
        if (m_nSeqId != baseSqlString.m_nSeqId)
        {
            bChanged = true;
        }
        
        if (m_nFlags != baseSqlString.m_nFlags)
        {
            bChanged = true;
        }

        // A change to the name, comment, sequence id, flags or objid marks this object with status
        // flag (0, 8) and, when a table is given, the table with (0, 11).
        if (bChanged)
        {
            if (table != null)
            {
                table.setStatusFlag(0, 11);
            }
            setStatusFlag(0, 8);
        }
        
        //
        // SQL TYPE AND TEXTS
        //
        bChanged = false;

        // bChanged is reset so this second group is judged on its own: the type code and then the
        // four SQL texts, stopping at the first difference.
        if (m_nSqlStringType != baseSqlString.m_nSqlStringType)
        {
            bChanged = true;
        }
        else if (!DdDataDictCompnt.isDdStringEqual(m_strGenericSql, baseSqlString.m_strGenericSql))
        {
            bChanged = true;
        }
        else if (!DdDataDictCompnt.isDdStringEqual(m_strOracleSql, baseSqlString.m_strOracleSql))
        {
            bChanged = true;
        }
        else if (!DdDataDictCompnt.isDdStringEqual(m_strMsSqlSql, baseSqlString.m_strMsSqlSql))
        {
            bChanged = true;
        }
        else if (!DdDataDictCompnt.isDdStringEqual(m_strDb2Sql, baseSqlString.m_strDb2Sql))
        {
            bChanged = true;
        }
        
        // A type or text change sets the same flags as the first group, and only this group also
        // sets (1, 10) on the table.
        if (bChanged)
        {
            if (table != null)
            {
                table.setStatusFlag(0, 11);
                table.setStatusFlag(1, 10);
            }
            setStatusFlag(0, 8);
        }
        
        // Taken over after both comparisons and whatever they found, so from here on the generated
        // INSERT, UPDATE and DELETE statements use the base schema's objid.
        setObjId(baseSqlString.getObjId());
    }


    //------------------------------------------------------------------------------
    /**
     * Returns the end of the chunk of quote-doubled text that starts at nStart,
     * kept short by one when it would split a doubled quote pair.
     */
    private static int getOracleChunkEnd(
       String str,
       int nStart
                                        )
    {
        // The candidate end is one chunk past nStart. A text that ends inside it is returned
        // whole, e.g. 2500 characters from 0 give 2500, and exactly 3000 characters also give the
        // length.
        int nEnd = nStart + KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE;
        if(nEnd >= str.length())
            return str.length();
        // Counts the run of quotes that ends just before nEnd, never looking below nStart. In
        // quote-doubled text every run of quotes is even, so an odd count means the run goes on
        // past nEnd. With position 2998 a letter and 2999 a quote, counting from 0, the count is 1
        // and the chunk ends at 2999, moving that quote into the next chunk beside its partner.
        int nQuotes = 0;
        for(int i = nEnd - 1; i >= nStart && str.charAt(i) == '\''; i--)
            nQuotes++;
        return (nQuotes % 2 == 0) ? nEnd : nEnd - 1;
    }


    //------------------------------------------------------------------------------
    /**
     * Appends PL/SQL that adds the part of the text beyond the first chunk
     * to the CLOB column, one chunk at a time.
     */
    void getAdpOracleAppendStr(
       StringBuffer strReturnedSql,
       String strColumnName,
       String strObjid,
       String sqlToWrite
                                 )
    {
        if(sqlToWrite == null)
            return; // nothing to write 
        
        // A text of at most one chunk was already written whole by the INSERT or UPDATE the caller
        // built, so there is nothing to append.
        if(sqlToWrite.length() <= KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE)
            return; // if its short enough it will already be written
        
        
        String fullSql = sqlToWrite; // string still to be written
        // In the MessageFormat pattern each '' yields one literal quote around {2}, while argument
        // values are inserted unchanged, so the text passed in must already have its quotes
        // doubled. For each chunk the statements lock the row and read the CLOB into dest_lob,
        // append the chunk, and write it back; dest_lob must be declared by the block the caller
        // opens.
        String strAppendSqlXlate =
          "SELECT {0} INTO dest_lob FROM adp_native_sql WHERE objid = {1} FOR UPDATE; \n" +
          "dbms_lob.append(dest_lob, ''{2}''); \n" + 
          " update adp_native_sql set {0} = dest_lob WHERE objid = {1}; \n";
        
        Object[] formParam = new Object[3];
        formParam[0] = strColumnName;
        formParam[1] = strObjid;
        // Each pass first drops the chunk already written, found with getOracleChunkEnd from
        // position 0 just as the caller found the inline chunk, so the boundaries agree. With 7000
        // quote-free characters, pass one drops the first 3000 and appends the next 3000; pass two
        // drops those and appends the last 1000; the 1000 left then ends the loop.
        while(fullSql.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE)
        {
            fullSql = fullSql.substring(getOracleChunkEnd(fullSql, 0));
            // The last piece, at most one chunk long, is appended whole.
            if(fullSql.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE)
                formParam[2] = fullSql.substring(0, getOracleChunkEnd(fullSql, 0));
            else
                formParam[2] = fullSql;
            
            String strAppendSql = MessageFormat.format(strAppendSqlXlate, formParam);
            strReturnedSql.append(strAppendSql);
        }
    }


    //------------------------------------------------------------------------------
    /**
     * Generate Insert SQL statement for upgrade from source DD to target DD
     * 
     * Insert a new row in table ADP_NATIVE_SQL with all values equal to 
     * SrcDD.
     * 
     * @return the SQL insert statement that needs to run on the target DD
     */
    StringBuffer getAdpInsertStr(boolean bIsDBOracle)
    {
        StringBuffer strInsertSQL = new StringBuffer();
        
        String strGenericText = "";
        String strOracleText = "";
        String strMsSqlText = "";
        String strDb2Text = "";
        String strCommentText = "";
        String strTemp;
        
        strGenericText   = getGenericSql();
        strOracleText    = getOracleSql();
        strMsSqlText     = getMsSqlSql();
        strDb2Text       = getDb2Sql();
        strCommentText   = getComment();
        // Comment and name are quote-doubled so they can sit inside SQL literals; each text is
        // escaped later, and only when it is not empty.
        strCommentText   = strCommentText.replaceAll("'", "''");
        // A null name stays null, and StringBuffer.append then writes the letters null between the
        // quotes.
        String strNameText = getName() == null ? null : getName().replaceAll("'", "''");
            
        
        StringBuffer strInsertXlate;
        strInsertXlate = new StringBuffer("INSERT INTO adp_native_sql \n");
        strInsertXlate.append("\t(objid, sql_string_name, sql_string_type, \n");
        strInsertXlate.append("\t seq_id, flags, comments, generic_sql, \n");
        strInsertXlate.append("\t oracle_sql, mssql_sql, db2_sql \n) \n");
                
        strInsertXlate.append(" VALUES ( ");
        // The objid is appended without quotes, as a plain value.
        strInsertXlate.append("\t").append(getObjId());
        strInsertXlate.append(", '").append(strNameText);
        strInsertXlate.append("', ").append(getType());
        strInsertXlate.append(", \n");
        strInsertXlate.append("\t\t").append(getSeqId());
        strInsertXlate.append(", ").append(getFlags());
        strInsertXlate.append(", '").append(strCommentText);
        strInsertXlate.append("', ");
        
        // Oracle: each text column gets at most its first chunk inline, cut by getOracleChunkEnd
        // after the quotes are doubled, and the rest is appended to the CLOB afterwards in the
        // same block.
        if(bIsDBOracle)
        {
            strTemp = "";
            // A text that UtlMisc.isEmpty reports empty is written as SQL null rather than as an
            // empty literal.
            if(UtlMisc.isEmpty(strGenericText))
            {
                strInsertXlate.append("null, \n");
            }
            else
            {
                // Escaping reassigns the variable, so the quote-doubled text is what later reaches
                // getAdpOracleAppendStr, and both use the same chunk boundaries.
                strGenericText = strGenericText.replaceAll("'", "''");
                strInsertXlate.append("'");
                strTemp = 
                  strGenericText.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE
                  ? strGenericText.substring(0, getOracleChunkEnd(strGenericText, 0))
                  : strGenericText;
                strInsertXlate.append(strTemp);
                strInsertXlate.append("', \n");
            }
            if(UtlMisc.isEmpty(strOracleText))
            {
                strInsertXlate.append("null, \n");
            }
            else
            {
                strOracleText = strOracleText.replaceAll("'", "''");
                strInsertXlate.append("'");
                strTemp = 
                  strOracleText.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE
                  ? strOracleText.substring(0, getOracleChunkEnd(strOracleText, 0))
                  : strOracleText;
                strInsertXlate.append(strTemp);
                strInsertXlate.append("', \n");
            }
            if(UtlMisc.isEmpty(strMsSqlText))
            {
                strInsertXlate.append("null, \n");
            }
            else{
                strMsSqlText = strMsSqlText.replaceAll("'", "''");
                strInsertXlate.append("'");
                strTemp = 
                  strMsSqlText.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE
                  ? strMsSqlText.substring(0, getOracleChunkEnd(strMsSqlText, 0))
                  : strMsSqlText;
                strInsertXlate.append(strTemp);
                strInsertXlate.append("', \n");
            }
            // The DB2 column is the last value, so its branch closes the VALUES list with a
            // parenthesis instead of a comma.
            if(UtlMisc.isEmpty(strDb2Text))
            {
                strInsertXlate.append("null ) \n");
            }
            else
            {
                strDb2Text = strDb2Text.replaceAll("'", "''");
                strInsertXlate.append("'");
                strTemp = 
                  strDb2Text.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE
                  ? strDb2Text.substring(0, getOracleChunkEnd(strDb2Text, 0))
                  : strDb2Text;
                strInsertXlate.append(strTemp);
                strInsertXlate.append("' ) \n");
            }
            
            String strFormatted = strInsertXlate.toString();

            // The INSERT goes inside an anonymous PL/SQL block that declares dest_lob for the
            // append statements, and it needs its own semicolon there. On Oracle the block is
            // built even when no text is longer than a chunk.
            strInsertSQL = new StringBuffer(" declare dest_lob clob; \n BEGIN \n ")
            .append(strFormatted).append(";\n");

            // The appends follow the INSERT in the same block, so the row exists before its
            // columns are extended; null texts and texts of at most one chunk add nothing.
            getAdpOracleAppendStr(strInsertSQL, "generic_sql", getObjId(), strGenericText);
            getAdpOracleAppendStr(strInsertSQL, "oracle_sql", getObjId(), strOracleText);
            getAdpOracleAppendStr(strInsertSQL, "mssql_sql", getObjId(), strMsSqlText);
            getAdpOracleAppendStr(strInsertSQL, "db2_sql", getObjId(), strDb2Text);
            
            // The block commits its own work before it ends.
            strInsertSQL.append(" COMMIT;\n END;\n");
        }
        else
        {
            // Other databases: each non-empty text is written whole as one quote-doubled literal,
            // with no chunking and no PL/SQL block.
            if(UtlMisc.isEmpty(strGenericText))
            {
                strInsertXlate.append("null, \n");
            }
            else
            {
                strGenericText = strGenericText.replaceAll("'", "''");
                strInsertXlate.append("'").append(strGenericText);
                strInsertXlate.append("', \n");
            }
            if(UtlMisc.isEmpty(strOracleText))
            {
                strInsertXlate.append("null, \n");
            }
            else
            {
                strOracleText = strOracleText.replaceAll("'", "''");
                strInsertXlate.append("'").append(strOracleText);
                strInsertXlate.append("', \n");
            }
            
            if(UtlMisc.isEmpty(strMsSqlText))
            {
                strInsertXlate.append("null, \n");
            }
            else{
                strMsSqlText = strMsSqlText.replaceAll("'", "''");
                strInsertXlate.append("'").append(strMsSqlText);
                strInsertXlate.append("', \n");
            }
            
            if(UtlMisc.isEmpty(strDb2Text))
            {
                strInsertXlate.append("null ) \n");
            }
            else
            {
                strDb2Text = strDb2Text.replaceAll("'", "''");
                strInsertXlate.append("'").append(strDb2Text);
                strInsertXlate.append("' ) \n");
            }

            // The plain INSERT is returned as built, without a trailing semicolon.
            strInsertSQL = strInsertXlate;
        }

        return strInsertSQL;
    }

    
    //------------------------------------------------------------------------------
    /**
     * Generate Update SQL statement for upgrade from source DD to target DD
     * 
     * Update row of table ADP_NATIVE_SQL in target DD with all values equal to 
     * SrcDD.
     * 
     * @return the SQL update statement that needs to run on the target DD
     */
    StringBuffer getAdpUpdateNativeSqlStr(
      String strDbmsText
    , String strTextColumnName
    , boolean bIsDBOracle
    )
    {
        StringBuffer strUpdateSQL = new StringBuffer();
        String strTemp;
        
        // getComment() must be non-null here, since replaceAll is called on it directly.
        String strCommentText = getComment().replaceAll("'", "''");
            
        String strTargetText = strDbmsText;

        // An empty target text sets the column to SQL null, and the pattern then has no {5}
        // placeholder.
        boolean bIsEmpty = UtlMisc.isEmpty(strTargetText);
        
        // Built as a MessageFormat pattern in which ''{n}'' puts quotes around an argument.
        // Numeric values are passed as strings below so no locale grouping appears: a sequence id
        // of 12345 stays 12345, not 12,345.
        StringBuffer strUpdateXlate = new StringBuffer("\nUPDATE adp_native_sql \n   SET ");
        {
            strUpdateXlate.append("\tsql_string_name = ''{0}'', \n");
            strUpdateXlate.append("\tsql_string_type = {1}, \n");
            strUpdateXlate.append("\tseq_id = {2},  \n");
            strUpdateXlate.append("\tflags = {3},  \n");
            strUpdateXlate.append("\tcomments = ''{4}'', \n");

            strUpdateXlate.append("\t"); // delimiter for trying to be pretty
            // The column name becomes part of the pattern itself, so it must contain no braces or
            // single quotes.
            strUpdateXlate.append(strTextColumnName);

            if (bIsEmpty)
            {
                strUpdateXlate.append("\t = null \n");
            }
            else
            {
                strUpdateXlate.append("\t = ''{5}'' \n");
            }
        
            strUpdateXlate.append(" WHERE objid = {6} \n");
        }

        Object[] formParams = new Object[7];
        
        // Index 5 is filled below, depending on whether the text is empty and on the target
        // database.
        formParams[0] = getName() == null ? null : getName().replaceAll("'", "''");
        formParams[1] = ""+getType();
        formParams[2] = ""+getSeqId();
        formParams[3] = ""+getFlags();
        formParams[4] = strCommentText;
        formParams[6] = ""+getObjId();

        if(bIsEmpty)
        {
            // The null does no harm, because the pattern has no {5} in this case.
            formParams[5] = null;
            strUpdateSQL = new StringBuffer(MessageFormat.format(strUpdateXlate.toString(), formParams));
        }
        else
        {
            strTargetText = strTargetText.replaceAll("'", "''");
            // Oracle: only the first chunk goes into the UPDATE literal. A longer text wraps the
            // UPDATE and the appends of its remaining chunks in one block; otherwise the plain
            // UPDATE is returned without a block or semicolon.
            if(bIsDBOracle)
            {
                strTemp = 
                  strTargetText.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE
                  ? strTargetText.substring(0, getOracleChunkEnd(strTargetText, 0))
                  : strTargetText;
                formParams[5] = strTemp;
                String strFormatted = MessageFormat.format(strUpdateXlate.toString(), formParams);
                
                if(strTargetText.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE)
                {
                    strUpdateSQL.append(" declare dest_lob clob; \n BEGIN \n ").append(strFormatted).append(";\n");

                    // Passes the escaped text so the appended chunks start exactly where the
                    // inline chunk ended.
                    getAdpOracleAppendStr(strUpdateSQL, strTextColumnName, getObjId(), strTargetText);
                    strUpdateSQL.append(" COMMIT;\n END;\n");
                }
                else
                {
                    strUpdateSQL.append(strFormatted);
                }
            }
            else
            {
                // Other databases get the whole escaped text in one literal.
                formParams[5] = strTargetText;
                strUpdateSQL = new StringBuffer(MessageFormat.format(strUpdateXlate.toString(), formParams));
            }
        }

        return (strUpdateSQL);
    }

    
    //------------------------------------------------------------------------------
    /**
     * Generate Update SQL statement for upgrade from source DD to target DD
     * 
     * Update row of table ADP_NATIVE_SQL in target DD with all values equal to 
     * SrcDD.
     * 
     * @return the SQL update statement that needs to run on the target DD
     */
    StringBuffer getAdpUpdateOracleStr(
                                       boolean bIsDBOracle
                                      )
    {
        StringBuffer strUpdateSQL = new StringBuffer();
        String strTemp;
        
        // Unlike getAdpUpdateNativeSqlStr there is no empty check, so an empty Oracle text is
        // written as the literal '' rather than null; getOracleSql() must be non-null for
        // replaceAll.
        String strOracleText  = getOracleSql().replaceAll("'", "''");
            
        String strCommentText = getComment().replaceAll("'", "''");

        StringBuffer strUpdateXlate = new StringBuffer("\nUPDATE adp_native_sql \n   SET ");
        {
            strUpdateXlate.append("\tsql_string_name = ''{0}'', \n");
            strUpdateXlate.append("\tsql_string_type = {1}, \n");
            strUpdateXlate.append("\tseq_id = {2},  \n");
            strUpdateXlate.append("\tflags = {3},  \n");
            strUpdateXlate.append("\tcomments = ''{4}'', \n");
            // The text column is fixed to oracle_sql; the other columns and the objid key match
            // getAdpUpdateNativeSqlStr.
            strUpdateXlate.append("\toracle_sql = ''{5}'' \n");
           
            strUpdateXlate.append(" WHERE objid = {6} \n\n");
        }
        
        Object[] formParams = new Object[7];
        
        formParams[0] = getName() == null ? null : getName().replaceAll("'", "''");
        formParams[1] = ""+getType();
        formParams[2] = ""+getSeqId();
        formParams[3] = ""+getFlags();
        formParams[4] = strCommentText;
        formParams[6] = ""+getObjId();
        
        // Same chunking as getAdpUpdateNativeSqlStr: the first chunk goes inline, and a PL/SQL
        // block with the appends is built only when the text is longer than one chunk.
        if(bIsDBOracle)
        {
            strTemp = 
              strOracleText.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE
              ? strOracleText.substring(0, getOracleChunkEnd(strOracleText, 0))
              : strOracleText;
              
            formParams[5] = strTemp;
            String strFormatted = MessageFormat.format(strUpdateXlate.toString(), formParams);
            
            if(strOracleText.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE)
            {
                strUpdateSQL.append(" declare dest_lob clob; \n BEGIN \n ").append(strFormatted).append(";\n");

                getAdpOracleAppendStr(strUpdateSQL, "oracle_sql", getObjId(), strOracleText);
                strUpdateSQL.append(" COMMIT;\n END;\n");
            }
            else
            {
                strUpdateSQL.append(strFormatted);
            }
        }
        else{
            // Other databases get the whole escaped text inline.
            formParams[5] = strOracleText;
                strUpdateSQL = new StringBuffer(MessageFormat.format(strUpdateXlate.toString(), formParams));
        }
        return (strUpdateSQL);
    }

    
    //------------------------------------------------------------------------------
    /**
     * Generate Update SQL statement for upgrade from source DD to target DD
     * 
     * Update row of table ADP_NATIVE_SQL in target DD with all values equal to 
     * SrcDD.
     * 
     * @return the SQL update statement that needs to run on the target DD
     */
    StringBuffer getAdpUpdateMsSqlStr(
                                      boolean bIsDBOracle
                                     )
    {
        StringBuffer strUpdateSQL = new StringBuffer();
        String strTemp;
        
        // Same shape as getAdpUpdateOracleStr with mssql_sql as the column. Chunking depends only
        // on bIsDBOracle, which concerns the database the statement runs on, not the SQL Server
        // text itself.
        String strMsSqlText   = getMsSqlSql().replaceAll("'", "''");
        
        String strCommentText = getComment().replaceAll("'", "''");
        
        StringBuffer strUpdateXlate = new StringBuffer("\nUPDATE adp_native_sql \n   SET ");
        {           
            strUpdateXlate.append("\tsql_string_name = ''{0}'', \n");
            strUpdateXlate.append("\tsql_string_type = {1}, \n");
            strUpdateXlate.append("\tseq_id = {2},  \n");
            strUpdateXlate.append("\tflags = {3},  \n");
            strUpdateXlate.append("\tcomments = ''{4}'', \n");
            strUpdateXlate.append("\tmssql_sql = ''{5}'' \n");
           
            strUpdateXlate.append(" WHERE objid = {6} \n\n");
        }
        
        Object[] formParams = new Object[7];
        
        formParams[0] = getName() == null ? null : getName().replaceAll("'", "''");
        formParams[1] = ""+getType();
        formParams[2] = ""+getSeqId();
        formParams[3] = ""+getFlags();
        formParams[4] = strCommentText;
        formParams[6] = ""+getObjId();
        
        // On an Oracle target a SQL Server text over one chunk is split into the UPDATE plus
        // appends, like any other CLOB text.
        if(bIsDBOracle)
        {
            strTemp = 
              strMsSqlText.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE
              ? strMsSqlText.substring(0, getOracleChunkEnd(strMsSqlText, 0))
              : strMsSqlText;
              
            formParams[5] = strTemp;
            String strFormatted = MessageFormat.format(strUpdateXlate.toString(), formParams);
            
            if(strMsSqlText.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE)
            {
                strUpdateSQL.append(" declare dest_lob clob; \n BEGIN \n ").append(strFormatted).append(";\n");
                
                getAdpOracleAppendStr(strUpdateSQL, "mssql_sql", getObjId(), strMsSqlText);
                strUpdateSQL.append(" COMMIT;\n END;\n");
            }
            else
            {
                strUpdateSQL.append(strFormatted);
            }
        }
        else{
            formParams[5] = strMsSqlText;
                strUpdateSQL = new StringBuffer(MessageFormat.format(strUpdateXlate.toString(), formParams));
        }
        return (strUpdateSQL);
    }

    
    //------------------------------------------------------------------------------
    /**
     * Generate Update SQL statement for the DB2 text of this row in
     * table ADP_NATIVE_SQL.
     * 
     * @return the SQL update statement that needs to run on the target DD
     */
    StringBuffer getAdpUpdateDb2Str(
                                    boolean bIsDBOracle
                                   )
    {
        StringBuffer strUpdateSQL = new StringBuffer();
        String strTemp;
        
        // Same shape as getAdpUpdateOracleStr with db2_sql as the column; an empty DB2 text
        // becomes the literal '' and the stored text must be non-null.
        String strDb2Text     = getDb2Sql().replaceAll("'", "''");
        
        String strCommentText = getComment().replaceAll("'", "''");
        
        StringBuffer strUpdateXlate = new StringBuffer("\nUPDATE adp_native_sql \n   SET ");
        {
            strUpdateXlate.append("\tsql_string_name = ''{0}'', \n");
            strUpdateXlate.append("\tsql_string_type = {1}, \n");
            strUpdateXlate.append("\tseq_id = {2},  \n");
            strUpdateXlate.append("\tflags = {3},  \n");
            strUpdateXlate.append("\tcomments = ''{4}'', \n");
            strUpdateXlate.append("\tdb2_sql = ''{5}'' \n");
            
            strUpdateXlate.append(" WHERE objid = {6} \n\n");
        }
        
        Object[] formParams = new Object[7];
        
        formParams[0] = getName() == null ? null : getName().replaceAll("'", "''");
        formParams[1] = ""+getType();
        formParams[2] = ""+getSeqId();
        formParams[3] = ""+getFlags();
        formParams[4] = strCommentText;
        formParams[6] = ""+getObjId();
        
        // Oracle targets get the first chunk inline and, for a longer text, the remaining chunks
        // appended in one PL/SQL block.
        if(bIsDBOracle)
        {
            strTemp = 
              strDb2Text.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE
              ? strDb2Text.substring(0, getOracleChunkEnd(strDb2Text, 0))
              : strDb2Text;
              
            formParams[5] = strTemp;
            String strFormatted = MessageFormat.format(strUpdateXlate.toString(), formParams);
            
            if(strDb2Text.length() > KDDSQLSTRING_ORACLE_LITERAL_CHUNK_SIZE)
            {
                strUpdateSQL.append(" declare dest_lob clob; \n BEGIN \n ").append(strFormatted).append(";\n");
                
                getAdpOracleAppendStr(strUpdateSQL, "db2_sql", getObjId(), strDb2Text);
                strUpdateSQL.append(" COMMIT;\n END;\n");
            }
            else
            {
                strUpdateSQL.append(strFormatted);
            }
        }
        else
        {
            formParams[5] = strDb2Text;
                strUpdateSQL = new StringBuffer(MessageFormat.format(strUpdateXlate.toString(), formParams));
        }
        return (strUpdateSQL);
    }

    
    //------------------------------------------------------------------------------
    /**
     * Generate Delete SQL statement for upgrade from source DD to target DD
     *  
     * Simply generate a delete stmt for the row in table ADP_NATIVE_SQL in the 
     * target DD
     * With this since the delete is not driven thru the parent table then this
     * function will need to know what object id
     * 
     * @return the SQL delete statement that needs to run on the target DD
     */
    String getAdpDeleteStr()
    {   
        String strDeleteSQL = "";
        
        StringBuffer strDeleteXlate = new StringBuffer();
        {
            strDeleteXlate.append("DELETE FROM adp_native_sql \n");
            strDeleteXlate.append("WHERE objid = ");
            // Only the objid identifies the row, so this removes whichever adp_native_sql row has
            // getObjId(), for instance the base objid taken over in compareSchemaSqlString.
            strDeleteXlate.append(getObjId());
            strDeleteXlate.append("\n\n");
        }
        
        strDeleteSQL = strDeleteXlate.toString();
        
        return (strDeleteSQL);
    }

    
    //------------------------------------------------------------------------------
    /**
     * Returns the SQL text for the given database type, falling back to the
     * generic SQL when that text is empty.
     */
    String getCurDbmsSqlString(int dbmsServicecode)
    {
        String strSqlString = "";
        
        // SQL Server is tested first, then Oracle, then DB2; a code that matches none leaves the
        // empty string, which then falls through to the generic text.
        if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(dbmsServicecode))
        {
            strSqlString = getMsSqlSql();
        } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(dbmsServicecode))
        {
            strSqlString = getOracleSql();
        } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(dbmsServicecode))
        {
            strSqlString = getDb2Sql();
        }
        
        // For example, an Oracle code with an empty Oracle text returns the generic SQL, and if
        // that is empty too, the generic value is returned as it is.
        if (UtlMisc.isEmpty(strSqlString))
        {
            strSqlString = getGenericSql();
        }
        return (strSqlString);
    }

    //------------------------------------------------------------------------------
    /**
     * Resolves each text to the given value or, when that is empty, the
     * current one. The resolved values are not stored.
     */
    public void updateData(
    int nObjId
    , int nDev
    , String strSqlStringName
    , int nSqlStringType
    , int nSeqId
    , int nFlags
    , String strComment
    , String strGenericSql
    , String strOracleSql
    , String strMsSqlSql
    , String strDb2Sql
    , int  nCurDbType
    )
    {
        String strSqlStringNameUp = "";
        String strCommentUp = "";
        String strGenericSqlUp = "";
        String strOracleSqlUp = "";
        String strMsSqlSqlUp = "";
        String strDb2SqlUp = "";
        
        // Each argument wins unless UtlMisc.isEmpty reports it empty, e.g. strComment "" with a
        // stored comment resolves to the stored one; the results stay in these locals.
        strSqlStringNameUp = !UtlMisc.isEmpty(strSqlStringName) ? strSqlStringName : getName();
        strCommentUp  = !UtlMisc.isEmpty(strComment) ? strComment : getComment();        
        strGenericSqlUp = !UtlMisc.isEmpty(strGenericSql) ? strGenericSql : getGenericSql();
        strOracleSqlUp = !UtlMisc.isEmpty(strOracleSql)  ? strOracleSql : getOracleSql();
        strMsSqlSqlUp = !UtlMisc.isEmpty(strMsSqlSql) ? strMsSqlSql  : getMsSqlSql();
        strDb2SqlUp = !UtlMisc.isEmpty(strDb2Sql) ? strDb2Sql : getDb2Sql();
    }
}
