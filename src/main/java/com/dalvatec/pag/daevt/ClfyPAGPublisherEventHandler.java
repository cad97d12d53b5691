package com.dalvatec.pag.daevt;

import mellano.core.logging.LogLevel;
import mellano.core.logging.Logger;

import com.dalvatec.daevtpub.IClarifyEventInfo;
import com.dalvatec.daevtpub.IClarifyService;
import com.dalvatec.daevtpub.IPublisherEventHandler;
import com.dalvatec.sam.ConnectionError;
import com.dalvatec.sam.ServerActionMgr;

import java.lang.reflect.Constructor;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * A publisher event handler that sends the event log data as a JMS message to a
 * configured resource. The XML log data can be enhanced with extra information
 * from a configured event data collector.
 */
public class ClfyPAGPublisherEventHandler implements IPublisherEventHandler
{
	/**
	 * Set by collectEventData and sent by publishEvent, so both must run in that order on the same
	 * instance for each event. Before any collect call, an empty body is sent.
	 */
	private String eventLogData = "";
	/**
	 * Replaced whenever a collector class is configured and reset to null at the start of each
	 * collect call, so it belongs only to the current event.
	 */
	private EventDataCollector evtDataCollector = null;
	public static final Logger    LOGGER = Logger.getLogger(ClfyPAGPublisherEventHandler.class.getName());
	
	/**
	 * Collects the event log data for publishing. For XML log data with a configured
	 * <code>EvtDataCollector</code> class, the extra information fetched by that
	 * collector is inserted into the log data.
	 * @param clfyService A reference to the Clarify service interface.
	 * @param eventInfo A reference to the current event being processed.
	 * @param returnVals Not used.
	 * @return Always 0.
	 */
	@Override
	public int collectEventData(
		IClarifyService clfyService,
		IClarifyEventInfo eventInfo,
		int[] returnVals)
	{
		String evtName = eventInfo.getEventName();
		evtDataCollector = null;
		
		if (LOGGER.isLoggable(LogLevel.DEBUG)) LOGGER.log(LogLevel.DEBUG, "START collectEventData("+evtName+"), v1");
		
		// Any nonzero format is taken as XML; format 0 always uses the plain log data string.
		if (eventInfo.getEventLogDataFormat() != 0)
		{
			// We are dealing with XML data.  We may need to add extra information.
			String evtDataCollectorCls = eventInfo.getCustomEventHandlerConfig("EvtDataCollector");
			
			if (evtDataCollectorCls != null && !evtDataCollectorCls.isEmpty())
			{
				try
				{
					// A new collector is created for every event. The class must implement
					// EventDataCollector and have a public no-argument constructor, otherwise the
					// lookup or the cast fails here.
					Class clazz = Class.forName(evtDataCollectorCls);
					Constructor ctor = clazz.getConstructor(null);
					evtDataCollector = (EventDataCollector)(ctor.newInstance((Object[])null));
				}
				catch (Exception ee)
				{
					String errMsg = "Error instatiating event data collector class '"+evtDataCollectorCls+
						"' for  publisher "+eventInfo.getPublisherName()+", event "+
						evtName+". Error message: " + ee.getMessage();
					LOGGER.log(LogLevel.SEVERE, errMsg);
					
					// A collector that cannot be created fails the event instead of falling back
					// to the plain log data. Checked exceptions are wrapped because this method
					// declares none.
					if (ee instanceof RuntimeException)
						throw (RuntimeException)ee;
					throw new RuntimeException(ee);
				}
				
				// Returning here skips the default retrieval below.
				eventLogData = getXtraEvtInfo(clfyService, eventInfo);
				
				
				return 0;
			}
		}
		
		// The default behavior is to retrieve the Event LogData.
		eventLogData = eventInfo.getEventLogDataAsString();
		return 0;
	}
	
	/**
	 * Attempts to insert additional event information into the event log data XML.
	 * @param clfyService Clarify service token.
	 * @param evtInfo Interface to event information.
	 * @return The XML string representation of the event-specific log data with inserted
	 * additional information.
	 */
	protected String getXtraEvtInfo ( IClarifyService clfyService, 
				IClarifyEventInfo evtInfo )
	{
		//get dom
		Document dom = evtInfo.getEventLogDataAsDom();
		//dump dom
		if (LOGGER.isLoggable(LogLevel.FINER)) LOGGER.log(LogLevel.FINER, getDomAsString(dom));
		
		String extraInfo = "";
		if (evtDataCollector != null)
			extraInfo = evtDataCollector.fetchExtraInfo( clfyService, evtInfo, dom);
		// A collector may return null, which is treated as no extra information.
		if (extraInfo == null)
			extraInfo = "";
		
		XMLOutputter outputter = new XMLOutputter();
		outputter.setFormat(org.jdom.output.Format.getPrettyFormat());
		String domAsString = outputter.outputString(dom);
		
		if (extraInfo != null && extraInfo.length() > 0)
		{
			// The extra text is inserted raw, not escaped, just before the first </log_data>, so
			// it must be well-formed markup. For example, "<log_data><a/></log_data>" with "<b/>"
			// gives "<log_data><a/><b/></log_data>". Text after that first closing tag is not
			// copied.
			int idx = domAsString.indexOf("</log_data>");
			if (idx < 0)
			{
				// Without the tag, the pretty-printed XML is returned without the extra
				// information.
				LOGGER.log(LogLevel.WARNING, "Unable to find </log_data> in "+domAsString);
			}
			else
			{
				StringBuilder sb = new StringBuilder(domAsString.substring(0, idx));
				sb.append(extraInfo);
				sb.append("</log_data>");
				domAsString = sb.toString();
			}
		}
		return domAsString;
	}
	
	

	/**
	 * Posts a JMS message to the resource named by the <code>SendResourceName</code>
	 * configuration property. The body of the JMS message is the event log data
	 * set in the previous <code>collectEventData()</code> call. The message properties are:
	 * <br>SOURCE = "DataChangeEvent"
	 * <br>EVENT_OBJID = event objid
	 * <br>PUBLISHER_NAME = publisher name
	 * <br>EVENT_STATUS = "EVENT_SUCCESS"
	 * <br>EVENT_NAME = event name
	 * <br>EVENT_TIMESTAMP = String representation of a RFC3339 timestamp
	 * <br>MessageType = the JMS message type of the event data collector,
	 * or the event name if there is no event data collector.
	 * 
	 * @param clfyService A reference to the Clarify service interface.
	 * @param eventInfo <code>IClarifyEventInfo</code> object containing all relevant event information.
	 * @param returnVals Not used.
	 * @return 0 on success.
	 */
	@Override
	public int publishEvent(
		IClarifyService clfyService,
		IClarifyEventInfo eventInfo,
		int[] returnVals)
	{
		try
		{

			// Get Custom Configuration
			String sendResourceName = eventInfo.getCustomEventHandlerConfig("SendResourceName");
			
			// Check Configuration
			if (sendResourceName == null)
			{
				// Only null is rejected; an empty name is passed on to sendJmsMessage. The error
				// is caught below and rethrown unchecked.
				throw new ConnectionError(
					clfyService.getClarifySession(),
					"ClfyDefaultJmsPublisherEventHandler.publishEvent",
					"DCE_RESOURCE_NOT_FOUND",
					null);
			}
	
			String eventName = eventInfo.getEventName();

			if (LOGGER.isLoggable(LogLevel.DEBUG)) LOGGER.log(LogLevel.DEBUG, "START publishEvent("+eventName+")");
			
			if (LOGGER.isLoggable(LogLevel.FINEST)) LOGGER.log(LogLevel.FINEST, getEventInfoAsString(eventInfo));
			
			// Format the event timestamp in RFC 3339 format, e.g.
			// "2009-09-02T17:04:26.840+02:00"
			DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			Date sysTime = eventInfo.getEventTimeStamp();
			// Falls back to the create time when the event carries no timestamp.
			if ( sysTime == null )
				sysTime = eventInfo.getEventCreateTime().getTime();
			String strSysime = dfm.format(sysTime);
			// SimpleDateFormat's Z gives "+0200" with no colon, but RFC 3339 needs "+02:00", so a
			// colon goes before the last two characters.
			strSysime = strSysime.substring(0, strSysime.length()-2) + ":"+strSysime.substring(strSysime.length()-2);
	
			// Construct Message Properties
			Hashtable props = new Hashtable();
			// Hashtable rejects null values, so any property value that is null, such as the
			// collector's message type, throws here and fails the publish.
			props.put("SOURCE", "DataChangeEvent");
			props.put("EVENT_OBJID", eventInfo.getEventObjid());
			props.put("PUBLISHER_NAME", eventInfo.getPublisherName());
			props.put("EVENT_STATUS", "EVENT_SUCCESS");
			props.put("EVENT_NAME", eventName);
			props.put("EVENT_TIMESTAMP", strSysime);
			// The collector is the one set by the collect call for this event, if any.
			if (evtDataCollector != null)
				props.put("MessageType", evtDataCollector.getJmsMessageType());
			else
				props.put("MessageType", eventName);
	
			String msg = "Event "+eventName+" Received:\n"+eventLogData;
			if (LOGGER.isLoggable(LogLevel.FINE)) LOGGER.log(LogLevel.FINE, msg);
			
			ServerActionMgr.sendJmsMessage(
				clfyService.getClarifySession(),
				sendResourceName,
				props,
				eventLogData);
				
			return 0;
		} catch ( Exception e) {
			// Every failure is logged and rethrown unchecked, so this method never returns a
			// non-zero result.
			LOGGER.log(LogLevel.SEVERE, "publishEvent(): Error: "+e.getMessage());
			if ( e instanceof RuntimeException )
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e);
		}
	} 
	
	/**
	 * Print contents of IClarifyEventInfo object as a string for logging purposes.
	 */
	protected String getEventInfoAsString(IClarifyEventInfo evtInfoRec)
	{
		// Called only when FINEST logging is on, since it reads every getter including the whole
		// log data DOM.
		StringBuilder sb = new StringBuilder("Contents of IClarifyEventInfo");
		sb.append("\n  getCustomAckCheckCount   =").append(evtInfoRec.getCustomAckCheckCount());
		sb.append("\n  getCustomAckRetryInterval=").append(evtInfoRec.getCustomAckRetryInterval());
		sb.append("\n  getCustomEventHandlerName=").append(evtInfoRec.getCustomEventHandlerName());
		sb.append("\n  getEventFocusObjid       =").append(evtInfoRec.getEventFocusObjid());
		sb.append("\n  getEventFocusObjType     =").append(evtInfoRec.getEventFocusObjType());
		sb.append("\n  getEventLogDataFormat    =").append(evtInfoRec.getEventLogDataFormat());
		sb.append("\n  getEventName             =").append(evtInfoRec.getEventName());
		sb.append("\n  getEventObjid            =").append(evtInfoRec.getEventObjid());
		sb.append("\n  getEventOperation        =").append(evtInfoRec.getEventOperation());
		sb.append("\n  getEventSequenceId       =").append(evtInfoRec.getEventSequenceId());
		sb.append("\n  getEventSource           =").append(evtInfoRec.getEventSource());
		sb.append("\n  getEventSyncName         =").append(evtInfoRec.getEventSyncName());
		sb.append("\n  getEventTransactionId    =").append(evtInfoRec.getEventTransactionId());
		sb.append("\n  getEventTriggerObjectType=").append(evtInfoRec.getEventTriggerObjectType());
		sb.append("\n  getEventTriggerObjid     =").append(evtInfoRec.getEventTriggerObjid());
		sb.append("\n  getExternData            =").append(evtInfoRec.getExternData());
		sb.append("\n  getMaxCustomAckRetryCount=").append(evtInfoRec.getMaxCustomAckRetryCount());
		sb.append("\n  getMaxResubmitCount      =").append(evtInfoRec.getMaxResubmitCount());
		sb.append("\n  getPublisherName         =").append(evtInfoRec.getPublisherName());
		sb.append("\n  getPublisherObjid        =").append(evtInfoRec.getPublisherObjid());
		sb.append("\n  getSubmitCount           =").append(evtInfoRec.getSubmitCount());
		sb.append("\n  toString                 =").append(evtInfoRec.toString());
		sb.append("\n  getEventCreateTime       =").append(evtInfoRec.getEventCreateTime());
		sb.append("\n  getEventLogDataAsDom     =").append(evtInfoRec.getEventLogDataAsDom()).append("|");
		return sb.toString();
	}
	/**
	* No custom acknowledgement check is performed.
	*
	* @param clfyService A reference to the Clarify service interface.
	* @param currentEventInfo A reference to the current event being processed.
	* @param returnVals Not used.
	* @return Always 0.
	*/
	@Override
	public int checkCustomAcknowledgementStatus(
		IClarifyService clfyService,
		IClarifyEventInfo currentEventInfo,
		int[] returnVals)
	{
		if (LOGGER.isLoggable(LogLevel.DEBUG)) LOGGER.log(LogLevel.DEBUG, "START checkCustomAcknowledgementStatus("+currentEventInfo.getEventName()+")");
		return 0;
	}
	
	/**
	 * Lists only the object children of the root and their field children; a null document gives
	 * "". A missing attribute prints as "null", e.g. "type=|null|".
	 */
	protected String getDomAsString(Document doc)
	{
		if (doc == null) return "";
		StringBuilder sb = new StringBuilder("dumpDoc");
		Iterator objit = doc.getRootElement().getChildren("object").iterator();
		while(objit.hasNext()) {
			Element obj = (Element)objit.next();
			sb.append("\ntype=|").append(obj.getAttributeValue("type")).append("|");
			Iterator fldit = obj.getChildren("field").iterator();
			while(fldit.hasNext()) {
				Element fld = (Element)fldit.next();
				sb.append("\n  ").append(fld.getAttributeValue("name")).append("=|").append(fld.getValue()).append("|");
			}
		}
		return sb.toString();
	}
}
