/* Stand-in part of the maker's integration framework data model: what an operation's Input and
 * Output parameters share (plain working replacement, called members only). */
package com.mellano.aif.datamodel;

public abstract class Parameter extends ModelObject {

	private static final long serialVersionUID = 1L;

	public String getName() {
		return (String) get("Name");
	}

	public void setName(String name) {
		set("Name", name);
	}

	public void setDataType(String dataType) {
		set("DataType", dataType);
	}

	public void setDescription(String description) {
		set("Description", description);
	}

	public boolean isRequired() {
		return Boolean.TRUE.equals(get("Required"));
	}

	public void setRequired(boolean required) {
		set("Required", Boolean.valueOf(required));
	}
}
