/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.CustomAdapterBinding:
 * runs an operation through an adapter class (plain working replacement, called members only). */
package com.mellano.aif.datamodel;

public class CustomAdapterBinding extends Binding {

	private static final long serialVersionUID = 1L;

	public void setClassName(String className) {
		set("ClassName", className);
	}
}
