/*
 * Finds a resource for a workflow object and can route the object to it. executeImpl loads the
 * source object by business object name and objid. It then asks ResourceManager.getResources to
 * fill a Generic business object with candidates for the requested destination type and indicator
 * flags. Destination type "4" is treated as a queue and every other type as a user. The object is
 * dispatched or assigned only when the dispatch flag is true, but the value object from getVo is
 * kept either way for getQueueVo or getUserVo, which stay null when no candidate is found.
 */
package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.WorkFlow;
import com.dalvatec.routing.autodest.ResourceManager;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xvo.QueueVo;
import com.dalvatec.xvo.UserVo;

import java.util.HashMap;

/**
* Uses the ResourceManager to find who to dispatch or assign a source object to.
* 
*
*/
public class AutoDestDispatchXB extends PMXBean {
  
  /**
   * Taken from the runtime class, so a subclass reports its own name in the CboError.
   */
  private final String ACTIONNAME = this.getClass().getName();

  //
  // setters
  //
  public void setSourceBoName(String strSourceBoName) { m_strSourceBoName = strSourceBoName; }
  public void setSourceObjid(String strSourceObjid) { m_strSourceObjid = strSourceObjid; }
  public void setDestinationType(String strDestinationType) { m_strDestinationType = strDestinationType; }
  public void setOperation(String strOperation) { m_strOperation = strOperation; }
  public void setResourceInd(boolean bResourceInd) { m_bResourceInd = bResourceInd; }
  /**
   * The no-argument setters set their flag to false; for the four indicator flags this overrides a
   * default of true.
   */
  public void setResourceInd()  { m_bResourceInd = false;}
  public void setSkillInd(boolean bSkillInd) { m_bSkillInd = bSkillInd; }
  public void setSkillInd() { m_bSkillInd = false;}
  public void setSkillRuleInd(boolean bSkillRuleInd) { m_bSkillRuleInd = bSkillRuleInd; }
  public void setSkillRuleInd() { m_bSkillRuleInd = false;}
  public void setClientAutoFlag(boolean bClientAutoFlag) { m_bClientAutoFlag = bClientAutoFlag; }
  public void setClientAutoFlag() { m_bClientAutoFlag = false; }
  public void setDispatchObject(boolean bDispatchObject) { m_bDispatchObject = bDispatchObject; }
  public void setDispatchObject() { m_bDispatchObject = false; }
  //
  // getters
   //
  public UserVo getUserVo() { return m_UserVo; }
  public QueueVo getQueueVo() { return m_QueueVo; }
							
  //
  //methods
  //
  public void preExecute(BoContext boContext) { }
    
  public void executeImpl(BoContext boContext) {
    //create resource manager
    ResourceManager rm = new ResourceManager(boContext.getSession(),boContext);
    
    //Get the source object and its type
    WorkFlow boObject = (WorkFlow)boContext.createBO(m_strSourceBoName);
    boObject.setDataFields("*");
    // Single quotes are doubled inside the literal, so an objid of a'b becomes objid='a''b' and
    // cannot close the quoted value early.
    boObject.setFilter("objid='"+String.valueOf(m_strSourceObjid).replace("'", "''")+"'");
    boObject.query();
    // The numeric object type id is passed to getResources as a decimal string.
    String strSourceType = Integer.toString(boObject.getDBObjectTypeId());
    
    Generic boResources = (Generic)boContext.createBO("com.dalvatec.cbo.Generic");

    //Call ResourceManager.getResources(...) to return the user
    try {
      rm.getResources(boResources,"0",strSourceType,m_strSourceObjid,m_strDestinationType, m_bResourceInd, m_bSkillInd, m_bSkillRuleInd, m_bClientAutoFlag,m_strOperation);
    }
    catch (Exception e) {
      // Any failure from getResources is rethrown as a CboError with code 1000 and the original
      // message.
      throw new CboError(ACTIONNAME,1000,e.getMessage());
    }
    
    //destination type 4 objects are dispatched to queues, all other objects assigned to users
    if (boResources.getCount()>0) {
      if (m_strDestinationType.equals("4")) {
        if (m_bDispatchObject == true) { boObject.dispatch(boResources); }
        // Set even when m_bDispatchObject is false, so the action can be used just to look up a
        // queue without dispatching.
        m_QueueVo = (QueueVo)(Object)boResources.getVo();
      }
      else {
        if (m_bDispatchObject == true) { boObject.assign(boResources); }
        m_UserVo = (UserVo)boResources.getVo();
      }
    }
  } 
  
  // Test Application
  public static void main(String[] args) throws Exception {
    FormContext form = null;
    String strResourceName = "InboundEmail.eResponseDev7";
    
    try {
      HashMap inputs = new HashMap();
      HashMap outputs = new HashMap();

      // Standalone driver: starts an Application, logs in with the predefined login, runs an
      // action through ServerActionMgr and prints one input value and one output value from the
      // maps.
      Application app = new Application();
      app.initialize();
      Session cboSession = app.createSession();    
      cboSession.predefinedLogin();

      System.out.println("INPUT:");
      System.out.println("======");
      System.out.println("Email="+inputs.get("EmailAddress"));

      ServerActionMgr.invokeAction(cboSession,"ActionBean","execute","com.dalvatec.email.beans.inbound.FindUserXB",inputs,outputs);
    
      System.out.println("OUTPUT:");
      System.out.println("======");
      System.out.println("isFound="+outputs.get("IsFound"));
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
    finally {
		if (form != null) {
			form.release();
		}
    }
  }
  
  protected String m_strSourceBoName = null;
  protected String m_strSourceObjid = null;
  protected String m_strDestinationType = null;
  protected boolean m_bResourceInd = true;
  protected boolean m_bSkillInd = true;
  protected boolean m_bSkillRuleInd = true;
  protected boolean m_bClientAutoFlag = true;
  protected String m_strOperation = null;
  /**
   * Defaults to false, so unless it is set the action only reports the resource found and leaves
   * the object unrouted.
   */
  protected boolean m_bDispatchObject = false;
  
  //OUT Parameters
  protected UserVo m_UserVo = null;
  /**
   * Each run fills at most one of m_UserVo and this field, chosen by the destination type.
   */
  protected QueueVo m_QueueVo = null;
  
}
