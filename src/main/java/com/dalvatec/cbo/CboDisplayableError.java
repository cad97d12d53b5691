package com.dalvatec.cbo;

/**
 * Adds no fields or behaviour; only its type sets it apart from CboError.
 */
public class CboDisplayableError extends CboError
{

	/**
	 * Constructor for DisplayableError
	 * @param session Session
	 * @param source String
	 * @param errorNumberOrName Object
	 * @param params String[]
	 */
	public CboDisplayableError(Session session, String source, Object errorNumberOrName, String[] params)
	{
		// No cause is attached; use the five-argument form to wrap a Throwable.
		super(session,source,errorNumberOrName,params,null);
	}

	/**
	 Use this constructor if you want to wrap another exception.
	 * @param session Session
	 * @param source String
	 * @param errorNumberOrName Object
	 * @param params String[]
	 * @param t Throwable*/
	public CboDisplayableError(Session session, String source, Object errorNumberOrName, String[] params, Throwable t)
	{
		super(session,source,errorNumberOrName,params,t);
	}

}
