package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

/**
 *  A command used to begin the execution of a Group, where a management object executes a function
 *  for each referenced object.
 */
public class IterativeGroup
    extends InstanceCommand
{
    private String m_ParentGroupInstObjid = null;
    private String m_FunctionObjid = null;
    private String m_FocusName = null;
    private String m_FocusLowid = null;
    private int m_IterationSeqNo = 0;
    private int m_IterationTotal = 0;

    /** The tag name for this command. */
    public static final String CMD_TAG_NAME = "IterativeGroup";
    /** The tag name for the ProcInstObjid parameter. */
    public static final String PROC_INST_OBJID_TAG = "ProcInstObjid";
    /** The tag name for the ParentGroupInstObjid parameter. */
    public static final String PARENT_GROUP_INST_OBJID_TAG = "ParentGroupInstObjid";
    /** The tag name for the FunctionObjid parameter. */
    public static final String FUNCTION_OBJID_TAG = "FunctionObjid";
    /** The tag name for the FocusName parameter. */
    public static final String FOCUS_NAME_TAG = "FocusName";
    /** The tag name for the FocusLowid parameter. */
    public static final String FOCUS_LOWID_TAG = "FocusLowid";
    /** The tag name for the IterationSeqNo parameter. */
    public static final String ITERATION_SEQ_NO = "IterationSeqNo";
    /** The tag name for the IterationTotal parameter. */
    public static final String ITERATION_TOTAL = "IterationTotal";
    


    /**
     * Serialization constructor.
     */
    protected IterativeGroup ()
    {
    } //end constructor


    /**
     * Constructor.
     */
    public IterativeGroup ( String procInstObjid, String parentGroupInstObjid, String functionObjid,
			    String focusName, String focusLowid, int iterationSeqNo, int iterationTotal )
    {
	m_ProcInstObjid = procInstObjid;
	m_ParentGroupInstObjid = parentGroupInstObjid;
	m_FunctionObjid = functionObjid;
	m_FocusName = focusName;
	m_FocusLowid = focusLowid;
	m_IterationSeqNo = iterationSeqNo;
	m_IterationTotal = iterationTotal;
    } //end constructor


    /**
     * Returns the parent group instance objid.
     */
    public String getParentGroupInstObjid ()
    {
	return m_ParentGroupInstObjid;
    } //end getParentGroupInstObjid


    /**
     * Returns the objid of the function above the action.
     */
    public String getFunctionObjid ()
    {
	return m_FunctionObjid;
    } //end getFunctionObjid


    /**
     * Returns the focus class name for which the group is iterated on.
     */
    public String getFocusName ()
    {
	return m_FocusName;
    } //end getFocusName


    /**
     * Returns the focus object's lowid, for which the group is iterated on.
     */
    public String getFocusLowid ()
    {
	return m_FocusLowid;
    } //end getFocusLowid


    /**
     * Returns the number of this iteration.
     */
    public int getIterationSeqNo ()
    {
	return m_IterationSeqNo;
    } //end getIterationSeqNo


    /**
     * Returns the total number of iterations for this group.
     */
    public int getIterationTotal ()
    {
	return m_IterationTotal;
    } //end getIterationTotal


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
	cmd.addContent(new Element(PARENT_GROUP_INST_OBJID_TAG).setText(m_ParentGroupInstObjid));
	cmd.addContent(new Element(FUNCTION_OBJID_TAG).setText(m_FunctionObjid));
	cmd.addContent(new Element(FOCUS_NAME_TAG).setText(m_FocusName));
	cmd.addContent(new Element(FOCUS_LOWID_TAG).setText(m_FocusLowid));
	cmd.addContent(new Element(ITERATION_SEQ_NO).setText(Integer.toString(m_IterationSeqNo)));
	cmd.addContent(new Element(ITERATION_TOTAL).setText(Integer.toString(m_IterationTotal)));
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
	child = cmd.getChild(PARENT_GROUP_INST_OBJID_TAG);
	m_ParentGroupInstObjid = child.getTextTrim();
	child = cmd.getChild(FUNCTION_OBJID_TAG);
	m_FunctionObjid = child.getTextTrim();
	child = cmd.getChild(FOCUS_NAME_TAG);
	m_FocusName = child.getTextTrim();
	child = cmd.getChild(FOCUS_LOWID_TAG);
	m_FocusLowid = child.getTextTrim();
	child = cmd.getChild(ITERATION_SEQ_NO);
	m_IterationSeqNo = Integer.parseInt(child.getTextTrim());
	child = cmd.getChild(ITERATION_TOTAL);
	m_IterationTotal = Integer.parseInt(child.getTextTrim());
    } //end fromXML


}
// end class
