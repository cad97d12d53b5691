/* Stand-in for the maker's framework class mellano.core.CoreException: a checked error with a
 * localizable message, and the helpers that unwrap and print errors (plain working replacement,
 * called members only). */
package mellano.core;

import mellano.core.strings.LocalizableString;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.security.PrivilegedActionException;
import java.util.Locale;

public class CoreException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** The message text; once set, getMessage() returns it. */
    protected String m_ErrMsg;
    /** The localizable message, or null. */
    protected LocalizableString m_MessageString;

    public CoreException(String message, Throwable cause)
    {
        super(message, cause);
        m_ErrMsg = message;
    }

    public CoreException(LocalizableString message, Throwable cause)
    {
        super(cause);
        m_MessageString = message;
    }

    public LocalizableString getLocalizableString()
    {
        return m_MessageString;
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
        localizeChain(this, session);
        return getStackTraceAsString(this);
    }

    /**
     * @return the printed stack trace of t with its causes, or "" for null.
     */
    public static String getStackTraceAsString(Throwable t)
    {
        if (t == null)
            return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Removes the reflection and privilege wrappers around an error.
     * @return the innermost wrapped error, or t itself when it wraps nothing
     */
    public static Throwable getInnerException(Throwable t)
    {
        while (t != null)
        {
            Throwable inner = null;
            if (t instanceof InvocationTargetException)
                inner = ((InvocationTargetException) t).getTargetException();
            else if (t instanceof UndeclaredThrowableException)
                inner = ((UndeclaredThrowableException) t).getUndeclaredThrowable();
            else if (t instanceof PrivilegedActionException)
                inner = ((PrivilegedActionException) t).getException();
            else if (t instanceof ExceptionInInitializerError)
                inner = ((ExceptionInInitializerError) t).getException();
            if (inner == null || inner == t)
                return t;
            t = inner;
        }
        return t;
    }

    /** Sets the cause of t when it has none yet. */
    static void setCause(Throwable t, Throwable cause)
    {
        if (cause == null || cause == t || t.getCause() != null)
            return;
        try
        {
            t.initCause(cause);
        }
        catch (IllegalStateException e)
        {
            // the cause was fixed by the constructor
        }
    }

    /** @return the session's locale; null, the default one, without a session or when it has none to give */
    static Locale localeOf(CoreSession session)
    {
        try
        {
            return session == null ? null : session.getLocale();
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /** Localizes the message of each core error in the chain for the session. */
    static void localizeChain(Throwable t, CoreSession session)
    {
        for (; t != null; t = t.getCause())
        {
            if (t instanceof CoreRuntimeException)
                ((CoreRuntimeException) t).getMessage(session);
            else if (t instanceof CoreException)
                ((CoreException) t).getMessage(session);
            if (t.getCause() == t)
                break;
        }
    }
}
