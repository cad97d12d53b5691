/* Stand-in for the BPM engine's mellano.epi.session.EpiSessionContext: the engine session of the
 * current thread, carrying the CRM session (core session) a process step works in. The BPM engine,
 * which creates these and runs the steps, is not rebuilt: its host makes one for a CRM session and
 * sets it as the thread's current session (plain stand-in, called members only). */
package mellano.epi.session;

public class EpiSessionContext
{
    private static final ThreadLocal<EpiSessionContext> s_current = new ThreadLocal<EpiSessionContext>();

    private final Object m_coreSession;

    public EpiSessionContext(Object coreSession)
    {
        m_coreSession = coreSession;
    }

    /** @return the session set for this thread, or null */
    public static EpiSessionContext getCurrentSession()
    {
        return s_current.get();
    }

    public static void setCurrentSession(EpiSessionContext session)
    {
        s_current.set(session);
    }

    /** @return the CRM session */
    public Object getCoreSession()
    {
        return m_coreSession;
    }

    /** The engine's transaction: the engine keeps no data of its own here, so there is none to commit. */
    public void beginTransaction()
    {
    }

    public void commitTransaction()
    {
    }
}
