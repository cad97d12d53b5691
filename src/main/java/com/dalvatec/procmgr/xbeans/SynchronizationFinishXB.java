package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.sam.ServerActionMgr;

/**
 * This XBean is a back end xbean that is to be called to finish a synchronization action.
 * The SequenceId needs to be the same Id that was returned from the Synchronization
 * start action submission.
 *
<xbean name="clfySyncFinish"  class="com.dalvatec.procmgr.xbeans.SynchronizationFinishXB">
   <add name="SequenceId"  param="SequenceId"/>
</xbean>
<param name="SequenceId" info="The sequence id of the synchronization start action that results in a synchronization request" />
 */
public class SynchronizationFinishXB extends PMXBean
{
   public void setSequenceId(String SequenceId)
   {
      m_SequenceId = SequenceId;
   }
   /**
    * Called when the method is invoked.
    *
    * @param boContext - middleware context for interaction with CBO.
    */
   @Override
   public void executeImpl(BoContext boContext)
   {
      //   Call close on the Sequence ID to finish the Sync Start Action
      ServerActionMgr.requestAsyncActionClose(boContext, m_SequenceId, 0, 1, null);
   }
   
   /**
    * Checks that the sequence id has been set.
    *
    * @param boContext - middleware context for interaction with CBO.
    */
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


   /**
    * This must equal the SequenceId returned by the start action. The close request uses the same
    * arguments as CallBackType 1 in SynchronizationStartXB.
    */
   private String m_SequenceId   = null;
   private static final String CLASS_NAME = "SynchronizationFinishXB";
}
