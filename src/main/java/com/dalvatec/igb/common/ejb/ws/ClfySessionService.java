/*
 * JAX-RPC service giving the ClfySession port's address and the port itself, at its default
 * address or at a supplied URL.
 */
package com.dalvatec.igb.common.ejb.ws;

public interface ClfySessionService extends javax.xml.rpc.Service {
	public String getClfySessionSvcAddress();

	public ClfySession getClfySessionSvc() throws javax.xml.rpc.ServiceException;

	public ClfySession getClfySessionSvc(java.net.URL portAddress)
			throws javax.xml.rpc.ServiceException;
}
