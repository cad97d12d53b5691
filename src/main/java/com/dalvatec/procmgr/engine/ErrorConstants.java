package com.dalvatec.procmgr.engine;

/**
 * This class implements error constants.
 */
public class ErrorConstants {

	/**
	 * Error constant for execution error.
	 */
	public static final int PROCEXE_ERROR_CODE = 9000;
    
	/**
	 * Error thrown by a function.
	 */
	public static final int PROCEXE_USER_ERROR = 5000;

    /**
     * Request time out constant
     */
    public static final int PM_ERR_RQST_TIMEOUT = 10;
}
