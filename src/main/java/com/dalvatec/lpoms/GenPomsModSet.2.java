package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GenPomsModSet
{
   private LPoms.DBConfigInfo m_config = null;
   private DataDictionary    m_dict = null;
   private DbAccess          m_execBatch;  // exec batch
   private boolean           m_bCommitDone;
   private CboResultSet      m_recObj = new CboResultSet();
   private CboResultSet      m_recFld;
   private ArrayList         m_autoFldList = new ArrayList();
   private String            m_strTime;
   private ArrayList          m_bindVarListArr = new ArrayList();
   private LPomsSvc m_lpomsSvc;


   /**
    *  formats the string representing the id
    *  strFormat  : String format used to gen the id;
    *               %Y, %y, %m, %d insert parts of the current date, %i inserts nVal
    *  nVal       : The Integer version of that id.
    */
   public static String formatScheme(String strFormat, int nMaxLen, boolean bPadded, int nVal)

   {
       Calendar                curTime = Calendar.getInstance();
       int                     i, nTmp;
       String                  strRet = "";

       for (int j = 0; j < strFormat.length(); j++)
       {
           if (strFormat.charAt(j) != '%')
           {
               strRet = strRet + strFormat.charAt(j);
           }
           else
           {
               // The character after '%' picks the date part or the number. Any other character
               // falls to default, which steps j back and emits the '%', so the next pass copies
               // that character literally and "%x" stays "%x".
               switch (strFormat.charAt(++j))
               {

               case 'd':
                    i = curTime.get(Calendar.DAY_OF_MONTH);
                    // Always emits two digits, e.g. day 7 gives "07"; month below does the same
                    // after turning Calendar's 0-based month into 1-12.
                    nTmp = i / 10;
                    strRet = strRet + String.valueOf( nTmp);
                    nTmp = i % 10;
                    strRet = strRet + String.valueOf( nTmp);
                    break;


               case 'm':
                    i = curTime.get(Calendar.MONTH) + 1;
                    nTmp = i / 10;
                    strRet = strRet + String.valueOf( nTmp);
                    nTmp = i % 10;
                    strRet = strRet + String.valueOf( nTmp);
                    break;


               case 'Y':
               case 'y':
                    i = curTime.get(Calendar.YEAR);
                    // 'Y' adds the thousands and hundreds digits, giving four digits; 'y' gives
                    // only the last two.
                    if (strFormat.charAt(j) == 'Y')
                    {
                        nTmp = i / 1000;
                        strRet = strRet + String.valueOf( nTmp);
                        nTmp = i % 1000 / 100;
                        strRet = strRet + String.valueOf( nTmp);
                    }
                    int nTmp1 = i % 100 / 10;
                    strRet = strRet + String.valueOf( nTmp1);
                    nTmp1 = i % 10;
                    strRet = strRet + String.valueOf( nTmp1);
                    break;

               case 'i':
                    String strTmp = String.valueOf(nVal);
                    // Negative when nVal already has nMaxLen digits or more; then no zeros are
                    // added and nothing is cut. With nMaxLen 6 and nVal 42 the padded result is
                    // "000042".
                    int    nLen = nMaxLen - strTmp.length();

                    if (bPadded)
                        for (int i1 = 0; i1 < nLen; i1++)
                            strRet = strRet + '0';

                    strRet = strRet + strTmp;
                    break;

               default:
                    // Sets j back to the '%' so that the following character is handled by the
                    // next loop pass.
                    strRet = strRet + strFormat.charAt(--j);
                    break;
               }
           }

       }
       return strRet;
   }


   /**
    * Fills strArr with nCount ids whose numbers end at nTopValue, e.g. nTopValue 100 and nCount 3
    * give 98, 99, 100. A non-positive width turns padding off, nMaxLen is capped at nWidth, and a
    * non-positive nMaxLen falls back to 256.
    */
   public static void makeIdStrings(String strFormat, int nWidth, boolean bPadded, int nMaxLen, int nTopValue, int nCount, ArrayList strArr)
   {
       if (nWidth <= 0)
           bPadded = false;

       if(nMaxLen > nWidth)
           nMaxLen = nWidth;

       if(nMaxLen <= 0)
           nMaxLen = 256;

       for (int i = 0; i < nCount; i++)
       {
          String strScheme = formatScheme(strFormat, nMaxLen, bPadded, nTopValue - nCount +1 + i);
          strArr.add(strScheme);
       }
   }



    public ArrayList fillIdSet(NumIdCacheTbl numIdCacheTbl, CboResultSet newIdSet)
   //read references to stmts in g_AdhocStmts[] array and update them
   {
       ArrayList               strArr = new ArrayList();
       PreparedStatement       stmt=null;

          try
          {
              numIdCacheTbl.getCachedIds(newIdSet);

             // publish cached IDs
              int  nStmtCount = newIdSet.getRowCount();

              int nUpdStmtId = 3;
              m_bindVarListArr.clear();
              String   str = "";
              int      nRequestCount = 0;
              Connection conn = null;
              ResultSet   rsltSet = null;
              String   strSql = null;

              boolean bHaveTrans = false;
              for (int nRow = 0; nRow < nStmtCount; nRow++)
              {
                  nRequestCount = newIdSet.getInt( nRow, 8);
                  if( nRequestCount > 0)
                  {
                     if( bHaveTrans == false)
                     {
                        // The transaction is opened lazily on the first row that needs ids from
                        // the database and is ended once after the loop. Rows served wholly from
                        // the cache never open one.
                        m_execBatch.beginNewTransaction();
                        conn = m_execBatch.getConnection();
                        bHaveTrans = true;
                     }

                     str = newIdSet.getString( nRow, 0);
                     // update TOPVAL col
                     if( m_config.m_nDbType == 1)
                        nUpdStmtId = 8;
                     else if( m_config.m_nDbType == 2)
                        nUpdStmtId = 17;

                      m_execBatch.m_timerPPoms.start( false);

                      // The update statement depends on m_config.m_nDbType; any other type keeps
                      // statement 3. It binds the request count twice and then the id name.
                      stmt = conn.prepareStatement(g_AdhocStmts[nUpdStmtId].m_strStmt);
                      stmt.setInt(1, nRequestCount);
                      stmt.setInt(2, nRequestCount);
                      stmt.setString(3, str);
                      if (m_execBatch.m_pomsSvc.m_dbConfigInfo.m_bTraceSql)
                      {
                         m_execBatch.m_pomsSvc.traceAlways( "SQL Batch started", g_AdhocStmts[nUpdStmtId].m_strStmt);
                         m_execBatch.m_pomsSvc.traceAlways( "----BindVariables--  ",
                                  "?1="+nRequestCount+
                                  ", ?2="+str);
                      }
                      stmt.executeUpdate();

                      // get (updated) TOPVAL col
                      stmt = conn.prepareStatement(g_AdhocStmts[2].m_strStmt);
                      stmt.setString(1, str);
                      if (m_execBatch.m_pomsSvc.m_dbConfigInfo.m_bTraceSql)
                      {
                         m_execBatch.m_pomsSvc.traceAlways( "SQL Batch started", g_AdhocStmts[2].m_strStmt);
                         m_execBatch.m_pomsSvc.traceAlways( "----BindVariables--  ",
                                  "?1="+str);
                      }
                      rsltSet = stmt.executeQuery();

                      // A missing row after the update means the id name is unknown, so the error
                      // carries that name.
                      if( rsltSet.next() == false)
                      {
                         stmt.close();
                         m_execBatch.m_timerPPoms.stop();
                         String   strTmp = newIdSet.getString( nRow, 0);
                         throw new CboError("GenPomsModSet.fillIdSet", 145752409, strTmp);
                      }

                      int nTopValFromDb = rsltSet.getInt( 2);
                      // save the values read from the db in the id set to be used to gen ids
                      newIdSet.setValue( nRow, 9, new Integer( nTopValFromDb - 1));
                      newIdSet.setValue( nRow, 3, rsltSet.getObject( 3));
                      newIdSet.setValue( nRow, 4, rsltSet.getObject( 4));
                      newIdSet.setValue( nRow, 1, rsltSet.getString(1));

                      m_execBatch.m_timerPPoms.stop();
                      rsltSet.close();
                      stmt.close();

                      // ids fetched beyond the ones still needed are left to be cached
                      int   nOrigCount = newIdSet.getInt( nRow, 5);
                      int   nNumIdsFromCache = newIdSet.getInt( nRow, 7);
                      // Ids beyond what this row still needs stay in the cache: with orig 40 and
                      // 10 served from cache, 30 are needed, so a request of 50 leaves 20 to
                      // cache. Column 10 is set only when this is positive.
                      int   nNumIdsToBeCached = nRequestCount - (nOrigCount - nNumIdsFromCache);
                      if( nNumIdsToBeCached > 0)
                      {
                         newIdSet.setValue( nRow, 10, new Integer( nNumIdsToBeCached));
                      }
                  }
              }

             if( bHaveTrans == true)
             {  // end current transaction
                m_execBatch.endTransaction();
             }


              // now fill in the latest idbuf from new tops
             numIdCacheTbl.fillIdSets(newIdSet);

              //  generate ids, get top value set
             for( int i = 0; i < nStmtCount; i++)
             {
                strSql = newIdSet.getString( i, 1);

                int nMaxLen = newIdSet.getInt( i, 2);
                int nWidth =  newIdSet.getInt( i, 3);
                boolean bPadding = false;
                if( newIdSet.getInt( i, 4) > 0)
                   bPadding = true;

                // generate ids from cache
                int nNumIdsFromCache = newIdSet.getInt( i, 7);
                if( nNumIdsFromCache > 0)
                {
                   int nTopValueFromCache = newIdSet.getInt( i, 6);
                   // Cached ids go into strArr before the ids fetched from the database, keeping
                   // each row's ids grouped in row order.
                   makeIdStrings(strSql, nWidth, bPadding, nMaxLen, nTopValueFromCache, nNumIdsFromCache, strArr);
                }

                // generate ids fetched from Db
                nRequestCount = newIdSet.getInt( i, 8);
                if( nRequestCount > 0)
                {
                   int nNumIdsToBeCached =  newIdSet.getInt( i, 10);
                   int nTopValFromDb = newIdSet.getInt( i, 9);
                   // Takes the low part of the fetched block and leaves the top nNumIdsToBeCached
                   // for the cache: column 9 at 199, request 50 and 20 cached give 150 to 179.
                   makeIdStrings(  strSql, nWidth, bPadding, nMaxLen,
                                    nTopValFromDb - nNumIdsToBeCached,
                                    nRequestCount - nNumIdsToBeCached,
                                    strArr);
                }
             }
          }
          catch (SQLException sqlExc)
          {
             m_execBatch.m_timerPPoms.stop(); // end timer here
             sqlExc.printStackTrace();
             System.out.println("sqlExc message: " + sqlExc.getMessage());
             System.out.println("sqlExc state: " + sqlExc.getSQLState());
             // map the SQL state to an error number
             int nErrNum = 145752384;
             String strMess = sqlExc.getMessage();
             String strState = sqlExc.getSQLState();
             if(!UtlMisc.isEmpty(strState))
             {
                // These three SQL states share one error number and a link failure gets another.
                // Every other state keeps the generic number.
                if( (strState.compareToIgnoreCase("23000") == 0)
                    || (strState.compareToIgnoreCase("S0003") == 0)
                    || (strState.compareToIgnoreCase("S0001") == 0) )
                {
                     nErrNum = 145752399;
                }
                else if(strState.compareToIgnoreCase("08S01") == 0)  // Communication link failure
                {
                  nErrNum = 145752379;
                }
             }
             if ( stmt != null )
             {
                 try
                 {
                     stmt.close();
                     stmt = null;
                 }
                 catch(SQLException ex){}
             }
             throw new CboError(nErrNum, "GenPomsModSet.fillIdSet", new String[]{ strMess});

          }
          return strArr;
   }






    // ************************* PUBLIC METHODS *******************************

    public void deleteObject( int nObj, int nRowAttr)
    {
        int                     nType = m_recObj.getInt( nObj, 4);
        int                     Ptype = m_recObj.getInt(nObj, 5);
        String                  strFromId = m_recObj.getString( nObj, 3);
        int                     nSeqNum = m_recObj.getInt(nObj, 2);
        boolean bDelete = false;

        // Only a row still of operation type 0 can be deleted before commit; type 0 is the insert
        // case per the message. Column 4 is then switched to 1.
        if (m_bCommitDone == true || nType == 0)
            throw new CboError("", -1, "Unexpected, Commit done or is not insert");

        m_recObj.setValue( nObj, 4, new Integer( 1));

        // unrelate owned objects
        CboResultSet    recRel = new CboResultSet( );
        m_dict.getRelationList( Ptype, recRel);

        int             nRelCount = recRel.getRowCount( );
        int   nPType,nRelFlags;
        String strRelName ="";

		// when rowattr is PLAIN_SQL or NO_RELATE, not all relations are unrelated;
		// the flex relation is marked for deletion by comparing relname to flexrelname
        String  strFlexRelName = "";

		if ( (m_dict.findTable(Ptype).hasFlexDataTable()) )
		{
			String strTableName = m_dict.findTable(Ptype).getName();
			// The flex relation name is built as table + "2fa_" + table. bDelete is recomputed per
			// relation only when this name exists.
			strFlexRelName = strTableName + "2fa_" + strTableName;
		}

		for( int i = 0; i < nRelCount; i++)
        {
            nRelFlags = recRel.getInt( i, 4);

            nPType = recRel.getInt( i, 5);
            // Relations flagged 0x10000000 are always skipped. Row attribute 8 skips relations
            // without flag 0x20000 and attribute 0x10 skips those with it.
            if( (nRelFlags & 0x10000000) > 0
                || ((nRowAttr & 8)> 0 && (nRelFlags & 0x20000) == 0 ) //for plain sql no need to unrelate
                || ((nRowAttr & 0x10)> 0 && (nRelFlags & 0x20000) != 0 ) //for no_relate no need to unrelate
               )
            {
				continue;
            }
			else
			{
				//Get the relation name as seen from this object's side
				strRelName = ( nPType ==  Ptype ? recRel.getString( i, 8) : recRel.getString( i, 9) );

				if( strFlexRelName.length() > 0)
				{
					bDelete = (strFlexRelName.compareToIgnoreCase(strRelName) == 0);
				}
				
				unrelateAll( nSeqNum,
							strRelName,
							Ptype,
							strFromId,
							bDelete );
			}
        } //for loop
    } // deleteObject()

    boolean truncateSpecialFieldValues(StringBuffer strValue, String strTableName, String strFieldName)
    {
       long nTruncatedLength=0;
       int nLength=strValue.length();;
       String strWarning="";
       // Values of 32500 characters or fewer are never changed. Returns true only when the value
       // was cut.
       if( nLength <= 32500 )
           return false;

       if((strTableName.compareToIgnoreCase("case") == 0 && strFieldName.compareToIgnoreCase("case_history") == 0)||
          (strTableName.compareToIgnoreCase("subcase") == 0  && strFieldName.compareToIgnoreCase("description") == 0)||
          (strTableName.compareToIgnoreCase("probdesc") == 0 && strFieldName.compareToIgnoreCase("description") == 0)||
          (strTableName.compareToIgnoreCase("workaround") == 0  && strFieldName.compareToIgnoreCase("description") == 0)||
          (strTableName.compareToIgnoreCase("bug") == 0  && strFieldName.compareToIgnoreCase("history") == 0))
       {
               //This is one of the special fields, we truncate it taking into account the warning message

               int nLcid = getCurrentThreadLCID();

               //get the warning message
               strWarning = m_dict.findString(nLcid, 30408914, 0);

               // Leaves room for the "\n\n" separator and the warning so the result is exactly
               // 32500 characters, e.g. a 40 character warning keeps 32458 characters of text.
               nTruncatedLength=32500 - strWarning.length() - ((strWarning.length()>0)?2:0);

       }
       else if(nLength < (m_config.m_nBlobMaxMb *1000000L))
               return false;                                    //Max lob size is not exceeded
       else
       {
               strWarning = "";
               nTruncatedLength = m_config.m_nBlobMaxMb * 1000000;
       }

       while(strValue.length()>nTruncatedLength)
               strValue=strValue.deleteCharAt(strValue.length()-1);

       if(strWarning.length()>0)
           strValue.append("\n\n");
       strValue.append(strWarning);

       return true;
    }

    public void setFieldData( int nObj,
                              CboResultSet dataSet,
                              int nRow,
                              int nCol,
                              int nFldType)
    {

        long nOpType = m_recObj.getInt( nObj, 4);
        DataDictTable   ddTableDef = dataSet.getTableDef();
        DataDictField   ddFieldDef = dataSet.getFieldDef( nCol);

        if (m_bCommitDone == true)
        {
            throw new CboError("GenPomsModSet.setFieldData", -1, "Unexpected, commit done.");
        }

        // Rows marked with operation 1 or 2 ignore field data silently. Key fields are rejected
        // outright.
        if (nOpType == 1 || nOpType == 2)
        {
            return;
        }

        if (ddFieldDef.isKeyField())
        {
            throw new CboError("GenPomsModSet.setFieldData",
                               145752383,
                               ddFieldDef.getName());
        }
    // replace objid with id in object field value
        if( nFldType == 5)
        {
            // For object fields the cell holds a row handle into m_recObj. The handle is replaced
            // in the caller's dataSet by that object's id string.
            int     hNewObj = dataSet.getInt( nRow, nCol);
            dataSet.setValue( nRow, nCol, m_recObj.getString( hNewObj, 3));
            nFldType = LPomsConsts.FLDTYPE_MAKEFLDTYPE( nFldType,
                                                             m_recObj.getInt( hNewObj, 0),
                                                             isNewRowAndNewObjid( hNewObj) );
        }

        String     strVal = "" ;
        String     strTmp = "" ;
        DataDictField lastModField = null;
        String     strPhyFldName = ddFieldDef.getPhysicalName();
        int        nDBType = ddFieldDef.getDBType();
        int        nDatasetModCol = -1;

        strVal = dataSet.getString( nRow, nCol);

        if ((ddFieldDef.getFlags() & 0x200) > 0)
        {
          // nDatasetModCol is passed by value, so it stays -1 and setTimeStamp below always
          // receives -1.
          lastModField = findLastModField( ddTableDef, dataSet, nDatasetModCol);
        }

        if (nDBType == 9)
        {

            String dateFormat = "yyyy-MM-dd HH:mm:ss";

            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            sdf.setLenient(false);
            Date newDate = null;
            try
            {
                // Flag 0x800 takes the shared batch time instead of the given value. Parsing and
                // formatting again brings the date to the fixed pattern.
                if ((ddFieldDef.getFlags() & 0x800) > 0)
                {
                    newDate = sdf.parse(m_strTime);   // use glbl time
                }
                else
                {
                    newDate = sdf.parse(strVal);  // use given date
                }
            }
            catch (Exception e)
            {
            }
            strVal = sdf.format(newDate);
        }

        if (BodbType.isBoDbTypeString(nDBType) && (nFldType != 6) && (nFldType != 7))
        {
			//Truncate the field values before save.
			if (nDBType == 8) //character field
			{
				StringBuffer strBuff = new StringBuffer(strVal);
				truncateSpecialFieldValues(strBuff, ddTableDef.getName(), strPhyFldName);
				strVal = strBuff.toString();
			}
            // The value is truncated before it is delimited, so the size limits apply to the raw
            // text.
            strVal = UtlMisc.utlDelimitString( strVal);

        }

        setFieldValue( nObj,
                       strPhyFldName,
                       nDBType,
                       strVal,
                       nFldType,
                       (ddFieldDef.getFlags() & 0x800) );



        int  nFlags = ddFieldDef.getFlags();
        if (     (nDBType == 6 || nDBType == 7)
                    && m_dict.getDataDictCompnt().isDbSearchable()
                    && ((nFlags & 0x100) > 0)    // field is searchable
           )
        {
            // Searchable fields also get an upper-cased copy in the S_ column, written as type 7
            // with the non-sync flag set.
            strTmp = "S_";
            strTmp += strPhyFldName;
            // search field setting with upper case value
            strVal = strVal.toUpperCase();
            setFieldValue(  nObj,
                            strTmp,
                            7,
                            strVal,
                            nFldType,
                            1);
        }
        // update lastmod automatically if exists
        if( lastModField != null)
        {
           setTimeStamp( lastModField, nObj, dataSet, nRow, nDatasetModCol);
        }
    } // setFieldData()

    // set field value; return new field row
    public int setFieldValue( int hObj, String strPhyFldName, int nBoDbType, String strFldVal, int nFldType, int nNonSync)
    {
        // Always appends a new row. A null value leaves column 3 unset.
        int  nNewRow =  m_recFld.getRowCount();

        m_recFld.setValue( nNewRow, 1, new Integer( hObj));
        m_recFld.setValue( nNewRow, 0, m_recObj.getObject( hObj, 2));
        m_recFld.setValue( nNewRow, 2, strPhyFldName);
        m_recFld.setValue( nNewRow, 5, new Integer( nBoDbType));
        if( strFldVal != null)
           m_recFld.setValue( nNewRow, 3, strFldVal);
        m_recFld.setValue( nNewRow, 4, new Integer( nFldType));
        // field row index needs to be saved when field has one of the automatic conversions
        if(((nFldType == 1) ||
            (nFldType == 2) ||
            (nFldType == 3) ||
            (nFldType == 4) ||
            (nFldType == 6) ||
            (nFldType == 7)) &&
           ( (m_config.m_bCvtToPosOp == true) || (nFldType == 7)))
        {
           m_autoFldList.add( new Integer( nNewRow));
        }

        m_recFld.setValue( nNewRow, 6, new Integer( nNonSync));
        return nNewRow;
    }

    public int setFieldValue( int hObj, String strPhyFldName, int nBoDbType, String strFldVal, int nFldType)
    {
       return setFieldValue( hObj, strPhyFldName, nBoDbType, strFldVal, nFldType, 0);
    }

    // extracts field value from field buffer
    public void getFieldData( int hObj, CboResultSet dataSet, int nRow, int nCol)
    {
        int     nMappedHObj;    // array index of mapped row for POSUPDATE row

        if (m_bCommitDone != true)
        {
            throw new CboError("GenPomsModSet.getFieldData", -1, "Unexcepted. Commit not done");
        }

        DataDictField   ddFieldDef = dataSet.getFieldDef( nCol);
        String          strPhyFldName = ddFieldDef.getPhysicalName();


        // pseudo field:- object id
        if( ddFieldDef.isKeyField())
        {
            // The id comes from the requested row itself, before any POSUPDATE mapping.
            dataSet.setValue( nRow, nCol, m_recObj.getObject( hObj, 3));
            return;
        }

        // for POSUPDATE row, get field data from the mapped row
        nMappedHObj = m_recObj.getInt( hObj, 10) - 1; // stored row nums start from 1
        if( nMappedHObj >= 0 && nMappedHObj < m_recObj.getRowCount())
           hObj = nMappedHObj;

        int     nDmlType = m_recObj.getInt( hObj, 4);
        if (nDmlType != 0 && nDmlType != 3)
        {
            m_lpomsSvc.trace( "", "Field data is requested for row operation outside INSERT/POSUPDATE", SeverityLevel.WARNING);
            // do not allow to retrieve field data
            throw new CboError("GenPomsModSet.getFieldData", -1, "Lpoms Internal Error. Field data is requested for row operation outside INSERT/POSUPDATE" );
        }

        // An object's fields occupy nFldCount consecutive rows of m_recFld starting at nFldIndex.
        // Names match case-insensitively.
        int         nFldIndex = m_recObj.getInt( hObj, 7);
        int         nFldCount = m_recObj.getInt( hObj, 8);
        int         i;

        for( i = 0; i < nFldCount; i++)
        {
            if( strPhyFldName.compareToIgnoreCase( m_recFld.getString( i + nFldIndex, 2)) == 0)
               break;
        }

        // An unknown field leaves the dataSet cell unchanged.
        if( i >= nFldCount)
        {
            // field does not exist in field rec set
            return;
        }

        int     nFldType = 0;
        // One-element array used as an out parameter for the field type.
        int[]   nFldTypeArr = { nFldType};
        String  strVal = getRecFldStringVal( i + nFldIndex, nFldTypeArr);     // get a field
        nFldType = nFldTypeArr[ 0];

        // Only type 0 values are written back, with the delimiter added in setFieldData removed.
        if( nFldType == 0)
        {
            if( strVal != null)
            {
                String strTmp = strVal;
                strTmp = UtlMisc.utlPomsStripDelimiter( strTmp);
                strVal = strTmp;
             }
            dataSet.setValue(nRow,nCol, strVal);

        }

    }

}
