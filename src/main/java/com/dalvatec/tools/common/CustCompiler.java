/*
 * Compiles a single Java source file into CustUtil.CLASSES_OUTPUT_DIR and reports compiler output
 * to a CompileListener. The compiler runs in-process through com.sun.tools.javac.Main when that
 * class could be loaded at class initialisation; otherwise, or when the caller asks for it, it
 * runs as an external javac process. compile first checks the source file and the output
 * directory, then picks a path. Every failure comes back as false rather than as an exception. In
 * the external path, stdout and stderr are each drained by their own CheckStream thread.
 */
package com.dalvatec.tools.common;

import com.sun.tools.javac.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

class CustCompiler {

    /**
     * The static initializer overwrites this once, so the choice of compiler path is fixed for the
     * life of the JVM.
     */
    private static boolean m_bCanUseCompileClass = true;
    static {
        m_bCanUseCompileClass = canUseCompileClass ();
    }

    /**
     * Sends each write straight to the listener instead of buffering it, so the inherited
     * StringWriter buffer stays empty; all write variants end up in write(String).
     */
    static class CompileOutputWriter extends StringWriter {
        CompileOutputWriter (CompileListener listener) {
            m_Listener = listener; 
        }

        /**
         * Builds a string from the whole array, then the (String, off, len) overload cuts out
         * characters off to off+len-1.
         */
        public void write (char [] cbuf, int off, int len) {
            String strBuffer = new String (cbuf);
            write (strBuffer, off, len);
        }

        public void write (int c) { 
            char chars [] = new char [1];
            chars [0] = (char)c;
            String strBuffer = new String (chars);
            write (strBuffer);
            
        }

        public void write (String str) { 
            if (m_Listener != null) {
                m_Listener.onUpdateMsg (str);
            }
        }

        /**
         * For example, off 2 and len 3 on "abcdef" send "cde" to the listener.
         */
        public void write (String str, int off, int len) {
            String strBuffer = str.substring (off, off + len);
            write (strBuffer);
        }
        
        CompileListener m_Listener;
    }

    /**
     * Entries are joined with the platform's path separator.
     */
    private static String getCompileClassPath () {

        // The order is the JVM's own class path, then the output directory so classes compiled
        // earlier resolve, then the user class path; on Windows this gives, for example,
        // "app.jar;classes;user.jar".
        return
            System.getProperty ("java.class.path") +
            File.pathSeparator +
            CustUtil.CLASSES_OUTPUT_DIR +
            File.pathSeparator +
            CustUtil.USER_CLASSPATH;
    }
    /**
     * True only when the source file exists and the output directory exists or could be created.
     */
    private static boolean checkCompile (String strFileName) {

        if (!CustUtil.doesFileExist (strFileName)) {
            return false;
        }

        File classesFile = new File (CustUtil.CLASSES_OUTPUT_DIR);

        if (!CustUtil.createDir (classesFile)) {
            return false;
        }
        return true;
    }

    /**
     * Any Throwable from the lookup counts as "not available", and the fallback to external javac
     * is traced.
     */
    private static boolean canUseCompileClass () {
        Class compileCls = null;

        try {
            compileCls = CustUtil.getClass ("com.sun.tools.javac.Main");
        }
        catch (Throwable t) {
        }

        if (null == compileCls) {
            CustTracer.trace (CustTracer.COMPILE_TRACE_KEY,
                              "Failed to get com.sun.tools.javac.Main for compilation");
            CustTracer.trace (CustTracer.COMPILE_TRACE_KEY,
                              "Will try javac");
            return false;
        }

        return true;
    }

    /**
     * bUseJavac forces the external process; otherwise the in-process compiler is used when it was
     * found at class load. A Throwable here, for example from getCanonicalPath, also gives false.
     */
    public static boolean compile (String filename,
                                   CompileListener listener,
                                   boolean bUseJavac) {
        try {
            File srcFile = new File (filename);
            File outputDir =  new File (CustUtil.CLASSES_OUTPUT_DIR);

            if (!checkCompile (filename)) {
                CustTracer.trace (CustTracer.COMPILE_TRACE_KEY,
                                  "Invalid file " +
                                  srcFile.getCanonicalPath () +
                                  " given for compilation");
                return false;
            }

            if ((!bUseJavac) && m_bCanUseCompileClass) {
                return compileUsingClass (srcFile, outputDir, listener);
            }
            else {
                return compileUsingJavac (srcFile, outputDir, listener);
            }
        } 
        catch (java.lang.Throwable th) {
            return false;
        }
    }

    /**
     * Passes "-d out -classpath cp src" to Main.compile, whose diagnostics go through the listener
     * writer; a non-zero status means failure.
     */
    private static boolean compileUsingClass (File srcFile, File outputDir,
                                              CompileListener listener) {

        try {
            Vector vargs = new Vector ();

            vargs.add ("-d");
            vargs.add (outputDir.getCanonicalPath ());
            vargs.add ("-classpath");
            vargs.add (getCompileClassPath());
            vargs.add (srcFile.getCanonicalPath ());

            String[] cargs = (String[]) vargs.toArray(new String[vargs.size()]);
            System.out.println (cargs.toString());

            StringBuffer strBuffer = new StringBuffer ();

            // Each argument gets a leading space, giving for example " -d /out -classpath cp
            // /src/A.java" in the trace.
            for (int nIndex = 0; nIndex < cargs.length; nIndex++) {
                strBuffer.append (" " + cargs [nIndex]);
            }

            CustTracer.trace (CustTracer.COMPILE_TRACE_KEY,
                              strBuffer.toString ());


            PrintWriter customPrintWriter = new
                PrintWriter (new CompileOutputWriter (listener));
            int nStatus = Main.compile (cargs, customPrintWriter);

            if (0 != nStatus) {
                return false;
            }
            return true;
        }
        catch (Throwable th) {
            th.printStackTrace ();
            return false;
        }
    }

    /**
     * Each path is wrapped in double quotes so that splitCommand keeps a path containing spaces as
     * one argument.
     */
    private static boolean compileUsingJavac (File srcFile, File outputDir, 
                                              CompileListener listener) {
        try {
            String strClassPath = " -classpath "+
                  "\""+ getCompileClassPath() + "\"";

            String strCommand = "javac " + strClassPath +
                " -d " +
                "\"" +
                outputDir.getCanonicalPath () +
                "\"" +
                " " +
                "\"" +
                srcFile.getCanonicalPath () +
                "\"";

            CustTracer.trace (CustTracer.COMPILE_TRACE_KEY,
                              strCommand);

            return executeJavac (strCommand, listener);
        }
        catch (Throwable th) {
            return false;
        }
    }

    /**
     * Starts the command, drains stdout and stderr on separate threads so neither pipe can fill
     * and stall javac, waits for the exit, then waits for both readers so all output has reached
     * the listener; true only for exit code 0.
     */
    public static boolean executeJavac (String command,
                                        CompileListener listener) {
        boolean ret = false;

        try {
            String strResult = null;

            Process p = null;
             
            try {
                p = Runtime.getRuntime().exec(splitCommand (command));
            }
            catch (Throwable t) {
                // A start failure, such as javac not being on the path, is reported to the
                // listener, and no reader threads are started.
                listener.onUpdateMsg ("******Failed to Execute javac******");
                listener.onUpdateMsg ("Make sure javac is in the system path");
                return false;
            }

            CheckStream csin = new CheckStream(p.getInputStream(), listener);
            CheckStream cserr = new CheckStream(p.getErrorStream(), listener);

            csin.start();
            cserr.start();

            p.waitFor();

            int exitValue = p.exitValue(); 

            p.destroy();
            
            // A reader may still be passing its last lines after the process ends; waiting here
            // keeps that output ahead of the return.
            if (csin.isAlive()) {
                csin.waitFor();
            }

            if (cserr.isAlive()) {
                cserr.waitFor();
            }
            ret = (exitValue == 0) ? true : false;
        }
        catch (Throwable th) {
            th.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * A thread that reads a stream line by line and forwards each line to the listener until end
     * of stream.
     */
    static class CheckStream extends Thread {
        CheckStream(InputStream is, CompileListener listener) {

            m_Listener = listener;
            m_BufferedReader =
                new BufferedReader(new InputStreamReader(is));
        }

        /**
         * run holds this object's monitor for its whole body, so a waitFor call arriving mid-run
         * blocks until run ends and then sees m_bIsComplete set.
         */
        synchronized public void run () {

            String lineread;

            try {
                lineread = m_BufferedReader.readLine();
                while (lineread != null) {
                    if (m_Listener != null) {
                        m_Listener.onUpdateMsg(lineread);
                    }
                    lineread = m_BufferedReader.readLine();
                }
                m_BufferedReader.close();
            }
            catch (IOException ioe) {
                CustTracer.trace ("CustCenter",
                                  "IOException: " + ioe.getMessage());
            }
            finally {
                // Wakes a waitFor that got the monitor before run began; because the monitor is
                // held, the waiter cannot proceed until after the flag is set.
                notifyAll();
                m_bIsComplete = true;
            }

        }

        public boolean isComplete () {
            return m_bIsComplete;
        }

        synchronized public void waitFor() {

            // If the reader has already finished, this returns without waiting.
            if (! m_bIsComplete) {

                try {
                    System.out.println("waiting ...");
                    wait();
                    System.out.println("waited ...");
                }
                catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                catch (Throwable t) {
                    System.out.println("exception in wait");
                    t.printStackTrace();
                    System.out.println (t.getMessage ());
                }
            }
        }

        
        BufferedReader    m_BufferedReader;
        CompileListener   m_Listener;
        boolean           m_bIsComplete = false;
    }

    /**
     * Splits a command line at whitespace, keeping double-quoted text together as one argument
     * without its quote characters.
     */
    private static String[] splitCommand (String command) {
        Vector parts = new Vector ();
        StringBuffer part = new StringBuffer ();
        boolean bInQuotes = false;
        boolean bHasPart = false;

        for (int nIndex = 0; nIndex < command.length (); nIndex++) {
            char c = command.charAt (nIndex);
            // A quote flips the quoting state and marks a part as present, so a quoted empty
            // string "" still becomes an empty argument; for example javac -d "C:\a b" gives
            // javac, -d and C:\a b.
            if (c == '"') {
                bInQuotes = !bInQuotes;
                bHasPart = true;
            }
            else if (Character.isWhitespace (c) && !bInQuotes) {
                // Runs of whitespace outside quotes produce no empty parts, because a part is only
                // added when one has started.
                if (bHasPart) {
                    parts.add (part.toString ());
                    part.setLength (0);
                    bHasPart = false;
                }
            }
            else {
                part.append (c);
                bHasPart = true;
            }
        }
        // Adds the last argument, which has no trailing whitespace to end it.
        if (bHasPart) {
            parts.add (part.toString ());
        }
        return (String[]) parts.toArray (new String[parts.size ()]);
    }

    /**
     * Forwards a message only when a listener is present; with null it does nothing.
     */
    protected static void message(String msg, CompileListener listener) {
        if (listener != null) {
            listener.onUpdateMsg(msg);
        }
    }
}
