/*
 * Command-line repair tool that logs in and reactivates action insts. It first caches the ids of
 * every action inst that already has pending rows. It then reads all pending or sleeping action
 * insts and calls the remote reActivateAction for each one that is not in the cache. The finally
 * block always releases the query object and logs out.
 */
package com.dalvatec.procmgr;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.procmgr.ejb.ProcessManagerRemote;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
* Reactivates pending and sleeping action insts
* that have no rqst_pending rows.
*/
public class ReactivateDependency {

  public static void main(String[] args) throws NamingException, RemoteException, CreateException, ClarifyException {
    // create application object
    Application clfyApp = new Application();

    // variables
    Session clfySession = null;
    // A single SqlExec serves both queries, so the first result must be fully read before the
    // second execute replaces it.
    SqlExec sqlExec = null;

    // write some useful stats to STDOUT
    try {
      // always get a clarify session
      System.out.println("Logging in ...");
      clfySession = clfyApp.createSession();
      clfySession.predefinedLogin();

      //=========================================
      // Check for existing rqst_pending rows
      //=========================================

      System.out.println("Checking for existing rqst_pending rows ...");
      // Used as a set: only the keys matter, and every value is an empty string. Duplicate ids
      // collapse into one entry.
      HashMap existingMap = new HashMap();
      sqlExec = (SqlExec) clfySession.createObj("Clarify.SqlExec");
      sqlExec.execute("SELECT DISTINCT pending2rqst_inst FROM table_rqst_pending");
      int countRqstPending = sqlExec.getRowCount();
      if (countRqstPending > 0) {
        System.out.println("Caching " + countRqstPending + " rows ...");
        // Rows and columns are read from index 1, so the loop runs from 1 through the row count
        // inclusive.
        for (int n=1; n<=countRqstPending; n++) {
          String actionInstObjid = sqlExec.getValue(n, 1).toString();
          existingMap.put(actionInstObjid, "");
        }
      }

      //=========================================
      // Process Manager
      //=========================================

      System.out.println("Looking up Process Manager EJB resource ...");
      IEnvConfig ejbProvider = ProcessManager.getEJBProvider(clfySession, "ReactivateDependency");
      String ejbResource = ejbProvider.readString("Resource", null);
      ProcessManagerRemote procMgr = ProcessManager.getProcessManagerRemote(clfySession, ejbResource);

      // The two status strings are converted by toSQLString before being concatenated into the IN
      // list of the next query.
      String PENDING  = clfySession.toSQLString(clfySession.findString("PM_ACTION_INST_PENDING"), 0, 5);
      String SLEEPING = clfySession.toSQLString(clfySession.findString("PM_ACTION_INST_SLEEPING"), 0, 5);

      System.out.println("Reading " + PENDING + " and " + SLEEPING + " rqst_inst rows ...");
      sqlExec.execute("SELECT rqst_inst2proc_inst, objid FROM table_rqst_inst WHERE status in (" + PENDING + "," + SLEEPING + ")");

      int countRqstInst = sqlExec.getRowCount();

      System.out.println("Reactivating " + countRqstInst + " rows ...");
      int countReactivation = 0;
      for (int n=1; n<=countRqstInst; n++) {
        // Column 1 is the proc inst objid and column 2 the action inst objid, matching the order
        // in the SELECT.
        String procInstObjid = sqlExec.getValue(n, 1).toString();
        String actionInstObjid = sqlExec.getValue(n, 2).toString();
        // check hashmap so as not to reactivate action inst which already has rqst pending rows
        if (!existingMap.containsKey(actionInstObjid)) {
          // Each reactivation is a separate remote call. If one throws, the loop stops, but the
          // finally block still releases resources.
          procMgr.reActivateAction(procInstObjid, actionInstObjid);
          countReactivation++;
        }
        // The progress line counts rows read, including rows skipped because they already had
        // pending rows. For example, at n = 2000 it prints "2000 rows reactivated" even if fewer
        // calls were made.
        if (n % 1000 == 0) {
          System.out.println(n + " rows reactivated");
        }
      }
      System.out.println("Reactivation complete, " + countReactivation + " calls to reactivate");

    } finally {
      // The query object is released before logout, and each step runs only if that object was
      // created.
      if (sqlExec != null) {
        sqlExec.release();
      }
      // always logout of the session and release the session handle
      if (clfySession != null) {
        clfySession.logout();
        clfySession.release();
      }
    }

  }

}
