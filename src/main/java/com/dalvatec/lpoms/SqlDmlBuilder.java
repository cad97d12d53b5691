package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.util.ArrayList;

// Builder class to build DML statements
public class SqlDmlBuilder {
    public static final int DML_INSERT = 0;
    public static final int DML_POS_DELETE = 1;
    public static final int DML_SRCH_DELETE = 2;
    public static final int DML_POS_UPDATE = 3;
    public static final int DML_SRCH_UPDATE = 4;
    public static final int DML_REL = 5;
    public static final int DML_UNREL = 6;
    public static final int DML_NONE = 7;

    public static final int WHERE_FIELDNAME_FOUND = 0x01;
    public static final int WHERE_FIELDVAL_FOUND = 0x02;
    public static final int WHERE_MATCH_FOUND = 0x04;

    // List of DML keywords
    public static UtlTokItem[] g_DmlKeyWords =
    {
        new UtlTokItem("WHERE", 10, 0)
    };
    public static UtlTokItem[] g_DmlOperators =
    {
        new UtlTokItem("=", 11, 0)
    };

    // Other data structures ...
    private boolean m_bPrepared;
    private boolean m_bParameterize;
    private int m_nOp;
    private int m_nFieldCount;
    private StringBuffer m_strPart1 = new StringBuffer();
    private StringBuffer m_strPart2 = new StringBuffer();
    private String      m_strOldPart1;
    private String      m_strStmt;
    private String      m_strSearch;
    private ArrayList   m_fldValArr = new ArrayList();
    private String      m_strFldName = "";
    private String      m_strTmp = "";

    // Parameterization
    // Bind prefix: 0 when not parameterized, otherwise the bind character (e.g. ':' or '?')
    private char			m_chBindPrefix;
    private CboResultSet    m_bindVars = new CboResultSet();
    private int[]           m_nBindVarBaseArr;
    SqlDmlBuilder() {
        m_nFieldCount=0;
        m_bPrepared=true;
    }

    // Initialize a DML sql-builder
    public void init(int nOp, String strTable, String strSearch, char chBindPrefix,
            CboResultSet bindVars, int[] nBindVarBaseArr, int nDbType) {
        if (bindVars == null)
        {
            throw new CboError("SqlDmlBuilder.init", -1, "Unexpected, bind variable record is null");
        }

        m_chBindPrefix = chBindPrefix;
        m_bParameterize = (chBindPrefix != 0);
        if(m_chBindPrefix == 0 && LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType))
            m_chBindPrefix=':';
        m_bindVars = bindVars;
        m_nBindVarBaseArr = nBindVarBaseArr;

        m_strPart2.replace(0, m_strPart2.length(), "");
        // Watch for empty strSearch
        if(strSearch != null)
            m_strSearch = strSearch;
        else
            m_strSearch = "";

        SqlQryBuilder.purgeBindVars(m_bindVars, m_nBindVarBaseArr);
        m_nOp = nOp;

        switch(nOp) {
        case DML_INSERT:
            m_strPart1.replace(0, m_strPart1.length(), "INSERT INTO " + strTable + " (");
            m_strPart2.append("VALUES (");
            break;
        case DML_SRCH_DELETE:
        case DML_POS_DELETE:
            m_strPart1.replace(0, m_strPart1.length(), "DELETE FROM " + strTable + " ");
            break;
        case DML_SRCH_UPDATE:
        case DML_POS_UPDATE:
            m_strPart1.replace(0, m_strPart1.length(), "UPDATE " + strTable + " " + "SET" + " ");
            break;
        default:
            throw new CboError("SqlDmlBuilder.init", -1, "Unexpected, Unknown operation");
        }
        m_nFieldCount = 0;
        m_bPrepared=true;
    }


    // Set the next field value
    public void setField(String strFieldName, int nBoDbType, String strFieldVal,
        int nFldType, int nSeq) {
        if(!m_bPrepared) {
            throw new CboError("SqlDmlBuilder.setField", -1, "Unexpected. Statement not prepared");
        }

        // Delete statements do not allow for calls to setField. Something
        // is wrong.
        if(m_nOp == DML_POS_DELETE || m_nOp == DML_SRCH_DELETE)
            throw new CboError("SqlDmlBuilder.setField", -1, "Unexpected for operation " + m_nOp);

        if(m_nFieldCount++ > 0) {
            m_strPart1.append(",");
            if(m_nOp == DML_INSERT)
                m_strPart2.append(",");
        }
        m_strPart1.append(strFieldName);

        if(strFieldVal == null)
            strFieldVal = "NULL";

        // Set the value as per specified sequence number
        if(nSeq != 0) {
            m_strPart2.append(strFieldVal);
        }
        else {
            // For inserts, value is specified as a VALUES clause.
            if(m_nOp != DML_POS_UPDATE && m_nOp != DML_SRCH_UPDATE) {
                m_strPart2.append(makeFieldVal(strFieldVal, nBoDbType));
            }
            else {	// DML_POS_UPDATE or DML_SRCH_UPDATE
                m_strPart1.append("=");
                if(LPomsConsts.FLDTYPE_TYPE(nFldType) == 1
                    || LPomsConsts.FLDTYPE_TYPE(nFldType) == 3
                    || LPomsConsts.FLDTYPE_TYPE(nFldType) == 6) {
                    m_strPart1.append(strFieldName).append(" + ");
                }
                else if(LPomsConsts.FLDTYPE_TYPE(nFldType) == 2
                    || LPomsConsts.FLDTYPE_TYPE(nFldType) == 4 ) {
                    m_strPart1.append(strFieldName).append(" - ");
                }
                if(LPomsConsts.FLDTYPE_TYPE(nFldType) == 6) {
                    // Value is appended as is, without quoting or binding
                    String strTmp = strFieldVal;
                    m_strPart1.append(strTmp);
                }
                else {
                    m_strPart1.append(makeFieldVal(strFieldVal, nBoDbType));
               }
            }
        }
    }

	// Convenient form of polymorphic setField method based on cbo resultset
    // Converts a row in the resultset to a list of fields and values. Field
    // name, data type and value are extracted from the resultset and used to
    // to invoke another version of setField.
    public void setField(CboResultSet record, int nRow, int nCol) {
    String strFieldVal = record.getString(nRow, nCol);

	setField(record.getColName(nCol),		// field name
			 record.getColTypeSql(nCol),	// SQL data type
	         strFieldVal,					// field value
	         0,								// field type
	         0);							// sequence number (always 0)
    }

	// Composes DML and returns it as in a SQL statement
    public String buildSql() {
        if(!m_bPrepared) {
            throw new CboError("SqlDmlBuilder.buildSql", -1, "Unexpected. Statement not prepared");
        }
        if(m_nFieldCount==0 && (m_nOp != DML_SRCH_DELETE && m_nOp != DML_POS_DELETE))
            return null;
        // Append the WHERE clause for delete, update
        if(m_nOp != DML_INSERT) {
            // Put spaces around the search string
            m_strPart2.replace(0, m_strPart2.length(), " WHERE " + m_strSearch + " ");
            // Add parameterization
            if(m_bParameterize) {
                StringBuffer strFldName = new StringBuffer();
                StringBuffer strFldVal  = new StringBuffer();

                if((isWhereClause(strFldName, strFldVal) & WHERE_MATCH_FOUND) > 0) {
                    m_strPart2.replace(0, m_strPart2.length(),  " WHERE "
                            + strFldName.toString()
                            + " = "
                            + makeFieldVal(strFldVal.toString(), 7)
                            + " ");
                }
            }
        }

        if(m_nOp == DML_INSERT) {
            m_strPart1.append(")");
            m_strPart2.append(")");
        }

        m_strStmt = m_strPart1.toString() + m_strPart2.toString();

        // Once built, mark the statement builder
        m_bPrepared = false;
        return(m_strStmt);
    }

    // Builds the statement and adds it to the list, merging consecutive
    // "WHERE field = value" statements on the same field into a single IN list
    public void makeDmlSql(ArrayList sqlStmts, ArrayList bindVarListArr, int nLimit) {
        if(sqlStmts.size()  == 0)
            m_fldValArr.clear();

        // Invoke the builder to compose this statement
        if(buildSql() == null)
            return;

        // Field names must match and only clause for WHERE is allowed
        String strPart1Text = getFieldListText(m_strPart1.toString());

        StringBuffer strBuffName = new StringBuffer();
        StringBuffer strBuffVal = new StringBuffer();
        // Examine the WHERE clause to see if the condition exists
        int nMatch = isWhereClause(strBuffName, strBuffVal);
        String strFldName = strBuffName.toString();
        String strFldVal  = strBuffVal.toString();

        if((nMatch & WHERE_MATCH_FOUND) > 0) {
            // Reset the array if fieldname does not match.
            if(strFldName.compareToIgnoreCase(m_strFldName) != 0) {
                m_fldValArr.clear();
            }
            m_strFldName = strFldName;

            String strTmpFldVal = getFieldVal(strFldVal);
            if(strTmpFldVal != null) {
                m_fldValArr.add(strTmpFldVal);
            } else {
                // Flush out previous list if condition does not match
                m_fldValArr.clear();
            }
        }

        // If parameterization requires a consolidated statement, do so now
        if((nMatch & WHERE_MATCH_FOUND) != 0 && m_fldValArr.size() <= nLimit) {
            // A single value so far: add the statement as is
            if(m_fldValArr.size() <= 1) {
                // Store just one instance of this statement
                addSqlStmt(m_strStmt, sqlStmts, bindVarListArr, true);

            } else if(strPart1Text.compareToIgnoreCase(m_strOldPart1) != 0) {
                addSqlStmt(m_strStmt, sqlStmts, bindVarListArr, true);
                // Before stepping out, save current value in array
                strFldVal = (String)m_fldValArr.get(m_fldValArr.size() - 1);
                m_fldValArr.clear();
                m_fldValArr.add(strFldVal);
            } else {
                // Strip off the previous record
                if(m_bParameterize) {
                    m_bindVars.deleteRow(m_bindVars.getRowCount() - 1);
                }

                // One or more previous instances exists with same field names
                m_strPart2 = new StringBuffer(" WHERE " + m_strFldName + " "
                        + "IN" + "(");
                // Add all values in the list.
                for(int i=0; i < m_fldValArr.size(); i++) {
                    if(i > 0) {
                        m_strPart2.append(",");
                    }
                    if(LPoms.isDB2()) {
                        m_strPart2.append(makeFieldVal((String)m_fldValArr.get(i), 0));
                    } else {
                        m_strPart2.append(makeFieldVal((String)m_fldValArr.get(i), 7));
                    }
                }
                // Now close off the statment
                m_strStmt =  m_strPart1.toString() + m_strPart2.toString() + ")";
                addSqlStmt(m_strStmt, sqlStmts, bindVarListArr, false);
            }
        } else {
            // No consolidation possible: clear the list and add the
            // statement as is
            m_fldValArr.clear();
            addSqlStmt(m_strStmt, sqlStmts, bindVarListArr, true);
        }
        m_strOldPart1 = strPart1Text;
    }

    // Method to parse out the Where clause.
    // Expects: WHERE <field> = <value> with nothing following.
    private int isWhereClause(StringBuffer strFldNameBuff, StringBuffer strFldValBuff) {
        int nRet = 0;

        UtlToken tok = new UtlToken();
        tok.init(m_strPart2.toString(), g_DmlKeyWords, g_DmlOperators);
        UtlTokInfo tokInfo = null;
        tokInfo = tok.nextToken();
        strFldNameBuff.delete(0, strFldNameBuff.length());
        strFldNameBuff.append(tokInfo.m_strTokStr);
        if(tokInfo.m_nTokType == 14) {
            // Next token should be the field name
            tokInfo = tok.nextToken();
            strFldNameBuff.delete(0, strFldNameBuff.length());
            strFldNameBuff.append(tokInfo.m_strTokStr);
            if(tokInfo.m_nTokType == 10) {
                nRet |= WHERE_FIELDNAME_FOUND;
                tokInfo = tok.nextToken();
                strFldValBuff.delete(0, strFldValBuff.length());
                strFldValBuff.append(tokInfo.m_strTokStr);
                // Now check  to see if there's an equal sign
                if(tokInfo.m_nTokType == 12) {
                        // Now get the field value
                        tokInfo = tok.nextToken();
                        strFldValBuff.delete(0, strFldValBuff.length());
                        strFldValBuff.append(tokInfo.m_strTokStr);
                        if(tokInfo.m_nTokType == 13) {
                            nRet |= WHERE_FIELDVAL_FOUND;
                            // Matched only if nothing follows the value
                            tokInfo = tok.nextToken();
                            if(tokInfo == null)
                                nRet |= WHERE_MATCH_FOUND;
                        }
                    }
                }
        	}
        return nRet;
     }

    // Method to stuff SQL statement into vector and add bind records
    private void addSqlStmt(String strStmt, ArrayList sqlStmts, 
    		ArrayList bindVarListArr, boolean bAppend)
	{
        // Append, or replace the last statement
        if(bAppend) {
            sqlStmts.add(strStmt);
        } else {
            sqlStmts.set(sqlStmts.size() - 1, strStmt);
        }

        // Save a copy of the bound variable record. It is used later as one
        // of the input parameters to a dynamic select.
        if(m_chBindPrefix != 0) {
            CboResultSet cboRs = new CboResultSet();
            cboRs.fromCboResultSet(m_bindVars, false);
            if(bAppend) {
                bindVarListArr.add(cboRs);
            } else {
                bindVarListArr.set(bindVarListArr.size() - 1, cboRs);
            }
            // Now purge the bound variables.
            SqlQryBuilder.purgeBindVars(m_bindVars, m_nBindVarBaseArr);
        }
    }

    private String makeFieldVal(String strVal, int nBoDbType) {
        if(!m_bParameterize) {
        	if(m_chBindPrefix == 0 || nBoDbType != 8)
        		return strVal;
        }
    	return SortFilter.getBoundFieldVal(m_bindVars, m_chBindPrefix,
	           m_nBindVarBaseArr, nBoDbType, m_strTmp, strVal);
    }

    // Get a specific value
    private String getFieldVal(String strParamVal) {
        // Return null to flag no match
        if(m_bParameterize)	{
            // Question mark binding chars can't be resolved.
            // Just return null
            if(m_chBindPrefix == '?')
                return null;

            // Got a bound variable. Find the object ID
            if(strParamVal.length() <= 2 || strParamVal.charAt(0) != m_chBindPrefix
                || strParamVal.charAt(1) != 'P')
            {
                throw new CboError("SqlDmlBuilder.getFieldVal", -1, "Unexpected input value.");
            }

            // Extract the bound variable number and locate as per desired index
            String tmpString = strParamVal.substring(2);
            int nIndex = Integer.parseInt(tmpString);

            // Bound variables are sequential, so first find the first one in sequence,
            // count the offset from that one.
            strParamVal = m_bindVars.getString(0, 0);
            tmpString = strParamVal.substring(2);
            int nStartIndex = Integer.parseInt(tmpString);

            // Now count number of hops from what would be the first bound variale
            strParamVal = m_bindVars.getString(nIndex - nStartIndex, 1);
        }
        return strParamVal;
    }

    // Returns the field list text followed by the bound values (all but the
    // last bind row), separated by commas.
    private String getFieldListText(String strParamVal) {
        String strVal = "";

        if(m_bParameterize) {
            m_strTmp = strParamVal;
            StringBuffer strBuffTmp = new StringBuffer(m_strTmp);

            for(int i= 0; i < m_bindVars.getRowCount() - 1; i++) {
                strBuffTmp.append(",");
                strBuffTmp.append(m_bindVars.getString(i, 1));
            }
            m_strTmp = strBuffTmp.toString();
            strVal = m_strTmp;
        }
        else {
            strVal = strParamVal;
        }
        return strVal;
    }

    private void throwEror(String strMethod, String strMsg)
    {
        String strOp = "Unknown";
        switch (m_nOp)
        {
            case DML_INSERT:
                strOp = "Insert";
                break;
            case DML_POS_DELETE:
                strOp = "Positioned Delete";
                break;
            case DML_SRCH_DELETE:
                strOp = "Searched Delete";
                break;
            case DML_POS_UPDATE:
                strOp = "Positioned Update";
                break;
            case DML_SRCH_UPDATE:
                strOp = "Searched Update";
                break;
            default:
                break;
        }

        String[] params = new String[] {strOp, strMsg};
        throw new CboError(null, strMethod, new Integer(145752382), params);
    }

    public boolean isParameterize() {
    	return m_bParameterize;
    }

    public void reset() {
        m_fldValArr.clear();
        m_strFldName = "";
    }
}
