/*
 * Declares access to a hierarchical configuration. It covers typed key reads that each take a
 * default argument, child nodes returned as further IEnvConfig instances, and enumerations of
 * keys, attributes and children. It also covers hashtable snapshots, cloning and saving to a file.
 */
package com.dalvatec.cbo;

import java.util.Enumeration;
import java.util.Hashtable;

public interface IEnvConfig
{
	String getFileName ();
	long getLastModifiedStamp ();
	boolean isKeyConfigured (String strKey);
	String getNodeName ();
	String getOriginalKeyName (String strKey);
	int readInt (String strKey, int nDefault);
	boolean readBoolean (String strKey, boolean bDefault);
	String readString (String strKey, String strDefault);
	IEnvConfig readNode (String strNode);
	boolean isNode (String strNode);
	Enumeration enumAttributes ();
	Enumeration enumChildren ();
	Enumeration enumKeys ();
	Enumeration enumKeysLower ();
	Hashtable createConfigTable ();
	Hashtable getFullConfigTable ();
	IEnvConfig cloneEnvConfig ();
	void saveEnvConfigFile ();
	boolean isValidPath (String strPath);
	boolean isInitialized ();
}
