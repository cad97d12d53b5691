/* Stand-in for the maker's framework class mellano.core.logging.Logger: a named java.util.logging
 * logger, and the module start that names its configuration node (plain working replacement, called
 * members only). */
package mellano.core.logging;

import mellano.core.AlreadyInitializedException;
import mellano.core.config.CNodeAccessor;

import java.util.HashMap;
import java.util.logging.LogManager;

public class Logger extends java.util.logging.Logger
{
    private static final HashMap s_Loggers = new HashMap();
    private static CNodeAccessor s_Config;

    protected Logger(String name)
    {
        super(name, null);
    }

    /**
     * @return the logger of that name, created on first use and registered with the LogManager so
     *         that its level and handlers follow the logging configuration
     */
    public static synchronized Logger getLogger(String name)
    {
        Logger logger = (Logger) s_Loggers.get(name);
        if (logger == null)
        {
            logger = new Logger(name);
            if (!LogManager.getLogManager().addLogger(logger))
                // a plain logger holds the name already: hand the records on to it
                logger.setParent(java.util.logging.Logger.getLogger(name));
            s_Loggers.put(name, logger);
        }
        return logger;
    }

    /**
     * Starts the logging module with its configuration node.
     * @throws AlreadyInitializedException when it was started before from another node
     */
    public static synchronized void initialize(CNodeAccessor config)
    {
        if (s_Config != null && s_Config != config)
            throw new AlreadyInitializedException("Logger already initialized");
        s_Config = config;
    }
}
