/* Stand-in for the sign-in service's ticket credential (UAMS; a sign-in service, not rebuilt): holds the ticket for an impersonation login. */
package mellano.uams.auth;

import mellano.uams.UamsCredential;

public class UamsTicketCredential implements UamsCredential
{
	private final String m_ticket;

	public UamsTicketCredential(String ticket)
	{
		m_ticket = ticket;
	}
}
