/* Stand-in for the WebLogic JTA connection wrapper (the host program, not rebuilt): only the server's pools hand these out. Called members only. */
package weblogic.jdbc.wrapper;

import java.sql.Connection;

public interface JTAConnection
{
	Connection getVendorConnection();
}
