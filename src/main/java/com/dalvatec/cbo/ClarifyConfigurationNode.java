/*
 * Copies an IEnvConfig tree into plain Java objects. Each node keeps its name and an attribute map
 * of name to string value, with unreadable values stored as "". getConfiguration fills the node
 * and recurses into a new node for every child the source yields.
 */
package com.dalvatec.cbo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class ClarifyConfigurationNode
{
	private Vector m_Children = new Vector();
	private HashMap m_Attributes = new HashMap();
	private String m_Name;

	private void setName(String strName){ m_Name = strName;  }

	/**
	 * Returns this so the call can be chained. Calling it twice on one node overwrites attributes
	 * but appends the children a second time.
	 */
	public ClarifyConfigurationNode getConfiguration(IEnvConfig iEnvCfg)
	{
		setName(iEnvCfg.getNodeName());

		String attribName;
		String attribValue;

		Enumeration enumAttributes = iEnvCfg.enumAttributes();
		// A null attribute enumeration is treated as having no attributes.
		while(enumAttributes != null && enumAttributes.hasMoreElements())
		{
			attribName = enumAttributes.nextElement().toString();
			attribValue = iEnvCfg.readString(attribName, "");
			m_Attributes.put(attribName,attribValue);
		}

		// Build Tree from passed Environment Configuration
		Enumeration enums = iEnvCfg.enumChildren();
		if(enums != null)
		{
			String value;
			IEnvConfig envNode;
			ClarifyConfigurationNode configNode;
			while(enums.hasMoreElements())
			{
				value = enums.nextElement().toString();
				// A child name whose readNode returns null is skipped and not added.
				if((envNode = iEnvCfg.readNode(value))!=null)
				{
					configNode = null;
					configNode = new ClarifyConfigurationNode();
					configNode = configNode.getConfiguration(envNode);
					m_Children.add(configNode);
				}
			}
		}

		return this;
	}

	public HashMap getAttributeMap(){ return m_Attributes; }
	public Enumeration enumChildren(){ return m_Children.elements(); }
	public String getName() { return m_Name; }
}
