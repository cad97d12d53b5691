/*
 * Carries eight string values (process objid, process id, revision, focus type name, focus objid,
 * var, cdo and exec tag) and moves them to and from a JDOM element named Transient. toXML writes
 * each value as one child element tagged with the matching constant. fromXML reads each one back
 * by that tag, trimming whitespace. The no-argument constructor leaves every field null until
 * fromXML fills it.
 */
package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

public class Transient extends InternalCommand
{
	private String m_ProcessObjid = null;
	private String m_ProcessId = null;
	private String m_Revision = null;
	private String m_FocusTypeName = null;
	private String m_FocusObjid = null;
	private String m_Var = null;
	private String m_Cdo = null;
	private String m_ExecTag = null;

	public static final String CMD_TAG_NAME = "Transient";
	public static final String PROCESS_OBJID_TAG = "ProcessObjid";
	public static final String PROCESS_ID_TAG = "ProcessId";
	public static final String REVISION_TAG = "Revision";
	public static final String FOCUS_TYPE_NAME_TAG = "FocusTypeName";
	public static final String FOCUS_OBJID_TAG = "FocusObjid";
	public static final String VAR_TAG = "Var";
	public static final String CDO_TAG = "Cdo";
	public static final String EXEC_TAG_TAG = "ExecTag";

	/**
	 *
	 * Only used internally for constrution from XML
	 */
	public Transient()
	{
		//- Nothing to do.
	}

	public Transient(String processObjid, String processId, String revision, String focusTypeName, String focusObjid,
				String var, String cdo, String execTag)
	{
		m_ProcessObjid = processObjid;
		m_ProcessId = processId;
		m_Revision = revision;
		m_FocusTypeName = focusTypeName;
		m_FocusObjid = focusObjid;
		m_Var = var;
		m_Cdo = cdo;
		m_ExecTag = execTag;
	}

	public String getProcessObjid()
	{
		return m_ProcessObjid;
	}

	public String getProcessId()
	{
		return m_ProcessId;
	}

	public String getRevision()
	{
		return m_Revision;
	}

	public String getFocusTypeName()
	{
		return m_FocusTypeName;
	}

	public String getFocusObjid()
	{
		return m_FocusObjid;
	}

	public String getVar()
	{
		return m_Var;
	}

	public String getCdo()
	{
		return m_Cdo;
	}

	public String getExecTag()
	{
		return m_ExecTag;
	}

	/**
	 * Children are written in a fixed order, but fromXML looks each one up by name, so their order
	 * does not matter on a round trip. Values are stored as given here and trimmed on read, so any
	 * surrounding spaces are lost.
	 */
	protected void toXML(Element root)
	{
		Element cmd = new Element(CMD_TAG_NAME);

		cmd.addContent(new Element(PROCESS_OBJID_TAG).setText(m_ProcessObjid));
		cmd.addContent(new Element(PROCESS_ID_TAG).setText(m_ProcessId));
		cmd.addContent(new Element(REVISION_TAG).setText(m_Revision));
		cmd.addContent(new Element(FOCUS_TYPE_NAME_TAG).setText(m_FocusTypeName));
		cmd.addContent(new Element(FOCUS_OBJID_TAG).setText(m_FocusObjid));
		cmd.addContent(new Element(VAR_TAG).setText(m_Var));
		cmd.addContent(new Element(CDO_TAG).setText(m_Cdo));
		cmd.addContent(new Element(EXEC_TAG_TAG).setText(m_ExecTag));

		root.addContent(cmd);
	}

	/**
	 * All eight children must be present: getChild returns null for a missing tag, and the
	 * getTextTrim call that follows would then throw.
	 */
	protected void fromXML(Element cmd)
	{
		Element child = null;

		child = cmd.getChild(PROCESS_OBJID_TAG);
		m_ProcessObjid = child.getTextTrim();

		child = cmd.getChild(PROCESS_ID_TAG);
		m_ProcessId = child.getTextTrim();

		child = cmd.getChild(REVISION_TAG);
		m_Revision = child.getTextTrim();

		child = cmd.getChild(FOCUS_TYPE_NAME_TAG);
		m_FocusTypeName = child.getTextTrim();

		child = cmd.getChild(FOCUS_OBJID_TAG);
		m_FocusObjid = child.getTextTrim();

		child = cmd.getChild(VAR_TAG);
		m_Var = child.getTextTrim();

		child = cmd.getChild(CDO_TAG);
		m_Cdo = child.getTextTrim();

		child = cmd.getChild(EXEC_TAG_TAG);
		m_ExecTag = child.getTextTrim();
	}
}
