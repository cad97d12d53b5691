/*
 * Wraps a JDBC ResultSet and either buffers its rows in memory as Object arrays or leaves the
 * cursor open for row-by-row reads through next and the single-index getters. While buffering,
 * initResultSet passes each cell through bCheckInit, which fills empty cells with per-column
 * defaults, right-trims MSSQL text and can drop rows; it then stops at the row limit and closes
 * the cursor and statement. Buffered cells are read by row and column, with conversions driven by
 * CboResultSetMetaData, and can be set, appended, copied, deleted and cloned. A separate sequence
 * flattens the buffer into an int array and length-tagged text chunks (getCountOfInts, then
 * getAllInts and getAllStrings), and setIntCells and setStringCells fill rows back from such
 * arrays.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class ResultSetGen implements Cloneable
{
	private static final int DEFAULT_ROW_NUMBER = 250;
	/**
	 * Shared Integer zero that getInitObjVal hands out as the default for SQL types 0 to 3, so
	 * every such default cell holds this one instance.
	 */
	protected static final Integer ZERO = new Integer(0);
	/**
	 * Set by the static block to the same instant as the string default for SQL type 9 in
	 * getInitObjVal; getDate(int) returns this very object for empty or non-date cells.
	 */
	protected static final Calendar MIN_DATE = Calendar.getInstance();
	private static final ThreadLocal dateFormat;
	protected static final FieldPosition fieldPosition;
	/**
	 * Gives the calling thread its own formatter, built on that thread's first call by the
	 * ThreadLocal's initialValue.
	 */
	protected SimpleDateFormat getDateFormat()
	{
		return (SimpleDateFormat)dateFormat.get ();
	}
	static
	{
		// Every field down to milliseconds is set because Calendar.getInstance starts from the
		// current time, and any field left alone would keep the class-load time's value.
		MIN_DATE.set (Calendar.YEAR, 1753);
		MIN_DATE.set (Calendar.MONTH,Calendar.JANUARY);
		MIN_DATE.set (Calendar.DAY_OF_MONTH, 1);
		MIN_DATE.set (Calendar.HOUR_OF_DAY, 0);
		MIN_DATE.set (Calendar.MINUTE, 0);
		MIN_DATE.set (Calendar.SECOND, 0);
		MIN_DATE.set (Calendar.MILLISECOND, 0);
		
		//one date format per thread, since SimpleDateFormat is not thread safe
		dateFormat = new ThreadLocal()
		{
			@Override
			protected Object initialValue()
			{
				return new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );	
			}
		};
		fieldPosition = new FieldPosition(DateFormat.DATE_FIELD);
	}
	
	/**
	 * Live JDBC cursor, null once close has run or when none was given; in buffered mode it is
	 * closed right after reading, in unbuffered mode it stays open for next and the single-index
	 * getters.
	 */
	ResultSet   	m_rsltSet = null;
	Statement		m_stmt = null;
	/**
	 * Column definitions that drive every type-based conversion below; index 0 here matches JDBC
	 * column 1.
	 */
	CboResultSetMetaData m_metaData = new CboResultSetMetaData();
	/**
	 * Buffered rows, each an Object array with one cell per column in metadata order; entries can
	 * be null after setValue pads the list.
	 */
	ArrayList		m_Rows = new ArrayList();
	int				m_nMaxRowCount ; //maximum number of rows to buffer; non-positive means no limit
	/**
	 * Bit flags: value 1 caps buffering at two rows, value 2 enables skipping rows whose first
	 * numeric column reads -2.
	 */
	int				m_nQueryFlags;
	/**
	 * Read once per instance; when true, buffered reads and getString(int) right-trim text.
	 */
	boolean 		m_bIsMssql = LPoms.isMssql();
	boolean 		m_bIsDb2 = LPoms.isDB2();
	boolean			m_bNoBuffer; //consumer wants to read the result set row by row
	/**
	 * Filled by getCountOfInts and read by getAllInts, so those two calls must come in that order.
	 */
	ArrayList 		m_ArrayOfInts;
	/**
	 * One list of lengths per text chunk built by countAllStrings, parallel to
	 * m_StringBufferArray; -1 marks a null cell.
	 */
	ArrayList 		m_StringSizes; 
	ArrayList 		m_StringBufferArray;
	
	public ResultSetGen()
	{	
	}
	
	/**
	 * When preset metadata is given it keeps its column definitions and only has its JDBC types
	 * filled from rsltSet; otherwise the columns come from rsltSet. Either way initResultSet then
	 * buffers the rows unless bNoBuffer is set.
	 */
	public ResultSetGen(CboResultSetMetaData presetMetaData, DbAccess dbAccess, Statement stmt, ResultSet rsltSet, boolean bNoBuffer, int nQueryFlags, int nMaxRowCount)
	{
		//we establish metaData from these rather than from rsltSet
		m_metaData = presetMetaData;
		
		if(m_metaData != null)
		{
			m_metaData.populateJdbcTypes (rsltSet);
		}
		else
			m_metaData = new CboResultSetMetaData(rsltSet);
		
		initResultSet(dbAccess, stmt, rsltSet, bNoBuffer, nQueryFlags, nMaxRowCount);
		
	}
	/*
	 * nQueryFlags should be passed by caller
	 */
	public ResultSetGen(DbAccess dbAccess, Statement stmt, ResultSet rsltSet, boolean bNoBuffer, int nQueryFlags, int nMaxRowCount)
	{
		m_metaData = new CboResultSetMetaData(rsltSet);
		initResultSet(dbAccess, stmt, rsltSet, bNoBuffer, nQueryFlags, nMaxRowCount);
		
	}
	/**
	 * Stores the cursor, statement and limits before any reading; it throws when no metadata
	 * exists, since buffering and every getter depend on it.
	 */
	void initProps(Statement stmt, ResultSet rsltSet, int nQueryFlags, int nMaxRowCount, boolean bNoBuffer )
	{
		if(m_metaData == null) 
		{
			throw new CboError(145752269, "ResultSetGen.initResultSet", 
				new String[] {"m_metaData is not initialized"});
		}
		
		m_rsltSet = rsltSet;
		m_stmt = stmt;
		
		m_nMaxRowCount = nMaxRowCount;
		m_nQueryFlags = nQueryFlags;
		
		// Flag bit 1 overrides the caller's limit, so an nMaxRowCount of 0 (no limit) or of 500
		// becomes 2.
		if((m_nQueryFlags & 1) != 0)
			m_nMaxRowCount = 2; // we might need to verify that the query returned only one row
			
		m_bNoBuffer = bNoBuffer;
	}
 
	//obj is a one-element holder so that the cell value can be replaced in place
	boolean bCheckInit(Object[] obj, boolean bIsNum, String strObjidVal, 
		int nColNum)
	{
		// Returns true only when query flag 2 is set and column 0 holds a non-null numeric whose
		// text is exactly -2. Otherwise it may rewrite obj[0]: filled values get MSSQL
		// right-trimming, null cells get "-3" in objid-type fields or else the getInitObjVal
		// default, and numerics for which UtlMisc.isEmptyObjid is true become "-3" only in
		// objid-type fields and otherwise keep their value.
		boolean bSkipRow = false;
		
		if(		(obj[0] != null) && 
				((m_nQueryFlags & 2) == 2) && 
				(nColNum == 0) && bIsNum)
		{
			//the objid is compared to "-2" by its string representation,
			//not by its numerical value
			if(strObjidVal.equals ("-2") )
			{
				bSkipRow = true;
			}
		}
		else
			if(obj[0] != null && (bIsNum == false || (bIsNum && UtlMisc.isEmptyObjid (strObjidVal) == false)) ) 
			{
				if(m_bIsMssql)
				{
					if(obj[0] != null && obj[0] instanceof String &&
						getColTypeJdbc(nColNum) != Types.LONGVARCHAR)
					{
						// LONGVARCHAR text is left untouched; other MSSQL strings lose trailing
						// blanks, so "abc  " becomes "abc".
						obj[0] = UtlMisc.trimRight((String)obj[0]);
					}
				}
			}
		else
		{
			DataDictField field = m_metaData.getFieldDef(nColNum);
			if(field != null && field.isPOMSObjidType())
			{
				obj[0] = "-3"; 
				//-3 is the default value for fields of objid type
			}
			else if(bIsNum == false)
			{
				obj[0] = getInitObjVal(nColNum);
			}
		}
		
		return bSkipRow;
	}
	//this will send progress message to trace file - it is invoked from within initResultSet
	
	boolean reportFetched( int nRowCount, DbAccess dbAccess  )
	{
		// Called after each stored row with the running count; the SQL and its trace parameters
		// are written once, when the count first equals m_lDbMaxQuerySize, and the true result
		// makes initResultSet report the total time at the end.
		String strMsg = "";
		boolean bTraceRowsFetched = false;
		 
		if (nRowCount == dbAccess.m_lDbMaxQuerySize ) 
		{
						
			strMsg = "Running the following query : " + dbAccess.m_strSql + "\r\n" + dbAccess.m_strTraceParams;
			dbAccess.m_pomsSvc.traceAlways("", strMsg);
			bTraceRowsFetched = true;
		  
		} 
		// Report progress
		if (  nRowCount ==  dbAccess.m_lDbMaxQuerySize
			|| nRowCount ==  (dbAccess.m_lDbMaxQuerySize * 2)
			|| nRowCount ==  (dbAccess.m_lDbMaxQuerySize * 10)
			|| nRowCount ==  (dbAccess.m_lDbMaxQuerySize *100)
			|| nRowCount ==  (dbAccess.m_lDbMaxQuerySize *1000) ) 
		{
			strMsg = "Fetched " + nRowCount + " rows";
			dbAccess.m_pomsSvc.traceAlways("",strMsg);
		}
		
		return bTraceRowsFetched;
	}
	
	void reportExec( DbAccess dbAccess, boolean bTraceRowsFetched,  StopTimer stopTimer, int nRowCount )
	{
		// Timing is written only for queries that reached the fetch threshold; the elapsed value
		// is divided by 1000 to print seconds.
		String strMsg = "";
		if ( bTraceRowsFetched == true ) 
		{	
			double dblTime = stopTimer.currentElapsedTime();
			strMsg = "Execution time for the query = " + (dblTime/1000) + " secs. " + "A total of " + nRowCount + " rows were fetched";
			dbAccess.m_pomsSvc.traceAlways("",strMsg);
		}
	  
	   // The row count and limit go to the SQL trace whenever SQL tracing is on, regardless of the
	   // threshold.
	   if( dbAccess.m_pomsSvc.m_dbConfigInfo.m_bTraceSql == true ) 
	   {
		   strMsg = "Fetched " + nRowCount + " Rows. MaxRow Limit = " + m_nMaxRowCount;
		   dbAccess.m_pomsSvc.trace("SQL Query Rowcount", strMsg, SeverityLevel.INFO);
	   }
	    
	   //  Update the dbc statistics
	   //  ---------------------------------------------------------------------
	   dbAccess.m_Stats.s_RowCount += nRowCount;	   
	}
	
	void initResultSet(DbAccess dbAccess, Statement stmt, ResultSet rsltSet, boolean bNoBuffer, int nQueryFlags, int nMaxRowCount)
	{
		// Properties are stored even for a null result set, so a null rsltSet yields an object
		// with no rows.
		initProps(stmt, rsltSet, nQueryFlags, nMaxRowCount, bNoBuffer );
		if(rsltSet == null) return;
		
		try
		{
			// if the caller wishes to use the traditional buffering - otherwise forget it
			if(bNoBuffer == false)
			{
				// In unbuffered mode none of this runs and the cursor stays open for next,
				// getString(int), getInt(int), getDate(int) and getObject(int).
				StopTimer stopTimer = new StopTimer ();
				stopTimer.start(false);
				boolean bTraceRowsFetched = false;
				
				int nColCount = m_metaData.getColumnCount();
				int nRowCount = 0;
				boolean bSkipRow = false;
				int nColType = 0;
				
				Calendar cal = Calendar.getInstance();
				//one holder reused for every cell rather than allocated in the loop
				Object[] objArr = new Object[1];
				Object obj = null;
				
				//date columns are read as Date objects rather than strings
				
				while(m_rsltSet.next())
				{
					bSkipRow = false;
					String strObjidVal = "";
					nColType = 0;
					boolean bIsNum = false;
					// A fresh array is needed for each row because m_Rows keeps a reference to it.
					Object[] row = new Object[nColCount];
	
					for(int j=0; j<nColCount; ++j)
					{
						nColType = m_metaData.getColumnTypeJdbc(j);
							
						bIsNum = false;
						
						// DATE columns go through getDate(ResultSet,int) to get a java.sql.Date
						// built from the full timestamp; JDBC indexes are one-based, hence j+1.
						if(m_metaData.getColumnTypeJdbc(j) == Types.DATE)
						{
							obj = getDate(m_rsltSet, j+1);
						}
						else
							obj = m_rsltSet.getObject(j+1);
						if(obj != null && (nColType==Types.INTEGER || nColType==Types.NUMERIC) )
						{
							bIsNum = true;
							// A non-null INTEGER or NUMERIC cell is marked numeric, and its
							// string form is kept for the objid checks.
							strObjidVal = obj.toString();
						}
						 objArr[0] = obj;
						 // bCheckInit may replace the value in objArr, so row[j] must be taken
						 // from the holder afterwards, not from obj.
						 bSkipRow = bCheckInit (objArr, bIsNum, strObjidVal, j);
						if(bSkipRow)
						{
							// A skipped row stops reading its remaining columns and is neither
							// stored nor counted toward the limit or the progress reports.
							break;
						}
	
						row[j] = objArr[0]; 
					} // -- inner most col loop
					
					if(bSkipRow) 
					{
						continue;
					}
	
					m_Rows.add(row);
					++nRowCount;
					
					bTraceRowsFetched |= reportFetched (nRowCount,dbAccess );
					
					//a non-positive max row count means there's no limit
					if(m_nMaxRowCount > 0)
					{
						// Stopping at the limit leaves unread rows that close below discards with
						// the cursor; with query flag 1 at most two rows are read.
						if(nRowCount == m_nMaxRowCount) break;
					}
				} // -- end row loop
				
				// Closing here releases the ResultSet and Statement once all data is buffered, so
				// m_rsltSet is null afterwards and the single-index getters return their empty
				// results.
				close();
				
				reportExec( dbAccess, bTraceRowsFetched,  stopTimer, nRowCount ); // report the execution time
			}  // if bNoBuffer == false
		}
		catch(Exception sqlExc)
		{
			// Any failure while reading closes the cursor and statement before its message is
			// wrapped in a CboError.
			close();
			throw new CboError(145752269, "CboResultSet", 
				new String[] {sqlExc.getMessage()});
		}
	}



	//Object.clone() is protected, so it is overridden here as public
	public Object clone() {
		// The copy shares the cursor and statement with this object, so closing either one closes
		// them for both. Metadata is cloned and each row array is copied, so setValue on the clone
		// leaves this object's rows alone, but the cell objects themselves stay shared.
		int i,j;
		try 
		{
			ResultSetGen obj;
				obj = (ResultSetGen) super.clone();
			obj.m_rsltSet = m_rsltSet;		// ResultSet should not be cloned
			obj.m_stmt = m_stmt;			// Statement should not be cloned
			
			
			if(m_metaData != null)
			obj.m_metaData = (CboResultSetMetaData) m_metaData.clone();
			if(m_Rows != null)
			{
				obj.m_Rows = (ArrayList) m_Rows.clone();
				Object[] row = null, clRow;
				
				// We need to clone each row
				// ---------------------------------------------------------------
				for(i=0; i<m_Rows.size(); ++i)
				{
					row = (Object[]) m_Rows.get(i);
					if(row != null)
					{
						clRow = new Object[row.length];
						for(j=0; j<row.length; ++j)
							clRow[j] = row[j]; 
						// TODO: object cells are not cloned yet
						obj.m_Rows.set(i, clRow);
					} else {
						obj.m_Rows.set(i, null);
					}
				}
			}
			
			return obj;
		} catch(CloneNotSupportedException e) {
			throw new CboError(145752277, "ResultSetGen.clone",
				new String[] {"CloneNotSupported"});
		}
	}
	
	CboResultSetMetaData getMetadata(){
		return m_metaData;
	}
	
	public int getRowCount()
	{
		// Zero after purge or release, which set m_Rows to null.
		if(m_Rows == null) return 0;
		
		return m_Rows.size();
	}
	
	public int getColCount()
	{
		if(m_metaData == null) return 0;
		
		return m_metaData.getColumnCount();
	}

	public int getColIndex(String colName)
	{
		return m_metaData.getColumnIndex(colName);
	}
	public String getColName(int i)
	{
		return m_metaData.getColumnName(i);
	}

	public int getColTypePoms(int i)
	{
		return m_metaData.getColumnTypePoms(i);
	}
	public int getColTypeSql(int i)
	{
		return m_metaData.getColumnTypeSql(i);
	}
	public int getColTypeJdbc(int i)
	{
		return m_metaData.getColumnTypeJdbc(i);
	}

	/**
	 * Advances the live cursor in unbuffered mode; reaching the end closes cursor and statement,
	 * so later calls return false at once. Buffered rows are not touched.
	 */
	public boolean next()
	{
		if(m_rsltSet != null)
		{
			try
			{
				boolean bHasMore = m_rsltSet.next();
				if(!bHasMore)
				{
					close();
				}
				return bHasMore;
				
			}
			catch(Exception sqlExc)
			{
				throw new CboError(145752269, "CboResultSet.next()", 
					new String[] {sqlExc.getMessage()});
			}
		}
		
		return false;
	}
	
	/**
	 * Unlike getString(int) and getInt(int), i here is the one-based JDBC index, which is why the
	 * default lookup uses i-1. A SQL NULL becomes the getInitObjVal default for that column, which
	 * may itself be null.
	 */
	public Object getObject(int i)
	{
		Object objVal = null;
		
		if(m_rsltSet != null)
		{
			try
			{
				objVal = m_rsltSet.getObject(i);
				
				if( objVal == null )
				{
					objVal = getInitObjVal(i-1);
				}
			}
			catch(Exception sqlExc)
			{
				throw new CboError(145752269, "CboResultSet.next()", 
					new String[] {sqlExc.getMessage()});
			}
		}
		
		return objVal;
	}

	/**
	 * Reads a buffered cell by zero-based row and column and converts it according to the column's
	 * JDBC type.
	 */
	public String getString(int nRow, int nCol)
	{
		String strVal = null;
		
		if(m_Rows != null)
		{
			Object[] row = (Object[]) m_Rows.get(nRow);
			Object obj = row[nCol];
			int nJdbcType = m_metaData.getColumnTypeJdbc(nCol);
			strVal = processObjectForString (nJdbcType, obj, nRow, nCol);
		}
		return strVal;
	}
	/**
	 * Converts one buffered cell to text by JDBC type; a failure inside, such as a bad number
	 * format from getInt, is rethrown as CboError.
	 */
	private String processObjectForString (int nJdbcType, Object obj, int nRow, int nCol)
	{
		String strVal = null;
		try
		{
		
			switch(nJdbcType)
			{
			case Types.BIGINT:
			case Types.TINYINT:
			case Types.BIT:
			case Types.INTEGER:
			case Types.SMALLINT:
			{
				// Integer-like types go through getInt, so a null cell prints as 0 and a
				// BigDecimal loses its fraction, e.g. 7.9 prints as 7.
				int nVal = getInt(nRow, nCol);
				strVal = "" + nVal;
				break;
			}
			case Types.DATE:	
			case Types.TIMESTAMP:
			{			
				if(obj != null)
				{
					// String cells, such as the date default from getInitObjVal, are already in
					// display form and are returned as they are.
					if(obj instanceof String) 
					{
						strVal = (String)obj;
						return strVal;
					}
					Calendar cal = getDate(nRow, nCol);
					StringBuffer strBuf = new StringBuffer();
					FieldPosition fp = new FieldPosition(DateFormat.DATE_FIELD);
					// A local formatter is built here rather than the per-thread one; its layout
					// matches the string default, so both kinds of cell read alike.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					strVal = dateFormat.format(cal.getTime(), strBuf, fp).toString();
					
				}
				break;
			}
			case Types.LONGVARCHAR:
			{
				if(obj != null)
					strVal = (String) obj;
			break;
			}
			case Types.LONGVARBINARY:
			{
	 				//not supported, no string value
	 			break;
			}
			case Types.NUMERIC:
			case Types.DECIMAL:
			{
				// A null numeric cell reads as "0" rather than null.
				if(obj == null) 
				{
					strVal = "0"; 
					return strVal;
				}
				if(obj instanceof BigDecimal)
				{
					strVal = (((BigDecimal) obj).toString());
				}
				else if(obj instanceof Integer)
				{
					strVal = (((Integer) obj).toString());
				}
				else
				{
					strVal = (String) obj;
				}
				break;
			}
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			{
				// A cell of another class, such as BigDecimal, matches none of the branches below
				// and leaves the result null.
				if(obj == null) 
				{
					strVal = "0"; 
					break;
				}
				if(obj instanceof Float)
				{
					strVal = (((Float) obj).toString());
				}
				else if(obj instanceof Double)
				{
					strVal = (((Double) obj).toString());
				}
				else if(obj instanceof String)
				{
					strVal = (String) obj;
				}
				break;
			}
			default:
			{
				// Text cells are returned as they are; a non-text cell is interpreted only in
				// column 1, where column 0 of the same row holds a type code that picks the real
				// JDBC type, and elsewhere it yields null.
				if(obj!=null) 
				{															
					if (obj instanceof java.lang.String) 
					{
						strVal = (String)obj; 
					} 
					else if(nCol == 1) //type column
					{
						int nSqlType = getInt (nRow, 0); //objtype column
						int nRealJdbcType = Types.VARCHAR;
								
						//mapping between POMS sql types and JDBC types
						switch (nSqlType) 
						{
							case 0:
							case 1:
							case 2:
							{
								nRealJdbcType = Types.INTEGER;
								break;
							}
							case 3:
							case 4:
							{
								nRealJdbcType = Types.FLOAT;
								break;
							}
							case 9:
							{
								nRealJdbcType = Types.DATE;
								break;
							}
							case 11:
							{
								nRealJdbcType = Types.DECIMAL;
								break;
							}																	
							default:																									
								throw new CboError(145752269, "ResultSetGen.processObjectForString()", 
								new String[]{"unrecognized object type"});									
						}
													
						//try to process object the second time, this time with modified column type
						strVal = processObjectForString (nRealJdbcType, obj, nRow, nCol);
					} //if(nCol == 1)
				} //if(obj != null) 	
								break;
			}
			}
		}
		catch(Exception sqlExc)
		{
			throw new CboError(145752269, "CboResultSet.getString()", 
				new String[] {sqlExc.getMessage()});
		}
			
		return strVal;
	}
	/**
	 * Null cells and a missing row list give 0. BigDecimal truncates toward zero, Long keeps only
	 * its low 32 bits, Boolean maps to 1 or 0, and anything else is parsed from its text, so "12"
	 * gives 12 but "12.5" throws and is rethrown as CboError.
	 */
	public int getInt(int nRow, int nCol)
	{
		int nVal = 0;
		
		if(m_Rows != null)
		{
			try
			{
				Object obj = ((Object[]) m_Rows.get(nRow))[nCol];
				if(obj == null) 
				{
					nVal = 0;
				}
				else
					if(obj instanceof BigDecimal)
					{
						nVal = ((BigDecimal) obj).intValue();
					}
				else if(obj instanceof Integer)
				{
					nVal = ((Integer) obj).intValue();
				}
				else if(obj instanceof Long)
				{
					nVal = ((Long) obj).intValue();
				}
				else if(obj instanceof Boolean)
				{
					nVal = (Boolean) obj?1:0;
				}
				else
				{
					String strVal = obj.toString();
					nVal = new Integer(strVal).intValue();
				}
			}
			catch(Exception sqlExc)
			{
				throw new CboError(145752269, "ResultSetGen.getInt()", 
					new String[] {sqlExc.getMessage()});
			}
		}
		
		return nVal;
	}

	/**
	 * Any Number, including BigDecimal and Double, is narrowed with longValue, so 3.9 gives 3;
	 * other cells are parsed from text and nulls give 0.
	 */
	public long getLong(int nRow, int nCol)
	{
		long nVal = 0;
		
		try
		{
			if(m_Rows != null)
			{
				Object obj = ((Object[]) m_Rows.get(nRow))[nCol];
				if(obj == null) 
				{
					nVal = 0;
				}
				else if(obj instanceof Number)
				{
					nVal = ((Number) obj).longValue();
				}
				else
				{
					String strVal = obj.toString();
					nVal = new Long(strVal).longValue();
				}
			}
			
			return nVal;
		}
		catch(Exception sqlExc)
		{
			throw new CboError(145752269, "ResultSetGen.getInt()", 
				new String[] {sqlExc.getMessage()});
		}
	}
	
	/**
	 * Returns the stored cell with no default applied, so null cells come back as null.
	 */
	public Object getObject(int nRow, int nCol)
	{
		Object objVal = null;
		
		if(m_Rows != null)
		{
			objVal = ((Object[]) m_Rows.get(nRow))[nCol];
		}
		
		return objVal;
	}
	
	/**
	 * Builds a fresh Calendar from a buffered cell. A Timestamp is used whatever the column type;
	 * in a DATE column the cell must be a java.sql.Date, so a String default or a null cell there
	 * ends in a CboError, and other columns without a Timestamp throw as well.
	 */
	public Calendar getDate(int nRow, int nCol)
	{
		Calendar cal = null;

		if(m_Rows != null)
		{
			try
			{
				Object objVal = ((Object[]) m_Rows.get(nRow))[nCol];
				cal = Calendar.getInstance();
				long nTimeMill = 0;

				if ( objVal instanceof java.sql.Timestamp )
				{
					nTimeMill = ((java.sql.Timestamp) objVal).getTime();
				}
				else if ( m_metaData.getColumnTypeJdbc(nCol) == Types.DATE )
				{
					nTimeMill = ((java.sql.Date) objVal).getTime();
				}
				else
				{
					throw new CboError(145752269, "CboResultSet.getDate()", 
						new String[] {"unrecognized date type"});
				}
				cal.setTimeInMillis (nTimeMill);
			}
			catch(Exception sqlExc)
			{
				throw new CboError(145752269, "CboResultSet.getDate()", 
					new String[] {sqlExc.getMessage()});
			}
		}
		
		return cal;
	}
	
	/**
	 * Reads from the live cursor with i as a zero-based column index, turned into the JDBC index
	 * i+1; without an open cursor it returns null.
	 */
	public String getString(int i)
	{
		String strVal = null;
		int nCol = i + 1;
		if(m_rsltSet != null)
		{
			BufferedReader reader = null;
			int nJdbcType = m_metaData.getColumnTypeJdbc(i);
			try
			{
				// DATE columns are formatted from the timestamp, so the time of day is kept in the
				// text.
				if(nJdbcType == Types.DATE)
				{
					java.util.Date dt = getDate(m_rsltSet, nCol);
					
					if(dt != null)
					{
						StringBuffer strBuf = new StringBuffer();
						FieldPosition fp = new FieldPosition(DateFormat.DATE_FIELD);
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						strVal = dateFormat.format(dt, strBuf, fp).toString();
					}
					
				} else {
					strVal = m_rsltSet.getString(nCol);
				}
				
				// SQL NULL becomes the column default: an Integer default prints as 0, a string
				// default is returned as is, and types with no default stay null.
				if(strVal == null) 
				{
					Object objVal = getInitObjVal(i);
					
					if(objVal instanceof Integer)
					{
						strVal = ((Integer) objVal).toString(); 
					} else {
						strVal =  (String) objVal; 
					}
				} else {
					// Only non-null MSSQL values are right-trimmed; defaults are left as they are.
					if(m_bIsMssql) { strVal = UtlMisc.trimRight(strVal); }
				}
			}
			catch(Exception sqlExc)
			{
				throw new CboError(145752269, "CboResultSet.getString()", 
					new String[] {sqlExc.getMessage()});
			}
			finally
			{
				try
				{
					if(reader != null) reader.close();
				}
				catch(Exception ioExc)
				{
					throw new CboError(145752269, "CboResultSet.getString()", 
						new String[] {ioExc.getMessage()});
				}
			}
		}
		
		return strVal;
	}
	
	/**
	 * Zero-based index; JDBC getInt already returns 0 for SQL NULL, and a closed cursor also gives
	 * 0.
	 */
	public int getInt(int i)
	{
		int nVal = 0;
		int nCol = i + 1;

		if(m_rsltSet != null)
		{
			try
			{
				nVal = m_rsltSet.getInt(nCol);
			}
			catch(Exception sqlExc)
			{
				throw new CboError(145752269, "CboResultSet.next()", 
					new String[] {sqlExc.getMessage()});
			}
		}
		
		return nVal;
	}
	
	/**
	 * Zero-based index. A non-null value in a TIMESTAMP or DATE column gives a new Calendar; the
	 * value is read twice, once here as a check and once through getDate(ResultSet,int).
	 */
	public Calendar getDate(int i)
	{
		Calendar cal = null;
		int nCol = i + 1;
		
		if(m_rsltSet != null)
		{
			try
			{
				Object obj = m_rsltSet.getTimestamp(nCol);
				int nColType = m_metaData.getColumnTypeJdbc(i);
				
				if(obj != null && 
					(nColType == Types.TIMESTAMP || 
					 nColType == Types.DATE )
				)
				{
					cal = Calendar.getInstance();
					cal.setTime (getDate(m_rsltSet , nCol ) );
				} else {
					// This hands out the static MIN_DATE itself, not a copy, so the same Calendar
					// instance comes back for every empty or non-date cell.
					cal = MIN_DATE;
					//we want date field to bear time of 00:00
					//otherwise we won't be comparing dates, but the date with that specific time
					//when the test was run. No good.
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
				}
			}
			catch(Exception sqlExc)
			{
				throw new CboError(145752269, "CboResultSet.getString()", 
					new String[] {sqlExc.getMessage()});
			}
		}
		
		return cal;
	}
	
	/**
	 * First step of the flattening sequence. Cells of SQL types 0 to 2 are collected column by
	 * column, countAllStrings splits the text, and the list ends with the number of text chunks
	 * followed by each chunk's entry count. With two integer columns of three rows and one text
	 * column of three rows, the result is 6 + 1 + 1 = 8. Empty data returns 0 without touching the
	 * previous lists.
	 */
	int getCountOfInts()
	{
		int nCols = getColCount();
		int nRows = getRowCount();
		
		if(nCols == 0 || nRows == 0) return 0;
		
		m_ArrayOfInts = new ArrayList();
		
		int i=0, j = 0;
		for(i=0; i<nCols; ++i)
		{
			int nColType = getColTypeSql(i);
			
			if(	nColType == 0   || nColType == 1 || 
					nColType == 2  || nColType == 1
				)
			{
				for(j=0; j<nRows; ++j)
				{
					// TODO: Object cells are not flattened yet
					m_ArrayOfInts.add( ((Object[]) m_Rows.get(j))[i]);
				}
			}
		}
		
		// The text pass must run here so the chunk counts can be appended after the numeric cells.
		countAllStrings();
		int nStringArrCount = m_StringSizes.size();
		//indicate the size of String sizes for the target app
		//to recreate this structure
		//first save the size of string sizes array 
		m_ArrayOfInts.add(nStringArrCount);
		
		for(i=0; i<nStringArrCount; ++i)
		{
			ArrayList nSizesArr = (ArrayList) m_StringSizes.get(i);
			m_ArrayOfInts.add(nSizesArr.size());
		}
		
		return m_ArrayOfInts.size();
	}
	
	//this call should be invoked after getCountOfInts was invoked
	//THE ORDER OF CALLING NATIVE METHODS IS IMPORTANT !!!
	void getAllInts(int[] arrayOfInts)
	{
		// The caller's array must have exactly the length getCountOfInts returned; a non-empty
		// array with nothing collected, or any size mismatch, throws.
		if(	m_ArrayOfInts == null && 
			(arrayOfInts != null && arrayOfInts.length != 0) ||
			m_ArrayOfInts != null && (arrayOfInts == null || 
			arrayOfInts.length != m_ArrayOfInts.size())
		)
		{
			throw new CboError(145752267, "ResultSetGen.populateArrayOfInts", 
				new String[] {"array for int values is not initialized"});
		}
		
		// Nothing was collected and the array is empty or null, so there is nothing to copy.
		if(m_ArrayOfInts == null) return;
		
		int nSize = m_ArrayOfInts.size();
		Object obj = null;
		
		// Conversion follows getInt except that BigDecimal cells fall to text parsing, so a whole
		// value such as 12 converts but 12.5 throws NumberFormatException, which is not wrapped
		// here.
		for(int i=0; i<nSize; ++i)
		{
			obj = m_ArrayOfInts.get(i);
			
			if(obj == null)
			{
				arrayOfInts[i] = 0;
			}
			else if(obj instanceof Integer)
			{
				arrayOfInts[i] = ((Integer) obj).intValue();
			}
			else if(obj instanceof Long)
			{
				arrayOfInts[i] = ((Long) obj).intValue();
			}
			else if(obj instanceof Boolean)
			{
				arrayOfInts[i] = (Boolean) obj?1:0;
			}
			else
			{
				String strVal = obj.toString();
				arrayOfInts[i] = new Integer(strVal).intValue();
			}
		}
	}
	
	/**
	 * Walks every column whose SQL type is not 0, 1, 2 or 14, column by column, converting each
	 * cell with getString(row, col) and appending the text to the current chunk. A chunk is closed
	 * when the next string would push its text past 2000 characters and it already holds an entry,
	 * so strings of 1500 and 800 characters land in two chunks, while one string longer than 2000
	 * still forms a chunk alone. The final chunk is always added, even when empty.
	 */
	void countAllStrings()
	{
		int nCols = getColCount();
		int nRows = getRowCount();
		
		if(nCols == 0 || nRows == 0) return;
		
		m_StringSizes = new ArrayList();
		m_StringBufferArray = new ArrayList();
		ArrayList sizeArray = new ArrayList();
		StringBuffer strBuffer = new StringBuffer();
		
		String strTemp = null;;
		int nLen = 0;
		int nTotalLen = 0;
		int i=0, j = 0;
		
		for(i=0; i<nCols; ++i)
		{
			int nColType = getColTypeSql(i);
			
			if(	nColType != 0   && nColType != 1 && 
					nColType != 2  &&
					nColType != 14
				) 				
			{
				for(j=0; j<nRows; ++j)
				{
					strTemp = getString(j, i);
					if(strTemp != null)
					{
						nLen = strTemp.length();
						
						if((nTotalLen + nLen) > 2000 && sizeArray.size() > 0)
						{
							m_StringSizes.add(sizeArray);
							m_StringBufferArray.add(strBuffer);
							
							sizeArray = new ArrayList();
							strBuffer = new StringBuffer();
							nTotalLen = 0;
						}
						
						strBuffer.append(strTemp);
						
						sizeArray.add(new Integer(nLen));
						nTotalLen += nLen;
					} else {
						// A null cell adds no text but still takes a slot, so the sizes list stays
						// aligned with the cells.
						sizeArray.add(new Integer(-1));
					}
				}
			}
		}
		
		m_StringSizes.add(sizeArray);
		m_StringBufferArray.add(strBuffer);
	}
	
	/**
	 * Copies the entry lengths of chunk nIdx into the caller's array, which must have exactly that
	 * many slots, and returns the chunk's joined text; the caller splits the text by those
	 * lengths, where -1 marks a null cell with no characters.
	 */
	String getAllStrings(int nIdx, int[] arrayOfStringSizes)
	{
		if(	m_StringSizes == null && 
			(arrayOfStringSizes != null || arrayOfStringSizes.length != 0))
		{
			throw new CboError(145752267, "ResultSetGen.getAllStrings", 
				new String[] {"array for string sizes is not correctly initialized"});
		}
		
		if(m_StringSizes == null) return null;
		
		ArrayList sizeArray = (ArrayList) m_StringSizes.get(nIdx);
		
		if(sizeArray == null) return null;
		
		if(	arrayOfStringSizes == null ||
			arrayOfStringSizes.length != sizeArray.size() )
		{
			throw new CboError(145752267, "ResultSetGen.getAllStrings", 
				new String[] {"array for string sizes is not correctly initialized"});
		}
		
		StringBuffer strBuffer = (StringBuffer) m_StringBufferArray.get(nIdx);
		
		int nSize = sizeArray.size();
		Object obj = null;

		for(int i=0; i<nSize; ++i)
		{
			arrayOfStringSizes[i] = ((Integer) sizeArray.get(i)).intValue();
		}
		
		return strBuffer.toString();
	}
	
	void setIntCells(int[] arrayOfInts)
	{
		if(arrayOfInts == null)
		{
			throw new CboError(145752267, "ResultSetGen.setAllIntCells", 
				new String[] {"input array is not correctly initialized"});
		}
		
		// Element 0 holds the row count and the values follow column by column for each column of
		// POMS type 2564 that is not SQL type 3. With two such columns and three rows the array
		// has seven elements: 1 to 3 fill the first column and 4 to 6 the second, with setValue
		// creating rows as needed.
		int nRowCount = arrayOfInts[0];
		int nColCount = getColCount();
		int nCellIdx = 1;
		
		int i = 0, j = 0;
		
		for(i=0; i<nColCount; ++i)
		{
			if (		getColTypePoms(i)==2564 
					&& getColTypeSql(i)!=3   
			   )
			{
				for(j=0; j<nRowCount; ++j)
				{
					setValue(j, i, new Integer (arrayOfInts[nCellIdx++]));
				}
			}
		}
	}
	
	void setStringCells(int nStartRow, int[] arrayOfInts, String strAllStrings)
	{
		if(arrayOfInts == null)
		{
			throw new CboError(145752267, "ResultSetGen.setStringCells", 
				new String[] {"input array is not correctly initialized"});
		}
		
		// Element 0 holds the row count, then one length per cell in row-major order for columns
		// of POMS type 4096 or of POMS type 2564 with SQL type 3. Each length cuts the next piece
		// from strAllStrings, so lengths 3 and 5 on "abcHello" give "abc" and "Hello"; nStartRow
		// shifts the target rows so successive chunks can fill consecutive row ranges.
		int nRowCount = arrayOfInts[0];
		int nColCount = getColCount();
		int nCellIdx = 1;
		int nStart = 0;
		
		String strVal = null;
		
		for(int j=0; j<nRowCount; ++j)
		{
			for(int i=0; i<nColCount; ++i)
			{			
				if(	getColTypePoms(i)==4096 			 
						|| 
					(getColTypePoms(i)==2564 && getColTypeSql(i)==3)  
					)
				{
					strVal = strAllStrings.substring (nStart, nStart+arrayOfInts[nCellIdx]);
					nStart += arrayOfInts[nCellIdx++];
					
					setValue(j + nStartRow, i, strVal);
				}
	
			}
		}
	}
	
	/**
	 * Closes the cursor before its statement and clears each field once it is closed, so a second
	 * call does nothing.
	 */
	public void close()
	{
		if(m_rsltSet != null)
		{
			try
			{
				m_rsltSet.close();
			}
			catch(Exception sqlExc)
			{
				throw new CboError(145752269, "CboResultSet.next()", 
					new String[] {sqlExc.getMessage()});
			}
			m_rsltSet = null;
		}
		
		if(m_stmt != null)
		{
			try
			{
				m_stmt.close();
			}
			catch(Exception sqlExc)
			{
				throw new CboError(145752269, "CboResultSet.next()", 
					new String[] {sqlExc.getMessage()});
			}
			m_stmt = null;
		}
	}
	
	/**
	 * Afterwards m_Rows is null, so getRowCount returns 0 and the buffered getters return their
	 * empty results, while setValue and copyRow create a new list.
	 */
	public void purge()
	{
		close();
		
		if(m_Rows!=null)
			m_Rows.clear();
		m_Rows = null;
	}
	
	/**
	 * Also drops the metadata, so columns must be defined again through addColumn or removeAll
	 * before the object is reused.
	 */
	public void release()
	{
		purge();
		m_metaData = null;
	}
	
	public void append(ResultSetGen src)
	{
		// Copies src's rows after the existing ones, one copyRow per row; the row list must exist,
		// and the column count comes from this object's metadata, so src needs at least as many
		// columns.
		int nSrcCount = src.getRowCount();
		int nNewRow = m_Rows.size();
		
		for(int i=0; i<nSrcCount; ++i, ++nNewRow) {
			copyRow(src, i, nNewRow);
		}
	
	}
	void copyRow(ResultSetGen src, int nSrcRowNum, int nRowNum)
	{
		if(m_metaData == null) {
			throw new CboError(145752269, "CboResultSet.copyRow", 
				new String[] {"Columns are not defined"});
		}
		
		if(m_Rows == null) {
			m_Rows = new ArrayList();
		}
		
		int nColCount = m_metaData.getColumnCount();
		Object[] newRow = new Object[nColCount];
		
		for(int i=0; i<nColCount; ++i) {
			newRow[i] = src.getObject(nSrcRowNum, i);
		}
		
		// A target index equal to the current size appends, a smaller one replaces that row and a
		// larger one throws, so this path cannot leave gaps the way setValue can; cell objects are
		// shared with src.
		if(nRowNum == m_Rows.size()) {
			m_Rows.add(newRow);
		} else {
			if(nRowNum >= m_Rows.size()) {
				throw new CboError(145752269, "CboResultSet.copyRow", 
					new String[] {"Row index is out of bounds"});
			}
			
			m_Rows.set(nRowNum, newRow);
		}
	}
	
	void addColumn(int nIndex, int nPomsType, String strName, int nSqlType)
	{
		// Columns can only change while no rows are buffered, since existing row arrays are sized
		// to the old column count.
		if(m_Rows != null && m_Rows.size() > 0) {
			throw new CboError(145752269, "CboResultSet.addColumn", 
				new String[] {"meta-data definition cannot be changed when data has been initialized"});
		}
		if (m_metaData == null) {
			m_metaData = new CboResultSetMetaData();
			}
		m_metaData.addColumn(nIndex, strName, nPomsType, nSqlType);
	}

	void setStatic(int nIndex, boolean bStatic) {
		m_metaData.setStatic(nIndex, bStatic);
	}
	
	boolean isStatic(int nIndex) {
		return m_metaData.isStatic(nIndex);
	}
	
	void setValue(int nRow, int nCol, Object objVal)
	{
		if(m_metaData == null) {
			throw new CboError(145752269, "CboResultSet.addValue", 
				new String[] {"meta-data is not defined"});
		}
		
		int nColCount = m_metaData.getColumnCount();
		// Only the upper bound is checked; each new row array gets exactly nColCount cells.
		if(nCol >= nColCount) {
			throw new CboError(145752269, "CboResultSet.addValue", 
				new String[] {"Column index too large"});
		}
		
		if(m_Rows == null) {
			m_Rows = new ArrayList(); 
		}
		
		int i=0;
		// For example setValue(2, 0, x) on an empty list gives [null, null, row]; a row array is
		// only made when that row is first written.
		if(m_Rows.size() - 1 < nRow)
		{
			for(i=m_Rows.size(); i<=nRow; ++i)
			{
				//pad with empty rows up to the requested one
				m_Rows.add (null);
			}
		}
		
		Object[] row = (Object[]) m_Rows.get(nRow);
		
		boolean bSet = false;
		
		if(row == null) {
			row = new Object[nColCount];
			bSet = true;
		}
		
		row[nCol] = objVal;
		
		if(bSet) {
			m_Rows.set(nRow, row);
		}
	}
	
	
	public void removeAll(String newName, String newColList)
	{

		// Replaces the column definitions with those parsed from newColList, and null or empty
		// input leaves no columns. Because addColumn refuses changes while rows are buffered, a
		// non-empty list only succeeds when no rows are held.
		m_metaData = new CboResultSetMetaData();
		if(newColList == null) return;
		
		if(newColList.length() == 0) return;
		
		int nType = 0;
		int nSqlType = 0;
		int nCol = 0;
		
		StringTokenizer utlTokStr = new StringTokenizer(newColList,",");
		
			
		while(utlTokStr.hasMoreTokens())
		{
			// Besides trim, any leading characters from code 1 through space are stripped before
			// the type letter is read.
			String strToken = utlTokStr.nextToken().trim();
			
			int nlen = strToken.length ();
			int nIdx = 0;
			for(;nIdx<nlen;++nIdx)
			{
				char chr = strToken.charAt (nIdx);
				if(chr> 0 && chr <=' ')
				{
					continue;
				}
				break;
			}
			if(nIdx>0) strToken = strToken.substring (nIdx);
			
			//the first character gives the column type, the rest is the column name
			switch (strToken.charAt(0)) {
				case 'B': case 'b':		   //  bin suffix
					nType = 13312;
					nSqlType = 16;
					break;
				case 'C': case 'c':		   //  coln suffix
					nType = 4096;
					nSqlType = 12;
					break;
				case 'F': case 'f':		   //  flag suffix
					nType = 2564;
					nSqlType = 3;
					break;
				case 'G': case 'g':		   //  long suffix
					nType = 4096;
					nSqlType = 4;
					break;
				case 'L': case 'l':		   //  flag suffix
					nType = 2564;
					nSqlType = 0;
					break;
				case 'R': case 'r':         //recid
					nType = 6912;
					nSqlType = 14;
					break;
				case 'S': case 's':		   //  short suffix
					nType = 4096;
					nSqlType = 7;
					break;
				case 'T': case 't':		   //  text suffix
					nType = 4096;
					nSqlType = 8;
					break;
				default:
					nType = 14336;
					nSqlType = 15;
					break;
			}
			
			// Columns are numbered in list order and the type letter is dropped from the name, so
			// "Cname, Fflag" gives column 0 named name with POMS type 4096 and SQL type 12, and
			// column 1 named flag with 2564 and 3.
			addColumn(nCol++, nType, strToken.substring(1), nSqlType);
		
		}
		
	}
	
	void deleteRow(int nRow)
	{
		// An index at or past the end is ignored; rows after a removed one shift down by one.
		if ((m_Rows!=null) && (m_Rows.size() > nRow) )
		{
			m_Rows.remove(nRow);
		}
	}
	
	Object getInitObjVal(int nCol)
	{
		Object objVal = null;
	
		// Default cell for a column by SQL type: the shared ZERO for types 0 to 3, the text "0"
		// for 4, 11 and 12, the text form of MIN_DATE for 9, and null for every other type.
		int nSqlType = getColTypeSql(nCol);
		
		switch(nSqlType)
		{
		case 0:
		case 1:
		case 2:
		{
			objVal = ResultSetGen.ZERO;
			break;
		}
		case 3:
			objVal = ResultSetGen.ZERO;
			break;
		case 4:
		case 11:
		case 12:
			objVal = "0";
			break;
		case 9:
			objVal = "1753-01-01 00:00:00";
			break;
		}
		
		return objVal;
	}

	Date getDate(ResultSet rsltSet, int nCol) {
		try 
		{
			// The default Calendar supplies the time zone for reading, and the resulting Date
			// keeps the full millisecond value including time of day; nCol is the one-based JDBC
			// index and SQL NULL yields null.
			Timestamp timest  = rsltSet.getTimestamp(nCol, Calendar.getInstance());
			if(timest == null) return null;
			return new java.sql.Date(timest.getTime());
		} 
		catch(SQLException sqlExc)
		{
			throw new CboError(145752269, "ResultSetGen.getDate", 
				new String[] {sqlExc.getMessage()});
		}
	}
	
	public String toString() 
	{
		return toStringBuf(new StringBuffer(1024)).toString();
	}
	
	StringBuffer toStringBuf(StringBuffer buf) 
	{
		int colCount, rowCount, i, j;
		String[] colNames;
		Object[] rowFields;
		
		// Dumps the metadata followed by every buffered row as name=value lines; column names are
		// fetched once while printing row 0 and reused for later rows.
		buf.append("ResultSet: id=").append(this.hashCode()).append(";\n");
		m_metaData.toStringBuf(buf);
		
		if(m_Rows == null) {
			buf.append("[Rows array is null]\n");
		} else {
			colCount = m_metaData.getColumnCount();
			colNames = new String[colCount];
			rowCount = m_Rows.size();
			buf.append("[Rows: count=").append(rowCount).append("]\n");
			
			for(i=0; i<rowCount; ++i) {
				buf.append("[Row").append(i).append("]\n");
				rowFields = (Object[]) m_Rows.get(i);
				
				for(j=0; j<colCount; ++j) {
					if(i==0) colNames[j] = m_metaData.getColumnName(j);
					
					buf.append(colNames[j]).append("=").append(rowFields[j]).append("\n");
				}
			}
		}
		return buf;
	}
	
}
