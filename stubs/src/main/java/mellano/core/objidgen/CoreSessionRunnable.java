/* Stand-in for the maker's framework interface mellano.core.objidgen.CoreSessionRunnable: work run
 * with a session (plain working replacement, called members only). */
package mellano.core.objidgen;

import mellano.core.CoreSession;

public interface CoreSessionRunnable
{
    void run(CoreSession session);
}
