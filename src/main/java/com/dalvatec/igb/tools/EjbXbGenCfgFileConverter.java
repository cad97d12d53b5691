/*
 * Converts an old-style EjbGen config file into the version 2.0 XML format from the command line.
 * main checks the -oldcfg and -newcfg options, then calls convertConfigFile, which parses the old
 * file through EjbXbGen.parseConfigFileV10 into a list of EjbDef objects. Each EjbDef and its
 * MethodDef list are rebuilt as JDOM elements under one EjbGen root, which is pretty-printed to
 * the new file. Any exception from the conversion is printed with its stack trace and the process
 * exits with -1.
 */
package com.dalvatec.igb.tools;

import mellano.core.CoreException;
import mellano.core.util.CodeGenUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/** This class is a convenience utility that is not meant to be full, supported
 *  tool, with development/QA cycles. It converts an "old-style" EjbGen config
 *  file to the new style config file.
 */
public class EjbXbGenCfgFileConverter
{
	/**
	 * Printed by -help; the option names shown here are the ones main reports as missing.
	 */
	private static final String m_strUsage =
	"\nUsage: java com.dalvatec.igb.tools.EjbXbGenCfgFileConverter "+
	"-oldcfg < file> -newcfg < file>\n where\n"+
	"    -oldcfg < file>             Name of the \"old-style\" EjbGen config file.\n" +
	"                               This file is read in and converted to the new \n" +
	"                               style config file as required by EjbGen.\n" +
	"    -newcfg < file>             File name for the new config file to be generated\n" +
	"                               from the olcfg file.\n\n PLEASE VERIFY THAT THE NEW FILE " +
	"THAT IS GENERATED IS AS PER YOUR REQUIREMENT.\n\n This is a convenience utility that is not " +
	"meant to be full, supported tool,\n with development/QA cycles.\n\n";

	public static void main(String[] args)
	{
		if (IGToolsUtil.checkForArg(args, "help"))
		{
			System.out.println(m_strUsage);
			System.exit(0);
		}
		// Both options are checked before exiting, so a run missing both prints both messages
		// before the single exit.
		boolean bArgErr = false;
		String oldCfg = IGToolsUtil.readArgValue(args, "oldCfg", null);
		if (oldCfg == null)
		{
			System.out.println("-oldcfg argument not specified.");
			bArgErr = true;
		}
		String newCfg = IGToolsUtil.readArgValue(args, "newCfg", null);
		if (newCfg == null)
		{
			System.out.println("-newcfg argument not specified.");
			bArgErr = true;
		}
		if (bArgErr)
		{
			System.out.println("\nRun with -help for command line options.");
			System.exit(-1);
		}
		try
		{
			convertConfigFile(oldCfg, newCfg);
			System.out.println("Conversion complete.");
		}
		catch(Exception ex)
		{
			System.out.println("Exception thrown in the conversion process.\nException: "+
				CoreException.getStackTraceAsString(ex));
			System.exit(-1);
		}
	}
	
	static void convertConfigFile(String strInputCfgFileName, String strOutputCfgFileName)
	 throws Exception
	{
		// The Velocity log is written to the working directory; MethodDef reports its warnings
		// through Velocity, so the engine must be started before parsing.
		final String strLogFileName = System.getProperty("user.dir") + File.separator + "EjbGenConfigFileConversion.log";
		// If the engine or the parse fails, or yields no Ejbs, this returns before the FileWriter
		// is created, so no output file is written.
		if (! IGToolsUtil.initVelocityEngine(strLogFileName) )
			return;
		ArrayList lstEjbs = EjbXbGen.parseConfigFileV10(strInputCfgFileName);
		if (lstEjbs == null || lstEjbs.size() < 1)
			return;
		Format format = Format.getPrettyFormat();
		// Four-space indentation and no encoding in the XML declaration.
		format.setIndent("    ");
		format.setOmitEncoding(true);
		XMLOutputter xmlOutputter = new XMLOutputter(format);
		// The writer is opened before the document is built, and the finally block closes it even
		// if building or output throws, which can leave a partial file.
		FileWriter fileWriter = new FileWriter(strOutputCfgFileName);
		try
		{
		Document doc = new Document();
		Element elmRoot = new Element("EjbGen");
		elmRoot.setAttribute("version", "2.0");
		for (int i=0; i < lstEjbs.size(); i++)
		{
			EjbDef ejbDef = (EjbDef)lstEjbs.get(i);
			if (ejbDef != null)
			{
				Element elmEjb = new Element("Ejb");
				String strRemIx = ejbDef.getIRemoteName();
				// The Ejb name comes from CodeGenUtil.getClassName applied to the remote interface
				// name, and the full remote interface name is reused as the jndiName.
				String strCls = CodeGenUtil.getClassName(strRemIx);
				elmEjb.setAttribute("name", strCls);
				elmEjb.setAttribute("remoteInterface", strRemIx);
				// homeInterface is written only when non-empty; transactionType is always written
				// as Bean.
				if (ejbDef.getIHomeName() != null
				 && ejbDef.getIHomeName().length() > 0)
				{
					elmEjb.setAttribute("homeInterface", ejbDef.getIHomeName());
				}
				elmEjb.setAttribute("jndiName", strRemIx);
				elmEjb.setAttribute("transactionType", "Bean");
				ArrayList lstMethods = ejbDef.getEjbMethods();
				// Ejbs without methods are left out of the new config file.
				if (lstMethods == null || lstMethods.size() < 1)
					continue;
				for (int j=0; j < lstMethods.size(); j++)
				{
					MethodDef xbean = (MethodDef)lstMethods.get(j);
					if (xbean != null)
					{
						Element elmEjbMethod = new Element("EjbMethod");
						elmEjbMethod.setAttribute("name", xbean.getMethodName());
						elmEjbMethod.setAttribute("xbean", xbean.getXBeanName());
						// Outputs is written only for a non-empty return type, and Exceptions only
						// for a non-empty version 1.0 exception set.
						if (xbean.getReturnType() != null
						 && xbean.getReturnType().length() > 0)
						{
							Element elmOutputs = new Element("Outputs");
							elmOutputs.setAttribute("dataType", xbean.getReturnType());
							elmEjbMethod.addContent(elmOutputs);
						}
						if (xbean.getExceptionsv10() != null
						 && xbean.getExceptionsv10().size() > 0)
						{
							Element elmExceptions = new Element("Exceptions");
							for (Iterator iter=xbean.getExceptionsv10().iterator(); iter.hasNext(); )
							{
								final String exception = (String)iter.next();
								Element elmException = new Element("Exception");
								elmException.setAttribute("name", exception);
								elmExceptions.addContent(elmException);
							}
							elmEjbMethod.addContent(elmExceptions);
						}
						elmEjb.addContent(elmEjbMethod);
					}
				}
				// Reached only for Ejbs that have a method list, since the continue above skips
				// the rest.
				elmRoot.addContent(elmEjb);
			}
		}
		doc.setRootElement(elmRoot);
		xmlOutputter.output(doc, fileWriter);
		}
		finally
		{
			fileWriter.close();
		}
	}
}
