/* Stand-in for the maker's framework class mellano.epi.lock.LockException: a lock that could not be
 * had in time (plain working replacement, called members only). */
package mellano.epi.lock;

public class LockException extends Exception
{
    public LockException(String message)
    {
        super(message);
    }
}
