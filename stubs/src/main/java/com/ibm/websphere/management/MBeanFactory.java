/* Stand-in for the WebSphere MBean factory (the host program, not rebuilt). Called members only. */
package com.ibm.websphere.management;

import javax.management.MBeanServer;

public interface MBeanFactory
{
	MBeanServer getMBeanServer();
}
