package com.dalvatec.xvobase;

/**
 * This class is used to report to the caller invalid session id problem.
 */
public class ClfyInvalidSessionIdException extends ClfyException
{
	/**
	 * The constructors only delegate. The no-argument form gets ClfyException's empty source and
	 * message and error number -1.
	 */
	public ClfyInvalidSessionIdException()
	{
		super();
	}
    public ClfyInvalidSessionIdException( String source, String message )
    {
    	super( source, message );
    }
    public ClfyInvalidSessionIdException( String source, String message, int errorNumber )
    {
    	super( source, message, errorNumber );
    }
    public ClfyInvalidSessionIdException( String source, String message, int errorNumber, String additionalMessage )
    {
    	super( source, message, errorNumber, additionalMessage );
    }
}
