/*
 * Turns rows of a query specification into batched SQL statements, runs them through a DbAccess
 * batch, and gathers the fetched rows along with a link table that ties each fetched row to the
 * parent id it was fetched for. execQueryBatch runs first. For each requested row,
 * fillTravMapEntry collects parent ids into m_parentIdArr and builds statements with
 * SqlQryBuilder, splitting long id lists into IN chunks, joining power query conditions with UNION
 * ALL and wrapping for row limits. It appends these to m_sqlArr, with a per-statement id count and
 * bind variable snapshot. getQueryResult then reads the batch set by set, using those parallel
 * lists to know how many parent ids each set covers. The query spec and the result set share row
 * indexes, and both are updated as the work proceeds.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class GenPomsQuerySet
{
    /**
     * Database settings taken from the service; the code reads the database type, the bind prefix
     * character, the IN-list size and the table qualifier from it.
     */
    private LPoms.DBConfigInfo  m_config = null;
    private DataDictionary      m_dic;      // Data dictionary
    /**
     * One row per request, indexed in step with m_resultSet. Columns read here include 0 query
     * type, 1 object type, 6 id list, 7 field list, 8 filter, 10 max rows, 12 power query
     * conditions, 14 row limit, 15 throw flag and 16 parented flag.
     */
    CboResultSet            m_querySet; // Query spec
    /**
     * Same row index as m_querySet. Column 2 holds state bits set during building, columns 4 and 5
     * give map start and count, column 6 a parent row, and column 0 of a parent row holds its
     * fetched record.
     */
    private CboResultSet        m_resultSet;
    private long                m_nRecMax;
    /**
     * Threshold for the fetch warning in getQueryResult; a value of zero or less turns the warning
     * off.
     */
    private long                m_nQuerySize;
    private DbAccess            m_execBatch;    // Batch fetch object
    /**
     * Parent ids indexed by map position, seeded with "0" placeholders and overwritten by the fill
     * methods; getQueryResult reads them back by the same positions.
     */
    private ArrayList           m_parentIdArr = new ArrayList(); // Parent Id arr
    /**
     * Parallel to m_sqlArr: how many parent ids each finished statement covers, so getQueryResult
     * can step through the parent list per fetched set.
     */
    private ArrayList           m_idCountArr = new ArrayList(); // Id count
    private ArrayList           m_sqlArr = new ArrayList(); // sql arr
    private SqlQryBuilder       m_queryBuilder; // query builder obj
    /**
     * One bind variable snapshot per finished statement, filled only when the bind prefix is not
     * '\0'.
     */
    private ArrayList           m_BindVarListArr = new ArrayList();
    private LpmStats            m_stats;
    /**
     * A one-element array so SqlQryBuilder and purgeBindVars can advance a shared bind variable
     * counter in place; reset to zero at the start of every batch.
     */
    private int[]               m_nBindVarBaseArr;
    /**
     * Only handed to the builder for query type 10; other types build with the flag cleared.
     */
    private boolean             m_bTransact;
    private LPomsSvc            m_lPomsSvc;
    private CboResultSet        m_sortSet;

    public GenPomsQuerySet(LPomsSvc lPomsSvc, LpmStats stats, 
                           DataDictionary dic, 
                           CboResultSet querySet,
                           CboResultSet resultSet, 
                           int nRecMax, 
                           int nQuerySize, 
                           DbAccess execBatch, 
                           boolean bTransact, CboResultSet sortSet) {
        m_lPomsSvc = lPomsSvc;
        m_config = lPomsSvc.m_dbConfigInfo;
        // The builder is tied to the database type here, so one instance is reused, and
        // re-initialised, for every statement this object builds.
        m_queryBuilder = new SqlQryBuilder(dic, m_config.m_nDbType);
        m_querySet = querySet;
        m_resultSet = resultSet;
        m_nRecMax = nRecMax;
        m_nQuerySize = nQuerySize;
        m_execBatch = execBatch;
        m_dic = dic;
        m_stats = stats;
        // The bind counter starts at zero; execQueryBatch resets it again before each batch.
        m_nBindVarBaseArr = new int[1];
        m_nBindVarBaseArr[0] = 0;
        m_bTransact = bTransact;
        m_sortSet = sortSet;
    }

    /**
    * End current batch
    */
    public void release() {
        // Ends the batch started by execQueryBatch; call it after getQueryResult has read the sets
        // it needs.
        m_execBatch.endBatch();
    }

    /**
    * Execute a sql statement
    * @param strSelect
    * @param statsArr
    * @param bNoBuffer
    * @return CboResultSet
    */
    public CboResultSet execSelectStmt(String strSelect, 
                                    LpmStats statsArr, 
                                    boolean bNoBuffer) {
        // Runs a single statement directly through the batch object, without touching the
        // statement, id count or bind lists.
        return (m_execBatch.execSelectStmt(strSelect, statsArr, bNoBuffer));
    }

    /**
     * Cycle through the map and store all queries in a prepared state
     * in parallel data structures.
     * @param mapArray
     * @param nOledbMapCount
     * @param nMaxRows
     */
    public void execQueryBatch(ArrayList mapArray, 
                               int nOledbMapCount, int nMaxRows) {
        // The lists are cleared together because their positions must line up: statement k in
        // m_sqlArr uses id count k and bind snapshot k, and leftovers from a previous batch would
        // shift every index getQueryResult uses.
        m_parentIdArr.clear();
        m_sqlArr.clear();
        m_idCountArr.clear();
        m_BindVarListArr.clear();
        m_nBindVarBaseArr[0] = 0;
        for (int nIndex = 0; nIndex < mapArray.size(); nIndex++) {
            // Each entry is an Integer row index valid in both m_querySet and m_resultSet.
            int nRow = ((Integer)mapArray.get(nIndex)).intValue();
            // Columns 4 and 5 of the result set row give where this request's ids start in
            // m_parentIdArr and how many there are.
            fillTravMapEntry(nRow,
                    m_resultSet.getInt(nRow, 4),
                    m_resultSet.getInt(nRow, 5), nMaxRows);
        }
        // The batch starts only after every statement is built, so the order of m_sqlArr is the
        // order in which getNextSet later returns result sets.
        m_execBatch.startBatch(m_sqlArr, m_BindVarListArr, m_stats, false);
    }

    /**
     * Converts a traverse map request into 1 or more prepared sql requests
     * @param nRow - Request index
     * @param nMapIndex - Start of ascending list of Ids being traversed.
     * @param nMapCount - Count of ascending list of Ids being traversed.
     */
    private void fillTravMapEntry(int nRow, 
                                    int nMapIndex, 
                                    int nMapCount, 
                                    int nMaxRowCount) {
        // Empty by default; it is replaced by the set in column 12 when the spec has that column
        // and the type reads it.
        CboResultSet recPowerQry = new CboResultSet();
        CboResultSet recBindVars = new CboResultSet();
        // Local copy so the per-type override below does not change the field used by later
        // requests.
        boolean bTransact = m_bTransact;
        int nCount;
        int nPowerQryCount = 0;
        int nParentType;
        // A positive argument wins; for example nMaxRowCount 0 with column 10 holding 500 gives
        // 500.
        int nMaxRows = nMaxRowCount > 0 ? nMaxRowCount : 
                                          m_querySet.getInt(nRow, 10);
        int nQryType = m_querySet.getInt(nRow, 0);
        int nType = m_querySet.getInt(nRow, 1);
        /* Power query conditions of query types 10 and 15 */
        if((LPomsConsts.GET_QUERYTYPE(nQryType) == 10) || 
                (LPomsConsts.GET_QUERYTYPE(nQryType) == 15) ) {
            // Column 12 is read only when the spec has more than 12 columns, so narrower specs run
            // with no power query conditions.
            if(m_querySet.getColCount() > 12) {
                    recPowerQry = (CboResultSet)m_querySet.getObject(nRow, 12);
                    nPowerQryCount = recPowerQry.getRowCount();
            } 
        }
            
        // A '\0' prefix means no bind variables, and then the bind set is left untouched here and
        // in buildQuery.
        if (m_config.m_chBindPrefix != '\0')
        {
            recBindVars.removeAll("BV", LPomsConsts.rsmdBindVarDef, 1);
            SqlQryBuilder.purgeBindVars(recBindVars, m_nBindVarBaseArr);
        }         
        /* If there are power query conditions present then execute loop until all power qry conditions are executed */
        int nPwrQueryIndex = 0;
        // True only during the first pass: the loop header sets it and its update step clears it.
        // The loop repeats while power conditions remain, and buildQuery gets its negation to know
        // whether to start a statement or extend the last one.
        boolean bMapBasedqry = false;
        /* The first pass always runs; later passes append UNION ALL parts for the remaining power query conditions */
        for (nCount = 0,
           nParentType = 0, 
           bMapBasedqry = true; nPwrQueryIndex < nPowerQryCount || bMapBasedqry; bMapBasedqry = false) {
                /* Reserve a default parent id for each entry of the map */
                for (int i = 0; i < nMapCount; i++)
                    m_parentIdArr.add(nMapIndex + i, "0");
                 // The "0" placeholders just inserted are overwritten here by real parent ids.
                 // ArrayList.add at an index shifts later entries and throws if nMapIndex is past
                 // the list size, so requests must arrive in map order.
                 switch (LPomsConsts.GET_QUERYTYPE(nQryType))
                 {
                    // A single parent: its type comes from column 4 and its id from column 3, so
                    // the map count must be 1.
                    case 11:
                        nParentType = m_querySet.getInt(nRow, 4);
                        m_parentIdArr.set(nMapIndex, m_querySet.getObject(nRow, 3));
                        nCount = 1;
                        break;

                    case 12:
                    {
                        // The one-element array acts as an out parameter so fillParentedByQryEntry
                        // can return both the id count and the parent type.
                        int[] nTemp = {nParentType};
                        nCount = fillParentedByQryEntry(nRow, nMapIndex, nTemp);
                        nParentType = nTemp[0];
                        break;
                    }

                    // The lookup rewrites the filter in column 8 into an IN clause on the key
                    // field and counts as one entry.
                    case 13:
                        nCount = fillLookupEntry(m_dic.getKeyFieldName(nType),
                            nRow);
                        break;

                    // Parent ids come from the comma list in column 6, and the parent type from
                    // column 4.
                    case 14:
                        nParentType = m_querySet.getInt(nRow, 4);
                        nCount = fillParentedByIdListEntry(nRow, nMapIndex);
                        break;

                    // Unknown types do nothing here; the second switch rejects them after the
                    // builder is initialised.
                    default:
                        break;
                 }
                 
                 // Only type 10 keeps the transaction flag; every other type builds with it off.
                 if (LPomsConsts.GET_QUERYTYPE(nQryType) != 10)
                 {
                    bTransact = false;
                 }
                 String strFields = m_querySet.getString(nRow, 7);
                 
                 StringBuffer strErrorFieldBuff = new StringBuffer();
                 // Type 15 keeps column 7 as given; all other types pass it through
                 // processLookupFields, and a null return stops the request.
                 if(15 != LPomsConsts.GET_QUERYTYPE(nQryType)) {
                    if((strFields = processLookupFields(nType, strFields, 
                            strErrorFieldBuff)) == null)
                    {
                        String strErrorField = strErrorFieldBuff.toString();
                        String params[] = {strErrorField, Integer.toString(nType)};
                        // The error carries the rejected field and the object type as message
                        // parameters.
                        throw new CboError(null, "GenPomsQuerySet.fillTravMapEntry", 
                            new Integer(145752424), params);
                    }
                 }

                // Initialised on every pass, so each union part starts from the same fields,
                // filter and sort. The bind set and shared counter passed in collect the bind
                // variables the builder creates.
                m_queryBuilder.init(nType,
                    strFields, 
                    m_querySet.getString(nRow, 8), 
                    m_querySet.getString(nRow, 9), 
                    m_querySet.getString(nRow, 11), 
                    m_querySet.getString(nRow, 13), 
                    m_config.m_chBindPrefix, 
                    recBindVars, m_nBindVarBaseArr, m_config.m_TableQualifier, bTransact, m_sortSet, nRow);
                // This switch runs after init because setParent and setPowerQry change builder
                // state that init sets up.
                switch (LPomsConsts.GET_QUERYTYPE(nQryType)) {
                    case 10:
                    /* Fall through */
                    case 15: 
                        // Types 10 and 15 produce one statement with no parent list, so the count
                        // is forced to 1.
                        nCount = 1;
                        /* Mark the builder when power query conditions are present */
                        if(m_querySet.getColCount() > 12) {
                            recPowerQry = (CboResultSet)m_querySet.getObject(nRow, 12);
                            nPowerQryCount = recPowerQry.getRowCount();
                            if(nPowerQryCount > 0)
                                m_queryBuilder.setPowerQry();
                        }
                        break;

                    case 11:
                    case 12:
                    {
                        // Column 5 of the spec and the parent type found in the first switch are
                        // handed to the builder for the parent join.
                        m_queryBuilder.setParent(m_querySet.getString(nRow, 
                            5), nParentType);
                        /* Mark the builder when power query conditions are present */
                        if(m_querySet.getColCount() > 12) {
                            recPowerQry = (CboResultSet)m_querySet.getObject(nRow, 12);
                            nPowerQryCount = recPowerQry.getRowCount();
                            if(nPowerQryCount > 0)
                                m_queryBuilder.setPowerQry();
                        }
                        break;
                    }
                    case 14:
                        m_queryBuilder.setParent(m_querySet.getString(nRow, 
                            5), nParentType);
                        if(m_querySet.getColCount() > 12) {
                            recPowerQry = (CboResultSet)m_querySet.getObject(nRow, 12);
                            nPowerQryCount = recPowerQry.getRowCount();
                            if(nPowerQryCount > 0)
                                m_queryBuilder.setPowerQry();
                        }
                        break;

                    case 13:
                        break;

                    default:
                        // Any type not handled above ends the request here.
                        throw new CboError("GenPomsQuerySet.fillTravMapEntry", -1, 
                                    "Invalid Query type.");

                }
                // The number of ids filled must match the map slot reserved in the result set; for
                // example a type 14 list "3,4" gives 2, so column 5 must also be 2.
                if (nCount != nMapCount)
                {
                    throw new CboError("GenPomsQuerySet.fillTravMapEntry", -1, 
                                    "Map Count mismatch.");
                }
                boolean bDistinct = false, bOuterJoin = false;
                // The array lets prepare report the distinct and outer join flags back to this
                // method.
                boolean[] boolArr = {bDistinct, bOuterJoin};
                m_queryBuilder.prepare(boolArr);
                bDistinct = boolArr[0];
                bOuterJoin = boolArr[1];
                if (bOuterJoin)
                {
                    // Bit 0x10000 of column 2 records the outer join on the result set row.
                    int nVal = m_resultSet.getInt(nRow, 2);
                    nVal |= 0x10000;
                    m_resultSet.setValue(nRow, 2,
                        new Integer(nVal));
                }
                /* Now add the power query filters:
                 * the first one of this union is always taken, further ones
                 * only while their previous-sequence value is zero */
                boolean bFirstInUnion = true;
                // Each pass takes the next condition unconditionally, then more only while their
                // column 0 is zero. For column 0 values 0,0,1,0,2 the passes take conditions 0–1,
                // then 2–3, then 4, giving three UNION ALL parts.
                while(nPwrQueryIndex < nPowerQryCount)
                {
                    /* first check if the next prev is zero */
                    if(recPowerQry.getInt(nPwrQueryIndex, 0) != 0 && bFirstInUnion == false) 
                        break; // If this is not the first sequence for this union stop this iteration
                    m_queryBuilder.addPowerFilter(0L, recPowerQry.getString(nPwrQueryIndex, 1), 
                        recPowerQry.getString(nPwrQueryIndex, 2),
                        recPowerQry.getString(nPwrQueryIndex, 3));
                    bFirstInUnion = false;
                    if(nPwrQueryIndex == 0)
                    {
                        // The first power condition marks the same 0x10000 bit as an outer join.
                        int nVal = m_resultSet.getInt(nRow, 2);
                        nVal |= 0x10000;
                        m_resultSet.setValue(nRow, 2,
                            new Integer(nVal));
                    }
                    nPwrQueryIndex++;
                }
                // Passes after the first extend the last statement, and only the pass that uses up
                // the conditions is flagged last.
                buildQuery(nRow, nMapIndex, nMapCount, bDistinct, recBindVars, bMapBasedqry == false, 
                                nPwrQueryIndex >= nPowerQryCount);
            } 
            /* Handling query limits at parent query level */
           int nToLogQueryOnMaxLimit = m_querySet.getInt(nRow, 14);
           // Columns 14 and 16 hold the row limit and the parented flag; for parented queries on
           // Oracle and SQL Server the limit is applied here instead of the max row wrap below.
           int nIsParentedQry = m_querySet.getInt(nRow, 16);
           if(LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType) && nIsParentedQry > 0) {
                   if(nToLogQueryOnMaxLimit > 0 && nPwrQueryIndex < nPowerQryCount) {
                      // Appends AND ROWNUM <= limit to the last statement when the limit is
                      // positive and power conditions remain; for example a limit of 100 adds "
                      // AND ROWNUM <= 100".
                      String strParented = (String) m_sqlArr.get(m_sqlArr.size() - 1);
                      strParented += " " + 
                                     "AND" + " " +  
                                     "ROWNUM" + 
                                     " " + 
                                     "<=" +
                                     " " + 
                                     nToLogQueryOnMaxLimit;
                      m_sqlArr.set(m_sqlArr.size() -1, strParented);            
                    }                                                         
            }      
/* Handling max row count logic for pwr qry for SQLSERVER */
            else if(LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL (m_config.m_nDbType) && nIsParentedQry > 0) {
                    if(nToLogQueryOnMaxLimit > 0 && nPwrQueryIndex < nPowerQryCount) {
                        String startStr = (String) m_sqlArr.get(m_sqlArr.size()-1);
                        StringBuffer strTop = new StringBuffer();
                        strTop.append("TOP");
                        strTop.append(" ");
                        strTop.append(nToLogQueryOnMaxLimit);
                        strTop.append(" ");
                        int index = 0;
                        // skip past the leading "SELECT "
                        index += 7;
                        // Splits after the first seven characters, which assumes the statement
                        // begins with "SELECT ". For example "SELECT a FROM t" with limit 50
                        // becomes "SELECT TOP 50 a FROM t".
                        String strTmp = startStr.substring(0, index);
                        String strTmp2 = startStr.substring(index);
                        strTmp += strTop;
                        startStr = strTmp + strTmp2;
                        m_sqlArr.set(m_sqlArr.size()-1, startStr);  
                    }
            }
            else {
                /* Following code is meant to determine max rows
                * Only SQLserver support "top" keyword                                               
                */
                if (nMaxRows > 0) {
                    // Database type 1 gets TOP in every SELECT plus an outer TOP wrap; only the
                    // last entry of m_sqlArr is rewritten.
                    if(m_config.m_nDbType == 1)
                    {       
                        String strTopStatement = "TOP" + 
                                                    " " + 
                                                    nMaxRows + " ";
                        String str = (String) m_sqlArr.get(m_sqlArr.size()-1);
                        String strSelectWSpace = "SELECT" + 
                                                    " ";
                        int index = 0;
                        // After each insert, the search restarts just past "SELECT ", so it moves
                        // over the TOP text it just added. For example two SELECTs with 20 give
                        // "SELECT TOP 20 ... SELECT TOP 20 ...".
                        for (index = str.indexOf(strSelectWSpace, index); 
                            index >= 0; 
                            index = str.indexOf(strSelectWSpace, index)) 
                        {
                            // skip past "SELECT "
                            index += 7;
                            String strTmp = str.substring(0, index);
                            String strTmp2 = str.substring(index);
                            strTmp += strTopStatement;
                            str = strTmp + strTmp2;
                        }
                        // For example inner text X with 20 gives "SELECT TOP 20 * FROM (X)
                        // DERIVEDTBL".
                        String strFullStatement = strSelectWSpace + 
                                                    strTopStatement+ 
                                                    "*" + 
                                                    " " + 
                                                    "FROM" +
                                                    " " + 
                                                    "(" +
                                                    str + 
                                                    ")" + 
                                                    " " + 
                                                    "DERIVEDTBL";
                        // The sort string is applied outside the derived table, so the limited
                        // rows come back ordered.
                        if(m_queryBuilder.getSortStr().length() > 0)
                        {
                            strFullStatement = strFullStatement + 
                                                " " +
                                                "ORDER BY" + 
                                                " " + 
                                                m_queryBuilder.getSortStr();
                        }
                        if(m_queryBuilder.getQueryHint().length() > 0)
                        {
                            String strQueryHint = "";
                            String[] strQueryHintArr = {strQueryHint};
                            // The hint text comes back through the one-element array; OPTION is
                            // added only when prepareQueryHint returns true.
                            if(m_queryBuilder.prepareQueryHint(strQueryHintArr))
                                strFullStatement = strFullStatement + 
                                    " " +  "OPTION" + 
                                    " " +  "(" +
                                    strQueryHintArr[0] + ")";  
                        }
                        m_sqlArr.set(m_sqlArr.size()-1, strFullStatement);                
                    }
                    /* Rewrite query with something like this
                    *  select *
                    *  from (
                    *      <old query with maxrows value in the where clause>
                    *  ) where rownum <= X
                    */
                    if(LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType))
                    {
                        // For example statement S with 500 becomes "SELECT * FROM ( S ) WHERE
                        // ROWNUM <= 500".
                        StringBuffer buff = new StringBuffer(
                                                512);
                        buff.append("SELECT");
                        buff.append(" ");
                        buff.append("*");
                        buff.append(" ");
                        buff.append("FROM");
                        buff.append(" ");
                        buff.append("(");
                        buff.append(" ");
                        buff.append(m_sqlArr.get(m_sqlArr.size()-1));
                        buff.append(" ");
                        buff.append(")");
                        buff.append(" ");
                        buff.append("WHERE");
                        buff.append(" ");
                        buff.append("ROWNUM");
                        buff.append(" ");
                        buff.append("<=");
                        buff.append(" ");
                        buff.append(nMaxRows);
                        m_sqlArr.set(m_sqlArr.size()-1, buff.toString());                
                    }
                }   
            }         
    }

    /**
     *  Add statement to batch for the given ID list with the given filter
     * @param nRow - Rowoffset in resultset being processed
     * @param nIndex - Offset into parent id list
     * @param nCount - Count of parents
     * @param bDistinct - Is query distinct
     * @param recBindVars - Bindvars
     */
    private void buildQuery(int nRow, int nIndex, int nCount, 
        boolean bDistinct, CboResultSet recBindVars, boolean bContUnion, boolean bLastUnion)
    {
        // Reads column 10 directly, so the max row override given to execQueryBatch does not reach
        // makeSql.
        int nMaxRows = m_querySet.getInt(nRow, 10);
        // Cleared first so the hint error traced at the end reflects only the statements built by
        // this call.
        m_queryBuilder.resetQueryHintError();
        
        int nToLogQueryOnMaxLimit = m_querySet.getInt(nRow, 14);
        boolean bQueryLimitFlag = false;
        int nIsParentedQry = m_querySet.getInt(nRow, 16);        
       // The limit is passed to makeSql only for parented queries with a positive limit, and only
       // on the final union part.
       if ((nIsParentedQry > 0) && (nToLogQueryOnMaxLimit > 0) && (bLastUnion))
          bQueryLimitFlag = true;
        // One statement per parent id when there is a single id or IN lists are limited to one
        // value.
        if(nCount == 1 || m_config.m_nInCount <= 1)
        {
            for(int i = 0; i < nCount; i++) 
            {
                // A new statement on the first pass; later passes join onto the last one.
                if(bContUnion == false)
                    m_sqlArr.add(m_queryBuilder.makeSql(m_parentIdArr, nIndex + i, 0,
                        nMaxRows, bLastUnion, bQueryLimitFlag, nToLogQueryOnMaxLimit));
                else   
                {
                    // Continuation parts use the shorter makeSql form, without the row limit
                    // arguments.
                    StringBuffer buff = new StringBuffer(100);
                    buff.append((String)m_sqlArr.get(m_sqlArr.size()-1));
                    buff.append(" ");
                    buff.append("UNION ALL");
                    buff.append(" ");
                    buff.append(m_queryBuilder.makeSql(m_parentIdArr, nIndex + i, 0,
                    nMaxRows, bLastUnion));
                    m_sqlArr.set(m_sqlArr.size()-1, buff.toString());
                }
                // Counts and bind snapshots are recorded only once the union is complete. That
                // keeps m_idCountArr at one entry per finished statement, each counting one id.
                if(bLastUnion) // If it is the last union then only do bind vars
                {
                m_idCountArr.add(new Integer(1));
                    if (m_config.m_chBindPrefix != '\0') {
                        // The snapshot is copied before purgeBindVars runs on the working set, so
                        // each statement keeps the bind variables it was built with.
                        CboResultSet tmpRecBindVars = new CboResultSet();
                        tmpRecBindVars.fromCboResultSet(recBindVars, false);
                        m_BindVarListArr .add(tmpRecBindVars);
                        SqlQryBuilder.purgeBindVars(recBindVars, m_nBindVarBaseArr);
                    }
                }
            }
        }
        else
        {
            int nVal = m_resultSet.getInt(nRow, 2);
            // Marks the row as an IN-list batch with bit 0x20000; bit 65536, the same value as
            // 0x10000, is added unless the query is distinct. getQueryResult checks the 0x20000
            // bit.
            nVal |= 0x20000 | (bDistinct ? 0 : 65536);
            m_resultSet.setValue(nRow, 2, 
                            new Integer(nVal));
            int nInCount = 0;
            // Chunks of at most m_nInCount ids; for example 250 ids with an IN count of 100 give
            // statements of 100, 100 and 50 with matching id counts.
            for(int i = 0; i < nCount; i += nInCount)
            {
                if(i > 0)
                    m_queryBuilder.resetTableNumber();
                nInCount = m_config.m_nInCount < nCount-i ? 
                                m_config.m_nInCount : nCount-i;
                m_sqlArr.add(m_queryBuilder.makeSql(m_parentIdArr, nIndex + i, nInCount,
                                nMaxRows, true, bQueryLimitFlag, nToLogQueryOnMaxLimit));
                m_idCountArr.add(new Integer(nInCount));
                if (m_config.m_chBindPrefix != '\0')
                {
                    CboResultSet tmpRS = new CboResultSet();
                    tmpRS.fromCboResultSet(recBindVars, false);
                    m_BindVarListArr.add(tmpRS);
                    SqlQryBuilder.purgeBindVars(recBindVars, m_nBindVarBaseArr);
                }
            }
        }
       // A hint error is only traced to the console; the statements stay in the batch.
       if(m_queryBuilder.isQueryHintError()) {
            m_lPomsSvc.trace("query hint error", m_queryBuilder.getQueryHint(), 
                SeverityLevel.CONSOLE);
       }
    }

    /**
     *
     * @param strKeyFieldName
     * @param nRow
     * @return int
     */
    private int fillLookupEntry(String strKeyFieldName, int nRow) {
        // Column 8 is the filter; a lookup takes its condition from the id list instead.
        String strFilter = m_querySet.getString(nRow, 8);

        // A lookup entry must not carry a filter
        strFilter = strFilter.trim();
        // A non-blank filter is rejected, with the filter text and row as message parameters.
        if (strFilter.length() > 0) {
            String[] params = {strFilter, Integer.toString(nRow)};
            throw new CboError(null, "GenPomsQuerySet.fillLookupEntry", new Integer(
                                    145752425), params);
        }

        // For example key field "objid" and column 6 "1,2,3" give "objid IN (1,2,3)".
        StringBuffer buff = new StringBuffer(256);
        buff.append(strKeyFieldName).append(" IN (");
        buff.append(m_querySet.getString(nRow, 6))
        .append(")");
        // Written back into column 8 so that builder init picks it up as the filter.
        m_querySet.setValue(nRow, 8, buff.toString());
        return (1);
    } 

    /**
     *
     * @param nRow
     * @param nMapIndex
     * @param nArrParentType
     * @return int
     */
    private int fillParentedByQryEntry(int nRow, int nMapIndex, int[] nArrParentType) {
        // Column 6 of the result set points to the parent request's row, whose fetched record sits
        // in column 0.
        int nParentRow = m_resultSet.getInt(nRow, 6);
        CboResultSet record = (CboResultSet)m_resultSet.getObject(nParentRow, 
                                0);
        // The parent type is the object type of the parent request.
        nArrParentType[0] = m_querySet.getInt(nParentRow, 1);
        int nCount = record.getRowCount();
        for (int i = 0; i < nCount; i++) 
        {
            // Column 0 of each parent record row fills the reserved slots in order;
            // fillTravMapEntry checks the returned count against the map count.
            m_parentIdArr.set(nMapIndex++, record.getString(i, 0));
        }
        return (nCount);

    }

    /**
     *
     * @param nRow
     * @param nMapIndex
     * @return int
     */
    private int fillParentedByIdListEntry(int nRow, int nMapIndex) {
        String str = m_querySet.getString(nRow, 6);
        // StringTokenizer skips empty tokens, so "5, 7,,9" gives three ids: "5", "7" and "9".
        java.util.StringTokenizer tok = new StringTokenizer(str, ",");
        int i = 0;
        while (tok.hasMoreTokens())
        {
            String strTmp = tok.nextToken().trim();
            // Writes into the placeholder slots reserved by fillTravMapEntry; more ids than slots
            // in the list throws.
            m_parentIdArr.set(nMapIndex++, strTmp);
            i++;
        }
        return (i);
    }

    /**
    * 
    * @param nResultsetRow
    * @param nIndex
    * @param nCount
    * @param nState
    * @param nQueryQualifier
    * @param record
    * @param linkTable
    * @return CboResultSet
    */
    public CboResultSet getQueryResult(int nResultsetRow, 
                                        int nIndex, 
                                        int nCount, 
                                        int nState,
                                        int nQueryQualifier, 
                                        CboResultSet record, 
                                        CboResultSet linkTable, int nMaxRowCount) {
        // Used for non-IN statements, where each fetched set belongs to one parent id.
        String strParentId = "0";
        // The original column count, so the added parent column becomes the last one; the link
        // loop reads each row's parent id from it.
        int nParentCol = record.getColCount();
        CboResultSet recParentId = new CboResultSet();
        int nSt = (nState & 0x20000);
        // IN handling needs both the 0x20000 batch bit and a link table to fill.
        boolean bIN = (nSt > 0);
        bIN = bIN && linkTable != null;
        CboResultSet newRecord = null;
        int nParentType = -1;
        DataDictTable tbl = null;
        int nParentRow = 0;
        if (bIN) 
        {
            int nQryType = m_querySet.getInt(nResultsetRow, 0);
            // Type 12 takes the parent type from the parent request's row; types 11 and 14 take it
            // from column 4.
            if (LPomsConsts.GET_QUERYTYPE(nQryType) == 12) 
            {
                nParentRow = m_resultSet.getInt(nResultsetRow, 
                    6);
                nParentType = m_querySet.getInt(nParentRow, 1);
            } 
            else if (LPomsConsts.GET_QUERYTYPE(nQryType) 
                                            == 11 || 
                        LPomsConsts.GET_QUERYTYPE(nQryType) 
                                        == 14)
            {
                nParentType = m_querySet.getInt(nResultsetRow, 
                    4);
            }
            if (nParentType != -1)
                tbl = m_dic.findBaseTable(nParentType);
            if(tbl != null) {
                DataDictTable table = tbl;
                // Parents with string object ids get a type 4096 column carrying the "objid" field
                // definition. Other parents, or a missing table, get type 2564.
                if (tbl.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID)) 
                {
                    record.addColumn(nParentCol, 4096, 
                        "Unknown", 
                        7);
                    DataDictField ddFldDef = tbl.findField("objid");
                    record.setFieldDef(nParentCol, ddFldDef);
                    recParentId.addColumn(0, 4096);
                } 
                else 
                {
                    record.addColumn(nParentCol, 2564, 
                        "Unknown", 0);
                    recParentId.addColumn(0, 2564);
                }
            }
            else 
            {
                record.addColumn(nParentCol, 2564, 
                    "Unknown", 0);
                recParentId.addColumn(0, 2564);
            }
            // Column 1 of recParentId keeps each id's position in the request, used by
            // buildLinkTable.
            recParentId.addColumn(1, 2564);

        }  //if (bIN) 
        // Qualified requests pass flag 1 to getNextSet, others flag 2.
        int nQueryFlags = nQueryQualifier != 0 ? 1 : 2;
        
        int nMaxRows = nMaxRowCount > 0 ? nMaxRowCount : 
                              m_querySet.getInt(nResultsetRow,
                                                10);
        // The record, with any added parent column, is handed to the batch as the row layout for
        // binding.
        m_execBatch.setBindInfo(record);
        CboResultSet tempRecord;
        int nParentCount = 0;
        int nLinkRow = 0;
        int j = 0;
        int nStmtIndex = 0;
        int nToLogQueryOnMaxLimit = m_querySet.getInt(nResultsetRow, 14);
        int nToThrowException = m_querySet.getInt(nResultsetRow, 15);
        // Now execute batch
        for (j = 0; j < nCount; j += nParentCount) 
        {
            // getNextSet returns the statement index through the array, which is then used to look
            // up the SQL text and id count.
            int[] intArr = {nStmtIndex};
            tempRecord = m_execBatch.getNextSet(
                intArr, nQueryFlags, nMaxRows);
            nStmtIndex = intArr[0];
            // The first set becomes the result, and later sets are appended to it.
            if (newRecord == null)
                newRecord = tempRecord;
            else
                newRecord.append(tempRecord);

            int nObjCount = tempRecord.getRowCount();
            // The warning includes the statement and its bind variables.
            if ( (m_nQuerySize > 0) && (nObjCount >= m_nQuerySize) ) {
                String strMsg = "WARNING! Number of rows fetched(" +
                                nObjCount +
                                ") has exceeded limit(" + 
                                m_nQuerySize + ") + \r\n";
                strMsg += m_sqlArr.get(nStmtIndex).toString()
                           + m_execBatch.getBindVarList(nStmtIndex);
                m_lPomsSvc.traceAlways("Fetch Rows", strMsg);
            }
            
            /* Handling query limits at parent query level */
            int nIsParentedQry = m_querySet.getInt(nResultsetRow, 16);
// Used nToThrowException to decide whether to throw an exception for all the query types
            if (nMaxRows > 0 && (nObjCount >= nMaxRows)) {                
                // Reaching the max rows logs the statement only when column 14 is positive, and
                // throws only when column 15 is also positive.
                if(nToLogQueryOnMaxLimit > 0) {
                    String str = m_sqlArr.get(nStmtIndex).toString();
                    String strMsg = 
                        "No. of rows fetched has exceeded BoQuerylimit.";
                    m_lPomsSvc.trace("Fetch rows", 
                        strMsg, SeverityLevel.WARNING);
                    m_lPomsSvc.trace("Query is:" , 
                        str, SeverityLevel.WARNING);
                    if(nToThrowException > 0)
                    throw new CboError(null,
                                        "GenPomsQuerySet.getQueryResult",
                                        new Integer(145752420),
                                        null);
                }
            }
            else if ( (nIsParentedQry > 0) && (nToLogQueryOnMaxLimit > 0) && (nObjCount >= nToLogQueryOnMaxLimit)) {
                    String str = m_sqlArr.get(nStmtIndex).toString();
                    String strMsg = 
                        "No. of rows fetched has exceeded BoQuerylimit.";
                    m_lPomsSvc.trace("Fetch rows", 
                        strMsg, SeverityLevel.WARNING);
                    m_lPomsSvc.trace("Query is:" , 
                        str, SeverityLevel.WARNING);
                if(nToThrowException > 0)
                    throw new CboError(null,
                                        "GenPomsQuerySet.getQueryResult",
                                        new Integer(145752420), null);

            }

            // The number of parent ids this set covers moves j forward; j must reach nCount
            // exactly after all sets are read.
            nParentCount = ((Integer)m_idCountArr.get(nStmtIndex)).intValue();
//          With a query qualifier only the rows are counted; no data is
//          collected and no link table is built. Two rows are enough.
            if (nQueryQualifier != 0) 
            {
                // Only row counts matter here, and counting stops at two, which is enough for
                // every qualifier check below.
                nLinkRow += nObjCount;
                if (nLinkRow >= 2)
                    break;
            } 
            else if (linkTable != null) 
            {
                if (bIN) 
                {
                    for (int k = 0; k < nParentCount; k++) 
                    {
                        // Position j+k in the request is stored with each id so buildLinkTable can
                        // map ids back to positions.
                        recParentId.setValue(j + k, 0, m_parentIdArr.get(nIndex + j + k));
                        recParentId.setValue(j + k, 1, new Integer(j + k));
                    }
                } 
                else 
                {
                    // A non-IN statement covers one parent, so all its rows share this id.
                    strParentId = ((String)m_parentIdArr.get(nIndex + j)).toString();
                }
                for (int i = 0; i < nObjCount; i++) 
                {
                    if (bIN)
                        strParentId = newRecord.getString(nLinkRow, nParentCol); 
                    linkTable.setValue(nLinkRow, 0, strParentId);
                    linkTable.setValue(nLinkRow, 1, newRecord.getString(nLinkRow, 0));
                    linkTable.setValue(nLinkRow, 2, new Integer(nLinkRow));
                    // Column 3 starts at -1 and is filled with the parent position by
                    // buildLinkTable.
                    linkTable.setValue(nLinkRow, 3, new Integer(-1));
                    nLinkRow++;
                } 
            } 
        } // for next/batch query loop
//      Confirm that all rows have been processed, then build the link table
//      if there is more than one link row
        if (nQueryQualifier == 0) 
        {
            // A mismatch means the batch returned sets whose id counts do not add up to the
            // request's count.
            if (nCount != j)
            {
                throw new CboError("GenPomsQuerySet.getQueryResult", 
                        145752266, "Unexpected");
            }
            // With a single link row, buildLinkTable is not run and column 3 stays -1.
            if (bIN && nLinkRow > 1)
                buildLinkTable(linkTable, recParentId);
        } 
        else 
        {
// Verify that status was met
            String strMethod = "GenPomsQuerySet.getQueryResult";
            int nErr = 0;
            // 128 needs no rows, 192 exactly one, 256 at most one, 320 at least one; any other
            // code throws.
            switch (nQueryQualifier) 
            {
                case 128:
                    if (nLinkRow != 0) 
                    nErr = 145752394;
                    break;

                case 192:
                    if (nLinkRow != 1)
                        nErr = 145752395;
                    break;

                case 256:
                    if (nLinkRow > 1)
                        nErr = 145752396;
                    break;

                case 320:
                    if (nLinkRow == 0) 
                    nErr = 145752397;
                    break;

                default:
                    String[] strParam = {Integer.toString(nQueryQualifier)};
                    throw new CboError(null, strMethod, new Integer(
                                            145752265), strParam);
            }
            if (nErr != 0) {
                String[] strParam = {Integer.toString(nLinkRow), 
                            Integer.toString(nResultsetRow)};
                throw new CboError(null, strMethod, new Integer(nErr), strParam);
            }
        }
        return newRecord;
    }

    /**
     * 
     * @param linkTable
     * @param recParentId
     */
    private void buildLinkTable(CboResultSet linkTable, CboResultSet recParentId) {
        int[] nSortCols = {0, 1};
        // Both tables are sorted on id then second column so a single merge walk can pair them.
        int nIdCount = recParentId.sort(nSortCols, 2, false);
        int nCount = linkTable.sort(nSortCols, 2, true);
        String nSrcId = recParentId.getString(0, 0);
        String nDstId = linkTable.getString(0, 0);
        int nRow = recParentId.getInt(0, 1);
        int nSrcRow = 0;
        int nDstRow = 0;
        while (nSrcRow < nIdCount && nDstRow < nCount) {
            // Equal ids copy the parent's position into column 3; the source stays put, so several
            // link rows can match one parent.
            if (nSrcId.compareTo(nDstId) == 0) {
                linkTable.setValue(nDstRow, 3, new Integer(nRow));
                if (++nDstRow < nCount)
                    nDstId = linkTable.getString(nDstRow, 0);
            } else if (nSrcId.compareTo(nDstId) > 0) {
                if (++nSrcRow < nIdCount) {
                    nSrcId = recParentId.getString(nSrcRow, 0);
                    nRow = recParentId.getInt(nSrcRow, 1);
                }
                else
                    break;
            }
            else if (nSrcId.compareTo(nDstId) < 0) {
                if (++nDstRow < nCount)
                    nDstId = linkTable.getString(nDstRow, 0);
                else
                    break;
            }
        } // while
        // Every link row must have found its parent id.
        if (nDstRow != nCount)
            throw new CboError("GenPomsQuerySet.buildLinkTable", 
                            145752266, "Unexpected");

// Now sort the link table on column 4, followed by column 3 with dups
// remaining
        nSortCols[0] = 3;
        nSortCols[1] = 2;
        linkTable.sort(nSortCols, 2, false);
    }

    /**
     * @param nPomsType
     * @param strFieldList
     * @param strErrorFieldBuff - Used to store invalid field for logging
     * @return the field list, unchanged
     */
     private String processLookupFields(
            int nPomsType, String strFieldList, StringBuffer strErrorFieldBuff) {                          
            // Returns the list as given, so a null comes back only for a null input.
            return strFieldList;
    }
}
