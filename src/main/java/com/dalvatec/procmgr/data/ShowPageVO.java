/*
 * Holds a showpage definition: its name, WbName, a page type, two ordered lists of CdoContextVO
 * entries for show and proceed, and an optional CdoNameMapVO.
 */
package com.dalvatec.procmgr.data;

import java.util.ArrayList;

/**
 * <u>ShowPageVO</u>
 * Represents a showpage object.
 *  
 */

public class ShowPageVO extends ValueObject {

  //Static Fields

  static final long serialVersionUID = -7707989543120425711L;
  
  //Local fields
  private String  m_Name   = null;
  private String  m_WbName = null;
  private int     m_PageType  = 0;
  private ArrayList m_ShowContext= null;
  private ArrayList m_ProceedContext = null;
  /**
   * Stays null until setCdoNameMap is called.
   */
  private CdoNameMapVO m_CdoNameMap;
  

  /**
   * Creates a new ShowPageVO.
   */
  public ShowPageVO() {
    super("showpage");
    // Both lists are created here, so the getters never return null from a new object and the add
    // methods need no null check.
    m_ShowContext = new ArrayList();
    m_ProceedContext = new ArrayList();
  }

  
  /*--------------------------------------------------------------------
  *                         Accessor Methods                         *
  --------------------------------------------------------------------*/
  /**
   * Gets the name for the showpage.
   * 
   * @return ShowPage name.
   */
  public String getName() {
    return m_Name;
  }

  public String getWbName() {
    return m_WbName;
  }

  /**
   * Returns the object's own list rather than a copy, so any change the caller makes alters this
   * showpage.
   */
  public ArrayList getShowContext() {
    return m_ShowContext;
  }
  
  public ArrayList getProceedContext() {
    return m_ProceedContext;
  }

  public CdoNameMapVO getCdoNameMap() {
    return m_CdoNameMap;
  }

  
  
  /*--------------------------------------------------------------------
  *                         Mutator Methods                      *
  --------------------------------------------------------------------*/
  /**
   * Sets the name for the showpage.
   * 
   * @param name showpage name.
   */
  public void setName(String name) {
    m_Name = name;
  }

  public void setWbname(String wbName) {
    m_WbName = wbName;
  }
  
  /**
   * Appends rather than replaces: each call adds one more entry to the show list in call order,
   * and duplicates are kept. setProceedCdo works the same way on the proceed list.
   */
  public void setShowCdo(CdoContextVO cdo) {
    m_ShowContext.add(cdo);
  }
  
  public void setProceedCdo(CdoContextVO cdo) {
    m_ProceedContext.add(cdo);
  }

  public void setCdoNameMap(CdoNameMapVO cdoNameMap) {
    this.m_CdoNameMap = cdoNameMap;
  }

}
