/* Stand-in for the maker's integration framework class com.mellano.aif.consumer.ConsumerUtil (plain
 * working replacement, called members only). A resource is configured in the framework's node as
 * Resources/<type>[Name]/Connection, naming a Connections/Connection[Name] whose ConnType tells how
 * it signs in; ConnType "AsmTicket" signs in with the user's ASM ticket. */
package com.mellano.aif.consumer;

import com.mellano.aif.AifInitializer;
import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;

public class ConsumerUtil {

	/**
	 * @return true when the resource of that binding type signs in with the user's ASM ticket;
	 *         false when it or the framework's configuration is missing
	 */
	public static boolean isConnectionAsmTicket(String resourceName, String bindingType) {
		CNode aif = AifInitializer.getConfigNode();
		if (aif == null) {
			return false;
		}
		try {
			String conn = aif.getString("Resources/" + bindingType + "[Name='" + resourceName + "']/Connection");
			return conn != null
					&& "AsmTicket".equalsIgnoreCase(aif.getString("Connections/Connection[Name='" + conn + "']/ConnType"));
		} catch (ConfigException e) {
			return false;
		}
	}
}
