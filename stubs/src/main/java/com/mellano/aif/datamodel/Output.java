/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.Output: an output
 * parameter of an operation; an asynchronous one arrives later, not with the call (plain working
 * replacement, called members only). */
package com.mellano.aif.datamodel;

public class Output extends Parameter {

	private static final long serialVersionUID = 1L;

	public boolean isAsyncOutput() {
		return Boolean.TRUE.equals(get("AsyncOutput"));
	}

	public void setAsyncOutput(boolean asyncOutput) {
		set("AsyncOutput", Boolean.valueOf(asyncOutput));
	}

	/** Sets the expression whose value a simulated run returns. */
	public void setSimulationExpr(String expr) {
		set("SimulationExpr", expr);
	}
}
