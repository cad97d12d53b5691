package com.dalvatec.lpoms;

import com.dalvatec.cbo.KJniDisp;

import java.text.DecimalFormat;

public class StopTimer {
    // statics
    private static double m_dblFreq = 0.;

     // members
    private int m_nRunCount;
    private long m_StartTime;
    private long m_AccElapsedTime;
    private long m_CurElapsedTime;
    static KJniDisp m_Disp;

    static {
        LPoms.getInstance();
        m_Disp = LPoms.m_Disp;
    }

    public StopTimer() {
        clear();
    }

    // starts the timer, if clear is set, clears it
    public void start(boolean bClear)
    {
        if (bClear)
            clear();
        if (++m_nRunCount != 1)
            return;

        // -16: performance counter
        m_StartTime = m_Disp.invokeLongVal(KJniDisp.CBOMETHODID_GET_TIMER, null);
    }

    // clears the timer
    public void clear()
    {
        m_nRunCount = 0;
        m_AccElapsedTime = 0L;
        m_CurElapsedTime = 0L;

        // this is to cover for multithreaded use, as m_dblFreq is static
        if (m_dblFreq == 0)
        {
            synchronized (StopTimer.class)
            {
                if (m_dblFreq == 0)
                {
                    // -17: performance counter frequency
                    m_dblFreq = m_Disp.invokeLongVal(KJniDisp.CBOMETHODID_GET_FREQUENCY, null);
                    if (m_dblFreq == 0.0)
                        m_dblFreq = 1.0;
                }
            }
        }
    }

    // stops the timer
    public void stop()
    {
        if (m_nRunCount == 0)
            return;
        if (--m_nRunCount != 0) // still running?
            return;

        m_CurElapsedTime = m_Disp.invokeLongVal(KJniDisp.CBOMETHODID_GET_TIMER, null);
        m_CurElapsedTime -= m_StartTime;
        m_AccElapsedTime += m_CurElapsedTime;
    }

    // get current number of milliseconds since start as a string
    public String currentElapsedTimeAsString()
    {
        String strBuf;
        double dblElapsed = currentElapsedTime();

        if (dblElapsed == 0.0)
            strBuf = "Elapsed time of 0.0";
        else
        {
            DecimalFormat form = new DecimalFormat();
            form.applyPattern("###.#######");
            strBuf = "Elapsed time of " + form.format(dblElapsed);
        }
        return strBuf;
    }

    // get the accumulated number of milliseconds as a string
    public String accumulatedElapsedTimeAsString()
    {
        String strBuf;

        if (accumulatedElapsedTime() == 0.0)
            strBuf = "Elapsed time of 0.0";
        else
        {
            DecimalFormat form = new DecimalFormat();
            form.applyPattern("###.#######");
            strBuf = "Elapsed time of " + form.format(accumulatedElapsedTime());
        }
        return strBuf;
    }

    // get current number of milliseconds since start as a double
    public double currentElapsedTime()
    {
        stop();
        return elapsedTime(m_CurElapsedTime);
    }

    // get the accumulated number of milliseconds as a double
    public double accumulatedElapsedTime()
    {
        stop();
        return elapsedTime(m_AccElapsedTime);
    }

    // get elapsed time represented by nElapsedTime, in milliseconds
    private double elapsedTime(long nElapsedTime)
    {
        return (nElapsedTime * 1000L) / m_dblFreq;
    }
}
