/*
 * Parses a CDO definition string into a CdoManager and indexes its contents by name. Each CDO
 * collection and each standalone CDO becomes one entry in a sorted name list, and one entry in a
 * map from that name to a list of CdoField records. All state is built in the constructor, so the
 * getters only read what construction fixed, and a name from getItemList can be passed to
 * getFieldList.
 */
package com.dalvatec.procmgr.util;

import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoBase;
import com.dalvatec.webframework.CdoCol;
import com.dalvatec.webframework.CdoManager;
import com.dalvatec.webframework.CdoMgrUtl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CdoInspector {

    public CdoInspector(String sCdoDef) {
    
        CdoManager cdoMgr = new CdoManager();
        // Fills cdoMgr from the definition text; both loops below read only what this call put
        // there.
        CdoMgrUtl.getUpgradeCdoMgr(sCdoDef, cdoMgr);
        
        CdoCol cdoCols[] = cdoMgr.getCdoColList();
        for (int i = 0; i < cdoCols.length; ++i) {
        
            m_ItemList.add(cdoCols[i].getName());
            
            // A collection's fields are flattened across all its member CDOs; see
            // createCdoFieldList(CdoCol).
            m_CdoFieldMap.put(cdoCols[i].getName(), createCdoFieldList(cdoCols[i]));
        }
        
        Cdo cdos[] = cdoMgr.getCdoList();
        for (int i = 0; i < cdos.length; ++i) {
        
            m_ItemList.add(cdos[i].getName());
            
            // A standalone CDO has no position in a collection, so all its fields carry index 0.
            // If a name repeats, the list holds it twice while the map keeps the later field list.
            m_CdoFieldMap.put(cdos[i].getName(), createCdoFieldList(0, cdos[i]));
        }
        
        Collections.sort(m_ItemList);
    }
    
    public List getItemList() {
        return m_ItemList;
    }
    
    /**
     * A plain map lookup, so a name not present in the definition yields null.
     */
    public List getFieldList(String cdoName) {
        return (List) m_CdoFieldMap.get(cdoName);
    }
    
    private List createCdoFieldList(CdoCol cdoCol) {
        
        List fieldList = new ArrayList();
        
        // Tags every field with its member's position: two members each holding fields a and b
        // give (0,a),(0,b),(1,a),(1,b).
        for (int i = 0; i < cdoCol.getCdoCount(); ++i) {
            fieldList.addAll(createCdoFieldList(i, cdoCol.getCdoAt(i)));
        }
        
        return fieldList;
    }
    
    private List createCdoFieldList(int index, CdoBase cdo) {
    
        List fieldList = new ArrayList();
        
        Iterator iter = cdo.getFieldNameList().iterator();

        while (iter.hasNext()) {
        
            String fieldName = (String) iter.next();
            String fieldValue = cdo.getFieldValue(fieldName);
            
            // Field order follows the order in which getFieldNameList iterates.
            fieldList.add(new CdoField(index, fieldName, fieldValue));
        }
        
        return fieldList;
    }
    
    
    public static class CdoField {
        
        public CdoField(int index, String name, String value) {
        
            m_Index = index;
            m_Name = name;
            m_Value = value;
        }
        
        public int getIndex() {
            return m_Index;
        }
        
        public String getName() {
            return m_Name;
        }
        
        public String getValue() {
            return m_Value;
        }
        
        private int m_Index;
        private String m_Name;
        private String m_Value;
    }
    
    private List m_ItemList = new ArrayList();
    private int m_Index = 0;
    private Map m_CdoFieldMap = new HashMap();
}
