package com.dalvatec.clsfy.jniclient;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Client code to call the Clarify Java/JNI Engine API
 */

public class ClsfyEngineClient {

    private ClsfyEngineNative ClsfyEngine = null;
    private boolean isInitialized = false;


    /**
     * Calls classifyIt repeatedly for one objid, waiting for a line on standard input between
     * calls. An exception from a call is printed and the loop goes on. Only a wrong argument count,
     * the end of standard input or a failed read exits.
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("Usage: ClsfyEngineClient <objid>");
            System.exit(1);
        }

        String objid = args[0];

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

        ClsfyEngineClient client = new ClsfyEngineClient();

        try {
            while (true)
                try {
                    long start = System.currentTimeMillis();
                    System.out.println("Calling ClassifyIt(5208, " + objid + ")");
                    // The object type is fixed at 5208; the objid is the only command-line
                    // argument.
                    client.classifyIt(5208, objid);
                    long end = System.currentTimeMillis();
                    System.out.println("ClassifyIt(5208 " + objid + ") [" + (end - start) +
                                       "ms]");

                    System.out.println("Press a key to repeat...");
                    if (in.readLine() == null) break;
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception thrown. Press any key...");
                    try {
                        if (in.readLine() == null) break;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        System.exit(1);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    protected ClsfyEngineNative getClsfyEngine() throws Exception {
        ClsfyEngineClient.log_debug("Entering getClsfyEngine()");
        // A new native wrapper is built when none exists or isConnected() is false. Its
        // constructor opens the session and loads properties and rules only once per class load,
        // because that flag is static.
        if (ClsfyEngine == null || !ClsfyEngine.isConnected()) {
            try {
                ClsfyEngine = new ClsfyEngineNative();
            } catch (Exception e) {
                ClsfyEngineClient.log_error("Can't Load ClsfyEngine: " + e.getMessage());

                throw e;
            }
        }

        return ClsfyEngine;
    }


    /**
     *
     * ClassifyIt
     *
     * Arguments:
     * objtype:     is a Clarify object type: e.g. "5208" for Cases
     * objid:       is the objid of the object to classify
     *
     * Exceptions:
     *
     * If any exception appears, ensure, the ClsEng native library is available and the right Java version matches
     *
     */
    public void classifyIt(int nObjType, String strObjid) throws Exception {
        ClsfyEngineClient.log_debug("Entering ClassifyIt()");

        getClsfyEngine().ClassifyIt(nObjType, strObjid);
        ClsfyEngineClient.log_debug("Exiting ClassifyIt()");
    }

    /**
     *
     * CheckSyntax
     *
     * Arguments:
     *
     * strExp: the Java String to be syntax checked
     *
     * Returns:
     *
     * a negative value when no syntax error was found,
     * otherwise the error position reported by the engine
     *
     *
     * Exceptions:
     *
     *  If any exception appears, ensure, the ClsEng native library is available and the right Java version matches
     *
     */


    public long checkSyntax(String strExp) throws Exception {
        ClsfyEngineClient.log_debug("Entering CheckSyntax()");
        long errPos = -1;

        // A negative result means no syntax error. Otherwise the engine's error position is
        // returned unchanged.
        if ((errPos = getClsfyEngine().CheckSyntax(strExp)) < 0) {
            ClsfyEngineClient.log_debug("CheckSyntax returns no error.");
        } else {
            ClsfyEngineClient.log_debug("CheckSyntax returns an error " + errPos + ".");
        }

        return errPos;
    }

    public void loadAndVerifyRuleSet() throws Exception {
        ClsfyEngineClient.log_debug("Entering LoadAndVerifyRuleSet()");
        // Rules are cleaned up before loading, the same order the native constructor uses. Each
        // getClsfyEngine() call may build a new wrapper.
        getClsfyEngine().CleanUpRule();
        getClsfyEngine().LoadRule();
        ClsfyEngineClient.log_debug("Exiting LoadAndVerifyRuleSet()");
    }

    public void loadProperties() throws Exception {
        ClsfyEngineClient.log_debug("Entering LoadProperties()");
        getClsfyEngine().CleanUpProperty();
        getClsfyEngine().LoadProperty();
        ClsfyEngineClient.log_debug("Exiting LoadProperties()");
    }


    /*
     *  The logger
     */
    private static void log_info(String s) {
        System.out.println("[Info] " + Thread.currentThread() + " ClsfyEngineClient:" + s);
    }

    private static void log_error(String s) {
        System.err.println("[Error] " + Thread.currentThread() + " ClsfyEngineClient:" + s);
    }

    private static void log_debug(String s) {
    }
}
