/*
 * Lifecycle contract for a publisher's external resource: open with a service and a configuration
 * table, close with the service, and isOpen to check state.
 */
package com.dalvatec.daevtpub;

import com.dalvatec.sam.ConnectionError;

import java.util.Hashtable;

public interface IPublisherResource{

    public final static String CONFIGXML="$CONFIG";
    
    /**
      * Opens the specified publisher resource.
      * 
      */
    public void open( IClarifyService clarifyService, Hashtable resourceConfiguration)
    		throws ConnectionError;

    public void close( IClarifyService clarifyService );

    public boolean isOpen( );

}
