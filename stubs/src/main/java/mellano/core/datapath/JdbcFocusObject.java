/* Stand-in for the maker's framework interface mellano.core.datapath.JdbcFocusObject: a data path
 * context that is the set of rows of a table of a JDBC resource that match a filter of column
 * values; with no table it is the resource itself (plain working replacement, called members
 * only). */
package mellano.core.datapath;

import java.io.Serializable;
import java.util.Map;

public interface JdbcFocusObject extends Serializable
{
    /** @return the table, e.g. "table_case", or null for the resource itself */
    String getTableName();

    /** @return column name -> value; the rows match all of them */
    Map getFilter();

    /** @return the name of the JDBC resource, configured under the data path node */
    String getResourceName();
}
