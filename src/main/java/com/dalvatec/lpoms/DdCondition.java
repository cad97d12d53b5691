package com.dalvatec.lpoms;

import java.io.Serializable;

/**
 * A transition is associated one or more conditions that determine if the transition is valid.
 * For each transition there are multiple conditions in the DataDictionary.
 * Each condition can be either a TVL user choice list or a specification of Next state.
 * This class represents a transition Condition
 */
public final class DdCondition implements Serializable
{
	/**
	 * Fields keep their "" defaults here. The full constructor stores its arguments as given,
	 * nulls included.
	 */
	public DdCondition()
	{
	}
	
	public DdCondition( String strObjId, int nCode, String strFocusObject,
							  String strNonTrId, String strTitle, boolean bDefault, boolean bBaseline,
							  boolean bIsTrueCondition, boolean bIsUserChoiceList)
	{
		m_strObjId = strObjId;
		m_nCode = nCode;
		m_strFocusObject = strFocusObject;
		m_strNonTrId = strNonTrId;
		m_strTitle = strTitle;
		m_bDefault = bDefault;
		m_bBaseline = bBaseline;
		m_bIsTrueCondition = bIsTrueCondition;
		m_bIsUserChoiceList = bIsUserChoiceList;
	}
	
	public int getCode()
	{
		return m_nCode;
	}
	
	public String getFocusObject()
	{
		return m_strFocusObject;
	}
	
	public String getId()
	{
		return m_strObjId;
	}
	
	public String getNonTrId()
	{
		return m_strNonTrId;
	}
	
	public String getTitle()
	{
		return m_strTitle;
	}
	
	/**
	 * Return the DdChoiceList for this condition.
	 * strVal is the current value of the control (this avoids having to pass in a transField)
	 */
	public DdChoiceList getChoiceList( DataDictionary dict, String strVal )
	{
		if (isUserChoiceList())
		{
			// strVal must be empty or a decimal integer, or parseInt throws NumberFormatException.
			// Empty selects 0.
			int nVar = 0;
			if (!UtlMisc.isEmpty(strVal))
			{
				nVar = Integer.parseInt(strVal);
			}
			return dict.findUserChoiceList(0, m_strChoiceListTitle, nVar, 0);
		}
		else
		{
			// An empty value is passed on as "-1".
			if (UtlMisc.isEmpty(strVal))
				strVal = "-1";
			return dict.findChoiceTable(0, m_strChoiceTableObjid, 0)
								.getChoiceList(m_strChoiceListTitle, LPoms.getInstance(), strVal, 0);
		}
	}
	
	/**
	 * Sets the ListStructObjid and listTitle
	 */
	public void setChoiceListRef( String strListStructObjid, String strListTitle )
	{
		// Both values are stored unchecked and used later by getChoiceList to find the table and
		// the list.
		m_strChoiceTableObjid = strListStructObjid;
		m_strChoiceListTitle = strListTitle;
	}
	
	/**
	 * Return the TransField not cloned.
	 */
	public DdTransField getTransField()
	{
		return m_TransField;
	}
	
	/**
	 * Stores the transition field which owns this condition 
	 */
	public void setTransField( DdTransField transField )
	{
		// m_TransField is transient, so after deserialization it is null until this is called
		// again.
		m_TransField = transField;
	}
	
	/**
	 * Is true, if this condition is the default condition for its transition
	 */
	public boolean isDefault()
	{
		return m_bDefault;
	}
	
	/**
	 * Is true, if this Condition belongs to an owning transition with a Baseline field
	 */
	public boolean isBaseline()
	{
		return m_bBaseline;
	}
	
	public boolean isTrueCondition()
	{
		return m_bIsTrueCondition;
	}

	public boolean isUserChoiceList()
	{
		return m_bIsUserChoiceList;
	}

	public String getChoiceTableObjid()
	{
		return m_strChoiceTableObjid;
	}

	public String getChoiceListTitle()
	{
		return m_strChoiceListTitle;
	}
	
	private String m_strObjId = "";
	private int    m_nCode;
	private String m_strFocusObject = "";
	private String m_strNonTrId = "";
	private String m_strTitle = "";
	private boolean m_bDefault;
	private boolean m_bBaseline;

	// the transition field which owns this condition
	private transient DdTransField m_TransField;
	private String m_strChoiceTableObjid = "";
	private String m_strChoiceListTitle = "";
	private boolean m_bIsTrueCondition;
	private boolean m_bIsUserChoiceList;
}
