/* Stand-in for the WebLogic server's T3 services (the host program, not rebuilt): outside the server the log service writes to java.util.logging. Called members only. */
package weblogic.common;

public class T3Services
{
	private static final T3Services s_services = new T3Services();
	private final LogServicesDef m_log = new LogServicesDef();

	public static T3Services getT3Services()
	{
		return s_services;
	}

	public LogServicesDef log()
	{
		return m_log;
	}
}
