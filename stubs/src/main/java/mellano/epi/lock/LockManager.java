/* Stand-in for the maker's framework class mellano.epi.lock.LockManager: locks on objects held by
 * sessions, within this process. A write lock has one holder, which may take it again; unlock
 * releases one hold (plain working replacement, called members only). */
package mellano.epi.lock;

import java.util.HashMap;
import java.util.Map;

import mellano.epi.session.EpiSessionContext;

public class LockManager
{
    /** locked object -> {holding session, number of holds} */
    private final Map<Object, Object[]> m_locks = new HashMap<Object, Object[]>();

    /**
     * Takes the lock on the object for the session, waiting while another session holds it.
     * @param timeoutMillis the longest wait; a negative value waits as long as it takes
     * @throws LockException when the wait ends before the lock is free
     */
    public synchronized void lock(EpiSessionContext session, Object obj, LockType type, long timeoutMillis)
        throws LockException
    {
        long end = System.currentTimeMillis() + timeoutMillis;
        Object[] lock;
        while ((lock = m_locks.get(obj)) != null && lock[0] != session)
        {
            long wait = timeoutMillis < 0 ? 0 : end - System.currentTimeMillis();
            if (timeoutMillis >= 0 && wait <= 0)
                throw new LockException(type + " lock on " + obj + " is held by another session");
            try
            {
                wait(wait);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                throw new LockException("Interrupted while waiting for the " + type + " lock on " + obj);
            }
        }
        if (lock == null)
            m_locks.put(obj, new Object[] {session, 1});
        else
            lock[1] = (Integer) lock[1] + 1;
    }

    /** Releases one hold of the session's lock on the object; other sessions' locks stay. */
    public synchronized void unlock(EpiSessionContext session, Object obj, LockType type)
    {
        Object[] lock = m_locks.get(obj);
        if (lock == null || lock[0] != session)
            return;
        lock[1] = (Integer) lock[1] - 1;
        if ((Integer) lock[1] == 0)
        {
            m_locks.remove(obj);
            notifyAll();
        }
    }
}
