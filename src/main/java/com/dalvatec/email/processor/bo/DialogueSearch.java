/*
 * Looks up a dialogue by its id_number and keeps its condition, objid, id and communication count
 * for the getters. It can also mark a dialogue's communication as bounced or reopen a dialogue.
 * The private find pulls a tracking id from an "<ID:...-n>" tag in the subject and passes it to
 * the public find. Every public operation replaces m_FormContext and m_boDialogue with new objects
 * and releases the context in finally.
 */
package com.dalvatec.email.processor.bo;

import com.dalvatec.cbo.Communication;
import com.dalvatec.cbo.Dialogue;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.email.processor.util.Delimiter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  This class is used to search for a Dialogue.
 *  It will return the Dialogue Objid.
 */
public class DialogueSearch
{
	private     FormContext m_FormContext = null;
	private     Dialogue    m_boDialogue = null;
	private     boolean     m_bFilterExists = false;
	private     String      m_strDialogueSubject = null;

	/* Information needed for Communication and Dialogue creation */
	private    String   m_strDialogueObjid = "";
	private    String   m_strDialogueId = "";
	/**
	 * The objid that setDialogueBounced searches for among the dialogue's communications.
	 */
	private    String   m_strCommunicationId = "";
	private    int      m_nCommunicationCount = 0;
	/**
	 * Stays -1 until a dialogue is found. Callers can compare it with the public condition
	 * constants.
	 */
	private    int      m_nDialogueCondition = -1;

	private Session m_CboSession = null;

	/* constants */
	public static final int nCboDialogueConditonNew     = 1;
	public static final int nCboDialogueConditonOpen    = 2;
	public static final int nCboDialogueConditonClosed  = 4;
	/**
	 * The delivery_status value written by setDialogueBounced.
	 */
	private static final int nCboCmcnDeliveryBounced    = 5;

	/* p u b l i c */ 

	/**
	 * Constructs a DialogueSearch with an associated session.
	 * 
	 * @param  cboSession  an associated session.
	 */
	public DialogueSearch(Session cboSession)
	{
	    m_CboSession = cboSession;
	}

	/* l o c a l */

	private boolean find (String strSubject) 
		throws ClarifyException
	{
		Pattern pattern = null;
		Matcher matcher = null;
		String  strTrackingId = "";

		// The greedy group runs to the last hyphen that is followed by digits and ">". For "Re: x
		// <ID:DLG-77-3>" the tracking id is "DLG-77".
		pattern = Pattern.compile
				("<ID:(.*)-[0-9]*>");
		matcher = pattern.matcher(strSubject);
		if (matcher.find())
			strTrackingId =
				strSubject.substring
					(matcher.start(1), matcher.end(1));
		return find (strSubject, strTrackingId);
	}

	/* p u b l i c */

	public boolean find(String strSubject, String strDlgID) 
		throws ClarifyException
	{
		String          strCommunicationId = null;

		strSubject.length();
		setDialogueSubject(strSubject);

		// A null or blank id sets the result to false without a query. Values from earlier
		// successful calls stay in the getters.
		if ( null == strDlgID || strDlgID.trim().length() == 0)
		{
			m_bFilterExists = false;
		}
		else 
		{
			try
			{
				m_FormContext = m_CboSession.createFormContext();
				m_boDialogue =
					(Dialogue)m_FormContext.createBO
					("com.dalvatec.cbo.Dialogue");
				m_boDialogue.setDataFields("objid,id_number");
				m_boDialogue.setFilter("id_number='" + Delimiter.delimitApostrophe(strDlgID) + "'");
				m_boDialogue.query();

				// True when at least one row matches; the fields below come from the first row.
				m_bFilterExists = m_boDialogue.getCount() > 0;
				if ( m_bFilterExists )
				{
				// The condition value is cast straight to Integer, unlike CaseSearch, which parses
				// a string.
				m_nDialogueCondition =
						((Integer)m_boDialogue.getCondition().getValue("condition")).intValue();
				m_strDialogueObjid  =
						(String)m_boDialogue.getValue("objid");
				m_strDialogueId     =
						(String)m_boDialogue.getValue("id_number");
				// Counts the communications related to the dialogue.
				m_nCommunicationCount =
						m_boDialogue.getCommunication().getCount();
				}
			}
			catch ( Exception err )
			{
				ClarifyException ce =
						new ClarifyException
						("ClfyEmailProcessor", err.getMessage());
				ce.setStackTrace(err.getStackTrace());
				throw ce;
			}
			finally
			{
				if ( null != m_FormContext) m_FormContext.release();
			}
		}
		return m_bFilterExists;
	}


	/**
	 * Sets the delivery_status field of the dialogue's communication to bounced.
	 * @param  strDialogueID  Dialogue Id number whose communication is set to bounced.
	 */
    public void setDialogueBounced(String strDialogueID )
            throws ClarifyException
	{
		Communication boCommunication;
		try
		{
			m_FormContext = m_CboSession.createFormContext();
			m_boDialogue =
					(Dialogue)m_FormContext.createBO
					("com.dalvatec.cbo.Dialogue");
			m_boDialogue.setDataFields("objid,id_number");
			m_boDialogue.setFilter("id_number='"+Delimiter.delimitApostrophe(strDialogueID)+"'");
			m_boDialogue.query();

			boCommunication = m_boDialogue.getCommunication();
			// The delivery status is set and the dialogue saved only when a communication with
			// that objid is found. Otherwise a notice goes to standard output and nothing is
			// saved.
			if (boCommunication.find("objid",m_strCommunicationId,  0) == true){
				boCommunication.setValue("delivery_status", nCboCmcnDeliveryBounced);
				m_boDialogue.update();
			}
			else
{
				System.out.println("There is no communication found for this dialogue"+strDialogueID) ;
			} 
		}
	    catch ( Exception err )
	    {
	    	// The exception's origin is the runtime class name rather than the fixed
	    	// "ClfyEmailProcessor" used by find.
	    	ClarifyException ce = new ClarifyException
	    		(this.getClass().toString(), err.getMessage());
	    		ce.setStackTrace(err.getStackTrace());
    		
	    	throw ce;
	    }
		finally
		{
			if ( null != m_FormContext) m_FormContext.release();
		}    
	}

	/**
	 * Queries by id_number, then calls reOpen and update without checking how many rows matched.
	 */
	public void dialogueReopen(String strDialogueID) throws ClarifyException{
		try {        
			m_FormContext = m_CboSession.createFormContext();
	    	m_boDialogue = (Dialogue)m_FormContext.createBO ("com.dalvatec.cbo.Dialogue");
	    	m_boDialogue.setDataFields("objid,id_number");
	    	m_boDialogue.setFilter("id_number='" + Delimiter.delimitApostrophe(strDialogueID) + "'");
	    	m_boDialogue.query();
	    	m_boDialogue.reOpen();
	    	m_boDialogue.update();
		}
	    catch ( Exception err )
	    {
	    	ClarifyException ce = new ClarifyException
	    		(this.getClass().toString(), err.getMessage());
	    		ce.setStackTrace(err.getStackTrace());
    		
	    	throw ce;
	    }
		finally
		{
			if ( null != m_FormContext) m_FormContext.release();
		}  
	}

	public String getDialogueSubject()
	{   return m_strDialogueSubject; }

	/**
	 * A null or empty subject is replaced by the session string looked up under the key
	 * "MXM_STR_NO_SUBJECT".
	 */
	private void setDialogueSubject( String strSubject )
	{
		if ( null == strSubject || strSubject.equals("") )
		{
			m_strDialogueSubject = m_CboSession.findString("MXM_STR_NO_SUBJECT");
		}
		else
		{
			m_strDialogueSubject = strSubject;
		}
	}

	public String getDialogueObjid()
	{   return m_strDialogueObjid; }

	public int getDialogueCondition()
	{   return m_nDialogueCondition; }

	public String getDialogueId()
	{   return m_strDialogueId; }

	public int getCommunicationCount()
	{   return m_nCommunicationCount; }

} // class DialogueSearch
