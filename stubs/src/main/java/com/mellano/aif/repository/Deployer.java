/* Stand-in for the maker's integration framework class com.mellano.aif.repository.Deployer: deploys
 * interface definitions to the repository database of the given connection (plain stand-in, called
 * members only). That database is not here, so every deployment is refused. */
package com.mellano.aif.repository;

import com.mellano.aif.datamodel.Interface;
import com.mellano.config.CNode;

public class Deployer {

	private final CNode m_connection;

	public Deployer(CNode connection) {
		m_connection = connection;
	}

	public void deploy(Interface[] interfaces) throws RepositoryException {
		throw new RepositoryException("The AIF repository database"
				+ (m_connection == null ? "" : " of " + m_connection.getPath()) + " is not available here", null);
	}
}
