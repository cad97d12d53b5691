package com.dalvatec.sam;

import com.mellano.aif.datamodel.Operation;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;

import java.util.Map;

/**
 * Base class of all resources.
 */
public abstract class ResourceBase
{
	protected ResourceDef m_ResourceDef = null;
	protected ResourceBase m_baseService = null;
	protected boolean m_bOpen = false;			// is resource open?

	/**
	 * open Resource.
	 */
	public final void open(Session session, String strName, ResourceDef srcDef, 
		ResourceBase baseService,
		IEnvConfig env)
	{
		// Opening twice is an error. The message uses the source definition's name, not strName.
		if (m_bOpen) SamBase.throwError(srcDef.getResourceName() + " is already open.");
		// Each open resource gets its own definition carrying this instance's name and
		// environment. The command arrays are still shared with srcDef.
		m_ResourceDef = new ResourceDef(srcDef, strName, env);
		m_baseService = baseService;
		// The open flag is set only after onOpen returns. If onOpen throws, the resource stays
		// closed and can be opened again.
		onOpen(session);
		m_bOpen = true;
	}


	/**
	 * Check if a resource is open.
	 */
	public boolean isOpen()
	{
		return m_bOpen;
	}

	/** 
	 * Override this method to do anything that you need to do when the resource is opened.
	 * Invoked by open(). 
 	 */
	public void onOpen(Session session) {}


	/**
	 * Create a new connection for seamless services.
	 * Services that use connections override this method.
	 */
	public ConnectionBase createServiceConnection(
		Session session, String hostId, String userName, String password,
	    String Domain)
		{
			// Services that create connections must override this, because the base class always
			// throws.
			throw new UnsupportedOperationException("createServiceConnection has no base calss implementation.");
		}

	/**
	 * Invoke a service with unnamed parameters.
	 * Not implemented in the base class.
	 */
	public void invokeService(Session session, ConnectionBase conn,
		String command, String qualifier, 
		Map inputs,Map outputs, Object Params[], Map InstanceParamInfo)
	{
			throw new UnsupportedOperationException("InvokeService with unnamed params is not implemented.");
	}


	/**
	 * Invoke an AIF operation. 
	 * In this method you implement the call to the AIF API.
	 */
	public void invokeAifOperation(Session session,
		Operation oper, 
		String qualifier,
		Map inputs, 
		Map outputs,
		Map instanceParamInfo)
	{
		throw new UnsupportedOperationException(
			"InvokeAifOperation is not implemented.");
	}



	/**
	 * Invoke one of this service's functions, with the ActionSpec passed as an input.
	 * You can override this method and write your own invocation logic.
	 * Not implemented in the base class.
	 */
	public void invokeService(Session session, ActionSpec spec, ConnectionBase conn,
		String command, String qualifier,
		Map inputs, Map outputs, Object Params[], Map InstanceParamInfo)
	{
		
		throw new UnsupportedOperationException("InvokeService with ActionSpec is not implemented.");
	}


	/**
	 * Construct the parameter descriptors for a Java Bean class.
	 * Overwrite this method if your base class represents a collection
	 * of Java beans and you want to allow users to map parameters 
	 * of your services to properties of those beans.
	 * The base class returns null.
	 */
	 public ParamDesc[] 
	 	buildBeanClassDescriptor(Session session, String className)
	 {
		// Callers must handle null, which means no bean properties are offered for mapping.
		return null;
	 }


	/**
	 * Override this method to do anything that you need to do when the resource is closed.
	 * Invoked by close(). Any error is ignored. 
	 */
	public void onClose(Session session) {}


	/**
	 * Close Resource.
	 */
	public final void close(Session session)
	{
		if (!m_bOpen) return;
		// Errors from onClose, including Errors, are swallowed so that close always completes.
		// m_ResourceDef is kept, so the name getters still work afterwards.
		try { onClose(session); } catch (Throwable t) {}
		m_baseService = null;
		m_bOpen = false;
	}


	/**
	 * These throw NullPointerException before the first open, because m_ResourceDef is still null.
	 */
	public final String getResourceType()			{ return m_ResourceDef.getResourceTypeName(); }
	public final String getResourceName() 		{ return m_ResourceDef.getResourceName(); }
	public final IEnvConfig getEnvConfig()		{ return m_ResourceDef.getEnvConfig(); }

	public final ResourceDef getResourceDef() 	{ return m_ResourceDef; }

	/**
	 * The error source is "<resource name>.<method>", e.g. resource R and method run give "R.run".
	 */
	public void throwResErr(Session mySession, String method, String errorName)
	{
		ActionMgr.throwError(mySession, getResourceName() + "." + method, errorName);
	}

	public void throwResErr(Session mySession, String method, String errorName, String[] params)
	{
		ActionMgr.throwError(mySession, getResourceName() + "." + method, errorName, params);
	}

	public void throwResErr(Session mySession, String method, String errorName, 
						String[] params, Throwable t)
	{
		ActionMgr.throwError(mySession, getResourceName() + "." + method, errorName, params, t);
	}

	public void throwResErr(Session mySession, String method, 
		String errorName, String param)
	{
		ActionMgr.throwError(mySession, 
			getResourceName() + "." + method, 
			errorName, 
			new String[] {param});
	}

	public void throwResErr(Session mySession, String method, String errorName, String param1, 
		String param2)
	{
		ActionMgr.throwError(mySession, 
			getResourceName() + "." + method, 
			errorName, 
			new String[] {param1,param2});
	}

}
