/* Stand-in for the maker's integration framework class com.mellano.aif.repository.RepositoryException:
 * the metadata repository could not store or deploy a definition (plain working replacement, called
 * members only). */
package com.mellano.aif.repository;

public class RepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public RepositoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
