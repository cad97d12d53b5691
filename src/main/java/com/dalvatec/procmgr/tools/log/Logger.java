package com.dalvatec.procmgr.tools.log;

import com.dalvatec.cbo.Application;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.procmgr.cbo.CBOApplication;
import com.dalvatec.procmgr.engine.StatusKeeper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Logger is responsible for the logging of trace information for the Process
 * Manager. <P>
 * 
 * TRACE_KEYS, turn on/off TRACE at process manager level.
 * ProcMgr.* - good but overwhelming.
 * ProcMgr.Error - errors logged by process manager and should be monitor.
 * ProcMgr.Info  - information about what process manager is doing - minimum.
 * ProcMgr.Debug - detail information of every action by process manager.
 * 
 */
public final class Logger
{
    /**
     * When true, every message goes to System.out, bypassing both the application trace and the
     * test log file.
     */
    private static boolean labTimer = false;

    private static SimpleDateFormat logDate = new SimpleDateFormat(
            "yyyy.MM.dd':'HH:mm:ss.SSS");

    private static SimpleDateFormat logTimer = new SimpleDateFormat(
            "HH:mm:ss.SSS");

    private static String testLogFileName = null;

    /**
     * Per-thread timing state keyed by thread name, created on the first TIMING ENTRY message of a
     * thread.
     */
    private static Map timers = Collections.synchronizedMap(new HashMap());

    public static final LogLevel TIMING = LogLevel.TIMING;

    public static final LogLevel ERROR = LogLevel.ERROR;

    public static final LogLevel INFO = LogLevel.INFO;

    public static final LogLevel DEBUG = LogLevel.DEBUG;

    public static final LogLevel TEST = LogLevel.TEST;

    public static final String ALL = "ProcMgr.*";

    public static final String TRACE_KEY = "TraceKey";

    public static final String FLAG = "Flag";

    public static final String PARAMS = "Params";

    public static final String ENTRY = "ENTRY";

    public static final String EXIT = "EXIT.";

    public static final String TEST_CDO_NAME = "ProcMgrTest";

    /**
     * Runs when the class loads, so CBOApplication must already be usable before Logger is first
     * touched.
     */
    static
    {
        checkTraceKeys();
    }

    /**
     * Private constructor to prevent instantiation because all Logger's methods
     * are static.
     */
    private Logger()
    {
    } // Logger()

    private static String formatLogDate(Date date)
    {
        synchronized (logDate)
        {
            return logDate.format(date);
        }
    }

    /**
     * Turn on/off different levels of trace logging depending on the ClFy
     * environment "Trace" section for "TraceKey"
     */
    public static void checkTraceKeys()
    {
        //get trace keys
        Application clfyApp = CBOApplication.getInstance().getApplication();
        List traceKeyList = getTraceKeyList();
        // Every level except TEST is reset before the keys are read. TEST is never reset here, so
        // once enabled it stays on across later calls.
        TIMING.setIsEnabled(false);
        ERROR.setIsEnabled(false);
        INFO.setIsEnabled(false);
        DEBUG.setIsEnabled(false);

        String key;
        /*
         * Looping through all trace keys.
         */
        for (int t = 0, numT = traceKeyList.size(); t < numT; t++)
        {
            // Keys arrive lower-cased and trimmed, and the comparisons below also ignore case.
            key = (String)traceKeyList.get(t);
            /*
             * "ProcMgr.*" - good but overwhelming.
             */
            if (ALL.equalsIgnoreCase(key))
            {
                /*
                 * The TEST flag is not turned on by ALL.
                 */
                TIMING.setIsEnabled(true);
                ERROR.setIsEnabled(true);
                INFO.setIsEnabled(true);
                DEBUG.setIsEnabled(true);
                // Stops at the wildcard, so later keys are not seen. With "procmgr.*,testprocmgr",
                // TEST keeps whatever state it had.
                break;
            }
            /*
             * "ProcMgr.Timing"
             */
            if (TIMING.toString().equalsIgnoreCase(key))
            {
                TIMING.setIsEnabled(true);
            }
            /*
             * "ProcMgr.Error" - turn on detail process manager's error
             */
            else if (ERROR.toString().equalsIgnoreCase(key))
            {
                ERROR.setIsEnabled(true);
            }
            /*
             * "ProcMgr.Info" - minimum
             */
            else if (INFO.toString().equalsIgnoreCase(key))
            {
                INFO.setIsEnabled(true);
            }
            /*
             * "ProcMgr.Debug" - turn on detail process manger's operation
             * logging
             */
            else if (DEBUG.toString().equalsIgnoreCase(key))
            {
                DEBUG.setIsEnabled(true);
            }
            /*
             * "TestProcMgr"
             */
            else if (TEST.toString().equalsIgnoreCase(key))
            {
                TEST.setIsEnabled(true);
            }
        } //for
        // Read on every call, whatever the trace setting. Any value other than "true" (case
        // ignored) gives false.
        labTimer = Boolean.valueOf(clfyApp.getEnvConfigItem(
                "ClarifyEnv/ProcessManager/LabTimer", "false")).booleanValue();

        clfyApp = null;
    } //checkTraceKeys

    /**
     * Returns a List of TraceKey from ClFy environment config item Trace.
     * Returns an empty list if there are no TraceKeys in the environment or if
     * 'Trace' is not set to 'Y'.
     * @return an unmodifiable List of lower-cased TraceKey values.
     */
    public static List getTraceKeyList()
    {
        // trace the operation
        Application clfyApp = CBOApplication.getInstance().getApplication();

        List traceKeyList = new ArrayList();

        // check to see if we should trace flag is Y, continue
        if (clfyApp.getEnvConfigItem("trace", "N").equalsIgnoreCase("Y"))
        {
            // obtain the list of trace flags
            String traceKeys = clfyApp.getEnvConfigItem("tracekeys", null);
            // Splits on commas. "ProcMgr.Info, ProcMgr.Debug" yields "procmgr.info" and
            // "procmgr.debug". Empty fields survive as "", e.g. "a,,b" gives "a", "", "b".
            if (traceKeys != null)
            {
                String key = null;
                // A value of -1 means the last field was taken, which ends the loop.
                int commaPosition = -1;

                // loop through the tracekeys until we run out
                do
                {
                    // find the first comma
                    commaPosition = traceKeys.indexOf(",");
                    // if we have no comma, then this is the last field, set
                    // filed to traceKey
                    if (commaPosition == -1)
                    {
                        key = traceKeys;
                    }
                    else
                    {
                        // assign the key field, upto position of comma
                        key = traceKeys.substring(0, commaPosition);
                        // traceKeys now follow the first field up and excluded
                        // the comma.
                        traceKeys = traceKeys.substring(key.length() + 1);
                    }
                    // add the key field away
                    traceKeyList.add(key.toLowerCase().trim());
                } while (commaPosition != -1);

            } //traceKeys null

        } //trace string != Y
        clfyApp = null;
        // prevent modify the list.
        return (Collections.unmodifiableList(traceKeyList));
    }

    /**
     * Logs all error and information.
     * @param level LogLevel
     * @param CLASS_NAME Name of Class where message is being logged.
     * @param methodName Name of method where message is being logged.
     * @param message Message to be logged.
     */
    public static void log(LogLevel level, String CLASS_NAME, String methodName,
            String message)
    {

        String threadName = Thread.currentThread().getName();
        String procInstObjid = StatusKeeper.getInstance().getProcInstObjid();
        // With no process instance, nine zeros keep the prefix in the same shape.
        procInstObjid = (procInstObjid == null) ? "000000000" : procInstObjid;
        long startTime = System.currentTimeMillis();

        String msg = null;

        // The prefix carries the thread name cut to its first 20 characters, the timestamp and the
        // process instance id.
        String msg01 = "procmgr-" //
                + (threadName.length() < 20 ? threadName : threadName
                        .substring(0, 20)) + "-" + formatLogDate(new Date(
                startTime)) + "-" + procInstObjid;
        String msg02 = CLASS_NAME + "-" + methodName + "-" + message;

        // If you are monitoring timing.
        if ((level == TIMING) && (TIMING.isEnabled()))
        {
            // This is a enty point of process manager.
            if (message.startsWith(ENTRY))
            {
                Timer timer = (Timer)timers.get(threadName);
                // Never played process manager before
                if (timer == null)
                {
                    timer = new Timer();
                    timers.put(threadName, timer);
                }
                StackTimer stackTimer = new StackTimer();
                stackTimer.startTime = startTime;
                timer.stackTimers.push(stackTimer);

                StringBuffer tab = new StringBuffer();
                // One dot per open entry after the push. tabs is then set one dot deeper, so
                // messages inside this call indent below its ENTRY line.
                for (int i = 0; i < timer.stackTimers.size(); i++)
                    tab.append('.');

                msg = msg01 + tab.toString() + msg02;

                timer.tabs = tab.append('.').toString();

            }
            //This is a exit point
            else if (message.startsWith(EXIT))
            {
                Timer timer = (Timer)timers.get(threadName);
                // Without a timer there was never an entry point on this thread
                if (timer != null)
                {
                    // An empty stack means every entry on this thread has already exited.
                    if (!timer.stackTimers.isEmpty())
                    {
                        StackTimer stackTimer = (StackTimer)timer.stackTimers
                                .pop();

                        StringBuffer tab = new StringBuffer();
                        // The dots are the remaining depth plus one, which matches the ENTRY line
                        // of the call being exited. Exiting the only open entry gives one dot.
                        for (int i = 0; i <= timer.stackTimers.size(); i++)
                            tab.append('.');
                        timer.tabs = tab.toString();

                        // Reported time excludes time already reported by nested exits. Entry at
                        // 1000, nested time 300 and exit at 1500 give 200.
                        long elapsedTime = System.currentTimeMillis()
                                - (stackTimer.startTime + stackTimer.childTime);

                        msg = msg01 + timer.tabs + msg02 + "-Time: "
                                + elapsedTime;

                        if (!timer.stackTimers.isEmpty())
                        {
                            StackTimer parent = (StackTimer)timer.stackTimers
                                    .lastElement();
                            parent.childTime += elapsedTime + stackTimer.childTime;
                        }
                    }
                    //This is a exit point before any entry point
                    else
                    {
                        // An EXIT with no open entry logs a marker instead of a time.
                        msg = msg01 + "." + msg02 + "-***Stack Underflow "
                                + "Error ***";
                    }
                }
                else
                {
                    msg = msg01 + "." + msg02 + "-***Stack Underflow "
                            + "Error ***";
                }
            }
            //This is none exit and entry point
            else
            {
                Timer timer = (Timer)timers.get(threadName);
                if (timer != null)
                {
                    msg = msg01 + timer.tabs + msg02;
                }
                else
                {
                    msg = msg01 + "-" + msg02;
                }
            }
        }
        //You are monitor error, info and testing
        else
        {
            Timer timer = (Timer)timers.get(threadName);
            if (timer != null)
            {
                msg = msg01 + timer.tabs + msg02;
            }
            else
            {
                msg = msg01 + "-" + msg02;
            }
        }

        // Lab mode prints the prefixed message and skips both the test file and the application
        // trace.
        if (labTimer) // Timing for lab testing.
        {
            System.out.println(msg);
            return;
        }
        // Calling from test method
        if ((level == TEST) && (TEST.isEnabled()) && (testLogFileName != null))
        {
            // Serializes opening and writing of the shared file. The file is reopened in append
            // mode and closed for each message, and only the bare message is written.
            synchronized (Logger.class)
            {
                PrintStream testLogStream = getTestLogFile();
                if (testLogStream != null)
                {
                    testLogStream.println(message);
                    testLogStream.flush();
                    testLogStream.close();
                }
            }
        }
        else
        {
            // Apart from TIMING and TEST, the level's enabled flag is not checked here, and the
            // level name is passed as the trace key.
            CBOApplication.getInstance().getApplication().trace(
                    level.toString(), msg);
        }
    } // log ()

    /**
     * Logs all error, info and timing.
     * @param level LogLevel
     * @param CLASS_NAME Name of Class where message is being logged.
     * @param methodName Name of method where message is being logged.
     * @param message Message to be logged.
     * @param params Additional parameters.
     */
    public static void log(LogLevel level, String CLASS_NAME, String methodName,
            String message, String[] params)
    {
        String threadName = Thread.currentThread().getName();
        String procInstObjid = StatusKeeper.getInstance().getProcInstObjid();
        procInstObjid = (procInstObjid == null) ? "000000000" : procInstObjid;
        long startTime = System.currentTimeMillis();

        String msg = null;

        String msg01 = "procmgr-" //
                + (threadName.length() < 20 ? threadName : threadName
                        .substring(0, 20)) + "-" + formatLogDate(new Date(
                startTime)) + "-" + procInstObjid;
        String msg02 = CLASS_NAME + "-" + methodName + "-" + message;

        // In lab mode each parameter follows the message with a trailing comma. {"a","b"} appends
        // "a,b,".
        if (labTimer) // Timing for lab testing.
        {
            StringBuffer buf = new StringBuffer(msg01 + "-" + msg02);
            for (int n = 0; params != null && n < params.length; n++)
            {
                buf.append(params[n]).append(",");
            }
            System.out.println(buf.toString());
            return;
        }
        // Reads the timing state only for indentation. This overload never pushes or pops entries.
        Timer timer = (Timer)timers.get(threadName);
        if (timer != null)
        {
            msg = msg01 + timer.tabs + msg02;
        }
        else
        {
            msg = msg01 + "-" + msg02;
        }
        // The formatted message goes first, followed by the caller's parameters. {"x"} becomes
        // {msg, "x"}.
        String[] newParams = null;
        if (params == null)
        {
            newParams = new String[1];
            newParams[0] = msg;
        }
        else
        {
            newParams = new String[params.length + 1];
            newParams[0] = msg;
            System.arraycopy(params, 0, newParams, 1, params.length);
        }
        CBOApplication.getInstance().getApplication().trace(level.toString(),
                msg, newParams);
    } // log ()

    /**
     * Log exception stack trace of throwable passing into method.
     * @param CLASS_NAME Name of class to be logged.
     * @param methodName Name of method being logged.
     * @param throwable Exception or error.
     */
    public static void log(String CLASS_NAME, String methodName,
            Throwable throwable)
    {
        // Stack traces are logged only when ERROR is enabled.
        if (ERROR.isEnabled())
        {
            String threadName = Thread.currentThread().getName();

            String procInstObjid = StatusKeeper.getInstance()
                    .getProcInstObjid();
            procInstObjid = (procInstObjid == null) ? "000000000"
                    : procInstObjid;
            threadName = threadName.length() < 20 ? threadName : threadName
                    .substring(0, 20);

            String msg = "procmgr-" //
                    + threadName + "-" + formatLogDate(new Date()) + "-"
                    + procInstObjid + "-" + CLASS_NAME + "-" + methodName + "-";
            ByteArrayOutputStream baos = null;
            PrintStream ps = null;
            baos = new ByteArrayOutputStream();
            ps = new PrintStream(baos);
            // The trace is captured in memory so that prefix and trace go out as one message.
            throwable.printStackTrace(ps);
            String stackTrace = msg + baos.toString();
            if (labTimer) // Timing for lab testing.
            {
                System.out.println(stackTrace);
            }
            else
            {
                CBOApplication.getInstance().getApplication().trace(
                        ERROR.toString(), stackTrace);
            }
        }
    } // log()

    /**
     * Determine if it is a testing traceKeys.
     * @return true if it is testing traceKey, otherwise false.
     */
    public static boolean isTestEnabled()
    {
        return TEST.isEnabled();
    } // isTestEnabled()

    /**
     * Sets the name of the test log file.
     * @param fileName Name of the log file.
     */
    public static void setTestLogFile(String fileName)
    {
        testLogFileName = fileName;
    } // setTestLogFile()

    /**
     * Opens the test log file for appending.
     * @return the stream, or null if no test log file is set.
     */
    public static PrintStream getTestLogFile()
    {
        PrintStream testLogStream = null;
        try
        {
            if (testLogFileName != null)
            {
                // Opens in append mode. Each call returns a new stream, which the caller must
                // close.
                FileOutputStream logStream = new FileOutputStream(
                        testLogFileName, true);
                testLogStream = new PrintStream(logStream);
            }
            return testLogStream;
        }
        catch (Exception e)
        {
            // Clearing the name sends later TEST messages to the application trace instead of the
            // file.
            testLogFileName = null;
            throw new ProcessManagerException(e);
        }
    } // getTestLogFile()

    /**
     * Closes all Testing log file.
     */
    public static void closeTestLogFile()
    {
        try
        {
            PrintStream testLogStream = getTestLogFile();
            if (testLogStream != null)
            {
                testLogStream.flush();
                testLogStream.close();
            }
        }
        catch (Exception e)
        {
            throw new ProcessManagerException(e);
        }
    } // closeTestLogFile()

}
