package com.dalvatec.daevtpub;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Read-only view of one bg_action queue row; values are fixed at construction.
 */
class KDaEventQueueRecord
{

	
	// These values are read from DaEventQueue bg_action 
	private String m_strObjid;
	private String m_Transaction_Id; 
	private String m_Event_Sequence_Id;
	private String m_EventName;
	private String m_EventSyncName;
	private String m_Focus_ObjType; 
	private int m_Focus_Objid;
	private String m_Item_ObjType;
	private int m_Item_Objid;
	private String m_strExternData;
	private int m_nOperation; 
	private Calendar m_Create_Time;
	private Date m_EventTimeStamp;
	private String m_Log_Data;
	private int m_nLogDataType;
	private String m_strEventSource;
	
	private Hashtable m_LogDataInfo=null;
	private Properties m_LogDataProperties=null; 
	// These values are read from DaEventQueue bg_action 
	private int m_nStatusCode; 
	private Calendar m_UpdateTime;

	private String m_strPublisherName;
	private int m_nSubmitCount;
	private Calendar m_RetryAfterTime;
	private int m_nCustomAckCheckCount;
	private Calendar m_CustomAckCheckAfterTime;
	private Calendar m_AckTimeoutAftTime;

	/**
	 * Class Constructor. Builds an event queue record from the given values.
	 * Log data starting with 'S' is kept as a string without that prefix,
	 * log data starting with '<' is treated as XML.
     */
	public KDaEventQueueRecord( String objid,
								String txid,
								String evtseqid,
								String evtname, 
								String focusobjtype,
								int	focusobjid,
								String itemobjtype,
								int itemobjid,
								String externData,
								int operation, 
								String evtSrc,  
								String logdata,
								Calendar crtime,
								int status,  //bg_action
								Calendar updatetime, //bg_action
								String pubName, 
								int submitcount, 
								Calendar retryaftertime, // bg_action
								int custackcheckcnt, // bg_action
								Calendar custackcheckaftertime,// bg_action
								Calendar ackTimeoutAftTime
							  )
	{
 		m_strObjid = objid; 
 		m_Transaction_Id = txid; 
		m_Event_Sequence_Id = evtseqid;
 		m_EventName = evtname; 
 		m_Focus_ObjType = focusobjtype; 
 		m_Focus_Objid = focusobjid;
 		m_Item_ObjType = itemobjtype;  
 		m_Item_Objid = itemobjid;
 		m_strExternData = externData;  
 		m_nOperation = operation; 
 		m_Create_Time = crtime;  
		m_Log_Data = logdata;
		// Null or blank log data becomes an empty string of format 0.
		if(logdata==null || logdata.trim().length()<1)
		{
			m_Log_Data = "";
			m_nLogDataType = 0;
		}
		else
		{
			// Whitespace is trimmed before the first character is checked.
			m_Log_Data = logdata.trim();
			if(m_Log_Data.charAt(0) == 'S')
			{
				// Format 0 drops the leading 'S', so "Shello" is stored as "hello".
				m_nLogDataType = 0;
				int length = m_Log_Data.length();
				m_Log_Data = m_Log_Data.substring(1,length);
			}
			else if(m_Log_Data.charAt(0)=='<')
			{
				// Format 1 keeps the text as is for XML parsing. Any other first character leaves
				// format 0 with the text unchanged, so "abc" stays "abc".
				m_nLogDataType = 1;
			}
		}
		m_nStatusCode = status;  //bg_action
		m_UpdateTime = updatetime; //bg_action

		m_strPublisherName = pubName; 
		m_nSubmitCount = submitcount;
		m_RetryAfterTime = retryaftertime; // bg_action
		m_nCustomAckCheckCount = custackcheckcnt; // bg_action
		m_CustomAckCheckAfterTime = custackcheckaftertime; // bg_action
		m_strEventSource = evtSrc;
		m_AckTimeoutAftTime =ackTimeoutAftTime;
	}

	 
	 // Functions to be used by publisher to actually get the record.
	public String getObjid()
	{
		return m_strObjid;
	}

	public String getTransactionId()
	{
		return m_Transaction_Id;
	}	
	public String getEventSequenceId()
	{
		return m_Event_Sequence_Id;
	}

	public String getEventName()
	{
		return m_EventName;
	}

	public String getEventSyncName()
	{
		return m_EventSyncName;
	}

	public String getFocusObjType()
	{
		return m_Focus_ObjType;
	}

	public int getFocusObjid()
	{
		return m_Focus_Objid;
	}

	public String getItemObjType()
	{
		return m_Item_ObjType;	
	}

	public int getItemObjid()
	{
		return m_Item_Objid;	

	}

	public int getOperation()
	{
		return m_nOperation;
	}

	public Calendar getCreateTime()
	{
		return m_Create_Time;
	}

	public Date getEventTimeStamp()
	{
		return m_EventTimeStamp;
	}

	void setEventTimeStamp(Date eventTimeStamp)
	{
		m_EventTimeStamp = eventTimeStamp;
	}

	public int getLogDataFormat()
	{
		return m_nLogDataType;
	}

	public String getLogDataAsString(Session cboSession)
	{
		// Only format 0 can be read as a string; XML log data raises CboError.
		if(getLogDataFormat()==0)
			return m_Log_Data;
		else 
		{
			throw new CboError( cboSession, 
							   "KDaEventQueueRecord.getLogDataAsString", 
							   "DCE_LOG_DATA_EXCEPTION_STRING", 
							   null);
		}
	}


	/** 
	 *
	 * Given a CBO Session object, this method will
	 * parse the log data of this record into a
	 * JDOM <I>Document</I> object and return it to the caller.
 	 * 
	 * @param cboSession  A CBO <I>Session</I> object.
	 * @return An XML <I>Document</I> that represents the XML that was
	 *         parsed from the log data.
	 */
	public Document getLogDataAsDom(Session cboSession) 
	{
		// Log data that is not XML raises CboError instead of being parsed.
		if(getLogDataFormat() != 1)
		{
			throw new CboError( cboSession, 
							   "KDaEventQueueRecord.getLogDataAsDom", 
							   "DCE_LOG_DATA_EXCEPTION_DOM", 
							   null);
		}
		String logData = m_Log_Data;
		Document doc=null;
		// Each call parses again and returns a new Document.
		if (m_LogDataProperties == null) 
		{
			try
			{
				StringReader reader = new StringReader(logData);
				// A non-validating parser, so no DTD check is applied.
				SAXBuilder builder = new SAXBuilder(false);
				// do not resolve external entities
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				doc = builder.build(reader);
			}
			catch (Exception e)
			{
				// Parse errors become CboError without the original exception text.
				throw new CboError( cboSession, 
							   "KDaEventQueueRecord.getLogDataAsDom", 
							   "DCE_LOG_DATA_EXCEPTION_DOM", 
							   null);
			}
		}
		return doc;
	}

	public int getStatusCode()
	{
		return m_nStatusCode;
	}

	public Calendar getUpdateTime() 
	{
		return m_UpdateTime;
	}


	public String getPublisherName()
	{
		return m_strPublisherName;
	}

	public int getSubmitCount() 
	{
		return m_nSubmitCount;
	}

	public Calendar getRetryAfterTime()
	{	
		return m_RetryAfterTime; 	
	}

	public int getCustomAckCheckCount() 
	{
		return m_nCustomAckCheckCount;
	}
	
	public Calendar getCustomAckCheckAfterTime() 
	{
		return m_CustomAckCheckAfterTime;
	}

	public String getEventSource()
	{
		return m_strEventSource;
	}

	public String getExternData()
	{
		return m_strExternData;
	}
	
	public Calendar getAckTimeoutAfterTime() 
	{
		return m_AckTimeoutAftTime;
	}
}
