package com.dalvatec.email.poller;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * The home interface for the EmailManager EJB
 * 
 */
public interface EmailManagerEJBLocalHome extends EJBLocalHome {
    /**
     * Gives the local manager bean. The container reports any failure to create it as a
     * CreateException.
     */
    public EmailManagerEJBLocal create() throws CreateException;
}
