/*
 * Keeps an in-memory set of license names that the rest of the code checks against. sync_Data
 * fills the set in one of two ways. When the session reports system info, Newsync_Data builds it
 * from the session's licensed-application list, and only when a shared time stamp row in
 * config_itm has changed. Otherwise the set is built from the lic_count table, mapping each type
 * to its paid count. markCacheForUpdate moves that time stamp forward so the next sync rebuilds.
 * While m_bCacheOutOfSync is set, isLicenseValid answers true and getValidLicenseList waits up to
 * about two seconds for a rebuild.
 */
package com.dalvatec.cbo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class LicenseCache extends CacheObject
{
	// This Class provides a Cache container for the List of Licenses

	protected boolean m_bCacheCreated = false;
	/**
	 * Keys are license names. Each sync builds a fresh map and swaps it in only when the build is
	 * complete, so readers never see a half-filled map.
	 */
	protected java.util.HashMap  m_hashLicenses;
	protected java.util.HashMap  m_hashFuncs;
    /**
     * Starts at a fixed early calendar value. After each rebuild it holds a copy of config_itm's
     * last_mod_time, which doUpdateCache compares against.
     */
    protected GregorianCalendar m_timeStamp = new GregorianCalendar(1900, Calendar.JANUARY, 1);
    protected HashMap m_HeartbeatTimeStampMap = new HashMap();

    private final String strConfigItemLicenseDictNameValue = "'time stamp of license'";	    
    private final String strConfigItemSessionHeartbeatUpdateInterval = "LicenseHeartbeatUpdateSec";
    private final String strConfigItemHeartBeatExpiredTimeout = "LicenseHeartbeatExpiredTimeout";
    private final String strConfigItemHeartbeatPollInterval = "LicenseHeartbeatPollInterval";
    
    /**
     * Collects the known heartbeat settings from config_itm into one string and passes it to the
     * session. For example, rows LicenseHeartbeatUpdateSec=30 and LicenseHeartbeatPollInterval=60
     * give "set_LicenseHeartbeatUpdateSec:30, set_LicenseHeartbeatPollInterval:60". Any exception
     * stops the work silently.
     */
    protected void refreshHeartbeatConfigItm(Generic boConfigItm)
    {

    	int retVal = -1;
    	Calendar dateConfigItm = null;
    	String strItemName = "";
    	String strFilter = "";
    	String strNameValuePair = "";
    	int nCount = 0;
    	try{
    		strFilter = "name like 'LicenseHeartbeat%' ";
    		boConfigItm.setFilter(strFilter);
    		boConfigItm.setDataFields("name, last_mod_time, i_value");
    		boConfigItm.query();
    		while ( !boConfigItm.getEOF() )
    		{
    			strItemName = (String)boConfigItm.getValue("name");
    			// The LIKE filter can match other names, so only the three configured names are
    			// kept.
    			if(strItemName.equals(strConfigItemSessionHeartbeatUpdateInterval) ||
    					strItemName.equals(strConfigItemHeartBeatExpiredTimeout) ||
    					strItemName.equals(strConfigItemHeartbeatPollInterval))
    			{
    				nCount ++;
    				retVal = ((Integer)boConfigItm.getValue("i_value")).intValue();
    				// The separator goes before every pair except the first.
    				if(nCount > 1)
    				{
    					strNameValuePair = strNameValuePair + ", ";
    				}
    				strNameValuePair = strNameValuePair + "set_" + strItemName + ":" + retVal;
    				
    		}
    			boConfigItm.moveNext();
    	    	
    		}
    		// The session is called only when at least one known setting was found.
    		if(nCount >= 1)
    		{
    			if(strNameValuePair != null)
    			{
    				boConfigItm.getSession().setLicenseInfo(strNameValuePair);
    			}
    		}
    	}catch (Exception e) {
    		// exception is ignored
    	}
    		
    }
    
    /**
     * Decides whether Newsync_Data must rebuild. Before the first build it records the stored
     * stamp and always returns true. After that it returns false when no stamp row exists or the
     * stamp is unchanged. Otherwise it copies the new stamp and returns true.
     */
    protected boolean  doUpdateCache(FormContext clfyForm)
    {
        
		Calendar dateConfigItm = null;
 		Generic boConfigItm;

 		String strFilter;
        
        strFilter = "name = " + strConfigItemLicenseDictNameValue;
	
        boConfigItm = (Generic)clfyForm.createBO("com.dalvatec.cbo.Generic");
		boConfigItm.setDBObjectName("config_itm");
		boConfigItm.setDataFields("last_mod_time");
		boConfigItm.setFilter(strFilter);
		boConfigItm.query();
        
        // check if the config_itm table has an entry for the time stamp
        if(boConfigItm.getCount() != 0)
        {
			dateConfigItm =  (Calendar) boConfigItm.getValue("last_mod_time");
		}
         
		// if cache not created, simply return true
		if (m_bCacheCreated == false)
		{
        	if(dateConfigItm != null)
        	{
                m_timeStamp = (GregorianCalendar)dateConfigItm.clone();
            }
			return (true);
		}
                    
        // cache created, time stamp does not exist, simply return
        if(boConfigItm.getCount() == 0)
        {
        	return(false);
        }
    
        // cache created, check with the time stamp in config_itm
        String strLicenseCacheTimeStamp = m_timeStamp.getTime().toString();	    
        // Both stamps are compared through Date.toString, which shows whole seconds only. Two
        // stamps within the same second therefore count as equal.
        String strConfigItemTimeStamp = dateConfigItm.getTime().toString();
        if(strConfigItemTimeStamp.equals(strLicenseCacheTimeStamp))
            return (false);

        //cache created, return true
        m_timeStamp = (GregorianCalendar)dateConfigItm.clone();
        return (true);
	}
	

    /**
     * Writes the session's current date into the shared stamp row, creating the row on first use.
     * The next Newsync_Data in any cache reading that row then sees a different stamp and
     * rebuilds.
     */
    public void  markCacheForUpdate(Session clfySession, FormContext clfyForm)
    {
    	Generic boConfigItm;
    	String strFilter;
    	strFilter = "name = " + strConfigItemLicenseDictNameValue;	
    	boConfigItm = (Generic)clfyForm.createBO("com.dalvatec.cbo.Generic");
    	boConfigItm.setDBObjectName("config_itm");
    	boConfigItm.setDataFields("last_mod_time, name");
    	boConfigItm.setFilter(strFilter);
    	boConfigItm.query();
    	if(boConfigItm.getCount() == 0)
    	{
    		// this should happen only once on creation of record

    		boConfigItm.addNew();
    		// The stored name keeps its single quotes, so it matches the quoted literal used in
    		// the filter.
    		boConfigItm.getFields().getItem("name").setValue(strConfigItemLicenseDictNameValue);    

    	}

    	boConfigItm.getFields().getItem("last_mod_time").setValue(clfySession.getCurrentDate());	
    	boConfigItm.update();
    	
    	return;
    }
	
	    
	// Builds the cache from the licenses of the current session
    public synchronized boolean Newsync_Data(Session clfySession)
    {

    	FormContext clfyForm  = null;

		try
		{
 			clfyForm  = clfySession.createFormContext();
            
            // Any session status other than 1 returns at once, leaving the cache and its flags as
            // they were.
            if(clfySession.getStatus() != 1)
            {
                return true;
            }
            //check if there is a need for cache update
			if(doUpdateCache(clfyForm) == false)
			{
				// No newer stamp means the current map is still good, so the cache is simply
				// marked in sync.
				m_bCacheOutOfSync = false;
				clfyForm.release();
				return true;
			}
           
            m_bCacheCreated = true;
			m_bCacheOutOfSync = false;


			String strAppList = clfySession.getLicensedAppList();
        
			java.util.HashMap hashLicensesTemp = new java.util.HashMap( 10);
			// Names are split on semicolons and spaces, and each one maps to 0. For example "CRM;
			// Sales" gives {CRM:0, Sales:0}.
			java.util.StringTokenizer LicenseTokenizer = new java.util.StringTokenizer(strAppList, "; ");
			while (LicenseTokenizer.hasMoreTokens())
			{
				String strLic = LicenseTokenizer.nextToken();
				Integer iLic = new Integer(0);
				hashLicensesTemp.put(strLic, iLic);
			}
			m_hashLicenses = hashLicensesTemp;
			clfyForm.release();
			return true;
		}
		catch (Exception e)
		{
            if (clfyForm != null)
            {
                clfyForm.release();
            }
            System.out.println("LicenseCache Error - " + e.getMessage());
			// A failure leaves the old map in place but marks it out of sync, so isLicenseValid
			// answers true until a later sync succeeds.
			m_bCacheOutOfSync = true;
			return true;
            
		}
    }

    
	public synchronized boolean sync_Data(Session clfySession)
	{
		FormContext clfyForm  = null;
        // With system info available, the licensed-app-list path is used and the lic_count table
        // is not read.
        if(clfySession.getSystemInfo())
        {
            return Newsync_Data(clfySession);
        }
		
        // The cache is flagged out of sync before loading. isLicenseValid is not synchronized, so
        // it returns true while the reload runs, and the flag stays set if any check below returns
        // early.
        m_bCacheOutOfSync = true;
        
		try
		{
			clfyForm  = clfySession.createFormContext();
			Generic boLicense = (Generic)clfyForm.createBO("com.dalvatec.cbo.Generic");
			boLicense.setDBObjectName("lic_count");
			boLicense.setDataFields("lic_type,paid_lic_count");
			boLicense.query();

			int cntLicenseType;
			cntLicenseType = boLicense.getCount();

			// More than 10000 rows aborts the load, and the cache stays out of sync.
			if (cntLicenseType > 10000) // some arbitrary number
			{
				clfyForm.release();
				System.out.println("LicenseCache init: Too many entries in table_lic_count " );
				return false; // continue with out of sync cache
			}

			int nLicTypeCnt = 0;
			String strLicenseName;
			java.util.HashMap hashLicensesTemp = new java.util.HashMap( cntLicenseType );

			if (cntLicenseType != 0)
				boLicense.moveFirst();

			for (nLicTypeCnt = 1; nLicTypeCnt <= cntLicenseType; nLicTypeCnt++ )
			{
				strLicenseName = (String)(boLicense.getValue("lic_type"));
				Integer objInt = (Integer)boLicense.getValue("paid_lic_count");
				// put returns the previous value, so a repeated lic_type aborts the load and keeps
				// the cache out of sync.
				if (hashLicensesTemp.put(strLicenseName, objInt) != null)
				{
					clfyForm.release();
					System.out.println("LicenseCache init: Problem adding licenses to hash table " + strLicenseName);
					return false; // continue with out of sync cache
				}
				boLicense.moveNext();
			}

			m_bCacheOutOfSync = false;
			m_hashLicenses = hashLicensesTemp;
			clfyForm.release();
			// A successful table load returns false, while the exception path returns true.
			return (false);
		}
		catch (Exception e)
		{
            if (clfyForm != null)
            {
                clfyForm.release();
            }
            System.out.println("LicenseCache Error - " + e.getMessage());
			m_bCacheOutOfSync = true;
			return true;
		}
	}

	/**
	 * eReason is ignored. The call only marks the cache out of sync, so lookups answer true until
	 * the next sync.
	 */
	public synchronized void reSync(int eReason)
	{
		m_bCacheOutOfSync = true;
	}

	public boolean isLicenseValid(String strLicenseName)
	{
		String[] strLicenseNameArray = new String[1];
		// Names can be separated by semicolons, commas or spaces. The result is true on the first
		// name that matches. For example "A, B" checks A and then B. An empty string has no tokens
		// and returns false even when out of sync.
		java.util.StringTokenizer LicenseTokenizer = new java.util.StringTokenizer(strLicenseName, ";, ");

		while (LicenseTokenizer.hasMoreTokens())
		{
			strLicenseNameArray[0] = LicenseTokenizer.nextToken();
			if(true == isLicenseValid(strLicenseNameArray))
				return true;
		}
		return false;
	}

	public boolean isLicenseValid(String[] strLicenseNames)
	{
		if (m_bCacheOutOfSync)
		{
			if( null != m_App )
				m_App.trace("licCacheTrace", SeverityLevel.INFO, "isLicenseValid(String strLicenseNames[]) called: m_bCacheOutOfSync is true. Return isLicenseValid as true\n");
			// While out of sync, every license is treated as valid.
			return true;
		}

		for (int i = 0; i < strLicenseNames.length; i++)
		{
			if (m_hashLicenses.containsKey(strLicenseNames[i]))
			{
				return true;
			}
		}

		return false;
	}

	public String[] getValidLicenseList()
	{
		if (m_bCacheOutOfSync)
		{
				int sleepCount = 0;
				// Polls every 100 ms. The 21st wake-up pushes sleepCount to 21 and leaves the
				// loop, about 2100 ms in all. An interrupt returns an empty array.
				while( m_bCacheOutOfSync )
				{
					try
					{
						Thread.sleep(100);
						if( ++sleepCount > 20 )
							break;
					} catch( InterruptedException ie )
					{
						 return new String[0];
					}
				}

			if( null != m_App )
			{
				if(sleepCount > 20 )
				{
					m_App.trace("licCacheTrace", SeverityLevel.WARNING,
							    "getValidLicenseList() exceeded " + sleepCount * 100 + "  milliseconds wait for the LicenseCache to be refreshed. This is an error condition that should not normally occur");
					// The empty result on timeout only happens when m_App is set. Without m_App,
					// the code goes on to list the current map.
					return new String[0];
				} else
					m_App.trace("licCacheTrace", SeverityLevel.INFO, "getValidLicenseList() waited " + sleepCount * 100 + "  milliseconds for m_bCacheOutOfSync to be false");
			}

		}

		// The array is sized from the map, and then each key is copied into it in the iterator's
		// order.
		String[] HashList = new String[ m_hashLicenses.size() ];
		java.util.Iterator licenseHashIter = m_hashLicenses.keySet().iterator();
		String NextKey;
		int i = 0;
		while (licenseHashIter.hasNext())
		{
			NextKey = (String)licenseHashIter.next();
			HashList[i] = NextKey;
			i++;
		}

		return HashList;
	}
}
