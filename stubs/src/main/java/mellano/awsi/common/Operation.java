/* Stand-in for the maker's web-service framework (AWSI) operation: one call of a service port,
 * carried to the Controller and run by execute() (plain working replacement, called members only). */
package mellano.awsi.common;

public interface Operation
{
	Object getCommonHeader();

	Object get_target();

	Class get_resultType();

	Object get_result();

	void set_result(Object result);

	void execute() throws Exception;
}
