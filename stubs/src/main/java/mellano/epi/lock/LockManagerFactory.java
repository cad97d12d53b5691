/* Stand-in for the maker's framework class mellano.epi.lock.LockManagerFactory: hands out the lock
 * manager of this process (plain working replacement, called members only). */
package mellano.epi.lock;

public class LockManagerFactory
{
    private static final LockManager s_manager = new LockManager();

    public static LockManager get()
    {
        return s_manager;
    }
}
