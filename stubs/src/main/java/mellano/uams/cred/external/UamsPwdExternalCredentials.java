/* Stand-in for the sign-in service's external credentials (UAMS; a sign-in service, not rebuilt). Called members only. */
package mellano.uams.cred.external;

public interface UamsPwdExternalCredentials
{
	String getUsername();
}
