/*
 * Work that WlsJms.runAs executes under the remembered subject, returning a string.
 */
package com.dalvatec.jms;

import java.util.Map;

public interface IJmsCallBack
{
    public String run (int command, Map inputs, Map outputs);
}
