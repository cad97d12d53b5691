/* Stand-in for the Tuxedo Jolt client's exception (Tuxedo is a server, not rebuilt): a message and an error number. Called members only. */
package bea.jolt;

public class JoltException extends RuntimeException
{
	private final int m_errno;

	public JoltException(String msg, int errno)
	{
		super(msg);
		m_errno = errno;
	}

	public int getErrno()
	{
		return m_errno;
	}
}
