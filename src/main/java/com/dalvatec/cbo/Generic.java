/*
 * Wraps a native dispatch and reads or writes its database object name by method id. The
 * no-argument constructor creates its own dispatch, while the other one takes a given dispatch.
 * After freezeDBObjectName, calls to setDBObjectName are silently ignored.
 */
package com.dalvatec.cbo;

public class Generic extends Base
{
	public Generic()
	{
		m_Disp = new KJniDisp("Gen");
		passObjectAddress();
		m_bFreezeDBObjectName = false;
	}
	public Generic(KJniDisp Dispatch, FormContext form)
	{
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}


	public void setDBObjectName(String Val)
	{
		if(!m_bFreezeDBObjectName)
			m_Disp.invokeInt(CBOMETHODID_GENBO_SET_DBOBJECT_NAME, new Object[] { (Object) (Val) });
	}

	public String getDBObjectName()
	{
		return m_Disp.invokeString(CBOMETHODID_GENBO_GET_DBOBJECT_NAME, null);
	}
	
	void freezeDBObjectName()
	{
	    m_bFreezeDBObjectName=true;
	}

	boolean m_bFreezeDBObjectName;
	final static int CBOMETHODID_GENBO_SET_DBOBJECT_NAME = 100101;
	final static int CBOMETHODID_GENBO_GET_DBOBJECT_NAME = 100102;
}
