package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.util.ArrayList;

/* -------------------------------------------------------------------
 * log_list_path maps a foc_obj_type+path to the first hop table,
 * the rest of the relation path and the leaf (target) table, together
 * with the fields to log.
 * The class is also used to store a copy of the log info used
 * during process instance creation time.
 * -----------------------------------------------------------------------
 */
class LogListPath implements Cloneable
{
    DaEvtTrig m_trig;  // the event trigger associated with the log

    String m_strTargetObjType; // the leaf table
    int m_nTargetObjTypeId;
   
    String m_strRelPath;         // Full relation path. Used for output only
    String m_strFirstHopRel;     // NON-NULL first hop rel - used to start query
    String m_strFirstHopObjType; // first hop table
    int m_nFirstHopObjTypeId; 
    String m_strRestOfPath;      // remainder of rel path

    ArrayList m_arrFields;  // field names to log

    boolean m_bLogOnFocusObj;   // self is one of focus typed objects
    boolean m_bLogOnTrigObj;    // self is one of trig_obj_type typed objects

    /**
     * Strings start as "" and ids as -1, so convertToString on a fresh instance prints no "null".
     */
    LogListPath() {
        m_trig=null;
        m_nTargetObjTypeId = -1;
        m_bLogOnFocusObj = false; m_bLogOnTrigObj = false;
        m_arrFields = new ArrayList();   
        m_nFirstHopObjTypeId = -1;
        m_strRestOfPath = ""; m_strFirstHopObjType = ""; 
        m_strFirstHopRel = ""; m_strRelPath = ""; 
        m_strTargetObjType = "";
    }

    // clone the whole thing, with its own list of fields
    public Object clone() { 
        // super.clone() already copies every field, so the assignments below change nothing. Only
        // m_arrFields gets a new list, letting the copy add or drop fields without touching the
        // original. The field names and m_trig stay shared.
        try {
            // clone the base fields
            LogListPath obj=(LogListPath)super.clone();
            // now take care of non-primitive field
            obj.m_trig=m_trig;
            obj.m_strTargetObjType=m_strTargetObjType;
            obj.m_nTargetObjTypeId=m_nTargetObjTypeId;
            obj.m_strRelPath=m_strRelPath;
            obj.m_strFirstHopRel=m_strFirstHopRel;
            obj.m_strFirstHopObjType=m_strFirstHopObjType;
            obj.m_nFirstHopObjTypeId=m_nFirstHopObjTypeId;
            obj.m_strRestOfPath=m_strRestOfPath;
            obj.m_bLogOnFocusObj=m_bLogOnFocusObj;
            obj.m_bLogOnTrigObj=m_bLogOnTrigObj;

            obj.m_arrFields = new ArrayList();
            for (int i=0; i<m_arrFields.size(); i++) {
                obj.m_arrFields.add(m_arrFields.get(i)); } 
            return obj;
        }
        catch ( CloneNotSupportedException e ) {
            // The class implements Cloneable, so this catch is not reached; the checked exception
            // is rethrown as the unchecked CboError.
            throw new CboError(145752277,
                      "LogListPath.clone",
                      new String[] {"CloneNotSupported"});
        }
    }

    String convertToString(boolean bAddHdr) { String strRet="";
        if (bAddHdr) {
            strRet = "\t[--LOGLISTPATH: target_obj_type; target_obj_type_id (map_idx); rel_path; first_hop rel; first_hop table (type_id); rest of rel; {fields}]\n"; }
        String strTemp = m_strTargetObjType + "; ";
        strTemp += m_nTargetObjTypeId + " (";
        // For a type id of 5 this prints (5*13)%37 = 28. A negative id gives a negative result,
        // e.g. -1 gives -13.
        strTemp += (m_nTargetObjTypeId *13)%37   + "); ";   // for diag purpose
        strTemp += m_strRelPath + "; ";
        strTemp += m_strFirstHopRel + ", ";
        strTemp += m_strFirstHopObjType + " (";
        strTemp += m_nFirstHopObjTypeId + "), ";
        strTemp += m_strRestOfPath + ", {";
        strRet += strTemp; strTemp = "";
        for (int i=0; i<m_arrFields.size(); i++) {
            if (i !=0) strTemp += ", ";
            // Every entry must be a String, or this cast throws ClassCastException.
            strTemp += (String)m_arrFields.get(i);
        }
        strTemp += "}\n"; strRet += strTemp;
        return strRet;
    }
}
