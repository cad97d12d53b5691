package com.dalvatec.procmgr.actions;

import com.dalvatec.procmgr.data.ActionInstVO;
import com.dalvatec.procmgr.data.ActionVO;
import com.dalvatec.procmgr.data.dao.ActionInstDBUtil;

import java.util.Map;

/**
 * Countdown for how many instance runs
 * Must define go()
 */
public abstract class Countdown extends PMActionBean {

  /**
   * The default allows nearly unlimited runs. A negative count falls back to one run, and a null
   * count throws at intValue().
   */
  private Integer m_Count = new Integer(Integer.MAX_VALUE);

  /**
   * This will run only n number of times - and then shut itself off
   */
  public void execute(Map parm1) {
    // The action instance objid keys the stored run counter.
    String actionInstObjid = (String) parm1.get("R_INST_OBJID");

    ActionVO actionVO = null;

    //default to 1
    int numTimesToRun = 1;
    int numRuns = 0;

    if (m_Count.intValue() >= 0) {
      numTimesToRun = m_Count.intValue();
    }
    //See if we've been run the max amount of time
    ActionInstVO actionInstVO = ActionInstDBUtil.findActionInstByObjid(m_Session, actionInstObjid);
    // If no action instance is found, go() is never called.
    if (actionInstVO != null) {
      // The instance's duration field doubles as the count of completed runs.
      numRuns = actionInstVO.getDuration();

      // The counter is saved before go(), so a go() that never returns still counts. Example: with
      // count 3, calls one to three run, later calls do nothing.
      if (numRuns < numTimesToRun) {
        //increment the number of times we've been run
        numRuns++;
        actionInstVO.setDuration(numRuns);
        ActionInstDBUtil.updateActionInst(m_Session, actionInstVO, actionVO);
        //go
        go();
      }
    }
  }

  public abstract void go();

  /**
   * Won't do anything - implemented because class must be instantiable
   */
  @Override
  public void execute() {

  }

  /**
   * The number of times this will run
   * @param count
   */
  public void setCount(Integer count) {
    m_Count = count;
  }

}
