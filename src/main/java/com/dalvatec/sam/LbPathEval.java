package com.dalvatec.sam;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;
import mellano.core.datapath.CoreDataPathContextHandler;
import mellano.core.datapath.DataPathContextVo;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.webframework.LoadBeanImpl;

/**
 * This class is the Path Evaluator that reads attributes of a
 * LoadBeanImpl path context. Writing and validating paths are not
 * supported.
 * 
 * @see IDataAccessPath
 */
public class LbPathEval extends CoreDataPathContextHandler implements IDataAccessPath {

    public LbPathEval() {
    }

    /**
     * Reads the attribute named by the final token from the LoadBeanImpl
     * held in the path header context.
     * 
     * @param cboSession Cbo Session
     * @param pathHeader The path header holding the context and final token
     * @param bWriteProgressive Not used
     * @param bFinalToken Not used
     * @return The attribute value
     */
    public Object readItem(Session cboSession, 
                           DataPathHeader pathHeader, 
                           boolean bWriteProgressive, 
                           boolean bFinalToken) {
        Object retObj = null;
        String strAtt = pathHeader.m_strFinalToken;

        // Assumes the context is a LoadBeanImpl, which isPathRecognized checks. Any other type
        // fails on this cast.
        LoadBeanImpl lb = (LoadBeanImpl)pathHeader.m_ContextObj;
        retObj = lb.getAttribute(strAtt);
        
        return retObj;
    }

    public Object [] readItems(CoreSession session, 
                               byte[] indexes, 
                               DataPathContextVo dpCtxVo, Exception [] errors, boolean bExtHandler) {
        // Batch reads are not supported, and null is always returned.
        return null;
    }

    /**
     * No write implementation
     * 
     * @param cboSession
     * @param pathHeader
     * @param objVal
     * @param iFldSetFlag
     */
    public void writeItem(Session cboSession, 
                          DataPathHeader pathHeader, Object objVal, 
                          int iFldSetFlag) {
        // LBPaths write not supported
        SamBase.throwError(
                new CboError(cboSession,
                    "LbPathEval.writeItem()",
                    "DTP_WRITE_SUPPORT",
                    new String [] {"LBPaths"}));
    }

    /**
     * There is no syntax to validate for the LbPathEval path(s)
     * 
     * @param cboSession Cbo Session
     * @param path Path String
     * @return Always null, an error is thrown
     */
    public Object validatePath(Session cboSession, String path) {
        // LBPaths validation not supported
        SamBase.throwError(
                new CboError(cboSession,
                    "LBPathEval.validatePath()",
                    "DTP_VALIDATE_SUPPORT",
                    new String [] {"LBPaths"}));
        // Reached only if throwError returns.
        return null;
    }

    public boolean isPathRecognized(CoreSession session, Object pathContext) {
        boolean pathRecognized = false;
        // A null context is never recognized.
        if (null == pathContext)
            return pathRecognized; // false
        try {
            Class contextClass =  pathContext.getClass();
            // Looked up by name at run time. If the class cannot be loaded, the Throwable is
            // swallowed and the path is reported as not recognized.
            Class boCls = Class.forName("com.dalvatec.webframework.LoadBeanImpl");
            // Subclasses of LoadBeanImpl are recognized as well.
            if(boCls.isAssignableFrom(contextClass)) {
                pathRecognized = true;
            }
        }catch(Throwable t) {
            //not able to resolve the class
        }
        return pathRecognized;
    }

    public boolean isContextSwitchSupported() {
        return true;
    }

    public Object readItem(
        CoreSession session,
        Object pathContext,
        String tokenToEvaluate,
        boolean finalToken) {
        Object retObj = null;
        String strAtt = tokenToEvaluate;

        // Every token, final or not, is read as an attribute of the bean. finalToken is ignored.
        LoadBeanImpl lb = (LoadBeanImpl)pathContext;
        retObj = lb.getAttribute(strAtt);
        
        return retObj;

    }

    public Object writeItem(
        CoreSession session,
        Object pathContext,
        String path,
        Object fldValue,
        int writeFlag,
        boolean finalToken) {
        // Writes always fail for this handler.
        throw new CoreRuntimeException(LStr.make("DP_WRITE_SUPPORT",
                                                        "LBPaths"));
    }

    public Object validatePath(CoreSession session, Object pathContext, String path) {
        throw new CoreRuntimeException(LStr.make("DP_VALIDATE_SUPPORT",
                                                        "LBPaths"));
    }

}
