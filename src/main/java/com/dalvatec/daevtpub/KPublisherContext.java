/*
 * Holds one publisher's configuration, a header record of publisher-wide settings and an array of
 * per-event records, together with runtime retry and abort state that threads change. Most getters
 * pass straight through to the header record. The per-event lookups scan the array for a
 * case-insensitive name match and return the first match, or null or 0 when none matches. The
 * retry count and remaining interval are read and written under the instance lock; the abort flag
 * and the resource object are plain fields.
 */
package com.dalvatec.daevtpub;

import java.util.ArrayList;
import java.util.Hashtable;

class KPublisherContext
{
	/**
	 * The remaining retry interval starts at the configured interval; a null header record throws
	 * here.
	 */
	KPublisherContext( KDaPublisherHeaderRecord dapubhdrrow, KDaPublisherEventRecord[] dapubevtrows)					   												
	{
		m_PubHeaderRec        	=	 dapubhdrrow;
		m_PublisherEvent        =	 dapubevtrows;
		m_nCurrentConnectionRetryCount = 0;
		m_bIsAborted = false;
		m_nConnectionRetryIntervalRemaining = dapubhdrrow.getConnectionRetryInterval();
	}
    
    void setPublisherResourceClass( IPublisherResource pubRes )
    {
    	m_PublisherResource        =	 pubRes;	
    }
    
    /**
     * Linear, case-insensitive scan: if names repeat, the first record wins, and no match returns
     * null. A null eventName throws NullPointerException, as it does in the other name lookups.
     */
    KDaPublisherEventRecord getPublisherEventRecord(String eventName)
	{
		int i = 0;
		for( i = 0; i < m_PublisherEvent.length; i++)
		{
			if( m_PublisherEvent[i].getEventName().compareToIgnoreCase( eventName ) == 0)
				return m_PublisherEvent[i];
		}
			
		return null;
	}
	
	KDaPublisherHeaderRecord getPublisherHeaderRecord()
	{
		return m_PubHeaderRec;
	}	
	
	String getPublisherName()
	{
		return m_PubHeaderRec.getPublisherName();
	}	
	
	String getObjid()
	{
		return m_PubHeaderRec.getObjid();
	}	
	
	int getPollingInterval()
	{
		return m_PubHeaderRec.getPollingInterval();
	}
	
	String getCustomInitClassName()
	{
		return (m_PubHeaderRec.getCustomInitClassName());	
	}
	
	String getCustomInitConfigInfo( String itemName)
	{
		return (m_PubHeaderRec.getCustomInitConfigInfo( itemName ));
	}
	
	Hashtable getCustomInitConfigInfo( )
	{
		return (m_PubHeaderRec.getInitConfigInfo( ));
	}
	
	int getLogLevel()
	{
		return m_PubHeaderRec.getLogLevel();
	}	
	
	int getEventErrorAction()
	{
		return m_PubHeaderRec.getEventErrorAction();
	}	
	
	int getPublisherEventCount()
	{
		return m_PublisherEvent.length;
	}	
		
	int getConnectionRetryCount()
	{
		return m_PubHeaderRec.getConnectionRetryCount();
	}	
	
	int getConnectionRetryInterval()
	{
		return m_PubHeaderRec.getConnectionRetryInterval();
	}	
	/**
	 * Names come back in array order with duplicates kept; an empty event array gives an empty
	 * result.
	 */
	String[] getEventNames()
	{
		ArrayList tempEvtNames    = new ArrayList();
		for ( int i = 0; i < m_PublisherEvent.length; i++ )
		{
			tempEvtNames.add( m_PublisherEvent[i].getEventName() );
		}
				
		String[] evtNames = new String[tempEvtNames.size()];
		tempEvtNames.toArray( evtNames );
		return evtNames;	
	}
	String getCustomEventHandlerName( String eventName )
	{
		for( int i=0; i < m_PublisherEvent.length; i++)
		{
			if( eventName.compareToIgnoreCase( m_PublisherEvent[i].getEventName() ) == 0 )
			{
				return m_PublisherEvent[i].getCustomEventHandlerName();
			}
		}
		return null;	
	}
	/**
	 * Returns 0 when no event matches, as getEventAckTimeout does.
	 */
	int getEventAckMode(String eventName)
	{
		for( int i=0; i < m_PublisherEvent.length; i++)
		{
			if( eventName.compareToIgnoreCase( m_PublisherEvent[i].getEventName() ) == 0 )
			{
				return m_PublisherEvent[i].getEventAckMode();
			}
		}
		return 0;	
	}
	
	/**
	 * These accessors are synchronized so that threads updating the retry state do not interleave
	 * reads and writes.
	 */
	synchronized void setCurrentConnectionRetryCount( int val )
	{
		m_nCurrentConnectionRetryCount = val;	
	}
	
	synchronized int getCurrentConnectionRetryCount(  )
	{
		return m_nCurrentConnectionRetryCount;	
	}
	
	synchronized int getConnectionRetryIntervalRemaining(  )
	{
		return m_nConnectionRetryIntervalRemaining;	
	}
	
	synchronized void setConnectionRetryIntervalRemaining( int val  )
	{
		m_nConnectionRetryIntervalRemaining = val;	
	}
	
	
   int getEventAckTimeout(String eventName)
   {
	   	for( int i=0; i < m_PublisherEvent.length; i++)
		{
			if( eventName.compareToIgnoreCase( m_PublisherEvent[i].getEventName() ) == 0 )
			{
				return m_PublisherEvent[i].getEventAckTimeout();
			}
		}
		return 0;	   		   
   }
   
    String getAckReceiveResourceName (String eventName)
	{
		for( int i=0; i < m_PublisherEvent.length; i++)
		{
			if( eventName.compareToIgnoreCase( m_PublisherEvent[i].getEventName() ) == 0 )
			{
				return m_PublisherEvent[i].getAckReceiveResourceName();
			}
		}
		return null;	
	}
	
	IPublisherResource getPublisherResourceClass()
	{
		return m_PublisherResource;
	}

	/**
	 * Called by the publish thread's abort error actions; nothing in this class clears the flag
	 * again.
	 */
	public void setPublisherAborted()
	{
		m_bIsAborted = true;	
	}
	
	public boolean isPublisherAborted()
	{
		return m_bIsAborted;	
	}
	
	 private KDaPublisherHeaderRecord    m_PubHeaderRec;
	 private KDaPublisherEventRecord[]   m_PublisherEvent;
	 private int                         m_nCurrentConnectionRetryCount;
	 private int                         m_nConnectionRetryIntervalRemaining;
	 private IPublisherResource          m_PublisherResource;
	 private boolean                     m_bIsAborted;
}
