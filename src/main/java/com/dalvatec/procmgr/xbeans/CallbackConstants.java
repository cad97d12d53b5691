package com.dalvatec.procmgr.xbeans;

/**
	 * This class help to define the callback type
	 * 
	 */
public class CallbackConstants {

	/**
	 * The type codes are distinct ints from 1 to 5. The Integer constants below box each once, so
	 * equals() matches any Integer of equal value, while == matches only these instances.
	 */
	public static final String CALLBACK_TYPE = "CallbackType";

	/**
	 * callback type complete 
	 */
	public static final int COMPLETE = 1;

	/**
 	* callback type cancelled
 	*/
	public static final int CANCELLED = 2;

	/**
	 * callback type suspended
	 */
	public static final int SUSPENDED = 3;

	/**
	 * callback type resumed
	 */
	public static final int RESUMED = 4;

	/**
	 * callback type terminated
	 */
	public static final int TERMINATED = 5;
		
	/**
	 * Interger value of COMPLETE
	 */
	public static final Integer COMPLETE_INTERGER = new Integer(COMPLETE);

	/**
	 * Interger value of CANCELLED
	 */
	public static final Integer CANCELLED_INTERGER = new Integer(CANCELLED);

	/**
	 * Interger value of SUSPENDED
	 */
	public static final Integer SUSPENDED_INTERGER = new Integer(SUSPENDED);

	/**
	 * Interger value of RESUMED
	 */
	public static final Integer RESUMED_INTERGER = new Integer(RESUMED);

	/**
	 * Interger value of TERMINATED
	 */
	public static final Integer TERMINATED_INTERGER = new Integer(TERMINATED);
}
