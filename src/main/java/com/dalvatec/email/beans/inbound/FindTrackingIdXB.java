package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.sam.ServerActionMgr;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts a tracking object id from the email subject, or from the body if the subject has none.
 * It then checks the result against an id supplied by the client.
 */
public class FindTrackingIdXB extends EmailXBBase
{

	private final String ACTIONNAME = "com.dalvatec.email.actions.inbound.FindTrackingIdAB";

	/**Represents the string used in the Subject to identify the tracking object */
	private String m_strTrackingObjRegExpr = "";

	/**Represents the teh Email plain text */
	private String m_strText = "";

	/**Represents the Email Subject */
	private String m_strSubject = "";

	/**Represents the object id found in the subject */
	private String m_strObjectId = "";

	/**Represents the universal id of the email */
	private String m_strUID = null;

	/**Bean trace category */
	protected final String EMAIL_TRACE = "email";
	/**Represents the Object ID from adapter call */
	private String m_strObjectIdFrmText = "";



	/**Default Constructor */
	public FindTrackingIdXB() {}

	/**
	 * Action Bean Method
	 * @param strTrackingObjRegExpr regular expression for the tracking object identifier
	 */
	public void setRegExpr( String strTrackingObjRegExpr )
	{
		m_strTrackingObjRegExpr = strTrackingObjRegExpr;
	}

	/**
	 * Action Bean Method
	 * @param strSubject the email subject
	 */
	public void setSubject( String strSubject )
	{
		m_strSubject = strSubject;
	}

	/**
	 * Action Bean Method
	 * @param strText the email text
	 */
	public void setText( String strText )
	{
		m_strText = strText;
	}


	/**
	 * Action bean method -  universal identification number of the email message
	 * @param UID the universal identification number of the email message
	 */
	public void setUID( String UID )
	{
		m_strUID = UID;
	}

	/**
	 * @return the object id of the case/quote
	 */
	public String getObjectId() {
		return m_strObjectId;
	}

	/**
	 * Action bean method
	 * - Method called to set track object id from the client call
	 * @param objectId the object id
	 */
	public void setObjectId( String objectId )
	{
		// This stores the client's id for comparison only. getObjectId returns the id extracted
		// from the subject or body, not this value.
		m_strObjectIdFrmText = objectId;
	}

	/**
	 * Action Bean Method
	 * @param boContext BO Context
	 */

	public void executeImpl( BoContext boContext )
	{
		try
		{
			// get the regular expression to determine the tracking object header from the subject
		 	Pattern pattern = Pattern.compile(m_strTrackingObjRegExpr);
		 	Matcher matcher = pattern.matcher(m_strSubject);

			if (matcher.find()) {
				m_strObjectId = m_strSubject.substring(matcher.start(1),matcher.end(1));
				m_strObjectId = m_strObjectId.trim();
	        }

			// if we cannot find the number in the subject, check if it's in the email text...
			matcher = pattern.matcher(m_strText);

			// The body is always matched, but its result is used only when the subject gave
			// nothing. So the subject wins.
			if (matcher.find() && (m_strObjectId == null || m_strObjectId.equals(""))) {

				m_strObjectId = m_strText.substring(matcher.start(1),matcher.end(1));
				m_strObjectId = m_strObjectId.trim();
	        }

			// The check applies only when both ids are non-empty, and it ignores case. A mismatch
			// raises DIFF_TRACKING_ID_FOUND with both values.
			if ((m_strObjectId != null && !m_strObjectId.equals(""))&&(m_strObjectIdFrmText != null && !m_strObjectIdFrmText.equals("")))
			{
				if(!(m_strObjectId.equalsIgnoreCase(m_strObjectIdFrmText)))
				{
						throw getInvalidFormatError(ACTIONNAME, "DIFF_TRACKING_ID_FOUND",
					 		new String[]{m_strObjectId,m_strObjectIdFrmText});
				}
			}

			if ((m_strObjectId != null && !m_strObjectId.equals("")))
			{
				trace(boContext.getSession(), EMAIL_TRACE, "EMAIL_TRACKING_ID_FOUND_TRACE", new String[] {m_strObjectId, m_strUID});
			}
			else
			{
				// Finding no id is not an error. In that case getObjectId returns "".
				trace(boContext.getSession(), EMAIL_TRACE, "EMAIL_TRACKING_ID_NOT_FOUND_TRACE", new String[] {m_strUID});
			}

		}
		catch( Exception t )
		{
			trace(boContext.getSession(), EMAIL_TRACE, "EMAIL_TRACKING_ID_ERROR_TRACE", new String[] {m_strUID});
			trace( t );
			throw getCboError( ACTIONNAME, t );
		}

	}
	
	/** Method for testing
	 * @throws Exception
	 */
	public static void main(String args[]) throws Exception
	{
		FormContext form = null;
		String strResourceName = "InboundEmail.eResponseDev7";
		try {
			String ActionBeanName = "ActionBean";
			String methodExecute = "execute";
			HashMap inputs = new HashMap();
			HashMap outputs = new HashMap();
			String actionName;

			Application app = new Application();
			Session cboSession = app.createSession();
			cboSession.predefinedLogin();

			String[] uids = ServerActionMgr.getEmailUIDList(cboSession, strResourceName);
			if (uids == null || uids.length ==0)
			{
				System.out.println("No emails in the mailbox. Please send an email to eResponseDev7.");
				return;
			}
			inputs.put("UID", uids[0]);
			
			System.out.println("INPUT:");
			System.out.println("======");
			System.out.println("UID=" + inputs.get("UID"));

			actionName = "com.dalvatec.email.actions.inbound.MarkEmailAsCompletedAB";
			ServerActionMgr.invokeAction(cboSession, ActionBeanName, methodExecute, actionName, inputs, outputs);

			// Check that the UID is now stored in the email_uid list with status 3
    		form = cboSession.createFormContext();
    		Generic boUid = form.createGenericBO("email_uid");
    		boUid.setDataFields("*");
    		boUid.setFilter("uid='" + uids[0] + "' and status=" + 3);
    		boUid.query();
    		if (boUid.getCount() > 0) {
    			System.out.println("Test Passed");
    		} else {
    			System.out.println("Test failed");
    		}


		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (form != null) {
				form.release();
			}
		}
	}

}
