/*
 * Wraps a dispatch handle as a Generic; the no-argument constructor builds its own handle, the
 * others receive one.
 */
package com.dalvatec.cbo;

/**
 * Wrapper class for FilterFields BO.
 */
public class FilterFields extends Generic 
{

	public FilterFields() {
		m_Disp = new KJniDisp("FilterFields");
		passObjectAddress();
	}

	public FilterFields(KJniDisp Dispatch,FormContext form)
	{
		super(Dispatch, form);
	}

	public FilterFields(KJniDisp Dispatch) {
		m_Disp = Dispatch ;
		passObjectAddress();
	}

}
