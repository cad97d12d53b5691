/*
 * Implements the WebLogic side of the helper base: it finds the local server among all configured
 * servers through JNDI and management MBeans, and reports its keep-alive timeout, listen address
 * and listen port. It obtains an MBeanServer, either for a named server or for the local one,
 * retrying the local lookup with configured credentials. It checks, suspends and resumes JTA
 * transactions through a caller-owned list that caches the transaction manager at index 0 and the
 * suspended transaction at index 1, so the same list must go to xaSuspend and later to xaResume.
 * It also unwraps pooled JDBC connections.
 */
package com.dalvatec.cbo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServer;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.Status;
import javax.transaction.Transaction;

import weblogic.jdbc.wrapper.JTAConnection;
import weblogic.jdbc.wrapper.PoolConnection;
import weblogic.jndi.Environment;
import weblogic.management.MBeanHome;
import weblogic.management.RemoteMBeanServer;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.configuration.WebServerMBean;
import weblogic.management.runtime.ServerRuntimeMBean;
import weblogic.transaction.ClientTransactionManager;
import weblogic.transaction.TransactionHelper;

/**
 * This class contains methods specific to WebLogic.
 *
 */
public class AppSrvrSpHelperWls extends AppSrvrSpHelperBase {
  /*
   * This methods returns the connection Keep Alive timeout set in the
   * WebServer of the local WebLogic server, or null if keep alive is disabled.
   */
  public Integer getConnectionKeepAliveTimeout() throws Exception {
    // Stays null, and is returned as null, when the local server has no web server or keep-alive
    // is disabled on it.
    Integer connKeepAliveSecs = null;
    ServerMBean serverMBean = null;
    RemoteMBeanServer remoteSvrMBean = null;
    Context ctx = new InitialContext();
    MBeanHome home = null;
    MBeanHome home1 = null;
    try {
      // Both homes are fetched before the context closes: the admin home lists every configured
      // server, and the local home's MBean server names the one this code runs in.
      home = (MBeanHome) ctx.lookup("weblogic.management.adminhome");
      home1 = (MBeanHome) ctx.lookup("weblogic.management.home.localhome");
      remoteSvrMBean = home1.getMBeanServer();
    } finally {
      // The context is closed even when a lookup fails; the lookup exception then propagates to
      // the caller.
      ctx.close();
    }

    Set allServers = home.getMBeansByType("Server");
    Iterator iter = allServers.iterator();
    String localName = null;
    // A non-matching entry resets serverMBean to null, so a loop that ends without a match leaves
    // null and triggers the exception below. With servers A and B and local name B, the loop
    // breaks holding B.
    while (iter.hasNext()) {
      serverMBean = (ServerMBean) iter.next();
      localName = serverMBean.getName();
      if (localName.equals(remoteSvrMBean.getServerName()))
        break;
      else
        serverMBean = null;
    }

    WebServerMBean webServer = null;
    if (serverMBean != null) {
      webServer = serverMBean.getWebServer();
      if (webServer != null) {
        // With keep-alive enabled at 30 seconds, this returns Integer 30; with it disabled, null
        // is returned even though the server was found.
        if (webServer.isKeepAliveEnabled()) {
          int nVal = webServer.getKeepAliveSecs();
          connKeepAliveSecs = new Integer(nVal);
        }
      }
      return connKeepAliveSecs;
    } else
      throw new Exception("Could not find the local server");
  }

  /*
   * This method returns the WLS server name.
   * The name can be got by with the system property "weblogic.Name".
   */
  public String getServerName() {
       // Null when the property is not set.
       return System.getProperty("weblogic.Name");
      }

  /**
   * bFirstTime is a one-element array owned by the caller. Each warning clears its index 0, so
   * across calls only the first problem is printed. The method returns null on any failure instead
   * of throwing.
   */
  public String getServerAddress(String strScheme, boolean[] bFirstTime) {
    String cnrServerIp = null;
    ServerMBean serverMBean = null;
    RemoteMBeanServer remoteSvrMBean = null;
    try {
      Context ctx = new InitialContext();
      MBeanHome home = (MBeanHome) ctx.lookup("weblogic.management.adminhome");
      MBeanHome home1 = (MBeanHome) ctx.lookup("weblogic.management.home.localhome");
      remoteSvrMBean = home1.getMBeanServer();
      Set allServers = home.getMBeansByType("Server");
      Iterator iter = allServers.iterator();
      String localName = null;
      while (iter.hasNext()) {
        serverMBean = (ServerMBean) iter.next();
        localName = serverMBean.getName();
        if (localName.equals(remoteSvrMBean.getServerName())) {
          ServerRuntimeMBean serverRuntimeMBean = (ServerRuntimeMBean) home1
              .getRuntimeMBean(serverMBean.getName(), "ServerRuntime");
          if (serverRuntimeMBean != null) {
            cnrServerIp = "localhost";
            // The scheme is compared case-insensitively: "https" or "HTTPS" selects the SSL listen
            // address, and any other scheme selects the plain one. A null scheme throws inside the
            // try, so the catch below handles it.
            if (strScheme.toUpperCase().equals("HTTPS"))
        	  cnrServerIp = serverRuntimeMBean.getSSLListenAddress();
            else
              cnrServerIp = serverRuntimeMBean.getListenAddress();
            if (cnrServerIp != null) {
              int nIdx = cnrServerIp.indexOf("/");
              if (nIdx >= 0)
                cnrServerIp = cnrServerIp.substring(0, nIdx);
              else if (bFirstTime[0]){
                bFirstTime[0] = false;
                System.out.println("Warning: PMServlet Listen Address has invalid format.");
                }
              return cnrServerIp;
            } else if (bFirstTime[0]) {
              bFirstTime[0] = false;
              System.out.println("Warning: Could not get server PMServlet listen address.");
              }
            return cnrServerIp;
          }
          // Unlike the warnings, this message is not gated by the flag. The loop stops, and null
          // is returned.
          System.out.println("Could not find the runtime server MBean");
          break;
        } else
          serverMBean = null;
      }
    } catch (Exception e) {
        // Lookup and MBean failures are all reported here once through the shared flag; the result
        // stays null.
        if (bFirstTime[0]) {
          bFirstTime[0] = false;
          System.out.println("Warning: Could not get server PMServlet listen address."
              + e.toString());
        }
    }

    return cnrServerIp;
  } 

  /**
   * Returns the plain listen port as text, or null when the local runtime MBean is not found or
   * any exception occurs. Each exception prints its stack trace.
   */
  public String getServerPort() {
    String cnrServerPort = null;
    ServerMBean serverMBean = null;
    RemoteMBeanServer remoteSvrMBean = null;
    try {
      Context ctx = new InitialContext();
      MBeanHome home = (MBeanHome) ctx.lookup("weblogic.management.adminhome");
      MBeanHome home1 = (MBeanHome) ctx.lookup("weblogic.management.home.localhome");
      remoteSvrMBean = home1.getMBeanServer();
      Set allServers = home.getMBeansByType("Server");
      Iterator iter = allServers.iterator();
      String localName = null;
      while (iter.hasNext()) {
        serverMBean = (ServerMBean) iter.next();
        localName = serverMBean.getName();
        if (localName.equals(remoteSvrMBean.getServerName())) {
          ServerRuntimeMBean serverRuntimeMBean = (ServerRuntimeMBean) home1.getRuntimeMBean(serverMBean.getName(),
                  "ServerRuntime");
          if (serverRuntimeMBean != null) {
            // A runtime port of 8080 gives "8080".
            cnrServerPort = String.valueOf(serverRuntimeMBean.getListenPort());
          return cnrServerPort;
        } else {
            System.out.println("Could not find the runtime server MBean");
            break;
          }
        } else
            serverMBean = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return cnrServerPort;
  }

  /**
   * Picks the SSL port for "https" in any case and the plain port otherwise. Only exceptions are
   * reported, and only once through bFirstTimePort; a missing runtime MBean prints each time.
   */
  public String getServerPort(String strScheme, boolean[] bFirstTimePort) {
    String cnrServerPort = null;
    ServerMBean serverMBean = null;
    RemoteMBeanServer remoteSvrMBean = null;
    try {
      Context ctx = new InitialContext();
      MBeanHome home = (MBeanHome) ctx.lookup("weblogic.management.adminhome");
      MBeanHome home1 = (MBeanHome) ctx.lookup("weblogic.management.home.localhome");
      remoteSvrMBean = home1.getMBeanServer();
      Set allServers = home.getMBeansByType("Server");
      Iterator iter = allServers.iterator();
      String localName = null;
      while (iter.hasNext()) {
        serverMBean = (ServerMBean) iter.next();
        localName = serverMBean.getName();
        if (localName.equals(remoteSvrMBean.getServerName())) {
          ServerRuntimeMBean serverRuntimeMBean = (ServerRuntimeMBean) home1.getRuntimeMBean(serverMBean.getName(),
                  "ServerRuntime");
          if (serverRuntimeMBean != null) {
        	cnrServerPort = "7001";
          	if (strScheme.toUpperCase().equals("HTTPS"))
            	cnrServerPort = String.valueOf(serverRuntimeMBean.getSSLListenPort());        	
  		    else
		        cnrServerPort = String.valueOf(serverRuntimeMBean.getListenPort());
      	    return cnrServerPort;
       	  }
        else {
        	System.out.println("Could not find the runtime server MBean");
       	  	break;
       	  }
        } else
      	   serverMBean = null;
      }
    } catch (Exception e) {
       // Shares the once-only flag pattern of getServerAddress, through a separate array supplied
       // by the caller.
       if (bFirstTimePort[0]){
  	     bFirstTimePort[0] = false;
         System.out.println("Warning: Could not get server PMServlet listen port." + e.toString());  	      
       }
    }
	
    return cnrServerPort;
  }
  
  /*
   * Get an MBeanServer object running on the WebLogic Application Server that 
   * the server name represent.  
   */
  public MBeanServer getMBeanServer(String serverName)
      throws NamingException {

    // The lookup name is built from the argument, so "ManagedA" looks up
    // "weblogic.management.home.ManagedA".
    Environment env = new Environment();
    RemoteMBeanServer mBeanServer = null;
    Context ctx = null;
    try {
      ctx = env.getInitialContext();
      Object home = (MBeanHome) ctx.lookup("weblogic.management.home." + serverName);
      // The looked-up object is narrowed to MBeanHome before use. Null is returned if the narrowed
      // home is null.
      MBeanHome mBeanHome = (MBeanHome) PortableRemoteObject.narrow(home, MBeanHome.class);
      if (null != mBeanHome) {
       mBeanServer = mBeanHome.getMBeanServer();
      }

      return mBeanServer;

    }
    catch (NamingException e) {
      // Naming failures reach the caller unchanged, and the finally block still closes the context
      // when one was created.
      throw e;
    }
    finally {
      if (ctx != null)
        ctx.close();
    }
  }

  /**
   * First tries the local home with the default context. A communication failure is rethrown at
   * once, while an authentication or other naming failure leads to a second try with credentials
   * from the application configuration.
   */
  public MBeanServer getMBeanServer()
      throws NamingException,AuthenticationException,NamingException {
    MBeanServer mBeanServer = null;
    boolean bTryCredentials = false;
    try {
      InitialContext iCtx = new InitialContext();
      try {
        Object home = (MBeanHome) iCtx.lookup("weblogic.management.home.localhome");
        MBeanHome mBeanHome = (MBeanHome) PortableRemoteObject.narrow(home, MBeanHome.class);
        if (null != mBeanHome) {
          mBeanServer = mBeanHome.getMBeanServer();
        }
      }
      finally {
        iCtx.close();
      }
    }
    catch (CommunicationException ce) {
      // CommunicationException and AuthenticationException are subclasses of NamingException, so
      // their catches must come before the general one or the code would not compile.
      throw ce;
    }
    catch (AuthenticationException ae) {
      bTryCredentials = true;
    }
    catch (NamingException ne) {
      bTryCredentials = true;
    }

    if (bTryCredentials) {
      Application app = new Application();
      // Both settings default to empty strings when absent, and the retry still runs with them.
      String strName = app.getEnvConfigItem("app_server_login_name", "");
      String strPass = app.getEnvConfigItem("app_server_password", "");
      try {
        java.util.Properties h = new java.util.Properties();
        h.put(javax.naming.Context.SECURITY_PRINCIPAL, strName);
        h.put(javax.naming.Context.SECURITY_CREDENTIALS, strPass);
        InitialContext iCtx = new InitialContext(h);
        Object home = (MBeanHome) iCtx.lookup("weblogic.management.home.localhome");
        MBeanHome mBeanHome = (MBeanHome) PortableRemoteObject.narrow(home, MBeanHome.class);
        if (null != mBeanHome) {
          mBeanServer = mBeanHome.getMBeanServer();
        }
        // The context is closed only when the lookup succeeds; every naming failure in the retry
        // is rethrown.
        iCtx.close();
      }
      catch (CommunicationException ce) {
        throw ce;
      }
      catch (AuthenticationException ae) {
        throw ae;
      }
      catch (NamingException ne) {
        throw ne;
      }
    }
    return mBeanServer;
  }

  /**
  * Returns true if a XA transsaction is active on this thread
  * @param transArr  holds the transaction manager at index 0 and the
  *                  suspended transaction at index 1
  */
  public boolean isActiveXA(ArrayList transArr) {
    // A null list means there is nowhere to cache the manager, so the method reports no
    // transaction.
    boolean bTransActive = false;
    if (transArr == null)
      return bTransActive;
    Transaction trans = null;
    ClientTransactionManager transMan = null;
    // An empty list gets the manager appended at index 0. A list whose index 0 is null gets the
    // new manager and has index 1 cleared, so no earlier transaction is paired with it. Otherwise
    // the cached manager is reused.
    boolean bNewArray = transArr.size() == 0;
    if (!bNewArray)
      transMan = (ClientTransactionManager)transArr.get(0);
    if (transMan == null) {
      try {
        TransactionHelper trHelper = TransactionHelper.getTransactionHelper();
        transMan = trHelper.getTransactionManager();
        if (bNewArray)
          transArr.add(transMan);
        else {
          transArr.set(0, transMan);
          transArr.set(1, null);
        }
      }
      catch (Exception ex) {
        // If the manager cannot be obtained, the method reports false instead of failing.
        ex.printStackTrace();
        return bTransActive;
      }
    }
    try {
      // A SystemException here is treated as no transaction on the thread.
      trans = transMan.getTransaction();
    }
    catch (javax.transaction.SystemException ex) {
      trans = null;
    }
    try {
      if (trans != null) {
        int transStatus = trans.getStatus();
        // Besides active, the rolled-back, marked-rollback and rolling-back states also count as
        // active. Committed or no-transaction states give false.
        bTransActive = (transStatus == Status.STATUS_ACTIVE) ||
                       (trans.getStatus() == Status.STATUS_ROLLEDBACK) ||
                       (trans.getStatus() == Status.STATUS_MARKED_ROLLBACK) ||
                       (trans.getStatus() == Status.STATUS_ROLLING_BACK);
      }
    }
    catch (javax.transaction.SystemException ex) {
      bTransActive = false;
    }
    return bTransActive;
  }

 /**
  * Suspends a XA transsaction
  * @param transArr  holds the transaction manager at index 0; the
  *                  suspended transaction is stored at index 1
  */
  public void xaSuspend(ArrayList transArr)
                            throws Exception {
    // A null list makes this call, and the matching xaResume, do nothing.
    if (transArr == null)
      return;
    Transaction trans = null;
    ClientTransactionManager transMan = null;
    boolean bNewArray = transArr.size() == 0;
    if (!bNewArray)
      transMan = (ClientTransactionManager)transArr.get(0);
    // Caches the manager as isActiveXA does, but a failure to get it is rethrown here.
    if (transMan == null) {
      try {
        TransactionHelper trHelper = TransactionHelper.getTransactionHelper();
        transMan = trHelper.getTransactionManager();
        if (bNewArray)
          transArr.add(transMan);
        else {
          transArr.set(0, transMan);
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
    try {
      // suspend returns the thread's current transaction, or null if none.
      trans = transMan.suspend();
      if (trans != null) {
        try {
          transMan.suspend();
        }
        catch (javax.transaction.SystemException ex) {
          ex.printStackTrace();
          throw ex;
        }
      }
    }
    catch (javax.transaction.SystemException ex) {
      throw ex;
    }
    // A list holding only the manager gets the transaction appended; otherwise index 1 is
    // overwritten. A null transaction is stored too, and xaResume then skips it.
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
  public void xaResume(ArrayList transArr)
                            throws Exception {
    Transaction trans = null;
    ClientTransactionManager transMan = null;
    int nStatus;
    // Fewer than two entries means no suspend was recorded, so there is nothing to resume.
    if (transArr == null || transArr.size() <= 1)
      return;
    transMan = (ClientTransactionManager)transArr.get(0);
    if (transMan != null) {
      trans = (Transaction)transArr.get(1);
      if (trans != null) {
        try {
          nStatus = trans.getStatus();
          transMan.resume(trans);
          nStatus = trans.getStatus();
        }
        catch (javax.transaction.InvalidTransactionException ex) {
          // When a normal resume rejects the transaction as invalid, WebLogic's forceResume is
          // tried; a status failure after that is rethrown.
          transMan.forceResume(trans);
          try {
            nStatus = trans.getStatus();
          }
          catch (javax.transaction.SystemException ex1) {
            ex1.printStackTrace();
            throw ex1;
          }
        }
        catch (javax.transaction.SystemException ex) {
          ex.printStackTrace();
          throw ex;
        }
        catch (Throwable t) {
          // Any other throwable is printed and rethrown as a plain Exception carrying its toString
          // text.
          System.out.println( "ERROR :getMessage() =\n" + t.getMessage() );
          System.out.println( "ERROR :getPrintstackTrace() =\n" );
          t.printStackTrace();
          System.out.println( "*****" );
          throw new Exception(t.toString());
        }
      }
    }
    return;
  }
  
  /**
   * Tries the JTA wrapper first, then the pool wrapper, since a failed cast throws and moves on. A
   * connection of neither type comes back unchanged. A null connection fails both calls and
   * returns null.
   */
  public static Connection getVendorConnection(Connection conn) {
    try {
      JTAConnection cn = (JTAConnection)conn;
      return cn.getVendorConnection();
    } catch (Exception ex) {
      try {
        PoolConnection cn = (PoolConnection) conn;
        return cn.getVendorConnection();
      } catch (Exception e) {
          return conn;
        }
    }    
  }
}
