package com.dalvatec.igb.tools;

import mellano.core.CoreException;

import java.io.File;
import java.util.Properties;

/**
 * This class provides a console/programmatic interface for generating ejb
 * interface layers for Clarify XBeans or old style integration beans.
 */
public class EjbGen
{

    /**
     * Usage message for this class.
     */
    private final String m_strEjbGenUsage =

    "Usage: java com.dalvatec.igb.tools.EjbGen <options>\n" +
            " --- options ---\n" +
            "    -o <dirname>               Output directory name. Ejb source files are\n" +
            "                               generated in this directory. (required)\n" +
            "    -igb                       Generate EJB layer for Clarify integration\n"
            +
            "                               beans. If not specified, assumes that the user\n"
            +
            "                               intends to generate an EJB layer over XBeans.\n"
            +
            "                               (optional)\n" +

            " --- xbean options ---\n" +
            "    -config < file>             Name of an XML file that has information about\n"
            +
            "                               the EJBs to generate and XBeans to expose from\n"
            +
            "                               these EJBs. The XML file format is described in\n"
            +
            "                               the EjbGen documentation. (required)\n" +
            "    -generate <beans>          Comma-separated list of EJB names that need to\n"
            +
            "                               be generated. If specified, the EJB layer code\n"
            +
            "                               is generated for matching EJBs from the config\n"
            +
            "                               file. If not specified, EJB layer code is\n"
            +
            "                               generated for all EJBs in the config file.\n"
            +
            "                               (optional)\n" +

            " --- igb options ---\n" +
            "    -beans <beans>/<@file>     Comma-separated list of old style integration\n"
            +
            "                               beans or name of a file containing bean names\n"
            +
            "                               separated by whitespaces. EJB layer code is\n"
            +
            "                               generated for these beans. (required)\n" +
            "    -nodd                      Do not generate deployment descriptors.\n" +
            "                               (optional)\n" +

            " --- help options ---\n" +
            "    -help                      Display this message and quit.\n" +
            "    -info <beantype>           Display additional information about the EjbGen\n"
            +
            "                               tool for the specified bean type and quit. The\n"
            +
            "                               valid values for beantype are \"xb\" or \"igb\"\n"
            + "                               (XBeans or old style integration beans).\n";

    /**
     * Informational message for this class.
     */
    private final String m_strEjbGenInfo =

            "\nThe EjbGen tool is used to generate EJB interface classes for Clarify XBeans\n"
                    + "or old style integration beans (IGBs).\n\n"
                    + "Generated files are written to the output directory (-o option). Messages\n"
                    + "are logged to the EjbGen.log file in the working directory.\n";

    // UTILITY METHODS AND MEMBERS
    // ////////////////////////////////////////////////////////////////

    /**
     * Entry point - runs the tool and exits the process with a return code.
     */
    public static void main( String args[] )
    {
        // This stays 0 only for help output. A failed init, a Throwable escaping init or run, or a
        // false result from run, produces -1.
        int nRetCode = 0;
        EjbGen ejbGen = null;
        try
        {
            // initialize the ejb gen tool
            ejbGen = new EjbGen();
            if ( ejbGen.init( args ) )
            {
                // if all initialization is in order, then generate the files
                if ( !ejbGen.run() )
                {
                    nRetCode = -1;
                }
            }
            else
            {
                // parseArgs sets this static flag only after printing the usage text or a valid
                // -info text. In that case the hint would be redundant. A bare or unknown -info
                // type resets the flag, so the hint is shown.
                if ( !m_bPrintHelp )
                {
                    System.out
                            .println( "Run EjbGen with -help or -info <beantype> option for more information." );
                    nRetCode = -1;
                }
            }
        }
        catch ( Throwable t )
        {
            // write stack trace to the output stream
            t.printStackTrace();
            nRetCode = -1;
        }
        finally
        {
            // ejbGen is non-null whenever the constructor returned. cleanup and printResults
            // therefore run after a failed init or an exception too, and both tolerate a generator
            // that was never created.
            if ( ejbGen != null )
            {
                // clean up
                ejbGen.cleanup();

                // print the results of the tool
                ejbGen.printResults();
            }
        }

        // exit the java process with an appropriate return code
        System.exit( nRetCode );
    }

    // EjbGen COMMON MEMBER VARIABLES
    // //////////////////////////////////////////////////////////////////

    /** No deployment descriptors should be generated if this is set to true */
    private boolean m_bNoDD = false;

    /** staging area for generated source code */
    private String m_strSourceDir = null;

    /**
     * Jar directory - if set, the generated source files are also compiled.
     */
    private String m_strJarDir = null;

    /** flag to indicate if EjbGen usage should be output */
    private static boolean m_bPrintHelp = false;

    /** the type of the bean generated */
    private int m_nBeanType;

    /**
     * m_nBeanType starts at 0, which equals BEANTYPE_NONE. It keeps that value when parseArgs
     * returns before choosing a type, and cleanup then does nothing.
     */
    private static final int BEANTYPE_NONE = 0;
    private static final int BEANTYPE_IGB = 1;
    private static final int BEANTYPE_XB = 2;

    /** the ejb generator tool for IGBeans */
    private EjbIgbGen m_ejbIgbGen = null;

    /** the list of beans for which EJB layer has to be generated */
    private String m_arrBeansList[];

    /** the ejb generator tool for XBeans */
    private EjbXbGen m_ejbXbGen = null;

    /** name of the config file */
    private String m_strXBeanCfgFile;

    // EjbGen METHODS FOR PUBLIC INTERFACE
    // ////////////////////////////////////////////////

    /**
     * Initializes the tool for parsing the arguments and generating the source files.
     * 
     * @param args -
     *            the arguments to pass to the tool - same as the command line flags.
     * @return true - if initialization was successful, false otherwise.
     */
    private boolean init( String args[] ) throws Exception
    {
        // A false result creates no generator, so the later cleanup and printResults calls are
        // no-ops.
        if ( !parseArgs( args ) )
        {
            return false;
        }

        // This stays false when a required jar is missing, because the generator is then never
        // constructed.
        boolean bInit = false;

        // if a jar directory has been set, the source files have to be
        // compiled.
        boolean bDoCompile = ( m_strJarDir != null && m_strJarDir.length() > 0 );

        // do the required jars exist?
        if ( m_nBeanType == BEANTYPE_IGB )
        {
            // The jars are probed before the generator exists, so a missing class is reported
            // instead of failing inside generation.
            if ( checkForIGBReqdJars( bDoCompile ) )
            {
                // initialize the code generator utility for IG beans
                m_ejbIgbGen = new EjbIgbGen();
                // The config is an inner class, so it has to be created through the generator
                // instance.
                EjbIgbGen.EjbIgbGenConfig config = m_ejbIgbGen.new EjbIgbGenConfig();

                // populate the config class as required
                config.strSourceDir = m_strSourceDir;
                config.strJarDir = m_strJarDir;
                config.bNoDD = m_bNoDD;
                config.arrBeansList = m_arrBeansList;
                // This must follow parseArgs, which calls enableDebugMessages as its last step.
                config.bDebug = IGToolsUtil.isDebugSet();

                bInit = m_ejbIgbGen.init( config );
            }
        }
        else
        {
            // After a successful parseArgs, any type other than IGB is XB.
            if ( checkForXBReqdJars( bDoCompile ) )
            {
                // initialize the code generator utility for XBeans
                m_ejbXbGen = new EjbXbGen();
                EjbXbGen.EjbXBGenConfig config = m_ejbXbGen.new EjbXBGenConfig();

                // populate the config class as required
                config.strSourceDir = m_strSourceDir;
                config.strJarDir = m_strJarDir;
                // The path was canonicalised in parseArgs, so it does not depend on the working
                // directory.
                config.strCfgFile = m_strXBeanCfgFile;
                // Null here means all EJBs in the config file, because parseArgs turns an empty
                // -generate list into null.
                config.arrBeansList = m_arrBeansList;
                config.bDebug = IGToolsUtil.isDebugSet();

                bInit = m_ejbXbGen.init( config );
            }
        }
        return bInit;
    }

    /**
     * Utility method that reads the commandline arguments and sets the member variables
     * accordingly.
     */
    private boolean parseArgs( String args[] )
    {
        // check for usage arguments
        if ( args.length == 0 || IGToolsUtil.checkForArg( args, "help" ) )
        {
            // No arguments at all is treated as -help. -help is checked before -info, so it wins
            // when both are given.
            m_bPrintHelp = true;
            System.out.println( m_strEjbGenUsage
                    + "\nNote that because of the potentially large number of files generated and\n"
                    + "compiled in the process, you may need to use the -Xmx option (eg. -Xmx256M)\n"
                    + "to provide more memory for the process." );
            return false;
        }

        // check for info arguments
        if ( IGToolsUtil.checkForArg( args, "info" ) )
        {
            m_bPrintHelp = true;
            // A null value is reported as a missing bean type.
            String strTemp = IGToolsUtil.readArgValue( args, "info", null );
            if ( strTemp == null )
            {
                m_bPrintHelp = false;
                System.out
                        .println( "No bean type specified for -info option." );
            }
            else
            {
                // The comparison ignores case, so "IGB" and "Xb" are accepted.
                if ( strTemp.compareToIgnoreCase( "igb" ) == 0 )
                {
                    System.out
                            .println( m_strEjbGenInfo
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
                                    + " - weblogic.jar or the JAR which will provide the javax.ejb.* classes.\n"
                                    + " - ClfyCore.jar, available with the CBO installation.\n"
                                    + " - JAR files/classes for the old style integration beans and their\n"
                                    + "   dependencies.\n"
                                    + "\nNote that because of the potentially large number of files generated and\n"
                                    + "compiled in the process, you may need to use the -Xmx option (eg. -Xmx256M)\n"
                                    + "to provide more memory for the process." );
                }
                else
                {
                    if ( strTemp.compareToIgnoreCase( "xb" ) == 0 )
                    {
                        System.out
                                .println( m_strEjbGenInfo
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
                                        + " - weblogic.jar or the JAR which will provide the javax.ejb.* classes.\n"
                                        + " - ClfyCore.jar, available with the CBO installation.\n"
                                        + " - JAR files/classes for the XBeans and its dependencies.\n"
                                        + "\nNote that because of the potentially large number of files generated and\n"
                                        + "compiled in the process, you may need to use the -Xmx option (eg. -Xmx256M)\n"
                                        + "to provide more memory for the process." );
                    }
                    else
                    {
                        m_bPrintHelp = false;
                        System.out
                                .println( "Invalid bean type specified for -info option" );
                    }
                }
            }
            // -info always stops the tool, whatever generation options are also present.
            return false;
        }

        boolean bCmdOk = true;
        // From here on this is a generation run. If validation fails, main prints the hint line.
        m_bPrintHelp = false;

        // get the output directory name
        m_strSourceDir = IGToolsUtil.readArgValue( args, "o", null );
        // Validation continues after a failure, so every bad option is reported in one run before
        // returning false.
        if ( m_strSourceDir == null )
        {
            System.out.println( "No output directory specified (-o argument)." );
            bCmdOk = false;
        }

        // The bean type is chosen only by the presence of -igb. Without it, -beans and -nodd are
        // never read.
        if ( IGToolsUtil.checkForArg( args, "igb" ) )
        {
            // not an xbean
            m_nBeanType = BEANTYPE_IGB;

            // get the list of beans meant to be codegen'ed
            m_arrBeansList = IGToolsUtil.parseListArg( IGToolsUtil.readArgValue(
                    args, "beans", null ), "beans" );
            // For IGBs, a missing, unparsable or empty list is an error. This differs from the
            // XBean -generate option.
            if ( m_arrBeansList == null || m_arrBeansList.length < 1 )
            {
                System.out
                        .println( "The beans list specified (-beans option) is incorrect or empty." );
                bCmdOk = false;
            }

            // set the file name and the flag for no descriptors
            m_strXBeanCfgFile = null;
            // -nodd is read only on the IGB path. The XBean config has no equivalent field.
            m_bNoDD = IGToolsUtil.checkForArg( args, "nodd" );
        }
        else
        {
            // XBeans
            m_nBeanType = BEANTYPE_XB;

            // get the config file name
            m_strXBeanCfgFile = IGToolsUtil.readArgValue( args, "config", null );
            if ( m_strXBeanCfgFile == null )
            {
                System.out
                        .println( "No XML config file specified (-config argument)." );
                bCmdOk = false;
            }
            else
            {
                try
                {
                    File fCfg = new File( m_strXBeanCfgFile );
                    // A directory or a nonexistent path is rejected.
                    if ( !fCfg.exists() || !fCfg.isFile() )
                    {
                        System.out
                                .println( "Config file name (-config option) is invalid." );
                        bCmdOk = false;
                    }
                    else
                    {
                        // The relative path is resolved against the current working directory
                        // here. getCanonicalPath can throw IOException, which is caught below.
                        m_strXBeanCfgFile = fCfg.getCanonicalPath();
                    }
                }
                catch ( Exception e )
                {
                    System.out
                            .println( "Error reading config file (-config option). Message: "
                                    + CoreException.getStackTraceAsString( e ) );
                    bCmdOk = false;
                }
            }

            // if the list of beans for which code has be generated have been specified, then
            // get them out
            m_arrBeansList = IGToolsUtil.parseListArg( IGToolsUtil.readArgValue(
                    args, "generate", null ), "generate" );

            // check if the array of beans to generate is empty
            if ( m_arrBeansList != null && m_arrBeansList.length < 1 )
            {
                // An empty list is normalised to null, so the generator sees a single "all EJBs"
                // value.
                m_arrBeansList = null;
            }
        }

        // read the jar directory, if set
        m_strJarDir = IGToolsUtil.readArgValue( args, "jardir", null );

        // check if debug messages have to be set
        IGToolsUtil.enableDebugMessages( IGToolsUtil.checkForArg( args, "debug" ) );

        // False if any check above failed. Each failure has already printed its own message.
        return bCmdOk;
    }

    /**
     * This method checks and logs if the requested jars for ig bean code generation are
     * present.
     * 
     * @return boolean : true - if all the required jars are present, false otherwise.
     */
    private boolean checkForIGBReqdJars( boolean bDoCompile )
    {
        // Each key is a display label and each value is a class probed on the classpath. A
        // repeated label overwrites the earlier entry.
        Properties prop = new Properties();

        // add EJB jar
        prop.setProperty( "EJB jar (eg. weblogic.jar)", "javax.ejb.EJBHome" );

        // add Clarify core jar
        prop.setProperty( "Clarify Core (ClfyCore.jar)",
                "com.dalvatec.cbo.IntegrationBeanImpl" );

        // add other standard jars
        InitUtil.getReqdCodeGenJars( prop, bDoCompile );

        // InitUtil adds the standard code-generation jars and, when compiling, the compile-time
        // ones.
        return InitUtil.checkForReqdJars( prop );
    }

    /**
     * This method checks and logs if the requested jars for x bean code generation are
     * present.
     * 
     * @return boolean : true - if all the required jars are present, false otherwise.
     */
    private boolean checkForXBReqdJars( boolean m_bDoCompile )
    {
        // Same as the IGB check, but it probes the XBean implementation class and the JDOM
        // SAXBuilder instead of the integration bean class.
        Properties prop = new Properties();

        // add EJB jar
        prop.setProperty( "EJB jar (eg. weblogic.jar)", "javax.ejb.EJBHome" );

        // add Clarify core jar
        prop.setProperty( "Clarify Core (ClfyCore.jar)",
                "com.dalvatec.cbo.XBeanImpl" );

        // add JDOM jar
        prop.setProperty( "JDOM.jar", "org.jdom.input.SAXBuilder" );

        // add other standard jars
        InitUtil.getReqdCodeGenJars( prop, m_bDoCompile );

        return InitUtil.checkForReqdJars( prop );
    }

    /**
     * Runs the code generator for the selected bean type.
     */
    boolean run() throws Exception
    {
        // Only valid after init returned true. The generator for the other bean type is always
        // null.
        if ( m_nBeanType == BEANTYPE_IGB )
        {
            return m_ejbIgbGen.run();
        }
        else
        {
            return m_ejbXbGen.run();
        }
    }

    /**
     * Performs the cleanup operations of the active generator.
     */
    private void cleanup()
    {
        // Both the type and the reference are checked, because init may stop before the generator
        // is constructed.
        if ( m_nBeanType == BEANTYPE_IGB && m_ejbIgbGen != null )
            m_ejbIgbGen.cleanup();
        if ( m_nBeanType == BEANTYPE_XB && m_ejbXbGen != null )
            m_ejbXbGen.cleanup();
    }

    /**
     * This method prints the results of the generator tool.
     */
    private void printResults()
    {
        // At most one generator is ever created per instance, so checking for existence selects
        // the active one.
        if ( m_ejbIgbGen != null )
            m_ejbIgbGen.printResults();
        else if ( m_ejbXbGen != null )
            m_ejbXbGen.printResults();
    }

}
