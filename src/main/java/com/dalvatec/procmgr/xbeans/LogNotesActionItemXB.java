/*
 * Adds a notes log, with the set description and title, to the task whose task id was supplied.
 * When an action instance id is set, it also links the task's activity entry to that instance.
 * preExecute looks up the task's objid and fails if no task matches. executeImpl then loads the
 * task by that objid, so preExecute must run first.
 */
package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.Task;

/**
 * XBean which adds a notes log to the task with the given id number.
 */
public class LogNotesActionItemXB extends PMXBean
{
   public void setIdNumber(String id)
   {
      m_IdNumber = id;
   }

   public void setDescription(String  desc)
   {
      m_Description = desc;
   }

   public void setLogNoteTitle(String title)
   {
      m_LogNoteTitle = title;
   }

   public String  getIdNumber()
   {
      return m_IdNumber;
   }

   /**
    * Finds the object id of the task.
    *
    * @param boContext - middleware context for interaction with CBO.
    */
   @Override
   protected void preExecute(BoContext boContext)
   {
      Session clfySession = boContext.getSession();

      Generic boTask = boContext.createGenericBO("task");
      boTask.setDataFields("objid");
      boTask.setFilter("task_id = " + clfySession.toSQLString(m_IdNumber, 0, 5));
      boTask.query();

      if (boTask.getCount() == 0)
         throw new CboError(clfySession,CLASS_NAME,"VERT_COULD_NOT_RETRIEVE_FOCUS_RE",null);

      // Kept for executeImpl, which loads the task by this objid instead of querying again.
      m_TaskObjid = boTask.getId();
   }

   @Override
   protected void executeImpl(BoContext boContext)
   {
      Task boTask = (Task) boContext.createBO("com.dalvatec.cbo.Task");
      boTask.addById(m_TaskObjid);
      boTask.setEnforceOwnershipConstraints(false);
      WorkflowUtil.createNotesLog(boTask.getNotesLog(), m_Description, null, m_LogNoteTitle);
      // Saves the task together with the notes log created on the line above.
      boTask.update();

      // A participant is created only when setRInstObjid has supplied an action instance id.
      if(getRInstObjid() != null)
         WorkflowUtil.createParticipant(boTask.getActEntry(), getRInstObjid());
   }

   @Override
   protected void postExecute(BoContext boContext)
   {

   }

   private String  m_IdNumber    = null;
   private String  m_Description = null;
   private String  m_LogNoteTitle = null;

   private static final String CLASS_NAME = "LogNotesActionItemXB";
   private String m_TaskObjid = null;
}
