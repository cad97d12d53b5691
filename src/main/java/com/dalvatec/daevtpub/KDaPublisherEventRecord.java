package com.dalvatec.daevtpub;

import java.util.Hashtable;

//This class wraps the Clarify table DaPublisherEvent object.

class KDaPublisherEventRecord
{

//  Constructs the DaPublisherEvent record from the records'
//  fields after retrieving from the DB
    public KDaPublisherEventRecord(String objid, 
	    String evtName, 
	    String customhandlerclassname,
     	    String customhandlerconfig,
	    int ackmode,
	    int acktimeout,
	    int maxresubmitcount,
	    String ackreceiverresourcename,
	    int ackretryinterval,
	    int ackmaxretrycount,
	    int dev,
	    String rel_dapub_evt2dapub_hdr)
    {
	m_strObjid = objid;
	m_strEventName = evtName;
	// Trim before the emptiness test so a whitespace-only class name also falls back to the
	// default handler.
	if (customhandlerclassname != null)
	    customhandlerclassname = customhandlerclassname.trim();
	if (customhandlerclassname == null || 
	    customhandlerclassname.compareToIgnoreCase("") == 0)
	{
	    // A null or blank handler name falls back to the default JMS publisher event handler.
	    customhandlerclassname = new 
		String("com.dalvatec.daevtpub.ClfyDefaultJmsPublisherEventHandler");
	}
	m_strCustomHandlerClassName = customhandlerclassname;
	// The config is parsed once here; the getters read the resulting table.
	setCustomEventHandlerConfig(customhandlerconfig);
	m_nAckMode = ackmode;
	m_nAckTimeout = acktimeout;
	m_nMaxResubmitCount = maxresubmitcount;
	m_strAckReceiveResourceName = ackreceiverresourcename;
	m_nCustomAckRetryInterval = ackretryinterval;
	m_nCustomAckMaxRetryCount = ackmaxretrycount;
	m_nDev = dev;
	m_strRel_dapub_evt2dapub_hdr = rel_dapub_evt2dapub_hdr;
    }
  
// Retrieves the object ID of the DaPublisherEvent record
    public String getObjid()
    {
	return(m_strObjid);
    }

// Retrieves the Event Name
    public String getEventName()
    {
	return(m_strEventName);
    }

// Retrieves the Custom Event Handler 
// implementation
    public String getCustomEventHandlerName()
    {
	return(m_strCustomHandlerClassName);
    }
    /**
     * Rebuilds the config table from scratch, so it is never null. Null, the text "null" in any
     * case, or blank text gives an empty table. Text starting with '<' is stored whole under
     * "$CONFIG"; anything else is split into name/value pairs.
     */
    public void setCustomEventHandlerConfig(String strConfig)
    {
	m_CustomHandlerConfig = new Hashtable();
	if (strConfig != null && 
		strConfig.compareToIgnoreCase("null") != 0)
	{
		strConfig = strConfig.trim();
		if (strConfig.compareToIgnoreCase("") != 0)
		{
			if (strConfig.charAt(0) != '<')
			{
				KPublisherUtil.getNameValuePairsFromString(strConfig,
					m_CustomHandlerConfig);
		}
		else
			m_CustomHandlerConfig.put("$CONFIG", strConfig);
		}
	}
    }
    public Hashtable getCustomEventHandlerConfig()
    {
	// Returns the live table, not a copy; changes made through it show in later lookups.
	return(m_CustomHandlerConfig);
    }
    public String getCustomHandlerConfig(String strVal)
    {
	// Returns null for an absent key. A '<' config has only the "$CONFIG" key.
	return((String)m_CustomHandlerConfig.get(strVal));
    }

// Retrieves the Acknowledgement mode of the event
    public int getEventAckMode()
    {
	return(m_nAckMode);
    }

// Retrieves the Acknowledgment timeout value
    public int getEventAckTimeout()
    {
	return(m_nAckTimeout);
    }

// Returns the number of times this event can be 
// resubmitted.
    public int getEventMaxResubmitCount()
    {
	return(m_nMaxResubmitCount);
    }

// Returns the AckReceiveResourceName.
    public String getAckReceiveResourceName()
    {
	return(m_strAckReceiveResourceName);
    }

// Returns the Custom Acknowledment interval value.
    public int getCustomAckRetryInterval()
    {
	return (m_nCustomAckRetryInterval);
    }

// Returns the custom acknowledgement max count.
    public int getCustomAckMaxRetryCount()
    {
	return(m_nCustomAckMaxRetryCount);
    }

    public int getDev()
    {
	return(m_nDev);
    }
    public String getRelDaPubEvt2DaPubHdr()
    {
	return(m_strRel_dapub_evt2dapub_hdr);
    }

    private String		       m_strObjid;
    private String		       m_strEventName;
    private String		       m_strCustomHandlerClassName;
    private Hashtable		       m_CustomHandlerConfig;
    private int			       m_nAckMode;
    private int			       m_nAckTimeout;
    private int			       m_nMaxResubmitCount;
    private String		       m_strAckReceiveResourceName;
    private int			       m_nDev;
    private int			       m_nCustomAckRetryInterval;
    private int			       m_nCustomAckMaxRetryCount;
    private String		       m_strRel_dapub_evt2dapub_hdr;

}
