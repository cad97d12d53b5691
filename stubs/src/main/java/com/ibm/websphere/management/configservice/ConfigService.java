/* Stand-in for the WebSphere configuration service (the host program, not rebuilt). Called members only. */
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * Unlike the WebSphere interface, whose methods declare ConfigServiceException and
 * ConnectorException, these methods declare no checked exceptions.
 */
public interface ConfigService
{
	ObjectName[] resolve(Session session, String containmentPath);

	ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query);

	Object getAttribute(Session session, ObjectName object, String name);

	ObjectName createConfigData(Session session, ObjectName parent, String attributeName, String type, AttributeList attributes);

	void save(Session session, boolean overwrite);

	void discard(Session session);
}
