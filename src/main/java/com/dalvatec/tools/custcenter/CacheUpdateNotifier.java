/*
 * Extends the cache update handler so that when an update pass changes any of the four caches, the
 * frame's refresh-tree button switches to its dirty indicator icon.
 */
package com.dalvatec.tools.custcenter;

import com.dalvatec.tools.cache.CacheUpdateHandler;

public class CacheUpdateNotifier extends CacheUpdateHandler
{
    public CacheUpdateNotifier(CustCenterFrame frame)
    {
        super();
        m_parentFrame = frame;
    }

    public void run()
    {
        super.run();

        // if any cache was updated, mark the refresh button as dirty
        if(isJspCacheUpdated() || isClfyJarCacheUpdated() || isUserJarCacheUpdated() ||
                isUserClassCacheUpdated())
        {
            // Requires a frame and its toolbar to exist when run is called; the icon is only set
            // to dirty here, never cleared.
            m_parentFrame.m_ccToolBar.setRefreshTreeImage(true);
        }
    }

    CustCenterFrame m_parentFrame = null;
}
