/* Stand-in for the WebSphere extended JTA transaction (the host program, not rebuilt): only the server binds one in JNDI. Called members only. */
package com.ibm.websphere.jtaextensions;

public interface ExtendedJTATransaction
{
	byte[] getGlobalId();
}
