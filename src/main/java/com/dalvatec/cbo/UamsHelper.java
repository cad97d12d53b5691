/*
 * Wraps Uams services for login, logout, ticket checks and attributes, and turns tickets into
 * Session objects built from one lazily created Application. Logins choose an internal, external
 * or impersonation login service by name and return the ticket from the login context, or raise
 * CboError. getSessionFromTicket first checks whether ASM is disabled, then whether the ticket
 * carries the predefined-login attribute. Otherwise it swaps the ticket for a native token to
 * build the session. Every service lookup goes through getUamsService, and most other failures are
 * rewrapped as CoreRuntimeException.
 */
package com.dalvatec.cbo;

import mellano.core.CoreRuntimeException;
import mellano.uams.UamsCredential;
import mellano.uams.UamsPasswordCredential;
import mellano.uams.UamsSystem;
import mellano.uams.auth.UamsTicketCredential;
import mellano.uams.auth.UamsTicketHelper;
import mellano.uams.cred.UamsPasswordCredentialService;
import mellano.uams.cred.external.UamsPwdExternalCredentials;
import mellano.uams.cred.external.UamsPwdExternalCredentialsMappingService;
import mellano.uams.external.sess.UamsNativeSessionService;
import mellano.uams.login.direct.UamsDirectLoginContext;
import mellano.uams.sessionctrl.UamsSessionAttribute;
import mellano.uams.sessionctrl.UamsSessionAttributesService;
import mellano.uams.ticket.UamsTicketAttrHelper;
import mellano.uams.ticket.UamsTicketAttribute;
import mellano.uamsimpl.client.login.direct.DirectLoginServiceWrapper;
import mellano.uamsimpl.shared.ticket.UamsTicketAttributeImpl;

import java.net.InetAddress;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.SessionContext;

final
public class UamsHelper 
{

/**
 * Added to login data under "appId" and passed to getNativeToken, so tokens are requested for this
 * id.
 */
private static final String APP_ID = "CRM";
        
static final String ASM_CRM_LOGIN_SVC_NAME = "CrmInternalLoginService";
static final String ASM_CRM_EXT_LOGIN_SVC_NAME = "CrmExternalLoginService";

public static final String PREDEFINED_LOGIN_TICKET   = "CRM_PREDEFINED_LOGIN_TICKET";
        
/**
 * Shared by all callers and created at most once, under the class lock in getApplication.
 */
static private  Application s_Application;

/**
* Retrieves the application object corresponding to this CBO application
*/
static 
synchronized Application getApplication()
{
    if (s_Application == null) {
        Application app = new Application();
        // The field is only assigned after initialize() returns, so no caller gets a
        // half-initialized application.
        app.initialize();
        s_Application = app;
    }
    return s_Application;
}

static
DirectLoginServiceWrapper getUamsLoginSvc(String strSvcName)
{
    DirectLoginServiceWrapper loginSvc = null;
    
	// getUamsService already rejects empty names and null services; a service of another type
	// fails this cast.
	loginSvc = (DirectLoginServiceWrapper) getUamsService (strSvcName);
   
    return loginSvc;
}

static
String 
login(Session session, String uname, char[] pwd, Map input, String clientHost, boolean isExtAuth)
{
    // With isExtAuth false the internal service is used; with true, the external one.
    String strSvcName = (isExtAuth==false) ? ASM_CRM_LOGIN_SVC_NAME : ASM_CRM_EXT_LOGIN_SVC_NAME;
    String accessHost = UamsHelper.getLocalHostName ();
    // The caller's map is copied before appId is added, so it stays unchanged; a null map or a
    // null key or value throws NullPointerException here, outside any wrapping.
    Hashtable data = new Hashtable(input);
    data.put("appId", APP_ID);
	// The password is passed as a String credential with flags 0.
	return login (session, strSvcName,
		   	uname, new UamsPasswordCredential ( new String(pwd) ),
        	0L, 
        	clientHost, 
        	accessHost,
        	data);
}

private static
String
login(
    Session         session,
    String          strLoginSvcName,
    String          uname,
    UamsCredential  credential,
    long            nFlags, 
    String          clientHost,
    String          accessHost,
    Map             input)
{
    try {
        UamsDirectLoginContext ctx;
        DirectLoginServiceWrapper loginSvc = UamsHelper.getUamsLoginSvc(strLoginSvcName);            
        Hashtable data = new Hashtable(input);
                        
        // The data passed is a second copy of the caller's map.
        ctx = loginSvc.login(null, uname, credential, null, nFlags, clientHost, accessHost, data);
        String ticket = null;
                       
        // status 1 means the login succeeded
        if ( ctx.getStatus() != 1 ) {
            // The context's error message goes into the LOGIN_FAILED arguments together with the
            // user name.
            String message = ctx.getErrorMessage ();
		    throw new CboError (session, "UamsHelper.login", "LOGIN_FAILED", new String[]{uname, message});
        } else {
            ticket = ctx.getTicket ();
            UamsHelper.getApplication().trace("asm","!!!Sucessful in obtaining a ASM ticket");
        }

        return ticket;
    } catch(CboError ce) {
        // Rethrown as is, so the failed-status error is not wrapped again by the generic handler
        // below.
        throw ce;
    }
    catch(java.lang.Exception e) {
		// Lookup or service failures also become LOGIN_FAILED, with only the user name plus the
		// cause.
		throw new CboError(session, "UamsHelper.login", "LOGIN_FAILED", 
			new String[]{uname}, e);
    }
        
}

static
void
logout(boolean isExtAuth, String ticket)
{
   // Picks the same service name that login picks for the same isExtAuth flag.
   String strSvcName = isExtAuth ? ASM_CRM_EXT_LOGIN_SVC_NAME : ASM_CRM_LOGIN_SVC_NAME;
   UamsHelper.logout( strSvcName, ticket );
}        


private static
void
logout(String strSvcName, String ticket)
{
    DirectLoginServiceWrapper loginSvc = UamsHelper.getUamsLoginSvc(strSvcName);
    // Errors from lookup or logout propagate without any wrapping.
    loginSvc.logout(ticket);
}

public static Session getSessionFromTicket(String ticket)
{
    Application application = UamsHelper.getApplication();
    Session session = null;
    String strPredefined;

    try {
        // Runs before the ticket is checked, so when ASM is disabled the ticket is ignored, even
        // if null.
        if (application.isASMDisabled()) {
            UamsHelper.getApplication().trace("asm","ASM is Disabled... using predefinedlogin...");
            return getSessionUsingPredefinedLogin();
        }
    } catch (Exception e) { 
        throw new CoreRuntimeException(e); 
    }
            
    //*****
    // Check for a blank ticket
    //****
    ticket.getClass();
    // The getClass() call above throws NullPointerException for a null ticket before this empty
    // check.
    if (ticket.length()==0) {
        throw new IllegalArgumentException("Ticket is empty");
    }
        
    //*****
    // check if tkt specifies predefined login and bypass all uams work
    //*****
    strPredefined = getTicketAttribute ( ticket, UamsHelper.PREDEFINED_LOGIN_TICKET);

    // Only a case-insensitive "true" selects predefined login ("TRUE" matches; "yes" or a missing
    // attribute does not), and that session gets no ticket set on it.
    if (strPredefined!=null && "true".compareToIgnoreCase(strPredefined.toString()) == 0 ) {
            session = application.createSession ();
            session.predefinedLogin (0);
    } else {
        try {
            UamsNativeSessionService nativeSvc = (UamsNativeSessionService) UamsHelper.getUamsService("UamsNativeSessionService");
    
            //*****
            // Obtain a session token/create a session object 
            //***** 
            String token = nativeSvc.getNativeToken(ticket, APP_ID);
    
            // The ticket is stored on the session so that later attribute calls can read it back
            // through getAsmTicket().
            session = application.createSessionFromId(token);
            session.setAsmTicket(ticket);
        } 
        catch(Exception e) {
            // Every failure here, including a failed cast, surfaces as CoreRuntimeException.
            throw new CoreRuntimeException(e); 
        }
    }    
    return session;
}

static 
Session getSessionFromSessionContext(SessionContext ctx)
{
    Application application = UamsHelper.getApplication();
    // Unlike getSessionFromTicket, exceptions from this check are not wrapped.
    if (application.isASMDisabled()) {
        UamsHelper.getApplication().trace("asm","ASM is Disabled... using predefinedlogin...");
        return getSessionUsingPredefinedLogin();
    }
    
    // A null context throws NullPointerException.
    ctx.getClass();
    Principal prin = ctx.getCallerPrincipal();
    if (prin==null) throw new CoreRuntimeException("No Principal in SessionContext");
    // The principal's name is used directly as the ticket.
    return UamsHelper.getSessionFromTicket(prin.getName());
}

public static void refreshTicket(String ticket)
{
    try {
        UamsTicketHelper helper = (UamsTicketHelper) UamsHelper.getUamsService ("UamsTicketHelper");
        helper.refresh (null, ticket);
    } 
    catch (Exception e) {
        throw new CoreRuntimeException(e);
    }
}

public static void setTicketOnSession(Session session, String newTkt, String oldTkt)
{
    session.setAsmTicket(newTkt);
}

public static boolean isValidTicket(String ticket)
{
    try { 
        UamsTicketHelper th = (UamsTicketHelper) UamsHelper.getUamsService("UamsTicketHelper");
        return th.isValid (null, ticket);
    }
    catch (Exception e) { 
        throw new CoreRuntimeException(e); 
    }
}

static 
UamsPwdExternalCredentials getExternalCredential(String ticket, String id)
{
    try { 
        UamsPwdExternalCredentialsMappingService svc = (UamsPwdExternalCredentialsMappingService) UamsHelper.getUamsService ("UamsPwdExternalCredentialsMappingService");
        return svc.getPwdExternalCredentials (ticket, id);
    }
    catch (Exception e) { 
        throw new CoreRuntimeException(e); 
    }
}

public static Object getUamsService (Object obj, String name) 
{
    name.getClass();
    // The null and empty checks sit outside the try, so they escape unwrapped.
    if (name.length()==0) {
        throw new IllegalArgumentException("Service name is empty");
    }
    Object svc;
    try { 
        svc = UamsSystem.getService(obj, name);
        // A null service becomes CoreRuntimeException, which the next catch rethrows without
        // wrapping it twice.
        if (svc==null) throw new CoreRuntimeException("Unable to obtain UamsService " + name);
        return svc; 
    }
    catch (CoreRuntimeException cre) {
        throw cre;        
    }
    catch (Exception e) { 
        throw new CoreRuntimeException(e); 
    }
}

public static Object getUamsService (String name) 
{ 
    // Looks the service up with a null context object.
    return getUamsService(null, name); 
}

/*****
* Sets the given attribute into the ticket and returns the resulting ticket.
* @param ticket - the ticket
* @param key - the attribute name
* @param value - the attribute value
*/
static
String setTicketAttribute(String ticket, String key, String value)
{
    try {
        // Get the ticket attribute helper service and set the given attribute into the ticket.
        UamsTicketAttrHelper helper = (UamsTicketAttrHelper)UamsHelper.getUamsService("UamsTicketAttrHelper");

        // One attribute with a single value is set, and the helper returns a new ticket, so
        // callers must use the returned string.
        UamsTicketAttributeImpl attr[] = new UamsTicketAttributeImpl[1];
        attr[0] = new UamsTicketAttributeImpl(key);
        attr[0].add(value);
        ticket = helper.setAttributes(null, ticket, attr, null);
    }
    catch (Exception e) {
        throw new CoreRuntimeException(e);
    }

    return ticket;
}

/**
* Returns the value of the ticket attr.
*/
static
String getTicketAttribute(String ticket, String key)
{
    String      value = null;
    try {        
        // Get the ticket attribute helper service and get the given attribute from the ticket.
        UamsTicketAttrHelper helper = (UamsTicketAttrHelper)UamsHelper.getUamsService("UamsTicketAttrHelper");
        UamsTicketAttribute attr = null;
        attr = helper.getAttribute(null, ticket, key);
        // A missing attribute gives null; a non-String value makes the cast fail, which is wrapped
        // as CoreRuntimeException.
        if (attr != null)
            value = (String) attr.get();
    }
    catch (Exception e) {
        throw new CoreRuntimeException(e);
    }
    return value;
}

/**
* Sets the Application Id onto the ticket.
*/
static 
String setApplicationID(String ticket, String appId)
{
    // A null appId is stored as "Unknown".
    appId = appId == null ? "Unknown" : appId;
    return setTicketAttribute(ticket, "appId", appId);
}

static
int getPropertyInt(String key, int defaultValue)
{
    // The -1 is never returned: the value is either overwritten or an exception is thrown.
    int value = -1;
    try {
        value = UamsSystem.getPropertyInt(key, defaultValue);
    }
    catch (Exception e) {
        throw new CoreRuntimeException(e);
    }
    return value;       
}

static String getLocalHostName()
{
    String strHostName = "";
        
    try {
        // Lookup errors are swallowed, leaving "", so login never fails over the host name.
        strHostName = InetAddress.getLocalHost().getHostName();
    }catch(Exception e) {}
        
    return strHostName;
}
        
static Session getSessionUsingPredefinedLogin()
{
    try {
        Session session;
        session = getApplication().createSession();
        // Uses the no-argument predefinedLogin, whereas getSessionFromTicket calls
        // predefinedLogin(0).
        session.predefinedLogin();
        return session;
    }        
    catch(Exception e) { 
        throw new CoreRuntimeException(e); 
    }
}

static final String ASM_CRM_IMPERSONATION_LOGIN_SVC_NAME = "CrmImpersonationLoginService";
public static String getImpersonatedTicket(Session session, String tkt, String name) 
{
    tkt.getClass();
    name.getClass();
    // A null ticket or name throws NullPointerException from getClass(); an empty one throws
    // IllegalArgumentException.
    if (tkt.length() <=0 || name.length() <= 0) {
        throw new IllegalArgumentException();
    }        

    String accessHost = UamsHelper.getLocalHostName ();
    Hashtable data = new Hashtable();
    // Logs in as the named user with the given ticket as credential and flags 4. The local host
    // name serves as both client and access host, and the empty data carries no appId.
    return UamsHelper.login ( session, ASM_CRM_IMPERSONATION_LOGIN_SVC_NAME, name, new UamsTicketCredential(tkt),
            4L, accessHost, accessHost, data);
       
}

public static void logoutImpersonatedTicket(String tkt) 
{
    // The ticket has to be passed back through the impersonation service, not through
    // logout(boolean, String).
    UamsHelper.logout(ASM_CRM_IMPERSONATION_LOGIN_SVC_NAME, tkt);
}

public static String getUserNameFromTicket(String ticket)
{
    try { 
        UamsTicketHelper th = (UamsTicketHelper) UamsHelper.getUamsService("UamsTicketHelper");
        return th.getPrincipalName(null, ticket);
    }
    catch (Exception e) { 
        throw new CoreRuntimeException(e); 
    }
}

static 
void changePassword(String ticket, String oldPass, String newPass)
{
    // The user name is looked up first; a failure there is CoreRuntimeException, not CboError.
    changePassword(ticket, getUserNameFromTicket(ticket), oldPass, newPass);
}
        
static
void changePassword(String ticket, String uname, String oldPass, String newPass)
{
    // The ticket is the lookup context here, unlike the null used elsewhere. Lookup failures
    // escape as CoreRuntimeException; only changePassword failures become CboError with code -1
    // and the exception's message.
    UamsPasswordCredentialService upcs = (UamsPasswordCredentialService)UamsHelper.getUamsService(ticket, "UamsPasswordService");
    try {
        upcs.changePassword(ticket, uname, oldPass, newPass);
    }catch(Exception e) {
        // Re-throw the exception as a CboError
        e.printStackTrace();
        throw new CboError("User", -1, e.getMessage());
    }
}

/**
* Sets the asm attribute. In asm for every set there is a get attribute.
* 
* @param session naming context to host the exception if error condition is found.
* @param attributeName the name of the attribute as specified in the repository configuration file.
* @param value the vale of the attribute as an Object type.
*/
    static void setAsmAttribute(Session session, String attributeName, Object value) {
        try {
            UamsSessionAttributesService sessAttrSrv = (UamsSessionAttributesService)
            UamsHelper.getUamsService("UamsSessionAttributesService");
            UamsSessionAttribute attr[] = new UamsSessionAttribute[1];
            attr[0] = new UamsSessionAttribute(attributeName);
            attr[0].set(value);
            // The attribute is written against the session's stored ticket, so the session needs
            // one, as set by getSessionFromTicket.
            sessAttrSrv.setAttributes(null, session.getAsmTicket(), attr);
        }
        catch (Exception ex) {
            throw new CboError(session, "UamsHelper.setAmsAttribute", "BOS_INVALID_ASM_PROPERTY",null, ex);
        }
    }

/**
     * Gets the asm attribute. 
     * 
     * @param session naming context to host the exception if error condition is found.
     * @param attributeName the name of the attribute as specified in the repository configuration file.
     * @return  the value of the attribute. Or <tt>null</tt> if the attribute could not be found.
     */
    static Object getAsmAttribute(Session session, String attributeName) {
        try {
            UamsSessionAttributesService sessAttrSrv = (UamsSessionAttributesService)
            UamsHelper.getUamsService("UamsSessionAttributesService");
            UamsSessionAttribute attr[] = sessAttrSrv.getAttributes(null, session.getAsmTicket(), new String[]{attributeName});
            // A null result array or a null first entry both mean the attribute was not found.
            if (attr == null || attr[0] == null)
                return null;
            return attr[0].get();
        }
        catch (Exception ex) {
            // Any service failure, including a missing ticket on the session, becomes
            // BOS_INVALID_ASM_PROPERTY with the cause attached.
            throw new CboError(session, "UamsHelper.setAmsAttribute", "BOS_INVALID_ASM_PROPERTY",null, ex);
        }
    }

}
