package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

/**
 *  A command used to awake a Group instance that is in SUSPENDED state.
 */
public class AwakeGroup
    extends InstanceCommand
{
    private String m_GroupInstObjid = null;

    /** The tag name for this command. */
    public static final String CMD_TAG_NAME = "AwakeGroup";
    /** The tag name for the ProcInstObjid parameter. */
    public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";
    /** The tag name for the GroupInstObjid parameter. */
    public static final String GROUP_INST_OBJID_TAG = "GroupInstObjid";


    /**
     * Serialization constructor.
     */
    protected AwakeGroup ()
    {
    } //end constructor
    
    
    /**
     * Constructor.
     */
    public AwakeGroup ( String procInstObjid, String groupInstObjid )
    {
	m_ProcInstObjid = procInstObjid;
	m_GroupInstObjid = groupInstObjid;
    } //end constructor
    
    
    /**
     * Returns the group instance objid.
     */
    public String getGroupInstObjid ()
    {
	return m_GroupInstObjid;
    } //end getGroupInstObjid
    
    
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
    } //end fromXML
    
    
}
// end class
