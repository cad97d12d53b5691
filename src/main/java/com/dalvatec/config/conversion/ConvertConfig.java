/*
 * Command-line tool that converts several legacy configuration sources into one mutable ASC
 * configuration tree. main passes the arguments to parseArgs, which fills the path, base-node and
 * per-step flag fields. run then resolves default locations and loads the ASC tree through
 * initializeInput, builds the enabled converter steps in a fixed order, initializes and converts
 * each one, and saves the tree once in finish. The step flags are shared state: parseArgs sets
 * them, some find methods turn theirs off when an input file is missing, and
 * constructConversionSteps reads them. Argument errors and missing required inputs end the process
 * through System.exit rather than an exception.
 */
package com.dalvatec.config.conversion;

import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableConfigManager;
import com.dalvatec.cbo.Application;
import com.dalvatec.config.conversion.converters.AIFConverter;
import com.dalvatec.config.conversion.converters.ClarifyEnvConverter;
import com.dalvatec.config.conversion.converters.ClarifyEnvXmlConverter;
import com.dalvatec.config.conversion.converters.ConfigConverterStep;
import com.dalvatec.config.conversion.converters.ConfigItmConverter;
import com.dalvatec.config.conversion.converters.JDBCSchemaConverter;
import com.dalvatec.config.conversion.converters.WebXmlConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConvertConfig {

	//constants
	private static final String CRM_CTX_PREFIX = "crm";
	private static final String CRM_DEF_CTX_SUFFIX = "baseConfig";
	/**
	 * Name of the Clarify environment item whose value, when non-empty, replaces
	 * CRM_DEF_CTX_SUFFIX in the config context.
	 */
	private static final String CRM_CONFIG = "CRM_CONFIG";
	private static final char XPATH_DELIM = '/';

	/**
	 * Placed between each directory field and a file name when paths are built, so a directory
	 * given without a trailing separator still resolves to the file.
	 */
	private static final String m_fileSeparator = System.getProperty("file.separator");

	//member variables
	private Application m_app = null;

	/**
	 * Directory fields hold the folder, not the file. Each stays null until an argument sets it,
	 * and its find method defaults it to m_moduleDir only when a step that needs it will run.
	 */
	private String m_ClarifyenvXmlDirLocation = null;	
	private String m_webXmlDirLocation = null;
	private String m_moduleDir = null;		
	private String m_jdbcschemaDirLocation = null;
	/**
	 * Unlike the fields around it, this holds the full path of ifmap.properties rather than a
	 * directory.
	 */
	private String m_ifMapFile = null;
	private MutableConfigManager m_configManager = null;
	/**
	 * Both base nodes are passed unchanged to the JDBC schema and AIF converters and stay null
	 * when their arguments are absent.
	 */
	private String m_jdbcschemaBaseNode = null;
	private String m_aifBaseNode = null;

	/**
	 * All steps are on by default. -steps or -skipsteps rewrite these flags during parsing, and
	 * findWebXmlFile and findJdbcSchemaXmlFile clear their own flag when the input file is
	 * missing.
	 */
	private boolean m_runstepClarifyEnv = true;
	private boolean m_runstepClarifyEnvXml = true;
	private boolean m_runstepWebXml = true;
	private boolean m_runstepJDBCSchema = true;
	private boolean m_runstepAIF = true;
	private boolean m_runstepConfigItm = true;
	/**
	 * Raw option values, kept so that parseArgs can reject -steps and -skipsteps given together.
	 */
	private String m_steps = null;
	private String m_skipSteps = null;
	//no business logic here!!!
	public static void main(String args[])
	{		
		ConvertConfig convertConfig = new ConvertConfig();
		Logger.writeInfo("Starting conversion...");
		// Parsing must come before run, because run only reads the fields that parseArgs fills.
		convertConfig.parseArgs(args);
		convertConfig.run();
		Logger.writeInfo("Conversion process finished successfully.");				
	}	


	private void showUsage()
	{
		String usage = "Usage:com.dalvatec.config.conversion.ConvertConfig " +
		"-debug -help -clrafienvxml <clrafienvxml> -webxml <webxml> -jdbcschema <jdbcschema> -ifmapfile <ifmapfile> -jdbcschemabasenode <jdbcschemabasenode> -aifbasenode <aifbasenode> -steps"+ 
		" <steps> -skipsteps <skipsteps>\n"+
		"debug:                  prints line numbers in log file\n" +
		"clrafienvxml:           location of clarifyenv.xml file, bin directory is the default.\n"+
		"webxml:                 location of web.xml file, bin directory is the default.\n"+
		"jdbcschema:             location of jdbcschema.xml file, bin directory is the default.\n"+
		"ifmapfile:              location of ifmap.properties file, bin directory is the default.\n"+
		"jdbcschemabasenode:     path to the jdbcschema node in ASC, by default the node is searched under CRM configuration.\n"+
		"aifbasenode:            path to the aif node in ASC, by default the node is searched under CRM configuration.\n"+
		"steps:                  a comma separated string with the conversion steps names to run .\n"+ 
		"                        By default all steps are run. Valid steps:\n"+  
		"                        clarifyenv\n"+
		"                        clarifyenvxml\n"+
		"                        webxml\n"+
		"                        jdbcschema\n"+
		"                        aif\n"+
		"                        configitm\n"+
		"skipsteps:              a comma separated string with the conversion steps names to skip.\n"+
		"                        steps and skipsteps may not be specified together.\n"+
		"help:                   displays this message\n"+					      
		"example:\n" +
		"ConvertConfig -webxml C:\\clfy\\rel\\draco\\CBO\\Apps\\jsp\\clarify\\agent\\en\\WEB-INF -jdbcschema C:\\clfy\\rel\\draco\\CBO\\Shared\\"+
		"JavaClasses\\scripts -aifbasenode /mellanoCommon/AIF -steps clarifyenvxml,aif,webxml\n";		
		System.out.println(usage);	
	}

	/**
	 * Walks the arguments left to right. An option that takes a value advances i past it, and a
	 * value counts as missing when the index reaches the end or the next token starts with a dash,
	 * so no value can itself begin with '-'. Options match case-insensitively, and a repeated path
	 * option overwrites the earlier one. Every error prints usage and exits with status 0.
	 */
	private void parseArgs(String[] args)
	{			
		for(int i = 0; i < args.length; i++)
		{
			if(args[i].equalsIgnoreCase("-debug"))
			{
				// The level changes at once, so every later message, including parse errors,
				// carries its caller location.
				Logger.setLogLevel(Logger.DEBUG);
			}			
			else if(args[i].equalsIgnoreCase("-help"))
			{
				// -help acts as soon as it is reached, even if later arguments are invalid.
				showUsage();
				System.exit(0);	
			}			
			else if(args[i].equalsIgnoreCase("-steps"))
			{
				i++;
				if(i == args.length || args[i].startsWith("-"))
				{
					Logger.writeInfo("Argument <steps> should be specified with a value.");
					showUsage();
					System.exit(0);						
				}	
				// The two options exclude each other in either order: whichever comes second finds
				// the other's raw value already stored and ends the run.
				if(m_skipSteps != null) 
				{
					Logger.writeInfo("Arguments <steps> and <skipSteps> should not be specified together.");
					showUsage();
					System.exit(0);
				}
				else 
				{
					m_steps = args[i];
					setConversionSteps(m_steps, true);
				}
			}
			else if(args[i].equalsIgnoreCase("-skipsteps"))
			{
				i++;
				if(i == args.length || args[i].startsWith("-"))
				{
					Logger.writeInfo("Argument <skipsteps> should be specified with a value.");
					showUsage();
					System.exit(0);						
				}	
				if(m_steps != null) 
				{
					Logger.writeInfo("Arguments <steps> and <skipSteps> should not be specified together.");
					showUsage();
					System.exit(0);
				}
				else 
				{
					m_skipSteps = args[i];
					setConversionSteps(m_skipSteps, false);
				}
			}
			else if(args[i].equalsIgnoreCase("-clrafienvxml"))
			{
				i++;
				if(i == args.length || args[i].startsWith("-"))
				{
					Logger.writeInfo("Argument <clrafienvxml> should be specified with a value.");
					showUsage();
					System.exit(0);						
				}	
				else 
				{
					String clarifyenvXmlDirLocation = args[i];
					// Accepts either a directory or the full file path: for
					// /opt/env/clarifyenv.xml only /opt/env is kept. A bare clarifyenv.xml has no
					// parent, so the location stays null and later falls back to the module
					// directory.
					if (clarifyenvXmlDirLocation.endsWith("clarifyenv.xml")){
						//get the directory path of the file
						File clarifyevXml = new File(clarifyenvXmlDirLocation);
						clarifyenvXmlDirLocation = clarifyevXml.getParent();
					}
					setClarifyenvXmlDirLocation(clarifyenvXmlDirLocation);
				}
			}			
			else if(args[i].equalsIgnoreCase("-ifmapfile"))
			{
				i++;
				if(i == args.length || args[i].startsWith("-"))
				{
					Logger.writeInfo("Argument <ifmapfile> should be specified with a value.");
					showUsage();
					System.exit(0);						
				}	
				else 
				{
						// The value is stored as the file path itself, with no reduction to a
						// directory.
						setIfMapFile(args[i]);							
				}
			}
			else if(args[i].equalsIgnoreCase("-webxml"))
			{
				i++;
				if(i == args.length || args[i].startsWith("-"))
				{
					Logger.writeInfo("Argument <webxml> should be specified with a value.");
					showUsage();
					System.exit(0);						
				}	
				else 
				{
					String webxmlDirLocation = args[i];
					// Uses the same reduction from file path to directory as the clarifyenv.xml
					// option.
					if (webxmlDirLocation.endsWith("web.xml")){
						//get the directory path of the file
						File webxml = new File(webxmlDirLocation);
						webxmlDirLocation = webxml.getParent();
					}
					setWebXmlDirLocation(webxmlDirLocation);
				}
			}
			else if(args[i].equalsIgnoreCase("-jdbcschema"))
			{
				i++;
				if(i == args.length || args[i].startsWith("-"))
				{
					Logger.writeInfo("Argument <jdbcschema> should be specified with a value.");
					showUsage();
					System.exit(0);						
				}	
				else 
				{
					String jdbcschemaDirLocation = args[i];
					if (jdbcschemaDirLocation.endsWith("jdbcschema.xml")){
						//get the directory path of the file
						File jdbcschema = new File(jdbcschemaDirLocation);
						jdbcschemaDirLocation = jdbcschema.getParent();
					}
					setJdbcschemaDirLocation(jdbcschemaDirLocation);
				}
			}
			else if(args[i].equalsIgnoreCase("-jdbcschemabasenode"))
			{
				i++;
				if(i == args.length || args[i].startsWith("-"))
				{
					Logger.writeInfo("Argument <jdbcschemabasenode> should be specified with a value.");
					showUsage();
					System.exit(0);						
				}	
				else 
				{
					String jdbcschemaBaseNode = args[i];
					setJdbcschemaBaseNode(jdbcschemaBaseNode);
				}
			}
			else if(args[i].equalsIgnoreCase("-aifbasenode"))
			{
				i++;
				if(i == args.length || args[i].startsWith("-"))
				{
					Logger.writeInfo("Argument <aifbasenode> should be specified with a value.");
					showUsage();
					System.exit(0);						
				}	
				else 
				{
					String aifBaseNode = args[i];
					setAifBaseNode(aifBaseNode);
				}
			}
			else
			{
				// Any token that is not a known option stops the run, including a stray value
				// placed after an option that takes none.
				Logger.writeInfo("Invalid Argument: "+args[i]);
				showUsage();
				System.exit(0);	
			}
		}    
	}


	/**
	 * With setSteps true, every flag is first cleared and only the listed steps are switched on.
	 * With false, the flags keep their defaults and only the listed steps are switched off. For
	 * example, -steps aif,webxml runs only webxml and aif, and -skipsteps aif runs the other five.
	 */
	private void setConversionSteps(String  strSteps, boolean setSteps ) 
	{	
		if(setSteps) {
			m_runstepClarifyEnv     = false;
			m_runstepClarifyEnvXml  = false;
			m_runstepWebXml         = false;
			m_runstepJDBCSchema     = false;
			m_runstepAIF            = false;
			m_runstepConfigItm      = false;
		}

		if (strSteps == null) return;

		// Names are split on commas without trimming, so a name with surrounding spaces such as '
		// aif' matches nothing and ends the run as an unknown step.
		String[] steps = strSteps.split(",");

		for (int i = 0; i < steps.length; i++ ) 
		{
			String step = steps[i];
			if (step.equalsIgnoreCase("clarifyenvxml")){
				m_runstepClarifyEnvXml = setSteps;
			}else if (step.equalsIgnoreCase("clarifyenv")){
				m_runstepClarifyEnv = setSteps;
			}else if (step.equalsIgnoreCase("webxml")){
				m_runstepWebXml = setSteps;
			}else if (step.equalsIgnoreCase("JDBCSchema")){
				m_runstepJDBCSchema = setSteps;
			}else if (step.equalsIgnoreCase("aif")){
				m_runstepAIF = setSteps;
			}else if (step.equalsIgnoreCase("ConfigItm")){
				m_runstepConfigItm = setSteps;
			}else{
				Logger.writeInfo("Uknown conversion step - "+ step);
				Logger.writeInfo("Exiting...");
				System.exit(0);	
			}
		}
	}

	private void setClarifyenvXmlDirLocation(String clarifyenvXmlLocation)
	{
		m_ClarifyenvXmlDirLocation = clarifyenvXmlLocation;
	}

	private void setIfMapFile(String ifMapFile)
	{
		m_ifMapFile = ifMapFile;
	}

	private void setWebXmlDirLocation(String webXmlLocation)
	{
		m_webXmlDirLocation = webXmlLocation;
	}


	private void setJdbcschemaDirLocation(String jdbcschemaDirLocation)
	{
		m_jdbcschemaDirLocation = jdbcschemaDirLocation;
	}

	private void setJdbcschemaBaseNode(String jdbcschemaBaseNode)
	{
		m_jdbcschemaBaseNode = jdbcschemaBaseNode;
	}

	private void setAifBaseNode(String aifBaseNode)
	{
		m_aifBaseNode = aifBaseNode;
	}

	private void run()
	{	
		// initializeInput must finish first: constructConversionSteps reads m_configManager and
		// the flags that the find methods may have cleared.
		initializeInput();

		List conversionSteps = constructConversionSteps(m_configManager, m_app);

		for(int i = 0;i < conversionSteps.size();i++)
		{
			ConfigConverterStep step = (ConfigConverterStep) conversionSteps.get(i);				
			// Each step is initialized just before it converts, so the steps run strictly one
			// after another against the same config manager, in list order.
			step.initialize();
			step.convert();
		}

		finish();			
	}		

	/**
	 * The tree is written with a single saveTree after every step has converted. A save failure
	 * logs the exception and exits with status 1.
	 */
	private void finish()
	{
		try
		{
			m_configManager.saveTree();
		}		
		catch(ConfigException e)
		{			
			Logger.writeInfo("Error while saving converted ASC configuration: ");
			Logger.writeException(e);
			Logger.writeInfo("Exiting...");
			System.exit(1);					
		}
	}

	/**
	 * createApplication runs first because its module directory is the default for every file
	 * lookup. findASCFiles has to run before loadAscFiles, because it may set the
	 * mellano.config.path system property that the ASC load relies on.
	 */
	private void initializeInput()
	{
		//checks for validity
		createApplication();		

		findClarifyenvXmlFile();
		findIfMapFile();
		findWebXmlFile();		
		findJdbcSchemaXmlFile();
		findASCFiles();

		m_configManager = loadAscFiles(m_app);		
	}

	private void createApplication()
	{
		m_app = new Application();		

		m_moduleDir = m_app.getModuleDir();
		// The module directory is the fallback for every input location, so a null value here ends
		// the run before any file is looked for.
		if(m_moduleDir == null)
		{
			Logger.writeInfo("Error getting module directory, make sure bin directory on system PATH.");
			Logger.writeInfo("Exiting...");		
			System.exit(1);
		}
	}

	private void findJdbcSchemaXmlFile() 
	{
		//check if the jdbcschema step should run.
		if(!m_runstepJDBCSchema) return;
		//default to the module dir if -jdbcschema was not given.
		if(m_jdbcschemaDirLocation==null) m_jdbcschemaDirLocation = m_moduleDir;
		//check if the file exists in that location
		File jdbcschemaXmlFile = new File(m_jdbcschemaDirLocation+m_fileSeparator+"jdbcschema.xml");

		if (!jdbcschemaXmlFile.exists())
		{
			Logger.writeInfo("jdbcschema.xml location should either be specified using arg <jdbcschema>, or be the bin directory.");
			Logger.writeInfo("Skipping jdbcschema.xml conversion.");				
			// Clearing the flag keeps constructConversionSteps from creating the JDBC schema
			// converter, and the run continues without it.
			m_runstepJDBCSchema = false;	
		}else
		{
			Logger.writeInfo("Using "+m_jdbcschemaDirLocation+m_fileSeparator+"jdbcschema.xml",false);
		}
	}

	/**
	 * Lookup order is the mellano.config.path property, then config_file_location from the Clarify
	 * environment, then root.conf in the module directory, otherwise exit. In the first two cases
	 * root.conf is not checked for.
	 */
	private void findASCFiles() 
	{

		String ASCFilesDirLocation = System.getProperty("mellano.config.path");
		//first check if that property is currently set
		if(ASCFilesDirLocation != null)
		{		
			Logger.writeInfo("Using "+ASCFilesDirLocation +m_fileSeparator+"root.conf",false);
			return;
		}
		//look for the location in the clarify environment
		ASCFilesDirLocation = m_app.getEnvConfigItem("config_file_location", "");
		//use it if it is set there
		if(ASCFilesDirLocation != null && ASCFilesDirLocation.length()>0)
		{
			System.setProperty("mellano.config.path", ASCFilesDirLocation);
			Logger.writeInfo("Using "+ASCFilesDirLocation +m_fileSeparator+"root.conf",false);		
			return;
		}else{
			//set the ASC location to the module directory
			ASCFilesDirLocation = m_moduleDir;

			File rootConfFile = new File(ASCFilesDirLocation+m_fileSeparator+"root.conf" );
			if(rootConfFile.exists()){
				System.setProperty("mellano.config.path", ASCFilesDirLocation);
				Logger.writeInfo("Using "+ASCFilesDirLocation +m_fileSeparator+"root.conf",false);	
				return;
			}else{
				Logger.writeInfo("*.conf files location should either be specified using config_file_location in clarify.env file, or be the bin directory.");
				Logger.writeInfo("Exiting...");			
				System.exit(1);	
			}
		}
	}

	private void findIfMapFile() 
	{
		//check if the aif step should run.
		if(!m_runstepAIF) return;
		// Only a default path is filled in here. Unlike the XML inputs, the file's existence is
		// not checked.
		if (m_ifMapFile == null){
			//check in the bin directory
			m_ifMapFile = m_moduleDir + m_fileSeparator + "ifmap.properties";
		}
		Logger.writeInfo("Using "+ m_ifMapFile,false);

	}	


	/**
	 * When none of the clarifyenvxml, jdbcschema or aif steps run, the location stays as given,
	 * possibly null. Only those steps' converters are passed this path.
	 */
	private void findClarifyenvXmlFile() 
	{
		//clarifyenv.xml is only needed by the clarifyenvxml, jdbcschema and aif steps.
		if(!m_runstepClarifyEnvXml &&
		   !m_runstepJDBCSchema &&
		   !m_runstepAIF		 
		   ) return;
		if(m_ClarifyenvXmlDirLocation==null) m_ClarifyenvXmlDirLocation = m_moduleDir;

		File clarifyenvXmlFile = new File(m_ClarifyenvXmlDirLocation+m_fileSeparator+"clarifyenv.xml");

		// A missing clarifyenv.xml is fatal rather than skipped, since up to three steps share it.
		// The clarifyenv step is not among them: it reads clarify.env from the module directory.
		if (!clarifyenvXmlFile.exists())
		{
			Logger.writeInfo("clarifyenv.xml location should either be specified using arg <clarifyenvxml>, or be the bin directory.");
			Logger.writeInfo("Exiting...");
			System.exit(1);	
		}else
		{
			Logger.writeInfo("Using "+m_ClarifyenvXmlDirLocation+m_fileSeparator+"clarifyenv.xml",false);
		}
	}


	private void findWebXmlFile() 
	{
		//check if the webxml step should run.
		if(!m_runstepWebXml) return;
		if(m_webXmlDirLocation==null) m_webXmlDirLocation = m_moduleDir;

		File weXml = new File(m_webXmlDirLocation+m_fileSeparator+"web.xml");

		if (!weXml.exists())
		{
			Logger.writeInfo("web.xml location should either be specified using arg <webxml>, or be the bin directory.");
			Logger.writeInfo("Skipping web.xml conversion.");			
			// Clearing the flag drops the web.xml step from the list that constructConversionSteps
			// builds.
			m_runstepWebXml = false;
		}else
		{
			Logger.writeInfo("Using "+m_webXmlDirLocation+m_fileSeparator+"web.xml",false);
		}
	}



	/**
	 * The context from getConfigContext selects the instance, whose result is cast to
	 * MutableConfigManager, and initialize loads the tree. A ConfigException exits with status 1,
	 * so the method returns only after a successful load.
	 */
	private MutableConfigManager loadAscFiles(Application app)
	{		
		MutableConfigManager configManager = null;

		Logger.writeInfo("Loading ASC files.");
		try
		{			
			String context = getConfigContext(app);		

			configManager = (MutableConfigManager)
			MutableConfigManager.getInstance(context);
			configManager.initialize();
		}
		catch(ConfigException e)
		{
			Logger.writeInfo("Failed to load ASC files.");			
			Logger.writeException(e);
			System.exit(1);				
		}
		Logger.writeInfo("Finished loading ASC files.");		
		return configManager;
	}

	/**
	 * Example: a CRM_CONFIG value of sales gives crm/sales, while an unset or empty value gives
	 * crm/baseConfig.
	 */
	private String getConfigContext(Application cboApp)
	{	
		String retVal = CRM_CTX_PREFIX;
		String crmConfSuff = cboApp.getEnvConfigItem(CRM_CONFIG, null);
		if(crmConfSuff != null && crmConfSuff.length() > 0)
		{
			retVal = retVal + XPATH_DELIM + crmConfSuff;
		}
		else
		{
			retVal = retVal + XPATH_DELIM + CRM_DEF_CTX_SUFFIX;
		}
		return retVal;		
	}


	/**
	 * Constructs the list of conversion steps to execute.
	 * Each conversion step is represented by a ConfigConverterStep class.
	 * 
	 * @param configManager mutable ASC used for conversion
	 * @param app the CBO application used by the clarify.env conversion
	 * @return the list of conversion steps to run
	 */
	private List constructConversionSteps(MutableConfigManager configManager, Application app)
	{
		ArrayList conversionSteps = new ArrayList();

		
		// Steps are added in this fixed order, whatever order the -steps value lists them in. Only
		// the clarifyenv step also receives the application object.
		if(m_runstepClarifyEnv)
			conversionSteps.add(new ClarifyEnvConverter(configManager,getClarifyEnvFileLocation(), app));

		if(m_runstepClarifyEnvXml)
			conversionSteps.add(new ClarifyEnvXmlConverter(configManager,getClarifyEnvXmlFileLocation()));

		if(m_runstepWebXml)
			conversionSteps.add(new WebXmlConverter(configManager, getWebXmlFileLocation()));

		if(m_runstepJDBCSchema)
			conversionSteps.add(new JDBCSchemaConverter(
					configManager,
					getClarifyEnvXmlFileLocation(),
					getjdbcSchemaXmlFileLocation(),
					m_jdbcschemaBaseNode));

		if(m_runstepAIF)
			conversionSteps.add(new AIFConverter(
					configManager,
					getClarifyEnvXmlFileLocation(),
					m_aifBaseNode,
					m_ifMapFile
			));


		if(m_runstepConfigItm)
			conversionSteps.add(new ConfigItmConverter(configManager));

		return conversionSteps;
	}

	/**
	 * @return the location of the clarify.env file
	 */
	private String getClarifyEnvFileLocation() 
	{
		// clarify.env has no location option and is always taken from the module directory.
		return m_moduleDir + m_fileSeparator + "clarify.env";
	}	
	/**
	 * @return the location of the clarifyenv.xml file
	 */
	private String getClarifyEnvXmlFileLocation()
	{
		// These getters join a directory field and a file name. They are called only for steps
		// whose find method has already defaulted that field to the module directory.
		return m_ClarifyenvXmlDirLocation + m_fileSeparator + "clarifyenv.xml";
	}
	/**
	 * @return the location of the web.xml file
	 */
	private String getWebXmlFileLocation()
	{
		return m_webXmlDirLocation + m_fileSeparator + "web.xml";
	}
	/**
	 * @return the location of the jdbcschema.xml file
	 */
	private String getjdbcSchemaXmlFileLocation() 
	{
		return m_jdbcschemaDirLocation + m_fileSeparator + "jdbcschema.xml";
	}

}
