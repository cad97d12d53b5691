/*
 * Holds the publisher configuration read from the database. Construction loads all header records
 * and event records once through the reader classes. It also creates an empty map of publisher
 * contexts and an empty list of configured publisher names, which callers fill in later. Record
 * lookups scan the vectors in order with case-insensitive comparison and return the first match.
 * Context lookups use exact, case-sensitive Hashtable keys.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.Session;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

class KEventProcessorContext 
{
    public KEventProcessorContext(Session session)
    {

	KReadPublisherHeaderRecords dapubhdrrows = new KReadPublisherHeaderRecords();

	m_PublisherHeader = dapubhdrrows.getRecords(session);

	KReadPublisherEventRecords dapubevtrows = new KReadPublisherEventRecords();
	m_PublisherEvents = dapubevtrows.getRecords(session);

	m_PublisherContexts = new Hashtable();
	m_strConfiguredPublisherNames = new ArrayList();

    }

// Returns the number of records from DaPublisherHeaderRecord table
    public int getPublisherHeaderRecordsCount()
    {
	return(m_PublisherHeader.size());
    }

// Returns the record from DaPublisherHeaderRecord table
    public KDaPublisherHeaderRecord getPublisherHeaderRecord(String publisherName)
    {
	// Scans in load order and returns the first header whose name matches regardless of case, or
	// null when none matches.
	int size = getPublisherHeaderRecordsCount();
	KDaPublisherHeaderRecord temp = null;
	for (int i=0; i< size; i++)
	{
	    temp = (KDaPublisherHeaderRecord)m_PublisherHeader.get(i);
	    if (temp.getPublisherName().compareToIgnoreCase(publisherName) == 0)
		return(temp);
	}
	return(null);
    }

//  Returns the record from DaPublisherHeaderRecord table
    public KDaPublisherHeaderRecord getPublisherHeaderRecord(int nRec)
    {
	// Only the upper bound is checked; a negative index goes straight to Vector.get.
	if (getPublisherHeaderRecordsCount() > nRec)
	{
	    return((KDaPublisherHeaderRecord)m_PublisherHeader.get(nRec));
	}
	return(null);
    }

// Returns all records from DaPublisherEventRecord table
    public  KDaPublisherEventRecord[] getPublisherEventsRecords()
    {
	// Each call builds a new array, but it holds the same record objects, not copies.
	KDaPublisherEventRecord[] retRecs = new KDaPublisherEventRecord[m_PublisherEvents.size()];
	for (int i = 0; i < m_PublisherEvents.size(); i++)
	   retRecs[i] = (KDaPublisherEventRecord)m_PublisherEvents.get(i);
	return(retRecs);
    }

// Returns the event records of the given publisher header ("*" matches all)
    public  KDaPublisherEventRecord[] getPublisherEventsRecords(String objid)
    {
	KDaPublisherEventRecord temp;
	int j =0;
	ArrayList tempRetRecs = new ArrayList();
	for (int i=0; i < m_PublisherEvents.size(); i++)
	{
	    temp = (KDaPublisherEventRecord)m_PublisherEvents.get(i);
	    // Passing "*" selects every event record; otherwise the record's header objid must equal
	    // objid regardless of case.
	    if ((temp.getRelDaPubEvt2DaPubHdr().compareToIgnoreCase(objid) == 0)
		|| objid.compareToIgnoreCase("*") == 0)
	    {
		tempRetRecs.add(temp);
		j++;
	    }
	}
	KDaPublisherEventRecord[] retRecs = new KDaPublisherEventRecord[tempRetRecs.size()];

	tempRetRecs.toArray(retRecs);
	return(retRecs);
	
    }


//  Returns the record from DaPublisherEventRecord table
    public KDaPublisherEventRecord getPublisherEventRecord(String eventName)
    {
	KDaPublisherEventRecord temp;
	for (int i=0; i < m_PublisherEvents.size(); i++)
	{
	    temp = (KDaPublisherEventRecord)m_PublisherEvents.get(i);
	    // The first event whose name matches regardless of case wins, so a later record with the
	    // same name cannot be reached here.
	    if (eventName.compareToIgnoreCase(temp.getEventName()) == 0)
		return(temp);
	}
	return(null);
    }

    KPublisherContext getPublisherContext(String pubName)
    {
	// Returns null when no context has been stored under this exact name.
	return((KPublisherContext)m_PublisherContexts.get(pubName));
    }
    
    void setPublisherContext(String pubName, KPublisherContext pubContext)
    {
    	m_PublisherContexts.put(pubName,pubContext);
    }

    void addConfiguredPublisherNames(String publisherName)
    {
    	// Names are appended without a duplicate check.
    	m_strConfiguredPublisherNames.add(publisherName);
    }

    ArrayList getConfiguredPublisherNames()
    {
        // Returns the live list, so changes made by callers are seen by this context.
        return (m_strConfiguredPublisherNames);
    }

    private Vector m_PublisherHeader;
    private Vector m_PublisherEvents;
    private Hashtable m_PublisherContexts;
    private ArrayList m_strConfiguredPublisherNames;

    public static final int MAX_EVENTS_PER_PUBLISHER = 20;
}
