package mellano.core.vo;

/**
 * Adds a service name to the ParamBlock contract.
 */
public interface SvcParamBlock extends ParamBlock
{
	/**
	 * Retrieve the unique name of the message
	 * @return message name
	 */
	String getServiceName();
}

//end SvcParamBlock
