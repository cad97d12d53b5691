/* Stand-in for the maker's framework type mellano.epi.lock.LockType: the kinds of lock the lock
 * manager grants (plain working replacement, called members only). */
package mellano.epi.lock;

public enum LockType
{
    /** exclusive: one holder at a time */
    writeCN
}
