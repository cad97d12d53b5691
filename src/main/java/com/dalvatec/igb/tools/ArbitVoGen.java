/*
 * Parses the command-line options, checks that the jars needed for code generation are present,
 * and then hands the config files, output directory and delete flag to an AVoGen instance, which
 * does the actual generation. main runs init and then run. Whenever the ArbitVoGen object was
 * built, main calls cleanup and printResults before it exits with 0 on success or -1 on failure.
 * The static printHelp flag is set by parseArgs when -help, -info or no arguments were given. It
 * lets main tell a help request apart from an argument error, so the "run with -help" hint is not
 * printed after help text.
 */
package com.dalvatec.igb.tools;

import java.util.Properties;

/**
 * Command line utility to create the Vo objects.
 */
public class ArbitVoGen
{
   /**
    * Printed by parseArgs for -help or an empty argument list, followed by the shared memory
    * warning from CodeGen.
    */
   private final String usageText =
      "Usage: java com.dalvatec.igb.tools.ArbitVoGen <options>\n" + 
   		" --- options ---\n" +
      "    -baseconfig <xmlfile>      Base configuration file for arbitrary value\n" +
      "                               object generation. (required)\n" +
      "    -custconfig <xmlfile>      Customization file for arbitrary value\n" +
      "                               object generation. (optional)\n" +
      "    -o <dirname>               Output directory name. Vo source files are\n" +
      "                               generated in this directory. (required)\n" +         
      "    -deleteall                 Delete all files in the source files directory\n" +
      "                               before starting generation. Else only replace\n" +
      "                               files. (optional)\n" +      
      " --- help options ---\n" +  
      "    -help                      Display this message and quit.\n" +      
      "    -info                      Display additional information and quit.\n";  

   private final String infoText =
      "\nThe ArbitVoGen tool is used to generate \"arbitrary\" value object \n" + 
      "java classes (arbitrary Vos) that derive from the mellano.core.VoBase\n" + 
      "class. Arbitrary Vos are generated based on XML configuration files\n" +
      "provided as inputs to the tool. The configuration files define details\n" +
      "for the Vos such as class name, package name, base class, field details,\n" +
      "etc. The generated Vo classes will derive directly or indirectly from the\n" +
      "mellano.core.VoBase class. \n\n" +   
   "The generated java source files are not compiled as a part of the generation\n" +
   "process. Compilation of generated java files needs to be done separately.\n\n" +
   "Messages are logged to the ArbitVoGen.log file in the working directory.\n"; 
   
   
   /**
    * Appended only to the -info output, after CodeGen's shared list of required jars.
    */
   private final String reqdJarsText = " - AmodcsCore.jar or ClfyCore.jar from the Clarify CBO installation,\n" +
                                       "   for the mellano.core.vo.VoBase class.\n";
   
   
      
   /**
    * @param args command line args
    */
   public static void main (String[] args) 
   {
      int	retCode = 0;      
      ArbitVoGen avoGen = null;
      
      try
      {         
         avoGen = new ArbitVoGen();         
         // init returns false for help or info requests, for missing required options, and when
         // the jar check or AVoGen initialization fails.
         if (avoGen.init (args))
         {
            // Maps run's boolean result to the process exit code: true gives 0, false gives -1.
            retCode = avoGen.run() ? 0 : -1;
         }
         else if (! printHelp)  // init() failed, print "more info" only if no help option has been used
         {
            System.out.println ("Run ArbitVoGen with -help option for more information."); 
            retCode = -1;
         }                
      }
      catch (Throwable t) 
      {
         // The return below does not skip the finally block, so cleanup, printResults and
         // System.exit still run after an exception.
         t.printStackTrace();
         retCode = -1;
         return;
      }
      finally
      {
         if (avoGen != null)
         {
            avoGen.cleanup();
            avoGen.printResults();
         }
         // Exits from inside finally, so the process always ends here with retCode, whatever path
         // was taken above.
         System.exit (retCode);
      }
   }

   
   private boolean init (String[] args) throws Exception
   {
     // Returning before AVoGen is created leaves aVoGen null, which makes cleanup and printResults
     // in main do nothing.
     if (! parseArgs (args))
     {
        return false;
     }
          
     boolean initOk = false;

     if (checkForReqdJars())
     {
        aVoGen = new AVoGen();
        initOk = aVoGen.init (baseConfigFile, customConfigFile, 
                                 sourceDir, deleteAll);
     }         
      
     return initOk;      
   }   
   
   
   private boolean parseArgs (String[] args)
   {
      // Help and info are checked before the required options, so -help combined with other
      // options shows only the usage text.
      if ((args.length == 0) || (IGToolsUtil.checkForArg (args, "help")))
      {              
         printHelp = true;
         System.out.println (usageText + CodeGen.m_strCodeGenWarn);         
         return false;
      }
      
      if (IGToolsUtil.checkForArg (args, "info"))
      {            
         printHelp = true;
         System.out.println (infoText + CodeGen.m_strCodeGenInfo + reqdJarsText + CodeGen.m_strCodeGenWarn);         
         return false;
      }

      boolean cmdOk = true;
      
      // A null default means a missing option reads as null, which is how the required options are
      // detected.
      baseConfigFile = IGToolsUtil.readArgValue (args, "baseconfig", null);      
      if (baseConfigFile == null) 
      {
         System.out.println ("Base configuration file not specified (-baseconfig option).");
         // cmdOk is cleared instead of returning at once, so a user missing both required options
         // sees both messages in one run.
         cmdOk = false;         
      }      
      customConfigFile = IGToolsUtil.readArgValue (args, "custconfig", null);
    
      sourceDir = IGToolsUtil.readArgValue (args, "o", null);
      if (sourceDir == null) 
      { 
         System.out.println ("No output directory specified (-o option).");
         cmdOk = false;         
      }      
      
      // A flag with no value: its presence alone turns on deletion of existing files before
      // generation.
      deleteAll = IGToolsUtil.checkForArg (args, "deleteall");     
      
      // -debug is not listed in the usage text, but it is still read here to turn on debug
      // messages.
      IGToolsUtil.enableDebugMessages (IGToolsUtil.checkForArg (args, "debug"));  
                  
      return cmdOk;
   } 

   
   private boolean checkForReqdJars()
   {
      // Each property maps a description of a needed jar to a class that jar must supply; the
      // filled set is then checked by InitUtil.
      Properties prop = new Properties();
      prop.setProperty ("MellanoCore.jar or ClfyCore.jar", "mellano.core.vo.VoBase");
      InitUtil.getReqdCodeGenJars (prop, false);
            
      return (InitUtil.checkForReqdJars (prop));
   }
   
   
   private boolean run() throws Exception
   {
      // Only called after init returned true, so aVoGen has been created by this point.
      return ( aVoGen.run());
   }


   private void cleanup()
   {
      if (aVoGen != null)
      {
         aVoGen.cleanup();
      }     
   }  
   
   
   private void printResults()
   {      
      if (aVoGen != null)
      {
         aVoGen.printResults();    
      }
   }   
   
   
   private String baseConfigFile = null;
   private String customConfigFile = null;
   private String sourceDir = null;
   private boolean deleteAll;     
      
   private AVoGen aVoGen = null;       
   
   /**
    * Static so that main, which has no reliable instance state after a failed init, can read
    * whether help text was already shown.
    */
   private static boolean printHelp = false;
   
}
