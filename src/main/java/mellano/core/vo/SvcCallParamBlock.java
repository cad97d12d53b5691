package mellano.core.vo;

/**
 * Service Call Parameter Block Interface
 */
public interface SvcCallParamBlock extends SvcParamBlock
{
	/**
	 * Values and their Class types are returned as two separate arrays.
	 */
	Object[] _paramValues();

	Class[] _paramTypes();
}
