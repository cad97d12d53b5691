/*
 * Connects through APIConnection, which hands back a ticket string, and uses that ticket to obtain
 * a JNDI context for creating EJB objects. connect logs in and returns the ticket; createEjbObject
 * and establishEjbOnCurrentThread reconnect with host and ticket, the first passing the resulting
 * context to the base createEjbObject, the second only for its effect on the current thread. The
 * same info-type check decides failure in each call.
 */
package com.dalvatec.cb2ejb;

import mellano.APILink.accesscontrol.APIAccessInfo;
import mellano.APILink.accesscontrol.APIConnection;

import javax.naming.Context;

public class WlsMellano extends EjbAccessor {

    public String connect(String strHostUrl, String strUsr, String strPwd,
            String strDomain) {
        String strTicket = null;
        APIAccessInfo apiInfo = null;

        // A null or empty domain falls back to "SUM".
        if (strDomain == null || strDomain.length() == 0) {
            strDomain = "SUM"; //$NON-NLS-1$
        }

        try {
            apiInfo = APIConnection.connect(strDomain, strUsr, strPwd,
                    strHostUrl);

            // 69 marks an error result
            if (apiInfo.getInfoType() != 69) {
                strTicket = apiInfo.getTicket();
            }

        } catch (Throwable t) {
            throw new RuntimeException(
                    "Connection to server " + strHostUrl + " failed." + t.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Thrown outside the try, so this message is not wrapped again; an error info type and a
        // null ticket both end here.
        if (strTicket == null) {
            throw new RuntimeException("Connection to server " + strHostUrl //$NON-NLS-1$
                    + " failed."); //$NON-NLS-1$
        }

        return strTicket;
    }

    public void disconnect(String strHostUrl, String strConn) {
        try {
            // Failures here are also reported as a failed connection.
            APIConnection.disconnect(strHostUrl, strConn);

        } catch (Throwable t) {
            throw new RuntimeException(
                    "Connection to server " + strHostUrl + " failed." + t.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public Object createEjbObject(String strHostUrl, String strConn,
            String JndiHomeName, String proxyHomeClassName, String proxyClassName) {
        APIAccessInfo apiInfo = null;
        Context initialContext = null;

        try {
            // If the info type is 69, the server's error text is reported.
            apiInfo = APIConnection.connect(strHostUrl, strConn);

            if (apiInfo.getInfoType() != 69) {
                initialContext = apiInfo.getContext();
            } else {
                // Caught below and wrapped, giving a message such as "Connection to server h
                // failed.java.lang.Exception: APIConnection returned <info>".
                throw new Exception("APIConnection returned " + apiInfo.getInfo());
            }

        } catch (Throwable t) {
            throw new RuntimeException(
                    "Connection to server " + strHostUrl + " failed." + t.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return super.createEjbObject(initialContext, JndiHomeName,
                proxyHomeClassName, proxyClassName);
    }

    public void establishEjbOnCurrentThread(String strHostUrl, String strConn) {
        APIAccessInfo apiInfo = null;

        try {
            // this is not a productive call. It only establishes and endorses a
            // login context on
            // the current thread. The results are lost.
            apiInfo = APIConnection.connect(strHostUrl, strConn);

            if (apiInfo.getInfoType() == 69) {
                throw new Exception("APIConnection returned " + apiInfo.getInfo());
            }

        } catch (Throwable t) {
            throw new RuntimeException(
                    "Connection to server " + strHostUrl + " failed." + t.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

}
