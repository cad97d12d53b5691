/* Stand-in for the maker's configuration service class com.mellano.config.CNode: one node of a
 * configuration tree, an XML element or attribute of the manager's document (see ConfigManager for
 * the format), read through its value and XPath paths (plain working replacement, called members
 * only). */
package com.mellano.config;

import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableNode;
import com.mellano.config.core.model.xpath.exitpoint.InvokeExitPoint;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

public class CNode {

	protected static final String TYPE = "_type";
	protected static final String ARRAY = "_array";
	protected static final String ARRAY_TEMPLATE = "template";
	protected static final String ARRAY_ITEM = "item";
	protected static final String DESCRIPTION = "_description";
	private static final String EXIT_POINT = "_exitpoint";
	private static final String EXIT_POINT_ARG = "_arg";

	/** The element or attribute. */
	protected final Node m_node;
	protected final ConfigManager m_manager;

	protected CNode(Node node, ConfigManager manager) {
		m_node = node;
		m_manager = manager;
	}

	/** @return the node of that element or attribute; every node of a tree may be changed */
	protected static CNode wrap(Node node, ConfigManager manager) {
		return new MutableNode(node, manager);
	}

	public boolean equals(Object other) {
		return other instanceof CNode && ((CNode) other).m_node == m_node;
	}

	public int hashCode() {
		return System.identityHashCode(m_node);
	}

	public String getName() {
		return m_node.getNodeName();
	}

	public boolean isAttribute() {
		return m_node instanceof Attr;
	}

	/** @return the type the value must have (1 boolean, 2 integer, 4 string), 0 when none is set */
	public int getType() {
		String type = isAttribute() ? "" : ((Element) m_node).getAttribute(TYPE).trim();
		return type.matches("[0-9]+") ? Integer.parseInt(type) : 0;
	}

	/** @return true for an item of an array: marked as one, or one of several same-named siblings */
	public boolean isArrayElement() {
		if (isAttribute() || isTemplate(m_node)) {
			return false;
		}
		if (ARRAY_ITEM.equals(((Element) m_node).getAttribute(ARRAY))) {
			return true;
		}
		return getParent() != null && getParent().getArrayElements(getName()).size() > 1;
	}

	/** @return the manager's root node */
	public CNode getRoot() throws ConfigException {
		CNode root = m_manager.getRoot();
		if (root == null) {
			throw new ConfigException("The configuration of " + getName() + " is not loaded");
		}
		return root;
	}

	private boolean isRoot() {
		CNode root = m_manager.getRoot();
		return root != null && root.m_node == m_node;
	}

	/** @return the element that holds this node, null for the manager's root */
	public CNode getParent() {
		Node parent = isAttribute() ? ((Attr) m_node).getOwnerElement() : m_node.getParentNode();
		return isRoot() || !(parent instanceof Element) ? null : wrap(parent, m_manager);
	}

	/** @return the path from the manager's root, e.g. "/clarifyEnv/Resources"; "/" for the root */
	public String getPath() {
		CNode parent = getParent();
		if (parent == null) {
			return "/";
		}
		String parentPath = parent.getPath();
		return (parentPath.endsWith("/") ? parentPath : parentPath + "/") + (isAttribute() ? "@" : "") + getName();
	}

	private static boolean isTemplate(Node node) {
		return node instanceof Element && ARRAY_TEMPLATE.equals(((Element) node).getAttribute(ARRAY));
	}

	/** @return the attributes, then the elements this node holds, array templates left out */
	public List getChildren() {
		List children = new ArrayList();
		if (isAttribute()) {
			return children;
		}
		NamedNodeMap attributes = m_node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			if (!attributes.item(i).getNodeName().startsWith("_")) {
				children.add(wrap(attributes.item(i), m_manager));
			}
		}
		for (Node child = m_node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && !isTemplate(child)) {
				children.add(wrap(child, m_manager));
			}
		}
		return children;
	}

	/** @return the first child node of that name, or null */
	public CNode getChildNode(String name) {
		List children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (((CNode) children.get(i)).getName().equals(name)) {
				return (CNode) children.get(i);
			}
		}
		return null;
	}

	/** @return the items of the array of that name that this node holds, templates left out */
	public List getArrayElements(String name) {
		List items = new ArrayList();
		for (Node child = m_node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && child.getNodeName().equals(name) && !isTemplate(child)) {
				items.add(wrap(child, m_manager));
			}
		}
		return items;
	}

	/** @return the first node the XPath selects, or null */
	public CNode getNode(String path) throws ConfigException {
		List nodes = getNodes(path);
		return nodes.isEmpty() ? null : (CNode) nodes.get(0);
	}

	/**
	 * @return the elements and attributes the XPath selects, array templates left out; a path that
	 *         starts with "/" starts at the root
	 */
	public List getNodes(String path) throws ConfigException {
		Node context = m_node;
		String expression = path;
		if (path.startsWith("/") && !path.startsWith("//")) {
			context = getRoot().m_node;
			expression = path.length() == 1 ? "." : path.substring(1);
		}
		NodeList found;
		try {
			found = (NodeList) XPathFactory.newInstance().newXPath().evaluate(expression, context, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new ConfigException("Bad configuration path " + path + " at " + getPath(), e);
		}
		List nodes = new ArrayList();
		for (int i = 0; i < found.getLength(); i++) {
			Node node = found.item(i);
			if ((node instanceof Element && !isTemplate(node)) || (node instanceof Attr && !node.getNodeName().startsWith("_"))) {
				nodes.add(wrap(node, m_manager));
			}
		}
		return nodes;
	}

	/**
	 * @return the value: an attribute's text, an element's own text, or what its exit point computes;
	 *         null for an element that holds elements and no text
	 */
	public String getString() throws ConfigException {
		if (isAttribute()) {
			return m_node.getNodeValue();
		}
		Element element = (Element) m_node;
		if (element.hasAttribute(EXIT_POINT)) {
			return invokeExitPoint(element);
		}
		StringBuffer text = new StringBuffer();
		boolean hasElements = false;
		for (Node child = m_node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
			hasElements |= child instanceof Element;
		}
		if (hasElements) {
			String trimmed = text.toString().trim();
			return trimmed.length() == 0 ? null : trimmed;
		}
		return text.toString();
	}

	/** @return the value of the node at the path, null when there is none */
	public String getString(String path) throws ConfigException {
		CNode node = getNode(path);
		return node == null ? null : node.getString();
	}

	public String getString(String path, String defaultValue) throws ConfigException {
		String value = getString(path);
		return value == null ? defaultValue : value;
	}

	public int getInt() throws ConfigException {
		try {
			return Integer.parseInt(String.valueOf(getString()).trim());
		} catch (NumberFormatException e) {
			throw new ConfigException("The value of " + getPath() + " is not an integer", e);
		}
	}

	/** @return the value of the node at the path, or the default when it is missing or no integer */
	public int getInt(String path, int defaultValue) throws ConfigException {
		CNode node = getNode(path);
		try {
			return node == null ? defaultValue : node.getInt();
		} catch (ConfigException e) {
			return defaultValue;
		}
	}

	/** @return the value, or the default when it is missing or no number */
	public long getLong(long defaultValue) throws ConfigException {
		try {
			return Long.parseLong(String.valueOf(getString()).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public float getFloat() throws ConfigException {
		try {
			return Float.parseFloat(String.valueOf(getString()).trim());
		} catch (NumberFormatException e) {
			throw new ConfigException("The value of " + getPath() + " is not a number", e);
		}
	}

	/** @return the value of the node at the path, or the default when it is missing or no number */
	public double getDouble(String path, double defaultValue) throws ConfigException {
		String value = getString(path);
		try {
			return value == null ? defaultValue : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** @return true for true, yes, y or 1, false for false, no, n or 0, else the default */
	public boolean getBoolean(boolean defaultValue) {
		String value;
		try {
			value = String.valueOf(getString()).trim().toLowerCase();
		} catch (ConfigException e) {
			return defaultValue;
		}
		if (value.equals("true") || value.equals("yes") || value.equals("y") || value.equals("1")) {
			return true;
		}
		if (value.equals("false") || value.equals("no") || value.equals("n") || value.equals("0")) {
			return false;
		}
		return defaultValue;
	}

	/** @return the value of the node at the path as getBoolean(boolean) reads it, the default when there is none */
	public boolean getBoolean(String path, boolean defaultValue) throws ConfigException {
		CNode node = getNode(path);
		return node == null ? defaultValue : node.getBoolean(defaultValue);
	}

	private String invokeExitPoint(Element element) throws ConfigException {
		String className = element.getAttribute(EXIT_POINT);
		List args = new ArrayList();
		for (int i = 1; element.hasAttribute(EXIT_POINT_ARG + i); i++) {
			args.add(element.getAttribute(EXIT_POINT_ARG + i));
		}
		Object value;
		try {
			InvokeExitPoint exitPoint = (InvokeExitPoint) Class.forName(className).getDeclaredConstructor().newInstance();
			value = exitPoint.invoke(this, args);
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new ConfigException("Cannot call the exit point " + className + " of " + getPath(), e);
		}
		return value == null ? null : value.toString();
	}
}
