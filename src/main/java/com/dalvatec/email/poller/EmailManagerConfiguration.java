package com.dalvatec.email.poller;

import mellano.core.vo.VoBase;

/**
 * EmailManagerConfiguration class which describes a configuration for a
 * Resource.
 */
public class EmailManagerConfiguration extends VoBase {

    /**
     * Keys under which the values are held in the VoBase.
     */
    private static final String SERVER_NAME = "ServerName";
    private static final String RESOURCES = "Resources";

    /**
     * Set the server name
     */
    public void setServerName(String strServerName) {
	setStringValue(SERVER_NAME, strServerName);
    }

    /**
     * Set the pollers Configuration
     */
    public void setResources(EmailPollerConfiguration[] pollers) {
	setObjectValue(RESOURCES, pollers);

    }

    /**
     * Get the pollers Configuration
     */
    public EmailPollerConfiguration[] getResources() {
	// Cast back to the array type stored by setResources.
	return ((EmailPollerConfiguration[]) getObjectValue(RESOURCES));
    }

    /**
     * Get the Server name
     */
    public String getServerName() {
	return getStringValue(SERVER_NAME);
    }

}
