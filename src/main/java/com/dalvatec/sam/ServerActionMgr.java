package com.dalvatec.sam;

import mellano.core.expr.CoreExpr;
import mellano.core.vo.ActionVo;
import mellano.core.vo.ActivityContextVo;
import mellano.core.vo.SvcCallParamBlock;
import mellano.core.vo.SvcParamBlock;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.vo.EmailMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * ServerActionMgr is the entry point to the services and resources of SAM. It creates the
 * resource manager from the "Resources" node of the configuration on first use, finds the
 * resource of a service and runs the service through it, on a pooled or private connection.
 * @see ActionMgr
 * @see ActionSpec
 */
public class ServerActionMgr extends SamBase
{
	/** Created on first use from the "Resources" node of the configuration. */
	private static ResourceMgr m_ResourceMgr = null;

	/** Argument types of ResourceBase.invokeService with an ActionSpec. */
	private static final Class[] SPEC_INVOKE_ARGS = { Session.class, ActionSpec.class,
		ConnectionBase.class, String.class, String.class, Map.class, Map.class, Object[].class, Map.class };

	public ServerActionMgr()
	{
	}

	static synchronized ResourceMgr getResourceMgr(Session session)
	{
		if (m_ResourceMgr == null)
		{
			JavaDispatch.initialize(session);
			IEnvConfig root = session.getApp().getEnvConfigNode(null);
			ResourceMgr mgr = new ResourceMgr();
			mgr.initialize(session, root == null ? null : root.readNode("Resources"));
			m_ResourceMgr = mgr;
		}
		return m_ResourceMgr;
	}

	/** Finds a configured resource, e.g. "LocalJava" or "JmsQueue.Orders"; throws when it is unknown. */
	public static ResourceDesc getResource(Session session, String resourceName)
	{
		return getResourceMgr(session).findResourceDesc(session, resourceName, 0);
	}

	/** @return the definition of a configured resource, or null when there is none by that name. */
	public static ResourceDef getResourceDef(Session session, String resourceName)
	{
		try
		{
			return getResource(session, resourceName).getResourceDef();
		}
		catch (CboError e)
		{
			return null;
		}
	}

	public static ResourceDef[] enumResources(Session session, int capabilityFlags)
	{
		return getResourceMgr(session).enumResources(session, capabilityFlags);
	}

	public static ResourceDef[] enumResourceTypes(Session session)
	{
		return getResourceMgr(session).enumResourceTypes(session);
	}

	public static String getDiagnosticInfo(Session session)
	{
		return "SAM Resources:" + getResourceMgr(session).toString()
			+ "\nJavaDispatch: " + JavaDispatch.getDiagInfo(false);
	}

	/**
	 * Resources of the types the AIF conversion handles; the others (client, e-mail and JDBC
	 * resources) stay SAM resources.
	 */
	public static boolean isAifResource(String resourceName)
	{
		if (resourceName == null)
			return false;
		int nIndex = resourceName.indexOf('.');
		String type = nIndex > 0 ? resourceName.substring(0, nIndex) : resourceName;
		return !isTokenInList(type.toUpperCase(),
			"APPLICATION,SOCKET,URL,INBOUNDEMAIL,OUTBOUNDEMAIL,JAVASCRIPT,CONTAINER,LOCAL", ',');
	}

	// ---- connections

	public static void createPrivateConnection(Session session, String resourceName)
	{
		getResource(session, resourceName).createPrivateConnection(session);
	}

	public static void removePrivateConnection(Session session, String resourceName)
	{
		getResource(session, resourceName).removePrivateConnection(session);
	}

	// ---- service invocation

	/** Runs a command of a resource without a service definition. */
	public static void invokeAction(Session session, String resourceName, String command,
		String qualifier, Map inputs, Map outputs)
	{
		invoke(session, getResource(session, resourceName), null, command, qualifier,
			inputs, outputs, null, null);
	}

	/** Runs the named service. */
	public static void invokeAction(Session session, String serviceName, Map inputs, Map outputs)
	{
		invokeAction(session, ActionSpec.findService(session, serviceName), inputs, outputs, null, false);
	}

	public static void invokeAction(Session session, ActionSpec spec, Map inputs, Map outputs,
		Map instanceInfo)
	{
		invokeAction(session, spec, inputs, outputs, instanceInfo, false);
	}

	/**
	 * Runs the service; a simulated service (or forceSimulation) only evaluates the simulated
	 * values of its outputs.
	 */
	public static void invokeAction(Session session, ActionSpec spec, Map inputs, Map outputs,
		Map instanceInfo, boolean forceSimulation)
	{
		invokeSpec(session, spec, null, null, inputs, outputs, null, instanceInfo, forceSimulation);
	}

	/**
	 * Runs the service with inputs read from the contexts through the parameters' input data
	 * paths; inputs already in the map are kept. The outputs are written through the output data
	 * paths.
	 */
	public static void invokeAction(Session session, ActionSpec spec, Map contexts,
		String defaultContextName, Map instanceInfo, Map inputs, Map outputs)
	{
		invokeAction(session, spec, contexts, defaultContextName, null, null, inputs, outputs,
			instanceInfo, false);
	}

	/**
	 * Runs the service with bound parameters. An input comes from passedInputValues, else from its
	 * expression in inputExprMap, else from its input data path; an output goes to its path in
	 * outputBindPathMap, else to its output data path. The values are returned in
	 * passedInputValues and returnedOutputValues when these are given.
	 */
	public static void invokeAction(Session session, ActionSpec spec, Map contexts,
		String defaultContextName, Map inputExprMap, Map outputBindPathMap, Map passedInputValues,
		Map returnedOutputValues, Map instanceInfo, boolean forceSimulation)
	{
		Map inputs = passedInputValues != null ? passedInputValues : new HashMap();
		Map outputs = returnedOutputValues != null ? returnedOutputValues : new HashMap();
		ParamDesc[] params = spec.getParamDesc();

		for (int i = 0; i < params.length; i++)
		{
			String name = params[i].getParamName();
			if (!params[i].isInParam() || inputs.containsKey(name))
				continue;
			String expr = inputExprMap != null ? (String)inputExprMap.get(name) : null;
			if (expr != null && expr.length() > 0)
				inputs.put(name, new CoreExpr().evaluate(session, contexts, defaultContextName, expr));
			else if (params[i].getDataPathIn().length() > 0)
				inputs.put(name, DataPath.readItem(session, contexts, defaultContextName,
					params[i].getDataPathIn()));
		}

		invokeSpec(session, spec, contexts, defaultContextName, inputs, outputs, null,
			instanceInfo, forceSimulation);

		for (int i = 0; i < params.length; i++)
		{
			String name = params[i].getParamName();
			if (!params[i].isOutParam() || !outputs.containsKey(name))
				continue;
			String path = outputBindPathMap != null ? (String)outputBindPathMap.get(name) : null;
			if (path == null || path.length() == 0)
				path = params[i].getDataPathOut();
			if (path.length() > 0)
				DataPath.writeItem(session, contexts, defaultContextName, path, outputs.get(name),
					(params[i].isCreateAlways() ? DataPathConst.OUTPUT_PATH_ALWAYS_CREATE : 0)
					| (params[i].isCreateNever() ? DataPathConst.OUTPUT_PATH_NEVER_CREATE : 0)
					| (params[i].isTruncateAsNeeded() ? DataPathConst.OUTPUT_TRUNCATE_AS_NEEDED : 0));
		}
	}

	/**
	 * Runs the service named in the parameter block with the block's values; the values of a call
	 * block also go as positional parameters. @return the "Return" output
	 */
	public static Object invokeAction_(Session session, SvcParamBlock paramBlock)
	{
		return invokeBlock(session, paramBlock, null);
	}

	/** Runs a process manager action for the process and request instances. */
	public static Object invokePMAction_(Session session, SvcParamBlock paramBlock,
		String procInstObjid, String rqstInstObjid)
	{
		HashMap instanceInfo = new HashMap();
		instanceInfo.put("PROC_INST_OBJID", procInstObjid);
		instanceInfo.put("R_INST_OBJID", rqstInstObjid);
		return invokeBlock(session, paramBlock, instanceInfo);
	}

	private static Object invokeBlock(Session session, SvcParamBlock paramBlock, Map instanceInfo)
	{
		HashMap outputs = new HashMap();
		Object[] params = (paramBlock instanceof SvcCallParamBlock)
			? ((SvcCallParamBlock)paramBlock)._paramValues() : null;
		invokeSpec(session, ActionSpec.findService(session, paramBlock.getServiceName()), null, null,
			paramBlock._mapValue(), outputs, params, instanceInfo, false);
		return outputs.get(KEY_RETURN);
	}

	/** @return the description of the Java bean as a service of the bean resource */
	static ActionSpec describeJavaBean(Session session, String resourceName, String className)
	{
		ResourceDesc desc = getResource(session, resourceName);
		ParamDesc[] params = desc.getResource().buildBeanClassDescriptor(session, className);
		return new ActionSpec(className.substring(className.lastIndexOf('.') + 1), "",
			desc.getResourceDef().getResourceTypeName(), "Execute", className, "",
			params == null ? new ParamDesc[0] : params);
	}

	private static void invokeSpec(Session session, ActionSpec spec, Map contexts,
		String defaultContextName, Map inputs, Map outputs, Object[] params, Map instanceInfo,
		boolean forceSimulation)
	{
		if (forceSimulation || spec.isServiceSimulated(session))
		{
			ParamDesc[] desc = spec.getParamDesc();
			for (int i = 0; i < desc.length; i++)
			{
				if (!desc[i].isOutParam())
					continue;
				String expr = desc[i].getSimulatedValue();
				if (expr == null || expr.length() == 0)
					expr = desc[i].getDefaultSimulatedValue();
				outputs.put(desc[i].getParamName(),
					new CoreExpr().evaluate(session, contexts, defaultContextName, expr));
			}
			return;
		}
		invoke(session, getResource(session, spec.getResourceName()), spec, spec.getCommand(),
			spec.getQualifier(), inputs, outputs, params, instanceInfo);
	}

	/**
	 * Runs a command on the resource. Resources that use connections get one from the pool, or
	 * the session's private one; a failed connect is retried as the resource's connection settings
	 * say, and then puts the resource in recovery mode.
	 */
	private static void invoke(Session session, ResourceDesc desc, ActionSpec spec, String command,
		String qualifier, Map inputs, Map outputs, Object[] params, Map instanceInfo)
	{
		ResourceBase res = desc.getResource();
		ConnectionBase conn = null;
		boolean bFailed = true;
		boolean bConnErr = false;

		if (!desc.checkFlags(RES_FLAG_NOCONNOBJ))
			conn = connect(session, desc);
		try
		{
			if (hasSpecInvoke(res))
				res.invokeService(session, spec, conn, command, qualifier, inputs, outputs, params, instanceInfo);
			else
				res.invokeService(session, conn, command, qualifier, inputs, outputs, params, instanceInfo);
			bFailed = false;
		}
		catch (ConnectionError e)
		{
			bConnErr = true;
			throw e;
		}
		finally
		{
			if (conn != null)
				desc.returnConnection(session, conn, bFailed, bConnErr);
		}
	}

	private static ConnectionBase connect(Session session, ResourceDesc desc)
	{
		for (int nTry = 0; ; nTry++)
		{
			try
			{
				return desc.assignConnection(session);
			}
			catch (ConnectionError e)
			{
				if ("SAM_RES_CONN_RECOVRY_PENDING".equals(e.getStringId()))
					throw e;
				if (nTry >= desc.getConnRetryCount())
				{
					desc.setConnRecoveryMode();
					throw e;
				}
			}
			try
			{
				Thread.sleep(desc.getConnRetryInterval() * 1000L);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	/** True when the resource implements the invocation that takes the ActionSpec. */
	private static boolean hasSpecInvoke(ResourceBase res)
	{
		try
		{
			return res.getClass().getMethod("invokeService", SPEC_INVOKE_ARGS).getDeclaringClass()
				!= ResourceBase.class;
		}
		catch (NoSuchMethodException e)
		{
			return false;
		}
	}

	/**
	 * Creates an EJB object through the EJB resource, on the session's private connection so the
	 * object stays usable until removePrivateConnection.
	 */
	public static Object createEjbObject(Session session, String resourceName, String jndiLookupName,
		String homeClassName, String proxyClassName)
	{
		ResourceDesc desc = getResource(session, resourceName);
		if (!desc.isPrivateConnectionSet(session))
			desc.createPrivateConnection(session);
		HashMap inputs = new HashMap();
		inputs.put("HomeClassName", homeClassName);
		inputs.put("ProxyClassName", proxyClassName);
		HashMap outputs = new HashMap();
		invoke(session, desc, null, "Create", jndiLookupName, inputs, outputs, null, null);
		return outputs.get(KEY_RETURN);
	}

	// ---- JMS

	/**
	 * Sends a message through a JMS resource; the properties become message properties.
	 * @return the message id
	 */
	public static Object sendJmsMessage(Session session, String resourceName, Map messageProperties,
		Object messageBody)
	{
		HashMap inputs = messageProperties != null ? new HashMap(messageProperties) : new HashMap();
		inputs.put(KEY_JMS_BODY, messageBody);
		HashMap outputs = new HashMap();
		invokeAction(session, resourceName, "Send", null, inputs, outputs);
		return outputs.get(KEY_JMS_MESSAGEID);
	}

	/**
	 * Receives one message from a JMS resource without waiting.
	 * @return the body, id and properties of the message, or null when there was none
	 */
	public static Object receiveJmsMessage(Session session, String resourceName, Map messageProperties)
	{
		HashMap outputs = new HashMap();
		invokeAction(session, resourceName, "Receive", null,
			messageProperties != null ? new HashMap(messageProperties) : new HashMap(), outputs);
		return outputs.containsKey(KEY_JMS_MESSAGEID) ? outputs : null;
	}

	/** Receives one message, hands it to the receiver and acknowledges it. */
	public static void receiveJmsMessageWithAck(Session session, String resourceName,
		IClfyJmsReceiver receiver)
	{
		HashMap inputs = new HashMap();
		inputs.put(JMS_RECEIVER_CLASS, receiver);
		invokeAction(session, resourceName, "Receive", null, inputs, new HashMap());
	}

	// ---- inbound e-mail

	/** @return the UIDs of the messages in the mailbox of an InboundEmail resource */
	public static String[] getEmailUIDList(Session session, String resourceName)
	{
		HashMap outputs = new HashMap();
		invokeAction(session, resourceName, "FetchList", null, new HashMap(), outputs);
		return (String[])outputs.get("uid_list");
	}

	public static EmailMessage getEmailByUID(Session session, String resourceName, String uid)
	{
		HashMap inputs = new HashMap();
		inputs.put("uid", uid);
		HashMap outputs = new HashMap();
		invokeAction(session, resourceName, "FetchEmail", null, inputs, outputs);
		return (EmailMessage)outputs.get("EmailMessage");
	}

	/** @return the UIDs that could not be deleted */
	public static String[] deleteEmailByUID(Session session, String resourceName, String[] uids)
	{
		HashMap inputs = new HashMap();
		inputs.put("uid_list", uids);
		HashMap outputs = new HashMap();
		invokeAction(session, resourceName, "DeleteEmail", null, inputs, outputs);
		return (String[])outputs.get("uid_list");
	}

	// ---- service policies

	/** @return the policy of the named service */
	public static ServicePolicy getServicePolicy(Session session, String serviceName)
	{
		return ActionSpec.findService(session, serviceName).getServicePolicy();
	}

	/** @return the named policy, or a default policy when there is none by that name */
	public static ServicePolicy getOperationServicePolicy(Session session, String policyName)
	{
		ServicePolicy policy = null;
		if (policyName != null && policyName.length() > 0)
		{
			BoContext boContext = session.createBoContext();
			try
			{
				Generic bo = boContext.createGenericBO("rqst_policy");
				bo.setDataFields("*");
				bo.addFilterCondition("policy_name", "=", policyName);
				bo.query();
				if (bo.getCount() > 0)
					policy = ActionSpec.readServicePolicy(bo);
			}
			finally
			{
				boContext.release();
			}
		}
		return policy != null ? policy : new ServicePolicy();
	}

	// ---- background actions

	public static String submitBackgroundAction(BoContext transCtx, ActionVo action,
		ActivityContextVo activityContext)
	{
		return BackgroundActions.submitBackgroundAction(transCtx, action, activityContext);
	}

	public static String[] submitBackgroundAction(BoContext transCtx, ActionVo[] actions,
		ActivityContextVo activityContext)
	{
		return BackgroundActions.submitBackgroundAction(transCtx, actions, activityContext);
	}

	public static void requestAsyncActionClose(BoContext transCtx, String bgActionObjid,
		int asyncActionType, int newStatus, String data)
	{
		BackgroundActions.requestAsyncActionClose(transCtx, bgActionObjid, asyncActionType, newStatus, data);
	}

	public static void requestImmediateExecution(BoContext transCtx, String bgActionObjid)
	{
		BackgroundActions.requestImmediateExecution(transCtx, bgActionObjid);
	}

	public static void requestChangeActionStatus(BoContext transCtx, String bgActionObjid, int newStatus)
	{
		BackgroundActions.requestChangeActionStatus(transCtx, bgActionObjid, newStatus);
	}

	public static void updatePMAction(BoContext transCtx, String bgActionObjid,
		String procInstObjid, String rqstInstObjid)
	{
		BackgroundActions.updatePMAction(transCtx, bgActionObjid, procInstObjid, rqstInstObjid);
	}

	public static void logIntegrationEvent(Session session, IntegrationEventVo integrationEventVo)
	{
		BackgroundActions.logIntegrationEvent(session, integrationEventVo);
	}
}
