/* Stand-in for the maker's framework class mellano.core.objidgen.ObjidGenStats: counters of the
 * objid generator per object type (plain working replacement, called members only). */
package mellano.core.objidgen;

import java.util.ArrayList;
import java.util.TreeMap;

public class ObjidGenStats
{
    private static boolean s_bEnabled = true;
    private static long s_lTotalGenerated;
    private static long s_lTotalRequests;
    /** type id (String) -> long[] { generated, requests, cache hits, generated since, since time } */
    private static final TreeMap s_ByType = new TreeMap();

    public static void enableCounters(boolean bEnable)
    {
        s_bEnabled = bEnable;
    }

    /** Counts one request of nCount objids of the type. */
    static synchronized void record(int nTypeId, int nCount, boolean bCacheHit)
    {
        if (!s_bEnabled)
            return;
        s_lTotalGenerated += nCount;
        s_lTotalRequests++;
        String key = String.valueOf(nTypeId);
        long[] c = (long[]) s_ByType.get(key);
        if (c == null)
        {
            c = new long[] { 0, 0, 0, 0, System.currentTimeMillis() };
            s_ByType.put(key, c);
        }
        c[0] += nCount;
        c[1]++;
        if (bCacheHit)
            c[2]++;
        c[3] += nCount;
    }

    /** @return the type ids that objids were generated for, as Strings. */
    public static synchronized ArrayList getObjectTypes()
    {
        return new ArrayList(s_ByType.keySet());
    }

    public static String getObjidGenCounterDesc()
    {
        return "Objid generation";
    }

    /**
     * @return objids generated per minute for the type since the last call for it; this call
     *         starts a new interval
     */
    public static synchronized long getObjidGenRate(String strTypeId)
    {
        long[] c = (long[]) s_ByType.get(strTypeId);
        if (c == null)
            return 0;
        long now = System.currentTimeMillis();
        long secs = (now - c[4]) / 1000;
        long rate = secs > 0 ? c[3] * 60 / secs : c[3];
        c[3] = 0;
        c[4] = now;
        return rate;
    }

    /** @return the percentage of requests for the type that the cache answered. */
    public static synchronized long getObjidCacheHitRatio(String strTypeId)
    {
        long[] c = (long[]) s_ByType.get(strTypeId);
        return (c == null || c[1] == 0) ? 0 : c[2] * 100 / c[1];
    }

    public static synchronized long getObjidGenCount(String strTypeId)
    {
        long[] c = (long[]) s_ByType.get(strTypeId);
        return c == null ? 0 : c[0];
    }

    public static synchronized long getTotalObjidsGenerated()
    {
        return s_lTotalGenerated;
    }

    public static synchronized long getTotalObjidReqsts()
    {
        return s_lTotalRequests;
    }
}
