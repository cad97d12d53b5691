/*
 * Command-line check that reads every stored 'Var' context value of a group instance whose status
 * is active, error or suspended, and tries to deserialize each one. main logs in with the
 * predefined login, runs a single SQL query and walks its rows. Each failure goes to printErr,
 * which looks up the owning process instance and top-level group instance for the report. The
 * finally block logs the session out, releases the StatusKeeper singleton and waits for it to
 * clear before shutting the application down.
 */
package com.dalvatec.procmgr;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.procmgr.engine.StatusKeeper;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.procmgr.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

class VerifyDeserialization {

    /**
     * Number of rows between progress messages unless the first command-line argument overrides
     * it.
     */
    private static final int PROGRESS_COUNT = 1000;
    

    public static void main(String[] args) throws Exception {
        Application clfyApp = null;
        Session    clfySession = null;
        SqlExec    sqlExec = null;
        int progressCount = VerifyDeserialization.PROGRESS_COUNT;
        
        if (args.length > 0) {
            // A non-numeric argument throws NumberFormatException here, before the try, so no
            // cleanup runs. A value of 0 makes the modulo below throw ArithmeticException on the
            // first row.
            progressCount = Integer.parseInt(args[0]);
        }
        
        try {
            printMsg("VerifyDeserialization started");
            clfyApp = new Application();
            clfyApp.initialize();
            clfySession = clfyApp.createSession();
            clfySession.predefinedLogin();

            // Each status name is looked up by key and turned into a SQL literal so it can go
            // straight into the IN list below.
            String ACTIVE    = clfySession.toSQLString(DbString.findString(clfySession,"PM_GROUP_INST_ACTIVE"),0,5);
            String ERROR     = clfySession.toSQLString(DbString.findString(clfySession,"PM_GROUP_INST_ERROR"),0,5);
            String SUSPENDED = clfySession.toSQLString(DbString.findString(clfySession,"PM_GROUP_INST_SUSPENDED"),0,5);
            
            // Column 1 of each row is the serialized value and column 2 is the objid of the owning
            // group instance.
            String sqlStmt = 
                      "SELECT context_inst.value, group_inst.objid "
                    + "FROM table_context_inst context_inst, table_group_inst group_inst "
                    + "WHERE context_inst.name = 'Var'   "
                    + "AND context_inst.context_inst2group_inst = group_inst.objid   "
                    + "AND group_inst.status in (" + ACTIVE + ", " + ERROR + "," + SUSPENDED + ")";
            
            printMsg("Reading serialized contexts ...");

            sqlExec = (SqlExec) clfySession.createObj("Clarify.SqlExec");
            sqlExec.execute(sqlStmt);
            
            int numberRows = sqlExec.getRowCount();
            printMsg("Checking deserialization for " + numberRows + " rows ...");

            // Result rows are addressed from 1, so the loop runs over 1..numberRows inclusive.
            for (int n=1; n <= numberRows; n++) {
                String varString = (String) sqlExec.getValue(n,1);
                String groupInstObjid = sqlExec.getValue(n,2).toString();
                try {
                    // The result is thrown away; only whether deserialization throws matters.
                    // Catching Throwable also reports Errors, and the scan goes on with the next
                    // row.
                    Utilities.deserializeObject(varString);
                }
                catch (Throwable t) {
                    printErr(clfySession, groupInstObjid, t);
                }
                
                // With the default of 1000, messages appear after rows 1000, 2000 and so on. The
                // closing count after the loop covers any remainder.
                if ( (n % progressCount) == 0 ) {
                    printMsg(n + " rows processed");
                }
            }
            printMsg(numberRows + " rows processed");
        }
        finally {
            // Runs even when login or the query throws; the session is logged out and released
            // only if it was created.
            if (clfySession != null) {
                clfySession.logout();
                clfySession.release();
            }

            printMsg("Terminating process ...");
            // After release, this polls every 500 ms until getInstance returns null, and only then
            // shuts the application down.
            StatusKeeper.getInstance().release();
            while (StatusKeeper.getInstance() != null) {
                Thread.sleep(500);
            }

            if (clfyApp != null) {
                clfyApp.shutdown();
                clfyApp.release();
            }
            printMsg("VerifyDeserialization finished");
        }
    }

    /**
     * Prints a report block for one failed row: a separator, then the process instance objid with
     * the id of its top-level group instance, then the group instance objid with its id, then the
     * stack trace. It chains group_inst to proc_inst via all_group_inst2proc_inst, and that
     * proc_inst to a group_inst via proc2group_inst. If building or querying the chain throws,
     * that exception's trace is printed and then the original error's trace. The context is
     * released in finally.
     */
    private static void printErr(Session clfySesson, String groupInstObjid, Throwable error) {
        BoContext boContext = null;
        
        try {
            boContext = clfySesson.createBoContext();
            
            Generic groupInstBo = boContext.createGenericBO("group_inst");
            Generic procInstBo = boContext.createGenericBO("proc_inst");
            Generic topLevelGroupInstBo = boContext.createGenericBO("group_inst");

            groupInstBo.addById(groupInstObjid);
            groupInstBo.setDataFields("id");
            // groupInstObjid comes from the result value's toString and is placed in the filter
            // unquoted.
            groupInstBo.setFilter("objid = " + groupInstObjid);
            
            procInstBo.setParentBO(groupInstBo);
            procInstBo.setParentRelation("all_group_inst2proc_inst");
            procInstBo.setDataFields("objid");
            
            topLevelGroupInstBo.setParentBO(procInstBo);
            topLevelGroupInstBo.setParentRelation("proc2group_inst");
            topLevelGroupInstBo.setDataFields("id");
            
            // Only the root BO is queried; the other two are attached to it through setParentBO.
            groupInstBo.query();
            
            System.out.println("==============");
            System.out.println("proc_inst " + procInstBo.getId() + " (" + topLevelGroupInstBo.getValue("id") + ")");
            System.out.println("group_inst " + groupInstObjid + " (" + groupInstBo.getValue("id") + ")");
            
            error.printStackTrace();
            
        }
        catch (Throwable t) {
            
            t.printStackTrace();
            error.printStackTrace();
        }
        finally {
            if (boContext != null) {
                boContext.release();
            }
        }
    }
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Prefixes each message with the local time in the pattern yyyy-MM-dd HH:mm:ss.
     */
    private static void printMsg(String msg) {
        System.out.println(dateFormat.format(new Date()) + ": " + msg);
    }
}
