/*
 * Gives SLM code its own error type on top of CboError. Each constructor only forwards to the
 * matching CboError constructor. Some take a source, number and message; others take a session, a
 * number or name, and message parameters.
 */
package com.dalvatec.slm.jbo;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;

public class SlmError extends CboError
{
   public SlmError()
   {
   
   }
   
   public SlmError(String source, int errorNumber, String errorMessage,
         CboError err)
   {
      super(source, errorNumber, errorMessage, err);

   }
   
   
  public SlmError( String source, int errorNumber, String errorMessage )
   {
      // Passes null as the chained error, so this error has no cause attached.
      super( source, errorNumber, errorMessage,null);

   }   
   
   
   public SlmError(Session mySession, String source, Object errorNumberOrName, String [] params)
   {
           // Same as the five-argument form but with no chained error.
           super(mySession, source, errorNumberOrName, params, null );
   }

  public SlmError(Session mySession, String source, Object errorNumberOrName, String [] params, CboError e)
   {
           super(mySession, source, errorNumberOrName, params, e);
   } 

}
