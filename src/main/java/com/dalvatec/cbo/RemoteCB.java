/*
 * Forwards remote-call operations to a native dispatch object: reset, field read and write,
 * connect, disconnect and sub-routine calls. Each call boxes its int arguments into an Object
 * array tagged with a method id. release disconnects and then frees the dispatch, and finalize
 * calls release.
 */
package com.dalvatec.cbo;

public class RemoteCB implements IJniDummy
{
	public RemoteCB(KJniDisp newDisp)
	{
		m_Disp = newDisp;
	}

	public void reset() throws CboError
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_REMOTECB_RESET, new Object[0]);
	}

	public Object readField(String fieldName, int occ) throws CboError
	{
		Integer p = new Integer(occ);
		return m_Disp.invokeObject(KJniDisp.CBOMETHODID_REMOTECB_READFIELD, new Object[]{fieldName, p});
	}

	public void writeField(String fieldName, int occ, Object value) throws CboError
	{
		Integer p = new Integer(occ);
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_REMOTECB_WRITEFIELD, new Object[]{fieldName, p, value});
	}

	public void connect() throws CboError
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_REMOTECB_CONNECT, new Object[0]);
	}

	public void disconnect() throws CboError
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_REMOTECB_DISCONNECT, new Object[0]);
	}

	public void callSub(String subName, int CallType) throws CboError
	{
		Integer Type = new Integer(CallType);
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_REMOTECB_CALLSUB, new Object[]{subName, Type});
	}

	protected void finalize()
	{
		release();
	}

	public synchronized void release()
	{
		try {
			disconnect();
		} finally {
			m_Disp.release();
		}
	}

	KJniDisp m_Disp;
};
