package com.dalvatec.sam;

import com.dalvatec.cbo.Session;

/**
 * Interface as contract between the runtime and ActionBean implementation -
 * This interface will be implemented by all the ActionBean classes.
 */
public interface IActionBean {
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
     */
    public void execute();

    /**
     * Method is called by Runtime for cleaning or freeing of resources like
     * session, cursors, etc.
     * 
     */
    public void terminate();
}
