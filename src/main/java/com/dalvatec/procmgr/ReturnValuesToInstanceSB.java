/*
 * Flattens a collection of ParamName/ParamValue rows into a map and passes it, with a process
 * instance objid and an activity instance objid, to ProcessManager.returnValuesToInstance using
 * the inherited session field. The three setters supply the inputs and must run before exec; the
 * metadata marks all three as required.
 */
package com.dalvatec.procmgr;

import com.dalvatec.cbo.CboError;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoCol;
import com.dalvatec.webframework.SaveBeanImpl;

import java.util.HashMap;

public class ReturnValuesToInstanceSB extends SaveBeanImpl
{
	private String m_ProcInstObjid = null;
	private String m_ActInstObjid = null;
	private CdoCol m_Values = null;

	private static final String CLASS_NAME = "ReturnValuesToInstanceSB";
	private static final String FIELD_PARAMNAME = "ParamName";
	private static final String FIELD_PARAMVALUE = "ParamValue";

	/**
	 * Describes the bean's settable properties; each Values child row carries the ParamName and
	 * ParamValue fields read in exec.
	 */
	private final static String m_strMetadata =
		"<Bean  beanType='edit' xmlReq='yes' xmlResp='no'>"+
		"  <Property  name='ProcInstObjid'" +
		"             class='java.lang.String'" +
		"             dbObjectName='proc_inst' " +
		"             dbFieldName='objid' " +
		"             set='yes'" +
		"             required='yes'/>" +
		"  <Property  name='ActInstObjid'" +
		"             class='java.lang.String'" +
		"             set='yes'" +
		"             required='yes'/>" +
		"  <Property  name='Values'" +
		"             class='com.dalvatec.webframework.CdoCol'" +
		"             set='yes'" +
		"             required='yes'>" +
		"       <Child  name='Param'" +
		"            class='com.dalvatec.webframework.Cdo'" +
		"            dataFields='ParamName,ParamValue'" +
		"            required='yes'/>" +
		"           />" +
		"  </Property>"+
		"</Bean> ";


	public void exec()
	{
		try
		{
			//
			// convert collection into hashmap
			//
			HashMap valueMap = new HashMap();
			// Duplicate names keep the last row's value, since HashMap.put replaces: rows
			// (a,1),(a,2) yield a=2.
			for(int n=0; n<m_Values.getCdoCount(); n++)
			{
				Cdo param = (Cdo)m_Values.getCdoAt(n);
				valueMap.put(param.getFieldValue(FIELD_PARAMNAME), param.getFieldValue(FIELD_PARAMVALUE));
			}

			//
			// return results
			//
			ProcessManager.returnValuesToInstance(m_ClfySession, m_ProcInstObjid, m_ActInstObjid, valueMap);
		}
		catch(Throwable err)
		{
			// Any Throwable is rewrapped with code 0, including a NullPointerException when
			// setValues was never called.
			throw new CboError(CLASS_NAME, 0,  err.getMessage());
		}
	}

	public void setProcInstObjid (String ProcInstObjid)
	{
		m_ProcInstObjid = ProcInstObjid;
	}

	public void setActInstObjid (String ActInstObjid)
	{
		m_ActInstObjid = ActInstObjid;
	}

	public void setValues (CdoCol Values)
	{
		m_Values = Values;
	}

	public static String getMetadata()
	{
		return m_strMetadata;
	}
}
