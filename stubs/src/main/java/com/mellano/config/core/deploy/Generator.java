/* Stand-in for the maker's configuration service interface com.mellano.config.core.deploy.Generator:
 * the first half of a deployment, which turns the configuration tree into the runtime form that a
 * Transporter then stores (plain working replacement, called members only). */
package com.mellano.config.core.deploy;

import com.mellano.config.core.deploy.data.GeneratorData;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableConfigManager;

import java.util.Map;

public interface Generator {

	Map generateRuntimeFormat(GeneratorData generatorData, MutableConfigManager configManager) throws ConfigException;
}
