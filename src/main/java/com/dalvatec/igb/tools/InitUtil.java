/*
 * Checks that the libraries code generation needs can be loaded. getReqdCodeGenJars fills a
 * Properties map from a readable library label to a class name to probe, and checkForReqdJars
 * loads each class and prints one message per failure.
 */
package com.dalvatec.igb.tools;

import java.util.Enumeration;
import java.util.Properties;

public class InitUtil {

	static void getReqdCodeGenJars(Properties prop, boolean bDoCompile)
	{
	  // Keys are labels shown to the user, and values are the classes whose loading shows the
	  // library is present.
	  prop.setProperty("velocity (eg. velocity-dep-1.4.jar)", "org.apache.velocity.app.Velocity");
	  prop.setProperty("Apache Avalon log system", "org.apache.velocity.runtime.log.AvalonLogSystem");
		// The compiler class is probed only when compilation is requested.
		if (bDoCompile)
		{
			// Add the id of the compiler class to the list of classes
			// to be checked.
			prop.setProperty("jdk tools (tools.jar)", "com.sun.tools.javac.Main");
		}
	}

	/**
	 * A null or empty map passes. Since Properties enumerates in hash order, failures print in no
	 * fixed order.
	 */
	static boolean checkForReqdJars(Properties arrJarFiles)
	{
		if (arrJarFiles == null || arrJarFiles.size() < 1)
			return true;
		boolean bJarCheckOk = true;
  	int nErrs = 0;
		for (Enumeration enumr=arrJarFiles.keys(); enumr.hasMoreElements(); )
		{
			final String strJar = (String)enumr.nextElement();
			final String strClass = arrJarFiles.getProperty(strJar);
		  try
		  {
		  	// Throwable is caught so that linkage errors such as NoClassDefFoundError count as
		  	// failures, along with ClassNotFoundException.
		  	Class.forName(strClass);
		  }
		  catch(Throwable t)
		  {
		  	if (t.getClass().getName().compareTo("java.lang.NoClassDefFoundError") == 0 
		  	 || t.getClass().getName().compareTo("java.lang.ClassNotFoundException") == 0)
		  	{
		  		++nErrs;
	    		bJarCheckOk = false;
		  		System.out.println("The " + strJar + " file could not be loaded.");
		  	}
		  	else
		  	{
		  		++nErrs;
	    		bJarCheckOk = false;
		  		System.out.println("Error: " + t.getMessage());
		  	}
		  }
		}
		// One failure gets the singular hint and two or more get the plural.
		if (nErrs == 1)
		{
	    System.out.println("Please verify that this file and its dependencies are available in the Java class path.");
		}
		else if (nErrs > 1)
		{
			System.out.println("Please verify that these files and their dependencies are available in the Java class path.");
		}
		return bJarCheckOk;
	}

}
