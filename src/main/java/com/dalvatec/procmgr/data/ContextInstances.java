/*
 * Getter and setter pairs for a variable and a CDO, each given both by name and by objid.
 */
package com.dalvatec.procmgr.data;

public interface ContextInstances
{
  public String getVarObjid();
  public String getVar();

  public void setVar(String var);
  public void setVarObjid(String varObjid);

  public String getCdoObjid();
  public String getCdo();

  public void setCdo(String cdo);
  public void setCdoObjid(String cdoObjid);
}
