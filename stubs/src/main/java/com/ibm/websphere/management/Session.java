/* Stand-in for the WebSphere configuration session (the host program, not rebuilt): a token that the configuration service keeps its changes under. Called members only. */
package com.ibm.websphere.management;

public class Session
{
}
