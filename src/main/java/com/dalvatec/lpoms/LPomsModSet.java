/*
 * Applies one batch of modify requests to the database through a GenPomsModSet session and writes
 * each request's outcome back into a result set. Each mod-set row names an object type and carries
 * its own ID, relate and data sets. execute copies these sub-sets into parallel lists indexed by
 * mod-set row, runs prepareSets, createIDs, processRelates and processDataSets in that order, then
 * commits and calls saveResults. prepareSets fills the objid map and the handle column of each
 * result set, and the later steps use both to resolve temporary or newly inserted objids to object
 * handles. checkCardinality runs the per-request constraint queries on their own and rewrites a
 * failure so that it names the offending request row.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class LPomsModSet {

    private LPomsSvc m_Parent;
    private CboResultSet m_ModSet;
    private CboResultSet m_ResultSet; // result dataset
    /**
     * Each of the four lists gets one entry per mod-set row, added by execute in the same order,
     * so index n in any of them belongs to mod-set row n.
     */
    private ArrayList m_IDSetArray = new ArrayList(); // list of per request IDSet's
    private ArrayList m_RelateSetArray = new ArrayList(); // list of per request RelateSet's
    private ArrayList m_DataSetArray = new ArrayList(); // list of per request DataSet's
    /**
     * Built by createDatasetResults; column 2 holds the object handle stored by prepareSets, or -1
     * once saveResults marks the row for removal.
     */
    private ArrayList m_DataSetResultArray = new ArrayList(); // list of per request resultant DataSet's
    /**
     * Keys are a bare temporary id or new objid, or "objid-tableId" for a permanent objid; values
     * are seek lists from makeSeekObj. The map is replaced at the start of every execute.
     */
    private HashMap m_ObjidMap = new HashMap(); // maps (objid,tbl_id) -> dataset row seek object
    private GenPomsModSet m_ModifyIx;
    private String m_strTime; // timestamp to be used for created_ts, modified_ts, etc
    /**
     * Replaced in checkCardinality by the flattened constraint queries of all mod-set rows.
     */
    private CboResultSet m_QuerySet = new CboResultSet(); // space to marshal queries

    private DataDictionary m_DataDict;
    private DaEvtMetadata m_DaEvtMetadata = null;
	private boolean m_bDaEvtEnabled = true;
	private String m_EmpObjid;
	private boolean m_bDistTxExists = false;
	private DbAccess m_dbAccess;

    /**
     * An optional minus sign followed by digits, so "123" and "-45" match but "12a" does not; used
     * to sort foreign-key values into integer and non-integer ones.
     */
    private static final Pattern s_NumericPattern = Pattern.compile("-?[0-9]+");


    public LPomsModSet()
    {

    }
    /**
     * The data dictionary and database access are taken from parent here, so parent must not be
     * null.
     */
    public LPomsModSet(LPomsSvc parent, CboResultSet modSet, CboResultSet resultSet, String strTime ,DaEvtMetadata daEvtMetadata, boolean bDaEvtEnabled, String empObjid, boolean bDistTxExists)
    {
        m_Parent = parent;
        m_ModSet = modSet;
        m_ResultSet = resultSet;
        m_ModifyIx = null;
        m_strTime = strTime;
        m_DataDict = m_Parent.getDic();
        m_DaEvtMetadata = daEvtMetadata;
		m_bDaEvtEnabled = bDaEvtEnabled;
		m_EmpObjid = empObjid;
		m_bDistTxExists = bDistTxExists;
        m_dbAccess = parent.getSvc();
    }


    /* check constraint of cardinality for None-Overwritten BindArray */
    public boolean onCheckConstraint (LpmStats stats)
    {
        // Column 5 holds each request's constraint queries, so nothing is checked unless the mod
        // set has more than five columns. The result is true only when at least one query ran,
        // because a failing query throws CboError instead of returning.
        int  nQueryRow = 0;
        if (m_ModSet.getColCount() > 5)
            nQueryRow = checkCardinality (stats);
        return ( nQueryRow > 0 );
    }

    /* execute the modify set */
    public void execute (LpmStats stats) {
        int nRow;
        ArrayList dmlStmts = new ArrayList();
        boolean bExecDml = true;

        // A new session object is built on every call, so nothing carries over from an earlier
        // execute or truncateTable.
        m_ModifyIx= new GenPomsModSet(m_Parent, stats, m_Parent.getDic(), m_dbAccess, m_strTime, false, this, m_DaEvtMetadata, m_bDaEvtEnabled, m_EmpObjid);

        m_ModifyIx.createSession();

        if(m_Parent.m_dbConfigInfo.m_bTrace && m_Parent.m_dbConfigInfo.m_bLpomsTrace)
            m_ModifyIx.logOperation(null);

        // Resets the shared result set to the ModResultSet layout before saveResults writes one
        // row per request into it.
        m_ResultSet.removeAll("ModResultSet", LPomsConsts.rsmdModResultSetDef, 1);

        m_ObjidMap  = new HashMap();    //clear the objid hash table

        m_IDSetArray.clear();
        m_RelateSetArray.clear();
        m_DataSetArray.clear();
        m_DataSetResultArray.clear();

        CboResultSet condUpResults = new CboResultSet();
        condUpResults.removeAll("CondUpResults", LPomsConsts.rsmdCondUpBindArray, 1);

        // Columns 2, 3 and 4 of each mod-set row hold its ID, relate and data sets.
        for (nRow=0; nRow < m_ModSet.getRowCount(); nRow++ )    {
            CboResultSet idSet = (CboResultSet) m_ModSet.getObject(nRow, 2 );
            m_IDSetArray.add (idSet );

            CboResultSet relateSet = (CboResultSet)  m_ModSet.getObject( nRow, 3 );
            m_RelateSetArray.add (relateSet);

            CboResultSet dataSet = (CboResultSet)  m_ModSet.getObject( nRow, 4);
            m_DataSetArray.add(dataSet);

            m_DataSetResultArray.add(createDatasetResults (dataSet));
            // Row 0 carries flags for the whole batch: column 6 equal to 1 makes commit skip DML
            // execution, and column 7 may hold conditional-update statements.
            if(nRow == 0)
            {
                if(m_ModSet.getInt(nRow, 6) == 1) //nIsEquality
                    bExecDml = false;

                CboResultSet condUpStmts = (CboResultSet) m_ModSet.getObject(0, 7);
                if(condUpStmts != null && condUpStmts.getRowCount() > 0)
                {
                    m_ModifyIx.setConditionalUpdate(condUpStmts, condUpResults);
                }
            }
        }
        // Gathers "objid-tableId" keys of new rows that come with a permanent objid; prepareSets
        // fills it and processRelates reads it.
        HashMap newPermObjidMap = new HashMap();

        // The order is required: createIDs, processRelates and processDataSets resolve objids
        // through the map and handles that prepareSets stores, and saveResults reads the row
        // attributes those steps change.
        prepareSets(newPermObjidMap);
        createIDs ();
        processRelates(newPermObjidMap);
        processDataSets ();

        if(m_Parent.m_dbConfigInfo.m_bTrace && m_Parent.m_dbConfigInfo.m_bLpomsTrace)
            m_ModifyIx.logOperation("Setup=");

        /* commit to the DB ,post process the dataset to update rowstate fields and
            create the result set */

        m_ModifyIx.commit(dmlStmts, bExecDml, m_bDistTxExists);
        // saveResults runs after commit and fills column 0 of rows 0 to n-1. Conditional-update
        // results, if any, then go into column 4 of the row at index getRowCount(), one past the
        // last existing row.
        saveResults();

        // store the generated condUp results in the resultSet array.
        if(condUpResults.getRowCount() > 0)
            m_ResultSet.setValue(m_ResultSet.getRowCount(), 4, condUpResults);

        // Tracing needs both the general and the LPoms trace flag.
        if( m_Parent.m_dbConfigInfo.m_bTrace &&  m_Parent.m_dbConfigInfo.m_bLpomsTrace)
            m_Parent.trace ("ModSet Transaction", m_ModifyIx.logOperation(",SaveResults="), SeverityLevel.DEBUG);
    }

    /* check cardinality for BindArray overwrite */
    private int checkCardinality (LpmStats stats)
    {
        int nQueryRow = 0;
        int j;  //counters
        // For each flattened query row, records the mod-set row it came from, so an error index
        // can be mapped back to its request.
        ArrayList arrModsetRow = new ArrayList(20);
        CboResultSet recTmp = new CboResultSet();

        m_QuerySet = new CboResultSet();
        m_QuerySet.removeAll("CheckQuerySet", LPomsConsts.rsmdQuerySetDef, 1);

        // Example: request 0 with 2 queries and request 1 with 3 give five query rows and
        // arrModsetRow [0,0,1,1,1].
        for (int nRow=0; nRow < m_ModSet.getRowCount(); nRow++) {
            recTmp = (CboResultSet) m_ModSet.getObject(nRow,  5);
            for (j=0; j < recTmp.getRowCount() ; j++)
            {
                arrModsetRow.add(new Integer(nRow));
                m_QuerySet.copyRow(recTmp, j, nQueryRow++ );
            }
        }

        // With no queries at all nothing is run, and onCheckConstraint returns false.
        if ( nQueryRow == 0)
            return 0;

        // recTmp at this point is the query set of the last mod-set row.
        LPomsQuery Query =
            new LPomsQuery(m_Parent, m_QuerySet, recTmp, 0, 0, m_dbAccess);
        try {
            Query.execute(stats);
            return nQueryRow;
      }
      catch(CboError pe)
      {
          // Only these four error numbers are rewritten; any other CboError is rethrown unchanged.
          if ( pe.getNumber () == 145752394 ||
              pe.getNumber () == 145752396 ||
              pe.getNumber () == 145752395 ||
              pe.getNumber () == 145752397 )
          {
              String Buf = null;
              // Parameter 1 of the error holds the failing flattened query row index as a string,
              // which is parsed here.
              Object param = pe.getParams()[1];
              nQueryRow = new Integer((String)param);
              int nModsetRow = ((Integer)arrModsetRow.get(nQueryRow)).intValue();
              int nBegin;
              // Steps back over earlier queries of the same request. With [0,0,1,1,1] and failing
              // index 4, the loop stops at nBegin 1, so nConditionIndex = 4 - 1 - 1 = 2, the third
              // condition of request 1.
              for ( nBegin = nQueryRow-1;nBegin>=0 && (((Integer)arrModsetRow.get(nBegin)).intValue() == nModsetRow); nBegin--  ) {}
              int nConditionIndex = nQueryRow - nBegin-1;

              /* tack on nRow so condition failure indicates which bindArray violated 1NF */
              String[] strParamsArr = new String[3];
              Object[] tmpParms = pe.getParams();
              strParamsArr[0] = (String)tmpParms[0];
              strParamsArr[1] = Integer.toString(nModsetRow);
              strParamsArr[2] = Integer.toString(nConditionIndex);
              // The rethrown error keeps the first parameter and the source, and adds the request
              // row and the condition index within that request.
              CboError newErr = new CboError(null, pe.getSource(), new Integer(pe.getNumber()), strParamsArr);
              throw newErr;
          }
          else
              throw pe;
      }
    }


    /* hash table is indexed by Objid, Objid of new datarows are stored against
     * record information. Given a Objid this tells you whether it is
     * a valid lookup and what record contains the data.
     */

    /* retrieve seek object, or null */
    private ArrayList lookupObjidMap  (String Objid, int nTableId )
    {
        // A negative table id leaves the key as the bare objid; otherwise it becomes
        // "objid-tableId", such as "1234-5" for objid 1234 in table 5.
        String key = Objid;
        if(nTableId >= 0)
        {
            StringBuffer buf = new StringBuffer(key);
            buf.append('-').append(nTableId);
            key = buf.toString();
        }
        if(m_Parent.m_dbConfigInfo.m_bTrace && m_Parent.m_dbConfigInfo.m_bLpomsTrace)
        {
            String msg = "Add -- Id: " + Objid + ",Table:" + nTableId;
            m_Parent.trace ("LPomsModSet::lookupObjidMap", msg, SeverityLevel.DEBUG);
        }
        return (ArrayList) m_ObjidMap.get(key);
    }

    /**
     * Uses the same key rule as lookupObjidMap, so adding again under the same key replaces the
     * earlier seek list.
     */
    private void addToObjidMap(String objid, int nTableId, Object seekObj)
    {
        String key = objid;
        if(nTableId >= 0)
        {
            StringBuffer buf = new StringBuffer(key);
            buf.append('-').append(nTableId);
            key = buf.toString();
        }
        if(m_Parent.m_dbConfigInfo.m_bTrace && m_Parent.m_dbConfigInfo.m_bLpomsTrace)
        {
            String msg = "Add -- Id: " + objid + ",Table:" + nTableId;
            m_Parent.trace ("LPomsModSet.addToObjidMap", msg, SeverityLevel.DEBUG);
        }
        m_ObjidMap.put(key, seekObj);
    }

    /* either returns the dataset row or raises an error if the objid is not mapped */
    private DatasetRow getDataSetRow ( String Objid, int nTableId )
    {
        // Throws instead of returning null when the objid was never registered; a table id of 0 or
        // below is reported as unknown.
        ArrayList seekPtr = null;

        seekPtr = lookupObjidMap (Objid, nTableId);
        if( seekPtr == null )
        {
            String strTableId;
            if(nTableId > 0)
                strTableId = Integer.toString(nTableId);
            else
                strTableId = "unknown";

            String msg = "Reference to temporary Objid can not be resolved because the business object adding the new row is not committed in this transaction. Referring table Id : " + strTableId;
            throw new CboError("LPomsModSet.getDataRow", 1, msg);
        }
        // derefSeekPtr can still return null if the stored row lies beyond the dataset's current
        // row count.
        return derefSeekPtr( m_DataSetArray, seekPtr );
    }

    /**
     * Reads elements 1 (dataset index) and 2 (row) of the seek list; element 0 is not read here.
     */
    private DatasetRow derefSeekPtr( ArrayList list, ArrayList seekObj )
    {
        Integer intObj = ((Integer)seekObj.get(1)).intValue();
        int nIndex = intObj.intValue();
        intObj =((Integer)seekObj.get(2)).intValue();
        int nRow = intObj.intValue();


        CboResultSet result = (CboResultSet) list.get(nIndex);
        // Returns null for a row at or past the end instead of raising an error.
        if (nRow >= result.getRowCount() )
            return null;

        return new DatasetRow(nRow, nIndex, result);
    }

    /* given a location in the dataset list, advances it to the next
     * row and returns the record holding it, or null at the end.
     * A fresh DatasetRow starts before the first row.
     */
    private CboResultSet nextRow(ArrayList list, DatasetRow set)
    {
        // Example: with datasets of 2 and 0 rows, calls return dataset 0 at rows 0 and 1. The
        // third call moves to index 1, finds no rows there, moves to index 2 and returns null, so
        // datasets with no rows are skipped.
        CboResultSet record = null;

        while (set.m_nIndex < list.size())
        {
            record = (CboResultSet) list.get(set.m_nIndex);

            if(++set.m_nRow < record.getRowCount())
                break;

            set.m_nIndex++;
            set.m_nRow  = -1;   //start again incremented above to 0
            record = null;
        }

        return record;
    }

    /* returns a dataset row seek object */
    private Object makeSeekObj(ArrayList list, int nIndex, int nRow)
    {
        // The seek list holds the list size at the time of the call, then the dataset index, then
        // the row.
        ArrayList arrList = new ArrayList();
        arrList.add(new Integer(list.size()));
        arrList.add(new Integer(nIndex));
        arrList.add(new Integer(nRow));

        return arrList;
    }

    /* copy results from DataSetResult into ResultSet */

    private void saveResults()
    {
        int nRow;
        int nRowAttr;
        int hObj = 0;
        String strVal;

        // Each request has its own result set, which ends up in column 0 of the m_ResultSet row
        // with the same index.
        int nModSetCount = m_ModSet.getRowCount();

        for(nRow=0; nRow < nModSetCount ; nRow++)
        {
            CboResultSet dataSet = (CboResultSet)  m_DataSetArray.get(nRow);
            CboResultSet resultSet = (CboResultSet) m_DataSetResultArray.get(nRow);
            int nColCount = resultSet.getColCount();

            int nRowCount = dataSet.getRowCount();
            for(int nDataRow = 0; nDataRow < nRowCount; nDataRow++)
            {
                //get the row attribute from the update array.
                nRowAttr = dataSet.getInt(nDataRow, 2);

                // Rows flagged 0x20 are reported with the new-row bit instead; for example 0x24
                // becomes 0x05.
                if((nRowAttr & 0x20) != 0)
                {
                    nRowAttr &= ~0x20;
                    nRowAttr |= 1;
                }

                //copy the row attribute into the result record.
                resultSet.setValue(nDataRow, 0, new Integer(nDataRow));
                resultSet.setValue(nDataRow, 3, new Integer(nRowAttr));

                // Rows with bit 1 or 0x80 (set by processDataSets when a temporary reference was
                // replaced) get their values copied back. Any other row is marked -1 and removed
                // below.
                if((nRowAttr & 0x81) != 0)
                {
                    hObj = resultSet.getInt(nDataRow, 2);

                    int nDataCol=3;
                    // Result columns from 4 map to dataset columns 3, 5, 7 and so on, skipping the
                    // attribute columns that sit between values.
                    for(int nCol=4; nCol < nColCount; nCol++)
                    {
                        strVal = dataSet.getString(nDataRow, nDataCol);
                        resultSet.setValue(nDataRow, nCol, strVal);
                        //complete any calculated fields
                        m_ModifyIx.getFieldData(hObj, resultSet, nDataRow, nCol );
                        nDataCol += 2;
                    }

                }
                else
                {
                    // A handle of -1 marks the row for removal in the loop below.
                    resultSet.setValue(nDataRow, 2, new Integer(-1));

                }
            }//for row of each result set

            //
            // Delete the rows that were marked as -1 (deleted)
            //
            for(int nDataRow = 0; nDataRow < resultSet.getRowCount();)
            {
                // Deleting shifts later rows down, so the index advances only when a row is kept.
                int nState = resultSet.getInt(nDataRow, 2); // rsbRowstate colnum
                if( nState == -1)
                    resultSet.deleteRow(nDataRow);
                else
                    nDataRow++;
            }

            m_ResultSet.setValue(nRow, 0, resultSet);
        }//for row of dataSet

    }

    /*
    **
    **    CREATE PERMANENT IDS FOR LOCAL enumerated keys
    **
    */
    private void createIDs ()
    {
        // nIdMax counts ID requests and is the next row to write in newIDSet.
        int     nIdMax = 0;
        DatasetRow    rowSet = new DatasetRow();
        ArrayList strArr = new ArrayList();

        CboResultSet newIDSet = new CboResultSet();
        newIDSet.removeAll("NewIdSet", LPomsConsts.rsmdNewIdSet, 1);

        // First pass: each ID row adds its scheme name (column 1) and column 5 value, with a count
        // of 1 in column 5.
        for (CboResultSet idSet = nextRow(m_IDSetArray, rowSet);
                idSet != null && idSet.getRowCount() > 0;
                idSet = nextRow(m_IDSetArray, rowSet))
        {
            //put all the information into the newIDSet bindArray which will then be used
            //to retrieve the valid object ids.
            newIDSet.setValue(nIdMax, 0, idSet.getString(rowSet.m_nRow, 1));
            newIDSet.setValue(nIdMax, 2, new Integer(idSet.getInt(rowSet.m_nRow, 5)));
            newIDSet.setValue(nIdMax, 5, new Integer(1));

            nIdMax++;
        }

        // With no ID requests there is nothing to fill, and fillIdSet is not called.
        if(newIDSet.getRowCount() == 0)
            return;

        //merge consecutive rows with the same scheme name, counting them in the previous row
        String newIdScheme;
        String newIdSchemePrev;
        int nNewVal;
        // Only adjacent rows merge, and case is ignored: schemes A, a, B give (A,2),(B,1), while
        // A, B, A stay three rows.
        for(int nDataRow = 1; nDataRow < newIDSet.getRowCount();)
        {
            newIdScheme = newIDSet.getString(nDataRow, 0);
            newIdSchemePrev = newIDSet.getString(nDataRow - 1,  0);
            if ( newIdScheme.compareToIgnoreCase(newIdSchemePrev) == 0)
            {
                nNewVal = ((Integer)newIDSet.getObject(nDataRow-1, 5)).intValue();
                newIDSet.setValue(nDataRow-1, 5, new Integer(++nNewVal));
                newIDSet.deleteRow(nDataRow);
            }
            else
                nDataRow++;
        }
        //fill objects based on the scheme name gather from the bound array IDSet
        strArr = m_ModifyIx.fillIdSet( LPoms.g_NumIdCacheTbl, newIDSet);

        //include all the new object ids to the table and columns found in the bindarray idSet
        int j = 0;
        // Second pass walks the same ID rows in first-pass order and takes one entry of strArr per
        // row. strArr must therefore hold at least that many values, in that order.
        rowSet = new DatasetRow();

        for (CboResultSet idSet = nextRow(m_IDSetArray, rowSet);
                idSet != null && idSet.getRowCount() > 0;
                idSet = nextRow(m_IDSetArray, rowSet))
        {
            // Columns 2 and 3 locate the target dataset row, column 4 names the value column, and
            // that column's attribute sits just to its left.
            String strObjid = idSet.getString(rowSet.m_nRow, 2);
            int nTableId = idSet.getInt(rowSet.m_nRow, 3);
            DatasetRow datasetRow = getDataSetRow(strObjid,nTableId);

            CboResultSet dataSet = datasetRow.m_ResultSet;
            int nDataCol = dataSet.getColIndex( idSet.getString(rowSet.m_nRow, 4) );

            dataSet.setValue( datasetRow.m_nRow, nDataCol, (String)strArr.get(j++));
            int nAttr = dataSet.getInt(datasetRow.m_nRow,nDataCol-1);
            // Marks the cell so processDataSets writes the new id to the object.
            nAttr |= 0x100; // id retrieved.

            dataSet.setValue( datasetRow.m_nRow, nDataCol-1, new Integer(nAttr));
        }
    }

    /**
    **
    **  CREATE THE DATA RESULT SET INTO WHICH WE WRITE VALUES CALCULATED FOR
    **  EACH CELL INDICATING MODIFICATION STATUS.
    **
    **/
    private CboResultSet createDatasetResults (CboResultSet dataset)
    {
        // Example: a dataset with 7 columns has value columns 3 and 5, giving result columns 4 and
        // 5 after the four fixed ones.
        int nColCount = dataset.getColCount();

        CboResultSet recordSet = new CboResultSet();
        /* column for attributes */
        int nResultCol = 0;
        // The "State" column carries the object handle from prepareSets and -1 for rows that
        // saveResults drops.
        recordSet.addColumn( nResultCol++, 2564, "DataSetRow");
        recordSet.addColumn( nResultCol++, 2564, "RetVal");
        recordSet.addColumn( nResultCol++, 2564, "State");
        recordSet.addColumn( nResultCol++, 2564, "RowAttrib");

        /*
        **    One result column for each value column of the dataset.
        */
        nResultCol = 4;
        // Starts at dataset column 3, the objid, and takes every second column, the values; each
        // result column copies that column's type and name.
        for ( int nCol = 3; nCol < nColCount; nCol += 2 ) {
            recordSet.addColumn( nResultCol++, dataset.getColTypePoms( nCol ),
                dataset.getColName( nCol ), dataset.getColTypeSql(nCol));
        }
        return recordSet;
    }


    /**
    **    Creates the object handle for each dataset row; new rows are
    **    registered in the objid map so that later references can be resolved.
    **/
    private void prepareSets(HashMap newPermObjidMap)
    {
        DataDictTable tableDef;
        CboResultSet recordSet;
        int nRowAttr;
        boolean bNewRow;
        boolean bNewObjid;
        String strTempId;

        int nDataIndex = -1;
        for ( int nIndex = 0; nIndex < m_DataSetArray.size(); nIndex++ ) {
            recordSet = (CboResultSet) m_DataSetArray.get(nIndex);
            CboResultSet resultSet;
            resultSet = (CboResultSet) m_DataSetResultArray.get(nIndex);
            // Column 0 of the mod-set row gives the object type, which selects the table
            // definition.
            int nObjType  = m_ModSet.getInt(nIndex, 0);

            //Get table definition from the object type
            tableDef = m_DataDict.findTable(nObjType);

            // Both the input rows and the result rows take the table definition before any row is
            // handled.
            recordSet.setTableDef( tableDef, true );
            resultSet.setTableDef( tableDef, true);
            // A view fails the whole batch before any row of this dataset is handled.
            if ( tableDef.isView()) {
                throw new CboError( "LPomsModSet.PrepareSets",
                    1, "LPM_MOD_VIEW");
            }

            for ( int nDataRow = 0; nDataRow < recordSet.getRowCount(); nDataRow++ )
            {
                // Bit 1 of the row attribute marks a new row, 0x20 a new objid; column 3 holds the
                // objid.
                nRowAttr = recordSet.getInt(nDataRow, 2);   //0-based
                String strObjid = recordSet.getString(nDataRow,3);

                if((nRowAttr & 1) != 0)
                    bNewRow = true;
                else
                    bNewRow = false;

                if((nRowAttr & 0x20) != 0)
                    bNewObjid = true;
                else
                    bNewObjid = false;

                // remember new rows that come with a permanent objid
                if((bNewRow) && !bNewObjid)
                {
                    // Uses the same "objid-tableId" format as the objid map keys, so
                    // processRelates can match relate ends by objid and type.
                    StringBuffer buf = new StringBuffer(strObjid);
                    buf.append('-').append(tableDef.getId());
                    newPermObjidMap.put(buf.toString(), new Integer(1));
                }

                strTempId = recordSet.getString(nDataRow, 0);
                // Uses string comparison: "12" sorts after "0" and is registered, while "-3" sorts
                // before it because '-' comes before '0'.
                if ( strTempId.compareTo("0") > 0 ) {
                    //temporary id placeholder, map it to this row.
                    addToObjidMap(strTempId, -1 , this.makeSeekObj (m_DataSetArray, nIndex, nDataRow));
                }

                boolean bNewRowExists;
                int hObj;
                // if mapping is null then no row for this objid was created yet
                ArrayList seekPtr = lookupObjidMap(strObjid, (bNewObjid?-1: tableDef.getId()));

                // A hit means an earlier row in this batch already created this new object.
                if (seekPtr == null)
                    bNewRowExists = false;
                else
                    bNewRowExists = true;

                if ( bNewRow ) {
                    // create, and set objid
                    if (!bNewRowExists) {
                        // The first occurrence creates the object and registers this row, so later
                        // duplicates and references resolve to it.
                        hObj = m_ModifyIx.createObject( tableDef, strObjid, true,
                                bNewObjid, recordSet.getInt(nDataRow, 1), null, -1);

                        addToObjidMap(strObjid, (bNewObjid ?  -1: tableDef.getId()),makeSeekObj(m_DataSetArray, nIndex, nDataRow));

                    } else {
                        // the row was already created, reuse its handle
                        nRowAttr &= ~1;
                        // Later duplicates drop the new-row bit and take 0x20, so later steps
                        // treat them as existing rows of the object already created. saveResults
                        // turns 0x20 back into the new-row bit for the result.
                        nRowAttr |= 0x20;
                        recordSet.setValue( nDataRow, 2, new Integer(nRowAttr));

                        DatasetRow setRow = getDataSetRow (strObjid, (bNewObjid ? -1 : tableDef.getId()) );
                        CboResultSet resultSetTemp = (CboResultSet) m_DataSetResultArray.get( setRow.m_nIndex );

                        // Reuses the handle stored in column 2 of the first row's result.
                        hObj = resultSetTemp.getInt(setRow.m_nRow, 2);
                    }
                } else {
                    // get hObj even if NULL let next stage cycle through
                    hObj = m_ModifyIx.createObject( tableDef,strObjid, false ,false,
                        recordSet.getInt(nDataRow, 1), null, -1);
                }

                // subtle hObj can be retrieved by nIndex, nDataRow
                resultSet.setValue(nDataRow, 2, new Integer(hObj) );
            }
        }
    }

    private void processDataSets ()
    {
        CboResultSet  resultSet;
        CboResultSet dataSet;
        String strObjid;
        int nRowAttr;
        int hObj;
        // Declared outside the loop, so each foreign-key check starts from the value the previous
        // one left.
        boolean bRequired = false;

        DatasetRow rowSet = new DatasetRow();

        // Walks every row of every dataset in mod-set order; rowSet.m_nIndex also selects the
        // matching result set.
        while ( ((dataSet = nextRow(m_DataSetArray,rowSet )) != null ) && (dataSet.getRowCount() > 0))
        {
            resultSet = (CboResultSet) m_DataSetResultArray.get(rowSet.m_nIndex );

            strObjid = dataSet.getString(rowSet.m_nRow, 3);

            // Handle stored by prepareSets for this row.
            hObj = resultSet.getInt(rowSet.m_nRow, 2);

            nRowAttr = dataSet.getInt(rowSet.m_nRow, 2);

            //
            // Skip an unused object id unless the row is being inserted.
            //
            if(strObjid.compareToIgnoreCase(new Integer("-2").toString()) == 0 &&
                (nRowAttr & 1) == 0)
            {
                // An objid of "-2" is skipped unless the row is being inserted.
                continue;
            }
            // A row that is both new and deleted causes no call at all.
            if((nRowAttr & 4) != 0)  /* deleted? */
            {
                if((nRowAttr & 1) == 0)
                    m_ModifyIx.deleteObject (hObj, nRowAttr);
            }
            else
            {
                // From column 4, columns come as attribute then value. Reading the attribute
                // advances i to the value, and the loop's own increment moves to the next
                // attribute: 4/5, 6/7 and so on.
                int nCellAttr;
                //columns come in pairs of attribute and value
                for(int i=4; i<dataSet.getColCount(); i++ ) {

                    //get the attribute for the ith column from the dataset.
                    nCellAttr = dataSet.getInt(rowSet.m_nRow, i++);

                    int nFldType = 0;

                    // Only cells flagged 0x100 are written to the object.
                    if( (nCellAttr & 0x100) != 0)
                    {
                        boolean[] bArr ={bRequired};

                        // The array lets isForeignKey report back whether the field is required.
                        boolean bIsForeign = dataSet.getFieldDef( i ).isForeignKey( bArr, null );

                        bRequired = bArr[0];

                        // Have a foreign key field.
                        if(bIsForeign && (nCellAttr & 0x1000) == 0)
                        {
                            String strFkVal = dataSet.getString(rowSet.m_nRow, i);
                            // "-3" and "-2" become "-2" when the field is required and null
                            // otherwise.
                            if(strFkVal.equals("-3") || strFkVal.equals("-2"))
                            {
                                m_ModifyIx.setFieldValue(hObj, dataSet.getColName(i), 0, bRequired?"-2":null, 0,0);
                            }
                            else
                            {
                                // Integer objids use type code 0 and any other value uses 7, for
                                // example "123" versus "x12".
                                boolean bIsIntegerObjid = s_NumericPattern.matcher(strFkVal).matches();

                                if(bIsIntegerObjid)
                                    m_ModifyIx.setFieldValue(hObj, dataSet.getColName(i), 0,
                                        strFkVal,0,0);
                                else
                                    m_ModifyIx.setFieldValue(hObj, dataSet.getColName(i), 7,
                                        strFkVal,0,0);
                            }
                            // Foreign keys are fully handled above, so setFieldData is skipped for
                            // them.
                            continue;
                        }

                        // Dont reset if new row inserted.
                        if((nRowAttr & 1) == 0)
                        {
                            //
                            // Dynamic function first, then make empty and make constant,
                            // finally fill by vector.
                            if ( (nCellAttr & 0x200) != 0 )
                            {
                                // Only rows that are not being inserted take these modes, and the
                                // first flag that matches wins: 0x200 gives 1 or 3 and 0x400 gives
                                // 2 or 4, depending on whether the column's type code is 2564.
                                nFldType = dataSet.getColTypePoms(i) ==
                                    2564 ? 1 : 3;
                            }
                            else if ( (nCellAttr & 0x400) != 0 )
                            {
                                nFldType = dataSet.getColTypePoms(i) ==
                                    2564 ? 2 : 4;
                            }
                            else if ( (nCellAttr & 0x800) != 0 )
                            {
                                // Flag 0x800 gives 7 when the field's DB type is 8 and 6
                                // otherwise; 0x2000 gives 8.
                                if(dataSet.getFieldDef(i).getDBType() == 8)
                                    nFldType = 7;
                                else
                                    nFldType = 6;
                            }
                            /* If field is being filled by vector */
                            else if ( (nCellAttr & 0x2000) != 0 )
                            {
                                nFldType = 8;
                            }
                        }

                        // A temporary reference applies only when no mode above was chosen.
                        if ( (nCellAttr & 0x1000 )!=0 && (nFldType == 0) )
                        {
                            // value refers to a temporary objid, replace it by the object handle
                            nFldType = 5;
                            // The cell value is a temporary id registered without a table suffix;
                            // an unregistered id throws.
                            DatasetRow set = getDataSetRow( dataSet.getString(rowSet.m_nRow, i), -1 );
                            CboResultSet cboRS = (CboResultSet) m_DataSetResultArray.get (set.m_nIndex);
                            dataSet.setValue(rowSet.m_nRow, i, new Integer(cboRS.getInt(set.m_nRow, 2)));
                            // Adds 0x80 so that saveResults copies this row's values back to the
                            // result.
                            dataSet.setValue(rowSet.m_nRow, 2, new Integer(nRowAttr | 0x80));
                        }
                        // nFldType stays 0 when no flag picked a mode.
                        m_ModifyIx.setFieldData( hObj, dataSet, rowSet.m_nRow, i, nFldType );
                    }
                }
            }
        }
    }

    private void processRelates( HashMap newPermObjidMap )
    {
        CboResultSet relateSet;
        int nSeqNum;
        int nFromType;
        int nFromAttr;
        int nToType;
        int hToObj;
        int nToAttr;
        int hFromObj;
        String strFromId;
        String strToId;
        boolean bRelate;

        String relName = null;
        int nRelType;
        String buf = null;

        DatasetRow dataRow = new DatasetRow();
        // Columns: 0 sequence, 1 relation type, 2 name, 3/4/5 from attribute, id and type, 6/7/8
        // to attribute, id and type.
        setLoop:while ( ((relateSet = nextRow( m_RelateSetArray, dataRow )) != null ) && relateSet.getRowCount() > 0)
        {
            boolean bDeleteAll;

            nRelType = relateSet.getInt(dataRow.m_nRow,1);
            nFromAttr = relateSet.getInt(dataRow.m_nRow,3);
            strFromId = relateSet.getString(dataRow.m_nRow,4);
            nFromType = relateSet.getInt(dataRow.m_nRow,5);
            relName = relateSet.getString(dataRow.m_nRow,2);
            nSeqNum = relateSet.getInt(dataRow.m_nRow,0);

            // Same key format as newPermObjidMap, so a permanent objid inserted in this batch is
            // recognised.
            buf = strFromId + "-" + nFromType;

            Integer value = (Integer)newPermObjidMap.get(buf);

            // the 'from' id matches a perm objid for a row that is to be inserted now.
            if ((nFromAttr & 0x20 ) == 0 && value != null)
            {
                // A from end that is inserted now counts as new, even though its objid is
                // permanent.
                nFromAttr |= 1;
            }

            bDeleteAll = false;
            // Types 32 and 33 unrelate everything from one object; 33 also passes bDeleteAll.
            if (( nRelType == 32 ) || ( nRelType == 33 ))
            {
                // A new object has no existing relations, so it is skipped.
                if (( nFromAttr & 1 ) != 0)
                    continue setLoop; /* not required */

                if ( nRelType == 33 )
                    bDeleteAll = true;

                m_ModifyIx.unrelateAll(  nSeqNum, relName, nFromType,strFromId, bDeleteAll);
            }
            else //do normal relate or unrelate
            {
                nToType = relateSet.getInt(dataRow.m_nRow, 8);

                nToAttr = relateSet.getInt(dataRow.m_nRow, 6);
                strToId = relateSet.getString(dataRow.m_nRow, 7);

                hFromObj = -1;
                hToObj = -1;

                DatasetRow setRow = new DatasetRow();
                DatasetRow tmpRow = new DatasetRow();

                buf = strToId + "-" + Integer.toString(nToType);

                value = (Integer)newPermObjidMap.get(buf);

                // Likewise marks a to end as new when that row is inserted in this batch.
                if ( (nToAttr & 0x20) == 0 && value != null)
                {
                    nToAttr |= 1; /* the 'to' record is not in the DB yet, it is to be created */
                }

                CboResultSet fromRS;
                // A new end is resolved to its handle. It is looked up without a table suffix when
                // flagged 0x20, matching how prepareSets keyed it, and its type is then set to -1.
                if (( nFromAttr & 1  ) != 0 )
                {
                    if (( nFromAttr & 0x20 ) > 0 )
                        nFromType = -1;
                    setRow = getDataSetRow( strFromId, nFromType );
                    fromRS = (CboResultSet) m_DataSetResultArray.get(setRow.m_nIndex);
                    hFromObj = fromRS.getInt(setRow.m_nRow, 2);
                    nFromType = -1;
                }

                CboResultSet toRS;
                if (( nToAttr & 1 ) != 0 )
                {
                    if (( nToAttr & 0x20 ) != 0 )
                        nToType = -1;
                    tmpRow =  getDataSetRow( strToId, nToType );
                    toRS = (CboResultSet) m_DataSetResultArray.get(tmpRow.m_nIndex);
                    hToObj = toRS.getInt(tmpRow.m_nRow, 2);
                    nToType = -1;
                }

                /* no linking will take place on unsaved objects for this relation type */
                if (( nRelType == 31 ) &&    (( nFromType == -1 ) || ( nToType  == -1 )))
                    continue setLoop;

                // Type 31 is dropped when either end was resolved to a handle above, and types
                // other than 30 and 31 are ignored.
                if (( nRelType != 31 ) && ( nRelType != 30 ))
                    continue setLoop;

                // Type 30 relates the objects; type 31 passes false to unrelate them.
                bRelate = false;
                if ( nRelType == 30 )
                    bRelate = true;

                m_ModifyIx.relateObjects(  nSeqNum, relName, nFromType, strFromId, hFromObj,
                                            nToType, strToId, hToObj, bRelate);
            }
        }
    }

    void truncateTable(ArrayList arrTypeNames, LpmStats stats)
    {
        // A null list does nothing, while an empty list still opens a session with no statements.
        if(arrTypeNames == null)
            return;

        ArrayList mStmtArray = new ArrayList();
        boolean[] bVal = new boolean[1];
        String[] strTblName = new String[1];

        DataDictionary dict = m_Parent.getDic();
        for(int i=0; i<arrTypeNames.size(); i++)
        {
            // Looks up the table by type name and builds a plain delete of all its rows.
            dict.getTableName(dict.findTable((String)arrTypeNames.get(i ), false).getId(), bVal, strTblName, null);
            String strStmt = "Delete FROM "+ strTblName[0];
            mStmtArray.add(strStmt);
        }

        // Replaces any session left from an earlier execute.
        m_ModifyIx = new GenPomsModSet(m_Parent, stats, dict, m_dbAccess, m_strTime, false, this, m_DaEvtMetadata, m_bDaEvtEnabled, m_EmpObjid);

        m_ModifyIx.createSession();

        m_ModifyIx.truncateTable(mStmtArray);

        if(m_Parent.m_dbConfigInfo.m_bTrace && m_Parent.m_dbConfigInfo.m_bLpomsTrace)
            m_ModifyIx.logOperation(null);
    }

/**
**    Class to hold a dataset row reference For use just during processing
**/
private class DatasetRow
{
    /**
     * A fresh instance points before the first row of the first dataset, the start state nextRow
     * expects.
     */
    public DatasetRow(){}

    /**
     * Used by derefSeekPtr to hand back a resolved row together with its dataset.
     */
    public DatasetRow(int nRow, int nIndex, CboResultSet resultSet)
    {
        m_nRow = nRow;
        m_nIndex = nIndex;
        m_ResultSet = resultSet;
    }
    /**
     * Starts at -1 so that nextRow's pre-increment lands on row 0.
     */
    public int    m_nRow = -1;
    public int    m_nIndex = 0;
    public CboResultSet m_ResultSet = null;
}
}
