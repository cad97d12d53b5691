package com.dalvatec.lpoms;

/**
 * internal object for recording last query performance; stats
 * over-written with each execution
 */
class PpmStats
{
  PpmStats()
  {
    clearPpm();
  }

  /**
   * Only the three counters are reset. Connection state, query size and query time keep their
   * values.
   */
  void clearPpm()
  {
    s_BatchCount = 0;
    s_StmtCount = 0;
    s_RowCount = 0;
  }

  int s_BatchCount;
  int s_StmtCount;
  int s_RowCount;

  boolean s_bConnected;

  int s_QuerySize;
  int s_QueryTime;
}
