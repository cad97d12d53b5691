/*
 * Holds one inbound poller's resource name, mail host, port and user name as keyed values in a
 * VoBase, filled by EmailManager.buildConfiguration and read back when validating and starting
 * pollers.
 */
package com.dalvatec.email.poller;

import java.util.Objects;

import mellano.core.vo.VoBase;

public class EmailPollerConfiguration extends VoBase {
    /**
     * Keys under which each setting is stored; each getter reads back the key its setter wrote.
     */
    private static final String RESOURCE_NAME = "ResourceName";
    private static final String MAIL_SERVER_NAME = "MailServerName";
    private static final String MAIL_SERVER_PORT = "MailServerPort";
    private static final String USER_NAME = "UserName";

    public void setResourceName(String strResourceName) {
	setStringValue(RESOURCE_NAME, strResourceName);
    }

    public void setMailServerName(String strMailServerName) {
	setStringValue(MAIL_SERVER_NAME, strMailServerName);
    }

    /**
     * The port comes from URLName.getPort, which gives -1 when the host URL names no port.
     */
    public void setMailServerPort(int nPort) {
	setIntValue(MAIL_SERVER_PORT, nPort);
    }

    public void setUserName(String strUserName) {
	setStringValue(USER_NAME, strUserName);
    }

    public String getResourceName() {
	return getStringValue(RESOURCE_NAME);
    }

    public String getMailServerName() {
	return getStringValue(MAIL_SERVER_NAME);
    }

    public int getMailServerPort() {
	return getIntValue(MAIL_SERVER_PORT);
    }

    public String getUserName() {
	return getStringValue(USER_NAME);
    }

    /**
     * Host, port and user name must agree, and resource name is ignored; Objects.equals lets a
     * null name match only another null.
     */
    public boolean equils(Object obj) {
	if (!(obj instanceof EmailPollerConfiguration))
	    return false;
	EmailPollerConfiguration conf = (EmailPollerConfiguration) obj;
	return Objects.equals(getMailServerName(), conf.getMailServerName())
		&& getMailServerPort() == conf.getMailServerPort()
		&& Objects.equals(getUserName(), conf.getUserName());
    }

}
