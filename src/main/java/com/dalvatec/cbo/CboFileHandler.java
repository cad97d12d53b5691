/*
 * Routes java.util.logging records to the trace output of one shared Application, formatting each
 * record with a locale-aware Formatter. The no-arg constructor reads its locale and threshold
 * level from LogManager properties prefixed with this class's name, while getInstance reads plain
 * "locale" and "level" keys from a Properties object. A level that cannot be parsed becomes
 * SEVERE.
 */
package com.dalvatec.cbo;

import mellano.core.logging.Formatter;
import mellano.core.logging.LogLevel;

import java.util.Locale;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

public class CboFileHandler 
    extends Handler

{
    /**
     * Shared by every instance of this handler; publish writes each formatted message through it.
     */
    private static final Application s_CboApplication = new Application();
	
	private static final String CLASSNAME = CboFileHandler.class.getName();
	
	public CboFileHandler()
	{
		// A missing property gives null here, which parseLocale turns into the default locale.
		this(LogManager.getLogManager().getProperty(CLASSNAME + ".locale"));
	    String lvl = parseLogLevel(LogManager.getLogManager().getProperty(CLASSNAME + ".level")).toString();
	    setLevel(Level.parse(lvl));
	}
	
	private CboFileHandler(String localeString)
	{
		Locale locale = parseLocale(localeString);
		super.setFormatter(new Formatter(locale));
	}
	
	public static CboFileHandler getInstance(Properties props)
	{
		CboFileHandler handler = new CboFileHandler(props.getProperty("locale"));
		handler.setLevel(Level.parse(parseLogLevel(props.getProperty("level")).toString()));
		return handler;
	}

	/**
	 * The handler opens and buffers nothing itself, so close and flush have nothing to do.
	 */
	@Override
	public void close() 
		throws SecurityException
	{
	}

	@Override
	public void flush() 
	{
	}

	@Override
	public void publish(LogRecord record)
	{
		// Records below the threshold are dropped; a record at exactly the handler's level is
		// published.
		if(record.getLevel().intValue() < getLevel().intValue()) 
			return;
		String logMessage = getFormatter().format(record);
		s_CboApplication.traceAlways(logMessage, true);
	}
	
	private Locale parseLocale(String localsString)
	{
		Locale retVal = null;
		if(localsString == null || localsString.length() == 0)
			return Locale.getDefault();
		// For example, "de_CH" gives language de and country CH, and a string with more than three
		// parts keeps only the first three.
		String[] localeParts = localsString.split("_");
		switch(localeParts.length)
		{
		case 1:
			retVal = new Locale(localeParts[0]);
			break;
		case 2:
			retVal = new Locale(localeParts[0], localeParts[1]);
			break;
		default:
			retVal = new Locale(localeParts[0], localeParts[1], localeParts[2]);
			break;
		}
		return retVal;
	}
	
	private static LogLevel parseLogLevel(String levelString)
	{
		try{
			// Any exception thrown while parsing falls back to SEVERE, so a bad level setting
			// still yields a working handler.
			return LogLevel.parse(levelString);
		}catch(Exception e)
		{
			return LogLevel.SEVERE;
		}
	}
}
