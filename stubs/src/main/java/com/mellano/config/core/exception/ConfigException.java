/* Stand-in for the maker's configuration service class com.mellano.config.core.exception.ConfigException:
 * the error every configuration call reports (plain working replacement, called members only). */
package com.mellano.config.core.exception;

public class ConfigException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigException(String message) {
		super(message);
	}

	public ConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
