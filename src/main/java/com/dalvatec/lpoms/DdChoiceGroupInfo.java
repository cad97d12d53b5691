package com.dalvatec.lpoms;

import java.io.Serializable;

/**
   Describes a choice group: its name, start position, count, default,
   reference id and flags.
*/

public class DdChoiceGroupInfo implements Serializable
{
  //@@ data members

  String m_strGroupName;
  /**
   * The fields are package-private, so classes in this package can set them directly. Outside code
   * sees them only through the getters.
   */
  int m_nStartPos;
  int m_nCount;
  int m_nDefault;
  String m_strRefId;
  int m_nFlags;

  //@@ constructors
  DdChoiceGroupInfo(String strGroupName, int nStartPos, int nCount, int nDefault,
                    String strRefId, int nFlags)
  {
    m_strGroupName = strGroupName;
    m_nStartPos = nStartPos;
    m_nCount = nCount;
    m_nDefault = nDefault;
    m_strRefId = strRefId;
    m_nFlags = nFlags;
  }

  /**
   * This leaves both strings null and every number 0.
   */
  DdChoiceGroupInfo()
  {}

  //@@ methods

  /**
   * Returns the name of the group.
   *
   * @return String    The name of the group
   */
  public String getGroupName()
  {
    return m_strGroupName;
  }

  /**
   * Returns the start position of the group.
   *
   * @return int containing the start position
   */
  public int getStartPos()
  {
    return m_nStartPos;
  }

  /**
   * Returns the number of entries in the group.
   *
   * @return int  containing the count
   */
  public int getCount()
  {
    return m_nCount;
  }

  public int getDefault()
  {
    return m_nDefault;
  }

  /**
   * Returns the Ref Id of the group.
    *
    * @return String the Ref Id of this group
      */
    public String getRefId()
    {
      return m_strRefId;
    }

  /**
   * Returns the flags of the group.
    *
    * @return int the flags of this group
    */
    public int getFlags()
    {
      return m_nFlags;
    }

}
