/* Stand-in for the maker's web framework class com.mellano.fesdk.webframework.CrmAppMode: the mode
 * the web application runs in. Setting: the system property crm.appmode; the value "uif" is the UIF
 * mode, anything else or none the classic mode (plain working replacement, called members only). */
package com.mellano.fesdk.webframework;

public class CrmAppMode
{
    public static boolean isUifMode()
    {
        return "uif".equalsIgnoreCase(System.getProperty("crm.appmode"));
    }
}
