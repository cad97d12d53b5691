/* Stand-in for the maker's integration framework class com.mellano.aif.consumer.ConnectionError: an
 * operation could not reach the system that serves it; callers retry it later (plain working
 * replacement, called members only). */
package com.mellano.aif.consumer;

import mellano.core.CoreRuntimeException;
import mellano.core.strings.LocalizableString;

public class ConnectionError extends CoreRuntimeException {

	private static final long serialVersionUID = 1L;

	public ConnectionError(LocalizableString message) {
		super(message);
	}
}
