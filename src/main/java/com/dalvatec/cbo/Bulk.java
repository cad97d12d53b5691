package com.dalvatec.cbo;

/**
 * Each call sends a fixed dispatch id with no parameters, except the conditional form of
 * updateAll.
 */
public class Bulk implements IJniDummy
{
    Bulk(KJniDisp newDisp)
    {
        m_Disp = newDisp;
    }

    public void query()
    {
        m_Disp.invokeInt(0x1aa, null);
    }

    public void update()
    {
        m_Disp.invokeInt(0x1ab, null);
    }

    public void updateAll()
    {
        updateAll(null);
    }

    // updateAll() with conditional update support. When conditional update statements
    // are given, they are passed on before the update and the resulting set is returned.
    RecordSet  updateAll(RecordSet  condUpStmts)
    {
        // A new RecordSet is always returned. Without condUpStmts it is never filled from the
        // dispatch.
        RecordSet outputParams = new RecordSet("ssl", 50);

        if (null != condUpStmts)
        {
            Object aParms[] = null;
            String strCondUpStmts = condUpStmts.serialize();
            Object aCondParms[] = new Object[1];

            aCondParms[0] = strCondUpStmts;

            m_Disp.invokeInt(0x1ae, aCondParms);    // this is necessary only for bulk conditional update.

            // Order matters here: the statements are sent first, then the update runs, then the
            // result set is read.
            m_Disp.invokeInt(0x1ac, aParms);

            String strResultSet = m_Disp.invokeString(0x1af, aParms);

            outputParams.deserialize(strResultSet);
        }
        else
        {
            Object aParms[] = null;

            m_Disp.invokeInt(0x1ac, aParms);
        }

        return outputParams;
    }

    /**
     * Releases only the dispatch this object holds.
     */
    public synchronized void release()
    {
        m_Disp.release();
    }

    KJniDisp       m_Disp    = null;    //Dispatch This BO represents
}
