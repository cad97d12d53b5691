/*
 * Gives typed access to an action parameter block named "clfyNotifyDependents", holding a
 * dependent path and value plus a focus objid, type id and type name, each under a key matching
 * its accessor name.
 */
package com.dalvatec.svcparams.common;

import mellano.core.vo.ActionBeanParamBlock;

public class clfyNotifyDependentsSvcPrm extends ActionBeanParamBlock
{
	public clfyNotifyDependentsSvcPrm()
	{
		super("clfyNotifyDependents");
	}


	
	public void setDependentPath(String val)
	{
		super.setAt("DependentPath", val);
	}
	public String getDependentPath()
	{
		Object out = super.getAt("DependentPath");
		return (String)out;
	}

	public void setDependentValue(String val)
	{
		super.setAt("DependentValue", val);
	}
	public String getDependentValue()
	{
		Object out = super.getAt("DependentValue");
		return (String)out;
	}

	public void setFocusObjid(String val)
	{
		super.setAt("FocusObjid", val);
	}
	public String getFocusObjid()
	{
		Object out = super.getAt("FocusObjid");
		return (String)out;
	}

	/**
	 * FocusTypeId is the only Integer entry and the others are Strings; each getter casts to the
	 * type its setter takes.
	 */
	public void setFocusTypeId(Integer val)
	{
		super.setAt("FocusTypeId", val);
	}
	public Integer getFocusTypeId()
	{
		Object out = super.getAt("FocusTypeId");
		return (Integer)out;
	}

	public void setFocusTypeName(String val)
	{
		super.setAt("FocusTypeName", val);
	}
	public String getFocusTypeName()
	{
		Object out = super.getAt("FocusTypeName");
		return (String)out;
	}

}
