/*
 * Holds string properties for one field of a named object and derives display values from them.
 * getHtmlId and getCtrlType read the "dbfield", "ctrltype" and "dbtype" keys, so those must be put
 * first to affect the results. getChoiceListInfo separately maps a choice-list type name to the
 * field names for title, state, description and rank.
 */
package com.dalvatec.tools.newpagewzd.engine;

import java.util.Hashtable;

public class ObjectFieldProperty
{

	/**
	 * default constructor
	 */
	public ObjectFieldProperty()
	{
		//Implementation is not needed
	}

	/**
	 * constructor (specifying object name)
	 */
	public ObjectFieldProperty(String strObjName)
	{
		m_strObjName = strObjName;
	}

	/**
	 * get object name
	 */
	public String getObjName()
	{
		return m_strObjName;
	}

	/**
	 * set property
	 */
	public void put(String strKey, String strValue)
	{
		// Hashtable rejects null keys and values, so a null argument throws NullPointerException.
		properties.put(strKey, strValue);
	}

	/**
	 * get property
	 */
	public String get(String strKey)
	{
		return (String) properties.get(strKey);
	}

	/**
	 * get html id
	 */
	public String getHtmlId()
	{
		// For object "case" with dbfield "title" this gives "id_case_title"; a missing dbfield or
		// object name is concatenated as the text "null".
		return "id_" + m_strObjName + "_" + properties.get("dbfield");
	}

	/**
	 * get control type
	 */
	public String getCtrlType()
	{
		String strCtrlType = "Label";
		// An explicit ctrltype always wins; only without it does dbtype choose the control.
		if (properties.get("ctrltype") != null)
		{
			// specify control type
			strCtrlType = (String) properties.get("ctrltype");
		}
		else
		{
			// default:
			// -Datetime: Datetime control
			// -else use Label control
			if (properties.get("dbtype") != null)
			{
				String strDBType = (String) properties.get("dbtype");
				// The comparison is case-sensitive, so a dbtype of "datetime" still yields Label.
				if (strDBType.equals("Datetime"))
				{
					strCtrlType = "Datetime";
				}
			}
		}

		return strCtrlType;
	}

	/**
	 * get choice list info
	 */
	protected void getChoiceListInfo(String strType) throws Exception
	{
		// Matching ignores case; a name matching no branch leaves the current mapping unchanged,
		// and a null name throws NullPointerException.
		if (strType.equalsIgnoreCase("hbst_elm"))
		{
			m_strDBType = strType;
			m_strTitleDBField = "title";
			m_strStateDBField = "state";
			m_strDescDBField = "rank";
			m_strRankDBField = "rank";
		}
		else if (strType.equalsIgnoreCase("gbst_elm"))
		{
			m_strDBType = strType;
			m_strTitleDBField = "title";
			m_strStateDBField = "state";
			m_strDescDBField = "description";
			m_strRankDBField = "rank";
		}
		else if (strType.equalsIgnoreCase("time_zone"))
		{
			m_strDBType = strType;
			m_strTitleDBField = "name";
			m_strStateDBField = "is_default";
			m_strDescDBField = "full_name";
			m_strRankDBField = "gmt_diff";
		}
		else if (strType.equalsIgnoreCase("state_prov"))
		{
			m_strDBType = strType;
			m_strTitleDBField = "name";
			m_strStateDBField = "is_default";
			m_strDescDBField = "full_name";
			m_strRankDBField = "code";
		}

		else if (strType.equalsIgnoreCase("country"))
		{
			m_strDBType = strType;
			m_strTitleDBField = "name";
			m_strStateDBField = "is_default";
			m_strDescDBField = "name";
			m_strRankDBField = "code";
		}
		else if (strType.equalsIgnoreCase("channel"))
		{
			m_strDBType = strType;
			m_strTitleDBField = "title";
			m_strStateDBField = "XXX";
			m_strDescDBField = "designation";
			m_strRankDBField = "XXX";
		}
	}

	/**
	 * private member variables
	 */
	private String m_strObjName = null;
	/**
	 * These defaults equal the gbst_elm mapping.
	 */
	private String m_strDBType = "gbst_elm";
	private String m_strTitleDBField = "title";
	private String m_strStateDBField = "state";
	private String m_strDescDBField = "description";
	private String m_strRankDBField = "rank";
	private Hashtable properties = new Hashtable();
}
