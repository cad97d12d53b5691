package com.dalvatec.procmgr;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Contains an execution summary.
 *
 */
public class ExecutionSummary implements Serializable
{

    static final long serialVersionUID = -2004720635810448667L;


    public static final int ACTIVE        = 0;
    public static final int COMPLETE      = 1;
    public static final int SUSPENDED     = 2;
    public static final int CANCELLED     = 3;
    public static final int ERROR         = 4;
    public static final int PAUSED        = 5;
    public static final int SLEEPING      = 6;
    public static final int PENDING       = 7;
    public static final int WAITING       = 8;
    public static final int CALLING       = 9;
    public static final int DOUBTFUL      = 10;
    public static final int RECOVERING    = 11;

    public static final int GROUP         = 0;
    public static final int ACTION        = 1;
    public static final int SUBPROCESS    = 2;

    
    /** The name of a step. */
    private String m_Name;
    /** The type of the step (group, action or subprocess). */
    private int m_Type;
    /** The start time of a step. */
    private Calendar m_StartTime;
    /** The end time of entity. */
    private Calendar m_EndTime;
    /** The status of the entity. */
    private int m_Status;
    /** The canonical status of a process. */
    private String m_CanonicalStatus;
    /** The error code of the entity. */
    private String m_ErrCode;
    /** The error message of the entity. */
    private String m_ErrMsg;

    /**
     * Create a new ExecutionSummary instance which conatins the execution
     * status.
     *
     * @param name the name of the step.
     * @param type the type of the step (group, action or subprocess).
     * @param startTime the start time of a step.
     * @param endTime the end time of entity.
     * @param status the status of the entity.
     * @param canonicalStatus the canonical status of a process.
     * @param errCode the error code of the entity.
     * @param errMsg the error message of the entity.
     */
    public ExecutionSummary(String name, int type, Calendar startTime,
            Calendar endTime, int status, String canonicalStatus,
            String errCode, String errMsg)
    {
        m_Name = name;
        m_Type = type;
        m_StartTime = startTime;
        m_EndTime = endTime;
        m_Status = status;
        m_CanonicalStatus = canonicalStatus;
        m_ErrCode = errCode;
        m_ErrMsg = errMsg;
    }

    /**
     * Return the entity step name.
     * @return the entity step name.
     */
    public String getName()
    {
        return m_Name;
    }
    
    /**
     * Return the entity type.
     * @return the entity type.
     */
    public int getType()
    {
        return m_Type;
    }
    
    /**
     * Return the entity's start time.
     * @return the entity's start time.
     */
    public Calendar getStartTime()
    {
        return m_StartTime;
    }
    
    /**
     * Return the entity's end time.
     * @return the entity's end time.
     */
    public Calendar getEndTime()
    {
        return m_EndTime;
    }
    
    /**
     * Return the entity's current status.
     * @return the entity's current status.
     */
    public int getStatus()
    {
        return m_Status;
    }    
    
    /**
     * Return the process instance's canonical status.
     * @return the process's current canonical status.
     */
    public String getCanonicalStatus()
    {
        return m_CanonicalStatus;
    }
    
    /**
     * Return the entity's error code, if it is in one.
     * @return the entity's error code, or null.
     */
    public String getErrCode()
    {
        return m_ErrCode;
    }
    
    /**
     * Return the entity's error message, if it is in one.
     * @return the entity's error message, or null.
     */
    public String getErrMsg()
    {
        return m_ErrMsg;
    }
}
