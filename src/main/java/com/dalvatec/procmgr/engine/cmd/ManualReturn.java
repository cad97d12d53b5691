package com.dalvatec.procmgr.engine.cmd;

import com.dalvatec.procmgr.util.Utilities;

import java.util.HashMap;

import org.jdom.Element;

/**
 *  A command used when an Action returns output and asynchronous values manually.
 */
public class ManualReturn
    extends InstanceCommand
{
    private String m_ActionInstObjid = null;
    private HashMap m_OutputValues = null;
    private HashMap m_AsyncValues = null;

    /** The tag name for this command. */
    public static final String CMD_TAG_NAME = "ManualReturn";
    /** The tag name for the ProcInstObjid parameter. */
    public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";
    /** The tag name for the ActionInstObjid parameter. */
    public static final String ACTION_INST_OBJID_TAG = "ActionInstObjid";
    /** The tag name for the OutputValues parameter. */
    public static final String OUTPUT_VALUES_TAG = "OutputValues";
    /** The tag name for the AsyncValues parameter. */
    public static final String ASYNC_VALUES_TAG = "AsyncValues";


    /**
     * Serialization constructor.
     */
    protected ManualReturn ()
    {
	m_OutputValues = new HashMap();
	m_AsyncValues = new HashMap();
    } //end constructor


    /**
     * Constructor.
     */
    public ManualReturn ( String procInstObjid, String actionInstObjid, HashMap outputValues,
			  HashMap asyncValues )
    {
	m_ProcInstObjid = procInstObjid;
	m_ActionInstObjid = actionInstObjid;
	m_OutputValues = outputValues;
	m_AsyncValues = asyncValues;
    } //end constructor


    /**
     * Returns the action instance objid.
     */
    public String getActionInstObjid ()
    {
	return m_ActionInstObjid;
    } //end getActionInstObjid


    /**
     * Returns the hash map of output values.
     */
    public HashMap getOutputValues ()
    {
	return m_OutputValues;
    } //end getOutputValues


    /**
     * Returns the hash map of asynchronous values
     */
    public HashMap getAsyncValues ()
    {
	return m_AsyncValues;
    } //end getAsyncValues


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
	String serializedOutputValues = Utilities.serializeObject(m_OutputValues);
	cmd.addContent(new Element(OUTPUT_VALUES_TAG).setText(serializedOutputValues));
	String serializedAsyncValues = Utilities.serializeObject(m_AsyncValues);
	cmd.addContent(new Element(ASYNC_VALUES_TAG).setText(serializedAsyncValues));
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
	child = cmd.getChild(OUTPUT_VALUES_TAG);
	m_OutputValues = (HashMap)Utilities.deserializeObject(child.getTextTrim());
	child = cmd.getChild(ASYNC_VALUES_TAG);
	m_AsyncValues = (HashMap)Utilities.deserializeObject(child.getTextTrim());
    } //end fromXML


}
// end class
