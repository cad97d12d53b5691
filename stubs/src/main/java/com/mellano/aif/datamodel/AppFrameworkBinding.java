/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.AppFrameworkBinding:
 * runs an operation through a bean class of an application framework (plain working replacement,
 * called members only). */
package com.mellano.aif.datamodel;

import mellano.core.AppFramework;

public class AppFrameworkBinding extends Binding {

	private static final long serialVersionUID = 1L;

	public AppFramework getAppFramework() {
		return (AppFramework) get("AppFramework");
	}

	public void setAppFramework(AppFramework appFramework) {
		set("AppFramework", appFramework);
	}

	public String getClassName() {
		return (String) get("ClassName");
	}

	public void setClassName(String className) {
		set("ClassName", className);
	}
}
