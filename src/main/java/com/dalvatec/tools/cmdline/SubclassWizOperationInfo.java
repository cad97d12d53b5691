/*
 * Pairs a wizard operation ID with its menu text; the wizard tool prints the ID, matches typed
 * input against it and passes it on as a page ID.
 */
package com.dalvatec.tools.cmdline;

/**
 * SubclassWizOperationInfo
 */
class SubclassWizOperationInfo
{
  long m_nOperationID;
  String m_strDescription;

  public SubclassWizOperationInfo(long opID, String desc)
  {
    m_nOperationID = opID;
    m_strDescription = desc;

  }

  public long getOperationID()
  {
    return m_nOperationID;
  }

  public String getDescription()
  {
    return m_strDescription;
  }
}
