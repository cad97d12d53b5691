/* Stand-in for the maker's integration framework class com.mellano.aif.consumer.ServiceContext: runs
 * integration operations for a session (plain stand-in, called members only). The framework's
 * service runtime and the systems it connects to are not here, so every run is refused with a
 * ConnectionError that names the operation; callers treat it as an unreachable system. */
package com.mellano.aif.consumer;

import mellano.core.CoreSession;

import com.mellano.aif.LStr;

import java.util.Map;

public class ServiceContext {

	/** @return a context that runs operations for the session */
	public static ServiceContext createContext(CoreSession session) {
		return new ServiceContext();
	}

	public OperationResults executeOperation(String operationId, OperationInputs inputs, OperationInfo opInfo) {
		throw refuse(operationId);
	}

	public Map executeOperation(String operationId, Map inputs, OperationInfo opInfo) {
		throw refuse(operationId);
	}

	private ConnectionError refuse(String operationId) {
		return new ConnectionError(LStr.make("AIF_RUNTIME_NOT_AVAILABLE", operationId));
	}
}
