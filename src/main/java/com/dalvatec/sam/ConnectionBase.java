/*
 * Pooled connection that also serves as a node in a singly linked free list: assignConn detaches
 * this node from the head of a list and returns the rest, and returnConn pushes it back and
 * returns the new head. Each node keeps its own use, error and timing figures, which update
 * changes and toString reports. Only a connection that has gone through initialize adds to the
 * SAM.ConnectionCount diagnostic counter, and closeImpl takes that count back off once.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.Session;

public abstract class ConnectionBase
{
    /**
     * The use count keeps its field value of -1 here, which tells closeImpl that this connection
     * was never counted.
     */
    public ConnectionBase()
    {
	m_SvcName = "";//NONNLS-1
	m_bClosed = false;
	m_PrivateMapKey = null;
    }

    void initialize(com.dalvatec.cbo.Session mySession,
		    String strType,
		    String strName,
		    boolean bGlobal,
		    int nId,
		    String cacheKey)
    {
	m_bGlobal = bGlobal;
	m_nConnId = nId;
	// Raising the use count from -1 to 0 marks the connection as counted, so a later closeImpl
	// with a session will decrement SAM.ConnectionCount.
	m_UseCount = 0;
	// For example, global, type "A", name "B" and id 3 give "(GlobalConnection) A.B:3".
	m_SvcName = (bGlobal?"(GlobalConnection) ":"(PrivateConnection) ")+strType+"."+strName+":"+m_nConnId;//NONNLS
	m_PrivateMapKey = cacheKey;
	mySession.getApp();
	Application.incrementDiagnosticCounter("SAM.ConnectionCount",1);
    }

    // Derived classes should implement close to free underlying connection
    protected abstract void close(com.dalvatec.cbo.Session mySession);

    void closeImpl(com.dalvatec.cbo.Session mySession)
    {
	if (!m_bClosed)
	{
	    // Invoke abstract "close" method for derived classes
	    try { close(mySession); }
	    catch (Throwable t) {}
	    m_bClosed  = true;
	    // Decrement connection count in diagnostic counter
	    if (mySession != null && m_UseCount >= 0)
	    {
		mySession.getApp();
		Application.incrementDiagnosticCounter("SAM.ConnectionCount",-1);
	    }
	}
    }

    /**
     * Call this on the list head: it unlinks this node and returns the next one as the new head.
     * The access time stamped here is where update starts measuring use time.
     */
    ConnectionBase assignConn()
    {
	ConnectionBase conn = m_NextLink;
	m_NextLink= null;
	m_UseCount++;
	m_LastAccessTime = System.currentTimeMillis();
	return conn;
    }
    ConnectionBase returnConn(com.dalvatec.cbo.Session mySession, ConnectionBase list, boolean bFailed)
    {
	// A successful return resets the consecutive-error count. After ten failed returns in a row
	// the connection closes, is not relinked, and the list is returned unchanged.
	update(bFailed);
	// Close the connection after too many consecutive failures
	if (m_ConseqErrCount >= 10) {
	    closeImpl(mySession);
	}
	if (!m_bClosed)
	{
	    m_NextLink = list;
	    list = this;
	}
	return list;
    }

    boolean hasExpired(int seconds)
    {
	long now = System.currentTimeMillis();
	// Counts as expired only when strictly more than the given number of seconds has passed since
	// the last assignConn.
	return (now - m_LastAccessTime) > seconds * 1000;
    }
    void update(boolean bFailed)
    {
	if (bFailed)
	{
	    m_ErrCount++;
	    m_ConseqErrCount++;
	}
	else m_ConseqErrCount = 0;
        m_UseTime += System.currentTimeMillis() - m_LastAccessTime;
    }

    ConnectionBase getNextLink()
    {
	return m_NextLink;
    }

    @Override
    public String toString()
    {
	StringBuffer sbOut = new StringBuffer();
	sbOut.append("Connection "+m_SvcName+"->UsageCount="+m_UseCount+",Errors="+m_ErrCount);//NONNLS
	if (m_UseCount > 0)
	    sbOut.append(",avgUsageTime="+m_UseTime/m_UseCount);//NONNLS
	if (m_NextLink != null)
	    sbOut.append("\n"+m_NextLink.toString());//NONNLS
	return sbOut.toString();
    }

    boolean isGlobal() { return m_bGlobal; }
    boolean isClosed() { return m_bClosed; }
    String getPrivateMapKey() { return m_PrivateMapKey; }



    @Override
    protected void finalize()
    {
	// With a null session, finalization closes the connection but never changes the diagnostic
	// counter.
	closeImpl(null);
    }

    private ConnectionBase m_NextLink = null;
    private long m_CrTime = System.currentTimeMillis();
    private long m_LastAccessTime = m_CrTime;
    private int  m_UseCount = -1;
    private int  m_ErrCount = 0;
    private int  m_ConseqErrCount = 0;
    private long m_UseTime = 0L;
    private String m_SvcName;
    private boolean m_bGlobal = false;
    private int m_nConnId = 1;
    private boolean m_bClosed;
    private String m_PrivateMapKey;
}
