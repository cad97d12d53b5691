/* Stand-in for the maker's framework class mellano.core.AlreadyInitializedException: thrown when a
 * framework module is initialized a second time from another configuration (plain working
 * replacement, called members only). */
package mellano.core;

public class AlreadyInitializedException extends CoreRuntimeException
{
    private static final long serialVersionUID = 1L;

    public AlreadyInitializedException(String message)
    {
        super(message);
    }
}
