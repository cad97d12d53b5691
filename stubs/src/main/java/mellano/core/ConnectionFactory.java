/* Stand-in for the maker's framework interface mellano.core.ConnectionFactory: hands out and takes
 * back JDBC connections (plain working replacement, called members only). */
package mellano.core;

import java.sql.Connection;

public interface ConnectionFactory
{
    /** @return a connection, or null if none could be obtained. */
    Connection getConnection();

    /** Takes back a connection handed out by getConnection. */
    void returnConnection(Connection conn);

    /** @return true if commit() may be called on the connections. */
    boolean canCommit();

    /** @return the database type: 0 Oracle, 1 MSSQL, 2 DB2. */
    int getDbType();
}
