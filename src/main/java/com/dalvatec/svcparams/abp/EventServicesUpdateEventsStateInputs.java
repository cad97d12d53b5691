/*
 * Carries the seven inputs of the UpdateEventsState operation as nullable references. They can be
 * set one at a time through the accessors or filled together from a Map. fromMap reads each field
 * under a fixed lowercase key, and toMap writes the same seven keys back, so a map from toMap
 * restores the same references when passed to fromMap on another instance. No method checks that
 * any field is present. toString renders each field on its own line for logging.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.mapping.Mappable;
import mellano.rpr.datatypes.AdditionalQueryParameters;
import mellano.rpr.datatypes.CustomerIdInfo;
import mellano.rpr.datatypes.EventIdInfo;
import mellano.rpr.datatypes.EventStateChangeAdditionalInfo;
import mellano.rpr.datatypes.EventStateInfo;
import mellano.rpr.datatypes.FlexibleCycleInfo;
import mellano.rpr.datatypes.SubscriberIdInfo;

import com.mellano.aif.consumer.OperationInputs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The inputs of the operation UpdateEventsState.
 * 
 */
public final class EventServicesUpdateEventsStateInputs implements
		OperationInputs, Mappable, Serializable {
	/**
	 * Fixed serialization version, so a serialized instance still deserializes after a recompile
	 * as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 117944202572768L;

	private AdditionalQueryParameters m_additionalqueryparameters;

	private EventStateChangeAdditionalInfo m_eventstatechangeadditionalinfo;

	private EventStateInfo m_eventstateinfo;

	private SubscriberIdInfo m_subscriberidinfo;

	private FlexibleCycleInfo m_flexiblecycleinfo;

	/**
	 * Held by reference: the setter, the getter and fromMap all share the caller's array, so later
	 * changes to its elements show through here.
	 */
	private EventIdInfo[] m_aeventidinfo = null;

	private CustomerIdInfo m_customeridinfo;

	/**
	 * {@inheritDoc}
	 * 
	 * @see mellano.core.mapping.Mappable#fromMap(java.util.Map)
	 */
	public void fromMap(Map map) {

		// A null map leaves every field as it was. A missing key or a value of the wrong type
		// leaves only that field unchanged. Nothing is cleared, so calling fromMap on a used
		// instance merges rather than replaces.
		if (map != null) {
			Object value = null;

			// Keys are lowercase and must match the ones toMap writes; with a map keyed by plain
			// strings, an entry under "EventStateInfo" would not be read for the field looked up
			// under "eventstateinfo".
			value = map.get("additionalqueryparameters");
			if ((value != null) && (value instanceof AdditionalQueryParameters)) {
				m_additionalqueryparameters = (AdditionalQueryParameters) value;
			}

			value = map.get("eventstatechangeadditionalinfo");
			if ((value != null)
					&& (value instanceof EventStateChangeAdditionalInfo)) {
				m_eventstatechangeadditionalinfo = (EventStateChangeAdditionalInfo) value;
			}

			value = map.get("eventstateinfo");
			if ((value != null) && (value instanceof EventStateInfo)) {
				m_eventstateinfo = (EventStateInfo) value;
			}

			value = map.get("subscriberidinfo");
			if ((value != null) && (value instanceof SubscriberIdInfo)) {
				m_subscriberidinfo = (SubscriberIdInfo) value;
			}

			value = map.get("flexiblecycleinfo");
			if ((value != null) && (value instanceof FlexibleCycleInfo)) {
				m_flexiblecycleinfo = (FlexibleCycleInfo) value;
			}

			value = map.get("aeventidinfo");
			// The test accepts any array whose component type is EventIdInfo or a subtype; an
			// Object[] holding EventIdInfo elements fails it and is skipped.
			if ((value != null) && (value instanceof EventIdInfo[])) {
				m_aeventidinfo = (EventIdInfo[]) value;
			}

			value = map.get("customeridinfo");
			if ((value != null) && (value instanceof CustomerIdInfo)) {
				m_customeridinfo = (CustomerIdInfo) value;
			}

		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see mellano.core.mapping.Mappable#toMap()
	 */
	public Map toMap() {

		// Every key is written even when its field is null, so the result always has seven entries
		// and a consumer must treat a null value as absent.
		HashMap retMap = new java.util.HashMap();

		retMap.put("additionalqueryparameters", m_additionalqueryparameters);

		retMap.put("eventstatechangeadditionalinfo",
				m_eventstatechangeadditionalinfo);

		retMap.put("eventstateinfo", m_eventstateinfo);

		retMap.put("subscriberidinfo", m_subscriberidinfo);

		retMap.put("flexiblecycleinfo", m_flexiblecycleinfo);

		retMap.put("aeventidinfo", m_aeventidinfo);

		retMap.put("customeridinfo", m_customeridinfo);

		return retMap;
	}

	/**
	 * Additional query parameters.
	 * 
	 */
	public AdditionalQueryParameters getAdditionalqueryparameters() {
		return m_additionalqueryparameters;
	}

	/**
	 * Additional query parameters.
	 * 
	 */
	public void setAdditionalqueryparameters(AdditionalQueryParameters value) {
		m_additionalqueryparameters = value;

	}

	/**
	 * Additional information for the event state change.
	 * 
	 */
	public EventStateChangeAdditionalInfo getEventstatechangeadditionalinfo() {
		return m_eventstatechangeadditionalinfo;
	}

	/**
	 * Additional information for the event state change.
	 * 
	 */
	public void setEventstatechangeadditionalinfo(
			EventStateChangeAdditionalInfo value) {
		m_eventstatechangeadditionalinfo = value;

	}

	/**
	 * The EventState information
	 * 
	 */
	public EventStateInfo getEventstateinfo() {
		return m_eventstateinfo;
	}

	/**
	 * The EventState information
	 * 
	 */
	public void setEventstateinfo(EventStateInfo value) {
		m_eventstateinfo = value;

	}

	/**
	 * The SubscriberId information
	 * 
	 */
	public SubscriberIdInfo getSubscriberidinfo() {
		return m_subscriberidinfo;
	}

	/**
	 * The SubscriberId information
	 * 
	 */
	public void setSubscriberidinfo(SubscriberIdInfo value) {
		m_subscriberidinfo = value;

	}

	/**
	 * flexible cycle information
	 * 
	 */
	public FlexibleCycleInfo getFlexiblecycleinfo() {
		return m_flexiblecycleinfo;
	}

	/**
	 * flexible cycle information
	 * 
	 */
	public void setFlexiblecycleinfo(FlexibleCycleInfo value) {
		m_flexiblecycleinfo = value;

	}

	/**
	 * The EventId information.
	 * 
	 */
	public EventIdInfo[] getAeventidinfo() {
		return m_aeventidinfo;
	}

	/**
	 * The EventId information.
	 * 
	 */
	public void setAeventidinfo(EventIdInfo[] value) {
		m_aeventidinfo = value;

	}

	/**
	 * The CustomerId information.
	 * 
	 */
	public CustomerIdInfo getCustomeridinfo() {
		return m_customeridinfo;
	}

	/**
	 * The CustomerId information.
	 * 
	 */
	public void setCustomeridinfo(CustomerIdInfo value) {
		m_customeridinfo = value;

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {

		StringBuffer buf = new StringBuffer(
				"com.dalvatec.svcparams.abp.EventServicesUpdateEventsStateInputs@");

		// The header uses the identity hash, since the class does not override hashCode, so two
		// instances with equal fields print different headers.
		buf.append(Integer.toHexString(hashCode()) + " {");

		buf.append("\nadditionalqueryparameters=");
		buf
				.append((m_additionalqueryparameters == null) ? "null"
						: m_additionalqueryparameters.toString());

		// Every field line, including the last, ends with a comma before the closing brace; an
		// instance with all fields null prints seven lines such as
		// "additionalqueryparameters=null,".
		buf.append(",");

		buf.append("\neventstatechangeadditionalinfo=");
		buf
				.append((m_eventstatechangeadditionalinfo == null) ? "null"
						: m_eventstatechangeadditionalinfo.toString());

		buf.append(",");

		buf.append("\neventstateinfo=");
		buf.append((m_eventstateinfo == null) ? "null" : m_eventstateinfo
				.toString());

		buf.append(",");

		buf.append("\nsubscriberidinfo=");
		buf.append((m_subscriberidinfo == null) ? "null" : m_subscriberidinfo
				.toString());

		buf.append(",");

		buf.append("\nflexiblecycleinfo=");
		buf.append((m_flexiblecycleinfo == null) ? "null" : m_flexiblecycleinfo
				.toString());

		buf.append(",");

		buf.append("\naeventidinfo=");
		// An array's toString gives its type and identity hash, not its elements, so this line
		// shows which array is held rather than the event ids in it.
		buf.append((m_aeventidinfo == null) ? "null" : m_aeventidinfo
				.toString());

		buf.append(",");

		buf.append("\ncustomeridinfo=");
		buf.append((m_customeridinfo == null) ? "null" : m_customeridinfo
				.toString());

		buf.append(",");

		buf.append("\n}");

		return buf.toString();
	}
}
