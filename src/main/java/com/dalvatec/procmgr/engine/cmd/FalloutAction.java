package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

/**
 *  A command used to mark an Action as being in FALLOUT state.
 */
public class FalloutAction
    extends InstanceCommand
{
    private String m_ActionInstObjid = null;

    /** The tag name for this command. */
    public static final String CMD_TAG_NAME = "FalloutAction";
    /** The tag name for the ProcInstObjid parameter. */
    public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";
    /** The tag name for the ActionInstObjid parameter. */
    public static final String ACTION_INST_OBJID_TAG = "ActionInstObjid";


    /**
     * Serialization constructor.
     */
    protected FalloutAction ()
    {
    } //end constructor
    
    
    /**
     * Constructor.
     */
    public FalloutAction ( String procInstObjid, String actionInstObjid )
    {
	m_ProcInstObjid = procInstObjid;
	m_ActionInstObjid = actionInstObjid;
    } //end constructor
    
    
    /**
     * Returns the action instance objid.
     */
    public String getActionInstObjid ()
    {
	return m_ActionInstObjid;
    } //end getActionInstObjid
    
    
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
	cmd.addContent(new Element(ACTION_INST_OBJID_TAG).setText(m_ActionInstObjid));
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
	child = cmd.getChild(ACTION_INST_OBJID_TAG);
	m_ActionInstObjid = child.getTextTrim();
    } //end fromXML
    
    
}
// end class
