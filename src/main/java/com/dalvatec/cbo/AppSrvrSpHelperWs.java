package com.dalvatec.cbo;

import com.ibm.websphere.jtaextensions.ExtendedJTATransaction;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.MBeanFactory;
import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;
import com.ibm.ws.Transaction.TransactionManagerFactory;

import java.net.InetAddress;
import java.util.ArrayList;

import javax.management.MBeanServer;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

/**
 * This class contains methods specific to WebSphere.
 *
 */
public class AppSrvrSpHelperWs extends AppSrvrSpHelperBase {
  /*
   * The connection Keep Alive timeout is not available on WebSphere,
   * so this method always returns null.
   */

  public Integer getConnectionKeepAliveTimeout() throws Exception {
    Integer connKeepAliveSecs = null;
    return connKeepAliveSecs;
  }

  /*
   * This method returns the WebSphere process name, or null if it
   * cannot be obtained from the AdminService.
   */
  public String getServerName() {
     // Any failure to reach the AdminService is ignored and gives null.
     String serverName = null;
     try {
         AdminService adminService =
         AdminServiceFactory.getAdminService();
         serverName = adminService.getProcessName();
     }
    catch (Exception e) {
      }
       return serverName;
  }

  public String getServerAddress(String rqstProtocol, boolean[] bFirstTime) {
      String svrName = null;
      try {
          // The local host name is returned for every protocol. A failure gives null and a
          // one-time warning through the caller's flag.
          svrName = InetAddress.getLocalHost().getHostName();
          } 
      catch (Exception e) {
        if (bFirstTime[0]) {
                bFirstTime[0] = false;
                System.out.println("Warning: Could not get server PMServlet listen address."
                + e.toString());
          }
      }
       return svrName;
  }
  public String getServerPort() {
    ServerPortInfoAction action = new ServerPortInfoAction();
    // With no trusted user name or password configured, the action runs under the current
    // identity. Otherwise it runs as the logged-in trusted subject, which is logged out
    // afterwards, and logout errors are ignored.
    if (Application.m_strWebSphereTrustedUserName == null ||
        Application.m_strWebSphereTrustedUserName.length() <= 0 ||
        Application.m_strWebSphereTrustedUserPassword == null ||
        Application.m_strWebSphereTrustedUserPassword.length() <= 0) {
      return (String) action.run();
    } else {
      LoginContext lgnCxt = getLoginContext(Application.m_strWebSphereTrustedUserName, Application.m_strWebSphereTrustedUserPassword);
      if (lgnCxt == null)
        return null;
      String doAsStr = (String) WSSubject.doAs(lgnCxt.getSubject(), action);
      try {        lgnCxt.logout();      }      catch (LoginException ex) {}
      return doAsStr;
    }
  }

  /**
   * The subject is returned after logout; any failure returns null.
   */
  private static Subject getSubjectUsingJaasAuth(String user, String password) {
    Subject retSubject = null;
    try {
      LoginContext lc = null;
      // "WSLogin" names the login configuration to use; the WebSphere
      // callback handler supplies the user name and password to the
      // login modules.
      lc = new LoginContext("WSLogin", new WSCallbackHandlerImpl(user, password));
      lc.login();
      retSubject = lc.getSubject();
      lc.logout();
    }
    catch (java.lang.Throwable t) {
    }
    return retSubject;
  }
  /**
   * Returns a context that is still logged in, so the caller must log it out. Any failure returns
   * null.
   */
  private static LoginContext getLoginContext(String user, String password) {
  try {
    LoginContext lc = null;
    // "WSLogin" names the login configuration to use; the WebSphere
    // callback handler supplies the user name and password to the
    // login modules.
    lc = new LoginContext("WSLogin", new WSCallbackHandlerImpl(user, password));
    lc.login();
    return lc;
  }
    catch (java.lang.Throwable t) {
      return null;
    }
  }

  public String getServerPort(String rqstProtocol, boolean[] bFirstTimePort) {
      ServerPortInfoAction action = new ServerPortInfoAction(rqstProtocol, bFirstTimePort);
      if (Application.m_strWebSphereTrustedUserName == null ||
          Application.m_strWebSphereTrustedUserName.length() <= 0 ||
          Application.m_strWebSphereTrustedUserPassword == null ||
          Application.m_strWebSphereTrustedUserPassword.length() <= 0) {
        return (String) action.run();
      } else {
        LoginContext lgnCxt = getLoginContext(Application.m_strWebSphereTrustedUserName,Application.m_strWebSphereTrustedUserPassword);
        if (lgnCxt == null)
          return null;
        String doAsStr = (String) WSSubject.doAs(lgnCxt.getSubject(), action);
        try {
          lgnCxt.logout();
        } catch (LoginException ex) {}
        return doAsStr;
      }
  }

  /*
   * Get the MBeanServer of this WebSphere process.
   */
  public MBeanServer getMBeanServer()throws Exception {
    MBeanServer mBeanServer = null;
    try {
      MBeanFactory wsMBeanFactory = AdminServiceFactory.getMBeanFactory();
      if (null != wsMBeanFactory) {
        mBeanServer  = wsMBeanFactory.getMBeanServer();
      }
    }
    catch (Exception e) {
      throw e;
    }
      return mBeanServer;
  }

  /**
  * Returns true if a XA transsaction is active on this thread
  * @param transArr  not used on WebSphere
  */
  public boolean isActiveXA(ArrayList transArr)throws Exception {
    boolean bTransActive = false;
    InitialContext initContext = null;
    try {
      if (Thread.currentThread().getName().indexOf("clfyCRM_AppThread_") >= 0)
        // running on an application thread, just return false
        return bTransActive;
        
      initContext = new InitialContext();
    }
    catch (NamingException ne) {
      throw ne;
    }
    // Lookups are tried in order: "java:comp/UserTransaction", then ExtendedJTATransaction, then
    // "javax.transaction.UserTransaction". Any other failure leaves the result false.
    try {
      UserTransaction trans =
          (UserTransaction)
          initContext.lookup("java:comp/UserTransaction");

      if (trans != null) {
        int transStatus = trans.getStatus();
        // As on WebLogic, rollback states count as active.
        bTransActive = (transStatus == Status.STATUS_ACTIVE) ||
            (trans.getStatus() == Status.STATUS_ROLLEDBACK) ||
            (trans.getStatus() == Status.STATUS_MARKED_ROLLBACK) ||
            (trans.getStatus() == Status.STATUS_ROLLING_BACK);
      }
    }
    catch (NamingException ne) {
      try {
        // Before giving up we will try to see if an external caller
        // put this job on an ExtendedJTATransaction, that will always
        // be in a transaction so return true.
        ExtendedJTATransaction exJTA =
          (ExtendedJTATransaction)
          initContext.lookup("java:comp/websphere/ExtendedJTATransaction");
        if(exJTA != null)
        // a global id means a global transaction is present
      if(exJTA.getGlobalId() != null)
          bTransActive = true;
      } catch (NamingException ne1) {
      try {
          UserTransaction trans =
          (UserTransaction)
              initContext.lookup("javax.transaction.UserTransaction");

          if (trans != null) {
          int transStatus = trans.getStatus();
          bTransActive = (transStatus == Status.STATUS_ACTIVE) ||
              (trans.getStatus() == Status.STATUS_ROLLEDBACK) ||
              (trans.getStatus() == Status.STATUS_MARKED_ROLLBACK) ||
              (trans.getStatus() == Status.STATUS_ROLLING_BACK);
          }
        }
        catch (Exception ex) {
        }
        catch (Throwable t) {
        }
      }
      catch (Exception ex) {
      }
      catch (Throwable t) {
      }
    }
    catch (Exception ex) {
    }
    catch (Throwable t) {
    }

    return bTransActive;
  }

 /**
  * Suspends a XA transaction
  * -transArr will have the transaction manager at index 0 and a
  *  reference to the suspended transaction at index 1
  */
  public void xaSuspend(ArrayList transArr) throws Exception {
    if (transArr == null)
      return;
    // The marker is appended at the end of the list, and xaResume checks only the last element for
    // it. Every suspend must be matched by one resume so the list does not collect markers.
    if (!isActiveXA(transArr)) {
    // No active transaction: a Boolean is added as a marker so that
    // 'xaResume' knows nothing was suspended and removes it again.
      transArr.add(new Boolean(false));
      return;
    }
    Transaction trans = null;
    Object o = null;
    boolean bNewArray = transArr.size() == 0;
    if (!bNewArray)
      o = (TransactionManager)transArr.get(0);
    if (o == null) {
      try {
        o = TransactionManagerFactory.getTransactionManager();
      // Only a TransactionManager is stored, because xaResume casts index 0 to that type.
      if ((o == null) || !(o instanceof TransactionManager))
                throw new Exception("AppSrvrSpHelperWs.xaSuspend(): invalid TransactionManager");

        if (bNewArray)
          transArr.add(o);
        else {
          transArr.set(0, o);
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
    try {
      trans = ((TransactionManager)o).suspend();
    }
    catch (Exception e) {
    e.printStackTrace();
    throw e;
    }
    // The suspended transaction goes at index 1, next to the manager at index 0.
    if (transArr.size() == 1)
      transArr.add(trans);
    else
      transArr.set(1, trans);
    return;
  }

 /**
  * Resume a suspended XA transsaction
  * @param transArr  the list filled by 'xaSuspend'
  */
  public void xaResume(ArrayList transArr) throws Exception {
     if (transArr == null || transArr.size() == 0)
            return;

    int nSize = transArr.size();
    Object objTest = transArr.get(nSize-1);
    if (objTest instanceof Boolean) {
    // Marker added by 'xaSuspend' when no transaction was active:
    // there is nothing to resume.
      transArr.remove(nSize-1);
      return;
    }
    Transaction trans = null;
      TransactionManager transMan = null;
    if (transArr != null && nSize > 1) {
        transMan = (TransactionManager)transArr.get(0);
        if (transMan != null) {
            trans = (Transaction)transArr.get(1);
            if (trans != null) {
                try {
                    transMan.resume(trans);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }
        }
    }
    return;
  }
  /*
   * Not supported on WebSphere.
   */
  public MBeanServer getMBeanServer(String serverName)
      throws NamingException {
      throw new NamingException("AppSrvrSpHelper.getMBeanServer(): Application server not supported");
  }

}
