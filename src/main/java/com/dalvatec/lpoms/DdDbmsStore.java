package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;
import java.text.MessageFormat;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Builds and runs catalog queries and DDL for MS SQL, Oracle and Db2. Every statement goes through
 * LPoms on this store's channel, and each database type has its own SQL text.
 */
class DdDbmsStore {
	/**
	 * Object-type codes passed as nObjectType. They select the branch in the exists, drop and
	 * rename methods.
	 */
	static final int			DBMS_OBJECT_TABLE				= 1;
	static final int			DBMS_OBJECT_VIEW				= 2;
	static final int			DBMS_OBJECT_INDEX				= 3;
	static final int			DBMS_OBJECT_PROCEDURE			= 4;
	static final int			DBMS_OBJECT_TRIGGER				= 5;
	static final int			DBMS_OBJECT_CONSTRAINT			= 6;
	static final int			DBMS_OBJECT_RULE				= 7;
	static final int			DBMS_OBJECT_USERTYPE			= 8;
	static final int			DBMS_OBJECT_SYNONYM				= 9;
	static final int			DBMS_OBJECT_SEQUENCE			= 10;
	static final int			DBMS_OBJECT_STATISTICS			= 11;
	static final int			DBMS_OBJECT_COLUMN				= 12;
	static final int			DBMS_OBJECT_PRIMARY_KEY			= 13;

	static final int			DBMS_CHUNK_FACTOR				= 25000;

	private DataDictionary		m_dict;
	/**
	 * Collects LPoms counts for every statement run through this store.
	 */
	private LpmStats			m_stats							= new LpmStats();
	private boolean				m_bDesignMode;
	private boolean				m_bTravelerEnabled;
	private boolean				m_bUTF8;
	private int					m_nChannelId;

	/**
	 * Every statement from this store runs on nChannelId.
	 */
	DdDbmsStore(DataDictionary ddDict, int nChannelId) {
		m_dict = ddDict;
		m_nChannelId = nChannelId;
	}

    void executeDDLStatement( String strDDLStatement )
    {
        // Leading and trailing whitespace is removed before the text reaches LPoms.
        String strCleanDDLStatement = strDDLStatement.trim();
        strCleanDDLStatement.trim();

        LPoms.getInstance().execDdlStmt( m_nChannelId, strCleanDDLStatement, m_stats );
    }

    /**
     * Runs a catalog query on this store's channel and adds its counts to m_stats. Leading and
     * trailing whitespace is removed first.
     */
    CboResultSet executeSelectStatement( String strSelectStatement )
    {
        String strCleanSelectStatement = strSelectStatement.trim();
        return( LPoms.getInstance().execSelectStmt( m_nChannelId, strCleanSelectStatement, m_stats ));
    }

    /**
     * Scripts strDDLStatement under strObject, then executes it unless it is empty or the schema
     * is in preview. A dev-timer trace is added after each executed statement.
     */
    void dbmsOperation(
        DdDataDictCompnt dbmsSchema,
        String strTraceContext,
        String strObject,
        String strDDLStatement
        )
    {
        int nStatementLength = strDDLStatement.length();
        String strTimingOutput = "";
        // Taken before scripting, so the reported time covers both the scripting and the
        // execution.
        long nStartTime = System.currentTimeMillis();

     // Scripting happens before the preview and empty checks, so previews and empty statements
     // still reach the schema script.
     dbmsSchema.schemaScript( "dbms", strObject, strDDLStatement );

        // An empty statement marks a type and database pair with no DDL here, so it is only
        // scripted and never executed. Preview mode also only scripts.
        if( nStatementLength > 0 && ! dbmsSchema.getPreview() )
        {
            // If an exception occurs in executing the statement, report the statement.
            try
            {
                executeDDLStatement( strDDLStatement );
            }

            catch( Exception e )
            {
                // The failing DDL text is traced at SEVERE before the error is rethrown, so the
                // statement shows up in the trace and the caller still sees the failure.
                dbmsSchema.schemaTrace( SeverityLevel.SEVERE, strTraceContext, "DDL", strObject, "", -1, "", "", strDDLStatement );
                throw (CboError) e;
            }

            // Timing is only reported for statements that were actually executed.
            if( dbmsSchema.getDevTimer())
            {
                strTimingOutput = "  " + DdAdpStore.reportTime( nStartTime );
                dbmsSchema.schemaTrace( SeverityLevel.DEBUG, strTraceContext, "Timing", strObject, "", -1, "", "", strTimingOutput );
            }
        }
    }


/*******************************************************************************************************************
	isObjectInDbms - Read the dbms database to determine if an object exists
*******************************************************************************************************************/
    boolean isObjectInDbms(
        DdDataDictCompnt dbmsSchema,
        int nObjectType,
        String strObjectName,
        String strParentName
        )
    {
        String strQuery = "";
        boolean bFoundIt = false;

        switch( nObjectType )
        {
            case DBMS_OBJECT_TABLE:

                if( dbmsSchema.isMsSql())
                {
                    strQuery  = "SELECT TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, TABLE_TYPE \n";
                    strQuery += "  FROM INFORMATION_SCHEMA.TABLES \n";
                    strQuery += " WHERE TABLE_TYPE = 'BASE TABLE' \n";
                    strQuery += "   AND TABLE_NAME = '" + strObjectName + "' \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    // Oracle dictionary views hold names in upper case, so the given name is
                    // uppercased. The MS SQL branches compare the name exactly as given.
                    strQuery  = "SELECT TABLE_NAME \n";
                    strQuery += "  FROM USER_TABLES \n";
                    strQuery += "  WHERE TABLE_NAME = UPPER('" + strObjectName + "') \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    // Db2 lookups are limited to schema SA, and both sides are uppercased.
                    strQuery  = "SELECT tabname \n";
                    strQuery += " FROM syscat.tables \n";
                    strQuery += " where tabname = UCASE('" + strObjectName + "') and tabschema = UCASE('sa') \n\n";
                }
                break;

            case DBMS_OBJECT_VIEW:

                if( dbmsSchema.isMsSql())
                {
                    strQuery  = "SELECT TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, CHECK_OPTION, IS_UPDATABLE \n";
                    strQuery += "  FROM INFORMATION_SCHEMA.VIEWS \n";
                    strQuery += " WHERE TABLE_NAME = '" + strObjectName + "' \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery  = "SELECT VIEW_NAME \n";
                    strQuery += "  FROM USER_VIEWS \n";
                    strQuery += "  WHERE VIEW_NAME = UPPER('" + strObjectName + "') \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery  = "SELECT viewname \n";
                    strQuery += " FROM syscat.views \n";
                    // WITH UR reads the catalog uncommitted, so the check does not wait on locks.
                    strQuery += " WHERE viewschema = UCASE('sa') AND viewname = UCASE('" + strObjectName + "') WITH UR";
                }
                break;

            // Only the parent table is matched and strObjectName is not used, so any primary key
            // on that table counts.
            case DBMS_OBJECT_PRIMARY_KEY:

                if( dbmsSchema.isMsSql())
                {
                    strQuery  = "SELECT p.name, o.name, o.xtype \n";
                    strQuery += "  FROM       sysobjects p \n";
                    strQuery += "  INNER JOIN sysobjects o \n";
                    strQuery += "          ON o.parent_obj = p.id \n";
                    strQuery += " WHERE p.name = '" + strParentName + "' \n";
                    strQuery += "   AND o.xtype = 'PK' \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery  = "SELECT CONSTRAINT_NAME \n";
                    strQuery += "  FROM USER_CONSTRAINTS \n";
                    strQuery += " WHERE TABLE_NAME = UPPER('" + strParentName + "') \n";
                    strQuery += "   AND CONSTRAINT_TYPE = 'P' \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery  = "";
                }
                break;

            case DBMS_OBJECT_INDEX:

                if( dbmsSchema.isMsSql())
                {
                    // The index name is matched together with its table, because MS SQL index
                    // names are only unique within a table.
                    strQuery  = "SELECT i.id, i.indid, i.name, o.name \n";
                    strQuery += "  FROM sysindexes i, sysobjects o \n";
                    strQuery += " WHERE o.id = i.id \n";
                    strQuery += "   AND i.name = '" + strObjectName + "' \n";
                    strQuery += "   AND o.name = '" + strParentName + "' \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery  = "SELECT INDEX_NAME \n";
                    // ALL_INDEXES covers every schema the user can see, unlike the USER_ views
                    // used for the other types.
                    strQuery += "  FROM ALL_INDEXES \n";
                    strQuery += "   WHERE INDEX_NAME = UPPER('" + strObjectName + "') \n";
                    strQuery += "   AND TABLE_NAME = UPPER('" + strParentName + "') \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery  = "SELECT indname \n";
                    strQuery += "FROM SYSCAT.INDEXES \n";
                    strQuery += "WHERE indname = UCASE('" + strObjectName + "') \n";
                    strQuery += "AND TABNAME = UCASE('" + strParentName + "') \n\n";
                }
                break;

            case DBMS_OBJECT_PROCEDURE:

                if( dbmsSchema.isMsSql())
                {
                    strQuery  = "SELECT ROUTINE_CATALOG, ROUTINE_SCHEMA, ROUTINE_NAME, ROUTINE_TYPE \n";
                    strQuery += "  FROM INFORMATION_SCHEMA.ROUTINES \n";
                    strQuery += " WHERE ROUTINE_TYPE = 'PROCEDURE' \n";
                    strQuery += "   AND ROUTINE_NAME = '" + strObjectName + "' \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    // USER_SOURCE holds the source of every stored unit, so a function, package or
                    // trigger with this name also counts as found.
                    strQuery  = "SELECT NAME \n";
                    strQuery += "  FROM USER_SOURCE \n";
                    strQuery += " WHERE NAME = UPPER('" + strObjectName + "') \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery  = "";
                }
                break;

            case DBMS_OBJECT_TRIGGER:

                if( dbmsSchema.isMsSql())
                {
                    strQuery  = "SELECT tr.name, t.name \n";
                    strQuery += "  FROM sysobjects tr, sysobjects t \n";
                    strQuery += " WHERE tr.xtype = 'TR' \n";
                    strQuery += "   AND tr.parent_obj = t.id \n";
                    strQuery += "   AND tr.name = '" + strObjectName + "' \n";
                    strQuery += "   AND t.name = '" + strParentName + "' \n\n";
                 }
                else if( dbmsSchema.isOracle())
                {
                    strQuery  = "SELECT TRIGGER_NAME, TABLE_NAME \n";
                    strQuery += "  FROM USER_TRIGGERS \n";
                    strQuery += " WHERE TRIGGER_NAME = UPPER('" + strObjectName + "') \n";
                    strQuery += "   AND TABLE_NAME = UPPER('" + strParentName + "') \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery  = "";
                }
                break;

            case DBMS_OBJECT_CONSTRAINT:

                if( dbmsSchema.isMsSql())
                {
                   strQuery  = "SELECT p.name, o.name, o.xtype \n";
                    strQuery += "  FROM       sysobjects o \n";
                    strQuery += "  INNER JOIN syscolumns c \n";
                    // Matches rule and default objects bound to the parent table's columns.
                    strQuery += "          ON o.id IN (c.domain, c.cdefault) \n";
                    strQuery += "  INNER JOIN sysobjects p \n";
                    strQuery += "          ON c.id = p.id \n";
                    strQuery += " WHERE p.name = '" + strParentName + "' \n";
                    // With an empty constraint name, any constraint found on the parent table
                    // counts as a match.
                    if( ! UtlMisc.isEmpty( strObjectName ))
                    {
                        strQuery += " AND o.name = '" + strObjectName + "' \n";
                    }
                    strQuery += " \n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery  = "SELECT CONSTRAINT_NAME \n";
                    strQuery += "  FROM USER_CONSTRAINTS \n";
                    strQuery += " WHERE TABLE_NAME = UPPER('" + strParentName + "') \n";
                    // With an empty constraint name, any constraint on the table counts as a
                    // match.
                    if( ! UtlMisc.isEmpty( strObjectName ))
                    {
                        strQuery += " AND CONSTRAINT_NAME = UPPER('" + strObjectName + "') \n";
                    }
                    strQuery += "\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery  = "";
                }
                break;

            case DBMS_OBJECT_SYNONYM:

                if( dbmsSchema.isMsSql())
                {
                    strQuery = "";
                }
                else if( dbmsSchema.isOracle())
                {
                    // Only public synonyms that point at objects owned by SA are matched.
                    strQuery = "SELECT SYNONYM_NAME, TABLE_NAME \n";
                    strQuery += "  FROM ALL_SYNONYMS \n";
                    strQuery += "   WHERE OWNER = 'PUBLIC' \n";
                    strQuery += "   AND TABLE_OWNER = 'SA' \n";
                    strQuery += "   AND SYNONYM_NAME = UPPER('" + strObjectName + "') \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;

            case DBMS_OBJECT_SEQUENCE:

                if( dbmsSchema.isMsSql())
                {
                    strQuery = "";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery = "SELECT SEQUENCE_NAME \n";
                    strQuery += "  FROM USER_SEQUENCES \n";
                    strQuery += " WHERE SEQUENCE_NAME = UPPER('" + strObjectName + "') \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;

            // Types with no branch here, such as statistics, columns, rules or user types, report
            // not found without querying the database.
            default:
                return false;
        }

        CboResultSet objResultSet = executeSelectStatement( strQuery );

        // Any returned row counts as existing. The selected columns are never read.
        if( objResultSet.getRowCount() > 0 )
        {
            bFoundIt = true;
        }

        return bFoundIt;
    }


/*******************************************************************************************************************
	dropObjectInDbms - Drop an object from the dbms database
*******************************************************************************************************************/

    void dropObjectInDbms(
        DdDataDictCompnt dbmsSchema,
        int nObjectType,
        String strObjectName,
        String strParentName
        )
    {
        String strTraceContext = "dropObjectInDbms";
        String strQuery = "";

        switch( nObjectType )
        {
            case DBMS_OBJECT_TABLE:

                if( dbmsSchema.isMsSql() || dbmsSchema.isOracle() || dbmsSchema.isDb2())
                {
                    strQuery  = "DROP TABLE " + strObjectName + " \n\n";
                }
                break;

            case DBMS_OBJECT_VIEW:

                if( dbmsSchema.isMsSql() || dbmsSchema.isOracle() || dbmsSchema.isDb2())
                {
                    strQuery = "DROP VIEW " + strObjectName + " \n\n";
                }
                break;

            case DBMS_OBJECT_INDEX:

                // MS SQL scopes index names to a table, so the drop needs the table prefix. Oracle
                // and Db2 drop by the index name alone.
                if( dbmsSchema.isMsSql())
                {
                    // <table>.<index>
                    strQuery = "DROP INDEX " + strParentName + "." + strObjectName + " \n\n";
                }
                else if( dbmsSchema.isOracle() || dbmsSchema.isDb2())
                {
                    strQuery = "DROP INDEX " + strObjectName + " \n\n";
                }
                break;

            case DBMS_OBJECT_PROCEDURE:

                if( dbmsSchema.isMsSql() || dbmsSchema.isOracle() || dbmsSchema.isDb2())
                {
                    strQuery = "DROP PROCEDURE " + strObjectName + " \n\n";
                }
                break;

            case DBMS_OBJECT_TRIGGER:

                if( dbmsSchema.isMsSql() || dbmsSchema.isOracle() || dbmsSchema.isDb2())
                {
                    strQuery = "DROP TRIGGER " + strObjectName + " \n\n";
                }
                break;

            case DBMS_OBJECT_CONSTRAINT:

                if( dbmsSchema.isMsSql())
                {
                    strQuery = "ALTER TABLE " + strParentName + " \n";
                    strQuery += "  DROP CONSTRAINT " + strObjectName + " \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery = "ALTER TABLE " + strParentName + " \n";
                    // Only the Oracle branch uppercases the constraint name.
                    strQuery += "  DROP CONSTRAINT " + strObjectName.toUpperCase() + " \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;

            case DBMS_OBJECT_PRIMARY_KEY:

                if( dbmsSchema.isMsSql())
                {
                    strQuery = "ALTER TABLE " + strParentName + " \n";
                    strQuery += "  DROP CONSTRAINT " + strObjectName + " \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery = "ALTER TABLE " + strParentName + " \n";
                    // Oracle drops the table's primary key without naming it, so strObjectName
                    // does not appear in this statement.
                    strQuery += "  DROP PRIMARY KEY \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;

            case DBMS_OBJECT_SYNONYM:

                if( dbmsSchema.isMsSql())
                {
                    strQuery = "";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery = "DROP PUBLIC SYNONYM " + strObjectName + " \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;

            case DBMS_OBJECT_SEQUENCE:

                if( dbmsSchema.isMsSql())
                {
                    strQuery = "";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery = "DROP SEQUENCE " + strObjectName + " \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;

            case DBMS_OBJECT_STATISTICS:

                if( dbmsSchema.isMsSql())
                {
                    // <table>.<statistics>
                    strQuery = "DROP STATISTICS " + strParentName + "." + strObjectName + " \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery = "";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;
        }

        // A type or database with no branch leaves the statement empty, and dbmsOperation then
        // only scripts it.
        dbmsOperation( dbmsSchema, strTraceContext, strObjectName, strQuery );
    }


/*******************************************************************************************************************
	renameObjectInDbms - Rename an object in the dbms database
*******************************************************************************************************************/

    void renameObjectInDbms(
        DdDataDictCompnt dbmsSchema,
        int nObjectType,
        String strOldObjectName,
        String strNewObjectName,
		String strParentName
        )
    {
        String strTraceContext = "renameObjectInDbms";
        String strQuery = "";

        switch( nObjectType )
        {
            case DBMS_OBJECT_TABLE:

                if( dbmsSchema.isMsSql())
                {
                    // On MS SQL, sp_rename with type OBJECT covers tables, views and procedures.
                    // The new name is passed unqualified.
                    strQuery = "sp_rename @objname = '" + strOldObjectName + "' , \n";
                    strQuery += "\t\t\t@newname = '" + strNewObjectName + "' , \n";
                    strQuery += "\t\t\t@objtype = 'OBJECT' \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery = "ALTER TABLE " + strOldObjectName + " \n";
                    strQuery += "\tRENAME TO " + strNewObjectName + " \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "RENAME TABLE " + strOldObjectName + " to "
						+ strNewObjectName + " \n\n";
                }
                break;

            case DBMS_OBJECT_VIEW:

                if( dbmsSchema.isMsSql())
                {
                    strQuery = "sp_rename @objname = '" + strOldObjectName + "' , \n";
                    strQuery += "\t\t\t@newname = '" + strNewObjectName + "' , \n";
                    strQuery += "\t\t\t@objtype = 'OBJECT' \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    // Oracle view and procedure renames have no DDL here, so nothing is executed
                    // for them.
                    strQuery = "";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;

            case DBMS_OBJECT_INDEX:

                if( dbmsSchema.isMsSql())
                {
                    //  <table>.<index>
                    strQuery = "sp_rename @objname = '" + strParentName + "." + strOldObjectName + "' , \n";
                    // The old name is table-qualified but the new one is bare, because sp_rename
                    // takes only the new index name.
                    strQuery += "\t\t\t@newname = '" + strNewObjectName + "' , \n";
                    strQuery += "\t\t\t@objtype = 'INDEX' \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery = "ALTER INDEX " + strOldObjectName + " \n";
                    strQuery += "\tRENAME TO " + strNewObjectName + " \n\n";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "RENAME INDEX " + strOldObjectName + " to "
						+ strNewObjectName + " \n\n";
                }
                break;

            case DBMS_OBJECT_PROCEDURE:

                if( dbmsSchema.isMsSql())
                {
                    strQuery = "sp_rename @objname = '" + strOldObjectName + "' , \n";
                    strQuery += "\t\t\t@newname = '" + strNewObjectName + "' , \n";
                    strQuery += "\t\t\t@objtype = 'OBJECT' \n\n";
                }
                else if( dbmsSchema.isOracle())
                {
                    strQuery = "";
                }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;

            case DBMS_OBJECT_COLUMN:

                if( dbmsSchema.isMsSql())
                {
                    // <table>.<column>
                    strQuery = "sp_rename '" + strParentName + "." + strOldObjectName
                        + "', '" + strNewObjectName + "', 'COLUMN' ";
               }
                else if( dbmsSchema.isOracle())
                {
                    // The Oracle rename keeps the column inside its table, so only the column
                    // names change.
                    strQuery = "ALTER TABLE " + strParentName + " \n";
                    strQuery += "\tRENAME COLUMN " + strOldObjectName + " to\n";
                    strQuery += "\t" + strNewObjectName + " \n\n";
               }
                else if( dbmsSchema.isDb2())
                {
                    strQuery = "";
                }
                break;
        }

        // The script and trace entries are labelled with the old name.
        dbmsOperation( dbmsSchema, strTraceContext, strOldObjectName, strQuery );
    }

	/**
	 * 	This method checks to see if the specified object of the specified type
	 *	exists in the database schema.  If yes, the object is dropped.
	 *
	 *  Parameters:
	 *
	 *	nObjectType			=	type of object to be checked and dropped
	 *	strObjectName		=	name of object to be checked and dropped
	 *	strParentName		=	name of parent object (leave blank if N/A)
	 *
	 *	Return Value:
	 *
	 *	--
	 */
	void	testAndDropObjectInDbms(DdDataDictCompnt dbmsSchema,
									int nObjectType,
									String strObjectName,
									String strParentName)
	{
		// The existence check lets callers ask for a drop whether or not the object is there.
		if (isObjectInDbms (dbmsSchema, nObjectType, strObjectName, strParentName) == true)
		{
			dropObjectInDbms (dbmsSchema, nObjectType, strObjectName, strParentName);
		}
	}

	void	testAndRenameObjectInDbms(DdDataDictCompnt dbmsSchema,
									int nObjectType,
									String strOldObjectName,
									String strNewObjectName,
									String strParentName)

	{
		// The rename happens only when the old name exists and the new one is free. Otherwise
		// nothing happens, so repeating the call is harmless.
		if ((isObjectInDbms (dbmsSchema,
						     nObjectType, 
                             strOldObjectName,
                             strParentName) == true) &&
            (isObjectInDbms (dbmsSchema,
						     nObjectType, 
                             strNewObjectName,
                             strParentName) == false))
		{
			renameObjectInDbms (dbmsSchema, 
                                nObjectType, 
                                strOldObjectName, 
		                        strNewObjectName,
		                        strParentName);
		}
	}

	/**
	 *	This method creates a public SYNONYM for the specified table
	 * 
	 *  Parameters:
	 * 
	 *	strObjectName	=	name of table for which synonym is to be created
	 * 
	 *	Return Value:
	 * 
	 *	--
	 */
	void	dBCreateSynonym(DdDataDictCompnt dbmsSchema,
						     String strTraceContext,
						     String strObjectName)
	{
		// The public synonym takes the table's own name.
		String strDBCreateSynonym =	"\nCREATE PUBLIC SYNONYM "	+ 
											strObjectName + " FOR " + strObjectName + " \n\n";
		dbmsOperation (dbmsSchema, strTraceContext, strObjectName, strDBCreateSynonym);
	}

	/**
	 * Reports whether the table has an index on exactly the two given columns, first and second in
	 * that order. strIndexNameBuff[0] is read as the starting name and overwritten with the name
	 * of each index examined. On true it holds the name of the matching index.
	 */
	boolean isTwoColumnIndexInDbms(DdDataDictCompnt dbmsSchema, 
                                   String strTableName,
                                   String strFirstColumnName,
                                   String strSecondColumnName,
                                   String strIndexNameBuff[])
	{
        final int eColNum_TableName = 0;
        final int eColNum_IndexName = 1;
        final int eColNum_ColumnName = 2;
        final int eColNum_ColumnPosition = 3;
        final int eColNum_UniqueFlag = 4;
	
        int nRow = 0;
		int nRowCnt = 0;
		String strQuery = "";
		String strDbmsIndexName = "";
		String strDbmsColumnName = "";
        int nDbmsColumnPosition = -1;
        int nDbmsUniqueFlag = -1;
		int nMatchCount = -1;
		int nTargetMatchCount = -1;
        boolean bFound = false;
		CboResultSet objResultSet = new CboResultSet ();

		// Build query to determine if the index already exists

		if (dbmsSchema.isMsSql())
		{
			strQuery  =  "SELECT \t" + "o.name \"TABLE_NAME\", " + "i.name \"INDEX_NAME\", \n";
			strQuery +=  "\t\t" + "c.name \"COLUMN_NAME\", " + "k.keyno \"COLUMN_POSITION\", \n";
			strQuery +=  "\t\t" + "INDEXPROPERTY (o.id , i.name , 'IsUnique') \"UNIQUE_FLAG\" \n";
			strQuery +=  "  FROM "+ "sysindexes i \n";
			strQuery +=  " INNER JOIN " + "sysobjects o \t" + "ON "+ " o.id = i.id \n";
			strQuery +=  " INNER JOIN " + "sysindexkeys k \t" + "ON "+ " k.indid = i.indid \n";
			strQuery +=  "\t\t\t\t" + "AND "+ "k.id = i.id \n";
			strQuery +=  " INNER JOIN " + "syscolumns c" + "\t" + "ON "+ " c.id = k.id \n";
			strQuery +=  "\t\t\t\t" + "AND "+ "c.colid = k.colid \n";
			// The indid > 0 condition skips the row sysindexes keeps for the table itself.
			strQuery +=  "WHERE "+ "i.indid > 0 \n";
			strQuery +=  "   AND " + "o.name = '" + strTableName + "' \n";
			// The scan below depends on each index's columns arriving together and in key order.
			strQuery +=  "ORDER BY k.id, k.indid, k.keyno \n\n";
		}
		else if (dbmsSchema.isOracle())
		{
			strQuery += "SELECT " + "INDEX_NAME" + " \n";
            
			strQuery  =  "SELECT \t" + "i.TABLE_NAME \"TABLE_NAME\", " + "i.INDEX_NAME \"INDEX_NAME\", \n";
			strQuery +=  "\t\t" + "c.COLUMN_NAME \"COLUMN_NAME\", " + "c.COLUMN_POSITION \"COLUMN_POSITION\", \n";
			strQuery +=  "\t\t" + "CASE WHEN i.UNIQUENESS = 'UNIQUE' THEN 1 ELSE 0 END \"UNIQUE_FLAG\" \n";
			strQuery +=  "  FROM "+ "ALL_INDEXES i \n";
			strQuery +=  " INNER JOIN " + "ALL_IND_COLUMNS c" + " \n";
			strQuery +=  "\t\t " + "ON" + " i.TABLE_OWNER" + " = " + "c.TABLE_OWNER" + " \n";
			strQuery +=  "\t\t " + "AND" + " i.OWNER" + " = " + "c.INDEX_OWNER" +  " \n";
			strQuery +=  "\t\t " + "AND" + " i.TABLE_NAME" + " = " + "c.TABLE_NAME" + " \n";
			strQuery +=  "\t\t " + "AND" + " i.INDEX_NAME" + " = " + "c.INDEX_NAME" + " \n";
			// Oracle and DB2 only look at tables owned by schema 'sa'. Names are upper-cased to
			// match the catalog.
			strQuery +=  " WHERE i."+ "TABLE_NAME = UPPER('" + strTableName + "') \n";
			strQuery +=  "   AND " + "i.TABLE_OWNER = UPPER ('sa') \n";
			strQuery +=  "ORDER BY i.TABLE_NAME, " + " i.INDEX_NAME" + ", c.COLUMN_POSITION \n\n";
        }
        else if (dbmsSchema.isDb2())
		{
			strQuery  =  "select i.tabname AS TABLE_NAME, i.indname AS INDEX_NAME, \n";
			strQuery +=  "c.colname AS COLUMN_NAME, c.colseq AS COLUMN_POSITION, \n";
			strQuery +=  "case i.uniquerule when 'U' then 1 else 0 end AS UNIQUE_FLAG \n";
			strQuery +=  "from syscat.indexes i, syscat.indexcoluse c \n";
			strQuery +=  "where i.indname = c.indname and i.indschema = c.indschema \n";
			strQuery +=  "and i.tabschema=ucase('sa') and i.tabname = ucase('" + strTableName+ "') \n";
			strQuery +=  "ORDER BY TABLE_NAME, " + " INDEX_NAME" + ", COLUMN_POSITION \n";
        }			
		if (!UtlMisc.isEmpty (strQuery))
		{			
		    objResultSet = executeSelectStatement (strQuery);
            nRowCnt = objResultSet.getRowCount ();
        }			
        // For an unrecognised database type no query is built, so the row count stays 0 and the
        // result is false.
        if (nRowCnt != 0)
		{
        	nTargetMatchCount = 2;   // number of desired columns
        	
            for (nRow=0; nRow<nRowCnt; nRow++)
			{
            	strDbmsIndexName = objResultSet.getString (nRow, eColNum_IndexName);                

                // Rows arrive grouped by index and ordered by column position, so a change of name
                // marks the start of a new index. The break below runs before the buffer and the
                // position are overwritten, so both still describe the matched index.
                if (strDbmsIndexName.compareToIgnoreCase(strIndexNameBuff[0]) != 0)
				{
                	// index differs; either it's the first index, or we have already processed 
                	// all rows for previous index
            		
                	if (nMatchCount == nTargetMatchCount)
                	{
                		// We already stored match for previous index
                		break;		// get out of for loop
                	}

            		
            		strIndexNameBuff[0] = strDbmsIndexName;
            		nDbmsUniqueFlag = objResultSet.getInt (nRow, eColNum_UniqueFlag);
                    
            		// Start checking new index
                	nMatchCount = 0;
                	
                	bFound = false;
                }

            	nDbmsColumnPosition = objResultSet.getInt (nRow, eColNum_ColumnPosition);
            	
            	// Column names compare without regard to case. Rows at positions other than 1 and
            	// 2 add nothing to the count.
            	if (nDbmsColumnPosition == 1)				// checking for First Desired Column Name
            	{
            		strDbmsColumnName = objResultSet.getString (nRow, eColNum_ColumnName);
            		
            		if (strDbmsColumnName.compareToIgnoreCase(strFirstColumnName) == 0)
            		{
            			++nMatchCount;
            		}
            	}
            	else if (nDbmsColumnPosition == 2)			// checking for Second Desired Column Name
            	{
            		strDbmsColumnName = objResultSet.getString (nRow, eColNum_ColumnName);
            		
            		if (strDbmsColumnName.compareToIgnoreCase(strSecondColumnName) == 0)
            		{
            			++nMatchCount;
            		}
            	}
            }
            
            // This is true only when the index that ended the scan has exactly these two columns.
            // Example rows IX_A/objid/1, IX_A/seq_num/2, IX_B/x/1: the IX_B row breaks with a
            // count of 2 and a last position of 2, so the result is true and "IX_A" is in the
            // buffer. A third column at position 3 leaves the last position at 3, and the result
            // is false.
            if ((nMatchCount == nTargetMatchCount)  &&
            		(nDbmsColumnPosition == nTargetMatchCount))
            {
            	// Last index of dbms index rows shows both columns with positions specified
    			bFound = true;
            }

            return (bFound);
		}
		else
		{
			bFound = false;
            return (bFound);
		}
	}

	void	dBGrantTable(DdDataDictCompnt dbmsSchema, 
						  DataDictTable ddTable,
						  String strTableName)
	{
		String strTraceContext = "dBGrantTable";
		// Three separate grant statements, kinds 1 to 3, are each executed on their own.
		String strDBGrant = ddTable.getDbmsGrantStr (strTableName, 
													  1, 
													  dbmsSchema.getDbType());
		dbmsOperation (dbmsSchema, strTraceContext, strTableName, strDBGrant);

		strDBGrant = ddTable.getDbmsGrantStr (strTableName, 
											   2, 
											   dbmsSchema.getDbType());
		dbmsOperation (dbmsSchema, strTraceContext, strTableName, strDBGrant);

		strDBGrant = ddTable.getDbmsGrantStr (strTableName, 
											   3, 
											   dbmsSchema.getDbType());
		dbmsOperation (dbmsSchema, strTraceContext, strTableName, strDBGrant);
	}

	/**
	 * 	This method processes the deletion in the dbms of the following:
	 *
	 *  1.	Delete MTM tables and binary array tables (if the object is a table)
	 *  2.	Delete the table or view itself
	 *  3.	Oracle: delete the synonym and process the sequence
	 *  4.	MSSQL: delete the get stored procedure
	 *
	 *  Parameters:
	 *
	 *	ddTable			=	table or view to be deleted
	 *
	 *	Return Value:
	 *
	 *	--
	 */
	void	dBDeleteTable(DataDictionary dataDict, 
						   DataDictTable ddTable)
	{
		int nObjectType = -1;

		DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
        // Database object names carry the "table_" prefix in front of the dictionary name.
        String strTableName = "table_";
		strTableName += ddTable.getName ();

		if (ddTable.isTable () == true)
		{
			// Type 1 is used for tables and type 2 for views. MTM and binary array tables are
			// removed before the table itself; views have neither.
			nObjectType = 1;
			dBDeleteMTMTables (dataDict, ddTable);
            dBDeleteBinaryArrayTables (dbmsSchema, ddTable);
		}
		else
		{
			nObjectType = 2;
		}

		testAndDropObjectInDbms (dbmsSchema, nObjectType, strTableName, "");
        
        if (dbmsSchema.isOracle())
        {
   			// Type 9 is the Oracle synonym from the steps listed above.
   			testAndDropObjectInDbms (dbmsSchema, DBMS_OBJECT_SYNONYM, strTableName, "");
	    	dBProcessSequence (dbmsSchema, ddTable);
        }
        else if (dbmsSchema.isMsSql())
        {
            dbDeleteGetStoredProcedure (dbmsSchema, ddTable);
        }
	}

	void	dBDeleteMTMTables(DataDictionary dataDict, 
							   DataDictTable ddTable)
	{
        DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
		int nRelationCount = 0;
		int nRelationIdx = 0;
		DataDictRelation ddRelation = null;
		String strMTMName = "";

		nRelationCount = ddTable.getRelationCount ();
		for (nRelationIdx = 0; nRelationIdx < nRelationCount; 
             nRelationIdx++)
		{
			 ddRelation = ddTable.getRelation (nRelationIdx);
			 // Only relations of type 5 are treated as owning an MTM table. An empty name means
			 // there is nothing to drop.
			 if (ddRelation.getRelType ()==5)
			 {
			 	strMTMName = ddTable.getDbmsMTMNameStr (dataDict, ddRelation);
			 	if (!UtlMisc.isEmpty (strMTMName))
			 	{
			 		testAndDropObjectInDbms (dbmsSchema, 
											   DBMS_OBJECT_TABLE, 
											   strMTMName, 
											   "");
				}
			}
		}
	}

    void	dBDeleteBinaryArrayTables(DdDataDictCompnt dbmsSchema, 
                                           DataDictTable ddTable)
	{
        String strTraceContext = "dBDeleteBinaryArrayTables";
		int nBinaryArraySuffix = 0;
		int nBinaryArrayCount = 0;
		DataDictField ddBinaryField = null;

        nBinaryArrayCount = ddTable.getBinaryFieldCount ();

        // Set "delete status_flag" of all binary array tables
		while (nBinaryArraySuffix < nBinaryArrayCount) 
        {
	   		ddBinaryField = ddTable.getBinaryField (nBinaryArraySuffix);

            nBinaryArraySuffix += 1;

            // Every binary field is marked first so that the create routine called next takes its
            // drop branch for each of them. Calling it before marking would create the tables
            // instead.
            ddBinaryField.setStatusFlag (1, 
                                         9);
        }

        // Delete all binary tables as necessary
		dBCreateBinaryArrayTables (dbmsSchema, ddTable);
    }

    void	dBCreateBinaryArrayTables(DdDataDictCompnt dbmsSchema, DataDictTable ddTable)
	{
        String strTraceContext = "dBCreateBinaryArrayTables";
        int nStatementLength = 0;
		int nBinaryArraySuffix = 0;
		int nBinaryArrayCount = 0;
        String strBinaryArrayName = "";
        String strBinaryIndexName = "";
        String strDBCreateBinaryArray = "";
        String strDBCreateBinaryArrayIndex = "";
        String strDBConflictIndexName = "";
    	DataDictField ddBinaryField = null;

        nBinaryArrayCount = ddTable.getBinaryFieldCount ();
		while (nBinaryArraySuffix < nBinaryArrayCount) 
        {
	   		ddBinaryField = ddTable.getBinaryField (nBinaryArraySuffix);

            // The suffix is incremented before use, so the first binary field gets suffix 1.
            nBinaryArraySuffix += 1;

            // The buffer carries in the name from the previous pass. The call writes this field's
            // table name into it, which is read back on the next line.
            StringBuffer strBuff = new StringBuffer (strBinaryArrayName);             
            strDBCreateBinaryArray = ddTable.getDbmsCreateBinaryArrayStr (strBuff, nBinaryArraySuffix, dbmsSchema.getDbType());
            strBinaryArrayName = strBuff.toString();
            nStatementLength = strDBCreateBinaryArray.length (); 
    
            // An empty statement means there is nothing to build for this field, so it is skipped
            // whether it is marked or not.
            if (nStatementLength > 0)
            {
                // If table is marked to be deleted, then delete it
                if (ddBinaryField.isStatusFlagSet (1, 
                                                   9))
                {
                    testAndDropObjectInDbms (dbmsSchema, DBMS_OBJECT_TABLE, strBinaryArrayName, "");
         
                     // On Oracle the table's type 9 object is removed along with it.
                     if (dbmsSchema.isOracle())
                     {
                        testAndDropObjectInDbms (dbmsSchema, DBMS_OBJECT_SYNONYM, strBinaryArrayName, "");
                     }
                }
                else
                {
                    // If table does not exist, then create it
                    if (isObjectInDbms (dbmsSchema, DBMS_OBJECT_TABLE, strBinaryArrayName, "") == false)
                    {
                        dbmsOperation (dbmsSchema,
                                       strTraceContext,
                                       ddTable.getName (),
	                                   strDBCreateBinaryArray);

                        if (dbmsSchema.isOracle())
                        {
                            // Any existing type 9 object under this name is dropped first so the
                            // public synonym can be created afresh.
                            testAndDropObjectInDbms (dbmsSchema, DBMS_OBJECT_SYNONYM, strBinaryArrayName, "");
                            dBCreateSynonym (dbmsSchema, strTraceContext, strBinaryArrayName);
                        }
            
                        dBGrantTable (dbmsSchema, ddTable, strBinaryArrayName);
                    }
            
                    // Check to see if binary array index is there
                    strDBCreateBinaryArrayIndex = ddTable.getDbmsCreateBinaryArrayIndexStr (strBinaryArrayName, 
                                                                                                      strBinaryIndexName, 
                                                                                                      dbmsSchema.getDbType());
                    if (isObjectInDbms (dbmsSchema, 
                                        DBMS_OBJECT_INDEX, 
                                        strBinaryIndexName, 
                                        strBinaryArrayName) == false)
                    {
                        String strIndexBuff[] = {strDBConflictIndexName};
                        
                        // An index that already covers objid and seq_num under another name is
                        // dropped before the expected index is created. strDBConflictIndexName
                        // carries over between fields and is only the starting value of the
                        // buffer.
                        boolean bRet = isTwoColumnIndexInDbms (dbmsSchema, strBinaryArrayName, "objid", "seq_num", strIndexBuff);
                        
                        strDBConflictIndexName = strIndexBuff[0];
                        
                    	if (bRet == true)
            			{
                    		dropObjectInDbms (dbmsSchema,
                    						  DBMS_OBJECT_INDEX,
                    						  strDBConflictIndexName,
                    						  strBinaryArrayName);
            			}

                        dbmsOperation (dbmsSchema, 
                                       strTraceContext,
                                       ddTable.getName(),
                                       strDBCreateBinaryArrayIndex);
                    }
                }
            }
		}
    }
    
	String	getOldMTMNameStr(DataDictionary dataDict, DataDictTable ddTable, String strRelationName, 
								 int[] nRelationIdxArr)
	{
		String strMTMName = "";
		int nRelIdx = 0;
		
		// With a null table the out slot is left as it was and an empty name is returned.
		if (ddTable != null)
		{
			int nRelationCnt = ddTable.getRelationCount();
			
			for (nRelIdx=0; nRelIdx<nRelationCnt; nRelIdx++)
			{
				DataDictRelation ddRelation = ddTable.getRelation(nRelIdx);
				
				// The first relation whose name matches, ignoring case, wins.
				if ((ddRelation.getName().compareToIgnoreCase(strRelationName) == 0))
				{
					// found desired relation
					strMTMName = ddTable.getDbmsMTMNameStr(dataDict, ddRelation);
					nRelationIdxArr[0] = nRelIdx;
					break;
				}
			}
			
			// The loop ran out without a match, so -1 in the out slot tells the caller. The
			// returned name stays empty.
			if (nRelIdx == nRelationCnt)
			{
				//  Desired relation was not found
                nRelationIdxArr[0] = -1;
			}
				
			return (strMTMName);
		}
		else
		{
			return (strMTMName);
		}
	}

	/**
	 * 	This method drops the specified MTM index from the specified MTM table and checks
	 *  to see if there is an index based on the old relations' columns in the specified table.
	 *  If there is, it drops that index also.
	 *
	 *  Parameters:
	 *
     *  dbmsSchema          = dbms schema
	 *	strMTMTableName		=	name of mtm table from which index is to be dropped
	 *	strMTMIndexName		=	name of index to be dropped
	 *	strMTMFirstRelationName		= 	name of old first relation column in mtm table
	 *	strMTMSecondRelationName 	= 	name of old second relation column in mtm table
	 *
	 *	Return Value:
	 *
	 *	--
	 */
	void	dBDropMTMIndex(DdDataDictCompnt dbmsSchema, 
                           String strMTMTableName, 
                           String strMTMIndexName, 
						   String strMTMFirstRelationName, 
                           String strMTMSecondRelationName)
	{	
        String strDBConflictMTMIndexNameBuff[] = {""};

		// The named index goes first. Then any index on exactly the old two relation columns,
		// under whatever name, is dropped as well.
		testAndDropObjectInDbms (dbmsSchema, 
								  DBMS_OBJECT_INDEX, 
								  strMTMIndexName, 
								  strMTMTableName);

		if (isTwoColumnIndexInDbms (dbmsSchema, 
									strMTMTableName, 
									strMTMFirstRelationName, 
									strMTMSecondRelationName, 
									strDBConflictMTMIndexNameBuff) == true)
		{
			dropObjectInDbms (dbmsSchema,
								DBMS_OBJECT_INDEX,
								strDBConflictMTMIndexNameBuff[0],
								strMTMTableName);		
		}
	}


	/**
	 * 	This method drops ALL indexes in the specified mtm table except for the two
	 *	specified indexes and the "_WA_Sys_" statistics entries.
	 *
	 *  Parameters:
	 *
     *  dbmsSchema          = dbms schema
	 *	strMTMTableName		=	name of mtm table from which the indexes are to be dropped
	 *	strMTMIndexName1	= 	first index name to be excluded from deletion	
	 *	strMTMIndexName2 	= 	second index name to be excluded from deletion	
	 *	
	 *
	 *	Return Value:
	 *
	 *	--
	 */
	void	dBDropDeadMTMIndex(DdDataDictCompnt dbmsSchema, 
                               String strMTMTableName, 
                               String strMTMIndexName1, 
							   String strMTMIndexName2)
	{
		CboResultSet objResultSet = null;
		int nRow = 0, nRowCnt = 0;
		String strQuery = "";
		String strDbmsIndexName = "";
		int eColNumableName = 0, eColNum_IndexName = 1;

		// Build query to list the indexes of the table
		if (dbmsSchema.isMsSql())
		{
			strQuery  =  "SELECT \t" + "o.name \"TABLE_NAME\", " + "i.name \"INDEX_NAME\" \n";
			strQuery +=  "  FROM "+ "sysindexes i \n";
			strQuery +=  " INNER JOIN " + "sysobjects o \t" + "ON "+ " o.id = i.id \n";
			strQuery +=  "WHERE "+ "i.indid > 0 \n";
			strQuery +=  "   AND " + "o.name = '" + strMTMTableName + "' \n\n";
		}
		else if (dbmsSchema.isOracle())
		{
			strQuery =  "SELECT \t" + "i.TABLE_NAME \"TABLE_NAME\", " + "i.INDEX_NAME \"INDEX_NAME\" \n";
			strQuery += "  FROM "+ "ALL_INDEXES i \n";
			strQuery += " WHERE i."+ "TABLE_NAME = UPPER('" + strMTMTableName + "') \n";
			strQuery += "   AND " + "i.TABLE_OWNER = UPPER ('sa') \n\n";
        }
		else if (dbmsSchema.isDb2())
		{
			strQuery =  "SELECT \ti.TABNAME \"TABLE_NAME\", " + "i.INDNAME \"INDEX_NAME\" \n";
			strQuery += " from syscat.indexes i  \n";
			strQuery += " where i.tabname = ucase('" + strMTMTableName + "') \n";
			strQuery += " and i.tabschema = ucase('sa') \n\n";
        }
		// For an unrecognised database type no query is built and nothing is dropped. objResultSet
		// is then never read.
		if (!UtlMisc.isEmpty (strQuery))
		{
		    objResultSet = executeSelectStatement (strQuery);
            nRowCnt = objResultSet.getRowCount ();
        }            

        for (nRow=0; nRow<nRowCnt; nRow++)
		{
        	strDbmsIndexName = objResultSet.getString (nRow, eColNum_IndexName);                

            // The comparison ignores case, so the two kept names need not match the catalog's
            // casing.
            if (strDbmsIndexName.compareToIgnoreCase(strMTMIndexName1) == 0 ||
            	strDbmsIndexName.compareToIgnoreCase(strMTMIndexName2) == 0)
            {
            	// Index matches one of the specified indexes, so don't drop index
            }
            else 
            {
            	// Index does not match the specified indexes
            	if (strDbmsIndexName.length() < 8)
            	{
                	dropObjectInDbms (dbmsSchema,
									  DBMS_OBJECT_INDEX,
									  strDbmsIndexName,
									  strMTMTableName);		
            	}
            	else if (strDbmsIndexName.substring(0, 8).compareToIgnoreCase("_WA_Sys_") != 0)
	        	{
	            	dropObjectInDbms (dbmsSchema,
									   DBMS_OBJECT_INDEX,
									   strDbmsIndexName,
									   strMTMTableName);		
	        	}
            }
        }		
	}
    // Create the MTM tables and their indexes in the DBMS based on the
    // relationships that are defined in the Data Dictionary table.
				
	void dBCreateMTMTables(DataDictionary dataDict, DataDictTable ddTable,
		boolean bTraveler, DataDictionary ddOldDataDict)
	{
		String strTraceContext = "DBCreateMTMTables";
		int nStatementLength = 0;
		int nRelationIdx;
		int nOldRelationIdx = 0;
		int nMaxRelationIdx;
		boolean bConflict = true;
		boolean bNewMTMExists = false;
		boolean bOldMTMExists = false;
		String strTableName = "";
		String strRelationName = "";
		String strMTMTableName = "";
		String strOldMTMTableName = "";
		String strDBCreateMTMTable = "";
		String strDBCreateMTMIndex1 = "";
		String strDBCreateMTMIndex2 = "";
		String strMTMIndexName1 = "";
		String strMTMIndexName2 = "";
		String strExistMTMIndexName1 = "";
		String strExistMTMIndexName2 = "";
		String strOldMTMIndexName1 = "";
		String strOldMTMIndexName2 = "";
		String strDBCreateOldMTMIndex1 = "";
		String strDBCreateOldMTMIndex2 = "";
		String strMTMFirstRelationName1 = "";
		String strMTMFirstRelationName2 = "";
		String strMTMSecondRelationName1 = "";
		String strMTMSecondRelationName2 = "";
		String strOldMTMFirstRelationName1 = "";
		String strOldMTMFirstRelationName2 = "";
		String strOldMTMSecondRelationName1 = "";
		String strOldMTMSecondRelationName2 = "";
		DataDictRelation ddRelation = null;
		DataDictTable ddOldTable = null;
		DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();

		// Loop through the relations of this table and create each MTM table.
		nMaxRelationIdx = ddTable.getRelationCount();
		
		bConflict = true;
		int times_through_loop = 0;
		// Each pass walks every relation again. A pass repeats only while a relation still finds
		// both its new and a differently named old MTM table. The cap of 100 passes keeps an
		// unresolved conflict from looping forever.
		while( bConflict && times_through_loop < 100 )
		{
			times_through_loop ++;

			if( times_through_loop > 20 )
			{
				System.out.println("test");
			}

			bConflict = false;
			
			
			for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx; nRelationIdx++)
			{
				// Establish a description of the new MTM table that will be created
				// using the relation's options.
				
				strTableName = "";
				strRelationName = "";

				// Single-element arrays act as out-parameters. The callee writes the MTM table
				// name, owning table name and relation name into element 0, and these are copied
				// back below.
				String[] strMTMTableNameArr = { strMTMTableName };
				String[] strTableNameArr = { strTableName };
				String[] strRelationNameArr = { strRelationName	};

				strDBCreateMTMTable =
					ddTable.getDbmsCreateMTMStr(dataDict, nRelationIdx,	strMTMTableNameArr,	dbmsSchema.getDbType(),	strTableNameArr, strRelationNameArr);

				strMTMTableName = strMTMTableNameArr[0];
				strTableName = strTableNameArr[0];
				strRelationName = strRelationNameArr[0];

				nStatementLength = strDBCreateMTMTable.length();
				// An empty statement means this relation has no MTM table to create, and the
				// relation is skipped.
				if (nStatementLength > 0)
				{
					// Find the table and relation that correspond to the
					// relation in the old data dictionary
					ddOldTable = ddOldDataDict.findTable(strTableName, true);

					// The matching relation index in the old table comes back through element 0.
					// It is used later to build the old index names.
					int [] nOldRelationIdxArr = { nOldRelationIdx };
					strOldMTMTableName =
						getOldMTMNameStr(ddOldDataDict, ddOldTable, strRelationName, nOldRelationIdxArr);
					nOldRelationIdx = nOldRelationIdxArr[0];

					// Find out if the old MTM table exists in the DBMS
					if (UtlMisc.isEmpty(strOldMTMTableName))
						bOldMTMExists = false;
					else
						bOldMTMExists = isObjectInDbms(dbmsSchema, DBMS_OBJECT_TABLE, strOldMTMTableName, "");
	
					// Check the status flags of the relation
					ddRelation = ddTable.getRelation(nRelationIdx);
					if (ddRelation.isStatusFlagSet(1, 9))
					{
						// Don't create the new MTM table; drop the old one, if it
						// exists, once, and mark the relation as handled.
						if (!ddRelation.isStatusFlagSet(1, 0))
						{
							if (bOldMTMExists)
							{
								dropObjectInDbms(dbmsSchema, DBMS_OBJECT_TABLE, strOldMTMTableName, "");
								// On Oracle, any object of kind 9 with the old table's name is
								// also removed.
								if (dbmsSchema.isOracle())
									testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_SYNONYM, strOldMTMTableName, "");
							}

							ddRelation.setStatusFlag(1, 0);
						}
					}
					else
					{
						String[] strMTMIndexName1Arr = { strMTMIndexName1 };
						String[] strMTMFirstRelationName1Arr = { strMTMFirstRelationName1 };
						String[] strMTMSecondRelationName1Arr = { strMTMSecondRelationName1 };

						// Generate the SQL statements to create the two indexes for the
						// new MTM table.
						strDBCreateMTMIndex1 =
							ddTable.getDbmsCreateMTMIndexStr(dataDict, dbmsSchema,
								nRelationIdx, strMTMTableName, strMTMIndexName1Arr,
								strMTMFirstRelationName1Arr, strMTMSecondRelationName1Arr,
								1, dbmsSchema.getDbType());

						strMTMIndexName1 = strMTMIndexName1Arr[0];
						strMTMFirstRelationName1 = strMTMFirstRelationName1Arr[0];
						strMTMSecondRelationName1 = strMTMSecondRelationName1Arr[0];

						String[] strMTMIndexName2Arr = { strMTMIndexName2 };
						String[] strMTMFirstRelationName2Arr = { strMTMFirstRelationName2 };
						String[] strMTMSecondRelationName2Arr = {
							strMTMSecondRelationName2	};

						strDBCreateMTMIndex2 =
							ddTable.getDbmsCreateMTMIndexStr(dataDict, dbmsSchema,
								nRelationIdx, strMTMTableName, strMTMIndexName2Arr,
								strMTMFirstRelationName2Arr, strMTMSecondRelationName2Arr,
								2, dbmsSchema.getDbType());

						strMTMIndexName2 = strMTMIndexName2Arr[0];
						strMTMFirstRelationName2 = strMTMFirstRelationName2Arr[0];
						strMTMSecondRelationName2 = strMTMSecondRelationName2Arr[0];

						// Check for the existence of the current new MTM table in the
						// Database.  If it doesn't exist, then need to create it.
						// Otherwise, compare names and indexes vs. our generated table.

						bNewMTMExists = DdDbmsStore.this.
								isObjectInDbms(dbmsSchema, DBMS_OBJECT_TABLE, strMTMTableName, "");

						if (bNewMTMExists)
						{
							strExistMTMIndexName1 = "";
							strExistMTMIndexName2 = "";

							// Names are compared ignoring case. An empty old name always leaves
							// bOldMTMExists false, so it can never raise a conflict here.
							if (strMTMTableName.compareToIgnoreCase(strOldMTMTableName) != 0 && bOldMTMExists)
							{
								// Both the new and a differently named old MTM table exist:
								// loop over the relations again until no conflict is left.
								bConflict = true;
							}
							else
							{
								// Otherwise, create the indexes that are missing
								String[] strIdxBuff = { strExistMTMIndexName1 };
								// On success, strIdxBuff[0] receives the name of the index found
								// on those two columns. That name can differ from the generated
								// one.
								boolean bRet2 = isTwoColumnIndexInDbms(dbmsSchema, strMTMTableName,
										strMTMFirstRelationName1, strMTMSecondRelationName1,
										strIdxBuff);
								strExistMTMIndexName1 = strIdxBuff[0];
								if (bRet2)
								{
									// The first index exists under a different name.  Fix it.
									if (strExistMTMIndexName1.compareToIgnoreCase(
										strMTMIndexName1) != 0)
									{
										DdDbmsStore.this.renameObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX,
										   strExistMTMIndexName1, strMTMIndexName1, strMTMTableName);
									}
								}
								else
								{
									// A failed index create is only traced at SEVERE and not
									// rethrown, so the other index and the remaining relations are
									// still processed. The creates in the other branches below are
									// not caught, and a failure there leaves the method.
									try
									{
										dbmsOperation(dbmsSchema, strTraceContext,
											strTableName, strDBCreateMTMIndex1);
									}
									catch (Throwable e)
									{
										// Message 145752584 takes the index name as {0} and the
										// owning table name as {1}.
										String strError = ClfyResource.getString(
											UtlMisc.getResourceIdFromMsgID(145752584));

										String[] strParamArr1 = new String[] {strMTMIndexName1,
																			   strTableName};
										strError = MessageFormat.format(
											strError, (Object[]) strParamArr1);

										dbmsSchema.schemaTrace(SeverityLevel.SEVERE,
											strTraceContext, "Creating", strMTMTableName,
											"Relation", ddRelation.getId(), "Index",
											strMTMIndexName1, strError);
									}
								}

								// The buffer is reused for the second index, so it is reset to
								// that index's value first.
								strIdxBuff[0] = strExistMTMIndexName2;
								bRet2 =	isTwoColumnIndexInDbms(dbmsSchema, strMTMTableName,
									strMTMFirstRelationName2, strMTMSecondRelationName2,
									strIdxBuff);
								strExistMTMIndexName2 = strIdxBuff[0];

								if (bRet2)
								{
									// The second index exists under a different name.  Fix it.
									if (strExistMTMIndexName2.compareToIgnoreCase(
										strMTMIndexName2) != 0)
									{
										DdDbmsStore.this.renameObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX,
											strExistMTMIndexName2, strMTMIndexName2, strMTMTableName);
									}
								}
								else
								{
									try
									{
										dbmsOperation(dbmsSchema, strTraceContext,
											strTableName, strDBCreateMTMIndex2);
									}
									catch (Throwable e)
									{
										String strError = ClfyResource.getString(
											UtlMisc.getResourceIdFromMsgID(145752584));

										String[] strParamArr1 = new String[] {strMTMIndexName2, 
												strTableName};
										strError = MessageFormat.format(
											strError, (Object[]) strParamArr1);

										dbmsSchema.schemaTrace(SeverityLevel.SEVERE,
											strTraceContext, "Creating", strMTMTableName,
											"Relation", ddRelation.getId(), "Index",
											strMTMIndexName2, strError);
									}
								}
							}
						}
						else if (!bOldMTMExists)
						{
							
							// Create the new MTM table
							dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMTable);
	
							// On Oracle, a same-named object of kind 9 is cleared before the
							// synonym for the new table is created.
							if (dbmsSchema.isOracle())
							{
								testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_SYNONYM,
									strMTMTableName, "");
	
								dBCreateSynonym(dbmsSchema, strTraceContext, strMTMTableName);
							}
	
							// Grants for the MTM table are taken from the owning table ddTable.
							dBGrantTable(dbmsSchema, ddTable, strMTMTableName); 

							// Any index already matching this name or these columns is dropped
							// before each create below.
							dBDropMTMIndex(dbmsSchema, strMTMTableName,
									strMTMIndexName1, strMTMFirstRelationName1,
									strMTMSecondRelationName1);
							
							// Create the first index on the new MTM table
							dbmsOperation(dbmsSchema, strTraceContext, strTableName, 
									strDBCreateMTMIndex1);

							dBDropMTMIndex(dbmsSchema, strMTMTableName,
									strMTMIndexName2, strMTMFirstRelationName2,
									strMTMSecondRelationName2);
							// Create the second index on the new MTM table
							dbmsOperation(dbmsSchema, strTraceContext, strTableName, 
									strDBCreateMTMIndex2);
						}
						else
						{
							// The old MTM name exists but not the new name, so we'll
							// rename it so we can just alter it instead of re-creating it
							renameObjectInDbms(dbmsSchema,
									DBMS_OBJECT_TABLE, strOldMTMTableName,
									strMTMTableName, "");

							String[] strOldMTMIndexName1Arr = { strOldMTMIndexName1 };
							String[] strOldMTMFirstRelationName1Arr = {	strOldMTMFirstRelationName1	};
							String[] strOldMTMSecondRelationName1Arr = { strOldMTMSecondRelationName1 };
							
							// Old index names come from the old dictionary's table and relation
							// index, so they match what was built before.
							strDBCreateOldMTMIndex1 =
								ddOldTable.getDbmsCreateMTMIndexStr(dataDict, dbmsSchema,
									nOldRelationIdx, strOldMTMTableName, strOldMTMIndexName1Arr,
									strOldMTMFirstRelationName1Arr, strOldMTMSecondRelationName1Arr,
									1, dbmsSchema.getDbType());
								
							strOldMTMIndexName1 = strOldMTMIndexName1Arr[0];
							strOldMTMFirstRelationName1 = strOldMTMFirstRelationName1Arr[0];
							strOldMTMSecondRelationName1 = strOldMTMSecondRelationName1Arr[0];

							String[] strOldMTMIndexName2Arr = { strOldMTMIndexName2 };
							String[] strOldMTMFirstRelationName2Arr = {	strOldMTMFirstRelationName2	};
							String[] strOldMTMSecondRelationName2Arr = { strOldMTMSecondRelationName2 };

							strDBCreateOldMTMIndex2 =
								ddOldTable.getDbmsCreateMTMIndexStr(dataDict, dbmsSchema,
									nOldRelationIdx, strOldMTMTableName, strOldMTMIndexName2Arr,
									strOldMTMFirstRelationName2Arr, strOldMTMSecondRelationName2Arr,
									2, dbmsSchema.getDbType());

							strOldMTMIndexName2 = strOldMTMIndexName2Arr[0];
							strOldMTMFirstRelationName2 = strOldMTMFirstRelationName2Arr[0];
							strOldMTMSecondRelationName2 = strOldMTMSecondRelationName2Arr[0];

							// Drop the new-named indexes, then rename the old ones
							// or create them if they don't exist
							dBDropMTMIndex(dbmsSchema, strMTMTableName,
								strMTMIndexName1, strMTMFirstRelationName1,
								strMTMSecondRelationName1);

							// The old index now belongs to the renamed table, so it is looked up
							// under the new table name.
							if( DdDbmsStore.this.isObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX, strOldMTMIndexName1, strMTMTableName))
							{
								renameObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX, strOldMTMIndexName1, strMTMIndexName1, strMTMTableName);
							}
							else
							{
								try
								{
									dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMIndex1);
								}
								catch (Throwable e)
								{
									String strError = ClfyResource.getString(
										UtlMisc.getResourceIdFromMsgID(145752584));

									String[] strParamArr1 = new String[] {strMTMIndexName1,
											strTableName};
									strError = MessageFormat.format(
										strError, (Object[]) strParamArr1);

									dbmsSchema.schemaTrace(SeverityLevel.SEVERE,
										strTraceContext, "Creating", strMTMTableName,
										"Relation", ddRelation.getId(), "Index",
										strMTMIndexName1, strError);
								}
							}

							dBDropMTMIndex(dbmsSchema, strMTMTableName,
								strMTMIndexName2, strMTMFirstRelationName2,
								strMTMSecondRelationName2);

							if( DdDbmsStore.this.isObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX, strOldMTMIndexName2, strMTMTableName))
							{
								renameObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX, strOldMTMIndexName2, strMTMIndexName2, strMTMTableName);
							}
							else
							{
								try
								{
									dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMIndex2);
								}
								catch (Throwable e)
								{
									String strError = ClfyResource.getString(
										UtlMisc.getResourceIdFromMsgID(145752584));

									String[] strParamArr1 = new String[] {strMTMIndexName2,
											strTableName};
									strError = MessageFormat.format(
										strError, (Object[]) strParamArr1);

									dbmsSchema.schemaTrace(SeverityLevel.SEVERE,
										strTraceContext, "Creating", strMTMTableName,
										"Relation", ddRelation.getId(), "Index",
										strMTMIndexName2, strError);
								}
							}
						}
						// Runs after any of the three branches above, including the conflict
						// branch, whenever an old MTM table was found for this relation.
						if (bOldMTMExists)
						{
							// If the objid type of the table or of the inverse table changed
							// to string, rebuild the MTM table and convert its contents.
							DataDictTable ddInvTable = ddRelation.getInverseTable(dataDict, true);
							if (ddInvTable == null)
							{
								// Thrown out of the whole method. Relations not yet processed in
								// this pass are left untouched.
								throw new CboError(145752273, "DdDbmsStore.dBCreateMTMTables",
										new String[] { "Couldn't find inverse table for " + ddRelation.getName() });
							}

							DataDictTable ddOldInvTable = ddOldDataDict.findTable(ddRelation.getInverseTableName(), true);
							// False when the inverse table is absent from the old dictionary, so a
							// newly added inverse table never triggers conversion.
							boolean ConvertInverseObjid = ddOldInvTable != null &&
								ddInvTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID) && 
								!ddOldInvTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID);
							boolean ConvertFromObjid = ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID) && 
								!ddOldTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID);

							if (ddOldInvTable != null && bOldMTMExists && (ConvertInverseObjid || ConvertFromObjid))
							{
								// Order matters. The current table is moved aside under this fixed
								// name, the new table is created empty, and its rows are converted
								// from the moved one. The moved table is dropped only after that.
								// The indexes are built last, on the converted data. An object
								// already holding this name would block the rename.
								String strTempMTMName = "adp_adp_adp_adp_mtm";
								renameObjectInDbms(dbmsSchema, DBMS_OBJECT_TABLE, strMTMTableName, strTempMTMName, "");
								// Create the new MTM table
								dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMTable);
		
								if (dbmsSchema.isOracle())
								{
									testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_SYNONYM,
											strMTMTableName, "");
		
									dBCreateSynonym(dbmsSchema, strTraceContext, strMTMTableName);
								}
								dBGrantTable(dbmsSchema, ddTable, strMTMTableName); 

								dbConvertMTMTableFromIntToString(dataDict, ddTable.getId(), ddInvTable.getId(), 
										strMTMTableName, strTempMTMName, strMTMFirstRelationName1, strMTMSecondRelationName1, ConvertFromObjid, ConvertInverseObjid);
								testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_TABLE, strTempMTMName, ""); 
								
								// Create the indexes on the new MTM table
								dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMIndex1);
								dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateMTMIndex2);
							}
						}
						// Called for every relation not flagged (1, 9), with the two index names
						// this relation expects.
						dBDropDeadMTMIndex(dbmsSchema, strMTMTableName, strMTMIndexName1, strMTMIndexName2);
					}
				}
			}
		} // END LOOP

		// Reached with bConflict true only when the last of the 100 passes still left a conflict.
		// Tables and indexes made in earlier passes stay in the DBMS.
		if (bConflict)
		{
			throw new CboError (145752273, "DdDbmsStore.dBCreateMTMTables",new String[] {"Couldn't create all MTM tables"});
		}
	}

			
	//------------------------------------------------------------------------------------
	//-----------------------------ProcedureOnly---------------------------------------------
	
	
	// following function creates miscellaneous get... procedure apply to MS SQL database,
	// only the case of table has objid is applicable.
	//
	void dbCreateGetStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable)
	{
		String strTraceContext = "dbCreateGetStoredProcedure";
		int nStatementLength = 0;
		String strGetProcedureName = "";
		String strDBCreateGetSP;
		String strDBGrantGetSP;

		String[] strGetProcedureNameArr = { strGetProcedureName };
		strDBCreateGetSP = 
			ddTable.getMsSqlDbmsCreateGetSPStr(strGetProcedureNameArr,
				       false, dbmsSchema.getDbType());
		strGetProcedureName = strGetProcedureNameArr[0];

		nStatementLength = strDBCreateGetSP.length();

		// An empty statement means this table gets no get procedure, and nothing is dropped,
		// created or granted.
		if (nStatementLength > 0)
		{
			dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext,
				"Creating", strGetProcedureName, "Procedure", ddTable.getId(),
				"", "Get", "Only for MS SQL Server");

			// Any existing object of this name is dropped first, so the create does not collide
			// with an earlier one.
			testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_PROCEDURE, strGetProcedureName, "");
			
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateGetSP);

			// grant permission on the created procedure
			strDBGrantGetSP = ddTable.getMsSqlDbmsGrantGetSPStr(strGetProcedureName);

			// The grant is issued only after the create, since it refers to the procedure by name.
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBGrantGetSP);
		}
		return;
	}

	// following function creates/alters miscellaneous get... procedure apply to MS SQL database,
	// only the case of table has objid is applicable.
	
	void dbUpdateGetStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable)
	{
		String strTraceContext = "dbUpdateGetStoredProcedure";
		int nStatementLength = 0;
		String strGetProcedureName = "";
		String strDBCreateGetSP;
		String strDBGrantGetSP;

		String[] strGetProcedureNameArr = { strGetProcedureName };
		strDBCreateGetSP =
			ddTable.getMsSqlDbmsCreateGetSPStr(strGetProcedureNameArr,
				       false, dbmsSchema.getDbType());

		strGetProcedureName = strGetProcedureNameArr[0];
		nStatementLength = strDBCreateGetSP.length();
		if (nStatementLength > 0)
		{
			dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext,
				"Updating", strGetProcedureName, "Procedure", ddTable.getId(),
				"", "Get", "Only for MS SQL Server");

			// Updating is a drop and re-create, not an alter. Grants from before the drop are
			// issued again below.
			testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_PROCEDURE, strGetProcedureName, "");
			
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateGetSP);


			// grant permission on the updated procedure
			strDBGrantGetSP = ddTable.getMsSqlDbmsGrantGetSPStr(strGetProcedureName);

			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBGrantGetSP);
		}
		return;
	}

	// following function deletes miscellaneous get... procedure apply to MS SQL database,
	// only the case of table has objid is applicable.
	
	void dbDeleteGetStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable)
	{
		String strTraceContext = "dbDeleteGetStoredProcedure";
		String strGetProcedureName = "";

		// only the procedure name is needed here
		String[] strGetProcedureNameArr = { strGetProcedureName };
		ddTable.getMsSqlDbmsCreateGetSPStr(strGetProcedureNameArr,
			true, dbmsSchema.getDbType());
		strGetProcedureName = strGetProcedureNameArr[0];

		dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext,
			"Deleting", strGetProcedureName, "Procedure", ddTable.getId(),
			"", "Get", "Only for MS SQL Server");

		// The procedure is removed whether or not the table would produce a create statement.
		testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_PROCEDURE, strGetProcedureName, "");
			
		return;
	}

	/**************************************************************************
	 * This method will create the relation stored procedures of a table.
	 * <P>
	 * Only for MS SQL Server.
	 * 
	 * @param dbmsSchema
	 *            Schema in which to create the procedures
	 * @param ddTable
	 *            Table to perform
	 * @param bTraveler
	 *            Not used by this method.
	 *             
	 **************************************************************************
	 */
	void dbCreateRelationStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable, boolean bTraveler) {
		final String strTraceContext = "dbCreateRelationStoredProcedure";
		int nStatementLength = 0;
		int nRelationIdx = 0;
		int nMaxRelationIdx = 0;
		String strRlProcedureName = "";
		String strDBCreateRlSP = "";
		String strDBGrantRlSP = "";

		if (ddTable.isTable()) {
			nMaxRelationIdx = ddTable.getRelationCount();

			for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx; nRelationIdx++) {
				// The one-element array lets the callee hand back the procedure name. Element 0
				// starts with the previous relation's name and is read back right after the call.
				String[] strRlProcedureNameArr = { // Array for passing
													// strRlProcedureName by
													// reference
						strRlProcedureName };
				strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
				strRlProcedureName = strRlProcedureNameArr[0];
				nStatementLength = strDBCreateRlSP.length();

				// An empty statement means this relation has no procedure. It is skipped without
				// any drop, create or grant.
				if (nStatementLength > 0) {
					dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext, "Creating", strRlProcedureName,
							"Procedure", ddTable.getId(), "", "Relation", "Only for MS SQL Server");

					// Drop stored procedure
					testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_PROCEDURE, strRlProcedureName, "");

					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateRlSP);

					// The grant is built from the name returned with the create statement, so it
					// must come after that call.
					strDBGrantRlSP = ddTable.getMsSqlDbmsGrantRlSPStr(strRlProcedureName);

					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBGrantRlSP);
				} // END: if (nStatementLength > 0)
			} // END: for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx;
				// nRelationIdx++)
		} // END: if (ddTable.isTable())
	} // END: dbCreateRelationStoredProcedure

	/**************************************************************************
	 * This method will delete the relation stored procedures of a table.
	 * <P>
	 * Only for MS SQL Server.
	 * 
	 * @param dbmsSchema
	 *            Schema in which to delete the procedures
	 * @param ddTable
	 *            Table to perform
	 * @param bTraveler
	 *            Not used by this method.
	 *             
	 **************************************************************************
	 */
	void dbDeleteRelationStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable, boolean bTraveler) {
		final String strTraceContext = "dbDeleteRelationStoredProcedure";
		int nStatementLength = 0;
		int nRelationIdx = 0;
		int nMaxRelationIdx = 0;
		String strRlProcedureName = "";
		String strDBCreateRlSP = "";

		if (ddTable.isTable()) {
			nMaxRelationIdx = ddTable.getRelationCount();

			for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx; nRelationIdx++) {
				String[] strRlProcedureNameArr = { // Array for passing
													// strRlProcedureName by
													// reference
						strRlProcedureName };
				// Only the name returned here is needed. The statement is used just to decide
				// whether this relation has a procedure at all.
				strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
				strRlProcedureName = strRlProcedureNameArr[0];
				nStatementLength = strDBCreateRlSP.length();

				if (nStatementLength > 0) {
					dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext, "Deleting", strRlProcedureName,
							"Procedure", ddTable.getId(), "", "Relation", "Only for MS SQL Server");

					// Drop stored procedure
					testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_PROCEDURE, strRlProcedureName, "");
				} // END: if (nStatementLength > 0)
			} // END: for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx;
				// nRelationIdx++)
		} // END: if (ddTable.isTable())
	} // END: dbDeleteRelationStoredProcedure

	/**************************************************************************
	 * This method will update the relation stored procedures of a table
	 * according to the status of each relation.
	 * <P>
	 * Only for MS SQL Server.
	 * 
	 * @param dbmsSchema
	 *            Schema in which to update the procedures
	 * @param ddTable
	 *            Table to perform
	 * @param bTraveler
	 *            Not used by this method.
	 *             
	 **************************************************************************
	 */
	void dbUpdateRelationStoredProcedure(DdDataDictCompnt dbmsSchema, DataDictTable ddTable, boolean bTraveler) {
		final String strTraceContext = "dbUpdateRelationStoredProcedure";
		int nStatementLength = 0;
		int nRelationIdx = 0;
		int nMaxRelationIdx = 0;
		String strRlProcedureName = "";
		String strDBCreateRlSP = "";
		String strDBGrantRlSP = "";
		DataDictRelation ddRelation = null;

		if (ddTable.isTable()) {
			nMaxRelationIdx = ddTable.getRelationCount();

			for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx; nRelationIdx++) {
				ddRelation = ddTable.getRelation(nRelationIdx);

				// A relation with status flag (1, 9) only has its procedure dropped. It is never
				// recreated in the same pass.
				if (ddRelation.isStatusFlagSet(1, 9)) {

					String[] strRlProcedureNameArr = { // Array for passing
														// strRlProcedureName by
														// reference
							strRlProcedureName };
					strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
					strRlProcedureName = strRlProcedureNameArr[0];
					dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext, "Deleting", strRlProcedureName,
							"Procedure", ddTable.getId(), "", "Relation", "Only for MS SQL Server");

					// Drop stored procedure
					testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_PROCEDURE, strRlProcedureName, "");
				} // END: if (ddRelation.isStatusFlagSet(1, 9))
				else {
					if (ddRelation.isStatusFlagSet(1, 7)) {
						String[] strRlProcedureNameArr = { // Array for passing
															// strRlProcedureName
															// by reference
								strRlProcedureName };
						strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
						strRlProcedureName = strRlProcedureNameArr[0];
					} // END: if (ddRelation.isStatusFlagSet(1, 7))
					else {
						String[] strRlProcedureNameArr = { // Array for passing
															// strRlProcedureName
															// by reference
								strRlProcedureName };
						strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, false, strRlProcedureNameArr);
						strRlProcedureName = strRlProcedureNameArr[0];
						// When the procedure already exists, the statement is rebuilt with the
						// alter flag set to true, so no drop is needed before it runs.
						if (this.isObjectInDbms(dbmsSchema, DBMS_OBJECT_PROCEDURE, strRlProcedureName, "")) {
							// Change SQL Statement create to alter
							strDBCreateRlSP = ddTable.getMsSqlDbmsCreateRlSPStr(nRelationIdx, true,
									strRlProcedureNameArr);
						} // END: if (this.isObjectInDbms(dbmsSchema, DBMS_OBJECT_PROCEDURE, strRlProcedureName, ""))
					}

					// Both the (1, 7) branch and the existing-or-not branch reach this check. An
					// empty statement runs nothing.
					nStatementLength = strDBCreateRlSP.length();
					if (nStatementLength > 0) {
						dbmsSchema.schemaTrace(SeverityLevel.CONFIG, strTraceContext, "Updating", strRlProcedureName,
								"Procedure", ddTable.getId(), "", "Relation", "Only for MS SQL Server");

						this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateRlSP);
					} // END: if (nStatementLength > 0)
				}
			} // END: for (nRelationIdx = 0; nRelationIdx < nMaxRelationIdx;
				// nRelationIdx++)
		} // END: if (ddTable.isTable())
	} // END: dbUpdateRelationStoredProcedure

	/**************************************************************************
	 * This method will process sequences after create, update, delete
	 * statuscode
	 * 
	 * @param dbmsSchema
	 *            Schema in which to populate sequence
	 * @param ddTable
	 *            Table to perform
	 **************************************************************************
	 */
	void dBProcessSequence(DdDataDictCompnt dbmsSchema, DataDictTable ddTable) {
		final String strTraceContext = "dBCreateSequence";
		String strDBCreateSequence = "";
		String strGrantSequence = "";
		String strDBSequenceName = "";
		String strDBGrant = "";
		int nFieldIdx = 0;
		int nMaxFieldIdx = 0;
		DataDictField ddField = null;
		int nStatementLength = 0;

		strDBSequenceName = ddTable.getName();

		// Keeps only the last 26 characters, so adding "_seq" yields at most 30. For example, a
		// 30-character name loses its first 4 characters before the suffix is added.
		if (strDBSequenceName.length() > 26) {
			strDBSequenceName = strDBSequenceName.substring(strDBSequenceName.length() - 26);
		} // END: if (strDBSequenceName.length() > 26)

		strDBSequenceName = strDBSequenceName + "_seq";
		// The same upper-cased name is used for the sequence, its synonym and the grant.
		strDBSequenceName = strDBSequenceName.toUpperCase();

		// Search for objid field
		nMaxFieldIdx = ddTable.getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
			ddField = ddTable.getField(nFieldIdx);
			if (ddField.getGenericId() == 154) {
				// Status flag (1, 9) on the matching field removes the synonym first, then the
				// sequence.
				if (ddField.isStatusFlagSet(1, 9)) {
					// Drop sequence synonym
					testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_SYNONYM, strDBSequenceName, "");

					// Drop sequence
					testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_SEQUENCE, strDBSequenceName, "");
				} // END: if (ddField.isStatusFlagSet(1, 9))
				else {
					// An existing sequence is left untouched. The synonym and grant are only
					// (re)made together with a new sequence.
					if (!isObjectInDbms(dbmsSchema, DBMS_OBJECT_SEQUENCE, strDBSequenceName, "")) {
						// Create Statement
						strDBCreateSequence = "CREATE SEQUENCE " + strDBSequenceName + " ORDER NOCACHE \n\n";

						nStatementLength = strDBCreateSequence.length();
						if (nStatementLength > 0) {
							this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreateSequence);

							// Drop the synonym if it exists
							testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_SYNONYM, strDBSequenceName, "");

							// Create synonym
							this.dBCreateSynonym(dbmsSchema, strTraceContext, strDBSequenceName);

							strGrantSequence = "\nGRANT SELECT ON " + strDBSequenceName
									+ " TO CLARIFY_USER,CLARIFY_REPORTER \n\n";
							this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strGrantSequence);
						} // END: if (nStatementLength > 0)
					} // END: if (!isObjectInDbms(dbmsSchema, DBMS_OBJECT_SEQUENCE, strDBSequenceName, ""))
				}
				// Stops at the first field with generic id 154. This leaves the index below the
				// field count, which the check after the loop relies on.
				break;
			} // END: if (ddField.getGenericId() == 154)
		} // END: for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++)

		// The index equals the count only when the loop ran to the end without a break, meaning no
		// field with generic id 154 was found.
		if (nFieldIdx == nMaxFieldIdx) { // no objid field found
			if (isObjectInDbms(dbmsSchema, DBMS_OBJECT_SEQUENCE, strDBSequenceName, "")) {
				// Drop sequence
				this.dropObjectInDbms(dbmsSchema, DBMS_OBJECT_SEQUENCE, strDBSequenceName, "");
				// Drop the synonym if it exists
				this.testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_SYNONYM, strDBSequenceName, "");
			} // END: if (isObjectInDbms(dbmsSchema, DBMS_OBJECT_SEQUENCE, strDBSequenceName, ""))
		} // END: if (nFieldIdx == nMaxFieldIdx)
	} // END: dBProcessSequence

	/**
	 * The query for the upper objid bound of a string-objid chunk of up to 25000 rows that starts
	 * at strChunkLow, in the form of the database.
	 */
	private static String chunkHighQuery(DdDataDictCompnt dbmsSchema, DataDictTable ddTable, String strChunkLow) {
		if (dbmsSchema.isMsSql())
			return "SELECT max(objid) from ( select top " + 25000 + " objid FROM table_"
					+ ddTable.getName() + " where objid >= '" + strChunkLow + "') as objid";
		if (dbmsSchema.isDb2())
			return "SELECT max(objid) FROM ( SELECT objid FROM table_" + ddTable.getName()
					+ " where objid >= '" + strChunkLow + "' FETCH FIRST " + 25000 + " ROWS ONLY ) AS chunk";
		return "SELECT max(objid) FROM table_" + ddTable.getName() + " where objid >= '"
				+ strChunkLow + "' and rownum < " + 25000;
	}

	/**
	 * Recomputes the S_ columns of flagged fields (Oracle and Db2 only) and fills null GUID fields
	 * from objid. It uses one UPDATE per objid range.
	 */
	void dBUpdateS_Cols(DdDataDictCompnt dbmsSchema, DataDictTable ddTable) {
		final String strTraceContext = "dBUpdateS_Cols";

		// Used in creating update statement
		String strDBUpdateColumn = "";
		String strDBUpdateColumnList = ""; // One
										// or
										// more
										// S_
										// Columns
		String strDBUpdateColumnStatement = "";
		String strQueryObjid = "";

		CboResultSet objResultSet = null;
		int nMinObjid = -1;
		int nMaxObjid = -1;
		int nCntObjid = 0;
		String strMinObjid = "";
		String strMaxObjid = "";
		String strChunkLow = "";
		String strChunkHigh = "";

		// Search for upshifted and GUID fields
		int nFieldIdx = 0;
		int nMaxFieldIdx = 0;
		boolean bFoundUpshift = false;
		boolean bFoundGUID = false;
		String strGUIDFieldName = "";
		DataDictField ddField = null;

		nMaxFieldIdx = ddTable.getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
			ddField = ddTable.getField(nFieldIdx);
			// Upshift columns are collected only on Oracle or Db2, and only for fields with flag
			// 256 and status flag (1, 12).
			if ((dbmsSchema.isOracle() || dbmsSchema.isDb2()) && (ddField.isFlagSet(DataDictField.CASE_INSENSITIVE)
					&& ddField.isStatusFlagSet(1, 12))) {
				// One more column to update in the upshifted column
				if (dbmsSchema.isOracle())
					strDBUpdateColumn = "S_" + ddField.getName() + " = UPPER(" + ddField.getName() + ")";
				else
					strDBUpdateColumn = "S_" + ddField.getName() + " = UCASE(" + ddField.getName() + ")";
				// The separator goes before every item except the first, so the SET list never
				// starts with a comma.
				if (!UtlMisc.isEmpty(strDBUpdateColumnList))
					strDBUpdateColumnList += ", \n\t";
				strDBUpdateColumnList += strDBUpdateColumn;
				bFoundUpshift = true;
			}

			if ((ddField != null) && (ddField.getGenericId() == 155)) {
				strGUIDFieldName = ddField.getName();
				// Coalesce of the old GUID field and the objid
				strDBUpdateColumn = strGUIDFieldName + " = ";
				// The CASE keeps a GUID that is already set and fills only a null one from the
				// objid.
				strDBUpdateColumn += "CASE WHEN " + strGUIDFieldName + " IS NOT NULL THEN " + strGUIDFieldName
						+ " ELSE ";
				strDBUpdateColumn += dbmsSchema.getDbmsConvertObjidFromIntToString(dbmsSchema.getDbType(), // nDbmsID
						"objid", // Objid column name
						ddTable.getId(), // Table Id
						false);
				strDBUpdateColumn += " END ";

				if (!UtlMisc.isEmpty(strDBUpdateColumnList))
					strDBUpdateColumnList += ", \n\t";
				strDBUpdateColumnList += strDBUpdateColumn;
				bFoundGUID = true;
			}
		}

		// Perform the updates
		int eColObjid = 0;
		// With no upshift or GUID fields the list is empty, and no query or update runs.
		if (!UtlMisc.isEmpty(strDBUpdateColumnList)) {
			if (!ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID)) {
				// Perform update in batches for a table with integer ObjIDs
				// 1) Get min ObjID
				strQueryObjid = "SELECT MIN ( objid ) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				nMinObjid = objResultSet.getInt(0, eColObjid);
				nCntObjid = objResultSet.getRowCount();

				// Assert
				strQueryObjid = "SELECT objid FROM table_" + ddTable.getName()
						+ " WHERE objid = " + nMinObjid; // objid column
															// always the first
															// column
				objResultSet = executeSelectStatement(strQueryObjid);
				nCntObjid = objResultSet.getRowCount();

				// Get max objid
				strQueryObjid = "SELECT MAX (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				nMaxObjid = objResultSet.getInt(0, eColObjid);

				// Update the S_ columns in chunks using objid ranges
				for (int nChunkIdx = nMinObjid; nChunkIdx <= nMaxObjid; nChunkIdx += 25000) {
					strDBUpdateColumnStatement =
							"UPDATE table_" + ddTable.getName() + " \n" + "SET\t"
									+ strDBUpdateColumnList + " \n" + " WHERE " + "objid >= " + nChunkIdx + " AND "
									+ "objid < " + (nChunkIdx + 25000) + " \n";
					// When only GUID fields are updated, rows with a GUID already set are filtered
					// out. With any upshift column every row in the range must be touched.
					if (!bFoundUpshift && bFoundGUID)
						strDBUpdateColumnStatement += " AND " + strGUIDFieldName + " is null \n";
					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateColumnStatement);
				}
			} // END to perform update in batches for a table with integer objid
			else {
				// A table with a string ObjID
				// 1) Get min ObjID
				strQueryObjid = "SELECT MIN (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				strMinObjid = objResultSet.getString(0, eColObjid);
				nCntObjid = objResultSet.getRowCount();

				// Assert
				strQueryObjid = "SELECT objid FROM table_" + ddTable.getName()
						+ " WHERE objid = '" + strMinObjid + "'"; // objid
																	// column
																	// always
																	// the first
																	// column
				objResultSet = executeSelectStatement(strQueryObjid);
				nCntObjid = objResultSet.getRowCount();

				// 2) get max objid
				strQueryObjid = "SELECT MAX (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				strMaxObjid = objResultSet.getString(0, eColObjid);

				// 3) update the S_ columns in chunks using ObjID ranges
				strChunkLow = strMinObjid;
				// A table with rows always gets a first chunk. After it, the loop ends when the low
				// bound equals the maximum, compared ignoring case.
				// Each chunk's upper bound becomes the next chunk's lower bound.
				boolean bFirstChunk = nCntObjid > 0;
				while (bFirstChunk || strChunkLow.compareToIgnoreCase(strMaxObjid) != 0) {
					bFirstChunk = false;
					strQueryObjid = chunkHighQuery(dbmsSchema, ddTable, strChunkLow);
					objResultSet = executeSelectStatement(strQueryObjid);
					strChunkHigh = objResultSet.getString(0, eColObjid);

					strDBUpdateColumnStatement =
							"UPDATE table_" + ddTable.getName() + " \n" + "SET\t"
									+ strDBUpdateColumnList + " \n" + " WHERE " + "objid >= '" + strChunkLow + "' AND "
									+ "objid <= '" + strChunkHigh + "' \n";

					if (!bFoundUpshift && bFoundGUID)
						strDBUpdateColumnStatement += " AND " + strGUIDFieldName + " is null \n";
					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateColumnStatement);

					strChunkLow = strChunkHigh;
				} // perform updates in batches
			} // END to perform update in batches for a table with a string ObjID
		} // END to perform the updates
	} // END: dBUpdateS_Cols

	/**
	 * Copies each multilingual field's base-language column into the field, and on Oracle also its
	 * S_ column. Updates run in objid ranges, as in dBUpdateS_Cols.
	 */
	void dBPopulateML_Cols(DdDataDictCompnt dbmsSchema, DataDictTable ddTable) {
		final String strTraceContext = "dBPopulateML_Cols";

		// Used in creating update statement
		String strDBUpdateColumn = "";
		String strDBUpdateColumnList = ""; // One
										// or
										// more
										// columns
		String strDBUpdateColumnStatement = "";
		String strQueryObjid = "";

		CboResultSet objResultSet = null;
		int nMinObjid = -1;
		int nMaxObjid = -1;
		int nCntObjid = 0;
		String strMinObjid = "";
		String strMaxObjid = "";
		String strChunkLow = "";
		String strChunkHigh = "";

		// Search for multilingual fields
		int nFieldIdx = 0;
		int nMaxFieldIdx = ddTable.getFieldCount();
		String strBaseColumnName = "";

		DataDictField ddField = null;

		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++) {
			ddField = ddTable.getField(nFieldIdx);
			// A field qualifies only with flag 33554432 and status flag (1, 17) or (1, 7).
			if ((ddField.isFlagSet(DataDictField.NONBASE_LANGUAGE)
					&& (ddField.isStatusFlagSet(1, 17)
							|| ddField.isStatusFlagSet(1, 7)))) {
				// One more column to update in the Multilingual column
				strBaseColumnName = ddField.getBaseLanguageName(dbmsSchema, ddTable);
				strDBUpdateColumn = ddField.getName() + " = " + strBaseColumnName;
				if (!UtlMisc.isEmpty(strDBUpdateColumnList))
					strDBUpdateColumnList += ", \n\t";
				strDBUpdateColumnList += strDBUpdateColumn;
				// On Oracle, a field with flag 256 also gets its S_ column copied from the base
				// column's S_ column. The pair is appended with the same separator rule.
				if ((dbmsSchema.isOracle()) && (ddField.isFlagSet(DataDictField.CASE_INSENSITIVE))) {
					strDBUpdateColumn = "S_" + ddField.getName() + " = S_" + strBaseColumnName;
					if (!UtlMisc.isEmpty(strDBUpdateColumnList))
						strDBUpdateColumnList += ", \n\t";
					strDBUpdateColumnList += strDBUpdateColumn;
				}
			}
		}

		// Perform the updates
		int eColObjid = 0;
		// No qualifying fields means an empty list, and nothing is queried or updated.
		if (!UtlMisc.isEmpty(strDBUpdateColumnList)) {
			if (!ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID)) {
				// Perform update in batches for a table with integer ObjIDs
				// 1) Get min ObjID
				strQueryObjid = "SELECT MIN ( objid ) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				nMinObjid = objResultSet.getInt(0, eColObjid);
				nCntObjid = objResultSet.getRowCount();

				// Assert
				strQueryObjid = "SELECT objid FROM table_" + ddTable.getName()
						+ " WHERE objid = " + nMinObjid; // objid column
															// always the first
															// column
				objResultSet = executeSelectStatement(strQueryObjid);
				nCntObjid = objResultSet.getRowCount();

				// Get max objid
				strQueryObjid = "SELECT MAX (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				nMaxObjid = objResultSet.getInt(0, eColObjid);

				// Update the columns in chunks using objid ranges
				for (int nChunkIdx = nMinObjid; nChunkIdx <= nMaxObjid; nChunkIdx += 25000) {
					strDBUpdateColumnStatement =
							"UPDATE table_" + ddTable.getName() + " \n" + "SET\t"
									+ strDBUpdateColumnList + " \n" + " WHERE " + "objid >= " + nChunkIdx + " AND "
									+ "objid < " + (nChunkIdx + 25000) + " \n";
					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateColumnStatement);
				}
			} // END to perform update in batches for a table with integer objid
			else {
				// A table with a string ObjID
				// 1) Get min ObjID
				strQueryObjid = "SELECT MIN (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				strMinObjid = objResultSet.getString(0, eColObjid);
				nCntObjid = objResultSet.getRowCount();

				// Assert
				strQueryObjid = "SELECT objid FROM table_" + ddTable.getName()
						+ " WHERE objid = '" + strMinObjid + "'"; // objid
																	// column
																	// always
																	// the first
																	// column
				objResultSet = executeSelectStatement(strQueryObjid);
				nCntObjid = objResultSet.getRowCount();

				// 2) get max objid
				strQueryObjid = "SELECT MAX (objid) FROM table_" + ddTable.getName() + " ";
				objResultSet = executeSelectStatement(strQueryObjid);
				strMaxObjid = objResultSet.getString(0, eColObjid);

				// 3) update the columns in chunks using ObjID ranges
				strChunkLow = strMinObjid;
				// The string-objid chunks are inclusive at both ends and chained through the
				// previous upper bound. A table with rows always gets a first chunk. After it, the
				// loop stops once the low bound equals the maximum, ignoring case.
				boolean bFirstChunk = nCntObjid > 0;
				while (bFirstChunk || strChunkLow.compareToIgnoreCase(strMaxObjid) != 0) {
					bFirstChunk = false;
					strQueryObjid = chunkHighQuery(dbmsSchema, ddTable, strChunkLow);
					objResultSet = executeSelectStatement(strQueryObjid);
					strChunkHigh = objResultSet.getString(0, eColObjid);

					strDBUpdateColumnStatement =
							"UPDATE table_" + ddTable.getName() + " \n" + "SET\t"
									+ strDBUpdateColumnList + " \n" + " WHERE " + "objid >= '" + strChunkLow + "' AND "
									+ "objid <= '" + strChunkHigh + "' \n";
					this.dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateColumnStatement);

					strChunkLow = strChunkHigh;
				} // perform updates in batches
			} // END to perform update in batches for a table with a string ObjID
		} // END to perform the updates
	}

    /**
     * Converts the flagged columns of one table in place. The steps are: rename each to a temp
     * name, add a new column under the original name, and copy the data back in objid chunks (key
     * and foreign-key objids go through the DBMS conversion expression). Then rows with -2 and
     * null are repaired, the primary key is restored, and the temp columns are dropped. The order
     * matters: the rename frees the name for the new column, and the drop must come last.
     */
    void dbConvertColumns (DdDataDictCompnt dbmsSchema, DataDictTable ddTable, boolean bUnicode)
    {
        String                   strTraceContext              = "dbConvertColumns";

        int                      nDbType                      = -1;

        // The temp name is this base plus the field index, e.g. field 3 becomes
        // "adp_adp_adp_adp_adp_3". The second loop rebuilds the same names from the index, so
        // field order must not change between the loops. The SQL Server constraint query also
        // finds the temp columns by this prefix.
        String                   strDBTempColumnBaseName      = "adp_adp_adp_adp_adp_";
        String                   strDBTempColumnName          = "";


        String                   strDBRenameColumn            = "";

        String                   strDBCreateColumn            = "";
        String                   strDBCreateColumnList        = "";
        String                   strDBCreateColumnStatement   = "";

        String                   strDBDropColumn              = "";
        String                   strDBDropColumnList          = "";
        String                   strDBDropColumnStatement     = "";

        String                   strDBDropConstraint          = "";
        String                   strDBDropConstraintList      = "";
        String                   strDBDropConstraintStatement = "";


        String                   strDBCopyColumn              = "";
        String                   strDBCopyColumnList          = "";
        String                   strDBCopyColumnStatement     = "";

        String                   strQueryObjid                = "";
        String                   strQueryConstraint           = "";
        String                   strQueryConstraintFormat     = "";
	    // Column used for MIN/MAX and range checks while copying. It becomes the temp column when
	    // the key field is converted.
	    String                   strNumericObjidColumnName	  = "objid";
	    boolean                  bIsObjidBeingModified		  = false;

        CboResultSet             objResultSet                 = null;
        CboResultSet             objConstraintSet             = null;
	    int                      nConstraintRow               = 0;
	    int                      nConstraintCnt               = 0;

        int			 			 nMinObjid					  = -1;
        int			 			 nMaxObjid					  = -1;
        int			 			 nCntObjid					  = -1;
        int			 			 nChunkIdx					  = 0;

        String				 	 strMinObjid				  = "";
        String					 strMaxObjid				  = "";
        String               strChunkLow               = "";
        String               strChunkHigh              = "";

        int                      nFieldIdx                    = 0;
        int                      nMaxFieldIdx                 = 0;

        DataDictField            ddField                      = null;

        nDbType = dbmsSchema.getDbType ();

        nMaxFieldIdx = ddTable.getFieldCount ();

		// convert all col names using DB table rename oper.
		// Also create a big list of columns for use with the top-level
		// CREATE statement.
		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++)
		{
		    boolean bConvert = false;
			ddField = ddTable.getField (nFieldIdx);

            // Fields with flag 16384 but not 262144 take the convert decision from the relation of
            // the same name, not from the field's own status flag. A missing relation aborts the
            // whole conversion before anything is renamed for this field.
            if (ddField.isFlagSet(DataDictField.FOREIGNKEY) &&
                ! ddField.isFlagSet(DataDictField.FOCUSIDFIELD))
            {
                String strRelName = ddField.getName();
                DataDictRelation objRelation = ddTable.findRelation(strRelName);
                if (objRelation != null)
                {
                    // Look for status flags for this relation
                    if (objRelation.isStatusFlagSet(1, 10))
                    {
                        bConvert = true;
                    }
                }
                else
                {
                    throw new CboError("DdDbmsStore::dbConvertColumns", 145752281, "Couldn't find relation: " + strRelName);
                }
            }
            else
            {
                if ( ddField.isStatusFlagSet(1, 10) )
                {
                    bConvert = true;
                }
            }

            if (bConvert)
            {
				strDBTempColumnName = strDBTempColumnBaseName + nFieldIdx;

                // Renaming before the CREATE is what lets the new column take the original name.
                renameObjectInDbms (dbmsSchema, DBMS_OBJECT_COLUMN, ddField.getName(),
                    strDBTempColumnName, "table_" + ddTable.getName () );

				strDBCreateColumn = ddField.getDbmsCreateStr (nDbType, bUnicode);

				// Make sure new column is NULLable.
				if (ddField.isKeyField ())
				{
					// a key could also just have a primary key constraint, which we never want to copy
					strDBCreateColumn = strDBCreateColumn.replaceFirst ("NOT NULL", "NULL");
					strDBCreateColumn = strDBCreateColumn.replaceFirst ("PRIMARY KEY", "");
				}

                if (! UtlMisc.isEmpty (strDBCreateColumnList)) //if list not empty
                {
                    // add a comma to the existing list
                    strDBCreateColumnList = strDBCreateColumnList + ", \n\t";
                }

				strDBCreateColumnList = strDBCreateColumnList + strDBCreateColumn;


				// set up for later: drop the old column. It was earlier renamed to the temp name,
				// so dropping the temp column leaves the newly created column

				if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL (nDbType))
				{
					// SQL Server drops take "COLUMN name" entries, while Oracle and DB2 take bare
					// names.
					strDBDropColumn = " COLUMN ";
					strDBDropColumn = strDBDropColumn + strDBTempColumnName;
				}
                else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL (nDbType) ||
                         LPomsConsts.PPOMS_DBTYPE_DB2_ALL (nDbType))
                {
                    strDBDropColumn = strDBTempColumnName;
                }


                if (! UtlMisc.isEmpty (strDBDropColumnList)) //if list not empty
				{
					// add a comma to the existing list
					strDBDropColumnList = strDBDropColumnList + ", \n\t";
				}

				strDBDropColumnList = strDBDropColumnList + strDBDropColumn;


				// set up for later: copy the data from the old column to the new column.
				// To do this we will convert the objids as necessary.

				// set up the statement based on whether it's a key, non key, or exclusive rel:
				if (ddField.isKeyField () ||
					ddField.isForeignKey ())
				{
					// Exclusive-relation fields need the type field as well. It is found through
					// the relation whose physical name equals the field name, ignoring case, and
					// that relation's focus field gives it.
					if (ddField.isFlagSet(DataDictField.FOCUSIDFIELD))
                    { //we have to use special Exclusive rel conversion methods, and we need the type field
                        //so let's find out what type field we're supposed to use here
                        int nMaxRelIdx = ddTable.getRelationCount ();
                        DataDictField ddTypeField = null;
                        DataDictRelation ddRel = null;

                        for (int nRelIdx = 0; nRelIdx < nMaxRelIdx; nRelIdx++)
                        {
                            ddRel = ddTable.getRelation (nRelIdx);

                            if (0 == ddRel.getPhysRelName ().compareToIgnoreCase (ddField.getName ()))
                            {
                                ddTypeField = ddTable.findField (ddRel.getFocusFieldName ());
                                break;
                            }
                        }

                        if (null == ddTypeField)
                        {
                            throw new CboError("DdDbmsStore.dBConvertColumns", 145752281, "Couldn't find type field for exclusive relation:" + ddRel.getName ());
                        }

                        strDBCopyColumn = ddField.getName ();
                        // This first pass passes false. The -2 repair pass below builds the same
                        // expression with true.
                        strDBCopyColumn = strDBCopyColumn + " = " +
                                          dbmsSchema.getDbmsConvertObjidFromIntToStringExclRel
                                          (nDbType,
                                              strDBTempColumnName,
                                              ddTypeField.getName (),
                                              false);
                    }
					else
					{
                        // for table's own objid, table's own ID
                        int ntype_id = ddTable.getId ();

                        if (ddField.isKeyField ())
				        {
				        	// Once the key column itself is converted, the new objid column is
				        	// still empty. The old numeric values live only in the temp column, so
				        	// the chunk ranges must be read from that column. This also turns off
				        	// the string-objid chunking path.
				        	strNumericObjidColumnName = strDBTempColumnName;
							bIsObjidBeingModified = true;
				        }
				        else
				        {
					        // for FK's objid, foreign table's ID:
                            ntype_id = ddTable.findRelation (ddField.getName ()).getInverseTable (m_dict, true).getId ();
				        }

				        strDBCopyColumn = ddField.getName ();
				        strDBCopyColumn = strDBCopyColumn + " = " +
					        dbmsSchema.getDbmsConvertObjidFromIntToString (nDbType, strDBTempColumnName, ntype_id, false);
			        }
                }
				else
				{
					// it's a non FK column; just copy it.
					strDBCopyColumn = ddField.getName () + " = " + strDBTempColumnName;
				}

                if (! UtlMisc.isEmpty (strDBCopyColumnList)) //if list not empty
				{
					// add a comma to the existing list
					strDBCopyColumnList = strDBCopyColumnList + ", \n\t";
				}

				strDBCopyColumnList = strDBCopyColumnList + strDBCopyColumn;
			}
		}

		// do all the adding to the schema together
        if (! UtlMisc.isEmpty (strDBCreateColumnList)) //if list not empty
	    {
		    // compose the statement
            strDBCreateColumnStatement = "\nALTER TABLE table_";
		    strDBCreateColumnStatement = strDBCreateColumnStatement + ddTable.getName ();

		    // SQL Server and DB2 take a bare column list after ADD, and Oracle needs it in
		    // parentheses.
		    if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL (nDbType) ||
			    LPomsConsts.PPOMS_DBTYPE_DB2_ALL (nDbType)
		       )
		    {
			    strDBCreateColumnStatement = strDBCreateColumnStatement + " \n\tADD\t";
			    strDBCreateColumnStatement = strDBCreateColumnStatement + strDBCreateColumnList;
		    }
		    else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL (nDbType))
		    {
			    strDBCreateColumnStatement = strDBCreateColumnStatement + " \tADD (\t";
			    strDBCreateColumnStatement = strDBCreateColumnStatement + strDBCreateColumnList;
			    strDBCreateColumnStatement = strDBCreateColumnStatement + ") ";
		    }

		    strDBCreateColumnStatement = strDBCreateColumnStatement + " \n\n";

		    // perform the creation
            dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCreateColumnStatement);
	    }

		// now perform the big data copy, in chunks of objids

        int eColObjid = 0;

        if (! UtlMisc.isEmpty (strDBCopyColumnList)) //if list not empty
                {
					if ((ddTable.isFlagSet (DataDictTable.TABLE_FLAGS_STR_OBJID)) && !bIsObjidBeingModified) // query the table for string objids
					{
						// get the lowest objid
						strQueryObjid = "SELECT MIN (" + strNumericObjidColumnName + ") FROM table_" +
										ddTable.getName () + " ";

						objResultSet = executeSelectStatement (strQueryObjid);
						strMinObjid = objResultSet.getString (0, eColObjid);

						nCntObjid = objResultSet.getRowCount();

						strQueryObjid = "SELECT " + strNumericObjidColumnName + " FROM table_" + ddTable.getName() +
										" WHERE " + strNumericObjidColumnName + " = '" + strMinObjid + "'";

						objResultSet = executeSelectStatement (strQueryObjid);

						nCntObjid = objResultSet.getRowCount();

						strQueryObjid = "SELECT MAX (" + strNumericObjidColumnName + ") FROM table_" +
										ddTable.getName () + " ";

						objResultSet = executeSelectStatement (strQueryObjid);
						strMaxObjid = objResultSet.getString (0, eColObjid);
						strChunkLow = strMinObjid;

						// If no row matches the minimum, for example on an empty table, both
						// bounds are blanked so the loop below does not run.
						if (nCntObjid == 0)
						{
							strChunkLow = "";
							strMaxObjid = "";
						}

						// String objids are chunked by rows, not by value. Each high bound is the
						// largest objid among about 25000 rows starting at the low bound. Both
						// bounds are inclusive, so the boundary row is updated again as the next
						// chunk's low. A table with rows always gets a first chunk. After it, the
						// loop ends only when the low bound equals the maximum, compared
						// case-insensitively.
						boolean bFirstChunk = nCntObjid > 0;
						while (bFirstChunk || 0 != strChunkLow.compareToIgnoreCase (strMaxObjid) )
						{
							bFirstChunk = false;
							// SQL Server limits the rows with TOP. Oracle uses rownum < 25000, so
							// its chunks hold at most 24999 rows.
							if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL (nDbType))
								strQueryObjid = "SELECT max(objid) from ( select top " + 25000 + " objid FROM table_" +
											ddTable.getName () + " where objid >= '" +	strChunkLow + "') as objid";

							if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL (nDbType))
                                strQueryObjid = "SELECT max(objid) FROM table_" + ddTable.getName () + " where objid >= '" + strChunkLow +
											"' and rownum < " + 25000;

						    objResultSet = executeSelectStatement (strQueryObjid);
						    strChunkHigh = objResultSet.getString (0, eColObjid);

					        strDBCopyColumnStatement = "UPDATE table_" + ddTable.getName () + " \nSET\t" + strDBCopyColumnList + " \n" +
							    " WHERE objid >= '" + strChunkLow + "' AND objid <= '" + strChunkHigh + "' \n";

                            dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCopyColumnStatement);
							strChunkLow = strChunkHigh;

					    } //while chunkLow < maxObjid

					} //if objid is a string

				else
					{
						strQueryObjid = "SELECT MIN (" + strNumericObjidColumnName + ") FROM table_" +
										ddTable.getName () + " ";

						objResultSet = executeSelectStatement (strQueryObjid);
						nMinObjid = objResultSet.getInt (0, eColObjid);

						nCntObjid = objResultSet.getRowCount();

						strQueryObjid = "SELECT MAX (" + strNumericObjidColumnName + ") FROM table_" +
										ddTable.getName () + " ";

						objResultSet = executeSelectStatement (strQueryObjid);
						nMaxObjid = objResultSet.getInt (0, eColObjid);

						// The value 0 is the stop marker for the loop below, so a minimum objid of
						// 0 starts the first chunk at -1 instead. If the count is 0 the loop is
						// skipped. Example: minimum 0 gives a first range of -1 up to, but not
						// including, 24999.
						if (nMinObjid == 0)
							nChunkIdx = -1;
						else if (nCntObjid == 0)
							nChunkIdx = 0;
						else
							nChunkIdx = nMinObjid;

						// Each chunk covers the half-open range [nChunkIdx, nChunkIdx + 25000).
						// The next start is the smallest objid at or above the range end, which
						// skips gaps. Example: minimum 7 updates 7..25006; if the next objid is
						// 60000, the next range is 60000..84999.
						while (0 != nChunkIdx &&
							   nChunkIdx <= nMaxObjid)
						{
							strDBCopyColumnStatement = "UPDATE table_" + ddTable.getName () + " \nSET\t" + strDBCopyColumnList + " \n" +
								" WHERE " + strNumericObjidColumnName + " >= " + nChunkIdx + " AND " + strNumericObjidColumnName + " < " + (nChunkIdx + 25000) + " \n";

							// perform the data copy statement
							dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCopyColumnStatement);

							strQueryObjid = "SELECT MIN (" + strNumericObjidColumnName + ") FROM table_" +
											ddTable.getName () + "  WHERE " + strNumericObjidColumnName + " >= " + (nChunkIdx + 25000);

							objResultSet = executeSelectStatement (strQueryObjid);
							// The loop ends when this MIN query yields 0 or a value above the
							// maximum.
							nChunkIdx = objResultSet.getInt (0, eColObjid);
					 	} //end while

					} //end else (objid is integer type)
	    } // data copy column list not empty

		// after copying the converted oids into the final id column, do a couple of updates on marked values
		// and put the primary key back where the objid was converted

		for (nFieldIdx = 0; nFieldIdx < nMaxFieldIdx; nFieldIdx++)
		{
			ddField = ddTable.getField (nFieldIdx);

			strDBTempColumnName = strDBTempColumnBaseName + nFieldIdx;

			// The convert decision matches the first loop, so only fields with a temp column are
			// repaired.
			boolean bConvert = ddField.isStatusFlagSet(1, 10);
			if (ddField.isFlagSet(DataDictField.FOREIGNKEY) && ! ddField.isFlagSet(DataDictField.FOCUSIDFIELD))
			{
				DataDictRelation objRelation = ddTable.findRelation(ddField.getName());
				bConvert = objRelation != null && objRelation.isStatusFlagSet(1, 10);
			}

			if (bConvert)
			{
                int ntype_id = 0;
                if (ddField.isKeyField ())
                {
                    ntype_id = ddTable.getId ();
                }
                else if (!ddField.isFlagSet(DataDictField.FOCUSIDFIELD))
                {
                    if (ddField.isForeignKey ())
                    {
                        ntype_id = ddTable.findRelation (ddField.getName ()).getInverseTable (m_dict, true).getId ();
                    }
                    else
                    {
                        //non-ERs can be ignored here
                        continue;
                    }
                }
                if (ddField.isFlagSet(DataDictField.FOCUSIDFIELD))
                {
                    int nMaxRelIdx = ddTable.getRelationCount ();
                    DataDictField ddTypeField = null;
                    DataDictRelation ddRel = null;

                    for (int nRelIdx = 0; nRelIdx < nMaxRelIdx; nRelIdx++)
                    {
                        ddRel = ddTable.getRelation (nRelIdx);

                        if (0 == ddRel.getPhysRelName ().compareToIgnoreCase (ddField.getName ()))
                        {
                            ddTypeField = ddTable.findField (ddRel.getFocusFieldName ());
                            break;
                        }
                    }

                    if (null == ddTypeField)
                    {
                        throw new CboError("DdDbmsStore.dBConvertColumns", 145752281, "Couldn't find type field for exclusive relation:" + ddRel.getName ());
                    }

                    strDBCopyColumn = ddField.getName ();
                    strDBCopyColumn = strDBCopyColumn + " = " +
                                      dbmsSchema.getDbmsConvertObjidFromIntToStringExclRel
                                      (nDbType,
                                          strDBTempColumnName,
                                          ddTypeField.getName (),
                                          true);
                }
                else
                {
                    strDBCopyColumn = ddField.getName () + " = " +
                                      dbmsSchema.getDbmsConvertObjidFromIntToString
                                      (nDbType,
                                          strDBTempColumnName,
                                          ntype_id,
                                          true);
                }

                strDBTempColumnName = strDBTempColumnBaseName + nFieldIdx;

                strDBCopyColumnStatement = "UPDATE table_" + ddTable.getName () + " \nSET\t" + strDBCopyColumn +
                    " WHERE " + strDBTempColumnName + " = -2 \n";
                dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCopyColumnStatement);

                // keep the values that were null as null

                strDBCopyColumnStatement = "UPDATE table_" + ddTable.getName () + " \nSET\t" +
                                          ddField.getName () + " = " + strDBTempColumnName +
                    " WHERE " + strDBTempColumnName + " is null \n";
                dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBCopyColumnStatement);

                if (ddField.isKeyField ())
                {
                    if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType))
                    {
                        // Any existing primary key is dropped before it is re-added on objid.
                        testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_PRIMARY_KEY, "", "table_" + ddTable.getName());
                        String strCorrectPrimKey = "\nalter table table_" + ddTable.getName() +
                            " add primary key (objid)";

                        dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strCorrectPrimKey);
                    }

                    // on SQL Server, restore the objid primary key constraint
                    if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
                    {
                        // restore the full objid column definition, which the copy column left nullable
                        String strCorrectPrimKey = "alter table table_" + ddTable.getName() + " alter column " + ddField.getDbmsCreateStr (nDbType, bUnicode);
                        dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName(), strCorrectPrimKey);

                        // Drop any existing i_oid_ constraint first, so the add below does not
                        // collide with it.
                        testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_PRIMARY_KEY, "i_oid_" + ddTable.getName(), "table_" + ddTable.getName());
                        strCorrectPrimKey = "\n alter table table_" + ddTable.getName() +
                            " add constraint i_oid_" + ddTable.getName() + " primary key (objid)";

                        dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strCorrectPrimKey);
                    }
                }
			}
		}

		// finally, drop the temp columns we renamed off to the side

        if (! UtlMisc.isEmpty (strDBDropColumnList)) //if list not empty
	    {
			// SQL Server refuses to drop a column that still has a bound default or rule. This
			// query finds those objects, through syscolumns.cdefault and syscolumns.domain, on the
			// temp columns so they can be dropped first. In LIKE, the doubled % acts as a single
			// wildcard, and the underscores in the prefix match any single character.
			if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
			{

				String strConstraintTableName = "";

				String strConstraintColumnName = "";
				String strConstraintType = "";

				int eColTableName = 0;
				int eColColumnName = 1;
				int eColConstraintName = 2;
				int eColConstraintType = 3;


				strQueryConstraintFormat = "SELECT p.name, c.name, o.name, o.xtype \n";
				strQueryConstraintFormat += "  FROM       sysobjects o \n";
				strQueryConstraintFormat += "  INNER JOIN syscolumns c \n";
				strQueryConstraintFormat += "          ON o.id IN (c.domain, c.cdefault) \n";
				strQueryConstraintFormat += "  INNER JOIN sysobjects p \n";
				strQueryConstraintFormat += "          ON c.id = p.id \n";
				strQueryConstraintFormat += " WHERE p.name = 'table_" + ddTable.getName() + "' \n";
				strQueryConstraintFormat += "   AND c.name like '" + strDBTempColumnBaseName + "%%' \n\n";

		        strQueryConstraint = strQueryConstraintFormat;

				objConstraintSet = executeSelectStatement (strQueryConstraint);
				nConstraintCnt = objConstraintSet.getRowCount();



				for (nConstraintRow = 0; nConstraintRow < nConstraintCnt; nConstraintRow++)
					{
						strConstraintTableName = objConstraintSet.getString (nConstraintRow, eColTableName);
						strConstraintColumnName = objConstraintSet.getString (nConstraintRow, eColColumnName);
						strDBDropConstraint = objConstraintSet.getString (nConstraintRow, eColConstraintName);
						strConstraintType  = objConstraintSet.getString (nConstraintRow, eColConstraintType);
                        if (! UtlMisc.isEmpty (strDBDropConstraintList)) //if list not empty
					      {
                            //if temp drop constraint list not empty, put a comma after it
						    strDBDropConstraintList = strDBDropConstraintList + ", \n\t";
					      }

                        // This builds "CONSTRAINT a, CONSTRAINT b" for a single ALTER TABLE ...
                        // DROP.
                        strDBDropConstraintList += " CONSTRAINT ";
                        strDBDropConstraintList = strDBDropConstraintList + strDBDropConstraint;
					} //end for each constraint

                // This holds the last name read, so it is non-empty only after at least one
                // constraint row was returned.
                if (! UtlMisc.isEmpty (strDBDropConstraint)) // there were constraints requested

                    {
                    // compose the statement
                    strDBDropConstraintStatement = "ALTER TABLE table_";
                    strDBDropConstraintStatement = strDBDropConstraintStatement + ddTable.getName ();

                    strDBDropConstraintStatement = strDBDropConstraintStatement + " \n\tDROP\t";
                    strDBDropConstraintStatement = strDBDropConstraintStatement + strDBDropConstraintList;

                    strDBDropConstraintStatement = strDBDropConstraintStatement + " \n\n";

                    // perform the constraint dropping
                    dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBDropConstraintStatement);
                    }

				// Indexes are dropped before the columns and recreated after a successful drop.
				dBIndexTempDropAdd (dbmsSchema, ddTable, ddField, false); //drop index id constraints

			} //constraint cleanup for mssql

            strDBDropColumnStatement = "ALTER TABLE table_";
		    strDBDropColumnStatement = strDBDropColumnStatement + ddTable.getName ();

            if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL (nDbType))
            {
                strDBDropColumnStatement = strDBDropColumnStatement + " \n\tDROP\t";
                strDBDropColumnStatement = strDBDropColumnStatement + strDBDropColumnList;
            }
            else
            if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL (nDbType))
            {
			    strDBDropColumnStatement = strDBDropColumnStatement + " \n\tDROP (\t";
			    strDBDropColumnStatement = strDBDropColumnStatement + strDBDropColumnList;
			    strDBDropColumnStatement = strDBDropColumnStatement + " \n\t) ";
            }

            strDBDropColumnStatement = strDBDropColumnStatement + " \n\n";

            // By this point the data is already copied. A failed drop is traced and rethrown as a
            // CboError carrying the DBMS message, and the temp columns are left in the table.
            try
            {
                // perform the column dropping
                dbmsOperation (dbmsSchema, strTraceContext, ddTable.getName (), strDBDropColumnStatement);
            }
            catch(Throwable t)
            {
                // failed to drop an old column
                String strErr = ClfyResource.getString(UtlMisc.getResourceIdFromMsgID(145752619));
                dbmsSchema.schemaTrace (SeverityLevel.SEVERE, strTraceContext,
                                        "Converting", ddTable.getName (), "", ddTable.getId (), "", "", strErr);

                throw new CboError (145752267, "DdDbmsStore.dbConvertColumns",
                               new String[]{ t.getMessage() });
            }
            if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
            {
                dBIndexTempDropAdd (dbmsSchema, ddTable, ddField, true); //recreate the index id constraints
            }
		}

	}
	/**
	 * On MSSQL only, drops (bIsCreate false) or re-creates (true) every index of ddTable that has
	 * an index field whose relation, or whose field, carries status flag (1,10) or (1,8). The
	 * check is table-wide, so the ddField argument does not narrow which indexes are touched.
	 */
	void dBIndexTempDropAdd(DdDataDictCompnt dbmsSchema, DataDictTable ddTable, DataDictField ddField, boolean bIsCreate)
	{
		String strMethod = "DdDbmsStore.dBIndexTempDropAdd";

		// Only MSSQL needs the indexes dropped and re-added around a column alter.
		if (LPoms.isMssql() == false)
			return;

		// Declare/initialize locals.
		int nIndexIdx = 0;
		int nIndexCnt = 0;
		DataDictIndex ddIndex = null;
		int nIndexFldIdx = 0;
		int nIndexFldCnt = 0;
		DataDictField ddIndexField = null;
		DataDictRelation ddIndexRelation = null;
		String strIndexField = null;

		// Process the indexes for the table.
		boolean bIsReconstruct = false;
		nIndexCnt = ddTable.getIndexCount();
		// bIsReconstruct is reset per index, so one flagged index does not force a drop or create
		// of the next one.
		for (nIndexIdx=0; nIndexIdx<nIndexCnt; nIndexIdx++)
		{
			bIsReconstruct = false;
			ddIndex = ddTable.getIndex(nIndexIdx);

			// Validate the index.
			if (ddIndex == null)
				throw new CboError(strMethod, 145752281, "Failed to find index");

			// Process the fields for the index.
			nIndexFldCnt = ddIndex.getFieldCnt();
			for (nIndexFldIdx=0; nIndexFldIdx<nIndexFldCnt; nIndexFldIdx++)
			{
				// Figure out if we need to reconstruct this index.
				strIndexField = ddIndex.getFieldNameAt(nIndexFldIdx);
				if (strIndexField == null)
				{
					// Invalid field.
					throw new CboError(strMethod, 145752281, "Failed to find field name in index");
				} // ** End if: Invalid field.

				// The index is reconstructed when the relation or the field of an index
				// field carries one of the status flags.
				ddIndexRelation = ddTable.findRelation(strIndexField);
				// A field with no relation is never reconstructed, because its own flags are only
				// read inside this branch.
				if (ddIndexRelation != null)
				{
					if ((ddIndexRelation.isStatusFlagSet(1, 10) == true) ||
						(ddIndexRelation.isStatusFlagSet(1, 8) == true))
					{
						// The relation for the index is flagged.  This will force the
						// reconstruction of the index that the field exists on.
						bIsReconstruct = true;
					} // ** End if: The relation for the index is flagged.
					else
					{
						// The field is looked up only when the relation exists and is unflagged. A
						// relation without a matching field aborts the whole pass with a CboError.
						ddIndexField = ddTable.findField(strIndexField);
						if (ddIndexField == null)
						{
							// Invalid field.
							throw new CboError(strMethod, 145752281, "Failed to find field for index");
						} // ** End if: Invalid field.
						else
						{
							if ((ddIndexField.isStatusFlagSet(1, 10) == true) ||
								(ddIndexField.isStatusFlagSet(1, 8) == true))
							{
								// The index relation is not flagged.  However, the index
								// field is.  Set the flag for reconstruction.
								bIsReconstruct = true;
							} // ** End if: The index field is flagged.
						} // ** End else: Has valid fields.
					} // ** End else: The relation is not flagged.
				} // ** End if: Has valid relation.

				// Unflagged fields move on to the next field. After the first flagged field the
				// index is dropped or created and the loop breaks, so each index is handled at
				// most once per call.
				if (bIsReconstruct == false)
					continue;

				// We found a field in the index that requires reconstruction. Create or
				// delete the index as requested.
				if (bIsCreate)
					dBCreateIndex(dbmsSchema, ddTable, ddIndex);
				else
					dBDeleteIndex(dbmsSchema, ddIndex);

				// Break and stop processing the rest of this index' fields.
				break;
			} // ** End for: Each field in the index.
		} // ** End for: Each index in the table.

		return;
	}

	// Converts a text column to ntext by renaming it, adding the new column,
	// copying the data over and dropping the renamed column.
	void dBConvertAdpTextColumn(DdDataDictCompnt dbmsSchema, String strTableName, String strTextColumnName)
	{
		String strTraceContext = "dBConvertAdpTextColumn";
		String strDBTempColumn = "";
		String strDBRenameColumn = "";
		String strDBCreateColumn = "";
		String strDBDropColumn = "";
		String strDBCopyColumn = "";

		if (dbmsSchema.isMsSql() == false)
			return;

		// The temporary name is the column name plus "_1", e.g. notes becomes notes_1.
		strDBTempColumn = strTextColumnName + "_1";

		// We lean heavily on the facility sp_rename to change the name of the column.
		strDBRenameColumn = "sp_rename '" + strTableName + "." + strTextColumnName;
		strDBRenameColumn += "', '";
		strDBRenameColumn += strDBTempColumn;
		strDBRenameColumn += "', 'COLUMN' ";

		// The rename must come first to free the original name for the new ntext column added
		// next.
		dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBRenameColumn);

		// now create the new one...
		strDBCreateColumn = "ALTER TABLE " + strTableName + " ADD ";
		strDBCreateColumn += strTextColumnName;
		strDBCreateColumn += " ntext NULL ";

		dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCreateColumn);

		// now copy over the data.
		strDBCopyColumn = "UPDATE " + strTableName + " SET " + strTextColumnName + " = ";
		strDBCopyColumn += strDBTempColumn;
		strDBCopyColumn += " ";

		// The copy must run before the drop below, or the column's data is lost.
		dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBCopyColumn);

		// now we can drop the old column
		strDBDropColumn = "ALTER TABLE " + strTableName + " DROP COLUMN ";
		strDBDropColumn += strDBTempColumn;
		strDBDropColumn += " ";

		dbmsOperation(dbmsSchema, strTraceContext, strTableName, strDBDropColumn);

		return;
	}

	void dBDropConstraint(
		DdDataDictCompnt dbmsSchema,
		DataDictTable ddTable,
		DataDictField ddField,
		boolean bUnicode)
	{
		String strTraceContext = "dBDropConstraint";
		int nDbType = -1;
		String strDBDropConstraint = "";
		String strDBDropConstraintList = "";
		String strDBDropConstraintStatement = "";
		String strQueryConstraint = "";
		String strQueryConstraintFormat = "";
		CboResultSet objConstraintSet = null;
		int nConstraintRow = 0;
		int nConstraintCnt = 0;
		String strConstraintTableName = "";
		String strConstraintColumnName = "";
		String strConstraintType = "";

		// These ordinals follow the SELECT list order: table, column, constraint name, xtype.
		int eColTableName = 0;
		int eColColumnName = 1;
		int eColConstraintName = 2;
		int eColConstraintType = 3;

		nDbType = dbmsSchema.getDbType();

		// for any non-mssql, return.
		if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType) == false)
			return;

		// If the field is not flagged, return.
		if (ddField.isStatusFlagSet(1, 8) == false)
			return;

		// Find the constraints on the column of the table.
		strQueryConstraintFormat  = "SELECT p.name, c.name, o.name, o.xtype \n";
		strQueryConstraintFormat += "  FROM       sysobjects o \n";
		strQueryConstraintFormat += "  INNER JOIN syscolumns c \n";
		// This matches objects bound to the column as its domain or its default.
		strQueryConstraintFormat += "          ON o.id IN (c.domain, c.cdefault) \n";
		strQueryConstraintFormat += "  INNER JOIN sysobjects p \n";
		strQueryConstraintFormat += "          ON c.id = p.id \n";
		// DBMS table names carry a "table_" prefix on the data dictionary name.
		strQueryConstraintFormat += " WHERE p.name = 'table_" + ddTable.getName() + "' \n";
		strQueryConstraintFormat += "   AND c.name = '" + ddField.getName() + "' \n\n";

		strQueryConstraint = strQueryConstraintFormat;
		objConstraintSet = executeSelectStatement(strQueryConstraint);
		nConstraintCnt = objConstraintSet.getRowCount();

		// build the list of constraints to drop
		for (nConstraintRow = 0; nConstraintRow < nConstraintCnt; nConstraintRow++)
		{
			strConstraintTableName = objConstraintSet.getString(nConstraintRow, eColTableName);
			strConstraintColumnName = objConstraintSet.getString(nConstraintRow, eColColumnName);
			strDBDropConstraint = objConstraintSet.getString(nConstraintRow, eColConstraintName);
			strConstraintType = objConstraintSet.getString(nConstraintRow, eColConstraintType);
			// Entries after the first are separated by a comma. Two rows give " CONSTRAINT a, \n\t
			// CONSTRAINT b".
			if (UtlMisc.isEmpty(strDBDropConstraintList) == false)
				strDBDropConstraintList += ", \n\t";

			strDBDropConstraintList += " CONSTRAINT ";
			strDBDropConstraintList += strDBDropConstraint;
		}// end for loop going thru n contraints

		// now drop the whole pile of them in one statement
		if (UtlMisc.isEmpty(strDBDropConstraint) == false)
		{
			// With no rows the last constraint name stays empty and no statement is sent.
			// Otherwise all constraints go in one ALTER TABLE ... DROP.
			strDBDropConstraintStatement = "\nALTER TABLE table_";
			strDBDropConstraintStatement += ddTable.getName();
			strDBDropConstraintStatement += " \n\tDROP\t";
			strDBDropConstraintStatement += strDBDropConstraintList;
			strDBDropConstraintStatement += " \n\n";

			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBDropConstraintStatement);
		}

		try
		{
			// The file is opened in append mode. It is written on every call that gets past the
			// flag check, even when nothing was dropped. Table and column come from the last row,
			// or are empty with no rows.
			FileWriter fileConstraints = new FileWriter("DroppedConstraints.txt", true);
			String strTableMsg = "Table Name = " + strConstraintTableName + "\n";
			fileConstraints.write(strTableMsg);
			String strColumnMsg = "Column Name = " + strConstraintColumnName + "\n";
			fileConstraints.write(strColumnMsg);
			String strConstraintMsg = "Constraint List = " + strDBDropConstraintList + "\n";
			fileConstraints.write(strConstraintMsg);
			fileConstraints.close();
		}
		catch (IOException ioe)
		{
			// Write failures are only reported on stderr, and the method still returns normally.
			String strErrMsg = "IO Error writing to log file: DroppedConstraints.txt";
			strErrMsg = strErrMsg + ioe.toString() + "\n";
			System.err.println(strErrMsg);
		}
		return;
	}

	void dBUpdateTable(
		DataDictionary dataDict,
		DataDictTable ddTable,
		boolean bUnicode,
		boolean bTraveler,
		DataDictionary oldDataDict)
	{
		String strTraceContext = "DBUpdateTable";
		String strTableName = "";
		String strCreateView = "";
		String strDBUpdateAddColumns = "";
		String strDBUpdateDeleteColumns = "";
		String strDBUpdateAlterColumn = "";
		String strDBAlterColumn = "";
		String strDBAlterFieldList = "";
		String strDBAlterColumnHeader = "";
		String strDBAlterColumnTail = "";
		String strDBGrant = "";

		// Process each field within the table.
		int nFieldIdx = 0;
		int nMaxFieldIdx = 0;
		DataDictField ddField = null;

		int nStatementLength = 0;

		// Do not alter logical tables.
		DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
		// Logical tables have no DBMS object, so nothing is altered for them.
		if (ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_LOGICAL_OBJECT))
			return;

		strTableName = "table_";
		strTableName += ddTable.getName();

		if (ddTable.isView())
		{
			// On DB2 the existing view is dropped before it is created again.
			if (dbmsSchema.isDb2())
				testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_VIEW, strTableName, "");

			// Create the view.
			String [] strTableNameArr = {strTableName};
			strCreateView = ddTable.getDbmsCreateStr(dataDict, strTableNameArr, bUnicode, true/* view*/, dbmsSchema.getDbType());
			// getDbmsCreateStr may replace the name in the one-element array, so it is read back
			// before it is used for grants and synonyms.
			strTableName = strTableNameArr[0];
			nStatementLength = strCreateView.length();
			if (nStatementLength > 0)
			{
				dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strCreateView);

				if (dbmsSchema.isDb2())
					dBGrantTable(dbmsSchema, ddTable, strTableName);

				if (dbmsSchema.isMsSql())
					dbUpdateGetStoredProcedure(dbmsSchema, ddTable);
			} // ** End if: Has a statement to create the view.

			// ************************************************************************
			// for oracle, create the synonym on a table if one does not exist
			// ************************************************************************
			if (dbmsSchema.isOracle())
				if (false == isObjectInDbms(dbmsSchema, DBMS_OBJECT_SYNONYM, strTableName, ""))
					dBCreateSynonym(dbmsSchema, strTraceContext, strTableName);

		} // ** End if: Process the table as a view.
		else
		{
			// table (not a view.)
			// Drop the indexes, change the datatypes of the fields, drop and add columns.
			// Most of these options result in table alters which we manage by handling some in one
			// statement and others in a single statement per column.

			// Drop the indexes for the table.
			dBDeleteIndexes(dbmsSchema, ddTable);

			dbConvertColumns(dbmsSchema, ddTable, bUnicode);

			// Drop all columns that are being deleted for the table at once.
			strDBUpdateDeleteColumns = ddTable.getDbmsDropColumnsStr(dbmsSchema.getDbType());
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateDeleteColumns);

			// alter the columns

			if (dbmsSchema.isMsSql())
			{
				// add all of the columns at once.
				strDBUpdateAddColumns = ddTable.getDbmsAddColumnsStr(dbmsSchema.getDbType(), bUnicode);
				dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAddColumns);

				// Each Alter in MSSQL has to be individual.
				strDBAlterColumnHeader = "\nALTER TABLE ";
				strDBAlterColumnHeader += strTableName;
				strDBAlterColumnHeader += " \n\tALTER COLUMN\t";
				strDBAlterColumnTail = "";

				// Loop thru each field
				nMaxFieldIdx = ddTable.getFieldCount();
				// Each altered column on MSSQL runs in this order: drop its constraints, drop the
				// flagged indexes, ALTER COLUMN, re-create those indexes. The alter would run
				// against columns still held by constraints or indexes if this order changed.
				for (nFieldIdx=0; nFieldIdx< nMaxFieldIdx; nFieldIdx++)
				{
					ddField = ddTable.getField(nFieldIdx);

					strDBAlterColumn = ddField.getDbmsAlterColumnStr(dbmsSchema.getDbType(), bUnicode);

					nStatementLength = strDBAlterColumn.length();
					if (nStatementLength > 0)
					{
						// drop constraints for SS2K..
						dBDropConstraint(dbmsSchema, ddTable, ddField, bUnicode);

						// if field is an indexed field, drop it.
						dBIndexTempDropAdd(dbmsSchema, ddTable, ddField, false);

						// For example: ALTER TABLE table_X ALTER COLUMN <alter text>. One
						// statement is sent per column.
						strDBUpdateAlterColumn = strDBAlterColumnHeader;
						strDBUpdateAlterColumn += strDBAlterColumn;
						strDBUpdateAlterColumn += strDBAlterColumnTail;
						strDBUpdateAlterColumn += " \n\t";

						dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAlterColumn);

						// if field is an indexed field again, recreate/add it.
						dBIndexTempDropAdd(dbmsSchema, ddTable, ddField, true);
					} // ** End if: Has valid statement.
				} // ** End for: Each field in the table.
				dBUpdateS_Cols(dbmsSchema, ddTable);

			}// end handling of fields in SS2K
			else
			if (dbmsSchema.isOracle())
			{
				// add all of the columns at once.
				strDBUpdateAddColumns = ddTable.getDbmsAddColumnsStr(dbmsSchema.getDbType(), bUnicode);
				dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAddColumns);

				// Oracle alters all columns in a single MODIFY statement.
				strDBAlterColumnHeader = "\nALTER TABLE ";
				strDBAlterColumnHeader += strTableName;
				strDBAlterColumnHeader += " \n\tMODIFY (\t";
				strDBAlterColumnTail = ")";

				strDBAlterFieldList = "";

				// Loop thru each field and append its alter to the list
				nMaxFieldIdx = ddTable.getFieldCount();
				for (nFieldIdx=0; nFieldIdx< nMaxFieldIdx; nFieldIdx++)
				{
					ddField = ddTable.getField(nFieldIdx);

					strDBAlterColumn = ddField.getDbmsAlterColumnStr(dbmsSchema.getDbType(), bUnicode);
					if (strDBAlterColumn.length() > 0)
					{
						// The clauses are comma-separated inside one MODIFY, e.g. MODIFY ( a ...,
						// b ... ). An empty alter string adds nothing.
						if (strDBAlterFieldList.length() > 0)
							strDBAlterFieldList += ", \n\t\t";

						strDBAlterFieldList += strDBAlterColumn;
					}

				} //end for number fields

				// Send the statement, if one was built.
				if (false == UtlMisc.isEmpty(strDBAlterFieldList))
				{
					strDBUpdateAlterColumn = strDBAlterColumnHeader;
					strDBUpdateAlterColumn += strDBAlterFieldList;
					strDBUpdateAlterColumn += strDBAlterColumnTail;
					strDBUpdateAlterColumn += " \n\n";

					dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAlterColumn);
				}
				dBUpdateS_Cols(dbmsSchema, ddTable);
				// The sequence is processed after the MODIFY so that it sees the altered columns.
				dBProcessSequence(dbmsSchema, ddTable);
			}// end handling of fields in Oracle

			else if (dbmsSchema.isDb2())
			{
				// add all of the columns at once.
				strDBUpdateAddColumns = ddTable.getDbmsAddColumnsStr(dbmsSchema.getDbType(), bUnicode);
				dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAddColumns);

				// DB2 gets one ALTER COLUMN clause per column in a single statement.
				strDBAlterColumnHeader = "\nALTER TABLE ";
				strDBAlterColumnHeader += strTableName;

				// Loop thru each field and append its alter to the list
				nMaxFieldIdx = ddTable.getFieldCount();
				for (nFieldIdx=0; nFieldIdx< nMaxFieldIdx; nFieldIdx++)
				{
					ddField = ddTable.getField(nFieldIdx);

					strDBAlterColumn = ddField.getDbmsAlterColumnStr(dbmsSchema.getDbType(), bUnicode);

					if (strDBAlterColumn.length() > 0)
					{
						// DB2 clauses are concatenated without commas: ALTER TABLE table_X ALTER
						// COLUMN a ... ALTER COLUMN b .... The tail stays empty here.
						strDBAlterFieldList += "\n\t\t ALTER COLUMN ";
						strDBAlterFieldList += strDBAlterColumn;
					}
				} // end loop to change all columns in db2

				// Send the statement, if one was built.
				if (false == UtlMisc.isEmpty(strDBAlterFieldList))
				{
					strDBUpdateAlterColumn = strDBAlterColumnHeader;
					strDBUpdateAlterColumn += strDBAlterFieldList;
					strDBUpdateAlterColumn += strDBAlterColumnTail;
					strDBUpdateAlterColumn += " \n\n";

					dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBUpdateAlterColumn);
				}
				dBUpdateS_Cols(dbmsSchema, ddTable);

			}// end handling of fields in Db2

			// these are called after fields are altered so that they can reference the new fields...
			dBPopulateML_Cols(dbmsSchema, ddTable);

			// Create the indexes for the table.
			dBCreateIndexes(dbmsSchema, ddTable);

			// Create the many to many tables after the column changes are made.
			dBCreateMTMTables(dataDict, ddTable, bTraveler, oldDataDict);

			// If the table had array columns, create the static arrays.
			dBCreateBinaryArrayTables(dbmsSchema, ddTable);

			// MSSQL stored procedure, or the Oracle synonym if it does not exist.
			if (dbmsSchema.isMsSql())
				dbUpdateGetStoredProcedure(dbmsSchema, ddTable);
			else
			if (dbmsSchema.isOracle())
				if (false == isObjectInDbms(dbmsSchema, DBMS_OBJECT_SYNONYM, strTableName, ""))
					dBCreateSynonym(dbmsSchema, strTraceContext, strTableName);

		} // ** End else: Process the table as a standard table.

		return;
	}

	void dBCreateTable(
		DataDictionary dataDict,
		DataDictTable ddTable,
		boolean bUnicode,
		boolean bTraveler,
		DataDictionary oldDataDict)
	{
		String strTraceContext = "dBCreateTable";

		String strTableName = "";
		String strDBCreate = "";
		String strDBGrant = "";

		// Declare for strings length.
		int nStatementLength = 0;

		DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();

		// Create the table/view.
		String [] strTableNameArr = {strTableName};
		// strTableName starts empty and is filled in by getDbmsCreateStr through the array.
		// Everything below depends on that returned name.
		strDBCreate = ddTable.getDbmsCreateStr(dataDict, strTableNameArr, bUnicode, false/* view*/, dbmsSchema.getDbType());
		strTableName = strTableNameArr[0];
		nStatementLength = strDBCreate.length();
		// An empty create string skips all of the following, including grants, indexes and stored
		// procedures.
		if (nStatementLength > 0)
		{
			dbmsOperation(dbmsSchema, strTraceContext, ddTable.getName(), strDBCreate);

			// Create synonyms facilities (for oracle only)...
			if (dbmsSchema.isOracle())
			{
				// Any existing object of type 9 under this name is dropped first, so the synonym
				// can be created fresh.
				testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_SYNONYM, strTableName, "");
				dBCreateSynonym(dbmsSchema, strTraceContext, strTableName);
			}

			dBGrantTable(dbmsSchema, ddTable, strTableName);

			// If this is a table, then create the indexes.
			if (ddTable.isTable())
			{
				// Add indexes for the table.
				dBCreateIndexes(dbmsSchema, ddTable);

				// Create the many to many tables for the table.
				dBCreateMTMTables(dataDict, ddTable, bTraveler, oldDataDict);

				// If the table had array columns, create the static arrays.
				dBCreateBinaryArrayTables(dbmsSchema, ddTable);

				// for oracle, create the sequence used
				if (dbmsSchema.isOracle())
					dBProcessSequence(dbmsSchema, ddTable);
			} // ** End if: The object is a table.

			// MSSQL stored procedure.
			if (dbmsSchema.isMsSql())
				dbCreateGetStoredProcedure(dbmsSchema, ddTable);

		} // ** End if: Has valid statement.

		return;
	}


    //      ==============================================================
    //        TITLE: dBCreateIndex
    //        DESC : Creates the index in the database, tracing any failure
    //      PARAMS : DdDataDictCompnt dbmsSchema, DataDictTable ddTable,
    //             :  DataDictIndex ddIndex
    //      RETURN :
    //      ==============================================================
    void dBCreateIndex(DdDataDictCompnt dbmsSchema, DataDictTable ddTable,
	    DataDictIndex ddIndex) {
	String strIndex = "";
	String strTraceContext = "dBCreateIndex";
	String strIndexName = "";
	String strTableName = "";
	int nTableId = 0;

	//STEP 1: Grab member variable information
	strIndex = ddIndex.getDbmsCreateStr(dbmsSchema, ddTable);
	strTableName = ddIndex.getTable().getName();
	nTableId = ddIndex.getTable().getId();
	strIndexName = ddIndex.getName();

	// Only the DBMS operation is guarded here. A failure while building the create string above
	// reaches the caller.
	try {
	    //STEP 2: Perform the dbms operation
	    dbmsOperation(dbmsSchema, strTraceContext, strTableName, strIndex);
	} catch (Throwable t) {
		String strDbmsIndexName = ddIndex.getDbmsIndexName(dbmsSchema);
		// Names over 30 characters get a message that also reports the DBMS-side index name (three
		// arguments). The other message takes only the index and table names.
		if (strDbmsIndexName.length() > 30) {
    		//STEP 1: Process generic exceptions
    	    String strErrLongNameFormat = ClfyResource.getString(UtlMisc.getResourceIdFromMsgID(145752594));
    		String[] strLongNameArr = new String[] { strIndexName, strTableName, strDbmsIndexName };
    		String strErr = MessageFormat.format(strErrLongNameFormat, strLongNameArr);
    		dbmsSchema.schemaTrace(SeverityLevel.SEVERE, strTraceContext,
		    	    "Creating",strTableName,"Table",nTableId,"Index",strIndexName,strErr);
		} else {
		    //STEP 1: Process generic exceptions
		    String strErrFormat = ClfyResource.getString(UtlMisc.getResourceIdFromMsgID(145752584));
		    String[] strArr = new String[] { strIndexName, strTableName };
		    String strErr = MessageFormat.format(strErrFormat, strArr);
		    dbmsSchema.schemaTrace(SeverityLevel.SEVERE, strTraceContext,
		    	    "Creating",strTableName,"Table",nTableId,"Index",strIndexName,strErr);
		}

   	    // The raw exception text is traced as a second SEVERE entry. The failure is not rethrown,
   	    // so the caller goes on with the next index.
   	    dbmsSchema.schemaTrace(SeverityLevel.SEVERE, strTraceContext,
		    "Creating",strTableName,"Table",nTableId,"Index",strIndexName,
		    t.getLocalizedMessage());
	}
    }		

    //      ==============================================================
    //        TITLE: dBDeleteIndex
    //        DESC : Drops the index from the database if it exists
    //      PARAMS : DdDataDictCompnt dbmsSchema, DataDictIndex ddIndex
    //      RETURN :
    //      ==============================================================
    void dBDeleteIndex(DdDataDictCompnt dbmsSchema, 
		       DataDictIndex ddIndex) {
	String strTraceContext = "dBDeleteIndex";
	String strIndexName = "";
	String strParentName = "";

	// The "table_" prefix must match the parent name used for the rename case in dBCreateIndexes.
	strParentName = "table_" + ddIndex.getTable().getName();

	if (dbmsSchema.isMsSql()) {
	    // On MS SQL the index is also dropped under its logical name, before the drop under its
	    // DBMS name below. Each drop goes through testAndDropObjectInDbms.
	    testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX, ddIndex.getName(), strParentName);
	}

	strIndexName = ddIndex.getDbmsIndexName(dbmsSchema);
	testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX,
				strIndexName, strParentName);
    }

    //      ==============================================================
    //        TITLE: dBDeleteIndexes
    //        DESC : Drops the table's indexes whose status flags mark
    //             :  them as deleted or changed
    //      PARAMS : DdDataDictCompnt dbmsSchema, DataDictTable ddTable
    //      RETURN :
    //      ==============================================================
    void dBDeleteIndexes(DdDataDictCompnt dbmsSchema, 
			 DataDictTable ddTable) {
	int nIndexIdx = 0;
	int nIndexMaxIdx = 0;
	DataDictIndex ddIndex = null;

	nIndexMaxIdx = ddTable.getIndexCount();
	for (nIndexIdx = 0; nIndexIdx < nIndexMaxIdx; nIndexIdx++) {
	    ddIndex = ddTable.getIndex(nIndexIdx);
	    // Any of the three flags triggers the drop, but only (1, 9) is cleared afterwards. Flags
	    // (1, 10) and (1, 8) stay set, so dBCreateIndexes still recreates these indexes later.
	    if ( ddIndex.isStatusFlagSet(1, 9)  ||
		 ddIndex.isStatusFlagSet(1, 10) ||
		 ddIndex.isStatusFlagSet(1, 8)
		 ) {
		dBDeleteIndex(dbmsSchema, ddIndex);

		// If one of the change status's is set, make sure to unset
		//  delete status
		ddIndex.unSetStatusFlag(1, 9);
	    }
	}

    }

    //      ==============================================================
    //        TITLE: dBDropDbmsCatalogIndexes
    //        DESC : This function drops all old table indexes in order to
    //             :  recreate the indexes and statistics if necessary
    //             :
    //      PARAMS : DdDataDictCompnt dbmsSchema, String strTableName
    //           :   boolean bOnlyStatistics - If true, just drop statistics
    //             :   Table indexes will not be dropped
    //           : 
    //      RETURN :
    //      ==============================================================
    void dBDropDbmsCatalogIndexes(DdDataDictCompnt dbmsSchema,
			       String strTableName, boolean bOnlyStatistics) {
	String strTraceContext = "dBDropDbmsCatalogIndexes";	//internal use
	CboResultSet objResultSet = null;
	String strQueryTemplate = "";
	String strQuery = "";
	int nIndexIdx = 0;
	int nIndexCnt = 0;
	String strIndexName = "";
	String strColumnName = "";
	int nIndexId = -1;
	int nColumnId = -1;
	int nTableId = -1;
	int nKeyNum = -1;

	// Only MS SQL is handled; for any other DBMS this method does nothing.
	if (dbmsSchema.isMsSql()) {
	    // These positions must match the column order of the SELECT below.
	    final int eColNumableId     = 0;
	    final int eColNum_IndexId   = 1;
	    final int eColNumableName   = 2;
	    final int eColNum_IndexName = 3;
	    final int eColNum_ColumnId  = 4;
	    final int eColNum_KeyNum    = 5;
	    final int eColNum_ColumnName= 6;
	    //STEP 1: Trace the current operation
	    dbmsSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext,
				"DroppingIndexes",strTableName,"Table",-1,"","","");
	
	    //STEP 2: Grab a result set of all the old table indexes for following the tableName
	    strQueryTemplate = "SELECT k.id, k.indid, o.name \"tablename\", i.name \"indexname\", \n";
	    strQueryTemplate = strQueryTemplate + "       MAX(k.colid) \"colid\", MAX(k.keyno) \"keyno\", \n";
	    strQueryTemplate = strQueryTemplate + "       MAX(c.name) \"columnname\" \n";
	    strQueryTemplate = strQueryTemplate + "  FROM sysobjects o \n";
	    strQueryTemplate = strQueryTemplate + "  INNER JOIN \tsysindexes i   ON o.id = i.id \n";
	    strQueryTemplate = strQueryTemplate + "  INNER JOIN \tsysindexkeys k ON i.id = k.id AND i.indid = k.indid \n";
	    strQueryTemplate = strQueryTemplate + "  INNER JOIN \tsyscolumns c   ON k.id = c.id AND k.colid = c.colid \n";
	    // Quotes in the table name are doubled so it stays a single SQL literal
	    strQueryTemplate = strQueryTemplate + " WHERE o.name = '" + String.valueOf(strTableName).replace("'", "''") + "' \n";
	    // Only rows with indid from 1 to 254 are read.
	    strQueryTemplate = strQueryTemplate + "   AND i.indid < 255 \n";
	    strQueryTemplate = strQueryTemplate + "   AND i.indid > 0 \n";
	    strQueryTemplate = strQueryTemplate + "   GROUP BY k.id, k.indid, o.name, i.name \n\n";
	    strQuery = strQueryTemplate;

	    objResultSet = executeSelectStatement(strQuery);
	    // With zero rows the loop is skipped and nothing is dropped.
	    nIndexCnt = objResultSet.getRowCount();

	    //STEP 4: Go through the current indexes and delete them
	    for (nIndexIdx = 0; nIndexIdx < nIndexCnt; nIndexIdx++) {
		strIndexName = objResultSet.getString(nIndexIdx, eColNum_IndexName);
		strColumnName = objResultSet.getString(nIndexIdx, eColNum_ColumnName);
		nIndexId = objResultSet.getInt(nIndexIdx, eColNum_IndexId);
		nColumnId = objResultSet.getInt(nIndexIdx, eColNum_ColumnId);
		nTableId = objResultSet.getInt(nIndexIdx, eColNumableId);
		nKeyNum = objResultSet.getInt(nIndexIdx, eColNum_KeyNum);

		//Drop the index if it is not the primary index
		if (!( (nKeyNum == 1) && 
		       (strColumnName.compareToIgnoreCase("objid") == 0) )) {
              
		    //STEP 5: Drop the indexes and statistics
		    try {
			//Check to see if we can just drop statistics first
			if ( (strIndexName.length() > 7) && 
			     (strIndexName.substring(0, 8).compareToIgnoreCase("_WA_Sys_") == 0 ) ) {
			    try {
				dbmsSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext,
							"Deleting",strTableName,"Table",-1,strIndexName,"Statistics",
							"");
				
				// If the drop as type 11 fails, the catch below retries it as type 3. If that
				// retry also fails, the outer catch traces it and the loop moves on.
				dropObjectInDbms(dbmsSchema, DBMS_OBJECT_STATISTICS, 
						 strIndexName, strTableName);

			    } catch (Throwable t) {
				//Only try to drop a regular index if dropping as statistics fails
				dbmsSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext,
							"Deleting",strTableName,"Table",-1,strIndexName,"Index",
							"");
				dropObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX,
						 strIndexName, strTableName);
			    }

			//Otherwise drop the regular index unless only statistics are requested
			} else if (!bOnlyStatistics) {
			    dbmsSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext,
						"Deleting",strTableName,"Table",-1,strIndexName,"Index",
						"");
			    dropObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX,
					     strIndexName, strTableName);
			}
			
		    } catch (Throwable t) {
			String strErrFormat   = ClfyResource.getString(UtlMisc.getResourceIdFromMsgID(145752593));
			String[] strArr = new String[] { strIndexName, strTableName };
			String strErr = MessageFormat.format(strErrFormat, strArr);
			dbmsSchema.schemaTrace(SeverityLevel.SEVERE, strTraceContext,
						"Deleting",strTableName,"Table",-1,"Index",strIndexName,strErr);
		    }
		}
	    }
	}
    }

    //      ==============================================================
    //        TITLE: dBCreateIndexes
    //        DESC : Recreates the table's new or changed indexes and
    //             :  handles renamed indexes on MS SQL
    //      PARAMS : DdDataDictCompnt dbmsSchema, DataDictTable ddTable
    //      RETURN :
    //      ==============================================================
    void dBCreateIndexes(DdDataDictCompnt dbmsSchema, 
	   		 DataDictTable ddTable) {
	int nIndexIdx = 0;
	int nIndexMaxIdx = 0;
	DataDictIndex ddIndex = null;
	String strOldIndexName = "";
	String strNewIndexName = "";
	String strTableName    = "";
	boolean bOldIndexExists = false;
	boolean bNewIndexExists = false;

	nIndexMaxIdx = ddTable.getIndexCount();
	for (nIndexIdx = 0; nIndexIdx < nIndexMaxIdx; nIndexIdx++) {
	    ddIndex = ddTable.getIndex(nIndexIdx);
	    // A table flagged (1, 7) recreates every index, whatever the index's own flags are.
	    if ( ddTable.isStatusFlagSet(1, 7) ) {
		dBDeleteIndex(dbmsSchema, ddIndex);
		dBCreateIndex(dbmsSchema, ddTable, ddIndex);
	    } else if ( ddIndex.isStatusFlagSet(1, 7) ) {
		dBDeleteIndex(dbmsSchema, ddIndex);
		dBCreateIndex(dbmsSchema, ddTable, ddIndex);
	    } else if ( ddIndex.isStatusFlagSet(1,10) ) {
		dBDeleteIndex(dbmsSchema, ddIndex);
		dBCreateIndex(dbmsSchema, ddTable, ddIndex);
	    } else if ( ddIndex.isStatusFlagSet(1,8) ) {
		dBDeleteIndex(dbmsSchema, ddIndex);
		dBCreateIndex(dbmsSchema, ddTable, ddIndex);
	    } else if ( ddIndex.isStatusFlagSet(1,16)) {
		//This handles the renamed index case for mssql
		if (dbmsSchema.isMsSql() ) {
		    strOldIndexName = ddIndex.getName();
		    strNewIndexName = ddIndex.getDbmsIndexName(dbmsSchema);
		    strTableName = "table_";
		    strTableName += ddTable.getName();
		    bOldIndexExists = isObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX,
						     strOldIndexName, strTableName);
		    bNewIndexExists = isObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX, 
						     strNewIndexName, strTableName);
		    // With both names present the old one is redundant, so only it is dropped.
		    if ( bNewIndexExists && bOldIndexExists ) {
			dropObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX,
					 strOldIndexName, strTableName);
		    } else if (( !bNewIndexExists ) && ( !bOldIndexExists )) {
			dBCreateIndex(dbmsSchema, ddTable, ddIndex);
		    } else if (( !bNewIndexExists ) && ( bOldIndexExists )) {
			// Renaming keeps the existing index rather than rebuilding it.
			renameObjectInDbms(dbmsSchema, DBMS_OBJECT_INDEX, 
					   strOldIndexName, strNewIndexName, strTableName);
		    }
		    
		}
	    }
	}
    }
 
    //      ==============================================================
    //        TITLE: saveObjectToDbms
    //        DESC : Saves the current object to the database
    //             :  
    //             :  
    //      PARAMS : DataDictionary dataDict, DataDictTable ddTable,
    //             :   DataDictionary oldDataDict
    //             :   
    //      RETURN : true
    //      ==============================================================
    synchronized boolean saveObjectToDbms(DataDictionary dataDict, 
			     DataDictTable ddTable, 
			     DataDictionary oldDataDict
			     ) {
	String strCreateView = "";
	String strTableName = "";
	String strObjectType = "";
	String strOperation = "";
	String strContext = "";
	int nTableId = -1;
	DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
	DataDictHeader ddHeader = null;
	boolean bUnicode = false;
	boolean bTraveler = false;
	String strTimingOutput = "";
	long nStartTime = System.currentTimeMillis();
				//for tracing method overall process time
		
	ddHeader = dbmsSchema.getHeader();
	// Header flags 64 and 32 are read once per call and passed to every table operation below.
	bUnicode = ddHeader.isFlagSet(64);
	bTraveler = ddHeader.isFlagSet(32);

	//Set tableName and tableId for tracing and timing
	strTableName = ddTable.getName();
	nTableId = ddTable.getId();
	strObjectType = ddTable.getObjectType();
	//Set operation for status flag checking
	if ( ddTable.isStatusFlagSet(1, 9) ) {
	    strOperation = "Deleting";
	} else if ( ddTable.isStatusFlagSet(1, 7) ) {
	    strOperation = "Creating";
	} else if ( ddTable.isStatusFlagSet(1, 8) || ddTable.isStatusFlagSet(1, 11) ) {
	    strOperation = "Updating";
       
	} else if ( ddTable.isStatusFlagSet(1, 10) ) {
	    strOperation = "Updating";
	} else if ( ddTable.isStatusFlagSet(0, 8 ) || ddTable.isStatusFlagSet(0, 11) ) {
	    strOperation = "Updating";
	}

	// No trace is written when no flag matched.
	if ( !UtlMisc.isEmpty(strOperation) ) {
	    dbmsSchema.schemaTrace(SeverityLevel.INFO, strContext,
				strOperation,strTableName,strObjectType,nTableId,"","","");
	}

	// Native database schema processing
	if ( ddTable.isStatusFlagSet(1, 9) ) {
	    //DELETE
	    dBDeleteTable(dataDict, ddTable);
	} else if ( ddTable.isStatusFlagSet(1, 7) ) {
	    //CREATE
	    dBCreateTable(dataDict, ddTable, bUnicode, bTraveler, oldDataDict);
	} else if ( ddTable.isStatusFlagSet(1, 8) || ddTable.isStatusFlagSet(1, 11) || ddTable.isStatusFlagSet(1, 16)) {
	    //ALTER
	    dBUpdateTable(dataDict, ddTable, bUnicode, bTraveler, oldDataDict);
	} else if ( ddTable.isStatusFlagSet(1, 10) ) {
	    dBUpdateTable(dataDict, ddTable, bUnicode, bTraveler, oldDataDict);
	} else if ((ddTable.isStatusFlagSet(0, 8) || ddTable.isStatusFlagSet(0, 11)) &&
		    ddTable.isNormalView()) {
	    //ALTERED Views
	    String[] strTableNameArr = new String[] { strTableName };
	    // strTableNameArr is passed as an array so getDbmsCreateStr can hand back a table name.
	    // The name read back replaces strTableName for the timing output.
	    strCreateView = ddTable.getDbmsCreateStr(dataDict, strTableNameArr, bUnicode, true, dbmsSchema.getDbType());
	    strTableName = strTableNameArr[0];
	}
	
        // If timing output is on, report it
        strTimingOutput = DdAdpStore.reportTime(nStartTime);
        // The elapsed time is always computed but printed only when the dev timer is on.
        if (dbmsSchema.getDevTimer()) {
            System.out.println(strTimingOutput + " " + strOperation + " " + strObjectType + " (" + nTableId + " ): " +
			       strTableName);
        }
	
	// The result is always true, whatever flags were set.
	return true;

    }

    //      ==============================================================
    //        TITLE: saveRelationStoredProcedureToDbms
    //        DESC : Saves the current relation's stored procedure to the database
    //             :  
    //             :  
    //      PARAMS : DataDictionary dataDict, DataDictTable ddTable
    //             :   
    //             :   
    //      RETURN : true
    //      ==============================================================
    synchronized boolean saveRelationStoredProcedureToDbms(DataDictionary dataDict, 
                             DataDictTable ddTable) {
        DdDataDictCompnt dbmsSchema = dataDict.getDataDictCompnt();
        DataDictHeader ddHeader = null;
        boolean bTraveler = false;
        String strTimingOutput = "";
        long nStartTime = System.currentTimeMillis();
                                //for tracing method overall process time
                
        ddHeader = dbmsSchema.getHeader();
        bTraveler = ddHeader.isFlagSet(32);

        // Native database schema processing
        if ( ddTable.isStatusFlagSet(1, 9) ) {
            dbDeleteRelationStoredProcedure(dbmsSchema, ddTable, bTraveler);
        } else if ( ddTable.isStatusFlagSet(1, 7) ) {
            dbCreateRelationStoredProcedure(dbmsSchema, ddTable, bTraveler);
        } else if ( ddTable.isStatusFlagSet(1, 8) || ddTable.isStatusFlagSet(1, 11) || 
		    	    ddTable.isStatusFlagSet(1, 10) ) {
            dbUpdateRelationStoredProcedure(dbmsSchema, ddTable, bTraveler);
        }
        
        // If timing output is on, report it
        strTimingOutput = DdAdpStore.reportTime(nStartTime);
        if (dbmsSchema.getDevTimer()) {
            System.out.println(strTimingOutput + " saveRelationStoredProcedureToDbms (" + ddTable.getId() + "): " +
                       ddTable.getName());
        }
        
        // The result is always true.
        return true;
    }
	//---------------------------------------------------------------------
	//                       saveObjIdGetSPToDbms
	//---------------------------------------------------------------------
	/**
	 * Save the SQL-Proc that obtains the next object id from the system
	 * table adp_tbl_oid.
	 *
	 * @param dbmsSchema = the Data Dictionary Schema Component
	 */
	void saveObjIdGetSPToDbms(DdDataDictCompnt dbmsSchema)
	{
		// Each call drops and recreates the procedure, so the text built below is its full
		// definition on every run.
		String strTraceContext                = "SaveObjIdGetSPToDbms";
		int nStatementLength                  = 0;
		String strGetProcedureName            = "csp_new_objectid";
		String strDBCreateObjIdGetSP          = "";
		String strDBGrantGetSP                = "GRANT EXECUTE ON csp_new_objectid TO public";

		strDBCreateObjIdGetSP  = "\nCREATE PROC csp_new_objectid \n\t";
		strDBCreateObjIdGetSP += "@type_num int, \n\t";
		strDBCreateObjIdGetSP += "@num_ids int, \n\t";
		strDBCreateObjIdGetSP += "@site_id int, \n\t";
		strDBCreateObjIdGetSP += "@trav_enable int, \n\t";
		strDBCreateObjIdGetSP += "@out_num int output \n\t";
		// The UPDATE runs before the SELECT inside one transaction, so the value read back is the
		// counter after this call's whole block of @num_ids has been reserved. @out_num is the
		// highest id of that block, not the first.
		strDBCreateObjIdGetSP += "AS\nBEGIN TRAN \n\t";
		strDBCreateObjIdGetSP += "UPDATE adp_tbl_oid \n\t\t";
		strDBCreateObjIdGetSP += "SET obj_num = obj_num + @num_ids \n\t\t\t";
		strDBCreateObjIdGetSP += "WHERE type_id = @type_num \n\n\t\t";
		strDBCreateObjIdGetSP += "SELECT @out_num = obj_num \n\t\t\t";
		strDBCreateObjIdGetSP += "FROM adp_tbl_oid \n\t\t\t";
		strDBCreateObjIdGetSP += "WHERE type_id = @type_num \n\n\t\t";
		strDBCreateObjIdGetSP += "IF @site_id = 0 \n\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t";
		strDBCreateObjIdGetSP += "IF @trav_enable = 1 \n\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t";
		// 2147482647 is 2147483647 - 1000, leaving a margin of 1000 below the int maximum. For
		// site 0 with traveler enabled, passing it undoes the reservation and returns -100 instead
		// of an id.
		strDBCreateObjIdGetSP += "IF (select @out_num) > 2147482647 \n\t\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "ROLLBACK TRAN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "SELECT @out_num = -100 \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "RETURN \n\t\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t\t";
		strDBCreateObjIdGetSP += "ELSE \n\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t";
		// Otherwise a counter between -1000 and 0 (exclusive) is refused. The reservation is
		// undone, -100 is returned, and RETURN skips the COMMIT.
		strDBCreateObjIdGetSP += "IF (SELECT @out_num) > -1000 and (SELECT @out_num) < 0 \n\t\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "ROLLBACK TRAN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "SELECT @out_num = -100 \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "RETURN \n\t\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t\t\t";
		// Past the margin, the counter wraps into the negative range instead of failing. For
		// example, with @num_ids = 10 the counter is set to -2147483648 + 10 = -2147483638, and
		// that value is returned.
		strDBCreateObjIdGetSP += "IF (SELECT @out_num) > 2147482647 \n\t\t\t\t";
		strDBCreateObjIdGetSP += "BEGIN \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "UPDATE adp_tbl_oid \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "SET obj_num = -2147483648+@num_ids \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "WHERE type_id = @type_num \n\t\t\t\t\t";
		strDBCreateObjIdGetSP += "SELECT @out_num = -2147483648+@num_ids \n\t\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t\t";
		strDBCreateObjIdGetSP += "END \n\t\t";
		strDBCreateObjIdGetSP += "END \n\t";
		strDBCreateObjIdGetSP += "COMMIT TRAN \n\n";

		nStatementLength = strDBCreateObjIdGetSP.length();

		if (nStatementLength > 0)
		{
			// object type 4: stored procedure
			testAndDropObjectInDbms(dbmsSchema, DBMS_OBJECT_PROCEDURE, strGetProcedureName, "");
			dbmsOperation(dbmsSchema, strTraceContext, strGetProcedureName, strDBCreateObjIdGetSP);
			// The grant must come after the create, because the procedure has to exist before it
			// can be granted.
			dbmsOperation(dbmsSchema, strTraceContext, strGetProcedureName, strDBGrantGetSP);
		}
	}

    //---------------------------------------------------------------------
	//                       isDbmsValidForUnicode
	//---------------------------------------------------------------------
	/**
	* Verify that current database is valid for Unicode.
	* The current set of DBMS's we can test for are:
	*
	*
	*  <li> Oracle - NLS_CHARACTERSET must contain UTF8
	*
	*
	* @return true if valid to do UNICODE, else false.
	*
	*/
	boolean isDbmsValidForUnicode(DdDataDictCompnt dbmsSchema)
	{
		CboResultSet objResultSet      = null;
		String strQuery                = "";
		boolean bFoundIt               = true;

		// Only Oracle is checked. Every other DBMS falls through and reports true.
		if (dbmsSchema.isOracle())
		{
			strQuery  = "\nSELECT * \n";
			strQuery += "  FROM V$NLS_PARAMETERS \n";
			strQuery += " WHERE PARAMETER = 'NLS_CHARACTERSET' \n";
			// A LIKE pattern is used so that any character set whose name contains UTF8 matches,
			// for example AL32UTF8.
			strQuery += "   and VALUE LIKE '%UTF8%' \n";

			objResultSet = executeSelectStatement(strQuery);

			// If we found a record, then we are good.
			if (objResultSet.getRowCount() > 0)
			{
				bFoundIt = true;
			}
			else
			{
				bFoundIt = false;
			}
		}

		return(bFoundIt);
	}

	//---------------------------------------------------------------------
	//                       convertAdpToUnicode
	//---------------------------------------------------------------------
	/**
	* Convert the character columns of the internal adp_ tables to unicode.
	*
	* @param dbmsSchema the schema
	*/
	void convertAdpToUnicode(DdDataDictCompnt dbmsSchema)
	{
		String strUpdate        = "";
		String strTraceContext  = "ConvertAdpToUnicode";
		String strTableName     = "";
		String strTextColumnName= "";

		strTableName = "adp_comment";
		// Each table's catalog indexes are dropped before its columns are altered. ALTER COLUMN
		// can be refused on a column that an index depends on.
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_comment ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_field";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_field ALTER COLUMN field_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_field ALTER COLUMN fld_default nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_field ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_header";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_header ALTER COLUMN db_name nvarchar (128) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_header ALTER COLUMN cust_schema_rev nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_index";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_index ALTER COLUMN index_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_index ALTER COLUMN field_names nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_index ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_join";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_join ALTER COLUMN palias nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_join ALTER COLUMN falias nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_join ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_native_sql";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_native_sql ALTER COLUMN sql_string_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_native_sql ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTextColumnName = "generic_sql";
		// The text columns of adp_native_sql are converted by dBConvertAdpTextColumn, one call per
		// column, rather than by an ALTER COLUMN here.
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		dBConvertAdpTextColumn(dbmsSchema, strTableName, strTextColumnName);

		strTextColumnName = "oracle_sql";
		dBConvertAdpTextColumn(dbmsSchema, strTableName, strTextColumnName);

		strTextColumnName = "mssql_sql";
		dBConvertAdpTextColumn(dbmsSchema, strTableName, strTextColumnName);

		strTextColumnName = "db2_sql";
		dBConvertAdpTextColumn(dbmsSchema, strTableName, strTextColumnName);

		strTableName = "adp_object";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_object ALTER COLUMN type_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_object ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_object ALTER COLUMN obj_group nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_relation";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN rel_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN target_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN inv_rel_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN rel_phy_name nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN focus_fldname nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_relation ALTER COLUMN exclusive_set nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);

		strTableName = "adp_view_field";
		dBDropDbmsCatalogIndexes(dbmsSchema, strTableName, true);
		strUpdate  = "ALTER TABLE adp_view_field ALTER COLUMN alias nvarchar (64) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
		strUpdate  = "ALTER TABLE adp_view_field ALTER COLUMN comments nvarchar (255) NULL";
		dbmsOperation(dbmsSchema, strTraceContext, strTableName,  strUpdate);
	}

	//---------------------------------------------------------------------
	//                       saveSchemaToDbms
	//---------------------------------------------------------------------
	/**
	 * Save the Data Dictionary SCHEMA tables to the database.
	 * Only the table csc_org is created here.
	 *
	 * @param dataDict    the Data Dictionary to save
	 * @param oldDataDict the previous Data Dictionary
	 */
	synchronized void saveSchemaToDbms (DataDictionary dataDict, DataDictionary oldDataDict)
	{
		String strTableName           = "";
		DdDataDictCompnt dbmsSchema   = dataDict.getDataDictCompnt();
		int nTypeIdx                  = 0;
		int nTypeMaxIdx               = dbmsSchema.getTableCount();
		DataDictTable ddTable         = null;
		DataDictHeader ddHeader       = null;
		boolean bUnicode              = false;
		boolean bTraveler             = false;

		// header flag 64: unicode enabled, flag 32: traveler
		ddHeader = dbmsSchema.getHeader();
		// Both flags are read once and passed to every table that gets created.
		bUnicode = ddHeader.isFlagSet(64);
		bTraveler= ddHeader.isFlagSet(32);

		for (nTypeIdx = 0; nTypeIdx < nTypeMaxIdx; nTypeIdx++)
		{
			ddTable  = dbmsSchema.getTable(nTypeIdx, true);
			strTableName = ddTable.getName();

			// The name match ignores case, so CSC_ORG and csc_org are both created. Every other
			// table in the schema is skipped here.
			if (strTableName.compareToIgnoreCase("csc_org") == 0)
			{
				dBCreateTable(dataDict, ddTable, bUnicode, bTraveler, oldDataDict);
			}

		}
	}

	//---------------------------------------------------------------------
	//                       dbConvertMTMTableFromIntToString
	//---------------------------------------------------------------------
	/**
	 * Convert the data found in an old-style Int MTM to the StringMTM.
	 * Rows are copied and then deleted from the old table in batches, separately
	 * for each combination of -2 values in the two relation columns, until none remain.
	 *
	 * @param dataDict    the Data Dictionary
	 * @param nType_id1   The 1st Type_ID in the original table
	 * @param nType_id2   The 2nd Type_ID in the original table
	 * @param strNewMTMTableName name of the new MTM-type table to copy into
	 * @param strOldMTMTableName name of the old MTM-type table to read from
	 * @param strMTMFromRelationName Name of the relationship to update from objid in string form
	 * @param strMTMInvRelationName Name of the Inverse relationship to update from objid in string form
	 * @param ConvertFromObjid true=convert the Relationship to objid in string form, false=just copy the data
	 * @param ConvertInverseObjid true=convert the INVRelationship to objid in string form, false=just copy the data
	 */
	void dbConvertMTMTableFromIntToString(DataDictionary dataDict, int nType_id1, int nType_id2, String strNewMTMTableName, String strOldMTMTableName, String strMTMFromRelationName,String strMTMInvRelationName, boolean ConvertFromObjid, boolean  ConvertInverseObjid)
	{
		CboResultSet objResultSet = null;
		int ix                    = 0;
		int nCount                = 0;
		int nDbType               = dataDict.getDataDictCompnt().getDbType();
		String strTraceContext    = "DdDbmsStore.dbConvertMTMTableFromIntToString";
		String strFromCopy        = "";
		String strInvCopy         = "";
		String strFromCopyM2      = "";
		String strInvCopyM2       = "";

		if (ConvertFromObjid)
		{
			strFromCopy =
				dataDict.getDataDictCompnt().getDbmsConvertObjidFromIntToString(nDbType, strMTMFromRelationName, nType_id1, false);
			strFromCopyM2 =
				dataDict.getDataDictCompnt().getDbmsConvertObjidFromIntToString(nDbType, strMTMFromRelationName, nType_id1, true);
		}
		else
		{
			strFromCopy   = strMTMFromRelationName;
			strFromCopyM2 = strMTMFromRelationName;
		}

		if (ConvertInverseObjid)
		{
			strInvCopy =
			   dataDict.getDataDictCompnt().getDbmsConvertObjidFromIntToString(nDbType, strMTMInvRelationName, nType_id2, false);
			strInvCopyM2 =
			   dataDict.getDataDictCompnt().getDbmsConvertObjidFromIntToString(nDbType, strMTMInvRelationName, nType_id2, true);
		}
		else
		{
			strInvCopy   = strMTMInvRelationName;
			strInvCopyM2 = strMTMInvRelationName;
		}

		String strTopRows = "";
		String strRowNum  = "";
		// The copy and the delete take each batch in this order, so both act on the same rows.
		String strOrderBy  = " order by " + strMTMFromRelationName + ", " + strMTMInvRelationName;
		String strCopyFrom = strOldMTMTableName;
		String strCopyTail = "";
		String strDelHead  = "Delete from " + strOldMTMTableName;
		String strDelTail  = "";
		if (LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL(nDbType))
		{
		   // On SQL Server, TOP limits each insert and delete to 25000 rows.
		   strTopRows = " top (25000) ";
		   strCopyTail = strOrderBy;
		   strDelHead = "Delete mtm_batch from (select " + strTopRows + " * from " + strOldMTMTableName;
		   strDelTail = strOrderBy + ") mtm_batch";
		}

		if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(nDbType))
		{
		   // On Oracle, rownum < 25000 limits each pass to 24999 rows. For other DB types neither
		   // limit is set, so one pass moves all matching rows.
		   strRowNum = " where rownum < 25000 ";
		   strCopyFrom = "(select * from " + strOldMTMTableName;
		   strCopyTail = strOrderBy + ")" + strRowNum;
		   strDelHead = strDelHead + " where rowid in (select rid from (select rowid rid from " + strOldMTMTableName;
		   strDelTail = strOrderBy + ")" + strRowNum + ")";
		}

		// The delete reuses the filter of the copy it follows, so the rows just copied leave the
		// old table before the next pass.
		String strDelObjids = strDelHead;
		String strCountRows = "SELECT count (*) FROM " + strOldMTMTableName;

		// The four filters split the old rows by whether each relation column holds -2. Every row
		// falls into exactly one of them. Entry ix of strWhere pairs with entry ix of
		// strCopyObjids.
		String strWhere[] = {
			" where " + strMTMFromRelationName + " <> -2 and " + strMTMInvRelationName + " <> -2 ",
			" where " + strMTMFromRelationName + "  = -2 and " + strMTMInvRelationName + " <> -2 ",
			" where " + strMTMFromRelationName + " <> -2 and " + strMTMInvRelationName + "  = -2 ",
			" where " + strMTMFromRelationName + "  = -2 and " + strMTMInvRelationName + "  = -2 "};

		// The M2 conversion is used for a column exactly in the cases where its filter selects -2
		// for that column. Without conversion, both variants are the plain column name.
		String strCopyObjids[] = {
			"Insert into " + strNewMTMTableName + " select " + strTopRows + strFromCopy   + "," + strInvCopy   + " from " + strCopyFrom,
			"Insert into " + strNewMTMTableName + " select " + strTopRows + strFromCopyM2 + "," + strInvCopy   + " from " + strCopyFrom,
			"Insert into " + strNewMTMTableName + " select " + strTopRows + strFromCopy   + "," + strInvCopyM2 + " from " + strCopyFrom,
			"Insert into " + strNewMTMTableName + " select " + strTopRows + strFromCopyM2 + "," + strInvCopyM2 + " from " + strCopyFrom,
		};

		for (ix = 0; ix < 4; ix++)
		{
			// nCount starts at 1 so every filter runs at least one copy, delete and count, even
			// when no rows match it.
			nCount          = 1;
			// The loop ends only when the count of rows still matching the filter in the old table
			// returns 0.
			while (nCount > 0)
			{
				dbmsOperation(dataDict.getDataDictCompnt(), strTraceContext, strNewMTMTableName,  strCopyObjids[ix] + strWhere[ix] + strCopyTail);
				dbmsOperation(dataDict.getDataDictCompnt(), strTraceContext, strNewMTMTableName,  strDelObjids   + strWhere[ix] + strDelTail);
				objResultSet = executeSelectStatement(strCountRows + strWhere[ix]);
				nCount = objResultSet.getInt(0,0);
			}

		}
	}
}
