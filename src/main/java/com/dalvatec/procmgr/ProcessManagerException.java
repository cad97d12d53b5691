/*
 * Unchecked process-manager error. Every constructor forwards to CboError: the session forms pass
 * a message key and parameters, the plain form uses code -1, and the Throwable form wraps the
 * cause in a CoreRuntimeException that has a null message.
 */
package com.dalvatec.procmgr;

import mellano.core.CoreRuntimeException;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

public class ProcessManagerException extends CboError
{
  public ProcessManagerException()
  {
  }

  public ProcessManagerException(String source, String message)
  {
    super(source, -1, message);
  }

  public ProcessManagerException(Session clfySession, String source)
  {
    // With no message key given, the key PM_UNEXPECTED_ERROR is used with an empty parameter
    // array.
    super(clfySession, source, "PM_UNEXPECTED_ERROR", new String[0]);
  }

  public ProcessManagerException(Session clfySession, String source, String messageString)
  {
    super(clfySession, source, messageString, new String[0]);
  }

  public ProcessManagerException(Session clfySession, String source, String messageString, String[] params)
  {
    super(clfySession, source, messageString, params);
  }

  public ProcessManagerException(Throwable t)
  {
    super((new CoreRuntimeException((String)null,t)));
  }

}
