/*
 * Turns a resume command for one process instance into a JDOM element named Resume with one
 * ProcInstObjid child, and back. toXML adds that element under the caller's root, and fromXML
 * reads the trimmed id into the inherited field.
 */
package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

public class ResumeInstance extends InstanceCommand
{
	public static final String CMD_TAG_NAME = "Resume";
	public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";

	/**
	 *		Only used internally for constuction from XML
	 */
	public ResumeInstance()
	{
		//- Nothing to do.
	}

	public ResumeInstance(String procInstObjid)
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

		child = cmd.getChild(PROC_INST_OBJID_TAG);
		m_ProcInstObjid = child.getTextTrim();
	}
}
