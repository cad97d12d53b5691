package com.dalvatec.daevtpub;

import java.util.Hashtable;

//This class wraps the Clarify table DaPublisherHeader object.

class KDaPublisherHeaderRecord
{
    // Constructor for KDaPublisherHeaderRecord from the record read from DB
     public KDaPublisherHeaderRecord(String objid, 
	    String publishername,
	    String description, 
	    int owner,
	    int inActive,
	    int pollinterval,
	    String initclassname,
	    String initconfig,
	    int loglevel,
	    int evterraction,
	    int conretrycount,
	    int conretryint,
	    int dev)
    {
	m_strObjid = objid;
	m_strPublisherName = publishername;
	m_strDescription = description;
	m_nOwner = owner;
	m_ninactive = inActive;
	m_nLogLevel = loglevel;
	m_nPollInterval = pollinterval;
	// Trim before the emptiness test so a whitespace-only class name also takes the default
	// resource class.
	if (initclassname != null)
	initclassname = initclassname.trim();
	if (initclassname == null || 
	    initclassname.compareToIgnoreCase("") == 0)
	{
	    // A null or blank init class name falls back to the default JMS publisher resource.
	    initclassname = new 
		String("com.dalvatec.daevtpub.ClfyDefaultJmsPublisherResource");
	}
	m_strInitClassName = initclassname;
	// Parsed with the same rules as the event handler config: empty table for null, "null" or
	// blank, "$CONFIG" for '<' text, name/value pairs otherwise.
	setInitConfig(initconfig);
	m_nEventErrorAction = evterraction;
	m_nConnectionRetryCount = conretrycount;
	m_nConnectionRetryInterval = conretryint;
	m_nDev = dev;
    }

// Retrieves the object ID of the DaPublisherHeader record
    public String getObjid()
    {
	return(m_strObjid);
    }

// Retrieves the publisher name.
    public String getPublisherName()
    {
	return(m_strPublisherName);
    }

// Retrieves the description
    public String getDescription()
    {
	return(m_strDescription);
    }

// Retrieves the Owner
    public int getOwner()
    {
	return(m_nOwner);
    }

// Retrieves the LogLevel
    public int getLogLevel()
    {
	return(m_nLogLevel);
    }

// Retrieves the Polling Interval
    public int getPollingInterval()
    {
	return(m_nPollInterval);
    }

// Retrieves the Custom Clfy Init Class Implementation
    public String getCustomInitClassName()
    {
	return(m_strInitClassName);
    }
// Gets the Custom Clarify Init Class Config Info for this resource
    public String getCustomInitConfigInfo(String item)
    {
	// Returns null for an absent key. A '<' config has only the "$CONFIG" key.
	return((String)m_InitConfig.get(item));
    }
// Gets the Custom Clarify Init Class Config Info for this resource
    public Hashtable getInitConfigInfo()
    {
	// Returns the live table, not a copy.
	return(m_InitConfig);
    }


    public int getConnectionRetryInterval()
    {
	return(m_nConnectionRetryInterval);
    }

    public int getConnectionRetryCount()
    {
	return(m_nConnectionRetryCount);
    }

    public int getEventErrorAction()
    {
	return(m_nEventErrorAction);
    }

    public boolean isActive()
    {
	// Only 0 in the inactive column counts as active; any other value is inactive.
	if (m_ninactive == 0)
		return(true);
	else
		return(false);
    }

    private String		       m_strObjid;
    private String		       m_strPublisherName;
    private String		       m_strDescription;
    private int			       m_nOwner;
    private int			       m_ninactive;
    private int			       m_nLogLevel;
    private int			       m_nPollInterval;
    private String		       m_strInitClassName;
    private Hashtable		       m_InitConfig;
    private int			       m_nEventErrorAction;
    private int			       m_nConnectionRetryCount;
    private int			       m_nConnectionRetryInterval;
    private int			       m_nDev;

    private void setInitConfig(String strConfig)
    {
	// A fresh table on every call, so the field is never null after construction.
	m_InitConfig = new Hashtable();
	if (strConfig != null && 
		strConfig.compareToIgnoreCase("null") != 0)
	{
		strConfig = strConfig.trim();
		if (strConfig.compareToIgnoreCase("") != 0)
		{
			if (strConfig.charAt(0) != '<')
			{
				KPublisherUtil.getNameValuePairsFromString(strConfig,
					m_InitConfig);
		}
		else
			m_InitConfig.put("$CONFIG", strConfig);
		}
	}
    }




}
