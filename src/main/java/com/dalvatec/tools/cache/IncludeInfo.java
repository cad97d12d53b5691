package com.dalvatec.tools.cache;

/**
 * IncludeInfo class is used to store information of nested JSPs.
 * It stores the name of the nested JSP and the name of the page
 * where it is included in.
 *
 *
 */
public class IncludeInfo {
	String m_strIncludeFile = null;
	String m_strParentFile = null;
	/**
	 * This flag stays false until setIncludeFile is called.
	 */
	boolean m_bClfyInclude = false;

	/**
	 * The file name and the include flag are always set together, so they describe the same
	 * include.
	 */
	public void setIncludeFile(String strIncludeFile, boolean isClfyInclude) {
		m_strIncludeFile = strIncludeFile;
		m_bClfyInclude = isClfyInclude;
	}

	public void setParentFile(String strParentFile) {
		m_strParentFile = strParentFile;
	}

	public String getIncludeFile() {
		return m_strIncludeFile;

	}

	public String getParentFile() {
		return m_strParentFile;
	}

	public boolean isClfyInclude() {
		return m_bClfyInclude;
	}
}
