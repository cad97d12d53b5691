/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.Service: a named
 * service of a resource and its bindings (plain working replacement, called members only). */
package com.mellano.aif.datamodel;

public class Service extends ModelObject {

	private static final long serialVersionUID = 1L;

	public Service(String name) {
		set("Name", name);
	}

	public String getName() {
		return (String) get("Name");
	}

	public void setResourceName(String resourceName) {
		set("ResourceName", resourceName);
	}

	public void setBindings(Binding[] bindings) {
		setList("Bindings", bindings);
	}

	public void add(Binding binding) {
		list("Bindings").add(binding);
	}
}
