/* Stand-in for the maker's configuration service interface com.mellano.config.core.model.db.DButilFactory:
 * hands the database resource its JDBC connections and new row keys (plain working replacement,
 * called members only). */
package com.mellano.config.core.model.db;

import com.mellano.config.core.exception.ConfigException;

import java.sql.Connection;

public interface DButilFactory {

	Connection getConnection() throws ConfigException;

	void freeConnection(Connection conn);

	long generateKey() throws ConfigException;
}
