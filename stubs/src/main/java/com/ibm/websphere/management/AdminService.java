/* Stand-in for the WebSphere admin service (the host program, not rebuilt): only a WebSphere process has one. Called members only. */
package com.ibm.websphere.management;

import javax.management.ObjectName;

public interface AdminService
{
	String getProcessName();

	String getNodeName();

	ObjectName getLocalServer();
}
