/*
 * Resolves an email channel designation to a channel objid. find stores the designation and calls
 * getChannelID. That method checks the email choice list first, then the channel table, and
 * finally creates a channel through createChannel. The helpers share one lazily created form
 * context, which find releases and clears when it ends, so the next find starts with a fresh one.
 * Errors from each step are rewrapped as ClarifyException from "ClfyEmailProcessor".
 */
package com.dalvatec.email.processor.bo;

import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.email.processor.util.Delimiter;

/**
 *  This class is used to search for a channel
 *  It will return the channel Objid.
 */
public class ChannelSearch
{
    private Session    m_Session = null;
    /**
     * Created on first use by getFormContext and held only for the length of one find call.
     */
    private FormContext m_FormContext = null;
    private String     m_strChannelObjid  = null;
    private String     m_strDesignation = null;

    public ChannelSearch (Session SessionRef)
    {
   	m_Session = SessionRef;
    }

    /* l o c a l */
    
    private FormContext getFormContext()
    {
    	if (m_FormContext == null)
            m_FormContext = m_Session.createFormContext();
        return m_FormContext;
    }

    /**
     * Creates a channel named by the stored designation, using it for both designation and title,
     * with active, inbound and outbound all set to "1". The channel is related to the first medium
     * with type 1 and saved. Then the config_itm row named "time stamp of application lists" gets
     * the current date as its last_mod_time. Returns the new objid, or throws when the designation
     * is empty or no such medium exists.
     */
    private String createChannel() throws ClarifyException
    {
        String strMediumObjid = "";
        // A null or empty designation falls through to the "designation is unknown" exception at
        // the end.
        if (m_strDesignation != null && !m_strDesignation.equals (""))
	{
            Generic ChannelBo =
                getFormContext().createGenericBO("channel");
                          ChannelBo.addNew ();
                          ChannelBo.getFields().getItem("designation").
                                  setValue(m_strDesignation);
                          ChannelBo.getFields().getItem("title").
                                  setValue(m_strDesignation);
                          ChannelBo.getFields().getItem("active").
                                  setValue("1");
                          ChannelBo.getFields().getItem("inbound_ind").
                                  setValue("1");
                          ChannelBo.getFields().getItem("outbound_ind").
                                  setValue("1");
		Generic MediumBo =
                    getFormContext().createGenericBO("medium");
                         MediumBo.setDataFields ("type");
                         MediumBo.setFilter ("type=1");
                         MediumBo.query();
                if (MediumBo.getCount() > 0)
                {
                    strMediumObjid = MediumBo.getId();
                    try
                    {
                        ChannelBo.relateById
                            (strMediumObjid, "channel2medium");
                        // The channel is saved before the configuration timestamp is touched, so a
                        // failure there leaves the channel in place.
                        ChannelBo.updateAll ();
			Generic ConfigItmBo = getFormContext().createGenericBO("config_itm");
				ConfigItmBo.setDataFields ("last_mod_time,name");
				ConfigItmBo.setFilter ("name='time stamp of application lists'");
				ConfigItmBo.query();
			ConfigItmBo.getFields().getItem("last_mod_time").setValue(m_Session.getCurrentDate());
		        ConfigItmBo.updateAll();
                        return ChannelBo.getId();
                    }
                    catch (Exception err)
                    {
                        String strMessage = err.getMessage();
                        // When the error message contains this specific code, it is replaced by a
                        // message naming the designation, without the original stack trace. Any
                        // other error keeps its message and stack trace.
                        if ( strMessage != null && strMessage.indexOf("2146827287") != -1 )
                        {
                            String strNewMessage =
                                m_strDesignation+ " Email channel not found. Please create "+
                                "this channel.";

                            ClarifyException ChannelException =
                                new ClarifyException
                                    ("ClfyEmailProcessor",strNewMessage);
                            throw ChannelException;
                        }
                        ClarifyException ce =
                            new ClarifyException
                                ("ClfyEmailProcessor", strMessage);
			ce.setStackTrace(err.getStackTrace());
			throw ce;
                    }
                }

                // Reached only when no medium of type 1 exists. The message starts with the
                // session's email string.
                String strMessage = m_Session.findString("ADM_STR_EMAIL") + " medium not found";

                ClarifyException MediumException =
                    new ClarifyException("ClfyEmailProcessor",strMessage);

                throw MediumException;
        }
        // Reached only when the designation is null or empty.
        String strNewMessage =
            "Email channel designation is unknown. Please verify email "+
            "server name and account settings.";

        ClarifyException ChannelException =
            new ClarifyException("ClfyEmailProcessor",strNewMessage);

        throw ChannelException;
    }

    /**
     * Returns the objid of the first source that knows the designation: the email choice list,
     * then the channel table, then a newly created channel.
     */
    private String getChannelID () throws ClarifyException
    {
        boolean bChannelFound = false;
        String  strChannelObjid = "";

        Generic CommunicationBo =
            getFormContext().createGenericBO("communication");
        // The choice list on the communication's channel field is looked up under the session's
        // email string.
        String strEmail = m_Session.findString("ADM_STR_EMAIL");
        ChoiceList EmailChoiceList =
            CommunicationBo.getFields().getItem("channel").
            getChoiceListByName(strEmail);

        // The choice list is indexed from 1, so for a count of 3 the loop reads items 1, 2 and 3.
        for ( int i = 0; i < EmailChoiceList.getCount(); i++ )
	{
            Choice EmailChoice = EmailChoiceList.getItem(i+1);
            // Matching is exact and case-sensitive against the choice description.
            if (m_strDesignation.equals(EmailChoice.getDescription()))
            {
                strChannelObjid = EmailChoice.getId();
                bChannelFound = true;
                break;
            }
    	}

        /*
         * Channel designation is stored in two places: a com.dalvatec.cbo.ChoiceList
         * and in the channel table.
         */
        if (!bChannelFound)
        {
			Generic ChannelBo =
				getFormContext().createGenericBO("channel");

			// The designation is delimited for apostrophes before it goes into the quoted filter.
			String tmpStrDesignation = Delimiter.delimitApostrophe(m_strDesignation);
			ChannelBo.setFilter("designation='" + tmpStrDesignation + "'");
		        ChannelBo.query();

   			// When several rows match, the first one's id is used.
   			if (ChannelBo.getCount() > 0)
			{
				strChannelObjid = ChannelBo.getId();
			}
			else
			{
				try
				{
					// createChannel either returns an objid or throws. Its exception is rewrapped
					// here, keeping the message and stack trace.
					strChannelObjid = createChannel();
				}
	   			catch ( Exception err )
	   			{
	   				ClarifyException ce =
	   					new ClarifyException
	   						("ClfyEmailProcessor", err.getMessage());
	   						ce.setStackTrace(err.getStackTrace());
	   				throw ce;
	   			}

			}
        }
        return strChannelObjid;
    }

    /* p u b l i c */

    public void find (String strDesignation) throws ClarifyException
    {
    	// The designation must be stored before getChannelID runs, because every helper reads it
    	// from this field.
    	m_strDesignation = strDesignation;

	try
	{
            m_strChannelObjid = getChannelID ();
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
	    // Clearing the field makes getFormContext create a new context on the next find.
	    if ( null != m_FormContext) { m_FormContext.release(); m_FormContext = null; }
        }
    }

    /**
     * Stays null until a find call succeeds.
     */
    public String getChannelObjid()
    {   return m_strChannelObjid; }

} // class ChannelSearch
