/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.Binding: how an
 * operation is run on a service of a resource; the subclasses are the kinds of resource (plain
 * working replacement, called members only). */
package com.mellano.aif.datamodel;

public abstract class Binding extends ModelObject {

	private static final long serialVersionUID = 1L;

	/** @return the kind of resource, e.g. "Ejb" for an EjbBinding: its node name in the configuration */
	public String getType() {
		return getClass().getSimpleName().replaceAll("Binding$", "");
	}

	/** Binds to the service; the binding keeps its name. */
	public void setService(Service service) {
		set("ServiceName", service.getName());
	}

	/** @return the name of the service bound to, or null */
	public String getServiceName_() {
		return (String) get("ServiceName");
	}

	/** @return the resource name, "" when none is set */
	public String getResourceName() {
		Object name = get("ResourceName");
		return name == null ? "" : (String) name;
	}

	public void setResourceName(String resourceName) {
		set("ResourceName", resourceName);
	}
}
