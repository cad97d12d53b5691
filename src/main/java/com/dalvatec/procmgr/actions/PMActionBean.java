package com.dalvatec.procmgr.actions;

import com.dalvatec.cbo.Session;
import com.dalvatec.sam.IPMActionBean;

/**
 * Provides a set of convenience methods for implementing custom action beans.
 *
 * @exclude
 */
public abstract class PMActionBean implements IPMActionBean {
  /**
   * The result starts at zero and the code and message start empty, so a bean that never calls
   * raiseError reports success.
   */
  private Integer m_SVC_SUCCESS = new Integer(0);
  private String m_SVC_ERRCODE = "";
  private String m_SVC_ERRMSG = "";

  /**
   * Subclasses read this in execute, so it stays null until initialize has run.
   */
  protected Session m_Session; // reference to a cbo session, supplied through initialize().

  public PMActionBean() {

  }


	/**
	 * Records an error condition for this action bean. The parameters are:
	 *
	 *   CLASS_NAME -- the name of the class which is raising this error
	 *   success    -- the service result code (non-zero on error)
	 *   errcode    -- a short explanatory error code
	 *   errmsg     -- a string containing a human readable error message
	 *
	 * The stored error message is prefixed with the class name.
	 */
      protected void raiseError(String CLASS_NAME, int success, String errcode, String errmsg)
         {
            // Each call replaces all three values, so only the latest error is reported. Nothing
            // in this class clears them, so they stay set for later runs of the same instance
            // unless raiseError is called again.
            m_SVC_SUCCESS = new Integer(success);
            m_SVC_ERRCODE = errcode;
            // For example, raiseError("SleepAB", 2, "2", "execute") stores the message
            // "SleepAB:execute".
            m_SVC_ERRMSG = CLASS_NAME + ":" + errmsg;
         }


         /**
          * This method is called by the Process Manager immediately after instantiating
          * the action bean class. The constructor should not be used as a substitute for
          * this method.
          */
         public void initialize(Session cboSession) {
            // This is the only place the session is set, and subclasses use it in execute.
            m_Session = cboSession;
         }


         /**
          * This method is called whenever the action is executed.
          * During execution, if an error occurs, you should record it
          * with raiseError as described above.
          *
          */
         public abstract void execute();



         /**
          * This method is called by the Process Manager when the action instance
          * object is being updated for the last time.
          * If this is the case, then it follows that no more calls will be made
          * to this instance of the action bean.
          * Any resources allocated during initialize() should be freed.
          *
          */
         public void terminate() {
         }


/**
 * Returns the service result. Zero upon successful completion, otherwise the
 *   result code passed to raiseError.
 */
      public Integer getSVC_SUCCESS() {
			return m_SVC_SUCCESS;
      }

 /**
 * Return the error code (a short explanatory string ) of the action bean. Will be
 * an empty string upon successful completion.
 */
      public String getSVC_ERRCODE() {
			return m_SVC_ERRCODE;
      }

 /**
 * Return the error message ( a long description) of the action bean. Will be an
 * empty string upon successful completion.
 */
      public String getSVC_ERRMSG() {
			return m_SVC_ERRMSG;
      }
}
