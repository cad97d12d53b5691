/* Stand-in for the maker's customer interaction hub class
 * com.mellano.cih.common.core.ExtRefWithRelationData: an external reference to an entity, its
 * external entity type and whether the external system masters it (plain working replacement,
 * called members only; the member names are the hub's own). */
package com.mellano.cih.common.core;

import java.io.Serializable;

public class ExtRefWithRelationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private EntityIDBase m_entityID;
	private String m_externalEntityType;
	private boolean m_isMaster;

	public EntityIDBase getentityID() {
		return m_entityID;
	}

	public void setentityID(EntityIDBase entityID) {
		m_entityID = entityID;
	}

	public String getexternalEntityType() {
		return m_externalEntityType;
	}

	public void setexternalEntityType(String externalEntityType) {
		m_externalEntityType = externalEntityType;
	}

	public void setisMaster(boolean isMaster) {
		m_isMaster = isMaster;
	}
}
