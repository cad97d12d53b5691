package com.dalvatec.sam;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>The resource manager is responsible for providing access to
 * resources and managing resource connections in a transparent way.
 */
public class ResourceMgr 
{
	/**
	 * A hashtable containing a list of resource descriptions 
	 * (objects derived from ResourceBase representing factories for 
	 * resource connection"objects that provide special functionality
	 * as described by the resource class.
	 */	
	private Hashtable m_ResourceMap;

	/** Class reference to comparison classes abstract base. */
	private Class m_BaseClass;


	/**
	 * The array of resource type definitions.
	 */
	private static final ResourceDef m_ResourceTypes[] = 
	{
		new ResourceDef
		(
			"LocalJava", "Local Java Service",
			"com.dalvatec.sam.LocalJavaService",
			4197, 
			new String[] { "Method Name", "Class Name", "Method Name",
				"Field Name", "Field Name", "Field Name", 
				"Field Name", null, },
			new String[] { "Call", "Create", "CallStatic",
				"GetField", "GetStaticField", "SetField", 
				"SetStaticField", "ClassName", },
			null
		),
		new ResourceDef
		(
			"EJB", "EJB Service",
			"com.dalvatec.sam.EJBService",
			73, 
			new String[] { "JNDI Lookup Name", "JNDI Lookup Name",
				"ProxyClassName:Method", },
			new String[] { "Create", "CreateHome", "Call", },
			new int[] { 32, 32, 0, }
 		),
		new ResourceDef
		(
			"JmsQueue", "JMS Queue Service",
			"com.dalvatec.sam.JMSQueueService",
			137,
			new String[] { null, null, },
			new String[] { "Send", "Receive", },
			null
		),
		new ResourceDef
		(
			"JmsTopic", "JMS Topic Service",
			"com.dalvatec.sam.JMSTopicService",
			137,
			new String[] { null, null, },
			new String[] { "Send", "Receive", },
			null
		),
		new ResourceDef
		(
			"TUX", "Tuxedo Service",
			"com.dalvatec.sam.TUXService",
			137,
			new String[] { null },
			new String[] { "Call" },
			null
 		),
		new ResourceDef
		(
			"LoadBean", "Clarify LoadBean Service",
			"com.dalvatec.sam.LoadBeanService",
			4245, 
			new String[] { "LoadBean Class Name" },
			new String[] { "Execute" },
			null			
 		),
		new ResourceDef
		(
			"SaveBean", "Clarify SaveBean Service",
			"com.dalvatec.sam.SaveBeanService",
			4245, 
			new String[] { "SaveBean Class Name" },
			new String[] { "Execute" },
			null			
		),
		new ResourceDef
		(
			"ActionBean", "Clarify ActionBean Service",
			"com.dalvatec.sam.ActionBeanService",
			4373, 
			new String[] { "Action Class Name" },
			new String[] { "Execute" },
			null			
 		),
		new ResourceDef
		(
			"JavaScript", "JavaScript Routine",
			"com.dalvatec.sam.ClientService",
			4110, 
			new String[] { "JavaScript Template" },
			new String[] { "Execute" },
			null			
 		),
		new ResourceDef
		(
			"Application", "Any Executable",
			"com.dalvatec.sam.ClientService",
			4110, 
			new String[] { "Command Line Template" },
			new String[] { "Run" },
			null			
		),
		new ResourceDef
		(
			"URL", "URL",
			"com.dalvatec.sam.ClientService",
			4110, 
			new String[] { "URL String Template" },
			new String[] { "Open" },
			null			
		),
		new ResourceDef
		(
			"Socket", "Socket Port",
			"com.dalvatec.sam.ClientService",
			10, 
			new String[] { null, null },
			new String[] { "Send", "Receive" },
			null			
		),
		new ResourceDef
		(
			"OutboundEmail", "Outbound Email Service",
			"com.dalvatec.sam.OutboundEmailService",
			41, 
			new String[] { null },
			new String[] { "SendEmail" },
			null			
 		),
		new ResourceDef
		(
			"InboundEmail", "Inbound Email Service",
			"com.dalvatec.sam.InboundEmailService",
			41, 
			new String[] { null, null, null },
			new String[] { "FetchEmail", "FetchList", "DeleteEmail" },
			null			
 		),
	};


	/**
	 * Constructor.
	 */
	ResourceMgr()
	{
		// Keys are lowercase. Global resources are keyed by type name, others by
		// "TypeName.ResourceName".
		m_ResourceMap = new Hashtable();
	}


	/**
	 * Initialize the resource manager.
	 * @param config application level configuration
	 */
	void initialize(Session session, IEnvConfig config)
	{
		int i;

		try
		{
			// Used by createResourceDesc to reject implementation classes not derived from
			// ResourceBase.
			m_BaseClass = Class.forName("com.dalvatec.sam.ResourceBase");
		}
		catch(Throwable t)
		{
			ActionMgr.throwError(t);
		}

		// configure global resources
		configureGlobalResources(session, config);

		if (config != null)
		{
			// Enumerate through section and create a resource configuration 
			//   for each one found.
			Enumeration itr = config.enumKeys();
			ResourceDesc resource = null;

			while (itr.hasMoreElements())
			{
				String strKey = (String)itr.nextElement();
			
				if (strKey == null || strKey.length() < 1)
					continue;

				// After this loop, i is the index of the first type whose name matches ignoring
				// case, or the array length if none matched.
				for (i=0; i < m_ResourceTypes.length; i++)
				{
					if (strKey.compareToIgnoreCase(
							m_ResourceTypes[i].getResourceTypeName())  != 0)
					{
						continue;
					}
				
					// must have match so continue
					break;
				}

				// Unknown sections are ignored. Global types were already handled by
				// configureGlobalResources.
				if ((i >= m_ResourceTypes.length) || 
						m_ResourceTypes[i].isGlobal())
				{
					// went through list and didn't match any type
					// or resource is global
					continue;
				}

				// found a match for resource type
				IEnvConfig typeConfig = config.readNode(strKey);
				if (typeConfig == null)
					continue;

				Enumeration itrTypeResources = typeConfig.enumKeys();
				while (itrTypeResources.hasMoreElements())
				{
					// resource name
					String strName = (String)itrTypeResources.nextElement();

					IEnvConfig typeResourceConfig = typeConfig.readNode(strName);

					// must be non-0 length and alphabetic
					if (typeResourceConfig == null || strName == null ||
							strName.length() < 1 || 
								!Character.isLetter(strName.charAt(0)))
					{
						continue;
					}

					// Uses the table's spelling of the type name. A section "ejb" with resource
					// "Orders" is stored under "ejb.orders" and can never clash with a global key,
					// which has no dot.
					strName = m_ResourceTypes[i].getResourceTypeName()+"."+strName;
					// first one wins
					if (m_ResourceMap.get(strName.toLowerCase()) != null)
						continue;

					// A failing resource is left out of the map, so lookups for it later report
					// SAM_INVALID_RESOURCE. Initialization of the rest continues.
					try
					{							
						resource = null;
						resource = createResourceDesc(session, strName, 
									m_ResourceTypes[i], typeResourceConfig);
					}
					catch(Throwable t)
					{
						// remember error but don't throw. Best to get as much 
						// initialized as possible and then halt if necessary.
						resource = null;
					}

					if (resource != null)
					{
						m_ResourceMap.put(strName.toLowerCase(), resource);
					}		
				}
			}
		}
	}


	/**
	 * Obtains resource description.
	 * @param session session where resource is to be invoked
	 * @param name name of resource to be found
	 * @param capFlags filter based one the service type. Flags are defined by
	 *    SamResource class constants that have RES_ prefix.
	 */
	ResourceDesc findResourceDesc(Session session, String name, int capFlags)
	{
		ResourceDesc res = null;
		// Lookup ignores case because all keys are stored in lowercase.
		res = (ResourceDesc)m_ResourceMap.get(name.toLowerCase());
		// With AIF adoption on, a JMS queue or topic that is no SAM resource is the AIF resource
		// of that name, e.g. "JMSQueue.Requests".
		if (res == null && Application.isAifAdoption_())
			res = createAifResourceDesc(session, name);
		if (res == null)
		{
			ActionMgr.throwError(session, "FindResource", 
					"SAM_INVALID_RESOURCE", new String[] { name });
		}

		// The resource must have every requested capability bit.
		if (!res.checkFlags(capFlags))
		{
			ActionMgr.throwError(session, "FindResource", 
					"SAM_INVALID_RESOURCE_FLAGS", 
						new String[] { name, new Integer(capFlags).toString() });
		}

		return res;
	}


	/**
	 * Creates the resource of a JMS queue or topic from the AIF resources and keeps it with the
	 * others. @return null when the AIF configuration has no such resource
	 */
	private synchronized ResourceDesc createAifResourceDesc(Session session, String name)
	{
		ResourceDesc res = (ResourceDesc)m_ResourceMap.get(name.toLowerCase());
		int nIndex = name.indexOf('.');
		ResourceDef resdef = nIndex > 0 ? findResourceType(name.substring(0, nIndex)) : null;
		if (res != null || resdef == null || !resdef.getResourceTypeName().startsWith("Jms"))
			return res;
		IEnvConfig config = AifResourceConfig.findJmsResource(name.substring(0, nIndex), name.substring(nIndex + 1));
		if (config == null)
			return null;
		res = createResourceDesc(session, resdef.getResourceTypeName() + name.substring(nIndex), resdef, config);
		m_ResourceMap.put(name.toLowerCase(), res);
		return res;
	}

	/**
	 * Shutdown pools.
	 */
	synchronized void shutdown()
	{
		// go through resource pools, calling each one to 
		//   close its connections
		ResourceDesc res;
		Enumeration itr = m_ResourceMap.elements();
		while (itr.hasMoreElements())
		{
			res = (ResourceDesc)itr.nextElement();
			if (res != null)
				res.shutdown();
		}

		// The map is dropped, so no other method of this manager may be called after shutdown.
		m_ResourceMap = null;
	}
	


	/**
	 * Obtains description for each resource type or handler.
	 */
	@Override
	public String toString()
	{
		StringBuffer str = new StringBuffer();

		synchronized(this)
		{
			ResourceDesc res;
			Enumeration itr = m_ResourceMap.elements();
			while (itr.hasMoreElements())
			{
				res = (ResourceDesc)itr.nextElement();
				if (res != null)
				{	
					str.append("\n" + res.toString());
				}
			}
		}
	
		return str.toString();
	}


	/**
	 * Removes all private connections for each resource.
	 */
	synchronized void removeAllPrivateConnections(Session session)
	{
		// find all resources and remove any private connections
		ResourceDesc res = null;
		// Closes this session's private connection in every resource. Sessions with none are left
		// alone.
		Enumeration itr = m_ResourceMap.elements();
		while (itr.hasMoreElements())
		{
			res = (ResourceDesc)itr.nextElement();
			if (res != null)
				res.removePrivateConnection(session);
		}
	}


	/**
	 * Instantiates the resource implementation and creates its description.
	 */
	private ResourceDesc createResourceDesc(Session session, String strName, 
											ResourceDef resdef, IEnvConfig config)
	{
		ResourceBase res = null;
		IEnvConfig configConnection = null;

		try
		{
			Class cls = Class.forName(resdef.getClassName());

			// Make sure Resource implementation is derived 
			//   from ResourceBase class
			if (!m_BaseClass.isAssignableFrom(cls))
				return null;

			res = (ResourceBase)cls.newInstance();				
		}
		catch(Throwable t)
		{
			ActionMgr.throwError(session, "CreateResourceDescriptor", 
					"SAM_RESOURCE_CREATION_FAILED", 
						new String[] { resdef.getClassName() }, t);
		}

		// Only the "Connection" subsection configures the pool. Without it, ResourceDesc keeps its
		// defaults.
		if (config != null)
			configConnection = config.readNode("Connection");
		res.open(session, strName, resdef, null, config);

		return new ResourceDesc(resdef, res, configConnection);
	}

	/**
	 * Creates ResourceDesc objects for all global resources found in 
	 *  the globally defined initialization file.
	 */
	private void configureGlobalResources(Session session, IEnvConfig config)
	{
		String strKey = null;
		IEnvConfig childConfig = null;
		ResourceDesc resource=null;
		for(int i=0; i < m_ResourceTypes.length; i++) 
		{
			if(m_ResourceTypes[i].isGlobal()) 
			{
				strKey = m_ResourceTypes[i].getResourceTypeName();

				// A global resource is still created when its section or the whole config is
				// absent, with a null configuration.
				if (config != null)
					childConfig = config.readNode(strKey);

				try 
				{
					resource = null;
					resource = createResourceDesc(session, strKey, 
							m_ResourceTypes[i], childConfig);
				}
				catch (Throwable t) 
				{
					// remember error but don't throw. Best to 
					// get as much initialized as possible and 
					// then halt if necessary.
					resource = null;
				}

				if (resource != null) 
				{
					m_ResourceMap.put(strKey.toLowerCase(), resource);
				}
			}
		}

	}


	/**
	 * Obtains list of resource type description.
	 */
	ResourceDef[] enumResourceTypes(Session session)
	{
		// return copies of the global array of resource types
		ResourceDef retDef[] = new ResourceDef[m_ResourceTypes.length];

		int i=0;
		for (i=0; i < m_ResourceTypes.length; i++)
		{
			retDef[i] = new ResourceDef(m_ResourceTypes[i]);
		}
		
		return retDef;
	}


	/**
	 * Obtains list of resource description.
	 */
	ResourceDef[] enumResources(Session session, int capFlags)
	{
		// run through map and return array
		Vector resVect = new Vector(20);
		ResourceDesc desc;
		// Hashtable enumeration order is unspecified, so the returned array has no defined order.
		Enumeration itr = m_ResourceMap.elements();

		// walk through resource hash table
		while (itr.hasMoreElements())
		{
			desc = (ResourceDesc)itr.nextElement();
			if (desc != null && desc.checkFlags(capFlags))
			{
				// if resource object loaded, obtain 
				//   definition from there
				ResourceBase res = desc.getResource();
				ResourceDef def = (res != null) ? 
					res.getResourceDef() : desc.getResourceDef();
				resVect.add(new ResourceDef(def));
			}
		}

		// convert to array of resource definitions
		ResourceDef defs[] = new ResourceDef[resVect.size()];
		for (int i=0; i < resVect.size(); i++)
		{
			defs[i] = (ResourceDef)resVect.get(i);
		}

		return defs;
	}


	/**
	 * Returns the global definition of requested resource type.
	 * @param resTypeName String name of resource type.
	 * @return ResourceDef requested resource type. If resource type is 
	 *     not found, returns null.
	 */
	static ResourceDef findResourceType(String resTypeName)
	{
		for (int i = 0; i < m_ResourceTypes.length; i++)
		{
			// The first entry whose name matches ignoring case is returned. It is the shared table
			// instance, not a copy.
			if (m_ResourceTypes[i].getResourceTypeName().compareToIgnoreCase(
					resTypeName) == 0)
			{
				return m_ResourceTypes[i];
			}
		}

		return null;
	}
}
