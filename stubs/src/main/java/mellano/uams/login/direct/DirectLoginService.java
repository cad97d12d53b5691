/* Stand-in for the sign-in service's direct login (UAMS; a sign-in service, not rebuilt): only the service hands one out. Called members only. */
package mellano.uams.login.direct;

import java.util.Map;

import mellano.uams.UamsCredential;
import mellano.uams.login.UamsLoginContext;

public interface DirectLoginService
{
	UamsLoginContext login(Object ctx, String username, UamsCredential credential, Object callback, long flags,
			String clientHost, String accessHost, Map data);

	void logout(String ticket);
}
