/*
 * Drains pending asynchronous reply rows (bg_asynrply) and applies each one to the bg_action row
 * it refers to. readBgAsyncRecordsAndProcess queries up to 1000 unprocessed replies together with
 * their actions and keeps only actions inside this processor's partition range. It passes each
 * accepted reply to processBgAsyncRecord, which chooses by async type between the
 * PipelineManager/JMS reply handler, the admin status-change handler and the immediate-execution
 * handler. These handlers rewrite the action's status, write a log row, adjust the routing-id
 * counters kept in BgGlobals, and block or release the other actions queued on the same routing id
 * through bulk updates. The reply is then flagged is_processed=1 so that later passes skip it.
 */
package com.dalvatec.bap;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.sam.BackgroundActions;

import java.util.Calendar;

/**
 * Has only static methods and constants and no instance state; the state these methods share lives
 * in the database rows and in the BgGlobals and BgActionProcessor statics.
 */
public class ProcessBgAsyncRecords
{

    /** Constant : To set the maximum number of rows to retrieve in one call */
    private static final int MAX_ROWS_TO_RETRIEVE = 1000;
    /**
     * Written to is_processed once a reply has been handled, whether it was applied, logged as
     * illegal or matched no action; the query selects only is_processed=0, so this flag keeps a
     * reply from being read again.
     */
    private static final int IS_PROCESSED_DONE = 1;


    /**
     * Entry point for one polling pass; the reply count returned by readBgAsyncRecordsAndProcess
     * is discarded here.
     */
    static void checkAsynOperations( Session session, String strPartitionRange )
    {

        // ===========================================================================
        // Read the AsyncReply Records and process them..if any
        // ===========================================================================
        readBgAsyncRecordsAndProcess( session, strPartitionRange );

    }

    /**
     * Returns the number of reply rows the query returned, at most MAX_ROWS_TO_RETRIEVE, not the
     * number actually applied. Any Throwable is logged by the catch below and ends the loop early,
     * leaving the remaining replies with is_processed=0 for a later pass.
     */
    static int readBgAsyncRecordsAndProcess( Session session, String strPartitionRange )
    {
        BoContext btx = null;
        Generic boBgAsyncReply = null;
        Generic boBgAction = null;
        int recCount = 0;
        int index = 0;
        try
        {
            // One context owns both BOs, the query and every updateAll in the loop; the finally
            // block releases it.
            btx = session.createFormContext();
            boBgAsyncReply = btx.createGenericBO( "bg_asynrply" );
            boBgAction = btx.createGenericBO( "bg_action" );
            // Linking bg_action as a child over bg_asynrply2bg_action lets the single query bring
            // back each reply's action rows with only the listed fields, proc_inst_id included for
            // the trace text in applyAsyncAction.
            boBgAction.setParentBO( boBgAsyncReply );
            boBgAction.setParentRelation( "bg_asynrply2bg_action" );
            boBgAction.setDataFields( "routing_id,partition_id,status_code,action_type,dependent_id,ref_rel_id,proc_inst_id" );

            boBgAsyncReply.setDataFields( "*" );
        	Calendar curTime = session.getCurrentDate(); 
            // The cutoff is the session's current date turned into a SQL literal by toSQLString;
            // replies created at or after it wait for a later pass.
            String curTimeMinusOneSec = session.toSQLString( curTime, 0, 6 );
            String strFilterCriteria = "is_processed=0 and create_time <" + curTimeMinusOneSec;
            boBgAsyncReply.setFilter( strFilterCriteria );
            // Only replies whose related action lies in this processor's partition range; the
            // range starts with " and", which the related filter drops.
            if( strPartitionRange.length() > 0 )
                boBgAsyncReply.setFilterRelated( "bg_asynrply2bg_action;" + strPartitionRange.substring( 4 ) );
            // Caps one pass at 1000 replies; any further rows keep is_processed=0 and are read on
            // a later call.
            boBgAsyncReply.setMaxCount( MAX_ROWS_TO_RETRIEVE );
            btx.query();
            recCount = boBgAsyncReply.getCount();
            if( BgActionProcessor.DEBUG && recCount > 0 )
                BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, "Number of AsyncRecords retrived:" + recCount, true );
            // read the records
            boBgAsyncReply.moveFirst();
            // The action cursor is positioned once, before the reply loop starts.
            boBgAction.moveFirst();
            while( !boBgAsyncReply.getEOF() )
            {
                String objid = (String)boBgAsyncReply.getValue( "objid" );
                // These casts need non-null integer columns; a null throws and ends the whole pass
                // through the catch below.
                int isProcessed = ((Integer)boBgAsyncReply.getValue( "is_processed" )).intValue();
                int asyncActionType = ((Integer)boBgAsyncReply.getValue( "async_action_type" )).intValue();
                int replyStatus = ((Integer)boBgAsyncReply.getValue( "reply_status" )).intValue();
                String strReplyData = (String)boBgAsyncReply.getValue( "reply_data" );

                // Value of the relation column, used only in log and trace text to identify the
                // action.
                String strActionObjid = (String)boBgAsyncReply.getValue( "bg_asynrply2bg_action" );
                
                // get related bg_action
                while( !boBgAction.getEOF() )
                {
                	String strRoutingId = ((String)boBgAction.getValue( "routing_id" ));
                	int partitionId = ((Integer)boBgAction.getValue( "partition_id" )).intValue();

                    String strDependentId = (String)boBgAction.getValue( "dependent_id" );
                    String strRefRelId = (String)boBgAction.getValue( "ref_rel_id" );
                    int oldStatus = ((Integer)boBgAction.getValue( "status_code" )).intValue();
                    int actionType = ((Integer)boBgAction.getValue( "action_type" )).intValue();
                    // Counted for each action row visited, before the partition check, so actions
                    // outside the range are counted too.
                    BgActionProcessor.incAsyncActionsCount();

                    // An action outside this processor's partition range is skipped without
                    // marking the reply. The reply stays is_processed=0 for the processor whose
                    // range holds the action.
                    if( partitionId >= BgActionProcessor.m_PartitionIdStart && partitionId <= BgActionProcessor.m_PartitionIdEnd )
                    {// Partition In range Condition
                    	// Action types below 50 are refused. For example, action_type 20 goes to
                    	// the else branch and is logged as illegal, while 50 or 60 is processed;
                    	// in both cases the reply is marked processed.
                    	if( actionType >= 50 ){
	                        if( BgActionProcessor.DEBUG) 
	                        {
	                        	String strMsg = "Processing async request objid: " + objid + " for Action Objid :" + strActionObjid;
	
	                            if( strRefRelId != null && strRefRelId.length() > 0)
	                            {
	                            	strMsg += " Related ProxyId is :" + strRefRelId;
	                            }
	                            if( strRoutingId != null && strRoutingId.length() > 0)
	                            {
	                            	strMsg += " Routing Id :" + strRoutingId;
	                            }

	                            if( strDependentId != null && strDependentId.length() > 0)
	                            {
	                            	strMsg += " Dependent Id " + strDependentId;
	                            }
	
	                            strMsg += " Action type :" + actionType + " current status code :" + oldStatus;
	                            strMsg += " Async action type :" + asyncActionType + " Reply Status :" + replyStatus;
	        
	                            if( BgActionProcessor.DEBUG )
	                                BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, strMsg, true );
	                        }
	                        // The reply is flagged only after processBgAsyncRecord returns. An
	                        // exception that escapes it skips the flag and the commit and ends the
	                        // pass, so that reply is read again next time.
	                        processBgAsyncRecord( session, boBgAsyncReply, boBgAction, asyncActionType, replyStatus, strRoutingId, strDependentId, actionType, oldStatus, strRefRelId );
	                        boBgAsyncReply.setValue( "is_processed", IS_PROCESSED_DONE );
	                        btx.updateAll();
                    	}else{ // Illegal action to process.
                            String msgDesc = "BAP-AsyncRequest. Illegal request " + objid + " Ignored. table_bg_action with objid="
                                    + strActionObjid + " exists with action_type=" + actionType + " is not a valid action_type.";
                            // Log row with source 22 and message type 70; a null action id is
                            // passed, so it is not tied to an action.
                            Generic boDaPubLog = BgLogActions.logRecord( btx, null, 22, -1, -1, 70, "BAP",
                                    "", msgDesc, null, 0 );

                            if( BgActionProcessor.DEBUG )
                                BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, msgDesc, true );
                            boBgAsyncReply.setValue( "is_processed", IS_PROCESSED_DONE );
	                        btx.updateAll();
                            // The log BO is released only after updateAll has committed it.
                            boDaPubLog.release();
                    	}
                    }
                    // Moves to the next action row; the inner loop runs until the action cursor
                    // reports EOF.
                    boBgAction.moveNext();
                }// while actions are present
                // A count of 0 means the relation found no action row for this reply; the reply is
                // still marked processed so it is not selected again on every pass.
                if( boBgAction.getCount() == 0 )
                {
                	// No bg_action exists for this async reply; mark the reply as processed
                    String msgDesc = "BAP-AsyncRequest. Illegal request " + objid + " Ignored. table_bg_action with objid=" + strActionObjid
                            + " does not exist.";
                    
                    Generic boDaPubLog = BgLogActions.logRecord( btx, null, 22, -1, -1, 70, "BAP",
                            "", msgDesc, null, 0 );

                    if( BgActionProcessor.DEBUG )
                        BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, msgDesc, true );
                    boBgAsyncReply.setValue( "is_processed", IS_PROCESSED_DONE );
                    btx.updateAll();
                    boDaPubLog.release();
                }

            	// Moves to the next reply.
            	boBgAsyncReply.moveNext();
            }// end of records
            if( BgActionProcessor.DEBUG && recCount > 0 )
                BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, 
                		("KReadBgAsyncReplyRecords -Read Action Records - Number of Records read : " + recCount),
                		false);

        } catch( Throwable t )
        {
            // Logged with code 1001; the finally block still releases the context afterwards.
            BgActionProcessor.printAndLogException( session, t, "BAP-ProcessBgAsyncRecords.readBgAsyncRecordsAndProcess", "BG_MSG_INTERNAL_EXCEPTION" , 1001, null );
        } finally
        {
            if( btx != null )
            {
                try
                {
                    // A failure to release is ignored so that it neither replaces an earlier
                    // exception nor stops the count from being returned.
                    btx.release();
                } catch( Exception e )
                {
                    /* ignored */
                }
            }
        }
        return recCount;
    }

    /**
     * Takes action based on the requested async action type and on the reply status.
     */
    static void processBgAsyncRecord( Session session, Generic boBgAsyncReply, Generic boBgAction, int nAsyncType, int nStatus
	        , String routingId, String strDependentId, int actionType, int oldStatus, String strRefRelId)
    {
        // Handled nAsyncType values are 0 for a PipelineManager reply, 1 for a JMS reply, 10 for
        // immediate execution and 15 for an admin action; any other value does nothing here, yet
        // the caller still marks the reply processed.
        if( nAsyncType == 0 ) //PM_CALL::Reply from PipelineManager
	    {
	        // A PipelineManager reply is applied only while the action is at 50 or 1050, which the
	        // message calls execution or suspended; a reply for an action already at 200, for
	        // example, is only logged.
	        if( oldStatus == 50 || oldStatus == 1050)
	        {
	            applyAsyncAction( session, boBgAsyncReply, boBgAction, routingId, strDependentId, strRefRelId, nStatus, oldStatus, nAsyncType );
	        } else
	        {
	            String msgDesc = "BAP-AsyncRequest. PM Action complete. Illegal request " + boBgAsyncReply.getId() + " Ignored. table_bg_action with objid="
	                    + boBgAction.getId() + " is not in execution or suspended status." + " New requested status :" + nStatus;

	            // The rejection log uses a context of its own, committed and released here. This
	            // block has no catch, so an exception in it reaches the caller's catch and ends
	            // the pass.
	            BoContext btx = session.createBoContext();
	            try
	            {
	            // Old and new status are both oldStatus because the action is left unchanged.
	            BgLogActions.logRecord( btx, boBgAction.getId(), 22, oldStatus, oldStatus, 70,
	                    "BAP", "", msgDesc, null , 0);

                if( BgActionProcessor.DEBUG )
                    BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, msgDesc, true );
	            btx.updateAll();
	            } finally
	            {
	                btx.release();
	            }
	        }
	    } else if( nAsyncType == 15 )
	    { // Admin action
	        applyAdminAction( session, boBgAsyncReply, boBgAction, routingId, actionType, oldStatus, nStatus);
	    } else if( nAsyncType == 10 )
	    { // Immediate execution
	        applyActionImmediate( session, boBgAsyncReply, boBgAction, routingId, oldStatus, nStatus);
	    } else if( nAsyncType == 1 ) // JMS reply
	    {
	        // A JMS reply is accepted only while the action is at 60, which the message describes
	        // as waiting for JMS acknowledgement.
	        if( oldStatus == 60 )
	        {
	            applyAsyncAction( session, boBgAsyncReply, boBgAction, routingId, strDependentId, strRefRelId, nStatus, oldStatus, nAsyncType);
	        } else
	        {
	            String msgDesc = "BAP-AsyncRequest objid :" + boBgAsyncReply.getId() + " Async request JMS action complete. Illegal request Ignored. table_bg_action with objid="
	                    + boBgAction.getId() + " is not waiting for JMS acknowledgement." + " New requested status :" + nStatus;

	            BoContext btx = session.createBoContext();
	            try
	            {
	            BgLogActions.logRecord( btx, boBgAction.getId(), 22, oldStatus, oldStatus, 70,
	                    "BAP", "", msgDesc, null , 0);

                if( BgActionProcessor.DEBUG )
                    BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, msgDesc, true );
	            btx.updateAll();
	            } finally
	            {
	                btx.release();
	            }
	        }
	    }
	}

	/**
	 * Processes a reply from PipelineManager or JMS and updates the action status, the log and the
	 * other actions queued on the same routing id.
	 */
	private static void applyAsyncAction( Session session, Generic boBgAsyncReply, Generic boBgAction, String routingId, String strDependentId, String strRefRelId, int nStatus
	        , int oldStatus, int nAsyncType)
	{
	    // Set by the nStatus branches below: 3 gives 1050, 4 gives 50, 5 gives 500, 0 gives 1000
	    // and 1 gives 200.
	    int newStatusCode = -1;
	    // Set true by a suspend, resume or failure reply for an action with a routing id. At the
	    // end it decides whether queued actions on that routing id are blocked (0 to 777) or
	    // released (777 to 0).
	    boolean blockOtherQueueEntries = false;
	    try
	    {
	        // =========================================================================================================
	        // Check what was the request and process the reply accordingly
	        // =========================================================================================================
	        if( nStatus == 3 ) // Suspended
	        {
	            newStatusCode = 1050;
	            if( routingId != null && routingId.length() > 0)
	            {
                	// A suspension counts the routing id as failed and no longer executing, which
                	// is what leads to the queue behind it being blocked at the end.
                	BgGlobals.addFailed(routingId);// Failed increase , entry in bg_globals
                	BgGlobals.removeExecuting(routingId);
                	blockOtherQueueEntries = true;
	            }
	            if( BgActionProcessor.DEBUG )
	            {
	            	// proc_inst_id is one of the data fields requested for the action BO in
	            	// readBgAsyncRecordsAndProcess.
	            	String strMsg = "Async PM Action request for suspended, Action objid :" + boBgAction.getId() + " proc_inst_id :" + boBgAction.getValue( "proc_inst_id" ); // Assuming that there will be proc_inst_id
	            	// present
	            	if( routingId != null && routingId.length() > 0)
	            	{
		            	strMsg += " routing_id :" + routingId + " is added as failed.";
	            	}
	            	if( strDependentId != null && strDependentId.length() > 0)
	            	{
		            	strMsg += " DependentId :" + strDependentId + " ProxyId :" + strRefRelId + " not changed";
	            	}
		            BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG,
		            		strMsg, true );
	            }
	            
	        } else if( nStatus == 4 )
	        { // Resumed
	            newStatusCode = 50;
	            if( routingId != null && routingId.length() > 0)
	            {
                	// A resume reverses the suspend bookkeeping: the routing id counts as
                	// executing again and no longer as failed.
                	BgGlobals.addExecuting(routingId);
                	BgGlobals.removeFailed(routingId);// Failed decrease , entry in bg_globals
                	blockOtherQueueEntries = true;
	            }
	            if( BgActionProcessor.DEBUG )
	            {
	            	String strMsg = "Async PM Action request for resumed, Action objid :" + boBgAction.getId() + " proc_inst_id :" + boBgAction.getValue( "proc_inst_id" ); // Assuming that there will be proc_inst_id
	            	// present
	            	if( routingId != null && routingId.length() > 0)
	            	{
	            		strMsg += " routing_id :" + routingId + " is added as pm action in execution.";
	            	}
	            	if( strDependentId != null && strDependentId.length() > 0)
	            	{
	            		strMsg += " DependentId :" + strDependentId + " ProxyId :" + strRefRelId + " not changed";
	            	}
		            BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG,
		            		strMsg, true );
	            }
	            
	        } else if( nStatus == 5 )
	        { // Cancelled
	        	
	            String msg = "";
	            newStatusCode = 500;
	            if( BgActionProcessor.DEBUG )
	            { // Assuming that there will be proc_inst_id present
	            	msg  = "Async PM Action request for PM_CANCEL. ActionObjid :" + boBgAction.getId() + " proc_inst_id :" + boBgAction.getValue( "proc_inst_id" );
	            }
	            if( routingId != null && routingId.length() > 0)
	            {
		        	// A cancellation clears both counters and leaves the queue to be released. The
		        	// proxy row is marked only when a routing id is present.
		        	BgGlobals.removeExecuting(routingId); // Executing decrease , entry in bg_globals
		        	BgGlobals.removeFailed(routingId);//Failed decrease , entry in bg_globals
		        	blockOtherQueueEntries = false;				
	            	if( BgActionProcessor.DEBUG )
		            {
	            		if( routingId != null && routingId.length() > 0)
	            			msg +=  " routing_id :" + routingId + " removed from failed list";
	            	}
	            	
		            if( strDependentId != null && strDependentId.length() > 0)
		            { // Is a dependent action. Set async proxy fo delete
		            	// Sets the proxy row named by ref_rel_id to 666, the status the messages
		            	// call "set to delete". This runs in the action's own context, so the
		            	// updateAll below commits it together with the action.
		            	BgUpdateActionEntry.prepareUpdateProxy( boBgAction.getBoContext(), strRefRelId, 666);
	            		if( BgActionProcessor.DEBUG )
		            	{
	            			msg += " Async proxy objid " +  strRefRelId + " row set to delete";
		            	}
		            }
	            }
	            
	            if( BgActionProcessor.DEBUG )
                    BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, msg, true );
	            
	        } else if( nStatus == 0 )
	        { // Failed.
	            String msg = "";
	            
	            newStatusCode = 1000;
	            msg  = "Async PM Action request for PM_FAILED. ActionObjid :" + boBgAction.getId() + " proc_inst_id :" + boBgAction.getValue( "proc_inst_id" );
	            if( routingId != null && routingId.length() > 0)
	            {
                	// A failure holds the queue the same way a suspension does, but the action
                	// ends at 1000 instead of 1050.
                	BgGlobals.addFailed(routingId);
                	BgGlobals.removeExecuting(routingId); // Executing decrease , entry in bg_globals
	            	blockOtherQueueEntries = true;				
	                if( BgActionProcessor.DEBUG )
	                {
	                	msg += " routing_id :" + routingId + " removed from failed list";
	                }
	                if( strDependentId != null && strDependentId.length() > 0)
	                {
                		// As with cancellation, the proxy is marked only inside the routing-id
                		// branch.
                		BgUpdateActionEntry.prepareUpdateProxy( boBgAction.getBoContext(), strRefRelId, 666 );
	                	msg += " Async proxy objid " +  strRefRelId + " row set to delete.";
	                }
	            }
	            if( BgActionProcessor.DEBUG )
                    BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, msg, true );
	            
	        } else if( nStatus == 1 )
	        { // Success
	            newStatusCode = 200;
	            // On success the proxy is marked whether or not a routing id is present, unlike
	            // the cancel and failure branches.
	            if( strDependentId != null && strDependentId.length() > 0)
	            { // Is a dependent action. Set async proxy fo delete
		            BgUpdateActionEntry.prepareUpdateProxy( boBgAction.getBoContext(), strRefRelId, 666 );
		            if( BgActionProcessor.DEBUG )
		            { BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, 
		            		("Async PM action request ASYNC_ACT_SUCCESS, Async proxy objid " + strRefRelId + " row set to delete"), true);
		            }
	            }
	            // Success clears both counters and keeps blockOtherQueueEntries false, so entries
	            // blocked on the routing id go back to 0.
	            if( routingId != null && routingId.length() > 0)
	            {
	            	BgGlobals.removeFailed(routingId);
	            	BgGlobals.removeExecuting(routingId); // Executing decrease , entry in bg_globals
		            blockOtherQueueEntries = false;
	            }
	        }
	        // =========================================================================================================
	        // Set the action status based on the Reply recd. from PM
	        // =========================================================================================================
	        boBgAction.setValue( "status_code", newStatusCode );
	        // status_desc receives the choice objid looked up for the same code, keeping it in
	        // step with status_code.
	        boBgAction.setValue( "status_desc", BackgroundActions.getStatusChoiceObjid_( session, newStatusCode ) );
	        // Create a log entry based on the reply
	        BoContext btx = null;
	        // The action's own context is used, so the status change, any proxy update and the log
	        // row are all committed by the one updateAll below.
	        btx = boBgAction.getBoContext();
	        int source = -1;
	        int msgType = -1;
	        String msgDescription = null;
	        // The log source is 2 for a PipelineManager reply and 5 for a JMS reply. The message
	        // type is 0 on success, 150 on failure and stays -1 for suspend, resume and cancel.
	        if( nAsyncType == 0 )
	        {
	            source = 2;
	            msgDescription = BgGlobalMsgs.getMessage("BG_MSG_PM_COMPLETE_REPLY");
	            
	        } else if( nAsyncType == 1 )
	        {
	            source = 5;
	            msgDescription =  BgGlobalMsgs.getMessage("BG_MSG_JMS_COMPLETE_REPLY");
	        }
	        if( nStatus == 1 )
	        {
	            msgType = 0;
	        } else if( nStatus == 0 )
	        {
	            msgType = 150;
	        }

	        Generic boDaPubLog = BgLogActions.logRecord( btx, boBgAction.getId(), source, oldStatus, newStatusCode, msgType, "BAP", "",
	                msgDescription, null, 0);

	        if( BgActionProcessor.DEBUG )
	            BgTraceLog.log( "Igw.Bap.asynctrace", SeverityLevel.DEBUG, msgDescription, true );

			btx.updateAll();
	        
	        boDaPubLog.release();
	        
	        // For example, a failure reply (nStatus 0) for an action on routing id R sets it to
	        // 1000, adds R as failed and turns every action on R at status 0 into 777. A later
	        // success or cancel reply for an action on R turns those 777 rows back to 0.
	        if( blockOtherQueueEntries)
	        {//Action is failed, Mark all others as blocked and blocked by this action
                // A bulk update outside the action's context; the routing id goes through
                // escapeSqlLiteral before it is placed inside the quoted filter.
                ProcessSearchUpdate.applyUpdates( session, 
                		new SearchUpdateVo("bg_action",
        			    new String[]{"status_code", "bgstatus2hgbst_elm"} ,
        				new Object[]{new Integer(777), BackgroundActions.getStatusChoiceObjid_( session, 777)},
        				" routing_id='"+ escapeSqlLiteral(routingId) +"'" +
        		   		" and status_code=" +  0) );

	        }else{
                ProcessSearchUpdate.applyUpdates( session, 
                		new SearchUpdateVo("bg_action",
        			    new String[]{"status_code", "bgstatus2hgbst_elm"} ,
        				new Object[]{new Integer(0), BackgroundActions.getStatusChoiceObjid_( session, 0)}, 
        				" routing_id='"+ escapeSqlLiteral(routingId) +"'" +
        		   		" and status_code=" +  777) );
	        }
        } catch( Throwable t )
        {
            // Exceptions are logged here and not rethrown, so the caller still marks the reply
            // processed.
            BgActionProcessor.printAndLogException( session, t, "BAP-ProcessBgAsyncRecords.applyAsyncAction", "BG_MSG_INTERNAL_EXCEPTION" , 1001, null );
        }
	} // applyAsyncAction()

	/**
	 * Applies an admin status request through changeBgActionStatus, then adjusts the routing-id
	 * counters and the queue. These later steps run only when the returned status equals the
	 * requested one, which is also the case when the request asks for the status the action
	 * already has.
	 */
	private static void applyAdminAction( Session session, Generic boBgAsyncReply, Generic boBgAction, String routingId, int actionType, int oldStatus, int nStatus)
	{
	    try
	    {
	    	// Gets back the requested status if the transition table allows it, and otherwise the
	    	// unchanged current status.
	    	int newStatus = changeBgActionStatus( session, boBgAsyncReply, boBgAction, routingId, actionType,  nStatus);

	    	if(nStatus == newStatus)
	    	{ //Change is effective; check if affects others
		    	// A routed action moved to 1000 or above is treated as failed. Its routing id is
		    	// counted as failed, its executing, shared and exclusive entries are dropped, and
		    	// queued rows at 0 become 777; for example, an action moved from 222 to 1000
		    	// blocks its queue.
		    	if( routingId != null && routingId.length() > 0 && newStatus >= 1000)
		        { //failed status and routing based
		            if(session.isTraceEnabled("Igw.Bap.adminaction", SeverityLevel.DEBUG))
		            	BgTraceLog.log("Igw.bap.adminaction", SeverityLevel.DEBUG, "Request admin action. " + 
		        	    		"Objid :" + boBgAction.getId() + "  new status is :" + newStatus + 
		        	    		" Making all others action below as blocked.", BgActionProcessor.DEBUG);

		            BgGlobals.addFailed(routingId);
		            BgGlobals.removeExecuting(routingId);
		            BgGlobals.removeShared(routingId);
		            BgGlobals.removeExclusive(routingId);
		            
		            ProcessSearchUpdate.applyUpdates( session,
		                    new SearchUpdateVo( "bg_action", new String[]
		                    { "status_code", "bgstatus2hgbst_elm" }, new Object[]
		                    { new Integer(777), BackgroundActions.getStatusChoiceObjid_( session, 777 ) }, " routing_id='" + escapeSqlLiteral(routingId)
		                            + "'" + " and status_code=" + 0 ) );

		        } else if(oldStatus == 60 
		        		|| oldStatus >= 1000 ||
		        		oldStatus == 222 )
		        { // make sure the other actions are not left blocked by this entry
		        	// Reached when there is no routing id or the new status is below 1000, and the
		        	// action was at 60, at 222 or at 1000 or above. For example, moving an action
		        	// from 1000 to 500 clears the counters and turns rows at 777 back to 0.
		        	if(session.isTraceEnabled("Igw.Bap.adminaction", SeverityLevel.DEBUG))
		        		BgTraceLog.log("Igw.Bap.adminaction", SeverityLevel.DEBUG, "Request admin action. " + 
	        	    		"Objid :" + boBgAction.getId() +
	        	    		" old status :" + oldStatus + "  new status is :" + newStatus  +
		        	    		" Removing any blocked actions as blocked for routing_id :" + routingId, BgActionProcessor.DEBUG);
		            
		            BgGlobals.removeFailed(routingId);
		            BgGlobals.removeExecuting(routingId);
		            BgGlobals.removeShared(routingId);
		            BgGlobals.removeExclusive(routingId);
		            
		            ProcessSearchUpdate.applyUpdates( session,
		                    new SearchUpdateVo( "bg_action", new String[]
		                    { "status_code", "bgstatus2hgbst_elm" }, new Object[]
		                    { new Integer(0), BackgroundActions.getStatusChoiceObjid_( session, 0 ) }, " routing_id='" + escapeSqlLiteral(routingId)
		                            + "'" + " and status_code=" + 777 ) );
		        } else
		        {// No effect of admin change on other actions
		            // Other transitions, such as 400 to 40, leave the queue and the counters
		            // unchanged.
		            if(session.isTraceEnabled("Igw.Bap.adminaction", SeverityLevel.DEBUG))
		            	BgTraceLog.log("Igw.Bap.adminaction", SeverityLevel.DEBUG, "Request admin action. " + 
		        	    		"Objid :" + boBgAction.getId() +
		        	    		" old status :" + oldStatus + " new status is :" + newStatus  +
		        	    		" Other actions left as is", BgActionProcessor.DEBUG);

		        }
	    	}
	        
	    } catch( Throwable t )
	    {
	        // Failures are logged and swallowed, so the caller still marks the reply processed.
	        BgActionProcessor.printAndLogException( session, t, "BAP-ProcessBgAsyncRecords.applyAdminAction", "BG_MSG_INTERNAL_EXCEPTION" , 1001, null );
	    }
	} // applyAdminAction()
	
    /**
     * Makes an action eligible to run at once: it is detached from its routing queue and reset to
     * status 0 with the current time as effective date. The status checked is the one read again
     * from the action BO.
     */
    private static void applyActionImmediate( Session session, Generic boBgAsyncReply, Generic boBgAction, String routingId, int oldStatus, int nStatus) // Immediate execution
    {
    	int nCurStatus = -1;
		Generic boDaPubLog = null;
		BoContext bCtx = boBgAction.getBoContext();
		try
		{
			// The status is read only when the action BO holds exactly one row; otherwise
			// nCurStatus stays -1 and the request is logged as ignored.
			if( boBgAction.getCount() ==1)
				nCurStatus = ((Integer)boBgAction.getValue("status_code")).intValue();
			// Only actions at 0, 15, 777 or 400 qualify; an action at 50 or 1000, for example, is
			// left as it is and the ignore message is logged.
			if( nCurStatus == 0 || nCurStatus == 15 || nCurStatus == 777 || nCurStatus == 400)
			{ 
				if(session.isTraceEnabled("Igw.Bap.adminaction", SeverityLevel.DEBUG))
	            	BgTraceLog.log("Igw.Bap.adminaction", SeverityLevel.DEBUG, "Request admin execute now action. Objid :" + boBgAction.getId() +
		        	    		"  current status is :" + nCurStatus, BgActionProcessor.DEBUG);
				
        		// An empty routing id takes the action out of the routing_id filters that the
        		// queue updates in this class use.
        		boBgAction.setValue("routing_id", "");
				//Make this entry eligible to pick once action is complete
				boBgAction.setValue("effective_date", Calendar.getInstance() );
				boBgAction.setValue("status_code", 0 );
				boBgAction.setValue("status_desc", BackgroundActions.getStatusChoiceObjid_( session, 0) );
				// Resetting both counters together with status 0 makes the row eligible to be
				// picked again, as the comment above says.
				boBgAction.setValue("conn_count", 0 );
				boBgAction.setValue("submit_count", 0 );
				
				String dependentId = (String)boBgAction.getValue("dependent_id");
				if( dependentId != null && dependentId.length()>0)
				{ //something was dependent, possibly in async mode. set proxy for deletion and clear dependent
					boBgAction.setValue("dependent_id", "" );
					String strRefRelId = (String)boBgAction.getValue("ref_rel_id" );
                    // The proxy is marked 666 in the same context, so the single updateAll below
                    // commits it with the action.
                    BgUpdateActionEntry.prepareUpdateProxy( bCtx, strRefRelId, 666 );
	            	if(session.isTraceEnabled("Igw.Bap.adminaction", SeverityLevel.DEBUG))
	                	BgTraceLog.log("Igw.Bap.adminaction", SeverityLevel.DEBUG, "Request admin execute now action. Setting Proxy objid :" + strRefRelId + " to delete. " +
	            			"Main Objid :" + boBgAction.getId() +
			        	    "  current status is :" + nCurStatus, BgActionProcessor.DEBUG);
				}
				// Source 21 and message type 121, with 0 logged as both old and new status.
				boDaPubLog = BgLogActions.logRecord( bCtx, boBgAction.getId(), 21, 0, 0,
						121, "BAP", "", BgGlobalMsgs.getMessage("BG_MSG_ADMIN_ACTION_IMMEDIATE_COMPLETE"), null, 0);
				if(BgActionProcessor.DEBUG)
					BgTraceLog.log("Igw.Bap.asynctrace", SeverityLevel.DEBUG, boBgAction.getId() + " Admin Action Complete: " + BgGlobalMsgs.getMessage("BG_MSG_ADMIN_ACTION_IMMEDIATE_COMPLETE"), true);
			}else { // Action not dependent either on a queue or proxy or other bg_actions. So not eligible
				boDaPubLog = BgLogActions.logRecord( bCtx, boBgAction.getId(), 21, 0, 0,
						121, "BAP", "", BgGlobalMsgs.getMessage("BG_MSG_ADMIN_ACTION_IGNORED"), null, 0);
				// This trace is written without the DEBUG check used by the eligible branch.
				BgTraceLog.log("Igw.Bap.asynctrace", SeverityLevel.DEBUG, boBgAction.getId() + " Admin Action Complete: " + BgGlobalMsgs.getMessage("BG_MSG_ADMIN_ACTION_IGNORED"), true);
			}
			
			// Commits the action fields, any proxy change and the log row together.
			bCtx.updateAll();
		}catch( Throwable t )
		{
			BgActionProcessor.printAndLogException( session, t, "BAP-ProcessBgAsyncRecords.applyActionImmediate", "BG_MSG_INTERNAL_EXCEPTION" , 1001, null );
		} finally
		{ 
			// The log BO is released even after an exception; the context belongs to the action BO
			// and is not released here.
			if( boDaPubLog != null)
				boDaPubLog.release();
		}
    }	

    /**
     * Checks an admin request for a new status against a table keyed by the current status_code.
     * It writes an allowed change to the action and, for a dependent action, to its proxy row,
     * then logs the outcome and commits. It returns the status decided on: the requested one when
     * allowed, otherwise the current one, and 40 is returned as 40 although it is stored as 0.
     */
    public static int changeBgActionStatus( Session session, Generic boBgAsyncReply, Generic boBgAction, String routingId, int nActionType, int nNewStatus)
    {
    	Generic boDaPubLog = null;
    	Generic boProxyRow = null;
		BoContext bCtx = boBgAction.getBoContext();
        try
        {
        	// The cast needs a non-null status_code; a null throws and is caught below, which
        	// returns the requested status unchanged.
        	int oldStatus = ((Integer)boBgAction.getValue("status_code")).intValue();
        	String dependentId = (String)boBgAction.getValue("dependent_id");
    		String refRelId = (String)boBgAction.getValue("ref_rel_id" );
    		
    		// Status transitions allowed for an admin request, by current status; otherwise the status is kept
    		switch (oldStatus)
    		{
    		// States from which no admin change is accepted; the requested status is replaced by
    		// the current one.
    		case 0:
    		case 50:
    		case 55:
    		case 200:
    		case 201:
    		case 500:
    		case 777:
    		case 888:
    		case 1050:
    			nNewStatus = oldStatus;
    			break;
    		// From 15 only 500 or 400 is accepted; a request for 201, for example, keeps 15.
    		case 15:
    			if(nNewStatus != 500 && nNewStatus != 400)
					nNewStatus = oldStatus; 
    			break;
    		// From 60, 70 or 1020 only 500 or 201 is accepted.
    		case 60:
    		case 70:
    		case 1020:
    			if(nNewStatus != 500 && nNewStatus != 201)
						{nNewStatus = oldStatus; }
    			break;
    		// From 222 the accepted targets are 500, 400, 1000, 40 and 201.
    		case 222:
    			if(nNewStatus != 500 
    					&& nNewStatus != 400
    					&& nNewStatus != 1000
    					&& nNewStatus != 40
    					&& nNewStatus != 201)
    				nNewStatus = oldStatus; 
    			break;
    		// From 400 only 500 or 40 is accepted.
    		case 400:
    			if(nNewStatus != 500 
    				&& nNewStatus != 40)
    				nNewStatus = oldStatus;
    			break;
    		// The statuses from 1000 upward listed here accept 500, 400, 201, 40 or 0 for action
    		// types other than 60, but only 500 or 201 for type 60. For example, old 1000 with
    		// type 50 and a request for 0 stays 0, while the same request with type 60 falls back
    		// to 1000.
    		case 1000:
    		case 1100:
    		case 1101:
    		case 1200:
    		case 1201:
    		case 1202:
    		case 1203:
    		case 1500:
    		case 1501:
    			if( nActionType != 60)
    			{
	    			if( nNewStatus != 500 
	    					&& nNewStatus != 400
	    					&& nNewStatus != 201
	    					&& nNewStatus != 40
	    					&& nNewStatus != 0)
	    				nNewStatus = oldStatus;
	    			break;
    			}
    			// Only reached for action type 60, so the first test always holds here.
    			if( nActionType == 60 && nNewStatus != 500
    					&& nNewStatus != 201)
    				nNewStatus = oldStatus;
    			break;
    		// Any status not listed keeps its value.
    		default: //unknown statsus
    			nNewStatus = oldStatus;
    			break;
    		}	
    		// A request equal to the current status counts as no change and is logged as ignored
    		// below.
    		if(oldStatus != nNewStatus)
	        {
    			// 40 is stored as status 0, while status_desc is looked up for 40 itself.
    			if(nNewStatus == 40)
					boBgAction.setValue("status_code", 0 );
    			else
    				boBgAction.setValue("status_code", nNewStatus );
				boBgAction.setValue("status_desc", BackgroundActions.getStatusChoiceObjid_( session, nNewStatus) );
				boBgAction.setValue("conn_count", 0 ); //Set eligible to execute now}
				boBgAction.setValue("submit_count", 0 ); //Set eligible to execute now}
				Calendar curTime = Calendar.getInstance();
				// effective_date is reset to now only when the action moves from 400 to 0 or 40.
				if( ( nNewStatus ==  0 || nNewStatus == 40) &&
					oldStatus ==  400 && ( nNewStatus ==  0 || nNewStatus == 40) ) 
				{
					boBgAction.setValue("effective_date", curTime );
				}
				// Update the proxy row of a dependent action accordingly
					
				if( dependentId !=null && dependentId.length() > 0 && refRelId != null && refRelId.length() > 0)
				{
					// The dependent action's proxy row, loaded by the objid in ref_rel_id into the
					// same context so that the updateAll below commits it.
					boProxyRow = bCtx.createGenericBO("bg_action");
					boProxyRow.addById(refRelId);
					// The proxy follows the action: 400 stays 400, 0 or 40 become 0
					// (effective_date reset when leaving 400), and 201 or 500 become 666. Any
					// other new status, such as 1000 reached from 222, leaves the proxy status
					// untouched.
					if(nNewStatus == 400)
						boProxyRow.setValue("status_code", 400 );
					else if( nNewStatus != 201 && nNewStatus != 500)
					{
						if( nNewStatus == 0 || nNewStatus == 40)
						{
							if(nNewStatus == 40)
								boProxyRow.setValue("status_code", 0 );
							else
								boProxyRow.setValue("status_code", nNewStatus );
							if( oldStatus ==  400 && ( nNewStatus ==  0 || nNewStatus == 40) ) 
							{
								boProxyRow.setValue("effective_date", curTime );
							}
						}
					}
					else
						boProxyRow.setValue("status_code", 666 );
				}

				// Source 21 and message type 120; nNewStatus is logged as it is, so a move to 40
				// is recorded as 40.
				boDaPubLog = BgLogActions.logRecord( bCtx, boBgAction.getId(), 21, oldStatus, nNewStatus,
						120, "BAP", "", BgGlobalMsgs.getMessage("BG_MSG_ADMIN_STATUS_CHG_ACTION_COMPLETE"), null, 0);
				if(BgActionProcessor.DEBUG)
					BgTraceLog.log("Igw.Bap.asynctrace", SeverityLevel.DEBUG, boBgAction.getId() + 
						" Admin Action Complete "+  BgGlobalMsgs.getMessage("BG_MSG_ADMIN_STATUS_CHG_ACTION_COMPLETE"), true);
			}else{
				// Here nNewStatus equals oldStatus, so the 40-to-0 mapping only matters for an
				// action whose stored status is 40, which the default case keeps.
				boDaPubLog = BgLogActions.logRecord( bCtx, boBgAction.getId(), 21, oldStatus, ( nNewStatus == 40)?0:nNewStatus,
						120, "BAP", "", BgGlobalMsgs.getMessage("BG_MSG_ADMIN_ACTION_IGNORED"), null, 0);
				if(BgActionProcessor.DEBUG)
					BgTraceLog.log("Igw.Bap.asynctrace", SeverityLevel.DEBUG, boBgAction.getId() + 
						" Admin Action Complete " + BgGlobalMsgs.getMessage("BG_MSG_ADMIN_ACTION_IGNORED"), true);

			}
			// Commits the action, the proxy row and the log row together.
			bCtx.updateAll();
			
    	} catch( Throwable t )
		{
			BgActionProcessor.printAndLogException( session, t, "BAP-ProcessBgAsyncRecords.changeBgActionStatus", "BG_MSG_INTERNAL_EXCEPTION" , 1001, null );
			// On failure the status decided so far is returned; if the exception came before the
			// switch, this is the requested status.
			return nNewStatus;
		} finally
		{ 
			// The log and proxy BOs are released in every case; the context belongs to the action
			// BO and stays open.
			if( boDaPubLog != null)
				boDaPubLog.release();
			if( boProxyRow != null)
				boProxyRow.release();
		}
    	return nNewStatus;
    }
    
    
    /**
     * Returns true only when the first row returned for routingId and statusToLookFor has the
     * objid curObjid, compared without regard to case after trimming; only then is every row on
     * the routing id at searchStatusCode set to newStatus. statusToLookFor is appended to the
     * filter as it is, so it must be a complete SQL condition.
     */
    public static boolean isTopOfTheQueue(Session session, String routingId, String curObjid, String statusToLookFor, int newStatus, int searchStatusCode)
    {// checks based on the query filter if the current entry is the top of the queue;
    	// Also updates the status of all entries in the queue with new status that have same searchStatusCode
    	BoContext btx = null;
    	
    	try
	    {
	        // A context of its own for the lookup, released in finally; the bulk update runs
	        // through ProcessSearchUpdate instead.
	        btx = session.createBoContext();
	        Generic bo = btx.createGenericBO( "bg_action" );
	        bo.setDataFields("routing_id,status_code,ref_rel_id");
	        bo.setFilter("routing_id='" + escapeSqlLiteral(routingId) + "' and " + statusToLookFor);
	        
	        bo.query();
	        if( bo.getCount() > 0)
	        { // Findout if its top of the queue
	            bo.moveFirst();
	            // Only the first row, in the order the query returns, is compared with curObjid.
	            String objid = bo.getId();
	            if( objid != null)
	                objid = objid.trim();
	            // A null on either side counts as not being top of the queue.
	            if(objid == null || 	curObjid == null )
	            	return false; //Really its an error. Probably this entry is not eligible under current constraints
	            if( objid.compareToIgnoreCase(curObjid) == 0)
	            { //Access to the queue
	                // top of the queue and all with the same value of searchStatusCode as marked as newStatus. 
	                ProcessSearchUpdate.applyUpdates( session,  
                		new SearchUpdateVo("bg_action",
		          	    	new String[]{"status_code", "bgstatus2hgbst_elm"} ,
							new Object[]{new Integer(newStatus), BackgroundActions.getStatusChoiceObjid_( session, newStatus)},
							" routing_id='"+ escapeSqlLiteral(routingId) +"'" +
				   			" and status_code=" +  searchStatusCode) );
	                return true;
	            }else{
	                return false;
	            }	           
	        }else { //Queue has no entry
	        	return false;
	        }
	    } catch( Throwable t )
	    {
	        BgActionProcessor.printAndLogException( session, t, "BAP-ProcessBgAsyncRecords.isTopOfTheQueue", "BG_MSG_INTERNAL_EXCEPTION" , 1001, null );
	        // Any exception is logged and reported as not top of the queue.
	        return false;
	    } finally
	    {
	        if( btx != null )
	        {
	            btx.release();
	            btx = null;
	        }
	    }
    }	

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSqlLiteral( String value )
    {
        // For example, a'b becomes a''b, so the value cannot end the surrounding quotes early;
        // null is returned as null.
        return value == null ? null : value.replace( "'", "''" );
    }
}
