/* Stand-in for the maker's integration framework interface com.mellano.aif.consumer.OperationInputs:
 * the input block of an integration operation, which hands its values on as a map (plain working
 * replacement, called members only). */
package com.mellano.aif.consumer;

import java.util.Map;

public interface OperationInputs {
	Map toMap();
}
