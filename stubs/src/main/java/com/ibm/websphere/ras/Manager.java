/* Stand-in for the WebSphere RAS manager (the host program, not rebuilt): hands out message loggers that write to java.util.logging. Called members only. */
package com.ibm.websphere.ras;

import com.ibm.ras.RASMessageLogger;

public class Manager
{
	private static final Manager s_manager = new Manager();

	public static Manager getManager()
	{
		return s_manager;
	}

	public RASMessageLogger createRASMessageLogger(String organization, String product, String component, String name)
	{
		return new RASMessageLogger(organization + "." + product + "." + component + "." + name);
	}
}
