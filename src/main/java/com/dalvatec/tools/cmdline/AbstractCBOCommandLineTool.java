/*
 * Adds database login to the command-line tool base. The -user_name and -password values are
 * parsed first. initCBO builds the Application from them, and login then opens a Session and hands
 * it to CustUtil. init runs these two steps in that order and stops at the first failure, printing
 * a message. cleanup logs out, releases the session and application, and clears the credentials.
 * Subclasses read the Application, Session and credential fields, so parsing must happen before
 * init runs.
 */
package com.dalvatec.tools.cmdline;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.CustUtil;

/**
 * AbstractCBOCommandLineTool
 */
public abstract class AbstractCBOCommandLineTool extends AbstractCommandLineTool
{
  /**
   * Subclasses that call super.init() get the whole connect sequence. login needs m_application,
   * so initCBO must succeed first. On any failure this returns false, and start then skips runTool
   * but still calls cleanup.
   */
  protected boolean init()
  {

    //initialize cbo
    if(!initCBO())
    {
      System.out.println(
        Messages.getString("AbstractCBOCommandLineTool.CBOInitFailed"));
      return false;
    }

    //login to the database
    if(!login())
    {
      System.out.println(
        Messages.getString("AbstractCBOCommandLineTool.DBLoginFailed"));
      return false;
    }

    // This flag is set only after both steps succeed, so a failed start leaves it unchanged.
    CustUtil.setLaunchedFromCommandLine(true);
    return true;
  }

  protected void cleanup()
  {
    //logout of the database
    logout();
    // This runs after logout because it nulls m_session, and logout does nothing without a
    // session.
    releaseCBO();

    m_userName = null;
    m_password = null;
  }

  private boolean initCBO()
  {
    try
    {
      // Any exception while building the Application is reported as false, and m_application stays
      // null, so releaseCBO skips it.
      Application.setUseASC(false);
      m_application = new Application();
      m_application.setAlternateUserInfo(0, m_userName, m_password);
      return true;
    }
    catch(Exception ex)
    {
      m_application = null;
      return false;
    }
  }

  private boolean login()
  {
    try
    {
      // The session is handed to CustUtil before login. If login throws, CustUtil keeps it until
      // cleanup's logout clears it.
      m_session = m_application.createSession();
      CustUtil.setSession(m_session);
      m_session.setItem("Misc.DisableAuthorization", true);
      m_session.login(m_userName, m_password, 0, "", 0, 0,
                      "CUST_CENTER");
      return true;
    }
    catch(Exception ex)
    {
      return false;
    }
  }

  private void logout()
  {
    if(m_session != null)
    {
      m_session.logout();
      CustUtil.setSession(null);
    }
  }

  private void releaseCBO()
  {
    if(m_session != null)
    {
      m_session.release();
    }

    if(m_application != null)
    {
      m_application.release();
    }

    m_session = null;
    m_application = null;

  }

  private boolean setUserNameAndPassword(String[] args)
  {
    // The loop stops at the second-to-last argument so that args[i+1] is always in range. A flag
    // given as the last argument has no value and is ignored. Matching ignores case, and a
    // repeated flag keeps its last value. The method returns true only when both values are
    // non-blank.
    for(int i=0; i<args.length-1; i++)
    {
      if(args[i].compareToIgnoreCase("-user_name") == 0)
      {
        m_userName = args[i+1];
      }
      else if(args[i].compareToIgnoreCase("-password") == 0)
      {
        m_password = args[i+1];
      }
    }
    return m_userName != null && m_userName.trim().length() > 0 &&
      m_password != null && m_password.trim().length() > 0;

  }

  protected boolean validateParameters()
  {
    // This only rejects null or empty strings, so a user name made only of spaces passes here.
    return isValidParameter(m_userName) && isValidParameter(m_password);
  }

  public void parseCmdLineArgs(String[] args)
  {
    setUserNameAndPassword(args);
  }

  Application m_application = null;
  Session m_session = null;

  String m_userName = null;
  String m_password = null;
}
