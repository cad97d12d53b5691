/*
 * Loads a JDBC result set into rows of Java objects and converts buffered or live column values to
 * strings and numbers, with handling for Oracle NUMBER and CLOB values. Both constructors set up
 * the column metadata first, reusing preset metadata after refreshing its JDBC types, and then
 * call initResultSet. Unless no-buffer mode is set, initResultSet reads each row into m_Rows,
 * drops rows that bCheckInit flags, stops at the maximum row count and then calls close().
 * getString(row, col), getInt and getLong read those buffered rows, while getString(colIndex)
 * reads the current row of m_rsltSet directly.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;

import oracle.sql.NUMBER;

//------------------------------------------------------------------------------

public class ResultSetOra extends ResultSetGen {

    // Default Constructor

    public ResultSetOra() {
        // Sets no metadata and reads no result set, since initResultSet is not called.
        super();
    }

    // Constructor

    public ResultSetOra(CboResultSetMetaData presetMetaData, DbAccess dbAccess, Statement stmt, ResultSet rsltSet, boolean bNoBuffer,
                        int nQueryFlags, int nMaxRowCount) {
        // Preset metadata is reused, but its JDBC types are refreshed from this result set,
        // because row loading and every getter choose their conversion from those types; without
        // preset metadata it is built from the result set.
        m_metaData = presetMetaData;
        if (m_metaData != null) {
            m_metaData.populateJdbcTypes(rsltSet);
        } else {
            m_metaData = new CboResultSetMetaData(rsltSet);
        }
        initResultSet(dbAccess, stmt, rsltSet, bNoBuffer, nQueryFlags, nMaxRowCount);
    }
    public ResultSetOra(DbAccess dbAccess, Statement stmt, ResultSet rsltSet, boolean bNoBuffer, int nQueryFlags,
                        int nMaxRowCount) {
        m_metaData = new CboResultSetMetaData(rsltSet);
        // Metadata must be in place before this call, because row loading asks it for the column
        // count and each column's JDBC type.
        initResultSet(dbAccess, stmt, rsltSet, bNoBuffer, nQueryFlags, nMaxRowCount);
    }

    //--------------------------------------------------------------------------
    //      Method Definitions
    //--------------------------------------------------------------------------

    //----------------------------------------------------------------------
    // initResultSet()
    //
    //  This method gets the query result set values from JDBC and stores
    //  them as rows of object arrays.
    //----------------------------------------------------------------------

    void initResultSet(DbAccess dbAccess, Statement stmt, ResultSet rsltSet, boolean bNoBuffer, int nQueryFlags,
                       int nMaxRowCount) {

        // Called before the null check, so the properties are recorded even when there is no
        // result set to read.
        initProps(stmt, rsltSet, nQueryFlags, nMaxRowCount, bNoBuffer);
        // Declared outside the try so that the finally block can close a CLOB reader left open
        // when a read throws partway.
        BufferedReader reader = null;   // if we have to read a CLOB load it here

        if (rsltSet == null) {
            // no result set
            return;
        }
        try {
            // In no-buffer mode nothing is read here and m_Rows gets no rows; values are then read
            // through getString(colIndex).
            if (!bNoBuffer) {
                // slurp all data into in-memory result set if we aren't operating in
                // no-buffer mode

                StopTimer stopTimer = new StopTimer();
                stopTimer.start(false);
                boolean bTraceRowsFetched = false;
                int nColCount  = m_metaData.getColumnCount();
                int nRowCount  = 0;
                String strMsg  = "";

                // One Calendar instance serves every DATE column of every row.
                Calendar cal = Calendar.getInstance();

                // One-slot holder passed to bCheckInit; the row stores objArr[0] as it stands
                // after the call, so any value the check places in the slot replaces the fetched
                // one.
                Object[] objArr = new Object[1];
                Object obj = null;
                while (m_rsltSet.next()) {
                    // The skip flag, objid string and numeric flag start fresh for each row.
                    boolean bSkipRow = false;
                    String strObjidVal = "";
                    int nColType = 0;
                    boolean bIsNum = false;

                    Object[] row = new Object[nColCount];
                    // Metadata columns are 0-based while JDBC columns are 1-based, so column j is
                    // read at index j+1.
                    for (int j=0; j < nColCount; j++) {
                        nColType = m_metaData.getColumnTypeJdbc(j);
                        if (nColType == java.sql.Types.NUMERIC) {
                            // NUMERIC columns are read as BigDecimal
                            obj = m_rsltSet.getBigDecimal(j+1);
                        } else if (nColType == java.sql.Types.DATE) {
                            // DATE columns are read as a Timestamp using the local calendar
                            Timestamp timest = rsltSet.getTimestamp(j+1, cal);
                            // A null timestamp stores null; otherwise a java.sql.Date is built
                            // from the timestamp's milliseconds.
                            if (timest != null) {
                                obj = new Date(timest.getTime());
                            } else {
                                obj = (Date)null;
                            }
                        } else if (nColType == java.sql.Types.CLOB) {
                            // A CLOB of length zero is left in the row as the CLOB object itself,
                            // not as a string; processObjectForString later turns such a
                            // non-String CLOB into "".
                            obj = m_rsltSet.getObject(j+1);
                            if (obj != null){
                                if (obj instanceof oracle.sql.CLOB) {
                                    oracle.sql.CLOB clob = (oracle.sql.CLOB)obj;
                                    if (clob != null) {
                                        if (clob.length() > 0) {
                                            // Reads in chunks of the driver's buffer size; for
                                            // example, a 100,000-character CLOB with a
                                            // 32,768-character buffer takes at least four reads,
                                            // because read may return fewer characters than asked
                                            // for.
                                            int nBufSize = clob.getBufferSize();
                                            char[] buffer = new char[nBufSize];
                                            reader = new BufferedReader(clob.getCharacterStream());
                                            int length = -1;
                                            StringBuffer strBuf = new StringBuffer();
                                            while((length = reader.read(buffer, 0, nBufSize)) != -1) {
                                                strBuf.append(buffer,0, length);
                                            }
                                            obj = strBuf.toString();
                                        }
                                    }
                                } else if (obj instanceof Clob) {
                                    Clob clob = (Clob)obj;
                                    if (clob != null) {
                                        if (clob.length() > 0) {
                                            // The buffer is sized to the whole CLOB length cast to
                                            // int, so a single read may fill it; the loop still
                                            // runs until read returns -1.
                                            int nBufSize = (int)clob.length();
                                            char[] buffer = new char[nBufSize];
                                            reader = new BufferedReader(clob.getCharacterStream());
                                            int length = -1;
                                            StringBuffer strBuf = new StringBuffer();
                                            while((length = reader.read(buffer, 0, nBufSize)) != -1) {
                                                strBuf.append(buffer,0, length);
                                            }
                                            obj = strBuf.toString();
                                        }
                                    }
                                }
                                // Closing and clearing the reader after each CLOB means the next
                                // CLOB column starts with no open reader and the finally block
                                // does not close it a second time.
                                if (reader != null) {
                                    reader.close();
                                    reader = null;
                                }
                            }
                        } else {
                            // Any other type is stored as the driver's getObject value.
                            obj = m_rsltSet.getObject(j+1);
                        }

                        // If this is an objid in numeric form, build its string form
                        // for the row check.

                        if (obj != null) {
                            // Builds the string form of a numeric value for bCheckInit; for
                            // example, a NUMERIC 12345 gives "12345" through BigDecimal.toString
                            // and an INTEGER 7 gives "7".
                            if (nColType == java.sql.Types.INTEGER || nColType == java.sql.Types.NUMERIC) {
                               bIsNum = true;
                               if (nColType == java.sql.Types.NUMERIC) {
                                   strObjidVal = ((BigDecimal) obj).toString();
                               } else {
                                   strObjidVal = "" + ((Integer)obj).intValue();
                               }
                            }
                        }
                        objArr[0] = obj;
                        // bCheckInit also gets the column index j; a true result breaks out of the
                        // column loop, leaving the remaining columns unread and the row discarded.
                        bSkipRow = bCheckInit(objArr, bIsNum, strObjidVal, j);
                        if (bSkipRow) {
                            break;
                        } else {
                            row[j] = objArr[0];
                            // Clears the numeric flag so that the next column does not inherit it.
                            bIsNum = false;
                        }
                    }
                    // Skipped rows are neither stored nor counted, so they do not count toward the
                    // maximum row count.
                    if (bSkipRow) {
                        continue;
                    }

                    // push row into memory
                    m_Rows.add(row);
                    nRowCount++;
                    // Only the value from the last fetched row reaches reportExec.
                    bTraceRowsFetched = reportFetched(nRowCount, dbAccess);

                    // A maximum of zero or less sets no limit; with a maximum of 50 the loop stops
                    // right after the 50th stored row and leaves later rows unread.
                    if (m_nMaxRowCount > 0) {
                        if (nRowCount == m_nMaxRowCount) {
                            break;
                        }
                    }

                }// while rows
                // Runs once every row has been read or the limit has been reached; reportExec then
                // gets the timer and the count of stored rows.
                close();
                reportExec(dbAccess, bTraceRowsFetched, stopTimer, nRowCount);

            } // if not no buffer
        } catch (Exception sqlExc) {
            // Any failure, whether from SQL, CLOB I/O or a cast, closes the result set and is
            // rethrown as CboError carrying the original message; rows already stored are not
            // removed here.
            close();
            throw new CboError(145752269, "CboResultSet", new String[]{sqlExc.getMessage()});
        } finally {
            // Closes a reader left open by a failed CLOB read; errors from that close are ignored
            // so that they do not replace the CboError already being thrown.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ioExc) {}
        }

    } // initResultSet()


    //----------------------------------------------------------------------
    // getString()
    //----------------------------------------------------------------------

    public String getString(int nRow, int nCol) {
        String strVal = null;
        // Returns null when no rows are buffered; nRow and nCol are 0-based, and an nCol past the
        // row's end throws ArrayIndexOutOfBoundsException before any conversion starts.
        if (m_Rows != null) {
            Object[] row = (Object[]) m_Rows.get(nRow);
            Object obj = row[nCol];
            int nJdbcType = m_metaData.getColumnTypeJdbc(nCol);
            strVal = processObjectForString(nJdbcType, obj, nRow, nCol);
        }
        return strVal;
    }

    /**
     * Chooses a conversion by JDBC type and falls back to recursion for column 1 of unlisted
     * types; getString(row, col) and its own recursion are the only callers.
     */
    private String processObjectForString(int nJdbcType, Object obj, int nRow, int nCol) {
        String strVal = null;
        BufferedReader reader = null;
        try {
            // BLOB bytes are decoded with the platform default charset, and the length is cast to
            // int.
            if (obj != null && nJdbcType == java.sql.Types.BLOB) {
                Blob blob = (Blob)obj;
                strVal = new String(blob.getBytes(1L, (int)blob.length()));
            } else if (obj != null && nJdbcType == java.sql.Types.CLOB) {
                // initResultSet stores a String for each non-empty CLOB; any other CLOB value,
                // such as an empty CLOB kept as an object, gives "".
                if (obj instanceof String) {
                    strVal = (String)obj;
                } else {
                    strVal = "";
                }
            } else {
                // Null cells: the integer, NUMERIC, DECIMAL and floating types give "0", while
                // LONGVARCHAR, DATE, TIMESTAMP and the default case give null.
                switch (nJdbcType) {
                    case java.sql.Types.BIT:
                    case java.sql.Types.TINYINT:
                    case java.sql.Types.INTEGER:
                    case java.sql.Types.SMALLINT:
                        // Reads the cell again through getInt, so a Boolean becomes "1" or "0" and
                        // a null becomes "0".
                        strVal = Integer.toString(getInt(nRow, nCol));
                        break;
                    case java.sql.Types.BIGINT:
                        strVal = Long.toString(getLong(nRow, nCol));
                        break;
                    // LONGVARBINARY always returns null.
                    case java.sql.Types.LONGVARBINARY:
                        break;
                    case java.sql.Types.LONGVARCHAR:
                        if (obj != null) {
                            strVal = (String)obj;
                        }
                        break;
                    case java.sql.Types.NUMERIC:
                    case java.sql.Types.DECIMAL:
                        if (obj == null) {
                            strVal = "0";
                        } else if (obj instanceof Number) {
                            Number num = (Number)obj;
                            strVal = num.toString();
                        }  else if (obj instanceof NUMBER) {
                            NUMBER num = (NUMBER)obj;
                            strVal = num.stringValue();
                        } else {
                            // Any other object is cast to String, so an unexpected type ends as a
                            // CboError.
                            strVal = (String)obj;
                        }
                        break;
                    case java.sql.Types.REAL:
                    case java.sql.Types.FLOAT:
                    case java.sql.Types.DOUBLE:
                        if (obj == null) {
                            strVal = "0";
                        } else {
                            strVal = obj.toString();
                        }
                        break;
                    case java.sql.Types.DATE:
                    case java.sql.Types.TIMESTAMP:
                        if (obj != null){
                            if (obj instanceof String) {
                                strVal = (String)obj;
                            } else {
                                // Non-String dates are formatted from getDate's Calendar with the
                                // inherited date format and field position.
                                Calendar cal = getDate(nRow, nCol);
                                strVal = getDateFormat().format(cal.getTime(), new StringBuffer(), fieldPosition).toString();
                            }
                        }
                        break;
                    default:
                        if (obj != null) {
                            if (obj instanceof String) {
                                strVal = (String)obj;
                            } else {
                                // Only column 1 goes through this mapping; a non-String value in
                                // any other column of an unlisted type returns null.
                                if (nCol == 1) {
                                    // Column 0 holds a type code that selects the real JDBC type
                                    // used to convert this value.
                                    int nSqlType = getInt(nRow, 0);
                                    int nRealJdbcType = java.sql.Types.VARCHAR;
                                    // Type codes 0–2 map to INTEGER, 3–4 to FLOAT, 9 to DATE and
                                    // 11 to DECIMAL; any other code throws, so the VARCHAR
                                    // starting value is never used. For example, code 3 with a
                                    // Double 1.5 in column 1 gives "1.5" through the FLOAT case.
                                    switch (nSqlType) {
                                        case 0:
                                        case 1:
                                        case 2:
                                            nRealJdbcType = java.sql.Types.INTEGER;
                                            break;
                                        case 3:
                                        case 4:
                                            nRealJdbcType = java.sql.Types.FLOAT;
                                            break;
                                        case 9:
                                            nRealJdbcType = java.sql.Types.DATE;
                                            break;
                                        case 11:
                                            nRealJdbcType = java.sql.Types.DECIMAL;
                                            break;
                                        default:
                                            throw new CboError(145752269, "ResultSetOra.processObjectForString()", new String[]{"unrecognized object type"});
                                    }
                                    // The recursion stops after one level, because every mapped
                                    // type has its own case and never reaches this default branch
                                    // again.
                                    strVal = processObjectForString(nRealJdbcType, obj, nRow, nCol);
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Exception sqlExc) {
            // Failures such as a bad cast or a BLOB read error are rethrown as CboError carrying
            // the original message.
            throw new CboError(145752269, "CboResultSet.getString()", new String[]{sqlExc.getMessage()});
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ioExc) {
                throw new CboError(145752269, "CboResultSet.getString()", new String[]{ioExc.getMessage()});
            }
        }
        return strVal;
    }

    //----------------------------------------------------------------------
    // getInt()
    //----------------------------------------------------------------------

    public int getInt(int nRow, int nCol) {
        // Returns 0 when no rows are buffered or the cell is null.
        int nVal = 0;
        if (m_Rows != null) {
            try {
                Object obj  = ((Object[])m_Rows.get(nRow))[nCol];
                if (obj == null) {
                    nVal = 0;
                } else if (obj instanceof Number) {
                    Number num = (Number)obj;
                    // Narrows through intValue, so a BigDecimal 12.9 gives 12.
                    nVal = num.intValue();
                } else if (obj instanceof Boolean) {
                    Boolean boolVals  = (Boolean)obj;
                    // A Boolean becomes 1 for true and 0 for false.
                    nVal = (boolVals.booleanValue() == true) ? 1 : 0;
                } else if (obj instanceof NUMBER) {
                    NUMBER num = (NUMBER)obj;
                    nVal = num.intValue();
                } else {
                   // Other values are parsed from their toString form; "42" gives 42, while "4.2"
                   // throws and is rethrown as CboError.
                   nVal = Integer.parseInt(obj.toString());
                }
            } catch (Exception sqlExc) {
                throw new CboError(145752269, "ResultSetOra.getInt()",
                                   new String[] { sqlExc.getMessage() });
            }
        }
        return nVal;
    }

    public long getLong(int nRow, int nCol) {
        // Works like getInt without the Boolean case; it returns 0 when no rows are buffered or
        // the cell is null.
        long nVal = 0;
        try {
            if (m_Rows != null) {
                Object obj = ((Object[]) m_Rows.get(nRow))[nCol];
                if (obj == null) {
                    nVal = 0;
                } else if (obj instanceof Number) {
                    Number num = (Number) obj;
                    nVal       = num.longValue();
                } else if (obj instanceof NUMBER) {
                    NUMBER num = (NUMBER) obj;
                    nVal       = num.longValue();
                } else {
                    // Parses the toString form as a long; text that is not an integer, such as
                    // "4.2", throws and is rethrown as CboError.
                    nVal = Long.parseLong(obj.toString());
                }
            }
        } catch (Exception sqlExc) {
            throw new CboError(145752269, "ResultSetOra.getInt()", new String[] {
                sqlExc.getMessage()
            });
        }
        return nVal;
    }

    public String getString(int nColIndex) {
        String strVal = null;
        // Reads the current row of the live result set; nColIndex is the 0-based metadata index,
        // and the JDBC call uses nColIndex + 1.
        int nCol = nColIndex + 1;
        if (m_rsltSet != null) {
            BufferedReader reader = null;
            int nJdbcType = m_metaData.getColumnTypeJdbc(nColIndex);
            try {
                if (nJdbcType == java.sql.Types.BLOB) {
                    // Get Blob value and convert it into a string
                    Blob blob = m_rsltSet.getBlob(nCol);
                    if (blob != null) {
                        // BLOB bytes are decoded with the platform default charset; a null BLOB
                        // leaves the value null.
                        strVal = new String(blob.getBytes(1L, (int)blob.length()));
                    }
                } else if (nJdbcType == java.sql.Types.CLOB) {
                    // Get clob and convert it to a string
                    Clob clob = m_rsltSet.getClob(nCol);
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
                    }
                    if (reader != null) {
                        reader.close();
                        reader = null;
                    }
                } else if (nJdbcType == java.sql.Types.DATE) {
                    // DATE columns are read as a Timestamp using the local calendar
                    java.util.Date dt = null;
                    // A DATE is formatted with the inherited date format; a null timestamp leaves
                    // the value null, so it falls through to the initial value below.
                    Timestamp timest = m_rsltSet.getTimestamp(nCol, Calendar.getInstance());
                    if (timest != null) {
                        dt = new java.util.Date(timest.getTime());
                    }
                    if (dt != null) {
                        strVal = getDateFormat().format(dt, new StringBuffer(), fieldPosition).toString();
                    }
                } else {
                    strVal = m_rsltSet.getString(nCol);
                }
                // a null CLOB is returned as null
                if (nJdbcType != java.sql.Types.CLOB && strVal == null) {
                    Object objVal = getInitObjVal(nColIndex);
                    if (objVal instanceof Integer) {
                        Integer intVals = (Integer) objVal;
                        strVal = intVals.toString();
                    } else {
                        strVal = (String) objVal; // initial value for this column
                    }
                }
            } catch (Exception sqlExc) {
                throw new CboError(145752269, "CboResultSet.getString()", new String[] { sqlExc.getMessage() });
            } catch (Throwable t) {
                throw new CboError(145752269, "CboResultSet.getString()", new String[] { t.getMessage() });
            } finally {
                // Closes a reader left open by a failed CLOB read; a failure to close is itself
                // rethrown as CboError.
                try {
                   if (reader != null) {
                       reader.close();
                   }
                } catch (Exception ioExc) {
                   throw new CboError(145752269, "CboResultSet.getString()", new String[] { ioExc.getMessage() });
                }
            }
        }
        return strVal;
    }

}
