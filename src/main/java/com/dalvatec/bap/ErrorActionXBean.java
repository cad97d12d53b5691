package com.dalvatec.bap;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.XBeanImpl;

/**
 * This class provides the communications interface between the BgActionProcessor and the custom error XBean.
 * Custom error xbeans must subclass this class. The executeImpl() method must be overriden.
 */ 
public abstract class ErrorActionXBean extends XBeanImpl
{
	/**
	 * errorStrategy that indicates that a background action partitioned object that failed should be
	 * marked as failed.
	 */
	public static final int ERROR_STRATEGY_MARK_FAILED=0;

	/**
	 * errorStrategy that indicates that a background action partitioned object that failed should be
	 * marked completed but retried at a later time set by the retryInterval property
	 */
	public static final int ERROR_STRATEGY_RESUBMIT_LATER=1;

	/**
	 * errorStrategy that indicates that a background action partitioned object that failed should be
	 * marked as completed.
	 */
	public static final int ERROR_STRATEGY_FORCED_SUCCESS=2;

	/**
	 * The default interval to resubmit a failed action.
	 */
	public static final int DEFAULT_RESUMIT_INTERVAL=0;

	/**
	 * The ActionInfo object of the current action that failed. This can be used to populate the
	 * bg_action or bg_log record to avoid those values being set to the default values.
	 */
	private ActionInfo d_ActionInfo;

	/**
	 * The Throwable object of the current action that failed. This can be used to populate the
	 * bg_action or bg_log message variable instead of the default values.
	 */
	private Throwable d_Throwable;

	/**
	 * This method should never be called externally. This is called internally by BgActionProcessor.
	 * @param errorActionInfo the ActionInfo object of the current action that failed
	 */
	final void setBackgroundActionInfo(ActionInfo errorActionInfo)
	{
		// These setters are final and package-private, so subclasses in other packages can read
		// the values but cannot set or override them.
		d_ActionInfo = errorActionInfo;
	}

	/**
	 * This method should never be called externally. This is called internally by BgActionProcessor.
	 * @param exceptionThrown the Throwable object of the current action that failed
	 */
	final void setException(Throwable exceptionThrown)
	{
		d_Throwable = exceptionThrown;
	}


	/**
	 * This method can be used to get to the Throwable object that caused the current action to fail.
	 * @return the Throwable that caused the current action to fail
	 */
	protected final Throwable getException()
	{
		// Returns null until setException has been called.
		return d_Throwable;
	}

	/**
	 * This method can be used to get to the ActionInfo object of the current action that is being processed.
	 * @return the ActionInfo of the current action object that has failed
	 */
	 protected final ActionInfo getActionInfo()
	{
		// Returns null until setBackgroundActionInfo has been called.
		return d_ActionInfo;
	}

	 /**
	  * The executeImpl() method is like any other xbean's. The ActionInfo and the Throwable of the
	  * failed action are available through getActionInfo() and getException().
	  * @param boContext the BoContext object for the transation to operate in
	  */
	 @Override
	 protected abstract void executeImpl(BoContext boContext);

	 /**
	  * Called right before the executeImpl() method is called. Default implementation simply returns
	  * so derived classes are not required to implment.
	  * @param boContext the BoContext for the transaction.
	  */
	 @Override
	 protected void preExecute(BoContext boContext)
	 {
	 }

	 /**
	 * Called right after the executeImpl() method is called to let the derived class do any final work
	 * before the object is released. Default implementation simply returns so derived classes
	 * are not required to implement it.
	 * @param boContext the BoContext for the transaction.
	 */
	 @Override
	 protected void postExecute(BoContext boContext)
	 {
	 }

	 /**
	  * This is the error strategy that the error xbeans believe that the background action processor
	  * should take. Derived classes should override this to tell the Background Action Processor what
	  * to do. The default implementation return ERROR_STRATEGY_MARK_FAILED so derived classes are
	  * not required to override this.
	  * @return the strategy of ERROR_STRATEGY_MARK_FAILED, ERROR_STRATEGY_RESUBMIT_LATER or ERROR_STRATEGY_FORCED_SUCCESS
	  */
	 public int getStrategy()
	 {
		// Return one of the three ERROR_STRATEGY constants (0, 1 or 2). A subclass choosing
		// ERROR_STRATEGY_RESUBMIT_LATER should also override getRetryInterval(), because the
		// default interval is 0.
		return ERROR_STRATEGY_MARK_FAILED;
	 }

	 /**
	  * The interval to wait before resubmitting this action if the error strategy returned
	  * is ERROR_STRATEGY_RESUBMIT_LATER. The default implementation of this method always returns
	  * DEFAULT_RESUMIT_INTERVAL but derived classes can override it.
	  * @return the interval to wait before resubmitting the action
	  */
	 public int getRetryInterval()
	 {
		// ExecutePMAction also passes this same constant as the retry interval for every outcome.
		return DEFAULT_RESUMIT_INTERVAL;
	 }
}
