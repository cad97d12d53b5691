/*
 * Defines integer type codes for database fields and maps codes 0 through 12 to column type names
 * for several SQL dialects by array index.
 */
package com.dalvatec.lpoms;

public class BodbType 
{

	public final static int BO_DB_INT 	 	  =   0;	  
	public final static int BO_DB_SMALLINT    =   1;	  
	public final static int BO_DB_TINYINT	  =   2;	  
	public final static int BO_DB_REAL		  =   3;	  
	public final static int BO_DB_FLT8		  =   4;	  
	public final static int BO_DB_MONEY	 	  =   5;    
	public final static int BO_DB_CHAR		  =   6;   
	public final static int BO_DB_VARCHAR	  =   7;   
	public final static int BO_DB_TEXTR		  =   8;   
	public final static int BO_DB_DATETIME	  =   9;	  
	public final static int BO_DB_VTEXT		  =   10;  
	public final static int BO_DB_DECIMAL	  =   11;
	public final static int BO_DB_CURRENCY	  =   12;		  
	/**
	 * This equals the last code, 12; each dialect array below has 13 entries, one per code from 0
	 * to 12.
	 */
	public final static int BO_DB_MAX_CBO_TYPE =  12;  
	
	/**
	 * Code 13 is unassigned, and codes 14 to 16 lie beyond the range that the dialect arrays
	 * cover.
	 */
	public final static int BO_DB_RECORD	  =   14;
	public final static int BO_DB_PVOID		  =   15;
	public final static int BO_DB_KBSTR		  =   16;	  
	public final static int BO_DB_LAST        =   16;
	
	public final static int BO_DB_MIN_TYPE    =   0;
	public final static int BO_DB_MAX_TYPE    =   16;
	public final static int BO_DB_MAX_VARCHAR =  255;
	public final static int BO_DB_MAX_VTEXT_BOUNDARY 	= 255;    
	public final static int BO_DB_MAX_DEC_PRECISION = 38;
	
	// isBoDbTypeString: check if type is string.
	// (BO_DB_CHAR, BO_DB_VARCHAR, BO_DB_VTEXT, BO_DB_TEXTR)
	// Not support BO_DB_RECORD.
	public static boolean isBoDbTypeString  (int nType)
	{
		// Only codes 6, 7, 8 and 10 count as strings, so DATETIME (9) returns false.
		if (nType == BO_DB_CHAR 	|| 
			nType == BO_DB_VARCHAR 	||
			nType == BO_DB_TEXTR 	||
			nType == BO_DB_VTEXT)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/*********** --for BO_DbFieldDescr--  **************/
	public static String bodbtype_datatype_string_oracle[] = 
	{ "number", "number","number","number","number","number",
	  "varchar2", "varchar2","clob","date","clob","number","number"};
	
	/**
	 * Entry order must follow the codes: index 7 (BO_DB_VARCHAR) gives varchar, and MONEY (5) maps
	 * to float.
	 */
	public static String bodbtype_datatype_string_mssql[]  = 
	{ "int", "smallint","tinyint","real","float","float",
	  "char", "varchar","text","datetime","text","decimal","decimal"};

	/**
	 * Differs from the plain array only at codes 6, 7, 8 and 10.
	 */
	public static String  bodbtype_datatype_string_mssql_unicode[]  = 
	{ "int", "smallint","tinyint","real","float","float",
	  "nchar", "nvarchar","ntext","datetime","ntext","decimal","decimal"};

	/**
	 * Here TINYINT (2) maps to smallint, and DATETIME (9) maps to timestamp.
	 */
	public static String  bodbtype_datatype_string_db2[]  = 
	{ "int", "smallint","smallint","real","double precision","double precision",
	  "varchar", "varchar","clob(1 g)","timestamp","clob(1 g)","decimal","decimal"};

}
