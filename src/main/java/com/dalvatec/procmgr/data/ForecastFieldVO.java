package com.dalvatec.procmgr.data;

import java.util.Calendar;

/**
 * This class is a value object used for holding data regarding
 * forecast result fields.
 *
 **/
public class ForecastFieldVO extends ValueObject {
  private String m_Path = null;
  private String m_Focus = null;
  /**
   * The field stays null until set. The stored Calendar is returned as is, so a caller who changes
   * it also changes this object.
   */
  private Calendar m_SetDate = null;
  /**
   * The level defaults to 0 until setTreeLevel is called.
   */
  private int m_TreeLevel = 0;
  /**
   * The count defaults to 0 until set. Nothing in this class keeps it in line with actual
   * relations.
   */
  private int m_NoOfChild2GrpInstRels = 0;

  /**
   * Creates a ForecastFieldVO object and sets its ClassName to
   * inst_dependent_field.
   * <p>
   *
   */
  public ForecastFieldVO() {
    // Every instance passes the same class name to ValueObject.
    super("inst_dependent_field");
  }

  /**
   * Gets the path for this result field.
   * <p>
   *
   * @return  the path.
   */
  public String getPath() {
    return m_Path;
  }

  /**
   * Sets the path for this result field.
   * <p>
   *
   * @param  path the new path.
   */
  public void setPath(String path) {
    m_Path = path;
  }

  /**
   * Gets the focus for this result field.
   * <p>
   *
   * @return  the focus.
   */
  public String getFocus() {
    return m_Focus;
  }

  /**
   * Sets the focus for this result field.
   * <p>
   *
   * @param  focus the new focus.
   */
  public void setFocus(String focus) {
    m_Focus = focus;
  }

  /**
   * Gets the date this field's value was set.
   * <p>
   *
   * @return  the date the field's dependency was set
   */
  public Calendar getSetDate() {
    return m_SetDate;
  }

  /**
   * Sets the date the field's dependency was set.
   * <p>
   *
   * @param  setDate  the date this field's value was set.
   */
  public void setSetDate(Calendar setDate) {
    m_SetDate = setDate;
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
   * Gets the number of child-to-group-instance relations.
   * <p>
   * @return  The number of child-to-group-instance relations.
   */
  public int getNoOfChild2GrpInstRels() {
    return m_NoOfChild2GrpInstRels;
  }

  /**
   * Sets the number of child-to-group-instance relations.
   * <p>
   * @param  noOfChild2GrpInstRels  The number of child-to-group-instance
   *                                relations.
   */
  public void setNoOfChild2GrpInstRels(int noOfChild2GrpInstRels) {
    m_NoOfChild2GrpInstRels = noOfChild2GrpInstRels;
  }

}
