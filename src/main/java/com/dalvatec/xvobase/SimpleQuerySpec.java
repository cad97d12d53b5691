package com.dalvatec.xvobase;

import java.io.Serializable;

/**
 * SimpleQuerySpec is a class used for defining a BO query.
 */
public class SimpleQuerySpec extends QuerySpec implements Serializable {
	
	private String m_BoTypeName;

	/**
	 * constructor of SimpleQuerySpec
	 * @param boName bo mame of target query
	 */
	public SimpleQuerySpec(String boName) {
		
		// Partner id and extern type stay null, and external id fetching stays off.
		m_BoTypeName = boName;
	}

	/**
	 * constructor of SimpleQuerySpec that also provide parameters for external related composite query.
	 * @param boName bo mame of target query
	 * @param partnerId ext_access id of the query
	 * @param externType ext_access type
	 */
	public SimpleQuerySpec(String boName, String partnerId, String externType) {
		// Giving a partner id turns on external id fetching for this query.
		super(partnerId, externType);

		m_BoTypeName = boName;
	}

	public String getBoTypeName() { return m_BoTypeName; }

}
