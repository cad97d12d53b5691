package com.dalvatec.sam;

import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/*
 *  The ResourceDesc class represents an implementation providing
 *  a particular service.
 */
public class ResourceDesc 
{
	// Resource implementation class
	private ResourceBase m_Resource;

	// Resource Connection management
	private ConnectionBase m_ConnHead;
	/**
	 * Upper bound on global connections this resource creates; assignGlobalConn stops creating new
	 * ones once m_nCurPoolSize reaches it.
	 */
	private int m_nGlobalConnPoolSize;
	/**
	 * Counts global connections created and not yet closed, both idle in the m_ConnHead list and
	 * currently assigned to sessions.
	 */
	private int m_nCurPoolSize; 	// Number of open global connections
	
	private boolean m_bPrivateConn;	// Private connection only
	private boolean m_bExternAuth;	// External authentication 
	/**
	 * Session tag to private connection. Both assignConnection and removeExpiredConnections lock
	 * on this map rather than on this object.
	 */
	private Hashtable m_PrivateConnMap;

	private String m_HostId;
	private String m_UserName;
	private String m_Password;
	private String m_ExternAuthUserNameKey;
	private String m_ExternAuthPasswordKey;
	private String m_Domain;

	// Time out intervals, in secs.
	private int m_nConnAllocTimeout;
	private int m_nPrivateConnTimeout;

	// Stats
	private int m_nConnectErrorCount;
	private int m_nExpiredConnCount;
	private int m_nMissedConnCount;
	private int m_nConnIdBase;
	private final Object m_ConnIdLock = new Object();

	// Resource def (in case if m_Resource is null)
	private ResourceDef m_ResourceDef;

	// Time in millisecond when last pool timeout was executed
	private long m_nLastPollTime;
	
	// To track connection retry mechanism (error recovery)
	private int m_nConnRetryCount;
	private int m_nConnRetryInterval;
	private int m_nConnRecoveryTime;
	private long m_nConnRecoveryStTime;
	private boolean m_bWaitForConnRecovery;

	/**
	 * Constructor.
	 * @param def definition used when resource is null
	 * @param resource Handle to resource for the resource object, 
	 * or null.
	 */
	ResourceDesc(ResourceDef def, ResourceBase resource)
	{
		m_Resource = resource;
		m_ConnHead = null;
		m_nCurPoolSize = 0;
		m_ResourceDef = def;
		m_PrivateConnMap = null; 
		m_nGlobalConnPoolSize = 0;
		m_bPrivateConn = false;
		m_bExternAuth = false;
		m_nConnAllocTimeout = 0;
		// In seconds (8 hours). The configuring constructor converts only a configured value.
		m_nPrivateConnTimeout = 8*3600;
		m_UserName = "";
		m_Password = "";
		m_Domain = "";
		m_HostId = "";
		m_nConnectErrorCount = 0;
		m_nLastPollTime = 0L;
		m_nExpiredConnCount = 0;
		m_nMissedConnCount = 0;
		m_nConnIdBase = 0;
		m_nConnRetryCount = 3;
		m_nConnRetryInterval = 2;		// In seconds
		m_nConnRecoveryTime = 3*60;  	// In seconds
		m_nConnRecoveryStTime = 0;
		m_bWaitForConnRecovery = false;
	}

		
	/**
	 * Constructor. 
	 * Reads the connection settings from the given configuration.
	 */

	ResourceDesc(ResourceDef def, ResourceBase resource, 
					IEnvConfig configConnection)
	{
		// Defaults are set first. The config values below override them only when a configuration
		// is given.
		this(def, resource);

		if (configConnection != null)
		{
			m_nGlobalConnPoolSize = configConnection.readInt(
								"GlobalConnPoolSize", 20);
	
			String strPoolType = configConnection.readString("ConnType", "Global");
			// ConnType is compared ignoring case. Any value other than "Private" or "ExternAuth",
			// including the default "Global", leaves both flags false.
			m_bPrivateConn = (strPoolType.compareToIgnoreCase("Private") == 0);
			m_bExternAuth = (strPoolType.compareToIgnoreCase("ExternAuth") == 0);
			m_UserName = configConnection.readString("Username", "");
			m_Password = configConnection.readString("Password", "");
			m_ExternAuthUserNameKey = 
				configConnection.readString("ExternAuthUsernameKey", "");
			m_ExternAuthPasswordKey = 
				configConnection.readString("ExternAuthPasswordKey", "");
			m_Domain = configConnection.readString("Domain", "");
			m_HostId = configConnection.readString("HostId", "");
			// Read in minutes and converted to seconds below. The default 480 minutes becomes
			// 28800 seconds.
			m_nPrivateConnTimeout = configConnection.readInt(
								"PrivateConnTimeout", 8*60);
	
			// Error Recovery parameters
			m_nConnRetryCount = 
				configConnection.readInt("ConnRetryCount", 3);
			m_nConnRetryInterval = 
				configConnection.readInt("ConnRetryInterval", 2);
			m_nConnRecoveryTime = 
				configConnection.readInt("ConnRecoveryTime", 10);
			m_nConnRecoveryStTime = 0;
			m_bWaitForConnRecovery = false;
		}

		// Applied whether or not a configuration exists. It bounds the wait loop in
		// assignConnection, which counts 20 ms per attempt, so about 3000 attempts.
		m_nConnAllocTimeout = 60*1000;  // milliseconds
		m_nCurPoolSize = 0;

		// A missing, zero or negative pool size falls back to 20.
		if (m_nGlobalConnPoolSize <= 0)
			m_nGlobalConnPoolSize = 20;

		// Only this constructor creates the map. Methods that lock or read it need an instance
		// built this way.
		m_PrivateConnMap = new Hashtable();

		// Clamped before the minute-to-second conversion, so zero or negative settings give 60
		// seconds.
		if (m_nPrivateConnTimeout < 1)
		{
			m_nPrivateConnTimeout = 1;
		}
		if (configConnection != null)
			m_nPrivateConnTimeout *= 60;

		// If Auth is for extern resources (e.g. LoadBeans), we will enforce
		//   private connections.
		if (m_bExternAuth)
		{
			// External authentication needs a per-session login, so it never uses the shared
			// global pool.
			m_bPrivateConn = true;
		}

		// Starts the 30 second sweep timer now, so the first sweep of expired private connections
		// happens on a call at least 30 s later.
		m_nLastPollTime = System.currentTimeMillis();
	}


	/**
	 * Obtains reference to the definition for this resource.
	 * If this class was initialized with a null resource, the 
	 * definition passed to the constructor is returned.
	 */
	ResourceDef getResourceDef()
	{
		ResourceDef def = (m_Resource == null)? m_ResourceDef : 
			m_Resource.getResourceDef();
		return def;
	}


	/**
	 * Assigns a resource connection to the session.
	 * This is the main function to obtain a resource connection
	 *   for use by session for service request execution.
	 */
	ConnectionBase assignConnection(Session session)
	{

		// Check if there are any expired private connections
		//   We don't do it every time.
		if ((System.currentTimeMillis() - m_nLastPollTime) > (30*1000))
		{
			removeExpiredConnections(session);
			m_nLastPollTime = System.currentTimeMillis();
		}

		// If recovery mode is active, then we will not service requests
		// until the mode is deactivated.
		if (m_bWaitForConnRecovery)
		{
			// Requests are rejected until the recovery window ends. For example, with
			// ConnRecoveryTime 10 and recovery started at T, calls fail until T + 10000 ms.
			if ((m_nConnRecoveryStTime + m_nConnRecoveryTime*1000) > 
				System.currentTimeMillis())
			{
				throw new ExtSystemNotAvailableException(session, 
					"CreateConnection", "SAM_RES_CONN_RECOVRY_PENDING", null, null);
			}

			// Recovery time has expired so clear flag and try again
			m_bWaitForConnRecovery = false;
		}

		String strKey = session.getSessionTag();
		Object ob = null;

		// Return the existing private connection of the session, if any
		synchronized(m_PrivateConnMap)
		{
			// An existing private connection for this session is returned whatever the ConnType. A
			// connection made through createPrivateConnection therefore takes precedence over the
			// global pool.
			ob = m_PrivateConnMap.get(strKey);
			if (ob != null)
				return (ConnectionBase)ob;
		}

		// Should we try to log in using external authentication 
		//   information found in the session credentials?
		if (m_bExternAuth)
		{
			String strUserName = null;
			String strPassword = null;
			strUserName = session.findCredential(m_ExternAuthUserNameKey);
			strPassword = session.findCredential(m_ExternAuthPasswordKey);

			// Builds a fresh private connection from the session's credential values and caches it
			// under the session tag.
			ob = createPrivateConnection(session, strUserName, strPassword,
											m_Domain);
			if (ob != null)
			{
				return (ConnectionBase)ob;
			}
			else
				m_Resource.throwResErr(session, "CreateConnection",
						"SAM_RES_EXTERNAUTH_CONN_FAILED");
		}

		// We will have already retried for a newly established private
		//   connection.
		if (m_bPrivateConn)
		{
			// A private-only resource with no cached connection for the session reports an error
			// here instead of falling back to the global pool.
			m_Resource.throwResErr(session, "CreateConnection",
					"SAM_RES_PRIVATE_CONN_FAILED");
		}

		// not a private connection, so get global connection
		int i=0;
		ConnectionBase conn = null;
		// Polls the pool every 20 ms. i counts only the sleep time, so the real wait can be longer
		// than m_nConnAllocTimeout.
		do
		{
			// our goal is to get a global connection, so block 
			//   until we get one.
			conn = assignGlobalConn(session);
			if (conn != null)
				break;

			// Counted per failed attempt, not per request. One request that waits 1 second adds
			// about 50.
			m_nMissedConnCount++;

			// Interruptions and other errors from sleep are swallowed, and polling continues.
			try
			{
				// stay in thread but suspend
				Thread.sleep(20);
			}
			catch(Throwable e)
			{
			}

			i += 20;

		} while(i < m_nConnAllocTimeout);

		if (conn == null)
		{
			m_Resource.throwResErr(session, "CreateConnection",
					"SAM_RES_GLOBAL_CONN_FAILED");
		}

		return conn;
	}


	/**
	 * Returns previously assigned connection to the pool.
	 */
	synchronized void returnConnection(Session sess, ConnectionBase conn, 
										boolean bFailed, boolean bConnErr)
	{
		// Incase of exceptional errors, connection might be null
		if(conn == null)
			return;

		// Increment connection error count
		if (bConnErr)
		{
			++m_nConnectErrorCount;
		}

		// A connection error also counts as a failure for the connection's own state.
		conn.update(bFailed || bConnErr);

		// if global connection, return to connection pool
		if (conn.isGlobal())
		{
			// After a connection error the connection is closed instead of relinked. Otherwise
			// returnConn puts it back and yields the new list head.
			if(bConnErr)
				conn.closeImpl(sess);
			else
				m_ConnHead = conn.returnConn(sess, m_ConnHead, bFailed);

			// The pool count drops only for connections actually closed. The > 0 guard keeps it
			// from going negative, for example after shutdown has reset it to 0.
			if (conn.isClosed() && (m_nCurPoolSize > 0))
			{
				m_nCurPoolSize--; // indicate one less in pool
			}
		}
	}


	/**
	 * Indicates if private connection is set.
	 *
	 */
	synchronized boolean isPrivateConnectionSet(Session session)
	{
		// Clean up expired or closed private connections
		if ((System.currentTimeMillis() - m_nLastPollTime) > (30*1000))
		{
			// Holds this object's lock and then the map lock, in that order.
			removeExpiredConnections(session);
			m_nLastPollTime = System.currentTimeMillis();
		}

		String strKey = session.getSessionTag();
		Object ob = m_PrivateConnMap.get(strKey);

		return (ob != null);
	}

	/* 
	 * Checks if resource type matches with the provided string 
	 */
	boolean checkResourceType(String strType)
	{
		return (m_Resource.getResourceType().compareToIgnoreCase(strType) == 0);
	}


	/**
	 * Releases connections.
	 */
	synchronized void shutdown()
	{
		// go through unused connections, shutdown
		ConnectionBase conn;
		
		// assigned connections might still have transactions in progress
		//   so we'll leave those alone.
		for (conn=m_ConnHead; conn != null; conn = m_ConnHead)
		{
			// assignConn unlinks the head and returns the next idle connection, so the loop drains
			// the idle list.
			m_ConnHead = conn.assignConn();
			conn.closeImpl(null);
		}

		// Private connections are closed but left in the map. A later sweep drops them, since they
		// report isClosed.
		Enumeration itr = m_PrivateConnMap.elements();
		while (itr.hasMoreElements())
		{
			conn = (ConnectionBase)itr.nextElement();
			if (conn != null)
			{
				conn.closeImpl(null);
			}
		}

		// Assigned global connections are not closed here but are no longer counted.
		// returnConnection's guard keeps the count at zero or above when they come back.
		m_nCurPoolSize=0; //indicate all closed
	}


	/**
	 * Cleanup any private connections that have expired or 
	 * have been closed.
	 */
	private void removeExpiredConnections(Session session)
	{
		synchronized (m_PrivateConnMap)
		{
			Iterator itr = m_PrivateConnMap.entrySet().iterator();
			while (itr.hasNext())
			{
				Map.Entry entry = (Map.Entry)itr.next();
				ConnectionBase conn = (ConnectionBase)entry.getValue();

				// close connection which has past the timeout value
				if (conn.hasExpired(m_nPrivateConnTimeout) || conn.isClosed())
				{
					conn.closeImpl(session);
					// The entry is removed through the map, not through the iterator. Hashtable
					// iterators are fail-fast, so the iterator is restarted from the beginning,
					// and already kept entries are checked again.
					m_PrivateConnMap.remove(entry.getKey());

					// Reset iterator on the map since we may 
					//    have modified it
					itr = m_PrivateConnMap.entrySet().iterator();
					m_nExpiredConnCount++;
				}
			}
		}
	}

	
	/**
	 * Obtains instance of resource implementation class
	 */
	ResourceBase getResource()
	{
		return m_Resource;
	}

	/**
	 * Creates a private connection.
	 */
	ConnectionBase createPrivateConnection(Session session)
	{
		return createPrivateConnection(session, 
								m_UserName, m_Password, m_Domain);
	}


	ConnectionBase createPrivateConnection(Session session, 
				String strUser, String strPassw, String strDomain)
	{
		ConnectionBase conn = null;
		// The old connection is closed and the new one is created while holding the map lock, so
		// concurrent lookups for any session wait until creation finishes.
		synchronized (m_PrivateConnMap)
		{
			String strKey = session.getSessionTag();
			conn = (ConnectionBase)m_PrivateConnMap.get(strKey);
			if (conn != null)
			{
				conn.closeImpl(session);
				m_PrivateConnMap.remove(strKey);
			}

			// create new connection and cache
			conn = createConnection(session, strUser, strPassw, strDomain, 
										false, strKey);
			m_PrivateConnMap.put(strKey, conn);
		}

		return conn;
	}

	/*
	 *  Checks for the flags set for this resource.
	 */
	boolean checkFlags(int flags)
	{
		// Every bit in flags must be present in the definition's capability flags. A flags value
		// of 0 always matches.
		return ((m_ResourceDef.getCapabilityFlags() & flags) == flags);
	}


	void removePrivateConnection(Session session)
	{
		synchronized(m_PrivateConnMap)
		{
			String strKey = session.getSessionTag();
			ConnectionBase conn = (ConnectionBase)m_PrivateConnMap.get(strKey);
			if (conn != null)
			{
				conn.closeImpl(session);
				m_PrivateConnMap.remove(strKey);
			}
		}
	}

	/**
	 * Obtains global connection.
	 * 
	 */
	private synchronized ConnectionBase assignGlobalConn(Session session)
	{
		ConnectionBase conn = null;

		// if there is unused connection, return head of linked list
		if (m_ConnHead != null)
		{
			// Idle connections are reused from the list head before any new ones are created.
			conn = m_ConnHead;
			m_ConnHead = m_ConnHead.assignConn();
		}
		else if (m_nCurPoolSize < m_nGlobalConnPoolSize)
		{
			// pool needs another connection
			conn = createConnection(session, m_UserName, m_Password, m_Domain, 
										true, "");
			m_nCurPoolSize++;
		}

		// Returns null when the list is empty and the pool is at its limit. The caller then sleeps
		// and retries.
		return conn;
	}

	/**
	 * Obtains description.
	 */
	@Override
	public String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append("Resource Description \n  ");

		ResourceDef def = (m_Resource == null)? m_ResourceDef : 
			m_Resource.getResourceDef();

		str.append(def.toString());

		// These counters are read without the lock, so they can be slightly stale.
		str.append("\n  HostId="+m_HostId +
				",PrivateConnOnly="+m_bPrivateConn +
				",ExternAuth="+m_bExternAuth +
				",ConnectionErrorCount="+m_nConnectErrorCount +
				",ExpiredConnCount="+m_nExpiredConnCount + 
				",MissedGlobConnCount="+m_nMissedConnCount +
				",GlobalPoolSize="+m_nGlobalConnPoolSize +
				",CurrentGlobalPoolSize="+m_nCurPoolSize + 
				"");
		
		// add children of connections
		ConnectionBase conn;
		Enumeration itr;

		synchronized(this)
		{
			// Only idle global connections are listed. Assigned ones are not linked from
			// m_ConnHead.
			for (conn = m_ConnHead; conn != null; conn = conn.getNextLink())
			{	
				str.append("\n" + conn.toString());
			}

			if (m_PrivateConnMap != null)
			{
				itr = m_PrivateConnMap.elements();
				while (itr.hasMoreElements())
				{
					conn = (ConnectionBase)itr.nextElement();
					if (conn != null)
					{
						str.append("\n" + conn.toString());
					}
				}
			}
		}
	
		return str.toString();
	}

	/**
	 * Creates and initializes a connection.
	 * 
	 */
	private ConnectionBase createConnection(Session session, 
									String strUser, String strPassw, 
									String strDomain, boolean bGlobal, 
									String strPrivateMapKey)
	{
		ConnectionBase conn = null;
		// The connection is initialized below with its type, name, global flag, id and private map
		// key. returnConnection and the sweep rely on these to clean it up.
		conn = m_Resource.createServiceConnection(session, m_HostId, 
												strUser, strPassw, strDomain);

		// stamp the proper flags and counts onto conn so it knows 
		// how to clean up later.
		conn.initialize(session, m_Resource.getResourceType(),
						m_Resource.getResourceName(), bGlobal, 
						nextConnId(), strPrivateMapKey);


		return conn;
	}
	
	private int nextConnId()
	{
		synchronized (m_ConnIdLock)
		{
			return ++m_nConnIdBase;
		}
	}

	/*
	 * Returns connection retry count specified in configuration
	 */
	protected int getConnRetryCount() 
	{
		return this.m_nConnRetryCount;
	}
	

	/*
	 * Returns connection retry interval specified in configuration
	 */
	protected int getConnRetryInterval() 
	{
		return this.m_nConnRetryInterval;
	}
	

	/*
	 * FOR INTERNAL USE ONLY.
	 * This method will be used by Resource implementation classes 
	 * to activate connection error recovery mode where it will not
	 * service any further requests until the mode is deactivated automatically
	 * after configured recovery time.
	 */
	protected void setConnRecoveryMode() 
	{
		// Only the first activation stamps the start time. Repeated calls during an active window
		// do not extend it.
		if(!this.m_bWaitForConnRecovery)
		{
			this.m_bWaitForConnRecovery = true;
			this.m_nConnRecoveryStTime = System.currentTimeMillis(); 
		}
	}
}
