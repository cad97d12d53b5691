/* Stand-in for the maker's configuration service interface com.mellano.config.core.deploy.Transporter:
 * the second half of a deployment, which stores the configuration and the Generator's product
 * (plain working replacement, called members only). */
package com.mellano.config.core.deploy;

import com.mellano.config.core.deploy.data.TransporterData;
import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.MutableConfigManager;

import java.util.Map;

public interface Transporter {

	void transport(MutableConfigManager configManager, TransporterData transporterData, Map generatorProduct) throws ConfigException;
}
