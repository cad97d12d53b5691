/* Stand-in for the maker's integration framework class com.mellano.aif.repository.ServiceInfo: the
 * deployed services and which one serves an interface by default (plain stand-in, called members
 * only). Like OperationStore it has no repository database behind it, so no service is deployed. */
package com.mellano.aif.repository;

import mellano.core.AppFramework;

import com.mellano.aif.datamodel.Interface;

public class ServiceInfo {

	private static final ServiceInfo s_info = new ServiceInfo();

	public static ServiceInfo get() {
		return s_info;
	}

	/** @return the name of the service that serves the interface for the framework, or null */
	public String getDefaultService(AppFramework framework, Interface aifInterface) {
		return null;
	}
}
