/* Stand-in for the maker's integration framework class com.mellano.aif.mapping.DatamapInfo: the
 * data map contexts an operation's inputs and outputs were mapped with, by context name (plain
 * working replacement, called members only). */
package com.mellano.aif.mapping;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DatamapInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map m_inputContexts = new HashMap();
	private final Map m_outputContexts = new HashMap();

	public Map getInputContexts() {
		return m_inputContexts;
	}

	public Map getOutputContexts() {
		return m_outputContexts;
	}
}
