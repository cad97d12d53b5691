/*
 * Bean implementation that hands a remote submission to SubmitBapActionXB: initXBean builds the
 * XBean and a BoContext, the submit array is passed in, the bean is run, and its action id set is
 * returned. A failure at any stage becomes an EJBException carrying the stack trace, after cleanup
 * or handleException has run.
 */
package com.dalvatec.bap;

import mellano.core.CoreException;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.igb.EjbBase;
import com.dalvatec.xvobase.MethodStat;

import java.util.HashSet;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

public class SubmitBapActionEjbBean extends EjbBase {
	
	public SubmitBapActionEjbBean()
	{
        try {
            // Registration state is static, so instances created after m_Registered is set skip
            // this; the method stat slot is filled only when tracing is on.
            if (!m_Registered)
			{
                m_TraceOn = register(
                    "com.dalvatec.bap.SubmitBapActionEjb", m_stats);
                m_Registered = true;
                if (m_TraceOn)
                {
                    m_stats[0] = new MethodStat(
                        "submitBackgroundAction");
                }
			}
		}
        catch (Throwable t) {
            // A failure here is kept, not thrown, and every later call to submitBackgroundAction
            // rethrows it.
            m_exInit = t;
        }
	}

	public HashSet submitBackgroundAction(BapSubmitVo [] bapSubmitVoArr)
    {
        if (m_exInit != null) {
            throw new javax.ejb.EJBException(CoreException.getStackTraceAsString(m_exInit));
        }
        
		SubmitBapActionXB obj = null;
        MethodStat stat = ( m_TraceOn ? m_stats[0] : null );
        BoContext ctx = null;

		try {
            Object [] objs = new Object[1];
	    	ctx = initXBean(
	    	    "com.dalvatec.bap.SubmitBapActionXB", objs);
            obj = (SubmitBapActionXB)objs[0];
		}
	  	catch (Throwable t){
            cleanup(stat, ctx, obj, t);
            throw new javax.ejb.EJBException(CoreException.getStackTraceAsString(t));
		}

        HashSet ret;
        
	  	try { 
			// The array has to be set before execute, because SubmitBapActionXB builds its actions
			// from it in preExecute.
			obj.setBapSubmitVoArr(bapSubmitVoArr);

            // Execute the bean.
			obj.execute(ctx);
            ret = obj.getActionObjidSet();
	  	}
	  	catch (Throwable t) {
	  	    Throwable t1 = handleException(
	  	        "com.dalvatec.bap.SubmitBapActionEjbBean.submitBackgroundAction()",
	  	        stat, ctx, obj, t);
	  	    throw new javax.ejb.EJBException(CoreException.getStackTraceAsString(t1));
	    }
	    
	    // Reached only on success; the error paths call cleanup or handleException themselves.
	    cleanup(stat, ctx, obj, null);
	  	return ret;
	}	
    
    public void ejbCreate() throws CreateException
    {
        m_bPredefLogin = false;
        try
        {
            InitialContext ic = new InitialContext();
            if (ic != null)
            {
                // A missing DisableAuthorization entry leaves m_bDisableAuth as it was; other
                // naming errors fail creation with a CreateException.
                try { m_bDisableAuth = (Boolean)ic.lookup("java:comp/env/DisableAuthorization"); }
                catch (NameNotFoundException nnfe) { /* Ignore. */ }
            }
        }
        catch (NamingException ne)
        {
            throw new CreateException(ne.getMessage());
        }
    }

    private static boolean m_Registered = false;
    private static boolean m_TraceOn = false;
    private static MethodStat [] m_stats = new MethodStat[1];
}
