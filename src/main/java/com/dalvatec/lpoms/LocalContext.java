package com.dalvatec.lpoms;

/**
 * Mutable holder of per-session settings. Every field except the data dictionary can be replaced
 * through a public setter after construction, and no setter checks for null.
 */
public class LocalContext
{
	private String m_strSessionId;
	private String m_strEmployeeId;
	private String m_strCrtLocaleName;
	private String m_strTraceId;
	private int m_nDbChannelId;
	private boolean m_bDaEvtEnabled;
	private boolean m_bUserTraceOff;
	/**
	 * Both constructors leave this false unless the public constructor is passed true.
	 */
	private boolean m_bDistTx= false;
	/**
	 * Neither constructor sets this, so it stays null until setDataDict is called.
	 */
	private DataDictionary m_dataDict;
	private String m_strCallbackId;

    /*
     * Constructs a LocalContext object.
     *
     * @param strSessionId
     * @param strEmployeeId
     * @param strCrtLocaleName
     * @param strTraceId
     * @param nDbChannelId
     * @param bDaEvtEnabled
     * @param bUserTraceOff
     * @param bDistTx
     * @param strCallbackId 
     */
    public LocalContext(String strSessionId, String strEmployeeId,
                    String strCrtLocaleName, String strTraceId,
                    int nDbChannelId,
                    boolean bDaEvtEnabled, boolean bUserTraceOff,
                    boolean bDistTx, String strCallbackId) {
        this.m_strSessionId=strSessionId;
        this.m_strEmployeeId=strEmployeeId;
        this.m_strCrtLocaleName=strCrtLocaleName;
        this.m_strTraceId=strTraceId;
        this.m_nDbChannelId=nDbChannelId;
        this.m_bDaEvtEnabled=bDaEvtEnabled;
        this.m_bUserTraceOff=bUserTraceOff;
        this.m_bDistTx=bDistTx;
        this.m_strCallbackId=strCallbackId;
    }

	void setDataDict(DataDictionary datadict) { this.m_dataDict=datadict; }
	DataDictionary getDataDict() {return this.m_dataDict;}

	/** 
     * Returns session_id string
     * 
     * @return A string containing session_id
     */
	public String getSessionId() {return m_strSessionId;}

	/**
     * Returns CRT component's locale string
     * 
     * @return A string containing CRT locale
     */
	public String getCrtLocaleName() {return m_strCrtLocaleName;}

	/**
     * Returns Local trace code
     * 
     * @return A string containing trace code
     */
	public String getTraceId() {return m_strTraceId;}

	/**
     * Returns joblog channel id
     * 
     * @return An integer containing joblog channel id
     */
	public int getDbChannelId() { return m_nDbChannelId; }

	/**
     * Returns user employee id
     * 
     * @return A string containing employee id
     */
	public String getEmployeeId() {return m_strEmployeeId;}

	/**
     * Returns boolean flag indicating whether DaEvtMgr is enabled
     * 
     * @return A boolean indicating whether DaEvtMgr is enabled
     */
	boolean getDaEvtEnabled() {return m_bDaEvtEnabled;}

	/**
     * Returns boolean flag indicating whether in middle of a 
     * multi-tier distributed transaction
     * 
     * @return A boolean indicating whether it's in the middle of a 
     * multi-tier distributed transaction
     */
	public boolean getDistTxFlag() {return this.m_bDistTx;}

	/**
     * Returns boolean flag indicating whether current user is into tracing
     * 
     * @return A boolean indicating whether current user is into tracing
     */
	boolean getUserTraceOff() {return this.m_bUserTraceOff;}
	
	/**
     * Set current session id
     * 
     * @param strSessionId 
     */
	public void setSessionId(String strSessionId) { m_strSessionId=strSessionId;}

	/**
     * Set current locale. Server object should already know it
     * 
     * @param strCrtLocaleName 
     */
	public void setCrtLocaleName(String strCrtLocaleName) {m_strCrtLocaleName=strCrtLocaleName;}

	/**
     * Set current logging code 
     * 
     * @param strTraceId 
     */
	public void setTraceId(String strTraceId) {m_strTraceId=strTraceId;}

	/**
     * Set current joblog channel id
     * 
     * @param nDbChannelId 
     */
	public void setDbChannelId(int nDbChannelId) {m_nDbChannelId=nDbChannelId;}

	/**
     * Set current user employee id
     * 
     * @param pEmployeeId 
     */
	public void setEmployeeId(String pEmployeeId) { m_strEmployeeId=pEmployeeId; }

	/**
     * Sets boolean flag indicating whether DaEvtMgr is enabled
     * 
     * @param bDaEvtEnabled 
     */
	public void setDaEvtEnabled(boolean bDaEvtEnabled) {
		m_bDaEvtEnabled=bDaEvtEnabled; }

	/**
     * Sets boolean flag indicating whether tracing is needed for current user
     * 
     * @param bUserTraceOff 
     */
	public void setUserTraceOff(boolean bUserTraceOff) {
		m_bUserTraceOff=bUserTraceOff; }

	/**
     * Sets boolean flag indicating whether in middle of a
     * multi-tier distributed transaction
     * 
     * @param bTxFlag 
     */
	public void setDistTxFlag(boolean bTxFlag) {
        m_bDistTx=bTxFlag;
     }
	
	public void setCallbackId(String strCallbackId) {
		this.m_strCallbackId=strCallbackId;
	}
	
	public String getCallbackId() {
		return this.m_strCallbackId;
	}
 
	/**
	 * Package-private constructor: strings start null, the channel id 0 and all flags false, so
	 * callers must fill the values through the setters.
	 */
	LocalContext(){};

	/**
	 * Writes to standard output rather than a log, and prints every field except the data
	 * dictionary.
	 */
	void dump() {
        System.out.println("LocalContext.dump(): ");
        System.out.println("m_strSessionId: " + m_strSessionId);
        System.out.println("m_strEmployeeId: " + m_strEmployeeId);
        System.out.println("m_strCrtLocaleName: " + m_strCrtLocaleName);
        System.out.println("m_strTraceId: " + m_strTraceId);
        System.out.println("m_nDbChannelId: " + m_nDbChannelId);
        System.out.println("m_bDaEvtEnabled: " + m_bDaEvtEnabled);
        System.out.println("m_bUserTraceOff: " + m_bUserTraceOff);
        System.out.println("m_bDistTx: " + m_bDistTx);
        System.out.println("m_strCallbackId: " + m_strCallbackId);
    }
}
