/*
 * Shares one static user-name-to-object-id map across all instances, created by the first
 * constructor call under a class lock; lookups on an unknown name return null.
 */
package com.dalvatec.notifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class NSUserToObjidMap 
{

	private static Map UserToObjid = null;
	public NSUserToObjidMap() 
	{
		synchronized (NSUserToObjidMap.class)
		{
			if(UserToObjid==null)
			{
				 UserToObjid=Collections.synchronizedMap(new HashMap());
			}
		}
	}
	 public void SetUserNameToObjidMap(String username, String userobjid)
	 {
		 synchronized (UserToObjid)
		 {
			// The first id stored for a name is kept; later ones are ignored.
			if(!UserToObjid.containsKey(username)) 
			{ 
				UserToObjid.put(username, userobjid);
			}

		 }
	 }
	 public String GetUserObjid(String username)
	 {
		 String strToRet = null;
		 synchronized (UserToObjid)
		 {
			if(UserToObjid.containsKey(username)) 
			{ 
				strToRet = (String)UserToObjid.get(username);
			}

		 }
		 return strToRet;
	 }
}
