package com.dalvatec.igwadmin.bap.loadbean;

import com.dalvatec.cbo.FilterElements;
import com.dalvatec.common.search.SearchBaseLB;

import java.util.Vector;

/**
 * Search over blocked actions. Conditions come from user data 1 to 3 (routing id, dependent id,
 * dependency type) and match the filter of getRoutAndDepIdFilter. They are tagged BLOCK_LB_COND_ID
 * so setAttribute can remove them.
 */
public class BlockedActSearchLB extends SearchBaseLB
{
	private final String BLOCK_LB_COND_ID=	new String("BLOCK_LB_COND_ID");
	
    /**
	 * 
	 * @see com.dalvatec.common.search.SearchBaseLB#preQueryHook()
	 */
	public void preQueryHook()
	{
		String routingId=m_objSearchState.getUserData1();
		String dependentId=m_objSearchState.getUserData2();
		String dependencyType=m_objSearchState.getUserData3();
		boolean bDoPaging = m_objSearchState.doPaging();
		boolean bDoQuery = m_objSearchState.getListAction().equals("QUERY_ON_DEFAULT_ONLY");
		
		// get the query bean conditions
		Vector tmpCond = m_objSearchState.getCondition();
		
		// A new vector is handed to the query bean so the conditions added below reach it.
		if(tmpCond==null)
		{
			tmpCond=new Vector();
			m_objQueryBean.setQueryConditions(tmpCond);			
		}
		else if(tmpCond.size()>0)
		{
			// change the order of first member
			Object[] firstElmCond=(Object[])tmpCond.firstElement();
			String firstElmOper=(String)firstElmCond[1];
			
			// The operator arrays are changed in place. The first condition gets 1 after its first
			// '_' (4_0_0_1 becomes 4_1_0_1); the last gets 1 after its second '_' (4_0_0_1 becomes
			// 4_0_1_1).
			int openParantIx=firstElmOper.indexOf('_');
			if(openParantIx>-1)
			{
				firstElmCond[1]=firstElmOper.substring(0,openParantIx+1)
						+"1"
						+firstElmOper.substring(openParantIx+2);
			}
			
			// change the order of the last member
			Object[] lastElmCond=(Object[])tmpCond.lastElement();
			String lastElmOper=(String)lastElmCond[1];
			openParantIx=lastElmOper.indexOf('_');
			if(openParantIx>-1)
			{
				int closeParantIx=lastElmOper.indexOf('_',openParantIx+1);
				lastElmCond[1]=lastElmOper.substring(0,closeParantIx+1)
						+"1"
						+lastElmOper.substring(closeParantIx+2);
			}
		}

		// Only when neither paging nor running the default query
		if( !bDoPaging && !bDoQuery ) 
		{
			// check if there's a dependent id
			if (dependentId!=null && !dependentId.trim().equals(""))
			{
				tmpCond.add(new Object[] 
				{ 
					"routing_id",	// attrib name
					"4_1_0_1", 
					routingId,	// value
					BLOCK_LB_COND_ID});
				
				if(dependencyType.equals(java.lang.Integer.toString(1)))
				{
					tmpCond.add(new Object[] { "routing_id",	// attrib name
							"4_0_0_2",
							dependentId,	// value
							BLOCK_LB_COND_ID});

					tmpCond.add(new Object[] { "dependent_id",	// attrib name
							"4_0_0_2",
							routingId,	// value
							BLOCK_LB_COND_ID});

					tmpCond.add(new Object[] { "dependent_id",	// attrib name
							"4_0_1_2",
							dependentId,	// value
							BLOCK_LB_COND_ID});

				}

				else
				{
					tmpCond.add(new Object[] { "routing_id",	// attrib name
							"4_0_1_2",
							dependentId,	// value
							BLOCK_LB_COND_ID});
				}
			}
			else
			{
					tmpCond.add(new Object[] { "routing_id",	// attrib name
							"4_0_0_1",
							routingId,	// value
							BLOCK_LB_COND_ID});
					
			}

			// Like calcBlockedActions, only pending actions with status code 0 are matched, and
			// types 25 and 26 are left out.
			tmpCond.add(new Object[] { "status_code" ,	// attrib name
					"4_0_0_1",
					java.lang.Integer.toString(0),	// value
					BLOCK_LB_COND_ID});

			tmpCond.add(new Object[] { "action_type" ,	// attrib name
					"5_0_0_1",
					java.lang.Integer.toString(25),	// value
					BLOCK_LB_COND_ID});

			tmpCond.add(new Object[] { "action_type" ,	// attrib name
					"5_0_0_1",
					java.lang.Integer.toString(26),	// value
					BLOCK_LB_COND_ID});
		}
	}

	/**
	 * 
	 * @see com.dalvatec.common.search.SearchBaseLB#setAttribute(java.lang.String, java.lang.Object)
	 */
	@Override
	public Object setAttribute(String key, Object value)
	{
		Object retVal=null;
		boolean bDoPaging = m_objSearchState.doPaging();
		boolean bDoQuery = m_objSearchState.getListAction().equals("QUERY_ON_DEFAULT_ONLY");
		
		// Remove the conditions added by preQueryHook from the query elements
		if(!bDoPaging && !bDoQuery)
		{
			if(key.equals("queryelements"))
			{
				FilterElements fltElm=(FilterElements)value;
				fltElm.moveFirst();
				int overAllCnt=0;

				// After each removal the scan restarts from the first element, so it never depends
				// on where removeCondition leaves the cursor. It ends after a full pass finds no
				// tagged element, before the parent sees the elements.
				while(overAllCnt<fltElm.getCount())
				{
					// find an item that belongs to the specififed filter and remove it
					String addnlInfo=fltElm.getAddnlInfo();
					
					if(addnlInfo.equals(BLOCK_LB_COND_ID))
					{
						fltElm.removeCondition();
						fltElm.moveFirst();
						overAllCnt=0;
					}
					else
					{
						overAllCnt++;
						fltElm.moveNext();
					}
				}
			}
		}
		
		retVal=super.setAttribute(key,value);
		return retVal;
		
	}
}
