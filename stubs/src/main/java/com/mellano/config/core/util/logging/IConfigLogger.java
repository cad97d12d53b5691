/* Stand-in for the maker's configuration service interface
 * com.mellano.config.core.util.logging.IConfigLogger: a named logger that writes the configuration
 * service's messages, each given by a message id and its parameters (plain working replacement,
 * called members only). */
package com.mellano.config.core.util.logging;

public interface IConfigLogger {

	void info(String msgId, Object... params);

	void warning(String msgId, Throwable e);

	void error(String msgId, Object... params);

	void error(String msgId, Object[] params, Throwable e);

	void error(String msgId, Throwable e);

	/** @return the text of the message id with its parameters filled in */
	String format(String msgId, Object... params);
}
