/*
 * Turns changes made to data dictionary objects (table and view definitions with their fields,
 * binary fields, relations, indexes and joins, plus languages, SQL strings, comments and the
 * header) into SQL statements built by those objects, and runs them on one LPoms channel. The save
 * methods walk each kind of object and choose a delete, create or update method from status flags.
 * Those methods send their statements through adpOperation, which scripts each statement and runs
 * it through executeDMLStatement unless the schema is in preview or the statement is empty. New
 * object ids come from a counter row in adp_tbl_oid: saveObjectToAdp and saveCommentToAdp reserve
 * a block and hand ids out in order, while the individual methods reserve a single id only when an
 * object still holds the sentinel or an empty id. Under status flag 2, view fields and joins are
 * written as two rows, at an id and at that id plus one, so id budgets include a spare slot for
 * each.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

public class DdAdpStore
{
   /**
    * Key of the counter row in adp_tbl_oid that getAdpObjidFromAdp increments, reads and, on first
    * use, inserts. All ids this class reserves come from that single row.
    */
   static final int ADP_TYPE_ID = 100000001;
   /**
    * Sentinel id string. The create and update methods compare an object's objid or view objid
    * against it, usually together with UtlMisc.isEmptyObjid, to decide whether a new id must be
    * reserved before the SQL is built.
    */
   static final String ADP_UNINITIALIZED_OID = "-10";
   static final int ADP_UNINITIALIZED_DEV = -10;

   /**
    * Supplies the schema component used for the SEVERE traces in the two execute methods and for
    * the base objid added to every reserved id.
    */
   private DataDictionary m_dict;
   /**
    * Statistics object created once per store and passed to every DML and select execution on
    * LPoms.
    */
   private LpmStats m_stats;
   /**
    * Channel passed with every statement to LPoms, so all SQL issued by this store runs on the
    * same channel.
    */
   private int m_nChannelId;

   /**
    * Binds the store to one dictionary and one channel; the statistics start fresh for each new
    * store.
    */
   public DdAdpStore(DataDictionary dict, int nChannelId)
   {
      m_nChannelId = nChannelId;
      m_dict = dict;
      m_stats = new LpmStats();
   }

   /**
    * Runs one statement on this store's channel through the LPoms singleton after trimming
    * surrounding whitespace. On failure it writes a SEVERE schema trace holding the trimmed text
    * and rethrows, and the cast in the catch expects execDmlStmt to fail with a CboError. Callers
    * such as adpOperation add their own trace, so a failed statement is traced twice: once here
    * and once with the caller's context.
    */
   void executeDMLStatement(String strDMLStatement)
   {
      String strMethodName = "DdAdpStore:executeDMLStatement", strCleanDMLStatement;
      DdDataDictCompnt schema = m_dict.getDataDictCompnt();

      // Assigned before the try so that the catch block still has statement text to trace, whether
      // the failure comes from trimming or from execution.
      strCleanDMLStatement = strDMLStatement;

      try
      {
         strCleanDMLStatement = strCleanDMLStatement.trim();
         LPoms.getInstance().execDmlStmt(m_nChannelId, strCleanDMLStatement, m_stats);
      }
      catch (Exception exception)
      {
         schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, "DML", "", "", -1, "", "", strCleanDMLStatement);
         throw (CboError)exception;
      }
   }

   /**
    * Same flow as executeDMLStatement, but it returns the result set produced by execSelectStmt.
    * On failure it traces SEVERE and rethrows, so the initial null is never returned after an
    * exception.
    */
   CboResultSet executeSelectStatement(String strSelectStatement)
   {
      String strMethodName = "DdAdpStore:executeDMLStatement", strCleanSelectStatement;
      DdDataDictCompnt schema = m_dict.getDataDictCompnt();
      CboResultSet resultSet = null;

      strCleanSelectStatement = strSelectStatement;

      try
      {
         strCleanSelectStatement = strCleanSelectStatement.trim();
         resultSet = LPoms.getInstance().execSelectStmt(m_nChannelId, strCleanSelectStatement, m_stats);
      }
      catch (Exception exception)
      {
         schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, "DML", "", "", -1, "", "", strCleanSelectStatement);
         throw (CboError)exception;
      }

      return resultSet;
   }

   /**
    * Shared path for the create, update and delete statements. Each statement is first handed to
    * schemaScript, and it runs only if it is non-empty and the schema is not in preview mode. An
    * empty builder result is therefore still scripted but runs nothing, which is why callers pass
    * builder output without checking its length first. Failures are traced again with the caller's
    * context and object name, then rethrown.
    */
   void adpOperation(DdDataDictCompnt adpSchema,
      String strTraceContext,
      String strObjectName,
      String strDMLStatement)
   {
      int nStatementLength = strDMLStatement.length();
      // Taken before schemaScript, so the reported timing covers writing the script as well as
      // running the statement.
      long lStartTime = System.currentTimeMillis();

      adpSchema.schemaScript("adp", strObjectName, strDMLStatement);

      // In preview mode the statement is only scripted: nothing is executed and no timing trace is
      // written.
      if ( ( nStatementLength > 0 ) && ( !adpSchema.getPreview() ) )
      {
         try
         {
            executeDMLStatement(strDMLStatement);
         }
         catch (Exception exception)
         {
            adpSchema.schemaTrace(SeverityLevel.SEVERE, strTraceContext, "DML", strObjectName, "", -1, "", "", strDMLStatement);
            throw (CboError) exception;
         }

         // When the dev timer is on, the DEBUG timing trace is written only after a successful
         // execution, because a failing statement leaves through the rethrow above.
         if (adpSchema.getDevTimer())
         {
            String strTimingOutput = reportTime(lStartTime);
            adpSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext, "Timing", strObjectName, "", -1, "", "", strTimingOutput);
         }
      }
   }

   //reportTime is necessary for the purposes of reporting the time it takes for individual
   //object start-to-finish and/or for reporting individual adp statement timings via debug.
   // Start Time should be defined like this: long nStartTime = System.currentTimeMillis().
   static String reportTime(long lStartMilliSecs)
   {
      // Wall-clock difference in milliseconds, returned as decimal text. A start of 1000 with a
      // current time of 1250 gives "250".
      long lElapsedTime = System.currentTimeMillis() - lStartMilliSecs;
      return String.valueOf(lElapsedTime);
   }

   //get obj_id from adp_tbl_oid and update to next available obj_id
   String getAdpObjidFromAdp(int nNumRequested)
   {
      // Reserves nNumRequested consecutive ids and returns the first one as text. Example: obj_num
      // holds 40 and five ids are requested. The update raises it to 45, the select reads 45, and
      // 45 - 5 + 1 = 41 is the first id, so 41 to 45 belong to the caller before the base objid is
      // added. Column indexes 0 and 1 follow the column order of the select below.
      int nFirstNumToUse = -1, nBaseAdpOid = -1, nTypeId = -1, nRow = 0;
      String strObjidUpdateTemplate = "", strObjidUpdate = "", strObjidSelectTemplate = "", strObjidSelect = "";
      String strObjidInsertTemplate = "", strObjidInsert = "";
      int nColNum_TypeId = 0, nColNum_ObjNum = 1;

      // The increment runs before the select, so the value read back already includes this
      // reservation and is its last id. On a first call no row matches, and the update changes
      // nothing.
      strObjidUpdateTemplate = "UPDATE adp_tbl_oid \n";
      strObjidUpdateTemplate = strObjidUpdateTemplate + "   SET obj_num = obj_num + " + nNumRequested + " \n";
      strObjidUpdateTemplate = strObjidUpdateTemplate + " WHERE type_id = " + ADP_TYPE_ID + " \n\n";

      strObjidUpdate = strObjidUpdateTemplate;

      executeDMLStatement(strObjidUpdate);

      //distinguish between table never inserted into vs. empty (meaning MAX object id = 0)
      //  If the table was never inserted into, there will be no row for type_id and thusly we
      //  will need to insert the row ourselves.
      strObjidSelectTemplate = "SELECT type_id, obj_num \n";
      strObjidSelectTemplate = strObjidSelectTemplate + "  FROM adp_tbl_oid \n";
      strObjidSelectTemplate = strObjidSelectTemplate + " WHERE type_id = " + ADP_TYPE_ID + " \n\n";

      strObjidSelect = strObjidSelectTemplate;

      CboResultSet objResultSet = executeSelectStatement(strObjidSelect);

      // Exactly one matching row is the normal case. More than one row, or a row whose type id
      // differs, gives -1 before the base offset is added.
      if (objResultSet.getRowCount() == 1)
      {
         nTypeId = objResultSet.getInt(nRow, nColNum_TypeId);
         nFirstNumToUse = objResultSet.getInt(nRow, nColNum_ObjNum);

         if (nTypeId != ADP_TYPE_ID)
         {
            nFirstNumToUse = -1;
         }
         else // Don't use last object, as it is already used, so compute first object.
         {
            nFirstNumToUse = (nFirstNumToUse - nNumRequested) + 1;
         }
      }
      else if (objResultSet.getRowCount() > 1)
      {
         nFirstNumToUse = -1;
      }
      else // 1st time operation: no row exists yet for this type id.
      {
         // No counter row yet, so one is created holding nNumRequested. This first block is 1 to
         // nNumRequested, and the next call continues from nNumRequested + 1.
         strObjidInsertTemplate = "INSERT INTO adp_tbl_oid \n\t";
         strObjidInsertTemplate = strObjidInsertTemplate + "(type_id, obj_num) \n";
         strObjidInsertTemplate = strObjidInsertTemplate + "VALUES \n\t";
         strObjidInsertTemplate = strObjidInsertTemplate + "(" + ADP_TYPE_ID + ", " + nNumRequested + ") \n\n";
         strObjidInsert = strObjidInsertTemplate;
         executeDMLStatement(strObjidInsert);
         nFirstNumToUse = 1;
      }

      // Finally, offset by the base adp obj_id
      nBaseAdpOid = m_dict.getDataDictCompnt().getAdpBaseObjid();
      // Every id handed out is shifted by the schema's base objid: with a base of 1000, a first
      // number of 41 becomes 1041. The -1 error value is shifted too, so the caller then receives
      // the base minus one.
      nFirstNumToUse += nBaseAdpOid;

      // Returned as a string because callers store ids through setObjId. Callers that count ids
      // parse it back with Integer.parseInt.
      return "" + nFirstNumToUse;
   }

   /**
    * Delegates the whole load to the first component of the dictionary passed in (not the store's
    * own m_dict), with null as the second argument. Like isSchemaMgrRunning and saveObjectToAdp,
    * it is synchronized on this store.
    */
   synchronized void loadSchemaFromAdp(DataDictionary dict)
   {
      dict.getComponent(0).loadData(dict, null);
   }

   synchronized boolean isSchemaMgrRunning()
   {
      boolean bIsRunning = false;
      int nReturnCode = 0;
      // Reloads the header of component 0 on each call, so the answer reflects the stored header
      // rather than a cached one. It reports true only when force mode is off and header flag 4096
      // is set; with force on, the result is false whatever the flag.
      DdDataDictCompnt ddComp = (DdDataDictCompnt)m_dict.getComponent(0);

      ddComp.loadHeader();

      if (nReturnCode != 0)
      {
         return false;
      }

      if (!ddComp.getForce() && ddComp.getHeader().isFlagSet(4096))
      {
         bIsRunning = true;
      }
      else
      {
         bIsRunning = false;
      }

      return bIsRunning;
   }

   boolean isMetadataCurrentRev()
   {
      boolean bIsCurrent = false;
      // True when the database version reported by LPoms is 19 or higher: version 18 gives false
      // and 19 gives true.
      int nDbVer = LPoms.getInstance().getDbVersionInfo().s_nDBVer;
      if (nDbVer < 19)
      {
         bIsCurrent = false;
      }
      else
         bIsCurrent = true;
      return bIsCurrent;
   }

   /**
    * Writes the dictionary header as a single update statement; a schema with no header makes the
    * call a no-op.
    */
   void saveHeaderToAdp(DdDataDictCompnt modifyingSchema)
   {
      String strTraceContext = "SaveHeaderToAdp", strUpdate = "", strObjectName = "adp_header";
      DataDictHeader modifyingHeader = modifyingSchema.getHeader();

      if (modifyingHeader != null)
      {
         // A new id is reserved only when status flag 17 is set and the header's objid is still
         // the sentinel or empty. Otherwise the existing objid goes into the update.
         if ((modifyingHeader.isStatusFlagSet(0, 17)) &&
            (modifyingHeader.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(modifyingHeader.getObjId())) )
         {
            modifyingHeader.setObjId(getAdpObjidFromAdp(1));
         }

         strUpdate = modifyingHeader.getAdpUpdateStr();
         // The DEBUG trace follows execution, so it appears only when the update did not throw; in
         // preview mode it appears as well, because the statement is then only scripted.
         adpOperation(modifyingSchema, strTraceContext, strObjectName, strUpdate);

         if ( strUpdate.length() > 0 )
         {
            modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strTraceContext,  "Updating", strObjectName, "Clarify Metadata", -1, "", "", "");
         }
      }
   }

   void saveLanguageToAdp(DdDataDictCompnt modifyingSchema)
   {
      DataDictLanguage ddLanguage;
      // Two passes over the schema's languages, so every delete statement is issued before any
      // insert or update. The count is read once here and both passes use it, even though the
      // delete pass can call deleteLanguage.
      int nLanguageIdx, nLanguageMaxIdx = modifyingSchema.getLanguageCount();

      // With no languages, nothing is scripted or written.
      if (nLanguageMaxIdx == 0)
      {
         return;
      }

      //PERFORM DELETE OPERATIONS FIRST, going through the list backwards
      for (nLanguageIdx = nLanguageMaxIdx-1; nLanguageIdx >= 0; nLanguageIdx--)
      {
         // Walking from the last index down means that, if deleteLanguage removes the entry from
         // the schema's list, the entries still to be visited keep their indices.
         ddLanguage = modifyingSchema.getLanguage(nLanguageIdx);

         // A null entry or status flag 4 ends the whole pass, not just this entry, so entries
         // after it are never examined.
         if (ddLanguage == null || ddLanguage.isStatusFlagSet(0, 4))
         {
            break;
         }

         // Status flag 9 selects the delete path: the ADP row is removed first, then the language
         // is dropped from the in-memory schema.
         if (ddLanguage.isStatusFlagSet(0, 9))
         {
            adpDeleteLanguage(modifyingSchema, ddLanguage);
            modifyingSchema.deleteLanguage(ddLanguage);
         }
      }

      //PERFORM CREATE/UPDATE OPERATIONS LAST
      for (nLanguageIdx = 0; nLanguageIdx < nLanguageMaxIdx; nLanguageIdx++)
      {
         ddLanguage = modifyingSchema.getLanguage(nLanguageIdx);

         // Same stop rule as the delete pass. The loop bound is still the count taken before any
         // deletions.
         if (ddLanguage == null || ddLanguage.isStatusFlagSet(0, 4))
         {
            break;
         }

         // Flag 7 takes precedence, so an entry with both 7 and 8 set is only created. Entries
         // with neither flag are left untouched.
         if (ddLanguage.isStatusFlagSet(0, 7))
         {
            adpCreateLanguage(modifyingSchema, ddLanguage);
         }
         else if (ddLanguage.isStatusFlagSet(0, 8)) //update
         {
            adpUpdateLanguage(modifyingSchema, ddLanguage);
         }
      }
   }

   void saveSqlStringToAdp(DdDataDictCompnt modifyingSchema)
   {
      DataDictSqlString ddSqlString;
      // Mirrors saveLanguageToAdp for SQL strings. A backward delete pass also removes each
      // deleted entry from the schema, then a forward create/update pass follows. Both passes stop
      // at the first null entry or the first entry with status flag 4.
      int nSqlStringIdx, nSqlStringMaxIdx = modifyingSchema.getSqlStringCount();

      if (nSqlStringMaxIdx == 0)
      {
         return;
      }

      //PERFORM DELETE OPERATIONS FIRST, going through the list backwards
      for (nSqlStringIdx = nSqlStringMaxIdx-1; nSqlStringIdx >= 0; nSqlStringIdx--)
      {
         ddSqlString = modifyingSchema.getSqlString(nSqlStringIdx);

         if (ddSqlString == null || ddSqlString.isStatusFlagSet(0, 4))
         {
            break;
         }

         if (ddSqlString.isStatusFlagSet(0, 9))
         {
            adpDeleteSqlString(modifyingSchema, ddSqlString);
            modifyingSchema.deleteSqlString(ddSqlString);
         }
      }

      //PERFORM CREATE/UPDATE OPERATIONS LAST
      for (nSqlStringIdx = 0; nSqlStringIdx < nSqlStringMaxIdx; nSqlStringIdx++)
      {
         ddSqlString = modifyingSchema.getSqlString(nSqlStringIdx);

         if (ddSqlString == null || ddSqlString.isStatusFlagSet(0, 4))
         {
            break;
         }

         // As with languages, flag 7 wins over flag 8. Each create may reserve its own single id
         // inside adpCreateSqlString.
         if (ddSqlString.isStatusFlagSet(0, 7))
         {
            adpCreateSqlString(modifyingSchema, ddSqlString);
         }
         else if (ddSqlString.isStatusFlagSet(0, 8)) //update
         {
            adpUpdateSqlString(modifyingSchema, ddSqlString);
         }
      }
   }

   void saveCommentToAdp(DdDataDictCompnt modifyingSchema)
   {
      DataDictComment ddComment = null;
      String strNextObjid = "-1";
      // Unlike the language and SQL string passes, deleted comments stay in the list, and
      // processed comments are marked with status flag 0 instead. Null or flag-4 entries are
      // skipped rather than ending the loop, so later comments are still handled.
      int nCommentIdx = 0, nCommentMaxIdx = modifyingSchema.getCommentCount();

      if (nCommentMaxIdx == 0)
      {
         return;
      }

      //Retrieve next objid from adp and set it
      strNextObjid = getAdpObjidFromAdp(nCommentMaxIdx);
      // One id is reserved for each comment in the list, whether or not it will need one, and the
      // ids are handed out in order below. Example: three comments and a first id of 501 give 501
      // to 503. If only the second comment lacks an objid, it takes 501, and 502 and 503 stay
      // unused.
      int nNextObjid = Integer.parseInt(strNextObjid);

      //PERFORM DELETE OPERATIONS FIRST
      for (nCommentIdx = 0; nCommentIdx < nCommentMaxIdx; nCommentIdx++)
      {
         ddComment = modifyingSchema.getComment(nCommentIdx);

         // Processed comments are reset to the default status so they are skipped below.
         if (ddComment != null && !ddComment.isStatusFlagSet(0, 4) && !ddComment.isStatusFlagSet(0, 0) &&
               ddComment.isStatusFlagSet(0, 9))
         {
            // The delete pass runs forward because nothing is removed from the list. Marking the
            // comment with flag 0 right after the delete keeps the second pass from also creating
            // or updating it.
            adpDeleteComment(modifyingSchema, ddComment);
            ddComment.setStatusFlag(0, 0);
         }
      }

      //PERFORM CREATE/UPDATE OPERATIONS LAST
      for (nCommentIdx = 0; nCommentIdx < nCommentMaxIdx; nCommentIdx++)
      {
         ddComment = modifyingSchema.getComment(nCommentIdx);

         // Comments already marked by the delete pass are passed over here, as are null and flag-4
         // entries.
         if (ddComment != null && !ddComment.isStatusFlagSet(0, 4) && !ddComment.isStatusFlagSet(0, 0))
         {
            if (ddComment.isStatusFlagSet(0, 7))
            {
               // Only comments with status flag 17 and an unassigned objid draw from the block. An
               // unassigned comment without flag 17 reaches adpCreateComment still unassigned and
               // gets a single id reserved there.
               if (ddComment.isStatusFlagSet(0, 17) &&
                     (ddComment.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddComment.getObjId())))
               {
                  // Post-increment: the comment takes the current number, and the counter moves on
                  // for the next comment.
                  ddComment.setObjId("" + nNextObjid++);
               }

               adpCreateComment(modifyingSchema, ddComment);
               ddComment.setStatusFlag(0, 0);
            }
            else if (ddComment.isStatusFlagSet(0, 8))
            {
               // Same id rule on the update path. Here adpUpdateComment also requires flag 17, so
               // a comment without it keeps its unassigned objid.
               if (ddComment.isStatusFlagSet(0, 17) &&
                  (ddComment.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddComment.getObjId())))
               {
                  ddComment.setObjId("" + nNextObjid++);
               }

               adpUpdateComment(modifyingSchema, ddComment);
               ddComment.setStatusFlag(0, 0);
            }
         }
      }
   }

   void saveModelToAdp(DdDataDictCompnt modifyingSchema)
   {
   }

   /**
    * Writes one table or view and its children, choosing a branch by the table's status. Flag 9
    * deletes everything, flag 7 creates everything from a freshly reserved block of ids, and flag
    * 8 or 11 applies per-child deletes, creates and updates. A table with none of these flags
    * writes nothing but still reports timing. The method is synchronized on this store, returns
    * true whenever it completes, and reports failures as exceptions.
    */
   synchronized boolean saveObjectToAdp(DataDictionary dict, DataDictTable ddTable, DataDictionary oldDict)
   {
      String strMethod = "DataDictField.saveObjectToAdp";
      int nNextObjid = -1, nTotalObjid = -1, nOldFieldCount = 0, nFieldIdx;
      int nFieldCount = 0, nBinaryFieldCount = 0, nRelationCount = 0, nIndexCount = 0, nJoinCount = 0;
      int nRelationIdx, nIndexIdx, nJoinIdx, nNewFieldMaxIdx, nDeleteFirstLoopControl, nBinaryFieldIdx;
      DataDictField ddField = null;
      DataDictField ddBinaryField = null;
      DataDictRelation ddRelation = null;
      DataDictIndex ddIndex = null;
      DataDictJoin ddJoin = null;
      DataDictTable ddBaseTable;
      String strBaseTable = "";
      int nBaseTableId = -1;  //This is set after a baseTable lookup and is the id of the baseTable.
      DdDataDictCompnt adpSchema = null;
      String strTableName = "", strOperation = "", strLocalOperation = "", strObjectType = "", strTimingOutput;
      int nTableId = -1;
      long nStartTime;

      // Overall start time for the timing line printed at the end; each step below also times
      // itself with its own local start.
      nStartTime = System.currentTimeMillis();
      adpSchema = dict.getDataDictCompnt();
      strTableName = ddTable.getName();
      nTableId = ddTable.getId();

     // The object type text appears only in the timing lines printed when the dev timer is on. It
     // stays empty for a table that matches none of the four kinds.
     if (ddTable.isTable())
        strObjectType = "Table";
     else if (ddTable.isNormalView())
        strObjectType = "Clarify_View";
     else if (ddTable.isSqlView())
        strObjectType = "Sql_View";
     else if (ddTable.isUnionView())
        strObjectType = "Union_View";

      // Table/View has been deleted
      if (ddTable.isStatusFlagSet(0, 9))
      {
         // In the delete branch, children are deleted before the table row, which goes last
         // through adpDeleteTable.
         strOperation = "adpDelete";

         nFieldCount = ddTable.getFieldCount();

         //Deletion of field method
         for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++)
         {
            ddField = ddTable.getField(nFieldIdx);
            // Every field's ADP row is deleted. A normal view also drops each field's view row,
            // while SQL and union views drop only the view rows of key fields.
            adpDeleteField(adpSchema, ddField);

            if (ddTable.isNormalView())
            {
               adpDeleteViewField(adpSchema, ddField);
            }
            //We delete SqlView Fields if it is a keyField(we don't want to fall into this partic. if clause with onDeletion and baseTableName null)
            else if ((ddField.isKeyField()) && (ddTable.isSqlView() || ddTable.isUnionView()))
            {
               adpDeleteViewField(adpSchema, ddField);
            }
         }

         // Binary fields are deleted through the same adpDeleteField as ordinary fields.
         nBinaryFieldCount = ddTable.getBinaryFieldCount();

         //Deletion of binaryField method
         for (nBinaryFieldIdx = 0; nBinaryFieldIdx < nBinaryFieldCount; nBinaryFieldIdx++)
         {
            ddBinaryField = ddTable.getBinaryField(nBinaryFieldIdx);
            adpDeleteField(adpSchema, ddBinaryField);
         }

         nRelationCount = ddTable.getRelationCount();

         //Deletion of Relation method
         for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++)
         {
            ddRelation = ddTable.getRelation(nRelationIdx);
            adpDeleteRelation(adpSchema, ddRelation);
         }

         nIndexCount = ddTable.getIndexCount();

         //Deletion of Index method
         for (nIndexIdx = 0; nIndexIdx < nIndexCount; nIndexIdx++)
         {
            ddIndex = ddTable.getIndex(nIndexIdx);
            adpDeleteIndex(adpSchema, ddIndex);
         }

         nJoinCount = ddTable.getJoinCount();

         //Deletion of Join method
         for (nJoinIdx = 0; nJoinIdx < nJoinCount; nJoinIdx++)
         {
            ddJoin = ddTable.getJoin(nJoinIdx);
            adpDeleteJoin(adpSchema, ddJoin);
         }

         // Issued only after all fields, binary fields, relations, indexes and joins of the table
         // have been deleted.
         adpDeleteTable(adpSchema, ddTable);
      }
      else if (ddTable.isStatusFlagSet(0, 7))
      {
         strOperation = "adpCreate";

         long nLocalStartTime = System.currentTimeMillis();
         strLocalOperation = "adpCreateTable";

         nFieldCount = ddTable.getFieldCount();
         nBinaryFieldCount = ddTable.getBinaryFieldCount();
         nRelationCount = ddTable.getRelationCount();
         nIndexCount = ddTable.getIndexCount();
         nJoinCount = ddTable.getJoinCount();
         // Id budget: one for the table plus one per field, binary field, relation, index and
         // join. Example: a normal view with status flag 2, four fields and two joins needs 1 + 4
         // + 2 = 7, plus 4 view-field ids for 11, plus 4 + 2 spare slots for 17. This matches what
         // the loops below consume: 1 for the table, 3 per field and 2 per join.
         nTotalObjid = 1 + nFieldCount + nBinaryFieldCount + nRelationCount + nIndexCount + nJoinCount;

         if (ddTable.isNormalView())
         {
            nTotalObjid += nFieldCount;
            if (ddTable.isStatusFlagSet(0, 2))
            {
               // With table flag 2, each view field and join is written as two rows, at an id and
               // at that id plus one, so each needs a spare slot in the block.
               nTotalObjid += nFieldCount + nJoinCount;
            }

         }
         else if (ddTable.isSqlView())
         {
            // SQL and union views reserve a single extra id. Below, it serves as the view objid of
            // a generic-id-3 field that is mapped to the base table.
            nTotalObjid +=1; //Room for key field -> base table objId mapping
         }
         else if (ddTable.isUnionView())
         {
            nTotalObjid +=1; //Room for key field -> base table objId mapping
         }

         //Set table only once at front
         String tmpNextObjid = getAdpObjidFromAdp(nTotalObjid);
         // The table takes the first id of the block, and every child then takes the next id in
         // turn, so the order of the loops below fixes which child receives which id.
         nNextObjid = Integer.parseInt(tmpNextObjid);
         ddTable.setObjId("" + nNextObjid ++);
         // The objid was set just above, so adpCreateTable does not reserve another one.
         adpCreateTable(adpSchema, ddTable);
         strTimingOutput = reportTime(nLocalStartTime);

         // Step timings go to standard output. This is separate from the DEBUG timing trace that
         // adpOperation writes for each statement.
         if (adpSchema.getDevTimer())
           System.out.println(strTimingOutput + " " + strLocalOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);

         for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx++)
         {
            ddField = ddTable.getField(nFieldIdx);
            // The id is assigned before the create call, so the insert built inside adpCreateField
            // already carries this field's id.
            ddField.setObjId("" + nNextObjid ++);

            nLocalStartTime = System.currentTimeMillis();
            strLocalOperation = "adpCreateField";
            adpCreateField(dict, ddField);
            strTimingOutput = reportTime(nLocalStartTime);

            if (adpSchema.getDevTimer())
               System.out.println(strTimingOutput + " " + strLocalOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);

            if (ddTable.isNormalView())
            {
               nLocalStartTime = System.currentTimeMillis();
               strLocalOperation = "adpCreateViewField";
               // The view row takes the id after the field's own. With table flag 2 the following
               // id is also skipped, because adpCreateViewField then writes a second row at view
               // objid + 1.
               ddField.setViewObjId("" + nNextObjid ++);

               if (ddTable.isStatusFlagSet(0, 2))
               {
                  nNextObjid ++;
               }

               adpCreateViewField(dict, ddField);
               strTimingOutput = reportTime(nLocalStartTime);
               if (adpSchema.getDevTimer())
                 System.out.println(strTimingOutput + " " + strLocalOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);
            }
            else if ((ddTable.isSqlView() || ddTable.isUnionView()) && (ddField.getGenericId() == 3))
            {
               // For SQL and union views, only fields with generic id 3 get a view row here. The
               // view must also name a base table that is not empty and is not NULL, compared
               // without regard to case.
               strBaseTable = ddTable.getSQLBaseTableName();

               if ((strBaseTable.length() > 0) && (strBaseTable.compareToIgnoreCase("NULL") != 0))
               {
                  // The base table is looked up by name so its id can be passed on;
                  // adpCreateSqlViewField maps the field to that table's key field.
                  ddBaseTable = dict.findTable(strBaseTable, true);
                  nBaseTableId = ddBaseTable.getId();

                  nLocalStartTime = System.currentTimeMillis();
                  strLocalOperation = "adpCreateSqlViewField";
                  ddField.setViewObjId("" + nNextObjid ++);
                  adpCreateSqlViewField(dict, ddField, nBaseTableId);
                  strTimingOutput = reportTime(nLocalStartTime);
                  if (adpSchema.getDevTimer())
                    System.out.println(strTimingOutput + " " + strLocalOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);
               }
            }
         }

         for (nBinaryFieldIdx = 0; nBinaryFieldIdx < nBinaryFieldCount; nBinaryFieldIdx++)
         {
            ddBinaryField = ddTable.getBinaryField(nBinaryFieldIdx);
            // Binary fields draw their ids after all ordinary fields and their view ids.
            ddBinaryField.setObjId("" + nNextObjid ++);

            nLocalStartTime = System.currentTimeMillis();
            strLocalOperation = "adpCreateBinaryField";
            adpCreateField(dict, ddBinaryField);
            strTimingOutput = reportTime(nLocalStartTime);
            if (adpSchema.getDevTimer())
              System.out.println(strTimingOutput + " " + strLocalOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);
         }

         for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx++)
         {
            ddRelation = ddTable.getRelation(nRelationIdx);
            ddRelation.setObjId("" + nNextObjid ++);

            nLocalStartTime = System.currentTimeMillis();
            strLocalOperation = "adpCreateRelation";
            adpCreateRelation(adpSchema, ddRelation);
            strTimingOutput = reportTime(nLocalStartTime);
            if (adpSchema.getDevTimer())
              System.out.println(strTimingOutput + " " + strLocalOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);
         }

         for (nIndexIdx = 0; nIndexIdx < nIndexCount; nIndexIdx++)
         {
            ddIndex = ddTable.getIndex(nIndexIdx);
            ddIndex.setObjId("" + nNextObjid ++);

            nLocalStartTime = System.currentTimeMillis();
            strLocalOperation = "adpCreateIndex";
            adpCreateIndex(adpSchema, ddIndex);
            strTimingOutput = reportTime(nLocalStartTime);
            if (adpSchema.getDevTimer())
              System.out.println(strTimingOutput + " " + strLocalOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);
         }

         for (nJoinIdx = 0; nJoinIdx < nJoinCount; nJoinIdx++)
         {
            ddJoin = ddTable.getJoin(nJoinIdx);

            // Joins take ids last. With table flag 2, one extra id per join is skipped, because
            // adpCreateJoin then writes a second row at objid + 1.
            ddJoin.setObjId("" + nNextObjid ++);

            if (ddTable.isStatusFlagSet(0, 2))
            {
               nNextObjid ++;
            }

            nLocalStartTime = System.currentTimeMillis();
            strLocalOperation = "adpCreateJoin";
            adpCreateJoin(adpSchema, ddJoin);
            strTimingOutput = reportTime(nLocalStartTime);
            if (adpSchema.getDevTimer())
              System.out.println(strTimingOutput + " " + strLocalOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);

         }

         nLocalStartTime = System.currentTimeMillis();
         strLocalOperation = "adpInitializeOid";
         // Runs after every child has been written. It writes nothing for a table flagged with
         // TABLE_FLAGS_STR_OBJID.
         adpInitializeOid(adpSchema, ddTable);
         strTimingOutput = reportTime(nLocalStartTime);
         if (adpSchema.getDevTimer())
           System.out.println(strTimingOutput + " " + strLocalOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);
      }
      //Table treated as update - either Recreated or Updated
      else if (ddTable.isStatusFlagSet(0, 8) || ddTable.isStatusFlagSet(0, 11))
      {
         strOperation = "adpUpdate";

         nFieldCount = ddTable.getFieldCount();
         nBinaryFieldCount = ddTable.getBinaryFieldCount();
         nRelationCount = ddTable.getRelationCount();
         nIndexCount = ddTable.getIndexCount();
         nJoinCount = ddTable.getJoinCount();
         // Same budget as the create branch, reserved before knowing how many children actually
         // need new ids. Ids in the block that go unused are simply left behind in the counter.
         nTotalObjid = 1 + nFieldCount + nBinaryFieldCount + nRelationCount + nIndexCount + nJoinCount;

         if (ddTable.isNormalView())
         {
            nTotalObjid += nFieldCount;
            if (ddTable.isStatusFlagSet(0, 2))
            {
               nTotalObjid += nFieldCount + nJoinCount;
            }
         }
         else if (ddTable.isSqlView())
         {
            nTotalObjid +=1; //Room for key field -> base table objId mapping
         }
         else if (ddTable.isUnionView())
         {
            nTotalObjid +=1; //Room for key field -> base table objId mapping
         }

        if (nTotalObjid > 0)
        {
           // Retrieve next objid from adp
           String strNextObjid = getAdpObjidFromAdp(nTotalObjid);
           // The block start feeds every new or reassigned id in this branch, including the spare
           // slots for flag-2 rows.
           nNextObjid = Integer.parseInt(strNextObjid);
        }

        //Need to make sure that table status flag does not have an adpUpdate forced because of field flags
        if (ddTable.isStatusFlagSet(0, 8))
        {
           // Only status flag 8 rewrites the table row itself. A table that reaches this branch
           // through flag 11 alone keeps its row and has only its children processed.
           adpUpdateTable(adpSchema, ddTable);
        }
         // If table or view is an Unoptimized Normal View
         // delete ALL view joins, ALL view fields
         if ((ddTable.isNormalView()) && (!ddTable.isStatusFlagSet(0, 2)))
         {
            // Only unoptimized normal views (no table flag 2) that also carry table flag 3 have
            // all their view joins and view fields cleared here. This happens before the per-field
            // and per-join loops below write them again.
            if (ddTable.isStatusFlagSet(0, 3))
            {
               adpDeleteUnoptimizedViewJoin(adpSchema, ddTable);
               adpDeleteUnoptimizedViewFields(adpSchema, ddTable);
            }
         }

        // For normal views, the old field count decides whether a field's view row is created or
        // updated. When both dictionaries have the same number of languages, the count is read
        // from the same table in oldDict; otherwise it is rebuilt from the current list.
        if(dict.getLanguageCount() == oldDict.getLanguageCount())
          nOldFieldCount = oldDict.findTable(ddTable.getId(), true).getFieldCount();
        else
        {
          // Rebuild: start from the current count, add one per field with status flag 9 and
          // subtract one per field with flag 7. Example: five fields in the list, one flagged 9
          // and two flagged 7, give 5 + 1 - 2 = 4.
          nOldFieldCount = nFieldCount;
          for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx ++)
          {
             ddField = ddTable.getField(nFieldIdx);

             // A null field aborts the save with a CboError before any per-field statement is
             // issued.
             if(ddField == null)
               throw new CboError(145752618, strMethod, new String[] { "" } );

             if (ddField.isStatusFlagSet(0, 9))
             {
                nOldFieldCount++;
             }
             else if (ddField.isStatusFlagSet(0, 7))
             {
                nOldFieldCount--;
             }
          }
        }

         //Process Updates

         //Highest field id among the fields that are not deleted
         //Used to differentiate between view field update and insert
         nNewFieldMaxIdx = -1;

         for (nFieldIdx = 0; nFieldIdx < nFieldCount; nFieldIdx ++)
         {
            ddField = ddTable.getField(nFieldIdx);

            // A null field aborts here too, after whatever statements were already issued for
            // earlier fields in this loop.
            if(ddField == null)
               throw new CboError(145752618, strMethod, new String[] { "" } );

            //Note that MAX field id is not incremented when fields are
            //deleted.
            if (ddField.getId() > nNewFieldMaxIdx && !ddField.isStatusFlagSet(0, 9))
               nNewFieldMaxIdx = ddField.getId();

            // The running maximum above covers only fields already visited, so at a deleted field
            // it holds the highest id among earlier fields that are not deleted.
            if (ddField.isStatusFlagSet(0, 9))
            {
               adpDeleteField(adpSchema, ddField);

               if (ddTable.isNormalView())
               {
                  // A deleted field's view row is removed only when its id is below the old field
                  // count and above that running maximum. Example: old count 5, fields 0 to 3 kept
                  // and field 4 deleted: 5 > 4 and 3 < 4, so the view row is deleted.
                  if ((nOldFieldCount > ddField.getId()) && (nNewFieldMaxIdx < ddField.getId()))
                  {
                     adpDeleteViewField(adpSchema, ddField);
                  }
               }
               //We delete SqlView Fields if it is a keyField
               else if ((ddTable.isSqlView() || ddTable.isUnionView()) && ddField.isKeyField())
               {
                  strBaseTable = ddTable.getSQLBaseTableName();

                  if ((strBaseTable.length() > 0) || (strBaseTable.compareToIgnoreCase("NULL") != 0))
                  {
                     adpDeleteViewField(adpSchema, ddField);
                  }

               }

            }
            else if (ddField.isStatusFlagSet(0, 7))
            {
               // New fields take ids from the block in list order.
               ddField.setObjId("" + nNextObjid ++);
               adpCreateField(dict, ddField);

               if (ddTable.isNormalView())
               {
                  // As in the create branch, a view id follows the field id, and one more is
                  // skipped under table flag 2 for the second row.
                  ddField.setViewObjId("" + nNextObjid ++);

                  if (ddTable.isStatusFlagSet(0, 2))
                  {
                     nNextObjid ++;
                  }

                  // Example with an old field count of 4: a new field with id 4 or more gets a
                  // fresh view row, while a field with id 2 is routed to adpUpdateViewField with
                  // the force flag.
                  if (nOldFieldCount <= ddField.getId())
                  {
                     adpCreateViewField(dict, ddField);
                  }
                  else
                  {
                     adpUpdateViewField(dict, ddField, true);
                  }
               }
               else if ((ddTable.isSqlView() || ddTable.isUnionView()) && ddField.isKeyField())
               {
                  strBaseTable = ddTable.getSQLBaseTableName();

                  if ((strBaseTable.length() > 0) && (strBaseTable.compareToIgnoreCase("NULL") != 0))
                  {
                     ddBaseTable = dict.findTable(strBaseTable, true);
                     nBaseTableId = ddBaseTable.getId();

                     ddField.setViewObjId("" + nNextObjid ++);

                     adpCreateSqlViewField(dict, ddField, nBaseTableId);
                  }
               }

            }
            else if ( (ddField.isStatusFlagSet(0, 8)) ||
                      (ddTable.isStatusFlagSet(0, 2)) ||
                      (ddTable.isStatusFlagSet(0, 3)) )
            {
               // Reached by fields with their own flag 8, and by every field that is neither
               // deleted nor new when the table has flag 2 or 3. A field id is reserved here only
               // for flag 17 with an unassigned objid.
               if ((ddField.isStatusFlagSet(0, 17)) &&
                     (ddField.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddField.getObjId())))
               {
                  ddField.setObjId("" + nNextObjid ++);
               }

               adpUpdateField(dict, ddField);

               if (ddTable.isNormalView())
               {
                  // The view objid is reassigned from the block on every such update, not only
                  // when it is unassigned.
                  ddField.setViewObjId("" + nNextObjid ++);

                  if (ddTable.isStatusFlagSet(0, 2))
                  {
                     nNextObjid ++;
                  }

                  if (nOldFieldCount <= ddField.getId())
                  {
                     adpCreateViewField(dict, ddField);
                  }
                  else
                  {
                     adpUpdateViewField(dict, ddField, true);
                  }
               }
               else if ((ddTable.isSqlView() || ddTable.isUnionView()) && ddField.isKeyField())
               {
                  // For SQL and union view key fields, the view row is deleted first. If a base
                  // table is named, the row is then recreated with a new view objid; without a
                  // base table, it stays deleted.
                  adpDeleteViewField(adpSchema, ddField);
                  strBaseTable = ddTable.getSQLBaseTableName();

                  if ((strBaseTable.length() > 0) && (strBaseTable.compareToIgnoreCase("NULL") != 0))
                  {
                     ddBaseTable = dict.findTable(strBaseTable, true);
                     nBaseTableId = ddBaseTable.getId();

                     ddField.setViewObjId("" + nNextObjid ++);

                     adpCreateSqlViewField(dict, ddField, nBaseTableId);
                  }
               }
            }
         }

         for (nBinaryFieldIdx = 0; nBinaryFieldIdx < nBinaryFieldCount; nBinaryFieldIdx ++)
         {
            ddBinaryField = ddTable.getBinaryField(nBinaryFieldIdx);

            // Binary fields follow the field rules without view rows. Table flag 2 forces an
            // update of every binary field that is neither deleted nor new.
            if (ddBinaryField.isStatusFlagSet(0, 9))
            {
               adpDeleteField(adpSchema, ddBinaryField);
            }
            else if (ddBinaryField.isStatusFlagSet(0, 7))
            {
               ddBinaryField.setObjId("" + nNextObjid ++);
               adpCreateField(dict, ddBinaryField);
            }
            else if ( (ddBinaryField.isStatusFlagSet(0, 8)) || (ddTable.isStatusFlagSet(0, 2)) )
            {
               adpUpdateField(dict, ddBinaryField);
            }
         }

         for (nRelationIdx = 0; nRelationIdx < nRelationCount; nRelationIdx ++)
         {
            ddRelation = ddTable.getRelation(nRelationIdx);

            // Relations are handled one at a time: deleted, created with an id from the block, or
            // updated. Entries without flag 9, 7 or 8 are skipped.
            if (ddRelation.isStatusFlagSet(0, 9))
            {
               adpDeleteRelation(adpSchema, ddRelation);
            }
            else if (ddRelation.isStatusFlagSet(0, 7))
            {
               ddRelation.setObjId("" + nNextObjid ++);
               adpCreateRelation(adpSchema, ddRelation);
            }
            else if (ddRelation.isStatusFlagSet(0, 8))
            {
               adpUpdateRelation(adpSchema, ddRelation);
            }
         }

         for (nIndexIdx = 0; nIndexIdx < nIndexCount; nIndexIdx ++)
         {
            ddIndex = ddTable.getIndex(nIndexIdx);

            if (ddIndex.isStatusFlagSet(0, 9))
            {
               adpDeleteIndex(adpSchema, ddIndex);
            }
            else if (ddIndex.isStatusFlagSet(0, 7))
            {
               ddIndex.setObjId("" + nNextObjid ++);
               adpCreateIndex(adpSchema, ddIndex);
            }
            else if (ddIndex.isStatusFlagSet(0, 8))
            {
               adpUpdateIndex(adpSchema, ddIndex);
            }
            else if (ddIndex.isStatusFlagSet(0, 10))
            {
               // Index status flag 10 also leads to an update, the same statement that flag 8
               // produces.
               adpUpdateIndex(adpSchema, ddIndex);
            }
         }

         //Delete Joins first
         //To (potentially) prevent multiple deletes when there will be adpDeleteJoin, adpCreateJoin, adpUpdateJoin
         for (nDeleteFirstLoopControl = 0; nDeleteFirstLoopControl < 2; nDeleteFirstLoopControl++)
         {
            // Two passes over the joins: pass 0 handles only joins with status flag 9, and pass 1
            // handles everything else. As a result, all join deletes run before any join insert or
            // update.
            for (nJoinIdx = 0; nJoinIdx < nJoinCount; nJoinIdx ++)
            {
               ddJoin = ddTable.getJoin(nJoinIdx);

               if ( ((nDeleteFirstLoopControl == 0) && (ddJoin.isStatusFlagSet(0, 9))) ||
                     ((nDeleteFirstLoopControl == 1) && (!ddJoin.isStatusFlagSet(0, 9))) )
               {
                  if (ddJoin.isStatusFlagSet(0, 9))
                  {
                     adpDeleteJoin(adpSchema, ddJoin);
                  }
                  else if (ddJoin.isStatusFlagSet(0, 7))
                  //Making assumption that join already exists and needs an update
                  {
                     // The create path issues the join's delete statement first, then inserts the
                     // join under a new id from the block.
                     adpDeleteJoin(adpSchema, ddJoin);  //Delete just in case previously activated

                     ddJoin.setObjId("" + nNextObjid ++);

                     if (ddTable.isStatusFlagSet(0, 2))
                     {
                        nNextObjid ++;
                     }
                     adpCreateJoin(adpSchema, ddJoin);
                  }
                  else if ( (ddJoin.isStatusFlagSet(0, 8)) ||
                            (ddTable.isStatusFlagSet(0, 2)) ||
                            (ddTable.isStatusFlagSet(0, 3)) )
                  {
                     // Updated joins also receive a new id from the block, plus a skipped slot
                     // under table flag 2 for the second row that adpUpdateJoin writes.
                     ddJoin.setObjId("" + nNextObjid ++);

                     if (ddTable.isStatusFlagSet(0, 2))
                     {
                        nNextObjid ++;
                     }
                     adpUpdateJoin(adpSchema, ddJoin);
                  }
               }
            }
         }
      }

      // Total time for the whole branch, printed only when the dev timer is on.
      strTimingOutput = reportTime(nStartTime);

      if (adpSchema.getDevTimer())
        System.out.println(strTimingOutput + " " + strOperation + " " + strObjectType + " (" + nTableId + "): " + strTableName);

      return true;
   }

   /**
    * Reserves a single id when the SQL string has none; unlike the update path, no status flag is
    * required. The insert text depends on whether the schema is Oracle. The CONFIG trace is
    * written before the statement runs, so it appears even if execution then fails.
    */
   void adpCreateSqlString(DdDataDictCompnt modifyingSchema, DataDictSqlString ddSqlString)
   {
      String strMethodName = "adpCreateSqlString", strInsert = "", strObjectName = ddSqlString.getName();

      if (ddSqlString.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddSqlString.getObjId()))
      {
         ddSqlString.setObjId(getAdpObjidFromAdp(1));
      }

      strInsert = ddSqlString.getAdpInsertStr(modifyingSchema.isOracle()).toString();

      if ( strInsert.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Creating", strObjectName, "SQL String", -1, "", "", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strInsert);
   }

   /**
    * Issues up to four updates, one for each stored dialect column (generic_sql, oracle_sql,
    * mssql_sql, db2_sql), each built from the matching text and run separately. An empty builder
    * result is scripted but not executed. The CONFIG trace is written before the first update,
    * whatever the builders return.
    */
   void adpUpdateSqlString(DdDataDictCompnt modifyingSchema, DataDictSqlString ddSqlString)
   {
      String strMethodName = "adpUpdateSqlString", strUpdate = "", strObjectName = ddSqlString.getName();

      if ( (ddSqlString.isStatusFlagSet(0, 17)) &&
            (ddSqlString.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddSqlString.getObjId())) )
      {
         ddSqlString.setObjId(getAdpObjidFromAdp(1));
      }

      modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Updating", strObjectName, "SQL String", -1, "", "", "");
      strUpdate = ddSqlString.getAdpUpdateNativeSqlStr(ddSqlString.getGenericSql(), "generic_sql", modifyingSchema.isOracle()).toString();

      if ( strUpdate.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Updating", strObjectName, "SQL String", -1, "Generic", "SQL String", "");
      }

      // Each column update runs before the next one is built, so a failure on one dialect leaves
      // the later columns unchanged.
      adpOperation(modifyingSchema, strMethodName, strObjectName, strUpdate);
      strUpdate = ddSqlString.getAdpUpdateNativeSqlStr(ddSqlString.getOracleSql(), "oracle_sql", modifyingSchema.isOracle()).toString();
      if ( strUpdate.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Updating", strObjectName, "SQL String", -1, "Oracle", "SQL String", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strUpdate);
      strUpdate = ddSqlString.getAdpUpdateNativeSqlStr(ddSqlString.getMsSqlSql(), "mssql_sql", modifyingSchema.isOracle()).toString();
      if ( strUpdate.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Updating", strObjectName, "SQL String", -1, "MsSql", "SQL String", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strUpdate);
      strUpdate = ddSqlString.getAdpUpdateNativeSqlStr(ddSqlString.getDb2Sql(), "db2_sql", modifyingSchema.isOracle()).toString();
      if ( strUpdate.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Updating", strObjectName, "SQL String", -1, "Db2", "SQL String", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strUpdate);
   }

   /**
    * Single delete. The CONFIG trace appears only when the builder produces text, while
    * adpOperation scripts the result either way.
    */
   void adpDeleteSqlString(DdDataDictCompnt modifyingSchema, DataDictSqlString ddSqlString)
   {
      String strMethodName = "adpDeleteSqlString", strObjectName = ddSqlString.getName();

      String strDelete = ddSqlString.getAdpDeleteStr();

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Deleting", strObjectName, "SQL String", -1, "", "", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strDelete);
   }

   void adpCreateLanguage(DdDataDictCompnt modifyingSchema, DataDictLanguage ddLanguage)
   {
      String strMethodName = "adpCreateLanguage", strObjectName = ddLanguage.getLocaleName();

      // Languages treat the sentinel or an empty objid string as unassigned; the check compares
      // directly rather than calling UtlMisc.isEmptyObjid.
      if (ddLanguage.getObjId().equals(ADP_UNINITIALIZED_OID) || ddLanguage.getObjId().compareToIgnoreCase("") == 0)
      {
         ddLanguage.setObjId(getAdpObjidFromAdp(1));
      }

      String strInsert = ddLanguage.getAdpInsertStr();

      if ( strInsert.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Creating", strObjectName, "Language",-1,"","","");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strInsert);
   }

   void adpUpdateLanguage(DdDataDictCompnt modifyingSchema, DataDictLanguage ddLanguage)
   {
      String strMethodName = "adpUpdateLanguage", strUpdate = "", strObjectName = ddLanguage.getLocaleName();

      // An id is reserved only with status flag 17 and an unassigned objid; otherwise the update
      // uses the stored objid.
      if ( (ddLanguage.isStatusFlagSet(0, 17)) &&
            (ddLanguage.getObjId().equals(ADP_UNINITIALIZED_OID) || ddLanguage.getObjId().compareToIgnoreCase("") == 0) )
      {
         ddLanguage.setObjId(getAdpObjidFromAdp(1));
      }

      strUpdate = ddLanguage.getAdpUpdateStr();

      if ( strUpdate.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Updating", strObjectName, "Language", -1, "", "", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strUpdate);
   }

   /**
    * Removes the language's ADP row. saveLanguageToAdp then drops the language from the schema
    * itself.
    */
   void adpDeleteLanguage(DdDataDictCompnt modifyingSchema, DataDictLanguage ddLanguage)
   {
      String strMethodName = "adpDeleteLanguage", strObjectName = ddLanguage.getLocaleName();

      String strDelete = ddLanguage.getAdpDeleteStr();

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Deleting", strObjectName, "Language", -1, "", "", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strDelete);
   }

   void adpCreateComment(DdDataDictCompnt modifyingSchema, DataDictComment ddComment)
   {
      String strMethodName = "adpCreateComment", strObjectName = "";

      String strInsert = "";
      // Comments are named by their comment id in traces and script output, for example "Id 12".
      strObjectName = "Id " + ddComment.getCommentId();

      // When called from saveCommentToAdp, this fires only if that method did not hand out an id,
      // for instance because flag 17 is clear; one id is reserved here then.
      if (ddComment.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid((ddComment.getObjId())))
      {
         ddComment.setObjId(getAdpObjidFromAdp(1));
      }

      strInsert = ddComment.getAdpInsertStr();

      if ( strInsert.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Creating", strObjectName, "Comment", -1, "", "", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strInsert);
   }

   void adpUpdateComment(DdDataDictCompnt modifyingSchema, DataDictComment ddComment)
   {
      // Unlike the create path, updates and deletes are traced and scripted under the fixed name
      // adp_comment rather than the comment id.
      String strMethodName = "adpUpdateComment", strObjectName = "adp_comment", strUpdate = "";

      if ( (ddComment.isStatusFlagSet(0, 17)) &&
           (ddComment.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid((ddComment.getObjId()))) )
      {
         ddComment.setObjId(getAdpObjidFromAdp(1));
      }

      strUpdate = ddComment.getAdpUpdateStr();

      if ( strUpdate.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Updating", strObjectName, "Comment", -1, "", "", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strUpdate);
   }

   void adpDeleteComment(DdDataDictCompnt modifyingSchema, DataDictComment ddComment)
   {
      String strMethodName = "adpDeleteComment", strObjectName = "adp_comment";

      String strDelete = ddComment.getAdpDeleteStr();

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Deleting", strObjectName, "Comment", -1, "", "", "");
      }

      adpOperation(modifyingSchema, strMethodName, strObjectName, strDelete);
   }

   /**
    * Inserts a field's ADP row, named by its table in the script and in traces. The insert text
    * depends on the schema's database type.
    */
   void adpCreateField(DataDictionary dataDict, DataDictField ddField)
   {
      String strMethodName = "adpCreateField", strObjectType = "adpCreateField";
      DdDataDictCompnt adpSchema = null;

      adpSchema = dataDict.getDataDictCompnt();

      if ( ddField.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddField.getObjId()) )
      {
         ddField.setObjId(getAdpObjidFromAdp(1));
      }

      // Normal view fields without a comment of their own inherit the base field's comment before
      // the insert is built, so the stored row carries it.
      if ( (UtlMisc.isEmpty(ddField.getComment())) && (ddField.getTable().isNormalView()) )
      {
          ddField.setComment(ddField.getBaseFieldComment(dataDict));
      }

      String strInsert = ddField.getAdpInsertStr(adpSchema.getDbType());

      if ( strInsert.length() > 0 )
      {
         adpSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Creating", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "Field", "");
      }

      adpOperation(adpSchema, strMethodName, ddField.getTable().getName(), strInsert);
   }

   /**
    * Updates a field's row. If anything in the try fails, including the statement itself, the
    * field is deleted and inserted again. The fallback runs outside the try, so an error there
    * propagates to the caller.
    */
   void adpUpdateField(DataDictionary dataDict, DataDictField ddField)
   {
      String strMethodName = "adpUpdateField";
      DdDataDictCompnt adpSchema = dataDict.getDataDictCompnt();
      DataDictTable ddTable = ddField.getTable();

      try
      {
         if ( (ddField.isStatusFlagSet(0, 17)) &&
            (ddField.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddField.getObjId())) )
         {
            ddField.setObjId(getAdpObjidFromAdp(1));
         }

         if ( (UtlMisc.isEmpty(ddField.getComment())) && (ddField.getTable().isNormalView()) )
         {
             ddField.setComment(ddField.getBaseFieldComment(dataDict));
         }

         String strUpdate = ddField.getAdpUpdateStr(adpSchema.getDbType());

         if ( strUpdate.length() > 0 )
         {
            adpSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Updating", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "Field", "");
         }

         adpOperation(adpSchema, strMethodName, ddField.getTable().getName(), strUpdate);
      }
      catch (Throwable t)
      {
         // adpCreateField keeps an objid that is already assigned, so the recreated row reuses the
         // field's current id.
         adpDeleteField(adpSchema, ddField);
         adpCreateField(dataDict, ddField);
      }
   }

   /**
    * Shared by ordinary and binary fields. The CONFIG trace appears only when the builder returns
    * text, while adpOperation scripts the result either way.
    */
   void adpDeleteField(DdDataDictCompnt modifyingSchema, DataDictField ddField)
   {
      String strMethodName = "adpDeleteField";
      String strDelete = ddField.getAdpDeleteByNameStr();

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Deleting", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "Field", "");
      }

      adpOperation(modifyingSchema, strMethodName, ddField.getTable().getName(), strDelete);
   }

   /**
    * Inserts a field's view row or rows. Without field or table flag 2, one row is written with
    * optimized flag 1. Otherwise an unoptimized row (flag 0) goes at the view objid and an
    * optimized row at view objid + 1. Example: view objid 120 gives rows 120 and 121, and the
    * field keeps 121 afterwards.
    */
   void adpCreateViewField(DataDictionary dataDict, DataDictField ddField)
   {
      String strMethodName = "adpCreateViewField", strInsert = "";
      DdDataDictCompnt adpSchema = dataDict.getDataDictCompnt();
      DataDictTable ddTable = ddField.getTable();
      String strObject = ddTable.getName();

      if ( (UtlMisc.isEmpty(ddField.getComment())) && (ddField.getTable().isNormalView()) )
      {
         ddField.setComment(ddField.getBaseFieldComment(dataDict));
      }

      if ( (!ddField.isStatusFlagSet(0, 2)) && (!ddTable.isStatusFlagSet(0, 2)) )
      {
         // Only the sentinel counts as unassigned here; an empty view objid is not replaced.
         if (ddField.getViewObjId().equals(ADP_UNINITIALIZED_OID))
         {
            ddField.setViewObjId(getAdpObjidFromAdp(1));
         }

         ddField.setOptimizedFlag(1);

         strInsert = ddField.getAdpInsertViewStr(false);

         if ( strInsert.length() > 0 )
         {
            adpSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Creating", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "View Field", "");
         }

         adpOperation(adpSchema, strMethodName, strObject, strInsert);
      }
      else
      {
         if (ddField.getViewObjId().equals(ADP_UNINITIALIZED_OID))
         {
            ddField.setViewObjId(getAdpObjidFromAdp(1));
         }

         ddField.setOptimizedFlag(0);

         strInsert = ddField.getAdpInsertViewStr(false);

         if ( strInsert.length() > 0 )
         {
            adpSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Creating", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "View Field", "");
         }

         adpOperation(adpSchema, strMethodName, strObject, strInsert);
         // The increment puts the optimized row one id past the unoptimized one, which is the slot
         // saveObjectToAdp leaves free under table flag 2.
         ddField.setViewObjId(adpIncrementObjId(ddField.getViewObjId()));

         ddField.setOptimizedFlag(1);

         // The optimized insert passes the field's own flag 2, whereas the first row always passes
         // false.
         strInsert = ddField.getAdpInsertViewStr(ddField.isStatusFlagSet(0, 2));

         if ( strInsert.length() > 0 )
         {
            adpSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Creating", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "View Field", "Optimized");
         }

         adpOperation(adpSchema, strMethodName, strObject, strInsert);
      }
   }

   //Note: For SQL/Union views, the key field is mapped here to the base table's key field.
   void adpCreateSqlViewField(DataDictionary dataDict, DataDictField ddField, int nBaseTableId)
   {
      // The optimized flag and, if needed, a new view objid are set before anything is looked up,
      // so an early return below still leaves those changes on the field.
      String strMethodName = "adpCreateSqlViewField";
      DdDataDictCompnt adpSchema = dataDict.getDataDictCompnt();

      if (ddField.getViewObjId().equals(ADP_UNINITIALIZED_OID))
      {
         ddField.setViewObjId(getAdpObjidFromAdp(1));
      }

      ddField.setOptimizedFlag(1);

      // - refTable is the base table
      DataDictTable ddRefTable = dataDict.findTable(nBaseTableId, true);

      // A missing base table, or one with neither a key field nor a field named objid, ends the
      // call without writing a view row.
      if (ddRefTable == null)
         return;

      // - refField is the base table's key field, falling back to objid.
      DataDictField ddRefField = ddRefTable.findKeyField();

      if (ddRefField == null)
         ddRefField = ddRefTable.findField("objid");

      if (ddRefField == null)
         return;

      // Origin table/field of the view field
      ddField.setOriginTableId(nBaseTableId);
      // The origin table and field record the mapping the view insert is built from: the base
      // table's key field if it has one, otherwise its objid field.
      ddField.setOriginFieldId(ddRefField.getId());

      // The base field's comment is used only when the view field has none of its own.
      if (UtlMisc.isEmpty(ddField.getComment()))
         ddField.setComment(ddRefField.getComment());

      String strInsert = ddField.getAdpInsertViewStr(false);

      if ( strInsert.length() > 0 )
      {
         adpSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Creating", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "SQL View Field", "");
      }

      adpOperation(adpSchema, strMethodName, ddField.getTable().getName(), strInsert);
   }

   /**
    * Updates a field's view rows, using the same one-row or two-row layout as adpCreateViewField.
    * bForceUpdate makes the unoptimized row an update even when the field lacks status flag 3. Any
    * failure deletes the view rows and recreates them from the unoptimized view objid.
    */
   void adpUpdateViewField(DataDictionary dataDict, DataDictField ddField, boolean bForceUpdate)
   {
      String strMethodName = "adpUpdateViewField";
      DdDataDictCompnt adpSchema = dataDict.getDataDictCompnt();
      DataDictTable ddTable = ddField.getTable();
      String strObject = ddTable.getName(), strUpdate = "";
      String strUnoptObjId = null;

      try
      {
         if ( (!ddField.isStatusFlagSet(0, 2)) && (!ddTable.isStatusFlagSet(0, 2)) )
         {
            if ((ddField.isStatusFlagSet(0, 17)) &&
               (ddField.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddField.getObjId())))
            {
               ddField.setViewObjId(getAdpObjidFromAdp(1));
            }

            ddField.setOptimizedFlag(1);

            strUpdate = ddField.getAdpUpdateViewStr(false);

            if ( strUpdate.length() > 0 )
            {
               adpSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Updating", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "View Field", "");
            }

            adpOperation(adpSchema, strMethodName, strObject, strUpdate);
         }
         else
         {
            if ( (ddField.isStatusFlagSet(0, 17)) &&
               (ddField.getViewObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddField.getViewObjId())) )
            {
               ddField.setViewObjId(getAdpObjidFromAdp(1));
            }

            ddField.setOptimizedFlag(0);

            // Statement for the unoptimized row: an insert when the table has flag 2 but not flag
            // 3. Otherwise it is an update if the field has flag 3 or the caller forces it, and an
            // insert if not.
            if ( (!ddTable.isStatusFlagSet(0, 3)) && (ddTable.isStatusFlagSet(0, 2)) )
            {
               strUpdate = ddField.getAdpInsertViewStr(false);
            }
            else
            {
               if ( (ddField.isStatusFlagSet(0, 3)) || ( bForceUpdate) )
               {
                  strUpdate = ddField.getAdpUpdateViewStr(false);
               }
               else
               {
                  strUpdate = ddField.getAdpInsertViewStr(false);
               }
            }

            if ( strUpdate.length() > 0 )
            {
               adpSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Updating", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "View Field", "");
            }

            adpOperation(adpSchema, strMethodName, strObject, strUpdate);
            // Saved before the increment so the catch can reset the view objid. With the earlier
            // example, adpCreateViewField then rebuilds both rows starting from 120 rather than
            // 121.
            strUnoptObjId = ddField.getViewObjId();
            ddField.setViewObjId(adpIncrementObjId(ddField.getViewObjId()));
            ddField.setOptimizedFlag(1);

            strUpdate = ddField.getAdpUpdateViewStr(ddField.isStatusFlagSet(0, 2));

            if ( strUpdate.length() > 0 )
            {
               adpSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Updating", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "View Field", "Optimized");
            }

            adpOperation(adpSchema, strMethodName, strObject, strUpdate);
         }
      }
      catch (Throwable t)
      {
         if (strUnoptObjId != null)
         {
            ddField.setViewObjId(strUnoptObjId);
         }
         // The fallback runs outside the try, so an error while deleting or recreating propagates
         // to the caller.
         adpDeleteViewField(adpSchema, ddField);
         adpCreateViewField(dataDict, ddField);
      }
   }

   /**
    * Deletes the field's view row with the statement the field builds. The CONFIG trace appears
    * only when that statement has text.
    */
   void adpDeleteViewField(DdDataDictCompnt modifyingSchema, DataDictField ddField)
   {
      String strMethodName = "adpDeleteViewField";
      String strDelete = ddField.getAdpDeleteViewByIdStr();

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Deleting", ddField.getTable().getName(), ddField.getTable().getObjectType(), ddField.getTable().getId(), ddField.getName(), "View Field", "");
      }

      adpOperation(modifyingSchema, strMethodName, ddField.getTable().getName(), strDelete);
   }

   //Deletes the view field if it already exists, then creates it again.
   void adpUpdateInsertViewField(DataDictionary dataDict, DataDictField ddField)
   {
      // Looks for an existing view row with a select first. Any row found is deleted, and the view
      // row or rows are then created anew, with a view objid reserved if it is still the sentinel.
      String strMethodName = "adpUpdateInsertViewField";
      String strSelect = "";
      DdDataDictCompnt adpSchema = dataDict.getDataDictCompnt();
      strSelect = ddField.getAdpSelectViewStr();

      CboResultSet objResultSet = executeSelectStatement(strSelect);

      //If the view field exists, delete it first.
      if (objResultSet.getRowCount() > 0)
      {
         adpDeleteViewField(adpSchema, ddField);
      }

      adpCreateViewField(dataDict, ddField);
   }

   void adpDeleteUnoptimizedViewFields(DdDataDictCompnt modifyingSchema, DataDictTable ddTable)
   {
      String strMethodName = "adpDeleteUnoptimizedViewFields";
      // Removes all unoptimized view fields of the table with one statement built for the database
      // type. saveObjectToAdp calls it for unoptimized normal views with table flag 3.
      String strDelete = ddTable.getAdpDeleteUnoptimizedViewFieldsStr(modifyingSchema.getDbType());

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Deleting", ddTable.getName(), ddTable.getObjectType(), ddTable.getId(), "All", "View Field", "Unoptimized");
      }

      adpOperation(modifyingSchema, strMethodName, ddTable.getName(), strDelete);
   }

   /**
    * Inserts a view join's row or rows, with the same layout as adpCreateViewField. When neither
    * join nor view has status flag 2, one row is written with join flag 1 set. Otherwise a row
    * with flag 1 cleared goes at the objid and a row with flag 1 set at objid + 1. Example: objid
    * 300 gives rows 300 and 301, and the join keeps 301.
    */
   void adpCreateJoin(DdDataDictCompnt modifyingSchema, DataDictJoin ddJoin)
   {
      String strMethodName = "adpCreateJoin", strObject = "", strInsert = "";
      String strJoinIdentifier = "";
      DataDictTable ddTable = null;

      ddTable = ddJoin.getView();
      strObject = ddTable.getName();
      // Identifier used only in traces, combining the join's object type and relation id.
      strJoinIdentifier = "Type_id: " + ddJoin.getObjType() + " Rel_id " + ddJoin.getRelId();

      if ( ( !ddJoin.isStatusFlagSet(0, 2) ) &&
           ( !ddTable.isStatusFlagSet(0, 2) ) )
      {
         if (ddJoin.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddJoin.getObjId()))
         {
            ddJoin.setObjId(getAdpObjidFromAdp(1));
         }

         ddJoin.setFlag(1);

         strInsert = ddJoin.getAdpInsertStr(false);

         if ( strInsert.length() > 0 )
         {
            modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Creating", ddTable.getName(), ddTable.getObjectType(), ddTable.getId(), strJoinIdentifier, "Join", "");
         }

         adpOperation(modifyingSchema, strMethodName, strObject, strInsert);
      }
      else
      {
         if (ddJoin.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddJoin.getObjId()))
         {
            ddJoin.setObjId(getAdpObjidFromAdp(1));
         }

         ddJoin.unSetFlag(1);

         strInsert = ddJoin.getAdpInsertStr(false);

         if ( strInsert.length() > 0 )
         {
            modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Creating", ddTable.getName(), ddTable.getObjectType(), ddTable.getId(), strJoinIdentifier, "Join", "");
         }

         adpOperation(modifyingSchema, strMethodName, strObject, strInsert);

         ddJoin.setObjId(adpIncrementObjId(ddJoin.getObjId()));
         ddJoin.setFlag(1);

         // The second insert passes the join's own flag 2, whereas the first always passes false.
         strInsert = ddJoin.getAdpInsertStr( ddJoin.isStatusFlagSet(0, 2) );

         if ( strInsert.length() > 0 )
         {
            modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Creating", ddTable.getName(), ddTable.getObjectType(), ddTable.getId(), strJoinIdentifier, "Join", "Optimized");
         }

         adpOperation(modifyingSchema, strMethodName, strObject, strInsert);
      }
   }

   /**
    * Updates a join's rows with the same layout. On the flag-2 path, the first row is an update
    * when the join has status flag 3 and an insert otherwise; the second row is always an update.
    * Any failure restores the pre-increment objid, then deletes the join and creates it again.
    */
   void adpUpdateJoin(DdDataDictCompnt modifyingSchema, DataDictJoin ddJoin)
   {
      String strMethodName = "AdpUpdateJoin", strUpdate = "", strObject = "";
      String strUnoptObjId = null;
      String strJoinIdentifier = "";
      DataDictTable ddTable = ddJoin.getView();
      strObject =  ddTable.getName();
      strJoinIdentifier = "Type_id: " + ddJoin.getObjType() + " Rel_id " + ddJoin.getRelId();

      try
      {
         if ( (!ddJoin.isStatusFlagSet(0, 2)) && (!ddTable.isStatusFlagSet(0, 2)) )
         {
            if ((ddJoin.isStatusFlagSet(0, 17)) &&
               (ddJoin.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddJoin.getObjId())))
            {
               ddJoin.setObjId(getAdpObjidFromAdp(1));
            }

            ddJoin.setFlag(1);

            strUpdate = ddJoin.getAdpUpdateStr(false, modifyingSchema.getDbType());

            if ( strUpdate.length() > 0 )
            {
               modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Updating", ddTable.getName(), ddTable.getObjectType(), ddTable.getId(), strJoinIdentifier, "Join", "");
            }

            adpOperation(modifyingSchema, strMethodName, strObject, strUpdate);
         }
         else
         {
            if ( (ddJoin.isStatusFlagSet(0, 17)) &&
               (ddJoin.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddJoin.getObjId())) )
            {
               ddJoin.setObjId(getAdpObjidFromAdp(1));
            }

            ddJoin.unSetFlag(1);

            if ( (ddJoin.isStatusFlagSet(0, 3)) )
            {
               strUpdate = ddJoin.getAdpUpdateStr(false, modifyingSchema.getDbType());
            }
            else
            {
               strUpdate = ddJoin.getAdpInsertStr(false);
            }

            if ( strUpdate.length() > 0 )
            {
               modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Updating", ddTable.getName(), ddTable.getObjectType(), ddTable.getId(), strJoinIdentifier, "Join", "");
            }

            adpOperation(modifyingSchema, strMethodName, strObject, strUpdate);
            // Saved before the increment so the fallback rebuilds both rows starting from the
            // first id.
            strUnoptObjId = ddJoin.getObjId();
            ddJoin.setObjId(adpIncrementObjId(ddJoin.getObjId()));
            ddJoin.setFlag(1);

            strUpdate = ddJoin.getAdpUpdateStr( ddJoin.isStatusFlagSet(0, 2), modifyingSchema.getDbType() );

            if ( strUpdate.length() > 0 )
            {
               modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Updating", ddTable.getName(), ddTable.getObjectType(), ddTable.getId(), strJoinIdentifier, "Join", "Optimized");
            }

            adpOperation(modifyingSchema, strMethodName, strObject, strUpdate);
         }
      }
      catch (Throwable t)
      {
         if (strUnoptObjId != null)
         {
            ddJoin.setObjId(strUnoptObjId);
         }
         adpDeleteJoin(modifyingSchema, ddJoin);
         adpCreateJoin(modifyingSchema, ddJoin);
      }
   }

   /**
    * Identifies the join in traces by object type and relation id; the statement text comes from
    * the join itself.
    */
   void adpDeleteJoin(DdDataDictCompnt modifyingSchema, DataDictJoin ddJoin)
   {
      String strMethodName = "adpDeleteJoin", strDelete = ddJoin.getAdpDeleteStr();
      String strJoinIdentifier = "";

      strJoinIdentifier = "Type_id: " + ddJoin.getObjType() + " Rel_id " + ddJoin.getRelId();

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Deleting", ddJoin.getView().getName(), ddJoin.getView().getObjectType(), ddJoin.getView().getId(), strJoinIdentifier, "Join", "");
      }

      adpOperation(modifyingSchema, strMethodName, ddJoin.getView().getName(), strDelete);
   }

   /**
    * Removes all unoptimized view joins of the table in one statement. In saveObjectToAdp it is
    * paired with adpDeleteUnoptimizedViewFields.
    */
   void adpDeleteUnoptimizedViewJoin(DdDataDictCompnt modifyingSchema, DataDictTable ddTable)
   {
      String strMethodName = "adpDeleteUnoptimizedViewJoin";
      String strDelete = ddTable.getAdpDeleteUnoptimizedViewJoinStr(modifyingSchema.getDbType());

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Deleting", ddTable.getName(), ddTable.getObjectType(), ddTable.getId(), "All", "Join", "Unoptimized");
      }

      adpOperation(modifyingSchema, strMethodName, ddTable.getName(), strDelete);
   }

   /**
    * Inserts a relation's row, reserving one id only if none is assigned. The relation's
    * from-table names it in the script and in traces.
    */
   void adpCreateRelation(DdDataDictCompnt modifyingSchema, DataDictRelation ddRelation)
   {
      String strMethodName = "adpCreateRelation";

      if ( ddRelation.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddRelation.getObjId()) )
      {
         ddRelation.setObjId(getAdpObjidFromAdp(1));
      }

      String strInsert = ddRelation.getAdpInsertStr();

      if ( strInsert.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Creating", ddRelation.getFromTable().getName(), ddRelation.getFromTable().getObjectType(), ddRelation.getFromTable().getId(), ddRelation.getName(), "Relation", "");
      }

      adpOperation(modifyingSchema, strMethodName, ddRelation.getFromTable().getName(), strInsert);
   }

   /**
    * On any failure during the update, the relation is deleted and recreated. It keeps its objid,
    * because adpCreateRelation reserves a new one only for an unassigned id.
    */
   void adpUpdateRelation(DdDataDictCompnt modifyingSchema, DataDictRelation ddRelation)
   {
      String strMethodName = "adpUpdateRelation";
      DataDictTable ddTable = null;
      ddTable = ddRelation.getFromTable();
      String strObject =  ddTable.getName();

      try
      {
         if ( (ddRelation.isStatusFlagSet(0, 17)) &&
            (ddRelation.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddRelation.getObjId())) )
         {
            ddRelation.setObjId(getAdpObjidFromAdp(1));
         }

         String strUpdate = ddRelation.getAdpUpdateStr();

         if ( strUpdate.length() > 0 )
         {
            modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Updating", ddTable.getName(), ddTable.getObjectType(), ddTable.getId(), ddRelation.getName(), "Relation", "");
         }

         adpOperation(modifyingSchema, strMethodName, strObject, strUpdate);
      }
      catch (Throwable t)
      {
         adpDeleteRelation(modifyingSchema, ddRelation);
         adpCreateRelation(modifyingSchema, ddRelation);
      }
   }

   void adpDeleteRelation(DdDataDictCompnt modifyingSchema, DataDictRelation ddRelation)
   {
      String strMethodName = "adpDeleteRelation", strDelete = ddRelation.getAdpDeleteStr();

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Deleting", ddRelation.getFromTable().getName(), ddRelation.getFromTable().getObjectType(), ddRelation.getFromTable().getId(), ddRelation.getName(), "Relation", "");
      }

      adpOperation(modifyingSchema, strMethodName, ddRelation.getFromTable().getName(), strDelete);
   }

   /**
    * Inserts the table row. Unlike the child methods it writes no CONFIG trace of its own, so only
    * adpOperation's script, error and timing output record it.
    */
   void adpCreateTable(DdDataDictCompnt modifyingSchema, DataDictTable ddTable)
   {
      String strMethodName = "AdpCreateTable";

      if (ddTable.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddTable.getObjId()))
      {
         ddTable.setObjId(getAdpObjidFromAdp(1));
      }

      String strInsert = ddTable.getAdpInsertStr();

      adpOperation(modifyingSchema, strMethodName, ddTable.getName(), strInsert);
   }

   /**
    * Rewrites the table row, reserving an id only with status flag 17 and an unassigned objid.
    * There is no delete-and-recreate fallback, so a failure propagates.
    */
   void adpUpdateTable(DdDataDictCompnt modifyingSchema, DataDictTable ddTable)
   {
      String strMethodName = "adpUpdateTable";

      if ( (ddTable.isStatusFlagSet(0, 17)) &&
         (ddTable.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddTable.getObjId())) )
      {
         ddTable.setObjId(getAdpObjidFromAdp(1));
      }

      String strUpdate = ddTable.getAdpUpdateStr();

      adpOperation(modifyingSchema, strMethodName, ddTable.getName(), strUpdate);
   }

   /**
    * Deletes the table row; saveObjectToAdp calls it only after every child has been deleted.
    */
   void adpDeleteTable(DdDataDictCompnt modifyingSchema, DataDictTable ddTable)
   {
      String strMethodName = "adpDeleteTable", strDelete = ddTable.getAdpDeleteStr();

      adpOperation(modifyingSchema, strMethodName, ddTable.getName(), strDelete);
   }

   /**
    * Inserts an index row under its table's name, reserving one id only when the index has none.
    */
   void adpCreateIndex(DdDataDictCompnt modifyingSchema, DataDictIndex ddIndex)
   {
      String strMethodName = "adpCreateIndex";

      if ( ddIndex.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddIndex.getObjId()) )
      {
         ddIndex.setObjId(getAdpObjidFromAdp(1));
      }

      String strInsert = ddIndex.getAdpInsertStr();

      if ( strInsert.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Creating", ddIndex.getTable().getName(), ddIndex.getTable().getObjectType(), ddIndex.getTable().getId(), ddIndex.getName(), "Index", "");
      }

      adpOperation(modifyingSchema, strMethodName, ddIndex.getTable().getName(), strInsert);
   }

   /**
    * Same update-with-fallback pattern as relations: a failure anywhere in the try deletes and
    * recreates the index, keeping its assigned objid.
    */
   void adpUpdateIndex(DdDataDictCompnt modifyingSchema, DataDictIndex ddIndex)
   {
      String strMethodName = "adpUpdateIndex";
      DataDictTable ddTable = null;
      ddTable = ddIndex.getTable();
      String strObject =  ddTable.getName();

      try
      {
         if ( (ddIndex.isStatusFlagSet(0, 17)) &&
             (ddIndex.getObjId().equals(ADP_UNINITIALIZED_OID) || UtlMisc.isEmptyObjid(ddIndex.getObjId())))
         {
            ddIndex.setObjId(getAdpObjidFromAdp(1));
         }

         String strUpdate = ddIndex.getAdpUpdateStr();

         if ( strUpdate.length() > 0 )
         {
            modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Updating", ddIndex.getTable().getName(), ddIndex.getTable().getObjectType(), ddIndex.getTable().getId(), ddIndex.getName(), "Index", "");
         }

         adpOperation(modifyingSchema, strMethodName, strObject, strUpdate);
      }
      catch (Throwable t)
      {
         adpDeleteIndex(modifyingSchema, ddIndex);
         adpCreateIndex(modifyingSchema, ddIndex);
      }
   }

   void adpDeleteIndex(DdDataDictCompnt modifyingSchema, DataDictIndex ddIndex)
   {
      String strMethodName = "adpDeleteIndex";

      String strDelete = ddIndex.getAdpDeleteStr();

      if ( strDelete.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.CONFIG, strMethodName, "Deleting", ddIndex.getTable().getName(), ddIndex.getTable().getObjectType(), ddIndex.getTable().getId(), ddIndex.getName(), "Index", "");
      }

      adpOperation(modifyingSchema, strMethodName, ddIndex.getTable().getName(), strDelete);
   }

   //Method Executes purge AND insert
   void adpInitializeOid(DdDataDictCompnt modifyingSchema, DataDictTable ddTable)
   {
      // Both statements are built before the flag check, so the builders run even for tables that
      // then return early.
      String strMethodName = "adpInitializeOid";

      String strDeleteOid = ddTable.getAdpDeleteOidStr();
      String strInitOid = ddTable.getAdpInitOidStr();

      // Tables flagged with TABLE_FLAGS_STR_OBJID get nothing scripted or executed here.
      if (ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID))
      {
         return;
      }

      if ( strDeleteOid.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Deleting", ddTable.getName(), "Table", ddTable.getId(), "adp_tbl_oid", "Clarify Metadata", "");
      }

      // The purge and the insert go through adpOperation separately, so each is scripted on its
      // own, and a failing purge throws before the insert can run.
      adpOperation(modifyingSchema, strMethodName, ddTable.getName(), strDeleteOid);

      if ( strInitOid.length() > 0 )
      {
         modifyingSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName, "Creating", ddTable.getName(), "Table", ddTable.getId(), "adp_tbl_oid", "Clarify Metadata", "");
      }

      adpOperation(modifyingSchema, strMethodName, ddTable.getName(), strInitOid);
   }

   /**
    * Parses the id as an int and adds one, so "120" becomes "121". Text that is not a decimal int
    * makes Integer.parseInt throw NumberFormatException.
    */
   String adpIncrementObjId(String strObjId)
   {
      return String.valueOf(1 + Integer.parseInt(strObjId));
   }
}
