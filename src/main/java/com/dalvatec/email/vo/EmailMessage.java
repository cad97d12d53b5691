package com.dalvatec.email.vo;

import com.dalvatec.email.common.EmailConst;
import com.dalvatec.email.common.EmailUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;
import java.util.Objects;

//-----------------------------------------------------------------------------
/**
 * The EmailMessage class represents an email message.
 */
public class EmailMessage implements Serializable
{
	/**Content type of the text in the '<i>text</i>' parameter of the message.*/
	protected int m_nTextContentType = 0;
		
	/**The MIME character set to use. see <code>EmailConst</code>*/
	protected String   m_strMimeCharset     = EmailConst.DEF_MIME_CHAR_SET;
		/**
		 * Priority of the message, to be used by the receiver.
		 * The default is 3.
         * @see com.dalvatec.email.common.EmailConst
		 */
		protected int m_nPriority = 3;
	//Objects
/**The email addresses of the recipients. One email message my contain one or more recipients.*/
	protected EmailAddress[] m_ToAddresses;
	
/**The the address of the sender. One email message my contain one or more senders, but only the first will be used.*/
	protected EmailAddress[]  m_FromAddresses;

/**Email addresses to get carbon copies (CC) of the messages.*/
	protected EmailAddress[] m_CcAddresses;

/**Email addresses to get a blind carbon copy (BCC) of the messages.*/
	protected EmailAddress[] m_BccAddresses;

/**Email address that will be used in the "reply to" reply operation*/	
	protected EmailAddress[] m_ReplyToAddresses;	

/**A message ID.*/
	protected String m_strMessageId;

/**A designation that can be used to direct a message to a specific sender channel.*/
	protected String m_strChannelDesignation;

/**Subject of the message.*/
	protected String m_strSubject;

/**
 * Text body of the message.
 */
	protected String   m_strText;//The body text of the message.
	/** 
	 * Html body of the message.
	*/
	protected String   m_strHtmlText;   
	
/**The date when the message was originated.*/
	protected Calendar m_dSentDate;

/**Files that shall be sent as attachments to the message.*/
	protected EmailAttachment[]   	   m_Attachments;

	/**
	 * ID, sent date, channel and text content type are stored as given, with no null or range
	 * check.
	 */
	public String getID() { return m_strMessageId; }
	
	public void setID(String strMesssageId) { 
		m_strMessageId = strMesssageId; 
	}
	
	public Calendar getSentDate() { 
		return m_dSentDate; 
	}
	
	/**
	 * The Calendar is kept by reference, so later changes by the caller alter this message's date.
	 */
	public void setSentDate(Calendar date) { 
		m_dSentDate = date; 
	}

	public String getChannelDesignation() { 
		return m_strChannelDesignation; 
	}
	
	public void setChannelDesignation(String strChannelDesignation) { 
		m_strChannelDesignation = strChannelDesignation; 
	}

	/**
	 * Any int is accepted; toString renders it through EmailUtils.getTextContentType, and the
	 * field starts at 0.
	 */
	public void setTextContentType(int nTextContentType) {
		m_nTextContentType = nTextContentType; 
	}
	
	public int getTextContentType() { 
		return m_nTextContentType; 
	}
	
	/**
	 * Set the MIME charset for the message. Null or empty values are ignored.
	 * @param strCharset the MIME charset	
	 */	
	public void setCharset(String strCharset)
	{
		// Null or empty leaves the current charset, so getCharset never returns null and starts at
		// EmailConst.DEF_MIME_CHAR_SET.
		if(null != strCharset && strCharset.length() != 0)
			m_strMimeCharset = strCharset;
	}
	
	/**
	 * Get the MIME charset for the message.
	 * @return returns the MIME character set to use.
	 */
	public String getCharset()  { 
		return m_strMimeCharset; 
	}
	
	/**
	 * Set message priority
	 * @param strPriority The priority to use for the message.
	 */
	public void setPriority(int strPriority) { 
		// Stored unchecked; no range is enforced, and the default is 3.
		m_nPriority= strPriority; 
	}
	
	/**
	 * Get message priority
	 * @return The priority of the message, to be used by the receiver.
	 * Default value is 3.
	 */
	public int getPriority() { 
		return m_nPriority; 
	}
	
	/**
	 * Set subject 
	 * @param strSubject The subject of the message.
	 */
	//-----------------------------------------------------------------------------
    public void setSubject(String strSubject)
	{
		// Subject and bodies are stored as given; null is allowed and prints as "null" in
		// toString.
		m_strSubject = strSubject;
	}

    //-----------------------------------------------------------------------------
    /**
     * Get subject 
     */
    public String getSubject()
	{
		return m_strSubject;
	}

	/**
	 * Set text body of email.
	 * @param strText the body text of the message.
	 */
	//-----------------------------------------------------------------------------
    public void setText(String strText)
	{
		m_strText = strText;
	}

    //-----------------------------------------------------------------------------
    /**
     * Get text body of email
     */
    public String getText()
	{
		return m_strText;
	}

	 /** 
	 * Get Html body of email.
     * @return the html body text of the message.
	 */
	//-----------------------------------------------------------------------------
    public String getHtmlText()
	{
		return m_strHtmlText;
	}
	
	/**
	 * Sets html body text of email.
     * @param strHtmlText the html body text of the message.
	 */
	//-----------------------------------------------------------------------------
    public void setHtmlText(String strHtmlText)
	{
		// Plain and HTML bodies are independent; setting one does not clear the other.
		m_strHtmlText= strHtmlText;
	}

	// ---------------- To Address --------------------
	/**
	 * Returns an array of EmailAddress.
	 * @return the email addresses of the recipients.
	 * @see com.dalvatec.email.vo.EmailAddress
	 */
	public EmailAddress[]  getToAddress() {
		// Returns the stored array itself, not a copy, and null if it was never set.
		return m_ToAddresses; 
	}
	/**
	 * Set an array of EmailAddress.
	 * @param ToAddresses the email addresses of the recipients.
	 * @see com.dalvatec.email.vo.EmailAddress
	 */
	public void setToAddress( EmailAddress[] ToAddresses ) {
		// The caller's array is kept by reference, so later changes to it show up in this message;
		// the same holds for every address and attachment setter.
		m_ToAddresses = ToAddresses;
	}
	
	// ---------------- From Address -------------------
	/**
	 * Returns an array of EmailAddress.
	 * @return the email address of the sender.
	 * @see com.dalvatec.email.vo.EmailAddress
	 */
	public EmailAddress[] getFromAddress() {
		return m_FromAddresses; 
	}
	
	/**
	 * Set an array of EmailAddress.
	 * @param FromAddresses the email addresses of the sender.
	 * @see com.dalvatec.email.vo.EmailAddress
	 */
	public void setFromAddress( EmailAddress[] FromAddresses ) {
		// Set at least one address before calling getSender, which reads element 0.
		m_FromAddresses = FromAddresses;
	}

	// ---------------- Helper functions -------------------
	/**
	 * Returns the email address of the sender.
	 * @return the email address of the first sender.
	 */
	public String getSender(){
		// Only the first sender is used. Throws NullPointerException if no from array was set and
		// ArrayIndexOutOfBoundsException if it is empty.
		return m_FromAddresses[0].getAddress();
	}
	
	/**
	 * Returns the email addresses of the recipients.
	 * @return The recipient(s) email address as a semicolon separated string.
	 */
	public String getRecipients(){
		// The ";" separator is fixed here and in getCcString.
		return EmailUtils.getAddressesAsString( m_ToAddresses, ";" );
	}
	
	/**
	 * Returns the email addresses to get carbon copies (CC) of the messages.
	 * @return The CC addresses (semicolon separated).
	 */
	public String getCcString(){
		return EmailUtils.getAddressesAsString( m_CcAddresses, ";" );
	}
	
	// ---------------- CC Address -------------------
	/**
     * Returns an array of EmailAddress.
     * @return the Email addresses to get carbon copies (CC) of the messages.
     * @see com.dalvatec.email.vo.EmailAddress
     */
	public EmailAddress[]  getCcAddress() {
		return m_CcAddresses; 
	}

	/**
	 * Set an array of EmailAddress.
	 * @param CcAddresses the Email addresses to get a carbon copies (CC) of the messages.
	 * @see com.dalvatec.email.vo.EmailAddress
	 */
	public void setCcAddress( EmailAddress[] CcAddresses ) {
		m_CcAddresses = CcAddresses;
	}
	
	// ---------------- BCC Address -------------------
	/**
	 * Returns an array of EmailAddress.
	 * @return The Email addresses to get a blind carbon copy (BCC) of the messages.
	 * @see com.dalvatec.email.vo.EmailAddress
	 */
	public EmailAddress[]  getBccAddress() {
		return m_BccAddresses; 
	}

	/**
	 * Set an array of EmailAddress.
	 * @param BccAddresses  The Email addresses to get a blind carbon copy (BCC) of the messages.
	 * @see com.dalvatec.email.vo.EmailAddress
	 */
	public void setBccAddress( EmailAddress[] BccAddresses ) {
		m_BccAddresses = BccAddresses;
	}
	
	// ---------------- Reply To Address -------------------
	/**
	 * Returns an array of EmailAddress.
	 * @return the reply ToAddresses of the messages.
	 * @see com.dalvatec.email.vo.EmailAddress
	 */
	public EmailAddress[] getReplyToAddress() {
		return m_ReplyToAddresses; 
	}
	
	/**
	 * Set an array of EmailAddress.
	 * @param ReplyToAddresses   the reply ToAddresses of the messages.
	 * @see com.dalvatec.email.vo.EmailAddress
	 */
	public void setReplyToAddress( EmailAddress[] ReplyToAddresses ) {
		m_ReplyToAddresses = ReplyToAddresses;
	}
	
	// ---------------- Attachment -------------------
	/**
	 * Returns an array of EmailAttachments.
	 * @return the Files that shall be sent as attachments to the message.
	 * @see com.dalvatec.email.vo.EmailAttachment
	 */
	public  EmailAttachment[] getAttachment() {
		return m_Attachments; 
	}
	
	/**
	 *Sets an array of EmailAttachments.
	 * @param Attachments Files that shall be sent as attachments to the message 
	 * @see com.dalvatec.email.vo.EmailAttachment
	 */
	public void setAttachment(EmailAttachment[] Attachments) {
		// Attachment input streams are transient, so a serialized message keeps attachment
		// metadata but loses their streams.
		m_Attachments = Attachments;
	}
	
	// ---------------- Headers -------------------
 	/**
 	 * Sets the headers for this message.
 	 * @param mHeaders A Map containing Header Strings key value pair.
 	 */
	public void setHeaders(Map mHeaders)
	{
		// Raw Map kept by reference; it must hold only serializable keys and values for the
		// message to serialize, and it is null until set.
		m_mHeaders = mHeaders;
	}
	
	/**
	 * Returns the headers for this message.
	 * @return A Map containing Header Strings
	 */
	public Map getHeaders()
	{
		return m_mHeaders;
	}
	
	protected Map m_mHeaders;

    //-----------------------------------------------------------------------------
    /**
     * Returns a string representation of the object.
     * @return a string representation of the object.
     */
    @Override
    public String toString()
	{
        // Lines end with "\n" only, despite the name.
        String strCrlf = "\n";

		StringBuffer strBuffer = new StringBuffer();

		strBuffer.append("MessageId").append("=");
		// Unset string fields print as "null" because StringBuffer.append writes a null String
		// that way.
		strBuffer.append(m_strMessageId);
		strBuffer.append(strCrlf);

		strBuffer.append("ToAddress").append("=");
		strBuffer.append(EmailUtils.toString(m_ToAddresses));
		strBuffer.append(strCrlf);

		strBuffer.append("FromAddress").append("=");
		strBuffer.append(EmailUtils.toString(m_FromAddresses));
		strBuffer.append(strCrlf);

		strBuffer.append("CcAddress").append("=");
		strBuffer.append(EmailUtils.toString(m_CcAddresses));
		strBuffer.append(strCrlf);

		strBuffer.append("BccAddress").append("=");
		strBuffer.append(EmailUtils.toString(m_BccAddresses));
		strBuffer.append(strCrlf);

		strBuffer.append("ReplyToAddress").append("=");
		strBuffer.append(EmailUtils.toString(m_ReplyToAddresses));
		strBuffer.append(strCrlf);

		strBuffer.append("Subject").append("=");
		strBuffer.append(m_strSubject);
		strBuffer.append(strCrlf);

		strBuffer.append("Priority").append("=");
		strBuffer.append(m_nPriority);
		strBuffer.append(strCrlf);

		strBuffer.append("Charset").append("=");
		strBuffer.append(m_strMimeCharset);
		strBuffer.append(strCrlf);

		strBuffer.append("TextContentType").append("=");
		strBuffer.append(EmailUtils.getTextContentType(m_nTextContentType));
		strBuffer.append(strCrlf);

		// Text and HTML bodies start on their own line after the "=" line.
		strBuffer.append("Text").append("=");
		strBuffer.append(strCrlf);
		strBuffer.append(m_strText);
		strBuffer.append(strCrlf);

		strBuffer.append("HtmlText").append("=");
		strBuffer.append(strCrlf);
		strBuffer.append(m_strHtmlText);
		strBuffer.append(strCrlf);

		strBuffer.append("Attachment").append("=");
		strBuffer.append(EmailUtils.toString(m_Attachments));
		strBuffer.append(strCrlf);
		
		strBuffer.append("Headers").append("=");
		// The map prints through its own toString, or as "null" if unset.
		strBuffer.append(m_mHeaders);
		strBuffer.append(strCrlf);

		return strBuffer.toString();
	}
	
    //-----------------------------------------------------------------------------
    /**
     * Compares this e-mail message to another for equality.
     * @return if the messages are equal.
     */
    @Override
    public boolean equals(Object object)
    {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(object instanceof EmailMessage))
        	return false;
        
        boolean bEquals = true;
        EmailMessage message = (EmailMessage)object;
        
        // Objects.equals treats two null IDs as equal. Checks run in order and stop at the first
        // mismatch: ID, channel, reply-to, then the remaining fields via
        // EmailUtils.compareTo(message, this).
        if( !Objects.equals( message.m_strMessageId, m_strMessageId ) )
        	bEquals = false;
        else if( !EmailUtils.compareTo(
        		message.m_strChannelDesignation, 
        		m_strChannelDesignation ) )
        	bEquals = false;
        else if( !EmailUtils.compareTo(
            	message.m_ReplyToAddresses, 
            	m_ReplyToAddresses, true ) )
        	bEquals = false;
        else if( !EmailUtils.compareTo( message, this ) ) 
        	bEquals = false;

        return bEquals;
    }

}//end of File
