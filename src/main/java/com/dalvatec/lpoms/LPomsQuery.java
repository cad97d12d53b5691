package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Runs the queries listed in m_querySet and fills m_resultSet row by row. Child queries are
 * scheduled in batches once their parents have results.
 */
public class LPomsQuery
{
	private GenPomsQuerySet		m_queryIx;
	private LPomsSvc			m_lpomsSvc;			// back reference for logging etc.
	private HashMap				m_instanceMap;			// This will hold the instance and row number mapping of all the claims instance.
	private CboResultSet m_querySet;			// Reference to the query Set.
	private CboResultSet m_resultSet;			// Reference to the result Set.
	private int					m_nRecMax;				// Maximum number of rows returned from a SQL query.
	private int					m_nQuerySize;				// The size of the query batches
	private int					m_nLower;				// Keeps track of the starting and ending row numbers		
	private int					m_nUpper;				// of the query set being processed
	private boolean				m_bTransact;				// Are we running in a transaction ( updatable )
	private DbAccess			m_dbAccess;				// Pointer to the lpoms thread specified dbaccess object
	private CboResultSet m_sortFieldSet;



	LPomsQuery( LPomsSvc lpomsSvc, CboResultSet querySet, CboResultSet resultSet, int nRecMax, int nQuerySize, DbAccess dbAccess )
	{
		// --- Init the instance map.
		m_instanceMap = new HashMap();
		m_queryIx = null;
		m_nRecMax = nRecMax;
		m_lpomsSvc = lpomsSvc;

		m_querySet = querySet;
		m_resultSet = resultSet;

		m_nQuerySize = nQuerySize;
		m_bTransact = false;
		m_dbAccess = dbAccess;
		m_sortFieldSet = new CboResultSet();
		// Starts empty with the sort-field layout. execute purges it before each run and after
		// every round trip.
		m_sortFieldSet.removeAll("SortField", LPomsConsts.rsmdSortField,1);
	}


	/**
	 * In column 2 of the result set a row moves from state 10 (pending) to 11 (placed in a batch)
	 * to 18 (result stored). Each pass schedules what can run now and executes it, until the
	 * window from m_nLower to m_nUpper is empty.
	 */
	public void execute( LpmStats stats )
	{
		m_bTransact = false;

		// Releasing the previous batch object lets execute run again on the same instance.
		if (m_queryIx != null)
		{
			m_queryIx.release();
			m_queryIx = null;
		}

		// Must run before the GenPomsQuerySet is built. It sets m_bTransact, which is passed in,
		// and it fills m_resultSet, whose row count sets the upper bound.
		initQueryResults();
		m_sortFieldSet.purge();

		m_queryIx = new GenPomsQuerySet(m_lpomsSvc, stats, m_lpomsSvc.getDic(), m_querySet, m_resultSet,
			m_nRecMax, m_nQuerySize, m_dbAccess, m_bTransact, m_sortFieldSet);

		m_nLower = 0;
		m_nUpper = m_resultSet.getRowCount() - 1;

		if (m_bTransact)
		{
			if (   m_lpomsSvc.m_dbConfigInfo.m_bTrace
				&& m_lpomsSvc.m_dbConfigInfo.m_bLpomsTrace)
			{
				m_lpomsSvc.trace("**********Query  Transaction **", "", SeverityLevel.INFO);
			}
			m_dbAccess.beginNewTransaction();
		}

		try
		{
		while (m_nLower <= m_nUpper)
		{
			int[] nMapCountArr = {0};
			int[] nMapIndexArr = {0};
			ArrayList travMapArr = new ArrayList();

			// --- Build an instance row number mapping array.
			while (addTravMapEntries(travMapArr, nMapIndexArr, nMapCountArr));

			// --- Execute the actual query.
			if (travMapArr.size() > 0)
			{
				// The final-pass flag is true when this batch took every remaining row, so the
				// bounds have crossed.
				execQueryBatch(travMapArr, nMapCountArr[0], (m_nLower > m_nUpper));
			}
			else if (m_nLower <= m_nUpper)
			{
				// Rows remain but none could be scheduled, so without this error the outer loop
				// would never advance.
				throw new CboError("LPomsQuery.execute", 145752435,"");
			}
		}
		}
		finally
		{
		if (m_bTransact)
		{
			m_dbAccess.endTransaction();
		}
		}
	}//end execute(stats)

	
	/**
	 * execQueryBatch():
	 *
	 * A Query Batch is a series of SQL statements that are executed one after the other
	 * without ever fetching data. Once all of the statements have been executed then
	 * the cursors are fetched until all statements have been fetched completely. At this
	 * point, the next query batch is executed.
	 *
	 */
	private void execQueryBatch( ArrayList mapArray, int nMapCount, boolean bFinalPass )
	{
		int nCount = mapArray.size();
		int nMaxRowCount = -1;
		int fixedRowSize=0,maxLimitForReQuery=0;
		boolean bRefetch = false;
		DataDictTable ddView = null;		
		int nPrevFetchCount = 0;
		int sortColArr[] = {0, 1};
		//We do not have any row to process , Should we proceed ?

		if (nCount <= 0)
		return;

		// An nMaxRowCount of -1 means the first row's fixed size becomes the limit for the whole
		// batch.
		do
		{
			//Execute query batch on mapArray in listener database.
			if (nMapCount > 0)
			{
				m_queryIx.execQueryBatch(mapArray, nMapCount, nMaxRowCount);
			}
			CboResultSet linkTable = null;
			int nQueryQualifier = 0;
			//Process each row in result of query batch.
			for (int nIndex = 0; nIndex < nCount; nIndex++)
			{
				CboResultSet record = new CboResultSet();

				int nRow = ((Integer)mapArray.get(nIndex)).intValue();
				fixedRowSize = m_querySet.getInt(nRow,10);
				// Parsed for every row. A non-numeric setting throws NumberFormatException.
				maxLimitForReQuery = new Integer(Integer.parseInt(LPoms.getMaxLimitForReQuery())).intValue();
				
				//this can be different for different query type.
				//If -1 then it is first query in this batch so get max no of records
				//from first query for all subsequent query.
				if (nMaxRowCount == -1)
				{
					nMaxRowCount = fixedRowSize;
				}
				
				// Column 7 still holds the raw query type here. It is replaced with the row count
				// only once the result is stored below.
				int nQueryType = LPomsConsts.GET_QUERYTYPE( m_resultSet.getInt(nRow, 7) );

				// The qualifier is reread from the row only on the final pass or while it is 64.
				// Otherwise it keeps its value, which is 0 at the start of each round trip.
				if ( bFinalPass || nQueryQualifier == 64 )
				{
					nQueryQualifier = LPomsConsts.GET_QUERYQUAL( m_resultSet.getInt(nRow, 7) );
				}

				//Initialize link table if this row is parented.
				linkTable = null;

				//Initialize result record with result keys and their datatype.
				initResultSet( nRow, record );

				if (isParented(nRow) && nQueryQualifier == 0)
				{
					linkTable = new CboResultSet();
					linkTable.removeAll("LinkTable", "sParentId,sChildId");
					linkTable.addColumn(2,
						 2564, "CRow");
					linkTable.addColumn(3,
						 2564, "PRow");
				}

				if (nMapCount > 0)
				{                              
					int nState = m_resultSet.getInt(nRow, 2);

					//Get the result from the query batch for this row.
					record = m_queryIx.getQueryResult( nRow,
												m_resultSet.getInt(nRow, 4),
												m_resultSet.getInt(nRow, 5),
												nState,
												nQueryQualifier,
												record,
												linkTable,
												nMaxRowCount
												);

					//Remove duplicate link table entries.
					if ( (nState & 0x20000) == 0 )
					{
						if ( (nState & 0x10000) > 0 && linkTable != null )
						{
							linkTable.RemoveDuplicates(sortColArr,2,true);
						}
					}
					
					//Handle duplicate records issue only if maximum rows per round trip 
					//attribute is not mentioned in schema and return type is not One.
					if ( ( (nState & 0x10000) > 0 ) &&
						( nQueryType != 15 ))
					{ 
						ddView = isView(nRow);
						if( (ddView==null)
							|| ( (ddView.findKeyField().getFlags()&0x100000 )==0) )
						{
							int nArr[] = new int[] {33554432};
							record.RemoveDuplicates(nArr, 1, true);
							// A requery happens only when duplicates were dropped, fewer unique
							// rows remain than the row's fixed size, the fetch filled the whole
							// limit, and this fetch kept more rows than the last one. Example:
							// limit 50, 20 duplicates and 30 rows left with a previous count of 0,
							// so the batch runs again.
							if (record.m_nDupCount != 0 &&
								//If records limit not reached
								  (( record.getRowCount()   <   fixedRowSize ) &&
									//And there are some duplicates. Then , Fetch again.
									//This case is there when we process maximum rows.
									( (record.m_nDupCount +  record.getRowCount()  ==  nMaxRowCount) 
									//And In Previous round trip 
									//more rows were fetched after removing duplicates
									//then it means that only feched data is duplicated.
									//cancel requery in this case else loop will not terminate
									//As no new data will be good after removing duplicates.
									&& ( nPrevFetchCount < record.getRowCount() ) )))
							  {
								  // Growth of the limit: 50 becomes 200. 300 doubles to 600, or
								  // stops at maxLimitForReQuery if that is smaller. With no
								  // configured limit the value doubles but never passes 1000.
								  if (nMaxRowCount < 100)
									{
									nMaxRowCount = 200;
									}
									else if (maxLimitForReQuery > 0)
									{
										if (nMaxRowCount * 2 < maxLimitForReQuery)
											nMaxRowCount *= 2;
										else
											nMaxRowCount = maxLimitForReQuery;
								  	}
									else
									{
										//Preset value is 1000
										nMaxRowCount = ((nMaxRowCount * 2) < 1000 ) ? nMaxRowCount * 2 : 1000;
									}
									//Set flag for going for re-query..
									bRefetch = true;
									nPrevFetchCount = record.getRowCount();
										//Free up record for refetch
										record.removeAll(null,null);
										// This moves on to the next row of the current round trip.
										// The do-while repeats the whole batch afterwards because
										// bRefetch is set.
										continue;
								}
								else
								{
									//all done no need to refetch more rows reset these variables
									bRefetch = false;
									nMaxRowCount = -1;
								}
						}
					}//end of duplicate removal for single instance master records only

				}

				// While bRefetch is set, rows get no stored result and keep their state until a
				// round trip ends without a refetch.
				if (bRefetch == false)
				{
					//Set query rows only if not refetching.
					if ((ddView = isView(nRow)) != null)
					{
						// Sub-views of this view are filled from the same view record instead of
						// being queried.
						setChildViewTables(m_querySet.getInt(nRow, 2),
										   ddView,
											record,
											null);
					}

					//Add the query result and set the state and map index.
					m_resultSet.setValue(nRow, 0, record);
					//Add the row count of result with the record.
					m_resultSet.setValue(nRow, 7, new Integer(record.getRowCount()));
					//If it is a parented row, set the link table.
					if (linkTable != null)
					{
						m_resultSet.setValue(nRow, 3, linkTable);
					}
					// State 18 marks a stored result. Type 12 rows become schedulable only once
					// their parent reaches it.
					m_resultSet.setValue(nRow, 2,  new Integer(18) );
					m_resultSet.setValue(nRow, 1, new Integer(0));
				}
			}//end of for loop processing all rows returned in this round trip.
			//Done with sort table.Get the original state.
			m_sortFieldSet.purge();
		}
		while(bRefetch);
	}//end of execQueryBatch




	/**
	 * Clears record and rebuilds its columns in the order of the row's field list, then may add
	 * one sort column. SQL queries of type 15 get no columns.
	 */
	private void initResultSet( int nRow, CboResultSet record )
	{
		record.removeAll(null, null);

		//If SQL Query.
		if ( (m_querySet.getInt(nRow, 0) == 15) )
			return;

		int nPomsType = m_querySet.getInt(nRow, 1);
		DataDictTable   ddTable = getDic().findTable(nPomsType);
		
		record.setTableDef(ddTable, true);  //Set TableDef i.e. DataDictTable

		String strFieldList = m_querySet.getString(nRow, 7);
		StringTokenizer tok = new StringTokenizer(strFieldList, ",");	//That's why it is highly recommened to use only "," as delimiter

		//Add all the fields that belong to this query to record.
		int nColCount = 0;
		while (tok.hasMoreTokens())
		{
			String strField = tok.nextToken().trim();
			DataDictField ddFldDef = ddTable.findField(strField);
			if (ddFldDef == null)
			{
				String[] strParamArr = {strField, ddTable.getName()};
				// An unknown field name stops the whole query.
				throw new CboError(null, "PomsQuery.initResultRecord", new Integer(145752426), strParamArr);
			}
			record.addColumn(nColCount,
							 0,
							 ddFldDef.getName(),							
							 ddFldDef.getDBType());	
			record.setFieldDef(nColCount,ddFldDef);
			nColCount++;

		}
		//If any of field is applied with odering attach an odering information to query fields.
		int nRowCount = m_sortFieldSet.getRowCount();
		int n = 0;
		// Every entry of m_sortFieldSet is examined.
		for (; n < nRowCount; n++)
		{
			int nSortRow = m_sortFieldSet.getInt(n, 0);
			if(nRow == nSortRow)
			{
				String strField = m_sortFieldSet.getString(n, 1);				
				if (strField != null)
				{
					strField = strField.trim();
					String strPhyField = m_sortFieldSet.getString(n, 2);
					if (strPhyField != null)
					{
						strPhyField = strPhyField.trim();
						// This is a substring search on the field list. The sort field is added
						// only when its physical name appears nowhere in it.
						if(strFieldList.indexOf(strPhyField) < 0)
						{
							DataDictField ddFldDef = ddTable.findField(strField);
							if (ddFldDef != null)
							{
								record.addColumn(nColCount,
												0,
												ddFldDef.getName(),							
												ddFldDef.getDBType());	
								record.setFieldDef(nColCount,ddFldDef);
								nColCount++;
							}
						}
					}
				}
			}
		}
	}//end of initResultSet
	
	
	private void initQueryResults()
	{
		m_resultSet.removeAll("ResultSet",
							   LPomsConsts.rsmdResultSetDef,1);

		m_bTransact = false;

		for ( int nRow = 0; nRow < m_querySet.getRowCount(); nRow++ )
		{

			String strFieldList = m_querySet.getString(nRow, 7);
			strFieldList = strFieldList.trim();
			int nPomsType = m_querySet.getInt(nRow, 1);
			int nQueryType = m_querySet.getInt(nRow, 0);
			int nQueryQual = LPomsConsts.GET_QUERYQUAL(nQueryType);

			// Every row starts in state 10, and only rows in that state are picked up by
			// addTravMapEntries.
			m_resultSet.setValue(nRow, 2,  new Integer(10) );
			m_resultSet.setValue(nRow, 1, new Integer(-1));
			m_resultSet.setValue(nRow, 4, new Integer(-1));
			m_resultSet.setValue(nRow, 6, new Integer(-1));
			// Column 7 holds the raw query type until a result is stored, then the row count.
			m_resultSet.setValue(nRow, 7, new Integer(nQueryType));


			//--- Get the query type and break down the job from here
			int nQType = LPomsConsts.GET_QUERYTYPE( nQueryType );

			if ( nQType == 20 )
			{
				//Map all the instances UID's to each query row so that we don't
				//have search on the table to get row numbers. Very important
				//performance aspect.
				int nInstance = m_querySet.getInt(nRow, 2);

				if (nInstance != 0)
				{
					m_instanceMap.put(new Integer(nInstance), new Integer(nRow));
				}
			}
			else
			{
				// Any row with a nonzero qualifier makes the whole execute run inside one
				// transaction.
				if (nQueryQual != 0)
				{
					m_bTransact = true;
				}

				boolean bObjidFound = false;

				if (strFieldList.length() == 0 || strFieldList.compareTo("*") == 0)
				{
					String[] strFieldListArr = {strFieldList};
					//Get all fields from the DD for this table and
					//intialize the query record's FieldList with all
					//the table's fields.
					bObjidFound = getDic().getAllFields(nPomsType, strFieldListArr);
					strFieldList = strFieldListArr[0];
					// The expanded list is written back, so initResultSet sees the real field
					// names and not "*".
					m_querySet.setValue(nRow, 7, strFieldList);
				}
				else  //Just return the keyfield if present in the fieldlist
				{
					String strKeyFieldName = getDic().getKeyFieldName(nPomsType);

					//Following condition ensure that KeyField is first field(That's why no use of indexOf(,).
					bObjidFound = ((strKeyFieldName != null) &&
						(strFieldList.indexOf(strKeyFieldName) == 0));
				}

				//If not found, error out.
				if (isParented(nRow) && !bObjidFound)
				{
					// Parented rows need their key field to build link tables.
					throw new CboError("LPomsQuery.initQueryResults", 145752427, Integer.toString(nRow));
				}

				//Map any instance UID to the a row number, to allow
				//potential skipping of query row. See addTravMapEntries() for more info.
				int nInstance = m_querySet.getInt(nRow, 2);

				if (nInstance != 0 && bObjidFound)
				{
					// A later row with the same instance replaces the earlier mapping.
					m_instanceMap.put(new Integer(nInstance), new Integer(nRow));
				}
			}
		}

	}//end of initQueryResults
	
	
	/**
	 * Schedules every pending row that can run now and returns true if any row was scheduled or
	 * finished. It moves m_nLower past finished rows at the front and narrows m_nUpper to the last
	 * row still waiting on a parent.
	 */
	private boolean addTravMapEntries( ArrayList travMapArr, int[] nMapIndexArr, int[] nMapCountArr )
	{
		int nUpperInvalidRow = -1;
		boolean bRet = false;
		int[] nParentRowArr = {0};	//Create a refrence to parent row
		int[] nCountArr = {0};		//Create a refrence to query count

		for ( int nRow = m_nLower; nRow <= m_nUpper; nRow++ )
		{
			if ( m_resultSet.getInt(nRow, 2) != 10 )
			{
				//
				// --- When we are on the first row, we want to move the lower
				// --- bounds up to avoid work on next pass.
				//
				if (nRow == m_nLower)
				{
					m_nLower++;
				}
				continue;
			}

			//
			// --- Obtain some information on this entry.
			// --- If its valid, then add it. If not, then keep track of the
			// --- upper bounds.
			//
			if (isValidEntry(nRow, nParentRowArr, nCountArr))
			{
				// A count of 0 comes from a parent with no rows or an empty id list. With a map
				// count of 0, execQueryBatch skips the batch call and stores the initialized
				// record at once.
				if (nCountArr[0] <= 0)
				{
					// --- Execute the query now, because we won't be querying this set.
					//This scenario arises say select count(contactid),contactid from contactview.
					//Once all queries are over , we cannot query further as all follow ups will give
					//same result as we are saying group by contactid. Such queries do not expect any
					//input parameter i.e. filter. So  we should fire them immediately and 
					//avoid reusing travel map table args overwiting each other.

					ArrayList tmpArr = new ArrayList();
					tmpArr.add(new Integer(nRow));

					execQueryBatch(tmpArr, 0,  false);
				}
				else
				{
					travMapArr.add(new Integer(nRow));

					// Map layout example: a row with count 1 gets index 0, the next with count 5
					// gets index 1, and the next free index is 6.
					m_resultSet.setValue(nRow, 4, new Integer(nMapIndexArr[0]));
					m_resultSet.setValue(nRow, 5, new Integer(nCountArr[0]));
					// State 11 keeps the row out of later scans in this pass.
					m_resultSet.setValue(nRow, 2,  new Integer(11) );
					m_resultSet.setValue(nRow, 6,  new Integer(nParentRowArr[0]) );

					nMapCountArr[0] += nCountArr[0];
					nMapIndexArr[0] += nCountArr[0];
				}

				if (nRow == m_nLower)
				{
					m_nLower++;
				}
				bRet = true;
			}
			else
			{
				nUpperInvalidRow = nRow;
			}
		}

		//
		// --- Rows that are not valid yet depend on queries that have not been
		// --- fetched. Narrow the upper bound to the last such row so the next
		// --- pass only walks the rows that are still pending.
		// ---
		if (nUpperInvalidRow >= m_nLower)
		{
			m_nUpper = nUpperInvalidRow;
		}

		return bRet;
	}
	
	
	/**
	 * Returns true when the row can be scheduled now and writes its map count. The parent row is
	 * written only for types 12 and 20. Type 20 rows never return true here, because
	 * setChildViewTables fills them.
	 */
	private boolean isValidEntry( int nRow, int[] nParentRowArr, int[] nMapCountArr )
	{
		boolean bAdd = false;
		int nQueryType = m_querySet.getInt(nRow, 0);
		String strMethod = "LPomsQuery.isValidEntry";

		//Always initialize these reference values to avoid bizaare errers
		nMapCountArr[0] = 0;
		Integer intgr;
		int nParentType = 0;  // Default is to initialize the parent type to anything beside an insert query type.
		int nQType = LPomsConsts.GET_QUERYTYPE( nQueryType);
		switch ( nQType )
		{
			case 10:
			case 11:
			case 13:
			case 15:
								bAdd = true;
								//Will fetch only one record .
								nMapCountArr[0] = 1;
							  	break;

			case 12:
							{
								Object obj = m_instanceMap.get(m_querySet.getObject(nRow, 4));

								if (obj == null)
								{
									//Parent instance has not been found in the instance map
									throw new CboError(strMethod, 145752428, Integer.toString(nRow));
								}
								intgr = (Integer)obj;
								nParentRowArr[0] = intgr.intValue();

								if (m_resultSet.getInt(nParentRowArr[0], 2) == 18)
								{
									bAdd = true;

									// Once the parent's result is stored, its column 7 holds its
									// row count, so the child needs one map entry per parent row.
									nMapCountArr[0]   =  m_resultSet.getInt(nParentRowArr[0],7);
								}
							}
							break;


			case 14:
							{
								// The count is the number of comma-separated ids, so an empty list
								// gives 0.
								String strIdList = m_querySet.getString(nRow, 6);

								StringTokenizer tok = new StringTokenizer(strIdList, ",");
								while (tok.hasMoreTokens())
								{
									tok.nextToken();  //consume the token, only the count is needed
									nMapCountArr[0]++;

								}

								bAdd = true;
							}

							break;
			case 20:
							{
								//Get the parent instance.
								Object obj = m_instanceMap.get(m_querySet.getObject(nRow, 4));

								// The raw type must equal its GET_QUERYTYPE value, so a type 20
								// row carrying a qualifier is rejected here.
								if ( (obj != null) && ( nQueryType == LPomsConsts.GET_QUERYTYPE(nQueryType) ) )
								{
									intgr = (Integer)obj;
									nParentRowArr[0] = intgr.intValue();
									
									//Get the parent row type and instance.
									nParentType = m_querySet.getInt(nParentRowArr[0], 0);

									//If the parent type is not the same query type and the
									//parent is not a view then error out
									if (nParentType != 20)
									{
										// A parent that is not itself a sub-view must be a view.
										if (isView(nParentRowArr[0]) == null)
										{
											throw new CboError(strMethod,
													   145752430,
													   Integer.toString(nRow));
										}	// end of isView check
									}	// end of query type check
								}
								else	//Invalid query type specified
								{
									throw new CboError(strMethod,
													145752429,
													Integer.toString(nRow));
								}	// end of not found condtion for instance muse be subview and parent must be in instance map
							}
							break;
			default:
					throw new CboError(strMethod, -1, "Invalid Query type");

		}
		return bAdd;
	} //end of isValidEntry
	
	//
	// --- NOTE: We will only ever parent queries to other queries if the queries are any
	// ---       one of the follow combinations:
	// ---
	// ---       QUERY_ONE -> QUERY_ONE
	// ---       QUERY_ONE -> QUERY_SQLSUBVIEW
	// ---       QUERY_SQLVIEW -> QUERY_SQLSUBVIEW
	// ---
	// ---       If you add a query type that does not follow this pattern, chances
	// ---       are that you will break the pipe-lining system.
	// ---
	private boolean isParented( int nRow )
	{
		int nQryType = LPomsConsts.GET_QUERYTYPE(m_querySet.getInt(nRow, 0));

		return (nQryType == 12) ||
			   (nQryType == 14 ) ||
			   (nQryType == 11) ||
			   (nQryType == 20);
	}

	//
	// --- This method is used specifically for SQLSUBVIEWs. The method will result
	// --- in the VIEW call being replaced with a TABLE style result set. As such
	// --- the following actions are taken here:
	// ---
	// --- 1) The col array and dditemitionfield arrays have their non-objid/parentid/childid
	// ---    fields removed and the know table fields sorted to the front of the array.
	// --- 2) Any fields in the view that are not part of the table are removed from
	// ---    the returned data
	// --- 3) We build the link table for rows
	// --- 4) We build a table style object and return that to the
	// ---	 caller.
	// ---
	private int getTableCols( int nRow,
		DataDictTable ddView,
		CboResultSet recViewData,
		ArrayList viewColArr,
		ArrayList ddFieldArr
		)
	{
		// Fills viewColArr with view column positions and ddFieldArr with the matching table
		// fields, with slot 0 holding the table key. Returns the view's own key column.
		DataDictField  ddViewFld = null;	//view attribute
		DataDictField  ddTableFld = null;	//Mapped entity attribute physical origin attribute
		//Initialized with invalid view column
		int nViewObjidCol = -1;
		int nPomsType = m_querySet.getInt(nRow, 1);
		String strTableAlias = m_querySet.getString(nRow, 6);

		//First clear scratch ArrayList before reuse.
		viewColArr.clear();
		ddFieldArr.clear();

		//Add invalid table field for table record key field DataDictField
		// object to ensure that we get zero row and column of table record in intialize column.
		int nTmp = 16777215;
		// Slot 0 is reserved for the table key column. This placeholder stays unless a key field
		// is found, and the range check after the loop rejects a position past the last view
		// column.
		viewColArr.add(new Integer(nTmp));
		ddFieldArr.add(null);

		//
		// --- Loop through our columns and determine which ones we actually want
		// --- to use.
		// ---
		int nRecViewDataColCount = recViewData.getColCount();

		for ( int nViewCol = 0; nViewCol < nRecViewDataColCount; nViewCol++ )
		{
			ddViewFld = ddView.findField(recViewData.getColName(nViewCol));

			if (ddViewFld != null)
			{
				if (ddViewFld.isKeyField())
				{
					//get the column value in view record which has keyvalue
					nViewObjidCol = nViewCol;
				}

				ddTableFld = ddViewFld.getPOMSOriginField(getDic(), false);

				// A column is kept only if its origin field belongs to this row's table type and
				// its source alias matches column 6 of the query row, ignoring case.
				if (
					   (ddTableFld != null)
					&& (ddTableFld.getTableId() == nPomsType)
					&& (ddViewFld.getSrcAlias().compareToIgnoreCase(strTableAlias) == 0)
					)
				{
					if (ddTableFld.isKeyField())
					{
						viewColArr.set(0, new Integer(nViewCol));
						ddFieldArr.set(0, ddTableFld);
					}
					else
					{
						//Associate views attribute with entity attribute
						//and add to array
						viewColArr.add(new Integer(nViewCol));
						ddFieldArr.add(ddTableFld);
					}
				}
			}
		}
		if (nViewObjidCol < 0)
		{
			// The view's key column is required because it supplies parent ids when there is no
			// parent link table.
			throw new CboError("LPomsQuery.getTableCols",
				145752431,
				Integer.toString(nRow)
				)
				;

		}

		Integer intgr = (Integer)viewColArr.get(0);
		int nVal = intgr.intValue();

		if (nVal >= recViewData.getColCount())
		{
			throw new CboError("LPomsQuery.getTableCols", 145752432,
								Integer.toString(nRow));
		}
		return nViewObjidCol;
	}//end of getcols method
		

	//-----------------------------------------------------------------------------------------
	//
	// --- Uses the information built up by getTableCols() to create a table and link table
	// --- from an existing view.
	// ---
	//
	//----------------------------------------------------------------------------------------
	private void viewToTable( int nViewObjidCol,
							 ArrayList viewColArr,
							 ArrayList ddFieldArr,
							 CboResultSet recViewData,
							 CboResultSet parentLinkTable,
							 CboResultSet recTableData,
							 CboResultSet recLinkTable)

	{
		recTableData.removeAll(null, null);
		recLinkTable.purge();

		DataDictField ddField = null;

		//
		// --- Merge the parent/child id's into the table much like the sql view code does.
		// --- We have a columns that we need to copy by position, and then there is the
		// --- child id column that we need to create...
		// ---
		for ( int nTableCol = 0; nTableCol < viewColArr.size(); nTableCol++ )
		{
			// Slot 0 is not null here, since getTableCols throws unless the table key replaced its
			// placeholder.
			ddField = (DataDictField)ddFieldArr.get(nTableCol);

			recTableData.addColumn(nTableCol,
								  0,
								  ddField.getName(),
								  ddField.getDBType());

		}
		
		String strParentRow = null;
		String strObjid = null;

		int nRecViewDataRowCount = recViewData.getRowCount();
		for ( int nRow = 0; nRow < nRecViewDataRowCount; nRow++ )
		{

			Integer tmp = (Integer)viewColArr.get(0);
			strObjid = recViewData.getString(nRow, tmp.intValue());

			for ( int nTableCol = 1; nTableCol < viewColArr.size(); nTableCol++ )
			{
				Object objval = viewColArr.get(nTableCol);
				int nVal = ((Integer)objval).intValue();
				recTableData.setValue(nRow, nTableCol, recViewData.getObject(nRow, nVal));
			}

			// The key is written after the other columns. Each view row yields one link row of
			// parent id and key.
			recTableData.setValue(nRow, 0, new String(strObjid));

			if (parentLinkTable == null)
			{
				strParentRow = recViewData.getString(nRow, nViewObjidCol);
			}
			else
			{
				// The parent link table rows must line up with the view rows. Their child id
				// becomes this row's parent id.
				strParentRow = parentLinkTable.getString(nRow, 1);
			}

			recLinkTable.setValue(nRow, 0, strParentRow);
			recLinkTable.setValue(nRow, 1, strObjid);
		}
		
	}//end of viewToTable()

	
	private void prepareTableRecord( int nRow, ArrayList viewColArr, ArrayList ddFieldArr )
	{
		String strMethod = "LpomsQuery.prepareTableRecord";
		String strFieldSet = m_querySet.getString(nRow, 7);
		strFieldSet = strFieldSet.trim();

		// An empty list, or one starting with '*', keeps every mapped column in getTableCols
		// order.
		if ((strFieldSet.length() == 0) || (strFieldSet.charAt(0) == '*'))
		{
			return;
		}
		else
		{
			StringTokenizer tok = new StringTokenizer(strFieldSet, ",");

			int nTableCol = 0;
			int nIdx = 0;

			while (tok.hasMoreTokens())
			{
				// The search starts at nTableCol, so a field requested twice is not found the
				// second time and raises the error below.
				String strColName = tok.nextToken().trim();

				//
				// --- Find the entry in our dditemition field set. We do this to obtain the correct
				// --- position in the field is requested in the rsFieldSet into the recordset.
				// --- nIdx should end up being the position of our view column or table column.
				// --- Since this is supposed to match the nTableCol, we feel confident that
				// --- everything should match up.
				// ---
				for (nIdx = nTableCol; nIdx < ddFieldArr.size(); nIdx++)
				{
					DataDictField ddField = (DataDictField) ddFieldArr.get(nIdx);

					if ((ddField != null) && (strColName.compareToIgnoreCase(ddField.getName()) == 0))
					{
						break;
					}
				}

				//
				// --- We have an error.
				//
				if (nIdx >= ddFieldArr.size())
				{
					//
					// --- Item not found in list.
					//
					throw new CboError(strMethod, 145752433, Integer.toString(nRow));
				}

				if (nTableCol == 0)
				{
					//
					// --- Ensure that the objid is the first field. Lame test, doesn't cover much but
					// --- its something.
					//
					if ((strColName.compareToIgnoreCase("objid") != 0) || (nIdx != 0))
					{
						// The first requested field must be objid and must already sit in slot 0.
						throw new CboError(strMethod, 145752434, Integer.toString(nRow));
					}
					nTableCol++;
					continue;
				}

				if (nTableCol == nIdx)
				{
					//
					// --- Field was in correct position.
					//
					nTableCol++;
					continue;
				}

				//
				// --- Remap field to correct position.
				//
				Object tmp = viewColArr.get(nIdx);
				// Example: mapped [objid,a,b,c] with request "objid,c,a". c at 3 swaps with 1,
				// giving [objid,c,b,a]. a at 3 swaps with 2, giving [objid,c,a,b]. The tail trim
				// then leaves [objid,c,a].
				viewColArr.set(nIdx, viewColArr.get(nTableCol));
				viewColArr.set(nTableCol, tmp);

				tmp = ddFieldArr.get(nIdx);
				ddFieldArr.set(nIdx, ddFieldArr.get(nTableCol));
				ddFieldArr.set(nTableCol, tmp);

				nTableCol++;
			}

			//
			// --- We got all the fields we needed. If nTableCol is less that the total list
			// --- of fields, remove all the ones past nTableCol.
			// ---
			int nTmp = viewColArr.size();

			if (nTableCol < nTmp)
			{
				for (int i = 0; i < nTmp - nTableCol; i++)
				{
					viewColArr.remove(nTableCol);
				}

				for (int i = 0; i < nTmp - nTableCol; i++)
				{
					ddFieldArr.remove(nTableCol);
				}

			}
		}
	}
 	//end of prepareTableRecord()

	//
	// --- This method is pretty complicated compared to all the methods before it. Lets see
	// --- if we can figure it out.
	// ---
	// --- The basic concept of what we are trying to do here is that we are trying to run
	// --- a series of queries. These queries properly depend as such, A -> B -> C. There
	// --- is no guarantee that we need to run the query in A in order to get result set B.
	// --- THIS METHOD ASSUMES that if we querying A with 100 possible values and B was run
	// --- with only 50, then B only needs 50 values.
	// ---
	// --- Ok, on top of that we have the chance that after run A, we'll end up with duplicate
	// --- data. This matter because each query might return different fields when it is querying,
	// --- resulting in the D query below returning from B and C screwing up the link tables.
	// ---
	// ---    A  -    -
	// ---   / \       \
	// ---  B   C       D
	// ---
	// --- We clear up this whole problem by figuring out what query B and C want to execute, so
	// --- when we then hit D all we need to do is get the level of table it was called from, and
	// --- then search the list till we find all those rows of that query. At this point, we let
	// --- D executed an eventually return the set of child ids that it needs.
	// ---
	private void setChildViewTables(int nParentInstance, DataDictTable ddView, CboResultSet viewRecord, CboResultSet parentLinkTable)
	{
		// One link table is reused for every child, and viewToTable purges it on each use.
		CboResultSet linkTable = new CboResultSet();
		linkTable.removeAll("LinkTable", "sParentId,sChildId");

		for ( int nRow = m_nLower; nRow <= m_nUpper; nRow++ )
		{
			//Get the query type.
			int nQueryType = m_querySet.getInt(nRow, 0);

			//If the row query type is SQLVIEW and its parent resource is this view, then
			//set the values of the view record to the parent record.
			if (   (nQueryType == 20)
				&& (m_resultSet.getInt(nRow, 2) != 18)
				&& (nParentInstance == m_querySet.getInt(nRow, 4))
				)
			{
				CboResultSet record = new CboResultSet();
				int sortColArr[] = {0, 1};
				//
				// --- This code might in the future be altered so that you can have deeper than 2 layers
				// --- of recursive views. For now keep it simple.
				// ---

				//
				// --- Map the columns of the view to the table class.
				// ---
				ArrayList   viewColArr = new ArrayList();
				ArrayList   ddFieldArr = new ArrayList();
				int   nViewObjidCol = getTableCols(nRow, ddView, viewRecord, viewColArr, ddFieldArr);

				//
				// --- Reduce the list to the fields that we want the view to contain.
				// ---
				prepareTableRecord(nRow, viewColArr, ddFieldArr);

				//
				// --- Convert the view result set into a table result set so that we can evaluate the
				// --- fields against this table being queried.
				// ---
				viewToTable(nViewObjidCol, viewColArr, ddFieldArr, viewRecord, parentLinkTable, record, linkTable);

				//
				// --- A final phase, lets get rid of duplicates records now.
				// ---
				record.RemoveDuplicates(sortColArr, 1, true);

				//
				// --- Set the result
				// ---
				m_resultSet.setValue(nRow, 0, record);
				m_resultSet.setValue(nRow, 7, new Integer(record.getRowCount()));
				m_resultSet.setValue(nRow, 2, new Integer(18));
				m_resultSet.setValue(nRow, 1, new Integer(0));

				int nInstance = m_querySet.getInt(nRow, 2);

				//If upper and lower bounds are moved then this view not will be
				//with range of execQueryBatch() and it will never be called. In fact
				//it does not work without calling setChildViewTables.
				if (nRow == m_nLower)
				{
					// Moving the bounds keeps execute from scanning this finished row again.
					m_nLower++;
				}

				if (nRow == m_nUpper)
				{
					m_nUpper--;
				}

				// The copy is needed because the shared linkTable is purged when the next child is
				// converted, and the recursive call reads this copy as its parent link table.
				CboResultSet linkTableNew = new CboResultSet();
				linkTableNew.removeAll("LinkTable", "sParentId,sChildId");
				linkTableNew.fromCboResultSet(linkTable,false);
				

				// --- Now that we've finished this result, check to see if any other children
				// --- are coming off this result.
				// ---
				setChildViewTables(nInstance, ddView, viewRecord, linkTableNew);

				//This call is needed because when we are returning child data from sub-child
				//the parent child can contain several rows pointing to same grand child.
				//Don't do this in the beginning.Instead do it here before attaching
				//sub-child link table to result set.
				linkTableNew.RemoveDuplicates(sortColArr, 2, true);

				// --- We've got our children. Now add the remaining link table entries for
				// --- row back to our parents list so they can make the connection back to
				// --- views.
				// ---
				m_resultSet.setValue(nRow, 3, linkTableNew);
			}
		}
	}//end of method

	/**
	 * Returns the row's table definition when it is a view, otherwise null.
	 */
	private DataDictTable isView( int nRow )
	{
		int nPomsType = m_querySet.getInt(nRow,1);

		DataDictTable ddView = getDic().findTable(nPomsType);

		if (ddView.isView())
		{
			return ddView;
		}
		return null;
	}//end of isView()

	private DataDictTable isSqlView( int nRow )
	{
		int nPomsType = m_querySet.getInt(nRow, 1);
		DataDictTable ddView = getDic().findTable(nPomsType);

		if (ddView.isSqlView())
		{
			return ddView;
		}
		return null;
	}

	private DataDictionary getDic()
	{
		return m_lpomsSvc.getDic();
	}

	/**
	 * Only valid after execute, since m_queryIx is null until then.
	 */
	public void release()
	{
		m_queryIx.release();
	}
}
