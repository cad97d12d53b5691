/* Stand-in for the sign-in service's login result (UAMS; a sign-in service, not rebuilt). Called members only. */
package mellano.uams.login;

public interface UamsLoginContext
{
	int getStatus();

	String getTicket();
}
