/* Stand-in for the maker's web-service framework (AWSI): the SOAP fault a service port throws for an
 * operation that failed (plain working replacement, called members only). */
package mellano.awsi.common;

import java.rmi.RemoteException;

public class AWSIAxisFault extends RemoteException
{
	public AWSIAxisFault(Exception e)
	{
		super(e.toString(), e);
	}
}
