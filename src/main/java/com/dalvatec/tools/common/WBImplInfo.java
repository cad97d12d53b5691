/*
 * Holds a worker-bean class name and creates an instance of that class on demand to report the
 * loader, saver and bean names it declares. init() resolves the class through CustUtil.getClass
 * and instantiates it with the no-argument constructor; any failure leaves m_objWB null. Each name
 * getter runs init() again while the instance is missing. It returns empty text if the instance is
 * still missing or the bean returns null. isBulkWB walks the superclass chain looking for one
 * chaining base class by its full name.
 */
package com.dalvatec.tools.common;

import com.dalvatec.webframework.WorkerBeanImpl;

/**
 * This class stores work bean implementation information
 *  
 */
 
public class WBImplInfo {    
    String m_strWBName = ""; // clarifyworkerbeanimpl name
    String m_strLBName = ""; // loaderbean name
    String m_strSBName = ""; //saverbean name
    String m_strXBName = ""; //x bean name
    
    WorkerBeanImpl m_objWB = null; // clarifyworkerbeanimpl object
    
    public WBImplInfo(String strWBName) {
        m_strWBName = strWBName;
    }
     
    public void init(){
        Class clz = null;
        try {
            clz = CustUtil.getClass(m_strWBName);
            if (clz == null) return;
        } catch(Throwable t) {
            return;
        }
        
        try {
            // newInstance needs an accessible no-argument constructor. Its failure, or a class
            // that is not a WorkerBeanImpl, lands in the catch and leaves the instance null.
            m_objWB = (WorkerBeanImpl) clz.newInstance();
        } catch(Throwable t) {
            m_objWB = null;
        }           
    }
      
    public String getLoadBeanName(){
        String strLBName = ""; 
        // init() runs again on every call while the instance is missing, so a class that cannot
        // load is looked up again each time.
        if (m_objWB == null) init();
        
        if (m_objWB != null) {
            strLBName = m_objWB.getLoadBeanName();
            if (strLBName == null) strLBName  = "";
        }        
        return strLBName;
    } 
    
    public String getSaveBeanName(){
        String strSBName = ""; 
        if (m_objWB == null) init();
        
        if (m_objWB != null) {
            strSBName = m_objWB.getSaveBeanName();
            if (strSBName == null) strSBName  = "";
        }        
        return strSBName;
    }
    
    public String getXBeanName(){
        String strXBName = ""; 
        if (m_objWB == null) init();
        
        if (m_objWB != null) {
            strXBName = m_objWB.getBeanName();
            if (strXBName == null) strXBName  = "";
        }        
        return strXBName;
    }
    
    public String getNextJspPageName () {
        // Delegates to CustUtil with the stored class name, so no bean instance is needed.
        return CustUtil.getNextJSPFromWB( m_strWBName );
    }
    
    public String[] getBulkedWBs() {
        return null;
    }
    
    public boolean isBulkWB() {
        boolean ret = false;
        try {
            Class clz = CustUtil.getClass(m_strWBName);
            // The loop compares class names, not Class objects. A class two levels below the base
            // returns true on the third step. The chain ends at Object's null superclass, which
            // returns false.
            while( clz != null ){
                String strClassName = clz.getName();
                if (strClassName.equals("com.mellano.fesdk.webframework.WBChainingBase")) return true;
                clz = clz.getSuperclass();
            }
        }catch(Throwable t) {
            return false;
        }
        
        return ret;        
    }
}
