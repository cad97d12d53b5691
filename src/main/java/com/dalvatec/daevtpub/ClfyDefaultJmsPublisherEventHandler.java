package com.dalvatec.daevtpub;

import com.dalvatec.sam.ConnectionError;
import com.dalvatec.sam.ServerActionMgr;

import java.util.Hashtable;

import org.jdom.output.XMLOutputter;

/* 
 * Default publisher event handler that publishes the event log data
 * as a JMS message through the Server Action Manager.
 */

public class ClfyDefaultJmsPublisherEventHandler implements IPublisherEventHandler
{
    /**
	 * No event specific data is collected by this handler.
	 */  	
    public int collectEventData(IClarifyService clfyService, 
						IClarifyEventInfo currentEventInfo, int[] returnVals)
	{
		// This returns 0 and leaves returnVals untouched.
		return(0);
	}
	/**
	 * Sends the event log data (as a string or as XML) to the JMS resource
	 * named by the "SendResourceName" handler configuration.
	 * 
	 */  			
	public int publishEvent(IClarifyService clfyService,  
							IClarifyEventInfo evtInfoRec , int[] returnVals)
	{
		// The body stays empty when the log data format is neither 0 nor 1, and the message is
		// still sent.
		String bodyData = "";
		String strResourceName = evtInfoRec.getCustomEventHandlerConfig("SendResourceName");
		// A missing resource name fails before any message property is built.
		if(strResourceName == null)
			throw new ConnectionError(clfyService.getClarifySession(), 
									  "ClfyDefaultJmsPublisherEventHandler.publishEvent", 
									  "DCE_RESOURCE_NOT_FOUND", null);
		// Set the properties for the JMS message
		Hashtable msgProperties = new Hashtable();
		msgProperties.put("SOURCE", "DataChangeEvent");
		msgProperties.put("EVENT_OBJID", evtInfoRec.getEventObjid());
		msgProperties.put("PUBLISHER_NAME", evtInfoRec.getPublisherName());
		// Message status is always reported as success
		msgProperties.put("EVENT_STATUS", "EVENT_SUCCESS"); 
		msgProperties.put("EVENT_NAME", evtInfoRec.getEventName());
		// Any exception from building the body or from sending, including a ConnectionError, is
		// rethrown as a ConnectionError. Its only parameter is the original message.
		try
		{
			// Get the body data for the JMS message
			if(evtInfoRec.getEventLogDataFormat() == 0)
				bodyData = evtInfoRec.getEventLogDataAsString();
			else if (evtInfoRec.getEventLogDataFormat() == 1)
			{
				// Create XML String
				XMLOutputter outputter = new XMLOutputter();
				bodyData = outputter.outputString(evtInfoRec.getEventLogDataAsDom());
			}
			ServerActionMgr.sendJmsMessage(clfyService.getClarifySession(), 
									strResourceName, msgProperties, bodyData);
			return(0);
		}
		catch(Exception e)
		{
			String[] params = new String[1];
			params[0] = e.getMessage(); 
			throw new ConnectionError(clfyService.getClarifySession(), 
									  "ClfyDefaultJmsPublisherHandler.publishEvent", 
									  "DCE_EXCEPTION_WHILE_PUBLISH_CALL", params);   
		}		
	}			
    /**
	 * No custom acknowledgement status is checked by this handler.
	 *   
	 */  			
	public int checkCustomAcknowledgementStatus(IClarifyService clfyService,  
						IClarifyEventInfo currentEventInfo, int[] returnVals)
	{
		return(0);
	}	
}
