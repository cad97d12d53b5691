/* Stand-in for the sign-in service's ticket helper (UAMS; a sign-in service, not rebuilt): only the service hands one out. Called members only. */
package mellano.uams.auth;

public interface UamsTicketHelper
{
	void refresh(Object ctx, String ticket);

	boolean isValid(Object ctx, String ticket);

	String getPrincipalName(Object ctx, String ticket);
}
