package com.dalvatec.cbo;

public class RejectMsg extends Log
{
	/**
	 * Allocates its own dispatch; m_Disp is set before passObjectAddress in both constructors.
	 */
	public RejectMsg() 
	{
		m_Disp = new KJniDisp("RejectMsg");
		passObjectAddress();
	}

	// Used internally only, do not use directly
	public RejectMsg(KJniDisp Dispatch, FormContext form) 
	{
		super(form); // Use the given dispatch instead of allocating one
		m_Disp = Dispatch;
		passObjectAddress();
	}
}
