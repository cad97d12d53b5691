/* Stand-in for the sign-in service's native session service (UAMS; a sign-in service, not rebuilt): only the service hands one out. Called members only. */
package mellano.uams.external.sess;

public interface UamsNativeSessionService
{
	String getNativeToken(String ticket, String appId);
}
