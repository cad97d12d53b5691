/*
 * Holds the outcome of a forecast run: a status code to compare with STATUS_FAIL or
 * STATUS_SUCCESS, a message and an end date, each set and read through plain accessors.
 */
package com.dalvatec.procmgr.forecast;

import java.util.Calendar;

public class ForecastStatus implements Cloneable
{
    /**
     * Defaults to 0, equal to STATUS_FAIL, so a status built without arguments reads as failed
     * until setStatus is called.
     */
    private int m_Status = 0;
    public static final int STATUS_FAIL = 0;
    public static final int STATUS_SUCCESS = 1;
    private String m_Message = ""; // For any status info, e.g. errors
    private Calendar m_EndDate = null; // The end date for a Process

    /**
     * Leaves the status at STATUS_FAIL, the message empty and the end date null.
     */
    public ForecastStatus ()
    {
    }

    public ForecastStatus (int status)
    {
        this.m_Status = status;
    }

    public void setStatus (int status)
    {
        this.m_Status = status;
    }

    public int getStatus ()
    {
        return m_Status;
    }

    public void setMessage (String message)
    {
        this.m_Message = message;
    }

    public String getMessage ()
    {
        return m_Message;
    }

    public void setEndDate (Calendar endDate)
    {
        this.m_EndDate = endDate;
    }

    public Calendar getEndDate ()
    {
        return m_EndDate;
    }


}
