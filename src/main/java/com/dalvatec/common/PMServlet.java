package com.dalvatec.common;

import java.util.Collection;
import java.util.HashMap;

/**
 * The notifier's servlet side: the server settings and the users logged in to the notifier, which
 * NotifyServer reads. Callers synchronize on m_CNRUsers.
 */
public class PMServlet
{
	public static CNRSrvrConfig m_srvrConfig = new CNRSrvrConfig();
	public static CNRUsers m_CNRUsers = new CNRUsers();

	/** The notifier users (NRUser) by user objid. */
	public static class CNRUsers
	{
		private final HashMap m_Users = new HashMap();

		public Collection GetCollection()
		{
			return m_Users.values();
		}

		public NRUser GetUser(String strUserObjid)
		{
			return (NRUser)m_Users.get(strUserObjid);
		}

		public void RemoveAllUsers()
		{
			m_Users.clear();
		}
	}
}
