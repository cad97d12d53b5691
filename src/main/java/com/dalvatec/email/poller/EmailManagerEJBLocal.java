package com.dalvatec.email.poller;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for the emailmanager EJB. the manager is being used locally by
 * the SAM. the remote interface must not be generated
 * 
 */
public interface EmailManagerEJBLocal extends EJBLocalObject {
}
