/* Stand-in for the maker's configuration service class
 * com.mellano.config.core.model.XMLFileToResourceImpl: the configuration document root.conf in a
 * directory (plain working replacement, called members only; see ConfigManager). */
package com.mellano.config.core.model;

import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.util.Dumper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class XMLFileToResourceImpl implements XMLToResource {

	/** The system property that names the directory of the configuration files. */
	private static final String CONFIG_PATH_PROPERTY = "mellano.config.path";

	private final File m_file;
	private long m_lastLoadTime = -1;
	private OutputStreamWriter m_out;

	/** The root.conf of the directory that mellano.config.path names, else of the working directory. */
	public XMLFileToResourceImpl() {
		this(System.getProperty(CONFIG_PATH_PROPERTY, "."));
	}

	/** @param location a directory, which holds root.conf, or a file; as a path or a file: URL */
	public XMLFileToResourceImpl(String location) {
		File file = new File(location.startsWith("file:") ? location.substring("file:".length()) : location);
		m_file = file.isFile() ? file : new File(file, ROOT_FILE_NAME);
	}

	public InputStream getXMLInputStream() throws ConfigException {
		try {
			InputStream in = new FileInputStream(m_file);
			m_lastLoadTime = m_file.lastModified();
			return in;
		} catch (IOException e) {
			throw new ConfigException("Cannot read the configuration file " + m_file + ": " + e.getMessage(), e);
		}
	}

	public void saveXML(ExpandedNode root, boolean flattenInclude, boolean writeInclude, boolean expand) throws ConfigException {
		m_file.getAbsoluteFile().getParentFile().mkdirs();
		try {
			m_out = new OutputStreamWriter(new FileOutputStream(m_file), StandardCharsets.UTF_8);
			try {
				Dumper.dumpTree(this, root, flattenInclude, writeInclude, expand);
			} finally {
				m_out.close();
			}
		} catch (IOException e) {
			throw new ConfigException("Cannot write the configuration file " + m_file + ": " + e.getMessage(), e);
		}
		m_lastLoadTime = m_file.lastModified();
	}

	public OutputStreamWriter getOutStream() {
		return m_out;
	}

	public String getXMLLocation() {
		return m_file.getAbsolutePath();
	}

	public boolean isUpToDate() {
		return m_file.lastModified() <= m_lastLoadTime;
	}
}
