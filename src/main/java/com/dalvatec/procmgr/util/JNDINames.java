package com.dalvatec.procmgr.util;

/**
 * JNDINames defines the names of several of the JNDI names needed
 * by the application.
 * 
 */
public interface JNDINames  {

    ////////////////////////////////////////////////////////////////////////////
    //  EJBServer names
    ////////////////////////////////////////////////////////////////////////////

    /**
     * ProccessManager EJB home public look up name
     */
    public final static String PROCMGR_EJBHOME = "ProcessManagerHome";

   
    ////////////////////////////////////////////////////////////////////////////
    //  JMSServer names
    ////////////////////////////////////////////////////////////////////////////

    /** ProcessManger Exec Queue ConnectionFactory JNDI name */
    public final static String PROCMGR_JMS_EXEC_CONNECTION_FACTORY = 
        "clarify.procmgr.jms.factories.ExecConnection";

    /** ProcessManager Exec Queue JNDI name */
    public final static String PROCMGR_EXECUTION_QUEUE = 
        "clarify.procmgr.jms.queue.Execution";

    /** ProcessManager worker queue name */
    public final static String PROCMGR_DEFAULT_QUEUE = 
        "JMSQueue.ProcManagerQueue";
}
