/* Stand-in for the WebSphere configuration service helper (the host program, not rebuilt): builds the object names and attribute lists
 * that the configuration service takes. Called members only. */
package com.ibm.websphere.management.configservice;

import java.util.Hashtable;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ConfigServiceHelper
{
	public static ObjectName createObjectName(Object configDataId, String type) throws MalformedObjectNameException
	{
		return createObjectName(configDataId, type, null);
	}

	public static ObjectName createObjectName(Object configDataId, String type, String name) throws MalformedObjectNameException
	{
		Hashtable<String, String> keys = new Hashtable<String, String>();
		keys.put("type", type);
		if (name != null)
			keys.put("name", ObjectName.quote(name));
		return new ObjectName("WebSphere", keys);
	}

	public static void setAttributeValue(AttributeList attributes, String name, Object value)
	{
		attributes.add(new Attribute(name, value));
	}
}
