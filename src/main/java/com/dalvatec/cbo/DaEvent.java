/*
 * Holds the data of one event: its name, trigger, source, focus and trigger object names and ids,
 * an external id, a publisher and a defer flag. All of these are fixed at construction, and only
 * the log data can be set later. Every value is read back through a plain getter.
 */
package com.dalvatec.cbo;

class DaEvent  
{
	
	/**
	 * Each non-null string argument is stored trimmed, and a null argument leaves its field null.
	 */
	public DaEvent(String strEvtName,
				   String strTrigName,
				   String	strEventSource,                   
				   String 	focObjName,
				   String	focObjId,
				   String 	strTrigObjName,                   
				   String 	strTrigObjid,                   
				   String   strExternId,
				   String	strPublisher,
				   boolean	bDeferEvent)
	{
		// The event name is trimmed before any null check, so a null name throws
		// NullPointerException here.
		m_strEvtName = strEvtName.trim();
		if (strEventSource != null)
		{
			m_strEventSource = strEventSource.trim();
		}
		if (strEvtName != null)
		{
			m_strEvtName = strEvtName.trim();
		}
		if (strExternId != null)
		{
			m_strExternId = strExternId.trim();
		}
		if (strPublisher != null)
		{
			m_strPublisher = strPublisher.trim();
		}
		if ((strTrigName != null))
		{
			m_strTriggerName = strTrigName.trim();
		}
		if (strTrigObjid != null)
		{
			m_strTriggerObjid = strTrigObjid.trim();
		}
		if (strTrigObjName != null)
		{
			m_strTriggerObjName = strTrigObjName.trim();
		}
		if (focObjId != null)
		{
			m_strFocObjId = focObjId.trim();
		}
		if (focObjName != null)
		{
			m_strFocObjName = focObjName.trim();
		}
		
		m_bDeferEvent = bDeferEvent;
		
	}   
	/**
	 * Log data is the only value that can change after construction, and it is stored as given,
	 * without trimming.
	 */
	public void setLogData( String sData)
	{
		m_LogData = sData;
	}

	public String	getEvtName()	{ return m_strEvtName;}
	public String	getTriggerName()	{ return m_strTriggerName;}
	public String	getEvtSource(){ return m_strEventSource;}
	public String 	getFocObjName() { return m_strFocObjName;}
	public String	getFocObjid() { return m_strFocObjId;}
	public String 	getTrigObjName() { return m_strTriggerObjName;}
	public String	getTrigObjid(){ return m_strTriggerObjid;}
	public String 	getExternData() { return m_strExternId;}
	public String	getPublisher(){ return m_strPublisher;}
	public String	getLogData(){ return m_LogData;}
	public boolean	isDeferredEvent() {return m_bDeferEvent;}

	private	String		m_strEvtName = null;                  
	private	String 		m_strTriggerName = null;                  
	private	String 		m_strEventSource = null;                  
	private String 		m_strFocObjName = null;
	private String 		m_strFocObjId = null;
	private String 		m_strTriggerObjName = null;                  
	private String 		m_strTriggerObjid = null;
	private String   	m_strExternId = null;
	private String		m_strPublisher = null;
	private String		m_LogData = null;
	/**
	 * Set only by the constructor and read through isDeferredEvent.
	 */
	private boolean		m_bDeferEvent;
}
