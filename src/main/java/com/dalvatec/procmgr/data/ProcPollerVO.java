/*
 * Records one poller's rank, server name and last poll time for the "proc_poller" object. Through
 * DirtyValueObject, each setter flags its attribute dirty only when it actually changes the stored
 * value.
 */
package com.dalvatec.procmgr.data;

import java.util.Calendar;

public class ProcPollerVO extends DirtyValueObject {
  
  // Static Fields
  public static final int   ATTR_ID_RANK           = 1;
  private int               m_Rank                 = -1;

  public static final int   ATTR_ID_SERVER_NAME    = 2;
  private String            m_ServerName           = null;

  public static final int   ATTR_ID_LAST_POLL_TIME = 3;
  private Calendar          m_LastPollTime         = null;

  /**
   * Must stay equal to the highest ATTR_ID so that the size the constructor passes up, here 3 + 1
   * = 4, covers every attribute id.
   */
  public static final int   LAST_PROCPOLLERVO_ATTR_ID = ATTR_ID_LAST_POLL_TIME;

  /**
   * <u>com.dalvatec.procmgr.data.ProcPollerVO()</u> Default
   * constructor
   */
  public ProcPollerVO() {
    super("proc_poller", LAST_PROCPOLLERVO_ATTR_ID + 1);
  }

  // Accessor methods
  public int getRank() {
    return m_Rank;
  }

  public void setRank(int rank) {
    if (m_Rank == rank) {
      return;
    }

    m_Rank = rank;
    super.setAttributeDirtyState(ATTR_ID_RANK, true);
  }

  public String getServerName() {
    return m_ServerName;
  }

  public void setServerName(String serverName) {
    // This compares values, so an equal but distinct String leaves the attribute clean.
    if (areEqual(m_ServerName, serverName)) {
      return;
    }

    m_ServerName = serverName;
    super.setAttributeDirtyState(ATTR_ID_SERVER_NAME, true);
  }

  public Calendar getLastPollTime() {
    return m_LastPollTime;
  }

  public void setLastPollTime(Calendar lastPollTime) {
    // This compares references, so passing a different Calendar that holds the same time still
    // replaces the field and marks the attribute dirty.
    if (m_LastPollTime == lastPollTime) {
      return;
    }

    m_LastPollTime = lastPollTime;
    super.setAttributeDirtyState(ATTR_ID_LAST_POLL_TIME, true);
  }
  
  public String toString () {
    // The poll time is printed as its Date, or as null when it was never set.
    return "name=" + m_ServerName + " rank=" + m_Rank + " lastPollTime="
           + (m_LastPollTime == null ? null : m_LastPollTime.getTime());
  }

}
