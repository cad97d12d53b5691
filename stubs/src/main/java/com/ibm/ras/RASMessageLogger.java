/* Stand-in for the WebSphere RAS message logger (the host program, not rebuilt): writes each text message to a java.util.logging logger;
 * type 4 is an error, 2 a warning and any other an informational message. Called members only. */
package com.ibm.ras;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RASMessageLogger
{
	private final Logger m_logger;

	public RASMessageLogger(String name)
	{
		m_logger = Logger.getLogger(name);
	}

	public void textMessage(long type, String className, String methodName, String text)
	{
		Level level = type == 4L ? Level.SEVERE : type == 2L ? Level.WARNING : Level.INFO;
		m_logger.logp(level, className, methodName, text);
	}
}
