/* Stand-in for the maker's integration framework class com.mellano.aif.datamodel.Input: an input
 * parameter of an operation (plain working replacement, called members only). */
package com.mellano.aif.datamodel;

public class Input extends Parameter {

	private static final long serialVersionUID = 1L;
}
