package com.dalvatec.lpoms;

/**
 * Class to keep information of IConnection usage
 */
public class ConnStats {

    /**
     * Sum of the current connection numbers over all registrations
     */
    private static long m_lTotalConn = 0;

    /**
     * Total number of connections requests received
     */
    private static long m_lTotalRequests = 0;

    /**
     * Current number of connection creators
     */
    private static int m_nCurrentConnNum = 0;

    /**
     * Average number of connection creators (never updated)
     */
    private static int m_nAverageConnNum = 0;

    /**
     * High water mark of number of connection creators
     */
    private static int m_nHighConnNum = 1;

    /**
     * Low watermark of number of connection creators
     */
    private static int m_nLowConnNum = 1;

    /**
     * Number of times connection lost has triggered creation of new
     * connections
     */
    private static int m_nTotalLostConn = 0;

    /**
     * Total time spent to restore connection
     */
    private static long m_lTotalRestoreConnTime = 0;

    static String m_strDesc = "Connection usage";

    /**
     * When false, registerConnRequest records nothing, while the lost-connection and restore-time
     * counters still update.
     */
    static boolean m_bCounersEnabled = true;

    /**
     * Return number of current connection creators
     * 
     * @return current connection number
     */
    static public int getCurrentConnNum() {
        return m_nCurrentConnNum;
    }

    /**
     * Return average number of connection needed to satisfy connection request
     * Note: not the same as "average active connections between meterings"
     * 
     * @return average number of connection needed to satisfy connection request
     */
    static public long getAverageConnNum() {
        if (m_lTotalRequests == 0) {
            return 0;
        }
        // Integer division. Example: add, add, release sums 1+2+1=4 over 2 requests, giving 2.
        return (m_lTotalConn / m_lTotalRequests);
    }

    /**
     * Return high water mark of number of connection creators
     * 
     * @return high water mark of number of connection creators
     */
    static public long getHighConnNum() {
        return m_nHighConnNum;
    }

    /**
     * Return low water mark of number of connection creators
     * 
     * @return low water mark of number of connection creators
     */
    static public long getLowConnNum() {
        return m_nLowConnNum;
    }

    /**
     * Return number of times connection lost has triggered creation of new
     * connections
     * 
     * @return number of times connection lost has triggered creation of new
     *         connections
     */
    static public int getLostConnNum() {
        return m_nTotalLostConn;
    }

    /**
     * Return average time spent to restore connection
     * 
     * @return average time spent to restore connection
     */
    static public long getRestoreConnAverageTime() {
        if (m_nTotalLostConn == 0) {
            return 0;
        }
        // Integer ms average: 900 ms over 3 losses gives 300.
        return (m_lTotalRestoreConnTime / m_nTotalLostConn);
    }

    /**
     * Register a new creation request, a requested creation or the freeing of a
     * connection creator
     * 
     * @param bAddConn
     *            boolean to indicate if registering a new creation request (true
     *            to register, false to remove)
     */
    synchronized static void registerConnRequest(boolean bAddConn) {
        // The counters are static, so they cover every connection in the JVM.
        if (!m_bCounersEnabled) {
            return;
        }
        if (bAddConn) {
            ++m_lTotalRequests;
            ++m_nCurrentConnNum;
            // The high mark starts at 1, so it moves only once more than one creator is active.
            if (m_nCurrentConnNum > m_nHighConnNum) {
                m_nHighConnNum = m_nCurrentConnNum;
            }
        } else {
            --m_nCurrentConnNum;
            // The low mark starts at 1 and drops once releases bring the current count below it.
            if (m_nLowConnNum > m_nCurrentConnNum) {
                m_nLowConnNum = m_nCurrentConnNum;
            }
        }
        // Added after both adds and releases, while getAverageConnNum divides by adds only.
        m_lTotalConn += m_nCurrentConnNum;
    }

    /**
     * Increment number of times connection lost has triggered creation of new
     * connections
     */
    synchronized static void addLostConn() {
        ++m_nTotalLostConn;
    }

    /**
     * increment total time requested to restore connection
     * 
     * @param nTime
     *            time (in millis) to restore connection
     */
    synchronized static void addRestoreConnTime(long nTime) {
        m_lTotalRestoreConnTime += nTime;
    }

    /**
     * get description of this set of IConnection statistics
     * 
     * @return description of this set of IConnection statistics
     */
    static String getCounterDesc() {
        return m_strDesc;
    }
}
