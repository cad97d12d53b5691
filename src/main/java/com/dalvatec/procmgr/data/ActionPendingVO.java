/*
 * Holds the fields of one pending request record, built with object type "rqst_pending" and filled
 * through plain setters that do no checking. Only the divider gets a value at construction, taken
 * from the shared TablePoller singleton; every other field keeps its default until set.
 */
package com.dalvatec.procmgr.data;

import com.dalvatec.procmgr.engine.TablePoller;

public class ActionPendingVO extends ValueObject
{
  // Attributes.
  private int m_IsActivation = -1;
  private int m_FocusType = 0;
  private String m_FocusLowid = null;
  private String m_Path = null;
  private String m_Value = null;
  /**
   * The field initializer asks the TablePoller singleton for a divider, so that singleton must be
   * reachable whenever an instance is constructed. setDivider can replace the value afterwards.
   */
  private int m_Divider = TablePoller.singleton().makeDivider();
  private String m_RelActionInstObjid = null;
  private String m_RelProcInstObjid = null;

  public ActionPendingVO() { super("rqst_pending"); }

  public int getIsActivation() { return(m_IsActivation); }
  public int getFocusType() { return(m_FocusType); }
  public String getFocusLowid() { return(m_FocusLowid); }
  public String getPath() { return(m_Path); }
  public String getValue() { return(m_Value); }
  public String getRelActionInstObjid() { return(m_RelActionInstObjid); }
  public String getRelProcInstObjid() { return(m_RelProcInstObjid); }

  public int getDivider() { return(m_Divider); }

  public void setIsActivation(int isActivation) { m_IsActivation = isActivation; }
  public void setFocusType(int focusType) { m_FocusType = focusType; }
  public void setFocusLowid(String focusLowid) { m_FocusLowid = focusLowid; }
  public void setPath(String path) { m_Path = path; }
  public void setValue(String value) { m_Value = value; }
  public void setRelActionInstObjid(String relActionInstObjid) { m_RelActionInstObjid = relActionInstObjid; }
  public void setRelProcInstObjid(String relProcInstObjid) { m_RelProcInstObjid = relProcInstObjid; }

  public void setDivider(int divider) { m_Divider = divider; }
}
