/*
 * Turns a terminate command for one process instance into a JDOM element named Terminate with one
 * ProcInstObjid child, and back. toXML adds it under the caller's root, and fromXML needs that
 * child to be present to restore the id.
 */
package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

public class TerminateInstance extends InstanceCommand
{
	public static final String CMD_TAG_NAME = "Terminate";
	public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";

	public TerminateInstance()
	{
		//- Nothing to do.
	}

	public TerminateInstance(String procInstObjid)
	{
		m_ProcInstObjid = procInstObjid;
	}

	protected void toXML(Element root)
	{
		Element cmd = new Element(CMD_TAG_NAME);

		cmd.addContent(new Element(PROC_INST_OBJID_TAG).setText(m_ProcInstObjid));

		root.addContent(cmd);
	}

	protected void fromXML(Element cmd)
	{
		Element child = null;

		//- Get the ProcInstObjid of the instance the CMD is targeting.
		child = cmd.getChild(PROC_INST_OBJID_TAG);
		m_ProcInstObjid = child.getTextTrim();
	}
}
