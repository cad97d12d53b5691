/*
 * Reads every row of the publisher header table and returns them as a Vector of
 * KDaPublisherHeaderRecord objects, one per row in query order. A form context is opened on the
 * session, all fields are queried, and each row's columns are copied into a record. Any exception
 * is logged as a DCE_EXCEPTION_READING_PUBLISHER_HEADER error and not rethrown, so a failure
 * yields an empty or partial Vector. The form context is released afterwards.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.util.Vector;

/**
 * <p>Description: This is a utility class that contains function used to read
 * the da event publisher header information from the card
 *
 */


class KReadPublisherHeaderRecords {

    Vector getRecords(Session currentSession){

        FormContext frm=null;
        Vector pubHdrRecords = new Vector();
        try {

          currentSession.establishOnCurrentThread();
          frm = currentSession.createFormContext();
          Generic pubHdrBo = frm.createGenericBO("da_pub_hdr");
          pubHdrBo.setDataFields("*");
          pubHdrBo.query();
          // The count logged below is the queried row count from getCount, not the number of
          // records actually added. After a mid-loop failure, though, the debug log line is
          // skipped.
          int recCount = pubHdrBo.getCount();
        //Iterate over the publisher header records

          for(pubHdrBo.moveFirst(); ! pubHdrBo.getEOF(); pubHdrBo.moveNext()){

              String objid=(String)pubHdrBo.getValue("objid");
              String publishname=(String)pubHdrBo.getValue("publisher_name");
              String description=(String)pubHdrBo.getValue("description");
              // A null in any of these int columns throws NullPointerException during unboxing.
              // The catch stops the loop and keeps only the records already added.
              int owner=((Integer)pubHdrBo.getValue("owner")).intValue();
              int inactive=((Integer)pubHdrBo.getValue("inactive")).intValue();
              int pollinterval=((Integer)pubHdrBo.getValue("poll_interval")).intValue();
              String initclass=(String)pubHdrBo.getValue("custom_init_cls");
              String initconfig=(String)pubHdrBo.getValue("custom_init_cfg");
              int loglevel=((Integer)pubHdrBo.getValue("log_level")).intValue();
              int evterraction=((Integer)pubHdrBo.getValue("evt_error_action")).intValue();
              int connretrycount=((Integer)pubHdrBo.getValue("conn_retry_count")).intValue();
              int connretryinterval=((Integer)pubHdrBo.getValue("conn_retry_interval")).intValue();
              int dev=((Integer)pubHdrBo.getValue("dev")).intValue();
              KDaPublisherHeaderRecord rec =
                  new KDaPublisherHeaderRecord(objid,publishname,description,
                      owner,inactive,pollinterval,initclass,initconfig,loglevel,
                      evterraction,connretrycount,connretryinterval,dev);
               pubHdrRecords.add(rec);
          }

          if(ClarifyEventProcessor.DEBUG){
            KPublisherUtil.log("Read Publisher Header Records - Number of Record read : "+recCount,false);
          }
        }
        catch(Exception ee){
           // The exception message is the only error parameter. The error is logged as a failure
           // and then swallowed.
           String params[] = new String[ 1 ];
           params[ 0 ] = ee.getMessage();
           CboError err = new CboError(currentSession,
                                     "KReadPublisherHeaderRecords.getRecords",
                                     "DCE_EXCEPTION_READING_PUBLISHER_HEADER",
                                     params);

           KPublisherUtil.log(err.getCompleteInfo(),true);

        }

        // frm is null when the failure happened before createFormContext returned.
        if (frm != null)
            frm.release();

        return pubHdrRecords;

    }


}
