/*
 * Reads queued event rows from table_bg_action and turns them into KDaEventQueueRecord objects. A
 * constructor calls init, which wraps the caller's filter, builds the ORDER BY clause, joins the
 * BGAField column names, fills in the Oracle query template and prepares it on the connection from
 * LPoms. getRecordsJdbc then binds the current time as parameter 1, runs the statement and maps
 * each row by column position. The same prepared statement is reused on every call, so an instance
 * must be constructed before getRecordsJdbc is called any number of times.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.lpoms.LPoms;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;

class KReadEventQueueRecordsJdbc {

    private String m_strFilterCriteria;
    private String m_strSortCriteria;
    private String m_strFieldList;
    private String m_strPublisherName;
    /**
     * Upper bound placed on ROWNUM in the outer query.
     */
    private int    m_nMaxCount;

    /**
     * Prepared once in init and shared by all later getRecordsJdbc calls.
     */
    private PreparedStatement prepStmt = null;

    /**
     * The placeholders are the column list, the filter, the ORDER BY clause or an empty string,
     * and the row limit. ROWNUM sits in the outer query, so the inner sort runs before the limit
     * is applied. init replaces this template with the finished SQL.
     */
    private String orclQuery = "SELECT * FROM (SELECT %1$s FROM table_bg_action WHERE (%2$s) %3$s) WHERE ROWNUM <= %4$d";
    /**
     * Declaration order sets the SELECT list, and each index equals that column's 1-based position
     * in it. A new column must take the next index and go at the end, or the getRecordsJdbc reads
     * shift.
     */
    private enum BGAField
    {
        OBJID(1,"objid"),
        TX_ID(2,"transaction_id"),
        SEQ_ID(3,"sequence_id"),
        EVT_NAME(4,"evt_name"),
        FOCUS_OBJ_TYPE(5,"focus_obj_type"),
        FOCUS_OBJID(6,"focus_objid"),
        TRIG_OBJ_TYPE(7,"trig_obj_type"),
        TRIG_OBJID(8,"trig_objid"),
        OPERATION(9,"operation"),
        EXTERN_DATA(10,"extern_data"),
        CREATE_TIME(11,"create_time"),
        EVENT_SOURCE(12,"event_source"),
        STATUS_CODE(13,"status_code"),
        UPDATE_TIME(14,"update_time"),
        PUB_NAME(15,"publisher_name"),
        SUBMIT_COUNT(16,"submit_count"),
        RETRY_AFTER_TIME(17,"retry_after_time"),
        CUST_ACK_CHECK_COUNT(18,"cust_ack_check_count"),
        CUST_ACK_CHK_AFT_TIME(19,"cust_ack_chk_aft_time"),
        ACK_TIMEOUT_AFT_TIME(20,"ack_timeout_aft_time"),
        LOG_DATA(21,"log_data"),
        SYS_TIMESTAMP(22,"system_timestamp");

        final int index;
        final String name;
        BGAField(int index, String name)
        {
            this.index = index;
            this.name = name;
        }
    }

    private class DbField
    {
        private final int index;
        final String name;
DbField(int index, String name)
        {
            this.index = index;
            this.name = name;
        }
    }
    /**
     * Constructs a reader for the given filter and sort criteria,
     * returning at most 1000 records.
     */
    public KReadEventQueueRecordsJdbc(String filter, String sortCriteria) throws SQLException
    {
    	// For example, maxCount 1000 ends the query with "WHERE ROWNUM <= 1000".
    	init(filter, sortCriteria, 1000);
    }
    
    public KReadEventQueueRecordsJdbc(String filter, String sortCriteria, int maxCount) throws SQLException
    {
        init(filter, sortCriteria, maxCount);
    }
    
    private void init (String filter, String sortCriteria, int maxCount) throws SQLException
    {
        //Restrict the user specified filter to action_type 0.
        if (filter == null || filter.isEmpty())
            m_strFilterCriteria = filter;
        else
            m_strFilterCriteria = "(action_type=0 and ("+filter+"))";

        //Set the user specified sort criteria.
        if (sortCriteria == null || sortCriteria.isEmpty())
            m_strSortCriteria = "";
        else
            m_strSortCriteria = "ORDER BY " + sortCriteria;

    	//Store the max return count.
        m_nMaxCount = maxCount;
        
        // Separators go only between names, giving "objid, transaction_id, ..., system_timestamp"
        // with no trailing comma.
        StringBuilder buf = new StringBuilder();
        BGAField [] vals = BGAField.values();
        for(int i=0;i<vals.length;i++)
        {
            buf.append(vals[i].name);
            if (i<vals.length-1)
                buf.append(", ");
        }
        this.m_strFieldList = buf.toString();
        // Example: filter "status_code=0", sort "create_time" and max 1000 give "SELECT * FROM
        // (SELECT objid, ... FROM table_bg_action WHERE ((action_type=0 and (status_code=0)))
        // ORDER BY create_time) WHERE ROWNUM <= 1000".
        orclQuery=String.format(orclQuery, 
        			m_strFieldList, m_strFilterCriteria, m_strSortCriteria, m_nMaxCount);   
        
        LPoms lpoms = LPoms.getInstance();
        Connection conn = lpoms.getDBConnection();
        // A failure to prepare surfaces as the SQLException thrown by the constructor.
        prepStmt = conn.prepareStatement(orclQuery);
    }
    /**
     * Gets a Vector of KDaEventQueueRecord objects that meet the filtering
     * criteria specified during the KReadEventQueueRecordsJdbc object's construction.
     */
    Vector getRecordsJdbc(Session currentSession, String curTime)
    {
        // Returned in every case, holding whatever rows were converted before any failure.
        Vector<KDaEventQueueRecord> evtQueueRecords = new Vector<KDaEventQueueRecord>();

        // Execute the read event records query.
        ResultSet rs = null;
        // Binding parameter 1 expects the filter to contain exactly one '?' placeholder; more
        // placeholders or none make the bind or the execute fail into the catch.
        try
        {
        	//Set the current time
        	prepStmt.setString(1, curTime);
        	//Execute the query.
        	rs = prepStmt.executeQuery();
            while (rs.next())
            {
            	// Each column is read by its BGAField position, which matches the SELECT list that
            	// init built.
            	String objid          = rs.getString(BGAField.OBJID.index);
                String strTxId        = rs.getString(BGAField.TX_ID.index);
                String strEvtSeqId    = rs.getString(BGAField.SEQ_ID.index);

                String eventname = rs.getString(BGAField.EVT_NAME.index);
                String focusobjtype = rs.getString(BGAField.FOCUS_OBJ_TYPE.index);
                String focusobjid = rs.getString(BGAField.FOCUS_OBJID.index);

                String trigobjtype = rs.getString(BGAField.TRIG_OBJ_TYPE.index);
                String trigobjid = rs.getString(BGAField.TRIG_OBJID.index);
                // Per JDBC, getInt yields 0 for SQL NULL, so a null integer column cannot be told
                // apart from zero.
                int operation = rs.getInt(BGAField.OPERATION.index);
                String externData = rs.getString(BGAField.EXTERN_DATA.index);
                
                Calendar createTime = Calendar.getInstance();
                createTime.setTime(rs.getTimestamp(BGAField.CREATE_TIME.index));
                
                String evtSrc = rs.getString(BGAField.EVENT_SOURCE.index);
                int status_code = rs.getInt(BGAField.STATUS_CODE.index);
                
                Calendar updateTime = Calendar.getInstance();
                updateTime.setTime(rs.getTimestamp(BGAField.UPDATE_TIME.index));
                
                String publisherName = rs.getString(BGAField.PUB_NAME.index);
                int submit_count = rs.getInt(BGAField.SUBMIT_COUNT.index);
                
                Calendar retry_after_time = Calendar.getInstance();
                retry_after_time.setTime(rs.getTimestamp(BGAField.RETRY_AFTER_TIME.index));
                
                int cust_ack_check_count  = rs.getInt(BGAField.CUST_ACK_CHECK_COUNT.index);
                
                Calendar cust_ack_check_after_time = Calendar.getInstance();
                cust_ack_check_after_time.setTime(rs.getTimestamp(BGAField.CUST_ACK_CHK_AFT_TIME.index));
                
                Calendar ack_timeout_aft_time = Calendar.getInstance();
                ack_timeout_aft_time.setTime(rs.getTimestamp(BGAField.ACK_TIMEOUT_AFT_TIME.index));
                
                String logdata = rs.getString(BGAField.LOG_DATA.index);
                
                // Read as text and converted only after the record is built, so it is applied only
                // when present.
                String strSysTime = rs.getString(BGAField.SYS_TIMESTAMP.index);

                // Construct a KDaEventQueueRecord.
                KDaEventQueueRecord rec = new KDaEventQueueRecord(
                    objid,
                    strTxId,
                    strEvtSeqId,
                    eventname,
                    focusobjtype,
                    Integer.valueOf(focusobjid),
                    trigobjtype,
                    Integer.valueOf(trigobjid),
                    externData,
                    operation,
                    evtSrc,
                    logdata,
                    createTime,
                    status_code,
                    updateTime,
                    publisherName,
                    submit_count,
                    retry_after_time,
                    cust_ack_check_count,
                    cust_ack_check_after_time,
                    ack_timeout_aft_time);
                // Timestamp.valueOf accepts only the JDBC escape form yyyy-mm-dd hh:mm:ss[.f...].
                // Other text raises IllegalArgumentException, which stops the loop in the catch
                // below.
                if (strSysTime != null)
                    rec.setEventTimeStamp(Timestamp.valueOf(strSysTime));

                evtQueueRecords.add(rec);
            }

            if (ClarifyEventProcessor.DEBUG) KPublisherUtil.log("KReadEventQueueRecordJdbcs - Read Event Records - Number of Records read : " + evtQueueRecords.size(),false);
        }
        catch (Exception e)
    	{
            // Any exception ends the loop at that row, including a NumberFormatException from
            // Integer.valueOf on a non-numeric or null focus or trigger objid. The error is logged
            // rather than rethrown, so the caller only sees a shorter list.
            CboError err = new CboError(currentSession, "KReadEventQueueRecordsJdbc.getRecords", "DCE_EXCEPTION_WHILE_READING_DATA", new String[] {e.getMessage()});
            KPublisherUtil.log(err.getCompleteInfo() , true);
        }
        finally
        {
        	// Only the result set is closed here; the prepared statement stays open so later calls
        	// can reuse it.
        	if (rs != null)
        	{
        		try {rs.close();} catch (SQLException e) {}
        	}
        }
        return evtQueueRecords;
    }
}
