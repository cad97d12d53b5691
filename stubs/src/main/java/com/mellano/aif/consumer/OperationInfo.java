/* Stand-in for the maker's integration framework class com.mellano.aif.consumer.OperationInfo: what
 * an integration operation reports about its run, carried with a queued action (plain working
 * replacement, called members only). */
package com.mellano.aif.consumer;

import java.io.Serializable;

public class OperationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
