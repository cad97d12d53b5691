package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

/**
 *  A command used to see what is going on with a process instance.
 */
public class ForecastInstance
    extends InstanceCommand
{
    /** The tag name for this command. */
    public static final String CMD_TAG_NAME = "Forecast";
    /** The tag name for the ProcInstObjid parameter. */
    public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";


    /**
     * Constructor.
     * This constructor is used to create the internal command after unmarshalling.
     *
     * @see InternalMessage#unmarshall
     */
    public ForecastInstance ()
    {
    } //end constructor
    
    
    /**
     * Constructor.
     *
     * @param procInstObjid The PI that is to be forecast.
     */
    public ForecastInstance ( String procInstObjid )
    {
	m_ProcInstObjid = procInstObjid;
    } //end constructor
    
    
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
    } //end fromXML
    
    
}
// end class
