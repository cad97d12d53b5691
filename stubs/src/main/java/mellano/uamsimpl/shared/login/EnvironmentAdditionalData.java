/* Stand-in for the sign-in service's login data keys (UAMS; a sign-in service, not rebuilt). Called members only. */
package mellano.uamsimpl.shared.login;

public class EnvironmentAdditionalData
{
	public static final String SELECTED_USER_ENV_KEY = "selectedUserEnv";
}
