/* Stand-in for the maker's web framework class
 * com.mellano.fesdk.webframework.SDKHttpSessionListener: an object kept in the HTTP session that
 * hears when it is bound to or unbound from the session (when the session ends); by default it
 * does nothing (plain working replacement, called members only). */
package com.mellano.fesdk.webframework;

import javax.servlet.http.HttpSessionBindingListener;

public class SDKHttpSessionListener implements HttpSessionBindingListener
{
}
