/*
 * Builds a tree of named nodes that each carry a long value, with children keyed by their trimmed,
 * upper-cased name so lookups ignore case and outer spaces. Each node keeps the trimmed spelling
 * it was added with, and a blank name becomes "Unknown". addChild returns an existing match
 * unchanged, so its long value stays as it was.
 */
package com.dalvatec.lpoms;

import java.util.HashMap;

public class NamedTreeNode {

	private NamedTreeNode m_parent = null;
	private String m_strName;
	long m_nLongVal = 0;
	HashMap m_ChildMap = new HashMap();

	public NamedTreeNode(NamedTreeNode parent, String strName, long nLongVal) {
		m_parent = parent;
		m_nLongVal = nLongVal;
		String[] arrName = new String[1];
		arrName[0] = m_strName;
		makeName(strName, arrName);
		m_strName = arrName[0];
	}

	public NamedTreeNode() {
	}

	public NamedTreeNode addChild(String strName, long nLongVal) {
		String strTmp = "";
		NamedTreeNode node = findChild(strName);
		if (node == null) {
			String strPhysName;
			String[] arrName = new String[1];
			arrName[0] = strTmp;
			strPhysName = makeName(strName, arrName);
			node = new NamedTreeNode(this, arrName[0], nLongVal);
			m_ChildMap.put(strPhysName, node);
		}
		return node;
	}


	public NamedTreeNode findChild(String strName) {
		String strTmp = "";
		String[] arrName = new String[1];
		arrName[0] = strTmp;
		return (NamedTreeNode)m_ChildMap.get(makeName(strName, arrName));
	}

	void purge() {
		m_ChildMap.clear();
	}

	/**
	 * Returns the map key and passes the trimmed display name back through arrName[0]; for " pump
	 * " the key is "PUMP" and the name is "pump".
	 */
	private String makeName(String strName, String[] arrName) {
		String strTmpName = strName;
		strTmpName = strTmpName.trim();
		if (strTmpName.length() <= 0) {
			strTmpName = "Unknown";
		}
		arrName[0] = strTmpName;
		strTmpName = strTmpName.toUpperCase();
		return strTmpName;
	}


	public int getChildCount() {
		return m_ChildMap.size();
	}


	public boolean isRootNode() {
		return (m_parent == null);
	}

	public boolean isLeafNode() {
		return (getChildCount() == 0);
	}


	public String getName() {
		return m_strName;
	}

	public long getLongVal() {
		return m_nLongVal;
	}

	public void setLongVal(long nVal) {
		m_nLongVal = nVal;;
	}


}
