/* Stand-in for the maker's framework interface mellano.core.util.CoreConvertTypeHandler: a value
 * conversion that ConvertType hands on to for types it does not know (plain working replacement,
 * called members only). */
package mellano.core.util;

import mellano.core.CoreSession;

public interface CoreConvertTypeHandler
{
    /** @return 1 when values of srcClass can be converted to destClass, else 0. */
    int canConvert(Class srcClass, Class destClass);

    /** @return the value converted to destClass. */
    Object convert(CoreSession session, Object value, Class destClass);
}
