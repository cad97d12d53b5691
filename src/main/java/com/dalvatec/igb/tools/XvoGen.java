/*
 * Command-line tool that reads its options, checks that the needed jars can be found, and hands
 * the Xvo source generation to XvoDbGen. main creates the tool and calls init, which runs
 * parseArgs and then, for generation, checks the jars and sets up XvoDbGen with the parsed
 * options. If init succeeds, main calls run. cleanup and printResults then run in a finally block,
 * and main exits with the return code. parseArgs stores the options in instance fields, which init
 * passes on. The static m_bPrintHelp field lets main tell a -help or -info display apart from an
 * options error, since init returns false for both.
 */
package com.dalvatec.igb.tools;

import java.io.File;
import java.util.Properties;

/**
 *  Top level class for the XvoGen stand-alone tool.
 */
public class XvoGen
{

    /**
     * Printed for -help or when there are no arguments at all; parseArgs adds a note about the
     * -Xmx memory option after it.
     */
    private final String m_strXvoGenUsage =
        "Usage: java com.dalvatec.igb.tools.XvoGen <options>\n"
        + " --- options ---\n"
        + "    -user <username>           "
        + "Login name. (required)\n"
        + "    -password <password>       "
        + "Password. (required)\n"
        + "    -tables <tables>/<@file>   "
        + "Comma-separated list of table names or name of\n"
        + "                               "
        + "a file containing table names separated by\n"
        + "                               "
        + "whitespaces. With this option, the XvoGen tool\n"
        + "                               "
        + "will generate Clarify Xvo classes for these\n"
        + "                               "
        + "tables only. Else XvoGen will generate Clarify\n"
        + "                               "
        + "Xvo classes for all tables from the database.\n"
        + "                               "
        + "(optional)\n"
        + "    -custom <xmlfile>          "
        + "Xml metafile to generate custom, non-default\n"
        + "                               "
        + "Xvo classes. (optional)\n"
        + "    -o <dirname>               "
        + "Output directory name. Xvo source files are\n"
        + "                               "
        + "generated in this directory. (required)\n"
        + "    -jardir <dirname>          "
        + "Directory name to generate the ClfyXvo.jar\n"
        + "                               "
        + "file in. The jardir option cannot be used with\n"
        + "                               "
        + "with the -tables or -custom options. (optional)\n"
        + "    -deleteall                 "
        + "Delete all files in the source files directory\n"
        + "                               "
        + "before starting generation. Else only replace\n"
        + "                               "
        + "files. Required when -jardir is specified.\n"
        + " --- help options ---\n"
        + "    -help                      "
        + "Display this message and quit.\n"
        + "    -info                      "
        + "Display additional information and quit.\n";
    /**
     * Printed for -info, followed by the list of required jars that parseArgs builds with
     * m_strXvoGenReqdJars.
     */
    private final String m_strXvoGenInfo =
        "The XvoGen tool is used to generate\n"
        + " - Clarify Xvo classes or\n"
        + " - Custom, non-default Xvo classes\n"
        + "for a database specified in clarify.env file.\n"
        + "\n"
        + "The -tables option can be used to generate Clarify Xvo classes for only a few\n"
        + "tables in the database. Otherwise, Clarify Xvo classes are generated for all\n"
        + "tables in the database.\n"
        + "\n"
        + "The -custom option can be used to generate custom, non-default Xvos. An XML\n"
        + "descriptor file is used to specify information such as custom names, fields\n"
        + "to be included, etc for the custom Xvo.\n"
        + "\n"
        + "The database table, field, index names are converted to user-friendly names\n"
        + "for Xvo class names and their methods, except in cases where this would lead\n"
        + "to name conflicts. The following tables are ignored during generation:\n"
        + "gbst_elm, gbst_lst\n"
        + "\n"
        + "Messages are logged to the XvoGen.log file in the working directory. In case\n"
        + "compilation of Xvos fails during the jar file creation step, compiler\n"
        + "errors are written to the CompilerMsg_XvoGen.log file.\n";

    /**
     * Last part of the -info jar list, added after the Velocity, LogKit and tools.jar entries.
     */
    private final String m_strXvoGenReqdJars = " - ClfyCore.jar from the "
            + "Clarify CBO installation.\n"
            + " - Xvo classes to be verified (for "
            + "the -verify option).\n";

    /**
     * Command line invocation of the XvoGen tool.
     */
    public static void main(String[] args)
    {
        // An unexpected failure prints its stack trace and sets this to -1, as does a failed init
        // or run. Only -help and -info leave 0.
        int nRetCode = 0;
        // Declared outside the try so the finally block can still clean up and print results when
        // init or run throws.
        XvoGen xvoGen = null; //top level controller
        try
        {
            //instantiate XvoGen and initialize
            xvoGen = new XvoGen();
            // init returns false both for option errors and after printing help or info, so the
            // else branch checks m_bPrintHelp before it reports a failure.
            if (xvoGen.init(args))
            {
                //run XvoGen
                if (!xvoGen.run())
                    nRetCode = -1;
            }
            else
            {
                // Set by parseArgs only for -help, -info or an empty argument list; those cases
                // end quietly with no hint and no error code.
                if (!m_bPrintHelp)
                {
                    System.out.println("Run XvoGen with -help or -info "
                            + "option for more information.");
                    nRetCode = -1;
                }
            }
        }
        catch (Throwable t)
        {
            // Any Throwable, including errors thrown from init or run, is caught here so the
            // finally block and the exit call still run.
            t.printStackTrace();
            nRetCode = -1;
        }
        finally
        {
            // xvoGen is null only if the constructor threw. Both calls below do nothing unless the
            // operation is generation and XvoDbGen was created.
            if (xvoGen != null)
            {
                //cleanup after running XvoGen
                xvoGen.cleanup();
                //print results
                xvoGen.printResults();
            }
        }
        // The exit code goes to the calling process: -1 for failures as set above.
        System.exit(nRetCode);
    }

    /**
     * Parses the arguments and initializes the Xvo generator.
     */
    private boolean init(String[] args) throws Exception
    {
        // A false result covers both the help and info displays and a bad option set; no jar check
        // or generator is created in either case.
        if (!parseArgs(args))
            return false;

        boolean bInitOk = false;
        // A non-empty -jardir value means the sources will also be compiled. The flag is passed to
        // InitUtil.getReqdCodeGenJars through checkForReqdJars.
        boolean bDoCompile = (m_strJarDir != null
                && m_strJarDir.length() > 0) ? true : false;
        if (m_nOperation == OPER_XVOGEN)
        {
            // If a required jar is missing, XvoDbGen is never created, and cleanup and
            // printResults skip it.
            if (checkForReqdJars(bDoCompile))
            {
                //instantiate code generator
                m_xvoDbGen = new XvoDbGen();
                // m_arrTables is set only with -tables and m_strXmlFileName only with -custom, and
                // parseArgs rejects both together, so at most one is non-null here.
                bInitOk = m_xvoDbGen.init(m_strLoginName, m_strPasswd,
                    m_arrTables, m_strSourceDir, m_strJarDir, m_bDeleteAll,
                    m_strXmlFileName);
            }
        }
        else
        {
            //xvo checker is not available
            System.out.println("The -verify option is yet to be "
                    + "implemented...");
            // Reached when -verify was given; main then prints the usual hint and exits with -1.
            bInitOk = false;
        }
        return bInitOk;
    }

    /**
     * Parses the argument array passed to XvoGen standalone
     */
    private boolean parseArgs(String[] args)
    {
        // Checked first, so -help wins over every other option, including -info; an empty argument
        // array is handled the same way.
        if (args.length == 0 || IGToolsUtil.checkForArg(args, "help"))
        {
            m_bPrintHelp = true;
            System.out.println(m_strXvoGenUsage
                    + "\nNote that because of the potentially large number of files generated and\n"
                    + "compiled in the process, you may need to use the -Xmx option (eg. -Xmx256M)\n"
                    + "to provide more memory for the process.");
        }
        else if (IGToolsUtil.checkForArg(args, "info"))
        {
            m_bPrintHelp = true;
            System.out.println(m_strXvoGenInfo
                    + "\nThe following jar files are required:\n"
                    + " - The Velocity jar file (e.g. velocity-dep-1.4.jar, Velocity jar file with\n"
                    + "   dependencies) for java source generation from template files. This jar\n"
                    + "   file is available with the CBO installation or can be downloaded from\n"
                    + "   http://jakarta.apache.org/velocity.\n"
                    + " - The Avalon LogKit (bundled together with the Velocity jar file with\n"
                    + "   dependencies or can be downloaded from from http://avalon.apache.org)\n"
                    + "   for logging.\n"
                    + " - tools.jar, found with in the JDK lib directory in case the source files\n"
                    + "   are to be compiled into a jar file.\n"
                    + m_strXvoGenReqdJars
                    + "\nNote that because of the potentially large number of files generated and\n"
                    + "compiled in the process, you may need to use the -Xmx option (eg. -Xmx256M)\n"
                    + "to provide more memory for the process.");
        }
        else
        {
            // Each check below only clears this flag and does not return, so one run reports every
            // missing or bad option at once.
            boolean bCmdOk = true;

            // set password and user name
            m_strLoginName = IGToolsUtil.readArgValue(args, "user", null);
            if (m_strLoginName == null)
            {
                System.out.println("No login name specified (-user option).");
                bCmdOk = false;
            }
            m_strPasswd = IGToolsUtil.readArgValue(args, "password", null);
            if (m_strPasswd == null)
            {
                System.out.println("No password specified "
                        + "(-password option).");
                bCmdOk = false;
            }

            //get list of tables
            if (IGToolsUtil.checkForArg(args, "tables")
                    && IGToolsUtil.checkForArg(args, "custom"))
            {
                System.out.println("Clarify Xvo generation (-tables option) "
                        + "and non-default Xvo "
                        + "generation(-custom option) cannot be used "
                        + "together.");
                bCmdOk = false;
            }
            else if (IGToolsUtil.checkForArg(args, "tables"))
            {
                String strTables = IGToolsUtil.readArgValue(args,
                        "tables", null);
                // A null or empty result from parseListArg counts as a bad list and is reported
                // below.
                m_arrTables = IGToolsUtil.parseListArg(strTables, "tables");
                if (m_arrTables == null || m_arrTables.length < 1)
                {
                    System.out.println("The tables list specified (-tables "
                            + "option) is incorrect or empty.");
                    bCmdOk = false;
                }
            }
            else if (IGToolsUtil.checkForArg(args, "custom"))
            {
                // Only the file name is stored here; XvoNdfGenMetaData.init parses the XML file
                // later through XvoDbGen.
                m_strXmlFileName = IGToolsUtil.readArgValue(args,
                        "custom", null);
            }
            // With -verify, the output-directory, jar and -deleteall checks are all skipped,
            // because that operation stops in init.
            if (IGToolsUtil.checkForArg(args, "verify"))
            {
                m_nOperation = OPER_XVOCHK;
            }
            else
            {
                m_nOperation = OPER_XVOGEN;

                //get source directory
                m_strSourceDir = IGToolsUtil.readArgValue(args,
                        "o", null);
                // -o is required for generation even when only -help style flags are missing.
                if (m_strSourceDir == null)
                {
                    System.out.println("No output directory "
                            + "specified (-o argument).");
                    bCmdOk = false;
                }

                //check parameters for jar creation
                m_strJarDir = IGToolsUtil.readArgValue(args,
                        "jardir", null);
                m_bDeleteAll = IGToolsUtil.checkForArg(args, "deleteall");
                // -deleteall is required with -jardir only when the package directory already
                // exists and is not empty. For example, -o out checks out/com/dalvatec/xvo.
                if (m_strJarDir != null && !m_bDeleteAll)
                {
                    String strXvoDir = m_strSourceDir
                            + File.separator + "com" + File.separator
                            + "dalvatec" + File.separator
                            + "xvo";
                    File fXvoDir = new File(strXvoDir);
                    if (fXvoDir.exists())
                    {
                        String[] contents = fXvoDir.list();
                        if (contents.length > 0)
                        {
                            System.out.println("Must specify -deleteall "
                                    + "option while generating jar file to "
                                    + "permit cleanup of source dir.");
                            bCmdOk = false;
                        }
                    }
                }
            }

            //set debug mode flag
            IGToolsUtil.enableDebugMessages(
                    IGToolsUtil.checkForArg(args, "debug"));

            // The debug setting above is applied even when bCmdOk is false.
            return bCmdOk;
        }
        // Only the -help and -info branches reach this point.
        return false;
    }

    /**
     * Verifies if all jars required for Xvo generation are available.
     */
    private boolean checkForReqdJars(boolean bDoCompile)
    {
        // Each property pairs a display name for a jar with a class name from that jar; the core
        // jar entry is added here.
        Properties prop = new Properties();
        prop.setProperty("Clarify Core (ClfyCore.jar)",
                "com.dalvatec.cbo.Application"); //ClfyCore.jar
        // Receives the same Properties along with the compile flag before checkForReqdJars decides
        // the result from the filled set.
        InitUtil.getReqdCodeGenJars(prop, bDoCompile);
        return InitUtil.checkForReqdJars(prop);
    }

    /**
     * Runs the Xvo generator.
     */
    private boolean run() throws Exception
    {
        boolean bRet = false;
        // Only generation runs XvoDbGen; for any other operation bRet stays false.
        if (m_nOperation == OPER_XVOGEN)
        {
            bRet = m_xvoDbGen.run();
        }
        else if (m_nOperation == OPER_XVOGEN)
        {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Cleanup and release objects after running XvoGen.
     */
    private void cleanup()
    {
        // m_xvoDbGen is still null if init stopped before creating it, for example on a missing
        // jar.
        if (m_nOperation == OPER_XVOGEN && m_xvoDbGen != null)
            m_xvoDbGen.cleanup();
    }

    /**
     * Print results from XvoGen.
     */
    private void printResults()
    {
        if (m_nOperation == OPER_XVOGEN && m_xvoDbGen != null)
            m_xvoDbGen.printResults();
    }

    /**
     * Stored in m_nOperation by parseArgs, and checked by init, run, cleanup and printResults.
     */
    private static final int OPER_XVOGEN = 1; //XvoGen's use
    private static final int OPER_XVOCHK = 2; //XvoGen's use
    private String m_strLoginName; //login name
    private String m_strPasswd; //password
    private String[] m_arrTables; //array of table names
    /**
     * Stays 0, matching neither constant, when parseArgs returns early for help or info, so
     * cleanup and printResults do nothing.
     */
    private int m_nOperation; //Xvo generation/checking

    private String m_strSourceDir = null; //output dir for source files
    private String m_strJarDir = null; //output dir for jar file
    /**
     * Set from the -deleteall flag; parseArgs checks it when -jardir is given, and it is passed on
     * to XvoDbGen.init.
     */
    private boolean m_bDeleteAll;   //delete all source files in output dir
    private XvoDbGen m_xvoDbGen = null;  //xvo generator
    /**
     * Static because main reads it directly after the instance method parseArgs sets it.
     */
    private static boolean m_bPrintHelp = false;  //flag to display help
    /**
     * Null unless -custom is given; init passes it to XvoDbGen.init.
     */
    private String m_strXmlFileName = null; // Xml file for non-default xvos
}
