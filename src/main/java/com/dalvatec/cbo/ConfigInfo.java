/*
 * Collects diagnostic text about the running environment and hands it to an Application's
 * traceConfig: the JVM classpath and properties, an optional configuration log, server info, and
 * the verbatim contents of three XML files. Each section is built in a StringWriter or
 * StringBuffer and framed by start and end banner lines. A separate entry point renders a CNode
 * configuration tree as indented name=value lines grouped by slash-joined path, optionally
 * preceded by validator results grouped by severity. Settings read from the tree and from the
 * Application decide whether each of those two parts is produced.
 */
package com.dalvatec.cbo;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.validator.ValidationError;
import com.mellano.config.core.validator.ValidationErrorList;
import com.mellano.config.core.validator.Validator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helper class that traces application and webapp configuration
 */
public class ConfigInfo {
	
	/**
	 * Sections are traced in a fixed order: classpath, Java properties, then the configuration log
	 * only when one exists. Because Throwable is caught, a failure in any step stops the remaining
	 * sections but never reaches the caller.
	 */
	public static void traceApplicationConfig(Application app) {
		try {
			app.traceConfig(getClasspath());
			app.traceConfig(getSysProps());
			String ascTrace = getAscConfig();
			if (ascTrace != null) {
				app.traceConfig(ascTrace);
			}
		} catch (Throwable t) {}
	}

	/**
	 * The two descriptor files are read from rootdir and config.xml from the process working
	 * directory; an unreadable file yields an empty string, so its trace is empty rather than
	 * aborting the others.
	 */
	public static void traceWebappConfig(Application app, String rootdir, String serverInfo) {
		try {
			app.traceConfig("**** server info ***** \n" + serverInfo + "\n" +
							"**** end server info ***** \n");
			app.traceConfig(getWebXml(rootdir));
			app.traceConfig(getWeblogicXml(rootdir));
			app.traceConfig(getConfigXml());
		} catch (Throwable t) {}
	}

	/**
	 * Same pattern as getWebXml, but the directory comes from the user.dir system property; if the
	 * file cannot be opened the exception is caught and the whole section, banners included,
	 * becomes an empty string.
	 */
	private static String getConfigXml(){
		try {
			String userdir = System.getProperty("user.dir");
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			pw.println("**** config.xml *****\n");

			String configxmlpath = userdir + fileSep +
					"config.xml";
			pw.println("file path = " + configxmlpath + "\n");

			File configxml = new File(configxmlpath);
			FileReader in;
			in = new FileReader(configxml);
			// The finally block closes the reader even when readLine throws; the exception still
			// propagates to the outer catch, which discards the partial output.
			try {
				BufferedReader br = new BufferedReader(in);
				String line = br.readLine();

				while (line != null) {
					pw.println(line);
					line = br.readLine();
				}
			} finally {
				in.close();
			}

			pw.println("**** End config.xml *****");
			pw.close();
			return sw.toString();
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Copies rootdir/web.xml line by line between banner lines, with each line ending replaced by
	 * println's line separator.
	 */
	private static String getWebXml(String rootdir){
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			pw.println("**** web.xml *****\n");

			String webxmlpath = rootdir + fileSep +
					"web.xml";
			pw.println("file path =  " + webxmlpath + "\n");

			File webxml = new File(webxmlpath);
			FileReader in;
			in = new FileReader(webxml);
			try {
				BufferedReader br = new BufferedReader(in);
				String line = br.readLine();

				while (line != null) {
					pw.println(line);
					line = br.readLine();
				}
			} finally {
				in.close();
			}

			pw.println("**** End web.xml *****");
			pw.close();
			return sw.toString();
		} catch (Exception ex) {
			return "";
		}
	}


	/**
	 * Identical to getWebXml apart from the file name and banner text.
	 */
	private static String getWeblogicXml(String rootdir){
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			pw.println("**** weblogic.xml *****\n");


			String weblogicxmlpath = rootdir + fileSep +
								     "weblogic.xml";
			pw.println("file path = " + weblogicxmlpath + "\n");

			File weblogicxml = new File(weblogicxmlpath);
			FileReader in;
			in = new FileReader(weblogicxml);
			try {
				BufferedReader br = new BufferedReader(in);
				String line = br.readLine();

				while (line != null) {
					pw.println(line);
					line = br.readLine();
				}
			} finally {
				in.close();
			}

			pw.println("**** End weblogic.xml *****");
			pw.close();
			return sw.toString();
		} catch (Exception ex) {
			return "";
		}
	}


	private static String getClasspath(){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		pw.println("**** System classpath *****");

		// print out the classpath
		StringTokenizer tok = new StringTokenizer(System.getProperty("java.class.path"), pathSep);
		pw.println("java.class.path=");

		while(tok.hasMoreTokens()) {
			// Every entry is printed on its own tab-indented line with the path separator
			// appended, so on a Unix-like system a.jar:b.jar prints as two lines, a.jar: and
			// b.jar:.
			pw.println("\t" + tok.nextToken() + pathSep);
		}

		// Whether the JNDI initial context factory property is set selects which note is printed
		// about other class locations.
		if (System.getProperty( "java.naming.factory.initial") != null) {
			pw.println("Note: additional classes can be found under WEB-INF/classes, WEB-INF/lib, and jars manifests.");
		} else {
			pw.println("Note: additional classes can be found under jars manifests.");
		}

		pw.println("**** End system classpath *****");
		pw.close();
		return sw.toString();
	}

	/**
	 * Method to return information about the java version
	 * used by the server, the virtual machine type and the
	 * maximum memory.
	 */
	private static String getSysProps() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		pw.println("**** java properties *****");

		String version = System.getProperty("java.version");
		pw.println("java.version=" + version);

		String vmName = System.getProperty("java.vm.name");
		// Only the lowercase and capitalised spellings match, so a VM name containing neither
		// client nor server prints no type line; client is checked first when both appear.
		if ((vmName != null) && ((vmName.indexOf("client") > -1) || (vmName.indexOf("Client") > -1))) {
			pw.println("Virtual machine type = client ");
		}
		else if ((vmName != null) && ((vmName.indexOf("server") > -1) || (vmName.indexOf("Server") > -1))) {
			pw.println("Virtual machine type = server ");
		}

		// Available memory
		pw.println("maxMemory=" + String.valueOf(Runtime.getRuntime().maxMemory()) + " bytes");
			
		pw.println("**** End java properties *****");    
		pw.close();
		return sw.toString();
	}

	/**
	 * Returns null when no SystemConfig instance exists, which traceApplicationConfig uses to skip
	 * this section.
	 */
	static String getAscConfig() {
		SystemConfig sysConf = SystemConfig.getInstance();
		if (sysConf == null) {
			return null;
		}
		return sysConf.getConfigLog();
	}
	
	/**
	 * Function to create a string containing the ASC config formatted into a tree
	 * and any (mis)configuration errors, warnings, and infos to be printed or logged
	 * @param rootCNode     root CNode to the ASC config tree
	 */
	static String getAscConfig(Application app, CNode rootCNode) {
		// Any exception while building, for example from reading a node, prints its stack trace
		// and returns an empty string, so a partial report is never returned.
		try {
			StringBuffer buf = new StringBuffer();
			
			buf.append( "***** Start Mellano System Configuration (ASC) *****" + lineSep );
			buf.append( "-----------------------" + lineSep );
			buf.append( "ASC General Information" + lineSep  );
			buf.append( "-----------------------" + lineSep );
			buf.append( "\t - ASC configuration root node name: " + rootCNode.getName() + lineSep );
			SystemConfig dummySysConf = SystemConfig.getInstance();
			if ( dummySysConf.isConfigLoadedFromDB() )
				buf.append( "\t - ASC configuration is read from CRM database." + lineSep );
			else
				buf.append( "\t - ASC configuration is read from the file system under directory: " + app.getEnvConfigItem( "config_file_location", "" ) + lineSep );
			// Check if we need to do validations
			CNode validate = rootCNode.getNode( "clarifyEnv/ValidateConfigOnServerStart" );
			String val = null;
			if ( validate != null )
			{
				val = validate.getString();
				if ( val != null )
					val= val.toLowerCase();
			}
			// The setting is lowercased and only its first character is checked: true, Yes or 1
			// enable validation, while false, no or an empty value produce the disabled notice
			// instead.
			if ( (val != null) && (val.length() > 0) && ( ( val.charAt(0) == 'y' ) || ( val.charAt(0) == '1' ) ||  ( val.charAt(0) == 't' ) ) )
				buf.append( getValidateConfigStr( rootCNode ) );
			else
			{
				buf.append( lineSep + "---------------------------------------------------------------------------------------------------------------" + lineSep );
				buf.append( "ASC validation Information is disabled for better performance at server start." + lineSep );
				buf.append( "(Validation can be enabled by changing the ASC parameter clarifyEnv/ValidateConfigOnServerStart to true)" + lineSep );
				buf.append( "---------------------------------------------------------------------------------------------------------------" + lineSep );
			}
			// check want to enable ASC config tree dump
			String enableLogStr = app.getPropFromClarifyEnv( "enable_asc_log" );
			// Unlike validation, the tree dump defaults to on: a missing or empty enable_asc_log
			// becomes y, while N becomes n and disables it.
			if ( (enableLogStr == null) || (enableLogStr.length() == 0 ) )
				enableLogStr = "y"; // default to enable
			else
				enableLogStr = enableLogStr.toLowerCase();
			boolean enableLog = ( enableLogStr.charAt(0) == 'y' ) || ( enableLogStr.charAt(0) == '1' ) ||  ( enableLogStr.charAt(0) == 't' );

			if (enableLog) {
				buf.append( lineSep + "--------------------------------------------------------------------------------------" + lineSep );
				buf.append( "ASC configuration tree log." + lineSep );
				buf.append( "(In order to disable tree log add enable_asc_log=n to clarify.env properties file.)" + lineSep );
				buf.append( "--------------------------------------------------------------------------------------" + lineSep );
				// The root's own name is the starting path prefix, so nested groups appear as
				// root/child/grandchild.
				recurSpoolASCTree( rootCNode, buf, rootCNode.getName(), rootCNode.getName() );
			}
			else
			{
				buf.append( lineSep + "--------------------------------------------------------------------------------------" + lineSep );
				buf.append( "ASC configuration tree log is disabled for better performance at server start." + lineSep );
				buf.append( "(In order to enable tree log add \"enable_asc_log=y\" to clarify.env properties file.)" + lineSep );
				buf.append( "--------------------------------------------------------------------------------------" + lineSep );
			}
			buf.append( "***** End Mellano System Configuration *****" + lineSep );

			return buf.toString();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			return "";
		}

	}
	
	/**
	 * Function to invoke the configuration validation and context the output
	 * for better understanding of the messages
	 * @param node      Root CNode
	 * @return  returns a string contating the validation results.
	 */
	private static String getValidateConfigStr( CNode node )
	{
		// call validator utility to perform environment validation
		Validator validator = new Validator();

		int validatorOptionList = 0;
		// validator option flag 8
		validatorOptionList |= 8;
		
		StringBuffer errValidMsg    = new StringBuffer();
		StringBuffer warnValidMsg   = new StringBuffer();
		StringBuffer infoValidMsg   = new StringBuffer();

		ValidationErrorList errorList = null;

		errorList = validator.validate( node, validatorOptionList );

		// make readable messages that include lineSep
		// severity: 2 = error, 1 = warning, 0 = info
		Iterator validListIter = errorList.iterator();
		while (validListIter.hasNext()) {
			ValidationError validErr = (ValidationError) validListIter.next();
			// Messages are sorted into three buffers by severity (2 error, 1 warning, 0 info), so
			// the result lists all errors, then warnings, then infos regardless of validator
			// order; any other severity is dropped.
			if ( validErr.getSeverity() == 2 )
				errValidMsg.append( ERROR_PFX  + validErr.getDescription() + XPATH_PRINT_PFX + validErr.getNodePath() + lineSep );
			else
			if ( validErr.getSeverity() == 1 )
				warnValidMsg.append(  WARNING_PFX  + validErr.getDescription() + XPATH_PRINT_PFX + validErr.getNodePath() + lineSep );
			else
			if ( validErr.getSeverity() == 0 )
				infoValidMsg.append( INFO_PFX  + validErr.getDescription() + XPATH_PRINT_PFX + validErr.getNodePath() + lineSep );

		}
		// Each entry already ends with lineSep, and an extra lineSep separates the groups, leaving
		// a blank line between them even when a group is empty.
		return lineSep + "---------------------------------------------------------------------------------------------------------------" + lineSep +
			"ASC validation Information." + lineSep +
			"(Validation can be diasbled by changing the ASC parameter clarifyEnv/ValidateConfigOnServerStart to false)" + lineSep +
			"---------------------------------------------------------------------------------------------------------------" + lineSep +
			errValidMsg.toString() + lineSep + warnValidMsg.toString() + lineSep + infoValidMsg.toString() + lineSep;
	}	

	private static boolean m_pathPfxPrinted = false;
	private static String XPATH_DELIM = "/";
	private static String XPATH_PRINT_PFX = "ASC xpath - ";
	private static String PARAM_PRINT_PFX = "\tASC parameters under xpath: ";

	private static String ERROR_PFX = "ERROR: ";
	private static String WARNING_PFX = "WARNING: ";
	private static String INFO_PFX = "INFO: ";

	/**
	 * For internal use
	 * A Helper to recursively log a CNode tree to the log file
	 * after formatting with xpath 
	 * @param configNode    CNode to log
	 * @throws Exception
	 */
	private static StringBuffer recurSpoolASCTree( CNode configNode, StringBuffer buf, String pathPfx, String prmName) throws Exception
	{
		Iterator   childsIter = null;
		
		boolean pathPfxPrinted = false;
		if ( configNode != null )
		{
			// Two passes keep the output grouped: leaf children print immediately under this
			// node's path, while children that have their own children are collected and recursed
			// into afterwards.
			childsIter = configNode.getChildren().iterator();

			ArrayList nodeArrLst = new ArrayList(); // list of CNodes contains sons (and grand sons :-)
			if ( childsIter.hasNext() )
			{
                    List grandChilds;
                    CNode tmpConfigNode = null;
                    String val;
                    while (childsIter.hasNext())
                    {
                        tmpConfigNode = (CNode) childsIter.next();
                        // Subtrees named EnvValidationRules are skipped at every level, and none
                        // of their entries are printed.
                        if (tmpConfigNode.getName().equals("EnvValidationRules"))
                            continue;
                        grandChilds = tmpConfigNode.getChildren();
                        if (grandChilds != null && grandChilds.size() > 0)
                        {
                            nodeArrLst.add(tmpConfigNode);
                            continue;
                        }
                        // A leaf whose value is null or unreadable prints as name= with an empty
                        // value.
                        try
                        {
                            val = tmpConfigNode.getString();
                            if (val == null)
                                val = "";
                        }
                        catch (ConfigException ex)
                        {
                            val = "";
                        }
                        // The path line is printed once, just before the first leaf, so a node
                        // with only subtree children prints no header of its own. Example: root
                        // cfg with leaf a=1 and child db holding host=x yields cfg, a tab line
                        // a=1, then cfg/db and a tab line host=x.
                        if (!pathPfxPrinted)
                        {
                            buf.append(pathPfx + lineSep);
                            pathPfxPrinted = true;
                        }
                        buf.append("\t" + tmpConfigNode.getName() + "=" + val + lineSep);
                    }
			} // endif has childs
			// Now log all CNodes that had children
			childsIter = nodeArrLst.iterator();
			while ( childsIter.hasNext() )
			{
				CNode tmpConfigNode = (CNode) childsIter.next();
				// The child's name is appended to the current prefix with a slash to form its
				// path.
				recurSpoolASCTree( tmpConfigNode, buf, pathPfx + XPATH_DELIM + tmpConfigNode.getName(), tmpConfigNode.getName() );
			}
		} // endif configNode != null

		
		return buf;
	}

	
	/**
	 * These are set during class initialisation, before any static method here runs, so declaring
	 * them last does not leave them unset when the methods above use them.
	 */
	private static String pathSep = System.getProperty("path.separator");
	private static String fileSep = System.getProperty("file.separator");
	private static String lineSep = System.getProperty("line.separator");
}
