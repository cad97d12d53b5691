/*
 * Holds one CDO context entry: its name, its description and four integer codes, built with object
 * type "cdo_context". The call type and the CDO type take the public constants below, but the
 * setters accept any int without checking.
 */
package com.dalvatec.procmgr.data;

public class CdoContextVO extends ValueObject
{
  // Class Fields
  static final long serialVersionUID = 8691670785498652670L;

  // Attributes.
  private String m_Name = null;
  private String m_Description = null;
  private int m_CdoType = 0;
  private int m_DbType = 0;
  private int m_CallType = 0;
  private int m_Primitive = 0;

  // Public Constants
  public static final int CDO_CALL_TYPE_LOCAL    = 0;
  public static final int CDO_CALL_TYPE_VALUE    = 1;
  public static final int CDO_CALL_TYPE_REF = 2;
  /**
   * These values run from 0 to 3 and form a range separate from the call-type codes 0 to 2.
   */
  public static final int CDO_TYPE_CDO             = 0;
  public static final int CDO_TYPE_CDOCOL          = 1;
  public static final int CDO_TYPE_CDOVARIABLE     = 2;
  public static final int CDO_TYPE_CDOVARIABLECOL  = 3;

  public CdoContextVO() { super("cdo_context"); }

  public int getCallType() { return(m_CallType); }
  public int getCdoType() { return(m_CdoType); }
  public int getDbType() { return(m_DbType); }
  public String getDescription() { return(m_Description); }
  public String getName() { return(m_Name); }
  public int getPrimitive() { return(m_Primitive); }

  public void setCallType(int callType) { m_CallType = callType; }
  public void setCdoType(int cdoType) { m_CdoType = cdoType; }
  public void setDbType(int dbType) { m_DbType = dbType; }
  public void setDescription(String description) { m_Description = description; }
  public void setName(String name) { m_Name = name; }
  public void setPrimitive(int primitive) { m_Primitive = primitive; }
}
