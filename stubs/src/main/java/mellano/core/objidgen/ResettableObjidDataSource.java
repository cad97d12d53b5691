/* Stand-in for the maker's framework interface mellano.core.objidgen.ResettableObjidDataSource: the
 * database connection the objid generator reserves objids through (plain working replacement,
 * called members only). */
package mellano.core.objidgen;

import java.sql.Connection;

public interface ResettableObjidDataSource
{
    /** @return the connection to use. */
    Connection getConnection() throws Exception;

    /** Gives back a connection got from getConnection. */
    void closeConnection(Connection conn) throws Exception;

    /** Replaces the connection after it failed with the given error. */
    void resetConnection(Exception error) throws Exception;
}
