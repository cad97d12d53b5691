/*
 * Converts JDBC result set values to strings, both from rows held in m_Rows and from the current
 * row of the live result set. The constructors set up metadata as ResultSetOra does, refreshing
 * preset metadata's JDBC types or building it from the result set, and then call the inherited
 * initResultSet. getString(row, col) passes the stored cell and its JDBC type to
 * processObjectForString, which reads Clob objects fully and formats dates with a fixed pattern.
 * getString(colIndex) reads the live result set and replaces a null non-CLOB value with the
 * column's initial value from getInitObjVal.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.BufferedReader;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;

//------------------------------------------------------------------------------
/**
 * Container for result sets.
 *
 */

public class ResultSetUDB extends ResultSetGen {

    // constructor
    public ResultSetUDB() {
        // Sets no metadata and reads no result set.
        super();
    }
    public ResultSetUDB(CboResultSetMetaData presetMetaData, DbAccess dbAccess, Statement stmt, ResultSet rsltSet, boolean bNoBuffer,
                 int nQueryFlags, int nMaxRowCount) {
        // Preset metadata is reused with its JDBC types refreshed from this result set; every
        // conversion below is chosen from those types.
        m_metaData = presetMetaData;
        if (m_metaData != null) {
            m_metaData.populateJdbcTypes(rsltSet);
        } else {
            m_metaData = new CboResultSetMetaData(rsltSet);
        }
        initResultSet(dbAccess, stmt, rsltSet, bNoBuffer, nQueryFlags, nMaxRowCount);
    }

    public ResultSetUDB(DbAccess dbAccess, Statement stmt, ResultSet rsltSet, boolean bNoBuffer, int nQueryFlags,
                 int nMaxRowCount) {
        m_metaData = new CboResultSetMetaData(rsltSet);
        initResultSet(dbAccess, stmt, rsltSet, bNoBuffer, nQueryFlags, nMaxRowCount);
    }

    //----------------------------------------------------------------------
    // getString()
    //----------------------------------------------------------------------

    public String getString(int nRow, int nCol) {
        String strVal = null;
        // Returns null when no rows are buffered; nRow and nCol are 0-based into the stored rows.
        if (m_Rows != null) {
            Object[] row = (Object[]) m_Rows.get(nRow);
            Object obj = row[nCol];
            int nJdbcType = m_metaData.getColumnTypeJdbc(nCol);
            strVal = processObjectForString(nJdbcType, obj, nRow, nCol);
        }
        return strVal;
    }

    private String processObjectForString(int nJdbcType, Object obj, int nRow, int nCol) {
        String strVal = null;
        BufferedReader reader = null;
        try {
            // A stored Clob object is read in full, while any other non-null CLOB value is cast to
            // String.
            if (obj != null && nJdbcType == java.sql.Types.CLOB) {
                if (obj instanceof java.sql.Clob) {
                    java.sql.Clob clob = (java.sql.Clob)obj;
                    if (clob != null) {
                        // Sizes the buffer to the whole CLOB length; a zero-length CLOB gives ""
                        // without any read.
                        int nBufSize = (int)clob.length();
                        char[] buffer = new char[nBufSize];
                        reader = new BufferedReader(clob.getCharacterStream());
                        int length = -1;
                        strVal = "";
                        StringBuffer strBuf = new StringBuffer();
                        int nBuffLen = 0;
                        if (nBufSize > 0) {
                            while((length = reader.read(buffer, 0, nBufSize)) != -1) {
                                strBuf.append(buffer,0, length);
                                nBuffLen += length;
                            }
                        }
                        strVal = strBuf.toString();
                    } else {
                        strVal = null;
                    }
                } else {
                    strVal = (String)obj;
                }
            } else {
                switch (nJdbcType) {
                    case java.sql.Types.BIGINT:
                        // A null value becomes "0", as for the other integer-like types.
                        strVal = (obj == null) ? "0" : obj.toString();
                        break;
                    case java.sql.Types.BIT:
                    case java.sql.Types.TINYINT:
                    case java.sql.Types.INTEGER:
                    case java.sql.Types.SMALLINT:
                        // getInt is inherited, so the integer conversion rules, including null
                        // handling, come from the superclass.
                        int nVal = getInt(nRow, nCol);
                        strVal = "" + nVal;
                        break;
                    case java.sql.Types.LONGVARBINARY:
                        // LONGVARBINARY always returns null.
                        break;
                    case java.sql.Types.LONGVARCHAR:
                        if (obj != null) {
                            strVal = (String)obj;
                        }
                        break;
                    case java.sql.Types.NUMERIC:
                    case java.sql.Types.DECIMAL:
                        // A null gives "0", and BigDecimal and Integer values use toString; any
                        // other object is cast to String.
                        if (obj == null) {
                            strVal = "0";
                        } else if (obj instanceof java.math.BigDecimal) {
                            java.math.BigDecimal num = (java.math.BigDecimal)obj;
                            strVal = num.toString();
                        } else if (obj instanceof java.lang.Integer) {
                            java.lang.Integer num = (java.lang.Integer)obj;
                            strVal = num.toString();
                        } else {
                            strVal = (String)obj;
                        }
                        break;
                    case java.sql.Types.REAL:
                    case java.sql.Types.FLOAT:
                    case java.sql.Types.DOUBLE:
                        // A null gives "0", and Float, Double and String values are converted; any
                        // other object leaves the value null.
                        if (obj == null) {
                            strVal = "0";
                        } else if (obj instanceof java.lang.Float) {
                            java.lang.Float num = (java.lang.Float)obj;
                            strVal = num.toString();
                        } else if (obj instanceof java.lang.Double) {
                            java.lang.Double num = (java.lang.Double)obj;
                            strVal = num.toString();
                        } else if (obj instanceof java.lang.String) {
                            strVal = (String)obj;
                        }
                        break;
                    case java.sql.Types.DATE:
                    case java.sql.Types.TIMESTAMP:
                        if (obj != null){
                            if (obj instanceof String) {
                                strVal = (String)obj;
                            } else {
                                // Non-String dates come from getDate's Calendar and are formatted
                                // as year-month-day with 24-hour time to the second.
                                Calendar cal = getDate(nRow, nCol);
                                StringBuffer strBuf = new StringBuffer();
                                FieldPosition fp = new FieldPosition(3);
                                strVal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime(), strBuf, fp).toString();
                            }
                        }
                        break;
                    default:
                        // Unlisted types are cast to String, so a non-String value throws and is
                        // rethrown as CboError.
                        if (obj != null) {
                            strVal = (String)obj;
                        }
                        break;
                }
            }
        } catch (Exception sqlExc) {
            // Failures from CLOB reads, casts or date conversion are rethrown as CboError with the
            // original message.
            throw new CboError(145752269, "CboResultSet.getString()", new String[]{sqlExc.getMessage()});
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ioExc) {
                {
                    throw new CboError(145752269, "CboResultSet.getString()", new String[]{ioExc.getMessage()});
                }
            }
        }
        return strVal;
    }

    public String getString(int nColIndex) {
        String strVal = null;
        // Reads the current row of the live result set; nColIndex is 0-based, and the JDBC column
        // is nColIndex + 1.
        int nCol = nColIndex + 1;
        if (m_rsltSet != null) {
            BufferedReader reader = null;
            int nJdbcType = m_metaData.getColumnTypeJdbc(nColIndex);
            try {
                if (nJdbcType == java.sql.Types.CLOB) {
                    // Get clob and convert it to a string
                    java.sql.Clob clob = m_rsltSet.getClob(nCol);
                    if (clob != null) {
                        // Sizes the buffer to the CLOB length; a zero-length CLOB gives "", and a
                        // null CLOB leaves the value null.
                        int nBufSize = (int)clob.length();
                        char[] buffer = new char[nBufSize];
                        reader = new BufferedReader(clob.getCharacterStream());
                        int length = -1;
                        strVal = "";
                        StringBuffer strBuf = new StringBuffer();
                        int nBuffLen = 0;
                        if (nBufSize > 0) {
                            while((length = reader.read(buffer, 0, nBufSize)) != -1) {
                                strBuf.append(buffer,0, length);
                                nBuffLen += length;
                            }
                        }
                        strVal = strBuf.toString();
                    }
                    if (reader != null) {
                        reader.close();
                        reader = null;
                    }
                } else {
                    // Every non-CLOB type, BLOB and DATE included, uses the driver's getString; a
                    // null result is replaced by the column's initial value, with an Integer
                    // turned into its decimal string.
                    strVal = m_rsltSet.getString(nCol);
                    if (strVal == null) {
                        Object objVal = getInitObjVal(nColIndex);
                        if (objVal instanceof Integer) {
                            Integer intVals = (Integer) objVal;
                            strVal = intVals.toString();
                        } else {
                            strVal = (String) objVal; // initial value for this column
                        }
                    }
                }
            } catch (Exception sqlExc) {
                // SQL and I/O failures are rethrown as CboError with the original message.
                throw new CboError(145752269, "CboResultSet.getString()", new String[]{sqlExc.getMessage()});
            } finally {
                try {
                    // Closes a reader left open by a failed CLOB read; a failure to close is
                    // itself rethrown as CboError.
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception ioExc) {
                    throw new CboError(145752269, "CboResultSet.getString()", new String[]{ioExc.getMessage()});
                }
            }
        }
        return strVal;
    }

}

//------------------------------------------------------------------------------
