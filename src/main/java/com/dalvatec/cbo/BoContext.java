/*
 * A FormContext built from a dispatch handle, with or without a Session.
 */
package com.dalvatec.cbo;

public class BoContext extends FormContext
{

  BoContext(KJniDisp disp)
  {

    super( disp);
  }

  BoContext(KJniDisp disp,Session s)
  {
    super(disp,s);
  }

}
