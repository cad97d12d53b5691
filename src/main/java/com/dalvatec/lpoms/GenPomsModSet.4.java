package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Class to handle CBO-POMS data modification operations (Insert, Update, and related operations).
 * These operations include the actual addition and merging of data modification requests.
 * This class handles all of the logic for generating SQL and assignment of data values to prepare for
 * inserting or updating row records.
 */
public class GenPomsModSet {

    private LPoms.DBConfigInfo m_config;
    private DataDictionary m_dict;
    private DbAccess m_execBatch;
    private StopTimer m_stopTimer = new StopTimer();

    private SqlDmlBuilder m_dmlBuilder = new SqlDmlBuilder();

    private CboResultSet m_recObj = new CboResultSet();
    private CboResultSet m_recFld;
    private CboResultSet m_recMtm = new CboResultSet();
    private CboResultSet m_recTableDef = new CboResultSet();

    private HashMap m_tableNameMap = new HashMap();

    private ArrayList m_srchUpdObjList = new ArrayList();
    private ArrayList m_autoFldList = new ArrayList();

    private int[] m_tagObj;
    private int[] m_tagFld;
    private LpmStats m_stats;
    private String m_strTime;

    private ArrayList m_bindVarListArr = new ArrayList();
    private CboResultSet m_bindVars = new CboResultSet();
    private int[] m_nBindVarBaseArr = new int[1];
    private String m_strLog = "";

    private LPomsSvc m_lpomsSvc;

	// ************************************************************************
	// Metadata and object definitions which are used in event handling 
	private DaEvtMetadata m_daEvtMetadata;
	private DaEvtHelper m_evtHelper = new DaEvtHelper();
	private boolean m_bDaEvtEnabled = true; 
	// ************************************************************************
	
	//**********************************************************
	//****************   EVENT HANDLING  ***********************
	//**********************************************************
	void processDaEvt(ArrayList stmtArr)
	{
		if ((!m_bDaEvtEnabled) || (!m_daEvtMetadata.hasTriggers())) return;	
		int nOpType = 0;
		String strRowObjid;
		int nPomsType;
		
		for (int i = 0; i < m_recObj.getRowCount(); i++)
		{
			nOpType = m_recObj.getInt(i, 4);
			if ( nOpType == 7 ||
				 nOpType == 5 ||
				 nOpType == 6)
				continue;
			
			nPomsType = m_recObj.getInt(i, 5);
			strRowObjid = m_recObj.getString(i, 3);
			// Only operations 0, 3 and 4 pass their fields on to the event check
			if (nOpType != 0 &&
				nOpType != 3 &&
				nOpType != 4)
			{
			    m_evtHelper.checkForEvents(nOpType, nPomsType, strRowObjid, null, 0,0);
				continue;
			}
			int nStart = m_recObj.getInt(i, 7);
			int nEnd = nStart + m_recObj.getInt(i, 8);
			m_evtHelper.checkForEvents(nOpType, nPomsType, strRowObjid, m_recFld, nStart, nEnd);
		}
			
		m_evtHelper.updateEventRecords();
		m_evtHelper.createEvtSql(stmtArr, m_bindVarListArr, m_nBindVarBaseArr[0]);
	}

    /**
     * Process the object records.
	 * Eliminate any objects that will be deleted.
	 * Merge the field definitions of each object's update requests.
	 * Process any position-based updates in which the object is identified by position.
     */
    void processObj() {
        /* Start of the logical elimination of records */
        int nObjCount;
        int nEndObjPos;           /* Ending position index */
        int nPosUpdCount;           /* Count of postion updates */
        int nPosDelCount;           /* Count of position deletes */
        int i;
        int nOpType;
        int nRow;

        int[] strCols = {3, -1};    /* objid col */
        int[] numCols = {5, -1};
        int[] nCols = {0};

        CboResultSet objList = new CboResultSet();          /* Temp list of objects */
        CboResultSet recTmpFld = new CboResultSet();

        objList.removeAll("List", "lCol1");
        recTmpFld.removeAll("Processed Fields", LPomsConsts.rsmdDmlRecFldDef, 1);


        int nObjRowIdx = 0;
        while ((nObjCount = findMatch(m_recObj, strCols, numCols, nObjRowIdx, m_tagObj)) >= 0) {

            objList.purge();
            nEndObjPos = nObjRowIdx+nObjCount+1;

            /* Initialize the tags within the block of records. */
            nPosUpdCount = 0;
            nPosDelCount = 0;

            /* Separate the object records by operation type: records whose
             * fields are kept, deletes, and position-based updates.
             */
            for (i = nObjRowIdx; i < nEndObjPos; i++) {
                nRow = m_tagObj[i];
                switch (m_recObj.getInt(nRow, 4)) {
                    case 0:
                        addObjectAndFields(nRow,recTmpFld);
                        break;

                    case 2:
                        addObjectAndFields(nRow,null);
                        break;

                    case 1:
                        nPosDelCount++;
                        break;

                    case 3:
                        /* keep the row no. only */
                        objList.setValue(nPosUpdCount++, 0, new Integer(nRow));
                        break;

                    case 4:
                        addObjectAndFields(nRow,recTmpFld);
                        break;

                    default:
                        clearRow(nRow,-100);
                        break;
                }
            }

            /* Handle position deletes.
             */
            if (nPosDelCount > 0) {
                /* Process the delete requests. For the last request,
                 * keep the object without its fields. Otherwise, remove the
                 * object.
                 */
                for (i = nObjRowIdx; i < nEndObjPos; i++) {
                    nRow = m_tagObj[i];
                    nOpType = m_recObj.getInt(nRow, 4);
                    if (nOpType == 1) {
                        if (--nPosDelCount != 0) {
                            clearRow(nRow,-100);
                        } else {
                            addObjectAndFields(nRow,null);
                        }
                    } else if (nOpType == 3) {
                        clearRow(nRow,-100);
                    }
                }
            } else {
                /* Handle position updates. Multiple updates to the same
                 * field are coalesced into a single update.
                 */
                if (nPosUpdCount > 1) {
                    /* Sort the object array in ascending row position order.*/
                    objList.sort(nCols, 1, false);
                }

                if (nPosUpdCount >= 1) {
                    mergePosUpd(objList, recTmpFld);
                }
            }
            nObjRowIdx = nEndObjPos;
        }

        m_recFld.fromCboResultSet(recTmpFld, false);
    }

    /**
     * Add a particular table table definition to the list
     */
     private int addTableDef(String strName, int nPomsType, int nNewObjidCount) {

        int     nRow   = m_recTableDef.getRowCount();
        m_recTableDef.setValue(nRow, 4, strName);
        m_recTableDef.setValue(nRow, 0, new Integer(nPomsType));
        m_recTableDef.setValue(nRow, 5, new Integer(nNewObjidCount));
        m_recTableDef.setValue(nRow, 3, new Integer(nRow));
        m_tableNameMap.put(strName,new Integer(nRow));
        return (nRow);
    }

    /**
     * Returns a formatted string describing the last operation and
     * its time if a parameter is specified and returns the current
     * string of logged operations.
     */
    public String logOperation(String strName) {
        if (strName != null) {
            m_strLog += strName;
            m_strLog += m_stopTimer.currentElapsedTimeAsString();
        }
        m_stopTimer.start(false);

        return m_strLog;
    }


    /**
     * Find or create an object.
     */
    int getTable(int nSeqNum, int[] nTypeArr, int[] hObjArr, String[] strIdArr, boolean bNew) {
        if (bNew) {
            strIdArr[0] = m_recObj.getString(hObjArr[0], 3);
            nTypeArr[0] = m_recObj.getInt(hObjArr[0], 5);
        } else {
            DataDictTable ddTableDef;

            ddTableDef = m_dict.findTable(nTypeArr[0]);
            hObjArr[0] = createObject(ddTableDef, strIdArr[0], false, false, nSeqNum, null, -1);
            m_recObj.setValue(hObjArr[0], 4, new Integer(7));
        }
        return(m_recObj.getInt(hObjArr[0], 0));
    }

    /**
     * Is this a new row and has the objid been modified ?
     */
    int isNewRowAndNewObjid(int hObj) {
        return m_recObj.getInt(hObj, 9) == 2 ? 1 : 0;

    }

    /**
     * Merge the field definitions from one table.
     */
    void mergePosUpd(CboResultSet objList, CboResultSet recTmpFld) {
        int i,j;
        int nStart;
        int nCount;
        int nRow;
        int nFldRow = 0;
        int hObj = -1;
        String strName = "";
        String strVal = "";
        HashMap map = new HashMap();

        for ( i = 0; i < objList.getRowCount(); i++ ) {
            nRow = objList.getInt(i, 0);
            nStart = m_recObj.getInt(nRow, 7);
            nCount = m_recObj.getInt(nRow, 8);
            if (i == 0) {
                hObj = nRow;
            } else {
                clearRow(nRow, hObj+1);
            }

            for(j=0;j<nCount;j++)
            {
                nFldRow = m_tagFld[nStart+j];
                strName = m_recFld.getString(nFldRow, 2);
                if (strName!= null) {
                    if (strName.length() > 0) {
                        Integer tmpInt = (Integer)map.get(strName);
                        if (tmpInt != null) {
                            if (m_recFld.getInt(nFldRow, 0) >=
                                    m_recFld.getInt(tmpInt.intValue(), 0)) {
                                coalesceFields(tmpInt.intValue(), nFldRow);
                                map.put(strName, new Integer(nFldRow));
                            } else {
                                coalesceFields(nFldRow, tmpInt.intValue());
                            }
                        } else {
                            map.put(strName, new Integer(nFldRow));
                        }
                    }
                }
            }
        }

        nFldRow = recTmpFld.getRowCount();
        m_recObj.setValue(hObj, 7, new Integer(nFldRow));
        m_recObj.setValue(hObj, 8, new Integer(map.size()));

        Set coll = map.keySet();

        for (Iterator itr = coll.iterator(); itr.hasNext();) {
            strName = (String)itr.next();
            Integer tmpInt = (Integer)map.get(strName);

            recTmpFld.setValue(nFldRow, 1, new Integer(hObj));
            recTmpFld.setValue(nFldRow, 2, strName);
            recTmpFld.setValue(nFldRow, 0, m_recObj.getObject(hObj, 2));
            recTmpFld.setValue(nFldRow, 4, m_recFld.getObject(tmpInt.intValue(), 4));
            String tmpVal = m_recFld.getString(tmpInt.intValue(), 3);
            if (tmpVal != null) recTmpFld.setValue(nFldRow, 3, tmpVal);

            recTmpFld.setValue(nFldRow, 5, m_recFld.getObject(tmpInt.intValue(), 5));
            recTmpFld.setValue(nFldRow, 6, m_recFld.getObject(tmpInt.intValue(), 6));
            nFldRow++;
        }
    }

    /**
     * Clear a row
     */
    private void clearRow(int nObjRow, int nMappPObj) {
        m_recObj.setValue(nObjRow, 4, new Integer(7));
        m_recObj.setValue(nObjRow, 7, new Integer(-1));
        m_recObj.setValue(nObjRow, 8, new Integer(0));
        m_recObj.setValue(nObjRow, 10, new Integer(nMappPObj));
    }

    /**
     * Add an object and its fields to a temporary record set.
     */
    private void addObjectAndFields(int nObjRow, CboResultSet recTmpFld) {

        int i,j;
        int nStart;
        int nCount;
        int nFldRow = 0;
        int nSrcRow;

        j = 0;
        if (recTmpFld != null) {
            nStart = m_recObj.getInt(nObjRow, 7);
            nCount = m_recObj.getInt(nObjRow, 8);
            nFldRow = recTmpFld.getRowCount();

            for(i=0;i<nCount;i++) {
                nSrcRow = m_tagFld[nStart++];
                if (m_recFld.getString(nSrcRow, 2) != null) {
                    recTmpFld.copyRow(m_recFld, nSrcRow, nFldRow+j); // copy the content of the row
                    j++;
                }
            }
        }
        m_recObj.setValue(nObjRow, 7, new Integer(nFldRow));
        m_recObj.setValue(nObjRow, 8, new Integer(j));
    }


    /**
     * Set the value of the given time stamp field to the time held in m_strTime
     */
    private void setTimeStamp(DataDictField ddField,
                      int hObj,
                      CboResultSet dataSet,
                      int nRow,
                      int nDatasetModCol) {
        if (ddField == null) {
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try {
            date = dateFormat.parse(m_strTime);
        } catch (ParseException ex) {
            String[] param = {m_strTime, ddField.getPhysicalName()};
            throw new CboError(null, "GenPomsModSet.setTimeStamp", new Integer(145752388), param);
        }

        String strVal = dateFormat.format(date);
        setFieldValue(hObj, ddField.getPhysicalName(), 9, strVal, 0, 0);
        if (nDatasetModCol >= 5) {
            int nTmp = dataSet.getInt(nRow, 2) | 0x80;
            dataSet.setValue(nRow, 2, new Integer(nTmp));

            int nCellAttr = dataSet.getInt(nRow, nDatasetModCol-1);
            nTmp = nCellAttr | 0x100;
            dataSet.setValue(nRow, nDatasetModCol-1, new Integer(nTmp));
            dataSet.setValue(nRow, nDatasetModCol, dateFormat.format(date));
        }
    }


    /**
     * Set the value of the given field to the locale id of the current thread
     */
    private void setGenFieldLcid(DataDictField ddField,
                      int hObj,
                      CboResultSet dataSet,
                      int nRow,
                      int nDatasetModCol) {
        if (ddField == null) {
            return;
        }

        int nLcid = getCurrentThreadLCID();
        String strVal = String.valueOf(nLcid);
        setFieldValue(hObj, ddField.getPhysicalName(), 0, strVal, 0, 0); // set locale id
        if (nDatasetModCol >= 5) {
            int nTmp = dataSet.getInt(nRow, 2) | 0x80;
            dataSet.setValue(nRow, 2, new Integer(nTmp));

            nTmp = dataSet.getInt(nRow, nDatasetModCol-1) | 0x100;
            dataSet.setValue(nRow, nDatasetModCol-1, new Integer(nTmp));
        }
    }


    /**
     * Set the value of the given field to a newly generated GUID
     */
    private void setGenFieldGUID(DataDictField ddField,
                      int hObj,
                      CboResultSet dataSet,
                      int nRow,
                      int nDatasetModCol) {
        if (ddField == null) {
            return;
        }

        String[] GUIDArr = m_lpomsSvc.getTableStringGuid(ddField.getTableId(), 1);
        setFieldValue(hObj, ddField.getPhysicalName(), ddField.getDBType(), GUIDArr[0], 0, 0);
        if (nDatasetModCol >= 5) {
            int nTmp = dataSet.getInt(nRow, 2) | 0x80;
            dataSet.setValue(nRow, 2, new Integer(nTmp));

            nTmp = dataSet.getInt(nRow, nDatasetModCol-1) | 0x100;
            dataSet.setValue(nRow, nDatasetModCol - 1, new Integer(nTmp));
        }
    }


    /**
     * Fill the search and auto field data values from the result of the batch processing
     * of the previously generated SQL.
     */
    private void fillSrchAndAutoFields(ArrayList stmtArr, ArrayList fldNameArr, int nAutoFldCount) {
        int nCount = stmtArr.size();
        DataDictTable ddTableDef;
        CboResultSet record = null;

        m_execBatch.startBatch(stmtArr, m_bindVarListArr, m_stats);
        m_execBatch.execBatch(0, 0);

        for (int i = 0; i < nCount; i++) {
            String strFldName = ((String)fldNameArr.get(i)).substring(1);
            record = m_execBatch.getResultSet(i);

            if (i < nAutoFldCount) {
                int nFldType;
                String strAutoVal = "";
                int nVal1;
                int nVal2;
                double dbl1;
                double dbl2;
                int hFld = ((Integer)m_autoFldList.get(i)).intValue();

                if (record.getRowCount() == 0) {
                    // No row found: clear the field name
                    m_recFld.setValue(hFld, 2, (String)null);
                } else {
                    nFldType = m_recFld.getInt(hFld, 4);
                    switch (nFldType) {
                        case 1:
                        case 2:
                            nVal1 = record.getInt(0, 0);
                            nVal2 = m_recFld.getInt(hFld, 3);
                            if (nFldType == 1) {
                                nVal1 += nVal2;
                            } else {
                                nVal1 -= nVal2;
                            }
                            strAutoVal = String.valueOf(nVal1);
                            break;

                        case 3:
                        case 4:
                            dbl1 = Double.parseDouble(record.getString(0, 0));
                            dbl2 = Double.parseDouble(m_recFld.getString(hFld, 3));
                            if (nFldType == 3) {
                                dbl1 += dbl2;
                            } else {
                                dbl1 -= dbl2;
                            }
                            strAutoVal = Double.toString(dbl1);
                            break;

                        case 6:
                            strAutoVal = record.getString(0, 0);
                            strAutoVal += m_recFld.getString(hFld, 3);
                            ddTableDef = m_dict.findTable(m_recObj.getInt(m_recFld.getInt(hFld, 1), 5));
                            if (ddTableDef != null) {
                                DataDictField ddFldDef = ddTableDef.findField(m_recFld.getString(hFld, 2));
                                if (ddFldDef != null) {
                                    int nDefinedLen = ddFldDef.getArraySize();
                                    int nLen = strAutoVal.length();
                                    if (nDefinedLen > 0 && nLen > nDefinedLen) {
                                        throw new CboError("GenPomsModset::fillSrchAndAutoFields", 145752449, "");
                                    }
                                    strAutoVal = UtlMisc.utlDelimitString(strAutoVal);
                                }
                            }
                            break;

                        case 7:
                            strAutoVal = record.getString(0, 0);
                            if (strAutoVal == null) {
                                strAutoVal = "";
                            }
                            strAutoVal += m_recFld.getString(hFld, 3);
                            ddTableDef = m_dict.findTable(m_recObj.getInt(m_recFld.getInt(hFld, 1), 5));
                            StringBuffer strBuff = new StringBuffer(strAutoVal);
                            truncateSpecialFieldValues(strBuff, ddTableDef.getName(), strFldName);
                            strAutoVal = strBuff.toString();
                            break;
                        default:
                            throw new CboError("GenPomsModSet.fillSrchAndAutoFields",
                                           -1,
                                           "Unknown Autofield type.");
                    }
                    m_recFld.setValue(hFld, 4, new Integer(0)); // now a plain data value
                    m_recFld.setValue(hFld, 3, strAutoVal);
                }
            } else {
                int hObj = ((Integer)m_srchUpdObjList.get(i-nAutoFldCount)).intValue();
                int hFld = m_recObj.getInt(hObj, 7);

                for (int j = 0; j < record.getRowCount(); j++) {
                    ddTableDef = m_dict.findTable(m_recObj.getInt(hObj, 5));
                    int hNewObj = createObject(ddTableDef, record.getString(j, 0), false, false, -1, null, -1);
                    setFieldValue(hNewObj,
                            m_recFld.getString(hFld, 2),
                            m_recFld.getInt(hFld, 5),
                            m_recFld.getString(hFld, 3),
                            0,
                            0);
                }

                /* Update record to no longer be a search update record. */
                clearRow(hObj,-100);
            }
        }
    }

    /**
     * Convert search-update objects and auto-increment fields to SQL statements.
     * Coalesce the results into the search-update and auto-increment fields themselves.
     */
    private void convertSrchAndAutoFields() {
        ArrayList stmtArr = new ArrayList();
        int i;
        int hObj, hFld;
        String strPomsName, strFldName, str;
        int nStmtId, nFldType;
        int nObjid=0;
        ArrayList fldNameArr = new ArrayList();

        this.m_bindVarListArr=new ArrayList();

        /* Auto fields */
        for (i = 0; i < this.m_autoFldList.size(); i++) {
            hFld = ((Integer)this.m_autoFldList.get(i)).intValue();
            hObj = m_recFld.getInt(hFld, 1);
            strFldName = m_recFld.getString(hFld, 2);
            if (m_recObj.getInt(hObj, 4) == 3 && strFldName != null && strFldName.length() != 0) {
                /* Convert the auto-fields that we have to SQL.
                 * NOTE: we assume that the objid has not changed.
                 */
                strPomsName = m_recObj.getString(hObj, 1);

                nStmtId = 5;
                nObjid = 0;
                if (m_config.m_nDbType == 1) {
                    nStmtId = 10;
                } else if (LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType)) {
                    nStmtId = 11;
                } else if (LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType)) {
                    nStmtId = 13;
                    nObjid = Integer.valueOf(m_recObj.getString(hObj, 3)).intValue();
                }

                strPomsName = UtlMisc.utlPomsStripDelimiter(strPomsName);
                addAdhocStmt(nStmtId, stmtArr,m_bindVarListArr,
                        strFldName, strPomsName, m_recObj.getString(hObj, 3),
                        nObjid, 0, 0, 0, 0, 0);
                // Retrieve the field type of which we need the max value
                nFldType = m_recFld.getInt(hFld, 4);

                // Prefix the field name with a code for the type of the result
                if (nFldType == 6) str = "s";
                else if (nFldType == 7) str = "S";
                else if (nFldType != 3 && nFldType != 4) str = "l";
                else str = "s";

                str += strFldName;
                fldNameArr.add(str);
            } else {
                this.m_autoFldList.remove(i--);
            }
        }
        int nAutoFldCount = stmtArr.size();

        /* Search update objects */
        for (i = 0; i < this.m_srchUpdObjList.size(); i++) {
            hObj = ((Integer)this.m_srchUpdObjList.get(i)).intValue();
            str = m_recObj.getString(hObj, 6);
            if (m_recObj.getInt(hObj, 4) == 4 && str != null && str.length() != 0) {
                /* Convert the search-update objects into SQL.
                 */
                strPomsName = m_recObj.getString(hObj, 1);
                strPomsName = UtlMisc.utlPomsStripDelimiter(strPomsName);

                addAdhocStmt(6, stmtArr,m_bindVarListArr,
                        strPomsName, str, null, 0, 0, 0, 0, 0, 0);


                str = "s";
                str += "objid";
                fldNameArr.add(str);
            } else {
                this.m_srchUpdObjList.remove(i--);
            }
        }
        fillSrchAndAutoFields(stmtArr, fldNameArr, nAutoFldCount);
    }

    private void appendMtmStmts(ArrayList stmtArr) {
        String strTable;
        String strPRel;
        String strFRel;
        String strPObjid;
        String strFObjid;
        String strSearch;
        String strTmp;
        int nPFldType;
        int nFFldType;

        for (int nRow = 0; nRow < m_recMtm.getRowCount(); nRow++) {
            strTable = m_recMtm.getString(nRow, 0);
            strPRel  = m_recMtm.getString(nRow, 5);
            strFRel  = m_recMtm.getString(nRow, 6);
            strPObjid= m_recMtm.getString(nRow, 3);
            strFObjid= m_recMtm.getString(nRow, 4);

            nPFldType = m_recMtm.getInt(nRow, 7);
            nFFldType = m_recMtm.getInt(nRow, 8);

            if ( m_recMtm.getInt(nRow, 2) == 5 )
            {
                if (LPomsConsts.FLDTYPE_TYPE(nPFldType) != 5 && LPomsConsts.FLDTYPE_TYPE(nFFldType) != 5) {
                    strSearch = strPRel + " = " + strPObjid + " AND " + strFRel + " = " + strFObjid;
                    m_dmlBuilder.init(2, strTable, strSearch, m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);
                    m_dmlBuilder.makeDmlSql(stmtArr, this.m_bindVarListArr, 32);
                }
                m_dmlBuilder.init(0, strTable, null, m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);

                // Local objids are replaced by their newly assigned objids
                if ( LPomsConsts.FLDTYPE_TYPE(nPFldType) == 5 &&		
                     LPomsConsts.FLDTYPE_FLAG(nPFldType) == 1 )
                {
                    strPObjid = getNewObjid(LPomsConsts.FLDTYPE_QUALIFIER(nPFldType), Integer.parseInt(strPObjid));
                }
                if ( LPomsConsts.FLDTYPE_TYPE(nFFldType) == 5 &&		
                     LPomsConsts.FLDTYPE_FLAG(nFFldType) == 1 )
                {
                     strFObjid = getNewObjid(LPomsConsts.FLDTYPE_QUALIFIER(nFFldType), Integer.parseInt(strFObjid));
                }
                m_dmlBuilder.setField(strPRel, 0, strPObjid, 0, 0);
                m_dmlBuilder.setField(strFRel, 0, strFObjid, 0, 0);
            }
            else
            {
                strSearch = "";
                if (strPRel != null)
                {
                    strTmp = strPRel + " = " + strPObjid;
                    strSearch += strTmp;
                }
                if (strFRel != null)
                {
                    if (strSearch.length() > 0)
                        strSearch += " AND ";
                    strTmp = strFRel + " = " + strFObjid;
                    strSearch += strTmp;
                }
                m_dmlBuilder.init(2, strTable, strSearch, m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);
            }

            m_dmlBuilder.makeDmlSql(stmtArr, this.m_bindVarListArr, 32);
        }
    }


}
