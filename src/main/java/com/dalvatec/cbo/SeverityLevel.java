/*
 * Severity constants, each wrapping an integer level, running from CONSOLE at 2000 down to DEBUG
 * at 300. Value returns the wrapped Integer, and the public constructor also allows other levels.
 */
package com.dalvatec.cbo;

/**
 * Message levels.
 */ 

public class SeverityLevel
{
	public static final SeverityLevel CONSOLE = new SeverityLevel( 2000 );
	public static final SeverityLevel SEVERE = new SeverityLevel( 1000 );
	public static final SeverityLevel WARNING = new SeverityLevel( 900 );
	public static final SeverityLevel INFO = new SeverityLevel( 800 );
	public static final SeverityLevel CONFIG = new SeverityLevel( 700 );
	public static final SeverityLevel DEBUG = new SeverityLevel( 300 );

	public SeverityLevel(int lvl) 
	{
	  level = new Integer(lvl);
	}
	public Integer Value()
	{
		return level;
	}

  private Integer level;

}
