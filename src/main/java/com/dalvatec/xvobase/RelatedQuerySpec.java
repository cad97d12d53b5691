package com.dalvatec.xvobase;

import java.io.Serializable;

/**
 * A child query joined to its parent through the relation field in m_strParentRelation. It is
 * attached with addChildQuerySpec.
 */
public class RelatedQuerySpec extends QuerySpec implements Serializable {
	
	String m_strParentRelation;

	/**
	 * constructor of RelatedQuerySpec object.
	 * 
	 * @param parentRelation name of parent relation field name to define the relation between parent and child BO.
	 */
	public RelatedQuerySpec(String parentRelation) {
		// No partner id is given here, so external id fetching stays off.
		m_strParentRelation = parentRelation;
	}

	/**
	 * constructor of RelatedQuerySpec object.
	 * 
	 * @param parentRelation name of parent relation field name to define the relation between parent and child BO.
	 * @param partnerId ext_access id of the query
	 * @param externType ext_access type
	 */
	public RelatedQuerySpec(String parentRelation, String partnerId, String externType) {
		super(partnerId, externType);

		m_strParentRelation = parentRelation;
	}

	/**
	 * get the relational field name to implicit join two related tables.
	 * @return parent relation field
	 */
	public String getParentRelation() { return m_strParentRelation; }	

}
