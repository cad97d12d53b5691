/*
 * Records background actions as rows of a bg_action business object and logs each one in
 * da_pub_log, inside a BoContext that is committed with updateAll. submitBackgroundAction walks
 * the submitted ActionVo array and, depending on each action's routing and dependent ids, fills a
 * row through fillActionData and gives it a partition from getPartitionId. It may also add a proxy
 * row for the dependent id and group-lock rows, then adds one creation log row per action. Status
 * changes and immediate execution do not touch the action row directly; they queue a bg_asynrply
 * row through requestAsyncActionClose. Status descriptions come from a static map that is filled
 * once from the status_desc choice list and shared by every caller.
 */
package com.dalvatec.sam;

import mellano.core.vo.ActionVo;
import mellano.core.vo.ActivityContextVo;
import mellano.core.vo.JmsMessageBlock;
import mellano.core.vo.RoutingInfo;
import mellano.core.vo.SvcParamBlock;

import com.mellano.aif.consumer.OperationInfo;
import com.mellano.aif.consumer.OperationInputs;
import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.BoUtil;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.xvo.BgActionViewVo;
import com.dalvatec.xvobase.ObjectSerializer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Holds only static members; the numeric status codes it writes are turned into choice objids
 * through statusCodeMap.
 */
public class BackgroundActions
{


	/**
	 * Package-private and empty; every member is static, so no instance is needed.
	 */
	BackgroundActions()
	{
	}

	/**
	 * Sends a JMS message to strResourceName whose body map carries the group instance, process
	 * instance, routing and action ids under fixed keys; nothing is written to the database here.
	 */
	public static void resumeProcMgrForSim_(Session sess, String strProcInstObjid,
								   String strGroupInstObjid, String strActionObjid,
								   String strRoutingId,String strResourceName)
	{

		HashMap inMap = new HashMap();
		inMap.put( "GROUP_INST_OBJID",strGroupInstObjid);
		inMap.put( "PROC_INST_OBJID",strProcInstObjid);
		inMap.put( "ROUTING_ID",strRoutingId);
		inMap.put( "ACTION_OBJID",strActionObjid);
		ServerActionMgr.sendJmsMessage(sess,strResourceName,inMap,"");
	}

	/**
	 * Reverses the encoding fillActionData uses for log_data: text back to bytes, then durable
	 * deserialization. Returns null when the view has no log data, or when decoding or the cast
	 * fails, because every Throwable is swallowed.
	 */
	public static LogDataVo getLogDataVo(BgActionViewVo bgActionView)
	{
		LogDataVo logDataVo = null;
		String dataString = bgActionView.getLogData();
		if(dataString!=null)
		{
			try
			{
				logDataVo = (LogDataVo)
					ObjectSerializer.deserializeDurableObject(BoUtil.textToBinary(dataString));
			} catch (Throwable t){
			}
		}
		return logDataVo;
	}




	/**
	 * Single-action form: wraps the action in a one-element array with exclusive grouping off, and
	 * returns the first objid or null when the batch call produced none.
	 */
	static String submitBackgroundAction(BoContext transCtx, ActionVo action,
						  ActivityContextVo activityContext)
	{

		ActionVo[] actions = new ActionVo[1];
		actions[0] = action;
		String[] results = submitBackgroundAction(transCtx,actions,activityContext,false);
		if(results!=null && results.length>0)
		{
			return results[0];
		}
		return null;
	}

	static String[] submitBackgroundAction(BoContext transCtx, ActionVo[] action,
						  ActivityContextVo activityContext)
	{
		return submitBackgroundAction(transCtx,action,activityContext,false);
	}

	/**
	 * Rows are written only by the final updateAll. On a CboError or any other exception, the two
	 * BOs are released before the error is rethrown. Null slots in action are skipped and leave a
	 * null objid in the result. When action is null or empty, or transCtx is null, it returns an
	 * empty array and writes nothing.
	 */
	static String[] submitBackgroundAction(BoContext transCtx, ActionVo[] action,
						  ActivityContextVo activityContext,
						  boolean bExecDependentAsExclusiveGrp)

	{
		int status_code=0;
		Generic boBgActExclusiveGrp = null;
		Generic boBgAction = null;
		Generic boBgProxyEntry = null;
		Generic boDaPubLog = null;
		if(action==null || (action!=null&&action.length==0) || transCtx == null)
			return new String[0];

		String method = "submitBackgroundAction";

		Calendar currentDate = transCtx.getSession().getCurrentDate();


		String[] resultObjid = new String[action.length];

		try
		{
			// One bg_action BO holds every row of the batch: fillActionData, createProxyEntry and
			// doExclusiveLockMode each append a row with addNew, so the current row is the one
			// just added.
			boBgAction = transCtx.createGenericBO("bg_action");
			boBgAction.setIdGenMode( 1 );

			// One da_pub_log BO collects a creation log row for each action in the batch.
			boDaPubLog = transCtx.createGenericBO("da_pub_log");

			// A single activity id, prefixed "ActvtId_", is shared by every row of this batch and
			// ties together the actions, proxies and lock rows of one call.
			String activityId = transCtx.getSession().generateObjid( "da_pub_hdr" );

			if ( activityId == null || activityId.length() == 0 )
			{
				throw new CboError( transCtx.getSession(), method, "BAP_ACTIVITYID_GENERATION_ERROR", null );
			}
			activityId = "ActvtId_" + activityId;


			// When set, doExclusiveLockMode adds group-lock rows for each distinct dependent id
			// both before the loop and again after it.
			boolean bSetExclusiveLockMode = bExecDependentAsExclusiveGrp;
			if (bSetExclusiveLockMode)
				doExclusiveLockMode(transCtx,action,activityContext,boBgAction,activityId,currentDate);


			int i =0;
			for (i=0; i<action.length ; i++ )
			{
				if(action[i] == null)
					continue;
				RoutingInfo routingInfo = action[i].getRoutingInfo();
				// No routing info: the row is effective now with status 0, and it gets a random
				// partition because getPartitionId("") draws a random number.
				if(routingInfo == null )
				{
					fillActionData( transCtx, action[i], activityContext, boBgAction,
								activityId,currentDate,currentDate,0);
					boBgAction.setValue( "partition_id",
							 BackgroundActions.getPartitionId("") );
					resultObjid[i] = boBgAction.getId();
				}
				else
				{
					String routingId =
						routingInfo.getRoutingId() == null ? null : routingInfo.getRoutingId().toString();
					String dependentId =
						routingInfo.getDependentId() == null ? null : routingInfo.getDependentId().toString();
					int dependentType = routingInfo.getDependentType();

					if (routingId != null)
						routingId = routingId.trim();

					if (dependentId != null)
						dependentId = dependentId.trim();

					// Routing info whose routing and dependent ids are both null is treated the
					// same as having no routing info.
					if( routingId == null && dependentId==null)
					{
						fillActionData( transCtx, action[i], activityContext, boBgAction,
									activityId,currentDate,currentDate,0);
						boBgAction.setValue( "partition_id", BackgroundActions.getPartitionId("") );
						resultObjid[i] = boBgAction.getId();
					}
					else if( (dependentId==null||dependentId.length()==0) && routingId != null )
					{

						// Routing id only: the requested effective date may move the row into the
						// future. With now at 10:00, a date of 10:45 gives effective date 10:45
						// and status 15; a date of 10:10 gives 10:10 and status 0.
						Calendar actionEffectiveDate =
								calculateEffectiveDate(action[i].getRoutingInfo().getEffectiveDate(),
									currentDate);
						int statusCode = calculateStatusCode(action[i].getRoutingInfo().getEffectiveDate(),
									currentDate);
						fillActionData( transCtx, action[i], activityContext, boBgAction,activityId,
									currentDate,actionEffectiveDate,statusCode);
						boBgAction.setValue( "routing_id", routingId );
						// The partition is derived from the routing id, so actions with the same
						// routing id share a partition.
						int nPartitionId =  BackgroundActions.getPartitionId(routingId);
						if (nPartitionId == 0)
							boBgAction.setValue( "partition_id", -1 );

						boBgAction.setValue("partition_id", nPartitionId);

						resultObjid[i] = boBgAction.getId();
					}
					else if( dependentId!=null && dependentId.length()>0)
					{
						// An action whose dependent id equals its routing id is rejected before
						// any row is added for it.
						if(routingId != null && dependentId.compareTo(routingId)==0)
						{
							CboError err = new CboError( transCtx.getSession(), method,
								"BAP_ILLEGAL_ROUTING_AND_DEPENDED_ID",
								new String[]{routingId,dependentId});
							throw err;
						}

						Calendar actionEffectiveDate =
								calculateEffectiveDate(action[i].getRoutingInfo().getEffectiveDate(),
									currentDate);
						int statusCode = calculateStatusCode(action[i].getRoutingInfo().getEffectiveDate(),
									currentDate);

						fillActionData( transCtx, action[i], activityContext, boBgAction, activityId,
									currentDate,actionEffectiveDate,statusCode);

						// routingId may be null here when only a dependent id was given;
						// getPartitionId then returns a random partition.
						boBgAction.setValue( "routing_id", routingId );
						int nPartitionId =  BackgroundActions.getPartitionId(routingId);
						if (nPartitionId == 0)
							boBgAction.setValue( "partition_id", -1 );

						boBgAction.setValue("partition_id", nPartitionId);
						boBgAction.setValue( "dependent_id", dependentId );
						// The dependent action starts not ready. Its proxy row, also not ready, is
						// routed and partitioned by the dependent id instead.
						boBgAction.setValue( "is_proxy_ready",PROXY_NOT_READY );
						boBgAction.setValue( "dependency_type",dependentType );
						String actionObjid = boBgAction.getId();
						resultObjid[i] = actionObjid;
						// createProxyEntry appends the proxy row to this same BO, so the cursor
						// moves onto it and the action row is one step back.
						String proxyId = createProxyEntry( transCtx, boBgAction, actionObjid,
								activityId, dependentId,
								 dependentType, routingInfo.getSequenceKey(),
								currentDate,actionEffectiveDate,statusCode );
						// step back to the action record to link it to its proxy entry
						boBgAction.movePrevious();

						boBgAction.setValue( "ref_rel_id",proxyId );
						// Returns to the proxy row, the last row added, so the next addNew follows
						// it.
						boBgAction.moveNext();
					}
				}
				// Runs for every non-null action, including one that matched no branch, such as a
				// null routing id with an empty dependent id; resultObjid[i] is null in that case.
				fillActionCreateLogRecord( transCtx, boDaPubLog, resultObjid[i] );
			}

			if (bSetExclusiveLockMode)
				doExclusiveLockMode(transCtx,action,activityContext,boBgAction,activityId,currentDate);

			// Commits all action, proxy, lock and log rows of the batch in one call.
			transCtx.updateAll();
			return resultObjid;

		}catch (CboError e)
		{
			try
			{
				// Failures while releasing are ignored so that the original CboError is the one
				// rethrown.
				if (boBgAction != null)
					boBgAction.release();
				if (boDaPubLog != null)
					boDaPubLog.release();

			}catch (Throwable t){
			}

			throw e;

		}
		catch (Error t)
		{
			// JVM errors pass through unwrapped and without releasing the BOs.
			throw t;
		}
		catch (Throwable t)
		{
			try
			{
				if (boBgAction != null)
					boBgAction.release();
				if (boDaPubLog != null)
					boDaPubLog.release();

			}catch (Throwable t2){
			}

			// Any other exception is wrapped into a CboError that carries its stack trace as text.
			CboError err = new CboError(transCtx.getSession(),method,
				"BAP_EXCEPTION_IN_SUBMIT_ACTION",
				new String[]{CboError.getStackTraceAsString(t)});

			throw err;

		}
	}


	/**
	 * Returns the later of the requested date and the current time, so an action is never
	 * effective in the past; a null date means now. With now at 10:00, a request for 09:00 gives
	 * 10:00 and a request for 11:00 gives 11:00.
	 */
	private static Calendar calculateEffectiveDate(Date actionEffectiveDate,
										  Calendar dbCurrentTime)
	{
		if(actionEffectiveDate == null)
			return dbCurrentTime;

		Calendar cal = Calendar.getInstance();
		cal.setTime(actionEffectiveDate);
		if ( dbCurrentTime.before( cal ) )
			return cal;

		return dbCurrentTime;
	}


	/**
	 * Status 15, which statusCodeMap maps to FUTURE, marks an action due more than 30 minutes
	 * after now; anything sooner, or a null date, gets 0 (PENDING). With now at 10:00, 10:31 gives
	 * 15, while 10:30 gives 0 because after() is strict.
	 */
	private static int calculateStatusCode(Date actionEffectiveDate,
										  Calendar dbCurrentTime)
	{
		int statusCode = 0;
		if(actionEffectiveDate == null)
			return 0;

		Calendar cal = Calendar.getInstance();
		cal.setTime(dbCurrentTime.getTime());

		// The 30-minute margin is added to a copy, so dbCurrentTime is left unchanged.
		cal.add(Calendar.MINUTE,  30 );

		if(actionEffectiveDate.after(cal.getTime()))
		{
			statusCode=15;
		}
		return statusCode;
	}


	/**
	 * Adds the proxy row that stands for the action under its dependent id. Routing and partition
	 * come from dependentId, ref_rel_id points back at the action, and the dates, status and
	 * activity id match the action's. Returns the new row's id.
	 */
	private static String createProxyEntry(BoContext transCtx, Generic boProxyEntry,
								  String actionObjid, String activityId,
								  String dependentId, int dependentType, String sequenceKey,
								  Calendar currentDate,Calendar effectiveDate,
								  int statusCode)
	{
		boProxyEntry.addNew();
		String proxyId = boProxyEntry.getId();
		boProxyEntry.setValue("routing_id",dependentId);
		int nPartitionId =  BackgroundActions.getPartitionId(dependentId);
		if (nPartitionId == 0)
			boProxyEntry.setValue("partition_id", -1 );

		boProxyEntry.setValue("partition_id", nPartitionId);
		// dependentType 1, the value of PROXY_TYPE_EXCLUSIVE, gives an exclusive proxy; every
		// other value gives a shared one.
		if(dependentType==1)
		{
			boProxyEntry.setValue("action_type",BgActConsts.ACTION_TYPE_PROXY_ACTION_EXCLUSIVE );
		}else
		{
			boProxyEntry.setValue("action_type",BgActConsts.ACTION_TYPE_PROXY_ACTION_SHARED );
		}

		boProxyEntry.setValue("ref_rel_id",actionObjid );
		boProxyEntry.setValue("is_proxy_ready",PROXY_NOT_READY );
		boProxyEntry.setValue("activity_id",activityId  );

		boProxyEntry.setValue("effective_date",effectiveDate);
		boProxyEntry.setValue("status_code",statusCode);
		boProxyEntry.setValue("status_desc",getStatusChoiceObjid_(transCtx.getSession(),statusCode));

		boProxyEntry.setValue("create_time",currentDate );
		boProxyEntry.setValue("update_time",currentDate );

		if (sequenceKey != null && sequenceKey.length() > 0)
			boProxyEntry.setValue("sequence_key",sequenceKey);


		return proxyId;

	}


	/**
	 * Appends one action row and fills it from the action and the activity context; the caller
	 * sets routing and partition afterwards. The BAP_ILLEGAL_ACTION_SUBMITTED error for an action
	 * with neither OperationInputs nor a SvcParamBlock is thrown after the row has been added and
	 * related.
	 */
	private static void fillActionData(BoContext transCtx, ActionVo action,
							   ActivityContextVo activityContext,
							   Base boBgAction, String activityId,
							   Calendar currentDate,Calendar effectiveDate, int nStatusCode)
	{

		Object paramBlock = null;
		String operationName = action.getAifOperationName();
		OperationInfo opInfo = action.getOperationInfo();
		String additionalInfo = action.getAdditionalInfo();
		String rqstInstObjid = action.getRequestInstObjid();
		String userObjid= null;

		// OperationInputs is used when both inputs and a service parameter block are present.
		if (action.getOperationInputs() != null)
		{
			paramBlock = action.getOperationInputs();
		}
		else if (action.getSvcParamBlock() != null)
		{
			paramBlock = action.getSvcParamBlock();
		}

		boBgAction.addNew();

		// Related to the step/request
		if (rqstInstObjid != null && rqstInstObjid.length() > 0)
			relateBgActionToStepInst(boBgAction, rqstInstObjid);


		// Focus type, focus objid and act entry are stored only when they are non-empty.
		if(activityContext != null)
		{

			String focusType = activityContext.getFocusType();
			if(focusType!=null)
				focusType.trim();
			if(focusType != null && focusType.length()>0)
				boBgAction.setValue("focus_obj_type",focusType);

			String focusObjid = activityContext.getFocusObjid();
			if(focusObjid!=null)
				focusObjid.trim();
			if(focusObjid != null && focusObjid.length()>0)
				boBgAction.setValue("focus_objid",focusObjid);


			String actEntryObjid = activityContext.getActEntryObjid();
			if(actEntryObjid!=null && actEntryObjid.length()>0)
				boBgAction.relateById(actEntryObjid,"bg_action2act_entry");
			// The context's user is used first, then the session's "User.Id". With no activity
			// context, no user is related.
			userObjid = activityContext.getUserObjid();
			if(userObjid==null && action!=null)
			{

				userObjid = (String)transCtx.getSession().getItem("User.Id");
			}
		}
		if(userObjid != null)
			userObjid.trim();
		if( userObjid != null && userObjid.length()>0)
			boBgAction.relateById(userObjid,"bg_action2user");

		if(paramBlock == null)
		{
			throw new CboError( transCtx.getSession(),
				"submitBackgroundAction", "BAP_ILLEGAL_ACTION_SUBMITTED", null );
		}

		LogDataVo logObject = null;

		if(paramBlock != null)
		{
			// A service block supplies the service name and its own LogDataVo; otherwise the
			// operation name becomes the service name.
			if(paramBlock instanceof SvcParamBlock)
			{

				boBgAction.setValue("service_name",((SvcParamBlock)paramBlock).getServiceName());

				if (paramBlock instanceof JmsMessageBlock)
				{
					try
					{
						// Through reflection, the new row's id is written into the JMS block
						// before serialization, so the stored log data carries the action id. A
						// missing method or a failed invoke is traced at SEVERE and submission
						// continues.
						Method setActionObjidMethod = paramBlock.getClass().getMethod("setActionObjid",
							new Class[]
							{
								String.class
							});
						if (setActionObjidMethod != null)
							setActionObjidMethod.invoke(paramBlock, new Object[]
							{
								boBgAction.getId()
							});

					}
					catch (Throwable t)
					{
						String strMsg = "";
						try
						{
							strMsg = transCtx.getSession().findString ("BAP_SAM_JMS_ACTION_OBJID");
						}
						catch (Throwable t2)
						{
						}

						transCtx.getSession().getApp().trace ("sam.bap", SeverityLevel.SEVERE, strMsg + t.toString ());
					}

				}

				logObject = new LogDataVo(paramBlock,additionalInfo);
			}
			else
			{

       			boBgAction.setValue("service_name",operationName);
				logObject = new LogDataVo(operationName,paramBlock,opInfo,additionalInfo);
			}

			try
			{
      			// Log data is stored as text made from durable serialization, the form
      			// getLogDataVo reads back. If serialization fails, the error is printed and traced
      			// and the row is kept without log_data.
      			boBgAction.setValue("log_data",
                    BoUtil.binaryToText( ObjectSerializer.serializeDurableObject(logObject) ) );
			}
			catch(Exception ee1)
			{
				String str = "*****BAP***** Error in serializing object :"+ee1.toString();
				str = str+CboError.getStackTraceAsString(ee1) ;
				System.out.println(str);
				boBgAction.getSession().getApp().traceAlways_( str, true);
			}

			if(paramBlock instanceof SvcParamBlock)
			{
				// The service's policy picks the action type: async-with-reply gives the
				// asynchronous type, while every other policy value and all operation-based
				// actions give the synchronous type.
				ServicePolicy sp = ServerActionMgr.getServicePolicy(
					  transCtx.getSession() ,((SvcParamBlock)paramBlock).getServiceName());
				if(sp.getAsyncAction() == SVC_POLICY_ASYNC_ACTION_TYPE_ASYNC_WITH_REPLY )
					boBgAction.setValue("action_type",BgActConsts.ACTION_TYPE_SAM_ACTION_ASYNCHRONOUS);
				else
					boBgAction.setValue("action_type",BgActConsts.ACTION_TYPE_SAM_ACTION_SYNCHRONOUS);
			}
			else
				boBgAction.setValue("action_type",BgActConsts.ACTION_TYPE_SAM_ACTION_SYNCHRONOUS);

			String procInstObjid = action.getProcInstObjid();
			// A process instance id replaces the type chosen above with the PM action type.
			if (procInstObjid != null && procInstObjid.length()>0 )
			{
				boBgAction.setValue("proc_inst_id",procInstObjid);
				boBgAction.setValue("action_type",BgActConsts.ACTION_TYPE_PM_ACTION);
			}

		}


		RoutingInfo routingInfo = action.getRoutingInfo();
		boBgAction.setValue("effective_date",effectiveDate);
		boBgAction.setValue("status_code",nStatusCode);
		boBgAction.setValue("status_desc",getStatusChoiceObjid_(transCtx.getSession(),nStatusCode));
		boBgAction.setValue("create_time",currentDate);
		boBgAction.setValue("update_time",currentDate);


		boBgAction.setValue("activity_id",activityId  );

		// The prefix is the same text as TEST_PROG_PREFIX; the full additional info is stored as
		// evt_name.
		if(action.getAdditionalInfo()!=null && action.getAdditionalInfo().startsWith("BapTest:"))
		{

			boBgAction.setValue("evt_name",action.getAdditionalInfo());
		}

		// A sequence key is stored only when it is non-empty.
		if(routingInfo != null )
		{
			String sequenceKey = routingInfo.getSequenceKey();
			if(sequenceKey!=null)
				sequenceKey.trim();
			if(sequenceKey != null && sequenceKey.length()>0)
				boBgAction.setValue("sequence_key",sequenceKey);

		}

	}

	/**
	 * Adds the creation log row for an action and marks its source as a batch submission.
	 */
	private static void fillActionCreateLogRecord(BoContext transCtx,
										Base boDaPubLog,
										String strActionObjid)
	{

		fillLogRecord( transCtx, boDaPubLog,
			BgActConsts.LOG_ENTRY_TYPE_AUTO_CREATE_ACTION,
			BgActConsts.DA_PUB_LOG_MSG_TYPE_CREATE_ACTION, strActionObjid);


		boDaPubLog.setValue("msg_source", MSG_SOURCE_BG_SUBMIT_ACTION);

	}

	/**
	 * Appends a log row linked to the given action and sets its entry source and message type;
	 * callers fill in further columns on the same row afterwards.
	 */
	private static void fillLogRecord(BoContext transCtx, Base boDaPubLog,
						  int nLogEntryType, int nMsgType, String strActionObjid)
	{
		boDaPubLog.addNew();
		boDaPubLog.relateById(strActionObjid,"da_pub_log2bg_action");
		boDaPubLog.setValue("log_entry_source",nLogEntryType);
		boDaPubLog.setValue("msg_type",nMsgType);


	}

	/**
	 * Records a foreground event. It copies the routing, dependent, process and request ids from
	 * the action, and includes the service parameter block as log data only when logParams is
	 * true. It passes from-status 0 and uses statusCode both as the to-status and as the row
	 * status.
	 */
	static void fillFGLogRecord( BoContext transCtx,
							  int messageType, String msgSource,
							  String msgClass, String msgDescription,
							  String msgAdditionalInfo, int responseTime,
							  String strActivityId, ActionVo action ,
							  ActivityContextVo activityContext,
							  int statusCode, int logEntrySource, boolean logParams)
	{

		String routingId = null;
		String dependentId = null;
		String procInstObjid = null;

		LogDataVo logDataVo = null;
		if(action!=null)
		{
			if( logParams)
			{
				SvcParamBlock svcParamBlock = action.getSvcParamBlock();
				String obj = action.getAdditionalInfo();

				logDataVo = new LogDataVo(svcParamBlock,obj);

			}

			RoutingInfo routingInfo = action.getRoutingInfo();
			if(routingInfo != null )
			{
				routingId =
					routingInfo.getRoutingId() == null ? null : routingInfo.getRoutingId().toString();
				dependentId =
					routingInfo.getDependentId() == null ? null : routingInfo.getDependentId().toString();
			}
			procInstObjid = action.getProcInstObjid();
		}

		fillLogRecord(transCtx,messageType,msgSource,
						msgClass,msgDescription,msgAdditionalInfo,responseTime,
						 0, statusCode, logDataVo,routingId,dependentId,
						strActivityId,procInstObjid,
						 action == null ? null : action.getRequestInstObjid(),
						 activityContext,statusCode, transCtx.getSession().getCurrentDate(),
						 logEntrySource,logParams);
	}


	/**
	 * Creates its own action and log BOs on transCtx, adds one row to each and commits through
	 * transCtx.updateAll before returning. logEntrySource 0 gives the foreground log record type;
	 * any other value gives the general log record type.
	 */
	private static void fillLogRecord( BoContext transCtx, int messageType, String msgSource,
							  String msgClass, String msgDescription,
							  String msgAdditionalInfo, int responseTime,
							  int fromStatusCode, int toStatusCode, LogDataVo logDataVo,
							  String routingId, String dependentId,
							  String strActivityId, String procInstObjid,
							  String strRqstInstObjid,
							  ActivityContextVo activityContext,
							  int statusCode, Calendar currentDate, int logEntrySource,
							  boolean logParams)
	{
		String userObjid = null;

		Generic boBgAction =  transCtx.createGenericBO("bg_action");


		Generic boDaPubLog = transCtx.createGenericBO("da_pub_log");


		boBgAction.addNew();

		if (strActivityId != null && strActivityId.length() > 0)
			boBgAction.setValue("activity_id",strActivityId);

		if (strRqstInstObjid != null && strRqstInstObjid.length() > 0)
			relateBgActionToStepInst(boBgAction, strRqstInstObjid);

		if(procInstObjid != null && procInstObjid.length() > 0 )
				boBgAction.setValue("proc_inst_id",procInstObjid);

		if (logEntrySource == 0)
			boBgAction.setValue("action_type",BgActConsts.ACTION_TYPE_FG_ACTION_LOG_RECORD);
		else
			boBgAction.setValue("action_type",BgActConsts.ACTION_TYPE_LOG_RECORD);

		if(logDataVo != null)
		{
			SvcParamBlock svcParamBlock = logDataVo.getSvcParamBlock();
			OperationInputs operationInputs = logDataVo.getOperationInputs();
			if(svcParamBlock != null)
			{
			if (svcParamBlock instanceof JmsMessageBlock)
				{
					try
					{
						Method setActionObjidMethod = svcParamBlock.getClass().getMethod("setActionObjid",
							new Class[]
							{
								String.class
							});
						if (setActionObjidMethod != null)
							setActionObjidMethod.invoke(svcParamBlock, new Object[]
							{
								boBgAction.getId()
							});

					}
					catch (Throwable t)
					{
						String strMsg = "";
						try
						{
							strMsg = transCtx.getSession().findString ("BAP_SAM_JMS_ACTION_OBJID");
						}
						catch (Throwable t2)
						{
						}

						transCtx.getSession().getApp().trace ("sam.bap", SeverityLevel.SEVERE, strMsg + t.toString ());
					}

				}
				if (svcParamBlock != null)
				boBgAction.setValue("service_name",svcParamBlock.getServiceName());
			}
			else if(operationInputs != null)
			{
				boBgAction.setValue("service_name",logDataVo.getOperationId());
			}
		}

		if( logParams)
		{
			try
			{
      			boBgAction.setValue("log_data",
                    BoUtil.binaryToText( ObjectSerializer.serializeDurableObject(logDataVo) ) );
			}
			catch(Exception ee1)
			{
				String str = "*****BAP***** Error in serializing object :"+ee1.toString();
				str = str+CboError.getStackTraceAsString(ee1) ;
				System.out.println(str);
				boBgAction.getSession().getApp().traceAlways_( str, true);
			}
		}

		// Status -1 is stored without a description. Any other code also gets its choice objid,
		// which is null when statusCodeMap has no entry for it.
		if ( statusCode == -1 )
        {
            boBgAction.setValue( "status_code", -1 );
        }
        else
        {
            boBgAction.setValue( "status_code", statusCode );
            boBgAction.setValue( "status_desc", getStatusChoiceObjid_( transCtx.getSession(), statusCode ) );
        }

		if( routingId != null && routingId.length()>0)
		{
			boBgAction.setValue("routing_id",routingId);
		}

		if( dependentId != null && dependentId.length()>0)
		{
			boBgAction.setValue("dependent_id",dependentId);
		}



		if(activityContext != null)
		{

			String focusType = activityContext.getFocusType();
			if(focusType!=null)
				focusType.trim();

			if(focusType != null && focusType.length()>0)
				boBgAction.setValue("focus_obj_type",focusType);

			String focusObjid = activityContext.getFocusObjid();
			if(focusObjid!=null)
				focusObjid.trim();
			if(focusObjid != null && focusObjid.length()>0)
				boBgAction.setValue("focus_objid",focusObjid);

			String actEntryObjid = activityContext.getActEntryObjid();
			if(actEntryObjid!=null)
				actEntryObjid = actEntryObjid.trim();

			if(actEntryObjid != null && actEntryObjid.length()>0)
				boBgAction.relateById(actEntryObjid,"bg_action2act_entry");
			userObjid = activityContext.getUserObjid();
		}
		// Falls back to the session user when there is no context or the context has no user.
		if(userObjid == null)

		{
			userObjid = (String)transCtx.getSession().getItem("User.Id");

		}

		if(userObjid != null)
			userObjid.trim();
		if( userObjid != null && userObjid.length()>0)
			boBgAction.relateById(userObjid,"bg_action2user");

		// The log row is linked to the action row just added and uses logEntrySource as its entry
		// source and messageType as its message type.
		fillLogRecord(transCtx, boDaPubLog,logEntrySource,
						 messageType, boBgAction.getId());

		if(msgClass!=null)
			boDaPubLog.setValue("msg_class",msgClass);
		if(msgDescription!=null)
			boDaPubLog.setValue("msg_desc",msgDescription);
		if(msgSource!=null)
			boDaPubLog.setValue("msg_source",msgSource);
		if(msgAdditionalInfo!=null)
			boDaPubLog.setValue("msg_addnl_info",msgAdditionalInfo);

		boDaPubLog.setValue("response_time",responseTime);

		boDaPubLog.setValue("from_status_code",fromStatusCode);
		boDaPubLog.setValue("to_status_code",toStatusCode);



		Calendar curDate = transCtx.getSession().getCurrentDate();
		boBgAction.setValue("create_time",curDate);
		boBgAction.setValue("update_time",curDate);

		transCtx.updateAll();

	}


	/**
	 * Adds one group-lock row for each distinct, non-empty dependent id among the actions, keeping
	 * the effective date of the first action that names it. For example, dependent ids A, B, A
	 * give two rows, and A gets the first action's date.
	 */
	private static void doExclusiveLockMode(BoContext transCtx, ActionVo[] actions,
								   ActivityContextVo activityContextVo,
								   Base boBgAction, String activityId,
								   Calendar currentDate)
	{
		int i=0,j=0;





		ArrayList idList = new ArrayList();
		ArrayList timeList = new ArrayList();

		for (i=0; i<actions.length ; i++ )
		{
			if(actions[i] == null)
				continue;
			RoutingInfo routingInfo = actions[i].getRoutingInfo();
			if(routingInfo == null )
			{
				continue;
			}
			else
			{
				String dependentId  =
					routingInfo.getDependentId() == null ? null : routingInfo.getDependentId().toString();
				Date effectiveDate = routingInfo.getEffectiveDate();
				if(dependentId == null || dependentId.length()==0)
					continue;

				int k=0;
				int size = idList.size();
				// A linear search keeps idList free of duplicates; k reaching size means no match.
				// idList and timeList stay parallel by index.
				for(k=0; k<size; k++)
				{
					if(dependentId.compareTo((String)idList.get(k)) == 0)
						break;
				}
				if(k==size)
				{


					idList.add((Object)dependentId);
					timeList.add((Object)effectiveDate);
				}
			}
		}
		int size = idList.size();

		int nPartitionId = -1;
		for(i=0;i<size;i++)
		{
			boBgAction.addNew();
			nPartitionId =  BackgroundActions.getPartitionId((String)idList.get(i));
			if (nPartitionId == 0)
				boBgAction.setValue( "partition_id", -1 );

			boBgAction.setValue("partition_id", nPartitionId);

			boBgAction.setValue("routing_id",(String)idList.get(i));
			boBgAction.setValue("activity_id",activityId);
			boBgAction.setValue("action_type",BgActConsts.ACTION_TYPE_GROUP_LOCK_TYPE );
			// Create and update times are read fresh from the session for each row, while
			// effective date and status use the currentDate passed in.
			Calendar curDate = transCtx.getSession().getCurrentDate();
			boBgAction.setValue("create_time",curDate);
			boBgAction.setValue("update_time",curDate);


			Date effectiveDate = (Date)(timeList.get(i));
			Calendar actionEffectiveDate =
							calculateEffectiveDate(effectiveDate,currentDate);
			int statusCode = calculateStatusCode(effectiveDate ,currentDate);
			boBgAction.setValue("effective_date",actionEffectiveDate);
			boBgAction.setValue("status_code",statusCode);
			boBgAction.setValue("status_desc",getStatusChoiceObjid_(transCtx.getSession(),statusCode));
		}

	}



	/**
	 * Returns the stored status_code, or -1 when the id is blank, is not an optionally signed
	 * integer, or does not match exactly one row. It uses its own context, which is released in
	 * finally.
	 */
	static int getBackgroundActionStatus(Session session,String strBgActionObjid)
	{
		BoContext boCtxt = null;

		if( strBgActionObjid == null ||
			strBgActionObjid.trim().length() == 0)
			return -1;

		String strObjid = strBgActionObjid.trim();
		// Only ids that match the numeric pattern are concatenated into the filter text.
		if (!s_NumericPattern.matcher(strObjid).matches())
			return -1;

		try{
			boCtxt = session.createBoContext();
			Generic boBgAction = boCtxt.createGenericBO("bg_action");
			boBgAction.setDataFields("status_code");

			boBgAction.setFilter("objid=" + strObjid);
			boBgAction.query();

			if (boBgAction.getCount() != 1)
			{
				return -1;
			}
			else
			{
				return  ((Integer)boBgAction.getValue("status_code")).intValue();
			}
		}catch (CboError e)
		{
			throw e;
		}
		finally
		{
			try
			{
				if(boCtxt!=null)
					boCtxt.release();
			}catch (Throwable t){
			}
		}
	}

	/**
	 * Queues the status change as an async reply of type 15 carrying nNewStatus; the action row
	 * itself is not updated here.
	 */
	static void requestChangeActionStatus(BoContext transCtx,String strBgActionObjid,
								   int nNewStatus )
	{
		requestAsyncActionClose(transCtx,strBgActionObjid,
				15, nNewStatus,null);
	}

	/**
	 * Async request log rows store -1 as both the from-status and the to-status.
	 */
	private static void fillAsyncRequestLogRecord(BoContext transCtx,
										Base boDaPubLog,
										int entryType,
										String msgSource,
										String strActionObjid)
	{
		fillLogRecord( transCtx, boDaPubLog,
			entryType, BgActConsts.DA_PUB_LOG_MSG_TYPE_ASYNC_ACTION, strActionObjid);

		boDaPubLog.setValue("msg_source", msgSource);
		boDaPubLog.setValue("from_status_code",-1);
		boDaPubLog.setValue("to_status_code",-1);
	}

	/**
	 * Queues an unprocessed bg_asynrply row for the action with the given type, status and
	 * optional data. It also adds a log row for the four recognised reply types; any other type
	 * gets the reply row only. Returns without writing when transCtx is null or the id is blank.
	 */
	static void requestAsyncActionClose( BoContext transCtx,String strBgActionObjid,
								   int nAsyncActionType,  int nNewStatus, String strData )

	{

		if (transCtx == null)
			return;

		Generic boAsyncReply = null;
		Generic boDaPubLog = null;

		if( strBgActionObjid == null ||
			strBgActionObjid.trim().length() == 0)
			return;

		String strMsgSource = MSG_SOURCE_ADMIN_ACTION;

		try
		{

			boAsyncReply = transCtx.createGenericBO("bg_asynrply");

			boDaPubLog = transCtx.createGenericBO("da_pub_log");

			boAsyncReply.addNew();
			boAsyncReply.setValue("is_processed",BG_ASYNC_REPLY_STATE_UNPROCESSED);
			boAsyncReply.setValue("async_action_type",nAsyncActionType);
			boAsyncReply.setValue("reply_status",nNewStatus);
			// create time is set one second before the current time
			Calendar curDate = transCtx.getSession().getCurrentDate();
			// Calendar is lenient by default, so subtracting at second 0 borrows from the minute:
			// 10:00:00 becomes 09:59:59.
			curDate.set(Calendar.SECOND, curDate.get(Calendar.SECOND) -1);
			boAsyncReply.setValue("create_time",curDate);

			if(strData!=null)
				boAsyncReply.setValue("reply_data",strData);

			if(strBgActionObjid != null && strBgActionObjid.length()>0)
				boAsyncReply.relateById(strBgActionObjid,"bg_asynrply2bg_action");

			if( nAsyncActionType== BgActConsts.BG_ASYNC_REPLY_ACT_TYPE_PM_COMPLETE_ACTION)
			{
				strMsgSource = MSG_SOURCE_PM_ACTION_CLOSE;
				fillAsyncRequestLogRecord( transCtx, boDaPubLog,
					BgActConsts.LOG_ENTRY_TYPE_ASYNC_PM_REPLY,
					strMsgSource,strBgActionObjid);
			}
			else if( nAsyncActionType== BgActConsts.BG_ASYNC_REPLY_ACT_TYPE_JMS_COMPLETE_ACTION)
			{
				strMsgSource = MSG_SOURCE_JMS_ACTION_CLOSE;
				fillAsyncRequestLogRecord( transCtx, boDaPubLog,
					BgActConsts.LOG_ENTRY_TYPE_ASYNC_REPLY,
					strMsgSource,strBgActionObjid);

			}
			else if (nAsyncActionType == BgActConsts.BG_ASYNC_REPLY_ACT_TYPE_EXEC_IMMEDIATE ||
				     nAsyncActionType == BgActConsts.BG_ASYNC_REPLY_ACT_TYPE_CHANGE_STATUS)
			{
				strMsgSource =   MSG_SOURCE_ADMIN_ACTION;
				fillAsyncRequestLogRecord( transCtx, boDaPubLog,
					BgActConsts.LOG_ENTRY_TYPE_ADMIN_ACT,
					strMsgSource,strBgActionObjid);

			}
			transCtx.updateAll();

		}catch (CboError e)
		{
			throw e;

		}catch (Throwable t)
		{
			CboError err = new CboError(transCtx.getSession(),
				"requestAsyncActionClose","BAP_EXCEPTION_IN_REQUEST_ASYNC_CLOSE",
				new String[]{t.toString()} );

			throw err;

		}
	}


	/**
	 * Queues an async reply of type 10 with status 0 for the action.
	 */
	static void requestImmediateExecution(BoContext transCtx,String strBgActionObjid)
	{
		requestAsyncActionClose(transCtx,strBgActionObjid,
			10,
			0,null);

	}



	/**
	 * Writes an integration event as a log-only action row in its own context, with entry source
	 * 50 and status -1, so no status description is stored. Parameters are logged only when the
	 * event has log data. Every error is swallowed, so this never fails the caller.
	 */
	static void logIntegrationEvent(Session session, IntegrationEventVo integrationEventVo)
	{

		if(integrationEventVo == null)
			return;

		BoContext btx = null;

		try
		{
			btx = session.createBoContext();
			fillLogRecord(btx,integrationEventVo.getMsgType(),integrationEventVo.getMsgSource(),
				integrationEventVo.getMsgClass(),integrationEventVo.getMsgDesc(),
				integrationEventVo.getMsgAddnlInfo(),
				integrationEventVo.getResponseTime(),
				 integrationEventVo.getFromStatus(),
				 integrationEventVo.getToStatus(),
				 integrationEventVo.getLogDataVo(),
				 null,
				 null, null,
				 integrationEventVo.getProcInstObjid(),
				 integrationEventVo.getRqstInstObjid(),
				 new ActivityContextVo(integrationEventVo.getActEntryObjid(),
									  integrationEventVo.getFocusType(),
									  integrationEventVo.getFocusObjid(),
									  integrationEventVo.getUserObjid()),
				 -1, session.getCurrentDate(),
				 50,
				 integrationEventVo.getLogDataVo()==null?false:true);

		}catch(Throwable t){
		}finally{
			try
			{
			if(btx!=null)
				btx.release();
			}catch(Throwable t2){}
		}

	}

	/**
	 * Attaches the existing action row by id, sets its process instance, relates it to the step or
	 * request instance when one is given, then commits. Returns early when transCtx is null or the
	 * id is empty.
	 */
	public static void updatePMAction(BoContext transCtx,String strBgActionObjid,
								   String strProcInstObjid, String strRqstInstObjid)
	{

		if (transCtx == null)
			return;

		if( strBgActionObjid != null )
		{
			strBgActionObjid.trim();
			if(strBgActionObjid.length() == 0)
				return;
		}

		Generic pmActionBo = transCtx.createGenericBO("bg_action");
		pmActionBo.addById(strBgActionObjid);
		pmActionBo.setValue("proc_inst_id",strProcInstObjid);

		if (strRqstInstObjid != null && strRqstInstObjid.length() > 0)
			relateBgActionToStepInst(pmActionBo, strRqstInstObjid);

		transCtx.updateAll();


	}

	/**
	 * Static cache from numeric status code to status_desc choice objid, shared by all sessions
	 * and filled once by cacheHgbstElmBgActionStatusCodes.
	 */
	static HashMap statusCodeMap = new HashMap();
	/**
	 * Volatile so other threads see the flag once it is set; it is checked before taking the lock.
	 */
	static volatile boolean isHgbstElmBgActionStatusCodesCached = false;

	/**
	 * Compared with ServicePolicy.getAsyncAction; only 2 gives the asynchronous action type.
	 */
	public static final int SVC_POLICY_ASYNC_ACTION_TYPE_SYNC=0;
	public static final int SVC_POLICY_ASYNC_ACTION_TYPE_ASYNC_NO_REPLY=1;
	public static final int SVC_POLICY_ASYNC_ACTION_TYPE_ASYNC_WITH_REPLY=2;

	/**
	 * Value stored in is_processed on each new reply row.
	 */
	public static final int BG_ASYNC_REPLY_STATE_UNPROCESSED = 0;
	public static final int BG_ASYNC_REPLY_STATE_PROCESSED = 1;

	public final static int PROXY_TYPE_SHARED = 0;
	public final static int PROXY_TYPE_EXCLUSIVE = 1;

	/**
	 * PROXY_NOT_READY is stored on dependent actions and their proxy rows at submission.
	 */
	public final static int PROXY_READY_TO_EXEC = 1;
	public final static int PROXY_NOT_READY = 2;

	public static final String TEST_PROG_PREFIX = "BapTest:";
	/**
	 * getPartitionId reduces its value modulo this number, which gives 0 to 999 after abs.
	 */
	public final static int MAX_PARTITION_ID_NUMBER = 1000;

	/**
	 * Reference ids looked up in the status_desc choice list.
	 */
	static final String PENDING = "PENDING";
	static final String FUTURE = "FUTURE";
	static final String COMPLETE = "COMPLETE";
	static final String MANUALLY_COMPLETED = "MANUALLY_COMPLETED";
	static final String CANCELLED = "CANCELLED";
	static final String SUSPENDED = "SUSPENDED";
	static final String FAILED = "FAILED";
	static final String PM_SUSPENDED = "PM_SUSPENDED";

	/**
	 * Values written to msg_source on log rows.
	 */
	static final String MSG_SOURCE_PM_ACTION_CLOSE = "AsyncPMActionClose";
	static final String MSG_SOURCE_JMS_ACTION_CLOSE = "AsyncJMSActionClose";
	static final String MSG_SOURCE_ADMIN_ACTION = "Admin Request";
	static final String MSG_SOURCE_BG_SUBMIT_ACTION = "Bg Submit Action";

	/**
	 * Returns the cached choice objid for statusCode, filling the cache on first use; the result
	 * is null for an unmapped code such as 100.
	 */
	public static String getStatusChoiceObjid_(Session session, int statusCode)
	{
		if(isHgbstElmBgActionStatusCodesCached==false)
			cacheHgbstElmBgActionStatusCodes(session);

		Integer nStatObj = new Integer(statusCode);
		String str = (String)statusCodeMap.get(nStatObj);

		return str;
	}

	/**
	 * Multiplies the id's byte values, taking abs after each step; for "ab" that is 97*98 = 9506,
	 * which gives partition 506. A product of zero, from a zero byte or from overflow wrapping to
	 * zero, falls back to the hash code. A null or empty id gets a random int reduced the same
	 * way.
	 */
	public static int getPartitionId(String routingId)
	{
		int id = 1;
		if (routingId != null && routingId.length() >0)
		{
			// product of the id's bytes, falling back to the hash code when it overflows to zero
			byte[] bs = routingId.getBytes();
			for (int i = 0; i < bs.length; i ++)
			{
				id *= bs[i];
				id = Math. abs(id);
			}
			if(id == 0)
				return Math.abs(routingId.hashCode() % MAX_PARTITION_ID_NUMBER);
		}
		else
		{
			Random genRand = new Random();
			id = genRand.nextInt();
		}

		id = id % MAX_PARTITION_ID_NUMBER;

		return Math. abs(id);
	}


	/**
	 * Synchronized and re-checks the flag, so the list is read once even when several threads miss
	 * the cache together. The flag is set only after every code is mapped, and the choices, list
	 * and dictionary are released after copying.
	 */
	static  synchronized void cacheHgbstElmBgActionStatusCodes(Session session)
	{
		if(isHgbstElmBgActionStatusCodesCached==false)
		{
			DdDataDict dataDict =
				(DdDataDict)session.createObj( "Clarify.DdDataDict" );
			ChoiceList choiceList =
				dataDict.getUserChoiceListByName( "status_desc" );

			int count = choiceList.getCount();

			HashMap tempMap = new HashMap();
			int i;
			for (i = 0; i < count; i ++)
			{
				Choice choice = choiceList.getChoiceByRank(i);
				String refId= choice.getRefId();
				String objid = choice.getId();
				tempMap.put(refId,objid);
				choice.release();
			}
			choiceList.release();
			dataDict.release();

			// Several codes share the PENDING or FAILED objid; a reference id missing from the
			// list maps its codes to null.
			statusCodeMap.put(new Integer(0),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(30),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(40),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(45),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(50),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(55),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(60),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(70),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(777),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(888),tempMap.get(PENDING));
			statusCodeMap.put(new Integer(15),tempMap.get(FUTURE));
			statusCodeMap.put(new Integer(200),tempMap.get(COMPLETE));
			statusCodeMap.put(new Integer(201),tempMap.get(MANUALLY_COMPLETED));
			statusCodeMap.put(new Integer(400),tempMap.get(SUSPENDED));
			statusCodeMap.put(new Integer(500),tempMap.get(CANCELLED));
			statusCodeMap.put(new Integer(1050),tempMap.get(PM_SUSPENDED));
			statusCodeMap.put(new Integer(222),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1000),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1020),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1100),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1101),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1102),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1201),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1202),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1101),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1102),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1500),tempMap.get(FAILED));
			statusCodeMap.put(new Integer(1501),tempMap.get(FAILED));

			isHgbstElmBgActionStatusCodesCached = true;
		}

	}

	/**
	 * Acts only on an action whose current status is 1000 or higher: 1020 proceeds, while 200, or
	 * -1 from a failed lookup, returns. A null block also returns. It queues the status change,
	 * then overwrites log_data with the new parameter block.
	 */
	public static void requestChangeActionStatus(BoContext transCtx,
		String strBgActionObjid,
		int nNewStatus,
		SvcParamBlock svcParamBlock,
		String additionalInfo  )
	{
		int oldStatus = getBackgroundActionStatus(transCtx.getSession(), strBgActionObjid);
		if(oldStatus < 1000)
			return;

		if(svcParamBlock == null)
			return;

		LogDataVo logDataVo = new LogDataVo(svcParamBlock,additionalInfo);

		Generic boBgAction = null;

		try
		{
			requestChangeActionStatus(transCtx,strBgActionObjid, nNewStatus);

			boBgAction = transCtx.createGenericBO("bg_action");
			boBgAction.addById(strBgActionObjid);
      		boBgAction.setValue("log_data",
                BoUtil.binaryToText( ObjectSerializer.serializeDurableObject(logDataVo) ) );
			// Commits through the action BO rather than through the context.
			boBgAction.updateAll();
		}
		catch(Exception e)
		{
			String str = "*****BAP***** Error while setting status:"+e.toString();
			str = str+CboError.getStackTraceAsString(e) ;
			System.out.println(str);

			transCtx.getSession().getApp().traceAlways_( str, true);

			// The BO is released; a CboError is rethrown as is, and any other exception is wrapped
			// with it as the cause.
			if(boBgAction != null)
				boBgAction.release();

			if(e instanceof CboError)
				throw (CboError)e;

			CboError err = new CboError(transCtx.getSession(),
					"requestChangeActionStatus",
					"BAP_EXCEPTION_IN_REQUEST_ASYNC_CLOSE",
					new String[]{e.toString()},e);
			throw err;

		}
	}
	/**
	 * A purely numeric id such as "12345" or "-7" is related as a request instance; any other,
	 * such as "S-12", as a step instance.
	 */
	private static void relateBgActionToStepInst(Base boBgAction, String stepInstObjid)
	{
		if (s_NumericPattern.matcher(stepInstObjid).matches() == true)
		{
			// only numbers
			boBgAction.relateById(stepInstObjid, "bg_action2rqst_inst");
		}
		else
		{
			boBgAction.relateById(stepInstObjid, "bg_action2step_inst");
		}
	}

	/**
	 * An optional minus followed by digits; "4.2" and "" do not match.
	 */
	private static Pattern s_NumericPattern = Pattern.compile("-?[0-9]+");

}
