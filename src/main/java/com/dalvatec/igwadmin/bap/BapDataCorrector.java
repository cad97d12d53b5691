/*
 * Declares one operation that applies an array of update strings through a given Session.
 */
package com.dalvatec.igwadmin.bap;

import com.dalvatec.cbo.Session;

public interface BapDataCorrector {

    void applyUpdates(Session session, String[] updates)  ;
}
