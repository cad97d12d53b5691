package com.dalvatec.bap;

/**
  * This interface is to be implemented by classes which know how map a 
  * specific exception to a description.
  * These classes are configured for a BAP server together with the
  * exception they describe.
 */

public interface BapExceptionDescriber {

	/**
	  * Gets a readable description for the given Throwable.
	  * @param ex is the Throwable for which the description is needed.
	  * @return a String containing the description of the given Throwable.
	  */
	 public String getDescription( Throwable ex);
}
