package com.dalvatec.sam;

import com.dalvatec.cbo.Session;

import java.util.Map;

/**
 * Interface as contract between the runtime and PMActionBean implementation -
 * This interface will be implemented by all the ActionBean classes.
 */
public interface IPMActionBean extends IActionBean {
    /**
     * Set of methods called by Runtime before invoking execute.
     * 
     * @param cboSession
     *            The session as supplied by Runtime
     */
    public void initialize(Session cboSession);

    /**
     * Method as entry point for ActionBean. Called by the Runtime after
     * initialize() call.
     * 
     * @param inputs as Map of params for the Process-Map ACTION_BV
     */
    public void execute(Map inputs);

    /**
     * Method is called by Runtime for cleaning or freeing of resources like
     * session, cursors, etc.
     * 
     */
    public void terminate();

    /** 
     * @return the success for the ACTION_BV
     */
    public Integer getSVC_SUCCESS(); 
    
    /**
     * @return the error code for the ACTION_BV
     */
    String getSVC_ERRCODE();

    /** 
     * @return the error message for the ACTION_BV
     */
    String getSVC_ERRMSG();

}
