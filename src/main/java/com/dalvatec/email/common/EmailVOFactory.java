package com.dalvatec.email.common;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.email.vo.EmailAddress;
import com.dalvatec.email.vo.EmailAttachment;
import com.dalvatec.email.vo.EmailMessage;

import java.io.File;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Creates the e-mail value objects for the callers of a BoContext.
 */
public class EmailVOFactory {

    private BoContext m_BoContext;

    public EmailVOFactory(BoContext boContext) {
        m_BoContext = boContext;
    }

    public static EmailMessage createEmailMessage(BoContext boContext) {
        return new EmailMessage();
    }

    /**
     * @param strAddress an address such as "a@b.com" or "Name &lt;a@b.com&gt;"
     * @return the address, or null when the text is empty or no address
     */
    public static EmailAddress createEmailAddress(BoContext boContext, String strAddress) {
        if (!EmailUtils.isValidString(strAddress))
            return null;
        try {
            return EmailUtils.getEmailAddress(new InternetAddress(strAddress.trim(), false));
        }
        catch (AddressException ae) {
            return null;
        }
    }

    public static EmailAddress createEmailAddress(BoContext boContext, String strName, String strAddress) {
        EmailAddress address = new EmailAddress();
        address.setName(strName);
        address.setAddress(strAddress);
        return address;
    }

    /**
     * @return the addresses of the list, never null; entries that are no address are left out
     */
    public static EmailAddress[] createEmailAddresses(BoContext boContext, String strAddresses, String strDelimiter) {
        return EmailUtils.parseAddress(boContext, strAddresses, Pattern.quote(strDelimiter));
    }

    /**
     * @param strMimeType the MIME type, or null or empty to derive it from the file name
     */
    public static EmailAttachment createEmailAttachment(BoContext boContext, String strFileName, String strFilePath,
                                                        String strDescription, String strMimeType) {
        EmailAttachment attachment = new EmailAttachment();
        attachment.setFileName(strFileName);
        attachment.setFilePath(strFilePath);
        attachment.setDescription(strDescription);
        attachment.setMimeType(strMimeType);
        return attachment;
    }

    /**
     * @param strFiles full paths of the attachment files
     * @return an attachment for each path, never null
     */
    public static EmailAttachment[] createEmailAttachments(BoContext boContext, String strFiles, String strDelimiter) {
        String[] arrFiles = EmailUtils.copyString2Array(strFiles, strDelimiter);
        Vector vAttachments = new Vector();
        for (int nIndex = 0; nIndex < arrFiles.length; nIndex++) {
            if (EmailUtils.isValidString(arrFiles[nIndex].trim())) {
                File file = new File(arrFiles[nIndex].trim());
                vAttachments.add(createEmailAttachment(boContext, file.getName(), file.getParent(), "", null));
            }
        }
        return (EmailAttachment[]) vAttachments.toArray(new EmailAttachment[vAttachments.size()]);
    }
}
