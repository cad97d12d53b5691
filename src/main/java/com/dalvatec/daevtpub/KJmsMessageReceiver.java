/*
 * Handles one acknowledgement message delivered to onMessage by the JMS receive call. It reads the
 * message properties and accepts the message only if it is a DataChangeEvent whose publisher's
 * acknowledgement resource for that event matches this receiver's resource. For an accepted
 * message it sets the event's queue status through jmsAckUpdateStatus and may log it. It then sets
 * msgRead and errorFlag, which the caller reads through isMessageRead and isInValidMessage after
 * the receive call returns.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.CboError;
import com.dalvatec.sam.IClfyJmsReceiver;

import java.util.Map;

class KJmsMessageReceiver implements IClfyJmsReceiver {

  public KJmsMessageReceiver(String resourceName,
                      KEventProcessorContext procContext,
                      KDaEventQueueUpdate daQUpdate,
                      IClarifyService clarifyService)
  {
    m_ResourceName = resourceName;
    processorContext = procContext;
    daEvtQForUpdate = daQUpdate;
    clfyService = clarifyService;
    msgRead = false;
    errorFlag = false;
  }
  /**
   * msgRead is set before any checks, so a message that is rejected or throws still counts as
   * read.
   */
  public void onMessage(Map msgProperties, Object body)
  {
    int code =  0;
    String msg = "";
    String resourceName ="";
    KPublisherContext pubContext=null;
    String eventSource = (String)msgProperties.get("SOURCE");
    String eventObjid = (String)msgProperties.get("EVENT_OBJID");
    String eventStatus = (String)msgProperties.get("EVENT_STATUS");
    String publisherName = (String)msgProperties.get("PUBLISHER_NAME");
    String additionalInfo=(String)msgProperties.get("ADDITIONAL_INFO");
    String eventName = (String)msgProperties.get("EVENT_NAME");
    msgRead = true;

    try
    {
      //if event source is null  or is not a DataChangeEvent
      //then there is no relevance to this queue.
      if(eventSource != null)
          eventSource=eventSource.trim();

      if(eventName != null)
          eventName=eventName.trim();

      // resourceName stays empty when the publisher name or event name is missing or the publisher
      // has no context, so the resource match below fails unless this receiver's resource name is
      // also empty.
      if((publisherName != null) && (eventName != null))
      {
        pubContext =  processorContext.getPublisherContext(publisherName);
        if(pubContext != null)
        {
          resourceName = pubContext.getAckReceiveResourceName(eventName);
        }
      }

      //ignore different resources
      if( ! ((eventSource !=null) &&
             (publisherName != null) &&
             (eventStatus != null) &&
             (eventName != null) &&
             (resourceName != null) &&
             (resourceName.compareToIgnoreCase(m_ResourceName) == 0) &&
             (eventSource.compareToIgnoreCase("DataChangeEvent") == 0)   ) )
      {
        // Reached when any required property is missing, the event's acknowledgement resource
        // differs from m_ResourceName (ignoring case), or the source is not DataChangeEvent; code
        // 152 marks it invalid.
        msg = "Inactive publisher or Message May Not be for ClarifyEventProcessor or Message Format Error : "+
        "PublisherName "+publisherName +"  EventObjid : " + eventObjid + " EventStatus : "+eventStatus;
        errorFlag = true;
        code =152 ;
      }
      else
      {
          //trim the strings
          eventStatus = eventStatus.trim();
          publisherName = publisherName.trim();
          if( eventObjid != null)
              eventObjid = eventObjid.trim();
        /**
         *if Status is Success remove it from Pending Ops
         * queue
         */
        if( eventStatus.compareToIgnoreCase("EVENT_SUCCESS") == 0  )
        {
           // The status match ignores case, so "event_success" is accepted; status 200 is written
           // with code 0, while EVENT_FAILED below writes 1000 with code 150.
           daEvtQForUpdate.jmsAckUpdateStatus(200,
                                           publisherName ,
                                                  eventObjid);
          code= 0;
        }
        //non-retriable errors
        else if( eventStatus.compareToIgnoreCase("EVENT_FAILED") == 0 )
        {
           daEvtQForUpdate.jmsAckUpdateStatus(1000,
                                           publisherName ,
                                           eventObjid);

                code= 150;
        }
         else
        {
          msg = "Message May Not be for ClarifyEventProcessor or Message Format Error : "+
            "PublisherName "+publisherName +"  EventObjid : " + eventObjid +
            " EventStatus : "+eventStatus;

          errorFlag = true;
          code =152 ;
        }
      }
      //log if the log level of the publisher indicates so
      if( (pubContext != null) && (! errorFlag))
      {
       // Only accepted messages are logged here, with an empty msg; the AUTOMATIC_ALL_EVENTS level
       // logs every one, other levels only when event objid, publisher objid and ADDITIONAL_INFO
       // are all present.
       if(pubContext.getLogLevel() == KClarifyEventInfo.LOG_LEVEL_AUTOMATIC_ALL_EVENTS)
       {
          clfyService.logRecord(eventObjid,
                     pubContext.getObjid(),
                     code,
                     "JMSAckMessage",
                     msg, "", additionalInfo);
       }
       else if(( ! errorFlag) && (eventObjid != null) &&
               (pubContext!=null)  && (pubContext.getObjid() != null) && (additionalInfo != null))
         {
                   clfyService.logRecord(eventObjid,
                               pubContext.getObjid(),
                               code,
                               "JMSAckMessage",
                               msg,"", additionalInfo);
        }
      }
    }
    catch(Exception e)
    {
      // Any exception while matching, updating or logging becomes code 151, and the stack trace is
      // appended to whatever msg already held.
      errorFlag = true;
      code =  151;
      msg+= CboError.getStackTraceAsString(e);
      KPublisherUtil.log(msg,  true);
    }
    // Rejected messages and exceptions are logged without event or publisher ids, since those may
    // be absent or unverified.
    if(errorFlag)
    {
      //log the error

          clfyService.logRecord(null, null,
          code, "JMS-ACK Listener Thread",
          msg, "", additionalInfo);
    }

    // The references are cleared after handling, so each instance serves a single message; the
    // listener builds a new receiver for each resource on every pass.
    m_ResourceName = null;
    processorContext = null;
    daEvtQForUpdate = null;
    clfyService = null;
  }

   public boolean isMessageRead()
   {
     return msgRead;
   }

   public boolean isInValidMessage()
   {
     return errorFlag;
   }
  String m_ResourceName;
  KEventProcessorContext processorContext;
  KDaEventQueueUpdate daEvtQForUpdate;
  IClarifyService clfyService;
  boolean msgRead;
  boolean errorFlag;
}
