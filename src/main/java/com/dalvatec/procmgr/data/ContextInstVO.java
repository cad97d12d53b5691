/*
 * Holds one named context value under object type "context_inst"; the second constructor presets
 * the name and leaves the value null.
 */
package com.dalvatec.procmgr.data;

public class ContextInstVO extends ValueObject
{
  private String m_Name = null;
  private String m_Value = null;
      
  public ContextInstVO() { super("context_inst"); }
  public ContextInstVO(String name) { super("context_inst"); m_Name = name; }
    
  public String getName() { return(m_Name); }
  public String getValue() { return(m_Value); }

  public void setName(String strName) { m_Name = strName; }
  public void setValue(String strValue) { m_Value = strValue; }
}
