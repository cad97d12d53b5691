/*
 * Carries password changes from the CRM to UAMS, authorized by the ticket of the session given at
 * construction. Every other IExtDataManager operation here throws UnsupportedOperationException.
 * That exception is unchecked, so it passes by callers that only catch the declared exceptions.
 */
package com.dalvatec.uams.adapter;

import mellano.uams.cred.UamsPasswordCredentialService;

import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.UamsHelper;
import com.dalvatec.sam.IExtDataManager;

import javax.security.auth.Subject;

/**
 * The data manager of the UAMS login modules (ExternalAuth.getExternalDataManager): user data
 * changes made in the CRM are handed to UAMS with the session's ticket. UAMS administers its
 * users and roles itself, so only the password is handed on.
 */
public class DataManagerAdapter implements IExtDataManager
{
    /**
     * Its ticket is read anew on each setPassword call rather than kept here.
     */
    private final Session m_Session;

    public DataManagerAdapter(Session session)
    {
        m_Session = session;
    }

    public void setPassword(Subject subject, String name, String oldPassword, String newPassword, long expiration)
    throws SecurityException
    {
        // One ticket serves both to look up the service and to authorize the change.
        String ticket = m_Session.getAsmTicket();
        // The service found under that name must be a UamsPasswordCredentialService, or the cast
        // throws ClassCastException.
        UamsPasswordCredentialService svc =
            (UamsPasswordCredentialService) UamsHelper.getUamsService(ticket, "UamsPasswordService");
        // Only the user name and both passwords reach UAMS; the subject and the expiration value
        // are dropped.
        svc.changePassword(ticket, name, oldPassword, newPassword);
    }

    public void addUser(Subject subject, String name, String[] roles, long l, long j, String string3, long l2, boolean b)
    throws Exception
    {
        throw new UnsupportedOperationException("Users are added in UAMS");
    }

    public long getPasswordExpiration(Subject subject, String name) throws Throwable, SecurityException
    {
        throw new UnsupportedOperationException("Password expiration is kept in UAMS");
    }

    public void setRole(Subject subject, String name, String role) throws Exception
    {
        throw new UnsupportedOperationException("Roles are assigned in UAMS");
    }

    public void addRole(Subject subject, String name, String role) throws Exception
    {
        throw new UnsupportedOperationException("Roles are assigned in UAMS");
    }

    public void removeRole(Subject subject, String name, String role) throws Exception
    {
        throw new UnsupportedOperationException("Roles are assigned in UAMS");
    }

    public boolean isValidCredential(Subject subject, String password) throws Exception
    {
        // Credential checks are left to the named mapping service, not to this adapter.
        throw new UnsupportedOperationException("Use UamsPwdExternalCredentialsMappingService");
    }

    public void deactivateUser(Subject subject, String userName) throws Throwable, SecurityException
    {
        throw new UnsupportedOperationException("Users are deactivated in UAMS");
    }

    public void activateUser(Subject subject, String userName) throws Throwable, SecurityException
    {
        throw new UnsupportedOperationException("Users are activated in UAMS");
    }
}
