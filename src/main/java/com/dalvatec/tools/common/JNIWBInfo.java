package com.dalvatec.tools.common;

/**
 * Native access to worker bean information of JSP files,
 * implemented in the JNIClient library.
 */
public class JNIWBInfo 
{
	/**
	 * Loads JNIClient on first use of the class. If it is missing, class initialization throws
	 * UnsatisfiedLinkError before any native method runs.
	 */
	static 
	{
		System.loadLibrary("JNIClient");
	}
	
	public JNIWBInfo()
	{
	}

	static public void main( String[] args )
	{
	}
	
	public native JSPWBInfo[] getWorkerBeanInfo( String strJspPath );
	public native void freeWorkerBeanInfo();
	public native void exractJSPWBInfoToDB( String strJspPath, String strTable, String strParam );
	public native void extractJSPWBInfoToXML( String strJspPath, String strXmlPath, String strParam );
}
