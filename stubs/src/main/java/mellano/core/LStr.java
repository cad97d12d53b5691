/* Stand-in for the maker's framework class mellano.core.LStr: builds a LocalizableString from a
 * message key and its parameters (plain working replacement, called members only). The framework's
 * own string table is not shipped, so the text is the key followed by its parameters. */
package mellano.core;

import mellano.core.strings.LocalizableString;

import java.util.Locale;

public class LStr implements LocalizableString
{
    private static final long serialVersionUID = 1L;

    private final String m_Key;
    private final String[] m_Params;

    private LStr(String key, String[] params)
    {
        m_Key = key;
        m_Params = params;
    }

    /**
     * @param key the message key
     * @param params the parameters, none, several or one String[]
     */
    public static LocalizableString make(String key, String... params)
    {
        return new LStr(key, params);
    }

    public boolean isValid()
    {
        return false;
    }

    public boolean isValid(Locale locale)
    {
        return false;
    }

    public String toString(Locale locale)
    {
        // Key 1 with params {"a","b"} gives "1(a,b)".
        StringBuffer b = new StringBuffer(String.valueOf(m_Key)).append('(');
        for (int i = 0; m_Params != null && i < m_Params.length; i++)
        {
            if (i > 0)
                b.append(',');
            b.append(m_Params[i]);
        }
        return b.append(')').toString();
    }

    public String toString(Locale resourceLocale, Locale formatLocale)
    {
        return toString(resourceLocale);
    }

    public String toString()
    {
        return toString((Locale) null);
    }
}
