/*
 * Java front for a native array-insert operation: each method packs its arguments into an Object
 * array, boxing sizes as Integer, and passes them to the dispatcher's invokeInt under a method-id
 * constant. The object holds no state other than the dispatcher, so rules about call order are
 * enforced on the native side.
 */
package com.dalvatec.cbo;

public class ArrayInsert implements IJniDummy {

    private KJniDisp m_Disp;

    /**
     * Private, so no instance can exist without a dispatcher.
     */
    private ArrayInsert() {
    }

    public ArrayInsert(KJniDisp Disp) {
        m_Disp = Disp;
    }

    public void setDBObjectName(String strTableName) {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_ARRAYINSERT_SETDBOBJECTNAME, new Object[]{strTableName});
    }

    /**
     * The count is passed separately from the array, so it need not equal the array's length.
     */
    public void bindArray(String strColumnName, double[] dValues, int nSize) {
        Integer nArraySize = new Integer(nSize);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_ARRAYINSERT_BINDARRAY_DOUBLE, new Object[]{strColumnName, dValues, nArraySize});
    }

    public void bindArray(String strColumnName, String[] strValues, int nSize) {
        Integer nArraySize = new Integer(nSize);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_ARRAYINSERT_BINDARRAY_STRING, new Object[]{strColumnName, strValues, nArraySize});
    }

    public void bindArray(String strColumnName, int[] iValues, int nSize) {
        Integer nArraySize = new Integer(nSize);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_ARRAYINSERT_BINDARRAY_INT, new Object[]{strColumnName, iValues, nArraySize});
    }

    public void bindArray(String strColumnName, Base bo, String strBoColumnName) {
        // The business object's own dispatcher is passed, not the object itself.
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_ARRAYINSERT_BINDARRAY_BO, new Object[]{strColumnName, bo.m_Disp, strBoColumnName});
    }

    public void bindValue(String strColumnName, Object objVal) {
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_ARRAYINSERT_BINDVALUE, new Object[]{strColumnName, objVal});
    }

    public void execute(int nRows) {
        Integer iRows = new Integer(nRows);
        m_Disp.invokeInt(KJniDisp.CBOMETHODID_ARRAYINSERT_EXECUTE, new Object[]{iRows});
    }
    
    /**
     * Ensure that the associated KJniDisp object is released.
     */
    @Override
    protected void finalize() {
        // A fallback release at finalization when release was not called explicitly; release is
        // synchronized.
        release();
    }

    /**
     * Release the KJniDisp, freeing the involved jni resources.
     */
    public synchronized void release() {
        m_Disp.release();
    }
}
