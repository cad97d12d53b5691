package com.dalvatec.xvobase;

/**
@class_description 
<br>
 * This class is used to report to the caller initialization related issues.
 * It is an extension of ClfyException with the same constructor signatures.
 */
public class ClfyInitializationException extends ClfyException
{
	/**
	 * Every constructor passes straight to ClfyException, so its defaults apply: empty source and
	 * message, and error number -1.
	 */
	public ClfyInitializationException ()
	{
		super();
	}
    public ClfyInitializationException( String source, String message )
    {
    	super( source, message );
    }
    public ClfyInitializationException( String source, String message, int errorNumber )
    {
    	super( source, message, errorNumber );
    }
    public ClfyInitializationException( String source, String message, int errorNumber, String additionalMessage )
    {
    	super( source, message, errorNumber, additionalMessage );
    }
 
}
