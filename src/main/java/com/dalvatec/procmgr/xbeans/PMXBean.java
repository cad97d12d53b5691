package com.dalvatec.procmgr.xbeans;

import mellano.core.vo.ActionVo;
import mellano.core.vo.RoutingInfo;
import mellano.core.vo.SvcParamBlock;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.XBeanImpl;
import com.dalvatec.sam.ServerActionMgr;

/**
 * Base for process manager xbeans. It holds the process instance and action instance objids that
 * subclasses pass on to background actions and participants.
 */
public abstract class PMXBean extends XBeanImpl
{

   public void setProcInstObjid(String procInstObjid)
   {
      m_ProcInstObjid = procInstObjid;
   }

   public void setRInstObjid(String rInstObjid)
   {
      m_RInstObjid = rInstObjid;
   }

   public String getProcInstObjid()
   {
      return m_ProcInstObjid;
   }

   public String getRInstObjid()
   {
      return m_RInstObjid;
   }

   /**
    * The process instance objid is copied into the action VO even when it is null.
    */
   public ActionVo createBackgroundActionVo(SvcParamBlock svcParamBlock, RoutingInfo routingInfo)
   {
      ActionVo actionVo = new ActionVo(svcParamBlock, routingInfo);

      //Set the ProcInstId in the SVO for BAP calld back, if available
      actionVo.setProcInstObjid(m_ProcInstObjid);

      return actionVo;
   }

   /**
    * Records the process instance and action instance ids for the
    * background action with the given sequence id.
    *
    * @param boContext
    * @param sequenceId
    */
   public void setBackgroundReference(BoContext boContext, String sequenceId)
   {
      // Both ids are recorded against the sequence id as they stand, and either may still be null.
      ServerActionMgr.updatePMAction(boContext, sequenceId, m_ProcInstObjid, m_RInstObjid);
   }

   private String m_ProcInstObjid = null;
   private String m_RInstObjid = null;
}
