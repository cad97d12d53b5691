/*
 * A Velocity LogSystem that passes every message to CustTracer under the Velocity key, whatever
 * its level; getLogger returns the single instance, since the constructor is private.
 */
package com.dalvatec.tools.common;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

public class CustVelocityLogger implements LogSystem {
    public void init (RuntimeServices rsvc) {
    }

    public void logVelocityMessage (int nLevel, String strMessage) {
        CustTracer.trace (CustTracer.VELOCITY_TRACE_KEY, strMessage);
    }

    public static CustVelocityLogger getLogger() {
        return m_logger;
    }

    private static CustVelocityLogger m_logger = new CustVelocityLogger ();

    private CustVelocityLogger () {
    }
}
