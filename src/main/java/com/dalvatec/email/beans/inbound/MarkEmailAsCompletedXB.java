/*
 * Marks one email, identified by the UID set beforehand, as completed through
 * Mailbox.setStatusAsCompleted, and traces success or failure under the "email" category.
 * executeImpl traces any exception and then wraps it in a CBO error, so callers see a single error
 * type. main logs in, takes the first UID listed for a mailbox resource and invokes this bean
 * through ServerActionMgr. It then queries the email_uid records to confirm that this UID now has
 * status 3.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Enlistable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.poller.Mailbox;
import com.dalvatec.sam.ServerActionMgr;

import java.util.HashMap;

/**
 * MarkEmailAsCompletedXB class implementation.
 *
 */
public class MarkEmailAsCompletedXB extends EmailXBBase implements Enlistable
{
    private final String ACTIONNAME = "com.dalvatec.email.actions.inbound.MarkEmailAsCompletedAB";
    /**
     * Defaults to empty rather than null, so executeImpl passes "" when setUID was never called.
     */
    private String          m_strUID = "";      // Unique identifier for the email
    protected final String EMAIL_TRACE = "email";

    /**
     * Set email Message-ID
     *
     * @param strUID - email Message-ID
     *
     */
    public void setUID(String strUID)
    {
        m_strUID = strUID;
    }

	/**
	 * {@inheritDoc}
	 */
    public void executeImpl(BoContext boContext)
    {
        try
        {
            Mailbox.setStatusAsCompleted(boContext, m_strUID);
            // Because this trace follows the status update, the success message appears only when
            // that call did not throw.
            trace(boContext.getSession(), EMAIL_TRACE, "EMAIL_STATUS_MARKED_COMPLETE_TRACE", new String[] {m_strUID});
        }
        catch (Exception e)
        {
            trace(boContext.getSession(), EMAIL_TRACE, "EMAIL_STATUS_MARKED_NOT_COMPLETE_TRACE", new String[] {m_strUID});
            trace( e );
            // getCboError wraps the original exception with this bean's action name. The result
            // must be unchecked, since executeImpl declares no checked exceptions.
            throw getCboError(ACTIONNAME, e);
        }
    }

	/**
	 * Test method
	 *
	 */
    public static void main(String[] args) throws Exception
    {
        FormContext form = null;
        String strResourceName = "InboundEmail.eResponseDev7";

        try
        {
            // Set the parameters ...
            HashMap                 inputs  = new HashMap();
            HashMap                 outputs = new HashMap();
            Application             app     = new Application();
            Session                 cboSession  = app.createSession();
            cboSession.predefinedLogin();

            String[] uids = ServerActionMgr.getEmailUIDList(cboSession, strResourceName);
            // A null or empty list ends the test early with a message instead of invoking the
            // action.
            if (uids == null || uids.length == 0)
            {
                System.out.println("No emails in the mailbox. Please send an email to eResponseDev7.");
                return;
            }

            // Only the first UID is tested; the same value is reused in the verification filter
            // below.
            inputs.put("UID", uids[0]);// This is the Message-ID for the email.

            System.out.println ("INPUT:");
            System.out.println ("======");
            System.out.println ("UID=" + inputs.get("UID"));

            // Run the action
            ServerActionMgr.invokeAction(
                                             cboSession,
                                             "ActionBean",
                                             "execute",
                                             "com.dalvatec.email.beans.inbound.MarkEmailAsCompletedXB",
                                             inputs,
                                             outputs
                                     );

            // Retrieve the results

            form = cboSession.createFormContext();
            Generic boUid = form.createGenericBO("email_uid");
            boUid.setDataFields("*");
            // Example: for UID abc the filter reads uid='abc' and status=3, and a match means the
            // action stored the completed status.
            String strFilter   = "uid='" + uids[0] + "' and status=" + 3 ;  // 3 = completed
            boUid.setFilter(strFilter);
            boUid.query();
            if (boUid.getCount() > 0 )
                System.out.println("Test Passed");
            else
                System.out.println("Test failed");


        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        finally
        {
            // The form context is created only after the action has run, so it is released here
            // only if the test got that far.
            if (form != null) form.release();
        }
    }
}
