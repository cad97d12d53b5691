package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.util.ArrayList;

/**
 * This class is for storing data that is contained in the HEADER portion of the
 * dangling action information retrieved from the IConnection
 * 
 */
class DaEvtHdr implements Cloneable {
    String m_strObjid = "";

    String m_strName = "";

    String m_strDesc = "";

    int m_nFlags = 0;

    String m_strTBombTitle = "";

    String m_strFObjType = "";

    int m_nFObjTypeId = 0;

    // List of pub names for the given DANGLING_ACTION HDR record
    ArrayList m_arrPubNames = new ArrayList();

    /**
     * Constructor setting default values
     */
    DaEvtHdr() {
        // objid and the type id differ from their field initializers.
        m_strObjid = "-3";
        m_nFlags = 0;
        m_nFObjTypeId = -1;
    };

    public Object clone() {
        try {
            DaEvtHdr obj = (DaEvtHdr) super.clone();
            obj.m_strObjid = m_strObjid;
            obj.m_strName = m_strName;
            obj.m_strDesc = m_strDesc;
            obj.m_nFlags = m_nFlags;
            obj.m_strTBombTitle = m_strTBombTitle;
            obj.m_strFObjType = m_strFObjType;
            obj.m_nFObjTypeId = m_nFObjTypeId;
            obj.m_arrPubNames = new ArrayList();
            for (int n = 0; n < m_arrPubNames.size(); ++n) {
                obj.m_arrPubNames.add(m_arrPubNames.get(n));
            }
            return obj;
        } catch (CloneNotSupportedException cnse) { //shouldn't happen!
            // Not reachable, since the class implements Cloneable.
            throw new CboError(145752277, "DaEvtHdr.clone", new String[] { "CloneNotSupported" });
        }
    }

    // Convenience method to quickly log DaEvtHdr info when debugging
    String covertToString(boolean bAddHdr) {
        String strRet = "";
        // The header line is added only when bAddHdr is true.
        if (bAddHdr) {
            strRet = "\t[--HEADER: objid; name; desc; flags; timebomb_title; focus_objtype; focus_objtype_id; {pub_names}]\n";
        }
        String strTemp = m_strObjid + "; ";
        strTemp += m_strName + "; ";
        strTemp += m_strDesc + "; ";
        strTemp += m_nFlags + "; ";
        strTemp += m_strTBombTitle + "; ";
        strTemp += m_strFObjType + "; ";
        strTemp += m_nFObjTypeId + "; {";
        strRet += strTemp;
        strTemp = "";
        // Pub names are comma separated inside braces, and the output ends with a newline.
        for (int i = 0; i < m_arrPubNames.size(); i++) {
            if (i != 0) {
                strTemp += ", ";
            }
            strTemp += (String) m_arrPubNames.get(i);
        }
        strTemp += " }\n";
        strRet += strTemp;
        return strRet;
    }
};
