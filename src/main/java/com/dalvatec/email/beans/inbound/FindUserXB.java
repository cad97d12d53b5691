/*
 * Finds the system user for an inbound email sender. If no UserVo with a valid objid was supplied,
 * executeImpl looks for active contacts with the sender's email and reads their linked user
 * through caller2user. Failing that, it looks for employees with that email through employee2user.
 * A UserVo that is still without an objid is then resolved by its login name index. The final
 * check sets the found flag when the objid is valid, or else raises submitter-not-found.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Contact;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.User;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xvo.UserLookupByLoginIndex;
import com.dalvatec.xvo.UserVo;
import com.dalvatec.xvobase.Xvo;

import java.util.HashMap;

public class FindUserXB extends EmailXBBase
{
	/** Action name */
	private final String ACTIONNAME = "com.dalvatec.email.beans.inbound.FindUserXB";

	/** Xvo passed in as input parameter */
	protected UserVo m_UserVo;

	/** passed in as input parameter */
	protected String m_strEmail;

	/** flag whether user is found */
	protected boolean m_isFound = true;

	/** Default user Constructure using by xb object */
	public FindUserXB( ) {}

	/**
	 * Action Bean Method
	 * @param userVo Xvo param
	 */
	public void setUserVo( UserVo userVo )
	{
		// A VO that already has a valid objid skips both email searches and the login lookup.
		m_UserVo = userVo;
	}
	/**
	 * Action Bean Method
	 * @param strEmail Xvo param
	 */
	public void setEmailAddress( String strEmail )
	{
		// Used in both the contact and the employee email filters.
		m_strEmail = strEmail;
	}
	/**
	 * Action Bean Method
	 * @return UserVo
	 */
	public UserVo getUserVo( )
	{
		// May return a different object from the one given to setUserVo, because the searches
		// replace m_UserVo.
		return m_UserVo;
	}
	/**
	 * Action Bean Method
	 * @return whether the user was found
	 */
	public boolean getIsFound( )
	{
		return m_isFound;
	}

	/** Doubles single quotes so a value can be placed inside a quoted filter literal */
	private static String escapeSql( String value )
	{
		// For example, O'Brien becomes O''Brien, so the quote cannot end the filter literal early.
		return value == null ? null : value.replace( "'", "''" );
	}

	/**
	 * Action Bean Method
	 * @param boContext BO Context
	 */
	public void executeImpl( BoContext boContext )
	{
		try
		{
			m_isFound = false;

			 // first check if the user passed in from the email template is valid
			 if ( ( null == m_UserVo )
			 ||  (!EmailUtils.isValidString(m_UserVo.getObjid())))
			{
				// Only the contact search is gated on a valid email; the employee search below is
				// not.
				if (EmailUtils.isValidString(m_strEmail))
				{
					Contact contactBo = ( Contact ) boContext.createBO( "com.dalvatec.cbo.Contact" );
					contactBo.setDataFields( "*" );
					User userBo = ( User ) boContext.createBO( "com.dalvatec.cbo.User" );
					userBo.setParentRelation( "caller2user" );
					// Links the user BO to the contact BO, so its count reflects the contact row
					// currently positioned on.
					userBo.setParentBO( contactBo );
					contactBo.setFilter( "status=0" + " and " + "e_mail=" + "'" + escapeSql( m_strEmail ) + "'" );
					contactBo.query( );
					// Every matching contact is visited, and later matches overwrite m_UserVo;
					// with two linked contacts, the second one's user is kept.
					while (!contactBo.getEOF() )
					{
						if( 0 < userBo.getCount( ) )
						{
							m_isFound = true;
							m_UserVo = ( UserVo ) userBo.getVo( );
						}
						contactBo.moveNext();
					}
				}

				// Support User from Employees
				if ((null == m_UserVo) || (!EmailUtils.isValidString(m_UserVo.getObjid())))
				{
					// Runs only when the contact search left no VO with a valid objid.
					Generic employeeBo = boContext.createGenericBO( "employee" );
					employeeBo.setDataFields( "*" );
					User UserEmloyeeBo = ( User ) boContext.createBO( "com.dalvatec.cbo.User" );
					UserEmloyeeBo.setParentRelation( "employee2user" );
					UserEmloyeeBo.setParentBO( employeeBo );
					employeeBo.setFilter( "e_mail=" + "'" + escapeSql( m_strEmail ) + "'" );
					employeeBo.query( );
					while (!employeeBo.getEOF() )
					{
						if( 0 < UserEmloyeeBo.getCount( ) )
						{
							m_isFound = true;
							m_UserVo = ( UserVo ) UserEmloyeeBo.getVo( );
						}
						employeeBo.moveNext();
					}
				}
			}

			// Covers a VO supplied with a login name but no objid, which is resolved through the
			// login index.
			if ( null != m_UserVo 
					&& !EmailUtils.isValidString(m_UserVo.getObjid()) 
					)
			{
				try
				{
					UserLookupByLoginIndex userLookupByLoginIndex = 
							new UserLookupByLoginIndex( m_UserVo.getLoginName( ) );
					m_UserVo.setLookupByLoginIndex(userLookupByLoginIndex);
					m_UserVo.setNewRow(false);
					boContext.resolveLookups( new Xvo[]{ m_UserVo } );
				}
				catch( CboError er )
				{
					trace(er);
					// A failed lookup only clears the flag; the final check below then raises
					// not-found.
					m_isFound = false;
				}
			}
		}
		catch( Exception t )
		{
			trace( t );
			// Any other failure is traced and rethrown as a CBO error under this action name.
			throw getCboError( ACTIONNAME, t );
		}

		// This check sits outside the try, so the not-found error it raises is not rewrapped by
		// getCboError.
		if( null != m_UserVo 
				&& EmailUtils.isValidString(m_UserVo.getObjid())
				)
		{
			m_isFound = true;
		}
		else
		{
			throw getInvalidFormatError( ACTIONNAME, "EMAIL_SUBMITTER_NOT_FOUND", null );
		}
	}
	/** Method for testing
	 * @throws Exception
	 */
	public static void main(String args[]) throws Exception
	{
		// Manual test driver that logs in and passes a UserVo for login demo_user with its lookup
		// index, plus an email address. It invokes this bean and prints the result read from the
		// outputs map.
		FormContext form = null;
		String strResourceName = "InboundEmail.eResponseDev7";
		try {
			String ActionBeanName = "ActionBean";
			String methodExecute = "execute";
			UserVo vo;
			HashMap inputs = new HashMap();
			HashMap outputs = new HashMap();
			String actionName;

			Application app = new Application();
			Session cboSession = app.createSession();
			cboSession.predefinedLogin();

			vo = new UserVo();
			String strLoginUser="demo_user";
			vo.setLoginName(strLoginUser);
			UserLookupByLoginIndex lookupByLoginIndex = 
				new UserLookupByLoginIndex( strLoginUser );
			vo.setLookupByLoginIndex(lookupByLoginIndex);

			
			String strEmail="support.desk@mailhost.example";
			inputs.put("UserVo", vo);
			inputs.put("EmailAddress", strEmail);
			
			System.out.println("INPUT:");
			System.out.println("======");
			vo = (UserVo)inputs.get("UserVo");
			if (vo != null) {
				System.out.println("UserVo=" + vo);
				if (vo.getObjid() == null)
					System.out.println("Objid=null");
				else
					System.out.println("Objid=" + vo.getObjid());
				System.out.println("Login=" + vo.getLoginName());
			}
			System.out.println("Email=" + inputs.get("EmailAddress"));
			
			actionName = "com.dalvatec.email.beans.inbound.FindUserXB";
			ServerActionMgr.invokeAction(cboSession, ActionBeanName, methodExecute, actionName, inputs, outputs);

			System.out.println("OUTPUT:");
			System.out.println("======");
			vo = (UserVo)outputs.get("UserVo");
			if (vo != null) {
				System.out.println("UserVo=" + vo);
				if (vo.getObjid() == null)
					System.out.println("Objid=null");
				else
					System.out.println("Objid=" + vo.getObjid());
				System.out.println("Login=" + vo.getLoginName());
			}
			System.out.println("isFound=" + outputs.get("IsFound"));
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
