/* Stand-in for the maker's integration framework class com.mellano.aif.consumer.OperationInfo: what
 * an integration operation reports about its run, carried with a queued action (plain working
 * replacement, called members only). The framework fills it while it runs an operation. */
package com.mellano.aif.consumer;

import com.mellano.aif.mapping.DatamapInfo;

import java.io.Serializable;

public class OperationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_serviceName;
	private ApplicationInfo m_applicationInfo;
	private DatamapInfo m_datamapInfo;

	/** @return the service the operation was run on, or null before it runs */
	public String getServiceName() {
		return m_serviceName;
	}

	public ApplicationInfo getApplicationInfo() {
		return m_applicationInfo;
	}

	public DatamapInfo getDatamapInfo() {
		return m_datamapInfo;
	}
}
