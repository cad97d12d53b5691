package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Processes modification records, builds adhoc statements with bound
 * values and allocates objids.
 */

public class GenPomsModSet 
{
    private LPoms.DBConfigInfo m_config = null;    // lpoms config info for DB access
    private DataDictionary      m_dict = null;     // Data Dict for SQL generation
    private CboResultSet        m_recObj = new CboResultSet();   // Processed Records
    private CboResultSet        m_recFld;   // Processed Records
    private CboResultSet        m_recMtm = new CboResultSet();   // Processed mtm
    private CboResultSet        m_recTableDef = new CboResultSet();   // Processed table defs
    private int[]               m_tagFld;   // Sorted row indexes into m_recFld
    private CboResultSet        m_bindVars = new CboResultSet(); // currently used vars
    private int[]               m_nBindVarBaseArr = new int[1]; //Array that keeps track of the base names.
    private boolean             m_bLicMode;
    
    private LPomsSvc m_lpomsSvc;

    /**
     * Processes the current MTM record set.  Of each group of matching
     * rows only the last one is kept; inserts are counted.
     */
    private void processMtm()
    {
        int i;
        int[] strCols = new int[] {0, -1};
        int[] numCols = new int[] {3, 4, -1};
        String TableName = "<MtmGeneric>";
        int nCount = 0;
        int nInsertCount = 0;
        int nOp;

        // Rows match on column 0, compared case-insensitively, and on columns 3 and 4. findMatch
        // returns -1 once i passes the last row, which ends the loop.
        for (i=0; (nCount=findMatch(m_recMtm, strCols, numCols, i, null)) >= 0; i++)
        {
            // Each deleteRow(i) pulls the next row up into slot i, so deleting nCount times leaves
            // the last row of the matching group at i. Of duplicate MTM entries only the latest
            // survives.
            while (nCount-- > 0)
                m_recMtm.deleteRow(i);

            nOp = m_recMtm.getInt(i, 2);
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
        int i = 0;
        int j;
        int nRow1, nRow2;
        int nCount = 0;
        String strFld1, strFld2;
        int nObjHandle;
        int[] numCols = new int[] {1,-1};
        // A group is a run of consecutive entries in m_tagFld with the same object handle in
        // column 1. m_tagFld must already be sorted so that an object's rows, and equal field
        // names within it, are adjacent; otherwise they are not merged.
        for(nCount = findMatch(m_recFld, null, numCols, i, m_tagFld);
            nCount >= 0;
            nCount = findMatch(m_recFld, null, numCols, i, m_tagFld))
        {
            for (j=0; j<nCount; j++)
            {
                nRow1=m_tagFld[i+j];
                // i+j+1 stays in range because nCount counts the rows after i in the same group,
                // so the group spans m_tagFld[i] through m_tagFld[i+nCount].
                nRow2=m_tagFld[i+j+1];
                strFld1 = m_recFld.getString(nRow1, 2);
                strFld2 = m_recFld.getString(nRow2, 2);
                if ((strFld1 != null) && (strFld1.compareToIgnoreCase(
                                                                strFld2) == 0)) 
                {
                    // Row2 absorbs row1's value and row1's field name is cleared, so a run of
                    // changes to one field accumulates into its last row. The cleared name marks
                    // the earlier rows as merged.
                    coalesceFields(nRow1, nRow2);
                    m_recFld.setValue(nRow1, 2, null);
                }
            }
            nObjHandle = m_recFld.getInt(m_tagFld[i], 1);
            // Column 7 holds a position in m_tagFld, not a row number of m_recFld, and column 8
            // holds the group size. For example, nCount 2 gives 3 fields.
            m_recObj.setValue(nObjHandle, 7, new Integer(i)); // record fld start in Obj
            m_recObj.setValue(nObjHandle, 8, new Integer(nCount+1)); //and fld count
            i+=nCount+1;
        }
    }

    /**
     * Make an attempt to process the values of conflicting row data.
     * Algebraically combine values as much as possible.
     */
    private void coalesceFields(int nRow1, int nRow2)
    {
        int nVal1, nVal2;
        int nFldType1 = m_recFld.getInt(nRow1,4);
        int nFldType2 = m_recFld.getInt(nRow2,4);
        
        // Only row2's type picks the rule; row1's type only gives row1's sign. Types 2 and 4 carry
        // a negated amount, so both values become signed before adding. Example: row1 type 1 value
        // 5 and row2 type 2 value 8 give -8 + 5 = -3, stored as type 2 with value 3. A zero sum
        // keeps row2's type with value 0. Types not listed leave row2 unchanged, so the later
        // value wins.
        switch(nFldType2) {
            case 1:
            case 2:    
                nVal1=Integer.parseInt(m_recFld.getString(nRow1, 3));
                nVal2=Integer.parseInt(m_recFld.getString(nRow2, 3));
                if(nFldType2 == 2) nVal2 = -nVal2;
                if(nFldType1 == 2) nVal1 = -nVal1;
                nVal2 += nVal1;
                if(nVal2 < 0) {
                    if(nFldType2 == 1)
                        m_recFld.setValue(nRow2,4,
                                        new Integer(2));
                    nVal2 = -nVal2;
                }
                else if(nVal2>0) {
                    if(nFldType2 == 2)
                        m_recFld.setValue(nRow2, 4, 
                                        new Integer(1));
                }
                m_recFld.setValue(nRow2,3,String.valueOf(nVal2));
                break;
            case 3:
            case 4:
                double dbl1 = ((Double)m_recFld.getObject(nRow1, 3)).
                                                             doubleValue();
                double dbl2 = ((Double)m_recFld.getObject(nRow2, 3)).
                                                             doubleValue();
                if(nFldType2 == 4)
                    dbl2 = -dbl2;
                if(nFldType1 == 4)
                    dbl1 = -dbl1;
                dbl2 += dbl1;
                if(dbl2 < 0.0) {
                    if(nFldType2 == 3)
                        m_recFld.setValue(nRow2, 4, 
                                        new Integer(4));
                    dbl2 = -dbl2;
                }
                else if(dbl2 > 0) {
                    if(nFldType2 == 4)
                        m_recFld.setValue(nRow2, 4, 
                                        new Integer(3));
                }
                m_recFld.setValue(nRow2, 3, Double.toString(dbl2));
                break;
            case 6:
            case 7:
                String str = m_recFld.getString(nRow1, 3);
                // Row1's text comes first, so appended pieces keep their original order.
                str += m_recFld.getString(nRow2, 3);
                m_recFld.setValue(nRow2, 3, str);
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
        int i;
        // nLim is the number of rows after nStart. With 5 rows, nStart 4 gives 0 (the last row
        // forms a group of one) and nStart 5 gives -1.
        int nLim = record.getRowCount()-nStart-1;
        if (nLim < 0)
            return(-1);
        if(nLim == 0)
            return 0;
        int nNewRow;
        // With a rows array, nStart and the returned count are positions in that array, not row
        // numbers.
        int nStartRow = (rows != null) ? rows[nStart] : nStart;
        // Only a contiguous run counts, because the first row that differs on any listed column
        // ends the count. Column lists end at the first negative entry, and a null list skips that
        // kind of check.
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
        String  strTableName="";
        boolean bView=false;
        String[] strNameArr={strTableName};
        boolean[] bViewArr={bView};
        m_dict.getTableName(nPomsType, 
                            bViewArr, 
                            strNameArr, 
                            m_config.m_TableQualifier);
        // The table name comes back through the one-element arrays.
        if (strNameArr[0].length() <= 0)
            strNameArr[0] = "Object type nPomsType";
        String[] param = {strRelName, strNameArr[0]};
        CboError err = new CboError(null, 
                                    strMethod, 
                                    new Integer(145752380), 
                                    param);
        // This method always throws.
        throw err;
    }

    /**
     * Traces the rows of a record in the given row order.
     */
    private void traceSortedRecord(CboResultSet record, int[] rows)
    {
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
        // The text is built on every call but only sent when both trace flags are on.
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
                // The value runs to the next space or the end, up to 200 characters, so only the
                // part before a space is bound.
                for (k=0, j++; 
                     (j<nLen) && (chArr[j] != ' ') && (k<200);
                     j++, k++)
                    tmpStr += chArr[j];

                // value too long: stop and append the rest unbound
                if (k >= 200)
                    break;
                // Steps back so the outer j++ lands on the space or end that stopped the scan.
                j--;                    // to reset to space or EOS

                // Get the field name
                strFldName = strRet.substring(0, strRet.length()-1); //exclude the '='

                // Find a data type everywhere:
                bFound = false;
                // The value type is looked up in this order: a relation of that name in any table,
                // then a field of the named table, then a field in any table, and otherwise type
                // 0. The first hit wins.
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
        // The base counter is passed as a one-element array so the callee can advance it across
        // calls.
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
        String str = "";
        String strFormat = g_AdhocStmts[nStmtId].m_strStmt;
        // Bind variables are cleared for every statement, so each statement numbers its binds from
        // a fresh base. That is why the list below gets a copy.
        SqlQryBuilder.purgeBindVars(m_bindVars, m_nBindVarBaseArr);
        String strTmp = "", strTmp2 = "", strTmp3 = "";
        switch(g_AdhocStmts[nStmtId].s_nFormat) 
        {
            case 0:
                if((pstrP1 != null) || (pstrP2 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                // Numbers are turned into strings before MessageFormat so they go in as plain
                // digits rather than with locale grouping such as "1,234".
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                str = MessageFormat.format(strFormat, strTmp);
                break;
            case 1:
                if((pstrP1 != null) || (pstrP2 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                strTmp2 = getBoundFieldVal(0, String.valueOf(nP4));
                str = String.valueOf(nP5);
                // For statement 7, arguments {0} to {3} are nP5 to nP8 as literal text, and only
                // nP3 and nP4 are bound.
                if(nStmtId == 7) {
                    String str2 = String.valueOf(nP6);
                    String str3 = String.valueOf(nP7),
                    str4 = String.valueOf(nP8);
                    Object[] objArr = {str, str2, str3, str4, strTmp, strTmp2};
                    str = MessageFormat.format(strFormat, objArr);
                }
                else if(nStmtId == 9) {
                    // Example: nP3 10, nP6 2 and nP7 5 put "12" in {2} and "-5" in {5}. The bound
                    // nP3 is referenced five times and nP4 once.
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
            case 2:
                if((pstrP1 == null) || (pstrP2 != null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                // Type 7 binds the value as a string; type 0 leaves the type unknown.
                strTmp = getBoundFieldVal(7, pstrP1);
                str = MessageFormat.format(strFormat, strTmp);
                break;
            case 3:
                if((pstrP1 == null) || (pstrP2 != null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                strTmp2 = getBoundFieldVal(7, pstrP1);
                str = MessageFormat.format(strFormat, strTmp, strTmp2);
                break;
            case 4:
                if((pstrP1 != null) )
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                str = MessageFormat.format(strFormat, pstrP1, strTmp);
                break;
            case 5:
                if((pstrP1 == null) || (pstrP2 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = getBoundFieldVal(0, String.valueOf(nP3));
                str = MessageFormat.format(strFormat, pstrP1, pstrP2, strTmp);
                break;
            case 6: 
                // two args, first is name of table, second the search
                if((pstrP1 == null) || (pstrP2 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp = makeBoundFieldSearch(pstrP2, pstrP1);
                // The table name goes into the text unbound, and only the values inside the search
                // are bound.
                Object[] objArr = {pstrP1, strTmp};
                str = MessageFormat.format(strFormat, objArr);
                break;
            case 7:
                if((pstrP1 == null) || (pstrP2 == null) || (pstrP3 == null))
                    throw new CboError("GenPomsModSet.addAdhocStmt", 
                                       -1,
                                       "Argument values invalid");
                strTmp3 = getBoundFieldVal(7, pstrP3);
                Object[] objArr2 = {pstrP1, pstrP2, strTmp3};
                str = MessageFormat.format(strFormat, objArr2);
                break;
            case 8:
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
        // With a zero bind prefix no bind list is kept. Otherwise the two lists must stay
        // parallel, one bind set per statement, and a size mismatch throws.
        if(m_config.m_chBindPrefix != 0) {
            CboResultSet cboRS = new CboResultSet();
            //Why do we need to use fromCboResultSet instead of just adding it to
            //list?!...Otherwise if we cleanup m_bindVars, our binds are gone!
            cboRS.fromCboResultSet(m_bindVars, false);
            recBindVarListArr.add(cboRS);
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
        String strFldVal = m_recFld.getString(nIndex, 3);
        // nFldTypeArr is an out parameter, and index 0 receives the field type.
        nFldTypeArr[0] = m_recFld.getInt(nIndex,4);
        
        if(( LPomsConsts.FLDTYPE_TYPE(nFldTypeArr[0]) == 
                                             5) )
        {
            // With flag 1 the value is a quoted index into the new objids of table def row
            // FLDTYPE_QUALIFIER. Quotes are blanked and trimmed before parsing, and a non-numeric
            // value makes parseInt throw. The result is null if no objid exists at that index.
            if(LPomsConsts.FLDTYPE_FLAG(nFldTypeArr[0]) == 1)
            {
                //get the strFldVal, remove quotes etc and find in table
                strFldVal = strFldVal.replace('\'', ' ');
                strFldVal = strFldVal.trim();
                int nId = Integer.parseInt(strFldVal);
                int nTableId = LPomsConsts.FLDTYPE_QUALIFIER(nFldTypeArr[0]);
                strFldVal = getNewObjid( nTableId, nId );
            }
            // Every type 5 is reported to the caller as type 0.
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
        int nSiteId = m_config.m_nSiteId;
        nSiteId <<= 28;

        //loop through all the tables 
        int nObjidCount;
        String[] strObjids;

        for(int i=0; i<rec.getRowCount(); i++) 
        {
            nObjidCount = rec.getInt(i, 1);
            // Rows with a count of zero or less keep column 2 as it was.
            if( nObjidCount > 0)        // if empty tables, skip the processing
            {
                int nPomsType = rec.getInt(i, 0);
                strObjids = createObjid(nPomsType, nObjidCount);
                rec.setValue(i, 2, strObjids);
            }
        }
    }

    private String[] createObjid(int nPomsType, int nObjidCount)
    {
        // A count of zero returns null, not an empty array.
        if(nObjidCount == 0)
            return null;
        String[] strObjids = m_lpomsSvc.getObjids(nPomsType, nObjidCount);
        return strObjids;
    }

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
                // Column 1 records how many objids were created, and column 2 holds them.
                m_recTableDef.setValue(i, 1, new Integer(nObjidsNeeded));
            }
        }        
    }

    /**
     * Returns the new objid at nIndex for table def row nTableId, or null.
     */
    String getNewObjid(int nTableId, int nIndex)
    {
        String strObjid = null;
        String[] strObjids = (String[])m_recTableDef.getObject(nTableId, 2);

        // nTableId is a row of m_recTableDef. Null is returned when that row has no objids or
        // nIndex is past the end.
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
        int nCount = recInput.getRowCount();
        for(int i=0; i<nCount; i++) {
            // do we have objids for this table:
            String strTableName = recInput.getString(i, 0);
            DataDictTable ddTable = dataDict.findTable(strTableName, true);
            int nObjids = recInput.getInt(i, 1);
            if(null ==ddTable)
                throw new CboError("GenPomsModSet.getNewObjids", 145752458, strTableName);
            addTableDef(strTableName, ddTable.getId(), nObjids);
        }
        
        createNewObjids();
        
        recResults.removeAll("", "");
        recResults.addColumn(0, 4096);
        recResults.addColumn(1, 6912);
        
        //now assemble the results
        for(int i=0; i<nCount; i++) {
            CboResultSet recTmp =new CboResultSet();
            String strTableName =  m_recTableDef.getString(i, 4);
            recResults.setValue(i, 0, strTableName);
            int nRequested = m_recTableDef.getInt(i, 3);
            int nObjidCount = m_recTableDef.getInt(i, 5);
            String[] strObjids = (String[])m_recTableDef.getObject(i, 2);
            recTmp.removeAll("", "");
            recTmp.addColumn(0, 4096);
            // A zero count runs no iterations, so rows without an objid array are never indexed.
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
        int nLen = strValue.length();
        // Example: "ab" with nSize 4 gives "ab  ", and "abcdef" gives "abcd".
        if(nLen < nSize) {
            for(int i=nLen; i<nSize; i++)
                strValue += " ";
        }
        else
            strValue = strValue.substring(0, nSize);
        return strValue;
    }
    
}
