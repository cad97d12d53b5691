/*
 * Limits each search to action_type 50 and edits the "result" attribute before the base search
 * class receives it. The edit depends on the state's current conditions: a proc_inst_id search for
 * -2 empties the result, and any other search only blanks that value in the rows.
 */
package com.dalvatec.igwadmin.bap.loadbean;

import com.dalvatec.cbo.Generic;
import com.dalvatec.common.search.SearchBaseLB;
import com.dalvatec.common.search.SearchStateBase;

import java.util.Vector;

public class ActionSearchLB extends SearchBaseLB
{
  public void setSearchState(SearchStateBase objSearchState)
  {
  	super.setSearchState(objSearchState);
  	// Added after the base state is set, so every search run through this bean carries the
  	// action_type 50 pre-filter.
  	m_objSearchState.addPreFilterField("action_type", 
  			Integer.toString(50), "", 1);
  }
  
  public Object setAttribute(String strName, Object objValue)
  {
  	if (strName.equals("result"))
        {
      	Generic boTemp = (Generic) objValue;
        boolean hasInvProcInstIdCond = false;
        // When the process instance id -2 is searched for, all rows are removed;
        // otherwise -2 process instance ids are shown as empty
        Vector condVec = m_objSearchState.getCondition();
        for (int i = 0; i < condVec.size(); i++)
        {
           Object[] condRef = (Object[])condVec.get(i);
           // Each condition is an Object array with the field name at index 0 and the searched
           // value at index 2; only an exact "-2" string matches.
           if (((String)condRef[0]).equals("proc_inst_id") &&
               ((String)condRef[2]).equals("-2"))
           {
              hasInvProcInstIdCond = true;
              break;
           }

        }

        if (boTemp != null)
        {
           if (!hasInvProcInstIdCond)
           {
              // Rewinds the cursor so the loop starts at the first row; getValue and setValue act
              // on the current row, which moveNext advances.
              boTemp.moveFirst();
              for (int i = 0; i < boTemp.getCount(); i++)
              {
                 String procInstId = (String)boTemp.getValue("proc_inst_id");
                 if (procInstId.equals("-2"))
                    boTemp.setValue("proc_inst_id",  "");  
                 boTemp.moveNext();
              }
           }
           else
              boTemp.removeAll();
        }
  		}

  	// Every attribute, including the edited result, is still handed to the base class.
  	return super.setAttribute(strName,objValue);
  }
  
}
