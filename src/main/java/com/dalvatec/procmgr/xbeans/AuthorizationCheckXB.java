package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.NonEnlistable;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.AuthorizationException;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.xvo.CntrldFnVo;
import com.dalvatec.xvo.UserLookupByLoginIndex;
import com.dalvatec.xvo.UserVo;
import com.dalvatec.xvobase.ClfyObjid;

/**
 * AuthorizationCheckXB is responsible for determining if a user has
 * permission to use a controlled function on the object specified by
 * a focus.  If the check fails, an AuthorizationException is thrown.
 *
 */
public class AuthorizationCheckXB extends PMXBean implements NonEnlistable {

    //////////////////////////////////////////////////////////////////////////
    // XB Properties
    //////////////////////////////////////////////////////////////////////////

    /** If login name is known, set it here */
    public void setLoginName(String loginName) {
        m_LoginName = loginName;
    }
    
    /** If user obj id is know, set it here */
    public void setUserObjid(String userObjid) {
        m_UserObjid = userObjid;
    }
    
    /** set the controlled function id */
    public void setControlledFunctionId(String controlledFunctionId) {
        m_ControlledFunctionId = controlledFunctionId;
    }
    
    /** set the controlled function obj id */
    public void setControlledFunctionObjid(String controlledFunctionObjid) {
        m_ControlledFunctionObjid = controlledFunctionObjid; 
    }
    
    /** If focus object is known, set it here */
    public void setFocusObject(FocusObject focusObject) {
        m_FocusObject = focusObject;
    }
    
    /** If focusTypeName is known, set it here... requires focus obj id */
    public void setFocusTypeName(String focusTypeName) {
        m_FocusTypeName = focusTypeName;
    }
    
    /** If focusObjid is known, set it here... requires focus type name */
    public void setFocusObjid(String focusObjid) {
        m_FocusObjid = focusObjid;
    }

    //////////////////////////////////////////////////////////////////////////
    // XBean overridden methods
    //////////////////////////////////////////////////////////////////////////

    protected void preExecute(BoContext boContext) {
        
        // Each pair needs at least one side set. A focus needs either the object or both its type
        // name and objid.
        if (m_LoginName == null && m_UserObjid == null)
            throw new ProcessManagerException(
                            boContext.getSession(), CLASS_NAME, 
                            "PM_XB_MISSING_ONE_OPTIONAL_PARAM",
                            new String[] { "loginName","userObjid" });
        
        if (m_ControlledFunctionId == null && m_ControlledFunctionObjid == null)
            throw new ProcessManagerException(
                            boContext.getSession(), CLASS_NAME, 
                            "PM_XB_MISSING_ONE_OPTIONAL_PARAM",
                            new String[] { "controlledFunctionId","controlledFunctionObjid" });
            
        if (m_FocusObject == null && (m_FocusTypeName == null || m_FocusObjid == null))
            throw new ProcessManagerException(
                            boContext.getSession(), CLASS_NAME, 
                            "PM_XB_MISSING_ONE_OPTIONAL_PARAM",
                            new String[] { "focusObject","focusTypeName && focusObjid" });

    }

    /**
     * Fills in whichever identifiers were not supplied, then asks the session whether the user may
     * use the controlled function on the focus object. A denial throws AuthorizationException.
     */
    protected void executeImpl(BoContext boContext) {
        
        // if we don't have the user, get it
        if (m_UserObjid == null) {
            
            // user lookup
            UserLookupByLoginIndex userLookup = new UserLookupByLoginIndex(m_LoginName);
            
            // user vo
            UserVo userVo = new UserVo();
            // Used only when no user objid was given. When both are set, the objid wins and the
            // login name is not checked against it.
            userVo.setLookupByLoginIndex(userLookup);
            boContext.resolveLookups(userVo,"login_name");
            
            // Stored back into the field, so a second run on the same bean skips the lookup.
            m_UserObjid = userVo.getObjid();
        }
        
        // if we don't have the controlled funtion id, get it
        if (m_ControlledFunctionId == null) {
            
            // controlled function lookup
            CntrldFnVo cntrldFnVo = new CntrldFnVo(m_ControlledFunctionObjid);
            // Used only when no controlled function id was given. A supplied id wins over the
            // objid.
            boContext.resolveLookups(cntrldFnVo, "ref_id");
            
            m_ControlledFunctionId = cntrldFnVo.getRefId();
        }
        
        // if we don't have a focus object, build it
        if (m_FocusObject == null)
            m_FocusObject = new FocusObjectImpl(m_FocusTypeName, m_FocusObjid);
        
        Session session = boContext.getSession();
        
        // The focus object is cast to ClfyObjid, so any FocusObject passed to setFocusObject must
        // also implement it, or the cast throws. The login name in the error arguments is null
        // when only a user objid was supplied.
        if (! session.isOperationAuthorized(
                m_UserObjid,                        // user objid
                0,                                  // operation
                m_ControlledFunctionId,             // controlled function id
                (ClfyObjid)m_FocusObject,           // focus object (subject to the operation)               
                null) )                             // extra parameter 
        {
            // throw not authorized exception
            throw new AuthorizationException(
                            boContext.getSession(), CLASS_NAME, 
                            "PM_AUTHORIZATION_CHECK_ERROR",
                            new String[] { m_LoginName, m_ControlledFunctionId });
        }
    }

    protected void postExecute(BoContext boContext) {

    }

    //////////////////////////////////////////////////////////////////////////
    // Instance fields
    //////////////////////////////////////////////////////////////////////////

    private final static String CLASS_NAME = "AuthrorizationCheckXB";
    
	private String m_LoginName;
	private String m_UserObjid;
	private String m_ControlledFunctionId;
	private String m_ControlledFunctionObjid;
	/**
	 * Takes precedence over m_FocusTypeName and m_FocusObjid. Those two are used only when it is
	 * null.
	 */
	private FocusObject m_FocusObject;
	private String m_FocusTypeName;
	private String m_FocusObjid;
}
