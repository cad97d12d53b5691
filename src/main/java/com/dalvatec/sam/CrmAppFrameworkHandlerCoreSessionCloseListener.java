/*
 * When a core session closes, releases the cbo Session stored in that session's data under the
 * fixed AppFrameworkHandler key, then clears that key.
 */
package com.dalvatec.sam;

import mellano.core.CoreSession;
import mellano.core.CoreSessionCloseListener;

import com.dalvatec.cbo.Session;

public class CrmAppFrameworkHandlerCoreSessionCloseListener
  implements CoreSessionCloseListener
{
  public void onSessionClose(CoreSession session)
  {
    if (session != null)
    {
      Session cboSession = 
        (Session)session.getData(
          "com.dalvatec.sam.AppFrameworkHandler.cboSession");
      if (cboSession != null)
      {
        cboSession.release();
        // Runs only after release returns normally; if release throws, the entry stays set.
        session.putData("com.dalvatec.sam.AppFrameworkHandler.cboSession", 
                        null);
      }
    }
  }
}
