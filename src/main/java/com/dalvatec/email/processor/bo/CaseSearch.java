/*
 * Looks up a case by its id_number through the session and keeps the case objid, id, condition and
 * subject for the getters. The private find pulls the digits from a "<CaseID:...>" tag in the
 * subject and passes them to the public find. caseReopen looks a case up by id and reopens it.
 * Each method opens its own form context and releases it in finally, and failures are rethrown as
 * ClarifyException.
 */
package com.dalvatec.email.processor.bo;

import com.dalvatec.cbo.Case;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.email.processor.util.Delimiter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  This class is used to search for a case.
 *  It will return the Case Objid.
 */
public class CaseSearch
{
    /**
     * Starts false and is only ever set to true by find. A later call on the same instance that
     * finds nothing still returns true.
     */
    private boolean   m_bFound = false;

    private String    m_strCaseSubject = null;
    private String    m_strCaseObjid = "";
    private String    m_strCaseId = "";
    /**
     * Stays 0 until a case is found.
     */
    private int       m_nCaseCondition = 0;

    private Session   m_CboSession = null;

    public CaseSearch(Session CboSession)
    {
	m_CboSession = CboSession;
    }

    /* l o c a l */

    private boolean find (String strSubject) throws ClarifyException
    {
        Pattern pattern = null;
        Matcher matcher = null;
        String  strCaseID = "";

        // For "Re: help <CaseID:1234>" the group is "1234". A subject without the tag, or with
        // "<CaseID:>", yields an empty id, so the public find returns without querying.
        pattern = Pattern.compile("<CaseID:([0-9]*)>");
        matcher = pattern.matcher(strSubject);
        if (matcher.find())
            strCaseID =
                strSubject.substring
                    (matcher.start(1), matcher.end(1));

        return find (strSubject, strCaseID);
    }    
    
    /* p u b l i c */

    public boolean find( String strSubject, String strCaseID ) throws ClarifyException
    {
        FormContext     formContext = null;  
        Case            boCase      = null;

        // The subject is recorded even when no id is given, so getCaseSubject works after any
        // call.
        setCaseSubject(strSubject);

        // A null or blank id skips the query and returns the current found flag.
        if ( null == strCaseID || strCaseID.trim().length() == 0)
            return m_bFound;

	try
	{	
            formContext = m_CboSession.createFormContext();
            boCase = (Case)formContext.createBO ("com.dalvatec.cbo.Case");
            boCase.setDataFields("objid,id_number");
            // Apostrophes in the id are delimited before they go into the quoted filter.
            boCase.setFilter("id_number='" + Delimiter.delimitApostrophe(strCaseID) + "'");
            boCase.query();
            // Values come from the first matching row.
            if (boCase.getCount() > 0) 
            {
                m_bFound = true;
                m_strCaseObjid  = boCase.getId();
                m_strCaseId     = (String)boCase.getValue("id_number");
                // The condition field is parsed from its string form. A non-numeric value throws,
                // and the catch below wraps that.
                Integer integer = 
                    new Integer
                        (boCase.getCondition
                            ().getFields().getItem("condition").toString());
                m_nCaseCondition = integer.intValue();
            }
	}
	catch ( Exception err )
	{
		// Every failure becomes a ClarifyException from "ClfyEmailProcessor" that keeps the
		// original message and stack trace.
		ClarifyException ce =
			new ClarifyException
				("ClfyEmailProcessor", err.getMessage());
				ce.setStackTrace(err.getStackTrace());
		throw ce;
	}
	finally
	{	
            if ( null != formContext) formContext.release();
	}

        return m_bFound;
    }

    /**
     * Queries by id_number, then calls reOpen and update without checking how many rows matched.
     */
    public void caseReopen(String strCaseID) throws ClarifyException{
        FormContext cboFormContext = null;
        try {
              cboFormContext = m_CboSession.createFormContext();            
              Case boCase = (Case)cboFormContext.createBO ("com.dalvatec.cbo.Case");
              boCase.setDataFields("objid,id_number");
              boCase.setFilter("id_number='" + Delimiter.delimitApostrophe(strCaseID) + "'");
              boCase.query();
              boCase.reOpen();
              boCase.update();	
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
            if (cboFormContext != null)
                cboFormContext.release();
        }
    }    
       

    /**
     * A null or empty subject is replaced by the session string looked up under the key
     * "MXM_STR_NO_SUBJECT".
     */
    private void setCaseSubject( String strSubject )
    {
    	if ( null == strSubject || strSubject.equals("") )
        {
            m_strCaseSubject = m_CboSession.findString("MXM_STR_NO_SUBJECT");
        }
        else
	{
            m_strCaseSubject = strSubject;
        }
    }

    public String getCaseObjid()
    {   return m_strCaseObjid; }

    public String getCaseSubject()
    {   return m_strCaseSubject; }

    public String getCaseId()
    {   return m_strCaseId; }

    public int getCaseCondition()
    {   return m_nCaseCondition; }
   

} // class CaseSearch
