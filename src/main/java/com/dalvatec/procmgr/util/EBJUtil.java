package com.dalvatec.procmgr.util;

import com.dalvatec.procmgr.ejb.ProcessManagerHome;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * EBJUtil contains helper methods for interacting
 * with EJBs.
 * 
 */
public final class EBJUtil  {

	/**
	 * Gets the ProccessManagerHome Interface.
	 * 
	 * @param context the JNDI initial context
	 * @return the home interface
	 * @throws NamingException if the lookup fails
	 */
	public static ProcessManagerHome getProcessManagerHome(Context context) throws NamingException {
		Object objref = context.lookup (JNDINames.PROCMGR_EJBHOME);
		// narrow is needed because the lookup may return an RMI-IIOP stub. A bound object of
		// another type fails with ClassCastException.
		return  (ProcessManagerHome)PortableRemoteObject.narrow(objref, ProcessManagerHome.class);
	}
}
