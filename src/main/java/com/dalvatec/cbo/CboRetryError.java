package com.dalvatec.cbo;

import mellano.core.CoreRetriable;

/**
 * CBO error which describes a recieverable error on the CBO that you can retry
 * the operation.
 * 
 * 
 */
public class CboRetryError extends CboError implements CoreRetriable
{

	/**
	 * Retriable form of CboError. Every constructor forwards unchanged to the matching CboError
	 * constructor, so the CoreRetriable marker is the only difference.
	 */
	public CboRetryError()
	{
		super();
	}

	/**
	 * CBO Error stemmed from another source
	 */
	public CboRetryError(String source, int number, String text, CboError inner)
	{
		super(source, number, text, inner);
	}

	/**
	 * @param session
	 *            the session where this error occured
	 * @param errorSource
	 *            The class/method name which caused this error.
	 * @param localeErrNumber
	 *            error id
	 * @param params
	 *            variant parameters for the error message
	 */
	public CboRetryError(Session session, String errorSource,
		Object localeErrNumber, String[] params)
	{
		// No cause is attached here; use the five-argument form to pass one.
		super(session, errorSource, localeErrNumber, params, null);
	}

	/**
	 * Creates a new non-localized CBO error object. The non-localized message
	 * string is supplied "as is" into a new CboError object.
	 * 
	 * @param source
	 *            The class/method name which caused this error.
	 * @param number
	 *            Error number
	 * @param text
	 *            Error text
	 */
	public CboRetryError(String source, int number, String text)
	{
		super(source, number, text, null);
	}

	/**
	 * Creates a new CBO error object.
	 * 
	 * @param session
	 *            the session where this error occured.
	 * @param errorSource
	 *            The class/method name this error occured in.
	 * @param localeErrNumber
	 *            Error number
	 * @param params
	 *            variant parameters for the error message.
	 * @param e
	 *            error which caused this error.
	 */
	public CboRetryError(
		Session session,
		String errorSource,
		Object localeErrNumber,
		String[] params,
		Throwable e)
	{
		super(session, errorSource, localeErrNumber, params, e);
	}

	/**
	 * CBO Error stemmed from another 'java' error
	 * 
	 * @param source
	 *            the method name this error occured in.
	 * @param userText
	 *            Error's text.
	 * @param inner
	 *            The CBO error which caused this error.
	 */
	public CboRetryError(String source, String userText, CboError inner)
	{
		// -1 stands in as the error number when only text is given. The two-argument form below
		// does the same.
		super(source, -1, userText, inner);
	}

	/**
	 * @param source
	 *            The method name this error occured in.
	 * @param userText
	 *            Error's text.
	 */
	public CboRetryError(String source, String userText)
	{
		super(source, -1, userText, null);
	}
}
