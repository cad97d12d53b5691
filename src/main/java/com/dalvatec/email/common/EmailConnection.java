package com.dalvatec.email.common;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Service;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.URLName;

/**
 * A connection to a mail server, made for receiving (direction 1: a POP3 or IMAP store) or for
 * sending (direction 2: an SMTP transport). The URL's scheme names the protocol (pop3, imap or
 * smtp), its host and port the server, and its file the mailbox folder, INBOX when it names none,
 * e.g. "imap://mail.example.com:143/INBOX". A secure connection uses the SSL variant of the
 * protocol (pop3s, imaps, smtps). The mail session takes its settings from the system properties
 * (mail.*).
 */
public class EmailConnection {

    private static final String DEF_FOLDER = "INBOX";

    private int m_nDirection;
    private URLName m_URL;
    private String m_strUserName;
    private String m_strPassword;
    private Session m_Session;
    private Store m_Store;
    private Transport m_Transport;
    private Folder m_Folder;

    /**
     * Creates a connection and connects it to the server.
     * @param nDirection 1 to receive, 2 to send
     * @exception EmailException when the protocol is unknown or the server refuses the connection
     */
    public static EmailConnection createConnection(int nDirection, String strURL, String strUserName, String strPassword)
                                                   throws EmailException {
        return new EmailConnection(nDirection, strURL, strUserName, strPassword, false);
    }

    /**
     * Same as createConnection, over SSL.
     */
    public static EmailConnection createSecureConnection(int nDirection, String strURL, String strUserName, String strPassword)
                                                         throws EmailException {
        return new EmailConnection(nDirection, strURL, strUserName, strPassword, true);
    }

    private EmailConnection(int nDirection, String strURL, String strUserName, String strPassword, boolean bSecure)
                            throws EmailException {
        String strMethodName = "EmailConnection:EmailConnection";
        m_nDirection = nDirection;
        m_URL = new URLName(strURL);
        m_strUserName = EmailUtils.isValidString(strUserName) ? strUserName : null;
        m_strPassword = EmailUtils.isValidString(strPassword) ? strPassword : null;
        String strProtocol = String.valueOf(m_URL.getProtocol()).toLowerCase();
        if (bSecure && !strProtocol.endsWith("s"))
            strProtocol = strProtocol + "s";
        try {
            m_Session = Session.getInstance(System.getProperties());
            if (1 == nDirection)
                m_Store = m_Session.getStore(strProtocol);
            else
                m_Transport = m_Session.getTransport(strProtocol);
        }
        catch (MessagingException me) {
            throw new EmailException(strMethodName, me);
        }
        checkAndConnect();
    }

    public Session getSession() {
        return m_Session;
    }

    public Transport getTransport() {
        return m_Transport;
    }

    public Store getStore() {
        return m_Store;
    }

    /**
     * @return the folder opened last, or null
     */
    public Folder getFolder() {
        return m_Folder;
    }

    public int getDirection() {
        return m_nDirection;
    }

    public String getServerName() {
        return m_URL.getHost();
    }

    private Service getService() {
        return (1 == m_nDirection) ? (Service) m_Store : (Service) m_Transport;
    }

    public boolean isConnected() {
        return getService().isConnected();
    }

    /**
     * Connects to the server unless the connection is open.
     */
    public void checkAndConnect() throws EmailException {
        try {
            if (!isConnected())
                getService().connect(m_URL.getHost(), m_URL.getPort(), m_strUserName, m_strPassword);
        }
        catch (MessagingException me) {
            throw new EmailException("EmailConnection:checkAndConnect", me);
        }
    }

    /**
     * Opens the mailbox folder of the URL.
     * @param nMode Folder.READ_ONLY (1) or Folder.READ_WRITE (2)
     */
    public void openFolder(int nMode) throws EmailException {
        checkAndConnect();
        String strFolder = m_URL.getFile();
        try {
            m_Folder = m_Store.getFolder(EmailUtils.isValidString(strFolder) ? strFolder : DEF_FOLDER);
            m_Folder.open(nMode);
        }
        catch (MessagingException me) {
            throw new EmailException("EmailConnection:openFolder", me);
        }
    }

    /**
     * Closes the open folder; a folder opened READ_WRITE removes the messages marked as deleted.
     */
    public void closeFolder() throws EmailException {
        try {
            if (null != m_Folder && m_Folder.isOpen())
                m_Folder.close(Folder.READ_WRITE == m_Folder.getMode());
        }
        catch (MessagingException me) {
            throw new EmailException("EmailConnection:closeFolder", me);
        }
    }

    /**
     * Closes the folder and the connection to the server.
     */
    public void close() throws EmailException {
        try {
            closeFolder();
        }
        finally {
            try {
                getService().close();
            }
            catch (MessagingException me) {
                throw new EmailException("EmailConnection:close", me);
            }
        }
    }

    public String toString() {
        return m_URL + " user=" + m_strUserName + " direction=" + m_nDirection;
    }
}
