package com.dalvatec.cbo;

/**
 *	OnSiteLog provides the following methods and properties:
	<br><b>Properties:</b><br>
	<li><b>ExpenseLog</b> Related Expense Logs
	<li><b>TimeLog</b> Related Time Log
	<br><b>Methods:</b><br>
	<li><b>RollUp</b> RollUp
	<li><b>ReCalc</b> ReCalc
 */
public class OnSiteLog extends Log {
    
    /**
     * In both constructors the dispatch object is assigned before passObjectAddress runs.
     */
    public OnSiteLog() {
        m_Disp = new KJniDisp("OnSiteLog");
        passObjectAddress();
    }

    public OnSiteLog(KJniDisp Dispatch, FormContext form) {
        super( form);
        m_Disp = Dispatch;
        passObjectAddress();
    }

    // Object properties methods

    /** Related Expense Logs 
     *	@return   Generic
    */
    public Generic getExpenseLog() {
        // The child is created on first access and cached. Later calls return the same object
        // without another dispatch call.
        if( m_ExpenseLog == null) {
            m_ExpenseLog = createGenericBOFromDispatch( m_Disp, CBOMETHODID_ONSITE_LOG_GETEXPENSELOG);
        }
        return m_ExpenseLog;
    }

    /** Related Time Log 
     *	@return   Generic
    */
    public Generic getTimeLog() {
        if( m_TimeLog == null) {
            m_TimeLog = createGenericBOFromDispatch( m_Disp, CBOMETHODID_ONSITE_LOG_GETTIMELOG);
        }
        return m_TimeLog;
    }

    // Object function methods

    /** RollUp 
    */
    public void rollUp() {
        m_Disp.invokeInt( CBOMETHODID_ONSITE_LOG_ROLLUP, null);
    }

    /** ReCalc 
    */
    public void reCalc() {
        m_Disp.invokeInt( CBOMETHODID_ONSITE_LOG_RECALC, null);
    }

   /**
   * Sets the user session in Contained BO.
   */
    public void setJavaFormContext(FormContext form)
    {
          // only contained BOs that were already created
          if (null != m_ExpenseLog){
            // Children not yet created are skipped, so only existing ones receive the new form
            // context here.
            m_ExpenseLog.setJavaFormContext(form);
          }
          if (null != m_TimeLog){
            m_TimeLog.setJavaFormContext(form);
          }
          super.setJavaFormContext(form);
    }

    public synchronized void release()
    {
        // Children are released before super.release(), so the parent's own release runs last.
        if (null != m_ExpenseLog){
                m_ExpenseLog.release();
        }
        if (null != m_TimeLog){
                m_TimeLog.release();
        }
        super.release();
    }

//  Initialize immediate children.
    protected void InitContainedBOs()
    {
        super.InitContainedBOs();
        // Forces both children to exist right after the base class's own initialization.
        getExpenseLog();
        getTimeLog();
    }

    // BO containment variables
    private transient Generic  m_ExpenseLog = null;
    private transient Generic  m_TimeLog  = null;

     // -----------------------------
     // Function Method identifiers
     // -----------------------------

    // OnSiteLog properties and methods ID's
    static final int CBOMETHODID_ONSITE_LOG_GETEXPENSELOG   = 302101;
    static final int CBOMETHODID_ONSITE_LOG_GETTIMELOG  = 302102;
    /**
     * These values are passed to the dispatch unchanged, so changing one changes which operation
     * is invoked.
     */
    static final int CBOMETHODID_ONSITE_LOG_ROLLUP  = 302105;
    static final int CBOMETHODID_ONSITE_LOG_RECALC  = 302106;
}
