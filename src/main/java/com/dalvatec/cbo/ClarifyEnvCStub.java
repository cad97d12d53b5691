/*
 * Keeps a static cursor over the keys of the "clarifyEnv" configuration node. The cursor uses one
 * lazily created Application shared by all callers. Call next() and then key() and val() to read
 * each pair, with hasNext() as the loop test. init() reloads the node and iterator and clears the
 * current pair.
 */
package com.dalvatec.cbo;

import java.util.Iterator;

class ClarifyEnvCStub
{
	
    private static Application m_app = null;
    private static Iterator m_clfyenvIter=null;
    private static IEnvConfig m_clarifyEnvNode = null;
    private static String currKey = null;
    private static String currVal = null;

	public ClarifyEnvCStub()
	{  	
    }
    
	/**
	 * The Application is created only once, but the node and iterator are fetched again on each
	 * call. Calling init() therefore restarts iteration from the first key.
	 */
	public static void init()
	{
    	if(m_app == null)
		    m_app = new Application();        	
        m_clarifyEnvNode = 
        	m_app.getEnvConfigNode("clarifyEnv");
	    if(m_clarifyEnvNode == null)
        	m_app.traceAlways_("Failed to load clarifyenv configuration from ASC.");
		m_clfyenvIter = m_app.getClarifyEnvKeysIterator();
		currKey = null;
		currVal = null;        
    }
    
    public static boolean hasNext()
    {
		if(m_clfyenvIter == null)
	        init();
	     
	    boolean has= m_clfyenvIter.hasNext();
			  
        return has;
    }
    
    /**
     * The previous pair is cleared first. If the iterator or node is missing, init() runs, which
     * restarts the key sequence.
     */
    public static void next()
    {
        currKey=null;
        currVal=null;
                
    	if( m_clfyenvIter == null || m_clarifyEnvNode == null)
  	    	init();
  	    	
        currKey=(String)m_clfyenvIter.next();
        // A key with no value is reported as "".
        currVal=m_clarifyEnvNode.readString(currKey,"");
    }
    
    public static String key()
    {
        return currKey;
    }
    
    public static String val()
    {
        return currVal;
    }

	/**
	 * init() runs only when no Application exists yet; otherwise the lookup goes straight to the
	 * existing one.
	 */
	public static String getEnvConfigItem(String strKey, String strDefault)
	{
      	if( m_app == null)
  	    	init();
  	    	
        return m_app.getEnvConfigItem(strKey, strDefault);
	}
	public static String getEnvConfigItem(String strKey)
	{
      	if( m_app == null)
  	    	init();
  	    	
        return m_app.getEnvConfigItem(strKey, "");
	}
}
