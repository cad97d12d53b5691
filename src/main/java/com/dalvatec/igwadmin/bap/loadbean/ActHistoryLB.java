/*
 * Applies the status and last-update filters of an activity-history search to the result rows in
 * memory, instead of in the query. preQueryHook moves the status_value and update_time conditions
 * out of the search state into fields. When the result arrives through setAttribute("result"),
 * detStsCodeAndUpdDt gives each row a UI status code and a latest update time from its related
 * bg_action records. adjFltCond then drops the rows that fail the saved conditions before the base
 * class stores the result, so the hook must run before the result is set.
 */
package com.dalvatec.igwadmin.bap.loadbean;

import com.dalvatec.cbo.Generic;
import com.dalvatec.common.search.SearchBaseLB;
import com.dalvatec.igwadmin.bap.BapConstants;

import java.util.Calendar;
import java.util.Vector;

public class ActHistoryLB extends SearchBaseLB 
{
    /**
     * These codes are written, as strings, into status_value; -1 marks rows with no linked
     * actions. A status condition value must use these same numbers to match any row.
     */
    private int COMPLETED_CODE_FOR_UI = 1;
    private int STALLED_CODE_FOR_UI = 2;
    private int SUBMITTED_CODE_FOR_UI = 3;
    private int EMPTY_CODE_FOR_UI = -1;
    /**
     * Holds the last status_value condition taken from the search. Element 0 is the field name,
     * element 1 an operator code whose first digit is read, and element 2 the value text.
     */
    private Object[] remCondArr = null;
    /**
     * Holds the first update_time condition; a second one goes to remCondStatus2. With three or
     * more, the last one overwrites remCondStatus2.
     */
    private Object[] remCondStatus = null;
    private Object[] remCondStatus2 = null;

    public ActHistoryLB()
    {
    }

    public void preQueryHook() 
    {
        removeStsCodeAndUpdDtCond();
    }

    /**
     * Matches are collected first and removed after the scan, because removing from the Vector
     * inside the indexed loop would shift the later conditions down and skip one.
     */
    protected void removeStsCodeAndUpdDtCond() 
    {
        Vector fltConds = m_objSearchState.getCondition();
         
        Object[][] toRemove = new Object[fltConds.size()][3];
        int k = 0;
        for (int i = 0; i < fltConds.size(); i++) 
        {
            Object[] condArr = (Object[])fltConds.elementAt(i);
            if (( (String) condArr[0]).equals(BapConstants.STATUS_VALUE)) 
            {
                remCondArr = condArr;
                toRemove[k] = condArr;
                 
                k++;
            }
            if (( (String) condArr[0]).equals(BapConstants.LAST_UPDATE)) 
            {
                if (remCondStatus == null) 
                    remCondStatus = condArr;
                else 
                    remCondStatus2 = condArr;
                 
                toRemove[k] = condArr;
                 
                k++;
            }
        }
        for (int i = 0; i < k; i++) 
            fltConds.remove(toRemove[i]);
         
    }
    
    /**
     * Only the "result" key triggers the work. Statuses and times are derived first because
     * adjFltCond filters on the values that detStsCodeAndUpdDt writes.
     */
    public Object setAttribute(String key, Object value) 
    {
        if (key.equals("result")) 
        {
            detStsCodeAndUpdDt(value);
            adjFltCond(value);
            adjFltSort();
        }
        
        return super.setAttribute(key, value);
    }
    
    protected void adjFltCond(Object result) 
    {
        Generic resultBo = (Generic)result;
        if (remCondArr != null && ( (String) remCondArr[0]).equals(BapConstants.STATUS_VALUE)) 
        {
            resultBo.moveFirst();
            int resultCount = resultBo.getCount();
            
            /* An exact equal was specified */
            if ( ( Integer.parseInt( ( (String) remCondArr[1]).substring(0, 1))) == 4) 
            {
                for (int j = 0; j < resultCount; j++)
                {
                    if ( Integer.parseInt( (String)resultBo.getValue(BapConstants.STATUS_VALUE)) !=  Integer.parseInt( (String) remCondArr[2])) 
                        resultBo.remove();
                    else
                        resultBo.moveNext();
                }                
            }
            else
            {
                for (int j = 0; j < resultCount; j++)
                {
                    if ( Integer.parseInt( (String)resultBo.getValue(BapConstants.STATUS_VALUE)) ==  Integer.parseInt( (String) remCondArr[2])) 
                        resultBo.remove();
                    else
                        resultBo.moveNext();
                }
            }
        }
        if (remCondStatus != null ) 
        {
            boolean between = false;
            String betweenCond = (String) remCondStatus[2];
            // A between value is split on "and": the lower half is applied as operator 1, then the
            // upper half as operator 2. For "A and B", indexOf returns 2, so substring(0, 1) gives
            // "A" and substring(6) gives "B"; the -1 and +4 step over the surrounding spaces.
            if (((String) remCondStatus[2]).indexOf("and") != -1) 
            {
                remCondStatus[1] = "1";
                remCondStatus[2] = betweenCond.substring(0, betweenCond.indexOf("and")-1);
                between = true;
            }
            removeDateElements(resultBo, remCondStatus);
            // A second update_time condition takes the place of the between upper bound. The saved
            // array is rewritten in place and no longer holds the between text.
            if (remCondStatus2 != null ) 
            {
                removeDateElements(resultBo, remCondStatus2);
            }
            else if (between)
            {
                String tmpStr = betweenCond;
                remCondStatus[2] = tmpStr.substring(betweenCond.indexOf("and")+4);
                remCondStatus[1] = "2";
                removeDateElements(resultBo, remCondStatus);
            }
        }
    }
    
    /**
     * Applies one date bound to every row. An operator whose first digit is 1 drops rows updated
     * before the date; any other operator drops rows updated after it, so a row exactly at the
     * date is kept either way.
     */
    protected void removeDateElements(Generic resultBo, Object[] remCondStatus)
    {
        resultBo.moveFirst();
        int resultCount = resultBo.getCount();
        if ( ( Integer.parseInt( ( (String) remCondStatus[1]).substring(0, 1))) == 1) 
        {
            Calendar ctmp = this.getFilterDate( (String) remCondStatus[2], 0);
            for (int j = 0; j < resultCount; j++) 
            {
                if ( ( ( (Calendar) resultBo.getValue(BapConstants.LAST_UPDATE)
                                  )).getTime().compareTo(ctmp.getTime()) < 0) 
                    resultBo.remove();
                else
                    resultBo.moveNext();                
            }
        }
        else
        {
            Calendar ctmp = this.getFilterDate( (String) remCondStatus[2], 0);
            for (int j = 0; j < resultCount; j++) 
            {
                if ( ( ( (Calendar) resultBo.getValue(BapConstants.LAST_UPDATE)
                                  )).getTime().compareTo(ctmp.getTime()) > 0) 
                    resultBo.remove();
                else
                    resultBo.moveNext();    
            }            
        }
    }
    /**
     * Parses the text through the session, passing 6 as the second argument. On any exception it
     * returns the current time, which turns the bound into now.
     */
    protected Calendar getFilterDate( String dateText, int start)
    {
        try
        {
            return (Calendar)this.getSession().fromString( dateText, 6 ); 
        }
        catch (Exception e) 
        {
            return Calendar.getInstance();                      
        }

    }

    /**
     * Left empty; setAttribute calls it after filtering, so an override can reorder the trimmed
     * result.
     */
    protected void adjFltSort() 
    {
        
    }
    
    /**
     * Queries one reused bg_action BO per row, filtered by the row's act_entry id. For rows with
     * actions, update_time becomes the latest action update time. For rows without actions it
     * becomes the row's create_time, or null if reading that value throws.
     */
    protected void detStsCodeAndUpdDt(Object result) 
    {
        int histSts = EMPTY_CODE_FOR_UI;
        Calendar maxUpdTime = null; 
        Generic resultBo = (Generic)result;
        int resultCount = resultBo.getCount();
        resultBo.moveFirst();
        Generic bgAct = m_ClfyForm.createGenericBO(BapConstants.BG_ACTION);
        bgAct.setDataFields("*");
        for (int i = 0; i < resultCount; i++) 
        {
            String actEntryObjid = resultBo.getId(); 
            if (actEntryObjid != null && !actEntryObjid.equals("")) 
            {
                bgAct.setFilterRelated("bg_action2act_entry;objid=" + actEntryObjid);
                bgAct.query();
                int bgActNum = bgAct.getCount();
                boolean isCompletedSts = false;
                boolean isStalledSts = false;
                
                // With actions present, the completed flag starts true and any unfinished action
                // clears it. The time is reset so that the first action's update time seeds the
                // maximum.
                if (bgActNum > 0) 
                {
                    isCompletedSts = true;
                    maxUpdTime = null;
                }
                else
                {
                    try
                    {
                        maxUpdTime = (Calendar)resultBo.getValue( BapConstants.CREATE_DATE );
                    }
                    catch (Exception e)
                    {
                        maxUpdTime = null;
                    }
                }

                histSts = EMPTY_CODE_FOR_UI;
                
                for (int j = 0; j < bgActNum; j++) 
                {
                    Calendar tmpTime = (Calendar)bgAct.getValue(BapConstants.LAST_UPDATE);
                    
                    // Every action is scanned, so this ends as the latest time among all actions.
                    if (maxUpdTime == null || (maxUpdTime != null && maxUpdTime.before(tmpTime)))
                        maxUpdTime = tmpTime;
                    
                    int stsCodRank = bgAct.getFields().getItem("status_desc").getChoice().getRank();
                    // Ranks 2, 3 and 4 leave the flag unchanged, ranks 5 and 6 mark the row
                    // stalled, and any other rank only clears completed.
                    if (stsCodRank == BapConstants.STATUS_COMPLETE_RANK || stsCodRank == BapConstants.STATUS_MAN_COMPLETED_RANK || stsCodRank ==  BapConstants.STATUS_CANCELED_RAMK)
                        isCompletedSts &= true;
                    else if (stsCodRank == BapConstants.STATUS_FAILED_RANK || stsCodRank == BapConstants.STATUS_SUSPEND_RANK ) 
                    {
                        isCompletedSts = false;
                        isStalledSts = true;
                    }
                    else
                    {
                        isCompletedSts = false;
                    }
                    bgAct.moveNext();
                }

                // Completed outranks stalled, which outranks submitted. Ranks 2 and 3 give 1,
                // ranks 2 and 6 give 2, ranks 0 and 1 give 3, and a row with no actions keeps -1.
                if (isCompletedSts) 
                    histSts = COMPLETED_CODE_FOR_UI;
                
                else if (isStalledSts) 
                    histSts = STALLED_CODE_FOR_UI;
                
                else if (bgActNum > 0) 
                    histSts = SUBMITTED_CODE_FOR_UI;
            }
            resultBo.setValue(BapConstants.LAST_UPDATE, maxUpdTime);
            resultBo.setValue(BapConstants.STATUS_VALUE, Integer.toString(histSts) );
            resultBo.moveNext();
        }
    }

}
