/* Stand-in for the maker's integration framework interface com.mellano.aif.consumer.OperationResults:
 * marks the result block of an integration operation (plain working replacement; the program's
 * result classes implement it with no members). */
package com.mellano.aif.consumer;

public interface OperationResults {
}
