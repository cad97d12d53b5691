/* Stand-in for the BPM engine's client mellano.bpm.ejb.CrmProcMgr: a connection to the engine's
 * process manager. The BPM engine is not rebuilt and none is deployed here: the process manager
 * answers every request with an error (plain stand-in, called members only). */
package mellano.bpm.ejb;

import com.dalvatec.clfyclient.ClarifyException;

public class CrmProcMgr
{
    /** The engine's process manager. */
    public static class ProcMgr
    {
        public String getProcessVersion(String epiSessionId, String processId, String revision) throws Exception
        {
            throw new Exception("No BPM engine is deployed: process " + processId + " revision " + revision);
        }
    }

    private final ProcMgr m_ProcMgr = new ProcMgr();

    public static CrmProcMgr create()
    {
        return new CrmProcMgr();
    }

    public ProcMgr getProcMgr()
    {
        return m_ProcMgr;
    }

    /** No engine session is opened, so there is no id. */
    public String getEpiSessionId()
    {
        return null;
    }

    public void release()
    {
    }

    public static ClarifyException wrapInClarifyException(Exception e)
    {
        return e instanceof ClarifyException ? (ClarifyException) e
            : new ClarifyException("CrmProcMgr", String.valueOf(e.getMessage()));
    }
}
