/* Stand-in for the maker's integration framework class com.mellano.aif.consumer.ApplicationInfo: the
 * application's own values (e.g. PROC_INST_OBJID) carried with an operation, by name (plain working
 * replacement, called members only). */
package com.mellano.aif.consumer;

import java.util.HashMap;

public class ApplicationInfo extends HashMap {

	private static final long serialVersionUID = 1L;
}
