/*
 * Forwards utility requests to an object reached through a KJniDisp handle, each under a fixed
 * method id: running a stored procedure, filling table information, reading an environment
 * parameter and reading the highest record id of a table. The four fillTableInfo overloads all
 * build the same nine-slot array and differ only in whether the split class name and category come
 * from the caller or fall back to Generic and Telco.
 */
package com.dalvatec.cbo;

public class BoAnUtils extends Base
{
  static final int START_CONST =	5000;
  /**
   * Ids follow START_CONST times 100 plus an index: 5000 * 100 + 1 = 500001.
   */
  static final int CBOMETHODID_BO_AN_UTILS_RunStoredProc =	500001;
  static final int CBOMETHODID_BO_AN_UTILS_FillTableInfo = 500002;
  static final int CBOMETHODID_BO_AN_UTILS_GetEnvironmentParameter = 500003;
  static final int CBOMETHODID_BO_AN_UTILS_GetMaxRecordId = 500004;


  public BoAnUtils()
  {
    super();
    m_Disp = new KJniDisp("BoAnUtils");
  }

  public BoAnUtils(KJniDisp Dispatch,FormContext form)
  {
    super(form);
    m_Disp = Dispatch;
  }

  public synchronized void release()
  {
    super.release();
  }

  public void setJavaFormContext(FormContext form)
  {
    super.setJavaFormContext(form);
  }

  public boolean runStoredProc(Object[] i_obj)
  {

    // The caller supplies the whole argument array, so its layout must match what the
    // RunStoredProc id expects.
    return m_Disp.invokeBoolean(CBOMETHODID_BO_AN_UTILS_RunStoredProc, i_obj);
  }
  public boolean fillTableInfo(String i_Instance, String i_User, String i_Password,
                               String i_TableName, String i_AnalysisName, String i_Connection,
                               boolean i_IsScore, String i_SplitClassName, String i_Category )
  {
    Object[] objs = new Object[9];
    Boolean b = new Boolean(i_IsScore);
    // Slot order differs from parameter order: split class name and category fill slots 5 and 6,
    // the connection goes to 7 and the score flag to 8; every overload keeps this layout.
    objs[0] = i_Instance;
    objs[1] = i_User;
    objs[2] = i_Password;
    objs[3] = i_TableName;
    objs[4] = i_AnalysisName;
    objs[5] = i_SplitClassName;
    objs[6] = i_Category;
    objs[7] = i_Connection;
    objs[8] = b;
    return m_Disp.invokeBoolean(CBOMETHODID_BO_AN_UTILS_FillTableInfo, objs);
  }

  public boolean fillTableInfo(String i_Instance, String i_User, String i_Password,
                               String i_TableName, String i_AnalysisName, String i_Connection,
                               boolean i_IsScore, String i_Category )
  {
    // Only the split class name defaults here; the caller's category is kept.
    String SplitClassName = "Generic";
    Object[] objs = new Object[9];
    Boolean b = new Boolean(i_IsScore);
    objs[0] = i_Instance;
    objs[1] = i_User;
    objs[2] = i_Password;
    objs[3] = i_TableName;
    objs[4] = i_AnalysisName;
    objs[5] = SplitClassName;
    objs[6] = i_Category;
    objs[7] = i_Connection;
    objs[8] = b;
    return m_Disp.invokeBoolean(CBOMETHODID_BO_AN_UTILS_FillTableInfo, objs);
  }

  public boolean fillTableInfo(String i_Instance, String i_User, String i_Password,
                               String i_TableName, String i_AnalysisName, String i_Connection,
                               String i_SplitClassName, boolean i_IsScore)
  {
    // Parameter order is String then boolean here, which tells this overload apart from the one
    // taking a category; only the category defaults.
    String Category = "Telco";
    Object[] objs = new Object[9];
    Boolean b = new Boolean(i_IsScore);
    objs[0] = i_Instance;
    objs[1] = i_User;
    objs[2] = i_Password;
    objs[3] = i_TableName;
    objs[4] = i_AnalysisName;
    objs[5] = i_SplitClassName;
    objs[6] = Category;
    objs[7] = i_Connection;
    objs[8] = b;
    return m_Disp.invokeBoolean(CBOMETHODID_BO_AN_UTILS_FillTableInfo, objs);
  }

  public boolean fillTableInfo(String i_Instance, String i_User, String i_Password,
                               String i_TableName, String i_AnalysisName, String i_Connection,
                               boolean i_IsScore)
  {
    // With neither value given both defaults apply, so slots 5 and 6 hold Generic and Telco.
    String SplitClassName = "Generic";
    String Category = "Telco";
    Object[] objs = new Object[9];
    Boolean b = new Boolean(i_IsScore);
    objs[0] = i_Instance;
    objs[1] = i_User;
    objs[2] = i_Password;
    objs[3] = i_TableName;
    objs[4] = i_AnalysisName;
    objs[5] = SplitClassName;
    objs[6] = Category;
    objs[7] = i_Connection;
    objs[8] = b;


    return m_Disp.invokeBoolean(CBOMETHODID_BO_AN_UTILS_FillTableInfo, objs);
  }

  public String getEnvironmentParameter(String i_Key)
  {
    return (m_Disp.invokeString(CBOMETHODID_BO_AN_UTILS_GetEnvironmentParameter, new Object[]{i_Key}));
  }

  public int getMaxRecordId(String i_TableName, String i_ConnectionName)
  {
    return m_Disp.invokeInt(CBOMETHODID_BO_AN_UTILS_GetMaxRecordId, new Object[]{i_TableName, i_ConnectionName});
  }

}
