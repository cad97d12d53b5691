/* Stand-in for the maker's configuration service class com.mellano.config.ConfigManager (plain
 * working replacement, called members only): holds one configuration tree and answers its nodes.
 *
 * Where the tree lives. An XMLToResource names one XML document: XMLFileToResourceImpl the file
 * root.conf in a directory (the directory of the system property mellano.config.path, or the one
 * given, e.g. config_file_location of clarify.env), XMLClobToResourceImpl the row root.conf of the
 * adp_config table. The document's root element is <MellanoConfig>.
 *
 * Contexts. getInstance(context) gives the manager of a context, a path of element names below
 * <MellanoConfig>: "crm/baseConfig" is the element MellanoConfig/crm/baseConfig, and that element is
 * the manager's root node (getRoot). getInstance() gives the whole tree. Each manager reads the whole
 * document and saves it whole.
 *
 * Nodes. An element is a node; its text is its value (getString); an element that holds other
 * elements and no text has no value (null). Each XML attribute is a child node too (isAttribute).
 * Paths given to getNode/getNodes are XPath 1.0 relative to the node; a path that starts with one
 * "/" starts at the manager's root. A plain name such as getString("name") finds an element, so
 * settings the code reads by name are elements; an attribute is found as "@name". Attributes whose names start with "_" are not nodes but carry:
 *   _type="1|2|4"      the value's type (1 boolean, 2 integer, 4 string), checked by the Validator;
 *   _array="template"  the template that MutableNode.addArrayItem copies for a new array item
 *                      (left out of getArrayElements); _array="item" marks an array item;
 *   _description       a description of the node;
 *   _exitpoint="class" with _arg1, _arg2, ...: the value is computed by that InvokeExitPoint class.
 * Example:
 *   <MellanoConfig><crm><baseConfig>
 *     <clarifyEnv><configRefreshChkIntervalSec _type="2">120</configRefreshChkIntervalSec></clarifyEnv>
 *     <mellanoCore><Core><Logging/></Core></mellanoCore>
 *   </baseConfig></crm></MellanoConfig>
 */
package com.mellano.config;

import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.ExpandedNode;
import com.mellano.config.core.model.MutableConfigManager;
import com.mellano.config.core.model.XMLToResource;
import com.mellano.config.core.util.security.UAMSSecurityContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class ConfigManager {

	private static final Map s_instances = new HashMap();

	protected final String m_context;
	protected XMLToResource m_resource;
	private Document m_document;
	private UAMSSecurityContext m_securityContext;

	protected ConfigManager(String context) {
		m_context = context;
	}

	/** @return the manager of the whole tree */
	public static ConfigManager getInstance() {
		return getInstance("");
	}

	/** @return the one manager of the context, e.g. "crm/baseConfig"; every manager is mutable */
	public static synchronized ConfigManager getInstance(String context) {
		String key = context.replaceAll("^/+|/+$", "");
		ConfigManager manager = (ConfigManager) s_instances.get(key);
		if (manager == null) {
			manager = new MutableConfigManager(key);
			s_instances.put(key, manager);
		}
		return manager;
	}

	/** Reads the tree from the resource, which later reloads and saves use. */
	public synchronized void initialize(XMLToResource resource) throws ConfigException {
		m_resource = resource;
		reloadTree();
	}

	/** Reads the tree again from its resource. */
	public synchronized void reloadTree() throws ConfigException {
		if (m_resource == null) {
			throw new ConfigException("The configuration " + m_context + " is not initialized");
		}
		Document document;
		InputStream in = m_resource.getXMLInputStream();
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new ConfigException("Cannot read the configuration " + m_resource.getXMLLocation() + ": " + e.getMessage(), e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		dropLayout(document.getDocumentElement());
		if (contextElement(document) == null) {
			throw new ConfigException("The context " + m_context + " is not found in " + m_resource.getXMLLocation());
		}
		m_document = document;
	}

	/** @return the root node of the context, null before the tree is read */
	public synchronized CNode getRoot() {
		Element root = contextElement(m_document);
		return root == null ? null : CNode.wrap(root, this);
	}

	/** @return the root element of the whole document, as the savers and Dumper write it */
	public synchronized ExpandedNode getTreeRoot() {
		return (ExpandedNode) CNode.wrap(m_document.getDocumentElement(), this);
	}

	public void setSecurityContext(UAMSSecurityContext securityContext) {
		m_securityContext = securityContext;
	}

	/** Encrypted values are not part of this tree's format: each is refused. */
	public String decrypt(String encryptedValue) throws ConfigException {
		throw new ConfigException("Encrypted configuration values are not supported");
	}

	/** Writes the whole tree to another resource; this manager keeps its own. */
	public void saveAs(XMLToResource resource) throws ConfigException {
		resource.saveXML(getTreeRoot(), false, false, false);
	}

	private Element contextElement(Document document) {
		if (document == null) {
			return null;
		}
		Element element = document.getDocumentElement();
		for (StringTokenizer names = new StringTokenizer(m_context, "/"); element != null && names.hasMoreTokens();) {
			String name = names.nextToken();
			Node child = element.getFirstChild();
			while (child != null && !(child instanceof Element && child.getNodeName().equals(name))) {
				child = child.getNextSibling();
			}
			element = (Element) child;
		}
		return element;
	}

	/** Drops the blank text between elements, so that values stay as written and saving can indent. */
	private static void dropLayout(Element element) {
		boolean hasElements = false;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			hasElements |= child instanceof Element;
		}
		for (Node child = element.getFirstChild(); child != null;) {
			Node next = child.getNextSibling();
			if (child instanceof Element) {
				dropLayout((Element) child);
			} else if (hasElements && child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0) {
				element.removeChild(child);
			}
			child = next;
		}
	}
}
