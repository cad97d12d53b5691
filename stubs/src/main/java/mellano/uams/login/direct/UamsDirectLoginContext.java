/* Stand-in for the sign-in service's direct login result (UAMS; a sign-in service, not rebuilt). Called members only. */
package mellano.uams.login.direct;

import mellano.uams.login.UamsLoginContext;

public interface UamsDirectLoginContext extends UamsLoginContext
{
	String getErrorMessage();
}
