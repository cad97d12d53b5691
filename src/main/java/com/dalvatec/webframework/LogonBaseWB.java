package com.dalvatec.webframework;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import javax.servlet.http.HttpServletRequest;

/**
 * The worker bean of the logon page: it logs the session in (sessionLogin) and keeps it in the
 * HTTP session as "SessionObject", where the controller servlet looks for it.
 */
public abstract class LogonBaseWB extends WorkerBeanImpl
{
    public LogonBaseWB()
    {
        m_nextPage = "/commonjsp/desktop/desktop.jsp";
    }

    /** Logs the session in; a failed login throws CboError. @return the next page */
    public String execute(HttpServletRequest request, Session clfySession) throws CboError
    {
        m_ClfySession = clfySession;
        if (!sessionLogin(request, clfySession))
            throw new CboError("LogonBaseWB.execute", -1, "Login failed");
        if (request.getSession(false) != null)
            request.changeSessionId();
        request.getSession(true).setAttribute("SessionObject", clfySession);
        return m_nextPage;
    }

    /** Logs the session in with the credentials of the request. @return true on success */
    protected abstract boolean sessionLogin(HttpServletRequest request, Session ClfySession);
}
