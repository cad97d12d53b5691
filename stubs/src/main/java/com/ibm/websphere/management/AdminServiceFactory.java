/* Stand-in for the WebSphere admin service factory (the host program, not rebuilt): this process is no WebSphere server, so it holds
 * no admin service and no MBean factory, and both answers are null. Called members only. */
package com.ibm.websphere.management;

public class AdminServiceFactory
{
	public static AdminService getAdminService()
	{
		return null;
	}

	public static MBeanFactory getMBeanFactory()
	{
		return null;
	}
}
