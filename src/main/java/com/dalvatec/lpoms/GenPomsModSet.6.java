package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GenPomsModSet
{
   private LPoms.DBConfigInfo m_config    = null;                  // LPOMS configuration properties (debug flag and db info)

   private DataDictionary     m_dict      = null;                  // Data dictionary object
   private DbAccess           m_execBatch;
   /**
    * Set to true after truncateTable or lockTables ends its transaction.
    */
   private boolean            m_bCommitDone;


   // The following arrays are used for creation and submission of the create/update/delete sql statements 
   private SqlDmlBuilder m_dmlBuilder = new SqlDmlBuilder();
   private CboResultSet   m_recObj    = new CboResultSet();
   private CboResultSet   m_recFld;
   private CboResultSet   m_recTableDef = new CboResultSet();
   private LpmStats           m_stats;
   /** Server timestamp */
   private String             m_strTime;
   
   private ArrayList         m_bindVarListArr = new ArrayList();
   private CboResultSet m_bindVars = new CboResultSet();
   /**
    * One-element array so that the SQL builders can update the bind variable base in place.
    */
   private int[]             m_nBindVarBaseArr = new int[1];

   /***********************************************************************************************

   DESC: Displays the current contents of the lpom arrays, mostly the object set for debugging

   PARM: strHeader

   RETN: None

   ***********************************************************************************************/
   private void dump(String strHeader)
   {
      int nObjCount;                     // Count of objects in the array
      int nFldCount;                     // Count of attributes for object

      // Prints nothing unless debugging is on. m_recFld has no initializer here, so it must be
      // assigned before this runs.
      if (!(m_config.m_bDebug))
         return;
      nObjCount = m_recObj.getRowCount();
      nFldCount = m_recFld.getRowCount();
      String strFormat = "";
      System.out.println("***************************************  " + strHeader + " ***************************************");

      System.out.println("==================================== RecObj Values ====================================");
      System.out.println("TABLEID    SEQNUM     OBJID      OPTYPE     POMSTYPE   OBJNAME         SEARCH  START   COUNT   NEW");

      for (int i = 0; i < nObjCount; i++)
      {
            String   strValue = "";         // Output line for the object
            String   strRecObjValue;  // string version of the recobj value
            String   objName;         // string version of the name of the object
            String   strOpType;         //string version of operation type
            strRecObjValue = m_recObj.getString(i,0);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            strRecObjValue = m_recObj.getString(i,2);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            strRecObjValue = m_recObj.getString(i,3);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            //optype
            strOpType = "";
            // Codes outside 0 to 7 print as a blank operation type.
            switch(m_recObj.getInt(i,4))
            {
               case 0: strOpType = "INSERT"; break;
               case 1: strOpType = "POS_DEL"; break;
               case 2: strOpType = "SRCH_DEL"; break;
               case 3: strOpType = "POS_UPDT";break;
               case 4: strOpType = "SRCH_UPDT";break;
               case 5: strOpType = "REL"; break;
               case 6: strOpType = "UNREL"; break;
               case 7: strOpType = "NONE";break;
               default: break;
            }
            strRecObjValue = adjustLen(strOpType, 11);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recObj.getString(i,5);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            
            // Column 5 holds the table id that is used to look up the object's name.
            objName = m_dict.findTable(m_recObj.getInt(i,5)).getName();
            objName = adjustLen(objName, 16);
            strValue = strValue + objName;

            strRecObjValue = m_recObj.getString(i,6);
            // An empty value in column 6 is shown as N/A.
            if (strRecObjValue.length() <= 0)
            {
               strRecObjValue = "N/A";
            }
            strRecObjValue = adjustLen(strRecObjValue, 8);
            strValue = strValue + strRecObjValue;
            strRecObjValue = m_recObj.getString(i,7);
            strRecObjValue = adjustLen(strRecObjValue, 8);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recObj.getString(i,8);
            strRecObjValue = adjustLen(strRecObjValue, 8);
            strValue = strValue + strRecObjValue;
            strRecObjValue = m_recObj.getString(i,9);
            strRecObjValue = adjustLen(strRecObjValue, 8);
            strValue = strValue + strRecObjValue;
            //formatting of o/p complete:>
            System.out.println(strValue);

      }  // for loop ends here

      System.out.println("==================================== RecFld Values ====================================");
      //seqnum|objhandle|fldname|fldtype|fldval
      String strTmp = "";
      strTmp = strTmp + adjustLen("SEQNUM", 10);
      strTmp = strTmp + adjustLen("OBJHANDLE", 10);
      strTmp = strTmp + adjustLen("FLDNAME", 20);
      strTmp = strTmp + adjustLen("FLDTYPE", 10);
      strTmp = strTmp + adjustLen("FLDVAL", 30);
      System.out.println(strTmp);

      for ( int i = 0; i < nFldCount; i++ )
      {
            String   strValue = "";         // Output line for the field
            String   strRecObjValue;        // String ver for the record obj
            strRecObjValue = m_recFld.getString(i, 0);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recFld.getString(i, 1);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recFld.getString(i, 2);
            strRecObjValue = adjustLen(strRecObjValue, 21);
            strValue = strValue + strRecObjValue;
            
            // Column 4 is printed before column 3 to follow the header order FLDTYPE then FLDVAL.
            strRecObjValue = m_recFld.getString(i, 4);
            strRecObjValue = adjustLen(strRecObjValue, 11);
            strValue = strValue + strRecObjValue;
            
            strRecObjValue = m_recFld.getString(i, 3);
            strRecObjValue = adjustLen(strRecObjValue, 31);
            strValue = strValue + strRecObjValue;
            System.out.println(strValue);

      }  // for loop ends here
      System.out.println("***************************************  END ***************************************");
   }
   /***********************************************************************************************

   DESC: Returns the index to the row of the field being search for
         objSeqNum is the search-object seq node
         bThrowErr tells if error is to be thrown / returned
         See which of the above two, where the function is called

   PARM: searchFldName : Name of the field that will detrmine the row number of field
         objSeqNum

   RETN: Row index of the field, or -1 if not found

   ***********************************************************************************************/
   private int getFldRow(String searchFldName, int objSeqNum,
                          boolean bThrowErr, int nErrNo, String methodName)
   {
      // Assumed that ALL of the attached fields will be searched
      String   strErr;                           // String for constructing exception error
      int      nFldCount = m_recFld.getRowCount();

      // If there is a colon in the search field name then it is referencing a field on
      // another object and THAT node must be retrieved

      int nIndex = searchFldName.indexOf(":");
      // A name of the form "object:field" looks the field up on the first object of that type
      // rather than on objSeqNum.
      if (nIndex >= 0)
      {
         // The name of the object node is everything up to the colon
         String objName = searchFldName.substring(0, nIndex);
         objSeqNum = getObjSeqNum(objName, bThrowErr, nErrNo, methodName);
         if (objSeqNum == -1)
            return (-1);

         // The field name is everything after the colon
         searchFldName = searchFldName.substring(nIndex+1);
      }
      //Go through each row in rec fld till you find the obj.
      for (int rowNum = 0; rowNum < nFldCount; rowNum++)
      {
         // The name match ignores case and the row must also belong to objSeqNum in column 0. The
         // first matching row is returned.
         if (m_recFld.getString(rowNum, 2). compareToIgnoreCase(searchFldName) == 0 &&
                              m_recFld.getInt(rowNum,0) == objSeqNum)
            return (rowNum);
      }

      if (bThrowErr)
      {

         // The missing field name is added to the error text only in debug mode.
         if (m_config.m_bDebug)
         {
            strErr = methodName;
            strErr += " (Missing Field = ";
            strErr += searchFldName + ")";
            throw new CboError("GenPomsModSet.getFldRow", nErrNo, strErr);
         }
         else
            throw new CboError("GenPomsModSet.getFldRow", nErrNo, methodName);

      }

      return (-1);
   }

   /***********************************************************************************************

   DESC: Retrieves the object seq num for a named object type

   PARM: searchObjName - name of the object type

   RETN: Object seq num, or -1 if not found

   ***********************************************************************************************/
   private int getObjSeqNum(String searchObjName, boolean bThrowErr, int nErrNo, String methodName)
   {
      int      nObjCount;  // Number of objects in the set
      int      nTypeId;    // Integer version of object type id

      nObjCount = m_recObj.getRowCount();

      // Get table id

      nTypeId = m_dict.findTable(searchObjName).getId();

      for (int rowNum = 0; rowNum < nObjCount; rowNum++)
      {
         // Returns the sequence number from column 2 of the first object row whose column 5
         // matches the table id, which is the value getFldRow compares against column 0 of
         // m_recFld.
         if (m_recObj.getInt(rowNum, 5) == nTypeId)
         {
            return (m_recObj.getInt(rowNum, 2));
         }
      }

      if (bThrowErr)
      {
         throw new CboError(methodName, nErrNo, "");
      }

      return (-1);
   }

   /******************************************************************************************

   DESC:    Retrieves nCount number of IDs from a particular sequence

   PARM:    strNumSchemeName  name of the ID scheme/sequence
            nCount            number of IDs to be returned

   RETN:    list of the generated IDs
 ******************************************************************************************/
   private ArrayList getNumScheme(String strNumSchemeName, int nCount)
   {
      // Set up id needs
      CboResultSet recNumSchemeMap = new CboResultSet();

      // Builds a single-row request in the number-scheme layout. Column 0 holds the scheme name
      // and column 5 the number of ids wanted.
      recNumSchemeMap.removeAll("GetNumScheme", LPomsConsts.rsmdNumSchemeMap, 1);  //reset result set with the num scheme map layout
      recNumSchemeMap.setValue(0, 0, strNumSchemeName);  //First store scheme name in result set,schemeName is at col 0
      recNumSchemeMap.setValue(0, 2, new Integer(128));  //Then store 128 at col 2
      recNumSchemeMap.setValue(0, 5, new Integer(nCount));  //Then store count at col 5
      return fillIdSet(LPoms.g_NumIdCacheTbl, recNumSchemeMap);
   }
   // Returns new objids for a request spec of the form "table:count", or null if none
   private String[] getNewObjids(String strRequestSpec)
   {
      ArrayList strObjNameArray;
      ArrayList strObjCountArray;
      String strTableName;
      String[] strObjids = null;

      CboResultSet recNewObjIdInput = new CboResultSet();
      recNewObjIdInput.removeAll(null,null);

      recNewObjIdInput.addColumn(0, 4096);
      recNewObjIdInput.addColumn(1, 2564);

      strObjNameArray = new ArrayList();
      strObjCountArray = new ArrayList();
      // The spec is split into parallel lists of table names and counts. Each count must parse as
      // an integer or the Integer constructor throws NumberFormatException.
      UtlMisc.utlGetItemArray(strRequestSpec, strObjNameArray, strObjCountArray);

      strTableName = "";
      for( int nRow = 0; nRow < strObjNameArray.size(); nRow++ )
      {
         recNewObjIdInput.setValue(nRow,0, strObjNameArray.get(nRow));
         recNewObjIdInput.setValue(nRow,1, new Integer((String)strObjCountArray.get(nRow)));

         if( m_dict.findTable((String)strObjNameArray.get(nRow), true) == null )
         {
            m_dict.findTable((String)strObjNameArray.get(nRow), false);
         }

      }

      CboResultSet recNewObjIdOutput = new CboResultSet();

      recNewObjIdOutput.removeAll(null,null);
      recNewObjIdOutput.addColumn(0, 4096);
      recNewObjIdOutput.addColumn(1, 6912);


      getNewObjids(m_dict, recNewObjIdInput, recNewObjIdOutput);

      CboResultSet recObjId;

      
      //Fill strIdsArr from recNewObjIdOutput and return its contents as array
      ArrayList strIdsArr = new ArrayList();
      for( int nRow = 0; nRow < strObjNameArray.size(); nRow++ )
      {
         // Column 1 of each output row holds a nested result set with one id per row. A count
         // different from the one requested is treated as an error.
         recObjId = (CboResultSet)recNewObjIdOutput.getObject(nRow, 1);

         if( recObjId.getRowCount() != (Integer.valueOf((String)strObjCountArray.get(nRow)).intValue()) )
         {
            throw new CboError("getNewObjids", -1, "Unexpected.");
         }

         for(int i = 0; i < recObjId.getRowCount(); i++){
                    strIdsArr.add(recObjId.getString(i, 0));
            }
      }
      
      // Ids are returned flat, in request order. The result is null rather than an empty array
      // when no ids come back.
      if (strIdsArr.size() > 0) {
         strObjids = new String[strIdsArr.size()];
         for (int nIdx = 0; nIdx < strIdsArr.size(); nIdx++) {
            strObjids[nIdx] = (String) strIdsArr.get(nIdx);
         }
      }
      return strObjids;
   }

   /**************************************************************************************************

   DESC: Prepares the delete statement for a flex table row

   PARM: nStart - start index of obj fields in rec fld
         nEnd - end index of obj fields in rec fld
         nPomsType - table type of the object
         nTableId - row of the table definition in rec table def
         stmtArr - sql statement output


   RETN: None
   **************************************************************************************************/
   private void prepareDelStmtForFlexTbl(int nStart, int nEnd, int nPomsType, int nTableId, ArrayList stmtArr)
   {
      int i;
      int nFldType = 0;
      int nBoFldDbType = 0, nBoAttrNameDbType = 0;
      String  strFldValue = "";
      String strAttribValue = "";
      String tmpFldName,tmpFldVal,strFldName,strTemp;
      String strSearch, strSearchWithBindVars;
      String strTblName = m_dict.findTable(nPomsType).getName();
      strSearch = "";
      strSearchWithBindVars = "";

      //create the fld name string of the form tablename2 to search in recfld
      strFldName = strTblName+"2";
      //append a tableentry name as suffix to the above formed string
      strFldName += strTblName.substring(strTblName.length()-(strTblName.length() - (strTblName.indexOf("_") + 1)));

      // Scans field rows nStart up to but not including nEnd. Empty names are skipped, and if a
      // name matches more than once the last match wins.
      for (i = nStart; i < nEnd; i++)
      {
         tmpFldName =m_recFld.getString(i, 2);    //get field name from recfld which is at col 2
         if (tmpFldName == null || tmpFldName.length() == 0)
            continue;

         if (tmpFldName.compareToIgnoreCase(strFldName) == 0)
         {
            // A one-element array is used as an out parameter so getRecFldStringVal can return the
            // field type.
            int[] nFldTypeArr = {nFldType};
            tmpFldVal = getRecFldStringVal(i,nFldTypeArr);
            nFldType = nFldTypeArr[0];
            nBoFldDbType = m_recFld.getInt(i, 5);
            strFldValue = tmpFldVal;
         }
         if (tmpFldName.compareToIgnoreCase("attribute_name") == 0)
         {
            int[] nFldTypeArr = {nFldType};
            tmpFldVal = getRecFldStringVal(i,nFldTypeArr);
            nFldType = nFldTypeArr[0];
            nBoAttrNameDbType = m_recFld.getInt(i, 5);
            strAttribValue = tmpFldVal;
         }
         
      }

      // Bind variables left from an earlier statement are cleared first so that row indexes start
      // at the current base.
      SqlQryBuilder.purgeBindVars(m_bindVars, m_nBindVarBaseArr);
      //form search
      if(m_config.m_chBindPrefix!=0)
      {
         strSearchWithBindVars = strFldName+" = ";
         strTemp = String.valueOf(m_config.m_chBindPrefix);
         strSearchWithBindVars += strTemp;
         strSearchWithBindVars += " AND attribute_name = ";
         strTemp = String.valueOf(m_config.m_chBindPrefix);
         strSearchWithBindVars += strTemp;
         
      }
      else
      {
         strSearchWithBindVars = strFldName+" = "+strFldValue;
         strSearchWithBindVars += " AND attribute_name = ";
         strSearchWithBindVars += strAttribValue;
         
      }

      m_dmlBuilder.init(1, m_recTableDef.getString(nTableId, 4), strSearchWithBindVars,
                                 m_config.m_chBindPrefix, m_bindVars, m_nBindVarBaseArr, m_config.m_nDbType);

      // Bind rows must be added in the same order as the placeholders in the search string: the
      // key value first, then attribute_name. Each row holds the prefix in column 0, the value in
      // column 1 and its db type in column 2.
      if (m_dmlBuilder.isParameterize())
      {
            int nIndex = m_bindVars.getRowCount();

            m_bindVars.setValue(nIndex, 1, strFldValue);
            m_bindVars.setValue(nIndex, 2, new Integer(nBoFldDbType));
            strTemp = String.valueOf(m_config.m_chBindPrefix);
            m_bindVars.setValue(nIndex++, 0, strTemp);

            m_bindVars.setValue(nIndex, 1, strAttribValue);
            m_bindVars.setValue(nIndex, 2, new Integer(nBoAttrNameDbType));
            strTemp = String.valueOf(m_config.m_chBindPrefix);
            m_bindVars.setValue(nIndex++, 0, strTemp);
         
      }

      m_dmlBuilder.makeDmlSql(stmtArr, m_bindVarListArr, 32);
   }
   
   /**************************************************************************************************

   DESC: Returns the bind parameters

   PARM:

   RETN: None

   **************************************************************************************************/
   public void getBindParams(ArrayList bindParam)
   {
      bindParam = m_bindVarListArr;
   }
   private String createSqlSelectLockStmt(String strSelectClause, String strWhereClause)
   {
         String strFinal = strSelectClause;

         if (m_config.m_nDbType == 1)
            strFinal += " WITH (rowlock, updlock) ";

         strFinal += strWhereClause;

      // The row-lock hint above must sit between the select and where clauses, while these lock
      // clauses go after the where clause.
      if( LPomsConsts.PPOMS_DBTYPE_ORACLE_ALL(m_config.m_nDbType) )
         strFinal += " for update";

      if( LPomsConsts.PPOMS_DBTYPE_DB2_ALL(m_config.m_nDbType) )
         strFinal += " WITH RS USE AND KEEP UPDATE LOCKS";

         return(strFinal);
   }
   /***********************************************************************************************
   DESC: Take each table in the list, lock it and delete all rows.  This is used by the init client
         process command.
   PARM: arrTypeNames - an array list containing the names of tables to truncate

   RETN: None

   ***********************************************************************************************/
   void truncateTable(ArrayList arrTypeNames)
   {
      CboResultSet recDeUpdates = new CboResultSet();

      recDeUpdates.removeAll(null, null);

      // Logging here marks the end of process time, and the log after the transaction marks
      // database execution time.
      if (m_config.m_bTrace && m_config.m_bLpomsTrace)
         logOperation(",Process=");     // We're ensuring that this is the process, not db time

      // All statements run in one transaction. m_bCommitDone is set only after endTransaction
      // returns, so an exception leaves it unchanged.
      m_execBatch.beginNewTransaction();
      execDmlBatch(arrTypeNames, recDeUpdates);
      m_execBatch.endTransaction();

      m_bCommitDone = true;

      if (m_config.m_bTrace && m_config.m_bLpomsTrace)
         logOperation(",DBExec=");
   }

   /***********************************************************************************************
   DESC: Runs the statements in the list in one transaction to lock the tables.
   PARM: arrTypeNames - an array list of the statements to execute

   RETN: None

   ***********************************************************************************************/
   void lockTables(ArrayList arrTypeNames)
   {
      CboResultSet recDeUpdates = new CboResultSet();

      recDeUpdates.removeAll(null, null);

      if (m_config.m_bTrace && m_config.m_bLpomsTrace)
         logOperation(",Process=");     // We're ensuring that this is the process, not db time

      // All statements run in one transaction. m_bCommitDone is set only after endTransaction
      // returns, so an exception leaves it unchanged.
      m_execBatch.beginNewTransaction();
      execDmlBatch(arrTypeNames, recDeUpdates);
      m_execBatch.endTransaction();

      m_bCommitDone = true;

      if (m_config.m_bTrace && m_config.m_bLpomsTrace)
         logOperation(",DBExec=");
   }
   /**********************************************************************************************

   DESC: Search for an existing heartbeat session.

   PARM: strSessionId - session to search for
         strLicTypeList - receives the license type list of the session
         strSessionObjIdFromHeartBeatArr - receives the objid of the session at index 0

   RETN: true if the session was found

   **********************************************************************************************/
   boolean findHeartBeatSession(String strSessionId, StringBuffer strLicTypeList,
                                       String[] strSessionObjIdFromHeartBeatArr)
   {
      CboResultSet recATOUInit;

      ArrayList bindVarListArr = new ArrayList();
      ArrayList stmtArr = new ArrayList();

      addAdhocStmt(14, stmtArr, bindVarListArr, strSessionId, null,
                              null, 0, 0, 0, 0, 0, 0);

      m_execBatch.startBatch(stmtArr, bindVarListArr, m_stats);
      m_execBatch.execBatch(0,0,0);

      // The result set is read after endBatch, so it remains usable once the batch is closed.
      recATOUInit = m_execBatch.getResultSet(0);


      m_execBatch.endBatch();

      int nRows = recATOUInit.getRowCount();
      // Only the first row is used. The out parameters are set only when a row is found,
      // strLicTypeList is appended to rather than replaced, and the array must have at least one
      // element.
      if (nRows > 0)
      {
         strSessionObjIdFromHeartBeatArr[0] = recATOUInit.getString(0, 0);
         strLicTypeList.append(recATOUInit.getString(0, 1));
      }
      recATOUInit.close();
      return (nRows >= 1);
   }
   /**********************************************************************************************

   DESC: Create lic_heartbeat object

   PARM: strSessionId

   RETN: next sequence number

   **********************************************************************************************/
   int createHeartbeatObject(boolean bInsertObj, String strObjId, int nSeq,
                             int currElapsedSec, String strSessionId,
                             String strLicTypeList, String strCheckOutTime)
   {
      int hNewObj;
      int hFldStart;
      int hFldEnd;
      int nFldCount;

      DataDictTable ddTableLicHeartBeatDef = m_dict.findTable("lic_heartbeat");
      if (bInsertObj)
      {
         // nSeq is post-incremented, so the object takes the current number and the caller gets
         // the next one back.
         hNewObj = createObject(ddTableLicHeartBeatDef, strObjId, true, false, nSeq++,
                                null, -1);
      }
      else
      {
         hNewObj = createObject(ddTableLicHeartBeatDef, strObjId, false, false, nSeq++,
                                null, -1);
      }
      hFldStart = setFieldValue(hNewObj, "sessionid", 7, quoteLiteral(strSessionId), 0, 0);
      setFieldValue(hNewObj, "last_update", 9, quoteLiteral(strCheckOutTime), 0, 0);
      setFieldValue(hNewObj, "str_val", 7, quoteLiteral(strLicTypeList), 0, 0);
      setFieldValue(hNewObj, "i_val", 0, String.valueOf(currElapsedSec), 0, 0);
      
      hFldEnd = setFieldValue(hNewObj, "signature", 7, "", 0, 0);

      // Assumes the fields set above were added as consecutive rows in m_recFld. A start of 10 and
      // an end of 14 gives 5 fields. Column 7 of the object row holds the first field row and
      // column 8 the count.
      nFldCount = hFldEnd - hFldStart + 1;
      m_recObj.setValue(hNewObj, 7, new Integer(hFldStart));
      m_recObj.setValue(hNewObj, 8, new Integer(nFldCount));

      return (nSeq);
   }
   
   /**********************************************************************************************

   DESC: Create lic_info object

   PARM: strVal1 - name, strTime - value

   RETN: next sequence number

   **********************************************************************************************/
   int createLicInfoObject
   (
      boolean bInsertObj, 
      String strObjId, int nSeq,
      String strVal1, String strTime
   )
   {
      int hNewObj;
      int hFldStart;
      int hFldEnd;
      int nFldCount;
      
      DataDictTable ddTableLicInfoDef = m_dict.findTable("lic_info");
      if (bInsertObj)
      {
         String strObjIdSpec = "lic_info:1";

         // A new object always gets a fresh objid, and strObjId is ignored. The spec "lic_info:1"
         // asks for exactly one id, so index 0 is the only entry.
         String[] strNewObjIdArray = getNewObjids(strObjIdSpec);
         hNewObj = createObject(ddTableLicInfoDef, strNewObjIdArray[0],true, false, nSeq++, 
                                null, -1);
      }
      else
      {
         hNewObj = createObject(ddTableLicInfoDef, strObjId, false, false,nSeq++, null, -1);
      }
      hFldStart = setFieldValue(hNewObj, "name", 7, quoteLiteral(strVal1), 0, 0);
      setFieldValue(hNewObj, "value", 7, quoteLiteral(strTime), 0, 0);
      // The signature must stay the last field set, because its row ends the range counted below.
      hFldEnd = setFieldValue(hNewObj, "signature", 7, "", 0, -1);
      nFldCount = hFldEnd - hFldStart + 1;
      m_recObj.setValue(hNewObj, 7, new Integer(hFldStart));
      m_recObj.setValue(hNewObj, 8, new Integer(nFldCount));
      return (nSeq);
   }
   /**********************************************************************************************

   DESC: Wraps a value in single quotes as an SQL string literal, doubling embedded quotes

   PARM: strValue - value to quote

   RETN: quoted literal

   **********************************************************************************************/
   private static String quoteLiteral(String strValue)
   {
      // Embedded single quotes are doubled, so it's becomes 'it''s'. A null value is turned into
      // the text null by String.valueOf and is returned quoted.
      return "\'" + String.valueOf(strValue).replace("\'", "\'\'") + "\'";
   }
   /**********************************************************************************************

   DESC: Seconds elapsed from the reference time to the server time in m_strTime
         (format yyyy-MM-dd HH:mm:ss); the current time is used if it cannot be parsed.

   PARM: None

   RETN: elapsed seconds

   **********************************************************************************************/
   long getReferenceElapsedTime()
   {
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date;
      Calendar currDbTime;
      Calendar referenceTime;
      long currElapsedSpan;
      long nRet;

      // The current time is the fallback. A parse failure, including a null m_strTime, is caught
      // and leaves this value in place.
      date = Calendar.getInstance().getTime();
      try
      {
         date = df.parse(m_strTime);
      }
      catch(Exception exp)
      {
      }

      // Both calendars use the default time zone, so the zone cancels out of the difference. The
      // division by 1000 truncates any partial second.
      currDbTime = Calendar.getInstance();
      currDbTime.setTime(date);

      referenceTime = Calendar.getInstance();
      referenceTime.set(1990, 1, 1, 0, 0, 0);

      currElapsedSpan = currDbTime.getTimeInMillis() - referenceTime.getTimeInMillis();
      nRet = currElapsedSpan/1000;
      return nRet;
   }
   /**********************************************************************************************

   DESC: Return the license object for the caller if the license system is turned on.

   PARM:

   RETN: return license object if license system is turned on.

   **********************************************************************************************/
   DdLicense isLicenseSystemEnabled()
   {
      // Returns null when licensing is switched off globally, when no license is found, or when
      // the license system is disabled. Callers test for null.
      if (com.dalvatec.lpoms.LPoms.getInstance().isLicOff())
         return null;
      else
      {
         DdLicense license = m_dict.getLicense("", false);
         if (license == null)
            return null;
         if (license.isLicenseSystemEnabled())
            return license;
         else
            return null;
      }
   }
}
