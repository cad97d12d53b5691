/* Stand-in for the maker's configuration service class com.mellano.config.core.validator.ValidationError:
 * one finding of the Validator (plain working replacement, called members only). */
package com.mellano.config.core.validator;

public class ValidationError {

	/** Severities: 2 error, 1 warning, 0 info. */
	public static final int ERROR = 2;

	private final int m_severity;
	private final String m_description;
	private final String m_nodePath;

	public ValidationError(int severity, String description, String nodePath) {
		m_severity = severity;
		m_description = description;
		m_nodePath = nodePath;
	}

	public int getSeverity() {
		return m_severity;
	}

	public String getDescription() {
		return m_description;
	}

	public String getNodePath() {
		return m_nodePath;
	}
}
