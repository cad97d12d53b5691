package com.dalvatec.cbo;

import com.dalvatec.xvobase.ClfyChoiceData;

/**
 * Represents a single choice in a choice list.
 */
public class Choice implements IJniDummy
{
	Choice(KJniDisp newDisp)
	{
		m_Disp = newDisp;
	}
 
	//  ********************************************************************
	//  ********************************************************************

	/**
	 * Gets the choice Id.
	 * @return 			Choice Id
	 */
	public String getId()
	{
		// Each accessor forwards a fixed method id to m_Disp. After release m_Disp is null, and
		// any accessor throws NullPointerException.
		return(m_Disp.invokeString(KJniDisp.CBOMETHODID_CHOICE_GET_ID, null));
	}

	/**
	 * Gets the choice title.
	 * @return 			Choice title
	 */
	public String getTitle()
	{
		return(m_Disp.invokeString(KJniDisp.CBOMETHODID_CHOICE_GET_TITLE, null));
	}

	/**
	 * Gets the choice rank.
	 * @return 			Choice rank
	 */
	public int getRank()
	{
		return(m_Disp.invokeInt(KJniDisp.CBOMETHODID_CHOICE_GET_RANK, null));
	}

	/**
	 * Gets the choice state.
	 * @return 			Choice state
	 */
	public Object getState()
	{
		Object state = m_Disp.invokeObject(KJniDisp.CBOMETHODID_CHOICE_GET_STATE, null);
		// Both the empty and the null markers map to null, so callers see a single "no state"
		// value.
		if (state instanceof KCboEmpty)
			return null;
		else if (state instanceof com.dalvatec.cbo.KCboNull)
			return null;
		else
			return state;
	}

	/**
	 * Gets the choice description.
	 * @return 			Choice description
	 */
	public String getDescription()
	{
		return(m_Disp.invokeString(KJniDisp.CBOMETHODID_CHOICE_GET_DESCRIPTION, null));
	}

	/**
	 * Gets the child choice list for a choice.
	 * @return 			Child choice list
	 */
	public ChoiceList getChildChoiceList()
	{
		// The unfiltered form passes filter 0.
		return(getChildChoiceList(0));
	}

	/**
	 * Gets the child choice list for a choice, filtered by an int filter.
	 * @param choiceFilter	Filter
	 * @return 			Child choice list
	 */
	public ChoiceList getChildChoiceList(int choiceFilter)
	{
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_CHOICE_GET_CHILD_CHOICE_LIST, new Object[]{new Integer(choiceFilter)});
		// No child list is returned as null, not as an empty ChoiceList.
		if (newDisp == null)
			return(null);

		ChoiceList cl = new ChoiceList(newDisp);
		return(cl);
	}
	
	public ClfyChoiceData getClfyChoiceData()
	{
		
		// Every field is a separate dispatch call.
		ClfyChoiceData ret = new ClfyChoiceData(getRefId());
		ret.setDescription(getDescription());
		ret.setId(getId());
		ret.setRank(getRank());
		ret.setTitle(getTitle());
		Object obState = getState();
		// An Integer state is copied as is. A string maps case-insensitively: "active" to 0,
		// "default" to 2, anything else to 1. Null or other types leave the state unset.
		if(obState instanceof Integer)
			ret.setState(((Integer)obState).intValue());
		else if(obState instanceof String)
		{
			String strState = (String)obState;
			if(strState.compareToIgnoreCase("active") == 0)
				ret.setState(0);
			else if(strState.compareToIgnoreCase("default") == 0)
				ret.setState(2);
			else	
				ret.setState(1);
		}
		ret.setIsActive(isActive());
		ret.setIsDefault(isDefault());
		return ret;
	}

	/**
	 * Gets the reference discriminator of a choice.
	 * @return 			Reference Discriminator
	 */
	public String getRefId()
	{
		return(m_Disp.invokeString(KJniDisp.CBOMETHODID_CHOICE_GET_REF_ID, null));
	}

	/**
	 * Check if a choice is a baseline choice.
	 * @return 			true when choice is a baseline one
	 */
	public boolean isBaseline()
	{
		return(m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_IS_BASELINE, null));
	}
	
	public boolean isActive()
	{
		return(m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_IS_ACTIVE, null));
	}
	
	public boolean isDefault()
	{
		return(m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_IS_DEFAULT, null));
	}

	/**
	 * Check if a choice is hidden.
	 * @return 			true when choice is hidden
	 */
	public boolean isHidden()
	{
		return(m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_IS_HIDDEN, null));
	}

	/**
	 * Check if a choice is deletable.
	 * @return 			true when choice is deletable
	 */
	public boolean isDeletable()
	{
		return(m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_IS_DELETABLE, null));
	}

	/**
	 * Check if a choice is modifiable.
	 * @return 			true when choice is modifiable
	 */
	public boolean isModifiable()
	{
		return(m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_IS_MODIFIABLE, null));
	}

	/**
	 * Check if a choice is initial (a default choice for a choice page).
	 * @return 			true when choice is initial
	 */
	public boolean isInitial()
	{
		return(m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_IS_INITIAL, null));
	}

	/////////////////////////////////////////////////////////////////////////////
	//         We should always call release -- made sure of it!
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Finalizer (called by the JVM)
	 */
	protected void finalize()
	{

		// Covers callers that never call release. Repeat calls are harmless because release clears
		// m_Disp.
		release();

	} // finalize

	/**
	 * Release all resources
	 */
	public synchronized void release()
	{
		// The null check and reset make a second release, including one from finalize, a no-op.
		if (m_Disp != null)
		{
			m_Disp.release();
			m_Disp = null;
		}

	} // release

	KJniDisp m_Disp = null;

}
