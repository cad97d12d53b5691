/*
 * Wraps a dispatch handle for a set of clarify choices and reads each property by invoking a fixed
 * method id on that handle. Every getter that returns a Choice passes the returned handle through
 * registerChoice. registerChoice wraps the handle and records the wrapper in m_ChoiceArr.
 * release() later frees every recorded Choice before freeing the list's own handle, and finalize()
 * calls release() as a fallback.
 */
package com.dalvatec.cbo;

import java.util.ArrayList;

/**
*This object contains a set of clarify choices.
*/
public class ChoiceList implements IJniDummy
{
	/**
	 * The list takes over newDisp: release() releases it, so the caller must not release it
	 * separately.
	 */
	ChoiceList(KJniDisp newDisp)
	{
		m_Disp = newDisp;
		m_ChoiceArr = new ArrayList();
	}

	public int getCount()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_CHOICE_LIST_GET_COUNT,null);
	}

	/**
	 * Each call builds a new Choice wrapper, even for the same underlying choice, and each wrapper
	 * is tracked for release.
	 */
	public Choice getDefault()
	{
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_CHOICE_LIST_GET_DEFAULT,null);
		return registerChoice(dispChoice);
	}

	/**
	 * The rank is boxed into a one-element argument array, since the dispatch call takes its
	 * arguments as Object[].
	 */
	public Choice getChoiceByRank(int nRank)
	{
		Integer val = new Integer(nRank);
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_CHOICE_LIST_GET_CHOICE_BY_RANK,
				new Object[]{val});
		return registerChoice(dispChoice);
	}

	public Choice getChoiceByRefId(String strRefId)
	{
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_CHOICE_LIST_GET_CHOICE_BY_REFID,
				new Object[]{strRefId});
		return registerChoice(dispChoice);
	}

	public Choice getItem(int nIndex)
	{
		Integer val = new Integer(nIndex);
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_CHOICE_LIST_GET_ITEM,
				new Object[]{val});
		return registerChoice(dispChoice);
	}

	public Choice getChoiceByTitle(String strTitle)
	{
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_CHOICE_LIST_GET_CHOICE_BY_TITLE,
				new Object[]{strTitle});
		return registerChoice(dispChoice);
	}

	public boolean isUserList()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_LIST_IS_USER_LIST,null);
	}

	public String getRefId()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_CHOICE_LIST_GET_REF_ID,null);
	}

	public boolean isBaseline()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_LIST_IS_BASELINE,null);
	}

	public boolean isHidden()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_LIST_IS_HIDDEN,null);
	}

	public boolean isDeletable()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_LIST_IS_DELETABLE,null);
	}

	public boolean isModifiable()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_CHOICE_LIST_IS_MODIFIABLE,null);
	}

	public String getName()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_CHOICE_LIST_GET_NAME,null);
	}

	/**
	 * Runs release() when the object is collected; because release() nulls its fields, an earlier
	 * explicit release makes this a no-op.
	 */
	protected void finalize()
	{
		release();
	}
	/**
	 * Choices are released before the list's own handle. After this both fields are null, so any
	 * getter called afterwards throws NullPointerException.
	 */
	public synchronized void release()
	{
		if(m_ChoiceArr != null)
		{
			for(int i=0;i<m_ChoiceArr.size();i++)
			   	if(m_ChoiceArr.get(i)!=null)
					((Choice)m_ChoiceArr.get(i)).release();
			m_ChoiceArr = null;
		}

		if(m_Disp != null)
		{
			m_Disp.release();
			m_Disp = null;
		}
	}

	/**
	 * A null handle yields null and records nothing, so callers must null-check the Choice they
	 * get back.
	 */
	private Choice registerChoice(KJniDisp dispChoice)
	{
		Choice ch = null;
		if(dispChoice != null)
		{
			ch = new Choice(dispChoice);
			m_ChoiceArr.add(ch);
		}

		return ch;
	}

	KJniDisp m_Disp = null;
	ArrayList m_ChoiceArr = null;
}
