/* Stand-in for the maker's integration framework class com.mellano.aif.repository.OperationStore: the
 * deployed operations (plain stand-in, called members only). The framework's repository database is
 * not here and nothing is deployed to it, so the store holds no operation and every query finds
 * none. */
package com.mellano.aif.repository;

import com.mellano.aif.datamodel.Operation;

public class OperationStore {

	private static final OperationStore s_store = new OperationStore();

	public static OperationStore get() {
		return s_store;
	}

	/** @return the operation of that id, or null */
	public Operation queryOperationById(String operationId) {
		return null;
	}

	/** @return the operation made from that SAM service, or null */
	public Operation queryOperationBySamService(String serviceName) {
		return null;
	}
}
