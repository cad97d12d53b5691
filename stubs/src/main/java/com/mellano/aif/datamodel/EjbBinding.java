/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.EjbBinding: runs an
 * operation as a method of an EJB, its parameters in the given order (plain working replacement,
 * called members only). */
package com.mellano.aif.datamodel;

public class EjbBinding extends Binding {

	private static final long serialVersionUID = 1L;

	public void setAction(String action) {
		set("Action", action);
	}

	public void setMethodName(String methodName) {
		set("MethodName", methodName);
	}

	public void setParameterOrder(String[] names) {
		setList("ParameterOrder", names);
	}
}
