package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  DdTransCompnt is the transition dictionary component.
 */
public final class DdTransCompnt extends DdComponent implements Serializable {

///////////////////////////////////////////////////////////////////////////////
// Static Member Variables
///////////////////////////////////////////////////////////////////////////////

    /** state transitions can be across a real condition : x001 */
    static final int STRANS_ACROSS_COND = 1;
    /** state transitions are allowed to cause controlled transitions : x002 */
    static final int STRANS_CAUSE_CTRANS = 2;
    /** state transitions are allowed to be caused only by controlled
       transitions : x004 */
    static final int STRANS_LIMIT_CTRANS = 4;
    /** controlled transitions require no preceding state transition : x008 */
    static final int CTRANS_NO_PRE_STRANS_ACTION = 8;
    /** evaluation of the select map is performed for inserting new rows
       only : x010 */
    static final int EVALUATE_MAP_FOR_NEW_ROW = 16;
    /** set when the struct fields of the transition condition components
        are read-only */
    static final int CONDITION_FLAGS_READ_ONLY = 0x020;
    /** type of transition status mapping where a single map is used */
    static final int STATUS_MAP_SINGLE = 0;
    /** type of transition status mapping where the mapping is based on
         a field selection */
    static final int STATUS_MAP_SELECT_BY_FIELD = 1;
    /** type of transition status mapping where the mapping is based on
        a selection expression  */
    static final int STATUS_MAP_SELECT_BY_EXPR = 2;
    /** type of transition status mapping where the mapping is based on
         a status path selection  */
    static final int STATUS_MAP_SELECT_BY_PATH = 3;
    /** all FROM-states/conditions can transition to W-T-TO-Condition */
    static final int TRANS_ALL_FROM_COND_TO = 1;
    /** all FROM-states/conditions can transition to any condition */
    static final int TRANS_ALL_FROM_ANY_COND = 2;
    /** W-T-FROM-Condition can transition to all TO-States/Conditions */
    static final int TRANS_ALL_TO_COND_FROM = 4;
    /** W-T-TO-Condition can transition from any condition */
    static final int TRANS_ALL_TO_ANY_COND = 8;

///////////////////////////////////////////////////////////////////////////////
// Define Member Variables and Cache Structures
///////////////////////////////////////////////////////////////////////////////

    /** This hash map holds the valid Transition Fields, keyed by the
        transition field key. */
    HashMap m_MapTransFieldKey2TransField;
    /** This array holds valid Transition Field objects */
    ArrayList m_TransFieldArray;
    /** This hash map holds the valid Transitions, keyed by the
        transition key. */
    HashMap m_MapTransitionKey2Transition;
    /** This array holds valid Transition objects */
    ArrayList m_TransitionArray;

///////////////////////////////////////////////////////////////////////////////
// Member Functions
///////////////////////////////////////////////////////////////////////////////

    /**
     * Initialize transition component with release version number
     */
    public DdTransCompnt(long nVer) {
        // Both collections start empty. Every entry is later added through addTransField or
        // addTransition, which keep each key map and its list in step.
        super(8, nVer);

        m_MapTransFieldKey2TransField       = new HashMap();
        m_TransFieldArray     = new ArrayList();
        m_MapTransitionKey2Transition       = new HashMap();
        m_TransitionArray     = new ArrayList();
    }

    /**
     * Empties both collections. Transition fields get release() before their list is cleared,
     * while transitions are only removed from the map and the list. loadData calls this before any
     * query, so a reload drops every object handed out earlier.
     */
    public synchronized void deleteContents() {
        synchronized (m_MapTransFieldKey2TransField) {
            m_MapTransFieldKey2TransField.clear();
        }
        synchronized (m_TransFieldArray) {
            for (int i=0; i<m_TransFieldArray.size(); i++) {
                ((DdTransField)m_TransFieldArray.get(i)).release();
            }
            m_TransFieldArray.clear();
        }
        synchronized (m_MapTransitionKey2Transition) {
            m_MapTransitionKey2Transition.clear();
        }
        synchronized (m_TransitionArray) {
            m_TransitionArray.clear();
        }
    }

    /**
     * Reads the layout writeObject produces: a field count and that many transition fields, then a
     * transition count and that many transitions. Objects go through addTransField and
     * addTransition, so an entry whose key is already present is dropped and the existing one is
     * kept. Existing contents are not cleared first. Any exception, including a stream that ends
     * early, is rethrown as a CboError carrying its message.
     */
    @Override
    void readObject(ObjectInputStream s) {
        try {
            DdTransField transField = null;
            DdTransition transition = null;

            int nNumObj2Read = 0;
            nNumObj2Read = s.readInt();
            // A zero or negative count reads nothing.
            while (nNumObj2Read-- > 0) {
                transField = new DdTransField();
                transField.readObject(s);
                addTransField(transField);
            }

            nNumObj2Read = s.readInt();
            while (nNumObj2Read-- > 0) {
                transition = new DdTransition();
                transition.readObject(s);
                addTransition(transition);
            }

        } catch (Exception e) {
            throw new CboError(145752267,
                               "DdTransCompnt.readObject",
                               new String[] { e.getMessage() });
        }
    }

    /**
     * Each count is taken once and written before its objects, and readObject reads back exactly
     * that many. Both sections must therefore stay in this order and match the loops in
     * readObject. Objects are written in list order, which is insertion order.
     */
    @Override
    void writeObject(ObjectOutputStream s) {
        try {
            DdTransField transField = null;
            DdTransition transition = null;

            int nFieldCnt = getTransFieldCount();
            s.writeInt(nFieldCnt);
            for (int i=0; i<nFieldCnt; i++) {
                // Index access must pass true, since getTransField throws otherwise. If the list
                // became shorter than the count already written, this returns null and the failure
                // surfaces as a CboError.
                transField = getTransField(i, true);
                transField.writeObject(s);
            }

            int transCnt  = getTransitionCount();
            s.writeInt(transCnt);
            for (int j=0; j<transCnt; j++) {
                transition = getTransition(j, true);
                transition.writeObject(s);
            }

        } catch (Exception e) {
            throw new CboError(145752267,
                               "DdTransCompnt.writeObject",
                               new String[] { e.getMessage() });
        }
    }

    /**
     * Finds transition field based on the focus object, field and type struct.
     * @param dict data dictionary object
     * @param focusObj focus object name
     * @param focusField focus field name
     * @param nStructType struct type
     * @param bLocalOnly only query local map
     * @return reference to transition field object (or null if none)
     */
    public DdTransField findTransField(DataDictionary dict, String focusObj,
                                       String focusField,
                                       int nStructType, boolean bLocalOnly) {
        // The key joins table id, field name and struct type with no separator. For example, table
        // id 12, field "status" and struct type 3 give "12status3". A lookup hits only when the
        // stored field's getKey() yields the same string. dict is always dereferenced here, even
        // for local-only lookups, and focusObj must name a table dict knows, because getId() is
        // called on the result.
        StringBuffer strKey = new StringBuffer();
        int nFocusTbl = dict.findTable(focusObj, false).getId();
        strKey.append(nFocusTbl);
        strKey.append(focusField);
        strKey.append(nStructType);

        return findTransField(dict, strKey.toString(), bLocalOnly);
    }

    /**
     * Find tranisition field object based on the transition field key.
     * @param dict data dictionary object
     * @param strKey transition field key
     * @param bLocalOnly only query local map
     * @return reference to transition field object (or null if none)
     */
    public DdTransField findTransField(DataDictionary dict, String strKey,
                                       boolean bLocalOnly) {
        // dict is used only on the reload path, so a caller passing bLocalOnly true may pass null.
        DdTransField transField = null;

        synchronized(m_MapTransFieldKey2TransField) {
            transField = (DdTransField) m_MapTransFieldKey2TransField.get(strKey);
        }

        // On a miss the whole component is reloaded, and loadData empties it first. The key is
        // then looked up once more locally, and passing true stops any further recursion. A key
        // the database never produces triggers a full reload on every such call.
        if (!bLocalOnly && transField == null) {
            loadData(dict, null);
            transField = findTransField(null, strKey, true);
        }

        return transField;
    }

    /**
     * Returns the number of valid transition fields.
     * @return the number of valid transition field objects in the list.
     */
    public int getTransFieldCount() {
        int nSize = 0;
        synchronized (m_TransFieldArray) {
            nSize = m_TransFieldArray.size();
        }
        return nSize;
    }

    /**
     * Returns the transition field referred by specified index.
     * @param nIndex index to array
     * @return reference to array element (DdTransField object) or null if none
     */
    public DdTransField getTransField(int nIndex, boolean bLocalOnly) {
        // Only local index access is supported; false always throws.
        if ( !bLocalOnly ) {
            throw new CboError(145752265,
                               "DdTransCompnt.getTransField",
                               new String[] { "bLocalOnly is false" });
        }

        DdTransField field = null;

        synchronized(m_TransFieldArray) {
            // An index at or past the end returns null. A negative index still reaches
            // ArrayList.get and throws IndexOutOfBoundsException.
            if (nIndex < m_TransFieldArray.size()) {
                field = (DdTransField) m_TransFieldArray.get(nIndex);
            }
        }

        return field;
    }

    /**
     * Inserts the new transition field reference to component.
     * @param transField the new field reference to insert
     */
    public synchronized void addTransField(DdTransField transField) {
        // This method locks this, and also locks the map and the list while changing them, as
        // readers do. The first field registered under a key wins, and later ones with the same
        // key are silently ignored, so the list never holds two fields with one key.
        String strKey = transField.getKey();

        if(findTransField(null, strKey, true) == null) {
            synchronized (m_MapTransFieldKey2TransField) {
                m_MapTransFieldKey2TransField.put(strKey, transField);
            }
            synchronized (m_TransFieldArray) {
                m_TransFieldArray.add(transField);
            }
        }
    }

    /**
     * Find tranisition object based on transition object ID.
     * @param dict data dictionary object
     * @param nId transition object ID key
     * @param bLocalOnly only query local map
     * @return reference to transition object (or null if none)
     */
    public DdTransition findTransition(DataDictionary dict, int nId,
                                       boolean bLocalOnly) {
        // A transition key is the decimal id, so 42 becomes "42". This finds a transition only if
        // its getKey() yields that form.
        String strKey = "" + nId;
        return findTransition(dict, strKey, bLocalOnly);
    }

    /**
     * Find tranisition object based on the transtion key
     * @param dict data dictionary object
     * @param strKey transition key
     * @param bLocalOnly only query local map
     * @return reference to transition object (or null if none)
     */
    public DdTransition findTransition(DataDictionary dict, String strKey,
                                       boolean bLocalOnly) {
        DdTransition transition = null;

        synchronized(m_MapTransitionKey2Transition) {
            transition = (DdTransition) m_MapTransitionKey2Transition.get(strKey);
        }

        // On a miss the whole component is reloaded and the key is looked up once more, locally
        // only. A key that never loads causes a reload on every call.
        if (!bLocalOnly && transition == null) {
            loadData(dict, null);
            transition = findTransition(null, strKey, true);
        }

        return transition;
    }

    /**
     * Returns the number of valid transitions.
     * @return the number of valid transition objects in the list.
     */
    public int getTransitionCount() {
        int nSize = 0;
        synchronized (m_TransitionArray) {
            nSize = m_TransitionArray.size();
        }
        return nSize;
    }

    /**
     * Returns the transition referred by specified index.
     * @param nIndex index to array
     * @return reference to array element (DdTransition object) or null if none
     */
    public DdTransition getTransition(int nIndex, boolean bLocalOnly) {
        // Only local index access is supported; false always throws.
        if ( !bLocalOnly ) {
            throw new CboError(145752265,
                               "DdTransCompnt.getTransition",
                               new String[] { "bLocalOnly is false" });
        }

        DdTransition transition = null;

        synchronized(m_TransitionArray) {
            // An index at or past the end returns null, and a negative index throws from
            // ArrayList.get.
            if (nIndex < m_TransitionArray.size()) {
                transition = (DdTransition) m_TransitionArray.get(nIndex);
            }
        }

        return transition;
    }

    /**
     * Inserts the new transition reference to component.
     * @param transition the new transition reference to insert
     */
    public synchronized void addTransition(DdTransition transition) {
        // The first transition registered under a key wins. A later one with the same key is
        // ignored, so the map and the list never disagree.
        String strKey = transition.getKey();

        if(findTransition(null, strKey, true) == null) {
            synchronized (m_MapTransitionKey2Transition) {
                m_MapTransitionKey2Transition.put(strKey, transition);
            }
            synchronized (m_TransitionArray) {
                m_TransitionArray.add(transition);
            }
        }
    }

    /**
     * Rebuilds the component from the database. When dataSvc is null, a service is borrowed from
     * m_poms and returned in the finally block, also on failure. A service passed in by the caller
     * is never returned here. Contents are deleted before any query runs, so an exception leaves a
     * partial load with m_bIsLoaded unchanged. Rows that fail a check are logged and skipped
     * rather than aborting the load.
     */
    @Override
    public synchronized void loadData(DataDictionary dict, LPomsSvc dataSvc) {
        boolean bReturnSvc = (dataSvc == null) ? true : false;
        if (bReturnSvc)
            dataSvc = m_poms.getDataSvc(0);

        try {
            new StopTimer();

            deleteContents();

            ///////////////////////////////////////////////////////////////////////////////
            // Write SQL statements
            ///////////////////////////////////////////////////////////////////////////////

            int eColNum_TFObjId = 0;
            // These indexes must follow the column order of the SELECT below. For example, 14 is
            // cf.flags, the fifteenth selected column, not tf.flags at index 5.
            int eColNum_TFStructType = 1;
            int eColNum_TFIsCondStatFld = 2;
            int eColNum_TFTitle = 3;
            int eColNum_TFStatMapType = 4;
            int eColNum_TFFlags = 5;
            int eColNum_TFMapSelFldRel = 6;
            int eColNum_TFMapSelTitle = 7;
            int eColNum_TFMapSelPath = 8;
            int eColNum_TFDirectMapRef = 9;
            int eColNum_CFRefType = 10;
            int eColNum_CFRelName = 11;
            int eColNum_LISTSTRUCTObjid = 12;
            int eColNum_CFDefList = 13;
            int eColNum_CFFlags = 14;
            int eColNum_CFFieldName = 15;

            StringBuffer strSqlQueryTF = new StringBuffer();
            strSqlQueryTF.append("SELECT tf.objid, tf.struct_type, tf.is_condition_stat_field, ");
            strSqlQueryTF.append("tf.title, tf.stat_map_type, tf.flags, ");
            strSqlQueryTF.append("tf.map_select2choice_fld, tf.map_select_title, ");
            strSqlQueryTF.append("tf.map_select_path, tf.direct_map_ref_fld, ");
            strSqlQueryTF.append("cf.referring_type, cf.rel_name, cf.choice2list_struct, ");
            strSqlQueryTF.append("cf.default_list, cf.flags, cf.field_name ");
            strSqlQueryTF.append("FROM table_transn_fld tf, table_choice_fld cf ");
            strSqlQueryTF.append("WHERE tf.fld_info2choice_fld=cf.objid ");
            strSqlQueryTF.append("ORDER BY tf.objid");

            int eColNum_MapSelRelName = 0;
            int eColNum_MapSelDefaultList = 1;
            int eColNum_MapSelListStructObjid = 2;
            int eColNum_MapSelLogicName = 3;
            int eColNum_MapSelFieldName = 4;

            StringBuffer strSqlQueryMapSelFormat = new StringBuffer();
            strSqlQueryMapSelFormat.append("SELECT cf.rel_name, cf.default_list, cf.choice2list_struct, cf.logical_name, cf.field_name ");
            strSqlQueryMapSelFormat.append("FROM table_choice_fld cf ");
            // {0} is filled by MessageFormat from a String. Formatting an int directly would apply
            // locale grouping, so 1234 could become "1,234" and break the SQL.
            strSqlQueryMapSelFormat.append("WHERE cf.objid={0}");

            int eColNum_CONDObjId = 0;
            int eColNum_CONDFocusObject = 1;
            int eColNum_CONDDispTitle = 2;
            int eColNum_CONDConditionCode = 3;
            int eColNum_CONDIsDefault = 4;
            int eColNum_CONDIsBaseline = 5;
            int eColNum_CONDCondDefn2GbstLst = 6;
            int eColNum_GLISTRefId = 7;
            int eColNum_GLISTTitle = 8;

            StringBuffer strSqlQueryCondFormat = new StringBuffer();
            strSqlQueryCondFormat.append("SELECT cond.objid, cond.focus_object, cond.display_title, ");
            strSqlQueryCondFormat.append("cond.condition_code, cond.is_default, cond.is_baseline, ");
            strSqlQueryCondFormat.append("cond.cond_defn2gbst_lst, glist.ref_id, glist.title ");
            strSqlQueryCondFormat.append("FROM table_cond_defn cond, table_gbst_lst glist ");
            strSqlQueryCondFormat.append("WHERE cond.cond_defn2transn_fld={0} and glist.objid=cond.cond_defn2gbst_lst ");
            strSqlQueryCondFormat.append("ORDER BY cond.objid");


            int eColNum_MAPObjId = 0;
            int eColNum_MAPName = 1;
            int eColNum_MAPIsBaseline = 2;
            int eColNum_MAPIsDefault = 3;
            int eColNum_MAPExpr = 4;
            int eColNum_MAPRank = 5;
            int eColNum_MAPCond = 6;

            StringBuffer strSqlQueryMapFormat = new StringBuffer();
            strSqlQueryMapFormat.append("SELECT map.objid, map.name, map.is_baseline, ");
            strSqlQueryMapFormat.append("map.is_default, map.expr, map.rank, map.cond_map2transn_fld ");
            strSqlQueryMapFormat.append("FROM table_transn_map map ");
            // {0} appears twice, so a map linked to the field either as its transition map or as a
            // condition map is returned. Only active maps are returned, in rank order.
            strSqlQueryMapFormat.append("WHERE (map.transn_map2transn_fld={0} OR map.cond_map2transn_fld={0}) AND map.active=1 ");
            strSqlQueryMapFormat.append("ORDER BY map.rank");

            int eColNum_TRANSObjId = 0;
            int eColNum_TRANSTransOrder = 1;
            int eColNum_TRANSFlags = 2;
            int eColNum_TRANSFromStateGelm = 3;
            int eColNum_TRANSToStateGelm = 4;
            int eColNum_TRANSFromStateHGelm = 5;
            int eColNum_TRANSToStateHGelm = 6;
            int eColNum_TRANSTrans2CntrldFn = 7;
            int eColNum_WBPreActionObjid = 8;
            int eColNum_RQPostActionObjid = 9;
            int eColNum_FromCondition = 10;
            int eColNum_ToCondition = 11;

            StringBuffer strSqlQueryTransFormat = new StringBuffer();
            strSqlQueryTransFormat.append("SELECT trans.objid, trans.trans_order, trans.flags, ");
            strSqlQueryTransFormat.append("trans.transn_from_state2gbst_elm, trans.transn_to_state2gbst_elm, ");
            strSqlQueryTransFormat.append("trans.transn_from_state2hgbst_elm, trans.transn_to_state2hgbst_elm, ");
            strSqlQueryTransFormat.append("trans.transn2cntrld_fn, trans.pre_action2web_object, ");
            strSqlQueryTransFormat.append("trans.post_action2rqst_def, ");
            strSqlQueryTransFormat.append("trans.from_cond2cond_defn, trans.to_cond2cond_defn ");
            strSqlQueryTransFormat.append("FROM table_transn trans ");
            strSqlQueryTransFormat.append("WHERE trans.transn2transn_map={0} ");
            // Transitions are registered in trans_order, which becomes their order in
            // m_TransitionArray and in the serialized stream.
            strSqlQueryTransFormat.append("ORDER BY trans.trans_order");

            int eColNum_WBPreActionName = 0;
            int eColNum_WBPreActionFormName = 1;

            StringBuffer strSqlQueryWBFormat = new StringBuffer();
            strSqlQueryWBFormat.append("SELECT wb.name, wb.form_name ");
            strSqlQueryWBFormat.append("FROM table_web_object wb ");
            strSqlQueryWBFormat.append("WHERE wb.objid={0}");

            int eColNum_RQPostActionName = 0;

            StringBuffer strSqlQueryRqFormat = new StringBuffer();
            strSqlQueryRqFormat.append("SELECT rq.svc_name ");
            strSqlQueryRqFormat.append("FROM table_rqst_def rq ");
            strSqlQueryRqFormat.append("WHERE rq.objid={0}");

            ///////////////////////////////////////////////////////////////////////////////
            //Execute the following SQL statements and store results in resultSet classes.
            ///////////////////////////////////////////////////////////////////////////////

            DdTransField transField = null;
            DdTransition transition = null;

            // The following hash maps are used to cache WB and SV names in order
            //  optimize performance - otherwise we need to retrieve all of the same
            // WB/SV names which significantly slows down performance
            HashMap mapWBName = new HashMap();
            HashMap mapFormName = new HashMap();
            HashMap mapServiceName = new HashMap();

            ///////////////////////////////////////////////////////////////////////////////
            // Execute Transition Field Query
            ///////////////////////////////////////////////////////////////////////////////

            CboResultSet resultSetTF = dataSvc.execSelectStmt(strSqlQueryTF.toString(),
                m_Stats, true);

            // These are declared outside the row loop. strListStructObjid may first be set from
            // the map-select row, but it is always overwritten from this row's choice2list_struct
            // before the condition queries use it.
            String strSelListStructObjid = "";
            String strListStructObjid = "";

            // Every continue at this level happens before any transition of the field is
            // registered. A skipped field therefore leaves nothing behind in either collection.
            while (resultSetTF.next()) {
                int nChoiceListFlags = 0;
                int nMapSelFieldRel = 0;

                String strTFMapSelFieldName = "";
                String strTFMapSelTitle = resultSetTF.getString(eColNum_TFMapSelTitle);
                String strMapSelectDefaultList = "";

                DdTransMap transMap = null;
                DdCondition condition = null;
                DdChoiceTable choiceTable = null;

                ///////////////////////////////////////////////////////////////////////////////
                // Gets all fields used while contructing individualTransition Field objects
                ///////////////////////////////////////////////////////////////////////////////

                String strTFTitle = resultSetTF.getString(eColNum_TFTitle);
                String strTFFocusField = resultSetTF.getString(eColNum_CFRelName);
                String strCFFieldName = resultSetTF.getString(eColNum_CFFieldName);
                String strTFMapSelPath = resultSetTF.getString(eColNum_TFMapSelPath);
                String strTFDirectMapRef = resultSetTF.getString(eColNum_TFDirectMapRef);
                String strTFDefaultList = resultSetTF.getString(eColNum_CFDefList);

                String strTransFldObjid = resultSetTF.getString(eColNum_TFObjId);
                String strTFObjid = strTransFldObjid;
                // An empty rel_name falls back to cf.field_name as the focus field.
                if (UtlMisc.isEmpty(strTFFocusField)) {
                    strTFFocusField = strCFFieldName;
                }

                //nChoiceListFlags is used to determine whether its user choiceList
                //or not.
                nChoiceListFlags = resultSetTF.getInt(eColNum_CFFlags);
                nMapSelFieldRel = resultSetTF.getInt(eColNum_TFMapSelFldRel);

                ///////////////////////////////////////////////////////////////////////////////
                // If selected, check the corresponding map selection choice
                ///////////////////////////////////////////////////////////////////////////////

                String strTransMapRelName = "";
                String strMtmTableName = "";
                String strMapToChoiceName = "";

                // A non-zero map_select2choice_fld points at a second choice field. It must
                // resolve to exactly one row, otherwise the whole transition field is skipped.
                if (nMapSelFieldRel != 0) {
                    DdChoiceTable chTbl = null;

                    String strSqlQueryMapSel = MessageFormat.format(strSqlQueryMapSelFormat.toString(), String.valueOf(nMapSelFieldRel));
                    CboResultSet resultSetMapSel = dataSvc.execSelectStmt(strSqlQueryMapSel, m_Stats, false);
                    if (resultSetMapSel.getRowCount() != 1) {
                        String strTempCFObjid = "" + nMapSelFieldRel;
                        LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752537, new Object[] {strTempCFObjid});
                        LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                        continue;
                    }
                    else {
                        strTFMapSelFieldName = resultSetMapSel.getString(0, eColNum_MapSelRelName);
                        strMapSelectDefaultList = resultSetMapSel.getString(0, eColNum_MapSelDefaultList);
                        // The selection field name falls back from rel_name to logical_name to
                        // field_name, taking the first non-empty one.
                        if (strTFMapSelFieldName == null || strTFMapSelFieldName.length() == 0) {
                            strTFMapSelFieldName = resultSetMapSel.getString(0, eColNum_MapSelLogicName);
                        }
                        if (strTFMapSelFieldName == null || strTFMapSelFieldName.length() == 0) {
                            strTFMapSelFieldName = resultSetMapSel.getString(0, eColNum_MapSelFieldName);
                        }

                        strSelListStructObjid = resultSetMapSel.getString(0, eColNum_MapSelListStructObjid);

                        // With a list struct, the MTM relation name comes from that struct's
                        // choice table, and a missing table skips the field. Without one, the
                        // fixed "hgbst_elm2transn_map" relation is used, which the resolution
                        // further down handles as a special case.
                        if (!UtlMisc.isEmptyObjid(strSelListStructObjid)) {
                            strListStructObjid = strSelListStructObjid;
                            chTbl = dict.findChoiceTable(0, strListStructObjid, 0);
                            if (chTbl == null) {
                                LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752537, new Object[] {strListStructObjid});
                                LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                                continue;
                            }
                            else {
                                strTransMapRelName = chTbl.getTransMapRelName();
                            }
                        }
                        else {
                            strTransMapRelName = "hgbst_elm2transn_map";
                        }
                    }
                }

                ///////////////////////////////////////////////////////////////////////////////
                // Create new Transition Field objects and checks validity
                ///////////////////////////////////////////////////////////////////////////////

                transField = new DdTransField(strTransFldObjid, strTFTitle,
                    resultSetTF.getInt(eColNum_TFStructType),
                    resultSetTF.getInt(eColNum_CFRefType),
                    strTFFocusField,
                    (resultSetTF.getInt(eColNum_TFIsCondStatFld) != 0),
                    resultSetTF.getInt(eColNum_TFStatMapType),
                    resultSetTF.getInt(eColNum_TFFlags),strTFMapSelFieldName, strTFMapSelTitle,
                    strMapSelectDefaultList,
                    strTFMapSelPath, strTFDirectMapRef, strTFDefaultList,
                    (nChoiceListFlags & 0x4) != 0);

                // this field, which should not be null, grabs the table object
                // associated with the status field
                DataDictTable focusTbl = dict.findTable(transField.getFocusType());

                if (focusTbl == null) {
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                    continue;
                }

                String strTransFieldKey = transField.getKey();

                // if this is a user choice list field, there won't be a choice table
                // associated with it since that list will reside in a choice list
                if (!transField.isUserChoiceList()) {
                    // For a standard field, the choice table is reached through the inverse table
                    // of the focus field's relation. If no table is found, the field is skipped.
                    DataDictRelation relTemp = focusTbl.findRelation(dict, strTFFocusField);

                    if (relTemp != null) {
                        String strStatusChoiceTblName = relTemp.getInverseTableName();
                        choiceTable = dict.findChoiceTable(0, strStatusChoiceTblName, 0);
                    }

                    if (choiceTable == null) {
                        LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752538, new Object[] {strTFFocusField});
                        LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                        continue;
                    }
                }

                strListStructObjid = resultSetTF.getString(eColNum_LISTSTRUCTObjid);
                // The list struct must be empty for a user choice list field and set for any other
                // field. A mismatch in either direction skips the field.
                if ((transField.isUserChoiceList() && !UtlMisc.isEmptyObjid(strListStructObjid)) ||
                    (!transField.isUserChoiceList() && UtlMisc.isEmptyObjid(strListStructObjid))) {
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752539, new Object[] {""});
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                    continue;
                }

                // if the user has the option to select a choice to map to
                // we need to use the choice to map IDs to the transition map IDs
                // to determine which map to use.  The procedure is to retrieve the
                // valid user choices for the struct field (or choiceList equivalent)
                // and then store all of the valid key,map ID pairs
                //
                // Note that the table associated with the struct field is simply
                // for interpretating the data based on the user choice structs - the
                // select field multi-table itself is blinded to the possible directionality
                // of the relationship of the actual field itself
                //
                if (transField.isMapSelectedByField() && (strTransMapRelName.length() > 0)) {
                    DataDictTable choiceTbl = null;
                    DataDictRelation rel = null;
                    DataDictRelation relTemp = null;

                    // In the hgbst case the choice table is reached through transn_map's
                    // transn_map2hgbst_elm relation; otherwise it is reached through the focus
                    // table's selection field. Either way, the relation named strTransMapRelName
                    // on that table supplies the MTM table and column used by the per-map query
                    // below.
                    if ((strTransMapRelName.compareToIgnoreCase("hgbst_elm2transn_map")) == 0) {
                        DataDictTable tempTbl = dict.findTable("transn_map");
                        if (tempTbl == null) {
                            LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                            continue;
                        }

                        relTemp = tempTbl.findRelation(dict,"transn_map2hgbst_elm");
                    }
                    else {
                        relTemp = focusTbl.findRelation(dict, strTFMapSelFieldName);
                    }

                    if (relTemp != null) {
                        String strMapSelChoiceTblName = relTemp.getInverseTableName();
                        choiceTbl = dict.findTable(strMapSelChoiceTblName);

                        if (choiceTbl != null) {
                            rel = choiceTbl.findRelation(dict, strTransMapRelName);

                            if (rel != null) {
                                strMtmTableName = rel.getMTMTableName(dict);
                                strMapToChoiceName = rel.getInverseName(); }
                        }
                    }

                    if (rel == null) {
                        // The logged name is the link that failed to resolve first.
                        String strTemp = (relTemp == null) ? strTFMapSelFieldName : strTransMapRelName;
                        LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752538, new Object[] {strTemp});
                        LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                        continue;
                    }
                }

                ///////////////////////////////////////////////////////////////////////////////
                // EXECUTE SQL QUERY TO FETCH ALL CONDITION DEFNS
                ///////////////////////////////////////////////////////////////////////////////

                String strSqlQueryCond = MessageFormat.format(strSqlQueryCondFormat.toString(), String.valueOf(transField.getId()));
                CboResultSet resultSetCond = dataSvc.execSelectStmt(strSqlQueryCond, m_Stats, true);

                // Rows from cond_defn become real conditions with bIsTrueCondition true. The
                // default condition built below when there are none sets it false.
                boolean bIsTrueCondition = true;
                boolean bIsUserChoiceList = false;
                // if we cannot retrieve the required choice list for most condition objects, we
                // want to skip all the conditions for the given field (so we don't confuse the issue)
                boolean bSkipThisTransField = false;
                boolean bHasConditions = false;

                while(resultSetCond.next()) {
                    bHasConditions = true;

                    String strCondFocusObject = resultSetCond.getString(eColNum_CONDFocusObject);
                    String strCondTitle = resultSetCond.getString(eColNum_CONDDispTitle);
                    String strNonTrId = resultSetCond.getString(eColNum_GLISTRefId);
                    String strListTitle = resultSetCond.getString(eColNum_GLISTTitle);

                    DdChoiceList condChoiceList = null;
                    // Every condition of a field uses the list struct from the field row. A single
                    // missing choice list drops the field together with all its conditions.
                    DdChoiceTable choiceTbl = dict.findChoiceTable(0, strListStructObjid, 0);
                    if (choiceTbl != null) {
                        condChoiceList = choiceTbl.getChoiceList(strListTitle, m_poms, "-1", 0);
                    }
                    if (condChoiceList == null) {
                        LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752480, new Object[] {strListTitle, "gbst_lst"});
                        LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                        bSkipThisTransField = true;
                        break;
                    }

                    condition = new DdCondition(resultSetCond.getString(eColNum_CONDObjId),
                        resultSetCond.getInt(eColNum_CONDConditionCode),
                        strCondFocusObject,
                        strNonTrId,
                        strCondTitle,
                        (resultSetCond.getInt(eColNum_CONDIsDefault) != 0),
                        (resultSetCond.getInt(eColNum_CONDIsBaseline) != 0),
                        bIsTrueCondition, bIsUserChoiceList);

                    condition.setChoiceListRef(strListStructObjid, strListTitle);
                    condition.setTransField(transField);
                    transField.addCondition(condition);
                }

                resultSetCond.close();

                // break out of this instance of the loop iteration
                if (bSkipThisTransField) {
                    continue;
                }

                ///////////////////////////////////////////////////////////////////////////////
                // PROCESS CONDITIONS
                ///////////////////////////////////////////////////////////////////////////////

                if (!bHasConditions) {

                    // With no stored conditions, one default condition with code 0 is built from
                    // the field's default list, so every surviving field has at least one
                    // condition. It is default and baseline, except that a user choice list
                    // condition is not baseline. constructTransChoice relies on user choice list
                    // fields having exactly this one condition.
                    bIsTrueCondition = false;
                    int nCondCode = 0;
                    String strFocusObject = focusTbl.getName();
                    String strListTitle = "";
                    boolean bIsBaseline = true;
                    boolean bIsDefault = true;

                    if (transField.isUserChoiceList()) {
                        DdChoiceList userChoiceList = null;
                        bIsUserChoiceList = true;
                        bIsBaseline = false;
                        userChoiceList = dict.findUserChoiceList(0, transField.getDefaultListName(), 0, 0);
                        if (userChoiceList == null) {
                            LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752480, new Object[] {transField.getDefaultListName(), "hgbst_lst"});
                            LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                            continue;
                        }
                        else {
                            condition = new DdCondition(userChoiceList.getId(), nCondCode,
                                strFocusObject, userChoiceList.getRefId(),
                                userChoiceList.getName(),
                                bIsDefault, bIsBaseline, bIsTrueCondition,
                                bIsUserChoiceList);
                        }
                    }
                    else {
                        DdChoiceList choiceList = null;
                        strListTitle = transField.getDefaultListName();
                        DdChoiceTable choiceTbl = dict.findChoiceTable(0, strListStructObjid, 0);
                        if (choiceTbl != null) {
                            choiceList = choiceTbl.getChoiceList(strListTitle, m_poms, "-1", 0);
                        }
                        if (choiceList == null) {
                            LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752480, new Object[] {strListTitle, "gbst_lst"});
                            LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752536, new Object[] {strTFTitle, strTFObjid});
                            continue;
                        }
                        else {
                            condition = new DdCondition(choiceList.getId(), nCondCode,
                                strFocusObject,choiceList.getRefId(),
                                choiceList.getName(),
                                bIsDefault, bIsBaseline, bIsTrueCondition,
                                bIsUserChoiceList);
                        }
                    }

                    condition.setChoiceListRef(strListStructObjid, transField.getDefaultListName());
                    condition.setTransField(transField);
                    transField.addCondition(condition);
                }

                ///////////////////////////////////////////////////////////////////////////////
                // EXECUTE SQL QUERY TO FETCH ALL MAPS ASSOCIATED THE FIELD
                ///////////////////////////////////////////////////////////////////////////////

                String strSqlQueryMap = MessageFormat.format(strSqlQueryMapFormat.toString(), String.valueOf(transField.getId()));
                CboResultSet resultSetMap = dataSvc.execSelectStmt(strSqlQueryMap, m_Stats, true);

                while(resultSetMap.next()) {
                    String strMapName = resultSetMap.getString(eColNum_MAPName);
                    String strMapExpr = resultSetMap.getString(eColNum_MAPExpr);
                    String strMapCond = resultSetMap.getString(eColNum_MAPCond);

                    // A null cond_map2transn_fld yields 0 and a state map, and any non-zero id
                    // marks a condition map. A non-numeric value throws NumberFormatException out
                    // of loadData.
                    int nMapId = 0;
                    if (strMapCond != null) {
                        nMapId = new Integer(strMapCond).intValue();
                    }

                    transMap = new DdTransMap(resultSetMap.getString(eColNum_MAPObjId),
                        strMapName,
                        resultSetMap.getInt(eColNum_MAPRank),
                        strMapExpr,
                        (resultSetMap.getInt(eColNum_MAPIsBaseline) != 0),
                        (resultSetMap.getInt(eColNum_MAPIsDefault) != 0),
                        (nMapId != 0));

                    // The map receives its field key before it is attached to the field.
                    transMap.setTransFieldKey(strTransFieldKey);
                    transField.addTransMap(transMap);

                    ///////////////////////////////////////////////////////////////////////////////
                    // PROCESS MAPPINGS SELECTED BY MULTI-TABLE FIELDS (IF NECESSARY)
                    ///////////////////////////////////////////////////////////////////////////////

                    if (transField.isMapSelectedByField() && (strTransMapRelName.length() > 0)) {

                        // For select-by-field mappings, every choice row linked to this map in the
                        // MTM table is recorded as a choice id to map id pair. For example,
                        // choices 301 and 302 both pointing at map 77 add two entries for 77.
                        StringBuffer strSqlMapToChoice = new StringBuffer();
                        strSqlMapToChoice.append("SELECT mtm.").append(strTransMapRelName).append(" FROM ").append(strMtmTableName).append(" mtm ");
                        strSqlMapToChoice.append(" WHERE mtm.").append(strMapToChoiceName).append("=").append(transMap.getKey());

                        int eColNum_MTMChoiceObjId = 0;

                        CboResultSet resultSetMtm = dataSvc.execSelectStmt(strSqlMapToChoice.toString(), m_Stats, true);

                        while(resultSetMtm.next()) {
                            String strChoiceId = resultSetMtm.getString(eColNum_MTMChoiceObjId);
                            transField.addMapSelectionByChoice(strChoiceId, transMap.getId());
                        }

                        resultSetMtm.close();
                    }

                    ///////////////////////////////////////////////////////////////////////////////
                    // EXECUTE SQL QUERY TO FETCH ALL TRANSITIONS ASSOCIATED WITH A MAP
                    ///////////////////////////////////////////////////////////////////////////////

                    String strSqlQueryTrans = MessageFormat.format(strSqlQueryTransFormat.toString(), String.valueOf(transMap.getId()));

                    CboResultSet resultSetTrans = dataSvc.execSelectStmt(strSqlQueryTrans, m_Stats, true);

                    // initialize regularly used variables
                    String strWBName = null;
                    String strFormName = null;
                    String strSAMName = null;

                    while(resultSetTrans.next()) {

                        String strTransObjid = resultSetTrans.getString(eColNum_TRANSObjId);
                        String strWBObjid = resultSetTrans.getString(eColNum_WBPreActionObjid);
                        String strSAMObjid = resultSetTrans.getString(eColNum_RQPostActionObjid);
                        // Names are reset for each row, so a failed lookup cannot reuse the
                        // previous transition's names.
                        strWBName = null;
                        strFormName = null;
                        strSAMName = null;

                        ///////////////////////////////////////////////////////////////////////////////
                        // IF A WEBOBJECT PRE-ACTION IS SPECIFIED, GRAB WEB OBJECT NAMES AND FORM NAMES
                        ///////////////////////////////////////////////////////////////////////////////

                        if (!UtlMisc.isEmptyObjid(strWBObjid)) {
                            // check if the web object name has been grabbed previous and use the
                            // hash value if we have, otherwise run a query
                            strWBName = (String) mapWBName.get(strWBObjid);
                            strFormName = (String) mapFormName.get(strWBObjid);

                            // Cached values are reused only when both the web object name and the
                            // form name are present; otherwise the query runs again.
                            if (strWBName == null || strFormName == null) {

                                String strSqlQueryWBName = MessageFormat.format(strSqlQueryWBFormat.toString(), strWBObjid);
                                CboResultSet resultSetWBName = dataSvc.execSelectStmt(strSqlQueryWBName, m_Stats, false);

                                // A missing or ambiguous web object is logged, but the transition
                                // is still built with empty names.
                                if (resultSetWBName.getRowCount() != 1) {
                                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752540, new Object[] {strTransObjid, strWBObjid});
                                }
                                else {
                                    strWBName = resultSetWBName.getString(0, eColNum_WBPreActionName);
                                    mapWBName.put(strWBObjid, strWBName);
                                    strFormName = resultSetWBName.getString(0, eColNum_WBPreActionFormName);
                                    mapFormName.put(strWBObjid, strFormName);
                                }
                            }
                        }

                        ///////////////////////////////////////////////////////////////////////////////
                        // IF A SYSTEM POST-ACTION IS SPECIFIED, GRAB SERVICE NAMES
                        ///////////////////////////////////////////////////////////////////////////////

                        if (!UtlMisc.isEmptyObjid(strSAMObjid)) {
                            // check if the service name has been grabbed previous and use the hash
                            // value if we have, otherwise run a query
                            strSAMName = (String) mapServiceName.get(strSAMObjid);

                            if (strSAMName == null) {
                                String strSqlQuerySAMName = MessageFormat.format(strSqlQueryRqFormat.toString(), strSAMObjid);
                                CboResultSet resultSetRQName = dataSvc.execSelectStmt(strSqlQuerySAMName, m_Stats, false);

                                // A missing or ambiguous service is logged, but the transition is
                                // still built with an empty service name.
                                if (resultSetRQName.getRowCount() != 1) {
                                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752541, new Object[] {strTransObjid, strSAMObjid});
                                }
                                else {
                                    strSAMName = resultSetRQName.getString(0, eColNum_RQPostActionName);
                                    mapServiceName.put(strSAMObjid, strSAMName);
                                }
                            }
                        }

                        // Missing names are passed as empty strings, never as null.
                        transition = new DdTransition(strTransObjid,
                            resultSetTrans.getInt(eColNum_TRANSFlags),
                            resultSetTrans.getString(eColNum_TRANSTrans2CntrldFn),
                            (strWBName != null) ? strWBName : "",
                            (strSAMName != null) ? strSAMName : "",
                            (strFormName != null) ? strFormName : "");

                        String strFromGStat = resultSetTrans.getString(eColNum_TRANSFromStateGelm);
                        String strFromHGStat = resultSetTrans.getString(eColNum_TRANSFromStateHGelm);
                        String strToGStat = resultSetTrans.getString(eColNum_TRANSToStateGelm);
                        String strToHGStat = resultSetTrans.getString(eColNum_TRANSToStateHGelm);
                        String strFromCond = resultSetTrans.getString(eColNum_FromCondition);
                        String strToCond = resultSetTrans.getString(eColNum_ToCondition);

                        ///////////////////////////////////////////////////////////////////////////////
                        // VALIDATES (based on different contraints)
                        //
                        // For a condition map:
                        //    A wildcard side must not reference a condition.
                        // For a state map:
                        //    Between hierarchy status and regular status, one of them must be
                        //    used on each non-wildcard side of a transition ("from" and "to").
                        //    Both status cannot be used at the same time. Therefore at least one of them
                        //    must be 0 at a time.
                        //
                        ///////////////////////////////////////////////////////////////////////////////

                        // determine whether or not the allow-all-from or allow-all-to conditionals are set
                        boolean bFromWild = transition.isAllFromStatForToCond() ||
                            transition.isAllFromStatForAnyCond();
                        // A side is a wildcard when either of its allow-all flags is set. A
                        // wildcard side gets no DdTransChoice and is passed as null to
                        // setTransChoicePair.
                        boolean bToWild = transition.isAllToStatForFromCond() ||
                            transition.isAllToStatForAnyCond();

                        DdTransChoice fromTransChoice = null;
                        DdTransChoice toTransChoice = null;

                        ///////////////////////////////////////////////////////////////////////////////
                        // CONDITION MAP STATUS VALIDITY CHECK
                        ///////////////////////////////////////////////////////////////////////////////

                        if (transMap.isConditionMap()) {
                            // Ids are compared as strings, with "0" meaning unset, so these
                            // columns are expected to be non-null.
                            if (  (bFromWild && !strFromCond.equals("0")) ||
                                      (bToWild && !strToCond.equals("0"))   ) {
                                String strTempTRObjid = "" + resultSetTrans.getInt(eColNum_TRANSObjId);
                                LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752542, new Object[] {strTempTRObjid});
                                LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752543, new Object[] {strTransObjid, strTFTitle, strTFObjid});
                                continue;
                            }

                            // A non-wildcard side must name a condition already added to this
                            // field, because constructTransChoiceForCondition dereferences the
                            // lookup result.
                            if (!bFromWild) {
                                fromTransChoice = constructTransChoiceForCondition(transField, strFromCond);
                            }
                            if (!bToWild) {
                                toTransChoice = constructTransChoiceForCondition(transField, strToCond);
                            }
                        }

                        ///////////////////////////////////////////////////////////////////////////////
                        // STATE MAP STATUS VALIDITY CHECK
                        ///////////////////////////////////////////////////////////////////////////////

                        else {

                        // A transition is rejected when a wildcard side has any status set, when a
                        // non-wildcard side has neither status, or when the from side has both.
                        // With a non-wildcard to side, it is also rejected when the from side's
                        // kind is missing on the to side. For example, from gbst 5 / hgbst 0 with
                        // to gbst 0 / hgbst 7 fails the second-to-last test, while from gbst 5 to
                        // gbst 9 passes.
                        if (   (bFromWild && (!strFromGStat.equals("0")  ||
                                                  !strFromHGStat.equals("0")))
                                   || (!bFromWild && strFromGStat.equals("0")  &&
                                        strFromHGStat.equals("0"))
                                   || (bToWild && (!strToGStat.equals("0")  ||
                                                   !strToHGStat.equals("0")))
                                   || (!bToWild && strToGStat.equals("0")  &&
                                         strToHGStat.equals("0"))
                                   || (!strFromGStat.equals("0")  &&
                                         !strFromHGStat.equals("0"))
                                   || (!bToWild && !strFromGStat.equals("0")  &&
                                                     strToGStat.equals("0"))
                                   || (!bToWild && !strFromHGStat.equals("0") &&
                                                     strToHGStat.equals("0"))
                            ) {

                            String strTempTRObjid = "" + resultSetTrans.getInt(eColNum_TRANSObjId);
                            LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752542, new Object[] {strTempTRObjid});
                            LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752543, new Object[] {strTransObjid, strTFTitle, strTFObjid});
                            continue;
                        }
                        else {

                        ///////////////////////////////////////////////////////////////////////////////
                        // CONSTRUCT THE TRANSITION CHOICE OBJECT - CHECK IF CHOICE IS VALID
                        ///////////////////////////////////////////////////////////////////////////////

                        if (!bFromWild) {
                            // The regular status is used when set; otherwise the hierarchy status
                            // is used. A null result skips only this transition.
                            String strFromStat = (!strFromGStat.equals("0")) ? strFromGStat : strFromHGStat;
                            fromTransChoice = constructTransChoice(dict, strFromStat, choiceTable, transField, strTransObjid);
                            if (fromTransChoice == null) {
                                continue;
                            }
                        }

                        if (!bToWild) {
                            String strtoStat = (!strToGStat.equals("0")) ? strToGStat : strToHGStat;
                            toTransChoice = constructTransChoice(dict, strtoStat, choiceTable, transField, strTransObjid);
                            if (toTransChoice == null) {
                                continue;
                            }
                        }

                        }
                        }

                        ///////////////////////////////////////////////////////////////////////////////
                        // Set the linked list for Transition to Map and Map to Transition
                        //  - If the constructed transition pair is valid
                        ///////////////////////////////////////////////////////////////////////////////

                        transition.setTransChoicePair(fromTransChoice, toTransChoice);
                        // The transition and map are linked both ways before registering.
                        // addTransition keeps the first transition per key, while
                        // transMap.addTransition receives this one regardless.
                        transition.setTransMap(transMap);
                        transMap.addTransition(transition);
                        addTransition(transition);

                    }//END WHILE LOOP FOR TRANSITIONS

                    resultSetTrans.close();
                }//END WHILE LOOP FOR MAPS

                resultSetMap.close();
                // The field is registered only after all its maps and transitions are built, so
                // local lookups cannot see it during its own load. A duplicate key is ignored.
                addTransField(transField);

            }//END WHILE LOOP FOR TRANSFIELDS

            resultSetTF.close();

            ///////////////////////////////////////////////////////////////////////////////
            // DELETE THE NAMES HASHED
            ///////////////////////////////////////////////////////////////////////////////

            mapWBName.clear();
            mapFormName.clear();
            mapServiceName.clear();

            // This is set only when every row has been processed without an exception.
            m_bIsLoaded = true;
        }
        finally {
            if (bReturnSvc)
                m_poms.returnDataSvc(dataSvc);
        }
    }

    /**
     * Builds the choice for one side of a state-map transition. After logging, it returns null
     * when the choice cannot be validated: no choice table for a standard field, the choice
     * missing from that table, a user choice list field without exactly one condition, or the
     * choice missing from that condition's list. An empty objid returns null without logging. For
     * a standard field, the condition stays null when the field has no conditions.
     */
    public DdTransChoice constructTransChoice(DataDictionary dict, String strChoiceObjid, DdChoiceTable choiceTable,
        DdTransField transField, String originTransObjid) {

        DdTransChoice transChoice = null;
        // This holds the transition field's id and is used only in log messages.
        String strTransObjid = "" + transField.getId();

        if (!UtlMisc.isEmptyObjid(strChoiceObjid)) {

            DdCondition cond = null;

            if (!transField.isUserChoiceList()) {

                if (choiceTable == null) {
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752539, new Object[] {""});
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752543,
                        new Object[] {originTransObjid, transField.getTitle(), strTransObjid});
                    return transChoice;
                }

                DdChoice choice = choiceTable.findChoice(strChoiceObjid);

                if (choice == null) {
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752478, new Object[] {strChoiceObjid});
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752543,
                        new Object[] {originTransObjid, transField.getTitle(), strTransObjid});
                    return transChoice;
                }

                // if conditions exist, find the condition the choice belongs to
                if (transField.getConditionArraySize() > 0) {
                    cond = transField.findConditionByChoice(dict, choice);
                }
            }
            else {
                // if we only have user choice list, retrieve the condition
                if (transField.getConditionArraySize() != 1) {
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752539, new Object[] {""});
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752543,
                        new Object[] {originTransObjid, transField.getTitle(), strTransObjid});
                    return transChoice;
                }

                cond = transField.getCondition(0);
                String strTitle = "";

                // fill in the choice list object in the DdCondition
                DdChoiceList choiceList = cond.getChoiceList(dict, strTitle);

                boolean bFound = false;

                // The scan is linear and stops at the first match.
                for (int i=0; i<choiceList.getCount() && !bFound; i++) {
                    if (strChoiceObjid.equals(choiceList.getChoice(i).getId())) {
                        bFound = true;
                    }
                }

                if (!bFound) {
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752478, new Object[] {strChoiceObjid});
                    LPoms.traceMsg(SeverityLevel.INFO, "SystemError", 145752543,
                        new Object[] {originTransObjid, transField.getTitle(), strTransObjid});
                    return transChoice;
                }

            }

            transChoice = new DdTransChoice(strChoiceObjid, cond);
        }

        return transChoice;
    }

    /**
     * strCondObjid must match a condition of transField, and the choice id is taken from that
     * condition's getNonTrId().
     */
    public DdTransChoice constructTransChoiceForCondition(DdTransField transField, String strCondObjid) {
        DdCondition cond = transField.findConditionByObjId(strCondObjid);
        return new DdTransChoice(cond.getNonTrId(), cond);
    }

    /**
     * After release the component is empty and reports itself unloaded until the next loadData
     * completes.
     */
    @Override
    public void release() {
        deleteContents();
        m_bIsLoaded = false;
    }

}//END OF CLASS DdTransCompnt
