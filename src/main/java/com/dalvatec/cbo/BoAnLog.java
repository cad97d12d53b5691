/*
 * Wraps a log object reached through a KJniDisp handle: each public method packs its arguments
 * into an Object array and forwards it under a fixed numeric method id, returning the boolean, int
 * or object result. open and openAndMakeOldAsHistory send the same four arguments and differ only
 * in the trailing history flag. getLineBo obtains a nested log through myCreateBOFromDispatch,
 * which resolves the class name through the session mapping and builds the wrapper reflectively.
 */
package com.dalvatec.cbo;

import java.lang.reflect.Constructor;

public class BoAnLog extends Base {
  static final int START_CONST = 4080;
  /**
   * Method ids follow START_CONST times 100 plus an index: 4080 * 100 + 1 = 408001 for Open, up to
   * 408011 for GetStringId.
   */
  static final int CBOMETHODID_BO_Log_Open = 408001;
  static final int CBOMETHODID_BO_Log_Close = 408002;
  static final int CBOMETHODID_BO_Log_AddLine = 408003;
  static final int CBOMETHODID_BO_Log_AddTraceMessage = 408004;
  static final int CBOMETHODID_BO_Log_SetSubmitMode = 408005;
  static final int CBOMETHODID_BO_Log_GetSubmitMode = 408006;
  static final int CBOMETHODID_BO_Log_FlushLines = 408007;
  static final int CBOMETHODID_BO_Log_GetLineBo = 408008;
  static final int CBOMETHODID_BO_Log_SetQueeSize = 408009;
  static final int CBOMETHODID_BO_Log_GetQueeSize = 408010;
  static final int CBOMETHODID_BO_Log_GetStringId = 408011;


  /**
   * Creates a fresh dispatch handle for the BoAnLog type instead of wrapping an existing one.
   */
  public BoAnLog() {
    super();
    m_Disp = new KJniDisp("BoAnLog");
  }

  /**
   * myCreateBOFromDispatch looks up exactly this (KJniDisp, FormContext) signature by reflection,
   * so changing it breaks creation of wrapped instances.
   */
  public BoAnLog(KJniDisp Dispatch, FormContext form) {
    super(form);
    m_Disp = Dispatch;
  }

  public synchronized void release() {
    super.release();
  }

  public void setJavaFormContext(FormContext form) {
    super.setJavaFormContext(form);
  }

  public boolean open(String i_SessionId, String i_CallerTypeId, String i_CallerId) {
    Boolean bMakeOldToHistory = new Boolean(false);

    Object[] objs = new Object[4];
    objs[0] = i_SessionId;
    objs[1] = i_CallerTypeId;
    objs[2] = i_CallerId;
    // The fourth slot is the history flag: false here, true in openAndMakeOldAsHistory, with the
    // other three slots identical.
    objs[3] = bMakeOldToHistory;

    return m_Disp.invokeBoolean(CBOMETHODID_BO_Log_Open, objs);
  }

  public boolean openAndMakeOldAsHistory(String i_SessionId, String i_CallerTypeId, String i_CallerId) {
    Boolean bMakeOldToHistory = new Boolean(true);

    Object[] objs = new Object[4];
    objs[0] = i_SessionId;
    objs[1] = i_CallerTypeId;
    objs[2] = i_CallerId;
    objs[3] = bMakeOldToHistory;

    return m_Disp.invokeBoolean(CBOMETHODID_BO_Log_Open, objs);
  }

  public boolean close() {
    return m_Disp.invokeBoolean(CBOMETHODID_BO_Log_Close, null);
  }

  /**
   * The caller's array is forwarded as is, so its length and slot order must match what the
   * AddLine method id expects.
   */
  public boolean addLine(Object[] i_obj) {
    return m_Disp.invokeBoolean(CBOMETHODID_BO_Log_AddLine, i_obj);
  }

  public boolean addTraceMessage(String i_Message) {
    Object[] obj = new Object[1];
    obj[0] = i_Message;

    return m_Disp.invokeBoolean(CBOMETHODID_BO_Log_AddTraceMessage, obj);
  }

  public boolean setSubmitMode(int i_nSubmitMode) {
    Integer submitMode = new Integer(i_nSubmitMode);

    return m_Disp.invokeBoolean(CBOMETHODID_BO_Log_SetSubmitMode, new Object[]{submitMode});
  }

  public int getSubmitMode() {
    return m_Disp.invokeInt(CBOMETHODID_BO_Log_GetSubmitMode, null);
  }

  public boolean flushLines() {
    return m_Disp.invokeBoolean(CBOMETHODID_BO_Log_FlushLines, null);
  }

  public void deleteLines() {
  }

  public BoAnLog getLineBo() {
    // Returns null when the dispatch call yields no handle or throws; otherwise the mapped class
    // must extend BoAnLog or the cast here throws ClassCastException.
    return (BoAnLog) myCreateBOFromDispatch("com.dalvatec.cbo.BoAnLog",
                                            m_Disp, CBOMETHODID_BO_Log_GetLineBo,
                                            null);
  }

  public boolean setQueueSize(int i_nQueueSize) {
    Integer queueSize = new Integer(i_nQueueSize);

    return m_Disp.invokeBoolean(CBOMETHODID_BO_Log_SetQueeSize, new Object[]{queueSize});
  }

  public int getQueueSize() {
    return m_Disp.invokeInt(CBOMETHODID_BO_Log_GetQueeSize, null);
  }

  public int getStringId(String i_StringDef) {
    Object[] obj = new Object[1];
    obj[0] = i_StringDef;

    return m_Disp.invokeInt(CBOMETHODID_BO_Log_GetStringId, obj);
  }

  protected Base myCreateBOFromDispatch(String progId, KJniDisp parentdisp, int nDispId, Object[] i_ObjArr) {
    String mappedProgId = progId;
    KJniDisp disp = null;
    Base bo = null;
    try {
      // An exception from this call is treated like a missing handle and gives a null result.
      disp = parentdisp.invokeDispatch(nDispId, i_ObjArr);
    } catch (Exception e) {
    }
    if (null == disp) {
      return null;
    }
    try {
      // map progId through the session's class name mapping
      com.dalvatec.cbo.Session s = m_Form.getSession();
      if (null != s) {
        // The session can substitute another class name for progId; with no session the name is
        // used as given.
        mappedProgId = s.getMappedClassName(progId);
      }
      Class theClass = Class.forName(mappedProgId);
      Constructor myClassConstructor = theClass.getConstructor(new Class[]{KJniDisp.class, FormContext.class});
      bo = (Base) myClassConstructor.newInstance(new Object[]{disp, m_Form});
      // properly track hosting context
      bo.setHostContext();
      bo.InitContainedBOs();
      return bo;
    } catch (Exception e) {
      // Whichever object now owns the handle is released before the error is raised; a null m_Form
      // also lands here as a NullPointerException. The message reports the unmapped progId.
      if (null != bo) bo.release(); else disp.release();
      throw new CboError("Base.createBOFromDispatch", -1,
                         "Failed to Create BO " + progId + ". \n " + e.getMessage());
    }
  }
}
