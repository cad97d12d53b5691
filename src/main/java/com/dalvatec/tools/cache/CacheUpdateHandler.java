/*
 * Defines one bit per kind of cache change and a Runnable that reads a stored flag word and calls
 * one hook for each set bit, always in the order JSP, Clfy jar, user jar, user class. The flag
 * word must be set before run is called. The default hooks only print, so subclasses override the
 * ones they act on.
 */
package com.dalvatec.tools.cache;

/*
 * If the cache update occurs as a result of some action outside this application
 * then the change has to be reflected atleast in the application that are presented
 * in this file.
 *
 */
public class CacheUpdateHandler implements Runnable {
    public static final long NO_CACHE_UPDATED = 0;
    public static final long JSP_CACHE_UPDATED = 1;
    public static final long CLFY_JAR_CACHE_UPDATED = 2;
    public static final long USR_JAR_CACHE_UPDATED = 4;
    public static final long USR_CLASS_CACHE_UPDATED = 8;
    /**
     * The int literal 0x80000000 is negative, so after widening to long this constant also has all
     * upper 32 bits set.
     */
    public static final long CACHE_UPDATE_ERROR = 0x80000000;

    /**
     * Bit set of the constants above, replaced whole by each setCacheUpdated call and read by run
     * and the is*Updated tests.
     */
    protected long m_lCacheUpdated;

    public CacheUpdateHandler() {}
    
    CacheUpdateHandler(long lCacheUpdated) {
        setCacheUpdated(lCacheUpdated);
    }

    protected void setCacheUpdated(long lCacheUpdated) {
        m_lCacheUpdated = lCacheUpdated;
    }
    
    /**
     * The tests are independent, so a word of 5 (JSP plus user jar) calls onJspCacheUpdated and
     * then onUsrJarCacheUpdated.
     */
    public void run() {
        if (isJspCacheUpdated()) {
            onJspCacheUpdated();
        }
        if (isClfyJarCacheUpdated()) {
            onClfyJarCacheUpdated();
        }
        if (isUserJarCacheUpdated()) {
            onUsrJarCacheUpdated();
        }
        if (isUserClassCacheUpdated()) {
            onUsrClassCacheUpdated();
        }
        System.out.println("in handler " + m_lCacheUpdated);
    }

    protected boolean isJspCacheUpdated() {
        // A bit counts as set when the masked value is positive; for example 3 & 1 = 1 gives true.
        boolean ret = ((JSP_CACHE_UPDATED & m_lCacheUpdated) > 0);
        return ret;
    }

    protected boolean isClfyJarCacheUpdated() {
        boolean ret = ((CLFY_JAR_CACHE_UPDATED & m_lCacheUpdated) > 0);
        return ret;
    }
    
    protected boolean isUserJarCacheUpdated() {
        boolean ret = ((USR_JAR_CACHE_UPDATED & m_lCacheUpdated) > 0);
        return ret;
    }
    
    protected boolean isUserClassCacheUpdated() {
        boolean ret = ((USR_CLASS_CACHE_UPDATED & m_lCacheUpdated) > 0);
        return ret;
    }
    
    protected void onJspCacheUpdated() {
        System.out.println("Jsp Cache cache Updated");
    }
    
    protected void onClfyJarCacheUpdated() {
        System.out.println("Clfy jar cache Updated");
    }
    
    protected void onUsrJarCacheUpdated() {
        System.out.println("Usr jar cache Updated");
    }
    
    protected void onUsrClassCacheUpdated() {
        System.out.println("Usr class cache Updated");
    }
}
