/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.Operation: an
 * operation of an interface, its parameters, properties and the bindings that run it (plain
 * working replacement, called members only). */
package com.mellano.aif.datamodel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Operation extends ModelObject {

	private static final long serialVersionUID = 1L;

	/** the interface the operation was added to; written with the interface, not with it */
	transient Interface m_interface;

	public Operation(String id) {
		set("Id", id);
	}

	public String getId() {
		return (String) get("Id");
	}

	public Interface getInterface() {
		return m_interface;
	}

	public void setDescription(String description) {
		set("Description", description);
	}

	/** Sets the name of the SAM service the operation was made from. */
	public void setSamServiceName(String serviceName) {
		set("SamServiceName", serviceName);
	}

	/** Tells whether the operation's input and result classes are named by the setters below. */
	public void setCustomParamClassNames(boolean custom) {
		set("CustomParamClassNames", Boolean.valueOf(custom));
	}

	public void setOperationInputsClassName(String className) {
		set("OperationInputsClassName", className);
	}

	public void setOperationResultsClassName(String className) {
		set("OperationResultsClassName", className);
	}

	public String getExecutionPolicyName() {
		return (String) get("ExecutionPolicyName");
	}

	public void setExecutionPolicyName(String policyName) {
		set("ExecutionPolicyName", policyName);
	}

	public void setStatus(DeploymentStatus status) {
		set("Status", status);
	}

	public void setProperty(String name, String value) {
		Map properties = (Map) get("Properties");
		if (properties == null) {
			properties = new HashMap();
			set("Properties", properties);
		}
		properties.put(name, value);
	}

	public void add(Input input) {
		list("Inputs").add(input);
	}

	public void add(Output output) {
		list("Outputs").add(output);
	}

	public Input[] getInputParameters() {
		return (Input[]) list("Inputs").toArray(new Input[0]);
	}

	public Output[] getOutputParameters() {
		return (Output[]) list("Outputs").toArray(new Output[0]);
	}

	public void setBindings(Binding[] bindings) {
		setList("Bindings", bindings);
	}

	public Binding[] getBindings() {
		return (Binding[]) list("Bindings").toArray(new Binding[0]);
	}

	/** @return the binding to the named service, or null */
	public Binding getBinding(String serviceName) {
		for (Iterator it = list("Bindings").iterator(); it.hasNext();) {
			Binding binding = (Binding) it.next();
			if (serviceName != null && serviceName.equals(binding.getServiceName_())) {
				return binding;
			}
		}
		return null;
	}
}
