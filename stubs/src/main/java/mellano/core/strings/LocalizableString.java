/* Stand-in for the maker's framework interface mellano.core.strings.LocalizableString: a message
 * id with its parameters whose text is found and formatted for a locale when it is shown (plain
 * working replacement, called members only). */
package mellano.core.strings;

import java.io.Serializable;
import java.util.Locale;

public interface LocalizableString extends Serializable
{
    /** @return true when the text of the message is found. */
    boolean isValid();

    /** @return true when the text of the message is found for the locale. */
    boolean isValid(Locale locale);

    /** @return the formatted text in the locale; null means the default locale. */
    String toString(Locale locale);

    /** @return the text found for resourceLocale, formatted for formatLocale. */
    String toString(Locale resourceLocale, Locale formatLocale);
}
