/* Stand-in for the maker's framework class mellano.core.CoreRuntimeException: an unchecked error
 * that carries a message id, a message text and a localizable message, localized for a session on
 * request (plain working replacement, called members only). */
package mellano.core;

import mellano.core.strings.LocalizableString;

import java.util.Locale;

public class CoreRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /** The message id, set by subclasses. */
    protected String m_messageId;
    /** The message text; once set, getMessage() returns it. */
    protected String m_ErrMsg;
    /** The message parameters, set by subclasses. */
    protected Object[] m_paramArr;
    /** The localizable message, or null. */
    protected LocalizableString m_MessageString;

    public CoreRuntimeException()
    {
    }

    public CoreRuntimeException(String message)
    {
        super(message);
        m_ErrMsg = message;
    }

    public CoreRuntimeException(Throwable cause)
    {
        super(cause);
    }

    public CoreRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
        m_ErrMsg = message;
    }

    public CoreRuntimeException(LocalizableString message)
    {
        this(message, null);
    }

    public CoreRuntimeException(LocalizableString message, Throwable cause)
    {
        super(cause);
        m_MessageString = message;
    }

    /**
     * Sets the message text and, when none is set yet, the cause.
     */
    protected void setErrorMessageAndException(String message, Throwable cause)
    {
        m_ErrMsg = message;
        CoreException.setCause(this, cause);
    }

    public LocalizableString getLocalizableString()
    {
        return m_MessageString;
    }

    /**
     * Sets the message text to the localizable message in the given locale.
     */
    public void setDefaultMessage(Locale locale)
    {
        if (m_MessageString != null)
            m_ErrMsg = m_MessageString.toString(locale);
    }

    public String getMessage()
    {
        if (m_ErrMsg != null)
            return m_ErrMsg;
        if (m_MessageString != null)
            return m_MessageString.toString((Locale) null);
        return super.getMessage();
    }

    /**
     * Localizes the message in the session's locale and keeps it as the message text.
     */
    public String getMessage(CoreSession session)
    {
        if (m_MessageString != null)
            m_ErrMsg = m_MessageString.toString(CoreException.localeOf(session));
        return getMessage();
    }

    /**
     * @return the stack trace of this error and its causes, each message localized for the
     *         session.
     */
    public String getCompleteInfo(CoreSession session)
    {
        CoreException.localizeChain(this, session);
        return CoreException.getStackTraceAsString(this);
    }
}
