package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

/**
 *  A command used to begin the execution of a parallel Group.
 */
public class ParallelGroup
    extends InstanceCommand
{
    private String m_GroupInstObjid = null;
    private String m_FunctionObjid = null;

    /** The tag name for this command. */
    public static final String CMD_TAG_NAME = "ParallelGroup";
    /** The tag name for the ProcInstObjid parameter. */
    public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";
    /** The tag name for the GroupInstObjid parameter. */
    public static final String GROUP_INST_OBJID_TAG = "GroupInstObjid";
    /** The tag name for the FunctionObjid parameter. */
    public static final String FUNCTION_OBJID_TAG = "FunctionObjid";
    


    /**
     * Serialization constructor.
     */
    protected ParallelGroup ()
    {
    } //end constructor


    /**
     * Constructor.
     */
    public ParallelGroup ( String procInstObjid, String groupInstObjid, String functionObjid )
    {
	m_ProcInstObjid = procInstObjid;
	m_GroupInstObjid = groupInstObjid;
	m_FunctionObjid = functionObjid;
    } //end constructor


    /**
     * Returns the group instance objid.
     */
    public String getGroupInstObjid ()
    {
	return m_GroupInstObjid;
    } //end getGroupInstObjid


    /**
     * Returns the objid of the function above the action.
     */
    public String getFunctionObjid ()
    {
	return m_FunctionObjid;
    } //end getFunctionObjid


    /**
     * Creates the XML representation of this internal message.
     * This method is usually called by InternalMessage.marshall().
     *
     * @param root The Element that represents the root of the XML document.
     *
     * @see InternalMessage#marshall
     */
    @Override
    protected void toXML ( Element root )
    {
	Element cmd = new Element(CMD_TAG_NAME);
	cmd.addContent(new Element(PROC_INST_OBJID_TAG).setText(m_ProcInstObjid));
	cmd.addContent(new Element(GROUP_INST_OBJID_TAG).setText(m_GroupInstObjid));
	cmd.addContent(new Element(FUNCTION_OBJID_TAG).setText(m_FunctionObjid));
	root.addContent(cmd);
    } //end toXML


    /**
     * Fills up the internal variables of the command based on the elements found in the tag.
     */
    @Override
    protected void fromXML ( Element cmd )
    {
	Element child = null;
	child = cmd.getChild(PROC_INST_OBJID_TAG);
	m_ProcInstObjid = child.getTextTrim();
	child = cmd.getChild(GROUP_INST_OBJID_TAG);
	m_GroupInstObjid = child.getTextTrim();
	child = cmd.getChild(FUNCTION_OBJID_TAG);
	m_FunctionObjid = child.getTextTrim();
    } //end fromXML


}
// end class
