/* Stand-in for the sign-in service's client-side direct login (UAMS; a sign-in service, not rebuilt): only the service hands one out. Called members only. */
package mellano.uamsimpl.client.login.direct;

import java.util.Map;

import mellano.uams.UamsCredential;
import mellano.uams.login.direct.DirectLoginService;
import mellano.uams.login.direct.UamsDirectLoginContext;

public interface DirectLoginServiceWrapper extends DirectLoginService
{
	UamsDirectLoginContext login(Object ctx, String username, UamsCredential credential, Object callback, long flags,
			String clientHost, String accessHost, Map data);
}
