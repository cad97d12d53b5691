package com.dalvatec.procmgr.cbo;

import com.dalvatec.cbo.Application;

public final class CBOApplication {

  /**
   * The single instance is built when the class loads, so the CBO application is created and
   * initialized before getInstance first returns.
   */
  static private CBOApplication   m_Instance = new CBOApplication();
  private Application             m_ClfyApplication = null;

  private CBOApplication() {
      // Create the Clarify CBO Application object
      m_ClfyApplication = new Application();

    // Get the Application started
      m_ClfyApplication.initialize();
    }

  /**
   * Method: getInstance
   * Params: none
   * Return: CBOApplication instance
   */
  static public CBOApplication getInstance() {
    return m_Instance;
    }

  /**
   * Method: getApplication
   * Params: none
   * Return: Clarify CBO application reference
   */
  public Application getApplication() {
    return m_ClfyApplication;
  }

  /**
   * Method: release
   * Params: none
   * Return: nothing
   */
  public void release() {
    System.out.println("Pausing CBO Application...");
    m_ClfyApplication.pause();
    System.out.println("Releasing CBO Application...");
    m_ClfyApplication.release();
    // Once cleared, getApplication returns null and a second call to release or shutdown throws
    // NullPointerException.
    m_ClfyApplication = null;
  }

  /**
   * Method: shutdown
   * Params: none
   * Return: nothing
   */
  public void shutdown() {
    System.out.println("Shutdown CBO Application...");
    m_ClfyApplication.shutdown();
    System.out.println("Releasing CBO Application...");
    m_ClfyApplication.release();
    m_ClfyApplication = null;
  }
}
