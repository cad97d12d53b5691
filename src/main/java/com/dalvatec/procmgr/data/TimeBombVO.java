package com.dalvatec.procmgr.data;

import java.util.Calendar;

/**
 * Represents the interface to the data stored in the TIME_BOMB table.
 *
 * <p>
 * The <b>focusType</b> and <b>focusLowid</b> specify the escalation object.
 * <p>
 * The <b>escalateTime</b> specifies when the escalation takes place.
 */
public class TimeBombVO extends ValueObject {

	private String m_Title = null;
	private String m_FocusLowid = null;
	/**
	 * Stays 0 until set. The focus lowid is held as a String, not a number.
	 */
	private int m_FocusType = 0;
	/**
	 * The Calendar reference is stored as passed, so later changes the caller makes to it show
	 * through here.
	 */
	private Calendar m_EscalateTime = null;
	private int m_Flags = 0;


    /**
     * Create a new TimeBombVO object.
     */
	public TimeBombVO() {
		// The object type matches the TIME_BOMB table name.
		super("time_bomb");
	}

	public String getTitle() {
		return m_Title;
	}
	
	public void setTitle( String title) {
		m_Title = title;
	}

	public String getFocusLowid() {
		return m_FocusLowid;
	}

	public void setFocusLowid( String focusLowid) {
		m_FocusLowid = focusLowid;
	}
	
	public int getFocusType() {
		return m_FocusType;
	}
	
	public void setFocusType( int focusType) {
		m_FocusType = focusType;
	}
	
	public Calendar getEscalateTime() {
		return m_EscalateTime;
	}
	
	public void setEscalateTime( Calendar escalateTime) {
		m_EscalateTime = escalateTime;
	}

	public int getFlags() {
		return m_Flags;
	}
	
	public void setFlags( int flags) {
		m_Flags = flags;
	}

	
}
