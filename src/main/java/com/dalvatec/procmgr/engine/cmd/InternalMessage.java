package com.dalvatec.procmgr.engine.cmd;

import com.dalvatec.procmgr.ProcessManagerException;

import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 *  An object used for inter-process communication between <code>ProcessMgr</code> clients and this
 *  Process Manager engine.
 */
public class InternalMessage
{
    private InternalCommand m_Command = null;

    /** The tag name for this command. */
    public static final String MAIN_TAG_NAME = "ProcMgrInternal";


    /**
     * Constructor.
     */
    public InternalMessage ()
    {
    } //end constructor


    /**
     * Constructor.
     * This constructor is used to create the internal message object with data.
     */
    public InternalMessage ( InternalCommand command )
    {
	m_Command = command;
    } //end constructor


    /**
     * Returns the internal command that this message brings to the Process Manager.
     *
     * @see #setCommand
     */
    public InternalCommand getCommand ()
    {
	return m_Command;
    } //end getCommand


    /**
     * Sets the internal message's command.
     *
     * @see #getCommand
     */
    public void setCommand ( InternalCommand command )
    {
	m_Command = command;
    } //end setCommand


    /**
     * Converts the InternalMessage object into its XML representation.
     *
     * @see #unmarshall(String)
     * @see #unmarshall(Document)
     */
    public String marshall ()
    {
	Document doc = new Document(new Element(MAIN_TAG_NAME));
	m_Command.toXML(doc.getRootElement());
	XMLOutputter xmlOut = new XMLOutputter();
	String output = xmlOut.outputString(doc);
	return output;
    } //end marshall
    

    /**
     * Converts the XML version of the message and sets values based on data found in the message.
     *
     * @param xmlAPIMessage The string representing the XML version of this API message.
     *
     * @throws ProcessManagerException thrown if the message cannot be parsed.
     *
     * @see #marshall
     * @see #unmarshall(Document)
     */
    public void unmarshall ( String xmlAPIMessage )
    {
	SAXBuilder builder = new SAXBuilder();
	// Internal messages carry no DTD; rejecting one blocks external entity resolution.
	builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	Document doc = null;

	try
	{
	    doc = builder.build(new StringReader(xmlAPIMessage));
	} //end try
	catch ( Exception jdome )
	{
	  throw new ProcessManagerException(jdome);
	} //end catch
	unmarshall(doc);
    } //end unmarshall
   
    
    /**
     * Converts the XML version of the API message and sets values based on data found in the message.
     *
     * @param doc The XML representation of this API message.
     *
     * @see #marshall
     * @see #unmarshall(String)
     */
    public void unmarshall ( Document doc )
    {
	Element apiMsg = doc.getRootElement();
	List children = apiMsg.getChildren();
	Element cmd = (Element)children.get(0);
	String cmdName = cmd.getName();
			
	if ( cmdName.equals("Run") )
	{
	    m_Command = new Run();
	} //end if
	else if ( cmdName.equals("Transient") )
	{
	    m_Command = new Transient();
	} //end if
	else if ( cmdName.equals(AsyncReturn.CMD_TAG_NAME) )
	{
	    m_Command = new AsyncReturn();
	} //end if
	else if ( cmdName.equals(ManualReturn.CMD_TAG_NAME) )
	{
	    m_Command = new ManualReturn();
	} //end if
	else if ( cmdName.equals(ParallelGroup.CMD_TAG_NAME) )
	{
	    m_Command = new ParallelGroup();
	} //end if
	else if ( cmdName.equals(IterativeGroup.CMD_TAG_NAME) )
	{
	    m_Command = new IterativeGroup();
	} //end if
	else if ( cmdName.equals(AwakeAction.CMD_TAG_NAME) )
	{
	    m_Command = new AwakeAction();
	} //end if
	else if ( cmdName.equals(AwakeGroup.CMD_TAG_NAME) )
	{
	    m_Command = new AwakeGroup();
	} //end if
	else if ( cmdName.equals("ResumeGroup") )
	{
	    m_Command = new ResumeGroup();
	} //end if
	else if ( cmdName.equals(CancelInstance.CMD_TAG_NAME) )
	{
	    m_Command = new CancelInstance();
	} //end if
	else if ( cmdName.equals("Suspend") )
	{
	    m_Command = new SuspendInstance();
	} //end if
	else if ( cmdName.equals("Resume") )
	{
	    m_Command = new ResumeInstance();
	} //end if
	else if ( cmdName.equals(CompleteAction.CMD_TAG_NAME) )
	{
	    m_Command = new CompleteAction();
	} //end if
	else if ( cmdName.equals(ResetAction.CMD_TAG_NAME) )
	{
	    m_Command = new ResetAction();
	} //end if
	else if ( cmdName.equals(ForecastInstance.CMD_TAG_NAME) )
	{
	    m_Command = new ForecastInstance();
	} //end if
	else if ( cmdName.equals("Terminate") )
	{
	    m_Command = new TerminateInstance();
	} //end if
	else if ( cmdName.equals(ResumeAction.CMD_TAG_NAME) )
	{
	    m_Command = new ResumeAction();
	} //end if
	else if ( cmdName.equals(FalloutAction.CMD_TAG_NAME) )
	{
	    m_Command = new FalloutAction();
	} //end if
	m_Command.fromXML(cmd);
    } //end unmarshall
   
    
}
// end class
