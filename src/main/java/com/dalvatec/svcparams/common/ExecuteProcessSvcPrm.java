/*
 * Gives typed access to an action parameter block named "ExecuteProcess", storing each value in
 * the inherited keyed store under a fixed name such as "ProcessId" or "Var". Each setter and its
 * getter share one key string, so renaming the key on only one side makes the getter miss the
 * value.
 */
package com.dalvatec.svcparams.common;

import mellano.core.vo.ActionBeanParamBlock;

import com.dalvatec.sam.FocusObject;
import com.dalvatec.webframework.CdoManager;

import java.util.HashMap;

public class ExecuteProcessSvcPrm extends ActionBeanParamBlock
{
    /**
     * Pins the Java serialization version of this block.
     */
    private static final long serialVersionUID = -8386924599155245571L;

	public ExecuteProcessSvcPrm()
	{
		super("ExecuteProcess");
	}


	public void setCdo(CdoManager val)
	{
		super.setAt("Cdo", val);
	}
	/**
	 * Casts whatever the store holds under "Cdo"; a value of another type placed there through
	 * setAt by other code fails here with ClassCastException, and the same holds for each getter
	 * below.
	 */
	public CdoManager getCdo()
	{
		Object out = super.getAt("Cdo");
		return (CdoManager)out;
	}
	public void setExecTag(String val)
	{
		super.setAt("ExecTag", val);
	}
	public String getExecTag()
	{
		Object out = super.getAt("ExecTag");
		return (String)out;
	}
	public void setFocusObject(FocusObject val)
	{
		super.setAt("FocusObject", val);
	}
	public FocusObject getFocusObject()
	{
		Object out = super.getAt("FocusObject");
		return (FocusObject)out;
	}
	public void setFocusString(String val)
	{
		super.setAt("FocusString", val);
	}
	public String getFocusString()
	{
		Object out = super.getAt("FocusString");
		return (String)out;
	}
	public void setProcessId(String val)
	{
		super.setAt("ProcessId", val);
	}
	public String getProcessId()
	{
		Object out = super.getAt("ProcessId");
		return (String)out;
	}
	public void setProcessObjid(String val)
	{
		super.setAt("ProcessObjid", val);
	}
	public String getProcessObjid()
	{
		Object out = super.getAt("ProcessObjid");
		return (String)out;
	}
	public void setVar(HashMap val)
	{
		super.setAt("Var", val);
	}
	public HashMap getVar()
	{
		Object out = super.getAt("Var");
		return (HashMap)out;
	}
	
	public void setVersion(String val)
	{
		super.setAt("Version", val);
	}
	public String getVersion()
	{
		Object out = super.getAt("Version");
		return (String)out;
	}
}
