/* Stand-in for the maker's web-service framework (AWSI): the SOAP fault a service port throws for an
 * operation that failed, handed on to Apache Axis's fault (plain working replacement, called members only). */
package mellano.awsi.common;

import org.apache.axis.AxisFault;

public class AWSIAxisFault extends AxisFault
{
	public AWSIAxisFault(Exception e)
	{
		super(e.toString(), e);
	}
}
