/*
 * Abstract base for XBeans that run with an ActionInfo: package code supplies it through
 * setActionInfo, and subclasses read it through getActionInfo and implement only executeImpl, as
 * the pre and post hooks do nothing.
 */
package com.dalvatec.bap;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.XBeanImpl;

public abstract class SuccessActionXBean  extends XBeanImpl{

	private ActionInfo m_ActionInfo;
	
	final void setActionInfo(ActionInfo actionInfo)
	{
		m_ActionInfo = actionInfo;
	}
	
	protected void postExecute(BoContext boContext)
	{}

	protected void preExecute(BoContext boContext)
	{}

	protected final ActionInfo getActionInfo()
	{return(m_ActionInfo);}

	protected abstract void executeImpl(BoContext arg0);

}
