package com.dalvatec.cbo;

import java.util.ArrayList;

/**
*This object contains a set of clarify choices.
*/
public class ChoiceList implements IJniDummy
{
	ChoiceList(KJniDisp newDisp)
	{
		m_Disp = newDisp;
		m_ChoiceArr = new ArrayList();
	}

	public int getCount()
	{
		return m_Disp.invokeInt(451,null);
	}

	public Choice getDefault()
	{
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(453,null);
		return registerChoice(dispChoice);
	}

	public Choice getChoiceByRank(int nRank)
	{
		Integer val = new Integer(nRank);
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(454,
				new Object[]{val});
		return registerChoice(dispChoice);
	}

	public Choice getChoiceByRefId(String strRefId)
	{
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(463,
				new Object[]{strRefId});
		return registerChoice(dispChoice);
	}

	public Choice getItem(int nIndex)
	{
		Integer val = new Integer(nIndex);
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(452,
				new Object[]{val});
		return registerChoice(dispChoice);
	}

	public Choice getChoiceByTitle(String strTitle)
	{
		KJniDisp dispChoice = 
			m_Disp.invokeDispatch(464,
				new Object[]{strTitle});
		return registerChoice(dispChoice);
	}

	public boolean isUserList()
	{
		return m_Disp.invokeBoolean(456,null);
	}

	public String getRefId()
	{
		return m_Disp.invokeString(457,null);
	}

	public boolean isBaseline()
	{
		return m_Disp.invokeBoolean(458,null);
	}

	public boolean isHidden()
	{
		return m_Disp.invokeBoolean(459,null);
	}

	public boolean isDeletable()
	{
		return m_Disp.invokeBoolean(460,null);
	}

	public boolean isModifiable()
	{
		return m_Disp.invokeBoolean(461,null);
	}

	public String getName()
	{
		return m_Disp.invokeString(462,null);
	}

	protected void finalize()
	{
		release();
	}
	/**
	 * Releases every Choice handed out, then this list's dispatch. Fields are nulled so a repeat
	 * call, such as the one from finalize, does nothing.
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
	 * Wraps a returned dispatch in a Choice and records it so release() frees it later. A null
	 * dispatch yields null and is not recorded.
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
