/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.EjbService: a
 * service that is an EJB, found by its home's JNDI name (plain working replacement, called members
 * only). */
package com.mellano.aif.datamodel;

public class EjbService extends Service {

	private static final long serialVersionUID = 1L;

	public EjbService(String name) {
		super(name);
	}

	public void setRemoteClassName(String className) {
		set("RemoteClassName", className);
	}

	public void setHomeClassName(String className) {
		set("HomeClassName", className);
	}

	public void setJndiHomeLookupName(String jndiName) {
		set("JndiHomeLookupName", jndiName);
	}
}
