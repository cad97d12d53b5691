package com.dalvatec.procmgr.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Node of a forecast tree. It holds one ProcFcItemVO, a link to its parent, children keyed by
 * getForecastItemKey(), and a reference to the ForecastTree that all branches share.
 */
public class ForecastBranch implements Serializable {
  static final long serialVersionUID = -6673669366862176945L;

  /**
   * The flag starts at 0, which matches none of the four constants. It stays 0 unless the
   * constructor receives CREATED or READ.
   */
  private int m_DatabaseSyncFlag = 0;
  public static final int DB_SYNC_FLAG_CREATED = 1;
  public static final int DB_SYNC_FLAG_READ = 2;
  public static final int DB_SYNC_FLAG_UPDATED = 3;
  public static final int DB_SYNC_FLAG_DELETED = 4;

  private ProcFcItemVO m_ProcFcItemVO = null;
  private HashMap m_ForecastBranchChildrenMap = null;
  private ForecastBranch m_ForecastBranchParent = null;
  private ForecastTree m_ForecastTree = null;
  private int m_TreeLevel = 0;
  private ArrayList m_UnsetDependentFlds = new ArrayList();

  private ArrayList m_ReverseIterPaths = new ArrayList();

  /**
   *  Creates a ForecastBranch instance with the specified Database Sync flag.
   *
   *  @param  databaseSyncFlag    the Database Sync flag.
   */
  protected ForecastBranch(int databaseSyncFlag) {
    // Only CREATED or READ are taken here. Any other value leaves the flag at 0, and
    // setDatabaseSyncFlag can never move it off 0.
    if (databaseSyncFlag == DB_SYNC_FLAG_CREATED ||
      databaseSyncFlag == DB_SYNC_FLAG_READ) {
      m_DatabaseSyncFlag = databaseSyncFlag;
    }

    // This constructor leaves the parent null, so it suits the top-level branch.
    m_ForecastBranchChildrenMap = new HashMap();
  }

  /**
   *  Creates a ForecastBranch instance with the specified Database Sync flag
   *  and the specified Parent Forecast Branch.
   *
   *  @param  databaseSyncFlag        the Database Sync flag.
   *  @param  parentForecastBranch    the Parent Forecast Branch.
   */
  protected ForecastBranch(int databaseSyncFlag,
    ForecastBranch parentForecastBranch) {
    if (databaseSyncFlag == DB_SYNC_FLAG_CREATED ||
      databaseSyncFlag == DB_SYNC_FLAG_READ) {
      m_DatabaseSyncFlag = databaseSyncFlag;
    }

    // This only sets the parent link and does not add this branch to the parent's children.
    // Callers must also call addForecastBranchChild on the parent.
    setForecastBranchParent(parentForecastBranch);
    m_ForecastBranchChildrenMap = new HashMap();
  }

  /**
   *  Sets the Database Sync flag.
   *
   *  @param  databaseSyncFlag    the new Database Sync flag.
   */
  public void setDatabaseSyncFlag(int databaseSyncFlag) {
    // The new value may never be CREATED, and the flag changes only while it is READ or DELETED.
    // Once it is CREATED or UPDATED, it stays fixed.
    if ((databaseSyncFlag != DB_SYNC_FLAG_CREATED) &&
      ((m_DatabaseSyncFlag == DB_SYNC_FLAG_READ) ||
      (m_DatabaseSyncFlag == DB_SYNC_FLAG_DELETED))) {
      m_DatabaseSyncFlag = databaseSyncFlag;
    }
  }

  /**
   *  Gets the Database Sync flag.
   *
   *  @return the Database Sync flag.
   */
  public int getDatabaseSyncFlag() {
    return m_DatabaseSyncFlag;
  }

  /**
   *  Sets the ProcFcItemVO corresponding to this ForecastBranch.
   *
   *  @param  procFcItemVO    the new ProcFcItemVO corresponding to this
   *                          ForecastBranch.
   */
  protected void setProcFcItemVO(ProcFcItemVO procFcItemVO) {
    m_ProcFcItemVO = procFcItemVO;
  }

  /**
   * Gets the ProcFcItemVO corresponding to this ForecastBranch.
   *
   * @return  the ProcFcItemVO corresponding to this ForecastBranch.
   */
  public ProcFcItemVO getProcFcItemVO() {
    return m_ProcFcItemVO;
  }

  /**
   * Sets the Parent Tree Branch.
   * <p>
   *
   * @param  forecastBranchParent   the Tree Branch that will become the new
   *                                Parent Tree Branch.
   */
  public void setForecastBranchParent(ForecastBranch forecastBranchParent) {
    m_ForecastBranchParent = forecastBranchParent;
  }

  /**
   * Gets the Parent Tree Branch.
   * <p>
   *
   * @return the Parent Tree Branch.
   */
  public ForecastBranch getForecastBranchParent() {
    return m_ForecastBranchParent;
  }

  /**
   * Adds a Child Tree Branch to this Tree Branch.
   * <p>
   *
   * @param  forecastBranchChild  the Tree Branch to become a Child of this
   *                              Branch.
   */
  public void addForecastBranchChild(ForecastBranch forecastBranchChild) {
    // The key comes from the child's ProcFcItemVO, so that VO must be set first or
    // getForecastItemKey fails. A child with an equal key replaces the earlier one in the map.
    forecastBranchChild.setForecastBranchParent(this);
    m_ForecastBranchChildrenMap.put(forecastBranchChild.getForecastItemKey(),
      forecastBranchChild);
  }

  /**
   * Get a Child of this Tree Branch using the specified Key, returns null if
   * the Key is not found.
   * <p>
   *
   * @param  forecastBranchChildKey a String representation of the required
   *                                Tree Branch's Key.
   *
   * @return  the Tree Branch.
   */
  public ForecastBranch getForecastBranchChild(String forecastBranchChildKey) {
    return (ForecastBranch) m_ForecastBranchChildrenMap.get(
      forecastBranchChildKey);
  }

  /**
   * Get a Child of this Tree Branch using the specified Group|Request Object
   * details, returns null if the Key is not found.
   * <p>
   *
   * @param  itemType           the Type of the forecast item,
   *                            "<tt>Request</tt>" is a Request Type,
   *                            "<tt>Group</tt>" is a Group Type.
   * @param  itemObjid          the Objid of the forecast item.
   * @param  subprocOwnerFunc   the subprocess owner function of the Child.
   * @param  iterSeqNo          the Sequential Iteration Number inside a Loop.
   *
   * @return                  the Tree Branch.
   */
  public ForecastBranch getForecastBranchChild(String itemType,
    String itemObjid, String subprocOwnerFunc, int iterSeqNo) {
    // This must match getForecastItemKey exactly. For example, itemType "Group", objid "12", func
    // "f" and iterSeqNo 0 give "Group12:f:0". itemType must be one of the ForecastConstants TYPE_
    // values.
    StringBuffer key = new StringBuffer();
    key.append(itemType)
      .append(itemObjid)
      .append(":")
      .append(subprocOwnerFunc)
      .append(":")
      .append(iterSeqNo);

    return getForecastBranchChild(key.toString());
  }

  /**
   * Gets an iterator over the Children of this Tree Branch, that is values
   * in this Tree Branch's child HashMap.
   * <p>
   *
   * @return    returns an iterator over this Tree Branch's Children.
   */
  public Iterator getForecastBranchChildren() {
    // Children come back in HashMap order, not in insertion order.
    return m_ForecastBranchChildrenMap.values().iterator();
  }

  /**
   * Gets the key used in this Tree Branch's child HashMap.
   * <p>
   *
   * @return  the key used in the child HashMap.
   */
  public String getForecastItemKey() {
    StringBuffer key = new StringBuffer();
    // A null or empty request objid yields a Group key built from the function group objid.
    // Otherwise a Request key is built. m_ProcFcItemVO must be set before this is called.
    if ((m_ProcFcItemVO.getRelSvcRqstObjid() == null) ||
      "".equals(m_ProcFcItemVO.getRelSvcRqstObjid())) {
      key.append(ForecastConstants.TYPE_GROUP)
        .append(m_ProcFcItemVO.getRelFuncGroupObjid())
        .append(":")
        .append(m_ProcFcItemVO.getSubprocOwnerFunc())
        .append(":")
        .append(m_ProcFcItemVO.getIterSeqno());
    } else {
      key.append(ForecastConstants.TYPE_REQUEST)
        .append(m_ProcFcItemVO.getRelSvcRqstObjid())
        .append(":")
        .append(m_ProcFcItemVO.getSubprocOwnerFunc())
        .append(":")
        .append(m_ProcFcItemVO.getIterSeqno());
    }
    return key.toString();
  }

  /**
   * Sets a reference to the data container corresponding to this Tree Branch.
   * <p>
   *
   * @param  forecastTree a reference to the data container corresponding to
   *                      this Tree Branch
   */
  protected void setForecastTree(ForecastTree forecastTree) {
    m_ForecastTree = forecastTree;
  }

  /**
   * Returns a reference to the data container corresponding to this
   * Tree Branch.
   * <p>
   *
   * @return  a reference to the data container corresponding to this
   *          Tree Branch
   */
  public ForecastTree getForecastTree() {
    return m_ForecastTree;
  }

  /**
   * Sets the tree level.
   * <p>
   * @param  treeLevel  The tree level.
   */
  public void setTreeLevel(int treeLevel) {
    m_TreeLevel = treeLevel;
  }

  /**
   * Gets the tree level.
   * <p>
   * @return  The tree level.
   */
  public int getTreeLevel() {
    return m_TreeLevel;
  }

  /**
   * Adds an Unset Dependent Field to this Tree Branch.
   * <p>
   * @param  forecastFieldVO    This is a value object that contains the
   *                            details of the dependent field, its focus
   *                            and the date it was set
   */
  public void setUnsetDependentFld(ForecastFieldVO forecastFieldVO) {
    // Each call appends, and duplicates are kept.
    m_UnsetDependentFlds.add(forecastFieldVO);
  }

  /**
   * Gets the list of Unset Dependent Fields for this Tree Branch.
   * <p>
   * @return  The list of Unset Dependent Fields.
   */
  public ArrayList getUnsetDependentFlds() {
    // Returns the live list, so changes made by the caller alter this branch.
    return m_UnsetDependentFlds;
  }

  /**
   * Adds a Reverse Iteration Path for this Tree Branch.
   * <p>
   * @param  reverseIterPath  A Reverse Iteration Path to set.
   */
  public void setReverseIterPaths(String reverseIterPath) {
    m_ReverseIterPaths.add(reverseIterPath);
  }

  /**
   * Replaces the list of Reverse Iteration Paths for this Tree Branch.
   * <p>
   *
   * @param  reverseIterPaths The list of Reverse Iteration Paths to set.
   */
  public void setReverseIterPaths(ArrayList reverseIterPaths) {
    // The given list itself becomes the store, and later single-path adds go into it. A null list
    // makes those adds throw NullPointerException.
    m_ReverseIterPaths = reverseIterPaths;
  }

  /**
   * Gets the sequence of reverse iteration paths.
   * <p>
   * @return  The list of reverse iteration paths.
   */
  public ArrayList getReverseIterPath() {
    return m_ReverseIterPaths;
  }
}
