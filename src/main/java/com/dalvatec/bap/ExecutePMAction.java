/*
 * Runs one process-manager action through ServerActionMgr and records how it went on the caller's
 * BoContext. The success path and each catch branch fill the same set of locals: return status,
 * new bg_action status code, resubmit count, retry interval and log message fields. After the try
 * block those locals feed one bg_action update and one bg_log record. Nothing is committed here;
 * in the worker thread the caller runs updateAll on the context after this returns.
 */
package com.dalvatec.bap;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.CboRetryError;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.sam.ConnectionError;
import com.dalvatec.sam.ServerActionMgr;

/**
 * This class is for the execution of a PM action
 */
public class ExecutePMAction{
	/**
	 * This method will execute a PM action
	 * 
	 * @param boContext
	 *            the BoContext for the transaction
	 * @param actionInfo
	 * 			ActionInfo object
	 * @return the execution status of the action
	 */
	public static int execute( BoContext boContext,  ActionInfo actionInfo)

	{
		long beginTime =0;
		long endTime =0;
		String msgDescription=null;
		String msgClass=null;
		String msgAdditionalInfo=null;
		int msgType = -1;
		// Every branch overwrites this: success gives 6, a retryable error 4, a connection error 3
		// and any other failure 2.
		int retStatus = 2;
		// Never changed, so each bg_log row written here records 0 as the previous status.
		int oldStatusCode = 0;
		int newStatusCode = -1;
		int resubmitCount = 0;
		int retryInterval = 0;
		
		try
		{
			// The clock starts before the call, and every branch sets endTime, so the logged
			// duration always covers the invoke attempt.
			beginTime = System.currentTimeMillis();
			ServerActionMgr.invokePMAction_(boContext.getSession(),
						actionInfo.getSvcParamBlock(),
						actionInfo.getProcInstObjid(),
						actionInfo.getRqstInstObjid());
			// Runs only if invokePMAction_ returns normally; an exception skips all the success
			// assignments and the matching catch sets the values instead.
			retStatus = 6;
		
			endTime = System.currentTimeMillis();
			msgDescription = BgGlobalMsgs.getMessage("BG_MSG_SUCCESS");
			msgType = 0;
			retryInterval=ErrorActionXBean.DEFAULT_RESUMIT_INTERVAL;
			resubmitCount = actionInfo.getResubmitCount()+1;
			newStatusCode = 50;
			BgActionProcessor.incPMActionSuccessCount();
		}
		catch (CboRetryError retryError)
		{
			//Resubmit the failed action
			BgActionProcessor.incResubmitAttemptsCount();
			retStatus = 4;
			endTime = System.currentTimeMillis();
			msgClass = retryError.getClass().toString();
			msgDescription = BgGlobalMsgs.getMessage("BG_MSG_RETRYABLE_ERROR");
			msgType = 60;
			msgAdditionalInfo = retryError.getCompleteInfo();

			//Mark action as retryable
			newStatusCode = 40;
			// Retryable errors count against the action's resubmit count, e.g. a count of 2 is
			// written back as 3.
			resubmitCount = actionInfo.getResubmitCount() + 1;
			
			BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, "PMAction-ActionObjid :"+ actionInfo.getActionObjid() + " ProcInstObjid :" + actionInfo.getProcInstObjid()+ " Error occurred-" + msgAdditionalInfo, false);			
			
			retryInterval=ErrorActionXBean.DEFAULT_RESUMIT_INTERVAL;
		} 
		catch (ConnectionError connectionError)
		{
			//Resubmit the failed action
			BgActionProcessor.incReconnectAttemptsCount();
			retStatus = 3;
			endTime = System.currentTimeMillis();
			msgDescription = BgGlobalMsgs.getMessage("BG_MSG_CONNECTION_ERROR");
			msgClass = connectionError.getClass().getName();
			msgType = 66;
			msgAdditionalInfo = connectionError.getCompleteInfo();
			
			//Mark action as reconnection error
			newStatusCode = 45;
			// Connection failures pass the connection count plus one as the resubmit count, so
			// they advance a separate counter from retryable errors.
			resubmitCount = actionInfo.getConnectionCount() + 1;
			
			retryInterval=ErrorActionXBean.DEFAULT_RESUMIT_INTERVAL;
				BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, "PMAction-ActionObjid :"+ actionInfo.getActionObjid() + " ProcInstObjid :" + actionInfo.getProcInstObjid()+ " ConnectionError occurred-" + msgAdditionalInfo, false);			
		}
		catch (Throwable t)
		{
			// The catches are tried in order, so this branch gets only failures that are neither
			// CboRetryError nor ConnectionError.
			BgActionProcessor.incActionFailedCount();
			endTime = System.currentTimeMillis();
			retStatus = 2;
			msgDescription = BgGlobalMsgs.getMessage("BG_MSG_FAILED");
			msgClass = t.getClass().toString();
			msgType = 150;
			msgAdditionalInfo = t.toString() + CboError.getStackTraceAsString(t);
			
			//Mark action as executed with errors
			newStatusCode = 1000;
			retryInterval=ErrorActionXBean.DEFAULT_RESUMIT_INTERVAL;
			// A hard failure writes a resubmit count of 0 rather than incrementing it.
			resubmitCount = 0;
			BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, "PMAction-ActionObjid :"+ actionInfo.getActionObjid() + " ProcInstObjid :" + actionInfo.getProcInstObjid()+ " -Declared Failed. Exception occurred-" + msgAdditionalInfo, false);			
		}
		
		//Update the bg_action entry
		BgUpdateActionEntry.prepareUpdate(
			boContext, actionInfo,
			newStatusCode, resubmitCount, retryInterval);
		//create the bg_log record
		BgLogActions.logRecord(boContext, actionInfo.getActionObjid(), 2, oldStatusCode, newStatusCode,
			msgType, "BAP", msgClass, msgDescription, msgAdditionalInfo, (int)(endTime - beginTime));
		
		if(BgActionProcessor.DEBUG)
			{
				String msg;
				// Only the success path leaves msgClass null, so it tells success apart from every
				// failure branch.
				if(msgClass == null)
					msg = "SUCCESS";
				else
					msg = msgClass + " Description: " + msgDescription + " msgAdditionalInfo: " + msgAdditionalInfo; 				
				boContext.getSession().getApp().trace("Igw.Bap.actiontrace", SeverityLevel.DEBUG, "*****BAP. "+ actionInfo.getActionObjid()+" ProcInstObjid :" + actionInfo.getProcInstObjid()+ "  Executing PMAction-"+ msg);
			}
			
		return retStatus;
	}

 static final	int PM_JMS_MESSAGE_CONNECTION_RETRY_TIME=180;
}
