package com.dalvatec.cbo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Caching privclass and object names to determine if object is excluded (in web_object)
 */
public class PrivClassCache extends CacheObject
{
	protected volatile boolean	m_bCacheCreated = false;
	protected HashMap		m_hashObjects;
	/**
	 * Placeholder until a config item timestamp is read. It is only replaced by a clone of that
	 * item's last_mod_time.
	 */
	protected GregorianCalendar m_timeStamp = new GregorianCalendar(1900, 0, 1);

	// Timestamp read by doUpdateCache; stored in m_timeStamp only after a successful rebuild.
	private GregorianCalendar m_pendingTimeStamp = null;

	/**
	 * The quotes are part of the value because it is spliced straight into a filter.
	 * markCacheForUpdate writes the name without them.
	 */
	private final String strConfigItemNameValue = "'time stamp of privclass'";

	protected PrivClassCache m_pPrivClassCache = null;

	// Update data cache
	// If the cache is out of sync
	// or the cache was never created, build the cache
	public synchronized boolean sync_Data(Session clfySession)
	{
		FormContext clfyForm = null;
		try	
		{

			// Every return path below releases this form context.
			clfyForm = clfySession.createFormContext();
			// We determine if we update the cache in here ...


			if( ! doUpdateCache(clfyForm) )
			{
				// No update or created needed
				m_bCacheOutOfSync = false;
				clfyForm.release();
				return true;
			}

			// We are updating OR creating ...
			Generic boPrivClass = (Generic) clfyForm.createBO("com.dalvatec.cbo.Generic");
			boPrivClass.setDBObjectName("privclass");
			boPrivClass.setDataFields("class_name");

			Generic boWebObjects = (Generic) clfyForm.createBO("com.dalvatec.cbo.Generic");
			boWebObjects.setDBObjectName("web_object");
			boWebObjects.setParentRelation("privclass2web_object");
			boWebObjects.setParentBO(boPrivClass);
			boWebObjects.setDataFields("name");
			boWebObjects.setSortOrder("name");
						
			boPrivClass.query();
			// The map is built aside, so a failed rebuild leaves the previous map in use.
			HashMap hashObjectsTemp = new HashMap(3000);

			int cntPrivClass = boPrivClass.getCount();
			if ( cntPrivClass != 0)
				boPrivClass.moveFirst();

			// One-based count loop. moveFirst is skipped when there are no rows.
			for(int nPrivCnt = 1; nPrivCnt <= cntPrivClass; nPrivCnt++)
			{
					String strClassName = (String) boPrivClass.getValue("class_name");
					// The child count is read again for each privclass row, after the parent has
					// moved.
					int cntObjects = boWebObjects.getCount();
					if ( cntObjects != 0)
						boWebObjects.moveFirst();
					for(int ind = 1; ind <= cntObjects; ind++)
					{
						String strObjectName = (String) boWebObjects.getValue("name");
						// Keys carry the class name length, so "ab"+"c" and "a"+"bc" differ.
						String strConcatName = makeKey(strClassName, strObjectName);
						Integer objInt = new Integer(0);
						
						// A repeated key aborts the whole rebuild with false. m_hashObjects and
						// the flags stay as they were.
						if (hashObjectsTemp.put(strConcatName, objInt) != null)
						{
							// Object already there
							clfyForm.release();
							System.out.println("PrivCache init: Problem objects " + 
										strClassName + strObjectName);
							return false;
						}

						boWebObjects.moveNext();
					}

					boPrivClass.moveNext();
			}
			
			// if successful, only then rebuild the main HashMap
			m_hashObjects = hashObjectsTemp;
			if (m_pendingTimeStamp != null)
			{
				m_timeStamp = m_pendingTimeStamp;
				m_pendingTimeStamp = null;
			}
			m_bCacheOutOfSync = false;
			m_bCacheCreated = true;

			clfyForm.release();
			return true;

		}
		catch (Exception e)
		{
			if (clfyForm != null)	clfyForm.release();
			System.out.println("PrivCache Error - " + e.getMessage());
			// After any exception, getPrivObject returns false for every object until a rebuild
			// succeeds.
			m_bCacheCreated = false;
			return false;
		}
	}
	public synchronized void reSync(int eReason)
	{
		// eReason is ignored. Whether sync_Data rebuilds is decided by doUpdateCache from the
		// timestamp, not by this flag.
		m_bCacheOutOfSync = true;
	}


	// Returns false if the object is listed in web_object for the class
	// (excluded from web display) or the cache was not created
	public boolean getPrivObject(String strClassName, String strObjectName)
	{
		// Not synchronized; it reads whichever map sync_Data last swapped in whole.
		if(!m_bCacheCreated)
			return false;

		String strConcatName = makeKey(strClassName, strObjectName);

		if (m_hashObjects.containsKey(strConcatName))
			return false;
		
		//else
		return true;
	}

	private static String makeKey(String strClassName, String strObjectName)
	{
		String strClass = String.valueOf(strClassName);
		return strClass.length() + ":" + strClass + strObjectName;
	}

	/**
	 * Returns true when no cache exists yet. Otherwise it returns true only when the stored
	 * timestamp differs.
	 */
	protected boolean doUpdateCache(FormContext clfyForm)
	{
		Calendar dateConfigItm = null;
		m_pendingTimeStamp = null;

		String strFilter = "name = " + strConfigItemNameValue;
		
		Generic boConfigItm = (Generic) clfyForm.createBO("com.dalvatec.cbo.Generic");
		boConfigItm.setDBObjectName("config_itm");
		boConfigItm.setDataFields("last_mod_time");
		boConfigItm.setFilter(strFilter);
		boConfigItm.query();
		if (boConfigItm.getCount() != 0)
		{
			dateConfigItm = (Calendar) boConfigItm.getValue("last_mod_time");
		}	
		
		if(!m_bCacheCreated)
		{	// no cache, then create and record timestamp if config item exists for future checks
			if(dateConfigItm != null)
			{
				// Cloned so the stored timestamp is independent of the queried value. The cast
				// assumes a GregorianCalendar.
				m_timeStamp = (GregorianCalendar)dateConfigItm.clone();
			}
			return true;
		}
		else
		{	//If cache already exists
			if ( boConfigItm.getCount() == 0)
			{	// No config itm exists - nothing to update to memory
				// otherwise the following clone() will cause a Null Pointer exception
				return false;
			}
	
			//Sync cache only if config item timestamp differs from m_timeStamp
			String strPrivCacheTimeStamp = m_timeStamp.getTime().toString();
      String strConfigItemTimeStamp = dateConfigItm.getTime().toString();
      
      // Date.toString has one-second resolution, so timestamps within the same second compare
      // equal.
      if(strConfigItemTimeStamp.equals(strPrivCacheTimeStamp))
						return false;

			m_pendingTimeStamp = (GregorianCalendar)dateConfigItm.clone();
	
			return true;
		}
	}

	/**
	 * Uses the caller's form context and leaves releasing it to the caller.
	 */
	public void markCacheForUpdate(Session clfySession, FormContext clfyForm)
	{
		// Sets the timestamp on the config_itm (creating it if missing)
		// so the cache is rebuilt on the next sync
		
		String strFilter = "name = " + strConfigItemNameValue;
		
		Generic boConfigItm = (Generic) clfyForm.createBO("com.dalvatec.cbo.Generic");
		boConfigItm.setDBObjectName("config_itm");
		boConfigItm.setDataFields("last_mod_time, name");
		boConfigItm.setFilter(strFilter);
		boConfigItm.query();

		if(boConfigItm.getCount() == 0)
		{
			boConfigItm.addNew();
			boConfigItm.getFields().getItem("name").setValue("time stamp of privclass");
		}
			
		boConfigItm.getFields().getItem("last_mod_time").setValue(clfySession.getCurrentDate());
		boConfigItm.update();
	}

}
