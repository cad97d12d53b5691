package com.dalvatec.procmgr.util;

import com.dalvatec.cbo.Session;

import java.util.Hashtable;

/**
* This class is responsible for fetching the db string and caching
* it in memory.
* 
*/
public class DbString {

	/**
	 * Searches the database for the String represented by the identifier.
	 * 
	 * Cacheing is defaulted.  In other words if the string is not there,
	 *  the string is added to the cache.  Future calls will be able to
	 *  search the cache first.
	 * 
	 * @param	clfySession  The CBO Framework Session Object
	 * @param	stringName	Text represting the String within the DB Table.
	 * 
	 * @return the String value represented by the stringName.
	 */

	public static String findString(Session clfySession, String stringName) {
		// The cache is shared by all sessions and keyed by name only, so the first lookup of a
		// name fixes its value for every later caller.
		String stringValue = (String)m_StringCache.get(stringName);
	
		if (stringValue == null) {
			stringValue = clfySession.findString(stringName);
			// Hashtable rejects null values, so a null from findString throws here and is never
			// cached.
			m_StringCache.put(stringName, stringValue);
		}
	
		return stringValue;
	}
    
    private static Hashtable m_StringCache = new Hashtable();
}
