/*
 * Builds the SQL that loads the table_object_secure rows for the current user's privilege class,
 * on top of the login and schema settings handled by UsrContext. getSecurityInitSelectStmt reads
 * the privilege class id from the parent context and places it between a fixed select and an
 * ordering clause.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

public class LpmUsrContext extends UsrContext
{
	private static final String INFO_PRESENT_STRING = "CBO_This row already has set static information";
	private static final String RULE_ROW_STRING     = "CBO_This is a rule format definition string";
	private static final String INFO_REQUIRED       = "CBO_This row requires retrieval of static information";

	private static final String TABLE_OBJECT_SECURE_SEL_STMT  = "Select type_id,path,oper,flags,prefix,value,suffix,rank from table_object_secure where object2privclass = ";
	private static final String ORDER_BY = " order by type_id,rank";

	/**
	 * Indexes follow the select list order, from type_id at 0 to rank at 7, so the first column is
	 * type_id.
	 */
	private static final int    eSECURE_COL_FIRST_INDEX = 0;
	private static final int    eSECURE_COL_TYPE_ID = 0;
	private static final int    eSECURE_COL_PATH = 1;
	private static final int    eSECURE_COL_OPER = 2;
	private static final int    eSECURE_COL_FLAGS = 3;
	private static final int    eSECURE_COL_PREFIX = 4;
	private static final int    eSECURE_COL_VALUE = 5;
	private static final int    eSECURE_COL_SUFFIX = 6;
	private static final int    eSECURE_COL_RANK = 7;
	
	public LpmUsrContext(String strLoginName, String strPassword,
                             boolean bCsDB, int nLoginType, 
                             String strOverrSqnAssocDefName,
                             boolean bSchemaHasPageClassTable, 
                             char cExtDesc)
        {
            super(strLoginName, strPassword, bCsDB, nLoginType,
                            strOverrSqnAssocDefName, bSchemaHasPageClassTable,
                            cExtDesc);
        }
	
	public String getSecurityInitSelectStmt()
	{
		String strPrivClassId = getPrivClassId();

		// A null or empty id would leave nothing after the equals sign, so it is rejected with a
		// CboError instead.
		if( strPrivClassId == null || strPrivClassId.length() == 0 )
			throw new CboError( "LpmUsrContext.GetSecurityInitSelectStmt", 
				1, 
				"privClassId not found" );

		// For an id of 42 this yields "...where object2privclass = 42 order by type_id,rank",
		// grouping rows by type_id and ranking within each group.
		return TABLE_OBJECT_SECURE_SEL_STMT + strPrivClassId + ORDER_BY;
	}


}
