package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.util.ArrayList;

/**
 * This class is for storing data that is contained in the TRIGGER portion of
 * the dangling action information retrieved from the IConnection
 * 
 */
class DaEvtTrig implements Cloneable {
    // Our parent
    DaEvtHdr m_parent = null;

    // objid field of da_evt_trig table
    String m_strObjid = "-3";

    // Trigger name(trig_name field) of this DaEvtTrig record
    String m_strName = "";

    // Trigger table name(trig_obj_type field) of this DaEvtTrig record
    String m_strTObjType = "";

    // Trigger table id(trig_obj_type field) of this DaEvtTrig record
    int m_nTObjTypeId = -1;

    // Whether the trigger is on the focus object
    boolean m_bTrigOnFocusObj = false;

    // Relation path(relation_path field) of this DaEvtTrig record
    String m_strRelPath = "";

    // Event operator(evt_oper field) of this DaEvtTrig record
    int m_nEvtOper = 0;

    // DML Oper field(dml_oper field) of this DaEvtTrig record
    byte m_nDmlOper = 7;

    // List of fields/relations(upd_list field) of this DaEvtTrig record
    ArrayList m_arrFldsOrRels = new ArrayList();

    // indicator used to indicate if the trigger has been auto-setup for ALL-FIELDS
    boolean m_bCheckAllFlds = false;

    // List of LogListPath
    ArrayList m_arrLLPaths = new ArrayList();

    /**
     * Constructor
     */
    DaEvtTrig() {
        m_parent = null;
        m_strObjid = "-3";
        m_nTObjTypeId = -1;
        m_bTrigOnFocusObj = false;
        m_nEvtOper = 0;
        m_nDmlOper = 7;
        m_bCheckAllFlds = false;
    };

    public Object clone() {
        try {
            DaEvtTrig obj = (DaEvtTrig) super.clone();
            // The parent is shared, not copied.
            obj.m_parent = m_parent;
            obj.m_strObjid = m_strObjid;
            obj.m_strName = m_strName;
            obj.m_strTObjType = m_strTObjType;
            obj.m_nTObjTypeId = m_nTObjTypeId;
            obj.m_bTrigOnFocusObj = m_bTrigOnFocusObj;
            obj.m_strRelPath = m_strRelPath;
            obj.m_nEvtOper = m_nEvtOper;
            obj.m_nDmlOper = m_nDmlOper;
            obj.m_bCheckAllFlds = m_bCheckAllFlds;
            obj.m_arrFldsOrRels = new ArrayList();
            for (int n = 0; n < m_arrFldsOrRels.size(); ++n) {
                obj.m_arrFldsOrRels.add(m_arrFldsOrRels.get(n));
            }
            obj.m_arrLLPaths = new ArrayList();
            for (int n = 0; n < m_arrLLPaths.size(); ++n) {
                obj.m_arrLLPaths.add(m_arrLLPaths.get(n));
            }
            return obj;
        } catch (CloneNotSupportedException cnse) { //shouldn't happen!
            // Not reachable, since the class implements Cloneable.
            throw new CboError(145752277, "DaEvtTrig.clone", new String[] { "CloneNotSupported" });
        }
    }

    // Convenience method to quickly log DaEvtTrig info when debugging
    String convertToString(boolean bAddHdr) {
        String strRet = "";
        if (bAddHdr) {
            strRet = "\t[--TRIGGER: objid; trig_name; trig_obj_type; trig_obj_type_id (map_idx); relation_path; evt_oper; dml_oper; {update_list}]\n";
        }

        // An empty relation path is shown as "<null>".
        String strRelPath = (UtlMisc.isEmpty(m_strRelPath)) ? "<null>" : m_strRelPath;

        // The value in parentheses is (id*13)%37: id 5 gives 28. Java's % keeps the sign, so -1
        // gives -13.
        String strTemp = m_strObjid + "; " + m_strName + "; " + m_strTObjType + "; " + m_nTObjTypeId + " ("
                + ((m_nTObjTypeId * 13) % 37) + "); " + strRelPath + "; " + m_nEvtOper + "; " + m_nDmlOper + "; { ";
        strRet += strTemp;

        // With the all-fields flag set, the field list is not printed.
        if (m_bCheckAllFlds) {
            strTemp = "<ALL FIELDS>";
        } else {
            strTemp = "";
            for (int i = 0; i < m_arrFldsOrRels.size(); i++) {
                if (i != 0) {
                    strTemp += ", ";
                }
                strTemp += (String) m_arrFldsOrRels.get(i);
            }
        }

        strTemp += " }\n";
        strRet += strTemp;

        // Add log-lists
        for (int i = 0; i < m_arrLLPaths.size(); i++) {
            // Only the first log-list path gets a header.
            strTemp = ((LogListPath) m_arrLLPaths.get(i)).convertToString((i == 0) ? bAddHdr : false);
            strRet += strTemp;
        }

        // m_parent must be set. After cleanup it is null and this call throws
        // NullPointerException.
        strRet += m_parent.covertToString(bAddHdr);

        return strRet;
    }

    // Reset member values to their defaults
    void cleanup() {
        m_strObjid = "";
        m_strName = "";
        m_strTObjType = "";
        m_nTObjTypeId = -1;
        m_strRelPath = "";
        m_nEvtOper = 0;
        m_nDmlOper = 7;
        m_parent = null;
        m_bCheckAllFlds = false;
        // New lists instead of clear(), so another object holding the old lists, such as a clone
        // made by super.clone, keeps their contents.
        m_arrFldsOrRels = new ArrayList();
        m_arrLLPaths = new ArrayList();
    }
};
