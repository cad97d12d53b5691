package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

public class SuspendInstance extends InstanceCommand
{
	private Boolean m_SystemSuspend = Boolean.FALSE;

	public static final String CMD_TAG_NAME = "Suspend";
	public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";
	public static final String SYSTEM_SUSPEND_TAG = "SystemSuspend";

	/**
	 *
	 *	Only used internally during construction from XML
	 */
	public SuspendInstance()
	{
		//- Nothing to do.
	}

	public SuspendInstance(String procInstObjid, Boolean systemSuspend)
	{
		m_ProcInstObjid = procInstObjid;
		m_SystemSuspend = systemSuspend;
	}

	public Boolean getSystemSuspend()
	{
		return m_SystemSuspend;
	}

	protected void toXML(Element root)
	{
		Element cmd = new Element(CMD_TAG_NAME);

		cmd.addContent(new Element(PROC_INST_OBJID_TAG).setText(m_ProcInstObjid));
		// The flag must be non-null here, since toString is called on it directly; the field
		// defaults to FALSE.
		cmd.addContent(new Element(SYSTEM_SUSPEND_TAG).setText(m_SystemSuspend.toString()));

		root.addContent(cmd);
	}

	protected void fromXML(Element cmd)
	{
		Element child = null;

		//- Start by getting the ProcInstObjid - this should be present in every occurance
		//- of this command
		child = cmd.getChild(PROC_INST_OBJID_TAG);
		m_ProcInstObjid = child.getTextTrim();

		//- Next read the SystemSuspend tag value
		child = cmd.getChild(SYSTEM_SUSPEND_TAG);
		// Only "true", in any case, yields TRUE; empty or other text yields FALSE.
		m_SystemSuspend = new Boolean(child.getTextTrim());
	}
}
