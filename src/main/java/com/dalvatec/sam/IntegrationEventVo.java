/*
 * Holds the data of one integration event as a mutable value object: integer message type,
 * response time and status codes, message text fields, several object id strings, a focus type and
 * id, and a LogDataVo reference. Values come in through a constructor or the setters and go out
 * through the matching getters. No method checks, converts or copies them, so nulls and any int
 * values pass through unchanged. The fourteen-argument constructor forwards to the
 * fifteen-argument one, so field assignment at construction happens in one place.
 */
package com.dalvatec.sam;

/**
 * <p/>
 * This class is an object, which represents the Integration_Event in SAM. 
 */
public class IntegrationEventVo 
{

    //empty constructor
	public IntegrationEventVo(){
		// Leaves every int field at 0 and every reference field null until the setters are called.
		super();		
	}

	/**
	 * Builds an event that has no process-instance id; all other arguments keep the same order as
	 * in the full constructor.
	 */
	public IntegrationEventVo(int msgType,
							int respTime,
							int fromStat,
							int toStat,
							String msgSource,
							String msgClass,
							String msgDescription,
							String msgAdditionalInfo,
							String strUserObjid,
							String strActEntryObjid,
							String strRqstInstObjid,
							String strFocusType,
                            String strFocusObjid,
                            LogDataVo logData)
	{
		// Passes null as the eleventh argument, the process-instance position, so getProcInstObjid
		// returns null until setProcInstObjid is called.
		this(msgType,
             respTime,
             fromStat,
             toStat,
             msgSource,
             msgClass,
             msgDescription,
             msgAdditionalInfo,
             strUserObjid,
			 strActEntryObjid,
             null,
			 strRqstInstObjid,
			 strFocusType,
             strFocusObjid,
             logData);				
	}

	/**
	 * The process-instance id sits between the activity-entry and request-instance ids. All of
	 * these neighbours are Strings, so swapping them still compiles; callers must keep this exact
	 * order.
	 */
	public IntegrationEventVo(int msgType,
		        			int respTime,
        					int fromStat,
        					int toStat,
        					String msgSource,
        					String msgClass,
        					String msgDescription,
        					String msgAdditionalInfo,
                            String strUserObjid,
        					String strActEntryObjid,
                            String strProcInstObjid, 
        					String strRqstInstObjid,
        					String strFocusType,
                            String strFocusObjid,
        					LogDataVo logData)
	{
		m_nMsgType 				= msgType;
		m_nResponseTime 		= respTime;
		m_nFromStatus 			= fromStat;
		m_nToStatus 			= toStat;
		m_strMsgSource 			= msgSource;
		m_strMsgClass  			= msgClass;
		m_strMsgDescription 	= msgDescription;
		m_strMsgAdditionalInfo 	= msgAdditionalInfo;	
		m_strUserObjid 			= strUserObjid;
		m_strActEntryObjid 		= strActEntryObjid;
		m_strRqstInstObjid 		= strRqstInstObjid;
		m_strFocusType 			= strFocusType;
		m_strFocusObjid 		= strFocusObjid;
		m_strProcInstObjid 		= strProcInstObjid;
		// Only the reference is stored, so later changes made through the caller's LogDataVo are
		// seen through getLogDataVo.
		m_LogData 				= logData;									
	}

	public int getMsgType()
	{
		return m_nMsgType;
	}

	public void setMsgType(int msgType)
	{
		m_nMsgType = msgType;
	}

	public int getResponseTime()
	{
		return m_nResponseTime;
	}

	public void setResponseTime(int resTime)
	{
		m_nResponseTime=resTime;
	}

	public int getFromStatus()
	{
		return m_nFromStatus;
	}

	public void setFromStatus(int fromStat)
	{
		m_nFromStatus = fromStat;
	}

	public int getToStatus()
	{
		return m_nToStatus;
	}

	public void setToStatus(int toStat)
	{
		m_nToStatus = toStat;
	}

	public String getMsgSource()
	{
		return m_strMsgSource;
	}

	public void setMsgSource(String msgSrc)
	{
		m_strMsgSource = msgSrc;
	}

	public String getMsgClass()
	{
		return m_strMsgClass;
	}

	public void setMsgClass(String msgCls)
	{
		m_strMsgClass = msgCls;
	}

	/**
	 * Reads the description field, which the constructors fill from the msgDescription argument.
	 */
	public String getMsgDesc()
	{
		return m_strMsgDescription ;
	}

	public void setMsgDesc(String msgDesc)
	{
		m_strMsgDescription = msgDesc;
	}

	public String getMsgAddnlInfo()
	{
		return m_strMsgAdditionalInfo ;
	}

	public void setMsgAddnlInfo(String addlnInfo)
	{
		m_strMsgAdditionalInfo = addlnInfo;
	}

	public String getUserObjid()
	{
		return m_strUserObjid ;
	}

	public void setUserObjid(String strObjid)
	{
		m_strUserObjid = strObjid;
	}

	public String getActEntryObjid()
	{
		return m_strActEntryObjid ;
	}

	public void setActEntryObjid(String strObjid)
	{
		m_strActEntryObjid = strObjid;
	}

	public String getRqstInstObjid()
	{
		return m_strRqstInstObjid ;
	}

	public void setRqstInstObjid(String strObjid)
	{
		m_strRqstInstObjid = strObjid;
	}

	/**
	 * Returns the same LogDataVo object that was passed in, not a copy.
	 */
	public LogDataVo getLogDataVo()
	{
		return m_LogData ;
	}

	public void setLogDataVo(LogDataVo logData)
	{
		m_LogData = logData;
	}

	public String getFocusObjid()
	{
		return m_strFocusObjid;
	}

	public void setFocusObjid(String strObjid)
	{
		m_strFocusObjid=strObjid;
	}

	public String getFocusType()
	{
		return m_strFocusType ;
	}

	public void setFocusType(String type)
	{
		m_strFocusType = type;
	}

	public String getProcInstObjid()
	{
		return m_strProcInstObjid;
	}

	public void setProcInstObjid(String strObjid)
	{
		m_strProcInstObjid=strObjid;
	}



    //INSTANCE [MEMBER] DATA
    private int         m_nMsgType;
    private int         m_nResponseTime;
    /**
     * The status pair is kept as plain ints; nothing here checks that they differ or fall in any
     * range.
     */
    private int         m_nFromStatus;
	private int         m_nToStatus;
	private String      m_strMsgSource;

	private String      m_strMsgClass;
	private String      m_strMsgDescription;
	private String      m_strMsgAdditionalInfo;
	/**
	 * Like the other id fields below, this holds an id as a String and is never parsed here.
	 */
	private String      m_strUserObjid;
	private String      m_strActEntryObjid;
	private String      m_strRqstInstObjid;
	private String      m_strFocusType;
	private String      m_strFocusObjid;
	/**
	 * Stays null when the event was built with the fourteen-argument constructor.
	 */
	private String      m_strProcInstObjid;
	private LogDataVo   m_LogData;


}
