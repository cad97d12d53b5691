package com.dalvatec.daevtpub;

import com.dalvatec.sam.ConnectionError;

/**
 * Contract for a publisher's custom handler: collect event data, publish it, and check custom
 * acknowledgements. Each call fills the caller's returnValues array.
 */
public interface IPublisherEventHandler {


	/**
	 * Property keys and values set on JMS messages about event outcomes.
	 */
	public static final String JMS_MSG_PROPERTY_KEY_SOURCE 
		= "SOURCE";
	public static final String JMS_MSG_PROPERTY_KEY_EVENTOBJID
		= "EVENT_OBJID";
	public static final String JMS_MSG_PROPERTY_KEY_EVENTNAME
		= "EVENT_NAME";
	public static final String JMS_MSG_PROPERTY_KEY_PUBLISHER_NAME
		= "PUBLISHER_NAME";
	public static final String JMS_MSG_PROPERTY_KEY_EVENT_STATUS
		= "EVENT_STATUS";
	public static final String JMS_MSG_PROPERTY_KEY_ADDITIONAL_INFO
		= "ADDITIONAL_INFO";
	public static final String JMS_MSG_PROPERTY_SOURCE_VALUE_DATACHANGEEVENT
		= "DataChangeEvent";
	public static final String JMS_MSG_PROPERTY_EVENT_STATUS_VALUE_SUCCESS
		= "EVENT_SUCCESS";
	public static final String JMS_MSG_PROPERTY_EVENT_STATUS_VALUE_FAILED
		= "EVENT_FAILED";
	
	public static final int MAX_RETURN_VALUES = 5;
    
	/**
	  Return values for collect event data and publish event  
	 */
	public static final int PROCESSING_SUCCESS 	= 0;
	/**
	 * Asks for the event to be processed again instead of being marked done or failed.
	 */
	public static final int REQUEST_RESUBMIT 	= 1;

	/**
	  Return values for publish event  
	  Partial successful return value is derived from the 
	  final return value as follows:
	   If the final return value is > 100, then a partial 
	   failure has occurred
	 */
	public static final int PROCESSING_FAILED		= 100;   // all failed
	
	/**
	 * Returns PROCESSING_SUCCESS or REQUEST_RESUBMIT, per the constants above.
	 */
	public int collectEventData( IClarifyService clarifyService, 
							IClarifyEventInfo eventInfo, 
							int returnValues[])
							;

	/**
	 * May return PROCESSING_FAILED or a partial-failure value above it. A ConnectionError signals
	 * that the resource could not be reached.
	 */
	public int publishEvent( IClarifyService clarifyService,
							IClarifyEventInfo eventInfo,
							int returnValues[]
							)
							throws ConnectionError;

	/**
	 	The returned values validates the custom acknowledgement status.
	 	If the returned value is PROCESSING_SUCCESS, no further processing
	 	is done on this event.
	 	If the returned value is PROCESSING_FAILED, then the  subscriber is 
	 	marked as failed & no additional processing is done. 
	 */
	public int checkCustomAcknowledgementStatus( 
			IClarifyService clarifyService,
			IClarifyEventInfo eventInfo,
			int returnValues[]
			)
		 	throws ConnectionError;


}
