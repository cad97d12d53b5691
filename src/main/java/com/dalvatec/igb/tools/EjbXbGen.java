/*
 * Generates EJB interface, bean and return-type Java sources plus three deployment descriptors
 * from an XML config, using Velocity templates. When a jar directory is configured, it also
 * compiles the sources and packs them into one jar. The caller must call init first: it sets up
 * the log, directories and CodeGen base, parses the config and picks the beans. Then run drives
 * generateEjbClasses and, when compiling, doCompile and createJarFile; cleanup removes the
 * temporary classes directory. m_Config, m_lstEjbs and m_lstClassesDirs are shared state, along
 * with the template context m_vContext that each generated file refills.
 */
package com.dalvatec.igb.tools;

import mellano.core.CoreException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.velocity.app.Velocity;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class EjbXbGen extends CodeGen
{
	/**
	 * Help text listing the classpath prerequisites, one per line, each starting with a dash.
	 */
	static final String m_strEjbGenReqdJars = " - weblogic.jar or the JAR which will provide the javax.ejb.* classes."
			+ "\n - ClfyCore.jar, available with the CBO installation."
			+ "\n - JAR files/classes for the XBeans and its dependencies.\n";

	EjbXbGen()
	{
		super(System.currentTimeMillis());
	}

	/**
	 * Returns true only when setup succeeded and at least one bean is left to generate. Every
	 * failure path returns false after logging, so run must not be called then.
	 */
	boolean init(EjbXBGenConfig cfg) throws Exception
	{
		m_Config = cfg;
		// A non-empty jar directory is what turns compilation on and allocates the set of
		// directories to pack. Without it, m_lstClassesDirs stays null and the compile branches in
		// run and generateEjbClasses do not run.
		if ((m_Config.strJarDir != null) && (m_Config.strJarDir.length() > 0))
		{
			m_Config.bDoCompile = true;
			m_lstClassesDirs = new HashSet();
		}
		// Debug runs reuse one fixed log name, so each debug run writes to the same file. Other
		// runs embed the start timestamp, giving a new log per run.
		if (m_Config.bDebug)
		{
			m_Config.strLogFileName = System.getProperty("user.dir") + File.separator + "EjbGen.log";
		}
		else
		{
			m_Config.strLogFileName = System.getProperty("user.dir") + File.separator + "EjbGen." + m_strStartTimeTerse
					+ ".log";
		}
		if (!IGToolsUtil.initVelocityEngine(m_Config.strLogFileName))
		{
			return false;
		}

		m_bPrintStatsOnExit = true;
		// setupDirs replaces the configured paths with the directories it actually created, so it
		// must run before the base init and before printConfig reports those paths.
		if (!setupDirs())
			return false;
		if (!super.init("EjbGen", m_Config.bDoCompile))
			return false;
		printConfig();
		// parseConfigFile yields null on a parse error, a wrong root or version, or when no usable
		// nodes exist, which falls through to return false.
		ArrayList lstEjbs = parseConfigFile(m_Config.strCfgFile);
		if ((lstEjbs != null) && (!lstEjbs.isEmpty()))
		{
			Velocity.info("Found " + lstEjbs.size() + " valid <Ejb> XML "
					+ (lstEjbs.size() < 2 ? "node" : "nodes") + " in config file");
			for (int i = 0; i < lstEjbs.size(); i++)
			{
				if (m_Config.bDebug)
				{
					IGToolsUtil.debug("\n" + ((EjbDef) lstEjbs.get(i)).toString());
				}
				else
				{
					Velocity.info("Ejb " + i + " : " + ((EjbDef) lstEjbs.get(i)).getEjbName());
				}
			}
			// With no -generate list every parsed bean is kept; otherwise only beans whose name
			// exactly matches (case-sensitive) a listed name are kept, in parsed order. Example:
			// parsed [A, B, C] with the list [C, A] gives [A, C].
			if ((m_Config.arrBeansList == null) || (m_Config.arrBeansList.length < 1))
			{
				m_lstEjbs = lstEjbs;
			}
			else
			{
				m_lstEjbs = new ArrayList();
				for (int i = 0; i < lstEjbs.size(); i++)
				{
					String ejbName = ((EjbDef) lstEjbs.get(i)).getEjbName();
					for (int j = 0; j < m_Config.arrBeansList.length; j++)
					{
						// The break stops a name that is listed twice in the option from adding
						// the same bean twice.
						if (ejbName.compareTo(m_Config.arrBeansList[j]) == 0)
						{
							m_lstEjbs.add(lstEjbs.get(i));
							break;
						}
					}
				}
				// A filter that matches nothing is treated as a failed init rather than an empty
				// run.
				if (m_lstEjbs.size() < 1)
				{
					Velocity.info("No Ejbs were found in the config file that match the Ejbs specified by the -generate option. Ejb Generation will be skipped");
					return false;
				}
				Velocity.info("Based on the -generate option, Ejb classes will be generated for the following Ejbs : ");
				for (int i = 0; i < m_lstEjbs.size(); i++)
					Velocity.info("Ejb " + i + " : " + ((EjbDef) m_lstEjbs.get(i)).getEjbName());
			}
			return true;
		}
		return false;
	}

	/**
	 * Each directory path is replaced by the result of createDir, and a null result means failure.
	 * The temporary classes directory always sits under the source directory. Any existing output
	 * jar is deleted first, and a delete failure aborts setup.
	 */
	private boolean setupDirs()
	{
		m_Config.strSourceDir = IGToolsUtil.createDir(m_Config.strSourceDir);
		if (m_Config.strSourceDir == null)
			return false;
		if (m_Config.bDoCompile)
		{
			m_Config.strClassesDir = m_Config.strSourceDir + File.separator + "TempEjbClasses";
			m_Config.strClassesDir = IGToolsUtil.createDir(m_Config.strClassesDir);
			if (m_Config.strClassesDir == null)
				return false;
			m_Config.strJarDir = IGToolsUtil.createDir(m_Config.strJarDir);
			if (m_Config.strJarDir == null)
				return false;
			m_Config.strJarFileName = "ClfyXbEjb.jar";
			File fJarFile = new File(m_Config.strJarDir, m_Config.strJarFileName);
			if ((fJarFile.exists()) && (!fJarFile.delete()))
			{
				Velocity.error("Could not delete the old jar file");
				return false;
			}
		}
		return true;
	}

	/**
	 * Each line goes to both the Velocity log and the console, except the banner lines, which go
	 * only to the log while the console gets blank lines.
	 */
	private void printConfig()
	{
		String strMsg = "***************** EjbGen init complete ************************";
		Velocity.info(strMsg);
		System.out.println();
		strMsg = "Java source dir   : " + m_Config.strSourceDir;
		Velocity.info(strMsg);
		System.out.println(strMsg);
		if (m_Config.bDoCompile)
		{
			strMsg = "Output jar        : " + m_Config.strJarDir + File.separator + m_Config.strJarFileName;
			Velocity.info(strMsg);
			System.out.println(strMsg);
		}
		strMsg = "Config. file      : " + m_Config.strCfgFile;
		Velocity.info(strMsg);
		System.out.println(strMsg);
		strMsg = "Log file          : " + m_Config.strLogFileName;
		Velocity.info(strMsg);
		System.out.println(strMsg);
		strMsg = "********************************************************************************";
		Velocity.info(strMsg);
		System.out.println();
	}

	/**
	 * Returns true only if every source file was generated and, when compiling, compilation and
	 * jar creation both succeeded. Any Throwable is caught and turned into a false result, so the
	 * progress dotter is always stopped.
	 */
	boolean run()
	{
		boolean bRet = true;

		IGToolsUtil.startDotter(true);
		Velocity.info("Starting EJB layer code generation for Clarify XBeans");
		try
		{
			if (generateEjbClasses())
			{
				Velocity.info("EJB generation complete. " + getSourceFileCount() + " source files generated");
				if (m_Config.bDoCompile)
				{
					// Zero generated files skips compile and jar without counting as an error;
					// bRet stays true.
					if (getSourceFileCount() < 1)
					{
						Velocity.info("Since no source files were generated, compilation and jar file creation steps will be skipped");
					}
					else if (doCompile(m_Config.strSourceDir, m_Config.strClassesDir))
					{
						// Adds the META-INF entry to the set of directories packed into the jar
						// before it is built.
						m_lstClassesDirs.add(m_Config.strSourceDir + File.pathSeparator + "META-INF");
						m_bCodeGenError = !createJarFile(m_Config.strJarDir, m_Config.strJarFileName, m_lstClassesDirs,
								null);
						bRet = !m_bCodeGenError;
					}
					else
					{
						bRet = false;
						m_bCodeGenError = true;
						Velocity.warn("Compilation of some source files may have failed. Jar file creation skipped");
					}
				}
			}
			else
			{
				bRet = false;
				m_bCodeGenError = true;
				Velocity.warn("EJB layer generation of some IGBs may have failed. Compilation and jar file creation skipped");
			}
		}
		catch (Throwable t)
		{
			bRet = false;
			m_bCodeGenError = true;
			Velocity.warn("EJB layer generation for some IGBs failed. Error occured in source or class files generation\nError msg: "
					+ CoreException.getStackTraceAsString(t));
		}
		IGToolsUtil.stopDotter();
		return bRet;
	}

	/**
	 * For each selected bean it renders the remote home and remote interfaces if the bean is
	 * remote, and the local ones if it is local. It then renders the bean class and one class per
	 * supported method return type, and finally three descriptors that cover all beans. A failure
	 * in one bean does not stop the others; it only makes the overall result false.
	 */
	private boolean generateEjbClasses()
	{
		ArrayList arrBeans = new ArrayList();

		boolean bRet = true;
		boolean bBeanOk = false;
		for (int i = 0; i < m_lstEjbs.size(); i++)
		{
			EjbDef ejbDef = (EjbDef) m_lstEjbs.get(i);
			String strEjbName = ejbDef.getEjbName();
			Velocity.info("Starting generation for EJB " + strEjbName);
			// The group is added to arrBeans before any template runs, so the descriptors list
			// every bean, including ones whose sources failed.
			EjbXBeanGrp ejbInfo = new EjbXBeanGrp();
			ejbInfo.init(ejbDef);
			ejbInfo.collateImportsList();
			arrBeans.add(ejbInfo);
			// bBeanOk is reset for each bean and combined with &=, so the first failing template
			// marks the bean as failed, but the remaining templates for it are still rendered.
			bBeanOk = true;
			if (ejbInfo.isRemoteEjb())
			{
				// The context is cleared before each file so package, imports and class name from
				// the previous file cannot leak into the next one.
				cleanupContext();
				setDateTime(getDateTimeStamp());
				setPackageName(ejbInfo.getIxHomePkg());
				// The remote package is imported only when it differs from the home package or the
				// home package is null. Example: home a.b with remote a.c adds the import a.c.*,
				// while home and remote both a.b add nothing.
				if ((ejbInfo.getIxRemotePkg() != null)
						&& ((ejbInfo.getIxHomePkg() == null) || (ejbInfo.getIxRemotePkg().compareTo(
								ejbInfo.getIxHomePkg()) != 0)))
				{
					addImport(ejbInfo.getIxRemotePkg() + ".*");
				}
				setClassName(ejbInfo.getIxHomeCls());
				// The style constants are put in the context so templates can compare them against
				// the bean's style.
				m_vContext.internalPut("EJB", ejbInfo);
				m_vContext.internalPut("EJBSTYLE_SESSIONID", new Integer(EJBSTYLE_SESSIONID));
				m_vContext.internalPut("EJBSTYLE_API_INVOKER", new Integer(EJBSTYLE_API_INVOKER));
				bBeanOk &= createSourceFile(m_strVM_IxRemoteHome, m_Config.strSourceDir, true);
				cleanupContext();
				setDateTime(getDateTimeStamp());
				setPackageName(ejbInfo.getIxRemotePkg());
				addImports(ejbInfo.getImports());
				setClassName(ejbInfo.getIxRemoteCls());
				m_vContext.internalPut("EJB", ejbInfo);
				m_vContext.internalPut("EJBSTYLE_SESSIONID", new Integer(EJBSTYLE_SESSIONID));
				m_vContext.internalPut("EJBSTYLE_API_INVOKER", new Integer(EJBSTYLE_API_INVOKER));
				bBeanOk &= createSourceFile(m_strVM_IxRemote, m_Config.strSourceDir, true);
			}
			if (ejbInfo.isLocalEjb())
			{
				cleanupContext();
				setDateTime(getDateTimeStamp());
				setPackageName(ejbInfo.getIxLocalHomePkg());
				// Same import rule as for the remote pair, applied to the local home and local
				// packages.
				if ((ejbInfo.getIxLocalPkg() != null)
						&& ((ejbInfo.getIxLocalHomePkg() == null) || (ejbInfo.getIxLocalPkg().compareTo(
								ejbInfo.getIxLocalHomePkg()) != 0)))
				{
					addImport(ejbInfo.getIxLocalPkg() + ".*");
				}
				setClassName(ejbInfo.getIxLocalHomeCls());
				m_vContext.internalPut("EJB", ejbInfo);
				m_vContext.internalPut("EJBSTYLE_SESSIONID", new Integer(EJBSTYLE_SESSIONID));
				m_vContext.internalPut("EJBSTYLE_API_INVOKER", new Integer(EJBSTYLE_API_INVOKER));
				bBeanOk &= createSourceFile(m_strVM_IxLocalHome, m_Config.strSourceDir, true);
				cleanupContext();
				setDateTime(getDateTimeStamp());
				setPackageName(ejbInfo.getIxLocalPkg());
				addImports(ejbInfo.getImports());
				setClassName(ejbInfo.getIxLocalCls());
				m_vContext.internalPut("EJB", ejbInfo);
				m_vContext.internalPut("EJBSTYLE_SESSIONID", new Integer(EJBSTYLE_SESSIONID));
				m_vContext.internalPut("EJBSTYLE_API_INVOKER", new Integer(EJBSTYLE_API_INVOKER));
				bBeanOk &= createSourceFile(m_strVM_IxLocal, m_Config.strSourceDir, true);
			}
			// The bean class is generated for every bean, whether or not it is remote or local.
			cleanupContext();
			setDateTime(getDateTimeStamp());
			setPackageName(ejbInfo.getEjbPkg());
			addImports(ejbInfo.getImports());
			setClassName(ejbInfo.getEjbClsOnly());
			m_vContext.internalPut("EJB", ejbInfo);
			m_vContext.internalPut("EJBSTYLE_SESSIONID", new Integer(EJBSTYLE_SESSIONID));
			m_vContext.internalPut("EJBSTYLE_API_INVOKER", new Integer(EJBSTYLE_API_INVOKER));
			// Styles 1 and 2 select the V10 bean template; any other value, such as EJBSTYLE_V20
			// (3), selects the standard one.
			if ((ejbInfo.getEjbStyle() == EJBSTYLE_SESSIONID) || (ejbInfo.getEjbStyle() == EJBSTYLE_API_INVOKER))
			{
				bBeanOk &= createSourceFile(m_strVM_XbEjbClsV10, m_Config.strSourceDir, true);
			}
			else
			{
				bBeanOk &= createSourceFile(m_strVM_XbEjbCls, m_Config.strSourceDir, true);
			}
			for (int k = 0; k < ejbInfo.getMethodsCount(); k++)
			{
				EjbXBeanMeth method = (EjbXBeanMeth) ejbInfo.getMethods().get(k);
				// Methods without a return class, or marked unsupported, get no generated return
				// class.
				if ((method.getRetTypeCls() == null) || (method.getUnsupported()))
					continue;
				EjbXBeanMethRetCls clsRet = method.getRetTypeCls();
				cleanupContext();
				setDateTime(getDateTimeStamp());
				setPackageName(clsRet.getPackageName());
				addImports(clsRet.getImports());
				setClassName(clsRet.getClasssName());
				m_vContext.internalPut("RetCls", clsRet);
				bBeanOk &= createSourceFile(m_strVM_EjbRetCls, m_Config.strSourceDir, true);
			}
			// A failed bean only logs a warning, and its packages are not added to the jar's
			// directory set.
			if (!bBeanOk)
			{
				Velocity.warn("Source file creation failed for <Ejb> "
						+ strEjbName
						+ (m_Config.bDoCompile ? ". No java classes will be generated for this ClfyEJB object" : ""));
			}
			else if (m_Config.bDoCompile)
			{
				if (ejbInfo.isRemoteEjb())
				{
					// The set is a HashSet, so packages shared by several beans or methods are
					// stored once.
					m_lstClassesDirs.add(m_Config.strClassesDir + File.pathSeparator + ejbInfo.getIxHomePkg());
					m_lstClassesDirs.add(m_Config.strClassesDir + File.pathSeparator + ejbInfo.getIxRemotePkg());
				}
				if (ejbInfo.isLocalEjb())
				{
					m_lstClassesDirs.add(m_Config.strClassesDir + File.pathSeparator + ejbInfo.getIxLocalHomePkg());
					m_lstClassesDirs.add(m_Config.strClassesDir + File.pathSeparator + ejbInfo.getIxLocalPkg());
				}
				m_lstClassesDirs.add(m_Config.strClassesDir + File.pathSeparator + ejbInfo.getEjbPkg());
				for (int l = 0; l < ejbInfo.getMethodsCount(); l++)
				{
					EjbXBeanMeth method = (EjbXBeanMeth) ejbInfo.getMethods().get(l);
					if (method.getRetTypeCls() != null)
						m_lstClassesDirs.add(m_Config.strClassesDir + File.pathSeparator
								+ method.getRetTypeCls().getPackageName());
				}
			}
			bRet &= bBeanOk;
		}
		// The descriptors are rendered once after the loop, from the full arrBeans list, and their
		// result is combined separately into the return value.
		boolean bOk = false;
		cleanupContext();
		setPackageName("META-INF");
		setClassName("ejb-jar.xml");
		m_vContext.internalPut("DateTimeMSec", String.valueOf(getDateTimeStampMSec()));
		m_vContext.internalPut("EJBList", arrBeans);
		m_vContext.internalPut("JarFileName", "ClfyXbCommonEjb.jar");
		m_vContext.internalPut("EJBSTYLE_SESSIONID", new Integer(EJBSTYLE_SESSIONID));
		m_vContext.internalPut("EJBSTYLE_API_INVOKER", new Integer(EJBSTYLE_API_INVOKER));
		m_vContext.internalPut("EJBTXTYPE_BEAN", new Integer(EJBTXTYPE_BEAN));
		m_vContext.internalPut("EJBTXTYPE_CONTAINER", new Integer(EJBTXTYPE_CONTAINER));
		bOk = createSourceFile(m_strVMDD_EjbJar, m_Config.strSourceDir, false);
		cleanupContext();
		setPackageName("META-INF");
		setClassName("weblogic-ejb-jar.xml");
		m_vContext.internalPut("EJBList", arrBeans);
		m_vContext.internalPut("EJBSTYLE_SESSIONID", new Integer(EJBSTYLE_SESSIONID));
		m_vContext.internalPut("EJBSTYLE_API_INVOKER", new Integer(EJBSTYLE_API_INVOKER));
		bOk &= createSourceFile(m_strVMDD_Weblogic, m_Config.strSourceDir, false);
		cleanupContext();
		setPackageName("META-INF");
		setClassName("ibm-ejb-jar-bnd.xmi");
		m_vContext.internalPut("DateTimeMSec", String.valueOf(getDateTimeStampMSec()));
		m_vContext.internalPut("EJBList", arrBeans);
		m_vContext.internalPut("EJBSTYLE_SESSIONID", new Integer(EJBSTYLE_SESSIONID));
		m_vContext.internalPut("EJBSTYLE_API_INVOKER", new Integer(EJBSTYLE_API_INVOKER));
		bOk &= createSourceFile(m_strVMDD_WSphere, m_Config.strSourceDir, false);

		return bRet && bOk;
	}

	/**
	 * Accepts only a root named EjbGen with version attribute 2.0; a ClfyGen root gets its own
	 * message pointing to the older format. Usable definitions are keyed by EJB name, so a later
	 * node with a duplicate name replaces the earlier one. Result order comes from HashMap.values
	 * and is not the document order.
	 */
	ArrayList parseConfigFile(String strCfgFileName)
	{
		Document doc = null;
		try
		{
			File fCfg = new File(strCfgFileName);
			SAXBuilder builder = new SAXBuilder();
			// Do not resolve external entities from the config file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = builder.build(fCfg);
		}
		catch (Exception e)
		{
			String err = "\nAn error occured while parsing the XML config file: " + strCfgFileName
					+ ". Code generation skipped. Message:\n" + CoreException.getStackTraceAsString(e);
			System.out.println(err);
			Velocity.error(err);
			return null;
		}
		Element elmRoot = doc.getRootElement();
		String strAttrVal = elmRoot.getName();
		if (strAttrVal.compareTo("ClfyGen") == 0)
		{
			String err = "An older version of the EjbGen config file was found. Please convert the config file to the newer format.\nCode generation skipped.";
			System.out.println(err);
			Velocity.error(err);
			return null;
		}
		if (strAttrVal.compareTo("EjbGen") != 0)
		{
			String err = "An incorrect EjbGen config file was found (Document root must be \"EjbGen\" instead of \""
					+ strAttrVal + "\").\nCode generation skipped.";
			System.out.println(err);
			Velocity.error(err);
			return null;
		}
		// A missing version attribute yields the default and is rejected like any other value
		// besides 2.0.
		strAttrVal = elmRoot.getAttributeValue("version", "");
		if (strAttrVal.compareTo("2.0") != 0)
		{
			String err = "An older version of the EjbGen config file was found. The EjbGen version attribute is \""
					+ strAttrVal + "\". Expecting \"2.0\".\nCode generation skipped.";
			System.out.println(err);
			Velocity.error(err);
			return null;
		}
		HashMap lstEjbs = new HashMap();

		List ejbNodes = elmRoot.getChildren("Ejb");
		for (int i = 0; i < ejbNodes.size(); i++)
		{
			Element elmEjb = (Element) ejbNodes.get(i);
			// fromXml receives the map of definitions accepted so far, along with the current
			// node.
			EjbDef ejbDef = EjbDef.fromXml(elmEjb, lstEjbs);
			if (ejbDef.isUsable())
			{
				lstEjbs.put(ejbDef.getEjbName(), ejbDef);
			}
		}
		ArrayList ejbList = null;
		if (lstEjbs.size() < 1)
		{
			Velocity.warn("EjbGen did not find any valid <Ejb> nodes in the config file. Code generation skipped");
		}
		else
		{
			ejbList = new ArrayList(lstEjbs.values());
		}
		return ejbList;
	}

	/**
	 * Reads the older format: root ClfyGen, children ClfyEJB, keyed by the remote-interface name
	 * instead of the EJB name. Otherwise it behaves like parseConfigFile, returning null on errors
	 * or when nothing is usable.
	 */
	static ArrayList parseConfigFileV10(String strCfgFileName)
	{
		Document doc = null;
		try
		{
			File fCfg = new File(strCfgFileName);
			SAXBuilder builder = new SAXBuilder();
			// Do not resolve external entities from the config file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = builder.build(fCfg);
		}
		catch (Exception e)
		{
			String err = "\nAn error occured while parsing the XML config file: " + strCfgFileName
					+ ". Code generation skipped. Message:\n" + CoreException.getStackTraceAsString(e);
			System.out.println(err);
			Velocity.error(err);
			return null;
		}
		HashMap lstEjbs = new HashMap();
		Element elmRoot = doc.getRootElement();
		String strRoot = elmRoot.getName();
		if (strRoot.compareTo("ClfyGen") != 0)
		{
			String err = "An incorrect version of the EjbGen config file was found (Document root must be \"ClfyGen\" instead of \""
					+ strRoot + "\").";
			System.out.println(err);
			Velocity.error(err);
			return null;
		}
		List ejbNodes = elmRoot.getChildren("ClfyEJB");
		for (int i = 0; i < ejbNodes.size(); i++)
		{
			Element elmEjb = (Element) ejbNodes.get(i);
			EjbDef ejbElement = EjbDef.fromXmlV10(elmEjb, lstEjbs);
			if (ejbElement.isUsable())
			{
				lstEjbs.put(ejbElement.getIRemoteName(), ejbElement);
			}
		}
		ArrayList ejbList = null;
		if (lstEjbs.size() < 1)
		{
			Velocity.warn("EjbGen found no valid <ClfyEJB> nodes in the config file. Code generation skipped");
		}
		else
		{
			ejbList = new ArrayList(lstEjbs.values());
		}
		return ejbList;
	}

	/**
	 * Trims the text, splits it on newlines and trims each line, prefixes every line with the
	 * offset and adds one extra space after the offset on the second and later lines. Example:
	 * "Gets x\n  the value " with offset "\t*" becomes "\t*Gets x\n\t* the value". Null gives null
	 * and blank text gives "".
	 */
	static String formatJavadoc(String strDoc, String strOffset)
	{
		if (strDoc == null)
			return null;
		if (strDoc.trim().length() < 1)
			return strDoc.trim();
		StringBuffer buf = new StringBuffer();
		String[] parts = strDoc.trim().split("\n");
		for (int i = 0; i < parts.length; i++)
		{
			buf.append(strOffset);
			if (i != 0)
				buf.append(" ");
			buf.append(parts[i].trim());
			if (i < parts.length - 1)
				buf.append("\n");
		}
		return buf.toString();
	}

	/**
	 * Removes the temporary classes directory that setupDirs placed under the source directory.
	 */
	void cleanup()
	{
		IGToolsUtil.deleteDir(m_Config.strClassesDir, true);
	}

	private EjbXBGenConfig m_Config = null;

	/**
	 * Beans chosen by init after the -generate filter; generateEjbClasses iterates this list.
	 */
	private ArrayList m_lstEjbs = null;

	/**
	 * Directory entries handed to createJarFile; only allocated when compiling.
	 */
	private HashSet m_lstClassesDirs = null;

	/**
	 * Template resource paths, one per kind of generated file, rendered through createSourceFile.
	 */
	private String m_strVM_IxRemote = "com/dalvatec/igb/tools/EjbGenIxRemote.vm";

	private String m_strVM_IxRemoteHome = "com/dalvatec/igb/tools/EjbGenIxRemoteHome.vm";

	private String m_strVM_IxLocal = "com/dalvatec/igb/tools/EjbGenIxLocal.vm";

	private String m_strVM_IxLocalHome = "com/dalvatec/igb/tools/EjbGenIxLocalHome.vm";

	private String m_strVM_XbEjbCls = "com/dalvatec/igb/tools/EjbGenSrvXb.vm";

	private String m_strVM_XbEjbClsV10 = "com/dalvatec/igb/tools/EjbGenSrvXbV10.vm";

	private String m_strVM_EjbRetCls = "com/dalvatec/igb/tools/EjbGenXbRetType.vm";

	private String m_strVMDD_EjbJar = "com/dalvatec/igb/tools/EjbGenDD.vm";

	private String m_strVMDD_Weblogic = "com/dalvatec/igb/tools/EjbGenDDWLogic.vm";

	private String m_strVMDD_WSphere = "com/dalvatec/igb/tools/EjbGenDDWSphere.vm";

	public static final int TARGETCLT_CLFY = 1;
	public static final int TARGETCLT_API_INVOKER = 2;
	/**
	 * Style values compared with the bean's style and exposed to templates; the transaction-type
	 * values are exposed only to the ejb-jar descriptor template.
	 */
	public static final int EJBSTYLE_SESSIONID = 1;
	public static final int EJBSTYLE_API_INVOKER = 2;
	public static final int EJBSTYLE_V20 = 3;
	public static final int EJBTXTYPE_BEAN = 11;
	public static final int EJBTXTYPE_CONTAINER = 12;

	/**
	 * Settings holder filled by the caller before init; init and setupDirs overwrite the directory
	 * paths, jar name, compile flag and log file name.
	 */
	class EjbXBGenConfig
	{
		String strSourceDir = null;
		String strClassesDir = null;
		String strJarDir = null;
		String strJarFileName = null;
		boolean bDoCompile = false;
		String strCfgFile = null;
		String strLogFileName = null;
		String[] arrBeansList = null;
		boolean bDebug = false;

		EjbXBGenConfig()
		{
		}
	}
}
