/* Stand-in for the maker's configuration service class com.mellano.config.core.deploy.data.TransporterData:
 * the parameters a deployment passes to its Transporter (plain working replacement, called members only). */
package com.mellano.config.core.deploy.data;

import java.util.Properties;

public class TransporterData {

	private final Properties m_transporterParams;

	public TransporterData(Properties transporterParams) {
		m_transporterParams = transporterParams;
	}

	public Properties getTransporterParams() {
		return m_transporterParams;
	}
}
