package com.dalvatec.cbo;

public class ResearchLog extends Log
{
	/**
	 * Allocates its own dispatch; m_Disp is set before passObjectAddress in both constructors.
	 */
	public ResearchLog() 
	{
		m_Disp = new KJniDisp("ResearchLog");
		passObjectAddress();
	}

	// Used internally only, do not use directly
	public ResearchLog(KJniDisp Dispatch, FormContext form) 
	{
		super(form); // Use the given dispatch instead of allocating one
		m_Disp = Dispatch;
		passObjectAddress();
	}
}
