/*
 * Static, process-wide log that writes timestamped lines to ConvertConfig.log in the working
 * directory and can echo each message to the console. The file is recreated empty when the class
 * loads, and one shared PrintWriter is flushed after every entry. The level chosen with
 * setLogLevel sets the format: at USER an entry carries only a timestamp, and at DEBUG it also
 * carries the caller's class, method and source position, read by getDebugLocation from a fresh
 * stack trace.
 */
package com.dalvatec.config.conversion;

import java.io.File;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger
{
   /**
    * Only the exact values USER and DEBUG are tested. With any other level, writeInfo hands off to
    * writeDebug, which then writes nothing.
    */
   public static final int USER = 1;
   public static final int DEBUG = 2;
   
   private static int loglevel = USER;
   
   private static PrintWriter out = null;
   
   private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
   
   static {
      try {
         File file = new File("ConvertConfig.log");
         // Deleting first means each run starts a fresh log. If the file cannot be opened, out
         // stays null and every later write fails inside its own try block, printing a stack trace
         // instead.
         if(file.exists()) {
            file.delete();
         }
         out = new PrintWriter(new FileWriter("ConvertConfig.log"));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   public static void setLogLevel(int loglevel) 
   {
      Logger.loglevel = loglevel;
   }
   
   public synchronized static void writeInfo(String message, boolean stdout)
   {
      try {
         // The console copy is the raw message with no timestamp. ConvertConfig passes false for
         // its Using lines so that they reach only the file.
         if(stdout) 
         {
       	 System.out.println(message);
         }
         if(loglevel == USER) 
         {
				out.println(getTimeStamp()+"\t"+message);
				out.flush();
         }
         else
         {
            writeDebug(message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   public synchronized static void writeInfo(String message)
   {
       writeInfo(message, true);
   }
   
   private synchronized static void writeDebug(String message)
   {
      try {
         if(loglevel == DEBUG) {
             String msg = getTimeStamp()+"\t"+getDebugLocation()+"\t"+message;
             out.println(msg);
             out.flush();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   public synchronized static void writeException(Exception ex, boolean stdout)
   {
      try {
         // With stdout true, printStackTrace sends the trace to standard error. The file entry
         // holds the message followed by the full trace.
         if(stdout) 
         {
         ex.printStackTrace();
         }
         if(loglevel == DEBUG) 
         {
            out.println(getTimeStamp()+"\t"+getDebugLocation()+"\t"+getStackTrace(ex));
            out.flush();
         }
         else 
         {
            out.println(getTimeStamp()+"\t"+getStackTrace(ex));
            out.flush();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   public synchronized static void writeException(Exception ex)
   {
       writeException(ex, true);
   }
   
   private static String getStackTrace(Exception e) {
      StringWriter stringWriter = new StringWriter();
      PrintWriter writer = new PrintWriter(stringWriter);
      writer.println(e.getMessage());
      e.printStackTrace(writer);
      return stringWriter.toString();
   }
   
   /**
    * Returns the class, method and source location of the code that called the Logger.
    */
   
   private static String getDebugLocation()
   {
      String line = null;
      try {
         StringWriter stringWriter = new StringWriter();
         new Exception("Stack trace").printStackTrace(new PrintWriter(stringWriter));
         
         LineNumberReader lnr = new LineNumberReader(new StringReader(stringWriter.toString()));
         
         // Check lines one by one for correct Java stack trace
         
         boolean foundLineForThisClass = false;
         String foundLine = null;
         // Logger's own frames come first. The first frame after that run, the caller, is
         // recorded, and resetting the flag keeps later frames from replacing it unless another
         // Logger frame appears.
         while((line = lnr.readLine()) != null)
         {
            line = line.trim();
            
            if(line.indexOf(Logger.class.getName()+".") >= 1) // if there's no class or method name before the method, its not the correct line.
            {
               foundLineForThisClass = true;
            }
            else if(foundLineForThisClass) 
            {
               foundLine = line;
               foundLineForThisClass = false;
            }
         }  
         
         if (foundLine == null) {
            return new String("Location not Found");
         }
         
         // Example of line:
         // "     at com.mellano.config.Logwriter.toLog(Logwriter.java:32)"
         
         line = foundLine;
         
         // Splits the frame from the right: at a.b.Foo.bar(Foo.java:10) yields the source
         // (Foo.java:10), the method .bar and the class Foo, which are returned as
         // Foo.bar(Foo.java:10).
         String sourceLocation = line.substring(line.indexOf('('));
         
         line = line.substring(0, line.indexOf('('));
         
         String methodName = line.substring(line.lastIndexOf("."));
         
         line = line.substring(0, line.lastIndexOf("."));
         
         String className = line.substring(line.lastIndexOf(".")+1);
         
         return className+methodName+sourceLocation;
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }
	
	   public static String getTimeStamp()
	   {
	      return simpleDateFormat.format(new Date());
	   }
}
