/* Stand-in for the maker's framework class mellano.core.objidgen.ObjidGenerator: hands out object
 * ids per object type, reserving them in blocks from the counter table adp_tbl_oid (plain working
 * replacement, called members only). */
package mellano.core.objidgen;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.UUID;

public class ObjidGenerator
{
    private static int s_nMaxCacheSize = 128;
    private static boolean s_bReuseCached = true;
    private static ThreadProvider s_ThreadProvider;
    private static CoreSession s_ThreadSession;
    /** type id (Integer) -> int[] { next free objid, last reserved objid } */
    private static final HashMap s_Cache = new HashMap();

    private final ResettableObjidDataSource m_Source;

    private ObjidGenerator(ResettableObjidDataSource source)
    {
        m_Source = source;
    }

    /** Sets the thread provider, and the session it runs with, for generator work. */
    public static void setThreadProvider(CoreSession session, ThreadProvider provider)
    {
        s_ThreadSession = session;
        s_ThreadProvider = provider;
    }

    /** Whether objids still cached when a generator is destroyed are handed out by the next one. */
    public static void setReuseCachedObjid(boolean bReuse)
    {
        s_bReuseCached = bReuse;
    }

    /** Sets how many objids of a type are reserved at once. */
    public static void setMaxObjidCacheSize(int nSize)
    {
        s_nMaxCacheSize = nSize;
    }

    /** @return a generator reserving its objids through the data source. */
    public static ObjidGenerator get(CoreSession session, ResettableObjidDataSource source)
    {
        return new ObjidGenerator(source);
    }

    /** Ends the generator; unless reuse is set its cached objids are dropped. */
    public void destroy(CoreSession session)
    {
        if (!s_bReuseCached)
        {
            synchronized (s_Cache)
            {
                s_Cache.clear();
            }
        }
    }

    /** @return nCount new objids of the type, as decimal strings. */
    public String[] next(CoreSession session, int nTypeId, int nCount)
    {
        String[] ret = new String[nCount];
        boolean bHit = true;
        synchronized (s_Cache)
        {
            int[] range = (int[]) s_Cache.get(new Integer(nTypeId));
            if (range == null || range[1] - range[0] + 1 < nCount)
            {
                bHit = false;
                int nBlock = Math.max(nCount, s_nMaxCacheSize);
                int nLast = reserve(nTypeId, nBlock);
                // objids still cached are given up when a new block is reserved
                range = new int[] { nLast - nBlock + 1, nLast };
                s_Cache.put(new Integer(nTypeId), range);
            }
            for (int i = 0; i < nCount; i++)
                ret[i] = String.valueOf(range[0]++);
        }
        ObjidGenStats.record(nTypeId, nCount, bHit);
        return ret;
    }

    /**
     * @return nCount unique strings of the form "typeId(objid(uuid)" for the type.
     */
    public String[] getTableStringGuid(CoreSession session, int nTypeId, int nCount)
    {
        String[] objids = next(session, nTypeId, nCount);
        for (int i = 0; i < nCount; i++)
            objids[i] = nTypeId + "(" + objids[i] + "(" + UUID.randomUUID() + ")";
        return objids;
    }

    /**
     * Adds nCount to the counter of the type and returns its new value. The work runs on a thread
     * of the thread provider when one is set, outside the caller's transaction.
     */
    private int reserve(final int nTypeId, final int nCount)
    {
        if (s_ThreadProvider == null)
            return reserveRetry(nTypeId, nCount);
        final Object[] result = new Object[1];
        s_ThreadProvider.run(s_ThreadSession, new CoreSessionRunnable()
        {
            public void run(CoreSession session)
            {
                Object r;
                try
                {
                    r = new Integer(reserveRetry(nTypeId, nCount));
                }
                catch (RuntimeException e)
                {
                    r = e;
                }
                synchronized (result)
                {
                    result[0] = r;
                    result.notifyAll();
                }
            }
        });
        synchronized (result)
        {
            while (result[0] == null)
            {
                try
                {
                    result.wait();
                }
                catch (InterruptedException e)
                {
                    throw new CoreRuntimeException("Objid reservation interrupted", e);
                }
            }
        }
        if (result[0] instanceof RuntimeException)
            throw (RuntimeException) result[0];
        return ((Integer) result[0]).intValue();
    }

    /** reserve on this thread, retrying once with a new connection */
    private int reserveRetry(int nTypeId, int nCount)
    {
        try
        {
            return reserveOnce(nTypeId, nCount);
        }
        catch (Exception e)
        {
            try
            {
                m_Source.resetConnection(e);
                return reserveOnce(nTypeId, nCount);
            }
            catch (Exception e2)
            {
                throw new CoreRuntimeException("Objid reservation failed for type " + nTypeId, e2);
            }
        }
    }

    private int reserveOnce(int nTypeId, int nCount) throws Exception
    {
        Connection conn = m_Source.getConnection();
        try
        {
            PreparedStatement upd = conn.prepareStatement(
                "UPDATE adp_tbl_oid SET obj_num = obj_num + ? WHERE type_id = ?");
            PreparedStatement sel = conn.prepareStatement(
                "SELECT obj_num FROM adp_tbl_oid WHERE type_id = ?");
            try
            {
                upd.setInt(1, nCount);
                upd.setInt(2, nTypeId);
                if (upd.executeUpdate() != 1)
                    throw new CoreRuntimeException("No adp_tbl_oid row for type " + nTypeId);
                sel.setInt(1, nTypeId);
                ResultSet rs = sel.executeQuery();
                rs.next();
                int nLast = rs.getInt(1);
                rs.close();
                if (!conn.getAutoCommit())
                    conn.commit();
                return nLast;
            }
            catch (Exception e)
            {
                if (!conn.getAutoCommit())
                    conn.rollback();
                throw e;
            }
            finally
            {
                upd.close();
                sel.close();
            }
        }
        finally
        {
            m_Source.closeConnection(conn);
        }
    }
}
