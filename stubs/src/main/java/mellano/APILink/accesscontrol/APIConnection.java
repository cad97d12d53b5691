/* Stand-in for the maker's API access-control client (the sign-in service it talks to is not rebuilt):
 * no access-control server can be reached from this process, so every connect answers with an error
 * result (info type 69) that says so. Called members only. */
package mellano.APILink.accesscontrol;

public class APIConnection
{
	/** Logs in to the domain of the access-control server at strHostUrl. */
	public static APIAccessInfo connect(String strDomain, String strUser, String strPassword, String strHostUrl)
	{
		return unreachable(strHostUrl);
	}

	/** Re-establishes the login of a ticket that an earlier connect returned. */
	public static APIAccessInfo connect(String strHostUrl, String strTicket)
	{
		return unreachable(strHostUrl);
	}

	/** Ends the login of a ticket; with no server there is none to end. */
	public static void disconnect(String strHostUrl, String strTicket)
	{
	}

	private static APIAccessInfo unreachable(String strHostUrl)
	{
		return new APIAccessInfo(APIAccessInfo.INFO_ERROR,
			"No access-control server can be reached at " + strHostUrl + ".", null, null);
	}
}
