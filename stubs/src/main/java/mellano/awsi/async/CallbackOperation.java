/* Stand-in for the maker's web-service framework (AWSI): an operation that runs asynchronously and
 * answers through a callback (plain working replacement, called members only). */
package mellano.awsi.async;

import mellano.awsi.common.Operation;

public interface CallbackOperation extends Operation
{
}
