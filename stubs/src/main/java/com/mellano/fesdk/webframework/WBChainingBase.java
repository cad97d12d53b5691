/* Stand-in for the maker's web framework class com.mellano.fesdk.webframework.WBChainingBase: a
 * bulk-load worker bean that chains the worker beans it names (plain working replacement, called
 * members only). */
package com.mellano.fesdk.webframework;

public abstract class WBChainingBase extends SDKWorkerBeanImpl
{
    /** Class names of the chained worker beans, in the order they run. */
    public abstract String[] getWBNames();
}
