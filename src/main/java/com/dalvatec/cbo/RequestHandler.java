package com.dalvatec.cbo;

/**
*  <PRE>
*  <b>RequestHandler</b> for a new Request
*
*  Callback used for CBO objects created under a Session when they are to be
*  released.
*
*/

public interface RequestHandler
{
	/**
	 * This method will be called when the corresponding CBO object is to be
	 * released.
	 * @param pObject - to be released.
	 * @param pSession - Session under which the CBO object was created.
	 * @exception java.lang.Throwable to be thrown in case of any error.
	 */
	public void callBack(Object pObject, Session pSession) throws java.lang.Throwable;
}
