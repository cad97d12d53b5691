package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

/**
 * Command naming a group instance and an iteration within a process instance; its XML carries all
 * three values as child elements.
 */
public class ResumeGroup extends InstanceCommand
{
	private String m_GroupInstObjid = null;
	private int m_IterationSeqNo = 0;

	public static final String CMD_TAG_NAME = "ResumeGroup";
	public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";
	public static final String GROUP_INST_OBJID_TAG = "GroupInstObjid";
	public static final String ITERATION_SEQ_NO = "IterationSeqNo";

	/**
	 *
	 * Only used internally during construction from XML
	 */
	protected ResumeGroup()
	{
		//- Nothing to do.
	}

	public ResumeGroup(String procInstObjid, String groupInstObjid, int iterationSeqNo)
	{
		m_ProcInstObjid = procInstObjid;
		m_GroupInstObjid = groupInstObjid;
		m_IterationSeqNo = iterationSeqNo;
	}

	public String getGroupInstObjid()
	{
		return m_GroupInstObjid;
	}

	public int getIterationSeqNo()
	{
		return m_IterationSeqNo;
	}

	protected void toXML(Element root)
	{
		Element cmd = new Element(CMD_TAG_NAME);

		cmd.addContent(new Element(PROC_INST_OBJID_TAG).setText(m_ProcInstObjid));
		cmd.addContent(new Element(GROUP_INST_OBJID_TAG).setText(m_GroupInstObjid));
		// Written as decimal text, for example 3 becomes "3", so fromXML can parse it back.
		cmd.addContent(new Element(ITERATION_SEQ_NO).setText(Integer.toString(m_IterationSeqNo)));

		root.addContent(cmd);
	}

	protected void fromXML(Element cmd)
	{
		Element child = null;

		//- Start by getting the ProcInstObjid - this should be present in every occurance
		//- of this command
		child = cmd.getChild(PROC_INST_OBJID_TAG);
		m_ProcInstObjid = child.getTextTrim();

		//- Get the group instance objid.
		child = cmd.getChild(GROUP_INST_OBJID_TAG);
		m_GroupInstObjid = child.getTextTrim();

		//- Read the IterationSeqNo - this should be present in every occurance of this
		//- command
		child = cmd.getChild(ITERATION_SEQ_NO);
		// A missing element makes getChild return null and this line fail; non-numeric text throws
		// NumberFormatException.
		m_IterationSeqNo = Integer.parseInt(child.getTextTrim());
	}



}
