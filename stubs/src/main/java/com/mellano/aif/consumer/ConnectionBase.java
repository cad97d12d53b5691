/* Stand-in for the maker's integration framework class com.mellano.aif.consumer.ConnectionBase: the
 * connection to a resource that the framework hands to a binding handler (plain working replacement;
 * the program's handlers call no member of it). */
package com.mellano.aif.consumer;

public abstract class ConnectionBase {
}
