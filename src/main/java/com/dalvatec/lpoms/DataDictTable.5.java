package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The four ArrayLists are working storage for view optimization. They are filled by prepareJoins
 * and emptied only by deleteJoinArrays.
 */
public final class DataDictTable extends SchemaStatus implements
    Cloneable, Serializable
{
    //Field-- m_JoinBuildArray
    /**
     * This private member stores information about view joins in a format that
     * can easily be analyzed for optimization.
     */
    private ArrayList m_JoinBuildArray = new ArrayList();
    /**
     * This private member stores the view joins in the order they should be
     * constructed in the view, if they were to be built.
     */
    private ArrayList m_SequencedJoinArray = new ArrayList();
    /**
     * This private member stores information about each table contained in the
     * view.  Each table (name and alias) is represented once within this
     * ArrayList.
     */
    private ArrayList m_ViewFieldBuildArray = new ArrayList();
    /**
     * This private member stores the outer joined references of the view.
     */
    private ArrayList m_OuterJoinedRefArray = new ArrayList();

	// ------------------------------------------------------------------------
	// CLASS ViewFieldBuildInfo
	// ------------------------------------------------------------------------
	/**
	 * This class is used to store information about a table in a view to use in
	 * analyzing the view for optimization.
	 */
	class ViewFieldBuildInfo
	{
		/**
		 * This member is used during the view analysis process to keep
		 * track of how many relationships use this table
		 */
		int m_nNumRelations;
		/**
		 * This member keeps track of if this table is represented by the
		 * objid field in any of the View's relationships or fields.
		 */
		boolean m_bObjIdField;
		/**
		 * This member keeps track of if this table is represented by
		 * some other field in any of the View's relationships or fields.  This
		 * is later used to tell if a table only has an objid relationship or not.
		 */
		boolean m_bNonObjIdField;
		/**
		 * This member notes that the table's objid is used on the primary
		 * side of one of its relationships.
		 */
		boolean m_bObjIdInRelation;
		/**
		 * This member is used during the analysis process to denote if
		 * the table can be used as in optimization.
		 */
		boolean m_bCanOptimize;
		/**
		 * This member is used to store the table id of the record that
		 * the relation types were collected from.
		 */
		int m_nTableId;
		/**
		 * This member is used to store the table name of the record that
		 * the relation types were collected from.
		 */
		String m_strTableName;
		/**
		 * This member is used to store the table alias of the record
		 * that the relation types were collected from.
		 */
		String m_strTableAlias;
		/**
		 * This member marks this view table as not deleted.
		 */
		int m_bNotDeleted;		
	}

	// ------------------------------------------------------------------------
	// METHOD compareModifyingSQLViewToBase
	// ------------------------------------------------------------------------
	void compareModifyingSQLViewToBase(DataDictionary modifyingDataDict,
		DataDictTable baseTable)
	{				
		DataDictField modField = null; //a reference to a modifying field
		DataDictField baseField = null; //a reference to a base field
		DataDictSqlString modSqlViewSqlString = null;
		DataDictSqlString baseSqlViewSqlString = null;

		int nDBType = modifyingDataDict.getDataDictCompnt().getDbType();

		//-----------------------------------------------------------------
		//Compare each of the fields in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingFieldCount = this.getFieldCount();
		for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount;
			nModifyingFieldIdx++)
		{
			modField = this.getField(nModifyingFieldIdx);

			//---------------------------------------------------------
			//Check if the base table contains this field.
			//---------------------------------------------------------
			baseField = baseTable.findField(modField.getName());
			if (baseField == null)
			{
				// A modifying field missing from the base is marked on both the table and the
				// field. It is not compared any further.
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modField.setStatusFlag(0,7);
				modField.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the field settings
			//---------------------------------------------------------
			else
			{
				modField.compareSchemaField(modifyingDataDict, this,
					baseTable, baseField, false, nDBType);
			}
		}//Done looping through the modifying fields

		//-----------------------------------------------------------------
		//Compare the sqlviews.
		//-----------------------------------------------------------------
		modSqlViewSqlString = this.getSqlViewSqlString();
		baseSqlViewSqlString = baseTable.getSqlViewSqlString();
		if (modSqlViewSqlString != null && baseSqlViewSqlString != null)
			(modSqlViewSqlString).compareSchemaSqlString(this,baseSqlViewSqlString);
		else if (modSqlViewSqlString != null && baseSqlViewSqlString == null)
		{
			// The modifying table has a view string that the base lacks. The table and the string
			// get the same status pairs that a string absent from the base receives elsewhere.
			// When neither side has a string, nothing is flagged.
			this.setStatusFlag(0,8);
			this.setStatusFlag(1,10);
			modSqlViewSqlString.setStatusFlag(0,7);
			modSqlViewSqlString.setStatusFlag(1,7);
		}
		else if (modSqlViewSqlString == null && baseSqlViewSqlString != null)
		{
			// Only the base has a view string, so the modifying table takes over the base's string
			// object itself, not a copy, and is flagged as changed.
			this.setSqlViewSqlString(baseSqlViewSqlString);
			this.setStatusFlag(0,8);
			this.setStatusFlag(1,10);
		}
	}//Ends method compareModifyingSQLViewToBase


	// ------------------------------------------------------------------------
	// METHOD compareModifyingClarifyViewToBase
	// ------------------------------------------------------------------------
	void compareModifyingClarifyViewToBase(DataDictionary modifyingDataDict,
		DataDictionary baseDataDict, DataDictTable baseTable, boolean bForceDbmsCheck)
	{
		DataDictField modField = null; //a reference to a modifying field
		DataDictField baseField = null; //a reference to a base field
		DataDictJoin modJoin = null; //a reference to a modifying join
		DataDictJoin baseJoin = null; //a reference to a base join
		DataDictSqlString modFilterSqlString = null;
		DataDictSqlString baseFilterSqlString = null;

		int nDbType = modifyingDataDict.getDataDictCompnt().getDbType();

        // Prepare the join/field relationships for the view optimization,
        // only if bForceDbmsCheck is true.
        if ( bForceDbmsCheck == true )
		{
			prepareJoins(modifyingDataDict, bForceDbmsCheck);
			// The build arrays are scratch data; only the status flags and optimized ids written
			// by prepareJoins outlast this call. They must be cleared because
			// analyzeForOptimization finds existing entries by name and alias and increments their
			// counts, so leftovers from an earlier run would push m_nNumRelations past 1 and block
			// optimization.
			deleteJoinArrays();
		}

		//-----------------------------------------------------------------
		//Compare each of the fields in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingFieldCount = this.getFieldCount();
		for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount;
			nModifyingFieldIdx++)
		{
			modField = this.getField(nModifyingFieldIdx);

			//---------------------------------------------------------
			//Check if the base table contains this field.
			//---------------------------------------------------------
			baseField = baseTable.findField(modField.getName());
			if (baseField == null)
			{
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modField.setStatusFlag(0,7);
				modField.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the field settings
			//---------------------------------------------------------
			else
			{
				modField.compareSchemaField(modifyingDataDict, this,
					baseTable, baseField, false, nDbType);
			}
		}//Done looping through the modifying table fields

		//-----------------------------------------------------------------
		//Compare each of the joins in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingJoinCount = this.getJoinCount();
		for (int nModifyingJoinIdx = 0; nModifyingJoinIdx < nModifyingJoinCount;
			nModifyingJoinIdx++)
		{
			modJoin = this.getJoin(nModifyingJoinIdx);

			//---------------------------------------------------------
			//Check if the base table contains this join.
			//---------------------------------------------------------
			baseJoin = baseTable.findJoin(baseDataDict, modifyingDataDict, modJoin);
			if (baseJoin == null)
			{
				// A join missing from the base is flagged the same way as a missing field.
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modJoin.setStatusFlag(0,7);
				modJoin.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the join settings
			//---------------------------------------------------------
			else
			{
				modJoin.compareSchemaJoin(this,baseJoin);
			}
		}//Done looping through the modifying table joins

		//-----------------------------------------------------------------
		//Compare the filtersqlstrings.
		//-----------------------------------------------------------------
		modFilterSqlString = this.getFilterSqlString();
		baseFilterSqlString = baseTable.getFilterSqlString();
		if (modFilterSqlString != null && baseFilterSqlString != null)
			(modFilterSqlString).compareSchemaSqlString(this,baseFilterSqlString);
		else if (modFilterSqlString != null && baseFilterSqlString == null)
		{
			this.setStatusFlag(0,8);
			this.setStatusFlag(1,10);
			modFilterSqlString.setStatusFlag(0,7);
			modFilterSqlString.setStatusFlag(1,7);
		}

	}//Ends method compareModifyingClarifyViewToBase


	// ------------------------------------------------------------------------
	// METHOD compareModifyingUnionViewToBase
	// ------------------------------------------------------------------------
	void compareModifyingUnionViewToBase(DataDictionary modifyingDataDict,
		DataDictionary baseDataDict, DataDictTable baseTable)
	{
		// A union view compares only its fields and joins. It has no filter or SQL view string
		// step and no join preparation.
		DataDictField modField = null; //a reference to a modifying field
		DataDictField baseField = null; //a reference to a base field
		DataDictJoin modJoin = null; //a reference to a modifying join
		DataDictJoin baseJoin = null; //a reference to a base join

		int nDBType = modifyingDataDict.getDataDictCompnt().getDbType();

		//-----------------------------------------------------------------
		//Compare each of the fields in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingFieldCount = this.getFieldCount();
		for (int nModifyingFieldIdx = 0; nModifyingFieldIdx < nModifyingFieldCount;
			nModifyingFieldIdx++)
		{
			modField = this.getField(nModifyingFieldIdx);

			//---------------------------------------------------------
			//Check if the base table contains this field.
			//---------------------------------------------------------
			baseField = baseTable.findField(modField.getName());
			if (baseField == null)
			{
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modField.setStatusFlag(0,7);
				modField.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the field settings
			//---------------------------------------------------------
			else
			{
				modField.compareSchemaField(modifyingDataDict, this,
					baseTable, baseField, false, nDBType);
			}
		}//Done looping through the modifying table fields

		//-----------------------------------------------------------------
		//Compare each of the joins in the modifying table.
		//-----------------------------------------------------------------
		int nModifyingJoinCount = this.getJoinCount();
		for (int nModifyingJoinIdx = 0; nModifyingJoinIdx < nModifyingJoinCount;
			nModifyingJoinIdx++)
		{
			modJoin = this.getJoin(nModifyingJoinIdx);

			//---------------------------------------------------------
			//Check if the base table contains this join.
			//---------------------------------------------------------
			baseJoin = baseTable.findJoin(baseDataDict, modifyingDataDict, modJoin);
			if (baseJoin == null)
			{
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);
				modJoin.setStatusFlag(0,7);
				modJoin.setStatusFlag(1,7);
			}
			//---------------------------------------------------------
			//Compare the join settings
			//---------------------------------------------------------
			else
			{
				modJoin.compareSchemaJoin(this,baseJoin);
			}
		}//Done looping through the modifying table joins
	}//Ends method compareModifyingUnionViewToBase


	// ------------------------------------------------------------------------
	// METHOD prepareJoins
	// ------------------------------------------------------------------------
	/**
	 * This method prepares the joins and fields of a view table for
	 * optimization, analyzes and applies the optimizations, and sequences
	 * the joins.
	 *
	 * @param dataDict the datadictionary that contains this view table
	 * @param bForceDbmsCheck passed on to the join sequencing
	 */
	void prepareJoins(DataDictionary dataDict, boolean bForceDbmsCheck)
	{
        // Verify that dataDict has been passed as a value
        if (dataDict == null)
        	throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                     new String[]{"dataDict is null"} );

		//Unset any status flags that indicates that this table, its fields, or
		//its joins have been prepared for construction
		this.unSetStatusFlag(0,2);

		//Prepare the joins and fields for optimization
		int nJoinCount;
		int nJoinIdx;
		DataDictJoin join = null;
		nJoinCount = this.getJoinCount();
		for (nJoinIdx = 0; nJoinIdx < nJoinCount; nJoinIdx++)
		{
			join = this.getJoin(nJoinIdx);

	        // Each join and field must be non-null. A null one throws CboError before any build
	        // info is collected.
	        if (join == null)
	        	throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                         new String[]{"join is null"} );
			join.unSetStatusFlag(0,2);
		}
		DataDictField field = null;
		int nFieldCount = this.getFieldCount();
		for (int nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++)
		{
			field = this.getField(nFieldIdx);
	        if (field == null)
	        	throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                         new String[]{"field is null"} );
			field.unSetStatusFlag(0,2);
			// Reset to -1 before analysis so a field that is not optimized on this pass keeps no
			// origin ids from an earlier pass.
			field.setOptimizedOriginTableId((int)-1);
			field.setOptimizedOriginFieldId((int)-1);
		}

		//-------------------------------------------------------------
		// Loop through the joins and collect their build information
		// so that they can be analyzed together.
		//-------------------------------------------------------------
		for (nJoinIdx = 0; nJoinIdx < nJoinCount; nJoinIdx++)
		{
			join = this.getJoin(nJoinIdx);
	        if (join == null)
	        	throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                         new String[]{"join is null"} );
            // A join with flag 10 or 11 aborts the whole preparation. Build info already added for
            // earlier joins stays in the arrays when this throws.
            if (join.getJoinFlag()==10
				|| join.getJoinFlag()==11)
				throw new CboError ( 145752277, "DataDictTable.prepareJoins", 
        	                         new String[]{"join flags are incorrect"} );

			//----------------------------------------------------------
			//Skip any changed joins.
			//----------------------------------------------------------
			if (join.isStatusFlagSet(1,9))
				continue;

			this.addJoinBuildInfo(dataDict,join);
		}

		//Distribute any optimized fields.
		analyzeForOptimization(dataDict);
		setOptimizations(dataDict);
		//Sequence the joins so that they will successfully build in a view
		sequenceJoins(bForceDbmsCheck);
	}//Ends method prepareJoins


	// ------------------------------------------------------------------------
	// METHOD deleteJoinArrays
	// ------------------------------------------------------------------------
	void deleteJoinArrays()
	{
		// Clears all four build arrays. Flags already set on the table, its joins and its fields
		// are left as they are.
		m_JoinBuildArray.clear();
		m_SequencedJoinArray.clear();
		m_ViewFieldBuildArray.clear();
		m_OuterJoinedRefArray.clear();
	}

	// ------------------------------------------------------------------------
	// METHOD analyzeForOptimization
	// ------------------------------------------------------------------------
	/**
	 * This method compiles optimization information about a view table
	 * into usable data structures.
	 *
	 * @param dict the datadictionary that contains this view table
	 */
	void analyzeForOptimization(DataDictionary dict)
	{
		int nJoinBuildCount = -1;
		int nJoinBuildIdx = 0;
		JoinBuildInfo joinBuildInfo = null;
		int nFieldCount = -1;
		int nFieldIdx = 0;
		DataDictField field = null;
		DataDictField originField = null;
		int nOriginTableId = -1;
		String strOriginTableName = "";
		ViewFieldBuildInfo primaryViewFieldBuildInfo = null;
		ViewFieldBuildInfo foreignViewFieldBuildInfo = null;
		ViewFieldBuildInfo viewFieldBuildInfo = null;

        if (dict == null)
        	throw new CboError(145752277, "DataDictTable.analyzeForOptimization",
        	                   new String[]{"dataDict is null"} );

		nJoinBuildCount = m_JoinBuildArray.size();
		for (nJoinBuildIdx = 0; nJoinBuildIdx < nJoinBuildCount; nJoinBuildIdx++)
		{
			joinBuildInfo =
				(JoinBuildInfo) m_JoinBuildArray.get(nJoinBuildIdx);

			//-------------------------------------------------------------
			//Collect statistics for the primary table.
			//-------------------------------------------------------------
			primaryViewFieldBuildInfo =
				findViewFieldBuildInfo (joinBuildInfo.m_strPrimaryTableName,
					joinBuildInfo.m_strPrimaryTableAlias);
			if (primaryViewFieldBuildInfo == null)
			{
				//Instantiate the viewfieldbuild class
				primaryViewFieldBuildInfo = new ViewFieldBuildInfo();
				//Set class parameters
				primaryViewFieldBuildInfo.m_nNumRelations = 1;
				primaryViewFieldBuildInfo.m_bCanOptimize = false;
				primaryViewFieldBuildInfo.m_nTableId = joinBuildInfo.m_nPrimaryTableId;
				primaryViewFieldBuildInfo.m_strTableName = joinBuildInfo.m_strPrimaryTableName;
				primaryViewFieldBuildInfo.m_strTableAlias = joinBuildInfo.m_strPrimaryTableAlias;
				// "objid" is matched without regard to case. Only the primary side ever sets
				// m_bObjIdInRelation; a foreign-side objid counts as a field reference only.
				if (joinBuildInfo.m_strPrimaryRelationName.compareToIgnoreCase("objid")==0)
				{
					primaryViewFieldBuildInfo.m_bObjIdField = true;
					primaryViewFieldBuildInfo.m_bNonObjIdField = false;
					primaryViewFieldBuildInfo.m_bObjIdInRelation = true;
				}
				else
				{
					primaryViewFieldBuildInfo.m_bObjIdField = false;
					primaryViewFieldBuildInfo.m_bNonObjIdField = true;
					primaryViewFieldBuildInfo.m_bObjIdInRelation = false;
				}
				//Add the viewfieldbuild class to the array
				m_ViewFieldBuildArray.add(primaryViewFieldBuildInfo);
			}
			else
			{
				//Set the objid type field
				if (joinBuildInfo.m_strPrimaryRelationName.compareToIgnoreCase("objid")==0)
				{
					primaryViewFieldBuildInfo.m_bObjIdField = true;
					primaryViewFieldBuildInfo.m_bObjIdInRelation = true;
				}
				else
					primaryViewFieldBuildInfo.m_bNonObjIdField = true;
				// On an existing entry, flags are only ever turned on, never cleared. A single
				// non-objid reference from any join or field therefore rules the table out for
				// good.
				primaryViewFieldBuildInfo.m_nNumRelations ++;
			}

			//-------------------------------------------------------------
			//Collect statistics for the foreign table.
			//If there is no foreign table, this is an outer join.
			//-------------------------------------------------------------
			if (UtlMisc.isEmpty(joinBuildInfo.m_strForeignTableName) == false
				|| UtlMisc.isEmpty(joinBuildInfo.m_strForeignTableAlias) == false)
			{
				foreignViewFieldBuildInfo =
					findViewFieldBuildInfo(joinBuildInfo.m_strForeignTableName,
						joinBuildInfo.m_strForeignTableAlias);
				if (foreignViewFieldBuildInfo == null)
				{
					//Instantiate the viewfieldbuild class
					foreignViewFieldBuildInfo = new ViewFieldBuildInfo();
					//Set class parameters
					foreignViewFieldBuildInfo.m_nNumRelations = 1;
					foreignViewFieldBuildInfo.m_bObjIdInRelation = false;
					foreignViewFieldBuildInfo.m_bCanOptimize = false;
					foreignViewFieldBuildInfo.m_nTableId = joinBuildInfo.m_nForeignTableId;
					foreignViewFieldBuildInfo.m_strTableName = joinBuildInfo.m_strForeignTableName;
					foreignViewFieldBuildInfo.m_strTableAlias = joinBuildInfo.m_strForeignTableAlias;
					foreignViewFieldBuildInfo.m_bObjIdInRelation = false;
					if (joinBuildInfo.m_strForeignRelationName.compareToIgnoreCase("objid")==0)
					{
						foreignViewFieldBuildInfo.m_bObjIdField = true;
						foreignViewFieldBuildInfo.m_bNonObjIdField = false;
					}
					else
					{
						foreignViewFieldBuildInfo.m_bObjIdField = false;
						foreignViewFieldBuildInfo.m_bNonObjIdField = true;
					}
					//Add the viewfieldbuild class to the array
					m_ViewFieldBuildArray.add(foreignViewFieldBuildInfo);
				}
				else
				{
					//Set the objid type field
					if (joinBuildInfo.m_strForeignRelationName.compareToIgnoreCase("objid")==0)
						foreignViewFieldBuildInfo.m_bObjIdField = true;
					else
						foreignViewFieldBuildInfo.m_bNonObjIdField = true;
					foreignViewFieldBuildInfo.m_nNumRelations ++;
				}
			}//Done inserting foreign table
		}//Done looping through joins

		//-----------------------------------------------------------------
		//Loop through the fields of the view to note all tables represented
		//there and which kind of origin field they are referenced by.
		//-----------------------------------------------------------------
		nFieldCount = this.getFieldCount();
		for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++)
		{
			field = this.getField(nFieldIdx);

	        if (field == null)
				throw new CboError(145752277, "DataDictTable.analyzeForOptimization",
        	                       new String[]{"field is null"} );

			//Skip any changed fields.
			if (field.isStatusFlagSet(1,9))
				continue;
			//Ignore fields with the 0x200000 flag set
			if ((field.getFlags() & 0x200000) == 0x200000)
				continue;

            nOriginTableId = field.getOriginTableId();
            strOriginTableName = dict.findTable(nOriginTableId,true).getName();
			// Tables are keyed by the pair of name and alias, so one table joined under two
			// aliases gets two separate entries.
			viewFieldBuildInfo = findViewFieldBuildInfo (strOriginTableName,field.getSrcAlias());
			if (viewFieldBuildInfo == null)
			{
				//Instantiate the viewfieldbuild class
				viewFieldBuildInfo = new ViewFieldBuildInfo();
				//Set class parameters
				viewFieldBuildInfo.m_nNumRelations = 0;
				viewFieldBuildInfo.m_bObjIdInRelation = false;
				viewFieldBuildInfo.m_bCanOptimize = false;
				viewFieldBuildInfo.m_nTableId = nOriginTableId;
				viewFieldBuildInfo.m_strTableName = strOriginTableName;
				viewFieldBuildInfo.m_strTableAlias = field.getSrcAlias();
				originField = field.getOriginField(dict,true);
				// A field with no resolvable origin field is counted as a non-objid reference,
				// which keeps its table from being optimized.
				if (originField == null)
				{
					viewFieldBuildInfo.m_bObjIdField = false;
					viewFieldBuildInfo.m_bNonObjIdField = true;
				}
				else
				{
					if (originField.getName().compareToIgnoreCase("objid")==0)
					{
						viewFieldBuildInfo.m_bObjIdField = true;
						viewFieldBuildInfo.m_bNonObjIdField = false;
					}
					else
					{
						viewFieldBuildInfo.m_bObjIdField = false;
						viewFieldBuildInfo.m_bNonObjIdField = true;
					}
				}
				//Add the viewfieldbuild class to the array
				m_ViewFieldBuildArray.add(viewFieldBuildInfo);
			}
			else
			{ //Needs to mark that field on that side is used.
				originField = field.getOriginField(dict,true);
				if (originField == null)
					viewFieldBuildInfo.m_bNonObjIdField = true;
				else
				{
					if (originField.getName().compareToIgnoreCase("objid")==0)
						viewFieldBuildInfo.m_bObjIdField = true;
					else
						viewFieldBuildInfo.m_bNonObjIdField = true;
				}
			}//Done processing a field
		}//Done looping through fields

	}//Ends method analyzeForOptimization


	// ------------------------------------------------------------------------
	// METHOD setOptimizations
	// ------------------------------------------------------------------------
	/**
	 * This method configures the table to be optimized according to the
	 * information in the viewfieldbuild class.
	 *
	 * @param dict the datadictionary that contains this view table
	 */
	void setOptimizations(DataDictionary dict)
	{
		int nViewFieldBuildCount = 0;
		int nViewFieldBuildIdx = 0;
		ViewFieldBuildInfo viewFieldBuild = null;
		JoinBuildInfo joinBuildInfo = null;
		DataDictField field = null;
		DataDictJoin optimizedJoin = null;

		if (dict == null)
        	throw new CboError(145752277, "DataDictTable.setOptimizations",
        	                   new String[]{"dict is null"} );

		nViewFieldBuildCount = m_ViewFieldBuildArray.size();
		for (nViewFieldBuildIdx = 0; nViewFieldBuildIdx < nViewFieldBuildCount;
			nViewFieldBuildIdx++)
		{
			viewFieldBuild =
				(ViewFieldBuildInfo) m_ViewFieldBuildArray.get(nViewFieldBuildIdx);
			// Reset on every pass, so only tables that pass the checks below end up marked.
			viewFieldBuild.m_bCanOptimize = false;
			//Check if this viewfieldbuild contains only one occurrence, no nonobjid
			//references and at least one reference for optimization
			if (viewFieldBuild.m_nNumRelations == 1
				&& viewFieldBuild.m_bNonObjIdField == false
				&& viewFieldBuild.m_bObjIdInRelation)
			{
				//Find the joinbuildinfo associated with the relation
				joinBuildInfo = findRelationToOptimize (viewFieldBuild.m_nTableId,
					viewFieldBuild.m_strTableAlias);
				// A matching join is skipped if it is marked to prevent optimization or has
				// relationship type 5. The table entry then stays non-optimizable.
				if (joinBuildInfo == null
					|| joinBuildInfo.m_bPreventOptimization
					|| joinBuildInfo.m_nRelationshipType == 5)
					continue;

				//Note this join can be optimized
				joinBuildInfo.m_bCanOptimize = true;
				viewFieldBuild.m_bCanOptimize = true;
				//Note that this Join and table can be optimized
				optimizedJoin = joinBuildInfo.m_Join;
				(optimizedJoin).setStatusFlag(0,2);
				(optimizedJoin).setStatusFlag(0,8);
				this.setStatusFlag(0,2);
				this.setStatusFlag(0,11);
				this.setStatusFlag(1,8);

				//Loop through the fields to find references which can be optimized
				field = findFieldToOptimize (dict,viewFieldBuild.m_nTableId,
					viewFieldBuild.m_strTableAlias);
				// This loop has no other exit, so findFieldToOptimize must stop returning a field
				// once it has been flagged and redirected below. Each pass asks again with the
				// same table id and alias rather than advancing an index.
				while (field != null)
				{
					//Note which field can be optimized and which join it should be
					//using.
					field.setStatusFlag(0,2);
					field.setStatusFlag(0,8);
					// The field is pointed at the foreign alias and table of the optimized join,
					// so its value no longer comes through the table being optimized.
					field.setOptimizedAlias(joinBuildInfo.m_strForeignTableAlias);
					field.setOptimizedOriginTableId(joinBuildInfo.m_nForeignTableId);

	                // For an exclusive relation, the origin field id and name come from the join's
	                // relation. Otherwise the foreign relation id is used, and the exclusive name
	                // is set to empty so that no earlier value remains.
	                if (joinBuildInfo.m_bIsExclusive)
					{
	                    field.setOptimizedOriginFieldId(optimizedJoin.getRel(dict).getId()); 
	                    field.setOptimizedExclusiveFieldName(optimizedJoin.getRel(dict).getPhysRelName());
	                }
	                else
					{
	                    field.setOptimizedOriginFieldId(joinBuildInfo.m_nForeignRelationId);
	                    field.setOptimizedExclusiveFieldName("");
	                }

					field = findFieldToOptimize (dict,viewFieldBuild.m_nTableId,
						viewFieldBuild.m_strTableAlias);
				}//Done looping through the fields to optimize
			}//Done checking if a table is optimizable
		}//Done looping through the viewfieldbuild entries
	}//Ends method setOptimizations

}//Ends class DataDictTable
