package com.dalvatec.jbo;

import com.dalvatec.cbo.Generic;

/**
 * The external references (table "extern_id", all fields) of one external entity type: each row
 * maps an external id of a partner system to the CRM object in clarify_objid, whose table is
 * reached through the row's relations.
 */
public class ExternalEntityJBO extends Generic
{
	public ExternalEntityJBO()
	{
		super();
		setDBObjectName("extern_id");
		setDataFields("*");
	}

	/** Limits the object to the references of the external entity type. */
	public void setEntityType(String entityType)
	{
		addFilterCondition("ext_type", "=", entityType);
	}
}
