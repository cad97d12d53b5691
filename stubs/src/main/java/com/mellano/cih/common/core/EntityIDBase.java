/* Stand-in for the maker's customer interaction hub class com.mellano.cih.common.core.EntityIDBase:
 * the id of an entity, given by its source: the master id (a subsystem and the identifier values in
 * it) and its own identifier in the source system (plain working replacement, called members only). */
package com.mellano.cih.common.core;

import java.io.Serializable;
import java.util.HashMap;

public class EntityIDBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private SourceId m_sourceId;

	public SourceId getSourceId() {
		return m_sourceId;
	}

	public void setSourceId(SourceId sourceId) {
		m_sourceId = sourceId;
	}

	/** The subsystem that masters the entity and the identifier values it knows it by. */
	public class MasterId implements Serializable {

		private static final long serialVersionUID = 1L;

		private HashMap m_masterIdentifier;
		private String m_masterSubsystem;

		public HashMap getMasterIdentifier() {
			return m_masterIdentifier;
		}

		public void setMasterIdentifier(HashMap masterIdentifier) {
			m_masterIdentifier = masterIdentifier;
		}

		public String getMasterSubsystem() {
			return m_masterSubsystem;
		}

		public void setMasterSubsystem(String masterSubsystem) {
			m_masterSubsystem = masterSubsystem;
		}
	}

	/** Where the id comes from: the master id and the identifier values in the source system, or null. */
	public class SourceId implements Serializable {

		private static final long serialVersionUID = 1L;

		private final MasterId m_masterId;
		private final HashMap m_sourceIdentifier;

		public SourceId(MasterId masterId, HashMap sourceIdentifier) {
			m_masterId = masterId;
			m_sourceIdentifier = sourceIdentifier;
		}

		public MasterId getMasterId() {
			return m_masterId;
		}
	}
}
