package com.dalvatec.cbo;

public class CloseLog extends Log
{
	public CloseLog()
	{
		m_Disp = new KJniDisp("CloseLog");
		passObjectAddress();
	}

	/**
 	* Implementation of object which may be created using application classmap
	*
	* @param Dispatch Dispatch Handle of the Clarify Business Object
	*/
	public CloseLog(KJniDisp Dispatch,FormContext form)
	{
		super(form);
		m_Disp = Dispatch;
		// Runs after m_Disp is assigned, which the call relies on.
		passObjectAddress();
	}
}
