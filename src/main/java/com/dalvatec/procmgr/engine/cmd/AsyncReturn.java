package com.dalvatec.procmgr.engine.cmd;

import com.dalvatec.procmgr.util.Utilities;

import java.util.HashMap;

import org.jdom.Element;

/**
 *  A command used when an Action returns an asynchronous value.
 */
public class AsyncReturn
    extends InstanceCommand
{
    private String m_ActionInstObjid = null;
    private HashMap m_Values = null;

    /** The tag name for this command. */
    public static final String CMD_TAG_NAME = "AsyncReturn";
    /** The tag name for the ProcInstObjid parameter. */
    public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";
    /** The tag name for the ActionInstObjid parameter. */
    public static final String ACTION_INST_OBJID_TAG = "ActionInstObjid";
    /** The tag name for the Values parameter. */
    public static final String VALUES_TAG = "Values";

    
    /**
     * Serialization constructor.
     */
    protected AsyncReturn ()
    {
	m_Values = new HashMap();
    } //end constructor
    
    
    /**
     * Constructor.
     */
    public AsyncReturn ( String procInstObjid, String actionInstObjid, HashMap values )
    {
	m_ProcInstObjid = procInstObjid;
	m_ActionInstObjid = actionInstObjid;
	m_Values = values;
    } //end constructor
    
    
    /**
     * Returns the process instance objid.
     */
    @Override
    public String getProcInstObjid ()
    {
	return m_ProcInstObjid;
    } //end getProcInstObjid
    
    
    /**
     * Returns the action instance objid.
     */
    public String getActionInstObjid ()
    {
	return m_ActionInstObjid;
    } //end getActionInstObjid
    
    
    /**
     * Returns the hash map of asynchronous values
     */
    public HashMap getValues ()
    {
	return m_Values;
    } //end getValues
    
    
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
	String serializedValues = Utilities.serializeObject(m_Values);
	cmd.addContent(new Element(VALUES_TAG).setText(serializedValues));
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
	child = cmd.getChild(VALUES_TAG);
	m_Values = (HashMap)Utilities.deserializeObject(child.getTextTrim());
    } //end fromXML
    
    
}
// end class
