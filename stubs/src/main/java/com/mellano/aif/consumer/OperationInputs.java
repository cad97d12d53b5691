/* Stand-in for the maker's integration framework interface com.mellano.aif.consumer.OperationInputs:
 * marks the input block of an integration operation (plain working replacement; the program's input
 * classes implement it with no members). */
package com.mellano.aif.consumer;

public interface OperationInputs {
}
