package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

/**
 * Command carrying only the target process instance objid, written as one child element under the
 * Run tag.
 */
public class Run extends InstanceCommand
{
	/**
	 *
	 * Static defintions for the XML format of this command
	 */
	public static final String CMD_TAG_NAME = "Run";
	public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";

	/**
	 *
	 * Only used internally during construction from XML
	 */
	protected Run()
	{
		//- Nothing to do.
	}

	public Run(String procInstObjid)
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

		//- Start by getting the ProcInstObjid - this should be present in every occurance
		//- of this command
		child = cmd.getChild(PROC_INST_OBJID_TAG);
		// The text is trimmed, so padded objids do not survive a round trip.
		m_ProcInstObjid = child.getTextTrim();
	}

}
