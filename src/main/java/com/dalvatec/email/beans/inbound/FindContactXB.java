/*
 * Locates an existing contact for inbound email data and writes the match into the ContactVo the
 * caller supplied. The caller sets the contact, and optionally a default contact, before
 * executeImpl runs. executeImpl first tries an index lookup on first name, last name and phone. It
 * then runs filtered queries over contacts with status=0, by phone, first name, last name and
 * finally email. Last of all it tries the default contact's index lookup. The first step that
 * yields a match returns; if none does, a not-found error is thrown.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Contact;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xvo.ContactLookupByNameIndex;
import com.dalvatec.xvo.ContactVo;
import com.dalvatec.xvobase.Xvo;

import java.util.HashMap;

public class FindContactXB extends EmailXBBase
{
	/** CBO Action method */
	private final String ACTIONNAME = "com.dalvatec.email.beans.inbound.FindContactAB";

	/** Xvo passed in as input parameter */
	protected ContactVo m_ContactVo;

	/** Xvo passed in as default input parameter */
	protected ContactVo m_DefaultContactVo;

	/** flag whether contact is found */
	protected boolean m_isFound = true;

	/** Default using constructure */
	public FindContactXB( ) {}

	/**
	 * Action Bean Method
	 * @param contactVo Xvo param
	 */
	public void setContactVo( ContactVo contactVo )
	{
		// executeImpl dereferences this field on its first lines, so it must be set first; a null
		// here ends in a NullPointerException that the outer catch turns into a CBO error.
		m_ContactVo = contactVo;
	}
	/**
	 * Action Bean Method
	 * @param contactVo Xvo param
	 */
	public void setDefaultContactVo( ContactVo contactVo )
	{
		// Optional fallback, consulted only after every search on the input contact has failed,
		// and only if its phone, first name and last name are all valid strings.
		m_DefaultContactVo = contactVo;
	}
	/**
	 * Action Bean Method
	 * @return ContactVo
	 */
	public ContactVo getContactVo( )
	{
		// Returns the same object passed to setContactVo, which executeImpl fills in place.
		return m_ContactVo;
	}
	/**
	 * Action Bean Method
	 * @return whether the contact was found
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
		String strAnd = " and ";
		String strStatusFilter = "status=0";
		// All four filters are built up front, but each is applied only inside the branch that has
		// checked its field with isValidString.
		String strPhoneFilter = "phone=" + "'" + escapeSql( m_ContactVo.getPhone( ) ) + "'";
		String strEmailFilter = "e_mail=" + "'" + escapeSql( m_ContactVo.getEMail( ) ) + "'";
		String strFirstNameFilter = "first_name=" + "'" + escapeSql( m_ContactVo.getFirstName( ) ) + "'";
		String strLastNameFilter = "last_name=" + "'" + escapeSql( m_ContactVo.getLastName( ) ) + "'";
		try
		{
			// One Contact BO serves every filter search below, with a new filter set before each
			// query.
			Contact contactBo = ( Contact ) boContext.createBO( "com.dalvatec.cbo.Contact" );
			contactBo.setDataFields( "*" );
			contactBo.getPhoneLog( ).setQueryMode( 1 );
			try {
				
				ContactLookupByNameIndex lookupByNameIndex;
				lookupByNameIndex = new ContactLookupByNameIndex( m_ContactVo.getFirstName( ), 
						m_ContactVo.getLastName( ), 
						m_ContactVo.getPhone( ) );
				m_ContactVo.setLookupByNameIndex(lookupByNameIndex);
				// resolveLookups is expected to fill the VO's objid; a valid objid afterwards
				// means the index matched and the search ends.
				m_ContactVo.setNewRow(false);
				boContext.resolveLookups( new Xvo[]{ m_ContactVo } );
				if( isValidString( m_ContactVo.getObjid( ) ) )
				{
					return;
				}
				
			} catch (Throwable e) {
				// fall back to the filter searches below
			}
				
			// search contact by phone first
			if( isValidString( m_ContactVo.getPhone( ) ) )
			{
				// Only an exact single match is accepted; if two active contacts share the phone,
				// the count is 2 and the search falls through to first name.
				contactBo.setFilter( strStatusFilter + strAnd + strPhoneFilter );
				// Caps the rows fetched; since only a count of 1 is accepted in this branch, a
				// larger result only needs to show it is ambiguous.
				contactBo.setMaxCount( 20 );
				contactBo.query( );
				if( 1 == contactBo.getCount( ) )
				{
					// Copies the queried row into the caller's VO, which is the result.
					contactBo.getVo( m_ContactVo );
					return;
				}
			}
			// search contact by first name next
			if( isValidString( m_ContactVo.getFirstName( ) ) )
			{
				contactBo.setFilter( strStatusFilter + strAnd + strFirstNameFilter );
				contactBo.setMaxCount( 20 );

				contactBo.query( );
				if( 1 == contactBo.getCount( ) )
				{
					contactBo.getVo( m_ContactVo );
					return;
				}
			}
			// search contact by last name next
			if( isValidString( m_ContactVo.getLastName( ) ) )
			{
				contactBo.setFilter( strStatusFilter + strAnd + strLastNameFilter );
				contactBo.setMaxCount( 20 );

				contactBo.query( );
				if( 1 == contactBo.getCount( ) )
				{
					contactBo.getVo( m_ContactVo );
					return;
				}
			}
			// search contact by email
			if( isValidString( m_ContactVo.getEMail( ) ) )
			{
				contactBo.setFilter( strStatusFilter + strAnd + strEmailFilter );
				contactBo.setMaxCount( 20 );
				contactBo.query( );
				// Unlike the earlier branches, any positive count is accepted here, so with
				// several matching emails getVo fills from whichever row the BO is positioned on.
				if( 0 < contactBo.getCount( ) )
				{
					contactBo.getVo( m_ContactVo );
					return;
				}
			}
			
			if( ( null != m_DefaultContactVo ) 
					&& EmailUtils.isValidString(m_DefaultContactVo.getPhone())
					&& EmailUtils.isValidString(m_DefaultContactVo.getFirstName())
					&& EmailUtils.isValidString(m_DefaultContactVo.getLastName()))
			{
				try {
					
					ContactLookupByNameIndex contactLookupByNameIndex = new ContactLookupByNameIndex();
					contactLookupByNameIndex.setFirstName(m_DefaultContactVo.getFirstName() );
					contactLookupByNameIndex.setLastName( m_DefaultContactVo.getLastName() );
					contactLookupByNameIndex.setPhone( m_DefaultContactVo.getPhone() );
					m_DefaultContactVo.setLookupByNameIndex(contactLookupByNameIndex);
					// Uses the two-argument resolveLookups overload, with the default VO and a
					// null second argument.
					boContext.resolveLookups(m_DefaultContactVo, null);
					if( EmailUtils.isValidString(m_DefaultContactVo.getObjid( )) )
					{
						// copyMe is passed m_ContactVo, the object getContactVo returns, so the
						// default match reaches the caller through it.
						m_DefaultContactVo.copyMe(m_ContactVo);
						return;
					}
				} catch (CboError e) {
					// we don't want to get an error here
				} 

			}
			// Reached only when every lookup above has failed to return.
			throw getInvalidFormatError( ACTIONNAME, "EMAIL_CONTACT_NOT_FOUND", null );
		}
		catch( Exception t )
		{
			// Any failure, including a missing m_ContactVo, is traced and rethrown as a CBO error
			// under this action name.
			trace( t );
			throw getCboError( ACTIONNAME, t );
		}
	}

	/** Method for testing
	 * @throws Exception
	 */
	public static void main(String args[]) throws Exception
	{
		// Manual test driver that logs in with the predefined login and builds a ContactVo
		// carrying only the last name Doe. It invokes the action by name and prints the VO before
		// and after the call.
		FormContext form = null;
		String strResourceName = "InboundEmail.eResponseDev7";
		try {
			String ActionBeanName = "ActionBean";
			String methodExecute = "execute";
			ContactVo vo;
			HashMap inputs = new HashMap();
			HashMap outputs = new HashMap();
			String actionName;

			Application app = new Application();
			Session cboSession = app.createSession();
			cboSession.predefinedLogin();

			vo = new ContactVo();
			vo.setLastName("Doe");
			inputs.put("ContactVo", vo);
			
			System.out.println("INPUT:");
			System.out.println("======");
			vo = (ContactVo)inputs.get("ContactVo");
			System.out.println("ContactVo=" + vo);
			if (vo.getClfyObjid() == null)
				System.out.println("Objid=null");
			else
				System.out.println("Objid=" + vo.getClfyObjid().getObjid());
			System.out.println("First=" + vo.getFirstName());
			System.out.println("Last=" + vo.getLastName());
			System.out.println("Phone=" + vo.getPhone());
			System.out.println("Email=" + vo.getEMail());
			
			actionName = "com.dalvatec.email.beans.inbound.FindContactAB";
			// The output VO is read back from the inputs map, since the bean updates the supplied
			// object in place.
			ServerActionMgr.invokeAction(cboSession, ActionBeanName, methodExecute, actionName, inputs, outputs);

			System.out.println("OUTPUT:");
			System.out.println("======");
			vo = (ContactVo)inputs.get("ContactVo");
			System.out.println("ContactVo=" + vo);
			if (vo.getClfyObjid() == null)
				System.out.println("Objid=null");
			else
				System.out.println("Objid=" + vo.getClfyObjid().getObjid());
			System.out.println("First=" + vo.getFirstName());
			System.out.println("Last=" + vo.getLastName());
			System.out.println("Phone=" + vo.getPhone());
			System.out.println("Email=" + vo.getEMail());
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
