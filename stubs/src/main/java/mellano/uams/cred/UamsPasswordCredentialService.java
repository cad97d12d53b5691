/* Stand-in for the sign-in service's password service (UAMS; a sign-in service, not rebuilt): only the service hands one out. Called members only. */
package mellano.uams.cred;

public interface UamsPasswordCredentialService
{
	void changePassword(String ticket, String username, String oldPassword, String newPassword);
}
