/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.Interface: a named
 * set of operations and the services that provide them (plain working replacement, called members
 * only). */
package com.mellano.aif.datamodel;

import mellano.core.AppFramework;

public class Interface extends ModelObject {

	private static final long serialVersionUID = 1L;

	public Interface(String id) {
		setId(id);
	}

	public String getId() {
		return (String) get("Id");
	}

	public void setId(String id) {
		set("Id", id);
	}

	public void setCategory(String category) {
		set("Category", category);
	}

	/** Sets the application framework that provides the interface's operations by default. */
	public void setPrimaryProvider(AppFramework provider) {
		set("PrimaryProvider", provider);
	}

	public void setServices(Service[] services) {
		setList("Services", services);
	}

	public void add(Service service) {
		list("Services").add(service);
	}

	/** Adds the operation; it belongs to this interface from now on. */
	public void add(Operation operation) {
		list("Operations").add(operation);
		operation.m_interface = this;
	}
}
