/*
 * Connection-level CboError whose constructors forward to CboError or to one another. It always
 * reports itself as retry-recoverable, so callers may repeat the operation that failed.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

public class ConnectionError extends CboError
{
    public ConnectionError() { super(); }
    /**
     * Wraps the consumer-side error class that has the same simple name.
     */
    public ConnectionError(com.mellano.aif.consumer.ConnectionError ce) { super(ce); }
    public ConnectionError(String source,
			   int errorNumber,
			   String errorMessage,
			   CboError cboError)
    { super(source,errorNumber,errorMessage,cboError); }
    /**
     * Has no nested CboError, so this is the same as passing null as the cause.
     */
    public ConnectionError(String source,
			   int errorNumber,
			   String errorMessage)
    { this(source,errorNumber,errorMessage,null); }
    public ConnectionError(Session mySession,String source,
			   Object oErrorId,String[] strParams)
    { this(mySession, source, oErrorId, strParams, null); }
    public ConnectionError(Session mySession,String source,
			   Object oErrorId,String[] strParams,
			   CboError cboError)
    { super(mySession, source, oErrorId, strParams, cboError); }
    public ConnectionError(Session mySession,String source,
                           Object oErrorId,String[] strParams,
                           Throwable error)
    { super(mySession, source, oErrorId, strParams, error); }


    // Connection errors are always considered retryable.
    public boolean isRetryRecoverable() { return true; }

}
