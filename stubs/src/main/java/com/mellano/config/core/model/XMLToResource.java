/* Stand-in for the maker's configuration service interface com.mellano.config.core.model.XMLToResource:
 * the place one configuration document is read from and saved to, a file or a database row (plain
 * working replacement, called members only; see ConfigManager). */
package com.mellano.config.core.model;

import com.mellano.config.core.exception.ConfigException;

import java.io.InputStream;
import java.io.OutputStreamWriter;

public interface XMLToResource {

	/** The name of the document that holds the tree, in a directory or as a row name. */
	String ROOT_FILE_NAME = "root.conf";

	/** @return the document; reading it marks the time isUpToDate compares with */
	InputStream getXMLInputStream() throws ConfigException;

	/** Writes the tree under the node through Dumper, which writes to getOutStream. */
	void saveXML(ExpandedNode root, boolean flattenInclude, boolean writeInclude, boolean expand) throws ConfigException;

	/** @return the writer a save in progress writes to */
	OutputStreamWriter getOutStream();

	String getXMLLocation();

	/** @return false when the document changed since it was last read */
	boolean isUpToDate() throws ConfigException;
}
