/* Stand-in for the maker's framework class mellano.core.datapath.CoreDataPath: the data path
 * module, started with its configuration node (plain working replacement, called members only). */
package mellano.core.datapath;

import mellano.core.AlreadyInitializedException;
import mellano.core.config.CNodeAccessor;

public class CoreDataPath
{
    private static CNodeAccessor s_Config;

    /**
     * Starts the data path module with its configuration node.
     * @throws AlreadyInitializedException when it was started before from another node
     */
    public static synchronized void initialize(CNodeAccessor config)
    {
        if (s_Config != null && s_Config != config)
            throw new AlreadyInitializedException("CoreDataPath already initialized");
        s_Config = config;
    }
}
