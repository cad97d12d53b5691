/*
 * Registers one ExprHandler with CoreExpr on the first execution, and a static flag makes later
 * executions return at once. The pre- and post-execute hooks do nothing.
 */
package com.dalvatec.expr;

import mellano.core.expr.CoreExpr;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.NonEnlistable;
import com.dalvatec.cbo.XBeanImpl;

/**
 * BoDefn XBean to initialize ExprHandler to CoreExpr
 */


public class ExprStartupXB extends XBeanImpl implements NonEnlistable
{
    private static boolean m_bInitDone = false;

    protected void preExecute(BoContext boContext)
    {
    }

    protected void executeImpl(BoContext boContext) 
    {
        if (m_bInitDone) return;

        boContext.getSession().getApp(); 
        CoreExpr.addExprHandler(new ExprHandler());
        // The flag is set only after addExprHandler returns, so if registration throws, the next
        // execution tries again.
        m_bInitDone = true;
    }

    protected void postExecute(BoContext boContext)
    {
    }

}
