/* Stand-in for the sign-in service's OperationException (UAMS; a sign-in service, not rebuilt). */
package mellano.uamsx.external;

public class OperationException extends Exception
{
	public OperationException(String msg)
	{
		super(msg);
	}
}
