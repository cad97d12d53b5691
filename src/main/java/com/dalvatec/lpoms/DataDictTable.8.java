package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Generates SQL data definition text for one data dictionary table: the table itself, its binary
 * array tables and three kinds of views.
 */
public final class DataDictTable
extends SchemaStatus
implements Cloneable, Serializable
{
    /**
     * Holds JoinBuildInfo entries, read after prepareJoins in getDbmsCreateClarifyViewStr, which
     * calls deleteJoinArrays before it returns.
     */
    private 	ArrayList	m_SequencedJoinArray = new ArrayList();


    /**
     * 0x008 << 20 is 0x00800000, bit 23 of the table flags tested with isFlagSet.
     */
    static int	TABLE_FLAGS_LOGICAL_OBJECT		= 0x008 << 20;


    // This method creates a binary array create statement.
    //   Input : strBinaryArrayName - buffer that receives the binary array name.
    //           nBinaryArraySuffix - the binary array suffix.
    //           nDbType - oracle, sqlserver, db2
    //   Output: strBinaryArrayName - the binary array name created.
    // Returns: A string of SQL to create a binary array.
    //          This method returns a blank string if it fails.
    String getDbmsCreateBinaryArrayStr (
    	StringBuffer	strBinaryArrayName,
    	int 			nBinaryArraySuffix,
    	int 			nDbType )
    {

		StringBuffer	strCreateBinaryArray = new StringBuffer();
		String	strTableName = getName(); 


		if ( strBinaryArrayName == null )
		{
			// With a null buffer the name is built in a local buffer only, so the caller sees it
			// just inside the returned SQL.
			strBinaryArrayName = new StringBuffer();
		}
		else
		{
			// clean up the buffer
			strBinaryArrayName.delete( 0, strBinaryArrayName.length() );
		}


		// Append the 'table_' to the table name 
		strBinaryArrayName.append(	"table_" ).append(	
										strTableName ).append(	"_array_" ).append( 
										nBinaryArraySuffix );

		// Binary array table names are truncated to 30 characters.
		if (strBinaryArrayName.length() > 30)
		{
			// Once "table_" plus the table name reach 30 characters, the suffix is cut off
			// entirely, so every suffix yields the same name. For example, a 24-character table
			// name gives 6 + 24 = 30 characters before "_array_3", and the result is "table_" plus
			// the bare table name.
			strBinaryArrayName.delete( 30, strBinaryArrayName.length() );
		}

		// Create the array table.
		strCreateBinaryArray.append( "CREATE TABLE "
			).append( strBinaryArrayName.toString() );

		// Every branch defines objid, seq_num and a 253-byte data column; only Oracle makes data
		// NOT NULL.
		if ( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( nDbType ) )
		{
			// table schema
			strCreateBinaryArray.append( " \n(\tobjid number NOT NULL, "
				).append( 
				" \n\tseq_num number NULL, "
				).append( 
				" \n\tdata RAW( 253) NOT NULL " );
		}
		else if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
		{
			// table schema
			strCreateBinaryArray.append( " \n(\tobjid int NOT NULL, "
				).append( 
				" \n\tseq_num smallint NULL, "
				).append( 
				" \n\tdata varbinary( 253) NULL " );
		}
		else if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) )
		{
			
			// table schema, with default values for the columns other than objid
			strCreateBinaryArray.append( " \n(\tobjid INTEGER NOT NULL, "
				).append( 
				" \n\tseq_num INTEGER DEFAULT NULL, "
				).append( 
				" \n\tdata varchar( 253) DEFAULT NULL FOR BIT DATA " );
		}
		else
		{
			// The name buffer has already been filled when this empty result is returned.
			return "";
		}

		// The table gets no index here; getDbmsCreateBinaryArrayIndexStr adds the unique one on
		// (objid, seq_num).
		strCreateBinaryArray.append( " \n) \n\n" );

		return ( strCreateBinaryArray.toString() );
    }


    // This method creates the unique index creation statement for a binary array.
    //   Input : strBinaryArrayName - the binary array name.
    //           strBinaryIndexName - replaced by the generated binary array index name.
    //           nDbType - oracle, sqlserver, db2
    // Returns: A string of SQL to create the binary array index.
    String getDbmsCreateBinaryArrayIndexStr (
    	String	strBinaryArrayName,
    	String	strBinaryIndexName, 
    	int 	nDbType )
    {

		StringBuffer	strCreateBinaryArrayIndex = new StringBuffer();


		// The index name is derived from the binary array name.
		strBinaryIndexName = getBinaryArrayIndexName( strBinaryArrayName );


		// Create the unique index
		strCreateBinaryArrayIndex.append( "\nCREATE UNIQUE INDEX "
			).append( strBinaryIndexName 
			).append( " \n\tON "
			).append( strBinaryArrayName
			).append( " \n\t(objid, seq_num) \n\n" );


		// Only this SQL carries the generated index name out. Reassigning the String parameter
		// does not change the caller's argument.
		return ( strCreateBinaryArrayIndex.toString() );
    }


    // This method creates the DBMS SQL to create a dbms table.
    //
    //   Input: dict - the data dictionary.
    //			 strDbmsTableName - receives the dbms table name.
    //			 nDbType - oracle, sqlserver, db2
    //			 bUnicode - create the fields as unicode fields.
    // Returns: a string of SQL data definition statements for creating a
    //			dbms table for this table.
    //			this method returns a blank string for a logical object.
    String getDbmsCreateTableStr( 
		DataDictionary	dict,
		String[]		strDbmsTableName, 
    	int 			nDbType,
    	boolean			bUnicode )
    {

		StringBuffer	strCreateTable = null;
		DataDictSqlString 	sqlString = null;
		DataDictSqlString 	indexSqlString = null;
		DataDictField	field = null;
		String		strFieldName = ""; 
		String		strIndexPhysicalStorage = "";
		String		strPhysicalStorage = "";
		int			nFieldIdx = 0;
		int			nMaxFieldIdx = 0;


		// dict must be non-null, and strDbmsTableName needs at least one slot, since element 0
		// receives the name.
		if ( dict == null )
		{
			throw new CboError(
				145752277,
				"DataDictTable.getDbmsCreateTableStr",
				new String[] {	"bad input params"} );
		}

		
		// If this table represents a logical object,
		// then we do NOT generate a "create table" statement.
		if ( isFlagSet( TABLE_FLAGS_LOGICAL_OBJECT ) )
		{
			// Returns before strDbmsTableName[0] is written, so the caller's slot keeps its
			// previous value.
			return ( "" );
		}


		// Unlike binary array names, this name is not truncated.
		strDbmsTableName[0] = "table_" + getName(); 
		strCreateTable = new StringBuffer();
		strCreateTable.append( "\nCREATE TABLE "
			).append( 
				strDbmsTableName[0].toString()
			).append( " \n(\t" );


		nMaxFieldIdx = getFieldCount();

		for ( nFieldIdx=0; nFieldIdx<nMaxFieldIdx; nFieldIdx++)
		{
			field = getField( nFieldIdx );
			strFieldName = field.getDbmsCreateStr( 
						nDbType, bUnicode );
			// Fields whose create text is empty are left out of the column list.
			if ( strFieldName.length() > 0 )
			{
				// On Oracle, the key field gets the default index storage
				// string ( default sql string 8 ) appended as USING INDEX.
				if ( dict.getDataDictCompnt().isOracle() )
				{
					if ( field.isKeyField() )
					{
						indexSqlString = 
							dict.getDataDictCompnt().getDefaultSqlString(
								8 );
						if ( indexSqlString != null )
						{
							strIndexPhysicalStorage = indexSqlString.getCurDbmsSqlString( 
								 nDbType  );
							// A missing or empty default string 8 leaves the key field without a
							// USING INDEX clause.
							if ( strIndexPhysicalStorage.length() != 0 )
							{
								strFieldName = 
									strFieldName + 
									" USING INDEX " + 
									strIndexPhysicalStorage;
							}
						}
					}
				}


				strCreateTable.append( strFieldName );
				if ( nFieldIdx < nMaxFieldIdx - 1)
				{
					strCreateTable.append( ", \n\t" );
				}
			}
		}


		// On Sql Server, add a clustered primary key constraint on objid.
		if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
		{
			// The primary key constraint is named i_oid_<table name> and always covers objid.
			strCreateTable.append(
				"\n CONSTRAINT i_oid_" ).append(
					getName() ).append(
				" PRIMARY KEY CLUSTERED( objid) " );
		}


		strCreateTable.append( "\n) \n" );


		// The table's own physical storage string wins over the defaults.
		sqlString = getPhysicalStorageSqlString();


		// Without a physical storage string of its own, the table uses a default one.
		if ( sqlString == null )
		{
			// a flex data table uses default sql string 10
			if ( isFlexDataTable() )
			{
				sqlString = dict.getDataDictCompnt().getDefaultSqlString(
							10 );
			}
			else
			{
				// otherwise default sql string 7 is used
				sqlString = dict.getDataDictCompnt().getDefaultSqlString(
							7 );
			}
		}


		// add the physical storage string, if there is one
		if ( sqlString != null )
		{
			strPhysicalStorage = ""; 

			// a flex data table uses a flex storage string if it has one,
			// otherwise the normal table storage string types are used.
			if ( isFlexDataTable() && sqlString.getType() == 10 )
			{
				strPhysicalStorage = sqlString.getCurDbmsSqlString( nDbType );
			}
			else if ( sqlString.getType() == 3 ||
				 	  sqlString.getType() == 7 )
			{
				strPhysicalStorage = sqlString.getCurDbmsSqlString( nDbType );
			}

			strCreateTable.append( strPhysicalStorage );
		
			strCreateTable.append( " \n" );
		}


		// Add a few extra lines for formatting reasons.
		strCreateTable.append(" \n");

		return (strCreateTable.toString());
    }

    /**
     * Builds a view named table_<name> whose body is one SELECT per join, taken from each joined
     * object's table_<name> and chained with UNION or UNION ALL. Throws CboError when dict is
     * null, a join is null or a join's table cannot be found. Returns "" for an unknown database
     * type only when bAlter is set.
     */
    String getDbmsCreateUnionViewStr(
    	DataDictionary	dict,
    	String[]		strDbmsViewName,
    	boolean	bAlter,
    	int 	nDbType )
    {

        DataDictJoin	join = null;
        DataDictTable	table = null;
		String		strFieldName = "";
		StringBuffer 	strCreateUnionView = new StringBuffer();
		StringBuffer 	strCreateComponentView = new StringBuffer();
		int			nJoinCount = 0;
		int			nJoinIdx = 0;
		int			nTypeId = -1;
		boolean		bFirstClause = true;


		if ( dict == null )
		{
			throw new CboError(
				145752277,
				"DataDictTable.getDbmsCreateUnionViewStr",
				new String[] {	"bad input params"} );
		}


		// With bAlter, SQL Server uses ALTER VIEW, Oracle uses CREATE OR REPLACE and DB2 uses
		// plain CREATE VIEW. Without bAlter the database type is not checked at all.
		if ( bAlter )
		{
			if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
			{
				strCreateUnionView.append( "\nALTER VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( nDbType ) )
			{
				strCreateUnionView.append( "\nCREATE OR REPLACE VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) )
			{
				strCreateUnionView.append( "\n CREATE VIEW "
					);
			}
			else
			{
				return ( "" );
			}
		}
		else
		{
			strCreateUnionView.append( "\nCREATE VIEW "
				);
		}



		// The view name is written only after the database type check, so the unsupported-type
		// return leaves strDbmsViewName[0] unchanged.
		strDbmsViewName[0] = "table_" + getName();
		strCreateUnionView.append( strDbmsViewName[0] 
			).append( " \n(\t " 
			);

		strCreateUnionView.append( getDbmsCreateViewFieldsStr( nDbType, null, null ) 
		);

		strCreateUnionView.append( "\n)\n" 
			);

		strCreateUnionView.append( "AS \n" 
			);


		nJoinCount = getJoinCount();
		for ( nJoinIdx=0; nJoinIdx<nJoinCount; nJoinIdx++ )
		{

			join = getJoin( nJoinIdx );
			if ( join == null )
			{
				throw new CboError(
					145752277,
					"DataDictTable.getDbmsCreateUnionViewStr",
					new String[] {	"join is null"} );
			}



			// skip joins that have status flags 1 and 9 set
			if ( join.isStatusFlagSet( 1, 9 ) )
			{
				continue;
			}


			nTypeId = join.getObjType();
			// A join whose object type matches no table raises CboError rather than being skipped.
			table = dict.findTable( nTypeId, true );
			if ( table == null )
			{
				throw new CboError(
					145752277,
					"DataDictTable.getDbmsCreateUnionViewStr",
					new String[] {	"table is null"} );
			}


			strCreateComponentView = new StringBuffer();
			// The connector is left off only for the first join that passes the status-flag check,
			// so a skipped leading join leaves no stray UNION. Join flag 10 gives UNION and 11
			// gives UNION ALL; any other flag adds no connector.
			if ( bFirstClause )
			{
				bFirstClause = false;
			}
			else if ( join.m_nJoinFlag == 10 )
			{
				strCreateComponentView.append( "UNION \n" 
					);
			}
			else if ( join.m_nJoinFlag == 11 )
			{
				strCreateComponentView.append( "UNION ALL \n" 
					);
			}


			strCreateComponentView.append( "SELECT "
				);

			strCreateComponentView.append( 
				table.getDbmsCreateViewFieldsStr( nDbType, dict, this ) 
				);

			strCreateComponentView.append( " \n  FROM table_"
				);

			strCreateComponentView.append( table.getName() );


			// done with another view
			strCreateUnionView.append( strCreateComponentView );
			strCreateUnionView.append( " \n");
		}	// for each join


		// Add a few extra lines for formatting reasons.
		strCreateUnionView.append( " \n");


		// If every join is skipped, the text ends right after AS.
		return (strCreateUnionView.toString());
    }

    /**
     * Builds a view table_<name> whose body is the table's own SQL view string; no dictionary is
     * needed.
     */
    String getDbmsCreateSqlViewStr(
    	String[]	strDbmsViewName,
    	boolean	bAlter,
    	int 	nDbType )
    {


        DataDictSqlString	sqlString = null;
		String		strFieldName = "";
		String		strSqlViewName = "";
		String		strSqlViewSyntax = "";
		StringBuffer 	strCreateSqlView = new StringBuffer();



		if ( bAlter )
		{
			if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
			{
				strCreateSqlView.append( "\nALTER VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( nDbType ) )
			{
				strCreateSqlView.append( "\nCREATE OR REPLACE VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) )
			{
				strCreateSqlView.append( "\n CREATE VIEW "
					);
			}
			else
			{
				return ( "" );
			}
		}
		else
		{
			strCreateSqlView.append( "\nCREATE VIEW "
				);
		}



		strDbmsViewName[0] = "table_" + getName();
		strCreateSqlView.append( 
			strDbmsViewName[0] ).append( " \n(\t " 
			);

		strCreateSqlView.append( getDbmsCreateViewFieldsStr( nDbType, null, null ) 
		);

		strCreateSqlView.append( "\n)\n" 
			);

		strCreateSqlView.append( "AS \n" 
			);


		sqlString = getSqlViewSqlString();
		if ( sqlString == null )
		{
			// Without an SQL view string, the header built so far is discarded and "" is returned,
			// although strDbmsViewName[0] has already been set.
			strCreateSqlView = new StringBuffer();
		}
		else
		{
			// 1 : normal sql syntax 
			if ( sqlString.getType() == 1 )
			{
				strSqlViewSyntax = sqlString.getCurDbmsSqlString( nDbType );
				strCreateSqlView.append( strSqlViewSyntax ); 
			}



			// Add a few extra lines for formatting reasons.
			strCreateSqlView.append( " \n\n" );
		}


		return (strCreateSqlView.toString());
    }

    /**
     * Builds the view from the table's sequenced joins and its filter. The CboError for a null
     * dict is thrown before any join arrays are prepared.
     */
    String getDbmsCreateClarifyViewStr( 
    	DataDictionary	dict,
		String[]	strDbmsViewName,
    	boolean	bAlter,
    	int 	nDbType )
    {

		/* 
		 *  Builds:
		 *      [CREATE|ALTER|CREATE OR REPLACE] VIEW table_<table_name>
		 *          ( <view_fields> )
		 *          AS SELECT <select_fields>
		 *          <join list built from the sequenced joins>
		 *          <where clause built from optimized joins and the filter sql string>
		 */


        StringBuffer		strCreateClarifyView = new StringBuffer();
        StringBuffer		strWhereClause = new StringBuffer();
		String	strFilterClause = "";
		DataDictSqlString 		filterSqlString = null;
		String		strFieldList = "";
		StringBuffer		strJoinList = new StringBuffer();
		String		strFilter = "";


		String 		strJoinTableName = "";
		String		strJoinTableAlias = "";
		String 		strPrimaryTableName = "";
		String		strPrimaryTableAlias = "";
		String		strPrimaryTableJoinName = "";
		String		strPrimaryTableRelationName = "";
		String 		strForeignTableName = "";
		String		strForeignTableAlias = "";
		String		strForeignTableJoinName = "";
		String		strForeignTableRelationName = "";


		StringBuffer		strJoinClause = new StringBuffer();
		String				strJoinName = "";


		StringBuffer		strWhereClausePiece = new StringBuffer();
		String		strWhereClauseName = "";
		StringBuffer		strWhereClauseTableName = new StringBuffer();
		String		strWhereClauseFieldName = "";


		int		nSequencedJoinCount = 0;
		int		nSequencedJoinIdx = 0;
		JoinBuildInfo joinBuildInfo = null;


		if ( dict == null )
		{
			throw new CboError(
				145752277,
				"DataDictTable.getDbmsCreateClarifyViewStr",
				new String[] {	"bad input params"} );
		}


		if ( bAlter )
		{
			if ( LPomsConsts.PPOMS_DBTYPE_SQLSERVER_ALL( nDbType ) )
			{
				strCreateClarifyView.append( "\nALTER VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL( nDbType ) )
			{
				strCreateClarifyView.append( "\nCREATE OR REPLACE VIEW "
					);
			}
			else if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) )
			{
				strCreateClarifyView.append( "\n CREATE VIEW "
					);
			}
			else
			{
				// The join arrays are released on this early return as well as after the view is
				// built, so on a normal return no prepared joins outlive the call.
				deleteJoinArrays();
				return ( "" );
			}
		}
		else
		{
			strCreateClarifyView.append( "\nCREATE VIEW "
				);
		}



		// JOIN GENERATION
		// get the join list generated
		// 
		prepareJoins( dict, false );


		//
		// go through the sequenced join list and build the join clauses
		// and the where clause pieces
		// 
		nSequencedJoinCount = m_SequencedJoinArray.size();
		// With no sequenced joins the view gets no FROM or join clauses, only the select list and
		// any filter.
		if ( nSequencedJoinCount > 0 )
		{
			for ( nSequencedJoinIdx=0;	nSequencedJoinIdx<nSequencedJoinCount;
				nSequencedJoinIdx++ )
			{
				strJoinClause = new StringBuffer();
		
				strWhereClauseName = "";
				strWhereClauseTableName = new StringBuffer();
				strWhereClauseFieldName = "";
				strWhereClausePiece = new StringBuffer();

				joinBuildInfo = (JoinBuildInfo)m_SequencedJoinArray.get( nSequencedJoinIdx );
				// Optimizable joins add no join clause, only a WHERE piece. Type 1 tests the
				// foreign relation for IS NOT NULL, and type 8 compares the primary relation with
				// the numeric foreign table id.
				if ( joinBuildInfo.m_bCanOptimize == true  )
				{
					if ( joinBuildInfo.m_nResolvedJoinType == 1 )
					{
						if ( strWhereClause.length() == 0 )
						{
							strWhereClauseName = "\n  WHERE";
						}
						else
						{
							// strWhereClauseName was reset to "" for this entry, so this is just "
							// AND". The first piece opens with WHERE and later ones chain with
							// AND.
							strWhereClauseName = strWhereClauseName + "   AND";
						}
						// only append the table alias if it's not the current base table
						strWhereClauseTableName.append( joinBuildInfo.getTablePrefix(
								joinBuildInfo.m_bIgnoreForeignTablePrefix ) 
							).append(  joinBuildInfo.getTableNameOrAlias(
								joinBuildInfo.m_strForeignTableName,
								joinBuildInfo.m_strForeignTableAlias ) 
							);
						strWhereClauseFieldName = joinBuildInfo.m_strForeignRelationName;
						strWhereClausePiece.append( 
								strWhereClauseName
							).append( "\t" 
							).append( 
								strWhereClauseTableName.toString() 
							).append( "." 
							).append( 
								strWhereClauseFieldName 
							).append( " IS NOT NULL \n" 
							);
						strWhereClause.append( strWhereClausePiece );
					}
					else if ( joinBuildInfo.m_nResolvedJoinType == 8 )
					{
						if ( strWhereClause.length() == 0 )
						{
							strWhereClauseName = "\n  WHERE";
						}
						else
						{
							strWhereClauseName = "   AND";
						}
						// only append the table alias if it's not the current base table
						strWhereClauseTableName.append( joinBuildInfo.getTablePrefix(
								joinBuildInfo.m_bIgnorePrimaryTablePrefix ) 
							).append(  joinBuildInfo.getTableNameOrAlias(
								joinBuildInfo.m_strPrimaryTableName,
								joinBuildInfo.m_strPrimaryTableAlias ) 
							);
						strWhereClauseFieldName = joinBuildInfo.m_strPrimaryRelationName;
						strWhereClausePiece.append( 
								strWhereClauseName
							).append( "\t"
							).append( 
								strWhereClauseTableName.toString() 
							).append( "." 
							).append( 
								strWhereClauseFieldName 
							).append( " = "
							).append( 
								joinBuildInfo.m_nForeignTableId 
							).append( " \n" 
							);
						strWhereClause.append( strWhereClausePiece );
					}
				}
				else
				{
					strJoinTableName = joinBuildInfo.getTablePrefix(
							joinBuildInfo.m_bIgnoreJoinTablePrefix );
					strJoinTableName = strJoinTableName + joinBuildInfo.m_strJoinTableName;
					if ( UtlMisc.isEmpty( joinBuildInfo.m_strJoinAliasName ) )
					{
						strJoinTableAlias = "";
					}
					else
					{
						strJoinTableAlias = " ";
						strJoinTableAlias = strJoinTableAlias + joinBuildInfo.getTablePrefix(
								joinBuildInfo.m_bIgnoreJoinTablePrefix );
						strJoinTableAlias = strJoinTableAlias + joinBuildInfo.m_strJoinAliasName;
					}
					// determine the type of join to apply
					if ( joinBuildInfo.m_nResolvedJoinType == 7 )
					{
						strJoinName = "  FROM";
						// only append the table alias if it's not the current base table
						strJoinClause.append( 
								 "\n\n" 
							).append(  
								strJoinName 
							).append( "\t"
							).append( 
								strJoinTableName 
							).append( "\t"
							).append( 
								strJoinTableAlias 
							).append( " \n\t"
							);

					}
					else if ( joinBuildInfo.m_nResolvedJoinType == 4 )
					{
						// DB2 gets a comma-separated table list after the first sequenced entry.
						// The index counts every entry, optimized ones included.
						if ( LPomsConsts.PPOMS_DBTYPE_DB2_ALL( nDbType ) && nSequencedJoinIdx > 0 )
						{
							strJoinName = ",";
						}
						else
						{
							strJoinName = "CROSS JOIN";
						}
						// only append the table alias if it's not the current base table
						strJoinClause.append( 
								strJoinName 
							).append( "\t"
							).append( 
								strJoinTableName 
							).append( "\t"
							).append( 
								strJoinTableAlias 
							).append( " \n\t"
							);
					}
					else if ( joinBuildInfo.m_nResolvedJoinType == 8 )
					{
						// A type 8 join that cannot be optimized goes into the join list as an
						// extra AND condition, extending the ON clause of the preceding join.
						strJoinName = "\t\tAND ";
						strPrimaryTableJoinName = joinBuildInfo.getTablePrefix( 
							joinBuildInfo.m_bIgnorePrimaryTablePrefix );
						strPrimaryTableJoinName = strPrimaryTableJoinName + joinBuildInfo.getTableNameOrAlias( 
								joinBuildInfo.m_strPrimaryTableName, 
								joinBuildInfo.m_strPrimaryTableAlias );
						strPrimaryTableRelationName = joinBuildInfo.m_strPrimaryRelationName; 
						strJoinClause.append( 
								strJoinName 
							).append( "\t" 
							).append( 
								strPrimaryTableJoinName 
							).append( "." 
							).append( 
								strPrimaryTableRelationName 
							).append( " = "
							).append( 
								joinBuildInfo.m_nForeignTableId 
							).append( " \n"
							);
					}
					else
					{

						// determine the type of join to apply
						switch( joinBuildInfo.m_nResolvedJoinType )
						{
							case 1:
								strJoinName = "INNER JOIN ";
								break;
							case 2:
								strJoinName = "LEFT OUTER JOIN ";
								break;
							case 3:
								strJoinName = "RIGHT OUTER JOIN ";
								break;
							// Type 6 names no table; it adds another equality to the ON clause of
							// the preceding join.
							case 6:
								strJoinName = "\t\tAND ";
								break;
							default: 
								break;
						}
						// gather the data for the join builder 
						strPrimaryTableRelationName = joinBuildInfo.m_strPrimaryRelationName; 
						strPrimaryTableName = joinBuildInfo.m_strPrimaryTableName; 
						strPrimaryTableAlias = joinBuildInfo.m_strPrimaryTableAlias; 
						strPrimaryTableJoinName = joinBuildInfo.getTablePrefix( 
							joinBuildInfo.m_bIgnorePrimaryTablePrefix );
						strPrimaryTableJoinName = strPrimaryTableJoinName + joinBuildInfo.getTableNameOrAlias( 
								strPrimaryTableName, strPrimaryTableAlias );
						// 
						strForeignTableRelationName = joinBuildInfo.m_strForeignRelationName; 
						strForeignTableName = joinBuildInfo.m_strForeignTableName; 
						strForeignTableAlias = joinBuildInfo.m_strForeignTableAlias; 
						strForeignTableJoinName = joinBuildInfo.getTablePrefix( 
							 joinBuildInfo.m_bIgnoreForeignTablePrefix );
						strForeignTableJoinName = strForeignTableJoinName + joinBuildInfo.getTableNameOrAlias( 
								strForeignTableName, strForeignTableAlias );
						// 
						// generate the join code 
						if ( joinBuildInfo.m_nResolvedJoinType == 6 )
						{
							strJoinClause.append( strJoinName 
								).append( "\t" 
								).append( strPrimaryTableJoinName 
								).append( "." 
								).append( strPrimaryTableRelationName 
								).append( "\t= " 
								).append( strForeignTableJoinName 
								).append( "." 
								).append( strForeignTableRelationName 
								).append( " \n\t"
								);
						}
						else
						{
							strJoinClause.append( strJoinName ).append( "\t" 
								).append( strJoinTableName ).append( " " 
								).append( strJoinTableAlias ).append( "\tON "
								).append( strPrimaryTableJoinName 
								).append( "." 
								).append( strPrimaryTableRelationName 
								).append( "\t= " 
								).append( strForeignTableJoinName 
								).append( "." 
								).append( strForeignTableRelationName 
								).append( " \n\t"
								);
						}


					}


					// add the portion for the next join
					strJoinList.append( strJoinClause );

				}	// end of join generation for not optimized joins
 
			} // for each sequenced join

		}




		//
		// The table might have a where clause generated via
		// its filter sql string
		//
		filterSqlString = getFilterSqlString();
		// A filter with status flags 1 and 9 set is ignored like a missing one. Only a type 2
		// filter supplies text, and it is joined to any optimized-join pieces with AND.
		if ( filterSqlString == null || filterSqlString.isStatusFlagSet( 
			1, 9 ) )
		{
			strFilterClause = "";
		}
		else
		{
			// 2 : filter where clause 
			if ( filterSqlString.getType() == 2 )
			{
				strFilterClause = filterSqlString.getCurDbmsSqlString( nDbType );
			}

			if ( strWhereClause.length() == 0 )
			{
				strWhereClause.append( "\n  WHERE \t" );
			}
			else
			{
				strWhereClause.append( "   AND \t" );
			}
			// and now just append the value of that globally
			strWhereClause.append( strFilterClause );
			strWhereClause.append( " \n\n" );
		}



		strDbmsViewName[0] = "table_" + getName();
		strCreateClarifyView.append( strDbmsViewName[0] ).append( " \n( " 
			);


		strCreateClarifyView.append( 
			getDbmsCreateViewFieldsStr( nDbType, null, null ) );


		strCreateClarifyView.append( "\n)\n" 
			);

		strCreateClarifyView.append( "AS SELECT\n\t" 
			);

		strFieldList = getDbmsCreateViewSelectFieldsStr( dict, nDbType );
		strCreateClarifyView.append( strFieldList );

		// Join clauses are emitted in m_SequencedJoinArray order, and only the type 7 entry opens
		// with FROM. That entry has to come before any CROSS, INNER or OUTER join entry for the
		// text to form a valid query.
		strCreateClarifyView.append( strJoinList );


		strCreateClarifyView.append( strWhereClause );

		// now release the join arrays
		deleteJoinArrays();



		return (strCreateClarifyView.toString());
    }
}
