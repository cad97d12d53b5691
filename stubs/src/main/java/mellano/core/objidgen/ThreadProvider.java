/* Stand-in for the maker's framework interface mellano.core.objidgen.ThreadProvider: runs work with
 * a session on a thread the application provides (plain working replacement, called members
 * only). */
package mellano.core.objidgen;

import mellano.core.CoreSession;

public interface ThreadProvider
{
    void run(CoreSession session, CoreSessionRunnable runnable);
}
