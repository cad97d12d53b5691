package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.BizCalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class defines a ForecastTree object. It contains the data that will
 * be the same for all branches of a Tree. This means that the tree does not
 * have to keep track of any parent information on all the branches of the
 * tree, the information is stored in one object. All branch specific
 * information is stored in a container object for each branch.
 *
 **/
public class ForecastTree implements Serializable {
  static final long serialVersionUID = 4571991973748817023L;

  /**
   * The flag starts at 0. The constructor accepts only CREATED or READ.
   */
  private int m_DatabaseSyncFlag = 0;
  public static final int DB_SYNC_FLAG_CREATED = 1;
  public static final int DB_SYNC_FLAG_READ = 2;
  public static final int DB_SYNC_FLAG_UPDATED = 3;
  public static final int DB_SYNC_FLAG_DELETED = 4;

  private ProcForecastVO m_ProcForecastVO = null;
  /**
   * Only the top-level branch is held here. The other branches reach this tree through their own
   * reference to it.
   */
  private ForecastBranch m_TopLevelForecastBranch = null;
  private BizCalUtil m_BizCalUtil = null;
  /**
   * Keyed by ProcFcDataVO name. A later entry with the same name replaces the earlier one.
   */
  private HashMap m_ForecastDataMap = null;
  private int m_FocusObjectType = 0;
  private String m_FocusObjectLowid = null;
  private ArrayList m_OutputFields = new ArrayList();

  /**
   * Creates a ForecastTree instance with the specified Database Sync flag.
   * <p>
   *
   * @param  databaseSyncFlag    the Database Sync flag.
   */
  protected ForecastTree(int databaseSyncFlag) {
    if (databaseSyncFlag == DB_SYNC_FLAG_CREATED ||
      databaseSyncFlag == DB_SYNC_FLAG_READ) {
      m_DatabaseSyncFlag = databaseSyncFlag;
    }
    m_ForecastDataMap = new HashMap();
  }

  /**
   * Sets the Database Sync Flag.
   * <p>
   *
   * @param  databaseSyncFlag    the new Database Sync Flag.
   */
  public void setDatabaseSyncFlag(int databaseSyncFlag) {
    // This is stricter than the branch rule. The flag changes only from READ, so DELETED, CREATED
    // and UPDATED stay fixed, and CREATED is never set.
    if ((m_DatabaseSyncFlag == DB_SYNC_FLAG_READ) &&
      (databaseSyncFlag != DB_SYNC_FLAG_CREATED)) {
      m_DatabaseSyncFlag = databaseSyncFlag;
    }
  }

  /**
   * Gets the Database Sync Flag.
   * <p>
   *
   * @return  the Database Sync Flag.
   */
  public int getDatabaseSyncFlag() {
    return m_DatabaseSyncFlag;
  }

  /**
   * Sets the ForecastVO corresponding to this ForecastTree.
   * <p>
   *
   * @param  procForecastVO    the new ProcForecastVO.
   */
  protected void setProcForecastVO(ProcForecastVO procForecastVO) {
    m_ProcForecastVO = procForecastVO;
  }

  /**
   * Gets the ForecastVO corresponding to this ForecastTree.
   * <p>
   *
   * @return  the ProcForecastVO.
   */
  public ProcForecastVO getProcForecastVO() {
    return m_ProcForecastVO;
  }

  /**
   * Sets the top-level ForecastBranch of this ForecastTree.
   * <p>
   *
   * @param  topLevelForecastBranch   the new top level ForecastBranch.
   */
  protected void setTopLevelForecastBranch(ForecastBranch
    topLevelForecastBranch) {
    m_TopLevelForecastBranch = topLevelForecastBranch;
  }

  /**
   * Gets the top-level ForecastBranch of this ForecastTree.
   * <p>
   *
   * @return  the Top-Level ForecastBranch.
   */
  public ForecastBranch getTopLevelForecastBranch() {
    return m_TopLevelForecastBranch;
  }

  /**
   * Sets the BizCalendar Utility.
   * <p>
   *
   * @param  bizCalUtil   the BizCalendar Utility.
   */
  public void setBizCalUtil(BizCalUtil bizCalUtil) {
    m_BizCalUtil = bizCalUtil;
  }

  /**
   * Gets the BizCalendar Utility.
   * <p>
   *
   * @return  the BizCalUtil instance.
   */
  public BizCalUtil getBizCalUtil() {
    return m_BizCalUtil;
  }

  /**
   * Adds a forecast data object to this ForecastTree.
   * <p>
   *
   * @param  forecastDataBranch   the forecast data object.
   */
  protected void addForecastDataBranch(ForecastDataBranch forecastDataBranch) {
    // The data VO and its name must already be set. An equal name replaces the existing entry.
    m_ForecastDataMap.put(forecastDataBranch.getProcFcDataVO().getName(),
      forecastDataBranch);
  }

  /**
   * Gets the forecast data by name. Performs a lookup on the HashMap
   * containing the forecast data. Returns <tt>null</tt> if the name is not
   * found.
   * <p>
   *
   * @param  name the name used in the HashMap.
   *
   * @return  the forecast data.
   */
  public ForecastDataBranch getForecastData(String name) {
    return (ForecastDataBranch) m_ForecastDataMap.get(name);
  }

  /**
   * Gets an iterator over the forecast data map.
   * <p>
   *
   * @return  the iterator.
   */
  public Iterator getForecastData() {
    // Entries come back in HashMap order.
    return m_ForecastDataMap.values().iterator();
  }

  /**
   * Sets the Focus Object Type
   * <p>
   *
   * @param  focusObjectType  the Focus Object Type.
   */
  public void setFocusObjectType(int focusObjectType) {
    m_FocusObjectType = focusObjectType;
  }

  /**
   * Gets the Focus Object Type.
   * <p>
   *
   * @return  the Focus Object Type.
   */
  public int getFocusObjectType() {
    return m_FocusObjectType;
  }

  /**
   * Sets the Focus Object Lowid.
   * <p>
   *
   * @param  focusObjectLowid the focus object Lowid.
   */
  public void setFocusObjectLowid(String focusObjectLowid) {
    m_FocusObjectLowid = focusObjectLowid;
  }

  /**
   * Gets the Focus Object LowID.
   * <p>
   *
   * @return  the focus Object Lowid.
   */
  public String getFocusObjectLowid() {
    return m_FocusObjectLowid;
  }

  /**
   * Sets an Output Field.
   * <p>
   *
   * @param  forecastFieldVO  the Output Field.
   */
  public void setOutputField(ForecastFieldVO forecastFieldVO) {
    // Each call appends, and duplicates are kept.
    m_OutputFields.add(forecastFieldVO);
  }

  /**
   * Gets the list of Output Fields.
   * <p>
   *
   * @return  the list.
   */
  public ArrayList getOutputFields() {
    // Returns the live list.
    return m_OutputFields;
  }

}
