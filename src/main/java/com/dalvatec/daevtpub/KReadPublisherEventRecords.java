/*
 * Reads every publisher event row together with its parent event header and returns them as a
 * Vector of KDaPublisherEventRecord objects. A form context is opened on the session, publisher
 * events are linked to event headers through the daevt_hdr2dapub_evt relation, and one bulk query
 * is run. The nested loop then pairs each event row with the event_name of the current header. Any
 * exception is logged as a DCE_EXCEPTION_READING_EVENT_HEADER error and not rethrown, so the
 * caller gets whatever records were built before the failure. The form context is released on both
 * paths.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.util.Vector;

/**
 * <p>Description: This is a utility class that contains function used to read
 * the publisher event record information from the card
 *
 */


class KReadPublisherEventRecords {

   //Builds a list of da events records publisher has subscribed
   Vector getRecords(Session currentSession){

      FormContext frm=null;
      Vector pubEvtRecords = new Vector();
      try {

         currentSession.establishOnCurrentThread();
         frm = currentSession.createFormContext();
         Generic pubEvtBo = frm.createGenericBO("da_pub_evt");
         pubEvtBo.setDataFields("*");
         Generic pubEvtHdr = frm.createGenericBO("da_evt_hdr");
         pubEvtHdr.setDataFields("*");
         pubEvtBo.setParentBO(pubEvtHdr);
         pubEvtBo.setParentRelation("daevt_hdr2dapub_evt");
         // The query runs only after both business objects and their parent relation are set up,
         // so the relation is already in place when rows are fetched.
         pubEvtBo.getBulk().query();
         int recCount = 0;

         //Iterate over all the event header records read from card and their publisher events
         for(pubEvtBo.moveFirst(), pubEvtHdr.moveFirst();(!pubEvtHdr.getEOF());pubEvtHdr.moveNext()){
             // No moveFirst is called on pubEvtBo here, so this loop continues from wherever the
             // event cursor currently stands. Each row is paired with the header currently
             // selected by the outer loop.
             for(;(!pubEvtBo.getEOF()); pubEvtBo.moveNext()){
                 String objid = (String) pubEvtBo.getValue("objid");
                 String eventname = (String) pubEvtHdr.getValue("event_name");
                 String customhandlerclass = (String) pubEvtBo.getValue("custevt_handler_cls");
                 String customhandlercfg = (String) pubEvtBo.getValue("custevt_handler_cfg");
                 // A null in any int column makes the cast-and-unbox throw NullPointerException.
                 // The catch below handles it, and the remaining rows are not read.
                 int ackMode = ( (Integer) pubEvtBo.getValue("ack_mode")).intValue();
                 int ackTimeout = ( (Integer)pubEvtBo.getValue("ack_timeout")).intValue();
                 int maxresubmitcount = ( (Integer) pubEvtBo.getValue("max_resubmit_cnt")).intValue();
                 String ackrcv_resname = (String) pubEvtBo.getValue("ack_rcv_res_name");
                 int custAckRetryInterval = ((Integer) pubEvtBo.getValue("cust_ack_rtry_int")).intValue();
                 int custAckMaxRetryCount = 0;
                 custAckMaxRetryCount=((Integer) pubEvtBo.getValue("cust_ack_max_rtry_cnt")).intValue();
                 int dev = ( (Integer)pubEvtBo.getValue("dev")).intValue();
                 String dapubevt2dapubhdr=(String)pubEvtBo.getValue("dapub_evt2dapub_hdr");
                 KDaPublisherEventRecord rec =
                     new KDaPublisherEventRecord(objid, eventname,
                                                 customhandlerclass,
                                                 customhandlercfg, ackMode,
                         ackTimeout, maxresubmitcount, ackrcv_resname,custAckRetryInterval,custAckMaxRetryCount,dev,dapubevt2dapubhdr);

                 pubEvtRecords.add(rec);
                 ++recCount;
             }
         }

          if (ClarifyEventProcessor.DEBUG) {
              KPublisherUtil.log(
                  "Read Publisher Event Records - Number of Record read : " +
                  recCount, false);
          }
      }

      catch(Exception ee){
         // The exception message becomes the single error parameter. The failure is only logged,
         // so an empty or partial Vector is returned.
         String params[] = new String[ 1 ];
         params[ 0 ] = ee.getMessage();
         CboError err = new CboError(currentSession,
                                     "KReadPublisherEventRecords.getRecords",
                                     "DCE_EXCEPTION_READING_EVENT_HEADER",
                                     params);
         KPublisherUtil.log(err.getCompleteInfo(),true);

      }

    // frm stays null if the session or form creation threw, which is why it is checked before
    // release.
    if (frm!=null)
        frm.release();

    return pubEvtRecords;

  }


}
