/* Stand-in for the maker's customer interaction hub class
 * com.mellano.cih.common.core.CihEnvPropsInitializer: starts the hub's environment settings with the
 * configuration node they are read from (plain working replacement, called members only). */
package com.mellano.cih.common.core;

import mellano.core.AlreadyInitializedException;
import mellano.core.config.CNodeAccessor;

public class CihEnvPropsInitializer {

	private static CNodeAccessor s_config;

	/**
	 * Starts the settings with their configuration node.
	 * @throws AlreadyInitializedException when they were started before from another node
	 */
	public static synchronized void initialize(CNodeAccessor config) {
		if (s_config != null && s_config != config) {
			throw new AlreadyInitializedException("CIH already initialized");
		}
		s_config = config;
	}
}
