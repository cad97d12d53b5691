package com.dalvatec.procmgr;

import com.dalvatec.cbo.Session;
import com.dalvatec.clfyclient.ClarifyException;
import com.dalvatec.procmgr.data.ConfigItemVO;
import com.dalvatec.procmgr.data.ProcInstVO;
import com.dalvatec.procmgr.data.dao.ConfigItemDBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;

/**
* Abstract base class for process manager classes.
* <BR>Contains checks that are common to them.
*/
public abstract class ProcMgr {
  private static final String CLASS_NAME = "ProcMgr";

  // no constructor necessary

  /**
  * Checks the environmenet to see if the ProcMgr is okay.
  */
  protected ProcInstVO checkSystem(Session clfySession, String procInstObjid) throws ClarifyException {
    // A null status skips the status check, so a procInst in any status is accepted.
    return checkSystem(clfySession, procInstObjid, null, null);
  }

  /**
  * Checks the environment to see if the ProcMgr is okay, and checks on the procInstVO.
  */
  protected ProcInstVO checkSystem(Session clfySession, String procInstObjid, String status, String errorMessage) throws ClarifyException {
    // The availability check runs before the lookup, so an unavailable system is reported even for
    // an unknown objid.
    checkSystem(clfySession);

    // now look up the procinst
    ProcInstVO procInstVO = null;
    // Any failure of the lookup, not only a missing row, is reported as
    // PM_PROCINST_DOES_NOT_EXIST_ERR with the objid.
    try {
      procInstVO = ProcInstDBUtil.findProcInstByObjid(clfySession, procInstObjid);
    } catch (Throwable t) {
      String[] params = new String[] {procInstObjid};
      throw new ClarifyException(CLASS_NAME, clfySession.formatMessage("PM_PROCINST_DOES_NOT_EXIST_ERR", new String[] {procInstObjid}));
    }
    // check if status is expected
    if ((status != null) && (!clfySession.findString(status).equals(procInstVO.getStatus()))) {
      String[] params = new String[] {procInstObjid, procInstVO.getStatus()};
      throw new ClarifyException(CLASS_NAME, clfySession.formatMessage(errorMessage, params));
    }
    return procInstVO;
  }

  /**
  * Checks the environment to see if the ProcMgr is okay.
  */
  protected void checkSystem(Session clfySession) throws ClarifyException {
    ConfigItemVO pmSystem = new ConfigItemVO();
    pmSystem = ConfigItemDBUtil.findConfigItemByName(clfySession, "process manager system");

    // a value of 1 marks the process manager as unavailable
    if (pmSystem.getIValue() == 1) {
      throw new ClarifyException(CLASS_NAME, clfySession.formatMessage("PM_ADMIN_NOTAVAILABLE", null));
    }
  }

}
