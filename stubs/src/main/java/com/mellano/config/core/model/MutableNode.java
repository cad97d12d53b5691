/* Stand-in for the maker's configuration service class com.mellano.config.core.model.MutableNode: a
 * node of the configuration tree that can be changed; the manager's saveTree writes the changes
 * (plain working replacement, called members only). */
package com.mellano.config.core.model;

import com.mellano.config.ConfigManager;
import com.mellano.config.core.exception.ConfigException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

public class MutableNode extends ExpandedNode {

	public MutableNode(Node node, ConfigManager manager) {
		super(node, manager);
	}

	/** @return a new element of that name, added last to this node */
	public MutableNode createChildNode(String name) throws ConfigException {
		try {
			return new MutableNode(element().appendChild(m_node.getOwnerDocument().createElement(name)), m_manager);
		} catch (DOMException e) {
			throw new ConfigException("Cannot create the node " + name + " under " + getPath(), e);
		}
	}

	/** @return the array templates this node holds */
	public List getArrayTemplateChildren() {
		List templates = new ArrayList();
		for (Node child = m_node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && ARRAY_TEMPLATE.equals(((Element) child).getAttribute(ARRAY))) {
				templates.add(new MutableNode(child, m_manager));
			}
		}
		return templates;
	}

	/**
	 * @return a new item of the array of that name: a copy of its template when there is one, else an
	 *         empty element; added after the array's last element
	 */
	public MutableNode addArrayItem(String name) throws ConfigException {
		Element last = null;
		Element template = null;
		for (Node child = element().getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && child.getNodeName().equals(name)) {
				last = (Element) child;
				if (ARRAY_TEMPLATE.equals(last.getAttribute(ARRAY))) {
					template = last;
				}
			}
		}
		try {
			Element item = template != null ? (Element) template.cloneNode(true) : m_node.getOwnerDocument().createElement(name);
			item.setAttribute(ARRAY, ARRAY_ITEM);
			m_node.insertBefore(item, last == null ? null : last.getNextSibling());
			return new MutableNode(item, m_manager);
		} catch (DOMException e) {
			throw new ConfigException("Cannot add an item " + name + " under " + getPath(), e);
		}
	}

	/** Sets the type the value must have: 1 boolean, 2 integer, 4 string. */
	public void setType(int type) throws ConfigException {
		element().setAttribute(TYPE, String.valueOf(type));
	}

	public String getDescription() {
		return isAttribute() || !((Element) m_node).hasAttribute(DESCRIPTION) ? null : ((Element) m_node).getAttribute(DESCRIPTION);
	}

	public void setDescription(String description) throws ConfigException {
		element().setAttribute(DESCRIPTION, description);
	}

	/** Replaces the value: an attribute's text, or the text of an element, whose elements stay. */
	public void setValue(String value) throws ConfigException {
		if (isAttribute()) {
			m_node.setNodeValue(value);
			return;
		}
		for (Node child = m_node.getFirstChild(); child != null;) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				m_node.removeChild(child);
			}
			child = next;
		}
		if (value != null) {
			m_node.insertBefore(m_node.getOwnerDocument().createTextNode(value), m_node.getFirstChild());
		}
	}

	public void setValue(boolean value) throws ConfigException {
		setValue(String.valueOf(value));
	}

	public void setValue(int value) throws ConfigException {
		setValue(String.valueOf(value));
	}

	public void setValue(float value) throws ConfigException {
		setValue(String.valueOf(value));
	}

	private Element element() throws ConfigException {
		if (isAttribute()) {
			throw new ConfigException(getPath() + " is an attribute, not an element");
		}
		return (Element) m_node;
	}
}
