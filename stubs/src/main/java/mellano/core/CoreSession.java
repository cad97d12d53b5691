/* Stand-in for the maker's framework interface mellano.core.CoreSession: the session the framework
 * hands to its handlers, implemented by the application's own session (plain working replacement,
 * called members only). */
package mellano.core;

import java.util.Locale;

public interface CoreSession
{
    /** @return the locale messages are shown in, or null for the default one. */
    Locale getLocale();

    /** @return the value stored under the key, or null. */
    Object getData(String classNameBasedKey);

    /** Stores a value under the key. */
    void putData(String classNameBasedKey, Object value);

    /** Adds a listener told when the session closes. */
    void registerSessionCloseListener(CoreSessionCloseListener listener);

    /** Removes a listener added by registerSessionCloseListener. */
    void unregisterSessionCloseListener(CoreSessionCloseListener listener);

    /** @return the application framework this session belongs to. */
    AppFramework getAppFramework();
}
