/*
 * Read-only view of one event handed to publisher handlers. It covers the event record, its
 * publisher, acknowledgement and resubmit counters and limits, handler settings, and the publisher
 * resource and handler objects.
 */
package com.dalvatec.daevtpub;

import java.util.Calendar;
import java.util.Date;

import org.jdom.Document;

public interface IClarifyEventInfo
{
     /**
      * Two format codes, paired by name with the string and JDOM document forms of the log data
      * below.
      */
     int LOG_DATA_FORMAT_STRING = 0;
     int LOG_DATA_FORMAT_DOM = 1;
	
	// Event CO attributes                                                        
    String  getEventObjid();       
    String  getEventName();
    String  getEventSyncName();
    String  getEventTransactionId();
    String  getEventSequenceId();
    String  getEventFocusObjType();
    int     getEventFocusObjid();
    String  getEventTriggerObjectType();
    int     getEventTriggerObjid();
    int		getEventOperation();
    String  getEventSource();
    Calendar  getEventCreateTime();
    Date  getEventTimeStamp();
    int     getEventLogDataFormat();
    String  getEventLogDataAsString();
    Document  getEventLogDataAsDom();
	   
    // Publisher attributes
    String  getPublisherObjid();    
    String  getPublisherName();
    
    // Ack attributes
    int 	getSubmitCount();
    int  getCustomAckCheckCount();
    
    String  getCustomEventHandlerName();
    String  getCustomEventHandlerConfig( String key );
    
    // interfaces
    IPublisherResource 		  getPublisherResource();
    IPublisherEventHandler    getPublisherEventHandler();
 
    // Configurable attributes
    int    getMaxCustomAckRetryCount();
    int    getMaxResubmitCount();
    String  getExternData();
    int getCustomAckRetryInterval();
}
