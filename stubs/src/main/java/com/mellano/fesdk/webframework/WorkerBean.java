/* Stand-in for the maker's web framework interface com.mellano.fesdk.webframework.WorkerBean: a
 * worker bean handles a request and names the page shown next (plain working replacement, called
 * members only). */
package com.mellano.fesdk.webframework;

public interface WorkerBean
{
    /** The page the request is forwarded to once the bean has run. */
    String getNextPage();
}
