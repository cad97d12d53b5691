/* Stand-in for the Tuxedo Jolt client's session exception (Tuxedo is a server, not rebuilt). */
package bea.jolt;

public class SessionException extends JoltException
{
	public SessionException(String msg, int errno)
	{
		super(msg, errno);
	}
}
