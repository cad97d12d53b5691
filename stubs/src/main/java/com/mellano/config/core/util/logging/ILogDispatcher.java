/* Stand-in for the maker's configuration service interface
 * com.mellano.config.core.util.logging.ILogDispatcher: where the configuration service writes its
 * messages; an application registers one with ConfigLogManager (plain working replacement, called
 * members only). The first argument of each method is the name of the logger that writes. */
package com.mellano.config.core.util.logging;

import java.util.Locale;

public interface ILogDispatcher {

	Locale getLocale();

	void info(String traceLevel, String txtMessage);

	void warning(String traceLevel, String txtMessage, Throwable e);

	void error(String traceLevel, String txtMessage);

	void error(String traceLevel, String txtMessage, Throwable e);
}
