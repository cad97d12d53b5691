package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//*************************************************************************
//* class CboResultSetMetaData
//* CboResultSetMetaData is responible for storing the column names and types 
//* of a result set that is returned either as the results of a query 
//* executed via java.sql.statement.executeQuery() or one that is 
//* built up column by column.
//*************************************************************************
public class CboResultSetMetaData implements Cloneable 
{
	//constants for PoMS Jdbc types
	public static final int PA_TYPE_I4 = 0x800; 
	public static final int PA_TYPE_STRING = 0x1000; 
	public static final int PA_TYPE_RECORD = 0x1800;
	public static final int PA_TYPE_BLOB = 0x3000; 
	public static final int PA_TYPE_VOID = 0x3800;
	/**
	 * PA_TYPE_VOID (0x3800) sets all three type bits 0x800, 0x1000 and 0x2000, so every PA_TYPE_
	 * code fits under this mask. PA_TYPE_DOUBLE, being 0, has none of them.
	 */
	public static final int PA_TYPE_MASK  = PA_TYPE_VOID ; 
	public static final int PA_TYPE_DOUBLE = 0x00;
	public static final int PA_TYPE_DECIMAL = 0x2000; 
	public static final int PA_TYPE_DATETIME = 0x2800; 

	//constants for PoMS String Storage and data types
    public static final int PA_STG_STRING = 0x100; 
    public static final int PA_STG_FIXBYTES = 0x200; 
    public static final int PA_STG_RECORD = 0x300; 
    public static final int PA_STG_BSTR = 0x400;

	//These values conform to the values used by PoMS to return column values
    public static final int PA_LONG = PA_TYPE_I4 | PA_STG_FIXBYTES | 4;
    public static final int PA_SHORT = PA_TYPE_I4 | PA_STG_FIXBYTES | 2;
    public static final int PA_BYTE = PA_TYPE_I4 | PA_STG_FIXBYTES | 1;

    /**
     * PA_RECORD is 0x1800 | 0x300 = 0x1B00 and PA_KBSTR is 0x3000 | 0x400 = 0x3400.
     */
    public static final int PA_RECORD = PA_TYPE_RECORD | PA_STG_RECORD;
    public static final int PA_KBSTR = PA_TYPE_BLOB | PA_STG_BSTR;

	//*************************************************************************
	//* class CboResultSetMetaData.ColumnSpecs
	//* A Column Specification can view the column type information 
	//* in three different ways.  They are:
	//* as a Java JDBC type (java.sql.Types)
	//* as a PoMS Specific type - This is basically one of: PA_KBSTR, or PA_LONG
	//* as a SQL type - In PoMS, as long as descriptive sql is not used 
	//* (e.g. "select *,...") this maps closely to a PoMS esid or edid value, though
	//* it sometimes does not match exactly. For example, it is often the 
	//* case that a time value may be kept in a String ("n") field 
	//* for api access.
	//*************************************************************************

	class ColumnSpecs implements Cloneable
	{
		String m_ColName;

		//We maintain the type information in three different ways.  
		//First the standard Jdbc Type, 
		//the PoMS representation,
		//And the sql Type (which closely (but not always exactly) 
		//maps to a PoMS esid or edid value). 
		int m_ColTypeJdbc; 
		int m_ColTypeSql; 
		int m_ColTypePoms;

		//Indicates whether or not the data dictionary definition 
		//for this column is for a "static" field.
		boolean m_bStatic;

		/**
		 * m_bStatic is not a parameter and starts false; only setStatic changes it.
		 */
		ColumnSpecs(String  strName, int nJdbcType, int nSqlType, int nPomsType)
		{
			m_ColName = null;
			m_ColTypeJdbc = 0;
			m_ColTypeSql = 0;
			m_ColTypePoms = 0;
			m_ColName = strName;
			m_ColTypeJdbc = nJdbcType;
			m_ColTypeSql = nSqlType;
			m_ColTypePoms = nPomsType;

		}

		//***********************************************************
		//* Are we identical to the column spec passed in?
		//***********************************************************
		boolean isEqual(ColumnSpecs colSpecs)
		{
			// The Jdbc type and the static flag take no part, and names compare case-sensitively,
			// unlike getColumnIndex. A null name on either side throws NullPointerException.
			return(m_ColTypeSql == colSpecs.m_ColTypeSql
				&& m_ColTypePoms == colSpecs.m_ColTypePoms 
				&& m_ColName.compareTo(colSpecs.m_ColName) == 0);
		}

		//***********************************************************
		//* This column spec represents a "static" field
		//***********************************************************
		boolean isStatic()
		{
			return m_bStatic;
		}

		//***********************************************************
		//* Generate String Rep.
		//***********************************************************
		public String toString()
		{
			return toStringBuf(new StringBuffer(1024)).toString();
		}

		//***********************************************************
		//* Generate String Rep. with a StringBuffer
		//***********************************************************
		private StringBuffer toStringBuf(StringBuffer buf){

			buf.append("name="); buf.append(m_ColName);
			buf.append("; static="); buf.append(m_bStatic);
			buf.append("; type(poms/sql/jdbc)=("); buf.append(m_ColTypePoms);
			buf.append("/"); buf.append(m_ColTypeSql); buf.append("/");
			buf.append(m_ColTypeJdbc); buf.append(")");

			return buf;
		}
	}

	//*************************************************************************
	//* CboResultSetMetaData Instance Data section
	//*************************************************************************
	ArrayList m_ColSpecArr;
	/**
	 * Kept apart from m_ColSpecArr.size(); addColumn raises it and populateJdbcTypes
	 * overwrites it.
	 */
	int m_nColCount = 0;


	//The Data Dictionary that this resultSet came from
	DataDictTable m_ddTable = null;  
	//The Data Dictionary Field's that this resultSet 
	//came from (for each corresponding column)
	HashMap m_ddFieldMap = new HashMap();  

	//*************************************************************************
	//* CboResultSetMetaData Constructor,Destructor,clone
	//*************************************************************************

	//***********************************************************
	//* Constructor - Builds an "empty" resultset so columns can be added
	//***********************************************************
	public CboResultSetMetaData()
	{
		m_ColSpecArr = new ArrayList();
	}

	//***********************************************************
	//* Constructor - leaves the column spec array unallocated;
	//*				the argument only distinguishes the signature
	//***********************************************************
	CboResultSetMetaData(int bSignatureHack)
	{
	}

	//***********************************************************
	//* Constructor - Builds a resultset metadata by extracting the information
	//*				from a java.sql ResultSetMetaData object 
	//*				(usually via a java.sql.ResultSet())
	//***********************************************************
	public CboResultSetMetaData(ResultSet rsltSet)
	{
		// A null result set leaves m_ColSpecArr null, so the column getters, addColumn and
		// toString throw NullPointerException until populateJdbcTypes allocates it.
		if(rsltSet == null)
		{
			return;
		}


		try 	
		{
			// Get the the metadata from the ResultSet for the SELECT statement
			ResultSetMetaData rsmd = rsltSet.getMetaData();
		
			// Say how many are being retrieved
			m_nColCount = rsmd.getColumnCount();
			m_ColSpecArr = new ArrayList(m_nColCount);

			// JDBC columns are 1-based; column i is stored at list index i-1, the 0-based index
			// the getters here take.
			for (int i = 1; i <= m_nColCount; i++)
			{
				// Get the Jdbc Type via the resultSet
				int nColType = rsmd.getColumnType(i);

				// Convet this to a PoMS Type and a Sql Type
				int[] nSqlType = new int[1];
				int nPomsType = jdbcTypeToPomsType(nColType, nSqlType);
				m_ColSpecArr.add(new ColumnSpecs(rsmd.getColumnName(i), 
					nColType, nSqlType[0], nPomsType));
			}
		}
		catch (Exception sqlExc)
		{
			// An exception raised while reading the metadata is rethrown as CboError carrying only
			// its message.
			throw new CboError(145752277, "CboResultSetMetaData", 
				new String[]{sqlExc.getMessage()});

		}

	}


	//***********************************************************
	//* Destructor - explicit destructor for CboResultSetMetaData
	//***********************************************************
	void release()
	{
		// After release m_nColCount keeps its value while every list access throws
		// NullPointerException.
		if (m_ColSpecArr != null)
		{
			m_ColSpecArr.clear();
		}
		m_ColSpecArr = null;
	}

	
	//***********************************************************
	//* Clone - implement clone for CboResultSetMetaData
	//***********************************************************
	public Object clone() 
	{
		// The no-argument constructor always allocates the target list, so the clone gets an empty
		// list even when this one has none, yet it still copies m_nColCount.
		CboResultSetMetaData obj = new CboResultSetMetaData();

		//Copy the Col Spec Arr
		if(m_ColSpecArr != null)
		{
			int nSize = m_ColSpecArr.size();
			for (int i = 0; i < nSize; i++)
			{
				// The clone shares each ColumnSpecs object with this instance, so a later
				// setStatic or populateJdbcTypes call on either one is seen by both.
				obj.m_ColSpecArr.add((ColumnSpecs)m_ColSpecArr.get(i));
			}
		}

		obj.m_nColCount = this.m_nColCount;

		//Copy table and field defs
		if(this.m_ddTable != null)
		{
			obj.m_ddTable = (DataDictTable) this.m_ddTable.clone();
		}
		
		if(this.m_ddFieldMap != null)
		{
			//Iterate over the map and copy all the column defs
			Iterator itr = this.m_ddFieldMap.entrySet().iterator();
			while(itr.hasNext())
			{
				Map.Entry keyObj = (Map.Entry) itr.next();
				DataDictField field = (DataDictField) keyObj.getValue(); 
				Integer nKey = (Integer) keyObj.getKey(); 
				// Field definitions are shared with the clone, while the table definition above is
				// cloned.
				obj.m_ddFieldMap.put(nKey, field);
			}
		}

		return obj;
	}

	public boolean isEqual(CboResultSetMetaData metaData)
	{
		// Data dictionary definitions and static flags take no part in the comparison. A null
		// argument throws NullPointerException.
		if(this.m_nColCount != metaData.m_nColCount)
		{
			return false;
		}

		if(m_ColSpecArr.size() != metaData.m_ColSpecArr.size())
		{
			return false;
		}
	
		for(int i = 0; i < m_ColSpecArr.size(); i++)
		{
			ColumnSpecs csThis = (ColumnSpecs)m_ColSpecArr.get(i);
			ColumnSpecs csThat = (ColumnSpecs)metaData.m_ColSpecArr.get(i);
			if(csThis.isEqual(csThat) == false)
			{
				return false;
			}

		}

		return true;
	}

	//*************************************************************************
	//* Private CboResultSetMetaData Methods
	//*************************************************************************

	//***********************************************************
	//* Converts a Jdbc Column Type to an equivilant PoMS/SQL Type Column Type
	//***********************************************************
	private int jdbcTypeToPomsType(int nJdbcType, int nSqlType[]) 
	{
		// Types not set to PA_LONG or PA_KBSTR keep PA_TYPE_STRING. The sql type goes out through
		// nSqlType[0], so the array needs at least one element.
		int nPomsType = PA_TYPE_STRING;
		switch(nJdbcType){
			case Types.BIT:
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.INTEGER:
			case Types.SMALLINT:
				nPomsType = PA_LONG;
				nSqlType[0] = 0;
				break;

			case Types.LONGVARBINARY:
			case Types.LONGVARCHAR:
				// Converting sql type 10 back gives LONGVARBINARY for both of these types.
				nSqlType[0] = 10;
				break;

			case Types.VARBINARY:
			case Types.BINARY:
				nSqlType[0] = 16;
				nPomsType = PA_KBSTR;
				break;

			case Types.CHAR:
				nSqlType[0] = 6;
				break;

			case Types.NUMERIC:
			case Types.DECIMAL:
				nSqlType[0] = 11;
				break;

			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				// Floating-point columns are classed as PA_LONG with sql type 3, and
				// pomsTypeToJdbcType turns that pair back into Types.FLOAT, never DOUBLE or REAL.
				nPomsType = PA_LONG;
				nSqlType[0] = 3;
				break;

			case Types.VARCHAR:
				nSqlType[0] = 7;
				break;

			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				// Converting sql type 9 back always gives Types.DATE, so TIME and TIMESTAMP are
				// not recovered.
				nSqlType[0] = 9;
				break;

			case Types.BLOB:
			case Types.CLOB:
				nSqlType[0] = 8;
				break;

			default :
				throw new CboError(145752277, "jdbcTypeToPomsType", 
					new String[]{"Field type is invalid"});
		}
		return nPomsType;
	}
	
	//***********************************************************
	//* Converts a PoMS/SQL to an equivilant Jdbc Column Type  
	//***********************************************************
	private int pomsTypeToJdbcType(int nPomsType, int nSqlType) 
	{
		int nJdbcType = 0;
		
		// Comparisons are exact, so PA_SHORT (0xA02) and PA_BYTE (0xA01) do not match PA_LONG
		// (0xA04) and are rejected by the final else.
		if(nPomsType == PA_LONG)
		{
			switch (nSqlType)
			{
				case 0:
				case 1:
				case 2:
					nJdbcType = Types.INTEGER;
					break;
				case 3:
					nJdbcType = Types.FLOAT;
					break;
				default:
					throw new CboError(145752277, "CboResultSetMetaData.pomsTypeToJdbc", 
						new String[]{"unsupported type configuration"});
			}
		}
		else if(nPomsType == PA_TYPE_STRING)
		{
			switch(nSqlType){
			case 6:
				nJdbcType = Types.CHAR; 
				break;
			case 7:
			case 12:
				nJdbcType = Types.VARCHAR; 
				break;
			case 8:
				nJdbcType = Types.CLOB; 
				break;
			case 9:
				nJdbcType = Types.DATE; 
				break;
			case 10:
				nJdbcType = Types.LONGVARBINARY; 
				break;
			case 11:
				nJdbcType = Types.DECIMAL; 
				break;
			default:
				throw new CboError(145752277, "CboResultSetMetaData.pomsTypeToJdbc", 
					new String[]{"unsupported type configuration"});
			}
		}
		else if(nPomsType == PA_KBSTR && nSqlType == 16)
		{
			nJdbcType = Types.BINARY; 
		}
		else if(nPomsType == PA_RECORD && nSqlType == 14)
		{
			//record columns are accepted; the Jdbc type stays 0
		}
		else
		{
			throw new CboError(145752277, "CboResultSetMetaData.pomsTypeToJdbc", 
				new String[]{"unsupported type configuration"});
		}

		return nJdbcType;
	}

	//*************************************************************************
	//* Public CboResultSetMetaData Methods
	//*************************************************************************

	//***********************************************************
	//* Number of columns in this resultset meta-data
	//***********************************************************
	public int getColumnCount(){ return m_nColCount; }

	//***********************************************************
	//* Column name at a particular index in this resultset meta-data
	//***********************************************************
	public String getColumnName(int nCol){ return ((ColumnSpecs)m_ColSpecArr.get(nCol)).m_ColName; }

	//***********************************************************
	//* Column index (-1 if not not found) of the passed in Column name
	//***********************************************************
	public int getColumnIndex(String colName)
	{
		int retVal = -1;
		for (int i = 0; i < m_ColSpecArr.size(); i++)
		{
			// Matching ignores case and stops at the first match, so the lowest index wins among
			// duplicate names.
			if(((ColumnSpecs)m_ColSpecArr.get(i)).m_ColName.compareToIgnoreCase(colName) == 0)
			{
				retVal = i;
				break;
			}
		}
		return retVal;
	}

	//***********************************************************
	//* Column Jdbc-Type at a particular index in this resultset meta-data
	//***********************************************************
	public int getColumnTypeJdbc(int nCol){ return ((ColumnSpecs)m_ColSpecArr.get(nCol)).m_ColTypeJdbc; }
	public int getColumnTypePoms(int nCol){ return ((ColumnSpecs)m_ColSpecArr.get(nCol)).m_ColTypePoms; }
	public int getColumnTypeSql(int nCol){ return ((ColumnSpecs)m_ColSpecArr.get(nCol)).m_ColTypeSql; }

	//***********************************************************
	//* Add a column having the PoMS column type itv type(PoMS unique i) 
	//* and sql type (PoMS esid or edid) a particular index in this resultset meta-data.
	//* If the passed in index is greater than the current size of 
	//*									the result set, fill with empty specs
	//***********************************************************
	public void addColumn(int nIndex, String strColName, int nPomsType, int nSqlType)
	{
		//safety net to check for column type validity, convert if necessary
		int nJdbcType = pomsTypeToJdbcType(nPomsType, nSqlType);

		// The type check above runs before any change, so an unsupported type pair throws and
		// leaves the list untouched. A negative nIndex reaches set() and throws
		// IndexOutOfBoundsException.
		int nCurrSize = m_ColSpecArr.size();

		if (nIndex < nCurrSize)
		{
			//Set a new (overwrite old) Column Spec 
			//in the current position of this resultset meta-data
			m_ColSpecArr.set(nIndex, new ColumnSpecs(strColName, nJdbcType, nSqlType, nPomsType));
		}
		else if (nIndex == nCurrSize)
		{
			//In this case the Column Position is adjacent to the last col position in the 
			//current resultset meta-data - so just add it.
			m_ColSpecArr.add(new ColumnSpecs(strColName, nJdbcType, nSqlType, nPomsType));
		}
		else //Add Several if necessary
		{
			// Add some empty specs to bridge the column indexes
			int i = nCurrSize;
			// Placeholders fill indexes nCurrSize through nIndex-1. With two columns and nIndex 5,
			// empty specs land at 2, 3 and 4 and the new column at 5.
			while (i++ < nIndex)
			{
				m_ColSpecArr.add(new ColumnSpecs("", 0, 0, 0));
			}

			//Now add the actual new column
			m_ColSpecArr.add(new ColumnSpecs(strColName, nJdbcType, nSqlType, nPomsType));
		}

		//increase the current column count
		if (nIndex >= this.m_nColCount)
		{
			this.m_nColCount = nIndex + 1;
		}
	}

	//***********************************************************
	//* Sets a column to be "static" at index in this resultset meta-data
	//***********************************************************
	void setStatic(int nIndex, boolean bStatic){ 
			((ColumnSpecs)m_ColSpecArr.get(nIndex)).m_bStatic = bStatic;  }

	//***********************************************************
	//* Checks whether a column has a DataDict definition 
	//* that it believes is static at index in this resultset meta-data
	//***********************************************************
	boolean isStatic(int nIndex){ return ((ColumnSpecs)m_ColSpecArr.get(nIndex)).m_bStatic; }

	//***********************************************************
	//* Returns the Data Dictionary field definition (if it exists) for a field
	//***********************************************************
	DataDictField getFieldDef(int nCol) { 
		// Keys are column indexes; a column with no stored definition returns null.
		if (m_ddFieldMap == null)
		{
			return null; 
		}
		else
		{
			return (DataDictField) m_ddFieldMap.get(new Integer(nCol)); 
		}
	}

	//***********************************************************
	//* Sets the Data Dictionary field definition for a field
	//***********************************************************
	void setFieldDef(int nCol, DataDictField field) 
	{ 
		if (m_ddFieldMap == null)
		{
			m_ddFieldMap = new HashMap();
		}
		m_ddFieldMap.put(new Integer(nCol), field);
	}

	//***********************************************************
	//* Returns the Data Dictionary table definition for this meta-data
	//***********************************************************
	DataDictTable getTableDef() { return m_ddTable; }

	//***********************************************************
	//* Sets the Data Dictionary table definition for a field.  
	//* Optionally set the column (field) definitions as well
	//***********************************************************
	void setTableDef(DataDictTable table, boolean bSetFieldDefs)
	{ 
		m_ddTable = table; 

		if(bSetFieldDefs)
		{
			if (m_ddFieldMap == null)
			{
				m_ddFieldMap = new HashMap();
			}

			//Add all the data dict fields
			for (int i = 0; i < m_nColCount; i++)
			{
				DataDictField field;
				// A non-null table is required when bSetFieldDefs is true. Fields are matched by
				// column name and stored under the column index, replacing any earlier entry.
				field = m_ddTable.findField(this.getColumnName(i));
				m_ddFieldMap.put(new Integer(i), field);
			}
		}
	}

	//***********************************************************
	//* Transfer the Jdbc Column Type Information from 
	//* a resultset to this meta-data
	//***********************************************************
	public void populateJdbcTypes(ResultSet rsltSet) 
	{
		if(rsltSet == null)
		{
			return;
		}

		try 	
		{
			//If the column spec array is null, create one
			if(m_ColSpecArr == null)
			{
				m_ColSpecArr = new ArrayList();
			}

			// Get the the metadata from the ResultSet for the SELECT statement
			ResultSetMetaData rsmd = rsltSet.getMetaData();
		
			// This is the number of columns in this metadata
			m_nColCount = rsmd.getColumnCount();

			for (int i = 1; i <= m_nColCount; i++)
			{
				// Get the Jdbc Type via the resultSet
				int nColType = rsmd.getColumnType(i);

				// Convet this to a PoMS Type and a Sql Type
				int[] nSqlType = new int[1];
				// Even when only the Jdbc type of an existing spec is updated, this call still
				// rejects an unsupported JDBC type with CboError.
				int nPomsType = jdbcTypeToPomsType(nColType, nSqlType);

				//Fill in the existing column spec or add a new one
				//for the current column.
				if (m_ColSpecArr.size() >= i)
				{
					//Add the Jdbc Column Type to an existing column spec
					ColumnSpecs colSpecs = ((ColumnSpecs)m_ColSpecArr.get(i - 1));
					// Existing specs keep their name, sql and PoMS types; only the Jdbc type is
					// replaced. Entries past the result set's column count stay in the list while
					// m_nColCount takes that count.
					colSpecs.m_ColTypeJdbc = nColType;
				}
				else
				{
					//If the size of the column spec array is smaller than 
					//the column number 
					//supplied then add a new column spec for this column.
					m_ColSpecArr.add(new ColumnSpecs(rsmd.getColumnName(i), nColType, nSqlType[0], nPomsType));
				}
			}

		}
		catch (Exception sqlExc)
		{
			throw new CboError(145752277, "CboResultSetMetaData.populateJdbcTypes", 
				new String[]{sqlExc.getMessage()});

		}
	}

	//***********************************************************
	//* Generate String Rep. of this meta-data
	//***********************************************************
	public String toString()
	{
		return toStringBuf(new StringBuffer(1024)).toString();
	}

	//***********************************************************
	//* Generate String Rep. with a StringBuffer
	//***********************************************************
	StringBuffer toStringBuf(StringBuffer buf){
		
		int i, colCount;
		// This counts list entries, not m_nColCount, so placeholders added by addColumn are
		// printed too.
		colCount = m_ColSpecArr.size();
		buf.append("[Columns: count="); buf.append(colCount); buf.append("]\n");
		for (i = 0; i < colCount; i++)
		{
			buf.append("C"); buf.append(i); buf.append(": ");
			ColumnSpecs colSpec = (ColumnSpecs)m_ColSpecArr.get(i);
			if (colSpec == null)
			{
				buf.append("ColSpec is null\n");
			}
			else
			{
				colSpec.toStringBuf(buf).append("\n");
			}
		}

		return buf;
	}
}
//*************************************************************************
//* End of CboResultSetMetaData
//*************************************************************************
