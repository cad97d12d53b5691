/*
 * Runs one query against the bg_action business object through a form context and returns each row
 * as a KDaEventQueueRecord. The constructors store the field list, the sort, the row limit and the
 * caller's filter wrapped in an action_type=0 condition. getRecords binds the session to the
 * calling thread, queries, walks the result set and releases the form. Read errors are logged
 * rather than thrown, so callers receive a vector that may be empty or partial.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.util.Calendar;
import java.util.Vector;

class KReadEventQueueRecords
{
    /*******************************************************************************
    	Constructor for class KReadEventQueueRecords
    	param strFilter  Filter Condition for the Da Event Queue
    	param strSort	  Sort criteria for reading records
    ********************************************************************************/

    KReadEventQueueRecords( String fieldlist, String strFilter, String strSort, int maxCount)
    {

        // Any non-empty filter is wrapped so that only action_type 0 rows match. For example, "x"
        // becomes "(action_type=0 and (x))".
        if (strFilter != null && strFilter.length() > 0)
         m_strFilterCriteria =  "(action_type=0 and ("  + strFilter + "))";
      else
        m_strFilterCriteria =  strFilter;
        m_strSortCriteria  =  strSort;
        m_strFieldList = fieldlist;
        // Passed straight to setMaxCount and limits the rows returned per query.
        m_nMaxCount  =  maxCount;
    }


    /**
     * Same as the four-argument constructor, with the row limit fixed at 1000.
     */
    KReadEventQueueRecords( String fieldlist, String strFilter, String strSort)
    {
        if (strFilter != null && strFilter.length() > 0)
         m_strFilterCriteria =  "(action_type=0 and ("  + strFilter + "))";
      else
        m_strFilterCriteria =  strFilter;
        m_strSortCriteria  =  strSort;
        m_strFieldList = fieldlist;
        m_nMaxCount  =  1000;
    }


    Vector getRecords( Session currentSession )
    {
        FormContext frm = null;
        Vector evtQueueRecords=new Vector();
        //Get the current session
        try
        {
            // The session is bound to the current thread first, so the form context and the query
            // run on the caller's thread.
            currentSession.establishOnCurrentThread();
            frm = currentSession.createFormContext();

            Generic daEvtQBo = frm.createGenericBO("bg_action");
            daEvtQBo.setDataFields( m_strFieldList );
            daEvtQBo.setFilter(m_strFilterCriteria);
            if(ClarifyEventProcessor.DEBUG)
               KPublisherUtil.log( "Getting Event Records Filter criteria :"+m_strFilterCriteria, false );
            // An empty sort string leaves the query without an explicit sort order; the poller
            // passes "item_order ASC" only in sequenced mode.
            if(m_strSortCriteria.length()!=0)
            {
                daEvtQBo.setSortOrder(m_strSortCriteria );
            }

            daEvtQBo.setMaxCount( m_nMaxCount);
            daEvtQBo.query();

            daEvtQBo.getFields().getCount();
            int recCount = daEvtQBo.getCount();

            //parse the recset
            int statusFieldCount = 0;
            // Rows are read from the first to EOF; each column is fetched by name and cast, with
            // integer columns unboxed from Integer and time columns read as Calendar.
            daEvtQBo.moveFirst();

            while ( !daEvtQBo.getEOF() )
            {
                //Get the values from the field objects individually
                String objid             = (String)daEvtQBo.getValue("objid");
                String strTxId           = (String)daEvtQBo.getValue("transaction_id");
                String strEvtSeqId       = (String)daEvtQBo.getValue("sequence_id");
                String eventname         = (String)daEvtQBo.getValue("evt_name");
                String focusobjtype      = (String)daEvtQBo.getValue("focus_obj_type");
                int    focusobjid        = (Integer)daEvtQBo.getValue("focus_objid");
                String trigobjtype       = (String)daEvtQBo.getValue("trig_obj_type");
                int    trigobjid         = (Integer)daEvtQBo.getValue("trig_objid");
                int    operation         = (Integer)daEvtQBo.getValue("operation");
                String externData        = (String)daEvtQBo.getValue("extern_data");
                Calendar createTime      = (Calendar)daEvtQBo.getValue("create_time");
                String evtSrc            = (String)daEvtQBo.getValue("event_source");
                int    status_code       = (Integer)daEvtQBo.getValue("status_code");
                Calendar updateTime      = (Calendar)daEvtQBo.getValue("update_time");
                String publisherName     = (String)daEvtQBo.getValue("publisher_name");
                int    submit_count      = (Integer)daEvtQBo.getValue("submit_count");
                Calendar retry_after_time = (Calendar)daEvtQBo.getValue("retry_after_time");
                int    cust_ack_check_count = (Integer)daEvtQBo.getValue("cust_ack_check_count");
                Calendar cust_ack_check_after_time = (Calendar)daEvtQBo.getValue("cust_ack_chk_aft_time");
                Calendar ack_timeout_aft_time = (Calendar)daEvtQBo.getValue("ack_timeout_aft_time");
                String logdata            = (String) daEvtQBo.getValue("log_data");

                //Create a new EventQueueRecord with these attributes
                KDaEventQueueRecord rec = null;
                // The constructor takes the values in a different order from the reads (extern
                // data before operation, log data after event source), so a new column must be
                // placed by parameter position, not by read order.
                rec = new KDaEventQueueRecord( objid, strTxId,strEvtSeqId,eventname, focusobjtype,focusobjid, trigobjtype,trigobjid,externData,
                    operation, evtSrc, logdata, createTime, status_code,updateTime,publisherName,submit_count,retry_after_time,cust_ack_check_count,cust_ack_check_after_time,
                    ack_timeout_aft_time);

                // Each record is added as soon as it is built, so an error on a later row leaves
                // the earlier records in the returned vector.
                evtQueueRecords.add(rec);
                //point to the next record
                daEvtQBo.moveNext();
            }
            if ( ClarifyEventProcessor.DEBUG == true)
                KPublisherUtil.log( "KReadEventQueueRecords -Read Event Records" +  " - Number of Records read : "
                    +recCount, false );
        }
        catch ( CboError e1 )
        {
            // The error is wrapped in a DCE_EXCEPTION_WHILE_READING_DATA error that carries the
            // original details, logged with display on, and not rethrown.
            String[] params = new String[1];
            params[0] = e1.getCompleteInfo();
            //Handle it
            CboError err = new CboError( currentSession, "KReadEventQueueRecords.getRecords", "DCE_EXCEPTION_WHILE_READING_DATA", params );
            KPublisherUtil.log( err.getCompleteInfo(), true);
        }
        // Catch Generic Exceptions as well
        catch(Exception ee)
        {
            String[] params = new String[1];
            params[0] = ee.toString();
            //Handle it
            CboError err = new CboError( currentSession, "KReadEventQueueRecords.getRecords", "DCE_EXCEPTION_WHILE_READING_DATA", params );
            KPublisherUtil.log( err.getCompleteInfo(), true);
        }
        // and release the form
        if( frm != null )
        {
            // The form is released after success and after caught errors alike; a failure to
            // release is ignored.
            try
            {
                frm.release();
            }
            catch( Exception e2 )
            {
            }
        }

      return evtQueueRecords;
    }
    /*******************************************************************************
    	Instance vars for KReadEventQueueRecords
    ********************************************************************************/
    private String      m_strFilterCriteria;		// Criteria with which records are read from Da Event queue
    private String      m_strSortCriteria;		// Criteria with which records are sorted for reading from DaEventQueue
    /**
     * Passed to setDataFields; the poller passes "*".
     */
    private String      m_strFieldList;
    private String      m_strPublisherName;	// Name of the publisher
    private int         m_nMaxCount;
}
