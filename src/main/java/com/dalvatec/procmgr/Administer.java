package com.dalvatec.procmgr;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.procmgr.data.ConfigItemVO;
import com.dalvatec.procmgr.data.dao.ConfigItemDBUtil;
import com.dalvatec.procmgr.engine.cmd.AwakeGroup;
import com.dalvatec.procmgr.engine.cmd.Run;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;

import java.rmi.RemoteException;
import java.util.Calendar;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 *  The administer utility is used to check the status of, start, or stop the
 *  process manager.
 *  <p>
 *  Run it as java com.dalvatec.procmgr.Administer followed by an action.
 */

public class Administer
{

    // Command line actions
    public static final String ACTION_START = "start";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_AVAILABLE = "available";
    public static final String ACTION_STATUS = "status";
    public static final String ACTION_CLEAR_CACHE = "clear_cache";
    public static final String ACTION_SHRINK_CACHE_TABLE = "shrink_cache_table";
    // Availability values stored in the process manager config item
    public static final int SYSTEM_AVAILABLE = 0;
    public static final int SYSTEM_UNAVAILABLE = 1;
    public static final int MAX_ROWS_PER_QUERY = 100;

    /**
     * Run the Administer utility.
     * <p>
     * @param    args   If no arguments are passed in, usage statement is displayed
     *                     Otherwise, valid arguments are:
     *                       java com.dalvatec.procmgr.Administer [start|stop|clear_cache|shrink_cache_table|available|status] [value]
     */
    public static void main (String[] args) throws
                                NamingException,
                                RemoteException,
                                CreateException,
                                ClarifyException,
                                InterruptedException
    {
        // Create a communications session so we can do stuff.
        Application clfyApp = new Application();
        Session clfySession = clfyApp.createSession();
        clfySession.predefinedLogin();

        // Verify that we have an action to take, print all the command line options if not
        // Otherwise switch on the words.
        if ( 0 == args.length )
        {
            // Print instructions first
            System.out.println(clfySession.findString("PM_ADMIN_ERR_USAGE"));
            System.out.println("    " + clfySession.formatMessage("PM_ADMIN_CMD_USAGE",
                                            new String[] {"java com.dalvatec.procmgr.Administer"}));
            System.out.println();
            // Print action possibilities
            System.out.println(clfySession.findString("PM_ADMIN_CMD_ONEOF"));
            System.out.println("        start");
            System.out.println("        stop");
            System.out.println("        available[ "
                                            + clfySession.findString("PM_ADMIN_YES")
                                            + " | "
                                            + clfySession.findString("PM_ADMIN_NO")
                                            + " ]");
            System.out.println("        status[ "
                                            + clfySession.findString("PM_SYSTEM_STARTED")
                                            + " | "
                                            + clfySession.findString("PM_SYSTEM_STOPPED")
                                            + " ]");
            clfySession.logout();
            clfySession.release();
            return;
        }

        // Many strings are used repeatedly below; prepare a localized SQL string.
        final String PROC_SUSPENDED = clfySession.toSQLString(clfySession.findString("PM_PROC_INST_SUSPENDED"), 0,
            5);
        final String PROC_ACTIVE = clfySession.toSQLString(clfySession.findString("PM_PROC_INST_ACTIVE"), 0,
            5);
        final String GROUP_ACTIVE = clfySession.toSQLString(clfySession.findString("PM_GROUP_INST_ACTIVE"), 0,
            5);
        final String RQST_COMPLETE = clfySession.toSQLString(clfySession.findString("PM_ACTION_INST_COMPLETE"), 0,
            5);

        if ( args[0].equalsIgnoreCase(ACTION_START) )
        {
            ConfigItemVO pmSystem = new ConfigItemVO();
            SqlExec sqlExecProcQuery = null;   // Query on process instances
            SqlExec sqlExecProcUpdate = null;  // Update on process instances
            SqlExec sqlExecGroupQuery = null;  // Query on group instances
            boolean resetToStopped = false;    // True while the status is left at starting

            try
            {
                pmSystem = ConfigItemDBUtil.findConfigItemByName(clfySession, "process manager system");
                if ( ! pmSystem.getStrValue().equals(clfySession.findString("PM_SYSTEM_STOPPED")) )
                {
                    // If the system is not in a stopped state, then we can't start it!
                    System.out.println(clfySession.formatMessage("PM_ADMIN_ERR_CANNOT_DO",
                        new String[] {pmSystem.getStrValue(), ACTION_START}));
                    clfySession.logout();
                    clfySession.release();
                    return;
                }

                updateStatus(clfySession, pmSystem, "PM_SYSTEM_STARTING", 1);
                resetToStopped = true;
                System.out.println(clfySession.formatMessage("PM_ADMIN_STATUS",
                    new String[] {pmSystem.getStrValue()}));

                // Collect any process instance that was suspended by the system and can be resumed.
                String procInstSelect =
                           "SELECT DISTINCT proc_inst.objid, proc_inst.jms_resource, proc_inst.jms_priority"
                    +     " FROM table_proc_inst proc_inst"
                    +    " WHERE proc_inst.status = " + PROC_SUSPENDED
                    +      " AND proc_inst.system_suspend = 1"
                    + "  AND NOT EXISTS ( SELECT child_group_inst.objid"
                    // Exclude process instances that already have group instances
                    + "                   FROM table_group_inst child_group_inst"
                    + "                   WHERE child_group_inst.group2proc_inst = proc_inst.objid"
                    + "                 )";

                sqlExecProcQuery = (SqlExec)clfySession.createObj("Clarify.SqlExec");
                sqlExecProcQuery.execute(procInstSelect);

                // Collect any active group instance of a system suspended process that has
                // no more active child groups and no pending actions.
                String groupInstSelect =
                    "SELECT group_inst.objid, proc_inst.objid, proc_inst.jms_resource, proc_inst.jms_priority"
                    + " FROM table_group_inst group_inst, table_proc_inst proc_inst"
                    + " WHERE proc_inst.status = " + PROC_SUSPENDED
                    +      " AND proc_inst.system_suspend = 1"
                    + "  AND group_inst.all_group_inst2proc_inst = proc_inst.objid"
                    // Choose process for which there is an active group
                    + "  AND group_inst.status = " + GROUP_ACTIVE
                    // Exclude groups that have active children
                    + "  AND NOT EXISTS ( SELECT child_group_inst.objid"
                    + "                  FROM table_group_inst child_group_inst"
                    + "                  WHERE child_group_inst.child2group_inst = group_inst.objid"
                    + "                    AND child_group_inst.status = " + GROUP_ACTIVE
                    + "               )"
                    // Exclude groups that are waiting for actions to complete.
                    + "  AND NOT EXISTS ( SELECT rqst_inst.objid"
                    + "                  FROM table_rqst_inst rqst_inst"
                    + "                  WHERE rqst_inst. rqst_inst2group_inst= group_inst.objid"
                    + "                    AND rqst_inst.status <> " + RQST_COMPLETE
                    + "                   )";

                sqlExecGroupQuery = (SqlExec)clfySession.createObj("Clarify.SqlExec");
                sqlExecGroupQuery.execute(groupInstSelect);

                System.out.println("    "
                         + clfySession.formatMessage(
                         "PM_RESUMING_N_SUSPENDED",
                         new String[]
                         {
                             String.valueOf(sqlExecProcQuery.getRowCount()
                                          + sqlExecGroupQuery.getRowCount())
                         }) );

                sqlExecProcUpdate = (SqlExec)clfySession.createObj("Clarify.SqlExec");
                String procInstUpdate = "UPDATE table_proc_inst "
                    // Resume the process, resetting the system_suspend info status
                    + " SET status = " + PROC_ACTIVE
                    + "   , system_suspend = 0 "
                    + " WHERE status = " + PROC_SUSPENDED
                    + "   AND system_suspend = 1"
                    ;

                sqlExecProcUpdate.execute(procInstUpdate);

                // Send a Run command for each resumed process instance
                int nInstCount = sqlExecProcQuery.getRowCount();
                for (int n = 1; n <= nInstCount; n++)
                {
                    // Columns: proc instance objid, JMS resource, JMS priority (default 4 if not a number)
                    Run cmd = new Run(sqlExecProcQuery.getValue(n, 1).toString());
                    String jmsResource = sqlExecProcQuery.getValue(n, 2).toString();
                    int jmsPriority = 4;
                    try
                    {
                        jmsPriority = Integer.parseInt(sqlExecProcQuery.getValue(n, 3).toString());
                    }
                    catch (NumberFormatException nfe)
                    {
                        jmsPriority = 4;
                    }
                    SamJmsHandler.send(clfySession, cmd, jmsResource, jmsPriority);
                }

                nInstCount = sqlExecGroupQuery.getRowCount();
                for (int n = 1; n <= nInstCount; n++)
                {
                    // Awake the current group instance (procInstObjid, groupInstObjid)
                    // Columns: group instance objid, proc instance objid, JMS resource, JMS priority
                    AwakeGroup cmd = new AwakeGroup(
                            sqlExecGroupQuery.getValue(n, 2).toString(),
                            sqlExecGroupQuery.getValue(n, 1).toString());
                    String jmsResource = sqlExecGroupQuery.getValue(n, 3).toString();
                    int jmsPriority = 4;
                    try
                    {
                        jmsPriority = Integer.parseInt(sqlExecGroupQuery.getValue(n, 4).toString());
                    }
                    catch (NumberFormatException nfe)
                    {
                        jmsPriority = 4;
                    }
                    SamJmsHandler.send(clfySession, cmd, jmsResource, jmsPriority);
                }

                updateStatus(clfySession, pmSystem, "PM_SYSTEM_STARTED", 0);
                resetToStopped = false;
                System.out.println();
                System.out.println(clfySession.formatMessage("PM_ADMIN_STATUS",
                    new String[] {pmSystem.getStrValue()}));
            }
            finally
            {
                // release the SqlExec instances
                if ( null != sqlExecProcUpdate )
                {
                    sqlExecProcUpdate.release();
                }
                if ( null != sqlExecProcQuery )
                {
                    sqlExecProcQuery.release();
                }
                if ( null != sqlExecGroupQuery )
                {
                    sqlExecGroupQuery.release();
                }
                if ( resetToStopped )
                {
                    updateStatus(clfySession, pmSystem, "PM_SYSTEM_STOPPED", 1);
                    System.out.println(clfySession.formatMessage("PM_ADMIN_STATUS",
                        new String[] {pmSystem.getStrValue()}));
                }
            }
        }
        else if ( args[0].equalsIgnoreCase(ACTION_STOP) )
        {
            ConfigItemVO pmSystem = new ConfigItemVO();
            pmSystem = ConfigItemDBUtil.findConfigItemByName(clfySession, "process manager system");

            // "Doesn't matter what the current setting is" style command.
            updateStatus(clfySession, pmSystem, "PM_SYSTEM_STOPPING", 1);
            System.out.println(clfySession.formatMessage("PM_ADMIN_STATUS",
                new String[] {pmSystem.getStrValue()}));

            // Suspend all active process instances, flagged as system suspended
            SqlExec sqlExec = null;    // Clarify sql command
            try
            {
                sqlExec = (SqlExec)clfySession.createObj("Clarify.SqlExec");
                StringBuffer procInstUpdate =
                    new StringBuffer("UPDATE table_proc_inst SET ")
                    .append("status")
                    .append(" = ")
                    .append(clfySession.toSQLString(clfySession.findString("PM_PROC_INST_SUSPENDED"), 0,
                        5))
                    .append(", ")
                    .append("system_suspend")
                    .append(" = ")
                    .append(clfySession.toSQLString(1, 0, 2))
                    .append(" WHERE ")
                    .append("status")
                    .append(" = ")
                    .append(clfySession.toSQLString(clfySession.findString("PM_PROC_INST_ACTIVE"), 0,
                        5));
                sqlExec.execute(procInstUpdate.toString());
            }
            catch ( CboError cboe )
            {
                cboe.printStackTrace();
                updateStatus(clfySession, pmSystem, "PM_SYSTEM_STARTED", 0);
                System.out.println();
                System.out.println(clfySession.formatMessage("PM_ADMIN_STATUS",
                    new String[] {pmSystem.getStrValue()}));
                throw cboe;
            }
            finally
            {
                if ( null != sqlExec )
                {
                    sqlExec.release();
                }
            }

            updateStatus(clfySession, pmSystem, "PM_SYSTEM_STOPPED", 1);
            System.out.println();
            System.out.println(clfySession.formatMessage("PM_ADMIN_STATUS",
                new String[] {pmSystem.getStrValue()}));
        }
        else if ( args[0].equalsIgnoreCase(ACTION_AVAILABLE) )
        {
            ConfigItemVO pmSystem = new ConfigItemVO();
            pmSystem = ConfigItemDBUtil.findConfigItemByName(clfySession, "process manager system");
            if ( args.length > 1 )
            {
                if ( args[1].equalsIgnoreCase(clfySession.findString("PM_ADMIN_YES")) )
                {
                    updateStatus(clfySession, pmSystem, null, 0);
                }
                else if ( args[1].equalsIgnoreCase(clfySession.findString("PM_ADMIN_NO")) )
                {
                    updateStatus(clfySession, pmSystem, null, 1);
                }
                else
                {
                    System.out.println(clfySession.formatMessage("PM_ADMIN_ERR_YESNO", args));
                    clfySession.logout();
                    clfySession.release();
                    return;
                }
            }
            displayStatus(clfySession, pmSystem);
        }
        else if ( args[0].equalsIgnoreCase(ACTION_STATUS) )
        {
            ConfigItemVO pmSystem = new ConfigItemVO();
            pmSystem = ConfigItemDBUtil.findConfigItemByName(clfySession, "process manager system");
            if ( args.length > 1 )
            {
                if ( args[1].equalsIgnoreCase(clfySession.findString("PM_SYSTEM_STARTED")) )
                {
                    updateStatus(clfySession, pmSystem, "PM_SYSTEM_STARTED", 0);
                }
                else if ( args[1].equalsIgnoreCase(clfySession.findString("PM_SYSTEM_STOPPED")) )
                {
                    updateStatus(clfySession, pmSystem, "PM_SYSTEM_STOPPED", 1);
                }
                else
                {
                    System.out.println(clfySession.formatMessage("PM_ADMIN_ERR_STATUS", args));
                    clfySession.logout();
                    clfySession.release();
                    return;
                }
            }
            displayStatus(clfySession, pmSystem);
        }
        else if ( args[0].equalsIgnoreCase(ACTION_CLEAR_CACHE) )
        {
            ProcessManager.clearCache(clfySession);
        }
        else if ( args[0].equalsIgnoreCase(ACTION_SHRINK_CACHE_TABLE) )
        {
            Calendar currentDate = clfySession.getCurrentDate();
            currentDate.add(Calendar.DAY_OF_MONTH, -7);
            SqlExec sqlExec = null;    // Clarify sql command

            // Delete all the old (seven days) cached data
            try
            {
                sqlExec = (SqlExec)clfySession.createObj("Clarify.SqlExec");
                String adminDelete = "DELETE from table_pm_admin"
                                + "  WHERE timestamp"
                                + " < " + clfySession.toSQLString(currentDate, 0, 5);
                sqlExec.execute(adminDelete);
            }
            finally
            {
                if ( null != sqlExec )
                {
                    sqlExec.release();
                }
            }
        }
        else
        {
            System.out.println(clfySession.formatMessage("PM_ADMIN_ERR_COMMAND", args));
        }

        // Close the session
        clfySession.logout();
        clfySession.release();
    }

    /**
     * Update the status of the process manager in the database.
     * Hide the amount of parameter passing needed to do this.
     * <p>
     * @param clfySession       The Clarify session information so that we can do stuff.
     * @param pmSystem          The ConfigItem that describes the status of the PM system
     * @param statusStringId    The string id of the status for display (if null, not used)
     * @param availability      An integer that represents the availability
     */
    private static void updateStatus(Session clfySession, ConfigItemVO pmSystem, String statusStringId, int availability)
    {
        pmSystem.setLastModTime(clfySession.getCurrentDate());
        if ( null != statusStringId )
        {
            pmSystem.setStrValue(clfySession.findString(statusStringId));
        }
        pmSystem.setIValue(availability);
        ConfigItemDBUtil.updateConfigItem(clfySession, pmSystem);
    }

    public static void displayStatus(Session clfySession, ConfigItemVO pmSystem)
    {
        System.out.println(clfySession.formatMessage("PM_ADMIN_STATUS_BANNER",
                new String[] {clfySession.toDateString(clfySession.getCurrentDate())}));
        System.out.println("    "+clfySession.formatMessage("PM_ADMIN_STATUS",
                new String[] {pmSystem.getStrValue()}));

        if (pmSystem.getIValue() == SYSTEM_AVAILABLE)
        {
            System.out.println("    "+clfySession.findString("PM_ADMIN_ISAVAILABLE"));
        }
        else
        {
            System.out.println("    "+clfySession.findString("PM_ADMIN_NOTAVAILABLE"));
        }
    }

}
