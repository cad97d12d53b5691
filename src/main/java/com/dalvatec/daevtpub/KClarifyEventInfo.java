package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Session;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.jdom.Document;

/**
* Implementation of IClarifyEventInfo.
*/
class KClarifyEventInfo implements IClarifyEventInfo
{
  /**
  * Constructor
  */
  KClarifyEventInfo ( IPublisherResource pubres,
                      IPublisherEventHandler evthdlr,
                      KDaEventQueueRecord evtQRec,
                      String pubName,
                      String custHandlerClass,
                      Hashtable custHandlerCfg,
                      int ackMode,
                      int evtErrAct,
                      int logLevel,
                      String pubObjid,
                      int timeout,
                      int maxcustackcount,
                      int maxresubmitcount,
                      int custackretryint,
                      KPublisherEventPollerThread pollThread )
  {
    // Stores the collaborators and settings for one event. Per-event data such as name, objids,
    // times and counts is not copied; the getters read it from the queue record each time.
    m_PublisherResource  = pubres;
    m_PublisherEventHandler = evthdlr;
    m_DaEventQueueRec    = evtQRec;
    m_strCustomHandlerClassName = custHandlerClass;
    m_CustomHandlerConfig = custHandlerCfg;
    m_nAckMode = ackMode;
    // A new event starts at status 0. Only setEventStatus changes it afterwards.
    m_nEventStatus = 0;
    m_nEventErrorAction = evtErrAct;
    m_PollerThread = pollThread;
    m_strPublisherName = pubName;
    m_PublisherObjid = pubObjid;
    m_nCustomAckRetryInterval = custackretryint;
    // A timeout of 0 means "use the default" of 24 * 3600 = 86400 seconds. Any other value,
    // including a negative one, is kept as given, so getAckTimeout never returns 0.
    if( timeout == 0 ) m_nAckTimeout = DEFAULT_JMS_ACK_TIMEOUT_IN_SECONDS;
    else m_nAckTimeout = timeout;
    m_nMaxCustomAckCount = maxcustackcount;
    m_nMaxResubmitCount = maxresubmitcount;
    m_LogLevel = logLevel;
  }

  /**
   * Package-private so only publisher code can move the event on, for example to
   * EVENT_STATUS_CODE_DATA_COLLECTED (33).
   */
  void setEventStatus( int val ) {m_nEventStatus=val;}
  
  /**
  * Returns the instance of IPublisherResource object.
  *
  * @return IPublisherResource instance
  */
  public IPublisherResource getPublisherResource()
  {
    return m_PublisherResource;
  }

  /**
  * Returns the instance of IPublisherEventHandler object.
  *
  * @return IPublisherEventHandler instance
  */
  public IPublisherEventHandler getPublisherEventHandler()
  {
    return m_PublisherEventHandler;
  }
  
 /**
  * Returns the event name.
  *
  * @return event name
  */
  public String getEventName()
  {
    return m_DaEventQueueRec.getEventName();
  }
  
 /**
  * Returns the event sync name.
  *
  * @return event sync name
  */
  public String getEventSyncName()
  {
    return m_DaEventQueueRec.getEventSyncName();
  }

 /**
  * Returns the custom event handler name.
  *
  * @return custom event handler name
  */
  public String getCustomEventHandlerName()
  {
    return  m_strCustomHandlerClassName;
  }

 /**
  * Returns the value of items from configuration data of custom event handler.
  *
  * @return value of items
  */
  public String getCustomEventHandlerConfig(String item)
  {
    // Returns null for an unknown item. Throws ClassCastException if the stored value is not a
    // String, and NullPointerException if no config table was passed in.
    return  (String)m_CustomHandlerConfig.get(item);
  }

 /**
  * Returns log level.
  *
  * @return log level
  */
  public int getLogLevel()
  {
    return m_LogLevel;
  }  

 /**
  * Returns publisher object id.
  *
  * @return publisher object id
  */
  public String getPublisherObjid()
  {
    return m_PublisherObjid;
  }
  
 /**
  * Returns the objid of the event queue record.
  *
  * @return objid of the event queue record
  */
  public String getEventObjid()
  {
    return m_DaEventQueueRec.getObjid();
  }
  
 /**
  * Returns Transaction id for this business record.
  *
  * @return transaction id
  */
  public String getEventTransactionId()
  {
    return m_DaEventQueueRec.getTransactionId();
  }

 /**
  * Returns Event sequence id.
  *
  * @return Event sequence id for this business record
  */
  public String getEventSequenceId()
  {
    return m_DaEventQueueRec.getEventSequenceId();
  }
  
 /**
  * Returns the name of the object type that this business record pertains to.
  *
  * @return name of the object type that this business record pertains to
  */
  public String getEventFocusObjType()
  {
    return m_DaEventQueueRec.getFocusObjType();
  }

 /**
  * Returns the objid of the main object that this business record pertains to.
  *
  * @return objid of the main object that this business record pertains to
  */
  public int getEventFocusObjid()
  {
    return m_DaEventQueueRec.getFocusObjid();
  }

 /**
  * Returns the name of the object type that triggered this business record.
  *
  * @return name of the object type that triggered this business record
  */
  public String getEventTriggerObjectType()
  {
    return m_DaEventQueueRec.getItemObjType();
  }

 /**
  * Returns the objid of the object that triggered this business record.
  *
  * @return objid of the object that triggered this business record
  */
  public int getEventTriggerObjid()
  {
    return m_DaEventQueueRec.getItemObjid();
  }

 /**
  * Returns the operation, which triggered this business record.
  *
  * @return operation, which triggered this business record
  */
  public int getEventOperation()
  {
    return m_DaEventQueueRec.getOperation();
  }
  
 /**
  * Returns the time when this business record was created.
  *
  * @return time when this business record was created
  */
  public Calendar getEventCreateTime()
  {
    return m_DaEventQueueRec.getCreateTime();
  }

  /** Returns the event's own time stamp (system_timestamp), or null when it has none. */
  public Date getEventTimeStamp()
  {
    return m_DaEventQueueRec.getEventTimeStamp();
  }
  
 /**
  * Returns data format constant for the log data.
  *
  * @return data format constant for the log data
  */
  public int getEventLogDataFormat()
  {
    return m_DaEventQueueRec.getLogDataFormat();
  }

 /**
  * Returns log data corresponding to object id.
  *
  * @return log data corresponding to object id
  */
  public String getEventLogDataAsString()
  {
    // Log data can only be read through a CBO session, so setCboSession must run before either
    // log-data getter. Without it the call fails fast instead of passing null into the queue
    // record.
    if (m_cboSession == null)
      throw new RuntimeException ("CboSession should not be null - Contact Clarify Support");

    return m_DaEventQueueRec.getLogDataAsString(m_cboSession);
  }

 /**
  * Returns the log data in DOM format corresponding to object id.
  *
  * @return log data in DOM format corresponding to object id
  */
  public Document getEventLogDataAsDom()
  {
    // Same precondition as getEventLogDataAsString: setCboSession must have been called first.
    if (m_cboSession == null)
      throw new RuntimeException ("CboSession should not be null - Contact Clarify Support");

    return m_DaEventQueueRec.getLogDataAsDom(m_cboSession);
  }

 /**
  * Returns Publisher Name
  *
  * @return publisher name
  */
  public String getPublisherName()
  {
    return m_strPublisherName;
  }

 /**
  * Returns Event status
  *
  * @return event status
  */
  public int getEventStatus()
  {
    return m_nEventStatus;
  }

 /**
  * Gets connection status of the event poller thread.
  *
  * @return connection status of the event poller thread
  */
  boolean getPollerThreadStatus()
  {
    // Reports the poller thread's connection, not this event's state. Throws NullPointerException
    // if the event was built without a poller thread.
    return m_PollerThread.getConnectionStatus();
  }

 /**
  * Returns Event Error Action.
  *
  * @return event error action
  */
  public int getEventErrorAction()
  {
    return m_nEventErrorAction;
  }

 /**
  * Returns the time when this event was last updated.
  *
  * @return time when this event was last updated
  */
  public Calendar getUpdateTime()
  {
    return m_DaEventQueueRec.getUpdateTime();
  }

 /**
  * Returns the submit count of this event.
  *
  * @return submit count of this event
  */
  public int getSubmitCount()
  {
    return m_DaEventQueueRec.getSubmitCount();
  }

 /**
  * Return the retry time for this event.
  *
  * @return retry time for this event
  */
  public Calendar getRetryAfterTime()
  {
    return m_DaEventQueueRec.getRetryAfterTime();
  }
 
 /**
  * Returns number of times custom ack was checked for this event.
  *
  * @return number of times custom ack was checked
  */
  public int getCustomAckCheckCount()
  {
    return m_DaEventQueueRec.getCustomAckCheckCount();
  }
  
 /**
  * Return the next try time for checking custom ack for this event.
  *
  * @return the next try time for custom ack for this event
  */
  public Calendar getCustomAckCheckAfterTime()
  {
    return m_DaEventQueueRec.getCustomAckCheckAfterTime();
  }
  
 /**
  * Returns acknowledgement mode for this event (one of the EVENT_ACKMODE_ constants).
  *
  * @return acknowledgement mode for this event
  */
  public int getAcknowledgementMode()
  {
     return m_nAckMode;
  }
  
 /**
  * Returns Event Source name.
  *
  * @return Event Source
  */
  public String getEventSource()
  {
    return m_DaEventQueueRec.getEventSource();
  }
  
  /**
  * Returns the JMS acknowledge timeout in seconds.
  *
  * @return max JMS acknowledge timeout in seconds
  */
  public int getAckTimeout()
  {
    // Never 0, because the constructor replaces 0 with DEFAULT_JMS_ACK_TIMEOUT_IN_SECONDS.
    return m_nAckTimeout;
  }

  /**
  * Returns max number of times the custom acknowledgement handler is checked.
  *
  * @return max custom ack retry count
  */
  public int getMaxCustomAckRetryCount()
  {
     return m_nMaxCustomAckCount;
  }
  
  /**
  * Returns max number of times publisher will resubmit an event.
  *
  * @return resubmit count
  */
  public int getMaxResubmitCount()
  {
     return m_nMaxResubmitCount;
  }
  
  /**
  * Return extern data of the record from da_event_q.
  * 
  * @return extern data
  */
  public String getExternData()
  {
    return m_DaEventQueueRec.getExternData();
  }
  
  /**
  * Returns the custom ack retry interval.
  *
  * @return custom ack retry interval
  */
  public int getCustomAckRetryInterval()
  {
    // Returned exactly as passed to the constructor; no default is applied, unlike the ack
    // timeout.
    return m_nCustomAckRetryInterval;
  }
  
  /**
  * Sets the CBO session.
  *
  * @param session com.dalvatec.cbo.Session object
  */
  void setCboSession(Session session)
  {
    m_cboSession=session;
  }
    
  private Session  m_cboSession;
  private IPublisherResource m_PublisherResource;
  private  IPublisherEventHandler m_PublisherEventHandler;
  private  KDaEventQueueRecord    m_DaEventQueueRec;

  private String  m_PublisherObjid;
  private int     m_LogLevel;  
  private String  m_strEventName;
  private String  m_strCustomHandlerClassName;   
  private Hashtable m_CustomHandlerConfig; 
  private int     m_nAckMode;
  private int     m_nEventStatus;  
  private int     m_nMaxCustomAckCount;
  private int     m_nMaxResubmitCount;  
  private KPublisherEventPollerThread m_PollerThread;
  private int     m_nEventErrorAction;
  private String  m_strPublisherName;
  private String  m_strStatusFieldName;
  private int     m_nAckTimeout;
  private int     m_nCustomAckRetryInterval;
  
  /**
   * Status value handed to setEventStatus once the event's data has been gathered.
   */
  static final int EVENT_STATUS_CODE_DATA_COLLECTED = 33;
  
  /**
   * Values returned by getEventErrorAction, running from least to most drastic: skip the row,
   * abort after 3 consecutive errors, abort the publisher, exit the application.
   */
  static final int EVENT_ERROR_ACTION_LOG_ERROR_SKIP_ROW_CONTINUE = 0;
  static final int EVENT_ERROR_ACTION_ABORT_PUBLISHER_AFTER_3_CONSECUTIVE_ERRORS = 1;
  static final int EVENT_ERROR_ACTION_ABORT_PUBLISHER = 2;
  static final int EVENT_ERROR_ACTION_EXIT_APPLICATION = 3;
  
  /**
   * Values returned by getAcknowledgementMode. Only mode 2 relates to the custom-ack count,
   * interval and maximum settings.
   */
  static final int EVENT_ACKMODE_NO_ACKNOWLEDGEMENT = 0;
  static final int EVENT_ACKMODE_WAIT_JMS_ACK_AND_DECLARE_PROCESSED = 1;
  static final int EVENT_ACKMODE_CHECK_CUSTOM_ACK_STATUS = 2;
  
  /**
   * Values returned by getLogLevel, running from most automatic logging (0) to none (3).
   */
  static final int LOG_LEVEL_AUTOMATIC_ALL_EVENTS = 0;
  static final int LOG_LEVEL_AUTOMATIC_ALL_ERRORS_AND_STATISTICS = 1;
  static final int LOG_LEVEL_AUTOMATIC_ALL_ERRORS_ONLY = 2;
  static final int LOG_LEVEL_NO_AUTOMATIC_LOGGING = 3;
  
  /**
   * Equals 86400 seconds. Used when the constructor is given a timeout of 0.
   */
  static final int DEFAULT_JMS_ACK_TIMEOUT_IN_SECONDS = 24 * 3600; // 1 day
  
  
}
