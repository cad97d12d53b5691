/* Stand-in for the sign-in service's password credential (UAMS; a sign-in service, not rebuilt): holds the password for a login. */
package mellano.uams;

public class UamsPasswordCredential implements UamsCredential
{
	private final String m_password;

	public UamsPasswordCredential(String password)
	{
		m_password = password;
	}
}
