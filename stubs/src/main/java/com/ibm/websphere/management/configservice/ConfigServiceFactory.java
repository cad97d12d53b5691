/* Stand-in for the WebSphere configuration service factory (the host program, not rebuilt): this process is no WebSphere server and
 * holds no configuration service, so the answer is null. Called members only. */
package com.ibm.websphere.management.configservice;

public class ConfigServiceFactory
{
	public static ConfigService getConfigService()
	{
		return null;
	}
}
