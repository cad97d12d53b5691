/*
 * Turns the messages of an inbound connection's open folder into EmailMessage values, addressed by
 * the server UID strings that fetchUIDList hands out. fetchEmail and markAsDeletedOrRead each turn
 * a UID back into a Message through findMessage. findMessage asks a UIDFolder directly but scans a
 * POP3 folder's UIDLs. toEmailMessage copies the headers, then addPart walks the MIME tree
 * depth-first and splits it into body texts and attachments.
 */
package com.dalvatec.email.common;

import com.dalvatec.email.vo.EmailAttachment;
import com.dalvatec.email.vo.EmailMessage;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.UIDFolder;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

import com.sun.mail.pop3.POP3Folder;

/**
 * Reads the messages of the open folder of an inbound connection by their server UIDs (the IMAP
 * UID, or the POP3 UIDL). Messages flagged seen or deleted are done: the UID list leaves them out,
 * and markAsDeletedOrRead flags a message so (seen when the receiver marks as read).
 */
public class InboundEmailReceiver extends EmailInboundBase {

    /**
     * Fixed at construction: true makes markAsDeletedOrRead set SEEN, false sets DELETED, which is
     * the one-argument constructor's default.
     */
    private boolean m_bMarkAsRead;

    public InboundEmailReceiver(EmailConnection connection) {
        this(connection, false);
    }

    public InboundEmailReceiver(EmailConnection connection, boolean bMarkAsRead) {
        super(connection);
        m_bMarkAsRead = bMarkAsRead;
    }

    /**
     * @return the UIDs of the messages not yet done, in folder order
     */
    public String[] fetchUIDList() throws EmailException {
        try {
            Message[] messages = getFolder().getMessages();
            FetchProfile profile = new FetchProfile();
            // UIDs and flags of all messages are requested in one bulk fetch, so the loop's isSet
            // and getUID calls read prefetched data.
            profile.add(UIDFolder.FetchProfileItem.UID);
            profile.add(FetchProfile.Item.FLAGS);
            fetch(messages, profile);
            Vector vUID = new Vector();
            for (int nIndex = 0; nIndex < messages.length; nIndex++) {
                // A message with either flag is left out, so one already handled by
                // markAsDeletedOrRead in either mode drops from later lists.
                if (!messages[nIndex].isSet(Flags.Flag.SEEN) && !messages[nIndex].isSet(Flags.Flag.DELETED))
                    vUID.add(getUID(messages[nIndex]));
            }
            // An empty folder, or one whose messages are all done, gives an empty array rather
            // than null.
            return (String[]) vUID.toArray(new String[vUID.size()]);
        }
        catch (MessagingException me) {
            throw new EmailException("InboundEmailReceiver:fetchUIDList", me);
        }
    }

    /**
     * @return the message of that UID
     * @exception EmailException EMAIL_NOT_FOUND_IN_MAILBOX when the folder holds no such message
     */
    public EmailMessage fetchEmail(String strUID) throws EmailException {
        try {
            return toEmailMessage((MimeMessage) findMessage(strUID));
        }
        catch (MessagingException me) {
            throw new EmailException("InboundEmailReceiver:fetchEmail", me);
        }
        catch (IOException ioe) {
            throw new EmailException("InboundEmailReceiver:fetchEmail", ioe);
        }
    }

    /**
     * Flags the message of that UID as seen (when marking as read) or as deleted; a deleted message
     * leaves the server when the folder is closed.
     */
    public void markAsDeletedOrRead(String strUID) throws EmailException {
        try {
            findMessage(strUID).setFlag(m_bMarkAsRead ? Flags.Flag.SEEN : Flags.Flag.DELETED, true);
        }
        catch (MessagingException me) {
            throw new EmailException("InboundEmailReceiver:markAsDeletedOrRead", me);
        }
    }

    private String getUID(Message message) throws MessagingException {
        // A UIDFolder yields a numeric UID written as a decimal string, e.g. 4711 becomes "4711".
        // Any other folder must be a POP3Folder, whose UIDL is already a string.
        if (getFolder() instanceof UIDFolder)
            return String.valueOf(((UIDFolder) getFolder()).getUID(message));
        return ((POP3Folder) getFolder()).getUID(message);
    }

    private Message findMessage(String strUID) throws EmailException, MessagingException {
        Message message = null;
        if (getFolder() instanceof UIDFolder) {
            try {
                // A UID that is not a number, e.g. "abc", counts as not found rather than as a
                // parse error. getMessageByUID also returns null for an unknown UID, and both
                // cases end at the null check below.
                message = ((UIDFolder) getFolder()).getMessageByUID(Long.parseLong(strUID));
            }
            catch (NumberFormatException nfe) {
                message = null;
            }
        }
        else {
            // POP3 offers no lookup by UID, so every message's UIDL is fetched and compared in
            // turn. The scan stops at the first match.
            Message[] messages = getFolder().getMessages();
            FetchProfile profile = new FetchProfile();
            profile.add(UIDFolder.FetchProfileItem.UID);
            fetch(messages, profile);
            for (int nIndex = 0; null == message && nIndex < messages.length; nIndex++) {
                if (getUID(messages[nIndex]).equals(strUID))
                    message = messages[nIndex];
            }
        }
        // Both lookup paths meet here: null always means the folder has no message with that UID,
        // and the UID is passed as the error's argument.
        if (null == message)
            throw new EmailException("InboundEmailReceiver:findMessage", "EMAIL_NOT_FOUND_IN_MAILBOX", new String[] {strUID});
        return message;
    }

    private EmailMessage toEmailMessage(MimeMessage message) throws MessagingException, IOException, EmailException {
        EmailMessage email = new EmailMessage();
        email.setID(message.getMessageID());
        // A message without a Date header leaves the sent date unset instead of failing.
        if (null != message.getSentDate()) {
            Calendar date = Calendar.getInstance();
            date.setTime(message.getSentDate());
            email.setSentDate(date);
        }
        email.setFromAddress(EmailUtils.getEmailAddress(message.getFrom()));
        email.setToAddress(EmailUtils.getEmailAddress(message.getRecipients(Message.RecipientType.TO)));
        email.setCcAddress(EmailUtils.getEmailAddress(message.getRecipients(Message.RecipientType.CC)));
        email.setBccAddress(EmailUtils.getEmailAddress(message.getRecipients(Message.RecipientType.BCC)));
        email.setReplyToAddress(EmailUtils.getEmailAddress(message.getReplyTo()));
        email.setSubject(message.getSubject());
        String strPriority = message.getHeader("X-Priority", null);
        // Only the header's first character counts, e.g. "2 (High)" gives priority 2. An empty
        // header or one starting with a non-digit leaves the priority as EmailMessage sets it.
        if (null != strPriority && strPriority.trim().length() > 0 && Character.isDigit(strPriority.trim().charAt(0)))
            email.setPriority(Character.digit(strPriority.trim().charAt(0), 10));
        Vector vAttachments = new Vector();
        addPart(message, email, vAttachments);
        email.setAttachment((EmailAttachment[]) vAttachments.toArray(new EmailAttachment[vAttachments.size()]));
        // Runs after addPart has found the texts: 2 means both plain and HTML bodies, 1 means HTML
        // only. A plain-only message keeps its default.
        if (null != email.getHtmlText())
            email.setTextContentType(null != email.getText() ? 2 : 1);
        return email;
    }

    /**
     * The first plain and the first HTML text part are the message's texts; every other part is an
     * attachment.
     */
    private void addPart(Part part, EmailMessage email, Vector vAttachments) throws MessagingException, IOException, EmailException {
        // Nested multiparts recurse, so parts are visited depth-first in document order.
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int nIndex = 0; nIndex < multipart.getCount(); nIndex++)
                addPart(multipart.getBodyPart(nIndex), email, vAttachments);
        }
        else if (null == part.getFileName() && !Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())
                 && (part.isMimeType("text/plain") && null == email.getText()
                     || part.isMimeType("text/html") && null == email.getHtmlText())) {
            // Only a part with no file name and no attachment disposition gets here, and only
            // while its slot is still empty. A second text/plain part therefore becomes an
            // attachment.
            if (part.isMimeType("text/plain"))
                email.setText((String) part.getContent());
            else
                email.setHtmlText((String) part.getContent());
            // Each taken text part overwrites the charset, so when a message has both bodies, the
            // charset of whichever was visited later wins.
            email.setCharset(new ContentType(part.getContentType()).getParameter("charset"));
        }
        else if (part instanceof MimeBodyPart) {
            // MimeBodyPart instances go to EmailUtils as they are.
            vAttachments.add(EmailUtils.getEmailAttachment((MimeBodyPart) part));
        }
        else {
            // Any other Part is copied into a new MimeBodyPart with its data handler, content type
            // and first Content-Disposition header, so EmailUtils always receives a MimeBodyPart.
            MimeBodyPart body = new MimeBodyPart();
            body.setDataHandler(part.getDataHandler());
            body.setHeader("Content-Type", part.getContentType());
            String[] astrDisposition = part.getHeader("Content-Disposition");
            if (null != astrDisposition && astrDisposition.length > 0)
                body.setHeader("Content-Disposition", astrDisposition[0]);
            vAttachments.add(EmailUtils.getEmailAttachment(body));
        }
    }
}
