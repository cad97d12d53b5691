package com.dalvatec.cbo;

import mellano.core.mapping.Mappable;

import com.dalvatec.xvobase.ClfyObjid;

import java.util.HashMap;

/**
 * Baseline implementation of Extensible Business Bean
 */
public abstract class XBeanImpl implements Mappable {
	/**
	 * Runs the subclass hooks inside transaction handling, TM suspension for non-enlistable beans,
	 * authorization and optional tracing. It is final, so subclasses cannot skip these steps.
	 */
	public final void execute (BoContext boContext)
	{
		boolean bNonEnlistable = (this instanceof NonEnlistable);
		// NonEnlistable wins: a bean implementing both markers is treated as non-enlistable only.
		boolean bEnlistable	= (this instanceof Enlistable) &&
									(!bNonEnlistable);
		boolean bNonUpdate		= (bEnlistable == false) &&
									(bNonEnlistable == false);
		boolean bGT				= boContext.isInGlobalTransaction_();
		boolean bAsserEnlistability = boContext.isAssertEnlistable_();
		boolean bXBeanImplStartedTransaction = false;
		boolean bTrace;
		String strTraceId = null;
		long startTime=0;

		bTrace = boContext.getSession().isTraceEnabled(this.getClass().getName(),
			SeverityLevel.INFO);

		if (bTrace) {
			// The same id is used for the start (0) and end (1) trace entries, so the two can be
			// matched.
			strTraceId =this.getClass().getName() + "@" + this.hashCode();
			startTime = System.currentTimeMillis();
			// 0 marks the beginning of the bean method trace
			boContext.getSession().traceBeanMethod_(
				strTraceId, 0, 0);
		}

		// If this method is not enlistable, raise exception when called
		// while in a global transaction context.
		if ((bGT == true) && (bNonEnlistable == true) &&
		    (bAsserEnlistability == true))
		{
			// This throw comes before the suspend and before a child context is made, so there is
			// nothing to undo.
			throw new CboError(
							boContext.getSession(),
							"XBean.execute",
							"BBO_XBEAN_NON_ENLISTABLE_GLOBAL",
							new String[] { this.getClass().getName() });
		}

		//
		// If it is a TM unaware operation, suspend TM
		//
		Session sess = boContext.getSession();

		if (bNonEnlistable)
		{
			try
			{
				// The suspend sits outside the try block, so a failed suspend never reaches the
				// matching xaResume in finally.
				AppSrvrSpHelper.xaSuspend(sess);
			}
			catch (Exception e)
			{
				CboError ce;
				if (e instanceof CboError)
				{
					ce = (CboError) e;
				}
				else
				{
					ce = new CboError(boContext.getSession(),
							"XBeanImpl.execute",
							new Integer(145755065),
							null, e);
				}
				boContext.getSession().trace(
					this.getClass().getName(),
					SeverityLevel.INFO, ce.getCompleteInfo());
				throw ce;
			}
		}

		BoContext context = boContext;

		if ((bGT == true) && (bEnlistable == true))
		{
			// Only an enlistable bean inside a global transaction gets a child context created
			// with true.
			context = boContext.getChildBoContext_(true);

			boContext.getSession().traceEx(
				SeverityLevel.DEBUG, "GlobalTransaction",
				"XBeanImpl created enlistable context@" + context.hashCode());
		}
		else
		{
			context = boContext.getChildBoContext_(false);
		}

		//
		// If the bean is an Enlistable XBean
		//
		if (bEnlistable) {
			// The caller's callback id is carried into the child context for enlistable beans
			// only.
			context.setCallbackId(boContext.getCallbackId());
		}

		//
		// Start Transaction, if relevant and not started yet
		//
		if ((bGT == false) && (bEnlistable == true)) {
			// A local transaction is started only when no global one exists. The flag ensures only
			// a transaction begun here is committed here.
			context.beginTransaction();
			bXBeanImplStartedTransaction = true;
		}

		//
		// Max Hold Lock time will be ineffective for the current context.
		//
		boolean bOldVal = context.setReleaseNotAllowed_(true, false);

		// The previous release setting from the call above is put back in finally, whether or not
		// the body throws.
		try {
			//
			// If it is a CFW Provided method
			//
			if (context.isAuthorizationEnabled()) {
				// For beans with either marker, authorization is disabled on the child context,
				// which the Authorize check below consults.
				if ((bEnlistable == true) || (bNonEnlistable == true)) {

					/*
					 * BY PROCESSMETA, CFW (Base Beans which are mapped to
					 * XBeans) provides the auth for the operation.  However,
					 * CFW has pushed down the auth into the method call
					 * so Auth for an XBean is really done by the XBean
					 */
					context.disableAuthorization(true);
				}
			}

			baselinePreExecute_(context);

			//
			// perform Authorization during the BL execution (because of
			// cascaded relations results)
			//
			if ((context.isAuthorizationEnabled()) && (this instanceof Authorize)) {
				// A null array skips authorization entirely. An empty array makes a single check
				// with a null object.
				ClfyObjid[] ids = ((Authorize)this).getAuthFocusObjects(context);
				if (null != ids) {
					Session session = context.getSession();
					String thisClassName = this.getClass().getName();
					int idCnt = ids.length;
					boolean bAuthorized = true;
					HashMap authorizationMap = new HashMap(1);

					//
					// Authorization map needs to contain @Var = this
					//
					authorizationMap.put("Var", this);

					// Every id must pass. The first denial stops the loop and fails the call.
					if (idCnt != 0) {
						for (int i = 0; i < idCnt; i++) {
							bAuthorized = session.isOperationAuthorized(2 , thisClassName, ids[i], authorizationMap);

							if (!bAuthorized) {
								break;
							}
						}
					} else {
						bAuthorized = session.isOperationAuthorized(2 , thisClassName, null, authorizationMap);
					}

					if (!bAuthorized) {
						throw (new CboError(
								boContext.getSession(),
								"XBean.execute",
								"BOS_OPERATION_NOT_AUTHORIZED",
								null));
					}

				}
			}

			//
			// Execute the user-provided method
			//
			baselineExecuteImpl_(context);

			baselinePostExecute_(context);

			//
			// commit transaction, if it was started here
			//
			if (bXBeanImplStartedTransaction == true) {
				// Commit happens only after postExecute has returned normally.
				context.commitTransaction();
			}

		}
		catch (Exception e)
		{
			CboError ce;
			// A transaction begun here is rolled back before the error goes on.
			if (bXBeanImplStartedTransaction == true) {
				context.rollbackTransaction();
			}
			// A CboError is rethrown unchanged. Any other exception is wrapped, and either way it
			// is traced at INFO first.
			if (e instanceof CboError)
			{
				ce = (CboError) e;
			}
			else
			{
				ce = new CboError(boContext.getSession(),
										"XBeanImpl.execute",
										"BBO_UNEXPECTED_XBEAN_ERROR",
										null, e);
			}

			context.getSession().trace(
				this.getClass().getName(),
				SeverityLevel.INFO, ce.getCompleteInfo());

			throw ce;

		}
		finally
		{
			// Restored in finally so a failing bean does not leave the context with release
			// disallowed.
			context.setReleaseNotAllowed_(bOldVal, false);

			if (bNonEnlistable)
			{
				try
				{
					// An exception thrown here replaces any exception already propagating from the
					// try block.
					AppSrvrSpHelper.xaResume(sess);
				}
				catch (Exception e)
				{
					CboError ce;
					if (e instanceof CboError)
					{
						ce = (CboError) e;
					}
					else
					{
						ce = new CboError(boContext.getSession(),
								"XBeanImpl.execute",
								new Integer(145755066),
								null, e);
					}
					boContext.getSession().trace(
						this.getClass().getName(),
						SeverityLevel.INFO, ce.getCompleteInfo());
					throw ce;
				}
			}

			if (bTrace) {
				long elapse = System.currentTimeMillis() - startTime;
				// Caps elapse so the int cast cannot overflow: 2,000,000,000 is below
				// Integer.MAX_VALUE (2,147,483,647).
				if (elapse > 2000000000L) elapse = 2000000000L;
				// 1 marks the end of the bean method trace
				boContext.getSession().traceBeanMethod_(
					strTraceId, 1, (int)elapse);
			}
		}

	}

	//==========================================================================
	// protected baseline methods
	//==========================================================================

	//
	// called BEFORE calling executeImpl.
	//
	protected abstract void preExecute(BoContext context);

	//
	// Main activation of the method.
	//
	protected abstract void executeImpl(BoContext context);

	//
	// called AFTER calling executeImpl.
	//
	protected void postExecute(BoContext context)
	{
	}

	/**
	 * These wrappers are the overridable layer around the hooks, while execute itself stays final.
	 */
	protected void baselinePreExecute_(BoContext boContext)
	{
		preExecute(boContext);
	}

	protected void baselineExecuteImpl_(BoContext boContext)
	{
		executeImpl(boContext);
	}

	protected void baselinePostExecute_(BoContext boContext)
	{
		postExecute(boContext);
	}

}
