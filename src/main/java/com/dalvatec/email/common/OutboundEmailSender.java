package com.dalvatec.email.common;

import com.dalvatec.email.vo.EmailAddress;
import com.dalvatec.email.vo.EmailAttachment;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This class build or send outgoing emails.
 * 
 */

public class OutboundEmailSender extends EmailHandlerBase
{
    /**
     * Create an instance of builder with specific connection
     *
     * @param EmailConnection connection - EmailConnection
     *
     */
    public OutboundEmailSender (EmailConnection connection)
    {
        super (connection);
    }

    /**
     * Build a MIME-compliant message from EmailMessage Object
     * <br><b>Note</b><ul>
     * <li>If the EmailMessage is not set, it will throw
     * IllegalStateException Exception.
     * <li>If bSave is true, saveChanges() is performed on the built
     * message</ul>
     * @return Nothing
     * @param bSave perform save changes or not.
     *
     * @exception EmailException if any
     */
    public void buildMessage (boolean bSave)
      throws EmailException
    {
	// set default values for attributes of this class.
	initDefaultValues ();

	// Check if we have client's input
        validateInput ();

	// create Mime Message
        createMessage ();

	// save the message.
	if (bSave)
	    saveMessage ();
    }

    /**
       Same as buildMessage(true)
    **/
    public void buildMessage ()
	throws EmailException
    {
	buildMessage (true);
    }

    /**
     * Save changes of built MIME Message
     *
     * @return Nothing
     * @exception EmailException if any
     */
    public void saveMessage ()
	throws EmailException
    {
	String strMethodName = "OutboundEmailSender:saveMessage";

	// verify if message has been built already:
	try {
	    if( null == m_Message )
		throw new EmailException (strMethodName, "EMAIL_NO_MIME_MSG",
					  new String[0]);

	    // saveChanges updates the headers derived from content, such as Message-ID and the MIME
	    // headers. Call it again after any change to m_Message before sending.
	    m_Message.saveChanges ();
	}
	catch (MessagingException me) {
	    trace (me);
	    throw new EmailException (strMethodName, me);
	}
    }

    /**
     * Send a message.
     * <br><b>Note</b><ul>
     * <li>The MIME-compliant Message must have been built before the call,
     * otherwise EmailException is thrown.
     * <li>If the value of bSave is true, the changes are saved before
     * sending.</ul>
     *
     * @return Nothing
     *
     * @param bSave perform save changes or not.
     *
     * @exception EmailException with nested exception if any.
     */
    public void sendMessage (boolean bSave)
      throws EmailException
    {
        String strMethodName = "OutboundEmailSender:sendMessage";

        // Check if MIME compliant message exists
        if( null == m_Message )
            throw new EmailException (strMethodName, "EMAIL_NO_MIME_MSG",
                                      new String[0]);

        try {
            // Transport.sendMessage sends the message as it stands and does not run saveChanges
            // itself, so pass false only when saveMessage or buildMessage(true) has run since the
            // last change. getAllRecipients covers To, Cc and Bcc, so Bcc recipients are delivered
            // too.
            if (bSave)
                saveMessage ();

            // Send the Message
            getTransport ().sendMessage (m_Message, m_Message.getAllRecipients ());
        }
        catch (MessagingException me) {
            trace  (me);
            throw new EmailException (strMethodName, me);
        }
    }


    /**
       Same as sendMessage(true)
    **/
    public void sendMessage ()
	throws EmailException
    {
	sendMessage (true);
    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////PRIVATE METHODS/////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
       Initialize defaults for attributes of this class
       @return Nothing
    **/
    private void initDefaultValues ()
    {
    }

    /**
     * Check whether all the attributes for this class are set up
     *  correctly and do not conflict.
     *
     * @return Nothing
     *
     * @exception IllegalStateException when the EmailMessage or the
     *            EmailConnection is not set
     * @exception EmailException when the validation fails
     */
    private void validateInput ()
      throws EmailException
    {
        String strMethodName = "OutboundEmailSender:ValidateInput";

        // Check if connection is valid
	validateConnection ();

        // Check if the input is correct
        if(null == m_EmailMessage)
        {
            // This check runs after validateConnection, so the connection may already have been
            // opened when it throws.
            throw new IllegalStateException(
                                     strMethodName + " EmailMessage is Null");
        }

	// verify address fields
	validateAddresses ();

	// verify message content
	validateMessage ();
    }

    /**
       Verify EmailConnection Object
       <br><b>Note</b><ul>
       <li>If no connection is set, IllegalStateException is thrown
       <li>If the connection is not outbound or no session or transport
       could be obtained, EmailException is thrown</ul>
    **/
    private void validateConnection ()
	throws EmailException
    {
	// This runs twice per build, once from validateInput and again from validateAddresses. The
	// connect step is guarded by isConnected, so the second pass only connects if the first left
	// it unconnected.
	String strMethodName = "OutboundEmailSender:validateConnection";

	// Check if connection is set up
	if (null == m_Connection)
	    throw new IllegalStateException
		(strMethodName + "EmailConnection is not set");

	String strServer = m_Connection.getServerName ();

	// Verify the connection is for sending emails (2 = outbound)
	if (2 != m_Connection.getDirection ())
	    throw new EmailException (strMethodName,
				      "EMAIL_WRONG_CONNECT_TYPE",
				      new String[] { strServer, "OUTBOUND" });

	// verify if session is correct
	if (null == getSession ())
	    throw new EmailException (strMethodName,
				      "EMAIL_NO_MAIL_SESSION",
				      new String[] { strServer });

	// now verify if transport could be obtained correctly
	if (null == getTransport ())
	    throw new EmailException (strMethodName,
				      "EMAIL_NO_TRANSPORT",
				      new String[] { strServer });

	// if transport is not connected, connect it:
	if (!m_Connection.isConnected ())
	    m_Connection.checkAndConnect ();
    }

    /**
       Validate address fields of an email message.
       <br><b>Note</b><ul>
       <li>If no recipient or no sender is given,
       EmailException will be thrown</ul>
    */
    private void validateAddresses ()
	throws EmailException
    {
	String strMethodName = "OutboundEmailSender:validateAddresses";

	// verify EmailConnection
	validateConnection ();

        // Check for To, Cc or Bcc first
        EmailAddress[] ToAddresses = null;
        EmailAddress[] CcAddresses = null;
        EmailAddress[] BccAddresses = null;
        ToAddresses = m_EmailMessage.getToAddress ();
        CcAddresses = m_EmailMessage.getCcAddress ();
        BccAddresses = m_EmailMessage.getBccAddress ();
        // Any one of To, Cc or Bcc with at least one entry is enough. Entries are not checked
        // here: an array of only nulls passes, and getInternetAddress later drops them, leaving
        // that header absent.
        if((null == ToAddresses || 0 == ToAddresses.length) &&
           (null == CcAddresses || 0 == CcAddresses.length) &&
           (null == BccAddresses || 0 == BccAddresses.length))
        {
            throw new EmailException(strMethodName,
                                     "EMAIL_NO_RECIPIENT",
                                     new String[0]);
        }

        // Check whether FromAddress is specified or not
        EmailAddress[] FromAddresses = null;
        FromAddresses = m_EmailMessage.getFromAddress ();
        // Same rule as the recipients: a From array of only null or unconvertible entries passes
        // here, and addFrom then adds no From header.
        if(null == FromAddresses || 0 == FromAddresses.length)
        {
            throw new EmailException(strMethodName, "EMAIL_NO_SENDER",
                                     new String[0]);
        }
    }

    /**
       Verify if message content is correct for sending
       <br><b>Note</b><ul>
       <li>If the text, HTML text and attachments do not fit the
       text content type, EmailException is thrown.</ul>
    **/
    private void validateMessage ()
	throws EmailException
    {
	String strMethodName = "OutboundEmailSender:validateMessage";

	// get main message content and attachments
	String strText = m_EmailMessage.getText ();
	String strHtmlText = m_EmailMessage.getHtmlText ();
	// Only null counts as missing, so an empty string passes as text. An attachment array whose
	// entries are all null also passes, although createAttachments later drops those entries.
	EmailAttachment[] Attachment = m_EmailMessage.getAttachment ();

	// check if message contain the main message
	if( null == strText       &&
	    null == strHtmlText   &&
	    (null == Attachment || Attachment.length <= 0))
	{
	    String strKey = "EMAIL_NO_TEXT_ATTACH";
	    throw new EmailException (strMethodName, strKey, new String[0]);
	}

	// now verify content type, text and attachments
	int nContentType = m_EmailMessage.getTextContentType ();
	// Each content type has its own rule. Type 0 needs plain text or attachments, so HTML text
	// alone is rejected. Type 1 needs HTML text or attachments. Type 2 needs both texts or
	// neither; neither passes only with attachments, given the check above.
	switch (nContentType)
	{
	    case 0: // plain text

		if ( (null == Attachment || Attachment.length <= 0)  &&
		     null == strText)
		{
		    String strKey = "EMAIL_NO_PLAIN_TEXT_ATTACH";
		    throw new EmailException (strMethodName, strKey,
					      new String[0]);
		}
		break;

	    case 1: // HTML text

		if ( (null == Attachment || Attachment.length <= 0)  &&
		     null == strHtmlText)
		{
		    String strKey = "EMAIL_NO_HTML_TEXT_ATTACH";
		    throw new EmailException (strMethodName, strKey,
					      new String[0]);
		}
		break;

	    case 2: // plain and HTML text

		if ( null == strText  &&
		     null != strHtmlText)
		{
		    String strKey = "EMAIL_NO_HTML_TEXT";
		    throw new EmailException (strMethodName, strKey,
					      new String[0]);
		}
		else if ( null != strText  &&
			  null == strHtmlText)
		{
		    String strKey = "EMAIL_NO_PLAIN_TEXT";
		    throw new EmailException (strMethodName, strKey,
					      new String[0]);
		}
		break;

	    default:

		throw new EmailException (strMethodName, "EMAIL_UNSUP_FORMAT",
					  new String[] { String.valueOf (
					      nContentType) });
	}
    }

    /**
     * Create a MimeMessage
     *
     * @return Nothing
     *
     * @exception EmailException if MessagingException is thrown
     */
    private void createMessage ()
      throws EmailException
    {
	// Each build replaces m_Message with a new message from the current session; nothing from an
	// earlier build carries over.
	m_Message = new MimeMessage (getSession ());

	// Headers are set before the body; the header order inside setHeaders decides which value
	// wins.
	setHeaders ();

	createBody ();
    }

    /**
     * Set headers for MimeMessage
     *
     * @return Nothing
     *
     * @exception EmailException if MessagingException is thrown
     */
    private void setHeaders ()
      throws EmailException
    {
        String strMethodName = "OutboundEmailSender:setHeaders";

        try
        {
            // Custom headers go first so the fixed headers below win. setRecipients, setSubject
            // and setHeader replace a custom header of the same name, while addFrom adds to a
            // custom From. An empty To, Cc or Bcc list removes any custom header of that name.
            if(null != m_Message)
            {
                // Set custom headers if any
                setCustomHeaders();

                // To, Cc, Bcc, From, Reply To
                setAddresses ();

                // Subject
                String strSubject = m_EmailMessage.getSubject ();
                String strMimeCharset = m_EmailMessage.getCharset ();
                // With a null subject no Subject is set, so a custom Subject header, if given, is
                // kept.
                if( null != strSubject ) {
		    m_Message.setSubject (strSubject, strMimeCharset);
		}

                // Priority
                int nPriority = m_EmailMessage.getPriority ();
                // X-Priority is always written, as the decimal value of getPriority (e.g. 3
                // becomes "3"), replacing any custom X-Priority.
                m_Message.setHeader ("X-Priority",
                                     String.valueOf (nPriority));
            }
        }
        catch (MessagingException me)
        {
            trace  (me);
            throw new EmailException (strMethodName, me);
        }
    }

    /**
     * Set custom headers for MimeMessage
     *
     * @return Nothing
     *
     * @exception EmailException if MessagingException is thrown
     */
    private void setCustomHeaders ()
      throws EmailException
    {
        String strMethodName = "OutboundEmailSender:setCustomHeaders";

        try
        {
            if(null != m_Message && null != m_EmailMessage.getHeaders())
            {
                Map mHeaders = m_EmailMessage.getHeaders ();
                Iterator token = mHeaders.keySet ().iterator ();
                String strKey = null;
                String strValue = null;
		String strMimeCharset = m_EmailMessage.getCharset ();
                while(token.hasNext())
                {
                    // Keys and values are cast to String, so a map holding other types fails here
                    // with ClassCastException. Null or empty keys are skipped. Both name and value
                    // are passed through encodeText with the message charset.
                    strKey = (String)token.next();
                    if( null != strKey && 0 != strKey.length()){
                        strValue = (String)mHeaders.get(strKey);  
			strKey = EmailUtils.encodeText (strKey, strMimeCharset);
			strValue = EmailUtils.encodeText (strValue,
							  strMimeCharset);
                        // addHeader appends, so header order follows the map's iteration order.
                        m_Message.addHeader (strKey, strValue);
                    }
                }
            }
        }
        catch (MessagingException me)
        {
            trace (me);
            throw new EmailException (strMethodName, me);
        }
    }

    /**
       Return InternetAddress from EmailAddress
       @return InternetAddress array
       @param Addresses a valid EmailAddress array
       @exception EmailException if EmailAddress to InternetAddress
                                  conversion failed
    **/
    private InternetAddress[] getInternetAddress (EmailAddress[] Addresses)
	throws EmailException
    {
	Vector vInternetAddress = new Vector ();
	String strMimeCharset = m_EmailMessage.getCharset ();

	if (null != Addresses && Addresses.length > 0)
	{
	    EmailAddress Address = null;
	    InternetAddress iAddress = null;
	    for (int nIndex = 0; nIndex < Addresses.length; nIndex++)
	    {
		Address = Addresses[nIndex];
		// Null entries, and entries EmailUtils returns null for, are dropped silently. The result
		// can be shorter than the input, and is empty for null or empty input.
		if (Address != null)
		{
		    iAddress = EmailUtils.getInternetAddress (Address,
							      strMimeCharset);
		    if (null != iAddress)
		    {
			vInternetAddress.add (iAddress);
		    }
		}
	    }
	}

	// now return the InternetAddress array:
	return (InternetAddress[])
	    vInternetAddress.toArray (new InternetAddress[vInternetAddress.size ()]);
    }


    /**
     * Set Addresses for a MimeMessage
     *
     * @return Nothing
     *
     * @exception EmailException if EmailAddress to Address conversion
     *              or add to MessageObject failed.
     */
    private void setAddresses ()
      throws EmailException
    {
        String strMethodName = "OutboundEmailSender:setAddresses";

        try
        {
            if(null != m_Message)
            {
                // To, Cc and Bcc
                EmailAddress[] ToAddresses = null;
                EmailAddress[] CcAddresses = null;
                EmailAddress[] BccAddresses = null;
                ToAddresses = m_EmailMessage.getToAddress ();
                CcAddresses = m_EmailMessage.getCcAddress ();
                BccAddresses = m_EmailMessage.getBccAddress ();

		// An empty array here removes the header rather than setting it empty.
		m_Message.setRecipients (Message.RecipientType.TO,
					 getInternetAddress (ToAddresses));

		m_Message.setRecipients (Message.RecipientType.CC,
					 getInternetAddress (CcAddresses));

                m_Message.setRecipients (Message.RecipientType.BCC,
                                         getInternetAddress (BccAddresses));

                // From
                EmailAddress[] FromAddresses = null;
                FromAddresses = m_EmailMessage.getFromAddress ();
		m_Message.addFrom (getInternetAddress (FromAddresses));

                // Reply To
                EmailAddress[] ReplyToAddresses = null;
                ReplyToAddresses = m_EmailMessage.getReplyToAddress ();
                if(null != ReplyToAddresses && 0 < ReplyToAddresses.length)
		{
		    // Set only when reply-to addresses exist, so a custom Reply-To header survives
		    // otherwise.
		    m_Message.setReplyTo (getInternetAddress (ReplyToAddresses));
                }
            }
        }
        catch (MessagingException me)
        {
            trace (me);
            throw new EmailException (strMethodName, me);
        }
    }

    /**
     * Create message body
     *
     * @return nothing
     *
     * @exception EmailException if MessagingException is thrown, or
     *              createAttachments()/createPlainOrHtmlText() throws
     *              an exception
     */
    private void createBody ()
        throws EmailException
    {
	// Attachments are built once and the same array goes to whichever text builder runs. It is
	// never null, only possibly empty.
	String strMethodName = "OutboundEmailSender:createBody";

	// first create the attachments
	MimeBodyPart[] attachments = createAttachments ();

	// set content type for the message or its body part
	int nTextContentType = m_EmailMessage.getTextContentType ();
	String strText = m_EmailMessage.getText ();
	String strHtmlText = m_EmailMessage.getHtmlText ();
	// validateMessage has already rejected other values; the check is repeated here because the
	// type is read again.
	switch (nTextContentType) {
	case 0: // plain text
	    createPlainOrHtmlText (strText, attachments, nTextContentType);
	    break;

	case 1: // HTML text
	    createPlainOrHtmlText (strHtmlText, attachments, nTextContentType);
	    break;

	case 2: // plain and HTML text
	    createPlainAndHtmlText (strText, strHtmlText, attachments);
	    break;

	default:
	    String strKey = "EMAIL_UNSUP_FORMAT";
	    throw new EmailException (strMethodName, strKey,
				      new String[] { String.valueOf (nTextContentType) });
	}
    }

    /**
       Create attachments for this message and add them as Body Parts
       @return MimeBodyPart array with encoded attachments
       @exception EmailException if any attachment can not be added
                                 as Mime Body Part
    **/
    private MimeBodyPart[] createAttachments () throws EmailException
    {
	Vector vBodyParts = new Vector ();
	EmailAttachment[] Attachments = m_EmailMessage.getAttachment ();
	if (null != Attachments && Attachments.length > 0)
	{
	    String strMimeCharset = m_EmailMessage.getCharset ();

	    EmailAttachment Attachment = null;
	    MimeBodyPart AttachmentBodyPart = null;
	    for (int nIndex = 0; nIndex < Attachments.length; nIndex++)
	    {
		Attachment = Attachments[nIndex];
		// Null entries and attachments for which createBodyPart returns null are skipped, so the
		// array may be shorter than the input.
		if (null != Attachment)
		{
		    AttachmentBodyPart =
			EmailUtils.createBodyPart (Attachment, strMimeCharset);

		    if (null != AttachmentBodyPart)
			vBodyParts.add (AttachmentBodyPart);
		}
	    }
	}

	// now return the attachments
	return (MimeBodyPart[])
	    vBodyParts.toArray (new MimeBodyPart[vBodyParts.size ()]);
    }

    /**
       Add the given attachments body parts into multipart container
       @params multipart as non null multipart container
               attachments as body parts array
       @return Nothing
       @exception EmailException if body cannot be added to multipart
    **/
    private void addAttachments (MimeMultipart multipart,
				 MimeBodyPart[] attachments)
	throws EmailException
    {

	String strMethodName = "OutboundEmailSender:addAttachments";

	try {
	    if (null != multipart && null != attachments &&
		0 != attachments.length)
	    {
		// attach body parts to multipart
		for( int nIndex = 0;
		     nIndex < attachments.length;
		     nIndex++ )
		{
		    // Parts are appended in array order after whatever the caller added first.
		    multipart.addBodyPart (attachments[nIndex]);
		}
	    }
	}
	catch (MessagingException me)
        {
	    trace  (me);
	    throw new EmailException (strMethodName, me);
	}
    }

    /**
       Set the text from EmailMessage to message part.
       <br><b>Note</b><ul>
       <li>If no valid text string is passed in, this function does nothing
       <li>If MessagingException is thrown, EmailException is built
       around it
       </ul>
       @params - the part of element to content, the text for payloads and
               the content type for the text.
       @exception - EmailException
       @return - Nothing
    **/
    private void setTextContent (Part part,
				 String strText,
				 String strType)
	throws EmailException
    {
	String strMethodName = "OutboundEmailSender:setTextContent";

	try {
	    // With a null part or null text nothing is set, so the part keeps no content.
	    if( null != part && null != strText )
		part.setContent (strText, strType);
	}
        catch (MessagingException me)
        {
            trace  (me);
            throw new EmailException (strMethodName, me);
        }
    }

    /**
       Set the text from EmailMessage to message part, with the
       plain or HTML text content type for the message charset.
       @params - the part of element to content, the text for payloads and
               The constants for text type.
       @exception - EmailException if setting the content fails or for
                    unknown textContentType
       @return -  Nothing
       @see - com.dalvatec.email.vo.EmailMessage
    **/
    private void setTextContent (Part part,
				 String strText,
				 int nTextContentType)
	throws EmailException
    {
	String strMethodName = "OutboundEmailSender:setTextContent";
	String strContentType = null;
	String strMimeCharset = m_EmailMessage.getCharset ();
	switch (nTextContentType)
	{
	    case 0: // plain text
		strContentType =
		    EmailUtils.getPlainTextContentType (strMimeCharset);
		break;
	    case 1: // HTML text
		strContentType =
		    EmailUtils.getHtmlTextContentType (strMimeCharset);
		break;
	    // Only 0 and 1 are valid here; type 2 is split into these two by createPlainAndHtmlText.
	    default:
		throw new EmailException (
		    strMethodName, "nTextContentType",
		    new String[] { String.valueOf (nTextContentType) });
	}
	setTextContent (part, strText, strContentType);
    }

    /**
       Create plain and html text and adds attachments for a Mime message
       <br><b>Note</b><ul>
       <li>If both plain and HTML text are given, they are put into an
       "alternative" multipart.
       <li>If attachments exist, or no text multipart was built, a new
       multipart is created; the text body part, if any, and the
       attachments are added to it.
       <li>Otherwise the text multipart itself becomes the content of
       the message.</ul>
       @params strPlainText as a text string
               strHtmlText as a text string
               attachments as a array of mime sub-messages
       @return nothing
       @exception EmailException if MessagingException is thrown
    **/
    private void createPlainAndHtmlText (String strPlainText,
                                         String strHtmlText,
                                         MimeBodyPart[] attachments)
        throws EmailException
    {
        String strMethodName =
            "OutboundEmailSender:createPlainOrHtmlText";

	try {
	    // now create a multi-part for text and attachments:
	    MimeBodyPart bodyPart = null;
	    MimeMultipart textMultiPart = null;

	    // add text, if we have plain and HTML text:
	    if( null != strPlainText && null != strHtmlText ) {

		// build a Multi Part to hold different versions:
		textMultiPart = new MimeMultipart ("alternative");

		// add plain text part:
		MimeBodyPart plainBodyPart = new MimeBodyPart ();
		setTextContent (plainBodyPart,
				strPlainText,
				0);
		// In an alternative multipart, MIME readers prefer the last part they can show. Plain text
		// therefore goes first and HTML last.
		textMultiPart.addBodyPart (plainBodyPart);

		// add HTML text part:
		MimeBodyPart htmlBodyPart = new MimeBodyPart ();
		setTextContent (htmlBodyPart,
				strHtmlText,
				1);
		textMultiPart.addBodyPart (htmlBodyPart);

		// finally create the text body part:
		bodyPart = new MimeBodyPart ();
		// The alternative multipart is wrapped in a body part so it can be nested inside the outer
		// multipart with the attachments.
		bodyPart.setContent (textMultiPart);
	    }

	    // now create the mime message:
	    MimeMultipart multipart = null;

	    // check how to manage the text and attachments:
	    if ((null == attachments || attachments.length <= 0) &&
		null != textMultiPart)
	    {
		// Without attachments the alternative multipart is the whole content. Otherwise a new
		// multipart with the default subtype "mixed" holds the wrapped text part first, then the
		// attachments. createAttachments never returns null, so the text part is added whenever it
		// exists. If there are no texts and every attachment entry was dropped, the message gets a
		// multipart with no parts.
		multipart = textMultiPart;
	    }
	    else {
		// first create the multi-part:
		multipart = new MimeMultipart ();

		// add text body part, if it exists
		if( null != bodyPart && null != attachments )
		    multipart.addBodyPart (bodyPart);

		// now add attachments:
		addAttachments (multipart, attachments);
	    }

	    // now finally set the content to mime message:
	    m_Message.setContent (multipart);
        }
	catch (MessagingException me) {
	    trace  (me);
	    throw new EmailException (strMethodName, me);
	}
    }


    /**
       Create plain or html text and adds attachments for a Mime message
       <br><b>Note</b><ul>
       <li>Handles two cases:
       <li>- either with attachments: then it creates a multi-part.
       <br>If any text has been set, it will add it to the body part,
       and that to the multipart, and finally the multipart to the
       whole message.
       <br>If text has not been set, the multi part is just added to
       the whole message.
       <br>- or without attachments: then the text is set directly on
       the message as plain or html text, according to
       nTextContentType.</ul>
       @params strText as a text string
               attachments as a array of mime sub-messages
       @return nothing
       @exception EmailException if MessagingException is thrown
    **/
    private void createPlainOrHtmlText (String strText,
					MimeBodyPart[] attachments,
					int nTextContentType)
        throws EmailException
    {
        String strMethodName =
            "OutboundEmailSender:createPlainOrHtmlText";

	try {
	    // now create the MIME message:
	    Object o = null;

	    // create a multi-part if attachments exist:
	    if (null != attachments && 0 != attachments.length) {
		// first create the multi-part:
		MimeMultipart multipart = new MimeMultipart ();

		// add text body part, if it exists
		if( null != strText ) {
		    MimeBodyPart msgBodyPart = new MimeBodyPart ();
		    // The part is added while still empty. Its text is set further down through o, and
		    // since the multipart holds this same object, the content still lands inside it.
		    multipart.addBodyPart (msgBodyPart);
		    o = msgBodyPart;
		}

		// now add attachments:
		addAttachments (multipart, attachments);
		
		// set content as multipart:
		m_Message.setContent (multipart);
	    }
	    else {
		// if no attachments, contentype will be set for the message:
		o = m_Message;
	    }

	    // message now exists. Add text to message:
	    if( null != o && null != strText ) {
		// o is the new body part when attachments exist and m_Message otherwise; both implement
		// Part. With text but no attachments the message stays single-part.
		setTextContent ((Part) o, strText, nTextContentType);
	    }
        }
	catch (MessagingException me) {
	    trace  (me);
	    throw new EmailException (strMethodName, me);
	}
    }


    // to String //////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
       Compose and return a up to date status of this
       Object in a String format
       @return - a String object
    **/
    public String toString ()
    {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append (super.toString());
        strBuffer.append ("\n");
	// append writes "null" when no EmailMessage is set.
	strBuffer.append (m_EmailMessage);
        return (strBuffer.toString());
    }
}
