package com.dalvatec.cbo;

public class NotesLog extends Log {

	/**
	 * Both constructors set m_Disp before calling passObjectAddress.
	 */
	public NotesLog() {
		m_Disp = new KJniDisp("NotesLog");
		passObjectAddress();
	}
	
	/**
	 * Wraps an existing dispatch object for the given form context.
	 */
	public NotesLog(KJniDisp Dispatch, FormContext form) {
		super(form);
		m_Disp = Dispatch;
		passObjectAddress();
	}

}
