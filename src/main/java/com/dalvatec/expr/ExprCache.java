package com.dalvatec.expr;

import mellano.core.expr.PreparedExprObject;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CacheObject;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ExprCache
 * Class definition
 */
public class ExprCache extends CacheObject {

	/**
	 * Initially this contains only the Named expressions.
	 * Is replaced when new modification to the external DB
	 * is seen.
	 * Value - domain.name <--> Expression
	 */
	protected HashMap m_preparedNamedExprXmlTreeCache = new HashMap();

	/**
	 * Value - Raw Expression <--> PreparedExprObject Object
	 */
	protected HashMap m_preparedExprXmlCache = new HashMap();

	/**
	 * Updates to the hash map is synchronized.
	 */
	private Map m_SyncPreparedNamedExprXmlTreeCache = Collections
			.synchronizedMap(m_preparedNamedExprXmlTreeCache);
	private Map m_SyncPreparedExprXmlCache = Collections
			.synchronizedMap(m_preparedExprXmlCache);

	/**
	 * DB cache
	 * Value - domain.name <--> Expression Map
	 */
	protected HashMap m_DbNamedExprCache;
			
	/**
	 * DB cache
	 * Key - domain.name <--> Value - Expression parameter name & default value Map
	 */
	protected HashMap m_DbNamedExprDefParamCache;
	
	protected boolean m_bCacheCreated = false;


	/**
	 * This is the timestamp used to detect update to the
	 * config_itm table
	 */
	protected GregorianCalendar m_timeStamp = new GregorianCalendar(1900, 0, 1);

	/**
	 * Expression cache size
	 */
	protected long m_exprMaxCacheSize;

	/**
	 * Named Expression cache size
	 */
	protected long m_namedExprMaxCacheSize;

	/**
	 * expression last updated time
	 */
	private final String strConfigItemNamedExprNameValue = "expression last updated time";

	/**
	 * expression cache size
	 */
	private final String strConfigItemExprCacheSizeNameValue = "expression cache size";

	/**
	 * like '%expression%'
	 */
	private final String strConfigItemFilter = "name like '%expression%'";

	/**
	 * default cache size
	 */
	private final long defaultCacheSize = 64;

	/**
	 * Debug purpose
	 */
	protected static final String CLASS_NAME = "com.dalvatec.expr.ExprCache";

	/**
	 * Expression caching - if false switched to normal parsing
	 */
	protected static final boolean B_EXPR_CHACHE_ENABLED = true;

	/**
	 * Named Expression caching - if false switched to normal parsing
	 */
	protected static final boolean B_NAMED_EXPR_CHACHE_ENABLED = true;

	/**
	 * Synchronize all updates to the Cache. Initially create the Hashmap and then
	 * run lightweight SQLs to detect addition or deletion to the Named Expressions.
	 * If there is any delta in the Named Expressions then replace the m_preparedNamedExprXmlTreeCache.
	 * Tiny overhead on the SQL always round trip.
	 */
	@Override
	public synchronized boolean sync_Data(Session clfySession) {

		BoContext boCtx = null;

		// This boolean is used for verification at the time expression exeuction
		// Exprections are not cached, if this flag is true.
		m_bCacheOutOfSync = true;

		try {
			// Always create the Bocontext
			boCtx = clfySession.createBoContext();

			// When the config timestamp has not moved, nothing is rebuilt and the existing caches
			// are reopened for use.
			if (!doUpdateCache(clfySession, boCtx)) {
				m_bCacheOutOfSync = false;
				if (boCtx != null)
					boCtx.release();
				return true; // nothing to update.
			}

			// --- Create Named Expressions Cache and store the named expressions in this cache
			if (B_NAMED_EXPR_CHACHE_ENABLED) {
				// The named-expression map is replaced outright rather than cleared, since every
				// prepared named expression may depend on changed definitions.
				HashMap tempNamedExprMap = new HashMap(64);
				m_preparedNamedExprXmlTreeCache = tempNamedExprMap;
				m_SyncPreparedNamedExprXmlTreeCache = Collections.synchronizedMap(tempNamedExprMap);

				if(m_preparedExprXmlCache == null)
				{
					HashMap tempExprMap = new HashMap(32);
					m_preparedExprXmlCache = tempExprMap;
				}
				else
				{				
					// drop cached expressions that contain named expressions
					PreparedExprObject prepExprObj = null;
					// Iterate over a copied key array so removals cannot disturb the iteration,
					// under the wrapper's lock because synchronizedMap uses itself as the mutex.
					synchronized(m_SyncPreparedExprXmlCache)
            		{				
						Set keySet = m_SyncPreparedExprXmlCache.keySet();
						Object[] keySetArray = keySet.toArray();
						for(int i=0; i < keySetArray.length; i++)
						{
							prepExprObj = (PreparedExprObject) m_preparedExprXmlCache.get(keySetArray[i]);
							if(prepExprObj != null && prepExprObj.hasNamedExpression())
							{
								m_preparedExprXmlCache.remove(keySetArray[i]);
							}
						}
            		}
				}

        		// On failure the flag stays set, so both caches are bypassed until a later sync
        		// succeeds.
        		if(!refreshNamedExprCacheFromDB(clfySession))
        		{
					m_bCacheOutOfSync = true;
					if (boCtx != null)
						boCtx.release();
					return false;        			
        		}
			}

			m_bCacheCreated = true;
			m_bCacheOutOfSync = false;

			if (boCtx != null)
				boCtx.release();
			return true;
		} catch (Exception e) {
			if (boCtx != null)
				boCtx.release();
			System.out.println("ExprCache Error in sync_Data() - " + e.getMessage());
			m_bCacheOutOfSync = true;
			// Resetting this makes the next sync take the first-time path again, including
			// creating the config_itm rows.
			m_bCacheCreated = false;
			return false;
		}

	} // sync_Data

	/**
	 * Set m_bCacheOutOfSync to true
	 * @param eReason int
	 */
	@Override
	public synchronized void reSync(int eReason) {
		m_bCacheOutOfSync = true;
	}

	/**
	 * Returns true on the first call whenever the query itself succeeds; afterwards only when the
	 * stored last_mod_time differs from the one in m_timeStamp.
	 */
	protected boolean doUpdateCache(Session clfySession, BoContext boCtx) {

		Calendar dateConfigItm = null;
		long exprCacheSize = 0;

		// create the config_itm entries on first use
		if (!m_bCacheCreated)
			markCacheForUpdate(clfySession, boCtx);

		Generic boConfigItm = (Generic) boCtx.createBO("com.dalvatec.cbo.Generic");
		boConfigItm.setDBObjectName("config_itm");
		boConfigItm.setDataFields("*");
		// The LIKE filter matches both config names, so a single query reads the timestamp and the
		// cache size.
		boConfigItm.setFilter(strConfigItemFilter);
		boConfigItm.query();

		// read config_itm
		int numConfigExprItem = boConfigItm.getCount();

		// Read up from the config_itm
		if (numConfigExprItem > 0) {
			boConfigItm.moveFirst();
			String nameText = null;

			while (!boConfigItm.getEOF()) {
				nameText = (String) boConfigItm.getValue("name");
				if (! (nameText == null || nameText.trim().length() == 0)) {
					if (nameText.equalsIgnoreCase(strConfigItemNamedExprNameValue)) {
						dateConfigItm = (Calendar) boConfigItm.getValue("last_mod_time");
					} else if (nameText.equalsIgnoreCase(strConfigItemExprCacheSizeNameValue)) {
						// i_value must come back as an Integer, or this cast throws and the sync
						// fails.
						exprCacheSize = ( (Integer) boConfigItm.getFields().getItem("i_value").getValue()).longValue();
					}
				}
				boConfigItm.moveNext();
			}
		}

		// first time
		if (! m_bCacheCreated) {
			// With no timestamp row, m_timeStamp keeps its 1900-01-01 start value and the size
			// stays unchanged.
			if (dateConfigItm != null) { // initial value
				m_timeStamp = (GregorianCalendar) dateConfigItm.clone();
				m_exprMaxCacheSize = exprCacheSize;
			}
			return true;
		}

		if (boConfigItm.getCount() == 0) // unable to read table
			return false;

		// NOT first time - only when the data is changed
		String strExprCacheTimeStamp = m_timeStamp.getTime().toString();
		// dateConfigItm is null here if no timestamp row was read; the resulting exception is
		// handled in sync_Data.
		String strConfigItemTimeStamp = dateConfigItm.getTime().toString();

		if (strConfigItemTimeStamp.equals(strExprCacheTimeStamp))
			return false; // what we have in the matrix is latest

		// New changes are there. Create matrix
		m_timeStamp = (GregorianCalendar) dateConfigItm.clone();
		m_exprMaxCacheSize = exprCacheSize;
		return true;

	} // doUpdateCache

	/**
	 * Inserts the two config rows only when no matching row exists; a CboError is swallowed, and
	 * doUpdateCache then reads whatever rows are there.
	 */
	protected void markCacheForUpdate(Session clfySession, BoContext clfyForm) {

		if (m_bCacheCreated) {
			return;
		}

		try {
			Generic boConfigItm = (Generic) clfyForm.createBO("com.dalvatec.cbo.Generic");
			boConfigItm.setDBObjectName("config_itm");
			boConfigItm.setDataFields("last_mod_time");
			boConfigItm.setDataFields("name");
			boConfigItm.setFilter(strConfigItemFilter);

			boConfigItm.query();

			if (boConfigItm.getCount() == 0) {
				// insert both names - only needed when the entries don't exist yet
				boConfigItm.addNew();
				boConfigItm.getFields().getItem("name").setValue(strConfigItemNamedExprNameValue);
				boConfigItm.getFields().getItem("last_mod_time").setValue(clfySession.getCurrentDate());

				boConfigItm.addNew();
				boConfigItm.getFields().getItem("name").setValue(strConfigItemExprCacheSizeNameValue);
				boConfigItm.getFields().getItem("i_value").setValue((double) defaultCacheSize);
				boConfigItm.getFields().getItem( "value_type" ).setValue( 512 );
				boConfigItm.updateAll();
			}
		} catch (CboError e) {}

	} // markCacheForUpdate

	/**
	 * Retrieves all named expressions from the ExternalDB to an internal cache
	 * @return boolean
	 */

	private boolean refreshNamedExprCacheFromDB( Session clfySession )
	{
		BoContext boContext = null;
        ArrayList paramFilterList = null;
        // Build into local maps and publish them only at the end, so readers never see a
        // half-filled DB cache.
        HashMap tempDbNamedExprCache = null; 
		HashMap tempDbNamedExprDefParamCache = null;
		
		try
		{
			boContext = clfySession.createBoContext();
        	Generic expr = (Generic)boContext.createBO( "com.dalvatec.cbo.Generic" );
        	expr.setDBObjectName("expr");
			expr.setDataFields("domain, name, expr");
			expr.query();

			int numNamedExpr = expr.getCount();

			tempDbNamedExprCache = new HashMap(numNamedExpr);			
			tempDbNamedExprDefParamCache = new HashMap(numNamedExpr);			
			paramFilterList = new ArrayList(numNamedExpr);
			
			String nameText = null; 
			String domain = null;
		
        	// Having no named expressions at all is treated as an error; the catch below then
        	// installs empty DB maps and returns false.
        	if(numNamedExpr == 0 ) {
        		throw new ExprError( clfySession, CLASS_NAME, "EXPR_NAMEDEXP_NOT_DEFINED" );
        	}
        	
			if(numNamedExpr > 0)
			{
				expr.moveFirst();
				StringBuffer filterBuff = null;
            	for(int n = 0; n < numNamedExpr; n++) {
            		
            		filterBuff =  new StringBuffer(32);
            		
            	 	domain = new String((String)expr.getFields().getItem("domain").getValue());	               
 					if ( ! isStringEmptyOrNull( domain)) {
 						// Single quotes are doubled so the value stays one SQL string literal in
 						// the later filter.
 						filterBuff.append( "domain='" ).append( domain.replace("'", "''")).append("'" );
 					}
            		
 					nameText = new String((String)expr.getFields().getItem("name").getValue());
	                if ( ! isStringEmptyOrNull( nameText)) {
	                	filterBuff.append( filterBuff.length() > 0 ? " and " : "" ).append( "name='" ).append( nameText.replace("'", "''")).append("'" );
	                }

					String text =  new String((String)expr.getFields().getItem("expr").getValue());
					// The key has the form "domain.name", for example "sales.total"; readers look
					// it up by the same form.
					String nameDomainKey = domain + "." + nameText;
					tempDbNamedExprCache.put(nameDomainKey, text);	

    				paramFilterList.add( filterBuff.toString());
					
					expr.moveNext();
				}
			}

        	// Get the parameters and their default values required in create parse tree and
        	// validation...
			Generic expr_param = (Generic)boContext.createBO("com.dalvatec.cbo.Generic" );
			expr_param.setDBObjectName("expr_param");
			expr_param.setParentRelation("expr2expr_param");
			expr_param.setParentBO(expr);
			expr_param.setDataFields("name, type, label, default_value");

			int nParam = 0;
			HashMap defPramMap = null;

        	for( int exprIndx = 0; exprIndx < paramFilterList.size(); exprIndx++)
	   	   	{
        		String filter = ( String) paramFilterList.get( exprIndx);
        		// Each stored filter requeries expr so that expr_param, bound through
        		// expr2expr_param, loads only that expression's parameters.
        		expr.setFilter( filter);
	        	expr.getBulk().query();
	        	numNamedExpr = expr.getCount();

				nParam = expr_param.getCount();
				
	        	if(numNamedExpr == 0) {
	        		throw new ExprError( clfySession, CLASS_NAME, "EXPR_NAMEDEXP_NOT_DEFINED" );	        		
	        	}	
	        	
				if(numNamedExpr > 0)
				{
					expr.moveFirst();
	        		for(int n = 0; n < numNamedExpr; n++)
	        		{

		            	 domain = new String((String)expr.getFields().getItem("domain").getValue());	               
		                nameText = new String((String)expr.getFields().getItem("name").getValue());
		                String nameDomainKey = domain + "." + nameText;

	        
	                	// Expressions with no parameters get no entry in the default-parameter
	                	// map, which isDefParamValuesChanged reads as null.
	                	if(nParam == 0) //No params defined, So continue
	                	{
	                		expr.moveNext();
							continue;
	                	}
	                	else
	                	{
	                		// Key - Parameter name <---> Value Default value Map
							defPramMap = new HashMap( nParam);

	    					for(int pCount = 0; pCount < nParam; pCount++)
	        				{
	    						defPramMap.put( (String)expr_param.getFields().getItem("name").getValue(), (String)expr_param.getFields().getItem("default_value").getValue());
		                		expr_param.moveNext();
	        				} 									    					

							// Key - domain.name <---> Value Default value Map
							tempDbNamedExprDefParamCache.put( nameDomainKey, defPramMap);
	        				expr.moveNext();
	                	}
	                }
	        	}
			}

			m_DbNamedExprCache = tempDbNamedExprCache;
			m_DbNamedExprDefParamCache = tempDbNamedExprDefParamCache;
			
			boContext.release();
			return true;

		} catch( CboError er)
		{
				if (boContext != null)
						boContext.release();
						
				m_DbNamedExprCache = new HashMap();
				m_DbNamedExprDefParamCache = new HashMap();
				
				return false;
		} catch( RuntimeException re)
		{
				if (boContext != null)
						boContext.release();
				throw re;
		}
    	 

	} // refreshNamedExprCacheFromDB


	/***********************************************************************/
	/* Expression and Named Expression Cache Management - Start            */
	/***********************************************************************/


	/**
	 * Read from the HashMap.
	 * @param strExpression String
	 * @return PreparedExprObject
	 */
	public PreparedExprObject getPreparedExpression(String strExpression) {

		// Returning null while out of sync makes the caller parse the expression instead.
		if(m_bCacheOutOfSync)
		{
			return null;
		}

		// The number of references used to find least used Prepared Xml is incremented
		// here (Check refreshCache()).
		PreparedExprObject prepExprObj;
		prepExprObj = (PreparedExprObject) m_SyncPreparedExprXmlCache.get(strExpression);

		// Check for Named Expressions changes in this Cached Expression.
		if (prepExprObj != null) {
			// Expressions with no named sub-expression skip the DB checks.
			if (! prepExprObj.hasNamedExpression()) {
				prepExprObj.incrRefCount();
				return prepExprObj;
			}
			if(! isSubExprChanged(prepExprObj) && ! isDefParamValuesChanged( prepExprObj)) {
				prepExprObj.incrRefCount();
				return prepExprObj;
			}
		}
		return null;
	}

	/**
	 * Read from the Cache
	 * @param strExpression String
	 * @return PreparedExprObject
	 */
	public PreparedExprObject getPreparedNamedExpression(String strExpression) {

		if(m_bCacheOutOfSync)
		{
			return null;
		}

		// The number of references used to find least used Prepared Xml is incremented
		// here (Check refreshCache()).
		PreparedExprObject prepExprObj;
		prepExprObj = (PreparedExprObject) m_SyncPreparedNamedExprXmlTreeCache.get(strExpression);

		if (prepExprObj == null || isSubExprChanged(prepExprObj) || isDefParamValuesChanged( prepExprObj)) {
			return null;
		}
		prepExprObj.incrRefCount();

		return prepExprObj;
	}

	/**
	 * Put the expression in the Cache
	 * @param strExpression String
	 * @param prepExprObj PreparedExprObject
	 * @return boolean
	 */
	public boolean putPreparedExpression(String strExpression, PreparedExprObject prepExprObj) {

		if(m_bCacheOutOfSync)
		{
			// Reports success even when nothing is stored, so callers need not care about sync
			// state.
			return true;
		}

		// Check the Cache size has reached the
		// max cache size

		if (m_SyncPreparedExprXmlCache.size() >= m_exprMaxCacheSize)
			refreshPreparedExprXmlCache();

		m_SyncPreparedExprXmlCache.put(strExpression, prepExprObj);
		
		return true;
	}

	/**
	 * Write to Cache
	 * @param strExpression String
	 * @param prepExprObj PreparedExprObject
	 * @return boolean
	 */
	public boolean putPreparedNamedExpression(String strExpression, PreparedExprObject prepExprObj) {

		if(m_bCacheOutOfSync)
		{
			return true;
		}

		m_SyncPreparedNamedExprXmlTreeCache.put(strExpression, prepExprObj);

		return true;
	}

	/*******************************************************************/
	/* Expression and Named Expression Cache Management - End          */
	/*******************************************************************/

	/**
	 * Clear the least used XML trees
	 * @return boolean
	 */
	protected boolean refreshPreparedExprXmlCache() {
		return refreshCache(m_SyncPreparedExprXmlCache, m_exprMaxCacheSize);
	}
	/**
	 * Clear the least used XML trees
	 * @return boolean
	 */
	protected boolean refreshPreparedNamedExprXmlTreeCache() {
		return refreshCache(m_SyncPreparedNamedExprXmlTreeCache, m_namedExprMaxCacheSize);
	}

	/**
	 * Refresh cache
	 * @param preparedExprCache Map
	 * @param maxSize long
	 * @return boolean
	 */
	private synchronized boolean refreshCache(Map preparedExprCache, long maxSize) {
		PreparedExprObject prepExprObj;
		int noOfCachedExpr = preparedExprCache.size();

		if (noOfCachedExpr == 0 || noOfCachedExpr < maxSize)
			return true;

		// Okay go for refresh
		int leastRefCount = getLeastReferenceCount(preparedExprCache);
		synchronized(preparedExprCache)
		{
			Set keySet = preparedExprCache.keySet();
			Object[] keySetArray = keySet.toArray();
			for(int i=0; i < keySetArray.length; i++)
			{
				prepExprObj = (PreparedExprObject) preparedExprCache.get(keySetArray[i]);
				if(prepExprObj != null && prepExprObj.getNumReferences() == leastRefCount)
				{
					preparedExprCache.remove(keySetArray[i]);
				}
			}
		}
		return true;
	} // refreshCache

	/**
	 * Returns 0 for a null or empty map; otherwise the smallest getNumReferences() among the
	 * values.
	 */
	private int getLeastReferenceCount(Map preparedExprCache) {

		if (preparedExprCache == null || preparedExprCache.size() == 0)
			return 0;

		int leastRefCount = 0;
		int tmpRefCount = 0;

		Collection coll = preparedExprCache.values();

		Iterator ite = coll.iterator();
		leastRefCount = ( (PreparedExprObject) ite.next()).getNumReferences();

		while (ite.hasNext()) {
			tmpRefCount = ( (PreparedExprObject) ite.next()).getNumReferences();
			if (tmpRefCount < leastRefCount)
				leastRefCount = tmpRefCount;
		}
		return leastRefCount;
	}

	/**
	 * isSubExprChanged
	 * @param prepExprObj PreparedExprObject
	 * @return boolean
	 */
	private boolean isSubExprChanged(PreparedExprObject prepExprObj) {

		Set keySet = prepExprObj.getSubExprMap().keySet();
		Iterator ite = keySet.iterator();

		String domainNameKey = null;
		String subExpr = null;
		String subExprFromDb = null;

		while (ite.hasNext()) {
			domainNameKey = (String) ite.next();
			subExpr = (String) prepExprObj.getSubExprMap().get(domainNameKey);

			subExprFromDb = (String) m_DbNamedExprCache.get(domainNameKey);

			// Empty on both sides counts as unchanged; empty on only one side, such as a named
			// expression now absent from the DB, counts as changed.
			if (isStringEmptyOrNull(subExpr) && isStringEmptyOrNull(subExprFromDb))
				continue;
				
			if (isStringEmptyOrNull(subExpr) || isStringEmptyOrNull(subExprFromDb))				
				return true;

			if (!subExpr.equalsIgnoreCase(subExprFromDb))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if default parameter value of a named expression changed in the dB.
	 * prepExprObj is cached value
	 * @param prepExprObj PreparedExprObject
	 * @return boolean
	 */
	private boolean isDefParamValuesChanged( PreparedExprObject prepExprObj)
	{
		Set keySet = prepExprObj.getDefParamMap().keySet();
		Iterator ite = keySet.iterator();
		
		String domainNameKey = null;
		HashMap defParamValMap = null;
		HashMap defParamValMapFromDb = null;

		while (ite.hasNext()) {
			domainNameKey = (String) ite.next();
			defParamValMap = (HashMap) prepExprObj.getDefParamMap().get(domainNameKey);
			defParamValMapFromDb  = (HashMap) m_DbNamedExprDefParamCache.get(domainNameKey);

			if ( defParamValMap == null && defParamValMapFromDb == null)
				continue;

			// A change is reported when the maps differ or a map is present on just one side.
			if ( defParamValMap == null || defParamValMapFromDb == null || !defParamValMap.equals( defParamValMapFromDb)) {
					return true;
			}
		}

		return false;
	}	
	
	/**
	 * Whitespace-only strings are not treated as empty.
	 */
	private boolean isStringEmptyOrNull( String str) {
		if (str == null || str.length() == 0)
			return true;
		return false;
	}

} // ExprCache
