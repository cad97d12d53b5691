/* Stand-in for the sign-in service's external credentials mapping (UAMS; a sign-in service, not rebuilt): only the service hands one out. Called members only. */
package mellano.uams.cred.external;

public interface UamsPwdExternalCredentialsMappingService
{
	UamsPwdExternalCredentials getPwdExternalCredentials(String ticket, String id);
}
