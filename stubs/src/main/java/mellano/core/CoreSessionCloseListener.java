/* Stand-in for the maker's framework interface mellano.core.CoreSessionCloseListener (plain working
 * replacement, called members only). */
package mellano.core;

public interface CoreSessionCloseListener
{
    /** Called by the session when it closes. */
    void onSessionClose(CoreSession session);
}
