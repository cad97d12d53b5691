/* Stand-in for the sign-in service's entry point (UAMS; a sign-in service, not rebuilt): the service cannot be reached from this
 * process, so no service is found and no property is configured. Called members only. */
package mellano.uams;

public class UamsSystem
{
	public static Object getService(Object ctx, String name)
	{
		return null;
	}

	public static int getPropertyInt(String key, int defaultValue)
	{
		return defaultValue;
	}
}
