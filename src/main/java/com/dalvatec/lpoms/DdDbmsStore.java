package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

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

}
