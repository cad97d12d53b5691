/*
 * Holds a time span from one int to another on a numbered thread, tagged with an AllocId string;
 * all four values are set once in the constructor and only read afterwards.
 */
package com.dalvatec.cbo;

public class
TimeOnThread
{
    private int     m_nFromTime;
    private int     m_nToTime;
    private int     m_nThreadId;
    private String  m_strAllocId;

    public TimeOnThread(int nFromTime, int nToTime, int nThreadId, String strAllocId)
    {
        // Nothing is checked, so from may exceed to and the id may be null.
        m_nFromTime = nFromTime;
        m_nToTime   = nToTime;
        m_nThreadId = nThreadId;
        m_strAllocId= strAllocId;
    }

    public int getFromTime()
    {
        return m_nFromTime;
    }

    public int getToTime()
    {
        return m_nToTime;
    }

    public int getThreadId() 
     { 
        return m_nThreadId;
    }

    public String getAllocId()
    {
        return m_strAllocId;
    }

}
