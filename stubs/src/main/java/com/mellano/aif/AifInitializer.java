/* Stand-in for the maker's integration framework class com.mellano.aif.AifInitializer: starts the
 * integration framework with the configuration node it reads its settings from (plain working
 * replacement, called members only). */
package com.mellano.aif;

import mellano.core.AlreadyInitializedException;
import mellano.core.config.CNodeAccessor;

import com.mellano.config.CNode;

public class AifInitializer {

	private static CNodeAccessor s_config;

	/**
	 * Starts the framework with its configuration node.
	 * @throws AlreadyInitializedException when it was started before from another node
	 */
	public static synchronized void initialize(CNodeAccessor config) {
		if (s_config != null && s_config != config) {
			throw new AlreadyInitializedException("AIF already initialized");
		}
		s_config = config;
	}

	/** @return the framework's configuration node, read again on each call; null before the start */
	public static synchronized CNode getConfigNode() {
		return s_config == null ? null : s_config.getNode();
	}
}
