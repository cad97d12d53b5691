package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;

public class SetBapQueueRelationXB extends PMXBean
{
   public void setSequenceId(String SequenceId)
   {
      m_SequenceId = SequenceId;
   }
   /**
    * Sets the background reference for the given sequence id.
    *
    * @param boContext - middleware context for interaction with CBO.
    */
   @Override
   public void executeImpl(BoContext boContext)
   {
      // The sequence id is linked with this bean's process instance and action instance objids,
      // whichever were set through PMXBean.
      setBackgroundReference(boContext, m_SequenceId);
   }
   
   @Override
   protected void preExecute(BoContext boContext)
   {
      // Only null is rejected, so an empty sequence id passes.
      Session boSession = boContext.getSession();
      //Argument validation checks
      if (m_SequenceId == null)
         throw new ProcessManagerException(boSession,CLASS_NAME, "PM_XB_MISSING_REQUIRED_PARAM", 
               new String[]{ "SequenceId"});
   }


   private String m_SequenceId = null;
   private static final String CLASS_NAME = "SetBapQueueRelationXB";
}
