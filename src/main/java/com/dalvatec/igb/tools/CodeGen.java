/*
 * Shared base for source generators built on Velocity. Subclasses fill a Velocity context with a
 * package, class name, imports and timestamp, then call createSourceFile, which merges a named
 * template into a file under a source root laid out by package. If compilation was requested in
 * init, the generated .java paths are collected and later compiled in batches through javac, with
 * System.err redirected to a log file. createJarFile then packs the compiled package directories
 * into a jar. The constructor fixes the start time. init must run before any context setter,
 * because it creates the context and template cache and resets the counters that printResults
 * reports.
 */
package com.dalvatec.igb.tools;

import mellano.core.CoreException;

import com.sun.tools.javac.Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 *  Base class for code (source and derived binary) generator classes. Uses Velocity
 *  templates for source file generation, Sun java compiler (tools.jar) for compilation
 *  and java.util.jar for classes to jar file creation.
 */
public class CodeGen
{ 
   /**
    * Appended by ArbitVoGen to its -info output.
    */
   static final String m_strCodeGenInfo =
      "\nThe following jar files are required:\n" +
      " - The Velocity jar file (e.g. velocity-dep-1.4.jar, Velocity jar file with\n" +
      "   dependencies) for java source generation from template files. This jar\n" +
      "   file is available with the CBO installation or can be downloaded from\n" +
      "   http://jakarta.apache.org/velocity.\n" + 
      " - The Avalon LogKit (bundled together with the Velocity jar file with\n" + 
      "   dependencies or can be downloaded from from http://avalon.apache.org)\n" +
      "   for logging.\n" + 
      " - tools.jar, found with in the JDK lib directory in case the source files\n" +
      "   are to be compiled into a jar file.\n";
   
   /**
    * Appended to both the help and the info output of ArbitVoGen.
    */
   static final String m_strCodeGenWarn =
      "\nNote that because of the potentially large number of files generated and\n" +
      "compiled in the process, you may need to use the -Xmx option (eg. -Xmx256M)\n" +
      "to provide more memory for the process.";
   
   
   protected String m_strName; // a "name" for the object, used internally

   
   /**
    * Records the start time once, both as a readable stamp and in a terse MMdd_HHmmss form; the
    * terse form is used to name compiler log files, and the raw milliseconds feed the elapsed time
    * in printResults.
    */
   protected CodeGen (long startTimeMsec)
   {
	   m_nStartTimeMSec = startTimeMsec;
	   Date startDate = new Date (startTimeMsec);
	   SimpleDateFormat sdf = new SimpleDateFormat ("EEE, dd MMM yyyy HH:mm:ss z");
	   dateTimeStamp = sdf.format (startDate);
	   
	   SimpleDateFormat sdf2 = new SimpleDateFormat ("MMdd_HHmmss");
	   m_strStartTimeTerse = sdf2.format (startDate);
	   
   }  
   
   
   /**
    * Resets the context, template cache and counters and always returns true. With doCompile
    * false, srcFiles stays null, and a later doCompile call then throws. With doCompile true in
    * debug mode, the log is CompilerMsg.<name>.log, so reruns overwrite it. Otherwise the terse
    * start time is added, as in CompilerMsg.<name>.<MMdd_HHmmss>.log, so each run keeps its own
    * log.
    */
   protected boolean init (String name, boolean doCompile)
   {     
     m_strName = name;
 
     m_vContext = new VelocityContext();                    
     templates = new Hashtable();     
     srcFileCount = 0;
     clsFileCount = 0;
           
     if (doCompile)
     {
        srcFiles = new ArrayList (100);
      
        String curDir = System.getProperty ("user.dir");
        if (IGToolsUtil.isDebugSet())
        {
           m_strJavacLogPath = curDir + File.separator + "CompilerMsg." + name + ".log";
        }
        else
        {
           m_strJavacLogPath = curDir + File.separator + "CompilerMsg." + name + "." + 
        	                 m_strStartTimeTerse + ".log";
        }
     }
     else
     {
     	 srcFiles = null;
     	 m_strJavacLogPath = null;
     }
     
     return true;
   }   


   protected void cleanupContext()
   {        
      // Every key is removed, including ImportsList, so the next class does not inherit the
      // previous class's imports or name.
      Object[] keys = m_vContext.internalGetKeys();
      for(int i = 0; i < keys.length; i++)
      {
         m_vContext.internalRemove (keys[i]);
      }  
   }

   
   protected String setPackageName (String packageName)
   {
      // Returns the previous package name held in the context, or null if none was set.
      return (String) m_vContext.internalPut ("PackageName", packageName);
   }
               

   protected void addImport (String importName)
   {
      // The imports list is created lazily on the first addImport after cleanupContext.
      ArrayList imports = (ArrayList) m_vContext.internalGet ("ImportsList");
      if (imports == null)
      {
         imports = new ArrayList();
         m_vContext.internalPut ("ImportsList", imports);
      }
      
      // Duplicates are ignored: adding java.util.List twice keeps a single entry.
      if (! imports.contains (importName))
      {
         imports.add (importName);
      }            
   } 
   
  
   protected void addImports (Collection coll)
   {
      Iterator iter = coll.iterator();
      while (iter.hasNext())
      {
         Object obj = iter.next();
         // Entries that are not Strings are skipped without any message.
         if (obj instanceof String)
         {
            addImport ((String) obj);
         }
      }
   }
      

   // set timestamp for generation
   protected String setDateTime (String dateTime)
   {
      return (String) m_vContext.internalPut ("DateTime", dateTime);
   }


   protected String setClassName (String className)
   {
      return (String) m_vContext.internalPut ("ClassName", className);
   }   


   protected boolean createSourceFile (String template, String srcDir, boolean isJavaFile)
   {
      // this method uses the context as it was set up before the call to merge
      // the template; the sorted imports list is the only value updated here.
          
      boolean ret = true;
      
      Object className = m_vContext.internalGet ("ClassName");
      // A class name is required because it becomes the output file name; without one, nothing is
      // merged or written.
      if ((className == null) || (! (className instanceof String)))
      {
         Velocity.error ("Class name for template file " + template + " not set");
         return false;
      }

      Template tpl = getTemplate (template);
      if (tpl == null)
      {
         return false;
      }
                      
      try 
      {                         
         // The list is sorted in place before the merge, so the template sees imports in
         // alphabetical order.
         ArrayList imports = (ArrayList) m_vContext.internalGet ("ImportsList");                
         if (imports != null)
         {
            Collections.sort (imports);
         }
         
         StringWriter out = new StringWriter();         
         // The template is merged into memory first, so a merge failure leaves no partly written
         // file on disk.
         tpl.merge (m_vContext, out);
             
         String packageName = (String) m_vContext.internalGet ("PackageName");
         if (packageName != null)
         {
            // Turns the package into subdirectories: srcDir "out" with package "a.b" gives
            // out/a/b, or out\a\b on Windows.
            srcDir += (File.separator + packageName.replace ('.', File.separatorChar));
         }
         
         // make dir structure if it doesn't exist
         File outDir = new File (srcDir);
         // A plain file sitting where the package directory should be is deleted so the directory
         // can be created in its place.
         if (outDir.exists())
         {
            if (! outDir.isDirectory())
            {            
               // the source dir exists but is not a directory
               // so try to delete it.
               if (! outDir.delete())
               {
                  Velocity.error ("Unable to delete file " + outDir.getAbsoluteFile() + 
                                  " to create directory with this name. Source code generation skipped");
                  
                  ret = false;
               }
               else
               {
                  // now try to mkdir again
                  outDir.mkdirs();
               }
            }
         }
         else
         {
            outDir.mkdirs();
         }
         
         if (ret)
         {
            String srcFile;
            if (isJavaFile)
            {
               // For non-Java output, the class name is used as the full file name, with no
               // extension added.
               srcFile = srcDir + File.separator + (String) className + ".java";
            }
            else
            {
               srcFile = srcDir + File.separator + (String) className;
            }
            File srcFileObj = new File (srcFile);
            
            // The old file is removed first because createNewFile returns false when the file
            // already exists.
            if (srcFileObj.exists())
            {
               if (! srcFileObj.delete())
               {
                  Velocity.warn("Unable to delete the old copy of file " + srcFile +
                                ". Source code generation for this file skipped");
                  
                  ret = false;
               }
            }
            
            if (ret)
            {
               if (srcFileObj.createNewFile())
               {
                  FileWriter outFile = new FileWriter (srcFileObj);
                  outFile.write (out.toString());
                  outFile.flush();
                  outFile.close();
                  
                  // Only Java files are queued, and only when init enabled compilation.
                  if (isJavaFile && (srcFiles != null))
                  {
                     // add the generated source files to an arraylist for compilation later
                     srcFiles.add (srcFileObj.getAbsolutePath());
                  }                  
                  Velocity.info ("-- " + packageName + "." + (String) className + 
                                 (isJavaFile ? ".java" : "") + " created");
                  
                  // Counts every file written here, Java or not.
                  srcFileCount++;
               }
               else
               {
                  Velocity.error ("Creation of file " + (String) className + 
                                  (isJavaFile ? ".java" : "") + " failed");
                  ret = false;
               }
            }
            
         }                    
      }
      catch (Exception e)
      {
         // Any failure during the merge or the file writing is logged with its stack trace and
         // turns the result to false.
         Velocity.error ("CreateSourceFile() failed for class " + (String) className +
                         ". Message: " + CoreException.getStackTraceAsString (e));
         
         ret = false;
      }
      
      return ret;          
   }

   
   private Template getTemplate (String template)
   {
      // Templates are cached by name. A failed load is not cached, so it is retried, and logged
      // again, on each call.
      Template retTemplate = (Template) templates.get (template);
      if (retTemplate == null)
      {
         try
         {
            retTemplate = Velocity.getTemplate (template);
            templates.put (template, retTemplate);
         }
         catch (Exception e)
         {
            retTemplate = null;
            Velocity.error ("Template resource " + template + " not found");
         }
      }
      
      return retTemplate;  
   }  

   
   protected int getSourceFileCount()
   {
      return srcFileCount;
   }  
   
   
   protected boolean doCompile (String srcDir, String classesDir)   
   {  
      // srcFiles is null only when init was called with doCompile false.
      if (srcFiles == null)
      {
         // compilation was not requested in init()
         throw new RuntimeException ("Unexpected compilation called. Cannot continue");      	
      }
      
      Velocity.info ("Starting compilation for generator class " + m_strName);
      boolean ret = true;      
      PrintStream origStdErr = null;
    
      try
      {         
         // note:
         //  
         // it seems that the java compiler writes ALL the 
         // messages to the standard error stream so the 
         // stderr stream is redirected to a file
                 
         // Use the regular print stream and not the 
         // Velocity logging stream for writing to 
         // the compilation log file.

         File stdErrFile = new File (m_strJavacLogPath);
         // Opening the log file can throw an IOException. That happens before System.err is
         // swapped, so origStdErr is still null in that case.
         FileOutputStream stdErrStream = new FileOutputStream (stdErrFile);
         PrintStream printErr = new PrintStream (stdErrStream);
              
         origStdErr = System.err;
         // The compiler writes its messages to standard error, so System.err points at the log
         // file until the compilation finishes.
         System.setErr (printErr);
         // for now, write the messages indicating compilation
         // success or failure to the velocity log as well
         
         Velocity.info ("Compiler messages will be saved to file " + m_strJavacLogPath);
         
         Main mainObj = new Main();
         
         String[] jcArgs = null;
         int status = 0;
         int errStat = 0;
         int filesPerIter = 0;
         int maxFilesPerIter = 200;
    
         // Compiles in batches of at most 200 files. For example, 450 files give batches starting
         // at 0, 200 and 400, with sizes 200, 200 and 50.
         for (int i = 0; i < srcFiles.size(); i+=maxFilesPerIter)
         {
            filesPerIter = 
               ((srcFiles.size() - i) > maxFilesPerIter) ? maxFilesPerIter : (srcFiles.size() - i);
            
            // the javac args
            jcArgs = new String[4 + filesPerIter];
            jcArgs[0] = "-sourcepath";
            jcArgs[1] = srcDir;
            jcArgs[2] = "-d";        
            
            // pass the classes directory with '/' as separator
            jcArgs[3] = classesDir.replace ('\\', '/');
            
            for (int j = 0; j < filesPerIter; j++)
            {
               jcArgs[4 + j] = (String) srcFiles.get (i+j);
            }
            
            try
            {
               // A nonzero status marks the batch as failed, and the loop still goes on with the
               // remaining batches.
               status = Main.compile (jcArgs);
            }
            catch (Throwable t)
            {
               // the compiler may fail, e.g. with an OutOfMemoryError
               status = 1;
               ret = false;                  
            }
            finally
            {  // release the memory
               jcArgs = null;
               
               // errStat sums the statuses of all batches; any nonzero batch makes it nonzero.
               errStat += status;
               if (status != 0)
               {
                  ret = false;      // compilation failed
               }
               else
               {
                  // Counts the source files in batches that succeeded, not the class files javac
                  // actually produced.
                  clsFileCount += filesPerIter;
               }
            }   
         }        
         
         if (errStat == 0)
         {
            Velocity.info ("Compilation succeeded for generator class " + m_strName);
         }
         else
         {
            Velocity.error ("Compilation failed for generator class " + m_strName +
                            ". Check compilation output in file " + m_strJavacLogPath);
            
            // This hint goes into the compiler log file, not to the console.
            printErr.println ("If the messages above are java.lang.OutOfMemoryError " +
                              "messages, run the tool with the -Xmx option. For eg, -Xmx256M.");            
         }         
                 
         // restore the stderr stream
         if (origStdErr != null)
         {
            // Restores the original System.err so later output reaches the console again.
            System.setErr (origStdErr);
         }           
         printErr.close();
      }
      catch (IOException ioe) 
      {
         // The log file could not be opened or written. System.err is restored only if it had
         // already been swapped.
         ret = false;
      
         if (origStdErr != null)
         {
            System.setErr (origStdErr);
         }
      }
      
      return ret;      
   }  
   
   
   // create a jar file out of the java classes directories passed
   protected boolean createJarFile (String jarDir, String jarName, HashSet dirsList, 
                                    String manifestName)
   {
      // Builds one jar at jarDir/jarName from the package directories in dirsList. It returns
      // false if any IOException occurs or any package fails to be added.
      boolean ret = true;   
      
      try
      {
         JarOutputStream jarStream;
         
         // A Main-Class manifest is written only when manifestName is neither null nor blank;
         // otherwise the jar is created without one.
         if ((manifestName != null) && (manifestName.trim().length() > 0))
         {
            Manifest manifest = new Manifest();
            Attributes attr = manifest.getMainAttributes();
            attr.putValue ("Manifest-Version", "1.0");
            attr.putValue ("Main-Class", manifestName.trim());
            attr.putValue ("Created-By", "Mellano Inc., ClarifyCRM Division");
            
            jarStream =
               new JarOutputStream (new FileOutputStream (jarDir + File.separator + jarName),
                                    manifest);
         }
         else
         {
            jarStream =
               new JarOutputStream (new FileOutputStream (jarDir + File.separator + jarName));
         }
         
         // the dirsList is a collection of strings. Each entry contains the full
         // path name of the top level directory and the package name, separated
         // by File.pathSeparator. The package directory is obtained by replacing
         // all periods in the package name with the file separator.
         
         Iterator iter = dirsList.iterator();
         while (iter.hasNext())
         {
            String baseDir = (String) iter.next();
            // Splits each entry at File.pathSeparator. On Unix, "/w/classes:com.x.vo" gives
            // baseDir "/w/classes" and pkgDir "com/x/vo".
            String pkgDir = baseDir.substring (baseDir.indexOf (File.pathSeparator) + 1);
            pkgDir = pkgDir.replace ('.', File.separatorChar);
            baseDir = baseDir.substring (0, baseDir.indexOf (File.pathSeparator));            
         
            // Entries with an empty part, or whose directories do not exist, are skipped without
            // lowering the result.
            if ((baseDir != null) && (baseDir.length() > 0) && 
                (pkgDir != null) && (pkgDir.length() > 0))
            {
               File baseDirFile = new File (baseDir);
               File pkgDirFile = new File (baseDir + File.separator + pkgDir); 
            
               if (baseDirFile.exists() && baseDirFile.isDirectory() &&
                   pkgDirFile.exists() && pkgDirFile.isDirectory())
               { 
                  // the directory entries addFileToJar() are relative to
                  // the base directory
               
                  ret &= addFileToJar (jarStream, baseDirFile, pkgDirFile);               
               }
            }
         }
                  
         jarStream.close();
      }
      catch (IOException ioe)
      {
         ret = false;    
      }
      
      if (ret)
      {
         Velocity.info ("Jar file " + jarName + " was created successfully");
      }
      else
      {
         Velocity.error ("There was an error in creating the " + jarName + " file");
      }
      
      return ret;
   }   
   
   
   private boolean addFileToJar (JarOutputStream jStream, File baseDir,
                                 File thisDir) throws IOException
   {
     // Only regular files directly inside thisDir are added; subdirectories are not descended
     // into.
     File[] files = thisDir.listFiles();
   
     int bytesRead = -1;
     byte[] buffer = new byte[1024];
     String relPath = "";
   
     for (int i = 0; i < files.length; i++)
     { 
        if (files[i].isFile())
        {
           // Entry names are relative to baseDir; the +1 drops the separator. For example,
           // /w/classes/com/x/Foo.class under /w/classes gives com/x/Foo.class.
           relPath = files[i].getPath().substring (baseDir.getPath().length() + 1);
           if (File.separatorChar != '/')
           {
              relPath = relPath.replace (File.separatorChar, '/');
           }
           
           // jar entry names must contain '/' as separator characters
           // use relative paths as entry names while storing in the jar file
           JarEntry jEntry = new JarEntry (relPath);
      
           jStream.putNextEntry (jEntry);
      
           FileInputStream fis = new FileInputStream (files[i]);
        
           while ((bytesRead = fis.read (buffer)) != -1)
           {
              jStream.write (buffer, 0, bytesRead);
           }
      
           jStream.closeEntry();
           fis.close();      
        }
     }        
      
     // Always returns true; failures show up only as an IOException thrown to createJarFile.
     return true;
   }          
    
      
   protected void printResults()
   {
   	// Statistics are printed only when a subclass has set m_bPrintStatsOnExit.
   	if (m_bPrintStatsOnExit)
   	{
         if (m_bCodeGenError)
         {
            System.out.println ("Source code generation / compilation / jar generation has " +  
                                "failed partially. Check log for more information.");            
         }   		

   		// Elapsed seconds, rounded down.
   		long timeDiff = (System.currentTimeMillis() - m_nStartTimeMSec) / 1000;
         // A run shorter than one second, such as 800 ms giving 0, is reported as 1 second.
         timeDiff = (timeDiff > 0) ? timeDiff : 1;
         
         String msg = "Created " + srcFileCount + " java file" + 
                      ((srcFileCount == 1) ? "." : "s.");
         
         System.out.println (msg);
         
         Velocity.info (msg);
         msg = "Time required for this run: " + timeDiff + " sec";
         
         System.out.println (msg);
         
         Velocity.info (msg);
   	}
      // Prints the ASCII BEL character whether or not statistics are shown, which sounds the
      // terminal bell on consoles that support it.
      System.out.print ("" + (char) 7);   	
   }
        
   protected String getDateTimeStamp()
   {
   	return dateTimeStamp;
   }
   
   protected long getDateTimeStampMSec()
   {
   	return m_nStartTimeMSec;
   }
   
   protected int getCompiledFilesCount()
   {
   	return clsFileCount;
   }
      
   /**
    * Subclasses set this to turn on the summary in printResults.
    */
   protected boolean m_bPrintStatsOnExit = false;   
   

   /* velocity related */
   private Hashtable templates;      
   /**
    * Created in init and read by Velocity when templates are merged; subclasses add their own
    * template values to it.
    */
   protected VelocityContext m_vContext; 
                     

   // source code generation and compilation
   //
   // the generated java files are collected and compiled in batches
   // rather than one compilation call per file
    
   private ArrayList srcFiles;
   /**
    * Null when init was called without compilation.
    */
   protected String m_strJavacLogPath;
   private int srcFileCount = 0;      
   private int clsFileCount = 0;
   
   
   // simple dotter class
   private Dotter dotter = null;
   
   
   // use this boolean to indicate partial failure of processing
   protected boolean m_bCodeGenError = false;
   
   /**
    * The readable form of the start time, for example for a subclass to pass to setDateTime.
    */
   private String dateTimeStamp = "";
   
   // set in constructor (irrespective of whether a compile is done or not)
   // MMdd_HHmmss is appended to the name of the file generated containing
   // messages from the compiler
   protected String m_strStartTimeTerse = "";
   
   /**
    * Start time in milliseconds, used by printResults to compute the run's duration.
    */
   protected long m_nStartTimeMSec = 0;
}
