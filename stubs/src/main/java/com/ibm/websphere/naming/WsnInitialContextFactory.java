/* Stand-in for the WebSphere JNDI client (the app server is not rebuilt): the same naming context of
 * this process as the WebLogic client's stand-in (weblogic.jndi.WLInitialContextFactory): nothing
 * deployed, objects bound for the process, and names it does not hold looked up in the process's
 * default naming context. Called members only. */
package com.ibm.websphere.naming;

import weblogic.jndi.WLInitialContextFactory;

public class WsnInitialContextFactory extends WLInitialContextFactory
{
}
