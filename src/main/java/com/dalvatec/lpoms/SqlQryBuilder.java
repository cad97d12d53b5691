package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class SqlQryBuilder {

    private DataDictionary  m_dic;
    private int             m_nTblNo;
    private int             m_nPomsType;
    private int             m_nCurrPomsType;
    private int             m_nParentType;
    private int             m_nERFTypeId;
    private boolean         m_bParented;
    private boolean         m_bPrepared;
    private String          m_strSelect         = "";
    private String          m_strFrom           = "";
    private String          m_strFilter         = "";
    private String          m_strInputFilter    = "";
    private String          m_strSort           = "";
    private String          m_strQueryHint      = "";
    private String          m_strGroupBy        = "";
    private String          m_strRelation       = "";
    private String          m_strTable          = "";
    private StringBuffer    m_strSql;
    private String          m_strJoin           = "";
    private String          m_strExclRelFilter  = "";
    private String          m_strPartialERF     = "";
    private boolean         m_bDistinct;
    private SortFilter      m_sortFilter        = new SortFilter();
    private NamedTreeNode   m_pwrRelNode        = new NamedTreeNode();
    private NamedTreeNode   m_curNode           = new NamedTreeNode();
    private char            m_chBindPrefix;
    private CboResultSet    m_bindVars          = new CboResultSet();
    private int[]           m_nBindVarBaseArr;
    private String          m_strTableQualifier = "";
    private int             m_nDatabaseType;
    private boolean         m_bTransact;
    private boolean         m_bFlexAttrWithOr;
    private boolean         m_bOuterJoin;
    private boolean         m_bQueryHintError;
    private HashMap         m_flexFilters       = new HashMap();
    private int             m_numFlexFilters;
    private String          m_strBuf            = "";
    private CboResultSet    m_sortSet           = null;
    private int             m_nQueryRow         = 0;

    private final static Pattern s_NumericPattern = Pattern.compile("-?[0-9]+");

    // Query hint keywords
    private static int KW_CROSS = 0;
    private static int KW_LEFT  = 1;
    private static int KW_RIGHT = 2;
    private static int KW_FULL  = 3;
    private static int KW_INNER = 4;
    private static int KW_OUTER = 5;
    private static int KW_JOIN  = 6;
    private static int KW_ON    = 7;

    private final static UtlTokItem[] fromKeywordList = {
        new UtlTokItem( "CROSS", KW_CROSS, KW_CROSS ),
        new UtlTokItem( "LEFT",  KW_LEFT,  KW_LEFT  ),
        new UtlTokItem( "RIGHT", KW_RIGHT, KW_RIGHT ),
        new UtlTokItem( "FULL",  KW_FULL,  KW_FULL  ),
        new UtlTokItem( "INNER", KW_INNER, KW_INNER ),
        new UtlTokItem( "OUTER", KW_OUTER, KW_OUTER ),
        new UtlTokItem( "JOIN",  KW_JOIN,  KW_JOIN  ),
        new UtlTokItem( "ON",    KW_ON,    KW_ON    )
    };

    private final static UtlTokItem[] hintKeywordList = { new UtlTokItem( null, 0, 0) };

    // Single character operators
    private static int OP_COMMA = 0;
    private static int OP_LP    = 1;
    private static int OP_RP    = 2;

    private final static UtlTokItem[] operArray = {
        new UtlTokItem( ",", OP_COMMA, OP_COMMA ),
        new UtlTokItem( "(", OP_LP,    OP_LP    ),
        new UtlTokItem( ")", OP_RP,    OP_RP    ),
    };

    /**
     *
     * Construct an instance of this object.
     *
     *@param     dic     data dictionary
     *@param     nDatabaseType   database type
     *
     */

    public SqlQryBuilder(DataDictionary dic, int nDatabaseType)
    {
        m_dic = dic;
        // Nulls leave the select, filter and sort strings null. A real init() is needed before
        // prepare().
        init(0, null, null, null, null, null, '0', null, null, null, false, null, 0);
        // The root node stands for the base table, alias 1.
        m_pwrRelNode.setLongVal(1);
        m_curNode = null;
        m_nDatabaseType = nDatabaseType;
        m_bTransact = false;
    }

    /**
     *
     * Construct an instance of this object.
     *
     */

    public SqlQryBuilder()
    {
    }

    /**
     *
     * Initialize the query builder to the table type, fields, filters, etc. This scheme is used so the object
     * isn't constantly created or the data dictionary reloaded .
     *
     *@param     nPomsType - type id of the base table
     *@param     strSelect - select expression or NULL for *
     *@param     strFilter - search expression
     *@param     strSort - sort expression
     *@param     strGroupBy - the group by fields.
     *@param     strQueryHint - the query hint.
     *@param     chBindPrefix - Prefix char for binding expressions or '\0' if none.
     *@param     bindVars - bind variable output result set or NULL if not binding.
     *@param     nBindVarBaseArr - pointer to next available bind variable index
     *@param     strTableQualifier - qualifier or NULL for default tables needed by DataDictionary and SQL.
     *@param     (IN) bTransact - true if transaction is going to apply row locks to qualifying table rows
     *@param     sortSet     (IN) sort result set.
     *@param     nQueryRow   (IN) nth row in the sort set.
     */

    public void init(int nPomsType,
                                String strSelect,
                                String strFilter,
                                String strSort,
                                String strGroupBy,
                                String strQueryHint,
                                char   chBindPrefix,
                                CboResultSet bindVars,
                                int    nBindVarBaseArr[],
                                String strTableQualifier,
                                boolean bTransact,
                                CboResultSet sortSet,
                                int    nQueryRow)
    {
        m_nPomsType = nPomsType;
        m_strSelect = strSelect;
        m_strInputFilter = strFilter;
        m_strSort = strSort;
        m_strQueryHint = strQueryHint;
        m_strGroupBy= strGroupBy;
        m_strJoin = "";
        m_bParented = false;
        m_nTblNo = 0;
        m_bPrepared = false;
        m_nCurrPomsType = m_nPomsType;
        m_bDistinct = false;

        // Drops the cached join paths so aliases restart for the new query.
        m_pwrRelNode.purge();
        m_curNode = null;

        m_chBindPrefix = chBindPrefix;
        m_bindVars = bindVars;
        m_nBindVarBaseArr = nBindVarBaseArr;
        m_strTableQualifier = strTableQualifier;
        m_strExclRelFilter = "";
        m_strPartialERF = "";
        m_nERFTypeId = -1;
        m_bTransact = bTransact;
        m_flexFilters.clear();

        m_sortSet = sortSet;
        m_nQueryRow = nQueryRow;
    }

    /**
     *
     * Prepare the query to output parent type and relation string.
     *
     * Requires that init() must be called before using this function.
     *
     *@param     strRelation - the parent-to-child relation name.
     *@param     nParentType - the parent POMS object type.  Assumed to be valid.
     */

    public void setParent(String strRelation, int nParentType)
    {
        m_bParented = true;
        m_strRelation = strRelation;
        m_nParentType = nParentType;
    }

    /**
     *
     * Prepare the query as a power query.
     *
     * Requires that init() must be called before using this function.
     */

    public void setPowerQry()
    {
        m_bDistinct = true;
        // Alias T1 from the start makes prepare qualify the select list and filters. Clearing the
        // transaction flag means no lock clauses are added.
        m_nTblNo = 1;
        m_nCurrPomsType = m_nPomsType;
        m_bTransact = false;
    }

    /**
     *
     * Prepare the query with filter, sort and select expressions. Fields referenced in the select, sort or
     * filter expressions gets checked for existence against the data dictionary.
     *
     * Requires that init() must be called before using this function.
     *
     *@param     boolArr - (IN/OUT) Array to receive booleans 'bDistinct'
     *                    and 'bOuterJoin'.
     *
     *@exception  CboError - if the prepare() was already called.   The object must be reinited after resolving the error.
     */
    public void prepare (boolean[] boolArr)
    {
        String      strQual = "";

        // init() clears this flag. prepare() may run once per init().
        if (m_bPrepared)
        {
            throw new CboError(145752266,
                                "SqlQryBuilder.prepare",
                                new String[]{"prepare() call unexpected."});
        }
        m_bOuterJoin = false;
        boolean     bView = false;
        boolean[]   bViewArr    = {bView};
        String[] strFromArr     = {""};
        // Only the table name is used here. The view flag is discarded.
        m_dic.getTableName(m_nPomsType, bViewArr, strFromArr, m_strTableQualifier);
        m_strFrom   = strFromArr[0];
        // A power query has already set alias T1, so the base table gets its alias here.
        if (m_nTblNo != 0)
        {
            m_strFrom = m_strFrom + " T1 ";
        }
        m_strFilter = "";
        // The filter is built before the relation. When parented without a power query,
        // makeFilterString still qualifies fields with "T1.", which prepareRelation then assigns.
        if ((m_strInputFilter != null) && (m_strInputFilter.length() > 0))
        {
            m_strFilter = makeFilterString(m_strInputFilter);
        }
//
// Use setParent() to gen m_strRelation prior to prepare().
//
        if (m_bParented)
        {
            prepareRelation();
        }

        // Checked after prepareRelation, so a parented query that was just aliased also gets a
        // T1-qualified select list.
        if (m_nTblNo != 0)
        {
            strQual  = "T1.";
            m_strSelect = m_sortFilter.processSelectList(m_strSelect, strQual, m_nPomsType, m_dic);
        }
        String[] strArr = {m_strSelect};
        m_strSort = m_sortFilter.processSort(m_strSort, strArr, strQual, m_nPomsType, m_dic, m_sortSet, m_nQueryRow, m_nDatabaseType);
        m_strSelect = strArr[0];
        m_bPrepared = true;

        // boolArr must have at least two entries.
        boolArr[0] = m_bDistinct;
        boolArr[1] = m_bOuterJoin;

    }

    /**
     *
     * Prepare the parent to child relationship.
     *
     */
    private void prepareRelation()
    {
        String  strPRel = "";
        String  strFRel = "";

        m_strExclRelFilter = "";
        m_strPartialERF = "";
        m_nERFTypeId = -1;

        String[] strInvRelNameArr = {""};
        String[] strPhyPRelArr    = {""};
        String[] strPhyFRelArr    = {""};
        int[] nRelTypeArr         = {0};
        int[] nRelFlagsArr        = {0};
        int[] nPObjArr            = {0};
        int[] nFObjArr            = {0};
        String[] strMtmOrFocusNameArr = {""};
        boolean[] bParentToChildArr = {true};
        String[] strVKeyArr       = {""};
        String[] strNullArr = {null};

        int nRelObj = m_dic.checkRelation(m_nParentType,
                                          m_strRelation,
                                          strInvRelNameArr,
                                          strPhyPRelArr,
                                          strPhyFRelArr,
                                          nRelTypeArr,
                                          nRelFlagsArr,
                                          nPObjArr,
                                          nFObjArr,
                                          strMtmOrFocusNameArr,
                                          bParentToChildArr,
                                          m_strTableQualifier,
                                          strVKeyArr,
                                          strNullArr);

        if (nRelObj == 0)
        {
            throwRelationError("SqlQryBuilder.prepareRelation", m_strRelation, m_nParentType);
        }


        // The queried type must be one end of the relation. Otherwise the relation cannot link
        // parent and child.
        if ((m_nPomsType != nFObjArr[0]) && (m_nPomsType != nPObjArr[0]))
        {
            throwRelationError("SqlQryBuilder.prepareRelation", m_strRelation, m_nPomsType);
        }

//
// Alias the base table as T1 if it has no alias yet.
//
        if (m_nTblNo == 0)
        {
            m_nTblNo = 1;
            m_strFrom = m_strFrom + " T1";
        }
        // Flag bit 1 on a parent-to-child relation that is not type 5 adds an exclusive filter on
        // T1.
        if (((nRelFlagsArr[0] & 1) > 0) && (nRelTypeArr[0] != 5) && (bParentToChildArr[0] == true))
        {
            setExclRelFilter(strMtmOrFocusNameArr[0], m_nParentType, m_nTblNo);
        }

        relateTableToTable(strPhyPRelArr[0], strPhyFRelArr[0], strMtmOrFocusNameArr[0], nRelTypeArr[0], bParentToChildArr[0], nFObjArr[0]);
    }

    /**
     *
     * Add a relationship clause.
     *
     */
    private void relateTableToTable(String strPRel,
                                    String strFRel,
                                    String strMtmName,
                                    int nRelType,
                                    boolean bParentToChild,
                                    int nFObj)

    {
        String  strTableName = "";
        switch (nRelType)
        {
        // Types 1 and 4, parent-to-child: no join is needed and the relation test is T<n>.<foreign
        // column>. Child-to-parent: the parent's table is joined on T<n>.objid, or the foreign
        // object's table if the parent is a view, and the test becomes T<new>.objid.
        case 1:
        case 4:
            if (bParentToChild)
            {
                setRelationSearch(strFRel);
            }
            else
            {
                boolean         bView = false;
                boolean[]       bViewArr = {bView};
                String[]        strTableNameArr = {strTableName};
                m_dic.getTableName(m_nParentType, bViewArr, strTableNameArr, m_strTableQualifier);
                strTableName = strTableNameArr[0];
                if (bViewArr[0])
                {
                    m_dic.getTableName(nFObj, bViewArr, strTableNameArr, m_strTableQualifier);
                    strTableName = strTableNameArr[0];

                }
                appendJoin(strTableName, m_nTblNo, "objid", strFRel, false);
                setRelationSearch("objid");
            }
            break;

        // Type 5 joins the intermediate table and tests its column on the parent side. Other
        // relation types leave m_strRelation as the relation name.
        case 5:
            if (bParentToChild)
            {
                appendJoin(strMtmName, m_nTblNo, "objid", strFRel, false);
                setRelationSearch(strPRel);
            }
            else
            {
                appendJoin(strMtmName, m_nTblNo, "objid", strPRel, false);
                setRelationSearch(strFRel);
            }

            break;
        }
    }

    /**
     *
     * Form a join clause.
     *
     *@param     strNextTable - the table to be joined.
     *@param     nLeftTbl - the left table number.
     *@param     strLeftCol - the physical attribute column name on the left side of the join equation.
     *@param     strRightCol - the physical attribute column name on the right side of the join equation.
     *@param     bOuterJoin - flag to indicate outer join.
     */
    private void appendJoin(String  strNextTable,
                            int nLeftTbl,
                            String  strLeftCol,
                            String  strRightCol,
                            boolean bOuterJoin)
    {
        // The counter is bumped first, so the new table's alias is T<m_nTblNo>. For example,
        // "tab_a T1" with appendJoin("tab_b", 1, "objid", "c", false) becomes "tab_a T1 INNER JOIN
        // tab_b T2 ON T1.objid = T2.c".
        m_nTblNo++;
        StringBuffer buff = new StringBuffer(256);
        buff.append(m_strFrom);
        buff
            .append(" ")
            .append(bOuterJoin ? "LEFT OUTER JOIN" : "INNER JOIN");
        // The ON clause is always a single "a = b" comparison. parseTableSource accepts exactly
        // this shape.
        buff
            .append(" ").append(strNextTable)
            .append(" ").append('T').append(m_nTblNo)
            .append(" ").append("ON")
            .append(" ").append('T').append(nLeftTbl).append('.').append(strLeftCol)
            .append(" ").append("=")
            .append(" ").append('T').append(m_nTblNo).append('.').append(strRightCol);

        m_bOuterJoin = bOuterJoin;
        m_strFrom = buff.toString();
    }

    /**
     *
     * Add a power query filter. The join construction and filter path construction are done in the same order.
     *
     *@param     nFlags - flags relating to this filter.  0x01 = LPU_OR.
     *@param     strRelPath - the iterator or parent-to-child relation name.
     *@param     strFilter - the query filter expression.
     *@param     strSort - the query sort expression.  This is a CSV.
     */
    public void addPowerFilter(long nFlags,
                                String strRelPath,
                                String strFilter,
                                String strSort)
    {
        String  strTmp;
        int     nTblNo = 1;
        String  strTestForParenthesis = m_strFilter;
        // Start the relation progression from base table
        m_nCurrPomsType = m_nPomsType;
        // Set current node at root node
        m_curNode = m_pwrRelNode;
//
// prepare() must be called first.
//
        if (!m_bPrepared)
        {
            throw new CboError(145752266,
                                "SqlQryBuilder.addPowerFilter",
                                new String[]{"addPowerFilter unexpected"});
        }

// For the filter expression of type "(", a bogus relation path is used and the join construction ignored.
        if (strFilter.compareTo("(") == 0 || strFilter.compareTo(")") == 0)
        {
            strTmp = m_strFilter;
            strTestForParenthesis = strTestForParenthesis.trim();
            if (strTmp.length() > 0 && strTestForParenthesis.charAt(strTestForParenthesis.length()-1) !='(' &&  strFilter.compareTo(")") !=0) 
            {
                m_strFilter = strTmp + " ";
                if ((nFlags & 0x01) > 0)
                {
                    m_strFilter = m_strFilter + "OR ";
                }
                else
                {
                    m_strFilter = m_strFilter + "AND ";
                }
                m_strFilter = m_strFilter + strFilter;
            }
            else
            {
                  m_strFilter = strTmp + " " + strFilter;    
            }
        }
        else
        {
            if (m_nTblNo == 1 && m_strFilter.length() > 0)
            {
            }
            // The path is ':'-separated. For example, "r1:r2" joins r1 from T1, then r2 from r1's
            // alias, and the filter and sort use the last alias. Blank segments are skipped.
            StringTokenizer tok = new StringTokenizer(strRelPath, ":");
            while (tok.hasMoreTokens())
            {
                strTmp = tok.nextToken().trim();
                if (strTmp.length() > 0)
                {
                    nTblNo = powerRelate(strTmp, nTblNo);
                }
            }
            // If the filter is a flex filter it must be added to the buffer and later made into a string
            if (strFilter.indexOf('@') == 0)
            {
                addFlexFilter(strRelPath, strFilter, nTblNo);
            }
            else
            {
                addFilter(strFilter, nTblNo, ((nFlags & 0x01) > 0));
            }
            // Flag 0x02 puts this sort ahead of the existing sort instead of after it.
            addSort(strSort, nTblNo, ((nFlags & 0x02) > 0));
        }
    }

    /**
     *
     * Append an entry to the select list, qualified with the current table alias.
     *
     *@param     strTable - the entry to append.
     */
    public void appendTableToSelectList(String strTable)
    {
        // With no alias, the entry is appended as is, with no comma, so the caller supplies
        // separators.
        String strAppend;
        if (m_nTblNo == 0)
        {
            m_strSelect = m_strSelect + strTable;
        }
        else
        {
            if (m_strSelect.length() > 0)
            {
                m_strSelect = m_strSelect + ",";
            }

            // Otherwise it is comma-separated and qualified with the last alias. For example,
            // alias 3 and "col" give "T3.col".
            strAppend = "T"+ m_nTblNo + "." + strTable;
            m_strSelect = m_strSelect + strAppend;
        }
    }

    /**
     *
     * Set power query relation join.
     *
     *@param     strRelation - the first parent-to-child or iterator field name.
     *@param     nTblNo - the table number to join from.
     *@return    the table number of the last joined table.
     */
    public int powerRelate(String strRelation, int nTblNo)
    {
        String[] strInvRelNameArr = {""};
        String[] strPhyPRelArr    = {""};
        String[] strPhyFRelArr    = {""};
        String[] strVKeyArr       = {""};
        int[] nRelTypeArr         = {0};
        int[] nPObjArr            = {0};
        int[] nFObjArr            = {0};
        int[] nRelFlagsArr        = {0};
        String[] strMtmOrFocusNameArr = {""};
        String[] strTableArr      = {""};
        boolean[] bParentToChildArr = {true};
        boolean bViewBaseTable = false;

        boolean     bView = false;
        boolean[]   bViewArr = {bView};
        String[]     strBaseTableArr = {""};
        String strRelationName = strRelation;
        if (strRelationName.compareToIgnoreCase("$BaseTable") != 0)
        {
            String[] strNullArr = {null};
            if (m_dic.checkRelation(m_nCurrPomsType,
                                    strRelation,
                                    strInvRelNameArr,
                                    strPhyPRelArr,
                                    strPhyFRelArr,
                                    nRelTypeArr,
                                    nRelFlagsArr,
                                    nPObjArr,
                                    nFObjArr,
                                    strMtmOrFocusNameArr,
                                    bParentToChildArr,
                                    m_strTableQualifier,
                                    strVKeyArr,
                                    strNullArr) == 0)
            {
                // If this object is a sqlview with a NULL basetable then filters with paths are illegal
                throwRelationError("SqlQryBuilder.powerRelate. If this object is a sqlview with a NULL basetable then filters with paths are illegal",
                                    strRelation,
                                    m_nCurrPomsType);
            }
            // need to copy strVKey[0] in case it is null
            // and it is referenced later if it is null
            if (strVKeyArr[0] == null)
            {
                strVKeyArr[0] = "objid";
            }
            else
            {
                bViewBaseTable = true;
            }
//
// The current POMS type is always final object type from checkRelation().
//
            m_nCurrPomsType = (bParentToChildArr[0]) ? nFObjArr[0] : nPObjArr[0];

            m_dic.getTableName(m_nCurrPomsType, bViewArr, strTableArr, m_strTableQualifier);
            // The tree of path nodes records the alias for each relation already joined from this
            // node. Repeating a path reuses that alias and adds no second join. The current type
            // is set above before this check, so a reused path still resolves fields on the
            // destination type.
            NamedTreeNode node = m_curNode.findChild(strRelation);
            if (node != null)
            {
                m_curNode = node;
                nTblNo = (int)m_curNode.getLongVal();

                return nTblNo;
            }
            // The node is created with alias 0. The real alias is stored at the end, once the
            // joins are built.
            m_curNode = m_curNode.addChild(strRelation, 0);

            // If need to traverse parent to child.
            if (bParentToChildArr[0])
            {
                // Type 5 joins through the intermediate table: first the intermediate table, then
                // the target from that new alias. Two aliases are used, so from T1 the result is
                // T3.
                if (nRelTypeArr[0] != 5)
                {
                    // Parent-to-child: T<from>.<vkey> = T<new>.<foreign column>, where vkey is
                    // "objid" unless the relation supplies a view key.
                    appendJoin(strTableArr[0], nTblNo, strVKeyArr[0], strPhyFRelArr[0], false);
                    if ((nRelFlagsArr[0] & 1) > 0)
                    {
                        // Flag bit 1 adds an exclusive filter on the newly joined alias.
                        setExclRelFilter(strMtmOrFocusNameArr[0], nPObjArr[0], m_nTblNo);
                    }
                }
                else
                {
                    appendJoin(strMtmOrFocusNameArr[0], nTblNo, strVKeyArr[0], strPhyPRelArr[0], false);
                    appendJoin(strTableArr[0], m_nTblNo, strPhyFRelArr[0], "objid", false);
                }
            }
            else // traverse child to parent
            {
                // If need to join sqlview with a base table
                if (bViewBaseTable)
                {
                    // This gets the basetable objid of the sqlview
                    m_dic.getTableName(nFObjArr[0], bViewArr, strBaseTableArr, m_strTableQualifier);
                    appendJoin(strBaseTableArr[0], nTblNo, strVKeyArr[0], "objid", false);
                    nTblNo = m_nTblNo;
                }

                if (nRelTypeArr[0] != 5)
                {
                    // Child-to-parent: T<from>.<foreign column> = T<new>.objid.
                    appendJoin(strTableArr[0], nTblNo, strPhyFRelArr[0], "objid", false);
                }
                else
                {
                    appendJoin(strMtmOrFocusNameArr[0], nTblNo, "objid", strPhyFRelArr[0], false);
                    appendJoin(strTableArr[0], m_nTblNo, strPhyPRelArr[0], "objid", false);
                }
            }

            nTblNo = m_nTblNo;
            m_curNode.setLongVal(nTblNo);
        }
        else
        // Rejoin the original base table.
        {
            if (m_dic.findTable(m_nCurrPomsType).isView())
            {
                // Need objid of underlying base table from dic
                DataDictField keyField = m_dic.findTable(m_nCurrPomsType).findKeyField();
                int nBaseTableId = keyField.getPOMSOriginField(m_dic, false).getTable().getId();
                m_nCurrPomsType = nBaseTableId;

                NamedTreeNode node = m_curNode.findChild(strRelation);
                // Check if we have joined basetable already. If not do so
                if ( node == null)
                {
                    m_curNode = m_curNode.addChild(strRelation, 0);

                    m_dic.getTableName(nBaseTableId, bViewArr, strBaseTableArr, m_strTableQualifier);
                    appendJoin(strBaseTableArr[0], nTblNo, keyField.getName(), "objid", false);
                    nTblNo = m_nTblNo;
                    m_curNode.setLongVal(nTblNo);
                }
                else
                {
                    m_curNode = node;
                    nTblNo = (int)m_curNode.getLongVal();
                }
            }
        }
        return(nTblNo);
    }

    /**
     *
     * Private function to add a filter component to the filter expression.
     *
     *@param     strFilter - the filter expression.
     *@param     nTblNo - the table no
     *@param     bOR - boolean true condition is 'OR', false condition is 'AND'.
     */
    private void addFilter(String strFilter, long nTblNo,
                            boolean bOR)
    {
        String  strCond;
        String  strTmp;
        String  strQual;
        boolean boolFlexAttrs = false;
        boolean[] arrFlexAttrs = {boolFlexAttrs};

        strTmp = m_strFilter;
        strQual = "T" + nTblNo +".";
        strCond = m_sortFilter.processFilter(strFilter ,strQual, m_nCurrPomsType, m_dic, m_nDatabaseType, m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, arrFlexAttrs);

        // A condition that processes to nothing leaves the filter unchanged.
        if (strCond == null || strCond.length() <= 0)
        {
            return;
        }

        strTmp = strTmp.trim();
        // Each condition is wrapped in parentheses. No joiner is added when the filter is empty or
        // ends in "(". For example, "(" followed by "T2.x = 1" gives "( ( T2.x = 1 ) ".
        if (strTmp.length() > 0 && strTmp.charAt(strTmp.length()-1) != '(' )
        {
            m_strFilter = " " + strTmp + " "; // Add an extra space
            if (bOR)
                m_strFilter = m_strFilter + "OR ";
            else
                m_strFilter = m_strFilter + "AND ";
            m_strFilter = m_strFilter + "( " + strCond + " ) ";
        }
        else
        {
            m_strFilter = strTmp + " ( " + strCond + " ) ";
        }
        if (arrFlexAttrs[0])
        {
            appendFlexAttrJoin();
        }
    }

    /**
     *
     * Private function to add a Flex Filter component to the filter expression.
     *
     *@param     strPath path of the flex filter
     *@param     strFilter - the filter expression.
     *@param     nTblNo - the table no
     */
    private void addFlexFilter(String strPath, String strFilter, long nTblNo)
    {
        String strNewFilter = strFilter;
        String strOrigFilter = "";
        // First get any existing filters for this table
        Object origFilterObj = m_flexFilters.get(strPath);
        if (origFilterObj != null)
        {
            strOrigFilter = (String)origFilterObj;
        }
        // Filters for the same path accumulate in call order, each ending in ";;". They are turned
        // into SQL only when makeSql runs.
        m_flexFilters.put(strPath, strOrigFilter + strNewFilter + ";;");
    }

    /**
     *
     * Private function to create SQL from flex filters.
     * Since the path and flex filters have been added 
     * to the buffer we can now create the sql
     *
     *@return    flex filter sql
     */
    private String createSQLFromFlexFilters()
    {
        String strFullFilter = "";
        int nPathCount = 0;
       
        try
        {
            // Get the set of keys from the HashMap
            Set keySet = m_flexFilters.keySet();
            // To loop through each, create an iterator 
            Iterator itr = keySet.iterator();

            // Cycle through the HashMap looking for the paths.
            while (itr.hasNext())
            {
                String strPath = (String) itr.next();
                // Keys are path to Flex filters 
                String strPathFilter = (String)m_flexFilters.get(strPath);
                String strTmp = "";
                String strLastRelation = "";
                long nTblNo = 0;
    
                // Resets the current type to the base type. After flex SQL is generated, later
                // filter and sort resolution starts from the base table again.
                m_nCurrPomsType = m_nPomsType;
                StringTokenizer tok = new StringTokenizer(strPath, ":");
                NamedTreeNode parentNode = m_pwrRelNode;
                while (tok.hasMoreTokens())
                {
//
// Trim leading and trailing blanks from the relation name.
//
                    strTmp = tok.nextToken().trim();
                    // Each path segment is looked up among the children of the previous segment's
                    // node. nTblNo ends as the alias recorded for the last segment.
                    NamedTreeNode tempNode = parentNode.findChild(strTmp);
                    if (tempNode == null)
                    {
                        //When we add a new path we can be sure the table is already joined
                        throw new CboError(145752365,
                                            "SqlQryBuilder.createSQLFromFlexFilters",
                                            new String[]{"Table should have been joined."});
                    }
                    nTblNo = tempNode.getLongVal();
                    parentNode = tempNode;
                    strLastRelation = strTmp;
                }

                String strTableName = "";
                // If the path uses the base table alias then the table name is not in dd
                // and the type id is already the destination type id.
                if (strLastRelation.length() > 0)
                {
                    // The first table in the dictionary that defines a relation with this name
                    // supplies the inverse table name.
                    for (int i=0;i<m_dic.getTableCount();i++)
                    {
                        if (m_dic.getTable(i, true).findRelation(strLastRelation) != null)
                        {
                            strTableName = m_dic.getTable(i, true).findRelation(strLastRelation).getInverseTableName();
                            break;
                        }
                    }
                    
                }
                else
                {
                    // An empty path means the base table itself, which is always aliased T1.
                    strTableName = m_dic.findTable(m_nCurrPomsType, true).getName();
                    nTblNo = 1;
                }
                if (strTableName.length() <= 0)
                {
                    throwRelationError("SqlQryBuilder.createSQLFromFlexFilters Relation not found", strLastRelation, -1);
                }

                // Each path yields " T<n>.objid IN (SELECT fa_<t>2<t> FROM table_fa_<t> WHERE
                // (...) OR (...) GROUP BY fa_<t>2<t> HAVING (COUNT(fa_<t>2<t>)=k)) ". Here <t> is
                // the table at the end of the path and k is the number of name/value pairs.
                StringBuffer strSQLSingleFilter = new StringBuffer(" ");

                // The path will be to the last table in the Flex Filter path
                // so the alias will be where to filter on the "objid"
                strSQLSingleFilter.append("T" + nTblNo);
                strSQLSingleFilter.append(".objid");
                strSQLSingleFilter.append(" ");
                strSQLSingleFilter.append("IN");
                strSQLSingleFilter.append(" ");
                strSQLSingleFilter.append("(");
                strSQLSingleFilter.append("SELECT");
                strSQLSingleFilter.append(" ");
                strSQLSingleFilter.append("fa_");
                strSQLSingleFilter.append(strTableName);
                strSQLSingleFilter.append("2");
                strSQLSingleFilter.append(strTableName);
                strSQLSingleFilter.append(" ");
                strSQLSingleFilter.append("FROM");
                strSQLSingleFilter.append(" ");
                strSQLSingleFilter.append("table_fa_");
                strSQLSingleFilter.append(strTableName);
                strSQLSingleFilter.append(" ");
                strSQLSingleFilter.append("WHERE");
                
                String strFATableName = "fa_" + strTableName;
                long nFilterCount = 0;
                while (strPathFilter.length() > 0)
                {
                    String strSingleFilter;
                    String strChildColumn = "attribute_name";
                    String strValColumn = "attribute_value";
            
                    // get the first flexFilter for the List. Filters are added
                    // a name value pair(separated by '=') and separated by ";;"
                    strSingleFilter = strPathFilter.substring(0, strPathFilter.indexOf(";;"));
                    // name is after '@' in strSingleFilter and before '='
                    String strFlexName = strSingleFilter.substring(1, strSingleFilter.indexOf("="));
                    //value is after '='
                    String strValue = strSingleFilter.substring(strSingleFilter.indexOf("=")+1);
                    // Now remove the first filter from the strPath filter
                    // so it can be processed next loop
                    strPathFilter = strPathFilter.substring(strPathFilter.indexOf(";;")+2);
                    
                    String strVal = strValue;
                    String strQuote = "'";
                    DataDictTable ddTable = m_dic.findTable(strTableName);
                    DataDictFlexDefinition ddFDefn;
                    if (ddTable == null)
                    {
                        throw new CboError(145752365,
                                            "SqlQryBuilder.createSQLFromFlexFilters",
                                            new String[]{"Table not found"});
                    }
                    ddFDefn = ddTable.findFlexDefinition(strFlexName);
                    if (ddFDefn == null)
                    {
                        throw new CboError(145752365,
                                            "SqlQryBuilder.createSQLFromFlexFilters",
                                            new String[]{"Flex Attribute not found"});
                    }
    
                    // Integer (0) and decimal (11) flex types are parsed and reformatted, then
                    // wrapped in quotes. A value that does not parse throws here and comes out as
                    // the generic error below.
                    switch (ddFDefn.getDataType())
                    {
                        case 0:
                        {
                            // wrap strValue with quotes for proper sql
                            Integer i = new Integer(strVal);
                            strValue = strQuote + UtlMisc.utlFlexIntegerToString(i) + strQuote;
                            break;
                        }
                        case 11:
                        {
                            // wrap strValue with quotes for proper sql
                            BigDecimal g = new BigDecimal(strVal);
                            strValue = strQuote + UtlMisc.utlFlexDecimalToString(g) + strQuote;
                            break;
                        }
                        default:
                            break;
                    }

                    if ((m_chBindPrefix != '\0') && (m_bindVars != null))
                    {
                        // Each bound value goes into a new row at the current row count. Rows
                        // therefore follow the order in which placeholders are written into the
                        // SQL text.
                        int nIndex = m_bindVars.getRowCount();

                        m_bindVars.setValue(nIndex, 1, strValue);
                        m_bindVars.setValue(nIndex, 2, new Integer(7));

                        // Pre-increments the shared counter, so with prefix ':' and counter 4 the
                        // name is ":P5" and the counter is left at 5. The counter array is shared
                        // with the caller and with SortFilter, so names stay unique across one
                        // statement.
                        strValue = m_chBindPrefix + "P" + ++m_nBindVarBaseArr[0];

                        m_bindVars.setValue(nIndex, 0, strValue);
                        // With '?' the SQL text gets only the positional marker. The row still
                        // records the generated name, and the row order must match the placeholder
                        // order.
                        if (m_chBindPrefix == '?')
                        {
                            char[] chArr = {m_chBindPrefix};
                            strValue = new String(chArr);
                        }
                    }// if binding var
                    else
                    {
                        // Without binding, the value is written inline as a quoted literal.
                        // Integer and decimal values already quoted above pass through unchanged.
                        strValue = toSqlStringLiteral(strValue);
                    }
                    
                    //now add '*flexname* = *value*' to the template sql from below
                    //add an OR between filters since each is wrapped in ()
                    if (nFilterCount > 0)
                    {
                        strSQLSingleFilter.append("OR");    
                    }
                    strSQLSingleFilter.append(" ");
                    strSQLSingleFilter.append("(");
                    strSQLSingleFilter.append(strChildColumn);
                    strSQLSingleFilter.append("=");
                    strSQLSingleFilter.append("'");
                    strSQLSingleFilter.append(strFlexName);
                    strSQLSingleFilter.append("'");
                    strSQLSingleFilter.append(" ");
                    strSQLSingleFilter.append("AND");
                    strSQLSingleFilter.append(" ");
                    strSQLSingleFilter.append(strValColumn);
                    strSQLSingleFilter.append("=");
                    strSQLSingleFilter.append(strValue);
                    strSQLSingleFilter.append(")");
                    strSQLSingleFilter.append(" ");

                    nFilterCount++;
                }
                strSQLSingleFilter.append("GROUP BY");
                strSQLSingleFilter.append(" ");
                strSQLSingleFilter.append(strFATableName);
                strSQLSingleFilter.append("2");
                strSQLSingleFilter.append(strTableName);
                strSQLSingleFilter.append(" ");
                // The pairs are ORed, but the count must equal the number of pairs. An object
                // qualifies only when that many of its flex rows match, which requires every pair
                // to match when each name occurs once per object.
                strSQLSingleFilter.append("HAVING");
                strSQLSingleFilter.append(" ");
                strSQLSingleFilter.append("(");
                strSQLSingleFilter.append("COUNT");
                strSQLSingleFilter.append("(");
                strSQLSingleFilter.append(strFATableName); 
                strSQLSingleFilter.append("2");
                strSQLSingleFilter.append(strTableName);
                strSQLSingleFilter.append(")");
                String strFilterCount = String.valueOf(nFilterCount);
                strSQLSingleFilter.append("="  + strFilterCount);
                strSQLSingleFilter.append(")");
                strSQLSingleFilter.append(")");
                strSQLSingleFilter.append(" ");
                
                if(nPathCount > 0)
                {
                    strFullFilter += "AND";
                }
                strFullFilter += strSQLSingleFilter.toString();
                nPathCount++;
    
            }// while flex filter path items
    
            return strFullFilter;
        }
        catch (CboError err)
        {
            // Rethrow CboError
            throw err;
        }
        catch (Exception e)
        {
            // Any non-CboError, such as a missing '=' or ';;' or an unparsable number, is reported
            // with this one generic message. CboErrors from the checks above pass through
            // unchanged.
            throw new CboError(145752365,
                                "SqlQryBuilder.createSQLFromFlexFilters",
                                new String[]{"SqlQryBuilder.createSQLFromFlexFilters",
                                                "Unknown Exception"});
        }
    }// end createSQLFromFlexFilters  

    /**
     *
     * Returns the value as a quoted SQL string literal.  A value that already is a
     * well formed quoted literal is returned as it is.
     *
     *@param     strValue - the value
     *@return    the quoted literal
     */
    private static String toSqlStringLiteral(String strValue)
    {
        // A value counts as already quoted only if it starts and ends with a quote and, once
        // doubled quotes are removed, no single quote is left inside. For example, 'ab''c' is kept
        // as is.
        if (strValue.length() >= 2 && strValue.charAt(0) == '\''
                && strValue.charAt(strValue.length() - 1) == '\'')
        {
            String strInner = strValue.substring(1, strValue.length() - 1);
            if (strInner.replace("''", "").indexOf('\'') < 0)
            {
                return strValue;
            }
        }
        // Every quote is doubled and the whole value is wrapped. For example, O'Brien becomes
        // 'O''Brien', and 'a'b' becomes '''a''b'''.
        return "'" + strValue.replace("'", "''") + "'";
    }
    

    /**
     *
     * Private function to add a sort component to the sort expression.
     *
     *@param     strSort - the comma separated sort expression.
     *@param     nTblNo - the table no.
     *@param     bPrepend - boolean true prepend sort entry, false append.
     */
    private void addSort(String  strSort,
                            long nTblNo,
                            boolean bPrepend)
    {
        String strTmp;
        strTmp = m_strSort;
        String strQual = "T" + nTblNo + ".";

        String[] strArr = {m_strSelect};
        // processSort may change the select list through strArr, so the updated list is read back.
        String strSortCond = m_sortFilter.processSort(strSort, strArr, strQual, m_nCurrPomsType, m_dic, m_sortSet, m_nQueryRow, m_nDatabaseType);
        m_strSelect = strArr[0];
        if (strSortCond.length() <= 0)
        {
            return;
        }
        strTmp = strTmp.trim();
        if (strTmp.length() <= 0)
        {
            m_strSort = strSortCond;
        }else if (bPrepend)
        {
            // For example, existing "T1.a" and new "T2.b" give " T2.b, T1.a" when prepending and "
            // T1.a, T2.b" otherwise.
            m_strSort = " " + strSortCond + ", "+ strTmp;
        }
        else
        {
            m_strSort = " " + strTmp + ", "+ strSortCond;
        }

    }


    /**
     *
     * Append a filter expression.  Assumes it follows a WHERE.
     *
     *@param     strFilter - the filter or join expression.
     *@param     nNext - the number of entries entered in the filter or join expression.
     *@param     bGroup - boolean true group the filter to an existing where
     */
    public void appendFilter(String strFilter, int nNext, boolean bGroup)
    {
        // The first term opens WHERE, wrapped in parentheses when bGroup is set. Later terms are
        // added as "AND(...)".
        if (0 == nNext)
        {
            m_strSql.append(" ");
            m_strSql.append("WHERE");
            m_strSql.append(" ");
            if (bGroup) m_strSql.append("(");
            m_strSql.append(strFilter);
            if (bGroup) m_strSql.append(")");
        }
        else
        {
            m_strSql.append(" ");
            m_strSql.append("AND");
            m_strSql.append("(");
            m_strSql.append(strFilter);
            m_strSql.append(")");
        }
    }

    /**
     *
     * Make an SQL SELECT statement.
     *
     *@param     IdList           - parent ids
     *@param     nIndex           - index of id vector
     *@param     nInCount         - 0 or number of entries in IN clause. If 0 a single parent.child linked as an '=' expression.
     *@return    the string SQL SELECT statement.
     */
    public String makeSql(ArrayList IdList, int nIndex, int nInCount,
                            int nMaxRows, boolean bInclSort)
    {
        boolean bQueryLimit     = false;
        int nToLogQueryOnMaxLimit     = 0;
        String strSql = makeSql(IdList, nIndex, nInCount, nMaxRows, bInclSort, bQueryLimit, nToLogQueryOnMaxLimit);
        return strSql;
    }


    public String makeSql(ArrayList IdList, int nIndex, int nInCount,
                            int nMaxRows, boolean bInclSort,
                            boolean bQueryLimit, int nToLogQueryOnMaxLimit)
    {
         String strTmp = "";
         boolean bUseHint = false;
         String strQueryHint  = "";

         m_strSql = new StringBuffer();
         // Remove leading & trailing space

         m_strQueryHint = m_strQueryHint.trim();
         if (m_strQueryHint.length() > 0)
         {
             String[] strQueryHintArr = {""};
             bUseHint = prepareQueryHint( strQueryHintArr );
             strQueryHint = strQueryHintArr[0];
             // The error flag is sticky. Once a hint is rejected it stays set until
             // resetQueryHintError().
             if (m_bQueryHintError == false)
                m_bQueryHintError = !bUseHint;
         }

         m_strSql.append("SELECT");
         m_strSql.append(" ");

         // Oracle optimizer hints
         if (bUseHint &&
             LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_nDatabaseType))
         {
            m_strSql.append("/*+");
            m_strSql.append(" ");
            m_strSql.append(strQueryHint);
            m_strSql.append(" ");
            m_strSql.append("*/");
            m_strSql.append(" ");
         }

//
// Append the distinct keyword.
//
        if (m_bDistinct && (!m_bParented || (nInCount <= 0)))
        {
            m_strSql.append("DISTINCT");
            m_strSql.append(" ");
        }

        // Query Limits
        if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(m_nDatabaseType)
             && bQueryLimit && nToLogQueryOnMaxLimit > 0 )
        {
            m_strSql.append("TOP");
            m_strSql.append(" ");
            m_strSql.append(nToLogQueryOnMaxLimit);
            m_strSql.append(" ");
        }

        m_strSql.append(m_strSelect);

// If parented, append the parent relation.
//
        if (m_bParented && (nInCount > 0))
        {
            m_strSql.append(",");
            m_strSql.append(m_strRelation);
        }
        m_strSql.append(" ");
        m_strSql.append("FROM");
        m_strSql.append(" ");
        m_strSql.append(m_strFrom);

        // The row lock hint and the trailing OPTION hint are written only for database type 1.
        if (m_bTransact && (m_nDatabaseType == 1))
        {
            m_strSql.append(" WITH(ROWLOCK,UPDLOCK) ");
        }

        // Rebuild the filter from the input filter if it was cleared
        if (m_strFilter.length() <= 0 && m_strInputFilter != null && m_strInputFilter.length() > 0)
        {
             m_strFilter = makeFilterString( m_strInputFilter );
        }
    boolean bFilter = (m_strFilter.length() > 0);

    // j counts WHERE terms: the first term opens WHERE and each later one is added as "AND(...)".
    // Terms go in this order: join, filter, relation or exclusive filter, flex filter.
    int j = 0;
    if (m_strJoin.length() > 0)
    {
        appendFilter(m_strJoin, j++, bFilter || m_bParented);
    }

    // checks for valid value before regenerate filter
    if (m_strPartialERF.length() > 0 && m_strExclRelFilter.length() == 0)
    {
        regenerateExclRelFilter();
    }

    if (bFilter)
    {
        appendFilter(m_strFilter, j++, m_bParented);
        if ((m_chBindPrefix != '\0') && (m_bindVars != null))
        {
            // Clearing here makes the next makeSql call re-run makeFilterString, which binds the
            // filter's values again under new names.
            m_strFilter = "";
        }
    }

    if (m_bParented)
    {
        appendFilter(getRelFilter(strTmp, IdList , nIndex, nInCount), j++, false);
    }
    else if (m_strExclRelFilter.length() > 0)
    {
        appendFilter(m_strExclRelFilter, j++, false);
    }

    // Now create the flex filter sql
    String strFlexFilter = createSQLFromFlexFilters();
    if (strFlexFilter.length() > 0)
    {
        appendFilter(strFlexFilter, j++, false);
    }

    if ((m_chBindPrefix != '\0') && (m_bindVars != null))
    {
        // Cleared for the same reason as the filter. The regeneration above restores it on the
        // next call.
        m_strExclRelFilter = "";
    }

// Query Limits - Oracle keyword ROWNUM
    if ( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_nDatabaseType)
          && bQueryLimit && nToLogQueryOnMaxLimit > 0 )
    {
        m_strSql.append(" ");
        m_strSql.append(j > 0 ? "AND" : "WHERE");
        m_strSql.append(" ");
        m_strSql.append("ROWNUM");
        m_strSql.append(" ");
        m_strSql.append("<=");

        m_strSql.append(" ");
        m_strSql.append(nToLogQueryOnMaxLimit);
    }

    if (m_strGroupBy.length() > 0)
    {
        m_strSql.append(" ");
        m_strSql.append("GROUP BY");
        m_strSql.append(" " + m_strGroupBy);
    }

    if (m_strSort.length() > 0 && bInclSort)
    {
        m_strSql.append(" ");
        m_strSql.append("ORDER BY");
        m_strSql.append(" " + m_strSort);
    }
    if (m_bTransact)
    {
        if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_nDatabaseType))
        {
            m_strSql.append(" FOR UPDATE");
        }
        if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_nDatabaseType))
        {
            // keep update locks in DB2
            m_strSql.append(" WITH RS USE AND KEEP UPDATE LOCKS");
        }
    }

    // Optimizer hint (SQL Server) goes at the end
    //                  except when native query hit threshold limit
    if ( bUseHint
            && m_nDatabaseType == 1
            && bInclSort
            && nMaxRows <= 0 )
    {
        m_strSql.append(" ");
        m_strSql.append("OPTION");
        m_strSql.append(" ");
        m_strSql.append("(");
        m_strSql.append(strQueryHint);
        m_strSql.append(")");
    }

    return m_strSql.toString();
    }

    /**
     *
     * Restart T1... TN.
     *
     */
    public void resetTableNumber()
    {
        // 0 means the base table has no alias, which changes how filters and select entries are
        // qualified.
        m_nTblNo = 0;
    }

    /**
     *
     * Get the update/find parent type and the parent-child relation join clause.
     *
     *@param     strBase - reference object to receive the parent type and the parent-child relation join clause.
     *@param     vIdArr           - parent ids
     *@param     nIndex           - index of id vector
     *@param     nInCount         - 0 or number of entries in IN clause. If 0 a single parent.child linked as an '=' expression.
     *@return    updated strBase.
     */
    private String getRelFilter(String strBase,
                                    ArrayList vIdArr,
                                    int nIndex,
                                    int nInCount)
    {
        StringBuffer strBufferTmp = new StringBuffer(strBase);

        // The exclusive filter comes before the relation test, joined with AND.
        if (m_strExclRelFilter.length() > 0)
        {
            strBufferTmp.append(m_strExclRelFilter);
            strBufferTmp.append(" ").append("AND").append(" ").append(m_strRelation);
        }
        else
        {
            strBufferTmp.append(m_strRelation);
        }

        // With no IN count, a single id at nIndex is compared with "=". For example, relation
        // "T1.r" and id "42" give "T1.r=42", or a bind name when binding.
        if (nInCount == 0)
        {
            strBufferTmp.append("=");

            // Numeric ids are bound as numbers, others as strings
            boolean bIsIntegerObjid = s_NumericPattern.matcher(vIdArr.get(nIndex).toString()).matches();

            if (bIsIntegerObjid)
            {
                strBufferTmp.append(convertIntValtoStringMayBind(vIdArr.get(nIndex).toString()));
            }
            else
            {
                strBufferTmp.append(convertStringValtoStringMayBind(vIdArr.get(nIndex).toString()));
            }
        }
        else
        {
            strBufferTmp.append(" ");
            strBufferTmp.append("IN");
            strBufferTmp.append("(");

            // Reserve room for the IN list
            int currentLength = strBufferTmp.length();
            // Capacity is estimated from the first id's length. It only presizes the buffer, and
            // longer ids still fit.
            int IDLength = vIdArr.get(0).toString().length();
            int newCapacity = currentLength
                            + (nInCount * (IDLength + 1))
                            + ")".length();

            strBufferTmp.ensureCapacity(newCapacity);

            // Ids nIndex to nIndex+nInCount-1 must exist in the list. The output looks like "T1.r
            // IN(1,2,x)", with each id bound or quoted according to its own form.
            for (int i = 0; i < nInCount; i++)
            {
                if (i > 0)
                {
                    strBufferTmp.append(",");
                }

                // Numeric ids are bound as numbers, others as strings
                boolean bIsIntegerObjid = s_NumericPattern.matcher(vIdArr.get(nIndex+i).toString()).matches();

                if (bIsIntegerObjid)
                {
                    strBufferTmp.append(convertIntValtoStringMayBind(vIdArr.get(nIndex+i).toString()));
                }
                else
                {
                    strBufferTmp.append(convertStringValtoStringMayBind(vIdArr.get(nIndex+i).toString()));
                }

            }
            strBufferTmp.append(")");

        } // if IN filter
        strBase = strBufferTmp.toString();
        return (strBase);

    }

    /**
     *
     * Converts an int val string to a string JDBC bind expression if bind vars specified.
     *
     *@param     objVal - int val
     *@return    the last bind var
     */
    public String convertIntValtoStringMayBind(String objVal)
    {
        String strTmp = objVal;

        // Type code 0 here and 7 in the string version are the codes passed to getBoundFieldVal. 7
        // is also the type written for bound flex values.
        strTmp = SortFilter.getBoundFieldVal(m_bindVars, m_chBindPrefix, m_nBindVarBaseArr, 0, strTmp);

        m_strBuf = strTmp;

        return( m_strBuf );
   }

    /**
     *
     * Converts a string val string to a string JDBC bind expression if bind vars specified.
     *
     *@param     objVal - string val
     *@return    the last bind var
     */
    public String convertStringValtoStringMayBind(String objVal)
    {
        String strTmp = objVal;

        strTmp = SortFilter.getBoundFieldVal(m_bindVars, m_chBindPrefix, m_nBindVarBaseArr, 7, strTmp);

        m_strBuf = strTmp;

        return( m_strBuf );
    }

    /**
     *
     * Private function to throw an relation error.
     *
     *@param     method - the method where the exception occured (INTERNAL USE)
     *@param     strRelName - the relation name
     *@param     nPomsType - the table type number
     *
     */
    private void throwRelationError(String method, String strRelName, int nPomsType)
    {
        String      objTypeDesc = "";
        boolean         bView = false;
        boolean[]       bViewArr = {bView};
        String[]        strArr = {objTypeDesc};
        m_dic.getTableName(nPomsType, bViewArr, strArr, m_strTableQualifier);
//
// Create description if none was supplied.
//
        if (strArr[0].length() <= 0)
        {
            // This fallback description is used when the type has no table name.
            strArr[0] = "Object type "
                            + nPomsType
                            + ", "
                            + strRelName;
        }

        throw new CboError(145752380,
                            "SqlQryBuilder.throwRelationError",
                            new String[]{strRelName, strArr[0]});
    }

    /**
     *
     * Create a filter string outside of this being a parent-child relation.  This would take a flat root table obj.
     *
     *@param     strFilter - the input filter.
     *@return    the output filter.
     */
    public String makeFilterString(String strFilter )
    {
        String  strRet ;
        String  strQual;

// If the relation string was set, imply a parent relation search and assign T1 to parent.

        strQual = "";
        // Once any alias exists the base table is T1, so filters on the base type are qualified
        // with T1 even after power joins.
        if (m_nTblNo != 0)
        {
            // This is used during query time when query had a path
            strQual  = "T1.";
        }
        else if (m_bParented)
        {
            // This is for powerrels filters and parent child filters
            strQual  = "T1.";
        }
        boolean[] bFlexAttrsArr = {false};
        strRet = m_sortFilter.processFilter(strFilter ,strQual, m_nPomsType, m_dic, m_nDatabaseType, m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, bFlexAttrsArr);
        boolean bFlexAttrs = bFlexAttrsArr[0];
        if (bFlexAttrs)
        {
            appendFlexAttrJoin();
        }
        return ( strRet );
    }

    /**
     *
     * Adds the flex attribute table and join string. For legacy filtering on the same row
     * the filter string must use a single instance of the join(s) to the FLEX table. This join had
     * to be built and appended to the above for that reason.
     *
     */
    public void appendFlexAttrJoin()
    {
        String strFATableName;
        String strFARelName;
        String strQual = "";
        String strUnusedArr[] = {""};

        // The qualifier is taken before any T1 alias is assigned. An unaliased base table gets "
        // T1" appended here.
        if (0 != m_nTblNo)
        {
            strQual = "T" + m_nTblNo + ".";
        }

        if(0 == m_nTblNo)
        {
            m_nTblNo = 1;
            m_strFrom = m_strFrom + " T1";
        }

        boolean         bView = false;
        boolean[]       bViewArr = {bView};
        String strTableName = m_dic.getTableName(m_nCurrPomsType, bViewArr, null, null);

        strFATableName = "fa_";
        strFATableName = strFATableName + strTableName;

        int nFATableType = m_dic.findTable(strFATableName, bViewArr);

        // we now have the flex attribute table join to filter on
        //  "fa_objecttable" table for flex filtering

        // Now set join flex attr table to table filter.
        // Need to get relationship between these tables -> Join obj to fa table
        strFARelName = strFATableName + "2" + strTableName;
        boolean bParentToChild = false;
        boolean[] bParentToChildArr = {bParentToChild};
        int[] nRelTypeArr = {0};
        int[] nPObjArr = {0};
        int[] nFObjArr = {0};
        int[] nRelFlags = {0};
        String[] strFAInvRelNameArr = {""};
        String[] strPhyPRelArr = {""};
        String[] strPhyFRelArr = {""};
        String[] strVKeyArr = {""};
        String[] strMtmOrFocusNameArr = {""};

        m_dic.checkRelation(nFATableType, strFARelName,
                                  strFAInvRelNameArr, strPhyPRelArr, strPhyFRelArr, nRelTypeArr,
                                  nRelFlags, nPObjArr, nFObjArr, strMtmOrFocusNameArr, bParentToChildArr,
                                  strQual, strVKeyArr, strUnusedArr);

        strFATableName = "table_" + strFATableName;
        // in case val is null use the default objid
        if (null == strVKeyArr[0])
        {
            strVKeyArr[0] = "objid";
        }

        // The flex table is LEFT OUTER JOINed as table_fa_<t>, matching T<n>.<vkey> to its
        // fa_<t>2<t> column.
        appendJoin(strFATableName, m_nTblNo, strVKeyArr[0], strFARelName, true);
    }

    /**
     *
     * Purges the binding variables
     *
     *@param     recBindVars - binding variables.
     *@param     nBindVarBaseArr - next available bind variable index
     */
    public static void purgeBindVars(CboResultSet recBindVars, int[] nBindVarBaseArr)
    {
        // Drops every bound value and moves the counter past the block just used. The next index
        // then starts 15 above a hundred boundary, so names from a purged set are not reused.
        recBindVars.purge();
        nBindVarBaseArr[0] += 99;

        if (nBindVarBaseArr[0] > 0)
        {
            // Worked numbers: 37 gives (37+99)/100*100+15 = 115; 100 gives 199, which also becomes
            // 115; 101 gives 200, which becomes 215; 0 gives 99, which becomes 15.
            nBindVarBaseArr[0] = ((nBindVarBaseArr[0] / 100) * 100) + 15;
        }
        else
        {
            // Only a counter at -99 or below ends here, since it is still not positive after
            // adding 99. For example, -150 plus 99 is -51, which resets to 0.
            nBindVarBaseArr[0] = 0;
        }
    }

    /**
     *
     * Sets the relation search to contain T<number>.OBJID format.
     *
     *@param     strVal - value of the valtype.
     */
    private void setRelationSearch(String strVal)
    {
        m_strRelation = "T"+ m_nTblNo + "." + strVal;
    }

    /**
     *
     * Sets the Exclusive Relation Filter member to contain T<number>.OBJID format.
     * e.g., T2.OBJID, where OBJID is the attribute for the focus or mtm object.
     *
     *@param     strFocusName - Name of the focus from a 1 to many relationship, or
     *                          the mtm OBJID attribute for a focus from a many to many relationship
     *@param     nParentTypeId - Parent type ID in the relationship
     *@param     nTblNo   - The table number
     */
    private void setExclRelFilter(String strFocusName, int nParentTypeId, int nTblNo)
    {
        StringBuffer tmpStrBuffer = new StringBuffer();
        if (m_strExclRelFilter.length() > 0)
        {
            tmpStrBuffer.append(" ");
            tmpStrBuffer.append("AND");
            tmpStrBuffer.append(" ");
        }

        tmpStrBuffer.append("T");
        tmpStrBuffer.append(String.valueOf(nTblNo));
        tmpStrBuffer.append(".");
        tmpStrBuffer.append(strFocusName);
        tmpStrBuffer.append("=");
        m_strExclRelFilter = m_strExclRelFilter + tmpStrBuffer.toString();
        // Keep the partial filter and type id so the filter can be regenerated
        m_strPartialERF = m_strExclRelFilter;
        m_nERFTypeId = nParentTypeId;
        m_strExclRelFilter = m_strExclRelFilter + nParentTypeId;
    }

    /*****************************************************************************
    / This function tries to resolve table references in optimizer hints
    / into actual table aliases to be expected in the query. We do not accept
    / table references where the table has more than one reference/alias in
    / the from clause. This is 'cause it won't be possible to figure out which
    / instance is being referenced. So fails when tableref-cnt > 1
    / Return code = true if successful or OK
    */
    public boolean prepareQueryHint(String[] strDoneQueryHintArr) {
        m_strQueryHint = m_strQueryHint.trim();
        // An empty hint returns false, which makeSql treats as no hint.
        if (m_strQueryHint.length() == 0) return (false);
            
        boolean bUseQueryHint  = true;
        String strDoneQueryHint= m_strQueryHint;
        int nOpIndex = 0;

        UtlToken fromParser;
        UtlToken hintTokenizer;

        /* Store our table reference -> alias information in a map of alias lists */
        HashMap arrNameAlias = new HashMap();

            /* The nested table source parser also tries to parse simple joins */
            /* where no table is used */
            fromParser = new UtlToken();
            fromParser.init(m_strFrom, fromKeywordList, operArray);
            boolean bContinueParsing = true;

        // Table sources are parsed until the FROM text ends. Syntax errors throw instead of
        // returning.
        while(true) {
                if (! bUseQueryHint || ! bContinueParsing) break;
                bContinueParsing = parseTableSource( fromParser, arrNameAlias, bUseQueryHint );
            }

            /* If we do have entries in our hashtable then we begin to examine the hint */
        if (bUseQueryHint && arrNameAlias.size() > 0) {
            strDoneQueryHint = ""; /* Reset */
            String strToken        = "";
            UtlTokInfo tokInfo;

            hintTokenizer = new UtlToken();
            hintTokenizer.init(this.m_strQueryHint, hintKeywordList, operArray);

            /* Process any old hint stuff
               The main thing is, when encountering tokens other than
               these delimiters, we try our best to resolve references to tables
               (and not columns).
               Token types: 15 = end, 14 = keyword, 12 = operator.
            */
            int nTokenType;
            while (bUseQueryHint && (tokInfo = hintTokenizer.nextToken()) != null) {
                nTokenType = tokInfo.m_nTokType;

                if (nTokenType == 15) break;

                if (nTokenType == 14) {
                    strDoneQueryHint += hintKeywordList[nOpIndex].m_strKey;
                }

            else if (nTokenType == 12) {
                    strDoneQueryHint += operArray[tokInfo.m_nOpOrKeyIndex].m_strKey;
                }

            else { /* Once we get here we have to dig deeper */
                    strToken = tokInfo.m_strTokStr;

                    /* A match on the quick catches a user referring to the table directly */
                    /* which we accept if referred to once. */

                    long nTokLen = strToken.length();

                    boolean bFound = false;
                    Set keySet = arrNameAlias.keySet();
                    Iterator itr = keySet.iterator();
                    while(itr.hasNext()) {
                        String keyName = (String)itr.next();
                        if (nTokLen == keyName.length() && strToken.compareToIgnoreCase(keyName) == 0)
                        {
                            List nameAlias = (List)arrNameAlias.get(keyName);
                            // A table listed under more than one alias is ambiguous, so the whole
                            // hint is rejected.
                            if(nameAlias.size() == 1)
                                strDoneQueryHint += (String)nameAlias.get(0);
                            else
                                bUseQueryHint = false;
                            bFound = true;
                            break;
                        }
                    }

                    if(bFound == false) {
                        strDoneQueryHint += strToken; /* Out of luck... */
                    }

                    }/* Hint token mapping block */
                strDoneQueryHint += " ";
                } /* While loop examining hint */
            strDoneQueryHint = strDoneQueryHint.trim(); /* Get rid of last extra space */
            } /* Hint Processing block */

    arrNameAlias.clear();
    strDoneQueryHintArr[0] = strDoneQueryHint;

        return (bUseQueryHint);
    }
    /**
     * <p>
     * This routine will handle the table sources of a from clause: table name
     * with alias and joined tables.  Also accepted is the join token delimiter
     * which is handled by the object that calls this routine.
     *<p>
     * Token types: 15 = end, 14 = keyword, 12 = operator.
     *<p>
     * @param fromParser The from clause tokenizer
     * @param arrNameAlias table name/alias list
     * @param bUseQueryHint do we use the query hint in making this sql
     * @return bContinueParsing - true if the parser has not reached the end
     *                            and bUseQueryHint is still true
     */
    private boolean parseTableSource(final UtlToken fromParser, final HashMap arrNameAlias, boolean bUseQueryHint)
    {
        boolean bContinue = true;
        int nTokenType = 15;

        UtlTokInfo tok = fromParser.nextToken();
        if (tok == null)
            return bUseQueryHint && (nTokenType != 15);

        nTokenType = tok.m_nTokType;
        String strToken = tok.m_strTokStr;

        // Reads one table source per call. After a comma it reads the next token and goes round
        // again.
        while ((nTokenType != 15 && bUseQueryHint)) {
            if (nTokenType == 12) {
                if (operArray[tok.m_nOpOrKeyIndex].m_nID == OP_COMMA) { /* comma */
                    /* get next */
                    nTokenType = fromParser.nextToken().m_nTokType;
                    continue;
                }
                /* syntax error */
                throw new CboError(145752267,
                                    "SqlQryBuilder.parseTableSource",
                                    new String[]{"Syntax error parsing the FROM-clause"});
            }

            if (nTokenType != 14) {
                String strName = strToken;

                /*
                ** We found a table name. Look at the token that follows it.
                */
                /* Record current position in the input stream */
                int nCurIdx = fromParser.getCurIndex();
                tok = fromParser.nextToken();
                if (tok == null)
                    nTokenType = 15;
                else
                {
                    /* Get the next token */
                    nTokenType = tok.m_nTokType;
                    strToken = tok.m_strTokStr;
                }
                // Name followed by a plain token: the token is the alias, added to that name's
                // alias list (names matched in any case). A name followed by the end or an
                // operator records nothing.
                if (nTokenType != 15 && nTokenType != 12) {
                    if (nTokenType != 14) {
                        /* table name followed by its alias: write the info... */
                        int arrIndex = 0;
                        long nTableLen = strName.length();
                        String strKeyName = null;
                        Set keySet = arrNameAlias.keySet();
                        Iterator itr = keySet.iterator();
                        boolean bFound = false;
                        while(itr.hasNext()) {
                            strKeyName = (String)itr.next();
                            if (nTableLen == strKeyName.length() &&
                                strName.compareToIgnoreCase(strKeyName) == 0)
                            {
                                bFound = true;
                                break;
                            }
                        }
                        if(bFound == true && strKeyName != null) {
                            List nameList = (List)arrNameAlias.get(strKeyName);
                            nameList.add((Object)strToken);
                            break;
                        }
                        LinkedList lst = new LinkedList();
                        lst.add(strToken);
                        arrNameAlias.put(strName, lst);
                        break;
                    }
                    /* A keyword follows the table name; let it be parsed again. */
                    fromParser.setCurIndex(nCurIdx);
                }
            }
            else {
                /* A join statement: skip keywords up to JOIN */
                boolean bCrossJoin = (fromKeywordList[tok.m_nOpOrKeyIndex].m_nID == KW_CROSS);

                // Join keywords (LEFT, OUTER, and so on) are skipped up to JOIN. Reaching the end
                // or an operator first is a syntax error.
                while (nTokenType != 15 && nTokenType != 12 &&
                       (fromKeywordList[tok.m_nOpOrKeyIndex].m_nID != KW_JOIN)) {

                    tok = fromParser.nextToken();
                    if (tok == null)
                    {
                        nTokenType = 15;
                        continue;
                    }
                    nTokenType = tok.m_nTokType;
                    strToken = tok.m_strTokStr;
                }

                if (nTokenType == 15 ||
                    nTokenType == 12) {
                    throw new CboError(145752267,
                                        "SqlQryBuilder.parseTableSource",
                                        new String[]{"Syntax error parsing the FROM-clause"});
                }

                if (parseTableSource(fromParser, arrNameAlias, bUseQueryHint)) {
                    /*
                    ** The joined table did parse OK, now we need to find
                    ** the keyword ON.
                    */
                    if (!bCrossJoin) {
                        int nCurPos = fromParser.getCurIndex();
                        tok = fromParser.nextToken();
                        if (tok == null)
                            nTokenType = 15;
                        else
                        {
                            nTokenType = tok.m_nTokType;
                            strToken = tok.m_strTokStr;
                        }
                        // A keyword other than ON after the joined table starts a nested join. It
                        // is parsed from the saved position before ON is looked for.
                        while (nTokenType == 14 &&
                               (fromKeywordList[tok.m_nOpOrKeyIndex].m_nID != KW_ON)) {
                            /* Further joins: parse them from the recorded position */
                            fromParser.setCurIndex(nCurPos);
                            if (!parseTableSource(fromParser, arrNameAlias, bUseQueryHint)) {
                                break;
                            }
                            tok = fromParser.nextToken();
                            if (tok == null)
                            {
                                nTokenType = 15;
                                continue;
                            }
                            nTokenType = tok.m_nTokType;
                            strToken = tok.m_strTokStr;
                        }
                    }

                    /* next token type must be the keyword "ON" */
                    if (!bUseQueryHint ||
                        nTokenType == 15 ||
                        nTokenType == 12 ||
                        nTokenType != 14)
                    {
                        throw new CboError(145752267,
                                            "SqlQryBuilder.parseTableSource",
                                            new String[]{"Syntax error parsing the FROM-clause"});
                    }

                    /* eat on */
                    tok = fromParser.nextToken();
                    if (tok == null)
                        nTokenType = 15;
                    else
                    {
                        nTokenType = tok.m_nTokType;
                        strToken = tok.m_strTokStr;
                    }
                    boolean bGotParen = false;

                    if (nTokenType == 12 &&
                            (operArray[tok.m_nOpOrKeyIndex].m_nID == OP_LP)) {
                        /* skip the opening parenthesis */
                        tok = fromParser.nextToken();
                        if (tok == null)
                            nTokenType = 15;
                        else
                        {
                            nTokenType = tok.m_nTokType;
                            strToken = tok.m_strTokStr;
                        }

                        bGotParen = true;
                    }

                    if (nTokenType == 14 ||
                        nTokenType == 15 ||
                        nTokenType == 12) {
                        throw new CboError(145752267,
                                            "SqlQryBuilder.parseTableSource",
                                            new String[]{"Syntax error parsing the FROM-clause"});
                    }

                    tok = fromParser.nextToken();
                    if (tok == null)
                        nTokenType = 15;
                    else
                    {
                        nTokenType = tok.m_nTokType;
                        strToken = tok.m_strTokStr;
                    }
                    // The ON condition must be operand, a single-character "=", operand,
                    // optionally in parentheses. This matches what appendJoin writes.
                    if (nTokenType == 14 ||
                        nTokenType == 15 ||
                        nTokenType == 12 ||
                        strToken.length() > 1 || strToken.charAt(0) != '=')
                    {
                        throw new CboError(145752267,
                                            "SqlQryBuilder.parseTableSource",
                                            new String[]{"Syntax error parsing the FROM-clause"});
                    }

                    tok = fromParser.nextToken();
                    if (tok == null)
                        nTokenType = 15;
                    else
                    {
                        nTokenType = tok.m_nTokType;
                        strToken = tok.m_strTokStr;
                    }
                    if (nTokenType != 14 &&
                        nTokenType != 15 &&
                        nTokenType != 12) {
                        if (bGotParen) {
                            /* expect the closing parenthesis */
                            tok = fromParser.nextToken();
                            if (tok == null)
                                nTokenType = 15;
                            else
                            {
                                nTokenType = tok.m_nTokType;
                                strToken = tok.m_strTokStr;
                            }

                            if (nTokenType != 12 ||
                                (operArray[tok.m_nOpOrKeyIndex].m_nID != OP_RP) ) {
                                throw new CboError(145752267, "SqlQryBuilder.parseTableSource",
                                        new String[]{"Syntax error parsing the FROM-clause"});
                            }
                        }
                    }
                    else {
                        // The end right after the condition finishes parsing. The false value is
                        // not used by the final return, which tests only the token type.
                        bContinue = false;
                    }
                }
            } /* Join statement detection */
            break;
        } /* while loop */

        return bUseQueryHint && (nTokenType != 15);
    }

    /**
     *
     * Regenerate filter expression
     * This is required to regenerate the filter when a new parent-child
     * is added to the query object and the query string is reset.
     *
     */
    private void regenerateExclRelFilter ()
    {
        // Only the last type id has to be re-appended, because earlier terms are already literal
        // in the partial text. -1 marks that no exclusive filter was set.
        if (!UtlMisc.isEmpty(m_strPartialERF) && m_nERFTypeId != -1)
        {
            m_strExclRelFilter = m_strPartialERF;
            m_strExclRelFilter = m_strExclRelFilter + m_nERFTypeId;
        }
    }

    /**
     *
     * Retrieve the sort string
     *
     * @return (String) Returns the sortstring.
     */
    public String getSortStr()
    {
        return m_strSort;
    }

    /**
     *
     * Retrieve the query hint string
     *
     * @return (String) Returns the query hint string.
     */
    public String getQueryHint() {
        return m_strQueryHint;
    }

    /**
     *
     * Resets m_bQueryHintError for new request.
     *
     */
    public void resetQueryHintError()
    {
        m_bQueryHintError = false;
    }

    /**
     *
     * returns m_bQueryHintError.
     *
     *@return    m_bQueryHintError.
     */
    public boolean isQueryHintError()
    {
      return m_bQueryHintError;
    }

    public int getLastReferencedTable()
    {
      return m_nTblNo;
    }

}
