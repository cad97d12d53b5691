/* Stand-in for the maker's configuration service class
 * com.mellano.config.core.util.logging.ConfigLogManager: hands out the service's loggers and sends
 * their messages to the registered ILogDispatcher, or errors and warnings to System.err while none is
 * registered (plain working replacement, called members only). */
package com.mellano.config.core.util.logging;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConfigLogManager {

	private static final ConfigLogManager s_instance = new ConfigLogManager();

	/** Texts of the message ids the service and its callers use. */
	private static final Map s_messages = new HashMap();
	static {
		String[][] messages = {
			{"config_CliErrorMessages", "Configuration error"},
			{"config_ClobDBconnectionError", "No database connection for the configuration table"},
			{"config_ClobInsertInfo", "Configuration {0} inserted into database {1}"},
			{"config_ClobLoadError", "Cannot read configuration {2} from column {1} of table {0}"},
			{"config_ClobUpdateInfo", "Configuration {0} updated in database {1}"},
			{"config_DbCloseObjError", "Error closing a database object: {0}"},
			{"config_DbError", "Database error: {0}"},
			{"config_DeployGeneratorImplError", "Deployment generator {0} failed: {1}"},
			{"config_DeployTransporterImplError", "Deployment transporter {0} failed: {1}"},
			{"config_FileLoadIOException", "I/O error on configuration {0}"},
			{"config_UnsupportedEncoding", "Unsupported encoding {0} for configuration {1}"},
			{"config_XpathExitPointGeneralError", "Exit point {0} failed at node {1}: {2}"},
			{"config_XpathExitPointOneArgErr", "Exit point {0} at node {1} needs one argument {2}"},
			{"config_XpathExitPointPropertiesFileValueArgsErr", "Exit point {0} at node {1} needs a file path and a property name {2}"},
			{"config_XpathExitPointPropertiesFileValueIOerr", "Exit point {0} at node {1} cannot read the properties file: {2}"},
		};
		for (int i = 0; i < messages.length; i++) {
			s_messages.put(messages[i][0], messages[i][1]);
		}
	}

	private ILogDispatcher m_dispatcher;

	public static ConfigLogManager getInstance() {
		return s_instance;
	}

	/** The dispatcher registered last receives all messages. */
	public synchronized void registerLogDispatcher(ILogDispatcher dispatcher) {
		m_dispatcher = dispatcher;
	}

	public IConfigLogger getLogger(String name) {
		return new ConfigLogger(name);
	}

	private synchronized ILogDispatcher getDispatcher() {
		return m_dispatcher;
	}

	private class ConfigLogger implements IConfigLogger {

		private final String m_name;

		ConfigLogger(String name) {
			m_name = name;
		}

		public String format(String msgId, Object... params) {
			String text = (String) s_messages.get(msgId);
			if (text == null) {
				return msgId + (params.length > 0 ? " " + Arrays.asList(params) : "");
			}
			ILogDispatcher dispatcher = getDispatcher();
			Locale locale = dispatcher != null ? dispatcher.getLocale() : Locale.getDefault();
			return new MessageFormat(text, locale).format(params);
		}

		public void info(String msgId, Object... params) {
			ILogDispatcher dispatcher = getDispatcher();
			if (dispatcher != null) {
				dispatcher.info(m_name, format(msgId, params));
			}
		}

		public void warning(String msgId, Throwable e) {
			ILogDispatcher dispatcher = getDispatcher();
			if (dispatcher != null) {
				dispatcher.warning(m_name, format(msgId), e);
			} else {
				System.err.println("WARNING " + m_name + ": " + format(msgId) + ": " + e);
			}
		}

		public void error(String msgId, Object... params) {
			error(msgId, params, null);
		}

		public void error(String msgId, Throwable e) {
			error(msgId, new Object[] {e.getMessage()}, e);
		}

		public void error(String msgId, Object[] params, Throwable e) {
			ILogDispatcher dispatcher = getDispatcher();
			String message = format(msgId, params);
			if (dispatcher == null) {
				System.err.println("ERROR " + m_name + ": " + message + (e != null ? ": " + e : ""));
			} else if (e == null) {
				dispatcher.error(m_name, message);
			} else {
				dispatcher.error(m_name, message, e);
			}
		}
	}
}
