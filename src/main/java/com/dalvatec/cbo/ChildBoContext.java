package com.dalvatec.cbo;

/**
 * ChildBoContext is a trivial subclass of BoContext marking that the
 * BoContext object originates from a nested BO.
 * 
 * 
 */
public class ChildBoContext extends BoContext
{
	/**
	 * Package-private, so only classes in com.dalvatec.cbo can create one.
	 */
	ChildBoContext(com.dalvatec.cbo.KJniDisp disp)
	{
		super(disp);
	}

	ChildBoContext(com.dalvatec.cbo.KJniDisp disp, Session session)
	{
		super(disp, session);
	}

	public void release()
	{
		super.release();
	}

}
