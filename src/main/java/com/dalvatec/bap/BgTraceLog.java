/*
 * Sends processor log lines to one shared file, to standard output and to application trace.
 * createLogFile opens the file at m_LogFileName when that is set and non-empty, so setLogFileName
 * must be called first; otherwise it uses the default name under the given directory. If the file
 * cannot be opened, it prints the name and exits the JVM with status 0. logToFile does nothing
 * until the file is open.
 */
package com.dalvatec.bap;

import com.dalvatec.cbo.SeverityLevel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class BgTraceLog
{
      static PrintWriter m_OutLogFile;
      static final String DEFAULT_LOG_FILE_NAME = "BgActionProcessorLog.log";

      /**
       * Synchronized so lines from different threads don't interleave; each line is preceded by a
       * newline and flushed at once.
       */
      static synchronized void logToFile(String s)
      {
         if(m_OutLogFile != null)
         {
             m_OutLogFile.write("\n"+s);
             m_OutLogFile.flush();
         }
      }
      
      static void logToConsoleAndFile(String s)
      {
           consoleLogOnly(s);
           logToFile(s);
      }
      
      static void consoleLogOnly(String s)
      {
          System.out.println(s);
      }
      
      /**
       * Prints to the console only when asked to or when DEBUG is on, but always traces through
       * BgActionProcessor.m_App with a "*****BAP " prefix.
       */
      static void log(String topicName,SeverityLevel level ,String msg , boolean bConsoleLog)
      {
        if(bConsoleLog || BgActionProcessor.DEBUG)
              System.out.println(msg);
              
        //start logging using diagnostics module
        BgActionProcessor.m_App.trace(topicName,level ,"*****BAP "+msg);
      }
      
      static void setLogFileName(String strName)
      {
          m_LogFileName = strName;
      }
      
      public static void createLogFile(String dirName)
      {
        File fileProperties = null;

        try
        {
            
          // This condition holds only when the name is non-null and non-empty.
          if ((m_LogFileName != null) &&
            ((m_LogFileName == null) || (m_LogFileName.length() != 0)))
          {
            fileProperties = new File(m_LogFileName);
          }
          else {
            fileProperties = new File(dirName+"/"+DEFAULT_LOG_FILE_NAME);
          }

          m_OutLogFile = new PrintWriter(
            new BufferedWriter(new FileWriter(fileProperties)));

          logToFile("                                        BackgroundActionProcessor Log");
          logToFile("                                      ====================================\n");
          logToFile("Start time                                  : "+new Date());

        logToFile("Logging output to file                      : "+fileProperties.getCanonicalPath());

        }catch(Exception e) {
        System.out.println("Can't open file : "+fileProperties);
        System.exit(0);
        }
      }
    private static String m_LogFileName = null;      
}
