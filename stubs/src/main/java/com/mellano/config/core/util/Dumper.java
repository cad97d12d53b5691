/* Stand-in for the maker's configuration service class com.mellano.config.core.util.Dumper: writes a
 * configuration tree as XML to the writer of the resource that saves it (plain working replacement,
 * called members only). The format has no include files and keeps exit points as written, so the
 * include and expand flags change nothing. */
package com.mellano.config.core.util;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.ExpandedNode;
import com.mellano.config.core.model.XMLToResource;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import javax.xml.transform.TransformerException;

public class Dumper {

	/** Writes the manager's whole tree. */
	public static void dumpTree(XMLToResource resource, ConfigManager manager, boolean flattenInclude, boolean writeInclude,
			boolean expand) throws IOException, ConfigException {
		dumpTree(resource, manager.getTreeRoot(), flattenInclude, writeInclude, expand);
	}

	/** Writes the node and all it holds. */
	public static void dumpTree(XMLToResource resource, ExpandedNode root, boolean flattenInclude, boolean writeInclude,
			boolean expand) throws IOException, ConfigException {
		OutputStreamWriter out = resource.getOutStream();
		try {
			root.writeTo(out, Charset.forName(out.getEncoding()).name());
		} catch (TransformerException e) {
			throw new ConfigException("Cannot write the configuration to " + resource.getXMLLocation() + ": " + e.getMessage(), e);
		}
		out.flush();
	}
}
