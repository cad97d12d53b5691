package com.dalvatec.sam;

import java.util.Map;

/**
 * Interface as contract between the runtime and JMS Receivers implementation -
 * This interface will be implemented by all the JMS receivers
 */
public interface IClfyJmsReceiver {

    /**
     * Method as entry point for JMS Receiver, called when the message arrives
     * 
     * @param inputs
     *            Map of input values
     * @param msg
     *            Message instance, employed internally, declared generally as
     *            Object
     */
    public void onMessage(Map inputs, Object msg);
}
