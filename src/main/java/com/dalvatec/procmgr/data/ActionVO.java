/*
 * Describes one service request step: its identity, timing and retry settings, the input and
 * output fields it uses, an optional page to show, and an action spec kept both as a string and as
 * an ActionSpec object. Activation and dependent fields are held as arrays that the list setters
 * sort on arrival. Output fields are kept three ways: by field name, by objid and in insertion
 * order. The object is built with type "svc_rqst" and filled by setters. Getters return the
 * internal arrays and collections themselves, so changes made through them change this object.
 */
package com.dalvatec.procmgr.data;

import com.dalvatec.sam.ActionSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ActionVO extends FunctionVO
{
  static final long serialVersionUID = 3641013005660023517L;

  /**
   * One shared zero-length array stands for every empty field list. Sharing it is harmless because
   * a zero-length array has no slots to change.
   */
  private static final ActionFieldVO[] EMPTY_ACTION_FIELD_VO_AR = new ActionFieldVO[0];

  private String m_Id = null;
  private String m_Description = null;
  private int m_Type = 0;
  private String m_ServiceName = null;
  private int m_Duration = 0;
  private int m_MaximalRetries = 0;
  private int m_RetryInterval = 0;
  private int m_CbExeSub = 0;
  private String m_SubService = null;
  private String m_SubField = null;
  private int m_UseElapsed = 0;
  private boolean m_IsRerunnable = false;

  private ActionFieldVO[] m_ActivationFldVOAr = EMPTY_ACTION_FIELD_VO_AR;
  private ActionFieldVO[] m_DependentFldVOAr = EMPTY_ACTION_FIELD_VO_AR;
  /**
   * Keyed by field name, so a later field with the same name replaces the earlier one. Lookup
   * through getOutputAsyncFldVO is case-sensitive.
   */
  private HashMap m_OutputAsyncFldVOs = new HashMap();
  /**
   * Keyed by the field's objid rather than its name.
   */
  private HashMap m_OutputConstFldVOs = new HashMap();
  /**
   * Keeps every output field in the order added, duplicates included; getOutputFldVO(int) indexes
   * into this order.
   */
  private ArrayList m_OutputFldVOs = new ArrayList();

  private ShowPageVO m_ShowPage = null;
  private String m_ActionSpec = null;
  private ActionSpec m_ActionSpecObject = null;

  private boolean m_IsCompleteCallback = false;
  private boolean m_IsCancelCallback = false;
  private boolean m_IsSuspendCallback = false;
  private boolean m_IsResumeCallback = false;
  private boolean m_IsTerminateCallback = false;

  /**
   * These are powers of two, so several callbacks can be combined in one int mask, e.g.
   * COMPLETE_CALLBACK | SUSPEND_CALLBACK = 0x05. This class keeps the five callback flags as
   * separate booleans and never reads these constants itself.
   */
  public static final int COMPLETE_CALLBACK  = 0x01;
  public static final int CANCEL_CALLBACK    = 0x02;
  public static final int SUSPEND_CALLBACK   = 0x04;
  public static final int RESUME_CALLBACK    = 0x08;
  public static final int TERMINATE_CALLBACK = 0x10;

  public ActionVO() { super("svc_rqst"); }

  public int getCbExeSub() { return(m_CbExeSub); }
  public String getDescription() { return(m_Description); }
  public int getDuration() { return(m_Duration); }
  public String getId() { return(m_Id); }
  public int getMaximalRetries() { return(m_MaximalRetries); }
  public int getRetryInterval() { return(m_RetryInterval); }
  public String getServiceName() { return(m_ServiceName); }
  public String getSubField() { return(m_SubField); }
  public String getSubService() { return(m_SubService); }
  public int getType() { return(m_Type); }
  public int getUseElapsed() { return(m_UseElapsed); }
  public boolean isReRunnable() { return(m_IsRerunnable); }

  public ActionFieldVO[] getActivationFldVOs() { return(m_ActivationFldVOAr); }
  public ActionFieldVO[] getDependentFldVOs() { return(m_DependentFldVOAr); }
  public HashMap getOutputAsyncFldVOs() { return(m_OutputAsyncFldVOs); }
  public ActionFieldVO getOutputAsyncFldVO(String key) { return((ActionFieldVO)m_OutputAsyncFldVOs.get(key)); }
  public HashMap getOutputConstFldVOs() { return(m_OutputConstFldVOs); }
  public ActionFieldVO getOutputConstFldVO(String key) { return((ActionFieldVO)m_OutputConstFldVOs.get(key)); }
  public ArrayList getOutputFldVOs() { return(m_OutputFldVOs); }
  public ActionFieldVO getOutputFldVO(int index) { return((ActionFieldVO)m_OutputFldVOs.get(index)); }
  /**
   * Scans the insertion-ordered list and returns the first field whose name equals fldName
   * ignoring case, e.g. "Status" finds a field named "STATUS". Returns null when nothing matches.
   * fldName must not be null, because compareToIgnoreCase would throw.
   */
  public ActionFieldVO getOutputFldVO(String fldName)
  {
    ActionFieldVO returnVal = null;
    Iterator iterOutputFldVO = m_OutputFldVOs.iterator();

    while (iterOutputFldVO.hasNext()) {
      returnVal = (ActionFieldVO)iterOutputFldVO.next();
      if (returnVal.getFieldName().compareToIgnoreCase(fldName) == 0) {
        break;
      } else {
        // Reset so that the last non-matching element is not returned when the loop ends without a
        // match.
        returnVal = null;
      }
    }

    return(returnVal);
  }

  public ShowPageVO getShowPage() { return(m_ShowPage); }
  public String getActionSpec() { return(m_ActionSpec); }
  public ActionSpec getActionSpecObject() { return(m_ActionSpecObject); }

  public boolean isCompleteCallback() { return(m_IsCompleteCallback); }
  public boolean isCancelCallback() { return(m_IsCancelCallback); }
  public boolean isSuspendCallback() { return(m_IsSuspendCallback); }
  public boolean isResumeCallback() { return(m_IsResumeCallback); }
  public boolean isTerminateCallback() { return(m_IsTerminateCallback); }

  public void setCbExeSub(int cbExeSub) { m_CbExeSub = cbExeSub; }
  public void setDescription(String description) { m_Description = description; }
  public void setDuration(int duration) { m_Duration = duration; }
  public void setId(String id) { m_Id = id; }
  public void setMaximalRetries(int maximalRetries) { m_MaximalRetries = maximalRetries; }
  public void setRetryInterval(int retryInterval) { m_RetryInterval = retryInterval; }
  public void setServiceName(String serviceName) { m_ServiceName = serviceName; }
  public void setSubField(String subField) { m_SubField = subField; }
  public void setSubService(String subService) { m_SubService = subService; }
  public void setType(int type) { m_Type = type; }
  public void setUseElapsed(int useElapsed) { m_UseElapsed = useElapsed; }
  /**
   * A setter despite its is-prefix; it overloads isReRunnable() by taking a boolean.
   */
  public void isReRunnable(boolean isReRunnable) { m_IsRerunnable = isReRunnable; }

  /**
   * Replaces the activation fields with a new array sorted in the elements' natural order, so
   * ActionFieldVO must be Comparable; the list itself is not kept. An empty list maps to the
   * shared empty array, and a null list throws on size().
   */
  public void setActivationFldsVO(List activationFields)
  {
    if (activationFields.size() == 0) {
      m_ActivationFldVOAr = EMPTY_ACTION_FIELD_VO_AR;
      return;
    }

    // Convert to an array.
    ActionFieldVO[] activationFieldAr = new ActionFieldVO[activationFields.size()];
    activationFields.toArray(activationFieldAr);

    // Sort the array.
    Arrays.sort(activationFieldAr);
    m_ActivationFldVOAr = activationFieldAr;
  }
  
  /**
   * Handled the same way as setActivationFldsVO, applied to the dependent fields.
   */
  public void setDependentFldsVO(List dependentFields)
  {
    if (dependentFields.size() == 0) {
      m_DependentFldVOAr = EMPTY_ACTION_FIELD_VO_AR;
      return;
    }

    // Convert to an array.
    ActionFieldVO[] dependentFieldAr = new ActionFieldVO[dependentFields.size()];
    dependentFields.toArray(dependentFieldAr);

    // Sort the array.
    Arrays.sort(dependentFieldAr);
    m_DependentFldVOAr = dependentFieldAr;
  }
  
  public void setOutputAsyncFldVO(ActionFieldVO actionFieldVO)
  {
    m_OutputAsyncFldVOs.put(actionFieldVO.getFieldName(), actionFieldVO);
  }

  public void setOutputConstFldVO(ActionFieldVO actionFieldVO)
  {
    m_OutputConstFldVOs.put(actionFieldVO.getObjid(), actionFieldVO);
  }
  public void setOutputFldVO(ActionFieldVO actionFieldVO)
  {
    m_OutputFldVOs.add(actionFieldVO);
  }

  public void setShowPage(ShowPageVO showPage) { m_ShowPage = showPage; }
  public void setActionSpec(String actionSpec) { m_ActionSpec = actionSpec; }
  public void setActionSpecObject(ActionSpec actionSpecObject) { m_ActionSpecObject = actionSpecObject; }

  /**
   * These five overloads set the callback flags; the no-argument forms above read them.
   */
  public void isCompleteCallback(boolean isCompleteCallback) { m_IsCompleteCallback = isCompleteCallback; }
  public void isCancelCallback(boolean isCancelCallback) { m_IsCancelCallback = isCancelCallback; }
  public void isSuspendCallback(boolean isSuspendCallback) { m_IsSuspendCallback = isSuspendCallback; }
  public void isResumeCallback(boolean isResumeCallback) { m_IsResumeCallback = isResumeCallback; }
  public void isTerminateCallback(boolean isTerminateCallback) { m_IsTerminateCallback = isTerminateCallback; }
}
