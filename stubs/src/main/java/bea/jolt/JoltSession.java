/* Stand-in for the Tuxedo Jolt client's session (Tuxedo is a server, not rebuilt): this build holds no Jolt network client, so the
 * Tuxedo domain at APPADDRESS cannot be reached and opening a session is refused. Called members only. */
package bea.jolt;

public class JoltSession
{
	private boolean m_alive;

	public JoltSession(JoltSessionAttributes attributes, String user, String role, String password, String appPassword)
	{
		throw new SessionException("Tuxedo domain " + attributes.get("APPADDRESS") + " cannot be reached", 1);
	}

	public boolean isAlive()
	{
		return m_alive;
	}

	public void endSession()
	{
		m_alive = false;
	}
}
