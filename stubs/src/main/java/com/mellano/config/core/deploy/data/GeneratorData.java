/* Stand-in for the maker's configuration service class com.mellano.config.core.deploy.data.GeneratorData:
 * the parameters a deployment passes to its Generator (plain working replacement, called members only). */
package com.mellano.config.core.deploy.data;

import java.util.Properties;

public class GeneratorData {

	private final Properties m_generatorParams;

	public GeneratorData(Properties generatorParams) {
		m_generatorParams = generatorParams;
	}

	public Properties getGeneratorParams() {
		return m_generatorParams;
	}
}
