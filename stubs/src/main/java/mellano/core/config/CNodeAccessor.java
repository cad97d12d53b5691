/* Stand-in for the maker's framework interface mellano.core.config.CNodeAccessor: gives a framework
 * module the configuration node it reads its settings from (plain working replacement, called
 * members only). */
package mellano.core.config;

import com.mellano.config.CNode;

public interface CNodeAccessor
{
    /** @return the configuration node, read again on each call. */
    CNode getNode();
}
