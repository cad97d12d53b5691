/*
 * Marks the focus object's Cmcn record as failed by handing its id and MailStatus 3 to
 * UpdateCmcnStatusXB.
 */
package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;

import java.util.HashMap;

public class CmcnOutboundDispatchFailedXB extends EmailRuleMgrXBBase
{
    public static final String QUAL_UPDATE_CMCN_STATUS =
                                UpdateCmcnStatusXB.class.getName();

    /**
     * called whenever the outbound for the respective focus id failed.
     */
    public void executeImpl(BoContext ctx)
    {
        init(ctx.getSession());
        HashMap inputs = new HashMap();
        // m_strFocusObjId is filled by the base preExecute from the "type:id" focus string and
        // stays null if no focus string was set.
        inputs.put(FOCUS_OBJID, m_strFocusObjId);
        inputs.put("MailStatus", new Integer(3));
        invokeXBean(ctx, QUAL_UPDATE_CMCN_STATUS, inputs);
    }
}
