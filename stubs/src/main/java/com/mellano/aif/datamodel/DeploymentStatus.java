/* Stand-in for the maker's integration framework type com.mellano.aif.datamodel.DeploymentStatus: the
 * state of an operation's definition (plain working replacement, called members only). */
package com.mellano.aif.datamodel;

public enum DeploymentStatus {
	PUBLISHED
}
