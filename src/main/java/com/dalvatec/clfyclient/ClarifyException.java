package com.dalvatec.clfyclient;

/**
 * getMessage is overridden, so the message lives only in m_strMessage. Throwable's own detail
 * message stays null, because the constructors call no super constructor with a message.
 */
public class ClarifyException extends Exception {

    String m_strMessage;
    String m_strSource;
    int m_nErrorNumber;
    String m_strAdditionalMessage;

    /**
     * Standard constructor.
     *
     * <p>Initializes required members.</p>
     */
    public ClarifyException(String source, String message) {
        // Without an error number, -1 is stored; without an additional message, null is stored.
        this(source, message, -1, null);
    }

    /**
     * Standard constructor.
     *
     * <p>Initializes required members.</p>
     */
    public ClarifyException(String source, String message, int errorNumber) {
        this(source, message, errorNumber, null);
    }

    /**
     * Standard constructor.
     *
     * <p>Initializes required members.</p>
     */
    public ClarifyException(String source, String message, int errorNumber, String additionalMessage) {
        m_strSource = source;
        m_strMessage = message;
        m_nErrorNumber = errorNumber;
        m_strAdditionalMessage = additionalMessage;
    }

    /**
     * Returns the detailed Clarify error message.
     *
     * @return Error messagein String form
     */
    public String getMessage() {
        return m_strMessage;
    }

    /**
     * Returns the source of this exception
     *
     * @return Source of the exception in String form
     */
    public String getSource() {
        return m_strSource;
    }

    /**
     * Returns the Clarify Error Number of this exception.
     *
     * @return Clarify Error Number
     */
    public int getErrorNumber() {
        return m_nErrorNumber;
    }

    /**
     * Retrieves any additional message for this class
     *
     * @return additional message in String
     */
    public String getAdditionalMessage() {
        return m_strAdditionalMessage;
    }
};
