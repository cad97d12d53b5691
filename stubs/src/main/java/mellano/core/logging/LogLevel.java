/* Stand-in for the maker's framework class mellano.core.logging.LogLevel: the framework's log
 * levels, java.util.logging levels plus DEBUG (plain working replacement, called members only). */
package mellano.core.logging;

import java.util.logging.Level;

public class LogLevel extends Level
{
    private static final long serialVersionUID = 1L;

    public static final LogLevel SEVERE = new LogLevel("SEVERE", Level.SEVERE.intValue());
    public static final LogLevel WARNING = new LogLevel("WARNING", Level.WARNING.intValue());
    public static final LogLevel INFO = new LogLevel("INFO", Level.INFO.intValue());
    public static final LogLevel CONFIG = new LogLevel("CONFIG", Level.CONFIG.intValue());
    /** Between CONFIG and FINE. */
    public static final LogLevel DEBUG = new LogLevel("DEBUG", 600);
    public static final LogLevel FINE = new LogLevel("FINE", Level.FINE.intValue());
    public static final LogLevel FINER = new LogLevel("FINER", Level.FINER.intValue());
    public static final LogLevel FINEST = new LogLevel("FINEST", Level.FINEST.intValue());

    private static final LogLevel[] LEVELS = { SEVERE, WARNING, INFO, CONFIG, DEBUG, FINE, FINER, FINEST };

    protected LogLevel(String name, int value)
    {
        super(name, value);
    }

    /**
     * @param name a level name in any case, or a level number
     * @return the matching level
     * @throws IllegalArgumentException when no level matches; NullPointerException for null
     */
    public static LogLevel parse(String name)
    {
        String s = name.trim();
        for (int i = 0; i < LEVELS.length; i++)
        {
            if (LEVELS[i].getName().equalsIgnoreCase(s))
                return LEVELS[i];
        }
        try
        {
            int n = Integer.parseInt(s);
            for (int i = 0; i < LEVELS.length; i++)
            {
                if (LEVELS[i].intValue() == n)
                    return LEVELS[i];
            }
        }
        catch (NumberFormatException e)
        {
            // not a number either
        }
        throw new IllegalArgumentException("Bad log level \"" + name + "\"");
    }
}
