package com.dalvatec.xvobase;

/**
 * This class is an extension of java.lang.Exception that contains additional layer of information which is added
 * by xvobase. For example, getSource() returns original class name, and combined with getMessage and getErrorNumber,
 * the Exception can be easily localized.
 */
public class ClfyException extends Exception
{
	/**
	 * Uses empty strings, not null, for source and message, and -1 as the error number.
	 */
	public ClfyException()
	{
		this("","");
	}
    public ClfyException( String source, String message )
    {
    	// -1 marks that no error number was given, and the additional message stays null.
    	this( source, message, -1, null );
    }
    public ClfyException( String source, String message, int errorNumber )
    {
    	this( source, message, errorNumber, null );
    }
    public ClfyException( String source, String message, int errorNumber, String additionalMessage )
    {
    	// The Throwable detail message stays unset, and the message lives only in m_strMessage.
    	super();
    	
    	m_strSource  = source;
		m_strMessage = message;
		m_nErrorNumber = errorNumber;
		m_strAdditionalMessage = additionalMessage;
    }
    
    /**
     * Overrides Throwable.getMessage, so toString and printed stack traces show this field,
     * including any value set later with setMessage.
     */
    public String getMessage()
    {
    	return m_strMessage;
    }
    public String getSource()
    {
    	return m_strSource;
    }
    public int getErrorNumber()
    {
    	return m_nErrorNumber;
    }
    public String getAdditionalMessage()
    {
    	return m_strAdditionalMessage;
    }
    
    /**
     * This method can be used by caller who received ClfyException to "re-cast" message.
     * @see getMessage
     * @param msg
     */
    public void setMessage( String msg )
    {
    	m_strMessage = msg;
    }

    /**
     * This method can be used by caller who received ClfyException to "re-cast" source.
     * @see getSource
     * @param src
     */
    public void setSource( String src )
    {
    	m_strSource = src;
    }

    /**
     * This method can be used by caller who received ClfyException to "re-cast" error number.
     * @see getErrorNumber
     * @param err
     */
    public void setErrorNumber( int err )
    {
    	m_nErrorNumber = err;
    }
    
    public void setAdditionalMessage( String msg )
    {
    	m_strAdditionalMessage = msg;
    }

    
    private String m_strMessage;
    private String m_strSource;
    private int    m_nErrorNumber;
    private String m_strAdditionalMessage;
}
