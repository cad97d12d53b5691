/*
 * Sets field changes on bg_action objects that are added by objid to a BoContext the caller
 * supplies. Nothing here calls updateAll, so committing the changes is left to the caller. Each
 * method catches any Throwable and logs it through BgActionProcessor, so a failure can leave some
 * values set and nothing is raised to the caller.
 */
package com.dalvatec.bap;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.sam.BackgroundActions;

import java.util.Calendar;

public class BgUpdateActionEntry
{
    
    /**
     * status_desc is set for every status except 666. For 60, the ack timeout is now plus
     * retryInterval seconds (24 hours when it is 0) and both counters are zeroed. For 40,
     * retry_after_time is now plus retryInterval, submit_count takes submitCount and conn_count is
     * 0. For 45 the counters swap roles. Any other status changes only the status fields.
     */
    static void prepareUpdate(BoContext bCtx, ActionInfo action, int newStatus, int submitCount, int retryInterval)
    {
        int       curStatus = 0;
        
        try
        {
            Generic boBgAction = bCtx.createGenericBO("bg_action");
            boBgAction.addById(action.getActionObjid());


            //first set the status 
            boBgAction.setValue("status_code",newStatus);
            
            if(newStatus != 666)
                boBgAction.setValue("status_desc",BackgroundActions.getStatusChoiceObjid_(bCtx.getSession(), newStatus));
            
            if(newStatus == 60)
            {
               java.util.Calendar cal = bCtx.getSession().getCurrentDate();
               //ack resp timeout is equal to retry interval
               if(retryInterval != 0)
                  cal.add(Calendar.SECOND,retryInterval);
               else         
                  cal.add(Calendar.HOUR,24); 
                  
               // For example, retryInterval 90 at 12:00:00 gives an ack timeout of 12:01:30.
               boBgAction.setValue("ack_timeout_aft_time", cal);
               boBgAction.setValue("submit_count",0);
               boBgAction.setValue("conn_count",0);
            }
            else if(newStatus == 40)
            {
          		java.util.Calendar cal = bCtx.getSession().getCurrentDate();
          		cal.add(Calendar.SECOND,retryInterval);
          		boBgAction.setValue("retry_after_time",cal);
          		boBgAction.setValue("submit_count", submitCount);
          		boBgAction.setValue("conn_count", 0);
           }
           else if(newStatus == 45)
           {
          		java.util.Calendar cal = bCtx.getSession().getCurrentDate();
          		cal.add(Calendar.SECOND,retryInterval);
          		boBgAction.setValue("retry_after_time",cal);
          		boBgAction.setValue("conn_count",submitCount );
          		boBgAction.setValue("submit_count",0 );
           }
        }
        catch(Throwable t)
        {
            BgActionProcessor.printAndLogException(bCtx.getSession() , t , "BAP-BgUpdateActionEntry" , 
                                               "BG_MSG_INTERNAL_EXCEPTION" , 1001 , null);
        }          
    }
    
    /**
     * Same status handling as prepareUpdate, but without the timing or counter fields, and applied
     * to the proxy's objid.
     */
    static void prepareUpdateProxy(BoContext bCtx, String proxyObjid, int newStatus)
    {                
        int       curStatus = 0;
        
        try
        {
            Generic boBgAction = bCtx.createGenericBO("bg_action");
            boBgAction.addById(proxyObjid);


            //first set the status 
            boBgAction.setValue("status_code",newStatus);
            
            if(newStatus != 666)
                boBgAction.setValue("status_desc",BackgroundActions.getStatusChoiceObjid_(bCtx.getSession(), newStatus));            
        }
        catch(Throwable t)
        {
            BgActionProcessor.printAndLogException(bCtx.getSession() , t , "BAP-BgUpdateActionEntry" , 
                                               "BG_MSG_INTERNAL_EXCEPTION" , 1001 , null);
        }          
    }
    
    /**
     * Sets only is_proxy_ready to 1 on the given action; its status is left unchanged.
     */
    static void declareProxyReady(BoContext bCtx, String actionObjid)
    {
        try
        {
            Generic boBgAction = bCtx.createGenericBO("bg_action");
            boBgAction.addById(actionObjid);
            boBgAction.setValue("is_proxy_ready",1);
        }
        catch(Throwable t)
        {
            BgActionProcessor.printAndLogException(bCtx.getSession() , t , "BAP-BgUpdateActionEntry" , 
                                               "BG_MSG_INTERNAL_EXCEPTION" , 1001 , null);
        }          

    }
}
