/* Stand-in for the maker's configuration service class com.mellano.config.core.model.ExpandedNode:
 * a node as the savers and the Dumper see it, with the manager it belongs to (plain working
 * replacement, called members only). */
package com.mellano.config.core.model;

import com.mellano.config.CNode;
import com.mellano.config.ConfigManager;

import org.w3c.dom.Node;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class ExpandedNode extends CNode {

	protected ExpandedNode(Node node, ConfigManager manager) {
		super(node, manager);
	}

	public ConfigManager getConfigManager() {
		return m_manager;
	}

	/** Writes this node and all it holds as an indented XML document in the writer's encoding. */
	public void writeTo(Writer out, String encoding) throws IOException, TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
		transformer.transform(new DOMSource(m_node), new StreamResult(out));
	}
}
