/*
 * Routes the four commands Create, CreateHome, runEjbAs and Call, matched case-insensitively, to
 * the JavaDispatch helpers, passing the connection id held by an EJBServiceConnection. Whatever a
 * command returns is stored under "Return" in the outputs map. Before an EJB object is created,
 * createEjbObject fills in any missing JNDI name and home class name from the connection's
 * ProxyClassDesc entries. Call chains the two steps: it creates the object, then runs a method on
 * it. createServiceConnection builds the EJBServiceConnection that invokeService later casts conn
 * to.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class connects the Clarify application to an external EJB system based on the parameters in
 * environment XML file.
 */

public class EJBService extends ResourceBase {    

    /**
     * conn must be an EJBServiceConnection or the cast below throws ClassCastException. Any
     * command other than the four handled here goes to throwResErr.
     */
    public void invokeService(Session session, ConnectionBase conn, String command, String qualifier, 
        Map   inputs, Map outputs, Object[] Params, Map InstanceParamInfo) {
        Object    oret = null;
        String    strConn = ((EJBServiceConnection)conn).getConnId();

        if (command.compareToIgnoreCase("Create") == 0) {
            // For Create, qualifier is the JNDI lookup name. ProxyClassName and HomeClassName may
            // be absent from inputs; createEjbObject then takes them from the configuration.
            oret = createEjbObject(session, conn, qualifier, (String)inputs.get("ProxyClassName"), (String)inputs.get("HomeClassName"));
        }else if (command.compareToIgnoreCase("CreateHome") == 0) {
            oret = createEjbHomeObject(session, strConn, qualifier, (String)inputs.get("HomeClassName"));
        }else if (command.compareToIgnoreCase("runEjbAs") == 0) {
            // Here qualifier is passed as the method name, and inputs "object" is the EJB object
            // it is run on.
            oret = runEjbAs(session, strConn, inputs.get("object"), qualifier, (Object[])inputs.get("params"), (Class[])inputs.get("paramTypes"));
        }else if (command.compareToIgnoreCase("Call") == 0) {
            // qualifier has the form "proxyClassName:methodName"
            StringTokenizer tok = new StringTokenizer(qualifier, ":");
            if( tok != null ) {
                String          proxyClassName = null;
                String methodName = null;
                Object obj;
                Class[] myParamTypes = null;
                int i;

                if(tok.hasMoreTokens()) {
                    // With qualifier "Acct:getBalance" this gives proxyClassName "Acct" and
                    // methodName "getBalance". With "Acct", which has no colon, methodName stays
                    // null.
                    proxyClassName = tok.nextToken();
                }
                if(tok.hasMoreTokens() ) {
                    methodName = tok.nextToken();
                }
                // A null JNDI name and a null home class make createEjbObject resolve both from
                // the proxy class configuration.
                obj = createEjbObject(session, conn, null, proxyClassName, null);
                if(Params != null){
                    myParamTypes = new Class[Params.length];
                    for(i = 0; i < Params.length; i++) {
                        if(Params[i] != null){
                            // Types come from the runtime class, so an argument 5 is typed
                            // Integer, and a subclass argument is typed as the subclass. A null
                            // argument leaves a null type entry.
                            myParamTypes[i] = Params[i].getClass();
                        }else{
                            myParamTypes[i] = null;
                        }
                    }
                }
                if(Params != null){
                    oret = runEjbAs(session, strConn, obj, methodName, Params, myParamTypes);
                }else{
                    oret = runEjbAs(session, strConn, obj, methodName, Params, null);
                }
            }
        }else{
            throwResErr(session, "invoke", "SAM_RES_INVALID_COMMAND", command);
        }

        // When outputs is null the result is discarded.
        if(outputs != null){
            outputs.put("Return", oret);
        }
    }

    private Object createEjbHomeObject(Session session, String strConn, String qualifier, String homeClassName)
    {
        Object oret = null;

        if(homeClassName == null || homeClassName.length() < 1){
            // A missing home class name is derived from the qualifier, so "Account" becomes
            // "AccountHome".
            homeClassName = qualifier+"Home";
        }
        oret = JavaDispatch.createEjbHomeObject(session, strConn, qualifier, homeClassName);
        return oret;
    }

    private Object runEjbAs(Session session, String strConn, Object ejbObj, String qualifier, Object[] params, Class[] paramTypes)
    {
        Object oret = JavaDispatch.runEjbAs(session, strConn, ejbObj, qualifier, params, paramTypes);
        return oret;
    }


    /**
     * Create an EJB object of the given proxy class, filling missing JNDI and home class names
     * from the connection's proxy class configuration.
     *
     *@param     session Session
     *@param  jndiLookupName  JNDI name to look up; taken from the configuration when empty.
     *@return    The EJB object
     */
    private Object createEjbObject(Session session, ConnectionBase conn, 
        String jndiLookupName, String proxyClassName, String homeClassName) {
        Object  oret = null;
        String  qualifier = jndiLookupName;

        String          strConn = ((EJBServiceConnection)conn).getConnId();

        // A null or empty proxyClassName returns the connection's default descriptor; an
        // unconfigured name returns null.
        ProxyClassDesc p = ((EJBServiceConnection)conn).getProxyClass(proxyClassName);

        if(p != null){
            String clsName = p.getProxyClassName();
            if(clsName != null){
                // A proxy class name from the configuration overrides the one the caller passed.
                proxyClassName = clsName;
            }
        }
        if(proxyClassName == null || proxyClassName.length() < 1){
            throwResErr(session, "invokeService", "SAM_INVALID_NULL_PARAM", "proxyClassName", "invokeService");
        }
        // The JNDI name is resolved in this order: the caller's value, then the descriptor's
        // jndi-name (missing there is a SAM_INVALID_JNDI_CFG error), then the proxy class name
        // itself when there is no descriptor.
        if(qualifier == null || qualifier.length() < 1){
            if(p != null){
                String lookupName = p.getJndiName();
                if(lookupName == null){
                    throw new CboError(session, "ServerActionMgr.createEjbObject", "SAM_INVALID_JNDI_CFG", new String[]{proxyClassName});
                }
                qualifier = lookupName;
            }else{
                qualifier = proxyClassName;
            }
        }
        if(homeClassName == null || homeClassName.length() < 1){
            if(p != null){
                String homeName = p.getHomeClassName();
                if(homeName == null){
                    throw new CboError(session, "ServerActionMgr.createEjbObject", "SAM_INVALID_JNDI_CFG", new String[]{proxyClassName});
                }
                homeClassName = homeName;
            }else{
                // Without a descriptor the home class is the qualifier plus "Home", so "ejb/Acct"
                // becomes "ejb/AcctHome".
                homeClassName = qualifier+"Home";
            }
        }

        oret = JavaDispatch.createEjbObject(session, strConn, qualifier, homeClassName, proxyClassName);
        
        return oret;
    }

    public ConnectionBase createServiceConnection(Session session, String hostId, 
        String userName,  String password, String domain) {
        Object          obRet = null;
        String          hostType;
        String          strConn = null;
        
        // The host type defaults to com.dalvatec.cb2ejb.WlsGeneric when ejb_HostType is not set.
        hostType = getEnvConfig().readString("ejb_HostType", 
            "com.dalvatec.cb2ejb.WlsGeneric");

        strConn = JavaDispatch.connectEjbServer(session, hostId, userName, 
            password, domain, hostType, getResourceName(), getEnvConfig().createConfigTable());

     // The same environment config is handed on so the connection can build its proxy class
     // descriptors.
     return(new EJBServiceConnection(strConn, getEnvConfig()));
    }

}
