/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.TuxedoBinding: runs
 * an operation as a Tuxedo service (plain working replacement, called members only). */
package com.mellano.aif.datamodel;

public class TuxedoBinding extends Binding {

	private static final long serialVersionUID = 1L;
}
