/*
 * Finds a contact with status 0 by email address. When none matches, it falls back to a
 * placeholder contact whose address is fixed in the filter, and throws if that one is missing too.
 * The contact's name, phone, email, site objid and primary address objid are copied into strings
 * for the getters. The form context is released before find returns.
 */
package com.dalvatec.email.processor.bo;

import com.dalvatec.cbo.Contact;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.email.processor.util.Delimiter;

/**
 *  This class is used to search for a contact.
 */
public class ContactSearch
{
    /**
     * Recreated by each find. m_boContact stays referenced after release, but all values are
     * copied out before that.
     */
    private FormContext m_FormContext = null;
    private boolean     m_bFilterExists = false;
    private    String       m_strDialogueSubject = null;

    /* Information needed for Communication and Dialogue creation */
    private Contact  m_boContact = null;
    private String   m_strObjid = null;
    private String   m_strFirstName = null;
    private String   m_strLastName = null;
    private String   m_strPhone = null;
    private String   m_strEmail = null;
    private String   m_strSiteObjid = null;
    private String   m_strAddressObjid = null;

    private Session m_CboSession = null;

    public ContactSearch (Session CboSession)
    {
        m_CboSession = CboSession;
    }

    public boolean find ( String strEmailId )
                     throws ClarifyException
    {
        try
        {
    		m_FormContext = m_CboSession.createFormContext();

    		m_boContact = (Contact)m_FormContext.createBO
                                ("com.dalvatec.cbo.Contact");
			m_boContact.setDataFields
									("objid,first_name,last_name,phone,e_mail");
		// Apostrophes in the address are delimited before it goes into the quoted filter.
		String strTmpEmailId = Delimiter.delimitApostrophe(strEmailId);
		m_boContact.setFilter("e_mail = '" + strTmpEmailId + "' and status = 0");
    		m_boContact.query();

    		// The fallback query reuses the same business object with the placeholder address.
    		if ( m_boContact.getCount() == 0 )
    		{
    			m_boContact.setFilter
    				("e_mail = 'dummy@work.com' and status = 0");
    			m_boContact.query();
    		}
    		// Reached only when both the address and the placeholder match nothing.
    		if ( m_boContact.getCount() == 0 )
    		{
    			ClarifyException ce =
    				new ClarifyException
    					("ClfyEmailProcessor",
                              "Failed to find contact. Please make " +
                              "sure that contact with 'dummy@work.com' exist." );
    			throw ce;
    		}
			// Values come from the first matching row, each turned into a string.
			m_strObjid = m_boContact.getId();
			m_strFirstName = m_boContact.getValue("first_name").toString();
			m_strLastName = m_boContact.getValue("last_name").toString();
			m_strPhone = m_boContact.getValue("phone").toString();
			m_strEmail = m_boContact.getValue("e_mail").toString();
			// Site and address objids come from the contact's related site and that site's primary
			// address.
			m_strSiteObjid = m_boContact.getSite().getValue("objid").toString();
			m_strAddressObjid =
                            m_boContact.getSite().getPrimaryAddress().
                            getValue("objid").toString();
        }
        catch ( ClarifyException err )
	{
            // The exception is rethrown unchanged, and the finally block still releases the
            // context.
            throw err;
    	}
		finally
		{
			if ( null != m_FormContext) m_FormContext.release();
		}

        // Returns true on every normal exit; every failure path throws instead.
        return true;
    }

    /* Get Methods */
    public String getContactObjid()
    {   return m_strObjid; }

    public String getSiteObjid()
    {   return m_strSiteObjid; }

	public String getAddressObjid()
	{   return m_strAddressObjid; }

	public String getPhone()
	{   return m_strPhone; }

	public String getEmail()
	{   return m_strEmail; }

	public String getFirstName()
	{   return m_strFirstName; }

	public String getLastName()
	{   return m_strLastName; }

} // class ContactSearch
