package com.dalvatec.sam;

import com.mellano.aif.AifInitializer;
import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.dalvatec.cbo.AppSrvrSpHelper;
import com.dalvatec.cbo.IEnvConfig;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The settings of a SAM JMS resource read from an AIF JMS resource (aif/Resources/JMSQueue or
 * JMSTopic) and its connection (aif/Connections/Connection), under the names the SAM resource and
 * its connection read: JmsConnFactoryJndiName is jms_connectionFactory, JmsDestinationJndiName is
 * jms_destination, ContainerType gives jms_JNDI_initialContext (WebLogic and WebSphere their
 * naming clients, another value is the initial context factory itself, none the application
 * server's), and the connection's ProviderUrl, ProxyUsername, ProxyPassword, ConnType and
 * ConnPoolSize are HostId, Username, Password, ConnType and GlobalConnPoolSize. An AIF resource both
 * sends and receives. Keys are read ignoring case.
 */
class AifResourceConfig implements IEnvConfig
{
	private String m_NodeName;
	/** Lower-case key to a String value or a child AifResourceConfig. */
	private Hashtable m_Values = new Hashtable();

	private AifResourceConfig(String nodeName)
	{
		m_NodeName = nodeName;
	}

	/** @return the settings of the AIF resource of that type and Name, or null when there is none */
	static IEnvConfig findJmsResource(String type, String name)
	{
		CNode aifNode = AifInitializer.getConfigNode();
		try
		{
			CNode resource = findChild(aifNode == null ? null : aifNode.getChildNode("Resources"), type, name);
			if (resource == null)
				return null;
			CNode connection = findChild(aifNode.getChildNode("Connections"), "Connection",
				resource.getString("Connection", ""));
			AifResourceConfig config = new AifResourceConfig(name);
			config.put("jms_connectionFactory", resource.getString("JmsConnFactoryJndiName", ""));
			config.put("jms_destination", resource.getString("JmsDestinationJndiName", ""));
			String container = resource.getString("ContainerType", "");
			if (container.length() == 0)
				container = AppSrvrSpHelper.getWebServerType();
			config.put("jms_JNDI_initialContext", container.equalsIgnoreCase(AppSrvrSpHelper.APP_SERVER_WS)
				? "com.ibm.websphere.naming.WsnInitialContextFactory"
				: container.equalsIgnoreCase(AppSrvrSpHelper.APP_SERVER_WLS) || container.length() == 0
				? "weblogic.jndi.WLInitialContextFactory" : container);
			config.put("receiver", "Y");
			config.put("sender", "Y");
			AifResourceConfig conn = new AifResourceConfig("Connection");
			config.m_Values.put("connection", conn);
			if (connection != null)
			{
				conn.put("HostId", connection.getString("ProviderUrl", ""));
				conn.put("Username", connection.getString("ProxyUsername", ""));
				conn.put("Password", connection.getString("ProxyPassword", ""));
				conn.put("ConnType", connection.getString("ConnType", ""));
				conn.put("GlobalConnPoolSize", connection.getString("ConnPoolSize", ""));
			}
			return config;
		}
		catch (ConfigException e)
		{
			throw new RuntimeException("Cannot read the AIF " + type + " resource " + name, e);
		}
	}

	/** @return the child of that element name (ignoring case) whose Name is the name */
	private static CNode findChild(CNode parent, String type, String name) throws ConfigException
	{
		List children = parent == null ? null : parent.getChildren();
		for (int i = 0; children != null && i < children.size(); i++)
		{
			CNode node = (CNode)children.get(i);
			if (node.getName().equalsIgnoreCase(type) && name.equals(node.getString("Name", "")))
				return node;
		}
		return null;
	}

	/** Empty values are left out, so the reader's default applies. */
	private void put(String key, String value)
	{
		if (value != null && value.length() > 0)
			m_Values.put(key.toLowerCase(), value);
	}

	public String getFileName()
	{
		return null;
	}

	public long getLastModifiedStamp()
	{
		return 0;
	}

	public boolean isKeyConfigured(String strKey)
	{
		return m_Values.containsKey(strKey.toLowerCase());
	}

	public String getNodeName()
	{
		return m_NodeName;
	}

	public String getOriginalKeyName(String strKey)
	{
		return strKey;
	}

	public int readInt(String strKey, int nDefault)
	{
		String value = readString(strKey, null);
		return value == null ? nDefault : Integer.parseInt(value.trim());
	}

	public boolean readBoolean(String strKey, boolean bDefault)
	{
		String value = readString(strKey, null);
		return value == null ? bDefault : SamBase.makeBoolean(value);
	}

	public String readString(String strKey, String strDefault)
	{
		Object value = m_Values.get(strKey.toLowerCase());
		return value instanceof String ? (String)value : strDefault;
	}

	public IEnvConfig readNode(String strNode)
	{
		Object value = m_Values.get(strNode.toLowerCase());
		return value instanceof IEnvConfig ? (IEnvConfig)value : null;
	}

	public boolean isNode(String strNode)
	{
		return readNode(strNode) != null;
	}

	public Enumeration enumAttributes()
	{
		return keys(false);
	}

	public Enumeration enumChildren()
	{
		return keys(true);
	}

	public Enumeration enumKeys()
	{
		return m_Values.keys();
	}

	public Enumeration enumKeysLower()
	{
		return m_Values.keys();
	}

	private Enumeration keys(boolean bNodes)
	{
		Hashtable keys = new Hashtable();
		for (Iterator it = m_Values.keySet().iterator(); it.hasNext();)
		{
			Object key = it.next();
			if ((m_Values.get(key) instanceof IEnvConfig) == bNodes)
				keys.put(key, key);
		}
		return keys.keys();
	}

	/** The values, a child as its own table. */
	public Hashtable createConfigTable()
	{
		Hashtable table = new Hashtable();
		for (Iterator it = m_Values.keySet().iterator(); it.hasNext();)
		{
			Object key = it.next();
			Object value = m_Values.get(key);
			table.put(key, value instanceof IEnvConfig ? ((IEnvConfig)value).createConfigTable() : value);
		}
		return table;
	}

	public Hashtable getFullConfigTable()
	{
		return createConfigTable();
	}

	public IEnvConfig cloneEnvConfig()
	{
		return this;
	}

	/** The settings live in the AIF configuration; they are not saved from here. */
	public void saveEnvConfigFile()
	{
		throw new UnsupportedOperationException("An AIF resource's settings are saved in the AIF configuration.");
	}

	public boolean isValidPath(String strPath)
	{
		return isKeyConfigured(strPath);
	}

	public boolean isInitialized()
	{
		return true;
	}
}
