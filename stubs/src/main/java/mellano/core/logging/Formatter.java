/* Stand-in for the maker's framework class mellano.core.logging.Formatter: formats log records in
 * a locale as one line of time, level, logger and message, then the stack trace of any error (plain
 * working replacement, called members only). */
package mellano.core.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.LogRecord;

public class Formatter extends java.util.logging.Formatter
{
    private final Locale m_Locale;

    public Formatter(Locale locale)
    {
        m_Locale = locale == null ? Locale.getDefault() : locale;
    }

    public String format(LogRecord record)
    {
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, m_Locale);
        StringBuffer b = new StringBuffer();
        b.append(df.format(new Date(record.getMillis()))).append(' ');
        b.append(record.getLevel().getLocalizedName()).append(' ');
        if (record.getLoggerName() != null)
            b.append(record.getLoggerName()).append(": ");
        b.append(formatMessage(record));
        if (record.getThrown() != null)
        {
            StringWriter sw = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(sw));
            b.append('\n').append(sw);
        }
        return b.toString();
    }
}
