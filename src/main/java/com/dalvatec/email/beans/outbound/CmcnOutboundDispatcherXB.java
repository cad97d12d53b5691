/*
 * Fills in the Cmcn parts of the outbound dispatcher base: retrieveData delegates to
 * RetrieveCmcnDataXB and updateStatus to UpdateCmcnStatusXB, each passing the caller's inputs and
 * outputs maps through unchanged. The email log dispatcher follows the same pattern with its own
 * beans.
 */
package com.dalvatec.email.beans.outbound;

import com.dalvatec.cbo.BoContext;

import java.util.HashMap;

public class CmcnOutboundDispatcherXB extends OutboundEmailDispatcherXBBase
{
	/**
	 * qualified name of RetrieveCmcnDataXB bean
	 */
    public static final String QUAL_RET_CMCN_DATA =
		RetrieveCmcnDataXB.class.getName();
	
    /**
     * The key comes from the class name, so renaming or moving UpdateCmcnStatusXB changes which
     * bean this resolves to.
     */
    public static final String QUAL_UPDATE_CMCN_STATUS =
                                                UpdateCmcnStatusXB.class.getName();

    
    /* (non-Javadoc)
     * @see com.dalvatec.email.beans.outbound.OutboundEmailDispatcherXBBase#retrieveData(com.dalvatec.cbo.BoContext, java.util.HashMap, java.util.HashMap)
     */
    protected void retrieveData(BoContext ctx, HashMap inputs, HashMap outputs) 
    {
        // The same outputs map is handed on, so whatever the bean puts into it reaches the caller.
        invokeXBean(ctx, QUAL_RET_CMCN_DATA, inputs, outputs);
    }

    /* (non-Javadoc)
     * @see com.dalvatec.email.beans.outbound.OutboundEmailDispatcherXBBase#updateStatus(com.dalvatec.cbo.BoContext, java.util.HashMap, java.util.HashMap)
     */
    protected void updateStatus(BoContext ctx, HashMap inputs, HashMap outputs)
    {
        invokeXBean(ctx, QUAL_UPDATE_CMCN_STATUS, inputs, outputs);
    }

}
