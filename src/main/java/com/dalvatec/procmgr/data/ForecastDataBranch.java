package com.dalvatec.procmgr.data;

import java.io.Serializable;

/**
 * Wraps one ProcFcDataVO. ForecastTree stores it under that VO's name.
 */
public class ForecastDataBranch implements Serializable {
  static final long serialVersionUID = 498152462647527859L;

  private int m_DatabaseSyncFlag = 0;
  public static final int DB_SYNC_FLAG_CREATED = 1;
  public static final int DB_SYNC_FLAG_READ = 2;
  public static final int DB_SYNC_FLAG_UPDATED = 3;
  public static final int DB_SYNC_FLAG_DELETED = 4;

  private ProcFcDataVO m_ProcFcDataVO = null;

  /**
   *  Creates a ForecastDataBranch instance with the specified Database Sync flag.
   *
   *  @param  databaseSyncFlag  the Database Sync flag.
   */
  protected ForecastDataBranch(int databaseSyncFlag) {
    // Only CREATED or READ are accepted. Any other value leaves the flag at 0, and the setter then
    // never changes it.
    if (databaseSyncFlag == DB_SYNC_FLAG_CREATED ||
      databaseSyncFlag == DB_SYNC_FLAG_READ) {
      m_DatabaseSyncFlag = databaseSyncFlag;
    }
  }

  /**
   * Sets the Database Sync flag.
   * <p>
   *
   * @param  databaseSyncFlag    the new Database Sync flag.
   */
  public void setDatabaseSyncFlag(int databaseSyncFlag) {
    // This follows the same rule as ForecastBranch. The flag never becomes CREATED and changes
    // only while it is READ or DELETED.
    if ((databaseSyncFlag != DB_SYNC_FLAG_CREATED) &&
      ((m_DatabaseSyncFlag == DB_SYNC_FLAG_READ) ||
      (m_DatabaseSyncFlag == DB_SYNC_FLAG_DELETED))) {
      m_DatabaseSyncFlag = databaseSyncFlag;
    }
  }

  /**
   * Gets the Database Sync flag.
   * <p>
   *
   * @return  the Database Sync flag.
   */
  public int getDatabaseSyncFlag() {
    return m_DatabaseSyncFlag;
  }

  /**
   * Sets the ProcFcDataVO corresponding to this ForecastDataBranch.
   * <p>
   *
   * @param  procFcDataVO the new ProcFcDataVO
   */
  protected void setProcFcDataVO(ProcFcDataVO procFcDataVO) {
    m_ProcFcDataVO = procFcDataVO;
  }

  /**
   * Gets the ProcFcDataVO corresponding to this ForecastDataBranch.
   * <p>
   *
   * @return  the ProcFcDataVO
   */
  public ProcFcDataVO getProcFcDataVO() {
    return m_ProcFcDataVO;
  }
}
