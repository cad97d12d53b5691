/* Stand-in for the maker's configuration service class
 * com.mellano.config.core.model.MutableConfigManager: a ConfigManager whose tree is changed through
 * MutableNode and saved back whole (plain working replacement, called members only; the format is
 * described in ConfigManager). */
package com.mellano.config.core.model;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.db.XMLClobToResourceImpl;

public class MutableConfigManager extends ConfigManager {

	public MutableConfigManager(String context) {
		super(context);
	}

	/** Reads the tree from root.conf in the directory of the system property mellano.config.path. */
	public void initialize() throws ConfigException {
		initialize(new XMLFileToResourceImpl());
	}

	/** Writes the tree back to the resource it was read from. */
	public void saveTree() throws ConfigException {
		saveAs(m_resource);
	}

	/** Writes the whole tree to the database resource, whether or not it changed. */
	public void forceSave(XMLClobToResourceImpl resource, boolean flattenInclude, boolean writeInclude) throws ConfigException {
		resource.saveXML(getTreeRoot(), flattenInclude, writeInclude, false);
	}
}
