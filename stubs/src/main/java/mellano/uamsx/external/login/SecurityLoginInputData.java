/* Stand-in for the sign-in service's login input handed to a login callback (UAMS; a sign-in service, not rebuilt). Called members only. */
package mellano.uamsx.external.login;

import java.util.Map;

public interface SecurityLoginInputData
{
	String getTicket();

	String getUsername();

	Map getProperties();
}
