/*
 * JDBC focus-object class for this package whose four constructors pass their arguments unchanged
 * to the matching CoreJdbcFocusObjectImpl constructor, so every behavior and every piece of state
 * comes from that superclass and none is added here.
 */
package com.dalvatec.sam;

import mellano.core.CoreSession;
import mellano.core.datapath.CoreJdbcFocusObjectImpl;

import java.util.HashMap;

public class JdbcFocusObjectImpl extends CoreJdbcFocusObjectImpl {

	public JdbcFocusObjectImpl(CoreSession session, String resourceName) {
		super(session, resourceName);
	}

	public JdbcFocusObjectImpl(CoreSession session, String tableName, HashMap filter, String resourceName) {
		super(session, tableName, filter, resourceName);
	}

	public JdbcFocusObjectImpl(CoreSession session, String tableName, String[] fieldNames, Object[] fieldValues, String resourceName) {
		super(session, tableName, fieldNames, fieldValues, resourceName);
	}

	public JdbcFocusObjectImpl(CoreSession session, String tableName, String fieldName, Object fieldValue, String resourceName) {
		super(session, tableName, fieldName, fieldValue, resourceName);
	}

}
