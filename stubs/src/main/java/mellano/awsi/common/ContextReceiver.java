/* Stand-in for the maker's web-service framework (AWSI): an operation that can be handed the naming
 * context to use (plain working replacement, called members only). */
package mellano.awsi.common;

import javax.naming.Context;

public interface ContextReceiver
{
	void set_context(Context ctx);
}
