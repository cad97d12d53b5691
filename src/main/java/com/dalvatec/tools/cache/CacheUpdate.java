/*
 * Extends the base handler so a JSP change rebuilds the browser JSP cache and any Clfy jar, user
 * jar or user class change triggers a single bean cache rebuild, run after the base run has
 * handled every flag.
 */
package com.dalvatec.tools.cache;

public class CacheUpdate extends CacheUpdateHandler {
	protected void onJspCacheUpdated() {
		ClfyBrowserCache.buildJSPCache();
	}
	
	protected void onBeanCacheUpdated() {
		ClfyBrowserCache.buildBeanCache();
	}
	
	public void run() {
		super.run();
		if(isBeanCacheUpdated()) {
			onBeanCacheUpdated();
		}
	}
	
	protected boolean isBeanCacheUpdated() {
		boolean ret = ((CacheUpdateHandler.CLFY_JAR_CACHE_UPDATED & m_lCacheUpdated) > 0) ||
									((CacheUpdateHandler.USR_JAR_CACHE_UPDATED & m_lCacheUpdated) > 0) ||
									((CacheUpdateHandler.USR_CLASS_CACHE_UPDATED & m_lCacheUpdated) > 0);
		return ret;
	}
}
