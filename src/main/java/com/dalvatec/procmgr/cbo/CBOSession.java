package com.dalvatec.procmgr.cbo;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.Utilities;

import java.util.ArrayList;

public final class CBOSession {

  /**
   * Building this instance calls CBOApplication.getInstance, so loading this class also creates
   * and initializes the CBO application.
   */
  static private CBOSession       m_Instance = new CBOSession();
  private Application             m_ClfyApplication = null;
  private ArrayList               m_Pool = new ArrayList();
  private int                     m_CurPoolSize = 0;
  private int                     m_MaxPoolSize = 1;
  private int                     m_IncPoolSize = 1;

  private CBOSession() {
    m_ClfyApplication = CBOApplication.getInstance().getApplication();
    }

  /**
   * Method: getInstance
   * Params: none
   * Return: CBOSession instance
   */
  static public CBOSession getInstance() {
    return m_Instance;
  }

  /**
   * Method: acquireSession
   * Params: none - A new session is created and logged in.
   * Return: CBO session reference
   */
  public Session acquireSession() {
    // Each call creates and logs in a fresh session without using the pool. The caller owns it
    // until it is passed to releaseSession.
    Session cboSession = m_ClfyApplication.createSession();
    cboSession.predefinedLogin();

    // If in global tran, say we start transaction.

    if (Utilities.isGTEnabled()) {
        // With global transactions on, the transaction opened here is committed only in
        // releaseSession, so every acquired session must be released.
        cboSession.createBoContext().beginTransaction();
		if (Logger.DEBUG.isEnabled()) {
		  Logger.log(Logger.DEBUG, "CBOSession", "acquireSession", "BoContext.beginTransaction()");
        } // end if we are supposed to log this action
	}
    return cboSession;
  }

  /**
   * Method: acquireSession
   * Params: bPool - Session is acquired from the pool.
   * Return: CBO session reference
   */
  private synchronized Session acquireSession(boolean bPool) {
    int nSize = 0;

    if (m_Pool != null) {
      nSize = m_Pool.size();
      if (nSize > 0) {
        // Sessions are taken from the end of the list, so the most recently returned one is reused
        // first.
        return (Session) m_Pool.remove(nSize - 1);
        }
      }

    // Inc pool size and wait until a cbo session is available
    incrementPoolSize();
    while (m_Pool.size() == 0);
    return (Session) m_Pool.remove(m_Pool.size() - 1);
    }

  /**
   * Method: releaseSession
   * Params: clfySession - CBO session reference that is about to be logged out and released.
   * Return: nothing
   */
  public void releaseSession(Session clfySession) {
    if (clfySession != null) {
      // For global transaction, commit the whole tran.

      if (Utilities.isGTEnabled()) {
  	      // The commit runs before logout and release, while the session still holds its context.
  	      clfySession.getBoContextInGT().commitTransaction();
	      if (Logger.DEBUG.isEnabled()) {
		    Logger.log(Logger.DEBUG, "CBOSession", "releaseSession", "BoContext.commitTransaction()");
          } // end if we are supposed to log this action
      }
      clfySession.logout();
      clfySession.release();
      }
    clfySession = null;
    }

  /**
   * Method: releaseSession
   * Params: clfySession - CBO session reference that is about to be released back into the pool.
   * Return: nothing
   */
  private synchronized void releaseSession(Session clfySession, boolean bPool) {
    if (clfySession != null) {
      // A null pool is recreated so a returned session is never lost.
      if (m_Pool == null)
        m_Pool = new ArrayList();
      m_Pool.add(clfySession);
      }
    }

  /**
   * Method: setMaxPoolSize
   * Params: pSize - Max pool size limit
   * Return: nothing
   */
  private void setMaxPoolSize(int pSize) {
    m_MaxPoolSize = pSize;
    }

  /**
   * Method: setIncPoolSize
   * Params: pSize - Pool incremental size. This is a limit, when pool needs to be increased
   *                 in order to service more requests.
   * Return: nothing
   */
  private void setIncPoolSize(int pSize) {
    if (m_IncPoolSize < m_MaxPoolSize)
      m_IncPoolSize = pSize;
    }

  /**
   * Method: incrementPoolSize
   * Params: none
   * Return: nothing
   */
  private void incrementPoolSize() {
    Session cboSession = null;
    int i;

    i = 0;
    // Adds at most m_IncPoolSize sessions and stops once the pool holds m_MaxPoolSize. With the
    // defaults of 1 and 1, an empty pool gains one session.
    while ((i < m_IncPoolSize) && (m_Pool.size() < m_MaxPoolSize)) {
      cboSession = m_ClfyApplication.createSession();
      cboSession.predefinedLogin();
      releaseSession(cboSession, true);
      i = i + 1;
      }
    }

  /**
   * Method: populateInitialPool
   * Params: pSize - Initial size of the pool.
   * Return: nothing
   */
  private void populateInitialPool(int pSize) {
    Session cboSession = null;
    int i;

    i = 0;
    // The pool limit wins over the requested count. For example, a pSize of 5 with the default
    // maximum of 1 adds only one session.
    while ((i < pSize) && (m_Pool.size() < m_MaxPoolSize)) {
      cboSession = m_ClfyApplication.createSession();
      cboSession.predefinedLogin();
      releaseSession(cboSession, true);
      i = i + 1;
      }
    }

}
