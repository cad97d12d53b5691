/* Stand-in for the WebLogic server's log service (the host program, not rebuilt): writes each message to the java.util.logging logger "weblogic". Called members only. */
package weblogic.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogServicesDef
{
	private final Logger m_logger = Logger.getLogger("weblogic");

	public void error(String msg) throws T3Exception
	{
		m_logger.log(Level.SEVERE, msg);
	}

	public void warning(String msg) throws T3Exception
	{
		m_logger.log(Level.WARNING, msg);
	}

	public void info(String msg) throws T3Exception
	{
		m_logger.log(Level.INFO, msg);
	}
}
