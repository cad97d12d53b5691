package com.dalvatec.common;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A notifier user, with one NRUserIdData per unique id the user is logged in under.
 */
public class NRUser
{
	public String user_name;
	public String strUserObjid;
	public Map userId_Map = new HashMap();

	public Collection GetCollection()
	{
		return userId_Map.values();
	}

	/**
	 * The data of a unique id, created on first use (a login).
	 */
	public NRUserIdData getUserData(String strUniqueId)
	{
		NRUserIdData data = (NRUserIdData)userId_Map.get(strUniqueId);
		if (data == null)
		{
			data = new NRUserIdData();
			userId_Map.put(strUniqueId, data);
		}
		return data;
	}
}
