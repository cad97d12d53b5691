/* Stand-in for the sign-in service's SecurityViolationException (UAMS; a sign-in service, not rebuilt). */
package mellano.uamsx.external;

public class SecurityViolationException extends Exception
{
	public SecurityViolationException(String msg)
	{
		super(msg);
	}
}
