/*
 * Holds a configuration item whose setters record which attributes changed. Each setter passes the
 * old and new values to the inherited setAttribute. That method sets the attribute's dirty bit
 * only when the two values differ, then returns the new value to be stored.
 */
package com.dalvatec.procmgr.data;

import java.util.Calendar;

public class ConfigItemVO extends DirtyValueObject
{
  // Dirty bit attribute id tags.
  public static final int ATTR_ID_LASTMODTIME  = 1;
  public static final int ATTR_ID_NAME         = 2;
  public static final int ATTR_ID_VALUETYPE    = 3;
  public static final int ATTR_ID_IVALUE       = 4;
  public static final int ATTR_ID_FVALUE       = 5;
  public static final int ATTR_ID_STRVALUE     = 6;
  public static final int ATTR_ID_SCOPE        = 7;
  public static final int ATTR_ID_DESCRIPTION  = 8;
  public static final int NUM_ATTRIBUTES       = 9;

  // Attributes.
  private Calendar m_LastModTime;
  private String   m_Name;
  private int      m_ValueType;
  private int      m_IValue;
  private float    m_FValue;
  private String   m_StrValue;
  private int      m_Scope;
  private String   m_Description;

  public ConfigItemVO()
  {
    super("config_itm", NUM_ATTRIBUTES);
  }

  public Calendar getLastModTime()    { return m_LastModTime; }
  public String getName()             { return m_Name; }
  public int getValueType()           { return m_ValueType; }
  public int getIValue()              { return m_IValue; }
  public float getFValue()            { return m_FValue; }
  public String getStrValue()         { return m_StrValue; }
  public int getScope()               { return m_Scope; }
  public String getDescription()      { return m_Description; }

  public void setLastModTime(Calendar lastModTime){ m_LastModTime = (Calendar)setAttribute(m_LastModTime, lastModTime, ATTR_ID_LASTMODTIME); }
  public void setName(String name)                { m_Name = (String)setAttribute(m_Name, name, ATTR_ID_NAME); }
  public void setValueType(int valueType)         { m_ValueType = setAttribute(m_ValueType, valueType, ATTR_ID_VALUETYPE); }
  public void setIValue(int iValue)               { m_IValue = setAttribute(m_IValue, iValue, ATTR_ID_IVALUE); }
  public void setFValue(float fValue)             { m_FValue = setAttribute(m_FValue, fValue, ATTR_ID_FVALUE); }
  public void setStrValue(String strValue)        { m_StrValue = (String)setAttribute(m_StrValue, strValue, ATTR_ID_STRVALUE); }
  /**
   * Example: on a new item, setScope(3) compares 0 with 3 and marks bit 7 dirty, and a second
   * setScope(3) leaves the bits as they are. Setting 0 on a new item marks nothing, since int
   * fields start at 0. Setters never clear a bit.
   */
  public void setScope(int scope)                 { m_Scope = setAttribute(m_Scope, scope, ATTR_ID_SCOPE); }
  public void setDescription(String description)  { m_Description = (String)setAttribute(m_Description, description, ATTR_ID_DESCRIPTION); }
}
