/*
 * Keeps a static list of registered handlers and, on each update, stores the flag word in every
 * handler in registration order and runs it on the AWT event thread.
 */
package com.dalvatec.tools.cache;

import java.awt.EventQueue;
import java.util.Vector;

/*
 * Class to dispatch a cache update event to all the objects interestd in it
 */
public class CacheUpdateDispatcher {
    private static Vector m_RegisteredHandlers = new Vector();
    
    public static void onCacheUpdate(long lCacheUpdated) {
        int nCnt = m_RegisteredHandlers.size();
        if (nCnt == 0)
            return;
        for (int i = 0; i < nCnt; i++) {
            CacheUpdateHandler m_Handler = (CacheUpdateHandler) m_RegisteredHandlers.get(i);
            m_Handler.setCacheUpdated(lCacheUpdated);
            // Runs at once when already on the event dispatch thread; otherwise the run is queued
            // with invokeLater, so onCacheUpdate returns before the hooks execute, and a later
            // update reaching the same handler first replaces the flags the queued run reads.
            if (EventQueue.isDispatchThread())
                m_Handler.run();
            else
                EventQueue.invokeLater(m_Handler);
        }
    }
    
    public static void setHandler(CacheUpdateHandler handler) {
        m_RegisteredHandlers.add(handler);
    }

   
    public static void main(String[] args) {
       class CustHandler extends CacheUpdateHandler {
            protected void onJspCacheUpdated() {
                 System.out.println("Jsp Cache cache Updated");
            }

            public CustHandler() {}

            public void setCacheManager(Object obj) {}
       }
       
       setHandler(new CustHandler());
    }

}
